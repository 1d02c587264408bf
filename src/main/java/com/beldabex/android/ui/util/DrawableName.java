/*
 * Declares string constants for drawable-style names, one per field, with no methods or other
 * logic. Each value is its field's name with every underscore turned into a hyphen, so
 * custom_button_bg holds custom-button-bg. Every field is public static final and set from a
 * literal, which makes it a compile-time constant. Java copies such constants into any class that
 * reads them, so changing a value needs those classes rebuilt too.
 */
package com.beldabex.android.ui.util;

/**
 * Holds only static fields, so callers read them through the class name, as in
 * DrawableName.lock_icon, without creating an instance. The hyphenated values cannot name a file
 * under res/drawable as written, because Android resource file names allow only lowercase letters,
 * digits and underscores, so code that turns one into a resource must use the underscore form.
 */
public class DrawableName {
    public static final String custom_button_bg="custom-button-bg";
    public static final String cancle_bg_red="cancle-bg-red";
    /**
     * These three rounded backgrounds differ only in their last word (red, primary, white).
     */
    public static final String rounded_bg_red="rounded-bg-red";
    public static final String rounded_bg_primary="rounded-bg-primary";
    public static final String rounded_bg_white="rounded-bg-white";
    /**
     * Values are plain strings, so two fields count as the same key only when their strings are
     * equal.
     */
    public static final String beldabex_logo_icon_prpl="beldabex-logo-icon-prpl";
    public static final String back_white_icon="back-white-icon";
    public static final String filter_icon_white="filter-icon-white";
    public static final String sentiment_tag_icon="sentiment-tag-icon";
    public static final String rounded_tkt_itmes_bg_grey="rounded-tkt-itmes-bg-grey";
    public static final String user_face_inline="user-face-inline";
    public static final String person_outline="person-outline";
    public static final String created_icon="created-icon";
    public static final String updated_icon="updated-icon";
    public static final String calender_icon="calender-icon";
    public static final String line_orange_bg="line-orange-bg";
    public static final String state_icon="state-icon";
    public static final String refresh_white_icon="refresh-white-icon";
    public static final String tkt_actions_dialog_view_bg="tkt-actions-dialog-view-bg";
    public static final String info_icon_prpl="info-icon-prpl";
    /**
     * checkbox-selector here and check-box-selecter-primary further down are separate strings, so
     * a lookup must use the exact text each field holds.
     */
    public static final String checkbox_selector="checkbox-selector";
    /**
     * A locked and unlocked pair whose values differ only by the un- prefix.
     */
    public static final String lock_icon="lock-icon";
    public static final String un_lock_icon="un-lock-icon";
    public static final String category_icon="category-icon";

    /**
     * Another block of names starts after the blank line; the grouping is by position only and
     * does not affect any value.
     */
    public static final String outline_chat="outline-chat";
    public static final String switch_account_icon="switch-account-icon";
    public static final String right_rounded_bg_grey="right-rounded-bg-grey";
    public static final String line_grey_bg="line-grey-bg";
    public static final String drop_down_arrow_primary="drop-down-arrow-primary";
    public static final String footer_bg_white_grey="footer-bg-white-grey";
    public static final String menu_icon_prpl="menu-icon-prpl";
    public static final String button_bg_rounded_primary_colour="button-bg-rounded-primary-colour";
    public static final String dual_settings="dual-settings";
    public static final String logout_icon="logout-icon";
    public static final String pick_tickets_icon="pick-tickets-icon";
    public static final String check_box_selecter_primary="check-box-selecter-primary";
    /**
     * An unchecked and checked pair with the same prmy suffix.
     */
    public static final String un_checked_check_box_prmy="un-checked-check-box-prmy";
    public static final String cheked_check_box_prmy="cheked-check-box-prmy";
    public static final String details_update_frag_bg="details-update-frag-bg";
    /**
     * Horizontal and vertical variants of the same stem.
     */
    public static final String more_horizontal_icon="more-horizontal-icon";
    public static final String more_vertical_icon="more-vertical-icon";
    public static final String tenant_logo="tenant-logo";
    public static final String rounded_done="rounded-done";
    public static final String rounded_close="rounded-close";
    public static final String attach_outline="attach-outline";
    public static final String add_time="add-time";
    public static final String file_tray_full_outline="file-tray-full-outline";
    public static final String home_outline="home-outline";
    public static final String document_attach_outline="document-attach-outline";
    public static final String camera_outline="camera-outline";
    /**
     * Four add-user names cover both sides, lft and rht, each in outline and filled, one entry per
     * pairing.
     */
    public static final String ic_add_user_lft_outline="ic-add-user-lft-outline";
    public static final String ic_add_user_lft_filled="ic-add-user-lft-filled";
    public static final String ic_add_user_rht_outline="ic-add-user-rht-outline";
    public static final String ic_add_user_rht_filled="ic-add-user-rht-filled";

    /**
     * The blocks are separated by blank lines only; nothing ties a constant to its neighbours.
     */
    public static final String reorder="reorder";
    /**
     * The track and the thumb are separate names, one for each part.
     */
    public static final String scrollbar_track_behaviour="scrollbar-track-behaviour";
    public static final String scrollbar_thumb_behaviour="scrollbar-thumb-behaviour";
    public static final String popup_window_tooltip_bg="popup-window-tooltip-bg";
    public static final String library_outline="library-outline";
    public static final String ic_restore_outline="ic-restore-outline";
    public static final String edit_white="edit-white";
    public static final String delete_white="delete-white";
    public static final String priority_icon="priority-icon";

    /**
     * Outline and filled variants share a stem and differ only in the final word, as in
     * ic-knowledge-outline and ic-knowledge-filled. The filled partners for task, dashboard and
     * notifications sit further down, not beside their outline versions.
     */
    public static final String ic_knowledge_outline="ic-knowledge-outline";
    public static final String ic_announcement_outline="ic-announcement-outline";
    public static final String ic_asset_outline="ic-asset-outline";
    public static final String ic_knowledge_filled="ic-knowledge-filled";
    public static final String ic_announcement_filled="ic-announcement-filled";
    public static final String ic_asset_filled="ic-asset-filled";
    public static final String ic_like_outline="ic-like-outline";
    public static final String ic_like_filled="ic-like-filled";
    public static final String ic_dislike_outline="ic-dislike-outline";
    public static final String ic_dislike_filled="ic-dislike-filled";
    /**
     * An opposite pair: compress and expand.
     */
    public static final String ic_compress="ic-compress";
    public static final String ic_expand="ic-expand";
    public static final String ic_image_filled="ic-image-filled";
    public static final String ic_image_outline="ic-image-outline";
    public static final String edit_text="edit-text";
    public static final String ic_edit_tkt_outline="ic-edit-tkt-outline";
    /**
     * These two declarations put spaces around the equals sign; their values follow the same rule
     * as the rest.
     */
    public static final String duo_chat_icon_purple = "duo-chat-icon-purple" ;
    public static final String chat_icon_purple = "chat-icon-purple" ;
    public static final String ic_task_outline="ic-task-outline";
    public static final String ic_dashboard_outline="ic-dashboard-outline";
    public static final String home_footer_lyt_border="home-footer-lyt-border";
    public static final String state_tag_bg="state-tag-bg";
    public static final String view_list_prpl="view-list-prpl";
    public static final String alert_outline="alert-outline";
    public static final String tune_icon_white="tune-icon-white";
    public static final String arrow_drop_down_icon="arrow-drop-down-icon";
    /**
     * outlined-flag here and flag-outline on the next line hold different strings, and the plain
     * flag near the end is a third, so each is a separate entry.
     */
    public static final String outlined_flag="outlined-flag";
    public static final String flag_outline="flag-outline";
    public static final String chat_reply="chat-reply";
    public static final String attachment_icon_vertcl_prpl="attachment-icon-vertcl-prpl";
    public static final String attachment_icon_horitl_prpl="attachment-icon-horitl-prpl";
    public static final String ticket_activity_icon="ticket-activity-icon";
    public static final String ic_notifications_outline="ic-notifications-outline";
    public static final String ic_dashboard_filled="ic-dashboard-filled";
    public static final String ic_task_filled="ic-task-filled";
    public static final String rounded_line_primary_bg_white="rounded-line-primary-bg-white";

    /**
     * Star, ticket and settings each appear here in both outline and filled form.
     */
    public static final String ic_star_outline="ic-star-outline";
    public static final String ic_ticket_outline="ic-ticket-outline";
    public static final String ic_school_outline="ic-school-outline";
    public static final String ic_notifications_filled="ic-notifications-filled";
    public static final String ic_settings_outline="ic-settings-outline";
    public static final String ic_settings_filled="ic-settings-filled";
    public static final String ic_star_filled="ic-star-filled";
    public static final String ic_ticket_filled="ic-ticket-filled";

    /**
     * Two outline backgrounds with different colour words, followed by an opposite pair, unfold
     * more and unfold less.
     */
    public static final String out_line_grey_bg="out-line-grey-bg";
    public static final String out_line_bg_primary="out-line-bg-primary";
    public static final String ic_unfold_more="ic-unfold-more";
    public static final String ic_unfold_less="ic-unfold-less";

    /**
     * A checked and unchecked pair, then four arrow names that differ only in direction.
     */
    public static final String check_box_checked_icon="check-box-checked-icon";
    public static final String check_box_unchecked_icon="check-box-unchecked-icon";
    public static final String keyboard_arrow_right="keyboard-arrow-right";
    public static final String keyboard_arrow_left="keyboard-arrow-left";
    public static final String keyboard_arrow_up="keyboard-arrow-up";
    public static final String keyboard_arrow_down="keyboard-arrow-down";
    public static final String double_arrow="double-arrow";
    public static final String ic_person_circle_outline="ic-person-circle-outline";
    public static final String replay_icon="replay-icon";
    public static final String menu_book="menu-book";
    public static final String edit_text_image_file="edit-text-image-file";
    /**
     * delete-text, del-text and ete-text are three distinct values.
     */
    public static final String delete_text="delete-text";
    public static final String del_text="del-text";
    public static final String ete_text="ete-text";
    public static final String reader_outline="reader-outline";
    public static final String quick_action_close_bg_half_rounded="quick-action-close-bg-half-rounded";
    public static final String add_docs="add-docs";
    public static final String add_icon="add-icon";
    public static final String add_images="add-images";
    public static final String close_grey_icon="close-grey-icon";
    public static final String close_white_icon="close-white-icon";
    public static final String send_icon="send-icon";
    public static final String add_music="add-music";
    public static final String rounded_line_gray_bg_white="rounded-line-gray-bg-white";
    public static final String done_white_icon="done-white-icon";
    public static final String film_outline="film-outline";
    public static final String add_video="add-video";
    /**
     * These three white rounded backgrounds differ only in the trailing size, 40dp, 50dp and 70dp.
     * The plain rounded-bg-white near the top has no size suffix and is a fourth, separate value.
     */
    public static final String rounded_bg_white_40dp="rounded-bg-white-40dp";
    public static final String rounded_bg_white_50dp="rounded-bg-white-50dp";
    public static final String rounded_bg_white_70dp="rounded-bg-white-70dp";
    public static final String delete_text_image_file="delete-text-image-file";
    public static final String add_tkt_icon="add-tkt-icon";
    public static final String bookmark_outline="bookmark-outline";
    public static final String bookmarks_outline="bookmarks-outline";
    public static final String save_outline="save-outline";
    public static final String layers_outline="layers-outline";
    public static final String edit_text_line_bg="edit-text-line-bg";
    /**
     * An unchecked and checked radio pair, then a separate background name.
     */
    public static final String radio_btn_unchecked_icon="radio-btn-unchecked-icon";
    public static final String radio_btn_checked_icon="radio-btn-checked-icon";
    public static final String radio_button_bg_drawable="radio-button-bg-drawable";
    public static final String folder_outline="folder-outline";
    public static final String outline_folder_icon="outline-folder-icon";
    public static final String search_page_icon_white="search-page-icon-white";
    public static final String sync="sync";
    public static final String send_rotated="send-rotated";
    public static final String user_info_footer_icon="user-info-footer-icon";
    public static final String ic_rounded_bg_grey_close_white="ic-rounded-bg-grey-close-white";
    public static final String search_icon_white="search-icon-white";
    public static final String user_pin_icon="user-pin-icon";

    /**
     * A long block of outline names, each built from a stem plus the outline suffix.
     */
    public static final String wallet_outline="wallet-outline";
    public static final String card_outline="card-outline";
    public static final String finger_print_outline="finger-print-outline";
    public static final String bag_outline="bag-outline";
    public static final String bag_add_outline="bag-add-outline";
    public static final String add_icon_out_rounded="add-icon-out-rounded";
    public static final String paper_plane_outline="paper-plane-outline";
    public static final String at_circle_outline="at-circle-outline";
    public static final String alarm_outline="alarm-outline";
    public static final String albums_outline="albums-outline";
    public static final String accessibility_outline="accessibility-outline";
    public static final String mail_outline="mail-outline";
    public static final String navigate_outline="navigate-outline";
    public static final String stopwatch_outline="stopwatch-outline";
    public static final String mic_outline="mic-outline";
    public static final String gift_outline="gift-outline";
    public static final String eye_open="eye-open";
    public static final String timer_outline="timer-outline";
    public static final String time_outline="time-outline";
    public static final String aperture_outline="aperture-outline";
    /**
     * An open and closed pair that differs only in the middle word.
     */
    public static final String lock_open_outline="lock-open-outline";
    public static final String lock_closed_outline="lock-closed-outline";
    public static final String airplane_outline="airplane-outline";
    public static final String hammer_outline="hammer-outline";
    public static final String calendar_outline="calendar-outline";
    public static final String bus_outline="bus-outline";
    public static final String car_outline="car-outline";
    public static final String bicycle_outline="bicycle-outline";
    public static final String chatbubbles_outline="chatbubbles-outline";
    public static final String briefcase_outline="briefcase-outline";
    public static final String flask_outline="flask-outline";
    public static final String globe_outline="globe-outline";
    public static final String information_outline="information-outline";
    public static final String business_outline="business-outline";
    public static final String baseball_outline="baseball-outline";
    public static final String game_controller_outline="game-controller-outline";
    public static final String barbell_outline="barbell-outline";
    public static final String megaphone_outline="megaphone-outline";
    public static final String desktop_outline="desktop-outline";
    public static final String construct_outline="construct-outline";
    public static final String headset_outline="headset-outline";
    public static final String musical_notes_outline="musical-notes-outline";
    public static final String man_outline="man-outline";
    public static final String flower_outline="flower-outline";
    public static final String analytics_outline="analytics-outline";
    public static final String bar_chart_outline="bar-chart-outline";
    public static final String podium_outline="podium-outline";
    public static final String volume_medium_outline="volume-medium-outline";
    public static final String heart_outline="heart-outline";
    public static final String bulb_outline="bulb-outline";
    public static final String user_unfollow="user-unfollow";
    public static final String brush_outline="brush-outline";
    public static final String pencil_outline="pencil-outline";
    public static final String share_social_outline="share-social-outline";
    public static final String printshop_icon_prpl="printshop-icon-prpl";
    public static final String document_icon_prpl="document-icon-prpl";
    public static final String note_icon_prpl="note-icon-prpl";

    /**
     * The final block mixes outline names with a few single names such as flag and the two social
     * icons.
     */
    public static final String file_tray_outline="file-tray-outline";
    public static final String hand_right_outline="hand-right-outline";
    public static final String flag="flag";
    public static final String battery_dead_outline="battery-dead-outline";
    public static final String battery_charging_outline="battery-charging-outline";
    public static final String compass_outline="compass-outline";
    public static final String clipboard_outline="clipboard-outline";
    public static final String build_outline="build-outline";
    public static final String cog_outline="cog-outline";
    public static final String battery_full_outline="battery-full-outline";
    public static final String bluetooth_outline="bluetooth-outline";
    public static final String newspaper_outline="newspaper-outline";
    public static final String document_outline="document-outline";
    public static final String book_outline="book-outline";
    public static final String calculator_outline="calculator-outline";
    public static final String hourglass_outline="hourglass-outline";
    public static final String bandage_outline="bandage-outline";
    public static final String bookmark_icon_purple="bookmark-icon-purple";
    public static final String facebook_icon="facebook-icon";
    public static final String twitter_icon="twitter-icon";
    public static final String create_outline="create-outline";
    public static final String document_lock_outline="document-lock-outline";
    /**
     * folder-open and folder-open-outline at the end of the block are different keys.
     */
    public static final String folder_open="folder-open";
    public static final String document_text_outline="document-text-outline";
    public static final String call_outline="call-outline";
    public static final String cart_outline="cart-outline";
    public static final String pricetag_outline="pricetag-outline";
    public static final String location_outline="location-outline";
    public static final String help_outline="help-outline";
    public static final String cloud_download_outline="cloud-download-outline";
    public static final String cloud_outline="cloud-outline";
    public static final String folder_open_outline="folder-open-outline";

}
