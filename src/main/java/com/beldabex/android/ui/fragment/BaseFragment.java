package com.beldabex.android.ui.fragment;

import androidx.fragment.app.DialogFragment;

/**
 * This is the Base Fragment, the common parent of the fragments shown as dialogs
 */
public class BaseFragment extends DialogFragment {

}
