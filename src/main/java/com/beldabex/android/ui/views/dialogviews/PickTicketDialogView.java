/*
 * Shows a bottom-anchored, full-width dialog with a single assign action. A tap on it sends the
 * key "assign_to_me" with id -1 to the SelectedItemsListener, then dismisses the dialog. The
 * dialog stays cancelable, so Back or an outside tap closes it without reporting anything.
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

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.beldabex.android.ui.R;
import com.beldabex.android.ui.interfaces.SelectedItemsListener;

public class PickTicketDialogView extends DialogFragment {

    private static final String TAG = "PickTicketDialogView";

    private View rootView;
    private TextView assignTxtView;

    private SelectedItemsListener selectedItemsListener;

    public PickTicketDialogView() {
        // Needed by the system to recreate the fragment; the listener is not restored.
    }

    /**
     * The listener is kept only in this field, so it is lost when the system re-creates the
     * fragment through the no-argument constructor.
     */
    public PickTicketDialogView(SelectedItemsListener selectedItemsListener) {
        Log.i(TAG, "PickTicketDialogView: #1 constructor method called..");
        this.selectedItemsListener = selectedItemsListener;
    }

    /**
     * The listener is null when the system recreated the dialog; the tap then only closes it.
     */
    private void onAssignClicked(View view) {
        if (selectedItemsListener != null) {
            selectedItemsListener.setSelectedItemsValue("assign_to_me", -1);
        }
        dismiss();
    }


    /**
     * rootView must be inflated first; onCreateView assigns it before calling this.
     */
    private void initialiseViews() {

        assignTxtView = (TextView) rootView.findViewById(R.id.pick_ticket_dialog_view_assign_txt_view);

        assignTxtView.setOnClickListener(this::onAssignClicked);

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.dialog_view_pick_ticket, container, false);

        Log.i(TAG, "onCreateView: ticket type dialog view method called..");
        initialiseViews();

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        //show the dialog full width at the bottom of the screen
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Unlike most full-screen pickers, this one can be cancelled, which sends nothing to
            // the listener.
            dialog.setCancelable(true);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            Window window = dialog.getWindow();
            WindowManager.LayoutParams windowParams = window.getAttributes();
            // The rounded white drawable replaces the window background, so the rounded top
            // corners show at the bottom edge of the screen.
            window.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.top_lft_rht_outline_rounded_bg_white));
            windowParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN;
            windowParams.gravity = Gravity.BOTTOM;
            windowParams.flags = windowParams.flags | WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            window.setAttributes(windowParams);
        }
    }


}
