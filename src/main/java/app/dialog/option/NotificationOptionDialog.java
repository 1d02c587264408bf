/*
 * Shows a dialog with two choices and reports the tapped one to a SelectedItemsListener as a label
 * plus a code. onCreateView inflates the layout and wires both text views. Each tap calls the
 * listener if there is one, then dismisses. onStart keeps the dialog cancelable, stretches it to
 * full width, anchors it to the bottom of the screen over a rounded background and dims what is
 * behind it.
 */
package app.dialog.option;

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

import com.beldabex.android.ui.interfaces.SelectedItemsListener;
import com.galdavio.android.R;

public class NotificationOptionDialog extends DialogFragment {

    // Option codes reported to the listener
    private static final int ACTION_NOTIFI_OPTN_APPROVAL = 101;
    private static final int ACTION_NOTIFI_OPTN_NOTIFICATION = 102;

    private SelectedItemsListener listener;
    private View rootView;
    private TextView approvalText;
    private TextView notifiText;

    /**
     * Used by the fragment manager when it re-creates the dialog; the listener is not restored,
     * so a tap then only closes it.
     */
    public NotificationOptionDialog() {
    }

    /**
     * Keeps the listener that receives either "Approval List" with 101 or "Notifications" with
     * 102.
     */
    public NotificationOptionDialog(SelectedItemsListener listener) {
        this.listener = listener;
    }

    private void initialiseViews() {
        Log.i("NotificationOptnDialogV", "initialiseViews: notification optn dialog view called..");
        notifiText = (TextView) rootView.findViewById(R.id.notification_optn__dialog_view_notifi_txt_view);
        approvalText = (TextView) rootView.findViewById(R.id.notification_optn__dialog_view_approval_txt_view);


        approvalText.setOnClickListener(view -> onApprovalClicked(view));
        notifiText.setOnClickListener(view -> onNotifiClicked(view));
    }

    /**
     * Sends the label and the code together, so the listener can go by either one. The dialog
     * closes even when there is no listener.
     */
    private void onApprovalClicked(View view) {
        if (listener != null)
            listener.setSelectedItemsValue("Approval List", ACTION_NOTIFI_OPTN_APPROVAL);
        dismiss();
    }

    private void onNotifiClicked(View view) {
        if (listener != null)
            listener.setSelectedItemsValue("Notifications", ACTION_NOTIFI_OPTN_NOTIFICATION);
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_view_notification_optn, container, false);
        initialiseViews();
        return rootView;
    }

    @Override public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Unlike ForceUpdateDialog, back presses and outside taps close this dialog without
            // calling the listener.
            dialog.setCancelable(true);
            // Full width and content height. The window is fetched again below to set the
            // background, gravity and dimming.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            window.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.top_lft_rht_outline_rounded_bg_white));
            layoutParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN;
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            window.setAttributes(layoutParams);
        }
    }
}
