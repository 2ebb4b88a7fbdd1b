package com.bralavio.fullparent;

/**
 * View ids for the app's layouts, one int constant per id name. Each value has the Android
 * resource form 0xPPTTEEEE: package byte 0x7f, type byte 0x0a (the type every constant here
 * shares), and a 16-bit entry index. The values must match the resource table packed with the app.
 * If one is changed here alone, findViewById gets the wrong view or null. Since these are static
 * final int constants with literal values, Java copies them into every class that reads them. A
 * changed value only reaches those classes once they are recompiled too.
 */
public final class R$id {
  /**
   * Worked example: 0x7f0a1537 is package 0x7f, type 0x0a, entry 0x1537 (5431). Entries run up by
   * one per line, with no gaps, from 0x1537 to 0x16f1 (5873), so this class holds 443 ids.
   */
  public static final int telphone = 0x7f0a1537;
  public static final int teltv = 0x7f0a1538;
  public static final int text = 0x7f0a1539;
  /**
   * Names are sorted by raw character code, not alphabetically with case folded. Digits come
   * before uppercase, uppercase before '_', and '_' before lowercase. So "text2" comes before
   * "textSpacerNoButtons", which comes before "text_3939_content". Adding a name shifts the entry
   * index of every name sorted after it.
   */
  public static final int text2 = 0x7f0a153a;
  public static final int textSpacerNoButtons = 0x7f0a153b;
  public static final int textSpacerNoTitle = 0x7f0a153c;
  public static final int textStart = 0x7f0a153d;
  /**
   * Used as it stands. An id name is only a key that must match the android:id of a layout view,
   * so a rename has to be made in the layouts at the same time.
   */
  public static final int text_3939_content = 0x7f0a153e;
  public static final int text_cancel = 0x7f0a153f;
  public static final int text_change_cancel = 0x7f0a1540;
  public static final int text_change_tel = 0x7f0a1541;
  public static final int text_classmetes = 0x7f0a1542;
  public static final int text_clear_cache = 0x7f0a1543;
  public static final int text_content = 0x7f0a1544;
  public static final int text_eye_mode = 0x7f0a1545;
  public static final int text_guoqi = 0x7f0a1546;
  public static final int text_homework = 0x7f0a1547;
  public static final int text_input_password_toggle = 0x7f0a1548;
  public static final int text_input_text = 0x7f0a1549;
  public static final int text_input_text_again = 0x7f0a154a;
  public static final int text_input_view = 0x7f0a154b;
  public static final int text_line_botton = 0x7f0a154c;
  public static final int text_line_content = 0x7f0a154d;
  public static final int text_line_root_view = 0x7f0a154e;
  public static final int text_owner_closetuijian = 0x7f0a154f;
  public static final int text_owner_tel = 0x7f0a1550;
  public static final int text_pparent_control = 0x7f0a1551;
  public static final int text_problem = 0x7f0a1552;
  public static final int text_relatelayout = 0x7f0a1553;
  public static final int text_shiguang = 0x7f0a1554;
  public static final int text_subject = 0x7f0a1555;
  public static final int text_submit = 0x7f0a1556;
  public static final int text_sure = 0x7f0a1557;
  public static final int text_title = 0x7f0a1558;
  public static final int text_tool_bar = 0x7f0a1559;
  public static final int text_tv = 0x7f0a155a;
  public static final int textinput_counter = 0x7f0a155b;
  public static final int textinput_error = 0x7f0a155c;
  public static final int textinput_helper_text = 0x7f0a155d;
  public static final int theacher_commit_layout = 0x7f0a155e;
  public static final int third_grade = 0x7f0a155f;
  public static final int this_corrtitle = 0x7f0a1560;
  public static final int this_unit_listview = 0x7f0a1561;
  public static final int this_week_detal = 0x7f0a1562;
  public static final int this_week_point = 0x7f0a1563;
  public static final int this_weel_count = 0x7f0a1564;
  public static final int this_year_line = 0x7f0a1565;
  public static final int three_subject_not_data_rl = 0x7f0a1566;
  public static final int thumb = 0x7f0a1567;
  public static final int thursday2 = 0x7f0a1568;
  public static final int tifenxulian = 0x7f0a1569;
  public static final int time = 0x7f0a156a;
  public static final int time_content = 0x7f0a156b;
  public static final int time_select_ll = 0x7f0a156c;
  public static final int time_select_tv = 0x7f0a156d;
  public static final int time_show = 0x7f0a156e;
  public static final int time_tv = 0x7f0a156f;
  public static final int tip = 0x7f0a1570;
  public static final int tipTextView = 0x7f0a1571;
  public static final int tip_tv = 0x7f0a1572;
  public static final int title = 0x7f0a1573;
  public static final int titleDividerNoCustom = 0x7f0a1574;
  public static final int title_bar = 0x7f0a1575;
  public static final int title_image = 0x7f0a1576;
  public static final int title_layout = 0x7f0a1577;
  public static final int title_root = 0x7f0a1578;
  /**
   * "title_show" and "titles_name" are separate ids. "title_" sorts before "titles" because '_'
   * (0x5f) is below 's' (0x73).
   */
  public static final int title_show = 0x7f0a1579;
  public static final int title_template = 0x7f0a157a;
  public static final int title_text = 0x7f0a157b;
  public static final int titles_name = 0x7f0a157c;
  public static final int titlesss = 0x7f0a157d;
  /**
   * "to_bind" (0x157e) and "tobind" (0x1583) are separate ids with different values. A lookup
   * finds only the view whose layout names the same spelling.
   */
  public static final int to_bind = 0x7f0a157e;
  public static final int to_month = 0x7f0a157f;
  public static final int to_task_center = 0x7f0a1580;
  public static final int to_time = 0x7f0a1581;
  public static final int to_year = 0x7f0a1582;
  public static final int tobind = 0x7f0a1583;
  public static final int today_finish_layout = 0x7f0a1584;
  public static final int today_studay_status_layout = 0x7f0a1585;
  public static final int today_sx_layout = 0x7f0a1586;
  public static final int today_task_register_image = 0x7f0a1587;
  public static final int today_yw_layout = 0x7f0a1588;
  public static final int today_yy_layout = 0x7f0a1589;
  public static final int tongbu_num = 0x7f0a158a;
  public static final int tongbu_text_ll = 0x7f0a158b;
  public static final int tongbutigao = 0x7f0a158c;
  /**
   * "tool_bar" (0x158d), "toolbar" (0x158f) and "top_toolbar" (0x15a3) are three separate ids.
   * Swapping one for another finds a different view, or none, in a given layout.
   */
  public static final int tool_bar = 0x7f0a158d;
  public static final int tool_select_rl = 0x7f0a158e;
  public static final int toolbar = 0x7f0a158f;
  public static final int toolbar_back = 0x7f0a1590;
  public static final int toolbar_empty_text2 = 0x7f0a1591;
  public static final int toolbar_empty_view = 0x7f0a1592;
  public static final int toolbar_evaluation_list = 0x7f0a1593;
  public static final int toolbar_layout = 0x7f0a1594;
  public static final int toolbar_main_text = 0x7f0a1595;
  public static final int toolbar_right_img = 0x7f0a1596;
  public static final int toolbar_right_text = 0x7f0a1597;
  public static final int toolbar_teach = 0x7f0a1598;
  public static final int toolbar_title = 0x7f0a1599;
  public static final int toototott = 0x7f0a159a;
  public static final int top = 0x7f0a159b;
  public static final int topPanel = 0x7f0a159c;
  public static final int top_background = 0x7f0a159d;
  public static final int top_empty_line = 0x7f0a159e;
  public static final int top_layout = 0x7f0a159f;
  public static final int top_rl = 0x7f0a15a0;
  public static final int top_selet_layout = 0x7f0a15a1;
  public static final int top_title_layout = 0x7f0a15a2;
  public static final int top_toolbar = 0x7f0a15a3;
  public static final int topic_all_select = 0x7f0a15a4;
  public static final int topic_all_select_image = 0x7f0a15a5;
  public static final int total = 0x7f0a15a6;
  public static final int total_condition = 0x7f0a15a7;
  public static final int total_cuoti_tv1 = 0x7f0a15a8;
  public static final int total_cuoti_tv2 = 0x7f0a15a9;
  public static final int total_cuoti_tv3 = 0x7f0a15aa;
  public static final int total_cuoti_tv4 = 0x7f0a15ab;
  public static final int total_number = 0x7f0a15ac;
  public static final int total_student_number = 0x7f0a15ad;
  public static final int touch_outside = 0x7f0a15ae;
  public static final int train_layout = 0x7f0a15af;
  public static final int transition_current_scene = 0x7f0a15b0;
  public static final int transition_layout_save = 0x7f0a15b1;
  public static final int transition_position = 0x7f0a15b2;
  public static final int transition_scene_layoutid_cache = 0x7f0a15b3;
  public static final int transition_transform = 0x7f0a15b4;
  public static final int tuesday2 = 0x7f0a15b5;
  public static final int tuozhan_layout = 0x7f0a15b6;
  public static final int tuozhan_title = 0x7f0a15b7;
  public static final int tuozhan_title_icon = 0x7f0a15b8;
  /**
   * "tvContent" sorts before every "tv_" name because 'C' (0x43) is below '_' (0x5f). It is a
   * different id from "tv_content" (0x1628) and "text_content" (0x1544).
   */
  public static final int tvContent = 0x7f0a15b9;
  public static final int tv_add = 0x7f0a15ba;
  public static final int tv_add_address = 0x7f0a15bb;
  public static final int tv_add_child_confirm = 0x7f0a15bc;
  public static final int tv_add_icon = 0x7f0a15bd;
  public static final int tv_add_score = 0x7f0a15be;
  public static final int tv_address_title = 0x7f0a15bf;
  public static final int tv_advance = 0x7f0a15c0;
  public static final int tv_advance_select = 0x7f0a15c1;
  public static final int tv_again = 0x7f0a15c2;
  public static final int tv_again_choose = 0x7f0a15c3;
  public static final int tv_agreement = 0x7f0a15c4;
  public static final int tv_all = 0x7f0a15c5;
  public static final int tv_all_wrong_question = 0x7f0a15c6;
  public static final int tv_analysis = 0x7f0a15c7;
  public static final int tv_analysis_line = 0x7f0a15c8;
  public static final int tv_analysis_line_web = 0x7f0a15c9;
  public static final int tv_analysis_web = 0x7f0a15ca;
  public static final int tv_and = 0x7f0a15cb;
  public static final int tv_answer = 0x7f0a15cc;
  public static final int tv_answer_1 = 0x7f0a15cd;
  public static final int tv_answer_2 = 0x7f0a15ce;
  public static final int tv_answer_error = 0x7f0a15cf;
  public static final int tv_answer_recycle = 0x7f0a15d0;
  public static final int tv_answer_select = 0x7f0a15d1;
  public static final int tv_app_name = 0x7f0a15d2;
  public static final int tv_area = 0x7f0a15d3;
  public static final int tv_area_select = 0x7f0a15d4;
  /**
   * The ten digit-suffixed ids here happen to be consecutive, 0x15d5 for _0 up to 0x15de for _9.
   * That holds only because single digits sort in numeric order. A name such as "tv_arithmetic_10"
   * would sort between _1 and _2 and shift _2 to _9, so base-plus-offset arithmetic on these
   * values would pick the wrong view.
   */
  public static final int tv_arithmetic_0 = 0x7f0a15d5;
  public static final int tv_arithmetic_1 = 0x7f0a15d6;
  public static final int tv_arithmetic_2 = 0x7f0a15d7;
  public static final int tv_arithmetic_3 = 0x7f0a15d8;
  public static final int tv_arithmetic_4 = 0x7f0a15d9;
  public static final int tv_arithmetic_5 = 0x7f0a15da;
  public static final int tv_arithmetic_6 = 0x7f0a15db;
  public static final int tv_arithmetic_7 = 0x7f0a15dc;
  public static final int tv_arithmetic_8 = 0x7f0a15dd;
  public static final int tv_arithmetic_9 = 0x7f0a15de;
  public static final int tv_arithmetic_express = 0x7f0a15df;
  public static final int tv_ascendance_strengthening = 0x7f0a15e0;
  public static final int tv_ascendance_strengthening_count = 0x7f0a15e1;
  public static final int tv_ascendance_strengthening_select = 0x7f0a15e2;
  public static final int tv_bangdingshouji = 0x7f0a15e3;
  public static final int tv_basic = 0x7f0a15e4;
  public static final int tv_basic_select = 0x7f0a15e5;
  public static final int tv_bind_phone = 0x7f0a15e6;
  public static final int tv_bind_status = 0x7f0a15e7;
  public static final int tv_bind_wechat_status = 0x7f0a15e8;
  public static final int tv_book = 0x7f0a15e9;
  public static final int tv_book_name = 0x7f0a15ea;
  public static final int tv_bt_connect_title = 0x7f0a15eb;
  public static final int tv_bt_device_tip = 0x7f0a15ec;
  public static final int tv_bt_device_title = 0x7f0a15ed;
  public static final int tv_button_update_password = 0x7f0a15ee;
  public static final int tv_buy = 0x7f0a15ef;
  public static final int tv_calendar_confirm = 0x7f0a15f0;
  public static final int tv_camera = 0x7f0a15f1;
  public static final int tv_cancel = 0x7f0a15f2;
  public static final int tv_capture = 0x7f0a15f3;
  public static final int tv_check = 0x7f0a15f4;
  public static final int tv_check_gaps = 0x7f0a15f5;
  public static final int tv_check_gaps_count = 0x7f0a15f6;
  public static final int tv_check_gaps_select = 0x7f0a15f7;
  public static final int tv_check_homework_today = 0x7f0a15f8;
  public static final int tv_check_tip = 0x7f0a15f9;
  public static final int tv_check_wrong_book_tip = 0x7f0a15fa;
  public static final int tv_child_name = 0x7f0a15fb;
  public static final int tv_chinese = 0x7f0a15fc;
  public static final int tv_chineseDescription = 0x7f0a15fd;
  public static final int tv_chineseKnowledgeName = 0x7f0a15fe;
  public static final int tv_chineseStationType = 0x7f0a15ff;
  public static final int tv_chineseVersion = 0x7f0a1600;
  public static final int tv_chineseVersionStr = 0x7f0a1601;
  public static final int tv_chinese_count_tip = 0x7f0a1602;
  public static final int tv_chinese_exchange_detail_valid_period = 0x7f0a1603;
  public static final int tv_chinese_exchange_detail_valid_period_prefix = 0x7f0a1604;
  public static final int tv_chinese_expire_date_title = 0x7f0a1605;
  public static final int tv_chinese_no_service = 0x7f0a1606;
  public static final int tv_chinese_valid_date = 0x7f0a1607;
  public static final int tv_chinese_valid_date_title = 0x7f0a1608;
  public static final int tv_chinese_valid_period = 0x7f0a1609;
  public static final int tv_chinese_valid_period_divider = 0x7f0a160a;
  public static final int tv_chinese_valid_period_end = 0x7f0a160b;
  public static final int tv_chinese_valid_period_start = 0x7f0a160c;
  public static final int tv_chinese_valid_period_title = 0x7f0a160d;
  public static final int tv_choin_status_more = 0x7f0a160e;
  public static final int tv_choose_question = 0x7f0a160f;
  public static final int tv_choose_time = 0x7f0a1610;
  public static final int tv_city = 0x7f0a1611;
  public static final int tv_class = 0x7f0a1612;
  public static final int tv_class_and_grade = 0x7f0a1613;
  public static final int tv_class_name = 0x7f0a1614;
  public static final int tv_class_tips = 0x7f0a1615;
  public static final int tv_close = 0x7f0a1616;
  public static final int tv_coin_num = 0x7f0a1617;
  public static final int tv_coin_status_divider = 0x7f0a1618;
  /**
   * "tv_comfirm" (0x1619) and "tv_confirm" (0x1621) are distinct ids. Each one matches only the
   * views whose layouts spell it the same way.
   */
  public static final int tv_comfirm = 0x7f0a1619;
  public static final int tv_comment = 0x7f0a161a;
  public static final int tv_comment_content = 0x7f0a161b;
  public static final int tv_comment_type = 0x7f0a161c;
  public static final int tv_comment_typename = 0x7f0a161d;
  public static final int tv_complete = 0x7f0a161e;
  public static final int tv_composite = 0x7f0a161f;
  public static final int tv_config_network = 0x7f0a1620;
  public static final int tv_confirm = 0x7f0a1621;
  public static final int tv_confirm_describe = 0x7f0a1622;
  public static final int tv_confirm_version_title = 0x7f0a1623;
  public static final int tv_connect_status = 0x7f0a1624;
  public static final int tv_connect_tip = 0x7f0a1625;
  /**
   * "tv_connect_us" (0x1626) and "tv_connrct_us" (0x1627) are distinct ids. Code has to look up
   * the one whose spelling the target layout uses.
   */
  public static final int tv_connect_us = 0x7f0a1626;
  public static final int tv_connrct_us = 0x7f0a1627;
  public static final int tv_content = 0x7f0a1628;
  public static final int tv_content_homework = 0x7f0a1629;
  public static final int tv_content_prefix = 0x7f0a162a;
  public static final int tv_content_subject = 0x7f0a162b;
  public static final int tv_content_sufix = 0x7f0a162c;
  public static final int tv_continue_price = 0x7f0a162d;
  public static final int tv_continue_price_prefix = 0x7f0a162e;
  public static final int tv_correct = 0x7f0a162f;
  public static final int tv_correct_answer = 0x7f0a1630;
  public static final int tv_correct_chart = 0x7f0a1631;
  public static final int tv_correct_count = 0x7f0a1632;
  public static final int tv_correct_count_prefix = 0x7f0a1633;
  public static final int tv_correct_count_suffix = 0x7f0a1634;
  public static final int tv_correct_info = 0x7f0a1635;
  public static final int tv_correct_rate = 0x7f0a1636;
  public static final int tv_correct_rate_title = 0x7f0a1637;
  public static final int tv_correct_status = 0x7f0a1638;
  public static final int tv_count = 0x7f0a1639;
  public static final int tv_current = 0x7f0a163a;
  public static final int tv_current_child_name = 0x7f0a163b;
  public static final int tv_current_page = 0x7f0a163c;
  public static final int tv_custom = 0x7f0a163d;
  public static final int tv_custom_exercise_title = 0x7f0a163e;
  public static final int tv_custom_target_exercise_title = 0x7f0a163f;
  public static final int tv_customer_name = 0x7f0a1640;
  public static final int tv_customer_phone = 0x7f0a1641;
  public static final int tv_date = 0x7f0a1642;
  public static final int tv_delete = 0x7f0a1643;
  /**
   * "tv_delete_comfirm" spells confirm the same way as "tv_comfirm". Changing the spelling here
   * alone leaves the layouts pointing at a name that no longer exists.
   */
  public static final int tv_delete_cancel = 0x7f0a1644;
  public static final int tv_delete_comfirm = 0x7f0a1645;
  public static final int tv_delete_warning = 0x7f0a1646;
  public static final int tv_demo = 0x7f0a1647;
  public static final int tv_desc = 0x7f0a1648;
  /**
   * tv_desc1..tv_desc5 follow "tv_desc" at consecutive entries (0x1649 to 0x164d) only while no
   * other "tv_desc..." name sorts between them.
   */
  public static final int tv_desc1 = 0x7f0a1649;
  public static final int tv_desc2 = 0x7f0a164a;
  public static final int tv_desc3 = 0x7f0a164b;
  public static final int tv_desc4 = 0x7f0a164c;
  public static final int tv_desc5 = 0x7f0a164d;
  public static final int tv_desc_title = 0x7f0a164e;
  public static final int tv_desc_virtual_tip = 0x7f0a164f;
  public static final int tv_device_name = 0x7f0a1650;
  public static final int tv_device_status = 0x7f0a1651;
  public static final int tv_divider = 0x7f0a1652;
  public static final int tv_divider_line = 0x7f0a1653;
  public static final int tv_dot = 0x7f0a1654;
  public static final int tv_down = 0x7f0a1655;
  public static final int tv_duration = 0x7f0a1656;
  public static final int tv_earn_coin = 0x7f0a1657;
  public static final int tv_edit = 0x7f0a1658;
  public static final int tv_edit_child = 0x7f0a1659;
  public static final int tv_empty = 0x7f0a165a;
  public static final int tv_end_date = 0x7f0a165b;
  public static final int tv_end_time = 0x7f0a165c;
  public static final int tv_english = 0x7f0a165d;
  public static final int tv_englishDescription = 0x7f0a165e;
  public static final int tv_englishKnowledgeName = 0x7f0a165f;
  public static final int tv_englishStationType = 0x7f0a1660;
  public static final int tv_englishVersion = 0x7f0a1661;
  public static final int tv_englishVersionStr = 0x7f0a1662;
  public static final int tv_english_count_tip = 0x7f0a1663;
  public static final int tv_english_exchange_detail_valid_period = 0x7f0a1664;
  public static final int tv_english_exchange_detail_valid_period_prefix = 0x7f0a1665;
  public static final int tv_english_expire_date_title = 0x7f0a1666;
  public static final int tv_english_no_service = 0x7f0a1667;
  public static final int tv_english_title = 0x7f0a1668;
  public static final int tv_english_valid_date = 0x7f0a1669;
  public static final int tv_english_valid_date_title = 0x7f0a166a;
  public static final int tv_english_valid_period = 0x7f0a166b;
  public static final int tv_english_valid_period_divider = 0x7f0a166c;
  public static final int tv_english_valid_period_end = 0x7f0a166d;
  public static final int tv_english_valid_period_start = 0x7f0a166e;
  public static final int tv_english_valid_period_title = 0x7f0a166f;
  public static final int tv_entity = 0x7f0a1670;
  public static final int tv_evaluation_count = 0x7f0a1671;
  public static final int tv_ex_code = 0x7f0a1672;
  public static final int tv_exam_paper_title = 0x7f0a1673;
  public static final int tv_exchange = 0x7f0a1674;
  public static final int tv_exchange_count = 0x7f0a1675;
  public static final int tv_exchange_detail_name = 0x7f0a1676;
  public static final int tv_exchange_detail_name_prefix = 0x7f0a1677;
  public static final int tv_exchange_detail_status = 0x7f0a1678;
  public static final int tv_exchange_detail_status_prefix = 0x7f0a1679;
  public static final int tv_exchange_time = 0x7f0a167a;
  public static final int tv_exchange_time_prefix = 0x7f0a167b;
  public static final int tv_exercise_book_chinese = 0x7f0a167c;
  public static final int tv_exercise_book_english = 0x7f0a167d;
  public static final int tv_exercise_book_math = 0x7f0a167e;
  public static final int tv_exercise_sure = 0x7f0a167f;
  public static final int tv_exercise_tip = 0x7f0a1680;
  public static final int tv_expand = 0x7f0a1681;
  public static final int tv_experience = 0x7f0a1682;
  public static final int tv_express_info = 0x7f0a1683;
  public static final int tv_filter_title = 0x7f0a1684;
  public static final int tv_focal_tip1 = 0x7f0a1685;
  public static final int tv_focal_tip2 = 0x7f0a1686;
  public static final int tv_focal_title = 0x7f0a1687;
  public static final int tv_full = 0x7f0a1688;
  public static final int tv_gallery = 0x7f0a1689;
  public static final int tv_get_total = 0x7f0a168a;
  public static final int tv_get_total_prefix = 0x7f0a168b;
  public static final int tv_get_total_suffix = 0x7f0a168c;
  public static final int tv_gold_count = 0x7f0a168d;
  public static final int tv_gold_num = 0x7f0a168e;
  public static final int tv_goods_address = 0x7f0a168f;
  public static final int tv_goods_desc = 0x7f0a1690;
  public static final int tv_goods_lib = 0x7f0a1691;
  public static final int tv_goods_name = 0x7f0a1692;
  public static final int tv_goto_correct = 0x7f0a1693;
  public static final int tv_goto_exchange = 0x7f0a1694;
  public static final int tv_goto_order = 0x7f0a1695;
  public static final int tv_grade = 0x7f0a1696;
  public static final int tv_grade_list = 0x7f0a1697;
  public static final int tv_grade_semester = 0x7f0a1698;
  public static final int tv_grade_title = 0x7f0a1699;
  public static final int tv_group_full = 0x7f0a169a;
  public static final int tv_group_name = 0x7f0a169b;
  public static final int tv_guide_finish = 0x7f0a169c;
  public static final int tv_half_year_price_prefix = 0x7f0a169d;
  /**
   * "tv_has_exchange" (0x169e) and "tv_have_exchange" (0x169f) are adjacent but separate ids.
   * Neither one stands in for the other in a lookup.
   */
  public static final int tv_has_exchange = 0x7f0a169e;
  public static final int tv_have_exchange = 0x7f0a169f;
  public static final int tv_hint = 0x7f0a16a0;
  public static final int tv_history = 0x7f0a16a1;
  public static final int tv_history_title = 0x7f0a16a2;
  public static final int tv_history_yb = 0x7f0a16a3;
  public static final int tv_history_zb = 0x7f0a16a4;
  public static final int tv_homepage_exercise = 0x7f0a16a5;
  public static final int tv_homepage_main = 0x7f0a16a6;
  public static final int tv_homepage_myinfo = 0x7f0a16a7;
  public static final int tv_homepage_study_report = 0x7f0a16a8;
  public static final int tv_homework = 0x7f0a16a9;
  public static final int tv_homework_correct_count = 0x7f0a16aa;
  public static final int tv_homework_correct_rate = 0x7f0a16ab;
  public static final int tv_homework_correct_rate_chinese = 0x7f0a16ac;
  public static final int tv_homework_correct_rate_english = 0x7f0a16ad;
  public static final int tv_homework_correct_rate_math = 0x7f0a16ae;
  public static final int tv_homework_count = 0x7f0a16af;
  public static final int tv_homework_latest_upload_time = 0x7f0a16b0;
  public static final int tv_homework_title = 0x7f0a16b1;
  public static final int tv_homework_today_chinese = 0x7f0a16b2;
  public static final int tv_homework_today_english = 0x7f0a16b3;
  public static final int tv_homework_today_math = 0x7f0a16b4;
  public static final int tv_homework_uncorrect = 0x7f0a16b5;
  public static final int tv_homework_upload_count = 0x7f0a16b6;
  public static final int tv_homework_uploaded = 0x7f0a16b7;
  public static final int tv_homework_uploaded_time = 0x7f0a16b8;
  public static final int tv_hw_history = 0x7f0a16b9;
  public static final int tv_hw_title = 0x7f0a16ba;
  public static final int tv_icon = 0x7f0a16bb;
  public static final int tv_ignore = 0x7f0a16bc;
  public static final int tv_images_title = 0x7f0a16bd;
  public static final int tv_inactive_count = 0x7f0a16be;
  public static final int tv_index = 0x7f0a16bf;
  public static final int tv_info = 0x7f0a16c0;
  public static final int tv_info_detail = 0x7f0a16c1;
  public static final int tv_item = 0x7f0a16c2;
  public static final int tv_key_point = 0x7f0a16c3;
  public static final int tv_key_point2 = 0x7f0a16c4;
  public static final int tv_know_more = 0x7f0a16c5;
  public static final int tv_know_name = 0x7f0a16c6;
  public static final int tv_know_per = 0x7f0a16c7;
  public static final int tv_know_point = 0x7f0a16c8;
  public static final int tv_knowledge_focus_count = 0x7f0a16c9;
  public static final int tv_knowledge_focus_prefix = 0x7f0a16ca;
  public static final int tv_knowledge_focus_suffix = 0x7f0a16cb;
  /**
   * The "maseter" spelling is part of the id name and has to match the layouts exactly. Its
   * prefix, count and suffix ids are separate views, each with its own lookup.
   */
  public static final int tv_knowledge_maseter_all_count = 0x7f0a16cc;
  public static final int tv_knowledge_maseter_all_prefix = 0x7f0a16cd;
  public static final int tv_knowledge_maseter_all_suffix = 0x7f0a16ce;
  /**
   * "_suffix2" sorts after "_suffix" because the shorter name is a prefix of the longer one, which
   * puts this entry at 0x16cf.
   */
  public static final int tv_knowledge_maseter_all_suffix2 = 0x7f0a16cf;
  public static final int tv_knowledge_maseter_no_count = 0x7f0a16d0;
  public static final int tv_knowledge_maseter_no_prefix = 0x7f0a16d1;
  public static final int tv_knowledge_maseter_no_suffix = 0x7f0a16d2;
  public static final int tv_knowledge_maseter_part_count = 0x7f0a16d3;
  public static final int tv_knowledge_maseter_part_prefix = 0x7f0a16d4;
  public static final int tv_knowledge_maseter_part_suffix = 0x7f0a16d5;
  public static final int tv_knowledge_name = 0x7f0a16d6;
  public static final int tv_knowledge_not_vip_title = 0x7f0a16d7;
  public static final int tv_knowledge_point = 0x7f0a16d8;
  public static final int tv_knowledge_point_content = 0x7f0a16d9;
  public static final int tv_knowledge_point_count = 0x7f0a16da;
  public static final int tv_knowledge_point_mark_content = 0x7f0a16db;
  public static final int tv_knowledge_point_mark_content_prefix = 0x7f0a16dc;
  public static final int tv_knowledge_point_mark_content_suffix = 0x7f0a16dd;
  public static final int tv_knowledge_point_relate = 0x7f0a16de;
  public static final int tv_knowledge_point_title = 0x7f0a16df;
  public static final int tv_knowledge_point_title_content = 0x7f0a16e0;
  public static final int tv_knowledge_point_title_prefix = 0x7f0a16e1;
  public static final int tv_knowledge_point_wrong_content = 0x7f0a16e2;
  public static final int tv_knowledge_point_wrong_content_prefix = 0x7f0a16e3;
  public static final int tv_knowledge_point_wrong_content_suffix = 0x7f0a16e4;
  public static final int tv_knowledge_relate_count = 0x7f0a16e5;
  public static final int tv_knowledge_relate_target_exercise = 0x7f0a16e6;
  public static final int tv_knowledge_relate_target_exercise2 = 0x7f0a16e7;
  public static final int tv_knowledge_relate_target_exercise_detail_title = 0x7f0a16e8;
  public static final int tv_knowledge_relate_target_exercise_detail_title_expand = 0x7f0a16e9;
  public static final int tv_knowledge_relate_target_exercise_rate_title = 0x7f0a16ea;
  public static final int tv_knowledge_relate_target_exercise_rate_title_prefix = 0x7f0a16eb;
  public static final int tv_knowledge_relate_wrongbook = 0x7f0a16ec;
  public static final int tv_knowledge_relate_wrongbook_content_expand = 0x7f0a16ed;
  public static final int tv_knowledge_relate_wrongbook_count_detail = 0x7f0a16ee;
  public static final int tv_knowledge_relate_wrongbook_count_detail_prefix = 0x7f0a16ef;
  public static final int tv_knowledge_relate_wrongbook_count_detail_suffix = 0x7f0a16f0;
  /**
   * Last entry of this group (0x16f1). A newly added id whose name sorts after this one takes the
   * next index, 0x16f2, and leaves the values above unchanged.
   */
  public static final int tv_knowledge_relate_wrongbook_title = 0x7f0a16f1;
}
