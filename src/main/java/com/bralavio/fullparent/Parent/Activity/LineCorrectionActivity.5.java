package com.bralavio.fullparent.Parent.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.itheima.library.PhotoView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.AnswerCacheData;
import com.bralavio.fullparent.Parent.Data.CompositionData;
import com.bralavio.fullparent.Parent.Data.FiltrateData;
import com.bralavio.fullparent.Parent.Data.KnowledePointCacheData;
import com.bralavio.fullparent.Parent.Data.ManuallyBookData;
import com.bralavio.fullparent.Parent.Data.SubmitAnswerData;
import com.bralavio.fullparent.Parent.Data.ZuoyeData;
import com.bralavio.fullparent.Parent.Data.ZuoyeMohuData;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Utils.ViewListPagerAdapter;
import com.bralavio.fullparent.Utils.MediaFileUtils;
import com.bralavio.fullparent.Utils.ImagePreviewUtil;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.Utils.ImageLoadUtils;
import com.bralavio.fullparent.View.DoodleView;
import com.bralavio.fullparent.View.LimitSlideDirectionViewPager;
import com.bralavio.fullparent.View.PullLoadMoreRecyclerView;
import com.bralavio.fullparent.View.ViewPagerSlide;
import java.util.List;

import app.adapter2.ViewPagerAdapter;

/**
 * 批改页面
 */

public class LineCorrectionActivity extends BaseActivity {

    private PercentRelativeLayout percentLayout;

    private RoundedImageView avatarImage;//学生头像

    private RelativeLayout overlayLayout;

    private LinearLayout bookPanel;

    private String currentTag;

    private TextView childNameText;

    private String imageUrl;

    private TextView schoolText;

    private TextView totalCountText;

    private LinearLayout answerLayoutA;

    private LinearLayout answerLayoutB;

    private TextView countText;

    private RelativeLayout volumeLayout;

    private String imageName;

    private PhotoView photoView;

    private LinearLayout answerLayoutC;

    private RecyclerView thumbnailList;

    private List<FiltrateData> filtrateList;

    private RecyclerView knowledgeList;

    private List<FiltrateData> secondFiltrateList;

    private RecyclerView questionList;

    private List<FiltrateData> thirdFiltrateList;

    private FiltrateAdapter filtrateAdapter;

    private TextView hintText;

    private ImageView backIcon;

    private List<AnswerCacheData> firstAnswerList;

    private ManuallyBookAdapter manuallyAdapter;

    private List<AnswerCacheData> secondAnswerList;

    private List<AnswerCacheData> thirdAnswerList;

    private AnswerAdapter firstAnswerAdapter;

    private Animation slideAnimation;

    private AnswerAdapter secondAnswerAdapter;

    private ImageView doneImage;

    private AnswerAdapter thirdAnswerAdapter;

    private View firstAnswerPage;

    private KnowledgeAdapter knowledgeAdapter;

    private View secondAnswerPage;

    private TextView pageNumberText;

    private View thirdAnswerPage;

    private List<View> answerPages;

    private ImagePreviewUtil answerHelper;

    private TextView commentHintText;

    private ViewPagerAdapter answerPagerAdapter;

    private List<SubmitAnswerData> submitAnswerList;

    private LimitSlideDirectionViewPager viewPager;

    private List<Bitmap> bitmapList;

    private List<List<AnswerCacheData>> answerCacheGroups;

    private List<List<AnswerCacheData>> answerCacheLists;

    private ImageView crossIcon;

    private List<List<AnswerCacheData>> answerGroups;

    private Handler handler;

    private List<Integer> selectedIndexes;

    private List<Boolean> checkedFlags;

    private PullLoadMoreRecyclerView correctionList;

    private ViewPagerSlide slidePager;

    private List<View> doodlePages;

    private ImageView voiceIcon;

    private GestureDetector gestureDetector;

    private RelativeLayout slideLayout;

    private RelativeLayout cameraLayout;

    private Context context;

    private RelativeLayout answerPanel;

    private ZuoyeData homework;

    private ImageView backImage;

    private RelativeLayout centerPanel;

    private RelativeLayout contentLayout;

    private List<ZuoyeMohuData> blurredHomeworks;

    private RelativeLayout bottomLayout;

    private ZuoyeMohuAdapter mohuAdapter;

    private String logTag = "LineCorrectionActivity";

    private int requestCode = 12;

    private final int maxCount;

    private int startIndex;

    private int pageIndex;

    private int lastPosition;

    private int popWidth;

    private List<ZuoyeData> homeworkList;

    private List<ZuoyeData> selectedHomeworkList;

    private int currentPosition;

    private Boolean finishedFlag;

    private int currentIndex;

    private List<ManuallyBookData> mBookList;

    private List<ManuallyBookData> mManualBooks;

    private List<ManuallyBookData> manuallyBookCopy;

    private List<ManuallyBookData> mFiltrateBooks;

    private List<KnowledePointCacheData> knowledgePointList;

    private int pagePosition;

    private List<String> questionIds;

    private List<SubmitAnswerData.CompositionCommentList> compositionComments;

    private List<CompositionData.CompositionCommentTypeListBean.CompositionCommentModuleListBean> compositionModules;

    private int knowledgePage;

    private int screenWidth;

    private int activeTabFlag;

    private boolean showStudentInfo, isFirstLoad, dragging, crossSelected, graphSelected, isDrawing, answerLoaded, hasUnsavedChanges;


    /**
     * Chooses the active tab from the subject name. Finished mode matches currentTag and
     * unfinished mode matches the homework's course name, each against three string resources
     * mapped to 0, 1 and 2. With no match, activeTabFlag keeps its previous value. finishedFlag
     * must be non-null because it is unboxed, and in unfinished mode homework must already be set.
     */
    private void initListeners() {
        log.Logger.debug(logTag, "onCreate mScreenWidth=" + screenWidth);

        // An empty or null tag skips the matching entirely.
        if (finishedFlag) {
            if (!TextUtils.isEmpty(currentTag)) {
                if (currentTag.equals(getString(2131758292))) {
                    activeTabFlag = 0;
                } else if (currentTag.equals(getString(2131757570))) {
                    activeTabFlag = 1;
                } else if (currentTag.equals(getString(2131758259))) {
                    activeTabFlag = 2;

                }
            }
        } else {
            if (homework.getCourseName().equals(getString(2131758292))) {
                activeTabFlag = 0;
            } else if (homework.getCourseName().equals(getString(2131757570))) {
                activeTabFlag = 1;
            } else if (homework.getCourseName().equals(getString(2131758259))) {
                activeTabFlag = 2;
            }
        }


        // Only tab 1 starts with isFirstLoad set.
        if (activeTabFlag == 1) {
            isFirstLoad = true;
        } else {
            isFirstLoad = false;
        }


        // Built without a Looper, so messages are handled on the thread that runs this method.
        handler = new Handler() {
            @Override

            public void handleMessage(Message msg) {

                super.handleMessage(msg);
                // Messages that arrive once the activity is finishing or destroyed are dropped
                // before any view is touched, and dismissLoading is skipped for them too.
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                log.Logger.info(getTitleKey(LineCorrectionActivity.this), "handleMessage msg=" + msg.what);
                switch (msg.what) {
                    case 1045:
                        bindPageView(msg.arg1);
                        break;
                    case 1046:
                        getVolumeLayout(LineCorrectionActivity.this).setVisibility(View.VISIBLE);
                        break;
                    case 1047:
                        log.Logger.info(getTitleKey(LineCorrectionActivity.this), "MESSAGE_RESULT_MOVE msg.arg1=" + msg.arg1 + ", " + "msg.arg2=" + msg.arg2);
                        // Offsets arrive unscaled. When a snapshot bitmap of positive size exists,
                        // each axis is scaled by its own ratio and negated. For example, a
                        // 2000-pixel-wide bitmap over a width divisor of 1000 gives ra = 2, so
                        // arg1 = 15 moves the image by -30. The int cast truncates toward zero.
                        // Without a usable bitmap, the raw offsets are negated and a size of 0 by
                        // 0 is passed.
                        if (getSnapshotBitmap(LineCorrectionActivity.this) != null && getSnapshotBitmap(LineCorrectionActivity.this).getWidth() > 0 && getSnapshotBitmap(LineCorrectionActivity.this).getHeight() > 0) {

                            // scale the offset from view size to bitmap size
                            double ra = (double) getSnapshotBitmap(LineCorrectionActivity.this).getWidth() / getSpanCount(LineCorrectionActivity.this);
                            double rb = (double) getSnapshotBitmap(LineCorrectionActivity.this).getHeight() / getLastPosition(LineCorrectionActivity.this);

                            ((DoodleView) getPageViews(LineCorrectionActivity.this).get(getSelectedTab(LineCorrectionActivity.this))).moveImage(0 - (int) (msg.arg1 * ra), 0 - (int) (msg.arg2 * rb), getSnapshotBitmap(LineCorrectionActivity.this).getWidth(), getSnapshotBitmap(LineCorrectionActivity.this).getHeight());
                        } else {
                            ((DoodleView) getPageViews(LineCorrectionActivity.this).get(getSelectedTab(LineCorrectionActivity.this))).moveImage(0 - msg.arg1, 0 - msg.arg2, 0, 0);
                        }
                        break;
                    case 1048:
                        ((DoodleView) getPageViews(LineCorrectionActivity.this).get(getSelectedTab(LineCorrectionActivity.this))).redraw();
                        break;
                    case 1100:
                        getQualityPopup(LineCorrectionActivity.this).dismiss();
                        // After the popup closes, the screen ends itself when no pictures remain.
                        if (getMohuList(LineCorrectionActivity.this).size() < 1) {
                            finish();
                        }
                        break;
                    case 1101:
                        MediaFileUtils.playVoice(getContext(LineCorrectionActivity.this), "coin.mp3", false);
                        break;
                    case 1200:
                        // Only a String payload is taken as a knowledge id; any other payload is
                        // ignored.
                        if (msg.obj != null && msg.obj instanceof String) {
                            String knowledgeId = (String) msg.obj;

                            drawSelectRectOnImage(knowledgeId);
                        }
                        break;
                    default:
                        break;
                }
                // Runs for every message that passed the destroyed check, including unknown codes.
                dismissLoading();

            }
        };

        viewPager.c(new androidx.viewpager.widget.ViewPager.OnPageChangeListener() {


            @Override
            public void c(int state) {
            }

            @Override
            public void a(int position, float offset, int offsetPixels) {
            }

            @Override
            public void d(int position) {


                // The position is stored before the order view and the allowed swipe direction are
                // refreshed.
                setCurrentPosition(LineCorrectionActivity.this, position);
                updatePageOrderView();

                log.Logger.debug(getTitleKey(LineCorrectionActivity.this), "mSearchResultAdapter getPrimaryItem 222=" + getQualityAdapter(LineCorrectionActivity.this).getCurrentView());

                log.Logger.debug(getTitleKey(LineCorrectionActivity.this), "mSearchResultViewPager onPageSelected i=" + position + ", mPreviousPageExist=" + isRecordingFlag(LineCorrectionActivity.this) + ", mNextPageExist=" + isPausedFlag(LineCorrectionActivity.this));
                updateAllowedDirection();
            }
        });


        slidePager.c(new androidx.viewpager.widget.ViewPager.OnPageChangeListener() {


            @Override
            public void c(int state) {
            }

            @Override
            public void a(int position, float offset, int offsetPixels) {
            }

            @Override
            public void d(int position) {

                // The tab is stored first because bindPageView below reads it back through
                // getSelectedTab.
                setSelectedTab(LineCorrectionActivity.this, position);
                prepareLoading(LineCorrectionActivity.this);

                log.Logger.info(getTitleKey(LineCorrectionActivity.this), "onPageSelected i=" + position);
                bindPageView(getSelectedTab(LineCorrectionActivity.this));
                loadKnowledgePoints(LineCorrectionActivity.this);
            }
        });


        // Only load-more is used. Pulling down never refreshes, so onRefresh stays empty.
        correctionList.setPullRefreshEnable(false);


        correctionList.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.OnPullLoadMoreListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                refreshPage(LineCorrectionActivity.this);
            }
        });


        // Tracks vertical drags. ACTION_DOWN saves the Y coordinate through setTouchStartX, and
        // each ACTION_MOVE saves the current Y through setTouchStartY and passes the difference,
        // truncated to int. Pressing at y=300 and moving to y=340 passes 40.
        centerPanel.setOnTouchListener(new View.OnTouchListener() {

            @Override

            public boolean onTouch(View view, MotionEvent motionEvent) {

                switch (motionEvent.getAction()) {

                    case MotionEvent.ACTION_MOVE:
                        setTouchStartY(LineCorrectionActivity.this, motionEvent.getY());

                        setPageSelector(LineCorrectionActivity.this, (int) (getTouchStartY(LineCorrectionActivity.this) - getTouchStartX(LineCorrectionActivity.this)));
                        break;
                    case MotionEvent.ACTION_DOWN:
                        setTouchStartX(LineCorrectionActivity.this, motionEvent.getY());
                        break;
                }

                // When the gesture detector consumes the event, the duration is refreshed and true
                // is returned. Otherwise, returning false lets the panel's own onTouchEvent run.
                if (getGestureDetector(LineCorrectionActivity.this).onTouchEvent(motionEvent)) {

                    refreshDuration(LineCorrectionActivity.this);

                    return true;
                }
                getSectionLayout(LineCorrectionActivity.this).getVisibility();

                return false;
            }
        });
    }

    /**
     * Rebuilds all per-picture state. Every list is cleared first so repeated calls do not append
     * to old data. When resetIndex is false, currentIndex is kept, so the picture pager reopens on
     * the same picture.
     */
    private void initData(boolean resetIndex) {
        filtrateList.clear();
        mBookList.clear();
        mManualBooks.clear();
        manuallyBookCopy.clear();
        mFiltrateBooks.clear();
        secondFiltrateList.clear();
        thirdFiltrateList.clear();
        submitAnswerList.clear();
        doodlePages.clear();
        bitmapList.clear();
        blurredHomeworks.clear();
        answerPages.clear();
        answerCacheGroups.clear();
        answerCacheLists.clear();
        answerGroups.clear();
        firstAnswerList.clear();
        secondAnswerList.clear();
        thirdAnswerList.clear();
        selectedIndexes.clear();
        checkedFlags.clear();
        compositionComments.clear();
        compositionModules.clear();
        knowledgePointList.clear();
        Integer zero = 0;
        if (resetIndex) {
            currentIndex = 0;
        }
        // Knowledge point paging starts at 1.
        knowledgePage = 1;
        activeTabFlag = 0;
        showStudentInfo = false;
        isFirstLoad = false;
        dragging = false;
        crossSelected = false;
        graphSelected = false;
        isDrawing = false;
        answerLoaded = false;
        hasUnsavedChanges = false;
        dismissLoading();

        if (finishedFlag) {
            if (showStudentInfo) {
                childNameText.setText(homework.getChildName());
                photoView.b0();
                thumbnailList.setLayoutManager(new LinearLayoutManager(this, 0, false));
                mohuAdapter = new ZuoyeMohuAdapter(context, blurredHomeworks);
                thumbnailList.setAdapter(mohuAdapter);
            }
        } else {
            // Unfinished mode takes the homework from the application-wide field. If there is
            // none, the screen closes before any adapter is created.
            homework = SSApplication.zuoyeData;
            if (homework == null) {
                log.Logger.debug(logTag, "data is null finfish");
                finish();
                return;
            }
            log.Logger.debug(logTag, "init data:" + homework.toString());
            questionIds = homework.getQuestionIds();
            log.Logger.debug(logTag, "mQuestionIds=" + questionIds);
            if (showStudentInfo) {
                childNameText.setText(homework.getChildName());
                photoView.b0();
                thumbnailList.setLayoutManager(new LinearLayoutManager(this, 0, false));
                mohuAdapter = new ZuoyeMohuAdapter(context, blurredHomeworks);
                thumbnailList.setAdapter(mohuAdapter);
            }
        }

        correctionList.initLayoutManager();
        // Orientation 1 is vertical in LinearLayoutManager.
        knowledgeList.setLayoutManager(new LinearLayoutManager(this, 1, false));
        filtrateAdapter = new FiltrateAdapter(filtrateList);
        correctionList.setAdapter(filtrateAdapter);
        knowledgeAdapter = new KnowledgeAdapter(knowledgePointList);
        knowledgeList.setAdapter(knowledgeAdapter);

        // Each answer list has its own adapter and page. The add order fixes them at pager indices
        // 0, 1 and 2, and all three pages share one click handler.
        firstAnswerAdapter = new AnswerAdapter(firstAnswerList);
        secondAnswerAdapter = new AnswerAdapter(secondAnswerList);
        thirdAnswerAdapter = new AnswerAdapter(thirdAnswerList);
        firstAnswerPage = createAnswerListView(firstAnswerAdapter);
        secondAnswerPage = createAnswerListView(secondAnswerAdapter);
        thirdAnswerPage = createAnswerListView(thirdAnswerAdapter);
        answerPages.add(firstAnswerPage);
        answerPages.add(secondAnswerPage);
        answerPages.add(thirdAnswerPage);
        firstAnswerPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onAnswerPageClicked();
            }
        });
        secondAnswerPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onAnswerPageClicked();
            }
        });
        thirdAnswerPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onAnswerPageClicked();
            }
        });
        answerPagerAdapter = new ViewPagerAdapter(answerPages);
        viewPager.setAdapter(answerPagerAdapter);
        // currentPosition is not reset here, so the answer pager returns to its previous page.
        viewPager.setCurrentItem(currentPosition);

        // The per-picture lists are parallel: index i in each one refers to the same picture, so
        // every branch must add exactly one entry to each list. Slots start as null, 0 or false.
        // Finished mode adds a single placeholder entry with no picture data and no
        // SubmitAnswerData.
        if (finishedFlag) {
            answerCacheGroups.add(null);
            answerCacheLists.add(null);
            answerGroups.add(null);
            selectedIndexes.add(zero);
            checkedFlags.add(Boolean.FALSE);
            bitmapList.add(null);
            blurredHomeworks.add(null);
            doodlePages.add(createDoodleView());
        } else {
            JsonArray list = homework.getList();
            // A missing or empty picture list shows a message and closes the screen. The content
            // layout is then never made visible.
            if (list == null || list.size() <= 0) {
                ToastUtils.showToast(context, getString(2131756691));
                finish();
                return;
            }
            for (JsonElement element : list) {
                log.Logger.debug(logTag, "getData" + element.toString());
                ZuoyeMohuData data = BaseActivity.GsonHelper.fromJson(element, ZuoyeMohuData.class);
                int status = data.getStatus();
                // these statuses, or a fed-back picture, count as finished
                if (1 != status && 3 != status && 4 != status && 5 != status && 14 != status && 12 != status
                        && 13 != status && 15 != status && 10 != status && 1 != data.getIsFeedback()) {
                    // Any other status counts as finished only when a corrected picture URL is
                    // present. Status 2 stays unfinished even when it has one.
                    if (2 == status) {
                        data.setFinish(0);
                    } else if (TextUtils.isEmpty(data.getCorrectedPictureUrl())) {
                        data.setFinish(0);
                    } else {
                        data.setFinish(1);
                    }
                } else {
                    data.setFinish(1);
                }
                answerCacheGroups.add(null);
                answerCacheLists.add(null);
                answerGroups.add(null);
                selectedIndexes.add(zero);
                checkedFlags.add(Boolean.FALSE);
                bitmapList.add(null);
                blurredHomeworks.add(data);
                // One SubmitAnswerData per picture carries its comment and picture id forward,
                // which keeps submitAnswerList aligned with the other lists in this mode.
                SubmitAnswerData submitData = new SubmitAnswerData();
                submitData.setHomeworkComment(data.getHomeworkComment());
                submitData.setHomeworkPictureId(data.getHomeworkPictureId());
                submitAnswerList.add(submitData);
                doodlePages.add(createDoodleView());
            }
        }
        log.Logger.info(logTag, "initPrewData mImageList.size=" + blurredHomeworks.size());
        slidePager.setAdapter(new ViewListPagerAdapter(doodlePages));
        // Set after the adapter so the index refers to the newly built pages.
        slidePager.setCurrentItem(currentIndex);
        if (showStudentInfo) {
            totalCountText.setText("/" + blurredHomeworks.size());
            mohuAdapter.notifyDataSetChanged();
            ImageLoadUtils.loadImage(context, homework.getImgUrl(), avatarImage);
            schoolText.setText(homework.getSchool() + "-" + homework.getGrade());
        }
        // In finished mode this shows 1, which is the placeholder entry.
        countText.setText("" + blurredHomeworks.size());
        // Both early returns skip this switch from percentLayout to contentLayout.
        percentLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
    }
}
