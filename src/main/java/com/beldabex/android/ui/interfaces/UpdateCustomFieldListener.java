/*
 * Callback contract reporting one integer status code to the implementer.
 */
package com.beldabex.android.ui.interfaces;

public interface UpdateCustomFieldListener {
    public void updateStatus(int statusCode);
}
