package com.bralavio.fullparent;

/**
 * Each constant is an Android resource ID laid out as 0xPPTTEEEE. PP is the package byte, TT the
 * type byte and EEEE the entry index. Every value here shares the prefix 0x7f09, so all of them
 * belong to one package and one resource type. Because the fields are static final ints, javac
 * copies each value into any class that reads it. Changing a number here has no effect on
 * already-built callers until they are recompiled too.
 */
public final class R$id {
  /**
   * Worked split of the first value: 0x7f0901d1 has package 0x7f, type 0x09 and entry 0x01d1,
   * which is 465 in decimal. From here on, each field is exactly one greater than the field above
   * it.
   */
  public static final int calendar_toolbar=0x7f0901d1;
  public static final int calender=0x7f0901d2;
  public static final int call=0x7f0901d3;
  public static final int call_us_next=0x7f0901d4;
  public static final int callsssss=0x7f0901d5;
  public static final int calss_layout=0x7f0901d6;
  public static final int camera=0x7f0901d7;
  public static final int camera_preview=0x7f0901d8;
  public static final int camera_select=0x7f0901d9;
  public static final int camera_title_view=0x7f0901da;
  public static final int can_improve=0x7f0901db;
  /**
   * Names are ordered by raw character code, not case-insensitively. "canceL_teacher_tv" sorts
   * before "cancel" because 'L' (0x4C) is lower than 'l' (0x6C). Re-sorting these lines
   * case-insensitively would pair names with the wrong numbers.
   */
  public static final int canceL_teacher_tv=0x7f0901dc;
  /**
   * This value is 0x7f0901dd, one above canceL_teacher_tv. The run stays contiguous with no gaps,
   * so adding or removing a name shifts every value after it.
   */
  public static final int cancel=0x7f0901dd;
  public static final int cancel_action=0x7f0901de;
  public static final int cancel_image=0x7f0901df;
  public static final int cancel_layout=0x7f0901e0;
  public static final int cancel_prew_parent_rl=0x7f0901e1;
  public static final int cancel_prew_teacher_ll=0x7f0901e2;
  public static final int cancel_shell_rl=0x7f0901e3;
  public static final int capture_container=0x7f0901e4;
  public static final int capture_crop_view=0x7f0901e5;
  public static final int capture_mask_bottom=0x7f0901e6;
  public static final int capture_mask_top=0x7f0901e7;
  public static final int capture_preview=0x7f0901e8;
  public static final int capture_scan_line=0x7f0901e9;
  public static final int capture_tv=0x7f0901ea;
  /**
   * The same ordinal rule places card_List before card_header_image, since 'L' (0x4C) is lower
   * than 'h' (0x68).
   */
  public static final int card_List=0x7f0901eb;
  public static final int card_header_image=0x7f0901ec;
  public static final int card_toolbar=0x7f0901ed;
  public static final int card_user_name=0x7f0901ee;
  public static final int cb_hw_average_rate=0x7f0901ef;
  public static final int cb_hw_correct_rate=0x7f0901f0;
  public static final int center=0x7f0901f1;
  public static final int center_horizontal=0x7f0901f2;
  public static final int center_line=0x7f0901f3;
  public static final int center_vertical=0x7f0901f4;
  public static final int chains=0x7f0901f5;
  public static final int change=0x7f0901f6;
  public static final int change_image=0x7f0901f7;
  public static final int change_old_password=0x7f0901f8;
  public static final int change_password_layout=0x7f0901f9;
  public static final int change_password_new=0x7f0901fa;
  public static final int change_password_new2=0x7f0901fb;
  public static final int change_password_submit=0x7f0901fc;
  public static final int change_password_toolbar=0x7f0901fd;
  public static final int change_spinner=0x7f0901fe;
  public static final int change_tel_sure=0x7f0901ff;
  /**
   * The entry index carries into the next byte here: 0x01ff becomes 0x0200. It is still a plain +1
   * over change_tel_sure, and the package and type bytes stay 0x7f and 0x09.
   */
  public static final int charge_button=0x7f090200;
  public static final int chart=0x7f090201;
  public static final int chck_ex_iv=0x7f090202;
  public static final int check=0x7f090203;
  public static final int check_child_info=0x7f090204;
  public static final int check_composition=0x7f090205;
  public static final int check_deatail=0x7f090206;
  public static final int check_empty_imageview=0x7f090207;
  public static final int check_feedback=0x7f090208;
  public static final int check_hostory=0x7f090209;
  public static final int check_hostory_2=0x7f09020a;
  public static final int check_image=0x7f09020b;
  public static final int check_item_check=0x7f09020c;
  public static final int check_item_delete=0x7f09020d;
  public static final int check_item_root=0x7f09020e;
  public static final int check_item_txt=0x7f09020f;
  public static final int check_name_ll=0x7f090210;
  public static final int check_name_tv=0x7f090211;
  public static final int check_point_layout=0x7f090212;
  public static final int check_question_layout=0x7f090213;
  public static final int check_report=0x7f090214;
  public static final int check_result_text=0x7f090215;
  public static final int check_result_toolbar=0x7f090216;
  public static final int check_result_web=0x7f090217;
  public static final int check_time_ll=0x7f090218;
  public static final int check_time_tv=0x7f090219;
  public static final int check_user_gareement=0x7f09021a;
  public static final int check_user_protorl=0x7f09021b;
  public static final int check_wrong_item_images=0x7f09021c;
  public static final int check_wrong_item_select=0x7f09021d;
  public static final int check_wrong_list=0x7f09021e;
  public static final int checkbox=0x7f09021f;
  public static final int checked=0x7f090220;
  public static final int chenck_expanel=0x7f090221;
  public static final int child_add_parent_layout=0x7f090222;
  public static final int child_head=0x7f090223;
  public static final int child_image_item=0x7f090224;
  public static final int child_item_name=0x7f090225;
  public static final int child_layout=0x7f090226;
  public static final int child_lib=0x7f090227;
  public static final int child_list=0x7f090228;
  public static final int child_list_emoty=0x7f090229;
  public static final int child_list_recycler=0x7f09022a;
  public static final int child_list_recyclerview=0x7f09022b;
  public static final int child_list_scrollview=0x7f09022c;
  public static final int child_list_set_password=0x7f09022d;
  public static final int child_list_toolbar=0x7f09022e;
  public static final int child_msg=0x7f09022f;
  public static final int child_name=0x7f090230;
  public static final int child_recyclerview=0x7f090231;
  public static final int child_role_view=0x7f090232;
  public static final int child_save=0x7f090233;
  public static final int child_save_tool=0x7f090234;
  public static final int child_show_user_image=0x7f090235;
  public static final int child_swiperefreshlayout=0x7f090236;
  public static final int child_toolbar=0x7f090237;
  public static final int chinese_number=0x7f090238;
  public static final int chint_at_organization=0x7f090239;
  public static final int chint_at_organization_layout=0x7f09023a;
  /**
   * Digits sort as text, not as numbers. choice_10minute, choice_120minute and choice_20minute run
   * in that order, so 120 falls between 10 and 20. Do not infer a duration from a value's position
   * in this list.
   */
  public static final int choice_10minute=0x7f09023b;
  public static final int choice_120minute=0x7f09023c;
  public static final int choice_20minute=0x7f09023d;
  public static final int choice_30minute=0x7f09023e;
  public static final int choice_40minute=0x7f09023f;
  public static final int choice_50minute=0x7f090240;
  public static final int choice_60minute=0x7f090241;
  public static final int choice_child_layout=0x7f090242;
  public static final int choice_father=0x7f090243;
  public static final int choice_female=0x7f090244;
  public static final int choice_grade_list=0x7f090245;
  public static final int choice_grandfather=0x7f090246;
  public static final int choice_grandma=0x7f090247;
  public static final int choice_grandmother=0x7f090248;
  public static final int choice_grandpa=0x7f090249;
  public static final int choice_lib_image=0x7f09024a;
  public static final int choice_lib_recycler=0x7f09024b;
  public static final int choice_male=0x7f09024c;
  public static final int choice_mother=0x7f09024d;
  public static final int choice_school_edittext=0x7f09024e;
  public static final int choice_school_empty=0x7f09024f;
  public static final int choice_school_image=0x7f090250;
  public static final int choice_school_linerlayout=0x7f090251;
  public static final int choice_school_recycler=0x7f090252;
  public static final int choice_select_basic=0x7f090253;
  public static final int choice_select_consolidate=0x7f090254;
  public static final int choice_select_training=0x7f090255;
  public static final int choice_student_edittext=0x7f090256;
  public static final int choice_student_name=0x7f090257;
  public static final int choice_subject_chinese=0x7f090258;
  public static final int choice_subject_english=0x7f090259;
  public static final int choice_subject_math=0x7f09025a;
  public static final int choice_this_child=0x7f09025b;
  public static final int chongchi_layout=0x7f09025c;
  public static final int chongchi_pv_layout=0x7f09025d;
  public static final int choose_comment_layout=0x7f09025e;
  public static final int choose_exercise_scan=0x7f09025f;
  public static final int choose_organization_recycler=0x7f090260;
  public static final int chronometer=0x7f090261;
  public static final int ciptiben=0x7f090262;
  public static final int circle=0x7f090263;
  public static final int clamp=0x7f090264;
  public static final int class_add_layout=0x7f090265;
  public static final int class_annotation=0x7f090266;
  public static final int class_change_layout=0x7f090267;
  public static final int class_check_wrong_ll=0x7f090268;
  public static final int class_custom_practise=0x7f090269;
  public static final int class_fragment_name_ll=0x7f09026a;
  public static final int class_fragment_time_ll=0x7f09026b;
  public static final int class_icon=0x7f09026c;
  public static final int class_image=0x7f09026d;
  public static final int class_layout=0x7f09026e;
  public static final int class_name=0x7f09026f;
  public static final int class_name_ll=0x7f090270;
  public static final int class_name_tv=0x7f090271;
  public static final int class_renwu2_buy_class=0x7f090272;
  public static final int class_renwu2_confirm_pay=0x7f090273;
  public static final int class_renwu2_end_time=0x7f090274;
  public static final int class_renwu2_grade_subjects=0x7f090275;
  public static final int class_renwu2_instructor=0x7f090276;
  public static final int class_renwu2_keci_money=0x7f090277;
  public static final int class_renwu2_start_time=0x7f090278;
  public static final int class_renwu2_title=0x7f090279;
  public static final int class_renwu_confirm=0x7f09027a;
  public static final int class_renwu_inst_title=0x7f09027b;
  public static final int class_renwu_inst_title2=0x7f09027c;
  public static final int class_renwu_title=0x7f09027d;
  public static final int class_select_ll=0x7f09027e;
  public static final int class_select_point_close=0x7f09027f;
  public static final int class_select_point_footview=0x7f090280;
  public static final int class_select_point_listview=0x7f090281;
  public static final int class_select_point_select=0x7f090282;
  public static final int class_select_point_select_image=0x7f090283;
  public static final int class_select_point_select_text=0x7f090284;
  public static final int class_select_point_sure=0x7f090285;
  public static final int class_select_point_title=0x7f090286;
  public static final int class_select_point_toolbar=0x7f090287;
  public static final int class_shellfish=0x7f090288;
  public static final int class_status=0x7f090289;
  public static final int class_student_select=0x7f09028a;
  public static final int class_time_ll=0x7f09028b;
  public static final int class_time_tv=0x7f09028c;
  public static final int class_title1=0x7f09028d;
  public static final int class_wrong_data_layout=0x7f09028e;
  public static final int class_wrong_empty_image=0x7f09028f;
  public static final int class_wrong_empty_layout=0x7f090290;
  public static final int class_wrong_empty_text=0x7f090291;
  public static final int class_wrong_empty_text2=0x7f090292;
  public static final int class_wrong_listrefreshlayout=0x7f090293;
  public static final int class_wrong_listview=0x7f090294;
  public static final int classcondition_layout=0x7f090295;
  public static final int classmates_comments_edit=0x7f090296;
  public static final int classmates_comments_tool=0x7f090297;
  public static final int clean_cache_layout=0x7f090298;
  public static final int clean_cache_txt=0x7f090299;
  public static final int clear_comment_layout=0x7f09029a;
  public static final int clear_old_password=0x7f09029b;
  public static final int clear_password_login_phone=0x7f09029c;
  public static final int clear_password_retrieve_phone=0x7f09029d;
  public static final int clip_horizontal=0x7f09029e;
  public static final int clip_vertical=0x7f09029f;
  public static final int close_bind_image=0x7f0902a0;
  public static final int close_image_list=0x7f0902a1;
  public static final int close_konwlege_image=0x7f0902a2;
  public static final int close_point_detail=0x7f0902a3;
  public static final int close_select_bank_pop=0x7f0902a4;
  public static final int close_us_next=0x7f0902a5;
  public static final int code_layout=0x7f0902a6;
  public static final int coin_number=0x7f0902a7;
  public static final int coin_select_image=0x7f0902a8;
  public static final int coin_select_spinner=0x7f0902a9;
  public static final int coin_select_tv=0x7f0902aa;
  public static final int coin_type_list=0x7f0902ab;
  /**
   * collapseActionView follows coin_type_list because 'l' is greater than 'i' at the fourth
   * character. It precedes column because 'l' is less than 'u' at the fourth character. Mixed-case
   * names sort by the same byte comparison.
   */
  public static final int collapseActionView=0x7f0902ac;
  public static final int column=0x7f0902ad;
  public static final int column_reverse=0x7f0902ae;
  public static final int comment_layout=0x7f0902af;
  public static final int comment_tag_layout=0x7f0902b0;
  public static final int comments_content=0x7f0902b1;
  public static final int comments_image=0x7f0902b2;
  public static final int comments_name=0x7f0902b3;
  public static final int comments_time=0x7f0902b4;
  public static final int comments_title=0x7f0902b5;
  public static final int commentss=0x7f0902b6;
  public static final int commit_nanti_time=0x7f0902b7;
  public static final int composition_evaluation=0x7f0902b8;
  public static final int composition_list=0x7f0902b9;
  public static final int composition_number=0x7f0902ba;
  public static final int compsition_comment=0x7f0902bb;
  public static final int concern_account=0x7f0902bc;
  public static final int concern_account_icon=0x7f0902bd;
  public static final int concern_account_iv=0x7f0902be;
  public static final int condition_gridview=0x7f0902bf;
  public static final int condition_know_listview=0x7f0902c0;
  public static final int condition_konwledge_layout=0x7f0902c1;
  public static final int condition_radar_layout=0x7f0902c2;
  public static final int condition_radarview=0x7f0902c3;
  public static final int condition_select_shuxue=0x7f0902c4;
  public static final int condition_select_yingyu=0x7f0902c5;
  public static final int condition_select_yuwen=0x7f0902c6;
  public static final int condition_senven_accuracy=0x7f0902c7;
  public static final int condition_senven_accuracy_layout=0x7f0902c8;
  public static final int condition_show_image=0x7f0902c9;
  public static final int condition_show_relative=0x7f0902ca;
  public static final int condition_toolbar=0x7f0902cb;
  public static final int condition_user_img=0x7f0902cc;
  public static final int cont_number=0x7f0902cd;
  public static final int containe4r=0x7f0902ce;
  public static final int container=0x7f0902cf;
  public static final int containerrrrrr=0x7f0902d0;
  public static final int content=0x7f0902d1;
  /**
   * contentPanel comes before content_layout because 'P' (0x50) is lower than '_' (0x5F).
   * customPanel and custom_shuxue_count further down follow the same rule.
   */
  public static final int contentPanel=0x7f0902d2;
  public static final int content_layout=0x7f0902d3;
  public static final int continue_check=0x7f0902d4;
  public static final int continue_image1=0x7f0902d5;
  public static final int continue_image2=0x7f0902d6;
  public static final int continue_image3=0x7f0902d7;
  public static final int continue_image4=0x7f0902d8;
  public static final int continue_image5=0x7f0902d9;
  public static final int continue_image6=0x7f0902da;
  public static final int continue_image7=0x7f0902db;
  public static final int continue_iv1=0x7f0902dc;
  public static final int continue_tv1=0x7f0902dd;
  public static final int continue_tv2=0x7f0902de;
  public static final int continue_tv3=0x7f0902df;
  public static final int continue_tv4=0x7f0902e0;
  public static final int continue_tv5=0x7f0902e1;
  public static final int continue_tv6=0x7f0902e2;
  public static final int continue_tv7=0x7f0902e3;
  public static final int control_layout=0x7f0902e4;
  public static final int coordinator=0x7f0902e5;
  public static final int corection_funnel=0x7f0902e6;
  public static final int corerction_user_image=0x7f0902e7;
  public static final int correct_calculate=0x7f0902e8;
  public static final int correct_chart=0x7f0902e9;
  public static final int correct_correct=0x7f0902ea;
  public static final int correct_current_number=0x7f0902eb;
  public static final int correct_draw_view_pager=0x7f0902ec;
  public static final int correct_feizuoye=0x7f0902ed;
  public static final int correct_incomplete=0x7f0902ee;
  public static final int correct_mohu=0x7f0902ef;
  public static final int correct_no_correct=0x7f0902f0;
  public static final int correct_number_txt=0x7f0902f1;
  public static final int correct_quick_setting_layout=0x7f0902f2;
  public static final int correct_rate_layout=0x7f0902f3;
  public static final int correct_reset=0x7f0902f4;
  public static final int correct_show_panel=0x7f0902f5;
  public static final int correct_subject=0x7f0902f6;
  public static final int correct_sumbit=0x7f0902f7;
  public static final int correct_total_number=0x7f0902f8;
  public static final int correct_valid_number_txt=0x7f0902f9;
  public static final int correct_zuoye_pingyu=0x7f0902fa;
  public static final int correction_back=0x7f0902fb;
  public static final int correction_index=0x7f0902fc;
  public static final int correction_point=0x7f0902fd;
  public static final int correction_subject=0x7f0902fe;
  public static final int correction_toolbar=0x7f0902ff;
  /**
   * Another carry: correction_toolbar is 0x7f0902ff and this is 0x7f090300. The step is still +1.
   */
  public static final int correction_top_line=0x7f090300;
  public static final int correction_total=0x7f090301;
  public static final int correction_user_gradle=0x7f090302;
  public static final int correction_user_name=0x7f090303;
  public static final int correction_zuoye_layout=0x7f090304;
  public static final int correction_zuoye_list=0x7f090305;
  public static final int cottection_user_layout=0x7f090306;
  public static final int count_time=0x7f090307;
  public static final int create_time=0x7f090308;
  public static final int crop_cancel=0x7f090309;
  public static final int crop_employ=0x7f09030a;
  public static final int crop_image=0x7f09030b;
  public static final int crop_image2=0x7f09030c;
  public static final int crop_maskfilter=0x7f09030d;
  public static final int crow_benefit=0x7f09030e;
  public static final int ctb_choose_exercise_book=0x7f09030f;
  public static final int ctb_msg_list_title=0x7f090310;
  public static final int ctb_order_record_title=0x7f090311;
  public static final int ctb_renew=0x7f090312;
  public static final int ctb_switch_children=0x7f090313;
  public static final int ctb_title=0x7f090314;
  public static final int ctb_toolbar=0x7f090315;
  public static final int cuoti_count=0x7f090316;
  public static final int cuoti_count_ex=0x7f090317;
  public static final int cuoti_count_layout=0x7f090318;
  public static final int cuoti_data_empty_image=0x7f090319;
  public static final int cuoti_datail_empty_layout=0x7f09031a;
  public static final int cuoti_delete_image=0x7f09031b;
  public static final int cuoti_detai_back=0x7f09031c;
  public static final int cuoti_detail_catagoring_layout=0x7f09031d;
  public static final int cuoti_detail_catagoring_next_layout=0x7f09031e;
  public static final int cuoti_detail_check=0x7f09031f;
  public static final int cuoti_detail_check2=0x7f090320;
  public static final int cuoti_detail_delet=0x7f090321;
  public static final int cuoti_detail_difficulty_layout=0x7f090322;
  public static final int cuoti_detail_gif=0x7f090323;
  public static final int cuoti_detail_giflayout=0x7f090324;
  public static final int cuoti_detail_image_layout=0x7f090325;
  public static final int cuoti_detail_image_list=0x7f090326;
  public static final int cuoti_detail_item_catagoring_tag=0x7f090327;
  public static final int cuoti_detail_item_check_wrong=0x7f090328;
  public static final int cuoti_detail_item_check_wrong_layout=0x7f090329;
  public static final int cuoti_detail_item_cuoti_catagoring_tag=0x7f09032a;
  public static final int cuoti_detail_item_difficulty_tag=0x7f09032b;
  public static final int cuoti_detail_layout=0x7f09032c;
  public static final int cuoti_detail_listview=0x7f09032d;
  public static final int cuoti_detail_recommed_layout=0x7f09032e;
  public static final int cuoti_detail_time=0x7f09032f;
  public static final int cuoti_detail_title_image=0x7f090330;
  public static final int cuoti_detail_title_text=0x7f090331;
  public static final int cuoti_detail_toolbar=0x7f090332;
  public static final int cuoti_empty_view=0x7f090333;
  public static final int cuoti_exercise=0x7f090334;
  public static final int cuoti_history_back=0x7f090335;
  public static final int cuoti_history_emptylayout=0x7f090336;
  public static final int cuoti_history_giflayout=0x7f090337;
  public static final int cuoti_history_shuxue_layout=0x7f090338;
  public static final int cuoti_history_shuxue_tv=0x7f090339;
  public static final int cuoti_history_xhuxue_icon=0x7f09033a;
  public static final int cuoti_history_yingyu_icon=0x7f09033b;
  public static final int cuoti_history_yingyu_layout=0x7f09033c;
  public static final int cuoti_history_yingyu_tv=0x7f09033d;
  public static final int cuoti_history_yuwen_icon=0x7f09033e;
  public static final int cuoti_history_yuwen_layout=0x7f09033f;
  public static final int cuoti_history_yuwen_tv=0x7f090340;
  public static final int cuoti_knowledge_point_rate=0x7f090341;
  public static final int cuoti_knowledge_point_ry=0x7f090342;
  public static final int cuoti_knowledge_point_slide_down=0x7f090343;
  public static final int cuoti_knowledge_point_slide_up=0x7f090344;
  public static final int cuoti_knowpoint_layout=0x7f090345;
  public static final int cuoti_layout=0x7f090346;
  public static final int cuoti_num=0x7f090347;
  public static final int cuoti_other_knowledge_point_ry=0x7f090348;
  public static final int cuoti_point_count=0x7f090349;
  public static final int cuoti_point_next_image=0x7f09034a;
  public static final int cuoti_point_number=0x7f09034b;
  public static final int cuoti_points_select=0x7f09034c;
  public static final int cuoti_print_record_rl=0x7f09034d;
  public static final int cuoti_recommed_child_image=0x7f09034e;
  public static final int cuoti_recommed_image=0x7f09034f;
  public static final int cuoti_recommed_lly=0x7f090350;
  public static final int cuoti_recommed_select_image=0x7f090351;
  public static final int cuoti_recommed_text=0x7f090352;
  public static final int cuoti_recommend_exercise=0x7f090353;
  public static final int cuoti_select_back=0x7f090354;
  public static final int cuoti_select_empty_image=0x7f090355;
  public static final int cuoti_select_empty_layout=0x7f090356;
  public static final int cuoti_select_gif=0x7f090357;
  public static final int cuoti_select_gif_layout=0x7f090358;
  public static final int cuoti_select_listview=0x7f090359;
  public static final int cuoti_select_print=0x7f09035a;
  public static final int cuoti_select_save=0x7f09035b;
  public static final int cuoti_select_shuxue=0x7f09035c;
  public static final int cuoti_select_title_text=0x7f09035d;
  public static final int cuoti_select_toolbar=0x7f09035e;
  public static final int cuoti_select_yingyu=0x7f09035f;
  public static final int cuoti_select_yuwen=0x7f090360;
  public static final int cuoti_subject_empty_layout=0x7f090361;
  public static final int cuoti_subject_fragment_point=0x7f090362;
  public static final int cuoti_subject_gif_layout=0x7f090363;
  public static final int cuoti_subject_layout=0x7f090364;
  public static final int cuoti_subject_point_listview=0x7f090365;
  public static final int cuoti_subject_select_studnet_data_layout=0x7f090366;
  public static final int cuoti_subject_student_empty_layout=0x7f090367;
  public static final int cuoti_subject_student_listview=0x7f090368;
  public static final int cuoti_subject_student_select=0x7f090369;
  public static final int cuoti_subject_student_select_image=0x7f09036a;
  public static final int cuoti_subject_student_select_text=0x7f09036b;
  public static final int cuoti_subject_student_sure=0x7f09036c;
  public static final int cuoti_subject_student_tuijian=0x7f09036d;
  public static final int cuoti_swipe=0x7f09036e;
  public static final int cuoti_time_layout=0x7f09036f;
  public static final int cuoti_title=0x7f090370;
  public static final int cuoti_title_icon=0x7f090371;
  public static final int cuoti_title_listview=0x7f090372;
  public static final int cuoti_toolbar=0x7f090373;
  public static final int cuoti_toolbar_back=0x7f090374;
  public static final int cuoti_toolbar_title=0x7f090375;
  public static final int cuoti_toolbat_right_txt=0x7f090376;
  public static final int cuoti_zhishidian_listview=0x7f090377;
  public static final int cuotihistory_listview=0x7f090378;
  public static final int cuotipic=0x7f090379;
  public static final int currect_go_open=0x7f09037a;
  public static final int currect_switch_result=0x7f09037b;
  public static final int current=0x7f09037c;
  public static final int current_number=0x7f09037d;
  public static final int current_open_result=0x7f09037e;
  public static final int current_rate=0x7f09037f;
  public static final int current_studentName=0x7f090380;
  public static final int custom=0x7f090381;
  /**
   * 'P' (0x50) sorts below '_' (0x5F), so customPanel lands ahead of every custom_ name.
   */
  public static final int customPanel=0x7f090382;
  public static final int custom_shuxue_count=0x7f090383;
  public static final int custom_shuxue_status=0x7f090384;
  public static final int custom_yingyu_count=0x7f090385;
  public static final int custom_yingyu_status=0x7f090386;
  public static final int custom_yuwen_count=0x7f090387;
  public static final int custom_yuwen_status=0x7f090388;
  public static final int custon_time_tv=0x7f090389;
  public static final int cut_envorment_layout=0x7f09038a;
  public static final int cut_identity_layout=0x7f09038b;
  public static final int data_empty_layout=0x7f09038c;
  public static final int data_layout=0x7f09038d;
  public static final int data_picker=0x7f09038e;
  public static final int data_sure=0x7f09038f;
  public static final int data_view=0x7f090390;
  public static final int date_ensure=0x7f090391;
  /**
   * The QN, QR and S suffixes order by character code: 'N' < 'R' < 'S'. Within a group, the
   * trailing digit orders 1, 2, 3.
   */
  public static final int day_homework_condition_QN1=0x7f090392;
  public static final int day_homework_condition_QN2=0x7f090393;
  public static final int day_homework_condition_QN3=0x7f090394;
  public static final int day_homework_condition_QR1=0x7f090395;
  public static final int day_homework_condition_QR2=0x7f090396;
  public static final int day_homework_condition_QR3=0x7f090397;
  /**
   * This is the last value, 0x7f090398, entry 0x0398, which is 920 in decimal. Counting from
   * 0x01d1 through 0x0398 inclusive gives 0x0398 - 0x01d1 + 1 = 456 constants. That matches one
   * field per line, with no duplicates and no skipped entries. Since the values strictly increase,
   * no two names here share an ID. A lookup by value therefore resolves to at most one name in
   * this class.
   */
  public static final int day_homework_condition_S1=0x7f090398;
}
