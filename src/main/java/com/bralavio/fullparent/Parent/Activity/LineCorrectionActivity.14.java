package com.bralavio.fullparent.Parent.Activity;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.percentlayout.widget.PercentRelativeLayout;
import com.google.gson.JsonArray;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.AnswerCacheData;
import com.bralavio.fullparent.Parent.Data.CompositionData;
import com.bralavio.fullparent.Parent.Data.KnowledePointCacheData;
import com.bralavio.fullparent.Parent.Data.ManuallyBookData;
import com.bralavio.fullparent.Parent.Data.SubmitAnswerData;
import com.bralavio.fullparent.Parent.Data.ZuoyeData;
import com.bralavio.fullparent.Parent.Data.ZuoyeMohuData;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.SharedPrefs;
import com.bralavio.fullparent.Utils.AnswerManager;
import com.bralavio.fullparent.Utils.ImagePreviewUtil;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.View.DoodleView;
import com.bralavio.fullparent.View.LimitSlideDirectionViewPager;
import com.bralavio.fullparent.View.ViewPagerSlide;
import app.model.BaseEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * desc  : 圈画批改
 */
public class LineCorrectionActivity extends BaseActivity {
    private static final Boolean DRAW_BOUNDING_BOXES = true;

    private PercentRelativeLayout answerPage;
    private RelativeLayout answerPanelLeft;
    private LinearLayout answerGridHolder;
    private LinearLayout bookPanel;
    private String currentTag;
    private LinearLayout commentPanel;
    private WindowManager.LayoutParams windowParams;
    private FrameLayout frameContainer;
    private String currentFilter;
    private TextView answerCountText;
    private Dialog bookTipDialog;
    private TextView emptyHint;
    private TextView currentPageView;
    private TextView modeCountText;
    private TextView titleText;
    private List<AnswerCacheData> answerCacheList2;
    private JsonArray answerJsonArray;
    private AnswerAdapter answerAdapterTwo;
    private View rootView;
    private View bookListLayout2;
    private ImageView backIcon;
    private PopupWindow guidePopup;
    private String periodId;
    private TextView tvCommentTag;
    private ImagePreviewUtil mPreviewUtil;
    private TextView tv_item_desc_originImage;
    private List<SubmitAnswerData> submitAnswerList;
    private TextView hintTextView;
    private LimitSlideDirectionViewPager viewPager;
    private List<Bitmap> mBitmapList;
    private Handler handler;
    private List<Integer> mCurrentImgAngleArray;
    private Bitmap mBitmap;
    private List<Boolean> isAngleRotateArray;
    private Bitmap mRotateBitmap;
    private ViewPagerSlide mViewPager;
    private List<View> pageViews2;
    private ImageView drawQuadrangleIcon;
    private GestureDetector mGestureDetector;
    private RelativeLayout tabCommon;
    private Context context;
    private AnswerManager mAnswerHelper;
    private ImageView backIcon2;
    private ImageView eraseImage;
    private List<ZuoyeMohuData> correctedHomeworks;
    private RelativeLayout tabCommon2;
    private ZuoyeMohuAdapter mohuAdapter;
    private String logTag = "LineCorrectionActivity";
    private int REQUEST_COMMENT_ONE = 12, REQUEST_COMMENT_TWO = 13, REQUEST_COMMENT_THREE = 14;
    private final int REQUEST_CODE_EXTRA;
    private int DIRECTION_LEFT, DIRECTION_RIGHT;
    private int FIRST_PAGE, LAST_PAGE, OTHER_PAGE;
    //控制是否可翻页
    private int DIRECTION_BOTH, DIRECTION_PREVIOUS_ONLY, DIRECTION_NEXT_ONLY, DIRECTION_NONE;

    //学生作业
    private List<ZuoyeData> homeworkList, zuoye2List, selectedHomeworks, zuoyeList;

    private boolean previousPageExist, lastPageExist;
    private int mode;
    private String cachedText;
    private String bookId;
    private Boolean finishedFlag;
    private Boolean fromDiscern;
    private int currentPosition;
    private List<ManuallyBookData> manuallyBookList;
    private List<KnowledePointCacheData> knowledePointCacheData;
    private List<AnswerCacheData> answerCacheList3;
    private int rectImageNumber, mUploadedRectImageCount;
    private List<String> textList;
    private List<SubmitAnswerData.CompositionCommentList> compositionCommentLists;
    private List<CompositionData.CompositionCommentTypeListBean.CompositionCommentModuleListBean> compositionMoudleList;
    private int targetValue;

    //圈画数据相关
    private int answerCount;
    private int columnCount;

    private int screenWidth, screenHeight;
    private boolean isFeedbackState;
    private boolean isDrawNormal;
    private boolean isUserFinish2;
    private int scrollOffset;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492929);

        //注册EventBus
        EventBus.getDefault().register(this);

        context = this;

        //获取手机屏幕宽度和高度
        screenWidth = DisplayUtils.getScreenWidth(this);
        screenHeight = DisplayUtils.getScreenHeight(context);
        windowParams = getWindow().getAttributes();

        fromDiscern = getIntent().getBooleanExtra("fromDiscern", false);
        scrollOffset = getIntent().getIntExtra("zuoye_page_type", 0);
        currentPosition = getIntent().getIntExtra("position", 0);
        currentFilter = getIntent().getStringExtra("homeworkPictureId");

        finishedFlag = getIntent().getBooleanExtra("guide", false);

        currentTag = getIntent().getStringExtra("subject");

        mGestureDetector = new GestureDetector(this, new SingleTapConsumeListener());

        // These lists are the same objects held by SSApplication, so changes made here are visible
        // there.
        homeworkList = SSApplication.homeworkList;
        zuoye2List = SSApplication.submittedHomeworkList;
        selectedHomeworks = SSApplication.unsubmittedHomeworkList;
        zuoyeList = SSApplication.correctedHomeworkList;
        initViews();
        loadZuoye(false);
        finishedFlag.booleanValue();

        // The completion flag is reset every time this screen is created.
        SharedPrefs.setCorrectionTaskCompleted(false);
        // While user events are disabled or a connection is in progress, the overlay container and
        // back icon are shown and the hint is hidden.
        if (SSApplication.isUserEventDisabled() || SSApplication.isConnecting()) {
            frameContainer.setVisibility(View.VISIBLE);
            hintTextView.setVisibility(View.GONE);
            backIcon.setVisibility(View.VISIBLE);
        } else {
            frameContainer.setVisibility(View.GONE);
            backIcon.setVisibility(View.GONE);
        }

        // Runs after loadZuoye so the page-existence flags and mode are already set.
        updateAllowedDirection();
    }

    /**
     * 消费单击事件
     */
    private class SingleTapConsumeListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Returning true marks single taps as consumed.
            return true;
        }
    }

    /**
     * 绑定view
     *
     * @param position View位置
     */
    public void bindPageView(int position) {
        double height;

        if (mBitmap != null) {
            // The height-to-width ratio of mBitmap scales the page to full screen width. For
            // example, 1200x1600 on a 1080-wide screen gives 1080x1440. Without a bitmap the page
            // is square.
            height = (double) mBitmap.getHeight() / mBitmap.getWidth();
            log.Logger.i(logTag, "setGestureViewBinder mBitmap.width=" + mBitmap.getWidth() + ", height=" + mBitmap.getHeight());
        } else {
            height = 1.0;
        }
        ViewGroup.LayoutParams lp = pageViews2.get(position).getLayoutParams();
        lp.width = screenWidth;
        lp.height = (int) (lp.width * height);

        DoodleView targetView = (DoodleView) pageViews2.get(position);
        targetView.setLayoutParams(lp);
        targetView.setMaxWidth(screenWidth);
        // Tall pages may grow to at most five screen widths.
        targetView.setMaxHeight(screenWidth * 5);
        targetView.setOriginBitmap(mBitmapList.get(position));
        if (mBitmapList.get(position) != null) {
            log.Logger.i(logTag, "setGestureViewBinder mBitmapList.get(" + position + ")=" + mBitmapList.get(position).getWidth() + ", height=" + mBitmapList.get(position).getHeight());
        }

        log.Logger.i(logTag, "setGestureViewBinder mCurrentImgAngleArray.size()=" + mCurrentImgAngleArray.size() + ", flagArray.size=" + mCurrentImgAngleArray.size());
        // Rotation runs only when an angle entry exists for this position, the angle is positive,
        // and mBitmap is present. The flag is set only after the rotation is applied.
        if (mCurrentImgAngleArray.size() > position && mCurrentImgAngleArray.get(position) > 0) {
            log.Logger.i(logTag, "setGestureViewBinder angle=" + String.valueOf(mCurrentImgAngleArray.get(position)));
            log.Logger.i(logTag, "setGestureViewBinder angle flag=" + String.valueOf(isAngleRotateArray.get(position)));
            if (mBitmap != null) {
                log.Logger.i(logTag, "setGestureViewBinder mBitmap.width=" + mBitmap.getWidth() + ", mBitmap.height=" + mBitmap.getHeight());
                rotateBitmapWithAngle(mCurrentImgAngleArray.get(position), position);
                isAngleRotateArray.set(position, true);
            }
        }

        if (mViewPager != null) {
            targetView.setContainerSize(mViewPager.getWidth(), mViewPager.getHeight());
        }

        log.Logger.debug(logTag, "targetView getWidth=" + targetView.getWidth() + ", getHeight=" + targetView.getHeight());
        log.Logger.debug(logTag, "mViewPager getWidth=" + mViewPager.getWidth() + ", getHeight=" + mViewPager.getHeight());
        // A new AnswerManager is created on every bind and replaces the previous one. It is bound
        // to currentPosition, not to the position passed in.
        mAnswerHelper = AnswerManager.create(this, mViewPager, targetView, currentPosition);
        mAnswerHelper.setScaleEnabled(true);
        mAnswerHelper.start();
        mViewPager.setSlide(true);

        mAnswerHelper.setOnScaleListener(new AnswerManager.OnScaleListener() {
            @Override
            public void onScale(float v) {
                // The scale is stored in the array slot given by getSelectedTab.
                LineCorrectionActivity.getPointCoords(LineCorrectionActivity.this)[LineCorrectionActivity.getSelectedTab(LineCorrectionActivity.this)] = v;
                //放大时禁止翻页
                if (v <= 1.0) {
                    LineCorrectionActivity.getContentPager(LineCorrectionActivity.this).setSlide(true);
                } else {
                    LineCorrectionActivity.getContentPager(LineCorrectionActivity.this).setSlide(false);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_COMMENT_ONE) {
            // 手写点评
            if (data != null && !TextUtils.isEmpty(data.getType())) {
                // The edited picture path comes back in the Intent type field. It is written to
                // both lists at currentPosition so they stay in step.
                submitAnswerList.get(currentPosition).setHomeworkPictureEditPath(data.getType());
                correctedHomeworks.get(currentPosition).setCorrectedPictureUrl(data.getType());
                // The feedback list shows the corrected picture only in feedback state, so it is
                // refreshed only then.
                if (isFeedbackState) {
                    mohuAdapter.notifyDataSetChanged();
                }
                showCurrentPage();
            }
        } else if (requestCode == REQUEST_COMMENT_TWO) {
            // 作文点评
            compositionMoudleList.clear();
            compositionCommentLists.clear();
            if (data != null) {
                List<CompositionData.CompositionCommentTypeListBean.CompositionCommentModuleListBean.CompositionCommentLevelListBean.CompositionCommentListBean> subCompDatas = (List<CompositionData.CompositionCommentTypeListBean.CompositionCommentModuleListBean.CompositionCommentLevelListBean.CompositionCommentListBean>) data
                        .getSerializableExtra("subCompData");
                for (int k = 0; k < subCompDatas.size(); k++) {
                    SubmitAnswerData.CompositionCommentList compositionCommentList = new SubmitAnswerData.CompositionCommentList();
                    CompositionData.CompositionCommentTypeListBean.CompositionCommentModuleListBean.CompositionCommentLevelListBean.CompositionCommentListBean cData = subCompDatas.get(k);
                    compositionCommentList.setCompositionComment(cData.getCompositionComment());
                    compositionCommentList
                            .setCompositionCommentId(cData.getCompositionCommentId());
                    compositionCommentList.setSelected(cData.getSelected());
                    compositionCommentLists.add(compositionCommentList);
                }

                List<CompositionData.CompositionCommentTypeListBean.CompositionCommentModuleListBean> mBackCompsDataList = (List<CompositionData.CompositionCommentTypeListBean.CompositionCommentModuleListBean>) data
                        .getSerializableExtra("mBackCompsDataList");
                if (mBackCompsDataList != null && mBackCompsDataList.size() > 0) {
                    compositionMoudleList.addAll(mBackCompsDataList);
                }

                // The composition is marked corrected (1) only if at least one module came back,
                // and the comment tag follows the same rule.
                if (compositionMoudleList.size() > 0) {
                    correctedHomeworks.get(currentPosition).setCompositionCorrected(1);
                    tvCommentTag.setVisibility(View.VISIBLE);
                } else {
                    correctedHomeworks.get(currentPosition).setCompositionCorrected(0);
                    tvCommentTag.setVisibility(View.GONE);
                }
            }
        } else if (requestCode == REQUEST_COMMENT_THREE) {
            //添加评语
            if (data != null) {
                // An empty result keeps the existing comment. Visibility is then decided from the
                // stored comment, not from the result.
                if (!TextUtils.isEmpty(data.getType())) {
                    submitAnswerList.get(currentPosition).setHomeworkComment(data.getType());
                }
            }
            if (TextUtils.isEmpty(submitAnswerList.get(currentPosition).getHomeworkComment())) {
                tv_item_desc_originImage.setVisibility(View.GONE);
            } else {
                tv_item_desc_originImage.setVisibility(View.VISIBLE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBusEvent(BaseEvent object) {
        log.Logger.debug(logTag, "onBusEvent: object = " + object);

        if ("BEGIN_EVENTBUS_WORK".equals(object.getName())) {
            beginCorrection(currentPosition);
        } else if ("SHOW_DAY_MESSAGE".equals(object.getName())) {
            ToastUtils.showToast(this, object.getFilePath());
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (handler != null) {
            // Removes the pending 1100/1101 messages queued by showCoinPopup so they do not run
            // after the activity is gone.
            handler.removeCallbacksAndMessages(null);
        }
        EventBus.getDefault().unregister(this);

        setResult(Activity.RESULT_CANCELED);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back closes overlays one at a time in this order: erase view, comment panel, book
            // panel. The activity finishes only when none of them is visible.
            if (eraseImage.getVisibility() == View.VISIBLE) {
                showOriginalAnswerView();
                return true;
            } else if (commentPanel.getVisibility() == View.VISIBLE) {
                commentPanel.setVisibility(View.GONE);
                return true;
            } else if (bookPanel.getVisibility() == View.VISIBLE) {
                bookPanel.setVisibility(View.GONE);
                return true;
            } else {
                finish();
            }
        }

        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        log.Logger.debug(logTag, "onResume");

        // Book data is reloaded on each resume once cachedText is non-empty.
        if (!cachedText.equals("")) {
            loadVipBooks();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // The dialog is dismissed when the screen stops and then dropped, so the next show creates
        // a fresh one.
        if (bookTipDialog != null && bookTipDialog.isShowing()) {
            bookTipDialog.dismiss();
            bookTipDialog = null;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus) {
            //判断是否弹过
            SharedPreferences preferences = SharedPrefs.getPreferences(context);
            Set<String> strings = new HashSet<>();
            // The set read from SharedPreferences must not be modified, so it is copied into a new
            // set.
            strings.addAll(preferences.getStringSet("correction_guide_ex", new HashSet<>()));
            log.Logger.i(logTag, "hasFocus SharedPreferenceUtil.getVipId() = " + SharedPrefs.getVipId()
                    + ", set.size=" + strings.size());

            // Net rule: the guide pops up only when the current VIP id is not in the stored set
            // and the homework is not feedback (isFeedback != 1). Feedback homework never shows
            // it.
            if (!strings.isEmpty() || correctedHomeworks.get(currentPosition).getIsFeedback() == 1) {
                boolean flag = true;
                for (String string : strings) {
                    if (string.equals(SharedPrefs.getVipId())) {
                        flag = false;
                        break;
                    }
                }
                //未弹过
                if (flag && correctedHomeworks.get(currentPosition).getIsFeedback() != 1) {
                    if (guidePopup != null && !guidePopup.isShowing()) {
                        guidePopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                        //背景变暗
                        windowParams.alpha = 0.6f;
                        getWindow().setAttributes(windowParams);
                    }
                }
                return;
            }

            //弹出引导图
            if (guidePopup != null && !guidePopup.isShowing()) {
                guidePopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                //背景变暗
                windowParams.alpha = 0.6f;
                getWindow().setAttributes(windowParams);
            }
        }
    }

    /**
     * 判断是否可以向前向后翻页
     */
    public void updateAllowedDirection() {
        log.Logger.debug(logTag, "setViewPagerAllowScrollDirection:mPreviousPageExist=" + previousPageExist + ","
                + "mNextPageExist=" + lastPageExist);
        // Paging rules: with neither neighbour, none. With only one neighbour, LAST_PAGE mode
        // restricts paging to that side and every other mode allows both. With both neighbours,
        // both directions are allowed.
        if (!previousPageExist && !lastPageExist) {
            viewPager.setAllowedDirection(DIRECTION_NONE);
        } else if (!previousPageExist) {
            if (mode == LAST_PAGE) {
                viewPager.setAllowedDirection(DIRECTION_NEXT_ONLY);
            } else {
                viewPager.setAllowedDirection(DIRECTION_BOTH);
            }
        } else if (!lastPageExist) {
            if (mode == LAST_PAGE) {
                viewPager.setAllowedDirection(DIRECTION_PREVIOUS_ONLY);
            } else {
                viewPager.setAllowedDirection(DIRECTION_BOTH);
            }
        } else {
            viewPager.setAllowedDirection(DIRECTION_BOTH);
        }
    }

    /**
     * 设置Pager显示
     *
     * @param flag 可见性，VISIBLE时刷新页序
     */
    public void setPagerVisibility(int flag) {
        viewPager.setVisibility(flag);

        // When the pager is shown, updatePageOrderView decides the page labels. When it is hidden,
        // the hint and counters take the same visibility as the pager.
        if (flag == View.VISIBLE) {
            updatePageOrderView();
        } else {
            emptyHint.setVisibility(flag);

            currentPageView.setVisibility(flag);
            modeCountText.setVisibility(flag);
        }
    }

    /**
     * 检查并上传图片
     */
    public void checkAndUploadImage(int flag, List<SubmitAnswerData.AnswerList> answerList) {
        log.Logger.i(logTag, "checkAndUploadImage mUploadedRectImageCount=" + mUploadedRectImageCount + ", mRectImageCount=" + rectImageNumber);

        // Upload starts only when the uploaded count equals rectImageNumber exactly. Each finished
        // rectangle upload calls this, and the last one triggers it.
        if (mUploadedRectImageCount == rectImageNumber) {
            uploadBitmap(flag, answerList);
        }
    }

    /**
     * 显示弹出层
     */
    public void showCoinPopup() {
        log.Logger.debug(logTag, "showCointPop");
        //Toast显示
        ToastUtils.showCoinToast(context, 3, false);

        //延迟任务
        handler.sendEmptyMessageDelayed(1100, 3000L);
        handler.sendEmptyMessageDelayed(1101, 1200L);
    }

    /**
     * 设置图片选择框
     */
    public void drawSelectRectOnImage(String parentId) {
        log.Logger.debug(logTag, "drawSelectRectOnImage parentId=" + parentId);

        // In FIRST_PAGE mode nothing is updated or drawn.
        if (mode == FIRST_PAGE) {

        } else if (mode == LAST_PAGE) {
            //更新列表选中状态
            for (AnswerCacheData answerCacheData : answerCacheList2) {
                // Statuses roll up from items to small questions to the big question. Any 1 wins
                // and stops the scan, a 2 counts only if no 1 is found, and 0 means none. For
                // example, children [2, 0, 1] give 1, and [0, 2] give 2.
                int selBigQuestionStatus = 0;
                if (!TextUtils.isEmpty(answerCacheData.getParentId()) && answerCacheData.getParentId().equals(parentId)) {

                    List<AnswerCacheData.QuestionList> questionList1 = answerCacheData.getmQuestionList();
                    for (AnswerCacheData.QuestionList list : questionList1) {
                        List<AnswerCacheData.QuestionJson> mQuestionLists = list.getmQuestionList();
                        int selStatus;
                        for (AnswerCacheData.QuestionJson questionJsonItem : mQuestionLists) {
                            //3种选中状态：相互覆盖WRONG > CORRECT
                            selStatus = 0;
                            List<AnswerCacheData.JsonList> mJsonList = questionJsonItem.getmJsonList();
                            for (AnswerCacheData.JsonList jsonItem : mJsonList) {
                                if (jsonItem.getSelectType() == 1) {
                                    selStatus = 1;
                                    break;
                                } else if (jsonItem.getSelectType() == 2) {
                                    selStatus = 2;
                                }
                            }
                            questionJsonItem.setSelectedType(selStatus);
                        }

                        // Reset here so the small-question status depends only on the item
                        // statuses that were just recomputed.
                        selStatus = 0;
                        for (AnswerCacheData.QuestionJson questionJsonItem : mQuestionLists) {
                            //3种选中状态：相互覆盖WRONG > CORRECT
                            if (questionJsonItem.getSelectedType() == 1) {
                                selStatus = 1;
                                log.Logger.debug(logTag, "questionJsonItem selStatus SMALL_ITEM_SEL_WRONG");
                                break;
                            } else if (questionJsonItem.getSelectedType() == 2) {
                                selStatus = 2;
                                log.Logger.debug(logTag, "questionJsonItem selStatus SMALL_ITEM_SEL_CORRECT");
                            }
                        }
                        list.setSelectedType(selStatus);
                    }

                    //2种选中状态：相互覆盖WRONG > CORRECT
                    for (AnswerCacheData.QuestionList smallQuestionItem : questionList1) {
                        if (smallQuestionItem.getSelectedType() == 1) {
                            selBigQuestionStatus = 1;
                            break;
                        } else if (smallQuestionItem.getSelectedType() == 2) {
                            selBigQuestionStatus = 2;
                        }
                    }
                    answerCacheData.setBigQuestionStatus(selBigQuestionStatus);
                }
            }
            answerAdapterTwo.notifyDataSetChanged();

            // Rectangles are drawn on the page at currentPosition, not on a page chosen by
            // parentId.
            if (DRAW_BOUNDING_BOXES) {
                DoodleView targetView = (DoodleView) pageViews2.get(currentPosition);
                for (AnswerCacheData answerCacheData : answerCacheList2) {
                    if (!TextUtils.isEmpty(answerCacheData.getParentId()) && answerCacheData
                            .getParentId().equals(parentId)) {
                        log.Logger.i(logTag, "data.getBigQuestionStatus()=" + answerCacheData
                                .getBigQuestionStatus());
                        List<List<List<Integer>>> boundingBoxes = answerCacheData.getBoundingBox();

                        StringBuffer stringBuffer = new StringBuffer();
                        // The nested boxes are flattened into one point list in order. The
                        // grouping by four below relies on that order.
                        List<List<Integer>> lists = new ArrayList<>();
                        for (List<List<Integer>> listList : boundingBoxes) {
                            for (List<Integer> listBox : listList) {
                                lists.add(listBox);
                                for (Integer integer : listBox) {
                                    stringBuffer.append("" + integer);
                                    stringBuffer.append(", ");
                                }
                            }
                        }
                        log.Logger.i(logTag, "data.boundingBox()=" + stringBuffer.toString());

                        if (answerCacheData.getBigQuestionStatus() == 1) {
                            // Without mBitmap, every ratio stays 1, so the points are drawn
                            // unscaled.
                            int oriEditBitmapWidth = 1, originEditBitmapHeight = 1;

                            double xOriBitmapRatio = 1, yOriBitmapRatio = 1;
                            double originEditBitmapRatio = 1;
                            if (mBitmap != null) {
                                oriEditBitmapWidth = mBitmap.getWidth();
                                originEditBitmapHeight = mBitmap.getHeight();

                                xOriBitmapRatio = oriEditBitmapWidth / (double) answerCount;
                                yOriBitmapRatio = originEditBitmapHeight / (double) columnCount;
                                log.Logger.i(logTag, "xOriginBitmapRatio/yOriginBitmapRatio=" + xOriBitmapRatio + "/" + yOriBitmapRatio);

                                originEditBitmapRatio = (double) originEditBitmapHeight / (double)
                                        oriEditBitmapWidth;
                                int dViewHeight = targetView.getHeight();
                                int dViewWidth = targetView.getWidth();
                                log.Logger.i(logTag, "originBitmapWidth/originBitmapHeight=" + oriEditBitmapWidth + "/" + originEditBitmapHeight);
                                log.Logger.i(logTag, "dViewWidth/dViewHeight=" + targetView.getWidth() + "/" + targetView.getHeight());
                                log.Logger.i(logTag, "originBitmapRatio/dViewRatio=" + originEditBitmapRatio + "/" + (double) dViewHeight / (double) dViewWidth);
                            }

                            double editBitmapDisplayRatioWidth = 1;
                            double editBitmapDisplayRatioHeight = 1;
                            if (mBitmap != null) {
                                // Both factors reduce to screenWidth / bitmap width, because the
                                // height factor is screenWidth * (h / w) / h. For example, 1080 /
                                // 1200 = 0.9, the same scale bindPageView uses for the page.
                                editBitmapDisplayRatioWidth = screenWidth / (double) oriEditBitmapWidth;
                                editBitmapDisplayRatioHeight = screenWidth * originEditBitmapRatio / (double) originEditBitmapHeight;
                            }

                            List<Integer> rectPoint = new ArrayList<>();
                            targetView.getRectPositions(rectPoint);
                            for (Integer integer : rectPoint) {
                                log.Logger.i(logTag, "pos:" + integer);
                            }

                            int COORDINATE_COUNT = 4;
                            float left = 0, topt = 0, rightt = 0, bottomt = 0;
                            float leftOfDisplay = 0, toptOfDisplay = 0, rightOfDisplay = 0, bottomOfDisplay = 0;
                            if (lists.size() > 0) {
                                for (int i = 0; i < lists.size(); i++) {
                                    // Each point is scaled from answerCount-by-columnCount space
                                    // into bitmap pixels. For example, a 1200x1600 bitmap with
                                    // answerCount 600 and columnCount 800 gives ratios 2.0 and
                                    // 2.0, so point (100, 50) becomes (200, 100).
                                    int leftT = (int) ((lists.get(i).get(0)) * xOriBitmapRatio);
                                    int toptT = (int) ((lists.get(i).get(1)) * yOriBitmapRatio);

                                    if (leftT > rightt) {
                                        rightt = leftT;
                                    }
                                    if (toptT > bottomt) {
                                        bottomt = toptT;
                                    }
                                    // 0 doubles as "not set yet" for left and topt, so a 0 minimum
                                    // is replaced by the next point. rightt and bottomt start at
                                    // 0, so only positive values extend them.
                                    if (left == 0 || leftT < left) {
                                        left = leftT;
                                    }
                                    if (topt == 0 || toptT < topt) {
                                        topt = toptT;
                                    }

                                    //每4个点组成一个矩形
                                    if (i > 0 && i % COORDINATE_COUNT == COORDINATE_COUNT - 1) {
                                        leftOfDisplay = (float) (left * editBitmapDisplayRatioWidth);
                                        toptOfDisplay = (float) (topt * editBitmapDisplayRatioHeight);
                                        rightOfDisplay = (float) (rightt * editBitmapDisplayRatioWidth);
                                        bottomOfDisplay = (float) (bottomt * editBitmapDisplayRatioHeight);
                                        log.Logger.i(logTag, "setAndDrawRect final coordinate left/topt/rightt/bottomt=" + leftOfDisplay + "/" + toptOfDisplay + "/" + rightOfDisplay + "/" + bottomOfDisplay);
                                        log.Logger.i(logTag, "setAndDrawRect final sortIndex+i/COORDINATE_COUNT=" + 0 + (i / COORDINATE_COUNT));

                                        targetView.setAndDrawRect(leftOfDisplay, toptOfDisplay, rightOfDisplay, bottomOfDisplay, parentId, 0 + (i / COORDINATE_COUNT));
                                        //重置左右上下点
                                        left = 0;
                                        topt = 0;
                                        rightt = 0;
                                        bottomt = 0;
                                    }
                                }
                            }
                        } else {
                            // A question whose aggregate status is anything other than 1 has its
                            // rectangles for parentId removed.
                            targetView.setAndEraseRect(parentId);
                        }
                    }
                }
            }
        }
    }

    /**
     * These static accessors let the listener classes read and write private fields of an
     * instance.
     */
    static /* synthetic */ String getCurrentHomeworkId(LineCorrectionActivity correctionActivity) {
        // Returns bookId, not a homework field.
        return correctionActivity.bookId;
    }

    static /* synthetic */ View getContentView(LineCorrectionActivity l) {
        return l.bookListLayout2;
    }

    static /* synthetic */ void setCurrentSelectedText(LineCorrectionActivity tickActivity, String periodId) {
        tickActivity.periodId = periodId;
    }
}
