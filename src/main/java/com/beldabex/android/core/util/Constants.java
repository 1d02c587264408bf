/*
 * Holds compile-time constant keys, labels and numbers shared by name across the library: database
 * names, stored-value and bundle keys, sort and action words, page sizes, directory names and role
 * codes. Every field is public static final with a constant initializer, so Java copies each value
 * into every class that reads it, and changing a value means rebuilding those classes too.
 */
package com.beldabex.android.core.util;

/**
 * The type Constants.
 */
public class Constants {
    /**
     * The constant FILE_PROPERTIES.
     */
    public static final String FILE_PROPERTIES ="file_properties";

    /**
     * The constant DATABASE_VERSION.
     */
    public static final int DATABASE_VERSION =1;
    /**
     * The constant BELDABEX_FIELD_TICKETS_DATABASE.
     */
    public static final String BELDABEX_FIELD_TICKETS_DATABASE= "database_beldabex_field_tickets";
    /**
     * The constant BELDABEX_USER_TENANT_DATABASE.
     */
    public static final String BELDABEX_USER_TENANT_DATABASE = "database_beldabex_user_tenant";
    /**
     * The constant BELDABEX_TENANT_DATABASE.
     */
    public static final String BELDABEX_TENANT_DATABASE = "database_beldabex_tenant";

    // Tenant Related Constants
    public static final String TENANT_URL = "TENANT_URL";
    /**
     * Unlike TENANT_URL above, whose uppercase value is itself a string resource name, these keys
     * are lowercase snake_case, and an entry stored under one must be read back with the identical
     * text.
     */
    public static final String CURRENT_TENANT_ID = "current_tenant_id";
    public static final String CURRENT_TENANT_URL = "current_tenant_url";
    public static final String PREVIOUS_TENANT_URL = "previous_tenant_url";

    // User Related Constants
    public static final String CURRENT_USER_ID = "current_user_id";
    /**
     * USER_ID is the camelCase "userId" while CURRENT_USER_ID is "current_user_id", so they are
     * two separate keys that never reach the same entry.
     */
    public static final String USER_ID = "userId";

    // Bundle Label
    public static final String BUNDLE = "bundle";

    // Http Related Constants
    public static final String HTTPS = "https://";

    // App Keys Related Constants
    public static final String APP_KEY_LABEL = "APP_KEY";
    /**
     * The values "APP_KEY" and "APP_SECRET", like "TENANT_URL", equal the strings.xml resource
     * names quoted in ErrorMessages, so renaming a value here breaks that match with the messages.
     */
    public static final String APP_SECRET_LABEL = "APP_SECRET";

    // Token Related Constants
    public static final String TOKEN_TYPE = "token_type";
    public static final String ACCESS_TOKEN = "access_token";
    public static final String REFRESH_TOKEN = "refresh_token";
    /**
     * Same text as ErrorMessages.USER_NOT_AUTHENTICATED but a separate constant, so editing one
     * leaves the other unchanged.
     */
    public static final String USER_NOT_AUTHENTICATED = "Please authenticate(login) before using this function. Authentication can be done through #AuthService.authenticate() ";


    //ADFS related constants
    public static final String ADFS_AUTHENTICATION_CODE = "ADFS_Authentication_Code";

    // Label Related Constants
    public static final String CURRENT_TIMEZONE_OFFSET = "currentTimezoneOffset";

    // Sort Order Constants
    public static final String SORT_ASC = "ASC";
    public static final String SORT_DESC  = "DESC";

    // Action Constants
    public static final String ADD_ACTION = "ADD";
    public static final String REMOVE_ACTION = "REMOVE";

    //Pagination constants
    public static final int LIMIT_10 = 10;
    public static final int LIMIT_20 = 20;

    // key
    public static final String TICKETS_ID = "ticket_id";
    public static final String FORM_ID = "form_id";
    public static final String APPROVAL_REQUEST_ID = "approval_request_id";
    public static final String APPROVAL_CONDITION = "approval_condition";
    public static final String APPROVAL_ID = "approval_id";

    // Roles Constants
    public static final String ROLE_ID ="roleId";

    /**
     * Both values are single path segments with no separator characters.
     */
    public static final String MEDIA_STORAGE_ROOT_DIRECTORY = "Beldabex";
    public static final String ATTACHMENT_DIRECTORY = "Attachments";

    public static final String BELDABEX_BUCKET_TICKET_COUNT = "beldabex_bucket_ticket_count";

    public static final String IS_SWITCH_ACCOUNT_ACTIVATED = "is_switch_account_activated";

    public static final String IS_FIELD_TICKETS_ACTIVATED = "is_field_tickets_activated";

    public static final String SAML_LINK_VALUE = "saml_link_value";
    public static final String SAML_LABEL_VALUE = "saml_label_value";
    public static final String SAML_REFERENCE_ID = "saml_reference_id";
    public static final String SUBJECT = "subject";

    //Role
    public static final int ROLE_NULL = 0;
    /**
     * Role codes run from 0 (ROLE_NULL) to 6 (ROLE_HELPDESK) with no gaps and no repeats, so a
     * switch over them has exactly one case per code.
     */
    public static final int ROLE_USER = 1;
    public static final int ROLE_AGENT= 2;
    public static final int ROLE_ADMIN = 3;
    public static final int ROLE_MANAGER= 4;
    public static final int ROLE_SUPERVISOR = 5;
    public static final int ROLE_HELPDESK = 6;

    public static final String PASSWORD_RESET = "password_reset";

    //Child Tickets
    public static final String CHILD_TICKET = "ischildtkt";

    /**
     * The field Agent holds "isAgent" and CHILD_TICKET holds "ischildtkt"; their values differ
     * from their names, so search by value when tracing where a key is read.
     */
    public static final String Agent = "isAgent";

    public static final String ORIGINATED = "originated";
    public static final String MYTICKETS = "mytickets";
    public static final String CCS_TYPE = "ccs";
    public static final String FOLLOWERS_TYPE = "followers";

    //supported constants
    public static final String SUPPORT_FILE_SIZE = "supported_file_size";
    public static final String SUPPORT_FILE_TYPE = "supported_file_type_set";

    /**
     * ROLE ("role") and ROLE_ID ("roleId") are different keys with different values.
     */
    public static final String ROLE = "role";

    public static final String IS_RESET_PASSWORD = "isResetPassword";
}
