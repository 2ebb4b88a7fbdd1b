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
import com.bralavio.fullparent.Utils.SharedPrefs;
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
import logging.Logger;
import app.model.BaseEvent;
import app.model.ResponseResult;
import net.ApiClient;
import net.ErrorConsumer;

/**
 * Weekly study report screen. It loads the report, the week history and the share card, and picks
 * the default day tab from the loaded report.
 */
public class WeeklyReportFragment2 extends Fragment {
    private Context context;
    private String vipId;
    /**
     * Both dates are computed once, when the fragment object is created. They describe the week
     * that was current at that moment.
     */
    private String startDate = DateUtils.getWeekStartDate(new Date());//开始日期
    private String endDate = DateUtils.getWeekEndDate(new Date());//结束日期

    private String[] chartColors;

    private boolean compactLayout = false;//是否使用选择框的周日期

    private int pageIndex;

    private List<StudyReportData.ProgressiveKnowledgeListBean> progressiveKnowledgeList = new ArrayList<>();//进阶型知识点
    private List<StudyReportData.QuestionTypeMasteryListBean> questionTypeList = new ArrayList<>();//题型掌握情况列表
    private List<StudyReportData.dayOfWeekVoListBean> dayOfWeekList = new ArrayList<>();
    private int expandFlag = 0;
    private int tabIndex = 0;
    private List<StudyReportData.KnowledgePointProportionListBean> knowledgePointList = new ArrayList<>();
    private List<StudyReportData.ModuleList> moduleList = new ArrayList<>();
    private List<StudyReportData.SkillMasteryListBean> skillMasteryList = new ArrayList<>();

    private int selectedPosition;
    private String lastDate = "";
    private PopupWindow historyWindow;
    private PopupWindow tipWindow;
    private WindowManager.LayoutParams popupLayoutParams;
    private List<ZhouBaoListData> weeklyReportList = new ArrayList<>();
    private StudyReportData currentReport;
    private StudyReportData compareReport;
    private StudyReportData firstSubjectData;
    private StudyReportData cachedReport;
    private StudyReportData cachedReport2;
    public Gson gson;
    private String logTag = "PZhouBaoFragmentNew";
    /**
     * Paging starts at page 1.
     */
    private int currentPage = 1;
    private int loadedCount = 0;
    private PChildInfo childInfo;
    RelativeLayout bottomBar;

    private GifView gifLoader;
    private SVGAImageView svgaImageView;
    private LinearLayout mLinearLayout;
    private String cacheKey;
    private boolean fromCache;

    private List<StudyReportData.knowledgeSortListBean> knowledgeSortList = new ArrayList<>();
    private List<StudyReportData.knowledgeSortListBean> knowledgeSortList2 = new ArrayList<>();
    private List<StudyReportData.KnowledgePointProportionListBean> knowledgePointBeans = new ArrayList<>();
    private List<StudyReportData.dayOfWeekKnowledgeVOListBean> dayKnowledgeList = new ArrayList<>();

    private boolean currentFlag;
    private List<StudyReportData.knowledgeSortListBean> midSortList = new ArrayList<>();
    private List<StudyReportData.knowledgeSortListBean> hardSortList = new ArrayList<>();
    private List<StudyReportData.knowledgeSortListBean> masteredKnowledgeList = new ArrayList<>();
    private RoundedImageView avatarImage2;
    private boolean isFirst = true;
    private int firstIndex = 0;


    private boolean addIntegralShown = false;
    private MessageDialog loadingDialog;
    private String subjectName = "";
    private String selectedWeekText = "";
    private long lastClickTime = 0L;
    private boolean hasInit = false;

    private boolean isLoggedIn = false;
    private boolean hasVipPermission = false;
    private boolean showEmpty = true;
    private boolean firstShow = true;

    private void postMedalRecord() {
        Map<String, Object> map = new HashMap<>();
        map.put("vipId", SSApplication.getChildInfo().getVipId());
        map.put("medalId", "2");
        // The medal is keyed by the week start date with dashes turned into dots. It is medal id
        // "2" for the current child's vip id.
        String identifyId = startDate;
        if (!TextUtils.isEmpty(startDate) && startDate.contains("-")) {
            identifyId = startDate.replace("-", ".");
        }
        map.put("identifyId", identifyId);
        ApiClient.getInstance().getApiService().addMedal(
                        SharedPrefs.getToken(), NetworkUtils.toRequestBody(map))
                .compose(ApiClient.applySchedulers())
                .subscribe(new Consumer<ResponseResult>() {
                    // A success response is not acted on.
                    @Override
                    public void a(ResponseResult result) throws Exception {
                        "success".equals(result.getStatus());
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void a(Throwable t) throws Exception {
                        super.a(t);
                        dismissShareDialog();
                        ToastUtils.showToast(getFragmentContext(WeeklyReportFragment2.this), getString(2131757451));
                    }
                });
    }

    /**
     * 按顺序选中第一个有作业数据的日期，都没有时默认选中 day1Label
     */
    private void selectDefaultTab(StudyReportData parendData) {
        // With a null report or a null day list, nothing is selected and no click fires.
        if (parendData != null && parendData.getDayOfWeekVoList() != null) {
            int day1Flag = 0;
            int day2Flag = 0;
            int day7Flag = 0;
            int day6Flag = 0;
            int day5Flag = 0;
            int day4Flag = 0;
            int day3Flag = 0;
            for (StudyReportData.dayOfWeekVoListBean dayBean : parendData.getDayOfWeekVoList()) {
                // A day is matched by comparing getDayOfWeekStr() with a string resource, so the
                // server text must equal that resource exactly. getDayOfWeekStr() must be
                // non-null, or equals throws.
                if (dayBean.getDayOfWeekStr().equals(context.getResources().getString(2131755382))) {
                    // A day counts if it has at least one knowledge entry, or has homework that is
                    // not yet corrected even when its list is empty.
                    if ((dayBean.getDayOfWeekKnowledgeVOList() != null && dayBean.getDayOfWeekKnowledgeVOList().size() != 0)
                            || dayBean.getExistsHomeworkButUnCorrect()
                            ) {
                        day1Flag = 1;
                    }
                }
                if (dayBean.getDayOfWeekStr().equals(context.getResources().getString(2131755383))) {
                    if ((dayBean.getDayOfWeekKnowledgeVOList() != null && dayBean.getDayOfWeekKnowledgeVOList().size() != 0)
                            || dayBean.getExistsHomeworkButUnCorrect()) {
                        day2Flag = 1;
                    }
                }
                if (dayBean.getDayOfWeekStr().equals(context.getResources().getString(2131755381))) {
                    if ((dayBean.getDayOfWeekKnowledgeVOList() != null && dayBean.getDayOfWeekKnowledgeVOList().size() != 0)
                            || dayBean.getExistsHomeworkButUnCorrect()) {
                        day3Flag = 1;
                    }
                }
                if (dayBean.getDayOfWeekStr().equals(context.getResources().getString(2131755380))) {
                    if ((dayBean.getDayOfWeekKnowledgeVOList() != null && dayBean.getDayOfWeekKnowledgeVOList().size() != 0)
                            || dayBean.getExistsHomeworkButUnCorrect()) {
                        day4Flag = 1;
                    }
                }
                if (dayBean.getDayOfWeekStr().equals(context.getResources().getString(2131755379))) {
                    if ((dayBean.getDayOfWeekKnowledgeVOList() != null && dayBean.getDayOfWeekKnowledgeVOList().size() != 0)
                            || dayBean.getExistsHomeworkButUnCorrect()) {
                        day5Flag = 1;
                    }
                }
                if (dayBean.getDayOfWeekStr().equals(context.getResources().getString(2131755378))) {
                    if ((dayBean.getDayOfWeekKnowledgeVOList() != null && dayBean.getDayOfWeekKnowledgeVOList().size() != 0)
                            || dayBean.getExistsHomeworkButUnCorrect()) {
                        day6Flag = 1;
                    }
                }
                if (dayBean.getDayOfWeekStr().equals(context.getResources().getString(2131755377))) {
                    if ((dayBean.getDayOfWeekKnowledgeVOList() != null && dayBean.getDayOfWeekKnowledgeVOList().size() != 0)
                            || dayBean.getExistsHomeworkButUnCorrect()) {
                        day7Flag = 1;
                    }
                }
            }
            // The check order is day1, day2, day7, day6, day5, day4, day3, which is not label
            // order. The showLevelIcon argument for each label is fixed: 6, 7, 1, 2, 3, 4, 5. Keep
            // each label paired with its own number if the order changes.
            if (day1Flag != 0) {
                updateDayOfWeekViews(parendData.getDayOfWeekVoList(), day1Label);
                showLevelIcon(6);
                // performClick runs the label's own click handler, as if the user had tapped it.
                day1Label.performClick();
            } else if (day2Flag != 0) {
                updateDayOfWeekViews(parendData.getDayOfWeekVoList(), day2Label);
                showLevelIcon(7);
                day2Label.performClick();
            } else if (day7Flag != 0) {
                updateDayOfWeekViews(parendData.getDayOfWeekVoList(), day7Label);
                showLevelIcon(1);
                day7Label.performClick();
            } else if (day6Flag != 0) {
                updateDayOfWeekViews(parendData.getDayOfWeekVoList(), day6Label);
                showLevelIcon(2);
                day6Label.performClick();
            } else if (day5Flag != 0) {
                updateDayOfWeekViews(parendData.getDayOfWeekVoList(), day5Label);
                showLevelIcon(3);
                day5Label.performClick();
            } else if (day4Flag != 0) {
                updateDayOfWeekViews(parendData.getDayOfWeekVoList(), day4Label);
                showLevelIcon(4);
                day4Label.performClick();
            } else if (day3Flag != 0) {
                updateDayOfWeekViews(parendData.getDayOfWeekVoList(), day3Label);
                showLevelIcon(5);
                day3Label.performClick();
            } else {
                updateDayOfWeekViews(parendData.getDayOfWeekVoList(), day1Label);
                showLevelIcon(6);
                day1Label.performClick();
            }
        }

    }


    /**
     * Fills the content view of popupWindow, so popupWindow must exist before this runs.
     */
    private void fillWeeklyShare(WeeklyShareData weeklyShareData) {
        Logger.debug(logTag, "fillWeeklyShareData begin");
        View weekly_share = popupWindow.getContentView();
        ImageView ivAvatar = weekly_share.findViewById(R.id.ivAvatar);
        ImageLoader.loadImage(context, weeklyShareData.getChildAvatarImgUrl(), ivAvatar);
        TextView tvName = weekly_share.findViewById(R.id.tvName);
        tvName.setText(String.format(getString(2131757859), weeklyShareData.getChildName()));
        TextView tvPraise = weekly_share.findViewById(R.id.tvPraise);
        tvPraise.setText(String.format(getString(2131758220), weeklyShareData.getChildName()));
        TextView tvLearnDay = weekly_share.findViewById(R.id.tvLearnDay);
        tvLearnDay.setText(String.format(getString(2131756054), weeklyShareData.getStudyDaysNum()));
        TextView tvDoQuestion = weekly_share.findViewById(R.id.tvDoQuestion);
        // Counts are padded with one space on each side.
        tvDoQuestion.setText(" " + weeklyShareData.getWeeklyMaskNum() + " ");
        TextView tvKnowledgePoint = weekly_share.findViewById(R.id.tvKnowledgePoint);
        tvKnowledgePoint.setText(" " + String.format(weeklyShareData.getMasteredKnowledgePointNum() + " "));
        TextView tvWrong = weekly_share.findViewById(R.id.tvWrong);
        tvWrong.setText(" " + String.format(weeklyShareData.getWrongQuestionNum() + " "));
        // With a null or empty list, the pie chart is left as it was and keeps any earlier data.
        if (weeklyShareData.getKnowledgePointList() != null
                && weeklyShareData.getKnowledgePointList().size() > 0) {
            PieChartView2 pieChartView = weekly_share.findViewById(R.id.pieChartView);
            List<PieChartView2.ChartItem> list = new ArrayList<>();
            // Every knowledge point gets an equal slice of the whole. For example, 4 points give
            // 0.25 each.
            float proportion = 1f / weeklyShareData.getKnowledgePointList().size();
            PieCart2Entity entity;
            for (int i = 0; i < weeklyShareData.getKnowledgePointList().size(); i++) {
                entity = new PieCart2Entity();
                entity.setDescription(weeklyShareData.getKnowledgePointList().get(i).getKnowledgeName());
                entity.setValue(proportion);
                // Only levels 1 to 3 set a color. Any other level leaves the entity's color unset.
                if (weeklyShareData.getKnowledgePointList().get(i).getLevel() == 1) {
                    entity.setColor("#2BDAC5");
                } else if (weeklyShareData.getKnowledgePointList().get(i).getLevel() == 2) {
                    entity.setColor("#FFC321");
                } else if (weeklyShareData.getKnowledgePointList().get(i).getLevel() == 3) {
                    entity.setColor("#FF653F");
                }
                // The slice's center text is the first character of the subject. A null or empty
                // subject gives empty text.
                if (weeklyShareData.getKnowledgePointList().get(i).getSubject() != null && !weeklyShareData.getKnowledgePointList().get(i).getSubject().equals("")) {

                    entity.setCenterText(weeklyShareData.getKnowledgePointList().get(i).getSubject()
                            .substring(0, 1));
                } else {
                    entity.setCenterText("");
                }

                list.add(entity);
            }
            pieChartView.setData(list);
            pieChartView.setTitleText("");
            pieChartView.setClick(false);
            pieChartView.setUpPercent(false);
            pieChartView.setAnimEnable(true);
            pieChartView.setPressEnabled(false);
        }

    }


    /**
     * Bands are 90 and above, 80 to below 90, 60 to below 80, and below 60. For example, 89.9
     * falls in the second band. NaN fails every comparison and lands in the last band.
     */
    private String scoreComment(double score) {
        if (score >= 90) {
            return getString(2131756007);
        } else if (score >= 80) {
            return getString(2131755982);
        } else if (score >= 60) {
            return getString(2131758131);
        } else {
            return getString(2131755205);
        }
    }

    private void loadWeeklyReport() {
        // These four reports are cleared before every request. Anything that reads them before the
        // response is bound sees null.
        currentReport = null;
        firstSubjectData = null;
        compareReport = null;
        cachedReport2 = null;
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("vipId", vipId);
        // String.replace swaps every dash, so yyyy-MM-dd is sent as yyyy.MM.dd. Empty or dash-free
        // values are sent as they are.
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
        // When no week is picked in the selector, beginTime and endTime are dropped, so the
        // request carries no range at all. The dot formatting above only reaches the server for a
        // picked week.
        if (!compactLayout) {
            requestMap.remove("beginTime");
            requestMap.remove("endTime");
        }
        // The subject is sent only when the child has a non-empty subject and
        // SSApplication.isConnecting() is false. Otherwise the request has no subject key.
        if (SSApplication.getChildInfo() != null && !TextUtils.isEmpty(SSApplication.getChildInfo().getSubject()) && !SSApplication.isConnecting()) {
            requestMap.put("subject", SSApplication.getChildInfo().getSubject());
        }
        Logger.log("STUDY_REPORT", "getWeeklyReport map=" + requestMap.toString());
        Logger.log(logTag, "mShowEmpty=" + showEmpty);
        ApiClient.getInstance().getApiService().getWeeklyReport(
                        SharedPrefs.getToken(), NetworkUtils.toRequestBody(requestMap))
                .compose(ApiClient.applySchedulers())
                .subscribe(new Consumer<ResponseResult>() {
                    @Override
                    public void a(ResponseResult result) {
                        // The loading layout is hidden before the status is checked, so it goes
                        // away on both success and failure.
                        getLoadingLayout(WeeklyReportFragment2.this).setVisibility(View.GONE);
                        Logger.log("STUDY_REPORT", "getWeeklyReport data=" + result);
                        if ("success".equals(result.getStatus())) {
                            Logger.info(getLogTag(WeeklyReportFragment2.this), "post STUDY_REPORT_UPDATE 0");
                            BaseEvent event = new BaseEvent("study_report_update");
                            event.setObject(0);
                            EventBus.getDefault().post(event);
                            setLoadingMore(WeeklyReportFragment2.this, false);
                            // The response can arrive after the fragment has left its activity.
                            // Binding reads resources, which need an attached fragment, so it is
                            // skipped then.
                            if (isAdded()) {
                                bindResponse(WeeklyReportFragment2.this, result);
                            }
                        } else {
                            // A failed status changes the screen only on auto refresh. It then
                            // hides the report, posts "weekly" with num 0 and shows the month
                            // report data in place of the week data.
                            if (isAutoRefresh(WeeklyReportFragment2.this)) {
                                ToastUtils.showToast(getFragmentContext(WeeklyReportFragment2.this), result.getMsg());
                                BaseEvent event = new BaseEvent("weekly");
                                event.setNum(0);
                                EventBus.getDefault().post(event);

                                getScrollView(WeeklyReportFragment2.this).setVisibility(View.GONE);
                                setLoadingMore(WeeklyReportFragment2.this, true);
                                setWeekReportData(WeeklyReportFragment2.this, getMonthReportData(WeeklyReportFragment2.this));
                                showReport(getWeekReportData(WeeklyReportFragment2.this));
                            }
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void a(Throwable t) throws Exception {
                        super.a(t);
                        // Network errors follow the same fallback as a failed status, only on auto
                        // refresh. The loading layout is hidden whatever the branch.
                        if (isAutoRefresh(WeeklyReportFragment2.this)) {
                            getLoadingLayout(WeeklyReportFragment2.this).setVisibility(View.GONE);
                            BaseEvent event = new BaseEvent("weekly");
                            event.setNum(0);
                            EventBus.getDefault().post(event);

                            getScrollView(WeeklyReportFragment2.this).setVisibility(View.GONE);
                            setLoadingMore(WeeklyReportFragment2.this, true);
                            setWeekReportData(WeeklyReportFragment2.this, getMonthReportData(WeeklyReportFragment2.this));
                            showReport(getWeekReportData(WeeklyReportFragment2.this));
                        }
                        getLoadingLayout(WeeklyReportFragment2.this).setVisibility(View.GONE);

                    }
                });
    }


    private void loadHistoryList() {
        // The list is emptied before the request and refilled from historyList on success. Between
        // the two it stays empty.
        weeklyReportList.clear();
        Map<String, Object> params = new HashMap<>();
        // The vip id here comes from SharedPrefs, not from the vipId field used by
        // loadWeeklyReport.
        params.put("vipId", SharedPrefs.getVipId());
        if (SSApplication.getChildInfo() != null && !TextUtils.isEmpty(SSApplication.getChildInfo().getSubject()) && !SSApplication.isConnecting()) {
            params.put("subject", SSApplication.getChildInfo().getSubject());
        }
        // The body is the params map as JSON, sent with an explicit UTF-8 JSON content type.
        RequestBody requestBody = RequestBody.create(MediaType.d("application/json; charset=utf-8"),
                gson.t(params));
        ApiClient.getInstance().getApiService().getWeeklyReportHistory(
                        SharedPrefs.getToken(), requestBody)
                .compose(ApiClient.applySchedulers())
                .subscribe(new Consumer<ResponseResult>() {
                    @Override
                    public void a(ResponseResult result) {
                        dismissShareDialog();
                        if ("success".equals(result.getStatus())) {
                            JsonArray jsonArray = result.getData().p("historyList").e();
                            // A missing or empty history adds nothing, but loadStudyReport still
                            // runs below.
                            if (jsonArray != null && jsonArray.j()) {
                                for (JsonElement element : jsonArray) {
                                    ZhouBaoListData bean = gson.g(element, ZhouBaoListData.class);
                                    getWeeklyReportList(WeeklyReportFragment2.this).add(bean);
                                }
                            }
                            // The study report is loaded only after the history succeeds. A failed
                            // status or an error stops the chain and just hides the loading
                            // layout.
                            loadStudyReport(WeeklyReportFragment2.this);
                        } else {
                            getLoadingLayout(WeeklyReportFragment2.this).setVisibility(View.GONE);
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void a(Throwable t) throws Exception {
                        super.a(t);
                        dismissShareDialog();
                        getLoadingLayout(WeeklyReportFragment2.this).setVisibility(View.GONE);
                    }
                });
    }

    /**
     * 周报分享
     */
    private void loadWeeklyShare() {
        showMessage("");
        Map<String, Object> requestMap = new HashMap<>();
        // The child's vip id is used when child info exists. Otherwise the id stored in
        // SharedPrefs is used.
        requestMap.put("vipId", SSApplication.getChildInfo() != null ? SSApplication.getChildInfo().getVipId() : SharedPrefs.getVipId());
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
        // Same rule as the report request: without a picked week, the share request is sent with
        // no date range.
        if (!compactLayout) {
            requestMap.remove("beginTime");
            requestMap.remove("endTime");
        }
        Logger.log(logTag, "getWeeklyShareData map = " + requestMap.toString());
        ApiClient.getInstance().getApiService().getWeeklyShareData(SharedPrefs.getToken(), NetworkUtils.toRequestBody(requestMap))
                .compose(ApiClient.applySchedulers())
                .subscribe(new Consumer<ResponseResult>() {
                    @Override
                    public void a(ResponseResult result) throws Exception {
                        Logger.debug(getLogTag(WeeklyReportFragment2.this), "weeklyShare=" + result.toString());
                        if ("success".equals(result.getStatus())) {
                            WeeklyShareData weeklyShareData = gson.g(result.getData(), WeeklyShareData.class);
                            bindWeeklyShare(WeeklyReportFragment2.this, weeklyShareData);
                            dismissShareDialog();

                            // showAtLocation runs only when the popup is not already up, so a
                            // repeat tap does not show it twice.
                            if (!getSharePopupWindow(WeeklyReportFragment2.this).isShowing()) {
                                getSharePopupWindow(WeeklyReportFragment2.this).showAtLocation(getRootView(WeeklyReportFragment2.this), Gravity.BOTTOM, 0, 0);
                                // The host window is dimmed to alpha 0.6 while the share popup is
                                // showing.
                                getLayoutParams(WeeklyReportFragment2.this).alpha = 0.6f;
                                getActivity().getWindow().setAttributes(getLayoutParams(WeeklyReportFragment2.this));
                            }
                        }

                    }
                }, new ErrorConsumer() {
                    @Override
                    public void a(Throwable t) throws Exception {
                        super.a(t);
                        dismissShareDialog();
                        ToastUtils.showToast(getFragmentContext(WeeklyReportFragment2.this), getString(2131757451));
                    }
                });
    }

    private Handler dismissHandler;

    private LinearLayout chartContainer;
    private LinearLayout chartWrapper;
    private LinearLayout barContainer;
    private LinearLayout rankContainer;
    private WebView webView;
    private LineChart lineChart;

    private PopupWindow popupWindow;
    private boolean hasPendingShare = false;


    private RoundProgressBar progressBar;
    private TextView diffValueText;
    private TextView diffUnitText;
    private TextView boxText;
    private TextView day1Label;
    private TextView day2Label;
    private TextView day3Label;
    private TextView day4Label;
    private TextView day5Label;
    private TextView day6Label;
    private TextView day7Label;
    private TextView day1Dot;
    private TextView day2Dot;
    private TextView day3Dot;
    private TextView day4Dot;
    private TextView day5Dot;
    private TextView day6Dot;
    private TextView day7Dot;
    private TextView titleText;
    private TextView hintText;
    private TextView arrowIcon;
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

    private VideoAdapter dialogAdapter;
    private List<WrongBookDataV1.videoLinkVoListBean> videoLinkList;
    private List<WrongBookDataV1.videoLinkVoListBean> firstSubjectVideos;
    private List<WrongBookDataV1.videoLinkVoListBean> secondSubjectVideos;
    private List<WrongBookDataV1.videoLinkVoListBean> otherSubjectVideos;

    private WrongKnowledgeAdapter wrongKnowledgeAdapter;
    private MasteryAdapter2 masteryAdapter;
    private TextView infoText;
    private double otherProportion = 0;
    private TextView titleText2;
    private LinearLayout bottomContainer;


    private ImageView avatarImage;
    private ImageView mathIcon;
    private ImageView chineseIcon;

    private LinearLayout bottomLayout2;

    private ImageView level1Icon;
    private ImageView level2Icon;

    private ImageView checkIcon;
    private LinearLayout emptyLayout2;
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

}
