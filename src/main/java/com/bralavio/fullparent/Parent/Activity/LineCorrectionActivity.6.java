package com.bralavio.fullparent.Parent.Activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.model.BaseEvent;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.google.gson.JsonArray;
import com.itheima.library.PhotoView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.AnswerCacheData;
import com.bralavio.fullparent.Parent.Data.FiltrateData;
import com.bralavio.fullparent.Parent.Data.ManuallyBookData;
import com.bralavio.fullparent.Parent.Data.SubmitAnswerData;
import com.bralavio.fullparent.Parent.Data.UnitBookData;
import com.bralavio.fullparent.Parent.Data.ZuoyeMohuData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.UserEvent.UserEventBase;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.ImagePreviewUtil;
import com.bralavio.fullparent.Utils.SharedPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.View.GifView;
import com.bralavio.fullparent.View.LimitSlideDirectionViewPager;
import com.bralavio.fullparent.View.PullLoadMoreRecyclerView;
import com.bralavio.fullparent.View.ViewPagerSlide;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LineCorrectionActivity extends BaseActivity {

    /**
     * This is copied once when the class is initialised, so later changes to extraPanelsEnabled do
     * not reach it. It is unboxed at the visibility check and must not be null.
     */
    private static final Boolean cachedDefaultFlag = extraPanelsEnabled;
    private PercentRelativeLayout percentLayout;
    private RelativeLayout answerPanelLeft;
    private LinearLayout answerGridHolder;
    private RoundedImageView avatarImage;
    private RelativeLayout answerPanelRight;
    private LinearLayout bookPanel;
    private TextView titleText;
    private RelativeLayout answerPanelTop;
    private LinearLayout answerEmptyLayout;
    private TextView scoreText;
    private RelativeLayout answerPanelBottom;
    private LinearLayout commentPanel;
    private TextView scoreText2;
    private RelativeLayout bookListLayout;
    private LinearLayout bookListHolder;
    private TextView currentPageText;
    private ImageView checkedIcon;
    private LinearLayout filterHolder;
    private View.OnClickListener clickListener;
    private TextView countText;
    private RelativeLayout overlayLayout;
    private LinearLayout answerListLayout;
    private TextView hintText;
    private LinearLayout headerHolder;
    private LinearLayout footerHolder;
    private TextView answerCountText;
    private FrameLayout frameContainer;
    private LinearLayout emptyStateLayout;
    private TextView answerText;
    private TextView answerCountText2;
    private LinearLayout answerLinearLayout;
    private TextView correctCountText;
    private TextView mStatusText;
    private PhotoView photoView;
    private LinearLayout footerPanel;
    private TextView gradeText;
    private RecyclerView thumbnailList;
    private LinearLayout gradeLinearLayout;
    private List<FiltrateData> filtrateListA;
    private TextView bookNameText;
    private RecyclerView questionList;
    private FrameLayout loadingFrame;
    private List<FiltrateData> filtrateList;
    private UnitBookAdapter bookAdapter;
    private TextView chapterText;
    private RecyclerView answerRecycler;
    private RelativeLayout chapterLayout;
    private List<FiltrateData> filtrateListC;
    private TextView angleText;
    private TextView emptyHint;
    private RelativeLayout bookPanel2;
    private TextView pageCountText;
    private TextView currentPageView;
    private RelativeLayout pointLayout;
    private LinearLayout manualBookButton;
    private TextView pageNumberText;
    private TextView modeCountText;
    private ImageView drawTickIcon;
    private TextView subtitleText;
    private ImageView backImage;
    private TextView backText;
    private TextView emptyText;
    private TextView closeText;
    private List<AnswerCacheData> answerCacheList;
    private TextView backText2;
    private ManuallyBookAdapter mManuallyAdapter;
    private TextView actionText;
    private List<AnswerCacheData> answerCacheList2;
    private Animation fadeInAnimation;
    private JsonArray answerJsonArray;
    private TextView actionText2;
    private List<AnswerCacheData> pendingAnswers;
    private Animation fadeInAnim;
    private TextView tickText;
    private AnswerAdapter answerAdapter;
    private Animation slideAnimation;
    private TextView colorTextTwo;
    private ImageView doneImage;
    private EditText bookSearchInput;
    private TextView colorTextThree;
    private View rootView;
    private TextView colorTextFour;
    private ImageView helpIcon;
    private TextView chineseTab;
    private ImageView backIcon;
    private TextView chapterText2;
    private PopupWindow guidePopup;
    private TextView extraLabelText;
    private List<View> pageViews;
    private PopupWindow bigPopup;
    private TextView compositionTagView;
    private RelativeLayout dimLayer;
    private PopupWindow finishPopup;
    private ImagePreviewUtil answerHelper;
    private TextView commentHintText;
    private PopupWindow answerPopup;
    private List<SubmitAnswerData> submitAnswerList;
    private TextView hintTextView;
    private LimitSlideDirectionViewPager viewPager;
    private PopupWindow feedbackPopup;
    private ImageView ivEdit;
    private PopupWindow confirmPopup;
    private List<Bitmap> bitmapList;
    private ImageView backButton;
    private List<List<AnswerCacheData>> answerGroups;
    private PopupWindow hintPopup;
    private ImageView redoIcon;
    private List<List<AnswerCacheData>> answerCacheLists;
    private RelativeLayout noticeLayout;
    private ImageView backButton2;
    private List<List<AnswerCacheData>> answerCacheGroups;
    private RelativeLayout rewindLayout;
    private ImageView deleteIcon;
    private List<Integer> selectedIndexes;
    private RelativeLayout forwardLayout;
    private ImageView eraseIcon;
    private List<Boolean> checkedFlags;
    private RelativeLayout bottomPanel;
    private ImageView closeImage;
    private PullLoadMoreRecyclerView correctionList;
    private TextView manualAnswerText;
    private ImageView cropIcon;
    private RelativeLayout bottomLayout;
    private TextView filterTitleText;
    private ViewPagerSlide slidePager;
    private ImageView expandIcon;
    private RelativeLayout startAnswerLayout;
    private TextView filterHintText;
    private List<View> pageViews2;
    private ImageView drawTickButton;
    private RelativeLayout mEraserLayout;
    private ImageView backImage2;
    private ImageView crossIcon;
    private RelativeLayout contentLayout;
    private ImageView drawQuadrangleIcon;
    private ImageView drawStepButton;
    private RelativeLayout dialogLayout;
    private ImageView drawTickIconTwo;
    private GestureDetector gestureDetector;
    private ImageView clearButton;
    private RelativeLayout dragHandlePanel;
    private RelativeLayout bottomLayout2;
    private Context context;
    private ImageView bookmarkIcon;
    private RelativeLayout centerOverlay;
    private RecyclerView optionList;
    private ImageView mDeleteImage;
    private RelativeLayout bottomBarPanel;
    private LinearLayout bottomBarLinear;
    private ImageView answerIcon;
    private RelativeLayout bottomLayout3;
    private LinearLayout actionBar;
    private ImageView backIcon2;
    private RelativeLayout centerPanel;
    private EditText answerEdit;
    private ImageView eraseImage;
    private RelativeLayout bottomBar;
    private TextView confirmButton;
    private ImageView leftBtn;
    private List<ZuoyeMohuData> blurredHomeworks;
    private RelativeLayout extraPanelA;
    private RelativeLayout emptyLayout;
    private RelativeLayout correctionToolLayout;
    private String logTag = "LineCorrectionActivity";
    private int defaultCount = 12;
    private final int limitCount;
    private int correctCount;
    private int pageCount;
    private int pageIndex;
    private int lastPosition;
    private int currentPosition;
    private int startPosition;
    private int selectedPosition;
    /**
     * This is unboxed in initViews, so it must hold a value before that method runs.
     */
    private Boolean finishedFlag;
    private List<ManuallyBookData> mManualBooks;
    private List<UnitBookData> unitBookList;

    /**
     * Every view comes from findViewById, so the content layout must already be set. context is
     * used for inflation, adapters and layout managers, so it must be non-null before this runs.
     * The view lookups come before the listeners that use them.
     */
    private void initViews() {
        rootView = findViewById(android.R.id.content).getRootView();
        // These animations are loaded once and reused. fadeInAnim drives the guide arrow below.
        fadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom2top_enter);
        fadeInAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down_enter);
        slideAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_saosprop);
        doneImage = (ImageView) findViewById(R.id.iv_goto_done);
        helpIcon = (ImageView) findViewById(R.id.iv_plus_explain);
        helpIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This shows the popup only when it exists and is not already on screen, so
                // repeated taps do not try to show it a second time.
                if (getDurationPopup(LineCorrectionActivity.this) != null
                        && !getDurationPopup(LineCorrectionActivity.this).isShowing() ) {
                    getDurationPopup(LineCorrectionActivity.this)
                            .showAtLocation(getDividerView(LineCorrectionActivity.this), Gravity.CENTER, 0, 0);
                    // The activity window is dimmed to 60% while a popup is up. Every popup's
                    // dismiss listener sets alpha back to 1.0f, and any new popup needs the same
                    // reset or the screen stays dim.
                    getWindowParams(LineCorrectionActivity.this).alpha = 0.6f;
                    getWindow().setAttributes(getWindowParams(LineCorrectionActivity.this));
                }
                org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_17", "T_8")));
            }
        });
        drawTickIcon = (ImageView) findViewById(R.id.teaching_skip);
        backImage = (ImageView) findViewById(R.id.teaching_prev);
        emptyText = (TextView) findViewById(R.id.tv_start_new_answer);
        hintTextView = (TextView) findViewById(R.id.tv_date);
        backIcon = (ImageView) findViewById(R.id.iv_done_icon);
        actionBar = (LinearLayout) findViewById(R.id.ll_complete_container);
        emptyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The capture guide is marked as seen only when user info exists. The camera
                // screen opens in every case.
                if (SSApplication.getUserInfo() != null){
                    SharedPrefs.setCaptureGuide(SSApplication.getUserInfo().getUserId(),true);
                }
                Intent intent = new Intent(getContext(LineCorrectionActivity.this), CameraActivity.class);
                startActivity(intent);
                // The activity is finished so going back from the camera does not return to this
                // screen.
                finish();
            }
        });
        headerHolder = (LinearLayout) findViewById(R.id.report_card_header);
        overlayLayout = (RelativeLayout) findViewById(R.id.search_indicator);
        emptyLayout = (RelativeLayout) findViewById(R.id.rl_start_new_answer);
        answerPanelLeft = (RelativeLayout) findViewById(R.id.rl_left_status);
        answerPanelRight = (RelativeLayout) findViewById(R.id.rl_right_status);
        answerPanelTop = (RelativeLayout) findViewById(R.id.rl_top_status);
        answerPanelBottom = (RelativeLayout) findViewById(R.id.rl_bottom_status);
        bookListLayout = (RelativeLayout) findViewById(R.id.rl_cursor_display);
        checkedIcon = (ImageView) findViewById(R.id.iv_drag_handle_right);
        percentLayout = (PercentRelativeLayout) findViewById(R.id.prl_student_info);
        avatarImage = (RoundedImageView) findViewById(R.id.riv_delete_correction);
        titleText = (TextView) findViewById(R.id.tv_book_name);
        scoreText = (TextView) findViewById(R.id.tv_modify_list_right);
        pageCountText = (TextView) findViewById(R.id.tv_modify_list_left);
        scoreText2 = (TextView) findViewById(R.id.tv_modify_list_middle);
        hintText = (TextView) findViewById(R.id.tv_chapter_name);
        bottomLayout = (RelativeLayout) findViewById(R.id.rl_book_name);
        thumbnailList = (RecyclerView) findViewById(R.id.my_recycler_view);
        photoView = (PhotoView) findViewById(R.id.photo_view);
        answerGridHolder = (LinearLayout) findViewById(R.id.mll_search_single);
        subtitleText = (TextView) findViewById(R.id.tv_chapter_1);
        bottomBar = (RelativeLayout) findViewById(R.id.rl_fast_n_display);
        bottomLayout3 = (RelativeLayout) findViewById(R.id.rl_post_image);
        backText = (TextView) findViewById(R.id.tv_book_step_1);
        correctCountText = (TextView) findViewById(R.id.tv_chapter);
        pageNumberText = (TextView) findViewById(R.id.tv_select_page_seek);
        currentPageText = (TextView) findViewById(R.id.tv_book_step_2);
        countText = (TextView) findViewById(R.id.tv_book_step_4);
        drawTickButton = (ImageView) findViewById(R.id.iv_draw_direction_auto);
        crossIcon = (ImageView) findViewById(R.id.iv_draw_crossline);
        closeImage = (ImageView) findViewById(R.id.iv_draw_direction_close);
        cropIcon = (ImageView) findViewById(R.id.iv_result_import_crop);
        clearButton = (ImageView) findViewById(R.id.iv_draw_circle);
        tickText = (TextView) findViewById(R.id.tv_wh_mode);
        chineseTab = (TextView) findViewById(R.id.iv_draw_boldsettings);
        colorTextTwo = (TextView) findViewById(R.id.iv_draw_wh);
        filterHolder = (LinearLayout) findViewById(R.id.ll_display_boldsettings);
        drawStepButton = (ImageView) findViewById(R.id.iv_draw_color_bold);
        colorTextThree = (TextView) findViewById(R.id.iv_drawboard_settings);
        colorTextFour = (TextView) findViewById(R.id.iv_draw_line);
        bookmarkIcon = (ImageView) findViewById(R.id.iv_draw_color_select);
        slidePager = (ViewPagerSlide) findViewById(R.id.fpv_search_color);
        mDeleteImage = (ImageView) findViewById(R.id.riv_delete_circle);
        frameContainer = (FrameLayout) findViewById(R.id.frame_interval_1);
        mStatusText = (TextView) findViewById(R.id.teaching_barrage_switch);
        startAnswerLayout = (RelativeLayout) findViewById(R.id.rl_start_new_answer);
        mEraserLayout = (RelativeLayout) findViewById(R.id.rl_draw_color);
        bottomBarPanel = (RelativeLayout) findViewById(R.id.modify_close);
        contentLayout = (RelativeLayout) findViewById(R.id.rl_top_status);
        dialogLayout = (RelativeLayout) findViewById(R.id.rl_draw_boldsettings);
        dragHandlePanel = (RelativeLayout) findViewById(R.id.rl_right_result);
        centerOverlay = (RelativeLayout) findViewById(R.id.rl_draw_bold);
        backIcon2 = (ImageView) findViewById(R.id.iv_arrow_back);
        compositionTagView = (TextView) findViewById(R.id.tv_question_type);
        commentHintText = (TextView) findViewById(R.id.tv_comment_Hint);
        loadingFrame = (FrameLayout) findViewById(R.id.progress_view);
        filterHolder = (LinearLayout) findViewById(R.id.ll_display_boldsettings);
        expandIcon = (ImageView) findViewById(R.id.iv_back);
        answerListLayout = (LinearLayout) findViewById(R.id.ll_drag_list);
        eraseImage = (ImageView) findViewById(R.id.iv_drawboard_back);
        viewPager = (LimitSlideDirectionViewPager) findViewById(R.id.vp_send_list);

        // The height is computed as screen height * 9 / 20 in integer arithmetic, with the
        // multiplication done first. A 1920 px screen gives 17280 / 20 = 864 px. Writing 9 / 20 on
        // its own would evaluate to 0 and collapse the pager.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DisplayUtils.getScreenHeight(context)*9/ 20);
        viewPager.setLayoutParams(layoutParams);
        // requestLayout makes the new height take effect, and scrollTo resets any leftover scroll
        // offset to the top.
        viewPager.requestLayout();
        viewPager.scrollTo(0,0);
        dimLayer = (RelativeLayout) findViewById(R.id.rl_remain_count);

        emptyHint = (TextView) findViewById(R.id.tv_question_Hint);
        emptyHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each of the three question labels jumps the slide pager to an index taken from
                // its own getter.
                log.Logger.debug(getTitleKey(LineCorrectionActivity.this), "mSearchResultViewPager.setCurrentItem 111");
                getSlideViewPager(LineCorrectionActivity.this).setCurrentItem(getLevelIndex(LineCorrectionActivity.this));
            }
        });
        currentPageView = (TextView) findViewById(R.id.tv_question_one);
        currentPageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                log.Logger.debug(getTitleKey(LineCorrectionActivity.this), "mSearchResultViewPager.setCurrentItem 222");
                getSlideViewPager(LineCorrectionActivity.this).setCurrentItem(getPageNumber(LineCorrectionActivity.this));

            }
        });
        modeCountText = (TextView) findViewById(R.id.tv_question_two);
        modeCountText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                log.Logger.debug(getTitleKey(LineCorrectionActivity.this), "mSearchResultViewPager.setCurrentItem 333");
                getSlideViewPager(LineCorrectionActivity.this).setCurrentItem(getPageCount(LineCorrectionActivity.this));

            }
        });
        extraPanelA = (RelativeLayout) findViewById(R.id.rl_edit_view);
        correctionToolLayout = (RelativeLayout) findViewById(R.id.rl_evaluate_view);
        // When the flag is off, both panels start hidden. Nothing in this method shows them again.
        if (!cachedDefaultFlag){
            extraPanelA.setVisibility(View.GONE);
            correctionToolLayout.setVisibility(View.GONE);
        }
        closeText = (TextView) findViewById(R.id.tv_star);
        actionText = (TextView) findViewById(R.id.tv_base_seek);
        actionText2 = (TextView) findViewById(R.id.tv_pen);
        bookPanel2 = (RelativeLayout) findViewById(R.id.rl_grade);
        centerPanel = (RelativeLayout) findViewById(R.id.rl_marker);
        backText2 = (TextView) findViewById(R.id.ll_eraser);
        pointLayout = (RelativeLayout) findViewById(R.id.ll_indicator);
        answerCountText2 = (TextView) findViewById(R.id.tv_pop_slide_text);
        emptyStateLayout = (LinearLayout) findViewById(R.id.ll_close_container);
        bookListHolder = (LinearLayout) findViewById(R.id.vp_wrong_list);
        answerIcon = (ImageView) findViewById(R.id.iv_galery);
        chapterText2 = (TextView) findViewById(R.id.tv_wrong_chunjie);
        extraLabelText = (TextView) findViewById(R.id.l_c);
        chapterLayout = (RelativeLayout) findViewById(R.id.rl_wrong_question_type);
        ivEdit = (ImageView) findViewById(R.id.iv_edit);
        backButton = (ImageView) findViewById(R.id.iv_multi_enter);
        redoIcon = (ImageView) findViewById(R.id.iv_redo_icon);
        answerCountText = (TextView) findViewById(R.id.tv_result);
        answerText = (TextView) findViewById(R.id.iv_multi_nandu);
        gradeText = (TextView) findViewById(R.id.iv_redo_nandu);
        bookPanel = (LinearLayout) findViewById(R.id.vp_book_list);
        correctionList = (PullLoadMoreRecyclerView) findViewById(R.id.prlv_recode_title);
        bookNameText = (TextView) findViewById(R.id.tv_recode_title);
        chapterText = (TextView) findViewById(R.id.tv_wrong_lianxi);
        angleText = (TextView) findViewById(R.id.tv_hot_word);
        bookSearchInput = (EditText) findViewById(R.id.et_search);
        footerHolder = (LinearLayout) findViewById(R.id.ll_recode_title);
        gradeLinearLayout = (LinearLayout) findViewById(R.id.ll_variant);
        commentPanel = (LinearLayout) findViewById(R.id.ll_right_view);
        questionList = (RecyclerView) findViewById(R.id.recycler_right);
        eraseIcon = (ImageView) findViewById(R.id.iv_drawboard_sycn);
        backButton2 = (ImageView) findViewById(R.id.iv_back_auto);
        answerEmptyLayout = (LinearLayout) findViewById(R.id.ll_auto);
        deleteIcon = (ImageView) findViewById(R.id.iv_rv_speed);
        answerLinearLayout = (LinearLayout) findViewById(R.id.ll_result_correction_view1);
        footerPanel = (LinearLayout) findViewById(R.id.ll_hero_images_view1);
        answerRecycler = (RecyclerView) findViewById(R.id.f_hero_images);
        // Tracks the vertical drag on the indicator and updates the page selector from it
        pointLayout.setOnTouchListener(new View.OnTouchListener() {
            // onTouch never calls performClick, hence the suppression.
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        setTouchDownY(LineCorrectionActivity.this, event.getY());
                        break;
                    case MotionEvent.ACTION_MOVE:
                        setTouchMoveY(LineCorrectionActivity.this, event.getY());
                        // The selector is the drag distance since ACTION_DOWN, not since the
                        // previous MOVE. The int cast truncates toward zero, so 12.7 becomes 12
                        // and -3.9 becomes -3.
                        setPageSelector(LineCorrectionActivity.this,
                                (int) (getTouchMoveY(LineCorrectionActivity.this)
                                - getTouchDownY(LineCorrectionActivity.this)));
                        break;

                }
                // This runs for every touch action, not only DOWN and MOVE. UP and CANCEL re-check
                // the last selector value as well.
                checkPosition(LineCorrectionActivity.this, getPageSelector(LineCorrectionActivity.this), true);

                // Returning false leaves the event to the view's own handling. If the view does
                // not consume ACTION_DOWN, the MOVE events that update the selector stop arriving
                // here.
                return false;
            }
        });
        // Items flow left to right, wrap onto new rows when a row is full, start at the left edge,
        // and stretch to the tallest item in their row.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(context);
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setAlignItems(AlignItems.STRETCH);
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        answerRecycler.setLayoutManager(flexboxLayoutManager);
        // unitBookList is handed over as it is, without being created here, so it must be set
        // beforehand for the adapter to have data.
        bookAdapter = new UnitBookAdapter(context,unitBookList);
        answerRecycler.setAdapter(bookAdapter);

        // finishedFlag is unboxed first, so it must be non-null before initViews runs. The
        // user-info null check has to stay ahead of getUserId(). The first-time guide appears only
        // for a logged-in user whose capture guide is not yet marked.
        if(finishedFlag&&SSApplication.getUserInfo()!=null&& !SharedPrefs.isCaptureGuide(SSApplication.getUserInfo().getUserId())){
            backImage.setVisibility(View.VISIBLE);
            doneImage.setVisibility(View.VISIBLE);
            doneImage.startAnimation(fadeInAnim);
            mStatusText.setEnabled(false);
            drawTickIcon.setVisibility(View.GONE);
            emptyText.setVisibility(View.GONE);
        }
        // One listener serves four views, so each of them triggers refreshLoginState.
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshLoginState();
            }
        };

        answerListLayout.setOnClickListener(clickListener);
        bookPanel2.setOnClickListener(clickListener);
        actionText2.setOnClickListener(clickListener);
        viewPager.setOnClickListener(clickListener);


        // All popups share this setup. A transparent background is set, outside touches do not
        // dismiss, and focus is taken so the popup gets input.
        guidePopup = new PopupWindow(this);
        guidePopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        guidePopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        guidePopup.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        guidePopup.setOutsideTouchable(false);
        guidePopup.setFocusable(true);
        View viewExample = LayoutInflater.from(context).inflate(R.layout.pop_sub_list, null);
        guidePopup.setContentView(viewExample);
        GifView gifViewExample = (GifView) viewExample.findViewById(R.id.single_answer_gif);
        gifViewExample.setImageResource(R.drawable.jiaocheng);
        // This button only closes the popup. The dismiss listener then restores the window and
        // records the guide as shown.
        View tvTryExample = viewExample.findViewById(R.id.tv_reselect);
        tvTryExample.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getDurationPopup(LineCorrectionActivity.this) != null
                        && getDurationPopup(LineCorrectionActivity.this).isShowing() ) {
                    getDurationPopup(LineCorrectionActivity.this).dismiss();
                }
            }
        });
        guidePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The window alpha is restored before the guide is recorded, so the screen
                // brightens even if the preference work is slow.
                getWindowParams(LineCorrectionActivity.this).alpha = 1.0f;
                getWindow().setAttributes(getWindowParams(LineCorrectionActivity.this));
                // Remember that the guide has been shown for this account
                SharedPreferences ss = SharedPrefs.getPreferences(getContext(LineCorrectionActivity.this));
                Set<String> ex = new HashSet<>();
                ex.addAll(ss.getStringSet("correction_guide_ex", new HashSet<String>()));
                SharedPreferences.Editor edit = ss.edit();
                ex.add(SharedPrefs.getVipId());
                edit.putStringSet("correction_guide_ex", ex);
                edit.apply();
            }
        });

        // This popup asks for confirmation. Both buttons close it, and each posts its own answer,
        // "Y" or "N".
        bigPopup = new PopupWindow(this);
        bigPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        bigPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        bigPopup.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        bigPopup.setOutsideTouchable(false);
        bigPopup.setFocusable(true);
        View viewSpeed = LayoutInflater.from(context).inflate(R.layout.pop_submit_author, null);
        bigPopup.setContentView(viewSpeed);
        View tvRecognizeAgain = viewSpeed.findViewById(R.id.tv_restrictive_mode_title);
        tvRecognizeAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getSpeedPopup(LineCorrectionActivity.this) != null
                        && getSpeedPopup(LineCorrectionActivity.this).isShowing() ) {
                    getSpeedPopup(LineCorrectionActivity.this).dismiss();
                }
                // Answers are reset only after the popup has been closed.
                resetAnswers(LineCorrectionActivity.this);

                org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_17", "T_1", "Y")));
            }
        });
        View tvContinueEditing = viewSpeed.findViewById(R.id.tv_cancel);
        tvContinueEditing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getSpeedPopup(LineCorrectionActivity.this) != null
                        && getSpeedPopup(LineCorrectionActivity.this).isShowing() ) {
                    getSpeedPopup(LineCorrectionActivity.this).dismiss();
                }
                org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_17", "T_1", "N")));
            }
        });
        bigPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                getWindowParams(LineCorrectionActivity.this).alpha = 1.0f;
                getWindow().setAttributes(getWindowParams(LineCorrectionActivity.this));
            }
        });
        finishPopup = new PopupWindow(this);
        finishPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        finishPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        finishPopup.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        finishPopup.setOutsideTouchable(false);
        finishPopup.setFocusable(true);
        View viewVolume = LayoutInflater.from(context).inflate(R.layout.pop_study_parent, null);
        finishPopup.setContentView(viewVolume);
        View tvSubmit = viewVolume.findViewById(R.id.tv_pay_photoview);
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getVolumePopup(LineCorrectionActivity.this) != null
                        && getVolumePopup(LineCorrectionActivity.this).isShowing() ){
                    getVolumePopup(LineCorrectionActivity.this).dismiss();
                }
                org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_17", "T_9", "Y")));
                // The popup is dismissed before finish(), so its listener restores the window
                // alpha first.
                finish();
            }
        });
        View tvSaveDraft = viewVolume.findViewById(R.id.tv_save);
        tvSaveDraft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getVolumePopup(LineCorrectionActivity.this) != null
                        && getVolumePopup(LineCorrectionActivity.this).isShowing() ){
                    getVolumePopup(LineCorrectionActivity.this).dismiss();
                }
                // The "N" choice only closes the popup and stays on this screen.
                org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_17", "T_9", "N")));
            }
        });
        finishPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                getWindowParams(LineCorrectionActivity.this).alpha = 1.0f;
                getWindow().setAttributes(getWindowParams(LineCorrectionActivity.this));
            }
        });
        answerPopup = new PopupWindow(this);
        // This popup is full screen and closes on an outside touch, unlike the other popups here.
        answerPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        answerPopup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        answerPopup.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        answerPopup.setOutsideTouchable(true);
        answerPopup.setFocusable(true);
        View viewBingo = LayoutInflater.from(context).inflate(R.layout.pop_pic_quality, null);
        answerPopup.setContentView(viewBingo);
        GifView gifViewBingo = (GifView) viewBingo.findViewById(R.id.single_answer_gif);
        gifViewBingo.setSingle(true);
        gifViewBingo.setImageResource(R.drawable.chuli);
        TextView tvSecondsLeft = (TextView) viewBingo.findViewById(R.id.tv_bar1_2);
        // The number 3 is formatted into the answer_code_remain string.
        tvSecondsLeft.setText(String.format(context.getResources().getString(R.string.answer_code_remain), 3));
        tvSecondsLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getQualityPopup(LineCorrectionActivity.this) != null
                        && getQualityPopup(LineCorrectionActivity.this).isShowing() ) {
                    getQualityPopup(LineCorrectionActivity.this).dismiss();
                }
            }
        });
        viewBingo.findViewById(R.id.tv_leave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getQualityPopup(LineCorrectionActivity.this) != null
                        && getQualityPopup(LineCorrectionActivity.this).isShowing() ){
                    getQualityPopup(LineCorrectionActivity.this).dismiss();
                }
            }
        });
        answerPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // A pending message 1100 is dropped when this popup closes, so it cannot fire
                // after the popup is gone.
                if (getMainHandler(LineCorrectionActivity.this).hasMessages(1100)) {
                    getMainHandler(LineCorrectionActivity.this).removeMessages(1100);
                }
                getWindowParams(LineCorrectionActivity.this).alpha = 1.0f;
                getWindow().setAttributes(getWindowParams(LineCorrectionActivity.this));
                // Closing this popup while the loading flag is set also closes the activity.
                if (isLoadingFlag(LineCorrectionActivity.this)) {
                    finish();
                }
            }
        });
        hintPopup = new PopupWindow(this);
        hintPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        hintPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        hintPopup.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        hintPopup.setOutsideTouchable(false);
        hintPopup.setFocusable(true);
        View viewIntro = LayoutInflater.from(context).inflate(R.layout.pop_push_window, null);
        // leftBtn is taken from the hint popup's content, not from the activity layout.
        leftBtn = (ImageView) viewIntro.findViewById(R.id.tv_food_back);
        hintPopup.setContentView(viewIntro);
        viewIntro.findViewById(R.id.retry_label).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_74", "T_1")));
                BaseEvent dayEvent = new BaseEvent("UPDATE_DAY_IMAGES");
                dayEvent.setData(getSelectedText(LineCorrectionActivity.this));
                org.greenrobot.eventbus.EventBus.getDefault().post(dayEvent);
                // This dismisses without a null or isShowing check, unlike the other popup
                // buttons.
                getPausePopup(LineCorrectionActivity.this).dismiss();
            }
        });
        viewIntro.findViewById(R.id.tv_pau).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_74", "T_2")));
                getPausePopup(LineCorrectionActivity.this).dismiss();
            }
        });
        hintPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                getWindowParams(LineCorrectionActivity.this).alpha = 1.0f;
                getWindow().setAttributes(getWindowParams(LineCorrectionActivity.this));
                // This matches the quality popup: dismissing during loading finishes the activity.
                if (isLoadingFlag(LineCorrectionActivity.this)) {
                    finish();
                }
            }
        });
        feedbackPopup = new PopupWindow(this);
        feedbackPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        feedbackPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        feedbackPopup.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        feedbackPopup.setOutsideTouchable(false);
        // Unlike the other popups, this one is not focusable. Key presses, including back, go to
        // the activity instead of closing the popup.
        feedbackPopup.setFocusable(false);
        View viewUnscram = LayoutInflater.from(context).inflate(R.layout.pop_modify_card, null);
        feedbackPopup.setContentView(viewUnscram);
        TextView rightArrow = (TextView) viewUnscram.findViewById(R.id.tv_endtime);
        TextView leftArrow = (TextView) viewUnscram.findViewById(R.id.tv_user_info_name);
        rightArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getLengthPopup(LineCorrectionActivity.this) != null
                        && getLengthPopup(LineCorrectionActivity.this).isShowing() ) {
                    getLengthPopup(LineCorrectionActivity.this).dismiss();
                }
                // Both arrows do the same thing: close the popup, then leave the screen if loading
                // is still flagged.
                if (isLoadingFlag(LineCorrectionActivity.this)) {
                    finish();
                }
            }
        });
        leftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getLengthPopup(LineCorrectionActivity.this) != null
                        && getLengthPopup(LineCorrectionActivity.this).isShowing() ) {
                    getLengthPopup(LineCorrectionActivity.this).dismiss();
                }
                if (isLoadingFlag(LineCorrectionActivity.this)) {
                    finish();
                }
            }
        });
        feedbackPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                getWindowParams(LineCorrectionActivity.this).alpha = 1.0f;
                getWindow().setAttributes(getWindowParams(LineCorrectionActivity.this));
            }
        });

        confirmPopup = new PopupWindow(this);
        // This popup spans the full width and takes only the height it needs.
        confirmPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        confirmPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        confirmPopup.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        confirmPopup.setOutsideTouchable(false);
        confirmPopup.setFocusable(true);
        View viewManual = LayoutInflater.from(context).inflate(R.layout.pop_ab_list, null);
        confirmPopup.setContentView(viewManual);
        manualBookButton = (LinearLayout) viewManual.findViewById(R.id.mll_qvod);
        noticeLayout = (RelativeLayout) viewManual.findViewById(R.id.rl_sort);
        rewindLayout = (RelativeLayout) viewManual.findViewById(R.id.mrl_bottom);
        forwardLayout = (RelativeLayout) viewManual.findViewById(R.id.mrl_top);
        bottomPanel = (RelativeLayout) viewManual.findViewById(R.id.rlRv);
        manualAnswerText = (TextView) viewManual.findViewById(R.id.mitv_bottom);
        filterTitleText = (TextView) viewManual.findViewById(R.id.mitv_top);
        filterHintText = (TextView) viewManual.findViewById(R.id.mitv_search);
        backImage2 = (ImageView) viewManual.findViewById(R.id.miv_search);
        drawQuadrangleIcon = (ImageView) viewManual.findViewById(R.id.miv_bottom);
        drawTickIconTwo = (ImageView) viewManual.findViewById(R.id.miv_top);
        bottomLayout2 = (RelativeLayout) viewManual.findViewById(R.id.rl_record_source);
        optionList = (RecyclerView) viewManual.findViewById(R.id.rs);
        bottomBarLinear = (LinearLayout) viewManual.findViewById(R.id.mll_top);
        answerEdit = (EditText) viewManual.findViewById(R.id.et_step);
        confirmButton = (TextView) viewManual.findViewById(R.id.tv_search_confirm);

        // The layout matches the book grid: wrapping rows, left-aligned, with items stretched to
        // row height.
        FlexboxLayoutManager optionLayoutManager = new FlexboxLayoutManager(context);
        optionLayoutManager.setFlexWrap(FlexWrap.WRAP);
        optionLayoutManager.setFlexDirection(FlexDirection.ROW);
        optionLayoutManager.setAlignItems(AlignItems.STRETCH);
        optionLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        optionList.setLayoutManager(optionLayoutManager);
        // The adapter receives mManualBooks as it stands, then gets the same list again through
        // updateData.
        mManuallyAdapter = new ManuallyBookAdapter(mManualBooks);
        mManuallyAdapter.updateData(mManualBooks);
        optionList.setAdapter(mManuallyAdapter);

        manualBookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LineCorrectionActivity.this, ModifyExerciseBook.class));
                org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_17", "T_6")));
            }
        });

        rewindLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSourceTag(LineCorrectionActivity.this, getResources().getString(R.string.tag_book_max));
                refreshIndexView(LineCorrectionActivity.this);
                // The shared list is cleared before refilling, so entries from the previously
                // chosen source never mix with the new one.
                getManuallyBookList(LineCorrectionActivity.this).clear();
                if (getManuallyBookCopy(LineCorrectionActivity.this).size() > 0) {
                    getScrollLayout(LineCorrectionActivity.this).setVisibility(View.VISIBLE);
                    getBottomBarLinear(LineCorrectionActivity.this).setVisibility(View.GONE);
                    getManuallyBookList(LineCorrectionActivity.this).addAll(getManuallyBookCopy(LineCorrectionActivity.this));
                    getManuallyAdapter(LineCorrectionActivity.this).updateData(getManuallyBookList(LineCorrectionActivity.this));
                    // The selection is reset because an index chosen in the old list can point at
                    // a different book, or past the end, in the new one.
                    getManuallyAdapter(LineCorrectionActivity.this).resetSelection();
                    getManuallyAdapter(LineCorrectionActivity.this).notifyDataSetChanged();
                } else {
                    getScrollLayout(LineCorrectionActivity.this).setVisibility(View.GONE);
                    getBottomBarLinear(LineCorrectionActivity.this).setVisibility(View.VISIBLE);
                }
            }
        });

        forwardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This does the same as the other source tab, but with the min tag and the second
                // source list.
                setSourceTag(LineCorrectionActivity.this, getResources().getString(R.string.tag_book_min));
                refreshIndexView(LineCorrectionActivity.this);
                getManuallyBookList(LineCorrectionActivity.this).clear();
                if (getManuallyBookSecond(LineCorrectionActivity.this).size() > 0) {
                    getScrollLayout(LineCorrectionActivity.this).setVisibility(View.VISIBLE);
                    getBottomBarLinear(LineCorrectionActivity.this).setVisibility(View.GONE);
                    getManuallyBookList(LineCorrectionActivity.this).addAll(getManuallyBookSecond(LineCorrectionActivity.this));
                    getManuallyAdapter(LineCorrectionActivity.this).updateData(getManuallyBookList(LineCorrectionActivity.this));
                    getManuallyAdapter(LineCorrectionActivity.this).resetSelection();
                    getManuallyAdapter(LineCorrectionActivity.this).notifyDataSetChanged();
                } else {
                    getScrollLayout(LineCorrectionActivity.this).setVisibility(View.GONE);
                    getBottomBarLinear(LineCorrectionActivity.this).setVisibility(View.VISIBLE);
                }
            }
        });

        bottomPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This does the same as the other source tabs, with the default tag and the third
                // source list.
                setSourceTag(LineCorrectionActivity.this, getResources().getString(R.string.tag_book_default));
                refreshIndexView(LineCorrectionActivity.this);
                getManuallyBookList(LineCorrectionActivity.this).clear();
                if (getManuallyBookThird(LineCorrectionActivity.this).size() > 0) {
                    getScrollLayout(LineCorrectionActivity.this).setVisibility(View.VISIBLE);
                    getBottomBarLinear(LineCorrectionActivity.this).setVisibility(View.GONE);
                    getManuallyBookList(LineCorrectionActivity.this).addAll(getManuallyBookThird(LineCorrectionActivity.this));
                    getManuallyAdapter(LineCorrectionActivity.this).updateData(getManuallyBookList(LineCorrectionActivity.this));
                    getManuallyAdapter(LineCorrectionActivity.this).resetSelection();
                    getManuallyAdapter(LineCorrectionActivity.this).notifyDataSetChanged();
                } else {
                    getScrollLayout(LineCorrectionActivity.this).setVisibility(View.GONE);
                    getBottomBarLinear(LineCorrectionActivity.this).setVisibility(View.VISIBLE);
                }
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a current homework id no book change is allowed. This check comes before
                // the text is read.
                if (TextUtils.isEmpty(getCurrentHomeworkId(LineCorrectionActivity.this))){
                    ToastUtils.showToast(getContext(LineCorrectionActivity.this), getString(R.string.toast_cannot_change_book));
                    return;
                }
                // Only non-empty text proceeds. The popup closes before the event is posted and
                // the filter is refreshed.
                if (getEditText(LineCorrectionActivity.this).getText() != null
                        && !TextUtils.isEmpty(getEditText(LineCorrectionActivity.this).getText().toString())) {
                    if (getPlayPopup(LineCorrectionActivity.this) != null
                            && getPlayPopup(LineCorrectionActivity.this).isShowing()) {
                        getPlayPopup(LineCorrectionActivity.this).dismiss();
                    }

                    // The event value joins the homework id and the typed text with "+". For
                    // example, id "42" and text "abc" give "42+abc".
                    org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_17", "S_1",
                            getCurrentHomeworkId(LineCorrectionActivity.this) + "+"
                            + getEditText(LineCorrectionActivity.this).getText().toString())));

                    refreshFiltrate(LineCorrectionActivity.this);
                    // This is called with false then true, after refreshFiltrate has run.
                    updateFlags(LineCorrectionActivity.this, false, true);
                } else {
                    ToastUtils.showToast(getContext(LineCorrectionActivity.this), getString(R.string.toast_edit_book_empty));
                }
            }
        });

        viewManual.findViewById(R.id.miv_qvod).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon only dismisses the popup and changes no state.
                if (getPlayPopup(LineCorrectionActivity.this) != null
                        && getPlayPopup(LineCorrectionActivity.this).isShowing()) {
                    getPlayPopup(LineCorrectionActivity.this).dismiss();
                }
            }
        });

        confirmPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                getWindowParams(LineCorrectionActivity.this).alpha = 1.0f;
                getWindow().setAttributes(getWindowParams(LineCorrectionActivity.this));
            }
        });

        // The helper is created here, after context is available.
        answerHelper = new ImagePreviewUtil(context);

        // These lists are created last and replaced on every call. Anything filled before
        // initViews is discarded. Listeners above only touch them later, when they fire.
        filtrateListA = new ArrayList<>();
        filtrateList = new ArrayList<>();
        filtrateListC = new ArrayList<>();
        submitAnswerList = new ArrayList<>();
        pageViews2 = new ArrayList<>();
        bitmapList = new ArrayList<>();
        blurredHomeworks = new ArrayList<>();
        pageViews = new ArrayList<>();
        answerGroups = new ArrayList<>();
        answerCacheLists = new ArrayList<>();
        answerCacheGroups = new ArrayList<>();
        answerCacheList = new ArrayList<>();
        answerCacheList2 = new ArrayList<>();
        pendingAnswers = new ArrayList<>();
        selectedIndexes = new ArrayList<>();
        checkedFlags = new ArrayList<>();
    }

}
