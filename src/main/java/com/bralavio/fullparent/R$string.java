package com.bralavio.fullparent;

/**
 * Holds the int IDs of the app's string resources. The dollar sign in the name matches the binary
 * name Java gives a class nested as R.string. IDs run from 0x7f100000 to 0x7f1001d4 without gaps,
 * which is 469 entries. Each ID splits into package 0x7f, type 0x10 and a 16-bit entry index. For
 * example, add_sucess = 0x7f10005a is package 0x7f, type 0x10, entry 0x005a = 90. Resource
 * packaging assigns the numbers, so the name is the stable handle. Adding or removing any string
 * can shift every ID that sorts after it.
 */
public final class R$string {
	/**
	 * Every field is a static final int compile-time constant, so javac copies the number into
	 * each class that reads it. A class compiled against one build of this table keeps the old
	 * numbers until it is recompiled, even if this file changes.
	 */
	public static final int April=0x7f100000;
	public static final int August=0x7f100001;
	public static final int Connection_failure=0x7f100002;
	public static final int December=0x7f100003;
	public static final int DouJin=0x7f100004;
	public static final int February=0x7f100005;
	public static final int Has_been_cancelled=0x7f100006;
	public static final int Is_not_yet_connected_to_the_server=0x7f100007;
	/**
	 * Entries are ordered by name, not by meaning, so the month IDs do not follow the calendar.
	 * April is 0x7f100000, August is 0x7f100001 and January is 0x7f100008. Turning a month number
	 * into an ID by adding an offset to January gives the wrong string. Map each month explicitly.
	 */
	public static final int January=0x7f100008;
	public static final int July=0x7f100009;
	public static final int June=0x7f10000a;
	public static final int March=0x7f10000b;
	public static final int May=0x7f10000c;
	public static final int November=0x7f10000d;
	public static final int October=0x7f10000e;
	public static final int Refused=0x7f10000f;
	public static final int September=0x7f100010;
	public static final int The_other_is_hang_up=0x7f100011;
	public static final int The_other_is_not_online=0x7f100012;
	public static final int The_other_is_on_the_phone=0x7f100013;
	public static final int The_other_is_on_the_phone_please=0x7f100014;
	public static final int The_other_party_did_not_answer=0x7f100015;
	/**
	 * This entry and The_other_party_did_not_answer (0x7f100015) are separate resources with
	 * adjacent IDs. Each caller gets only the text of the name it uses. Changing one leaves the
	 * other as it is.
	 */
	public static final int The_other_party_did_not_answer_new=0x7f100016;
	public static final int The_other_party_has_refused_to=0x7f100017;
	public static final int The_other_party_is_not_online=0x7f100018;
	public static final int The_other_party_refused_to_accept=0x7f100019;
	/**
	 * Names that start with a capital letter come before every lowercase name, because the order
	 * follows character codes and 'Z' (0x5a) is less than 'a' (0x61). That is why
	 * The_other_party_refused_to_accept (0x7f100019) sits just before
	 * abc_action_bar_home_description (0x7f10001a). Renaming a string from one case to the other
	 * moves it across this boundary and renumbers everything in between.
	 */
	public static final int abc_action_bar_home_description=0x7f10001a;
	public static final int abc_action_bar_up_description=0x7f10001b;
	public static final int abc_action_menu_overflow_description=0x7f10001c;
	public static final int abc_action_mode_done=0x7f10001d;
	public static final int abc_activity_chooser_view_see_all=0x7f10001e;
	public static final int abc_activitychooserview_choose_application=0x7f10001f;
	public static final int abc_capital_off=0x7f100020;
	public static final int abc_capital_on=0x7f100021;
	public static final int abc_menu_alt_shortcut_label=0x7f100022;
	public static final int abc_menu_ctrl_shortcut_label=0x7f100023;
	public static final int abc_menu_delete_shortcut_label=0x7f100024;
	public static final int abc_menu_enter_shortcut_label=0x7f100025;
	public static final int abc_menu_function_shortcut_label=0x7f100026;
	public static final int abc_menu_meta_shortcut_label=0x7f100027;
	public static final int abc_menu_shift_shortcut_label=0x7f100028;
	public static final int abc_menu_space_shortcut_label=0x7f100029;
	public static final int abc_menu_sym_shortcut_label=0x7f10002a;
	public static final int abc_prepend_shortcut_label=0x7f10002b;
	public static final int abc_search_hint=0x7f10002c;
	public static final int abc_searchview_description_clear=0x7f10002d;
	public static final int abc_searchview_description_query=0x7f10002e;
	public static final int abc_searchview_description_search=0x7f10002f;
	public static final int abc_searchview_description_submit=0x7f100030;
	public static final int abc_searchview_description_voice=0x7f100031;
	public static final int abc_shareactionprovider_share_with=0x7f100032;
	public static final int abc_shareactionprovider_share_with_application=0x7f100033;
	public static final int abc_toolbar_collapse_description=0x7f100034;
	public static final int ability=0x7f100035;
	public static final int about_books=0x7f100036;
	public static final int about_us=0x7f100037;
	/**
	 * The about_us_content_* entries sort by word, not by number: four (0x38), one (0x3a), three
	 * (0x3c), two (0x3f), each followed by its _detail entry. Walking them in step order needs an
	 * explicit list, not a base ID plus an offset.
	 */
	public static final int about_us_content_four=0x7f100038;
	public static final int about_us_content_four_detail=0x7f100039;
	public static final int about_us_content_one=0x7f10003a;
	public static final int about_us_content_one_detail=0x7f10003b;
	public static final int about_us_content_three=0x7f10003c;
	public static final int about_us_content_three_detail=0x7f10003d;
	public static final int about_us_content_title=0x7f10003e;
	public static final int about_us_content_two=0x7f10003f;
	public static final int about_us_content_two_detail=0x7f100040;
	public static final int about_us_main_content=0x7f100041;
	public static final int account_paid=0x7f100042;
	public static final int account_password_login=0x7f100043;
	public static final int add=0x7f100044;
	public static final int add_address=0x7f100045;
	public static final int add_admin=0x7f100046;
	public static final int add_bank_card=0x7f100047;
	public static final int add_book_tip=0x7f100048;
	public static final int add_book_tip2=0x7f100049;
	public static final int add_book_vote=0x7f10004a;
	public static final int add_child=0x7f10004b;
	public static final int add_child_fail=0x7f10004c;
	public static final int add_child_first=0x7f10004d;
	public static final int add_child_success=0x7f10004e;
	public static final int add_child_tip=0x7f10004f;
	public static final int add_group=0x7f100050;
	public static final int add_image=0x7f100051;
	public static final int add_my_child=0x7f100052;
	public static final int add_parent=0x7f100053;
	public static final int add_parent_role=0x7f100054;
	public static final int add_print_file=0x7f100055;
	public static final int add_print_list=0x7f100056;
	public static final int add_school=0x7f100057;
	public static final int add_score=0x7f100058;
	public static final int add_service=0x7f100059;
	public static final int add_sucess=0x7f10005a;
	public static final int add_ten=0x7f10005b;
	public static final int add_wechat_support=0x7f10005c;
	public static final int add_x=0x7f10005d;
	public static final int address=0x7f10005e;
	public static final int advice_attention=0x7f10005f;
	public static final int aggreement_title=0x7f100060;
	public static final int agree=0x7f100061;
	public static final int agree_pay_protocol=0x7f100062;
	public static final int agree_protocol=0x7f100063;
	public static final int agree_protocol_tip=0x7f100064;
	public static final int agreement=0x7f100065;
	public static final int ai_intelligence_simulation=0x7f100066;
	public static final int aicalculateing=0x7f100067;
	public static final int all_bad_wish=0x7f100068;
	public static final int all_class=0x7f100069;
	public static final int all_data_have_got=0x7f10006a;
	public static final int all_finish=0x7f10006b;
	public static final int all_good_wish=0x7f10006c;
	public static final int all_same_status=0x7f10006d;
	public static final int all_select=0x7f10006e;
	public static final int all_select_warn=0x7f10006f;
	public static final int all_subject=0x7f100070;
	public static final int all_subjects=0x7f100071;
	public static final int all_unselect=0x7f100072;
	public static final int all_zhangwo=0x7f100073;
	public static final int allow_child_use_shell_to_studay=0x7f100074;
	public static final int allow_child_use_shell_to_studay_self=0x7f100075;
	public static final int allow_use_shell_to_pay=0x7f100076;
	public static final int alowed_message=0x7f100077;
	public static final int analy=0x7f100078;
	public static final int analy_title=0x7f100079;
	public static final int analyend=0x7f10007a;
	public static final int analying=0x7f10007b;
	public static final int analying_all=0x7f10007c;
	public static final int analying_all_content=0x7f10007d;
	public static final int analying_tip=0x7f10007e;
	public static final int and=0x7f10007f;
	/**
	 * Every entry shares the one 0x7f10xxxx space, including names that follow the abc_, brvah_
	 * and androidx_ prefixes. A string added under any of those names shifts the IDs of all app
	 * strings that sort after it.
	 */
	public static final int androidx_startup=0x7f100080;
	public static final int anly_other_parent=0x7f100081;
	public static final int annotate=0x7f100082;
	public static final int anslying_seelatter=0x7f100083;
	public static final int answer=0x7f100084;
	public static final int answer_check=0x7f100085;
	public static final int answer_error_please_try_again=0x7f100086;
	public static final int answer_found=0x7f100087;
	public static final int answer_have_corrected=0x7f100088;
	public static final int answer_puzzle=0x7f100089;
	public static final int answer_recycle_guide=0x7f10008a;
	/**
	 * The answer_recycle_guide_step_* IDs also follow alphabetical order: four, one, three, two.
	 * Stepping through the guide by adding to one ID would show the steps out of order.
	 */
	public static final int answer_recycle_guide_step_four=0x7f10008b;
	public static final int answer_recycle_guide_step_one=0x7f10008c;
	public static final int answer_recycle_guide_step_three=0x7f10008d;
	public static final int answer_recycle_guide_step_two=0x7f10008e;
	public static final int answer_refind=0x7f10008f;
	public static final int answer_suffix=0x7f100090;
	public static final int answer_title=0x7f100091;
	public static final int anwser_analysis=0x7f100092;
	public static final int anwser_recycle=0x7f100093;
	public static final int app_evaluate=0x7f100094;
	public static final int app_guide=0x7f100095;
	public static final int app_install=0x7f100096;
	public static final int app_install_permmision=0x7f100097;
	public static final int app_name=0x7f100098;
	public static final int app_schoo_opening_promotion=0x7f100099;
	public static final int app_tip=0x7f10009a;
	public static final int app_update=0x7f10009b;
	public static final int app_update_exit=0x7f10009c;
	public static final int app_update_ignore=0x7f10009d;
	public static final int app_update_now=0x7f10009e;
	public static final int app_update_title=0x7f10009f;
	public static final int app_update_version=0x7f1000a0;
	public static final int app_vision=0x7f1000a1;
	public static final int appbar_scrolling_view_behavior=0x7f1000a2;
	public static final int apply_permission=0x7f1000a3;
	public static final int archive_num=0x7f1000a4;
	public static final int area=0x7f1000a5;
	public static final int argee_login=0x7f1000a6;
	public static final int arithmetic_express=0x7f1000a7;
	public static final int artwork_image=0x7f1000a8;
	public static final int ascendance_strengthening=0x7f1000a9;
	public static final int at_calss=0x7f1000aa;
	public static final int at_grade=0x7f1000ab;
	public static final int at_libiay_remind=0x7f1000ac;
	public static final int at_organ=0x7f1000ad;
	public static final int at_organ2=0x7f1000ae;
	public static final int at_organization=0x7f1000af;
	public static final int at_organization_select=0x7f1000b0;
	public static final int at_rele=0x7f1000b1;
	public static final int at_school=0x7f1000b2;
	public static final int atlas_konwledge_point=0x7f1000b3;
	public static final int atlas_string=0x7f1000b4;
	public static final int audio_cache_number=0x7f1000b5;
	public static final int audio_history=0x7f1000b6;
	public static final int audio_playing=0x7f1000b7;
	public static final int audit_student_grade=0x7f1000b8;
	public static final int audit_student_image=0x7f1000b9;
	public static final int audit_student_name=0x7f1000ba;
	public static final int audit_student_school=0x7f1000bb;
	public static final int audit_student_sex=0x7f1000bc;
	public static final int auto_matic_exercise=0x7f1000bd;
	public static final int auto_scan_tip=0x7f1000be;
	public static final int autopay_protocol_text=0x7f1000bf;
	public static final int award_list=0x7f1000c0;
	public static final int award_rule=0x7f1000c1;
	public static final int back=0x7f1000c2;
	public static final int back_app=0x7f1000c3;
	public static final int back_homepage=0x7f1000c4;
	public static final int bad=0x7f1000c5;
	public static final int bad_comment=0x7f1000c6;
	public static final int bad_staut=0x7f1000c7;
	public static final int bader=0x7f1000c8;
	public static final int badge_share=0x7f1000c9;
	/**
	 * badge_tip_2_ex (0x7f1000cc) sits between badge_tip_2 and badge_tip_3. badge_tip_1 + 2
	 * therefore points at badge_tip_2_ex, not badge_tip_3.
	 */
	public static final int badge_tip_1=0x7f1000ca;
	public static final int badge_tip_2=0x7f1000cb;
	public static final int badge_tip_2_ex=0x7f1000cc;
	public static final int badge_tip_3=0x7f1000cd;
	public static final int balance=0x7f1000ce;
	public static final int balance_monkey=0x7f1000cf;
	public static final int bangdingdisanfang=0x7f1000d0;
	public static final int bangdingweixin=0x7f1000d1;
	public static final int banjiqingkuan=0x7f1000d2;
	public static final int bank=0x7f1000d3;
	public static final int bank_branch=0x7f1000d4;
	public static final int bank_card=0x7f1000d5;
	public static final int bank_card_affiliation=0x7f1000d6;
	public static final int bank_card_number=0x7f1000d7;
	public static final int bank_card_user=0x7f1000d8;
	public static final int bank_card_user_name=0x7f1000d9;
	public static final int baohanqita=0x7f1000da;
	public static final int base_info=0x7f1000db;
	public static final int basic=0x7f1000dc;
	public static final int basics=0x7f1000dd;
	public static final int batch_open=0x7f1000de;
	public static final int begin_jog=0x7f1000df;
	public static final int begin_record=0x7f1000e0;
	public static final int begin_time=0x7f1000e1;
	public static final int benefits_custom_exercise=0x7f1000e2;
	public static final int benefits_custom_exercise_detail=0x7f1000e3;
	public static final int benefits_custom_exercise_tip1=0x7f1000e4;
	public static final int benefits_custom_exercise_tip2=0x7f1000e5;
	public static final int benefits_history_realquestion=0x7f1000e6;
	public static final int benefits_history_realquestion_detail=0x7f1000e7;
	public static final int benefits_history_realquestion_ex=0x7f1000e8;
	public static final int benefits_history_realquestion_tip=0x7f1000e9;
	public static final int benefits_knowledge_map=0x7f1000ea;
	public static final int benefits_knowledge_map_tip1=0x7f1000eb;
	public static final int benefits_knowledge_map_tip2=0x7f1000ec;
	public static final int benefits_preview=0x7f1000ed;
	public static final int benefits_preview_tip1=0x7f1000ee;
	public static final int benefits_preview_tip2=0x7f1000ef;
	public static final int benefits_preview_tip3=0x7f1000f0;
	public static final int benefits_preview_tip4=0x7f1000f1;
	public static final int benefits_print_exercise=0x7f1000f2;
	public static final int benefits_print_exercise_detail=0x7f1000f3;
	public static final int benefits_print_exercise_tip1=0x7f1000f4;
	public static final int benefits_print_exercise_tip2=0x7f1000f5;
	public static final int benefits_study_report=0x7f1000f6;
	public static final int benefits_sync_exercise=0x7f1000f7;
	public static final int benefits_sync_exercise_detail=0x7f1000f8;
	public static final int benefits_sync_exercise_tip1=0x7f1000f9;
	public static final int benefits_sync_exercise_tip2=0x7f1000fa;
	public static final int benefits_target_exercise=0x7f1000fb;
	public static final int benefits_target_exercise_detail=0x7f1000fc;
	public static final int benefits_target_exercise_ex=0x7f1000fd;
	public static final int benefits_target_exercise_ex2=0x7f1000fe;
	public static final int benefits_target_exercise_ex_tip1=0x7f1000ff;
	public static final int benefits_target_exercise_ex_tip1_ex=0x7f100100;
	public static final int benefits_target_exercise_ex_tip2=0x7f100101;
	public static final int benefits_target_exercise_ex_tip3=0x7f100102;
	public static final int benefits_term_report_detail=0x7f100103;
	public static final int benefits_term_report_title=0x7f100104;
	public static final int benefits_unit_report_detail=0x7f100105;
	public static final int benefits_unit_report_title=0x7f100106;
	public static final int benefits_weekly_report_detail=0x7f100107;
	public static final int benefits_weekly_report_title=0x7f100108;
	public static final int benjiekebiaoxian=0x7f100109;
	public static final int biaozhu=0x7f10010a;
	public static final int big_keshi=0x7f10010b;
	public static final int bill=0x7f10010c;
	public static final int bind=0x7f10010d;
	public static final int bind_fail=0x7f10010e;
	public static final int bind_lib=0x7f10010f;
	public static final int bind_lib_q=0x7f100110;
	public static final int bind_parent_content=0x7f100111;
	public static final int bind_phone=0x7f100112;
	public static final int bind_phone_fail=0x7f100113;
	public static final int bind_phone_sucess=0x7f100114;
	public static final int bind_shell=0x7f100115;
	public static final int bind_shell_number=0x7f100116;
	public static final int bind_success=0x7f100117;
	/**
	 * bind_success (0x7f100117) and bind_sucess (0x7f100118) are two distinct resources with their
	 * own IDs and their own text. Code that uses one name never sees edits made to the other. The
	 * same holds for add_sucess, which has no add_success counterpart in this table.
	 */
	public static final int bind_sucess=0x7f100118;
	public static final int bind_teacher=0x7f100119;
	public static final int bind_teacher_tip=0x7f10011a;
	public static final int bind_tel_desc=0x7f10011b;
	public static final int binded_lib=0x7f10011c;
	public static final int binded_wechat=0x7f10011d;
	public static final int binding_phone=0x7f10011e;
	public static final int bingjia=0x7f10011f;
	public static final int bitian=0x7f100120;
	public static final int book=0x7f100121;
	public static final int book_exercise=0x7f100122;
	public static final int book_exercise_up=0x7f100123;
	public static final int book_manager=0x7f100124;
	public static final int book_plan=0x7f100125;
	public static final int book_plan_name=0x7f100126;
	public static final int book_select=0x7f100127;
	public static final int both_teacher_role=0x7f100128;
	public static final int bottom_sheet_behavior=0x7f100129;
	public static final int boy=0x7f10012a;
	public static final int brvah_app_name=0x7f10012b;
	public static final int brvah_load_end=0x7f10012c;
	public static final int brvah_load_failed=0x7f10012d;
	public static final int brvah_loading=0x7f10012e;
	public static final int bt_config_network=0x7f10012f;
	public static final int bt_config_network_fail=0x7f100130;
	public static final int bt_connect_retry_tip=0x7f100131;
	public static final int bt_connect_tip1=0x7f100132;
	public static final int bt_connect_tip2=0x7f100133;
	public static final int bt_device_connect_title=0x7f100134;
	public static final int bt_device_tip=0x7f100135;
	public static final int bt_device_title=0x7f100136;
	public static final int bt_no_device=0x7f100137;
	public static final int bt_status_connect_fail=0x7f100138;
	public static final int bt_status_connect_success=0x7f100139;
	public static final int bt_status_connecting=0x7f10013a;
	public static final int bt_status_device_lost=0x7f10013b;
	public static final int bug_vip=0x7f10013c;
	public static final int bupai=0x7f10013d;
	public static final int bupai_done=0x7f10013e;
	public static final int bupai_no_mark=0x7f10013f;
	public static final int bupigai=0x7f100140;
	public static final int buquan=0x7f100141;
	public static final int business_record_start_error=0x7f100142;
	public static final int busy_quest=0x7f100143;
	public static final int buy_class=0x7f100144;
	public static final int buy_confirm=0x7f100145;
	public static final int buy_service=0x7f100146;
	public static final int buy_shell_communication=0x7f100147;
	public static final int buy_single=0x7f100148;
	public static final int buy_text_stip1=0x7f100149;
	public static final int buy_text_stip2=0x7f10014a;
	public static final int buy_top_most=0x7f10014b;
	public static final int buy_vip=0x7f10014c;
	public static final int buy_zuoye_vip=0x7f10014d;
	public static final int buy_zuoye_vip_include=0x7f10014e;
	public static final int caitiqi_set=0x7f10014f;
	public static final int calc=0x7f100150;
	public static final int calendar_end_time=0x7f100151;
	public static final int calendar_month=0x7f100152;
	public static final int calendar_start_time=0x7f100153;
	public static final int calendar_year=0x7f100154;
	public static final int call_duration=0x7f100155;
	public static final int call_us=0x7f100156;
	public static final int call_us_number=0x7f100157;
	/**
	 * call_us, call_us_number and call_us_ok are separate IDs (0x155 to 0x158 in the low bits,
	 * with call_duration before them). The shared prefix does not group them at run time. Each
	 * must be looked up by its own name.
	 */
	public static final int call_us_ok=0x7f100158;
	public static final int call_version_inconsistent=0x7f100159;
	public static final int callll=0x7f10015a;
	public static final int cam_open_failed=0x7f10015b;
	public static final int cam_permission_denied=0x7f10015c;
	public static final int camera=0x7f10015d;
	public static final int camera_annotation=0x7f10015e;
	public static final int camera_error=0x7f10015f;
	public static final int camera_has_in_user=0x7f100160;
	public static final int camera_open_fail=0x7f100161;
	public static final int camera_permission=0x7f100162;
	public static final int can_improve=0x7f100163;
	public static final int can_not_connect_chat_server_connection=0x7f100164;
	public static final int can_not_link_service=0x7f100165;
	public static final int can_not_submit=0x7f100166;
	public static final int can_not_with_draw=0x7f100167;
	public static final int cancel=0x7f100168;
	public static final int cancel_all_select=0x7f100169;
	public static final int cancel_apply=0x7f10016a;
	public static final int cancel_pop_cancel=0x7f10016b;
	public static final int cancel_pop_confirm=0x7f10016c;
	public static final int cancel_pop_tip=0x7f10016d;
	public static final int cancel_pop_title=0x7f10016e;
	public static final int cancel_selected=0x7f10016f;
	public static final int cancle_voice_up=0x7f100170;
	/**
	 * capital_number_1 through capital_number_7 happen to be consecutive (0x7f100171 to
	 * 0x7f100177), so capital_number_1 + (n - 1) lands on the nth entry for n = 1 to 7. This
	 * relies only on sort order. A new name that sorts between them, such as capital_number_10,
	 * would sit between _1 and _2 and break the arithmetic. There is no entry past _7, so n = 8
	 * would reach capture_example (0x7f100178).
	 */
	public static final int capital_number_1=0x7f100171;
	public static final int capital_number_2=0x7f100172;
	public static final int capital_number_3=0x7f100173;
	public static final int capital_number_4=0x7f100174;
	public static final int capital_number_5=0x7f100175;
	public static final int capital_number_6=0x7f100176;
	public static final int capital_number_7=0x7f100177;
	public static final int capture_example=0x7f100178;
	public static final int capture_text=0x7f100179;
	public static final int card=0x7f10017a;
	public static final int card_monkey=0x7f10017b;
	public static final int carmera_start_error=0x7f10017c;
	public static final int catch_subject=0x7f10017d;
	public static final int categorizing=0x7f10017e;
	public static final int celect_reason=0x7f10017f;
	public static final int celect_time=0x7f100180;
	public static final int center=0x7f100181;
	public static final int center_position=0x7f100182;
	public static final int center_position_preview_title=0x7f100183;
	public static final int center_position_preview_title2=0x7f100184;
	public static final int change_bind_child=0x7f100185;
	public static final int change_class=0x7f100186;
	public static final int change_class_detail=0x7f100187;
	public static final int change_class_error=0x7f100188;
	public static final int change_class_ok=0x7f100189;
	public static final int change_equipment=0x7f10018a;
	public static final int change_error=0x7f10018b;
	public static final int change_file_name=0x7f10018c;
	public static final int change_group_tip=0x7f10018d;
	public static final int change_image=0x7f10018e;
	public static final int change_ok=0x7f10018f;
	public static final int change_password=0x7f100190;
	/**
	 * change_reason (0x7f100191) sorts before the numbered change_reason1 to change_reason9
	 * (0x7f100192 to 0x7f10019a). Index arithmetic from change_reason1 covers 1 to 9. With a tenth
	 * entry, change_reason10 would sort right after change_reason1 and shift change_reason2 onward
	 * by one.
	 */
	public static final int change_reason=0x7f100191;
	public static final int change_reason1=0x7f100192;
	public static final int change_reason2=0x7f100193;
	public static final int change_reason3=0x7f100194;
	public static final int change_reason4=0x7f100195;
	public static final int change_reason5=0x7f100196;
	public static final int change_reason6=0x7f100197;
	public static final int change_reason7=0x7f100198;
	public static final int change_reason8=0x7f100199;
	public static final int change_reason9=0x7f10019a;
	public static final int change_school=0x7f10019b;
	public static final int change_teacher=0x7f10019c;
	public static final int change_tel=0x7f10019d;
	public static final int changge_class_time_eror=0x7f10019e;
	public static final int changyong_jiaofu=0x7f10019f;
	public static final int channel_description=0x7f1001a0;
	public static final int character_counter_content_description=0x7f1001a1;
	public static final int character_counter_pattern=0x7f1001a2;
	public static final int check=0x7f1001a3;
	public static final int check_answer=0x7f1001a4;
	public static final int check_answer_tip=0x7f1001a5;
	public static final int check_anwser_result=0x7f1001a6;
	public static final int check_atlas_point=0x7f1001a7;
	public static final int check_child=0x7f1001a8;
	public static final int check_class_feedback=0x7f1001a9;
	public static final int check_condition=0x7f1001aa;
	public static final int check_cuoti=0x7f1001ab;
	public static final int check_current_day_homework_feedback=0x7f1001ac;
	public static final int check_currention_result=0x7f1001ad;
	public static final int check_data=0x7f1001ae;
	public static final int check_done=0x7f1001af;
	public static final int check_exer_result=0x7f1001b0;
	public static final int check_exercise_answer=0x7f1001b1;
	public static final int check_feedback_detail=0x7f1001b2;
	public static final int check_feedback_work_detail=0x7f1001b3;
	public static final int check_gaps=0x7f1001b4;
	public static final int check_history_record=0x7f1001b5;
	public static final int check_homework_detail=0x7f1001b6;
	public static final int check_item_total=0x7f1001b7;
	public static final int check_jod_detail=0x7f1001b8;
	public static final int check_network=0x7f1001b9;
	public static final int check_paper=0x7f1001ba;
	public static final int check_paper_result=0x7f1001bb;
	public static final int check_pay=0x7f1001bc;
	public static final int check_point=0x7f1001bd;
	public static final int check_question=0x7f1001be;
	public static final int check_report=0x7f1001bf;
	public static final int check_shell=0x7f1001c0;
	public static final int check_situation=0x7f1001c1;
	public static final int check_stat=0x7f1001c2;
	public static final int check_status_refused=0x7f1001c3;
	public static final int check_statusing=0x7f1001c4;
	public static final int check_subject_work_detail=0x7f1001c5;
	public static final int check_user_agreement=0x7f1001c6;
	public static final int check_user_protocol=0x7f1001c7;
	public static final int check_wrong_book=0x7f1001c8;
	public static final int check_wrong_book_tip=0x7f1001c9;
	public static final int check_yuantu=0x7f1001ca;
	public static final int checking=0x7f1001cb;
	public static final int checking_pay_result=0x7f1001cc;
	public static final int child_fail_service=0x7f1001cd;
	public static final int child_gallary=0x7f1001ce;
	public static final int child_got_x_knowledge=0x7f1001cf;
	public static final int child_info=0x7f1001d0;
	public static final int child_manage=0x7f1001d1;
	public static final int child_name=0x7f1001d2;
	public static final int child_name2=0x7f1001d3;
	/**
	 * child_name_suffix is the highest ID here, at 0x7f1001d4, entry 468. Any value passed as a
	 * string ID that is above this, or below 0x7f100000, matches none of these names.
	 */
	public static final int child_name_suffix=0x7f1001d4;
}
