/*
 * Shows the signed-in user's profile screen and runs its sign-out and account-switch flows.
 * Loading is one chain of asynchronous calls, each started from the previous callback: plan
 * details, feature details, basic profile, detailed profile, profile image, then
 * populateCategories, which sets view visibility and click handlers. Each step reuses a value
 * cached in BeldabexCore when there is one and caches what it fetches. In every loading callback,
 * error code 497 is set as the host activity's result and the activity finishes. Other failures
 * continue the chain, except a feature-details failure, which shows the reload layout. Sign-out
 * goes from a confirmation dialog to the sign-out service and then handleResponse; results of
 * started screens come back through onActivityResult and setAccountSwitched.
 */
package com.beldabex.android.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.Result;
import com.beldabex.android.core.exceptions.BeldabexException;
import com.beldabex.android.core.interfaces.AccountSwitchedListener;
import com.beldabex.android.core.interfaces.Callback;
import com.beldabex.android.core.model.BeldabexProperties;
import com.beldabex.android.core.model.DetailedUserProfile;
import com.beldabex.android.core.model.FeaturesDetails;
import com.beldabex.android.core.model.PlanDetails;
import com.beldabex.android.core.model.ResponseMessage;
import com.beldabex.android.core.model.UserProfile;
import com.beldabex.android.core.model.UserSignOutDetails;
import com.beldabex.android.core.util.AccountSwitchHelper;
import com.beldabex.android.core.util.CommonCodes;
import com.beldabex.android.ui.BeldabexUi;
import com.beldabex.android.ui.R;
import com.beldabex.android.ui.activity.AssetsActivity;
import com.beldabex.android.ui.activity.KbActivity;
import com.beldabex.android.ui.activity.LoginActivity;
import com.beldabex.android.ui.activity.ProfileUpdateActivity;
import com.beldabex.android.ui.activity.UpdatePasswordActivity;
import com.beldabex.android.ui.coachHelpers.customViews.BeldabexCoachMark;
import com.beldabex.android.ui.coachHelpers.model.Target;
import com.beldabex.android.ui.coachHelpers.shapes.Rectangle;
import com.beldabex.android.ui.util.CommonUtils;
import com.beldabex.android.ui.util.Constants;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.InputStream;
import java.util.ArrayList;

import okhttp3.ResponseBody;

@SuppressWarnings("ConstantConditions")
public class UserProfileFragment extends Fragment implements AccountSwitchedListener {
    /**
     * Intent extra keys that showEditProfileActivity uses to pass the cached profile to
     * ProfileUpdateActivity.
     */
    private static final String EMAIL = "email";
    private static final String FIRST_NAME = "firstName";
    private static final String NOTI_EMAIL = "notiEmail";
    private static final String PHONE = "phone";
    /**
     * logoff checks for these prefixes to decide whether to cut the tenant URL down to the part
     * after its last slash.
     */
    private static final String HTTP = "http://";
    private static final String HTTPS = "https://";
    private String TAG = UserProfileFragment.class.getSimpleName();
    /**
     * progressBar covers the page fetches and sign-out; ImgProgressBar covers only the
     * detailed-profile and image fetches.
     */
    private ProgressBar progressBar, ImgProgressBar;
    private RelativeLayout overAllLayout;
    private View rootView, reloadView;
    /**
     * currentUrl is read from BeldabexCore in inflatViews before any switch, so it can later
     * restore the current tenant; userImage holds the image reference from the detailed profile
     * that getUserImage passes to fetchProfileImage.
     */
    private String userImage, currentUrl = "";
    /**
     * Defaults shown when the package lookup fails; versionCode is a double, so a build code of 12
     * is shown as "Build 12.0".
     */
    private String versionName = " ";
    private double versionCode = 1;
    private DetailedUserProfile userProfiledetailed;
    private TextView userNameTxtView, emailTxtView, emptyView;
    private TextView versionNameTxt, versionCodeTxt;
    private CircleImageView profileImgView;
    /**
     * Set only by a successful getUserProfile; while it is null, the edit screen gets no extras
     * and logout goes straight to logoff(null).
     */
    private UserProfile userProfile;
    /**
     * Read by the logout dialog to decide whether to ask the agent about availability before
     * signing out.
     */
    private FeaturesDetails featuresDetails;
    private TextView switchAcctV, tntNametV;
    private View switchV;
    /**
     * Receives account-switch results; whether it is null changes how setAccountSwitched handles a
     * successful switch.
     */
    private AccountSwitchedListener listener;
    /**
     * Comes from plan details, or is false when that fetch fails or returns no data;
     * populateCategories shows the assets entry only if this and BeldabexUi.isAssetsEnabled() are
     * both true.
     */
    private boolean isAssetEnabled = false;

    /**
     * Result code that onActivityResult treats like 5001 by rerunning the whole loading chain.
     */
    public static final int USER_PROFILE_UPDATED = 20;
    private String email;

    /**
     * The system needs this no-argument constructor when it recreates the fragment; the listener
     * is then taken from the host in onCreateView.
     */
    public UserProfileFragment(){
    }

    /**
     * Used when the creator supplies the listener directly.
     */
    public UserProfileFragment(AccountSwitchedListener listener){
            this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_userprofile, container, false);
        Log.i(TAG, "onCreate: UserProfileFragment is Running");
        // A fragment the system recreated through the no-argument constructor takes its host as
        // the listener, as the host passed itself when it first created the fragment.
        if (listener == null && getActivity() instanceof AccountSwitchedListener) {
            listener = (AccountSwitchedListener) getActivity();
        }
        // Being offline only brings up a warning dialog, and loading still goes ahead; touch is
        // enabled so the dialog can be used.
        if (!CommonUtils.isNetworkAvailable(getActivity())) {
            CommonUtils.enableTouch(getActivity());
            CommonUtils.displayDialog("please check your internet connection", getActivity());
        }
        // Binds views and starts the loading chain before the root view is returned.
        inflatViews();
        Log.i(TAG, "onCreateView: reached");
        return rootView;
    }

    /**
     * Bound to the sign-out row in populateCategories; the dialog decides which logoff variant
     * runs.
     */
    private void onSignOutClick(View v) {
                    showLogoutDialog();
        }

     /**
      * Re-initializes BeldabexCore for the given tenant with the app key and secret from string
      * resources. It runs before the login screen opens for another tenant and to restore
      * currentUrl after a login fails or is backed out of.
      */
     private void beldabexPropertiesInit(String tenantUrl){
          BeldabexProperties beldabexProperties = new BeldabexProperties();
          beldabexProperties.setTenantUrl(tenantUrl);
          beldabexProperties.setAppKey(getString(R.string.APP_KEY));
          beldabexProperties.setAppSecret(getString(R.string.APP_SECRET));
          BeldabexCore.init(getActivity(), beldabexProperties);
      }

    /**
     * onActivityResult branches on the result code alone, so request code 4029 does not affect how
     * the returned result is handled.
     */
    private void onChangePasswordClick(View view) {
       startActivityForResult(new Intent(getActivity(), UpdatePasswordActivity.class), 4029);
    }

    /**
     * Tapping the tenant name, user name, email or profile image each opens the same edit screen.
     */
    private void onTenantNameClick(View view) {
      showEditProfileActivity();
    }

    private void onUserNameClick(View view) {
      showEditProfileActivity();
    }

    private void onEmailClick(View view) {
      showEditProfileActivity();
    }

    private void onProfileImageClick(View view) {
      showEditProfileActivity();
    }

        /**
         * Uses the features cached in BeldabexCore when present, otherwise fetches and caches them.
         * Either way the chain continues to getUserProfile. A null result or failure shows the
         * reload layout instead of continuing.
         */
        private void fetchFeaturesDetails() {
          // Clears empty and reload views that a previous failed pass may have left visible.
          emptyView.setVisibility(View.GONE);
          reloadView.setVisibility(View.GONE);
          if (BeldabexCore.isFeatureDetailsNull()) {
              Log.i(TAG, "checkFeaturesDetails: feature details is null..");
              progressBar.setVisibility(View.VISIBLE);
              BeldabexCore.getInstance().getTicketService().fetchFeaturesList(false, getActivity(), new Callback<FeaturesDetails>() {
                  @Override
                  public void onSuccess(Result<FeaturesDetails> result) {
                      progressBar.setVisibility(View.GONE);
                      if (result != null && result.data != null) {
                          Log.i(TAG, "onSuccess: user profile fragment , feature details is not null..");
                          // Caching the result means the next call, for example after a profile
                          // update, takes the cached branch and makes no request.
                          BeldabexCore.setFeaturesDetails(result.data);
                          featuresDetails = result.data;
                          getUserProfile();
                      } else {
                          Log.i(TAG, "onSuccess: feature details fetch failed , server not response..");
                          reloadLayout();
                      }
                  }
                  @Override
                  public void onFailed(BeldabexException e) {
                        progressBar.setVisibility(View.GONE);
                          // 497 ends the host activity with that code instead of showing the
                          // reload layout.
                          if (e.getErrorCode() == 497) {
                              getActivity().setResult(e.getErrorCode());
                              getActivity().finish();
                          } else {
                              Log.e(TAG, "onFailed: user profile fragment , fetch features details failed : msg >> " + e.getMessage() + " , code >> " + e.getErrorCode());
                              reloadLayout();
                          }
                  }
              });
          } else {
              Log.i(TAG, "checkFeaturesDetails: user profile fragment , #beldabex features details is not null..");
              featuresDetails = BeldabexCore.getFeaturesDetails();
              getUserProfile();
          }
      }

      /**
       * First step of the loading chain; it is called from inflatViews, the reload button and
       * onActivityResult. Touch is disabled only when a fetch is needed and is enabled again in
       * populateCategories, reloadLayout or the 497 branch.
       */
      private void getPlanDetails() {
              if (BeldabexCore.isPlanDetailsNull()) {
                  CommonUtils.disableTouch(getActivity());
               Log.e(TAG, "getPlanDetails: plan details is null");
                  progressBar.setVisibility(View.VISIBLE);
                  BeldabexCore.getInstance().getTicketService().getPlanDetails(getActivity(), new Callback<PlanDetails>() {
              @Override
              public void onSuccess(Result<PlanDetails> result) {
                  progressBar.setVisibility(View.GONE);
                  if (result != null && result.data != null) {
                      Log.i(TAG, "onSuccess: plan details is not null");
                      // Asset availability comes from the plan's assets flag.
                      isAssetEnabled = result.data.getAssets();
                      if (isAssetEnabled) {
                          Log.i(TAG, "onSuccess: Asset is Enabled");
                      } else {
                          Log.i(TAG, "onSuccess: Asset is Disabled");
                      }

                  } else {
                      Log.e(TAG, "onSuccess: requested plan details is null");
                          isAssetEnabled = false;
                          }
                          // The chain moves on to feature details whether or not the plan had
                          // data, so a missing plan only hides assets.
                          fetchFeaturesDetails();
                      }

                      @Override
                      public void onFailed(BeldabexException e) {
                          progressBar.setVisibility(View.GONE);
                          if (e.getErrorCode() == 497) {
                              CommonUtils.enableTouch(getActivity());
                              getActivity().setResult(497);
                              getActivity().finish();
                          } else {
                              Log.e(TAG, "onFailed: plan detaills fetch failed : " + e.getMessage());
                              // A failure other than 497 is treated like a plan without assets,
                              // and loading still continues.
                              isAssetEnabled = false;
                              fetchFeaturesDetails();
                          }
                      }
                  });
              } else {
                  // The cached plan skips the network call but still continues the chain.
                  isAssetEnabled = BeldabexCore.getPlanDetails().getAssets();
                  fetchFeaturesDetails();
                  Log.i(TAG, "getPlanDetails: plan details is not null");
              }
    }

    private void inflatViews() {
        // Captured once per view creation, before the user can switch tenant, so later restores go
        // back to the tenant this screen opened with.
        currentUrl = BeldabexCore.getTenantUrl();

        Log.i(TAG, "inflatViews: version Ui : -1 , versionName : ");
        Log.i(TAG, "inflatViews: version Core : -1 , versionName : ");

        PackageManager manager = getActivity().getPackageManager();
        try {
            // The app's own package is looked up; a NameNotFoundException leaves the default
            // version text in place.
            PackageInfo info = manager.getPackageInfo(getActivity().getPackageName(), PackageManager.GET_ACTIVITIES);
            versionName = info.versionName;
            // The integer build code is widened to a double here, which is why the label gets a
            // trailing ".0".
            versionCode = info.versionCode;
            Log.i(TAG, "inflatViews: package name : " + info.packageName +
                    "\n VersionName : " + info.versionName +
                    "\n versionCode : " + versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ImgProgressBar = rootView.findViewById(R.id.userImage_ProgressBar);
        progressBar = rootView.findViewById(R.id.userprofile_prgsbar);
        reloadView = rootView.findViewById(R.id.profilefrg_reloadView);
        userNameTxtView = rootView.findViewById(R.id.userName);
        emailTxtView = rootView.findViewById(R.id.user_mailId);
        profileImgView = rootView.findViewById(R.id.userImage);
        emptyView = rootView.findViewById(R.id.profilefrg_emptyView);
        overAllLayout = rootView.findViewById(R.id.userProfile_relativeLayout);
        switchAcctV = rootView.findViewById(R.id.switch_acct_textV);
        tntNametV = rootView.findViewById(R.id.tenant_name);
        switchV = rootView.findViewById(R.id.switch_view);
        versionNameTxt = rootView.findViewById(R.id.versionName);
        versionCodeTxt = rootView.findViewById(R.id.versionCode);
        versionNameTxt.setText("App Version -v"+versionName);
        versionCodeTxt.setText("Build "+versionCode);
        // The chain starts only after every view is bound, since its callbacks write to these
        // fields.
        getPlanDetails();
    }

    /**
     * Fetches the basic profile, caches it in BeldabexCore and fills the name and email texts.
     * Success, empty or not, and any failure other than 497 all continue to getUserDetails.
     */
    public void getUserProfile() throws BeldabexException {

        progressBar.setVisibility(View.VISIBLE);
        reloadView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        CommonUtils.disableTouch(getActivity());
       BeldabexCore.getInstance().getUserProfileService().fetchProfile(getActivity(), new Callback<UserProfile>() {
           @Override
           public void onSuccess(Result<UserProfile> result) {
               progressBar.setVisibility(View.GONE);
               // A null result leaves the texts as the layout set them and still moves on to the
               // detailed profile.
               if (result != null && result.data != null) {
                   Log.i(TAG, "onSuccess: ");
                   userProfile = result.data;
                   // User id and timezone offset are persisted before the profile is cached in
                   // BeldabexCore. Each uses its own editor and apply().
                   CommonUtils.getSharedPreferencesEditor(getActivity()).putInt("current_user_id", userProfile.getUserId()).apply();
                   CommonUtils.getSharedPreferencesEditor(getActivity()).putLong("currentTimezoneOffset", userProfile.getTimezoneOfset()).apply();

                   BeldabexCore.setUserProfile(userProfile);
                   email = userProfile.getEmail();
                   // A missing last name becomes an empty string, so first name "Ana" with no last
                   // name shows "Ana " and not "Ana null".
                   userNameTxtView.setText(userProfile.getFirstName() + " " + (userProfile.getLastName() == null ? "" : userProfile.getLastName()));
                   emailTxtView.setText(email);
               } else {
                   Log.i(TAG, "onSuccess: user details is null");
               }
                       getUserDetails();
           }
           @Override
           public void onFailed(BeldabexException e) {
               progressBar.setVisibility(View.GONE);
               if (e.getErrorCode() == 497) {
                   CommonUtils.enableTouch(getActivity());
                   getActivity().setResult(497);
                   getActivity().finish();
               } else {
                   // A profile failure does not stop the page; the detailed profile and the rest
                   // of the view still load.
                   getUserDetails();
                   Log.e(TAG, "onFailed: user profile fetch failed : " + e.getMessage());
                   e.printStackTrace();
               }
           }
       });
    }

    /**
     * Fetches the detailed profile only for its image reference; each outcome except 497 ends in
     * getUserImage or populateCategories.
     */
    private void getUserDetails() throws BeldabexException {
        ImgProgressBar.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        reloadView.setVisibility(View.GONE);
        CommonUtils.disableTouch(getActivity());
       BeldabexCore.getInstance().getUserProfileService().fetchDetailedProfile(getActivity(), new Callback<DetailedUserProfile>() {
           @Override
           public void onSuccess(Result<DetailedUserProfile> result) {

               Log.i(TAG, "onSuccess: user detailed profile fetch success");
               ImgProgressBar.setVisibility(View.GONE);
               if (result != null && result.data != null) {
                   Log.i(TAG, "onSuccess: details is not null" + result.data);
                   userProfiledetailed = result.data;
                   Log.i(TAG, "onSuccess:userProfiledetailed.getImage()= " + userProfiledetailed.getImage());
                   userImage = userProfiledetailed.getImage();
                   // Only a non-null image reference leads to an image download; otherwise the
                   // page is finished straight away.
                   if (userImage != null) {

                       getUserImage();
                   } else {
                       populateCategories();
                       Log.e(TAG, "onSuccess: userImage is null");
                   }
               } else {
                   populateCategories();
                   Log.i(TAG, "onSuccess: user details is null");
               }


           }

           @Override
           public void onFailed(BeldabexException e) {

               ImgProgressBar.setVisibility(View.GONE);
               if (e.getErrorCode() == 497) {
                   CommonUtils.enableTouch(getActivity());
                   getActivity().setResult(497);
                   getActivity().finish();
               } else {
                   Log.e(TAG, "onFailed: user detailed profile fetch failed : " + e.getMessage());
                   populateCategories();
                   e.printStackTrace();
               }
           }
       });
    }


    /**
     * Downloads the profile image as a raw response body, decodes it to a bitmap and shows it;
     * every outcome except 497 then calls populateCategories.
     */
    private void getUserImage() throws BeldabexException {
        ImgProgressBar.setVisibility(View.VISIBLE);
        CommonUtils.disableTouch(getActivity());
        BeldabexCore.getInstance().getUserProfileService().fetchProfileImage(getActivity(), userImage, new Callback<ResponseBody>() {
            @Override
            public void onSuccess(Result<ResponseBody> result) {
                Log.i(TAG, "onSuccess: user image fetch success");
                ImgProgressBar.setVisibility(View.GONE);
                if (result != null) {
                    Log.i(TAG, "onSuccess: user image is not null..");
                    InputStream inputStream = result.data.byteStream();
                    // The bitmap is decoded before the body is closed, because the stream reads
                    // from that body.
                    Bitmap thum = BitmapFactory.decodeStream(inputStream);
                    result.data.close();
                    // Bytes that do not decode give a null bitmap, and the layout's default image
                    // stays.
                    if(thum!=null){
                        Log.i(TAG, "onSuccess: Data Not Null");
                        // Scaled to exactly 50 by 50 pixels with filtering, whatever the source's
                        // size or aspect ratio.
                        Bitmap userImage = Bitmap.createScaledBitmap(thum, 50, 50, true);
                        profileImgView.setImageBitmap(userImage);
                    }
                    else{
                        Log.i(TAG, "onSuccess: User Image Is Null");
                    }
                } else {
                    Log.i(TAG, "onSuccess: user details is null");
                }
                // The page is finished whether or not a bitmap was shown.
                populateCategories();
            }

            @Override
            public void onFailed(BeldabexException e) {
                ImgProgressBar.setVisibility(View.GONE);
                if (e.getErrorCode() == 497) {
                    CommonUtils.enableTouch(getActivity());
                    getActivity().setResult(497);
                    getActivity().finish();
                } else {
                    populateCategories();
                    Log.e(TAG, "onFailed: user image fetch failed : " + e.getMessage());
                    e.printStackTrace();
                }

            }
        });
    }

        /**
         * Runs after the sign-out call on success or on any failure other than 497, and always
         * finishes the host activity. With account switching on, the helper logs out of the
         * current tenant and gives the result code; otherwise the stored tokens are cleared and
         * the result is 5002.
         */
        private void handleResponse() {
          AccountSwitchHelper switchHelper = new AccountSwitchHelper(getActivity());

          if (BeldabexCore.isSwitchAcctActivated(getActivity())) {
              Log.i(TAG, "handleResponse: account switch is enabled : previousUrl >> " + switchHelper.getPreviousTenantUrl(getActivity()));
              // The helper is given currentUrl, the tenant this screen loaded with, and its return
              // code becomes the host's result.
              int resultCode = switchHelper.logoutCurrentTenant(getActivity(), currentUrl);
              getActivity().setResult(resultCode);
          } else {
              SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
              // Clears the in-memory token first, then the three stored token keys; putString with
              // null removes a key from SharedPreferences.
              BeldabexCore.setAuthToken(null);
              SharedPreferences.Editor editor = sharedPreferences.edit();
              editor.putString("refresh_token", null);
              editor.putString("access_token", null);
              editor.putString("token_type", null);
              editor.apply();
              // The stored bucket ticket count is reset to zero along with the tokens.
              com.beldabex.android.core.util.CommonUtils.setBeldabexBucketTicketCount(0, getContext());
              getActivity().setResult(5002);
          }

          // Reached in both branches, so the host closes once its result has been set.
          getActivity().finish();
      }


      /**
       * agentUnavailable is null when the availability question was not asked, and true or false
       * from the availability dialog otherwise.
       */
      private void logoff(Boolean agentUnavailable) throws BeldabexException {
          progressBar.setVisibility(View.VISIBLE);
          emptyView.setVisibility(View.GONE);
          reloadView.setVisibility(View.GONE);
          String currentTenantUrl = BeldabexCore.getTenantUrl();

          String mTntUrl = currentTenantUrl;

          // keep only the part after the last '/' as the domain name
          if (currentTenantUrl.startsWith(UserProfileFragment.HTTP) || currentTenantUrl.startsWith(
                  UserProfileFragment.HTTPS)) {
              mTntUrl = currentTenantUrl.substring(currentTenantUrl.lastIndexOf('/') + 1,
                      currentTenantUrl.length());
          }
          // The service receives the domain and the availability choice, not the full tenant URL.
          UserSignOutDetails signOutDetails = new UserSignOutDetails();
          signOutDetails.setDomainName(mTntUrl);
          signOutDetails.setAgentUnavailable(agentUnavailable);

          BeldabexCore.getInstance().getAuthService().signOutUser(getActivity(), signOutDetails, new Callback<ResponseMessage>() {
              @Override
              public void onSuccess(Result<ResponseMessage> result) {
                  progressBar.setVisibility(View.GONE);
                  if (result != null) {
                      Log.i(TAG, "onSuccess: response is not null : responseMsg >> " + result.data.getMessage());
                  } else {
                      Log.i(TAG, "onSuccess: logoff failed data null/empty");
                  }
                  // handleResponse runs on success even when the result is null, so local sign-out
                  // still happens.
                  handleResponse();
              }

              @Override
              public void onFailed(BeldabexException e) {
                  progressBar.setVisibility(View.GONE);
                  if (e.getErrorCode() == 497) {
                      getActivity().setResult(497);
                      getActivity().finish();
                  } else {
                      // A failed sign-out call shows its message and still signs out locally
                      // through handleResponse.
                      CommonUtils.displayDialog("Logout Failed : " + e.getMessage(), getActivity());
                      Log.e(TAG, "onFailed: user sign out failed : " + e.getMessage());
                      e.printStackTrace();
                      handleResponse();
                  }
              }
          });
        }

    /**
     * Last step of every loading pass: it enables touch again, shows or hides optional rows and
     * sets all click handlers. Each pass sets the handlers again, replacing those set before.
     */
    private void populateCategories() throws BeldabexException {
        Log.i(TAG, "populateCategories: called");
        CommonUtils.enableTouch(getActivity());

        // The tenant name comes from cached theme details and is hidden while there are none.
        if (BeldabexCore.isThemeDetailsNull()) {
            Log.i(TAG, "populateCategories: theme details is null, call #BeldabexCore.getInstance().getUserProfileService().fetchThemeDetails() to fetch and initialize theme details");
            tntNametV.setVisibility(View.GONE);
        } else {
            Log.i(TAG, "populateCategories: theme details is not null");
            tntNametV.setVisibility(View.VISIBLE);
            tntNametV.setText(BeldabexCore.getThemeDetails().getName());
        }

        // The switch-account row and its separator are shown only when account switching is
        // active.
        if (BeldabexCore.isSwitchAcctActivated(getActivity())) {
            Log.i(TAG, "populateCategories: switch account is enabled..");
            switchAcctV.setVisibility(View.VISIBLE);
            switchV.setVisibility(View.VISIBLE);

            if (BeldabexUi.getCoachmarkHelper().isCoachMarkEnabled()) {
                Log.i(TAG, "populateCategories: coachMark is enabled..");
                // The coach mark is built once per device, and the shown flag is saved straight
                // after building so later passes skip it.
                if (!BeldabexUi.getCoachmarkHelper().isSwitchWorkspaceCoachMarkShown(getActivity())) {
                    Log.i(TAG, "populateCategories: switch account coach mark is enabled..");
                    final BeldabexCoachMark coachMark = new BeldabexCoachMark(getActivity());
                    ArrayList<Target> targets = new ArrayList<>();
                    targets.add(new Target(switchAcctV, "Switch your account", 't', new Rectangle()));
                    coachMark.build(targets);
                    BeldabexUi.getCoachmarkHelper().setSwitchWorkspaceCoachMarkShown(getContext(), true);
                } else {
                    Log.i(TAG, "populateCategories: switch account coach mark is not enabled..");
                }
            } else {
                Log.i(TAG, "populateCategories: coachMark is disabled");
            }

        } else {
            switchAcctV.setVisibility(View.GONE);
            switchV.setVisibility(View.GONE);
            Log.i(TAG, "populateCategories:  switch accoutnt is disable , try to enable switch account using BeldabexUi.setSwitchAcctActivated( true ).");
        }

        rootView.findViewById(R.id.signout).setOnClickListener(this::onSignOutClick);

        switchAcctV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Log.i(TAG, "onClick: method called , switch account view");
                    FragmentManager fm = getActivity().getSupportFragmentManager();
                    // The account list gets this fragment as its listener, so its outcome comes
                    // back through setAccountSwitched.
                    AccountListFragment accountList = new AccountListFragment(UserProfileFragment.this, getActivity());
                    accountList.show(fm, "account_switch");


            }
        });

        // The footer is only ever made visible here and is left as the layout sets it when
        // disabled.
        if (BeldabexUi.getPageFooterConfig().isUserProfileFooterEnabled()) {
            rootView.findViewById(R.id.user_profile_footer).setVisibility(View.VISIBLE);
            TextView footerLabel = (TextView) rootView.findViewById(R.id.user_profile_footer)
                    .findViewById(R.id.footer_tv);
            footerLabel.setText(BeldabexUi.getPageFooterConfig().getUserProfileFooterLabel());
        }

        rootView.findViewById(R.id.change_pwd).setOnClickListener(this::onChangePasswordClick);

        tntNametV.setOnClickListener(this::onTenantNameClick);
        userNameTxtView.setOnClickListener(this::onUserNameClick);
        emailTxtView.setOnClickListener(this::onEmailClick);
        profileImgView.setOnClickListener(this::onProfileImageClick);

        // The assets row needs both the UI-level switch and the plan's assets flag.
        if (BeldabexUi.isAssetsEnabled() && isAssetEnabled) {
            rootView.findViewById(R.id.asset_activity).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.asset_activity_view).setVisibility(View.VISIBLE);
        } else {
            Log.e(TAG, getResources().getString(R.string.isAssets) + " or Asset is Disabled");
            rootView.findViewById(R.id.asset_activity).setVisibility(View.GONE);
            rootView.findViewById(R.id.asset_activity_view).setVisibility(View.GONE);

        }

        // The knowledge base row depends only on the UI-level switch.
        if (BeldabexUi.isKbEnabled()) {
            rootView.findViewById(R.id.kb_activity).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.kb_activity_view).setVisibility(View.VISIBLE);
        } else {
            Log.e(TAG, getResources().getString(R.string.isKnowladgeBase));
            rootView.findViewById(R.id.kb_activity_view).setVisibility(View.GONE);
            rootView.findViewById(R.id.kb_activity).setVisibility(View.GONE);
        }

        // Handlers are set even on hidden rows; a GONE view takes no taps, so they act only when
        // the row is shown.
        rootView.findViewById(R.id.asset_activity).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(getActivity(), AssetsActivity.class), 4007);
            }
        });

        rootView.findViewById(R.id.kb_activity).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(getActivity(), KbActivity.class), 4002);
            }
        });
    }

    /**
     * Swaps the whole page for the reload view after a feature-details failure; the reload button
     * restarts at getPlanDetails, not at the failed step.
     */
    private void reloadLayout() {
        reloadView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        overAllLayout.setVisibility(View.GONE);
        CommonUtils.enableTouch(getActivity());
        reloadView.findViewById(R.id.reload_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reloadView.setVisibility(View.GONE);
                overAllLayout.setVisibility(View.VISIBLE);
                getPlanDetails();
            }
        });
    }

    /**
     * Branches on the returned result code alone, whichever screen was started. 497 closes the
     * host, 5004 resets cached data after a new login, and 20 or 5001 reload the page. 5005 and
     * 5006 re-initialize for currentUrl.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
       super.onActivityResult(requestCode, resultCode, data);

       Log.i(TAG, "onActivityResult: userProfile fragment requestCode: " + requestCode + ", resultCode: " + resultCode);

       // A 497 from any child screen is passed up to the host, which then finishes.
       if (resultCode == 497) {
           this.getActivity().setResult(497);
           this.getActivity().finish();
       } else if (resultCode == 5004) {
           Log.i(TAG, "onActivityResult: activity login successfully..");

           // All cached account data is cleared so that the next load for the newly logged-in
           // tenant fetches it again.
           BeldabexCore.setPlanDetails(null);
           BeldabexCore.setThemeDetails(null);
           BeldabexCore.setUserProfile(null);
           BeldabexCore.setFeaturesDetails(null);
           com.beldabex.android.core.util.CommonUtils.setFieldTicketValues(getContext(), null, null, "");

           Bundle args = null;
           // The login's authentication code is forwarded only when the result intent exists;
           // otherwise the listener gets null args.
           if (data != null){
               args = new Bundle();
               args.putString("ADFS_Authentication_Code",data.getStringExtra("ADFS_Authentication_Code"));
           }

           listener.setAccountSwitched(resultCode, BeldabexCore.getTenantUrl(), args);
       } else if ( resultCode ==  USER_PROFILE_UPDATED || resultCode == 5001){
           getPlanDetails();
       } else if ( resultCode == 5005){
           Log.i(TAG, "onActivityResult: login failed..");
           // After a failed login, core is set back to the tenant this screen was showing.
           beldabexPropertiesInit( currentUrl);
       } else if ( resultCode == 5006){
           Log.i(TAG, "onActivityResult: activity close is called..");
           // Only a back press out of the login screen reopens the account list; other 5006
           // results are ignored.
           if (data != null && data.getBooleanExtra( "is_login_back_pressed", false)){
               Log.i(TAG, "onActivityResult: login activity back pressed : currentUrl >> " + currentUrl);
               FragmentManager fm = getActivity().getSupportFragmentManager();
               AccountListFragment accountList = new AccountListFragment(UserProfileFragment.this, getActivity());
               accountList.show(fm, "account_switch");

               beldabexPropertiesInit(currentUrl);
               Log.i(TAG, "onActivityResult: beldabex init successfully..");
           }
       } else {
           Log.e(TAG, "onActivityResult: unExpected resultCode >> resultCode : " + resultCode );
       }
   }

    @Override
    public void onDetach() {
        // Every back-stack entry of the host is popped when this fragment detaches.
        FragmentManager fragmentManager =   getActivity().getSupportFragmentManager();
        Log.d("profile", "child count=>"+fragmentManager.getBackStackEntryCount());
        // the back stack count is read again on every pass
        for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
            // popBackStack only queues the pop, so the count stays the same during the loop and
            // one pop is queued for each entry.
            fragmentManager.popBackStack();
        }
        super.onDetach();

    }


    /**
     * Opens the profile editor with request code 4006, prefilled from the cached profile when it
     * exists; a result of 20 reloads the page.
     */
    private void showEditProfileActivity() {
        Intent intent = new Intent(getActivity(), ProfileUpdateActivity.class);
        if (userProfile != null) {
            intent.putExtra(FIRST_NAME, userProfile.getFirstName());
            intent.putExtra(EMAIL, userProfile.getEmail());
            intent.putExtra(NOTI_EMAIL, userProfile.getNotificationEmail());
            intent.putExtra(PHONE, userProfile.getPhone());
            intent.putExtra("role",userProfile.getRole());
            intent.putExtra("roleId",userProfile.getRoleId());
        }
        startActivityForResult(intent,4006);
    }

    /**
     * Confirms logout, then picks the sign-out variant. Only a loaded profile whose role is
     * neither user nor manager, with agent features enabled and assign-based-on-login set, goes to
     * the availability dialog. Every other case calls logoff(null).
     */
    private void showLogoutDialog() {
        Log.i( TAG, "showAlertDialog: confirmation view called.." );
        AlertDialog alertDialog = new AlertDialog.Builder( getContext() ).setCancelable( false )
              .setTitle( "Logout" )
              .setMessage( "Are you sure you want to logout?" )
              .setPositiveButton( "Yes", new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialogInterface, int i) {

                      // A null profile counts like a user or manager and skips the agent checks.
                      if (userProfile != null && userProfile.getRoleId() != Constants.ROLE_USER && userProfile.getRoleId() != Constants.ROLE_MANAGER) {

                          if ( featuresDetails != null && featuresDetails.getAgentFeatures() != null && featuresDetails.getAgentFeatures().isEnabled() ) {
                              // A missing config details object is treated as
                              // assign-based-on-login being off.
                              if ( featuresDetails.getAgentFeatures().getConfigDetails() != null && featuresDetails.getAgentFeatures().getConfigDetails().isAssignBasedOnLogin() ) {
                                  Log.i(TAG, "populateCategories: assign based on login is enabled..");
                                  showAvailabilityUpdateDialog();
                              } else {
                                  Log.i(TAG, "populateCategories: assign based on login is disabled..");
                                  logoff( null );
                              }
                          } else {
                              Log.i(TAG, "populateCategories: agent feature is not enabled..");
                              logoff( null );
                          }


                      } else{
                          Log.i(TAG, "populateCategories: current roleId is user or manager..");
                          logoff( null );
                      }

                      dialogInterface.dismiss();
                  }
              }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialogInterface, int i) {
                      dialogInterface.dismiss();
                  }
              }).create();
      // Neither an outside tap nor the back key can close the dialog, so the user has to choose
      // Yes or No.
      alertDialog.setCanceledOnTouchOutside( false );
      alertDialog.setCancelable( false );
      alertDialog.show();
  }

    /**
     * Asks whether tickets should stop being assigned; Agree signs out with agentUnavailable true
     * and Disagree with false. Neither button can be skipped, since the dialog cannot be
     * cancelled.
     */
    private void showAvailabilityUpdateDialog() {
    Log.i( TAG, "showAlertDialog: confirmation view called.." );
    AlertDialog alertDialog = new AlertDialog.Builder( getContext() ).setCancelable( false )
            .setTitle( "Update your availability" )
            .setMessage( "Don't assign tickets to me!" )
            .setPositiveButton( "Agree", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                    logoff( true );
                    dialogInterface.dismiss();
                }
            } ).setNegativeButton("Disagree", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                    logoff( false );

                    dialogInterface.dismiss();
                }
            }).create();
     alertDialog.setCanceledOnTouchOutside( false );
    alertDialog.setCancelable( false );
    alertDialog.show();
}

    /**
     * Called back by the account list with a switch code. A login request re-initializes core for
     * the chosen tenant and opens the login screen, which reports back through onActivityResult. A
     * successful switch goes to the listener when there is one; otherwise the host finishes with
     * the home request code. Other codes do nothing.
     */
    @Override
    public void setAccountSwitched(int switchCode, String tenantUrl, Bundle bundle) {
          Log.i( TAG, "setAccountSwitched: method called : switch Code >> " + switchCode );

          if ( listener != null ){
              Log.i(TAG, "onClick: listener is not null , activity refresh is needed..");
              switch ( switchCode ){
                  case CommonCodes.REQUESTCODE_ACTIVITY_LOGIN:
                      Log.i(TAG, "setAccountSwitched: activity login requested..");
                      beldabexPropertiesInit(tenantUrl);
                      // Request code 6028 does not matter here, because onActivityResult looks
                      // only at the result code.
                      startActivityForResult(new Intent( getActivity(), LoginActivity.class),6028);
                      break;
                  case CommonCodes.RESULTCODE_ACCOUNT_SWITCHED_SUCCESS:
                      Log.i(TAG, "setAccountSwitched: home activity requested..");
                      // The args bundle is dropped here and the listener gets null.
                      listener.setAccountSwitched( switchCode, tenantUrl, null );
                      break;
              }

          } else{
              Log.i(TAG, "switchAccount: listener is null");
              switch ( switchCode ){
                  case CommonCodes.REQUESTCODE_ACTIVITY_LOGIN:
                      Log.i(TAG, "setAccountSwitched: activity login requested..");
                      beldabexPropertiesInit(tenantUrl);
                      startActivityForResult(new Intent( getActivity(), LoginActivity.class),6028);
                      break;
                  case CommonCodes.RESULTCODE_ACCOUNT_SWITCHED_SUCCESS:
                      Log.i(TAG, "setAccountSwitched: home activity requested..");
                      // With no listener, the host activity itself reports the switch to its
                      // caller by finishing with the home code.
                      getActivity().setResult(CommonCodes.REQUESTCODE_ACTIVITY_HOME);
                      getActivity().finish();
                      break;

              }
          }
      }
}
