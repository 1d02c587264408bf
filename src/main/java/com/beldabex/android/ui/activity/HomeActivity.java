/*
 * Hosts a footer of tabs (tickets, bucket, timesheet, profile, approval) above one fragment
 * container, and loads the session data that decides which tabs appear. initView starts a fixed
 * chain: user profile, then theme, then plan, then features. Each step takes its object from the
 * core's static cache when it is present, or fetches and caches it, and starts the next step only
 * on success. The last step calls populateView, which sets tab visibility from UI switches, role
 * and feature flags and then picks the first fragment. Failures with code 497 finish the activity
 * with that code, and other failures go to initialLoadFrmt; results from child activities and
 * account-switch callbacks either pass a code up and finish, or rerun initView.
 */
package com.beldabex.android.ui.activity;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.Result;
import com.beldabex.android.core.dbController.TenantDbHelper;
import com.beldabex.android.core.exceptions.BeldabexException;
import com.beldabex.android.core.interfaces.AccountSwitchedListener;
import com.beldabex.android.core.interfaces.Callback;
import com.beldabex.android.core.model.FeaturesDetails;
import com.beldabex.android.core.model.PlanDetails;
import com.beldabex.android.core.model.TenantItem;
import com.beldabex.android.core.model.ThemeDetails;
import com.beldabex.android.core.model.UserProfile;
import com.beldabex.android.core.util.AccountSwitchHelper;
import com.beldabex.android.core.util.CommonCodes;
import com.beldabex.android.ui.BeldabexUi;
import com.beldabex.android.ui.R;
import com.beldabex.android.ui.fragment.ApprovalListFragment;
import com.beldabex.android.ui.fragment.BucketsFragment;
import com.beldabex.android.ui.fragment.GlobalTimesheetFragment;
import com.beldabex.android.ui.fragment.TicketListFragment;
import com.beldabex.android.ui.fragment.UserProfileFragment;
import com.beldabex.android.ui.util.CommonUtils;
import com.beldabex.android.ui.util.Constants;

public class HomeActivity extends AppCompatActivity implements AccountSwitchedListener {
    /**
     * Shown while any fetch in the load chain is running and hidden in both callbacks of that
     * fetch.
     */
    private ProgressBar progressBar;
    private ImageView tickets, profile, teamBucket, approval, timesheet;
    private LinearLayout ticketsLayout, profileLayout, approvalLayout, timesheetLayout;
    private FrameLayout bucketLayout;
    private TextView bucketCountTxtV;
    private ThemeDetails themeDetails;
    private UserProfile userProfile;
    /**
     * Login extras for this session; getUserDetails reads its "ADFS_Authentication_Code" entry,
     * and it may be null because getBundleExtra returns null when the intent has no "bundle"
     * extra.
     */
    private Bundle bundle;
    private String TAG = HomeActivity.class.getSimpleName();
    /**
     * Alias for this activity, passed to services, helpers and fragment managers from inside
     * anonymous callbacks.
     */
    private HomeActivity context = HomeActivity.this;

    /**
     * True only while the ticket list fragment is shown; onBackPressed checks it before looking
     * for an open drawer.
     */
    private boolean isDrawerFragment = false;

    /**
     * Role of the loaded user, set in getUserDetails before the rest of the chain runs, and
     * compared with Constants.ROLE_USER and Constants.ROLE_MANAGER to gate the bucket and
     * timesheet tabs.
     */
    private int userRoleId;
    /**
     * Set first from the plan's ticket-approval flag in getPlanDetails, then only narrowed by the
     * approval-request feature in fetchFeaturesDetails.
     */
    private boolean isApprovalEnabled = false;
    /**
     * Set in fetchFeaturesDetails from the timesheet feature, and always false for the manager
     * role.
     */
    private boolean isTimesheetEnabled = false;
    /**
     * Tab ids used by showFragment and enableFooterIcon; OTHERS is handled only by showFragment,
     * because enableFooterIcon throws for any value outside the first five.
     */
    private static final int HOME_TICKETS = 1;
    private static final int BUCKET = 2;
    private static final int TIMESHEET = 3;
    private static final int PROFILE = 4;
    private static final int APPROVAL = 5;
    private static final int OTHERS = 6;

    /**
     * Gives bundle a non-null value before onCreate, which replaces it with the intent extra.
     */
    public HomeActivity() {
        bundle = new Bundle();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_home);
        bundle = getIntent().getBundleExtra("bundle");// get bundle from intent


        // initView binds the views and also starts the load chain, so it is the method called
        // again to reload after a login or an account switch.
        initView();
    }

    /**
     * initialize view
     */
    private void initView() {
        progressBar = findViewById(R.id.home_progressBar);
        tickets = findViewById(R.id.sdk_my_tickets);
        timesheetLayout = findViewById(R.id.sdk_timesheetLayout);
        timesheet = findViewById(R.id.sdk_timesheet);
        ticketsLayout = findViewById(R.id.sdk_mytickets_layout);
        profile = findViewById(R.id.sdk_profile);
        profileLayout = findViewById(R.id.sdk_profilelayout);
        teamBucket = findViewById(R.id.sdk_bucket);
        bucketCountTxtV = findViewById(R.id.sdk_bucket_count);
        bucketLayout = findViewById(R.id.sdk_bucket_layout);
        approval = findViewById(R.id.sdk_approval);
        approvalLayout = findViewById(R.id.sdk_approvalLayout);

        /// set bucket ticket count value
        if (com.beldabex.android.core.util.CommonUtils.getBeldabexBucketTicketCount(context) > 0) {
            if (com.beldabex.android.core.util.CommonUtils.getBeldabexBucketTicketCount(context) > 99) {
                bucketCountTxtV.setText("99+");
            } else {
                bucketCountTxtV.setText(String.valueOf(com.beldabex.android.core.util.CommonUtils.getBeldabexBucketTicketCount(context)));
            }
            bucketCountTxtV.setVisibility(View.VISIBLE);
        } else {
            bucketCountTxtV.setVisibility(View.GONE);  //hide count value
        }

        // Must run after the views are bound, because every step of the chain toggles progressBar
        // and the last step fills the tabs.
        getUserDetails(); // get user details  value
    }

    /**
     * fetch User Profile details
     */
    public void getUserDetails() throws BeldabexException {
        if (BeldabexCore.isUserProfileNull()) { // check userProfile object is null
            progressBar.setVisibility(View.VISIBLE);///show progressbar
            Log.i(TAG, "init: UserProfileDetails is Null");
            BeldabexCore.getInstance().getUserProfileService().fetchProfile(context, new Callback<UserProfile>() {
                @Override
                public void onSuccess(Result<UserProfile> result) {
                    progressBar.setVisibility(View.GONE); // hide progress bars
                    // A response without data is treated as a failure with code 0 and goes to the
                    // fallback screen.
                    if (result != null && result.data != null) {
                        Log.i(TAG, "onSuccess: Details is Not Null");

                        BeldabexCore.setUserProfile(result.data);
                        // When the login bundle carries a non-empty ADFS code, the stored
                        // preference keyed by the user's email plus " userPassword" is removed.
                        if (bundle != null && !CommonUtils.checkIsEmpty(bundle.getString("ADFS_Authentication_Code", ""))) {
                            Log.i(TAG, "onSuccess: bundle value is not null");
                            CommonUtils.getSharedPreferencesEditor(context).remove(result.data.getEmail() + " userPassword").apply();
                        }
                        userProfile = result.data;
                        // The user id and timezone offset are written to shared preferences on
                        // both branches, so any new value written here must also be added to the
                        // cached branch.
                        CommonUtils.getSharedPreferencesEditor(context).putInt("current_user_id", userProfile.getUserId()).apply();
                        CommonUtils.getSharedPreferencesEditor(context).putLong("currentTimezoneOffset", userProfile.getTimezoneOfset()).apply();
                        userRoleId = result.data.getRoleId();
                        Log.i(TAG, "onSuccess: userRoleId =>" + userRoleId + " , userEmail >> " + result.data.getEmail());
                        // The theme step is started only after the profile is stored, which keeps
                        // the order profile, theme, plan, features intact.
                        getThemeDetails();
                    } else {
                        Log.i(TAG, "onSuccess: UserProfileDetails is Null");
                        initialLoadFrmt(0);
                    }
                }

                @Override
                public void onFailed(BeldabexException e) {
                    progressBar.setVisibility(View.GONE);
                    // Code 497 passes the code back to the caller and closes this screen instead
                    // of showing the fallback; the same check appears in each fetch callback.
                    if (e.getErrorCode() == 497) {
                        setResult(e.getErrorCode());
                        finish();
                    } else {
                        Log.e(TAG, "onFailed: Error Occurred :" + e.getMessage());
                        initialLoadFrmt(e.getErrorCode());
                    }
                }
            });
        } else {
            Log.i(TAG, "init: UserProfilrDetails Is Not Null");
            // Cached path: does the same writes as onSuccess, but synchronously and without the
            // ADFS password removal.
            userProfile = BeldabexCore.getUserProfile();
            CommonUtils.getSharedPreferencesEditor(context).putInt("current_user_id", userProfile.getUserId()).apply();
            CommonUtils.getSharedPreferencesEditor(context).putLong("currentTimezoneOffset", userProfile.getTimezoneOfset()).apply();
            userRoleId = BeldabexCore.getUserProfile().getRoleId();
            Log.i(TAG, "init: userRoleId ==>" + userRoleId);

            getThemeDetails();
        }
    }

    /**
     * fetch theme details
     */
    private void getThemeDetails() throws BeldabexException {

        if (BeldabexCore.isThemeDetailsNull()) {
            progressBar.setVisibility(View.VISIBLE);
            BeldabexCore.getInstance().getUserProfileService().fetchThemeDetails(context, new Callback<ThemeDetails>() {
                @Override
                public void onSuccess(Result<ThemeDetails> result) {
                    progressBar.setVisibility(View.GONE);
                    if (result != null && result.data != null) {
                        Log.i(TAG, "onSuccess: theme details is not null" + result.data);
                        BeldabexCore.setThemeDetails(result.data);
                        themeDetails = result.data;

                        // Both branches save the tenant id and build the same TenantItem, so a
                        // change to one must be mirrored in the other.
                        CommonUtils.getSharedPreferencesEditor(context).putInt("current_tenant_id", themeDetails.getTenantId()).apply();

                        TenantItem tenantItem = new TenantItem(); // store tenant details in DB
                        tenantItem.setTenantId(result.data.getTenantId());
                        tenantItem.setTenantName(result.data.getName());
                        tenantItem.setTenantUrl(BeldabexCore.getTenantUrl());
                        tenantItem.setTenantActive(true);
                        tenantItem.setAuthenticated(true);
                        // Tenant rows are written through TenantDbHelper each time the theme step
                        // completes, whether the theme was fetched or cached.
                        new TenantDbHelper(context).updateTenantDetails(tenantItem);

                        getPlanDetails(); // getPlanDetails() functions call

                    } else {
                        Log.i(TAG, "onSuccess: theme details is null");
                        initialLoadFrmt(0);
                    }
                }

                @Override
                public void onFailed(BeldabexException e) {
                    progressBar.setVisibility(View.GONE);
                    if (e.getErrorCode() == 497) {
                        setResult(e.getErrorCode());
                        finish();
                    } else {
                        Log.e(TAG, "onFailed: theme details fetch failed : " + e.getMessage());
                        initialLoadFrmt(e.getErrorCode());
                    }
                }
            });
        } else {
            themeDetails = BeldabexCore.getThemeDetails();

            CommonUtils.getSharedPreferencesEditor(context).putInt("current_tenant_id", themeDetails.getTenantId()).apply();

            TenantItem tenantItem = new TenantItem();
            tenantItem.setTenantId(themeDetails.getTenantId());
            tenantItem.setTenantName(themeDetails.getName());
            tenantItem.setTenantUrl(BeldabexCore.getTenantUrl());
            tenantItem.setTenantActive(true);
            tenantItem.setAuthenticated(true);
            new TenantDbHelper(context).updateTenantDetails(tenantItem);
            getPlanDetails();
        }
    }

    /**
     * fetch plan details
     */
    private void getPlanDetails() {
        if (BeldabexCore.isPlanDetailsNull()) {
            Log.i(TAG, "getPlanDetails: plan details is null");
            progressBar.setVisibility(View.VISIBLE);
            BeldabexCore.getInstance().getTicketService().getPlanDetails(context, new Callback<PlanDetails>() {
                @Override
                public void onSuccess(Result<PlanDetails> result) {
                    progressBar.setVisibility(View.GONE);
                    if (result != null && result.data != null) {
                        isApprovalEnabled = result.data.isTicketApproval();
                        BeldabexCore.setPlanDetails(result.data);
                        Log.i(TAG, "onSuccess: plan details fetch successfully..");
                        fetchFeaturesDetails();

                    } else {
                        Log.i(TAG, "onSuccess: plan details fetch failed , server not Response.. ");
                              // A null plan response falls back with error code 0, like the other
                              // steps.
                              initialLoadFrmt(0);
                    }

                }

                @Override
                public void onFailed(BeldabexException e) {
                    progressBar.setVisibility(View.GONE);
                    Log.e(TAG, "onFailed: Error Occured : errorMsg >> " + e.getMessage() + " , errorCode >> " + e.getErrorCode());
                    // Unlike the other steps, the error is logged before the 497 check, so it is
                    // logged for every failure.
                    if (e.getErrorCode() == 497) {
                        setResult(e.getErrorCode());
                        finish();
                    } else {
                        initialLoadFrmt(e.getErrorCode());
                    }
                }
            });
        } else {
            Log.i(TAG, "getPlanDetails: plan not null , isSla >> " + BeldabexCore.getPlanDetails().getIsSla());
            isApprovalEnabled = BeldabexCore.getPlanDetails().isTicketApproval();
            fetchFeaturesDetails();
        }
    }

    /**
     * method for fetching features details
     */
    private void fetchFeaturesDetails() {
        Log.i(TAG, "fetchFeaturesDetails: method called..");

        if (BeldabexCore.isFeatureDetailsNull()) {
            progressBar.setVisibility(View.VISIBLE);
            BeldabexCore.getInstance().getTicketService().fetchFeaturesList(false, context, new Callback<FeaturesDetails>() {
                @Override
                public void onSuccess(Result<FeaturesDetails> result) {
                    progressBar.setVisibility(View.GONE);

                    if (result != null && result.data != null) {
                        BeldabexCore.setFeaturesDetails(result.data);

                        Log.i(TAG, "onSuccess: is approval enabled >> " + isApprovalEnabled);
                        // If the plan flag is already false, the feature value is not read and
                        // approval stays off.
                        if (isApprovalEnabled) {
                            isApprovalEnabled = result.data.getApprovalRequestFeature() != null && result.data.getApprovalRequestFeature().isEnabled();
                        }

                        // Managers never get the timesheet tab, whatever the feature says.
                        if (userRoleId != Constants.ROLE_MANAGER) {
                            isTimesheetEnabled = result.data.getTimesheetFeatures() != null && result.data.getTimesheetFeatures().isEnabled();
                        } else {
                            isTimesheetEnabled = false;
                        }

                        Log.i(TAG, "onSuccess: features details is not null : isTimesheetEnabled >> " + isTimesheetEnabled);
                        // populateView is reached only from this method, on both the fetched and
                        // the cached branch, so the flags are always final by then.
                        populateView(userRoleId);

                    } else {
                        Log.i(TAG, "onSuccess: feature details is null , remote config timeout..");
                        initialLoadFrmt(0);
                    }
                }

                @Override
                public void onFailed(BeldabexException e) {
                    progressBar.setVisibility(View.GONE);
                    if (e.getErrorCode() == 497) {
                        setResult(e.getErrorCode());
                        finish();
                    } else {
                        Log.i(TAG, "onFailed: fetch features details failed : msg >> " + e.getMessage() + " , code >> " + e.getErrorCode());
                        initialLoadFrmt(e.getErrorCode());
                    }
                }
            });
        } else {
            Log.i(TAG, "fetchFeaturesDetails: features details is not null..");
            // The cached branch computes the same two flags as onSuccess, but in the opposite
            // order.
            if (userRoleId != Constants.ROLE_MANAGER) {
                    isTimesheetEnabled = BeldabexCore.getFeaturesDetails() != null && BeldabexCore.getFeaturesDetails().getTimesheetFeatures() != null && BeldabexCore.getFeaturesDetails().getTimesheetFeatures().isEnabled();
            } else {
                isTimesheetEnabled = false;
            }

            if (isApprovalEnabled) {
                isApprovalEnabled = BeldabexCore.getFeaturesDetails().getApprovalRequestFeature() != null && BeldabexCore.getFeaturesDetails().getApprovalRequestFeature().isEnabled();
            }

            Log.i(TAG, "fetchFeaturesDetails: isTimesheetEnabled >> " + isTimesheetEnabled);
            populateView(userRoleId);
        }
    }


    /// fallback after a failed load: shows the profile fragment if an access token exists, otherwise finishes

    private void initialLoadFrmt(Integer errorCode) {
        Log.e(TAG, "initialLoadFrmt: errorCode >>" + errorCode);

        profile.setVisibility(View.VISIBLE);
        profileLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);

        if (BeldabexCore.getAuthToken() != null && !CommonUtils.checkIsEmpty(BeldabexCore.getAuthToken().getAccessToken())) {
            showFragment(PROFILE, null, false);
        } else {
            setResult(CommonCodes.REQUESTCODE_ACTIVITY_TENANT);
            finish();
        }
    }

    /**
     * populate view / show/hide views , column values based on theme settings.
     *
     * @param userRoleId
     */

    public void populateView(int userRoleId) {
        new AccountSwitchHelper(context).storeUserDetailsDB(context);

        if (BeldabexUi.isTicketsListEnabled()) {
            ticketsLayout.setVisibility(View.VISIBLE);
            tickets.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i(TAG, "onClick: Other Role Tickets Page is Enabled");
                    // This local bundle shadows the field, so the login extras are not changed by
                    // opening the ticket list.
                    Bundle bundle = new Bundle();
                    bundle.putInt("roleId", userRoleId);
                    showFragment(HOME_TICKETS, bundle, true); // fragment ko show kr dega....
                }
            });
        } else {
            ticketsLayout.setVisibility(View.GONE);
            Log.e(TAG, getResources().getString(R.string.isTickets));
        }


        if (isApprovalEnabled) {
            approvalLayout.setVisibility(View.VISIBLE);
            Log.i(TAG, "populateView: approval request option enabled..");
            // Method references route the clicks to the named handlers below.
            approval.setOnClickListener(this::onApprovalClick);
        } else {
            Log.e(TAG, getResources().getString(R.string.isApproval));
            approvalLayout.setVisibility(View.GONE);
        }


        if (isTimesheetEnabled){
            timesheetLayout.setVisibility(View.VISIBLE);
            Log.i(TAG, "populateView: timesheet option enabled..");
            timesheet.setOnClickListener(this::onTimesheetClick);
        }else {
            Log.e(TAG, getResources().getString(R.string.isTimesheet));
            timesheetLayout.setVisibility(View.GONE);
        }

        if (BeldabexUi.isUserProfileEnabled()) {
            profileLayout.setVisibility(View.VISIBLE);
            profile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i(TAG, "onClick: User Profile Page is Enabled");
                    showFragment(PROFILE, null, false);

                }
            });
        } else {
            profileLayout.setVisibility(View.GONE);
            Log.e(TAG, getResources().getString(R.string.isUserProfile));
        }


        // The bucket tab needs the theme's pick-ticket setting, the UI switch, and a role other
        // than user or manager.
        if (themeDetails.getIsPickTicket() && BeldabexUi.isBucketTicketsEnabled()) {
            if (userRoleId == Constants.ROLE_USER || userRoleId == Constants.ROLE_MANAGER) {
                bucketLayout.setVisibility(View.GONE);
                Log.e(TAG, "fragmentVisiblity: BucketTickets is not Autherized for User And Manager");
            } else {
                bucketLayout.setVisibility(View.VISIBLE);
                Log.i(TAG, "fragmentVisiblity: isPick tickets is enabled");
                teamBucket.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i(TAG, "onClick: Bucket Tickets Page is Enabled");
                        showFragment(BUCKET, null, false);
                    }
                });
            }
        } else {
            bucketLayout.setVisibility(View.GONE);
            Log.e(TAG, getResources().getString(R.string.isBucketTickets) + " or " + getResources().getString(R.string.isPickTickets));
        }

        // Initial fragment choice: ticket list if enabled; else, for user or manager roles or a
        // disabled bucket, profile, then timesheet, then approval, then OTHERS; else bucket if
        // pick-ticket is on, then profile, then OTHERS. For example, a role other than user or
        // manager with tickets off, bucket on, pick-ticket off and profile off reaches OTHERS,
        // which finishes the activity.
        Bundle bundle = new Bundle();
        if (BeldabexUi.isTicketsListEnabled()) {
            bundle.putInt("roleId", userRoleId);
            showFragment(HOME_TICKETS, bundle, true);
        } else {
            if (userRoleId == Constants.ROLE_USER || userRoleId == Constants.ROLE_MANAGER || !BeldabexUi.isBucketTicketsEnabled()) {

                if (BeldabexUi.isUserProfileEnabled()) {
                    showFragment(PROFILE, null, false);
                } else {
                    if (isTimesheetEnabled) {
                        showFragment(TIMESHEET, null, false);
                    } else if (isApprovalEnabled) {
                        showFragment(APPROVAL, null, false);
                    } else {
                        showFragment(OTHERS, null, false);

                    }
                }
            } else if (themeDetails.getIsPickTicket()) {
                showFragment(BUCKET, null, false);
            } else if (BeldabexUi.isUserProfileEnabled()) {
                showFragment(PROFILE, null, false);
            } else {
                showFragment(OTHERS, null, false);
            }
        }

    }

    /**
     * Only switches to the timesheet fragment; the listener is attached only while the timesheet
     * tab is enabled.
     */
    private void onTimesheetClick(View view) {
        Log.i(TAG, "populateView: timesheet option clicked..");
        showFragment(TIMESHEET, null, false);
    }


    /**
     * Attached only when isApprovalEnabled is true after the features step.
     */
    private void onApprovalClick(View view) {
        showFragment(APPROVAL, null, false);
    }

    /**
     * Resets all footer icons to their outline state and highlights the selected one.
     *
     * @param type
     */
    private void enableFooterIcon(int type) {
        tickets.setColorFilter(ContextCompat.getColor(context, R.color.footer_default), PorterDuff.Mode.SRC_IN);
        teamBucket.setColorFilter(ContextCompat.getColor(context, R.color.footer_default), PorterDuff.Mode.SRC_IN);
        profile.setColorFilter(ContextCompat.getColor(context, R.color.footer_default), PorterDuff.Mode.SRC_IN);
        timesheet.setColorFilter(ContextCompat.getColor(context, R.color.footer_default), PorterDuff.Mode.SRC_IN);
        approval.setColorFilter(ContextCompat.getColor(context, R.color.footer_default), PorterDuff.Mode.SRC_IN);

        tickets.setImageResource(R.drawable.ic_ticket_outline);
        teamBucket.setImageResource(R.mipmap.ticket_bucket);
        profile.setImageResource(R.drawable.ic_settings_outline);
        timesheet.setImageResource(R.drawable.ic_timesheet_outline);
        approval.setImageResource(R.drawable.ic_notification_outline);

        switch (type) {
            case HOME_TICKETS:
                tickets.setImageResource(R.drawable.ic_ticket_filled);
                tickets.setColorFilter(ContextCompat.getColor(context, R.color.beldabex_colorPrimary), PorterDuff.Mode.SRC_IN);
                break;
            case BUCKET:
                teamBucket.setImageResource(R.mipmap.ticket_bucket_hover);
                teamBucket.setColorFilter(ContextCompat.getColor(context, R.color.beldabex_colorPrimary), PorterDuff.Mode.SRC_IN);
                break;
            case PROFILE:
                profile.setImageResource(R.drawable.ic_settings_filled);
                profile.setColorFilter(ContextCompat.getColor(context, R.color.beldabex_colorPrimary), PorterDuff.Mode.SRC_IN);
                break;
            case TIMESHEET:
                timesheet.setImageResource(R.drawable.ic_timesheet_filled);
                timesheet.setColorFilter(ContextCompat.getColor(context, R.color.beldabex_colorPrimary), PorterDuff.Mode.SRC_IN);
                break;
            case APPROVAL:
                approval.setImageResource(R.drawable.ic_notification_filled);
                approval.setColorFilter(ContextCompat.getColor(context, R.color.beldabex_colorPrimary), PorterDuff.Mode.SRC_IN);
                break;

            // Any value other than the five tab ids throws, including OTHERS; showFragment only
            // passes the constant of its own case.
            default:
                throw new IllegalStateException("Unexpected value: " + type);
        }
    }

    /**
     * Used for the managing of Fragments
     * <p>
     * List of Fragments & their Listing :-
     * <p>
     * 1. TicketListFragment = HOME_TICKETS,
     * 2. BucketsFragment = BUCKET,
     * 3. GlobalTimesheetFragment = TIMESHEET,
     * 4. UserProfileFragment = PROFILE,
     * 5. ApprovalListFragment = APPROVAL,
     * 6. no fragment, the activity finishes = OTHERS
     *
     * @param fragmentType -> Based on the Integer Number Assigned to each Type of Fragment
     * @param bundle -> arguments for the tickets list fragment
     * @param flag
     */

    /**************************************************************
     * Description - show the different fragment based on condition
     ***************************************************************/
    private void showFragment(int fragmentType, Bundle bundle, boolean flag) {
        Fragment fragment;
        FragmentTransaction fragmentTransaction;
        switch (fragmentType) {

            case HOME_TICKETS:
                // Only the ticket list sets this true, so onBackPressed looks for the drawer only
                // there.
                isDrawerFragment = true; // this is true due to here drawerLayout present
                enableFooterIcon(HOME_TICKETS);
                fragment = new TicketListFragment();
                fragment.setArguments(bundle);
                fragmentTransaction = context.getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.sdk_fragment_container, fragment, "dashBoardFragment").disallowAddToBackStack().commitAllowingStateLoss();
                break;


            case BUCKET:
                isDrawerFragment = false;
                enableFooterIcon(BUCKET);
                fragment = new BucketsFragment();
                fragmentTransaction = context.getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.sdk_fragment_container, fragment, "bucketFragment").disallowAddToBackStack().commitAllowingStateLoss();
                break;

            case TIMESHEET:
                isDrawerFragment = false;
                enableFooterIcon(TIMESHEET);
                // The timesheet fragment receives the role directly through its constructor
                // instead of arguments.
                fragment = new GlobalTimesheetFragment(userRoleId);
                fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.sdk_fragment_container, fragment, "globalTimesheetFragment").disallowAddToBackStack().commitAllowingStateLoss();
                break;

            case PROFILE:
                isDrawerFragment = false;
                enableFooterIcon(PROFILE);
                // The profile fragment receives this activity through its constructor.
                fragment = new UserProfileFragment(context);
                fragmentTransaction = context.getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.sdk_fragment_container, fragment, "profileFragment").disallowAddToBackStack().commitAllowingStateLoss();
                break;

            case APPROVAL:
                isDrawerFragment = false;
                enableFooterIcon(APPROVAL);
                fragment = new ApprovalListFragment(userRoleId);
                fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.sdk_fragment_container, fragment, "approvalListFragment").disallowAddToBackStack().commitAllowingStateLoss();
                break;
            // No fragment is shown for OTHERS; the activity simply finishes.
            case OTHERS:
                isDrawerFragment = false;
                Log.e(TAG, "showFragment: All fragments are disabled, hence finishing activity");

                finish();
                break;
        }
    }

    /**
     * Handles the result codes returned by started activities.
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "onActivityResult: Home Activity Running ResultCode : " + resultCode + " , requestCode : " + requestCode);

        // The log in this branch ties 497 to an expired auth token; the code is passed up
        // unchanged.
        if (resultCode == 497) {
            context.setResult(497);
            context.finish();
            Log.e(TAG, "onActivityResult: reLogin Process needed  , AuthToken Time Expired");

        } else if (resultCode == CommonCodes.REQUESTCODE_ACTIVITY_LOGIN) {
            context.setResult(CommonCodes.REQUESTCODE_ACTIVITY_LOGIN);
            context.finish();

        } else if (resultCode == 5004) {
            Log.i(TAG, "onActivityResult: activity login successfully..");
            // Without data, the previous bundle is kept, so an old ADFS code could still be read
            // by getUserDetails.
            if (data != null) {
                bundle = new Bundle();
                bundle.putString("ADFS_Authentication_Code", data.getStringExtra("ADFS_Authentication_Code"));
            }
            // Nulling the four cached objects makes each "is null" check true, which forces fresh
            // fetches in the chain.
            BeldabexCore.setPlanDetails(null);
            BeldabexCore.setThemeDetails(null);
            BeldabexCore.setUserProfile(null);
            BeldabexCore.setFeaturesDetails(null);
            // Field ticket values are cleared together with the cache, before initView reloads.
            com.beldabex.android.core.util.CommonUtils.setFieldTicketValues(context, null, null, "");
            initView();
        } else if (resultCode == 5002) {
            context.setResult(5002);
            context.finish();
        } else if (resultCode == CommonCodes.RESULTCODE_ACCOUNT_SWITCHED_SUCCESS) {
            context.setResult(CommonCodes.RESULTCODE_ACCOUNT_SWITCHED_SUCCESS);
            Log.i(TAG, "onActivityResult: account switched successfully , resultCode : 1101");
            context.finish();
        }else if (resultCode == CommonCodes.RESULTCODE_LOGOUT_CURRENT_TENANT_SUCCESS) {
            context.setResult(CommonCodes.RESULTCODE_LOGOUT_CURRENT_TENANT_SUCCESS);
            Log.i(TAG, "onActivityResult: logout current tenant successfully , resultCode : 5010");
            context.finish();
        } else {
            Log.i(TAG, "onActivityResult: result Code unExpected : ResultCode >> " + resultCode + " , requestCode >> " + requestCode);
        }
    }

    @Override
    public void onBackPressed() {
        Log.i(TAG, "onBackPressed: coachMark is not started");
        if (isDrawerFragment) {
            Log.i(TAG, "onBackPressed: is Drawer layout fragment");
            // The drawer is looked up each time rather than held in a field, and only on the
            // ticket list path.
            DrawerLayout drawer = findViewById(R.id.drawer_layout);
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                Log.i(TAG, "onBackPressed: drawer is open now force to close requested");
                drawer.closeDrawer(GravityCompat.START);
                return;
            } else if (drawer.isDrawerOpen(GravityCompat.END)) {
                Log.i(TAG, "onBackPressed: drawer is open now force to close requested");
                drawer.closeDrawer(GravityCompat.END);
                return;
            } else {
                Log.i(TAG, "onBackPressed: drawer already is close");
            }
        } else {
            Log.i(TAG, "onBackPressed: is not Drawer layout fragment");
        }

        context.setResult(5006);
        context.finish();
    }

    /**
     * Reloads the home screen after an account switch or a login.
     *
     * @param accountSwitchedCode
     * @param positiveBtnTxt
     * @param bundle
     */

    @Override
    public void setAccountSwitched(int accountSwitchedCode, String positiveBtnTxt, Bundle bundle) {
        Log.i(TAG, "setAccountSwitched: method called : switchedCode >> " + accountSwitchedCode);
        if (accountSwitchedCode == CommonCodes.RESULTCODE_ACCOUNT_SWITCHED_SUCCESS || accountSwitchedCode == 5004) {
            Log.i(TAG, "setAccountSwitched: account switched successfully ( or )login successfully..");
            com.beldabex.android.core.util.CommonUtils.setBeldabexBucketTicketCount(0, context);
            // Replacing the field means getUserDetails sees the new bundle when it checks for an
            // ADFS code.
            this.bundle = bundle;
            initView();
        }
    }
}
