/*
 * Defines a fixed table of 559 named int constants and nothing else: there are no methods, no
 * instance fields and no logic. The names appear in ASCII order, and the values form one unbroken
 * run from 2131296256 to 2131296814. Each value is exactly one more than the one before, so every
 * value is distinct, and any name's value equals 2131296256 plus that name's position in the list.
 * Each field is a public static final int with a literal initializer, which makes it a
 * compile-time constant. Other classes can therefore use any of them as a switch label, and javac
 * copies the number itself into every class that reads it instead of loading it from here at run
 * time.
 */
package app.editor.ui;

/**
 * The class is final, so no subclass can add to these names or hide them. No constructor is
 * written, so Java supplies a public no-argument one, but an instance carries no state, so every
 * field is read through the class name. Reading one of these constant fields does not cause this
 * class to be initialized in the reading code, because the compiler has already placed the value
 * there.
 */
public final class ViewIds {
    /**
     * This is the first entry and the base of the sequence, at position 0. Uppercase names lead
     * the list because ASCII places 'A' to 'Z' (65 to 90) ahead of '_' (95) and 'a' to 'z' (97 to
     * 122). The order is by character code, not by a case-insensitive comparison.
     */
    public static final int ALT = 2131296256;
    public static final int BOTTOM_END = 2131296257;
    public static final int BOTTOM_START = 2131296258;
    public static final int CTRL = 2131296259;
    public static final int FUNCTION = 2131296260;
    /**
     * Names are sorted character by character. After the shared prefix Flag, 'L' (76) comes before
     * '_' (95), so FlagLinearLayout takes 2131296261 and Flag_content takes the next value,
     * 2131296262.
     */
    public static final int FlagLinearLayout = 2131296261;
    public static final int Flag_content = 2131296262;
    public static final int META = 2131296263;
    public static final int Name = 2131296264;
    public static final int Qdelete = 2131296265;
    /**
     * The two RecyclerView_ names match up to the underscore and then split on 'm' (109) against
     * 't' (116), which gives them 2131296266 and 2131296267 in that order.
     */
    public static final int RecyclerView_mynote = 2131296266;
    public static final int RecyclerView_todo_list = 2131296267;
    public static final int SHIFT = 2131296268;
    public static final int SYM = 2131296269;
    /**
     * An all-capitals name and a mixed-case name are still ordered by code point. SHIFT comes
     * first, then SYM, then ShareBook, because 'H' (72) and 'Y' (89) both sort below 'h' (104).
     * That places ShareBook at position 14, with the value 2131296270.
     */
    public static final int ShareBook = 2131296270;
    public static final int TOP_END = 2131296271;
    public static final int TOP_START = 2131296272;
    public static final int Todo = 2131296273;
    public static final int TodoDetail = 2131296274;
    public static final int _isSync = 2131296275;
    public static final int accessibility_action_clickable_span = 2131296276;
    public static final int accessibility_custom_action_0 = 2131296277;
    public static final int accessibility_custom_action_1 = 2131296278;
    /**
     * Numeric suffixes sort as text, not as numbers: 0, 1, 10 to 19, 2, 20 to 29, 3, 30, 31, then
     * 4 to 9. Here _10 directly follows _1 and gets 2131296279, which is 2131296256 plus 23.
     */
    public static final int accessibility_custom_action_10 = 2131296279;
    public static final int accessibility_custom_action_11 = 2131296280;
    public static final int accessibility_custom_action_12 = 2131296281;
    public static final int accessibility_custom_action_13 = 2131296282;
    public static final int accessibility_custom_action_14 = 2131296283;
    public static final int accessibility_custom_action_15 = 2131296284;
    public static final int accessibility_custom_action_16 = 2131296285;
    public static final int accessibility_custom_action_17 = 2131296286;
    public static final int accessibility_custom_action_18 = 2131296287;
    public static final int accessibility_custom_action_19 = 2131296288;
    /**
     * The suffix _2 comes only after _10 through _19 have been placed, so it lands at 2131296289,
     * eleven places above _1 at 2131296278.
     */
    public static final int accessibility_custom_action_2 = 2131296289;
    public static final int accessibility_custom_action_20 = 2131296290;
    public static final int accessibility_custom_action_21 = 2131296291;
    public static final int accessibility_custom_action_22 = 2131296292;
    public static final int accessibility_custom_action_23 = 2131296293;
    public static final int accessibility_custom_action_24 = 2131296294;
    public static final int accessibility_custom_action_25 = 2131296295;
    public static final int accessibility_custom_action_26 = 2131296296;
    public static final int accessibility_custom_action_27 = 2131296297;
    public static final int accessibility_custom_action_28 = 2131296298;
    public static final int accessibility_custom_action_29 = 2131296299;
    public static final int accessibility_custom_action_3 = 2131296300;
    public static final int accessibility_custom_action_30 = 2131296301;
    public static final int accessibility_custom_action_31 = 2131296302;
    /**
     * _4 follows _31 because '4' sorts above '3' in the first differing character. The group ends
     * with _9 at 2131296308, so the 32 custom-action names, _0 to _31, occupy 2131296277 through
     * 2131296308 without a gap.
     */
    public static final int accessibility_custom_action_4 = 2131296303;
    public static final int accessibility_custom_action_5 = 2131296304;
    public static final int accessibility_custom_action_6 = 2131296305;
    public static final int accessibility_custom_action_7 = 2131296306;
    public static final int accessibility_custom_action_8 = 2131296307;
    public static final int accessibility_custom_action_9 = 2131296308;
    /**
     * A digit sorts before an underscore ('0' is 48, '_' is 95), so action0 comes before every
     * action_ name. It sits at position 53, with the value 2131296309.
     */
    public static final int action0 = 2131296309;
    public static final int action_bar = 2131296310;
    public static final int action_bar_activity_content = 2131296311;
    public static final int action_bar_container = 2131296312;
    public static final int action_bar_root = 2131296313;
    public static final int action_bar_spinner = 2131296314;
    public static final int action_bar_subtitle = 2131296315;
    public static final int action_bar_title = 2131296316;
    public static final int action_container = 2131296317;
    public static final int action_context_bar = 2131296318;
    public static final int action_divider = 2131296319;
    public static final int action_image = 2131296320;
    public static final int action_menu_divider = 2131296321;
    public static final int action_menu_presenter = 2131296322;
    public static final int action_mode_bar = 2131296323;
    public static final int action_mode_bar_stub = 2131296324;
    public static final int action_mode_close_button = 2131296325;
    public static final int action_other_operate = 2131296326;
    public static final int action_text = 2131296327;
    public static final int actions = 2131296328;
    public static final int activity_chooser_view_content = 2131296329;
    public static final int add = 2131296330;
    public static final int add_new_book = 2131296331;
    public static final int add_todo = 2131296332;
    public static final int alertTitle = 2131296333;
    public static final int all = 2131296334;
    public static final int always = 2131296335;
    /**
     * Among the app names, appBarLayout and appBarLayout2 come before all app_ names because 'B'
     * (66) is below '_' (95). The name appbar, whose lowercase 'b' is 98, instead follows
     * app_widget_todo_content and gets 2131296345.
     */
    public static final int appBarLayout = 2131296336;
    public static final int appBarLayout2 = 2131296337;
    public static final int app_describe = 2131296338;
    public static final int app_detail = 2131296339;
    public static final int app_name = 2131296340;
    public static final int app_version_number = 2131296341;
    public static final int app_version_text = 2131296342;
    public static final int app_widget_flag_content = 2131296343;
    public static final int app_widget_todo_content = 2131296344;
    public static final int appbar = 2131296345;
    public static final int async = 2131296346;
    public static final int auto = 2131296347;
    public static final int bar = 2131296348;
    public static final int barrier = 2131296349;
    public static final int beginning = 2131296350;
    public static final int blocking = 2131296351;
    public static final int bmob_update_content = 2131296352;
    public static final int bmob_update_id_cancel = 2131296353;
    public static final int bmob_update_id_check = 2131296354;
    public static final int bmob_update_id_close = 2131296355;
    public static final int bmob_update_id_ignore = 2131296356;
    public static final int bmob_update_id_ok = 2131296357;
    public static final int bmob_update_wifi_indicator = 2131296358;
    public static final int book = 2131296359;
    public static final int bottom = 2131296360;
    public static final int bottom_navigation_view = 2131296361;
    public static final int bottom_sheet = 2131296362;
    public static final int bt_new_chara = 2131296363;
    public static final int button = 2131296364;
    public static final int buttonImage = 2131296365;
    public static final int buttonPanel = 2131296366;
    public static final int cancel_action = 2131296367;
    public static final int cancel_button = 2131296368;
    /**
     * A name that is a prefix of another sorts first, so card (2131296369) precedes cardView
     * (2131296370). cardView in turn precedes card_view (2131296371), since 'V' (86) is below '_'
     * (95). All three are distinct fields with distinct values.
     */
    public static final int card = 2131296369;
    public static final int cardView = 2131296370;
    public static final int card_view = 2131296371;
    public static final int center = 2131296372;
    public static final int center_horizontal = 2131296373;
    public static final int center_vertical = 2131296374;
    public static final int chains = 2131296375;
    public static final int change = 2131296376;
    public static final int changeName = 2131296377;
    public static final int change_password = 2131296378;
    public static final int change_tag = 2131296379;
    public static final int changed = 2131296380;
    public static final int charaRecyclerView = 2131296381;
    public static final int chara_name = 2131296382;
    public static final int character = 2131296383;
    public static final int chartLinearLayout = 2131296384;
    public static final int checkbox = 2131296385;
    public static final int checked = 2131296386;
    /**
     * chip, chip1 to chip3 and chip_group take 2131296387 to 2131296391. The bare prefix comes
     * first, the digits next ('1' to '3' are 49 to 51), and the underscore form last.
     */
    public static final int chip = 2131296387;
    public static final int chip1 = 2131296388;
    public static final int chip2 = 2131296389;
    public static final int chip3 = 2131296390;
    public static final int chip_group = 2131296391;
    public static final int choose = 2131296392;
    public static final int choose_deep = 2131296393;
    public static final int choose_webdav = 2131296394;
    public static final int choosebg = 2131296395;
    public static final int chronometer = 2131296396;
    public static final int clear_all = 2131296397;
    public static final int clear_text = 2131296398;
    public static final int clearbg = 2131296399;
    public static final int clip_horizontal = 2131296400;
    public static final int clip_vertical = 2131296401;
    public static final int clock = 2131296402;
    public static final int collapseActionView = 2131296403;
    public static final int confirm_button = 2131296404;
    public static final int container = 2131296405;
    public static final int content = 2131296406;
    public static final int contentPanel = 2131296407;
    public static final int content_input = 2131296408;
    public static final int controls_shadow = 2131296409;
    public static final int controls_wrapper = 2131296410;
    public static final int coordinator = 2131296411;
    public static final int copy = 2131296412;
    public static final int cursor = 2131296413;
    public static final int custom = 2131296414;
    public static final int customPanel = 2131296415;
    public static final int cut = 2131296416;
    public static final int date_picker_actions = 2131296417;
    public static final int decor_content_parent = 2131296418;
    public static final int default_activity_button = 2131296419;
    /**
     * No two fields share a value, so any set of them, such as delete, copy and cut, can serve as
     * case labels in one switch. javac rejects a switch whose labels repeat a value, so this
     * uniqueness is what lets them sit side by side.
     */
    public static final int delete = 2131296420;
    public static final int design_bottom_sheet = 2131296421;
    public static final int design_menu_item_action_area = 2131296422;
    public static final int design_menu_item_action_area_stub = 2131296423;
    public static final int design_menu_item_text = 2131296424;
    public static final int design_navigation_view = 2131296425;
    public static final int dialog_button = 2131296426;
    public static final int dimensions = 2131296427;
    public static final int direct = 2131296428;
    public static final int disableHome = 2131296429;
    public static final int donate_detail = 2131296430;
    public static final int down = 2131296431;
    public static final int downloadFile = 2131296432;
    public static final int drawer_img = 2131296433;
    public static final int drawer_layout = 2131296434;
    public static final int dropdown_menu = 2131296435;
    public static final int edit = 2131296436;
    public static final int edit_area = 2131296437;
    public static final int edit_bg_also = 2131296438;
    public static final int edit_item_trans = 2131296439;
    public static final int edit_query = 2131296440;
    public static final int edit_quick_view_pager = 2131296441;
    /**
     * editor_viewpager comes after every edit_ name because its fifth character, 'o' (111), is
     * above '_' (95). It gets 2131296442, six past edit at 2131296436.
     */
    public static final int editor_viewpager = 2131296442;
    public static final int email = 2131296443;
    public static final int emain_Tp = 2131296444;
    public static final int empty_list = 2131296445;
    public static final int empty_tips = 2131296446;
    public static final int encode = 2131296447;
    public static final int end = 2131296448;
    public static final int end_padder = 2131296449;
    public static final int enterAlways = 2131296450;
    public static final int enterAlwaysCollapsed = 2131296451;
    public static final int exit = 2131296452;
    public static final int exitUntilCollapsed = 2131296453;
    public static final int expand_activities_button = 2131296454;
    public static final int expandable_layout = 2131296455;
    public static final int expandable_title = 2131296456;
    public static final int expanded_menu = 2131296457;
    public static final int fab_label = 2131296458;
    public static final int fade = 2131296459;
    public static final int file_content_share = 2131296460;
    public static final int file_date_share = 2131296461;
    public static final int file_id_share = 2131296462;
    public static final int file_list = 2131296463;
    public static final int file_name_share = 2131296464;
    public static final int file_tag_share = 2131296465;
    public static final int file_user_share = 2131296466;
    public static final int fill = 2131296467;
    public static final int fillWithAnimation = 2131296468;
    public static final int fill_horizontal = 2131296469;
    public static final int fill_vertical = 2131296470;
    public static final int filled = 2131296471;
    public static final int fitToContents = 2131296472;
    public static final int fixed = 2131296473;
    public static final int flag_tick = 2131296474;
    public static final int floating = 2131296475;
    public static final int floatingActionButton = 2131296476;
    public static final int focus_mode = 2131296477;
    public static final int footerView = 2131296478;
    public static final int forever = 2131296479;
    public static final int fragment_container_u = 2131296480;
    public static final int fragment_container_view_tag = 2131296481;
    /**
     * fragment_containerx follows both fragment_container_ names, since at the first character
     * where they differ, 'x' (120) outranks '_' (95).
     */
    public static final int fragment_containerx = 2131296482;
    public static final int fragment_preview_relativeLayout = 2131296483;
    public static final int ghost_view = 2131296484;
    public static final int ghost_view_holder = 2131296485;
    public static final int glide_custom_view_target_tag = 2131296486;
    public static final int gone = 2131296487;
    public static final int group_divider = 2131296488;
    public static final int groups = 2131296489;
    public static final int guideline = 2131296490;
    /**
     * guideline1, guideline2, guideline6 and guideline8 hold 2131296491 to 2131296494 with no
     * gaps. The numbers inside the names skip, but the values do not, so the digits in a name say
     * nothing about its value.
     */
    public static final int guideline1 = 2131296491;
    public static final int guideline2 = 2131296492;
    public static final int guideline6 = 2131296493;
    public static final int guideline8 = 2131296494;
    public static final int hideable = 2131296495;
    public static final int hint1 = 2131296496;
    public static final int hint2 = 2131296497;
    public static final int home = 2131296498;
    public static final int homeAsUp = 2131296499;
    public static final int icon = 2131296500;
    public static final int icon_frame = 2131296501;
    public static final int icon_group = 2131296502;
    public static final int ifRoom = 2131296503;
    public static final int image = 2131296504;
    public static final int imageView2 = 2131296505;
    public static final int image_bg = 2131296506;
    public static final int image_display_text = 2131296507;
    public static final int image_uri = 2131296508;
    public static final int image_view_crop = 2131296509;
    public static final int image_view_logo = 2131296510;
    public static final int image_view_state_aspect_ratio = 2131296511;
    /**
     * This field is at position 256, so its value is exactly 2131296256 plus 256, giving
     * 2131296512. The same subtraction, value minus 2131296256, recovers any field's position.
     */
    public static final int image_view_state_rotate = 2131296512;
    public static final int image_view_state_scale = 2131296513;
    public static final int img_fingerprint = 2131296514;
    public static final int immersion_fits_layout_overlap = 2131296515;
    public static final int immersion_navigation_bar_view = 2131296516;
    public static final int immersion_status_bar_view = 2131296517;
    public static final int indicator_dots = 2131296518;
    public static final int info = 2131296519;
    public static final int input_LinearLayout = 2131296520;
    public static final int invisible = 2131296521;
    public static final int inviteCode = 2131296522;
    public static final int inviteCode_ep = 2131296523;
    public static final int italic = 2131296524;
    public static final int item_touch_helper_previous_elevation = 2131296525;
    public static final int keyBoard = 2131296526;
    public static final int labeled = 2131296527;
    public static final int lang_name = 2131296528;
    public static final int largeLabel = 2131296529;
    public static final int layout_aspect_ratio = 2131296530;
    public static final int layout_rotate_wheel = 2131296531;
    public static final int layout_scale_wheel = 2131296532;
    public static final int left = 2131296533;
    public static final int leftMove = 2131296534;
    public static final int license = 2131296535;
    public static final int line = 2131296536;
    public static final int line1 = 2131296537;
    /**
     * line1 and line3 hold consecutive values, 2131296537 and 2131296538. As with the guideline
     * names, no value is held back for a number missing from the names.
     */
    public static final int line3 = 2131296538;
    public static final int linearLayout = 2131296539;
    public static final int listMode = 2131296540;
    public static final int list_item = 2131296541;
    public static final int loadMoreLayout = 2131296542;
    public static final int loadMoreProgressBar = 2131296543;
    public static final int load_to_app = 2131296544;
    public static final int lock = 2131296545;
    public static final int main_content = 2131296546;
    public static final int main_image = 2131296547;
    public static final int mark_delete = 2131296548;
    public static final int mark_download = 2131296549;
    public static final int markdown_content_old = 2131296550;
    public static final int marquee = 2131296551;
    public static final int masked = 2131296552;
    public static final int me = 2131296553;
    public static final int media_actions = 2131296554;
    public static final int menu_crop = 2131296555;
    /**
     * menu_item_Todo precedes menu_item_close even though a case-insensitive listing would put it
     * later, because 'T' (84) is below 'c' (99).
     */
    public static final int menu_item_Todo = 2131296556;
    public static final int menu_item_close = 2131296557;
    public static final int menu_item_delete = 2131296558;
    public static final int menu_item_write = 2131296559;
    public static final int menu_loader = 2131296560;
    public static final int message = 2131296561;
    public static final int middle = 2131296562;
    public static final int mini = 2131296563;
    public static final int month_grid = 2131296564;
    public static final int month_navigation_bar = 2131296565;
    public static final int month_navigation_fragment_toggle = 2131296566;
    public static final int month_navigation_next = 2131296567;
    public static final int month_navigation_previous = 2131296568;
    public static final int month_title = 2131296569;
    /**
     * The mtrl_ names form a contiguous block of 20, from 2131296570 to 2131296589, only because
     * they share a prefix and so sort together. Nothing in the class itself groups them.
     */
    public static final int mtrl_calendar_day_selector_frame = 2131296570;
    public static final int mtrl_calendar_days_of_week = 2131296571;
    public static final int mtrl_calendar_frame = 2131296572;
    public static final int mtrl_calendar_main_pane = 2131296573;
    public static final int mtrl_calendar_months = 2131296574;
    public static final int mtrl_calendar_selection_frame = 2131296575;
    public static final int mtrl_calendar_text_input_frame = 2131296576;
    public static final int mtrl_calendar_year_selector_frame = 2131296577;
    public static final int mtrl_card_checked_layer_id = 2131296578;
    public static final int mtrl_child_content_container = 2131296579;
    public static final int mtrl_internal_children_alpha_tag = 2131296580;
    public static final int mtrl_picker_fullscreen = 2131296581;
    public static final int mtrl_picker_header = 2131296582;
    public static final int mtrl_picker_header_selection_text = 2131296583;
    public static final int mtrl_picker_header_title_and_selection = 2131296584;
    public static final int mtrl_picker_header_toggle = 2131296585;
    public static final int mtrl_picker_text_input_date = 2131296586;
    public static final int mtrl_picker_text_input_range_end = 2131296587;
    public static final int mtrl_picker_text_input_range_start = 2131296588;
    public static final int mtrl_picker_title_text = 2131296589;
    public static final int multiply = 2131296590;
    public static final int my_flags = 2131296591;
    public static final int my_todo = 2131296592;
    public static final int navigation_header_container = 2131296593;
    public static final int navigation_view = 2131296594;
    public static final int never = 2131296595;
    public static final int no = 2131296596;
    public static final int noScroll = 2131296597;
    public static final int none = 2131296598;
    public static final int normal = 2131296599;
    public static final int normal_signUp = 2131296600;
    public static final int notification_background = 2131296601;
    public static final int notification_main_column = 2131296602;
    public static final int notification_main_column_container = 2131296603;
    /**
     * Each value is copied into the bytecode of the classes that read it. A change to a number
     * here therefore reaches another class only when that class is recompiled, and until then it
     * keeps comparing against the old number.
     */
    public static final int off = 2131296604;
    public static final int old_password = 2131296605;
    public static final int on = 2131296606;
    public static final int outline = 2131296607;
    public static final int packed = 2131296608;
    public static final int page_set = 2131296609;
    public static final int parallax = 2131296610;
    public static final int parent = 2131296611;
    public static final int parentPanel = 2131296612;
    public static final int parent_matrix = 2131296613;
    public static final int password = 2131296614;
    public static final int password_ep = 2131296615;
    public static final int password_toggle = 2131296616;
    public static final int peekHeight = 2131296617;
    public static final int percent = 2131296618;
    public static final int pin = 2131296619;
    public static final int pin_lock_view = 2131296620;
    public static final int point = 2131296621;
    public static final int pre_first = 2131296622;
    public static final int pref_container = 2131296623;
    public static final int preview = 2131296624;
    public static final int profile_image = 2131296625;
    public static final int profile_name = 2131296626;
    public static final int progressBar = 2131296627;
    public static final int progress_circular = 2131296628;
    public static final int progress_horizontal = 2131296629;
    public static final int pullLoadMoreRecyclerView_talk = 2131296630;
    public static final int punch_tips = 2131296631;
    public static final int qucikbarView = 2131296632;
    public static final int radio = 2131296633;
    public static final int recyclerViewTag = 2131296634;
    public static final int recycler_view = 2131296635;
    public static final int redo = 2131296636;
    public static final int rename = 2131296637;
    public static final int repeat = 2131296638;
    public static final int right = 2131296639;
    public static final int rightMove = 2131296640;
    public static final int right_icon = 2131296641;
    public static final int right_side = 2131296642;
    public static final int rotate_scroll_wheel = 2131296643;
    public static final int rounded = 2131296644;
    public static final int row_index_key = 2131296645;
    public static final int save = 2131296646;
    public static final int save_non_transition_alpha = 2131296647;
    public static final int save_overlay_view = 2131296648;
    public static final int scale = 2131296649;
    public static final int scale_scroll_wheel = 2131296650;
    public static final int screen = 2131296651;
    public static final int scroll = 2131296652;
    public static final int scrollIndicatorDown = 2131296653;
    public static final int scrollIndicatorUp = 2131296654;
    public static final int scrollView = 2131296655;
    public static final int scrollable = 2131296656;
    public static final int searchWord = 2131296657;
    public static final int search_badge = 2131296658;
    public static final int search_bar = 2131296659;
    /**
     * As a worked lookup, search_button holds 2131296660, and 2131296660 minus 2131296256 is 404,
     * its zero-based place in the list. Its neighbours search_bar and search_close_btn sit at 403
     * and 405 over the base.
     */
    public static final int search_button = 2131296660;
    public static final int search_close_btn = 2131296661;
    public static final int search_edit_frame = 2131296662;
    public static final int search_go_btn = 2131296663;
    public static final int search_local = 2131296664;
    public static final int search_mag_icon = 2131296665;
    public static final int search_plate = 2131296666;
    public static final int search_src_text = 2131296667;
    public static final int search_voice_btn = 2131296668;
    public static final int seekbar = 2131296669;
    public static final int seekbar_value = 2131296670;
    public static final int select_dialog_listview = 2131296671;
    public static final int selected = 2131296672;
    public static final int setChar = 2131296673;
    public static final int set_sync = 2131296674;
    public static final int share = 2131296675;
    public static final int share_int = 2131296676;
    public static final int shortcut = 2131296677;
    public static final int showCustom = 2131296678;
    public static final int showHome = 2131296679;
    public static final int showTitle = 2131296680;
    public static final int sigh_up_otherway = 2131296681;
    public static final int skipCollapsed = 2131296682;
    public static final int slide = 2131296683;
    public static final int smallLabel = 2131296684;
    public static final int snackbar_action = 2131296685;
    public static final int snackbar_text = 2131296686;
    public static final int snap = 2131296687;
    public static final int snapMargins = 2131296688;
    public static final int sort = 2131296689;
    public static final int space = 2131296690;
    public static final int spacer = 2131296691;
    public static final int spinner = 2131296692;
    public static final int split_action_bar = 2131296693;
    public static final int spread = 2131296694;
    public static final int spread_inside = 2131296695;
    public static final int src_atop = 2131296696;
    public static final int src_in = 2131296697;
    public static final int src_over = 2131296698;
    public static final int standard = 2131296699;
    public static final int start = 2131296700;
    public static final int state_aspect_ratio = 2131296701;
    public static final int state_rotate = 2131296702;
    public static final int state_scale = 2131296703;
    public static final int status = 2131296704;
    /**
     * These are plain int constants, so comparisons use == on the primitive with no boxing. A
     * method that takes one of these accepts any int, and nothing here limits a caller to values
     * from this list.
     */
    public static final int status_bar_latest_event_content = 2131296705;
    public static final int stretch = 2131296706;
    public static final int submenuarrow = 2131296707;
    public static final int submit = 2131296708;
    public static final int submit_area = 2131296709;
    public static final int swipeRefreshLayout = 2131296710;
    public static final int switchWidget = 2131296711;
    public static final int sync_scroll = 2131296712;
    public static final int tabMode = 2131296713;
    public static final int tabing = 2131296714;
    public static final int tablayout_edit = 2131296715;
    public static final int tablayout_myyun = 2131296716;
    public static final int tag = 2131296717;
    public static final int tag_accessibility_actions = 2131296718;
    public static final int tag_accessibility_clickable_spans = 2131296719;
    public static final int tag_accessibility_heading = 2131296720;
    public static final int tag_accessibility_pane_title = 2131296721;
    public static final int tag_name = 2131296722;
    public static final int tag_pri = 2131296723;
    public static final int tag_screen_reader_focusable = 2131296724;
    public static final int tag_transition_group = 2131296725;
    public static final int tag_unhandled_key_event_manager = 2131296726;
    public static final int tag_unhandled_key_listeners = 2131296727;
    public static final int talk_detail_comment = 2131296728;
    public static final int talk_detail_content_new = 2131296729;
    public static final int test_checkbox_android_button_tint = 2131296730;
    public static final int test_checkbox_app_button_tint = 2131296731;
    public static final int text = 2131296732;
    public static final int text2 = 2131296733;
    /**
     * Within the text names, textEnd, textInputLayout, the textSpacer names and textStart come
     * first, because a capital letter sorts below both '_' and lowercase letters. The text_ names
     * follow them, and the textinput_ names close the group because 'i' (105) is above '_' (95).
     */
    public static final int textEnd = 2131296734;
    public static final int textInputLayout = 2131296735;
    public static final int textInputLayout2 = 2131296736;
    public static final int textSpacerNoButtons = 2131296737;
    public static final int textSpacerNoTitle = 2131296738;
    public static final int textStart = 2131296739;
    public static final int text_fingerprint = 2131296740;
    public static final int text_input_end_icon = 2131296741;
    public static final int text_input_start_icon = 2131296742;
    public static final int text_length = 2131296743;
    public static final int text_name = 2131296744;
    public static final int text_view_crop = 2131296745;
    public static final int text_view_rotate = 2131296746;
    public static final int text_view_scale = 2131296747;
    /**
     * textinput_counter, at 2131296748, starts the lowercase textinput_ run directly after
     * text_view_scale at 2131296747.
     */
    public static final int textinput_counter = 2131296748;
    public static final int textinput_error = 2131296749;
    public static final int textinput_helper_text = 2131296750;
    public static final int textinput_placeholder = 2131296751;
    public static final int textinput_prefix_text = 2131296752;
    public static final int textinput_suffix_text = 2131296753;
    public static final int time = 2131296754;
    public static final int timeView = 2131296755;
    public static final int title = 2131296756;
    public static final int titleDividerNoCustom = 2131296757;
    public static final int title_input = 2131296758;
    public static final int title_template = 2131296759;
    public static final int toHtml = 2131296760;
    public static final int toPDF = 2131296761;
    public static final int toText = 2131296762;
    public static final int toast_layout_root = 2131296763;
    public static final int todo = 2131296764;
    public static final int todo_finish = 2131296765;
    public static final int todo_time = 2131296766;
    public static final int tomd = 2131296767;
    public static final int tool = 2131296768;
    public static final int toolbar = 2131296769;
    public static final int toolbar_buttons = 2131296770;
    public static final int toolbar_title = 2131296771;
    public static final int top = 2131296772;
    public static final int topPanel = 2131296773;
    public static final int touch_outside = 2131296774;
    public static final int transition_current_scene = 2131296775;
    public static final int transition_layout_save = 2131296776;
    public static final int transition_position = 2131296777;
    public static final int transition_scene_layoutid_cache = 2131296778;
    public static final int transition_transform = 2131296779;
    public static final int translate = 2131296780;
    public static final int tv_character = 2131296781;
    public static final int tv_group = 2131296782;
    public static final int tv_sign_up = 2131296783;
    public static final int ucrop = 2131296784;
    public static final int ucrop_frame = 2131296785;
    public static final int ucrop_photobox = 2131296786;
    public static final int unchecked = 2131296787;
    public static final int undo = 2131296788;
    public static final int uniform = 2131296789;
    public static final int unlabeled = 2131296790;
    public static final int up = 2131296791;
    public static final int useLogo = 2131296792;
    public static final int user_container = 2131296793;
    public static final int view_offset_helper = 2131296794;
    public static final int view_overlay = 2131296795;
    public static final int viewpager_mynote = 2131296796;
    public static final int viewpager_myyun = 2131296797;
    public static final int visible = 2131296798;
    public static final int visible_removing_fragment_view_tag = 2131296799;
    public static final int web_name = 2131296800;
    public static final int web_password = 2131296801;
    public static final int web_url = 2131296802;
    public static final int white_text = 2131296803;
    public static final int withText = 2131296804;
    public static final int withinBounds = 2131296805;
    /**
     * wrap precedes wrap_content, which precedes wrapper_controls. The shorter prefix sorts first,
     * and then '_' (95) sorts before 'p' (112).
     */
    public static final int wrap = 2131296806;
    public static final int wrap_content = 2131296807;
    public static final int wrapper_controls = 2131296808;
    public static final int wrapper_reset_rotate = 2131296809;
    public static final int wrapper_rotate_by_angle = 2131296810;
    public static final int wrapper_states = 2131296811;
    public static final int write_mode = 2131296812;
    public static final int writing = 2131296813;
    /**
     * This is the last entry, at position 558, which makes 559 fields in all. The top value,
     * 2131296814, is 16186833 below Integer.MAX_VALUE (2147483647), so the run could grow by that
     * many more steps before an int would overflow.
     */
    public static final int zero_corner_chip = 2131296814;
}
