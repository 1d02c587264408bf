/*
 * Holds the integer codes passed between screens and reported by the core: request codes for
 * activities, fragments and permission prompts, result codes, error codes in a 3000s band and a
 * 400s band, and 211 for a first login. Every member is a public static final int with no
 * behaviour, so code elsewhere compares against these values. Values are not unique across the
 * class. Several error constants share a number, so a received value cannot always be mapped back
 * to one name.
 */
package com.beldabex.android.core.util;

/**
 * All values are compile-time constants, so Java copies them into each class that reads them;
 * after changing a number, recompile those classes too.
 */
public class CommonCodes {

    /**
     * Activity and fragment request codes sit in the 4000s band with gaps (4001, 4008, 4028,
     * 4031-4033); each is distinct, so a result handler can tell the caller apart by value.
     */
    public static final int REQUESTCODE_ACTIVITY_LOGIN = 4001;
    public static final int REQUESTCODE_ACTIVITY_MAIN_MENU = 4008;
    public static final int REQUESTCODE_ACTIVITY_HOME = 4028;
    public static final int REQUESTCODE_ACTIVITY_TENANT = 4031;
    public static final int REQUESTCODE_FRAGMENT_TENANT_LIST = 4032;
    public static final int REQUESTCODE_FRAGMENT_TENANT_REGISTER = 4033;

    /**
     * Permission request codes 220-222 lie outside the 4000s band and differ from
     * CommonUtils.REQUEST_ID_MULTIPLE_PERMISSIONS (7), so a permission callback can switch on them
     * without clashing.
     */
    public static final int REQUESTCODE_WRITE_EXTERNAL_STORAGE = 221;
    public static final int REQUESTCODE_READ_EXTERNAL_STORAGE = 220;
    public static final int REQUESTCODE_CAMERA = 222;

    //resultCode
    public static final int RESULTCODE_TOKEN_REFRESH_FAILED = 24;
    /**
     * Continues the small result-code run started by the token refresh failure code, giving 24, 25
     * and 26.
     */
    public static final int RESULTCODE_PASSWORD_RESET_SUCCESSFULLY = 25;
    public static final int RESULTCODE_PASSWORD_RESET_FAILED = 26;

    /**
     * Account and calendar result codes run 1101-1107 in declaration order, separate from the
     * 24-26 run.
     */
    public static final int RESULTCODE_ACCOUNT_SWITCHED_SUCCESS = 1101;
    public static final int RESULTCODE_ACCOUNT_SWITCHED_FAILED = 1102;
    public static final int RESULTCODE_LOGOUT_CURRENT_TENANT_SUCCESS = 1103;
    public static final int RESULTCODE_LOGOUT_CURRENT_TENANT_FAILED = 1104;
    public static final int RESULTCODE_ACCOUNT_VERIFIED_SUCCESSFULLY = 1105;
    public static final int RESULTCODE_LOGIN_CALENDAR_SUCCESSFULLY = 1106;
    public static final int RESULTCODE_LOGIN_CALENDAR_FAILED = 1107;

    //Error codes
    public static final int ERRORCODE_ATTACHMENT_UPLOAD_ICON_TYPE_EMPTY = 3051;
    /**
     * Error constants are not declared in numeric order (3051 comes first, 3019 later), so scan
     * the whole list before choosing a new number.
     */
    public static final int ERRORCODE_GET_REQUEST_STATES_TICKET_ID_EMPTY = 3020;
    public static final int ERRORCODE_UPDATE_REQUEST_STATE_TICKET_ID_EMPTY = 3021;
    public static final int ERRORCODE_TKT_DETAIL_FETCH_TICKET_ID_EMPTY = 3022;
    public static final int ERRORCODE_TKT_DETAIL_COMMENT_TICKET_ID_EMPTY = 3023;
    public static final int ERRORCODE_PROFILE_GET_IMAGE_URL_EMPTY = 3025;
    public static final int ERRORCODE_ATTACHMENT_UPLOAD_FILEPATH_EMPTY = 3019;
    public static final int ERRORCODE_TKT_DETAIL_COMMENT_EMPTY = 3024;
    /**
     * Holds 3029, while the similarly named ERRORCODE_PROFILE_UPDATE_INVALID_NOTIFICATION_EMAIL
     * below holds 3028; the two are separate values.
     */
    public static final int ERRORCODE_PROFILE_UPDATE_NOTIFICATION_EMAIL_INVALID=3029;
    public static final int ERRORCODE_PROFILE_UPDATE_IMAGE_URL_EMPTY = 3026;
    public static final int ERRORCODE_PROFILE_UPDATE_DETAILS_NULL = 3027;
    public static final int ERRORCODE_PROFILE_UPDATE_INVALID_NOTIFICATION_EMAIL = 3028;
    public static final int ERRORCODE_PROFILE_UPDATE_PHONE_N0_EMPTY = 3030;
    public static final int ERRORCODE_KB_ARTICLES_FETCH_TOPIC_ID_EMPTY = 3031;
    public static final int ERRORCODE_KB_ARTICLE_DESC_FETCH_ARTICLE_ID_EMPTY = 3032;
    public static final int ERRORCODE_KB_ARTICLES_SEARCH_INVALID_QUERY = 3033;
    public static final int ERRORCODE_LOGIN_ACTIVITY_ERROR = 3001;
    public static final int ERRORCODE_TENANT_DATA_NOT_SET = 3002;
    public static final int ERRORCODE_SERVICE_REQUEST_RESPONSE_NULL = 3003;
    public static final int ERRORCODE_CALLBACK_LISTENER_NULL = 3004;
    public static final int ERRORCODE_AUTH_UPDATE_CURRENT_PASSWORD_EMPTY = 3005;
    public static final int ERRORCODE_AUTH_UPDATE_NEW_PASSWORD_EMPTY = 3006;
    public static final int ERRORCODE_AUTH_UPDATE_NEW_PASSWORD_INVALID = 3007;
    public static final int ERRORCODE_AUTH_INVALID_USERNAME = 3008;
    public static final int ERRORCODE_AUTH_INVALID_PASSWORD = 3009;
    public static final int ERRORCODE_AUTH_TENANT_LOGO_URL_NULL = 3010;
    public static final int ERRORCODE_AUTH_RESEND_EMAIL_EMPTY = 3011;
    public static final int ERRORCODE_AUTH_FORGOT_PASSWORD_EMAIL_EMPTY = 3012;
    public static final int ERRORCODE_AUTH_RESET_TEMP_ID_EMPTY = 3013;
    public static final int ERRORCODE_AUTH_RESET_OTP_EMPTY = 3014;
    public static final int ERRORCODE_AUTH_RESET_NEW_PASSWORD_EMPTY = 3015;
    public static final int ERRORCODE_AUTH_RESET_NEW_PASSWORD_INVALID = 3016;
    public static final int ERRORCODE_AUTH_APP_KEY_EMPTY = 3017;
    public static final int ERRORCODE_AUTH_APP_SECRET_EMPTY = 3018;
    /**
     * Shares 3042 with ERRORCODE_AUTH_OTP_EMPTY, so the two cannot both be case labels in one
     * switch, and a received 3042 matches either name.
     */
    public static final int ERRORCODE_AUTH_IDENTIFIER_NULL = 3042;
    public static final int ERRORCODE_SERVER_NOT_RESPONCE = 3041;
    public static final int ERRORCODE_AUTH_PASSWORD_EMPTY = 3040;
    public static final int ERRORCODE_TKT_DETAIL_COMMENT_DETAILS_NULL = 3039;
    public static final int ERRORCODE_AUTH_REGISTER_USER_ID_NULL = 3037;
    public static final int ERRORCODE_AUTH_REGISTER_FIRSTNAME_NULL = 3036;
    public static final int ERRORCODE_AUTH_USER_ID_EMPTY = 3034;
    public static final int ERRORCODE_AUTH_USER_PROPERTIES_NULL = 3035;
    public static final int ERRORCODE_AUTH_OTP_EMPTY = 3042;
    /**
     * Shares 3043 with ERRORCODE_AUTH_TENANT_URL_NULL, and the next constant shares 3044 with
     * ERRORCODE_AUTH_REFERENCE_ID_NULL.
     */
    public static final int ERRORCODE_AUTH_OTP_ID_EMPTY = 3043;
    public static final int ERRORCODE_AUTH_OTP_TYPE_EMPTY = 3044;
    public static final int ERRORCODE_AUTH_REFERENCE_ID_NULL = 3044;
    public static final int ERRORCODE_OTP_LOGIN_CREDENTIAL_NULL = 3046;
    public static final int ERRORCODE_AUTH_RESEND_MOBILE_EMPTY = 3047;
    public static final int ERRORCODE_AUTH_RESEND_TYPE_EMPTY = 3048;
    public static final int ERRORCODE_TENANT_URL_NULL = 3045;
    public static final int ERRORCODE_AUTH_TENANT_URL_NULL = 3043;
    public static final int ERRORCODE_AUTH_REGISTER_PHONE_NULL = 3038;
    public static final int ERRORCODE_CREATE_TIMESHEET_DETAILS_NULL = 3049;
    public static final int ERRORCODE_DELETE_TIMESHEET_DETAILS_NULL = 3050;
    /**
     * 499 sits apart from the 3000s band, next to the 400s codes below;
     * ERRORCODE_AUTH_TOKEN_TIME_EXPIRED uses the separate value 497.
     */
    public static final int ERRORCODE_AUTH_ACCESS_TOKEN_EXPIRED = 499;


    //Auth

    public static final int ERRORCODE_AUTH_METHOD_NOT_ALLOWED = 405;
    /**
     * Shares 401 with ERRORCODE_AUTH_ACCOUNT_NOT_APPROVED. Likewise, 452 is shared by the
     * suspended and deleted codes, 451 by the anonymous and not-registered codes, and 459 by the
     * captcha and mobile-agent codes.
     */
    public static final int ERRORCODE_AUTH_WRONG_LOGIN_CREDENTIALS = 401;
    public static final int ERRORCODE_AUTH_ACCOUNT_SUSPENDED = 452;
    public static final int ERRORCODE_AUTH_INVALID_DATA = 400;
    /**
     * CommonUtils compares a failed profile fetch's error code against 497 and, on a match, sets
     * this same value as an activity result.
     */
    public static final int ERRORCODE_AUTH_TOKEN_TIME_EXPIRED = 497;
    public static final int ERRORCODE_AUTH_ACCOUNT_BLOCKED = 472;
    public static final int ERRORCODE_AUTH_ACCOUNT_DELETED = 452;
    public static final int ERRORCODE_AUTH_ACCOUNT_NOT_APPROVED = 401;
    public static final int ERRORCODE_SERVICE_REQUEST_FAILED = 408;
    public static final int ERRORCODE_SERVICE_REQUEST_EXPIRED = 409;
    public static final int ERRORCODE_CAPTCHA_VALUE_INVALID = 459;
    public static final int ERRORCODE_AUTH_OTP_DISABLED = 403;
    public static final int ERRORCODE_AUTH_SERVICE_UNAPPROVED = 462;
    public static final int ERRORCODE_AUTH_MANDATORY_PASSWORD_RESET = 465;
    public static final int ERRORCODE_AUTH_USER_NOT_EXISTS = 457;
    public static final int ERRORCODE_AUTH_LICENSE_NOT_ACCECPTED_ADMIN = 453;
    public static final int ERRORCODE_AUTH_ANONYMOUS_USER = 451;
    public static final int ERRORCODE_AUTH_LICENSE_NOT_ACCEPTED = 454;
    public static final int ERRORCODE_AUTH_USER_NOT_REGISTERED = 451;

    /**
     * 3060 leaves 3054-3059 unassigned after the SCM codes 3052 and 3053.
     */
    public static final int ERRORCODE_AUTH_TENANT_NAME__NULL = 3060;

    //SCM
    public static final int ERRORCODE_SCM_ICON_UPLOAD_FILE_PATH_NOT_EXIST = 3052;
    public static final int ERRORCODE_SCM_ICON_NAME_NULL = 3053;
    public static final int ERRORCODE_AUTH_ACCOUNT_NOT_VERIFIED = 458;
    public static final int ERRORCODE_AUTH_MOBILE_AGENT = 459;

    /**
     * 211 is the only constant named as a response code rather than a request, result or error
     * code.
     */
    public static final int RESPONSECODE_AUTH_FIRST_LOGIN = 211;
}
