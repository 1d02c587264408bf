package com.beldabex.android.ui.activity;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.Result;
import com.beldabex.android.core.exceptions.BeldabexException;
import com.beldabex.android.core.exceptions.UnauthorisedException;
import com.beldabex.android.core.interfaces.Callback;
import com.beldabex.android.core.model.UserProfile;
import com.beldabex.android.ui.R;
import com.beldabex.android.ui.interfaces.AttachmentPickListener;
import com.beldabex.android.ui.interfaces.LoadCreateTicketData;

public class CreateTicketActivity extends AppCompatActivity implements LoadCreateTicketData, AttachmentPickListener {

    private static final String TAG = CreateTicketActivity.class.getSimpleName();
    private int roleId;
    private UserProfile userProfile;
    private CreateTicketActivity context = this;
    private static String CREATE_CHILD_TICKET = "Create Child Ticket";
    private ProgressBar progressbar;
    private Bundle bundle = new Bundle();
    private boolean isChildTkt = false;

    public void setToolBar() {
        Toolbar toolbar = findViewById(R.id.crt_tkt_toolbar);

        if (bundle != null && bundle.getString("ticket_id") != null) {
            toolbar.setTitle(CREATE_CHILD_TICKET);
        } else {
            toolbar.setTitle("Create Ticket");
        }

        // This runs after the bundle check, so the title shown depends only on isChildTkt.
        if (isChildTkt) {
            toolbar.setTitle(CREATE_CHILD_TICKET);
        } else {
            toolbar.setTitle("Create Ticket");
        }
        Drawable drawable = getResources().getDrawable(R.drawable.ic_close);

        // SRC_IN takes the tint colour and keeps the icon's own shape and alpha.
        drawable.setColorFilter(ContextCompat.getColor(context, R.color.toolbar_nvctn_icon_color), PorterDuff.Mode.SRC_IN);
        toolbar.setNavigationIcon(drawable);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.finish();
            }
        });
    }

    /**
     * Loads the user profile, then checks the role and moves on to getPlanDetails(). A cached
     * profile is used directly; otherwise it is fetched and the progress bar is shown until a
     * callback runs.
     */
    public void userProfile() throws BeldabexException {
        if (BeldabexCore.isUserProfileNull()) {
            progressbar.setVisibility(View.VISIBLE);
            Log.i(TAG, "checkUserDetails: Details is Null");

            BeldabexCore.getInstance().getUserProfileService().fetchProfile(context, new Callback<UserProfile>() {

                @Override
                public void onFailed(BeldabexException exception) {
                    progressbar.setVisibility(View.GONE);
                    // Error code 497 is set as this activity's result before finishing, so the
                    // caller can act on it.
                    if (exception.getErrorCode() == 497) {
                        context.setResult(497);
                        context.finish();
                    } else {
                        reloadView();
                        Log.e(TAG, "onFailed: UserDetails Fetch Failed : " + exception.getMessage());
                    }
                }

                @Override
                public void onSuccess(final Result<UserProfile> userProfileResult) {
                    progressbar.setVisibility(View.GONE);
                    if (userProfileResult != null) {
                        Log.i(TAG, "onSuccess: Details Is Not Null");
                        // Caching the profile in BeldabexCore means later calls take the synchronous
                        // branch below.
                        BeldabexCore.setUserProfile(userProfileResult.data);
                        userProfile = userProfileResult.data;

                        // Both branches write the same preference keys, so either path leaves them
                        // current.
                        com.beldabex.android.core.util.CommonUtils.getSharedPreferencesEditor(context).putInt("current_user_id", userProfile.getUserId()).apply();
                        com.beldabex.android.core.util.CommonUtils.getSharedPreferencesEditor(context).putLong("currentTimezoneOffset", userProfile.getTimezoneOfset()).apply();
                        roleId = userProfileResult.data.getRoleId();

                        // Roles 1 and 4 may not create child tickets
                        if (isChildTkt && (roleId == 1 || roleId == 4)) {
                            Log.i(TAG, "onSuccess: roleId : " + roleId);
                            context.finish();
                            // The screen is finished before the exception is thrown, so it closes
                            // and getPlanDetails() is never reached.
                            throw new UnauthorisedException("Unauthorised role in this operation");
                        } else {
                            getPlanDetails();
                        }
                    } else {
                        // A null result is handled like a failed fetch and the view is reloaded.
                        Log.i(TAG, "onSuccess: user Details is null");
                        reloadView();
                    }
                }
            });
        } else {
            userProfile = BeldabexCore.getUserProfile();
            com.beldabex.android.core.util.CommonUtils.getSharedPreferencesEditor(context).putInt("current_user_id", userProfile.getUserId()).apply();
            com.beldabex.android.core.util.CommonUtils.getSharedPreferencesEditor(context).putLong("currentTimezoneOffset", userProfile.getTimezoneOfset()).apply();
            roleId = BeldabexCore.getUserProfile().getRoleId();
            // Same role rule as the fetch path, but here it only finishes: nothing is thrown and
            // no result is set.
            if (isChildTkt && (roleId == 4 || roleId == 1)) {
                Log.e(TAG, "userProfile: Unauthorised role in this operation , roleId >> " + roleId);
                context.finish();
            } else {
                getPlanDetails();
            }
        }
    }
}
