package com.bralavio.fullparent;

/**
 * Nested class of int view ids for com.bralavio.fullparent, one distinct value per name. The 448
 * constants run from 0x7f091377 to 0x7f091536 (0x1536 - 0x1377 = 0x1bf = 447, plus one). Each
 * value is exactly one above the one before, in ASCII order of the field names. Every field is a
 * static final int with a constant initializer, so Java copies the number into any class that
 * reads it. Changing a value here therefore leaves already compiled callers holding the old number
 * until they are rebuilt too.
 */
public final class R$id {
  /**
   * Lowest value in this class, 0x7f091377. Each later field is this plus its position, so
   * single_txt_select_next_text + 1 equals skill_name. That holds only for the values as shown, so
   * refer to ids by name, not by offset.
   */
  public static final int single_txt_select_next_text = 0x7f091377;

  public static final int skill_name = 0x7f091378;

  public static final int skill_rating_star = 0x7f091379;

  public static final int slect_knowledge = 0x7f09137a;

  /**
   * The order follows ASCII, where uppercase letters sort before '_'. That is why smallLabel
   * (0x7f09137b) comes before small_class_layout (0x7f09137c), and studentInner_* likewise comes
   * before student_*.
   */
  public static final int smallLabel = 0x7f09137b;

  public static final int small_class_layout = 0x7f09137c;

  public static final int small_close = 0x7f09137d;

  public static final int small_id = 0x7f09137e;

  public static final int snackbar_action = 0x7f09137f;

  public static final int snackbar_text = 0x7f091380;

  public static final int snap = 0x7f091381;

  /**
   * A name that is a prefix of another sorts first: snap is 0x7f091381 and snapMargins is
   * 0x7f091382.
   */
  public static final int snapMargins = 0x7f091382;

  public static final int socre_toolbar = 0x7f091383;

  public static final int solute_state = 0x7f091384;

  public static final int someMessagelayout = 0x7f091385;

  public static final int space_around = 0x7f091386;

  public static final int space_between = 0x7f091387;

  public static final int space_evenly = 0x7f091388;

  public static final int spacer = 0x7f091389;

  public static final int special_attention_tv = 0x7f09138a;

  public static final int special_effects_controller_view_tag = 0x7f09138b;

  public static final int spinner_realtivelay = 0x7f09138c;

  public static final int spinner_txt = 0x7f09138d;

  public static final int spirt_activity_back = 0x7f09138e;

  /**
   * Each *_web id is its plain partner plus one, e.g. spirt_activity_back 0x7f09138e and
   * spirt_activity_back_web 0x7f09138f. Both are separate ids, so a lookup with one never returns
   * the view registered under the other.
   */
  public static final int spirt_activity_back_web = 0x7f09138f;

  public static final int spirt_analy = 0x7f091390;

  public static final int spirt_anwser_recycle_text = 0x7f091391;

  public static final int spirt_empty_layput = 0x7f091392;

  public static final int spirt_foot_view = 0x7f091393;

  /**
   * The paper one/two/three groups each hold six ids (layout, status and txt, each with a _web
   * partner). The groups come in name order, so three (0x7f09139a) sits between one (0x7f091394)
   * and two (0x7f0913a0), not after two.
   */
  public static final int spirt_paper_one_layout = 0x7f091394;

  public static final int spirt_paper_one_layout_web = 0x7f091395;

  public static final int spirt_paper_one_status = 0x7f091396;

  public static final int spirt_paper_one_status_web = 0x7f091397;

  public static final int spirt_paper_one_txt = 0x7f091398;

  public static final int spirt_paper_one_txt_web = 0x7f091399;

  public static final int spirt_paper_three_layout = 0x7f09139a;

  public static final int spirt_paper_three_layout_web = 0x7f09139b;

  public static final int spirt_paper_three_status = 0x7f09139c;

  public static final int spirt_paper_three_status_web = 0x7f09139d;

  public static final int spirt_paper_three_txt = 0x7f09139e;

  public static final int spirt_paper_three_txt_web = 0x7f09139f;

  public static final int spirt_paper_two_layout = 0x7f0913a0;

  public static final int spirt_paper_two_layout_web = 0x7f0913a1;

  public static final int spirt_paper_two_status = 0x7f0913a2;

  public static final int spirt_paper_two_status_web = 0x7f0913a3;

  public static final int spirt_paper_two_txt = 0x7f0913a4;

  public static final int spirt_paper_two_txt_web = 0x7f0913a5;

  public static final int spirt_select_shuxue = 0x7f0913a6;

  public static final int spirt_select_yingyu = 0x7f0913a7;

  public static final int spirt_select_yuwen = 0x7f0913a8;

  public static final int spirt_send_to_weixin = 0x7f0913a9;

  public static final int spirt_show_web = 0x7f0913aa;

  public static final int spirt_show_web_web = 0x7f0913ab;

  public static final int spirt_view_toolbar = 0x7f0913ac;

  public static final int spirt_view_toolbar_web = 0x7f0913ad;

  public static final int spirt_web_empty_layput = 0x7f0913ae;

  public static final int spirt_web_gif_layout = 0x7f0913af;

  public static final int spirt_web_gifview = 0x7f0913b0;

  public static final int spirt_yuanti = 0x7f0913b1;

  public static final int splitPictureImgList = 0x7f0913b2;

  public static final int split_action_bar = 0x7f0913b3;

  public static final int split_image = 0x7f0913b4;

  public static final int spread = 0x7f0913b5;

  public static final int spread_inside = 0x7f0913b6;

  public static final int sr_question = 0x7f0913b7;

  public static final int src_atop = 0x7f0913b8;

  public static final int src_in = 0x7f0913b9;

  public static final int src_over = 0x7f0913ba;

  public static final int srl_content = 0x7f0913bb;

  public static final int srl_evaluation_list = 0x7f0913bc;

  public static final int srl_history = 0x7f0913bd;

  public static final int srl_recent_print_history = 0x7f0913be;

  public static final int srl_recent_print_history_list = 0x7f0913bf;

  public static final int srl_weekly_sync_exercise_history = 0x7f0913c0;

  public static final int srl_weekly_sync_exercise_history_list = 0x7f0913c1;

  public static final int srl_weekly_target_exercise_history_list = 0x7f0913c2;

  public static final int srv_comment_list = 0x7f0913c3;

  public static final int srv_content = 0x7f0913c4;

  /**
   * The trailing underscore is part of the name; srv_evaluation_list_ is the only spelling this
   * class defines.
   */
  public static final int srv_evaluation_list_ = 0x7f0913c5;

  public static final int srv_history_list = 0x7f0913c6;

  public static final int standard = 0x7f0913c7;

  public static final int start = 0x7f0913c8;

  public static final int start_nanti_time = 0x7f0913c9;

  public static final int status_bar_latest_event_content = 0x7f0913ca;

  public static final int status_condition = 0x7f0913cb;

  public static final int status_iv = 0x7f0913cc;

  public static final int status_master_check = 0x7f0913cd;

  public static final int status_master_class = 0x7f0913ce;

  public static final int status_master_student = 0x7f0913cf;

  public static final int status_master_teacher = 0x7f0913d0;

  public static final int status_name = 0x7f0913d1;

  public static final int status_rating_star = 0x7f0913d2;

  public static final int stretch = 0x7f0913d3;

  public static final int studentInner_right_layout = 0x7f0913d4;

  public static final int studentInner_right_text = 0x7f0913d5;

  public static final int studentInner_user_grad = 0x7f0913d6;

  public static final int studentInner_user_image = 0x7f0913d7;

  public static final int studentInner_user_name = 0x7f0913d8;

  public static final int student_class = 0x7f0913d9;

  public static final int student_close_service = 0x7f0913da;

  public static final int student_condition_nodata = 0x7f0913db;

  public static final int student_conditon_item_image = 0x7f0913dc;

  public static final int student_conditon_item_name = 0x7f0913dd;

  public static final int student_conditon_item_vip = 0x7f0913de;

  public static final int student_count = 0x7f0913df;

  public static final int student_date = 0x7f0913e0;

  public static final int student_frament_back = 0x7f0913e1;

  public static final int student_grade = 0x7f0913e2;

  public static final int student_homework_layout = 0x7f0913e3;

  /**
   * student_image (0x7f0913e4) and student_img (0x7f0913e5) are two different ids. Using one where
   * the other is expected targets a different view.
   */
  public static final int student_image = 0x7f0913e4;

  public static final int student_img = 0x7f0913e5;

  public static final int student_info = 0x7f0913e6;

  public static final int student_info2 = 0x7f0913e7;

  public static final int student_item = 0x7f0913e8;

  public static final int student_layout = 0x7f0913e9;

  public static final int student_list = 0x7f0913ea;

  public static final int student_more_service = 0x7f0913eb;

  /**
   * student_name (0x7f0913ec) is distinct from studnet_name (0x7f0913fa), sudent_status
   * (0x7f09143e) and student_user_name (0x7f0913f7). Each of these is a separate int, and none is
   * an alias for another.
   */
  public static final int student_name = 0x7f0913ec;

  public static final int student_next = 0x7f0913ed;

  public static final int student_number = 0x7f0913ee;

  public static final int student_school = 0x7f0913ef;

  public static final int student_score = 0x7f0913f0;

  public static final int student_search = 0x7f0913f1;

  public static final int student_select = 0x7f0913f2;

  public static final int student_service_school = 0x7f0913f3;

  public static final int student_shibei_item_vip = 0x7f0913f4;

  public static final int student_title = 0x7f0913f5;

  public static final int student_top_view = 0x7f0913f6;

  public static final int student_user_name = 0x7f0913f7;

  public static final int student_userinmage = 0x7f0913f8;

  public static final int student_wrong_book = 0x7f0913f9;

  /**
   * studnet_name keeps its own value, 0x7f0913fa. It does not equal student_name, so the two
   * spellings cannot be swapped.
   */
  public static final int studnet_name = 0x7f0913fa;

  public static final int study_circle_image = 0x7f0913fb;

  public static final int study_day = 0x7f0913fc;

  public static final int study_evaluation = 0x7f0913fd;

  public static final int study_report_fragment = 0x7f0913fe;

  public static final int study_status = 0x7f0913ff;

  public static final int sub_all = 0x7f091400;

  public static final int sub_know_chart = 0x7f091401;

  public static final int sub_know_ll = 0x7f091402;

  public static final int sub_num_chart = 0x7f091403;

  public static final int sub_num_ll = 0x7f091404;

  /**
   * sub_shuxue, sub_yingyu and sub_yuwen are not adjacent (0x7f091405, 0x7f091407, 0x7f091408).
   * sub_wrong_chart falls between them by name order, so no range check over these three is valid.
   */
  public static final int sub_shuxue = 0x7f091405;

  public static final int sub_wrong_chart = 0x7f091406;

  public static final int sub_yingyu = 0x7f091407;

  public static final int sub_yuwen = 0x7f091408;

  public static final int subject = 0x7f091409;

  public static final int subject_all_index = 0x7f09140a;

  public static final int subject_all_title = 0x7f09140b;

  public static final int subject_chinese = 0x7f09140c;

  public static final int subject_detail_linlayout = 0x7f09140d;

  public static final int subject_detal_view = 0x7f09140e;

  public static final int subject_empty_view = 0x7f09140f;

  public static final int subject_english = 0x7f091410;

  public static final int subject_item_score = 0x7f091411;

  public static final int subject_item_subject = 0x7f091412;

  public static final int subject_layout = 0x7f091413;

  public static final int subject_master_layout = 0x7f091414;

  public static final int subject_math = 0x7f091415;

  public static final int subject_question_layout = 0x7f091416;

  public static final int subject_rate_layout = 0x7f091417;

  public static final int subject_shuxue_edit = 0x7f091418;

  public static final int subject_shuxue_index = 0x7f091419;

  public static final int subject_shuxue_title = 0x7f09141a;

  public static final int subject_status_layout = 0x7f09141b;

  public static final int subject_sy_index = 0x7f09141c;

  public static final int subject_sy_title = 0x7f09141d;

  public static final int subject_text1 = 0x7f09141e;

  public static final int subject_text2 = 0x7f09141f;

  public static final int subject_text3 = 0x7f091420;

  public static final int subject_text4 = 0x7f091421;

  public static final int subject_title = 0x7f091422;

  public static final int subject_title_image = 0x7f091423;

  public static final int subject_to_correct_layout = 0x7f091424;

  public static final int subject_typr = 0x7f091425;

  public static final int subject_warn = 0x7f091426;

  public static final int subject_yingyu_edit = 0x7f091427;

  public static final int subject_yingyu_index = 0x7f091428;

  public static final int subject_yingyu_title = 0x7f091429;

  public static final int subject_ys_index = 0x7f09142a;

  public static final int subject_ys_title = 0x7f09142b;

  public static final int subject_yuwen_edit = 0x7f09142c;

  public static final int subject_yuwen_index = 0x7f09142d;

  public static final int subject_yuwen_title = 0x7f09142e;

  public static final int subject_yy_index = 0x7f09142f;

  public static final int subject_yy_title = 0x7f091430;

  public static final int sublect_close = 0x7f091431;

  public static final int sublect_to_correct_submit = 0x7f091432;

  public static final int submenuarrow = 0x7f091433;

  public static final int submit = 0x7f091434;

  public static final int submit_add_child = 0x7f091435;

  public static final int submit_area = 0x7f091436;

  public static final int submit_button = 0x7f091437;

  public static final int submit_reimburse = 0x7f091438;

  public static final int submit_title = 0x7f091439;

  public static final int submit_total_tv = 0x7f09143a;

  public static final int submit_tv = 0x7f09143b;

  public static final int success_describe = 0x7f09143c;

  public static final int sudent_relativeLayout = 0x7f09143d;

  public static final int sudent_status = 0x7f09143e;

  public static final int sudent_status_title = 0x7f09143f;

  public static final int sugbject_list_view = 0x7f091440;

  public static final int suggestion_content = 0x7f091441;

  public static final int suggestion_indexes = 0x7f091442;

  public static final int suggestion_title = 0x7f091443;

  public static final int summer_get_knowledge = 0x7f091444;

  public static final int summer_prview_currentDay = 0x7f091445;

  public static final int summer_review_currentStation = 0x7f091446;

  public static final int summer_wrong_question = 0x7f091447;

  public static final int sunday2 = 0x7f091448;

  public static final int sure = 0x7f091449;

  public static final int sure_add = 0x7f09144a;

  public static final int sure_layout = 0x7f09144b;

  public static final int sure_reside = 0x7f09144c;

  public static final int sure_reside_number = 0x7f09144d;

  public static final int sure_shell_rl = 0x7f09144e;

  public static final int sure_shell_rlcall = 0x7f09144f;

  public static final int surfaceView = 0x7f091450;

  public static final int surface_container = 0x7f091451;

  public static final int sutent_condition_semester = 0x7f091452;

  public static final int sutent_condition_unitreport = 0x7f091453;

  public static final int sutent_condition_zhoubao = 0x7f091454;

  public static final int sv_content = 0x7f091455;

  public static final int svg_all_animation = 0x7f091456;

  public static final int svg_animation = 0x7f091457;

  public static final int svg_animation_loading = 0x7f091458;

  public static final int svga_answer_recycle = 0x7f091459;

  public static final int svga_coin = 0x7f09145a;

  public static final int swipeRefreshLayout = 0x7f09145b;

  public static final int switch_knolwedge = 0x7f09145c;

  public static final int switch_to_master = 0x7f09145d;

  public static final int sx_correct = 0x7f09145e;

  public static final int sx_correct_layout = 0x7f09145f;

  public static final int sx_correct_num = 0x7f091460;

  public static final int sx_correct_rate = 0x7f091461;

  public static final int sx_count = 0x7f091462;

  public static final int sx_hw_status = 0x7f091463;

  public static final int sx_layout = 0x7f091464;

  public static final int sx_rate_layout = 0x7f091465;

  public static final int sx_status = 0x7f091466;

  public static final int sync_send_to_weixin_layout = 0x7f091467;

  public static final int sysmsg_content = 0x7f091468;

  public static final int sysmsg_img = 0x7f091469;

  public static final int sysmsg_root_view = 0x7f09146a;

  public static final int sysmsg_time = 0x7f09146b;

  public static final int sysmsg_title = 0x7f09146c;

  public static final int system_message_count = 0x7f09146d;

  public static final int system_message_empty_layout = 0x7f09146e;

  public static final int system_message_layout = 0x7f09146f;

  public static final int system_message_next = 0x7f091470;

  public static final int system_message_toolbar = 0x7f091471;

  /**
   * tabMode (0x7f091472) precedes tablayout (0x7f091473) because 'M' sorts before 'l'. Two names
   * that differ only in case would get two separate values.
   */
  public static final int tabMode = 0x7f091472;

  public static final int tablayout = 0x7f091473;

  public static final int tacher_business_master_layout = 0x7f091474;

  /**
   * tag, tag_1, tag_2 and tag_3 are four separate ids, 0x7f091475 to 0x7f091478.
   */
  public static final int tag = 0x7f091475;

  public static final int tag_1 = 0x7f091476;

  public static final int tag_2 = 0x7f091477;

  public static final int tag_3 = 0x7f091478;

  /**
   * These tag_* ids share the int space with the layout ids above. Any int-keyed store indexed by
   * view id must therefore keep them apart from ordinary view ids, which this class already does
   * by giving every name its own value.
   */
  public static final int tag_accessibility_actions = 0x7f091479;

  public static final int tag_accessibility_clickable_spans = 0x7f09147a;

  public static final int tag_accessibility_heading = 0x7f09147b;

  public static final int tag_accessibility_pane_title = 0x7f09147c;

  public static final int tag_layout_konw = 0x7f09147d;

  public static final int tag_layout_layout = 0x7f09147e;

  public static final int tag_layout_realson = 0x7f09147f;

  public static final int tag_on_apply_window_listener = 0x7f091480;

  public static final int tag_on_receive_content_listener = 0x7f091481;

  public static final int tag_on_receive_content_mime_types = 0x7f091482;

  public static final int tag_screen_reader_focusable = 0x7f091483;

  public static final int tag_state_description = 0x7f091484;

  public static final int tag_transition_group = 0x7f091485;

  public static final int tag_unhandled_key_event_manager = 0x7f091486;

  public static final int tag_unhandled_key_listeners = 0x7f091487;

  public static final int tag_window_insets_animation_callback = 0x7f091488;

  public static final int take_away_layout = 0x7f091489;

  public static final int take_camera_ll = 0x7f09148a;

  public static final int take_image_layout = 0x7f09148b;

  public static final int take_pic_again = 0x7f09148c;

  public static final int take_shell_layout = 0x7f09148d;

  public static final int taskTodayRecyclerView = 0x7f09148e;

  public static final int task_center = 0x7f09148f;

  public static final int task_center_icon = 0x7f091490;

  public static final int task_center_iv = 0x7f091491;

  public static final int task_center_overall = 0x7f091492;

  public static final int task_center_text = 0x7f091493;

  public static final int task_center_to_zb_container = 0x7f091494;

  public static final int task_center_vip_icon = 0x7f091495;

  public static final int task_center_x = 0x7f091496;

  public static final int task_edit_subject_shuxue = 0x7f091497;

  public static final int task_edit_subject_yingyu = 0x7f091498;

  public static final int task_edit_subject_yuwen = 0x7f091499;

  public static final int task_history = 0x7f09149a;

  public static final int task_new = 0x7f09149b;

  public static final int task_status_badimage = 0x7f09149c;

  public static final int task_status_badlayout = 0x7f09149d;

  public static final int task_status_badtxt = 0x7f09149e;

  public static final int task_status_generalimage = 0x7f09149f;

  public static final int task_status_generallayout = 0x7f0914a0;

  public static final int task_status_generaltxt = 0x7f0914a1;

  public static final int task_status_goodimage = 0x7f0914a2;

  public static final int task_status_goodlayout = 0x7f0914a3;

  public static final int task_status_goodtxt = 0x7f0914a4;

  public static final int task_student_layout = 0x7f0914a5;

  public static final int task_today = 0x7f0914a6;

  public static final int task_today_layout = 0x7f0914a7;

  public static final int task_today_status_list_view = 0x7f0914a8;

  public static final int task_zyb_data_layout = 0x7f0914a9;

  public static final int task_zyb_data_text = 0x7f0914aa;

  public static final int task_zyb_service_icon = 0x7f0914ab;

  public static final int tb_evaluation = 0x7f0914ac;

  public static final int tb_new_student = 0x7f0914ad;

  public static final int te_img = 0x7f0914ae;

  public static final int te_name = 0x7f0914af;

  public static final int teacher_add_image = 0x7f0914b0;

  public static final int teacher_business_header_view = 0x7f0914b1;

  public static final int teacher_business_listen = 0x7f0914b2;

  public static final int teacher_business_name = 0x7f0914b3;

  public static final int teacher_business_next = 0x7f0914b4;

  public static final int teacher_business_one_desc = 0x7f0914b5;

  public static final int teacher_business_one_layout = 0x7f0914b6;

  public static final int teacher_business_one_name = 0x7f0914b7;

  public static final int teacher_business_one_remid = 0x7f0914b8;

  public static final int teacher_business_one_text_layout = 0x7f0914b9;

  public static final int teacher_business_platfrom_line_layout = 0x7f0914ba;

  public static final int teacher_business_rank = 0x7f0914bb;

  public static final int teacher_business_role = 0x7f0914bc;

  public static final int teacher_business_setting_agreement = 0x7f0914bd;

  public static final int teacher_business_setting_private_pro = 0x7f0914be;

  public static final int teacher_business_stage_test = 0x7f0914bf;

  public static final int teacher_business_three_house = 0x7f0914c0;

  public static final int teacher_business_three_onlie = 0x7f0914c1;

  public static final int teacher_business_three_organ = 0x7f0914c2;

  public static final int teacher_business_three_role_layout = 0x7f0914c3;

  public static final int teacher_business_two_role_house_layout = 0x7f0914c4;

  public static final int teacher_business_two_role_layout = 0x7f0914c5;

  public static final int teacher_business_two_role_onlie_remid = 0x7f0914c6;

  public static final int teacher_business_two_role_online_layout = 0x7f0914c7;

  public static final int teacher_business_two_role_organ_layout = 0x7f0914c8;

  public static final int teacher_business_two_role_organ_remid = 0x7f0914c9;

  public static final int teacher_business_user_image = 0x7f0914ca;

  public static final int teacher_business_work_count = 0x7f0914cb;

  public static final int teacher_business_wrong_count = 0x7f0914cc;

  public static final int teacher_calsscondition_iv = 0x7f0914cd;

  public static final int teacher_calsscondition_tv = 0x7f0914ce;

  public static final int teacher_certification_again = 0x7f0914cf;

  public static final int teacher_check_wrong_back = 0x7f0914d0;

  public static final int teacher_checkbox = 0x7f0914d1;

  public static final int teacher_commentsss = 0x7f0914d2;

  public static final int teacher_commit_layout = 0x7f0914d3;

  public static final int teacher_condition_work_count = 0x7f0914d4;

  public static final int teacher_count = 0x7f0914d5;

  public static final int teacher_cuoti_select_container = 0x7f0914d6;

  public static final int teacher_cuoti_select_finish = 0x7f0914d7;

  public static final int teacher_cuoti_select_time = 0x7f0914d8;

  public static final int teacher_cuoti_shuxue_layout = 0x7f0914d9;

  public static final int teacher_cuoti_shuxue_status = 0x7f0914da;

  public static final int teacher_cuoti_shuxue_txt = 0x7f0914db;

  public static final int teacher_cuoti_time = 0x7f0914dc;

  public static final int teacher_cuoti_yingyu_layout = 0x7f0914dd;

  public static final int teacher_cuoti_yingyu_status = 0x7f0914de;

  public static final int teacher_cuoti_yingyu_txt = 0x7f0914df;

  public static final int teacher_cuoti_yuwen_layout = 0x7f0914e0;

  public static final int teacher_cuoti_yuwen_status = 0x7f0914e1;

  public static final int teacher_cuoti_yuwen_txt = 0x7f0914e2;

  public static final int teacher_cur = 0x7f0914e3;

  public static final int teacher_custom_back = 0x7f0914e4;

  public static final int teacher_custom_item_list = 0x7f0914e5;

  public static final int teacher_custom_usercount = 0x7f0914e6;

  public static final int teacher_custom_userimage = 0x7f0914e7;

  public static final int teacher_custom_username = 0x7f0914e8;

  public static final int teacher_custom_vip = 0x7f0914e9;

  public static final int teacher_custon_inner_item_tv1 = 0x7f0914ea;

  public static final int teacher_custon_inner_item_tv2 = 0x7f0914eb;

  public static final int teacher_divider = 0x7f0914ec;

  public static final int teacher_edit_home_work = 0x7f0914ed;

  public static final int teacher_edit_submit = 0x7f0914ee;

  public static final int teacher_edithomework_back = 0x7f0914ef;

  public static final int teacher_eidt_message = 0x7f0914f0;

  public static final int teacher_exercise_back = 0x7f0914f1;

  public static final int teacher_exercise_contain = 0x7f0914f2;

  public static final int teacher_historyhomework_back = 0x7f0914f3;

  public static final int teacher_home_knowledge_atlas = 0x7f0914f4;

  public static final int teacher_home_vip_stataus = 0x7f0914f5;

  public static final int teacher_home_work_exercise = 0x7f0914f6;

  public static final int teacher_home_work_image = 0x7f0914f7;

  public static final int teacher_home_workname = 0x7f0914f8;

  public static final int teacher_homew_work_correct = 0x7f0914f9;

  public static final int teacher_homework_gif_layout = 0x7f0914fa;

  public static final int teacher_homework_number = 0x7f0914fb;

  public static final int teacher_homewwork_image = 0x7f0914fc;

  public static final int teacher_homewwork_status = 0x7f0914fd;

  public static final int teacher_homewwork_submit = 0x7f0914fe;

  public static final int teacher_info_bar = 0x7f0914ff;

  public static final int teacher_info_toolbar = 0x7f091500;

  public static final int teacher_item = 0x7f091501;

  public static final int teacher_layout = 0x7f091502;

  public static final int teacher_layout1 = 0x7f091503;

  public static final int teacher_main_framelayout = 0x7f091504;

  public static final int teacher_name = 0x7f091505;

  public static final int teacher_online_remind = 0x7f091506;

  public static final int teacher_organ_remind = 0x7f091507;

  public static final int teacher_phone = 0x7f091508;

  public static final int teacher_recyc = 0x7f091509;

  public static final int teacher_score = 0x7f09150a;

  public static final int teacher_service = 0x7f09150b;

  public static final int teacher_setting_multi_mode = 0x7f09150c;

  public static final int teacher_setting_sigle_mode = 0x7f09150d;

  public static final int teacher_shellfinsh_gif_layout = 0x7f09150e;

  public static final int teacher_shellstudent_list = 0x7f09150f;

  /**
   * teacher_star1 to teacher_star5 run 0x7f091510 to 0x7f091514. The run is consecutive only
   * because nothing sorts between those names. Loops should list the five constants rather than
   * add an index to teacher_star1.
   */
  public static final int teacher_star1 = 0x7f091510;

  public static final int teacher_star2 = 0x7f091511;

  public static final int teacher_star3 = 0x7f091512;

  public static final int teacher_star4 = 0x7f091513;

  public static final int teacher_star5 = 0x7f091514;

  public static final int teacher_student_condition_gif_layout = 0x7f091515;

  public static final int teacher_student_contain = 0x7f091516;

  public static final int teacher_student_funnel_emptylayout = 0x7f091517;

  public static final int teacher_student_funnel_image = 0x7f091518;

  public static final int teacher_student_funnel_listview = 0x7f091519;

  public static final int teacher_student_funnel_select = 0x7f09151a;

  public static final int teacher_student_funnel_sure = 0x7f09151b;

  public static final int teacher_student_funnel_text = 0x7f09151c;

  public static final int teacher_student_funnelfootview = 0x7f09151d;

  public static final int teacher_student_funneltoolbar = 0x7f09151e;

  public static final int teacher_student_giflayout = 0x7f09151f;

  public static final int teacher_student_wrong_back = 0x7f091520;

  public static final int teacher_studentcondition_iv = 0x7f091521;

  public static final int teacher_studentcondition_layout = 0x7f091522;

  public static final int teacher_studentcondition_tv = 0x7f091523;

  public static final int teacher_studenthomework_iv = 0x7f091524;

  public static final int teacher_studenthomework_tv = 0x7f091525;

  public static final int teacher_take_photo_imge = 0x7f091526;

  public static final int teacher_title = 0x7f091527;

  public static final int teacher_title2 = 0x7f091528;

  public static final int teacher_title3 = 0x7f091529;

  public static final int teacher_title_layout = 0x7f09152a;

  public static final int teacher_unit_evaluation = 0x7f09152b;

  public static final int teahcer_number = 0x7f09152c;

  public static final int tech_img = 0x7f09152d;

  public static final int tech_name = 0x7f09152e;

  public static final int techer_edit_history = 0x7f09152f;

  public static final int techer_home_work_images = 0x7f091530;

  public static final int teimburse_class = 0x7f091531;

  public static final int teimburse_content2 = 0x7f091532;

  public static final int teimburse_money = 0x7f091533;

  public static final int teimburse_sche_money = 0x7f091534;

  public static final int teimburse_sche_state = 0x7f091535;

  /**
   * Highest value in this class, 0x7f091536. No two fields share a value, so any switch over these
   * ids compiles with each id as its own case label.
   */
  public static final int teimburse_sche_way = 0x7f091536;
}
