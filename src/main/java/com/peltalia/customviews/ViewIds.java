/*
 * Maps names to fixed int values, one public static final int per name, with no methods and no
 * state beyond these fields. Thirty-four fields are declared without an initializer and receive
 * their values in the static block at the end. All the others carry their value in the declaration
 * and are compile-time constants that javac copies into every class reading them. For callers this
 * means only the constants may be case labels in a switch, and reading one of the thirty-four
 * initializes this class while reading a constant does not. Every value here is below every value
 * in StringResources, so a number from one class never equals a number from the other.
 */
package com.peltalia.customviews;

public final class ViewIds {
    /**
     * Names are in character order, so capitalized ImageButton and TextView come first, and the
     * values rise along the whole list, from 2131361797 here to 2131363428 for wrap_content.
     */
    public static final int ImageButton = 2131361797;
    public static final int TextView = 2131361807;
    public static final int accessibility_action_clickable_span = 2131361811;
    /**
     * The thirty-two accessibility_custom_action fields are declared in text order 0, 1, 10, 11
     * through 19, then 2, 20 and so on, and their values follow that order. So
     * accessibility_custom_action_2 is 2131361824 while accessibility_custom_action_19 is
     * 2131361823. Adding an index to the value of accessibility_custom_action_0 does not give the
     * field for that index: 2131361812 + 2 is 2131361814, the value of
     * accessibility_custom_action_10.
     */
    public static final int accessibility_custom_action_0 = 2131361812;
    public static final int accessibility_custom_action_1 = 2131361813;
    public static final int accessibility_custom_action_10 = 2131361814;
    public static final int accessibility_custom_action_11 = 2131361815;
    public static final int accessibility_custom_action_12 = 2131361816;
    public static final int accessibility_custom_action_13 = 2131361817;
    public static final int accessibility_custom_action_14 = 2131361818;
    public static final int accessibility_custom_action_15 = 2131361819;
    public static final int accessibility_custom_action_16 = 2131361820;
    public static final int accessibility_custom_action_17 = 2131361821;
    public static final int accessibility_custom_action_18 = 2131361822;
    public static final int accessibility_custom_action_19 = 2131361823;
    public static final int accessibility_custom_action_2 = 2131361824;
    public static final int accessibility_custom_action_20 = 2131361825;
    public static final int accessibility_custom_action_21 = 2131361826;
    public static final int accessibility_custom_action_22 = 2131361827;
    public static final int accessibility_custom_action_23 = 2131361828;
    public static final int accessibility_custom_action_24 = 2131361829;
    public static final int accessibility_custom_action_25 = 2131361830;
    public static final int accessibility_custom_action_26 = 2131361831;
    public static final int accessibility_custom_action_27 = 2131361832;
    public static final int accessibility_custom_action_28 = 2131361833;
    public static final int accessibility_custom_action_29 = 2131361834;
    public static final int accessibility_custom_action_3 = 2131361835;
    public static final int accessibility_custom_action_30 = 2131361836;
    public static final int accessibility_custom_action_31 = 2131361837;
    public static final int accessibility_custom_action_4 = 2131361838;
    public static final int accessibility_custom_action_5 = 2131361839;
    public static final int accessibility_custom_action_6 = 2131361840;
    public static final int accessibility_custom_action_7 = 2131361841;
    public static final int accessibility_custom_action_8 = 2131361842;
    public static final int accessibility_custom_action_9 = 2131361843;
    public static final int action0 = 2131361845;
    public static final int action_bar = 2131361850;
    public static final int action_bar_activity_content = 2131361851;
    public static final int action_bar_container = 2131361852;
    public static final int action_bar_root = 2131361853;
    public static final int action_bar_spinner = 2131361854;
    public static final int action_bar_subtitle = 2131361855;
    public static final int action_bar_title = 2131361856;
    public static final int action_container = 2131361858;
    public static final int action_context_bar = 2131361859;
    public static final int action_divider = 2131361861;
    public static final int action_image = 2131361863;
    public static final int action_menu_divider = 2131361865;
    public static final int action_menu_presenter = 2131361866;
    public static final int action_mode_bar = 2131361867;
    public static final int action_mode_bar_stub = 2131361868;
    public static final int action_mode_close_button = 2131361869;
    public static final int action_text = 2131361876;
    public static final int actions = 2131361877;
    public static final int activity_chooser_view_content = 2131361881;
    public static final int add = 2131361882;
    public static final int adjust_height = 2131361889;
    public static final int adjust_width = 2131361890;
    public static final int alertTitle = 2131361899;
    public static final int always = 2131361905;
    public static final int async = 2131361935;
    /**
     * audio_divider and audio_selection are the first blank finals. Their values, 2131361939 and
     * 2131361940, come from the static block rather than from this line, so they are not constant
     * expressions.
     */
    public static final int audio_divider;
    public static final int audio_selection;
    public static final int auto = 2131361947;
    public static final int beginning = 2131361967;
    public static final int blocking = 2131361982;
    public static final int bottom = 2131361985;
    /**
     * The ten btn_ fields are blank finals set in the static block, and their values do not follow
     * the digit in the name. btn_zero is 2131362012, btn_one is 2131362002 and btn_two is
     * 2131362010. Mapping a digit to its field therefore needs an explicit table or comparison,
     * not an offset from btn_zero.
     */
    public static final int btn_eight;
    public static final int btn_five;
    public static final int btn_four;
    public static final int btn_nine;
    public static final int btn_one;
    public static final int btn_seven;
    public static final int btn_six;
    public static final int btn_three;
    public static final int btn_two;
    public static final int btn_zero;
    public static final int buttonPanel = 2131362020;
    public static final int camera_selection;
    /**
     * cancel here is 2131362032, just below cancel_action at 2131362034 and cancel_btn at
     * 2131362035. It differs from StringResources.cancel, which is 2131820689. A static import of
     * both classes makes the simple name cancel ambiguous, so it has to be qualified with its
     * class.
     */
    public static final int cancel;
    public static final int cancel_action = 2131362034;
    public static final int cancel_btn = 2131362035;
    public static final int cancel_divider;
    public static final int center = 2131362051;
    public static final int checkbox = 2131362066;
    public static final int checked = 2131362067;
    public static final int chronometer = 2131362074;
    /**
     * click_here_btn and close_dialog_button are blank finals. Code that branches on an int
     * against them must use if-else comparisons, because Java rejects non-constant case labels.
     */
    public static final int click_here_btn;
    public static final int close_dialog_button;
    public static final int collapseActionView = 2131362103;
    public static final int container = 2131362134;
    public static final int content = 2131362137;
    public static final int contentPanel = 2131362138;
    public static final int coordinator = 2131362143;
    public static final int custom = 2131362167;
    public static final int customPanel = 2131362169;
    public static final int dark = 2131362177;
    public static final int decor_content_parent = 2131362191;
    public static final int default_activity_button = 2131362192;
    public static final int design_bottom_sheet = 2131362203;
    public static final int design_menu_item_action_area = 2131362204;
    public static final int design_menu_item_action_area_stub = 2131362205;
    public static final int design_menu_item_text = 2131362206;
    public static final int design_navigation_view = 2131362207;
    public static final int dialog = 2131362223;
    /**
     * dialogInput sorts ahead of dialog_button because capital letters come before the underscore
     * in character order. That keeps the values rising: dialog 2131362223, dialogInput 2131362224,
     * then dialog_button 2131362225.
     */
    public static final int dialogInput;
    public static final int dialog_button = 2131362225;
    /**
     * dialog_content through dialog_title hold 2131362226 to 2131362229, continuing the run begun
     * by dialog. So constant and non-constant fields share one consecutive range; which kind a
     * field is depends only on whether its declaration has an initializer.
     */
    public static final int dialog_content;
    public static final int dialog_extra_content;
    public static final int dialog_message;
    public static final int dialog_title;
    public static final int disableHome = 2131362238;
    public static final int edit_query = 2131362279;
    public static final int end = 2131362297;
    public static final int end_padder = 2131362299;
    public static final int expand_activities_button = 2131362331;
    public static final int expand_collapse = 2131362332;
    public static final int expandable_text = 2131362333;
    public static final int expanded_menu = 2131362334;
    public static final int fill = 2131362341;
    public static final int filled = 2131362344;
    public static final int fixed = 2131362351;
    public static final int forever = 2131362360;
    public static final int fragment_container_view_tag = 2131362361;
    /**
     * gallery_divider, gallery_message and gallery_selection hold 2131362391 to 2131362393, set in
     * the static block like the audio_ and video_ fields.
     */
    public static final int gallery_divider;
    public static final int gallery_message;
    public static final int gallery_selection;
    public static final int ghost_view = 2131362396;
    public static final int group_divider = 2131362415;
    public static final int home = 2131362429;
    public static final int homeAsUp = 2131362430;
    public static final int hybrid = 2131362445;
    public static final int icon = 2131362447;
    public static final int icon_group = 2131362448;
    public static final int icon_only = 2131362449;
    public static final int ifRoom = 2131362452;
    public static final int image = 2131362455;
    public static final int img_btn_clear;
    public static final int img_btn_submit;
    public static final int info = 2131362490;
    public static final int italic = 2131362531;
    /**
     * item1 to item4 take the consecutive values 2131362532 to 2131362535. For these four only,
     * item n equals item1 plus n minus 1; for example, item3 is 2131362532 + 2 = 2131362534.
     */
    public static final int item1 = 2131362532;
    public static final int item2 = 2131362533;
    public static final int item3 = 2131362534;
    public static final int item4 = 2131362535;
    public static final int item_touch_helper_previous_elevation = 2131362536;
    public static final int labeled = 2131362551;
    public static final int left = 2131362569;
    public static final int light = 2131362587;
    /**
     * line1 and line3 are 2131362590 and 2131362591 with no line2 between them, so the offset
     * pattern of item1 to item4 does not apply here.
     */
    public static final int line1 = 2131362590;
    public static final int line3 = 2131362591;
    public static final int listMode = 2131362594;
    public static final int list_item = 2131362597;
    /**
     * main_layout is a blank final assigned 2131362640 in the static block.
     */
    public static final int main_layout;
    public static final int masked = 2131362651;
    public static final int media_actions = 2131362680;
    public static final int message = 2131362683;
    public static final int middle = 2131362693;
    public static final int mini = 2131362698;
    public static final int mtrl_child_content_container = 2131362723;
    public static final int mtrl_internal_children_alpha_tag = 2131362724;
    public static final int multiply = 2131362738;
    public static final int navigation_header_container = 2131362754;
    /**
     * negative_btn and positive_btn are blank finals, 2131362755 and 2131362912, and like the
     * other thirty-two they cannot serve as switch case labels.
     */
    public static final int negative_btn;
    public static final int never = 2131362756;
    public static final int none = 2131362793;
    public static final int normal = 2131362794;
    public static final int notification_background = 2131362798;
    public static final int notification_main_column = 2131362800;
    public static final int notification_main_column_container = 2131362801;
    public static final int off = 2131362820;
    public static final int on = 2131362829;
    public static final int outline = 2131362843;
    public static final int parallax = 2131362848;
    public static final int parentPanel = 2131362850;
    public static final int parent_matrix = 2131362852;
    public static final int pin = 2131362873;
    public static final int place_autocomplete_clear_button = 2131362875;
    public static final int place_autocomplete_powered_by_google = 2131362876;
    public static final int place_autocomplete_prediction_primary_text = 2131362877;
    public static final int place_autocomplete_prediction_secondary_text = 2131362878;
    public static final int place_autocomplete_progress = 2131362879;
    public static final int place_autocomplete_search_button = 2131362880;
    public static final int place_autocomplete_search_input = 2131362881;
    public static final int place_autocomplete_separator = 2131362882;
    public static final int positive_btn;
    public static final int progress_circular = 2131362928;
    public static final int progress_horizontal = 2131362929;
    public static final int radio = 2131362948;
    public static final int right = 2131362972;
    public static final int right_icon = 2131362974;
    public static final int right_side = 2131362975;
    public static final int sat_item = 2131362984;
    /**
     * sat_main is a blank final, 2131362985, placed between the constants sat_item at 2131362984
     * and satellite at 2131362986. Each value is written out explicitly, so moving or renaming a
     * neighbouring field never changes it.
     */
    public static final int sat_main;
    public static final int satellite = 2131362986;
    public static final int save_non_transition_alpha = 2131362987;
    public static final int screen = 2131362992;
    public static final int scrollIndicatorDown = 2131362994;
    public static final int scrollIndicatorUp = 2131362995;
    public static final int scrollView = 2131362996;
    public static final int scrollable = 2131362997;
    public static final int search_badge = 2131363001;
    public static final int search_bar = 2131363002;
    public static final int search_button = 2131363003;
    public static final int search_close_btn = 2131363004;
    public static final int search_edit_frame = 2131363006;
    public static final int search_go_btn = 2131363007;
    public static final int search_mag_icon = 2131363009;
    public static final int search_plate = 2131363010;
    public static final int search_src_text = 2131363011;
    public static final int search_voice_btn = 2131363012;
    public static final int select_dialog_listview = 2131363017;
    public static final int selected = 2131363019;
    public static final int shortcut = 2131363033;
    public static final int showCustom = 2131363034;
    public static final int showHome = 2131363035;
    public static final int showTitle = 2131363036;
    public static final int snackbar_action = 2131363049;
    public static final int snackbar_text = 2131363050;
    public static final int spacer = 2131363065;
    public static final int special_effects_controller_view_tag = 2131363067;
    public static final int split_action_bar = 2131363076;
    public static final int src_atop = 2131363082;
    public static final int src_in = 2131363083;
    public static final int src_over = 2131363084;
    public static final int standard = 2131363085;
    public static final int start = 2131363086;
    public static final int status_bar_latest_event_content = 2131363097;
    public static final int stretch = 2131363114;
    public static final int submenuarrow = 2131363118;
    public static final int submit_area = 2131363120;
    public static final int tabMode = 2131363136;
    /**
     * The thirteen tag_ fields from here through tag_window_insets_animation_callback take the
     * consecutive values 2131363138 to 2131363150.
     */
    public static final int tag_accessibility_actions = 2131363138;
    public static final int tag_accessibility_clickable_spans = 2131363139;
    public static final int tag_accessibility_heading = 2131363140;
    public static final int tag_accessibility_pane_title = 2131363141;
    public static final int tag_on_apply_window_listener = 2131363142;
    public static final int tag_on_receive_content_listener = 2131363143;
    public static final int tag_on_receive_content_mime_types = 2131363144;
    public static final int tag_screen_reader_focusable = 2131363145;
    public static final int tag_state_description = 2131363146;
    public static final int tag_transition_group = 2131363147;
    public static final int tag_unhandled_key_event_manager = 2131363148;
    public static final int tag_unhandled_key_listeners = 2131363149;
    public static final int tag_window_insets_animation_callback = 2131363150;
    public static final int terrain = 2131363172;
    public static final int text = 2131363177;
    public static final int text2 = 2131363179;
    public static final int textSpacerNoButtons = 2131363181;
    public static final int textSpacerNoTitle = 2131363182;
    public static final int textinput_counter = 2131363188;
    public static final int textinput_error = 2131363189;
    public static final int textinput_helper_text = 2131363190;
    public static final int time = 2131363196;
    public static final int title = 2131363203;
    public static final int titleDividerNoCustom = 2131363204;
    public static final int title_template = 2131363209;
    public static final int top = 2131363219;
    public static final int topPanel = 2131363220;
    public static final int touch_outside = 2131363274;
    public static final int transition_current_scene = 2131363277;
    public static final int transition_layout_save = 2131363278;
    public static final int transition_position = 2131363279;
    public static final int transition_scene_layoutid_cache = 2131363280;
    public static final int transition_transform = 2131363281;
    public static final int unchecked = 2131363347;
    public static final int uniform = 2131363348;
    public static final int unlabeled = 2131363353;
    public static final int up = 2131363354;
    public static final int useLogo = 2131363357;
    /**
     * video here is the blank final 2131363377, whereas StringResources.video is the constant
     * 2131821644. Code reading ViewIds.video gets its number when ViewIds initializes, not at
     * compile time.
     */
    public static final int video;
    public static final int video_divider;
    public static final int video_message;
    public static final int view_offset_helper = 2131363385;
    public static final int view_tree_lifecycle_owner = 2131363388;
    public static final int view_tree_saved_state_registry_owner = 2131363389;
    public static final int view_tree_view_model_store_owner = 2131363390;
    public static final int visible = 2131363393;
    public static final int visible_removing_fragment_view_tag = 2131363394;
    public static final int wide = 2131363413;
    public static final int withText = 2131363424;
    /**
     * wrap_content holds 2131363428, the largest value here, which is still below 2131820554, the
     * smallest in StringResources.
     */
    public static final int wrap_content = 2131363428;

    static {
        // Assigns all thirty-four blank finals, each exactly once, as Java requires. A field
        // declared above without an initializer but missing here, or assigned twice, stops
        // compilation. The assignments follow the same character order as the declarations,
        // although the language does not require that. This block runs when the class is
        // initialized, which a read of any of these thirty-four fields from another class
        // triggers.
        audio_divider = 2131361939;
        audio_selection = 2131361940;
        btn_eight = 2131361996;
        btn_five = 2131361997;
        btn_four = 2131361998;
        btn_nine = 2131362001;
        btn_one = 2131362002;
        btn_seven = 2131362004;
        btn_six = 2131362005;
        btn_three = 2131362009;
        btn_two = 2131362010;
        btn_zero = 2131362012;
        camera_selection = 2131362031;
        cancel = 2131362032;
        cancel_divider = 2131362037;
        click_here_btn = 2131362083;
        close_dialog_button = 2131362088;
        dialogInput = 2131362224;
        dialog_content = 2131362226;
        dialog_extra_content = 2131362227;
        dialog_message = 2131362228;
        dialog_title = 2131362229;
        gallery_divider = 2131362391;
        gallery_message = 2131362392;
        gallery_selection = 2131362393;
        img_btn_clear = 2131362470;
        img_btn_submit = 2131362472;
        main_layout = 2131362640;
        negative_btn = 2131362755;
        positive_btn = 2131362912;
        sat_main = 2131362985;
        video = 2131363377;
        video_divider = 2131363382;
        video_message = 2131363383;
    }
}
