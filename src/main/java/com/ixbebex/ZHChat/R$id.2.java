package com.ixbebex.ZHChat;

// Resource identifier constants for views.
public final class R$id {
    /**
     * Every value has the form 0x7fTTEEEE. The high byte 0x7f is the application package, the next
     * byte 0x0a is shared by every constant in this class, and the low 16 bits are the entry. For
     * this line the entry is 0x056b, which is 1387. The entries run without gaps from 0x056b here
     * to 0x0725 on the last line, 443 constants, one step per line. The high byte 0x7f keeps each
     * value a positive int, and none is 0, which Android treats as "no resource". These are
     * compile-time constants, so Java copies each value into every class that reads it. A changed
     * value does not reach classes compiled against the old one until they are rebuilt, and a
     * stale copy finds the wrong view or none. Because every value is distinct and final, they can
     * serve as switch case labels when dispatching on a view's id.
     */
    public static final int fragment_depth_tab_select_line=0x7f0a056b;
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
     * Despite the name, this is a resource id in the 0x7f0a range, not the View.GONE visibility
     * flag (8). Passing it to setVisibility does not hide a view the way View.GONE does.
     */
    public static final int gone=0x7f0a05d6;
    /**
     * Order follows the characters of the name, not numeric meaning. govRate_10tv comes before
     * govRate_1tv because '0' sorts before 't'. The same ordinal rule puts digits and uppercase
     * letters before '_', and '_' before lowercase letters. That is why img1 precedes img_attend,
     * graph_setting_Candlestick precedes graph_setting_hint, and issueNo precedes issue_date.
     */
    public static final int govRate_10tv=0x7f0a05d7;
    public static final int govRate_1tv=0x7f0a05d8;
    public static final int govRate_tv=0x7f0a05d9;
    public static final int graph_banner=0x7f0a05da;
    public static final int graph_setting_Candlestick=0x7f0a05db;
    public static final int graph_setting_hint=0x7f0a05dc;
    public static final int graph_setting_hint1=0x7f0a05dd;
    public static final int graph_setting_line=0x7f0a05de;
    public static final int graph_setting_main_graph_rl=0x7f0a05df;
    public static final int grid_view=0x7f0a05e0;
    public static final int gridchild=0x7f0a05e1;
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
    public static final int h_content=0x7f0a061e;
    public static final int h_fragment=0x7f0a061f;
    public static final int handler_desc=0x7f0a0620;
    /**
     * hcvView and hcv_view are two different ids, 0x7f0a0621 and 0x7f0a0622. A layout that
     * declares one is not found by a lookup that asks for the other, and findViewById then returns
     * null. The same holds for header and headerView, and for image and imageView.
     */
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
     * This is the app's own id, not android.R.id.home, which sits in the framework package 0x01.
     * The action bar's Up button reaches onOptionsItemSelected as android.R.id.home, so comparing
     * the selected item's id with this constant never matches that button.
     */
    public static final int home=0x7f0a0639;
    public static final int homeAsUp=0x7f0a063a;
    public static final int home_ranking_root_view=0x7f0a063b;
    public static final int horizontal_rv=0x7f0a063c;
    public static final int hour=0x7f0a063d;
    public static final int iDealRecyclerView=0x7f0a063e;
    public static final int iWant=0x7f0a063f;
    public static final int ib_clip_cancel=0x7f0a0640;
    public static final int ib_clip_done=0x7f0a0641;
    public static final int ib_clip_rotate=0x7f0a0642;
    /**
     * This is the app's own id, distinct from android.R.id.icon. A view declared with one of them
     * is not found by a lookup using the other.
     */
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
    /**
     * This is a plain entry in the id range, not MenuItem.SHOW_AS_ACTION_IF_ROOM. It has no effect
     * as a show-as-action value.
     */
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
    public static final int initPrepaidAmount=0x7f0a0691;
    public static final int inputEditText=0x7f0a0692;
    public static final int inputExtractAccessories=0x7f0a0693;
    public static final int inputExtractAction=0x7f0a0694;
    public static final int insert=0x7f0a0695;
    /**
     * The suffixes 2k to 5k sort in numeric order here only because each is a single digit. A
     * two-digit suffix would land by character, not by size.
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
    public static final int intention_speed_t0=0x7f0a06ae;
    public static final int intention_speed_t1=0x7f0a06af;
    public static final int intention_speed_tom1=0x7f0a06b0;
    public static final int intention_yield_add_img=0x7f0a06b1;
    public static final int intention_yield_edit=0x7f0a06b2;
    public static final int intention_yield_minus_img=0x7f0a06b3;
    public static final int intention_yield_parent=0x7f0a06b4;
    public static final int intrstEndDt=0x7f0a06b5;
    public static final int intrstStrtDt=0x7f0a06b6;
    /**
     * As with gone above, this is a resource id, not View.INVISIBLE (4), and cannot stand in for
     * it.
     */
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
    /**
     * This is a resource id, not Typeface.ITALIC. Passing it where a style flag is expected gives
     * no italic style.
     */
    public static final int italic=0x7f0a06cc;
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
    public static final int item5_key=0x7f0a06d9;
    public static final int item5_value=0x7f0a06da;
    public static final int item6_key=0x7f0a06db;
    public static final int item6_value=0x7f0a06dc;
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
    public static final int item_chat_group_invite=0x7f0a0725;
}
