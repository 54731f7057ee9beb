/*
 * Holds named int identifiers as public static final fields of a final class whose only
 * constructor is private, so the fields are read statically and nothing is ever instantiated. Each
 * field is a constant expression, so the Java compiler copies its number into every class that
 * reads it, and reading one needs no call order or setup. Values rise by exactly one per field in
 * listing order, in two unbroken runs: 0x7f0a0399 to 0x7f0a0725 in hex, then 2131365453 to
 * 2131365919 in decimal. Because those runs neither repeat nor overlap, no two fields share a
 * value.
 */
package com.ixbebex.ZHChat;

/**
 * Final, so nothing can subclass it; with no instance fields there is no shared mutable state.
 * Every field is a constant variable, so a read such as R$id.cv_item compiles to the literal
 * number and does not trigger initialization of this class. This also means a class compiled
 * earlier keeps the value it saw then until it is recompiled. Because the fields are compile-time
 * constants, they can also serve as case labels in a switch over an int and as annotation element
 * values.
 */
public final class R$id {
    /**
     * First field, 0x7f0a0399, which is 2131362713 in decimal (0x7f0a0000 is 2131361792, plus
     * 0x399 = 921). The top byte 0x7f leaves the int sign bit clear, so this and every later value
     * is positive and below Integer.MAX_VALUE, 0x7fffffff. Each field that follows adds one, so
     * cv_credential_num on the next line is 0x7f0a039a.
     */
    public static final int cv_coupon_source_item = 0x7f0a0399;
    public static final int cv_credential_num = 0x7f0a039a;
    public static final int cv_credential_type = 0x7f0a039b;
    public static final int cv_crntBtchEndDt = 0x7f0a039c;
    public static final int cv_crntBtchStrtDt = 0x7f0a039d;
    public static final int cv_currency = 0x7f0a039e;
    public static final int cv_date_item = 0x7f0a039f;
    /**
     * cv_department (0x7f0a03a0) and cv_dprtmnt (0x7f0a03a2) are separate fields with distinct
     * values, two apart because cv_dp sits between them. Code that reads one will not match a
     * value read from the other, even though their names look alike.
     */
    public static final int cv_department = 0x7f0a03a0;
    public static final int cv_dp = 0x7f0a03a1;
    public static final int cv_dprtmnt = 0x7f0a03a2;
    public static final int cv_email = 0x7f0a03a3;
    public static final int cv_emlAdrs = 0x7f0a03a4;
    public static final int cv_end_date = 0x7f0a03a5;
    public static final int cv_fixTel = 0x7f0a03a6;
    /**
     * The hex digits carry over the usual way: cv_fixTel is 0x7f0a03a6, and one more gives
     * 0x7f0a03a7 here. Only the low 16 bits change anywhere in this run, and the upper half stays
     * 0x7f0a from the first field to the last.
     */
    public static final int cv_floating_interest_bond_type = 0x7f0a03a7;
    public static final int cv_head_view_group = 0x7f0a03a8;
    public static final int cv_header = 0x7f0a03a9;
    public static final int cv_highest = 0x7f0a03aa;
    public static final int cv_instnCnFullNm = 0x7f0a03ab;
    public static final int cv_invcTp = 0x7f0a03ac;
    public static final int cv_isInvoice = 0x7f0a03ad;
    /**
     * cv_item is 0x7f0a03ae, and the numbered forms follow it in character order rather than
     * numeric order. cv_item1 is 0x7f0a03af, then cv_item10 through cv_item15 take 0x7f0a03b0 to
     * 0x7f0a03b5, and only then does cv_item2 take 0x7f0a03b6. So cv_item2 minus cv_item1 is 7,
     * not 1, and no arithmetic on the numeric suffix yields a field's value.
     */
    public static final int cv_item = 0x7f0a03ae;
    public static final int cv_item1 = 0x7f0a03af;
    public static final int cv_item10 = 0x7f0a03b0;
    public static final int cv_item11 = 0x7f0a03b1;
    public static final int cv_item12 = 0x7f0a03b2;
    public static final int cv_item13 = 0x7f0a03b3;
    public static final int cv_item14 = 0x7f0a03b4;
    public static final int cv_item15 = 0x7f0a03b5;
    /**
     * cv_item2 comes after cv_item15 because the character '5' in "15" is never compared: the
     * second character of "15" is compared with the end of "2"... in fact "1" (0x31) is smaller
     * than "2" (0x32), so the whole cv_item1x group sorts first. cv_item9, at 0x7f0a03bd, closes
     * the numbered group.
     */
    public static final int cv_item2 = 0x7f0a03b6;
    public static final int cv_item3 = 0x7f0a03b7;
    public static final int cv_item4 = 0x7f0a03b8;
    public static final int cv_item5 = 0x7f0a03b9;
    public static final int cv_item6 = 0x7f0a03ba;
    public static final int cv_item7 = 0x7f0a03bb;
    public static final int cv_item8 = 0x7f0a03bc;
    public static final int cv_item9 = 0x7f0a03bd;
    /**
     * After the numbered group, cv_item_listed_location takes 0x7f0a03be. The underscore (0x5f)
     * sorts after the digits '1' to '9' (0x31 to 0x39), which is why it follows cv_item9 instead
     * of following cv_item directly.
     */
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
    /**
     * cv_rate_item (0x7f0a03cf) comes before cv_rating (0x7f0a03d0): at the sixth character, the
     * underscore (0x5f) is compared with 'i' (0x69) and is the smaller, so the shorter stem with
     * an underscore sorts first.
     */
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
    /**
     * cv_volatility_type, 0x7f0a03ea, is the last of the fields named with the cv_ prefix. Those
     * run from 0x7f0a0399 to 0x7f0a03ea, 82 values with no gap, so any value in that span belongs
     * to exactly one cv_ field.
     */
    public static final int cv_volatility_type = 0x7f0a03ea;
    /**
     * cyy, 0x7f0a03eb (2131362795), falls between the cv_ fields and the d fields because 'y'
     * (0x79) is greater than 'v' (0x76) and smaller than any letter that would move it further. It
     * is still just one more than the previous value.
     */
    public static final int cyy = 0x7f0a03eb;
    /**
     * data opens the d names at 0x7f0a03ec. data_rl comes next, then dateRecycle; the shorter
     * "data" sorts before both, and at the fourth character 'a' comes before 'e'.
     */
    public static final int data = 0x7f0a03ec;
    public static final int data_rl = 0x7f0a03ed;
    public static final int dateRecycle = 0x7f0a03ee;
    public static final int date_layout = 0x7f0a03ef;
    public static final int date_parent = 0x7f0a03f0;
    public static final int date_selector_1 = 0x7f0a03f1;
    public static final int date_tv = 0x7f0a03f2;
    public static final int datepicker = 0x7f0a03f3;
    /**
     * The datum_curve fields fill 0x7f0a03f4 to 0x7f0a03ff, twelve consecutive values. A reader
     * that walks this span by adding one per step reaches each of them in listing order.
     */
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
    /**
     * datum_nodata is 0x7f0a0400 (2131362816), where the low digits carry from 0x03ff to 0x0400.
     * Nothing special happens at this boundary: the value is simply the previous one plus one.
     */
    public static final int datum_nodata = 0x7f0a0400;
    public static final int day = 0x7f0a0401;
    public static final int day_tv = 0x7f0a0402;
    public static final int deal_btn = 0x7f0a0403;
    public static final int declare_time = 0x7f0a0404;
    public static final int declared_multiply = 0x7f0a0405;
    public static final int declared_multiply_ll = 0x7f0a0406;
    public static final int declared_num = 0x7f0a0407;
    public static final int declared_total_amount = 0x7f0a0408;
    public static final int declared_total_amount_title = 0x7f0a0409;
    /**
     * decor_content_parent is 0x7f0a040a. Its number and position are fixed by its place in the
     * list, not by anything in its name, so comparing it with another field is meaningful only for
     * equality.
     */
    public static final int decor_content_parent = 0x7f0a040a;
    public static final int defaultStrategy = 0x7f0a040b;
    public static final int default_activity_button = 0x7f0a040c;
    public static final int default_address_item = 0x7f0a040d;
    public static final int default_column_parent = 0x7f0a040e;
    /**
     * The delete fields run from 0x7f0a040f (delete) to 0x7f0a041b (delete_text). delete comes
     * first because it is a prefix of every other name in that group, and a prefix always sorts
     * before its longer forms.
     */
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
    /**
     * design_bottom_sheet is 0x7f0a0420. Here the names from design_ through
     * design_navigation_view take five consecutive values, 0x7f0a0420 to 0x7f0a0424, with nothing
     * else between them.
     */
    public static final int design_bottom_sheet = 0x7f0a0420;
    public static final int design_menu_item_action_area = 0x7f0a0421;
    public static final int design_menu_item_action_area_stub = 0x7f0a0422;
    public static final int design_menu_item_text = 0x7f0a0423;
    public static final int design_navigation_view = 0x7f0a0424;
    /**
     * The detail_ fields use 0x7f0a0425 to 0x7f0a0434, sixteen values. detail_bond_bp, the first,
     * is 0x7f0a0425, and detail_title, the last, is 0x7f0a0434, so their difference of 15 matches
     * the fifteen steps between them.
     */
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
    /**
     * dialog_button starts the dialog_ fields at 0x7f0a0435, and dialog_weak_password_hint ends
     * them at 0x7f0a0444. Since each step adds one, any dialog_ value minus 0x7f0a0435 gives its
     * position from zero within that group.
     */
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
    /**
     * disableHome (0x7f0a0449) comes after direction (0x7f0a0448) because at the third character
     * 'r' (0x72) is less than 's' (0x73); the capital H further on plays no part in that
     * comparison.
     */
    public static final int disableHome = 0x7f0a0449;
    public static final int discount = 0x7f0a044a;
    public static final int divider = 0x7f0a044b;
    public static final int divider_line = 0x7f0a044c;
    public static final int done_cancel_bar = 0x7f0a044d;
    public static final int dot = 0x7f0a044e;
    /**
     * dot1 and dot2 (0x7f0a044f and 0x7f0a0450) follow dot (0x7f0a044e) and precede dot_img. The
     * digits 0x31 and 0x32 sort before the underscore 0x5f, which is before every lowercase
     * letter.
     */
    public static final int dot1 = 0x7f0a044f;
    public static final int dot2 = 0x7f0a0450;
    public static final int dot_img = 0x7f0a0451;
    /**
     * dotsLine is 0x7f0a0452, after dot_img at 0x7f0a0451: the underscore (0x5f) sorts before 's'
     * (0x73). Mixed-case names like this one sit where their characters place them, with no
     * special treatment for case.
     */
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
    /**
     * The due_banks fields take 0x7f0a045c to 0x7f0a0465, ten values in a row. due_benefit_layout,
     * at 0x7f0a0466, follows because 'b','e' sorts after 'b','a'.
     */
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
    /**
     * edit is 0x7f0a0467, and the names that start with it follow, up to edit_verify_code at
     * 0x7f0a047e. edit_text1, edit_text2 and edit_text3 take three consecutive values right after
     * edit_text.
     */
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
    /**
     * emotion is 0x7f0a0485, then emotionLayout at 0x7f0a0486, ahead of emotion_bottom_parent. A
     * capital letter (0x41 to 0x5a) sorts before the underscore (0x5f), so camel-case forms come
     * before underscore forms that share the same stem.
     */
    public static final int emotion = 0x7f0a0485;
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
     * The empty names begin with emptyTv and emptyView (0x7f0a048f and 0x7f0a0490), and only then
     * does empty_conversation_tv follow; 'T' and 'V' both sort before '_'. The group ends at
     * empty_view_all, 0x7f0a049a.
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
    /**
     * enterAlways (0x7f0a04a3) and enterAlwaysCollapsed (0x7f0a04a4) differ by one; the shorter
     * name, being a prefix of the longer, sorts first.
     */
    public static final int enterAlways = 0x7f0a04a3;
    public static final int enterAlwaysCollapsed = 0x7f0a04a4;
    public static final int entrust_account = 0x7f0a04a5;
    public static final int error_img = 0x7f0a04a6;
    public static final int error_info = 0x7f0a04a7;
    public static final int error_line_content = 0x7f0a04a8;
    public static final int error_title = 0x7f0a04a9;
    /**
     * et1, et2, etMask and etSearchContent (0x7f0a04aa to 0x7f0a04ad) all come before et_agency at
     * 0x7f0a04ae. The order is by character code: '1' (0x31), '2', 'M' (0x4d), 'S' (0x53), then
     * '_' (0x5f).
     */
    public static final int et1 = 0x7f0a04aa;
    public static final int et2 = 0x7f0a04ab;
    public static final int etMask = 0x7f0a04ac;
    public static final int etSearchContent = 0x7f0a04ad;
    /**
     * The et_ fields fill 0x7f0a04ae to 0x7f0a04d9. That is 0x2b, or 43, steps across 44 fields,
     * so this group has no gap inside it.
     */
    public static final int et_agency = 0x7f0a04ae;
    public static final int et_bb = 0x7f0a04af;
    /**
     * The four et_bid fields take four consecutive values from 0x7f0a04b0.
     * et_bid_assess_max_number comes before et_bid_min_number because 'a' sorts before 'm' at the
     * eighth character.
     */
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
    /**
     * The et_ofr fields mirror the et_bid ones, from 0x7f0a04cb to 0x7f0a04ce, in the same max and
     * min order. The two groups are 0x1b, or 27, apart (0x7f0a04cb minus 0x7f0a04b0).
     */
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
    /**
     * ewmImg is 0x7f0a04da and ewmImgbg is 0x7f0a04db. The longer name extends the shorter one, so
     * it follows directly.
     */
    public static final int ewmImg = 0x7f0a04da;
    public static final int ewmImgbg = 0x7f0a04db;
    public static final int exitUntilCollapsed = 0x7f0a04dc;
    public static final int expandLayout = 0x7f0a04dd;
    public static final int expand_activities_button = 0x7f0a04de;
    public static final int expand_container = 0x7f0a04df;
    public static final int expand_content = 0x7f0a04e0;
    public static final int expand_icon = 0x7f0a04e1;
    public static final int expand_layout = 0x7f0a04e2;
    public static final int expand_layout1 = 0x7f0a04e3;
    public static final int expand_text = 0x7f0a04e4;
    public static final int expanded_menu = 0x7f0a04e5;
    public static final int expiry_date_parent = 0x7f0a04e6;
    /**
     * f_search_list (0x7f0a04e7) comes before fab_crop, because the underscore (0x5f) is less than
     * 'a' (0x61). The single-letter prefix therefore sorts ahead of every longer name that starts
     * with f and a letter.
     */
    public static final int f_search_list = 0x7f0a04e7;
    public static final int f_source_classify = 0x7f0a04e8;
    public static final int fab_crop = 0x7f0a04e9;
    public static final int fab_label = 0x7f0a04ea;
    public static final int fab_ok = 0x7f0a04eb;
    public static final int fake_status_bar_view = 0x7f0a04ec;
    public static final int fclLine = 0x7f0a04ed;
    /**
     * feedbackRecycleView (0x7f0a04ee) precedes feedback_chat_recyclerView (0x7f0a04ef), since 'R'
     * comes before '_'. The feedback_ fields that follow run to feedback_unread_tip at 0x7f0a04fb.
     */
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
    /**
     * file is 0x7f0a04fc, then fileIcon and fileName, then file_back_view at 0x7f0a04ff. The file
     * group continues to file_total at 0x7f0a050b, twelve steps later.
     */
    public static final int file = 0x7f0a04fc;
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
    /**
     * filter1 to filter5 take 0x7f0a0510 to 0x7f0a0514, then filterRecycleView takes 0x7f0a0515
     * and filter_attention_tv takes 0x7f0a0516. Digits, then a capital, then the underscore: again
     * plain character-code order.
     */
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
    /**
     * first_row is 0x7f0a0525, and first_row_column1 to first_row_column4 take the next four
     * values, 0x7f0a0526 to 0x7f0a0529. A column's value is therefore first_row plus its suffix,
     * but that holds only because no other name sorts between them.
     */
    public static final int first_row = 0x7f0a0525;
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
    /**
     * footer, footerPage, footerView and footer_layout take 0x7f0a0536 to 0x7f0a0539. 'P' (0x50)
     * comes before 'V' (0x56), and both come before '_'.
     */
    public static final int footer = 0x7f0a0536;
    public static final int footerPage = 0x7f0a0537;
    public static final int footerView = 0x7f0a0538;
    public static final int footer_layout = 0x7f0a0539;
    public static final int foreignOptParent = 0x7f0a053a;
    public static final int forever = 0x7f0a053b;
    public static final int fr_layout = 0x7f0a053c;
    /**
     * The fragment_ fields start here at 0x7f0a053d and end with fragment_work_recyclerView at
     * 0x7f0a05c3. Across that span, 0x86 is 134 steps, which matches the fields in that group
     * counted in listing order.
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
     * fragment_depth_tab1 is 0x7f0a0555 and fragment_depth_tab1_tv is 0x7f0a0556, so tab2 lands at
     * 0x7f0a0557. Each numbered tab and its _tv form alternate, and neighbouring tabs are two
     * apart.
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
     * fragment_depth_tab_head1 to head4 take 0x7f0a055f to 0x7f0a0562, after
     * fragment_depth_tab5_tv at 0x7f0a055e. The digits in tab1 to tab5 sort before the underscore
     * in tab_head, which puts all the numbered tabs first.
     */
    public static final int fragment_depth_tab_head1 = 0x7f0a055f;
    public static final int fragment_depth_tab_head2 = 0x7f0a0560;
    public static final int fragment_depth_tab_head3 = 0x7f0a0561;
    public static final int fragment_depth_tab_head4 = 0x7f0a0562;
    /**
     * fragment_depth_tab_line1 to line5 follow at 0x7f0a0563 to 0x7f0a0567, then
     * fragment_depth_tab_line_css and fragment_depth_tab_line_irs at 0x7f0a0568 and 0x7f0a0569.
     * Digits come before the underscore, so the _css and _irs forms come last.
     */
    public static final int fragment_depth_tab_line1 = 0x7f0a0563;
    public static final int fragment_depth_tab_line2 = 0x7f0a0564;
    public static final int fragment_depth_tab_line3 = 0x7f0a0565;
    public static final int fragment_depth_tab_line4 = 0x7f0a0566;
    public static final int fragment_depth_tab_line5 = 0x7f0a0567;
    public static final int fragment_depth_tab_line_css = 0x7f0a0568;
    public static final int fragment_depth_tab_line_irs = 0x7f0a0569;
    /**
     * fragment_depth_tab_select_img is 0x7f0a056a. The next field, fragment_depth_tab_select_line,
     * follows at 0x7f0a056b, so the existing comment and the change of layout below leave the
     * sequence unbroken.
     */
    public static final int fragment_depth_tab_select_img = 0x7f0a056a;

    // Resource identifier constants for views.
    public static final int fragment_depth_tab_select_line=0x7f0a056b;
    /**
     * Fields from here on have no spaces around =, which changes nothing in Java.
     * fragment_depth_tab_select_view is 0x7f0a056c, one more than fragment_depth_tab_select_line
     * just above, and 'l' sorts before 'v'.
     */
    public static final int fragment_depth_tab_select_view=0x7f0a056c;
    public static final int fragment_depth_tab_time=0x7f0a056d;
    public static final int fragment_derivative=0x7f0a056e;
    public static final int fragment_find_im_pwd_account=0x7f0a056f;
    public static final int fragment_find_im_pwd_back=0x7f0a0570;
    public static final int fragment_find_im_pwd_phone_error=0x7f0a0571;
    public static final int fragment_find_im_pwd_phonemail=0x7f0a0572;
    public static final int fragment_find_im_pwd_sure=0x7f0a0573;
    public static final int fragment_find_im_pwd_type_hint=0x7f0a0574;
    public static final int fragment_find_im_pwd_verification_code=0x7f0a0575;
    public static final int fragment_find_im_pwd_verification_code_edt=0x7f0a0576;
    public static final int fragment_find_im_pwd_verification_codeerror=0x7f0a0577;
    /**
     * fragment_home_bannerview (0x7f0a0578) precedes fragment_home_bannerview_parent (0x7f0a0579).
     * Across the whole listing, a name that is a prefix of another sorts immediately ahead of it
     * unless some other name falls between them.
     */
    public static final int fragment_home_bannerview=0x7f0a0578;
    public static final int fragment_home_bannerview_parent=0x7f0a0579;
    public static final int fragment_home_recyclerView=0x7f0a057a;
    public static final int fragment_more_member_recyclerview=0x7f0a057b;
    public static final int fragment_multi_login_clear_text=0x7f0a057c;
    public static final int fragment_multi_login_et_usertel=0x7f0a057d;
    public static final int fragment_multi_login_forget_view=0x7f0a057e;
    public static final int fragment_multi_login_login=0x7f0a057f;
    public static final int fragment_multi_login_password=0x7f0a0580;
    public static final int fragment_multi_login_register=0x7f0a0581;
    public static final int fragment_multi_login_setting_language=0x7f0a0582;
    public static final int fragment_multi_login_tv_password=0x7f0a0583;
    public static final int fragment_notify_rc=0x7f0a0584;
    public static final int fragment_option_ideal=0x7f0a0585;
    public static final int fragment_option_ideal_content_view=0x7f0a0586;
    public static final int fragment_option_ideal_rv=0x7f0a0587;
    public static final int fragment_option_quote=0x7f0a0588;
    public static final int fragment_option_quote_content_parent=0x7f0a0589;
    public static final int fragment_option_quote_content_view=0x7f0a058a;
    public static final int fragment_option_rv=0x7f0a058b;
    public static final int fragment_option_tab_view=0x7f0a058c;
    /**
     * The fragment_register_ fields run from 0x7f0a058d to 0x7f0a05b6, 42 values. Their position
     * inside the larger fragment_ run is given only by character order, so register fields come
     * after option and before seach.
     */
    public static final int fragment_register_credential_end_date=0x7f0a058d;
    public static final int fragment_register_credential_end_date_rl=0x7f0a058e;
    public static final int fragment_register_credential_hip=0x7f0a058f;
    public static final int fragment_register_credential_hip1=0x7f0a0590;
    public static final int fragment_register_credential_infinite=0x7f0a0591;
    public static final int fragment_register_credential_line=0x7f0a0592;
    public static final int fragment_register_credential_ll=0x7f0a0593;
    public static final int fragment_register_credential_num=0x7f0a0594;
    public static final int fragment_register_credential_num_error=0x7f0a0595;
    public static final int fragment_register_credential_star_date=0x7f0a0596;
    public static final int fragment_register_credential_star_date_rl=0x7f0a0597;
    public static final int fragment_register_credential_type=0x7f0a0598;
    public static final int fragment_register_credential_type_icon=0x7f0a0599;
    public static final int fragment_register_front_cretification=0x7f0a059a;
    public static final int fragment_register_front_cretification_btn=0x7f0a059b;
    public static final int fragment_register_front_cretification_delete=0x7f0a059c;
    public static final int fragment_register_iphone_back=0x7f0a059d;
    public static final int fragment_register_iphone_codeerror=0x7f0a059e;
    public static final int fragment_register_iphone_confirm_password_edt=0x7f0a059f;
    public static final int fragment_register_iphone_confirm_password_hint=0x7f0a05a0;
    public static final int fragment_register_iphone_confirmpwderror=0x7f0a05a1;
    public static final int fragment_register_iphone_error=0x7f0a05a2;
    public static final int fragment_register_iphone_password_edt=0x7f0a05a3;
    public static final int fragment_register_iphone_password_hint=0x7f0a05a4;
    public static final int fragment_register_iphone_phonenum=0x7f0a05a5;
    public static final int fragment_register_iphone_pwderror=0x7f0a05a6;
    public static final int fragment_register_iphone_register=0x7f0a05a7;
    public static final int fragment_register_iphone_verification_code=0x7f0a05a8;
    public static final int fragment_register_iphone_verification_code_edt=0x7f0a05a9;
    public static final int fragment_register_name=0x7f0a05aa;
    public static final int fragment_register_name_error=0x7f0a05ab;
    public static final int fragment_register_next=0x7f0a05ac;
    public static final int fragment_register_organ=0x7f0a05ad;
    public static final int fragment_register_organ_hint=0x7f0a05ae;
    public static final int fragment_register_organ_other=0x7f0a05af;
    public static final int fragment_register_organ_revoke=0x7f0a05b0;
    public static final int fragment_register_side_cretification=0x7f0a05b1;
    public static final int fragment_register_side_cretification_btn=0x7f0a05b2;
    public static final int fragment_register_side_cretification_delete=0x7f0a05b3;
    public static final int fragment_register_work_card=0x7f0a05b4;
    public static final int fragment_register_work_card_btn=0x7f0a05b5;
    public static final int fragment_register_work_card_delete=0x7f0a05b6;
    /**
     * fragment_seach_nodata (0x7f0a05b7) sorts before fragment_search_user_nodata (0x7f0a05ba),
     * because 'c' in "seac" comes before 'r' in "sear". Names are used exactly as written, so the
     * two groups do not merge.
     */
    public static final int fragment_seach_nodata=0x7f0a05b7;
    public static final int fragment_seach_nodata_hint=0x7f0a05b8;
    public static final int fragment_seach_rv=0x7f0a05b9;
    public static final int fragment_search_user_nodata=0x7f0a05ba;
    public static final int fragment_search_user_nodata_tv=0x7f0a05bb;
    public static final int fragment_search_user_rv=0x7f0a05bc;
    public static final int fragment_trade_holiday_rc=0x7f0a05bd;
    public static final int fragment_trade_holiday_smart=0x7f0a05be;
    public static final int fragment_web_parent=0x7f0a05bf;
    public static final int fragment_work_app_group=0x7f0a05c0;
    public static final int fragment_work_bannerview=0x7f0a05c1;
    public static final int fragment_work_bg=0x7f0a05c2;
    public static final int fragment_work_recyclerView=0x7f0a05c3;
    /**
     * frame_layout starts the frame group at 0x7f0a05c4, and framelayout_container follows at
     * 0x7f0a05c7 after frame_parent. The underscore (0x5f) sorts before 'l' (0x6c).
     */
    public static final int frame_layout=0x7f0a05c4;
    public static final int frame_layout_content_place=0x7f0a05c5;
    public static final int frame_parent=0x7f0a05c6;
    public static final int framelayout_container=0x7f0a05c7;
    public static final int from_org=0x7f0a05c8;
    public static final int front_month=0x7f0a05c9;
    public static final int front_month_ly=0x7f0a05ca;
    public static final int fund_viewpager=0x7f0a05cb;
    public static final int ga_all_download=0x7f0a05cc;
    public static final int gear_btn=0x7f0a05cd;
    public static final int gear_img=0x7f0a05ce;
    public static final int gear_layout=0x7f0a05cf;
    public static final int gear_market_blur_layout=0x7f0a05d0;
    public static final int gear_market_layout=0x7f0a05d1;
    public static final int gear_tv=0x7f0a05d2;
    public static final int ghost_view=0x7f0a05d3;
    public static final int gif_view=0x7f0a05d4;
    public static final int go_open_2=0x7f0a05d5;
    /**
     * gone is 0x7f0a05d6 (2131363286: 0x5d6 is 1494, plus 2131361792). Like every value here, it
     * is one more than go_open_2 above it.
     */
    public static final int gone=0x7f0a05d6;
    /**
     * govRate_10tv (0x7f0a05d7) comes before govRate_1tv (0x7f0a05d8), because '0' (0x30) is less
     * than 't' (0x74) at the same position. Numeric suffixes are compared as characters throughout
     * this listing.
     */
    public static final int govRate_10tv=0x7f0a05d7;
    public static final int govRate_1tv=0x7f0a05d8;
    public static final int govRate_tv=0x7f0a05d9;
    public static final int graph_banner=0x7f0a05da;
    /**
     * graph_setting_Candlestick (0x7f0a05db) sorts before graph_setting_hint, since capital 'C'
     * (0x43) is less than any lowercase letter. Field names are case-sensitive in Java, so the
     * capital is part of the name.
     */
    public static final int graph_setting_Candlestick=0x7f0a05db;
    public static final int graph_setting_hint=0x7f0a05dc;
    public static final int graph_setting_hint1=0x7f0a05dd;
    public static final int graph_setting_line=0x7f0a05de;
    public static final int graph_setting_main_graph_rl=0x7f0a05df;
    public static final int grid_view=0x7f0a05e0;
    public static final int gridchild=0x7f0a05e1;
    /**
     * The group_ fields take 0x7f0a05e2 to 0x7f0a0612. grouphair_detail_go follows at 0x7f0a0613
     * because '_' (0x5f) sorts before 'h' (0x68), and groups (0x7f0a061a) comes after
     * grouping_rename because 'i' is before 's'.
     */
    public static final int group_announcement=0x7f0a05e2;
    public static final int group_announcement_recyclerView=0x7f0a05e3;
    public static final int group_announcement_smartlayout=0x7f0a05e4;
    public static final int group_avatar_iv=0x7f0a05e5;
    public static final int group_chat_rl=0x7f0a05e6;
    public static final int group_chat_verify=0x7f0a05e7;
    public static final int group_detail_cancle_btn=0x7f0a05e8;
    public static final int group_detail_complain_view=0x7f0a05e9;
    public static final int group_detail_grouphairname=0x7f0a05ea;
    public static final int group_detail_grouphairname_hint=0x7f0a05eb;
    public static final int group_detail_grouphairname_view=0x7f0a05ec;
    public static final int group_detail_more_view=0x7f0a05ed;
    public static final int group_detail_recyclerView=0x7f0a05ee;
    public static final int group_disturb=0x7f0a05ef;
    public static final int group_divider=0x7f0a05f0;
    public static final int group_empty_layout=0x7f0a05f1;
    public static final int group_friend_relation=0x7f0a05f2;
    public static final int group_info_avatar=0x7f0a05f3;
    public static final int group_info_id=0x7f0a05f4;
    public static final int group_info_label=0x7f0a05f5;
    public static final int group_info_name=0x7f0a05f6;
    public static final int group_info_type=0x7f0a05f7;
    public static final int group_introduce=0x7f0a05f8;
    public static final int group_invite_fl=0x7f0a05f9;
    public static final int group_join_fl=0x7f0a05fa;
    public static final int group_manage=0x7f0a05fb;
    public static final int group_manage_arrow_right=0x7f0a05fc;
    public static final int group_manage_cancel=0x7f0a05fd;
    public static final int group_manage_complaint=0x7f0a05fe;
    public static final int group_manage_sticky=0x7f0a05ff;
    public static final int group_manage_title=0x7f0a0600;
    public static final int group_member_count=0x7f0a0601;
    public static final int group_member_parent=0x7f0a0602;
    public static final int group_member_rv=0x7f0a0603;
    public static final int group_member_title_parent=0x7f0a0604;
    public static final int group_move=0x7f0a0605;
    public static final int group_name_tv=0x7f0a0606;
    public static final int group_owner_dept=0x7f0a0607;
    public static final int group_owner_item=0x7f0a0608;
    public static final int group_owner_name=0x7f0a0609;
    public static final int group_owner_parent=0x7f0a060a;
    public static final int group_owner_role=0x7f0a060b;
    public static final int group_owner_tip=0x7f0a060c;
    public static final int group_search_content=0x7f0a060d;
    public static final int group_setting_approval=0x7f0a060e;
    public static final int group_setting_ban=0x7f0a060f;
    public static final int group_setting_manager=0x7f0a0610;
    public static final int group_setting_update_leader=0x7f0a0611;
    public static final int group_view_select=0x7f0a0612;
    public static final int grouphair_detail_go=0x7f0a0613;
    public static final int grouping_count=0x7f0a0614;
    public static final int grouping_delete=0x7f0a0615;
    public static final int grouping_item_content=0x7f0a0616;
    public static final int grouping_name=0x7f0a0617;
    public static final int grouping_remove=0x7f0a0618;
    public static final int grouping_rename=0x7f0a0619;
    public static final int groups=0x7f0a061a;
    public static final int groups_slide_menu=0x7f0a061b;
    public static final int guide_2=0x7f0a061c;
    public static final int gv_photo_list=0x7f0a061d;
    /**
     * h_content (0x7f0a061e) sorts ahead of handler_desc, for the same reason as f_search_list: an
     * underscore right after the first letter sorts before any lowercase letter in that position.
     */
    public static final int h_content=0x7f0a061e;
    public static final int h_fragment=0x7f0a061f;
    public static final int handler_desc=0x7f0a0620;
    public static final int hcvView=0x7f0a0621;
    public static final int hcv_view=0x7f0a0622;
    public static final int head_bg=0x7f0a0623;
    public static final int head_container_view=0x7f0a0624;
    public static final int head_today_business=0x7f0a0625;
    public static final int head_today_optimal=0x7f0a0626;
    public static final int header=0x7f0a0627;
    public static final int headerView=0x7f0a0628;
    public static final int header_animation=0x7f0a0629;
    public static final int header_layout=0x7f0a062a;
    public static final int header_pane=0x7f0a062b;
    public static final int header_parent=0x7f0a062c;
    public static final int help_center_feedback_tv=0x7f0a062d;
    public static final int help_center_fish=0x7f0a062e;
    public static final int help_center_tab=0x7f0a062f;
    public static final int help_center_waves=0x7f0a0630;
    public static final int help_head_ll=0x7f0a0631;
    public static final int hint_text=0x7f0a0632;
    public static final int history_content=0x7f0a0633;
    public static final int history_del=0x7f0a0634;
    public static final int history_flow_layout=0x7f0a0635;
    public static final int history_ll=0x7f0a0636;
    public static final int history_parent=0x7f0a0637;
    public static final int history_tv=0x7f0a0638;
    /**
     * home, homeAsUp and home_ranking_root_view take 0x7f0a0639, 0x7f0a063a and 0x7f0a063b. 'A'
     * (0x41) is less than '_' (0x5f), so the camel-case form sits between them.
     */
    public static final int home=0x7f0a0639;
    public static final int homeAsUp=0x7f0a063a;
    public static final int home_ranking_root_view=0x7f0a063b;
    public static final int horizontal_rv=0x7f0a063c;
    public static final int hour=0x7f0a063d;
    /**
     * iDealRecyclerView (0x7f0a063e) and iWant (0x7f0a063f) come before ib_clip_cancel
     * (0x7f0a0640). Capitals 'D' and 'W' are less than lowercase 'b', so these two sort ahead of
     * every i name that continues in lowercase.
     */
    public static final int iDealRecyclerView=0x7f0a063e;
    public static final int iWant=0x7f0a063f;
    public static final int ib_clip_cancel=0x7f0a0640;
    public static final int ib_clip_done=0x7f0a0641;
    public static final int ib_clip_rotate=0x7f0a0642;
    public static final int icon=0x7f0a0643;
    public static final int icon_check=0x7f0a0644;
    public static final int icon_group=0x7f0a0645;
    public static final int icon_tip=0x7f0a0646;
    public static final int icon_tip2=0x7f0a0647;
    public static final int icon_tip_img=0x7f0a0648;
    public static final int icon_tip_img2=0x7f0a0649;
    public static final int icon_tip_ll=0x7f0a064a;
    public static final int icon_tip_ll2=0x7f0a064b;
    public static final int id_register_tv=0x7f0a064c;
    public static final int ideal_nested_scrollview=0x7f0a064d;
    public static final int identify_qr_code=0x7f0a064e;
    public static final int ifRoom=0x7f0a064f;
    public static final int ignore=0x7f0a0650;
    public static final int im_title_back=0x7f0a0651;
    public static final int im_title_layout=0x7f0a0652;
    public static final int image=0x7f0a0653;
    public static final int imageView=0x7f0a0654;
    public static final int image_btn=0x7f0a0655;
    public static final int image_canvas=0x7f0a0656;
    public static final int image_list_cancel=0x7f0a0657;
    public static final int image_list_listview=0x7f0a0658;
    public static final int image_menu_done=0x7f0a0659;
    public static final int image_operate_pop=0x7f0a065a;
    /**
     * img is 0x7f0a065b, and img1 to img3 take the next three values. The img_ fields then
     * continue to img_workstage at 0x7f0a0683, 40 values after img.
     */
    public static final int img=0x7f0a065b;
    public static final int img1=0x7f0a065c;
    public static final int img2=0x7f0a065d;
    public static final int img3=0x7f0a065e;
    public static final int img_attend=0x7f0a065f;
    public static final int img_close=0x7f0a0660;
    public static final int img_commun=0x7f0a0661;
    public static final int img_delete_accessory=0x7f0a0662;
    public static final int img_delete_business_card=0x7f0a0663;
    public static final int img_delete_certificate_photo_front=0x7f0a0664;
    public static final int img_delete_certificate_photo_rear=0x7f0a0665;
    public static final int img_discover=0x7f0a0666;
    public static final int img_down=0x7f0a0667;
    /**
     * img_eight, img_five, img_four and the other spelled-out numbers sort alphabetically, not by
     * the number the word names: img_eight (0x7f0a0668) comes before img_five (0x7f0a0669), and
     * img_two (0x7f0a067b) comes near the end.
     */
    public static final int img_eight=0x7f0a0668;
    public static final int img_five=0x7f0a0669;
    public static final int img_four=0x7f0a066a;
    public static final int img_friend=0x7f0a066b;
    public static final int img_home=0x7f0a066c;
    public static final int img_left_icon=0x7f0a066d;
    public static final int img_me=0x7f0a066e;
    public static final int img_nine=0x7f0a066f;
    public static final int img_one=0x7f0a0670;
    public static final int img_qutation=0x7f0a0671;
    public static final int img_right_icon=0x7f0a0672;
    public static final int img_select_forex=0x7f0a0673;
    public static final int img_select_rmb=0x7f0a0674;
    public static final int img_seven=0x7f0a0675;
    public static final int img_six=0x7f0a0676;
    public static final int img_state=0x7f0a0677;
    public static final int img_three=0x7f0a0678;
    public static final int img_tip=0x7f0a0679;
    public static final int img_trade=0x7f0a067a;
    public static final int img_two=0x7f0a067b;
    public static final int img_url_tag=0x7f0a067c;
    public static final int img_user_detail_avatar=0x7f0a067d;
    public static final int img_user_detail_charity=0x7f0a067e;
    public static final int img_user_detail_make=0x7f0a067f;
    public static final int img_user_detail_passport=0x7f0a0680;
    public static final int img_user_detail_userinfo=0x7f0a0681;
    public static final int img_welcom=0x7f0a0682;
    public static final int img_workstage=0x7f0a0683;
    public static final int info=0x7f0a0684;
    public static final int info_content=0x7f0a0685;
    public static final int info_content_tip=0x7f0a0686;
    public static final int info_parent=0x7f0a0687;
    public static final int info_product2=0x7f0a0688;
    public static final int info_title=0x7f0a0689;
    public static final int info_view_line=0x7f0a068a;
    public static final int infodetail_cancle_tv=0x7f0a068b;
    public static final int infodetail_edit_basic=0x7f0a068c;
    public static final int infodetail_edit_ll=0x7f0a068d;
    public static final int infodetail_edit_tv=0x7f0a068e;
    public static final int infodetail_save_tv=0x7f0a068f;
    public static final int infodetail_sync_tv=0x7f0a0690;
    /**
     * initPrepaidAmount is 0x7f0a0691. Because 'i' sorts before 'p' at the fourth character, it
     * precedes inputEditText at 0x7f0a0692.
     */
    public static final int initPrepaidAmount=0x7f0a0691;
    public static final int inputEditText=0x7f0a0692;
    public static final int inputExtractAccessories=0x7f0a0693;
    public static final int inputExtractAction=0x7f0a0694;
    public static final int insert=0x7f0a0695;
    /**
     * The intention_ fields take 0x7f0a0696 to 0x7f0a06b4, 31 values. intention_amount_2k to
     * intention_amount_5k are the first four of them, at 0x7f0a0696 to 0x7f0a0699.
     */
    public static final int intention_amount_2k=0x7f0a0696;
    public static final int intention_amount_3k=0x7f0a0697;
    public static final int intention_amount_4k=0x7f0a0698;
    public static final int intention_amount_5k=0x7f0a0699;
    public static final int intention_amount_add_img=0x7f0a069a;
    public static final int intention_amount_edit=0x7f0a069b;
    public static final int intention_amount_edit_tag=0x7f0a069c;
    public static final int intention_amount_minus_img=0x7f0a069d;
    public static final int intention_amount_parent=0x7f0a069e;
    public static final int intention_amount_parent_ll=0x7f0a069f;
    public static final int intention_anonymity_parent=0x7f0a06a0;
    public static final int intention_dir_tv=0x7f0a06a1;
    public static final int intention_edit_detail_parent=0x7f0a06a2;
    public static final int intention_hall_btn=0x7f0a06a3;
    public static final int intention_mine_btn=0x7f0a06a4;
    public static final int intention_net_price_edit=0x7f0a06a5;
    public static final int intention_net_price_parent=0x7f0a06a6;
    public static final int intention_price_parent=0x7f0a06a7;
    public static final int intention_price_type=0x7f0a06a8;
    public static final int intention_radio=0x7f0a06a9;
    public static final int intention_search_edit=0x7f0a06aa;
    public static final int intention_speed_none=0x7f0a06ab;
    public static final int intention_speed_parent=0x7f0a06ac;
    public static final int intention_speed_parent_ll=0x7f0a06ad;
    /**
     * intention_speed_t0 (0x7f0a06ae), intention_speed_t1 (0x7f0a06af) and intention_speed_tom1
     * (0x7f0a06b0) sort with digits before the letter 'o', so the two numbered forms lead.
     */
    public static final int intention_speed_t0=0x7f0a06ae;
    public static final int intention_speed_t1=0x7f0a06af;
    public static final int intention_speed_tom1=0x7f0a06b0;
    public static final int intention_yield_add_img=0x7f0a06b1;
    public static final int intention_yield_edit=0x7f0a06b2;
    public static final int intention_yield_minus_img=0x7f0a06b3;
    public static final int intention_yield_parent=0x7f0a06b4;
    public static final int intrstEndDt=0x7f0a06b5;
    public static final int intrstStrtDt=0x7f0a06b6;
    public static final int invisible=0x7f0a06b7;
    public static final int invitation_code_ll=0x7f0a06b8;
    public static final int invitation_code_tv=0x7f0a06b9;
    public static final int iphone_ck=0x7f0a06ba;
    public static final int iphone_tv=0x7f0a06bb;
    public static final int iphone_tv_hint=0x7f0a06bc;
    public static final int issue=0x7f0a06bd;
    public static final int issueNo=0x7f0a06be;
    public static final int issue_date=0x7f0a06bf;
    public static final int issue_date_tv=0x7f0a06c0;
    public static final int issue_feedback_contact=0x7f0a06c1;
    public static final int issue_feedback_info=0x7f0a06c2;
    public static final int issue_feedback_number=0x7f0a06c3;
    public static final int issue_feedback_time=0x7f0a06c4;
    public static final int issue_feedback_title=0x7f0a06c5;
    public static final int issue_size_tv=0x7f0a06c6;
    public static final int issue_type=0x7f0a06c7;
    public static final int issue_type_group=0x7f0a06c8;
    public static final int issuerName=0x7f0a06c9;
    public static final int issuer_parent=0x7f0a06ca;
    public static final int issuing_scale_unit_tv=0x7f0a06cb;
    public static final int italic=0x7f0a06cc;
    /**
     * item1 is 0x7f0a06cd, followed by item1_key and item1_value. Each numbered item groups with
     * its own _key and _value, so item2 sits at 0x7f0a06d0, three further on.
     */
    public static final int item1=0x7f0a06cd;
    public static final int item1_key=0x7f0a06ce;
    public static final int item1_value=0x7f0a06cf;
    public static final int item2=0x7f0a06d0;
    public static final int item2_key=0x7f0a06d1;
    public static final int item2_value=0x7f0a06d2;
    public static final int item3=0x7f0a06d3;
    public static final int item3_key=0x7f0a06d4;
    public static final int item3_value=0x7f0a06d5;
    public static final int item4=0x7f0a06d6;
    public static final int item4_key=0x7f0a06d7;
    public static final int item4_value=0x7f0a06d8;
    /**
     * item5_key follows item4_value directly at 0x7f0a06d9, with no plain item5 field between
     * them. From item5 on, each number carries only its _key and _value, so neighbouring numbers
     * are two apart instead of three.
     */
    public static final int item5_key=0x7f0a06d9;
    public static final int item5_value=0x7f0a06da;
    public static final int item6_key=0x7f0a06db;
    public static final int item6_value=0x7f0a06dc;
    /**
     * item_add_group_member, at 0x7f0a06dd, begins the item_ fields. They follow all the item1 to
     * item6 forms because the digits sort before the underscore.
     */
    public static final int item_add_group_member=0x7f0a06dd;
    public static final int item_add_group_member_ck=0x7f0a06de;
    public static final int item_add_group_member_dept=0x7f0a06df;
    public static final int item_add_group_member_icon=0x7f0a06e0;
    public static final int item_add_group_member_name=0x7f0a06e1;
    public static final int item_add_group_member_role=0x7f0a06e2;
    public static final int item_add_notify_arrow=0x7f0a06e3;
    public static final int item_add_notify_icon=0x7f0a06e4;
    public static final int item_add_notify_type=0x7f0a06e5;
    public static final int item_at_group_member_dept=0x7f0a06e6;
    public static final int item_at_group_member_icon=0x7f0a06e7;
    public static final int item_at_group_member_name=0x7f0a06e8;
    public static final int item_at_group_member_role=0x7f0a06e9;
    public static final int item_bench_market_arrow=0x7f0a06ea;
    public static final int item_bench_market_container=0x7f0a06eb;
    public static final int item_bench_market_content=0x7f0a06ec;
    public static final int item_bench_market_head=0x7f0a06ed;
    public static final int item_bench_market_head_view=0x7f0a06ee;
    public static final int item_bench_market_hit=0x7f0a06ef;
    public static final int item_bench_market_time=0x7f0a06f0;
    /**
     * The item_benchmarket_ fields (no underscore between bench and market) come after the
     * item_bench_market_ fields, since '_' (0x5f) sorts before 'm' (0x6d). The two spellings are
     * distinct names and have distinct values.
     */
    public static final int item_benchmarket_buyback_lpr=0x7f0a06f1;
    public static final int item_benchmarket_buyback_tenor=0x7f0a06f2;
    public static final int item_benchmarket_lpr_lpr=0x7f0a06f3;
    public static final int item_benchmarket_lpr_tenor=0x7f0a06f4;
    public static final int item_benchmarket_rmb_referrate_tenor=0x7f0a06f5;
    public static final int item_benchmarket_rmb_referrate_usd=0x7f0a06f6;
    public static final int item_benchmarket_sdds_rate_3=0x7f0a06f7;
    public static final int item_benchmarket_sdds_rate_6=0x7f0a06f8;
    public static final int item_benchmarket_sdds_rate_ccy=0x7f0a06f9;
    public static final int item_benchmarket_sdds_rate_spot=0x7f0a06fa;
    /**
     * item_benchmarket_shibor_10qeualization through _5qeualization take 0x7f0a06fb to 0x7f0a06fe.
     * "10", "20" and "30" precede "5" because '1', '2' and '3' are all less than '5'.
     */
    public static final int item_benchmarket_shibor_10qeualization=0x7f0a06fb;
    public static final int item_benchmarket_shibor_20qeualization=0x7f0a06fc;
    public static final int item_benchmarket_shibor_30qeualization=0x7f0a06fd;
    public static final int item_benchmarket_shibor_5qeualization=0x7f0a06fe;
    public static final int item_benchmarket_shibor_container_view=0x7f0a06ff;
    public static final int item_benchmarket_shibor_dp_image=0x7f0a0700;
    public static final int item_benchmarket_shibor_dp_tv=0x7f0a0701;
    public static final int item_benchmarket_shibor_dp_view=0x7f0a0702;
    public static final int item_benchmarket_shibor_scrollview=0x7f0a0703;
    public static final int item_benchmarket_shibor_scrollview_line=0x7f0a0704;
    public static final int item_benchmarket_shibor_shibor=0x7f0a0705;
    public static final int item_benchmarket_shibor_tenor=0x7f0a0706;
    public static final int item_bg=0x7f0a0707;
    public static final int item_bond_intention_snap_shot_view=0x7f0a0708;
    public static final int item_bond_snap_shot_view=0x7f0a0709;
    public static final int item_bottom_divider=0x7f0a070a;
    public static final int item_bottom_invitationcode_rl=0x7f0a070b;
    public static final int item_broadcast_content=0x7f0a070c;
    public static final int item_broadcast_dept=0x7f0a070d;
    public static final int item_broadcast_detail=0x7f0a070e;
    public static final int item_broadcast_detail_file_icon=0x7f0a070f;
    public static final int item_broadcast_detail_filelength=0x7f0a0710;
    public static final int item_broadcast_detail_filename=0x7f0a0711;
    public static final int item_broadcast_icon=0x7f0a0712;
    public static final int item_broadcast_info_view=0x7f0a0713;
    public static final int item_broadcast_name=0x7f0a0714;
    public static final int item_broadcast_role=0x7f0a0715;
    public static final int item_broadcast_system_tv=0x7f0a0716;
    public static final int item_broadcast_time=0x7f0a0717;
    public static final int item_broadcast_title=0x7f0a0718;
    public static final int item_broker_price_scroll=0x7f0a0719;
    public static final int item_cgroup_chat_arrow=0x7f0a071a;
    public static final int item_cgroup_chat_icon=0x7f0a071b;
    public static final int item_chat_broad_cast_content_parent=0x7f0a071c;
    public static final int item_chat_card=0x7f0a071d;
    public static final int item_chat_card_dept=0x7f0a071e;
    public static final int item_chat_card_icon=0x7f0a071f;
    public static final int item_chat_card_name=0x7f0a0720;
    public static final int item_chat_card_role=0x7f0a0721;
    public static final int item_chat_group_announce_content=0x7f0a0722;
    public static final int item_chat_group_announce_ll=0x7f0a0723;
    public static final int item_chat_group_dept=0x7f0a0724;
    /**
     * item_chat_group_invite, 0x7f0a0725 (2131363621), is the last hex-written value. The next
     * field jumps straight to the decimal run, so the hex run spans 0x7f0a0399 to 0x7f0a0725
     * without a gap.
     */
    public static final int item_chat_group_invite=0x7f0a0725;

    /**
     * Decimal literals start here; 2131365453 is 0x7f0a0e4d, as 0xe4d is 3661 and 2131361792 plus
     * 3661 gives it. That is 1832 above the last hex value, so the two runs cannot produce a
     * repeated value, and the decimal run also climbs by one per field.
     */
    public static final int tv_calculate_date_end_text = 2131365453;
    /**
     * tv_calculate_date_end_text (2131365453) precedes tv_calculate_date_text (2131365454) because
     * 'e' sorts before 't' after the shared "tv_calculate_date_". Decimal and hex literals are
     * equally valid int constants; only the notation differs.
     */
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
    public static final int tv_count = 2131365479;
    /**
     * tv_count is 2131365479 and tv_count1 is 2131365480: the longer name extends the shorter and
     * follows it directly, in the same way as the hex-written pairs above.
     */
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
    /**
     * tv_iPassport (2131365541) sits ahead of tv_index (2131365543) because capital 'P' (0x50) is
     * less than 'n' (0x6e). tv_iPassport_number follows at 2131365542.
     */
    public static final int tv_iPassport = 2131365541;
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
     * tv_market_FR007 and tv_market_Shibor3M (2131365587 and 2131365588) come before tv_market_all
     * (2131365589), since 'F' and 'S' are capitals and therefore smaller than 'a'.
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
     * tv_sava (2131365670) and tv_save (2131365671) are separate fields one apart; 'a' sorts
     * before 'e'. Using one in place of the other silently gives a different number.
     */
    public static final int tv_sava = 2131365670;
    public static final int tv_save = 2131365671;
    public static final int tv_select_all = 2131365672;
    public static final int tv_select_forex = 2131365673;
    public static final int tv_select_rmb = 2131365674;
    public static final int tv_send_desc = 2131365675;
    public static final int tv_send_text = 2131365676;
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
    /**
     * tv_tab1 to tv_tab3 take 2131365703 to 2131365705. The decimal form makes the offsets easy to
     * read: tv_tab3 minus tv_tab1 is 2.
     */
    public static final int tv_tab1 = 2131365703;
    public static final int tv_tab2 = 2131365704;
    public static final int tv_tab3 = 2131365705;
    public static final int tv_term = 2131365706;
    public static final int tv_thumb_count = 2131365707;
    public static final int tv_time = 2131365708;
    public static final int tv_tip = 2131365709;
    public static final int tv_tips = 2131365710;
    public static final int tv_title = 2131365711;
    public static final int tv_title2 = 2131365712;
    public static final int tv_title_text = 2131365713;
    public static final int tv_to_open = 2131365714;
    public static final int tv_top = 2131365715;
    public static final int tv_top_text = 2131365716;
    public static final int tv_total = 2131365717;
    public static final int tv_total_num = 2131365718;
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
    /**
     * tv_yesterday_num, 2131365764, closes the tv_ fields. They span 2131365453 to 2131365764,
     * which is 311 steps, so this group has 312 consecutive values.
     */
    public static final int tv_yesterday_num = 2131365764;
    /**
     * two_factor_cancel_iv (2131365765) follows the tv_ fields because 'w' (0x77) is greater than
     * 'v' (0x76). tx_key and tx_value come next, since 'x' is greater than 'w'.
     */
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
    /**
     * unbind_auth is 2131365775. The u fields from here to username (2131365822) keep the
     * one-per-field step.
     */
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
     * v_bb_line (2131365823) starts the v_ fields, which end with v_wh_line at 2131365835. Each of
     * them sorts before valid_parent, because '_' is less than 'a'.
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
    /**
     * The verify_ fields take 2131365838 to 2131365853. verify_code_cancel and the other
     * verify_code_ forms follow verify_code (2131365839) directly, ahead of
     * verify_email_code_timing.
     */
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
    /**
     * viewPager (2131365855) is placed before view_bg (2131365856) because 'P' (0x50) is less than
     * '_' (0x5f). viewpage and viewpager come much later, at 2131365872 and 2131365873, since
     * lowercase 'p' follows '_'.
     */
    public static final int viewPager = 2131365855;
    public static final int view_bg = 2131365856;
    public static final int view_bottom = 2131365857;
    public static final int view_detail = 2131365858;
    public static final int view_details_tv = 2131365859;
    public static final int view_forex_tab_line = 2131365860;
    public static final int view_line = 2131365861;
    public static final int view_offset_helper = 2131365862;
    public static final int view_pager = 2131365863;
    public static final int view_remind_strigula = 2131365864;
    public static final int view_rmb_tab_line = 2131365865;
    public static final int view_split_line = 2131365866;
    public static final int view_status_bar_place = 2131365867;
    /**
     * The three view_tree_ fields take three consecutive values from 2131365868. Their order comes
     * from the letters after view_tree_, 'l', 's' and 'v'.
     */
    public static final int view_tree_lifecycle_owner = 2131365868;
    public static final int view_tree_saved_state_registry_owner = 2131365869;
    public static final int view_tree_view_model_store_owner = 2131365870;
    public static final int view_worn = 2131365871;
    /**
     * viewpage (2131365872), viewpager (2131365873) and viewpagerQuote (2131365874) differ only by
     * trailing characters and take one value each. Java treats them as unrelated names.
     */
    public static final int viewpage = 2131365872;
    public static final int viewpager = 2131365873;
    public static final int viewpagerQuote = 2131365874;
    public static final int visible = 2131365875;
    public static final int visible_removing_fragment_view_tag = 2131365876;
    public static final int visible_to_the_whole_market = 2131365877;
    public static final int vol_rule_tip = 2131365878;
    public static final int vol_view = 2131365879;
    public static final int vp_fragment = 2131365880;
    public static final int vp_pager = 2131365881;
    public static final int vs_op = 2131365882;
    public static final int vs_op_sub = 2131365883;
    public static final int vw_rl_content = 2131365884;
    public static final int vw_tv_save = 2131365885;
    public static final int vw_wv = 2131365886;
    public static final int web_parent_layout_id = 2131365887;
    public static final int webview = 2131365888;
    public static final int week_item = 2131365889;
    public static final int week_tv = 2131365890;
    public static final int white_list = 2131365891;
    public static final int withText = 2131365892;
    public static final int wlv_switch_status_anim = 2131365893;
    /**
     * The work_app_ fields take 2131365894 to 2131365903, and the work_pop_ fields follow from
     * 2131365904, since 'a' sorts before 'p'.
     */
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
    /**
     * wrap, wrap_content and wrap_reverse take 2131365908 to 2131365910. The shortest name is
     * first and the two longer ones follow in the order of their seventh character, 'c' before
     * 'r'.
     */
    public static final int wrap = 2131365908;
    public static final int wrap_content = 2131365909;
    public static final int wrap_reverse = 2131365910;
    public static final int writeOffApply = 2131365911;
    public static final int writeOffRegistration = 2131365912;
    public static final int xbond_column_parent = 2131365913;
    public static final int year = 2131365914;
    public static final int years_parent = 2131365915;
    /**
     * The ytx_ fields take the last four values, 2131365916 to 2131365919. ytx_negative_btn
     * precedes ytx_positive_btn because 'n' sorts before 'p'.
     */
    public static final int ytx_avatar_iv = 2131365916;
    public static final int ytx_name_tv = 2131365917;
    public static final int ytx_negative_btn = 2131365918;
    /**
     * ytx_positive_btn is the largest value, 2131365919, or 0x7f0a101f (0xe4d plus 466 is 0x101f).
     * It is still well below Integer.MAX_VALUE, so the whole decimal run fits in a positive int.
     */
    public static final int ytx_positive_btn = 2131365919;

    /**
     * Private, so no code outside this class can construct it; with the class final and every
     * field static, an instance would carry no state and no behaviour. Being the only constructor,
     * it also stops the compiler from adding a public default constructor.
     */
    private R$id() {}
}
