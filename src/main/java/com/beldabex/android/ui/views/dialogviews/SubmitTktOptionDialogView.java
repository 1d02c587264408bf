/*
 * Offers two ways to raise a ticket from a cancelable dialog at the bottom of the screen: a
 * service request through ServiceCatalogListActivity, or an incident through
 * CreateAnonymsTktActivity. Each option has a layout and a text view, and both views of one option
 * run the same steps. They dismiss the dialog, put the option's values in a Bundle stored under
 * the extra key "bundle", and start the activity for a result with request code 4001.
 */
package com.beldabex.android.ui.views.dialogviews;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.beldabex.android.ui.R;
import com.beldabex.android.ui.activity.CreateAnonymsTktActivity;
import com.beldabex.android.ui.activity.ServiceCatalogListActivity;

public class SubmitTktOptionDialogView extends DialogFragment {

    private static final String TAG = "SubmitTktOptionDialogV";

    private View rootView;
    private LinearLayout scmOptionLayout , incidentLayout;
    private TextView scmOptionTxtView , incidentTxtView;

    private void initialiseViews(){
        scmOptionLayout = rootView.findViewById(R.id.submit_tkt_option_dialog_view_scm_layout);
        scmOptionTxtView = rootView.findViewById(R.id.submit_tkt_option_dialog_view_scm_txt_view);
        incidentLayout = rootView.findViewById(R.id.submit_tkt_option_dialog_view_incident_layout);
        incidentTxtView = rootView.findViewById(R.id.submit_tkt_option_dialog_view_incident_txt_view);

        incidentLayout.setOnClickListener(view -> onIncidentLayoutClick(view));
        incidentTxtView.setOnClickListener(view -> onIncidentTextClick(view));
        scmOptionTxtView.setOnClickListener(view -> onScmTextClick(view));
        scmOptionLayout.setOnClickListener(view -> onScmLayoutClick(view));
    }

    /**
     * Service request option: the bundle carries only requested_service_request_view, set to
     * "create_anonymous_service_request". Both options use request code 4001, so a result cannot
     * tell them apart by code alone.
     */
    private void onScmLayoutClick(View view) {
        dismiss();
        Intent intent = new Intent(getActivity(), ServiceCatalogListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("requested_service_request_view" , "create_anonymous_service_request");
        intent.putExtra("bundle" , bundle);
        startActivityForResult(intent , 4001);
    }

    /**
     * Same steps as onScmLayoutClick, for taps on the option's text.
     */
    private void onScmTextClick(View view) {
        dismiss();
        Intent intent = new Intent(getActivity(), ServiceCatalogListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("requested_service_request_view" , "create_anonymous_service_request");
        intent.putExtra("bundle" , bundle);
        startActivityForResult(intent , 4001);
    }

    /**
     * Incident option: the bundle handed to the ticket form carries is_logged_anonymous_tkt set to
     * false and roleId set to 0.
     */
    private void onIncidentTextClick(View view) {
        dismiss();
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_logged_anonymous_tkt" , false);
        bundle.putInt("roleId" , 0);
        Intent intent = new Intent(getActivity(), CreateAnonymsTktActivity.class);
        intent.putExtra("bundle" , bundle);
        startActivityForResult(intent , 4001);
    }

    /**
     * Same steps as onIncidentTextClick, for taps on the surrounding layout.
     */
    private void onIncidentLayoutClick(View view) {
        dismiss();
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_logged_anonymous_tkt" , false);
        bundle.putInt("roleId" , 0);
        Intent intent = new Intent(getActivity(), CreateAnonymsTktActivity.class);
        intent.putExtra("bundle" , bundle);
        startActivityForResult(intent , 4001);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = layoutInflater.inflate(R.layout.dialog_view_submit_tkt_option ,container , false);
        Log.i(TAG, "onCreateView: submit ticket option dialog view method called..");
        initialiseViews();
        return rootView;
    }

    /**
     * Full width, height fitted to the content, and pinned to the bottom with a dim behind and a
     * rounded white background. Unlike the stages dialog, it can be cancelled by the back key or
     * an outside tap.
     */
    @Override
    public void onStart() {
        super.onStart();

        Dialog d = getDialog();
        if (d != null) {
            d.setCancelable(true);

            d.getWindow().setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            Window window = d.getWindow();
            WindowManager.LayoutParams wl = window.getAttributes();
            window.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.top_lft_rht_outline_rounded_bg_white));
            wl.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN;
            wl.gravity = Gravity.BOTTOM;
            wl.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;

            window.setAttributes(wl);
        }
    }
}
