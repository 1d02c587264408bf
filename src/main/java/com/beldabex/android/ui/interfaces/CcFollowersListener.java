/*
 * Callback contract that reports one integer status code to its implementer.
 */
package com.beldabex.android.ui.interfaces;

public interface CcFollowersListener {
   public void onUpdateStatusCode(int StatusCode);
}
