/*
 * Shows a dialog where the user enters a tenant URL. It checks that URL against the local tenant
 * and user-details tables, then either tells the host listener that the tenant exists or needs
 * login, or verifies the URL by fetching theme details through BeldabexCore before storing it. The
 * arguments pick one of three modes: plain add, add from the account list ("isAccountFragment"),
 * or edit ("isEditTenant" with "tenant_url" and "s_no"). The click handler built in onCreateView
 * runs the local checks and calls getTenantDetails. That method's callbacks write the tables,
 * report an event code with the URL, and dismiss the dialog. Code 497, whether from a fetch
 * failure or an activity result, is passed to the host activity, which is then finished.
 */
package com.beldabex.android.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.Result;
import com.beldabex.android.core.dbController.TenantDbHelper;
import com.beldabex.android.core.dbController.UserDetailsDbHelper;
import com.beldabex.android.core.exceptions.BeldabexException;
import com.beldabex.android.core.interfaces.Callback;
import com.beldabex.android.core.interfaces.EventListener;
import com.beldabex.android.core.model.BeldabexProperties;
import com.beldabex.android.core.model.ThemeDetails;
import com.beldabex.android.core.util.CommonCodes;
import com.beldabex.android.ui.R;
import com.beldabex.android.ui.util.CommonUtils;
import com.google.android.material.textfield.TextInputEditText;

/**
 * A non-cancelable dialog whose outcomes reach the caller only through eventListener.onEvent as an
 * integer code plus the normalized URL. On a failed fetch it shows toasts instead and stays open.
 */
public class TenantRegistrationFragment extends DialogFragment {

    /**
     * Receives every outcome of this dialog as (code, url). It is final and fixed at construction,
     * so a listener cannot be swapped in later.
     */
    private final EventListener eventListener;
    private String TAG = TenantRegistrationFragment.class.getSimpleName();
    /**
     * Sent when the tenant is already stored but not authenticated, together with the URL, after
     * the dialog is dismissed, so the listener can go on to sign-in.
     */
    private Integer loginCode = CommonCodes.REQUESTCODE_ACTIVITY_LOGIN;
    private TextInputEditText urlWrapper;
    private TextView action_view;
    private View rootView;
    private ProgressBar progressBar;
    /**
     * Row key from the "s_no" argument, read only in the non-account branch; getTenantDetails
     * passes it to updateTenantUrl in edit mode.
     */
    private Integer tenantRowId;
    /**
     * Chooses which half of the click handler runs. It is set only from "isEditTenant" in
     * non-account mode, so the account-list mode always takes the add path.
     */
    private boolean isEdit = false;
    /**
     * The "tenant_url" argument in either mode; the account-list branch compares it with the
     * entered URL.
     */
    private String currentUrl;
    private ImageView close;
    /**
     * Sent when the entered URL already exists as a tenant.
     */
    private Integer exitCode = 5014;
    private static final String TENANT_ALREADY_EXIT = "Tenant already exists";
    private static final String EDIT_TENANT = "Edit Tenant";
    private static final String PLEASE_ENTER_DETAILS = "Please Enter Details";
    private static final String INVALID_URL = "Invalid URL";
    private static final String TENANT_URL_FOUND = "Tenant URL Found";
    private static final String UNABLE_TO_ADD_TENANT = "Unable to add Tenant";
    private static final String UNABLE_TO_EDIT_TENANT = "Unable to edit Tenant";
    /**
     * True only when the arguments carry "isAccountFragment"; it changes how an already-stored URL
     * is handled on click.
     */
    private boolean isAccountFrag = false;

    /**
     * Used by the fragment manager when it re-creates the dialog; the arguments come back, the
     * listener does not, so the events then go nowhere.
     */
    public TenantRegistrationFragment() {
        this((position, tag) -> { });
    }

    /**
     * The listener is kept for the dialog's lifetime and called from the click handler and from
     * the fetch callbacks.
     */
    public TenantRegistrationFragment(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult: Tenant Registration Fragment : resultCode >> " + resultCode + " , requestCode : " + requestCode);
        if (resultCode == 497) {
            getActivity().setResult(497);
            getActivity().finish();
        } else {
            Log.i(TAG, "onActivityResult: others..");
        }
    }

    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        // Returns the superclass extras unchanged.
        return super.getDefaultViewModelCreationExtras();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The views are looked up once here and kept in fields, because the click handler and the
        // asynchronous fetch callbacks use them later.
        rootView = inflater.inflate(R.layout.fragment_tenantregistration, container, false);

        Log.i(TAG, "onCreateView: isEdit flag >> " + isEdit);

        urlWrapper = rootView.findViewById(R.id.tenant_url);
        progressBar = rootView.findViewById(R.id.reg_progressbar);
        action_view = rootView.findViewById(R.id.action_view);
        close = rootView.findViewById(R.id.close);

        Bundle bundle = getArguments();
        if (bundle != null) {
            Log.i(TAG, "onCreateView: bundle is not null");

            // In account-list mode "tenant_url" goes into currentUrl only. The text field stays
            // empty and the screen keeps its add look with a NEXT button.
            isAccountFrag = bundle.getBoolean("isAccountFragment", false);

            if (isAccountFrag) {
                currentUrl = bundle.getString("tenant_url", null);

                action_view.setText("NEXT");

                Log.i(TAG, "onCreateView: current url >> " + currentUrl + " is AccountList fragment request");
            } else {
                isEdit = bundle.getBoolean("isEditTenant", false);

                String url = bundle.getString("tenant_url", null);
                // getInt returns 0 when "s_no" is missing, so tenantRowId is 0 in that case.
                Integer id = bundle.getInt("s_no", 0);

                Log.i(TAG, "onCreateView: bundle value : url >> " + url + " , id >> " + id);

                currentUrl = url;
                tenantRowId = id;

                // The edit look (image, title, UPDATE label) follows from a present URL, while the
                // click path follows isEdit. The two are read from separate argument keys.
                if (url != null) {
                    urlWrapper.setText(url);
                    rootView.findViewById(R.id.screen_image).setBackgroundResource(R.mipmap.edit_tenant);
                    ((TextView) rootView.findViewById(R.id.screen_title)).setText(EDIT_TENANT);
                    action_view.setText("UPDATE");
                }
            }

        } else {
            action_view.setText("NEXT");
            Log.i(TAG, "onCreateView: bundle is null object reference");
        }

        action_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Add path. The entry is normalized first; duplicates, account-list state and
                // spaces are checked next; only an unknown, space-free URL reaches the network
                // fetch.
                if (!isEdit) {

                    Log.i(TAG, "onClick: tenantUrl >> " + urlWrapper.getText().toString());

                    String tenantUrl = urlWrapper.getText().toString();

                    if (urlWrapper.getText().toString() != null && !urlWrapper.getText().toString().toLowerCase().startsWith("https://")
                            && !urlWrapper.getText().toString().toLowerCase().startsWith("http://")) {

                        Log.i(TAG, "onClick: url not start with https:// : url >> " + urlWrapper.getText().toString());

                        urlWrapper.getText().toString();

                        tenantUrl = "https://" + urlWrapper.getText().toString();

                    } else {
                        Log.i(TAG, "onClick: url start with https:// : url >> " + urlWrapper.getText().toString());
                        String newText = urlWrapper.getText().toString().replace("https://", "");
                    }

                    TenantDbHelper dbHelper = new TenantDbHelper(getActivity());

                    Log.i(TAG, "onClick: url is added >> " + tenantUrl.toLowerCase().trim());
                    if (urlWrapper.getText().toString() == null || urlWrapper.getText().toString().equalsIgnoreCase("")) {
                        CommonUtils.displayDialog(PLEASE_ENTER_DETAILS, getActivity());
                    } else {
                        // Every table lookup and every event below uses the same lower-cased,
                        // trimmed form of tenantUrl, so stored and reported URLs match
                        // case-insensitively.
                        if (dbHelper.isTenantURLPresent(tenantUrl.toLowerCase().trim()) && !isEdit) {
                            // In account-list mode a known URL splits on whether users are stored
                            // for it and whether it is authenticated. Authenticated shows the
                            // "already exists" dialog, reports exitCode and leaves the dialog
                            // open; not authenticated dismisses and reports loginCode.
                            if (isAccountFrag) {
                                Log.i(TAG, "onClick: this is account list fragment releated request..");

                                UserDetailsDbHelper userDetailsDbHelper = new UserDetailsDbHelper(getActivity());

                                if (userDetailsDbHelper.getUserTenantCount(null, null, tenantUrl.toLowerCase().trim()) > 0) {
                                    TenantDbHelper dbHelper2 = new TenantDbHelper(getActivity());

                                    if (dbHelper2.isAuthenticated(tenantUrl.toLowerCase().trim())) {
                                        Log.i(TAG, "onClick: this url " + tenantUrl.toLowerCase().trim() + " releated details is authendicated ");
                                        CommonUtils.displayDialog(TENANT_ALREADY_EXIT, getActivity());
                                        eventListener.onEvent(exitCode, tenantUrl.toLowerCase().trim());

                                    } else {
                                        Log.i(TAG, "onClick: this url " + tenantUrl.toLowerCase().trim() + " releated details is not authendicated ");
                                        dismiss();
                                        eventListener.onEvent(loginCode, tenantUrl.toLowerCase().trim());
                                    }
                                } else {

                                    TenantDbHelper dbHelper2 = new TenantDbHelper(getActivity());
                                    // With no user rows for the URL, an authenticated tenant still
                                    // counts as existing and reports exitCode, while an
                                    // unauthenticated one is sent on to login.
                                    if (dbHelper2.isAuthenticated(tenantUrl.toLowerCase().trim())) {

                                        if (!currentUrl.equals(tenantUrl.toLowerCase().trim())) {
                                            Log.i(TAG, "onClick: this url " + tenantUrl.toLowerCase().trim() +
                                                    ", releated details is not left in DB and is authendicated");
                                            CommonUtils.displayDialog(TENANT_ALREADY_EXIT, getActivity());
                                            eventListener.onEvent(exitCode, tenantUrl.toLowerCase().trim());
                                        } else {
                                            Log.i(TAG, "onClick: is account list fragment request , tenant already exit");
                                            CommonUtils.displayDialog(TENANT_ALREADY_EXIT, getActivity());
                                            eventListener.onEvent(exitCode, tenantUrl.toLowerCase().trim());
                                        }
                                    } else {
                                        Log.i(TAG, "onClick: is not authendicate but this url " + tenantUrl.toLowerCase().trim() + " , " +
                                                "releated details is not left in userDetails DB");
                                        dismiss();
                                        eventListener.onEvent(loginCode, tenantUrl.toLowerCase().trim());
                                    }
                                }

                            } else {
                                // Outside account-list mode a known URL is reported with exitCode
                                // and the dialog closes, without showing the "already exists"
                                // dialog.
                                Log.i(TAG, "onClick: is not account list fragment request , tenant already exit");
                                eventListener.onEvent(exitCode, tenantUrl.toLowerCase().trim());
                                dismiss();
                            }
                        }
                        else if (CommonUtils.checkIsEmpty(urlWrapper.getText().toString()) || !urlWrapper.getText().toString().
                                contains(" ")) {

                            if (urlWrapper.getText().toString() != null && !urlWrapper.getText().toString().isEmpty() &&
                                    !dbHelper.isTenantURLPresent(tenantUrl.toLowerCase().trim())) {
                                Log.i(TAG, "onClick: url is stored in database..");
                                // Add mode: on success the URL is stored and 5010 is reported; on
                                // failure 5011 is reported.
                                getTenantDetails(tenantUrl.toLowerCase().trim(), false, true);
                            } else {
                                Log.i(TAG, "onClick: null condition..");
                            }
                        } else {
                            Log.i(TAG, "onClick: url contains empty space..");
                            CommonUtils.displayDialog(INVALID_URL, getContext());
                        }
                    }
                } else {
                    Log.i(TAG, "onClick: is edit action process");

                    TenantDbHelper dbHelper = new TenantDbHelper(getActivity());
                    String tenantUrl = urlWrapper.getText().toString();

                    if (urlWrapper.getText().toString() != null && !urlWrapper.getText().toString().toLowerCase().startsWith("https://")
                            && !urlWrapper.getText().toString().toLowerCase().startsWith("http://")) {

                        Log.i(TAG, "onClick: url not contains https:// : url >> " + urlWrapper.getText().toString());

                        tenantUrl = "https://" + urlWrapper.getText().toString();

                    } else {
                        Log.i(TAG, "onClick: url contain with https:// : url >> " + urlWrapper.getText().toString());
                    }

                    if (tenantUrl.contains("https://")) {
                        String newText = tenantUrl.replace("https://", "").toLowerCase().trim();
                        Log.i(TAG, "onClick: yes url contains with https:// : new text >> " + newText);
                    } else {
                        String newText = tenantUrl.toLowerCase().trim();
                    }

                    if (urlWrapper.getText().toString() == null || urlWrapper.getText().toString().equalsIgnoreCase("")) {
                        CommonUtils.displayDialog(PLEASE_ENTER_DETAILS, getActivity());
                    } else {
                        if (CommonUtils.checkIsEmpty(urlWrapper.getText().toString()) || !urlWrapper.getText().toString().
                                contains(" ")) {

                            // In edit mode an entered URL that is already stored only shows the
                            // "already exists" dialog. No fetch runs and no event is sent.
                            if (urlWrapper.getText().toString() != null && !urlWrapper.getText().toString().equalsIgnoreCase("")
                                    && dbHelper.isTenantURLPresent(tenantUrl.toLowerCase().trim()) && isEdit) {
                                CommonUtils.displayDialog(TENANT_ALREADY_EXIT, getActivity());
                            } else
                                getTenantDetails(tenantUrl.toLowerCase().trim(), true, false);
                        } else {
                            Log.i(TAG, "onClick: url contains empty space..");
                            CommonUtils.displayDialog(INVALID_URL, getContext());
                        }
                    }
                }
            }
        });

        // Because onStart makes the dialog non-cancelable, this button and the outcomes that call
        // dismiss() are the ways to close it.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        return rootView;
    }

    /**
     * Points BeldabexCore at the entered URL and fetches its theme details, so a successful fetch is
     * what accepts the URL. The app key and secret come from string resources. isEdit and isAdded
     * pick which result is stored and reported; with both false, nothing is stored and no event is
     * sent.
     */
    private void getTenantDetails(String tenantUrl, boolean isEdit, boolean isAdded) throws BeldabexException {

        // The button is disabled for the length of the fetch so a second tap cannot start another
        // request. Both callbacks enable it again.
        action_view.setEnabled(false);
        action_view.setClickable(false);
        UserDetailsDbHelper userDetailsDbHelper = new UserDetailsDbHelper(getActivity());
        TenantDbHelper tenantDbHelper = new TenantDbHelper(getActivity());

        Log.i(TAG, "getTenantName: url : " + tenantUrl + " , isEdit >> " + isEdit + " , isAdded >> " + isAdded);

        BeldabexProperties aProperties = new BeldabexProperties();
        aProperties.setTenantUrl(tenantUrl);
        aProperties.setAppKey(getString(R.string.APP_KEY));
        aProperties.setAppSecret(getString(R.string.APP_SECRET));
        // init gets the new properties before getInstance() is used, so the theme fetch runs
        // against the URL being checked.
        BeldabexCore.init(getActivity(), aProperties);

        progressBar.setVisibility(View.VISIBLE);
        // The label is cleared while the progress bar shows, and each callback sets it back to
        // UPDATE or NEXT to match the mode.
        action_view.setText("");
        BeldabexCore.getInstance().getUserProfileService().fetchThemeDetails(getActivity(), new Callback<ThemeDetails>() {
            @Override
            public void onSuccess(Result<ThemeDetails> result) {

                // The button is usable again and the spinner hidden, whatever the outcome.
                action_view.setEnabled(true);
                action_view.setClickable(true);
                progressBar.setVisibility(View.GONE);

                // A null result or null data is treated like a failed fetch: a toast and a failure
                // event, with the dialog left open.
                if (result != null && result.data != null) {

                    Log.i(TAG, "onSuccess: result is not null >> tenantName >> " + result.data.getName() +
                            " , tenantId >> " + result.data.getTenantId() + " , tenantUrl >> " + tenantUrl);

                    if (isEdit) {
                        action_view.setText("UPDATE");
                        // tenantRowId is the "s_no" row from the arguments and defaults to 0 when absent.
                        // Any user details already stored under the new URL are removed after the
                        // update.
                        tenantDbHelper.updateTenantUrl(tenantRowId, tenantUrl);
                        // The count is taken under the new URL, which is the same lower-cased,
                        // trimmed string the click handler passed in.
                        int userCount = userDetailsDbHelper.getUserTenantCount(null, null, tenantUrl);

                        if (userCount > 0) {
                            Log.i(TAG, "onSuccess: this tenant url related userDetails is not '0' : count >> " + userCount + " , tenantUrl >> " + tenantUrl);
                            userDetailsDbHelper.deleteUserTenantInfo(tenantUrl);
                        } else {
                            Log.i(TAG, "onSuccess: this tenantUrl related userDetails count is '0' : tenantUrl >> " + tenantUrl);
                        }
                        // Edit success is reported as 5012 with the new URL once the table work is
                        // done.
                        eventListener.onEvent(5012, tenantUrl);

                    } else if (isAdded) {

                        action_view.setText("NEXT");

                        Log.i(TAG, "onClick: tenant added successfully");
                        // addTenant returns a long, which is only logged.
                        long tenantList = tenantDbHelper.addTenant(tenantUrl);

                        Log.i(TAG, "onSuccess: total tenantList count >> " + tenantList);

                        //Sharedpreference for storing tenantUrl; the view's context stays valid
                        //after the dialog was closed during the fetch.
                        CommonUtils.getSharedPreferencesEditor(action_view.getContext()).putString("tenant_url", tenantUrl).apply();
                        // Add success is reported as 5010 after the tenant row and the
                        // "tenant_url" preference are written.
                        eventListener.onEvent(5010, tenantUrl);
                    }

                    // A successful fetch closes the dialog in both modes, after the table writes
                    // and the event.
                    dismiss();

                } else {
                    Log.i(TAG, "onSuccess: details is null  , server not response");
                    // On a failed edit the listener hears 5013 and a toast is shown. On a failed
                    // add the toast comes first, then 5011. The dialog stays open so the user can
                    // correct the URL and try again.
                    if (isEdit) {
                        action_view.setText("UPDATE");
                        eventListener.onEvent(5013, tenantUrl);
                        CommonUtils.showToast(UNABLE_TO_EDIT_TENANT, getActivity());

                    } else if (isAdded) {
                        action_view.setText("NEXT");
                        CommonUtils.showToast(UNABLE_TO_ADD_TENANT, getActivity());
                        eventListener.onEvent(5011, tenantUrl);
                    }
                }
            }

            @Override
            public void onFailed(BeldabexException exception) {
                Log.e(TAG, "onFailed: Tenent name fetching failed.. : " + exception.getMessage());
                action_view.setEnabled(true);
                action_view.setClickable(true);
                progressBar.setVisibility(View.GONE);

                // Error code 497 skips the mode-specific handling and ends the host activity with
                // result 497, as onActivityResult does. getActivity() is checked because the
                // callback can arrive after the fragment is detached.
                if (exception.getErrorCode() == 497) {

                    if (getActivity() != null) {
                        getActivity().setResult(497);
                        getActivity().finish();
                    }
                } else {
                    Log.i(TAG, "onFailed: else running");
                    // Other errors are handled like a null result: a toast and 5013 for edit, 5011
                    // for add, and the button label restored.
                    if (isEdit) {
                        action_view.setText("UPDATE");
                        Log.i(TAG, "onFailed: tenant edit failed >> error >> " + exception.getMessage());
                        eventListener.onEvent(5013, tenantUrl);
                        CommonUtils.showToast(UNABLE_TO_EDIT_TENANT, getActivity());

                    } else if (isAdded) {
                        action_view.setText("NEXT");
                        Log.i(TAG, "onFailed: tenant add failed >> error : " + exception.getMessage());
                        CommonUtils.showToast(UNABLE_TO_ADD_TENANT, getActivity());
                        eventListener.onEvent(5011, tenantUrl);
                    }
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();

        // The window is adjusted in onStart because getDialog() is only available once the dialog
        // exists.
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Width and height both wrap the content. The transparent background lets the
            // layout's own background show.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Back presses and taps outside do not close the dialog; it closes only through
            // dismiss() calls in this class.
            dialog.setCancelable(false);
        }
    }
}
