/*
 * Shows an update prompt in a dialog fragment with the app name, a "v"-prefixed version, a title
 * and a message, and reports the user's choice to an ActionListener. The full constructor stores
 * the values. onCreateView then inflates the layout, and initialiseViews fills and wires the text
 * views from those fields, so the fields must be set before the view is created. Each button sends
 * an action code together with updateUrl and then dismisses. onStart makes the dialog
 * non-cancelable and sizes it from the screen width, so only the two buttons close it.
 */
package app.dialog;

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

import app.listener.ActionListener;

import com.beldabex.android.ui.util.CommonUtils;
import com.galdavio.android.R;

public class ForceUpdateDialog extends DialogFragment {

    // Action codes reported to the listener
    private static final int ACTION_FORCE_UPDATE = 801;
    /**
     * Sent by the cancel button when isForceUpdate is true. The same button sends 803 otherwise.
     */
    private static final int ACTION_CANCEL_FORCE_UPDATE = 802;
    private static final int ACTION_CANCEL_OPTIONAL_UPDATE = 803;

    /**
     * Set in onCreateView just before initialiseViews runs, which looks up every text view inside
     * it.
     */
    private View rootView;
    private ActionListener listener;
    private String versionName = "";
    private String updateUrl = "";
    private String title = "";
    private String message = "";
    private boolean isForceUpdate = false;
    private TextView forceUpdateText;
    private TextView cancelText;
    private TextView appNameText;
    private TextView versionText;
    private TextView titleText;
    private TextView messageText;


    /**
     * Used by the fragment manager when it re-creates the dialog. The values stay empty and the
     * listener null, so a button then only closes the dialog.
     */
    public ForceUpdateDialog() {
    }

    /**
     * Logs every argument, then stores them. The listener may be null, in which case both buttons
     * only dismiss the dialog.
     */
    public ForceUpdateDialog(String versionName, String updateUrl, String title, String message, boolean isForceUpdate, ActionListener listener) {
        Log.i("ForceUpdateDialogView", "ForceUpdateDialogView: versionName >> "+versionName+" , updateUrl >> " +updateUrl + " , title >> " + title + " , message >> " + message + " , isForceUpdate >> "+isForceUpdate);
        this.listener = listener;
        this.versionName = versionName;
        this.updateUrl = updateUrl;
        this.title = title;
        this.message = message;
        this.isForceUpdate = isForceUpdate;
    }

    private void initialiseViews() {
        Log.i("ForceUpdateDialogView", "initialiseViews: method called..");
        appNameText = (TextView) rootView.findViewById(R.id.force_update_view_app_name_txt_view);
        versionText = (TextView) rootView.findViewById(R.id.force_update_view_app_version_txt_view);
        titleText = (TextView) rootView.findViewById(R.id.force_update_view_update_title_txt_view);
        messageText = (TextView) rootView.findViewById(R.id.force_update_view_update_message_txt_view);
        cancelText = (TextView) rootView.findViewById(R.id.force_update_view_update_cancel_txt_view);
        forceUpdateText = (TextView) rootView.findViewById(R.id.force_update_view_force_update_txt_view);


        appNameText.setText(getResources().getString(R.string.app_name));
        // For versionName "2.3.1" this shows "v2.3.1". With the no-argument constructor it shows
        // only "v".
        versionText.setText("v"+versionName);
        titleText.setText(title);
        messageText.setText(message);


        cancelText.setOnClickListener(view -> onCancelClicked(view));

        forceUpdateText.setOnClickListener(view -> onForceUpdateClicked(view));


    }

    /**
     * Picks the code from isForceUpdate: true sends 802 and false sends 803, each with updateUrl.
     * The dialog is dismissed either way, even when there is no listener.
     */
    private void onCancelClicked(View view) {
        if(listener != null && isForceUpdate) {
            listener.onAction(ACTION_CANCEL_FORCE_UPDATE, updateUrl);
        } else if(listener != null) {
            listener.onAction(ACTION_CANCEL_OPTIONAL_UPDATE, updateUrl);
        }
        dismiss();
    }

    /**
     * Sends 801 with updateUrl whenever a listener is set, for forced and optional updates alike,
     * then dismisses.
     */
    private void onForceUpdateClicked(View view) {
        if(listener != null)
            listener.onAction(ACTION_FORCE_UPDATE, updateUrl);
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_view_force_update, container, false);
        Log.i("ForceUpdateDialogView", "onCreateView: force update dialog view called..");
        initialiseViews();
        return rootView;
    }

    @Override public void onStart() {
        super.onStart();
        // getDialog is null when the fragment is not shown as a dialog, and then no window
        // settings are applied.
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Back presses and outside taps no longer close the dialog, leaving the two buttons as
            // the only way out.
            dialog.setCancelable(false);
            Window window = dialog.getWindow();
            double screenWidth = CommonUtils.getDisplayMetrics(getActivity()).widthPixels;
            // The width is the screen width divided by 1.05 and truncated. A 1080-pixel screen
            // gives 1080 / 1.05 = 1028.57, which is set as 1028. The height wraps the content.
            window.setLayout((int) (screenWidth / 1.05), ViewGroup.LayoutParams.WRAP_CONTENT);
            window = dialog.getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.softInputMode = 2;
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.flags |= 2;
            // Writes the changed attributes back so the window picks up the centre gravity and the
            // flags.
            window.setAttributes(layoutParams);
        }
    }
}
