package com.bralavio.fullparent;

/**
 * This class holds only public static final int fields and no methods. Each name maps to one
 * number. The numbers run without a gap from 2131298547 to 2131298995, so the 449 fields never
 * share a value. Every field is a compile-time constant, so the Java compiler copies its value
 * into each class that reads it. If a number here changes and those classes are not recompiled,
 * they keep the old value.
 */
public final class R$id {

	/**
	 * In hex the first value is 0x7F0908F3 and the last, 2131298995, is 0x7F090AB3. Every field
	 * shares the upper half 0x7F09 and differs only in the low 16 bits, here 0x08F3 to 0x0AB3. All
	 * values are positive and below Integer.MAX_VALUE (2147483647), so they fit a signed int with
	 * no sign change.
	 */
	public final static int jiantou  = 2131298547;
	public final static int jiaofu_add  = 2131298548;
	public final static int jiaofu_delete  = 2131298549;
	public final static int jiaofu_rec_shuxue  = 2131298550;
	public final static int jiaofu_rec_yingyu  = 2131298551;
	public final static int jiaofu_rec_yuwen  = 2131298552;
	public final static int jiaofu_text  = 2131298553;
	public final static int jiazhangxiezhu  = 2131298554;
	public final static int jiben_geren_dibu  = 2131298555;
	public final static int jiben_geren_percent  = 2131298556;
	public final static int jiben_geren_tu  = 2131298557;
	public final static int jiben_pingjun_percent  = 2131298558;
	public final static int jiben_pingjun_tu  = 2131298559;
	/**
	 * jiben_pingun_dibu is spelled differently from jiben_pingjun_percent and jiben_pingjun_tu. It
	 * is its own field, and no field named jiben_pingjun_dibu exists in this class.
	 */
	public final static int jiben_pingun_dibu  = 2131298560;
	public final static int jichuti_count  = 2131298561;
	public final static int jingyin  = 2131298562;
	public final static int job_detail_teacher  = 2131298563;
	public final static int job_detail_wrong_item_listview  = 2131298564;
	public final static int job_empty_txt  = 2131298565;
	public final static int job_feedback_commit  = 2131298566;
	public final static int job_feedback_toolbar  = 2131298567;
	public final static int job_history_chuhzong_layout  = 2131298568;
	/**
	 * Each job_history_ subject group has four fields: status, status_image, status_layout and
	 * time. A group takes four consecutive numbers; huaxue, for example, runs 2131298569 to
	 * 2131298572.
	 */
	public final static int job_history_huaxue_status  = 2131298569;
	public final static int job_history_huaxue_status_image  = 2131298570;
	public final static int job_history_huaxue_status_layout  = 2131298571;
	public final static int job_history_huaxue_time  = 2131298572;
	public final static int job_history_shuxue_status  = 2131298573;
	public final static int job_history_shuxue_status_image  = 2131298574;
	public final static int job_history_shuxue_status_layout  = 2131298575;
	public final static int job_history_shuxue_time  = 2131298576;
	public final static int job_history_wuli_status  = 2131298577;
	public final static int job_history_wuli_status_image  = 2131298578;
	public final static int job_history_wuli_status_layout  = 2131298579;
	public final static int job_history_wuli_time  = 2131298580;
	public final static int job_history_yingyu_status  = 2131298581;
	public final static int job_history_yingyu_status_image  = 2131298582;
	public final static int job_history_yingyu_status_layout  = 2131298583;
	public final static int job_history_yingyu_time  = 2131298584;
	public final static int job_history_yuwen_status  = 2131298585;
	public final static int job_history_yuwen_status_image  = 2131298586;
	public final static int job_history_yuwen_status_layout  = 2131298587;
	public final static int job_history_yuwen_time  = 2131298588;
	public final static int job_knowledge_accomplishs  = 2131298589;
	public final static int job_knowledge_points  = 2131298590;
	public final static int job_recylerview  = 2131298591;
	public final static int job_task_go_renew  = 2131298592;
	public final static int job_task_swipe  = 2131298593;
	public final static int job_task_toolbar  = 2131298594;
	public final static int job_task_zyb_guoqi_layoout  = 2131298595;
	public final static int job_teacher_commit  = 2131298596;
	public final static int job_toolbar  = 2131298597;
	public final static int job_work_raw_images  = 2131298598;
	public final static int job_wrong_count  = 2131298599;
	public final static int job_wrong_images  = 2131298600;
	/**
	 * The jog_ fields are distinct from the job_ fields above; each set carries its own numbers.
	 * For example, jog_history_time is 2131298610 while job_history_shuxue_time is 2131298576.
	 * Reading a job_ name where a jog_ name was meant compiles cleanly but gives another value.
	 */
	public final static int jog_check_detaik  = 2131298601;
	public final static int jog_detail_data_layout  = 2131298602;
	public final static int jog_detail_empty_layout  = 2131298603;
	public final static int jog_empty_view  = 2131298604;
	public final static int jog_feedback_teacher_image  = 2131298605;
	public final static int jog_feedback_teacher_name  = 2131298606;
	public final static int jog_history_parent_warin  = 2131298607;
	public final static int jog_history_teacher_image  = 2131298608;
	public final static int jog_history_teacher_name  = 2131298609;
	public final static int jog_history_time  = 2131298610;
	public final static int jog_huaxue_feebback_status  = 2131298611;
	public final static int jog_huaxue_feebback_time  = 2131298612;
	public final static int jog_huaxue_work_time  = 2131298613;
	public final static int jog_shuxue_feebback_status  = 2131298614;
	public final static int jog_shuxue_feebback_time  = 2131298615;
	public final static int jog_shuxue_status  = 2131298616;
	public final static int jog_shuxue_work_time  = 2131298617;
	public final static int jog_wuli_feebback_status  = 2131298618;
	public final static int jog_wuli_feebback_time  = 2131298619;
	public final static int jog_wuli_work_time  = 2131298620;
	public final static int jog_yingyu_feebback_status  = 2131298621;
	public final static int jog_yingyu_feebback_time  = 2131298622;
	public final static int jog_yingyu_status  = 2131298623;
	public final static int jog_yingyu_work_time  = 2131298624;
	public final static int jog_yuwen_feebback_status  = 2131298625;
	public final static int jog_yuwen_feebback_time  = 2131298626;
	public final static int jog_yuwen_status  = 2131298627;
	public final static int jog_yuwen_work_time  = 2131298628;
	public final static int json_root_layout  = 2131298629;
	public final static int jump_ad  = 2131298630;
	public final static int ketang_text  = 2131298631;
	public final static int kid_list  = 2131298632;
	/**
	 * The names from here on use several spellings: knoeledge_, know_ledge_, know_lege_,
	 * knowledge_, knowlegde_, konwledge_, konwlegde_, kowledge_ and konw_moudle_. Each spelling is
	 * its own field with its own number. Replacing one name with a similar-looking one silently
	 * yields a different value.
	 */
	public final static int knoeledge_recyclerv  = 2131298633;
	public final static int know_ledge_accuracy  = 2131298634;
	/**
	 * know_ledge_list_view, know_ledge_map and know_ledge_show_map take consecutive values from
	 * 2131298635. They differ from the ll_knowledge_map and ll_konwledge_map fields further down,
	 * which have their own numbers.
	 */
	public final static int know_ledge_list_view  = 2131298635;
	public final static int know_ledge_map  = 2131298636;
	public final static int know_ledge_show_map  = 2131298637;
	public final static int know_ledge_show_map_share  = 2131298638;
	public final static int know_lege_status  = 2131298639;
	public final static int know_module_linerlayout  = 2131298640;
	public final static int knowledge_detail_item_show  = 2131298641;
	public final static int knowledge_name  = 2131298642;
	/**
	 * The extra spaces before the equals sign here, and on the ll_class_item and
	 * ll_not_skilled_enough lines, do not form part of the name. The field is
	 * knowledge_not_vip_tip.
	 */
	public final static int knowledge_not_vip_tip   = 2131298643;
	public final static int knowledge_p_nanti_zhishi  = 2131298644;
	public final static int knowledge_point_correct_rate  = 2131298645;
	public final static int knowlegde_show_layout  = 2131298646;
	public final static int knowpoint_layout  = 2131298647;
	public final static int konewledge_diagnose_linearlayout  = 2131298648;
	public final static int konw_moudle_item_center  = 2131298649;
	public final static int konw_moudle_item_nothing  = 2131298650;
	public final static int konw_moudle_item_strong  = 2131298651;
	public final static int konw_moudle_item_title  = 2131298652;
	public final static int konw_moudle_item_weak  = 2131298653;
	/**
	 * Values follow byte-wise name order, not plain alphabetical order. Capital P (0x50) sorts
	 * ahead of lowercase i (0x69), so this field takes 2131298654, one below konwledge_image at
	 * 2131298655. Names are case-sensitive: a lowercase konwledge_progress would be a separate
	 * field.
	 */
	public final static int konwledge_Progress  = 2131298654;
	public final static int konwledge_image  = 2131298655;
	public final static int konwledge_item_title  = 2131298656;
	public final static int konwledge_item_unfold  = 2131298657;
	public final static int konwledge_next_linear  = 2131298658;
	public final static int konwledge_number  = 2131298659;
	public final static int konwledge_point_recyclerview  = 2131298660;
	public final static int konwledge_title  = 2131298661;
	public final static int konwledge_title_prefix  = 2131298662;
	public final static int konwledge_total  = 2131298663;
	public final static int konwlegde_detal_header_image  = 2131298664;
	public final static int konwlegde_detal_recyclerview  = 2131298665;
	public final static int kowledge_mask_view  = 2131298666;
	public final static int kowledge_mask_view_ex  = 2131298667;
	public final static int labeled  = 2131298668;
	public final static int largeLabel  = 2131298669;
	public final static int last_semester  = 2131298670;
	public final static int layout  = 2131298671;
	public final static int layout_begin  = 2131298672;
	public final static int layout_bottom  = 2131298673;
	public final static int layout_comment  = 2131298674;
	public final static int layout_content  = 2131298675;
	public final static int layout_cuoti  = 2131298676;
	public final static int layout_data  = 2131298677;
	public final static int layout_data2  = 2131298678;
	public final static int layout_grade  = 2131298679;
	public final static int layout_needs  = 2131298680;
	public final static int layout_no_correct  = 2131298681;
	public final static int layout_no_paper  = 2131298682;
	public final static int layout_today_hw  = 2131298683;
	public final static int layout_top  = 2131298684;
	public final static int learing_status_title  = 2131298685;
	public final static int learn3_check_class  = 2131298686;
	public final static int learn3_class_state  = 2131298687;
	public final static int learn3_percent  = 2131298688;
	public final static int learn3_percent2  = 2131298689;
	public final static int learn3_progress  = 2131298690;
	public final static int learn3_title  = 2131298691;
	public final static int learn3_wrong_question  = 2131298692;
	public final static int learn_change_class  = 2131298693;
	public final static int learn_change_teacher  = 2131298694;
	public final static int learn_class_deny  = 2131298695;
	public final static int learn_class_time  = 2131298696;
	public final static int learn_class_time_change_title  = 2131298697;
	public final static int learn_class_time_end  = 2131298698;
	public final static int learn_class_time_new  = 2131298699;
	public final static int learn_class_time_start  = 2131298700;
	public final static int learn_class_type  = 2131298701;
	public final static int learn_grade_subjects  = 2131298702;
	public final static int learn_instructor  = 2131298703;
	public final static int learn_name  = 2131298704;
	public final static int learn_percent  = 2131298705;
	public final static int learn_percent2  = 2131298706;
	public final static int learn_plan  = 2131298707;
	public final static int learn_progress  = 2131298708;
	/**
	 * learn_rating_star and the learn_status_ fields follow one another by byte-wise order.
	 * learn_status (2131298710) comes before learn_status_bad_iv (2131298711) because the shorter
	 * name is a prefix of the longer one.
	 */
	public final static int learn_rating_star  = 2131298709;
	public final static int learn_status  = 2131298710;
	public final static int learn_status_bad_iv  = 2131298711;
	public final static int learn_status_bad_ll  = 2131298712;
	public final static int learn_status_bad_tv  = 2131298713;
	public final static int learn_status_general_iv  = 2131298714;
	public final static int learn_status_general_ll  = 2131298715;
	public final static int learn_status_general_tv  = 2131298716;
	public final static int learn_status_good_iv  = 2131298717;
	public final static int learn_status_good_ll  = 2131298718;
	public final static int learn_status_good_tv  = 2131298719;
	public final static int learn_status_name  = 2131298720;
	public final static int learn_title  = 2131298721;
	public final static int learned_knowledge_points  = 2131298722;
	public final static int left  = 2131298723;
	public final static int left_input_edit  = 2131298724;
	public final static int left_reside_student_number  = 2131298725;
	public final static int left_sure_reside_number  = 2131298726;
	public final static int lessone_num  = 2131298727;
	public final static int lessone_text  = 2131298728;
	public final static int lib_address  = 2131298729;
	public final static int lib_check_status  = 2131298730;
	public final static int lib_check_status_layout  = 2131298731;
	public final static int lib_dis  = 2131298732;
	public final static int lib_name  = 2131298733;
	public final static int lib_name_txt  = 2131298734;
	public final static int library_icon  = 2131298735;
	public final static int library_location_txt  = 2131298736;
	/**
	 * line1 and line3 take adjacent values, 2131298737 and 2131298738, because no field named
	 * line2 exists in this class.
	 */
	public final static int line1  = 2131298737;
	public final static int line3  = 2131298738;
	public final static int line_app_icon  = 2131298739;
	public final static int line_bak_branch_name  = 2131298740;
	public final static int line_bak_card_name  = 2131298741;
	public final static int line_bak_name  = 2131298742;
	public final static int line_bak_user_name  = 2131298743;
	public final static int line_bank_bramch_layout  = 2131298744;
	public final static int line_bank_layout  = 2131298745;
	public final static int line_bank_number_layout  = 2131298746;
	public final static int line_bank_user_layout  = 2131298747;
	public final static int line_business_footer  = 2131298748;
	public final static int line_business_stuaus  = 2131298749;
	public final static int line_business_toolbar  = 2131298750;
	public final static int line_chane_info  = 2131298751;
	public final static int line_comment  = 2131298752;
	public final static int line_comment_edit  = 2131298753;
	public final static int line_comment_toolbar  = 2131298754;
	public final static int line_correct_layout  = 2131298755;
	public final static int line_cut_role  = 2131298756;
	public final static int line_cut_role_layout  = 2131298757;
	public final static int line_end_time  = 2131298758;
	public final static int line_history_cuoti_gif  = 2131298759;
	public final static int line_history_emptylayout  = 2131298760;
	public final static int line_history_gif_layout  = 2131298761;
	public final static int line_history_item_time  = 2131298762;
	public final static int line_history_layout  = 2131298763;
	public final static int line_history_listview  = 2131298764;
	public final static int line_history_time_listview  = 2131298765;
	public final static int line_history_toolbar  = 2131298766;
	public final static int line_identity_front_again  = 2131298767;
	public final static int line_my_giflayout  = 2131298768;
	public final static int line_my_gifview  = 2131298769;
	public final static int line_my_info  = 2131298770;
	public final static int line_pigai_title_count  = 2131298771;
	public final static int line_rank_image  = 2131298772;
	public final static int line_register_identity_front  = 2131298773;
	public final static int line_role_layout  = 2131298774;
	public final static int line_role_select  = 2131298775;
	public final static int line_show_layout  = 2131298776;
	public final static int line_start_time  = 2131298777;
	public final static int line_status_point  = 2131298778;
	public final static int line_status_switch  = 2131298779;
	public final static int line_status_txt  = 2131298780;
	public final static int line_subject_layout  = 2131298781;
	public final static int line_sx  = 2131298782;
	public final static int line_teacher_info_swipe  = 2131298783;
	public final static int line_teacher_name  = 2131298784;
	public final static int line_teacher_organ  = 2131298785;
	public final static int line_times_statu  = 2131298786;
	public final static int line_times_time  = 2131298787;
	public final static int line_user_image  = 2131298788;
	public final static int line_yw  = 2131298789;
	public final static int line_yy  = 2131298790;
	public final static int linear_classmetes  = 2131298791;
	public final static int linear_homework  = 2131298792;
	public final static int linear_problem  = 2131298793;
	public final static int linear_shiguang  = 2131298794;
	public final static int link_us  = 2131298795;
	public final static int link_us_tel  = 2131298796;
	public final static int linkkk  = 2131298797;
	public final static int liseten_history_play_layout  = 2131298798;
	/**
	 * listMode sits between liseten_history_play_layout and list_item because M (0x4D) sorts
	 * before the underscore (0x5F). Placing a field by dictionary order, ignoring case and
	 * symbols, would break the one-step sequence that the numbers follow.
	 */
	public final static int listMode  = 2131298799;
	public final static int list_item  = 2131298800;
	public final static int listen_history_gif_emptylayout  = 2131298801;
	public final static int listen_history_gif_layout  = 2131298802;
	public final static int listen_history_gif_view  = 2131298803;
	public final static int listen_history_recylerlist  = 2131298804;
	public final static int listen_history_toolbar  = 2131298805;
	public final static int listen_nexxt  = 2131298806;
	public final static int listen_play  = 2131298807;
	public final static int listen_previous  = 2131298808;
	public final static int listen_recycler  = 2131298809;
	public final static int listen_set_speed  = 2131298810;
	public final static int listen_speed_txt  = 2131298811;
	public final static int listen_unit  = 2131298812;
	public final static int listen_unit_edit  = 2131298813;
	public final static int listen_unit_gif_emptylayout  = 2131298814;
	public final static int listen_unit_gif_layout  = 2131298815;
	public final static int listen_unit_gif_view  = 2131298816;
	public final static int listen_unit_line  = 2131298817;
	public final static int listen_unit_recylerlist  = 2131298818;
	public final static int listen_unit_search_layout  = 2131298819;
	public final static int listen_unit_text  = 2131298820;
	public final static int listen_unit_toolbar  = 2131298821;
	public final static int listview_item  = 2131298822;
	public final static int lit_student_layout  = 2131298823;
	/**
	 * The ll_ block runs from 2131298824 to 2131298995: 172 consecutive fields, one number each.
	 * Subject triples such as ll_chinese, ll_english and ll_math are not adjacent numbers, because
	 * byte-wise order interleaves other names between them.
	 */
	public final static int ll_add  = 2131298824;
	public final static int ll_add_group  = 2131298825;
	public final static int ll_advance  = 2131298826;
	public final static int ll_analysis  = 2131298827;
	public final static int ll_analysis_web  = 2131298828;
	public final static int ll_answer  = 2131298829;
	public final static int ll_arithmetic  = 2131298830;
	public final static int ll_ascendance_strengthening  = 2131298831;
	public final static int ll_award_list  = 2131298832;
	public final static int ll_badge  = 2131298833;
	public final static int ll_benefits_custom_exercise  = 2131298834;
	public final static int ll_benefits_history_realquestion  = 2131298835;
	public final static int ll_benefits_knowledge_map  = 2131298836;
	public final static int ll_benefits_preview  = 2131298837;
	public final static int ll_benefits_print_exercise  = 2131298838;
	public final static int ll_benefits_study_report  = 2131298839;
	public final static int ll_benefits_sync_exercise  = 2131298840;
	public final static int ll_benefits_target_exercise  = 2131298841;
	public final static int ll_benifit_desc  = 2131298842;
	public final static int ll_book  = 2131298843;
	public final static int ll_book_manager  = 2131298844;
	public final static int ll_bottom  = 2131298845;
	public final static int ll_change_subject  = 2131298846;
	public final static int ll_check_cuoti  = 2131298847;
	public final static int ll_check_gaps  = 2131298848;
	public final static int ll_check_report  = 2131298849;
	public final static int ll_check_station  = 2131298850;
	public final static int ll_check_wrong_question  = 2131298851;
	public final static int ll_chinese  = 2131298852;
	public final static int ll_chinese_expire_date  = 2131298853;
	public final static int ll_chinese_title  = 2131298854;
	public final static int ll_choose_school_and_book  = 2131298855;
	public final static int ll_choose_subject_chinese  = 2131298856;
	public final static int ll_choose_subject_english  = 2131298857;
	public final static int ll_choose_subject_math  = 2131298858;
	public final static int ll_city  = 2131298859;
	public final static int ll_class_change  = 2131298860;
	public final static int ll_class_item   = 2131298861;
	public final static int ll_coin_mall  = 2131298862;
	public final static int ll_coin_num  = 2131298863;
	public final static int ll_comment_content  = 2131298864;
	public final static int ll_commodity_detail  = 2131298865;
	public final static int ll_confirm  = 2131298866;
	public final static int ll_connect_us  = 2131298867;
	public final static int ll_contant_us  = 2131298868;
	public final static int ll_content  = 2131298869;
	public final static int ll_correct_chart  = 2131298870;
	public final static int ll_correct_chart_title  = 2131298871;
	public final static int ll_correct_sub  = 2131298872;
	public final static int ll_count_chinese  = 2131298873;
	public final static int ll_count_english  = 2131298874;
	public final static int ll_count_math  = 2131298875;
	/**
	 * These two fields and ll_member_benefits_top use a single space before the equals sign,
	 * unlike their neighbours. Spacing has no effect on the name or the value.
	 */
	public final static int ll_cuoti_answer_analys = 2131298876;
	public final static int ll_cuoti_detail_check = 2131298877;
	public final static int ll_cuoti_train  = 2131298878;
	public final static int ll_custom_exercise_data_detail  = 2131298879;
	public final static int ll_custom_sprint  = 2131298880;
	public final static int ll_custom_target_exercise  = 2131298881;
	public final static int ll_data  = 2131298882;
	public final static int ll_data_below  = 2131298883;
	public final static int ll_date  = 2131298884;
	public final static int ll_delete  = 2131298885;
	public final static int ll_desc_imgs  = 2131298886;
	public final static int ll_edit  = 2131298887;
	public final static int ll_empty  = 2131298888;
	public final static int ll_empty_layout  = 2131298889;
	public final static int ll_empty_view  = 2131298890;
	public final static int ll_english  = 2131298891;
	public final static int ll_english_expire_date  = 2131298892;
	public final static int ll_english_title  = 2131298893;
	public final static int ll_evaluation_layout  = 2131298894;
	public final static int ll_every_exercise  = 2131298895;
	public final static int ll_exchange_mall  = 2131298896;
	public final static int ll_expire_date  = 2131298897;
	public final static int ll_filter_content  = 2131298898;
	public final static int ll_filter_content_option  = 2131298899;
	public final static int ll_filter_content_subject  = 2131298900;
	public final static int ll_filter_title  = 2131298901;
	public final static int ll_focal_knowledge  = 2131298902;
	public final static int ll_focus  = 2131298903;
	public final static int ll_go_exercise  = 2131298904;
	public final static int ll_gold  = 2131298905;
	public final static int ll_goods_useful  = 2131298906;
	public final static int ll_goods_useless  = 2131298907;
	public final static int ll_grade  = 2131298908;
	public final static int ll_guide  = 2131298909;
	public final static int ll_holiday_set  = 2131298910;
	public final static int ll_homepage_exercise  = 2131298911;
	public final static int ll_homepage_main  = 2131298912;
	public final static int ll_homepage_myinfo  = 2131298913;
	public final static int ll_homepage_study_report  = 2131298914;
	/**
	 * The three ll_homework_today_ fields end in chinese, english and math and take 2131298915,
	 * 2131298916 and 2131298917. Byte-wise order puts them in that sequence, so their values
	 * differ by exactly one.
	 */
	public final static int ll_homework_today_chinese  = 2131298915;
	public final static int ll_homework_today_english  = 2131298916;
	public final static int ll_homework_today_math  = 2131298917;
	public final static int ll_info  = 2131298918;
	public final static int ll_item  = 2131298919;
	public final static int ll_knowdage_list  = 2131298920;
	public final static int ll_knowledge_map  = 2131298921;
	public final static int ll_knowledge_master_status  = 2131298922;
	public final static int ll_konwledge_map  = 2131298923;
	public final static int ll_layout  = 2131298924;
	public final static int ll_learned_knowledge_points  = 2131298925;
	public final static int ll_level_improve  = 2131298926;
	public final static int ll_lib_dot  = 2131298927;
	public final static int ll_listen_layout  = 2131298928;
	public final static int ll_master_all  = 2131298929;
	public final static int ll_master_list  = 2131298930;
	public final static int ll_master_list_title  = 2131298931;
	public final static int ll_master_no  = 2131298932;
	public final static int ll_master_part  = 2131298933;
	public final static int ll_master_status  = 2131298934;
	public final static int ll_math  = 2131298935;
	public final static int ll_math_expire_date  = 2131298936;
	public final static int ll_math_title  = 2131298937;
	public final static int ll_member_benefits_bottom  = 2131298938;
	public final static int ll_member_benefits_top = 2131298939;
	public final static int ll_my_train  = 2131298940;
	public final static int ll_my_train_parent  = 2131298941;
	public final static int ll_myinfo_menu  = 2131298942;
	public final static int ll_name_layout  = 2131298943;
	public final static int ll_next_year  = 2131298944;
	public final static int ll_no_service_tip  = 2131298945;
	public final static int ll_not_skilled_enough   = 2131298946;
	public final static int ll_ohter_know  = 2131298947;
	public final static int ll_operation  = 2131298948;
	public final static int ll_option  = 2131298949;
	public final static int ll_order_golden_year_tip  = 2131298950;
	public final static int ll_origin  = 2131298951;
	public final static int ll_original_title  = 2131298952;
	/**
	 * ll_other_know (2131298953) and ll_ohter_know (2131298947) are two separate fields with
	 * different values. A comparison against one never equals the other, so code must use the
	 * exact name it was written against.
	 */
	public final static int ll_other_know  = 2131298953;
	public final static int ll_parent_share  = 2131298954;
	public final static int ll_partially_mastered  = 2131298955;
	public final static int ll_pcode  = 2131298956;
	public final static int ll_point_layout  = 2131298957;
	public final static int ll_points  = 2131298958;
	public final static int ll_practise  = 2131298959;
	public final static int ll_price  = 2131298960;
	public final static int ll_price_kind_half_year  = 2131298961;
	public final static int ll_price_kind_one_month  = 2131298962;
	public final static int ll_price_kind_one_year  = 2131298963;
	public final static int ll_price_kind_seven_days_single_subject  = 2131298964;
	public final static int ll_print  = 2131298965;
	public final static int ll_print_cuoti  = 2131298966;
	public final static int ll_print_exercise  = 2131298967;
	public final static int ll_proficient  = 2131298968;
	public final static int ll_progressive_list  = 2131298969;
	public final static int ll_progressive_list_title  = 2131298970;
	public final static int ll_pv_report  = 2131298971;
	public final static int ll_qimo_train  = 2131298972;
	public final static int ll_qq  = 2131298973;
	public final static int ll_qr_code  = 2131298974;
	public final static int ll_record  = 2131298975;
	public final static int ll_refresh_tip  = 2131298976;
	public final static int ll_relate_empty  = 2131298977;
	public final static int ll_relate_knowledge  = 2131298978;
	public final static int ll_revision_book  = 2131298979;
	public final static int ll_revision_count  = 2131298980;
	public final static int ll_right_layout  = 2131298981;
	public final static int ll_root  = 2131298982;
	public final static int ll_root_nested  = 2131298983;
	public final static int ll_school  = 2131298984;
	public final static int ll_school_book  = 2131298985;
	public final static int ll_school_lib  = 2131298986;
	public final static int ll_see_book  = 2131298987;
	public final static int ll_select_all  = 2131298988;
	public final static int ll_select_first  = 2131298989;
	public final static int ll_select_layout_web  = 2131298990;
	public final static int ll_select_second  = 2131298991;
	public final static int ll_select_status  = 2131298992;
	public final static int ll_select_third  = 2131298993;
	public final static int ll_service  = 2131298994;
	/**
	 * As compile-time constants these fields can serve as switch case labels. Two fields with the
	 * same value in one switch fail to compile as duplicate labels. Outside a switch, equal values
	 * cannot be told apart. A field added after this one would take 2131298996 to keep the run
	 * unbroken. Reusing any value from 2131298547 to 2131298995 would collide with an existing
	 * field.
	 */
	public final static int ll_share_and_print  = 2131298995;
}
