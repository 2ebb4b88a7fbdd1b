/*
 * Shows a child's unit study report: up to three subject tabs, a score and knowledge-count
 * summary, a pie chart of knowledge proportions, a radar chart of correct rates, a knowledge
 * mastery list, micro-lesson video entries, and WeChat sharing of the report as a link or a PDF.
 * Each time the fragment resumes or becomes visible, loadData fetches every subject's report in
 * one request and stores each parsed subject in its own field. applySubjectData then picks the
 * current subject, falling back to the earliest subject that has data, and fills the views.
 * Switching tabs reuses the cached subject data without a new request and tells the parent
 * StudyReportFragment which subject is selected. When user events are disabled, a hidden WebView
 * loads a web version of the report, and its callback supplies the PDF address that the share
 * buttons use.
 */
package app.report2;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.RadarChart;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.makeramen.roundedimageview.RoundedImageView;
import com.opensource.svgaplayer.SVGAImageView;
import com.bralavio.fullparent.Parent.Activity.MediaPlayActivity;
import com.bralavio.fullparent.Parent.Activity.PStudyReportProActivity;
import com.bralavio.fullparent.Parent.Activity.UnitVideoListActivity;
import com.bralavio.fullparent.Parent.Data.FileKeyInfo;
import com.bralavio.fullparent.Parent.Data.PieCartEntity;
import com.bralavio.fullparent.Parent.Data.UnitReportData;
import com.bralavio.fullparent.Parent.Data.WrongBookDataV1;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.UserEvent.UserEventBase;
import com.bralavio.fullparent.Utils.AppDirs;
import com.bralavio.fullparent.Utils.DateUtils;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.ImageLoader;
import com.bralavio.fullparent.Utils.MediaFileUtils;
import com.bralavio.fullparent.Utils.MessageDialog;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.PdfUtil;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.Utils.WeixinReportShare;
import com.bralavio.fullparent.View.PieChartView;
import com.bralavio.fullparent.View.RadarChartHelper;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import app.home.fragment.StudyReportFragment;
import app.model.BaseEvent;
import app.model.ResponseResult;
import app.network.ResultCallback;
import app.adapter2.KnowledgeMasteryAdapter;
import app.adapter2.VideoAdapter;
import org.greenrobot.eventbus.EventBus;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import log.Logger;
import io.reactivex.functions.Consumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lifecycle order matters here. onCreate sets the context, Gson and main-thread handler.
 * onCreateView then runs initSubjectState, initViews and bindClickListeners in that order.
 * onResume triggers the first network load.
 */
public class UnitReportFragment extends Fragment {
    private String logTag="UnitReportFragment";
    /**
     * The subject report now on screen. applySubjectData sets it from one of the three subject
     * fields, and every network load resets it to null before the request.
     */
    private UnitReportData currentUnitData;
    /**
     * Parsed report whose subject name equals R.string.first_subject, or null when the last
     * response had no such entry. The next two fields hold the matching entries for second_subject
     * and third_subject.
     */
    private UnitReportData firstSubjectData;
    private UnitReportData secondSubjectData;
    private UnitReportData thirdSubjectData;

    //界面
    private View rootView;
    private RelativeLayout firstSubjectLayout, secondSubjectLayout, thirdSubjectLayout;
    private LinearLayout firstSubjectPanel,videoEntryButton;
    private ImageView shareButton;
    private RoundedImageView avatarImage;
    private TextView firstSubjectText, secondSubjectText, thirdSubjectText;
    private ImageView  firstSubjectCheck, secondSubjectCheck, thirdSubjectCheck;
    private TextView childNameText,unitNameText,videoEntryTitle,videoEntryName, questionCountText,knowledgeCountText,scoreText,masteredCountText ,partMasteredCountText,  unmasteredCountText;
    private RelativeLayout videoEntryLayout,errorLayout;
    private NestedScrollView scrollView;
    /**
     * Eight pie slice colors, filled in initSubjectState and picked cyclically by slice index in
     * showProportionChart.
     */
    private String[] subjectColors;

    //知识能力
    private PieChartView proportionChart;
    //我的雷达
    private RadarChart radarChart;
    private RecyclerView knowledgeRecycler;
    private LinearLayout emptyPanel;

    //报告分享
    private TextView sharePdfText, sharePdfButton;
    /**
     * Share menu popup built in initSharePopup. Showing it dims the activity window; dismissing it
     * restores full opacity.
     */
    private PopupWindow shareSubjectPopup;
    /**
     * Hidden report page that loadWebReport fills and createPdfAndShare prints to a PDF file.
     */
    private  WebView webView;

    private Context context;
    /**
     * showUnitData copies unitId from the shown unit, and the web report request sends it. The web
     * report callback fills pdfUrl, and createPdfAndShare uses it to decide between downloading
     * and printing.
     */
    private String userId, unitId="",pdfUrl="";
    private String userAvatarUrl;


    private void initSubjectState() {

        // The starting subject comes from the global child info's object field when that is set,
        // and otherwise defaults to first_subject.
        if (SSApplication.getChildInfo() != null && !TextUtils.isEmpty(SSApplication.getChildInfo().getObject())) {
            currentSubject = SSApplication.getChildInfo().getObject();
        } else {
            currentSubject = getString(R.string.first_subject);
        }
        subjectColors= new String[]{"#54B3EC","#FDE466","#FF6465","#59DD7A","#EE7D0F","#0F92EE","#778ADC","#F7BA43"};
    }

    /**
     * Wires the subject tabs, the share menu, the PDF button, the unit video entry and scroll
     * tracking. These listeners read shareSubjectPopup and windowParams, so initViews must run
     * first.
     */
    private void bindClickListeners() {
        firstSubjectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switching re-applies the cached data for that subject. updateSubjectSelection
                // then recolors the tabs and refilters the video lists for the new subject.
                switchSubject(getResources().getString(R.string.first_subject));
                updateSubjectSelection();
            }
        });
        secondSubjectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchSubject(getResources().getString(R.string.second_subject));
                updateSubjectSelection();
            }
        });

        thirdSubjectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchSubject(getResources().getString(R.string.third_subject));
                updateSubjectSelection();
            }
        });

        shareSubjectPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // windowParams is the activity window's attribute object, taken in initViews;
                // alpha 1 undoes the 0.6 dimming applied when the popup opened.
                windowParams.alpha = 1f;
                getActivity().getWindow().setAttributes(windowParams);
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only opens the popup if it is not already open. The share usage event is posted
                // on every tap either way.
                if(!shareSubjectPopup.isShowing()) {
                    shareSubjectPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                    windowParams.alpha = 0.6f;
                    getActivity().getWindow().setAttributes(windowParams);
                }
                EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_52","T_8")));
            }
        });
        sharePdfButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createPdfAndShare();
            }
        });
        videoEntryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the whole current unit as JSON, along with the unit name shown in the
                // entry, so the list screen can rebuild it.
                Intent intent=new Intent(context, UnitVideoListActivity.class);
                Gson gson=new Gson();
                intent.putExtra("knowledgeVideoLinkVoListBean",gson.toJson(currentUnitData));
                intent.putExtra("unitName",videoEntryName.getText());
                startActivity(intent);
            }
        });
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Posts a usage event on each scroll change, carrying the new and old scroll
                // positions.
                EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_52","R_2","onScrollChange i/i1/i2/i3: "+scrollX+"/"+scrollY+"/"+oldScrollX+"/"+oldScrollY)));
            }
        });
    }

     /**
      * Looks up every view, builds both popups and both adapters, and captures the window
      * attributes. The per-subject video lists and knowledgeList must exist before any data is
      * applied.
      */
     private void initViews(View view) {
        firstSubjectLayout = view.findViewById(R.id.subject1);
        secondSubjectLayout = view.findViewById(R.id.subject2);
        thirdSubjectLayout = view.findViewById(R.id.subject3);
        firstSubjectText = view.findViewById(R.id.txt_subject1);
        secondSubjectText = view.findViewById(R.id.txt_subject2);
        thirdSubjectText = view.findViewById(R.id.txt_subject3);

        firstSubjectCheck = view.findViewById(R.id.select1);
        secondSubjectCheck = view.findViewById(R.id.select2);
        thirdSubjectCheck = view.findViewById(R.id.select3);

        scrollView = view.findViewById(R.id.scrollView);
        shareButton = view.findViewById(R.id.shareButton);

        avatarImage = view.findViewById(R.id.image_avatar);
        childNameText = view.findViewById(R.id.txt_child_name);
        unitNameText = view.findViewById(R.id.txt_unitName);
        videoEntryButton = view.findViewById(R.id.btn_watch_video);
        firstSubjectPanel = view.findViewById(R.id.layout_exesis);
        emptyPanel = view.findViewById(R.id.layout_notexesis);
        loadingPanel = view.findViewById(R.id.layout_locading);
        //能力分析
        scoreText = view.findViewById(R.id.txt_score);
        questionCountText = view.findViewById(R.id.txt_question_count);
        knowledgeCountText = view.findViewById(R.id.txt_knowledge_count);
        masteredCountText = view.findViewById(R.id.txt_mastered_count);
        partMasteredCountText = view.findViewById(R.id.txt_part_mastered_count);
        unmasteredCountText = view.findViewById(R.id.txt_unmastered_count);

        proportionTitleText = view.findViewById(R.id.txt_proportion_title);
        proportionChart = view.findViewById(R.id.chart_pie);

        radarTitleText = view.findViewById(R.id.txt_radar_title);
        radarChart = view.findViewById(R.id.chart_radar);
        knowledgeRecycler = view.findViewById(R.id.recycler_knowledge);
        radarLayout = view.findViewById(R.id.rl_radar);

        sharePdfText = view.findViewById(R.id.pdf_text);
        sharePdfButton= view.findViewById(R.id.pdf_button);
        webView=view.findViewById(R.id.web_view);
        // Turns off the WebView's saving of form passwords for the report page.
        webView.getSettings().setSavePassword(false);

        videoEntryLayout=view.findViewById(R.id.layout_video_entry);
        videoEntryTitle=view.findViewById(R.id.txt_video_title);
        videoEntryName=view.findViewById(R.id.txt_video_name);
        errorLayout=view.findViewById(R.id.error_layout);

        svgaLoadingView = view.findViewById(R.id.svgaImage);
        // Decodes the loading animation from assets. The completion callback checks the view field
        // before it sets the item and plays from frame 0.
        new SVGAParser(context).decodeFromAssets("loading.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onError() {

            }

            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                if (svgaLoadingView != null) {
                    svgaLoadingView.setVideoItem(videoItem);
                    svgaLoadingView.stepToFrame(0, true);
                }
            }
        }, new SVGAParser.PlayCallback() {
            @Override
            public void onPlay(List<? extends File> files) {

            }
        });

        videoEntryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picks the bucket matching the current subject. filterVideosBySubject fills these
                // buckets: first_subject videos land in secondSubjectVideos, second_subject videos
                // in thirdSubjectVideos, and all others in otherSubjectVideos.
                List<WrongBookDataV1.videoLinkVoListBean> moreSubjectVideos = new ArrayList<>();
                if(currentSubject.equals(getString(R.string.first_subject))){
                        moreSubjectVideos.addAll(secondSubjectVideos);
                }else if(currentSubject.equals(getString(R.string.second_subject))){
                    moreSubjectVideos.addAll(thirdSubjectVideos);
                }else{
                    moreSubjectVideos.addAll(otherSubjectVideos);
                }
                // Exactly one video plays directly. Otherwise the bucket's items are copied into
                // firstSubjectVideos, the list the popup adapter was built on, so
                // notifyDataSetChanged shows them. filterVideosBySubject hides this button when
                // the matching bucket is empty.
                if (moreSubjectVideos.size()==1){
                    EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_52","T_12")));
                    Intent mediaIntent = new Intent(context, MediaPlayActivity.class);
                    mediaIntent.putExtra("vedid_durction", moreSubjectVideos.get(0));
                    context.startActivity(mediaIntent);
                }else {
                    EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_52","T_13")));
                    firstSubjectVideos.clear();
                    firstSubjectVideos.addAll(moreSubjectVideos);
                    videoListAdapter.notifyDataSetChanged();
                    if (videoListPopup != null && !videoListPopup.isShowing()) {
                        videoListPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                        windowParams.alpha = 0.6f;
                        getActivity().getWindow().setAttributes(windowParams);
                    }
                }
            }
        });

            //点击跳转 微课视频列表
            videoListPopup = new PopupWindow(rootView,  WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
            videoListPopup.setFocusable(false);
            videoListPopup.setOutsideTouchable(false);
            View popupView = LayoutInflater.from(context).inflate(R.layout.popup_layout_videolist, null);
            videoListPopup.setContentView(popupView);
            popupView.findViewById(R.id.image_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    videoListPopup.dismiss();
                }
            });
            RecyclerView recyclerVideo = popupView.findViewById(R.id.recycler_videolist);
            recyclerVideo.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
            videoListPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    windowParams.alpha = 1f;
                    getActivity().getWindow().setAttributes(windowParams);
                }
            });
            //adapter
            firstSubjectVideos = new ArrayList<>();
            secondSubjectVideos = new ArrayList<>();
            thirdSubjectVideos = new ArrayList<>();
            otherSubjectVideos = new ArrayList<>();

            videoListAdapter = new VideoAdapter(context, firstSubjectVideos);
            recyclerVideo.setAdapter(videoListAdapter);
        //知识点adapter
        knowledgeRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        // knowledgeList is the adapter's backing list, so showKnowledgeMastery changes it in place
        // instead of replacing it.
        knowledgeAdapter = new KnowledgeMasteryAdapter(context, knowledgeList);
        knowledgeRecycler.setAdapter(knowledgeAdapter);


        // This attribute object is changed in place to dim or restore the window around both
        // popups.
        windowParams = getActivity().getWindow().getAttributes();
        // rootView is the anchor for showAtLocation and is set before initSharePopup creates the
        // share popup.
        rootView=view;
        initSharePopup();
        // With user events disabled, the share button stays hidden until loadWebReport's callback
        // shows it.
        if(SSApplication.isUserEventDisabled()){
            shareButton.setVisibility(View.GONE);
        } else {
            shareButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Full refresh entry used by onResume, onHiddenChanged and refresh. It removes the locally
     * kept PDF for the last pdfUrl (empty on the first call) and fills the avatar and child name
     * from the global child info when present. It then defaults an empty subject to first_subject
     * and requests all subjects from the network.
     */
    public void loadData(){
        WeixinReportShare.getInstance(context.getApplicationContext()).deleteLocalPdf(pdfUrl);
        userId = UserPrefs.getVipId();

        if (SSApplication.getChildInfo() != null) {
            userAvatarUrl=SSApplication.getChildInfo().getImgUrl();
        }

        if (!TextUtils.isEmpty(userAvatarUrl)) {
            ImageLoader.loadImage(context, userAvatarUrl, avatarImage);
        }
        if (SSApplication.getChildInfo() != null && !TextUtils.isEmpty(SSApplication.getChildInfo().getChildName())) {
            childNameText.setText(SSApplication.getChildInfo().getChildName());
        }

        Logger.i(logTag,"getData mSubject="+currentSubject);
        if(TextUtils.isEmpty(currentSubject)){
            currentSubject=getResources().getString(R.string.first_subject);
        }
        loadReportData(true);
    }

    /**
     * True only when the current subject is one of the three known names and its report has been
     * parsed. An empty or unknown subject gives false, which makes applySubjectData pick a
     * fallback.
     */
    public boolean isCurrentSubjectReady(){
        if (TextUtils.isEmpty(currentSubject)) {
            return false;
        }
        if(currentSubject.equals(getResources().getString(R.string.first_subject))){
            return firstSubjectData != null;
        }else  if(currentSubject.equals(getResources().getString(R.string.second_subject))){
            return secondSubjectData != null;
        }else  if(currentSubject.equals(getResources().getString(R.string.third_subject))){
            return thirdSubjectData != null;
        }
        return false;
    }

    /**
     * Hides each subject tab that has no report, so a response with only one subject leaves a
     * single tab.
     */
    public void updateSubjectButtons() {
        firstSubjectLayout.setVisibility(firstSubjectData == null ? View.GONE : View.VISIBLE);
        secondSubjectLayout.setVisibility(secondSubjectData == null ? View.GONE : View.VISIBLE);
        thirdSubjectLayout.setVisibility(thirdSubjectData == null ? View.GONE : View.VISIBLE);
        updateSubjectSelection();
    }

    /**
     * Posts the tab usage event with the subject and tells the parent fragment. It then redraws
     * from cached data, because loadReportData(false) skips the request.
     */
    public void switchSubject(String subject) {
        currentSubject=subject;
        EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_52","T_7",subject)));
        notifySubjectChanged();
        loadReportData(false);
    }

    /**
     * Resets all three tabs to black with hidden checks, then highlights one; an empty subject
     * highlights the first tab. It ends by refiltering the videos, which also sets the watch-video
     * button's visibility.
     */
    private void updateSubjectSelection() {
        firstSubjectText.setTextColor(getResources().getColor(jsc.kit.wheel.R.color.wheel_black));
        firstSubjectCheck.setVisibility(View.INVISIBLE);
        secondSubjectText.setTextColor(getResources().getColor(jsc.kit.wheel.R.color.wheel_black));
        secondSubjectCheck.setVisibility(View.INVISIBLE);
        thirdSubjectText.setTextColor(getResources().getColor(jsc.kit.wheel.R.color.wheel_black));
        thirdSubjectCheck.setVisibility(View.INVISIBLE);
        if (TextUtils.isEmpty(currentSubject) || currentSubject.equals(getResources().getString(R.string.first_subject))) {
            firstSubjectText.setTextColor(getResources().getColor(R.color.head_bg_color));
            firstSubjectCheck.setVisibility(View.VISIBLE);
        } else if (currentSubject.equals(getResources().getString(R.string.second_subject))) {
            secondSubjectText.setTextColor(getResources().getColor(R.color.head_bg_color));
            secondSubjectCheck.setVisibility(View.VISIBLE);
        } else if (currentSubject.equals(getResources().getString(R.string.third_subject))) {
            thirdSubjectText.setTextColor(getResources().getColor(R.color.head_bg_color));
            thirdSubjectCheck.setVisibility(View.VISIBLE);
        }
        filterVideosBySubject(currentUnitData);
    }

    /**
     * Looks the parent up by its fragment tag in the activity's fragment manager. If no fragment
     * has that tag, the subject is only logged.
     */
    public void notifySubjectChanged() {
        Logger.i(logTag,"setSubjectToParentFrament mSubject="+currentSubject);
        StudyReportFragment mainPageFragment= (StudyReportFragment) getActivity().getSupportFragmentManager().findFragmentByTag("mHomepageStudyReportFragment");
        if (mainPageFragment!=null){
            Logger.i(logTag,"setUnitSubject mSubject="+currentSubject);
            mainPageFragment.setUnitSubject(currentSubject);
        }
    }


    /**
     * 初始化分享窗口
     */
    private void initSharePopup() {
        // The popup is created only once, but each call inflates and sets a fresh content view and
        // wires its WeChat and cancel items again.
        if (shareSubjectPopup == null) {
            shareSubjectPopup = new PopupWindow(rootView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        }
        View popupView = LayoutInflater.from(context).inflate(R.layout.share_popup_layout, null);
        shareSubjectPopup.setContentView(popupView);

        popupView.findViewById(R.id.layout_share_weixin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareSubjectPopup != null && shareSubjectPopup.isShowing()) {
                    shareSubjectPopup.dismiss();
                }
                // In these two modes the report is shared as a PDF file instead of a link.
                // Otherwise scene 1 sends the unit's share link to a WeChat chat.
                if(SSApplication.isUserEventDisabled() || SSApplication.isConnecting()){
                    createPdfAndShare();
                    return;
                }

                shareScene = 1;
                onShareClicked();
            }
        });

        popupView.findViewById(R.id.text_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareSubjectPopup != null && shareSubjectPopup.isShowing()) {
                    shareSubjectPopup.dismiss();
                }
            }
        });
    }
    /**
     * 分享按钮在微信好友
     */
    private void onShareClicked() {
        shareToWeChat();
    }
    /**
     * 生成pdf并分享
     */
    private void createPdfAndShare(){
        // A known pdfUrl means the web report already produced a PDF address, which is downloaded
        // and shared. Without one, the hidden WebView is printed to a new local file.
        if (!TextUtils.isEmpty(pdfUrl)) {
            WeixinReportShare.getInstance(context).downloadPdfAndShare(pdfUrl);
        } else {
            // Posted to the main-thread handler because this work shows a dialog and prints a
            // WebView.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    showLoading(getString(R.string.please_wait));
                    final Long time = System.currentTimeMillis();
                    final FileKeyInfo fileKeyInfo = new FileKeyInfo();
                    fileKeyInfo.setType(PDF_TYPE);
                    fileKeyInfo.setTime(DateUtils.formatTime(time));
                    fileKeyInfo.setUserInfo(UserPrefs.getVipId());
                    // Named by the current time in milliseconds, for example 12345.pdf inside
                    // AppDirs.printDir. Parent directories are created when the file is missing.
                    final File targetFile = new File(AppDirs.printDir, time+ ".pdf");
                    try {
                        if (!MediaFileUtils.isFileExisting(targetFile)) {
                            targetFile.getParentFile().mkdirs();
                            targetFile.createNewFile();
                        }
                    } catch (Exception e) {
                        // Any exception while creating the file ends the share with a toast and
                        // closes the loading dialog.
                        ToastUtils.showToast(context, getString(R.string.shoucang_failed));
                        dismissLoading();
                        return;
                    }
                    Logger.debug(logTag, "file path:" + targetFile.getAbsolutePath());
                    fileKeyInfo.setLocalFileKey(targetFile.getAbsolutePath());
                    fileKeyInfo.setFileKey(PDF_TYPE+ "_wrong");
                    // On success the printed file goes to shareFileToWeChat, which closes the
                    // dialog. On failure the same toast as a file error is shown.
                    PdfUtil.printWebViewToPdf(context, webView, targetFile, new PdfUtil.PrintResultListener() {
                        @Override
                        public void onSuccess() {
                            shareFileToWeChat(true, fileKeyInfo.getLocalFileKey());
                        }
                        @Override
                        public void onError() {
                            ToastUtils.showToast(context, getString(R.string.shoucang_failed));
                            dismissLoading();
                        }
                    });
                }
            });
        }

    }

    /**
     * Requires currentUnitData to be loaded. An empty share link clears
     * PStudyReportProActivity.pendingShare and stops. Otherwise the message is sent, and
     * pendingShare is set to true after sendReq.
     */
    private void shareToWeChat() {
        if(TextUtils.isEmpty(currentUnitData.getShareLink())){
            ToastUtils.showToast(context,getString(R.string.message_report_failed));
            PStudyReportProActivity.pendingShare=false;
            return;
        }
        WXMediaMessage msg = new WXMediaMessage();
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = currentUnitData.getShareLink();
        msg.mediaObject = webpage;
        msg.description = String.format(getString(R.string.share_pdf_content), SSApplication.getChildInfo().getChildName());
        // The thumbnail is chosen by the current subject: the English or math icon on an exact
        // match, and share_pdf_chinese_icon for every other subject.
        if (getString(R.string.subject_english).equals(currentSubject)) {
            msg.thumbData = ImageLoader.bitmapToBytes(BitmapFactory.decodeResource(getResources(),  R.drawable.share_pdf_english_icon));
        } else if (getString(R.string.subject_math).equals(currentSubject)) {
            msg.thumbData = ImageLoader.bitmapToBytes(BitmapFactory.decodeResource(getResources(),  R.drawable.share_pdf_math_icon));
        } else {
            msg.thumbData = ImageLoader.bitmapToBytes(BitmapFactory.decodeResource(getResources(),  R.drawable.share_pdf_chinese_icon));
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Scene 1 sends to a single chat with a fixed title. Scene 2 sends to the timeline with
        // the child's name in the title. Any other value leaves req.scene and msg.title at their
        // defaults.
        switch (shareScene) {
            case 1: {
                req.scene = SendMessageToWX.Req.WXSceneSession;
                msg.title = getString(R.string.share_pdf_title);
                break;
            }
            case 2: {
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                msg.title = String.format(getString(R.string.share_pdf_content),currentUnitData.getChildName());
                break;
            }
        }
        // The current time in milliseconds serves as the request's transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        SSApplication.wxApi.sendReq(req);
        PStudyReportProActivity.pendingShare = true;
    }

    /**
     * 显示单元报告数据
     */
    private void showUnitData() {
        // Fills every summary view from currentUnitData, which must be non-null. Names over 20
        // characters are cut to their first 19 plus an ellipsis, so a 25-character name shows as
        // 19 characters and "...".
        unitNameText.setText(currentUnitData.getName().length()>20? currentUnitData.getName().substring(0, 19)+"...":currentUnitData.getName());

        Logger.i(logTag,"showData getScore="+currentUnitData.getScore());
        // The score arrives as a string and is parsed to a double for the level text, so it must
        // be numeric; null or non-numeric text throws.
        scoreText.setText(DisplayUtils.getScoreLevelText(context,Double.parseDouble(currentUnitData.getScore())));
        Logger.i(logTag,"showData getQuestionCount="+currentUnitData.getQuestionCount());
        Logger.i(logTag,"showData getMasteredKnowledgeCount="+currentUnitData.getMasteredKnowledgeCount());
        Logger.i(logTag,"showData getMasteredPartKnowledgeCount="+currentUnitData.getMasteredPartKnowledgeCount());
        Logger.i(logTag,"showData getUnmasteredKnowledgeCount="+currentUnitData.getUnmasteredKnowledgeCount());

        questionCountText.setText(currentUnitData.getQuestionCount() + "");
        knowledgeCountText.setText(currentUnitData.getKnowledgeCount() + "");

        masteredCountText.setText(currentUnitData.getMasteredKnowledgeCount() + "");
        partMasteredCountText.setText(currentUnitData.getMasteredPartKnowledgeCount() + "");
        unmasteredCountText.setText(currentUnitData.getUnmasteredKnowledgeCount() + "");
        // Recorded here so that loadWebReport requests the web report for the unit now shown.
        unitId = currentUnitData.getId();
        updateVideoEntry();
        radarTitleText.setText(currentUnitData.getShowText() + "");
        showProportionChart(currentUnitData.getKnowledgeProportionList());
        showRadarChart(currentUnitData.getKnowledgeMasteryList());
        showKnowledgeMastery(currentUnitData.getKnowledgeMasteryList());

    }

    /**
     * Shows the unit video entry with the unit name only when the unit carries at least one unit
     * video. A null unit leaves the entry as it was.
     */
    private void updateVideoEntry() {
        if (currentUnitData != null) {
            List<UnitReportData.unitVideoLinkVoListListBean> unitVideoLinkVoListListBeans = currentUnitData.getUnitVideoLinkVoList();
            if (unitVideoLinkVoListListBeans == null || unitVideoLinkVoListListBeans.size() <= 0) {
                videoEntryLayout.setVisibility(View.GONE);
            } else {
                videoEntryName.setText(currentUnitData.getName());
                videoEntryLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Clears the shared adapter list first, so no stale rows remain. A null or empty input then
     * only hides the recycler.
     */
    private void showKnowledgeMastery(List<UnitReportData.KnowledgeMasteryListBean> knowledgeMasteryList) {
        knowledgeList.clear();
        if (knowledgeMasteryList!=null && knowledgeMasteryList.size()>0){
            knowledgeRecycler.setVisibility(View.VISIBLE);
            knowledgeList.addAll(knowledgeMasteryList);
            knowledgeAdapter.notifyDataSetChanged();
        }else {
            knowledgeRecycler.setVisibility(View.GONE);
        }
    }

    /**
     * Builds one pie slice per non-null proportion entry, in list order. A null or empty list
     * hides both the chart and its title.
     */
    private void showProportionChart(List<UnitReportData.KnowledgeProportionListBean> proportionList) {
        if (proportionList == null || proportionList.size() <= 0) {
            proportionChart.setVisibility(View.GONE);
            proportionTitleText.setVisibility(View.GONE);
        } else {
            proportionChart.setVisibility(View.VISIBLE);
            proportionTitleText.setVisibility(View.VISIBLE);
            List<PieChartView.PieItem> pieItems = new ArrayList<>();
            for(int i=0;i<proportionList.size();i++ ){
                UnitReportData.KnowledgeProportionListBean knowledgeProportionListBean=proportionList.get(i);
                if (knowledgeProportionListBean != null) {
                    PieCartEntity entityOne = new PieCartEntity();
                    entityOne.setDescription(knowledgeProportionListBean.getName());
                    entityOne.setValue((float)knowledgeProportionListBean.getProportion());
                    // Slice i takes subjectColors[i % 8], so slices 0 and 8 share a color, as do
                    // slices 1 and 9.
                    entityOne.setColor(subjectColors[i % subjectColors.length]);
                    pieItems.add(entityOne);
                }
            }
            //解决数组循环一周重复本身的问题
            int lastIndex=pieItems.size()-1;
            if (lastIndex % subjectColors.length==0){
                PieCartEntity entityOne = new PieCartEntity();
                entityOne.setDescription(proportionList.get(lastIndex).getName());
                entityOne.setValue(((float)proportionList.get(lastIndex).getProportion()));
                entityOne.setColor(subjectColors[lastIndex % subjectColors.length+1]);
                pieItems.set(lastIndex,entityOne);
            }

            proportionChart.setData(pieItems);
            proportionChart.setTitleText("");
            proportionChart.setClick(false);
            proportionChart.setAnimEnable(true);
            proportionChart.setSelectable(false);
        }
    }

    /**
     * Needs at least three knowledge entries. With two or fewer, the radar title, the chart and
     * its container are all hidden.
     */
    private void showRadarChart(List<UnitReportData.KnowledgeMasteryListBean> knowledgeMasteryList) {
        if (knowledgeMasteryList == null || knowledgeMasteryList.size()  <= 2) {
            radarTitleText.setVisibility(View.GONE);
            radarChart.setVisibility(View.GONE);
            radarLayout.setVisibility(View.GONE);
        } else {
            radarTitleText.setVisibility(View.VISIBLE);
            radarChart.setVisibility(View.VISIBLE);
            radarLayout.setVisibility(View.VISIBLE);

            //根据后台数据配置 雷达图的数据模型
            ArrayList<String> labels=new ArrayList<>(); //描述信息

            List<Integer> colorList = new ArrayList<>();
            List<List<Float>> mulLists = new ArrayList<>(); //多组数据
            //第一组数据
            for (int i = 0; i < knowledgeMasteryList.size(); i++) {
                UnitReportData.KnowledgeMasteryListBean knowledgeMasteryListBean = knowledgeMasteryList.get(i);
                String knowledgeName=knowledgeMasteryListBean.getName();
                // Labels longer than eight characters keep their first eight and gain an ellipsis.
                // Empty or null names are added unchanged.
                if (!TextUtils.isEmpty(knowledgeName) && knowledgeName.length()>8){
                    knowledgeName = knowledgeName.substring(0, 8)+"...";
                }
                labels.add(knowledgeName);
            }
            List<Float> correctRates = new ArrayList<>();
                for (int i = 0; i < knowledgeMasteryList.size(); i++) {
                    UnitReportData.KnowledgeMasteryListBean knowledgeMasteryListBean = knowledgeMasteryList.get(i);
                    // Each correct rate is multiplied by 94 before plotting, so a rate of 0.5
                    // becomes 47.0 on the radar axis.
                    correctRates.add((float) (knowledgeMasteryListBean.getCurrentCorrectRate() * 94));
                }

            colorList.add(context.getResources().getColor(R.color.poClor_dirzhuce));
            // One data set is drawn with one color; colorList and mulLists are parallel, with one
            // color per set.
            mulLists.add(correctRates);
            RadarChartHelper radarChartHelper = new RadarChartHelper(radarChart);
            radarChartHelper.setWebColor(context.getResources().getColor(R.color.web_line_color));
            radarChartHelper.setWebColorInner(context.getResources().getColor(R.color.web_line_color));
            radarChartHelper.setChartData(context.getResources().getColor(R.color.text_black),13,labels,mulLists,colorList);
            radarChartHelper.drawChart();
        }
    }
    /**
     * Disables and grays the PDF button and shows the loading panel. It then asks the shared
     * report helper to load the unit report page into the hidden WebView, passing the user id,
     * unitId and the current subject.
     */
    private void loadWebReport() {
        loadingPanel.setVisibility(View.VISIBLE);
        sharePdfButton.setEnabled(false);
        sharePdfButton.setText(R.string.share_pdf_button);
        sharePdfButton.setBackgroundResource(R.drawable.shape_roundedrectangle_bg_gray);
        String url = WeixinReportShare.getInstance(context).getUnitlyReportUrl();
        Map<String, Object> dataMap = WeixinReportShare.getInstance(context).buildKnowHowParams(UserPrefs.getVipId(),unitId,currentSubject);
        WeixinReportShare.getInstance(context).setupReport(webView, url, dataMap, WeixinReportShare.REPORT_UNITLY, new ResultCallback() {
            @Override
            public void onResult(final int status, final Object attachment) {
                // The result is applied on the UI thread. The attachment is cast to a String and
                // stored as pdfUrl. A non-empty value re-enables the PDF button in blue and hides
                // the loading panel; an empty one leaves both as they were. The share button is
                // shown in either case.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pdfUrl = (String) attachment;
                        if (!TextUtils.isEmpty(pdfUrl)) {
                            sharePdfButton.setEnabled(true);
                            sharePdfButton.setText(R.string.share_pdf_button);
                            sharePdfButton.setBackgroundResource(R.drawable.shape_roundedrectangle_bg_blue);
                            loadingPanel.setVisibility(View.GONE);
                        }
                        shareButton.setVisibility(View.VISIBLE);
                    }
                });
            }
        });
    }
    /**
     * 加载报告数据
     */
    private void loadReportData(boolean isloadData) {

        // true fetches every subject from the network; false only re-applies the cached subject
        // fields through applySubjectData.
        if (isloadData) {  //网络请求数据
            // errorLayout serves as the loading overlay during the request, and both the success
            // and the error callbacks hide it again.
            errorLayout.setVisibility(View.VISIBLE);  //加载框显示
            // Clearing the cached data first means an unsuccessful or failed response leaves no
            // subject with data.
            currentUnitData = null;
            firstSubjectData = null;
            secondSubjectData = null;
            thirdSubjectData = null;
            Map<String, Object> map=new HashMap<>();
            map.put("vipId",UserPrefs.getVipId());
            // The subject filter is sent only when the child has a subject set and the app is not
            // in connecting mode; otherwise the server receives only vipId.
            if(SSApplication.getChildInfo() != null && !TextUtils.isEmpty(SSApplication.getChildInfo().getSubject()) && !SSApplication.isConnecting()){
                map.put("subject",SSApplication.getChildInfo().getSubject());
            }
            ApiClient.getInstance().getApiService().getUnitReport(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map)).compose(ApiClient.applySchedulers()).subscribe(new Consumer<ResponseResult>() {
                @Override
                public void accept(ResponseResult response) throws Exception {
                    // Any status other than "success" shows the empty panel and does not call
                    // applySubjectData.
                    if ("success".equals(response.getStatus())) {
                        firstSubjectPanel.setVisibility(View.VISIBLE);
                        emptyPanel.setVisibility(View.GONE);
                        //解析多个unitReportList

                        JsonArray jsonArray = response.getData().getAsJsonArray("subjectList");

                        if (jsonArray != null && jsonArray.size() > 0) {
                            // Each entry is routed by its subject name. An entry with an unknown
                            // name is dropped, and a repeated name overwrites the earlier entry.
                            for (JsonElement jsonObject : jsonArray) {
                                UnitReportData reportData = gson.fromJson(jsonObject, UnitReportData.class);
                                if (reportData.getSubjectName().equals(context.getResources().getString(R.string.first_subject))) {
                                    firstSubjectData = reportData;
                                } else if (reportData.getSubjectName().equals(context.getResources().getString(R.string.second_subject))) {
                                    secondSubjectData = reportData;
                                } else if (reportData.getSubjectName().equals(context.getResources().getString(R.string.third_subject))) {
                                    thirdSubjectData = reportData;
                                }
                            }
                        }
                        applySubjectData(currentSubject);
                    } else {
                        firstSubjectPanel.setVisibility(View.GONE);
                        emptyPanel.setVisibility(View.VISIBLE);
                    }
                    errorLayout.setVisibility(View.GONE);
                }
            }, new ErrorConsumer() {
                @Override
                public void onError(Throwable throwable) throws Exception {
                    super.onError(throwable);
                    firstSubjectPanel.setVisibility(View.GONE);
                    emptyPanel.setVisibility(View.VISIBLE);

                    errorLayout.setVisibility(View.GONE);
                }
            });
        } else {
            applySubjectData(currentSubject);
        }
    }

    /**
     * The subject parameter is only logged; the choice is driven by the currentSubject field.
     */
    private void applySubjectData(String subject) {
        Logger.debug(logTag, "parseDataAndflushView subject=" + subject);

        // When the current subject has no report, the checks run third, second, first, each
        // overwriting the last, so the earliest subject with data wins. For example, with only
        // second and third present, second is chosen. If none has data, currentSubject stays as it
        // was.
        if (!isCurrentSubjectReady()) {
            if (thirdSubjectData != null) {
                currentSubject = getResources().getString(R.string.third_subject);
            }
            if (secondSubjectData != null) {
                currentSubject = getResources().getString(R.string.second_subject);
            }
            if (firstSubjectData != null) {
                currentSubject = getResources().getString(R.string.first_subject);
            }
        }

        // If currentSubject matches none of the three names, currentUnitData keeps its previous
        // value.
        if (currentSubject.equals(context.getResources().getString(R.string.first_subject))) {
            currentUnitData = firstSubjectData;
        } else if (currentSubject.equals(context.getResources().getString(R.string.second_subject))) {
            currentUnitData = secondSubjectData;
        } else if (currentSubject.equals(context.getResources().getString(R.string.third_subject))) {
            currentUnitData = thirdSubjectData;
        }
        notifySubjectChanged();
        if (currentUnitData != null) {
            firstSubjectPanel.setVisibility(View.VISIBLE);
            emptyPanel.setVisibility(View.GONE);
            unitNameText.setVisibility(View.VISIBLE);
            // Posts a unit event with count 1 whenever a unit report is shown.
            BaseEvent unitEvent=new BaseEvent("unit");
            unitEvent.setNum(1);
            EventBus.getDefault().post(unitEvent);

            showUnitData();
        } else {
            firstSubjectPanel.setVisibility(View.GONE);
            emptyPanel.setVisibility(View.VISIBLE);
            unitNameText.setVisibility(View.GONE);
        }
        // Tab visibility and selection are refreshed in both branches.
        updateSubjectButtons();
        // When user events are disabled, the share button is hidden and the web report is loaded;
        // the report's callback shows the button again.
        if(SSApplication.isUserEventDisabled()){
            shareButton.setVisibility(View.GONE);
            loadWebReport();
        }
    }

public  UnitReportFragment() {
    // Required empty public constructor
}
    private RelativeLayout radarLayout;
    private MessageDialog loadingDialog;
    private SVGAImageView svgaLoadingView;

    /**
     * Shown while the web report loads, and hidden once a non-empty PDF address arrives.
     */
    private LinearLayout loadingPanel;
    private KnowledgeMasteryAdapter knowledgeAdapter;
    /**
     * Backing list of knowledgeAdapter, created at construction so that initViews can hand it to
     * the adapter.
     */
    private List<UnitReportData.KnowledgeMasteryListBean> knowledgeList=new ArrayList<>();
    private TextView radarTitleText, proportionTitleText;
    /**
     * Backing list of the video popup adapter, refilled from one of the three bucket lists
     * whenever the popup opens.
     */
    private List<WrongBookDataV1.videoLinkVoListBean> firstSubjectVideos;
    private List<WrongBookDataV1.videoLinkVoListBean> secondSubjectVideos;
    private List<WrongBookDataV1.videoLinkVoListBean> thirdSubjectVideos;
    private List<WrongBookDataV1.videoLinkVoListBean> otherSubjectVideos;
    /**
     * Selected subject name, compared by exact string equality with the three subject resources.
     * It starts empty until initSubjectState sets it.
     */
    private String currentSubject = "";
    private VideoAdapter videoListAdapter;
    private WindowManager.LayoutParams windowParams;
    /**
     * In shareToWeChat, 1 selects a WeChat chat and 2 selects the timeline.
     */
    private int shareScene;
    private PopupWindow videoListPopup;
    private Gson gson;
    private static final String PDF_TYPE = "print_pdf";
    /**
     * Main-thread handler created in onCreate, used to run PDF generation.
     */
    private Handler mainHandler;

    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
    /**
     * 分享文件或网页链接到微信好友
     *
     * @param isFileKey 是否是文件，否则按网页链接分享
     * @param url 文件路径或网页链接
     */
    public void shareFileToWeChat(boolean isFileKey, String url) {
        // An empty path or link shows a failure toast and closes the loading dialog.
        if (TextUtils.isEmpty(url)) {
            ToastUtils.showToast(getActivity(), getString(R.string.share_fail));
            dismissLoading();
            return;
        }
        Logger.debug(logTag, "shareweixin:" + url);
        WXMediaMessage msg = new WXMediaMessage();
        if (!isFileKey) {
            WXWebpageObject shareUrl = new WXWebpageObject();
            shareUrl.webpageUrl = url;
            msg.mediaObject = shareUrl;
        } else {
            WXFileObject fileObject = new WXFileObject();
            // A content URI from PdfUtil.getFileUri is used only when the installed WeChat reports
            // a supported API at or above this threshold and the device runs Android 7.0 or later.
            // Otherwise the plain file path is passed.
            if ((SSApplication.wxApi.getWXAppSupportAPI() >= 654314752) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //如果版本大于等于7.0
                fileObject.filePath = PdfUtil.getFileUri(SSApplication.getInstance(), new File(url));
            } else {
                //如果版本小于7.0
                fileObject.filePath = url;
            }
            msg.mediaObject = fileObject;
        }
        msg.thumbData = ImageLoader.bitmapToBytes(BitmapFactory.decodeResource(getResources(), R.drawable.share_pdf_icon));
        // The file title joins the app name, the child name as shown on screen, a fixed text, the
        // current subject and a date text, and ends in .pdf.
        msg.title = getString(org.litepal.R.string.app_name) + "-" + childNameText.getText().toString() + getString(R.string.shareweixin_content) + currentSubject + getString(R.string.share_date) + ".pdf";
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // File and link shares made here go to a single chat.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        SSApplication.wxApi.sendReq(req);
        // Closes the loading dialog that createPdfAndShare opened, once the request has been sent.
        dismissLoading();

    }

    /**
     * An empty message falls back to the generic loading text. The dialog is created on first use
     * and reused after that.
     */
    public void showLoading(String message) {
        if (TextUtils.isEmpty(message)) {
            message = getString(R.string.loading);
        }
        if (loadingDialog == null) {
            loadingDialog = new MessageDialog(context);
        }
        loadingDialog.showMessage(message);
    }

    /**
     * Runs before onCreateView, so context, gson and mainHandler exist before any view setup or
     * network callback uses them. context is the host activity.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=getActivity();
        gson=new Gson();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_unitreportv2, container, false);
        //单元报告相关
        initSubjectState();
        // initViews must run before bindClickListeners, because the listeners use the popup and
        // window attributes that initViews creates.
        initViews(view);
        bindClickListeners();
        return view;
    }



    /**
     * Dismisses the open popups and drops the report helper's callback so it no longer reaches
     * this fragment's views.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (shareSubjectPopup != null && shareSubjectPopup.isShowing()) {
            shareSubjectPopup.dismiss();
            shareSubjectPopup = null;
        }
        if (videoListPopup != null) {
            if (videoListPopup.isShowing()) {
                videoListPopup.dismiss();
            }
            videoListPopup = null;
        }
        WeixinReportShare.getInstance(context).clearCallback();
    }
    /**
     * Becoming visible again defaults an empty subject and reloads all data; hiding does nothing.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        Logger.debug(logTag, "onHiddenChanged hidden" + "=" + hidden);
        if (!hidden) { //数据刷新
            if (TextUtils.isEmpty(currentSubject)) {
                currentSubject = getResources().getString(R.string.first_subject);
            }
            loadData();
        }
    }

    /**
     * Reloads on every resume, so returning from the video or share screens fetches the report
     * again.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }

    /**
     * Public hook for other components to force a full reload through loadData.
     */
    public void refresh(){
        loadData();
    }
    //单元按学科  过滤微课
    private void filterVideosBySubject(UnitReportData unitReportData){

        // Sorts the unit's videos into buckets by video subject. With no unit or no video list,
        // the buckets are not cleared, so the button below follows the previous unit's videos.
        if(unitReportData != null && unitReportData.getVideoInfos() != null){

            secondSubjectVideos.clear();
            thirdSubjectVideos.clear();
            otherSubjectVideos.clear();

            for (WrongBookDataV1.videoLinkVoListBean videoLinkInfo : unitReportData.getVideoInfos()) {

                // First_subject videos go to secondSubjectVideos, second_subject videos to
                // thirdSubjectVideos, and everything else, including third_subject, to
                // otherSubjectVideos. The watch-video click handler reads the same mapping.
                if(videoLinkInfo.getSubject().equals(getString(R.string.first_subject))){
                    secondSubjectVideos.add(videoLinkInfo);
                }else if(videoLinkInfo.getSubject().equals(getString(R.string.second_subject))){
                    thirdSubjectVideos.add(videoLinkInfo);
                }else{
                    otherSubjectVideos.add(videoLinkInfo);
                }
            }
        }
        // The bucket checked for each current subject mirrors that mapping. A third_subject or
        // unknown selection uses otherSubjectVideos.
        if(currentSubject.equals(getString(R.string.first_subject))){
            if(secondSubjectVideos.size()>0){
                videoEntryButton.setVisibility(View.VISIBLE);
            }else{
                videoEntryButton.setVisibility(View.GONE);
            }
        }else if(currentSubject.equals(getString(R.string.second_subject))){
            if(thirdSubjectVideos.size()>0){
                videoEntryButton.setVisibility(View.VISIBLE);
            }else{
                videoEntryButton.setVisibility(View.GONE);
            }
        }else{
            if(otherSubjectVideos.size()>0){
                videoEntryButton.setVisibility(View.VISIBLE);
            }else{
                videoEntryButton.setVisibility(View.GONE);
            }
        }
    }

}
