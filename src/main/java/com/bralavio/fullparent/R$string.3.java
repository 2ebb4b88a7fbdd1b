package com.bralavio.fullparent;

/**
 * Each field is the integer handle of one string resource, not the text itself. It is passed to
 * calls such as Context.getString or TextView.setText, which look the text up for the current
 * locale. Passing one of these IDs where a plain int is shown prints the number instead of the
 * string. An int outside the resource table makes the lookup throw Resources.NotFoundException.
 */
public final class R$string {
    /**
     * 0x7f100593 splits as package byte 0x7f, type byte 0x10 and 16-bit entry index 0x0593 (1427).
     * Every constant here shares the 0x7f10 prefix, so only the low 16 bits tell them apart.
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
    /**
     * The trailing digit makes this a separate resource from make_yuanti_add_tuijian. Its ID is
     * one higher only because the names sort next to each other, not because the two strings are
     * linked.
     */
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
    /**
     * minute and the minute_* variants are separate entries. Together with their neighbours they
     * show that a name and a suffixed copy of it can sit several IDs apart once other names sort
     * between them.
     */
    public static final int minute = 0x7f100610;
    public static final int minute_10 = 0x7f100611;
    /**
     * minute_120 sits between minute_10 and minute_15 for the same text-ordering reason. The
     * minute_* IDs do not rise with the minute count, so they cannot be compared or stepped
     * through to pick a duration.
     */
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
    /**
     * monday and monday2 are two independent resources. Choosing between them is up to the caller;
     * the IDs carry no link between the pair.
     */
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
     * This mtrl_ entry is numbered within the same sorted run as the surrounding names. Strings
     * brought in from libraries therefore share one ID space with the app's own strings and shift
     * their numbering just the same.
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
    /**
     * no_vip2 directly follows no_vip only because nothing sorts between them. A new name placed
     * there would push no_vip2 and everything after it up by one.
     */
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
    public static final int number = 0x7f10072f;
    /**
     * Every number_* constant is a distinct resource whose ID depends only on where its name
     * sorts. The digit in the name cannot be recovered from the value, or the value from the
     * digit, by arithmetic.
     */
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
     * number_2 comes after number_19 because names sort as text, not as numbers. Code that reaches
     * number_N by adding N to the number_1 ID lands on the wrong string. For example, number_1 is
     * 0x7f100730 but number_2 is 0x7f10073b, eleven entries later, with number_10 to number_19 in
     * between.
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
    public static final int order_status_continue = 0x7f100773;
    public static final int order_status_new_custom = 0x7f100774;
    public static final int order_status_none = 0x7f100775;
    public static final int order_status_none_info = 0x7f100776;
    public static final int order_status_vip = 0x7f100777;
    public static final int order_subject = 0x7f100778;
    public static final int order_success = 0x7f100779;
    /**
     * order_time and order_total keep their relative order under any rename that preserves the
     * sort. A rename that moves a name past its neighbours changes the IDs of both it and every
     * entry it crosses.
     */
    public static final int order_time = 0x7f10077a;
    /**
     * This is the last entry in the run, with entry index 0x077b (1915). From 0x0593 to 0x077b the
     * IDs cover 489 consecutive values, one per field with no gaps. Each value appears once, so no
     * two names share an ID.
     */
    public static final int order_total = 0x7f10077b;
}
