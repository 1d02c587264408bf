/*
 * A progress dialog that back presses and outside taps cannot close.
 */
package com.beldabex.android.ui.views;

import android.app.ProgressDialog;
import android.content.Context;

public class CustomProgressDialog extends ProgressDialog {

    public CustomProgressDialog(Context context) {
        super(context);
        setCancelable(false);
    }

}
