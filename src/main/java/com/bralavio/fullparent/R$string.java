/*
 * Maps each string-resource name to the int id that Android resource APIs such as
 * Context.getString(int) or TextView.setText(int) accept. The platform resolves that id against
 * the app's resource table, so the field holds only a number and carries neither the text nor any
 * state. Each id uses the usual Android packing: the top byte 0x7f is the app package, the next
 * byte 0x10 is the string type, and the low 16 bits are the entry index. Fields run in ascending
 * character-code order of their names, and within each unbroken run the ids rise by exactly one
 * per field.
 */
package com.bralavio.fullparent;

/**
 * Holds nothing but public static final int constants, with no methods and no instance state, so
 * nothing is gained by creating an instance. The '$' in the name matches the binary form the JVM
 * uses for a nested class, so Class.forName("com.bralavio.fullparent.R$string") reaches this
 * top-level class, and reflection over its fields gives name-to-id pairs. Each field is a constant
 * variable under the Java rules, so javac copies the literal into every class that reads it. A
 * class built against an older copy of these numbers keeps the old values until it is recompiled
 * as well.
 */
public final class R$string {
	/**
	 * Entry index 0: 0x7f100000 masked with 0xFFFF gives 0, (id >>> 16) & 0xFF gives 0x10, and id
	 * >>> 24 gives 0x7f. In decimal the value is 2130706432 + 1048576 = 2131755008. The top byte
	 * 0x7f is below 0x80, so the sign bit is clear and every id here is a positive int; code that
	 * stores these ids in a long, or compares them, needs no unsigned handling.
	 */
	public static final int April=0x7f100000;
	public static final int August=0x7f100001;
	/**
	 * Index 2. The names that start with a capital letter fill indices 0 through 25, ahead of
	 * every lowercase name, because capitals come before lowercase in character-code order. Code
	 * that relies on an alphabetical range of names has to allow for that split.
	 */
	public static final int Connection_failure=0x7f100002;
	public static final int December=0x7f100003;
	public static final int DouJin=0x7f100004;
	public static final int February=0x7f100005;
	public static final int Has_been_cancelled=0x7f100006;
	public static final int Is_not_yet_connected_to_the_server=0x7f100007;
	/**
	 * The month names sit in name order, not calendar order: April is index 0, February 5, January
	 * 8, March 11 and September 16. They are not even a block of their own, because Refused (index
	 * 15) lies between October and September. Code that needs January to December in sequence must
	 * list the twelve fields explicitly in its own array. It cannot add an offset to January.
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
	/**
	 * The fields from here to index 0x19 differ only in their suffixes, for example
	 * The_other_is_not_online (0x12) and The_other_party_is_not_online (0x18). Each is a separate
	 * entry with its own id, so the compiler accepts either one. Swapping one for the other raises
	 * no error, and only the text shown at runtime would differ.
	 */
	public static final int The_other_is_hang_up=0x7f100011;
	public static final int The_other_is_not_online=0x7f100012;
	public static final int The_other_is_on_the_phone=0x7f100013;
	public static final int The_other_is_on_the_phone_please=0x7f100014;
	public static final int The_other_party_did_not_answer=0x7f100015;
	/**
	 * The _new suffix makes this a separate field with index 0x16, one above
	 * The_other_party_did_not_answer at 0x15. The two ids are unrelated apart from that adjacency,
	 * which comes only from name order.
	 */
	public static final int The_other_party_did_not_answer_new=0x7f100016;
	public static final int The_other_party_has_refused_to=0x7f100017;
	public static final int The_other_party_is_not_online=0x7f100018;
	public static final int The_other_party_refused_to_accept=0x7f100019;
	/**
	 * First lowercase name, at index 0x1a = 26, which directly follows the last capitalised name
	 * at 0x19. The abc_ names run through abc_toolbar_collapse_description at 0x34 = 52, which
	 * makes 27 consecutive entries. They share the same package and type bytes as the app's own
	 * names, so nothing in the number tells them apart.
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
	/**
	 * Index 0x35 = 53, the first entry after the abc_ run. Non-prefixed names resume here purely
	 * because "abi" sorts after "abc". Prefixes carry no grouping in the id.
	 */
	public static final int ability=0x7f100035;
	public static final int about_books=0x7f100036;
	public static final int about_us=0x7f100037;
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
	/**
	 * Index 0x44 = 68. Names that share a stem stay next to each other only while no other name
	 * sorts between them. For example, add_x (0x5d) is followed by address (0x5e), because '_'
	 * (0x5F) sorts below 'r' (0x72).
	 */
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
	/**
	 * add_sucess (0x5a) and, further down, bind_success (0x117) and bind_sucess (0x118) are all
	 * distinct fields. Code that checks for a given message id must use the exact field it
	 * expects, since near-identical names never share a value here.
	 */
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
	 * Index 0x80 = 128. Names with library-style prefixes such as androidx_, appbar_, brvah_,
	 * bottom_sheet_, fab_ and mtrl_ are mixed in among the app's names in plain name order. Their
	 * ids follow the same layout and range as every other field.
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
	/**
	 * Index 0x98 = 152: 0x7f100098 & 0xFFFF = 0x98 = 9*16 + 8. As with every field, using
	 * R$string.app_name rather than the literal 0x7f100098 ties the caller to the name, so it
	 * survives any later change in numbering once the caller is recompiled.
	 */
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
	/**
	 * Index 0xa2 = 162. Like the other fields, it is only an int key. Whatever reads it, such as a
	 * layout attribute or code that passes the id on, gets back the string the resource table
	 * holds for index 162 of the string type.
	 */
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
	/**
	 * Index 0xc2 = 194. Short common words like back, bad and balance appear as separate fields
	 * wherever their spelling puts them, so related texts are found by searching for the name, not
	 * by looking near a numeric id.
	 */
	public static final int back=0x7f1000c2;
	public static final int back_app=0x7f1000c3;
	public static final int back_homepage=0x7f1000c4;
	public static final int bad=0x7f1000c5;
	public static final int bad_comment=0x7f1000c6;
	public static final int bad_staut=0x7f1000c7;
	public static final int bader=0x7f1000c8;
	public static final int badge_share=0x7f1000c9;
	public static final int badge_tip_1=0x7f1000ca;
	public static final int badge_tip_2=0x7f1000cb;
	public static final int badge_tip_2_ex=0x7f1000cc;
	public static final int badge_tip_3=0x7f1000cd;
	public static final int balance=0x7f1000ce;
	/**
	 * balance (0xce) and balance_monkey (0xcf) are adjacent only because one name is a prefix of
	 * the other; a shorter name always sorts before any longer name that extends it.
	 */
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
	/**
	 * Index 0xdb = 219. Between this point and the bt_ run the entries still rise by one per line.
	 * For example, benefits_custom_exercise at 0xe2 and benefits_weekly_report_title at 0x108 are
	 * 38 apart, which matches the 38 fields that lie between them.
	 */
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
	/**
	 * bind_phone_sucess (0x114), bind_success (0x117) and bind_sucess (0x118) are three distinct
	 * ids. A switch over message ids needs a separate case label for each one it handles. Because
	 * each field is a compile-time constant, it is allowed as a case label.
	 */
	public static final int bind_phone_sucess=0x7f100114;
	public static final int bind_shell=0x7f100115;
	public static final int bind_shell_number=0x7f100116;
	public static final int bind_success=0x7f100117;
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
	/**
	 * The brvah_ names take indices 0x12b through 0x12e, four consecutive entries. The bt_ names
	 * that follow run from 0x12f to 0x13b, so bt_config_network begins exactly where brvah_loading
	 * ends.
	 */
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
	/**
	 * bt_status_device_lost at 0x13b closes the bt_ run. Adding 1 reaches bug_vip at 0x13c, a name
	 * that sorts next but has no link to the bt_ fields. This is why id arithmetic past the end of
	 * a named group lands on an unrelated string.
	 */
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
	 * capital_number_1 to capital_number_7 take 0x171 to 0x177, so here capital_number_N equals
	 * 0x170 + N; for N = 4 that gives 0x174. The formula holds only because no name sorts between
	 * these seven. A name such as capital_number_10 would sit between _1 and _2 and break it, so
	 * lookups should go through the fields.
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
	public static final int change_reason=0x7f100191;
	/**
	 * change_reason1 to change_reason9 take 0x192 to 0x19a, right after change_reason at 0x191.
	 * That makes change_reasonN equal 0x191 + N for N = 1..9; for N = 9, 0x191 + 9 = 0x19a. A
	 * two-digit suffix would sort after change_reason1 and break that mapping.
	 */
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
	/**
	 * character_counter_content_description (0x1a1) and character_counter_pattern (0x1a2) use the
	 * same packing as the app's names, with type byte 0x10. Calling Resources.getString with
	 * either one returns text; calling an API that expects another resource type with it is not
	 * caught at compile time, since every field is just an int.
	 */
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
	 * child_name_suffix sits at 0x1d4 = 468. With 469 entries from index 0 up to this line, the
	 * ids so far have had no gaps.
	 */
	public static final int child_name_suffix=0x7f1001d4;

    /**
     * 0x1d5 = 469, exactly one more than the previous field, so the run of consecutive ids
     * continues unbroken from index 0 to this point.
     */
    public static final int child_no_camera = 0x7f1001d5;
    public static final int child_portrait = 0x7f1001d6;
    public static final int child_role = 0x7f1001d7;
    public static final int child_score = 0x7f1001d8;
    public static final int child_sex = 0x7f1001d9;
    /**
     * The three chinese_number_ names are in name order, with one (0x1da), then three (0x1db),
     * then two (0x1dc). So the id order does not match the numeric order, and code that maps 1, 2,
     * 3 to these must name each field.
     */
    public static final int chinese_number_one = 0x7f1001da;
    public static final int chinese_number_three = 0x7f1001db;
    public static final int chinese_number_two = 0x7f1001dc;
    /**
     * chinse_number_one (0x1dd) is a different field from chinese_number_one (0x1da). The two ids
     * are three apart, and either can be referenced without complaint.
     */
    public static final int chinse_number_one = 0x7f1001dd;
    public static final int choice_input = 0x7f1001de;
    public static final int choise_child = 0x7f1001df;
    public static final int chongzhimima = 0x7f1001e0;
    public static final int choose_admin = 0x7f1001e1;
    public static final int choose_again = 0x7f1001e2;
    public static final int choose_book = 0x7f1001e3;
    public static final int choose_book_max = 0x7f1001e4;
    public static final int choose_book_tip = 0x7f1001e5;
    public static final int choose_class = 0x7f1001e6;
    public static final int choose_comment = 0x7f1001e7;
    public static final int choose_exercise_book = 0x7f1001e8;
    public static final int choose_exercise_book_info = 0x7f1001e9;
    public static final int choose_exercise_book_warning = 0x7f1001ea;
    public static final int choose_item_with_knowledge = 0x7f1001eb;
    public static final int choose_jiaofu = 0x7f1001ec;
    public static final int choose_lib = 0x7f1001ed;
    public static final int choose_none_data = 0x7f1001ee;
    public static final int choose_single_subject = 0x7f1001ef;
    public static final int choose_subject = 0x7f1001f0;
    public static final int choose_subject_exercise_book = 0x7f1001f1;
    public static final int choose_type = 0x7f1001f2;
    public static final int choose_with_knowledge = 0x7f1001f3;
    public static final int choose_your_admin = 0x7f1001f4;
    public static final int choosen_all = 0x7f1001f5;
    public static final int choosen_count = 0x7f1001f6;
    public static final int class_absent = 0x7f1001f7;
    public static final int class_accurary_rate = 0x7f1001f8;
    public static final int class_change = 0x7f1001f9;
    public static final int class_condition = 0x7f1001fa;
    public static final int class_detail = 0x7f1001fb;
    public static final int class_end = 0x7f1001fc;
    public static final int class_everage_rate = 0x7f1001fd;
    public static final int class_info = 0x7f1001fe;
    public static final int class_ing = 0x7f1001ff;
    public static final int class_intend_time = 0x7f100200;
    public static final int class_mark_info = 0x7f100201;
    public static final int class_no_student = 0x7f100202;
    public static final int class_report_tip4 = 0x7f100203;
    public static final int class_report_tip5 = 0x7f100204;
    public static final int class_report_tip6 = 0x7f100205;
    public static final int class_report_tip7 = 0x7f100206;
    public static final int class_select_student = 0x7f100207;
    public static final int class_state = 0x7f100208;
    public static final int class_student_add_success = 0x7f100209;
    public static final int class_summary_2 = 0x7f10020a;
    public static final int class_time = 0x7f10020b;
    public static final int class_time_range = 0x7f10020c;
    public static final int class_type = 0x7f10020d;
    public static final int class_upload_info = 0x7f10020e;
    public static final int class_wrong = 0x7f10020f;
    public static final int class_wrong_pdf = 0x7f100210;
    public static final int class_yuebao_tip11 = 0x7f100211;
    public static final int class_yuebao_tip6 = 0x7f100212;
    public static final int class_yuebao_tip8 = 0x7f100213;
    public static final int classed = 0x7f100214;
    public static final int classmates_comments = 0x7f100215;
    public static final int classmates_comments_fail = 0x7f100216;
    /**
     * clean_cache (0x217) and clear_cache (0x21a) are separate entries three apart, with clear
     * (0x218) and clear_all (0x219) between them. Each name resolves only to its own entry.
     */
    public static final int clean_cache = 0x7f100217;
    public static final int clear = 0x7f100218;
    public static final int clear_all = 0x7f100219;
    public static final int clear_cache = 0x7f10021a;
    public static final int clear_caching = 0x7f10021b;
    public static final int clear_comment = 0x7f10021c;
    public static final int clear_date = 0x7f10021d;
    public static final int click_add = 0x7f10021e;
    public static final int click_atlas_point = 0x7f10021f;
    public static final int click_child = 0x7f100220;
    public static final int click_install = 0x7f100221;
    public static final int click_login = 0x7f100222;
    public static final int click_profile_check = 0x7f100223;
    public static final int click_the_answer = 0x7f100224;
    public static final int close = 0x7f100225;
    public static final int close_service = 0x7f100226;
    public static final int code_failed = 0x7f100227;
    public static final int code_is_not_null = 0x7f100228;
    public static final int code_success = 0x7f100229;
    public static final int coin_mall = 0x7f10022a;
    public static final int coin_mall_record = 0x7f10022b;
    public static final int coin_not_enough = 0x7f10022c;
    public static final int coin_status = 0x7f10022d;
    public static final int collec_question = 0x7f10022e;
    public static final int comment_teacher = 0x7f10022f;
    public static final int commentta = 0x7f100230;
    public static final int commint_time = 0x7f100231;
    public static final int commit = 0x7f100232;
    public static final int commit_homework = 0x7f100233;
    public static final int commodity_content_desc = 0x7f100234;
    public static final int commodity_detail_title = 0x7f100235;
    public static final int commodity_virtual_tip_one = 0x7f100236;
    public static final int commodity_virtual_tip_two = 0x7f100237;
    public static final int company_improve_insist = 0x7f100238;
    public static final int company_name = 0x7f100239;
    public static final int company_wechat_desc = 0x7f10023a;
    public static final int compisition_max_pic_num = 0x7f10023b;
    public static final int complete_material = 0x7f10023c;
    public static final int complete_preview_exercise = 0x7f10023d;
    public static final int complete_study = 0x7f10023e;
    public static final int complete_x = 0x7f10023f;
    public static final int completed = 0x7f100240;
    public static final int composite = 0x7f100241;
    public static final int composite_goods = 0x7f100242;
    public static final int composition_analysis = 0x7f100243;
    public static final int composition_check = 0x7f100244;
    public static final int composition_evaluation = 0x7f100245;
    public static final int composition_input = 0x7f100246;
    public static final int composition_print_file = 0x7f100247;
    public static final int composition_remark = 0x7f100248;
    public static final int concern_account = 0x7f100249;
    public static final int concern_office_account = 0x7f10024a;
    public static final int condition = 0x7f10024b;
    public static final int config_network = 0x7f10024c;
    public static final int config_network_step_tip = 0x7f10024d;
    public static final int config_network_title = 0x7f10024e;
    public static final int confirm = 0x7f10024f;
    public static final int confirm_change_teacher = 0x7f100250;
    public static final int confirm_count = 0x7f100251;
    public static final int confirm_error = 0x7f100252;
    public static final int confirm_to_add = 0x7f100253;
    public static final int confirm_to_add_child = 0x7f100254;
    public static final int connect_us = 0x7f100255;
    public static final int connect_us_tip = 0x7f100256;
    public static final int connect_us_tip_ex = 0x7f100257;
    public static final int consolidate = 0x7f100258;
    public static final int consolidate_cuoti_knowledge = 0x7f100259;
    public static final int contact = 0x7f10025a;
    public static final int contact_phone = 0x7f10025b;
    public static final int contact_service = 0x7f10025c;
    public static final int contents_app_serivce = 0x7f10025d;
    public static final int continue_check = 0x7f10025e;
    public static final int continue_month = 0x7f10025f;
    public static final int continue_photograph = 0x7f100260;
    public static final int continue_valid_until_date = 0x7f100261;
    public static final int continuous_learning_per_day = 0x7f100262;
    public static final int contiue_corrent = 0x7f100263;
    public static final int cope_studentnames = 0x7f100264;
    public static final int correct_answer = 0x7f100265;
    public static final int correct_done = 0x7f100266;
    public static final int correct_finish = 0x7f100267;
    public static final int correct_num_info = 0x7f100268;
    public static final int correct_number = 0x7f100269;
    public static final int correct_rate = 0x7f10026a;
    public static final int correct_time = 0x7f10026b;
    public static final int correct_tip_one = 0x7f10026c;
    public static final int correct_tip_two = 0x7f10026d;
    public static final int correct_valid_number = 0x7f10026e;
    public static final int correction = 0x7f10026f;
    public static final int correnting = 0x7f100270;
    public static final int corrrect_grade = 0x7f100271;
    public static final int corrrect_subject = 0x7f100272;
    public static final int count = 0x7f100273;
    public static final int cover_image = 0x7f100274;
    public static final int crash_exit = 0x7f100275;
    public static final int creamera = 0x7f100276;
    public static final int cuonanti = 0x7f100277;
    public static final int cuoti_detail = 0x7f100278;
    public static final int cuoti_detail_time = 0x7f100279;
    public static final int cuoti_distribution = 0x7f10027a;
    public static final int cuoti_exercise = 0x7f10027b;
    public static final int cuoti_exercise_answer = 0x7f10027c;
    public static final int cuoti_exercise_ex = 0x7f10027d;
    public static final int cuoti_list = 0x7f10027e;
    public static final int cuoti_number = 0x7f10027f;
    public static final int cuoti_print = 0x7f100280;
    public static final int cuoti_print_record = 0x7f100281;
    public static final int cuoti_print_record_request_data_fail = 0x7f100282;
    public static final int cuoti_recommed_data = 0x7f100283;
    public static final int cuoti_recommend_exercise = 0x7f100284;
    public static final int cuoti_reference_answer = 0x7f100285;
    public static final int cuoti_target_practice = 0x7f100286;
    public static final int cuoti_target_practice_description = 0x7f100287;
    public static final int cuotiben = 0x7f100288;
    public static final int cuoto_pic = 0x7f100289;
    public static final int cur_class_state = 0x7f10028a;
    public static final int cur_progress_learn = 0x7f10028b;
    public static final int current = 0x7f10028c;
    public static final int current_effect = 0x7f10028d;
    public static final int current_net_is_wrong = 0x7f10028e;
    public static final int current_page = 0x7f10028f;
    public static final int current_select_version = 0x7f100290;
    public static final int custom_exercise = 0x7f100291;
    public static final int custom_exercise_tip = 0x7f100292;
    public static final int custom_exercise_title = 0x7f100293;
    public static final int custom_history = 0x7f100294;
    public static final int custom_pdf_title = 0x7f100295;
    public static final int custom_pdf_title_ex = 0x7f100296;
    public static final int custom_pdf_title_ex_notime = 0x7f100297;
    public static final int custom_pdf_title_subject = 0x7f100298;
    public static final int custom_practice = 0x7f100299;
    public static final int custom_spirt = 0x7f10029a;
    public static final int custom_target_exercies_hisory = 0x7f10029b;
    public static final int custom_target_exercise = 0x7f10029c;
    public static final int custom_target_exercise_tip = 0x7f10029d;
    public static final int customer_support = 0x7f10029e;
    public static final int custon_count = 0x7f10029f;
    public static final int cut = 0x7f1002a0;
    public static final int cut_envoirment = 0x7f1002a1;
    public static final int cut_identity = 0x7f1002a2;
    public static final int cut_role = 0x7f1002a3;
    public static final int dao = 0x7f1002a4;
    public static final int data_not_ready = 0x7f1002a5;
    public static final int date_expired = 0x7f1002a6;
    public static final int day = 0x7f1002a7;
    /**
     * day is 0x2a7 and dayEx is 0x2a8. The capital E does not break the order, because the
     * comparison stops at the end of "day", and a prefix sorts first. Then defalt_user_name
     * (0x2a9) follows, since 'a' < 'e'.
     */
    public static final int dayEx = 0x7f1002a8;
    public static final int defalt_user_name = 0x7f1002a9;
    public static final int define_roundedimageview = 0x7f1002aa;
    public static final int delete = 0x7f1002ab;
    public static final int delete_bank_card = 0x7f1002ac;
    public static final int delete_book_success = 0x7f1002ad;
    public static final int delete_child = 0x7f1002ae;
    public static final int delete_child_content = 0x7f1002af;
    public static final int delete_class = 0x7f1002b0;
    public static final int delete_class_conform = 0x7f1002b1;
    public static final int delete_composition = 0x7f1002b2;
    public static final int delete_group = 0x7f1002b3;
    public static final int delete_homework = 0x7f1002b4;
    public static final int delete_image = 0x7f1002b5;
    public static final int delete_point = 0x7f1002b6;
    public static final int delete_pop_cancel = 0x7f1002b7;
    public static final int delete_pop_confirm = 0x7f1002b8;
    public static final int delete_pop_tip = 0x7f1002b9;
    public static final int delete_pop_title = 0x7f1002ba;
    /**
     * delete_reason_1 to delete_reason_5 take 0x2bb to 0x2bf, so delete_reason_N = 0x2ba + N; for
     * N = 3 that gives 0x2bd. This holds only while no name sorts inside that run, so code picking
     * a reason by number is safer holding the five fields in an array.
     */
    public static final int delete_reason_1 = 0x7f1002bb;
    public static final int delete_reason_2 = 0x7f1002bc;
    public static final int delete_reason_3 = 0x7f1002bd;
    public static final int delete_reason_4 = 0x7f1002be;
    public static final int delete_reason_5 = 0x7f1002bf;
    public static final int delete_sucess = 0x7f1002c0;
    public static final int delete_text = 0x7f1002c1;
    public static final int delete_user = 0x7f1002c2;
    public static final int delete_user_message = 0x7f1002c3;
    public static final int delete_user_ok = 0x7f1002c4;
    public static final int delete_user_reason = 0x7f1002c5;
    public static final int delete_user_reason2 = 0x7f1002c6;
    public static final int delete_user_text = 0x7f1002c7;
    public static final int delete_warning = 0x7f1002c8;
    public static final int deny = 0x7f1002c9;
    public static final int deny_reason = 0x7f1002ca;
    public static final int detail = 0x7f1002cb;
    public static final int device_binded = 0x7f1002cc;
    public static final int device_connect = 0x7f1002cd;
    public static final int device_connect_missing = 0x7f1002ce;
    public static final int device_connecting = 0x7f1002cf;
    public static final int device_disconnect = 0x7f1002d0;
    public static final int device_error = 0x7f1002d1;
    public static final int device_have_connected = 0x7f1002d2;
    public static final int device_have_not_connected = 0x7f1002d3;
    public static final int device_not_binded = 0x7f1002d4;
    public static final int diagnose_descrition = 0x7f1002d5;
    public static final int diagnose_title = 0x7f1002d6;
    public static final int did_not_answer = 0x7f1002d7;
    public static final int difficulty = 0x7f1002d8;
    public static final int dilatation_award = 0x7f1002d9;
    public static final int dingwei_msg = 0x7f1002da;
    public static final int direct_print = 0x7f1002db;
    public static final int disanfang = 0x7f1002dc;
    public static final int discern_status_fail = 0x7f1002dd;
    public static final int discern_status_ing = 0x7f1002de;
    public static final int discern_status_no_answer = 0x7f1002df;
    public static final int discern_status_success = 0x7f1002e0;
    public static final int distancekm = 0x7f1002e1;
    public static final int done_x_day = 0x7f1002e2;
    public static final int done_x_level = 0x7f1002e3;
    public static final int dool_clear = 0x7f1002e4;
    public static final int douhao = 0x7f1002e5;
    public static final int down_error = 0x7f1002e6;
    public static final int down_ok = 0x7f1002e7;
    public static final int duanxinmachashou = 0x7f1002e8;
    public static final int dunhao = 0x7f1002e9;
    public static final int duration_is_not_right = 0x7f1002ea;
    public static final int duration_is_not_today = 0x7f1002eb;
    public static final int duration_is_not_today2 = 0x7f1002ec;
    public static final int each_index_grasp_level = 0x7f1002ed;
    public static final int earn_coin = 0x7f1002ee;
    public static final int earn_more_gold = 0x7f1002ef;
    public static final int earsure = 0x7f1002f0;
    public static final int ease_mobe_notify = 0x7f1002f1;
    public static final int easy = 0x7f1002f2;
    public static final int edit = 0x7f1002f3;
    public static final int edit_comment = 0x7f1002f4;
    public static final int edit_material = 0x7f1002f5;
    public static final int edit_task = 0x7f1002f6;
    public static final int element_knowledge = 0x7f1002f7;
    public static final int else_permission_denied = 0x7f1002f8;
    public static final int employ = 0x7f1002f9;
    public static final int empty = 0x7f1002fa;
    public static final int end_time = 0x7f1002fb;
    public static final int end_time2 = 0x7f1002fc;
    public static final int end_time_is_not_null = 0x7f1002fd;
    public static final int english_listen = 0x7f1002fe;
    public static final int english_listen_file = 0x7f1002ff;
    public static final int english_special_description = 0x7f100300;
    public static final int enjoy_priority = 0x7f100301;
    public static final int enough_pingtu_total = 0x7f100302;
    public static final int enter_again_exit = 0x7f100303;
    public static final int enter_composition_check = 0x7f100304;
    public static final int enter_wrong_check = 0x7f100305;
    /**
     * enteragainexit (0x306) and enter_again_exit (0x303) are distinct. The underscore form sorts
     * first because '_' (0x5F) comes before 'a' (0x61), and enter_composition_check and
     * enter_wrong_check lie between them.
     */
    public static final int enteragainexit = 0x7f100306;
    public static final int enthusiasm = 0x7f100307;
    public static final int evaluate_app = 0x7f100308;
    public static final int evaluate_teacher = 0x7f100309;
    public static final int evaluate_teacher_fast = 0x7f10030a;
    public static final int evaluate_teacher_good = 0x7f10030b;
    public static final int evaluate_teacher_omit = 0x7f10030c;
    public static final int evaluation_history = 0x7f10030d;
    public static final int evaluation_info = 0x7f10030e;
    public static final int evaluation_result = 0x7f10030f;
    public static final int evaluation_test = 0x7f100310;
    public static final int every_day_homework_condition = 0x7f100311;
    public static final int every_knowledge_point_weight = 0x7f100312;
    public static final int ex_goods_code = 0x7f100313;
    public static final int ex_goods_code_tips = 0x7f100314;
    public static final int exam_paper = 0x7f100315;
    public static final int exam_paper_tip = 0x7f100316;
    public static final int example = 0x7f100317;
    public static final int exceed_vote = 0x7f100318;
    public static final int excell_shuxue_edition = 0x7f100319;
    public static final int excell_student = 0x7f10031a;
    public static final int excell_teacher = 0x7f10031b;
    public static final int excell_yingyu_edition = 0x7f10031c;
    public static final int excell_yuwen_edition = 0x7f10031d;
    public static final int excellent_training = 0x7f10031e;
    public static final int exchange = 0x7f10031f;
    public static final int exchange_address_confirm = 0x7f100320;
    public static final int exchange_address_title = 0x7f100321;
    public static final int exchange_center = 0x7f100322;
    public static final int exchange_chinese_vip_valid_period = 0x7f100323;
    public static final int exchange_confirm = 0x7f100324;
    public static final int exchange_confirm_pop_tip = 0x7f100325;
    public static final int exchange_confirm_pop_title = 0x7f100326;
    public static final int exchange_english_vip_valid_period = 0x7f100327;
    public static final int exchange_failed = 0x7f100328;
    public static final int exchange_gift = 0x7f100329;
    public static final int exchange_mall = 0x7f10032a;
    public static final int exchange_math_vip_valid_period = 0x7f10032b;
    public static final int exchange_succeed = 0x7f10032c;
    public static final int exchange_success = 0x7f10032d;
    public static final int exchange_time = 0x7f10032e;
    public static final int exchange_user_address = 0x7f10032f;
    public static final int exchange_user_address_hint = 0x7f100330;
    public static final int exchange_user_name = 0x7f100331;
    public static final int exchange_user_name_hint = 0x7f100332;
    public static final int exchange_user_phone = 0x7f100333;
    public static final int exchange_user_phone_hint = 0x7f100334;
    public static final int exchange_vip_name_prefix = 0x7f100335;
    public static final int exchange_vip_status = 0x7f100336;
    public static final int exchange_vip_valid_period = 0x7f100337;
    public static final int exercise = 0x7f100338;
    public static final int exercise_answer_recycle = 0x7f100339;
    public static final int exercise_began_can_not_modify = 0x7f10033a;
    public static final int exercise_began_can_not_modify_version = 0x7f10033b;
    public static final int exercise_book_chinese = 0x7f10033c;
    public static final int exercise_book_english = 0x7f10033d;
    public static final int exercise_book_math = 0x7f10033e;
    public static final int exercise_book_tip = 0x7f10033f;
    public static final int exercise_doselecf = 0x7f100340;
    public static final int exercise_no_data_tip = 0x7f100341;
    public static final int exercise_not_empty = 0x7f100342;
    public static final int exercise_not_recycle = 0x7f100343;
    public static final int exercise_print = 0x7f100344;
    public static final int exercise_print_record = 0x7f100345;
    public static final int exercise_print_record_request_data_fail = 0x7f100346;
    public static final int exercise_save_success = 0x7f100347;
    public static final int exercise_tip = 0x7f100348;
    public static final int exit = 0x7f100349;
    public static final int expand = 0x7f10034a;
    public static final int experience_x = 0x7f10034b;
    public static final int expert_lecture = 0x7f10034c;
    public static final int expire_data_prefix = 0x7f10034d;
    public static final int expire_date = 0x7f10034e;
    public static final int eye_mode = 0x7f10034f;
    /**
     * fab_transformation_scrim_behavior (0x350) and fab_transformation_sheet_behavior (0x351) are
     * plain string ids like any other. Nothing in their numbers gives them a different meaning,
     * whatever the prefix suggests.
     */
    public static final int fab_transformation_scrim_behavior = 0x7f100350;
    public static final int fab_transformation_sheet_behavior = 0x7f100351;
    public static final int fail_analy = 0x7f100352;
    public static final int fail_reason = 0x7f100353;
    public static final int faqi_tiaoke = 0x7f100354;
    public static final int father = 0x7f100355;
    public static final int feedback_callback = 0x7f100356;
    public static final int feilianxice = 0x7f100357;
    public static final int fen = 0x7f100358;
    public static final int fenghao = 0x7f100359;
    public static final int fenzou = 0x7f10035a;
    public static final int file_detail = 0x7f10035b;
    public static final int file_exist = 0x7f10035c;
    public static final int file_generating = 0x7f10035d;
    public static final int file_load_error = 0x7f10035e;
    public static final int file_name_is_not_null = 0x7f10035f;
    public static final int file_not_exit = 0x7f100360;
    public static final int file_preview = 0x7f100361;
    public static final int file_save_error = 0x7f100362;
    public static final int find_x_wrong_problem = 0x7f100363;
    public static final int finish = 0x7f100364;
    public static final int finish_all = 0x7f100365;
    public static final int finish_correct = 0x7f100366;
    public static final int finish_no_data = 0x7f100367;
    public static final int first_buy_homework = 0x7f100368;
    public static final int first_grade = 0x7f100369;
    public static final int focal_knowledge_title = 0x7f10036a;
    public static final int focus_degree = 0x7f10036b;
    public static final int foget_password = 0x7f10036c;
    public static final int forget_finish = 0x7f10036d;
    public static final int forget_login_password = 0x7f10036e;
    public static final int formal_class = 0x7f10036f;
    public static final int formal_envorment = 0x7f100370;
    public static final int found_none_student = 0x7f100371;
    public static final int found_none_teacher = 0x7f100372;
    public static final int fraction = 0x7f100373;
    public static final int free_video_teach = 0x7f100374;
    /**
     * friday (0x375) and friday2 (0x376) are adjacent because a name sorts directly before its own
     * digit-suffixed form when no other name falls between. The same holds for monday (0x624) and
     * monday2 (0x625) further down.
     */
    public static final int friday = 0x7f100375;
    public static final int friday2 = 0x7f100376;
    public static final int full_child_info = 0x7f100377;
    public static final int full_stop = 0x7f100378;
    public static final int fw_homework_today = 0x7f100379;
    public static final int gender = 0x7f10037a;
    public static final int general = 0x7f10037b;
    public static final int generate_cuoti_number = 0x7f10037c;
    public static final int generate_evaluation_file = 0x7f10037d;
    public static final int generate_evaluation_result = 0x7f10037e;
    public static final int generate_print_files = 0x7f10037f;
    public static final int generate_train = 0x7f100380;
    public static final int get_access_token_fail = 0x7f100381;
    public static final int get_access_token_succ = 0x7f100382;
    public static final int get_anwser = 0x7f100383;
    public static final int get_badge = 0x7f100384;
    public static final int get_badge_format = 0x7f100385;
    public static final int get_child_nanti = 0x7f100386;
    public static final int get_code_fail = 0x7f100387;
    public static final int get_code_later = 0x7f100388;
    public static final int get_code_success = 0x7f100389;
    public static final int get_coin_complete_tip = 0x7f10038a;
    public static final int get_coin_tip = 0x7f10038b;
    public static final int get_data_sucess = 0x7f10038c;
    public static final int get_evaluation = 0x7f10038d;
    public static final int get_express_info = 0x7f10038e;
    public static final int get_knowledge_case = 0x7f10038f;
    public static final int get_knowledge_point_total = 0x7f100390;
    public static final int get_knowledge_point_total_prefix = 0x7f100391;
    public static final int get_knowledge_point_total_suffix = 0x7f100392;
    public static final int get_knowledge_situation = 0x7f100393;
    public static final int get_location_fail = 0x7f100394;
    public static final int get_nanti = 0x7f100395;
    public static final int get_new_version = 0x7f100396;
    public static final int get_order = 0x7f100397;
    public static final int get_prepayid_fail = 0x7f100398;
    public static final int get_prepayid_succ = 0x7f100399;
    public static final int get_reimburse = 0x7f10039a;
    public static final int get_score = 0x7f10039b;
    public static final int get_shell_location = 0x7f10039c;
    public static final int get_task_center_fail = 0x7f10039d;
    public static final int get_version_error = 0x7f10039e;
    public static final int get_version_status_error = 0x7f10039f;
    public static final int get_version_status_fail = 0x7f1003a0;
    public static final int get_vip_complete_tip = 0x7f1003a1;
    public static final int get_vip_tip = 0x7f1003a2;
    public static final int get_welfare = 0x7f1003a3;
    public static final int get_wrong_question_fail = 0x7f1003a4;
    public static final int gett_order_fail = 0x7f1003a5;
    public static final int getting_access_token = 0x7f1003a6;
    public static final int getting_answer = 0x7f1003a7;
    public static final int getting_prepayid = 0x7f1003a8;
    public static final int girl = 0x7f1003a9;
    public static final int give_up = 0x7f1003aa;
    public static final int global_area = 0x7f1003ab;
    public static final int gloden_year = 0x7f1003ac;
    public static final int go_add = 0x7f1003ad;
    public static final int go_add_bankcar = 0x7f1003ae;
    public static final int go_add_child = 0x7f1003af;
    public static final int go_biaozhu = 0x7f1003b0;
    public static final int go_bind_shell = 0x7f1003b1;
    public static final int go_check = 0x7f1003b2;
    public static final int go_class = 0x7f1003b3;
    public static final int go_complete = 0x7f1003b4;
    public static final int go_concern = 0x7f1003b5;
    public static final int go_currention = 0x7f1003b6;
    /**
     * go_exercise is 0x3b7 = 951. From child_no_camera at 469 to here is 483 fields, matching
     * 0x3b7 - 0x1d5 + 1 = 483, so this stretch is also consecutive.
     */
    public static final int go_exercise = 0x7f1003b7;

    /**
     * low_basics_model is 0x593 = 1427, which is 476 above the previous field's 951, not 1. Ids in
     * this class therefore do not form one dense range. Stepping from one field's id by an offset
     * can reach numbers that no field here defines.
     */
    public static final int low_basics_model = 0x7f100593;
    public static final int lt_share_text1 = 0x7f100594;
    public static final int lt_yb_text3 = 0x7f100595;
    public static final int mahao = 0x7f100596;
    public static final int main_neiorng = 0x7f100597;
    public static final int main_no_child = 0x7f100598;
    public static final int make_artwork_file = 0x7f100599;
    public static final int make_excer = 0x7f10059a;
    public static final int make_fail = 0x7f10059b;
    public static final int make_file_fail = 0x7f10059c;
    public static final int make_fileing = 0x7f10059d;
    public static final int make_print_file = 0x7f10059e;
    public static final int make_sure_file = 0x7f10059f;
    public static final int make_sync_topic = 0x7f1005a0;
    public static final int make_unit = 0x7f1005a1;
    public static final int make_wrong_file = 0x7f1005a2;
    public static final int make_yuanti_add_tuijian = 0x7f1005a3;
    public static final int make_yuanti_add_tuijian2 = 0x7f1005a4;
    public static final int make_yuanti_add_tuijian3 = 0x7f1005a5;
    public static final int make_yuanti_file = 0x7f1005a6;
    public static final int make_yuanti_file2 = 0x7f1005a7;
    public static final int make_yuebao = 0x7f1005a8;
    public static final int make_zhoubao = 0x7f1005a9;
    public static final int man = 0x7f1005aa;
    public static final int manage_knowledge = 0x7f1005ab;
    public static final int mark_count_format = 0x7f1005ac;
    public static final int maseter_all = 0x7f1005ad;
    public static final int maseter_no = 0x7f1005ae;
    public static final int maseter_part = 0x7f1005af;
    public static final int maseter_refuse = 0x7f1005b0;
    public static final int maseter_select_one_moudle = 0x7f1005b1;
    public static final int maseter_select_one_subject = 0x7f1005b2;
    /**
     * master is 0x5b3, and the master_ fields run up to master_week_coin at 0x5fd. mastered
     * follows at 0x5fe because '_' sorts before 'e', so "mastered" comes after every "master_"
     * name.
     */
    public static final int master = 0x7f1005b3;
    public static final int master_add_class = 0x7f1005b4;
    public static final int master_add_class2 = 0x7f1005b5;
    public static final int master_add_student = 0x7f1005b6;
    public static final int master_add_teacher = 0x7f1005b7;
    public static final int master_advice = 0x7f1005b8;
    public static final int master_audit_order = 0x7f1005b9;
    public static final int master_batch_open_service = 0x7f1005ba;
    public static final int master_cannot_delete_class = 0x7f1005bb;
    public static final int master_change_class = 0x7f1005bc;
    public static final int master_check_item = 0x7f1005bd;
    public static final int master_class_add_student_info_null = 0x7f1005be;
    public static final int master_class_create_success = 0x7f1005bf;
    public static final int master_class_del_success = 0x7f1005c0;
    public static final int master_class_item = 0x7f1005c1;
    public static final int master_class_item_student = 0x7f1005c2;
    public static final int master_class_item_teacher = 0x7f1005c3;
    public static final int master_class_name_info = 0x7f1005c4;
    public static final int master_class_rename_success = 0x7f1005c5;
    public static final int master_coin_allocation = 0x7f1005c6;
    public static final int master_coin_allocation_title = 0x7f1005c7;
    public static final int master_coin_consumption = 0x7f1005c8;
    public static final int master_coin_des = 0x7f1005c9;
    public static final int master_coin_month_consumption = 0x7f1005ca;
    public static final int master_coin_month_reside = 0x7f1005cb;
    public static final int master_coin_month_total = 0x7f1005cc;
    public static final int master_coin_reside = 0x7f1005cd;
    public static final int master_coin_shibei_month_reside = 0x7f1005ce;
    public static final int master_coin_shibeitotal = 0x7f1005cf;
    public static final int master_coin_total = 0x7f1005d0;
    public static final int master_coin_week_consumption = 0x7f1005d1;
    public static final int master_coin_week_reside = 0x7f1005d2;
    public static final int master_coin_week_total = 0x7f1005d3;
    public static final int master_create_new_student = 0x7f1005d4;
    public static final int master_create_new_teacher = 0x7f1005d5;
    public static final int master_delete_teacher = 0x7f1005d6;
    public static final int master_fen_calss = 0x7f1005d7;
    public static final int master_item_check = 0x7f1005d8;
    public static final int master_item_class = 0x7f1005d9;
    public static final int master_item_student = 0x7f1005da;
    public static final int master_item_teacher = 0x7f1005db;
    public static final int master_item_vanue = 0x7f1005dc;
    public static final int master_level = 0x7f1005dd;
    /**
     * master_month_coin (0x5de) and master_week_coin (0x5fd) are far apart, even though their
     * names differ only in one word, because "month" and "week" sort far apart. Pairs that belong
     * together in the UI have to be referenced by name.
     */
    public static final int master_month_coin = 0x7f1005de;
    public static final int master_name = 0x7f1005df;
    public static final int master_no_class = 0x7f1005e0;
    public static final int master_no_class2 = 0x7f1005e1;
    public static final int master_no_service = 0x7f1005e2;
    public static final int master_reg_check_pass = 0x7f1005e3;
    public static final int master_reg_failed = 0x7f1005e4;
    public static final int master_reg_registing = 0x7f1005e5;
    public static final int master_reg_unregisted = 0x7f1005e6;
    public static final int master_reside_school_number = 0x7f1005e7;
    public static final int master_reside_student_number = 0x7f1005e8;
    public static final int master_school_alloction_query = 0x7f1005e9;
    public static final int master_select_class = 0x7f1005ea;
    public static final int master_select_know = 0x7f1005eb;
    public static final int master_status_tip1 = 0x7f1005ec;
    public static final int master_status_tip2 = 0x7f1005ed;
    public static final int master_status_tip3 = 0x7f1005ee;
    public static final int master_status_tip4 = 0x7f1005ef;
    public static final int master_student_service_closed = 0x7f1005f0;
    public static final int master_sure_close_service = 0x7f1005f1;
    public static final int master_sure_delete_class = 0x7f1005f2;
    public static final int master_sure_open_service = 0x7f1005f3;
    public static final int master_sure_open_service2 = 0x7f1005f4;
    public static final int master_switch_warning = 0x7f1005f5;
    public static final int master_teacher = 0x7f1005f6;
    public static final int master_teacher_item = 0x7f1005f7;
    public static final int master_teacher_moudle = 0x7f1005f8;
    public static final int master_teacher_name = 0x7f1005f9;
    public static final int master_teacher_no_class = 0x7f1005fa;
    public static final int master_teacher_subject = 0x7f1005fb;
    public static final int master_unbindshell = 0x7f1005fc;
    public static final int master_week_coin = 0x7f1005fd;
    public static final int mastered = 0x7f1005fe;
    public static final int match_suggest_teacher = 0x7f1005ff;
    public static final int math_weekly_case = 0x7f100600;
    public static final int mathematics_and_algebra = 0x7f100601;
    public static final int max_9_images = 0x7f100602;
    public static final int medium = 0x7f100603;
    public static final int meirizuoye = 0x7f100604;
    public static final int member_benefits = 0x7f100605;
    public static final int member_benefits_count = 0x7f100606;
    public static final int member_benefits_explanation = 0x7f100607;
    public static final int member_benefits_explanation_title = 0x7f100608;
    public static final int member_benefits_prefix = 0x7f100609;
    public static final int member_benefits_suffix = 0x7f10060a;
    public static final int member_management = 0x7f10060b;
    public static final int message = 0x7f10060c;
    public static final int message_center = 0x7f10060d;
    public static final int mianti = 0x7f10060e;
    public static final int mid_comment = 0x7f10060f;
    public static final int minute = 0x7f100610;
    /**
     * The minute_ suffixes sort as text, so minute_120 (0x612) comes between minute_10 (0x611) and
     * minute_15 (0x613). A picker that offers 10, 15, 20 ... 120 in numeric order must arrange the
     * fields itself. Iterating by id would put 120 second.
     */
    public static final int minute_10 = 0x7f100611;
    public static final int minute_120 = 0x7f100612;
    public static final int minute_15 = 0x7f100613;
    public static final int minute_20 = 0x7f100614;
    public static final int minute_30 = 0x7f100615;
    public static final int minute_40 = 0x7f100616;
    public static final int minute_50 = 0x7f100617;
    public static final int minute_60 = 0x7f100618;
    public static final int modification = 0x7f100619;
    public static final int modify = 0x7f10061a;
    public static final int modify_exercise_book = 0x7f10061b;
    public static final int modify_file_name = 0x7f10061c;
    public static final int modify_group = 0x7f10061d;
    public static final int modify_info = 0x7f10061e;
    public static final int modify_password = 0x7f10061f;
    public static final int modify_sucess = 0x7f100620;
    public static final int modify_unit_version = 0x7f100621;
    public static final int modify_version = 0x7f100622;
    public static final int mohu = 0x7f100623;
    public static final int monday = 0x7f100624;
    public static final int monday2 = 0x7f100625;
    public static final int money_rmb = 0x7f100626;
    public static final int month = 0x7f100627;
    public static final int monther = 0x7f100628;
    public static final int monthly_award = 0x7f100629;
    public static final int months = 0x7f10062a;
    public static final int mood_swing = 0x7f10062b;
    public static final int more = 0x7f10062c;
    public static final int more_book = 0x7f10062d;
    public static final int more_comment = 0x7f10062e;
    public static final int more_feedback = 0x7f10062f;
    public static final int mouth = 0x7f100630;
    public static final int mouth_report = 0x7f100631;
    public static final int mouth_report_maked = 0x7f100632;
    public static final int mouth_report_update = 0x7f100633;
    /**
     * msg_list_item_content (0x634), _prefix (0x635) and _sufix (0x636) are three separate
     * entries. Code that builds one message from a prefix and a suffix has to fetch each id on its
     * own; nothing here joins them.
     */
    public static final int msg_list_item_content = 0x7f100634;
    public static final int msg_list_item_content_prefix = 0x7f100635;
    public static final int msg_list_item_content_sufix = 0x7f100636;
    public static final int msg_list_item_deleted = 0x7f100637;
    public static final int msg_list_item_title = 0x7f100638;
    public static final int msg_push_service = 0x7f100639;
    public static final int msg_push_service_tip = 0x7f10063a;
    public static final int mt_check_fail = 0x7f10063b;
    public static final int mt_check_ing = 0x7f10063c;
    /**
     * mtrl_chip_close_icon_content_description at 0x63d shows again that a library-style prefix
     * lands wherever the name sorts, here between mt_check_ing (0x63c) and
     * must_aggreement_protocol (0x63e).
     */
    public static final int mtrl_chip_close_icon_content_description = 0x7f10063d;
    public static final int must_aggreement_protocol = 0x7f10063e;
    public static final int must_aggreement_protocol_buy = 0x7f10063f;
    public static final int must_be_number = 0x7f100640;
    public static final int must_be_number_null = 0x7f100641;
    public static final int must_buy_type = 0x7f100642;
    public static final int must_choose_grade_before = 0x7f100643;
    public static final int must_has_unit_id = 0x7f100644;
    public static final int must_input = 0x7f100645;
    public static final int must_input_real_name = 0x7f100646;
    public static final int my = 0x7f100647;
    public static final int my_card = 0x7f100648;
    public static final int my_coin_title = 0x7f100649;
    public static final int my_info = 0x7f10064a;
    public static final int my_order = 0x7f10064b;
    public static final int my_shops = 0x7f10064c;
    public static final int my_shops2 = 0x7f10064d;
    public static final int my_wallet = 0x7f10064e;
    public static final int name = 0x7f10064f;
    public static final int name_setting = 0x7f100650;
    public static final int nan = 0x7f100651;
    public static final int nanduxishu = 0x7f100652;
    public static final int nanduxishuweizhi = 0x7f100653;
    public static final int nanti = 0x7f100654;
    public static final int nanti_huigu = 0x7f100655;
    public static final int nanti_jieda = 0x7f100656;
    public static final int nanti_jilu = 0x7f100657;
    public static final int nanti_list = 0x7f100658;
    public static final int nanti_perc = 0x7f100659;
    public static final int nearby_lib = 0x7f10065a;
    public static final int need_modify_password = 0x7f10065b;
    public static final int need_pass = 0x7f10065c;
    public static final int net_work_error = 0x7f10065d;
    public static final int network_can_not_access = 0x7f10065e;
    public static final int new_class_begin_time = 0x7f10065f;
    public static final int new_class_end_time = 0x7f100660;
    public static final int new_custom_benefit = 0x7f100661;
    public static final int new_message = 0x7f100662;
    public static final int new_password = 0x7f100663;
    public static final int new_password_agaiin = 0x7f100664;
    public static final int new_user_price = 0x7f100665;
    public static final int new_version = 0x7f100666;
    public static final int new_which_class = 0x7f100667;
    public static final int next_compisition = 0x7f100668;
    public static final int next_learn = 0x7f100669;
    public static final int next_month_studay_suggest = 0x7f10066a;
    public static final int next_page = 0x7f10066b;
    public static final int next_semester = 0x7f10066c;
    public static final int next_smster_konwelede = 0x7f10066d;
    public static final int next_step = 0x7f10066e;
    public static final int next_step_data = 0x7f10066f;
    public static final int next_unit_konwelede = 0x7f100670;
    public static final int next_week_konwelede = 0x7f100671;
    public static final int next_year = 0x7f100672;
    /**
     * no is 0x673, and the no_ names follow from 0x674 through no_zyb_child_tip at 0x6f8.
     * none_book (0x6f9) comes after all of them because '_' (0x5F) sorts below 'n' (0x6E).
     */
    public static final int no = 0x7f100673;
    public static final int no_add_child = 0x7f100674;
    public static final int no_add_other_parent = 0x7f100675;
    public static final int no_address = 0x7f100676;
    public static final int no_anwser = 0x7f100677;
    public static final int no_anwser_link = 0x7f100678;
    public static final int no_art_cuoti = 0x7f100679;
    public static final int no_art_picture = 0x7f10067a;
    public static final int no_artwork_file = 0x7f10067b;
    public static final int no_audit = 0x7f10067c;
    public static final int no_award_list = 0x7f10067d;
    public static final int no_bank_car = 0x7f10067e;
    public static final int no_began_review = 0x7f10067f;
    public static final int no_bind = 0x7f100680;
    public static final int no_bind_shell = 0x7f100681;
    public static final int no_buy = 0x7f100682;
    public static final int no_check_permession = 0x7f100683;
    public static final int no_child = 0x7f100684;
    public static final int no_child_info = 0x7f100685;
    public static final int no_child_list = 0x7f100686;
    public static final int no_class = 0x7f100687;
    public static final int no_class_assign = 0x7f100688;
    public static final int no_classes = 0x7f100689;
    public static final int no_coin_alloction = 0x7f10068a;
    public static final int no_commit = 0x7f10068b;
    public static final int no_correct = 0x7f10068c;
    public static final int no_correction_data = 0x7f10068d;
    public static final int no_correction_no_recycle = 0x7f10068e;
    public static final int no_corrent = 0x7f10068f;
    public static final int no_corrent_result = 0x7f100690;
    public static final int no_cuot_this_time = 0x7f100691;
    public static final int no_cuoti = 0x7f100692;
    /**
     * no_data (0x693), no_data1 (0x694), no_data2 (0x695) and no_data3 (0x696) are four separate
     * entries; choosing among them needs the exact field.
     */
    public static final int no_data = 0x7f100693;
    public static final int no_data1 = 0x7f100694;
    public static final int no_data2 = 0x7f100695;
    public static final int no_data3 = 0x7f100696;
    public static final int no_data_last_week = 0x7f100697;
    public static final int no_enough_pingtu = 0x7f100698;
    public static final int no_error_work = 0x7f100699;
    public static final int no_evaluation_result = 0x7f10069a;
    public static final int no_exercise_book = 0x7f10069b;
    public static final int no_finish = 0x7f10069c;
    public static final int no_goods = 0x7f10069d;
    public static final int no_goods_ex = 0x7f10069e;
    public static final int no_guide_info = 0x7f10069f;
    public static final int no_homework = 0x7f1006a0;
    public static final int no_homework_feedback = 0x7f1006a1;
    public static final int no_info_change = 0x7f1006a2;
    public static final int no_install_zfb = 0x7f1006a3;
    public static final int no_jiaocai = 0x7f1006a4;
    public static final int no_job = 0x7f1006a5;
    public static final int no_job_time = 0x7f1006a6;
    public static final int no_kd = 0x7f1006a7;
    public static final int no_knowledge_version = 0x7f1006a8;
    public static final int no_label = 0x7f1006a9;
    public static final int no_learn_report = 0x7f1006aa;
    public static final int no_login = 0x7f1006ab;
    public static final int no_main_child = 0x7f1006ac;
    public static final int no_message = 0x7f1006ad;
    public static final int no_more_data = 0x7f1006ae;
    public static final int no_more_question = 0x7f1006af;
    public static final int no_more_student = 0x7f1006b0;
    public static final int no_more_teacher = 0x7f1006b1;
    public static final int no_mouth_report_list = 0x7f1006b2;
    public static final int no_mouth_report_maked = 0x7f1006b3;
    public static final int no_nanti_feedback = 0x7f1006b4;
    public static final int no_nanti_list = 0x7f1006b5;
    public static final int no_neirong = 0x7f1006b6;
    /**
     * no_net (0x6b7) and no_network (0x6b8) are adjacent because one name is a prefix of the
     * other. They are still two unrelated ids, each resolving only to its own text.
     */
    public static final int no_net = 0x7f1006b7;
    public static final int no_network = 0x7f1006b8;
    public static final int no_new_user = 0x7f1006b9;
    public static final int no_paper = 0x7f1006ba;
    public static final int no_parper_work = 0x7f1006bb;
    public static final int no_password = 0x7f1006bc;
    public static final int no_photos = 0x7f1006bd;
    public static final int no_rank = 0x7f1006be;
    public static final int no_reset_data = 0x7f1006bf;
    public static final int no_result = 0x7f1006c0;
    public static final int no_role = 0x7f1006c1;
    public static final int no_school = 0x7f1006c2;
    public static final int no_score = 0x7f1006c3;
    public static final int no_search_data = 0x7f1006c4;
    public static final int no_search_result = 0x7f1006c5;
    public static final int no_selecct_konwledge_point = 0x7f1006c6;
    public static final int no_semster_report_list = 0x7f1006c7;
    public static final int no_service = 0x7f1006c8;
    public static final int no_service_bought = 0x7f1006c9;
    public static final int no_service_ex = 0x7f1006ca;
    public static final int no_service_text = 0x7f1006cb;
    public static final int no_sester_report_maked = 0x7f1006cc;
    public static final int no_signal = 0x7f1006cd;
    public static final int no_signal_check_mobile = 0x7f1006ce;
    public static final int no_sorce_change = 0x7f1006cf;
    public static final int no_step = 0x7f1006d0;
    public static final int no_student = 0x7f1006d1;
    public static final int no_student_this_point = 0x7f1006d2;
    public static final int no_study_data = 0x7f1006d3;
    public static final int no_submit = 0x7f1006d4;
    public static final int no_task = 0x7f1006d5;
    public static final int no_teacher = 0x7f1006d6;
    public static final int no_this_library = 0x7f1006d7;
    public static final int no_this_school = 0x7f1006d8;
    public static final int no_time = 0x7f1006d9;
    public static final int no_today_upload_cuoti = 0x7f1006da;
    public static final int no_today_upload_nanti = 0x7f1006db;
    public static final int no_unit_report_list = 0x7f1006dc;
    public static final int no_unit_report_maked = 0x7f1006dd;
    public static final int no_unsubmit_student = 0x7f1006de;
    public static final int no_update = 0x7f1006df;
    public static final int no_update_info = 0x7f1006e0;
    public static final int no_url = 0x7f1006e1;
    public static final int no_use_history = 0x7f1006e2;
    public static final int no_version = 0x7f1006e3;
    public static final int no_vip = 0x7f1006e4;
    public static final int no_vip2 = 0x7f1006e5;
    public static final int no_week_report_list = 0x7f1006e6;
    public static final int no_week_report_maked = 0x7f1006e7;
    public static final int no_work = 0x7f1006e8;
    public static final int no_work_photo = 0x7f1006e9;
    public static final int no_work_submit = 0x7f1006ea;
    public static final int no_work_task = 0x7f1006eb;
    public static final int no_worked = 0x7f1006ec;
    public static final int no_wrong_catchservice = 0x7f1006ed;
    public static final int no_wrong_pic = 0x7f1006ee;
    public static final int no_xk_ydy = 0x7f1006ef;
    public static final int no_xk_zyb = 0x7f1006f0;
    public static final int no_yuebao_data = 0x7f1006f1;
    public static final int no_yuebao_history = 0x7f1006f2;
    public static final int no_zhoubao_history = 0x7f1006f3;
    public static final int no_zuoye_feedback = 0x7f1006f4;
    public static final int no_zuoyeba_fuwu = 0x7f1006f5;
    public static final int no_zyb = 0x7f1006f6;
    public static final int no_zyb_child = 0x7f1006f7;
    public static final int no_zyb_child_tip = 0x7f1006f8;
    public static final int none_book = 0x7f1006f9;
    public static final int none_child_selected = 0x7f1006fa;
    public static final int none_device = 0x7f1006fb;
    public static final int none_exercise_book = 0x7f1006fc;
    public static final int none_history = 0x7f1006fd;
    public static final int none_history_data = 0x7f1006fe;
    public static final int none_homework_pic_selected = 0x7f1006ff;
    public static final int none_print_file = 0x7f100700;
    public static final int none_print_record = 0x7f100701;
    public static final int none_service_got = 0x7f100702;
    public static final int none_service_warning = 0x7f100703;
    public static final int none_subject_service_warning = 0x7f100704;
    public static final int none_system_msg = 0x7f100705;
    public static final int none_upload = 0x7f100706;
    public static final int none_valid_data = 0x7f100707;
    public static final int none_wrong_question_target_exercise = 0x7f100708;
    public static final int none_wrongquestion = 0x7f100709;
    public static final int normal_service = 0x7f10070a;
    /**
     * not is 0x70b, and the not_ names follow it. nothing (0x72c) and notice_careful (0x72d) come
     * after the whole not_ run, since any letter sorts above '_' here.
     */
    public static final int not = 0x7f10070b;
    public static final int not_alowed_message = 0x7f10070c;
    public static final int not_at_libary = 0x7f10070d;
    public static final int not_available = 0x7f10070e;
    public static final int not_begin = 0x7f10070f;
    public static final int not_begin_exercise_recycle = 0x7f100710;
    public static final int not_begin_study = 0x7f100711;
    public static final int not_bind_beike = 0x7f100712;
    public static final int not_bind_shell = 0x7f100713;
    public static final int not_bind_shell2 = 0x7f100714;
    public static final int not_bind_teacher = 0x7f100715;
    public static final int not_choose_version = 0x7f100716;
    public static final int not_class = 0x7f100717;
    public static final int not_complete_homework = 0x7f100718;
    public static final int not_complete_info = 0x7f100719;
    public static final int not_currention = 0x7f10071a;
    public static final int not_install_weixin = 0x7f10071b;
    public static final int not_login = 0x7f10071c;
    public static final int not_mastered = 0x7f10071d;
    public static final int not_mastered_konwlegde_point = 0x7f10071e;
    public static final int not_order_class = 0x7f10071f;
    public static final int not_pay = 0x7f100720;
    public static final int not_read_agreement = 0x7f100721;
    public static final int not_reimburse = 0x7f100722;
    public static final int not_same_number = 0x7f100723;
    public static final int not_same_password = 0x7f100724;
    public static final int not_select_answer = 0x7f100725;
    public static final int not_selset = 0x7f100726;
    public static final int not_shell_qr = 0x7f100727;
    public static final int not_skilled_enough = 0x7f100728;
    public static final int not_skilled_enough_suggest = 0x7f100729;
    public static final int not_solute = 0x7f10072a;
    public static final int not_zero_pingtu = 0x7f10072b;
    public static final int nothing = 0x7f10072c;
    public static final int notice_careful = 0x7f10072d;
    public static final int now_class_time = 0x7f10072e;
    /**
     * number is 0x72f. The number_N fields sort as text, not by value: number_1 is 0x730,
     * number_10 to number_19 take 0x731 to 0x73a, and number_2 is 0x73b, 11 above number_1.
     */
    public static final int number = 0x7f10072f;
    public static final int number_1 = 0x7f100730;
    public static final int number_10 = 0x7f100731;
    public static final int number_11 = 0x7f100732;
    public static final int number_12 = 0x7f100733;
    public static final int number_13 = 0x7f100734;
    public static final int number_14 = 0x7f100735;
    public static final int number_15 = 0x7f100736;
    public static final int number_16 = 0x7f100737;
    public static final int number_17 = 0x7f100738;
    public static final int number_18 = 0x7f100739;
    public static final int number_19 = 0x7f10073a;
    /**
     * number_2, number_20 and number_21 take 0x73b, 0x73c and 0x73d. number_3 to number_9 then
     * follow at 0x73e to 0x744. So mapping an int n to number_n needs a table of the fields; 0x72f
     * + n is right only for n = 1.
     */
    public static final int number_2 = 0x7f10073b;
    public static final int number_20 = 0x7f10073c;
    public static final int number_21 = 0x7f10073d;
    public static final int number_3 = 0x7f10073e;
    public static final int number_4 = 0x7f10073f;
    public static final int number_5 = 0x7f100740;
    public static final int number_6 = 0x7f100741;
    public static final int number_7 = 0x7f100742;
    public static final int number_8 = 0x7f100743;
    /**
     * number_9 at 0x744 is followed by number_data at 0x745, because the digit '9' (0x39) sorts
     * below 'd' (0x64). Any non-digit suffix on number_ lands after all the numbered fields.
     */
    public static final int number_9 = 0x7f100744;
    public static final int number_data = 0x7f100745;
    public static final int obligation = 0x7f100746;
    public static final int off_line = 0x7f100747;
    public static final int off_line_remind = 0x7f100748;
    public static final int old_card_monkey = 0x7f100749;
    public static final int old_class_time = 0x7f10074a;
    public static final int old_password = 0x7f10074b;
    public static final int on_line = 0x7f10074c;
    public static final int one_feedback_xufei = 0x7f10074d;
    public static final int one_month = 0x7f10074e;
    public static final int one_remind = 0x7f10074f;
    public static final int one_shenhe = 0x7f100750;
    public static final int one_shenhe_deny = 0x7f100751;
    public static final int one_to_one_feedback = 0x7f100752;
    public static final int one_to_one_orderxueba = 0x7f100753;
    public static final int one_to_one_orderzishen = 0x7f100754;
    /**
     * one_year (0x755) and one_month (0x74e) are seven entries apart, with one_remind, one_shenhe
     * and others between them. Their ids give no hint of a pairing.
     */
    public static final int one_year = 0x7f100755;
    public static final int onetoone = 0x7f100756;
    public static final int onlie_list = 0x7f100757;
    public static final int onlieing = 0x7f100758;
    public static final int online_teacher = 0x7f100759;
    public static final int online_teacher_desc = 0x7f10075a;
    public static final int open = 0x7f10075b;
    public static final int open_box = 0x7f10075c;
    public static final int open_camera_permisson = 0x7f10075d;
    public static final int open_knowledge_map_tip = 0x7f10075e;
    public static final int open_location = 0x7f10075f;
    public static final int open_service = 0x7f100760;
    public static final int open_service2 = 0x7f100761;
    public static final int open_wifi_tip = 0x7f100762;
    public static final int operation_failure = 0x7f100763;
    public static final int opposite_has_been_cancelled = 0x7f100764;
    public static final int order_cancel = 0x7f100765;
    public static final int order_cancel_tip = 0x7f100766;
    public static final int order_cancel_title = 0x7f100767;
    public static final int order_empty = 0x7f100768;
    public static final int order_fail = 0x7f100769;
    public static final int order_finish = 0x7f10076a;
    public static final int order_golden_year_tip1 = 0x7f10076b;
    public static final int order_golden_year_tip2 = 0x7f10076c;
    public static final int order_have_paid = 0x7f10076d;
    public static final int order_id = 0x7f10076e;
    public static final int order_not_pay = 0x7f10076f;
    public static final int order_object = 0x7f100770;
    public static final int order_record = 0x7f100771;
    public static final int order_refund = 0x7f100772;
    /**
     * The order_status_ names take 0x773 to 0x777 in name order (continue, new_custom, none,
     * none_info, vip). Code that maps a status value to a label must choose the field by name,
     * since the ids do not follow any order of status values.
     */
    public static final int order_status_continue = 0x7f100773;
    public static final int order_status_new_custom = 0x7f100774;
    public static final int order_status_none = 0x7f100775;
    public static final int order_status_none_info = 0x7f100776;
    public static final int order_status_vip = 0x7f100777;
    public static final int order_subject = 0x7f100778;
    public static final int order_success = 0x7f100779;
    public static final int order_time = 0x7f10077a;
    /**
     * order_total is the last field, at 0x77b = 1915, which is 2131755008 + 1915 = 2131756923 in
     * decimal and the largest id in the class. From low_basics_model at 1427 to here there are 489
     * fields, matching 0x77b - 0x593 + 1 = 489, so this last stretch has no gaps either.
     */
    public static final int order_total = 0x7f10077b;
}
