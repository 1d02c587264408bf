/*
 * Opens the library's drop-in Android screens and holds the switches that turn its optional
 * modules on or off. Every page method is static and follows one pattern: it checks a module flag,
 * then usually checks authentication through BeldabexCore, validates ids, packs arguments into an
 * Intent and calls startActivityForResult on the caller's activity. When a module is disabled, the
 * method writes an error log and returns without throwing, so the caller cannot tell from the call
 * that nothing opened. The flags, the coach-mark helper and the footer config are static, so every
 * caller in the process shares them.
 */
package com.beldabex.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.exceptions.BeldabexException;
import com.beldabex.android.core.exceptions.NullDataFoundException;
import com.beldabex.android.core.util.CommonCodes;
import com.beldabex.android.ui.activity.AssetDetailsActivity;
import com.beldabex.android.ui.activity.AssetsActivity;
import com.beldabex.android.ui.activity.CreateAnonymsTktActivity;
import com.beldabex.android.ui.activity.CreateTicketActivity;
import com.beldabex.android.ui.activity.HomeActivity;
import com.beldabex.android.ui.activity.KbActivity;
import com.beldabex.android.ui.activity.KbArticleContentActivity;
import com.beldabex.android.ui.activity.KbArticlesActivity;
import com.beldabex.android.ui.activity.LoginActivity;
import com.beldabex.android.ui.activity.TenantActivity;
import com.beldabex.android.ui.activity.TicketDetailActivity;
import com.beldabex.android.ui.activity.TicketsFilterActivity;
import com.beldabex.android.ui.helper.CoachMarkHelper;
import com.beldabex.android.ui.model.PageFooterConfig;
import com.beldabex.android.ui.util.CommonUtils;

/**
 * drop-in pages. Contains methods that can be used to show respective pages like,
 * HomeActivity, TicketsFilterActivity, TicketDetailActivity, LoginActivity, CreateTicketActivity,
 * CreateAnonymsTktActivity, AssetsActivity, AssetDetailsActivity, TenantActivity,
 * KbActivity, KbArticlesActivity, KbArticleContentActivity. Also contains logic to enable or disable certain modules like KB, ticket creation, Assets.
 */

public class BeldabexUi {
    /**
     * Log tag used for the error messages each page method writes when its module or account
     * switching is turned off.
     */
    public static final String TAG = BeldabexUi.class.getSimpleName();
    /**
     * Holds the instance that getInstance creates. All state and page methods in this class are
     * static, so this object carries none of the flags.
     */
    private static BeldabexUi instance;

    /**
     * Created as soon as the class loads. The setter can replace it with any value, including
     * null, and the getter then returns that value unchanged.
     */
    private static CoachMarkHelper coachmarkHelper = new CoachMarkHelper();
    /**
     * Created lazily by getPageFooterConfig, so it stays null until the first get or set.
     */
    private static PageFooterConfig pageFooterConfig;
    // caution: changing the values below turns on/off some modules in the ui.
    private static boolean assetsEnabled = true;
    /**
     * Has no initializer, so it starts false, as ticketsListEnabled does. The other four flags
     * start true.
     */
    private static boolean bucketTicketsEnabled;
    private static boolean kbEnabled = true;
    private static boolean ticketCreationEnabled = true;
    private static boolean ticketsListEnabled;
    private static boolean userProfileEnabled = true;

    public static CoachMarkHelper getCoachmarkHelper() {
        return coachmarkHelper;
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static BeldabexUi getInstance() {
        if (instance == null) {
            instance = new BeldabexUi();
        }
        return instance;
    }

    /**
     * Lazily creates a default PageFooterConfig. After setPageFooterConfig(null), the next call
     * builds a fresh default rather than returning null.
     */
    public static PageFooterConfig getPageFooterConfig() {
        if (pageFooterConfig == null) {
            pageFooterConfig = new PageFooterConfig();
        }
        return pageFooterConfig;
    }

    /**
     * returns assets enabled or not
     *
     * @return boolean value
     */
    public static boolean isAssetsEnabled() {
        return assetsEnabled;
    }

    public static boolean isBucketTicketsEnabled() {
        return bucketTicketsEnabled;
    }

    /**
     * returns knowledgebase enabled or not
     *
     * @return boolean value
     */
    public static boolean isKbEnabled() {
        return kbEnabled;
    }

    /**
     * returns ticket creation enabled or not
     *
     * @return boolean value
     */
    public static boolean isTicketCreationEnabled() {
        return ticketCreationEnabled;
    }

    public static boolean isTicketsListEnabled() {
        return ticketsListEnabled;
    }

    /**
     * returns user profile enabled or not
     *
     * @return boolean value
     */
    public static boolean isUserProfileEnabled() {
        return userProfileEnabled;
    }

    /**
     * make the assets enabled or disabled
     *
     * @param assetsEnabled boolean value
     */
    public static void setAssetsEnabled(boolean assetsEnabled) {
        BeldabexUi.assetsEnabled = assetsEnabled;
    }

    public static void setBucketTicketsEnabled(boolean bucketTicketsEnabled) {
        BeldabexUi.bucketTicketsEnabled = bucketTicketsEnabled;
    }

    /**
     * Replaces the shared helper for every later getCoachmarkHelper call. A null here is returned
     * as is, because the getter does not rebuild the helper.
     */
    public static void setCoachmarkHelper(CoachMarkHelper coachmarkHelper) {
        BeldabexUi.coachmarkHelper = coachmarkHelper;
    }

    /**
     * make KB enabled or disabled
     *
     * @param kbEnabled boolean value
     */
    public static void setKbEnabled(boolean kbEnabled) {
        BeldabexUi.kbEnabled = kbEnabled;
    }

    /**
     * Stores the config as given. Passing null resets it, because the next getPageFooterConfig
     * call creates a new default.
     */
    public static void setPageFooterConfig(PageFooterConfig pageFooterConfig) {
        BeldabexUi.pageFooterConfig = pageFooterConfig;
    }

    /**
     * make ticket creation enabled or disabled
     *
     * @param ticketCreationEnabled boolean value
     */
    public static void setTicketCreationEnabled(boolean ticketCreationEnabled) {
        BeldabexUi.ticketCreationEnabled = ticketCreationEnabled;
    }

    public static void setTicketsListEnabled(boolean ticketsListEnabled) {
        BeldabexUi.ticketsListEnabled = ticketsListEnabled;
    }

    /**
     * make user profile enabled or disabled
     *
     * @param userProfileEnabled boolean value
     */
    public static void setUserProfileEnabled(boolean userProfileEnabled) {
        BeldabexUi.userProfileEnabled = userProfileEnabled;
    }

    /**
     * starts the assets list page activity only if assets are enabled.
     *
     * @param context current activity
     */
    public static void showAssets(Activity context) throws BeldabexException {
        // The module flag is checked before authentication. A disabled assets module therefore
        // only logs, even for a signed-out user, and never throws.
        if (isAssetsEnabled()) {
            if (!BeldabexCore.isUserAuthenticated()) {
                throw new BeldabexException(
                        context.getResources().getString(R.string.USER_NOT_AUTHENTICATED));
            }
            Intent intent = new Intent(context, AssetsActivity.class);
            // Uses the same request code as showCreateChildTicketPage and showTicketFilter, so
            // onActivityResult in the caller cannot tell these three pages apart by code alone.
            context.startActivityForResult(intent, 4030);
        } else {
            // Only logs here. The caller gets no exception and no activity starts.
            Log.e(TAG, context.getResources().getString(R.string.isAssets));
        }
    }

    /**
     * Ticket create page. maybe authenticated or anonymous.
     *
     * @param currentactivity
     * @param isLoggedUser    true means user is logged in, else user is anonymous.
     */
    public static void showCreateAnonymousTicketPage(Activity currentactivity, boolean isLoggedUser, int roleId) throws BeldabexException {
        // No authentication check is made here, so this page can open for a signed-out user. The
        // isLoggedUser value travels to the activity, which decides between the logged-in and
        // anonymous forms.
        if (isTicketCreationEnabled()) {
            Bundle bundle = new Bundle();
            // The receiving activity reads these keys from the nested bundle, so renaming a key
            // here breaks that lookup.
            bundle.putBoolean("is_logged_anonymous_tkt", isLoggedUser);
            bundle.putInt("roleId", roleId);
            Intent intent = new Intent(currentactivity, CreateAnonymsTktActivity.class);
            // Arguments are wrapped in a Bundle stored under the extra "bundle", not put directly
            // on the Intent. The activity must read that bundle first.
            intent.putExtra("bundle", bundle);
            currentactivity.startActivityForResult(intent, 4035);
        } else {
            Log.e(TAG, currentactivity
                    .getResources()
                    .getString(R.string.isTicketCreation));
        }
    }

    /***
     *  child ticket create page
     */
    public static void showCreateChildTicketPage(Activity currentActivity, int roleId, String ticket_id, String title) throws BeldabexException {
        if (isTicketCreationEnabled()) {
            // Callers whose role CommonUtils reports as user or manager never reach the
            // child-ticket page; they only get the error log below.
            if (!(CommonUtils.isRoleUser() || CommonUtils.isRoleManager())) {
                // Throws only when both conditions hold: the user is not authenticated and
                // isAuthorisedRoleId accepts the role. An unauthenticated caller with a role that
                // check rejects still opens the page.
                if (!BeldabexCore.isUserAuthenticated() && CommonUtils.isAuthorisedRoleId(roleId)) {
                    throw new BeldabexException(currentActivity
                            .getResources()
                            .getString(R.string.USER_NOT_AUTHENTICATED));
                } else {
                    Bundle bundle = new Bundle();
                    Intent intent = new Intent(currentActivity, CreateTicketActivity.class);
                    bundle.putInt("roleId", roleId);
                    bundle.putString("ticket_id", ticket_id);
                    // The ischildtkt flag, the parent ticket_id and the subject together tell
                    // CreateTicketActivity to prefill a child of an existing ticket.
                    // showCreateTicketPage sends none of these extras.
                    bundle.putBoolean("ischildtkt", true);
                    bundle.putString("subject", title);
                    intent.putExtra("bundle", bundle);
                    currentActivity.startActivityForResult(intent, 4030);
                }
            } else {
                // Reached only for user or manager roles. When ticket creation is disabled, the
                // method returns without logging anything.
                Log.e(TAG, currentActivity
                        .getResources()
                        .getString(R.string.isTicketCreation));
            }
        }
    }

    /**
     * ticket create page
     */
    public static void showCreateTicketPage(Activity currentactivity) throws BeldabexException {
        if (isTicketCreationEnabled()) {
            // Unlike the anonymous variant, this page requires an authenticated user, checked
            // after the module flag.
            if (!BeldabexCore.isUserAuthenticated()) {
                throw new BeldabexException(currentactivity
                        .getResources()
                        .getString(R.string.USER_NOT_AUTHENTICATED));
            }
            Intent intent = new Intent(currentactivity, CreateTicketActivity.class);
            // Starts the page with no extras, so CreateTicketActivity opens without a parent
            // ticket or role.
            currentactivity.startActivityForResult(intent, 4010);
        } else {
            Log.e(TAG, currentactivity
                    .getResources()
                    .getString(R.string.isTicketCreation));
        }
    }

    /**
     * home page
     */
    public static void showHomePage(Activity context) throws BeldabexException {
        // No module flag gates the home page; authentication is the only precondition.
        if (!BeldabexCore.isUserAuthenticated()) {
            throw new BeldabexException(
                    context.getResources().getString(R.string.USER_NOT_AUTHENTICATED));
        }
        Intent intent = new Intent(context, HomeActivity.class);
        context.startActivityForResult(intent, CommonCodes.REQUESTCODE_ACTIVITY_HOME);
    }

    /**
     * Knowledgebase articles list page
     *
     * @param currentActivity
     * @param kbTopicId       topic id
     */
    public static void showKbArticles(Activity currentActivity, String kbTopicId) throws NullDataFoundException {
        if (isKbEnabled()) {
            // Only the topic id is validated before launch, and the id is not checked for
            // authentication. Null or empty ids, as judged by CommonUtils.checkIsEmpty, throw
            // before any Intent is built.
            if (CommonUtils.checkIsEmpty(kbTopicId)) {
                throw new NullDataFoundException("kbTopicId is null/empty");
            }
            Intent intent = new Intent(currentActivity, KbArticlesActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("topic_id", kbTopicId);
            intent.putExtra("bundle", bundle);
            currentActivity.startActivityForResult(intent, 4014);
        } else {
            Log.e(TAG, currentActivity
                    .getResources()
                    .getString(R.string.isKnowladgeBase));
        }
    }

    /**
     * KB home page
     *
     * @param currentActivity
     */
    public static void showKnowledgeBase(Activity currentActivity) {
        if (isKbEnabled()) {
            Intent intent = new Intent(currentActivity, KbActivity.class);
            currentActivity.startActivityForResult(intent, 4013);
        } else {
            Log.e(TAG, currentActivity
                    .getResources()
                    .getString(R.string.isKnowladgeBase));
        }
    }

    /**
     * login page
     *
     * @param currentActivity
     */
    public static void showLoginPage(Activity currentActivity) throws BeldabexException {
        // No flag or authentication check applies, so this page can be opened before the user
        // signs in.
        Intent intent = new Intent(currentActivity, LoginActivity.class);
        currentActivity.startActivityForResult(intent, CommonCodes.REQUESTCODE_ACTIVITY_LOGIN);
    }

    /**
     * articles content page of kb
     *
     * @param currentActivity
     * @param articleId       article id
     */
    public static void showSingleArticle(Activity currentActivity, int articleId) throws BeldabexException {
        if (isKbEnabled()) {
            if (!BeldabexCore.isUserAuthenticated()) {
                throw new BeldabexException(currentActivity
                        .getResources()
                        .getString(R.string.USER_NOT_AUTHENTICATED));
            }
            // The id is validated after authentication, so a signed-out call with an empty id
            // throws the authentication error first. CommonUtils.checkIsEmpty decides which int
            // values count as empty.
            if (CommonUtils.checkIsEmpty(articleId)) {
                throw new NullDataFoundException("ArtickleId is Empty");
            }
            Intent intent = new Intent(currentActivity, KbArticleContentActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("article_id", articleId);
            intent.putExtra("bundle", bundle);
            currentActivity.startActivityForResult(intent, 4015);
        } else {
            Log.e(TAG, currentActivity
                    .getResources()
                    .getString(R.string.isKnowladgeBase));
        }
    }

    /**
     * Asset details content page
     *
     * @param currentActivity
     */
    public static void showSingleAsset(Activity currentActivity, int id) throws BeldabexException {
        if (isAssetsEnabled()) {
            if (!BeldabexCore.isUserAuthenticated()) {
                throw new BeldabexException(currentActivity
                        .getResources()
                        .getString(R.string.USER_NOT_AUTHENTICATED));
            }
            Intent intent = new Intent(currentActivity, AssetDetailsActivity.class);
            // This is the only method here that puts its argument directly on the Intent instead
            // of inside the nested "bundle" extra, so AssetDetailsActivity reads "assetId" from
            // the Intent itself.
            intent.putExtra("assetId", id);
            currentActivity.startActivityForResult(intent, 4017);
        } else {
            Log.e(TAG, currentActivity
                    .getResources()
                    .getString(R.string.isAssets));
        }
    }

    /**
     * Ticket Detail page
     */
    public static void showSingleTicket(Activity context, int roleId, String ticketId) throws BeldabexException {
        // Authentication is checked before the id, so an unauthenticated call with an empty
        // ticketId throws BeldabexException rather than NullDataFoundException.
        if (!BeldabexCore.isUserAuthenticated()) {
            throw new BeldabexException(
                    context.getResources().getString(R.string.USER_NOT_AUTHENTICATED));
        }
        if (CommonUtils.checkIsEmpty(ticketId)) {
            throw new NullDataFoundException("ticketId is null/empty");
        }
        Intent intent = new Intent(context, TicketDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("ticket_id", ticketId);
        bundle.putInt("roleId", roleId);
        intent.putExtra("bundle", bundle);
        context.startActivityForResult(intent, 4018);
    }

    /**
     * Tenant page
     */
    public static void showTenantPage(Activity currentActivity) throws BeldabexException {
        // The gate comes from BeldabexCore, not from a flag in this class, and it is the only
        // check made; authentication is not checked before opening the tenant page.
        if (BeldabexCore.isSwitchAcctActivated(currentActivity)) {
            Intent intent = new Intent(currentActivity, TenantActivity.class);
            currentActivity.startActivityForResult(intent, CommonCodes.REQUESTCODE_ACTIVITY_TENANT);
        } else {
            Log.e(TAG,
                    " " +
                            "switch accoutnt is disable , try to enable switch account using BeldabexUi.setSwitchAcctActivated( true ).");
        }
    }

    /**
     * tickets filter page
     *
     * @param context        currentActivity
     * @param roleId         role id; for roles above 1 "my tickets" and "originated" are both false
     * @param isOriginatedby is originated by me is true
     */
    public static void showTicketFilter(Activity context, int roleId, boolean isOriginatedby) throws BeldabexException {
        // As in the child-ticket page, a signed-out caller is rejected only when
        // isAuthorisedRoleId accepts the role; otherwise the filter page opens anyway.
        if (!BeldabexCore.isUserAuthenticated() && CommonUtils.isAuthorisedRoleId(roleId)) {
            throw new BeldabexException(
                    context.getResources().getString(R.string.USER_NOT_AUTHENTICATED));
        }
        boolean isMyTkts;
        // Roles above 1 clear both filters. For example, roleId 3 with isOriginatedby true sends
        // mytickets false and originated false. roleId 1 with isOriginatedby true sends mytickets
        // true and originated true, keeping the caller's value.
        if (roleId > 1) {
            isOriginatedby = false;
            isMyTkts = false;
        } else {
            isMyTkts = true;
        }
        Bundle bundle = new Bundle();
        Intent intent = new Intent(context, TicketsFilterActivity.class);
        bundle.putInt("roleId", roleId);
        bundle.putBoolean("mytickets", isMyTkts);
        bundle.putBoolean("originated", isOriginatedby);
        intent.putExtra("bundle", bundle);
        // Shares request code 4030 with showAssets and showCreateChildTicketPage.
        context.startActivityForResult(intent, 4030);
    }
}
