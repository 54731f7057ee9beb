package com.ixbebex.ZHChat;

/**
 * Each constant is the int id of a view name declared in the app's resources, used with calls such
 * as findViewById. The values follow the 0xPPTTEEEE layout of Android resource ids: 0x7f in the
 * top byte marks the app's own package, the next byte is the resource type (0x0a for every entry
 * here), and the low 16 bits are the entry index. Entries are numbered consecutively in sorted
 * name order with no gaps, so adding or removing one id name sorting before a given field shifts
 * that field and every later value. Because each field is a static final int set to a constant,
 * javac copies the number into every class that reads it. Code compiled against an older numbering
 * keeps the old value until it is recompiled. Changing a number by hand here does not change the
 * id the resource table gives the view, so a lookup with the edited value finds a different view
 * or none.
 */
public final class R$id {
    /**
     * Worked example: 0x7f0a0399 splits into package 0x7f, type 0x0a and entry 0x0399 = 921. The
     * next field is entry 922, and so on down the list.
     */
    public static final int cv_coupon_source_item = 0x7f0a0399;
    public static final int cv_credential_num = 0x7f0a039a;
    public static final int cv_credential_type = 0x7f0a039b;
    public static final int cv_crntBtchEndDt = 0x7f0a039c;
    public static final int cv_crntBtchStrtDt = 0x7f0a039d;
    public static final int cv_currency = 0x7f0a039e;
    public static final int cv_date_item = 0x7f0a039f;
    public static final int cv_department = 0x7f0a03a0;
    public static final int cv_dp = 0x7f0a03a1;
    public static final int cv_dprtmnt = 0x7f0a03a2;
    public static final int cv_email = 0x7f0a03a3;
    public static final int cv_emlAdrs = 0x7f0a03a4;
    public static final int cv_end_date = 0x7f0a03a5;
    public static final int cv_fixTel = 0x7f0a03a6;
    public static final int cv_floating_interest_bond_type = 0x7f0a03a7;
    public static final int cv_head_view_group = 0x7f0a03a8;
    public static final int cv_header = 0x7f0a03a9;
    public static final int cv_highest = 0x7f0a03aa;
    public static final int cv_instnCnFullNm = 0x7f0a03ab;
    public static final int cv_invcTp = 0x7f0a03ac;
    public static final int cv_isInvoice = 0x7f0a03ad;
    public static final int cv_item = 0x7f0a03ae;
    /**
     * The sort is by character code, not by numeric suffix. cv_item10 (0x03b0) through cv_item15
     * (0x03b5) come right after cv_item1 (0x03af), and cv_item2 only gets 0x03b6. Do not assume
     * cv_itemN equals cv_item1 plus N minus 1; for cv_item2 that would give 0x03b0, which is
     * cv_item10.
     */
    public static final int cv_item1 = 0x7f0a03af;
    public static final int cv_item10 = 0x7f0a03b0;
    public static final int cv_item11 = 0x7f0a03b1;
    public static final int cv_item12 = 0x7f0a03b2;
    public static final int cv_item13 = 0x7f0a03b3;
    public static final int cv_item14 = 0x7f0a03b4;
    public static final int cv_item15 = 0x7f0a03b5;
    /**
     * With the ordering above, cv_item2 is 0x03b6, seven slots after cv_item1, not one.
     */
    public static final int cv_item2 = 0x7f0a03b6;
    public static final int cv_item3 = 0x7f0a03b7;
    public static final int cv_item4 = 0x7f0a03b8;
    public static final int cv_item5 = 0x7f0a03b9;
    public static final int cv_item6 = 0x7f0a03ba;
    public static final int cv_item7 = 0x7f0a03bb;
    public static final int cv_item8 = 0x7f0a03bc;
    public static final int cv_item9 = 0x7f0a03bd;
    public static final int cv_item_listed_location = 0x7f0a03be;
    public static final int cv_level_item = 0x7f0a03bf;
    public static final int cv_list = 0x7f0a03c0;
    public static final int cv_lowest = 0x7f0a03c1;
    public static final int cv_market_detail_head = 0x7f0a03c2;
    public static final int cv_mbrCd = 0x7f0a03c3;
    public static final int cv_memberType = 0x7f0a03c4;
    public static final int cv_name = 0x7f0a03c5;
    public static final int cv_open_today = 0x7f0a03c6;
    public static final int cv_order_source_item = 0x7f0a03c7;
    public static final int cv_org = 0x7f0a03c8;
    public static final int cv_orgAdrs = 0x7f0a03c9;
    public static final int cv_orgTel = 0x7f0a03ca;
    public static final int cv_orgZip = 0x7f0a03cb;
    public static final int cv_parent = 0x7f0a03cc;
    public static final int cv_phone = 0x7f0a03cd;
    public static final int cv_product_item = 0x7f0a03ce;
    public static final int cv_rate_item = 0x7f0a03cf;
    public static final int cv_rating = 0x7f0a03d0;
    public static final int cv_recipientsNm = 0x7f0a03d1;
    public static final int cv_release_time = 0x7f0a03d2;
    public static final int cv_sendCity = 0x7f0a03d3;
    public static final int cv_send_method_item = 0x7f0a03d4;
    public static final int cv_sender_director = 0x7f0a03d5;
    public static final int cv_settlement_speed = 0x7f0a03d6;
    public static final int cv_srplsAmnt = 0x7f0a03d7;
    public static final int cv_star_date = 0x7f0a03d8;
    public static final int cv_status_item = 0x7f0a03d9;
    public static final int cv_subject_debt = 0x7f0a03da;
    public static final int cv_tab_view = 0x7f0a03db;
    public static final int cv_taxNm = 0x7f0a03dc;
    public static final int cv_taxNo = 0x7f0a03dd;
    public static final int cv_taxRgstrAcnt = 0x7f0a03de;
    public static final int cv_taxRgstrAdrs = 0x7f0a03df;
    public static final int cv_taxRgstrBnk = 0x7f0a03e0;
    public static final int cv_taxRgstrTel = 0x7f0a03e1;
    public static final int cv_tel = 0x7f0a03e2;
    public static final int cv_term = 0x7f0a03e3;
    public static final int cv_term_item = 0x7f0a03e4;
    public static final int cv_tpOfExpns = 0x7f0a03e5;
    public static final int cv_userType = 0x7f0a03e6;
    public static final int cv_valuation = 0x7f0a03e7;
    public static final int cv_verity_item = 0x7f0a03e8;
    public static final int cv_vol = 0x7f0a03e9;
    public static final int cv_volatility_type = 0x7f0a03ea;
    public static final int cyy = 0x7f0a03eb;
    public static final int data = 0x7f0a03ec;
    public static final int data_rl = 0x7f0a03ed;
    /**
     * Uppercase letters sort before '_' (0x52 'R' < 0x5f '_'). That is why dateRecycle (0x03ee)
     * comes before date_layout (0x03ef), although a case-insensitive sort would place it after.
     */
    public static final int dateRecycle = 0x7f0a03ee;
    public static final int date_layout = 0x7f0a03ef;
    public static final int date_parent = 0x7f0a03f0;
    public static final int date_selector_1 = 0x7f0a03f1;
    public static final int date_tv = 0x7f0a03f2;
    public static final int datepicker = 0x7f0a03f3;
    public static final int datum_curve_cur_swap_avg = 0x7f0a03f4;
    public static final int datum_curve_cur_swap_buy = 0x7f0a03f5;
    public static final int datum_curve_cur_swap_scrollview = 0x7f0a03f6;
    public static final int datum_curve_cur_swap_sell = 0x7f0a03f7;
    public static final int datum_curve_cur_swap_tenor = 0x7f0a03f8;
    public static final int datum_curve_foreign_implication_ir_cny_rate = 0x7f0a03f9;
    public static final int datum_curve_foreign_implication_ir_implication_rate = 0x7f0a03fa;
    public static final int datum_curve_foreign_implication_ir_scrollview = 0x7f0a03fb;
    public static final int datum_curve_foreign_implication_ir_spot_rate = 0x7f0a03fc;
    public static final int datum_curve_foreign_implication_ir_swap_dot = 0x7f0a03fd;
    public static final int datum_curve_foreign_implication_ir_tenor = 0x7f0a03fe;
    public static final int datum_curve_realtime_income_head_scrollview = 0x7f0a03ff;
    public static final int datum_nodata = 0x7f0a0400;
    /**
     * Worked example: 0x7f0a0401 has entry 0x0401 = 1025, so day is the 105th entry counted from
     * cv_coupon_source_item at 921.
     */
    public static final int day = 0x7f0a0401;
    public static final int day_tv = 0x7f0a0402;
    public static final int deal_btn = 0x7f0a0403;
    public static final int declare_time = 0x7f0a0404;
    public static final int declared_multiply = 0x7f0a0405;
    public static final int declared_multiply_ll = 0x7f0a0406;
    public static final int declared_num = 0x7f0a0407;
    public static final int declared_total_amount = 0x7f0a0408;
    public static final int declared_total_amount_title = 0x7f0a0409;
    public static final int decor_content_parent = 0x7f0a040a;
    public static final int defaultStrategy = 0x7f0a040b;
    public static final int default_activity_button = 0x7f0a040c;
    public static final int default_address_item = 0x7f0a040d;
    public static final int default_column_parent = 0x7f0a040e;
    public static final int delete = 0x7f0a040f;
    public static final int delete_all_history_tv = 0x7f0a0410;
    public static final int delete_bottom_line = 0x7f0a0411;
    public static final int delete_group_member_delete_icon = 0x7f0a0412;
    public static final int delete_group_member_fragment = 0x7f0a0413;
    public static final int delete_group_member_recyclerview = 0x7f0a0414;
    public static final int delete_group_member_rl = 0x7f0a0415;
    public static final int delete_group_member_search_edt = 0x7f0a0416;
    public static final int delete_group_member_search_img = 0x7f0a0417;
    public static final int delete_icon = 0x7f0a0418;
    public static final int delete_image = 0x7f0a0419;
    public static final int delete_ly = 0x7f0a041a;
    public static final int delete_text = 0x7f0a041b;
    public static final int deposit_tv = 0x7f0a041c;
    public static final int depth_over_view_viewpager = 0x7f0a041d;
    public static final int derivate_head_top_view = 0x7f0a041e;
    public static final int derivative_filter_header = 0x7f0a041f;
    public static final int design_bottom_sheet = 0x7f0a0420;
    public static final int design_menu_item_action_area = 0x7f0a0421;
    public static final int design_menu_item_action_area_stub = 0x7f0a0422;
    public static final int design_menu_item_text = 0x7f0a0423;
    public static final int design_navigation_view = 0x7f0a0424;
    public static final int detail_bond_bp = 0x7f0a0425;
    public static final int detail_bond_code = 0x7f0a0426;
    public static final int detail_bond_deal_count = 0x7f0a0427;
    public static final int detail_bond_price = 0x7f0a0428;
    public static final int detail_bond_term = 0x7f0a0429;
    public static final int detail_bond_title = 0x7f0a042a;
    public static final int detail_content_web = 0x7f0a042b;
    public static final int detail_down = 0x7f0a042c;
    public static final int detail_file_icon = 0x7f0a042d;
    public static final int detail_file_name = 0x7f0a042e;
    public static final int detail_file_parent = 0x7f0a042f;
    public static final int detail_header_parent = 0x7f0a0430;
    public static final int detail_parent = 0x7f0a0431;
    public static final int detail_tag = 0x7f0a0432;
    public static final int detail_tag_parent = 0x7f0a0433;
    public static final int detail_title = 0x7f0a0434;
    public static final int dialog_button = 0x7f0a0435;
    public static final int dialog_cdn_img = 0x7f0a0436;
    public static final int dialog_et = 0x7f0a0437;
    public static final int dialog_fx_schedule = 0x7f0a0438;
    public static final int dialog_parent = 0x7f0a0439;
    public static final int dialog_rmb_schedule = 0x7f0a043a;
    public static final int dialog_source = 0x7f0a043b;
    public static final int dialog_sub_et = 0x7f0a043c;
    public static final int dialog_transmit_card_cancle = 0x7f0a043d;
    public static final int dialog_transmit_card_sure = 0x7f0a043e;
    public static final int dialog_transmit_info = 0x7f0a043f;
    public static final int dialog_vs = 0x7f0a0440;
    public static final int dialog_weak_password_btn = 0x7f0a0441;
    public static final int dialog_weak_password_content = 0x7f0a0442;
    public static final int dialog_weak_password_delete = 0x7f0a0443;
    public static final int dialog_weak_password_hint = 0x7f0a0444;
    public static final int dimensions = 0x7f0a0445;
    public static final int dir_tv = 0x7f0a0446;
    public static final int direct = 0x7f0a0447;
    public static final int direction = 0x7f0a0448;
    public static final int disableHome = 0x7f0a0449;
    public static final int discount = 0x7f0a044a;
    public static final int divider = 0x7f0a044b;
    public static final int divider_line = 0x7f0a044c;
    public static final int done_cancel_bar = 0x7f0a044d;
    public static final int dot = 0x7f0a044e;
    public static final int dot1 = 0x7f0a044f;
    public static final int dot2 = 0x7f0a0450;
    public static final int dot_img = 0x7f0a0451;
    public static final int dotsLine = 0x7f0a0452;
    public static final int double_factor_verify_arrow = 0x7f0a0453;
    public static final int double_factor_verify_parent = 0x7f0a0454;
    public static final int download = 0x7f0a0455;
    public static final int downloadBtn = 0x7f0a0456;
    public static final int downloadRemindTips = 0x7f0a0457;
    public static final int dp_size = 0x7f0a0458;
    public static final int drag_content = 0x7f0a0459;
    public static final int drop_down_img = 0x7f0a045a;
    public static final int dualMechanismHeader = 0x7f0a045b;
    public static final int due_banks_item = 0x7f0a045c;
    public static final int due_banks_org = 0x7f0a045d;
    public static final int due_banks_prd = 0x7f0a045e;
    public static final int due_banks_prd_tv = 0x7f0a045f;
    public static final int due_banks_split = 0x7f0a0460;
    public static final int due_banks_table = 0x7f0a0461;
    public static final int due_banks_table_title = 0x7f0a0462;
    public static final int due_banks_title = 0x7f0a0463;
    public static final int due_banks_title_tag = 0x7f0a0464;
    public static final int due_banks_top = 0x7f0a0465;
    public static final int due_benefit_layout = 0x7f0a0466;
    public static final int edit = 0x7f0a0467;
    public static final int edit_bind_account = 0x7f0a0468;
    public static final int edit_bind_account_parent = 0x7f0a0469;
    public static final int edit_code_parent = 0x7f0a046a;
    public static final int edit_group_avatar = 0x7f0a046b;
    public static final int edit_group_clear = 0x7f0a046c;
    public static final int edit_group_complete = 0x7f0a046d;
    public static final int edit_group_name = 0x7f0a046e;
    public static final int edit_group_org_info = 0x7f0a046f;
    public static final int edit_group_text = 0x7f0a0470;
    public static final int edit_group_tip = 0x7f0a0471;
    public static final int edit_group_title = 0x7f0a0472;
    public static final int edit_id_card = 0x7f0a0473;
    public static final int edit_id_card_parent = 0x7f0a0474;
    public static final int edit_introduce = 0x7f0a0475;
    public static final int edit_invoice = 0x7f0a0476;
    public static final int edit_layout = 0x7f0a0477;
    public static final int edit_parent = 0x7f0a0478;
    public static final int edit_query = 0x7f0a0479;
    public static final int edit_text = 0x7f0a047a;
    public static final int edit_text1 = 0x7f0a047b;
    public static final int edit_text2 = 0x7f0a047c;
    public static final int edit_text3 = 0x7f0a047d;
    public static final int edit_verify_code = 0x7f0a047e;
    public static final int else_contact_chat = 0x7f0a047f;
    public static final int email = 0x7f0a0480;
    public static final int email_ck = 0x7f0a0481;
    public static final int email_title = 0x7f0a0482;
    public static final int email_tv = 0x7f0a0483;
    public static final int email_tv_hint = 0x7f0a0484;
    public static final int emotion = 0x7f0a0485;
    /**
     * emotionLayout and emotion_bottom_parent are separate ids, and 'L' sorts before '_'. The
     * camel-case and underscore forms of a name never refer to the same view.
     */
    public static final int emotionLayout = 0x7f0a0486;
    public static final int emotion_bottom_parent = 0x7f0a0487;
    public static final int emotion_button = 0x7f0a0488;
    public static final int emotion_confirm_del = 0x7f0a0489;
    public static final int emotion_del = 0x7f0a048a;
    public static final int emotion_iv = 0x7f0a048b;
    public static final int emotion_move_first = 0x7f0a048c;
    public static final int emotion_move_parent = 0x7f0a048d;
    public static final int emotion_scheduler_view = 0x7f0a048e;
    /**
     * emptyTv, emptyView, empty_tv and empty_view are four distinct ids (0x048f, 0x0490, 0x0498,
     * 0x0499). A lookup must use the exact name the layout declares, or it returns a different
     * view or null.
     */
    public static final int emptyTv = 0x7f0a048f;
    public static final int emptyView = 0x7f0a0490;
    public static final int empty_conversation_tv = 0x7f0a0491;
    public static final int empty_ctl = 0x7f0a0492;
    public static final int empty_feedback = 0x7f0a0493;
    public static final int empty_img = 0x7f0a0494;
    public static final int empty_layout = 0x7f0a0495;
    public static final int empty_mass_group = 0x7f0a0496;
    public static final int empty_title = 0x7f0a0497;
    public static final int empty_tv = 0x7f0a0498;
    /**
     * One id name may be declared in several layouts, and all of them share this single value.
     * findViewById searches only the hierarchy it is called on, so which view comes back depends
     * on the layout that hierarchy was inflated from, and the result is null when that layout
     * lacks the name.
     */
    public static final int empty_view = 0x7f0a0499;
    public static final int empty_view_all = 0x7f0a049a;
    public static final int end = 0x7f0a049b;
    public static final int end_date_layout = 0x7f0a049c;
    public static final int end_padder = 0x7f0a049d;
    public static final int end_time = 0x7f0a049e;
    public static final int energy_parnet = 0x7f0a049f;
    public static final int energy_value = 0x7f0a04a0;
    public static final int english = 0x7f0a04a1;
    public static final int ensure = 0x7f0a04a2;
    public static final int enterAlways = 0x7f0a04a3;
    public static final int enterAlwaysCollapsed = 0x7f0a04a4;
    public static final int entrust_account = 0x7f0a04a5;
    public static final int error_img = 0x7f0a04a6;
    public static final int error_info = 0x7f0a04a7;
    public static final int error_line_content = 0x7f0a04a8;
    public static final int error_title = 0x7f0a04a9;
    /**
     * Digits sort before uppercase, and uppercase sorts before '_'. This gives et1 (0x04aa), et2,
     * etMask, etSearchContent and then et_agency (0x04ae).
     */
    public static final int et1 = 0x7f0a04aa;
    public static final int et2 = 0x7f0a04ab;
    public static final int etMask = 0x7f0a04ac;
    public static final int etSearchContent = 0x7f0a04ad;
    public static final int et_agency = 0x7f0a04ae;
    public static final int et_bb = 0x7f0a04af;
    public static final int et_bid_assess_max_number = 0x7f0a04b0;
    public static final int et_bid_assess_min_number = 0x7f0a04b1;
    public static final int et_bid_max_number = 0x7f0a04b2;
    public static final int et_bid_min_number = 0x7f0a04b3;
    public static final int et_bind_view_confirm_pwd = 0x7f0a04b4;
    public static final int et_bind_view_pwd = 0x7f0a04b5;
    public static final int et_chinese_full_name = 0x7f0a04b6;
    public static final int et_custodian = 0x7f0a04b7;
    public static final int et_email = 0x7f0a04b8;
    public static final int et_group_name = 0x7f0a04b9;
    public static final int et_input_bw_account = 0x7f0a04ba;
    public static final int et_input_bw_pwd = 0x7f0a04bb;
    public static final int et_input_bw_pwd_error = 0x7f0a04bc;
    public static final int et_input_card_end_number = 0x7f0a04bd;
    public static final int et_input_card_number = 0x7f0a04be;
    public static final int et_input_email = 0x7f0a04bf;
    public static final int et_input_email_code = 0x7f0a04c0;
    public static final int et_input_phone_code = 0x7f0a04c1;
    public static final int et_input_phone_number = 0x7f0a04c2;
    public static final int et_ipassport = 0x7f0a04c3;
    public static final int et_item2_max = 0x7f0a04c4;
    public static final int et_item2_min = 0x7f0a04c5;
    public static final int et_lssuer = 0x7f0a04c6;
    public static final int et_mark = 0x7f0a04c7;
    public static final int et_multi_select = 0x7f0a04c8;
    public static final int et_new_ipasspor = 0x7f0a04c9;
    public static final int et_no_pay_sum = 0x7f0a04ca;
    public static final int et_ofr_assess_max_number = 0x7f0a04cb;
    public static final int et_ofr_assess_min_number = 0x7f0a04cc;
    public static final int et_ofr_max_number = 0x7f0a04cd;
    public static final int et_ofr_min_number = 0x7f0a04ce;
    public static final int et_password = 0x7f0a04cf;
    public static final int et_phone_number = 0x7f0a04d0;
    public static final int et_profit_difference = 0x7f0a04d1;
    public static final int et_remark = 0x7f0a04d2;
    public static final int et_scale = 0x7f0a04d3;
    public static final int et_search_label = 0x7f0a04d4;
    public static final int et_serach_user = 0x7f0a04d5;
    public static final int et_text = 0x7f0a04d6;
    public static final int et_update_view_old_pwd = 0x7f0a04d7;
    public static final int et_value = 0x7f0a04d8;
    public static final int et_wh = 0x7f0a04d9;
    public static final int ewmImg = 0x7f0a04da;
    public static final int ewmImgbg = 0x7f0a04db;
    public static final int exitUntilCollapsed = 0x7f0a04dc;
    /**
     * expandLayout (0x04dd) and expand_layout (0x04e2) are different ids. Mixing the two spellings
     * looks up a different view.
     */
    public static final int expandLayout = 0x7f0a04dd;
    public static final int expand_activities_button = 0x7f0a04de;
    public static final int expand_container = 0x7f0a04df;
    public static final int expand_content = 0x7f0a04e0;
    public static final int expand_icon = 0x7f0a04e1;
    public static final int expand_layout = 0x7f0a04e2;
    /**
     * expand_layout1 immediately follows expand_layout because a name sorts right after its own
     * prefix.
     */
    public static final int expand_layout1 = 0x7f0a04e3;
    public static final int expand_text = 0x7f0a04e4;
    public static final int expanded_menu = 0x7f0a04e5;
    public static final int expiry_date_parent = 0x7f0a04e6;
    public static final int f_search_list = 0x7f0a04e7;
    public static final int f_source_classify = 0x7f0a04e8;
    public static final int fab_crop = 0x7f0a04e9;
    public static final int fab_label = 0x7f0a04ea;
    public static final int fab_ok = 0x7f0a04eb;
    public static final int fake_status_bar_view = 0x7f0a04ec;
    public static final int fclLine = 0x7f0a04ed;
    public static final int feedbackRecycleView = 0x7f0a04ee;
    public static final int feedback_chat_recyclerView = 0x7f0a04ef;
    public static final int feedback_contact = 0x7f0a04f0;
    public static final int feedback_frame = 0x7f0a04f1;
    public static final int feedback_info = 0x7f0a04f2;
    public static final int feedback_num = 0x7f0a04f3;
    public static final int feedback_parent = 0x7f0a04f4;
    public static final int feedback_radio_group = 0x7f0a04f5;
    public static final int feedback_search = 0x7f0a04f6;
    public static final int feedback_smart = 0x7f0a04f7;
    public static final int feedback_submit = 0x7f0a04f8;
    public static final int feedback_theme = 0x7f0a04f9;
    public static final int feedback_type_icon = 0x7f0a04fa;
    public static final int feedback_unread_tip = 0x7f0a04fb;
    public static final int file = 0x7f0a04fc;
    /**
     * fileIcon / file_icon (0x04fd / 0x0500) and fileName / file_name (0x04fe / 0x0501) are
     * separate pairs of ids, with the camel-case forms first because 'I' and 'N' sort before '_'.
     */
    public static final int fileIcon = 0x7f0a04fd;
    public static final int fileName = 0x7f0a04fe;
    public static final int file_back_view = 0x7f0a04ff;
    public static final int file_icon = 0x7f0a0500;
    public static final int file_name = 0x7f0a0501;
    public static final int file_parent = 0x7f0a0502;
    public static final int file_rl = 0x7f0a0503;
    public static final int file_search_edt = 0x7f0a0504;
    public static final int file_search_img = 0x7f0a0505;
    public static final int file_search_rcy = 0x7f0a0506;
    public static final int file_seatch_hint_view = 0x7f0a0507;
    public static final int file_seatch_view = 0x7f0a0508;
    public static final int file_send_btn = 0x7f0a0509;
    public static final int file_size = 0x7f0a050a;
    public static final int file_total = 0x7f0a050b;
    public static final int fill = 0x7f0a050c;
    public static final int fill_horizontal = 0x7f0a050d;
    public static final int fill_vertical = 0x7f0a050e;
    public static final int filled = 0x7f0a050f;
    public static final int filter1 = 0x7f0a0510;
    public static final int filter2 = 0x7f0a0511;
    public static final int filter3 = 0x7f0a0512;
    public static final int filter4 = 0x7f0a0513;
    public static final int filter5 = 0x7f0a0514;
    public static final int filterRecycleView = 0x7f0a0515;
    public static final int filter_attention_tv = 0x7f0a0516;
    public static final int filter_bond_type_tv = 0x7f0a0517;
    public static final int filter_header = 0x7f0a0518;
    public static final int filter_parent = 0x7f0a0519;
    public static final int filter_prd_tv = 0x7f0a051a;
    public static final int filter_rate_tv = 0x7f0a051b;
    public static final int filter_subject_tv = 0x7f0a051c;
    public static final int filter_type = 0x7f0a051d;
    public static final int filter_variety_tv = 0x7f0a051e;
    public static final int find_impwd_container_layout = 0x7f0a051f;
    public static final int find_impwd_type_iphone_line = 0x7f0a0520;
    public static final int find_impwd_type_iphone_view = 0x7f0a0521;
    public static final int find_impwd_type_mail_line = 0x7f0a0522;
    public static final int find_impwd_type_mail_view = 0x7f0a0523;
    public static final int finishPop = 0x7f0a0524;
    public static final int first_row = 0x7f0a0525;
    /**
     * first_row_column1 to first_row_column4 are consecutive (0x0526 to 0x0529) only because no
     * other name sorts between them. A new name such as first_row_column10 would take the slot
     * after column1 and push column2 onward up by one.
     */
    public static final int first_row_column1 = 0x7f0a0526;
    public static final int first_row_column2 = 0x7f0a0527;
    public static final int first_row_column3 = 0x7f0a0528;
    public static final int first_row_column4 = 0x7f0a0529;
    public static final int fix_iphone_ck = 0x7f0a052a;
    public static final int fix_iphone_tv = 0x7f0a052b;
    public static final int fix_iphone_tv_hint = 0x7f0a052c;
    public static final int fixed = 0x7f0a052d;
    public static final int fl_header = 0x7f0a052e;
    public static final int fl_scan = 0x7f0a052f;
    public static final int fl_title = 0x7f0a0530;
    public static final int fl_title_layout = 0x7f0a0531;
    public static final int flex_end = 0x7f0a0532;
    public static final int flex_start = 0x7f0a0533;
    public static final int flow_layout = 0x7f0a0534;
    public static final int follow_ly = 0x7f0a0535;
    public static final int footer = 0x7f0a0536;
    public static final int footerPage = 0x7f0a0537;
    public static final int footerView = 0x7f0a0538;
    public static final int footer_layout = 0x7f0a0539;
    public static final int foreignOptParent = 0x7f0a053a;
    public static final int forever = 0x7f0a053b;
    public static final int fr_layout = 0x7f0a053c;
    /**
     * The fragment_ entries run in one sorted block. Any id name added with a prefix that sorts
     * inside it renumbers every later entry, including all the fragment_depth_ tabs below.
     */
    public static final int fragment_add_group_member_charview = 0x7f0a053d;
    public static final int fragment_add_group_member_rv = 0x7f0a053e;
    public static final int fragment_apply_submit = 0x7f0a053f;
    public static final int fragment_container = 0x7f0a0540;
    public static final int fragment_container_view_tag = 0x7f0a0541;
    public static final int fragment_css_irs_rv = 0x7f0a0542;
    public static final int fragment_delete_group_member_charview = 0x7f0a0543;
    public static final int fragment_delete_search_rv = 0x7f0a0544;
    public static final int fragment_delete_search_user_nodata = 0x7f0a0545;
    public static final int fragment_delete_search_user_nodata_tv = 0x7f0a0546;
    public static final int fragment_depth_broker_img = 0x7f0a0547;
    public static final int fragment_depth_ccs = 0x7f0a0548;
    public static final int fragment_depth_css_tv = 0x7f0a0549;
    public static final int fragment_depth_irs = 0x7f0a054a;
    public static final int fragment_depth_irs_tv = 0x7f0a054b;
    public static final int fragment_depth_market = 0x7f0a054c;
    public static final int fragment_depth_market_container = 0x7f0a054d;
    public static final int fragment_depth_market_frameLayout = 0x7f0a054e;
    public static final int fragment_depth_market_no_permission = 0x7f0a054f;
    public static final int fragment_depth_market_nodata = 0x7f0a0550;
    public static final int fragment_depth_market_nodata_tv = 0x7f0a0551;
    public static final int fragment_depth_market_recyclerview = 0x7f0a0552;
    public static final int fragment_depth_market_viewpager = 0x7f0a0553;
    public static final int fragment_depth_parent = 0x7f0a0554;
    /**
     * The tab ids are not evenly spaced across kinds. Each fragment_depth_tabN is followed by its
     * fragment_depth_tabN_tv, so tab1 is 0x0555, tab1_tv 0x0556, and tab2 0x0557. A loop that
     * computes ids by adding a fixed step works here only with a step of 2, starting from tab1.
     */
    public static final int fragment_depth_tab1 = 0x7f0a0555;
    public static final int fragment_depth_tab1_tv = 0x7f0a0556;
    public static final int fragment_depth_tab2 = 0x7f0a0557;
    public static final int fragment_depth_tab2_tv = 0x7f0a0558;
    public static final int fragment_depth_tab3 = 0x7f0a0559;
    public static final int fragment_depth_tab3_tv = 0x7f0a055a;
    public static final int fragment_depth_tab4 = 0x7f0a055b;
    public static final int fragment_depth_tab4_tv = 0x7f0a055c;
    public static final int fragment_depth_tab5 = 0x7f0a055d;
    public static final int fragment_depth_tab5_tv = 0x7f0a055e;
    /**
     * fragment_depth_tab_head1 to head4 sort after every fragment_depth_tabN_tv because '_' sorts
     * after the digits. They start at 0x055f, not next to the matching tab.
     */
    public static final int fragment_depth_tab_head1 = 0x7f0a055f;
    public static final int fragment_depth_tab_head2 = 0x7f0a0560;
    public static final int fragment_depth_tab_head3 = 0x7f0a0561;
    public static final int fragment_depth_tab_head4 = 0x7f0a0562;
    /**
     * There are five fragment_depth_tab_line ids (0x0563 to 0x0567) but only four tab_head ids.
     * Code that pairs heads with lines by index has no head for line5.
     */
    public static final int fragment_depth_tab_line1 = 0x7f0a0563;
    public static final int fragment_depth_tab_line2 = 0x7f0a0564;
    public static final int fragment_depth_tab_line3 = 0x7f0a0565;
    public static final int fragment_depth_tab_line4 = 0x7f0a0566;
    public static final int fragment_depth_tab_line5 = 0x7f0a0567;
    /**
     * fragment_depth_tab_line_css and fragment_depth_tab_line_irs follow line5 because '_' sorts
     * after every digit. They are not part of the numbered run.
     */
    public static final int fragment_depth_tab_line_css = 0x7f0a0568;
    public static final int fragment_depth_tab_line_irs = 0x7f0a0569;
    /**
     * Worked example: the last entry is 0x056a = 1386. Counting from entry 921 at the top, the
     * fields here cover 1386 - 921 + 1 = 466 consecutive ids, one per field, with no gaps.
     */
    public static final int fragment_depth_tab_select_img = 0x7f0a056a;
}
