package com.bralavio.fullparent.Parent.Activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.percentlayout.widget.PercentRelativeLayout;
import com.google.gson.Gson;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.AnswerCacheData;
import com.bralavio.fullparent.Parent.Data.DaysPictureData;
import com.bralavio.fullparent.Parent.Data.KnowledePointCacheData;
import com.bralavio.fullparent.Parent.Data.OssEntity;
import com.bralavio.fullparent.Parent.Data.SubmitAnswerData;
import com.bralavio.fullparent.Parent.Data.ZuoyeData;
import com.bralavio.fullparent.Parent.Data.ZuoyeMohuData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.ImagePreviewUtil;
import com.bralavio.fullparent.Utils.MediaFileUtils;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.SharedPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.Utils.ViewListPagerAdapter;
import com.bralavio.fullparent.View.DoodleView;
import com.bralavio.fullparent.View.LimitSlideDirectionViewPager;

import org.greenrobot.eventbus.EventBus;
import log.Logger;
import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import adapter.CorrectionAdapter;
import app.model.BaseEvent;
import app.model.ResponseResult;

public class LineCorrectionActivity extends BaseActivity {

    private static final Boolean DRAW_BOUNDING_BOXES = Boolean.TRUE;//true:截图，false:不截图
    private PercentRelativeLayout percentLayout;
    private LinearLayout bookPanel;
    private String selectedText;
    private TextView titleText;
    private String pictureUrl;
    private TextView hintText;
    private View.OnClickListener backClickListener;
    private TextView tickText;
    private TextView emptyText;
    private FrameLayout loadingFrame;
    private TextView bookNameText;
    private TextView chapterText;
    private FrameLayout titleFrame;
    private TextView countText;
    private RelativeLayout bottomLayout;
    private TextView pageNumberText;
    private TextView currentPageText;
    private ImageView backImage;
    private ImageView drawTickIcon;
    private TextView pageCountText;
    private List<AnswerCacheData> toUserGroup;
    private List<AnswerCacheData> toUserList1;
    private TextView tick2Text;
    private Animation slideAnimation;
    private ImagePreviewUtil imagePreviewUtil;
    private CorrectionAdapter correctionAdapter;
    private List<SubmitAnswerData> submitAnswerList;
    private LimitSlideDirectionViewPager viewPager;
    private PopupWindow selectPopup;
    private List<Bitmap> bitmapList;
    private List<List<AnswerCacheData>> toUserList;
    private RelativeLayout bottomBarPanel;
    private List<Integer> checkedFlags;
    private RelativeLayout bookPanel2;
    private List<View> pageViews;
    private RelativeLayout contentLayout;
    private GestureDetector mDetector;
    private RelativeLayout bottomLayout2;
    private Context context;
    private RelativeLayout noticeLayout;
    private LinearLayout actionBar;
    private ImageView backIcon2;
    private List<ZuoyeMohuData> mohuList;
    private String mTitleKey = "LineCorrectionActivity";
    private int REQUEST_CODE_ONE = 12;
    private int REQUEST_CODE_THREE = 14;
    private final int mMode;
    private int graphClickTimes;
    private int crossClickTimes;
    private int scrollFlag;
    private int selectedTab;
    private int page;
    private List<ZuoyeData> corectList;
    private List<ZuoyeData> zuoyeList;
    private boolean isOneGraphSelect;
    private int mIsAutoLoad;
    private boolean finishFlag;
    private Boolean fromDiscern;
    private Boolean finishTag;
    private int mRectImageCount;
    private int currentIndex;
    private List<SubmitAnswerData.CompositionCommentList> compositionCommentList;
    private boolean isEditing;
    private boolean isDragEnabled;
    private boolean listChanged;
    private boolean isDraging;

    /**
     * Submits the corrections for the page at position. The server reply decides whether the page
     * is removed from every per-page list or stays open with a dialog. position must be a valid
     * index into submitAnswerList, mohuList and pageViews.
     */
    private void submitCorrect(final int position, final boolean wrongPictureList, List<SubmitAnswerData.AnswerList> list) {

        // The begin time is taken from the cached page data, so it must have been set there before
        // submitting.
        submitAnswerList.get(position).setCorrectBeginTime(mohuList.get(position).getCorrectBeginTime());
        // The end time is stored in seconds as a string: 12345678 ms becomes "12345".
        submitAnswerList.get(position).setCorrectEndTime(System.currentTimeMillis() / 1000 + "");//完成批改的时间,单位秒

        Map<String, Object> paramMap = new HashMap<>();

        // Both lists are cleared and rebuilt on each submit, so a resubmit after a failure does
        // not send duplicate entries.
        submitAnswerList.get(position).getKnowledgeDetails().clear();
        submitAnswerList.get(position).getAnswerList().clear();

        //收集选中的知识点
        List<KnowledePointCacheData> pdata = mohuList.get(position).getPointList();
        for (KnowledePointCacheData pdataPiece : pdata) {
            List<KnowledePointCacheData.Details> mDetails = pdataPiece.getmDetails();
            for (KnowledePointCacheData.Details detailPiece : mDetails) {
                // Only details marked selected (1) are sent. The correct count comes from
                // getRightCount and the wrong count from getDetailCount.
                if (detailPiece.getSelected() == 1) {
                    SubmitAnswerData.KnowledgeDetail knowledgeDetail = new SubmitAnswerData.KnowledgeDetail();
                    knowledgeDetail.setCorrectCount(detailPiece.getRightCount());
                    knowledgeDetail.setWrongCount(detailPiece.getDetailCount());
                    knowledgeDetail.setDetailId(detailPiece.getDetailId());
                    submitAnswerList.get(position).getKnowledgeDetails().add(knowledgeDetail);

                }
            }
        }

        // A non-empty list is appended. An empty list leaves the answer list empty.
        if (list.size() > 0) {
            submitAnswerList.get(position).getAnswerList().addAll(list);
        }
        if (null != compositionCommentList && compositionCommentList.size() > 0) {
            submitAnswerList.get(position).setCompositionCommentList(compositionCommentList);
        }
        // The server receives 1 when the page carried wrong marks and 0 otherwise.
        paramMap.put("hasErrorFrame", wrongPictureList ? 1 : 0);
        paramMap.put("corrects", submitAnswerList.get(position));
        ApiClient.getInstance().getService().submitCorrectHomework(SharedPrefs.getToken(), NetworkUtils.mapToJsonBody(paramMap))
                .compose(ApiClient.transformer())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onSuccess(ResponseResult o) throws Exception {
                        Logger.d(LineCorrectionActivity.getTitleKey(LineCorrectionActivity.this), "submitCorrectHomework: " + o.toString());
                        // The selected tab is reset to the submitted page first, because every
                        // removal and status update below is indexed by the selected tab.
                        LineCorrectionActivity.setSelectedTab(LineCorrectionActivity.this, position);
                        // Temporary pictures are deleted on every reply, whatever the status.
                        deleteTempPictures();

                        if ("success".equals(o.getStatus())) {
                            LineCorrectionActivity.getContentPager(LineCorrectionActivity.this).setSlide(true);
                            try {
                                // If secondType or status is missing, getAsInt throws. The catch
                                // below swallows it, and the code continues to the
                                // finish-and-remove path.
                                int secondType = o.getData().get("secondType").getAsInt();
                                int status = o.getData().get("status").getAsInt();
                                // secondType 1 is checked before status, so a status value is
                                // ignored when secondType is 1.
                                if (secondType == 1) {
                                    ((ZuoyeMohuData) LineCorrectionActivity.getMohuList(LineCorrectionActivity.this)
                                            .get(LineCorrectionActivity.getSelectedTab(LineCorrectionActivity.this)))
                                            .setSecondType(o.getData().get("secondType").getAsInt());
                                } else if (status == 14) {
                                    // Status 14 closes any pending edit, records the status and
                                    // shows a non-cancellable dialog. It returns before the page
                                    // is marked finished or removed.
                                    dismissLoading();
                                    DoodleView drawView = (DoodleView) LineCorrectionActivity.getPageViews(LineCorrectionActivity.this).get(position);
                                    if (drawView.hasPendingEdit()) {
                                        drawView.finishPendingEdit();
                                    }

                                    if (LineCorrectionActivity.isSwipeEnabled(LineCorrectionActivity.this)) {
                                        LineCorrectionActivity.getPercentLayout(LineCorrectionActivity.this).setVisibility(View.VISIBLE);
                                        LineCorrectionActivity.getTipLayout(LineCorrectionActivity.this).setVisibility(View.GONE);
                                    }

                                    ((ZuoyeMohuData) LineCorrectionActivity.getMohuList(LineCorrectionActivity.this)
                                            .get(LineCorrectionActivity.getSelectedTab(LineCorrectionActivity.this))).setStatus(14);
                                    DialogHelper.createNoCancelDialog(LineCorrectionActivity.getContext(LineCorrectionActivity.this), getString(R.string.get_out_of_time), null);
                                    LineCorrectionActivity.loadKnowledgePoints(LineCorrectionActivity.this);

                                    return;
                                } else if (status == 5) {
                                    // Status 5 is handled like 14, with a different dialog, and
                                    // the page likewise stays in the lists.
                                    dismissLoading();
                                    DoodleView drawView = (DoodleView) LineCorrectionActivity.getPageViews(LineCorrectionActivity.this).get(position);
                                    if (drawView.hasPendingEdit()) {
                                        drawView.finishPendingEdit();
                                    }

                                    if (LineCorrectionActivity.isSwipeEnabled(LineCorrectionActivity.this)) {
                                        LineCorrectionActivity.getPercentLayout(LineCorrectionActivity.this).setVisibility(View.VISIBLE);
                                        LineCorrectionActivity.getTipLayout(LineCorrectionActivity.this).setVisibility(View.GONE);
                                    }

                                    ((ZuoyeMohuData) LineCorrectionActivity.getMohuList(LineCorrectionActivity.this)
                                            .get(LineCorrectionActivity.getSelectedTab(LineCorrectionActivity.this))).setStatus(5);
                                    DialogHelper.createNoCancelDialog(LineCorrectionActivity.getContext(LineCorrectionActivity.this), getString(R.string.be_corrected), null);
                                    LineCorrectionActivity.loadKnowledgePoints(LineCorrectionActivity.this);

                                    return;

                                } else if (status == 12) {
                                    // Unlike 14 and 5, statuses 12 and 13 do not return. After the
                                    // dialog the page is still marked finished and removed below.
                                    dismissLoading();

                                    DoodleView drawView = (DoodleView) LineCorrectionActivity.getPageViews(LineCorrectionActivity.this).get(position);
                                    if (drawView.hasPendingEdit()) {
                                        drawView.finishPendingEdit();
                                    }

                                    if (LineCorrectionActivity.isSwipeEnabled(LineCorrectionActivity.this)) {
                                        LineCorrectionActivity.getPercentLayout(LineCorrectionActivity.this).setVisibility(View.VISIBLE);
                                        LineCorrectionActivity.getTipLayout(LineCorrectionActivity.this).setVisibility(View.GONE);
                                    }
                                    ((ZuoyeMohuData) LineCorrectionActivity.getMohuList(LineCorrectionActivity.this)
                                            .get(LineCorrectionActivity.getSelectedTab(LineCorrectionActivity.this))).setStatus(12);
                                    DialogHelper.createNoCancelDialog(LineCorrectionActivity.getContext(LineCorrectionActivity.this), getString(R.string.homework_invalid), null);
                                    LineCorrectionActivity.loadKnowledgePoints(LineCorrectionActivity.this);

                                } else if (status == 13) {
                                    dismissLoading();

                                    DoodleView drawView = (DoodleView) LineCorrectionActivity.getPageViews(LineCorrectionActivity.this).get(position);
                                    if (drawView.hasPendingEdit()) {
                                        drawView.finishPendingEdit();
                                    }

                                    if (LineCorrectionActivity.isSwipeEnabled(LineCorrectionActivity.this)) {
                                        LineCorrectionActivity.getPercentLayout(LineCorrectionActivity.this).setVisibility(View.VISIBLE);
                                        LineCorrectionActivity.getTipLayout(LineCorrectionActivity.this).setVisibility(View.GONE);
                                    }
                                    ((ZuoyeMohuData) LineCorrectionActivity.getMohuList(LineCorrectionActivity.this)
                                            .get(LineCorrectionActivity.getSelectedTab(LineCorrectionActivity.this))).setStatus(13);
                                    DialogHelper.createNoCancelDialog(LineCorrectionActivity.getContext(LineCorrectionActivity.this), getString(R.string.plz_setting_alarm), null);
                                    LineCorrectionActivity.loadKnowledgePoints(LineCorrectionActivity.this);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            ((ZuoyeMohuData) LineCorrectionActivity.getMohuList(LineCorrectionActivity.this)
                                    .get(LineCorrectionActivity.getSelectedTab(LineCorrectionActivity.this))).setFinish(1);

                            ((DoodleView) LineCorrectionActivity.getPageViews(LineCorrectionActivity.this).get(position)).setEditable(false);

                            if (null != LineCorrectionActivity.getCommentList(LineCorrectionActivity.this)
                                    && LineCorrectionActivity.getCommentList(LineCorrectionActivity.this).size() > 0) {
                                ((ZuoyeMohuData) LineCorrectionActivity.getMohuList(LineCorrectionActivity.this)
                                        .get(LineCorrectionActivity.getSelectedTab(LineCorrectionActivity.this))).setCompositionCorrected(1);
                            }

                            // The comment list is read before it is cleared here, because the
                            // composition flag above depends on it not being empty.
                            LineCorrectionActivity.getCommentList(LineCorrectionActivity.this).clear();

                            LineCorrectionActivity.getModuleList(LineCorrectionActivity.this).clear();
                            ((ZuoyeMohuData) LineCorrectionActivity.getMohuList(LineCorrectionActivity.this)
                                    .get(LineCorrectionActivity.getSelectedTab(LineCorrectionActivity.this))).setIsFeedback(1);

                            LineCorrectionActivity.setLoadingFlag(LineCorrectionActivity.this, false);

                            //移除完成的批改作业
                            LineCorrectionActivity.getMohuList(LineCorrectionActivity.this)
                                    .remove(LineCorrectionActivity.getSelectedTab(LineCorrectionActivity.this));
                            LineCorrectionActivity.getSelectedIndexes(LineCorrectionActivity.this)
                                    .remove(LineCorrectionActivity.getSelectedTab(LineCorrectionActivity.this));
                            LineCorrectionActivity.getCheckedFlags(LineCorrectionActivity.this)
                                    .remove(LineCorrectionActivity.getSelectedTab(LineCorrectionActivity.this));
                            //错题量，知识点量
                            int wrongCountNum = 0, knowledgePointNum = 0, markCountNum = 0;
                            if (o.getData() != null && o.getData().get("wrongCountNum") != null) {
                                wrongCountNum = o.getData().get("wrongCountNum").getAsInt();
                            }
                            if (o.getData() != null && o.getData().get("markCountNum") != null) {
                                markCountNum = o.getData().get("markCountNum").getAsInt();
                            }
                            if (o.getData() != null && o.getData().get("knowledgePointNum") != null) {
                                knowledgePointNum = o.getData().get("knowledgePointNum").getAsInt();
                            }
                            // The last pending page was just removed.
                            if (LineCorrectionActivity.getMohuList(LineCorrectionActivity.this).size() < 1) {
                                int offset = LineCorrectionActivity.getScrollOffset(LineCorrectionActivity.this);
                                // With no scroll offset, the filter list is refreshed. Otherwise
                                // the activity either closes or flags a reload.
                                if (offset == 0) {
                                    LineCorrectionActivity.updateFiltrate(LineCorrectionActivity.this);
                                } else {
                                    // When user events are disabled the activity finishes here, so
                                    // the GET_DAY_IMAGES event and the count toast are skipped.
                                    if (SSApplication.isUserEventDisabled()) {
                                        finish();
                                        return;
                                    }
                                    LineCorrectionActivity.setLoadingFlag(LineCorrectionActivity.this, true);
                                }
                                EventBus.getDefault().post(new BaseEvent("GET_DAY_IMAGES",
                                        LineCorrectionActivity.getVisibleFlag(LineCorrectionActivity.this)));
                                LineCorrectionActivity.setDragging(LineCorrectionActivity.this, false);
                                dismissLoading();

                                LineCorrectionActivity.refreshRecycler(LineCorrectionActivity.this);

                                // If either the wrong count or the knowledge-point count is
                                // positive, both are shown. Otherwise a plain count toast shows
                                // only the mark count.
                                if (wrongCountNum > 0 || knowledgePointNum > 0) {
                                    ToastUtils.showDoubleCountToast(SSApplication.getInstance(), wrongCountNum, knowledgePointNum, 1, markCountNum);
                                } else {
                                    ToastUtils.showCountToast(SSApplication.getInstance(), 2, 1, markCountNum);
                                }
                                // The empty case returns before the page view, bitmap and answer
                                // lists are trimmed below.
                                return;
                            }

                            LineCorrectionActivity.finishLoading(LineCorrectionActivity.this);
                            // The view, bitmap and answer lists are trimmed at the same index as
                            // mohuList, so the pager and the data stay aligned.
                            LineCorrectionActivity.getPageViews(LineCorrectionActivity.this)
                                    .remove(LineCorrectionActivity.getSelectedTab(LineCorrectionActivity.this));
                            LineCorrectionActivity.getBitmapList(LineCorrectionActivity.this)
                                    .remove(LineCorrectionActivity.getSelectedTab(LineCorrectionActivity.this));
                            LineCorrectionActivity.getSubmitAnswerList(LineCorrectionActivity.this)
                                    .remove(LineCorrectionActivity.getSelectedTab(LineCorrectionActivity.this));

                            // If the removed page was the last one, the tab wraps to the first
                            // page. For example, with 3 pages and tab 2 removed, the size becomes
                            // 2, and 2 > 1 resets the tab to 0.
                            if (LineCorrectionActivity.getSelectedTab(LineCorrectionActivity.this)
                                    > LineCorrectionActivity.getMohuList(LineCorrectionActivity.this).size() - 1) {
                                LineCorrectionActivity.setSelectedTab(LineCorrectionActivity.this, 0);
                            }
                            LineCorrectionActivity.setSelectedText(LineCorrectionActivity.this, "");
                            LineCorrectionActivity.getEditText(LineCorrectionActivity.this).setText("");
                            LineCorrectionActivity.updateTipState(LineCorrectionActivity.this, false,
                                    LineCorrectionActivity.getSelectedTab(LineCorrectionActivity.this));
                            if (wrongCountNum > 0 || knowledgePointNum > 0) {
                                ToastUtils.showDoubleCountToast(SSApplication.getInstance(), wrongCountNum, knowledgePointNum, 1, markCountNum);
                            } else {
                                ToastUtils.showCountToast(SSApplication.getInstance(), 2, 1, markCountNum);
                            }

                            // A new adapter is set because the page view list has shrunk and the
                            // old adapter still holds the previous count.
                            LineCorrectionActivity.getContentPager(LineCorrectionActivity.this)
                                    .setAdapter(new ViewListPagerAdapter(LineCorrectionActivity.getPageViews(LineCorrectionActivity.this)));
                            LineCorrectionActivity.prepareLoading(LineCorrectionActivity.this);
                            LineCorrectionActivity.loadKnowledgePoints(LineCorrectionActivity.this);
                            LineCorrectionActivity.getChapterLayout(LineCorrectionActivity.this).setVisibility(View.GONE);
                            bindPageView(LineCorrectionActivity.getSelectedTab(LineCorrectionActivity.this));

                            LineCorrectionActivity.setDragging(LineCorrectionActivity.this, false);
                            dismissLoading();
                            LineCorrectionActivity.refreshRecycler(LineCorrectionActivity.this);
                        } else {

                            //更新tips状态
                            LineCorrectionActivity.updateTipState(LineCorrectionActivity.this, false,
                                    LineCorrectionActivity.getSelectedTab(LineCorrectionActivity.this));
                            // For a non-success status the page is kept and rebound so the user
                            // can try again.
                            bindPageView(LineCorrectionActivity.getSelectedTab(LineCorrectionActivity.this));
                            LineCorrectionActivity.setDragging(LineCorrectionActivity.this, false);
                            dismissLoading();
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        // On a network error the selection and pager return to the submitted page,
                        // so the user stays where they were. Temporary pictures are deleted here
                        // as well.
                        LineCorrectionActivity.setSelectedTab(LineCorrectionActivity.this, position);
                        LineCorrectionActivity.updateTipState(LineCorrectionActivity.this, false,
                                LineCorrectionActivity.getSelectedTab(LineCorrectionActivity.this));
                        LineCorrectionActivity.getContentPager(LineCorrectionActivity.this)
                                .setCurrentItem(LineCorrectionActivity.getSelectedTab(LineCorrectionActivity.this));
                        Logger.d(LineCorrectionActivity.getTitleKey(LineCorrectionActivity.this), "submitCorrectHomework MyErrorConsumer=" + throwable);
                        LineCorrectionActivity.setDragging(LineCorrectionActivity.this, false);
                        dismissLoading();
                        deleteTempPictures();
                        ToastUtils.showToast(LineCorrectionActivity.getContext(LineCorrectionActivity.this), getString(R.string.operation_fail));
                    }
                });
    }

    /**
     * 创建手写批注视图
     */
    private DoodleView createDoodleView() {
        // The view is inflated with no parent, so its layout params are set explicitly to fill
        // both directions.
        DoodleView doodleView = (DoodleView) LayoutInflater.from(context).inflate(R.layout.item_handdrawing, null);
        doodleView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return doodleView;
    }

    /**
     * 通过id寻找作业索引，找不到时返回0
     */
    private int findHomeworkIndex(String id, List<ZuoyeData> zuoyeList) {
        // This returns 0 both when the id matches the first entry and when nothing matches, so
        // callers cannot tell the two apart. id must be non-null when the list has entries, since
        // equals is called on it.
        if (null != zuoyeList && zuoyeList.size() > 0) {
            for (int i = 0; i < zuoyeList.size(); i++) {
                if (id.equals(zuoyeList.get(i).getHomeworkId())) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * 上传批改后的整页图片
     */
    private void uploadBitmap(final int position, final List<SubmitAnswerData.AnswerList> list) {
        // Uploads the whole annotated page. A temporary JPEG is saved, an upload token is
        // requested, and the upload itself runs through uploadToOss.
        preparePageUpload(position);

        // A page with no drawn elements is refused before any bitmap is rendered or file written.
        if (!((DoodleView) pageViews.get(position)).hasElements()) {
            ToastUtils.showToast(context, getString(R.string.doodle_contains_no_elements));
            dismissLoading();
            return;
        }

        Bitmap bitmap = ((DoodleView) pageViews.get(position)).getResultBitmap();
        if (null == bitmap) {
            ToastUtils.showToast(context, getString(R.string.hw_request_file));
            dismissLoading();
            return;
        }
        // The wrong-mark flag is read now, before the asynchronous calls, and carried through to
        // the submit.
        final boolean wrongPictureList = ((DoodleView) pageViews.get(position)).hasWrongMarks();

        final File file = MediaFileUtils.saveTemporaryPicture(bitmap);
        if (file != null && file.exists()) {
            // 先获取OSS上传凭证
            Map<String, Object> map = new HashMap<>();
            // The token is requested for a ".jpg" file to match the saved temporary picture.
            map.put("fileExt", ".jpg");
            String json = new Gson().toJson(map);
            RequestBody requestBody = RequestBody.create(MediaType.d("application/json; charset=utf-8"), json);
            ApiClient.getInstance().getService().getOssToken(SharedPrefs.getToken(), requestBody)
                    .compose(ApiClient.transformer())
                    .subscribe(new ResponseConsumer<ResponseResult>() {
                        @Override
                        public void onSuccess(ResponseResult o) throws Exception {
                            Logger.d(LineCorrectionActivity.getTitleKey(LineCorrectionActivity.this), "getOssToken:" + o.toString());
                            if ("success".equals(o.getStatus())) {
                                OssEntity ossEntity = BaseActivity.gson.fromJson(o.getData(), OssEntity.class);
                                if (ossEntity != null) {
                                    // The local path is attached to the token entity so the upload
                                    // step knows which file to send.
                                    ossEntity.setFilePath(file.getPath());
                                    LineCorrectionActivity.uploadToOss(LineCorrectionActivity.this, ossEntity, position, wrongPictureList, list);
                                } else {
                                    // A missing token body ends the flow without a toast, only
                                    // resetting the drag flag and the loading state.
                                    LineCorrectionActivity.setDragging(LineCorrectionActivity.this, false);
                                    dismissLoading();
                                }
                            } else {
                                Logger.d(LineCorrectionActivity.getTitleKey(LineCorrectionActivity.this), "uploadFile o.getMsg()=" + o.getMsg());
                                LineCorrectionActivity.setDragging(LineCorrectionActivity.this, false);
                                dismissLoading();
                                ToastUtils.showToast(LineCorrectionActivity.getContext(LineCorrectionActivity.this), o.getMsg());
                            }
                        }
                    }, new ErrorConsumer() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            super.accept(throwable);
                            Logger.d(LineCorrectionActivity.getTitleKey(LineCorrectionActivity.this), "uploadFile MyErrorConsumer=" + throwable);
                            LineCorrectionActivity.setDragging(LineCorrectionActivity.this, false);
                            dismissLoading();
                        }
                    });
        } else {
            // Without a saved file, no request is made and the drag flag is reset directly.
            isDraging = false;
            ToastUtils.showToast(context, getString(R.string.hw_provider));
            dismissLoading();
        }
    }

    /**
     * Only the first homework becomes current. An empty list leaves the previous value unchanged.
     */
    private void selectCurrentHomework() {
        if (zuoyeList.size() > 0) {
            SSApplication.currentHomework = zuoyeList.get(0);
        }
    }

    /**
     * Each call starts a new plain thread for the upload task rather than using the Rx scheduler.
     */
    private void startUploadThread(OssEntity ossEntity, int position, boolean wrongPictureList, List<SubmitAnswerData.AnswerList> list) {
        new Thread(new HomeworkUploadTask(this, ossEntity, position, wrongPictureList, list)).start();
    }

    /**
     * Fetches the daily picture and shows it only when a non-empty URL comes back. A non-success
     * status is ignored, and no error handler is passed.
     */
    private void loadDaysPicture() {
        ApiClient.getInstance().getService().getDaysPicture(SharedPrefs.getToken())
                .compose(ApiClient.transformer())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onSuccess(ResponseResult o) throws Exception {
                        if (o.getStatus().equals("success")) {
                            DaysPictureData data = new Gson().fromJson(o.getData(), DaysPictureData.class);
                            if (data != null && !TextUtils.isEmpty(data.getPictureUrl())) {
                                LineCorrectionActivity.setPictureUrl(LineCorrectionActivity.this, data.getPictureUrl());
                                LineCorrectionActivity.showDaysPicture(LineCorrectionActivity.this);
                            } else {
                                Logger.d(LineCorrectionActivity.getTitleKey(LineCorrectionActivity.this), "days is null");
                            }
                        }
                    }
                });
    }

    /**
     * 裁剪框选的错题图片并逐张上传，没有框选时直接上传整页
     */
    private void collectRectImages(final int position, final List<SubmitAnswerData.AnswerList> list) {
        // A page with no drawn elements is refused before anything is cropped.
        if (!((DoodleView) pageViews.get(position)).hasElements()) {
            ToastUtils.showToast(context, getString(R.string.doodle_contains_no_elements));
            dismissLoading();
            return;
        }
        // These four lists are filled in parallel by cutRectBitmaps, one entry per framed region,
        // and are shared by index with every upload task.
        List<Bitmap> mBitmaps = new ArrayList<>();
        ArrayList<String> stringDetails = new ArrayList<>();
        ArrayList<String> detailNames = new ArrayList<>();
        ArrayList<Integer> countList = new ArrayList<>();
        // The flag is a constant TRUE, so cropping always runs. Turning it off sends every page
        // through the whole-page upload.
        if (DRAW_BOUNDING_BOXES) {
            ((DoodleView) pageViews.get(position)).cutRectBitmaps(mBitmaps, stringDetails, detailNames, countList);
        }

        // Wrong pictures from an earlier attempt are cleared, and the counters are reset before
        // any task starts, so the tasks begin from a clean state.
        submitAnswerList.get(position).getWrongPictureList().clear();
        this.currentIndex = 0;
        mRectImageCount = mBitmaps.size();
        Logger.i(mTitleKey, "mRectImageCount=" + mRectImageCount);
        // With no framed regions, the whole page is uploaded instead.
        if (mBitmaps.size() <= 0) {
            uploadBitmap(position, list);
        } else {
            // One task is started per cropped image, each given its own index i into the shared
            // lists.
            for (int i = 0; i < mRectImageCount; i++) {
                startAnswerImageTask(position, list, mBitmaps, stringDetails, detailNames, countList, i);
            }
        }
    }

}
