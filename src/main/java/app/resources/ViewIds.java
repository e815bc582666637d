/*
 * Defines a flat table of named int constants, each public, static and final, with no methods and
 * no state that can change. The names are laid out in ASCII order, so digits sort before uppercase
 * letters, uppercase before lowercase, and the underscore (code 95) sits between them, and the
 * values rise strictly in that same order, so no two constants share a value. Each field is a
 * compile-time constant, so any class that reads one gets the number copied into its own compiled
 * code, and a changed value here reaches that class only after it is recompiled. Because the
 * values are distinct, the constants can serve together as case labels in one switch without a
 * duplicate-label error.
 */
package app.resources;

/**
 * Declared final, so no subclass can exist. All members are static, so callers read values through
 * the class name, as in ViewIds.title, and no instance is needed.
 */
public final class ViewIds {
  /**
   * First and lowest value in the table. Its name starts with an uppercase letter, and uppercase
   * sorts before every lowercase name in ASCII. Read as an expression, for example after a static
   * import, the simple name ImageButton means this int, while in a type position the same word
   * still refers to any class of that name in scope.
   */
  public static final int ImageButton = 2131361797;
  
  /**
   * Sits 10 above ImageButton (2131361807 - 2131361797 = 10), yet no field lies between them.
   * Neighbouring fields can differ by more than 1, so adding to one value does not step to the
   * next constant.
   */
  public static final int TextView = 2131361807;
  
  /**
   * The lowercase names start here, and 2131361811 continues the rise. This name precedes the
   * accessibility_custom_ group because 'a' sorts before 'c'.
   */
  public static final int accessibility_action_clickable_span = 2131361811;
  
  /**
   * The numeric suffixes in the accessibility_custom_action_ names do not give the value order.
   * The names sort as text, so _0, _1 and _10 through _19 come before _2. Traced: _0 is
   * 2131361812, _1 is 2131361813 and _10 is 2131361814, so adding a suffix of 2 to the _0 value
   * lands on _10, not on _2.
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
  
  /**
   * _2 is 2131361824, twelve above _0, because eleven text-sorted names (_1 and _10 through _19)
   * lie between them. Finding a constant by its suffix therefore needs an explicit mapping rather
   * than an offset from _0.
   */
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
  
  /**
   * _31 (2131361837) is the last two-digit suffix in text order, and _4 follows at 2131361838. The
   * 32 names _0 through _31 use 32 values with no gap, from 2131361812 to 2131361843.
   */
  public static final int accessibility_custom_action_31 = 2131361837;
  
  public static final int accessibility_custom_action_4 = 2131361838;
  
  public static final int accessibility_custom_action_5 = 2131361839;
  
  public static final int accessibility_custom_action_6 = 2131361840;
  
  public static final int accessibility_custom_action_7 = 2131361841;
  
  public static final int accessibility_custom_action_8 = 2131361842;
  
  /**
   * _9 closes the run at 2131361843. The next constant, accident, takes 2131361844, so this block
   * joins its neighbour without a gap, although many later neighbours are further apart.
   */
  public static final int accessibility_custom_action_9 = 2131361843;
  
  public static final int accident = 2131361844;
  
  /**
   * action0 is 2131361845 and action_announcements is 2131361849, a step of 4. '0' (code 48) sorts
   * before '_' (code 95), which is why action0 comes first.
   */
  public static final int action0 = 2131361845;
  
  public static final int action_announcements = 2131361849;
  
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
  
  public static final int action_feedback = 2131361862;
  
  public static final int action_image = 2131361863;
  
  public static final int action_logout = 2131361864;
  
  public static final int action_menu_divider = 2131361865;
  
  public static final int action_menu_presenter = 2131361866;
  
  public static final int action_mode_bar = 2131361867;
  
  public static final int action_mode_bar_stub = 2131361868;
  
  public static final int action_mode_close_button = 2131361869;
  
  public static final int action_profile = 2131361870;
  
  public static final int action_search_complaints = 2131361872;
  
  public static final int action_settings = 2131361873;
  
  public static final int action_share = 2131361874;
  
  public static final int action_signin = 2131361875;
  
  public static final int action_text = 2131361876;
  
  /**
   * actions follows every action_ name because '_' (95) sorts below 's' (115). Its value,
   * 2131361877, is above all of theirs, as the order rule requires.
   */
  public static final int actions = 2131361877;
  
  public static final int activity_chooser_view_content = 2131361881;
  
  public static final int add = 2131361882;
  
  /**
   * add_address (2131361883) comes before address_in_emergency (2131361886) because the two names
   * first differ where '_' meets 'r', and '_' is lower. Two values in between are used by no field
   * here.
   */
  public static final int add_address = 2131361883;
  
  public static final int address_in_emergency = 2131361886;
  
  public static final int adjust_height = 2131361889;
  
  public static final int adjust_width = 2131361890;
  
  public static final int advisories_layout = 2131361891;
  
  public static final int advisories_message = 2131361892;
  
  public static final int advisories_message_type = 2131361893;
  
  public static final int advisories_title = 2131361894;
  
  public static final int alertTitle = 2131361899;
  
  public static final int always = 2131361905;
  
  public static final int ambulance = 2131361906;
  
  public static final int app_bar_layout = 2131361918;
  
  public static final int app_bar_layout_bg = 2131361919;
  
  public static final int async = 2131361935;
  
  public static final int attachments = 2131361936;
  
  public static final int attachments_count = 2131361937;
  
  public static final int attachments_rv = 2131361938;
  
  public static final int audio_divider = 2131361939;
  
  public static final int audio_selection = 2131361940;
  
  public static final int author = 2131361941;
  
  /**
   * authorName (2131361942), author_name (2131361946) and author (2131361941) are three separate
   * constants. An int compared against one of them is never equal to the others, so the spellings
   * cannot be swapped.
   */
  public static final int authorName = 2131361942;
  
  public static final int author_colon = 2131361943;
  
  public static final int author_label = 2131361944;
  
  public static final int author_layout = 2131361945;
  
  public static final int author_name = 2131361946;
  
  public static final int auto = 2131361947;
  
  public static final int back_arrow = 2131361954;
  
  public static final int back_button = 2131361955;
  
  public static final int beginning = 2131361967;
  
  public static final int blocking = 2131361982;
  
  public static final int bottom = 2131361985;
  
  public static final int bottomBrandingLLID = 2131361986;
  
  /**
   * The btn_ digit names sort as words, not by digit, so btn_eight (2131361996) is the lowest of
   * the group and btn_zero the highest. btn_one is 2131362002, ten below btn_zero, so a digit
   * cannot be worked out by subtracting the btn_zero value.
   */
  public static final int btn_eight = 2131361996;
  
  public static final int btn_five = 2131361997;
  
  public static final int btn_four = 2131361998;
  
  public static final int btn_nine = 2131362001;
  
  public static final int btn_one = 2131362002;
  
  public static final int btn_seven = 2131362004;
  
  public static final int btn_six = 2131362005;
  
  public static final int btn_three = 2131362009;
  
  public static final int btn_two = 2131362010;
  
  /**
   * Last btn_ name in text order. The group runs from 2131361996 to 2131362012, 17 numbers for 10
   * names, so it has gaps inside it, such as btn_four at 2131361998 followed by btn_nine at
   * 2131362001.
   */
  public static final int btn_zero = 2131362012;
  
  public static final int buttonPanel = 2131362020;
  
  public static final int buttons_layout = 2131362023;
  
  public static final int call_police = 2131362029;
  
  public static final int calling = 2131362030;
  
  public static final int camera_selection = 2131362031;
  
  public static final int cancel = 2131362032;
  
  public static final int cancel_action = 2131362034;
  
  public static final int cancel_btn = 2131362035;
  
  public static final int cancel_divider = 2131362037;
  
  public static final int card_layout = 2131362038;
  
  public static final int card_view = 2131362039;
  
  public static final int card_view_layout = 2131362040;
  
  public static final int category_text = 2131362044;
  
  public static final int center = 2131362051;
  
  public static final int chat_msg = 2131362064;
  
  public static final int chat_profilename_layout = 2131362065;
  
  public static final int checkbox = 2131362066;
  
  public static final int checked = 2131362067;
  
  /**
   * As a constant variable, chronometer can stand wherever Java needs a constant expression, such
   * as an int annotation element or a switch label. A field that was not both static and final
   * could not.
   */
  public static final int chronometer = 2131362074;
  
  public static final int clear_search = 2131362081;
  
  public static final int click_here_btn = 2131362083;
  
  public static final int close_dialog_button = 2131362088;
  
  public static final int close_image = 2131362089;
  
  public static final int collabaration = 2131362101;
  
  public static final int collabaration_bg = 2131362102;
  
  public static final int collapseActionView = 2131362103;
  
  public static final int comment = 2131362110;
  
  public static final int comment_edit = 2131362111;
  
  public static final int comment_layout = 2131362112;
  
  public static final int comment_send = 2131362113;
  
  public static final int comments_listview = 2131362114;
  
  /**
   * This name and the _views form on the next field differ by one trailing character and by 1 in
   * value (2131362120 and 2131362121). They are separate ids, so a comparison against one never
   * matches the other.
   */
  public static final int complaints_all_issues_recyler_view = 2131362120;
  
  public static final int complaints_all_issues_recyler_views = 2131362121;
  
  public static final int container = 2131362134;
  
  public static final int content = 2131362137;
  
  public static final int contentPanel = 2131362138;
  
  public static final int coordinator = 2131362143;
  
  /**
   * create_complaint (2131362149) sorts before created_atTV (2131362151) because '_' (95) is below
   * 'd' (100).
   */
  public static final int create_complaint = 2131362149;
  
  public static final int created_atTV = 2131362151;
  
  public static final int custom = 2131362167;
  
  public static final int customPanel = 2131362169;
  
  /**
   * cw_0, cw_180, cw_270 and cw_90 take 2131362171 through 2131362174 in that text order. The
   * number in each name is neither the value nor its rank, so cw_90 holds the largest of the four.
   */
  public static final int cw_0 = 2131362171;
  
  public static final int cw_180 = 2131362172;
  
  public static final int cw_270 = 2131362173;
  
  public static final int cw_90 = 2131362174;
  
  public static final int dark = 2131362177;
  
  public static final int date_view = 2131362186;
  
  public static final int decor_content_parent = 2131362191;
  
  public static final int default_activity_button = 2131362192;
  
  public static final int description = 2131362201;
  
  public static final int design_bottom_sheet = 2131362203;
  
  public static final int design_menu_item_action_area = 2131362204;
  
  public static final int design_menu_item_action_area_stub = 2131362205;
  
  public static final int design_menu_item_text = 2131362206;
  
  public static final int design_navigation_view = 2131362207;
  
  public static final int dialog = 2131362223;
  
  /**
   * dialogInput (2131362224) sits between dialog (2131362223) and dialog_button (2131362225)
   * because 'I' (73) sorts before '_' (95).
   */
  public static final int dialogInput = 2131362224;
  
  public static final int dialog_button = 2131362225;
  
  public static final int dialog_content = 2131362226;
  
  public static final int dialog_extra_content = 2131362227;
  
  public static final int dialog_message = 2131362228;
  
  public static final int dialog_title = 2131362229;
  
  public static final int direction = 2131362233;
  
  public static final int directions_bg = 2131362235;
  
  public static final int directions_layout = 2131362237;
  
  public static final int disableHome = 2131362238;
  
  public static final int dummy = 2131362263;
  
  public static final int edit_query = 2131362279;
  
  public static final int end = 2131362297;
  
  public static final int end_padder = 2131362299;
  
  public static final int event_log = 2131362307;
  
  public static final int event_log_media_recyler_view = 2131362308;
  
  public static final int event_name = 2131362309;
  
  public static final int event_title = 2131362310;
  
  public static final int expand_activities_button = 2131362331;
  
  /**
   * expand_collapse comes before expandable_text because '_' (95) is below 'a' (97). With
   * expanded_menu, the three take the consecutive values 2131362332 to 2131362334 in that order.
   */
  public static final int expand_collapse = 2131362332;
  
  public static final int expandable_text = 2131362333;
  
  public static final int expanded_menu = 2131362334;
  
  public static final int feedback_layout = 2131362340;
  
  public static final int fill = 2131362341;
  
  public static final int filled = 2131362344;
  
  public static final int fire = 2131362347;
  
  public static final int fixed = 2131362351;
  
  public static final int floating_time = 2131362356;
  
  public static final int forever = 2131362360;
  
  public static final int fragment_container_view_tag = 2131362361;
  
  public static final int gallery_divider = 2131362391;
  
  public static final int gallery_message = 2131362392;
  
  public static final int gallery_selection = 2131362393;
  
  public static final int ghost_view = 2131362396;
  
  public static final int glide_custom_view_target_tag = 2131362398;
  
  /**
   * gone (2131362399), invisible (2131362498) and visible (2131363393) are plain ints in this
   * class. Their numeric order follows only their spelling, so comparing them with < or > tells
   * alphabetical position and nothing else.
   */
  public static final int gone = 2131362399;
  
  public static final int grievanceDescTVID = 2131362407;
  
  public static final int grievanceTypeTVID = 2131362409;
  
  public static final int grievanceTypeValueTVID = 2131362410;
  
  public static final int group_button = 2131362413;
  
  public static final int group_distance = 2131362414;
  
  public static final int group_divider = 2131362415;
  
  public static final int group_message = 2131362416;
  
  public static final int home = 2131362429;
  
  public static final int homeAsUp = 2131362430;
  
  public static final int horizontal = 2131362432;
  
  public static final int hybrid = 2131362445;
  
  public static final int icon = 2131362447;
  
  public static final int icon_group = 2131362448;
  
  public static final int icon_only = 2131362449;
  
  public static final int ifRoom = 2131362452;
  
  public static final int image = 2131362455;
  
  public static final int imageView = 2131362456;
  
  public static final int image_attach = 2131362457;
  
  public static final int image_id = 2131362458;
  
  public static final int image_incoming_sender = 2131362459;
  
  public static final int image_incoming_time = 2131362460;
  
  public static final int image_layout = 2131362461;
  
  public static final int image_outgoing_time = 2131362462;
  
  public static final int image_progress = 2131362463;
  
  public static final int images = 2131362464;
  
  /**
   * images_bg_LL (2131362465) lies between images and images_to_upload_list because 'b' sorts
   * before 't' after the shared images_ prefix.
   */
  public static final int images_bg_LL = 2131362465;
  
  public static final int images_to_upload_list = 2131362466;
  
  public static final int img_btn_clear = 2131362470;
  
  public static final int img_btn_submit = 2131362472;
  
  public static final int incoming_images_layout = 2131362482;
  
  public static final int incoming_messages_layout = 2131362483;
  
  public static final int incoming_progress_bar = 2131362484;
  
  public static final int indicator = 2131362485;
  
  public static final int indicator_group = 2131362486;
  
  public static final int info = 2131362490;
  
  public static final int invisible = 2131362498;
  
  public static final int issue_description = 2131362501;
  
  public static final int issue_description_colon = 2131362502;
  
  public static final int issue_description_label = 2131362503;
  
  public static final int issue_description_layout = 2131362504;
  
  public static final int issue_duration = 2131362505;
  
  public static final int issue_duration_colon = 2131362506;
  
  public static final int issue_duration_label = 2131362507;
  
  public static final int issue_duration_layout = 2131362508;
  
  public static final int issue_id = 2131362509;
  
  public static final int issue_image = 2131362510;
  
  public static final int issue_navigate = 2131362512;
  
  public static final int issue_options_menu = 2131362513;
  
  public static final int issue_pic = 2131362514;
  
  public static final int issue_pics = 2131362515;
  
  public static final int issue_priority = 2131362516;
  
  public static final int issue_status = 2131362517;
  
  public static final int issue_status_title = 2131362518;
  
  public static final int issue_time = 2131362520;
  
  public static final int issue_time_colon = 2131362521;
  
  public static final int issue_time_label = 2131362522;
  
  public static final int issue_time_layout = 2131362523;
  
  public static final int issue_title = 2131362524;
  
  public static final int issue_type = 2131362525;
  
  public static final int issue_type_colon = 2131362526;
  
  public static final int issue_type_label = 2131362527;
  
  public static final int issue_type_layout = 2131362528;
  
  /**
   * issues (2131362530) follows every issue_ name because '_' sorts below 's'. It sits two above
   * issue_type_layout (2131362528), with 2131362529 used by no field.
   */
  public static final int issues = 2131362530;
  
  public static final int italic = 2131362531;
  
  public static final int item1 = 2131362532;
  
  public static final int item2 = 2131362533;
  
  public static final int item3 = 2131362534;
  
  public static final int item4 = 2131362535;
  
  public static final int item_touch_helper_previous_elevation = 2131362536;
  
  public static final int labeled = 2131362551;
  
  public static final int left = 2131362569;
  
  public static final int light = 2131362587;
  
  public static final int line1 = 2131362590;
  
  /**
   * line1 and line3 hold adjacent values, 2131362590 and 2131362591, and no line2 exists here. The
   * digit in the name is not an offset from line1.
   */
  public static final int line3 = 2131362591;
  
  public static final int linear = 2131362593;
  
  public static final int listMode = 2131362594;
  
  public static final int list_bg = 2131362596;
  
  public static final int list_item = 2131362597;
  
  public static final int location_edit = 2131362617;
  
  public static final int location_edit_title = 2131362619;
  
  public static final int lytStatusContainer = 2131362632;
  
  public static final int mainLL = 2131362633;
  
  public static final int main_content = 2131362637;
  
  public static final int main_layout = 2131362640;
  
  public static final int map = 2131362643;
  
  /**
   * map, mapPartFLID, mapRL, map_list_cb and map_my_location run in ASCII order: 'P' (80) and 'R'
   * (82) sort before '_' (95). mapPartFLID is 2131362646 and mapRL is 2131362648.
   */
  public static final int mapPartFLID = 2131362646;
  
  public static final int mapRL = 2131362648;
  
  public static final int map_list_cb = 2131362649;
  
  public static final int map_my_location = 2131362650;
  
  public static final int masked = 2131362651;
  
  public static final int media_actions = 2131362680;
  
  public static final int media_layout = 2131362681;
  
  public static final int menu_button = 2131362682;
  
  public static final int message = 2131362683;
  
  public static final int message_incoming_image = 2131362685;
  
  public static final int message_incoming_sender = 2131362686;
  
  public static final int message_incoming_text = 2131362687;
  
  public static final int message_incoming_time = 2131362688;
  
  public static final int message_outgoing_image = 2131362689;
  
  public static final int message_outgoing_text = 2131362690;
  
  public static final int message_outgoing_time = 2131362691;
  
  public static final int middle = 2131362693;
  
  public static final int mini = 2131362698;
  
  public static final int mtrl_child_content_container = 2131362723;
  
  public static final int mtrl_internal_children_alpha_tag = 2131362724;
  
  public static final int multiply = 2131362738;
  
  public static final int name_tv = 2131362745;
  
  public static final int navigation_header_container = 2131362754;
  
  public static final int negative_btn = 2131362755;
  
  public static final int never = 2131362756;
  
  public static final int no = 2131362764;
  
  public static final int no_btn = 2131362770;
  
  public static final int no_comments = 2131362771;
  
  public static final int no_complaints = 2131362772;
  
  public static final int no_images = 2131362778;
  
  public static final int no_media_image = 2131362779;
  
  public static final int no_search_results_found = 2131362785;
  
  /**
   * none is 2131362793, 29 above no (2131362764), with six no_ constants between them. They come
   * first because '_' (95) sorts below 'n' (110).
   */
  public static final int none = 2131362793;
  
  public static final int normal = 2131362794;
  
  public static final int notification_background = 2131362798;
  
  public static final int notification_button = 2131362799;
  
  public static final int notification_main_column = 2131362800;
  
  public static final int notification_main_column_container = 2131362801;
  
  public static final int off = 2131362820;
  
  public static final int on = 2131362829;
  
  public static final int outgoing_images_layout = 2131362840;
  
  public static final int outgoing_messages_layout = 2131362841;
  
  public static final int outgoing_progress_bar = 2131362842;
  
  public static final int outline = 2131362843;
  
  public static final int packed = 2131362846;
  
  public static final int parallax = 2131362848;
  
  public static final int parent = 2131362849;
  
  public static final int parentPanel = 2131362850;
  
  public static final int parent_matrix = 2131362852;
  
  public static final int percent = 2131362863;
  
  public static final int phone_tv = 2131362870;
  
  public static final int pic_attachment = 2131362871;
  
  public static final int pin = 2131362873;
  
  public static final int place_autocomplete_clear_button = 2131362875;
  
  public static final int place_autocomplete_powered_by_google = 2131362876;
  
  public static final int place_autocomplete_prediction_primary_text = 2131362877;
  
  public static final int place_autocomplete_prediction_secondary_text = 2131362878;
  
  public static final int place_autocomplete_progress = 2131362879;
  
  public static final int place_autocomplete_search_button = 2131362880;
  
  public static final int place_autocomplete_search_input = 2131362881;
  
  public static final int place_autocomplete_separator = 2131362882;
  
  public static final int play = 2131362885;
  
  public static final int playIconIVID = 2131362886;
  
  public static final int police_east_imphal = 2131362903;
  
  public static final int police_west_imphal = 2131362904;
  
  public static final int pond_name = 2131362908;
  
  public static final int positive_btn = 2131362912;
  
  public static final int proceed_button = 2131362921;
  
  public static final int profile_name = 2131362924;
  
  public static final int progress_bar = 2131362927;
  
  public static final int progress_circular = 2131362928;
  
  public static final int progress_horizontal = 2131362929;
  
  public static final int radial = 2131362947;
  
  public static final int radio = 2131362948;
  
  public static final int rating = 2131362949;
  
  public static final int recyclerView = 2131362960;
  
  /**
   * Differs from recyclerView only by the ID suffix and by 1 in value (2131362960 against
   * 2131362961). The two are separate ids.
   */
  public static final int recyclerViewID = 2131362961;
  
  public static final int restart = 2131362969;
  
  public static final int reverse = 2131362970;
  
  public static final int right = 2131362972;
  
  public static final int right_icon = 2131362974;
  
  public static final int right_side = 2131362975;
  
  public static final int sat_item = 2131362984;
  
  public static final int sat_main = 2131362985;
  
  /**
   * sat_item (2131362984) and sat_main (2131362985) sort before satellite (2131362986) because '_'
   * (95) is below 'e' (101).
   */
  public static final int satellite = 2131362986;
  
  public static final int save_non_transition_alpha = 2131362987;
  
  public static final int screen = 2131362992;
  
  public static final int scrollIndicatorDown = 2131362994;
  
  public static final int scrollIndicatorUp = 2131362995;
  
  public static final int scrollView = 2131362996;
  
  /**
   * scrollIndicatorDown, scrollIndicatorUp, scrollView and scrollable run from 2131362994 to
   * 2131362997 with no gap. Uppercase sorts before lowercase, so scrollable comes last.
   */
  public static final int scrollable = 2131362997;
  
  public static final int searchItemsETID = 2131363000;
  
  public static final int search_badge = 2131363001;
  
  public static final int search_bar = 2131363002;
  
  public static final int search_button = 2131363003;
  
  public static final int search_close_btn = 2131363004;
  
  public static final int search_edit_frame = 2131363006;
  
  public static final int search_go_btn = 2131363007;
  
  public static final int search_layout = 2131363008;
  
  public static final int search_mag_icon = 2131363009;
  
  public static final int search_plate = 2131363010;
  
  public static final int search_src_text = 2131363011;
  
  public static final int search_voice_btn = 2131363012;
  
  public static final int seen_txt = 2131363016;
  
  public static final int select_dialog_listview = 2131363017;
  
  public static final int selected = 2131363019;
  
  public static final int self = 2131363023;
  
  public static final int sender_id = 2131363026;
  
  public static final int sent_txt = 2131363028;
  
  public static final int shape = 2131363029;
  
  public static final int shortcut = 2131363033;
  
  public static final int showCustom = 2131363034;
  
  public static final int showHome = 2131363035;
  
  public static final int showTitle = 2131363036;
  
  public static final int sliding_view = 2131363048;
  
  public static final int snackbar_action = 2131363049;
  
  public static final int snackbar_text = 2131363050;
  
  public static final int sos_list = 2131363061;
  
  public static final int spacer = 2131363065;
  
  public static final int speak_desc_mic = 2131363066;
  
  public static final int special_effects_controller_view_tag = 2131363067;
  
  public static final int split_action_bar = 2131363076;
  
  public static final int spread = 2131363077;
  
  public static final int spread_inside = 2131363078;
  
  /**
   * srcImageIVID (2131363081) precedes src_atop, src_in and src_over (2131363082 to 2131363084)
   * because 'I' (73) sorts below '_' (95).
   */
  public static final int srcImageIVID = 2131363081;
  
  public static final int src_atop = 2131363082;
  
  public static final int src_in = 2131363083;
  
  public static final int src_over = 2131363084;
  
  public static final int standard = 2131363085;
  
  public static final int start = 2131363086;
  
  public static final int status_bar_latest_event_content = 2131363097;
  
  public static final int stretch = 2131363114;
  
  public static final int submenuarrow = 2131363118;
  
  public static final int submit = 2131363119;
  
  public static final int submit_area = 2131363120;
  
  public static final int swipe = 2131363134;
  
  public static final int tabMode = 2131363136;
  
  public static final int tabs = 2131363137;
  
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
  
  public static final int task_history = 2131363153;
  
  public static final int task_history_layout = 2131363154;
  
  public static final int task_layout = 2131363155;
  
  public static final int terrain = 2131363172;
  
  public static final int text = 2131363177;
  
  public static final int text2 = 2131363179;
  
  public static final int textSpacerNoButtons = 2131363181;
  
  public static final int textSpacerNoTitle = 2131363182;
  
  public static final int textinput_counter = 2131363188;
  
  public static final int textinput_error = 2131363189;
  
  public static final int textinput_helper_text = 2131363190;
  
  /**
   * texts (2131363194) closes the text group: text (2131363177), text2 (2131363179), then the
   * textSpacer names, then the textinput_ names. This shows digit before uppercase before
   * lowercase, as in ASCII.
   */
  public static final int texts = 2131363194;
  
  public static final int time = 2131363196;
  
  public static final int timer = 2131363199;
  
  /**
   * time (2131363196), timer (2131363199) and timestamp (2131363200) follow the rule that 'r'
   * sorts before 's'. The values are not adjacent.
   */
  public static final int timestamp = 2131363200;
  
  public static final int title = 2131363203;
  
  public static final int titleDividerNoCustom = 2131363204;
  
  public static final int titleTVID = 2131363206;
  
  public static final int title_template = 2131363209;
  
  public static final int title_tv = 2131363211;
  
  public static final int toolbar = 2131363218;
  
  public static final int top = 2131363219;
  
  public static final int topPanel = 2131363220;
  
  /**
   * touch_outside jumps to 2131363274 from topPanel at 2131363220, a step of 54 with no field
   * between them.
   */
  public static final int touch_outside = 2131363274;
  
  public static final int transition_current_scene = 2131363277;
  
  public static final int transition_layout_save = 2131363278;
  
  public static final int transition_position = 2131363279;
  
  public static final int transition_scene_layoutid_cache = 2131363280;
  
  public static final int transition_transform = 2131363281;
  
  public static final int transparent_layout = 2131363282;
  
  /**
   * tv_100help (2131363329) sorts before tv_content (2131363332) because '1' comes before 'c'. It
   * sits 47 above transparent_layout (2131363282).
   */
  public static final int tv_100help = 2131363329;
  
  public static final int tv_content = 2131363332;
  
  public static final int unchecked = 2131363347;
  
  public static final int uniform = 2131363348;
  
  public static final int unlabeled = 2131363353;
  
  public static final int up = 2131363354;
  
  public static final int useLogo = 2131363357;
  
  public static final int vertical = 2131363375;
  
  public static final int video = 2131363377;
  
  public static final int video_bg = 2131363381;
  
  public static final int video_divider = 2131363382;
  
  public static final int video_message = 2131363383;
  
  /**
   * videoplay (2131363384) follows the video_ names because '_' (95) sorts below 'p' (112).
   */
  public static final int videoplay = 2131363384;
  
  public static final int view_offset_helper = 2131363385;
  
  public static final int view_tree_lifecycle_owner = 2131363388;
  
  public static final int view_tree_saved_state_registry_owner = 2131363389;
  
  /**
   * The three view_tree_ constants use the consecutive values 2131363388 to 2131363390. viewpager
   * (2131363391) comes next because '_' sorts below 'p'.
   */
  public static final int view_tree_view_model_store_owner = 2131363390;
  
  public static final int viewpager = 2131363391;
  
  public static final int visible = 2131363393;
  
  public static final int visible_removing_fragment_view_tag = 2131363394;
  
  /**
   * webIVID (2131363406) precedes web_view_progress (2131363408) because 'I' (73) sorts below '_'
   * (95).
   */
  public static final int webIVID = 2131363406;
  
  public static final int web_view_progress = 2131363408;
  
  public static final int wide = 2131363413;
  
  public static final int withText = 2131363424;
  
  public static final int women_help_line = 2131363426;
  
  public static final int wrap = 2131363427;
  
  public static final int wrap_content = 2131363428;
  
  /**
   * Last and highest value, 2131363432. It is 16120215 below Integer.MAX_VALUE (2147483647), so
   * every constant here is a positive int. The whole table spans 1635 (2131363432 - 2131361797)
   * from ImageButton.
   */
  public static final int yes_btn = 2131363432;
}
