/*
 * Declares named identifiers as public static final ints, in one flat list that other code reads
 * by name. Most entries are compile-time constants that the compiler inlines into the classes
 * using them, so any change here needs those classes recompiled to take effect. The fields button
 * and buttonImage are blank finals assigned in the static block, so their values are read from the
 * field at run time. Values ascend in declaration order, including those two, but the numbering
 * has gaps.
 */
package app.res;

/**
 * Final and holding only static fields, so the class carries no per-instance state.
 */
public final class IdResources {
    /**
     * The lowest value in the class; each later entry is larger than the one before it.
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
    /**
     * This entry skips 2131296326 after the 2131296325 of action_mode_close_button, so
     * neighbouring entries cannot be derived from one another by offset.
     */
    public static final int action_text = 2131296327;
    public static final int actions = 2131296328;
    public static final int activity_chooser_view_content = 2131296329;
    public static final int add = 2131296330;
    public static final int alertTitle = 2131296333;
    public static final int always = 2131296335;
    public static final int beginning = 2131296350;
    public static final int bottom = 2131296360;
    /**
     * Set to 2131296364 in the static block rather than here, so it is not a constant variable. A
     * switch can use buttonPanel as a case label but not button or buttonImage.
     */
    public static final int button;
    /**
     * Set to 2131296365: one above button and one below buttonPanel at 2131296366, which keeps the
     * run ascending with no gap.
     */
    public static final int buttonImage;
    public static final int buttonPanel = 2131296366;
    public static final int cancel_action = 2131296367;
    public static final int checkbox = 2131296385;
    public static final int chronometer = 2131296396;
    public static final int collapseActionView = 2131296403;
    public static final int contentPanel = 2131296407;
    public static final int custom = 2131296414;
    public static final int customPanel = 2131296415;
    public static final int decor_content_parent = 2131296418;
    public static final int default_activity_button = 2131296419;
    public static final int disableHome = 2131296429;
    public static final int edit_query = 2131296440;
    public static final int end = 2131296448;
    public static final int end_padder = 2131296449;
    public static final int expand_activities_button = 2131296454;
    public static final int expanded_menu = 2131296457;
    public static final int fill = 2131296467;
    public static final int fillWithAnimation = 2131296468;
    public static final int fixed = 2131296473;
    public static final int home = 2131296498;
    public static final int homeAsUp = 2131296499;
    public static final int icon = 2131296500;
    public static final int icon_group = 2131296502;
    public static final int ifRoom = 2131296503;
    public static final int image = 2131296504;
    public static final int info = 2131296519;
    public static final int item_touch_helper_previous_elevation = 2131296525;
    /**
     * line1 and line3 have adjacent values, 2131296537 and 2131296538, even though their names
     * skip a digit, so the digit in a name says nothing about the value.
     */
    public static final int line1 = 2131296537;
    public static final int line3 = 2131296538;
    public static final int listMode = 2131296540;
    public static final int list_item = 2131296541;
    public static final int media_actions = 2131296554;
    public static final int middle = 2131296562;
    public static final int multiply = 2131296590;
    public static final int never = 2131296595;
    public static final int none = 2131296598;
    public static final int normal = 2131296599;
    public static final int notification_background = 2131296601;
    public static final int notification_main_column = 2131296602;
    public static final int notification_main_column_container = 2131296603;
    public static final int parentPanel = 2131296612;
    public static final int progress_circular = 2131296628;
    public static final int progress_horizontal = 2131296629;
    public static final int radio = 2131296633;
    public static final int right_icon = 2131296641;
    public static final int right_side = 2131296642;
    public static final int screen = 2131296651;
    public static final int scrollIndicatorDown = 2131296653;
    public static final int scrollIndicatorUp = 2131296654;
    public static final int scrollView = 2131296655;
    public static final int search_badge = 2131296658;
    public static final int search_bar = 2131296659;
    public static final int search_button = 2131296660;
    public static final int search_close_btn = 2131296661;
    public static final int search_edit_frame = 2131296662;
    public static final int search_go_btn = 2131296663;
    public static final int search_mag_icon = 2131296665;
    public static final int search_plate = 2131296666;
    public static final int search_src_text = 2131296667;
    public static final int search_voice_btn = 2131296668;
    public static final int select_dialog_listview = 2131296671;
    public static final int shortcut = 2131296677;
    public static final int showCustom = 2131296678;
    public static final int showHome = 2131296679;
    public static final int showTitle = 2131296680;
    public static final int spacer = 2131296691;
    public static final int split_action_bar = 2131296693;
    public static final int src_atop = 2131296696;
    public static final int src_in = 2131296697;
    public static final int src_over = 2131296698;
    public static final int status_bar_latest_event_content = 2131296705;
    public static final int submenuarrow = 2131296707;
    public static final int submit_area = 2131296709;
    public static final int tabMode = 2131296713;
    /**
     * text and text2 are adjacent, at 2131296732 and 2131296733.
     */
    public static final int text = 2131296732;
    public static final int text2 = 2131296733;
    public static final int textSpacerNoButtons = 2131296737;
    public static final int textSpacerNoTitle = 2131296738;
    public static final int time = 2131296754;
    public static final int title = 2131296756;
    public static final int titleDividerNoCustom = 2131296757;
    public static final int title_template = 2131296759;
    public static final int top = 2131296772;
    public static final int topPanel = 2131296773;
    public static final int up = 2131296791;
    public static final int useLogo = 2131296792;
    public static final int withText = 2131296804;
    /**
     * The last and highest entry; a new entry with a larger value would go after it to keep the
     * order ascending.
     */
    public static final int wrap_content = 2131296807;

    static {
        // Class initialization runs these two assignments before any outside code can read either
        // field. Both fields are final, so each must be assigned here exactly once or the class
        // will not compile.
        button = 2131296364;
        buttonImage = 2131296365;
    }
}
