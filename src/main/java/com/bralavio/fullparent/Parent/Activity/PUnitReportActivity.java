/*
 * Shows the child's unit learning report for one subject. It reads sortId, unit name and subject
 * from the launching intent, renders any response cached in the local LitePal database for that
 * sortId, then always requests fresh data and, on success, redraws the screen and overwrites the
 * cache. The response's subjectList is sorted into math, English and other reports, and
 * renderReport fills the counts, a proportion pie chart, a radar chart and a mastery list from the
 * one matching the intent subject. Separately, loadReport loads the report page into a WebView and
 * gets back a PDF URL; that URL, a PDF printed locally from the WebView, or the report's share
 * link feeds the WeChat share actions, while the report's videos drive a one-video player launch
 * or a bottom popup list. All state lives in fields shared by the private methods, so views must
 * be bound in initViews before any rendering, which is why onCreate calls it before
 * loadLocalCache.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.RadarChart;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.makeramen.roundedimageview.RoundedImageView;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.FileKeyInfo;
import com.bralavio.fullparent.Parent.Data.LocalCacheData;
import com.bralavio.fullparent.Parent.Data.PieCartEntity;
import com.bralavio.fullparent.Parent.Data.UnitReportData;
import com.bralavio.fullparent.Parent.Data.WrongBookDataV1;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.UserEvent.UserEventBase;
import com.bralavio.fullparent.Utils.AppDirs;
import com.bralavio.fullparent.Utils.DateUtils;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.MediaFileUtils;
import com.bralavio.fullparent.Utils.ImageLoader;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.PdfUtil;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.WeixinReportShare;
import com.bralavio.fullparent.View.PieChartView;
import com.bralavio.fullparent.View.RadarChartHelper;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import app.network.ResultCallback;
import org.greenrobot.eventbus.EventBus;
import log.Logger;
import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

import app.model.BaseEvent;
import app.model.ResponseResult;

import app.adapter2.KnowledgeMasteryAdapter;
import app.adapter2.VideoAdapter;

public class PUnitReportActivity extends BaseActivity {
    /**
     * Used both as the log tag and as the source tag handed to the popup's VideoAdapter.
     */
    private String tag = PUnitReportActivity.class.getSimpleName();

    /**
     * Overwritten in readIntentExtras by the intent's subject extra; it is compared with equals in
     * several places, so the launching intent must supply it.
     */
    private String subject="";
    private String unitName;
    private ImageView backButton;
    private TextView unitNameView;
    private Context context;
    private TextView subjectView;

    private RoundedImageView avatarView;
    private TextView childNameView;

    // report data
    private String sortId;
    /**
     * The report currently on screen: set from the cache by an exact subject-name match, or picked
     * from one of the three buckets below by applySubjectReport. renderReport reads it without a
     * null check.
     */
    private UnitReportData reportData;
    /**
     * Buckets filled by fetchReport from the response's subjectList, keyed by the math, English
     * and others subject-name strings.
     */
    private UnitReportData subject1Report;
    private UnitReportData subject2Report;
    private UnitReportData otherSubjectReport;


    // views
    private LinearLayout contentLayout;
    private LinearLayout errorLayout;

    private LinearLayout progressLayout;

    private RelativeLayout masteryContainer;
    private RecyclerView masteryList;
    private KnowledgeMasteryAdapter masteryAdapter;
    /**
     * This same list instance is handed to KnowledgeMasteryAdapter, so bindMasteryList clears and
     * refills it in place rather than replacing it.
     */
    private List<UnitReportData.KnowledgeMasteryListBean> masteryItems = new ArrayList<>();

    private TextView scoreView;
    private TextView questionCountView;
    private TextView knowledgeCountView;
    private TextView masteredView;
    private TextView partMasteredView;
    private TextView unmasteredView;

    private PieChartView proportionChart;
    private TextView proportionTitleView;
    private RadarChart masteryChart;

    private TextView showTextView;
    private TextView shareLinkButton;
    private TextView sharePdfButton;
    private WebView webView;

    // colors
    private String[] colors;

    private ImageView shareButton;

    // cache data
    private LocalCacheData localCache;

    private String avatarUrl;

    /**
     * Stays empty until the loadReport callback delivers a URL; while it is empty, sharePdf prints
     * the WebView to a local PDF instead of downloading one.
     */
    private String pdfUrl = "";

    private String reportId = "";

    // video play
    private LinearLayout videoEntryLayout;

    /**
     * Backing list of the popup's VideoAdapter, refilled in place on each click of the video
     * entry.
     */
    private List<WrongBookDataV1.videoLinkVoListBean> popupVideos;
    private VideoAdapter videoAdapter;
    /**
     * Filled by splitVideosBySubject from the report's video infos, split by each video's own
     * subject string.
     */
    private List<WrongBookDataV1.videoLinkVoListBean> subject1Videos;
    private List<WrongBookDataV1.videoLinkVoListBean> subject2Videos;
    private List<WrongBookDataV1.videoLinkVoListBean> otherSubjectVideos;

    private RelativeLayout videoContainer;
    private TextView videoCountView;
    private TextView videoTitleView;

    /**
     * Bottom sheet listing the subject's videos when there is not exactly one; created in
     * initViews and set to null in onDestroy.
     */
    private PopupWindow popupWindow;
    /**
     * The activity window's attributes, reused to dim the window to 0.6 alpha while the popup
     * shows and to restore 1 when it is dismissed.
     */
    private WindowManager.LayoutParams windowParams;
    /**
     * Root view used as the anchor for the popup's showAtLocation.
     */
    private View rootView;
    /**
     * Shows the unit-video entry, titled with the report name, when the report has at least one
     * unit video, and hides it when that list is null or empty. With no report loaded yet, as on
     * the call from onCreate, it changes nothing.
     */
    private void updateVideoEntry() {
         if (reportData!=null){
             List<UnitReportData.unitVideoLinkVoListListBean> unitVideoLinkVoList = reportData.getUnitVideoLinkVoList();
             if (unitVideoLinkVoList!=null&&unitVideoLinkVoList.size()>0){
                 videoTitleView.setText(reportData.getName());
                 videoContainer.setVisibility(View.VISIBLE);
             }else {
                 videoContainer.setVisibility(View.GONE);
             }
         }
    }

    // init
    private void readIntentExtras() {
        // Read before initViews, which needs unitName and subject; a missing unitName would fail
        // at the length check there.
        sortId = getIntent().getStringExtra("knowHowDetailsSortId");
        unitName = getIntent().getStringExtra("unitName");

        subject = getIntent().getStringExtra("subject");

        // Eight pie-slice colors, cycled by slice index in bindProportionChart.
        colors = new String[]{"#54B3EC", "#FDE466", "#FF6465",
                "#59DD7A", "#EE7D0F", "#0F92EE",
                "#778ADC", "#F7BA43"};
    }

    /**
     * Must run after initViews, because these views are only found there.
     */
    private void setListeners() {
        shareLinkButton.setOnClickListener(v -> shareLink());

        sharePdfButton.setOnClickListener(v -> sharePdf());

        videoContainer.setOnClickListener(v -> {
            Intent intent = new Intent(context, UnitVideoListActivity.class);
            // Passes the whole current report as JSON, along with the title that updateVideoEntry
            // set.
            intent.putExtra("knowledgeVideoLinkVoListBean",new Gson().toJson(reportData));
            intent.putExtra("unitName", videoTitleView.getText());
            startActivity(intent);
        });
    }

    /**
     * Binds every view, builds the mastery list and the video popup, and fills the header from the
     * intent and the child info. It ends by starting the WebView report load.
     */
    private void initViews() {
        windowParams = getWindow().getAttributes();
        rootView = findViewById(android.R.id.content).getRootView();

        avatarView = findViewById(R.id.parent_setting_userhead);
        childNameView = findViewById(R.id.txt_login_childname);

        unitNameView = findViewById(R.id.item_knowledge_tv_title);
        backButton = findViewById(R.id.user_img_back);
        shareButton = findViewById(R.id.log_report_share);

        subjectView = findViewById(R.id.txt_childrennumber);

        contentLayout = findViewById(R.id.parent_report_content);
        errorLayout = findViewById(R.id.dataerror);

        progressLayout = findViewById(R.id.log_progress);

        scoreView = findViewById(R.id.txt_score_level);
        questionCountView = findViewById(R.id.txt_question_count);
        knowledgeCountView = findViewById(R.id.txt_knowledge_count);
        masteredView = findViewById(R.id.txt_master_no_error_count);
        partMasteredView = findViewById(R.id.txt_master_error_count);
        unmasteredView = findViewById(R.id.txt_not_master_count);

        proportionTitleView = findViewById(R.id.txt_mastery_proportion_title);
        proportionChart = findViewById(R.id.piechart);
        showTextView = findViewById(R.id.txt_mastery_report_text);
        masteryChart = findViewById(R.id.radar_chart);
        masteryList = findViewById(R.id.knowledge_list);
        masteryContainer = findViewById(R.id.knowledge_list_container);

        shareLinkButton = findViewById(R.id.log_report_link);
        sharePdfButton = findViewById(R.id.log_report_pdf);
        webView = findViewById(R.id.web_view);
        webView.getSettings().setSavePassword(false);

        videoContainer=findViewById(R.id.video_container);
        videoCountView=findViewById(R.id.video_count);
        videoTitleView=findViewById(R.id.video_title);

        // video
        videoEntryLayout = findViewById(R.id.video_link_btn);


        masteryList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        masteryAdapter = new KnowledgeMasteryAdapter(context,masteryItems);
        masteryList.setAdapter(masteryAdapter);

        // Example: a 25-character name keeps its first 19 characters and gains "...", ending at 22
        // characters; names of 20 characters or fewer are left as they are.
        if (unitName.length() > 20) {
            unitName = unitName.substring(0, 20 - 1);
            unitName += "...";
        }

        subjectView.setText(subject + getResources().getString(R.string.device_name));

        backButton.setOnClickListener(v ->finish());

        // The header share button sends the PDF when user events are disabled and the web link
        // otherwise.
        shareButton.setOnClickListener(v -> {
            if (SSApplication.isUserEventDisabled()){
                sharePdf();
            }else {
                shareLink();
            }
        });


        unitNameView.setText(""+unitName);
        // load avatar
        if (SSApplication.getChildInfo()!=null){
            avatarUrl = SSApplication.getChildInfo().getImgUrl();
        }

        if (!TextUtils.isEmpty(avatarUrl)) {
            ImageLoader.loadImage(context,avatarUrl,avatarView);
        }

        if (SSApplication.getChildInfo()!=null&&!TextUtils.isEmpty(SSApplication.getChildInfo().getChildName())) {
            childNameView.setText(SSApplication.getChildInfo().getChildName());
        }

        // Picks the video list for the current subject. Exactly one video plays straight away; any
        // other count, zero included, fills and opens the bottom popup. Each path posts its own
        // user event.
        videoEntryLayout.setOnClickListener(v -> {

            List<WrongBookDataV1.videoLinkVoListBean> videoList= new ArrayList<>();

            if (subject.equals(getString(R.string.subject_name_math))){
                videoList.addAll(subject1Videos);
            }else if (subject.equals(getString(R.string.subject_name_english))){
                videoList.addAll(subject2Videos);
            }else {
                videoList.addAll(otherSubjectVideos);
            }

            if (videoList.size()==1){
                EventBus.getDefault().post(new BaseEvent("USER_EVENT",new UserEventBase("P_52","T_12")));
                Intent intent=new Intent(context, MediaPlayActivity.class);
                intent.putExtra("vedid_durction",(Serializable) videoList.get(0));
                context.startActivity(intent);
            }else {
                EventBus.getDefault().post(new BaseEvent("USER_EVENT",new UserEventBase("P_52","T_13")));
                // Refilled in place because videoAdapter holds this same list.
                popupVideos.clear();
                popupVideos.addAll(videoList);
                videoAdapter.notifyDataSetChanged();
                // The null check covers clicks after onDestroy has cleared popupWindow; the
                // dimming applied here is undone by the dismiss listener set below.
                if (popupWindow!=null && !popupWindow.isShowing()){
                    popupWindow.showAtLocation(rootView,Gravity.BOTTOM,0,0);
                    windowParams.alpha = 0.6f;
                    getWindow().setAttributes(windowParams);
                }
            }

        });

        // The view passed here is replaced by setContentView below, and setFocusable(false)
        // overrides the focusable flag given to the constructor.
        popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);
        View popView = LayoutInflater.from(context).inflate(R.layout.popup_video_play_list, null);

        popupWindow.setContentView(popView);

        popView.findViewById(R.id.iv_close).setOnClickListener(v -> popupWindow.dismiss());

        RecyclerView videoPlayList = popView.findViewById(R.id.list_video_play);
        videoPlayList.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false));

        // Restores full opacity however the popup closes, whether through its close button or
        // through onDestroy.
        popupWindow.setOnDismissListener(() -> {
            windowParams.alpha=1f;
            getWindow().setAttributes(windowParams);
        });

        // These lists are created only here, after the click listener that reads them but before
        // any rendering, because splitVideosBySubject clears and fills them.
        popupVideos=new ArrayList<>();

        subject1Videos=new ArrayList<>();

        subject2Videos=new ArrayList<>();

        otherSubjectVideos=new ArrayList<>();

        videoAdapter = new VideoAdapter(context,popupVideos);
        videoAdapter.setSourceTag(tag);
        videoPlayList.setAdapter(videoAdapter);

        // Starts the WebView report load before the cache read and the fetch that onCreate runs
        // afterwards.
        loadReport();
    }


    /**
     * Renders the last response stored for this sortId, so the screen has content before the
     * network answers. Any exception, such as unparseable JSON, is only logged, and fetchReport is
     * called afterwards in every case.
     */
    private void loadLocalCache(){
        // load local cache
        try {
            localCache = DataSupport.where("sid = ?",sortId).findFirst(LocalCacheData.class);
            if (localCache!=null && !TextUtils.isEmpty(localCache.getCacheData())){
                ResponseResult responseResult = BaseActivity.gson.fromJson(localCache.getCacheData(), ResponseResult.class);
                if ("success".equals(responseResult.getStatus())){
                    contentLayout.setVisibility(View.VISIBLE);
                    errorLayout.setVisibility(View.GONE);

                    JsonArray jsonArray = responseResult.getData().getAsJsonArray("subjectList");
                    if (jsonArray != null) {
                        for (JsonElement element : jsonArray) {
                            UnitReportData tempUnitReportData = BaseActivity.gson.fromJson(element, UnitReportData.class);
                            // Matches the intent subject exactly. If several elements match, the
                            // last one wins; if none match, nothing is rendered from the cache.
                            if (subject.equals(tempUnitReportData.getSubjectName())) {
                                reportData = tempUnitReportData;
                            }
                        }
                    }

                    if (reportData != null) {
                        renderReport();
                    }
                }else {
                    // A cached non-success response shows its message and the error layout, though
                    // the fetch below can still replace them.
                    ToastUtils.showToast(context,responseResult.getMsg());
                    contentLayout.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                }
            }

        }catch (Exception e){
            Logger.debug(tag,"e"+e);
        }
        fetchReport();
    }


    /**
     * Redistributes the report's videos into the three lists, then shows the video-entry button
     * only if the list for the current subject is non-empty. When the report has no video infos,
     * the lists keep their earlier contents.
     */
    private void splitVideosBySubject(UnitReportData reportData) {

        if (reportData!=null&&reportData.getVideoInfos()!=null){
            subject1Videos.clear();
            subject2Videos.clear();
            otherSubjectVideos.clear();
            for (WrongBookDataV1.videoLinkVoListBean video : reportData.getVideoInfos()) {
                if (video.getSubject().equals(getString(R.string.subject_name_math))){
                    subject1Videos.add(video);
                }else if (video.getSubject().equals(getString(R.string.subject_name_english))){
                    subject2Videos.add(video);
                }else {
                    otherSubjectVideos.add(video);
                }
            }
        }

        if (subject.equals(getString(R.string.subject_name_math))){
            if (subject1Videos.size()>0){
                videoEntryLayout.setVisibility(View.VISIBLE);
            }else {
                videoEntryLayout.setVisibility(View.GONE);
            }
        }else if (subject.equals(getString(R.string.subject_name_english))){
            if (subject2Videos.size()>0){
                videoEntryLayout.setVisibility(View.VISIBLE);
            }else {
                videoEntryLayout.setVisibility(View.GONE);
            }
        }else {
            if (otherSubjectVideos.size()>0){
                videoEntryLayout.setVisibility(View.VISIBLE);
            }else {
                videoEntryLayout.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Chooses the bucket matching the given subject name and renders it; a name matching none of
     * them leaves reportData as it was, for instance the cached report. With user events disabled,
     * the header share button is hidden and the WebView report is loaded again, and the loadReport
     * callback makes the button visible once more.
     */
    private void applySubjectReport(String subject) {
        Logger.debug(tag,"parseDataAndflushView subject="+subject);

        if (subject.equals(context.getResources().getString(R.string.subject_name_math))) {
            reportData = subject1Report;
        } else if (subject.equals(context.getResources().getString(R.string.subject_name_english))) {
            reportData = subject2Report;
        } else if (subject.equals(context.getResources().getString(R.string.subject_name_others))) {
            reportData = otherSubjectReport;
        }
        renderReport();
        if (SSApplication.isUserEventDisabled()){
            shareButton.setVisibility(View.GONE);
            loadReport();
        }
    }


    // share


    private void sharePdf() {
        // A ready pdfUrl is downloaded and shared; without one, the WebView content is printed
        // into a new local PDF file.
        if (!TextUtils.isEmpty(pdfUrl)) {
            WeixinReportShare.getInstance(context).downloadPdfAndShare(pdfUrl);
        } else {
            runOnUiThread(() -> {
                showLoadingText(getString(R.string.knowhow_generating_pdf));

                // The same millisecond timestamp names the file in AppDirs.printDir and is
                // formatted into the FileKeyInfo time.
                Long timestamp = System.currentTimeMillis();
                final FileKeyInfo fileInfo = new FileKeyInfo();
                fileInfo.setType("print_pdf");
                fileInfo.setTime(DateUtils.formatDate(timestamp));
                fileInfo.setUserInfo(UserPrefs.getVipId());

                File printFile = new File(AppDirs.printDir, timestamp + ".pdf");
                try {
                    // Creates the directory and an empty file when they are missing; any failure
                    // shows an error toast, hides the loading text and stops.
                    if (!MediaFileUtils.isFileExisting(printFile)) {
                        printFile.getParentFile().mkdirs();
                        printFile.createNewFile();
                    }
                } catch (Exception ex) {
                    ToastUtils.showToast(context, getString(R.string.reportpdf_shar_error));
                    dismissLoading();
                    return;
                }

                Logger.debug(tag,"file path:"+printFile.getAbsolutePath() );

                fileInfo.setLocalFileKey(printFile.getAbsolutePath());
                fileInfo.setFileKey("print_pdf_wrong");

                // Only on success does the PDF path go to shareToWeixin, which dismisses the
                // loading text itself; on error the loading text is dismissed here.
                PdfUtil.printWebViewToPdf(context, webView, printFile, new PdfUtil.PrintResultListener() {
                    @Override
                    public void onError() {
                        ToastUtils.showToast(context, getString(R.string.reportpdf_shar_error));
                        dismissLoading();
                    }

                    @Override
                    public void onSuccess() {
                        shareToWeixin(true, fileInfo.getLocalFileKey());
                    }
                });
            });
        }
    }

    /**
     * Sends the report's share link to a WeChat chat session as a web-page message; without a
     * loaded report or a link, only an error toast appears.
     */
    private void shareLink() {
        if (reportData == null || TextUtils.isEmpty(reportData.getShareLink())) {
            ToastUtils.showToast(context, getString(R.string.report_error));
            return;
        }

        // weixin
        WXMediaMessage msg = new WXMediaMessage();
        WXWebpageObject webObject = new WXWebpageObject();
        webObject.webpageUrl = reportData.getShareLink();
        msg.mediaObject = webObject;
        // The description embeds the child name currently shown in the header.
        msg.description = String.format(getString(R.string.share_link_to_wx_text),childNameView.getText().toString());
        // thumb
        if (getString(R.string.subject_chinese).equals(subject)) {
            // The thumbnail follows the subject: the Chinese and English strings each get their
            // own image, and any other subject, math included, gets the math image.
            msg.thumbData = ImageLoader.bitmapToBytes(BitmapFactory.decodeResource(getResources(), R.drawable.share_thumb_chinese));
        } else if (getString(R.string.subject_english).equals(subject)) {
            msg.thumbData = ImageLoader.bitmapToBytes(BitmapFactory.decodeResource(getResources(), R.drawable.share_thumb_english));
        } else {
            msg.thumbData = ImageLoader.bitmapToBytes(BitmapFactory.decodeResource(getResources(), R.drawable.share_thumb_math));
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.scene = SendMessageToWX.Req.WXSceneSession;
        msg.title = getString(R.string.share_link_to_wx_title);
        // The current time in milliseconds serves as the request's transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;

        SSApplication.wxApi.sendReq(req);
    }

    /**
     * Null or empty input hides the list but leaves masteryItems holding its previous contents.
     */
    private void bindMasteryList(List<UnitReportData.KnowledgeMasteryListBean> knowledgeList) {
        if (knowledgeList!=null&&knowledgeList.size()>0){
            masteryList.setVisibility(View.VISIBLE);
            masteryItems.clear();
            masteryItems.addAll(knowledgeList);
            masteryAdapter.notifyDataSetChanged();
        }else {
            masteryList.setVisibility(View.GONE);
        }

    }

    /**
     * Builds one pie slice per non-null entry, colored by its index modulo eight, and hides the
     * chart and its title when the list is null or empty.
     */
    private void bindProportionChart(List<UnitReportData.KnowledgeProportionListBean> knowledgeList) {
        if (knowledgeList != null && knowledgeList.size() > 0) {
            proportionChart.setVisibility(View.VISIBLE);
            proportionTitleView.setVisibility(View.VISIBLE);

            List<PieChartView.PieItem> proportionItems = new ArrayList<PieChartView.PieItem>();
            PieChartView.PieItem item;
            UnitReportData.KnowledgeProportionListBean listBean;

            for (int i=0;i<knowledgeList.size();i++) {
                listBean = knowledgeList.get(i);
                if (listBean!=null){
                    item = new PieCartEntity();
                    ((PieCartEntity)item).setDescription(listBean.getName());
                    ((PieCartEntity)item).setValue((float)listBean.getProportion());
                    ((PieCartEntity)item).setColor(colors[i%colors.length]);

                    proportionItems.add(item);
                }
            }

            // keep the last slice from getting the same color as the first one
            int size = proportionItems.size()-1;
            // Example: 9 slices give size 8, and 8 % 8 == 0, so slice 8 would take colors[0] like
            // slice 0 and is rebuilt with colors[1]. The index used here is always 1, so a single
            // slice (size 0) also ends up with colors[1]. If every entry was null, size is -1, and
            // -1 % 8 is -1 in Java, so nothing is replaced.
            if (size%colors.length==0) {
                item = new PieCartEntity();
                ((PieCartEntity)item).setDescription(knowledgeList.get(size).getName());
                ((PieCartEntity)item).setValue((float)knowledgeList.get(size).getProportion());
                ((PieCartEntity)item).setColor(colors[size%colors.length+1]);

                proportionItems.set(size, item);
            }

            // The chart is static: titles off, clicks and selection disabled, with only the entry
            // animation on.
            proportionChart.setData(proportionItems);
            proportionChart.setTitleText("");
            proportionChart.setClick(false);
            proportionChart.setAnimEnable(true);
            proportionChart.setSelectable(false);
        } else {
            proportionChart.setVisibility(View.GONE);
            proportionTitleView.setVisibility(View.GONE);
        }

    }

    /**
     * The radar chart, its text and the list container appear only with three or more mastery
     * entries; with fewer, or null, all three are hidden.
     */
    private void bindRadarChart(List<UnitReportData.KnowledgeMasteryListBean> knowledgeList) {
        if (knowledgeList != null && knowledgeList.size() > 2) {
            showTextView.setVisibility(View.VISIBLE);
            masteryChart.setVisibility(View.VISIBLE);
            masteryContainer.setVisibility(View.VISIBLE);

            ArrayList<String> xData = new ArrayList<String>();
            List<Integer> circleColor = new ArrayList<Integer>();
            List<List<Float>> yDatas = new ArrayList<List<Float>>();

            for (UnitReportData.KnowledgeMasteryListBean listBean : knowledgeList) {
                String text = listBean.getName();
                if (!TextUtils.isEmpty(text)){
                    // Example: a 12-character name becomes its first 8 characters plus "...", 11
                    // characters in all.
                    if (text!=null&&text.length()>8)// > 8
                        text = text.substring(0,8)+"...";
                }

                xData.add(text);
            }

            List<Float> yData = new ArrayList<Float>();
            for (int i = 0; i < knowledgeList.size(); i++) {
                // Each axis value is the current correct rate times 94; for example, a rate of 0.5
                // plots as 47.0.
                yData.add((float) (knowledgeList.get(i).getCurrentCorrectRate() * 94));
            }

            circleColor.add(getResources().getColor(R.color.mastery_report));
            yDatas.add(yData);

            RadarChartHelper helper = new RadarChartHelper(masteryChart);
            helper.setWebColor(context.getResources().getColor(R.color.lightseagreen));
            helper.setWebColorInner(context.getResources().getColor(R.color.lightseagreen));
            helper.setChartData(context.getResources().getColor(R.color.orange), 13,xData, yDatas, circleColor);
            helper.drawChart();
        } else {
            showTextView.setVisibility(View.GONE);
            masteryChart.setVisibility(View.GONE);
            masteryContainer.setVisibility(View.GONE);
        }
    }

    // report
    private void loadReport() {
        // Puts the PDF button into a disabled gray state and shows the progress layout until the
        // WebView report delivers a PDF URL.
        progressLayout.setVisibility(View.VISIBLE);
        sharePdfButton.setEnabled(false);
        sharePdfButton.setText(R.string.share_pdf_btn_text);
        sharePdfButton.setBackgroundResource(R.drawable.gray_btn_bg);

        String reportUrl = WeixinReportShare.getInstance(context).getUnitlyReportUrl();
        Map<String, Object> param = WeixinReportShare.getInstance(context).buildKnowHowParams(UserPrefs.getVipId(),
                sortId, subject);
        // UI updates from the callback are posted through runOnUiThread.
        WeixinReportShare.getInstance(context).setupReport(webView, reportUrl, param, 3, new ResultCallback() {

            @Override
            public void onResult(int code, Object data) {
                runOnUiThread(() -> {
                    // The result is cast to String. A null or empty URL leaves the button disabled
                    // and the progress layout visible, yet the share button is made visible in
                    // every case.
                    pdfUrl = (String) data;
                    if (!TextUtils.isEmpty(pdfUrl)){
                        sharePdfButton.setEnabled(true);
                        sharePdfButton.setText(R.string.share_pdf_btn_text);
                        sharePdfButton.setBackgroundResource(R.drawable.red_btn_bg);

                        progressLayout.setVisibility(View.GONE);
                    }
                    shareButton.setVisibility(View.VISIBLE);
                });
            }
        });
    }

    // fetch report
    private void fetchReport() {
        // Request body: the member id, the two intent flags defaulting to 0, the sortId, and the
        // child's subject only when it is non-empty and SSApplication.isConnecting() is false.
        Map<String, Object> map = new HashMap<>();
        map.put("vipId", UserPrefs.getVipId());
        map.put("ignoreServer", getIntent().getIntExtra("ignoreServer", 0));
        map.put("knowHowDetailsSortId", sortId);
        map.put("fromStudyQuizzes", getIntent().getIntExtra("fromStudyQuizzes", 0));
        if (SSApplication.getChildInfo()!=null&&!TextUtils.isEmpty(SSApplication.getChildInfo().getSubject())&&!SSApplication.isConnecting()) {
            map.put("subject", SSApplication.getChildInfo().getSubject());
        }

        ApiClient.getInstance().getService().getKnowledgeDetails(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers())
                .subscribe((io.reactivex.functions.Consumer<ResponseResult>) data -> {
                    if ("success".equals(data.getStatus())){
                        contentLayout.setVisibility(View.VISIBLE);
                        errorLayout.setVisibility(View.GONE);

                        JsonArray jsonArray = data.getData().getAsJsonArray("subjectList");
                        // Each element goes into a bucket by its subject name; names matching none
                        // of the three strings are dropped.
                        if (jsonArray != null && jsonArray.size() > 0) {
                            for (JsonElement element : jsonArray) {
                                UnitReportData tempUnitReportData = BaseActivity.gson.fromJson(element, UnitReportData.class);
                                if (tempUnitReportData.getSubjectName().equals(context.getResources().getString(R.string.subject_name_math))) {
                                    subject1Report = tempUnitReportData;
                                }else if (tempUnitReportData.getSubjectName().equals(context.getResources().getString(R.string.subject_name_english))) {
                                    subject2Report = tempUnitReportData;
                                }else if (tempUnitReportData.getSubjectName().equals(context.getResources().getString(R.string.subject_name_others))) {
                                    otherSubjectReport = tempUnitReportData;
                                }
                            }
                        }
                        // Rendering happens before the cache write, so a failed write, which is
                        // only logged, never holds up the display.
                        applySubjectReport(subject);

                        // write cache
                        try {
                            // Both branches set the same fields, and save() inserts a new row or
                            // updates the existing one for this sortId. The whole ResponseResult
                            // is stored, which is exactly what loadLocalCache parses back.
                            LocalCacheData cache = DataSupport.where("sid = ?", sortId).findFirst(LocalCacheData.class);
                            if (cache == null) {
                                cache = new LocalCacheData();
                                cache.setSid(sortId);
                                cache.setCacheData(BaseActivity.gson.toJson(data));
                            }else {
                                cache.setSid(sortId);
                                cache.setCacheData(BaseActivity.gson.toJson(data));
                            }
                            cache.save();
                        }catch (Exception e){
                            Logger.debug(tag,"e"+e);
                        }
                    }else {
                        // A non-success status and a network error both hide the content and the
                        // video entry and show the error layout, replacing anything rendered from
                        // the cache.
                        ToastUtils.showToast(context, data.getMsg());
                        contentLayout.setVisibility(View.GONE);
                        errorLayout.setVisibility(View.VISIBLE);
                        videoEntryLayout.setVisibility(View.GONE);
                    }
                }, (io.reactivex.functions.Consumer<Throwable>) throwable -> {
                    Logger.debug(tag,"throwable="+throwable.getMessage());
                    contentLayout.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                    videoEntryLayout.setVisibility(View.GONE);
                });
    }

    /**
     * Fills the summary numbers and the charts from reportData, which must be non-null and whose
     * score string must parse as a double.
     */
    private void renderReport() {
        scoreView.setText(DisplayUtils.getScoreLevelText(context, Double.parseDouble(reportData.getScore())));
        questionCountView.setText("" + reportData.getQuestionCount());
        knowledgeCountView.setText(String.format(context.getResources()
                .getString(R.string.know_what_knowledge_point_count), reportData.getKnowledgeCount()));
        masteredView.setText("" + reportData.getMasteredKnowledgeCount());
        partMasteredView.setText(""+ reportData.getMasteredPartKnowledgeCount());
        unmasteredView.setText(""+ reportData.getUnmasteredKnowledgeCount());

        reportId = reportData.getId();

        updateVideoEntry();

        showTextView.setText(""+ reportData.getShowText());

        bindProportionChart(reportData.getKnowledgeProportionList());
        bindRadarChart(reportData.getKnowledgeMasteryList());
        bindMasteryList(reportData.getKnowledgeMasteryList());
        // Runs last, so the video-entry button reflects this report's videos.
        splitVideosBySubject(reportData);
    }

    /**
     * Shares either a file (isFile true) or a web-page URL to a WeChat chat; an empty path shows a
     * toast instead. The loading text is dismissed on both paths.
     */
    public void shareToWeixin(boolean isFile, String sPath) {
        if (TextUtils.isEmpty(sPath)) {
            ToastUtils.showToast(this, getString(R.string.reportpdf_getfile_faild));
            dismissLoading();
            return;
        }

        Logger.debug(tag,"shareweixin:"+sPath);
        WXMediaMessage msg = new WXMediaMessage();
        if (isFile) {
            WXFileObject mediaObject = new WXFileObject();
            // newer WeChat versions on Android N+ get a shareable content path instead of the raw file path
            if (SSApplication.wxApi.getWXAppSupportAPI() >= 0x27000D00
                    && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                // PdfUtil.getFileUri turns the local file into the content path handed to WeChat.
                String contentPath = PdfUtil.getFileUri(context, new File(sPath));
                Logger.info(tag,"ShareFileToWeiXin contentPath=" + contentPath);
                mediaObject.filePath = contentPath;
            } else {
                mediaObject.filePath = sPath;
            }
            msg.mediaObject = mediaObject;
        } else {
            WXWebpageObject mediaObject = new WXWebpageObject();
            mediaObject.webpageUrl = sPath;
            msg.mediaObject = mediaObject;
        }

        // thumb
        msg.thumbData = ImageLoader.bitmapToBytes(BitmapFactory.decodeResource(getResources(), R.drawable.weixin_share_pdf_thumb));
        // title
        msg.title = getString(R.string.app_name)+"-"+childNameView.getText().toString() + getString(R.string.share_pdf_title)+ subject+getString(R.string.test_analysis_report_other_text)+".pdf";

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        SSApplication.wxApi.sendReq(req);
        dismissLoading();
    }

    /**
     * Order matters here: the intent extras feed initViews, views must exist before the listeners
     * and any rendering, and loadLocalCache ends by starting the network fetch. The
     * updateVideoEntry call sees no report yet and changes nothing.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_p_report);

        context = this;

        readIntentExtras();
        initViews();
        setListeners();
        updateVideoEntry();
        loadLocalCache();
        EventBus.getDefault().post(new BaseEvent("USER_EVENT",new UserEventBase("P_56","E_1")));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The callback registered through loadReport sits on the shared WeixinReportShare
        // instance, so it is cleared here.
        WeixinReportShare.getInstance(context).clearCallback();
        // An open popup is dismissed before the reference is dropped, which also fires the dismiss
        // listener that restores the window alpha.
        if (popupWindow!=null){
            if (popupWindow.isShowing()){
                popupWindow.dismiss();
            }
            popupWindow=null;
        }

    }
}
