package app.report2;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.google.gson.Gson;
import com.bralavio.fullparent.Parent.Data.PieCartNewEntity;
import com.bralavio.fullparent.Parent.Data.StudyReportData;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.UserEvent.UserEventBase;
import com.bralavio.fullparent.Utils.DateUtils;
import com.bralavio.fullparent.Utils.ImageLoader;
import com.bralavio.fullparent.Utils.MessageDialog;
import com.bralavio.fullparent.Utils.WeixinReportShare;
import com.bralavio.fullparent.Utils.SharedPrefs;
import com.bralavio.fullparent.View.PieChartViewNew;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.MediaType;
import app.adapter2.KnowledgeProgressAdapter;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;
import rxcallback.ResponseConsumer;
import log.Logger;
import org.greenrobot.eventbus.EventBus;
import app.model.BaseEvent;
import app.model.ResponseResult;

public class WeeklyReportFragment2 extends Fragment {


    private Context context;

    private String logTag = "PZhouBaoFragmentNew";
    private TextView diffValueText;
    private TextView correctCountText;
    private PieChartViewNew pieChart;
    private LineChart lineChart;
    private TextView nameText;

    private PopupWindow popupWindow;

    private View anchorView;
    private RelativeLayout cardC;
    private String vipId;

    private int expandFlag = 0;

    private int firstIndex = 0;
    private double otherProportion = 0.0;
    private LinearLayout homeworkUncorrectedLayout;

    private ImageView arrowLeft;


    private List<StudyReportData.KnowledgePointProportionListBean> knowledgePointList = new ArrayList<>();
    private List<StudyReportData.KnowledgePointProportionListBean> knowledgePointBeans = new ArrayList<>();
    private List<StudyReportData.ModuleList> moduleList = new ArrayList<>();
    private List<StudyReportData.QuestionTypeMasteryListBean> questionTypeList = new ArrayList<>();
    private List<StudyReportData.ProgressiveKnowledgeListBean> progressiveKnowledgeList = new ArrayList<>();
    private List<StudyReportData.dayOfWeekVoListBean> dayOfWeekList = new ArrayList<>();
    private List<StudyReportData.dayOfWeekKnowledgeVOListBean> dayKnowledgeList = new ArrayList<>();
    private String[] chartColors;
    private List<StudyReportData.knowledgeSortListBean> masteredKnowledgeList = new ArrayList<>();
    private List<StudyReportData.knowledgeSortListBean> hardSortList = new ArrayList<>();
    public Gson gson;
    private ImageView backButton;

    private int currentPage = 1;

    private RelativeLayout loadingLayout;
    private String subjectName = "";
    private LinearLayout weekLayout;

    private ImageView flagIcon;
    private ImageView bookIcon;
    private ImageView arrowDown;
    private ImageView checkIcon;
    private ImageView level5Icon;
    private ImageView level6Icon;
    private ImageView eighthIcon;
    private RecyclerView dayRecycler;
    private RecyclerView chapterRecycler;
    private LinearLayout emptyLayout2;
    private TextView titleText;
    private RecyclerView knowledgeRecycler2;
    private KnowledgeProgressAdapter adapter;
    private RecyclerView knowledgePointRecyclerView;
    private LinearLayout masteryLayout;
    private WindowManager.LayoutParams popupLayoutParams;
    private StudyReportData currentReport;
    private StudyReportData firstSubjectData;
    private MessageDialog loadingDialog;
    private StudyReportData compareReport;
    private StudyReportData cachedReport2;
    private boolean isLoggedIn = false;
    private String cacheKey = "";
    private boolean hasPendingShare = false;

    private boolean canRefresh = true;


    /**
     * 根据序号(1-7)只显示对应的图标，其余隐藏
     *
     * @param currentFlag
     */
    private void showLevelIcon(int currentFlag) {
        // Only the icon for flag 1 to 7 is made visible. The others become INVISIBLE, so they keep
        // their layout space. Any other value leaves all visibility unchanged.
        switch (currentFlag) {
            case 1:
                flagIcon.setVisibility(View.VISIBLE);
                bookIcon.setVisibility(View.INVISIBLE);
                arrowDown.setVisibility(View.INVISIBLE);
                checkIcon.setVisibility(View.INVISIBLE);
                level5Icon.setVisibility(View.INVISIBLE);
                level6Icon.setVisibility(View.INVISIBLE);
                eighthIcon.setVisibility(View.INVISIBLE);

                break;
            case 2:
                flagIcon.setVisibility(View.INVISIBLE);
                bookIcon.setVisibility(View.VISIBLE);
                arrowDown.setVisibility(View.INVISIBLE);
                checkIcon.setVisibility(View.INVISIBLE);
                level5Icon.setVisibility(View.INVISIBLE);
                level6Icon.setVisibility(View.INVISIBLE);
                eighthIcon.setVisibility(View.INVISIBLE);
                break;
            case 3:
                flagIcon.setVisibility(View.INVISIBLE);
                bookIcon.setVisibility(View.INVISIBLE);
                arrowDown.setVisibility(View.VISIBLE);
                checkIcon.setVisibility(View.INVISIBLE);
                level5Icon.setVisibility(View.INVISIBLE);
                level6Icon.setVisibility(View.INVISIBLE);
                eighthIcon.setVisibility(View.INVISIBLE);
                break;
            case 4:
                flagIcon.setVisibility(View.INVISIBLE);
                bookIcon.setVisibility(View.INVISIBLE);
                arrowDown.setVisibility(View.INVISIBLE);
                checkIcon.setVisibility(View.VISIBLE);
                level5Icon.setVisibility(View.INVISIBLE);
                level6Icon.setVisibility(View.INVISIBLE);
                eighthIcon.setVisibility(View.INVISIBLE);
                break;
            case 5:
                flagIcon.setVisibility(View.INVISIBLE);
                bookIcon.setVisibility(View.INVISIBLE);
                arrowDown.setVisibility(View.INVISIBLE);
                checkIcon.setVisibility(View.INVISIBLE);
                level5Icon.setVisibility(View.VISIBLE);
                level6Icon.setVisibility(View.INVISIBLE);
                eighthIcon.setVisibility(View.INVISIBLE);
                break;
            case 6:
                flagIcon.setVisibility(View.INVISIBLE);
                bookIcon.setVisibility(View.INVISIBLE);
                arrowDown.setVisibility(View.INVISIBLE);
                checkIcon.setVisibility(View.INVISIBLE);
                level5Icon.setVisibility(View.INVISIBLE);
                level6Icon.setVisibility(View.VISIBLE);
                eighthIcon.setVisibility(View.INVISIBLE);
                break;
            case 7:
                flagIcon.setVisibility(View.INVISIBLE);
                bookIcon.setVisibility(View.INVISIBLE);
                arrowDown.setVisibility(View.INVISIBLE);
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
        // Score bands are half-open: below 60, [60, 80), [80, 85), [85, 90), [90, 95), and 95 or
        // above. A score of exactly 80 takes the third image, not the second.
        if (pageTotalScore < 60) {
            iv.setImageResource(2131232908);
        } else if (pageTotalScore < 80) {
            iv.setImageResource(2131232909);
        } else if (pageTotalScore < 85) {
            iv.setImageResource(2131232910);
        } else if (pageTotalScore < 90) {
            iv.setImageResource(2131232911);
        } else if (pageTotalScore < 95) {
            iv.setImageResource(2131232912);
        } else {
            iv.setImageResource(2131232913);
        }

    }

    /**
     * 清除题型列表
     *
     * @param new_list
     */
    private void clearQuestionTypes(List<StudyReportData.QuestionTypeMasteryListBean> new_list) {

        questionTypeList.clear();
        masteryLayout.setVisibility(View.GONE);
    }

    /**
     * 刷新饼状图
     */
    private void updatePieChart(List<StudyReportData.KnowledgePointProportionListBean> knowledgePointList) {

        if (knowledgePointList != null && knowledgePointList.size() > 0) {
            pieChart.setVisibility(View.VISIBLE);
            // Reset before summing because calculatePieAngle reads this field to size the "其他"
            // slice at position 7.
            otherProportion = 0;
            List<PieChartViewNew.PieItem> items = new ArrayList<>();
            PieCartNewEntity pieEntry;
            for (int i = 0; i < knowledgePointList.size(); i++) {
                StudyReportData.KnowledgePointProportionListBean entity = knowledgePointList.get(i);
                // More than 8 points are folded so the chart never shows more than 8 slices.
                // Entries 0 to 6 get their own slice and everything from index 7 on is summed into
                // otherProportion. With 10 points that gives 7 slices plus one "其他" slice. With 8
                // or fewer, each non-null entry uses chartColors[i], so i stays within the 8
                // colours.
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
                    if (entity != null) {
                        pieEntry = new PieCartNewEntity();
                        pieEntry.setDescription(entity.getKnowledgeName());
                        pieEntry.setValue((float) entity.getProportion());
                        pieEntry.setColor(chartColors[i]);
                        items.add(pieEntry);
                    }
                }


            }

            if (knowledgePointList.size() > 8) {
                pieEntry = new PieCartNewEntity();

                pieEntry.setDescription("其他");

                pieEntry.setValue((float) otherProportion);

                pieEntry.setColor(chartColors[7]);
                items.add(pieEntry);
            }
            // With 8 colours this only holds when items has one entry, since (1 - 1) % 8 == 0.
            // That single slice is rebuilt from knowledgePointList.get(0) and coloured
            // chartColors[1] instead of chartColors[0].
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
            // calculatePieAngle reads the knowledgePointList field, not this parameter, so the
            // field must hold the same list when expandFlag points into it.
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
        // The window is only shown and dimmed to alpha 0.6 when it is not already showing. The
        // user event below is posted on every call either way.
        if (!popupWindow.isShowing()) {
            popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
            popupLayoutParams.alpha = 0.6f;
            getActivity().getWindow().setAttributes(popupLayoutParams);
        }
        // hasPendingShare decides which event code is reported.
        EventBus.getDefault().post(new BaseEvent("USER_EVENT",
                new UserEventBase(hasPendingShare ? "P_54" : "P_52", "T_2")));
    }

    private void updateDayOfWeekList(List<StudyReportData.dayOfWeekVoListBean> list) {
        // Cleared first so data from an earlier report never carries over. On an empty or null
        // list the recycler is hidden and the empty view shown.
        dayOfWeekList.clear();
        if (list != null && list.size() > 0) {
            dayRecycler.setVisibility(View.VISIBLE);
            emptyLayout2.setVisibility(View.GONE);
            homeworkUncorrectedLayout.setVisibility(View.GONE);
            dayOfWeekList.addAll(list);
        } else {
            dayRecycler.setVisibility(View.GONE);
            emptyLayout2.setVisibility(View.VISIBLE);
        }

    }

    private void updateDayOfWeekDetail(String day) {
        // With no days loaded, this returns before clearing dayKnowledgeList, so the previous
        // detail stays.
        if (dayOfWeekList.size() == 0) {
            return;
        }
        dayKnowledgeList.clear();
        // Only the first day whose string equals day is used. If none matches, dayKnowledgeList
        // ends empty and the views keep their current visibility.
        for (StudyReportData.dayOfWeekVoListBean item : dayOfWeekList) {
            if (item.getDayOfWeekStr().equals(day)) {
                List<StudyReportData.dayOfWeekKnowledgeVOListBean> chapters = item.getDayOfWeekKnowledgeVOList();
                if (chapters != null && chapters.size() != 0) {
                    emptyLayout2.setVisibility(View.GONE);
                    homeworkUncorrectedLayout.setVisibility(View.GONE);
                    dayRecycler.setVisibility(View.VISIBLE);
                    dayKnowledgeList.addAll(item.getDayOfWeekKnowledgeVOList());
                } else {

                    // A day with no chapters shows the "homework not yet corrected" view when such
                    // homework exists, otherwise the generic empty view.
                    if (item.getExistsHomeworkButUnCorrect()) {
                        emptyLayout2.setVisibility(View.GONE);
                        homeworkUncorrectedLayout.setVisibility(View.VISIBLE);
                    } else {
                        emptyLayout2.setVisibility(View.VISIBLE);
                        homeworkUncorrectedLayout.setVisibility(View.GONE);
                    }
                    dayRecycler.setVisibility(View.GONE);
                }
                break;
            }
        }
        // The adapter is notified even when no day matched, so a cleared list is reflected on
        // screen.
        adapter.notifyDataSetChanged();

    }

    public void shareImage(String mShareType, Bitmap bitmap, String shareImagePath) {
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
        msg.title = String.format(getString(2131756185), DateUtils.formatDate(Long.valueOf(System.currentTimeMillis())));
        // The thumbnail is scaled before the source bitmap is recycled, because a recycled bitmap
        // can no longer be read. bitmap is needed even when shareImagePath is given.
        Bitmap thumbBitmap = Bitmap.createScaledBitmap(bitmap, 200, 200, true);
        bitmap.recycle();
        msg.thumbData = ImageLoader.bitmapToBytes(thumbBitmap);

        // 构造 SendMessageToWX.Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Appending the current time to the share type gives each request its own transaction
        // string.
        req.transaction = mShareType + Long.toString(System.currentTimeMillis());
        req.message = msg;
        // WXSceneSession sends the image to a chat, not to the moments timeline.
        req.scene = SendMessageToWX.Req.WXSceneSession;

        // 发送请求
        SSApplication.wxApi.sendReq(req);
        // Refreshing is allowed again once the share request has been handed off.
        canRefresh = true;
    }

    /**
     * 计算让指定扇区居中时饼图需要旋转的角度
     */

    public float calculatePieAngle(int position) {

        // Proportions are fractions of 1, so proportion * 360 is the slice's sweep in degrees. The
        // result is minus (the sweep of all earlier slices plus half of this one). Example:
        // proportions 0.2 and 0.3 with position 1 give start 72, slice 108 and end 72 + 54 = 126,
        // which returns -126.
        float startAngle = 0f;
        for (int i = 0; i < position; i++) {
            startAngle += (knowledgePointList.get(i).getProportion() * 360.0);
        }


        double angle = 0.0;

        // Position 7 is the "其他" slice when items were folded, so its sweep comes from the summed
        // otherProportion. When nothing was folded, otherProportion is 0 and entry 7 of the list
        // is used instead.
        if (position == 7 && otherProportion != 0.0) {
            angle = otherProportion * 360.0;
        } else {
            // position must be a valid index into knowledgePointList, otherwise get throws.
            angle = knowledgePointList.get(position).getProportion() * 360.0;
        }

        float endAngle = (float) (angle / 2 + startAngle);

        return -endAngle;
    }


    public void completeDailyTask() {
        Map<String, Object> map = new HashMap<>();
        // The request body is JSON built from this map. It requires getChildInfo() to be non-null.
        map.put("taskType", 8);
        map.put("vipId", SSApplication.getChildInfo().getVipId());
        String strEntity = gson.toJson(map);
        RequestBody requestBody = RequestBody.create(MediaType.d("application/json; charset=utf-8"), strEntity);
        ApiClient.getInstance()
                .getApiService()
                .completeTask(SharedPrefs.getToken(), requestBody)
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult responseResult) throws Exception {
                        Logger.debug(logTag, "completeTask=" + responseResult.toString());
                        // Fields are only updated on a "success" status. Failures and errors are
                        // just logged.
                        if ("success".equals(responseResult.getStatus())) {
                            coinNum = responseResult.getData().p("coinNum").d();
                            taskName = responseResult.getData().p("taskName").i();
                        }

                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.error(logTag, "doSignTask:" + throwable.getMessage());
                    }
                });
    }

    public void dismissShareDialog() {
        // The dialog may never have been created, so dismissing is skipped when it is null.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }


    /**
     * 获取数据
     */
    public void loadData() {
        // Any local PDF cached under cacheKey is deleted before new data is fetched.
        WeixinReportShare.getInstance(context.getApplicationContext()).deleteLocalPdf(cacheKey);
        // An empty vipId falls back to the stored one. An empty subject falls back to the default
        // subject string.
        if (TextUtils.isEmpty(vipId)) {
            vipId = SharedPrefs.getVipId();
        }
        Logger.info(logTag, "getData mSubject=" + subjectName);

        if (TextUtils.isEmpty(subjectName)) {
            subjectName = context.getResources().getString(2131757690);
        }

        // When user events are disabled, the user is treated as logged in and history loads
        // straight away. Otherwise loading goes through verifyVip first.
        if (SSApplication.isUserEventDisabled()) {
            isLoggedIn = true;
            loadingLayout.setVisibility(View.VISIBLE);
            loadHistoryList();
        } else {
            verifyVip();
        }
    }

    /**
     * True if any one of the three report snapshots is present.
     */
    public boolean hasReportData() {
        if (firstSubjectData != null) {
            return true;
        }

        if (compareReport != null) {
            return true;
        }

        return cachedReport2 != null;
    }


    public void initViewData() {
        if (SSApplication.getChildInfo() != null && !TextUtils.isEmpty(SSApplication.getChildInfo().getObject())) {
            subjectName = SSApplication.getChildInfo().getObject();
        } else {
            subjectName = getString(2131757690);
        }
        // Exactly 8 colours. updatePieChart indexes up to chartColors[7], and its single-slice
        // check depends on this length. This must run before updatePieChart.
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


}
