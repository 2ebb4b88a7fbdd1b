package app.report2;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.makeramen.roundedimageview.RoundedImageView;
import com.bralavio.fullparent.Parent.Data.PChildInfo;
import com.bralavio.fullparent.Parent.Data.StudyReportData;
import com.bralavio.fullparent.Parent.Data.WrongBookDataV1;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Utils.ImageLoader;
import com.bralavio.fullparent.Utils.MediaFileUtils;
import com.bralavio.fullparent.Utils.ScrollBarLinearLayoutManager;
import com.bralavio.fullparent.Utils.ShareHelper;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.adapter2.KnowledgeSortListAdapter;
import app.adapter2.MasteryAdapter2;
import app.adapter2.WrongKnowledgeAdapter;
import callback.ResponseConsumer;
import logging.Logger;
import app.model.BaseEvent;
import app.model.ResponseResult;
import network.ApiClient;
import network.ErrorConsumer;
import okhttp3.RequestBody;
import okhttp3.MediaType;

// Weekly study report screen: subject tabs, report loading, share popup and the day-of-week row.
public class WeeklyReportFragment2 extends Fragment {

    private String logTag = "PZhouBaoFragmentNew";
    private RelativeLayout contentLayout;
    private NestedScrollView scrollView;

    private TextView day6Dot;
    RelativeLayout bottomBar;
    private ImageView arrowLeft;
    private ScrollBarLinearLayoutManager layoutManager;
    private KnowledgeSortListAdapter pageAdapter;
    private ImageView headerImage;
    private WindowManager.LayoutParams popupLayoutParams;
    private PopupWindow popupWindow;
    private View anchorView;


    private List<StudyReportData.KnowledgePointProportionListBean> knowledgePointList = new ArrayList<>();
    public Gson gson;
    private Context context;
    private boolean compactLayout = false;
    private int loadedCount = 0;
    private RoundedImageView avatarImage2;
    private LinearLayout moreLayout;
    private LinearLayout chartWrapperRow;
    private RelativeLayout loadingLayout;
    private List<StudyReportData.ModuleList> moduleList = new ArrayList<>();
    private WrongKnowledgeAdapter wrongKnowledgeAdapter;
    private MasteryAdapter2 masteryAdapter;
    private List<StudyReportData.QuestionTypeMasteryListBean> questionTypeList = new ArrayList<>();
    private List<StudyReportData.knowledgeSortListBean> knowledgeSortList = new ArrayList<>();
    private String subjectName = "";
    private String avatarUrl;
    private String vipId;
    private boolean fromCache = false;
    private StudyReportData currentReport;
    private StudyReportData compareReport;
    private StudyReportData cachedReport;
    private StudyReportData cachedReport2;
    private StudyReportData firstSubjectData;
    private TextView dateText;
    private TextView medalText;
    private TextView stageText;
    private ImageView chineseIcon;
    private ImageView medalIcon;
    private ImageView mathIcon;

    private PChildInfo childInfo;
    private RelativeLayout summaryCard;
    private boolean firstLoad = true;

    /**
     * Picks the report for the selected subject, falling back to cachedReport. firstLoad stays
     * true while nothing can be shown, which marks that a load is still needed.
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
            if (compareReport != null) {
                currentReport = compareReport;
            } else {
                currentReport = cachedReport;
            }
        } else if (subjectName.equals(context.getResources().getString(R.string.subject_other_2025))) {
            if (cachedReport2 != null) {
                currentReport = cachedReport2;
            } else {
                currentReport = cachedReport;
            }
        }
        // The loading and chart views are hidden only when a report exists; otherwise the current
        // visibility is left as it is.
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


    private List<WrongBookDataV1.videoLinkVoListBean> videoLinkList;


    private List<WrongBookDataV1.videoLinkVoListBean> secondSubjectVideos, otherSubjectVideos, firstSubjectVideos;
    private RelativeLayout titleLayout;
    private TextView nameText;
    private LinearLayout weekLayout;
    private TextView day1Label;
    private TextView day2Label;
    private TextView day3Label;
    private TextView day4Label;
    private TextView day5Label;
    private TextView day6Label;
    private TextView day7Label;
    private TextView day1DateText;
    private TextView day2DateText;
    private TextView day3DateText;

    private TextView day5DateText;
    private TextView day6DateText;
    private TextView titleText;
    private TextView day7DateText;
    private ImageView avatarImage;
    private TextView day1Dot;
    private TextView day2Dot;
    private TextView day3Dot;
    private TextView day4Dot;
    private TextView day5Dot;
    private TextView day7Dot;
    private TextView detailText;
    private TextView hintText;
    private TextView day4DateText;
    private TextView boxText;
    private TextView emptyHintText;
    private TextView correctCountText;

    /**
     * The three lists must already be non-null. They are cleared and refilled only when new video
     * data arrives. Without it, the more button is decided from the lists of the previous call.
     */
    private void updateVideoList(StudyReportData reportData) {
        if (reportData != null && reportData.getVideoInfos() != null) {


            secondSubjectVideos.clear();
            otherSubjectVideos.clear();
            firstSubjectVideos.clear();
            List<WrongBookDataV1.videoLinkVoListBean> videos = reportData.getVideoInfos();
            for (WrongBookDataV1.videoLinkVoListBean videoBean : videos) {
                // By the code, str_chinese videos go to secondSubjectVideos, math videos to
                // otherSubjectVideos, and every other subject, including unknown ones, to
                // firstSubjectVideos.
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

    private void parseSubjectData(ResponseResult result) {
        if (result.getData() != null) {


            com.google.gson.JsonElement subjectList = result.getData().p("subjectList");
            Logger.log(logTag, "subjectList:" + subjectList);
            if (subjectList != null && subjectList.isJsonArray() && subjectList.getAsJsonArray().size() > 0) {
                if (subjectList.getAsJsonArray().size() > 0) {
                    for (com.google.gson.JsonElement item : subjectList.getAsJsonArray()) {
                        StudyReportData bean = gson.fromJson(item, StudyReportData.class);

                        // Each subject entry overwrites the field for its name, so with duplicate
                        // names the last one wins. Entries with any other subject name are
                        // dropped.
                        if (bean.getSubjectName().equals(context.getResources().getString(R.string.str_chinese))) {
                            firstSubjectData = bean;

                        } else if (bean.getSubjectName().equals(context.getResources().getString(R.string.subject_math_2025))) {
                            compareReport = bean;
                        } else  if (bean.getSubjectName().equals(context.getResources().getString(R.string.subject_other_2025))) {
                            cachedReport2 = bean;
                        }
                    }
                    if (hasReportData()) {
                        fromCache = false;
                        // With no subject chosen yet, the three checks run in turn and each later
                        // hit overwrites the earlier one, so the default priority is str_chinese,
                        // then subject_math_2025, then subject_other_2025. Reordering these blocks
                        // changes which tab opens first.
                        if(TextUtils.isEmpty(subjectName)){
                            if(cachedReport2!=null){
                                subjectName=context.getResources().getString(R.string.subject_other_2025);
                            }
                            if(compareReport!=null){
                                subjectName=context.getResources().getString(R.string.subject_math_2025);
                            }
                            if(firstSubjectData!=null){
                                subjectName=context.getResources().getString(R.string.str_chinese);
                            }
                        }else {
                            // Switch to another subject when the selected one has no report
                            if (subjectName.equals(context.getResources().getString(R.string.str_chinese))) {
                                if (firstSubjectData == null) {
                                    if (compareReport != null) {
                                        subjectName = context.getResources().getString(R.string.subject_math_2025);
                                    } else {
                                        subjectName = context.getResources().getString(R.string.subject_other_2025);
                                    }
                                }
                            }

                            if (subjectName.equals(context.getResources().getString(R.string.subject_math_2025))) {
                                if (compareReport == null) {
                                    if (firstSubjectData != null) {
                                        subjectName = context.getResources().getString(R.string.str_chinese);
                                    } else {
                                        subjectName = context.getResources().getString(R.string.subject_other_2025);
                                    }
                                }


                            }
                            if (subjectName.equals(context.getResources().getString(R.string.subject_other_2025))) {
                                if (cachedReport2 == null) {
                                    if (firstSubjectData != null) {
                                        subjectName = context.getResources().getString(R.string.str_chinese);
                                    } else {
                                        subjectName = context.getResources().getString(R.string.subject_math_2025);
                                    }
                                }
                            }
                        }


                        // This mirrors loadData2: str_chinese maps to firstSubjectData, math to
                        // compareReport and other to cachedReport2, each falling back to
                        // cachedReport. If subjectName matches none of the three, currentReport
                        // keeps its previous value.
                        if (subjectName.equals(context.getResources().getString(R.string.str_chinese))) {
                            if (firstSubjectData != null) {
                                currentReport = firstSubjectData;
                            } else {
                                currentReport = cachedReport;
                            }
                        } else if (subjectName.equals(context.getResources().getString(R.string.subject_math_2025))) {
                            if (compareReport != null) {
                                currentReport = compareReport;
                            } else {
                                currentReport = cachedReport;
                            }
                        } else if (subjectName.equals(context.getResources().getString(R.string.subject_other_2025))) {
                            if (cachedReport2 != null) {
                                currentReport = cachedReport2;
                            } else {
                                currentReport = cachedReport;
                            }
                        }

                    } else {
                        fromCache = true;
                        currentReport = cachedReport;
                    }
                    chartWrapperRow.setVisibility(View.GONE);
                    scrollView.setVisibility(View.VISIBLE);
                }
                contentLayout.setVisibility(View.VISIBLE);

                // The avatar prefers the image of this fragment's child and otherwise uses the
                // application-wide child info. It is loaded only if one of them yields a non-empty
                // URL.
                if (childInfo != null &&!TextUtils.isEmpty(childInfo.getImgUrl())) {
                    avatarUrl = childInfo.getImgUrl();
                } else if(SSApplication.getChildInfo()!=null){
                   avatarUrl= SSApplication.getChildInfo().getImgUrl();
                }

                if(!TextUtils.isEmpty(avatarUrl)){
                    ImageLoader.loadImage(context,avatarUrl,avatarImage2);
                }

                // The "weekly" event with num 3 is sent only in the full layout. The empty-data
                // paths send num 0 regardless of compactLayout.
                if (!compactLayout) {
                    BaseEvent event = new BaseEvent("weekly");
                    event.setNum(3);
                    org.greenrobot.eventbus.EventBus.getDefault().post(event);
                }
                Logger.log("STUDY_REPORT", "parseData  start show mReportData mReportData=" + currentReport);
                showReport(currentReport);
            } else {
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
            BaseEvent event = new BaseEvent("weekly");
            event.setNum(0);
            org.greenrobot.eventbus.EventBus.getDefault().post(event);

            scrollView.setVisibility(View.GONE);
            fromCache = true;
            currentReport = cachedReport;
            showReport(currentReport);
        }

        // Runs on every path, including null data and an empty list, so views are refreshed even
        // when no report was parsed.
        refreshReportViews();
    }

    private RelativeLayout headerCard;


    /**
     * All three tabs are dimmed and their markers hidden first, so exactly one tab ends up
     * highlighted. An empty subject highlights the str_chinese tab.
     */
    private void updateSubjectTabs() {
        chineseIcon.setVisibility(View.INVISIBLE);
        medalIcon.setVisibility(View.INVISIBLE);
        mathIcon.setVisibility(View.INVISIBLE);
        dateText.setAlpha(0.5f);
        medalText.setAlpha(0.5f);
        stageText.setAlpha(0.5f);
        if (TextUtils.isEmpty(subjectName) || subjectName.equals(getResources().getString(R.string.str_chinese))) {
            dateText.setAlpha(1.0f);
            chineseIcon.setVisibility(View.VISIBLE);
        } else if (subjectName.equals(getResources().getString(R.string.subject_math_2025))) {
            medalText.setAlpha(1.0f);
            medalIcon.setVisibility(View.VISIBLE);
        } else if (subjectName.equals(getResources().getString(R.string.subject_other_2025))) {
            stageText.setAlpha(1.0f);
            mathIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends the current vipId and subject with type 1, and today's date as beginTime. The map is
     * serialized with gson. The response body is not read here.
     */
    private void postReportRequest() {
        Map<String, Object> idMap = new HashMap<>();
        idMap.put("vipId", vipId);
        idMap.put("type", 1);
        idMap.put("subject", subjectName);
        idMap.put("beginTime", com.bralavio.fullparent.Utils.DateUtils.formatDate(new Date()));
        Logger.log("STUDY_REPORT", "sendMessage map=" + idMap.toString());
        RequestBody jsonBody = RequestBody.create(MediaType.d("application/json; charset=utf-8"), gson.toJson(idMap));

        ApiClient.getInstance().getService().sendStudyReport(com.bralavio.fullparent.Utils.SharedPrefs.getToken(), jsonBody).
                compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onSuccess(ResponseResult result) {

                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        super.onError(throwable);

                    }
                });

    }

    /**
     * The popup is created once and reused, with width -1 (match parent), height -2 (wrap content)
     * and focusable true. Its content is re-inflated on every call, so bottomBar always points
     * into the newest layout.
     */
    private void showSharePopup() {
        if (popupWindow == null) {
            popupWindow = new PopupWindow(anchorView, -1, -2, true);
        }
        View popupView = LayoutInflater.from(context).inflate(R.layout.layout_share, null);
        popupWindow.setContentView(popupView);
        // NestedScrollView extends FrameLayout, so the cast result fits this variable. Its
        // visibility follows the same condition that the WeChat click uses to choose between its
        // two share paths.
        FrameLayout titleContainer = (NestedScrollView) popupView.findViewById(R.id.gradientTop);
        if (!SSApplication.isUserEventDisabled() && !SSApplication.isConnecting()) {
            titleContainer.setVisibility(View.VISIBLE);
        } else {
            titleContainer.setVisibility(View.GONE);
        }
        bottomBar = (RelativeLayout) popupView.findViewById(R.id.bottomBar);
        popupView.findViewById(R.id.imgWeChat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before sharing starts, so the capture below runs with the
                // popup already closing.
                if (getPopupWindowB(WeeklyReportFragment2.this) != null && getPopupWindowB(WeeklyReportFragment2.this).isShowing()) {
                    getPopupWindowB(WeeklyReportFragment2.this).dismiss();
                }
                if (!SSApplication.isUserEventDisabled() && !SSApplication.isConnecting()) {
                    if (bottomBar != null) {
                        // Share a snapshot of the popup's bottom bar to WeChat
                        bottomBar.buildDrawingCache();
                        Bitmap bitmap = bottomBar.getDrawingCache();
                        WXImageObject imageObj = new WXImageObject(bitmap);
                        WXMediaMessage msg = new WXMediaMessage();
                        msg.mediaObject = imageObj;
                        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 140, 240, true);
                        bitmap.recycle();
                        msg.thumbData = ImageLoader.bitmapToBytes(thumbBmp);
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        // The current time in milliseconds gives each request its own transaction
                        // string.
                        req.transaction = "" + System.currentTimeMillis();
                        req.message = msg;
                        req.scene = SendMessageToWX.Req.WXSceneSession;
                        SSApplication.wxApi.sendReq(req);
                    }


                    // After a direct WeChat share, position 1 is selected, the daily task is
                    // completed and the week data is reloaded, even if bottomBar was null and
                    // nothing was sent.
                    setSelectedPosition(WeeklyReportFragment2.this, 1);
                    completeDailyTask();
                    reloadWeekData(WeeklyReportFragment2.this);

                } else {

                    ShareHelper.getInstance(getContext(WeeklyReportFragment2.this)).setSubject(getCurrentDateRange(WeeklyReportFragment2.this));
                    // Without a PDF path, a screenshot of the scroll view is saved and shared as
                    // an image. With a path, the PDF is downloaded and shared instead, and a
                    // refresh is flagged.
                    if (TextUtils.isEmpty(getWeekReportData(WeeklyReportFragment2.this).getPdfFilePath())) {
                        String dateTitle = getWeekReportData(WeeklyReportFragment2.this).getBeginDate() + "-" + getWeekReportData(WeeklyReportFragment2.this).getEndDate();

                        String shareTitle = String.format(getString(R.string.share_report_title2), dateTitle, getCurrentDateRange(WeeklyReportFragment2.this));
                        String shareText = String.format(getString(R.string.share_report_title), dateTitle, getCurrentDateRange(WeeklyReportFragment2.this));
                        Bitmap screenshot = ImageLoader.captureView(getScrollView(WeeklyReportFragment2.this));
                        String outputPath = MediaFileUtils.saveBitmap(screenshot);
                        shareImage(shareText, screenshot, outputPath);
                    } else {
                        setNeedRefresh(WeeklyReportFragment2.this, true);
                        setCurrentSubject(WeeklyReportFragment2.this, ShareHelper.getInstance(getContext(WeeklyReportFragment2.this).getApplicationContext()).downloadPdfAndShare(getWeekReportData(WeeklyReportFragment2.this).getPdfFilePath()));
                    }
                }

            }
        });

        popupView.findViewById(R.id.arrowLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getPopupWindowB(WeeklyReportFragment2.this) != null && getPopupWindowB(WeeklyReportFragment2.this).isShowing()) {
                    getPopupWindowB(WeeklyReportFragment2.this).dismiss();
                }

            }
        });

    }

    /**
     * Each entry is matched to a column by its localized weekday name. Entries with an unmatched
     * name are ignored, and with duplicates the last one wins. Columns with no entry keep their
     * previous text and style.
     */
    private void updateDayOfWeekViews(List<StudyReportData.dayOfWeekVoListBean> dayOfWeekVoList, TextView selectedView) {
        for (StudyReportData.dayOfWeekVoListBean dayBean : dayOfWeekVoList) {
            if (dayBean.getDayOfWeekStr().equals(getResources().getString(R.string.str_2025_monday))) {
                day1DateText.setText(dayBean.getDateStr());
                day1Label.setText(dayBean.getDayOfWeekStr());
                // A day counts as active when it has knowledge items, or has homework that is not
                // yet corrected. Active days get dark text, the normal background and a visible
                // dot. Inactive days are grey with the dot kept invisible, so the layout does not
                // shift.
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
        // This styling runs after the loop, so the selected day always overrides the active or
        // inactive look set above. selectedView must be non-null.
        selectedView.setTextColor(getResources().getColor(R.color.str_white_normal));
        selectedView.setBackground(getResources().getDrawable(R.drawable.day_select_bg));
        selectedView.setAlpha(1.0f);
    }
}
