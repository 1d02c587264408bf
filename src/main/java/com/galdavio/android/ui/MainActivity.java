package com.galdavio.android.ui;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.tenant.db.NotificationDbHelper;
import app.tenant.db.TenantDatabase;
import app.notification.list.NotificationListFragment;
import app.notification.list.ProfileFragment;
import app.model.TenantNotifiItem;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.Result;
import com.beldabex.android.core.dbController.TenantDbHelper;
import com.beldabex.android.core.dbController.UserDetailsDbHelper;
import com.beldabex.android.core.exceptions.BeldabexException;
import com.beldabex.android.core.interfaces.AccountSwitchedListener;
import com.beldabex.android.core.interfaces.Callback;
import com.beldabex.android.core.model.BeldabexProperties;
import com.beldabex.android.core.model.FeaturesDetails;
import com.beldabex.android.core.model.PlanDetails;
import com.beldabex.android.core.model.TenantItem;
import com.beldabex.android.core.model.ThemeDetails;
import com.beldabex.android.core.model.UserProfile;
import com.beldabex.android.core.util.AccountSwitchHelper;
import com.beldabex.android.core.util.CommonCodes;
import com.beldabex.android.ui.BeldabexUi;
import com.beldabex.android.ui.fragment.BucketsFragment;
import com.beldabex.android.ui.fragment.GlobalTimesheetFragment;
import com.beldabex.android.ui.fragment.TicketListFragment;
import com.beldabex.android.ui.util.CommonUtils;
import com.beldabex.android.ui.util.Constants;
import com.galdavio.android.R;
import com.galdavio.android.utils.NotificationPrefs;
import com.galdavio.android.utils.NotificationsService;
import com.google.firebase.FirebaseApp;

import java.util.List;

public class MainActivity extends AppCompatActivity implements AccountSwitchedListener {

    private String pendingTenantUrl = "";
    private final String logTag = MainActivity.class.getSimpleName();
    private MainActivity activity = MainActivity.this;
    private String tenantUrl = "";
    private Handler handler = new Handler();
    private Bundle loginBundle = new Bundle();
    private ImageView ticketsIcon, bucketIcon, profileIcon, notificationIcon, timesheetIcon;
    private FrameLayout bucketLayout;
    private LinearLayout ticketsLayout, timesheetLayout, notificationLayout, profileLayout;
    private Integer resultCode = null;
    private NotificationDbHelper notificationDbHelper;
    private NotificationManagerCompat notificationManager;
    private TextView notificationCountView, bucketCountView;
    private ThemeDetails themeDetails;
    private UserProfile userProfile;
    private TenantDbHelper tenantDbHelper;
    private UserDetailsDbHelper userDetailsDbHelper;
    private boolean timesheetEnabled = false, ticketApprovalEnabled = false;
    private TenantDatabase tenantNotificationDbHelper;
    private int unreadCount = 0, userRoleId;
    private boolean drawerFragmentShown = false;
    private ProgressBar progressBar;
    private NotificationsService notificationsService;
    private Intent notificationServiceIntent;

    private BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String message = intent.getStringExtra("message");
            Log.i(logTag, "onReceive: message >> " + message);

            if (NotificationPrefs.isAppInForeground(context)) {
                try {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (NotificationPrefs.getInstance().getTenantId(context) != null &&
                                    NotificationPrefs.getInstance().getUserId(context) != 0)
                                updateUnreadCount();
                        }
                    }, 300);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private void handleNotificationIntent() {
        Bundle extraBundle = new Bundle();
        extraBundle = getIntent().getBundleExtra("bundle");
        if (NotificationPrefs.getInstance().isNotificationReceived(activity)) {
            Log.i(logTag, "enableFooterIconVisibility: isNotification received.");
            if (extraBundle != null) {
                Log.i(logTag, "enableFooterIconVisibility: bundle is not null");
                NotificationPrefs.getInstance().setNotificationReceived(activity, false);
                int tenantId = Integer.parseInt(extraBundle.getString("tenant_id"));
                int roleId = extraBundle.getInt("roleId");
                int ticketId = extraBundle.getInt("ticket_id");
                Log.i(logTag, "enableFooterIconVisibility: tenantId >> " + tenantId +
                        " , roleId >> " + roleId + " , ticketId >> " + ticketId);

                if (!themeDetails.getTenantId().equals(tenantId) || !CommonUtils.isAuthorisedRoleId(roleId)) {
                    Log.i(logTag, "enableFooterIconVisibility: no , its not current tenant notification");
                    String tenantName = tenantDbHelper.getTenantName(null, tenantId);
                    if (!CommonUtils.checkIsEmpty(tenantName)) {
                        Log.i(logTag, "enableFooterIconVisibility: tenantName is not null in tenantDB , tenantName >> " + tenantName);
                        CommonUtils.displayDialog("Switch to workspace " + tenantName + " to view this notification", activity);
                    } else {
                        Log.i(logTag, "enableFooterIconVisibility: tenantName null is tenantDB");
                        tenantName = userDetailsDbHelper.getTenantName(null, tenantId);

                        if (tenantName == null) {
                            CommonUtils.displayDialog("Its not current tenant notification , \n switch workspace to view this notification"
                                    , activity);
                            Log.i(logTag, "enableFooterIconVisibility: tenantName is null in userDetails DB");
                        } else {
                            Log.i(logTag, "enableFooterIconVisibility:tenantName is not null in userDetails DB , tenantName >> " + tenantName);
                            CommonUtils.displayDialog("Switch to workspace " + tenantName + " to view this notification", activity);
                        }
                    }
                } else {
                    Log.i(logTag, "enableFooterIconVisibility: yes its current tenant notification");
                    Log.i(logTag, "enableFooterIconVisibility: bundle value : requestId >> " + extraBundle.getInt("ticket_id") + " , roleId >> " + extraBundle.getInt("roleId"));
                    extraBundle.putInt("ticket_id", ticketId);
                    extraBundle.putInt("roleId", roleId);
                    extraBundle.putInt("tenant_id", tenantId);
                    showFragment(5, extraBundle);
                    return;
                }
            } else {
                NotificationPrefs.getInstance().setNotificationReceived(activity, false);
                Log.i(logTag, "enableFooterIconVisibility: passed bundle value is null/empty");
            }
        } else
            Log.i(logTag, "enableFooterIconVisibility: isNotification not received");
        showDefaultFragment();
    }

    private void updateUnreadCount() {
        if (themeDetails != null && userProfile != null) {
            unreadCount = notificationDbHelper.getNotificationCount(String.valueOf(themeDetails.getTenantId()), userProfile.getUserId(), false);
            Log.i(logTag, "populateView: unRead Count >> " + unreadCount);
            if (unreadCount > 0) {
                NotificationPrefs.getInstance().setBadge(unreadCount, activity);
                notificationCountView.setVisibility(View.VISIBLE);
                notificationCountView.setText(unreadCount <= 99 ?
                        "" + unreadCount : "99+");
            } else {
                notificationCountView.setVisibility(View.GONE);
                NotificationPrefs.getInstance().setBadge(0, activity);
            }
        } else Log.i(logTag, "getUnreadedNotifi: user and theme details is null");
    }

    private void handleInitError(int errorCode) {
        Log.e(logTag, "initialLoadFrmt: errorCode >>" + errorCode);

        notificationLayout.setVisibility(View.GONE);
        ticketsLayout.setVisibility(View.GONE);
        bucketLayout.setVisibility(View.GONE);
        profileIcon.setVisibility(View.VISIBLE);
        profileLayout.setVisibility(View.VISIBLE);
        // hide progressBar when error occurs..
        progressBar.setVisibility(View.GONE);

        TenantNotifiItem tenantNotifiItem = new TenantNotifiItem();
        tenantNotifiItem.setTenantUrl(BeldabexCore.getTenantUrl());
        tenantNotifiItem.setTenantName("");
        tenantNotifiItem.setTenantId(0);
        tenantNotifiItem.setUserId(0);
        NotificationPrefs.getInstance().addTenantNotification(activity, tenantNotifiItem);

        if (!BeldabexCore.isThemeDetailsNull() && !BeldabexCore.isUserProfileNull()) {
            resultCode = NotificationPrefs.getInstance().registerWithBeldabex(activity);
        }

        Log.i(logTag, "initView: nimbraRegistration method resultCode >> " + resultCode);

        if (resultCode != null && resultCode == 497) {
            setResult(497);
            finish();
            return;
        }

        if (BeldabexCore.getAuthToken() != null &&
                !CommonUtils.checkIsEmpty(BeldabexCore.getAuthToken().getAccessToken())) {
            showFragment(4, null);
        } else {
            // fetch auth token failed , so exit the activity
            setResult(CommonCodes.REQUESTCODE_ACTIVITY_TENANT);
            finish();
        }
    }

    private boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                Log.i ("Service status", "Running");
                return true;
            }
        }
        Log.i ("Service status", "Not running");
        return false;
    }

    private void onTimesheetClicked(View v) {
        Log.i(logTag, "populateView: timesheet option clicked..");
        showFragment(3, null);
    }

    private void showFragment(int fragId, Bundle bundle) {
        Fragment fragment;
        FragmentTransaction fragmentTransaction;
        String fragTag = "profileFragment";

        switch (fragId) {
            case 1:
                drawerFragmentShown = true;
                enableFooterIcon(1);
                fragment = new TicketListFragment();
                fragment.setArguments(bundle);
                fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragTag = "mytickets";
                break;
            case 2:
                drawerFragmentShown = false;
                enableFooterIcon(2);
                fragment = new BucketsFragment();
                fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
                fragTag = "bucketFragment";
                break;
            case 3:
                drawerFragmentShown = false;
                enableFooterIcon(3);
                fragment = new GlobalTimesheetFragment(userRoleId);
                fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragTag = "globalTimesheetFragment";
                break;
            case 4:
                drawerFragmentShown = false;
                enableFooterIcon(4);
                fragment = new ProfileFragment(activity);
                fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
                break;
            case 5:
                drawerFragmentShown = false;
                Log.i(logTag, "showFragment: initial load in notification fragment");
                enableFooterIcon(5);
                fragment = new NotificationListFragment(ticketApprovalEnabled, userRoleId);
                fragment.setArguments(bundle);
                fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
                break;
            case 6 :
                drawerFragmentShown = false;
                Log.e(logTag, "showFragment: All fragments are disabled, hence finishing activiy");
                finish();
                return;
            default:
                return;
        }
        fragmentTransaction.replace(R.id.sdk_fragment_container, fragment, fragTag).disallowAddToBackStack().commitAllowingStateLoss();

    }

    private void showDefaultFragment() {
        int fragId;
        Bundle bundle = new Bundle();

        if(BeldabexUi.isTicketsListEnabled()) {
            bundle.putInt("roleId", userRoleId);
            fragId = 1;
        } else {
            if (userRoleId != Constants.ROLE_USER && userRoleId != Constants.ROLE_MANAGER &&
                    BeldabexUi.isBucketTicketsEnabled()) {

                fragId = 2;
                if (themeDetails.getIsPickTicket()) {
                    bundle = null;
                } else if(BeldabexUi.isUserProfileEnabled()) {
                    fragId = 4;
                } else {
                    fragId = 5;
                    bundle = null;
                }
            } else {
                if (BeldabexUi.isUserProfileEnabled()) fragId = 4;
                else if (timesheetEnabled) fragId = 3;
                else fragId = 5;
                bundle = null;
            }
        }
        showFragment(fragId, bundle);
    }

    private void enableFooterIcon(int fragId) {

        ImageView enableFragView;

        ticketsIcon.setImageResource(R.drawable.ic_ticket_outline);
        bucketIcon.setImageResource(R.mipmap.ticket_bucket);
        profileIcon.setImageResource(R.drawable.ic_settings_outline);
        notificationIcon.setImageResource(R.drawable.notification_icon_1);
        timesheetIcon.setImageResource(R.drawable.ic_timesheet_outline);

        ticketsIcon.setColorFilter(ContextCompat.getColor(activity, R.color.footer_default), PorterDuff.Mode.SRC_IN);
        bucketIcon.setColorFilter(ContextCompat.getColor(activity, R.color.footer_default), PorterDuff.Mode.SRC_IN);
        profileIcon.setColorFilter(ContextCompat.getColor(activity, R.color.footer_default), PorterDuff.Mode.SRC_IN);
        notificationIcon.setColorFilter(ContextCompat.getColor(activity, R.color.footer_default), PorterDuff.Mode.SRC_IN);
        timesheetIcon.setColorFilter(ContextCompat.getColor(activity, R.color.footer_default), PorterDuff.Mode.SRC_IN);

        switch (fragId) {
            case 1:
                ticketsIcon.setImageResource(R.drawable.ic_ticket_filled);
                enableFragView = ticketsIcon;
                break;
            case 2:
                bucketIcon.setImageResource(R.mipmap.ticket_bucket_hover);
                enableFragView = bucketIcon;
                break;
            case 3:
                timesheetIcon.setImageResource(R.drawable.ic_timesheet_filled);
                enableFragView = timesheetIcon;
                break;
            case 4:
                profileIcon.setImageResource(R.drawable.ic_settings_filled);
                enableFragView = profileIcon;
                break;
            case 5:
                notificationIcon.setImageResource(R.drawable.notification_icon_2);
                enableFragView = notificationIcon;
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + fragId);
        }

        enableFragView.setColorFilter(ContextCompat.getColor(activity, R.color.beldabex_colorPrimary), PorterDuff.Mode.SRC_IN);

    }

    private void fetchFeaturesDetails() {
        Log.i(logTag, "fetchFeaturesDetails: method called..");

        if(BeldabexCore.isFeatureDetailsNull()) {
            progressBar.setVisibility(View.VISIBLE);
            BeldabexCore.getInstance().getTicketService().fetchFeaturesList(false, activity, new Callback<FeaturesDetails>() {
                @Override
                public void onFailed(BeldabexException error) {
                    progressBar.setVisibility(View.GONE);
                    if (error.getErrorCode() == 497) {
                        setResult(error.getErrorCode());
                        finish();
                    } else {
                        Log.i(logTag, "onFailed: fetch features details failed : msg >> " + error.getMessage() +
                                " , code >> " + error.getErrorCode());
                        handleInitError(error.getErrorCode());
                    }
                }

                @Override
                public void onSuccess(Result<FeaturesDetails> result) {
                    progressBar.setVisibility(View.GONE);

                    if (result != null && result.data != null) {
                        BeldabexCore.setFeaturesDetails(result.data);
                        ticketApprovalEnabled = (ticketApprovalEnabled) ?
                                (result.data.getApprovalRequestFeature() != null && result.data.getApprovalRequestFeature().isEnabled()) : false;
                        timesheetEnabled = (userRoleId != Constants.ROLE_MANAGER) ? (
                                result.data.getTimesheetFeatures() != null && result.data.getTimesheetFeatures().isEnabled()
                        ) : false;

                        Log.i(logTag, "onSuccess: features details is not null : isTimesheetEnabled >> " + timesheetEnabled);
                        populateView(userRoleId);
                    } else {
                        Log.i(logTag, "onSuccess: feature details is null , remote config timeout..");
                        handleInitError(0);
                    }

                }
            });
        } else {
            Log.i(logTag, "fetchFeaturesDetails: features details is not null..");
            FeaturesDetails featuresDetails = BeldabexCore.getFeaturesDetails();
            ticketApprovalEnabled = (ticketApprovalEnabled) ?
                    (featuresDetails.getApprovalRequestFeature() != null && featuresDetails.getApprovalRequestFeature().isEnabled()) : false;
            timesheetEnabled = (userRoleId != Constants.ROLE_MANAGER) ? (
                    featuresDetails.getTimesheetFeatures() != null && featuresDetails.getTimesheetFeatures().isEnabled()
            ) : false;

            Log.i(logTag, "fetchFeaturesDetails: isTimesheetEnabled >> " + timesheetEnabled);
            populateView(userRoleId);
        }
    }

    private void getPlanDetails() {
        if (BeldabexCore.isPlanDetailsNull()) {
            Log.i(logTag, "getPlanDetails: plan details is null");
            progressBar.setVisibility(View.VISIBLE);
            BeldabexCore.getInstance().getTicketService().getPlanDetails(activity, new Callback<PlanDetails>() {
                @Override
                public void onFailed(BeldabexException error) {
                    progressBar.setVisibility(View.GONE);
                    if (error.getErrorCode() == 497) {
                        activity.setResult(497);
                        activity.finish();
                    } else {
                        Log.e(logTag, "onFailed: plan details fetch failed : " + error.getMessage());
                        handleInitError(error.getErrorCode());
                    }
                }

                @Override
                public void onSuccess(Result<PlanDetails> result) {
                    progressBar.setVisibility(View.GONE);
                    if (result != null && result.data != null) {
                        BeldabexCore.setPlanDetails(result.data);
                        ticketApprovalEnabled = result.data.isTicketApproval();
                        Log.i(logTag, "onSuccess: plan details fetch successfully..");
                        fetchFeaturesDetails();
                    } else {
                        Log.i(logTag, "onSuccess: plan details fetch failed , server not Response.. ");
                        handleInitError(0);
                    }
                }
            });
        } else {
            Log.i(logTag, "getPlanDetails: plan not null , isSla >> " + BeldabexCore.getPlanDetails().getIsSla());
            ticketApprovalEnabled = BeldabexCore.getPlanDetails().isTicketApproval();
            fetchFeaturesDetails();
        }
    }

    private void getThemeDetails() throws BeldabexException {
        if (BeldabexCore.isThemeDetailsNull()) {
            progressBar.setVisibility(View.VISIBLE);
            BeldabexCore.getInstance().getUserProfileService().fetchThemeDetails(activity, new Callback<ThemeDetails>() {
                @Override
                public void onFailed(BeldabexException error) {
                    progressBar.setVisibility(View.GONE);
                    if (error.getErrorCode() == 497) {
                        activity.setResult(497);
                        activity.finish();
                    } else {
                        Log.e(logTag, "onFailed: theme details fetch failed : " + error.getMessage());
                        handleInitError(error.getErrorCode());
                    }
                }

                @Override
                public void onSuccess(Result<ThemeDetails> result) {
                    progressBar.setVisibility(View.GONE);
                    if (result != null && result.data != null) {
                        Log.i(logTag, "onSuccess: theme details is not null" + result.data);
                        BeldabexCore.setThemeDetails(result.data);
                        themeDetails = result.data;
                        getPlanDetails();
                    } else {
                        Log.i(logTag, "onSuccess: theme details is null");
                        handleInitError(0);
                    }
                }
            });
        } else {
            themeDetails = BeldabexCore.getThemeDetails();
            getPlanDetails();
        }
    }

    private void initView() {

        progressBar = findViewById(R.id.main_progressBar);
        ticketsIcon = findViewById(R.id.sdk_tickets);
        ticketsLayout = findViewById(R.id.sdk_tickets_layout);
        profileIcon = findViewById(R.id.sdk_profile);
        profileLayout = findViewById(R.id.sdk_profilelayout);
        bucketIcon = findViewById(R.id.sdk_bucket);
        bucketCountView = findViewById(R.id.sdk_bucket_count);
        bucketLayout = findViewById(R.id.sdk_bucket_layout);
        notificationLayout = findViewById(R.id.sdk_notifilayout);
        timesheetLayout = findViewById(R.id.sdk_timesheetLayout);
        timesheetIcon = findViewById(R.id.sdk_timesheet);
        notificationIcon = findViewById(R.id.sdk_notification);
        notificationDbHelper = new NotificationDbHelper(activity);
        tenantDbHelper = new TenantDbHelper(activity);
        userDetailsDbHelper = new UserDetailsDbHelper(activity);
        tenantNotificationDbHelper = new TenantDatabase(activity);
        notificationCountView = (TextView) findViewById(R.id.sdk_footer_layout).findViewById(R.id.notifi_CountTxtv);

        Log.i(logTag, "initView: nimbra bucket ticket count >> " + com.beldabex.android.core.util.CommonUtils
                .getBeldabexBucketTicketCount(activity));

        if (com.beldabex.android.core.util.CommonUtils.getBeldabexBucketTicketCount(activity) > 0) {
            bucketCountView.setText((com.beldabex.android.core.util.CommonUtils.getBeldabexBucketTicketCount(activity)) <= 99 ?
                    String.valueOf(com.beldabex.android.core.util.CommonUtils.getBeldabexBucketTicketCount(activity)) : "99+"
            );
            bucketCountView.setVisibility(View.VISIBLE);
        } else bucketCountView.setVisibility(View.GONE);

        if (notificationManager == null) notificationManager = NotificationManagerCompat.from(activity);

        // Init Firebase
        FirebaseApp.initializeApp(activity);

        try {
            getUserDetails();
        } catch (BeldabexException ex) {
            ex.printStackTrace();
            handleInitError(ex.getErrorCode());
        }
    }

    private void initBeldabex(String tenantUrl) {
        BeldabexProperties beldabexProperties = new BeldabexProperties();
        beldabexProperties.setTenantUrl(tenantUrl);
        beldabexProperties.setAppKey(getString(R.string.APP_KEY));
        beldabexProperties.setAppSecret(getString(R.string.APP_SECRET));
        BeldabexCore.init(activity, beldabexProperties);
    }

    public void getUserDetails() throws BeldabexException {
        //Checking The user profile is Null Or not
        if (BeldabexCore.isUserProfileNull()) {
            progressBar.setVisibility(View.VISIBLE);

            Log.i(logTag, "init: UserProfileDetails is Null");
            BeldabexCore.getInstance().getUserProfileService().fetchProfile(activity, new Callback<UserProfile>() {

                @Override
                public void onFailed(BeldabexException error) {
                    progressBar.setVisibility(View.GONE);
                    if(error.getErrorCode() == 497){
                        activity.setResult(497);
                        activity.finish();
                    } else {
                        Log.e(logTag, "onFailed: Error Occured :" + error.getMessage());
                        handleInitError(error.getErrorCode());
                    }
                }


                @Override
                public void onSuccess(Result<UserProfile> result) {
                    progressBar.setVisibility(View.GONE);
                    if (result != null && result.data != null) {
                        Log.i(logTag, "onSuccess: Details is Not Null");

                        BeldabexCore.setUserProfile(result.data);

                        if (loginBundle != null && !CommonUtils.checkIsEmpty(loginBundle.getString("ADFS_Authentication_Code", ""))) {
                            Log.i(logTag, "onSuccess: bundle value is not null");
                            CommonUtils.getSharedPreferencesEditor(activity)
                                    .remove(result.data.getEmail() + " userPassword")
                                    .apply();
                        } else Log.i(logTag, "onSuccess: main activity bundle value is null..");
                        userProfile = result.data;
                        userRoleId = result.data.getRoleId();

                        NotificationPrefs.getInstance().setUserId(activity, result.data.getUserId());
                        Log.i(logTag, "onSuccess: userRoleId =>" + userRoleId + " , userId : " + userProfile.getUserId());

                        getThemeDetails();
                    } else {
                        Log.i(logTag, "onSuccess: UserProfileDetails is Null");
                        handleInitError(0);
                    }
                }
            });

        } else {
            Log.i(logTag, "init: UserProfilrDetails Is Not Null");
            userProfile = BeldabexCore.getUserProfile();
            userRoleId = BeldabexCore.getUserProfile().getRoleId();

            NotificationPrefs.getInstance().setUserId(activity, userProfile.getUserId());

            Log.i(logTag, "init: userRoleId ==>" + userRoleId + " , userId : " + userProfile.getUserId());

            getThemeDetails();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.i(logTag, "onActivityResult: Main Activity Running ResultCode : "
                + resultCode + " , requestCode : " + requestCode);

        if (resultCode == 497) {
            Log.i(logTag, "onActivityResult: auth token time expired");
            activity.setResult(497);
        }else if (resultCode == 5002) {
            Log.i(logTag, "onActivityResult: user logout");
            activity.setResult(5002);
        } else if (resultCode == CommonCodes.REQUESTCODE_ACTIVITY_LOGIN) {
            activity.setResult(CommonCodes.REQUESTCODE_ACTIVITY_LOGIN);
        } else if (resultCode == 5005) {
            Log.i(logTag, "onActivityResult: login failed..");
            initBeldabex(tenantUrl);
            return;
        }else if (resultCode == 5004) {
            Log.i(logTag, "onActivityResult: activity login successfully..");
            BeldabexCore.setPlanDetails(null);
            BeldabexCore.setThemeDetails(null);
            BeldabexCore.setUserProfile(null);
            BeldabexCore.setFeaturesDetails(null);

            if(data != null) {
                loginBundle = new Bundle();
                loginBundle.putString("ADFS_Authentication_Code", data.getStringExtra("ADFS_Authentication_Code"));
            }
            NotificationPrefs.getInstance().clearNotifications(activity);
            // The screen reloads once, through setAccountSwitched: the account screen that opened
            // the login passes this result on to it.
            return;
        } else if(resultCode == CommonCodes.RESULTCODE_ACCOUNT_SWITCHED_SUCCESS){
            Log.i(logTag, "onActivityResult: account switched successfully , resultCode : 1101");
            activity.setResult(CommonCodes.RESULTCODE_ACCOUNT_SWITCHED_SUCCESS);
        } else if(resultCode == CommonCodes.RESULTCODE_LOGOUT_CURRENT_TENANT_SUCCESS){
            activity.setResult(CommonCodes.RESULTCODE_LOGOUT_CURRENT_TENANT_SUCCESS);
            Log.i(logTag, "onActivityResult: logout current tenant successfully , resultCode : 5010");
        } else {
            Log.i(logTag, "onActivityResult: result Code unExpected : ResultCode >> " + resultCode +
                    " , requestCode >> " + requestCode);
            return;
        }
        activity.finish();
    }

    @Override
    public void onBackPressed() {
        Log.i(logTag, "onBackPressed: coachMark is not started");

        if (drawerFragmentShown) {
            Log.i(logTag, "onBackPressed: is Drawer layout fragment");

            DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
            if (drawerLayout.isDrawerOpen(Gravity.START)) {
                Log.i(logTag, "onBackPressed: drawer is open now force to close requested");
                drawerLayout.closeDrawers();
                return;
            } else if (drawerLayout.isDrawerOpen(Gravity.END)) {
                Log.i(logTag, "onBackPressed: drawer is open now force to close requested");
                drawerLayout.closeDrawer(Gravity.END);
                return;
            } else Log.i(logTag, "onBackPressed: drawer already is close");
        } else Log.i(logTag, "onBackPressed: is not Drawer layout fragment");
        activity.setResult(5006);
        activity.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sp_activity_main);

        Log.i(logTag, "onCreate: MainActivity is Running");

        tenantUrl = BeldabexCore.getTenantUrl();

        notificationsService = new NotificationsService();
        notificationServiceIntent = new Intent(this, notificationsService.getClass());

        if (!isServiceRunning(notificationsService.getClass()))
            startService(notificationServiceIntent);

        loginBundle = getIntent().getBundleExtra("bundle");
        // Registered once for the screen's life, before initView can finish it, and released at
        // destroy, so a covered home screen still keeps its unread count.
        ContextCompat.registerReceiver(this, messageReceiver, new IntentFilter("unique_name"), ContextCompat.RECEIVER_EXPORTED);
        initView();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(messageReceiver);
    }

    public void populateView(int roleId) {

        /*
         *
         * registration , saving user details(using account switch helper) ,
         * checking tickets, timesheet,  profile and bucket options visibility ,
         * notification icon visibility and on click  , and
         * notification unread count..
         *
         * */

        //Init Firebase

        FirebaseApp.initializeApp(activity);

        // notification registration
        resultCode = NotificationPrefs.getInstance().registerWithBeldabex(activity);

        Log.i(logTag, "initView: nimbraRegistration method resultCode >> " + resultCode);

        if (resultCode != null && resultCode == 497) {
            setResult(497);
            finish();
            return;
        }

        // Store Tenant Id
        String tenantId = String.valueOf(themeDetails.getTenantId());
        NotificationPrefs.getInstance().setTenantId(activity, tenantId);

        TenantItem tenantItem = new TenantItem();
        tenantItem.setTenantId(themeDetails.getTenantId());
        tenantItem.setTenantName(themeDetails.getName());
        tenantItem.setTenantUrl(BeldabexCore.getTenantUrl());
        tenantItem.setTenantActive(true);
        tenantItem.setAuthenticated(true);
        tenantDbHelper.updateTenantDetails(tenantItem);

        TenantNotifiItem tenantNotifiItem = new TenantNotifiItem();
        tenantNotifiItem.setTenantUrl(BeldabexCore.getTenantUrl());
        tenantNotifiItem.setTenantName(themeDetails.getName());
        tenantNotifiItem.setTenantId(themeDetails.getTenantId());
        tenantNotifiItem.setUserId(userProfile.getUserId());
        NotificationPrefs.getInstance().addTenantNotification(activity, tenantNotifiItem);

        List<TenantNotifiItem> itemList = tenantNotificationDbHelper.getAllTenants();
        Log.i(logTag, "populateView: count for tenantNotifi table >> " + itemList.size());

        for (int i = 0; i < itemList.size(); i++)
            Log.i(logTag, "populateView: i value >> " + i + " , items Details >> " + itemList.toString());

        //Account Switch Helper stores the user details in the local DB

        AccountSwitchHelper accountSwitchHelper = new AccountSwitchHelper(activity);
        accountSwitchHelper.storeUserDetailsDB(activity);

        notificationLayout.setVisibility(View.VISIBLE);


        if (timesheetEnabled) {
            timesheetLayout.setVisibility(View.VISIBLE);
            //Timesheet Onclick Listener
            Log.i(logTag, "populateView: timesheet option enabled..");
            timesheetIcon.setOnClickListener(this::onTimesheetClicked);
        } else {
            //Timesheet Setting is Disabled
            Log.e(logTag, getString(R.string.isTimesheet));
            timesheetLayout.setVisibility(View.GONE);
        }
        if (BeldabexUi.isTicketsListEnabled()) {
            ticketsLayout.setVisibility(View.VISIBLE);
            ticketsIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i(logTag, "onClick: Other Role Tickets Page is Enabled");
                    Bundle bundle = new Bundle();
                    bundle.putInt("roleId", roleId);
                    showFragment(1, bundle);
                }
            });
        } else {
            //Tickets list is Disabled
            Log.e(logTag, getResources().getString(R.string.isTickets));
            ticketsLayout.setVisibility(View.GONE);
        }

        if (BeldabexUi.isUserProfileEnabled()) {
            profileLayout.setVisibility(View.VISIBLE);
            profileIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.i(logTag, "onClick: User Profile Page is Enabled");
                    showFragment(4, null);
                }
            });
        } else {
            //User profile is Disabled
            Log.e(logTag, getResources().getString(R.string.isUserProfile));
            profileLayout.setVisibility(View.GONE);
        }

        if (themeDetails.getIsPickTicket() && BeldabexUi.isBucketTicketsEnabled()) {
            if (roleId != Constants.ROLE_USER && roleId != Constants.ROLE_MANAGER) {
                bucketLayout.setVisibility(View.VISIBLE);
                Log.i(logTag, "fragmentVisibility: isPick tickets is enabled");
                bucketIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.i(logTag, "onClick: Bucket Tickets Page is Enabled");
                        showFragment(2, null);
                    }
                });
            } else {
                bucketLayout.setVisibility(View.GONE);
                Log.e(logTag, "fragmentVisibility: BucketTickets is not Autherized for User And Manager");
            }
        } else {
            //Bucket tickets are Disabled
            bucketLayout.setVisibility(View.GONE);
            Log.e(logTag, getResources().getString(R.string.isBucketTickets) + " or " + getResources().getString(R.string.isPickTickets));
        }

        //Notification Icon Click Listener
        notificationIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFragment(5, null);
            }
        });

        if (themeDetails.getTenantId() != 0 && userProfile.getUserId() != 0)
            updateUnreadCount();

        handleNotificationIntent();
    }

    @Override
    public void setAccountSwitched(int switchedCode, String switchedTo, Bundle loginBundle) {
        Log.i(logTag, "setAccountSwitched: method called : switchedCode >> " + switchedCode);
        switch (switchedCode){

            case CommonCodes.RESULTCODE_ACCOUNT_SWITCHED_SUCCESS :
                Log.i(logTag, "setAccountSwitched: account switched successfully.");
                break;

            case 5004 :
                NotificationPrefs.getInstance().clearNotifications(activity);
                Log.i(logTag, "setAccountSwitched: login successfully..");
                this.loginBundle = loginBundle;
                break;

            default:
                return;
        }

        com.beldabex.android.core.util.CommonUtils.setBeldabexBucketTicketCount(0, activity);
        initView();
    }
}
