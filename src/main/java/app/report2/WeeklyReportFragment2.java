/*
 * Shows a child's weekly study report, one subject at a time, inside an Android fragment, along
 * with its sharing and navigation shortcuts. Loading runs loadData, then verifyVip unless user
 * events are disabled, then loadHistoryList, then loadWeeklyReport. parseSubjectData splits that
 * response into three per-subject reports, and showReport binds the selected one into the score,
 * pie chart, daily and mastery sections. Subject cards, day labels, pie arrows and mastery tabs
 * update the screen from those stored reports and lists, and sharing goes through the WeChat SDK
 * as an image or a downloaded PDF. A hand-built sample in cachedReport fills in when the check
 * finds no VIP access or the response has no subjects, and EventBus "weekly" events with num 0, 1,
 * 2 or 3 announce which state was reached. initClickListeners must follow initViews, because its
 * listeners use the views and the share popup that initViews creates.
 */
package app.report2;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.github.mikephil.charting.charts.LineChart;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.makeramen.roundedimageview.RoundedImageView;
import com.opensource.svgaplayer.SVGAImageView;
import com.bralavio.fullparent.Parent.Data.PChildInfo;
import com.bralavio.fullparent.Parent.Data.PieCart2Entity;
import com.bralavio.fullparent.Parent.Data.StudyReportData;
import com.bralavio.fullparent.Parent.Data.WeeklyShareData;
import com.bralavio.fullparent.Parent.Data.WrongBookDataV1;
import com.bralavio.fullparent.Parent.Data.ZhouBaoListData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Utils.DateUtils;
import com.bralavio.fullparent.Utils.ImageLoader;
import com.bralavio.fullparent.Utils.MessageDialog;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.ScrollBarLinearLayoutManager;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.View.GifView;
import com.bralavio.fullparent.View.PieChartView2;
import com.bralavio.fullparent.View.PieChartViewNew;
import com.bralavio.fullparent.View.RoundProgressBar;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.greenrobot.eventbus.EventBus;
import io.reactivex.functions.Consumer;
import okhttp3.RequestBody;
import okhttp3.MediaType;
import app.adapter2.KnowledgePointProportionAdapter;
import app.adapter2.KnowledgeProgressAdapter;
import app.adapter2.KnowledgeSortListAdapter;
import app.adapter2.MasteryAdapter2;
import app.adapter2.VideoAdapter;
import app.adapter2.WrongKnowledgeAdapter;
import log.Logger;
import app.model.BaseEvent;
import app.model.ResponseResult;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;
import android.content.Intent;
import com.bralavio.fullparent.Parent.Activity.CameraActivity;
import com.bralavio.fullparent.Parent.Activity.PAtlasChooseSubjectActivity;
import com.bralavio.fullparent.Parent.Activity.PSyncExerciseActivity;
import com.bralavio.fullparent.Parent.Activity.TargetExerciseActivity;
import com.bralavio.fullparent.Parent.Activity.ZhouBaoEnglishVideoListActivity;
import com.bralavio.fullparent.UserEvent.UserEventBase;
import java.io.Serializable;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.bralavio.fullparent.Parent.Activity.KnowledgeExerciseActivity;
import com.bralavio.fullparent.Parent.Activity.MediaPlayActivity;
import com.bralavio.fullparent.Parent.Activity.WrongAndRevisionBookActivity;
import com.bralavio.fullparent.Parent.Activity.WrongBookVideoListActivity;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import java.io.File;
import android.graphics.Bitmap;
import android.widget.FrameLayout;
import com.bralavio.fullparent.Utils.MediaFileUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import rxcallback.ResponseConsumer;
import com.bralavio.fullparent.Parent.Data.PieCartNewEntity;
import com.bralavio.fullparent.Utils.WeixinReportShare;
import android.graphics.Rect;
import android.os.Bundle;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import java.text.DecimalFormat;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Window;

/**
 * All screen state is kept in instance fields: the per-subject reports, the lists each
 * RecyclerView adapter was built over, the VIP flags, and three popups that dim the activity
 * through one shared WindowManager.LayoutParams. Many of the anonymous listeners reach these
 * fields through the static accessors at the end of the class.
 */
public class WeeklyReportFragment2 extends Fragment {
    /**
     * Set from getActivity() in onCreateView. The resource lookups, popups and request callbacks
     * below read it, so none of them may run before the view has been created.
     */
    private Context context;
    /**
     * Child id sent by loadWeeklyReport and verifyVip. bindChildInfo sets it, and loadData falls
     * back to UserPrefs.getVipId() when it is empty; loadHistoryList and postMedalRecord take
     * their ids from elsewhere.
     */
    private String vipId;
    /**
     * Both dates are computed when the fragment object is built and stay fixed until setDateRange
     * replaces them. Every request turns each '-' into '.', and the report and share requests drop
     * both dates unless compactLayout is true.
     */
    private String startDate = DateUtils.getWeekStartDate(new Date());//开始日期
    private String endDate = DateUtils.getWeekEndDate(new Date());//结束日期

    /**
     * Eight slice colours filled in by initViewData. updatePieChart indexes this array by slice
     * position, and a pie never gets more than eight slices, because past eight points the eighth
     * slot becomes an aggregate slice.
     */
    private String[] chartColors;

    /**
     * Becomes true only through setDateRange. When true, the date range row is shown with a 70 dp
     * header margin and a 220 dp graph, report and share requests carry beginTime and endTime, the
     * refresh hint row stays hidden, and parseSubjectData skips its num 3 "weekly" event.
     */
    private boolean compactLayout = false;//是否使用选择框的周日期

    private int pageIndex;

    private List<StudyReportData.ProgressiveKnowledgeListBean> progressiveKnowledgeList = new ArrayList<>();//进阶型知识点
    private List<StudyReportData.QuestionTypeMasteryListBean> questionTypeList = new ArrayList<>();//题型掌握情况列表
    private List<StudyReportData.dayOfWeekVoListBean> dayOfWeekList = new ArrayList<>();
    /**
     * Index of the highlighted knowledge point and of the protruding pie slice. The arrow handlers
     * keep it within 0 to min(size, 8) - 1; showReport and showDemoData reset it to 1 when there
     * are three or more points, otherwise to 0.
     */
    private int expandFlag = 0;
    private int tabIndex = 0;
    /**
     * Points on the pie and in the proportion adapter: the report's proportion list, with its last
     * entry swapped for the report's separate breakdown whenever that breakdown is non-empty.
     * calculatePieAngle sums proportions from this list.
     */
    private List<StudyReportData.KnowledgePointProportionListBean> knowledgePointList = new ArrayList<>();
    /**
     * Besides the lists below, this one and skillMasteryList are never written after their
     * initializers within the shown methods; the sample report keeps its own module and skill
     * lists.
     */
    private List<StudyReportData.ModuleList> moduleList = new ArrayList<>();
    private List<StudyReportData.SkillMasteryListBean> skillMasteryList = new ArrayList<>();

    private int selectedPosition;
    private String lastDate = "";
    private PopupWindow historyWindow;
    private PopupWindow tipWindow;
    private WindowManager.LayoutParams popupLayoutParams;
    /**
     * History entries that loadHistoryList fetches before each report request. showReport scans
     * them to decide whether the week on screen has a preceding week for the same subject.
     */
    private List<ZhouBaoListData> weeklyReportList = new ArrayList<>();
    /**
     * Report bound to the screen. loadWeeklyReport clears it, and parseSubjectData and loadData2
     * pick it from the per-subject reports, with cachedReport as fallback. Every call to
     * showReport passes this field or null, which is why showReport reads currentReport and its
     * argument interchangeably.
     */
    private StudyReportData currentReport;
    /**
     * Per-subject reports from the last response: firstSubjectData matches R.string.str_chinese,
     * secondSubjectData matches R.string.subject_math_2025 and otherSubjectData matches
     * R.string.subject_other_2025. The click listeners also read them to tell the target
     * activities which subjects have content.
     */
    private StudyReportData secondSubjectData;
    private StudyReportData firstSubjectData;
    /**
     * Sample report built in onCreate by loadDemoData and rewritten by showDemoData. It stands in
     * whenever the selected subject or the whole response has no data.
     */
    private StudyReportData cachedReport;
    private StudyReportData otherSubjectData;
    /**
     * Created in onCreateView. loadHistoryList, loadWeeklyShare, parseSubjectData,
     * postReportRequest and completeDailyTask all use it, so none of them can run before then.
     */
    public Gson gson;
    private String logTag = "PZhouBaoFragmentNew";
    /**
     * Mastery tab on screen: 1, 2 or 3. It selects masteredKnowledgeList, midSortList or
     * hardSortList for pageKnowledgeSortList, is set by the three tab texts, and persists across
     * report reloads.
     */
    private int currentPage = 1;
    private int loadedCount = 0;
    /**
     * Set by bindChildInfo, or taken from SSApplication.getChildInfo() in onResume when nothing
     * with an image url was bound. The atlas navigation sends its grade, semester and school when
     * it is non-null.
     */
    private PChildInfo childInfo;
    RelativeLayout bottomBar;

    private GifView gifLoader;
    private SVGAImageView svgaImageView;
    private LinearLayout mLinearLayout;
    /**
     * Holds the value that downloadPdfAndShare returned for the last PDF share. The next loadData
     * passes it to deleteLocalPdf before loading again.
     */
    private String cacheKey;
    /**
     * When true, showReport only logs the report's lists and leaves every view unchanged.
     * parseSubjectData sets it true whenever it falls back to cachedReport, and false when a
     * subject report exists or user events are disabled.
     */
    private boolean fromCache;

    /**
     * Backs wrongKnowledgeAdapter in knowledgeRecycler2. Before replacing its contents, showReport
     * copies each old item's attention margins onto the same-named new items.
     */
    private List<StudyReportData.knowledgeSortListBean> knowledgeSortList = new ArrayList<>();
    /**
     * Backs pageAdapter in knowledgePointRecyclerView and holds one of the three status buckets
     * below, chosen by currentPage.
     */
    private List<StudyReportData.knowledgeSortListBean> pageKnowledgeSortList = new ArrayList<>();
    private List<StudyReportData.KnowledgePointProportionListBean> knowledgePointBeans = new ArrayList<>();
    /**
     * Backs the KnowledgeProgressAdapter in chapterRecycler. updateDayOfWeekDetail clears it and
     * refills it with the selected day's knowledge entries.
     */
    private List<StudyReportData.dayOfWeekKnowledgeVOListBean> dayKnowledgeList = new ArrayList<>();

    private boolean currentFlag;
    /**
     * Buckets for getNewKnowledgeSortList items: status 1 goes to masteredKnowledgeList, 2 to
     * midSortList and 3 to hardSortList. Items with any other status are not placed in any bucket.
     */
    private List<StudyReportData.knowledgeSortListBean> midSortList = new ArrayList<>();
    private List<StudyReportData.knowledgeSortListBean> hardSortList = new ArrayList<>();
    private List<StudyReportData.knowledgeSortListBean> masteredKnowledgeList = new ArrayList<>();
    private RoundedImageView avatarImage2;
    private boolean isFirst = true;
    /**
     * Index just before expandFlag in wrap order, passed with expandFlag to the proportion
     * adapter. It stays 0 when there are one or two points.
     */
    private int firstIndex = 0;


    /**
     * Limits the points dialog to one showing per fragment instance, however often showReport
     * runs.
     */
    private boolean addIntegralShown = false;
    /**
     * Created lazily by showMessage and closed by dismissShareDialog. loadWeeklyShare shows it
     * while the share data loads.
     */
    private MessageDialog loadingDialog;
    /**
     * Selected subject as a display string. Everything compares it against resource strings, so it
     * must equal one of them exactly; loadData2, parseSubjectData, updateSubjectTabs and
     * updateVideoList use str_chinese, subject_math_2025 and subject_other_2025.
     */
    private String subjectName = "";
    private String selectedWeekText = "";
    private long lastClickTime = 0L;
    private boolean hasInit = false;

    /**
     * Results of verifyVip, and isVipUser() is true when either is set. loadData sets isLoggedIn
     * directly when user events are disabled, which opens every VIP-gated tap without a server
     * check.
     */
    private boolean isLoggedIn = false;
    private boolean hasVipPermission = false;
    /**
     * Read through isAutoRefresh. No code in this class assigns it after this initializer, so the
     * branches of loadWeeklyReport that test it always run.
     */
    private boolean showEmpty = true;
    private boolean firstShow = true;

    /**
     * Records medal task "2" for the current week, sending startDate with every '-' turned into
     * '.' as identifyId. It needs SSApplication.getChildInfo() to be non-null. The success handler
     * compares the status but stores nothing; a network error closes the message dialog and shows
     * a toast.
     */
    private void postMedalRecord() {
        Map<String, Object> map = new HashMap<>();
        map.put("vipId", SSApplication.getChildInfo().getVipId());
        map.put("medalId", "2");
        String identifyId = startDate;
        if (!TextUtils.isEmpty(startDate) && startDate.contains("-")) {
            identifyId = startDate.replace("-", ".");
        }
        map.put("identifyId", identifyId);
        ApiClient.getInstance().getApiService().addMedalTaskRecord(
                        UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers())
                .subscribe(new Consumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult result) throws Exception {
                        "success".equals(result.getStatus());
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable t) throws Exception {
                        super.accept(t);
                        dismissShareDialog();
                        ToastUtils.showToast(getContext(WeeklyReportFragment2.this), getString(R.string.weekly_report_fragment2_toast));
                    }
                });
    }

    /**
     * 按顺序选中第一个有作业数据的日期，都没有时默认选中 day1Label
     */
    private void selectDefaultTab(StudyReportData reportData) {
        // A day counts as having work when its knowledge list is non-empty or
        // getExistsHomeworkButUnCorrect() is true. Days are recognised by the capital_number_1 to
        // capital_number_7 resource strings, and every bean is tested against all seven, so
        // getDayOfWeekStr() must be non-null.
        if (reportData != null && reportData.getDayOfWeekVoList() != null) {
            int day1Flag = 0;
            int day2Flag = 0;
            int day7Flag = 0;
            int day6Flag = 0;
            int day5Flag = 0;
            int day4Flag = 0;
            int day3Flag = 0;
            for (StudyReportData.dayOfWeekVoListBean dayBean : reportData.getDayOfWeekVoList()) {
                if (dayBean.getDayOfWeekStr().equals(context.getResources().getString(R.string.capital_number_6))) {
                    if ((dayBean.getDayOfWeekKnowledgeVOList() != null && dayBean.getDayOfWeekKnowledgeVOList().size() != 0)
                            || dayBean.getExistsHomeworkButUnCorrect()
                            ) {
                        day1Flag = 1;
                    }
                }
                if (dayBean.getDayOfWeekStr().equals(context.getResources().getString(R.string.capital_number_7))) {
                    if ((dayBean.getDayOfWeekKnowledgeVOList() != null && dayBean.getDayOfWeekKnowledgeVOList().size() != 0)
                            || dayBean.getExistsHomeworkButUnCorrect()) {
                        day2Flag = 1;
                    }
                }
                if (dayBean.getDayOfWeekStr().equals(context.getResources().getString(R.string.capital_number_5))) {
                    if ((dayBean.getDayOfWeekKnowledgeVOList() != null && dayBean.getDayOfWeekKnowledgeVOList().size() != 0)
                            || dayBean.getExistsHomeworkButUnCorrect()) {
                        day3Flag = 1;
                    }
                }
                if (dayBean.getDayOfWeekStr().equals(context.getResources().getString(R.string.capital_number_4))) {
                    if ((dayBean.getDayOfWeekKnowledgeVOList() != null && dayBean.getDayOfWeekKnowledgeVOList().size() != 0)
                            || dayBean.getExistsHomeworkButUnCorrect()) {
                        day4Flag = 1;
                    }
                }
                if (dayBean.getDayOfWeekStr().equals(context.getResources().getString(R.string.capital_number_3))) {
                    if ((dayBean.getDayOfWeekKnowledgeVOList() != null && dayBean.getDayOfWeekKnowledgeVOList().size() != 0)
                            || dayBean.getExistsHomeworkButUnCorrect()) {
                        day5Flag = 1;
                    }
                }
                if (dayBean.getDayOfWeekStr().equals(context.getResources().getString(R.string.capital_number_2))) {
                    if ((dayBean.getDayOfWeekKnowledgeVOList() != null && dayBean.getDayOfWeekKnowledgeVOList().size() != 0)
                            || dayBean.getExistsHomeworkButUnCorrect()) {
                        day6Flag = 1;
                    }
                }
                if (dayBean.getDayOfWeekStr().equals(context.getResources().getString(R.string.capital_number_1))) {
                    if ((dayBean.getDayOfWeekKnowledgeVOList() != null && dayBean.getDayOfWeekKnowledgeVOList().size() != 0)
                            || dayBean.getExistsHomeworkButUnCorrect()) {
                        day7Flag = 1;
                    }
                }
            }
            // Selection priority: capital_number_6 (day1Label), capital_number_7 (day2Label), then
            // capital_number_1 through capital_number_5 mapped to day7Label down to day3Label;
            // with no qualifying day it uses day1Label. performClick then runs that label's own
            // listener, which replaces the icon index chosen here with its own, restyles the row,
            // loads the day detail and posts a T_5 event. For day2Label to day7Label that listener
            // acts only when isVipUser() is true.
            if (day1Flag != 0) {
                updateDayOfWeekViews(reportData.getDayOfWeekVoList(), day1Label);
                showLevelIcon(6);
                day1Label.performClick();
            } else if (day2Flag != 0) {
                updateDayOfWeekViews(reportData.getDayOfWeekVoList(), day2Label);
                showLevelIcon(7);
                day2Label.performClick();
            } else if (day7Flag != 0) {
                updateDayOfWeekViews(reportData.getDayOfWeekVoList(), day7Label);
                showLevelIcon(1);
                day7Label.performClick();
            } else if (day6Flag != 0) {
                updateDayOfWeekViews(reportData.getDayOfWeekVoList(), day6Label);
                showLevelIcon(2);
                day6Label.performClick();
            } else if (day5Flag != 0) {
                updateDayOfWeekViews(reportData.getDayOfWeekVoList(), day5Label);
                showLevelIcon(3);
                day5Label.performClick();
            } else if (day4Flag != 0) {
                updateDayOfWeekViews(reportData.getDayOfWeekVoList(), day4Label);
                showLevelIcon(4);
                day4Label.performClick();
            } else if (day3Flag != 0) {
                updateDayOfWeekViews(reportData.getDayOfWeekVoList(), day3Label);
                showLevelIcon(5);
                day3Label.performClick();
            } else {
                updateDayOfWeekViews(reportData.getDayOfWeekVoList(), day1Label);
                showLevelIcon(6);
                day1Label.performClick();
            }
        }

    }


    /**
     * Fills the share popup's current content view, which showSharePopup inflates, so it must have
     * run first. The header texts are built from string formats with the child's name, study days,
     * task count, mastered point count and wrong question count.
     */
    private void fillWeeklyShare(WeeklyShareData weeklyShareData) {
        Logger.debug(logTag, "fillWeeklyShareData begin");
        View shareView = popupWindow.getContentView();
        ImageView ivAvatar = shareView.findViewById(R.id.ivAvatar);
        ImageLoader.loadImage(context, weeklyShareData.getChildAvatarImgUrl(), ivAvatar);
        TextView tvName = shareView.findViewById(R.id.tvName);
        tvName.setText(String.format(getString(R.string.weekly_report_fragment2_tv_name_text), weeklyShareData.getChildName()));
        TextView tvPraise = shareView.findViewById(R.id.tvPraise);
        tvPraise.setText(String.format(getString(R.string.weekly_report_fragment2_tv_praise_text), weeklyShareData.getChildName()));
        TextView tvLearnDay = shareView.findViewById(R.id.tvLearnDay);
        tvLearnDay.setText(String.format(getString(R.string.weekly_report_fragment2_tv_learn_day_text), weeklyShareData.getStudyDaysNum()));
        TextView tvDoQuestion = shareView.findViewById(R.id.tvDoQuestion);
        tvDoQuestion.setText(" " + weeklyShareData.getWeeklyMaskNum() + " ");
        TextView tvKnowledgePoint = shareView.findViewById(R.id.tvKnowledgePoint);
        tvKnowledgePoint.setText(" " + String.format(weeklyShareData.getMasteredKnowledgePointNum() + " "));
        TextView tvWrong = shareView.findViewById(R.id.tvWrong);
        tvWrong.setText(" " + String.format(weeklyShareData.getWrongQuestionNum() + " "));
        if (weeklyShareData.getKnowledgePointList() != null
                && weeklyShareData.getKnowledgePointList().size() > 0) {
            PieChartView2 pieChartView = shareView.findViewById(R.id.pieChartView);
            List<PieChartView2.ChartItem> list = new ArrayList<>();
            // Every knowledge point gets an equal slice of the share pie, whatever its real
            // weight. Example: four points give each slice the value 0.25.
            float proportion = 1f / weeklyShareData.getKnowledgePointList().size();
            PieCart2Entity entity;
            for (int i = 0; i < weeklyShareData.getKnowledgePointList().size(); i++) {
                entity = new PieCart2Entity();
                entity.setDescription(weeklyShareData.getKnowledgePointList().get(i).getKnowledgeName());
                entity.setValue(proportion);
                // Level 1, 2 and 3 pick the slice colour; any other level leaves the entity's
                // colour unset.
                if (weeklyShareData.getKnowledgePointList().get(i).getLevel() == 1) {
                    entity.setColor("#2BDAC5");
                } else if (weeklyShareData.getKnowledgePointList().get(i).getLevel() == 2) {
                    entity.setColor("#FFC321");
                } else if (weeklyShareData.getKnowledgePointList().get(i).getLevel() == 3) {
                    entity.setColor("#FF653F");
                }
                // The centre label is the first character of the point's subject, or empty when
                // the subject is null or empty.
                if (weeklyShareData.getKnowledgePointList().get(i).getSubject() != null && !weeklyShareData.getKnowledgePointList().get(i).getSubject().equals("")) {

                    entity.setCenterText(weeklyShareData.getKnowledgePointList().get(i).getSubject()
                            .substring(0, 1));
                } else {
                    entity.setCenterText("");
                }

                list.add(entity);
            }
            // The share pie is display-only: clicks, percentage labels and pressing are turned
            // off, and only the animation stays on.
            pieChartView.setData(list);
            pieChartView.setTitleText("");
            pieChartView.setClick(false);
            pieChartView.setUpPercent(false);
            pieChartView.setAnimEnable(true);
            pieChartView.setPressEnabled(false);
        }

    }


    /**
     * Bands are closed at their lower edge: 90 and above, 80 up to 90, 60 up to 80, and everything
     * lower. Example: 82.3 returns weekly_report_fragment2_text, and exactly 60 returns
     * weekly_report_fragment2_text_3.
     */
    private String scoreComment(double score) {
        if (score >= 90) {
            return getString(R.string.weekly_report_fragment2_text_2);
        } else if (score >= 80) {
            return getString(R.string.weekly_report_fragment2_text);
        } else if (score >= 60) {
            return getString(R.string.weekly_report_fragment2_text_3);
        } else {
            return getString(R.string.bad);
        }
    }

    /**
     * Requests the week's report for all subjects in one call. The four report fields are cleared
     * first, so hasReportData and the subject fallback in parseSubjectData see only this response.
     */
    private void loadWeeklyReport() {
        currentReport = null;
        firstSubjectData = null;
        secondSubjectData = null;
        otherSubjectData = null;
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("vipId", vipId);
        // Each '-' becomes '.', so a date written as yyyy-MM-dd goes out as yyyy.MM.dd; an empty
        // value or one without '-' is sent unchanged.
        if (!TextUtils.isEmpty(startDate) && startDate.contains("-")) {
            requestMap.put("beginTime", startDate.replace("-", "."));
        } else {
            requestMap.put("beginTime", startDate);
        }
        if (!TextUtils.isEmpty(endDate) && endDate.contains("-")) {
            requestMap.put("endTime", endDate.replace("-", "."));
        } else {
            requestMap.put("endTime", endDate);
        }
        // Outside compact mode neither date is sent, so the request carries vipId and, at most,
        // subject.
        if (!compactLayout) {
            requestMap.remove("beginTime");
            requestMap.remove("endTime");
        }
        // The subject is added only when the app's child info has one and
        // SSApplication.isConnecting() is false.
        if (SSApplication.getChildInfo() != null && !TextUtils.isEmpty(SSApplication.getChildInfo().getSubject()) && !SSApplication.isConnecting()) {
            requestMap.put("subject", SSApplication.getChildInfo().getSubject());
        }
        Logger.log("STUDY_REPORT", "getWeeklyReport map=" + requestMap.toString());
        Logger.log(logTag, "mShowEmpty=" + showEmpty);
        ApiClient.getInstance().getApiService().getWeeklyGrowthReport(
                        UserPrefs.getToken(), NetworkUtils.mapToJsonBody(requestMap))
                .compose(ApiClient.applySchedulers())
                .subscribe(new Consumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult result) {
                        // The loading layout is hidden before the status check, so it disappears
                        // for any delivered response.
                        getLoadingLayout(WeeklyReportFragment2.this).setVisibility(View.GONE);
                        Logger.log("STUDY_REPORT", "getWeeklyReport data=" + result);
                        if ("success".equals(result.getStatus())) {
                            Logger.info(getLogTag(WeeklyReportFragment2.this), "post STUDY_REPORT_UPDATE 0");
                            // Posted before parsing, with object 0, for every successful status.
                            BaseEvent event = new BaseEvent("study_report_update");
                            event.setObject(0);
                            EventBus.getDefault().post(event);
                            // Clearing isLoadingMore re-enables the scroll listener's
                            // bottom-of-page handling, which the failure path below switches off.
                            setLoadingMore(WeeklyReportFragment2.this, false);
                            // Binding calls the fragment's getResources and getString, which throw
                            // once it is detached, so a response arriving after detach is not
                            // bound.
                            if (isAdded()) {
                                bindResponse(WeeklyReportFragment2.this, result);
                            }
                        } else {
                            // A failed status changes the screen only on auto refresh. It then
                            // hides the report, posts "weekly" with num 0 and shows the cached
                            // report in place of the week data.
                            if (isAutoRefresh(WeeklyReportFragment2.this)) {
                                ToastUtils.showToast(getContext(WeeklyReportFragment2.this), result.getMsg());
                                BaseEvent event = new BaseEvent("weekly");
                                event.setNum(0);
                                EventBus.getDefault().post(event);

                                getScrollView(WeeklyReportFragment2.this).setVisibility(View.GONE);
                                setLoadingMore(WeeklyReportFragment2.this, true);
                                // showReport then acts on the cached report according to the
                                // current fromCache value; if it is true, this only logs.
                                setWeekReportData(WeeklyReportFragment2.this, getCachedReport(WeeklyReportFragment2.this));
                                showReport(getWeekReportData(WeeklyReportFragment2.this));
                            }
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable t) throws Exception {
                        // ErrorConsumer handles the throwable first. The branch below mirrors the
                        // failed-status branch without its toast, and the loading layout is hidden
                        // on every error.
                        super.accept(t);
                        if (isAutoRefresh(WeeklyReportFragment2.this)) {
                            getLoadingLayout(WeeklyReportFragment2.this).setVisibility(View.GONE);
                            BaseEvent event = new BaseEvent("weekly");
                            event.setNum(0);
                            EventBus.getDefault().post(event);

                            getScrollView(WeeklyReportFragment2.this).setVisibility(View.GONE);
                            setLoadingMore(WeeklyReportFragment2.this, true);
                            setWeekReportData(WeeklyReportFragment2.this, getCachedReport(WeeklyReportFragment2.this));
                            showReport(getWeekReportData(WeeklyReportFragment2.this));
                        }
                        getLoadingLayout(WeeklyReportFragment2.this).setVisibility(View.GONE);

                    }
                });
    }


    /**
     * Fetches the report history and, on success, chains into loadWeeklyReport, so
     * weeklyReportList is filled before showReport compares weeks. The id comes from UserPrefs
     * rather than vipId, and the list is cleared first, so a failed call leaves it empty and sends
     * no report request.
     */
    private void loadHistoryList() {
        weeklyReportList.clear();
        Map<String, Object> params = new HashMap<>();
        params.put("vipId", UserPrefs.getVipId());
        // The subject rule is the same as in loadWeeklyReport: it is added only when child info
        // has one and the app is not connecting.
        if (SSApplication.getChildInfo() != null && !TextUtils.isEmpty(SSApplication.getChildInfo().getSubject()) && !SSApplication.isConnecting()) {
            params.put("subject", SSApplication.getChildInfo().getSubject());
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                gson.toJson(params));
        ApiClient.getInstance().getApiService().getWeeklyLearningReportHistory(
                        UserPrefs.getToken(), requestBody)
                .compose(ApiClient.applySchedulers())
                .subscribe(new Consumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult result) {
                        // The message dialog is closed on every outcome of this request.
                        dismissShareDialog();
                        if ("success".equals(result.getStatus())) {
                            // getAsJsonArray runs before the null test, so a success response must
                            // contain historyList as a JSON array.
                            JsonArray jsonArray = result.getData().get("historyList").getAsJsonArray();
                            if (jsonArray != null && jsonArray.isJsonArray()) {
                                for (JsonElement element : jsonArray) {
                                    ZhouBaoListData bean = gson.fromJson(element, ZhouBaoListData.class);
                                    getWeeklyReportList(WeeklyReportFragment2.this).add(bean);
                                }
                            }
                            // Only a success status continues to the report request; otherwise
                            // just the loading layout is hidden.
                            loadStudyReport(WeeklyReportFragment2.this);
                        } else {
                            getLoadingLayout(WeeklyReportFragment2.this).setVisibility(View.GONE);
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable t) throws Exception {
                        super.accept(t);
                        dismissShareDialog();
                        getLoadingLayout(WeeklyReportFragment2.this).setVisibility(View.GONE);
                    }
                });
    }

    /**
     * 周报分享
     */
    private void loadWeeklyShare() {
        // An empty text makes showMessage display the load_failed string, and the dialog stays up
        // until this request finishes.
        showMessage("");
        Map<String, Object> requestMap = new HashMap<>();
        // Uses the app's child info vipId when available, otherwise the stored one.
        requestMap.put("vipId", SSApplication.getChildInfo() != null ? SSApplication.getChildInfo().getVipId() : UserPrefs.getVipId());
        if (!TextUtils.isEmpty(startDate) && startDate.contains("-")) {
            requestMap.put("beginTime", startDate.replace("-", "."));
        } else {
            requestMap.put("beginTime", startDate);
        }
        if (!TextUtils.isEmpty(endDate) && endDate.contains("-")) {
            requestMap.put("endTime", endDate.replace("-", "."));
        } else {
            requestMap.put("endTime", endDate);
        }
        // Same date rule as loadWeeklyReport: outside compact mode neither date is sent.
        if (!compactLayout) {
            requestMap.remove("beginTime");
            requestMap.remove("endTime");
        }
        Logger.log(logTag, "getWeeklyShareData map = " + requestMap.toString());
        ApiClient.getInstance().getApiService().shareWeeklyLearningSituation(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(requestMap))
                .compose(ApiClient.applySchedulers())
                .subscribe(new Consumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult result) throws Exception {
                        Logger.debug(getLogTag(WeeklyReportFragment2.this), "weeklyShare=" + result.toString());
                        if ("success".equals(result.getStatus())) {
                            // On success the popup content is filled before it is shown. Showing
                            // it dims the activity window to 0.6 through the shared LayoutParams,
                            // and the popup's dismiss listener restores 1.0.
                            WeeklyShareData weeklyShareData = gson.fromJson(result.getData(), WeeklyShareData.class);
                            bindWeeklyShare(WeeklyReportFragment2.this, weeklyShareData);
                            dismissShareDialog();

                            if (!getSharePopupWindow(WeeklyReportFragment2.this).isShowing()) {
                                getSharePopupWindow(WeeklyReportFragment2.this).showAtLocation(getRootView(WeeklyReportFragment2.this), Gravity.BOTTOM, 0, 0);
                                getLayoutParams(WeeklyReportFragment2.this).alpha = 0.6f;
                                getActivity().getWindow().setAttributes(getLayoutParams(WeeklyReportFragment2.this));
                            }
                        }

                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable t) throws Exception {
                        super.accept(t);
                        // A network error closes the message dialog and shows the same toast that
                        // postMedalRecord uses.
                        dismissShareDialog();
                        ToastUtils.showToast(getContext(WeeklyReportFragment2.this), getString(R.string.weekly_report_fragment2_toast));
                    }
                });
    }

    /**
     * Created in initViews. Message 1001, which showCoinPopup sends with a 3000 ms delay, closes
     * the coin popup.
     */
    private Handler dismissHandler;

    private LinearLayout chartContainer;
    private LinearLayout chartWrapper;
    private LinearLayout barContainer;
    private LinearLayout rankContainer;
    private WebView webView;
    private LineChart lineChart;

    /**
     * Share popup. showSharePopup creates it once and re-inflates its content on each call;
     * fillWeeklyShare and the share buttons work on that content.
     */
    private PopupWindow popupWindow;
    /**
     * Chooses the page code of the analytics events, "P_54" when true and "P_52" otherwise. It is
     * set from outside through setHasPendingShare.
     */
    private boolean hasPendingShare = false;


    private RoundProgressBar progressBar;
    private TextView diffValueText;
    private TextView diffUnitText;
    private TextView boxText;
    /**
     * Seven day selectors. updateDayOfWeekViews pairs day1 to day7 with str_2025_monday to
     * str_2025_sunday and writes each day string into its label, and updateDayOfWeekDetail later
     * looks that text up.
     */
    private TextView day1Label;
    private TextView day2Label;
    private TextView day3Label;
    private TextView day4Label;
    private TextView day5Label;
    private TextView day6Label;
    private TextView day7Label;
    /**
     * Dots next to the day labels, visible for days with knowledge entries or uncorrected homework
     * and invisible otherwise.
     */
    private TextView day1Dot;
    private TextView day2Dot;
    private TextView day3Dot;
    private TextView day4Dot;
    private TextView day5Dot;
    private TextView day6Dot;
    private TextView day7Dot;
    private TextView titleText;
    private TextView hintText;
    private ImageView arrowIcon;
    /**
     * Main report pie. updatePieChart fills it, and the arrow handlers rotate it and pick the
     * protruding slice through expandFlag.
     */
    private PieChartViewNew pieChart;
    private RecyclerView knowledgePointRecyclerView;
    private KnowledgePointProportionAdapter knowledgeAdapter;
    private View anchorView;
    private TextView currentSubject;
    private TextView expandToggle;
    private TextView expandHint;
    private TextView rankLabel;
    private TextView captionText;
    private RecyclerView chapterRecycler;
    private TextView day1DateText;
    private TextView day2DateText;
    private TextView day3DateText;
    private TextView day4DateText;
    private TextView day5DateText;
    private TextView day6DateText;
    private TextView day7DateText;
    private LinearLayout masteryLayout;
    private LinearLayout mainSubjectLayout;
    private LinearLayout hintRow;
    private RelativeLayout chartPanel;
    private LinearLayout weekLayout;
    private LinearLayout knowledgeLayout;
    private TextView emptyHintText;
    private TextView nameText;
    private TextView accuracyText;
    private TextView noteText;
    private TextView countText;
    private TextView correctCountText;
    private TextView cameraText;

    private Dialog addIntegralDialog;
    private LinearLayout moreLayout;
    private TextView countText2;
    private RecyclerView knowledgeRecycler;
    private RecyclerView knowledgeRecycler2;
    private RecyclerView dayRecycler;
    /**
     * Horizontal layout manager of dayRecycler, also handed to masteryAdapter together with the
     * count 5.
     */
    private ScrollBarLinearLayoutManager layoutManager;
    private ImageView bookIcon;
    private KnowledgeProgressAdapter adapter;
    private KnowledgeSortListAdapter pageAdapter;
    private ImageView coverImage;
    private TextView detailText;
    private LinearLayout gradeLayout;
    private TextView gradeText;
    private LinearLayout bottomLayout;
    private TextView stageText;

    /**
     * Adapter of the video popup, built in initViews over videoLinkList, which the moreLayout tap
     * refills in place.
     */
    private VideoAdapter dialogAdapter;
    private List<WrongBookDataV1.videoLinkVoListBean> videoLinkList;
    private List<WrongBookDataV1.videoLinkVoListBean> firstSubjectVideos;
    private List<WrongBookDataV1.videoLinkVoListBean> secondSubjectVideos;
    private List<WrongBookDataV1.videoLinkVoListBean> otherSubjectVideos;

    private WrongKnowledgeAdapter wrongKnowledgeAdapter;
    private MasteryAdapter2 masteryAdapter;
    private TextView infoText;
    /**
     * Sum of the proportions folded into the aggregate eighth slice. updatePieChart recomputes it
     * from zero on each call, and calculatePieAngle uses it for position 7 when it is non-zero.
     */
    private double otherProportion = 0;
    private TextView dailyTitleText;
    private LinearLayout bottomContainer;


    private ImageView avatarImage;
    private ImageView mathIcon;
    private ImageView chineseIcon;

    private LinearLayout bottomLayout2;

    private ImageView level1Icon;
    private ImageView level2Icon;

    private ImageView checkIcon;
    private LinearLayout uncorrectedEmptyLayout;
    private RelativeLayout loadingLayout;

    private RelativeLayout dataEmptyLayout;

    private ImageView flagIcon;
    private ImageView level5Icon;
    private ImageView level6Icon;
    private ImageView level7Icon;
    private ImageView eighthIcon;
    private ImageView shareIcon;
    private ImageView backIcon;
    private ImageView closeIcon;
    private ImageView expandIcon;
    private ImageView collapseIcon;
    private ImageView arrowImage;
    private ImageView emptyImage;

    private RelativeLayout headerLayout;
    private RelativeLayout titleLayout;
    private RelativeLayout contentLayout;
    private RelativeLayout weekSelectLayout;
    private RelativeLayout shareLayout;
    private RelativeLayout historyLayout;
    private RelativeLayout subjectLayout;
    private RelativeLayout videoLayout;
    private RelativeLayout guideLayout;
    private RelativeLayout noticeLayout;
    private RelativeLayout animLayout;

    private NestedScrollView scrollView;

    private ImageView badgeImage;
    private ImageView arrowLeftImage;
    private ImageView arrowLeft;
    private TextView dateText;
    private RelativeLayout chartLayout;
    private RelativeLayout cardLayout2;
    private RelativeLayout cardLayout3;
    private LinearLayout customExerciseLayout;
    private TextView childNameText;
    private ImageView backButton;
    private RelativeLayout emptyLayout;
    private RelativeLayout detailPanel;
    private ImageView backgroundImage;
    private LinearLayout chartWrapperRow;
    private RelativeLayout progressLayout;
    private LinearLayout homeworkUncorrectedLayout;
    private ImageView closeButton;
    private TextView rangeText;
    private ImageView medalIcon;
    private RelativeLayout dateRangeLayout;
    private RelativeLayout graphLayout;
    private ImageView firstDayIcon;
    /**
     * Header row whose alpha the scroll listener sets to 1 within the first 100 px of scroll and
     * to 0 beyond that.
     */
    private RelativeLayout loadingRow;
    private RelativeLayout sectionLayout;
    /**
     * Full-screen coin popup built in initViews and shown by showCoinPopup.
     */
    private PopupWindow coinPopup;
    private ImageView avatarIcon;
    private ImageView tabImage;
    /**
     * Avatar url from childInfo, or from the app's child info in parseSubjectData when childInfo
     * has none.
     */
    private String avatarUrl;
    /**
     * True until loadData2 binds a report. showReport(null) hides the report and posts its
     * "weekly" event only while this is true.
     */
    private boolean firstLoad = true;

    private boolean canRefresh = true;
    /**
     * onResume shows the coin popup with this count when it is above zero, and showCoinPopup
     * resets it to 0.
     */
    private int lastScrollY = 0;
    /**
     * Kept apart from currentReport; none of the shown methods assign it.
     */
    private StudyReportData reportData;
    // 成绩分析 - 题型掌握
    private List<StudyReportData.QuestionTypeMasteryListBean> questionTypeMasteryList = new ArrayList<>();

    /**
     * Attaches the tap and scroll handlers that depend on report state. It dereferences views
     * found by initViews and the popup created by showSharePopup, so it must run after initViews.
     */
    private void initClickListeners() {
        // Opens the English video list only when subjectName equals weekly_report_fragment2_text_4
        // and the report has such videos. currentReport must be non-null whenever the name
        // matches, and the cast requires the returned list to be Serializable. showReport hides
        // this panel each time it binds.
        this.detailPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (WeeklyReportFragment2.this.subjectName.equals(WeeklyReportFragment2.this.getResources().getString(R.string.weekly_report_fragment2_text_4)) && WeeklyReportFragment2.this.currentReport.getEnglishKnowledgeVideoLinkVoList() != null && WeeklyReportFragment2.this.currentReport.getEnglishKnowledgeVideoLinkVoList().size() > 0) {
                    Intent intent = new Intent(WeeklyReportFragment2.this.context, ZhouBaoEnglishVideoListActivity.class);
                    intent.putExtra("englishVideoList", (Serializable) WeeklyReportFragment2.this.currentReport.getEnglishKnowledgeVideoLinkVoList());
                    WeeklyReportFragment2.this.context.startActivity(intent);
                }
            }
        });
        // Closes the host activity rather than popping the fragment.
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WeeklyReportFragment2.this.getActivity().finish();
            }
        });

        // Subject card for subject_chinese, gated by isVipUser(). loadData2 compares subjectName
        // with str_chinese, subject_math_2025 and subject_other_2025, so a value equal to none of
        // these leaves currentReport as it was.
        this.chartLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (WeeklyReportFragment2.this.isVipUser()) {
                    WeeklyReportFragment2 mainContentFragment = WeeklyReportFragment2.this;
                    // subjectName is assigned before the loads and before the event, so the
                    // posted event carries the newly chosen subject.
                    mainContentFragment.subjectName = mainContentFragment.context.getResources().getString(R.string.subject_chinese);
                    WeeklyReportFragment2.this.updateSubjectTabs();
                    WeeklyReportFragment2.this.loadData2();
                    // The event's page code follows hasPendingShare, and its third field is the
                    // subject just chosen.
                    EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase(WeeklyReportFragment2.this.hasPendingShare() ? "P_54" : "P_52", "T_1", WeeklyReportFragment2.this.subjectName)));
                }
            }
        });

        // Same sequence as the first card with subject_math; its event always uses page code
        // "P_52".
        this.cardLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (WeeklyReportFragment2.this.isVipUser()) {
                    WeeklyReportFragment2 mainContentFragment = WeeklyReportFragment2.this;
                    mainContentFragment.subjectName = mainContentFragment.context.getResources().getString(R.string.subject_math);
                    WeeklyReportFragment2.this.updateSubjectTabs();
                    WeeklyReportFragment2.this.loadData2();
                    EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_52", "T_1", WeeklyReportFragment2.this.subjectName)));
                }
            }
        });

        // Same sequence with subject_english, again always with page code "P_52".
        this.cardLayout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (WeeklyReportFragment2.this.isVipUser()) {
                    WeeklyReportFragment2 mainContentFragment = WeeklyReportFragment2.this;
                    mainContentFragment.subjectName = mainContentFragment.context.getResources().getString(R.string.subject_english);
                    WeeklyReportFragment2.this.updateSubjectTabs();
                    WeeklyReportFragment2.this.loadData2();
                    EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_52", "T_1", WeeklyReportFragment2.this.subjectName)));
                }
            }
        });

        // Share entry for VIP users. With user events disabled or the app connecting, the popup
        // opens at once with its current content; otherwise loadWeeklyShare fetches the data first
        // and shows the popup when it arrives.
        this.bottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (WeeklyReportFragment2.this.isVipUser()) {
                    if (SSApplication.isUserEventDisabled() || SSApplication.isConnecting()) {
                        WeeklyReportFragment2.this.showSharePopup2();
                    } else {
                        WeeklyReportFragment2.this.loadWeeklyShare();
                        EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase(WeeklyReportFragment2.this.hasPendingShare() ? "P_54" : "P_52", "T_2")));
                    }
                }
            }
        });

        // Opens the share popup directly, without the VIP gate or a data request.
        this.rankLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WeeklyReportFragment2.this.showSharePopup2();
            }
        });

        // Restore the window dimming once the popup is closed
        this.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WeeklyReportFragment2.this.popupLayoutParams.alpha = 1.0f;
                WeeklyReportFragment2.this.getActivity().getWindow().setAttributes(WeeklyReportFragment2.this.popupLayoutParams);
            }
        });

        // Unlike day2Label to day7Label, this handler has no isVipUser() gate. It needs
        // currentReport and its day list to be non-null, since updateDayOfWeekViews iterates that
        // list.
        this.day1Label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tip text is read only after updateDayOfWeekViews has been handed that view. Keep
                // this order so any text the binding writes is what gets queried. Indices 1 to 7
                // run from Monday to Sunday.
                WeeklyReportFragment2.this.showLevelIcon(1);
                WeeklyReportFragment2.this.updateDayOfWeekViews(WeeklyReportFragment2.this.currentReport.getDayOfWeekVoList(), WeeklyReportFragment2.this.day1Label);
                WeeklyReportFragment2.this.updateDayOfWeekDetail(WeeklyReportFragment2.this.day1Label.getText().toString());
                EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase(WeeklyReportFragment2.this.hasPendingShare() ? "P_54" : "P_52", "T_5", "周一")));
            }
        });
        // Same sequence as day1Label with icon index 2, but only for VIP users. For others, both a
        // tap and performClick from selectDefaultTab leave the screen unchanged.
        this.day2Label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (WeeklyReportFragment2.this.isVipUser()) {
                    WeeklyReportFragment2.this.showLevelIcon(2);
                    WeeklyReportFragment2.this.updateDayOfWeekViews(WeeklyReportFragment2.this.currentReport.getDayOfWeekVoList(), WeeklyReportFragment2.this.day2Label);
                    WeeklyReportFragment2.this.updateDayOfWeekDetail(WeeklyReportFragment2.this.day2Label.getText().toString());
                    EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase(WeeklyReportFragment2.this.hasPendingShare() ? "P_54" : "P_52", "T_5", "周二")));
                }
            }
        });
        // Wednesday selector, icon index 3, VIP only.
        this.day3Label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (WeeklyReportFragment2.this.isVipUser()) {
                    WeeklyReportFragment2.this.showLevelIcon(3);
                    WeeklyReportFragment2.this.updateDayOfWeekViews(WeeklyReportFragment2.this.currentReport.getDayOfWeekVoList(), WeeklyReportFragment2.this.day3Label);
                    WeeklyReportFragment2.this.updateDayOfWeekDetail(WeeklyReportFragment2.this.day3Label.getText().toString());
                    EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase(WeeklyReportFragment2.this.hasPendingShare() ? "P_54" : "P_52", "T_5", "周三")));
                }

            }
        });
        // Thursday selector, icon index 4, VIP only.
        this.day4Label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (WeeklyReportFragment2.this.isVipUser()) {
                    WeeklyReportFragment2.this.showLevelIcon(4);
                    WeeklyReportFragment2.this.updateDayOfWeekViews(WeeklyReportFragment2.this.currentReport.getDayOfWeekVoList(), WeeklyReportFragment2.this.day4Label);
                    WeeklyReportFragment2.this.updateDayOfWeekDetail(WeeklyReportFragment2.this.day4Label.getText().toString());
                    EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase(WeeklyReportFragment2.this.hasPendingShare() ? "P_54" : "P_52", "T_5", "周四")));
                }
            }
        });
        // Friday selector, icon index 5, VIP only.
        this.day5Label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (WeeklyReportFragment2.this.isVipUser()) {
                    WeeklyReportFragment2.this.showLevelIcon(5);
                    WeeklyReportFragment2.this.updateDayOfWeekViews(WeeklyReportFragment2.this.currentReport.getDayOfWeekVoList(), WeeklyReportFragment2.this.day5Label);
                    WeeklyReportFragment2.this.updateDayOfWeekDetail(WeeklyReportFragment2.this.day5Label.getText().toString());
                    EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase(WeeklyReportFragment2.this.hasPendingShare() ? "P_54" : "P_52", "T_5", "周五")));
                }
            }
        });

        // Saturday selector, icon index 6, VIP only.
        this.day6Label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (WeeklyReportFragment2.this.isVipUser()) {
                    WeeklyReportFragment2.this.showLevelIcon(6);
                    WeeklyReportFragment2.this.updateDayOfWeekViews(WeeklyReportFragment2.this.currentReport.getDayOfWeekVoList(), WeeklyReportFragment2.this.day6Label);
                    WeeklyReportFragment2.this.updateDayOfWeekDetail(WeeklyReportFragment2.this.day6Label.getText().toString());
                    EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase(WeeklyReportFragment2.this.hasPendingShare() ? "P_54" : "P_52", "T_5", "周六")));
                }
            }
        });
        // Sunday selector, icon index 7, VIP only.
        this.day7Label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (WeeklyReportFragment2.this.isVipUser()) {
                    WeeklyReportFragment2.this.showLevelIcon(7);
                    WeeklyReportFragment2.this.updateDayOfWeekViews(WeeklyReportFragment2.this.currentReport.getDayOfWeekVoList(), WeeklyReportFragment2.this.day7Label);
                    WeeklyReportFragment2.this.updateDayOfWeekDetail(WeeklyReportFragment2.this.day7Label.getText().toString());
                    EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase(WeeklyReportFragment2.this.hasPendingShare() ? "P_54" : "P_52", "T_5", "周日")));
                }
            }
        });

        // Opens synchronous training for VIP users with the report's training date range.
        // showReport shows this layout only when currentReport has a non-zero sync training count.
        this.knowledgeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (WeeklyReportFragment2.this.isVipUser()) {
                    Intent intent = new Intent();
                    intent.setClass(WeeklyReportFragment2.this.context, PSyncExerciseActivity.class);
                    // The subject travels in the intent's type field rather than in an extra.
                    intent.setType(WeeklyReportFragment2.this.subjectName);
                    intent.putExtra("messageList_vipId", WeeklyReportFragment2.this.vipId);

                    // Requires currentReport and its sync-training count to be non-null when the
                    // layout is clicked.
                    intent.putExtra("begin_date", WeeklyReportFragment2.this.currentReport.getSynTrainCount().getSynchronousTrainingBeginDate());
                    intent.putExtra("end_date", WeeklyReportFragment2.this.currentReport.getSynTrainCount().getSynchronousTrainingEndDate());


                    // Each have_* extra is added only for a subject whose report exists with a
                    // non-zero sync training count, and missing extras are simply not set.
                    if (WeeklyReportFragment2.this.firstSubjectData != null && WeeklyReportFragment2.this.firstSubjectData.getSynTrainCount() != null && WeeklyReportFragment2.this.firstSubjectData.getSynTrainCount().getCount() != 0) {
                        intent.putExtra("have_chinese", true);
                    }
                    if (WeeklyReportFragment2.this.secondSubjectData != null && WeeklyReportFragment2.this.secondSubjectData.getSynTrainCount() != null && WeeklyReportFragment2.this.secondSubjectData.getSynTrainCount().getCount() != 0) {
                        intent.putExtra("have_math", true);
                    }
                    if (WeeklyReportFragment2.this.otherSubjectData != null && WeeklyReportFragment2.this.otherSubjectData.getSynTrainCount() != null && WeeklyReportFragment2.this.otherSubjectData.getSynTrainCount().getCount() != 0) {
                        intent.putExtra("have_english", true);
                    }

                    WeeklyReportFragment2.this.startActivity(intent);
                }
            }
        });

        // Opens targeted exercises for VIP users when a report is bound, passing the report's
        // custom exercise date and subject.
        this.customExerciseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (WeeklyReportFragment2.this.isVipUser() && WeeklyReportFragment2.this.currentReport != null) {
                    Intent intent = new Intent();
                    intent.putExtra("wrongDate", WeeklyReportFragment2.this.currentReport.getCustomExercisesDate());
                    intent.putExtra("messageList_vipId", WeeklyReportFragment2.this.vipId);

                    // A have_* extra is added for each subject whose report has a non-empty custom
                    // exercise date.
                    if (WeeklyReportFragment2.this.firstSubjectData != null && WeeklyReportFragment2.this.firstSubjectData.getCustomExercisesDate() != null && !WeeklyReportFragment2.this.firstSubjectData.getCustomExercisesDate().equals("")) {
                        intent.putExtra("have_chinese", true);
                    }
                    if (WeeklyReportFragment2.this.secondSubjectData != null && WeeklyReportFragment2.this.secondSubjectData.getCustomExercisesDate() != null && !WeeklyReportFragment2.this.secondSubjectData.getCustomExercisesDate().equals("")) {
                        intent.putExtra("have_math", true);
                    }
                    if (WeeklyReportFragment2.this.otherSubjectData != null && WeeklyReportFragment2.this.otherSubjectData.getCustomExercisesDate() != null && !WeeklyReportFragment2.this.otherSubjectData.getCustomExercisesDate().equals("")) {
                        intent.putExtra("have_english", true);
                    }
                    intent.putExtra("zhoubao_subject", WeeklyReportFragment2.this.subjectName);
                    intent.setClass(WeeklyReportFragment2.this.context, TargetExerciseActivity.class);
                    WeeklyReportFragment2.this.startActivity(intent);
                }
            }
        });

        // Opens the camera screen, with no VIP gate.
        this.cameraText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WeeklyReportFragment2.this.context, CameraActivity.class);
                WeeklyReportFragment2.this.startActivity(intent);
            }
        });

        // Step back through the knowledge points, wrapping around (at most 8 items)
        this.arrowLeftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with 5 points and expandFlag 0, going up selects 4. With 10 points the
                // index only cycles through 0 to 7, so points past the eighth are never selected.
                if (WeeklyReportFragment2.this.knowledgePointList.size() >= 8) {
                    if (WeeklyReportFragment2.this.expandFlag <= 0) {
                        WeeklyReportFragment2.this.expandFlag = 7;
                    } else {
                        WeeklyReportFragment2.this.expandFlag = WeeklyReportFragment2.this.expandFlag - 1;
                    }
                } else if (WeeklyReportFragment2.this.expandFlag <= 0) {
                    WeeklyReportFragment2.this.expandFlag = WeeklyReportFragment2.this.knowledgePointList.size() - 1;
                } else {
                    WeeklyReportFragment2.this.expandFlag = WeeklyReportFragment2.this.expandFlag - 1;
                }

                Logger.i(WeeklyReportFragment2.this.logTag, "cuoti_knowledge_point_slide_up knowledgePointProportionListBeans.size=" + WeeklyReportFragment2.this.knowledgePointList.size() + ", slide_item=" + WeeklyReportFragment2.this.expandFlag);
                // firstIndex is the index just before expandFlag in the same wrap order.
                // With 5 points and expandFlag 0 it is 4, and with 8 or more points it is 7. With
                // three or more points both arrows get the same drawable.
                if (WeeklyReportFragment2.this.knowledgePointList.size() >= 3) {
                    if (WeeklyReportFragment2.this.expandFlag <= 0) {
                        if (WeeklyReportFragment2.this.knowledgePointList.size() >= 8) {
                            WeeklyReportFragment2.this.firstIndex = 7;
                        } else {
                            WeeklyReportFragment2.this.firstIndex = WeeklyReportFragment2.this.knowledgePointList.size() - 1;
                        }
                    } else {
                        WeeklyReportFragment2.this.firstIndex = WeeklyReportFragment2.this.expandFlag - 1;
                    }
                    WeeklyReportFragment2.this.arrowLeftImage.setBackground(WeeklyReportFragment2.this.getResources().getDrawable(R.drawable.weekly_report_fragment2_arrow_left_image_bg));
                    WeeklyReportFragment2.this.arrowLeft.setBackground(WeeklyReportFragment2.this.getResources().getDrawable(R.drawable.weekly_report_fragment2_arrow_left_image_bg));
                } else if (WeeklyReportFragment2.this.knowledgePointList.size() == 2) {
                    WeeklyReportFragment2.this.firstIndex = 0;
                    if (WeeklyReportFragment2.this.expandFlag == 0) {
                        WeeklyReportFragment2.this.arrowLeftImage.setBackground(WeeklyReportFragment2.this.getResources().getDrawable(R.drawable.weekly_report_fragment2_arrow_left_image_bg_2));
                        WeeklyReportFragment2.this.arrowLeft.setBackground(WeeklyReportFragment2.this.getResources().getDrawable(R.drawable.weekly_report_fragment2_arrow_left_image_bg));
                    } else if (WeeklyReportFragment2.this.expandFlag == 1) {
                        WeeklyReportFragment2.this.arrowLeftImage.setBackground(WeeklyReportFragment2.this.getResources().getDrawable(R.drawable.weekly_report_fragment2_arrow_left_image_bg));
                        WeeklyReportFragment2.this.arrowLeft.setBackground(WeeklyReportFragment2.this.getResources().getDrawable(R.drawable.weekly_report_fragment2_arrow_left_image_bg_2));
                    }
                } else if (WeeklyReportFragment2.this.knowledgePointList.size() == 1) {
                    WeeklyReportFragment2.this.firstIndex = 0;
                    WeeklyReportFragment2.this.arrowLeftImage.setBackground(WeeklyReportFragment2.this.getResources().getDrawable(R.drawable.weekly_report_fragment2_arrow_left_image_bg_2));
                    WeeklyReportFragment2.this.arrowLeft.setBackground(WeeklyReportFragment2.this.getResources().getDrawable(R.drawable.weekly_report_fragment2_arrow_left_image_bg_2));
                }
                // The adapter and the pie chart are both driven from expandFlag, so the highlighted
                // row and the protruding slice always name the same point. Update them together.
                WeeklyReportFragment2.this.knowledgeAdapter.setProportionList(WeeklyReportFragment2.this.knowledgePointList, WeeklyReportFragment2.this.firstIndex, WeeklyReportFragment2.this.expandFlag);

                WeeklyReportFragment2.this.pieChart.setSweepedAngle(WeeklyReportFragment2.this.calculatePieAngle(WeeklyReportFragment2.this.expandFlag));
                WeeklyReportFragment2.this.pieChart.setProtrudePart(WeeklyReportFragment2.this.expandFlag);

                EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase(WeeklyReportFragment2.this.hasPendingShare() ? "P_54" : "P_52", "T_4", "up")));
            }
        });
        // Step forward through the knowledge points, wrapping around (at most 8 items)
        this.arrowLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (WeeklyReportFragment2.this.knowledgePointList.size() >= 8) {
                    if (WeeklyReportFragment2.this.expandFlag >= 7) {
                        WeeklyReportFragment2.this.expandFlag = 0;
                    } else {
                        WeeklyReportFragment2.this.expandFlag = WeeklyReportFragment2.this.expandFlag + 1;
                    }
                } else if (WeeklyReportFragment2.this.expandFlag >= WeeklyReportFragment2.this.knowledgePointList.size() - 1) {
                    WeeklyReportFragment2.this.expandFlag = 0;
                } else {
                    WeeklyReportFragment2.this.expandFlag = WeeklyReportFragment2.this.expandFlag + 1;
                }

                Logger.i(WeeklyReportFragment2.this.logTag, "cuoti_knowledge_point_slide_down knowledgePointProportionListBeans.size=" + WeeklyReportFragment2.this.knowledgePointList.size() + ", slide_item=" + WeeklyReportFragment2.this.expandFlag);
                if (WeeklyReportFragment2.this.knowledgePointList.size() >= 3) {
                    if (WeeklyReportFragment2.this.expandFlag <= 0) {
                        if (WeeklyReportFragment2.this.knowledgePointList.size() >= 8) {
                            WeeklyReportFragment2.this.firstIndex = 7;
                        } else {
                            WeeklyReportFragment2.this.firstIndex = WeeklyReportFragment2.this.knowledgePointList.size() - 1;
                        }
                    } else {
                        WeeklyReportFragment2.this.firstIndex = WeeklyReportFragment2.this.expandFlag - 1;
                    }
                    WeeklyReportFragment2.this.arrowLeftImage.setBackground(WeeklyReportFragment2.this.getResources().getDrawable(R.drawable.weekly_report_fragment2_arrow_left_image_bg));
                    WeeklyReportFragment2.this.arrowLeft.setBackground(WeeklyReportFragment2.this.getResources().getDrawable(R.drawable.weekly_report_fragment2_arrow_left_image_bg));
                } else if (WeeklyReportFragment2.this.knowledgePointList.size() == 2) {
                    WeeklyReportFragment2.this.firstIndex = 0;
                    if (WeeklyReportFragment2.this.expandFlag == 0) {
                        WeeklyReportFragment2.this.arrowLeftImage.setBackground(WeeklyReportFragment2.this.getResources().getDrawable(R.drawable.weekly_report_fragment2_arrow_left_image_bg_2));
                        WeeklyReportFragment2.this.arrowLeft.setBackground(WeeklyReportFragment2.this.getResources().getDrawable(R.drawable.weekly_report_fragment2_arrow_left_image_bg));
                    } else if (WeeklyReportFragment2.this.expandFlag == 1) {
                        WeeklyReportFragment2.this.arrowLeftImage.setBackground(WeeklyReportFragment2.this.getResources().getDrawable(R.drawable.weekly_report_fragment2_arrow_left_image_bg));
                        WeeklyReportFragment2.this.arrowLeft.setBackground(WeeklyReportFragment2.this.getResources().getDrawable(R.drawable.weekly_report_fragment2_arrow_left_image_bg_2));
                    }
                } else if (WeeklyReportFragment2.this.knowledgePointList.size() == 1) {
                    WeeklyReportFragment2.this.firstIndex = 0;
                    WeeklyReportFragment2.this.arrowLeftImage.setBackground(WeeklyReportFragment2.this.getResources().getDrawable(R.drawable.weekly_report_fragment2_arrow_left_image_bg_2));
                    WeeklyReportFragment2.this.arrowLeft.setBackground(WeeklyReportFragment2.this.getResources().getDrawable(R.drawable.weekly_report_fragment2_arrow_left_image_bg_2));
                }

                // Same order as the other arrow: the adapter first, then the pie rotation and
                // protrusion for the new index.
                WeeklyReportFragment2.this.knowledgeAdapter.setProportionList(WeeklyReportFragment2.this.knowledgePointList, WeeklyReportFragment2.this.firstIndex, WeeklyReportFragment2.this.expandFlag);

                WeeklyReportFragment2.this.pieChart.setSweepedAngle(WeeklyReportFragment2.this.calculatePieAngle(WeeklyReportFragment2.this.expandFlag));
                WeeklyReportFragment2.this.pieChart.setProtrudePart(WeeklyReportFragment2.this.expandFlag);

                EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase(WeeklyReportFragment2.this.hasPendingShare() ? "P_54" : "P_52", "T_4", "down")));
            }
        });
        this.scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // With user events disabled the listener returns at once, skipping the header
                // fade, the direction events and the knowledge map reveal.
                if (SSApplication.isUserEventDisabled()) {
                    return;
                }
                Logger.i(WeeklyReportFragment2.this.logTag, "onScrollChange i/i1/i2/i3: " + scrollX + "/" + scrollY + "/" + oldScrollX + "/" + oldScrollY);
                if (scrollY < 100) {
                    WeeklyReportFragment2.this.loadingRow.setAlpha(1.0f);
                } else {
                    WeeklyReportFragment2.this.loadingRow.setAlpha(0.0f);
                }
                // Report the scroll direction once per gesture
                if (!WeeklyReportFragment2.this.scrollReported) {
                    WeeklyReportFragment2.this.firstScrollY = scrollY;
                    WeeklyReportFragment2.this.scrollReported = true;
                    if (scrollY > 0) {
                        EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase(!WeeklyReportFragment2.this.hasPendingShare() ? "P_52" : "P_54", "R_1", "上滑")));
                    } else {
                        EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase(!WeeklyReportFragment2.this.hasPendingShare() ? "P_52" : "P_54", "R_1", "下滑")));
                    }
                } else if (WeeklyReportFragment2.this.firstScrollY == 0) {
                    WeeklyReportFragment2.this.scrollReported = false;
                } else if (WeeklyReportFragment2.this.firstScrollY > 0 && scrollY < 0) {
                    WeeklyReportFragment2.this.scrollReported = false;
                } else if (WeeklyReportFragment2.this.firstScrollY < 0 && scrollY > 0) {
                    WeeklyReportFragment2.this.scrollReported = false;
                }
                // isLoadingMore turns true after a failed report load and false after a successful
                // one, so the reveal and navigation below pause in between.
                if (!WeeklyReportFragment2.this.isLoadingMore) {
                    if (WeeklyReportFragment2.this.bottomContainer.getVisibility() == View.GONE) {
                        Logger.i(WeeklyReportFragment2.this.logTag, "onScrollChange i1=" + scrollY + ", bottom=" + (view.getChildAt(0).getMeasuredHeight() - view.getMeasuredHeight()));
                        // The exact bottom is where scrollY equals content height minus viewport
                        // height, for example 2400 - 1600 = 800. The container is revealed only
                        // there, only while scrolling down, and only with hintRow at least
                        // two-thirds on screen.
                        if (scrollY == view.getChildAt(0).getMeasuredHeight() - view.getMeasuredHeight()) {
                            Logger.i(WeeklyReportFragment2.this.logTag, "onScrollChange isViewTwoThirdsVisible(ll_refresh_tip)=" + WeeklyReportFragment2.this.isViewTwoThirdsVisible(WeeklyReportFragment2.this.hintRow));
                            if (WeeklyReportFragment2.this.isViewTwoThirdsVisible(WeeklyReportFragment2.this.hintRow) && scrollY - oldScrollY > 0) {
                                WeeklyReportFragment2.this.bottomContainer.setVisibility(View.VISIBLE);
                            }
                        } else {
                            Logger.i(WeeklyReportFragment2.this.logTag, "onScrollChange not bottom");
                        }
                    } else if (WeeklyReportFragment2.this.bottomContainer.getVisibility() == View.VISIBLE && WeeklyReportFragment2.this.isViewTwoThirdsVisibleAlt(WeeklyReportFragment2.this.bottomContainer)) {
                        Intent intent = new Intent(WeeklyReportFragment2.this.context, PAtlasChooseSubjectActivity.class);
                        if (WeeklyReportFragment2.this.childInfo != null) {
                            intent.putExtra("grade", WeeklyReportFragment2.this.childInfo.getGrade());
                            intent.putExtra("semester", WeeklyReportFragment2.this.childInfo.getSemester());
                            intent.putExtra("school", WeeklyReportFragment2.this.childInfo.getSchool());
                        }
                        WeeklyReportFragment2.this.startActivity(intent);
                        WeeklyReportFragment2.this.getActivity().overridePendingTransition(R.anim.weekly_report_fragment2_enter, R.anim.weekly_report_fragment2_exit);
                        WeeklyReportFragment2.this.bottomContainer.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

  /**
   * Finds the views and builds the adapters, the video popup, the share popup (through
   * showSharePopup) and the coin popup. Header spacing and graph height are fixed here from
   * compactLayout, so setDateRange must come before the view is created, and context must already
   * be set.
   */
  private void initViews(View view) {
      this.dateRangeLayout = (RelativeLayout)view.findViewById(R.id.date_range_layout);

      this.backButton = (ImageView)view.findViewById(R.id.back_button_2);
      this.countText = (TextView)view.findViewById(R.id.count_text);
      this.graphLayout = (RelativeLayout)view.findViewById(R.id.graph_layout);
      this.titleLayout = (RelativeLayout)view.findViewById(R.id.title_layout_2);
      this.loadingRow = (RelativeLayout)view.findViewById(R.id.loading_row);
      this.detailPanel = (RelativeLayout)view.findViewById(R.id.detail_panel);
      this.moreLayout = (LinearLayout)view.findViewById(R.id.more_layout);
      this.closeButton = (ImageView)view.findViewById(R.id.close_button_2);
      bottomContainer = (LinearLayout)view.findViewById(R.id.ll_knowledge_map);

      // Opening the atlas screen by tap uses different transition animations from the scroll path.
      bottomContainer.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              Intent intent = new Intent(getContext(WeeklyReportFragment2.this), PAtlasChooseSubjectActivity.class);
              if (getChildInfo(WeeklyReportFragment2.this) != null) {
                  intent.putExtra("grade", getChildInfo(WeeklyReportFragment2.this).getGrade());
                  intent.putExtra("semester", getChildInfo(WeeklyReportFragment2.this).getSemester());
                  intent.putExtra("school", getChildInfo(WeeklyReportFragment2.this).getSchool());
              }
              startActivity(intent);
              getActivity().overridePendingTransition(R.anim.activity_left_in, R.anim.activity_right_out);

          }
      });

      moreLayout.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              List<WrongBookDataV1.videoLinkVoListBean> videoLinkList = new ArrayList<>();
              // The string value returned by getSubjectName picks the video source. The
              // R.string.dingwei match takes the first-subject list, the R.string.caisu match
              // takes getSecondSubjectVideos, and anything else takes the other-subject list.
              if (getSubjectName(WeeklyReportFragment2.this).equals(getString(R.string.dingwei))) {
                  videoLinkList.addAll(getFirstSubjectVideos(WeeklyReportFragment2.this));
              } else if (getSubjectName(WeeklyReportFragment2.this).equals(getString(R.string.caisu))) {
                  videoLinkList.addAll(getSecondSubjectVideos(WeeklyReportFragment2.this));
              } else {
                  videoLinkList.addAll(getOtherSubjectVideos(WeeklyReportFragment2.this));
              }
              // A single video plays directly. Any other count, zero included, refills the popup
              // list and shows the popup, so an empty list still opens an empty popup.
              if (videoLinkList.size() == 1) {
                  EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_52", "T_12", videoLinkList.get(0).getVideoName())));
                  Intent intent = new Intent(getContext(WeeklyReportFragment2.this), MediaPlayActivity.class);

                  intent.putExtra("vedid_durction", videoLinkList.get(0));
                  getContext(WeeklyReportFragment2.this).startActivity(intent);
              } else {
                  EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_52", "T_13")));
                  // The list behind dialogAdapter is cleared and refilled in place, then the
                  // adapter is notified.
                  getVideoLinkList(WeeklyReportFragment2.this).clear();
                  getVideoLinkList(WeeklyReportFragment2.this).addAll(videoLinkList);
                  getDialogAdapter(WeeklyReportFragment2.this).notifyDataSetChanged();
                  // Shown only if not already on screen. Showing it dims the window to 0.6, and
                  // historyWindow's dismiss listener restores 1.0.
                  if (getHistoryWindow(WeeklyReportFragment2.this) != null && !getHistoryWindow(WeeklyReportFragment2.this).isShowing()) {
                      getHistoryWindow(WeeklyReportFragment2.this).showAtLocation(getRootView(WeeklyReportFragment2.this), Gravity.BOTTOM, 0, 0);
                      getLayoutParams(WeeklyReportFragment2.this).alpha = 0.6f; // 设置背景为灰色
                      getActivity().getWindow().setAttributes(getLayoutParams(WeeklyReportFragment2.this));
                  }
              }
          }
      });

      // The first constructor argument is the popup's content view, and it is replaced by the
      // inflated layout below. The popup is neither focusable nor outside-touchable, so outside
      // taps do not close it; its close button and onDestroy do.
      historyWindow = new PopupWindow(this.anchorView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
      historyWindow.setFocusable(false);
      historyWindow.setOutsideTouchable(false);
      View popupView = LayoutInflater.from(this.context).inflate(R.layout.popup_history_layout, null);
      this.historyWindow.setContentView(popupView);
      popupView.findViewById(R.id.iv_history_close).setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              getHistoryWindow(WeeklyReportFragment2.this).dismiss();
          }
      });

      RecyclerView historyRecyclerView = popupView.findViewById(R.id.rv_show_history);
      historyRecyclerView.setLayoutManager(new LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false));
      historyWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
          @Override
          public void onDismiss() {
              getLayoutParams(WeeklyReportFragment2.this).alpha = 1.0f; // 设置背景为白色
              WeeklyReportFragment2.this.getActivity().getWindow().setAttributes(getLayoutParams(WeeklyReportFragment2.this));
          }
      });
      // The three subject lists start empty here, and updateVideoList refills them for each report
      // it receives.
      this.videoLinkList = new ArrayList<>();
      firstSubjectVideos = new ArrayList<>();
      secondSubjectVideos = new ArrayList<>();
      otherSubjectVideos = new ArrayList<>();
      this.dialogAdapter = new VideoAdapter(this.context, this.videoLinkList);
      this.dialogAdapter.setSourceTag(logTag);
      historyRecyclerView.setAdapter(this.dialogAdapter);

      // Compact mode shows the startDate-endDate text, and the title and graph get 70 dp and 220
      // dp instead of 20 dp and 170 dp.
      if (this.compactLayout) {
          this.countText.setText(this.startDate + "-" + this.endDate);
          this.dateRangeLayout.setVisibility(View.VISIBLE);
          RelativeLayout.LayoutParams titleLayoutParams = (RelativeLayout.LayoutParams) this.titleLayout.getLayoutParams();
          titleLayoutParams.setMargins(0, DisplayUtils.dp2px(this.context, 70.0f), 0, 0);
          this.titleLayout.setLayoutParams(titleLayoutParams);
          LinearLayout.LayoutParams graphLayoutParams = (LinearLayout.LayoutParams) this.graphLayout.getLayoutParams();
          graphLayoutParams.height = DisplayUtils.dp2px(this.context, 220.0f);
          this.graphLayout.setLayoutParams(graphLayoutParams);
      } else {
          this.dateRangeLayout.setVisibility(View.GONE);
          RelativeLayout.LayoutParams titleLayoutParams = (RelativeLayout.LayoutParams) this.titleLayout.getLayoutParams();
          titleLayoutParams.setMargins(0, DisplayUtils.dp2px(this.context, 20.0f), 0, 0);
          this.titleLayout.setLayoutParams(titleLayoutParams);
          LinearLayout.LayoutParams graphLayoutParams = (LinearLayout.LayoutParams) this.graphLayout.getLayoutParams();
          graphLayoutParams.height = DisplayUtils.dp2px(this.context, 170.0f);
          this.graphLayout.setLayoutParams(graphLayoutParams);
      }
      this.contentLayout = (RelativeLayout)view.findViewById(R.id.content_layout_3);
      hintRow = (LinearLayout)view.findViewById(R.id.ll_refresh_tip);
      // The refresh hint row is hidden when user events are disabled or in compact mode; the
      // scroll listener tests its visibility before revealing the knowledge map entry.
      if (SSApplication.isUserEventDisabled() || compactLayout) {
          hintRow.setVisibility(View.GONE);
      } else {
          hintRow.setVisibility(View.VISIBLE);
      }

      this.chartLayout = (RelativeLayout)view.findViewById(R.id.chart_layout);
      this.cardLayout2 = (RelativeLayout)view.findViewById(R.id.card_layout2);
      this.cardLayout3 = (RelativeLayout)view.findViewById(R.id.card_layout3);
      this.dateText = (TextView)view.findViewById(R.id.tv_chinese);
      this.rangeText = (TextView)view.findViewById(R.id.range_text);
      this.stageText = (TextView)view.findViewById(R.id.tv_english);
      this.chineseIcon = (ImageView)view.findViewById(R.id.chinese_icon);
      this.medalIcon = (ImageView)view.findViewById(R.id.medal_icon);
      this.mathIcon = (ImageView)view.findViewById(R.id.math_icon);
      this.bottomLayout = (LinearLayout)view.findViewById(R.id.bottom_layout);
      this.avatarImage2 = (RoundedImageView)view.findViewById(R.id.avatar_image2);
      this.childNameText = (TextView)view.findViewById(R.id.tv_current_child_name);
      this.gradeText = (TextView)view.findViewById(R.id.tv_grade);
      this.nameText = (TextView)view.findViewById(R.id.name_text);
      this.avatarIcon = (ImageView)view.findViewById(R.id.avatar_icon);
      this.arrowIcon = (ImageView)view.findViewById(R.id.arrow_icon);
      this.captionText = (TextView)view.findViewById(R.id.caption_text);
      this.diffValueText = (TextView)view.findViewById(R.id.diff_value_text);
      this.diffUnitText = (TextView)view.findViewById(R.id.diff_unit_text);
      this.badgeImage = (ImageView)view.findViewById(R.id.study_circle_image);
      this.progressBar = (RoundProgressBar)view.findViewById(R.id.study_status);
      this.accuracyText = (TextView)view.findViewById(R.id.accuracy_text);
      this.noteText = (TextView)view.findViewById(R.id.note_text);
      this.hintText = (TextView)view.findViewById(R.id.hint_text);
      this.correctCountText = (TextView)view.findViewById(R.id.tv_correct_count);
      this.boxText = (TextView)view.findViewById(R.id.box_text);
      this.infoText = (TextView)view.findViewById(R.id.info_text);
      this.detailText = (TextView)view.findViewById(R.id.detail_text);
      this.tabImage = (ImageView)view.findViewById(R.id.tab_image);
      this.avatarImage = (ImageView)view.findViewById(R.id.avatar_image);
      this.backgroundImage = (ImageView)view.findViewById(R.id.background_image);
      // Each of the three tabs sets currentPage to 1, 2 or 3 and calls refreshTabs, with no VIP
      // gate, then posts a T_3 event naming the tab.
      this.boxText.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              setCurrentPage(WeeklyReportFragment2.this, 1);
              refreshTabs();
              EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase(
                    hasPendingShare(WeeklyReportFragment2.this) ? "P_54" : "P_52", "T_3", getString(R.string.xsj_weeklyreport_100_warn_01))));
          }
      });
      this.infoText.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              setCurrentPage(WeeklyReportFragment2.this, 2);
              refreshTabs();
              EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase(
                    hasPendingShare(WeeklyReportFragment2.this) ? "P_54" : "P_52", "T_3", getString(R.string.xsj_weeklyreport_100_warn_02))));
          }
      });
      this.detailText.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              setCurrentPage(WeeklyReportFragment2.this, 3);
              refreshTabs();
              EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase(
                    hasPendingShare(WeeklyReportFragment2.this) ? "P_54" : "P_52", "T_3", getString(R.string.xsj_weeklyreport_100_warn))));
          }
      });
      this.chartContainer = (LinearLayout)view.findViewById(R.id.chart_container);

      // Opens the wrong question and revision book screen without any check.
      chartContainer.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              Intent intent = new Intent(getContext(WeeklyReportFragment2.this), WrongAndRevisionBookActivity.class);
              startActivity(intent);
          }
      });
      this.dataEmptyLayout = (RelativeLayout) view.findViewById(R.id.data_empty_layout_2);
      this.emptyLayout = (RelativeLayout) view.findViewById(R.id.empty_layout_2);
      this.titleText = (TextView) view.findViewById(R.id.title_text_2);
      this.expandToggle = (TextView) view.findViewById(R.id.tv_expand);
      // Toggles the important point title between two lines and no limit. Expanding hides this
      // toggle, so it stays hidden until showReport's posted check shows it again.
      this.expandToggle.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              if (getTitleText(WeeklyReportFragment2.this).getMaxLines() > 2) {
                  getTitleText(WeeklyReportFragment2.this).setMaxLines(2);
                  getExpandToggle(WeeklyReportFragment2.this).setVisibility(View.VISIBLE);
                  getExpandToggle(WeeklyReportFragment2.this).setText(getContext(WeeklyReportFragment2.this).getResources().getString(R.string.exam_performance_rank));
              } else {
                  getTitleText(WeeklyReportFragment2.this).setMaxLines(Integer.MAX_VALUE);
                  getExpandToggle(WeeklyReportFragment2.this).setVisibility(View.GONE);
                  getExpandToggle(WeeklyReportFragment2.this).setText(getContext(WeeklyReportFragment2.this).getResources().getString(R.string.wr_report_success_title));
              }
          }
      });
      this.expandHint = (TextView)view.findViewById(R.id.tv_correct_rate);
      this.barContainer = (LinearLayout)view.findViewById(R.id.bar_container);
      this.gradeLayout = (LinearLayout) view.findViewById(R.id.ll_practise);
      // Plays the important point's videos. It needs getVideoLink() to return a non-null list
      // whenever the DTO is present.
      barContainer.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              if (getWeekReportData(WeeklyReportFragment2.this) != null && getWeekReportData(WeeklyReportFragment2.this).getImportantKnowledgePointDTO() != null) {
                  List<WrongBookDataV1.videoLinkVoListBean> videoLinkList = new ArrayList<>();
                  videoLinkList.addAll(getWeekReportData(WeeklyReportFragment2.this).getImportantKnowledgePointDTO().getVideoLink());
                  if (videoLinkList.size() == 1) {
                      Intent intent = new Intent(getContext(WeeklyReportFragment2.this), MediaPlayActivity.class);
                      // The single video is copied into a new bean, with getVideoLink mapped to
                      // videoUrl, before being passed as the "vedid_durction" extra.
                      WrongBookDataV1.videoLinkVoListBean firstVideo = new WrongBookDataV1.videoLinkVoListBean();
                      firstVideo.setVideoUrl(videoLinkList.get(0).getVideoLink());
                      firstVideo.setVideoName(videoLinkList.get(0).getVideoName());
                      firstVideo.setVideoId(videoLinkList.get(0).getVideoId());

                      intent.putExtra("vedid_durction",  firstVideo);
                      getContext(WeeklyReportFragment2.this).startActivity(intent);
                  } else {
                      // Several videos, or none, go to the video list screen as a KnowledgeList
                      // serialised to JSON.
                      Intent intent = new Intent(getContext(WeeklyReportFragment2.this), WrongBookVideoListActivity.class);
                      WrongBookDataV1.KnowledgeList bean = new WrongBookDataV1.KnowledgeList();
                      bean.setVideoLinkVoList(getWeekReportData(WeeklyReportFragment2.this).getImportantKnowledgePointDTO().getVideoLink());
                      intent.putExtra("KnowledgeListBean", new Gson().toJson(bean));
                      getContext(WeeklyReportFragment2.this).startActivity(intent);
                  }
              }
          }
      });
      // Opens knowledge exercises for the important point, sending the report's dates with each
      // '-' replaced by '.', plus the point's ids and name.
      gradeLayout.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              if (getWeekReportData(WeeklyReportFragment2.this) != null && getWeekReportData(WeeklyReportFragment2.this).getImportantKnowledgePointDTO() != null) {
                  getWeekReportData(WeeklyReportFragment2.this).getImportantKnowledgePointDTO().getKnowHowDetailId();
                  Intent intent = new Intent();
                  if (!TextUtils.isEmpty(getWeekReportData(WeeklyReportFragment2.this).getBeginDate())
                          && getWeekReportData(WeeklyReportFragment2.this).getBeginDate().contains("-")) {
                      intent.putExtra("beginTime", getWeekReportData(WeeklyReportFragment2.this).getBeginDate().replace("-", "."));
                  } else {
                      intent.putExtra("beginTime", getWeekReportData(WeeklyReportFragment2.this).getBeginDate());
                  }
                  if (!TextUtils.isEmpty(getWeekReportData(WeeklyReportFragment2.this).getEndDate())
                          && getWeekReportData(WeeklyReportFragment2.this).getEndDate().contains("-")) {
                      intent.putExtra("endTime", getWeekReportData(WeeklyReportFragment2.this).getEndDate().replace("-", "."));
                  } else {
                      intent.putExtra("endTime", getWeekReportData(WeeklyReportFragment2.this).getEndDate());
                  }
                  intent.putExtra("vipId", getWeekReportData(WeeklyReportFragment2.this).getImportantKnowledgePointDTO().getVipId());
                  // The cast requires getHowDetailSortIdSet() to return an ArrayList at runtime.
                  intent.putStringArrayListExtra("knowledgeIds", (ArrayList<String>) getWeekReportData(WeeklyReportFragment2.this).getImportantKnowledgePointDTO().getHowDetailSortIdSet());
                  intent.putExtra("weeklyReportId", getWeekReportData(WeeklyReportFragment2.this).getImportantKnowledgePointDTO().getWeeklyReportId());
                  intent.putExtra("knowledgeName", getWeekReportData(WeeklyReportFragment2.this).getImportantKnowledgePointDTO().getKnowledgeName());
                  // The "subject" extra is the same getSubjectName value that selects the
                  // video list above.
                  intent.putExtra("subject", getSubjectName(WeeklyReportFragment2.this));
                  intent.setClass(getContext(WeeklyReportFragment2.this), KnowledgeExerciseActivity.class);
                  startActivity(intent);
              }
          }
      });
      this.firstDayIcon = (ImageView)view.findViewById(R.id.first_day_icon);
      this.flagIcon = (ImageView)view.findViewById(R.id.flag_icon);
      this.bookIcon = (ImageView)view.findViewById(R.id.book_icon);
      this.checkIcon = (ImageView)view.findViewById(R.id.check_icon);
      this.level5Icon = (ImageView)view.findViewById(R.id.level5_icon);
      this.level6Icon = (ImageView)view.findViewById(R.id.level6_icon);
      this.eighthIcon = (ImageView)view.findViewById(R.id.eighth_icon);
      this.day7Label = (TextView)view.findViewById(R.id.day7_label);
      this.day6Label = (TextView)view.findViewById(R.id.day6_label);
      this.day5Label = (TextView)view.findViewById(R.id.day5_label);
      this.day4Label = (TextView)view.findViewById(R.id.day4_label);
      this.day3Label = (TextView)view.findViewById(R.id.day3_label);
      this.day1Label = (TextView)view.findViewById(R.id.day1_label);
      this.day2Label = (TextView)view.findViewById(R.id.day2_label);
      this.day7Dot = (TextView)view.findViewById(R.id.day7_dot);
      this.day5Dot = (TextView)view.findViewById(R.id.day5_dot);
      this.day4Dot = (TextView)view.findViewById(R.id.day4_dot);
      this.day3Dot = (TextView)view.findViewById(R.id.day3_dot);
      this.day1Dot = (TextView)view.findViewById(R.id.day1_dot);
      this.day2Dot = (TextView)view.findViewById(R.id.day2_dot);
      this.day7DateText = (TextView)view.findViewById(R.id.day7_date_text);
      this.day6Dot = (TextView)view.findViewById(R.id.day6_dot);
      this.day6DateText = (TextView)view.findViewById(R.id.day6_date_text);
      this.day5DateText = (TextView)view.findViewById(R.id.day5_date_text);
      this.day3DateText = (TextView)view.findViewById(R.id.day3_date_text);
      this.day1DateText = (TextView)view.findViewById(R.id.day1_date_text);
      this.day2DateText = (TextView)view.findViewById(R.id.day2_date_text);
      this.day4DateText = (TextView)view.findViewById(R.id.day4_date_text);
      this.knowledgeLayout = (LinearLayout)view.findViewById(R.id.knowledge_layout);
      this.pieChart = (PieChartViewNew)view.findViewById(R.id.pie_chart);
      cameraText = (TextView)view.findViewById(R.id.tv_no_photo_empty);
      customExerciseLayout = (LinearLayout)view.findViewById(R.id.ll_custom_exercise);
      dailyTitleText = (TextView)view.findViewById(R.id.tv_title);
      homeworkUncorrectedLayout = (LinearLayout)view.findViewById(R.id.ll_homework_uncorrected);
      uncorrectedEmptyLayout = (LinearLayout)view.findViewById(R.id.ll_homework_uncorrected_empty);
      weekLayout = (LinearLayout)view.findViewById(R.id.ll_knowledge_item_level_1);
      // Constructed over knowledgePointBeans, then given knowledgePointList, firstIndex and
      // expandFlag through setProportionList, the same call every later update uses.
      this.knowledgeAdapter = new KnowledgePointProportionAdapter(this.context, this.knowledgePointBeans);
      this.knowledgeAdapter.setProportionList(this.knowledgePointList, this.firstIndex, this.expandFlag);
      this.knowledgeRecycler = (RecyclerView)view.findViewById(R.id.cuoti_knowledge_point_ry);
      this.knowledgeRecycler.setLayoutManager(new LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false));
      this.knowledgeRecycler.setNestedScrollingEnabled(false);
      this.knowledgeRecycler.setAdapter(this.knowledgeAdapter);
      this.arrowLeftImage = (ImageView)view.findViewById(R.id.cuoti_knowledge_point_slide_up);
      this.arrowLeft = (ImageView)view.findViewById(R.id.cuoti_knowledge_point_slide_down);

      this.loadingLayout = (RelativeLayout)view.findViewById(R.id.loading_layout_2);
      this.gifLoader = (GifView) view.findViewById(R.id.gif_loader);

      this.gifLoader.setImageResource(R.drawable.weekly_report_fragment2_gif_loader_bg);
      svgaImageView = (SVGAImageView) view.findViewById(R.id.svg_animation);

      // The loading animation is decoded from assets asynchronously; on completion it is attached
      // and played from frame 0, and a decoding error leaves the view empty.
      new SVGAParser(context)
            .decodeFromAssets("loading.svga", new SVGAParser.ParseCompletion() {
                @Override
                public void onError() {
                }

                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    if (getLoadingAnimation(WeeklyReportFragment2.this) != null) {
                        getLoadingAnimation(WeeklyReportFragment2.this).setVideoItem(videoItem);
                        getLoadingAnimation(WeeklyReportFragment2.this).stepToFrame(0, true);
                    }
                }
            }, new SVGAParser.PlayCallback() {
                @Override
                public void onPlay(List<? extends File> files) {
                }
            });
      this.progressLayout = (RelativeLayout)view.findViewById(R.id.ll_data);
      this.rankContainer = (LinearLayout)view.findViewById(R.id.ll_data_below);
      this.chartWrapperRow = (LinearLayout)view.findViewById(R.id.chart_wrapper_row);
      this.knowledgeRecycler2 = (RecyclerView)view.findViewById(R.id.knowledge_recycler2);
      this.chartWrapper = (LinearLayout)view.findViewById(R.id.ll_knowledge_master_status);
      this.knowledgePointRecyclerView = (RecyclerView)view.findViewById(R.id.knowledge_point_recycler_view);

      sectionLayout = (RelativeLayout)view.findViewById(R.id.section_layout);
      this.emptyHintText = (TextView)view.findViewById(R.id.empty_hint_text);
      this.scrollView = (NestedScrollView) view.findViewById(R.id.scroll_view);
      this.rankLabel = (TextView)view.findViewById(R.id.rank_label);
      this.masteryLayout = (LinearLayout)view.findViewById(R.id.ll_master_list);
      this.dayRecycler = (RecyclerView)view.findViewById(R.id.day_recycler);
      this.chapterRecycler = (RecyclerView)view.findViewById(R.id.chapter_recycler);
      this.lineChart = (LineChart)view.findViewById(R.id.correct_chart);

      // Saving passwords is turned off on the page's WebView settings.
      webView = (WebView) view.findViewById(R.id.web_view);
      WebSettings settings = webView.getSettings();
      settings.setSavePassword(false);
      this.knowledgeRecycler2.setLayoutManager(new LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false));
      this.knowledgeRecycler2.setNestedScrollingEnabled(false);
      this.layoutManager = new ScrollBarLinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false);
      this.dayRecycler.setLayoutManager(this.layoutManager);
      this.chapterRecycler.setLayoutManager(new LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false));
      this.dayRecycler.setNestedScrollingEnabled(false);
      this.chapterRecycler.setNestedScrollingEnabled(false);
      // Adapters and their lists: wrongKnowledgeAdapter over knowledgeSortList in
      // knowledgeRecycler2, the progress adapter over dayKnowledgeList in chapterRecycler,
      // masteryAdapter over questionTypeList in dayRecycler, and pageAdapter over
      // pageKnowledgeSortList in knowledgePointRecyclerView.
      this.wrongKnowledgeAdapter = new  WrongKnowledgeAdapter(this.context, this.knowledgeSortList);
      this.wrongKnowledgeAdapter.setCuotiType("3");
      this.adapter = new KnowledgeProgressAdapter(this.context, this.dayKnowledgeList);
      this.chapterRecycler.setAdapter(this.adapter);
      this.knowledgeRecycler2.setAdapter(this.wrongKnowledgeAdapter);
      this.masteryAdapter = new MasteryAdapter2(this.context, this.questionTypeList, this.layoutManager, 5);
      this.dayRecycler.setAdapter(this.masteryAdapter);
      this.knowledgePointRecyclerView.setLayoutManager(new LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false));
      this.knowledgePointRecyclerView.setNestedScrollingEnabled(false);
      this.pageAdapter = new KnowledgeSortListAdapter(this.context, this.pageKnowledgeSortList);
      this.pageAdapter.setCuotiType("3");
      this.knowledgePointRecyclerView.setAdapter(this.pageAdapter);
      // The activity window's attributes, shared by all three popups and the points dialog's
      // dismiss handler; each popup sets alpha 0.6 when shown and 1.0 when dismissed.
      popupLayoutParams = getActivity().getWindow().getAttributes();

      // anchorView must be set before showSharePopup, which hands it to the PopupWindow
      // constructor, and later showAtLocation calls use it as the parent.
      this.anchorView = view;
      showSharePopup();
      // Full screen with a transparent background, focusable and closing on outside touches.
      coinPopup = new PopupWindow(context);
      coinPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
      coinPopup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
      coinPopup.setBackgroundDrawable(new ColorDrawable(0));
      coinPopup.setOutsideTouchable(true);
      coinPopup.setFocusable(true);
      View coinView = LayoutInflater.from(context).inflate(R.layout.popup_coin_layout, null);
      coinPopup.setContentView(coinView);
      TextView coinText = coinView.findViewById(R.id.coin_text);
      // The count formatted into coin_text here is fixed at 10; showCoinPopup writes the real
      // count into addCoinText.
      coinText.setText(String.format(context.getResources().getString(R.string.weekly_report_fragment2_coin_text_text),10));

      GifView coinAnimation = coinView.findViewById(R.id.coin_animation);
      coinAnimation.setSingle(true);
      coinAnimation.setImageResource(R.drawable.weekly_report_fragment2_coin_animation_bg);
      // Tapping either the text or the content area closes the popup.
      coinView.findViewById(R.id.coin_text).setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              if (getCoinPopup(WeeklyReportFragment2.this) != null && getCoinPopup(WeeklyReportFragment2.this).isShowing()) {
                  getCoinPopup(WeeklyReportFragment2.this).dismiss();
              }
          }
      });
      coinView.findViewById(R.id.ll_content).setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              if (getCoinPopup(WeeklyReportFragment2.this) != null && getCoinPopup(WeeklyReportFragment2.this).isShowing()) {
                  getCoinPopup(WeeklyReportFragment2.this).dismiss();
              }
          }
      });
      // Removing a pending 1001 message keeps the delayed dismiss from firing on a popup a tap has
      // already closed.
      coinPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
          @Override
          public void onDismiss() {
              if (getHandler(WeeklyReportFragment2.this).hasMessages(1001)) {
                  getHandler(WeeklyReportFragment2.this).removeMessages(1001);
              }

              //设置Activity的透明度（0.0~1.0）
              getLayoutParams(WeeklyReportFragment2.this).alpha = 1.0f;
              //更新Activity的属性
              getActivity().getWindow().setAttributes(getLayoutParams(WeeklyReportFragment2.this));
          }
      });

      // 消息 1001 用于关闭金币弹窗
      dismissHandler = new Handler() {
          @Override
          public void handleMessage(Message msg) {
              super.handleMessage(msg);
              if (msg.what == 1001) {
                  getCoinPopup(WeeklyReportFragment2.this).dismiss();
              }
          }
      };
      // The share entry and the wrong question book entry are shown only when user events are
      // enabled and the app is not connecting.
      if (!SSApplication.isUserEventDisabled() && !SSApplication.isConnecting()) {
          bottomLayout.setVisibility(View.VISIBLE);
          chartContainer.setVisibility(View.VISIBLE);
      } else {
          chartContainer.setVisibility(View.GONE);
          bottomLayout.setVisibility(View.GONE);
      }
  }

    /**
     * Switches subjects without a request, using the stored per-subject reports. Example: with
     * math selected and secondSubjectData null, cachedReport is shown. firstLoad ends false after
     * a bind and true when nothing resolved, and showReport(null) checks it.
     */
    private void loadData2() {
        Logger.log(logTag, "loadData mSubject=" + subjectName + ", mVipId=" + vipId);
        if (subjectName.equals(context.getResources().getString(R.string.str_chinese))) {
            if (firstSubjectData != null) {
                currentReport = firstSubjectData;
            } else {
                currentReport = cachedReport;
            }
        } else if (subjectName.equals(context.getResources().getString(R.string.subject_math_2025))) {
            if (secondSubjectData != null) {
                currentReport = secondSubjectData;
            } else {
                currentReport = cachedReport;
            }
        } else if (subjectName.equals(context.getResources().getString(R.string.subject_other_2025))) {
            if (otherSubjectData != null) {
                currentReport = otherSubjectData;
            } else {
                currentReport = cachedReport;
            }
        }
        // A subjectName matching none of the three strings leaves currentReport unchanged, so the
        // previous report is shown again.
        if (currentReport != null) {
            loadingLayout.setVisibility(View.GONE);
            chartWrapperRow.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
            showReport(currentReport);
            firstLoad = false;
        } else {
            firstLoad =true;
        }
    }

    /**
     * Sorts a report's videos into the three subject lists and shows the "more" entry when the
     * selected subject has any. The lists are cleared only when the report carries video info, so
     * a null report keeps the previous lists.
     */
    private void updateVideoList(StudyReportData reportData) {
        if (reportData != null && reportData.getVideoInfos() != null) {


            secondSubjectVideos.clear();
            otherSubjectVideos.clear();
            firstSubjectVideos.clear();
            List<WrongBookDataV1.videoLinkVoListBean> videos = reportData.getVideoInfos();
            for (WrongBookDataV1.videoLinkVoListBean videoBean : videos) {
                // Mapping: str_chinese videos go to secondSubjectVideos, subject_math_2025 videos
                // to otherSubjectVideos, and every other subject to firstSubjectVideos. Each video
                // needs a non-null subject.
                if (videoBean.getSubject().equals(getString(R.string.str_chinese))) {
                    secondSubjectVideos.add(videoBean);
                } else {
                    if (videoBean.getSubject().equals(getString(R.string.subject_math_2025))) {
                        otherSubjectVideos.add(videoBean);
                    } else {
                        firstSubjectVideos.add(videoBean);
                    }
                }
            }
        }
        // The visibility test uses the same mapping: str_chinese checks secondSubjectVideos, math
        // checks otherSubjectVideos, and anything else checks firstSubjectVideos.
        if (subjectName.equals(getString(R.string.str_chinese))) {
            if (secondSubjectVideos.size() > 0) {
                moreLayout.setVisibility(View.VISIBLE);

            } else {
                moreLayout.setVisibility(View.GONE);

            }
        } else if (subjectName.equals(getString(R.string.subject_math_2025))) {

            if (otherSubjectVideos.size() > 0) {
                moreLayout.setVisibility(View.VISIBLE);
            } else {
                moreLayout.setVisibility(View.GONE);
            }
        } else {

            if (firstSubjectVideos.size() > 0) {
                moreLayout.setVisibility(View.VISIBLE);
            } else {
                moreLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Turns the report response into the three per-subject reports, picks the subject to show,
     * sets currentReport and fromCache, and binds. Every path ends in refreshReportViews, so the
     * subject cards always reflect which reports exist.
     */
    private void parseSubjectData(ResponseResult result) {
        if (result.getData() != null) {


            com.google.gson.JsonElement subjectList = result.getData().get("subjectList");
            Logger.log(logTag, "subjectList:" + subjectList);
            // An array with at least one element takes this branch; a missing, non-array or empty
            // subjectList falls to the else near the bottom.
            if (subjectList != null && subjectList.isJsonArray() && subjectList.getAsJsonArray().size() > 0) {
                if (subjectList.getAsJsonArray().size() > 0) {
                    for (com.google.gson.JsonElement item : subjectList.getAsJsonArray()) {
                        StudyReportData bean = gson.fromJson(item, StudyReportData.class);

                        // Subjects are recognised by exact name. An unmatched name is parsed and
                        // discarded, and a later element with the same name replaces an earlier
                        // one.
                        if (bean.getSubjectName().equals(context.getResources().getString(R.string.str_chinese))) {
                            firstSubjectData = bean;

                        } else if (bean.getSubjectName().equals(context.getResources().getString(R.string.subject_math_2025))) {
                            secondSubjectData = bean;
                        } else  if (bean.getSubjectName().equals(context.getResources().getString(R.string.subject_other_2025))) {
                            otherSubjectData = bean;
                        }
                    }
                    if (hasReportData()) {
                        fromCache = false;
                        // With no subject chosen yet, later assignments win, so the priority is
                        // str_chinese, then math, then other. Example: with only math and other
                        // present, math is chosen.
                        if(TextUtils.isEmpty(subjectName)){
                            if(otherSubjectData!=null){
                                subjectName=context.getResources().getString(R.string.subject_other_2025);
                            }
                            if(secondSubjectData!=null){
                                subjectName=context.getResources().getString(R.string.subject_math_2025);
                            }
                            if(firstSubjectData!=null){
                                subjectName=context.getResources().getString(R.string.str_chinese);
                            }
                        }else {
                            // Switch to another subject when the selected one has no report
                            if (subjectName.equals(context.getResources().getString(R.string.str_chinese))) {
                                if (firstSubjectData == null) {
                                    if (secondSubjectData != null) {
                                        subjectName = context.getResources().getString(R.string.subject_math_2025);
                                    } else {
                                        subjectName = context.getResources().getString(R.string.subject_other_2025);
                                    }
                                }
                            }

                            // The three checks run in sequence, so a subject switched to by one
                            // block is re-checked by the next. Because hasReportData() is true
                            // here, the chain always ends on a subject whose report exists.
                            // Example: Chinese selected with Chinese and math missing but other
                            // present ends on other.
                            if (subjectName.equals(context.getResources().getString(R.string.subject_math_2025))) {
                                if (secondSubjectData == null) {
                                    if (firstSubjectData != null) {
                                        subjectName = context.getResources().getString(R.string.str_chinese);
                                    } else {
                                        subjectName = context.getResources().getString(R.string.subject_other_2025);
                                    }
                                }


                            }
                            if (subjectName.equals(context.getResources().getString(R.string.subject_other_2025))) {
                                if (otherSubjectData == null) {
                                    if (firstSubjectData != null) {
                                        subjectName = context.getResources().getString(R.string.str_chinese);
                                    } else {
                                        subjectName = context.getResources().getString(R.string.subject_math_2025);
                                    }
                                }
                            }
                        }


                        // This mirrors loadData2: str_chinese maps to firstSubjectData, math to
                        // secondSubjectData and other to otherSubjectData, each falling back to
                        // cachedReport. If subjectName matches none of the three, currentReport
                        // keeps its previous value.
                        if (subjectName.equals(context.getResources().getString(R.string.str_chinese))) {
                            if (firstSubjectData != null) {
                                currentReport = firstSubjectData;
                            } else {
                                currentReport = cachedReport;
                            }
                        } else if (subjectName.equals(context.getResources().getString(R.string.subject_math_2025))) {
                            if (secondSubjectData != null) {
                                currentReport = secondSubjectData;
                            } else {
                                currentReport = cachedReport;
                            }
                        } else if (subjectName.equals(context.getResources().getString(R.string.subject_other_2025))) {
                            if (otherSubjectData != null) {
                                currentReport = otherSubjectData;
                            } else {
                                currentReport = cachedReport;
                            }
                        }

                    } else {
                        // None of the received subjects matched a known name, so the cached report
                        // stands in and fromCache makes showReport leave the views alone.
                        fromCache = true;
                        currentReport = cachedReport;
                    }
                    chartWrapperRow.setVisibility(View.GONE);
                    scrollView.setVisibility(View.VISIBLE);
                }
                // The content area is shown for any non-empty subject list, whichever subject was
                // picked.
                contentLayout.setVisibility(View.VISIBLE);

                // The avatar comes from the bound childInfo when it has an image url, otherwise
                // from the app's child info; nothing is loaded when both are empty.
                if (childInfo != null &&!TextUtils.isEmpty(childInfo.getImgUrl())) {
                    avatarUrl = childInfo.getImgUrl();
                } else if(SSApplication.getChildInfo()!=null){
                   avatarUrl= SSApplication.getChildInfo().getImgUrl();
                }

                if(!TextUtils.isEmpty(avatarUrl)){
                    ImageLoader.loadImage(context,avatarUrl,avatarImage2);
                }

                // Num 3 marks a successful parse, and is posted only outside compact mode.
                if (!compactLayout) {
                    BaseEvent event = new BaseEvent("weekly");
                    event.setNum(3);
                    org.greenrobot.eventbus.EventBus.getDefault().post(event);
                }
                Logger.log("STUDY_REPORT", "parseData  start show mReportData mReportData=" + currentReport);
                showReport(currentReport);
            } else {
                // Empty subject list. With user events disabled, showReport(null) runs with
                // fromCache false, which hides the report and posts "weekly" num 2 while firstLoad
                // is true. Otherwise "weekly" num 0 is posted and showDemoData(true) draws the
                // zeroed sample.
                if (SSApplication.isUserEventDisabled()) {
                    fromCache = false;
                    showReport(null);
                    chartWrapperRow.setVisibility(View.VISIBLE);
                } else {
                    chartWrapperRow.setVisibility(View.GONE);
                    BaseEvent event = new BaseEvent("weekly");
                    event.setNum(0);
                    org.greenrobot.eventbus.EventBus.getDefault().post(event);
                    fromCache = true;
                    currentReport = cachedReport;
                    showDemoData(true);
                }
            }
        } else {
            // No data object at all: "weekly" num 0, the scroll view hidden, and the cached report
            // passed to showReport with fromCache true, which only logs.
            BaseEvent event = new BaseEvent("weekly");
            event.setNum(0);
            org.greenrobot.eventbus.EventBus.getDefault().post(event);

            scrollView.setVisibility(View.GONE);
            fromCache = true;
            currentReport = cachedReport;
            showReport(currentReport);
        }

        refreshReportViews();
    }


    /**
     * Dims all three subject texts to half alpha and hides their icons, then highlights one. An
     * empty name or str_chinese highlights tv_chinese with chineseIcon, math highlights rangeText
     * with medalIcon, and other highlights tv_english with mathIcon.
     */
    private void updateSubjectTabs() {
        chineseIcon.setVisibility(View.INVISIBLE);
        medalIcon.setVisibility(View.INVISIBLE);
        mathIcon.setVisibility(View.INVISIBLE);
        dateText.setAlpha(0.5f);
        rangeText.setAlpha(0.5f);
        stageText.setAlpha(0.5f);
        if (TextUtils.isEmpty(subjectName) || subjectName.equals(getResources().getString(R.string.str_chinese))) {
            dateText.setAlpha(1.0f);
            chineseIcon.setVisibility(View.VISIBLE);
        } else if (subjectName.equals(getResources().getString(R.string.subject_math_2025))) {
            rangeText.setAlpha(1.0f);
            medalIcon.setVisibility(View.VISIBLE);
        } else if (subjectName.equals(getResources().getString(R.string.subject_other_2025))) {
            stageText.setAlpha(1.0f);
            mathIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends the study report with type 1, the selected subject and today's date formatted by
     * DateUtils. The response is ignored, and errors only pass through ErrorConsumer.
     * showIntegralDialog calls this two seconds after the points dialog opens.
     */
    private void postReportRequest() {
        Map<String, Object> idMap = new HashMap<>();
        idMap.put("vipId", vipId);
        idMap.put("type", 1);
        idMap.put("subject", subjectName);
        idMap.put("beginTime", com.bralavio.fullparent.Utils.DateUtils.formatDate(new Date()));
        Logger.log("STUDY_REPORT", "sendMessage map=" + idMap.toString());
        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(idMap));

        ApiClient.getInstance().getApiService().sendStudyReport(com.bralavio.fullparent.Utils.UserPrefs.getToken(), jsonBody).
                compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult result) {

                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);

                    }
                });

    }

    /**
     * Creates the share popup once, then re-inflates layout_share into it on every call, so the
     * view fillWeeklyShare writes to is always the latest one. bottomBar is re-read from that new
     * content for the snapshot share.
     */
    private void showSharePopup() {
        if (popupWindow == null) {
            popupWindow = new PopupWindow(anchorView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }
        View popupView = LayoutInflater.from(context).inflate(R.layout.layout_share, null);
        popupWindow.setContentView(popupView);
        // gradientTop is cast to NestedScrollView, a FrameLayout subclass, and shown only when
        // user events are enabled and the app is not connecting.
        FrameLayout titleContainer = (NestedScrollView) popupView.findViewById(R.id.gradientTop);
        if (!SSApplication.isUserEventDisabled() && !SSApplication.isConnecting()) {
            titleContainer.setVisibility(View.VISIBLE);
        } else {
            titleContainer.setVisibility(View.GONE);
        }
        bottomBar = (RelativeLayout) popupView.findViewById(R.id.bottomBar);
        // Closes the popup first, then shares in one of two ways, depending on whether user events
        // are enabled and the app is not connecting.
        popupView.findViewById(R.id.imgWeChat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getSharePopupWindow(WeeklyReportFragment2.this) != null && getSharePopupWindow(WeeklyReportFragment2.this).isShowing()) {
                    getSharePopupWindow(WeeklyReportFragment2.this).dismiss();
                }
                if (!SSApplication.isUserEventDisabled() && !SSApplication.isConnecting()) {
                    if (bottomBar != null) {
                        // Share a snapshot of the popup's bottom bar to WeChat
                        bottomBar.buildDrawingCache();
                        Bitmap bitmap = bottomBar.getDrawingCache();
                        WXImageObject imageObj = new WXImageObject(bitmap);
                        WXMediaMessage msg = new WXMediaMessage();
                        msg.mediaObject = imageObj;
                        // The 140 x 240 thumbnail is made before the source bitmap is recycled,
                        // because a recycled bitmap can no longer be scaled.
                        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 140, 240, true);
                        bitmap.recycle();
                        msg.thumbData = ImageLoader.bitmapToBytes(thumbBmp);
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = "" + System.currentTimeMillis();
                        req.message = msg;
                        req.scene = SendMessageToWX.Req.WXSceneSession;
                        SSApplication.wxApi.sendReq(req);
                    }


                    // After sending, selectedPosition becomes 1, completeDailyTask reports task 8,
                    // and loadData reloads the week.
                    setSelectedPosition(WeeklyReportFragment2.this, 1);
                    completeDailyTask();
                    reloadWeekData(WeeklyReportFragment2.this);

                } else {

                    // The other mode shares the report itself: the subject is handed to
                    // WeixinReportShare first.
                    WeixinReportShare.getInstance(getContext(WeeklyReportFragment2.this)).setSubject(getSubjectName(WeeklyReportFragment2.this));
                    // Without a PDF path, a screenshot of the whole scroll view is saved to a file
                    // and shareImage sends it with the formatted share text.
                    if (TextUtils.isEmpty(getWeekReportData(WeeklyReportFragment2.this).getPdfFilePath())) {
                        String dateTitle = getWeekReportData(WeeklyReportFragment2.this).getBeginDate() + "-" + getWeekReportData(WeeklyReportFragment2.this).getEndDate();

                        String shareTitle = String.format(getString(R.string.share_report_title2), dateTitle, getSubjectName(WeeklyReportFragment2.this));
                        String shareText = String.format(getString(R.string.share_report_title), dateTitle, getSubjectName(WeeklyReportFragment2.this));
                        Bitmap screenshot = ImageLoader.captureView(getScrollView(WeeklyReportFragment2.this));
                        String outputPath = MediaFileUtils.saveBitmap(screenshot);
                        shareImage(shareText, screenshot, outputPath);
                    } else {
                        // With a PDF path, canRefresh is set and the download-and-share result is
                        // kept in cacheKey, so the next loadData deletes that local file.
                        setNeedRefresh(WeeklyReportFragment2.this, true);
                        setCacheKey(WeeklyReportFragment2.this, WeixinReportShare.getInstance(getContext(WeeklyReportFragment2.this).getApplicationContext()).downloadPdfAndShare(getWeekReportData(WeeklyReportFragment2.this).getPdfFilePath()));
                    }
                }

            }
        });

        // The popup's arrowLeft view only closes the popup.
        popupView.findViewById(R.id.arrowLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getSharePopupWindow(WeeklyReportFragment2.this) != null && getSharePopupWindow(WeeklyReportFragment2.this).isShowing()) {
                    getSharePopupWindow(WeeklyReportFragment2.this).dismiss();
                }

            }
        });

    }

    /**
     * Styles the seven day labels from a report's day list and marks one as selected. Days are
     * matched by the str_2025_monday to str_2025_sunday strings, and each matched label's text is
     * set to the day string, which the day listeners pass to updateDayOfWeekDetail.
     */
    private void updateDayOfWeekViews(List<StudyReportData.dayOfWeekVoListBean> dayOfWeekVoList, TextView selectedView) {
        // The list must be non-null. Days missing from it keep whatever date, text and style they
        // had before.
        for (StudyReportData.dayOfWeekVoListBean dayBean : dayOfWeekVoList) {
            if (dayBean.getDayOfWeekStr().equals(getResources().getString(R.string.str_2025_monday))) {
                day1DateText.setText(dayBean.getDateStr());
                day1Label.setText(dayBean.getDayOfWeekStr());
                // Active days get dark text, the normal background and a visible dot; inactive
                // days get grey text, the second background and an invisible dot.
                if ((dayBean.getDayOfWeekKnowledgeVOList() != null && dayBean.getDayOfWeekKnowledgeVOList().size() != 0) || dayBean.getExistsHomeworkButUnCorrect()) {
                    day1Label.setTextColor(getResources().getColor(R.color.str_black_normal_1));
                    day1Label.setBackground(getResources().getDrawable(R.drawable.day_normal_bg));
                    day1Dot.setVisibility(View.VISIBLE);
                } else {
                    day1Label.setTextColor(getResources().getColor(R.color.str_gray_normal));
                    day1Label.setBackground(getResources().getDrawable(R.drawable.day_normal_bg2));
                    day1Dot.setVisibility(View.INVISIBLE);
                }
            }
            if (dayBean.getDayOfWeekStr().equals(getResources().getString(R.string.str_2025_tuesday))) {
                day2DateText.setText(dayBean.getDateStr());
                day2Label.setText(dayBean.getDayOfWeekStr());
                if ((dayBean.getDayOfWeekKnowledgeVOList() != null && dayBean.getDayOfWeekKnowledgeVOList().size() != 0) || dayBean.getExistsHomeworkButUnCorrect()) {
                    day2Label.setBackground(getResources().getDrawable(R.drawable.day_normal_bg));
                    day2Label.setTextColor(getResources().getColor(R.color.str_black_normal_1));
                    day2Dot.setVisibility(View.VISIBLE);
                } else {
                    day2Label.setTextColor(getResources().getColor(R.color.str_gray_normal));
                    day2Label.setBackground(getResources().getDrawable(R.drawable.day_normal_bg2));
                    day2Dot.setVisibility(View.INVISIBLE);
                }
            }
            if (dayBean.getDayOfWeekStr().equals(getResources().getString(R.string.str_2025_wednesday))) {
                day3DateText.setText(dayBean.getDateStr());
                day3Label.setText(dayBean.getDayOfWeekStr());
                if ((dayBean.getDayOfWeekKnowledgeVOList() != null && dayBean.getDayOfWeekKnowledgeVOList().size() != 0) || dayBean.getExistsHomeworkButUnCorrect()) {
                    day3Label.setTextColor(getResources().getColor(R.color.str_black_normal_1));
                    day3Label.setBackground(getResources().getDrawable(R.drawable.day_normal_bg));
                    day3Dot.setVisibility(View.VISIBLE);
                } else {
                    day3Label.setTextColor(getResources().getColor(R.color.str_gray_normal));
                    day3Label.setBackground(getResources().getDrawable(R.drawable.day_normal_bg2));
                    day3Dot.setVisibility(View.INVISIBLE);
                }
            }
            if (dayBean.getDayOfWeekStr().equals(getResources().getString(R.string.str_2025_thursday))) {
                day4DateText.setText(dayBean.getDateStr());
                day4Label.setText(dayBean.getDayOfWeekStr());
                if ((dayBean.getDayOfWeekKnowledgeVOList() != null && dayBean.getDayOfWeekKnowledgeVOList().size() != 0) || dayBean.getExistsHomeworkButUnCorrect()) {
                    day4Label.setTextColor(getResources().getColor(R.color.str_black_normal_1));
                    day4Label.setBackground(getResources().getDrawable(R.drawable.day_normal_bg));
                    day4Dot.setVisibility(View.VISIBLE);
                } else {
                    day4Label.setTextColor(getResources().getColor(R.color.str_gray_normal));
                    day4Label.setBackground(getResources().getDrawable(R.drawable.day_normal_bg2));
                    day4Dot.setVisibility(View.INVISIBLE);
                }
            }
            if (dayBean.getDayOfWeekStr().equals(getResources().getString(R.string.str_2025_friday))) {
                day5DateText.setText(dayBean.getDateStr());
                day5Label.setText(dayBean.getDayOfWeekStr());
                if ((dayBean.getDayOfWeekKnowledgeVOList() != null && dayBean.getDayOfWeekKnowledgeVOList().size() != 0) || dayBean.getExistsHomeworkButUnCorrect()) {
                    day5Label.setTextColor(getResources().getColor(R.color.str_black_normal_1));
                    day5Label.setBackground(getResources().getDrawable(R.drawable.day_normal_bg));
                    day5Dot.setVisibility(View.VISIBLE);
                } else {
                    day5Label.setTextColor(getResources().getColor(R.color.str_gray_normal));
                    day5Label.setBackground(getResources().getDrawable(R.drawable.day_normal_bg2));
                    day5Dot.setVisibility(View.INVISIBLE);
                }
            }
            if (dayBean.getDayOfWeekStr().equals(getResources().getString(R.string.str_2025_saturday))) {
                day6DateText.setText(dayBean.getDateStr());
                day6Label.setText(dayBean.getDayOfWeekStr());
                if ((dayBean.getDayOfWeekKnowledgeVOList() != null && dayBean.getDayOfWeekKnowledgeVOList().size() != 0) || dayBean.getExistsHomeworkButUnCorrect()) {
                    day6Label.setTextColor(getResources().getColor(R.color.str_black_normal_1));
                    day6Label.setBackground(getResources().getDrawable(R.drawable.day_normal_bg));
                    day6Dot.setVisibility(View.VISIBLE);
                } else {
                    day6Label.setTextColor(getResources().getColor(R.color.str_gray_normal));
                    day6Label.setBackground(getResources().getDrawable(R.drawable.day_normal_bg2));
                    day6Dot.setVisibility(View.INVISIBLE);
                }
            }
            if (dayBean.getDayOfWeekStr().equals(getResources().getString(R.string.str_2025_sunday))) {
                day7DateText.setText(dayBean.getDateStr());
                day7Label.setText(dayBean.getDayOfWeekStr());
                if ((dayBean.getDayOfWeekKnowledgeVOList() != null && dayBean.getDayOfWeekKnowledgeVOList().size() != 0) || dayBean.getExistsHomeworkButUnCorrect()) {
                    day7Label.setTextColor(getResources().getColor(R.color.str_black_normal_1));
                    day7Label.setBackground(getResources().getDrawable(R.drawable.day_normal_bg));
                    day7Dot.setVisibility(View.VISIBLE);
                } else {
                    day7Label.setTextColor(getResources().getColor(R.color.str_gray_normal));
                    day7Label.setBackground(getResources().getDrawable(R.drawable.day_normal_bg2));
                    day7Dot.setVisibility(View.INVISIBLE);
                }
            }
        }
        // The selected style is applied after the loop so that it overrides the active or inactive
        // style just given to that label.
        selectedView.setTextColor(getResources().getColor(R.color.str_white_normal));
        selectedView.setBackground(getResources().getDrawable(R.drawable.day_select_bg));
        selectedView.setAlpha(1.0f);
    }


    /**
     * 根据序号(1-7)只显示对应的图标，其余隐藏
     *
     * @param currentFlag
     */
    private void showLevelIcon(int currentFlag) {
        // Index to icon: 1 flagIcon, 2 bookIcon, 3 firstDayIcon, 4 checkIcon, 5 level5Icon, 6
        // level6Icon, 7 eighthIcon. Any other index leaves all seven icons as they were.
        switch (currentFlag) {
            case 1:
                flagIcon.setVisibility(View.VISIBLE);
                bookIcon.setVisibility(View.INVISIBLE);
                firstDayIcon.setVisibility(View.INVISIBLE);
                checkIcon.setVisibility(View.INVISIBLE);
                level5Icon.setVisibility(View.INVISIBLE);
                level6Icon.setVisibility(View.INVISIBLE);
                eighthIcon.setVisibility(View.INVISIBLE);

                break;
            case 2:
                flagIcon.setVisibility(View.INVISIBLE);
                bookIcon.setVisibility(View.VISIBLE);
                firstDayIcon.setVisibility(View.INVISIBLE);
                checkIcon.setVisibility(View.INVISIBLE);
                level5Icon.setVisibility(View.INVISIBLE);
                level6Icon.setVisibility(View.INVISIBLE);
                eighthIcon.setVisibility(View.INVISIBLE);
                break;
            case 3:
                flagIcon.setVisibility(View.INVISIBLE);
                bookIcon.setVisibility(View.INVISIBLE);
                firstDayIcon.setVisibility(View.VISIBLE);
                checkIcon.setVisibility(View.INVISIBLE);
                level5Icon.setVisibility(View.INVISIBLE);
                level6Icon.setVisibility(View.INVISIBLE);
                eighthIcon.setVisibility(View.INVISIBLE);
                break;
            case 4:
                flagIcon.setVisibility(View.INVISIBLE);
                bookIcon.setVisibility(View.INVISIBLE);
                firstDayIcon.setVisibility(View.INVISIBLE);
                checkIcon.setVisibility(View.VISIBLE);
                level5Icon.setVisibility(View.INVISIBLE);
                level6Icon.setVisibility(View.INVISIBLE);
                eighthIcon.setVisibility(View.INVISIBLE);
                break;
            case 5:
                flagIcon.setVisibility(View.INVISIBLE);
                bookIcon.setVisibility(View.INVISIBLE);
                firstDayIcon.setVisibility(View.INVISIBLE);
                checkIcon.setVisibility(View.INVISIBLE);
                level5Icon.setVisibility(View.VISIBLE);
                level6Icon.setVisibility(View.INVISIBLE);
                eighthIcon.setVisibility(View.INVISIBLE);
                break;
            case 6:
                flagIcon.setVisibility(View.INVISIBLE);
                bookIcon.setVisibility(View.INVISIBLE);
                firstDayIcon.setVisibility(View.INVISIBLE);
                checkIcon.setVisibility(View.INVISIBLE);
                level5Icon.setVisibility(View.INVISIBLE);
                level6Icon.setVisibility(View.VISIBLE);
                eighthIcon.setVisibility(View.INVISIBLE);
                break;
            case 7:
                flagIcon.setVisibility(View.INVISIBLE);
                bookIcon.setVisibility(View.INVISIBLE);
                firstDayIcon.setVisibility(View.INVISIBLE);
                checkIcon.setVisibility(View.INVISIBLE);
                level5Icon.setVisibility(View.INVISIBLE);
                level6Icon.setVisibility(View.INVISIBLE);
                eighthIcon.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }


    }

    /**
     * 根据分数设置周报分数图标
     *
     * @param iv
     * @param pageTotalScore
     */
    private void setScoreImage(ImageView iv, double pageTotalScore) {
        // Six bands: below 60, 60 to below 80, 80 to below 85, 85 to below 90, 90 to below 95, and
        // 95 or more. Example: 82.3 gets the _3 drawable and 92 gets _5.
        if (pageTotalScore < 60) {
            iv.setImageResource(R.drawable.weekly_report_fragment2_iv_bg);
        } else if (pageTotalScore < 80) {
            iv.setImageResource(R.drawable.weekly_report_fragment2_iv_bg_2);
        } else if (pageTotalScore < 85) {
            iv.setImageResource(R.drawable.weekly_report_fragment2_iv_bg_3);
        } else if (pageTotalScore < 90) {
            iv.setImageResource(R.drawable.weekly_report_fragment2_iv_bg_4);
        } else if (pageTotalScore < 95) {
            iv.setImageResource(R.drawable.weekly_report_fragment2_iv_bg_5);
        } else {
            iv.setImageResource(R.drawable.weekly_report_fragment2_iv_bg_6);
        }

    }

    /**
     * 清除题型列表
     *
     * @param questionTypes
     */
    private void clearQuestionTypes(List<StudyReportData.QuestionTypeMasteryListBean> questionTypes) {

        // Only questionTypeList, which masteryAdapter was built over, and masteryLayout change;
        // the list passed in is not read.
        questionTypeList.clear();
        masteryLayout.setVisibility(View.GONE);
    }

    /**
     * 刷新饼状图
     */
    private void updatePieChart(List<StudyReportData.KnowledgePointProportionListBean> knowledgePointList) {

        // Builds at most eight slices from the points. It resets otherProportion first, so after
        // this call that field holds only the aggregate computed here, which is zero unless there
        // are more than eight points.
        if (knowledgePointList != null && knowledgePointList.size() > 0) {
            pieChart.setVisibility(View.VISIBLE);
            otherProportion = 0;
            List<PieChartViewNew.PieItem> items = new ArrayList<>();
            PieCartNewEntity pieEntry;
            for (int i = 0; i < knowledgePointList.size(); i++) {
                StudyReportData.KnowledgePointProportionListBean entity = knowledgePointList.get(i);
                // More than eight points: indices 0 to 6 become slices with colours 0 to 6, and
                // the proportions from index 7 onward are summed into otherProportion. Example: 10
                // points give seven slices plus an aggregate of points 7, 8 and 9.
                if (knowledgePointList.size() > 8) {
                    if (entity != null && i < 7) {
                        pieEntry = new PieCartNewEntity();
                        pieEntry.setDescription(entity.getKnowledgeName());
                        pieEntry.setValue((float) entity.getProportion());
                        pieEntry.setColor(chartColors[i]);
                        items.add(pieEntry);
                    }

                    if (entity != null && i >= 7) {
                        otherProportion = otherProportion + entity.getProportion();
                    }
                } else {
                    // Eight points or fewer: every non-null point becomes a slice coloured by its
                    // list index, so skipped nulls do not shift the colours.
                    if (entity != null) {
                        pieEntry = new PieCartNewEntity();
                        pieEntry.setDescription(entity.getKnowledgeName());
                        pieEntry.setValue((float) entity.getProportion());
                        pieEntry.setColor(chartColors[i]);
                        items.add(pieEntry);
                    }
                }


            }

            // The aggregate slice takes the eighth colour and its summed proportion.
            if (knowledgePointList.size() > 8) {
                pieEntry = new PieCartNewEntity();

                pieEntry.setDescription("其他");

                pieEntry.setValue((float) otherProportion);

                pieEntry.setColor(chartColors[7]);
                items.add(pieEntry);
            }
            // With eight colours this matches only a single slice, since items never exceeds
            // eight. That slice is rebuilt from point 0 with colour index (0 % 8) + 1 = 1, the
            // second colour.
            if ((items.size() - 1) % chartColors.length == 0) {
                pieEntry = new PieCartNewEntity();
                pieEntry.setDescription(knowledgePointList.get(items.size() - 1).getKnowledgeName());
                pieEntry.setValue((float) knowledgePointList.get(items.size() - 1).getProportion());

                pieEntry.setColor(chartColors[(items.size() - 1) % chartColors.length + 1]);
                items.set(items.size() - 1, pieEntry);
            }
            pieChart.setData(items);
            pieChart.setTitleText("");
            pieChart.setAnimEnable(true);
            pieChart.setLabelsEnabled(false);
            // Rotation and protrusion come from expandFlag, so the pie opens centred on the same
            // point the adapter highlights.
            pieChart.setSweepedAngle(calculatePieAngle(expandFlag));
            pieChart.setProtrudePart(expandFlag);


        } else {
            pieChart.setVisibility(View.GONE);
        }
    }


    /**
     * 显示分享弹框
     */
    private void showSharePopup2() {
        // Shows the share popup at the bottom and dims the window only when it is not already
        // showing, but posts the T_2 event on every call.
        if (!popupWindow.isShowing()) {
            popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
            popupLayoutParams.alpha = 0.6f;
            getActivity().getWindow().setAttributes(popupLayoutParams);
        }
        EventBus.getDefault().post(new BaseEvent("USER_EVENT",
                new UserEventBase(hasPendingShare ? "P_54" : "P_52", "T_2")));
    }

    /**
     * Copies the day list into dayOfWeekList, which updateDayOfWeekDetail searches. A null or
     * empty list hides dayRecycler and shows the no-homework layout; a non-empty one shows
     * dayRecycler and hides both empty layouts.
     */
    private void updateDayOfWeekList(List<StudyReportData.dayOfWeekVoListBean> list) {
        dayOfWeekList.clear();
        if (list != null && list.size() > 0) {
            dayRecycler.setVisibility(View.VISIBLE);
            uncorrectedEmptyLayout.setVisibility(View.GONE);
            homeworkUncorrectedLayout.setVisibility(View.GONE);
            dayOfWeekList.addAll(list);
        } else {
            dayRecycler.setVisibility(View.GONE);
            uncorrectedEmptyLayout.setVisibility(View.VISIBLE);
        }

    }

    private void updateDayOfWeekDetail(String day) {
        // With no days loaded it returns before clearing or notifying, so the chapter list keeps
        // its previous entries.
        if (dayOfWeekList.size() == 0) {
            return;
        }
        dayKnowledgeList.clear();
        // Only the first day whose string equals the label text is used. Without a match the
        // chapter list ends up empty and the layouts keep their visibility.
        for (StudyReportData.dayOfWeekVoListBean item : dayOfWeekList) {
            if (item.getDayOfWeekStr().equals(day)) {
                List<StudyReportData.dayOfWeekKnowledgeVOListBean> chapters = item.getDayOfWeekKnowledgeVOList();
                if (chapters != null && chapters.size() != 0) {
                    uncorrectedEmptyLayout.setVisibility(View.GONE);
                    homeworkUncorrectedLayout.setVisibility(View.GONE);
                    dayRecycler.setVisibility(View.VISIBLE);
                    dayKnowledgeList.addAll(item.getDayOfWeekKnowledgeVOList());
                } else {

                    // A day without entries shows the uncorrected-homework layout when homework
                    // exists but is uncorrected, otherwise the no-homework layout.
                    if (item.getExistsHomeworkButUnCorrect()) {
                        uncorrectedEmptyLayout.setVisibility(View.GONE);
                        homeworkUncorrectedLayout.setVisibility(View.VISIBLE);
                    } else {
                        uncorrectedEmptyLayout.setVisibility(View.VISIBLE);
                        homeworkUncorrectedLayout.setVisibility(View.GONE);
                    }
                    dayRecycler.setVisibility(View.GONE);
                }
                break;
            }
        }
        adapter.notifyDataSetChanged();

    }

    /**
     * Sends an image to a WeChat chat. A non-empty path makes the SDK read the image from that
     * file; otherwise the bitmap itself is attached. The bitmap is always required, because the
     * thumbnail is scaled from it.
     */
    public void shareImage(String shareType, Bitmap bitmap, String shareImagePath) {
        dismissShareDialog();
        WXMediaMessage msg;

        // 初始化 WXImageObject 和 WXMediaMessage 对象
        WXImageObject imageObject;
        if (!TextUtils.isEmpty(shareImagePath)) {
            imageObject = new WXImageObject();
            imageObject.setImagePath(shareImagePath);
        } else {
            imageObject = new WXImageObject(bitmap);
        }
        msg = new WXMediaMessage();
        msg.mediaObject = imageObject;

        // 设置标题或描述
        msg.title = String.format(getString(R.string.weekly_report_fragment2_title), DateUtils.formatDate(Long.valueOf(System.currentTimeMillis())));
        // The 200 x 200 thumbnail is created before the source bitmap is recycled.
        Bitmap thumbBitmap = Bitmap.createScaledBitmap(bitmap, 200, 200, true);
        bitmap.recycle();
        msg.thumbData = ImageLoader.bitmapToBytes(thumbBitmap);

        // 构造 SendMessageToWX.Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is the share text followed by the current time in milliseconds.
        req.transaction = shareType + Long.toString(System.currentTimeMillis());
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;

        // 发送请求
        SSApplication.wxApi.sendReq(req);
        canRefresh = true;
    }

    /**
     * 计算让指定扇区居中时饼图需要旋转的角度
     */

    public float calculatePieAngle(int position) {

        // Returns the negative of the angle at the middle of the slice at position, so rotating
        // the pie by it brings that slice to the reference point. Example: proportions 0.16, 0.25,
        // 0.08 and position 2 give start (0.16 + 0.25) x 360 = 147.6, half slice 0.08 x 360 / 2 =
        // 14.4, result -162.0.
        float startAngle = 0f;
        for (int i = 0; i < position; i++) {
            startAngle += (knowledgePointList.get(i).getProportion() * 360.0);
        }


        double angle = 0.0;

        // Position 7 uses the aggregate otherProportion when it is non-zero; otherwise the point's
        // own proportion is read, so position must be a valid index into knowledgePointList.
        if (position == 7 && otherProportion != 0.0) {
            angle = otherProportion * 360.0;
        } else {
            angle = knowledgePointList.get(position).getProportion() * 360.0;
        }

        float endAngle = (float) (angle / 2 + startAngle);

        return -endAngle;
    }


    /**
     * Reports task 8 for the child from the app's child info, which must be non-null. A success
     * status stores coinNum and taskName from the response; failures are only logged.
     */
    public void completeDailyTask() {
        Map<String, Object> map = new HashMap<>();
        map.put("taskType", 8);
        map.put("vipId", SSApplication.getChildInfo().getVipId());
        String requestJson = gson.toJson(map);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestJson);
        ApiClient.getInstance()
                .getApiService()
                .completeGoldTask(UserPrefs.getToken(), requestBody)
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult responseResult) throws Exception {
                        Logger.debug(logTag, "completeTask=" + responseResult.toString());
                        if ("success".equals(responseResult.getStatus())) {
                            coinNum = responseResult.getData().get("coinNum").getAsInt();
                            taskName = responseResult.getData().get("taskName").getAsString();
                        }

                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.error(logTag, "doSignTask:" + throwable.getMessage());
                    }
                });
    }

    /**
     * Closes the message dialog if showMessage ever created it.
     */
    public void dismissShareDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }


    /**
     * 获取数据
     */
    public void loadData() {
        // Starts a full reload: first the local PDF of the last share is deleted, then vipId and
        // subjectName get defaults, then either the history load or the VIP check runs. onResume,
        // onHiddenChanged and reloadData all come through here.
        WeixinReportShare.getInstance(context.getApplicationContext()).deleteLocalPdf(cacheKey);
        if (TextUtils.isEmpty(vipId)) {
            vipId = UserPrefs.getVipId();
        }
        Logger.info(logTag, "getData mSubject=" + subjectName);

        if (TextUtils.isEmpty(subjectName)) {
            subjectName = context.getResources().getString(R.string.subject_chinese);
        }

        // With user events disabled the VIP check is skipped: isLoggedIn is set and the history
        // load starts directly behind the loading layout.
        if (SSApplication.isUserEventDisabled()) {
            isLoggedIn = true;
            loadingLayout.setVisibility(View.VISIBLE);
            loadHistoryList();
        } else {
            verifyVip();
        }
    }

    /**
     * True when at least one of the three subject reports from the last response is present.
     */
    public boolean hasReportData() {
        if (firstSubjectData != null) {
            return true;
        }

        if (secondSubjectData != null) {
            return true;
        }

        return otherSubjectData != null;
    }


    /**
     * subjectName comes from the app's child info getObject() when it is non-empty, otherwise from
     * subject_chinese. It runs in onCreateView before initViews.
     */
    public void initViewData() {
        if (SSApplication.getChildInfo() != null && !TextUtils.isEmpty(SSApplication.getChildInfo().getObject())) {
            subjectName = SSApplication.getChildInfo().getObject();
        } else {
            subjectName = getString(R.string.subject_chinese);
        }
        chartColors = new String[]{
                "#4a89fe",
                "#21beff",
                "#21ffd8",
                "#ffe221",
                "#ffc321",
                "#fcaa0b",
                "#ff6263",
                "#f84678",
        };

    }

    /**
     * Builds a fixed sample report in cachedReport, without touching any view. It can therefore
     * run in onCreate, before the layout exists.
     */
    public void loadDemoData() {
        // === 构造示例 StudyReportData ===
        cachedReport = new StudyReportData();

        // A score of 82.3 falls in setScoreImage's 80-to-85 band and scoreComment's 80 band.
        cachedReport.setTotalKnowledgeNum(10);
        cachedReport.setReportTime("08.03-08.09");
        cachedReport.setLearningScore(82.3);
        cachedReport.setMasterWellKnowledgeNum(7);
        cachedReport.setMasterInfirmlyKnowledgeNum(2);
        cachedReport.setNotMasteredKnowledgeNum(2);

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
        // The eight proportions sum to 1.00 (0.16 + 0.25 + 0.08 + 0.15 + 0.07 + 0.16 + 0.03 +
        // 0.10), so the sample pie closes its circle with eight plain slices and no aggregate.
        knowledgePointProportionList.add(b3);
        knowledgePointProportionList.add(b4);
        knowledgePointProportionList.add(b5);
        knowledgePointProportionList.add(b6);
        knowledgePointProportionList.add(b7);
        knowledgePointProportionList.add(b8);
        knowledgePointProportionList.add(b9);
        knowledgePointProportionList.add(b10);
        cachedReport.setKnowledgePointProportionList(knowledgePointProportionList);

        List<StudyReportData.ModuleList> moduleList = new ArrayList<>();
        StudyReportData.ModuleList module1 = new StudyReportData.ModuleList();
        module1.setModule("数的认识");
        module1.setType(1);
        List<StudyReportData.KnowledgePointMasteryListBean> knowledgePointMasteryList1 =
                new ArrayList<>();
        StudyReportData.KnowledgePointMasteryListBean m1 = new StudyReportData.KnowledgePointMasteryListBean();
        m1.setKnowledgeName("分数与除法的关系");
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
        cachedReport.setModuleList(moduleList);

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
        cachedReport.setSkillMasteryList(skillMasteryList);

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
        day6.setNoHomeworkOfMe(true);day6.setNoHomeworkOfALL(false);
        StudyReportData.AccuracyListBean day7 = new StudyReportData.AccuracyListBean();
        day7.setDate("8.9");day7.setMyAccuracy(0.90);day7.setAverageAccuracy(0.75);
        day7.setNoHomeworkOfMe(false);day7.setNoHomeworkOfALL(false);
        accuracyList.add(day1);accuracyList.add(day2);accuracyList.add(day3);accuracyList.add(day4);
        accuracyList.add(day5);accuracyList.add(day6);accuracyList.add(day7);
        cachedReport.setAccuracyList(accuracyList);

        List<StudyReportData.QuestionTypeMasteryListBean> questionTypeMasteryList =
                new ArrayList<>();
        StudyReportData.QuestionTypeMasteryListBean qt1 = new StudyReportData.QuestionTypeMasteryListBean();
        qt1.setQuestionType("选择题");qt1.setMastery(0.30);qt1.setMasteryStatus(1);qt1.setStatusText("未掌握");qt1.setTotalCount(1);
        StudyReportData.QuestionTypeMasteryListBean qt2 = new StudyReportData.QuestionTypeMasteryListBean();
        qt2.setQuestionType("填空题");qt2.setMastery(0.8);qt2.setMasteryStatus(2);qt2.setStatusText("部分掌握");qt2.setTotalCount(1);
        StudyReportData.QuestionTypeMasteryListBean qt3 = new StudyReportData.QuestionTypeMasteryListBean();
        qt3.setQuestionType("计算题");qt3.setMastery(0.9);qt3.setMasteryStatus(3);qt3.setStatusText("已掌握");qt3.setTotalCount(1);
        StudyReportData.QuestionTypeMasteryListBean qt4 = new StudyReportData.QuestionTypeMasteryListBean();
        qt4.setQuestionType("应用题");qt4.setMastery(0.9);qt4.setMasteryStatus(3);qt4.setStatusText("已掌握");qt4.setTotalCount(1);
        questionTypeMasteryList.add(qt1);questionTypeMasteryList.add(qt2);questionTypeMasteryList.add(qt3);questionTypeMasteryList.add(qt4);
        cachedReport.setQuestionTypeMasteryList(questionTypeMasteryList);

        List<StudyReportData.KnowledgePointProportionListBean> otherKnowledgePointProportionList =
                new ArrayList<>();
        StudyReportData.KnowledgePointProportionListBean o1 = new StudyReportData.KnowledgePointProportionListBean();
        o1.setKnowledgeName("一个数除以小数");o1.setProportion(0.5);
        StudyReportData.KnowledgePointProportionListBean o2 = new StudyReportData.KnowledgePointProportionListBean();
        o2.setKnowledgeName("小数四则混合运算");o2.setProportion(0.5);
        StudyReportData.KnowledgePointProportionListBean o3 = new StudyReportData.KnowledgePointProportionListBean();
        o3.setKnowledgeName("分数的连加、连减和加减混合运算");o3.setProportion(0.5);
        // If showReport binds this sample with fromCache false, these three entries replace the
        // last proportion entry, giving 8 - 1 + 3 = 10 points and a seven-plus-aggregate pie.
        otherKnowledgePointProportionList.add(o1);
        otherKnowledgePointProportionList.add(o2);
        otherKnowledgePointProportionList.add(o3);
        cachedReport.setOtherKnowledgePointProportionList(otherKnowledgePointProportionList);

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
        cachedReport.setProgressiveKnowledgeList(progressiveKnowledgeList);

        Logger.i(logTag, "initDemoData mDemoReportData=" + cachedReport.toString());

    }


    /**
     * Integer arithmetic sets the threshold: a view measured at 90 px needs at least 60 px of its
     * global visible rect on screen.
     */
    protected boolean isViewTwoThirdsVisible(View view){
        Rect rect = new Rect();
        boolean global = view.getGlobalVisibleRect(rect);//global为true表示View是可见或者部分可见，为false表示view不可见
        return global && rect.height() >= (view.getMeasuredHeight()*2)/3 ;
    }

    /**
     * Same test as isViewTwoThirdsVisible; the scroll listener uses this one for the knowledge map
     * container.
     */
    protected boolean isViewTwoThirdsVisibleAlt(View view) {
        Rect rect = new Rect();
        boolean visible = view.getGlobalVisibleRect(rect);
        return visible && rect.height() >= view.getMeasuredHeight() * 2 / 3;
    }

    /**
     * Rebuilds the mastery list for currentPage. All three tabs are reset to the idle style first,
     * then the chosen tab is highlighted, its marker image shown, and its bucket copied into
     * pageKnowledgeSortList.
     */
    public void refreshTabs(){

        pageKnowledgeSortList.clear();

        boxText.setBackground(context.getResources().getDrawable(R.drawable.select_weekly3_bg0));
        infoText.setBackground(context.getResources().getDrawable(R.drawable.select_weekly3_bg0));
        detailText.setBackground(context.getResources().getDrawable(R.drawable.select_weekly3_bg0));

        boxText.setTextColor(context.getResources().getColor(R.color.font_color_9));
        infoText.setTextColor(context.getResources().getColor(R.color.font_color_9));
        detailText.setTextColor(context.getResources().getColor(R.color.font_color_9));
        tabImage.setVisibility(View.INVISIBLE);
        avatarImage.setVisibility(View.INVISIBLE);
        backgroundImage.setVisibility(View.INVISIBLE);

        if (currentPage==1){
            boxText.setBackground(context.getResources().getDrawable(R.drawable.normal_gradient_btn_4));
            boxText.setTextColor(context.getResources().getColor(R.color.white));

            tabImage.setVisibility(View.VISIBLE);
            pageKnowledgeSortList.addAll(masteredKnowledgeList);
        } else if (currentPage==2){
            infoText.setBackground(context.getResources().getDrawable(R.drawable.normal_gradient_btn_4));
            infoText.setTextColor(context.getResources().getColor(R.color.white));
            avatarImage.setVisibility(View.VISIBLE);
            pageKnowledgeSortList.addAll(midSortList);
        } else if (currentPage==3){
            detailText.setBackground(context.getResources().getDrawable(R.drawable.normal_gradient_btn_4));
            detailText.setTextColor(context.getResources().getColor(R.color.white));
            backgroundImage.setVisibility(View.VISIBLE);
            pageKnowledgeSortList.addAll(hardSortList);
        }

        // An empty bucket hides the title row and shows a hint: text_pzhoubao2_17 on tab 1 and
        // text_pzhoubao2_18 on the others. showReport uses no_master_knowledge and no_knowledge
        // for the same case.
        if (pageKnowledgeSortList.size()>0){
            titleLayout.setVisibility(View.VISIBLE);
            emptyHintText.setVisibility(View.GONE);
        } else {
            titleLayout.setVisibility(View.GONE);
            emptyHintText.setVisibility(View.VISIBLE);
            if (currentPage == 1) {
                emptyHintText.setText(context.getResources().getString(R.string.text_pzhoubao2_17));
            }else {
                emptyHintText.setText(context.getResources().getString(R.string.text_pzhoubao2_18));
            }
        }

        // Tab switches turn the detail button on, which showDemoData turns off.
        pageAdapter.setShowDetailButton(true);
        pageAdapter.notifyDataSetChanged();

    }


    /**
     * Shows a subject card only for subjects whose report exists; when none exists, all three
     * cards are shown. The highlighted tab is then refreshed from subjectName.
     */
    public void refreshReportViews(){

        //判断数据为空隐藏视图
        chartLayout.setVisibility(firstSubjectData == null ? View.GONE : View.VISIBLE);
        cardLayout2.setVisibility(secondSubjectData == null ? View.GONE : View.VISIBLE);
        cardLayout3.setVisibility(otherSubjectData == null ? View.GONE : View.VISIBLE);

        //全部为空时恢复显示
        if (firstSubjectData == null && secondSubjectData == null && otherSubjectData == null) {
            chartLayout.setVisibility(View.VISIBLE);
            cardLayout2.setVisibility(View.VISIBLE);
            cardLayout3.setVisibility(View.VISIBLE);
        }

        updateSubjectTabs();

    }


    /**
     * Stores the child and id, then updates the header. The fields are assigned before the try, so
     * a call made before onCreateView stores them, and the NullPointerException from the missing
     * views is swallowed.
     */
    public void bindChildInfo(PChildInfo childInfo,String vipId){
        this.childInfo=childInfo;
        this.vipId=vipId;
        try {
            childNameText.setText(childInfo.getChildName());
            gradeText.setText(childInfo.getGrade());
            avatarUrl = childInfo.getImgUrl();
            // A grade containing "七" or "7" hides gradeLayout, the practice entry; any other grade
            // shows it.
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
     * Switches to compact mode with the given week. initViews reads compactLayout once, so this
     * has to happen before the view is created; later requests use the new dates.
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
        // Does nothing when the popup is already showing, apart from resetting lastScrollY.
        // Otherwise it plays coin.mp3, writes the subjects line and the formatted count, centres
        // the popup, dims the window to 0.6 and schedules message 1001 for 3000 ms later,
        // replacing any earlier pending one.
        if (coinPopup!=null && !coinPopup.isShowing()){
            // 播放金币音效
            com.bralavio.fullparent.Utils.MediaFileUtils.playVoice(context,"coin.mp3",false);

            TextView coinAddText = coinPopup.getContentView().findViewById(R.id.addCoinText);
            String subjectText = "";
            String formatText = context.getResources().getString(R.string.activity_zcy_task_10);
            subjectText = subjectText + String.format(formatText,coinCount);
            coinAddText.setText(subjects+"\n"+subjectText);
            //屏幕水平和垂直方向居中显示
            coinPopup.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
            popupLayoutParams.alpha = 0.6f;
            getActivity().getWindow().setAttributes(popupLayoutParams);

            if (dismissHandler.hasMessages(1001)) {
                dismissHandler.removeMessages(1001);
            }
            dismissHandler.sendEmptyMessageDelayed(1001, 3000);
        }
        lastScrollY = 0;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Builds the sample report before any view exists, so cachedReport is ready for every
        // fallback path.
        loadDemoData();
    }

    /**
     * Order matters: context and gson first, then initViewData, then initViews, and
     * initClickListeners last because it uses the views and popups initViews creates.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pzhoubao_new2, container, false);
        context = getActivity();
        gson = new Gson();
        initViewData();
        initViews(view);
        initClickListeners();
        return view;
    }
    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads the report from the network.
        loadData();
        if (lastScrollY > 0) {
            showCoinPopup(lastScrollY, lastDate);
        }
        // The header is refreshed from childInfo when it has an image url; otherwise the app's
        // child info is adopted as childInfo and used, and its grade must be non-null for the
        // check below.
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

        // The share popup is dismissed and cleared only when it is showing; the video popup is
        // dismissed if needed and always cleared.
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
        // Becoming visible reloads; an empty subject defaults to R.string.math here, before
        // loadData's own default would apply.
        if (!hidden) {
            if(TextUtils.isEmpty(subjectName)) {
                subjectName = this.getResources().getString(R.string.math);
            }
            loadData();
        }
    }
    /**
     * 填充数据
     */
    public void showReport(StudyReportData reportData) {
        // Video lists are refreshed before the fromCache check, so the "more" entry follows the
        // report even when nothing else is bound.
        updateVideoList(reportData);
        Logger.i(logTag, "showData mShowDemoData=" + fromCache);
        // In cache mode the report's lists are only logged, and each of those lists must be
        // non-null for the loops.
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
                // The points dialog appears at most once per fragment instance, for any non-zero
                // getAddIntegral().
                if (reportData.getAddIntegral() != 0 && !addIntegralShown) {
                    addIntegralDialog = showIntegralDialog();
                    addIntegralDialog.show();
                    addIntegralShown = true;
                }
                nameText.setText(DisplayUtils.trimTrailingZeros("" + reportData.getLearningScore()));//学习评分
                long currentBeginLong = DateUtils.parseMillis(reportData.getBeginDate());
                long currentEndLong = DateUtils.parseMillis(reportData.getEndDate());
                Logger.i(logTag, "Current BeginDate=" +reportData.getBeginDate()+ "/"  +currentBeginLong + ", endDate=" + reportData.getEndDate()+ "/" + currentEndLong);
                boolean isSameBeginTime = false;
                // Searches the history for an earlier entry with a score for the selected subject,
                // whose begin and end both lie more than 6 and less than 12 days before this
                // report's.
                for(ZhouBaoListData item : weeklyReportList){
                    List<ZhouBaoListData.LearningScoreListBean> scoreList = item.getLearningScoreList();
                    long beginTime = DateUtils.parseMillis(item.getBeginTime());
                    long endTime = DateUtils.parseMillis(item.getEndTime());
                    Logger.i(logTag, "list startTime BeginDate=" +item.getBeginTime()+ "/"  +beginTime + ", endTime=" + item.getEndTime()+ "/" + endTime);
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
                // Positive change without a previous week hides the difference and shows
                // total_score_manual; with one, avatarIcon and the value appear. A negative change
                // shows arrowIcon and the absolute value, and zero shows "0" with no icon.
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
                        diffValueText.setText(DisplayUtils.trimTrailingZeros("" + reportData.getDiffLearningScore()));//对比评分
                    }

                } else if (reportData.getDiffLearningScore() < 0) {
                    avatarIcon.setVisibility(View.GONE);
                    arrowIcon.setVisibility(View.VISIBLE);
                    captionText.setText(context.getResources().getString(R.string.total_fall));
                    diffValueText.setVisibility(View.VISIBLE);
                    diffUnitText.setVisibility(View.VISIBLE);
                    diffValueText.setText(DisplayUtils.trimTrailingZeros("" + Math.abs(reportData.getDiffLearningScore())));//对比评分
                } else {
                    avatarIcon.setVisibility(View.GONE);
                    arrowIcon.setVisibility(View.GONE);
                    captionText.setText(context.getResources().getString(R.string.total_score_three));
                    diffValueText.setVisibility(View.VISIBLE);
                    diffUnitText.setVisibility(View.VISIBLE);
                    diffValueText.setText(DisplayUtils.trimTrailingZeros("" + Math.abs(reportData.getDiffLearningScore())));//对比评分
                }
                setScoreImage(tabImage, reportData.getLearningScore());
                // The cast truncates, so a score of 82.3 draws 82 on the progress ring.
                progressBar.setProgress((int) reportData.getLearningScore());
                correctCountText.setText(scoreComment(reportData.getLearningScore()));
                hintText.setText(reportData.getQuestionTotalCount() + "");//题目总数
                noteText.setText(reportData.getTotalKnowledgeNum() + "");//知识点总数
                // Correct answers are total minus wrong: 206 questions with 47 wrong show 159.
                accuracyText.setText((reportData.getQuestionTotalCount() - reportData.getWrongQuestionCount()) + "");//答对题数
                //重点知识
                if (reportData.getImportantKnowledgePointDTO() != null && !TextUtils.isEmpty(reportData.getImportantKnowledgePointDTO().getWeeklyReportId())) {
                    emptyLayout.setVisibility(View.GONE);
                    dataEmptyLayout.setVisibility(View.VISIBLE);
                    // The mastery rate is scaled to a percentage with at most two decimals, so 0.5
                    // shows as 50%. getMasteryRate() must be non-null.
                    DecimalFormat df = new DecimalFormat("#.##");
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
                    // The first four characters, "icon", are covered by the ImageSpan and drawn as
                    // a 43 x 16 dp drawable, followed by a full-width space and the point's name.
                    SpannableString spannableString = new SpannableString("icon　" + reportData.getImportantKnowledgePointDTO().getKnowledgeName());
                    spannableString.setSpan(span, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    titleText.setText(spannableString);

                    // Posted because getLayout() is null until the TextView has been laid out.
                    // When the second line is ellipsised, the text is clamped to two lines and the
                    // expand toggle appears.
                    titleText.post(new Runnable() {
                        @Override
                        public void run() {
                            Layout layout = getTitleText(WeeklyReportFragment2.this).getLayout();
                            if (layout != null && layout.getLineCount() > 1) {
                                int lastLineEllipsisCount = layout.getEllipsisCount(1);
                                if (lastLineEllipsisCount > 0) {
                                    // 第二行有省略号
                                    getExpandToggle(WeeklyReportFragment2.this).setVisibility(View.VISIBLE);
                                    getTitleText(WeeklyReportFragment2.this).setMaxLines(2);
                                    getExpandToggle(WeeklyReportFragment2.this).setText(WeeklyReportFragment2.getContext(WeeklyReportFragment2.this).getResources().getString(R.string.hight_score_score));
                                } else {
                                    // 第二行没有省略号
                                    getExpandToggle(WeeklyReportFragment2.this).setVisibility(View.GONE);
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
                // weekLayout is hidden only for a non-null empty list; a null list leaves it
                // visible.
                if(reportData.getKnowledgePointProportionList() !=null && reportData.getKnowledgePointProportionList().size()==0){
                    weekLayout.setVisibility(View.GONE);
                }else{
                    weekLayout.setVisibility(View.VISIBLE);
                }
                knowledgePointList.clear();
                knowledgePointList.addAll(reportData.getKnowledgePointProportionList());
                // Example: 8 proportion entries and 3 breakdown entries give 8 - 1 + 3 = 10 points
                // on the pie and in the adapter.
                if (reportData.getOtherKnowledgePointProportionList() != null && reportData.getOtherKnowledgePointProportionList().size() !=0) {
                    knowledgePointList.remove(knowledgePointList.size() - 1);//去掉最后的其他选项
                    knowledgePointList.addAll(reportData.getOtherKnowledgePointProportionList());//添加新的其他选项
                }
                // Arrow drawables are chosen from the report's original list size, before the
                // breakdown swap above.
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
                // With three or more points the second point starts highlighted, with firstIndex 0
                // just before it.
                if (knowledgePointList.size() >= 3 ) {
                    firstIndex = 0;
                    expandFlag = 1;
                }else{
                    firstIndex = 0;
                    expandFlag = 0;
                }
                // Passes the last original entry's proportion and count to the adapter;
                // updatePieChart then recomputes otherProportion from zero.
                if(reportData.getOtherKnowledgePointProportionList() != null && reportData.getOtherKnowledgePointProportionList().size() !=0) {
                    otherProportion = reportData.getKnowledgePointProportionList().get(reportData.getKnowledgePointProportionList().size() - 1).getProportion();
                   knowledgeAdapter.setProportionStats(otherProportion, reportData.getKnowledgePointProportionList().get(reportData.getKnowledgePointProportionList().size() - 1).getCountNum());
                }
                knowledgeAdapter.setProportionList(knowledgePointList, firstIndex, expandFlag);
                updatePieChart(knowledgePointList);
                if(reportData.getKnowledgeSortList()!=null&&reportData.getKnowledgeSortList().size()>0) {
                    knowledgeRecycler2.setVisibility(View.VISIBLE);
                    // Before the list is replaced, new items inherit the attention margins of
                    // same-named old items, so their positions survive a reload.
                    for(StudyReportData.knowledgeSortListBean oldItem : knowledgeSortList){
                        for(StudyReportData.knowledgeSortListBean newItem : reportData.getKnowledgeSortList()){
                            if(!TextUtils.isEmpty(oldItem.getKnowledgeName())&&oldItem.getKnowledgeName().equals(newItem.getKnowledgeName())){
                                newItem.setAttentionMarginLeft(oldItem.getAttentionMarginLeft());
                                newItem.setAttentionMarginTop(oldItem.getAttentionMarginTop());
                            }
                        }
                    }
                    knowledgeSortList.clear();
                    knowledgeSortList.addAll(reportData.getKnowledgeSortList());
                    wrongKnowledgeAdapter.setTimeRange(reportData.getBeginDate(),reportData.getEndDate());
                    wrongKnowledgeAdapter.setSubjectName(reportData.getSubjectName());
                    wrongKnowledgeAdapter.setDetailEnabled(true);//使能 查看详情 按钮
                    wrongKnowledgeAdapter.notifyDataSetChanged();//更新UI
                }else {
                    knowledgeRecycler2.setVisibility(View.GONE);
                }
                // Rebuilds the three buckets from statuses 1, 2 and 3 and refills the current
                // tab's list, so currentPage persists across reloads.
                if(reportData.getNewKnowledgeSortList()!=null&&reportData.getNewKnowledgeSortList().size()>0){
                    chartWrapper.setVisibility(View.VISIBLE);
                    pageKnowledgeSortList.clear();
                    masteredKnowledgeList.clear();
                    midSortList.clear();
                    hardSortList.clear();
                    for(StudyReportData.NewKnowledgeSortList item : reportData.getNewKnowledgeSortList()){
                        if(item.getStatus()==1){
                            masteredKnowledgeList.addAll(item.getKnowledgePointMasteryDTOS());
                        }else  if(item.getStatus()==2){
                            midSortList.addAll(item.getKnowledgePointMasteryDTOS());
                        } else  if(item.getStatus()==3){
                            hardSortList.addAll(item.getKnowledgePointMasteryDTOS());
                        }
                    }
                    if(currentPage == 1){
                        pageKnowledgeSortList.addAll(masteredKnowledgeList);
                    }else if(currentPage == 2){
                        pageKnowledgeSortList.addAll(midSortList);
                    }else if(currentPage == 3){
                        pageKnowledgeSortList.addAll(hardSortList);
                    }
                    if(pageKnowledgeSortList.size()>0) {
                        titleLayout.setVisibility(View.VISIBLE);
                        emptyHintText.setVisibility(View.GONE);
                    }else{
                        titleLayout.setVisibility(View.GONE);
                        emptyHintText.setVisibility(View.VISIBLE);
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
                // Reads currentReport instead of the argument; every caller passes currentReport,
                // so both are the same object.
                if (currentReport.getSynTrainCount() != null) {
                    if (currentReport.getSynTrainCount().getCount() == 0) {
                        knowledgeLayout.setVisibility(View.GONE);
                    }else{
                        knowledgeLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    knowledgeLayout.setVisibility(View.GONE);
                }
                // The English video panel is hidden on every bind.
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
                dailyTitleText.setText(subjectName+context.getResources().getString(R.string.study_progress_daily));
                // The day list must be stored before selectDefaultTab, whose performClick reaches
                // updateDayOfWeekDetail, and that method searches dayOfWeekList.
                updateDayOfWeekList(reportData.getDayOfWeekVoList());
                selectDefaultTab(reportData);

                for (StudyReportData.ProgressiveKnowledgeListBean item : reportData.getProgressiveKnowledgeList()) {
                    Logger.i(logTag, "showData ProgressiveKnowledgeListBean item=" + item.toString());
                }
                // With user events disabled and a PDF path present, the share bar is hidden and
                // the PDF size is fetched for this subject.
                if(SSApplication.isUserEventDisabled()){
                    Logger.log(logTag,"getPdfFilePath:"+currentReport.getPdfFilePath());
                    if(currentReport.getPdfFilePath()!=null){
                        bottomLayout.setVisibility(View.GONE);
                        downloadPdfReport(reportData,subjectName);
                    }
                }

            } else {
                Logger.i(logTag, "showData reportData=null!");
                // A null report only changes the screen while firstLoad is true: loading hidden,
                // "weekly" num 2 with user events disabled and 0 otherwise, scroll view hidden,
                // and both arrows reset.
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

    /**
     * 填充 demo 数据并显示.
     */
    public void showDemoData(boolean flag) {

        Logger.i(logTag, "showDemoData");
        chartWrapperRow.setVisibility(View.GONE);

        if (flag) {
            childNameText.setText(context.getResources().getString(org.litepal.R.string.app_name));
            gradeText.setText("三年级");
            avatarImage2.setImageDrawable(getResources().getDrawable(R.mipmap.child_icon));// 头像
            subjectName = getString(R.string.math_text);
        } else {
            if(SSApplication.getChildInfo() != null){
                childNameText.setText(SSApplication.getChildInfo().getChildName());
                gradeText.setText(SSApplication.getChildInfo().getGrade());
                ImageLoader.loadImage(context, SSApplication.getChildInfo().getImgUrl(), avatarImage2);
            }
            subjectName = getString(R.string.english_text);
        }
        updateSubjectTabs();

        // Flag true zeroes the sample's counts and shows a 75% ring with the ranking caption; flag
        // false fills score 92, 38 points, 206 questions and 47 wrong, with a 92% ring and the
        // progress caption.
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
            // These fields are filled from the sample: the score without trailing zeros, the badge
            // image, the question total in noteText, the point total in hintText, and total minus
            // wrong in correctCountText. Example: 206 - 47 = 159.
            nameText.setText(DisplayUtils.trimTrailingZeros(cachedReport.getLearningScore()+""));
              avatarIcon.setVisibility(View.GONE);
              arrowIcon.setVisibility(View.GONE);
              diffValueText.setText("0");
              // The badge follows setScoreImage's bands: a score of 0 gets the base drawable and
              // 92 gets _5.
              setScoreImage(badgeImage, cachedReport.getLearningScore());
            accuracyText.setText(context.getResources().getString(R.string.mytask_answer_q_wrong_rate));
            noteText.setText(cachedReport.getQuestionTotalCount() + "");
            hintText.setText(cachedReport.getTotalKnowledgeNum() + "");
            correctCountText.setText((cachedReport.getQuestionTotalCount() - cachedReport.getWrongQuestionCount()) + "");

        dataEmptyLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);



        // Same eight sample points as loadDemoData, rebuilt so that a zeroed cachedReport gets
        // them back.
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
        knowledgePointList.clear();
        knowledgePointList.addAll(knowledgePointProportionList);
        // Same start rule as showReport: the second point is highlighted when there are three or
        // more.
        if (knowledgePointList.size() >= 3) {
            firstIndex = 0;
            expandFlag = 1;
        } else {
            firstIndex = 0;
            expandFlag = 0;
        }
            knowledgeAdapter.setProportionList(knowledgePointList, firstIndex, expandFlag);
        updatePieChart(knowledgePointProportionList);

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


            // Both knowledge lists stay visible while their contents are emptied below.
            knowledgeRecycler2.setVisibility(View.VISIBLE);
            chartWrapper.setVisibility(View.VISIBLE);



        // knowledgeSortList and pageKnowledgeSortList are emptied, and both adapters are refreshed
        // with their detail buttons turned off.
        knowledgeSortList.clear();
        wrongKnowledgeAdapter.setDetailEnabled(false);
        wrongKnowledgeAdapter.notifyDataSetChanged();

            pageKnowledgeSortList.clear();
            pageAdapter.setShowDetailButton(false);
            pageAdapter.notifyDataSetChanged();

        List<StudyReportData.SkillMasteryListBean> skillMasteryListBeans = new ArrayList<>();

        StudyReportData.SkillMasteryListBean skillMastery = new StudyReportData.SkillMasteryListBean();
        skillMastery.setSkill("理解应用");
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

        // The question type row ends up empty and hidden, whatever sample types were just stored.
        clearQuestionTypes(cachedReport.getQuestionTypeMasteryList());

        // 该 demo 项不加入列表, 列表保持为空
        ArrayList<StudyReportData.dayOfWeekVoListBean> dayOfWeekVoListBeans = new ArrayList<>();
        StudyReportData.dayOfWeekVoListBean d_w_v_l_b1 = new StudyReportData.dayOfWeekVoListBean();

        StudyReportData.dayOfWeekKnowledgeVOListBean dayOfWeekKnowledgeVOListBean = new StudyReportData.dayOfWeekKnowledgeVOListBean();
        dayOfWeekKnowledgeVOListBean.setKnowledgeName("how to say?");
        dayOfWeekKnowledgeVOListBean.setTotalQuestionNum(5);
        d_w_v_l_b1.setDayOfWeekKnowledgeVOList(new ArrayList<StudyReportData.dayOfWeekKnowledgeVOListBean>());
        d_w_v_l_b1.setDayOfWeekStr("周一");
        dayOfWeekKnowledgeVOListBean.setWrongQuestionNum(5);
        d_w_v_l_b1.setDateStr("MM.dd");
        d_w_v_l_b1.setCountNum(10);


        cachedReport.setDayOfWeekVoList(dayOfWeekVoListBeans);
        // With the empty list, updateDayOfWeekList hides dayRecycler and shows the no-homework
        // layout.
        updateDayOfWeekList(cachedReport.getDayOfWeekVoList());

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




       Logger.i(logTag, "showDemoData mDemoReportData=" + cachedReport.toString());
    }

    /**
     * An empty message is replaced by the load_failed string. The dialog is created on first use
     * and reused afterwards.
     */
    public void showMessage(String message) {
        if (TextUtils.isEmpty(message)) {
            message = getString(R.string.load_failed);
        }
        if (loadingDialog == null) {
            loadingDialog = new MessageDialog(context);
        }
        loadingDialog.showMessage(message);
    }

    /**
     * 显示积分弹窗
     */
    public Dialog showIntegralDialog() {
        // Creates and shows a full-screen points dialog, dims the activity to 0.2 until it is
        // dismissed, and after two seconds closes it and sends the study report.
        AlertDialog dialog = new AlertDialog.Builder(getActivity(), R.style.dialog_style).create();
        dialog.show();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(lp);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_integral_dialog, null);
        // The content is set after show(), because AlertDialog installs its own layout when first
        // shown, which would replace content set earlier.
        dialog.setContentView(view);
        TextView dialogTvTitle = (TextView) view.findViewById(R.id.dialog_tv_title);
        TextView dialogTvContent = (TextView) view.findViewById(R.id.dialog_tv_content);
        dialogTvTitle.setText(context.getResources().getString(R.string.study_point5));
        // Positive points use study_point2 and negative ones study_point3, both with the absolute
        // value; zero keeps the empty content.
        if (currentReport.getAddIntegral() > 0) {
            dialogTvContent.setText(String.format(context.getResources().getString(R.string.study_point2), Integer.valueOf(Math.abs(currentReport.getAddIntegral()))));
        } else if (currentReport.getAddIntegral() < 0) {
            dialogTvContent.setText(String.format(context.getResources().getString(R.string.study_point3), Integer.valueOf(Math.abs(currentReport.getAddIntegral()))));
        }

        Window window = getActivity().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.alpha = 0.2f;
        window.setAttributes(layoutParams);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Window window = getActivity().getWindow();
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.alpha = 1f;
                window.setAttributes(layoutParams);
            }
        });
        // The delayed close goes through the addIntegralDialog field, which showReport assigns
        // from this method's return value before the two seconds pass.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (addIntegralDialog != null) {
                    addIntegralDialog.dismiss();
                }
                postReportRequest();
            }
        }, 2000);
        return dialog;
    }

    /**
     * 验证VIP接口
     */
    public void verifyVip() {
        // Checks VIP status and either continues to the history load or shows the non-VIP sample.
        // isLoggedIn is reset before the request, but hasVipPermission is not, so a non-success
        // status keeps the result of the last successful check.
        loadingLayout.setVisibility(View.VISIBLE);
        isLoggedIn = false;
        Map<String, String> map = new HashMap<>();
        map.put("vipId", vipId);
        log.Logger.d(logTag, "verifyVip map = " + map.toString());
        rxnet.ApiClient.getInstance().getApiService()
                .verifyVip(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(rxnet.ApiClient.applySchedulers())
                .subscribe(new rxcallback.ResponseConsumer<app.model.ResponseResult>() {
                    @Override
                    public void accept(app.model.ResponseResult result) throws Exception {

                        log.Logger.d(logTag, "verifyVip:" + result.toString());
                        if ("success".equals(result.getStatus())) {
                            // Only state "1" grants access; any other value, including an empty
                            // one, clears both flags.
                            String state = result.getData().get("state").getAsString();
                            if (!TextUtils.isEmpty(state) && state.equals("1")) {
                                isLoggedIn = true;
                                hasVipPermission = true;
                            } else {
                                isLoggedIn = false;
                                hasVipPermission = false;
                            }
                        }

                        if (isLoggedIn || hasVipPermission)
                            loadHistoryList();
                        else {
                            loadingLayout.setVisibility(View.GONE);
                            app.model.BaseEvent event = new app.model.BaseEvent("weekly");
                            event.setNum(1);
                            org.greenrobot.eventbus.EventBus.getDefault().post(event);
                            scrollView.setVisibility(View.VISIBLE);
                            showDemoData(false);
                        }
                    }
                }, new rxnet.ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        // A network error draws neither report nor sample; only the loading layout
                        // is hidden.
                        loadingLayout.setVisibility(View.GONE);
                        // 验证失败且不是VIP时发送周报事件
                        if (!hasVipPermission) {
                            app.model.BaseEvent event1 = new app.model.BaseEvent("weekly");
                            event1.setNum(1);
                            org.greenrobot.eventbus.EventBus.getDefault().post(event1);
                        }
                    }
                });
    }

    /**
     * 处理报告PDF文件
     */
    private void downloadPdfReport(StudyReportData data, String fileName) {
        // Hands the report's PDF path to WeixinReportShare for a size lookup, with a
        // PdfGenerateCallback holding this fragment, the report and the subject name.
        WeixinReportShare.getInstance(context.getApplicationContext())
                .fetchPdfSize(data.getPdfFilePath(), new PdfGenerateCallback(this, data, fileName));
    }


    /**
     * Public entry point for a reload; it runs the same sequence as onResume.
     */
    public void reloadData() {
        loadData();
    }

    public void setHasPendingShare(boolean hasPendingShare) {
        this.hasPendingShare = hasPendingShare;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Scroll direction state for the scroll listener: scrollReported blocks repeat events, and
     * firstScrollY holds the position of the first reported callback.
     */
    private boolean scrollReported = false;
    private int firstScrollY = 0;
    /**
     * Set true after a failed report load and false after a successful one; while true, the scroll
     * listener skips its knowledge map reveal and navigation.
     */
    private boolean isLoadingMore = false;
    /**
     * Filled from a successful completeDailyTask response.
     */
    private int coinNum;
    private String taskName;

    /**
     * VIP gate of the tabs and shortcuts: the same rule that verifyVip applies before loading.
     */
    private boolean isVipUser() {
        return isLoggedIn || hasVipPermission;
    }

    /**
     * Instance form of the page-code switch used by the listeners: true selects "P_54".
     */
    private boolean hasPendingShare() {
        return hasPendingShare;
    }

    // Accessors used by the anonymous listeners above.
    static Context getContext(WeeklyReportFragment2 f) { return f.context; }
    static String getLogTag(WeeklyReportFragment2 f) { return f.logTag; }
    static PChildInfo getChildInfo(WeeklyReportFragment2 f) { return f.childInfo; }
    static StudyReportData getWeekReportData(WeeklyReportFragment2 f) { return f.currentReport; }
    static void setWeekReportData(WeeklyReportFragment2 f, StudyReportData data) { f.currentReport = data; }
    static StudyReportData getCachedReport(WeeklyReportFragment2 f) { return f.cachedReport; }
    static String getSubjectName(WeeklyReportFragment2 f) { return f.subjectName; }
    static void setCacheKey(WeeklyReportFragment2 f, String pdfPath) { f.cacheKey = pdfPath; }
    static boolean hasPendingShare(WeeklyReportFragment2 f) { return f.hasPendingShare; }
    /**
     * isAutoRefresh reads showEmpty, and setNeedRefresh writes canRefresh.
     */
    static boolean isAutoRefresh(WeeklyReportFragment2 f) { return f.showEmpty; }
    static void setNeedRefresh(WeeklyReportFragment2 f, boolean needRefresh) { f.canRefresh = needRefresh; }
    static void setLoadingMore(WeeklyReportFragment2 f, boolean loadingMore) { f.isLoadingMore = loadingMore; }
    static void setCurrentPage(WeeklyReportFragment2 f, int page) { f.currentPage = page; }
    static void setSelectedPosition(WeeklyReportFragment2 f, int position) { f.selectedPosition = position; }
    static RelativeLayout getLoadingLayout(WeeklyReportFragment2 f) { return f.loadingLayout; }
    static NestedScrollView getScrollView(WeeklyReportFragment2 f) { return f.scrollView; }
    static SVGAImageView getLoadingAnimation(WeeklyReportFragment2 f) { return f.svgaImageView; }
    static View getRootView(WeeklyReportFragment2 f) { return f.anchorView; }
    static WindowManager.LayoutParams getLayoutParams(WeeklyReportFragment2 f) { return f.popupLayoutParams; }
    static PopupWindow getSharePopupWindow(WeeklyReportFragment2 f) { return f.popupWindow; }
    static PopupWindow getHistoryWindow(WeeklyReportFragment2 f) { return f.historyWindow; }
    static PopupWindow getCoinPopup(WeeklyReportFragment2 f) { return f.coinPopup; }
    static Handler getHandler(WeeklyReportFragment2 f) { return f.dismissHandler; }
    static TextView getTitleText(WeeklyReportFragment2 f) { return f.titleText; }
    static TextView getExpandToggle(WeeklyReportFragment2 f) { return f.expandToggle; }
    static VideoAdapter getDialogAdapter(WeeklyReportFragment2 f) { return f.dialogAdapter; }
    static List<WrongBookDataV1.videoLinkVoListBean> getVideoLinkList(WeeklyReportFragment2 f) { return f.videoLinkList; }
    static List<WrongBookDataV1.videoLinkVoListBean> getFirstSubjectVideos(WeeklyReportFragment2 f) { return f.firstSubjectVideos; }
    static List<WrongBookDataV1.videoLinkVoListBean> getSecondSubjectVideos(WeeklyReportFragment2 f) { return f.secondSubjectVideos; }
    static List<WrongBookDataV1.videoLinkVoListBean> getOtherSubjectVideos(WeeklyReportFragment2 f) { return f.otherSubjectVideos; }
    static List<ZhouBaoListData> getWeeklyReportList(WeeklyReportFragment2 f) { return f.weeklyReportList; }
    /**
     * These forward to the private methods of the same role: the report parse, the share fill, the
     * report request and the full reload.
     */
    static void bindResponse(WeeklyReportFragment2 f, ResponseResult result) { f.parseSubjectData(result); }
    static void bindWeeklyShare(WeeklyReportFragment2 f, WeeklyShareData data) { f.fillWeeklyShare(data); }
    static void loadStudyReport(WeeklyReportFragment2 f) { f.loadWeeklyReport(); }
    static void reloadWeekData(WeeklyReportFragment2 f) { f.reloadData(); }
    /**
     * Returns bottomLayout, the share entry.
     */
    static LinearLayout getWeakPointContainer(WeeklyReportFragment2 f) { return f.bottomLayout; }
    static String getVipId(WeeklyReportFragment2 f) { return f.vipId; }
    static WebView getWebView(WeeklyReportFragment2 f) { return f.webView; }
}
