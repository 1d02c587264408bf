/*
 * Callback contract passing a value string together with a boxed Integer item id.
 */
package com.beldabex.android.ui.interfaces;

public interface SelectedItemsListener {
    void setSelectedItemsValue(String itemsValue, Integer selectedItemId);
}
