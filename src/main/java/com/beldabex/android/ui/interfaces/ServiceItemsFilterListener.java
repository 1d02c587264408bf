/*
 * Callback contract that passes a set of filter values packed into an Android Bundle.
 */
package com.beldabex.android.ui.interfaces;

import android.os.Bundle;

public interface ServiceItemsFilterListener {
    public void setItemsFilterValues(Bundle filterValues);
}
