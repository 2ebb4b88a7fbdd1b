package app.report2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.bralavio.fullparent.Parent.Data.PChildInfo;
import com.bralavio.fullparent.Parent.Data.StudyReportData;
import com.bralavio.fullparent.Parent.Data.WrongBookDataV1;
import com.bralavio.fullparent.Parent.Data.ZhouBaoListData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Utils.DateUtils;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.DisplayUtils2;
import com.bralavio.fullparent.View.PieChartViewNew;
import com.bralavio.fullparent.View.RoundProgressBar;
import app.adapter2.KnowledgePointProportionAdapter;
import app.adapter2.KnowledgeSortListAdapter;
import app.adapter2.WrongKnowledgeAdapter;
import app.model.BaseEvent;
import org.greenrobot.eventbus.EventBus;
import log.Logger;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Fragment that shows one subject's weekly study report: score, comparison with the week before,
 * key knowledge point, knowledge proportion chart, mastery buckets and per-day progress.
 */
public class WeeklyReportFragment2 extends Fragment {
    private String logTag = "PZhouBaoFragmentNew";

    private Context context;
    private WrongKnowledgeAdapter adapterB;
    private KnowledgePointProportionAdapter knowledgeAdapter;
    private TextView nameText;
    private TextView noteText;
    private TextView hintText;
    private TextView accuracyText;
    private TextView correctCountText;
    private ImageView imageY;
    private RoundProgressBar progressBar;
    private TextView captionText;
    private TextView diffValueText;
    private TextView diffUnitText;
    private TextView expandHint;
    private ImageView avatarIcon;
    private ImageView arrowIcon;
    private TextView titleText;
    private RelativeLayout detailPanel,titleLayout;
    private View anchorView;
    private LinearLayout chartWrapper;
    private LinearLayout bottomLayout;
    private RecyclerView dayRecycler;
    private RecyclerView knowledgeRecycler2;
    private RecyclerView sortRecycler;
    private KnowledgeSortListAdapter pageAdapter;
    private ImageView badgeImage;
    private TextView emptyHintText;
    private PChildInfo childInfo;
    private TextView childNameText;
    private TextView gradeText;
    private LinearLayout gradeLayout;
    private LinearLayout customExerciseLayout;
    private LinearLayout infoLayout;
    private LinearLayout sectionLayout;
    private LineChart lineChart;

    private List<WrongBookDataV1.videoLinkVoListBean> videoLinkList;
    //可以展开的标志，0-不能展开，1-可展开
    private int expandFlag = 0;
    //最初显示的序号，取0
    private int firstIndex = 0;
    private double otherProportion = 0.0;
    private List<StudyReportData.KnowledgePointProportionListBean> knowledgePointList = new ArrayList<>();
    private int loadedCount = 0;
    private List<StudyReportData.ProgressiveKnowledgeListBean> progressiveKnowledgeList = new ArrayList<>();
    private List<StudyReportData.dayOfWeekKnowledgeVOListBean> dayKnowledgeList = new ArrayList<>();
    private List<StudyReportData.knowledgeSortListBean> knowledgeSortList = new ArrayList<>();

    private List<StudyReportData.knowledgeSortListBean> knowledgeSortListB = new ArrayList<>();
    private List<StudyReportData.knowledgeSortListBean> masteredKnowledgeList = new ArrayList<>();
    private List<StudyReportData.knowledgeSortListBean> midSortList = new ArrayList<>();
    private List<StudyReportData.knowledgeSortListBean> hardSortList = new ArrayList<>();
    private TextView titleText2;
    private int currentPage = 1;
    private RelativeLayout contentLayout;
    private String subjectName = "";
    private boolean fromCache = false;
    private LinearLayout knowledgeLayout;
    private  PieChartViewNew pieChart;
    private TextView cameraText;
    private ImageView arrowLeftImage;
    private ImageView arrowLeft;
    private LinearLayout barContainer;
    private Dialog addIntegralDialog;
    private RelativeLayout dataEmptyLayout;
    private RelativeLayout emptyLayout;
    private NestedScrollView scrollView;
    private LinearLayout weekLayout;
    private boolean addIntegralShown = false;
    private boolean firstLoad = true;
    private RelativeLayout loadingLayout;
    private PopupWindow popupWindow;
    private int lastScrollY = 0;
    private String lastDate = "";
    private StudyReportData currentReport;
    @Override
    public void onResume() {
        super.onResume();
        loadData();
        // A saved scroll position above zero means the coin popup was open, so it is shown again
        // at that position with the saved date.
        if (lastScrollY > 0) {
            showCoinPopup(lastScrollY, lastDate);
        }
        // The held child info is used only when it has an image URL; otherwise the application's
        // child info replaces it. Any grade text containing "七" or "7" hides the grade row. This
        // is a plain substring test, so "17" matches too.
        if (childInfo != null && !TextUtils.isEmpty(childInfo.getImgUrl())) {
            childNameText.setText(childInfo.getChildName());
            gradeText.setText(childInfo.getGrade());
            if (childInfo.getGrade().contains("七") || childInfo.getGrade().contains("7")) {
                gradeLayout.setVisibility(View.GONE);
            } else {
                gradeLayout.setVisibility(View.VISIBLE);
            }
        } else if (SSApplication.getChildInfo() != null) {
            childInfo = SSApplication.getChildInfo();
            // Name and grade text are set only when the name is non-empty, but the grade row's
            // visibility is still updated from the grade.
            if (!TextUtils.isEmpty(SSApplication.getChildInfo().getChildName())) {
                childNameText.setText(SSApplication.getChildInfo().getChildName());
                gradeText.setText(SSApplication.getChildInfo().getGrade());
            }
            if (SSApplication.getChildInfo().getGrade().contains("七") || SSApplication.getChildInfo().getGrade().contains("7")) {
                gradeLayout.setVisibility(View.GONE);
            } else {
                gradeLayout.setVisibility(View.VISIBLE);
            }
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();

        // popupWindow is cleared only when it is showing. historyWindow is cleared whether or not
        // it is showing.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        if(historyWindow!=null) {
            if (historyWindow.isShowing()) {
                historyWindow.dismiss();
            }
            historyWindow = null;
        }
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        Logger.log(logTag, "onHiddenChanged hidden=" + hidden);
        if (!hidden) {
            // The subject defaults to math before loading whenever none has been set.
            if(TextUtils.isEmpty(subjectName)) {
                subjectName = this.getResources().getString(R.string.math);
            }
            loadData();
        }
    }
    private StudyReportData compareReport;
    private PopupWindow historyWindow;
    private List<ZhouBaoListData> weeklyReportList = new ArrayList<>();
    /**
     * 填充数据
     */
    public void showReport(StudyReportData reportData) {
        // This call runs before the null check, so it also receives a null report.
        updateVideoList(reportData);
        Logger.i(logTag, "showData mShowDemoData=" + fromCache);
        // Cached data is only logged; no views are updated in this branch.
        if (fromCache) {
            if (reportData != null) {
                for (StudyReportData.KnowledgePointProportionListBean item : reportData.getOtherKnowledgePointProportionList()) {
                    Logger.i(logTag, "showData KnowledgePointProportionListBean item=" + item.toString());
                }
                for (StudyReportData.SkillMasteryListBean item : reportData.getSkillMasteryList()) {
                    Logger.i(logTag, "showData SkillMasteryListBean item=" + item.toString());
                }
                for (StudyReportData.AccuracyListBean item : reportData.getAccuracyList()) {
                    Logger.i(logTag, "showData AccuracyListBean item=" + item.toString());
                }
                for (StudyReportData.QuestionTypeMasteryListBean item : reportData.getQuestionTypeMasteryList()) {
                    Logger.i(logTag, "showData QuestionTypeMasteryListBean item=" + item.toString());
                }
                for (StudyReportData.ProgressiveKnowledgeListBean item : reportData.getProgressiveKnowledgeList()) {
                    Logger.i(logTag, "showData ProgressiveKnowledgeListBean item=" + item.toString());
                }

            }
        } else {
            if (reportData != null) {
                contentLayout.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.VISIBLE);
                Logger.i(logTag, "showData reportData=" + reportData.toString());
                // The points dialog appears at most once per fragment instance, because
                // addIntegralShown is never reset in this class.
                if (reportData.getAddIntegral() != 0 && !addIntegralShown) {
                    addIntegralDialog = showIntegralDialog();
                    addIntegralDialog.show();
                    addIntegralShown = true;
                }
                nameText.setText(DisplayUtils2.trimTrailingZeros("" + reportData.getLearningScore()));//学习评分
                long currentBeginLong = DateUtils.parseMillis(reportData.getBeginDate());
                long currentEndLong = DateUtils.parseMillis(reportData.getEndDate());
                Logger.i(logTag, "Current BeginDate=" +reportData.getBeginDate()+ "/"  +currentBeginLong + ", endDate=" + reportData.getEndDate()+ "/" + currentEndLong);
                // This becomes true only when a listed report has a score entry for the current
                // subject and its begin and end are both 6 to 12 days before this report's. It
                // decides how a positive score difference is shown below.
                boolean isSameBeginTime = false;
                for(ZhouBaoListData item : weeklyReportList){
                    List<ZhouBaoListData.LearningScoreListBean> scoreList = item.getLearningScoreList();
                    long beginTime = DateUtils.parseMillis(item.getBeginTime());
                    long endTime = DateUtils.parseMillis(item.getEndTime());
                    Logger.i(logTag, "list startTime BeginDate=" +item.getBeginTime()+ "/"  +beginTime + ", endTime=" + item.getEndTime()+ "/" + endTime);
                    // Both offsets are in milliseconds. The window below runs from 6 days
                    // (518,400,000 ms) to 12 days (1,036,800,000 ms), with both ends excluded. A
                    // listed report whose begin and end both fall in that window is treated as the
                    // previous week.
                    long diffBeginTime = currentBeginLong - beginTime;
                    long diffEndTime = currentEndLong - endTime;
                    Logger.i(logTag,"list diffStart="+diffBeginTime+", diffEnd="+diffEndTime);
                    for (ZhouBaoListData.LearningScoreListBean scoreItem : scoreList) {
                        if (scoreItem.getSubject().equals(subjectName)) {
                            // 开始与结束时间都相差 6 到 12 天
                            if(6*24*60 * 60 * 1000L < diffBeginTime && diffBeginTime < 12*24*60 * 60 * 1000L  && 6*24*60 * 60 * 1000L < diffEndTime && diffEndTime < 12*24*60 * 60 * 1000L ){
                                isSameBeginTime = true;
                                break;
                            }
                        }
                    }
                    if(isSameBeginTime){
                        break;
                    }
                }
                // A positive difference shows the value only when a previous week was found;
                // otherwise the manual caption replaces it. A negative difference shows the arrow
                // and the absolute value, so -5 displays as "5". Zero shows "0".
                if (reportData.getDiffLearningScore() > 0) {
                    if(!isSameBeginTime){
                        avatarIcon.setVisibility(View.GONE);
                        arrowIcon.setVisibility(View.GONE);
                        captionText.setText(context.getResources().getString(R.string.total_score_manual));
                        diffValueText.setVisibility(View.GONE);
                        diffUnitText.setVisibility(View.GONE);
                    }else{
                        avatarIcon.setVisibility(View.VISIBLE);
                        arrowIcon.setVisibility(View.GONE);
                        captionText.setText(context.getResources().getString(R.string.total_score_three));
                        diffValueText.setVisibility(View.VISIBLE);
                        diffUnitText.setVisibility(View.VISIBLE);
                        diffValueText.setText(DisplayUtils2.trimTrailingZeros("" + reportData.getDiffLearningScore()));//对比评分
                    }

                } else if (reportData.getDiffLearningScore() < 0) {
                    avatarIcon.setVisibility(View.GONE);
                    arrowIcon.setVisibility(View.VISIBLE);
                    captionText.setText(context.getResources().getString(R.string.total_fall));
                    diffValueText.setVisibility(View.VISIBLE);
                    diffUnitText.setVisibility(View.VISIBLE);
                    diffValueText.setText(DisplayUtils2.trimTrailingZeros("" + Math.abs(reportData.getDiffLearningScore())));//对比评分
                } else {
                    avatarIcon.setVisibility(View.GONE);
                    arrowIcon.setVisibility(View.GONE);
                    captionText.setText(context.getResources().getString(R.string.total_score_three));
                    diffValueText.setVisibility(View.VISIBLE);
                    diffUnitText.setVisibility(View.VISIBLE);
                    diffValueText.setText(DisplayUtils2.trimTrailingZeros("" + Math.abs(reportData.getDiffLearningScore())));//对比评分
                }
                setScoreImage(imageY, reportData.getLearningScore());
                // The cast truncates the score, so 87.9 sets the progress to 87.
                progressBar.setProgress((int) reportData.getLearningScore());
                correctCountText.setText(scoreComment(reportData.getLearningScore()));
                hintText.setText(reportData.getQuestionTotalCount() + "");//题目总数
                noteText.setText(reportData.getTotalKnowledgeNum() + "");//知识点总数
                // Correct answers are total minus wrong: 20 questions with 3 wrong shows 17.
                accuracyText.setText((reportData.getQuestionTotalCount() - reportData.getWrongQuestionCount()) + "");//答对题数
                //重点知识
                if (reportData.getImportantKnowledgePointDTO() != null && !TextUtils.isEmpty(reportData.getImportantKnowledgePointDTO().getWeeklyReportId())) {
                    emptyLayout.setVisibility(View.GONE);
                    dataEmptyLayout.setVisibility(View.VISIBLE);
                    DecimalFormat df = new DecimalFormat("#.##");
                    // The mastery rate is a fraction scaled to a percentage. "#.##" keeps at most
                    // two decimals and drops trailing zeros: 0.8567 gives "85.67%", and 0.5 gives
                    // "50%".
                    String str = df.format(reportData.getImportantKnowledgePointDTO().getMasteryRate().floatValue() * 100f);
                    str+="%";
                    expandHint.setText(str);
                    List<WrongBookDataV1.videoLinkVoListBean> synTrainModelsBeans = new ArrayList<>();
                    synTrainModelsBeans.addAll(reportData.getImportantKnowledgePointDTO().getVideoLink());
                    if(synTrainModelsBeans.size()>0){
                        barContainer.setVisibility(View.VISIBLE);
                    }else{
                        barContainer.setVisibility(View.GONE);
                    }
                    Drawable drawable = context.getResources().getDrawable(R.mipmap.icon_vel);
                    drawable.setBounds(0, 0, DisplayUtils.dp2px(context, 43f), DisplayUtils.dp2px(context, 16f));
                    ImageSpan span = new ImageSpan(drawable);
                    // The ImageSpan covers indices 0 to 4 (end excluded), so it replaces exactly
                    // the four letters "icon". The full-width space after them keeps the icon
                    // apart from the name. If the placeholder text changes, the span end must
                    // change with it.
                    SpannableString spannableString = new SpannableString("icon　" + reportData.getImportantKnowledgePointDTO().getKnowledgeName());
                    spannableString.setSpan(span, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    titleText.setText(spannableString);

                    // This runs after the text has been laid out, because the layout and ellipsis
                    // data are only filled in then. getEllipsisCount(1) reads the second line. If
                    // that line is cut off, the extra hint is shown below the title.
                    titleText.post(new Runnable() {
                        @Override
                        public void run() {
                            Layout layout = getScoreText(WeeklyReportFragment2.this).getLayout();
                            if (layout != null && layout.getLineCount() > 1) {
                                int lastLineEllipsisCount = layout.getEllipsisCount(1);
                                if (lastLineEllipsisCount > 0) {
                                    // 第二行有省略号
                                    getRankText(WeeklyReportFragment2.this).setVisibility(View.VISIBLE);
                                    getScoreText(WeeklyReportFragment2.this).setMaxLines(2);
                                    getRankText(WeeklyReportFragment2.this).setText(WeeklyReportFragment2.getContext(WeeklyReportFragment2.this).getResources().getString(R.string.hight_score_score));
                                } else {
                                    // 第二行没有省略号
                                    getRankText(WeeklyReportFragment2.this).setVisibility(View.GONE);
                                }
                            }
                        }
                    });
                } else{
                    dataEmptyLayout.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }
                if(TextUtils.isEmpty(reportData.getCustomExercisesDate())){
                    customExerciseLayout.setVisibility(View.GONE);
                }else{
                    customExerciseLayout.setVisibility(View.VISIBLE);
                }
                // The section hides only when the list is present and empty; a null list leaves it
                // visible.
                if(reportData.getKnowledgePointProportionList() !=null && reportData.getKnowledgePointProportionList().size()==0){
                    weekLayout.setVisibility(View.GONE);
                }else{
                    weekLayout.setVisibility(View.VISIBLE);
                }
                // The list is rebuilt from scratch on every call, so entries from an earlier
                // report never remain.
                knowledgePointList.clear();
                knowledgePointList.addAll(reportData.getKnowledgePointProportionList());
                // The last entry of the main list is the aggregate "other" item, and it is
                // replaced by the detailed other list. The main list must therefore hold at least
                // one entry whenever the other list is non-empty.
                if (reportData.getOtherKnowledgePointProportionList() != null && reportData.getOtherKnowledgePointProportionList().size() !=0) {
                    knowledgePointList.remove(knowledgePointList.size() - 1);//去掉最后的其他选项
                    knowledgePointList.addAll(reportData.getOtherKnowledgePointProportionList());//添加新的其他选项
                }
                // The arrow styles depend on the size of the original list, while expandFlag below
                // uses the merged list. Three or more original entries use the new arrow on both
                // views, and exactly two use it only on arrowLeft.
                if (reportData.getKnowledgePointProportionList().size() >= 3 ) {
                    arrowLeftImage.setBackground(getResources().getDrawable(R.mipmap.arrow_right_new));
                    arrowLeft.setBackground(getResources().getDrawable(R.mipmap.arrow_right_new));
                }else if (reportData.getKnowledgePointProportionList().size() == 2){
                    arrowLeftImage.setBackground(getResources().getDrawable(R.mipmap.arrow_right));
                    arrowLeft.setBackground(getResources().getDrawable(R.mipmap.arrow_right_new));
                }else{
                    arrowLeftImage.setBackground(getResources().getDrawable(R.mipmap.arrow_right));
                    arrowLeft.setBackground(getResources().getDrawable(R.mipmap.arrow_right));
                }
                // Three or more merged entries make the list expandable. Display always starts
                // from index 0.
                if (knowledgePointList.size() >= 3 ) {
                    firstIndex = 0;
                    expandFlag = 1;
                }else{
                    firstIndex = 0;
                    expandFlag = 0;
                }
                // The other proportion and count are read from the report's own list rather than
                // from knowledgePointList. The aggregate entry was already removed from the local
                // copy above.
                if(reportData.getOtherKnowledgePointProportionList() != null && reportData.getOtherKnowledgePointProportionList().size() !=0) {
                    otherProportion = reportData.getKnowledgePointProportionList().get(reportData.getKnowledgePointProportionList().size() - 1).getProportion();
                   knowledgeAdapter.setProportionStats(otherProportion, reportData.getKnowledgePointProportionList().get(reportData.getKnowledgePointProportionList().size() - 1).getCountNum());
                }
                knowledgeAdapter.setProportionList(knowledgePointList, firstIndex, expandFlag);
                updatePieChart(knowledgePointList);
                if(reportData.getKnowledgeSortList()!=null&&reportData.getKnowledgeSortList().size()>0) {
                    knowledgeRecycler2.setVisibility(View.VISIBLE);
                    // Attention margins are carried over by knowledge name from the previous list
                    // to the new items. This must happen before knowledgeSortList is cleared
                    // below. With duplicate names, every matching new item takes the margins, and
                    // the last matching old item wins.
                    for(StudyReportData.knowledgeSortListBean item1 : knowledgeSortList){
                        for(StudyReportData.knowledgeSortListBean item2 : reportData.getKnowledgeSortList()){
                            if(!TextUtils.isEmpty(item1.getKnowledgeName())&&item1.getKnowledgeName().equals(item2.getKnowledgeName())){
                                item2.setAttentionMarginLeft(item1.getAttentionMarginLeft());
                                item2.setAttentionMarginTop(item1.getAttentionMarginTop());
                            }
                        }
                    }
                    knowledgeSortList.clear();
                    knowledgeSortList.addAll(reportData.getKnowledgeSortList());
                    adapterB.setTimeRange(reportData.getBeginDate(),reportData.getEndDate());
                    adapterB.setSubjectName(reportData.getSubjectName());
                    adapterB.setDetailEnabled(true);//使能 查看详情 按钮
                    adapterB.notifyDataSetChanged();//更新UI
                }else {
                    knowledgeRecycler2.setVisibility(View.GONE);
                }
                if(reportData.getNewKnowledgeSortList()!=null&&reportData.getNewKnowledgeSortList().size()>0){
                    chartWrapper.setVisibility(View.VISIBLE);
                    knowledgeSortListB.clear();
                    masteredKnowledgeList.clear();
                    midSortList.clear();
                    hardSortList.clear();
                    // Status 1, 2 and 3 fill the mastered, middle and hard buckets. Items with any
                    // other status are dropped.
                    for(StudyReportData.NewKnowledgeSortList item : reportData.getNewKnowledgeSortList()){
                        if(item.getStatus()==1){
                            masteredKnowledgeList.addAll(item.getKnowledgePointMasteryDTOS());
                        }else  if(item.getStatus()==2){
                            midSortList.addAll(item.getKnowledgePointMasteryDTOS());
                        } else  if(item.getStatus()==3){
                            hardSortList.addAll(item.getKnowledgePointMasteryDTOS());
                        }
                    }
                    // currentPage picks the bucket to show. Any value other than 1 to 3 leaves the
                    // list empty, which shows the no_knowledge hint.
                    if(currentPage == 1){
                        knowledgeSortListB.addAll(masteredKnowledgeList);
                    }else if(currentPage == 2){
                        knowledgeSortListB.addAll(midSortList);
                    }else if(currentPage == 3){
                        knowledgeSortListB.addAll(hardSortList);
                    }
                    if(knowledgeSortListB.size()>0) {
                        titleLayout.setVisibility(View.VISIBLE);
                        emptyHintText.setVisibility(View.GONE);
                    }else{
                        titleLayout.setVisibility(View.GONE);
                        emptyHintText.setVisibility(View.VISIBLE);
                        // Only the mastered page uses its own empty text; pages 2 and 3 share
                        // no_knowledge.
                        if(currentPage == 1){
                            emptyHintText.setText(context.getResources().getString(R.string.no_master_knowledge));
                        }else{
                            emptyHintText.setText(context.getResources().getString(R.string.no_knowledge));
                        }
                    }
                    pageAdapter.setTimeRange(reportData.getBeginDate(),reportData.getEndDate());
                    pageAdapter.setKnowledgeType(reportData.getSubjectName());
                    pageAdapter.setShowDetailButton(true);
                    pageAdapter.notifyDataSetChanged();
                }else{
                    chartWrapper.setVisibility(View.GONE);
                }
                // This reads currentReport rather than reportData, so currentReport must already
                // be set when data is shown. A missing count or a count of 0 hides the section.
                if (currentReport.getSynTrainCount() != null) {
                    if (currentReport.getSynTrainCount().getCount() == 0) {
                        knowledgeLayout.setVisibility(View.GONE);
                    }else{
                        knowledgeLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    knowledgeLayout.setVisibility(View.GONE);
                }
                // The detail panel starts collapsed each time a report is shown.
                detailPanel.setVisibility(View.GONE);
                for (StudyReportData.KnowledgePointProportionListBean item : reportData.getOtherKnowledgePointProportionList()) {
                    Logger.i(logTag, "showData KnowledgePointProportionListBean item=" + item.toString());
                }
                for (StudyReportData.SkillMasteryListBean item : reportData.getSkillMasteryList()) {
                    Logger.i(logTag, "showData SkillMasteryListBean item=" + item.toString());
                }
                for (StudyReportData.AccuracyListBean item : reportData.getAccuracyList()) {
                    Logger.i(logTag, "showData AccuracyListBean item=" + item.toString());
                }
                //依据数据量，设置滚动条的样式
                if (reportData.getQuestionTypeMasteryList().size() > 5) {
                    dayRecycler.setScrollbarFadingEnabled(false);
                    dayRecycler.setHorizontalScrollBarEnabled(true);
                }else{
                    dayRecycler.setHorizontalScrollBarEnabled(false);
                }
                clearQuestionTypes(reportData.getQuestionTypeMasteryList());
                for (StudyReportData.QuestionTypeMasteryListBean item : reportData.getQuestionTypeMasteryList()) {
                    Logger.i(logTag, "showData QuestionTypeMasteryListBean item=" + item.toString());
                }
                titleText2.setText(subjectName+context.getResources().getString(R.string.study_progress_daily));
                updateDayOfWeekList(reportData.getDayOfWeekVoList());
                selectDefaultTab(reportData);

                for (StudyReportData.ProgressiveKnowledgeListBean item : reportData.getProgressiveKnowledgeList()) {
                    Logger.i(logTag, "showData ProgressiveKnowledgeListBean item=" + item.toString());
                }
                // When user events are disabled and a PDF path exists, the bottom bar is hidden
                // and the PDF report is downloaded.
                if(SSApplication.isUserEventDisabled()){
                    Logger.log(logTag,"getPdfFilePath:"+currentReport.getPdfFilePath());
                    if(currentReport.getPdfFilePath()!=null){
                        bottomLayout.setVisibility(View.GONE);
                        downloadPdfReport(reportData,subjectName);
                    }
                }

            } else {
                Logger.i(logTag, "showData reportData=null!");
                // With no data on the first load, the loading view is hidden and a "weekly" event
                // is posted. Its number is 2 when user events are disabled and 0 otherwise.
                if (firstLoad) {
                    loadingLayout.setVisibility(View.GONE);
                    BaseEvent baseEvent = new BaseEvent("weekly");
                    baseEvent.setNum(SSApplication.isUserEventDisabled() ? 2 : 0);
                    EventBus.getDefault().post(baseEvent);
                    scrollView.setVisibility(View.GONE);
                    arrowLeftImage.setBackground(getResources().getDrawable(R.mipmap.arrow_right));
                    arrowLeft.setBackground(getResources().getDrawable(R.mipmap.arrow_right));
                }
            }
        }
    }
}
