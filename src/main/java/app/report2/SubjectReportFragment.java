/*
 * Shows a child's study report for one of three subjects (Chinese, math, English), lets the parent
 * switch subject tabs, and offers a share popup that sends the report through the WeChat SDK.
 * refreshData runs on resume, when the fragment is shown, or through reload. It fills the header
 * and picks a subject, then calls selectSubject, which posts a user event and calls
 * requestSubjectDetail. That request clears the cached subject data, posts to the server, sorts
 * the returned subjectList into one field per subject, and calls parseDataAndflushSubjectView.
 * That method picks the current subject's data, tells the parent fragment which subject is shown,
 * and fills the semester, radar and knowledge-point lists, then the tabs. onCreateView must set
 * context and gson and call initViews before bindListeners, because the listeners use views and
 * the popup that initViews creates.
 */
package app.report2;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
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

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.makeramen.roundedimageview.RoundedImageView;
import com.opensource.svgaplayer.SVGAImageView;
import com.bralavio.fullparent.Parent.Activity.PConditionHistoryActivity;
import com.bralavio.fullparent.Parent.Activity.PStudyReportProActivity;
import com.bralavio.fullparent.Parent.Data.SituationDetailData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.UserEvent.UserEventBase;
import com.bralavio.fullparent.Utils.ImageLoader;
import com.bralavio.fullparent.Utils.MessageDialog;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.View.CommenToolBar;
import com.bralavio.fullparent.View.GifView;
import com.bralavio.fullparent.View.TagLayout;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.adapter2.ConditionKnowExpandAdapter;
import app.adapter2.KnowledgePointAdapter;
import app.home.fragment.StudyReportFragment;
import app.model.BaseEvent;
import app.model.ResponseResult;
import log.Logger;
import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

public class SubjectReportFragment extends Fragment implements View.OnClickListener {

    private LinearLayout contentLayout;
    private LinearLayout loadingLayout;
    private RoundedImageView imgUserPhoto;
    private TextView tv_name;
    private ImageView moreButton;
    private RelativeLayout chineseLayout, mathLayout, englishLayout;
    private TextView chineseText, mathText, englishText;
    private ImageView chineseCheck, mathCheck, englishCheck;
    private TextView tvTitle, tvChooseGrade;
    private TextView tv_history, tvEmpty, tvSysHistory;
    private RecyclerView mRadarRecyclerView, mDetailRecyclerView, mKnowRecyclerView;
    private LinearLayout llDetailContent;
    private CommenToolBar toolbarUnitEssay;
    private NestedScrollView scrollViewEssay;
    private List<String> tags;
    private TagLayout tagLayout;
    private RelativeLayout mLlEssayBottom;
    /**
     * logTag is only used as the tag for log output; vipId, imgUrl and objectName are refreshed
     * from UserPrefs and SSApplication child info rather than kept from construction.
     */
    private String logTag = "PXueQingFragment", vipId, imgUrl, objectName;
    private LinearLayout llData;
    private LinearLayout llError;
    private RelativeLayout rlProgress;
    private GifView gifProgress;
    private SVGAImageView mSvgaView;
    private PopupWindow popupWindow;
    private View viewRoot;
    private WindowManager.LayoutParams layoutParams;
    private Context context;
    /**
     * Picks the share target in shareReport: 1 sends to a chat session with a title, 2 to the
     * timeline without one; only the popup's share button sets it, always to 1.
     */
    private int shareScene;

    /**
     * The adapters are built around these exact list instances in initViews, so the lists are
     * cleared and refilled in place and the adapters notified, never reassigned.
     */
    private List<SituationDetailData.KnowledgePoint> knowledgePoints;
    private KnowledgePointAdapter knowledgePointAdapter;
    private List<SituationDetailData.Radar> radars;
    private ConditionKnowExpandAdapter conditionKnowExpandAdapter;
    private Gson gson;

    private MessageDialog progressDialog;

    /**
     * Holds the selected subject's display name, compared against string resources; it stays empty
     * until refreshData, onHiddenChanged or a tab click sets it.
     */
    private String subject = "";
    /**
     * One cache per subject, filled from the server's subjectList and reset to null at the start
     * of every request, so a null field means that subject had no entry in the last successful
     * response.
     */
    private SituationDetailData chineseDetailData;
    private SituationDetailData mathDetailData;
    private SituationDetailData englishDetailData;
    private SituationDetailData currentDetailData;

    /**
     * Runs only after a successful response has filled the subject caches. When the chosen subject
     * has no data, it falls back to a subject that does. The checks run English, then math, then
     * Chinese, and each later match overwrites the earlier one, so Chinese has the highest
     * priority. For example, with only math and English present, subject ends as math.
     */
    private void parseDataAndflushSubjectView() {
        Logger.d(logTag, "parseDataAndflushSubjectView subject=" + subject);
        Logger.d(logTag, "parseDataAndflushSubjectView mChineseDetailData=" + chineseDetailData);
        Logger.d(logTag, "parseDataAndflushSubjectView mMathDetailData=" + mathDetailData);
        Logger.d(logTag, "parseDataAndflushSubjectView mEnglishDetailData=" + englishDetailData);

        if (!hasSubjectData()) {
            if (englishDetailData != null) {
                Logger.d(logTag, "parseDataAndflushSubjectView set subject_english");
                subject = getResources().getString(R.string.subject_english);
            }
            if (mathDetailData != null) {
                Logger.d(logTag, "parseDataAndflushSubjectView set subject_math");
                subject = getResources().getString(R.string.subject_math);
            }
            if (chineseDetailData != null) {
                Logger.d(logTag, "parseDataAndflushSubjectView set subject_chinese");
                subject = getResources().getString(R.string.subject_chinese);
            }
        }
        Logger.d(logTag, "parseDataAndflushSubjectView final subject=" + subject);

        // Whichever cache matches subject becomes currentDetailData; the following lines read from
        // it to fill the semester text and the lists.
        if (subject.equals(context.getResources().getString(R.string.subject_chinese))) {
            currentDetailData = chineseDetailData;
        } else if (subject.equals(context.getResources().getString(R.string.subject_math))) {
            currentDetailData = mathDetailData;
        } else if (subject.equals(context.getResources().getString(R.string.subject_english))) {
            currentDetailData = englishDetailData;
        }
        notifySubjectToParent();

        // 学期
        if (currentDetailData.getSemester() == 1) {
            tvChooseGrade.setText(currentDetailData.getGrade() + context.getResources().getString(R.string.study_semester1));
        } else if (currentDetailData.getSemester() == 2) { // 学期
            tvChooseGrade.setText(currentDetailData.getGrade() + context.getResources().getString(R.string.study_semester2));
        }

        JsonElement radarJson = currentDetailData.getKnowledge();
        // The knowledge element is read as a single Radar object and shown as a one-item list.
        // When it is null or isJsonNull() is true, the radar list is hidden.
        if (radarJson != null && !radarJson.isJsonNull()) {
            mRadarRecyclerView.setVisibility(View.VISIBLE);
            radars.clear();
            radars.add(gson.fromJson(radarJson, SituationDetailData.Radar.class));
            conditionKnowExpandAdapter.notifyDataSetChanged();
        } else {
            mRadarRecyclerView.setVisibility(View.GONE);
        }

        // Cleared here rather than in loadKnowledgePoints, so the old subject's points are gone
        // even when the new element is empty and loading returns early.
        knowledgePoints.clear();
        loadKnowledgePoints(currentDetailData.getKnowledgePoint());
        knowledgePointAdapter.notifyDataSetChanged();
        // Tab visibility and highlight are refreshed last, after subject may have been changed by
        // the fallback above.
        refreshSubjectVisibility();
    }

    private void loadKnowledgePoints(JsonElement pointJson) {
        // A null element, one where isJsonArray() is false, or an empty getAsJsonArray() hides both tvEmpty and the list.
        // The caller clears knowledgePoints first, so entries are only appended here.
        if (pointJson == null || !pointJson.isJsonArray() || pointJson.getAsJsonArray().size() < 1) {
            Logger.d(logTag, "KonewPoint is null");
            tvEmpty.setVisibility(View.GONE);
            mKnowRecyclerView.setVisibility(View.GONE);
            return;
        }
        // Reached only with a non-empty array; both views are made visible again because an
        // earlier empty subject may have hidden them.
        tvEmpty.setVisibility(View.VISIBLE);
        mKnowRecyclerView.setVisibility(View.VISIBLE);
        Logger.d(logTag, "KnowledgeRootPoint:" + pointJson.toString());
        // Each array element is parsed into a KnowledgePoint and appended in array order; the
        // adapter is notified by the caller afterwards.
        for (JsonElement itemJson : pointJson.getAsJsonArray()) {
            knowledgePoints.add(gson.fromJson(itemJson, SituationDetailData.KnowledgePoint.class));
        }
    }

    /**
     * The window is reused if it already exists, but a fresh share layout is inflated and set as
     * its content on each call, replacing viewRoot, which was only the constructor's initial
     * content. The fourth constructor argument makes the popup focusable.
     */
    private void initPopupWindow() {
        if (popupWindow == null) {
            popupWindow = new PopupWindow(viewRoot, WindowManager.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }
        View shareView = LayoutInflater.from(context).inflate(R.layout.dialog_share_layout, null);
        popupWindow.setContentView(shareView);
        shareView.findViewById(R.id.tv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first triggers the dismiss listener from bindListeners, which
                // restores the window alpha before the share request leaves the app.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                shareScene = 1;
                shareReportNow();
            }
        });
        shareView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
    }

    /**
     * 关联家长首页选中的单元/科目
     */
    public void notifySubjectToParent() {
        // Looks up the home report fragment by tag in the activity's fragment manager and passes
        // it the current subject; if no fragment has that tag, nothing is sent. The cast requires
        // the tagged fragment to be a StudyReportFragment, and getActivity must be non-null.
        Logger.i(logTag, "setSubjectToParentFrament mSubject=" + subject);
        StudyReportFragment parentFragment = (StudyReportFragment)getActivity().getSupportFragmentManager().findFragmentByTag("mHomepageStudyReportFragment");
        if (parentFragment != null) {
            Logger.i(logTag, "setUnitSubject mSubject=" + subject);
            parentFragment.setUnitSubject(subject);
        }
    }

    /**
     * Builds a web-page message for the WeChat API. The description is filled with the child name
     * from SSApplication when child info exists, otherwise with whatever name tv_name currently
     * shows. The thumbnail is picked by comparing subject with the object_* strings: math and
     * Chinese get their own image, and any other value gets the English one.
     */
    private void shareReport() {
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = new WXWebpageObject();

        if (SSApplication.getChildInfo() != null) {
            msg.description = String.format(getString(R.string.ss_share_report_desc), SSApplication.getChildInfo().getChildName());
        } else {
            msg.description = String.format(getString(R.string.ss_share_report_desc), tv_name.getText());
        }

        if (getString(R.string.object_math).equals(subject)) {
            msg.thumbData = ImageLoader.bitmapToBytes(BitmapFactory.decodeResource(getResources(),
                    R.mipmap.share_math));
        } else if (getString(R.string.object_chinese).equals(subject)) {
            msg.thumbData = ImageLoader.bitmapToBytes(BitmapFactory.decodeResource(getResources(),
                    R.mipmap.share_chinese));
        } else {
            msg.thumbData = ImageLoader.bitmapToBytes(BitmapFactory.decodeResource(getResources(),
                    R.mipmap.share_english));
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        switch (shareScene) {
            case 1:
                req.scene = SendMessageToWX.Req.WXSceneSession;
                msg.title = getString(R.string.ss_share_report_title);
                break;
            case 2:
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                break;
        }
        // The current time in milliseconds serves as the transaction id, so successive share
        // requests carry distinct ids.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        SSApplication.wxApi.sendReq(req);
        //标记已发送分享请求
        PStudyReportProActivity.pendingShare = true;
    }

    /**
     * All four caches are nulled before the request, so data from an earlier response cannot leak
     * into this one. The request body always carries vipId, and adds the child info's subject only
     * when that subject is non-empty and SSApplication.isConnecting() is false.
     */
    private void requestSubjectDetail(final String subject) {
        currentDetailData = null;
        chineseDetailData = null;
        mathDetailData = null;
        englishDetailData = null;

        Map<String, String> mapData = new HashMap<String, String>();
        mapData.put("vipId", vipId);
        if (SSApplication.getChildInfo() != null && !TextUtils.isEmpty(SSApplication.getChildInfo().getSubject())
                && !SSApplication.isConnecting()) {
            mapData.put("subject", SSApplication.getChildInfo().getSubject());
        }
        Logger.d(logTag, "getSubjectSituationDetail map=" + mapData.toString());
        ApiClient.getInstance().getService().getSituationDetail(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(mapData))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onSuccess(ResponseResult data) throws Exception {
                        rlProgress.setVisibility(View.GONE);
                        dismissLoading();
                        Logger.d(logTag, "getSubjectSituationDetail data=" + data);
                        if (data == null || data.getData() == null) {
                            llData.setVisibility(View.GONE);
                            llError.setVisibility(View.VISIBLE);
                            contentLayout.setVisibility(View.GONE);
                            loadingLayout.setVisibility(View.VISIBLE);
                            return;
                        }
                        Logger.d(logTag, "getSubjectSituationDetail getData = " + data.getData());
                        llData.setVisibility(View.VISIBLE);
                        llError.setVisibility(View.GONE);

                        // Each subjectList entry is routed by its subject name. Names that match
                        // none of the three strings are dropped, and when a name repeats, the
                        // later entry overwrites the earlier one.
                        JsonArray subjectArray = data.getData().getAsJsonArray("subjectList");
                        if (subjectArray != null && subjectArray.size() > 0) {
                            for (JsonElement itemJson : subjectArray) {
                                SituationDetailData detailData = gson.fromJson(itemJson, SituationDetailData.class);
                                if (detailData.getSubjectName().equals(context.getResources().getString(R.string.subject_chinese))) {
                                    chineseDetailData = detailData;
                                } else if (detailData.getSubjectName().equals(context.getResources().getString(R.string.subject_math))) {
                                    mathDetailData = detailData;
                                } else if (detailData.getSubjectName().equals(context.getResources().getString(R.string.subject_english))) {
                                    englishDetailData = detailData;
                                }
                            }
                        }

                        // The content layout is shown before parsing so the views filled by
                        // parseDataAndflushSubjectView are visible once it returns.
                        contentLayout.setVisibility(View.VISIBLE);
                        loadingLayout.setVisibility(View.GONE);
                        parseDataAndflushSubjectView();
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable e) throws Exception {
                        dismissLoading();
                        rlProgress.setVisibility(View.GONE);
                        contentLayout.setVisibility(View.GONE);
                        loadingLayout.setVisibility(View.VISIBLE);
                        super.onError(e);
                    }
                });
    }

    /**
     * Binds every view field, sets up the vertical layout managers, and creates the adapters
     * around the shared lists. It needs context and gson to be set already, which onCreateView
     * does first.
     */
    private void initViews(View rootView) {
        contentLayout = rootView.findViewById(R.id.lin_content);
        chineseLayout = rootView.findViewById(R.id.chinese_layout);
        mathLayout = rootView.findViewById(R.id.math_layout);
        englishLayout = rootView.findViewById(R.id.english_layout);
        chineseText = rootView.findViewById(R.id.chinese_text);
        mathText = rootView.findViewById(R.id.math_text);
        englishText = rootView.findViewById(R.id.english_text);
        chineseCheck = rootView.findViewById(R.id.iv_chinese_right);
        mathCheck = rootView.findViewById(R.id.iv_math_right);
        englishCheck = rootView.findViewById(R.id.iv_english_right);
        moreButton = rootView.findViewById(R.id.iv_share_more);
        imgUserPhoto = rootView.findViewById(R.id.img_user_header);
        tv_name = rootView.findViewById(R.id.tv_name);
        tvChooseGrade = rootView.findViewById(R.id.tv_choose_grade);
        rlProgress = rootView.findViewById(R.id.chinese_progress_layout);
        gifProgress = rootView.findViewById(R.id.chinese_progress_gif);
        gifProgress.setImageResource(R.drawable.main_tab_progress);
        mSvgaView = rootView.findViewById(R.id.chinese_progress_svga);

        // 加载 "loading" 资源
        new com.opensource.svgaplayer.SVGAParser(context).decodeFromAssets("loading.svga", new com.opensource.svgaplayer.SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(com.opensource.svgaplayer.SVGAVideoEntity videoItem) {
                if (mSvgaView != null) {
                    mSvgaView.setVideoItem(videoItem);
                    mSvgaView.stepToFrame(0, true);
                }
            }

            @Override
            public void onError() {
            }
        }, new com.opensource.svgaplayer.SVGAParser.PlayCallback() {
            @Override
            public void onPlay(List<? extends File> files) {
            }
        });

        scrollViewEssay = rootView.findViewById(R.id.scrollview_unit);
        loadingLayout = rootView.findViewById(R.id.lin_load_fail);
        tvTitle = rootView.findViewById(R.id.tv_study_title);

        tv_history = rootView.findViewById(R.id.tv_send_his);
        tvSysHistory = rootView.findViewById(R.id.tv_history);

        toolbarUnitEssay = rootView.findViewById(R.id.toolbar_unit);
        mLlEssayBottom = rootView.findViewById(R.id.fl_defect);
        tagLayout = rootView.findViewById(R.id.taglayout);
        mRadarRecyclerView = rootView.findViewById(R.id.radar_chart);
        mDetailRecyclerView = rootView.findViewById(R.id.rv_detail);
        mKnowRecyclerView = rootView.findViewById(R.id.rv_knowledge);
        llDetailContent = rootView.findViewById(R.id.ll_content);
        llData = rootView.findViewById(R.id.lin_data);
        llError = rootView.findViewById(R.id.lin_data_error);
        tvEmpty = rootView.findViewById(R.id.tv_empty);
        mDetailRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        mKnowRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        mRadarRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        // objectName comes from the child info, or falls back to the math object string;
        // selectSubject passes it to the radar adapter as that adapter's subject.
        if (SSApplication.getChildInfo() != null && !TextUtils.isEmpty(SSApplication.getChildInfo().getObject())) {
            objectName = SSApplication.getChildInfo().getObject();
        } else {
            objectName = getString(R.string.object_math);
        }
        tags = new ArrayList<>();
        radars = new ArrayList<>();
        knowledgePoints = new ArrayList<>();
        knowledgePointAdapter = new KnowledgePointAdapter(context, knowledgePoints);
        // The adapter receives the vipId value held at creation time.
        conditionKnowExpandAdapter = new ConditionKnowExpandAdapter(gson, context, radars, vipId);
        mRadarRecyclerView.setAdapter(conditionKnowExpandAdapter);
        mKnowRecyclerView.setAdapter(knowledgePointAdapter);
        // Keeps the activity window's attribute object so the popup listeners can change its alpha
        // and write it back to dim or restore the screen.
        layoutParams = getActivity().getWindow().getAttributes();
        // viewRoot must be assigned before initPopupWindow, which builds the popup around it and
        // later anchors showAtLocation to it.
        viewRoot = rootView;
        initPopupWindow();
    }

    /**
     * 显示带科目数据的 tab，隐藏没有数据的 tab。
     */
    public void refreshSubjectVisibility() {
        chineseLayout.setVisibility(chineseDetailData == null ? View.GONE : View.VISIBLE);
        mathLayout.setVisibility(mathDetailData == null ? View.GONE : View.VISIBLE);
        englishLayout.setVisibility(englishDetailData == null ? View.GONE : View.VISIBLE);
        updateSubjectTabColors();
    }

    /**
     * 切换科目按钮后，切换当前科目
     *
     * @param subjectName 主动或被动选中的科目
     */
    public void selectSubject(String subjectName) {
        // The new subject is stored before the request, so the tab highlight can follow it at
        // once, while the report itself updates only when the response arrives. The radar adapter
        // is given objectName, not subjectName.
        subject = subjectName;
        org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT",
                new UserEventBase("P_52", "T_9", subjectName)));
        conditionKnowExpandAdapter.setSubject(objectName);
        requestSubjectDetail(subject);
    }

    /**
     * 刷新所有科目的文字颜色和勾选状态。
     */
    private void updateSubjectTabColors() {
        // 默认都为非选中状态
        chineseText.setTextColor(getResources().getColor(jsc.kit.wheel.R.color.wheel_black));
        chineseCheck.setVisibility(View.INVISIBLE);
        mathText.setTextColor(getResources().getColor(jsc.kit.wheel.R.color.wheel_black));
        mathCheck.setVisibility(View.INVISIBLE);
        englishText.setTextColor(getResources().getColor(jsc.kit.wheel.R.color.wheel_black));
        englishCheck.setVisibility(View.INVISIBLE);

        // 按当前 subject 高亮对应科目
        if (TextUtils.isEmpty(subject)
                || subject.equals(getResources().getString(R.string.subject_chinese))) {
            chineseText.setTextColor(getResources().getColor(R.color.splash));
            chineseCheck.setVisibility(View.VISIBLE);
            return;
        }
        if (subject.equals(getResources().getString(R.string.subject_math))) {
            mathText.setTextColor(getResources().getColor(R.color.splash));
            mathCheck.setVisibility(View.VISIBLE);
            return;
        }
        if (subject.equals(getResources().getString(R.string.subject_english))) {
            englishText.setTextColor(getResources().getColor(R.color.splash));
            englishCheck.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // context and gson are set before initViews, which uses both, and bindListeners runs after
        // it because it needs the popup and views that initViews creates.
        View rootView = inflater.inflate(R.layout.fragment_subject_report, container, false);
        context = getActivity();
        gson = new Gson();
        initViews(rootView);
        bindListeners();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        Logger.d(logTag, "onHiddenChanged hidden=" + hidden);
        if (!hidden) {// 显示，刷新，请求接口
            if (TextUtils.isEmpty(subject)) { // 没有点击过任何tab 就选中语文
                subject = getResources().getString(R.string.subject_chinese);
            }
            refreshData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshData();
    }

    /**
     * Does nothing when no dialog has been assigned.
     */
    public void dismissLoading() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * Public entry point for outside callers; it does exactly what refreshData does.
     */
    public void reload() {
        refreshData();
    }

    /**
     * Reloads the header and then selects the current subject, which always sends a new request.
     * The photo is loaded only for a non-empty URL, so an empty URL keeps the previous image. With
     * child info but an empty name, the old name stays; without child info the name is cleared.
     */
    public void refreshData() {
        vipId = UserPrefs.getVipId();
        if (SSApplication.getChildInfo() != null) {
            imgUrl = SSApplication.getChildInfo().getImgUrl();
        } else {
            imgUrl = "";
        }
        if (!TextUtils.isEmpty(imgUrl)) {
            ImageLoader.loadImage(context, imgUrl, imgUserPhoto);
        }
        if (SSApplication.getChildInfo() != null) {
            if (!TextUtils.isEmpty(SSApplication.getChildInfo().getChildName())) {
                tv_name.setText(SSApplication.getChildInfo().getChildName());
            }
        } else {
            tv_name.setText("");
        }

        // The subject is only filled when empty, so a tab chosen earlier survives refreshes; the
        // fallback is the child's object, or the math object string.
        if (TextUtils.isEmpty(subject)) {
            if (SSApplication.getChildInfo() != null && !TextUtils.isEmpty(SSApplication.getChildInfo().getObject())) {
                subject = SSApplication.getChildInfo().getObject();
            } else {
                subject = getString(R.string.object_math);
            }
        }
        selectSubject(subject);
    }

    /**
     * 主动或被动选中的科目，必须有数据。
     * 有数据返回 true，反之返回 false。
     *
     * @return
     */
    public boolean hasSubjectData() {
        if (TextUtils.isEmpty(subject)) {
            return false;
        }
        if (subject.equals(getResources().getString(R.string.subject_chinese))) {
            return chineseDetailData != null;
        }
        if (subject.equals(getResources().getString(R.string.subject_math))) {
            return mathDetailData != null;
        }
        return subject.equals(getResources().getString(R.string.subject_english))
                && englishDetailData != null;
    }

    /**
     * The value set here is replaced from UserPrefs the next time refreshData runs.
     */
    public void setVipId(String vipId) {
        this.vipId = vipId;
    }

    public void bindListeners() {
        // Each tab click selects the subject and repaints the highlight immediately, before the
        // new data arrives; refreshSubjectVisibility repaints it again after parsing.
        chineseLayout.setOnClickListener(view -> {
            selectSubject(getResources().getString(R.string.subject_chinese));
            updateSubjectTabColors();
        });

        mathLayout.setOnClickListener(view -> {
            selectSubject(getResources().getString(R.string.subject_math));
            updateSubjectTabColors();
        });

        englishLayout.setOnClickListener(view -> {
            selectSubject(getResources().getString(R.string.subject_english));
            updateSubjectTabColors();
        });

        // Dismissing the popup restores full window opacity, undoing the 0.6 dim applied when it
        // is shown.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                layoutParams.alpha = 1f;
                getActivity().getWindow().setAttributes(layoutParams);
            }
        });
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check keeps a second tap from showing the popup again while it is already
                // open; it opens at the bottom of viewRoot and dims the activity window.
                if (!popupWindow.isShowing()) {
                    popupWindow.showAtLocation(viewRoot, Gravity.BOTTOM,
                            0, 0);
                    layoutParams.alpha = 0.6f;
                    getActivity().getWindow().setAttributes(layoutParams);
                }
            }
        });
        // tv_history, tvSysHistory and the toolbar's right button all open the same condition
        // history screen.
        tv_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, PConditionHistoryActivity.class));
            }
        });

        // 查看历史跳转
        tvSysHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, PConditionHistoryActivity.class));
            }
        });
        toolbarUnitEssay.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent(context, PConditionHistoryActivity.class);
                startActivity(intent);
            }
        });

        // 上报滚动事件
        scrollViewEssay.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // A user event is posted on every scroll change with the current and previous
                // offsets, so a single fling can post many events.
                org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT",
                        new UserEventBase("P_52", "R_3", "onScrollChange i/i1/i2/i3: " + scrollX + "/" + scrollY + "/" + oldScrollX + "/" + oldScrollY)));
            }
        });
    }

    /**
     * Wraps shareReport; the popup's share button calls it after setting shareScene.
     */
    private void shareReportNow() {
        shareReport();
    }
}
