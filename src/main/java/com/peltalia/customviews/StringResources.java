/*
 * Maps names to fixed int values, one public static final int per name, in a final class with no
 * methods and no other state. Callers read the fields directly and nothing here is computed. Most
 * fields are compile-time constants, so javac copies their values into every class that reads
 * them, and such a class keeps the old number until it is recompiled. The two fields declared
 * without an initializer, empty_email and valid_email, get their values in the static block at the
 * end instead, which makes them ordinary static reads.
 */
package com.peltalia.customviews;

public final class StringResources {
    /**
     * Names run in character order down the list and the values rise with them, from a_minute_ago
     * at 2131820554 to yesterday at 2131821677. Gaps such as 2131820583 to 2131820619 before
     * an_hour_ago mean that adding to one value does not reliably give the next name's value.
     */
    public static final int a_minute_ago = 2131820554;
    public static final int abc_action_bar_home_description = 2131820557;
    public static final int abc_action_bar_up_description = 2131820558;
    public static final int abc_action_menu_overflow_description = 2131820559;
    public static final int abc_action_mode_done = 2131820560;
    public static final int abc_activity_chooser_view_see_all = 2131820561;
    public static final int abc_activitychooserview_choose_application = 2131820562;
    public static final int abc_capital_off = 2131820563;
    public static final int abc_capital_on = 2131820564;
    public static final int abc_menu_alt_shortcut_label = 2131820565;
    public static final int abc_menu_ctrl_shortcut_label = 2131820566;
    public static final int abc_menu_delete_shortcut_label = 2131820567;
    public static final int abc_menu_enter_shortcut_label = 2131820568;
    public static final int abc_menu_function_shortcut_label = 2131820569;
    public static final int abc_menu_meta_shortcut_label = 2131820570;
    public static final int abc_menu_shift_shortcut_label = 2131820571;
    public static final int abc_menu_space_shortcut_label = 2131820572;
    public static final int abc_menu_sym_shortcut_label = 2131820573;
    public static final int abc_prepend_shortcut_label = 2131820574;
    public static final int abc_search_hint = 2131820575;
    public static final int abc_searchview_description_clear = 2131820576;
    public static final int abc_searchview_description_query = 2131820577;
    public static final int abc_searchview_description_search = 2131820578;
    public static final int abc_searchview_description_submit = 2131820579;
    public static final int abc_searchview_description_voice = 2131820580;
    public static final int abc_shareactionprovider_share_with = 2131820581;
    public static final int abc_shareactionprovider_share_with_application = 2131820582;
    public static final int abc_toolbar_collapse_description = 2131820583;
    public static final int an_hour_ago = 2131820619;
    public static final int app_name = 2131820626;
    public static final int appbar_scrolling_view_behavior = 2131820630;
    public static final int audio = 2131820648;
    public static final int avenir_black = 2131820653;
    public static final int avenir_book = 2131820654;
    public static final int avenir_heavy = 2131820655;
    public static final int avenir_light = 2131820656;
    public static final int avenir_medium = 2131820657;
    public static final int avenir_roman = 2131820658;
    public static final int bottom_sheet_behavior = 2131820671;
    public static final int camera = 2131820688;
    /**
     * cancel and cancle are separate fields with separate values, 2131820689 and 2131820692, so a
     * reference to one never yields the other's number.
     */
    public static final int cancel = 2131820689;
    public static final int cancle = 2131820692;
    public static final int character_counter_content_description = 2131820706;
    public static final int character_counter_pattern = 2131820708;
    /**
     * The eighteen names from here through common_signin_button_text_long take the consecutive
     * values 2131820731 to 2131820748.
     */
    public static final int common_google_play_services_enable_button = 2131820731;
    public static final int common_google_play_services_enable_text = 2131820732;
    public static final int common_google_play_services_enable_title = 2131820733;
    public static final int common_google_play_services_install_button = 2131820734;
    public static final int common_google_play_services_install_text = 2131820735;
    public static final int common_google_play_services_install_title = 2131820736;
    public static final int common_google_play_services_notification_channel_name = 2131820737;
    public static final int common_google_play_services_notification_ticker = 2131820738;
    public static final int common_google_play_services_unknown_issue = 2131820739;
    public static final int common_google_play_services_unsupported_text = 2131820740;
    public static final int common_google_play_services_update_button = 2131820741;
    public static final int common_google_play_services_update_text = 2131820742;
    public static final int common_google_play_services_update_title = 2131820743;
    public static final int common_google_play_services_updating_text = 2131820744;
    public static final int common_google_play_services_wear_update_text = 2131820745;
    public static final int common_open_on_phone = 2131820746;
    public static final int common_signin_button_text = 2131820747;
    public static final int common_signin_button_text_long = 2131820748;
    public static final int days_ago = 2131820787;
    public static final int documents = 2131820815;
    public static final int email_id_hint = 2131820831;
    public static final int empty = 2131820840;
    /**
     * empty is the constant 2131820840, while empty_email, declared with no initializer, is a
     * blank final set to 2131820841 in the static block. A blank static final must be assigned
     * exactly once there, so dropping that assignment or adding a second one is a compile error.
     */
    public static final int empty_email;
    public static final int fab_transformation_scrim_behavior = 2131820883;
    public static final int fab_transformation_sheet_behavior = 2131820884;
    public static final int gallery = 2131820905;
    public static final int gps_enable_settings = 2131820919;
    public static final int gps_settings = 2131820920;
    public static final int hide_bottom_view_on_scroll_behavior = 2131821029;
    public static final int hours_ago = 2131821043;
    public static final int just_now = 2131821073;
    public static final int minutes_ago = 2131821159;
    public static final int month_ago = 2131821177;
    public static final int months_ago = 2131821178;
    public static final int mtrl_chip_close_icon_content_description = 2131821181;
    public static final int ok = 2131821298;
    public static final int password_toggle_content_description = 2131821316;
    public static final int path_password_eye = 2131821317;
    public static final int path_password_eye_mask_strike_through = 2131821318;
    public static final int path_password_eye_mask_visible = 2131821319;
    public static final int path_password_strike_through = 2131821320;
    public static final int place_autocomplete_clear_button = 2131821337;
    public static final int place_autocomplete_search_hint = 2131821338;
    public static final int please_check_internet_connection = 2131821343;
    public static final int search_menu_title = 2131821420;
    public static final int seconds_ago = 2131821433;
    public static final int settings = 2131821451;
    public static final int some_thing_went_wrong = 2131821485;
    public static final int status_bar_notification_info_overflow = 2131821505;
    /**
     * Because valid_email is not a constant variable, it cannot be a case label in a switch,
     * whereas video on the next line can.
     */
    public static final int valid_email;
    public static final int video = 2131821644;
    public static final int year_ago = 2131821673;
    public static final int years_ago = 2131821674;
    public static final int yesterday = 2131821677;

    static {
        // These assignments run once, when the class is initialized. A read of empty_email or
        // valid_email from another class triggers that initialization. Reads of the constant
        // fields above do not, because their values are already copied into the reading class.
        empty_email = 2131820841;
        valid_email = 2131821629;
    }
}
