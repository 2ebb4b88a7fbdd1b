package app.report2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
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
import com.makeramen.roundedimageview.RoundedImageView;
import com.opensource.svgaplayer.SVGAImageView;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Parent.Data.PChildInfo;
import com.bralavio.fullparent.Parent.Data.StudyReportData;
import com.bralavio.fullparent.Parent.Data.WrongBookDataV1;
import com.bralavio.fullparent.Parent.Data.ZhouBaoListData;
import com.bralavio.fullparent.Utils.ScrollBarLinearLayoutManager;
import com.bralavio.fullparent.Utils.WeeklyReportShare;
import com.bralavio.fullparent.Utils.SharedPrefs;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.View.PieChartViewNew;
import com.bralavio.fullparent.View.RoundProgressBar;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.adapter2.KnowledgePointProportionAdapter;
import app.adapter2.WrongKnowledgeAdapter;
import app.adapter2.KnowledgeProgressAdapter;
import app.adapter2.VideoAdapter;

public class  WeeklyReportFragment2 extends Fragment {
    private ImageView imageView1;
    private TextView textView1;
    private StudyReportData reportData5;
    private ImageView imageView2;
    private LinearLayout linearLayout1;
    private LinearLayout linearLayout2;
    private RecyclerView recyclerView1;
    private RelativeLayout relativeLayout1;
    private KnowledgePointProportionAdapter mKnowledgePointProportionAdapter;
    private PChildInfo childInfo;
    private RelativeLayout relativeLayout2;
    private ImageView imageView3;
    private ImageView imageView4;
    private TextView textView2;
    private TextView textView3;
    private TextView textView4;
    private LinearLayout linearLayout3;
    private RelativeLayout relativeLayout3;
    private LinearLayout linearLayout4;
    private LinearLayout linearLayout5;
    private RoundedImageView ivMAvatar;
    private TextView textView5;
    private LinearLayout linearLayout6;
    private String vipId;
    private TextView textView6;
    private LinearLayout linearLayout7;
    private RelativeLayout relativeLayout4;
    private LinearLayout linearLayout8;
    private NestedScrollView scrollView;
    private RelativeLayout relativeLayout5;
    private LinearLayout linearLayout9;
    private RelativeLayout relativeLayout6;
    private LinearLayout linearLayout10;
    private TextView textView7;
    private TextView textView8;
    private RelativeLayout loadingLayout;
    private TextView textView9;
    private TextView textView10;
    private SVGAImageView svgaImageView;
    private TextView textView11;
    private ImageView imageView5;
    private Dialog addIntegralDialog;
    private ImageView imageView6;
    private ImageView imageView7;
    private LinearLayout linearLayout11;
    private ImageView imageView8;
    private RoundProgressBar progressBar;
    private ImageView imageView9;
    private boolean isSxc;
    private ImageView imageView10;
    private int trackHeight;
    private RecyclerView recyclerView2;
    private ImageView imageView11;
    private RelativeLayout relativeLayout7;
    private PopupWindow coinPopup;
    private RecyclerView recyclerView3;
    private ImageView imageView12;
    private PopupWindow popupWindow;
    private RecyclerView recyclerView4;
    private ImageView imageView13;
    private Context context;
    private View anchorView;
    private LinearLayout linearLayout12;
    private ImageView imageView14;
    private WrongKnowledgeAdapter wrongKnowledgeAdapter;
    private WindowManager.LayoutParams popupLayoutParams;
    private RelativeLayout relativeLayout8;
    private ImageView imageView15;
    private int selectedPosition;
    private RecyclerView recyclerView5;
    private TextView textView12;
    private ScrollBarLinearLayoutManager scrollBarLayoutManager;
    private WebView webView;
    private TextView textView13;
    private TextView textView14;
    private KnowledgeProgressAdapter knowledgeProgressAdapter;
    private LineChart lineChart1;
    private TextView textView15;
    private PieChartViewNew pieChartViewNew;
    private TextView textView16;
    private PopupWindow historyWindow;
    private TextView textView17;
    private TextView textView18;
    private Handler dismissHandler;
    private TextView textView19;
    private TextView textView20;
    private TextView textView21;
    private TextView textView22;
    private TextView textView23;
    private TextView textView24;
    private TextView textView25;
    private TextView textView26;
    private TextView textView27;
    private TextView textView28;
    private ImageView imageView16;
    private TextView textView29;
    private VideoAdapter videoAdapter;
    private ImageView imageView17;
    private TextView textView30;
    private TextView textView31;
    private TextView textView32;
    private List<WrongBookDataV1.videoLinkVoListBean> videoLinks1;
    private TextView textView33;
    private TextView textView34;
    private List<WrongBookDataV1.videoLinkVoListBean> videoLinks2;
    private TextView textView35;
    private TextView textView36;
    private List<WrongBookDataV1.videoLinkVoListBean> videoLinks3;
    private TextView textView37;
    private TextView textView38;
    private List<WrongBookDataV1.videoLinkVoListBean> videoLinks4;
    private TextView textView39;
    private TextView textView40;
    private StudyReportData currentReport;
    private TextView textView41;
    private TextView textView42;
    private StudyReportData reportData2;
    private ImageView imageView18;
    private TextView textView43;
    private StudyReportData reportData3;
    private TextView textView44;
    private StudyReportData reportData4;
    private String logTag = "PZhouBaoFragmentNew";
    private int expandFlag = 0;
    private int firstIndex = 0;
    private List<StudyReportData.KnowledgePointProportionListBean> knowledgePointProportionLists = new ArrayList<>();
    private boolean isDataLoaded = false;
    // 成绩分析 - 题型掌握
    private List<StudyReportData.QuestionTypeMasteryListBean> questionTypeMasteryList = new ArrayList<>();
    // 成绩分析 - 普通渐进知识点
    private List<StudyReportData.ProgressiveKnowledgeListBean> progressiveKnowledgeList = new ArrayList<>();
    private List<StudyReportData.knowledgeSortListBean> knowledgeSortList = new ArrayList<>();
    private int currentPage = 1;
    private String subjectName = "";
    private boolean fromCache = false;
    private boolean isLoggedIn = false;
    private boolean hasVipPermission = false;
    private String cacheKey = "";
    private boolean firstLoad = true;
    private int lastScrollY = 0;
    private String lastDate = "";
    private boolean hasPendingShare = false;
    private List<ZhouBaoListData> weeklyReportList = new ArrayList<>();
    private boolean canRefresh = true;

    /**
     * 显示积分弹窗
     */
    public Dialog showIntegralDialog() {
        // The dialog is shown first and resized afterwards, so the full-screen width and height
        // apply to the window that is already showing.
        AlertDialog dialog = new AlertDialog.Builder(getActivity(), R.style.dialog_style).create();
        dialog.show();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(lp);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_integral_dialog, null);
        dialog.setContentView(view);
        TextView dialogTvTitle = (TextView) view.findViewById(R.id.dialog_tv_title);
        TextView dialogTvContent = (TextView) view.findViewById(R.id.dialog_tv_content);
        dialogTvTitle.setText(context.getResources().getString(R.string.study_point5));
        // A positive change uses study_point2 and a negative one uses study_point3, and both get
        // the absolute value: -5 shows 5 in the study_point3 text. A change of zero leaves the
        // layout's own content text.
        if (currentReport.getAddIntegral() > 0) {
            dialogTvContent.setText(String.format(context.getResources().getString(R.string.study_point2), Integer.valueOf(Math.abs(currentReport.getAddIntegral()))));
        } else if (currentReport.getAddIntegral() < 0) {
            dialogTvContent.setText(String.format(context.getResources().getString(R.string.study_point3), Integer.valueOf(Math.abs(currentReport.getAddIntegral()))));
        }

        // Dims the host activity window to 0.2 alpha while the dialog is open. The dismiss
        // listener below sets it back to 1, however the dialog is closed.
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
        // After 2000 ms this closes whatever dialog is stored in addIntegralDialog, not the local
        // one, so the returned dialog closes on its own only if the caller assigns it to that
        // field. postReportRequest runs either way, even when the field is null.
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
        // The overlay is hidden here on the non-VIP and error paths. On the VIP path it stays
        // visible while loadHistoryList runs.
        loadingLayout.setVisibility(View.VISIBLE);
        // Reset before the request so that only a success response with state "1" can set it
        // again.
        isLoggedIn = false;
        Map<String, String> map = new HashMap<>();
        map.put("vipId", vipId);
        log.Logger.d(logTag, "verifyVip map = " + map.toString());
        // Sends vipId as a JSON body together with the stored token. The result is handled on the
        // schedulers that applySchedulers sets.
        rxnet.ApiClient.getInstance().getApiService()
                .verifyVip(SharedPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(rxnet.ApiClient.applySchedulers())
                .subscribe(new rxcallback.ResponseConsumer<app.model.ResponseResult>() {
                    @Override
                    public void accept(app.model.ResponseResult result) throws Exception {

                        log.Logger.d(logTag, "verifyVip:" + result.toString());
                        if ("success".equals(result.getStatus())) {
                            String state = result.getData().p("state").i();
                            // Only the exact string "1" grants access. A null, empty or any other
                            // state clears both flags.
                            if (!TextUtils.isEmpty(state) && state.equals("1")) {
                                isLoggedIn = true;
                                hasVipPermission = true;
                            } else {
                                isLoggedIn = false;
                                hasVipPermission = false;
                            }
                        }

                        // If the status is not "success", the flags keep their earlier values:
                        // isLoggedIn is false from the reset above, but hasVipPermission may still
                        // be true from an earlier check, and that alone still loads the history.
                        if (isLoggedIn || hasVipPermission)
                            loadHistoryList();
                        else {
                            loadingLayout.setVisibility(View.GONE);
                            // Posts a "weekly" event with num 1 when access is denied, then shows
                            // the scroll view with demo content.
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
                        // On failure, the weekly event is sent only if no earlier check granted
                        // VIP permission.
                        super.accept(throwable);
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
        // Asks WeeklyReportShare, obtained with the application context, for the size of the PDF
        // at the report's path. PdfGenerateCallback receives this fragment, the report and the
        // file name.
        WeeklyReportShare.getInstance(context.getApplicationContext())
                .fetchPdfSize(data.getPdfFilePath(), new PdfGenerateCallback(this, data, fileName));
    }


    /**
     * Reloads through the same path as the normal load.
     */
    public void reloadData() {
        loadData();
    }

    /**
     * Records whether a share is still waiting to be carried out.
     */
    public void setHasPendingShare(boolean hasPendingShare) {
        this.hasPendingShare = hasPendingShare;
    }

    @Override
    public void onPause() {
        super.onPause();
    }


}
