/*
 * Shows the stored tenants as a bottom-anchored dialog list and lets the user switch to one or add
 * another. onCreateView inflates the layout, then initViews wires the views and helpers and loads
 * rows from TenantDbHelper into MultiTenantAdapter. A row tap either asks for a login through
 * onEvent or switches workspace through AccountSwitchHelper. The outcome goes to the
 * AccountSwitchedListener if one was given; otherwise the host activity gets a result and
 * finishes. The static currentUrl, read when the views are built, marks the active row.
 */
package com.beldabex.android.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.dbController.TenantDbHelper;
import com.beldabex.android.core.dbController.UserDetailsDbHelper;
import com.beldabex.android.core.interfaces.AccountSwitchedListener;
import com.beldabex.android.core.interfaces.EventListener;
import com.beldabex.android.core.model.BeldabexProperties;
import com.beldabex.android.core.model.TenantItem;
import com.beldabex.android.core.util.AccountSwitchHelper;
import com.beldabex.android.core.util.CommonCodes;
import com.beldabex.android.ui.R;
import com.beldabex.android.ui.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class AccountListFragment extends DialogFragment implements EventListener {
    private View view;
    private String TAG = AccountListFragment.class.getSimpleName();
    private ImageView closeV;
    private RecyclerView acct_recyclerV;
    private TextView add_account;
    private AccountSwitchedListener listener;
    private Activity activity;
    private AccountSwitchHelper accountSwitchHelper;
    /**
     * Static, so every instance shares it. It holds a single space until initViews reads the
     * core's tenant URL.
     */
    private static String currentUrl = " ";
    private TenantDbHelper tenantDBHelper;
    private UserDetailsDbHelper userDetailsDbHelper;
    private MultiTenantAdapter multiTenantAdapter;
    /**
     * The rows shown by the adapter. dataBaseInitialiser replaces this list on each load.
     */
    private List<TenantItem> tenantDetails = new ArrayList<>();

    /**
     * When the system re-creates a fragment it calls the no-argument constructor, which leaves
     * listener null. The null-listener paths in onEvent and the row tap then finish the activity
     * instead.
     */
    public AccountListFragment(AccountSwitchedListener listener, Activity activity) {
        this.listener = listener;
        this.activity = activity;
    }

    public AccountListFragment() {
    }

    /**
     * BELDABEX properties initialization method
     *
     * @param tenantUrl
     */
    private void beldabexPropertiesInit(String tenantUrl) {
        Log.i(TAG, "beldabexPropertiesInit: method called : tenantUrl >> " + tenantUrl);
        // Builds fresh properties from the given URL and the app key and secret held in string
        // resources, then re-initialises the core with them. getString needs the fragment attached
        // to a context.
        BeldabexProperties properties = new BeldabexProperties();
        properties.setTenantUrl(tenantUrl);
        properties.setAppKey(getString(R.string.APP_KEY));
        properties.setAppSecret(getString(R.string.APP_SECRET));

        /*initialize method in BeldabexCore*/
        BeldabexCore.init(getActivity(), properties);
    }

    private void dataBaseInitialiser() {
        Log.i(TAG, "dataBaseInitialiser: method called");
        // The old list is emptied before the field is replaced. The previous adapter holds that
        // same list, so it is emptied too.
        if (tenantDetails != null && tenantDetails.size() > 0) {
            tenantDetails.clear();
        }
        tenantDetails = tenantDBHelper.getAllTenants(true, true);
        // Each load builds a new adapter around the list just read.
        multiTenantAdapter = new MultiTenantAdapter(tenantDetails);
        acct_recyclerV.setAdapter(multiTenantAdapter);
        multiTenantAdapter.notifyDataSetChanged();

        // With no tenants, the list is hidden instead of showing an empty area.
        acct_recyclerV.setVisibility(tenantDetails.size() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * intialization of all the views needed for the fragment
     */
    private void initViews() {
        // This method must run after onCreateView has set view. currentUrl is read here, before
        // any switch, so it names the tenant that was active when the list opened.
        accountSwitchHelper = new AccountSwitchHelper(getActivity());
        currentUrl = BeldabexCore.getTenantUrl();
        add_account = (TextView) view.findViewById(R.id.add_account_v);
        closeV = (ImageView) view.findViewById(R.id.close_image_v);
        acct_recyclerV = view.findViewById(R.id.account_recylerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        acct_recyclerV.setLayoutManager(linearLayoutManager);
        acct_recyclerV.setItemAnimator(new DefaultItemAnimator());

        // Both helpers are created before dataBaseInitialiser runs, because it reads tenants
        // through tenantDBHelper into the recycler view found above.
        tenantDBHelper = new TenantDbHelper(getActivity());
        userDetailsDbHelper = new UserDetailsDbHelper(getActivity());

        add_account.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The registration dialog gets this fragment as its listener, a flag saying it was
                // opened from the account list, and the current URL.
                Bundle bundle = new Bundle();
                bundle.putBoolean("isAccountFragment", true);
                bundle.putString("tenant_url", currentUrl);
                TenantRegistrationFragment tenantRegistrationFragment = new TenantRegistrationFragment(AccountListFragment.this);
                tenantRegistrationFragment.setArguments(bundle);
                tenantRegistrationFragment.show(getActivity().getSupportFragmentManager(), "reg");
            }
        });

        closeV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "onClick: close view method triggered");
                dismiss();
            }
        });

        dataBaseInitialiser();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only logs the result; nothing here changes state.
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "onActivityResult: Account List Fragment : requestCode >> " + requestCode + " , resultCode >> " + resultCode + " , intent data is not null " + (data != null));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_account_list, container, false);
        Log.i(TAG, "onCreateView: account list fragment called..");
        // initViews looks up views in the layout just inflated, so it has to run after inflate.
        initViews();
        return view;
    }

    @Override
    public void onEvent(int event, String message) {
        Log.i(TAG, "onEvent: is called : event >> " + event);
        // Codes not listed below are logged and otherwise ignored.
        switch (event) {
            // 5011 and 5014 both restore BeldabexCore to the tenant URL captured when this list was
            // opened.
            case 5011:
                beldabexPropertiesInit(currentUrl);
                Log.i(TAG, "onEvent: tenant adding failed..");
                break;

            case 5014:
                beldabexPropertiesInit(currentUrl);
                Log.i(TAG, "onEvent: tenant is exit");
                break;

            // 4001 falls through to 5010. Both dismiss and pass 4001 with the event message to the
            // listener; without one, the activity finishes with 4001, as a row tap does.
            case CommonCodes.REQUESTCODE_ACTIVITY_LOGIN:
                Log.i(TAG, "onEvent: activity login requested..");
                // falls through
            case 5010:
                dismiss();
                if (listener == null) {
                    // The core is first re-initialised with message as the tenant URL. A row tap
                    // passes the tapped tenant's URL there.
                    beldabexPropertiesInit(message);
                    getActivity().setResult(CommonCodes.REQUESTCODE_ACTIVITY_LOGIN);
                    getActivity().finish();
                    break;
                }
                listener.setAccountSwitched(CommonCodes.REQUESTCODE_ACTIVITY_LOGIN, message, null);
                break;

        }

    }

    /**
     * A raw adapter type, so onBindViewHolder casts each holder. It keeps the list given at
     * construction and never reloads it.
     */
    private class MultiTenantAdapter extends RecyclerView.Adapter{
        List<TenantItem> items;
        private MultiTenantAdapter(List<TenantItem> items){
            this.items = items;
        }
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MultiTenantViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            MultiTenantViewHolder multiTenantViewHolder = (MultiTenantViewHolder) holder;
            final TenantItem tenantItem = items.get(position);
            multiTenantViewHolder.tenantName.setText(tenantItem.getTenantName());

            // The row whose URL matches currentUrl gets a grey background and every other row gets
            // white, which also resets recycled rows.
            if (currentUrl.equals(tenantItem.getTenantUrl())) {
                Log.i(TAG, "onBindViewHolder: current url >> " + currentUrl + " , this tenantUrl >> " + tenantItem.getTenantUrl() + " is equal");
                multiTenantViewHolder.relativeLayout.setBackgroundColor(androidx.core.content.ContextCompat.getColor(getActivity(), R.color.bg_grey_3));
            } else {
                Log.i(TAG, "onBindViewHolder: current url >> " + currentUrl + " , this tenantUrl >> " + tenantItem.getTenantUrl() + " is not equal");
                multiTenantViewHolder.relativeLayout.setBackgroundColor(androidx.core.content.ContextCompat.getColor(getActivity(), R.color.white));
            }

            multiTenantViewHolder.relativeLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no stored user for this tenant, its login is asked for, as onEvent does
                    // for 4001.
                    int details = userDetailsDbHelper.getUserTenantCount(tenantItem.getTenantId(), null, null);
                    if (details == 0) {
                        Log.i(TAG, "onClick: login activity is needed and this tenantId releated details is null , tenantId >> " + tenantItem.getTenantId());
                        onEvent(CommonCodes.REQUESTCODE_ACTIVITY_LOGIN, tenantItem.getTenantUrl());
                        return;
                    } else {
                        // Only tenants with a stored user have their workspace switched; the
                        // returned code picks the next step.
                        Integer returnCode = accountSwitchHelper.switchWorkspace(tenantItem, getActivity());
                        Log.i(TAG, "onClick: login activity is needed and this tenantId releated details is not null , tenantId >> " + tenantItem.getTenantId());
                        // This check comes before the switches because switching on a null Integer
                        // would throw a NullPointerException on unboxing. The dialog stays open in
                        // that case.
                        if (returnCode == null) {
                            Log.i(TAG, "onClick: retutn code is null in this method..");
                            return;
                        }
                        // Without a listener, the login code and the switched-success code each
                        // dismiss the dialog and finish the activity, with success reported as the
                        // home request code. Any other code leaves the dialog open.
                        if (listener == null) {
                            Log.i(TAG, "switchAccount: listener is null");
                            switch (returnCode) {
                                case CommonCodes.REQUESTCODE_ACTIVITY_LOGIN:
                                    Log.i(TAG, "setAccountSwitched: activity login requested..");
                                    dismiss();
                                    getActivity().setResult(CommonCodes.REQUESTCODE_ACTIVITY_LOGIN);
                                    getActivity().finish();
                                    return;

                                case CommonCodes.RESULTCODE_ACCOUNT_SWITCHED_SUCCESS:
                                    Log.i(TAG, "setAccountSwitched: home activity requested..");
                                    dismiss();
                                    getActivity().setResult(CommonCodes.REQUESTCODE_ACTIVITY_HOME);
                                    getActivity().finish();
                                    return;

                                default:
                                    return;
                            }
                        } else {
                            Log.i(TAG, "onClick: listener is not null , activity refresh is needed..");
                            // With a listener, the two known codes are passed on with the tenant
                            // URL and then reach the dismiss below. Any other code returns with
                            // the dialog still open.
                            switch (returnCode) {
                                case CommonCodes.REQUESTCODE_ACTIVITY_LOGIN:
                                    Log.i(TAG, "setAccountSwitched: activity login requested..");
                                    listener.setAccountSwitched(CommonCodes.REQUESTCODE_ACTIVITY_LOGIN, tenantItem.getTenantUrl(), null);
                                    break;

                                case CommonCodes.RESULTCODE_ACCOUNT_SWITCHED_SUCCESS:
                                    Log.i(TAG, "setAccountSwitched: home activity requested..");
                                    listener.setAccountSwitched(returnCode, tenantItem.getTenantUrl(), null);
                                    break;

                                default:
                                    return;
                            }
                        }
                    }
                    // Reached only after a listener has been told of a login request or a
                    // successful switch.
                    dismiss();
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * Each holder inflates its own row layout from the parent's context.
     */
    private class MultiTenantViewHolder extends RecyclerView.ViewHolder {
        private TextView tenantName;
        private RelativeLayout relativeLayout;

        private MultiTenantViewHolder(@NonNull ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.user_tenant_item, parent, false));
            tenantName = itemView.findViewById(R.id.tenantName);
            relativeLayout = itemView.findViewById(R.id.tenantLayout);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog can be null, as when the fragment is not shown as a dialog, so the window is
        // styled only when a dialog exists.
        if (dialog != null) {
            dialog.setCancelable(true);

            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            // Half the screen height in pixels, at full width. For example, a 1920px-tall display
            // gives a 960px-tall dialog.
            int height = CommonUtils.getDisplayMetrics(getActivity()).heightPixels / 2;

            dialog.getWindow().setLayout(width, height);

            Window window = dialog.getWindow();
            // The attributes read here already carry the size from setLayout, so writing them back
            // keeps that size.
            WindowManager.LayoutParams windowParams = window.getAttributes();
            window.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.details_update_frag_bg));
            // BOTTOM gravity anchors the half-height dialog to the bottom edge of the screen.
            windowParams.gravity = Gravity.BOTTOM;
            // Sets FLAG_DIM_BEHIND and keeps every other window flag.
            windowParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;

            window.setAttributes(windowParams);
        }
    }
}
