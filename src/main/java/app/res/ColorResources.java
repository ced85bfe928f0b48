/*
 * Declares named color identifiers as public static final ints so other code can refer to each one
 * by name. Most fields are compile-time constants, so the compiler copies their values into any
 * class that reads them, and changing a value here means recompiling those readers. The fields
 * greyish and white are blank finals set in the static block at the end, so they are read through
 * the field at run time. Across the whole class, values ascend in declaration order, including
 * those two.
 */
package app.res;

/**
 * Final, so no subclass can add or shadow entries, and the class keeps only static fields with no
 * instance state.
 */
public final class ColorResources {
    /**
     * In most pairs, a name ending in _dark is followed by the matching _light with a value one
     * higher, as 2131099649 and 2131099650 here.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 2131099649;
    public static final int abc_background_cache_hint_selector_material_light = 2131099650;
    public static final int abc_btn_colored_borderless_text_material = 2131099651;
    public static final int abc_btn_colored_text_material = 2131099652;
    public static final int abc_color_highlight_material = 2131099653;
    public static final int abc_hint_foreground_material_dark = 2131099654;
    public static final int abc_hint_foreground_material_light = 2131099655;
    public static final int abc_input_method_navigation_guard = 2131099656;
    public static final int abc_primary_text_disable_only_material_dark = 2131099657;
    public static final int abc_primary_text_disable_only_material_light = 2131099658;
    public static final int abc_primary_text_material_dark = 2131099659;
    public static final int abc_primary_text_material_light = 2131099660;
    public static final int abc_search_url_text = 2131099661;
    public static final int abc_search_url_text_normal = 2131099662;
    public static final int abc_search_url_text_pressed = 2131099663;
    public static final int abc_search_url_text_selected = 2131099664;
    public static final int abc_secondary_text_material_dark = 2131099665;
    public static final int abc_secondary_text_material_light = 2131099666;
    public static final int abc_tint_btn_checkable = 2131099667;
    public static final int abc_tint_default = 2131099668;
    public static final int abc_tint_edittext = 2131099669;
    public static final int abc_tint_seek_thumb = 2131099670;
    public static final int abc_tint_spinner = 2131099671;
    public static final int abc_tint_switch_track = 2131099672;
    public static final int accent_material_dark = 2131099673;
    public static final int accent_material_light = 2131099674;
    /**
     * The values are not contiguous: 2131099674 on the line above is followed by 2131099676 here,
     * so no entry can be computed from a neighbour by adding an offset.
     */
    public static final int background_floating_material_dark = 2131099676;
    public static final int background_floating_material_light = 2131099677;
    public static final int background_material_dark = 2131099678;
    public static final int background_material_light = 2131099679;
    public static final int bright_foreground_disabled_material_dark = 2131099682;
    public static final int bright_foreground_disabled_material_light = 2131099683;
    public static final int bright_foreground_inverse_material_dark = 2131099684;
    public static final int bright_foreground_inverse_material_light = 2131099685;
    public static final int bright_foreground_material_dark = 2131099686;
    public static final int bright_foreground_material_light = 2131099687;
    public static final int button_material_dark = 2131099689;
    public static final int button_material_light = 2131099690;
    /**
     * There is a larger jump here, from 2131099690 to 2131099759, and no name in this class maps
     * to the values in between.
     */
    public static final int dim_foreground_disabled_material_dark = 2131099759;
    public static final int dim_foreground_disabled_material_light = 2131099760;
    public static final int dim_foreground_material_dark = 2131099761;
    public static final int dim_foreground_material_light = 2131099762;
    public static final int foreground_material_dark = 2131099765;
    public static final int foreground_material_light = 2131099766;
    /**
     * A blank final whose value, 2131099768, comes from the static block, which must assign it
     * exactly once. Because it is not a constant expression, it cannot be a switch case label.
     */
    public static final int greyish;
    public static final int highlighted_text_material_dark = 2131099770;
    public static final int highlighted_text_material_light = 2131099771;
    public static final int material_blue_grey_800 = 2131099781;
    public static final int material_blue_grey_900 = 2131099782;
    public static final int material_blue_grey_950 = 2131099783;
    public static final int material_deep_teal_200 = 2131099784;
    public static final int material_deep_teal_500 = 2131099785;
    public static final int material_grey_100 = 2131099786;
    public static final int material_grey_300 = 2131099787;
    public static final int material_grey_50 = 2131099788;
    public static final int material_grey_600 = 2131099789;
    public static final int material_grey_800 = 2131099790;
    public static final int material_grey_850 = 2131099791;
    public static final int material_grey_900 = 2131099792;
    public static final int mine_shaft = 2131099816;
    public static final int notification_action_color_filter = 2131099868;
    public static final int notification_icon_bg_color = 2131099869;
    public static final int notification_material_background_media_default_color = 2131099870;
    public static final int primary_dark_material_dark = 2131099872;
    public static final int primary_dark_material_light = 2131099873;
    public static final int primary_material_dark = 2131099874;
    public static final int primary_material_light = 2131099875;
    public static final int primary_text_default_material_dark = 2131099876;
    public static final int primary_text_default_material_light = 2131099877;
    public static final int primary_text_disabled_material_dark = 2131099878;
    public static final int primary_text_disabled_material_light = 2131099879;
    public static final int ripple_material_dark = 2131099880;
    public static final int ripple_material_light = 2131099881;
    public static final int secondary_text_default_material_dark = 2131099882;
    public static final int secondary_text_default_material_light = 2131099883;
    public static final int secondary_text_disabled_material_dark = 2131099884;
    public static final int secondary_text_disabled_material_light = 2131099885;
    public static final int switch_thumb_disabled_material_dark = 2131099887;
    public static final int switch_thumb_disabled_material_light = 2131099888;
    public static final int switch_thumb_material_dark = 2131099889;
    public static final int switch_thumb_material_light = 2131099890;
    public static final int switch_thumb_normal_material_dark = 2131099891;
    public static final int switch_thumb_normal_material_light = 2131099892;
    /**
     * A blank final like greyish; the static block sets it to 2131099923, the highest value in
     * this class.
     */
    public static final int white;

    static {
        // Java runs this block during class initialization, so other classes see these values once
        // initialization finishes. Removing either assignment fails to compile, because both
        // fields are final.
        greyish = 2131099768;
        white = 2131099923;
    }
}
