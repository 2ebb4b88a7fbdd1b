package com.bralavio.fullparent;

/**
 * Resource ids for string entries, one per name. Each field is a public static final int, so it is
 * a compile-time constant and javac copies the value into every class that reads it. If these
 * numbers change, every user must be rebuilt together with this class. A class compiled against
 * old numbers keeps them and will look up a different string, or none. Treat the values as
 * belonging to one build, and don't store them in saved state, preferences or server payloads.
 * Store the name and resolve it again through Resources.getIdentifier, or store the text itself.
 */
public final class R$string {
    /**
     * An id has the Android resource layout 0xPPTTEEEE: package byte, type byte, then a 16-bit
     * entry index. Here that is 0x7f, 0x10, 0x01d5 (469). Every field in this class shares the
     * 0x7f10 top half. The entry index rises by exactly one per field down to 0x03b7 (951), giving
     * 951 - 469 + 1 = 483 consecutive ids with no gaps. No id is 0, which Android reserves for "no
     * resource".
     */
    public static final int child_no_camera = 0x7f1001d5;
    public static final int child_portrait = 0x7f1001d6;
    public static final int child_role = 0x7f1001d7;
    public static final int child_score = 0x7f1001d8;
    public static final int child_sex = 0x7f1001d9;
    /**
     * The entries are in strict character order of their names, and the ids follow that order. A
     * new name that sorts before an existing one pushes every later id up by one. For example,
     * inserting a name between chinese_number_one and chinese_number_three would turn
     * chinese_number_three into 0x7f1001dc.
     */
    public static final int chinese_number_one = 0x7f1001da;
    public static final int chinese_number_three = 0x7f1001db;
    public static final int chinese_number_two = 0x7f1001dc;
    /**
     * chinse_number_one and chinese_number_one are two separate entries with separate ids
     * (0x7f1001dd and 0x7f1001da). Changing the text behind one does nothing to the other, so
     * screens that use different names can show different text.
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
    /**
     * choosen_all sorts after choose_your_admin because '_' (0x5f) comes before 'n' (0x6e). The
     * sort compares character codes, not words.
     */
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
    /**
     * class_report_tip4 through tip7 happen to be consecutive (0x...203 to 0x...206). That holds
     * only because no other name sorts between them. Don't derive one from another by adding an
     * offset to tip4's id.
     */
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
    /**
     * The order is by character, not by number. class_yuebao_tip11 (0x...211) comes before tip6
     * (0x...212) and tip8 (0x...213) because '1' < '6' < '8'. Looping over a numbered series by id
     * arithmetic would therefore visit them as 11, 6, 8 and would need tip7, tip9 and tip10, which
     * have no entries.
     */
    public static final int class_yuebao_tip11 = 0x7f100211;
    public static final int class_yuebao_tip6 = 0x7f100212;
    public static final int class_yuebao_tip8 = 0x7f100213;
    /**
     * classed follows every class_ name because '_' (0x5f) sorts before 'e' (0x65).
     */
    public static final int classed = 0x7f100214;
    public static final int classmates_comments = 0x7f100215;
    public static final int classmates_comments_fail = 0x7f100216;
    /**
     * clean_cache (0x...217) and clear_cache (0x...21a) are separate strings, with clear and
     * clear_all between them. Editing the text of one does not change the other.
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
    /**
     * count is a single short name, and the constant is just an id. It holds no number of items.
     */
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
     * dayEx follows day directly because a name that is a prefix of another sorts first. The same
     * rule puts end_time before end_time2, friday before friday2 and delete_user_reason before
     * delete_user_reason2.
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
     * delete_reason_1 to delete_reason_5 occupy 0x7f1002bb to 0x7f1002bf, five ids in a row.
     * Because the order is by character, a sixth reason named delete_reason_10 would sort between
     * 1 and 2 and shift reasons 2 to 5 up by one.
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
    /**
     * enter_again_exit (0x7f100303) and enteragainexit (0x7f100306) are distinct resources. Code
     * that uses one does not see edits made to the other.
     */
    public static final int enter_again_exit = 0x7f100303;
    public static final int enter_composition_check = 0x7f100304;
    public static final int enter_wrong_check = 0x7f100305;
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
    /**
     * exchange_succeed (0x...32c) and exchange_success (0x...32d) are two entries whose ids differ
     * by one. Mixing them up compiles fine, so a mistake shows only as different text at runtime.
     */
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
     * These two names sit in the same id sequence as the rest. Whatever reads them depends on the
     * name, not on the number.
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
    /**
     * The get_access_token_* and get_prepayid_* pairs are status texts. Their ids carry no success
     * or failure meaning. The caller picks which id to show.
     */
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
     * The last entry, 0x7f1003b7. Since the block is contiguous, a value between 0x7f1001d5 and
     * 0x7f1003b7 maps to exactly one field above. Anything outside that range is not one of these
     * fields, even if it has the 0x7f10 prefix.
     */
    public static final int go_exercise = 0x7f1003b7;
}
