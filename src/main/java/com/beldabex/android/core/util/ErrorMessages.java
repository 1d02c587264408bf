/*
 * Collects fixed message texts reported by the library, grouped by area: null input, request
 * failures, property setup, login outcomes, OTP, feature toggles, timesheets, themes and account
 * switching. All fields are public static final String constants with no behaviour, so each text
 * is fixed at compile time and copied into the classes that read it. Many texts tell the reader
 * which setup call to make first, such as BeldabexCore.init() before tenantUrl is set, or a fetch
 * call before details, plan or theme data exist.
 */
package com.beldabex.android.core.util;

public class ErrorMessages {
    public static final String LISTENER_IS_NULL="callback listener is null";
    public static final String RESPONSE_NULL="Server not response 'or' Request is null..";
    /**
     * RESPONSE_NOT_NULL states the reverse of RESPONSE_NULL, and the two names differ only by NOT,
     * so check the value when choosing between them.
     */
    public static final String RESPONSE_NOT_NULL="Requested response is not null";
    public static final String DETAILS_IS_NULL="Details/Values Is Null, Please Check it.!";
    // Request Related Error Messages
    public static final String USER_NOT_AUTHENTICATED = "Please authenticate(login) before using this function. Authentication can be done through #AuthService.authenticate() ";
    /**
     * Ends with a colon and a space so that detail text appended directly after it reads as one
     * sentence.
     */
    public static final String REQUEST_FAILED = "Error Occured in this request : ";
    /**
     * OPERATION_NOT_AUTHORISED, UN_AUTHORISED_ROLE and INVALID_ROLE are three different texts for
     * role problems, so any code comparing messages must match the exact one used.
     */
    public static final String OPERATION_NOT_AUTHORISED  = "This operation cannot be performed by this role";

    // BeldabexProperties related Error Messages
    public static final String BELDABEX_PROPERTIES_OBJ_NULL = "empty value(s) found in the passed BeldabexProperties object";
    /**
     * Points to a beldabex.properties file, while the next three messages point to string
     * resources in strings.xml, so the texts name two different places for the same settings.
     */
    public static final String BELDABEX_PROPERTIES_NOT_SET = "Missing beldabex properties, make sure to set beldabex properties in beldabex.properties file";
    /**
     * The resource names TENANT_URL, APP_KEY and APP_SECRET quoted in these three texts equal
     * Constants.TENANT_URL, APP_KEY_LABEL and APP_SECRET_LABEL, so a renamed resource key needs
     * the matching text changed here as well.
     */
    public static final String BELDABEX_PROPERTY_TENANT_URL_NOT_SET = "Missing beldabex property value 'tenantUrl', make sure to add a string resource(TENANT_URL) in strings.xml";
    public static final String BELDABEX_PROPERTY_APP_KEY_NOT_SET = "Missing beldabex property value 'appKey', make sure to add a string resource(APP_KEY) in strings.xml";
    public static final String BELDABEX_PROPERTY_APP_SECRET_NOT_SET = "Missing beldabex property value 'appSecret', make sure to add a string resource(APP_SECRET) in strings.xml";
    /**
     * These texts name methods such as BeldabexCore.init() as plain words. The compiler never checks
     * them, so renaming a method leaves the message pointing at the old name.
     */
    public static final String BELDABEX_PROPERTIES_NULL = "beldabex properties have not been initialised, make sure to call BeldabexCore.init() to initialize beldabex properties";
    /**
     * Unlike BELDABEX_PROPERTIES_NULL above, this text writes the method with a leading #, the
     * marker most later messages put before method references.
     */
    public static final String TENANT_URL_NULL = "tenantUrl is not set, make sure to call #BeldabexCore.init() to initialize tenantUrl";

    //Unauthorised Related ErrorMessages
    public static final String AUTH_USER_NOT_EXISTS ="User does not exist!";
    public static final String AUTH_INVALID_DATA ="Data entered is invalid!";
    public static final String AUTH_USER_NOT_REGISTERED = "Account not registered!";
    public static final String UNAUTHORIZED_ACCESS_TRY_AGAIN = "Unauthorized Access! Please check login credentials and try again!";

    public static final String AUTH_ACCOUNT_NOT_VERIFIED = "Account not verified.";
    /**
     * AUTH_LICENSE_NOT_ACCEPTED_ADMIN and AUTH_LICENSE_NOT_ACCEPTED describe the same license
     * condition in two wordings, so pick the constant by its value, not its name.
     */
    public static final String AUTH_LICENSE_NOT_ACCEPTED_ADMIN = "License not accepted!";
    public static final String AUTH_LICENSE_NOT_ACCEPTED = "Your administrator has not accepted our terms of use!";
    public static final String AUTH_INVALID_CREDENTIALS = "Wrong Username or Password !!!";
    public static final String AUTH_USER_LOGIN_FAILED= "Sorry! Login  Failed.Try Again...";
    /**
     * AUTH_FIRST_LOGIN and AUTH_MANDATORY_PASSWORD_RESET name login states rather than failures,
     * although they sit among the error texts.
     */
    public static final String AUTH_FIRST_LOGIN= "User's first login";
    public static final String AUTH_MANDATORY_PASSWORD_RESET= "Mandatory password reset";
    public static final String AUTH_EMAIL_NOT_VERIFIED= "Email not verified! Resend Email";
    public static final String AUTH_ACCOUNT_NOT_APPROVED= "Your account is pending for approval.you will be able to sign-in once your account is approved.Please try again after some time";
    public static final String AUTH_ACCOUNT_BLOCKED = "Sorry! Your account is blocked. Please reset your password";
    public static final String AUTH_ACCOUNT_SUSPENDED= "Sorry! Your account has been suspended. Please contact administrator";
    public static final String AUTH_ACCOUNT_DELETED= "Sorry! Your account has been deleted. Please contact administrator";
    public static final String UN_AUTHORISED_ROLE = "Unauthorised role in this operation";
    public static final String AUTH_MOBILE_AGENT= "You are a mobile agent only";
    /**
     * AUTH_TOKEN_NULL covers a missing token, while AUTH_TOKEN_TIME_EXPIRED and AUTH_TOKEN_EXPIRED
     * both cover expiry in different wordings, so comparing messages needs the exact constant.
     */
    public static final String AUTH_TOKEN_NULL = "Auth-Token is null, please re-login to generate an accesstoken.";
    public static final String AUTH_TOKEN_TIME_EXPIRED = "token time expired";
    public static final String AUTH_TOKEN_EXPIRED = "AuthToken expired. re-Login necessary.";
    public static final String AUTH_SERVICE_UNAPPROVED="Service unapproved";
    public static final String AUTH_REQUEST_TIMEOUT= "Service Request timeout , try again";

    //OTP Key related messages
    public static final String OTP_LOGIN_IS_DISABLED_IN_PLAN="Login via OTP is disabled in plan details , please contact administrator";
    public static final String OTP_LOGIN_CREDENTIAL_DETAIL_EMPTY = "Login via OTP credential details is empty..";

    //Field Tickets Key related messages
    public static final String INVALID_ROLE = "RoleId is invalid";
    /**
     * The result code 4001 exists here only as text, so it is tied to no numeric constant, and a
     * changed code value would leave this message stale.
     */
    public static final String LOGIN_ACTIVITY_REQUEST_RESPONSE ="Use this resultCode onActivityResult to mention our login activity : resultCode >> 4001";
    /**
     * CALENDAR_DISABLED, TICKET_FORWARD_DISABLED, SERVICE_REQUEST_DISABLED, TIMESHEET_DISABLED and
     * TICKET_SCHEDULE_DISABLED all end with the same advice to call fetchFeaturesList() and then
     * setFeaturesDetails(), so changing that advice means editing each copy.
     */
    public static final String CALENDAR_DISABLED = "Calendar feature is disabled (or) Calendar feature details null. call #BeldabexCore.getInstance().getTicketService().fetchFeaturesList() to fetch and initialize #BeldabexCore.setFeaturesDetails()";
    public static final String TICKET_FORWARD_DISABLED = "Forward Ticket is Disabled (or) Forward Ticket Details null. call #BeldabexCore.getInstance().getTicketService().fetchFeaturesList() to fetch and initialize #BeldabexCore.setFeaturesDetails()";
    /**
     * RCA, SLA and asset each have one enabled and one disabled text, so the state is carried by
     * which of the pair is chosen.
     */
    public static final String RCA_ENABLED = "RCA is Enabled";
    public static final String RCA_DISABLED= "RCA is Disabled";
    public static final String SLA_ENABLED = "SLA is Enabled";
    public static final String SLA_DISABLED = "SLA is Disabled";
    public static final String ASSET_ENABLED = "Asset is Enabled";
    public static final String ASSET_DISABLED = "Asset is Disabled";
    public static final String PICK_TICKET_DISABLED = "Pick Ticket is Disabled";
    public static final String SERVICE_REQUEST_DISABLED = "Service Request is Disabled (or) Service Request Details null. call #BeldabexCore.getInstance().getTicketService().fetchFeaturesList() to fetch and initialize #BeldabexCore.setFeaturesDetails()";
    public static final String COLLABRATION_TYPE_IS_NULL ="This collabration type is null";
    public static final String COLLABRATION_ACTION_IS_NULL ="This collabration action is null";
    public static final String INVALID_COLLABRATION_TYPE ="Given collabration type is inValid";
    public static final String INVALID_COLLABRATION_ACTION ="Given collabration action is inValid";
    public static final String TICKET_ID_NULL = "value 'ticket_Id' is null in this passed bundle ";
    public static final String ASSET_ID_NULL = "value 'asset_Id' is null in this passed bundle ";
    /**
     * BUNDLE_IS_NULL and the OTP and request-id messages below cover both null and empty values,
     * while ROLE_ID_IS_NULL mentions only null.
     */
    public static final String BUNDLE_IS_NULL ="passed bundle value is null/empty";
    public static final String OTP_REFERENCE_ID_IS_NULL ="OTP referenceId is empty/null";
    public static final String OTP_IS_NULL ="OTP value is empty/null";
    public static final String REQUEST_ID_NULL ="RequestId Is Null/Empty";
    public static final String ROLE_ID_IS_NULL ="RoleId Is Null";
    public static final String IDENTIFIER_IS_NULL ="auth login identifier value is null";

    public static final String REFERENCE_ID_IS_NULL ="auth login referenceId value is null";
    public static final String TIMESHEET_DISABLED = "Timesheet is Disabled (or) Timesheet Details null. call #BeldabexCore.getInstance().getTicketService().fetchFeaturesList() to fetch and initialize #BeldabexCore.setFeaturesDetails()";
    /**
     * FILE_PROPERTIES_NULL, USER_PROFILE_DETAILS_NULL and PLAN_DETAILS_NULL each name the fetch
     * call that fills the missing data, which is the call to make before trying again.
     */
    public static final String FILE_PROPERTIES_NULL = "File properties is null, make sure to call BeldabexCore.fetchAttachmentProperties() to fetch and initialize file properties";
    public static final String USER_PROFILE_DETAILS_NULL = "User profile details is null, make sure to call #BeldabexCore.fetchUserProfile() to fetch and initialize user profile details";
    public static final String PLAN_DETAILS_NULL = "plan details is null ,call #BeldabexCore.getInstance().getTicketService().getPlanDetails() to fetch and initialize plan details ";
    /**
     * PLAN_DETAILS_NOT_NULL states the non-null counterpart of PLAN_DETAILS_NULL.
     */
    public static final String PLAN_DETAILS_NOT_NULL = "Plan Details is not Null ";
    public static final String CREATE_TIMESHEET_DETAILS_NULL ="create timesheet details is null";
    public static final String DELETE_TIMESHEET_DETAILS_NULL ="delete timesheet details is null";
    public static final String TICKET_SCHEDULE_DISABLED = "Ticket Schedule is Disabled (or) Ticket Schedule Details null. call #BeldabexCore.getInstance().getTicketService().fetchFeaturesList() to fetch and initialize #BeldabexCore.setFeaturesDetails()";

    //Logout
    public static final String LOGOUT_CURRENT_TENANT = " use this CommonCodes.RESULTCODE_LOGOUT_CURRENT_TENANT_SUCCESS (5010) code to handle current tenant logout.";

    /**
     * Names a fetch call reached through getUserProfileService(), while the feature messages above
     * name calls reached through getTicketService().
     */
    public static final String THEME_DETAILS_NULL = "theme details is null, call #BeldabexCore.getInstance().getUserProfileService().fetchThemeDetails() to fetch and initialize theme details";

    //Timesheet
    public static final String FEATURES_DETAILS_NULL = "feature details is null ,call #BeldabexCore.getInstance().getTimesheetService().fetchFeaturesList() to fetch and initialize feature details ";

    //switch account
    public static final String ACTIVATE_SWITCH_ACCOUNT =" switch accoutnt is disable , try to enable switch account using BeldabexUi.setSwitchAcctActivated( true ).";
}
