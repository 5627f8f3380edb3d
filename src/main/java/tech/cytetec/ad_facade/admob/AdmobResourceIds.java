/*
 * Holds fixed integer ids for string resources so code can call Context.getString with them. Each
 * constant must equal the id that the resource table of the built package assigns to that string.
 * If it does not, getString returns a different string or throws Resources.NotFoundException.
 */
package tech.cytetec.ad_facade.admob;

public final class AdmobResourceIds {
    /**
     * Only admob_unit_id_banner_test and admob_unit_id_interstitial_test are read in the code
     * shown here, by AdmobHelper.
     */
    public static final class Strings {
        public static final  int abc_action_bar_home_description=0x7f0f0000;
        public static final  int abc_action_bar_up_description=0x7f0f0001;
        public static final  int abc_action_menu_overflow_description=0x7f0f0002;
        public static final  int abc_action_mode_done=0x7f0f0003;
        public static final  int abc_activity_chooser_view_see_all=0x7f0f0004;
        public static final  int abc_activitychooserview_choose_application=0x7f0f0005;
        public static final  int abc_capital_off=0x7f0f0006;
        public static final  int abc_capital_on=0x7f0f0007;
        public static final  int abc_font_family_body_1_material=0x7f0f0008;
        public static final  int abc_font_family_body_2_material=0x7f0f0009;
        public static final  int abc_font_family_button_material=0x7f0f000a;
        public static final  int abc_font_family_caption_material=0x7f0f000b;
        public static final  int abc_font_family_display_1_material=0x7f0f000c;
        public static final  int abc_font_family_display_2_material=0x7f0f000d;
        public static final  int abc_font_family_display_3_material=0x7f0f000e;
        public static final  int abc_font_family_display_4_material=0x7f0f000f;
        public static final  int abc_font_family_headline_material=0x7f0f0010;
        public static final  int abc_font_family_menu_material=0x7f0f0011;
        public static final  int abc_font_family_subhead_material=0x7f0f0012;
        public static final  int abc_font_family_title_material=0x7f0f0013;
        public static final  int abc_menu_alt_shortcut_label=0x7f0f0014;
        public static final  int abc_menu_ctrl_shortcut_label=0x7f0f0015;
        public static final  int abc_menu_delete_shortcut_label=0x7f0f0016;
        public static final  int abc_menu_enter_shortcut_label=0x7f0f0017;
        public static final  int abc_menu_function_shortcut_label=0x7f0f0018;
        public static final  int abc_menu_meta_shortcut_label=0x7f0f0019;
        public static final  int abc_menu_shift_shortcut_label=0x7f0f001a;
        public static final  int abc_menu_space_shortcut_label=0x7f0f001b;
        public static final  int abc_menu_sym_shortcut_label=0x7f0f001c;
        public static final  int abc_prepend_shortcut_label=0x7f0f001d;
        public static final  int abc_search_hint=0x7f0f001e;
        public static final  int abc_searchview_description_clear=0x7f0f001f;
        public static final  int abc_searchview_description_query=0x7f0f0020;
        public static final  int abc_searchview_description_search=0x7f0f0021;
        public static final  int abc_searchview_description_submit=0x7f0f0022;
        public static final  int abc_searchview_description_voice=0x7f0f0023;
        public static final  int abc_shareactionprovider_share_with=0x7f0f0024;
        public static final  int abc_shareactionprovider_share_with_application=0x7f0f0025;
        public static final  int abc_toolbar_collapse_description=0x7f0f0026;
        public static final  int admob_app_id_test=0x7f0f0029;
        /**
         * Read by AdmobHelper.createBannerConfig as the banner unit id.
         */
        public static final  int admob_unit_id_banner_test=0x7f0f002a;
        /**
         * Read by AdmobHelper.createInterstitialConfig as the interstitial unit id.
         */
        public static final  int admob_unit_id_interstitial_test=0x7f0f002b;
        public static final  int admob_unit_id_native_test=0x7f0f002c;
        public static final  int app_name=0x7f0f002d;
        public static final  int common_google_play_services_enable_button=0x7f0f0033;
        public static final  int common_google_play_services_enable_text=0x7f0f0034;
        public static final  int common_google_play_services_enable_title=0x7f0f0035;
        public static final  int common_google_play_services_install_button=0x7f0f0036;
        public static final  int common_google_play_services_install_text=0x7f0f0037;
        public static final  int common_google_play_services_install_title=0x7f0f0038;
        public static final  int common_google_play_services_notification_channel_name=0x7f0f0039;
        public static final  int common_google_play_services_notification_ticker=0x7f0f003a;
        public static final  int common_google_play_services_unknown_issue=0x7f0f003b;
        public static final  int common_google_play_services_unsupported_text=0x7f0f003c;
        public static final  int common_google_play_services_update_button=0x7f0f003d;
        public static final  int common_google_play_services_update_text=0x7f0f003e;
        public static final  int common_google_play_services_update_title=0x7f0f003f;
        public static final  int common_google_play_services_updating_text=0x7f0f0040;
        public static final  int common_google_play_services_wear_update_text=0x7f0f0041;
        public static final  int common_open_on_phone=0x7f0f0042;
        public static final  int common_signin_button_text=0x7f0f0043;
        public static final  int common_signin_button_text_long=0x7f0f0044;
        public static final  int s1=0x7f0f0066;
        public static final  int s2=0x7f0f0067;
        public static final  int s3=0x7f0f0068;
        public static final  int s4=0x7f0f0069;
        public static final  int s5=0x7f0f006a;
        public static final  int s6=0x7f0f006b;
        public static final  int s7=0x7f0f006c;
        public static final  int search_menu_title=0x7f0f006e;
        public static final  int status_bar_notification_info_overflow=0x7f0f0074;
    }
}
