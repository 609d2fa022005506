/*
 * Holds 313 named integer constants and nothing else. The values span 2131230727 to 2131231043 and
 * rise with the spelling of the names. The one exception is aboutus, which is declared first
 * although its value falls between the abc_ and amclogo_ groups. The span holds 317 numbers, and
 * four of them belong to no field here, so a field's value can never be worked out by adding a
 * fixed offset to a neighbour's. No value here equals any value in AppResourceIds, whose range
 * starts far higher. Like those fields, these are compile-time constants that are copied into
 * every reader, so readers must be recompiled after a change.
 */
package synotor.myproject;

public final class DrawableResIds {
  /**
   * Declared ahead of the abc_ group, yet valued 2131230813: one above abc_vector_test
   * (2131230812) and one below amclogo_101 (2131230814). Here declaration order and value order
   * differ, so anything that orders these fields should go by their values, not by where they
   * appear in the source.
   */
  public static final int aboutus = 2131230813;

  /**
   * The abc_ group runs without a gap from 2131230727 here to 2131230812 at abc_vector_test,
   * eighty-six fields in spelling order. For example, abc_btn_check_material is 2131230730, three
   * above this field.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 2131230727;

  public static final int abc_action_bar_item_background_material = 2131230728;

  public static final int abc_btn_borderless_material = 2131230729;

  public static final int abc_btn_check_material = 2131230730;

  public static final int abc_btn_check_material_anim = 2131230731;

  /**
   * The suffixes 000 and 015 are only part of the names. This field and the next differ by one
   * (2131230732 and 2131230733), not by fifteen, and the same holds for the radio, switch and
   * scrubber pairs below.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 2131230732;

  public static final int abc_btn_check_to_on_mtrl_015 = 2131230733;

  public static final int abc_btn_colored_material = 2131230734;

  public static final int abc_btn_default_mtrl_shape = 2131230735;

  public static final int abc_btn_radio_material = 2131230736;

  public static final int abc_btn_radio_material_anim = 2131230737;

  public static final int abc_btn_radio_to_on_mtrl_000 = 2131230738;

  public static final int abc_btn_radio_to_on_mtrl_015 = 2131230739;

  public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230740;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230741;

  public static final int abc_cab_background_internal_bg = 2131230742;

  public static final int abc_cab_background_top_material = 2131230743;

  public static final int abc_cab_background_top_mtrl_alpha = 2131230744;

  public static final int abc_control_background_material = 2131230745;

  public static final int abc_dialog_material_background = 2131230746;

  public static final int abc_edit_text_material = 2131230747;

  public static final int abc_ic_ab_back_material = 2131230748;

  public static final int abc_ic_arrow_drop_right_black_24dp = 2131230749;

  public static final int abc_ic_clear_material = 2131230750;

  public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230751;

  public static final int abc_ic_go_search_api_material = 2131230752;

  public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230753;

  public static final int abc_ic_menu_cut_mtrl_alpha = 2131230754;

  public static final int abc_ic_menu_overflow_material = 2131230755;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230756;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230757;

  public static final int abc_ic_menu_share_mtrl_alpha = 2131230758;

  public static final int abc_ic_search_api_material = 2131230759;

  public static final int abc_ic_star_black_16dp = 2131230760;

  public static final int abc_ic_star_black_36dp = 2131230761;

  public static final int abc_ic_star_black_48dp = 2131230762;

  public static final int abc_ic_star_half_black_16dp = 2131230763;

  public static final int abc_ic_star_half_black_36dp = 2131230764;

  public static final int abc_ic_star_half_black_48dp = 2131230765;

  public static final int abc_ic_voice_search_api_material = 2131230766;

  public static final int abc_item_background_holo_dark = 2131230767;

  public static final int abc_item_background_holo_light = 2131230768;

  public static final int abc_list_divider_material = 2131230769;

  public static final int abc_list_divider_mtrl_alpha = 2131230770;

  public static final int abc_list_focused_holo = 2131230771;

  public static final int abc_list_longpressed_holo = 2131230772;

  public static final int abc_list_pressed_holo_dark = 2131230773;

  public static final int abc_list_pressed_holo_light = 2131230774;

  public static final int abc_list_selector_background_transition_holo_dark = 2131230775;

  public static final int abc_list_selector_background_transition_holo_light = 2131230776;

  public static final int abc_list_selector_disabled_holo_dark = 2131230777;

  public static final int abc_list_selector_disabled_holo_light = 2131230778;

  public static final int abc_list_selector_holo_dark = 2131230779;

  public static final int abc_list_selector_holo_light = 2131230780;

  public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230781;

  public static final int abc_popup_background_mtrl_mult = 2131230782;

  public static final int abc_ratingbar_indicator_material = 2131230783;

  public static final int abc_ratingbar_material = 2131230784;

  public static final int abc_ratingbar_small_material = 2131230785;

  public static final int abc_scrubber_control_off_mtrl_alpha = 2131230786;

  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230787;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230788;

  public static final int abc_scrubber_primary_mtrl_alpha = 2131230789;

  public static final int abc_scrubber_track_mtrl_alpha = 2131230790;

  public static final int abc_seekbar_thumb_material = 2131230791;

  public static final int abc_seekbar_tick_mark_material = 2131230792;

  public static final int abc_seekbar_track_material = 2131230793;

  public static final int abc_spinner_mtrl_am_alpha = 2131230794;

  public static final int abc_spinner_textfield_background_material = 2131230795;

  public static final int abc_switch_thumb_material = 2131230796;

  public static final int abc_switch_track_mtrl_alpha = 2131230797;

  public static final int abc_tab_indicator_material = 2131230798;

  public static final int abc_tab_indicator_mtrl_alpha = 2131230799;

  public static final int abc_text_cursor_material = 2131230800;

  public static final int abc_text_select_handle_left_mtrl_dark = 2131230801;

  public static final int abc_text_select_handle_left_mtrl_light = 2131230802;

  public static final int abc_text_select_handle_middle_mtrl_dark = 2131230803;

  public static final int abc_text_select_handle_middle_mtrl_light = 2131230804;

  public static final int abc_text_select_handle_right_mtrl_dark = 2131230805;

  public static final int abc_text_select_handle_right_mtrl_light = 2131230806;

  public static final int abc_textfield_activated_mtrl_alpha = 2131230807;

  public static final int abc_textfield_default_mtrl_alpha = 2131230808;

  public static final int abc_textfield_search_activated_mtrl_alpha = 2131230809;

  public static final int abc_textfield_search_default_mtrl_alpha = 2131230810;

  public static final int abc_textfield_search_material = 2131230811;

  public static final int abc_vector_test = 2131230812;

  /**
   * The twenty amclogo_ fields with numeric suffixes take the consecutive values 2131230814 to
   * 2131230833, even though the suffixes jump about between 101 and 135. For instance, amclogo_107
   * is 2131230819, only five above amclogo_101, so no field's value can be worked out from its
   * suffix.
   */
  public static final int amclogo_101 = 2131230814;

  public static final int amclogo_102 = 2131230815;

  public static final int amclogo_103 = 2131230816;

  public static final int amclogo_104 = 2131230817;

  public static final int amclogo_105 = 2131230818;

  public static final int amclogo_107 = 2131230819;

  public static final int amclogo_108 = 2131230820;

  public static final int amclogo_113 = 2131230821;

  public static final int amclogo_116 = 2131230822;

  public static final int amclogo_117 = 2131230823;

  public static final int amclogo_118 = 2131230824;

  public static final int amclogo_120 = 2131230825;

  public static final int amclogo_122 = 2131230826;

  public static final int amclogo_123 = 2131230827;

  public static final int amclogo_125 = 2131230828;

  public static final int amclogo_127 = 2131230829;

  public static final int amclogo_128 = 2131230830;

  public static final int amclogo_129 = 2131230831;

  public static final int amclogo_130 = 2131230832;

  public static final int amclogo_135 = 2131230833;

  /**
   * The nineteen letter-suffixed amclogo_ fields continue from 2131230834 to 2131230852 in
   * spelling order. They all come after the numeric ones because digits sort before lowercase
   * letters.
   */
  public static final int amclogo_b = 2131230834;

  public static final int amclogo_blank = 2131230835;

  public static final int amclogo_d = 2131230836;

  public static final int amclogo_f = 2131230837;

  public static final int amclogo_fti = 2131230838;

  public static final int amclogo_g = 2131230839;

  public static final int amclogo_h = 2131230840;

  public static final int amclogo_if = 2131230841;

  public static final int amclogo_k = 2131230842;

  public static final int amclogo_l = 2131230843;

  public static final int amclogo_m = 2131230844;

  public static final int amclogo_mm = 2131230845;

  public static final int amclogo_o = 2131230846;

  public static final int amclogo_p = 2131230847;

  public static final int amclogo_pp = 2131230848;

  public static final int amclogo_rmf = 2131230849;

  public static final int amclogo_sh = 2131230850;

  public static final int amclogo_t = 2131230851;

  public static final int amclogo_uk = 2131230852;

  public static final int avd_hide_password = 2131230853;

  public static final int avd_show_password = 2131230854;

  /**
   * The back_ fields run from 2131230855 to 2131230881 in spelling order. back_sre_login_1 and
   * back_sre_login_2 sit directly after back_sre, at 2131230878 and 2131230879, because a longer
   * name with the same start sorts after the shorter one.
   */
  public static final int back_asian_market_securities = 2131230855;

  public static final int back_assure_securities = 2131230856;

  public static final int back_bbhac = 2131230857;

  public static final int back_dhanvridhi = 2131230858;

  public static final int back_horizonfinancialadvisors = 2131230859;

  public static final int back_iinvest = 2131230860;

  public static final int back_investment_tree = 2131230861;

  public static final int back_juri = 2131230862;

  public static final int back_market_hub = 2131230863;

  public static final int back_money_guru = 2131230864;

  public static final int back_moneydoctor = 2131230865;

  public static final int back_moneyyatra = 2131230866;

  public static final int back_msipl = 2131230867;

  public static final int back_nr_bagree = 2131230868;

  public static final int back_param = 2131230869;

  public static final int back_pentacle_advisor_private_limited = 2131230870;

  public static final int back_prssb = 2131230871;

  public static final int back_rajendra_investments = 2131230872;

  public static final int back_rcshah = 2131230873;

  public static final int back_sahaj_finserve = 2131230874;

  public static final int back_santushti = 2131230875;

  public static final int back_shah_wealth_creators = 2131230876;

  public static final int back_sre = 2131230877;

  public static final int back_sre_login_1 = 2131230878;

  public static final int back_sre_login_2 = 2131230879;

  public static final int back_stemwealth = 2131230880;

  public static final int back_wealth_one_financials = 2131230881;

  /**
   * backs (2131230882) and backshadow (2131230883) come after every back_ field because the
   * underscore sorts before lowercase letters.
   */
  public static final int backs = 2131230882;

  public static final int backshadow = 2131230883;

  public static final int bbhac_logo = 2131230884;

  /**
   * bg_blue1 (2131230886) comes before bg_blue_home (2131230887) because a digit sorts before an
   * underscore. bg_bluenew (2131230889) comes after bg_blue_middel because an underscore sorts
   * before a lowercase letter.
   */
  public static final int bg_blue = 2131230885;

  public static final int bg_blue1 = 2131230886;

  public static final int bg_blue_home = 2131230887;

  public static final int bg_blue_middel = 2131230888;

  public static final int bg_bluenew = 2131230889;

  public static final int bg_blues = 2131230890;

  public static final int bg_orange = 2131230891;

  public static final int bg_pattern = 2131230892;

  public static final int bg_rectangle = 2131230893;

  public static final int bluebutton = 2131230894;

  public static final int btn_checkbox_checked_mtrl = 2131230895;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230896;

  public static final int btn_checkbox_unchecked_mtrl = 2131230897;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230898;

  public static final int btn_radio_off_mtrl = 2131230899;

  public static final int btn_radio_off_to_on_mtrl_animation = 2131230900;

  public static final int btn_radio_on_mtrl = 2131230901;

  public static final int btn_radio_on_to_off_mtrl_animation = 2131230902;

  public static final int button = 2131230903;

  public static final int buttonyellow = 2131230904;

  public static final int call = 2131230905;

  public static final int camera = 2131230906;

  public static final int design_bottom_navigation_item_background = 2131230907;

  public static final int design_fab_background = 2131230908;

  public static final int design_ic_visibility = 2131230909;

  public static final int design_ic_visibility_off = 2131230910;

  public static final int design_password_eye = 2131230911;

  public static final int design_snackbar_background = 2131230912;

  public static final int dialog = 2131230913;

  public static final int edittextboxwithbottomradious = 2131230914;

  public static final int edittextboxwithoutradious = 2131230915;

  public static final int edittextboxwithradious = 2131230916;

  public static final int edittextboxwithtopradious = 2131230917;

  public static final int email = 2131230918;

  public static final int exit_back = 2131230919;

  public static final int facebook = 2131230920;

  public static final int gmap_img = 2131230921;

  public static final int ic_aboutus = 2131230922;

  public static final int ic_back = 2131230923;

  public static final int ic_calculator = 2131230924;

  public static final int ic_knowledge_area = 2131230925;

  /**
   * This field is 2131230926, but the next field, ic_locate_us, is 2131230928. No field here holds
   * 2131230927; it is the first of the four skipped numbers in this class.
   */
  public static final int ic_launcher_background = 2131230926;

  public static final int ic_locate_us = 2131230928;

  public static final int ic_market_view = 2131230929;

  public static final int ic_mfa = 2131230930;

  public static final int ic_mtrl_chip_checked_black = 2131230931;

  public static final int ic_mtrl_chip_checked_circle = 2131230932;

  public static final int ic_mtrl_chip_close_circle = 2131230933;

  public static final int ic_portfolio_login = 2131230934;

  public static final int ic_recommended_funds = 2131230935;

  public static final int icon_arrow_down = 2131230936;

  public static final int internet = 2131230937;

  public static final int invest_plus = 2131230938;

  public static final int ipcon = 2131230939;

  public static final int knob_base = 2131230940;

  public static final int linkdin = 2131230941;

  public static final int list = 2131230942;

  public static final int locate_address = 2131230943;

  public static final int locate_call = 2131230944;

  public static final int locate_email = 2131230945;

  public static final int locate_website = 2131230946;

  public static final int login_bg = 2131230947;

  public static final int marker2 = 2131230948;

  public static final int markethub_bg = 2131230949;

  /**
   * The digit-named master_image_ fields interleave with their fxbox variants, so master_image_N
   * is not the base value plus N. master_image_0 is 2131230950, master_image_1 is 2131230951,
   * master_image_1fxbox is 2131230952, and master_image_3 lands at 2131230955, five above
   * master_image_0.
   */
  public static final int master_image_0 = 2131230950;

  public static final int master_image_1 = 2131230951;

  public static final int master_image_1fxbox = 2131230952;

  public static final int master_image_2 = 2131230953;

  public static final int master_image_2fxbox = 2131230954;

  public static final int master_image_3 = 2131230955;

  public static final int master_image_3fxbox = 2131230956;

  public static final int master_image_4 = 2131230957;

  public static final int master_image_4fxbox = 2131230958;

  public static final int master_image_5 = 2131230959;

  public static final int master_image_5fxbox = 2131230960;

  public static final int master_image_6 = 2131230961;

  public static final int master_image_6fxbox = 2131230962;

  public static final int master_image_7 = 2131230963;

  public static final int master_image_7fxbox = 2131230964;

  public static final int master_image_8 = 2131230965;

  public static final int master_image_8fxbox = 2131230966;

  public static final int master_image_9 = 2131230967;

  public static final int master_image_9fxbox = 2131230968;

  /**
   * In the b series, b10 (2131230971) sits between b1 (2131230970) and b2 (2131230972), because
   * names are compared character by character and b10 sorts before b2. Adding the suffix to the
   * value of b0 goes wrong from b2 upward: 2131230969 plus 2 gives the value of b10.
   */
  public static final int master_image_b0 = 2131230969;

  public static final int master_image_b1 = 2131230970;

  public static final int master_image_b10 = 2131230971;

  public static final int master_image_b2 = 2131230972;

  public static final int master_image_b3 = 2131230973;

  public static final int master_image_b4 = 2131230974;

  public static final int master_image_b5 = 2131230975;

  public static final int master_image_b6 = 2131230976;

  public static final int master_image_b7 = 2131230977;

  public static final int master_image_b8 = 2131230978;

  public static final int master_image_b9 = 2131230979;

  public static final int master_image_blank = 2131230980;

  /**
   * bronze (2131230981), gold (2131230985) and silver (2131230996) are separated by other names in
   * spelling order, so they do not form a block of adjacent values.
   */
  public static final int master_image_bronze = 2131230981;

  public static final int master_image_des = 2131230982;

  public static final int master_image_down = 2131230983;

  public static final int master_image_equalarrow = 2131230984;

  public static final int master_image_gold = 2131230985;

  public static final int master_image_morningstarlogo = 2131230986;

  public static final int master_image_neutral = 2131230987;

  /**
   * The eight riskometer fields, 2131230988 to 2131230995, are ordered by spelling, not by the
   * level their names state. high (2131230991) sits between below_average and low, so comparing
   * two of these values says nothing about which level is greater.
   */
  public static final int master_image_riskometer_above_average = 2131230988;

  public static final int master_image_riskometer_average = 2131230989;

  public static final int master_image_riskometer_below_average = 2131230990;

  public static final int master_image_riskometer_high = 2131230991;

  public static final int master_image_riskometer_low = 2131230992;

  public static final int master_image_riskometer_moderate = 2131230993;

  public static final int master_image_riskometer_moderately_high = 2131230994;

  public static final int master_image_riskometer_moderately_low = 2131230995;

  public static final int master_image_silver = 2131230996;

  /**
   * under_review (2131230997) comes before up (2131230998) because their names first differ at the
   * third letter, and n sorts before p.
   */
  public static final int master_image_under_review = 2131230997;

  public static final int master_image_up = 2131230998;

  public static final int menu_shadow = 2131230999;

  public static final int message = 2131231000;

  public static final int mfas = 2131231001;

  public static final int mh_logo = 2131231002;

  public static final int moneyguru_button = 2131231003;

  public static final int moneyguru_primarybutton = 2131231004;

  public static final int moneyguru_primarydarkbutton = 2131231005;

  public static final int mtrl_snackbar_background = 2131231006;

  public static final int mtrl_tabs_default_indicator = 2131231007;

  public static final int navigation_empty_icon = 2131231008;

  public static final int new_know = 2131231009;

  public static final int newbg = 2131231010;

  public static final int newbg1 = 2131231011;

  public static final int notification_action_background = 2131231012;

  public static final int notification_bg = 2131231013;

  public static final int notification_bg_low = 2131231014;

  public static final int notification_bg_low_normal = 2131231015;

  public static final int notification_bg_low_pressed = 2131231016;

  public static final int notification_bg_normal = 2131231017;

  public static final int notification_bg_normal_pressed = 2131231018;

  public static final int notification_icon_background = 2131231019;

  public static final int notification_template_icon_bg = 2131231020;

  public static final int notification_template_icon_low_bg = 2131231021;

  public static final int notification_tile_bg = 2131231022;

  /**
   * notify (2131231023) follows every notification_ field, since the names first differ at the
   * sixth letter, where i sorts before y. notify_panel_notification_icon_bg comes next because it
   * starts with the whole of notify.
   */
  public static final int notify = 2131231023;

  public static final int notify_panel_notification_icon_bg = 2131231024;

  public static final int open_close = 2131231025;

  public static final int photogallery = 2131231026;

  public static final int pramesh = 2131231027;

  public static final int pravinratilalshareandstockbrokersltd = 2131231028;

  /**
   * This field is 2131231031, while the field before it is 2131231028, so no field here holds
   * 2131231029 or 2131231030. 2131231036, between splash_bg and tooltip_frame_dark, is the fourth
   * number that no field holds.
   */
  public static final int prssb_back = 2131231031;

  public static final int rajendra_logo = 2131231032;

  public static final int reload = 2131231033;

  public static final int share = 2131231034;

  public static final int splash_bg = 2131231035;

  public static final int tooltip_frame_dark = 2131231037;

  public static final int tooltip_frame_light = 2131231038;

  public static final int twitter = 2131231039;

  public static final int vcareinvestments = 2131231040;

  public static final int wealth_one_financials = 2131231041;

  public static final int wealth_one_financials_logo = 2131231042;

  /**
   * The highest value in the class is 2131231043, which is 316 above the lowest, 2131230727. That
   * span covers 317 numbers: 313 fields plus the four skipped values noted above.
   */
  public static final int white = 2131231043;
}
