/*
 * Callback contract with a single notification method that takes no arguments.
 */
package com.beldabex.android.ui.interfaces;

public interface ContentLoadListener {
   public void onContentLoaded();
}
