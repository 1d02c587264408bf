/*
 * Holds the app's shared fixed values: role codes, string keys for passing or storing values by
 * name, field-type names, file extensions, currency codes with symbols, color strings and numeric
 * request codes. It also has four helpers that read localized messages from the resources of a
 * given Activity. Every field is static final and no method keeps state, so nothing here changes
 * at run time. Most fields are compile-time constants that javac copies into each class that reads
 * them, so changing a value means recompiling those readers; the three Integer ticket-type fields
 * are not compile-time constants and are read at run time.
 */
package com.beldabex.android.ui.util;

import android.app.Activity;

import com.beldabex.android.ui.R;

/**
 * Has only static members, so callers read values as Constants.NAME and never need an instance.
 */
public class Constants {

    /**
     * Role codes run 0 to 6 with no gaps or repeats, so each int maps to one role; ROLE_NULL
     * equals Java's default int value, so an int field never assigned reads as ROLE_NULL.
     */
    public static final int ROLE_NULL = 0;
    public static final int ROLE_USER = 1;
    public static final int ROLE_AGENT = 2;
    public static final int ROLE_ADMIN = 3;
    public static final int ROLE_MANAGER = 4;
    public static final int ROLE_SUPERVISOR = 5;
    public static final int ROLE_HELPDESK = 6;

    /**
     * These key strings are matched exactly and case-sensitively, and they come in two styles:
     * upper-case values equal to their own names, and mixed-case text such as "My Tickets".
     */
    public static final String ADVANCE_FILTER_TICKETS = "ADVANCE_FILTER_TICKETS";
    public static final String SCHEDULE_TICKETS = "SCHEDULE_TICKETS";
    public static final String SEARCH_TICKETS = "SEARCH_TICKETS";
    /**
     * MY_TICKET ("My Tickets") and MYTICKETS ("mytickets") are different strings, so a check
     * against one never matches the other.
     */
    public static final String MY_TICKET = "My Tickets";
    public static final String HELPDESK_TICKET = "Helpdesk";
    public static final String MANAGER_TICKET = "Manager";
    public static final String SUPERVISOR_TICKET = "Supervisor";
    public static final String FILTER_TICKETS = "FILTER_TICKETS";
    public static final String FIELD_TICKETS = "FIELD_TICKETS";
    public static final String MYTICKETS = "mytickets";
    public static final String PRIORITY_FILTER = "priority_filter";
    public static final String STATES_FILTER = "states_filter";
    public static final String SOURCE_FILTER = "source_filter";
    public static final String SLA_FILTER = "sla_filter";

    /**
     * Each coach-mark key has its own distinct value, so no two of these flags share a key.
     */
    public static final String SLA_DASHBOARD_COACH_MARK_SHOWN = "sla_dashboard_coachMark";
    public static final String TICKET_MENU_COACH_MARK_SHOWN = "ticket_menu_coachMark";
    public static final String UPDATE_TICKET_COACH_MARK_SHOWN = "update_ticket_coachMark";
    public static final String CREATE_TICKETS_COACH_MARK_SHOWN = "create_tickets_coachMark";
    public static final String COMMENTS_COACH_MARK_SHOWN = "comments_coachMark";
    public static final String SWITCH_TICKETS_COACH_MARK_SHOWN = "switch_tickets_coachMark";
    public static final String TICKET_LIST_MENU_OPTIONS_COACH_MARK_SHOWN = "ticket_list_menu_options_coachMark";
    public static final String SWITCH_WORKSPACE_COACH_MARK_SHOWN = "switch_workspace_coachMark";
    public static final String CREATE_TENANT_COACHMARK_SHOWN = "create_tenant_coachMark";


    public static final String Agent = "isAgent";

    public static final String ALL = "ALL";

    /**
     * Both attachment limits are 1, so a check like count >= IMAGES_MAX_COUNT is already true once
     * a single image has been added.
     */
    public static final int IMAGES_MAX_COUNT = 1;
    public static final int PAGINATION_COUNT = 20;
    public static final int DOCUMENTS_MAX_COUNT = 1;

    public static final String TICKET_ID = "ticket_id";

    public static final String MEDIA_STORAGE_ROOT_DIRECTORY = "Beldabex";

    /**
     * BELDABEX and MEDIA_STORAGE_ROOT_DIRECTORY are separate literals, so renaming the root folder
     * means editing both of them plus BELDABEX_ATTACHMENT; none is built from another.
     */
    public static final String BELDABEX = "/Beldabex";

    public static final String ATTACHMENT = "/Attachments";

    /**
     * Must stay equal to BELDABEX + ATTACHMENT. MEDIA_STORAGE_ROOT_DIRECTORY and
     * ATTACHMENT_DIRECTORY are the same names without the leading slash.
     */
    public static final String BELDABEX_ATTACHMENT = "/Beldabex/Attachments";

    public static final String ATTACHMENT_DIRECTORY = "Attachments";

    public static final String APP = "App";

    //SORTING_TICKETS

    public static final String PRIORITY_ID = "priorityId";

    public static final String ORIGINATED = "originated";

    public static final String AGENT_NAME = "agentName";

    public static final String STATE_ID = "stateId";

    /**
     * Key names mix naming styles, for example "sla_id" in snake case next to "sourceId" and
     * "stateId" in camel case, so each must be used exactly as written.
     */
    public static final String SLA = "sla";

    public static final String SLA_ID = "sla_id";

    public static final String SOURCE_ID = "sourceId";

    public static final String SOURCE = "source";

    public static final String PRIORITY = "priority";


    //used as a key for storing bundle data
    public static final String BUNDLE = "bundle";

    /**
     * Each helper looks the string up through the given Activity's resources on every call, so the
     * text follows that Activity's current locale; passing null throws a NullPointerException.
     */
    public static String getLogingError(Activity activity) {
        return activity.getResources().getString(R.string.loading_error);
    }

    public static String getRetryMsg(Activity activity) {
        return activity.getResources().getString(R.string.retry);
    }

    public static String getErrorMsg(Activity activity) {
        return activity.getResources().getString(R.string.error_msg);
    }

    public static String getTryAgain(Activity activity) {
        return activity.getResources().getString(R.string.please_try_again);
    }

    /**
     * Each extension includes its leading dot, so "report" + PDF gives "report.pdf";
     * String.endsWith is case-sensitive, so ".PDF" does not match PDF.
     */
    public static final String PNG = ".png";
    public static final String JPG = ".jpg";
    public static final String DOC = ".doc";
    public static final String PDF = ".pdf";
    public static final String XLS = ".xls";
    public static final String PPT = ".ppt";
    public static final String ZIP = ".zip";
    public static final String M4A = ".m4a";
    public static final String MP3 = ".mp3";
    public static final String JPEG = ".jpeg";
    public static final String MP4 = ".mp4";
    public static final String DOCX = ".docx";
    public static final String XLSX = ".xlsx";
    public static final String PPTX = ".pptx";
    public static final String TXT = ".txt";
    public static final String CSV = ".csv";
    /**
     * The value is ".3gpp"; the name starts with letters because a Java identifier cannot begin
     * with a digit.
     */
    public static final String GPP_3 = ".3gpp";
    public static final String ROLE_ID = "roleId";

    /**
     * PICK_FROM_CAMERA and PICK_FROM_FILE share the values 1 and 2 with ACCESS_DEVICE_FILES and
     * ATTACHMENT_OPEN further down, so these codes are not unique across the class.
     */
    public static final int PICK_FROM_CAMERA = 1;
    public static final int PICK_FROM_FILE = 2;

    public static final String USER_ID = "userId";

    public static final String TEAM_ID = "teamId";
    public static final String STATE = "state";

    public static final String CLIENT_ID = "clientId";
    /**
     * ACCESS_TOKEN uses snake case while the keys around it use camel case, so the exact spelling
     * matters wherever a key is compared.
     */
    public static final String ACCESS_TOKEN = "access_token";
    public static final String TOKEN_TYPE = "tokenType";
    public static final String REFRESH_TOKEN = "refreshToken";

    /**
     * Field-type names are lower-case and compared as exact strings; a few differ from their
     * constant names, as IMAGE holds "images" and DOCUMENT holds "file".
     */
    public static final String NUMBER = "number";
    public static final String IMAGE = "images";
    public static final String DOCUMENT = "file";
    public static final String EMAIL = "email";
    public static final String DECIMAL = "decimal";
    public static final String DATE = "date";
    public static final String DROPDOWN = "dropdown";
    public static final String RADIO = "radio";
    public static final String CHECKBOX = "checkbox";
    public static final String TEXT = "text";
    public static final String TEXT_FIELD = "textfield";
    public static final String TEXTAREA = "textarea";
    public static final String HIDDEN = "hidden";
    public static final String STATIC = "static";
    public static final String SUBJECT = "subject";
    public static final String AGENT_ID = "agentId";
    public static final String TYPE = "type";
    public static final String TICKET_TYPE = "ticketType";
    public static final String CUSTOM_FIELD = "custom_field";

    /**
     * Both messages start with two spaces, so joining them after a label, as in "Email" +
     * IS_REQUIRED, gives "Email  is Required" with the space already in place.
     */
    public static final String IS_REQUIRED = "  is Required";
    public static final String IS_INVALID = "  is Invalid";

    /**
     * Unlike the other type names nearby, PLAIN starts with a dot.
     */
    public static final String PLAIN = ".plain";
    public static final String FROALA = "froala";
    public static final String RCA = "rca";
    public static final String STRING = "string";
    public static final String PARAGRAPH = "paragraph";
    public static final String REG = "reg";

    /**
     * Both values are standard MIME types in type/subtype form.
     */
    public static final String TEXT_HTML = "text/html";
    public static final String TEXT_PLAIN = "text/plain";
    public static final String BOOLEAN = "boolean";

    public static final String AGREE = "agree";

    public static final String NESTED_FIELD = "nested_field";
    public static final String CHOICE_DROPDOWN = "choice_dropdown";
    public static final String RCA_ID = "rcaId";
    public static final String IS_TIMESHEET_ENABLED = "is_timesheet_enabled";

    /**
     * INDEX_VALUE is 0, the first position in a zero-based Java list or array.
     */
    public static final int INDEX_VALUE = 0;
    public static final String CURRENT_PRIORITY_ID = "current_priority_id";
    public static final String CURRENT_SLA_ID = "current_sla_id";
    public static final String CURRENT_CATEGORY_ID = "current_category_id";
    public static final String CURRENT_STATE_ID = "current_state_id";
    public static final String CURRENT_AGENT_ID = "current_agent_id";
    public static final String IS_FOLLOWERS = "isFollowers";
    public static final String IS_REFRESH_NEEDED = "isRefreshNeeded";
    public static final String IS_ADD_TENANT = "isAddTenant";
    public static final String IS_EDIT_TENANT = "isEditTenant";
    public static final String OTP_KEY = "otp_key";
    public static final String OTP_REQUEST_VALUE = "otp_request_value";
    public static final String CHILD_TICKET = "ischildtkt";


    public static final String ASSIGN_TO_ME = "assign_to_me";
    /**
     * ASSIGNED_TICKET and ORIGINATED_TICKET are capitalized, while ASSIGN_TO_ME and ORIGINATED are
     * lower-case, so each pair holds different strings.
     */
    public static final String ASSIGNED_TICKET = "Assigned";
    public static final String ORIGINATED_TICKET = "Originated";
    public static final String REQUEST_APPROVE = "APPROVE";
    public static final String REQUEST_REJECT = "REJECT";


    /**
     * Colors use #RRGGBB form with two hex digits per channel, so "#FF0000" has full red and no
     * green or blue; Android's Color.parseColor accepts this form.
     */
    public static final String PRIORITY_MEDIUM_COLOR = "#FFAA00";
    public static final String PRIORITY_LOW_COLOR = "#AAFF1E";
    public static final String PRIORITY_HIGH_COLOR = "#FF0000";
    public static final String HIGH = "high";
    public static final String MEDIUM = "medium";
    public static final String LOW = "low";


    public static final String EDIT_SERVICE_ID = "EditServiceId";
    public static final String COLLABRATION_TYPE = "collabration_type";
    public static final String IS_LOCATION_ENABLED = "is_location_enabled";


    //Calendar
    public static final String CALENDAR_TYPE_ID = "calendar_type_id";
    public static final String CALENDAR_TYPE_NAME = "calendar_type_name";


    public static final String MORE_SCM_OPTION = "MORE_SCM_OPTION";
    public static final String CLONE_SCM_OPTION = "CLONE_SCM_OPTION";
    public static final String EDIT_SCM_OPTION = "EDIT_SCM_OPTION";
    public static final String DELETE_SCM_OPTION = "DELETE_SCM_OPTION";

    //To identify SCM resource type category catalog ,item , category
    public static final String REQUESTED_SCM_TYPE = "REQUESTED_SCM_TYPE";
    public static final String REQUESTED_VIEW_TYPE = "REQUESTED_VIEW_TYPE";
    /**
     * These are boxed Integer objects, not compile-time constants; equals is the dependable
     * comparison, though -1, 1 and 2 fall within the range Java caches for autoboxing.
     */
    public static final Integer TICKET_TYPE_INCIDENT = 1;
    public static final Integer TICKET_TYPE_SERVICE_REQUEST = 2;
    public static final Integer TICKET_TYPE_ALL = -1;
    /**
     * Short codes are upper-case and matched exactly; SERVICE_REQUEST holds "SR" and INCIDENTS
     * holds "INC", not the longer words in their names.
     */
    public static final String TKT = "TKT";
    public static final String SERVICE_REQUEST = "SR";
    public static final String INCIDENTS = "INC";
    public static final String MAIL = "Mail";
    public static final String WEB = "Web";
    public static final String FACEBOOK = "Facebook";
    public static final String TWITTER = "Twitter";
    public static final String KEY_ITEM_MANDATORY = "item_mandatory";
    public static final String KEY_CHILD_ITEM_ID = "child_item_id";
    public static final String KEY_QUANTITY = "quantity";
    public static final String CMT = "CMT";
    public static final String SR_CATEGORY_NAME = "SRCategoryName";
    public static final String SR_CATALOG_NAME = "SRCatalogName";
    public static final String SR_CATEGORY_ID = "SRCategoryId";
    public static final String SR_CATALOG_ID = "SRCatalogId";
    public static final String SR_ITEM_ID = "SRItemId";
    public static final String ADD_SERVICE_REQUEST_ITEM = "add_service_request_item";
    public static final String IS_CC = "isCc";
    public static final String DEFAULT_CCS = "default_ccs";


    //switch workspace

    public final static String ACCOUNT_SWITCH = "account_switch";
    public final static String IS_PROFILE_FRAGMENT = "is_profile_fragment";
    public final static String IS_ACCOUNT_FRAGMENT = "isAccountFragment";
    public final static String CLIENT_EMAIL_ID = "client_email_id";
    public final static String CROSS_TENANT = "CrossTenant";
    public final static String REQUESTED_VIEW_TICKET_TYPE = "REQUESTED_VIEW_TICKET_TYPE";
    public final static String ROLE = "role";
    public final static String TEAM_NAME = "teamName";
    public final static String REQUESTED_VIEW_ROLE_TYPE = "REQUESTED_VIEW_ROLE_TYPE";
    public static final String TENANT_URL = "tenant_url";

    public static final String REQUESTED_SERVICE_REQUEST_VIEW = "requested_service_request_view";
    public static final String REQUESTED_EDIT_SERVICE_VIEW = "requested_edit_service_view";
    public static final String CREATE_SERVICE_REQUEST = "create_service_request";
    public static final String CREATE_CHILD_SERVICE_REQUEST = "create_child_service_request";

    public static final String CREATE_SERVICE_ITEM = "create_service_item";
    public static final String CREATE_SERVICE_CATEGORY = "create_service_category";
    public static final String CREATE_SERVICE_CATALOG = "create_service_catalog";

    public static final String SERVICE_CATALOG_VIEW = "SERVICE_CATALOG_VIEW";
    public static final String SERVICE_CATEGORY_VIEW = "SERVICE_CATEGORY_VIEW";
    public static final String SERVICE_ITEM_VIEW = "SERVICE_ITEM_VIEW";

    public static final String CREATE_CHILD_SERVICE_ITEM_VIEW = "CREATE_CHILD_SERVICE_ITEM_VIEW";
    public static final String EDIT_CHILD_SERVICE_ITEM_VIEW = "EDIT_CHILD_SERVICE_ITEM_VIEW";
    public static final String EDIT_CHILD_SCM_ITEM_VIEW = "EDIT_CHILD_SCM_ITEM_VIEW";

    public static final String CREATE_ANONYMOUS_SERVICE_REQUEST = "create_anonymous_service_request";

    public static final String CURRENCY_INR = "INR";

    /**
     * Each currency has an ISO code constant and a symbol constant, paired by name as CURRENCY_X
     * and CURRENCY_X_SIMPLE.
     */
    public static final String CURRENCY_INR_SIMPLE = "₹";

    public static final String CURRENCY_USD_SIMPLE = "$";

    public static final String CURRENCY_USD = "USD";

    public static final String CURRENCY_AUD = "AUD";

    /**
     * AUD and USD share the symbol "$", so a symbol alone cannot tell the two currencies apart.
     */
    public static final String CURRENCY_AUD_SIMPLE = "$";

    public static final String CURRENCY_PKR = "PKR";

    public static final String CURRENCY_PKR_SIMPLE = "Rs";

    public static final String CURRENCY_GBP = "GBP";

    public static final String CURRENCY_GBP_SIMPLE = "£";

    public static final String CURRENCY_EUR = "EUR";

    public static final String CURRENCY_EUR_SIMPLE = "€";

    public static final String CURRENCY_JPY = "JPY";

    public static final String CURRENCY_JPY_SIMPLE = "¥";

    public static final String IS_LOGIN_BACK_PRESSED = "is_login_back_pressed";

    public static final String IS_LOGGED_ANONYMOUS_TKT = "is_logged_anonymous_tkt";

    public static final String IS_READ = "isRead";

    public static final String REQUESTER_EMAIL = "requester_email";

    public static final String CREATE_TICKET_SCHEDULE = "create_ticket_schedule";

    public static final String TICKET_SCHEDULE_ID = "ticket_schedule_id";

    public static final String CHOOSE_TIMESHEET_TYPE = "Choose Timesheet Type";

    public static final String CURRENT_TIMEZONE_OFFSET = "currentTimezoneOffset";

    public static final String RESEND_EMAIL_TYPE = "Resend Email Type";

    /**
     * These ints are plain numeric codes matched by value; REQUEST_ID_MULTIPLE_PERMISSIONS and
     * AUTO_SCROLL_CALLED do not repeat any other value in this group.
     */
    public static final int AUTO_SCROLL_CALLED = 7001;

    /**
     * ACCESS_DEVICE_FILES is 1, the same as PICK_FROM_CAMERA, and ATTACHMENT_OPEN is 2, the same
     * as PICK_FROM_FILE, so a value of 1 or 2 alone does not show which constant it came from.
     */
    public static final int ACCESS_DEVICE_FILES = 1;

    public static final int ATTACHMENT_OPEN = 2;

    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 7;


}
