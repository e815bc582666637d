/*
 * Binds several hundred names to distinct int identifiers, all inside the range 2131820544 to
 * 2131821681, so other code can refer to an entry by name instead of by a raw number. There are no
 * methods and no mutable state, and every value is fixed once the class has been initialized. Most
 * constants get their value in their own declaration and so are compile-time constants. Thirteen
 * are declared blank and filled in by the static block at the end. The split matters to callers:
 * only the first kind can be inlined by the compiler, used as a switch case label, or read without
 * triggering class initialization.
 */
package app.resources2;

/**
 * Declared final with no explicit constructor, so it cannot be subclassed but still has the
 * implicit public no-argument constructor; since every member is static, an instance adds nothing.
 * Values strictly increase from the first declaration to the last and none repeats, so any reverse
 * table from value to name is one-to-one. They are not consecutive, though: several values inside
 * the range belong to no constant here, so an ID must never be derived by adding an offset to a
 * neighbour.
 */
public final class StringResources {
    /**
     * Smallest value in the class. The largest is zone_type_valid_parking at 2131821681, so every
     * constant lies in the 1138 values from here to there. An int outside 2131820544..2131821681
     * matches no constant in this class.
     */
    public static final int _08 = 2131820544;

    /**
     * Placement follows declaration order, not meaning. This entry (2131820545) sits right after
     * _08, while an_hour_ago is 2131820619 and hours_ago is 2131821043. Comparing these values
     * says nothing about how they relate in meaning.
     */
    public static final int _11_hours_ago = 2131820545;

    public static final int a_booster_pump_stattion_1_total = 2131820546;

    /**
     * The a_ and gss_ day-flow entries are separate constants that happen to differ by the same
     * amount. gss_day_1000mm_flow_total is 2131820945, which is 398 above this one's 2131820547.
     * gss_day_flow_0_total and gss_day_flow_1_total are likewise 398 above a_day_flow_0_total and
     * a_day_flow_1_total.
     */
    public static final int a_day_1000mm_flow_total = 2131820547;

    public static final int a_day_flow_0_total = 2131820548;

    public static final int a_day_flow_1_total = 2131820549;

    /**
     * The 398 offset seen above does not carry over. 2131820550 + 398 = 2131820948, which is
     * gss_day_flow_total and not gss_krhone_flow1_total (2131820966). Each gss_ counterpart has to
     * be referenced by its own name.
     */
    public static final int a_krhone_1_flow_total = 2131820550;

    /**
     * Only the "_flow" part of the name separates this entry from a_krhone_1_flow_total, yet it is
     * a different value (2131820551 against 2131820550). Swapping the two names silently yields
     * the neighbouring entry, and nothing flags the mistake.
     */
    public static final int a_krhone_1_total = 2131820551;

    public static final int a_krhone_2_flow_total = 2131820552;

    public static final int a_krhone_2_total = 2131820553;

    public static final int a_minute_ago = 2131820554;

    public static final int a_pressure_total = 2131820555;

    public static final int a_totalizer = 2131820556;

    /**
     * Starts a run of 27 abc_ constants. They occupy every value from 2131820557 through
     * 2131820583, with none skipped, ending at abc_toolbar_collapse_description.
     */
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

    public static final int about_kannur = 2131820584;

    public static final int above = 2131820585;

    public static final int accept_policies = 2131820586;

    public static final int accident_small = 2131820587;

    public static final int account_details_not_found = 2131820588;

    public static final int aceept = 2131820589;

    public static final int action_search = 2131820590;

    /**
     * The value before this one, 2131820591, is held by no constant in this class. So
     * action_search + 1 is not active_load, and neighbour arithmetic already fails this early in
     * the range.
     */
    public static final int active_load = 2131820592;

    public static final int active_power_colon = 2131820593;

    public static final int active_power_lighting = 2131820594;

    /**
     * Jumps from 2131820594 to 2131820597. The two values between them match no name here, so a
     * lookup from value to name must handle absent entries.
     */
    public static final int address_added_successfully = 2131820597;

    public static final int address_property_tax_search = 2131820598;

    public static final int advisories = 2131820599;

    public static final int advisory = 2131820600;

    public static final int agri_diseases_and_symptoms = 2131820602;

    public static final int agri_info = 2131820603;

    public static final int agri_information_bureau = 2131820604;

    public static final int agriculture_alert = 2131820605;

    public static final int agriculture_corner = 2131820606;

    public static final int alert_dialog_cancel_button = 2131820608;

    public static final int alert_dialog_click_here_button = 2131820609;

    public static final int alert_dialog_negative_button = 2131820610;

    public static final int alert_dialog_positive_button = 2131820611;

    public static final int already_have_an_account = 2131820612;

    public static final int already_rated = 2131820613;

    public static final int ambient_temp = 2131820614;

    public static final int ambulance_num_not_configured = 2131820615;

    public static final int ambulance_small = 2131820616;

    public static final int ammonia = 2131820617;

    public static final int amount_to_be_paid = 2131820618;

    public static final int an_hour_ago = 2131820619;

    /**
     * 2131820620 and 2131820621 are bound to nothing, so an_hour_ago + 1 is not announcement.
     */
    public static final int announcement = 2131820622;

    public static final int announcements = 2131820623;

    public static final int another_number = 2131820625;

    public static final int app_name = 2131820626;

    public static final int app_smart = 2131820627;

    /**
     * 2131820628 and 2131820629 fall between app_smart and this entry and have no name in this
     * class.
     */
    public static final int appbar_scrolling_view_behavior = 2131820630;

    public static final int aqi_green_text = 2131820631;

    public static final int aqi_red_text = 2131820632;

    public static final int aqua_info = 2131820633;

    public static final int aqua_information_bureau = 2131820634;

    public static final int aquaculture_corner = 2131820635;

    public static final int are_you_in_emergency = 2131820636;

    public static final int are_you_sure_you_want_to_delete = 2131820637;

    public static final int are_you_sure_you_want_to_submit = 2131820638;

    public static final int are_you_sure_you_want_to_update = 2131820639;

    public static final int area = 2131820640;

    public static final int area_camelcase = 2131820641;

    public static final int area_smalllcase = 2131820642;

    public static final int area_under_camelcase = 2131820643;

    public static final int attachment_validation = 2131820645;

    public static final int attachment_validation_guru = 2131820646;

    public static final int attachments = 2131820647;

    public static final int audio = 2131820648;

    public static final int author_name = 2131820650;

    public static final int availability = 2131820651;

    public static final int available = 2131820652;

    public static final int avenir_black = 2131820653;

    public static final int avenir_book = 2131820654;

    public static final int avenir_heavy = 2131820655;

    public static final int avenir_light = 2131820656;

    public static final int avenir_medium = 2131820657;

    public static final int avenir_roman = 2131820658;

    public static final int average = 2131820659;

    public static final int average_waterflow = 2131820660;

    public static final int bad = 2131820662;

    public static final int batery = 2131820663;

    public static final int below = 2131820664;

    public static final int between = 2131820665;

    public static final int bill_no = 2131820666;

    public static final int bins = 2131820667;

    /**
     * This name and the next differ by a single letter, yet they are distinct entries, 2131820668
     * and 2131820669. Code that picks one must use the exact spelling it means.
     */
    public static final int bod_30_cod_250_tss_100_ph_5_5_ph_9 = 2131820668;

    public static final int bod_30_cos_250_tss_100_ph_5_5_ph_9 = 2131820669;

    public static final int bod_cod_tss_ph_err_or = 2131820670;

    public static final int bottom_sheet_behavior = 2131820671;

    public static final int brief_about_your = 2131820673;

    public static final int brief_about_your_complaint = 2131820674;

    public static final int bus_no_colon = 2131820675;

    public static final int bus_route_colon = 2131820676;

    public static final int by_user = 2131820677;

    public static final int call = 2131820678;

    public static final int call_cannot_connected_successfully = 2131820679;

    public static final int call_center = 2131820680;

    public static final int call_connected_successfully = 2131820682;

    public static final int call_connected_successfully_police = 2131820683;

    public static final int call_police = 2131820684;

    public static final int call_status = 2131820686;

    public static final int camera = 2131820688;

    /**
     * cancel (2131820689), cancel_call (2131820690), cancel_sms (2131820691) and cancle
     * (2131820692) are four separate values. Choosing between cancel and cancle changes the ID by
     * three.
     */
    public static final int cancel = 2131820689;

    public static final int cancel_call = 2131820690;

    public static final int cancel_sms = 2131820691;

    public static final int cancle = 2131820692;

    public static final int cannot_send_sms = 2131820693;

    public static final int cant_load_map = 2131820694;

    public static final int carbon_dioxide = 2131820695;

    public static final int carbon_monixide = 2131820696;

    public static final int category_camelcase = 2131820697;

    public static final int ccms_id = 2131820698;

    public static final int ccms_id_colon = 2131820699;

    public static final int ccms_relay_status = 2131820700;

    public static final int ccms_status = 2131820701;

    public static final int cfog_no_notifications_available = 2131820702;

    public static final int cfog_notifications = 2131820703;

    public static final int chance_of_rain = 2131820704;

    public static final int character_counter_content_description = 2131820706;

    public static final int character_counter_pattern = 2131820708;

    public static final int chat = 2131820709;

    public static final int choose_language = 2131820712;

    public static final int city_name = 2131820713;

    public static final int click_here = 2131820716;

    public static final int closed = 2131820717;

    public static final int cloudy = 2131820719;

    /**
     * co (2131820720) is followed by co2 (2131820721), while co_safe is 2131820724. So base + 1
     * gives the next pollutant here and not its _safe entry, unlike o3, no2 and so2 further down.
     */
    public static final int co = 2131820720;

    public static final int co2 = 2131820721;

    /**
     * Each _safe/_un_safe pair for co2 and co sits on adjacent values: 2131820722/2131820723 and
     * 2131820724/2131820725. That adjacency is a property of these pairs only and is not
     * guaranteed elsewhere in the class.
     */
    public static final int co2_safe = 2131820722;

    public static final int co2_un_safe = 2131820723;

    public static final int co_safe = 2131820724;

    public static final int co_un_safe = 2131820725;

    public static final int collaborate = 2131820726;

    public static final int colon = 2131820727;

    public static final int colony_name = 2131820728;

    public static final int coming_soon = 2131820729;

    public static final int comment = 2131820730;

    /**
     * Starts a run of 15 common_google_play_services_ constants covering 2131820731 through
     * 2131820745 without a skipped value.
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

    public static final int complaint = 2131820749;

    public static final int complaint_camelcase = 2131820750;

    public static final int complaints = 2131820751;

    public static final int complaints_camelcase = 2131820752;

    public static final int complaints_my_issues = 2131820753;

    public static final int complaints_title_space = 2131820754;

    public static final int conductor_id_colon = 2131820755;

    public static final int connect_to_below_in_emergency = 2131820757;

    /**
     * Blank final, assigned 2131820758 in the static block. It is not a compile-time constant, so
     * it cannot be a switch case label or annotation value. Reading it runs class initialization
     * first. Its value still fits the ascending order, between 2131820757 and 2131820761.
     */
    public static final int connection_error;

    /**
     * Blank final like connection_error, receiving 2131820759 from the static block. Java requires
     * it to be assigned exactly once there, so deleting that assignment, or also adding an
     * initializer here, is a compile error. The value 2131820760 after it belongs to no constant.
     */
    public static final int connectiontimeout;

    public static final int consent_not_updated_try_again = 2131820761;

    /**
     * Separate from consumer_number on the next line: 2131820762 against 2131820763. The names
     * differ only by a trailing letter, and using the wrong one yields the adjacent ID.
     */
    public static final int consumer_numbe = 2131820762;

    public static final int consumer_number = 2131820763;

    public static final int content_pushed = 2131820765;

    public static final int count = 2131820766;

    public static final int covid_19_helpline = 2131820768;

    public static final int covid_helpline_not_configured = 2131820769;

    public static final int create = 2131820770;

    public static final int created = 2131820771;

    public static final int created_camelcase = 2131820772;

    public static final int created_grievance_succesfully = 2131820773;

    public static final int crop_name = 2131820774;

    public static final int culture_type_id = 2131820775;

    public static final int current_passengers_colon = 2131820778;

    public static final int daily = 2131820779;

    public static final int damage_to_highway = 2131820780;

    public static final int date_ = 2131820781;

    public static final int date_created = 2131820782;

    public static final int date_validation = 2131820783;

    public static final int dates_validation_message = 2131820785;

    public static final int day_flow_total = 2131820786;

    /**
     * days_ago is 2131820787, yesterday 2131821677 and today 2131821562. The time-related entries
     * are scattered by name order, so their values cannot be sorted to rank recency.
     */
    public static final int days_ago = 2131820787;

    public static final int decline = 2131820789;

    public static final int decline_consent = 2131820790;

    public static final int decline_consent_message = 2131820791;

    public static final int decline_consent_message_success = 2131820792;

    public static final int delete_attachment = 2131820795;

    public static final int delete_attachment_msg = 2131820796;

    public static final int delete_attachment_msg_modue = 2131820797;

    public static final int delete_complaint = 2131820798;

    public static final int delete_complaint_msg = 2131820799;

    public static final int department = 2131820800;

    public static final int description = 2131820801;

    public static final int description_camelcase = 2131820802;

    public static final int description_validation_msg = 2131820803;

    public static final int details = 2131820804;

    public static final int details_uppercase = 2131820805;

    public static final int device_id = 2131820806;

    public static final int didnt_receive_otp = 2131820808;

    public static final int directions = 2131820809;

    public static final int discard = 2131820810;

    public static final int disease_and_symptoms = 2131820811;

    public static final int distance_colon = 2131820812;

    public static final int distance_travelled_today = 2131820813;

    public static final int do_you_want_to = 2131820814;

    public static final int documents = 2131820815;

    public static final int dokey = 2131820816;

    public static final int dol = 2131820817;

    public static final int dolevel = 2131820818;

    public static final int don_t_pickup_bin = 2131820819;

    public static final int download = 2131820821;

    public static final int eco_green = 2131820823;

    public static final int edit = 2131820824;

    public static final int edit_complaint = 2131820825;

    public static final int elecrician_name = 2131820826;

    public static final int elecrician_phone = 2131820827;

    public static final int email = 2131820828;

    public static final int email_id = 2131820829;

    public static final int email_id_ = 2131820830;

    public static final int email_id_hint = 2131820831;

    public static final int email_id_star = 2131820832;

    /**
     * The emergency contact messages are 2131820834, 2131820835 and, after an unbound 2131820836,
     * 2131820837. The plural-named entry therefore is not updated + 1.
     */
    public static final int emergency_contact_added_successfully = 2131820834;

    public static final int emergency_contact_updated_successfully = 2131820835;

    public static final int emergency_contacts_updated_successfull = 2131820837;

    public static final int empty = 2131820840;

    public static final int empty_email = 2131820841;

    public static final int enter = 2131820842;

    public static final int enter_a_valid_email_id = 2131820843;

    public static final int enter_amount = 2131820844;

    public static final int enter_consumer_number = 2131820845;

    public static final int enter_email_id = 2131820846;

    public static final int enter_mobile_number = 2131820847;

    public static final int enter_name = 2131820848;

    public static final int enter_password = 2131820849;

    public static final int enter_phone_number = 2131820850;

    public static final int enter_phone_valid_number = 2131820851;

    public static final int enter_username = 2131820852;

    public static final int enter_valid_ = 2131820853;

    public static final int enter_valid_email = 2131820854;

    public static final int enter_valid_mobile_number = 2131820855;

    public static final int enter_valid_name = 2131820856;

    public static final int enter_valid_number = 2131820857;

    public static final int enter_valid_otp = 2131820858;

    public static final int enter_valid_phone_address_property_id = 2131820859;

    public static final int entered_wrong_otp_tryagain = 2131820860;

    public static final int environment = 2131820861;

    public static final int environment_with_spaces = 2131820862;

    public static final int error = 2131820863;

    /**
     * Blank final whose value comes from the static block as 2131820864. The digits in the name
     * play no part in the value, and the value sits between error (2131820863) and
     * error_declining_consent (2131820865).
     */
    public static final int error_code_2900;

    public static final int error_declining_consent = 2131820865;

    public static final int esclated_to_level = 2131820867;

    public static final int event_name = 2131820868;

    public static final int event_type = 2131820869;

    /**
     * Follows event_type at 2131820869, so the 11 values 2131820870 to 2131820880 match no
     * constant here.
     */
    public static final int explore = 2131820881;

    public static final int fab_transformation_scrim_behavior = 2131820883;

    public static final int fab_transformation_sheet_behavior = 2131820884;

    public static final int failed_send_sms = 2131820885;

    public static final int fare_300 = 2131820886;

    public static final int farm_health_level = 2131820887;

    public static final int farm_name = 2131820888;

    public static final int faulty_lamps_colon = 2131820890;

    public static final int feedback = 2131820892;

    public static final int feedback_submit = 2131820893;

    public static final int feedback_update = 2131820894;

    public static final int feedback_with_spaces = 2131820895;

    public static final int fire_dept_num_not_configured = 2131820897;

    public static final int fire_small = 2131820898;

    public static final int flow_rate = 2131820900;

    public static final int for_emergency = 2131820901;

    public static final int found = 2131820902;

    public static final int from = 2131820903;

    public static final int from_date_validator_message = 2131820904;

    public static final int gallery = 2131820905;

    public static final int gethelp_citizens = 2131820909;

    public static final int give_feedback = 2131820910;

    public static final int go_ahead = 2131820911;

    public static final int good = 2131820912;

    public static final int good_camelcase = 2131820913;

    public static final int google_maps_key = 2131820917;

    public static final int gps_enable_settings = 2131820919;

    public static final int gps_settings = 2131820920;

    public static final int grievance_camelcase = 2131820921;

    public static final int grievance_details = 2131820922;

    public static final int grievance_type = 2131820923;

    public static final int grievances = 2131820924;

    public static final int grievances_camelcase = 2131820925;

    public static final int group = 2131820926;

    /**
     * Starts the gss_ run. It fills every value from 2131820927 to 2131821018, with 92 names on 92
     * consecutive values, ending at gss_wind_speed_small. This is one of the few places where
     * offsets between neighbours do hold.
     */
    public static final int gss_active_power = 2131820927;

    public static final int gss_address = 2131820928;

    public static final int gss_altitude = 2131820929;

    public static final int gss_aqi = 2131820930;

    public static final int gss_average_temp = 2131820931;

    public static final int gss_battery_status = 2131820932;

    public static final int gss_bod = 2131820933;

    public static final int gss_booster_pump_stn1 = 2131820934;

    public static final int gss_bus_number = 2131820935;

    public static final int gss_bus_route = 2131820936;

    public static final int gss_busescount = 2131820937;

    public static final int gss_cancel = 2131820938;

    public static final int gss_cod = 2131820939;

    public static final int gss_company_name = 2131820940;

    public static final int gss_conductor_id = 2131820941;

    public static final int gss_confirm = 2131820942;

    public static final int gss_created_date = 2131820943;

    public static final int gss_current_passengers = 2131820944;

    /**
     * The value 2131820945 is exactly 398 above a_day_1000mm_flow_total. As traced at
     * a_krhone_1_flow_total, that offset is coincidental and maps other a_ names onto the wrong
     * gss_ entries.
     */
    public static final int gss_day_1000mm_flow_total = 2131820945;

    public static final int gss_day_flow_0_total = 2131820946;

    public static final int gss_day_flow_1_total = 2131820947;

    /**
     * gss_day_flow_total (2131820948) and day_flow_total (2131820786) are distinct and 162 apart.
     * So even equally named totals do not share the 398 spacing of the a_day_flow entries.
     */
    public static final int gss_day_flow_total = 2131820948;

    public static final int gss_device_id = 2131820949;

    public static final int gss_device_id_colon = 2131820950;

    public static final int gss_distance = 2131820951;

    public static final int gss_distance_travelled = 2131820952;

    public static final int gss_enter_bus_number_route_name_provider_name = 2131820953;

    public static final int gss_fix_type = 2131820954;

    public static final int gss_flow = 2131820955;

    public static final int gss_from = 2131820956;

    public static final int gss_group = 2131820957;

    public static final int gss_hdop = 2131820958;

    public static final int gss_horizontal_accuracy = 2131820959;

    public static final int gss_humidity = 2131820960;

    public static final int gss_id_small = 2131820961;

    public static final int gss_identifier = 2131820962;

    public static final int gss_idle_vehicles = 2131820963;

    public static final int gss_industry_id = 2131820964;

    /**
     * gss_instant_flow (2131820965) and instantaneous_flow (2131821059) are separate values. Code
     * that accepts either one must check both.
     */
    public static final int gss_instant_flow = 2131820965;

    public static final int gss_krhone_flow1_total = 2131820966;

    public static final int gss_krhone_flow2_total = 2131820967;

    public static final int gss_krhone_total1 = 2131820968;

    public static final int gss_krhone_total2 = 2131820969;

    public static final int gss_last_edited_date = 2131820970;

    public static final int gss_last_updated = 2131820971;

    public static final int gss_last_updated_time = 2131820972;

    public static final int gss_latitude = 2131820973;

    public static final int gss_location = 2131820974;

    public static final int gss_location_name = 2131820975;

    public static final int gss_longitude = 2131820976;

    public static final int gss_max_wind_speed = 2131820977;

    public static final int gss_maximum_temp = 2131820978;

    public static final int gss_minimum_temp = 2131820979;

    public static final int gss_no_environment_values_found = 2131820980;

    public static final int gss_no_lighting_found = 2131820981;

    public static final int gss_no_live_bus_found = 2131820982;

    public static final int gss_no_of_duct = 2131820983;

    public static final int gss_no_stp_found = 2131820984;

    public static final int gss_noise = 2131820985;

    public static final int gss_noise_small = 2131820986;

    public static final int gss_object_id = 2131820987;

    public static final int gss_pdop = 2131820988;

    public static final int gss_ph = 2131820989;

    public static final int gss_pm1 = 2131820990;

    public static final int gss_pm10 = 2131820991;

    public static final int gss_pm2 = 2131820992;

    public static final int gss_pressure_total = 2131820993;

    public static final int gss_provider = 2131820994;

    public static final int gss_provider_name = 2131820995;

    public static final int gss_provider_name_c = 2131820996;

    public static final int gss_route = 2131820997;

    public static final int gss_select_a_date_from_start_to_end_date_to_download_sensor_records = 2131820998;

    public static final int gss_serial = 2131820999;

    public static final int gss_speed = 2131821000;

    public static final int gss_station_id = 2131821001;

    public static final int gss_status = 2131821002;

    public static final int gss_temperature = 2131821003;

    public static final int gss_to = 2131821004;

    public static final int gss_total_discharge = 2131821005;

    public static final int gss_total_flow = 2131821006;

    public static final int gss_total_passengers = 2131821007;

    public static final int gss_totalizer = 2131821008;

    public static final int gss_tss = 2131821009;

    public static final int gss_type = 2131821010;

    public static final int gss_type_of_work = 2131821011;

    public static final int gss_vdop = 2131821012;

    public static final int gss_vehice_type = 2131821013;

    public static final int gss_vertical_accuracy = 2131821014;

    public static final int gss_ward_name = 2131821015;

    public static final int gss_wind_direction = 2131821016;

    public static final int gss_wind_speed = 2131821017;

    /**
     * The last gss_ entry. The next value, 2131821019, belongs to guest_camelcase, so the gss_ run
     * ends here without a break.
     */
    public static final int gss_wind_speed_small = 2131821018;

    public static final int guest_camelcase = 2131821019;

    public static final int gurugram_out_app_redirection_message = 2131821020;

    public static final int gymkhana_grounnds = 2131821021;

    public static final int hazardous_camelcase = 2131821022;

    public static final int health_level = 2131821023;

    public static final int health_score = 2131821024;

    public static final int help_line_number = 2131821026;

    public static final int hi_iam = 2131821028;

    public static final int hide_bottom_view_on_scroll_behavior = 2131821029;

    public static final int high = 2131821030;

    public static final int history = 2131821031;

    /**
     * history is 2131821031 and this is 2131821042, leaving 10 values between them that match no
     * name in this class.
     */
    public static final int hourly = 2131821042;

    public static final int hours_ago = 2131821043;

    public static final int humidity = 2131821044;

    public static final int humidity_ = 2131821045;

    /**
     * humidity_medium, humidity_safe and humidity_un_safe take 2131821046, 2131821047 and
     * 2131821048. The lux_ trio does the same at 2131821100 to 2131821102, but temp_ does not, as
     * traced at temp_medium.
     */
    public static final int humidity_medium = 2131821046;

    public static final int humidity_safe = 2131821047;

    public static final int humidity_un_safe = 2131821048;

    public static final int iam_in_emergency_please_helpme = 2131821049;

    public static final int identifier = 2131821051;

    public static final int idle_vehicles = 2131821052;

    public static final int in_progress_fixit = 2131821054;

    public static final int inactive = 2131821055;

    public static final int inactive_power_lighting = 2131821056;

    public static final int incident_camelcase = 2131821057;

    public static final int incidents_camelcase = 2131821058;

    public static final int instantaneous_flow = 2131821059;

    public static final int integrated_stp_s = 2131821060;

    /**
     * Blank final assigned 2131821061 in the static block. Its companion internal_server_error
     * takes the next value, and both sit between integrated_stp_s (2131821060) and issue_assigned
     * (2131821063).
     */
    public static final int internal_server;

    /**
     * Blank final, 2131821062 from the static block. Because it is read at run time rather than
     * inlined, a change to its assignment reaches callers without recompiling them, unlike the
     * initialized constants.
     */
    public static final int internal_server_error;

    public static final int issue_assigned = 2131821063;

    public static final int issue_detail = 2131821064;

    public static final int issue_details_with_space = 2131821065;

    public static final int issue_on_hold = 2131821066;

    public static final int issue_raised = 2131821067;

    public static final int issue_title = 2131821068;

    public static final int jaipup_police = 2131821070;

    public static final int jaipup_police_will_be_notified = 2131821071;

    public static final int just_now = 2131821073;

    public static final int khatta_point = 2131821074;

    public static final int label = 2131821076;

    public static final int language = 2131821077;

    public static final int last_update_time = 2131821079;

    public static final int last_updated = 2131821080;

    public static final int last_updated_time_colon = 2131821081;

    public static final int lcoation_name = 2131821082;

    public static final int license_agreement = 2131821083;

    public static final int light_green_text = 2131821084;

    public static final int light_status = 2131821085;

    public static final int lighting = 2131821086;

    public static final int lighting_with_spaces = 2131821087;

    public static final int location = 2131821088;

    public static final int location_camelcase = 2131821089;

    public static final int location_name = 2131821090;

    public static final int location_not_found = 2131821091;

    public static final int login = 2131821092;

    public static final int login_dialog_popup = 2131821093;

    public static final int login_small = 2131821094;

    public static final int logout = 2131821095;

    public static final int logout_confirmation_message = 2131821096;

    public static final int logout_message = 2131821097;

    public static final int low = 2131821098;

    public static final int lux = 2131821099;

    public static final int lux_medium = 2131821100;

    public static final int lux_safe = 2131821101;

    public static final int lux_un_safe = 2131821102;

    /**
     * Comes after lux_un_safe at 2131821102, so 25 values, 2131821103 to 2131821127, are bound to
     * no constant here.
     */
    public static final int make_advance_payment = 2131821128;

    public static final int make_payment = 2131821129;

    public static final int map_not_loaded = 2131821130;

    public static final int maroon_text = 2131821131;

    /**
     * maroon_text is 2131821131, so 2131821132 through 2131821151, twenty values, have no name in
     * this class.
     */
    public static final int max_temp = 2131821152;

    public static final int may = 2131821153;

    public static final int may_running_challenge = 2131821154;

    public static final int medium = 2131821155;

    public static final int min_temp = 2131821158;

    public static final int minutes_ago = 2131821159;

    public static final int mobile_number = 2131821161;

    public static final int mobile_number_star = 2131821162;

    public static final int model = 2131821164;

    public static final int moderate_camelcase = 2131821165;

    /**
     * The eight module_name_ constants fill 2131821166 to 2131821173 consecutively. moisture
     * follows directly at 2131821174, so a loop over that span must stop at 2131821173.
     */
    public static final int module_name_city_complaints = 2131821166;

    public static final int module_name_city_contacts = 2131821167;

    public static final int module_name_city_info = 2131821168;

    public static final int module_name_events = 2131821169;

    public static final int module_name_govt_services = 2131821170;

    public static final int module_name_news = 2131821171;

    public static final int module_name_payments = 2131821172;

    public static final int module_name_tourist_places = 2131821173;

    public static final int moisture = 2131821174;

    public static final int monitor = 2131821176;

    /**
     * month_ago and months_ago are adjacent (2131821177, 2131821178), as are year_ago and
     * years_ago (2131821673, 2131821674). a_minute_ago (2131820554) and minutes_ago (2131821159)
     * are far apart, so singular + 1 finds the plural only for some pairs.
     */
    public static final int month_ago = 2131821177;

    public static final int months_ago = 2131821178;

    public static final int msg_police_notificed = 2131821179;

    public static final int mtrl_chip_close_icon_content_description = 2131821181;

    /**
     * mtrl_chip_close_icon_content_description is 2131821181, so the 34 values 2131821182 to
     * 2131821215 match nothing here. This is the largest jump between neighbouring values in the
     * class.
     */
    public static final int mts_point = 2131821216;

    public static final int my_farm = 2131821218;

    public static final int my_pond = 2131821220;

    public static final int name = 2131821221;

    public static final int name_camelcase = 2131821222;

    public static final int name_colon = 2131821223;

    public static final int need_signin_access = 2131821224;

    public static final int network_not_available = 2131821225;

    public static final int new_user = 2131821226;

    public static final int news = 2131821227;

    public static final int nitrogen_dioxide = 2131821229;

    /**
     * no (2131821230) and no_string (2131821269) are different entries. Code that means one of
     * them must not substitute the other.
     */
    public static final int no = 2131821230;

    public static final int no2 = 2131821231;

    public static final int no2_safe = 2131821232;

    public static final int no2_un_safe = 2131821233;

    public static final int no_advisories_found = 2131821234;

    public static final int no_application_found_to_handle = 2131821236;

    public static final int no_aqi_data_found = 2131821237;

    public static final int no_battery_status_details_found = 2131821238;

    public static final int no_chart_data_available = 2131821239;

    public static final int no_complaints = 2131821240;

    public static final int no_devices_available = 2131821242;

    public static final int no_environment_data = 2131821243;

    public static final int no_event_data = 2131821245;

    public static final int no_forms_available = 2131821246;

    public static final int no_founds_results = 2131821247;

    public static final int no_humidity_data_found = 2131821249;

    public static final int no_internet = 2131821250;

    public static final int no_items_available = 2131821251;

    public static final int no_lighting_data = 2131821252;

    public static final int no_location_found = 2131821254;

    public static final int no_noise_data_found = 2131821256;

    public static final int no_of_devices_installed = 2131821258;

    public static final int no_pm_twoandhalf_data_found = 2131821260;

    public static final int no_pmone_data_found = 2131821261;

    public static final int no_pmten_data_found = 2131821262;

    public static final int no_ponds_available = 2131821263;

    public static final int no_results_found = 2131821265;

    public static final int no_search_results_found = 2131821267;

    public static final int no_stp_found = 2131821268;

    public static final int no_string = 2131821269;

    public static final int no_swm_found = 2131821270;

    public static final int no_task_history_found = 2131821271;

    public static final int no_temperature_data_found = 2131821272;

    public static final int no_wfm_found = 2131821274;

    public static final int no_wind_speed_data_found = 2131821275;

    /**
     * noise, noise_safe and noise_un_safe hold 2131821276, 2131821277 and 2131821278, so here the
     * base value + 1 is the _safe entry.
     */
    public static final int noise = 2131821276;

    public static final int noise_safe = 2131821277;

    public static final int noise_un_safe = 2131821278;

    public static final int not_a_valid_email = 2131821280;

    public static final int not_a_valid_phone_number = 2131821281;

    /**
     * Separate from not_avalid_url: 2131821282 against 2131821283. The names differ only by an
     * underscore, so a typo in a reference silently picks the other ID.
     */
    public static final int not_a_valid_url = 2131821282;

    public static final int not_avalid_url = 2131821283;

    public static final int not_started_vehicles = 2131821284;

    public static final int notifiedpolice = 2131821288;

    public static final int notify_citizen = 2131821289;

    /**
     * Despite the name, this is a primitive int holding 2131821290. It can never be Java null, and
     * comparing it with null does not compile.
     */
    public static final int null_key = 2131821290;

    /**
     * o3, o3_safe and o3_un_safe are consecutive (2131821291 to 2131821293), as are no2
     * (2131821231 to 2131821233), so2 (2131821477 to 2131821479) and co2 (2131820721 to
     * 2131820723). For co this pattern breaks, as noted at co.
     */
    public static final int o3 = 2131821291;

    public static final int o3_safe = 2131821292;

    public static final int o3_un_safe = 2131821293;

    public static final int occupied = 2131821294;

    public static final int off_lamps_colon = 2131821296;

    public static final int offline = 2131821297;

    public static final int ok = 2131821298;

    public static final int on_lamps_colon = 2131821299;

    public static final int online = 2131821300;

    public static final int or = 2131821301;

    public static final int order_history = 2131821302;

    public static final int outerAqi = 2131821303;

    public static final int outside_of_our_zone = 2131821304;

    public static final int ozone = 2131821305;

    /**
     * There is no pm2p5_un_safe. This p2p5_ entry (2131821306) is the only unsafe counterpart
     * nearby, and it lies 59 below pm2p5_safe (2131821365). Deriving one from the other by a fixed
     * step is not possible.
     */
    public static final int p2p5_un_safe = 2131821306;

    public static final int parking = 2131821310;

    public static final int parking_space = 2131821311;

    public static final int parking_with_spaces = 2131821312;

    public static final int password = 2131821315;

    public static final int password_toggle_content_description = 2131821316;

    public static final int path_password_eye = 2131821317;

    public static final int path_password_eye_mask_strike_through = 2131821318;

    public static final int path_password_eye_mask_visible = 2131821319;

    public static final int path_password_strike_through = 2131821320;

    public static final int payable_amount = 2131821321;

    public static final int payment_method = 2131821322;

    public static final int permission_call_denied = 2131821324;

    public static final int permission_camera_denied = 2131821325;

    public static final int permission_location_denied = 2131821326;

    public static final int permission_sms_denied = 2131821327;

    public static final int permission_storage_denied = 2131821328;

    public static final int ph = 2131821329;

    public static final int phlevel = 2131821330;

    public static final int phone_east_num_not_configured = 2131821331;

    public static final int phone_num_not_configured = 2131821332;

    public static final int phone_number_payment_search = 2131821333;

    public static final int phone_west_num_not_configured = 2131821334;

    public static final int pick_up_bin = 2131821335;

    public static final int pink_text = 2131821336;

    public static final int place_autocomplete_clear_button = 2131821337;

    public static final int place_autocomplete_search_hint = 2131821338;

    public static final int please_check_internet_connection = 2131821343;

    public static final int please_click_next_proceed = 2131821344;

    public static final int please_enter = 2131821345;

    public static final int please_enter_comment = 2131821346;

    public static final int please_enter_consumer_number = 2131821347;

    public static final int please_enter_location = 2131821348;

    public static final int please_enter_minimum = 2131821349;

    public static final int please_enter_rating = 2131821350;

    public static final int please_enter_valid = 2131821351;

    public static final int please_select = 2131821354;

    public static final int please_select_atleast_one_image = 2131821355;

    public static final int please_select_site = 2131821356;

    public static final int please_signup = 2131821357;

    public static final int please_update_feedback_comment_rating = 2131821358;

    /**
     * pm10, pm10_env, pm10_safe and pm10_un_safe run 2131821359 to 2131821362. Here the _safe
     * entry is the base + 2, because pm10_env sits between them.
     */
    public static final int pm10 = 2131821359;

    public static final int pm10_env = 2131821360;

    public static final int pm10_safe = 2131821361;

    public static final int pm10_un_safe = 2131821362;

    public static final int pm2 = 2131821363;

    public static final int pm2p5 = 2131821364;

    public static final int pm2p5_safe = 2131821365;

    public static final int police = 2131821366;

    public static final int police_east_imphal = 2131821367;

    public static final int police_east_small = 2131821368;

    public static final int police_small = 2131821369;

    public static final int police_west_imphal = 2131821370;

    public static final int police_west_small = 2131821371;

    public static final int pond_health = 2131821372;

    public static final int pond_name = 2131821373;

    public static final int pondhistory = 2131821374;

    public static final int poor_camelcase = 2131821375;

    public static final int powered_by = 2131821376;

    public static final int prepulate_location = 2131821378;

    public static final int pressure = 2131821379;

    /**
     * The primary_amp_ states dnr, idle, maintenance, not_started and running take 2131821380 to
     * 2131821384. Each matching secondary_amp_ state is exactly 46 higher, for example 2131821380
     * + 46 = 2131821426. Standby breaks this: see primary_amp_standby.
     */
    public static final int primary_amp_dnr = 2131821380;

    public static final int primary_amp_idle = 2131821381;

    public static final int primary_amp_maintenance = 2131821382;

    public static final int primary_amp_not_started = 2131821383;

    public static final int primary_amp_running = 2131821384;

    /**
     * 2131821385 is skipped before this entry, so it is 2131821386. secondary_amp_standby is
     * 2131821431, only 45 higher, so adding 46 would give 2131821432, which is secondary_vehicles.
     */
    public static final int primary_amp_standby = 2131821386;

    public static final int primary_vehicles = 2131821387;

    public static final int priority_camelcase = 2131821388;

    public static final int proceed = 2131821389;

    public static final int profile = 2131821390;

    public static final int profile_ = 2131821391;

    public static final int profile_picture_updated_successfully = 2131821392;

    public static final int property_id = 2131821394;

    public static final int provide_feedback = 2131821395;

    public static final int provider_camelcase = 2131821396;

    public static final int provider_name = 2131821397;

    public static final int provider_name_ = 2131821398;

    public static final int rainfall = 2131821400;

    public static final int rating = 2131821401;

    public static final int read_more = 2131821402;

    public static final int resend_otp = 2131821407;

    public static final int resend_otp_in_few_secs = 2131821408;

    public static final int resolved = 2131821409;

    public static final int road_accident_num_not_configured = 2131821410;

    public static final int road_accident_small = 2131821411;

    public static final int rssi_caps = 2131821412;

    public static final int running_vehicles = 2131821413;

    public static final int salinity = 2131821415;

    public static final int satisfactory_camelcase = 2131821416;

    public static final int schema_not_defined_for_this_module = 2131821418;

    public static final int search_menu_title = 2131821420;

    public static final int search_results_not_found = 2131821421;

    public static final int search_with_location_provider_name = 2131821422;

    public static final int search_with_name = 2131821423;

    public static final int search_with_object_id = 2131821424;

    public static final int search_with_provider_name = 2131821425;

    /**
     * The secondary_amp_ states fill 2131821426 to 2131821431 with no skipped value, unlike the
     * primary_amp_ set.
     */
    public static final int secondary_amp_dnr = 2131821426;

    public static final int secondary_amp_idle = 2131821427;

    public static final int secondary_amp_maintenance = 2131821428;

    public static final int secondary_amp_not_started = 2131821429;

    public static final int secondary_amp_running = 2131821430;

    public static final int secondary_amp_standby = 2131821431;

    public static final int secondary_vehicles = 2131821432;

    public static final int seconds_ago = 2131821433;

    public static final int selct_bank_to_continue = 2131821434;

    public static final int select_Area_camelcase = 2131821435;

    public static final int select_camelcase = 2131821436;

    public static final int select_category_camelcase = 2131821437;

    public static final int select_department_camelcase = 2131821438;

    public static final int select_event_area = 2131821439;

    public static final int select_event_sub_type = 2131821440;

    public static final int select_event_type = 2131821441;

    public static final int select_feedback = 2131821442;

    /**
     * The five select_grievances_ entries take 2131821443 to 2131821447 consecutively.
     * select_feedback at 2131821442 and select_sub_category_camelcase at 2131821448 border them on
     * each side.
     */
    public static final int select_grievances_area = 2131821443;

    public static final int select_grievances_category = 2131821444;

    public static final int select_grievances_department = 2131821445;

    public static final int select_grievances_sub_category = 2131821446;

    public static final int select_grievances_type = 2131821447;

    public static final int select_sub_category_camelcase = 2131821448;

    public static final int serial = 2131821449;

    public static final int services = 2131821450;

    public static final int settings = 2131821451;

    public static final int severe_camelcase = 2131821453;

    public static final int share = 2131821454;

    public static final int shareMessage = 2131821455;

    public static final int sign_in = 2131821456;

    public static final int sign_up = 2131821457;

    public static final int signal_strength = 2131821458;

    public static final int signin = 2131821460;

    public static final int signin_camelcase = 2131821461;

    public static final int signup = 2131821462;

    public static final int signup_small = 2131821463;

    /**
     * site_cod (2131821464) and site_code (2131821465) are two entries a single letter apart, so
     * the spelling decides which ID a caller gets.
     */
    public static final int site_cod = 2131821464;

    public static final int site_code = 2131821465;

    /**
     * site_code is 2131821465, so the nine values 2131821466 to 2131821474 have no constant here.
     */
    public static final int smart_solutions_with_spaces = 2131821475;

    public static final int sms_status = 2131821476;

    public static final int so2 = 2131821477;

    public static final int so2_safe = 2131821478;

    public static final int so2_un_safe = 2131821479;

    /**
     * Blank final set to 2131821480 by the static block. The compiler will not accept it in a
     * switch case label, so code branching on it needs if/else comparisons.
     */
    public static final int socket_error;

    /**
     * Blank final, 2131821481 from the static block. It and socket_error are the only entries
     * between so2_un_safe (2131821479) and soil_moisture (2131821482).
     */
    public static final int sockettimeout;

    public static final int soil_moisture = 2131821482;

    public static final int soil_temperature = 2131821483;

    public static final int solar = 2131821484;

    /**
     * Blank final assigned 2131821485. It falls between solar (2131821484) and sos (2131821486),
     * so the ascending order holds across the two kinds of declaration.
     */
    public static final int some_thing_went_wrong;

    /**
     * sos and its seven sos_ companions fill 2131821486 to 2131821493 without a skipped value. A
     * loop over that span visits sos itself and sos_not_configured as well as the six other sos_
     * names.
     */
    public static final int sos = 2131821486;

    public static final int sos_ambulance = 2131821487;

    public static final int sos_covid_helplin = 2131821488;

    public static final int sos_fire = 2131821489;

    public static final int sos_not_configured = 2131821490;

    public static final int sos_police = 2131821491;

    public static final int sos_road_accident = 2131821492;

    public static final int sos_women_help_line = 2131821493;

    public static final int speech_not_supported = 2131821494;

    public static final int speech_prompt = 2131821495;

    public static final int speed_colon = 2131821496;

    /**
     * Blank final receiving 2131821497 from the static block, directly after speed_colon at
     * 2131821496.
     */
    public static final int ssl_error;

    /**
     * Blank final, 2131821498 from the static block. standingWaterLevel follows at 2131821499, so
     * ssl_error and this entry sit in a tight run with their neighbours.
     */
    public static final int sslhandshake;

    public static final int standingWaterLevel = 2131821499;

    public static final int state = 2131821501;

    public static final int state_name = 2131821502;

    public static final int stattion_name = 2131821503;

    public static final int status = 2131821504;

    public static final int status_bar_notification_info_overflow = 2131821505;

    public static final int status_colon = 2131821506;

    public static final int status_off = 2131821507;

    public static final int status_offline = 2131821508;

    public static final int status_on = 2131821509;

    public static final int status_on_amp_ncom = 2131821510;

    public static final int stp_s_error = 2131821511;

    public static final int stp_s_offline = 2131821512;

    public static final int stp_s_online = 2131821513;

    public static final int stp_s_under_ngt_norms = 2131821514;

    public static final int stp_s_under_non_ngt_norms = 2131821515;

    public static final int sub_category_camelcase = 2131821516;

    public static final int sub_type_smalllcase = 2131821517;

    public static final int submit = 2131821518;

    public static final int submitted_successfully = 2131821519;

    public static final int succesfully = 2131821520;

    public static final int successfully_camelcase = 2131821521;

    public static final int sulfur_dioxide = 2131821522;

    public static final int sunrise_time = 2131821524;

    public static final int sunset_time = 2131821526;

    public static final int swm_user_no_validated = 2131821527;

    public static final int swm_user_success_msg = 2131821528;

    public static final int task_has_been_moved_to = 2131821530;

    public static final int task_history = 2131821531;

    public static final int task_history_with_space = 2131821532;

    public static final int task_name = 2131821533;

    public static final int tds = 2131821534;

    public static final int temp_camelcase = 2131821535;

    public static final int temp_max = 2131821536;

    /**
     * temp_medium is 2131821537, but temp_min holds 2131821538 and temp_safe is 2131821539. Unlike
     * the humidity_ and lux_ trios, medium + 1 is not the _safe entry here.
     */
    public static final int temp_medium = 2131821537;

    public static final int temp_min = 2131821538;

    public static final int temp_safe = 2131821539;

    public static final int temp_un_safe = 2131821540;

    public static final int temperature = 2131821541;

    public static final int terms_amp_conditions = 2131821542;

    public static final int text_sms = 2131821544;

    public static final int thanks_for_feedback = 2131821545;

    public static final int the = 2131821546;

    public static final int thu = 2131821547;

    public static final int ticket_camelcase = 2131821548;

    public static final int ticket_id = 2131821549;

    public static final int time_ = 2131821550;

    public static final int time_10_am_to_12_pm = 2131821551;

    public static final int time_camelcase = 2131821552;

    public static final int timings = 2131821554;

    public static final int to = 2131821555;

    public static final int to_agri_culture = 2131821556;

    public static final int to_aqua_culture = 2131821557;

    public static final int to_camel_case = 2131821558;

    public static final int to_date_validator_message = 2131821559;

    public static final int to_kannur = 2131821560;

    public static final int to_small = 2131821561;

    public static final int today = 2131821562;

    /**
     * Starts 32 total_ constants that fill 2131821564 to 2131821595 consecutively, ending at
     * total_vehicles. tour_screen_2_complaint_desc takes the next value.
     */
    public static final int total_ccms = 2131821564;

    public static final int total_ccms_faulty = 2131821565;

    public static final int total_ccms_off = 2131821566;

    public static final int total_ccms_on = 2131821567;

    public static final int total_count = 2131821568;

    public static final int total_devices = 2131821569;

    public static final int total_discharge = 2131821570;

    public static final int total_drainage = 2131821571;

    public static final int total_farms = 2131821572;

    public static final int total_fault_lights_lighting = 2131821573;

    public static final int total_fcts = 2131821574;

    public static final int total_flow = 2131821575;

    public static final int total_flow_meters = 2131821576;

    public static final int total_lamps = 2131821577;

    public static final int total_lights = 2131821578;

    public static final int total_lights_faulty = 2131821579;

    public static final int total_lights_lighting = 2131821580;

    public static final int total_lights_off = 2131821581;

    public static final int total_lights_on = 2131821582;

    public static final int total_load = 2131821583;

    public static final int total_load_colon = 2131821584;

    public static final int total_load_lighting = 2131821585;

    public static final int total_off_lights_lighting = 2131821586;

    public static final int total_on_lights_lighting = 2131821587;

    public static final int total_parking = 2131821588;

    public static final int total_passengers_colon = 2131821589;

    public static final int total_plant = 2131821590;

    public static final int total_ponds = 2131821591;

    public static final int total_sensors = 2131821592;

    public static final int total_spots = 2131821593;

    public static final int total_stp_s = 2131821594;

    public static final int total_vehicles = 2131821595;

    public static final int tour_screen_2_complaint_desc = 2131821596;

    public static final int transition_name = 2131821597;

    public static final int transition_name_one = 2131821598;

    public static final int turbidity = 2131821599;

    public static final int type = 2131821600;

    public static final int type_camelcase = 2131821601;

    public static final int type_your_message_here = 2131821603;

    public static final int unable_to_create = 2131821606;

    public static final int unable_to_fetch = 2131821607;

    public static final int unable_to_fetch_feedback = 2131821608;

    public static final int unable_to_get_event_types = 2131821609;

    public static final int unable_to_submit = 2131821610;

    public static final int unable_to_submit_feedback = 2131821611;

    public static final int unable_to_update = 2131821612;

    public static final int unable_to_update_feedback = 2131821613;

    public static final int unhealthy_camelcase = 2131821614;

    /**
     * Blank final assigned 2131821616. The value before it, 2131821615, belongs to no constant, so
     * unhealthy_camelcase + 1 is not this entry.
     */
    public static final int unknownhost_error;

    /**
     * Blank final, 2131821617 from the static block, directly before update at 2131821618.
     */
    public static final int unknownhostexception;

    public static final int update = 2131821618;

    public static final int updated_profile_successfully = 2131821620;

    public static final int updated_successfully = 2131821621;

    /**
     * Blank final assigned 2131821623. Both 2131821622 and 2131821624 are unbound, so this entry
     * has no adjacent neighbour on either side.
     */
    public static final int upload_attachment_sending;

    public static final int upload_failed_please_tryagain = 2131821625;

    public static final int user_not_registered = 2131821627;

    public static final int username = 2131821628;

    public static final int valid_email = 2131821629;

    public static final int valid_username = 2131821632;

    public static final int vehicle_id = 2131821633;

    public static final int vehicle_type = 2131821636;

    public static final int vendor = 2131821637;

    public static final int verification_code = 2131821638;

    public static final int verification_code_sent = 2131821639;

    public static final int verify_otp = 2131821640;

    public static final int version = 2131821641;

    public static final int very_poor_camelcase = 2131821642;

    public static final int very_unhealthy_camelcase = 2131821643;

    public static final int video = 2131821644;

    public static final int view = 2131821647;

    public static final int ward_camelcase = 2131821649;

    public static final int ward_name = 2131821650;

    public static final int waste_department = 2131821651;

    public static final int water_department = 2131821652;

    public static final int water_flow_meter_reading = 2131821653;

    public static final int we_are_under_constrution = 2131821654;

    public static final int we_cannot_create = 2131821655;

    public static final int weather = 2131821656;

    public static final int weather_city_name = 2131821657;

    public static final int welcome = 2131821658;

    public static final int welcome_to_agriculture = 2131821661;

    public static final int welcome_to_aquaculture = 2131821662;

    public static final int wind_colon = 2131821666;

    public static final int wind_direction_ = 2131821668;

    public static final int wind_max = 2131821669;

    public static final int wind_speed = 2131821670;

    public static final int women_help_small = 2131821671;

    public static final int women_helpline_not_configured = 2131821672;

    public static final int year_ago = 2131821673;

    public static final int years_ago = 2131821674;

    public static final int yellow_text = 2131821675;

    public static final int yes = 2131821676;

    public static final int yesterday = 2131821677;

    public static final int your_phone_number = 2131821678;

    /**
     * 2131821679 is unbound, so zone is not years_ago + 5 by any rule. Its value is 2131821680,
     * just below the maximum.
     */
    public static final int zone = 2131821680;

    /**
     * Largest value in the class. Together with _08 it bounds every identifier declared here.
     */
    public static final int zone_type_valid_parking = 2131821681;

    static {
        // Runs once, when the class is first initialized, and gives each of the thirteen blank
        // finals its only value. No assignment reads another field, so their order inside the
        // block does not affect the results. Reading any of these fields from another class
        // triggers this block. Reading the initialized constants does not, because the compiler
        // copies their values into the caller.
        connection_error = 2131820758;
        connectiontimeout = 2131820759;
        // Keeps the ascending order: 2131820864 lies between the constants declared immediately
        // before and after error_code_2900.
        error_code_2900 = 2131820864;
        internal_server = 2131821061;
        internal_server_error = 2131821062;
        socket_error = 2131821480;
        sockettimeout = 2131821481;
        some_thing_went_wrong = 2131821485;
        ssl_error = 2131821497;
        sslhandshake = 2131821498;
        unknownhost_error = 2131821616;
        unknownhostexception = 2131821617;
        // Last assignment. All thirteen blank finals must be assigned exactly once in this block,
        // or the class fails to compile.
        upload_attachment_sending = 2131821623;
    }

}
