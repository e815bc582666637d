/*
 * Holds named int values, one per static field, for other code to read as identifiers; nothing
 * runs here except the static initializer. Fields come in two kinds. Most get their value in the
 * declaration, which makes them compile-time constants that javac copies into each class that
 * reads them. The rest are declared blank and assigned once in the static block at the end.
 * Callers see the same numbers either way, but only reads of the blank fields go through this
 * class at run time and can trigger its initialization, so edits to their values reach readers
 * without recompiling them.
 */
package com.peltalia.gurugramsmartsolutions;

/**
 * Declared final so it cannot be subclassed; with no explicit constructor Java supplies the
 * implicit public no-argument one, and an instance carries no state because every field is static.
 */
final public class DrawableResources {

    /**
     * A constant variable: a class compiled against alert stores 2131689488 in its own bytecode,
     * so if this literal changed to, say, 2131689489, a caller that was not rebuilt would still
     * use 2131689488. Constants like this can serve as switch case labels and as annotation
     * arguments, and reading them does not initialize this class.
     */
    public static final int alert = 2131689488;
    public static final int announcements = 2131689492;
    public static final int apnr_green = 2131689494;
    public static final int apnr_gry = 2131689496;
    public static final int apnr_red = 2131689498;
    public static final int app_name = 2131689500;
    public static final int app_name_small = 2131689501;
    /**
     * Blank final with no initializer here: the compiler requires exactly one assignment in the
     * static block, so deleting atm = 2131689506 there, or adding a second assignment, is a
     * compile error. Because atm is not a constant expression, it cannot label a switch case, so
     * code comparing against it has to use if statements or equals checks.
     */
    public static final int atm;
    public static final int attach = 2131689507;
    public static final int attachment_audio = 2131689509;
    public static final int attachment_camera = 2131689510;
    public static final int attachment_contact = 2131689511;
    public static final int attachment_documents = 2131689512;
    public static final int attachment_gallery = 2131689513;
    public static final int attachment_video = 2131689514;
    public static final int audio = 2131689515;
    public static final int audio_a = 2131689516;
    public static final int average = 2131689519;
    public static final int average_orange = 2131689520;
    public static final int average_rated = 2131689521;
    public static final int back_button = 2131689522;
    public static final int back_button_tourscreen = 2131689523;
    public static final int bad = 2131689524;
    public static final int bad_rated = 2131689525;
    public static final int bad_red = 2131689526;
    /**
     * Same rule as atm: bank holds 0 until the class initializer runs and then 2131689527; a first
     * read of a field like this from another class triggers that initialization, so outside code
     * only ever sees the assigned value.
     */
    public static final int bank;
    public static final int battery_white = 2131689528;
    public static final int bell = 2131689533;
    public static final int bell_tourscreen = 2131689534;
    public static final int btn_bg_smart_env_selected = 2131689537;
    public static final int btn_bg_smart_env_selected_large = 2131689538;
    public static final int btn_bg_smart_env_unselected = 2131689539;
    public static final int btn_bg_smart_env_unselected_large = 2131689540;
    public static final int call_police = 2131689543;
    public static final int call_police_small = 2131689546;
    public static final int call_police_toolbar = 2131689547;
    public static final int call_police_toolbar_tourscreen = 2131689548;
    public static final int camera = 2131689549;
    public static final int camera_a = 2131689550;
    public static final int cisco_logo = 2131689565;
    public static final int citizen_dark_logo = 2131689566;
    public static final int citizen_light_logo = 2131689567;
    public static final int citizen_logo = 2131689568;
    public static final int citizen_transparent_logo = 2131689569;
    public static final int citycontacts_white = 2131689577;
    public static final int cityinfo_white = 2131689578;
    public static final int close = 2131689581;
    public static final int close_dialog = 2131689583;
    public static final int close_small = 2131689584;
    public static final int coming_soon = 2131689587;
    public static final int coming_soon_new = 2131689588;
    public static final int community_centre;
    public static final int complaints_bg = 2131689592;
    public static final int complaints_place_holder;
    public static final int complaints_white = 2131689596;
    public static final int contact_a = 2131689597;
    public static final int dashboard_bg = 2131689601;
    public static final int dashboard_sos_bg = 2131689603;
    public static final int date_form = 2131689604;
    public static final int direction = 2131689607;
    public static final int direction_b = 2131689608;
    public static final int direction_white_small = 2131689609;
    public static final int directions_white = 2131689610;
    public static final int document_a = 2131689611;
    public static final int down_arror = 2131689612;
    public static final int down_arrow_text_view = 2131689613;
    public static final int download_white = 2131689614;
    public static final int download_white_small = 2131689615;
    public static final int dynamic_recycler_lisy_place_holder = 2131689616;
    public static final int dynamic_recycler_lisy_place_holder_tourscreen = 2131689617;
    public static final int env_good = 2131689627;
    public static final int env_grey = 2131689629;
    public static final int env_grey_old = 2131689630;
    public static final int env_moderate = 2131689633;
    /**
     * The six env_new_ fields are all blank finals, assigned in the static block in the same order
     * they are declared here, from 2131689634 for env_new_good to 2131689640 for
     * env_new_very_unhealthy; renaming one means changing both its declaration and its assignment.
     */
    public static final int env_new_good;
    public static final int env_new_hazard;
    public static final int env_new_moderate;
    public static final int env_new_unhealthy;
    public static final int env_new_unhealthy_sensitive;
    public static final int env_new_very_unhealthy;
    public static final int env_poor = 2131689642;
    public static final int env_red;
    public static final int env_safe = 2131689644;
    public static final int env_v_good;
    public static final int env_very_poor = 2131689646;
    public static final int env_vvpoor = 2131689647;
    public static final int error_camera;
    public static final int event_log = 2131689651;
    public static final int events = 2131689652;
    public static final int events_place_holder = 2131689653;
    public static final int events_tourscreen = 2131689654;
    public static final int events_white = 2131689655;
    public static final int farm_toolbar = 2131689657;
    public static final int feedback = 2131689658;
    public static final int feedback_done = 2131689659;
    public static final int filter = 2131689660;
    public static final int gallery_a = 2131689664;
    public static final int gallery_attachment = 2131689665;
    public static final int gas_agency;
    public static final int good = 2131689667;
    public static final int good_green = 2131689668;
    public static final int good_rated = 2131689669;
    public static final int government;
    public static final int govtservices_white = 2131689671;
    /**
     * The green, grey, pink, red and yellow families mix both kinds: green_big_swm_icon, for
     * example, is a compile-time constant while green_big_swm is assigned in the static block.
     * Moving a field from one kind to the other changes whether callers inline its value and
     * whether it may appear as a switch case label.
     */
    public static final int green_big_swm;
    public static final int green_big_swm_cleaning;
    public static final int green_big_swm_icon = 2131689675;
    public static final int green_stp;
    public static final int green_swm;
    public static final int green_swm_icon = 2131689679;
    public static final int green_wfm;
    public static final int grey_big_swm;
    public static final int grey_big_swm_icon = 2131689683;
    public static final int grey_stp;
    public static final int grey_swm;
    public static final int grey_swm_icon = 2131689686;
    public static final int grey_wfm;
    public static final int grievances = 2131689688;
    public static final int grievances_place_holder = 2131689689;
    public static final int groupchat = 2131689690;
    public static final int groupchat_tourcreen = 2131689691;
    public static final int hand = 2131689694;
    public static final int hide_password = 2131689696;
    public static final int hospital;
    public static final int hotel;
    public static final int ic_details = 2131689709;
    public static final int ic_launcher = 2131689715;
    public static final int ic_launcher_round = 2131689716;
    public static final int ic_otp_delete = 2131689718;
    public static final int ic_otp_tick = 2131689719;
    public static final int ic_wastemanagement_ = 2131689728;
    public static final int image_place_holder = 2131689731;
    public static final int image_place_holder_bg = 2131689732;
    public static final int image_place_holder_old = 2131689733;
    public static final int incoming_message = 2131689734;
    public static final int info_icon = 2131689735;
    public static final int institution;
    public static final int it_mission_logo = 2131689738;
    public static final int legend_error_drainage = 2131689741;
    public static final int legend_offline_drainage = 2131689742;
    public static final int legend_online_drainage = 2131689743;
    public static final int light_gray;
    public static final int light_green;
    public static final int light_red;
    public static final int light_white = 2131689751;
    public static final int link_form = 2131689754;
    public static final int list = 2131689755;
    public static final int live_bus_icon;
    public static final int location_current = 2131689757;
    public static final int location_form = 2131689758;
    public static final int location_pin_gray = 2131689760;
    public static final int location_user = 2131689761;
    public static final int location_user_grievances_map = 2131689762;
    public static final int logout = 2131689765;
    public static final int mail_form = 2131689766;
    public static final int major_landmark;
    public static final int map = 2131689769;
    public static final int map_old = 2131689770;
    public static final int map_tourscreen = 2131689771;
    /**
     * All four marker_drainage fields are blank finals taking 2131689773 to 2131689776, while the
     * three legend_ drainage fields above are constants with their own, different values, so a
     * marker id never equals a legend id.
     */
    public static final int marker_drainage;
    public static final int marker_drainage_error;
    public static final int marker_drainage_offline;
    public static final int marker_drainage_online;
    public static final int marker_smart_env = 2131689777;
    public static final int menu = 2131689782;
    public static final int menu_tourscreen = 2131689785;
    public static final int message = 2131689786;
    public static final int mic = 2131689787;
    public static final int mobilesignal_full = 2131689789;
    public static final int news_bg = 2131689794;
    public static final int news_place_holder = 2131689795;
    public static final int news_white = 2131689796;
    public static final int no_data_found = 2131689798;
    public static final int no_search_result_found = 2131689799;
    public static final int ofc = 2131689801;
    /**
     * ofc itself is a constant with 2131689801, but its four suffixed variants, ofc_atc through
     * ofc_sterlite, are blank finals assigned 2131689802 to 2131689805 in the static block.
     */
    public static final int ofc_atc;
    public static final int ofc_default;
    public static final int ofc_indus_tower_ltd;
    public static final int ofc_sterlite;
    public static final int offline_cameras = 2131689806;
    public static final int online_cameras;
    public static final int orderhistoryicon = 2131689808;
    public static final int outgoing_message = 2131689809;
    public static final int payments_white = 2131689816;
    public static final int people = 2131689817;
    public static final int petrol_pump;
    public static final int phone_form = 2131689819;
    public static final int pink_big_swm;
    public static final int pink_big_swm_icon = 2131689823;
    public static final int pink_swm;
    public static final int pink_swm_icon = 2131689825;
    public static final int place_holder_calendar_input = 2131689826;
    public static final int place_holder_dashbao = 2131689827;
    public static final int place_holder_dashbaor = 2131689828;
    public static final int place_holder_dashbaord = 2131689829;
    public static final int place_holder_dashbaord_section_title = 2131689830;
    public static final int place_holder_file_uploadupload = 2131689831;
    public static final int place_holder_link = 2131689832;
    public static final int place_holder_mail = 2131689833;
    public static final int place_holder_phone_call = 2131689834;
    public static final int play = 2131689835;
    public static final int play_small = 2131689836;
    public static final int police;
    public static final int pond_toolbar = 2131689844;
    public static final int post_message = 2131689845;
    public static final int profile = 2131689847;
    public static final int profile_arrow_right = 2131689848;
    public static final int peltalia_logo = 2131689850;
    public static final int red_big_swm;
    public static final int red_big_swm_icon = 2131689857;
    /**
     * red_stp, red_wfm and yellow_wfm are given values in place, unlike green_stp, grey_stp,
     * yellow_stp, green_wfm and grey_wfm, which are blank finals; a switch on these ids can name
     * the first three as case labels but not the others.
     */
    public static final int red_stp = 2131689859;
    public static final int red_swm;
    public static final int red_swm_icon = 2131689861;
    public static final int red_wfm = 2131689862;
    public static final int road_potholes = 2131689864;
    public static final int sat_item = 2131689865;
    public static final int sat_main = 2131689866;
    public static final int search = 2131689867;
    public static final int selcted_language_tick = 2131689869;
    public static final int settings = 2131689872;
    public static final int show_password = 2131689873;
    public static final int smart_light = 2131689877;
    public static final int spinner_arrow = 2131689886;
    public static final int spinnner_dropdown_icon = 2131689887;
    public static final int task_history = 2131689897;
    public static final int task_video = 2131689898;
    public static final int taskdetails_collabration = 2131689899;
    public static final int taskdetails_directions = 2131689900;
    public static final int taskdetails_taskhistory = 2131689901;
    public static final int taskdetails_video = 2131689902;
    public static final int toolbar = 2131689906;
    public static final int toolbar_bg = 2131689907;
    public static final int toolbar_tourscreen = 2131689908;
    public static final int touristplaces_white = 2131689915;
    public static final int unknown_camera = 2131689918;
    public static final int up_arror = 2131689919;
    public static final int up_arrow_text_view = 2131689920;
    public static final int upload_form = 2131689921;
    public static final int video = 2131689925;
    public static final int video_a = 2131689926;
    public static final int weather_rounded_bg = 2131689933;
    public static final int white_location_icon = 2131689934;
    public static final int whitelauncher_icon_placeholder_unused = 0;
    public static final int wifi_white = 2131689936;
    public static final int yellow_stp;
    /**
     * New values must stay within the int range; the largest here, 2131689939, is 15793708 below
     * Integer.MAX_VALUE, 2147483647, and a literal beyond that limit fails to compile.
     */
    public static final int yellow_wfm = 2131689939;

    // Assigned at class init, so these ids are not inlined as compile-time constants
    static {
        // These assignments run once, in this textual order, when the class is initialized; none
        // of them reads another field, so reordering them changes nothing, and plain int literals
        // cannot throw, so initialization always completes.
        atm = 2131689506;
        bank = 2131689527;
        community_centre = 2131689589;
        complaints_place_holder = 2131689593;
        env_new_good = 2131689634;
        env_new_hazard = 2131689635;
        env_new_moderate = 2131689636;
        env_new_unhealthy = 2131689638;
        env_new_unhealthy_sensitive = 2131689639;
        env_new_very_unhealthy = 2131689640;
        env_red = 2131689643;
        env_v_good = 2131689645;
        error_camera = 2131689650;
        gas_agency = 2131689666;
        government = 2131689670;
        green_big_swm = 2131689673;
        green_big_swm_cleaning = 2131689674;
        green_stp = 2131689677;
        green_swm = 2131689678;
        green_wfm = 2131689680;
        grey_big_swm = 2131689682;
        grey_stp = 2131689684;
        grey_swm = 2131689685;
        grey_wfm = 2131689687;
        hospital = 2131689699;
        hotel = 2131689700;
        institution = 2131689737;
        light_gray = 2131689746;
        light_green = 2131689747;
        light_red = 2131689750;
        live_bus_icon = 2131689756;
        major_landmark = 2131689768;
        marker_drainage = 2131689773;
        marker_drainage_error = 2131689774;
        marker_drainage_offline = 2131689775;
        marker_drainage_online = 2131689776;
        ofc_atc = 2131689802;
        ofc_default = 2131689803;
        ofc_indus_tower_ltd = 2131689804;
        ofc_sterlite = 2131689805;
        online_cameras = 2131689807;
        petrol_pump = 2131689818;
        pink_big_swm = 2131689822;
        pink_swm = 2131689824;
        police = 2131689837;
        red_big_swm = 2131689856;
        red_swm = 2131689860;
        // Last of the 48 assignments, one for each blank field declared above; a new blank final
        // needs a matching line in this block, while a new field with an initializer needs nothing
        // here.
        yellow_stp = 2131689938;
    }

}
