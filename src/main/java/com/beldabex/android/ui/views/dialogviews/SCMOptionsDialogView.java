/*
 * Shows a bottom-anchored sheet with four options (edit, clone, delete and more) and reports the
 * tapped one to a SelectedItemsListener as a fixed key and index, then closes. The requestView
 * string given to the constructor only changes the labels of the edit, clone and delete rows,
 * while the more row keeps its layout text. onCreateView inflates the layout and wires the rows,
 * and onStart styles the dialog window.
 */
package com.beldabex.android.ui.views.dialogviews;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.beldabex.android.ui.R;
import com.beldabex.android.ui.interfaces.SelectedItemsListener;

public class SCMOptionsDialogView extends DialogFragment {

    private static final String TAG = "PickTicketDialogView";
    private View rootView;

    private TextView editSCMTxtView, cloneSCMTxtView, deleteSCMTxtView, moreSCMTxtView;
    /**
     * Starts as "" so that, after the no-argument constructor, initialiseViews falls through to
     * the Item labels.
     */
    private String requestView = "";

    /**
     * Null after the no-argument constructor, so each click handler checks it before calling.
     */
    private SelectedItemsListener selectedItemsListener;

    /**
     * Used by the fragment manager when it re-creates the dialog; the listener is not restored,
     * so a tap then only closes it.
     */
    public SCMOptionsDialogView(){
    }

    public SCMOptionsDialogView(SelectedItemsListener selectedItemsListener, String requestView){
        Log.i(TAG, "PickTicketDialogView: #1 constructor method called : requestedView >> "+requestView);

        this.selectedItemsListener = selectedItemsListener;
        this.requestView = requestView;
    }

    /**
     * Sends the key "EDIT_SCM_OPTION" with index 0. The clone, delete and more handlers follow the
     * same pattern with indexes 1, 2 and 3, and every handler dismisses even when there is no
     * listener.
     */
    private void onEditClick(View view){
        if (selectedItemsListener != null)
            selectedItemsListener.setSelectedItemsValue("EDIT_SCM_OPTION", 0);
        dismiss();
    }

    private void onCloneClick(View view){
        if (selectedItemsListener != null)
            selectedItemsListener.setSelectedItemsValue("CLONE_SCM_OPTION", 1);
        dismiss();
    }

    private void onDeleteClick(View view){
        if (selectedItemsListener != null)
            selectedItemsListener.setSelectedItemsValue("DELETE_SCM_OPTION", 2);
        dismiss();
    }

    private void onMoreClick(View view){
        if (selectedItemsListener != null)
            selectedItemsListener.setSelectedItemsValue("MORE_SCM_OPTION", 3);
        dismiss();
    }

    /**
     * Must run after rootView is inflated. Any requestView other than the two known values gets
     * the Item labels, and requestView must not be null because equals is called on it.
     */
    private void initialiseViews(){
        editSCMTxtView = rootView.findViewById(R.id.scm_options_dialog_view_scm_edit_txt_view);
        cloneSCMTxtView = rootView.findViewById(R.id.scm_options_dialog_view_scm_clone_txt_view);
        deleteSCMTxtView = rootView.findViewById(R.id.scm_options_dialog_view_scm_delete_txt_view);
        moreSCMTxtView = rootView.findViewById(R.id.scm_options_dialog_view_scm_more_txt_view);

        if(requestView.equals("SERVICE_CATALOG_VIEW")){
            editSCMTxtView.setText("Edit Catalog");
            deleteSCMTxtView.setText("Delete Catalog");
            cloneSCMTxtView.setText("Clone Catalog");
        }
        else if(requestView.equals("SERVICE_CATEGORY_VIEW")){
            editSCMTxtView.setText("Edit Category");
            deleteSCMTxtView.setText("Delete Category");
            cloneSCMTxtView.setText("Clone Category");
        }
        else{
            editSCMTxtView.setText("Edit Item");
            deleteSCMTxtView.setText("Delete Item");
            cloneSCMTxtView.setText("Clone Item");
        }

        // Each row is bound to its own handler through a method reference, so a tap sends one
        // fixed key and index.
        editSCMTxtView.setOnClickListener(this::onEditClick);
        cloneSCMTxtView.setOnClickListener(this::onCloneClick);
        deleteSCMTxtView.setOnClickListener(this::onDeleteClick);
        moreSCMTxtView.setOnClickListener(this::onMoreClick);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.dialog_view_scm_options, container, false);
        Log.i(TAG, "onCreateView: ticket type dialog view method called..");

        initialiseViews();

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog() can return null, and then all window styling is skipped.
        if (dialog != null) {
            dialog.setCancelable(true);
            // The sheet fills the screen width and is only as tall as its content.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            Window window = dialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();

            // The rounded white drawable replaces the default window background.
            window.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.top_lft_rht_outline_rounded_bg_white));
            params.softInputMode =
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN;
            // Gravity.BOTTOM anchors the sheet to the bottom edge, and SOFT_INPUT_STATE_HIDDEN
            // keeps the keyboard closed when the sheet opens.
            params.gravity = Gravity.BOTTOM;
            // Sets FLAG_DIM_BEHIND and keeps every other window flag.
            params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND | params.flags;
            window.setAttributes(params);
        }
    }
}
