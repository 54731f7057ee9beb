package com.ixbebex.ZHChat;

/**
 * Holds the int ids for named views and tags, one public static final field per name, with no
 * state and no behaviour. Every field is a compile-time constant, so javac copies the number
 * itself into each class that reads it. A class compiled against an older value keeps that old
 * number until it is recompiled, so changing a value here alone does not update existing readers.
 */
public final class R$id {
    /**
     * The values follow the alphabetical order of the names across the whole class, not the order
     * of the lines. withText is 2131365892, one more than white_list at 2131365891 at the end of
     * the later block. This head block therefore continues that sequence instead of starting a new
     * one.
     */
    public static final int withText = 2131365892;
    public static final int wlv_switch_status_anim = 2131365893;
    public static final int work_app_auth_account = 2131365894;
    public static final int work_app_auth_avatar = 2131365895;
    public static final int work_app_auth_des = 2131365896;
    public static final int work_app_auth_name = 2131365897;
    public static final int work_app_auth_org = 2131365898;
    public static final int work_app_auth_tip = 2131365899;
    public static final int work_app_icon = 2131365900;
    public static final int work_app_image = 2131365901;
    public static final int work_app_name = 2131365902;
    public static final int work_app_unread_tip = 2131365903;
    public static final int work_pop_ebond_auth_parent = 2131365904;
    public static final int work_pop_ebond_auth_tip_parent = 2131365905;
    public static final int work_pop_ebond_tip = 2131365906;
    public static final int work_stage_content_parent = 2131365907;
    public static final int wrap = 2131365908;
    public static final int wrap_content = 2131365909;
    public static final int wrap_reverse = 2131365910;
    public static final int writeOffApply = 2131365911;
    public static final int writeOffRegistration = 2131365912;
    public static final int xbond_column_parent = 2131365913;
    public static final int year = 2131365914;
    public static final int years_parent = 2131365915;
    public static final int ytx_avatar_iv = 2131365916;
    public static final int ytx_name_tv = 2131365917;
    public static final int ytx_negative_btn = 2131365918;
    public static final int ytx_positive_btn = 2131365919;
    /**
     * This block starts at the lowest value in the class, 2131365453, and runs without a break to
     * white_list at 2131365891. That is 439 names for 439 values. Together with the head block,
     * the class covers 2131365453 through 2131365919, 467 distinct ids with none reused.
     */
    public static final int tv_calculate_date_end_text = 2131365453;
    public static final int tv_calculate_date_text = 2131365454;
    public static final int tv_cancel = 2131365455;
    public static final int tv_cancel_tab = 2131365456;
    public static final int tv_cancel_trail = 2131365457;
    public static final int tv_card_balance = 2131365458;
    public static final int tv_card_number = 2131365459;
    public static final int tv_ccy = 2131365460;
    public static final int tv_center_text = 2131365461;
    public static final int tv_certificate_no = 2131365462;
    public static final int tv_certificate_photo_front = 2131365463;
    public static final int tv_certificate_photo_rear = 2131365464;
    public static final int tv_chat_group = 2131365465;
    public static final int tv_chinese_name = 2131365466;
    public static final int tv_choose_count = 2131365467;
    public static final int tv_claims = 2131365468;
    public static final int tv_clear_text = 2131365469;
    public static final int tv_clip_reset = 2131365470;
    public static final int tv_code = 2131365471;
    public static final int tv_coin = 2131365472;
    public static final int tv_coins = 2131365473;
    public static final int tv_commit_tab = 2131365474;
    public static final int tv_commit_trail = 2131365475;
    public static final int tv_confirm = 2131365476;
    public static final int tv_contact = 2131365477;
    public static final int tv_content = 2131365478;
    /**
     * tv_count and tv_count1 are separate ids, 2131365479 and 2131365480. The numeric suffix makes
     * a new name, not a variant of the same id. The same holds for tv_range and tv_range1, tv_key
     * and tv_key1, and tv_title and tv_title2.
     */
    public static final int tv_count = 2131365479;
    public static final int tv_count1 = 2131365480;
    public static final int tv_cpnty = 2131365481;
    public static final int tv_credict = 2131365482;
    public static final int tv_curve_group_name = 2131365483;
    public static final int tv_curve_rate_group_fixclose = 2131365484;
    public static final int tv_curve_rate_group_name = 2131365485;
    public static final int tv_curve_rate_market_group_name = 2131365486;
    public static final int tv_custom_name = 2131365487;
    public static final int tv_date = 2131365488;
    public static final int tv_datum_group_name = 2131365489;
    public static final int tv_day = 2131365490;
    public static final int tv_deal_number = 2131365491;
    public static final int tv_delete = 2131365492;
    public static final int tv_department = 2131365493;
    public static final int tv_des = 2131365494;
    public static final int tv_desc = 2131365495;
    public static final int tv_description = 2131365496;
    public static final int tv_detail_remind = 2131365497;
    public static final int tv_detail_trade = 2131365498;
    public static final int tv_done = 2131365499;
    public static final int tv_email = 2131365500;
    public static final int tv_email_bind_button = 2131365501;
    public static final int tv_empty_tv = 2131365502;
    public static final int tv_empty_view = 2131365503;
    /**
     * Names that differ only by a _1 suffix, such as tv_end_date_text and tv_end_date_text_1,
     * carry consecutive but different values. Code that uses one of them does not match a view
     * tagged with the other.
     */
    public static final int tv_end_date_text = 2131365504;
    public static final int tv_end_date_text_1 = 2131365505;
    public static final int tv_energy = 2131365506;
    public static final int tv_energy_count = 2131365507;
    public static final int tv_energy_desc = 2131365508;
    public static final int tv_error = 2131365509;
    public static final int tv_expand = 2131365510;
    public static final int tv_expand_btn = 2131365511;
    public static final int tv_expiry_date = 2131365512;
    public static final int tv_expiry_date_title = 2131365513;
    public static final int tv_file = 2131365514;
    public static final int tv_filter = 2131365515;
    public static final int tv_first_ll = 2131365516;
    public static final int tv_fixed = 2131365517;
    public static final int tv_fixed_deposit = 2131365518;
    public static final int tv_fold = 2131365519;
    public static final int tv_folder_name = 2131365520;
    public static final int tv_follow = 2131365521;
    public static final int tv_forex_market = 2131365522;
    public static final int tv_forex_star = 2131365523;
    public static final int tv_friend_group = 2131365524;
    public static final int tv_full_prc = 2131365525;
    public static final int tv_grand_total = 2131365526;
    public static final int tv_group_double_org_view = 2131365527;
    public static final int tv_group_id = 2131365528;
    public static final int tv_group_manager = 2131365529;
    public static final int tv_group_name = 2131365530;
    public static final int tv_group_operate = 2131365531;
    public static final int tv_group_sort = 2131365532;
    public static final int tv_group_tab = 2131365533;
    public static final int tv_group_title = 2131365534;
    public static final int tv_header = 2131365535;
    public static final int tv_hint = 2131365536;
    public static final int tv_history_tab = 2131365537;
    public static final int tv_holiday = 2131365538;
    public static final int tv_holiday_type = 2131365539;
    public static final int tv_home_ranking = 2131365540;
    public static final int tv_iPassport = 2131365541;
    /**
     * tv_iPassport_number and tv_ipassport_account differ in letter case as well as suffix. Java
     * field names are case-sensitive, so the mixed-case and lower-case forms are distinct
     * constants with distinct values.
     */
    public static final int tv_iPassport_number = 2131365542;
    public static final int tv_index = 2131365543;
    public static final int tv_index_day = 2131365544;
    public static final int tv_index_month = 2131365545;
    public static final int tv_index_week = 2131365546;
    public static final int tv_index_year = 2131365547;
    public static final int tv_indicator = 2131365548;
    public static final int tv_info = 2131365549;
    public static final int tv_input_bw_account_error = 2131365550;
    public static final int tv_input_card_number_error = 2131365551;
    public static final int tv_input_email_code_err = 2131365552;
    public static final int tv_input_email_err = 2131365553;
    public static final int tv_input_phone_code_err = 2131365554;
    public static final int tv_input_phone_number_err = 2131365555;
    public static final int tv_interval = 2131365556;
    public static final int tv_invTp = 2131365557;
    public static final int tv_investors = 2131365558;
    public static final int tv_ipassport_account = 2131365559;
    public static final int tv_ipassport_bind_button = 2131365560;
    public static final int tv_ipassport_old = 2131365561;
    public static final int tv_issuance_scale = 2131365562;
    public static final int tv_issue_date = 2131365563;
    public static final int tv_issue_date_value = 2131365564;
    public static final int tv_issuer = 2131365565;
    public static final int tv_issuer_date_text = 2131365566;
    public static final int tv_issuer_title = 2131365567;
    public static final int tv_item1_all = 2131365568;
    public static final int tv_item1_credit_debt = 2131365569;
    public static final int tv_item1_rates_debt = 2131365570;
    public static final int tv_kb = 2131365571;
    public static final int tv_key = 2131365572;
    public static final int tv_key1 = 2131365573;
    public static final int tv_key_reference = 2131365574;
    public static final int tv_last_updated_time = 2131365575;
    public static final int tv_latest = 2131365576;
    public static final int tv_latest_down = 2131365577;
    public static final int tv_latest_dp_ll = 2131365578;
    public static final int tv_latest_price = 2131365579;
    public static final int tv_latest_up = 2131365580;
    public static final int tv_latest_up_parent = 2131365581;
    public static final int tv_loading_desc = 2131365582;
    public static final int tv_lssuer = 2131365583;
    public static final int tv_management_tab = 2131365584;
    public static final int tv_management_trail = 2131365585;
    public static final int tv_mark_position = 2131365586;
    /**
     * tv_market_FR007 and tv_market_Shibor3M keep upper-case letters in their names. They still
     * sort among the lower-case tv_market_ names here, between tv_mark_position and tv_market_all.
     */
    public static final int tv_market_FR007 = 2131365587;
    public static final int tv_market_Shibor3M = 2131365588;
    public static final int tv_market_all = 2131365589;
    public static final int tv_mask = 2131365590;
    public static final int tv_max_expiry_date_text = 2131365591;
    public static final int tv_max_mum = 2131365592;
    public static final int tv_max_select_box_iv = 2131365593;
    public static final int tv_max_select_box_text = 2131365594;
    public static final int tv_mbrCd = 2131365595;
    public static final int tv_mdfd_drth = 2131365596;
    public static final int tv_me_item_content = 2131365597;
    public static final int tv_me_item_content_edit = 2131365598;
    public static final int tv_me_item_content_edit_ll = 2131365599;
    public static final int tv_me_item_tag = 2131365600;
    public static final int tv_message = 2131365601;
    public static final int tv_middle_price = 2131365602;
    public static final int tv_min_expiry_date_text = 2131365603;
    public static final int tv_min_mum = 2131365604;
    public static final int tv_min_select_box_iv = 2131365605;
    public static final int tv_min_select_box_text = 2131365606;
    public static final int tv_more = 2131365607;
    public static final int tv_move_front = 2131365608;
    public static final int tv_multi_chat_name = 2131365609;
    public static final int tv_name = 2131365610;
    public static final int tv_name_desc = 2131365611;
    public static final int tv_names = 2131365612;
    public static final int tv_net_prc_cny = 2131365613;
    public static final int tv_new_ipassport_err = 2131365614;
    public static final int tv_no_bidding = 2131365615;
    public static final int tv_no_care = 2131365616;
    public static final int tv_no_data = 2131365617;
    public static final int tv_no_permission = 2131365618;
    public static final int tv_notify = 2131365619;
    public static final int tv_notify_container = 2131365620;
    public static final int tv_notify_search = 2131365621;
    public static final int tv_ofr = 2131365622;
    public static final int tv_ofr_assess_number_title = 2131365623;
    public static final int tv_ofr_desc = 2131365624;
    public static final int tv_ofr_number_title = 2131365625;
    public static final int tv_ofr_source = 2131365626;
    public static final int tv_ofr_split = 2131365627;
    public static final int tv_ofr_volume = 2131365628;
    public static final int tv_order_name = 2131365629;
    public static final int tv_order_num_value = 2131365630;
    public static final int tv_org_name = 2131365631;
    public static final int tv_organization_name = 2131365632;
    public static final int tv_own_org = 2131365633;
    public static final int tv_password = 2131365634;
    public static final int tv_password_bind_button = 2131365635;
    public static final int tv_pay_date = 2131365636;
    public static final int tv_pay_date_value = 2131365637;
    public static final int tv_person_count = 2131365638;
    public static final int tv_phone = 2131365639;
    public static final int tv_phone_number = 2131365640;
    public static final int tv_phone_number_bind_button = 2131365641;
    public static final int tv_photo_count = 2131365642;
    public static final int tv_prd = 2131365643;
    public static final int tv_price = 2131365644;
    public static final int tv_prompt = 2131365645;
    public static final int tv_publish_time = 2131365646;
    public static final int tv_purchase_info = 2131365647;
    public static final int tv_push_hint = 2131365648;
    public static final int tv_push_hint_click = 2131365649;
    public static final int tv_range = 2131365650;
    public static final int tv_range1 = 2131365651;
    public static final int tv_ranking = 2131365652;
    public static final int tv_rate = 2131365653;
    public static final int tv_rate_cnvxty = 2131365654;
    public static final int tv_rate_drth = 2131365655;
    public static final int tv_red_rise = 2131365656;
    public static final int tv_reference = 2131365657;
    public static final int tv_remarks = 2131365658;
    public static final int tv_remind = 2131365659;
    public static final int tv_remind_title = 2131365660;
    public static final int tv_remind_type = 2131365661;
    public static final int tv_remind_volume = 2131365662;
    public static final int tv_request_desc = 2131365663;
    public static final int tv_reset = 2131365664;
    public static final int tv_result = 2131365665;
    public static final int tv_result_desc = 2131365666;
    public static final int tv_rmb_market = 2131365667;
    public static final int tv_rmb_star = 2131365668;
    public static final int tv_rule = 2131365669;
    /**
     * tv_sava at 2131365670 and tv_save at 2131365671 are two separate ids. Each refers only to
     * the element declared under its own name, so one cannot stand in for the other.
     */
    public static final int tv_sava = 2131365670;
    public static final int tv_save = 2131365671;
    public static final int tv_select_all = 2131365672;
    public static final int tv_select_forex = 2131365673;
    public static final int tv_select_rmb = 2131365674;
    public static final int tv_send_desc = 2131365675;
    public static final int tv_send_text = 2131365676;
    /**
     * tv_shibor3M is its own id, 2131365677, separate from tv_market_Shibor3M at 2131365588. The
     * two names share no value.
     */
    public static final int tv_shibor3M = 2131365677;
    public static final int tv_showtime = 2131365678;
    public static final int tv_sign_out = 2131365679;
    public static final int tv_source = 2131365680;
    public static final int tv_speed = 2131365681;
    public static final int tv_speed_text = 2131365682;
    public static final int tv_spinner_name = 2131365683;
    public static final int tv_spinner_value = 2131365684;
    public static final int tv_spr_cnvxty = 2131365685;
    public static final int tv_sprd_drth = 2131365686;
    public static final int tv_start_date_text = 2131365687;
    public static final int tv_start_date_text_1 = 2131365688;
    public static final int tv_state = 2131365689;
    public static final int tv_status_desc = 2131365690;
    public static final int tv_step2 = 2131365691;
    public static final int tv_strategy_code = 2131365692;
    public static final int tv_strategy_content = 2131365693;
    public static final int tv_sub_title = 2131365694;
    public static final int tv_suborder = 2131365695;
    public static final int tv_subscribe = 2131365696;
    public static final int tv_subscriber = 2131365697;
    public static final int tv_succeed = 2131365698;
    public static final int tv_sure = 2131365699;
    public static final int tv_swaps = 2131365700;
    public static final int tv_switch = 2131365701;
    public static final int tv_switch_status_anim_desc = 2131365702;
    public static final int tv_tab1 = 2131365703;
    public static final int tv_tab2 = 2131365704;
    public static final int tv_tab3 = 2131365705;
    public static final int tv_term = 2131365706;
    public static final int tv_thumb_count = 2131365707;
    public static final int tv_time = 2131365708;
    public static final int tv_tip = 2131365709;
    public static final int tv_tips = 2131365710;
    public static final int tv_title = 2131365711;
    /**
     * tv_title, tv_title2 and tv_title_text hold 2131365711, 2131365712 and 2131365713. They are
     * three ids, so they are not aliases of one another.
     */
    public static final int tv_title2 = 2131365712;
    public static final int tv_title_text = 2131365713;
    public static final int tv_to_open = 2131365714;
    public static final int tv_top = 2131365715;
    public static final int tv_top_text = 2131365716;
    public static final int tv_total = 2131365717;
    public static final int tv_total_num = 2131365718;
    /**
     * tv_total_value1 through tv_total_value3, and tv_value1 through tv_value3 below, each take
     * their own consecutive value. No group shares a single id, so each numbered element is
     * addressed separately.
     */
    public static final int tv_total_value1 = 2131365719;
    public static final int tv_total_value2 = 2131365720;
    public static final int tv_total_value3 = 2131365721;
    public static final int tv_tpOfExpns = 2131365722;
    public static final int tv_trade = 2131365723;
    public static final int tv_trade_obj = 2131365724;
    public static final int tv_trade_text = 2131365725;
    public static final int tv_txt_done = 2131365726;
    public static final int tv_type = 2131365727;
    public static final int tv_unbind_bw_account = 2131365728;
    public static final int tv_underwriter = 2131365729;
    public static final int tv_unit = 2131365730;
    public static final int tv_update_time = 2131365731;
    public static final int tv_update_view_ipassport_old_account = 2131365732;
    public static final int tv_update_view_old_email = 2131365733;
    public static final int tv_update_view_old_phone = 2131365734;
    public static final int tv_update_view_old_pwd_err = 2131365735;
    public static final int tv_uptorder = 2131365736;
    public static final int tv_user_detail_name = 2131365737;
    public static final int tv_user_detail_passport_id = 2131365738;
    public static final int tv_user_detail_private_deptname = 2131365739;
    public static final int tv_user_detail_sign = 2131365740;
    public static final int tv_user_name = 2131365741;
    public static final int tv_user_nickname = 2131365742;
    public static final int tv_user_tab = 2131365743;
    public static final int tv_valid_title = 2131365744;
    public static final int tv_value = 2131365745;
    public static final int tv_value1 = 2131365746;
    public static final int tv_value2 = 2131365747;
    public static final int tv_value3 = 2131365748;
    public static final int tv_value_cnvxty = 2131365749;
    public static final int tv_value_refrence = 2131365750;
    public static final int tv_volume = 2131365751;
    public static final int tv_walk_count = 2131365752;
    public static final int tv_warn_tips = 2131365753;
    public static final int tv_week = 2131365754;
    public static final int tv_welfare_descript = 2131365755;
    public static final int tv_wh_account = 2131365756;
    public static final int tv_wh_bind_button = 2131365757;
    public static final int tv_wh_desc = 2131365758;
    public static final int tv_wh_unread = 2131365759;
    public static final int tv_year = 2131365760;
    public static final int tv_years = 2131365761;
    public static final int tv_years_text = 2131365762;
    public static final int tv_years_title = 2131365763;
    public static final int tv_yesterday_num = 2131365764;
    public static final int two_factor_cancel_iv = 2131365765;
    public static final int tx_key = 2131365766;
    public static final int tx_value = 2131365767;
    public static final int txt_comm = 2131365768;
    public static final int txt_discover = 2131365769;
    public static final int txt_filtrate = 2131365770;
    public static final int txt_home = 2131365771;
    public static final int txt_me = 2131365772;
    public static final int txt_qutation = 2131365773;
    public static final int txt_workstage = 2131365774;
    public static final int unbind_auth = 2131365775;
    public static final int unchecked = 2131365776;
    public static final int underwriter = 2131365777;
    public static final int underwriter_text = 2131365778;
    public static final int underwriter_tv = 2131365779;
    public static final int uniform = 2131365780;
    public static final int unlabeled = 2131365781;
    public static final int unread_bottom_tv = 2131365782;
    public static final int unread_ll_bottom = 2131365783;
    public static final int unread_ll_top = 2131365784;
    public static final int unread_top_tv = 2131365785;
    public static final int unread_view = 2131365786;
    public static final int up = 2131365787;
    public static final int update = 2131365788;
    public static final int update_contact_btn = 2131365789;
    public static final int update_date_tv = 2131365790;
    public static final int urgentApply = 2131365791;
    public static final int useLogo = 2131365792;
    public static final int use_help_info = 2131365793;
    public static final int use_help_title = 2131365794;
    public static final int use_help_title_expand_icon = 2131365795;
    public static final int use_help_title_icon = 2131365796;
    public static final int use_help_title_parent = 2131365797;
    public static final int userInfoHeaderView = 2131365798;
    public static final int user_agreement_agree_box = 2131365799;
    public static final int user_agreement_auth_tv = 2131365800;
    public static final int user_agreement_privacy_tv = 2131365801;
    public static final int user_agreement_user_tv = 2131365802;
    public static final int user_dept = 2131365803;
    public static final int user_detail_black_list_item = 2131365804;
    public static final int user_detail_black_list_switch = 2131365805;
    public static final int user_detail_notification_item = 2131365806;
    public static final int user_detail_notification_switch = 2131365807;
    public static final int user_detail_top_item = 2131365808;
    public static final int user_detail_top_switch = 2131365809;
    public static final int user_icon = 2131365810;
    public static final int user_identity_content1 = 2131365811;
    public static final int user_identity_content2 = 2131365812;
    public static final int user_identity_tip = 2131365813;
    public static final int user_manage = 2131365814;
    public static final int user_medal_photographer = 2131365815;
    public static final int user_medal_rmb_2023_org = 2131365816;
    public static final int user_medal_rmb_2023_person = 2131365817;
    public static final int user_org_name = 2131365818;
    public static final int user_role = 2131365819;
    public static final int user_tv = 2131365820;
    public static final int user_type_item = 2131365821;
    public static final int username = 2131365822;
    /**
     * The v_ prefixed line ids, such as v_email_line and v_phone_line, each hold a distinct value
     * from 2131365823 to 2131365835. Views that look alike still need their own id.
     */
    public static final int v_bb_line = 2131365823;
    public static final int v_email_line = 2131365824;
    public static final int v_ipassport_line = 2131365825;
    public static final int v_latest_left_gap = 2131365826;
    public static final int v_latest_left_weight = 2131365827;
    public static final int v_line = 2131365828;
    public static final int v_mark = 2131365829;
    public static final int v_online = 2131365830;
    public static final int v_password_line = 2131365831;
    public static final int v_phone_line = 2131365832;
    public static final int v_phone_number_line = 2131365833;
    public static final int v_transparent_bg = 2131365834;
    public static final int v_wh_line = 2131365835;
    public static final int valid_parent = 2131365836;
    public static final int variationPrepaidAmount = 2131365837;
    public static final int verify_account_tip = 2131365838;
    public static final int verify_code = 2131365839;
    public static final int verify_code_cancel = 2131365840;
    public static final int verify_code_confirm = 2131365841;
    public static final int verify_code_edit = 2131365842;
    public static final int verify_code_entrance = 2131365843;
    public static final int verify_code_parent = 2131365844;
    public static final int verify_code_send_tip = 2131365845;
    public static final int verify_code_send_warn = 2131365846;
    public static final int verify_code_timing = 2131365847;
    public static final int verify_code_tip = 2131365848;
    public static final int verify_email_code_timing = 2131365849;
    public static final int verify_ewm = 2131365850;
    public static final int verify_id_card_tip = 2131365851;
    public static final int verify_msg_item = 2131365852;
    public static final int verify_parent = 2131365853;
    public static final int video_thumb = 2131365854;
    public static final int viewPager = 2131365855;
    /**
     * view_bg through view_worn run from 2131365856 to 2131365871 in name order. A new view_ name
     * would land inside this range and shift every id after it.
     */
    public static final int view_bg = 2131365856;
    public static final int view_bottom = 2131365857;
    public static final int view_detail = 2131365858;
    public static final int view_details_tv = 2131365859;
    public static final int view_forex_tab_line = 2131365860;
    public static final int view_line = 2131365861;
    public static final int view_offset_helper = 2131365862;
    /**
     * view_pager, viewpage, viewpager and viewpagerQuote are four ids: 2131365863, 2131365872,
     * 2131365873 and 2131365874. Their similar names do not make them interchangeable, and each
     * matches only the element declared with that exact name.
     */
    public static final int view_pager = 2131365863;
    public static final int view_remind_strigula = 2131365864;
    public static final int view_rmb_tab_line = 2131365865;
    public static final int view_split_line = 2131365866;
    public static final int view_status_bar_place = 2131365867;
    /**
     * The three view_tree_ ids, 2131365868 to 2131365870, are consecutive plain int constants like
     * every other field here. Nothing in this class ties them to each other beyond their shared
     * numbering.
     */
    public static final int view_tree_lifecycle_owner = 2131365868;
    public static final int view_tree_saved_state_registry_owner = 2131365869;
    public static final int view_tree_view_model_store_owner = 2131365870;
    public static final int view_worn = 2131365871;
    public static final int viewpage = 2131365872;
    public static final int viewpager = 2131365873;
    public static final int viewpagerQuote = 2131365874;
    public static final int visible = 2131365875;
    public static final int visible_removing_fragment_view_tag = 2131365876;
    public static final int visible_to_the_whole_market = 2131365877;
    public static final int vol_rule_tip = 2131365878;
    public static final int vol_view = 2131365879;
    /**
     * vp_fragment and vp_pager are separate from the view_pager and viewpager ids above, at
     * 2131365880 and 2131365881. Renaming any of them to match another would need a new value to
     * keep all ids unique.
     */
    public static final int vp_fragment = 2131365880;
    public static final int vp_pager = 2131365881;
    public static final int vs_op = 2131365882;
    public static final int vs_op_sub = 2131365883;
    public static final int vw_rl_content = 2131365884;
    public static final int vw_tv_save = 2131365885;
    public static final int vw_wv = 2131365886;
    /**
     * web_parent_layout_id and webview sit next to each other at 2131365887 and 2131365888. The
     * fields hold only the numbers and keep no link between the two names.
     */
    public static final int web_parent_layout_id = 2131365887;
    public static final int webview = 2131365888;
    public static final int week_item = 2131365889;
    public static final int week_tv = 2131365890;
    public static final int white_list = 2131365891;

    /**
     * The private constructor stops anyone from creating an instance, so the class is used only
     * through its static constants.
     */
    private R$id() {}
}
