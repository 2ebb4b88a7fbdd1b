package app.report2;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.bralavio.fullparent.Parent.Data.StudyReportData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Utils.ImageLoader;
import com.bralavio.fullparent.Utils.MessageDialog;
import com.bralavio.fullparent.Utils.DisplayUtils2;
import com.bralavio.fullparent.View.RoundProgressBar;
import java.util.ArrayList;
import java.util.List;

import app.adapter2.KnowledgePointProportionAdapter;
import app.adapter2.WrongKnowledgeAdapter;
import app.adapter2.KnowledgeSortListAdapter;
import log.LogUtil;

/**
 * Weekly report fragment. showDemoData fills cachedReport and the views with built-in sample data,
 * and showMessage shows text in a reused MessageDialog.
 */
public class WeeklyReportFragment2 extends Fragment {


    private Context context;

    /**
     * All demo values are written here. reportData is not touched by the methods in this class.
     */
    private StudyReportData cachedReport;
    private StudyReportData reportData;
    private String logTag = "PZhouBaoFragmentNew";

    private RelativeLayout dataEmptyLayout;
    private RelativeLayout emptyLayout;
    private LinearLayout chartWrapperRow;
    private LinearLayout chartWrapper;
    private RoundedImageView avatarImage2;
    private TextView childNameText;
    private TextView gradeText;
    private ImageView badgeImage;
    private RoundProgressBar progressBar;
    private RecyclerView knowledgeRecycler2;
    private TextView nameText;
    private TextView accuracyText;
    private TextView noteText;
    private TextView hintText;
    private TextView correctCountText;
    private ImageView avatarIcon;
    private ImageView arrowIcon;
    private TextView captionText;
    private TextView diffValueText;
    private TextView diffUnitText;

    private KnowledgePointProportionAdapter knowledgeAdapter;
    private WrongKnowledgeAdapter adapterB;
    private KnowledgeSortListAdapter pageAdapter;

    /**
     * Passed with firstIndex to knowledgeAdapter.setProportionList. showDemoData sets it to 1 when
     * the proportion list holds three or more items, else 0.
     */
    private int expandFlag = 0;
    private int firstIndex = 0;

    private List<StudyReportData.KnowledgePointProportionListBean> knowledgePointList = new ArrayList<>();// 知识点 列表数据
    private List<StudyReportData.dayOfWeekKnowledgeVOListBean> dayKnowledgeList = new ArrayList<>();
    private List<StudyReportData.knowledgeSortListBean> knowledgeSortList = new ArrayList<>();
    private List<StudyReportData.knowledgeSortListBean> knowledgeSortListB = new ArrayList<>();
    private List<StudyReportData.knowledgeSortListBean> mBMastered = new ArrayList<>();

        private List<StudyReportData.knowledgeSortListBean> midSortList = new ArrayList<>();
        private List<StudyReportData.knowledgeSortListBean> hardSortList = new ArrayList<>();

    private MessageDialog loadingDialog;

    private String subjectName = "";

    /**
     * 填充 demo 数据并显示.
     */
    public void showDemoData(boolean flag) {

        // All views, adapters and cachedReport must already be assigned, because each is
        // dereferenced without a null check. Every list on cachedReport set below is replaced, not
        // merged.
        LogUtil.i(logTag, "showDemoData");
        // This row stays hidden in both modes. Only chartWrapper is made visible later.
        chartWrapperRow.setVisibility(View.GONE);

        // With flag true, this uses the app name, a fixed grade, the bundled child icon and the
        // math subject. With flag false, it reads the current child info and uses the English
        // subject.
        if (flag) {
            // The name comes from org.litepal's R, not the app's own R.
            childNameText.setText(context.getResources().getString(org.litepal.R.string.app_name));
            gradeText.setText("三年级");
            avatarImage2.setImageDrawable(getResources().getDrawable(R.mipmap.child_icon));// 头像
            subjectName = getString(R.string.math_text);
        } else {
            // When getChildInfo() is null, the name, grade and avatar keep whatever they showed
            // before.
            if(SSApplication.getChildInfo() != null){
                childNameText.setText(SSApplication.getChildInfo().getChildName());
                gradeText.setText(SSApplication.getChildInfo().getGrade());
                ImageLoader.loadImage(context, SSApplication.getChildInfo().getImgUrl(), avatarImage2);
            }
            subjectName = getString(R.string.english_text);
        }
        // subjectName is assigned in both branches before this call.
        updateSubjectTabs();

        // With flag true, the report fields are zeros, progress is a fixed 75, and the diff value
        // and unit are shown. With flag false, sample figures are filled, progress equals the
        // score of 92, and the diff value and unit are hidden.
        if (flag) {
                cachedReport.setTotalKnowledgeNum(0);
            // 周报日期
                cachedReport.setReportTime("");
                cachedReport.setLearningScore(0.0);
                cachedReport.setMasterWellKnowledgeNum(0);
                cachedReport.setMasterInfirmlyKnowledgeNum(0);
                cachedReport.setNotMasteredKnowledgeNum(0);
            // 本期练习题目总量
                cachedReport.setQuestionTotalCount(0);
                cachedReport.setWrongQuestionCount(0);
            progressBar.setProgress(75);
                captionText.setText(context.getResources().getString(R.string.zhoubao_finish_ranking));
            diffValueText.setVisibility(View.VISIBLE);
            diffUnitText.setVisibility(View.VISIBLE);

        } else {
                cachedReport.setTotalKnowledgeNum(38);

            // 周报 日期
                cachedReport.setReportTime("08.03-08.09");

                cachedReport.setLearningScore(92);
                cachedReport.setMasterWellKnowledgeNum(7);
                cachedReport.setMasterInfirmlyKnowledgeNum(2);
                cachedReport.setNotMasteredKnowledgeNum(2);
            // 本期练习题目总量
                cachedReport.setQuestionTotalCount(206);
                cachedReport.setWrongQuestionCount(47);
            captionText.setText(context.getResources().getString(R.string.zhoubao_finish_progress));
            progressBar.setProgress(92);
            diffValueText.setVisibility(View.GONE);
            diffUnitText.setVisibility(View.GONE);

        }
            // The score text is built by string concatenation of getLearningScore() before going
            // through trimTrailingZeros.
            nameText.setText(DisplayUtils2.trimTrailingZeros(cachedReport.getLearningScore()+""));
              avatarIcon.setVisibility(View.GONE);
              arrowIcon.setVisibility(View.GONE);
              // The diff text is always "0" here, though it is visible only when flag is true.
              diffValueText.setText("0");
              setScoreImage(badgeImage, cachedReport.getLearningScore());
            accuracyText.setText(context.getResources().getString(R.string.mytask_answer_q_wrong_rate));
            noteText.setText(cachedReport.getQuestionTotalCount() + "");
            hintText.setText(cachedReport.getTotalKnowledgeNum() + "");
            // Correct count is total minus wrong: 206 - 47 = 159 when flag is false, 0 - 0 = 0
            // when flag is true.
            correctCountText.setText((cachedReport.getQuestionTotalCount() - cachedReport.getWrongQuestionCount()) + "");

        // dataEmptyLayout is hidden and emptyLayout shown in both modes.
        dataEmptyLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);



        List<StudyReportData.KnowledgePointProportionListBean> knowledgePointProportionListBeans = new ArrayList<>();
        StudyReportData.KnowledgePointProportionListBean knowledgePointProportionListBean = new StudyReportData.KnowledgePointProportionListBean();
        knowledgePointProportionListBean.setKnowledgeName("认识因数与倍数");
        knowledgePointProportionListBean.setProportion(0.16);
        StudyReportData.KnowledgePointProportionListBean knowledgePointProportionListBean2 = new StudyReportData.KnowledgePointProportionListBean();
        knowledgePointProportionListBean2.setKnowledgeName("负数的初步认识");

        knowledgePointProportionListBean2.setProportion(0.25);
        StudyReportData.KnowledgePointProportionListBean knowledgePointProportionListBean3 = new StudyReportData.KnowledgePointProportionListBean();
        knowledgePointProportionListBean3.setKnowledgeName("其他");

        knowledgePointProportionListBean3.setProportion(0.08);
        StudyReportData.KnowledgePointProportionListBean knowledgePointProportionListBean4 = new StudyReportData.KnowledgePointProportionListBean();
        knowledgePointProportionListBean4.setKnowledgeName("等式与方程");

        knowledgePointProportionListBean4.setProportion(0.15);
        StudyReportData.KnowledgePointProportionListBean knowledgePointProportionListBean5 = new StudyReportData.KnowledgePointProportionListBean();
        knowledgePointProportionListBean5.setKnowledgeName("分数与除法的关系");
        knowledgePointProportionListBean5.setProportion(0.07);
        StudyReportData.KnowledgePointProportionListBean knowledgePointProportionListBean6 = new StudyReportData.KnowledgePointProportionListBean();
        knowledgePointProportionListBean6.setKnowledgeName("分数的基本性质和约分");
        knowledgePointProportionListBean6.setProportion(0.16);
        StudyReportData.KnowledgePointProportionListBean knowledgePointProportionListBean7 = new StudyReportData.KnowledgePointProportionListBean();
        knowledgePointProportionListBean7.setKnowledgeName("商的近似值");
        knowledgePointProportionListBean7.setProportion(0.03);

        StudyReportData.KnowledgePointProportionListBean knowledgePointProportionListBean8 = new StudyReportData.KnowledgePointProportionListBean();
        knowledgePointProportionListBean8.setKnowledgeName("小数乘整数");
        knowledgePointProportionListBean8.setProportion(0.1);
        // The eight proportions add up to exactly 1.0 (0.16 + 0.25 + 0.08 + 0.15 + 0.07 + 0.16 +
        // 0.03 + 0.1). The same list is used whatever flag is.
        knowledgePointProportionListBeans.add(knowledgePointProportionListBean);
        knowledgePointProportionListBeans.add(knowledgePointProportionListBean2);
        knowledgePointProportionListBeans.add(knowledgePointProportionListBean3);
        knowledgePointProportionListBeans.add(knowledgePointProportionListBean4);
        knowledgePointProportionListBeans.add(knowledgePointProportionListBean5);
        knowledgePointProportionListBeans.add(knowledgePointProportionListBean6);
        knowledgePointProportionListBeans.add(knowledgePointProportionListBean7);
        knowledgePointProportionListBeans.add(knowledgePointProportionListBean8);
              cachedReport.setKnowledgePointProportionList(knowledgePointProportionListBeans);


        List<StudyReportData.KnowledgePointProportionListBean> knowledgePointProportionList = cachedReport.getKnowledgePointProportionList();
        // Cleared before refilling, so repeated calls replace the earlier items instead of
        // appending to them.
        knowledgePointList.clear();
        knowledgePointList.addAll(knowledgePointProportionList);
        // The eight demo entries always take this branch, so expandFlag ends as 1. firstIndex is 0
        // either way.
        if (knowledgePointList.size() >= 3) {
            firstIndex = 0;
            expandFlag = 1;
        } else {
            firstIndex = 0;
            expandFlag = 0;
        }
            knowledgeAdapter.setProportionList(knowledgePointList, firstIndex, expandFlag);
        // The chart gets cachedReport's own list, while the adapter gets the knowledgePointList
        // copy filled above.
        updatePieChart(knowledgePointProportionList);

        // Module types are 1 and 2. masteryStatus values 1, 2 and 3 pair with the texts 未掌握, 部分掌握
        // and 已掌握, here and in the question-type list below. These modules are only stored on
        // cachedReport, and nothing in this method binds them to a view.
        List<StudyReportData.ModuleList> moduleListBean = new ArrayList<>();
        StudyReportData.ModuleList moduleListBean2 = new StudyReportData.ModuleList();
        moduleListBean2.setModule("数的认识");
        moduleListBean2.setType(1);
        List<StudyReportData.KnowledgePointMasteryListBean> knowledgePointMasteryList = new ArrayList<>();
        StudyReportData.KnowledgePointMasteryListBean kn1 = new StudyReportData.KnowledgePointMasteryListBean();
        kn1.setKnowledgeName("分数与除法的关系");
        kn1.setMasteryStatus(1);
        kn1.setMasteryText("未掌握");
        kn1.setWrongCount(1);
        StudyReportData.KnowledgePointMasteryListBean kn2 = new StudyReportData.KnowledgePointMasteryListBean();
        kn2.setKnowledgeName("分数的基本性质和约分");
        kn2.setMasteryStatus(2);
        kn2.setMasteryText("部分掌握");
        kn2.setWrongCount(1);
        StudyReportData.KnowledgePointMasteryListBean kn3 = new StudyReportData.KnowledgePointMasteryListBean();
        kn3.setKnowledgeName("5、2和3的倍数的特征");
        kn3.setMasteryStatus(3);
        kn3.setMasteryText("已掌握");
        kn3.setWrongCount(1);
        knowledgePointMasteryList.add(kn1);
        knowledgePointMasteryList.add(kn2);
        knowledgePointMasteryList.add(kn3);
        moduleListBean2.setKnowledgePointMasteryList(knowledgePointMasteryList);

        StudyReportData.ModuleList moduleListBean3 = new StudyReportData.ModuleList();
        moduleListBean3.setModule("非本学期知识点");
        moduleListBean3.setType(2);
        List<StudyReportData.KnowledgePointMasteryListBean> knowledgePointMasteryList2 = new ArrayList<>();
        StudyReportData.KnowledgePointMasteryListBean kn12 = new StudyReportData.KnowledgePointMasteryListBean();
        kn12.setKnowledgeName("分数与分数相乘、分数连乘");
        kn12.setMasteryStatus(3);
        kn12.setMasteryText("已掌握");
        kn12.setWrongCount(1);
        StudyReportData.KnowledgePointMasteryListBean kn22 = new StudyReportData.KnowledgePointMasteryListBean();
        kn22.setKnowledgeName("折扣问题");
        kn22.setMasteryStatus(2);
        kn22.setMasteryText("部分掌握");
        kn22.setWrongCount(1);
        knowledgePointMasteryList2.add(kn12);
        knowledgePointMasteryList2.add(kn22);
        moduleListBean3.setKnowledgePointMasteryList(knowledgePointMasteryList2);
        moduleListBean.add(moduleListBean2);
        moduleListBean.add(moduleListBean3);
        cachedReport.setModuleList(moduleListBean);


            knowledgeRecycler2.setVisibility(View.VISIBLE);
            chartWrapper.setVisibility(View.VISIBLE);



        // knowledgeSortList and knowledgeSortListB are emptied, and both adapters are refreshed
        // with their detail buttons turned off.
        knowledgeSortList.clear();
        adapterB.setDetailEnabled(false);
        adapterB.notifyDataSetChanged();

            knowledgeSortListB.clear();
            pageAdapter.setShowDetailButton(false);
            pageAdapter.notifyDataSetChanged();

        List<StudyReportData.SkillMasteryListBean> skillMasteryListBeans = new ArrayList<>();

        StudyReportData.SkillMasteryListBean skillMastery = new StudyReportData.SkillMasteryListBean();
        skillMastery.setSkill("理解应用");
        // Skill mastery values in this sample range from 1.0 to 5.0.
        skillMastery.setMastery(3.0);
        StudyReportData.SkillMasteryListBean skillMastery2 = new StudyReportData.SkillMasteryListBean();
        skillMastery2.setSkill("数值运算");
        skillMastery2.setMastery(1.0);
        StudyReportData.SkillMasteryListBean skillMastery3 = new StudyReportData.SkillMasteryListBean();
        skillMastery3.setSkill("统计分析");
        skillMastery3.setMastery(5.0);
        StudyReportData.SkillMasteryListBean skillMastery4 = new StudyReportData.SkillMasteryListBean();
        skillMastery4.setSkill("几何运用");
        skillMastery4.setMastery(3.0);
        skillMasteryListBeans.add(skillMastery);
        skillMasteryListBeans.add(skillMastery2);
        skillMasteryListBeans.add(skillMastery3);
        skillMasteryListBeans.add(skillMastery4);
        cachedReport.setSkillMasteryList(skillMasteryListBeans);

        // The seven daily entries cover the same span as the report time set when flag is false.
        // Accuracies are fractions from 0 to 1.
        List<StudyReportData.AccuracyListBean> accuracyListBeans = new ArrayList<>();
        StudyReportData.AccuracyListBean accu1 = new StudyReportData.AccuracyListBean();
        accu1.setDate("8.3");
        accu1.setMyAccuracy(0.28);
        accu1.setAverageAccuracy(0.9);
        accu1.setNoHomeworkOfMe(false);
        accu1.setNoHomeworkOfALL(false);
        StudyReportData.AccuracyListBean accu2 = new StudyReportData.AccuracyListBean();
        accu2.setDate("8.4");
        accu2.setMyAccuracy(0.5);
        accu2.setAverageAccuracy(0.75);
        accu2.setNoHomeworkOfMe(false);
        accu2.setNoHomeworkOfALL(false);
        StudyReportData.AccuracyListBean accu3 = new StudyReportData.AccuracyListBean();
        accu3.setDate("8.5");
        accu3.setMyAccuracy(0.75);
        accu3.setAverageAccuracy(1);
        accu3.setNoHomeworkOfMe(false);
        accu3.setNoHomeworkOfALL(false);
        StudyReportData.AccuracyListBean accu4 = new StudyReportData.AccuracyListBean();
        accu4.setDate("8.6");
        accu4.setMyAccuracy(0.6);
        accu4.setAverageAccuracy(0.42);
        accu4.setNoHomeworkOfMe(false);
        accu4.setNoHomeworkOfALL(false);
        StudyReportData.AccuracyListBean accu5 = new StudyReportData.AccuracyListBean();
        accu5.setDate("8.7");
        accu5.setMyAccuracy(0.5);
        accu5.setAverageAccuracy(0.3);
        accu5.setNoHomeworkOfMe(false);
        accu5.setNoHomeworkOfALL(false);
        StudyReportData.AccuracyListBean accu6 = new StudyReportData.AccuracyListBean();
        accu6.setDate("8.8");
        accu6.setMyAccuracy(0);
        accu6.setAverageAccuracy(0.5);
        // This day is marked as having no homework for the child, with myAccuracy 0 against an
        // average of 0.5.
        accu6.setNoHomeworkOfMe(true);
        accu6.setNoHomeworkOfALL(false);
        StudyReportData.AccuracyListBean accu7 = new StudyReportData.AccuracyListBean();
        accu7.setDate("8.9");
        accu7.setMyAccuracy(0.9);
        accu7.setAverageAccuracy(0.75);
        accu7.setNoHomeworkOfMe(false);
        accu7.setNoHomeworkOfALL(false);
        accuracyListBeans.add(accu1);
        accuracyListBeans.add(accu2);
        accuracyListBeans.add(accu3);
        accuracyListBeans.add(accu4);
        accuracyListBeans.add(accu5);
        accuracyListBeans.add(accu6);
        accuracyListBeans.add(accu7);
         cachedReport.setAccuracyList(accuracyListBeans);



        List<StudyReportData.QuestionTypeMasteryListBean> questionTypeMasteryListBeans = new ArrayList<>();
        StudyReportData.QuestionTypeMasteryListBean qu1 = new StudyReportData.QuestionTypeMasteryListBean();
        qu1.setQuestionType("选择题");
        qu1.setMastery(0.3);
        qu1.setMasteryStatus(1);
        qu1.setStatusText("未掌握");
        qu1.setTotalCount(1);
        StudyReportData.QuestionTypeMasteryListBean qu2 = new StudyReportData.QuestionTypeMasteryListBean();
        qu2.setQuestionType("填空题");
        qu2.setMastery(0.8);
        qu2.setMasteryStatus(2);
        qu2.setStatusText("部分掌握");
        qu2.setTotalCount(1);
        StudyReportData.QuestionTypeMasteryListBean qu3 = new StudyReportData.QuestionTypeMasteryListBean();
        qu3.setQuestionType("计算题");
        qu3.setMastery(0.9);
        qu3.setMasteryStatus(3);
        qu3.setStatusText("已掌握");
        qu3.setTotalCount(1);
        StudyReportData.QuestionTypeMasteryListBean qu4 = new StudyReportData.QuestionTypeMasteryListBean();
        qu4.setQuestionType("应用题");
        qu4.setMastery(0.9);
        qu4.setMasteryStatus(3);
        qu4.setStatusText("已掌握");
        qu4.setTotalCount(1);
        questionTypeMasteryListBeans.add(qu1);
        questionTypeMasteryListBeans.add(qu2);
        questionTypeMasteryListBeans.add(qu3);
        questionTypeMasteryListBeans.add(qu4);
        cachedReport.setQuestionTypeMasteryList(questionTypeMasteryListBeans);

        // Called with the list just stored on cachedReport.
        clearQuestionTypes(cachedReport.getQuestionTypeMasteryList());

        // 该 demo 项不加入列表, 列表保持为空
        ArrayList<StudyReportData.dayOfWeekVoListBean> dayOfWeekVoListBeans = new ArrayList<>();
        StudyReportData.dayOfWeekVoListBean d_w_v_l_b1 = new StudyReportData.dayOfWeekVoListBean();

        StudyReportData.dayOfWeekKnowledgeVOListBean dayOfWeekKnowledgeVOListBean = new StudyReportData.dayOfWeekKnowledgeVOListBean();
        dayOfWeekKnowledgeVOListBean.setKnowledgeName("how to say?");
        dayOfWeekKnowledgeVOListBean.setTotalQuestionNum(5);
        // The knowledge bean built above is never attached, because an empty list is set here
        // instead. Its name and counts go nowhere.
        d_w_v_l_b1.setDayOfWeekKnowledgeVOList(new ArrayList<StudyReportData.dayOfWeekKnowledgeVOListBean>());
        d_w_v_l_b1.setDayOfWeekStr("周一");
        dayOfWeekKnowledgeVOListBean.setWrongQuestionNum(5);
        // "MM.dd" is stored as literal text, not formatted from a date.
        d_w_v_l_b1.setDateStr("MM.dd");
        d_w_v_l_b1.setCountNum(10);


        cachedReport.setDayOfWeekVoList(dayOfWeekVoListBeans);
        // Receives the empty list stored just above.
        updateDayOfWeekList(cachedReport.getDayOfWeekVoList());

        // Each of the three entries has proportion 0.5, so they total 1.5, unlike the main list.
        // This list is only stored on cachedReport and is not handed to an adapter or chart here.
        List<StudyReportData.KnowledgePointProportionListBean> other_kpplBeans = new ArrayList<>();
        StudyReportData.KnowledgePointProportionListBean kpplb1= new StudyReportData.KnowledgePointProportionListBean();
        kpplb1.setKnowledgeName("一个数除以小数");
        kpplb1.setProportion(0.5);
        StudyReportData.KnowledgePointProportionListBean kpplb2= new StudyReportData.KnowledgePointProportionListBean();
        kpplb2.setKnowledgeName("小数四则混合运算");
        kpplb2.setProportion(0.5);
        StudyReportData.KnowledgePointProportionListBean kpplb3= new StudyReportData.KnowledgePointProportionListBean();
        kpplb3.setKnowledgeName("分数的连加、连减和加减混合运算");
        kpplb3.setProportion(0.5);
        other_kpplBeans.add(kpplb1);
        other_kpplBeans.add(kpplb2);
        other_kpplBeans.add(kpplb3);
        cachedReport.setOtherKnowledgePointProportionList(other_kpplBeans);

        // 进阶 思维
        List<StudyReportData.ProgressiveKnowledgeListBean> p_k_l_beans = new ArrayList<>();

        // Two groups follow, each with two knowledge names and one mastery text.
        StudyReportData.ProgressiveKnowledgeListBean p_k_l_bean1 = new StudyReportData.ProgressiveKnowledgeListBean();
        List<StudyReportData.ProgressiveKnowledgeListBean.KnowledgeListBean> k_l_list_1 = new ArrayList<>();
        StudyReportData.ProgressiveKnowledgeListBean.KnowledgeListBean k_l_bean1 = new StudyReportData.ProgressiveKnowledgeListBean.KnowledgeListBean();
        k_l_bean1.setName("异分母分数的加、减法");
        StudyReportData.ProgressiveKnowledgeListBean.KnowledgeListBean k_l_bean1_2 = new StudyReportData.ProgressiveKnowledgeListBean.KnowledgeListBean();
        k_l_bean1_2.setName("分数的连加、连减和加减混合运算");
        k_l_list_1.add(k_l_bean1);
        k_l_list_1.add(k_l_bean1_2);
        p_k_l_bean1.setKnowledgeList(k_l_list_1);
        p_k_l_bean1.setMasteryText("已掌握");

        StudyReportData.ProgressiveKnowledgeListBean p_k_l_bean2 = new StudyReportData.ProgressiveKnowledgeListBean();
        List<StudyReportData.ProgressiveKnowledgeListBean.KnowledgeListBean> k_l_list_2 = new ArrayList<>();
        StudyReportData.ProgressiveKnowledgeListBean.KnowledgeListBean k_l_bean2 = new StudyReportData.ProgressiveKnowledgeListBean.KnowledgeListBean();
        k_l_bean2.setName("列方程解决实际问题");
        StudyReportData.ProgressiveKnowledgeListBean.KnowledgeListBean k_l_bean2_2 = new StudyReportData.ProgressiveKnowledgeListBean.KnowledgeListBean();
        k_l_bean2_2.setName("等式与方程");
        k_l_list_2.add(k_l_bean2);
        k_l_list_2.add(k_l_bean2_2);
        p_k_l_bean2.setKnowledgeList(k_l_list_2);
        p_k_l_bean2.setMasteryText("有提升");

        p_k_l_beans.add(p_k_l_bean1);
        p_k_l_beans.add(p_k_l_bean2);
        cachedReport.setProgressiveKnowledgeList(p_k_l_beans);




       // Logs the whole demo report after every list has been set.
       LogUtil.i(logTag, "showDemoData mDemoReportData=" + cachedReport.toString());
    }

    public void showMessage(String message) {
        // A null or empty message falls back to the load_failed string.
        if (TextUtils.isEmpty(message)) {
            message = getString(R.string.load_failed);
        }
        // The dialog is built once on first use and reused afterwards. context must be set by
        // then.
        if (loadingDialog == null) {
            loadingDialog = new MessageDialog(context);
        }
        loadingDialog.showMessage(message);
    }


}
