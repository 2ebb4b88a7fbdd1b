package app.report2;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Parent.Data.PChildInfo;
import com.bralavio.fullparent.Parent.Data.StudyReportData;
import com.bralavio.fullparent.View.PieChartViewNew;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import app.adapter2.KnowledgeSortListAdapter;
import app.adapter2.MasteryAdapter2;
import app.adapter2.WrongKnowledgeAdapter;
import log.Logger;

/**
 * 显示周报数据Fragment
 */
public class WeeklyReportFragment2 extends Fragment {

    private String logTag="PZhouBaoFragmentNew";
    private Context context;
    public Gson gson;
    private int lastScrollY = 0;
    /**
     * The default range is the week containing the moment the fragment was constructed. It is not
     * recomputed later unless setDateRange is called.
     */
    private String startDate=com.bralavio.fullparent.Utils.DateUtils.getWeekStartDate(new Date());
    private String endDate=com.bralavio.fullparent.Utils.DateUtils.getWeekEndDate(new Date());
    private PChildInfo childInfo;
    private String vipId;
    private String avatarUrl;
    private boolean compactLayout = false;

    private LinearLayout gradeLayout;
    private RoundedImageView avatarImage2;
    private TextView childNameText;
    private TextView gradeText;

    private RelativeLayout chartLayout;
    private RelativeLayout cardB;
    private RelativeLayout cardC;
    private ImageView imageX;
    private RelativeLayout contentRow;
    private RelativeLayout chartPanel;
    private RelativeLayout detailPanel;
    private RelativeLayout cardCList;
    private PieChartViewNew pieChart;

    private TextView boxText;
    private TextView infoTextW;
    private TextView detailTextX;
    private ImageView imageY;
    private ImageView avatarImage,backgroundImage;
    private RelativeLayout titleLayout;
    private TextView emptyHintText;

    private WrongKnowledgeAdapter adapterB;
    private MasteryAdapter2 adapterC;
    private KnowledgeSortListAdapter pageAdapter;

    private List<StudyReportData.SkillMasteryListBean> skillList=new ArrayList<>();
    private List<StudyReportData.dayOfWeekVoListBean> dayOfWeekList=new ArrayList<>();
    private List<StudyReportData.knowledgeSortListBean> knowledgeSortList=new ArrayList<>();
    private List<StudyReportData.knowledgeSortListBean> knowledgeSortListB=new ArrayList<>();
    private List<StudyReportData.knowledgeSortListBean> masteredKnowledgeList=new ArrayList<>();
    private List<StudyReportData.knowledgeSortListBean> midSortList=new ArrayList<>();
    private List<StudyReportData.knowledgeSortListBean> hardSortList=new ArrayList<>();
    private int currentPage = 1;

    private View anchorView;
    private WindowManager.LayoutParams popupLayoutParams;
    private PopupWindow coinPopup;
    private Handler dismissHandler;

    private StudyReportData demoReportData;
    private StudyReportData firstSubjectData;
    private StudyReportData compareReport;
    private StudyReportData cachedReport2;

    /**
     * Builds a fixed sample report in demoReportData, without touching any view. It can therefore
     * run in onCreate, before the layout exists.
     */
    public void loadDemoData() {
        // === 构造示例 StudyReportData ===
        demoReportData = new StudyReportData();

        demoReportData.setTotalKnowledgeNum(10);
        demoReportData.setReportTime("08.03-08.09");
        demoReportData.setLearningScore(82.3);
        demoReportData.setMasterWellKnowledgeNum(7);
        demoReportData.setMasterInfirmlyKnowledgeNum(2);
        demoReportData.setNotMasteredKnowledgeNum(2);

        List<StudyReportData.KnowledgePointProportionListBean> knowledgePointProportionList =
                new ArrayList<>();

        StudyReportData.KnowledgePointProportionListBean b3 = new StudyReportData.KnowledgePointProportionListBean();
        b3.setKnowledgeName("认识因数与倍数");
        b3.setProportion(0.16);
        StudyReportData.KnowledgePointProportionListBean b4 = new StudyReportData.KnowledgePointProportionListBean();
        b4.setKnowledgeName("负数的初步认识");
        b4.setProportion(0.25);
        StudyReportData.KnowledgePointProportionListBean b5 = new StudyReportData.KnowledgePointProportionListBean();
        b5.setKnowledgeName("其他");
        b5.setProportion(0.08);
        StudyReportData.KnowledgePointProportionListBean b6 = new StudyReportData.KnowledgePointProportionListBean();
        b6.setKnowledgeName("等式与方程");
        b6.setProportion(0.15);
        StudyReportData.KnowledgePointProportionListBean b7 = new StudyReportData.KnowledgePointProportionListBean();
        b7.setKnowledgeName("分数与除法的关系");
        b7.setProportion(0.07);
        StudyReportData.KnowledgePointProportionListBean b8 = new StudyReportData.KnowledgePointProportionListBean();
        b8.setKnowledgeName("分数的基本性质和约分");
        b8.setProportion(0.16);
        StudyReportData.KnowledgePointProportionListBean b9 = new StudyReportData.KnowledgePointProportionListBean();
        b9.setKnowledgeName("商的近似值");
        b9.setProportion(0.03);
        StudyReportData.KnowledgePointProportionListBean b10 = new StudyReportData.KnowledgePointProportionListBean();
        b10.setKnowledgeName("小数乘整数");
        b10.setProportion(0.1);
        // The eight proportions added here sum to 1.00: 0.16 + 0.25 + 0.08 + 0.15 + 0.07 + 0.16 +
        // 0.03 + 0.1.
        knowledgePointProportionList.add(b3);
        knowledgePointProportionList.add(b4);
        knowledgePointProportionList.add(b5);
        knowledgePointProportionList.add(b6);
        knowledgePointProportionList.add(b7);
        knowledgePointProportionList.add(b8);
        knowledgePointProportionList.add(b9);
        knowledgePointProportionList.add(b10);
        demoReportData.setKnowledgePointProportionList(knowledgePointProportionList);

        List<StudyReportData.ModuleList> moduleList = new ArrayList<>();
        StudyReportData.ModuleList module1 = new StudyReportData.ModuleList();
        module1.setModule("数的认识");
        module1.setType(1);
        List<StudyReportData.KnowledgePointMasteryListBean> knowledgePointMasteryList1 =
                new ArrayList<>();
        StudyReportData.KnowledgePointMasteryListBean m1 = new StudyReportData.KnowledgePointMasteryListBean();
        m1.setKnowledgeName("分数与除法的关系");
        // In the sample data, masteryStatus 1, 2 and 3 are always paired with the texts "未掌握",
        // "部分掌握" and "已掌握".
        m1.setMasteryStatus(1);m1.setMasteryText("未掌握");m1.setWrongCount(1);
        StudyReportData.KnowledgePointMasteryListBean m2 = new StudyReportData.KnowledgePointMasteryListBean();
        m2.setKnowledgeName("分数的基本性质和约分");
        m2.setMasteryStatus(2);m2.setMasteryText("部分掌握");m2.setWrongCount(1);
        StudyReportData.KnowledgePointMasteryListBean m3 = new StudyReportData.KnowledgePointMasteryListBean();
        m3.setKnowledgeName("5、2和3的倍数的特征");
        m3.setMasteryStatus(3);m3.setMasteryText("已掌握");m3.setWrongCount(1);
        knowledgePointMasteryList1.add(m1);
        knowledgePointMasteryList1.add(m2);
        knowledgePointMasteryList1.add(m3);
        module1.setKnowledgePointMasteryList(knowledgePointMasteryList1);
        StudyReportData.ModuleList module2 = new StudyReportData.ModuleList();
        module2.setModule("非本学期知识点");
        module2.setType(2);
        List<StudyReportData.KnowledgePointMasteryListBean> knowledgePointMasteryList2 =
                new ArrayList<>();
        StudyReportData.KnowledgePointMasteryListBean m4 = new StudyReportData.KnowledgePointMasteryListBean();
        m4.setKnowledgeName("分数与分数相乘、分数连乘");
        m4.setMasteryStatus(3);m4.setMasteryText("已掌握");m4.setWrongCount(1);
        StudyReportData.KnowledgePointMasteryListBean m5 = new StudyReportData.KnowledgePointMasteryListBean();
        m5.setKnowledgeName("折扣问题");
        m5.setMasteryStatus(2);m5.setMasteryText("部分掌握");m5.setWrongCount(1);
        knowledgePointMasteryList2.add(m4);
        knowledgePointMasteryList2.add(m5);
        module2.setKnowledgePointMasteryList(knowledgePointMasteryList2);

        moduleList.add(module1);
        moduleList.add(module2);
        demoReportData.setModuleList(moduleList);

        List<StudyReportData.SkillMasteryListBean> skillMasteryList = new ArrayList<>();
        StudyReportData.SkillMasteryListBean s1 = new StudyReportData.SkillMasteryListBean();
        s1.setSkill("理解应用");s1.setMastery(3);
        StudyReportData.SkillMasteryListBean s2 = new StudyReportData.SkillMasteryListBean();
        s2.setSkill("数值运算");s2.setMastery(1);
        StudyReportData.SkillMasteryListBean s3 = new StudyReportData.SkillMasteryListBean();
        s3.setSkill("统计分析");s3.setMastery(5);
        StudyReportData.SkillMasteryListBean s4 = new StudyReportData.SkillMasteryListBean();
        s4.setSkill("几何运用");s4.setMastery(3);
        skillMasteryList.add(s1);skillMasteryList.add(s2);skillMasteryList.add(s3);skillMasteryList.add(s4);
        demoReportData.setSkillMasteryList(skillMasteryList);

        List<StudyReportData.AccuracyListBean> accuracyList = new ArrayList<>();
        StudyReportData.AccuracyListBean day1 = new StudyReportData.AccuracyListBean();
        day1.setDate("8.3");day1.setMyAccuracy(0.28);day1.setAverageAccuracy(0.90);
        day1.setNoHomeworkOfMe(false);day1.setNoHomeworkOfALL(false);
        StudyReportData.AccuracyListBean day2 = new StudyReportData.AccuracyListBean();
        day2.setDate("8.4");day2.setMyAccuracy(0.5);day2.setAverageAccuracy(0.75);
        day2.setNoHomeworkOfMe(false);day2.setNoHomeworkOfALL(false);
        StudyReportData.AccuracyListBean day3 = new StudyReportData.AccuracyListBean();
        day3.setDate("8.5");day3.setMyAccuracy(0.75);day3.setAverageAccuracy(1.0);
        day3.setNoHomeworkOfMe(false);day3.setNoHomeworkOfALL(false);
        StudyReportData.AccuracyListBean day4 = new StudyReportData.AccuracyListBean();
        day4.setDate("8.6");day4.setMyAccuracy(0.60);day4.setAverageAccuracy(0.42);
        day4.setNoHomeworkOfMe(false);day4.setNoHomeworkOfALL(false);
        StudyReportData.AccuracyListBean day5 = new StudyReportData.AccuracyListBean();
        day5.setDate("8.7");day5.setMyAccuracy(0.50);day5.setAverageAccuracy(0.30);
        day5.setNoHomeworkOfMe(false);day5.setNoHomeworkOfALL(false);
        StudyReportData.AccuracyListBean day6 = new StudyReportData.AccuracyListBean();
        day6.setDate("8.8");day6.setMyAccuracy(0);day6.setAverageAccuracy(0.50);
        // The 8.8 entry has myAccuracy 0 together with noHomeworkOfMe true. The flag, not the
        // zero, is what distinguishes it from a real score of 0.
        day6.setNoHomeworkOfMe(true);day6.setNoHomeworkOfALL(false);
        StudyReportData.AccuracyListBean day7 = new StudyReportData.AccuracyListBean();
        day7.setDate("8.9");day7.setMyAccuracy(0.90);day7.setAverageAccuracy(0.75);
        day7.setNoHomeworkOfMe(false);day7.setNoHomeworkOfALL(false);
        accuracyList.add(day1);accuracyList.add(day2);accuracyList.add(day3);accuracyList.add(day4);
        accuracyList.add(day5);accuracyList.add(day6);accuracyList.add(day7);
        demoReportData.setAccuracyList(accuracyList);

        List<StudyReportData.QuestionTypeMasteryListBean> questionTypeMasteryList =
                new ArrayList<>();
        StudyReportData.QuestionTypeMasteryListBean qt1 = new StudyReportData.QuestionTypeMasteryListBean();
        // Question types use the same 1, 2 and 3 status-to-text pairing as the knowledge points
        // above.
        qt1.setQuestionType("选择题");qt1.setMastery(0.30);qt1.setMasteryStatus(1);qt1.setStatusText("未掌握");qt1.setTotalCount(1);
        StudyReportData.QuestionTypeMasteryListBean qt2 = new StudyReportData.QuestionTypeMasteryListBean();
        qt2.setQuestionType("填空题");qt2.setMastery(0.8);qt2.setMasteryStatus(2);qt2.setStatusText("部分掌握");qt2.setTotalCount(1);
        StudyReportData.QuestionTypeMasteryListBean qt3 = new StudyReportData.QuestionTypeMasteryListBean();
        qt3.setQuestionType("计算题");qt3.setMastery(0.9);qt3.setMasteryStatus(3);qt3.setStatusText("已掌握");qt3.setTotalCount(1);
        StudyReportData.QuestionTypeMasteryListBean qt4 = new StudyReportData.QuestionTypeMasteryListBean();
        qt4.setQuestionType("应用题");qt4.setMastery(0.9);qt4.setMasteryStatus(3);qt4.setStatusText("已掌握");qt4.setTotalCount(1);
        questionTypeMasteryList.add(qt1);questionTypeMasteryList.add(qt2);questionTypeMasteryList.add(qt3);questionTypeMasteryList.add(qt4);
        demoReportData.setQuestionTypeMasteryList(questionTypeMasteryList);

        List<StudyReportData.KnowledgePointProportionListBean> otherKnowledgePointProportionList =
                new ArrayList<>();
        StudyReportData.KnowledgePointProportionListBean o1 = new StudyReportData.KnowledgePointProportionListBean();
        o1.setKnowledgeName("一个数除以小数");o1.setProportion(0.5);
        StudyReportData.KnowledgePointProportionListBean o2 = new StudyReportData.KnowledgePointProportionListBean();
        o2.setKnowledgeName("小数四则混合运算");o2.setProportion(0.5);
        StudyReportData.KnowledgePointProportionListBean o3 = new StudyReportData.KnowledgePointProportionListBean();
        o3.setKnowledgeName("分数的连加、连减和加减混合运算");o3.setProportion(0.5);
        otherKnowledgePointProportionList.add(o1);
        otherKnowledgePointProportionList.add(o2);
        otherKnowledgePointProportionList.add(o3);
        demoReportData.setOtherKnowledgePointProportionList(otherKnowledgePointProportionList);

        List<StudyReportData.ProgressiveKnowledgeListBean> progressiveKnowledgeList =
                new ArrayList<>();
        StudyReportData.ProgressiveKnowledgeListBean ps1 = new StudyReportData.ProgressiveKnowledgeListBean();
        List<StudyReportData.ProgressiveKnowledgeListBean.KnowledgeListBean> knowledgeList1 =
                new ArrayList<>();
        StudyReportData.ProgressiveKnowledgeListBean.KnowledgeListBean kf1 = new StudyReportData.ProgressiveKnowledgeListBean.KnowledgeListBean();
        kf1.setName("异分母分数的加、减法");
        StudyReportData.ProgressiveKnowledgeListBean.KnowledgeListBean kf2 = new StudyReportData.ProgressiveKnowledgeListBean.KnowledgeListBean();
        kf2.setName("分数的连加、连减和加减混合运算");
        knowledgeList1.add(kf1);knowledgeList1.add(kf2);
        ps1.setKnowledgeList(knowledgeList1);ps1.setMasteryText("已掌握");
        StudyReportData.ProgressiveKnowledgeListBean ps2 = new StudyReportData.ProgressiveKnowledgeListBean();
        List<StudyReportData.ProgressiveKnowledgeListBean.KnowledgeListBean> knowledgeList2 =
                new ArrayList<>();
        StudyReportData.ProgressiveKnowledgeListBean.KnowledgeListBean kf3 = new StudyReportData.ProgressiveKnowledgeListBean.KnowledgeListBean();
        kf3.setName("列方程解决实际问题");
        StudyReportData.ProgressiveKnowledgeListBean.KnowledgeListBean kf4 = new StudyReportData.ProgressiveKnowledgeListBean.KnowledgeListBean();
        kf4.setName("等式与方程");
        knowledgeList2.add(kf3);knowledgeList2.add(kf4);
        ps2.setKnowledgeList(knowledgeList2);ps2.setMasteryText("有提升");
        progressiveKnowledgeList.add(ps1);
        progressiveKnowledgeList.add(ps2);
        demoReportData.setProgressiveKnowledgeList(progressiveKnowledgeList);

        // Logs the whole sample report through its toString.
        Logger.i(logTag, "initDemoData mDemoReportData=" + demoReportData.toString());

    }


    protected boolean isViewTwoThirdsVisible(View view){
        Rect rect = new Rect();
        boolean global = view.getGlobalVisibleRect(rect);//global为true表示View是可见或者部分可见，为false表示view不可见
        // Integer division rounds the threshold down. A measured height of 100 needs at least 66
        // visible pixels. A measured height of 0 gives a threshold of 0, so any view that is
        // visible at all passes.
        boolean b = global && rect.height() >= (view.getMeasuredHeight()*2)/3 ;
        return b;
    }

    /**
     * Same rule as isViewTwoThirdsVisible, written as one expression. Both give the same result
     * for the same view.
     */
    protected boolean isViewTwoThirdsVisibleAlt(View view) {
        Rect rect = new Rect();
        boolean visible = view.getGlobalVisibleRect(rect);
        return visible && rect.height() >= view.getMeasuredHeight() * 2 / 3;
    }

    public void refreshTabs(){

        // The displayed list is rebuilt from scratch on every call, so switching tabs never
        // carries over entries from the previous page.
        knowledgeSortListB.clear();

        // All three tabs are reset to the unselected style first. The branch below then highlights
        // only the current page. Reversing this order would clear the highlight.
        boxText.setBackground(context.getResources().getDrawable(R.drawable.select_weekly3_bg0));
        infoTextW.setBackground(context.getResources().getDrawable(R.drawable.select_weekly3_bg0));
        detailTextX.setBackground(context.getResources().getDrawable(R.drawable.select_weekly3_bg0));

        boxText.setTextColor(context.getResources().getColor(R.color.font_color_9));
        infoTextW.setTextColor(context.getResources().getColor(R.color.font_color_9));
        detailTextX.setTextColor(context.getResources().getColor(R.color.font_color_9));
        imageY.setVisibility(View.INVISIBLE);
        avatarImage.setVisibility(View.INVISIBLE);
        backgroundImage.setVisibility(View.INVISIBLE);

        // A currentPage outside 1 to 3 leaves every tab unselected and the list empty. The empty
        // hint then shows the page 2/3 text.
        if (currentPage==1){
            boxText.setBackground(context.getResources().getDrawable(R.drawable.normal_gradient_btn_4));
            boxText.setTextColor(context.getResources().getColor(R.color.white));

            imageY.setVisibility(View.VISIBLE);
            knowledgeSortListB.addAll(masteredKnowledgeList);
        } else if (currentPage==2){
            infoTextW.setBackground(context.getResources().getDrawable(R.drawable.normal_gradient_btn_4));
            infoTextW.setTextColor(context.getResources().getColor(R.color.white));
            avatarImage.setVisibility(View.VISIBLE);
            knowledgeSortListB.addAll(midSortList);
        } else if (currentPage==3){
            detailTextX.setBackground(context.getResources().getDrawable(R.drawable.normal_gradient_btn_4));
            detailTextX.setTextColor(context.getResources().getColor(R.color.white));
            backgroundImage.setVisibility(View.VISIBLE);
            knowledgeSortListB.addAll(hardSortList);
        }

        if (knowledgeSortListB.size()>0){
            titleLayout.setVisibility(View.VISIBLE);
            emptyHintText.setVisibility(View.GONE);
        } else {
            titleLayout.setVisibility(View.GONE);
            emptyHintText.setVisibility(View.VISIBLE);
            // Page 1 has its own empty text. Every other page, including out-of-range values, uses
            // the second text.
            if (currentPage == 1) {
                emptyHintText.setText(context.getResources().getString(R.string.text_pzhoubao2_17));
            }else {
                emptyHintText.setText(context.getResources().getString(R.string.text_pzhoubao2_18));
            }
        }

        // The adapter is told about the change only after the list has been refilled and the
        // visibility set.
        pageAdapter.setShowDetailButton(true);
        pageAdapter.notifyDataSetChanged();

    }


    public void refreshReportViews(){

        //判断数据为空隐藏视图
        chartLayout.setVisibility(firstSubjectData == null ? View.GONE : View.VISIBLE);
        cardB.setVisibility(compareReport == null ? View.GONE : View.VISIBLE);
        cardC.setVisibility(cachedReport2 == null ? View.GONE : View.VISIBLE);

        //全部为空时恢复显示
        if (firstSubjectData == null && compareReport == null && cachedReport2 == null) {
            // When all three reports are null, the cards are all shown again rather than leaving
            // the page blank.
            chartLayout.setVisibility(View.VISIBLE);
            cardB.setVisibility(View.VISIBLE);
            cardC.setVisibility(View.VISIBLE);
        }

        // Subject tabs are updated after the card visibility is settled.
        updateSubjectTabs();

    }


    public void bindChildInfo(PChildInfo childInfo,String vipId){
        // childInfo and vipId are stored before the try block. They stay set even if binding the
        // views below fails.
        this.childInfo=childInfo;
        this.vipId=vipId;
        // Any exception here ends the rest of the binding without a trace. This includes a null
        // childInfo or grade, or views that do not exist yet. The avatar load, being last, is the
        // first step skipped.
        try {
            childNameText.setText(childInfo.getChildName());
            gradeText.setText(childInfo.getGrade());
            avatarUrl = childInfo.getImgUrl();
            // A grade text containing "七" or "7" hides gradeLayout. Any other grade shows it.
            if(childInfo.getGrade().contains("七") || childInfo.getGrade().contains("7")){
                gradeLayout.setVisibility(View.GONE);
            }else {
                gradeLayout.setVisibility(View.VISIBLE);
            }

            com.bralavio.fullparent.Utils.ImageLoader.loadImage(context,avatarUrl,avatarImage2);
        } catch (Exception e){
        }
    }

    /**
     * Calling this also switches on compactLayout. The two dates replace the current-week defaults
     * set when the fragment is created.
     */
    public void setDateRange(String startDate, String endDate) {
        this.compactLayout=true;
        this.startDate=startDate;
        this.endDate=endDate;
    }


    /**
     * 显示获得金币的弹窗，3秒后通过dismissHandler关闭
     */
    public void showCoinPopup(int coinCount, String subjects){
        // The popup only opens when it already exists and is not showing. A call made while it is
        // showing is dropped, not queued.
        if (coinPopup!=null && !coinPopup.isShowing()){
            // 播放金币音效
            com.bralavio.fullparent.Utils.MediaFileUtils.playVoice(context,"coin.mp3",false);

            TextView coinAddText = coinPopup.getContentView().findViewById(R.id.addCoinText);
            String subjectText = "";
            String formatText = context.getResources().getString(R.string.activity_zcy_task_10);
            // subjectText starts empty, so it ends up as just the formatted coin count. The popup
            // shows the subjects on one line and that count on the next.
            subjectText = subjectText + String.format(formatText,coinCount);
            coinAddText.setText(subjects+"\n"+subjectText);
            //屏幕水平和垂直方向居中显示
            coinPopup.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
            // This dims the activity window to 0.6 alpha while the popup is up. Nothing in this
            // method restores it.
            popupLayoutParams.alpha = 0.6f;
            getActivity().getWindow().setAttributes(popupLayoutParams);

            // Any dismissal still pending from an earlier popup is cancelled first, so it cannot
            // close this one early. The 3000 ms timer then starts again for the new popup.
            if (dismissHandler.hasMessages(1001)) {
                dismissHandler.removeMessages(1001);
            }
            dismissHandler.sendEmptyMessageDelayed(1001, 3000);
        }
        // This reset runs on every call, whether or not the popup was shown.
        lastScrollY = 0;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so the sample report already exists when the views
        // are initialised.
        loadDemoData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pzhoubao_new2, container, false);
        // context is only assigned here. refreshTabs and showCoinPopup dereference it and the
        // views, so they must not be called before onCreateView has run.
        context = getActivity();
        // A Gson instance is created per view creation and kept in the public gson field.
        gson = new Gson();
        initViewData();
        // initViewData runs before initViews(view) and initClickListeners. The listeners are
        // attached last.
        initViews(view);
        initClickListeners();
        return view;
    }

}
