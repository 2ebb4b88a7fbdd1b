package com.bralavio.fullparent.Parent.Activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.Gson;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.AllowCointShowData;
import com.bralavio.fullparent.Parent.Data.AnswerCacheData;
import com.bralavio.fullparent.Parent.Data.CompositionData;
import com.bralavio.fullparent.Parent.Data.SubmitAnswerData;
import com.bralavio.fullparent.Parent.Data.ZuoyeData;
import com.bralavio.fullparent.Parent.Data.ZuoyeMohuData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Utils.AnswerManager;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.FileStorage;
import com.bralavio.fullparent.Utils.ImagePreviewUtil;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.SharedPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.Utils.ViewListPagerAdapter;
import com.bralavio.fullparent.View.DoodleView;
import com.bralavio.fullparent.View.LimitSlideDirectionViewPager;

import com.bumptech.glide.Glide;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import logging.Logger;

import app.model.ResponseResult;

import rxcallback.ResponseConsumer;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import app.adapter2.ViewPagerAdapter;

public class LineCorrectionActivity extends BaseActivity {
    private LinearLayout bottomBarLinear;
    private TextView titleText;
    private String blurImageUrl;
    private WindowManager.LayoutParams windowParams;
    private TextView answerText;
    private TextView pageNumberText;
    private FrameLayout frameContainer;
    private TextView pageCountText;
    private Dialog confirmDialog;
    private RecyclerView thumbnailList;
    private TextView angleText;
    private RelativeLayout bottomLayout2;
    private TextView tickText;
    private TextView countText;
    private ImageView ivEdit;
    private TextView chapterText;
    private List<AnswerCacheData> answerCacheList;
    private List<AnswerCacheData> pendingAnswers;
    private List<AnswerCacheData> answerCacheList2;
    private Animation slideAnimation;
    private TextView emptyText;
    private Animation fadeInAnim;
    private View rootView;
    private ImagePreviewUtil answerHelper;
    private ViewPagerAdapter answerController;
    private List<SubmitAnswerData> submitAnswerList;
    private TextView hintTextView;
    private LimitSlideDirectionViewPager viewPager;
    private ImageView backImage;
    private PopupWindow confirmPopup;
    private PopupWindow hintPopup;
    private RelativeLayout noticeLayout;
    private List<Boolean> checkedFlags;
    private ImageView drawQuadrangleIcon;
    private String currentImageUrl;
    private ImageView eraseImage;
    private ImageView closeImage;
    private GestureDetector gestureDetector;
    private RelativeLayout searchLayout;
    private Context context;
    private RecyclerView optionList;
    private AnswerManager answerManager;
    private ZuoyeData homework;
    private LinearLayout angleLinear;
    private RelativeLayout topLayout;
    private LinearLayout topLinear;
    private ImageView backIcon2;
    private RelativeLayout centerPanel;
    private EditText inputEdit;
    private ImageView backIcon3;
    private TextView hintSubmitText;
    private ImageView popupImage;
    private List<ZuoyeMohuData> blurredHomeworks;
    private String logTag = "LineCorrectionActivity";
    private int REQUEST_COMMENT_ONE = 12;
    private int REQUEST_COMMENT_THREE = 14;
    private final int maxCount;
    private int correctedCount;
    private int answerCount;
    private int pageNum;
    private int currentIndex;
    private int scrollOffset;
    private List<ZuoyeData> homeworkList;
    private List<ZuoyeData> selectedHomeworkList;
    private List<ZuoyeData> zuoyeList;
    private boolean isDragging;
    private int mode;
    private String cachedTextOne;
    private boolean isEditing;
    private Boolean isFirstLoad;
    private Boolean fromDiscern;
    private int currentPosition;
    private int selectedIndex;
    private List<CompositionData.CompositionCommentTypeListBean.CompositionCommentModuleListBean> compositionModules;
    private int pageStart;
    private int spanCount;
    private int slideDirection;
    private double ratio;
    private boolean hasNextPage;
    private boolean hasUnsavedChanges;

    /**
     * 开始改错
     */
    private void beginCorrection(final int index) {
        // 已记录过开始时间则不再上报
        if (!TextUtils.isEmpty(blurredHomeworks.get(index).getCorrectBeginTime())) {
            return;
        }
        // These four statuses are the ones the success handler below writes back. Once a picture
        // carries any of them, it never sends the begin request again.
        int iStatus = blurredHomeworks.get(index).getStatus();
        if (iStatus == 5 || iStatus == 14 || iStatus == 12 || iStatus == 13) {
            return;
        }
        // The begin time is stored before the request is sent, in whole seconds as a string
        // (1700000000123 ms becomes "1700000000"). Because of this, the guard above skips any
        // repeat call for this index, even if the request fails.
        blurredHomeworks.get(index).setCorrectBeginTime(System.currentTimeMillis() / 1000 + "");
        Map<String, Object> map = new HashMap<>();
        String id = blurredHomeworks.get(currentPosition).getHomeworkPictureId();
        map.put("homeworkPictureId", id);

        ApiClient.getInstance().getApi().beginPictureCorrection(SharedPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.<ResponseResult>applySchedulers()).subscribe(
                new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onSuccess(ResponseResult data) throws Exception {
                        Logger.log(LineCorrectionActivity.getTitleKey(LineCorrectionActivity.this),
                                "beginPictureCorrection:" + data.toString());
                        // The selected tab is set to this call's index first, so every
                        // getSelectedTab lookup below updates the picture this request was made
                        // for.
                        LineCorrectionActivity.setSelectedTab(LineCorrectionActivity.this, index);
                        if ("success".equals(data.getStatus())) {
                            int secondType = data.getData().p("secondType").d();
                            int status = data.getData().p("status").d();
                            // A secondType of 1 wins over status: only secondType is stored, and
                            // no dialog is shown for that response.
                            if (secondType == 1) {
                                ((ZuoyeMohuData) LineCorrectionActivity.getMohuList(LineCorrectionActivity.this)
                                        .get(LineCorrectionActivity.getSelectedTab(LineCorrectionActivity.this)))
                                        .setSecondType(data.getData().p("secondType").d());
                            } else if (status == 14) {
                                // Each status branch does the same steps: show the percent layout
                                // (only when swipe is enabled), store the status on the picture,
                                // show a dialog that cannot be cancelled with that status's tip,
                                // and reload knowledge points.
                                if (LineCorrectionActivity.isSwipeEnabled(LineCorrectionActivity.this)) {
                                    LineCorrectionActivity.getPercentLayout(LineCorrectionActivity.this).setVisibility(View.VISIBLE);
                                    LineCorrectionActivity.getTipLayout(LineCorrectionActivity.this).setVisibility(View.GONE);
                                }
                                ((ZuoyeMohuData) LineCorrectionActivity.getMohuList(LineCorrectionActivity.this)
                                        .get(LineCorrectionActivity.getSelectedTab(LineCorrectionActivity.this))).setStatus(14);
                                DialogHelper.createNoCancelDialog(LineCorrectionActivity.getContext(LineCorrectionActivity.this),
                                        getString(R.string.bookhomework_tip_newformat), null);
                                LineCorrectionActivity.loadKnowledgePoints(LineCorrectionActivity.this);
                            } else if (status == 5) {
                                if (LineCorrectionActivity.isSwipeEnabled(LineCorrectionActivity.this)) {
                                    LineCorrectionActivity.getPercentLayout(LineCorrectionActivity.this).setVisibility(View.VISIBLE);
                                    LineCorrectionActivity.getTipLayout(LineCorrectionActivity.this).setVisibility(View.GONE);
                                }
                                ((ZuoyeMohuData) LineCorrectionActivity.getMohuList(LineCorrectionActivity.this)
                                        .get(LineCorrectionActivity.getSelectedTab(LineCorrectionActivity.this))).setStatus(5);
                                DialogHelper.createNoCancelDialog(LineCorrectionActivity.getContext(LineCorrectionActivity.this),
                                        getString(R.string.bookhomework_tip_nomodel), null);
                                LineCorrectionActivity.loadKnowledgePoints(LineCorrectionActivity.this);
                            } else if (status == 12) {
                                if (LineCorrectionActivity.isSwipeEnabled(LineCorrectionActivity.this)) {
                                    LineCorrectionActivity.getPercentLayout(LineCorrectionActivity.this).setVisibility(View.VISIBLE);
                                    LineCorrectionActivity.getTipLayout(LineCorrectionActivity.this).setVisibility(View.GONE);
                                }
                                ((ZuoyeMohuData) LineCorrectionActivity.getMohuList(LineCorrectionActivity.this)
                                        .get(LineCorrectionActivity.getSelectedTab(LineCorrectionActivity.this))).setStatus(12);
                                DialogHelper.createNoCancelDialog(LineCorrectionActivity.getContext(LineCorrectionActivity.this),
                                        getString(R.string.bookhomework_tip_changetip), null);
                                LineCorrectionActivity.loadKnowledgePoints(LineCorrectionActivity.this);
                            } else if (status == 13) {
                                if (LineCorrectionActivity.isSwipeEnabled(LineCorrectionActivity.this)) {
                                    LineCorrectionActivity.getPercentLayout(LineCorrectionActivity.this).setVisibility(View.VISIBLE);
                                    LineCorrectionActivity.getTipLayout(LineCorrectionActivity.this).setVisibility(View.GONE);
                                }
                                ((ZuoyeMohuData) LineCorrectionActivity.getMohuList(LineCorrectionActivity.this)
                                        .get(LineCorrectionActivity.getSelectedTab(LineCorrectionActivity.this))).setStatus(13);
                                DialogHelper.createNoCancelDialog(LineCorrectionActivity.getContext(LineCorrectionActivity.this),
                                        getString(R.string.bookhomework_tip_tiallowchange), null);
                                LineCorrectionActivity.loadKnowledgePoints(LineCorrectionActivity.this);
                            }
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        super.onError(throwable);
                        Logger.log(LineCorrectionActivity.getTitleKey(LineCorrectionActivity.this),
                                "beginPictureCorrection fail" + throwable.getMessage());
                    }
                });
    }

    private void refreshEditedPicture() {
        showLoadingText(getString(R.string.batch_correct_begin_correct));
        Map<String, Object> map = new HashMap<>();
        // The id is captured before the request. The edit-path updates below then match the
        // picture that was current when the clear was requested, even if the user has paged on
        // since.
        final String hwPicId = blurredHomeworks.get(currentPosition).getHomeworkPictureId();
        map.put("homeworkPictureId", hwPicId);
        ApiClient.getInstance().getApi().clearPictureEdit(SharedPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.<ResponseResult>applySchedulers()).subscribe(
                new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onSuccess(ResponseResult data) throws Exception {
                        // Strokes are cleared and the edit path is updated only on "success". The
                        // toast, knowledge point reload and loading dismissal further down run for
                        // any response.
                        if ("success".equals(data.getStatus())) {
                            ((DoodleView) LineCorrectionActivity.getPageViews(LineCorrectionActivity.this)
                                    .get(LineCorrectionActivity.getSelectedTab(LineCorrectionActivity.this))).clearDoodle();//清理痕迹
                            // 更新对应图片的编辑路径
                            String homeworkPictureEditPath = data.getData().p("homeworkPictureEditPath").i();
                            for (int i = 0; i < LineCorrectionActivity.getSubmitAnswerList(LineCorrectionActivity.this).size(); i++) {
                                if (((SubmitAnswerData) LineCorrectionActivity.getSubmitAnswerList(LineCorrectionActivity.this).get(i))
                                        .getHomeworkPictureId().equals(hwPicId)) {
                                    ((SubmitAnswerData) LineCorrectionActivity.getSubmitAnswerList(LineCorrectionActivity.this).get(i))
                                            .setHomeworkPictureEditPath(homeworkPictureEditPath);
                                }
                            }
                            //更新list mohuAdapter里面的CorrectedPictureUrl,后续加载优先调用此url，其次考虑调用FileKey
                            for (int i = 0; i < LineCorrectionActivity.getSubmitAnswerList(LineCorrectionActivity.this).size(); i++) {
                                // Writing the new path into CorrectedPictureUrl matters because
                                // loadCorrectedImage prefers that field over FileKey.
                                if (((ZuoyeMohuData) LineCorrectionActivity.getMohuList(LineCorrectionActivity.this).get(i))
                                        .getHomeworkPictureId().equals(hwPicId)) {
                                    ((ZuoyeMohuData) LineCorrectionActivity.getMohuList(LineCorrectionActivity.this).get(i))
                                            .setCorrectedPictureUrl(homeworkPictureEditPath);
                                }
                            }
                            LineCorrectionActivity.updateTipState(LineCorrectionActivity.this, true,
                                    LineCorrectionActivity.getSelectedTab(LineCorrectionActivity.this));
                        }
                        // The server message is shown whatever the status, so a failed clear still
                        // gives feedback.
                        ToastUtils.showToast(LineCorrectionActivity.getContext(LineCorrectionActivity.this), data.getMsg());
                        LineCorrectionActivity.loadKnowledgePoints(LineCorrectionActivity.this);
                        dismissLoading();
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        super.onError(throwable);
                        // Dismissed here as well as in onSuccess, so the loading text never stays
                        // up after a network error.
                        dismissLoading();
                    }
                });
    }

    private void showAllAnswersView() {
        topLayout.setVisibility(View.GONE);
        centerPanel.setVisibility(View.GONE);
        backIcon3.setVisibility(View.VISIBLE);
        // The pager is stretched to fill the parent once the top and center panels are hidden.
        // scrollTo(0, 0) then resets any offset left from the smaller layout.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        viewPager.setLayoutParams(params);
        viewPager.requestLayout();
        viewPager.scrollTo(0, 0);
        Logger.log(logTag, "showAnswerAllView mSearchResultPosition=" + mode);
        updatePageOrderView();
        updateAnswerDataViewPager();
    }

    private void checkCoinAndFinish() {
        // With user events disabled, no coin request is made, and the screen closes only when the
        // picture list is empty.
        if (SSApplication.isUserEventDisabled()) {
            if (blurredHomeworks.size() < 1) finish();
        } else {
            Map<String, Object> map = new HashMap<>();
            map.put("taskType", 2);
            ApiClient.getInstance().getApi().getAllowShowCoin(SharedPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                    .compose(ApiClient.<ResponseResult>applySchedulers()).subscribe(
                    new ResponseConsumer<ResponseResult>() {
                        @Override
                        public void onSuccess(ResponseResult data) throws Exception {
                            // The task is marked completed as soon as any response arrives, before
                            // its status is checked.
                            SharedPrefs.setCorrectionTaskCompleted(true);
                            Logger.log(LineCorrectionActivity.getTitleKey(LineCorrectionActivity.this),
                                    "allowShow=" + data.getData().toString());
                            if ("success".equals(data.getStatus())) {
                                AllowCointShowData dataParser = BaseActivity.JsonHelper.fromJson(data.getData(), AllowCointShowData.class);
                                // A positive coin count shows the coin popup and does not finish.
                                // Otherwise the activity finishes only while the loading flag is
                                // set or no pictures remain.
                                if (dataParser.getCoinNum() > 0) {
                                    showCoinPopup();
                                } else if (LineCorrectionActivity.isLoadingFlag(LineCorrectionActivity.this)) {
                                    finish();
                                } else if (LineCorrectionActivity.getMohuList(LineCorrectionActivity.this).size() < 1) {
                                    finish();
                                }
                            }
                        }
                    }, new ErrorConsumer() {
                        @Override
                        public void onError(Throwable throwable) throws Exception {
                            super.onError(throwable);
                            // On a network error, the activity closes only when no pictures
                            // remain. Otherwise the user stays on the page.
                            if (LineCorrectionActivity.getMohuList(LineCorrectionActivity.this).size() < 1) finish();
                        }
                    });
        }
    }

    private void showOriginalAnswerView() {
        // This restores the panels hidden by showAllAnswersView and refreshes the same two views
        // in the same order.
        topLayout.setVisibility(View.VISIBLE);
        centerPanel.setVisibility(View.VISIBLE);
        backIcon3.setVisibility(View.GONE);
        Logger.log(logTag, "showAnswerOriginalView mSearchResultPosition=" + mode);
        updatePageOrderView();
        updateAnswerDataViewPager();
    }

    private void removeHomeworkById() {
        Logger.log(logTag, "ID=" + homework.getHomeworkId());
        // Only an empty list is skipped. With entries present, findHomeworkIndex decides what is
        // removed.
        if (zuoyeList.size() > 0) {
            int deletePosition = findHomeworkIndex(homework.getHomeworkId(), zuoyeList);
            zuoyeList.remove(deletePosition);
        }
    }

    private void dedupeWrongPictures(int index) {

        // The list is logged before and after so the effect of dedupe can be compared in logs.
        for (SubmitAnswerData.WrongPictureList item : submitAnswerList.get(index).getWrongPictureList()) {
            Logger.i(logTag, "position:" + index + ", before WrongPIctureListItem=" + item.toString());
        }

        if (submitAnswerList.get(index).getWrongPictureList().size() > 0) {
            // Deduping relies on WrongPictureList's equals and hashCode. Going through a HashSet
            // does not keep the original order.
            HashSet set = new HashSet(submitAnswerList.get(index).getWrongPictureList());
            List<SubmitAnswerData.WrongPictureList> alWrongPictureList = new ArrayList(set);
            // The list is cleared and refilled in place rather than replaced, so any other holder
            // of this list object sees the deduped contents.
            submitAnswerList.get(index).getWrongPictureList().clear();
            submitAnswerList.get(index).getWrongPictureList().addAll(alWrongPictureList);
        }

        for (SubmitAnswerData.WrongPictureList item : submitAnswerList.get(index).getWrongPictureList()) {
            Logger.i(logTag, "position:" + index + ", after WrongPIctureListItem=" + item.toString());
        }
    }


    private void showImagePopup() {
        // The image is loaded with 8 dp rounded corners before the popup opens.
        com.bralavio.fullparent.Utils.ImageUtils.loadRoundImage(this, DisplayUtils.dp2px(context, 8.0F), blurImageUrl, popupImage);
        if (hintPopup != null && !hintPopup.isShowing()) {
            // Same 0.6 dimming as the subject popup, applied only when the popup is about to be
            // shown.
            windowParams.alpha = 0.6f;
            getWindow().setAttributes(windowParams);
            hintPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * 删除作业
     */
    private void deleteHomework() {
        showLoadingText(null);
        Map map = new HashMap<>();
        String homeworkPictureId = blurredHomeworks.get(currentPosition).getHomeworkPictureId();
        map.put("homeworkPictureId", homeworkPictureId);
        // currentPosition is copied before the request, so the removals in the callback use the
        // position at request time, not wherever the user has moved since.
        final int index = currentPosition;
        // The body is the JSON object {"homeworkPictureId": id}, sent as UTF-8 application/json.
        String strEntity = new Gson().toJson(map);
        RequestBody body = RequestBody.create(MediaType.d("application/json; charset=utf-8"), strEntity);
        ApiClient.getInstance().getApi().deleteHomeworkPicture(SharedPrefs.getToken(), body).
                compose(ApiClient.<ResponseResult>applySchedulers()).
                subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onSuccess(ResponseResult data) throws Exception {
                        Logger.debug(LineCorrectionActivity.getTitleKey(LineCorrectionActivity.this), "deleteHomeWork data = " + data);
                        dismissLoading();
                        if ("success".equals(data.getStatus())) {
                            ToastUtils.showToast(LineCorrectionActivity.getContext(LineCorrectionActivity.this),
                                    getString(R.string.delete_success));
                            //更新全局数据集
                            LineCorrectionActivity.getMohuList(LineCorrectionActivity.this).remove(index);
                            // The picture list, selected indexes and checked flags shrink
                            // together, so their positions stay aligned.
                            LineCorrectionActivity.getSelectedIndexes(LineCorrectionActivity.this).remove(index);
                            LineCorrectionActivity.getCheckedFlags(LineCorrectionActivity.this).remove(index);
                            //更新页面
                            if (LineCorrectionActivity.getMohuList(LineCorrectionActivity.this).size() < 1) {
                                // When the last picture is deleted, a zero scroll offset refreshes
                                // the filter instead of leaving the screen.
                                if (LineCorrectionActivity.getScrollOffset(LineCorrectionActivity.this) == 0) {
                                    LineCorrectionActivity.updateFiltrate(LineCorrectionActivity.this);
                                } else {
                                    finish();
                                }
                            } else {
                                // The per-page lists are trimmed only when pictures remain. In the
                                // empty case they keep their old entries.
                                LineCorrectionActivity.getPageViews(LineCorrectionActivity.this).remove(index);
                                LineCorrectionActivity.getBitmapList(LineCorrectionActivity.this).remove(index);
                                LineCorrectionActivity.getSubmitAnswerList(LineCorrectionActivity.this).remove(index);
                                // A tab past the new end goes back to the first page, not the
                                // last. For example, with 3 pictures on tab 2, a delete leaves
                                // size 2, and tab 2 > 1 resets it to 0.
                                if (LineCorrectionActivity.getSelectedTab(LineCorrectionActivity.this)
                                        > LineCorrectionActivity.getMohuList(LineCorrectionActivity.this).size() - 1)
                                    LineCorrectionActivity.setSelectedTab(LineCorrectionActivity.this, 0);
                                LineCorrectionActivity.updateTipState(LineCorrectionActivity.this, false,
                                        LineCorrectionActivity.getSelectedTab(LineCorrectionActivity.this));
                                // A new adapter is set because the page view list has shrunk under
                                // the old one.
                                LineCorrectionActivity.getContentPager(LineCorrectionActivity.this)
                                        .setAdapter(new ViewListPagerAdapter(LineCorrectionActivity.getPageViews(LineCorrectionActivity.this)));
                                LineCorrectionActivity.prepareLoading(LineCorrectionActivity.this);
                                LineCorrectionActivity.loadKnowledgePoints(LineCorrectionActivity.this);
                                LineCorrectionActivity.getChapterLayout(LineCorrectionActivity.this).setVisibility(View.GONE);
                                LineCorrectionActivity.getMohuAdapter(LineCorrectionActivity.this).notifyDataSetChanged();
                            }
                        } else {
                            ToastUtils.showToast(LineCorrectionActivity.getContext(LineCorrectionActivity.this), "" + data.getMsg());
                        }
                    }
                }, new ErrorConsumer() {
                    public void onError(Throwable e) throws Exception {
                        super.onError(e);
                        dismissLoading();
                    }
                });
    }

    // 选择科目相关start ----------
    private void showSubjectPopup() {
        if (confirmPopup != null && !confirmPopup.isShowing()) {
            // An empty subject shows a prompt text and the notice layout. A set subject is shown
            // as the current choice.
            if (TextUtils.isEmpty(blurredHomeworks.get(currentPosition).getSubject())) {
                cachedTextOne = context.getResources().getString(R.string.confirm_subject);
                noticeLayout.setVisibility(View.VISIBLE);
            } else {
                cachedTextOne = blurredHomeworks.get(currentPosition).getSubject();
                noticeLayout.setVisibility(View.GONE);
            }
            //底部弹出
            confirmPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
            //灰色背景
            windowParams.alpha = 0.6f;
            // Dims the window behind the popup. This only happens when the popup was not already
            // showing, so the alpha is not set twice.
            getWindow().setAttributes(windowParams);
        }
    }

    private void loadCorrectedImage(boolean status, int index) {
        if (isFirstLoad) {
            // On first load, the placeholder is fetched with a blocking get(), so the work runs
            // off the main thread. It always targets page 0.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    DoodleView mCurrentPhotoPreview = (DoodleView) LineCorrectionActivity.getPageViews(LineCorrectionActivity.this).get(0);
                    try {
                        // pageStart picks the placeholder: 0 uses the correct icon, 1 doubt, 2
                        // little, and any other value falls back to the correct icon.
                        int resid = LineCorrectionActivity.getPageStart(LineCorrectionActivity.this) == 0 ? R.mipmap.icon_correct
                                : LineCorrectionActivity.getPageStart(LineCorrectionActivity.this) == 1 ? R.mipmap.icon_doubt
                                : LineCorrectionActivity.getPageStart(LineCorrectionActivity.this) == 2 ? R.mipmap.icon_little
                                : R.mipmap.icon_correct;
                        // The bitmap is sized spanCount wide and spanCount × ratio high. For
                        // example, spanCount 1080 with ratio 1.5 gives 1080 × 1620.
                        Bitmap bm = (Bitmap) Glide.u(LineCorrectionActivity.getContext(LineCorrectionActivity.this)).v(resid).H()
                                .l(LineCorrectionActivity.getSpanCount(LineCorrectionActivity.this),
                                        (int) (LineCorrectionActivity.getSpanCount(LineCorrectionActivity.this)
                                                * LineCorrectionActivity.getRatio(LineCorrectionActivity.this))).get();
                        LineCorrectionActivity.setSnapshotBitmap(LineCorrectionActivity.this, bm);
                        mCurrentPhotoPreview.setCanDraw(true);
                    } catch (Exception e) {
                        // On any failure, a fixed background bitmap is used and drawing is turned
                        // off for that page. Loading is dismissed here because the main handler
                        // message below may not lead to it.
                        LineCorrectionActivity.setSnapshotBitmap(LineCorrectionActivity.this,
                                BitmapFactory.decodeResource(getResources(), R.mipmap.bg_batch_correct_bg));
                        dismissLoading();
                        Logger.log(LineCorrectionActivity.getTitleKey(LineCorrectionActivity.this), "load fail:" + e.getMessage());
                        mCurrentPhotoPreview.setCanDraw(false);
                    }
                    // The activity is checked again after the slow load, so the bitmap list and
                    // handler are not touched once the screen is closing.
                    if (!isFinishing() && !isDestroyed()){
                        LineCorrectionActivity.getBitmapList(LineCorrectionActivity.this)
                                .set(0, LineCorrectionActivity.getSnapshotBitmap(LineCorrectionActivity.this));
                        Message message = new Message();
                        message.what = 1045;
                        message.arg1 = 0;
                        // Any pending 1045 message is dropped first, so only one refresh for page
                        // 0 is queued.
                        if (LineCorrectionActivity.getMainHandler(LineCorrectionActivity.this).hasMessages(message.what))
                            LineCorrectionActivity.getMainHandler(LineCorrectionActivity.this).removeMessages(message.what);
                        LineCorrectionActivity.getMainHandler(LineCorrectionActivity.this).sendMessage(message);
                    }else{
                        Logger.log(LineCorrectionActivity.getTitleKey(LineCorrectionActivity.this), "activity: finish");
                    }
                }
            }.start();
        } else {
            // The corrected picture URL wins over the file key. If both are empty, nothing is
            // loaded.
            if (TextUtils.isEmpty(blurredHomeworks.get(index).getCorrectedPictureUrl())) {
                currentImageUrl = blurredHomeworks.get(index).getFileKey();
            } else {
                currentImageUrl = blurredHomeworks.get(index).getCorrectedPictureUrl();
            }
            if (TextUtils.isEmpty(currentImageUrl))
                return;
            // Stored values may be paths without the host. The prefix is added only when it is
            // missing, so a full URL is never prefixed twice.
            if (!TextUtils.isEmpty(currentImageUrl) && !currentImageUrl.startsWith("https://img.homework.example")) {
                currentImageUrl = "https://img.homework.example" + currentImageUrl;
            }
            Logger.log(logTag, "doloadImage:" + currentImageUrl);
            String id = blurredHomeworks.get(index).getHomeworkPictureId();
            Logger.log(logTag, "doloadImage mFromDiscern=" + fromDiscern + ", homeworkPictureId=" + id + ", PhotoUtil.getHwPicId()=" + FileStorage.getHwPicId());
            // The index is passed to the target so the loaded bitmap is matched to its own page,
            // not to whatever page is current when it arrives.
            Glide.u(context).x(currentImageUrl).H().n(new BitmapLoadTarget(this, index));
        }
    }

    /**
     * 弹出确认弹窗
     */
    private void showConfirmDialog() {
        // A new dialog is built on every call. The first button dispatches 0 and the second
        // dispatches 1.
        confirmDialog = DialogHelper.createDoubleTextDialog(context,
                getString(R.string.water_confirm_tip),
                getString(R.string.fail_upload),
                getString(R.string.fail_continue),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LineCorrectionActivity.dispatchPosition(LineCorrectionActivity.this, 0);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LineCorrectionActivity.dispatchPosition(LineCorrectionActivity.this, 1);
                    }
                });
        if (confirmDialog != null && !confirmDialog.isShowing()) {
            confirmDialog.show();
        }
    }


}
