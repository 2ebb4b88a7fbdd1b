/*
 * Gives each view id name a fixed int, so Java code can refer to a view in a layout by name
 * instead of by number. R$id has no methods and no mutable state: every member is a public static
 * final int with a literal initializer, so nothing has to be called or set up before a field is
 * read. All values share the top bytes 0x7f09 and differ in the low 16 bits. Within each block of
 * fields they rise by exactly one per field, in ASCII order of the names. Callers pass a field
 * such as R$id.toolbar to lookups like findViewById, which resolve it against the app's packaged
 * resources.
 */
package com.bralavio.fullparent;

/**
 * Java allows '$' in identifiers, so R$id is an ordinary class name and callers write
 * R$id.toolbar. The class is final and every member is static, so no subclass can add members and
 * no instance is needed to read a field. Java still supplies a public no-argument constructor,
 * because none is declared. Reading a constant variable like these does not trigger initialization
 * of R$id, since the value is already fixed at compile time.
 */
public final class R$id {
  /**
   * Worked example: 0x7f0901d1 is 0x7f090000 (2131296256) plus entry 0x1d1 (465), which is
   * 2131296721 in decimal. The hex fields from here to day_homework_condition_S1 cover entries
   * 0x1d1 to 0x398, which is 456 values, each one above the field before it.
   */
  public static final int calendar_toolbar=0x7f0901d1;
  /**
   * calendar_toolbar and calender differ at their sixth letter, 'a' (97) against 'e' (101), so
   * calendar_toolbar takes 0x7f0901d1 and calender takes the next value. They are separate
   * constants. findViewById matches only the exact id a layout declared, so swapping one for the
   * other finds a different view or returns null.
   */
  public static final int calender=0x7f0901d2;
  /**
   * call is a prefix of call_us_next, and a name that is a prefix of a longer one sorts first.
   * That is why call holds 0x7f0901d3 and call_us_next holds 0x7f0901d4.
   */
  public static final int call=0x7f0901d3;
  public static final int call_us_next=0x7f0901d4;
  /**
   * callsssss comes after call_us_next because '_' (95) sorts before 's' (115) at the fifth
   * character. The spelling is the id's real name, and a layout must use the same spelling for
   * this value to match.
   */
  public static final int callsssss=0x7f0901d5;
  /**
   * calss_layout sorts under "cals", ahead of camera, at 0x7f0901d6. It is a separate id from
   * class_layout at 0x7f09026e, far later in this block, so the two spellings never resolve to the
   * same view.
   */
  public static final int calss_layout=0x7f0901d6;
  public static final int camera=0x7f0901d7;
  public static final int camera_preview=0x7f0901d8;
  public static final int camera_select=0x7f0901d9;
  public static final int camera_title_view=0x7f0901da;
  public static final int can_improve=0x7f0901db;
  /**
   * Java names are case-sensitive, so canceL_teacher_tv and cancel are two fields. In ASCII 'L' is
   * 76 and 'l' is 108, so at the sixth character the capital sorts first. As a result,
   * canceL_teacher_tv gets 0x7f0901dc and cancel gets 0x7f0901dd.
   */
  public static final int canceL_teacher_tv=0x7f0901dc;
  /**
   * Each field is a constant variable, so it can be a case label, for example case R$id.cancel:. A
   * switch over several ids compiles only if their values differ. That holds for every pair of
   * fields in this class, because the blocks cover the separate entry ranges 0x1d1–0x398,
   * 0x8f3–0xab3 and 0x1377–0x16f1, and each block rises strictly.
   */
  public static final int cancel=0x7f0901dd;
  /**
   * cancel is a prefix of cancel_action, cancel_image and cancel_layout, so it comes first at
   * 0x7f0901dd. The three longer names follow at 0x7f0901de to 0x7f0901e0, ordered by their next
   * letters a, i and l.
   */
  public static final int cancel_action=0x7f0901de;
  public static final int cancel_image=0x7f0901df;
  public static final int cancel_layout=0x7f0901e0;
  public static final int cancel_prew_parent_rl=0x7f0901e1;
  public static final int cancel_prew_teacher_ll=0x7f0901e2;
  public static final int cancel_shell_rl=0x7f0901e3;
  /**
   * The seven capture_ ids take 0x7f0901e4 through 0x7f0901ea, with capture_mask_bottom ahead of
   * capture_mask_top because 'b' sorts before 't'. Names that share a prefix sit together only
   * because nothing else sorts between them. Their closeness in value carries no other meaning.
   */
  public static final int capture_container=0x7f0901e4;
  public static final int capture_crop_view=0x7f0901e5;
  public static final int capture_mask_bottom=0x7f0901e6;
  public static final int capture_mask_top=0x7f0901e7;
  public static final int capture_preview=0x7f0901e8;
  public static final int capture_scan_line=0x7f0901e9;
  public static final int capture_tv=0x7f0901ea;
  /**
   * card_List sorts before card_header_image because capital 'L' (76) is below 'h' (104). Every
   * upper-case letter sorts ahead of every lower-case one, so 0x7f0901eb goes to card_List even
   * though a lower-case 'l' would have come after 'h'.
   */
  public static final int card_List=0x7f0901eb;
  public static final int card_header_image=0x7f0901ec;
  public static final int card_toolbar=0x7f0901ed;
  public static final int card_user_name=0x7f0901ee;
  public static final int cb_hw_average_rate=0x7f0901ef;
  public static final int cb_hw_correct_rate=0x7f0901f0;
  /**
   * center (0x7f0901f1) comes before center_horizontal (0x7f0901f2), center_line and
   * center_vertical. When two names match up to the end of the shorter one, the shorter name sorts
   * first.
   */
  public static final int center=0x7f0901f1;
  public static final int center_horizontal=0x7f0901f2;
  public static final int center_line=0x7f0901f3;
  public static final int center_vertical=0x7f0901f4;
  public static final int chains=0x7f0901f5;
  public static final int change=0x7f0901f6;
  public static final int change_image=0x7f0901f7;
  public static final int change_old_password=0x7f0901f8;
  public static final int change_password_layout=0x7f0901f9;
  /**
   * change_password_new and change_password_new2 are 0x7f0901fa and 0x7f0901fb. The shorter name
   * is a prefix of the longer one, so it takes the lower value. The trailing 2 is just part of the
   * identifier.
   */
  public static final int change_password_new=0x7f0901fa;
  public static final int change_password_new2=0x7f0901fb;
  public static final int change_password_submit=0x7f0901fc;
  public static final int change_password_toolbar=0x7f0901fd;
  public static final int change_spinner=0x7f0901fe;
  public static final int change_tel_sure=0x7f0901ff;
  /**
   * The step from change_tel_sure (0x7f0901ff) to charge_button (0x7f090200) is still +1. The low
   * byte wraps from 0xff to 0x00 and carries into the next byte. Entries are 16 bits wide, so a
   * carry like this stays inside the 0x7f09 prefix.
   */
  public static final int charge_button=0x7f090200;
  public static final int chart=0x7f090201;
  public static final int chck_ex_iv=0x7f090202;
  /**
   * check is a prefix of many names that follow, from check_child_info through check_wrong_list
   * and then checkbox and checked. So it takes the lowest value of that group, 0x7f090203.
   */
  public static final int check=0x7f090203;
  public static final int check_child_info=0x7f090204;
  public static final int check_composition=0x7f090205;
  public static final int check_deatail=0x7f090206;
  public static final int check_empty_imageview=0x7f090207;
  public static final int check_feedback=0x7f090208;
  /**
   * check_hostory_2 sorts right after check_hostory because the shorter name is its prefix. The
   * two values are 0x7f090209 and 0x7f09020a.
   */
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
  /**
   * checkbox comes after every check_ name because '_' (95) sorts before 'b' (98). That puts it at
   * 0x7f09021f, right after check_wrong_list at 0x7f09021e. checked follows at 0x7f090220, since
   * 'b' sorts before 'e'.
   */
  public static final int checkbox=0x7f09021f;
  public static final int checked=0x7f090220;
  /**
   * chenck_expanel comes after checked because 'c' sorts before 'n' at the fourth character. Its
   * spelling is the real id name and has to match the layout's id exactly.
   */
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
   * Digits in names sort as characters, not as numbers. At the ninth character choice_10minute has
   * '0' and choice_120minute has '2', so 10 comes first (0x7f09023b), then 120 (0x7f09023c), then
   * 20 through 60 (0x7f09023d to 0x7f090241). Ordering these ids by value therefore does not give
   * increasing minutes.
   */
  public static final int choice_10minute=0x7f09023b;
  public static final int choice_120minute=0x7f09023c;
  public static final int choice_20minute=0x7f09023d;
  public static final int choice_30minute=0x7f09023e;
  public static final int choice_40minute=0x7f09023f;
  public static final int choice_50minute=0x7f090240;
  public static final int choice_60minute=0x7f090241;
  public static final int choice_child_layout=0x7f090242;
  /**
   * The family-member choice_ names are mixed in with unrelated choice_ names. choice_grandma
   * comes before choice_grandmother because it is a prefix of it. choice_grandmother comes before
   * choice_grandpa because 'm' sorts before 'p'. The values 0x7f090247, 0x7f090248 and 0x7f090249
   * follow that order.
   */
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
  /**
   * The three choice_subject_ ids are 0x7f090258, 0x7f090259 and 0x7f09025a, in the order chinese,
   * english, math, which is simply alphabetical.
   */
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
  /**
   * The class_ group runs from class_add_layout (0x7f090265) to class_wrong_listview (0x7f090294),
   * which is 0x294 − 0x265 + 1 = 48 ids with nothing else sorting between them.
   */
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
  /**
   * class_renwu2_ names sort before class_renwu_ names because '2' (50) comes before '_' (95). The
   * eight class_renwu2_ ids run from 0x7f090272 to 0x7f090279, and class_renwu_confirm follows at
   * 0x7f09027a.
   */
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
  /**
   * classcondition_layout comes after every class_ name because '_' (95) sorts before 'c' (99) at
   * the sixth character. That puts it at 0x7f090295, right after class_wrong_listview.
   */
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
   * Mixed-case names still sort by raw character codes. collapseActionView and column share "col",
   * then 'l' (108) sorts before 'u' (117), so collapseActionView takes 0x7f0902ac and column takes
   * 0x7f0902ad.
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
  /**
   * containe4r, container and containerrrrrr take 0x7f0902ce, 0x7f0902cf and 0x7f0902d0. At the
   * ninth character containe4r has '4' (52) where container has 'r' (114), so the digit sorts
   * first. container is a prefix of containerrrrrr, so it sorts before it.
   */
  public static final int containe4r=0x7f0902ce;
  public static final int container=0x7f0902cf;
  public static final int containerrrrrr=0x7f0902d0;
  /**
   * content (0x7f0902d1) comes before contentPanel (0x7f0902d2), which comes before content_layout
   * (0x7f0902d3). In ASCII, 'P' is 80 and '_' is 95.
   */
  public static final int content=0x7f0902d1;
  public static final int contentPanel=0x7f0902d2;
  public static final int content_layout=0x7f0902d3;
  public static final int continue_check=0x7f0902d4;
  /**
   * continue_image1 to continue_image7 are consecutive, 0x7f0902d5 to 0x7f0902db, so at present
   * continue_image1 + 6 equals continue_image7. That holds only while no other name sorts between
   * them. One such name would push the later values up by one, so adding offsets to an id is not
   * something these declarations promise.
   */
  public static final int continue_image1=0x7f0902d5;
  public static final int continue_image2=0x7f0902d6;
  public static final int continue_image3=0x7f0902d7;
  public static final int continue_image4=0x7f0902d8;
  public static final int continue_image5=0x7f0902d9;
  public static final int continue_image6=0x7f0902da;
  public static final int continue_image7=0x7f0902db;
  /**
   * continue_iv1 (0x7f0902dc) sits between the image and tv groups. The names match through
   * "continue_i", and then 'm' in image sorts before 'v'. The continue_tv1 to continue_tv7 ids
   * follow at 0x7f0902dd to 0x7f0902e3, because 'i' sorts before 't'.
   */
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
  /**
   * correction_back (0x7f0902fb) comes after every correct_ name because '_' (95) sorts before 'i'
   * (105) at the eighth character.
   */
  public static final int correction_back=0x7f0902fb;
  public static final int correction_index=0x7f0902fc;
  public static final int correction_point=0x7f0902fd;
  public static final int correction_subject=0x7f0902fe;
  public static final int correction_toolbar=0x7f0902ff;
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
  /**
   * cuoti_count (0x7f090316) starts the largest shared-prefix group in this hex block. The cuoti_
   * names run to cuoti_zhishidian_listview at 0x7f090377, which is 0x377 − 0x316 + 1 = 98 ids.
   */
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
  /**
   * cuoti_select_shuxue, cuoti_select_yingyu and cuoti_select_yuwen are 0x7f09035c, 0x7f09035f and
   * 0x7f090360. title_text and toolbar sort between shuxue and yingyu, so subject ids that share a
   * prefix are not always next to each other.
   */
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
  /**
   * cuotihistory_listview and cuotipic come after the whole cuoti_ group because '_' (95) sorts
   * before 'h' (104) and 'p' (112) at the sixth character.
   */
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
  public static final int customPanel=0x7f090382;
  public static final int custom_shuxue_count=0x7f090383;
  public static final int custom_shuxue_status=0x7f090384;
  public static final int custom_yingyu_count=0x7f090385;
  public static final int custom_yingyu_status=0x7f090386;
  public static final int custom_yuwen_count=0x7f090387;
  public static final int custom_yuwen_status=0x7f090388;
  /**
   * custon_time_tv sorts after every custom_ name because 'm' (109) is below 'n' (110) at the
   * sixth character, which gives it 0x7f090389.
   */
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
   * The seven day_homework_condition_ ids end in QN1–QN3, QR1–QR3 and S1. They are ordered by 'N'
   * (78) < 'R' (82) < 'S' (83) and then by digit, so QN1 is 0x7f090392 and S1 is 0x7f090398.
   */
  public static final int day_homework_condition_QN1=0x7f090392;
  public static final int day_homework_condition_QN2=0x7f090393;
  public static final int day_homework_condition_QN3=0x7f090394;
  public static final int day_homework_condition_QR1=0x7f090395;
  public static final int day_homework_condition_QR2=0x7f090396;
  public static final int day_homework_condition_QR3=0x7f090397;
  /**
   * day_homework_condition_S1 ends this hex block at 0x7f090398. Its entry 0x398 is 920, so its
   * decimal value is 2131297176.
   */
  public static final int day_homework_condition_S1=0x7f090398;


	/**
	 * From here on the values are decimal int literals, which Java treats exactly like hex ones.
	 * Worked example: 2131298547 − 2131296256 (0x7f090000) = 2291 = 0x8f3, so jiantou is
	 * 0x7f0908f3. The block rises by one per field up to ll_share_and_print at 2131298995, 449
	 * fields. All are below Integer.MAX_VALUE (2147483647), so each fits in an int and is
	 * positive.
	 */
	public final static int jiantou  = 2131298547;
	/**
	 * These fields are written "public final static" rather than "public static final". Java gives
	 * modifiers the same meaning in any order, so they are still compile-time constants. The tabs
	 * and extra spaces around '=' affect only layout.
	 */
	public final static int jiaofu_add  = 2131298548;
	/**
	 * Because this block is in decimal, a text search for a hex id such as 0x7f0908f5 will not
	 * find jiaofu_delete. Convert first: 0x8f5 is 2293, and 2131296256 + 2293 = 2131298549.
	 */
	public final static int jiaofu_delete  = 2131298549;
	public final static int jiaofu_rec_shuxue  = 2131298550;
	public final static int jiaofu_rec_yingyu  = 2131298551;
	public final static int jiaofu_rec_yuwen  = 2131298552;
	public final static int jiaofu_text  = 2131298553;
	public final static int jiazhangxiezhu  = 2131298554;
	/**
	 * The jiben_ names are ordered by their next word: geren, then pingjun, then pingun, since
	 * "pingj" sorts before "pingu". So jiben_pingun_dibu takes 2131298560, right after
	 * jiben_pingjun_tu at 2131298559.
	 */
	public final static int jiben_geren_dibu  = 2131298555;
	public final static int jiben_geren_percent  = 2131298556;
	public final static int jiben_geren_tu  = 2131298557;
	public final static int jiben_pingjun_percent  = 2131298558;
	public final static int jiben_pingjun_tu  = 2131298559;
	public final static int jiben_pingun_dibu  = 2131298560;
	public final static int jichuti_count  = 2131298561;
	public final static int jingyin  = 2131298562;
	public final static int job_detail_teacher  = 2131298563;
	public final static int job_detail_wrong_item_listview  = 2131298564;
	public final static int job_empty_txt  = 2131298565;
	public final static int job_feedback_commit  = 2131298566;
	public final static int job_feedback_toolbar  = 2131298567;
	/**
	 * Each job_history_ subject (huaxue, shuxue, wuli, yingyu, yuwen) has four consecutive ids, in
	 * the order status, status_image, status_layout, time. For shuxue these are 2131298573 to
	 * 2131298576. job_history_chuhzong_layout comes ahead of them all, because 'c' is the lowest
	 * of their next letters.
	 */
	public final static int job_history_chuhzong_layout  = 2131298568;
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
	 * jog_ names sort after all job_ names because 'b' (98) is below 'g' (103) at the third
	 * character. jog_check_detaik is 2131298601, one above job_wrong_images.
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
	/**
	 * jog_huaxue and jog_wuli each have three ids (feebback_status, feebback_time, work_time),
	 * while jog_shuxue, jog_yingyu and jog_yuwen have four, adding a plain status. So the distance
	 * between matching fields is not the same for every subject.
	 */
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
	/**
	 * json_root_layout sorts after jog_yuwen_work_time because 'g' (103) is below 's' (115) at the
	 * third character. It holds 2131298629, which is 2373 above 0x7f090000, or 0x7f090945.
	 */
	public final static int json_root_layout  = 2131298629;
	public final static int jump_ad  = 2131298630;
	public final static int ketang_text  = 2131298631;
	public final static int kid_list  = 2131298632;
	/**
	 * knoeledge_, know_ledge_ and knowledge_ are three different prefixes. At the fourth character
	 * 'e' (101) sorts before 'w' (119), and at the fifth '_' (95) sorts before 'l' (108). So
	 * knoeledge_recyclerv (2131298633) comes first, then the know_ names, and the knowledge_ names
	 * start at 2131298641.
	 */
	public final static int knoeledge_recyclerv  = 2131298633;
	public final static int know_ledge_accuracy  = 2131298634;
	public final static int know_ledge_list_view  = 2131298635;
	public final static int know_ledge_map  = 2131298636;
	public final static int know_ledge_show_map  = 2131298637;
	public final static int know_ledge_show_map_share  = 2131298638;
	public final static int know_lege_status  = 2131298639;
	public final static int know_module_linerlayout  = 2131298640;
	public final static int knowledge_detail_item_show  = 2131298641;
	public final static int knowledge_name  = 2131298642;
	/**
	 * The extra spaces before '=' are only whitespace. They change neither the name
	 * knowledge_not_vip_tip nor its value 2131298643.
	 */
	public final static int knowledge_not_vip_tip   = 2131298643;
	public final static int knowledge_p_nanti_zhishi  = 2131298644;
	public final static int knowledge_point_correct_rate  = 2131298645;
	public final static int knowlegde_show_layout  = 2131298646;
	public final static int knowpoint_layout  = 2131298647;
	/**
	 * At the second character 'n' (110) is below 'o' (111), so every kno- name comes before
	 * konewledge_diagnose_linearlayout at 2131298648. The konw_moudle_ ids then come before the
	 * konwledge_ ids, because '_' sorts before 'l'.
	 */
	public final static int konewledge_diagnose_linearlayout  = 2131298648;
	public final static int konw_moudle_item_center  = 2131298649;
	public final static int konw_moudle_item_nothing  = 2131298650;
	public final static int konw_moudle_item_strong  = 2131298651;
	public final static int konw_moudle_item_title  = 2131298652;
	public final static int konw_moudle_item_weak  = 2131298653;
	/**
	 * konwledge_Progress (2131298654) sorts ahead of konwledge_image because capital 'P' (80) is
	 * below 'i' (105).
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
	/**
	 * kowledge_ sorts after every kon- name because 'w' (119) is above 'n' (110) at the third
	 * character. kowledge_mask_view and kowledge_mask_view_ex are 2131298666 and 2131298667.
	 */
	public final static int kowledge_mask_view  = 2131298666;
	public final static int kowledge_mask_view_ex  = 2131298667;
	public final static int labeled  = 2131298668;
	/**
	 * largeLabel is 2131298669. Subtracting 2131296256 leaves 2413, which is 0x96d, so its hex
	 * form is 0x7f09096d. labeled sorts before it because "lab" comes before "lar".
	 */
	public final static int largeLabel  = 2131298669;
	public final static int last_semester  = 2131298670;
	/**
	 * layout (2131298671) is a prefix of every layout_ name, so it comes first. layout_begin
	 * follows at 2131298672 and layout_top ends the group at 2131298684, which makes fourteen ids
	 * in all.
	 */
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
	/**
	 * learing_status_title (2131298685) sorts before the learn3_ names because 'i' (105) is below
	 * 'n' (110). The learn3_ names (2131298686 to 2131298692) sort before the learn_ names because
	 * '3' (51) is below '_' (95).
	 */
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
	public final static int learn_rating_star  = 2131298709;
	public final static int learn_status  = 2131298710;
	/**
	 * The learn_status_ ids come in triples for each rating, bad, general and good, each ordered
	 * iv, ll, tv. learn_status_bad_iv is 2131298711 and learn_status_good_tv is 2131298719, nine
	 * consecutive values.
	 */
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
	/**
	 * learned_knowledge_points follows learn_title because at the sixth character '_' (95) is
	 * below 'e' (101).
	 */
	public final static int learned_knowledge_points  = 2131298722;
	/**
	 * left is 2131298723. Subtracting 2131296256 gives 2467, which is 0x9a3, so its hex form is
	 * 0x7f0909a3.
	 */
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
	 * line1 and line3 are 2131298737 and 2131298738. They are consecutive even though the names
	 * skip 2, because values follow name order and the digits in the names play no part.
	 * line_app_icon follows because '3' (51) is below '_' (95).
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
	/**
	 * line_sx, line_yw and line_yy are 2131298782, 2131298789 and 2131298790. Six other line_
	 * names fall between line_sx and line_yw, so short subject codes do not map to neighbouring
	 * values.
	 */
	public final static int line_yw  = 2131298789;
	public final static int line_yy  = 2131298790;
	/**
	 * linear_classmetes comes after every line_ name because '_' (95) is below 'a' (97) at the
	 * fifth character.
	 */
	public final static int linear_classmetes  = 2131298791;
	public final static int linear_homework  = 2131298792;
	public final static int linear_problem  = 2131298793;
	public final static int linear_shiguang  = 2131298794;
	public final static int link_us  = 2131298795;
	public final static int link_us_tel  = 2131298796;
	public final static int linkkk  = 2131298797;
	public final static int liseten_history_play_layout  = 2131298798;
	/**
	 * listMode (2131298799) comes before list_item (2131298800) because capital 'M' (77) is below
	 * '_' (95). liseten_history_play_layout sorts before both, since 'e' is below 't' at the
	 * fourth character.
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
	 * ll_add (2131298824) starts the ll_ group, the longest in this block. The group ends at
	 * ll_share_and_print, 2131298995, so 2995 − 2824 + 1 = 172 ids share the prefix.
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
	/**
	 * ll_chinese, ll_chinese_expire_date and ll_chinese_title are three consecutive ids,
	 * 2131298852 to 2131298854. The English and math sets follow the same pattern at
	 * 2131298891–2131298893 and 2131298935–2131298937. Their distance from the Chinese set
	 * differs, because different names sort between them.
	 */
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
	/**
	 * ll_ohter_know (2131298947) and ll_other_know (2131298953) are distinct fields with distinct
	 * values. "oh" sorts before "op", "or" and "ot", which is why ll_operation, ll_option,
	 * ll_order_golden_year_tip, ll_origin and ll_original_title fall between them.
	 */
	public final static int ll_ohter_know  = 2131298947;
	public final static int ll_operation  = 2131298948;
	public final static int ll_option  = 2131298949;
	public final static int ll_order_golden_year_tip  = 2131298950;
	public final static int ll_origin  = 2131298951;
	public final static int ll_original_title  = 2131298952;
	public final static int ll_other_know  = 2131298953;
	public final static int ll_parent_share  = 2131298954;
	public final static int ll_partially_mastered  = 2131298955;
	public final static int ll_pcode  = 2131298956;
	public final static int ll_point_layout  = 2131298957;
	public final static int ll_points  = 2131298958;
	public final static int ll_practise  = 2131298959;
	public final static int ll_price  = 2131298960;
	/**
	 * The four ll_price_kind_ ids are ordered half_year, one_month, one_year,
	 * seven_days_single_subject (2131298961 to 2131298964). That follows from 'h' < 'o' < 's',
	 * with one_month before one_year because 'm' is below 'y'. The order is alphabetical, not by
	 * length of period.
	 */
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
	 * ll_share_and_print ends this decimal block at 2131298995. 2131298995 − 2131296256 = 2739 =
	 * 0xab3, so its hex form is 0x7f090ab3.
	 */
	public final static int ll_share_and_print  = 2131298995;

  /**
   * Nested class of int view ids for com.bralavio.fullparent, one distinct value per name. The 448
   * constants run from 0x7f091377 to 0x7f091536 (0x1536 - 0x1377 = 0x1bf = 447, plus one). Each
   * value is exactly one above the one before, in ASCII order of the field names. Every field is a
   * static final int with a constant initializer, so Java copies the number into any class that
   * reads it. Changing a value here therefore leaves already compiled callers holding the old number
   * until they are rebuilt too.
   */
  public static final int single_txt_select_next_text = 0x7f091377;

  /**
   * skill_name is 0x7f091378. Its entry 0x1378 is 4984, so its decimal value is 2131301240.
   * single_txt_select_next_text sorts before it because 'i' (105) is below 'k' (107) at the second
   * character.
   */
  public static final int skill_name = 0x7f091378;

  public static final int skill_rating_star = 0x7f091379;

  public static final int slect_knowledge = 0x7f09137a;

  /**
   * smallLabel (0x7f09137b) sorts before small_class_layout (0x7f09137c) because capital 'L' (76)
   * is below '_' (95). slect_knowledge comes earlier still, since 'l' sorts before 'm' at the
   * second character.
   */
  public static final int smallLabel = 0x7f09137b;

  public static final int small_class_layout = 0x7f09137c;

  public static final int small_close = 0x7f09137d;

  public static final int small_id = 0x7f09137e;

  public static final int snackbar_action = 0x7f09137f;

  public static final int snackbar_text = 0x7f091380;

  /**
   * snackbar_action and snackbar_text come before snap, because "snac" sorts before "snap" ('c' 99
   * < 'p' 112). snap then comes before snapMargins, as its prefix, at 0x7f091381 and 0x7f091382.
   */
  public static final int snap = 0x7f091381;

  public static final int snapMargins = 0x7f091382;

  public static final int socre_toolbar = 0x7f091383;

  public static final int solute_state = 0x7f091384;

  public static final int someMessagelayout = 0x7f091385;

  /**
   * space_around, space_between and space_evenly take 0x7f091386 to 0x7f091388, in alphabetical
   * order of their last word. spacer follows at 0x7f091389, because '_' (95) is below 'r' (114).
   */
  public static final int space_around = 0x7f091386;

  public static final int space_between = 0x7f091387;

  public static final int space_evenly = 0x7f091388;

  public static final int spacer = 0x7f091389;

  public static final int special_attention_tv = 0x7f09138a;

  public static final int special_effects_controller_view_tag = 0x7f09138b;

  public static final int spinner_realtivelay = 0x7f09138c;

  public static final int spinner_txt = 0x7f09138d;

  /**
   * The spirt_ group runs from spirt_activity_back (0x7f09138e) to spirt_yuanti (0x7f0913b1),
   * which is 0x3b1 − 0x38e + 1 = 36 ids. Many names appear twice, once plain and once with _web.
   * Since the plain name is a prefix, each _web field here holds the value right after its plain
   * twin, for example 0x7f09138e and 0x7f09138f.
   */
  public static final int spirt_activity_back = 0x7f09138e;

  public static final int spirt_activity_back_web = 0x7f09138f;

  public static final int spirt_analy = 0x7f091390;

  public static final int spirt_anwser_recycle_text = 0x7f091391;

  public static final int spirt_empty_layput = 0x7f091392;

  public static final int spirt_foot_view = 0x7f091393;

  /**
   * The paper ids are ordered one, three, two. 'o' (111) sorts before 't' (116), and "th" sorts
   * before "tw". So spirt_paper_three_layout is 0x7f09139a while spirt_paper_two_layout is
   * 0x7f0913a0; the number words do not set the order.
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

  /**
   * splitPictureImgList (0x7f0913b2) comes before split_action_bar (0x7f0913b3) because 'P' (80)
   * is below '_' (95). Both come after spirt_yuanti, since 'i' (105) is below 'l' (108) at the
   * third character.
   */
  public static final int splitPictureImgList = 0x7f0913b2;

  public static final int split_action_bar = 0x7f0913b3;

  public static final int split_image = 0x7f0913b4;

  public static final int spread = 0x7f0913b5;

  public static final int spread_inside = 0x7f0913b6;

  public static final int sr_question = 0x7f0913b7;

  /**
   * src_atop, src_in and src_over are 0x7f0913b8 to 0x7f0913ba. They come after sr_question
   * because '_' (95) is below 'c' (99) at the third character.
   */
  public static final int src_atop = 0x7f0913b8;

  public static final int src_in = 0x7f0913b9;

  public static final int src_over = 0x7f0913ba;

  /**
   * The eight srl_ ids run from 0x7f0913bb to 0x7f0913c2. The four srv_ ids follow at 0x7f0913c3
   * to 0x7f0913c6, because 'l' (108) sorts below 'v' (118).
   */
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
   * The trailing underscore is part of the name srv_evaluation_list_. Java accepts it, and code
   * must include the underscore to reach 0x7f0913c5.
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

  /**
   * The studentInner_ names take 0x7f0913d4 to 0x7f0913d8, ahead of student_class at 0x7f0913d9,
   * because capital 'I' (73) is below '_' (95) at the eighth character.
   */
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

  public static final int student_image = 0x7f0913e4;

  public static final int student_img = 0x7f0913e5;

  public static final int student_info = 0x7f0913e6;

  public static final int student_info2 = 0x7f0913e7;

  public static final int student_item = 0x7f0913e8;

  public static final int student_layout = 0x7f0913e9;

  public static final int student_list = 0x7f0913ea;

  public static final int student_more_service = 0x7f0913eb;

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
   * studnet_name (0x7f0913fa) sorts after every student name because 'e' (101) is below 'n' (110)
   * at the fifth character. It is a separate id from student_name at 0x7f0913ec.
   */
  public static final int studnet_name = 0x7f0913fa;

  public static final int study_circle_image = 0x7f0913fb;

  public static final int study_day = 0x7f0913fc;

  public static final int study_evaluation = 0x7f0913fd;

  public static final int study_report_fragment = 0x7f0913fe;

  public static final int study_status = 0x7f0913ff;

  /**
   * sub_all is 0x7f091400. The step from study_status at 0x7f0913ff carries from 0x13ff to 0x1400
   * and is still +1. Entry 0x1400 is 5120, so the decimal value is 2131301376.
   */
  public static final int sub_all = 0x7f091400;

  public static final int sub_know_chart = 0x7f091401;

  public static final int sub_know_ll = 0x7f091402;

  public static final int sub_num_chart = 0x7f091403;

  public static final int sub_num_ll = 0x7f091404;

  public static final int sub_shuxue = 0x7f091405;

  public static final int sub_wrong_chart = 0x7f091406;

  public static final int sub_yingyu = 0x7f091407;

  public static final int sub_yuwen = 0x7f091408;

  /**
   * subject (0x7f091409) is a prefix of every subject_ name, so it comes first among them. The
   * sub_ names come before it because '_' (95) is below 'j' (106) at the fourth character.
   */
  public static final int subject = 0x7f091409;

  public static final int subject_all_index = 0x7f09140a;

  public static final int subject_all_title = 0x7f09140b;

  /**
   * subject_chinese, subject_english and subject_math are 0x7f09140c, 0x7f091410 and 0x7f091415.
   * Unrelated subject_ names sort between them, so these values are not a fixed distance apart.
   */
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

  /**
   * subject_text1 to subject_text4 are consecutive, 0x7f09141e to 0x7f091421. subject_title
   * follows at 0x7f091422, since "te" sorts before "ti".
   */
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

  /**
   * sublect_close and sublect_to_correct_submit sort after every subject name because 'j' (106) is
   * below 'l' (108) at the fourth character. That gives them 0x7f091431 and 0x7f091432.
   */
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

  /**
   * sure_shell_rl (0x7f09144e) is a prefix of sure_shell_rlcall, so the longer name takes the next
   * value, 0x7f09144f.
   */
  public static final int sure_shell_rlcall = 0x7f09144f;

  public static final int surfaceView = 0x7f091450;

  public static final int surface_container = 0x7f091451;

  public static final int sutent_condition_semester = 0x7f091452;

  public static final int sutent_condition_unitreport = 0x7f091453;

  public static final int sutent_condition_zhoubao = 0x7f091454;

  public static final int sv_content = 0x7f091455;

  /**
   * svg_all_animation through svg_animation_loading sort before svga_answer_recycle because '_'
   * (95) is below 'a' (97) at the fourth character. svga_answer_recycle gets 0x7f091459.
   */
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
   * tabMode (0x7f091472) comes before tablayout (0x7f091473) because capital 'M' (77) is below 'l'
   * (108). Both names start with "tab", so case alone decides the order here.
   */
  public static final int tabMode = 0x7f091472;

  public static final int tablayout = 0x7f091473;

  /**
   * tacher_business_master_layout, with no 'e', sorts under "ta" at 0x7f091474, long before the
   * teacher_ names. It is a separate id from any teacher_business_ field.
   */
  public static final int tacher_business_master_layout = 0x7f091474;

  /**
   * tag is a prefix of every tag_ name, so it holds the lowest value of that group, 0x7f091475.
   * tag_1 to tag_3 follow at 0x7f091476 to 0x7f091478, because digits sort before letters.
   */
  public static final int tag = 0x7f091475;

  public static final int tag_1 = 0x7f091476;

  public static final int tag_2 = 0x7f091477;

  public static final int tag_3 = 0x7f091478;

  /**
   * If a value like this is used as a key for View.setTag(int, Object), Android requires an
   * application resource id. It throws IllegalArgumentException when key >>> 24 is below 2. Here
   * 0x7f091479 >>> 24 is 0x7f, which is 127, so the key is accepted.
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

  /**
   * taskTodayRecyclerView (0x7f09148e) comes before task_center (0x7f09148f) because capital 'T'
   * (84) is below '_' (95). The take_ names come before both, since 'k' (107) is below 's' (115)
   * at the third character.
   */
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

  /**
   * The task_status_ ids are grouped by rating, bad, general and good, each with image, layout and
   * txt in that order. That makes nine consecutive values, from 0x7f09149c to 0x7f0914a4.
   */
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

  /**
   * te_img and te_name (0x7f0914ae and 0x7f0914af) come before all teacher names because '_' (95)
   * is below 'a' (97) at the third character.
   */
  public static final int te_img = 0x7f0914ae;

  public static final int te_name = 0x7f0914af;

  /**
   * The teacher_ group runs from teacher_add_image (0x7f0914b0) to teacher_unit_evaluation
   * (0x7f09152b), which is 0x152b − 0x14b0 + 1 = 124 ids.
   */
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

  /**
   * The teacher_custon_ names come after every teacher_custom_ name because 'm' (109) is below 'n'
   * (110). teacher_custon_inner_item_tv1 and tv2 take 0x7f0914ea and 0x7f0914eb, after
   * teacher_custom_vip at 0x7f0914e9.
   */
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
   * teacher_star1 to teacher_star5 are consecutive, 0x7f091510 to 0x7f091514. teacher_star1 + 4
   * equals teacher_star5 only because no other name sorts between the five.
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

  /**
   * teahcer_number (0x7f09152c) sorts after every teacher name because 'c' (99) is below 'h' (104)
   * at the fourth character. It is a separate id from teacher_homework_number at 0x7f0914fb.
   */
  public static final int teahcer_number = 0x7f09152c;

  /**
   * tech_img and tech_name (0x7f09152d and 0x7f09152e) come before techer_edit_history
   * (0x7f09152f) because '_' (95) is below 'e' (101) at the fifth character.
   */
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
   * teimburse_sche_way ends the block above at 0x7f091536. Its entry 0x1536 is 5430, so its
   * decimal value is 2131301686. The next field, telphone, continues at 0x7f091537 with no break,
   * since "tei" sorts before "tel".
   */
  public static final int teimburse_sche_way = 0x7f091536;

  /**
   * View ids for the app's layouts, one int constant per id name. Each value has the Android
   * resource form 0xPPTTEEEE: package byte 0x7f, type byte 0x09 (the type every constant here
   * shares), and a 16-bit entry index. The values must match the resource table packed with the app.
   * If one is changed here alone, findViewById gets the wrong view or null. Since these are static
   * final int constants with literal values, Java copies them into every class that reads them. A
   * changed value only reaches those classes once they are recompiled too.
   */
  /**
   * Worked example: 0x7f091537 is package 0x7f, type 0x09, entry 0x1537 (5431). Entries run up by
   * one per line, with no gaps, from 0x1537 to 0x16f1 (5873), so this class holds 443 ids.
   */
  public static final int telphone = 0x7f091537;
  /**
   * telphone and teltv differ at the fourth character, 'p' (112) before 't' (116), so teltv takes
   * 0x7f091538. At run time, Resources.getResourceEntryName on such an id returns the entry name
   * that the packaged table stores for it.
   */
  public static final int teltv = 0x7f091538;
  /**
   * text (0x7f091539) is a prefix of text2, textSpacerNoButtons, textStart and every text_ name.
   * After it, '2' (50) sorts before 'S' (83), and 'S' before '_' (95). So text2 is 0x7f09153a and
   * text_3939_content is 0x7f09153e.
   */
  public static final int text = 0x7f091539;
  public static final int text2 = 0x7f09153a;
  public static final int textSpacerNoButtons = 0x7f09153b;
  /**
   * textSpacerNoButtons and textSpacerNoTitle first differ at 'B' (66) and 'T' (84). textStart
   * follows them, because "textSp" sorts before "textSt".
   */
  public static final int textSpacerNoTitle = 0x7f09153c;
  public static final int textStart = 0x7f09153d;
  /**
   * Digits sort before any letter, so text_3939_content is the first text_ field, at 0x7f09153e,
   * ahead of text_cancel at 0x7f09153f.
   */
  public static final int text_3939_content = 0x7f09153e;
  public static final int text_cancel = 0x7f09153f;
  public static final int text_change_cancel = 0x7f091540;
  public static final int text_change_tel = 0x7f091541;
  public static final int text_classmetes = 0x7f091542;
  public static final int text_clear_cache = 0x7f091543;
  public static final int text_content = 0x7f091544;
  public static final int text_eye_mode = 0x7f091545;
  public static final int text_guoqi = 0x7f091546;
  public static final int text_homework = 0x7f091547;
  public static final int text_input_password_toggle = 0x7f091548;
  public static final int text_input_text = 0x7f091549;
  public static final int text_input_text_again = 0x7f09154a;
  public static final int text_input_view = 0x7f09154b;
  public static final int text_line_botton = 0x7f09154c;
  public static final int text_line_content = 0x7f09154d;
  public static final int text_line_root_view = 0x7f09154e;
  public static final int text_owner_closetuijian = 0x7f09154f;
  public static final int text_owner_tel = 0x7f091550;
  public static final int text_pparent_control = 0x7f091551;
  public static final int text_problem = 0x7f091552;
  public static final int text_relatelayout = 0x7f091553;
  public static final int text_shiguang = 0x7f091554;
  public static final int text_subject = 0x7f091555;
  public static final int text_submit = 0x7f091556;
  public static final int text_sure = 0x7f091557;
  public static final int text_title = 0x7f091558;
  public static final int text_tool_bar = 0x7f091559;
  public static final int text_tv = 0x7f09155a;
  /**
   * The textinput_ names come after every text_ name because '_' (95) is below 'i' (105) at the
   * fifth character. textinput_counter is 0x7f09155b, one above text_tv.
   */
  public static final int textinput_counter = 0x7f09155b;
  public static final int textinput_error = 0x7f09155c;
  public static final int textinput_helper_text = 0x7f09155d;
  /**
   * theacher_commit_layout sorts under "th", after every te- name, at 0x7f09155e. It is a separate
   * id from teacher_commit_layout at 0x7f0914d3, so layouts and code must use the same spelling.
   */
  public static final int theacher_commit_layout = 0x7f09155e;
  public static final int third_grade = 0x7f09155f;
  public static final int this_corrtitle = 0x7f091560;
  public static final int this_unit_listview = 0x7f091561;
  public static final int this_week_detal = 0x7f091562;
  public static final int this_week_point = 0x7f091563;
  public static final int this_weel_count = 0x7f091564;
  public static final int this_year_line = 0x7f091565;
  public static final int three_subject_not_data_rl = 0x7f091566;
  public static final int thumb = 0x7f091567;
  public static final int thursday2 = 0x7f091568;
  public static final int tifenxulian = 0x7f091569;
  public static final int time = 0x7f09156a;
  public static final int time_content = 0x7f09156b;
  public static final int time_select_ll = 0x7f09156c;
  public static final int time_select_tv = 0x7f09156d;
  public static final int time_show = 0x7f09156e;
  public static final int time_tv = 0x7f09156f;
  public static final int tip = 0x7f091570;
  public static final int tipTextView = 0x7f091571;
  public static final int tip_tv = 0x7f091572;
  /**
   * title (0x7f091573) comes before titleDividerNoCustom (0x7f091574) and the title_ names.
   * titles_name and titlesss come after those because 's' (115) is above '_' (95).
   */
  public static final int title = 0x7f091573;
  public static final int titleDividerNoCustom = 0x7f091574;
  public static final int title_bar = 0x7f091575;
  public static final int title_image = 0x7f091576;
  public static final int title_layout = 0x7f091577;
  public static final int title_root = 0x7f091578;
  public static final int title_show = 0x7f091579;
  public static final int title_template = 0x7f09157a;
  public static final int title_text = 0x7f09157b;
  public static final int titles_name = 0x7f09157c;
  public static final int titlesss = 0x7f09157d;
  /**
   * to_bind (0x7f09157e) and tobind (0x7f091583) are two fields with two values. to_month,
   * to_task_center, to_time and to_year sit between them, because '_' (95) is below 'b' (98) at
   * the third character.
   */
  public static final int to_bind = 0x7f09157e;
  public static final int to_month = 0x7f09157f;
  public static final int to_task_center = 0x7f091580;
  public static final int to_time = 0x7f091581;
  public static final int to_year = 0x7f091582;
  public static final int tobind = 0x7f091583;
  public static final int today_finish_layout = 0x7f091584;
  public static final int today_studay_status_layout = 0x7f091585;
  public static final int today_sx_layout = 0x7f091586;
  public static final int today_task_register_image = 0x7f091587;
  public static final int today_yw_layout = 0x7f091588;
  public static final int today_yy_layout = 0x7f091589;
  public static final int tongbu_num = 0x7f09158a;
  public static final int tongbu_text_ll = 0x7f09158b;
  public static final int tongbutigao = 0x7f09158c;
  /**
   * tool_bar (0x7f09158d), tool_select_rl (0x7f09158e) and toolbar (0x7f09158f) are distinct ids.
   * '_' sorts before 'b', so the underscored names come first. Using one where a layout declared
   * another looks up the wrong id.
   */
  public static final int tool_bar = 0x7f09158d;
  public static final int tool_select_rl = 0x7f09158e;
  /**
   * toolbar is a prefix of toolbar_back through toolbar_title. Those ten ids follow it, from
   * 0x7f091590 to 0x7f091599.
   */
  public static final int toolbar = 0x7f09158f;
  public static final int toolbar_back = 0x7f091590;
  public static final int toolbar_empty_text2 = 0x7f091591;
  public static final int toolbar_empty_view = 0x7f091592;
  public static final int toolbar_evaluation_list = 0x7f091593;
  public static final int toolbar_layout = 0x7f091594;
  public static final int toolbar_main_text = 0x7f091595;
  public static final int toolbar_right_img = 0x7f091596;
  public static final int toolbar_right_text = 0x7f091597;
  public static final int toolbar_teach = 0x7f091598;
  public static final int toolbar_title = 0x7f091599;
  public static final int toototott = 0x7f09159a;
  /**
   * top is 0x7f09159b and topPanel is 0x7f09159c. top_background through top_toolbar follow at
   * 0x7f09159d to 0x7f0915a3. topic_all_select comes next at 0x7f0915a4, because '_' (95) is below
   * 'i' (105).
   */
  public static final int top = 0x7f09159b;
  public static final int topPanel = 0x7f09159c;
  public static final int top_background = 0x7f09159d;
  public static final int top_empty_line = 0x7f09159e;
  public static final int top_layout = 0x7f09159f;
  public static final int top_rl = 0x7f0915a0;
  public static final int top_selet_layout = 0x7f0915a1;
  public static final int top_title_layout = 0x7f0915a2;
  public static final int top_toolbar = 0x7f0915a3;
  public static final int topic_all_select = 0x7f0915a4;
  public static final int topic_all_select_image = 0x7f0915a5;
  public static final int total = 0x7f0915a6;
  public static final int total_condition = 0x7f0915a7;
  public static final int total_cuoti_tv1 = 0x7f0915a8;
  public static final int total_cuoti_tv2 = 0x7f0915a9;
  public static final int total_cuoti_tv3 = 0x7f0915aa;
  public static final int total_cuoti_tv4 = 0x7f0915ab;
  public static final int total_number = 0x7f0915ac;
  public static final int total_student_number = 0x7f0915ad;
  public static final int touch_outside = 0x7f0915ae;
  public static final int train_layout = 0x7f0915af;
  public static final int transition_current_scene = 0x7f0915b0;
  public static final int transition_layout_save = 0x7f0915b1;
  public static final int transition_position = 0x7f0915b2;
  public static final int transition_scene_layoutid_cache = 0x7f0915b3;
  public static final int transition_transform = 0x7f0915b4;
  /**
   * sunday2 (0x7f091448), thursday2 (0x7f091568) and tuesday2 (0x7f0915b5) are far apart. Each
   * sorts among the names that share its first letters, so names that look related have no numeric
   * relation.
   */
  public static final int tuesday2 = 0x7f0915b5;
  public static final int tuozhan_layout = 0x7f0915b6;
  public static final int tuozhan_title = 0x7f0915b7;
  public static final int tuozhan_title_icon = 0x7f0915b8;
  /**
   * tvContent (0x7f0915b9) comes before tv_add (0x7f0915ba) because capital 'C' (67) is below '_'
   * (95). The tv_ names from here to the last field, at 0x7f0916f1, form one run of 0x16f1 −
   * 0x15ba + 1 = 312 ids.
   */
  public static final int tvContent = 0x7f0915b9;
  public static final int tv_add = 0x7f0915ba;
  public static final int tv_add_address = 0x7f0915bb;
  public static final int tv_add_child_confirm = 0x7f0915bc;
  public static final int tv_add_icon = 0x7f0915bd;
  public static final int tv_add_score = 0x7f0915be;
  public static final int tv_address_title = 0x7f0915bf;
  public static final int tv_advance = 0x7f0915c0;
  public static final int tv_advance_select = 0x7f0915c1;
  public static final int tv_again = 0x7f0915c2;
  public static final int tv_again_choose = 0x7f0915c3;
  public static final int tv_agreement = 0x7f0915c4;
  public static final int tv_all = 0x7f0915c5;
  public static final int tv_all_wrong_question = 0x7f0915c6;
  public static final int tv_analysis = 0x7f0915c7;
  public static final int tv_analysis_line = 0x7f0915c8;
  public static final int tv_analysis_line_web = 0x7f0915c9;
  public static final int tv_analysis_web = 0x7f0915ca;
  public static final int tv_and = 0x7f0915cb;
  public static final int tv_answer = 0x7f0915cc;
  public static final int tv_answer_1 = 0x7f0915cd;
  public static final int tv_answer_2 = 0x7f0915ce;
  public static final int tv_answer_error = 0x7f0915cf;
  public static final int tv_answer_recycle = 0x7f0915d0;
  public static final int tv_answer_select = 0x7f0915d1;
  public static final int tv_app_name = 0x7f0915d2;
  public static final int tv_area = 0x7f0915d3;
  public static final int tv_area_select = 0x7f0915d4;
  /**
   * tv_arithmetic_0 to tv_arithmetic_9 are consecutive, 0x7f0915d5 to 0x7f0915de, so at present
   * tv_arithmetic_0 + 7 = 0x7f0915dc = tv_arithmetic_7. Single digits keep numeric order because
   * they are one character each, unlike the multi-digit choice_ names. tv_arithmetic_express
   * follows at 0x7f0915df, since '9' (57) is below 'e' (101).
   */
  public static final int tv_arithmetic_0 = 0x7f0915d5;
  public static final int tv_arithmetic_1 = 0x7f0915d6;
  public static final int tv_arithmetic_2 = 0x7f0915d7;
  public static final int tv_arithmetic_3 = 0x7f0915d8;
  public static final int tv_arithmetic_4 = 0x7f0915d9;
  public static final int tv_arithmetic_5 = 0x7f0915da;
  public static final int tv_arithmetic_6 = 0x7f0915db;
  public static final int tv_arithmetic_7 = 0x7f0915dc;
  public static final int tv_arithmetic_8 = 0x7f0915dd;
  public static final int tv_arithmetic_9 = 0x7f0915de;
  public static final int tv_arithmetic_express = 0x7f0915df;
  public static final int tv_ascendance_strengthening = 0x7f0915e0;
  public static final int tv_ascendance_strengthening_count = 0x7f0915e1;
  public static final int tv_ascendance_strengthening_select = 0x7f0915e2;
  public static final int tv_bangdingshouji = 0x7f0915e3;
  public static final int tv_basic = 0x7f0915e4;
  public static final int tv_basic_select = 0x7f0915e5;
  public static final int tv_bind_phone = 0x7f0915e6;
  public static final int tv_bind_status = 0x7f0915e7;
  public static final int tv_bind_wechat_status = 0x7f0915e8;
  public static final int tv_book = 0x7f0915e9;
  public static final int tv_book_name = 0x7f0915ea;
  public static final int tv_bt_connect_title = 0x7f0915eb;
  public static final int tv_bt_device_tip = 0x7f0915ec;
  public static final int tv_bt_device_title = 0x7f0915ed;
  public static final int tv_button_update_password = 0x7f0915ee;
  public static final int tv_buy = 0x7f0915ef;
  public static final int tv_calendar_confirm = 0x7f0915f0;
  public static final int tv_camera = 0x7f0915f1;
  public static final int tv_cancel = 0x7f0915f2;
  public static final int tv_capture = 0x7f0915f3;
  public static final int tv_check = 0x7f0915f4;
  public static final int tv_check_gaps = 0x7f0915f5;
  public static final int tv_check_gaps_count = 0x7f0915f6;
  public static final int tv_check_gaps_select = 0x7f0915f7;
  public static final int tv_check_homework_today = 0x7f0915f8;
  public static final int tv_check_tip = 0x7f0915f9;
  public static final int tv_check_wrong_book_tip = 0x7f0915fa;
  public static final int tv_child_name = 0x7f0915fb;
  /**
   * tv_chinese (0x7f0915fc) comes before tv_chineseDescription (0x7f0915fd) and the other
   * camel-case tv_chinese names. Those come before tv_chinese_count_tip (0x7f091602), because
   * every capital letter is below '_' (95).
   */
  public static final int tv_chinese = 0x7f0915fc;
  public static final int tv_chineseDescription = 0x7f0915fd;
  public static final int tv_chineseKnowledgeName = 0x7f0915fe;
  public static final int tv_chineseStationType = 0x7f0915ff;
  /**
   * tv_chineseVersion is 0x7f091600, one above tv_chineseStationType at 0x7f0915ff. The carry from
   * 0x15ff to 0x1600 changes three hex digits, but the step is still one.
   */
  public static final int tv_chineseVersion = 0x7f091600;
  public static final int tv_chineseVersionStr = 0x7f091601;
  public static final int tv_chinese_count_tip = 0x7f091602;
  public static final int tv_chinese_exchange_detail_valid_period = 0x7f091603;
  public static final int tv_chinese_exchange_detail_valid_period_prefix = 0x7f091604;
  public static final int tv_chinese_expire_date_title = 0x7f091605;
  public static final int tv_chinese_no_service = 0x7f091606;
  public static final int tv_chinese_valid_date = 0x7f091607;
  public static final int tv_chinese_valid_date_title = 0x7f091608;
  public static final int tv_chinese_valid_period = 0x7f091609;
  public static final int tv_chinese_valid_period_divider = 0x7f09160a;
  public static final int tv_chinese_valid_period_end = 0x7f09160b;
  public static final int tv_chinese_valid_period_start = 0x7f09160c;
  public static final int tv_chinese_valid_period_title = 0x7f09160d;
  public static final int tv_choin_status_more = 0x7f09160e;
  public static final int tv_choose_question = 0x7f09160f;
  public static final int tv_choose_time = 0x7f091610;
  public static final int tv_city = 0x7f091611;
  public static final int tv_class = 0x7f091612;
  public static final int tv_class_and_grade = 0x7f091613;
  public static final int tv_class_name = 0x7f091614;
  public static final int tv_class_tips = 0x7f091615;
  public static final int tv_close = 0x7f091616;
  public static final int tv_coin_num = 0x7f091617;
  public static final int tv_coin_status_divider = 0x7f091618;
  public static final int tv_comfirm = 0x7f091619;
  public static final int tv_comment = 0x7f09161a;
  public static final int tv_comment_content = 0x7f09161b;
  public static final int tv_comment_type = 0x7f09161c;
  public static final int tv_comment_typename = 0x7f09161d;
  public static final int tv_complete = 0x7f09161e;
  public static final int tv_composite = 0x7f09161f;
  public static final int tv_config_network = 0x7f091620;
  public static final int tv_confirm = 0x7f091621;
  public static final int tv_confirm_describe = 0x7f091622;
  public static final int tv_confirm_version_title = 0x7f091623;
  public static final int tv_connect_status = 0x7f091624;
  public static final int tv_connect_tip = 0x7f091625;
  public static final int tv_connect_us = 0x7f091626;
  public static final int tv_connrct_us = 0x7f091627;
  public static final int tv_content = 0x7f091628;
  public static final int tv_content_homework = 0x7f091629;
  public static final int tv_content_prefix = 0x7f09162a;
  public static final int tv_content_subject = 0x7f09162b;
  public static final int tv_content_sufix = 0x7f09162c;
  public static final int tv_continue_price = 0x7f09162d;
  public static final int tv_continue_price_prefix = 0x7f09162e;
  public static final int tv_correct = 0x7f09162f;
  public static final int tv_correct_answer = 0x7f091630;
  public static final int tv_correct_chart = 0x7f091631;
  public static final int tv_correct_count = 0x7f091632;
  public static final int tv_correct_count_prefix = 0x7f091633;
  public static final int tv_correct_count_suffix = 0x7f091634;
  public static final int tv_correct_info = 0x7f091635;
  public static final int tv_correct_rate = 0x7f091636;
  public static final int tv_correct_rate_title = 0x7f091637;
  public static final int tv_correct_status = 0x7f091638;
  public static final int tv_count = 0x7f091639;
  public static final int tv_current = 0x7f09163a;
  public static final int tv_current_child_name = 0x7f09163b;
  public static final int tv_current_page = 0x7f09163c;
  public static final int tv_custom = 0x7f09163d;
  public static final int tv_custom_exercise_title = 0x7f09163e;
  public static final int tv_custom_target_exercise_title = 0x7f09163f;
  public static final int tv_customer_name = 0x7f091640;
  public static final int tv_customer_phone = 0x7f091641;
  public static final int tv_date = 0x7f091642;
  public static final int tv_delete = 0x7f091643;
  public static final int tv_delete_cancel = 0x7f091644;
  public static final int tv_delete_comfirm = 0x7f091645;
  public static final int tv_delete_warning = 0x7f091646;
  public static final int tv_demo = 0x7f091647;
  public static final int tv_desc = 0x7f091648;
  public static final int tv_desc1 = 0x7f091649;
  public static final int tv_desc2 = 0x7f09164a;
  public static final int tv_desc3 = 0x7f09164b;
  public static final int tv_desc4 = 0x7f09164c;
  public static final int tv_desc5 = 0x7f09164d;
  public static final int tv_desc_title = 0x7f09164e;
  public static final int tv_desc_virtual_tip = 0x7f09164f;
  public static final int tv_device_name = 0x7f091650;
  public static final int tv_device_status = 0x7f091651;
  public static final int tv_divider = 0x7f091652;
  public static final int tv_divider_line = 0x7f091653;
  public static final int tv_dot = 0x7f091654;
  public static final int tv_down = 0x7f091655;
  public static final int tv_duration = 0x7f091656;
  public static final int tv_earn_coin = 0x7f091657;
  public static final int tv_edit = 0x7f091658;
  public static final int tv_edit_child = 0x7f091659;
  public static final int tv_empty = 0x7f09165a;
  public static final int tv_end_date = 0x7f09165b;
  public static final int tv_end_time = 0x7f09165c;
  /**
   * tv_english is 0x7f09165d, which is 0x61 (97) above tv_chinese. But tv_english_valid_date
   * (0x7f091669) is 0x62 (98) above tv_chinese_valid_date (0x7f091607), because tv_english_title
   * has no Chinese counterpart. So no single offset maps every Chinese id to its English one.
   */
  public static final int tv_english = 0x7f09165d;
  public static final int tv_englishDescription = 0x7f09165e;
  public static final int tv_englishKnowledgeName = 0x7f09165f;
  public static final int tv_englishStationType = 0x7f091660;
  public static final int tv_englishVersion = 0x7f091661;
  public static final int tv_englishVersionStr = 0x7f091662;
  public static final int tv_english_count_tip = 0x7f091663;
  public static final int tv_english_exchange_detail_valid_period = 0x7f091664;
  public static final int tv_english_exchange_detail_valid_period_prefix = 0x7f091665;
  public static final int tv_english_expire_date_title = 0x7f091666;
  public static final int tv_english_no_service = 0x7f091667;
  public static final int tv_english_title = 0x7f091668;
  public static final int tv_english_valid_date = 0x7f091669;
  public static final int tv_english_valid_date_title = 0x7f09166a;
  public static final int tv_english_valid_period = 0x7f09166b;
  public static final int tv_english_valid_period_divider = 0x7f09166c;
  public static final int tv_english_valid_period_end = 0x7f09166d;
  public static final int tv_english_valid_period_start = 0x7f09166e;
  public static final int tv_english_valid_period_title = 0x7f09166f;
  public static final int tv_entity = 0x7f091670;
  public static final int tv_evaluation_count = 0x7f091671;
  public static final int tv_ex_code = 0x7f091672;
  public static final int tv_exam_paper_title = 0x7f091673;
  public static final int tv_exchange = 0x7f091674;
  public static final int tv_exchange_count = 0x7f091675;
  public static final int tv_exchange_detail_name = 0x7f091676;
  public static final int tv_exchange_detail_name_prefix = 0x7f091677;
  public static final int tv_exchange_detail_status = 0x7f091678;
  public static final int tv_exchange_detail_status_prefix = 0x7f091679;
  public static final int tv_exchange_time = 0x7f09167a;
  public static final int tv_exchange_time_prefix = 0x7f09167b;
  public static final int tv_exercise_book_chinese = 0x7f09167c;
  public static final int tv_exercise_book_english = 0x7f09167d;
  public static final int tv_exercise_book_math = 0x7f09167e;
  public static final int tv_exercise_sure = 0x7f09167f;
  public static final int tv_exercise_tip = 0x7f091680;
  public static final int tv_expand = 0x7f091681;
  public static final int tv_experience = 0x7f091682;
  public static final int tv_express_info = 0x7f091683;
  public static final int tv_filter_title = 0x7f091684;
  public static final int tv_focal_tip1 = 0x7f091685;
  public static final int tv_focal_tip2 = 0x7f091686;
  public static final int tv_focal_title = 0x7f091687;
  public static final int tv_full = 0x7f091688;
  public static final int tv_gallery = 0x7f091689;
  /**
   * tv_get_total, tv_get_total_prefix and tv_get_total_suffix are 0x7f09168a to 0x7f09168c. The
   * base name is a prefix of the other two, and 'p' sorts before 's'.
   */
  public static final int tv_get_total = 0x7f09168a;
  public static final int tv_get_total_prefix = 0x7f09168b;
  public static final int tv_get_total_suffix = 0x7f09168c;
  public static final int tv_gold_count = 0x7f09168d;
  public static final int tv_gold_num = 0x7f09168e;
  public static final int tv_goods_address = 0x7f09168f;
  public static final int tv_goods_desc = 0x7f091690;
  public static final int tv_goods_lib = 0x7f091691;
  public static final int tv_goods_name = 0x7f091692;
  public static final int tv_goto_correct = 0x7f091693;
  public static final int tv_goto_exchange = 0x7f091694;
  public static final int tv_goto_order = 0x7f091695;
  public static final int tv_grade = 0x7f091696;
  public static final int tv_grade_list = 0x7f091697;
  public static final int tv_grade_semester = 0x7f091698;
  public static final int tv_grade_title = 0x7f091699;
  public static final int tv_group_full = 0x7f09169a;
  public static final int tv_group_name = 0x7f09169b;
  public static final int tv_guide_finish = 0x7f09169c;
  public static final int tv_half_year_price_prefix = 0x7f09169d;
  public static final int tv_has_exchange = 0x7f09169e;
  public static final int tv_have_exchange = 0x7f09169f;
  public static final int tv_hint = 0x7f0916a0;
  public static final int tv_history = 0x7f0916a1;
  public static final int tv_history_title = 0x7f0916a2;
  public static final int tv_history_yb = 0x7f0916a3;
  public static final int tv_history_zb = 0x7f0916a4;
  public static final int tv_homepage_exercise = 0x7f0916a5;
  public static final int tv_homepage_main = 0x7f0916a6;
  public static final int tv_homepage_myinfo = 0x7f0916a7;
  public static final int tv_homepage_study_report = 0x7f0916a8;
  public static final int tv_homework = 0x7f0916a9;
  public static final int tv_homework_correct_count = 0x7f0916aa;
  public static final int tv_homework_correct_rate = 0x7f0916ab;
  public static final int tv_homework_correct_rate_chinese = 0x7f0916ac;
  public static final int tv_homework_correct_rate_english = 0x7f0916ad;
  public static final int tv_homework_correct_rate_math = 0x7f0916ae;
  public static final int tv_homework_count = 0x7f0916af;
  public static final int tv_homework_latest_upload_time = 0x7f0916b0;
  public static final int tv_homework_title = 0x7f0916b1;
  public static final int tv_homework_today_chinese = 0x7f0916b2;
  public static final int tv_homework_today_english = 0x7f0916b3;
  public static final int tv_homework_today_math = 0x7f0916b4;
  public static final int tv_homework_uncorrect = 0x7f0916b5;
  public static final int tv_homework_upload_count = 0x7f0916b6;
  public static final int tv_homework_uploaded = 0x7f0916b7;
  public static final int tv_homework_uploaded_time = 0x7f0916b8;
  public static final int tv_hw_history = 0x7f0916b9;
  public static final int tv_hw_title = 0x7f0916ba;
  public static final int tv_icon = 0x7f0916bb;
  public static final int tv_ignore = 0x7f0916bc;
  public static final int tv_images_title = 0x7f0916bd;
  public static final int tv_inactive_count = 0x7f0916be;
  public static final int tv_index = 0x7f0916bf;
  public static final int tv_info = 0x7f0916c0;
  public static final int tv_info_detail = 0x7f0916c1;
  public static final int tv_item = 0x7f0916c2;
  public static final int tv_key_point = 0x7f0916c3;
  public static final int tv_key_point2 = 0x7f0916c4;
  public static final int tv_know_more = 0x7f0916c5;
  public static final int tv_know_name = 0x7f0916c6;
  public static final int tv_know_per = 0x7f0916c7;
  public static final int tv_know_point = 0x7f0916c8;
  public static final int tv_knowledge_focus_count = 0x7f0916c9;
  public static final int tv_knowledge_focus_prefix = 0x7f0916ca;
  public static final int tv_knowledge_focus_suffix = 0x7f0916cb;
  /**
   * The maseter_ ids come in one set per level: all, no and part. all has four ids (count, prefix,
   * suffix, suffix2) at 0x7f0916cc to 0x7f0916cf. no and part have three each, at 0x7f0916d0 to
   * 0x7f0916d2 and 0x7f0916d3 to 0x7f0916d5.
   */
  public static final int tv_knowledge_maseter_all_count = 0x7f0916cc;
  public static final int tv_knowledge_maseter_all_prefix = 0x7f0916cd;
  public static final int tv_knowledge_maseter_all_suffix = 0x7f0916ce;
  public static final int tv_knowledge_maseter_all_suffix2 = 0x7f0916cf;
  public static final int tv_knowledge_maseter_no_count = 0x7f0916d0;
  public static final int tv_knowledge_maseter_no_prefix = 0x7f0916d1;
  public static final int tv_knowledge_maseter_no_suffix = 0x7f0916d2;
  public static final int tv_knowledge_maseter_part_count = 0x7f0916d3;
  public static final int tv_knowledge_maseter_part_prefix = 0x7f0916d4;
  public static final int tv_knowledge_maseter_part_suffix = 0x7f0916d5;
  public static final int tv_knowledge_name = 0x7f0916d6;
  public static final int tv_knowledge_not_vip_title = 0x7f0916d7;
  public static final int tv_knowledge_point = 0x7f0916d8;
  public static final int tv_knowledge_point_content = 0x7f0916d9;
  public static final int tv_knowledge_point_count = 0x7f0916da;
  public static final int tv_knowledge_point_mark_content = 0x7f0916db;
  public static final int tv_knowledge_point_mark_content_prefix = 0x7f0916dc;
  public static final int tv_knowledge_point_mark_content_suffix = 0x7f0916dd;
  public static final int tv_knowledge_point_relate = 0x7f0916de;
  public static final int tv_knowledge_point_title = 0x7f0916df;
  public static final int tv_knowledge_point_title_content = 0x7f0916e0;
  public static final int tv_knowledge_point_title_prefix = 0x7f0916e1;
  public static final int tv_knowledge_point_wrong_content = 0x7f0916e2;
  public static final int tv_knowledge_point_wrong_content_prefix = 0x7f0916e3;
  public static final int tv_knowledge_point_wrong_content_suffix = 0x7f0916e4;
  public static final int tv_knowledge_relate_count = 0x7f0916e5;
  public static final int tv_knowledge_relate_target_exercise = 0x7f0916e6;
  public static final int tv_knowledge_relate_target_exercise2 = 0x7f0916e7;
  public static final int tv_knowledge_relate_target_exercise_detail_title = 0x7f0916e8;
  public static final int tv_knowledge_relate_target_exercise_detail_title_expand = 0x7f0916e9;
  public static final int tv_knowledge_relate_target_exercise_rate_title = 0x7f0916ea;
  public static final int tv_knowledge_relate_target_exercise_rate_title_prefix = 0x7f0916eb;
  public static final int tv_knowledge_relate_wrongbook = 0x7f0916ec;
  public static final int tv_knowledge_relate_wrongbook_content_expand = 0x7f0916ed;
  public static final int tv_knowledge_relate_wrongbook_count_detail = 0x7f0916ee;
  public static final int tv_knowledge_relate_wrongbook_count_detail_prefix = 0x7f0916ef;
  public static final int tv_knowledge_relate_wrongbook_count_detail_suffix = 0x7f0916f0;
  /**
   * tv_knowledge_relate_wrongbook_title is the highest value in this class, 0x7f0916f1. Its entry
   * 0x16f1 is 5873, so its decimal value is 2131302129. Its top byte is still 0x7f, so like every
   * value here it is positive and far below Integer.MAX_VALUE (0x7fffffff).
   */
  public static final int tv_knowledge_relate_wrongbook_title = 0x7f0916f1;
}
