package app.notification.list;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.tenant.db.TenantDatabase;
import app.model.DeviceInfo;

import app.common.data.network.NotifiApiClient;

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
import com.beldabex.android.ui.activity.AssetsActivity;
import com.beldabex.android.ui.activity.KbActivity;
import com.beldabex.android.ui.activity.LoginActivity;
import com.beldabex.android.ui.activity.ProfileUpdateActivity;
import com.beldabex.android.ui.activity.UpdatePasswordActivity;
import com.beldabex.android.ui.coachHelpers.customViews.BeldabexCoachMark;
import com.beldabex.android.ui.coachHelpers.model.Target;
import com.beldabex.android.ui.coachHelpers.shapes.Rectangle;
import com.beldabex.android.ui.fragment.AccountListFragment;
import com.beldabex.android.ui.fragment.UserProfileFragment;
import com.beldabex.android.ui.util.CommonUtils;
import com.beldabex.android.ui.util.Constants;
import com.galdavio.android.R;
import com.galdavio.android.ui.NotificationSettingsActivity;
import com.galdavio.android.utils.NotificationPrefs;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import okhttp3.ResponseBody;

public class ProfileFragment extends Fragment implements AccountSwitchedListener {

	private String TAG = ProfileFragment.class.getSimpleName();

	private View rootView;

	private TextView versionNameView, versionCodeView;

	private double versionCode = 1.0;

	private String versionName = " ";

	private CircleImageView avatarView;

	private TextView userNameView, emailView, signOutView, tenantNameView, 
	switchAccountView, notificationSettingsView, emptyView;
	private View reloadView;

	private UserProfile profile;

	private AccountSwitchedListener accountSwitchedListener;

	private RelativeLayout profileLayout;

	private ProgressBar loader;

	private FeaturesDetails featuresDetails;

	private ProgressBar imageLoader;

	private String email;

	private View switchView;

	private DetailedUserProfile detailedProfile;

	private String imageUrl;

	private TenantDatabase tenantStore;

	private String tenantUrl = "";

	private boolean assetsEnabled = false;

	/**
	 * The listener receives the account switch results this fragment passes on, and the successful
	 * login result from onActivityResult.
	 */
	public ProfileFragment(
		final AccountSwitchedListener accountSwitchedListener) {
		Log.i(TAG, "ProfileFragment: method called..");
		this.accountSwitchedListener = accountSwitchedListener;
	}

	public ProfileFragment() {
		this(null);
	}

	/**
	 * Reads the tenant url and app version, binds the views and starts loading. It needs rootView
	 * to be inflated first.
	 */
	private void initViews() {

		tenantUrl = BeldabexCore.getTenantUrl();

		tenantStore = new TenantDatabase(getActivity());

		Log.i(TAG, "inflateViews: current tenant url >> " + tenantUrl);

		PackageManager pm = getActivity().getPackageManager();

		try {
			PackageInfo pi = pm.getPackageInfo(getActivity().getPackageName(), PackageManager.GET_ACTIVITIES);
			versionName = pi.versionName;
			// versionCode is stored as a double, so a build number of 12 shows as "Build 12.0". If
			// the package lookup fails, the defaults 1.0 and a single space are shown.
			versionCode = pi.versionCode;
			Log.i(TAG, "inflateViews: package name : " + pi.packageName
					+ "\n VersionName : " + pi.versionName + "\n versionCode : "
					+ versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		Toolbar toolBar = rootView.findViewById(R.id.profile_toolbar);

		toolBar.setTitle("Account");

		imageLoader = rootView.findViewById(R.id.userImage_ProgressBar);

		profileLayout = rootView.findViewById(R.id.userProfile_relativeLayout);

		loader = rootView.findViewById(R.id.userprofile_prgsbar);

		reloadView = rootView.findViewById(R.id.profilefrg_reloadView);

		emptyView = rootView.findViewById(R.id.profilefrg_emptyView);

		userNameView = rootView.findViewById(R.id.userName);

		emailView = rootView.findViewById(R.id.user_mailId);

		avatarView = rootView.findViewById(R.id.userImage);

		switchAccountView = rootView.findViewById(R.id.switch_acct_textV);

		notificationSettingsView = rootView.findViewById(R.id.notifi_setting);

		tenantNameView = rootView.findViewById(R.id.tenant_name);

		signOutView = rootView.findViewById(R.id.signout);

		switchView = rootView.findViewById(R.id.switch_view);

		versionNameView = rootView.findViewById(R.id.versionName);

		versionCodeView = rootView.findViewById(R.id.versionCode);

		versionNameView.setText("App Version -v"
				+ versionName);

		versionCodeView.setText("Build " + versionCode);

		// Starts the load chain: plan details, then features, user profile, detailed profile and
		// image, ending in populateCategories. Each step calls the next from its callback, so the
		// steps never run in parallel.
		getPlanDetails();
	}

	/*
	 * method to get event triggers after logOff btn was clicked
	 * */
	private void onLogoutClicked(View v) {
		Log.i(TAG, "populateCategories: logout clicked..");
		showLogoutDialog();
	}

	/*
	 * method to get trigger from root view when change password view was clicked
	 * */
	private void onChangePasswordClicked(View view) {
		startActivityForResult(new Intent(getActivity(),
			UpdatePasswordActivity.class), 4029);
	}

	/*
	 * method to get trigger from root view when tenant name was clicked
	 * */
	private void onTenantNameClicked(View view) {
		showEditProfileActivity();
	}

	/*
	 * method to get trigger from root view when userName was clicked
	 * */
	private void onUserNameClicked(View view) {
		showEditProfileActivity();
	}

	/*
	 * method to get trigger from root view when email was clicked
	 * */
	private void onEmailClicked(View view) {
		showEditProfileActivity();
	}

	/*
	 * method to get trigger when avatar was clicked
	 * */
	private void onAvatarClicked(View view) {
		showEditProfileActivity();
	}

	private void showCoachMarks() {

		Log.i(TAG, "populateCategories: coachMark is enabled..");

		BeldabexCoachMark shownCoachMark = new BeldabexCoachMark(getActivity());

		ArrayList < Target > targets = new ArrayList < Target > ();

		// Each coach mark's shown flag is set when its target is added, before build runs, so each
		// mark is queued at most once. The switch account mark is considered only when account
		// switching is on.
		if (!NotificationPrefs.getInstance().isCoachMarkShown(getActivity())) {
			targets.add( new Target(notificationSettingsView, "Notification settings", 't', new Rectangle()));
			NotificationPrefs.getInstance().setCoachMarkShown(getActivity(), true);
		} else  Log.i(TAG, "populateCategories: notificationSettings coachMark is already shown");

		if (BeldabexCore.isSwitchAcctActivated(getActivity())
			&& !BeldabexUi.getCoachmarkHelper().isSwitchWorkspaceCoachMarkShown(getActivity())) {
			targets.add( new Target(switchAccountView, "Switch your account", 'b', new Rectangle()));
			BeldabexUi.getCoachmarkHelper().setSwitchWorkspaceCoachMarkShown(getActivity(), true);
		} else Log.i(TAG, "populateCategories: switchWorkspace coachMark is already shown");

		if (targets.size() > 0) {
			Log.i(TAG, "shownCoachMark: targets list is not null : size " + targets.size());
			shownCoachMark.build(targets);
		} else Log.i(TAG, "shownCoachMark: targets list is null");
	}

	private void unregisterNotifications() {

		TenantDatabase notiDb = new TenantDatabase(getActivity());

		/*
		 * device details used to unregister the device token
		 * */
		DeviceInfo info = new DeviceInfo();
		info.setPlatform("ANDROID");
		info.setDeviceId(NotificationPrefs.getInstance().getDeviceId(getContext()));
		info.setToken(NotificationPrefs.getInstance().getFcmToken(getContext()));

		/*
		 * progrress bar visibility set to visible
		 * */
		loader.setVisibility(View.VISIBLE);

		new NotifiApiClient().unregisterDevice(getActivity(), info, new Callback < ResponseMessage > () {
			@Override
			public void onFailed(BeldabexException exception) {

				/*
				 * enables touch if it was disabled
				 * */
				CommonUtils.enableTouch(getActivity());

				/*
				 * progrss bar visibility set to gone
				 * */
				loader.setVisibility(View.GONE);

				// Result code 497 is handed to the host activity unchanged and the activity is
				// closed. Every request in this class checks for it before any other handling.
				if (exception.getErrorCode() == 497) {
					getActivity().setResult(497);
					getActivity().finish();
				} else {

					Log.e(TAG, "onFailed: beldabex notification registeration failed , Error : " + exception.getMessage() 
						+ " , errorCode >> " + exception.getErrorCode());

					// A 400 response is taken as the device already being unregistered, so logout
					// goes on. Any other error shows a not-responding dialog and stops the logout
					// here; handleResponse is not called.
					if (exception.getErrorCode() == 400) {
						Log.i(TAG, "onFailed: registered failed already unregistered..");
						handleResponse();
					} else {

						if (!BeldabexCore.isThemeDetailsNull()) CommonUtils.displayDialog(BeldabexCore.getThemeDetails().getName() + " is not responding", getActivity());
						else CommonUtils.displayDialog("tenant is not responding", getActivity());
					}
				}
			}

			@Override
			public void onSuccess(Result < ResponseMessage > data) {

				Log.i(TAG, "onSuccess: beldabex notification unRegistered successfully.");

				// If the profile or the theme details are missing, the tenant rows are updated
				// with null tenant and user ids; otherwise the current ids are used. Either way
				// the registered flag becomes false and the unregistered flag true.
				if (BeldabexCore.isUserProfileNull() || BeldabexCore.isThemeDetailsNull()) {
					notiDb.updateTenantRegistered(BeldabexCore.getTenantUrl(), null, null, false);
					notiDb.updateTenantUnRegistered(BeldabexCore.getTenantUrl(), null, null, true);
				} else {
					notiDb.updateTenantRegistered(BeldabexCore.getTenantUrl(), BeldabexCore.getThemeDetails().getTenantId(),
						BeldabexCore.getUserProfile().getUserId(), false);
					notiDb.updateTenantUnRegistered(BeldabexCore.getTenantUrl(), BeldabexCore.getThemeDetails().getTenantId(),
						BeldabexCore.getUserProfile().getUserId(), true);
				}

				/*
				 * progrss bar visibility set to gone
				 * */
				loader.setVisibility(View.GONE);

				/*
				 * to continue log off after successful un registered
				 * */
				handleResponse();

			}
		});
	}

	/*
	 * create the object of BeldabexProperties and set values to it and invoke the init method of BeldabexCore
	 * */
	private void beldabexPropertiesInit(String url) {
		BeldabexProperties properties = new BeldabexProperties();
		properties.setTenantUrl(url);
		properties.setAppKey(getString(R.string.APP_KEY));
		properties.setAppSecret(getString(R.string.APP_SECRET));
		BeldabexCore.init(getActivity(), properties);
	}

	/*
	 * method used to check feature details and then fetch features details if null
	 * */
	private void fetchFeaturesDetails() {
		emptyView.setVisibility(View.GONE);
		reloadView.setVisibility(View.GONE);
		// A failed or empty features response shows the reload view and stops the chain, so the
		// profile is never loaded.
		if (BeldabexCore.isFeatureDetailsNull()) {
			Log.i(TAG, "checkFeaturesDetails: feature details is null..");
			loader.setVisibility(View.VISIBLE);
			BeldabexCore.getInstance().getTicketService().fetchFeaturesList(false, getActivity(), new Callback < FeaturesDetails > () {
				@Override
				public void onFailed(BeldabexException exception) {
					loader.setVisibility(View.GONE);
					if (exception.getErrorCode() == 497) {
						getActivity().setResult(exception.getErrorCode());
						getActivity().finish();
					} else {
						Log.e(TAG, "onFailed: fetch features details failed : msg >> "
							+ exception.getMessage() + " , code >> " + exception.getErrorCode());
						reloadLayout();
					}
				}

				@Override
				public void onSuccess(Result < FeaturesDetails > result) {
					loader.setVisibility(View.GONE);
					if (result != null && result.data != null) {
						Log.i(TAG, "onSuccess: feature details is not null..");
						BeldabexCore.setFeaturesDetails(result.data);
						featuresDetails = result.data;
						getUserProfile();
					} else {
						Log.i(TAG, "onSuccess: feature details fetch failed , server not response..");
						reloadLayout();
					}
				}
			});
		} else {
			Log.i(TAG, "checkFeaturesDetails: features details is not null..");
			featuresDetails = BeldabexCore.getFeaturesDetails();
			getUserProfile();
		}
	}

	private void getPlanDetails() {
		// Plan details and features are fetched only when BeldabexCore holds none; otherwise the
		// cached values are used. A failed or empty plan response leaves assets disabled, but the
		// chain still continues.
		if (BeldabexCore.isPlanDetailsNull()) {
			// Touch is disabled only on the fetch path; populateCategories or reloadLayout enables
			// it again.
			CommonUtils.disableTouch(getActivity());
			Log.e(TAG, "getPlanDetails: plan details is null");
			loader.setVisibility(View.VISIBLE);
			BeldabexCore.getInstance().getTicketService().getPlanDetails(getActivity(), new Callback < PlanDetails > () {
				@Override
				public void onFailed(BeldabexException error) {
					loader.setVisibility(View.GONE);
					if (error.getErrorCode() == 497) {
						getActivity().setResult(497);
						getActivity().finish();
					} else {
						Log.e(TAG, "onFailed: plan detaills fetch failed : " + error.getMessage());
						assetsEnabled = false;
						fetchFeaturesDetails();
					}
				}
				@Override
				public void onSuccess(Result < PlanDetails > data) {
					loader.setVisibility(View.GONE);
					if (data != null && data.data != null) {
						Log.i(TAG, "onSuccess: plan details is not null");
						assetsEnabled = data.data.getAssets();
						if(assetsEnabled)
							Log.i(TAG, "onSuccess: Asset is Enabled");
						else
							Log.i(TAG, "onSuccess: Asset is Disabled");
					} else {
						Log.e(TAG, "onSuccess: requested plan details is null");
						assetsEnabled = false;
					}
					fetchFeaturesDetails();
				}
			});
		} else {
			assetsEnabled = BeldabexCore.getPlanDetails().getAssets();
			fetchFeaturesDetails();
			Log.i(TAG, "getPlanDetails: plan details is not null");
		}
	}

	/*
	 * calling this function to get the fetchDetailedProfile() method and pass the required parameters to this method
	 * and implementing the callback methods over here
	 * */
	private void getUserDetails() throws BeldabexException {
		imageLoader.setVisibility(View.VISIBLE);
		emptyView.setVisibility(View.GONE);
		reloadView.setVisibility(View.GONE);
		BeldabexCore.getInstance().getUserProfileService().fetchDetailedProfile(getActivity(), new Callback < DetailedUserProfile > () {
			@Override
			public void onFailed(BeldabexException exception) {
				imageLoader.setVisibility(View.GONE);
				if (exception.getErrorCode() == 497) {
					getActivity().setResult(497);
					getActivity().finish();
				} else {
					Log.e(TAG, "onFailed: user detailed profile fetch failed : " + exception.getMessage());
					populateCategories();
					/*
					 * Oppsss!, Something went wrong
					 * print the exception error details
					 * */
					exception.printStackTrace();
				}
			}
			@Override
			public void onSuccess(Result < DetailedUserProfile > data) {
				Log.i(TAG, "onSuccess: user detailed profile fetch success");
				imageLoader.setVisibility(View.GONE);
				if (data != null && data.data != null) {
					Log.i(TAG, "onSuccess: details is not null" + data.data);
					detailedProfile = data.data;
					Log.i(TAG, "onSuccess:  detailedUserProfile.getImage() >> " + detailedProfile.getImage());
					imageUrl = detailedProfile.getImage();
					// With no image url the image fetch is skipped and the views are populated
					// straight away.
					if (imageUrl != null) {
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
		});
	}

	/*
	 * calling thos function to get the fetchProfileImage() method and pass the required parameters to this method
	 * and implementing the callback methods over here
	 * */
	private void getUserImage() throws BeldabexException {
		imageLoader.setVisibility(View.VISIBLE);
		BeldabexCore.getInstance().getUserProfileService().fetchProfileImage(getActivity(), imageUrl, new Callback < ResponseBody > () {
			@Override
			public void onFailed(BeldabexException apiError) {
				imageLoader.setVisibility(View.GONE);
				if (apiError.getErrorCode() == 497) {
					getActivity().setResult(497);
					getActivity().finish();
				} else {
					populateCategories();
					Log.e(TAG, "onFailed: user image fetch failed : " + apiError.getMessage());
					/*
					 * Oppsss!, Something went wrong
					 * print the exception error details
					 * */
					apiError.printStackTrace();
				}
			}
			@Override
			public void onSuccess(Result < ResponseBody > data) {
				Log.i(TAG, "onSuccess: user image fetch success");
				imageLoader.setVisibility(View.GONE);
				if (data != null) {
					Log.i(TAG, "onSuccess: user image is not null..");
					/*
					 * decode the image stream obtained from data into a bitmap
					 * */
					Bitmap btm = BitmapFactory.decodeStream(data.data.byteStream());
					data.data.close();
					// decodeStream returns null when the body is not a decodable image, and the
					// avatar is then left as it is. A decoded image is scaled to 50 x 50 pixels
					// with filtering before display.
					if (btm != null) {
						Log.i(TAG, "onSuccess: Data Not Null");
						/*
						 * set the width, height and filtering for image and store it in Bitmap
						 * */
						Bitmap resizedBtm = Bitmap.createScaledBitmap(btm, 50, 50, true);
						avatarView.setImageBitmap(resizedBtm);
					} else Log.i(TAG, "onSuccess: User Image Is Null");
				} else Log.i(TAG, "onSuccess: user details is null");
				populateCategories();
			}
		});
	}

	/*
	 * calling this function to get the fetchProfile() method and pass the required parameters to this method
	 * and implementing the callback methods over here
	 * */
	private void getUserProfile() throws BeldabexException {
		loader.setVisibility(View.VISIBLE);
		reloadView.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);
		BeldabexCore.getInstance().getUserProfileService().fetchProfile(getActivity(), new Callback < UserProfile > () {
			@Override
			public void onFailed(BeldabexException apiError) {
				loader.setVisibility(View.GONE);
				if (apiError.getErrorCode() == 497) {
					getActivity().setResult(497);
					getActivity().finish();
				} else {
					// A failed profile fetch still goes on to the detailed profile and image.
					// profile then stays null, so editing opens with no extras and logout takes
					// the plain logoff(null) path.
					getUserDetails();
					Log.e(TAG, "onFailed: user profile fetch failed : " + apiError.getMessage());
					/*
					 * Oppppsss , Something went wrong
					 * Print the exception error details
					 * */
					apiError.printStackTrace();
				}
			}
			@Override
			public void onSuccess(Result < UserProfile > data) {
				loader.setVisibility(View.GONE);
				if (data != null && data.data != null) {
					Log.i(TAG, "onSuccess: ");
					// The profile is cached in BeldabexCore; handleResponse and
					// unregisterNotifications read the user id from there.
					profile = data.data;
					BeldabexCore.setUserProfile(profile);
					email = profile.getEmail();
					/*
					 * set the username, leaving out the last name if it is null
					 * */
					userNameView.setText(profile.getFirstName() + " " 
						+ (profile.getLastName() == null ? "" : profile.getLastName()));
					emailView.setText(email);
				} else Log.i(TAG, "onSuccess: user details is null");
				/*
				 * fetch the detailed profile and then the user image
				 * */
				getUserDetails();
			}
		});
	}

	/*
	 * method used to clear the session after logoff and close the activity with the logout result code
	 * */
	private void handleResponse() {
		CommonUtils.enableTouch(getActivity());
		/*
		 * cancels all notifications if they are entertained
		 * */
		NotificationManager notificationManager = (NotificationManager) getContext()
			.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancelAll();
		// Notification count, badge and auth token are reset before either branch, so every logout
		// that reaches here clears them.
		NotificationPrefs.setNotificationCount(getActivity(), 0);
		NotificationPrefs.getInstance().setBadge(0, getActivity());
		BeldabexCore.setAuthToken(null);
		int resultCode = 0;

		AccountSwitchHelper helper = new AccountSwitchHelper(getActivity());

		// With account switching on, this tenant's stored row is removed and the helper supplies
		// the result code. The row is removed only when theme and profile are known, so that the
		// tenant and user ids exist. Otherwise the stored tokens are cleared and 5002 is returned.
		if (BeldabexCore.isSwitchAcctActivated(getActivity())) {

			Log.i(TAG, "handleResponse: account switch is enabled : previousUrl >> " + helper.getPreviousTenantUrl(getActivity()));

			if (!BeldabexCore.isThemeDetailsNull() && !BeldabexCore.isUserProfileNull())
				if (tenantStore.getTenantCount(tenantUrl, BeldabexCore.getThemeDetails().getTenantId(),
					BeldabexCore.getUserProfile().getUserId()) > 0)
					tenantStore.removeTenant(tenantUrl, BeldabexCore.getThemeDetails().getTenantId(),
						BeldabexCore.getUserProfile().getUserId());

			resultCode = helper.logoutCurrentTenant(getActivity(), tenantUrl);

		} else {

			SharedPreferences.Editor editor = CommonUtils.getSharedPreferencesEditor(getActivity());
			editor.putString("refresh_token", null);
			editor.putString("access_token", null);
			editor.putString("token_type", null);
			editor.apply();
			com.beldabex.android.core.util.CommonUtils.setBeldabexBucketTicketCount(0, getContext());

			resultCode = 5002;
		}

		/*
		 * set the result code and close the activity
		 * */
		getActivity().setResult(resultCode);
		getActivity().finish();
	}

	/*
	 * method used to logoOut user from beldabex app
	 * */
	private void logoff(Boolean fromAgent) throws BeldabexException {
		// Logout chain: sign out, then unregister the device token, then handleResponse.
		// Unregistering runs whether sign-out succeeds or fails, except on 497, so a failed
		// sign-out shows its dialog and still continues.
		CommonUtils.disableTouch(getActivity());
		loader.setVisibility(View.VISIBLE);
		emptyView.setVisibility(View.GONE);
		reloadView.setVisibility(View.GONE);
		/*
		 * String containing the current domain url
		 * */
		String baseUrl = BeldabexCore.getTenantUrl();
		/*
		 * String containing the domain name without the scheme
		 * */
		String domainName = baseUrl
			.startsWith("http://") || baseUrl.startsWith("https://")
			?
			baseUrl.substring(baseUrl.lastIndexOf('/') + 1, baseUrl
				.length()) : baseUrl;

		UserSignOutDetails signOut = new UserSignOutDetails();
		signOut.setDomainName(domainName);
		// fromAgent is null unless the availability dialog was shown. True means the agent agreed
		// not to be assigned tickets.
		signOut.setAgentUnavailable(fromAgent);

		BeldabexCore.getInstance().getAuthService().signOutUser(getActivity(), signOut, new Callback < ResponseMessage > () {
			@Override
			public void onFailed(BeldabexException error) {
				loader.setVisibility(View.GONE);
				if (error.getErrorCode() == 497) {
					getActivity().setResult(497);
					getActivity().finish();
				} else {
					CommonUtils.displayDialog("Logout Failed : " + error.getMessage(), getActivity());
					/*
					 * print the exception here
					 * */
					Log.e(TAG, "onFailed: user sign out failed : " + error.getMessage());
					error.printStackTrace();
					/*
					 * unregister the device token from beldabex
					 * */
					unregisterNotifications();
				}
			}
			@Override
			public void onSuccess(Result < ResponseMessage > data) {
				loader.setVisibility(View.GONE);
				if (data != null) {
					/*
					 * the data holds the response message object
					 * */
					Log.i(TAG, "onSuccess: response is not null : responseMsg >> " + data.data.getMessage());
				} else Log.i(TAG, "onSuccess: logoff failed data null/empty");
				/*
				 * unregister the device token from beldabex
				 * */
				unregisterNotifications();
			}
		});
	}

	/*
	 * method used to populate curent tenant informations on root views
	 * */
	private void populateCategories() throws BeldabexException {

		// Runs at the end of the profile part of the load chain, whether those fetches succeed or
		// fail. A plan or features failure shows the reload view instead and never gets here.
		// Click listeners are only attached here, so the views stay inert until loading ends, and
		// calling this again replaces the previous listeners.
		Log.i(TAG, "populateCategories: called");

		/*
		 * to enable the touch action
		 * */
		CommonUtils.enableTouch(getActivity());

		/*
		 * clicking the logout button
		 * */
		signOutView.setOnClickListener(v ->  onLogoutClicked(v));

		/*
		 * check conditions for theme details
		 * */
		if (BeldabexCore.isThemeDetailsNull()) {
			Log.i(TAG, "populateCategories: theme details is null, call #BeldabexCore.getInstance()" +
				".getUserProfileService().fetchThemeDetails() to fetch and initialize theme details");
			tenantNameView.setVisibility(View.GONE);
		} else {
			/*
			 * make the tenant name visible to show the current theme name
			 * */
			Log.i(TAG, "populateCategories: theme details is not null");
			tenantNameView.setVisibility(View.VISIBLE);
			/*
			 * current tenant name retreived from getThemeDetails()
			 * */
			tenantNameView.setText(BeldabexCore.getThemeDetails().getName());
		}

		/*
		 * check conditions for switch account
		 * */
		if (BeldabexCore.isSwitchAcctActivated(getActivity())) {
			Log.i(TAG, "populateCategories: switch account is enabled..");
			/*
			 * if the switch account was activated, show the switch account views
			 * */
			switchAccountView.setVisibility(View.VISIBLE);
			switchView.setVisibility(View.VISIBLE);
		} else {
			
			switchAccountView.setVisibility(View.GONE);
			switchView.setVisibility(View.GONE);
			Log.i(TAG, "populateCategories:  switch accoutnt is disable , try to enable switch account using BeldabexUi.setSwitchAcctActivated( true )."
				);
		}

		if (BeldabexUi.getPageFooterConfig().isUserProfileFooterEnabled()) {
			rootView.findViewById(R.id.user_profile_footer).setVisibility(View.VISIBLE);
			TextView footer = rootView.findViewById(R.id.user_profile_footer).findViewById(R.id.footer_tv);
			footer.setText(BeldabexUi.getPageFooterConfig().getUserProfileFooterLabel());
		}

		rootView.findViewById(R.id.change_pwd).setOnClickListener(v -> onChangePasswordClicked(v));

		tenantNameView.setOnClickListener(v -> onTenantNameClicked(v));

		userNameView.setOnClickListener(v -> onUserNameClicked(v));

		emailView.setOnClickListener(v -> onEmailClicked(v));

		avatarView.setOnClickListener(v -> onAvatarClicked(v));

		// The assets entry needs both the UI flag and the plan's assets flag. A failed plan fetch
		// leaves the plan flag false.
		if (BeldabexUi.isAssetsEnabled() && assetsEnabled) {
			rootView.findViewById(R.id.asset_activity).setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.asset_activity_view).setVisibility(View.VISIBLE);
		} else {
			/*
			 * assets are disabled in the ui or in the plan, hide the assets entry
			 * */
			Log.e(TAG, getResources().getString(R.string.isAssets) + " or Asset is Disabled");
			rootView.findViewById(R.id.asset_activity).setVisibility(View.GONE);
			rootView.findViewById(R.id.asset_activity_view).setVisibility(View.GONE);
		}

		if (BeldabexUi.isKbEnabled()) {
			rootView.findViewById(R.id.kb_activity).setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.kb_activity_view).setVisibility(View.VISIBLE);
		} else {
			/*
			 * if the knowledge base is disabled, the knowledge base entry is hidden
			 * */
			Log.e(TAG, getResources().getString(R.string.isKnowladgeBase));
			rootView.findViewById(R.id.kb_activity_view).setVisibility(View.GONE);
			rootView.findViewById(R.id.kb_activity).setVisibility(View.GONE);
		}

		// The account list gets this fragment as its listener, so a chosen account comes back
		// through setAccountSwitched.
		switchAccountView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i(TAG, "onClick: method called , switch account view");
				new AccountListFragment(ProfileFragment.this, getActivity())
					.show(getActivity().getSupportFragmentManager(),
						"account_switch");
			}
		});

		rootView.findViewById(R.id.asset_activity).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivityForResult(new Intent(getActivity(), AssetsActivity.class),
					4007);
			}
		});

		rootView.findViewById(R.id.kb_activity).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(getActivity(), KbActivity.class),
					4002);
			}
		});

		rootView.findViewById(R.id.notifi_setting).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Log.i(TAG, "onClick: notification setting's clicked..");
				startActivityForResult(new Intent(getActivity(),
					NotificationSettingsActivity.class), 109);
			}
		});

		// Posted to run 200 ms later on the current thread's looper. The coach mark enabled check
		// is made when it runs, not when it is posted.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if(BeldabexUi.getCoachmarkHelper().isCoachMarkEnabled())
					showCoachMarks(); else Log.i(TAG, "run: coachMark is diabled");
			}
		}, 200);
	}

	/*
	 * method used to set the visibility root view's items(views) to VISIBLE if there is something went wrong
	 * */
	private void reloadLayout() {
		/*
		 * set view's visibility to visible and gone on others
		 * */
		CommonUtils.enableTouch(getActivity());
		reloadView.setVisibility(View.VISIBLE);
		emptyView.setVisibility(View.GONE);
		loader.setVisibility(View.GONE);
		profileLayout.setVisibility(View.GONE);

		/*
		 * reload button inside the reload view
		 * */
		reloadView.findViewById(R.id.reload_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retry restarts the whole chain from plan details.
				reloadView.setVisibility(View.GONE);
				profileLayout.setVisibility(View.VISIBLE);
				getPlanDetails();
			}
		});
	}

	/*
	 * method used to show logout confirmation dialog for user assign based on login
	 * */
	private void showAlertDialog() {

		/*
		 * enables touch if it was disabled
		 * */
		CommonUtils.enableTouch(getActivity());

		/*
		 * dialog view
		 * */
		Dialog dialog = new AlertDialog.Builder(getContext())
			.setCancelable(false).setTitle("Update your availability")
			.setMessage("Don't assign tickets to me!")
			.setPositiveButton("Agree",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						/*
						 * logoff method used to logout an user dialogClick
						 * */
						logoff(true);
						dialog.dismiss();
					}
				})
			.setNegativeButton("Disagree", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					/*
					 * logoff method used to logout an user dialogClick
					 * */
					logoff(false);

					dialog.dismiss();
				}
			}).create();
		// The dialog is not cancelable, so the user must pick a button. Both buttons log off; only
		// the agent-unavailable flag differs.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/*
	 * method used to start edit profile acitvity for updating an user's profile detaills
	 * */
	private void showEditProfileActivity() {
		Intent intent = new Intent(getActivity(), ProfileUpdateActivity.class);
		if (profile != null) {
			intent.putExtra("firstName", profile.getFirstName());
			intent.putExtra("email", profile.getEmail());
			intent.putExtra("notiEmail", profile.getNotificationEmail());
			intent.putExtra("phone", profile.getPhone());
			intent.putExtra("role", profile.getRole());
			intent.putExtra("roleId", profile.getRoleId());
		}
		// Profile extras are added only when the profile was loaded; otherwise the activity starts
		// with none.
		startActivityForResult(intent, 4006);
	}

	/*
	 * method used to show logout dialog for user , check conditions for calling logoff
	 * */
	private void showLogoutDialog() {

		Log.i(TAG, "showAlertDialog: confirmation view called..");
		Dialog logoutDialog = new AlertDialog.Builder(getContext())
			.setCancelable(false).setTitle("Logout")
			.setMessage("Are you sure you want to logout?")
			.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

					// roleId 1 or 4, or no loaded profile, logs off without asking about
					// availability. Other roles get the availability dialog only when agent
					// features are enabled and their config turns on assign based on login.
					if (profile == null || profile.getRoleId() == Constants.ROLE_USER || profile.getRoleId() == Constants.ROLE_MANAGER) {
						Log.i(TAG, "populateCategories: current roleId is user or manager..");
						logoff(null);
					} else {
						if (featuresDetails == null || featuresDetails.getAgentFeatures() == null ||
							!featuresDetails
							.getAgentFeatures().isEnabled()) {
							Log.i(TAG, "populateCategories: agent feature is not enabled..");
							logoff(null);
						} else {
							/*
							 * check whether the user is enabled for assign based on login
							 * */
							if (featuresDetails.getAgentFeatures().getConfigDetails() != null && featuresDetails
								.getAgentFeatures().getConfigDetails().isAssignBasedOnLogin()) {
								Log.i(TAG, "populateCategories: assign based on login is enabled..");
								showAlertDialog();
							} else {
								Log.i(TAG, "populateCategories: assign based on login is disabled..");
								logoff(null);
							}
						}
					}
					dialog.dismiss();
				}
			}).setNegativeButton("No", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}).create();
		logoutDialog.setCanceledOnTouchOutside(false);
		logoutDialog.setCancelable(false);
		logoutDialog.show();
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		Log.i(TAG, "onActivityResult: ProfileFragment requestCode: " +requestCode +
			", resultCode: " +resultCode);

		if (resultCode == 497) {
			getActivity().setResult(497);
			getActivity().finish();
		} else if(resultCode == 5004){
			Log.i(TAG, "onActivityResult: activity login successfully..");
			// After a login from the account switcher, cached plan, theme, profile and features
			// are cleared so that the next load fetches them again. The listener gets the
			// authentication code extra only when an intent came back.
			BeldabexCore.setPlanDetails(null);
			BeldabexCore.setThemeDetails(null);
			BeldabexCore.setUserProfile(null);
			BeldabexCore.setFeaturesDetails(null);
			Bundle bundle = null;
			if (data != null) {
				bundle = new Bundle();
				bundle.putString("ADFS_Authentication_Code", data.getStringExtra("ADFS_Authentication_Code"));
			}
			if (accountSwitchedListener != null)
				accountSwitchedListener.setAccountSwitched(resultCode, BeldabexCore.getTenantUrl(), bundle);
		} else if(resultCode == 5005){
			Log.i(TAG, "onActivityResult: login failed..");
			// A failed login re-initialises BeldabexCore with the tenant url read in initViews, the
			// one this fragment was showing.
			beldabexPropertiesInit(tenantUrl);
		} else if(resultCode == UserProfileFragment.USER_PROFILE_UPDATED || resultCode == 5001){
			// Result 20 or 5001 reloads the whole chain from plan details.
			getPlanDetails();
		} else if (resultCode == 5006) {
			Log.i(TAG, "onActivityResult: activity close is called..");
			if (data != null) {
				if (data.getBooleanExtra("is_login_back_pressed", false)) {
					Log.i(TAG, "onActivityResult: login activity back pressed : currentUrl >> " + tenantUrl);
					// When login was left with back, the account list is shown again. BeldabexCore
					// is put back on the tenant url this fragment was showing, with theme details
					// cleared.
					new AccountListFragment(this, getActivity())
						.show(getActivity().getSupportFragmentManager(),
							"account_switch");
					BeldabexCore.setThemeDetails(null);
					beldabexPropertiesInit(tenantUrl);
					Log.i(TAG, "onActivityResult: beldabex init successfully..");
				}
			}
		} else {
			Log.e(TAG, "onActivityResult: unExpected resultCode >> resultCode : " + resultCode);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.sp_fragment_user_profile, container, false);

		Log.i(TAG, "onCreate: UserProfileFragment is Running");

		// Without a network the message is shown, but initViews still runs and starts the fetches.
		if (!CommonUtils.isNetworkAvailable(getActivity())) {
			CommonUtils.enableTouch(getActivity());
			CommonUtils.displayDialog("please check your internet connection", getActivity());
		}

		initViews();

		Log.i(TAG, "onCreateView: reached");

		return rootView;

	}

	/**
	 * Every back stack entry of the host activity's fragment manager is popped before detaching,
	 * not only the entries this fragment added.
	 */
	@Override
	public void onDetach() {

		/*
		 * get back stack count for clear back stack of this fragment
		 * */
		FragmentManager supportFragmentManager = getActivity().getSupportFragmentManager();

		Log.d("profile", "child count=>" + supportFragmentManager
			.getBackStackEntryCount());

		// popBackStack only queues the pop, so the entry count read in the loop condition stays
		// the same during the loop, and one pop is queued for each entry present on detach.
		for (int i = 0; i < supportFragmentManager
			.getBackStackEntryCount(); i++) {
			supportFragmentManager.popBackStack();
		}

		super.onDetach();
	}

	@Override
	public void setAccountSwitched(int switchCode, String tenantUrl, Bundle bundle) {

		Log.i(TAG, "setAccountSwitched: method called : switch Code >> " + switchCode
			+ " , tenantUrl >> " + tenantUrl);

		Intent intent;

		if (accountSwitchedListener != null) {

			Log.i(TAG, "onClick: listener is not null , activity refresh is needed..");

			// Only 4001 and 1101 are acted on; other codes are ignored. 4001 points BeldabexCore at
			// the chosen tenant and opens login. 1101 is passed to the listener, or closes the
			// host with 4028 when there is no listener.
			switch (switchCode) {
				case CommonCodes.REQUESTCODE_ACTIVITY_LOGIN:
					NotificationPrefs.getInstance().setNotificationReceived(getActivity(), false);
					Log.i(TAG, "setAccountSwitched: activity login requested..");
					beldabexPropertiesInit(tenantUrl);
					intent = new Intent(getActivity(), LoginActivity.class);
					break;
				case CommonCodes.RESULTCODE_ACCOUNT_SWITCHED_SUCCESS:
					NotificationPrefs.getInstance().setNotificationReceived(getActivity(), false);
					Log.i(TAG, "setAccountSwitched: home activity requested..");
					accountSwitchedListener.setAccountSwitched(switchCode, tenantUrl, null);
					return;
				default:
					return;
			}

		} else {

			Log.i(TAG, "switchAccount: listener is null");

			switch (switchCode) {
				case CommonCodes.REQUESTCODE_ACTIVITY_LOGIN:
					NotificationPrefs.getInstance().setNotificationReceived(getActivity(), false);
					Log.i(TAG, "setAccountSwitched: activity login requested..");
					beldabexPropertiesInit(tenantUrl);
					intent = new Intent(getActivity(), LoginActivity.class);
					break;
				case CommonCodes.RESULTCODE_ACCOUNT_SWITCHED_SUCCESS:
					NotificationPrefs.getInstance().setNotificationReceived(getActivity(), false);
					Log.i(TAG, "setAccountSwitched: home activity requested..");
					getActivity().setResult(CommonCodes.REQUESTCODE_ACTIVITY_HOME);
					getActivity().finish();
					return;
				default:
					return;
			}
		}

		// Reached only for 4001; the login result comes back through onActivityResult.
		startActivityForResult(intent, 6028);
	}

}
