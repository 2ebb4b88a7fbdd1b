package com.bralavio.fullparent.Parent.Activity;

import android.view.GestureDetector;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.makeramen.roundedimageview.RoundedImageView;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.AnswerCacheData;
import com.bralavio.fullparent.Parent.Data.ManuallyBookData;
import com.bralavio.fullparent.Parent.Data.SubmitAnswerData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import app.model.ResponseResult;
import log.Logger;
import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.percentlayout.widget.PercentRelativeLayout;
import com.google.gson.Gson;
import com.bralavio.fullparent.Parent.Data.DaysPictureData;
import com.bralavio.fullparent.Parent.Data.KnowledePointCacheData;
import com.bralavio.fullparent.Parent.Data.OssEntity;
import com.bralavio.fullparent.Parent.Data.ZuoyeData;
import com.bralavio.fullparent.Parent.Data.ZuoyeMohuData;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.ImagePreviewUtil;
import com.bralavio.fullparent.Utils.MediaFileUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import app.adapter2.ViewPagerAdapter;
import com.bralavio.fullparent.View.DoodleView;
import com.bralavio.fullparent.View.LimitSlideDirectionViewPager;
import org.greenrobot.eventbus.EventBus;
import java.io.File;
import java.util.ArrayList;
import okhttp3.RequestBody;
import okhttp3.MediaType;
import app.model.BaseEvent;
import android.os.Message;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.bralavio.fullparent.Parent.Data.AnswerData;
import android.app.Dialog;
import android.os.Handler;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import com.bralavio.fullparent.Parent.Data.FiltrateData;
import com.bralavio.fullparent.View.ViewPagerSlide;
import app.adapter2.ViewPagerAdapter;
import android.view.MotionEvent;
import androidx.viewpager.widget.ViewPager;
import com.itheima.library.PhotoView;
import com.bralavio.fullparent.Parent.Data.CompositionData;
import app.adapter2.KnowledgePointAdapter;
import com.bralavio.fullparent.Utils.ImageLoader;
import com.bralavio.fullparent.View.PullLoadMoreRecyclerView;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.bralavio.fullparent.Parent.Data.UnitBookData;
import com.bralavio.fullparent.UserEvent.UserEventBase;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.View.GifView;
import java.util.HashSet;
import java.util.Set;
import com.bralavio.fullparent.Parent.Data.KnowledePointData;
import com.bralavio.fullparent.Utils.ImageLoader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import android.graphics.BitmapFactory;
import com.bralavio.fullparent.Parent.Data.HomeworkPicInfo;
import com.bralavio.fullparent.Parent.Data.RecognitionResultData;
import org.litepal.crud.DataSupport;
import log.Logger;
import android.graphics.Matrix;
import com.bralavio.fullparent.Parent.Data.AllowCointShowData;
import com.bralavio.fullparent.Utils.AnswerManager;
import com.bralavio.fullparent.Utils.FileStorage;
import com.bumptech.glide.Glide;
import android.widget.Toast;
import com.bralavio.fullparent.Master.LineCommentActivity;
import com.bralavio.fullparent.Utils.AppDirs;
import com.bralavio.fullparent.Utils.MediaFileUtils;
import java.io.Serializable;
import java.util.Iterator;
import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import android.text.Editable;
import android.text.TextWatcher;
import com.bralavio.fullparent.View.MyLayoutManager;

public class LineCorrectionActivity extends BaseActivity {
    private static final Boolean DEFAULT_FLAG = Boolean.TRUE;
    private static final Boolean TOOL_LAYOUT_ENABLED = Boolean.TRUE;
    private static final Boolean ANGLE_ENABLED = Boolean.TRUE;


    private RoundedImageView mCurrentPlace;
    private TextView mTitle;
    private RelativeLayout mScrollLayout;
    private LinearLayout mBottomBarLinear;
    private TextView mIndexLineText;
    private TextView mStartTextView;
    private TextView mChoosenTab;
    private TextView mEnglishTab;
    private TextView mMathTab;
    private TextView mChapterText;
    private PopupWindow mGuideWindow;
    private TextView mColorText;
    private List<SubmitAnswerData> mAnswerList;
    private List<List<AnswerCacheData>> mCacheGroups;
    private GestureDetector mGestureDetector;

    private String logTag = "LineCorrectionActivity";
    /**
     * Request codes 0x0C = 12 and 0x0D = 13. They must stay distinct so that the two results can
     * be told apart.
     */
    private int REQUEST_COMMENT_ONE = 0x0C;
    private int REQUEST_COMMENT_TWO = 0x0D;
    private int maxCount;
    private int pageCount;
    private int pageIndex;
    private int correctCount;
    private int mLineIndex;
    private int mLineCount;

    private String bookId;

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
    private ZuoyeMohuAdapter correctionAdapter;
    private List<SubmitAnswerData> submitAnswerList;
    private LimitSlideDirectionViewPager viewPager;
    private PopupWindow selectPopup;
    private List<Bitmap> bitmapList;
    private List<List<AnswerCacheData>> toUserList;
    private RelativeLayout bottomBarPanel;
    private List<Boolean> checkedFlags;
    private RelativeLayout answerResultLayout;
    private List<View> pageViews;
    private RelativeLayout contentLayout;
    private GestureDetector mDetector;
    private RelativeLayout bottomLayout2;
    private Context context;
    private RelativeLayout noticeLayout;
    private LinearLayout actionBar;
    private ImageView backIcon2;
    private String mTitleKey = "LineCorrectionActivity";
    private int REQUEST_CODE_ONE = 12;
    private int REQUEST_CODE_THREE = 14;
    private int mMode;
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
    private boolean isEditing;
    private boolean isDragEnabled;
    private boolean listChanged;
    private boolean isDraging;
    private RelativeLayout headerLayout;
    private TextView subjectText;
    private RelativeLayout footerLayout;
    private TextView classText;
    private TextView studentText;
    private TextView dateText;
    private String homeworkTitle;
    private RecyclerView answerRecyclerView;
    private RecyclerView qualityRecyclerView;
    private TextView statusText;
    private TextView scoreText;
    private TextView tipText;
    private TextView submitText;
    private PopupWindow mPopupWindow;
    private PopupWindow qualityPopupWindow;
    private ImageView preImage;
    private ImageView currentImage;
    private ImageView nextImage;
    private List<List<AnswerCacheData>> cachedAnswerLists;
    private ImageView rotateImage;
    private RelativeLayout popupLayout;
    private GestureDetector gestureDetector;
    private ImageView leftArrowImage;
    private ImageView rightArrowImage;
    private ImageView closeImage;
    private RelativeLayout emptyLayout;
    private int preAnswerType = 12;
    private int currentAnswerType = 13;
    private int nextAnswerType = 14;
    private int defaultType;
    private int selectedIndex;
    private int lastIndex;
    private int startPageIndex;
    private int pageNumber;
    private boolean isFirstLoad;
    private Boolean answerVisible;
    private int mPosition;
    private int currentTab;
    private boolean isUploading;
    /**
     * Read once when the class is initialised. The check in showCorrection unboxes it, so a null
     * value would throw there.
     */
    private static final Boolean cachedDefaultFlag = LineCorrectionActivity.DEFAULT_FLAG;
    private List<KnowledePointCacheData> knowledgePointList = new ArrayList<>();
    private List<FiltrateData> filtrateListA;
    private List<FiltrateData> filtrateListC;
    private int currentPosition;
    private List<AnswerCacheData> preAnswerList;
    private List<AnswerCacheData> currentAnswerList;
    private List<AnswerCacheData> nextAnswerList;
    private ZuoyeData homework;
    private List<ZuoyeMohuData> blurredHomeworks;
    private List<ZuoyeData> homeworkList;
    private RelativeLayout dialogLayout;
    private RelativeLayout centerOverlay;
    private RelativeLayout hintOverlay;
    private LinearLayout bottomBarLinear;
    private WindowManager.LayoutParams windowParams;
    private Dialog confirmDialog;
    private FrameLayout contentFrame;
    private ImageView eraseIcon;
    private ImageView bookmarkIcon;
    private View.OnClickListener clickListener;
    private ImageView clearButton;
    private ImageView cropIcon;
    private ImagePreviewUtil answerHelper;
    private ImageView crossIcon;
    private ImageView drawStepButton;
    private ImageView drawTickButton;
    private ImageView tipImage;
    private ImageView mDeleteImage;
    private TextView closeText;
    private TextView backText;
    private TextView currentPageView;
    private TextView correctCountText;
    private TextView mStatusText;
    private TextView answerText;
    private TextView confirmButton;
    private EditText answerEdit;
    private boolean hasNextPage;
    private PopupWindow answerPopup;
    private int mode;
    private LinearLayout answerListLayout;
    private LinearLayout headerHolder;
    private RelativeLayout dragHandlePanel;
    private RelativeLayout mEraserLayout;
    private LinearLayout bookListHolder;
    private RelativeLayout correctionToolLayout;
    private Handler handler;
    private Boolean finishedFlag;
    private String unitId;
    private List<String> questionIds;
    private ViewPagerSlide  slidePager;
    private FiltrateAdapter filtrateAdapter;
    private ManuallyBookAdapter manuallyBookAdapter;
    private int activeTabFlag;
    private List<SubmitAnswerData.CompositionCommentList> compositionComments = new ArrayList<>();

    private RoundedImageView avatarImage;//学生头像

    private RelativeLayout overlayLayout;

    private String currentTag;

    private TextView childNameText;

    private String imageUrl;

    private TextView schoolText;

    private TextView totalCountText;

    private LinearLayout answerLayoutA;

    private LinearLayout answerLayoutB;

    private RelativeLayout volumeLayout;

    private String imageName;

    private PhotoView photoView;

    private LinearLayout answerLayoutC;

    private RecyclerView thumbnailList;

    private List<FiltrateData> filtrateList;



    private RecyclerView questionList;


    private ImageView backIcon;


    private ManuallyBookAdapter manuallyAdapter;



    private AnswerAdapter firstAnswerAdapter;

    private AnswerAdapter secondAnswerAdapter;

    private ImageView doneImage;

    private AnswerAdapter thirdAnswerAdapter;

    private View firstAnswerPage;

    private KnowledgeAdapter knowledgeAdapter;

    private View secondAnswerPage;

    private View thirdAnswerPage;


    private TextView commentHintText;

    private ViewPagerAdapter answerPagerAdapter;

    private List<List<AnswerCacheData>> answerCacheGroups;

    private List<List<AnswerCacheData>> answerCacheLists;

    private List<List<AnswerCacheData>> answerGroups;

    private List<Integer> imageAngles;

    private PullLoadMoreRecyclerView correctionList;


    private ImageView voiceIcon;

    private RelativeLayout slideLayout;

    private RelativeLayout cameraLayout;

    private RelativeLayout answerPanel;

    private RelativeLayout centerPanel;

    private ZuoyeMohuAdapter mohuAdapter;

    private int requestCode = 12;

    private int startIndex;

    private int lastPosition;

    private int popWidth;

    private List<ZuoyeData> selectedHomeworkList;

    private List<ManuallyBookData> manuallyBookCopy = new ArrayList<>();

    private int pagePosition;

    private List<CompositionData.CompositionCommentTypeListBean.CompositionCommentModuleListBean> compositionModules = new ArrayList<>();

    private int knowledgePage;

    private int screenWidth;    private boolean showStudentInfo, dragging, crossSelected, graphSelected, isDrawing, answerLoaded, hasUnsavedChanges;
    private RelativeLayout answerPanelLeft;
    private LinearLayout answerGridHolder;
    private RelativeLayout answerPanelRight;
    private RelativeLayout answerPanelTop;
    private LinearLayout answerEmptyLayout;
    private RelativeLayout answerPanelBottom;
    private LinearLayout commentPanel;
    private TextView scoreText2;
    private RelativeLayout bookListLayout;
    private ImageView checkedIcon;
    private LinearLayout filterHolder;
    private LinearLayout footerHolder;
    private TextView answerCountText;
    private FrameLayout frameContainer;
    private LinearLayout emptyStateLayout;
    private TextView answerCountText2;
    private LinearLayout answerLinearLayout;
    private LinearLayout footerPanel;
    private TextView gradeText;
    private LinearLayout gradeLinearLayout;
    private UnitBookAdapter bookAdapter;
    private RecyclerView answerRecycler;
    private RelativeLayout chapterLayout;
    private TextView angleText;
    private TextView emptyHint;
    private RelativeLayout pointLayout;
    private LinearLayout manualBookButton;
    private TextView modeCountText;
    private TextView subtitleText;
    private TextView backText2;
    private ManuallyBookAdapter mManuallyAdapter;
    private TextView actionText;
    private Animation fadeInAnimation;
    private JsonArray answerJsonArray;
    private TextView actionText2;
    private Animation fadeInAnim;
    private TextView colorTextTwo;
    private EditText bookSearchInput;
    private TextView colorTextThree;
    private View rootView;
    private TextView colorTextFour;
    private ImageView helpIcon;
    private TextView chineseTab;
    private TextView chapterText2;
    private PopupWindow guidePopup;
    private TextView extraLabelText;
    private PopupWindow bigPopup;
    private TextView compositionTagView;
    private RelativeLayout dimLayer;
    private PopupWindow finishPopup;
    private TextView hintTextView;
    private PopupWindow feedbackPopup;
    private ImageView ivEdit;
    private PopupWindow confirmPopup;
    private ImageView backButton;
    private PopupWindow hintPopup;
    private ImageView redoIcon;
    private ImageView backButton2;
    private RelativeLayout rewindLayout;
    private ImageView deleteIcon;
    private RelativeLayout forwardLayout;
    private RelativeLayout bottomPanel;
    private TextView manualAnswerText;
    private TextView filterTitleText;
    private ImageView expandIcon;
    private RelativeLayout startAnswerLayout;
    private TextView filterHintText;
    private List<View> doodlePages;
    private ImageView backImage2;
    private ImageView drawQuadrangleIcon;
    private ImageView drawTickIconTwo;
    private RecyclerView optionList;
    private ImageView answerIcon;
    private RelativeLayout bottomLayout3;
    private ImageView eraseImage;
    private RelativeLayout bottomBar;
    private ImageView leftBtn;
    private RelativeLayout extraPanelA;
    private int defaultCount = 12;
    private int limitCount;
    private int startPosition;
    private int selectedPosition;
    private List<UnitBookData> unitBookList = new ArrayList<>();
    private JsonArray pageJsonArray;
    private JsonArray periodsJson;
    private String bookId2;
    private String periodId;

    private int PIC_CON_IMG;
    private int USUAL_ANSWER;


    /**
     * Read in the recognition-success layout to decide whether the correction tool layout appears.
     */
    private static final Boolean SHOW_TOOL_LAYOUT = LineCorrectionActivity.TOOL_LAYOUT_ENABLED;
    private RelativeLayout answerHolder;
    private TextView colorTextOne;
    private TextView sjhQuestion;
    private List<AnswerCacheData> answerCacheDataList;
    private List<AnswerCacheData> answerCacheDataList2;
    private Animation animationing;
    private ImageView failImage;
    private View doodleCover;
    private ViewPagerAdapter adapter;
    private LimitSlideDirectionViewPager limitSlideDirectionViewPager;
    private RelativeLayout hintOverlay2;
    private int pageSize = 12;
    private int firstPosition;
    private int rectImageCount;
    private int index;
    private String SJH_TIP;
    private List<AnswerCacheData> cachedAnswers;
    private int mCorrectMode;
    private int pauseNote;
    private List<String> keyList;
    private List<SubmitAnswerData.CompositionCommentList> clist;
    private int tab;
    private boolean recordNote;
    private RecyclerView filtrateRecyclerView;
    private RelativeLayout topLayout;
    private TextView confirmText;
    private TextView cancelText;
    private TextView resetText;
    private Animation loadingAnimation;
    private FiltrateAdapter sectionAdapter;
    private View maskView;
    private View dividerView;
    private View emptyView;
    private Dialog correctionDialog;
    private PopupWindow popupWindow;
    private LimitSlideDirectionViewPager limitViewPager;
    private TextView prevText;
    private TextView nextText;
    private int firstRequestCode = 12;
    private int secondRequestCode = 13;
    private List<ZuoyeData> allHomeworkList;
    private boolean swipeEnabled;
    private int scrollOffset;
    private boolean needRefresh;
    private List<Integer> pageIndexList = new ArrayList<>();
    private int totalCount;
    private boolean answerFilterOn;

    private int originBitmapHeight;

    private Bitmap mBitmap, mRotateBitmap;
    private String mFileName;

    /**
     * ratio is originBitmapHeight / originBitmapWidth.
     */
    private int originBitmapWidth;
    private double ratio;
    private TextView answerNumberText;
    private ImageView backIcon3;
    private int REQUEST_COMMENT_THREE = 14;
    /**
     * Being final with no initializer, this must be assigned exactly once in every constructor.
     */
    private int bottomHeight;
    private int lastPageNumber;
    private int currentPageIndex;
    private int maxPageIndex;
    private int timeSpentInSeconds;
    private boolean hasPreviousPage;
    private float[] currentImgAngleArray;
    private String blurImageUrl;
    private String currentImageUrl;
    private RelativeLayout searchLayout;
    private AnswerManager answerManager;
    private LinearLayout angleLinear;
    private LinearLayout topLinear;
    private EditText inputEdit;
    private TextView hintSubmitText;
    private ImageView popupImage;
    private int correctedCount;
    private int pageNum;
    private boolean isDragging;
    private String subjectPopupText = "";
    private int pageStart;
    private int spanCount;
    private int slideDirection;
    private LinearLayout line_book;
    private LinearLayout ll_answer;
    private TextView tv_grade;
    private LinearLayout layout_select;
    private TextView tv_answer;
    private Dialog adplayDialog;
    private TextView tv_status;
    private RelativeLayout layout_answer;
    private RelativeLayout layout_book2;
    private TextView default_text_tryagain;
    private ImageView iv_draw_select;
    private ImageView iv_back1;
    private TextView default_text;
    private Animation animation;
    private ImageView iv_done;
    private PopupWindow optionPopupWindow;
    private RelativeLayout layout_dialog;
    private RelativeLayout rl_foot;
    private ImageView iv_back2;
    private RelativeLayout layout_bottom;
    private String TAG = "LineCorrectionActivity";
    private int REQ_ANSWER_LIST_TYPE_PREVIOUS = 0;
    private int REQ_ANSWER_LIST_TYPE_CURRENT = 1;
    private int REQ_ANSWER_LIST_TYPE_NEXT = 2;
    private int PAGE_PREVIOUS = 0;
    private int PAGE_CURRENT = 1;
    private int PAGE_NEXT = 2;
    private List<ZuoyeData> zuoyeCacheList;
    private boolean mPreviousPageExist;
    private boolean mNextPageExist;
    private int mSearchResultPosition;
    private int downY;
    private int moveY;
    private int answerFileIndex;
    private boolean isMoveUp;
    private boolean isMoveDown;
    private int touch_min;
    /**
     * Only consulted by clearTempFiles; while false the temporary directory is removed along with
     * the single temp picture.
     */
    private static final Boolean KEEP_TEMP_FILES = Boolean.FALSE;
    private LinearLayout book_layout;
    private LinearLayout tip_layout;
    private WindowManager.LayoutParams layoutParams;
    private TextView title_text;
    private RecyclerView recycler_view;
    private TextView knowledge_tip_text;
    private ImageView guide_arrow;
    private ImageView guide_background;
    private TextView guide_text;
    private JsonArray catalogArray;
    private ImageView guide_hand;
    private KnowledgePointAdapter knowledgePointAdapter;
    private Bitmap image_bitmap;
    private ImageView knowledge_select_icon;
    private TextView page_text;
    /**
     * Every element is cast to DoodleView when used, so only DoodleView instances may be added
     * here.
     */
    private ImageView left_icon;
    private ImageView center_icon;
    private ImageView right_icon;
    private LinearLayout expand_layout;
    private EditText comment_edit;
    private RelativeLayout top_layout;
    private int loadType;
    private int answerTypeFirst;
    private int answerTypeSecond;
    private int answerTypeThird;
    private List<ZuoyeData> data;
    private int answerType;
    private String mainTitle;
    private String subTitle;
    private Boolean isMove;
    private int toolState;
    /**
     * One angle per page, read at currentPosition. An angle above 1.0 keeps the pager from swiping
     * so a rotated page is not left mid-edit.
     */
    private float[] rotationAngle;
    private List<CompositionData.CompositionCommentTypeListBean.CompositionCommentModuleListBean> mBackCompsDataList;
    private int correction;
    private int viewWidth;
    private double scaleRatio;
    private int viewHeight;
    private int offsetY;
    private int tabState;
    private boolean isTickMode;
    private boolean isQuadrangleMode;
    private boolean isStepMode;
    private boolean isUnstandMode;
    private boolean isEraserMode;
    /**
     * Saved as the page indexes of HomeworkPicInfo when a book is confirmed. An empty list skips
     * that save.
     */
    private List<Integer> selectPagerNumber = new ArrayList<>();

    private PercentRelativeLayout answerPage;
    private String currentFilter;
    private Dialog bookTipDialog;
    private View bookListLayout2;
    private ImagePreviewUtil mPreviewUtil;
    private List<Integer> mCurrentImgAngleArray = new ArrayList<>();
    private List<Boolean> isAngleRotateArray = new ArrayList<>();
    private RelativeLayout tabCommon;
    private AnswerManager mAnswerHelper;
    private RelativeLayout tabCommon2;
    private int REQUEST_CODE_EXTRA;
    private int DIRECTION_LEFT, DIRECTION_RIGHT;    private int OTHER_PAGE;
    //控制是否可翻页
    private int DIRECTION_BOTH, DIRECTION_PREVIOUS_ONLY, DIRECTION_NEXT_ONLY, DIRECTION_NONE;//学生作业
    private List<ZuoyeData> zuoye2List, selectedHomeworks;

    private boolean previousPageExist, lastPageExist;
    private List<ManuallyBookData> manuallyBookList = new ArrayList<>();
    private List<KnowledePointCacheData> knowledePointCacheData;
    private List<AnswerCacheData> answerCacheList3;
    private int rectImageNumber, mUploadedRectImageCount;
    private List<String> textList;
    private int targetValue;    private int screenHeight;
    private boolean isFeedbackState;
    private boolean isDrawNormal;
    private boolean isUserFinish2;
    /**
     * Holds whatever ANGLE_ENABLED refers to when the class is initialized. It is static final,
     * so getAnswerManually keeps returning that same value even if ANGLE_ENABLED is later assigned
     * something else.
     * It is a boxed Boolean, so a caller that unboxes it gets a NullPointerException if it is
     * null.
     */
    private static final Boolean GET_ANSWER_MANUALLY = LineCorrectionActivity.ANGLE_ENABLED;
    private RoundedImageView roundedImageView;
    private RelativeLayout relativeLayout1;
    private LinearLayout linearLayout1;
    private String textValue3;
    private TextView textView1;
    private RelativeLayout relativeLayout2;
    private LinearLayout linearLayout2;
    private String textValue4;
    private TextView textView2;
    private RelativeLayout relativeLayout3;
    private LinearLayout linearLayout3;
    private TextView textView3;
    private RelativeLayout relativeLayout4;
    private LinearLayout linearLayout4;
    private WindowManager.LayoutParams windowLayoutParams;
    private TextView textView4;
    private ImageView imageView1;
    private LinearLayout linearLayout5;
    private TextView textView5;
    private RelativeLayout relativeLayout5;
    private LinearLayout linearLayout6;
    private TextView textView6;
    private LinearLayout linearLayout7;
    private LinearLayout linearLayout8;
    private TextView textView7;
    private FrameLayout frameLayout1;
    private LinearLayout linearLayout9;
    private TextView textView8;
    private TextView textView31;
    private LinearLayout linearLayout10;
    private TextView textView9;
    private LinearLayout linearLayout11;
    /**
     * One dialog slot, shared by getDialog, setDialog and the show and dismiss helpers. Only one
     * dialog reference is kept at a time.
     */
    private Dialog dialog;
    // The error/total count input dialog of the manual score entry.
    private Dialog loadingDialog;
    private TextView textView10;
    private RecyclerView recyclerView1;
    private LinearLayout linearLayout12;
    private List<FiltrateData> filtrateList1;
    private TextView textView11;
    private RecyclerView recyclerView2;
    private FrameLayout frameLayout2;
    private UnitBookAdapter unitBookCallback;
    private TextView textView12;
    private RecyclerView recyclerView3;
    private RelativeLayout relativeLayout6;
    private List<FiltrateData> filtrateList2;
    private TextView textView13;
    private TextView textView32;
    private RelativeLayout relativeLayout7;
    private FiltrateAdapter filtrateCallback;
    private TextView textView14;
    private TextView textView33;
    private RelativeLayout relativeLayout8;
    private TextView textView15;
    private TextView textView34;
    private ImageView imageView2;
    private TextView textView16;
    private ImageView imageView3;
    private TextView textView17;
    private TextView textView35;
    private TextView textView18;
    private List<AnswerCacheData> answerList1;
    private TextView textView36;
    private ManuallyBookAdapter manuallyBookCallback;
    private TextView textView19;
    private Animation animation1;
    private TextView textView20;
    private Animation animation2;
    private TextView textView21;
    private Animation animation3;
    private TextView textView22;
    private ImageView imageView4;
    private EditText editText1;
    private TextView textView23;
    private View view1;
    private TextView textView24;
    private View view2;
    private ImageView imageView5;
    private KnowledgeAdapter knowledgePointCallback;
    private TextView textView25;
    private View view3;
    private ImageView imageView6;
    private TextView textView26;
    private View view4;
    private PopupWindow popupWindow1;
    private String textValue6;
    private TextView textView27;
    private List<View> viewList1;
    private PopupWindow popupWindow2;
    private String textValue7;
    private TextView textView28;
    private RelativeLayout relativeLayout9;
    private PopupWindow popupWindow3;
    private ImagePreviewUtil previewUtil;
    private TextView textView29;
    private PopupWindow popupWindow4;
    private TextView textView30;
    private PopupWindow popupWindow5;
    private ImageView imageView7;
    private PopupWindow popupWindow6;
    private ImageView imageView8;
    private PopupWindow popupWindow7;
    private ImageView imageView9;
    private RelativeLayout relativeLayout10;
    private ImageView imageView10;
    private RelativeLayout relativeLayout11;
    private ImageView imageView11;
    private List<Integer> indexList1;
    private RelativeLayout relativeLayout12;
    private Bitmap bitmap1;
    private ImageView imageView12;
    /**
     * Boxed elements. An entry may be null, unlike a boolean[].
     */
    private List<Boolean> booleanList;
    private RelativeLayout relativeLayout13;
    private ImageView imageView13;
    private String textValue8;
    private TextView textView37;
    private List<View> viewList2;
    private ImageView imageView14;
    private RelativeLayout relativeLayout14;
    private RecyclerView recyclerView4;
    private LinearLayout linearLayout13;
    private EditText editText2;
    private RelativeLayout relativeLayout15;
    private TextView textView38;
    private ZuoyeMohuAdapter zuoyeMohuCallback;
    private RelativeLayout relativeLayout16;
    /**
     * Primitive fields from here on default to 0 or false until assigned. Code that reads them
     * before setup sees those values, not an error.
     */
    private int intValue5;
    private boolean flag1;
    private boolean flag2;
    private int intValue7;
    private String textValue1;
    private boolean flag3;
    /**
     * Has no initializer, so it is null until assigned. Unlike the primitive flags, unboxing it
     * before then throws NullPointerException.
     */
    private Boolean boxedFlag1;
    /**
     * Same as boxedFlag1: it is null until assigned, and getBoxedFlag2 returns it without
     * unboxing. The caller must handle null.
     */
    private Boolean boxedFlag2;
    private int intValue8;
    private List<ManuallyBookData> manuallyBookList1;
    private List<ManuallyBookData> manuallyBookList2;
    private List<ManuallyBookData> manuallyBookList3;
    private List<ManuallyBookData> manuallyBookList4;
    private List<AnswerCacheData> answerList4;
    private int intValue9;
    /**
     * Has no initializer. getFloatValues returns null until an array is assigned.
     */
    private float[] floatValues;
    private int intValue10;
    private int intValue11;
    private int intValue12;
    private int intValue13;
    private int intValue14;
    private boolean flag4;
    private boolean flag5;
    private boolean flag6;
    private boolean flag7;
    private int intValue15;
    private List<Integer> indexList2;
    private boolean flag8;
    private float floatValue1;
    private float floatValue2;
    private int intValue16;
    private boolean flag9;
    private double doubleValue;
    private String textValue2, textValue5, textValue9;
    private int intValue1, intValue2, intValue3, intValue4, intValue6;
    private Bitmap bitmap2;
    private int gridRows;
    private List<ZuoyeData> zuoyemohuList;

    private int PageCount;
    private int bookPosition;
    private int unitPosition;
    private int periodPosition;
    private TextView examPointText;

    private GestureDetector detector;
    private int newPageCount;
    private int currentPage;
    private int totalPage;
    private int direction;


    /**
     * Loads the child's books for all three subjects, fills the on-screen list with the subject
     * matching the source tag, and shows either the book list or the bottom bar.
     */
    private void findVipBook() {
        Map<String, Object> params = new HashMap<>();
        // This prefers the vipId of the current child info and falls back to the one saved in
        // preferences.
        if (SSApplication.getChildInfo() != null) {
            params.put("vipId", SSApplication.getChildInfo().getVipId());
        } else {
            params.put("vipId", UserPrefs.getVipId());
        }
        ApiClient.getInstance().getService()
                .findVipBook(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                .compose(ApiClient.getSchedulerTransformer())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onResponse(ResponseResult response) throws Exception {
                        Logger.debug(getTitleKey(LineCorrectionActivity.this), "findVipBook:" + response.toString());
                        // On a non-success status this returns before the clears below, so the
                        // lists from an earlier load remain in memory.
                        if (!"success".equals(response.getStatus())) {
                            getScrollLayout(LineCorrectionActivity.this).setVisibility(View.GONE);
                            getBottomBarLinear(LineCorrectionActivity.this).setVisibility(View.VISIBLE);
                            ToastUtils.showToast(LineCorrectionActivity.getContext(LineCorrectionActivity.this), response.getMsg());
                            return;
                        }
                        // 清空过去的数据
                        getManuallyBookList(LineCorrectionActivity.this).clear();
                        getManuallyBookCopy(LineCorrectionActivity.this).clear();
                        getManuallyBookSecond(LineCorrectionActivity.this).clear();
                        getManuallyBookThird(LineCorrectionActivity.this).clear();
                        // The Chinese, math and English lists go into the copy, second and third
                        // lists respectively. The on-screen list is filled from one of them
                        // further down.
                        JsonElement jsonElement = response.getData().get("chineseBookList");
                        Logger.debug(getTitleKey(LineCorrectionActivity.this), "findVipBook Chinese books:" + jsonElement.toString());
                        // Only a JSON array is read. Any other JSON value leaves this subject's
                        // list empty.
                        if (jsonElement.isJsonArray()) {
                            JsonArray array = response.getData().get("chineseBookList").getAsJsonArray();
                            if (array != null && array.size() > 0) {
                                for (JsonElement element : array) {
                                    ManuallyBookData info = BaseActivity.gson.fromJson(element, ManuallyBookData.class);
                                    getManuallyBookCopy(LineCorrectionActivity.this).add(info);
                                }
                            }
                        }

                        jsonElement = response.getData().get("mathBookList");
                        Logger.debug(getTitleKey(LineCorrectionActivity.this), "findVipBook Math books:" + jsonElement.toString());
                        if (jsonElement.isJsonArray()) {
                            JsonArray array = response.getData().get("mathBookList").getAsJsonArray();
                            if (array != null && array.size() > 0) {
                                for (JsonElement element : array) {
                                    ManuallyBookData info = BaseActivity.gson.fromJson(element, ManuallyBookData.class);
                                    getManuallyBookSecond(LineCorrectionActivity.this).add(info);
                                }
                            }
                        }

                        jsonElement = response.getData().get("englishBookList");
                        Logger.debug(getTitleKey(LineCorrectionActivity.this), "findVipBook English books:" + jsonElement.toString());
                        if (jsonElement.isJsonArray()) {
                            JsonArray array = response.getData().get("englishBookList").getAsJsonArray();
                            if (array != null && array.size() > 0) {
                                for (JsonElement element : array) {
                                    ManuallyBookData info = BaseActivity.gson.fromJson(element, ManuallyBookData.class);
                                    getManuallyBookThird(LineCorrectionActivity.this).add(info);
                                }
                            }
                        }
                        Logger.debug(getTitleKey(LineCorrectionActivity.this), "findVipBook mChoosenSubject:" + getSourceTag(LineCorrectionActivity.this));
                        // This runs once all three subject lists are filled, but before the
                        // on-screen list is.
                        updateTabState(LineCorrectionActivity.this);

                        // The source tag is matched against string resources. If it equals none of
                        // the three, nothing is added, so the bottom bar is shown.
                        if (getSourceTag(LineCorrectionActivity.this).equals(getContext(LineCorrectionActivity.this).getResources().getString(R.string.chineseTag))) {
                            // The on-screen list was cleared above, so after this it holds exactly
                            // the chosen subject's books.
                            getManuallyBookList(LineCorrectionActivity.this).addAll(getManuallyBookCopy(LineCorrectionActivity.this));
                        } else if (getSourceTag(LineCorrectionActivity.this).equals(getContext(LineCorrectionActivity.this).getResources().getString(R.string.mathTag))) {
                            getManuallyBookList(LineCorrectionActivity.this).addAll(getManuallyBookSecond(LineCorrectionActivity.this));
                        } else if (getSourceTag(LineCorrectionActivity.this).equals(getContext(LineCorrectionActivity.this).getResources().getString(R.string.englishTag))) {
                            getManuallyBookList(LineCorrectionActivity.this).addAll(getManuallyBookThird(LineCorrectionActivity.this));
                        }
                        // The scroll layout and the bottom bar are mutually exclusive here:
                        // exactly one ends up visible. An empty list, or a tag matching no
                        // subject, shows the bottom bar.
                        if (getManuallyBookList(LineCorrectionActivity.this).size() > 0) {
                            for (ManuallyBookData data : getManuallyBookList(LineCorrectionActivity.this)) {
                                Logger.debug(getTitleKey(LineCorrectionActivity.this), "findVipBook mManuallyBookList item:" + data);
                            }
                            getManuallyAdapter(LineCorrectionActivity.this).updateData(getManuallyBookList(LineCorrectionActivity.this));
                            // The selection is dropped so that no earlier pick carries over to the
                            // newly loaded list.
                            getManuallyAdapter(LineCorrectionActivity.this).clearSelection();
                            getManuallyAdapter(LineCorrectionActivity.this).notifyDataSetChanged();

                            getScrollLayout(LineCorrectionActivity.this).setVisibility(View.VISIBLE);
                            getBottomBarLinear(LineCorrectionActivity.this).setVisibility(View.GONE);
                        } else {
                            getScrollLayout(LineCorrectionActivity.this).setVisibility(View.GONE);
                            getBottomBarLinear(LineCorrectionActivity.this).setVisibility(View.VISIBLE);
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        super.onError(throwable);
                        // On a network failure the need-refresh flag is set, and the lists and
                        // view visibility are left as they were.
                        setNeedRefresh(LineCorrectionActivity.this, true);
                        ToastUtils.showToast(LineCorrectionActivity.getContext(LineCorrectionActivity.this), LineCorrectionActivity.this.getString(R.string.kidsNetErrorMsg));
                    }
                });
    }

    /**
     * Submits the corrections for the page at position. The server reply decides whether the page
     * is removed from every per-page list or stays open with a dialog. position must be a valid
     * index into submitAnswerList, blurredHomeworks and doodlePages.
     */
    private void submitCorrect(final int position, final boolean hasWrongMarks, List<SubmitAnswerData.AnswerList> list) {

        // The begin time is taken from the cached page data, so it must have been set there before
        // submitting.
        submitAnswerList.get(position).setCorrectBeginTime(blurredHomeworks.get(position).getCorrectBeginTime());
        // The end time is stored in seconds as a string: 12345678 ms becomes "12345".
        submitAnswerList.get(position).setCorrectEndTime(System.currentTimeMillis() / 1000 + "");//完成批改的时间,单位秒

        Map<String, Object> paramMap = new HashMap<>();

        // Both lists are cleared and rebuilt on each submit, so a resubmit after a failure does
        // not send duplicate entries.
        submitAnswerList.get(position).getKnowledgeDetails().clear();
        submitAnswerList.get(position).getAnswerList().clear();

        //收集选中的知识点
        List<KnowledePointCacheData> pdata = blurredHomeworks.get(position).getPointList();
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
        if (null != compositionComments && compositionComments.size() > 0) {
            submitAnswerList.get(position).setCompositionCommentList(compositionComments);
        }
        // The server receives 1 when the page carried wrong marks and 0 otherwise.
        paramMap.put("hasErrorFrame", hasWrongMarks ? 1 : 0);
        paramMap.put("corrects", submitAnswerList.get(position));
        ApiClient.getInstance().getService().submitCorrectHomework(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(paramMap))
                .compose(ApiClient.transformer())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onSuccess(ResponseResult o) throws Exception {
                        Logger.d(LineCorrectionActivity.getTitleKey(LineCorrectionActivity.this), "submitCorrectHomework: " + o.toString());
                        // The selected tab is reset to the submitted page first, because every
                        // removal and status update below is indexed by the selected tab.
                        LineCorrectionActivity.setSelectedTab(LineCorrectionActivity.this, position);
                        // Temporary pictures are deleted on every reply, whatever the status.
                        clearTempFiles();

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
                                    LineCorrectionActivity.getMohuList(LineCorrectionActivity.this)
                                            .get(LineCorrectionActivity.getSelectedTab(LineCorrectionActivity.this))
                                            .setSecondType(o.getData().get("secondType").getAsInt());
                                } else if (status == 14) {
                                    // Status 14 closes any pending edit, records the status and
                                    // shows a non-cancellable dialog. It returns before the page
                                    // is marked finished or removed.
                                    dismissLoading();
                                    DoodleView drawView = (DoodleView) LineCorrectionActivity.getDoodlePages(LineCorrectionActivity.this).get(position);
                                    if (drawView.hasPendingEdit()) {
                                        drawView.finishPendingEdit();
                                    }

                                    if (LineCorrectionActivity.isShowStudentInfo(LineCorrectionActivity.this)) {
                                        LineCorrectionActivity.getPercentLayout(LineCorrectionActivity.this).setVisibility(View.VISIBLE);
                                        LineCorrectionActivity.getTipLayout(LineCorrectionActivity.this).setVisibility(View.GONE);
                                    }

                                    LineCorrectionActivity.getMohuList(LineCorrectionActivity.this)
                                            .get(LineCorrectionActivity.getSelectedTab(LineCorrectionActivity.this)).setStatus(14);
                                    DialogHelper.createNoCancelDialog(LineCorrectionActivity.getContext(LineCorrectionActivity.this), getString(R.string.get_out_of_time), null);
                                    LineCorrectionActivity.loadKnowledgePoints(LineCorrectionActivity.this);

                                    return;
                                } else if (status == 5) {
                                    // Status 5 is handled like 14, with a different dialog, and
                                    // the page likewise stays in the lists.
                                    dismissLoading();
                                    DoodleView drawView = (DoodleView) LineCorrectionActivity.getDoodlePages(LineCorrectionActivity.this).get(position);
                                    if (drawView.hasPendingEdit()) {
                                        drawView.finishPendingEdit();
                                    }

                                    if (LineCorrectionActivity.isShowStudentInfo(LineCorrectionActivity.this)) {
                                        LineCorrectionActivity.getPercentLayout(LineCorrectionActivity.this).setVisibility(View.VISIBLE);
                                        LineCorrectionActivity.getTipLayout(LineCorrectionActivity.this).setVisibility(View.GONE);
                                    }

                                    LineCorrectionActivity.getMohuList(LineCorrectionActivity.this)
                                            .get(LineCorrectionActivity.getSelectedTab(LineCorrectionActivity.this)).setStatus(5);
                                    DialogHelper.createNoCancelDialog(LineCorrectionActivity.getContext(LineCorrectionActivity.this), getString(R.string.be_corrected), null);
                                    LineCorrectionActivity.loadKnowledgePoints(LineCorrectionActivity.this);

                                    return;

                                } else if (status == 12) {
                                    // Unlike 14 and 5, statuses 12 and 13 do not return. After the
                                    // dialog the page is still marked finished and removed below.
                                    dismissLoading();

                                    DoodleView drawView = (DoodleView) LineCorrectionActivity.getDoodlePages(LineCorrectionActivity.this).get(position);
                                    if (drawView.hasPendingEdit()) {
                                        drawView.finishPendingEdit();
                                    }

                                    if (LineCorrectionActivity.isShowStudentInfo(LineCorrectionActivity.this)) {
                                        LineCorrectionActivity.getPercentLayout(LineCorrectionActivity.this).setVisibility(View.VISIBLE);
                                        LineCorrectionActivity.getTipLayout(LineCorrectionActivity.this).setVisibility(View.GONE);
                                    }
                                    LineCorrectionActivity.getMohuList(LineCorrectionActivity.this)
                                            .get(LineCorrectionActivity.getSelectedTab(LineCorrectionActivity.this)).setStatus(12);
                                    DialogHelper.createNoCancelDialog(LineCorrectionActivity.getContext(LineCorrectionActivity.this), getString(R.string.homework_invalid), null);
                                    LineCorrectionActivity.loadKnowledgePoints(LineCorrectionActivity.this);

                                } else if (status == 13) {
                                    dismissLoading();

                                    DoodleView drawView = (DoodleView) LineCorrectionActivity.getDoodlePages(LineCorrectionActivity.this).get(position);
                                    if (drawView.hasPendingEdit()) {
                                        drawView.finishPendingEdit();
                                    }

                                    if (LineCorrectionActivity.isShowStudentInfo(LineCorrectionActivity.this)) {
                                        LineCorrectionActivity.getPercentLayout(LineCorrectionActivity.this).setVisibility(View.VISIBLE);
                                        LineCorrectionActivity.getTipLayout(LineCorrectionActivity.this).setVisibility(View.GONE);
                                    }
                                    LineCorrectionActivity.getMohuList(LineCorrectionActivity.this)
                                            .get(LineCorrectionActivity.getSelectedTab(LineCorrectionActivity.this)).setStatus(13);
                                    DialogHelper.createNoCancelDialog(LineCorrectionActivity.getContext(LineCorrectionActivity.this), getString(R.string.plz_setting_alarm), null);
                                    LineCorrectionActivity.loadKnowledgePoints(LineCorrectionActivity.this);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            LineCorrectionActivity.getMohuList(LineCorrectionActivity.this)
                                    .get(LineCorrectionActivity.getSelectedTab(LineCorrectionActivity.this)).setFinish(1);

                            ((DoodleView) LineCorrectionActivity.getDoodlePages(LineCorrectionActivity.this).get(position)).setEditable(false);

                            if (null != LineCorrectionActivity.getCommentList(LineCorrectionActivity.this)
                                    && LineCorrectionActivity.getCommentList(LineCorrectionActivity.this).size() > 0) {
                                LineCorrectionActivity.getMohuList(LineCorrectionActivity.this)
                                        .get(LineCorrectionActivity.getSelectedTab(LineCorrectionActivity.this)).setCompositionCorrected(1);
                            }

                            // The comment list is read before it is cleared here, because the
                            // composition flag above depends on it not being empty.
                            LineCorrectionActivity.getCommentList(LineCorrectionActivity.this).clear();

                            LineCorrectionActivity.getModuleList(LineCorrectionActivity.this).clear();
                            LineCorrectionActivity.getMohuList(LineCorrectionActivity.this)
                                    .get(LineCorrectionActivity.getSelectedTab(LineCorrectionActivity.this)).setIsFeedback(1);

                            LineCorrectionActivity.setLoadingFlag(LineCorrectionActivity.this, false);

                            //移除完成的批改作业
                            LineCorrectionActivity.getMohuList(LineCorrectionActivity.this)
                                    .remove(LineCorrectionActivity.getSelectedTab(LineCorrectionActivity.this));
                            LineCorrectionActivity.getImageAngles(LineCorrectionActivity.this)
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
                                    LineCorrectionActivity.loadAnswerFilterCondition(LineCorrectionActivity.this);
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
                                        LineCorrectionActivity.getFromDiscern(LineCorrectionActivity.this)));
                                LineCorrectionActivity.setDragging(LineCorrectionActivity.this, false);
                                dismissLoading();

                                LineCorrectionActivity.checkCoinAndFinish(LineCorrectionActivity.this);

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
                            // blurredHomeworks, so the pager and the data stay aligned.
                            LineCorrectionActivity.getDoodlePages(LineCorrectionActivity.this)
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
                            LineCorrectionActivity.getAnswerEdit(LineCorrectionActivity.this).setText("");
                            LineCorrectionActivity.loadCorrectedImage(LineCorrectionActivity.this, false,
                                    LineCorrectionActivity.getSelectedTab(LineCorrectionActivity.this));
                            if (wrongCountNum > 0 || knowledgePointNum > 0) {
                                ToastUtils.showDoubleCountToast(SSApplication.getInstance(), wrongCountNum, knowledgePointNum, 1, markCountNum);
                            } else {
                                ToastUtils.showCountToast(SSApplication.getInstance(), 2, 1, markCountNum);
                            }

                            // A new adapter is set because the page view list has shrunk and the
                            // old adapter still holds the previous count.
                            LineCorrectionActivity.getContentPager(LineCorrectionActivity.this)
                                    .setAdapter(new ViewPagerAdapter(LineCorrectionActivity.getDoodlePages(LineCorrectionActivity.this)));
                            LineCorrectionActivity.showCurrentPage(LineCorrectionActivity.this);
                            LineCorrectionActivity.loadKnowledgePoints(LineCorrectionActivity.this);
                            LineCorrectionActivity.getChapterLayout(LineCorrectionActivity.this).setVisibility(View.GONE);
                            bindPageView(LineCorrectionActivity.getSelectedTab(LineCorrectionActivity.this));

                            LineCorrectionActivity.setDragging(LineCorrectionActivity.this, false);
                            dismissLoading();
                            LineCorrectionActivity.checkCoinAndFinish(LineCorrectionActivity.this);
                        } else {

                            //更新tips状态
                            LineCorrectionActivity.loadCorrectedImage(LineCorrectionActivity.this, false,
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
                        LineCorrectionActivity.loadCorrectedImage(LineCorrectionActivity.this, false,
                                LineCorrectionActivity.getSelectedTab(LineCorrectionActivity.this));
                        LineCorrectionActivity.getContentPager(LineCorrectionActivity.this)
                                .setCurrentItem(LineCorrectionActivity.getSelectedTab(LineCorrectionActivity.this));
                        Logger.d(LineCorrectionActivity.getTitleKey(LineCorrectionActivity.this), "submitCorrectHomework MyErrorConsumer=" + throwable);
                        LineCorrectionActivity.setDragging(LineCorrectionActivity.this, false);
                        dismissLoading();
                        clearTempFiles();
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
        dedupeWrongPictures(position);

        // A page with no drawn elements is refused before any bitmap is rendered or file written.
        if (!((DoodleView) doodlePages.get(position)).hasElements()) {
            ToastUtils.showToast(context, getString(R.string.doodle_contains_no_elements));
            dismissLoading();
            return;
        }

        Bitmap bitmap = ((DoodleView) doodlePages.get(position)).getResultBitmap();
        if (null == bitmap) {
            ToastUtils.showToast(context, getString(R.string.hw_request_file));
            dismissLoading();
            return;
        }
        // The wrong-mark flag is read now, before the asynchronous calls, and carried through to
        // the submit.
        final boolean hasWrongMarks = ((DoodleView) doodlePages.get(position)).hasWrongMarks();

        final File file = MediaFileUtils.saveTemporaryPicture(bitmap);
        if (file != null && file.exists()) {
            // 先获取OSS上传凭证
            Map<String, Object> map = new HashMap<>();
            // The token is requested for a ".jpg" file to match the saved temporary picture.
            map.put("fileExt", ".jpg");
            String json = new Gson().toJson(map);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
            ApiClient.getInstance().getService().getOssfsTokenFileExt(UserPrefs.getToken(), requestBody)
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
                                    LineCorrectionActivity.uploadToOss(LineCorrectionActivity.this, ossEntity, position, hasWrongMarks, list);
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
    private void startUploadThread(OssEntity ossEntity, int position, boolean hasWrongMarks, List<SubmitAnswerData.AnswerList> list) {
        new Thread(new HomeworkUploadTask(this, ossEntity, position, hasWrongMarks, list)).start();
    }

    /**
     * Fetches the daily picture and shows it only when a non-empty URL comes back. A non-success
     * status is ignored, and no error handler is passed.
     */
    private void loadDaysPicture() {
        ApiClient.getInstance().getService().getPictureUrl(UserPrefs.getToken())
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
        if (!((DoodleView) doodlePages.get(position)).hasElements()) {
            ToastUtils.showToast(context, getString(R.string.doodle_contains_no_elements));
            dismissLoading();
            return;
        }
        // These four lists are filled in parallel by cutRectBitmaps, one entry per framed region,
        // and are shared by index with every upload task.
        List<Bitmap> mBitmaps = new ArrayList<>();
        ArrayList<String> parentIds = new ArrayList<>();
        ArrayList<String> matches = new ArrayList<>();
        ArrayList<Integer> sorts = new ArrayList<>();
        // The flag is a constant TRUE, so cropping always runs. Turning it off sends every page
        // through the whole-page upload.
        if (DRAW_BOUNDING_BOXES) {
            ((DoodleView) doodlePages.get(position)).cutRectBitmaps(mBitmaps, parentIds, matches, sorts);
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
                uploadRectImages(position, list, mBitmaps, parentIds, matches, sorts, i);
            }
        }
    }

    /**
     * Each call starts a new thread, so the bitmap work stays off the main thread. Nothing here
     * joins or cancels that thread.
     */
    private void uploadRectImages(int positionIndex, List<SubmitAnswerData.AnswerList> answerList, List<Bitmap> imageBitmaps,
            List<String> parentIds, List<String> matches, List<Integer> sorts, int index) {
        new Thread(new RectImageUploadTask(this, imageBitmaps, index, parentIds, matches, sorts,
                positionIndex, answerList)).start();
    }

    /**
     * Starts one thread per image. Calling this repeatedly for the same file starts parallel
     * uploads.
     */
    private void uploadRectImage(OssEntity ossEntity, int positionIndex, List<SubmitAnswerData.AnswerList> answerList, String parentId, String match, int sort) {
        Logger.info(logTag, "uploadRectImgOss start new Thread entity=" + ossEntity + ", position=" + positionIndex);
        new Thread(new OssUploadTask(this, ossEntity, positionIndex, answerList, parentId, match, sort)).start();
    }

    /**
     * Builds one vertical answer list for the given adapter. The list is made non-focusable so it
     * does not take focus when it is shown.
     */
    private View createAnswerListView(AnswerAdapter adapter) {
        View view = LayoutInflater.from(context).inflate(R.layout.line_correction_activity_item, null);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_2);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setFocusable(false);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView scrolledView, int newState) {
                super.onScrollStateChanged(scrolledView, newState);
                Logger.info(LineCorrectionActivity.getLogTag(LineCorrectionActivity.this), "onScrollStateChanged newState=" + newState);
            }

            @Override
            public void onScrolled(RecyclerView scrolledView, int dx, int dy) {
                super.onScrolled(scrolledView, dx, dy);
                Logger.info(LineCorrectionActivity.getLogTag(LineCorrectionActivity.this),
                        "onScrolled dx=" + dx + ", dy=" + dy);
                // Scroll deltas go to the main handler in arg1 (dx) and arg2 (dy).
                Message message = new Message();
                message.what = 1047;
                message.arg1 = dx;
                message.arg2 = dy;
                // Any pending message with the same what code is dropped first, so only the latest
                // scroll delta stays queued during a fling.
                if (LineCorrectionActivity.getMainHandler(LineCorrectionActivity.this).hasMessages(message.what)) {
                    LineCorrectionActivity.getMainHandler(LineCorrectionActivity.this).removeMessages(message.what);
                }
                LineCorrectionActivity.getMainHandler(LineCorrectionActivity.this).sendMessage(message);
            }
        });
        return view;
    }

    /**
     * Loads answers for the picture at mPosition into the slot chosen by type. type is matched
     * against getPreviousListType (previous slot), getCurrentListType (current slot) and getNextListType (next
     * slot). A type that matches none of them still refreshes the views below, but no list is
     * filled. blurredHomeworks must hold an entry at mPosition before this is called.
     */
    private void loadWrongQuestionAnswer(int type) {
        showLoadingText(null);
        Map<String, Object> map = new HashMap<>();
        map.put("homeworkPictureIds", blurredHomeworks.get(selectedTab).getHomeworkPictureId());
        ApiClient.getInstance().getApiService().getWrongQuestionAnswer(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map)).
                compose(ApiClient.applySchedulers()).
                subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onSuccess(ResponseResult data) throws Exception {
                        Logger.debug(LineCorrectionActivity.getLogTag(LineCorrectionActivity.this), "getWrongQuestionAnswer data=" + data.toString());

                        // Any status other than "success" only shows the server message in a toast
                        // and leaves every list as it was.
                        if ("success".equals(data.getStatus())) {
                            LineCorrectionActivity.getBottomBar(LineCorrectionActivity.this).setVisibility(View.GONE);
                            // With no data, the lists are neither cleared nor refilled and the
                            // pager keeps its page, but the section and label updates below still
                            // run.
                            if (data.getData() != null) {

                                // The target slot is cleared before it is refilled, so a reload
                                // replaces that slot's answers instead of appending to them.
                                if (type == LineCorrectionActivity.getPreviousListType(LineCorrectionActivity.this)) {
                                    LineCorrectionActivity.getPreAnswerList(LineCorrectionActivity.this).clear();
                                    LineCorrectionActivity.getPreGridAdapter(LineCorrectionActivity.this).notifyDataSetChanged();
                                } else if (type == LineCorrectionActivity.getCurrentListType(LineCorrectionActivity.this)) {
                                    LineCorrectionActivity.getCurrentAnswerList(LineCorrectionActivity.this).clear();
                                    LineCorrectionActivity.getCurrentGridAdapter(LineCorrectionActivity.this).notifyDataSetChanged();
                                } else if (type == LineCorrectionActivity.getNextListType(LineCorrectionActivity.this)) {
                                    LineCorrectionActivity.getCurrentAnswerList(LineCorrectionActivity.this).clear();
                                    LineCorrectionActivity.getNextGridAdapter(LineCorrectionActivity.this).notifyDataSetChanged();
                                }

                                // Refreshed right after clearing, so the quality list does not
                                // keep showing entries from the cleared slot.
                                LineCorrectionActivity.getAnswerPagerAdapter(LineCorrectionActivity.this).notifyDataSetChanged();

                                List<AnswerCacheData> answercacheDatalist = new ArrayList<>();

                                // The response must carry a "list" array. A missing key gives null
                                // here and the call below throws.
                                JsonArray ansList = data.getData().get("list").getAsJsonArray();
                                // startIndex falls back to 0 when it is missing, not numeric, or
                                // negative (for example -3 becomes 0). Only a value above 0 moves
                                // the point view later.
                                int startIndex = 0;
                                try {
                                    startIndex = data.getData().get("startIndex").getAsInt();
                                    if (startIndex < 0) {
                                        startIndex = 0;
                                    }

                                } catch (Exception e) {
                                    Logger.debug(LineCorrectionActivity.getLogTag(LineCorrectionActivity.this), "get startindex error:" + e.getMessage());
                                    startIndex = 0;
                                }

                                // The angle is read only when isAngleEnabled() is true. A blank or
                                // non-numeric value, or a JSON null, ends up as 0. For example
                                // "90" gives 90 and "" gives 0.
                                int angle = 0;
                                try {
                                    if (LineCorrectionActivity.isAngleEnabled() && data.getData().get("angle") != null
                                            && !TextUtils.isEmpty(data.getData().get("angle").getAsString())) {
                                        angle = data.getData().get("angle").getAsInt();
                                        Logger.debug(LineCorrectionActivity.getLogTag(LineCorrectionActivity.this), "angle=" + angle);
                                    }
                                } catch (Exception e) {
                                    // 角度解析失败时按0处理
                                    angle = 0;
                                }


                                // Flattens the response: every entry of every questionAnswerList
                                // becomes one AnswerCacheData. The parentId is copied to each
                                // nested level so every item carries its owner.
                                for (JsonElement je : ansList) {
                                    JsonArray questionAnswerList = je.getAsJsonObject().get("questionAnswerList").getAsJsonArray();

                                    for (JsonElement questionAnswerElement : questionAnswerList) {
                                        AnswerData answerData = BaseActivity.gson.fromJson(questionAnswerElement, AnswerData.class);
                                        AnswerCacheData answerCacheData = new AnswerCacheData();
                                        answerCacheData.setBigQuestionIndex(answerData.getBigQuestionIndex());
                                        answerCacheData.setParentId(answerData.getParentId());
                                        answerCacheData.setBoundingBox(answerData.getBoundingBox());

                                        for (JsonElement questionElement : answerData.getQuestionList()) {
                                            AnswerData.QuestionList questionList = BaseActivity.gson.fromJson(questionElement, AnswerData.QuestionList.class);
                                            AnswerCacheData.QuestionList ql = new AnswerCacheData.QuestionList();
                                            ql.setQuestionId(questionList.getQuestionId());
                                            ql.setSmallQuestionIndex(questionList.getSmallQuestionIndex());
                                            ql.setParentId(answerData.getParentId());
                                            for (JsonElement questionJsonElement : questionList.getAnswerJsonV1()) {
                                                AnswerData.QuestionJson aj = BaseActivity.gson.fromJson(questionJsonElement, AnswerData.QuestionJson.class);
                                                AnswerCacheData.QuestionJson questionJsonCache = new AnswerCacheData.QuestionJson();
                                                questionJsonCache.setIndex(aj.getIndex());
                                                questionJsonCache.setSelect(aj.isSelect());
                                                questionJsonCache.setSelectedType(aj.getSelectedType());
                                                questionJsonCache.setType(aj.getType());
                                                questionJsonCache.setValue(aj.getValue());
                                                questionJsonCache.setParentId(answerData.getParentId());

                                                for (JsonElement jsonListElement : aj.getList()) {
                                                    AnswerData.JsonList jl = BaseActivity.gson.fromJson(jsonListElement, AnswerData.JsonList.class);
                                                    AnswerCacheData.JsonList jsonListCache = new AnswerCacheData.JsonList();
                                                    // When the style is null, width and height keep the
                                                    // defaults of AnswerCacheData.JsonList.
                                                    AnswerCacheData.StyleBean style = BaseActivity.gson.fromJson(jl.getStyle(), AnswerCacheData.StyleBean.class);

                                                    jsonListCache.setParentId(answerData.getParentId());
                                                    jsonListCache.setType(jl.getType());
                                                    jsonListCache.setValue(jl.getValue());
                                                    // Each item takes the selectedType of its enclosing
                                                    // QuestionJson, not a value of its own.
                                                    jsonListCache.setSelectType(questionJsonCache.getSelectedType());

                                                    // An item counts as selected only when that
                                                    // selectedType is 1 or 2. The item's own isSelect
                                                    // flag is logged but not used.
                                                    if (questionJsonCache.getSelectedType() == 1 || questionJsonCache.getSelectedType() == 2) {
                                                        jsonListCache.setSelect(true);
                                                    } else {
                                                        jsonListCache.setSelect(false);
                                                    }

                                                    Logger.debug(LineCorrectionActivity.getLogTag(LineCorrectionActivity.this), "answerList aj.getValue=" + jl.getValue() + ", aj.getSelectedType=" + questionJsonCache.getSelectedType() + ", aj.isSelect()=" + jl.isSelect());
                                                    if (style != null) {
                                                        jsonListCache.setWidth(style.getWidth());
                                                        jsonListCache.setHeight(style.getHeight());
                                                    }
                                                    questionJsonCache.getmJsonList().add(jsonListCache);
                                                }
                                                ql.getmQuestionList().add(questionJsonCache);
                                            }
                                            answerCacheData.getmQuestionList().add(ql);
                                        }

                                        answercacheDatalist.add(answerCacheData);
                                    }
                                }
                                // An empty result stores nothing, so the slot stays empty after
                                // the clear above.
                                if (answercacheDatalist.size() > 0) {
                                    Logger.debug(LineCorrectionActivity.getLogTag(LineCorrectionActivity.this), "answerList answercacheDatalist.size()>0" + " type=" + type + ", mPosition=" + LineCorrectionActivity.getSelectedTab(LineCorrectionActivity.this));
                                    // Only the current slot is written back onto the image entry
                                    // at mPosition.
                                    if (type == LineCorrectionActivity.getCurrentListType(LineCorrectionActivity.this)) {
                                        LineCorrectionActivity.getMohuList(LineCorrectionActivity.this)
                                                .get(LineCorrectionActivity.getSelectedTab(LineCorrectionActivity.this))
                                                .setAnswerList(answercacheDatalist);
                                        Logger.debug(LineCorrectionActivity.getLogTag(LineCorrectionActivity.this), "answerList mImageList.get(" + LineCorrectionActivity.getSelectedTab(LineCorrectionActivity.this) + ").setAnswerList");
                                    }
                                    // Each slot's result is also stored at mPosition in its own
                                    // per-position list. set() does not grow a list, so these
                                    // lists must already have more than mPosition entries.
                                    if (type == LineCorrectionActivity.getPreviousListType(LineCorrectionActivity.this)) {
                                        LineCorrectionActivity.getPreAnswerList(LineCorrectionActivity.this).addAll(answercacheDatalist);
                                        LineCorrectionActivity.getAnswerList(LineCorrectionActivity.this)
                                                .set(LineCorrectionActivity.getSelectedTab(LineCorrectionActivity.this), answercacheDatalist);
                                    } else if (type == LineCorrectionActivity.getCurrentListType(LineCorrectionActivity.this)) {
                                        LineCorrectionActivity.getCurrentAnswerList(LineCorrectionActivity.this).addAll(answercacheDatalist);
                                        LineCorrectionActivity.getAnswerListOne(LineCorrectionActivity.this)
                                                .set(LineCorrectionActivity.getSelectedTab(LineCorrectionActivity.this), answercacheDatalist);
                                        // The angle is stored only for the current slot and only
                                        // when it returned answers.
                                        LineCorrectionActivity.getImageAngles(LineCorrectionActivity.this)
                                                .set(LineCorrectionActivity.getSelectedTab(LineCorrectionActivity.this), angle);
                                        Logger.info(LineCorrectionActivity.getLogTag(LineCorrectionActivity.this), "mCurrentImgAngleArray set mPosition=" + LineCorrectionActivity.getSelectedTab(LineCorrectionActivity.this) + ", angle=" + angle);
                                        //获取到的文本块的角度不为0
                                        if (angle > 0) {
                                            Message message = new Message();
                                            message.what = 1045;
                                            message.arg1 = LineCorrectionActivity.getSelectedTab(LineCorrectionActivity.this);
                                            if (LineCorrectionActivity.getMainHandler(LineCorrectionActivity.this).hasMessages(message.what)) {
                                                LineCorrectionActivity.getMainHandler(LineCorrectionActivity.this).removeMessages(message.what);
                                            }
                                            LineCorrectionActivity.getMainHandler(LineCorrectionActivity.this).sendMessage(message);
                                        }
                                    } else if (type == LineCorrectionActivity.getNextListType(LineCorrectionActivity.this)) {
                                        LineCorrectionActivity.getCurrentAnswerList(LineCorrectionActivity.this).addAll(answercacheDatalist);
                                        LineCorrectionActivity.getAnswerListTwo(LineCorrectionActivity.this)
                                                .set(LineCorrectionActivity.getSelectedTab(LineCorrectionActivity.this), answercacheDatalist);
                                    }

                                    if (LineCorrectionActivity.getAnswerList(LineCorrectionActivity.this).get(LineCorrectionActivity.getSelectedTab(LineCorrectionActivity.this)) != null) {

                                        for (AnswerCacheData answercacheData : LineCorrectionActivity.getAnswerList(LineCorrectionActivity.this).get(LineCorrectionActivity.getSelectedTab(LineCorrectionActivity.this))) {
                                            for (AnswerCacheData.QuestionList list : answercacheData.getmQuestionList()) {

                                                SubmitAnswerData.AnswerList question = new SubmitAnswerData.AnswerList();
                                                question.setQuestionId(list.getQuestionId());

                                                for (AnswerCacheData.QuestionJson questionJson : list.getmQuestionList()) {

                                                    for (AnswerCacheData.JsonList jsonList : questionJson.getmJsonList()) {
                                                    }

                                                }
                                            }
                                        }
                                    }
                                    if (LineCorrectionActivity.getAnswerListOne(LineCorrectionActivity.this).get(LineCorrectionActivity.getSelectedTab(LineCorrectionActivity.this)) != null) {

                                        for (AnswerCacheData answercacheData : LineCorrectionActivity.getAnswerListOne(LineCorrectionActivity.this).get(LineCorrectionActivity.getSelectedTab(LineCorrectionActivity.this))) {
                                            for (AnswerCacheData.QuestionList list : answercacheData.getmQuestionList()) {

                                                SubmitAnswerData.AnswerList question = new SubmitAnswerData.AnswerList();
                                                question.setQuestionId(list.getQuestionId());

                                                for (AnswerCacheData.QuestionJson questionJson : list.getmQuestionList()) {

                                                    for (AnswerCacheData.JsonList jsonList : questionJson.getmJsonList()) {
                                                    }

                                                }
                                            }
                                        }
                                    }
                                    if (LineCorrectionActivity.getAnswerListTwo(LineCorrectionActivity.this).get(LineCorrectionActivity.getSelectedTab(LineCorrectionActivity.this)) != null) {

                                        for (AnswerCacheData answercacheData : LineCorrectionActivity.getAnswerListTwo(LineCorrectionActivity.this).get(LineCorrectionActivity.getSelectedTab(LineCorrectionActivity.this))) {
                                            for (AnswerCacheData.QuestionList list : answercacheData.getmQuestionList()) {

                                                SubmitAnswerData.AnswerList question = new SubmitAnswerData.AnswerList();
                                                question.setQuestionId(list.getQuestionId());

                                                for (AnswerCacheData.QuestionJson questionJson : list.getmQuestionList()) {

                                                    for (AnswerCacheData.JsonList jsonList : questionJson.getmJsonList()) {
                                                    }

                                                }
                                            }
                                        }
                                    }
                                }
                                // Checks all three slots, not only the one just loaded. The pager
                                // stays hidden only when every slot is empty.
                                if (LineCorrectionActivity.getPreAnswerList(LineCorrectionActivity.this).size() <= 0
                                        && LineCorrectionActivity.getCurrentAnswerList(LineCorrectionActivity.this).size() <= 0
                                        && LineCorrectionActivity.getCurrentAnswerList(LineCorrectionActivity.this).size() <= 0) {
                                    Logger.debug(LineCorrectionActivity.getLogTag(LineCorrectionActivity.this), "setViewPagerVisibility gone");
                                    LineCorrectionActivity.getEmptyText(LineCorrectionActivity.this).setClickable(false);
                                    LineCorrectionActivity.getEmptyText(LineCorrectionActivity.this).setBackgroundResource(R.drawable.public_gray_v2_e3e3e3_rect_5_bg);
                                    // The rotate layout is toggled here only when
                                    // getAnswerManually() is true.
                                    if (LineCorrectionActivity.getAnswerManually()) {
                                        LineCorrectionActivity.getRotateLayout(LineCorrectionActivity.this).setVisibility(View.GONE);
                                    }
                                    LineCorrectionActivity.this.setPagerVisibility(View.GONE);
                                } else {
                                    Logger.debug(LineCorrectionActivity.getLogTag(LineCorrectionActivity.this), "type=" + type + ",GET_ANSWER_MANUALLY=" + LineCorrectionActivity.getAnswerManually());
                                    Logger.debug(LineCorrectionActivity.getLogTag(LineCorrectionActivity.this), "mPreAnswerList.size=" + LineCorrectionActivity.getPreAnswerList(LineCorrectionActivity.this).size()
                                            + ",mCurrentAnswerList.size=" + LineCorrectionActivity.getCurrentAnswerList(LineCorrectionActivity.this).size()
                                            + ",mNextAnswerList.size=" + LineCorrectionActivity.getCurrentAnswerList(LineCorrectionActivity.this).size());
                                    LineCorrectionActivity.getNameLinearLayout(LineCorrectionActivity.this).setVisibility(View.VISIBLE);
                                    LineCorrectionActivity.getEmptyText(LineCorrectionActivity.this).setClickable(true);
                                    LineCorrectionActivity.getEmptyText(LineCorrectionActivity.this).setBackgroundResource(R.drawable.public_transparent_blue_v2_eff6ff_rect_5_bg);
                                    if (LineCorrectionActivity.getAnswerManually()) {
                                        LineCorrectionActivity.getRotateLayout(LineCorrectionActivity.this).setVisibility(View.VISIBLE);
                                    }
                                    LineCorrectionActivity.getTimeLinearLayout(LineCorrectionActivity.this).setVisibility(View.GONE);
                                    LineCorrectionActivity.this.setPagerVisibility(View.VISIBLE);
                                    // Only the slot that was just loaded is redrawn. Its own view
                                    // is passed to scrollRecyclerTo, and only when startIndex is
                                    // above 0.
                                    if (type == LineCorrectionActivity.getPreviousListType(LineCorrectionActivity.this)) {
                                        LineCorrectionActivity.getPreGridAdapter(LineCorrectionActivity.this).notifyDataSetChanged();
                                        if (startIndex > 0) {
                                            LineCorrectionActivity activity = LineCorrectionActivity.this;
                                            LineCorrectionActivity.scrollRecyclerTo(activity, LineCorrectionActivity.getFirstAnswerPage(activity), startIndex);
                                        }
                                    } else if (type == LineCorrectionActivity.getCurrentListType(LineCorrectionActivity.this)) {
                                        LineCorrectionActivity.getCurrentGridAdapter(LineCorrectionActivity.this).notifyDataSetChanged();
                                        if (startIndex > 0) {
                                            LineCorrectionActivity activity = LineCorrectionActivity.this;
                                            LineCorrectionActivity.scrollRecyclerTo(activity, LineCorrectionActivity.getSecondAnswerPage(activity), startIndex);
                                        }
                                    } else if (type == LineCorrectionActivity.getNextListType(LineCorrectionActivity.this)) {
                                        LineCorrectionActivity.getNextGridAdapter(LineCorrectionActivity.this).notifyDataSetChanged();
                                        if (startIndex > 0) {
                                            LineCorrectionActivity activity = LineCorrectionActivity.this;
                                            LineCorrectionActivity.scrollRecyclerTo(activity, LineCorrectionActivity.getThirdAnswerPage(activity), startIndex);
                                        }
                                    }


                                    // Refreshed after the slot lists are filled, so the quality
                                    // list matches the new answers.
                                    LineCorrectionActivity.getAnswerPagerAdapter(LineCorrectionActivity.this).notifyDataSetChanged();
                                }
                                Logger.debug(LineCorrectionActivity.getLogTag(LineCorrectionActivity.this), "mSearchResultViewPager.setCurrentItem AAA");
                                // The pager is moved to getCurrentListType after every response that
                                // has data, including an empty one.
                                LineCorrectionActivity.getSlideViewPager(LineCorrectionActivity.this)
                                        .setCurrentItem(LineCorrectionActivity.getCurrentListType(LineCorrectionActivity.this));

                            }

                            // setTempView(true) runs only when the section layout goes from GONE
                            // to visible, not on every response.
                            if (LineCorrectionActivity.getSectionLayout(LineCorrectionActivity.this).getVisibility() == View.GONE) {
                                LineCorrectionActivity.getSectionLayout(LineCorrectionActivity.this).setVisibility(View.VISIBLE);
                                LineCorrectionActivity.setTempView(LineCorrectionActivity.this, true);
                            }

                            // A feedback flag of exactly 1 shows the feedback label. Any other
                            // value shows the correction label.
                            if (LineCorrectionActivity.getMohuList(LineCorrectionActivity.this)
                                    .get(LineCorrectionActivity.getSelectedTab(LineCorrectionActivity.this)).getIsFeedback() == 1) {
                                LineCorrectionActivity.getExtraLabelText(LineCorrectionActivity.this).setText(LineCorrectionActivity.this.getString(R.string.teacher_feedback_str));
                            } else {
                                LineCorrectionActivity.getExtraLabelText(LineCorrectionActivity.this).setText(LineCorrectionActivity.this.getString(R.string.teacher_correct_str));
                            }

                            LineCorrectionActivity.getRotateLayout(LineCorrectionActivity.this).setVisibility(View.VISIBLE);
                            LineCorrectionActivity.getGradeLinearLayout(LineCorrectionActivity.this).setVisibility(View.VISIBLE);
                            LineCorrectionActivity.getEmptyText(LineCorrectionActivity.this).setVisibility(View.VISIBLE);
                            LineCorrectionActivity.getRotateImage(LineCorrectionActivity.this).setVisibility(View.VISIBLE);
                        } else {
                            ToastUtils.showToast(LineCorrectionActivity.getContext(LineCorrectionActivity.this), data.getMsg());

                        }

                        // The loading indicator is closed on both the success and the non-success
                        // status path.
                        LineCorrectionActivity.this.dismissLoading();
                    }
                }, new ErrorConsumer() {
                    // On a network error the lists keep their previous contents, because clearing
                    // happens only on the success path.
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        super.onError(throwable);
                        LineCorrectionActivity.this.dismissLoading();
                        Logger.debug(LineCorrectionActivity.getLogTag(LineCorrectionActivity.this), throwable.getMessage());
                    }
                });
    }


    /**
     * 显示批改页
     */
    private void showCorrection() {
        Logger.debug(logTag, "gotoCorrention mPosition=" + currentPosition + ", mGuide=" + finishedFlag);
        // The header is shown only when user events are disabled.
        if (SSApplication.isUserEventDisabled()) {
            headerHolder.setVisibility(View.VISIBLE);
        } else {
            headerHolder.setVisibility(View.GONE);
        }

        // finishedFlag is a Boolean and is unboxed here, so it must be set before this method
        // runs, or a NullPointerException follows.
        if (finishedFlag) {
            slidePager.setCurrentItem(0);
        } else {
            slidePager.setCurrentItem(currentPosition);
        }

        // Always jumps to LAST_PAGE, whichever branch set the slide pager.
        viewPager.setCurrentItem(PAGE_CURRENT);

        Logger.info(logTag, "gotoCorrention mImageList.size=" + blurredHomeworks.size());

        if (finishedFlag) {
            // In finished mode the page is always shown as "1", matching the slide pager at item
            // 0.
            currentPageText.setText("1");
            pageNumberText.setVisibility(View.GONE);
        } else {
            // Leaves before any get(currentPosition) call. Every later lookup needs
            // currentPosition to be below the list size.
            if (blurredHomeworks.size() < 1) {
                finish();
                return;
            }

            // The page number is shown 1-based. For example, position 2 shows "3".
            currentPageText.setText("" + (currentPosition + 1));
            // 当前页已选择知识点
            if (blurredHomeworks.size() > 0
                    && blurredHomeworks.get(currentPosition).isSelectKnowledge()) {
                // The selected state and the icon change together, marking a page whose knowledge
                // points are already chosen.
                eraseIcon.setSelected(true);
                eraseIcon.setImageResource(R.drawable.line_correction_activity_erase_icon_bg_2);
                pageNumberText.setVisibility(View.GONE);
            } else {
                eraseIcon.setSelected(false);
                eraseIcon.setImageResource(R.drawable.line_correction_activity_erase_icon_bg);
            }
        }

        resetDoodleTools();

        loadCorrectedImage(true, currentPosition);

        // Each backing list is cleared before its adapter is notified, so answers from the
        // previous page are not shown.
        if (finishedFlag) {
            preAnswerList.clear();
            firstAnswerAdapter.notifyDataSetChanged();
            currentAnswerList.clear();
            secondAnswerAdapter.notifyDataSetChanged();
            nextAnswerList.clear();
            thirdAnswerAdapter.notifyDataSetChanged();
            answerPagerAdapter.notifyDataSetChanged();
            if (SSApplication.isUserEventDisabled()) {
                // The three answer lists load only when user events are disabled.
                loadAnswerList(REQ_ANSWER_LIST_TYPE_PREVIOUS);
                loadAnswerList(REQ_ANSWER_LIST_TYPE_CURRENT);
                loadAnswerList(REQ_ANSWER_LIST_TYPE_NEXT);
            }

            updatePageOrderView();
            updateAllowedDirection();
            // Refreshed again after page order and allowed swipe direction have changed, so the
            // controller picks them up.
            answerPagerAdapter.notifyDataSetChanged();

            bookListHolder.setVisibility(View.GONE);
            setPagerVisibility(View.VISIBLE);
            mStatusText.setText(getString(R.string.line_correction_activity_status_text_text_6));
            answerListLayout.setVisibility(View.VISIBLE);
            mStatusText.setVisibility(View.VISIBLE);
            answerResultLayout.setClickable(true);
            mEraserLayout.setClickable(true);
            contentLayout.setClickable(true);
            dialogLayout.setClickable(true);
            dragHandlePanel.setClickable(true);
            centerOverlay.setClickable(true);
            bottomBarPanel.setClickable(true);
            closeImage.setClickable(true);
            cropIcon.setClickable(true);
            drawTickButton.setClickable(true);
            crossIcon.setClickable(true);
            drawStepButton.setClickable(true);
            bookmarkIcon.setClickable(true);
            clearButton.setClickable(true);

            // toggleResult runs after all clickable states are set.
            toggleResult();
        } else {
            preAnswerList.clear();
            firstAnswerAdapter.notifyDataSetChanged();
            currentAnswerList.clear();
            secondAnswerAdapter.notifyDataSetChanged();
            nextAnswerList.clear();
            thirdAnswerAdapter.notifyDataSetChanged();
            answerPagerAdapter.notifyDataSetChanged();

            int status = blurredHomeworks.get(currentPosition).getStatus();

            Logger.debug(logTag, "gotoCorrention mPosition=" + currentPosition
                    + " null == mImageList or mImageList.size() == 0");
            // The close text is disabled on every unfinished page. Nothing in this method enables
            // it again.
            closeText.setClickable(false);
            closeText.setBackgroundResource(R.drawable.line_correction_activity_close_text_bg);
            if (cachedDefaultFlag) {
                correctionToolLayout.setVisibility(View.GONE);
                // The current page's answer list is emptied only when the class-level flag is
                // true.
                blurredHomeworks.get(currentPosition).getAnswerList().clear();
            }

            // Feedback pages (isFeedback == 1) load wrong-question answers, and all others request
            // recognition.
            if (blurredHomeworks.get(currentPosition).getIsFeedback() == 1) {
                loadWrongQuestionAnswer(REQ_ANSWER_LIST_TYPE_CURRENT);
            } else {
                requestRecognition(true, false);
            }
            Logger.debug(logTag, "gotoCorrention mPosition statu=" + status);

            // These statuses lock the page: its tools become unclickable and a status message is
            // shown. Each listed status has its own case in the switch below.
            if (status == 14
                    || status == 12
                    || status == 13
                    || status == 1
                    || status == 3
                    || status == 4
                    || status == 5
                    || status == 15
                    || status == 10) {
                // 该状态下不可再批改
                mDeleteImage.setVisibility(View.GONE);
                loadingFrame.setVisibility(View.GONE);
                answerListLayout.setVisibility(View.GONE);
                answerResultLayout.setClickable(false);
                mEraserLayout.setClickable(false);
                contentLayout.setClickable(false);
                dialogLayout.setClickable(false);
                dragHandlePanel.setClickable(false);
                centerOverlay.setClickable(false);
                bottomBarPanel.setClickable(false);
                clearButton.setClickable(false);
                closeImage.setClickable(false);
                cropIcon.setClickable(false);
                drawTickButton.setClickable(false);
                crossIcon.setClickable(false);
                drawStepButton.setClickable(false);
                bookmarkIcon.setClickable(false);
                switch (status) {
                    case 1:
                        mStatusText.setText(getString(R.string.line_correction_activity_status_text_text_3));
                        break;
                    case 10:
                        mStatusText.setText(getString(R.string.bupigai));
                        break;
                    case 3:
                        mStatusText.setText(getString(R.string.line_correction_activity_status_text_text_4));
                        break;
                    case 4:
                        mStatusText.setText(getString(R.string.buquan));
                        break;
                    case 5:
                        mStatusText.setText(getString(R.string.fenzou));
                        break;
                    case 12:
                    case 13:
                        mStatusText.setText(getString(R.string.line_correction_activity_status_text_text));
                        break;
                    case 14:
                        mStatusText.setText(getString(R.string.line_correction_activity_status_text_text_2));
                        break;
                    case 15:
                        mStatusText.setText(getString(R.string.line_correction_activity_status_text_text_5));
                        break;
                    default:
                        mStatusText.setVisibility(View.GONE);
                        mStatusText.setText(getString(R.string.line_correction_activity_status_text_text_6));
                        break;
                }
            } else {
                mStatusText.setText(getString(R.string.line_correction_activity_status_text_text_6));
                // The loading frame shows only on tab 0 while user events are disabled or a
                // connection is in progress.
                if (activeTabFlag == 0
                        && (SSApplication.isUserEventDisabled() || SSApplication.isConnecting())) {
                    loadingFrame.setVisibility(View.VISIBLE);
                } else {
                    loadingFrame.setVisibility(View.GONE);
                }
                answerListLayout.setVisibility(View.VISIBLE);
                answerResultLayout.setClickable(true);
                mEraserLayout.setClickable(true);
                contentLayout.setClickable(true);
                dialogLayout.setClickable(true);
                dragHandlePanel.setClickable(true);
                centerOverlay.setClickable(true);
                bottomBarPanel.setClickable(true);
                closeImage.setClickable(true);
                cropIcon.setClickable(true);
                drawTickButton.setClickable(true);
                crossIcon.setClickable(true);
                drawStepButton.setClickable(true);
                bookmarkIcon.setClickable(true);
                clearButton.setClickable(true);
            }

            toggleResult();
        }
    }

    /**
     * 继续批改下一份作业
     */
    private void gotoNextZuoye() {
        Logger.debug(logTag, "gotoNextZuoye hasZuoyeEx()=" + hasZuoyeData());
        // The current homework is removed first, so hasZuoyeData reflects only what is left.
        removeHomeworkById();
        if (hasZuoyeData()) {
            // The book id and answer text are reset before the next homework is selected, so
            // values do not carry over.
            bookId = "";
            answerEdit.setText("");
            selectCurrentHomework();
            loadZuoye(true);
        } else if (SSApplication.isUserEventDisabled() || SSApplication.isConnecting()) {
            finish();
        }
    }

    private void hideKeyboard() {
        View view = getCurrentFocus();
        // Does nothing when no view holds focus.
        if (view != null) {
            InputMethodManager mInputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            mInputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 删除批改的图片
     */
    private void deleteHomeworkPicture() {
        Map<String, Object> map = new HashMap<String, Object>();
        // The request carries only the picture id of the current page. currentPosition must be a
        // valid index.
        map.put("homeworkPictureId", blurredHomeworks.get(currentPosition).getHomeworkPictureId());
        ApiClient.getInstance().getService().deleteHomeworkPicture(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onResult(ResponseResult response) throws Exception {
                        // Local lists change only on a "success" status. The server message is
                        // shown as a toast either way.
                        if ("success".equals(response.getStatus())) {
                            getSectionLayout(LineCorrectionActivity.this).setVisibility(View.GONE);
                            setDoodleDragEnabled(LineCorrectionActivity.this,false);
                            if (isShowStudentInfo(LineCorrectionActivity.this)) {
                                getPercentLayout(LineCorrectionActivity.this).setVisibility(View.VISIBLE);
                                getTipLayout(LineCorrectionActivity.this).setVisibility(View.GONE);
                            }
                            // The doodle is cleared before the page is removed, so no drawing is
                            // left on the view.
                            DoodleView view = (DoodleView) getDoodlePages(LineCorrectionActivity.this).get(getSelectedTab(LineCorrectionActivity.this));
                            if (view.hasDoodle()) {
                                view.clearDoodle();
                            }
                            // These three lists, and the page views, bitmaps and submit answers
                            // below, are indexed by the same tab. They must lose the same entry to
                            // stay aligned.
                            getMohuList(LineCorrectionActivity.this).remove(getSelectedTab(LineCorrectionActivity.this));
                            getImageAngles(LineCorrectionActivity.this).remove(getSelectedTab(LineCorrectionActivity.this));
                            getCheckedFlags(LineCorrectionActivity.this).remove(getSelectedTab(LineCorrectionActivity.this));
                            // With no pages left, a zero scroll offset refreshes the filter view
                            // and any other offset closes the screen. The page-view lists are then
                            // left untouched.
                            if (getMohuList(LineCorrectionActivity.this).size() < 1) {
                                if (getScrollOffset(LineCorrectionActivity.this) == 0) {
                                    loadAnswerFilterCondition(LineCorrectionActivity.this);
                                }else {
                                    finish();
                                }
                            } else {
                                getDoodlePages(LineCorrectionActivity.this).remove(getSelectedTab(LineCorrectionActivity.this));
                                getBitmapList(LineCorrectionActivity.this).remove(getSelectedTab(LineCorrectionActivity.this));
                                getSubmitAnswerList(LineCorrectionActivity.this).remove(getSelectedTab(LineCorrectionActivity.this));
                                // A new adapter is set because the page-view list has changed
                                // size, and only after all parallel lists have dropped the entry.
                                getContentPager(LineCorrectionActivity.this).setAdapter(new ViewPagerAdapter(getDoodlePages(LineCorrectionActivity.this)));
                                // After a removal the selected tab can point past the end, and it
                                // then wraps to the first page rather than the last. For example,
                                // deleting index 2 of three pages leaves size 2, and 2 > 1 resets
                                // the tab to 0.
                                if (getSelectedTab(LineCorrectionActivity.this) > getMohuList(LineCorrectionActivity.this).size() - 1) {
                                    setSelectedTab(LineCorrectionActivity.this,0);
                                }
                                showCurrentPage(LineCorrectionActivity.this);
                                loadCorrectedImage(LineCorrectionActivity.this,false,getSelectedTab(LineCorrectionActivity.this));
                                loadKnowledgePoints(LineCorrectionActivity.this);
                            }
                        }
                        ToastUtils.showToast(getContext(LineCorrectionActivity.this), response.getMsg());
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        super.onError(throwable);
                        // Calls the base handler first, then shows a fixed message instead of the
                        // server's text.
                        ToastUtils.showToast(getContext(LineCorrectionActivity.this), getString(R.string.house_task_fragment_empty_text_text));
                    }
                });
    }

    /**
     * 拉取作业
     */
    private void loadZuoye(boolean useCache) {
        // Data is reloaded before either branch reads homework or finishedFlag.
        initData(useCache);

        if (finishedFlag) {
            initListeners();
            // Tabs 0, 1 and 2 each pick a title. Any other value leaves both texts unchanged.
            if(activeTabFlag == 0)
            {
                backText.setText(getResources().getString(R.string.subject_chinese));
                // The page-count text is the tab title followed by a fixed suffix string.
                pageCountText.setText(getResources().getString(R.string.subject_chinese) + getString(R.string.line_correction_activity_text_11));
            }
            else if(activeTabFlag == 1)
            {
                backText.setText(getResources().getString(R.string.subject_math));
                pageCountText.setText(getResources().getString(R.string.subject_math) + getString(R.string.line_correction_activity_text_11));
            }
            else if (activeTabFlag == 2)
            {
                backText.setText(getResources().getString(R.string.subject_english));
                pageCountText.setText(getResources().getString(R.string.subject_english) + getString(R.string.line_correction_activity_text_11));
            }


            correctCountText.setText(SSApplication.getChildInfo().getChildName());

            // The current page is shown before showCorrection, which reads the page position and
            // lists.
            showCurrentPage();
            showCorrection();

        } else {
            if (homework != null) {
                initListeners();
                showCurrentPage();
                backText.setText(homework.getCourseName());

                // isEmpty covers both null and "", and either falls back to the application's
                // child name.
                if (TextUtils.isEmpty(homework.getChildName())) {
                    correctCountText.setText(SSApplication.getChildInfo().getChildName());
                } else {
                    correctCountText.setText("" + homework.getChildName());
                }

                pageCountText.setText(homework.getCourseName() + getString(R.string.line_correction_activity_text_11));
                showCorrection();
            } else {
                finish();
                return;
            }
        }
    }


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
                if (currentTag.equals(getString(R.string.homepage_main_fragment_text_16))) {
                    activeTabFlag = 0;
                } else if (currentTag.equals(getString(R.string.homepage_main_fragment_text_12))) {
                    activeTabFlag = 1;
                } else if (currentTag.equals(getString(R.string.weekly_report_fragment2_text_4))) {
                    activeTabFlag = 2;

                }
            }
        } else {
            if (homework.getCourseName().equals(getString(R.string.homepage_main_fragment_text_16))) {
                activeTabFlag = 0;
            } else if (homework.getCourseName().equals(getString(R.string.homepage_main_fragment_text_12))) {
                activeTabFlag = 1;
            } else if (homework.getCourseName().equals(getString(R.string.weekly_report_fragment2_text_4))) {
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
                            double ra = (double) getSnapshotBitmap(LineCorrectionActivity.this).getWidth() / getScreenWidth(LineCorrectionActivity.this);
                            double rb = (double) getSnapshotBitmap(LineCorrectionActivity.this).getHeight() / getScreenHeight(LineCorrectionActivity.this);

                            ((DoodleView) getDoodlePages(LineCorrectionActivity.this).get(getSelectedTab(LineCorrectionActivity.this))).moveImage(0 - (int) (msg.arg1 * ra), 0 - (int) (msg.arg2 * rb), getSnapshotBitmap(LineCorrectionActivity.this).getWidth(), getSnapshotBitmap(LineCorrectionActivity.this).getHeight());
                        } else {
                            ((DoodleView) getDoodlePages(LineCorrectionActivity.this).get(getSelectedTab(LineCorrectionActivity.this))).moveImage(0 - msg.arg1, 0 - msg.arg2, 0, 0);
                        }
                        break;
                    case 1048:
                        ((DoodleView) getDoodlePages(LineCorrectionActivity.this).get(getSelectedTab(LineCorrectionActivity.this))).redraw();
                        break;
                    case 1100:
                        getAnswerPopup(LineCorrectionActivity.this).dismiss();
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

        viewPager.addOnPageChangeListener(new androidx.viewpager.widget.ViewPager.OnPageChangeListener() {


            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {


                // The position is stored before the order view and the allowed swipe direction are
                // refreshed.
                setSearchResultPosition(LineCorrectionActivity.this, position);
                updatePageOrderView();

                log.Logger.debug(getTitleKey(LineCorrectionActivity.this), "mSearchResultAdapter getPrimaryItem 222=" + getAnswerPagerAdapter(LineCorrectionActivity.this).getCurrentView());

                log.Logger.debug(getTitleKey(LineCorrectionActivity.this), "mSearchResultViewPager onPageSelected i=" + position + ", mPreviousPageExist=" + isPreviousPageExist(LineCorrectionActivity.this) + ", mNextPageExist=" + isNextPageExist(LineCorrectionActivity.this));
                updateAllowedDirection();
            }
        });


        slidePager.addOnPageChangeListener(new androidx.viewpager.widget.ViewPager.OnPageChangeListener() {


            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

                // The tab is stored first because bindPageView below reads it back through
                // getSelectedTab.
                setSelectedTab(LineCorrectionActivity.this, position);
                showCurrentPage(LineCorrectionActivity.this);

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
                updateAnswerDataViewPager(LineCorrectionActivity.this);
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

                    updatePageOrderView(LineCorrectionActivity.this);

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
        manuallyBookSecond.clear();
        manuallyBookList.clear();
        manuallyBookCopy.clear();
        manuallyBookThird.clear();
        filtrateListA.clear();
        filtrateListC.clear();
        submitAnswerList.clear();
        doodlePages.clear();
        bitmapList.clear();
        blurredHomeworks.clear();
        pageViews.clear();
        answerCacheGroups.clear();
        answerCacheLists.clear();
        answerGroups.clear();
        preAnswerList.clear();
        currentAnswerList.clear();
        nextAnswerList.clear();
        imageAngles.clear();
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
                photoView.enable();
                thumbnailList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                mohuAdapter = new ZuoyeMohuAdapter(context, blurredHomeworks);
                thumbnailList.setAdapter(mohuAdapter);
            }
        } else {
            // Unfinished mode takes the homework from the application-wide field. If there is
            // none, the screen closes before any adapter is created.
            homework = SSApplication.currentHomework;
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
                photoView.enable();
                thumbnailList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                mohuAdapter = new ZuoyeMohuAdapter(context, blurredHomeworks);
                thumbnailList.setAdapter(mohuAdapter);
            }
        }

        correctionList.initLayoutManager();
        // Orientation 1 is vertical in LinearLayoutManager.
        questionList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        filtrateAdapter = new FiltrateAdapter(filtrateList);
        correctionList.setAdapter(filtrateAdapter);
        knowledgeAdapter = new KnowledgeAdapter(knowledgePointList);
        questionList.setAdapter(knowledgeAdapter);

        // Each answer list has its own adapter and page. The add order fixes them at pager indices
        // 0, 1 and 2, and all three pages share one click handler.
        firstAnswerAdapter = new AnswerAdapter(preAnswerList);
        secondAnswerAdapter = new AnswerAdapter(currentAnswerList);
        thirdAnswerAdapter = new AnswerAdapter(nextAnswerList);
        firstAnswerPage = createAnswerListView(firstAnswerAdapter);
        secondAnswerPage = createAnswerListView(secondAnswerAdapter);
        thirdAnswerPage = createAnswerListView(thirdAnswerAdapter);
        pageViews.add(firstAnswerPage);
        pageViews.add(secondAnswerPage);
        pageViews.add(thirdAnswerPage);
        firstAnswerPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshLoginState();
            }
        });
        secondAnswerPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshLoginState();
            }
        });
        thirdAnswerPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshLoginState();
            }
        });
        answerPagerAdapter = new ViewPagerAdapter(pageViews);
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
            imageAngles.add(zero);
            checkedFlags.add(Boolean.FALSE);
            bitmapList.add(null);
            blurredHomeworks.add(null);
            doodlePages.add(createDoodleView());
        } else {
            JsonArray list = homework.getList();
            // A missing or empty picture list shows a message and closes the screen. The content
            // layout is then never made visible.
            if (list == null || list.size() <= 0) {
                ToastUtils.showToast(context, getString(R.string.no_data));
                finish();
                return;
            }
            for (JsonElement element : list) {
                log.Logger.debug(logTag, "getData" + element.toString());
                ZuoyeMohuData data = BaseActivity.gson.fromJson(element, ZuoyeMohuData.class);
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
                imageAngles.add(zero);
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
        slidePager.setAdapter(new ViewPagerAdapter(doodlePages));
        // Set after the adapter so the index refers to the newly built pages.
        slidePager.setCurrentItem(currentIndex);
        if (showStudentInfo) {
            totalCountText.setText("/" + blurredHomeworks.size());
            mohuAdapter.notifyDataSetChanged();
            ImageLoader.loadImage(context, homework.getImgUrl(), avatarImage);
            schoolText.setText(homework.getSchool() + "-" + homework.getGrade());
        }
        // In finished mode this shows 1, which is the placeholder entry.
        countText.setText("" + blurredHomeworks.size());
        // Both early returns skip this switch from percentLayout to contentLayout.
        percentLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
    }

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
                if (getGuidePopup(LineCorrectionActivity.this) != null
                        && !getGuidePopup(LineCorrectionActivity.this).isShowing() ) {
                    getGuidePopup(LineCorrectionActivity.this)
                            .showAtLocation(getRootView(LineCorrectionActivity.this), Gravity.CENTER, 0, 0);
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
                    UserPrefs.setCaptureGuide(SSApplication.getUserInfo().getUserId(),true);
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
                getSlideViewPager(LineCorrectionActivity.this).setCurrentItem(getPreviousListType(LineCorrectionActivity.this));
            }
        });
        currentPageView = (TextView) findViewById(R.id.tv_question_one);
        currentPageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                log.Logger.debug(getTitleKey(LineCorrectionActivity.this), "mSearchResultViewPager.setCurrentItem 222");
                getSlideViewPager(LineCorrectionActivity.this).setCurrentItem(getCurrentListType(LineCorrectionActivity.this));

            }
        });
        modeCountText = (TextView) findViewById(R.id.tv_question_two);
        modeCountText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                log.Logger.debug(getTitleKey(LineCorrectionActivity.this), "mSearchResultViewPager.setCurrentItem 333");
                getSlideViewPager(LineCorrectionActivity.this).setCurrentItem(getNextListType(LineCorrectionActivity.this));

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
        answerResultLayout = (RelativeLayout) findViewById(R.id.rl_grade);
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
        rotateImage = (ImageView) findViewById(R.id.rotate_image);
        childNameText = (TextView) findViewById(R.id.child_name_text);
        schoolText = (TextView) findViewById(R.id.school_text);
        totalCountText = (TextView) findViewById(R.id.total_count_text);
        volumeLayout = (RelativeLayout) findViewById(R.id.volume_layout);
        topLayout = (RelativeLayout) findViewById(R.id.top_layout);
        tip_layout = (LinearLayout) findViewById(R.id.tip_layout);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        guide_arrow = (ImageView) findViewById(R.id.guide_arrow);
        guide_background = (ImageView) findViewById(R.id.guide_background);
        guide_text = (TextView) findViewById(R.id.guide_text);
        guide_hand = (ImageView) findViewById(R.id.guide_hand);
        expand_layout = (LinearLayout) findViewById(R.id.expand_layout);
        nameLinearLayout = (LinearLayout) findViewById(R.id.name_linear_layout);
        rotateLayout = (RelativeLayout) findViewById(R.id.rotate_layout);
        scoreLinearLayout = (LinearLayout) findViewById(R.id.score_linear_layout);
        sectionLayout = (RelativeLayout) findViewById(R.id.section_layout);
        subjectLinearLayout = (LinearLayout) findViewById(R.id.subject_linear_layout);
        timeLinearLayout = (LinearLayout) findViewById(R.id.time_linear_layout);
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
                expandAnswerList(getPageSelector(LineCorrectionActivity.this), true);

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
        if(finishedFlag&&SSApplication.getUserInfo()!=null&& !UserPrefs.isCaptureGuide(SSApplication.getUserInfo().getUserId())){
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
        answerResultLayout.setOnClickListener(clickListener);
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
        View guidePopupView = LayoutInflater.from(context).inflate(R.layout.pop_sub_list, null);
        guidePopup.setContentView(guidePopupView);
        GifView guideGifView = (GifView) guidePopupView.findViewById(R.id.single_answer_gif);
        guideGifView.setImageResource(R.drawable.jiaocheng);
        // This button only closes the popup. The dismiss listener then restores the window and
        // records the guide as shown.
        View tvTryExample = guidePopupView.findViewById(R.id.tv_reselect);
        tvTryExample.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getGuidePopup(LineCorrectionActivity.this) != null
                        && getGuidePopup(LineCorrectionActivity.this).isShowing() ) {
                    getGuidePopup(LineCorrectionActivity.this).dismiss();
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
                SharedPreferences ss = UserPrefs.getPreferences(getContext(LineCorrectionActivity.this));
                Set<String> ex = new HashSet<>();
                ex.addAll(ss.getStringSet("correction_guide_ex", new HashSet<String>()));
                SharedPreferences.Editor edit = ss.edit();
                ex.add(UserPrefs.getVipId());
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
        View bigPopupView = LayoutInflater.from(context).inflate(R.layout.pop_submit_author, null);
        bigPopup.setContentView(bigPopupView);
        View tvRecognizeAgain = bigPopupView.findViewById(R.id.tv_restrictive_mode_title);
        tvRecognizeAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getBigPopup(LineCorrectionActivity.this) != null
                        && getBigPopup(LineCorrectionActivity.this).isShowing() ) {
                    getBigPopup(LineCorrectionActivity.this).dismiss();
                }
                // Answers are reset only after the popup has been closed.
                resetDoodleTools(LineCorrectionActivity.this);

                org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_17", "T_1", "Y")));
            }
        });
        View tvContinueEditing = bigPopupView.findViewById(R.id.tv_cancel);
        tvContinueEditing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getBigPopup(LineCorrectionActivity.this) != null
                        && getBigPopup(LineCorrectionActivity.this).isShowing() ) {
                    getBigPopup(LineCorrectionActivity.this).dismiss();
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
        View finishPopupView = LayoutInflater.from(context).inflate(R.layout.pop_study_parent, null);
        finishPopup.setContentView(finishPopupView);
        View tvSubmit = finishPopupView.findViewById(R.id.tv_pay_photoview);
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getFinishPopup(LineCorrectionActivity.this) != null
                        && getFinishPopup(LineCorrectionActivity.this).isShowing() ){
                    getFinishPopup(LineCorrectionActivity.this).dismiss();
                }
                org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_17", "T_9", "Y")));
                // The popup is dismissed before finish(), so its listener restores the window
                // alpha first.
                finish();
            }
        });
        View tvSaveDraft = finishPopupView.findViewById(R.id.tv_save);
        tvSaveDraft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getFinishPopup(LineCorrectionActivity.this) != null
                        && getFinishPopup(LineCorrectionActivity.this).isShowing() ){
                    getFinishPopup(LineCorrectionActivity.this).dismiss();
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
        View answerPopupView = LayoutInflater.from(context).inflate(R.layout.pop_pic_quality, null);
        answerPopup.setContentView(answerPopupView);
        GifView answerGifView = (GifView) answerPopupView.findViewById(R.id.single_answer_gif);
        answerGifView.setSingle(true);
        answerGifView.setImageResource(R.drawable.chuli);
        TextView tvSecondsLeft = (TextView) answerPopupView.findViewById(R.id.tv_bar1_2);
        // The number 3 is formatted into the answer_code_remain string.
        tvSecondsLeft.setText(String.format(context.getResources().getString(R.string.answer_code_remain), 3));
        tvSecondsLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getAnswerPopup(LineCorrectionActivity.this) != null
                        && getAnswerPopup(LineCorrectionActivity.this).isShowing() ) {
                    getAnswerPopup(LineCorrectionActivity.this).dismiss();
                }
            }
        });
        answerPopupView.findViewById(R.id.tv_leave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getAnswerPopup(LineCorrectionActivity.this) != null
                        && getAnswerPopup(LineCorrectionActivity.this).isShowing() ){
                    getAnswerPopup(LineCorrectionActivity.this).dismiss();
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
        View hintPopupView = LayoutInflater.from(context).inflate(R.layout.pop_push_window, null);
        // leftBtn is taken from the hint popup's content, not from the activity layout.
        leftBtn = (ImageView) hintPopupView.findViewById(R.id.tv_food_back);
        hintPopup.setContentView(hintPopupView);
        hintPopupView.findViewById(R.id.retry_label).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_74", "T_1")));
                BaseEvent dayEvent = new BaseEvent("UPDATE_DAY_IMAGES");
                dayEvent.setFilePath(getSelectedText(LineCorrectionActivity.this));
                org.greenrobot.eventbus.EventBus.getDefault().post(dayEvent);
                // This dismisses without a null or isShowing check, unlike the other popup
                // buttons.
                getHintPopup(LineCorrectionActivity.this).dismiss();
            }
        });
        hintPopupView.findViewById(R.id.tv_pau).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_74", "T_2")));
                getHintPopup(LineCorrectionActivity.this).dismiss();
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
        View feedbackPopupView = LayoutInflater.from(context).inflate(R.layout.pop_modify_card, null);
        feedbackPopup.setContentView(feedbackPopupView);
        TextView rightArrow = (TextView) feedbackPopupView.findViewById(R.id.tv_endtime);
        TextView leftArrow = (TextView) feedbackPopupView.findViewById(R.id.tv_user_info_name);
        rightArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getFeedbackPopup(LineCorrectionActivity.this) != null
                        && getFeedbackPopup(LineCorrectionActivity.this).isShowing() ) {
                    getFeedbackPopup(LineCorrectionActivity.this).dismiss();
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
                if (getFeedbackPopup(LineCorrectionActivity.this) != null
                        && getFeedbackPopup(LineCorrectionActivity.this).isShowing() ) {
                    getFeedbackPopup(LineCorrectionActivity.this).dismiss();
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
        // The adapter receives manuallyBookList as it stands, then gets the same list again through
        // updateData.
        mManuallyAdapter = new ManuallyBookAdapter(manuallyBookList);
        mManuallyAdapter.updateData(manuallyBookList);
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
                updateTabState(LineCorrectionActivity.this);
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
                    getManuallyAdapter(LineCorrectionActivity.this).clearSelection();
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
                updateTabState(LineCorrectionActivity.this);
                getManuallyBookList(LineCorrectionActivity.this).clear();
                if (getManuallyBookSecond(LineCorrectionActivity.this).size() > 0) {
                    getScrollLayout(LineCorrectionActivity.this).setVisibility(View.VISIBLE);
                    getBottomBarLinear(LineCorrectionActivity.this).setVisibility(View.GONE);
                    getManuallyBookList(LineCorrectionActivity.this).addAll(getManuallyBookSecond(LineCorrectionActivity.this));
                    getManuallyAdapter(LineCorrectionActivity.this).updateData(getManuallyBookList(LineCorrectionActivity.this));
                    getManuallyAdapter(LineCorrectionActivity.this).clearSelection();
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
                updateTabState(LineCorrectionActivity.this);
                getManuallyBookList(LineCorrectionActivity.this).clear();
                if (getManuallyBookThird(LineCorrectionActivity.this).size() > 0) {
                    getScrollLayout(LineCorrectionActivity.this).setVisibility(View.VISIBLE);
                    getBottomBarLinear(LineCorrectionActivity.this).setVisibility(View.GONE);
                    getManuallyBookList(LineCorrectionActivity.this).addAll(getManuallyBookThird(LineCorrectionActivity.this));
                    getManuallyAdapter(LineCorrectionActivity.this).updateData(getManuallyBookList(LineCorrectionActivity.this));
                    getManuallyAdapter(LineCorrectionActivity.this).clearSelection();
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
                if (TextUtils.isEmpty(getBookId(LineCorrectionActivity.this))){
                    ToastUtils.showToast(getContext(LineCorrectionActivity.this), getString(R.string.toast_cannot_change_book));
                    return;
                }
                // Only non-empty text proceeds. The popup closes before the event is posted and
                // the filter is refreshed.
                if (getAnswerEdit(LineCorrectionActivity.this).getText() != null
                        && !TextUtils.isEmpty(getAnswerEdit(LineCorrectionActivity.this).getText().toString())) {
                    if (getConfirmPopup(LineCorrectionActivity.this) != null
                            && getConfirmPopup(LineCorrectionActivity.this).isShowing()) {
                        getConfirmPopup(LineCorrectionActivity.this).dismiss();
                    }

                    // The event value joins the homework id and the typed text with "+". For
                    // example, id "42" and text "abc" give "42+abc".
                    org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_17", "S_1",
                            getBookId(LineCorrectionActivity.this) + "+"
                            + getAnswerEdit(LineCorrectionActivity.this).getText().toString())));

                    loadAnswerFilterCondition(LineCorrectionActivity.this);
                    // This is called with false then true, after loadAnswerFilterCondition has run.
                    requestRecognition(LineCorrectionActivity.this, false, true);
                } else {
                    ToastUtils.showToast(getContext(LineCorrectionActivity.this), getString(R.string.toast_edit_book_empty));
                }
            }
        });

        viewManual.findViewById(R.id.miv_qvod).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon only dismisses the popup and changes no state.
                if (getConfirmPopup(LineCorrectionActivity.this) != null
                        && getConfirmPopup(LineCorrectionActivity.this).isShowing()) {
                    getConfirmPopup(LineCorrectionActivity.this).dismiss();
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
        doodlePages = new ArrayList<>();
        bitmapList = new ArrayList<>();
        blurredHomeworks = new ArrayList<>();
        pageViews = new ArrayList<>();
        answerGroups = new ArrayList<>();
        answerCacheLists = new ArrayList<>();
        answerCacheGroups = new ArrayList<>();
        preAnswerList = new ArrayList<>();
        currentAnswerList = new ArrayList<>();
        nextAnswerList = new ArrayList<>();
        imageAngles = new ArrayList<>();
        checkedFlags = new ArrayList<>();
    }


    /**
     * Refreshes the picture, page counters, answer grid and answer panel for currentPosition. An
     * empty blurredHomeworks closes the screen. finishedFlag is unboxed here, so it must be set
     * before this runs. In the finished case a fixed status picture is shown and the counters read
     * 1.
     */
    private void showCurrentPage() {
        if (blurredHomeworks.isEmpty()) {
            log.Logger.error(logTag, "loadImage mImageList is empty");
            finish();
            return;
        }
        log.Logger.debug(logTag, "loadImage mGuide=" + finishedFlag);
        if (finishedFlag) {
            compositionTagView.setVisibility(View.GONE);
            commentHintText.setVisibility(View.VISIBLE);
            compositionComments.clear();
            compositionModules.clear();
            int imageId = R.mipmap.msg_section_in_progress;
            // activeTabFlag 0, 1 and 2 pick the in-progress, restart and finished pictures. Any
            // other value keeps the in-progress one.
            if (activeTabFlag==0) {
                imageId = R.mipmap.msg_section_in_progress;
            } else if (activeTabFlag==1) {
                imageId = R.mipmap.msg_section_restart;
            } else if (activeTabFlag==2) {
                imageId = R.mipmap.msg_section_finished;
            }
            ImageLoader.loadResource(context, imageId, photoView);
            if (hasUnsavedChanges) {
                mohuAdapter.notifyDataSetChanged();
                hintText.setText("" + 1);
                scoreText2.setText("/" + 1);
            }
            currentPageText.setText("" + 1);
            countText.setText("" + 1);
            if (hasUnsavedChanges) {
                answerGridHolder.setVisibility(View.GONE);
            }
        } else {
            if (blurredHomeworks.size() > 0 && blurredHomeworks.get(currentPosition).getCompositionCorrected() == 1) {
                compositionTagView.setVisibility(View.VISIBLE);
            } else {
                compositionTagView.setVisibility(View.GONE);
            }
            // submitAnswerList must have an entry at currentPosition, parallel to
            // blurredHomeworks.
            if (TextUtils.isEmpty(submitAnswerList.get(currentPosition).getHomeworkComment())) {
                commentHintText.setVisibility(View.GONE);
            } else {
                commentHintText.setVisibility(View.VISIBLE);
            }
            compositionComments.clear();
            compositionModules.clear();
            if (hasUnsavedChanges) {
                // The corrected picture is preferred. The original file key is the fallback when
                // no corrected URL exists.
                if (TextUtils.isEmpty(blurredHomeworks.get(currentPosition).getCorrectedPictureUrl())) {
                    ImageLoader.loadUrl(context, blurredHomeworks.get(currentPosition).getFileKey(), photoView);
                } else {
                    ImageLoader.loadUrl(context, blurredHomeworks.get(currentPosition).getCorrectedPictureUrl(), photoView);
                }
            }
            //先设置所有图片为未选中状态
            for (int i = 0; i < blurredHomeworks.size(); i++) {
                blurredHomeworks.get(i).setSelect(false);
            }
            //把当前页面的序号位置改成选中状态
            blurredHomeworks.get(currentPosition).setSelect(true);
            if (hasUnsavedChanges) {
                mohuAdapter.notifyDataSetChanged();
                // The counters are 1-based: currentPosition 2 in a list of 5 shows "3" and "/5".
                hintText.setText("" + (currentPosition + 1));
                scoreText2.setText("/" + blurredHomeworks.size());
            }
            currentPageText.setText("" + (currentPosition + 1));
            // The total comes from doodlePages, not blurredHomeworks, so the two counters agree
            // only while both lists have the same length.
            countText.setText("" + doodlePages.size());
            if (hasUnsavedChanges) {
                int status = blurredHomeworks.get(currentPosition).getStatus();
                // These status codes hide the answer grid; every other status shows it.
                if (status == 14 || status == 1 || status == 3 || status == 4 || status == 5 || status == 10 || status == 12 || status == 13     ) {
                    answerGridHolder.setVisibility(View.GONE);
                } else {
                    answerGridHolder.setVisibility(View.VISIBLE);
                }
            }
            List<AnswerCacheData> mFullValueAnswersList = this.blurredHomeworks.get(this.currentPosition).getAnswerList();
            // currentAnswerList is only replaced when the page has answers. A page without them
            // leaves the previous contents in place.
            if (mFullValueAnswersList != null && mFullValueAnswersList.size() > 0) {
                currentAnswerList.clear();
                secondAnswerAdapter.notifyDataSetChanged();
                currentAnswerList.addAll(mFullValueAnswersList);
            }
                        // mSearchResultPosition chooses the answer list behind the panel. FIRST_PAGE uses
                        // preAnswerList, LAST_PAGE uses currentAnswerList and
                        // DIRECTION_SLIDE_LEFT uses nextAnswerList, each with its own adapter. A
                        // non-empty list enables closeText and shows the pager. An empty one
                        // disables closeText and shows the book list so a book can be chosen. A
                        // mode that matches none of these leaves the panel as it was.
                        if (mSearchResultPosition == PAGE_PREVIOUS) {
                if (preAnswerList.size() > 0) {
                    closeText.setClickable(true);
                    closeText.setBackgroundResource(R.mipmap.ic_badge_no);
                    // cachedDefaultFlag is read once when the class loads and is unboxed here, so
                    // it must not be null. When it is false, the correction tools are never
                    // toggled.
                    if(cachedDefaultFlag)
                    {
                        correctionToolLayout.setVisibility(View.VISIBLE);
                    }
                    bookListHolder.setVisibility(View.GONE);
                    setPagerVisibility(View.VISIBLE);
                    firstAnswerAdapter.notifyDataSetChanged();
                                        answerPagerAdapter.notifyDataSetChanged();
                } else {
                    closeText.setClickable(false);
                    closeText.setBackgroundResource(R.mipmap.ic_prohibition_icon);
                    if(cachedDefaultFlag)
                    {
                        correctionToolLayout.setVisibility(View.GONE);
                    }
                    bookListHolder.setVisibility(View.VISIBLE);
                    setPagerVisibility(View.GONE);
                }
            }
            else if (mSearchResultPosition == PAGE_CURRENT) {
                if (currentAnswerList.size() > 0) {

                    closeText.setClickable(true);
                    closeText.setBackgroundResource(R.mipmap.ic_badge_no);
                    if(cachedDefaultFlag)
                    {
                        correctionToolLayout.setVisibility(View.VISIBLE);
                    }
                    bookListHolder.setVisibility(View.GONE);
                    setPagerVisibility(View.VISIBLE);
                    secondAnswerAdapter.notifyDataSetChanged();
                                        answerPagerAdapter.notifyDataSetChanged();
                } else {
                    closeText.setClickable(false);
                    closeText.setBackgroundResource(R.mipmap.ic_prohibition_icon);
                    if(cachedDefaultFlag)
                    {
                        correctionToolLayout.setVisibility(View.GONE);
                    }
                    bookListHolder.setVisibility(View.VISIBLE);
                    setPagerVisibility(View.GONE);
                }
            } else if (mSearchResultPosition == PAGE_NEXT) {
                if (nextAnswerList.size() > 0) {
                                        closeText.setClickable(true);
                    closeText.setBackgroundResource(R.mipmap.ic_badge_no);
                    if(cachedDefaultFlag)
                    {
                        correctionToolLayout.setVisibility(View.VISIBLE);
                    }
                    bookListHolder.setVisibility(View.GONE);
                    setPagerVisibility(View.VISIBLE);
                    thirdAnswerAdapter.notifyDataSetChanged();
                                        answerPagerAdapter.notifyDataSetChanged();
                } else {
                    closeText.setClickable(false);
                    closeText.setBackgroundResource(R.mipmap.ic_prohibition_icon);
                    if(cachedDefaultFlag)
                    {
                        correctionToolLayout.setVisibility(View.GONE);
                    }
                    bookListHolder.setVisibility(View.VISIBLE);
                    setPagerVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * The pattern allows any number of digits, including none. An empty string returns true, while
     * signs, spaces or a decimal point return false.
     */
    private boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }

    /**
     * Fills knowledgePointList for the current page. Points already cached on the page are shown
     * without a request; otherwise they are fetched by homeworkPictureId. The list is cleared
     * first so the two paths never stack entries. The loading indicator is dismissed on the
     * cached, success, failure and error paths.
     */
    private void loadKnowledgePoints() {
        knowledgePointList.clear();
        showLoadingText(null);
        List<KnowledePointCacheData> cachedPoints = blurredHomeworks.get(currentPosition).getPointList();
        // 已缓存知识点时直接展示，否则向服务器请求
        if (null != cachedPoints && cachedPoints.size() > 0) {
            commentPanel.setVisibility(View.VISIBLE);
            log.Logger.debug(logTag, "local:" + BaseActivity.gson.toJson(cachedPoints));
            knowledgePointList.addAll(cachedPoints);
            knowledgeAdapter.notifyDataSetChanged();
            dismissLoading();
        } else {
            Map<String, Object> map = new HashMap<>();
            map.put("homeworkPictureId", blurredHomeworks.get(currentPosition).getHomeworkPictureId());
            ApiClient.getInstance().getApi().getAtlasPoints(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                    .compose(ApiClient.applySchedulers())
                    .subscribe(new ResponseConsumer<ResponseResult>() {
                        @Override
                        public void accept(ResponseResult response) throws Exception {
                            if ("success".equals(response.getStatus())) {
                                LineCorrectionActivity.getScoreLinearLayout(LineCorrectionActivity.this).setVisibility(View.VISIBLE);
                                JsonArray array = response.getData().get("list").getAsJsonArray();
                                List<KnowledePointCacheData> parsed = new ArrayList<>();
                                for (JsonElement el : array) {
                                    // Each element becomes a cache item holding the how id, the
                                    // how name and its parsed details.
                                    KnowledePointData d = BaseActivity.gson.fromJson(el, KnowledePointData.class);
                                    KnowledePointCacheData item = new KnowledePointCacheData();
                                    item.setHowId(d.getHowId());
                                    item.setHowName(d.getHowName());
                                    for (JsonElement detailElement : d.getDetails()) {
                                        item.getmDetails().add(BaseActivity.gson.fromJson(detailElement, KnowledePointCacheData.Details.class));
                                    }
                                    parsed.add(item);
                                }
                                // The parsed points are also stored on the entry that
                                // getSelectedTab gives, so a later call for that entry takes the
                                // cached branch.
                                LineCorrectionActivity.getKnowledgeList(LineCorrectionActivity.this).addAll(parsed);
                                LineCorrectionActivity.getMohuList(LineCorrectionActivity.this)
                                        .get(LineCorrectionActivity.getSelectedTab(LineCorrectionActivity.this))
                                        .setPointList(parsed);
                                LineCorrectionActivity.getKnowledgeAdapter(LineCorrectionActivity.this).notifyDataSetChanged();
                            } else {
                                ToastUtils.showToast(LineCorrectionActivity.getContext(LineCorrectionActivity.this), response.getMsg());
                            }
                            LineCorrectionActivity.this.dismissLoading();
                        }
                    }, new ErrorConsumer() {
                        @Override
                        public void accept(Throwable e) throws Exception {
                            LineCorrectionActivity.this.dismissLoading();
                        }
                    });
        }
    }

    /**
     * First level of the book, unit and period chain. A null or empty answerJsonArray returns
     * without touching filtrateListA. A non-null preselect becomes the unit source, and no book is
     * marked. Otherwise an in-range selectedIndex marks that book and takes its units. An
     * out-of-range index leaves pageJsonArray unchanged.
     */
    private void loadBookFilters(int selectedIndex, JsonArray preselect) {
        if (null == answerJsonArray || answerJsonArray.size() <= 0) {
            return;
        }
        filtrateListA.clear();
        for (JsonElement el : answerJsonArray) {
            FiltrateData d = BaseActivity.gson.fromJson(el, FiltrateData.class);
            // Type 1 marks a book entry; onFiltrateSelected dispatches on types 1, 2 and 3.
            d.setType(1);
            d.setSelect(false);
            filtrateListA.add(d);
        }
        if (null != preselect) {
            pageJsonArray = preselect;
        } else {
            if (selectedIndex < filtrateListA.size()) {
                filtrateListA.get(selectedIndex).setSelect(true);
                pageJsonArray = filtrateListA.get(selectedIndex).getUnits();
            }
        }
    }

    /**
     * Second level: rebuilds the units from pageJsonArray. For an in-range index it marks that
     * unit and takes its periods into periodsJson. Empty input returns with filtrateList
     * unchanged.
     */
    private void loadUnitFilters(int selectedIndex) {
        if (null == pageJsonArray || pageJsonArray.size() <= 0) {
            return;
        }
        filtrateList.clear();
        for (JsonElement el : pageJsonArray) {
            FiltrateData d = BaseActivity.gson.fromJson(el, FiltrateData.class);
            d.setType(2);
            d.setSelect(false);
            filtrateList.add(d);
        }
        if (selectedIndex < filtrateList.size()) {
            filtrateList.get(selectedIndex).setSelect(true);
            periodsJson = filtrateList.get(selectedIndex).getPeriods();
        }
    }

    /**
     * Last level: rebuilds the periods from periodsJson and marks the one at selectedIndex when it
     * is in range.
     */
    private void loadPeriodFilters(int selectedIndex) {
        if (null == periodsJson || periodsJson.size() <= 0) {
            return;
        }
        filtrateListC.clear();
        for (JsonElement el : periodsJson) {
            FiltrateData d = BaseActivity.gson.fromJson(el, FiltrateData.class);
            d.setType(3);
            d.setSelect(false);
            filtrateListC.add(d);
        }
        if (selectedIndex < filtrateListC.size()) {
            filtrateListC.get(selectedIndex).setSelect(true);
        }
    }

    /**
     * In the finished state this toggles answerResultLayout; otherwise it only opens it. Doodle dragging
     * is enabled while the panel is open and disabled when it closes.
     */
    private void toggleResult() {
        log.Logger.info(logTag, "openResult mGuide=" + finishedFlag);
        if (finishedFlag) {
            log.Logger.info(logTag, "openResult mAnswerResultLayout.getVisibility()=" + answerResultLayout.getVisibility());
            if (answerResultLayout.getVisibility() == View.VISIBLE) {

                answerResultLayout.setVisibility(View.GONE);
                setDoodleDragEnabled(false);
            } else {

                answerResultLayout.setVisibility(View.VISIBLE);
                setDoodleDragEnabled(true);


                if (mSearchResultPosition == PAGE_PREVIOUS) {
                    if (preAnswerList.size() > 0) {

                        bookListHolder.setVisibility(View.GONE);
                        setPagerVisibility(View.VISIBLE);
                        firstAnswerAdapter.notifyDataSetChanged();
                                                answerPagerAdapter.notifyDataSetChanged();
                    } else {

                        bookListHolder.setVisibility(View.VISIBLE);
                        setPagerVisibility(View.GONE);
                    }
                } else if (mSearchResultPosition == PAGE_CURRENT) {
                    log.Logger.info(logTag, "openResult CURRENT_PAGE_INDEX mCurrentAnswerList.size()=" + currentAnswerList.size());
                    if (currentAnswerList.size() > 0) {

                        bookListHolder.setVisibility(View.GONE);
                        setPagerVisibility(View.VISIBLE);
                        secondAnswerAdapter.notifyDataSetChanged();
                                                answerPagerAdapter.notifyDataSetChanged();
                    } else {

                        bookListHolder.setVisibility(View.VISIBLE);
                        setPagerVisibility(View.GONE);
                    }
                } else if (mSearchResultPosition == PAGE_NEXT) {

                    if (nextAnswerList.size() > 0) {

                        bookListHolder.setVisibility(View.GONE);
                        setPagerVisibility(View.VISIBLE);
                        thirdAnswerAdapter.notifyDataSetChanged();
                                                answerPagerAdapter.notifyDataSetChanged();
                    } else {

                        bookListHolder.setVisibility(View.VISIBLE);
                        setPagerVisibility(View.GONE);
                    }
                }

            }
        } else {
            // Pages with secondType 1 cannot have answers worked out, so the panel stays closed
            // and a notice is shown.
            if (blurredHomeworks.get(currentPosition).getSecondType() == 1) {
                ToastUtils.showToast(context, getString(R.string.text_working_paper_unable_to_calculate));
                return;
            }

            answerResultLayout.setVisibility(View.VISIBLE);
            setDoodleDragEnabled(true);



            if (mSearchResultPosition == PAGE_PREVIOUS) {
                if (preAnswerList.size() > 0) {

                    bookListHolder.setVisibility(View.GONE);
                    setPagerVisibility(View.VISIBLE);
                    firstAnswerAdapter.notifyDataSetChanged();
                                        answerPagerAdapter.notifyDataSetChanged();
                } else {

                    bookListHolder.setVisibility(View.VISIBLE);
                    setPagerVisibility(View.GONE);
                }

            } else if (mSearchResultPosition == PAGE_CURRENT) {
                if (currentAnswerList.size() > 0) {

                    bookListHolder.setVisibility(View.GONE);
                    setPagerVisibility(View.VISIBLE);
                    secondAnswerAdapter.notifyDataSetChanged();
                                        answerPagerAdapter.notifyDataSetChanged();

                } else {

                    bookListHolder.setVisibility(View.VISIBLE);
                    setPagerVisibility(View.GONE);
                }

            } else if (mSearchResultPosition == PAGE_NEXT) {
                if (nextAnswerList.size() > 0) {

                    bookListHolder.setVisibility(View.GONE);
                    setPagerVisibility(View.VISIBLE);
                    thirdAnswerAdapter.notifyDataSetChanged();
                                        answerPagerAdapter.notifyDataSetChanged();
                } else {

                    bookListHolder.setVisibility(View.VISIBLE);
                    setPagerVisibility(View.GONE);
                }

            }



            bookPanel.getVisibility();

        }

    }

    /**
     * Handles a tap in the filter list. The tapped level gets a plain background and shows its
     * name, and the other two get the gray frame. The view tag keeps the tapped index.
     */
    private void onFiltrateSelected(FiltrateData d, int index) {
        int type = d.getType();
        if (type == 1) {
            bookNameText.setBackground(null);
            bookNameText.setText(d.getBookName());
            bookNameText.setTag(index);
            bookId2 = d.getBookId();
            chapterText.setBackgroundResource(R.drawable.shape_filtrate_gray2);
            angleText.setBackgroundResource(R.drawable.shape_filtrate_gray2);
            // isSelect still holds the state from before this tap, so true means the same book was
            // picked again.
            if (!d.isSelect()) {
                chapterText.setText(getString(R.string.home_choose_the_book));
                chapterText.setTag(null);
                angleText.setText(getString(R.string.strings_turn_the_page));
                angleText.setTag(null);
            }
            handleFiltrateUnits(d, index);
        } else if (type == 2) {
            chapterText.setBackground(null);
            chapterText.setText(d.getUnitName());
            chapterText.setTag(index);
            unitId = d.getUnitId();
            bookNameText.setBackgroundResource(R.drawable.shape_filtrate_gray2);
            angleText.setBackgroundResource(R.drawable.shape_filtrate_gray2);
            if (!d.isSelect()) {
                angleText.setText(getString(R.string.strings_turn_the_page));
                angleText.setTag(null);
            }
            // The period list is rebuilt from the tapped unit and handed to the adapter before
            // loadUnitFilters marks the unit.
            filtrateListC.clear();
            for (JsonElement el : d.getPeriods()) {
                FiltrateData fd = BaseActivity.gson.fromJson(el, FiltrateData.class);
                fd.setType(3);
                fd.setSelect(false);
                filtrateListC.add(fd);
            }
            filtrateAdapter.setData(filtrateListC);
            loadUnitFilters(index);
            // Changing the unit clears the period, so a later answer load cannot use a period from
            // the previous unit.
            periodId = "";
        } else if (type == 3) {
            angleText.setBackground(null);
            angleText.setText(d.getPeriodName());
            angleText.setTag(index);
            periodId = d.getPeriodId();
            chapterText.setBackgroundResource(R.drawable.shape_filtrate_gray2);
            bookNameText.setBackgroundResource(R.drawable.shape_filtrate_gray2);
            loadPeriodFilters(index);
            // Picking a period is the step that loads answers.
            loadAnswers(false, null, REQ_ANSWER_LIST_TYPE_CURRENT);
        }
        // The entry is marked selected only after the isSelect checks above. Picking the book or
        // unit that is already selected therefore keeps the lower levels' text and tags instead of
        // resetting them.
        d.setSelect(true);
        filtrateAdapter.notifyDataSetChanged();
    }

    /**
     * Recognizes the current picture and, depending on the result type and the two flags, either
     * fills the separate selection fields or rewrites the shared ZuoyeData and reloads the
     * neighbouring pages. isEnterPage also applies the page title; pageLoad forces the reload path
     * even when the type is not 1.
     */
    private void requestRecognition(boolean isEnterPage, boolean pageLoad) {
        // Pictures with secondType 1 are refused with a toast before any loading indicator or
        // request.
        if (blurredHomeworks.get(currentPosition).getSecondType() == 1) {
            ToastUtils.showToast(context, getString(R.string.not_select_answer));
            return;
        }
        // The loading indicator shown here is dismissed in both the response and the error
        // callback.
        showLoadingText(null);

        Map map = new HashMap<String, Object>();

        map.put("homeworkPictureId", blurredHomeworks.get(currentPosition).getHomeworkPictureId());

        if (!TextUtils.isEmpty(bookId))
            map.put("bookId", bookId);

        // Holds at most one page number. The text must parse as an int, otherwise Integer.parseInt
        // throws NumberFormatException out of this method.
        List<Integer> pageNumbers = new ArrayList<>();
        if (bookSearchInput.getText() != null && !TextUtils.isEmpty((bookSearchInput.getText()).toString())) {
            pageNumbers.add((Integer.parseInt((bookSearchInput.getText()).toString())));
        }

        // currentPage is sent only when the page input is non-empty; bookId likewise only when
        // set.
        if (pageNumbers.size() > 0)
            map.put("currentPage", pageNumbers.get(0));
        ApiClient.getInstance().getApiService().identifyHomeworkNoSubject(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onResponse(ResponseResult responseResult) throws Exception {
                        LineCorrectionActivity activity = LineCorrectionActivity.this;
                        Logger.log(LineCorrectionActivity.getTitleKey(activity),
                                "recognitionResult data=" + responseResult.toString());
                        dismissLoading();
                        // A non-"success" status, null data or a null parse all fall through to
                        // the type-2 title at the end, the same as the error callback.
                        if ("success".equals(responseResult.getStatus())) {

                            JsonElement jsonElement = responseResult.getData();
                            if (jsonElement != null) {

                                RecognitionResultData recognitionResultData = new Gson().fromJson(jsonElement.toString(), RecognitionResultData.class);

                                if (recognitionResultData != null) {
                                    int type = recognitionResultData.getDiscernType();
                                    // The title is applied only when entering the page; later
                                    // recognitions leave it as it is.
                                    if (isEnterPage) {
                                        LineCorrectionActivity.showRecognitionResult(activity, type, recognitionResultData.getBookId());
                                    }

                                    // An empty subject leaves the stored subject and source tag
                                    // unchanged.
                                    if (!TextUtils.isEmpty(recognitionResultData.getSubject())) {
                                        LineCorrectionActivity.getMohuList(activity)
                                                .get(LineCorrectionActivity.getSelectedTab(activity))
                                                .setSubject(recognitionResultData.getSubject());
                                        LineCorrectionActivity.setSourceTag(activity, recognitionResultData.getSubject());
                                    }
                                    // The else branch runs when type is 1 or when pageLoad is
                                    // true, so a non-1 type only lands here during a normal,
                                    // non-page-load recognition.
                                    if (type != 1 && !pageLoad) {
                                        // Only pictures with isFeedback 1 restore their book and
                                        // pages from the last local HomeworkPicInfo stored under
                                        // the same homeworkPictureId.
                                        if (LineCorrectionActivity.getMohuList(activity)
                                                .get(LineCorrectionActivity.getSelectedTab(activity)).getIsFeedback() == 1) {
                                            // Any exception here, including a null page list
                                            // reaching clear(), is swallowed and the picture keeps
                                            // its current state.
                                            try {
                                                HomeworkPicInfo homeworkPicInfo = DataSupport.where("homeworkPictureId = ?",
                                                        LineCorrectionActivity.getMohuList(activity)
                                                                .get(LineCorrectionActivity.getSelectedTab(activity))
                                                                .getHomeworkPictureId()).findLast(HomeworkPicInfo.class);
                                                if (homeworkPicInfo != null) {
                                                    LineCorrectionActivity.setBookId2(activity, homeworkPicInfo.getBookId());
                                                    LineCorrectionActivity.setSelectPagerNumber(activity, homeworkPicInfo.getPageIndexs());
                                                    // For a page list [3, 4], toString gives "[3, 4]"
                                                    // and the page input receives "3, 4".
                                                    if (LineCorrectionActivity.getSelectPagerNumber(activity) != null
                                                            && LineCorrectionActivity.getSelectPagerNumber(activity).size() > 0) {
                                                        Logger.log(LineCorrectionActivity.getTitleKey(activity),
                                                                "mUnitPages.toString()=" + LineCorrectionActivity.getSelectPagerNumber(activity).toString());
                                                        // 去掉列表字符串首尾的方括号
                                                        LineCorrectionActivity.getBookSearchInput(activity).setText(
                                                                LineCorrectionActivity.getSelectPagerNumber(activity).toString().substring(1,
                                                                        LineCorrectionActivity.getSelectPagerNumber(activity).toString().length() - 1));
                                                    }
                                                    activity.loadAnswers(false, null,
                                                            LineCorrectionActivity.getCurrentListType(activity));
                                                    // The page list is emptied only after
                                                    // loadFiltrateItems has been called with it in
                                                    // place.
                                                    LineCorrectionActivity.getSelectPagerNumber(activity).clear();
                                                }
                                            } catch (Exception ignored) {
                                            }
                                        }

                                    } else {

                                        // The else branch can be reached with a type other than 1
                                        // only when pageLoad is true, so this first branch handles
                                        // type 1 outside page entry and page load.
                                        if (!isEnterPage && !pageLoad) {
                                            LineCorrectionActivity.setBookId2(activity, recognitionResultData.getBookId());
                                            LineCorrectionActivity.setUnitId(activity, recognitionResultData.getUnitId());
                                            LineCorrectionActivity.setPeriodId(activity, recognitionResultData.getPeriodId());
                                            LineCorrectionActivity.setKeyList(activity, recognitionResultData.getQuestionIds());

                                        } else {
                                            Logger.log(LineCorrectionActivity.getTitleKey(activity),
                                                    "识别更新前mData=" + LineCorrectionActivity.getZuoyeData(activity).toString());
                                            LineCorrectionActivity.getZuoyeData(activity).setBookId(recognitionResultData.getBookId());
                                            LineCorrectionActivity.getZuoyeData(activity).setUnitId(recognitionResultData.getUnitId());
                                            LineCorrectionActivity.getZuoyeData(activity).setPeriodId(recognitionResultData.getPeriodId());
                                            LineCorrectionActivity.getZuoyeData(activity).setPageIndexs(recognitionResultData.getPageIndexs());
                                            LineCorrectionActivity.getZuoyeData(activity).setHomeworkType(recognitionResultData.getHomeworkType());
                                            LineCorrectionActivity.getZuoyeData(activity).setPreviousPage(recognitionResultData.getPreviousPage());
                                            LineCorrectionActivity.getZuoyeData(activity).setNextPage(recognitionResultData.getNextPage());
                                            LineCorrectionActivity.setKeyList(activity, recognitionResultData.getQuestionIds());
                                            Logger.log(LineCorrectionActivity.getTitleKey(activity),
                                                    "识别更新后mData=" + LineCorrectionActivity.getZuoyeData(activity).toString());
                                        }
                                        if (!isEnterPage && !pageLoad) {
                                            activity.loadAnswers(false, null,
                                                    LineCorrectionActivity.getCurrentListType(activity));
                                        } else {
                                            // A previous or next page of 0 means there is none.
                                            // Loads run in page order: previous page, then the
                                            // recognized pages, then the next page, each with its
                                            // own index getter.
                                            if (LineCorrectionActivity.getZuoyeData(activity).getPreviousPage() != 0) {
                                                List<Integer> pageNums = new ArrayList<>();
                                                pageNums.add(LineCorrectionActivity.getZuoyeData(activity).getPreviousPage());
                                                activity.loadAnswers(true, pageNums,
                                                        LineCorrectionActivity.getPreviousListType(activity));
                                                // The recording flag records whether a previous page
                                                // was loaded and the paused flag at 265 records a
                                                // next page; both are set before the page order and
                                                // the allowed direction are refreshed.
                                                LineCorrectionActivity.setPreviousPageExist(activity, true);
                                            } else {
                                                LineCorrectionActivity.setPreviousPageExist(activity, false);
                                            }

                                            activity.loadAnswers(true,
                                                    LineCorrectionActivity.getZuoyeData(activity).getPageIndexs(),
                                                    LineCorrectionActivity.getCurrentListType(activity));
                                            if (LineCorrectionActivity.getZuoyeData(activity).getNextPage() != 0) {
                                                List<Integer> pageNums = new ArrayList<>();
                                                pageNums.add(LineCorrectionActivity.getZuoyeData(activity).getNextPage());
                                                activity.loadAnswers(true, pageNums,
                                                        LineCorrectionActivity.getNextListType(activity));
                                                LineCorrectionActivity.setNextPageExist(activity, true);
                                            } else {
                                                LineCorrectionActivity.setNextPageExist(activity, false);
                                            }
                                            LineCorrectionActivity.this.updatePageOrderView();
                                            LineCorrectionActivity.this.updateAllowedDirection();
                                        }
                                    }
                                    // The return skips the type-2 title below, so that title is
                                    // shown only when no usable result arrived.
                                    LineCorrectionActivity.updatePageOrderView(activity);
                                    return;
                                }
                            }
                        }
                        // Type 2 is the recognition-failed layout in showRecognitionResult.
                        LineCorrectionActivity.showRecognitionResult(activity, 2, "");
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        // A network error ends the same way as an unusable response: loading
                        // dismissed and the type-2 title shown.
                        super.onError(throwable);
                        dismissLoading();
                        LineCorrectionActivity.showRecognitionResult(LineCorrectionActivity.this, 2, "");
                    }
                });
    }

    /**
     * 修改作业图片的课程名
     */
    private void updateCourseName() {
        // Tab 0, 1 and 2 each map to one course name; any other tab returns without a request.
        String courseName = "";
        if (tab == 0) {
            courseName = getString(R.string.homepage_main_fragment_text_16);
        } else if (tab == 1) {
            courseName = getString(R.string.homepage_main_fragment_text_12);
        } else if (tab == 2) {
            courseName = getString(R.string.weekly_report_fragment2_text_4);
        } else {
            return;
        }

        // Choosing the picture's current course only shows a toast and sends nothing.
        if (homework.getCourseName().equals(courseName) || TextUtils.isEmpty(courseName)) {
            ToastUtils.showToast(context, getString(R.string.line_correction_activity_toast_4));
            return;
        }
        // Pictures with isFeedback 1 cannot change course.
        if(blurredHomeworks.get(currentPosition).getIsFeedback()==1){
            ToastUtils.showToast(context,getString(R.string.line_correction_activity_toast_6));
            return;
        }

        Map<String, Object> requestData = new HashMap<>();
        requestData.put("homeworkPictureId", blurredHomeworks.get(currentPosition).getHomeworkPictureId());
        requestData.put("courseName", courseName);

        ApiClient.getInstance().getApiService().rectifyCourseName(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(requestData))
                .compose(ApiClient.applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {
            @Override
            public void onResponse(ResponseResult responseResult) throws Exception {
                LineCorrectionActivity activity = LineCorrectionActivity.this;
                if ("success".equals(responseResult.getStatus())) {
                    if(LineCorrectionActivity.isShowStudentInfo(activity)){
                        LineCorrectionActivity.getPercentLayout(activity).setVisibility(View.VISIBLE);
                        LineCorrectionActivity.getTipLayout(activity).setVisibility(View.GONE);
                    }
                    ((DoodleView) LineCorrectionActivity.getDoodlePages(activity)
                            .get(LineCorrectionActivity.getSelectedTab(activity))).clearDoodle();
                    DoodleView doodleView = (DoodleView) LineCorrectionActivity.getDoodlePages(activity)
                            .get(LineCorrectionActivity.getSelectedTab(activity));
                    // Clears a second time only if the view still reports a doodle after the first
                    // clear.
                    if (doodleView.hasDoodle()) {
                        doodleView.clearDoodle();
                    }

                    // The picture leaves this list. The picture lists, the selected indexes and
                    // the checked flags are all removed at the selected tab so they stay aligned
                    // by position.
                    LineCorrectionActivity.getMohuList(activity).remove(LineCorrectionActivity.getSelectedTab(activity));
                    LineCorrectionActivity.getImageAngles(activity).remove(LineCorrectionActivity.getSelectedTab(activity));
                    LineCorrectionActivity.getCheckedFlags(activity).remove(LineCorrectionActivity.getSelectedTab(activity));
                    // When the last picture is removed, the page view, bitmap and answer lists are
                    // left as they are. A scroll offset of 0 refreshes the filter; any other
                    // offset closes the screen.
                    if (LineCorrectionActivity.getMohuList(activity).size() < 1) {
                        if (LineCorrectionActivity.getScrollOffset(activity) == 0) {
                            LineCorrectionActivity.loadAnswerFilterCondition(activity);
                        } else {
                            finish();
                        }
                        return;
                    }
                    // These three lists are pruned only when pictures remain, again at the same
                    // tab position.
                    LineCorrectionActivity.getDoodlePages(activity).remove(LineCorrectionActivity.getSelectedTab(activity));
                    LineCorrectionActivity.getBitmapList(activity).remove(LineCorrectionActivity.getSelectedTab(activity));
                    LineCorrectionActivity.getSubmitAnswerList(activity).remove(LineCorrectionActivity.getSelectedTab(activity));

                    // Removing the last position wraps the selection to 0. With 3 pictures and tab
                    // 2 removed, size becomes 2, and 2 > 1 resets the tab to 0.
                    if (LineCorrectionActivity.getSelectedTab(activity) > LineCorrectionActivity.getMohuList(activity).size() - 1) {
                        LineCorrectionActivity.setSelectedTab(activity, 0);
                    }
                    LineCorrectionActivity.loadCorrectedImage(activity, false, LineCorrectionActivity.getSelectedTab(activity));

                    // A new adapter is built because the page list changed size; the chapter
                    // layout is hidden afterwards.
                    LineCorrectionActivity.getContentPager(activity)
                            .setAdapter(new ViewPagerAdapter(LineCorrectionActivity.getDoodlePages(activity)));
                    LineCorrectionActivity.showCurrentPage(activity);
                    LineCorrectionActivity.loadKnowledgePoints(activity);
                    LineCorrectionActivity.getChapterLayout(activity).setVisibility(View.GONE);
                }
            }
        }, new ErrorConsumer() {
            @Override
            public void onError(Throwable throwable) throws Exception {
                // A failed request only shows a toast; no list or view is changed.
                super.onError(throwable);
                ToastUtils.showToast(LineCorrectionActivity.getContext(LineCorrectionActivity.this),
                        LineCorrectionActivity.this.getString(R.string.house_task_fragment_empty_text_text));

            }
        });
    }

    /**根据识别结果调整顶部页面*/
    private void showRecognitionResult(int resultType,String bookTag) {
        bookListHolder.setVisibility(View.VISIBLE);
        setPagerVisibility(View.GONE);
        switch (resultType) {
            case 0:
                EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_17", "T_10", getString(R.string.getting_answer))));
                chapterText2.setVisibility(View.VISIBLE);
                answerIcon.setVisibility(View.GONE);
                extraLabelText.setVisibility(View.VISIBLE);
                extraLabelText.setText(getString(R.string.getting_answer));
                break;
            case 1:
                // The success event carries the book tag so the recognized book is recorded with
                // it.
                EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_17", "T_10", "识别成功,boolId=" + bookTag)));

                closeText.setVisibility(View.VISIBLE);
                // The correction tool layout is shown only when SHOW_TOOL_LAYOUT is true.
                if (SHOW_TOOL_LAYOUT) {
                    correctionToolLayout.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_17", "T_10", "识别失败")));

                answerIcon.setVisibility(View.VISIBLE);
                extraLabelText.setVisibility(View.VISIBLE);
                answerIcon.setBackgroundResource(R.drawable.line_correction_activity_answer_icon_bg);
                extraLabelText.setText(getString(R.string.line_correction_activity_extra_label_text_text));
                chapterText2.setVisibility(View.VISIBLE);
                break;
            case 3:
                EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_17", "T_10", "未匹配到练习册")));

                answerIcon.setVisibility(View.VISIBLE);
                extraLabelText.setVisibility(View.VISIBLE);
                answerIcon.setBackgroundResource(R.drawable.line_correction_activity_answer_icon_bg_2);
                extraLabelText.setText(getString(R.string.no_anwser));
                chapterText2.setVisibility(View.VISIBLE);
                break;
            default:
                EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_17", "T_10", getString(R.string.no_anwser))));

                answerIcon.setVisibility(View.VISIBLE);
                extraLabelText.setVisibility(View.VISIBLE);
                extraLabelText.setText(getString(R.string.no_anwser));
                answerIcon.setBackgroundResource(R.drawable.line_correction_activity_answer_icon_bg_2);
                chapterText2.setVisibility(View.VISIBLE);
        }
    }

    /**更新涂鸦状态*/
    private void updateToolState() {
        drawTickButton.setSelected(isTickMode);
        crossIcon.setSelected(isQuadrangleMode);
        drawStepButton.setSelected(isStepMode);
        bookmarkIcon.setSelected(isUnstandMode);
        clearButton.setSelected(isEraserMode);

        drawTickButton.setImageResource(isTickMode ? R.drawable.line_correction_activity_draw_tick_button_bg_2 : R.drawable.line_correction_activity_draw_tick_button_bg);
        tickText.setTextColor(isTickMode ? getResources().getColor(R.color.line_correction_activity_tick_text_color_2) : getResources().getColor(R.color.line_correction_activity_tick_text_color));


        crossIcon.setImageResource(isQuadrangleMode ? R.drawable.line_correction_activity_cross_icon_bg_2 : R.drawable.line_correction_activity_cross_icon_bg);
        // isQuadrangleMode swaps the colorTextTwo label for checkedIcon instead of recolouring it.
        colorTextTwo.setVisibility(isQuadrangleMode ? View.GONE : View.VISIBLE);
        checkedIcon.setVisibility(isQuadrangleMode ? View.VISIBLE : View.GONE);

        drawStepButton.setImageResource(isStepMode ? R.drawable.line_correction_activity_draw_step_button_bg_2 : R.drawable.line_correction_activity_draw_step_button_bg);
        colorTextThree.setTextColor(isStepMode ? getResources().getColor(R.color.house_task_fragment_tab_ongoing_color) : getResources().getColor(R.color.line_correction_activity_tick_text_color_2));

        bookmarkIcon.setImageResource(isUnstandMode ? R.drawable.line_correction_activity_bookmark_icon_bg_2 : R.drawable.line_correction_activity_bookmark_icon_bg);
        colorTextFour.setTextColor(isUnstandMode ? getResources().getColor(R.color.house_task_fragment_tab_ongoing_color) : getResources().getColor(R.color.line_correction_activity_tick_text_color_2));

        clearButton.setImageResource(isEraserMode ? R.drawable.line_correction_activity_clear_button_bg_2 : R.drawable.line_correction_activity_clear_button_bg);
        chineseTab.setTextColor(isEraserMode ? getResources().getColor(R.color.house_task_fragment_tab_ongoing_color) : getResources().getColor(R.color.line_correction_activity_tick_text_color_2));


        ((DoodleView) doodlePages.get(currentPosition)).setEditable(true);
        // Only one stamp bitmap applies, chosen in priority order: isStepMode, then
        // isUnstandMode, then isEraserMode. With none set the stamp is cleared. A new bitmap is
        // decoded on every call.
        if (isStepMode) {
            ((DoodleView) doodlePages.get(currentPosition)).setTxtBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.line_correction_activity_bg_2));
        } else if (isUnstandMode) {
            ((DoodleView) doodlePages.get(currentPosition)).setTxtBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.line_correction_activity_bg_3));
        } else if (isEraserMode) {
            ((DoodleView) doodlePages.get(currentPosition)).setTxtBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.line_correction_activity_bg));
        } else {
            ((DoodleView) doodlePages.get(currentPosition)).setTxtBitmap(null);
        }
        // Only isTickMode selects TICK_MODE; every other state, including the three stamp
        // flags, draws in GRAPH_MODE.
        if (isTickMode == true) {
            ((DoodleView) doodlePages.get(currentPosition)).setMode(DoodleView.DrawMode.TICK_MODE);
        } else {
            ((DoodleView) doodlePages.get(currentPosition)).setMode(DoodleView.DrawMode.GRAPH_MODE);
        }
    }

    /**更新筛选标签的选中状态*/
    private void updateTabState() {
        manualAnswerText.setTextColor(getResources().getColor(R.color.line_correction_activity_manual_answer_text_color));
        backImage2.setVisibility(View.INVISIBLE);
        filterTitleText.setTextColor(getResources().getColor(R.color.line_correction_activity_manual_answer_text_color));
        drawQuadrangleIcon.setVisibility(View.INVISIBLE);
        filterHintText.setTextColor(getResources().getColor(R.color.line_correction_activity_manual_answer_text_color));
        drawTickIconTwo.setVisibility(View.INVISIBLE);

        // A null or empty SJH_TIP is stored as the first option and highlighted as it. A value
        // matching none of the three options leaves every label unhighlighted.
        if (TextUtils.isEmpty(this.SJH_TIP) || this.SJH_TIP.equals(getResources().getString(
                R.string.subject_chinese))) {
            this.SJH_TIP = context.getResources()
                    .getString(R.string.subject_chinese);
            manualAnswerText.setTextColor(getResources().getColor(R.color.teacher_homework_fragment_text_view_color));
            backImage2.setVisibility(View.VISIBLE);
        } else if (this.SJH_TIP.equals(getResources().getString(R.string.subject_math))) {
            filterTitleText.setTextColor(getResources().getColor(R.color.teacher_homework_fragment_text_view_color));
            drawQuadrangleIcon.setVisibility(View.VISIBLE);
        } else if (this.SJH_TIP.equals(getResources().getString(R.string.subject_english))) {
            filterHintText.setTextColor(getResources().getColor(R.color.teacher_homework_fragment_text_view_color));
            drawTickIconTwo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns all marking tools to their unselected icons and standard text colours. It also
     * clears the search text and page index list. answerFilterOn is set back to true, so the next
     * loadAnswerFilterCondition goes to the server again.
     */
    private void resetDoodleTools() {
        drawTickButton.setSelected(false);
        crossIcon.setSelected(false);
        drawStepButton.setSelected(false);
        bookmarkIcon.setSelected(false);
        clearButton.setSelected(false);

        answerFilterOn = true;
        pageIndexList.clear();
        bookSearchInput.setText("");
        clearButton.setImageResource(R.mipmap.icon_qingchu);
        drawTickButton.setImageResource(R.drawable.tick_normal);
        drawStepButton.setImageResource(R.drawable.step_normal);
        bookmarkIcon.setImageResource(R.drawable.wrong_normal);
        crossIcon.setImageResource(R.drawable.index_normal);
        tickText.setTextColor(getResources().getColor(R.color.text_standard));
        colorTextTwo.setTextColor(getResources().getColor(R.color.text_standard));
        colorTextFour.setTextColor(getResources().getColor(R.color.text_standard));
        colorTextThree.setTextColor(getResources().getColor(R.color.text_standard));
        chineseTab.setTextColor(getResources().getColor(R.color.text_standard));
        // currentPosition must be a valid index whenever doodlePages is non-empty. The current page
        // loses its text bitmap and leaves edit mode.
        if (doodlePages.size() > 0 && doodlePages.get(currentPosition) != null) {
            ((DoodleView) doodlePages.get(currentPosition)).setTxtBitmap(null);
            ((DoodleView) doodlePages.get(currentPosition)).setEditable(false);
            ((DoodleView) doodlePages.get(currentPosition)).setMode(DoodleView.Mode.NONE);
        }
    }

    /**
     * Rotates mBitmap by 90 degrees clockwise and replaces it. Each call adds another quarter turn
     * to the previous result.
     */
    private void rotateCurrentBitmap() {
        Matrix m = new Matrix();
        //顺时针旋转
        m.setRotate(90, mBitmap.getWidth() / 2f, mBitmap.getHeight() / 2f);
        Logger.debug(logTag, "rotateBitmap mBitmap.getWidth()=" + mBitmap.getWidth() + ", getHeight()=" + mBitmap.getHeight());
        double ratio;
        try {
            // createBitmap with a matrix allocates a new full-size bitmap. If that throws
            // OutOfMemoryError, mBitmap and the view keep their previous state.
            mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), m, true);
            ratio = (double) mBitmap.getHeight() / (double) mBitmap.getWidth();
            ViewGroup.LayoutParams lp;
            DoodleView doodleView = (DoodleView) doodlePages.get(currentPosition);
            doodleView.setBitmapSize(mBitmap.getWidth(), mBitmap.getHeight());
            lp = doodlePages.get(currentPosition).getLayoutParams();
            lp.width = screenWidth;
            // The view is stretched to screen width with the height taken from the bitmap's
            // aspect. Example: screen 1080, bitmap 1600x1200 gives a ratio of 0.75, so the height
            // is 810.
            lp.height = (int) (lp.width * ratio);
            doodlePages.get(currentPosition).setLayoutParams(lp);
            doodleView.setMaxWidth(screenWidth);
            // Height is capped at five screen widths, so tall scans stay bounded.
            doodleView.setMaxHeight(screenWidth * 5);
            doodleView.setOriginBitmap(mBitmap);
            doodleView.resetMatrix();
            // Strokes are discarded after a rotation, so the page starts blank on the new
            // orientation.
            if (doodleView.hasDrawing()) {
                doodleView.clearDrawing();
            }
        } catch (OutOfMemoryError err) {
            Logger.error(logTag, err.getMessage());
        }
    }

    /**
     * Rotates from the bitmapList entry at position, not from mBitmap. Repeated calls with the
     * same angle therefore give the same result rather than adding up. The drawing view used is
     * the one at currentPosition, not at position.
     */
    private void rotateBitmapWithAngle(int angle, final int position) {
        // With no bitmap for this page, nothing is changed and the rotation is skipped.
        if (bitmapList.get(position) == null) {
            Logger.debug(logTag, "rotateBitmapWithAngle mBitmapList.get(position) == null!!");
            return;
        }
        Matrix m = new Matrix();
        //顺时针旋转
        m.setRotate(angle, bitmapList.get(position).getWidth() / 2f, bitmapList.get(position).getHeight() / 2f);
        Logger.debug(logTag, "rotateBitmapWithAngle before mBitmapList.get(position).getWidth()=" + bitmapList.get(position).getWidth() + ", getHeight()=" + bitmapList.get(position).getHeight());
        double ratio;
        try {
            mBitmap = Bitmap.createBitmap(bitmapList.get(position), 0, 0, bitmapList.get(position).getWidth(), bitmapList.get(position).getHeight(), m, true);
            ratio = (double) mBitmap.getHeight() / (double) mBitmap.getWidth();
            Logger.debug(logTag, "rotateBitmapWithAngle after mBitmapgetWidth()=" + mBitmap.getWidth() + ", getHeight()=" + mBitmap.getHeight());
            // Only quarter turns change orientation. At 0 or 180 the stored sizes and this.ratio
            // are left as they were.
            if (angle == 90 || angle == 270) {
                // swap the stored origin width and height so they follow the rotated orientation
                if (mBitmap.getHeight() > mBitmap.getWidth()) {
                    // XOR swap of originBitmapWidth and originBitmapHeight without a temporary.
                    // The rotated bitmap is portrait here, so the stored height
                    // (originBitmapHeight) is made the larger of the two. Example: 1920 and 1080
                    // become originBitmapWidth 1080, originBitmapHeight 1920.
                    if (originBitmapHeight < originBitmapWidth) {
                        originBitmapWidth = originBitmapWidth ^ originBitmapHeight;
                        originBitmapHeight = originBitmapWidth ^ originBitmapHeight;
                        originBitmapWidth = originBitmapWidth ^ originBitmapHeight;
                    }
                } else {
                    // Landscape result, so the stored width (originBitmapWidth) is made the
                    // larger. Example: originBitmapWidth 1080, originBitmapHeight 1920 rotated by
                    // 90 become 1920 and 1080.
                    if (originBitmapHeight > originBitmapWidth) {
                        originBitmapWidth = originBitmapWidth ^ originBitmapHeight;
                        originBitmapHeight = originBitmapWidth ^ originBitmapHeight;
                        originBitmapWidth = originBitmapWidth ^ originBitmapHeight;
                    }
                }
                // This sets the field, height over width. Example: 1080 / 1920 = 0.5625. The local
                // ratio declared above shadows it, and the layout height below uses the local
                // value taken from the rotated bitmap.
                this.ratio = (double) originBitmapHeight / (double) originBitmapWidth;
            }
            Logger.info(logTag, "rotateBitmapWithAngle mOriginBitmapWidth: " + originBitmapWidth);
            Logger.info(logTag, "rotateBitmapWithAngle mOriginBitmapHeight: " + originBitmapHeight);
            ViewGroup.LayoutParams lp;
            DoodleView doodleView = (DoodleView) doodlePages.get(currentPosition);
            lp = doodlePages.get(currentPosition).getLayoutParams();
            lp.width = screenWidth;
            lp.height = (int) (lp.width * ratio);
            doodlePages.get(currentPosition).setLayoutParams(lp);
            doodleView.setMaxWidth(screenWidth);
            doodleView.setMaxHeight(screenWidth * 5);
            doodleView.setOriginBitmap(mBitmap);
            if (doodleView.hasDrawing()) {
                doodleView.clearDrawing();
            }
        } catch (OutOfMemoryError err) {
            Logger.error(logTag, err.getMessage());
        }
    }
    /**
     * Reports the current page's image under the given type. The request uses currentPosition,
     * while the success handling works on the selected tab (type 20) or on position (other types).
     */
    private void remindVagueImage(int position, int type) {
        Map<String, Object> params = new HashMap<>();
        params.put("homeworkPictureId", blurredHomeworks.get(currentPosition).getHomeworkPictureId());
        params.put("type", type);
        ApiClient.getInstance().getApi().sendVagueImgRemind(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                               @Override
                               public void accept(ResponseResult items) throws Exception {
                                   Logger.error(LineCorrectionActivity.getTitleKey(LineCorrectionActivity.this), "sendVagueImgRemind:" + items.toString());
                                   if ("success".equals(items.getStatus())) {
                                       // Type 20 drops the page entirely rather than marking it.
                                       if (20 == type) {
                                           LineCorrectionActivity.getSectionLayout(LineCorrectionActivity.this).setVisibility(View.GONE);
                                           LineCorrectionActivity.setDoodleDragEnabled(LineCorrectionActivity.this, false);
                                           if (LineCorrectionActivity.isShowStudentInfo(LineCorrectionActivity.this)) {
                                               LineCorrectionActivity.getPercentLayout(LineCorrectionActivity.this).setVisibility(View.VISIBLE);
                                               LineCorrectionActivity.getTipLayout(LineCorrectionActivity.this).setVisibility(View.GONE);
                                           }
                                           DoodleView doodleView = (DoodleView) LineCorrectionActivity.getDoodlePages(LineCorrectionActivity.this)
                                                   .get(LineCorrectionActivity.getSelectedTab(LineCorrectionActivity.this));
                                           if (doodleView.hasDrawing()) {
                                               doodleView.clearDrawing();
                                           }
                                           // blurredHomeworks, the selected indexes and the checked flags
                                           // lose the entry at the selected tab first. Their size
                                           // decides whether any page is left.
                                           LineCorrectionActivity.getMohuList(LineCorrectionActivity.this)
                                                   .remove(LineCorrectionActivity.getSelectedTab(LineCorrectionActivity.this));
                                           LineCorrectionActivity.getImageAngles(LineCorrectionActivity.this)
                                                   .remove(LineCorrectionActivity.getSelectedTab(LineCorrectionActivity.this));
                                           LineCorrectionActivity.getCheckedFlags(LineCorrectionActivity.this)
                                                   .remove(LineCorrectionActivity.getSelectedTab(LineCorrectionActivity.this));
                                           // No pages left: with a scroll offset of 0 the filter
                                           // view is refreshed, otherwise the activity closes.
                                           if (LineCorrectionActivity.getMohuList(LineCorrectionActivity.this).size() < 1) {
                                               if (LineCorrectionActivity.getScrollOffset(LineCorrectionActivity.this) == 0) {
                                                   LineCorrectionActivity.loadAnswerFilterCondition(LineCorrectionActivity.this);
                                               } else {
                                                   finish();
                                               }
                                           } else {
                                               // Page views, bitmaps and answers are removed at the
                                               // same index so all lists stay aligned. A new
                                               // adapter is then set because the page list changed.
                                               LineCorrectionActivity.getDoodlePages(LineCorrectionActivity.this)
                                                       .remove(LineCorrectionActivity.getSelectedTab(LineCorrectionActivity.this));
                                               LineCorrectionActivity.getBitmapList(LineCorrectionActivity.this)
                                                       .remove(LineCorrectionActivity.getSelectedTab(LineCorrectionActivity.this));
                                               LineCorrectionActivity.getSubmitAnswerList(LineCorrectionActivity.this)
                                                       .remove(LineCorrectionActivity.getSelectedTab(LineCorrectionActivity.this));
                                               LineCorrectionActivity.getContentPager(LineCorrectionActivity.this)
                                                       .setAdapter(new ViewPagerAdapter(LineCorrectionActivity.getDoodlePages(LineCorrectionActivity.this)));
                                               // If the removed page was the last one, selection
                                               // wraps to the first page, not the new last one.
                                               if (LineCorrectionActivity.getSelectedTab(LineCorrectionActivity.this)
                                                       > LineCorrectionActivity.getMohuList(LineCorrectionActivity.this).size() - 1) {
                                                   LineCorrectionActivity.setSelectedTab(LineCorrectionActivity.this, 0);
                                               }
                                               LineCorrectionActivity.showCurrentPage(LineCorrectionActivity.this);
                                               LineCorrectionActivity activity = LineCorrectionActivity.this;
                                               LineCorrectionActivity.loadCorrectedImage(activity, false, LineCorrectionActivity.getSelectedTab(activity));
                                               LineCorrectionActivity.loadKnowledgePoints(LineCorrectionActivity.this);
                                           }
                                       } else {
                                           LineCorrectionActivity.getMohuList(LineCorrectionActivity.this).get(position).setFinish(1);
                                           DoodleView doodleView = (DoodleView) LineCorrectionActivity.getDoodlePages(LineCorrectionActivity.this).get(position);
                                           doodleView.clearDrawing();
                                           // Status mapping on success: type 0 becomes 1, type 1
                                           // becomes 4, and any other type is stored as it is.
                                           if (type == 0) {
                                               LineCorrectionActivity.getMohuList(LineCorrectionActivity.this).get(position).setStatus(1);
                                           } else if (1 == type) {
                                               LineCorrectionActivity.getMohuList(LineCorrectionActivity.this).get(position).setStatus(4);
                                           } else {
                                               LineCorrectionActivity.getMohuList(LineCorrectionActivity.this).get(position).setStatus(type);
                                           }
                                           // Selection moves to the first page not yet finished.
                                           // If every page is finished, the same end handling as
                                           // for an emptied list applies.
                                           boolean isEnd = true;
                                           for (int i = 0; i < LineCorrectionActivity.getMohuList(LineCorrectionActivity.this).size(); i++) {
                                               if (!LineCorrectionActivity.getMohuList(LineCorrectionActivity.this).get(i).getFinish()) {
                                                   LineCorrectionActivity.setSelectedTab(LineCorrectionActivity.this, i);
                                                   isEnd = false;
                                                   break;
                                               }
                                           }
                                           if (isEnd) {
                                               if (LineCorrectionActivity.getScrollOffset(LineCorrectionActivity.this) == 0) {
                                                   LineCorrectionActivity.loadAnswerFilterCondition(LineCorrectionActivity.this);
                                               } else {
                                                   finish();
                                               }
                                           } else {
                                               LineCorrectionActivity.loadKnowledgePoints(LineCorrectionActivity.this);
                                               if (LineCorrectionActivity.isShowStudentInfo(LineCorrectionActivity.this)) {
                                                   LineCorrectionActivity.getMohuAdapter(LineCorrectionActivity.this).notifyDataSetChanged();
                                               }
                                               // The pager follows the newly selected unfinished
                                               // page.
                                               LineCorrectionActivity.getContentPager(LineCorrectionActivity.this)
                                                       .setCurrentItem(LineCorrectionActivity.getSelectedTab(LineCorrectionActivity.this));
                                           }
                                       }
                                   } else {
                                       ToastUtils.showToast(LineCorrectionActivity.getContext(LineCorrectionActivity.this), items.getMsg());
                                   }
                               }
                           }
                        , new ErrorConsumer() {
                            @Override
                            public void call(Throwable t) throws Exception {
                                super.call(t);
                                ToastUtils.showToast(LineCorrectionActivity.getContext(LineCorrectionActivity.this),
                                        LineCorrectionActivity.this.getString(R.string.network_error));
                            }
                        });
    }

    /**
     * Rebuilds filtrateList from the chosen entry's units. Each unit is tagged type 2 and starts
     * unselected. The list is cleared first so units are never appended to a previous choice.
     */
    private void handleFiltrateUnits(FiltrateData filtrateData, int position) {
        filtrateList.clear();
        if (filtrateData.getUnits() != null && filtrateData.getUnits().size() > 0) {
            for (JsonElement item : filtrateData.getUnits()) {
                FiltrateData tempData = BaseActivity.gson.fromJson(item, FiltrateData.class);
                tempData.setType(2);
                tempData.setSelect(false);
                filtrateList.add(tempData);
            }
            filtrateAdapter.updateData(filtrateList);
            loadBookFilters(position, null);
            // Unit and period choices are cleared after the book filters are requested for this
            // position.
            unitId = "";
            periodId = "";
        } else {
            showLoadingText(null);
        }
    }

    private void setDoodleDragEnabled(boolean enable) {
        // No-op until the pages exist. Otherwise the drag setting applies only to the page at
        // currentPosition.
        if (null == doodlePages || doodlePages.size() <= 0) {
            return;
        }
        ((DoodleView) doodlePages.get(currentPosition)).setViewCanDrag(enable);
    }

    /**
     * Loads the answer-book choices for the current homework. When answerFilterOn is false, the
     * book panel is shown with the data already there and no request is made.
     */
    private void loadAnswerFilterCondition() {
        Logger.error(logTag, "answerFilterCondition answerFilter=" + answerFilterOn);
        if (!answerFilterOn) {
            bookPanel.setVisibility(View.VISIBLE);
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("homeworkId", homework.getHomeworkId());
        ApiClient.getInstance().getApi().getAnswerFilterCondition(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                               @Override
                               public void accept(ResponseResult items) throws Exception {
                                   Logger.error(LineCorrectionActivity.getTitleKey(LineCorrectionActivity.this), "answerFilterCondition:" + items.toString());
                                   if ("success".equals(items.getStatus())) {
                                       // needRefresh is false only after a successful response. A
                                       // non-array "books", a non-success status and a network
                                       // error all set it back to true.
                                       LineCorrectionActivity.setNeedRefresh(LineCorrectionActivity.this, false);
                                       LineCorrectionActivity.getBookPanel(LineCorrectionActivity.this).setVisibility(View.VISIBLE);
                                       // The book list is cleared before refilling, so repeated
                                       // calls do not stack entries.
                                       LineCorrectionActivity.getUnitBookList(LineCorrectionActivity.this).clear();
                                       if (null != LineCorrectionActivity.getPageIndexList(LineCorrectionActivity.this)
                                               && LineCorrectionActivity.getPageIndexList(LineCorrectionActivity.this).size() > 0) {
                                       } else {
                                           LineCorrectionActivity.getBookSearchInput(LineCorrectionActivity.this).setText("");
                                       }
                                       JsonElement je = items.getData().get("books");
                                       Logger.error(LineCorrectionActivity.getTitleKey(LineCorrectionActivity.this), "answerFilterCondition books:" + je.toString());
                                       if (je.isJsonArray()) {
                                           JsonArray ja = items.getData().get("books").getAsJsonArray();
                                           if (null != ja && ja.size() > 0) {
                                               for (JsonElement jsonObject : ja) {
                                                   UnitBookData unitBookData = BaseActivity.gson.fromJson(jsonObject, UnitBookData.class);
                                                   // The book whose id equals the stored answer tag
                                                   // comes back preselected. An empty tag preselects
                                                   // nothing.
                                                   if (!TextUtils.isEmpty(LineCorrectionActivity.getBookId2(LineCorrectionActivity.this))
                                                           && LineCorrectionActivity.getBookId2(LineCorrectionActivity.this).equals(unitBookData.getBookId())) {
                                                       unitBookData.setSelected(true);
                                                   }
                                                   LineCorrectionActivity.getUnitBookList(LineCorrectionActivity.this).add(unitBookData);
                                               }
                                           }
                                           // With at least one book the answer panel replaces the
                                           // subject panel. With none, the subject panel is shown
                                           // instead.
                                           if (LineCorrectionActivity.getUnitBookList(LineCorrectionActivity.this).size() > 0) {
                                               LineCorrectionActivity.getAnswerLinearLayout(LineCorrectionActivity.this).setVisibility(View.VISIBLE);
                                               LineCorrectionActivity.getSubjectLinearLayout(LineCorrectionActivity.this).setVisibility(View.GONE);
                                               LineCorrectionActivity.getUnitAdapter(LineCorrectionActivity.this).clearSelection();
                                               LineCorrectionActivity.getUnitAdapter(LineCorrectionActivity.this).notifyDataSetChanged();
                                           } else {
                                               LineCorrectionActivity.getAnswerLinearLayout(LineCorrectionActivity.this).setVisibility(View.GONE);
                                               LineCorrectionActivity.getSubjectLinearLayout(LineCorrectionActivity.this).setVisibility(View.VISIBLE);
                                           }
                                       } else {
                                           LineCorrectionActivity.setNeedRefresh(LineCorrectionActivity.this, true);
                                           LineCorrectionActivity.getAnswerLinearLayout(LineCorrectionActivity.this).setVisibility(View.GONE);
                                           LineCorrectionActivity.getSubjectLinearLayout(LineCorrectionActivity.this).setVisibility(View.VISIBLE);
                                       }
                                   } else {
                                       LineCorrectionActivity.setNeedRefresh(LineCorrectionActivity.this, true);
                                       ToastUtils.showToast(LineCorrectionActivity.getContext(LineCorrectionActivity.this), items.getMsg());
                                   }
                               }
                           }
                        , new ErrorConsumer() {
                            @Override
                            public void call(Throwable t) throws Exception {
                                super.call(t);
                                LineCorrectionActivity.setNeedRefresh(LineCorrectionActivity.this, true);
                                ToastUtils.showToast(LineCorrectionActivity.getContext(LineCorrectionActivity.this),
                                        LineCorrectionActivity.this.getString(R.string.network_error));
                            }
                        });
    }

    /**
     * Requests the answer list either from the homework's own book data (isFromBook) or from page
     * numbers typed into the search box. The result is stored in the list picked by rowNumber.
     */
    private void loadAnswers(boolean isFromBook, List<Integer> pageIndexList, int rowNumber) {
        hideKeyboard();
        Map<String, Object> postMap = new HashMap<>();

        // This reset runs before the page input is checked, so an empty or invalid entry still
        // leaves both lists cleared and paging in both directions turned off, even though no
        // request is sent.
        if (!isFromBook) {
            hasPreviousPage = false;
            hasNextPage = false;
            preAnswerList.clear();
            nextAnswerList.clear();
            updatePageOrderView();
            updateAllowedDirection();
        }

        if (isFromBook) {
            // Book mode returns with no message and no request when the homework has no book id.
            // The reset above does not run in this mode.
            if (TextUtils.isEmpty(homework.getBookId())) {
                return;
            }
            postMap.put("bookId", homework.getBookId());
            if (!TextUtils.isEmpty(homework.getUnitId())) {
                postMap.put("unitId", homework.getUnitId());
            }
            if (pageIndexList != null && pageIndexList.size() > 0) {
                postMap.put("pageIndexs", pageIndexList);
            }
            if (!TextUtils.isEmpty(homework.getPeriodId())) {
                postMap.put("periodId", homework.getPeriodId());
            }
            // In book mode the picture id is put without an emptiness check, and currentPosition
            // must be a valid index into blurredHomeworks.
            postMap.put("homeworkPictureId",blurredHomeworks.get(currentPosition).getHomeworkPictureId());
            if (this.questionIds != null && this.questionIds.size() > 0) {
                postMap.put("questionIds", questionIds);
            }
            postMap.put("homeworkType", homework.getHomeworkType());
        } else {
            // An empty search box shows a dialog and sends nothing.
            if (TextUtils.isEmpty(bookSearchInput.getText())) {
                DialogHelper.createNoCancelDialog(context, getString(R.string.please_input_page_numbers), null);
                return;
            }
            String pageNumbersInput = bookSearchInput.getText().toString();
            // The input is split on single spaces only. For "12  13" the split gives "12", "" and
            // "13", the empty token is skipped, and the request carries [12, 13]. Duplicates are
            // kept, so "3 3" sends [3, 3].
            String[] strings = pageNumbersInput.split(" ");
            List<Integer> list = new ArrayList<Integer>();
            boolean allValid = true;
            for (String string : strings) {
                if (!TextUtils.isEmpty(string)) {
                    if (isNumeric(string)) {
                        list.add(Integer.valueOf(string.trim()));
                    } else {
                        allValid = false;
                    }
                }
            }
            // One bad token stops the whole request. For "12 a" nothing is sent and the dialog
            // asks for valid page numbers.
            if (!allValid) {
                DialogHelper.createNoCancelDialog(context, getString(R.string.input_valid_page_numbers), null);
                return;
            }
            // In the typed-page branch the pageIndexList parameter is ignored; the parsed list is
            // stored in the field of the same name before the request goes out, so it stays set
            // even if the request later fails.
            this.pageIndexList = list;
            postMap.put("pageIndexs", list);
            if (!TextUtils.isEmpty(unitId)) {
                postMap.put("unitId", unitId);
            }
            postMap.put("bookId", bookId2);
            // In the typed-page branch the picture id is sent only when it is non-empty, unlike
            // the book branch.
            if (!TextUtils.isEmpty(blurredHomeworks.get(currentPosition).getHomeworkPictureId())) {
                postMap.put("homeworkPictureId", blurredHomeworks.get(currentPosition).getHomeworkPictureId());
            }
            if (!TextUtils.isEmpty(periodId)) postMap.put("periodId", periodId);
        }
        showLoadingText(null);
        ApiClient.getInstance().getService().getHomeworkAnswerList(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(postMap))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void handle(ResponseResult response) throws Exception {
                        Logger.d(getTitleKey(LineCorrectionActivity.this), "answerList data=" + response.toString());
                        // Any status other than "success" leaves all lists untouched and only
                        // shows the server message.
                        if ("success".equals(response.getStatus())) {
                            getBookPanel(LineCorrectionActivity.this).setVisibility(View.GONE);
                            if (response.getData() != null) {
                                // rowNumber chooses which of the three lists and adapters the
                                // result goes to. A value matching none of the three indexes
                                // clears nothing, and the parsed answers are not stored in any
                                // list.
                                if (rowNumber == getPreviousListType(LineCorrectionActivity.this)) {
                                    // The target list is cleared and its adapter refreshed before
                                    // the new data is parsed. If the server returns an empty list,
                                    // that row stays empty.
                                    getPreAnswerList(LineCorrectionActivity.this).clear();
                                    getFirstGridAdapter(LineCorrectionActivity.this).notifyDataSetChanged();
                                } else if (rowNumber == getCurrentListType(LineCorrectionActivity.this)) {
                                    getCurrentAnswerList(LineCorrectionActivity.this).clear();
                                    getSecondGridAdapter(LineCorrectionActivity.this).notifyDataSetChanged();
                                } else if (rowNumber == getNextListType(LineCorrectionActivity.this)) {
                                    getNextAnswerList(LineCorrectionActivity.this).clear();
                                    getThirdGridAdapter(LineCorrectionActivity.this).notifyDataSetChanged();
                                }
                                getAnswerPagerAdapter(LineCorrectionActivity.this).notifyDataSetChanged();
                                List<AnswerCacheData> answercacheDatalist = new ArrayList<>();
                                JsonArray jsonArrays = response.getData().get("list").getAsJsonArray();
                                // startIndex falls back to 0 when it is missing, unreadable or
                                // negative. A value of 0 means no scroll is applied further down.
                                int startIndex = 0;
                                try {
                                    startIndex = response.getData().get("startIndex").getAsInt();
                                    if (startIndex < 0) {
                                        startIndex = 0;
                                    }
                                } catch (Exception e) {
                                    Logger.d(getTitleKey(LineCorrectionActivity.this), "get startindex error:" + e.getMessage());
                                    startIndex = 0;
                                }

                                // The angle is read only when isAngleEnabled() is true and the
                                // field is present and non-empty. Any failure while reading it
                                // leaves 0, which skips the message below.
                                int angle = 0;
                                try {
                                    if (isAngleEnabled() && response.getData().get("angle") != null && !TextUtils.isEmpty(response.getData().get("angle").getAsString())) {
                                        angle = response.getData().get("angle").getAsInt();
                                        Logger.d(getTitleKey(LineCorrectionActivity.this), "angle=" + angle);
                                    }
                                } catch (Exception e) {
                                    angle = 0;
                                }

                                //根据后台返回的AnswerData数据结构封装成需要的AnswerCacheData数据结构
                                for (JsonElement je : jsonArrays) {
                                    AnswerData answerData = BaseActivity.gson.fromJson(je, AnswerData.class);
                                    AnswerCacheData answerCacheData = new AnswerCacheData();
                                    answerCacheData.setBigQuestionIndex(answerData.getBigQuestionIndex());
                                    answerCacheData.setParentId(answerData.getParentId());
                                    answerCacheData.setBoundingBox(answerData.getBoundingBox());
                                    for (JsonElement questionListElement : answerData.getQuestionList()) {
                                        AnswerData.QuestionList questionList = BaseActivity.gson.fromJson(questionListElement, AnswerData.QuestionList.class);
                                        AnswerCacheData.QuestionList ql = new AnswerCacheData.QuestionList();
                                        ql.setQuestionId(questionList.getQuestionId());
                                        ql.setSmallQuestionIndex(questionList.getSmallQuestionIndex());
                                        ql.setParentId(answerData.getParentId());
                                        for (JsonElement questionJsonElement : questionList.getAnswerJsonV1()) {
                                            AnswerData.QuestionJson aj = BaseActivity.gson.fromJson(questionJsonElement, AnswerData.QuestionJson.class);
                                            AnswerCacheData.QuestionJson questionJsonCache = new AnswerCacheData.QuestionJson();
                                            questionJsonCache.setIndex(aj.getIndex());
                                            questionJsonCache.setSelect(aj.isSelect());
                                            questionJsonCache.setSelectedType(aj.getSelectedType());
                                            questionJsonCache.setType(aj.getType());
                                            questionJsonCache.setValue(aj.getValue());
                                            questionJsonCache.setParentId(answerData.getParentId());
                                            for (JsonElement jsonListElement : aj.getList()) {
                                                AnswerData.JsonList jl = BaseActivity.gson.fromJson(jsonListElement, AnswerData.JsonList.class);
                                                AnswerCacheData.JsonList jsonListCache = new AnswerCacheData.JsonList();
                                                AnswerCacheData.StyleBean styleBean = BaseActivity.gson.fromJson(jl.getStyle(), AnswerCacheData.StyleBean.class);
                                                jsonListCache.setParentId(answerData.getParentId());
                                                jsonListCache.setType(jl.getType());
                                                jsonListCache.setValue(jl.getValue());
                                                // The select type and the selected state come from
                                                // the parent QuestionJson, not from the item itself.
                                                // Types 1 and 2 count as selected and every other
                                                // value as unselected.
                                                jsonListCache.setSelectType(questionJsonCache.getSelectedType());

                                                if (questionJsonCache.getSelectedType() == 1 || questionJsonCache.getSelectedType() == 2) {
                                                    jsonListCache.setSelect(true);
                                                } else {
                                                    jsonListCache.setSelect(false);
                                                }
                                                Logger.d(getTitleKey(LineCorrectionActivity.this), "answerList aj.getValue=" + jl.getValue() +
                                                        ", aj.getSelectedType=" + questionJsonCache.getSelectedType() + ", aj.isSelect()=" + jl.isSelect());
                                                // Width and height are set only when the style
                                                // converts to a non-null bean. Otherwise they keep
                                                // the defaults of AnswerCacheData.JsonList.
                                                if (styleBean != null) {
                                                    jsonListCache.setWidth(styleBean.getWidth());
                                                    jsonListCache.setHeight(styleBean.getHeight());
                                                }
                                                questionJsonCache.getmJsonList().add(jsonListCache);
                                            }
                                            ql.getmQuestionList().add(questionJsonCache);
                                        }
                                        answerCacheData.getmQuestionList().add(ql);
                                    }
                                    answercacheDatalist.add(answerCacheData);
                                }
                                // The lists and groups are written only when at least one answer
                                // was parsed. An empty result leaves the cleared state in place.
                                if (answercacheDatalist.size() > 0) {
                                    Logger.d(getTitleKey(LineCorrectionActivity.this), "answerList answercacheDatalist.size()>0 type=" + rowNumber
                                            + ", mPosition=" + getSelectedTab(LineCorrectionActivity.this));
                                    // Only the row matched by getCurrentListType copies the parsed
                                    // answers back onto the selected blurred homework entry. The
                                    // other rows keep them only in their own lists.
                                    if (rowNumber == getCurrentListType(LineCorrectionActivity.this)) {
                                        getMohuList(LineCorrectionActivity.this)
                                                .get(getSelectedTab(LineCorrectionActivity.this))
                                                .setAnswerList(answercacheDatalist);
                                        Logger.d(getTitleKey(LineCorrectionActivity.this), "answerList mImageList.get("
                                                + getSelectedTab(LineCorrectionActivity.this) + ").setAnswerList");
                                    }
                                    // Each row index fills its own list and writes the same result
                                    // into its own group at the selected tab. List.set needs that
                                    // slot to exist already, so each group must hold at least
                                    // selected tab + 1 entries.
                                    if (rowNumber == getPreviousListType(LineCorrectionActivity.this)) {
                                        getPreAnswerList(LineCorrectionActivity.this).addAll(answercacheDatalist);
                                        getAnswerGroups(LineCorrectionActivity.this)
                                                .set(getSelectedTab(LineCorrectionActivity.this), answercacheDatalist);
                                    } else if (rowNumber == getCurrentListType(LineCorrectionActivity.this)) {
                                        getCurrentAnswerList(LineCorrectionActivity.this).addAll(answercacheDatalist);
                                        getAnswerGroupsCopy(LineCorrectionActivity.this)
                                                .set(getSelectedTab(LineCorrectionActivity.this), answercacheDatalist);
                                        getImageAngles(LineCorrectionActivity.this)
                                                .set(getSelectedTab(LineCorrectionActivity.this), angle);
                                        Logger.i(getTitleKey(LineCorrectionActivity.this), "mCurrentImgAngleArray set mPosition="
                                                + getSelectedTab(LineCorrectionActivity.this) + ", angle=" + angle);
                                        // The message goes out only for a positive angle. Any
                                        // pending message with the same what is removed first, so
                                        // at most one is queued, and arg1 carries the selected
                                        // tab.
                                        if (angle > 0) {
                                            Message msg = new Message();
                                            msg.what = 1045;
                                            msg.arg1 = getSelectedTab(LineCorrectionActivity.this);
                                            if (getMainHandler(LineCorrectionActivity.this).hasMessages(msg.what)) {
                                                getMainHandler(LineCorrectionActivity.this).removeMessages(msg.what);
                                            }
                                            getMainHandler(LineCorrectionActivity.this).sendMessage(msg);
                                        }
                                    } else if (rowNumber == getNextListType(LineCorrectionActivity.this)) {
                                        getNextAnswerList(LineCorrectionActivity.this).addAll(answercacheDatalist);
                                        getAnswerGroupsAlt(LineCorrectionActivity.this)
                                                .set(getSelectedTab(LineCorrectionActivity.this), answercacheDatalist);
                                    }

                                    // These three passes log every answer entry for the selected
                                    // tab in each group. The null checks skip any group that has
                                    // nothing stored for this tab.
                                    if (getAnswerGroups(LineCorrectionActivity.this).get(getSelectedTab(LineCorrectionActivity.this)) != null) {
                                        for (AnswerCacheData answerCacheData : getAnswerGroups(LineCorrectionActivity.this)
                                                .get(getSelectedTab(LineCorrectionActivity.this))) {
                                            for (AnswerCacheData.QuestionList questionList : answerCacheData.getmQuestionList()) {
                                                SubmitAnswerData.AnswerList answerList = new SubmitAnswerData.AnswerList();
                                                answerList.setQuestionId(questionList.getQuestionId());
                                                for (AnswerCacheData.QuestionJson aj : questionList.getmQuestionList()) {
                                                    for (AnswerCacheData.JsonList jl : aj.getmJsonList()) {
                                                        Logger.i(getTitleKey(LineCorrectionActivity.this), "answerlist preAnswerData getValue=" + jl.getValue()
                                                                + ", isSelect=" + jl.isSelect()
                                                                + ", getSelectType=" + jl.getSelectType()
                                                                + ", getIndex=" + aj.getIndex());
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    if (getAnswerGroupsCopy(LineCorrectionActivity.this).get(getSelectedTab(LineCorrectionActivity.this)) != null) {
                                        for (AnswerCacheData answerCacheData : getAnswerGroupsCopy(LineCorrectionActivity.this)
                                                .get(getSelectedTab(LineCorrectionActivity.this))) {
                                            for (AnswerCacheData.QuestionList questionList : answerCacheData.getmQuestionList()) {
                                                SubmitAnswerData.AnswerList answerList = new SubmitAnswerData.AnswerList();
                                                answerList.setQuestionId(questionList.getQuestionId());
                                                for (AnswerCacheData.QuestionJson aj : questionList.getmQuestionList()) {
                                                    for (AnswerCacheData.JsonList jl : aj.getmJsonList()) {
                                                        Logger.i(getTitleKey(LineCorrectionActivity.this), "answerlist currentAnswerData getValue=" + jl.getValue()
                                                                + ", isSelect=" + jl.isSelect()
                                                                + ", getSelectType=" + jl.getSelectType()
                                                                + ", getIndex=" + aj.getIndex());
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    if (getAnswerGroupsAlt(LineCorrectionActivity.this).get(getSelectedTab(LineCorrectionActivity.this)) != null) {
                                        for (AnswerCacheData answerCacheData : getAnswerGroupsAlt(LineCorrectionActivity.this)
                                                .get(getSelectedTab(LineCorrectionActivity.this))) {
                                            for (AnswerCacheData.QuestionList questionList : answerCacheData.getmQuestionList()) {
                                                SubmitAnswerData.AnswerList answerList = new SubmitAnswerData.AnswerList();
                                                answerList.setQuestionId(questionList.getQuestionId());
                                                for (AnswerCacheData.QuestionJson aj : questionList.getmQuestionList()) {
                                                    for (AnswerCacheData.JsonList jl : aj.getmJsonList()) {
                                                        Logger.i(getTitleKey(LineCorrectionActivity.this), "answerlist nextAnswerData getValue=" + jl.getValue()
                                                                + ", isSelect=" + jl.isSelect()
                                                                + ", getSelectType=" + jl.getSelectType()
                                                                + ", getIndex=" + aj.getIndex());
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                // The controls are enabled if any of the three lists has entries,
                                // not only the one just loaded. A row that came back empty can
                                // therefore still leave the controls active.
                                if (getPreAnswerList(LineCorrectionActivity.this).size() > 0
                                        || getCurrentAnswerList(LineCorrectionActivity.this).size() > 0
                                        || getNextAnswerList(LineCorrectionActivity.this).size() > 0) {
                                    getCloseText(LineCorrectionActivity.this).setClickable(true);
                                    getCloseText(LineCorrectionActivity.this).setBackgroundResource(R.drawable.selector_recode_record);
                                    // The rotate layout is shown or hidden only when
                                    // getAnswerManually() is true. Otherwise its visibility is
                                    // left unchanged.
                                    if (getAnswerManually()) getRotateLayout(LineCorrectionActivity.this).setVisibility(View.VISIBLE);
                                    getTimeLinearLayout(LineCorrectionActivity.this).setVisibility(View.GONE);
                                    setPagerVisibility(View.VISIBLE);
                                    if (rowNumber == getPreviousListType(LineCorrectionActivity.this)) {
                                        getFirstGridAdapter(LineCorrectionActivity.this).notifyDataSetChanged();
                                        // A scroll is applied only for a start index above 0, and
                                        // each row uses its own view as the anchor.
                                        if (startIndex > 0) {
                                            LineCorrectionActivity activity = LineCorrectionActivity.this;
                                            scrollRecyclerTo(activity, getFirstAnswerPage(activity), startIndex);
                                        }
                                    } else if (rowNumber == getCurrentListType(LineCorrectionActivity.this)) {
                                        getSecondGridAdapter(LineCorrectionActivity.this).notifyDataSetChanged();
                                        if (startIndex > 0) {
                                            LineCorrectionActivity activity = LineCorrectionActivity.this;
                                            scrollRecyclerTo(activity, getSecondAnswerPage(activity), startIndex);
                                        }
                                    } else if (rowNumber == getNextListType(LineCorrectionActivity.this)) {
                                        getThirdGridAdapter(LineCorrectionActivity.this).notifyDataSetChanged();
                                        if (startIndex > 0) {
                                            LineCorrectionActivity activity = LineCorrectionActivity.this;
                                            scrollRecyclerTo(activity, getThirdAnswerPage(activity), startIndex);
                                        }
                                    }
                                    getAnswerPagerAdapter(LineCorrectionActivity.this).notifyDataSetChanged();
                                } else {
                                    getCloseText(LineCorrectionActivity.this).setClickable(false);
                                    getCloseText(LineCorrectionActivity.this).setBackgroundResource(R.drawable.shape_feedback);
                                    if (getAnswerManually()) getRotateLayout(LineCorrectionActivity.this).setVisibility(View.GONE);
                                    getTimeLinearLayout(LineCorrectionActivity.this).setVisibility(View.VISIBLE);
                                    setPagerVisibility(View.GONE);
                                }

                                Logger.d(getTitleKey(LineCorrectionActivity.this), "mSearchResultViewPager.setCurrentItem AAA");
                                // The pager is moved to the page number after every successful
                                // response that carries data, whether or not it held any answers.
                                getSlideViewPager(LineCorrectionActivity.this).setCurrentItem(getCurrentListType(LineCorrectionActivity.this));
                            }
                            // The section layout is shown, and the drag state applied, only on the
                            // change from GONE. Later successful loads do not apply it again.
                            if (getSectionLayout(LineCorrectionActivity.this).getVisibility() == View.GONE) {
                                getSectionLayout(LineCorrectionActivity.this).setVisibility(View.VISIBLE);
                                setDoodleDragEnabled(LineCorrectionActivity.this, true);
                            }
                        } else {
                            ToastUtils.showToast(getContext(LineCorrectionActivity.this), response.getMsg());
                        }
                        // The loading indicator is dismissed on both the success and the
                        // non-success status paths.
                        dismissLoading();
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void handle(Throwable e) throws Exception {
                        // The base handler runs first, then the loading indicator is dismissed
                        // before the generic network error toast is shown.
                        super.handle(e);
                        dismissLoading();
                        ToastUtils.showToast(getContext(LineCorrectionActivity.this), getString(R.string.network_error));
                    }
                });
    }

    /**
     * The view must contain a child with id list; findViewById returns null otherwise and the next
     * call would fail. The parameter hides the field of the same name.
     */
    private void scrollRecyclerTo(View view, int currentPosition) {
        RecyclerView recyclerView = view.findViewById(R.id.list);
        recyclerView.smoothScrollToPosition(currentPosition);
    }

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

        ApiClient.getInstance().getApi().beginPictureCorrection(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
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
                            int secondType = data.getData().get("secondType").getAsInt();
                            int status = data.getData().get("status").getAsInt();
                            // A secondType of 1 wins over status: only secondType is stored, and
                            // no dialog is shown for that response.
                            if (secondType == 1) {
                                LineCorrectionActivity.getMohuList(LineCorrectionActivity.this)
                                        .get(LineCorrectionActivity.getSelectedTab(LineCorrectionActivity.this))
                                        .setSecondType(data.getData().get("secondType").getAsInt());
                            } else if (status == 14) {
                                // Each status branch does the same steps: show the percent layout
                                // (only when swipe is enabled), store the status on the picture,
                                // show a dialog that cannot be cancelled with that status's tip,
                                // and reload knowledge points.
                                if (LineCorrectionActivity.isShowStudentInfo(LineCorrectionActivity.this)) {
                                    LineCorrectionActivity.getPercentLayout(LineCorrectionActivity.this).setVisibility(View.VISIBLE);
                                    LineCorrectionActivity.getTipLayout(LineCorrectionActivity.this).setVisibility(View.GONE);
                                }
                                LineCorrectionActivity.getMohuList(LineCorrectionActivity.this)
                                        .get(LineCorrectionActivity.getSelectedTab(LineCorrectionActivity.this)).setStatus(14);
                                DialogHelper.createNoCancelDialog(LineCorrectionActivity.getContext(LineCorrectionActivity.this),
                                        getString(R.string.bookhomework_tip_newformat), null);
                                LineCorrectionActivity.loadKnowledgePoints(LineCorrectionActivity.this);
                            } else if (status == 5) {
                                if (LineCorrectionActivity.isShowStudentInfo(LineCorrectionActivity.this)) {
                                    LineCorrectionActivity.getPercentLayout(LineCorrectionActivity.this).setVisibility(View.VISIBLE);
                                    LineCorrectionActivity.getTipLayout(LineCorrectionActivity.this).setVisibility(View.GONE);
                                }
                                LineCorrectionActivity.getMohuList(LineCorrectionActivity.this)
                                        .get(LineCorrectionActivity.getSelectedTab(LineCorrectionActivity.this)).setStatus(5);
                                DialogHelper.createNoCancelDialog(LineCorrectionActivity.getContext(LineCorrectionActivity.this),
                                        getString(R.string.bookhomework_tip_nomodel), null);
                                LineCorrectionActivity.loadKnowledgePoints(LineCorrectionActivity.this);
                            } else if (status == 12) {
                                if (LineCorrectionActivity.isShowStudentInfo(LineCorrectionActivity.this)) {
                                    LineCorrectionActivity.getPercentLayout(LineCorrectionActivity.this).setVisibility(View.VISIBLE);
                                    LineCorrectionActivity.getTipLayout(LineCorrectionActivity.this).setVisibility(View.GONE);
                                }
                                LineCorrectionActivity.getMohuList(LineCorrectionActivity.this)
                                        .get(LineCorrectionActivity.getSelectedTab(LineCorrectionActivity.this)).setStatus(12);
                                DialogHelper.createNoCancelDialog(LineCorrectionActivity.getContext(LineCorrectionActivity.this),
                                        getString(R.string.bookhomework_tip_changetip), null);
                                LineCorrectionActivity.loadKnowledgePoints(LineCorrectionActivity.this);
                            } else if (status == 13) {
                                if (LineCorrectionActivity.isShowStudentInfo(LineCorrectionActivity.this)) {
                                    LineCorrectionActivity.getPercentLayout(LineCorrectionActivity.this).setVisibility(View.VISIBLE);
                                    LineCorrectionActivity.getTipLayout(LineCorrectionActivity.this).setVisibility(View.GONE);
                                }
                                LineCorrectionActivity.getMohuList(LineCorrectionActivity.this)
                                        .get(LineCorrectionActivity.getSelectedTab(LineCorrectionActivity.this)).setStatus(13);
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
        ApiClient.getInstance().getApi().clearPictureEdit(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.<ResponseResult>applySchedulers()).subscribe(
                new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onSuccess(ResponseResult data) throws Exception {
                        // Strokes are cleared and the edit path is updated only on "success". The
                        // toast, knowledge point reload and loading dismissal further down run for
                        // any response.
                        if ("success".equals(data.getStatus())) {
                            ((DoodleView) LineCorrectionActivity.getDoodlePages(LineCorrectionActivity.this)
                                    .get(LineCorrectionActivity.getSelectedTab(LineCorrectionActivity.this))).clearDoodle();//清理痕迹
                            // 更新对应图片的编辑路径
                            String homeworkPictureEditPath = data.getData().get("homeworkPictureEditPath").getAsString();
                            for (int i = 0; i < LineCorrectionActivity.getSubmitAnswerList(LineCorrectionActivity.this).size(); i++) {
                                if (LineCorrectionActivity.getSubmitAnswerList(LineCorrectionActivity.this).get(i)
                                        .getHomeworkPictureId().equals(hwPicId)) {
                                    LineCorrectionActivity.getSubmitAnswerList(LineCorrectionActivity.this).get(i)
                                            .setHomeworkPictureEditPath(homeworkPictureEditPath);
                                }
                            }
                            //更新list mohuAdapter里面的CorrectedPictureUrl,后续加载优先调用此url，其次考虑调用FileKey
                            for (int i = 0; i < LineCorrectionActivity.getSubmitAnswerList(LineCorrectionActivity.this).size(); i++) {
                                // Writing the new path into CorrectedPictureUrl matters because
                                // loadCorrectedImage prefers that field over FileKey.
                                if (LineCorrectionActivity.getMohuList(LineCorrectionActivity.this).get(i)
                                        .getHomeworkPictureId().equals(hwPicId)) {
                                    LineCorrectionActivity.getMohuList(LineCorrectionActivity.this).get(i)
                                            .setCorrectedPictureUrl(homeworkPictureEditPath);
                                }
                            }
                            LineCorrectionActivity.loadCorrectedImage(LineCorrectionActivity.this, true,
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
        eraseImage.setVisibility(View.VISIBLE);
        // The pager is stretched to fill the parent once the top and center panels are hidden.
        // scrollTo(0, 0) then resets any offset left from the smaller layout.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        viewPager.setLayoutParams(params);
        viewPager.requestLayout();
        viewPager.scrollTo(0, 0);
        Logger.log(logTag, "showAnswerAllView mSearchResultPosition=" + mSearchResultPosition);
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
            ApiClient.getInstance().getApi().checkAllowShow(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                    .compose(ApiClient.<ResponseResult>applySchedulers()).subscribe(
                    new ResponseConsumer<ResponseResult>() {
                        @Override
                        public void onSuccess(ResponseResult data) throws Exception {
                            // The task is marked completed as soon as any response arrives, before
                            // its status is checked.
                            UserPrefs.setCorrectionTaskCompleted(true);
                            Logger.log(LineCorrectionActivity.getTitleKey(LineCorrectionActivity.this),
                                    "allowShow=" + data.getData().toString());
                            if ("success".equals(data.getStatus())) {
                                AllowCointShowData dataParser = BaseActivity.gson.fromJson(data.getData(), AllowCointShowData.class);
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
        eraseImage.setVisibility(View.GONE);
        Logger.log(logTag, "showAnswerOriginalView mSearchResultPosition=" + mSearchResultPosition);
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
        com.bralavio.fullparent.Utils.ImageLoader.loadRoundImage(this, DisplayUtils.dp2px(context, 8.0F), pictureUrl, leftBtn);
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
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), strEntity);
        ApiClient.getInstance().getApi().deleteHomeworkPicture(UserPrefs.getToken(), body).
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
                            LineCorrectionActivity.getImageAngles(LineCorrectionActivity.this).remove(index);
                            LineCorrectionActivity.getCheckedFlags(LineCorrectionActivity.this).remove(index);
                            //更新页面
                            if (LineCorrectionActivity.getMohuList(LineCorrectionActivity.this).size() < 1) {
                                // When the last picture is deleted, a zero scroll offset refreshes
                                // the filter instead of leaving the screen.
                                if (LineCorrectionActivity.getScrollOffset(LineCorrectionActivity.this) == 0) {
                                    LineCorrectionActivity.loadAnswerFilterCondition(LineCorrectionActivity.this);
                                } else {
                                    finish();
                                }
                            } else {
                                // The per-page lists are trimmed only when pictures remain. In the
                                // empty case they keep their old entries.
                                LineCorrectionActivity.getDoodlePages(LineCorrectionActivity.this).remove(index);
                                LineCorrectionActivity.getBitmapList(LineCorrectionActivity.this).remove(index);
                                LineCorrectionActivity.getSubmitAnswerList(LineCorrectionActivity.this).remove(index);
                                // A tab past the new end goes back to the first page, not the
                                // last. For example, with 3 pictures on tab 2, a delete leaves
                                // size 2, and tab 2 > 1 resets it to 0.
                                if (LineCorrectionActivity.getSelectedTab(LineCorrectionActivity.this)
                                        > LineCorrectionActivity.getMohuList(LineCorrectionActivity.this).size() - 1)
                                    LineCorrectionActivity.setSelectedTab(LineCorrectionActivity.this, 0);
                                LineCorrectionActivity.loadCorrectedImage(LineCorrectionActivity.this, false,
                                        LineCorrectionActivity.getSelectedTab(LineCorrectionActivity.this));
                                // A new adapter is set because the page view list has shrunk under
                                // the old one.
                                LineCorrectionActivity.getContentPager(LineCorrectionActivity.this)
                                        .setAdapter(new ViewPagerAdapter(LineCorrectionActivity.getDoodlePages(LineCorrectionActivity.this)));
                                LineCorrectionActivity.showCurrentPage(LineCorrectionActivity.this);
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
                subjectPopupText = context.getResources().getString(R.string.confirm_subject);
                noticeLayout.setVisibility(View.VISIBLE);
            } else {
                subjectPopupText = blurredHomeworks.get(currentPosition).getSubject();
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
        if (finishedFlag) {
            // The guide has no homework picture: its placeholder is fetched with a blocking get(),
            // so the work runs off the main thread. It always targets page 0.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    DoodleView mCurrentPhotoPreview = (DoodleView) LineCorrectionActivity.getDoodlePages(LineCorrectionActivity.this).get(0);
                    try {
                        // pageStart picks the placeholder: 0 uses the correct icon, 1 doubt, 2
                        // little, and any other value falls back to the correct icon.
                        int resid = LineCorrectionActivity.getPageStart(LineCorrectionActivity.this) == 0 ? R.mipmap.icon_correct
                                : LineCorrectionActivity.getPageStart(LineCorrectionActivity.this) == 1 ? R.mipmap.icon_doubt
                                : LineCorrectionActivity.getPageStart(LineCorrectionActivity.this) == 2 ? R.mipmap.icon_little
                                : R.mipmap.icon_correct;
                        // The bitmap is sized spanCount wide and spanCount × ratio high. For
                        // example, spanCount 1080 with ratio 1.5 gives 1080 × 1620.
                        Bitmap bm = Glide.with(LineCorrectionActivity.getContext(LineCorrectionActivity.this)).load(resid).asBitmap()
                                .into(LineCorrectionActivity.getScreenWidth(LineCorrectionActivity.this),
                                        (int) (LineCorrectionActivity.getScreenWidth(LineCorrectionActivity.this)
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
            Glide.with(context).load(currentImageUrl).asBitmap().into(new BitmapLoadTarget(this, index));
        }
    }

    /**
     * 提交当前页的批改：框选的错题和整页图片上传后提交批改结果
     */
    private void submitCorrection() {
        showLoadingText(null);
        LineCorrectionActivity.collectRectImages(this, currentPosition, new ArrayList<SubmitAnswerData.AnswerList>());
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
                        LineCorrectionActivity.loadAnswerList(LineCorrectionActivity.this, 0);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LineCorrectionActivity.loadAnswerList(LineCorrectionActivity.this, 1);
                    }
                });
        if (confirmDialog != null && !confirmDialog.isShowing()) {
            confirmDialog.show();
        }
    }

    /**
     * Both click listeners first dismiss the dialog returned by getAdplayDialog and then clear
     * it, so a repeated click finds null and does nothing. In this dialog the first listener only
     * dismisses, and the second runs the action chosen by optType.
     */
    private void showOptionDialog(int titleId, int contentId, int leftBtnId, final int optType) {
        adplayDialog = DialogHelper.createSimpleDialog(context, getString(titleId), getString(contentId), getString(leftBtnId), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LineCorrectionActivity activity = LineCorrectionActivity.this;
                if (getAdplayDialog(activity) != null && getAdplayDialog(activity).isShowing()) {
                    getAdplayDialog(activity).dismiss();
                    setAdplayDialog(activity, null);
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LineCorrectionActivity activity = LineCorrectionActivity.this;
                if (getAdplayDialog(activity) != null && getAdplayDialog(activity).isShowing()) {
                    getAdplayDialog(activity).dismiss();
                    setAdplayDialog(activity, null);
                }
                // The action runs after the dialog is dismissed. The codes passed to
                // remindVagueImage (15 for retry, 0 for recapture, 1 for skip, 10 for give up) match
                // those in showConfirmDialog, so change them in both places together.
                switch (optType) {
                    case R.id.correct_feizuoye:
                        deleteHomework(activity);
                        break;
                    case R.id.iv_action_retry:
                        remindVagueImage(activity, getSelectedTab(activity), 15);
                        break;
                    case R.id.iv_action_reset:
                        ((DoodleView) getDoodlePages(activity).get(getSelectedTab(activity))).clearDoodle();
                        getContentPager(activity).setAdapter(new ViewPagerAdapter(getDoodlePages(activity)));
                        getContentPager(activity).setCurrentItem(getSelectedTab(activity));
                        setCurrentImageUrl(activity, getMohuList(activity).get(getSelectedTab(activity)).getFileKey());
                        getMohuList(activity).get(getSelectedTab(activity)).setCorrectedPictureUrl("");
                        // The bitmap slot for the selected tab is set to null, not removed, so the
                        // indices stay in line with the page views. set() throws if the tab index
                        // is outside the list.
                        getBitmapList(activity).set(getSelectedTab(activity), null);
                        loadCorrectedImage(activity, true, getSelectedTab(activity));
                        break;
                    case R.id.iv_action_recapture:
                        remindVagueImage(activity, getSelectedTab(activity), 0);
                        break;
                    case R.id.iv_action_skip:
                        remindVagueImage(activity, getSelectedTab(activity), 1);
                        break;
                    case R.id.iv_action_giveup:
                        remindVagueImage(activity, getSelectedTab(activity), 10);
                        break;
                    case R.id.iv_action_reshow:
                        loadManuallyBooks(activity);
                        break;
                    default:
                        break;
                }
            }
        });
        // A new dialog replaces adplayDialog on every call, and it is shown only if it is not
        // already showing.
        if (adplayDialog != null && !adplayDialog.isShowing()) {
            adplayDialog.show();
        }
    }

    /**
     * 展开或收起答案区域
     *
     * @param offset  展开收起距离-正数收起，负数展开
     * @param expand_ 仅用于日志
     * @return 成功与否
     */
    private boolean expandAnswerList(int offset, boolean expand_) {
        // Resizes the answer panel by a drag distance. A positive offset shrinks the panel and a
        // negative offset grows it. Drags shorter than touch_min are ignored and return false, so
        // small jitters do not move the panel.
        Logger.debug(TAG, "expandAnswerList isExpand=" + expand_);
        if (Math.abs(offset) < touch_min) {
            return false;
        }
        int height = slidePager.getMeasuredHeight();
        int currentHeight = answerListLayout.getHeight();
        currentHeight -= offset;

        // The height is multiplied before dividing so the integer result is not cut to zero. For
        // example, with a measured height of 800, the panel is held between 100 (800 * 1 / 8) and
        // 640 (800 * 4 / 5). A panel at 600 dragged by -50 would reach 650 and is clamped to 640.
        int up = height * 4 / 5;
        if (currentHeight >= up) {
            currentHeight = up;
        }
        int down = height * 1 / 8;
        // Hitting the lower bound also sends message 1048 to handler, every time the drag ends at
        // or below it.
        if (currentHeight <= down) {
            handler.sendEmptyMessage(1048);
            currentHeight = down;
        }

        Logger.debug(TAG, "expand_answer_textview touch:" + currentHeight);

        // The layout params are built new each time and aligned to the parent bottom, so the panel
        // grows upward from the bottom edge.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, currentHeight);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        answerListLayout.setLayoutParams(params);
        answerListLayout.requestLayout();

        // The answer pager fills the resized panel. It is scrolled back to the top so its content
        // does not stay offset after the resize.
        RelativeLayout.LayoutParams pp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        viewPager.setLayoutParams(pp);
        viewPager.requestLayout();
        viewPager.scrollTo(0, 0);

        return true;
    }

    /**
     * The roles are the reverse of showOptionDialog. Here the first listener runs the action
     * chosen by optType, and the second only dismisses.
     */
    private void showConfirmDialog(int titleId, int contentId, int leftBtnId, final int optType) {
        adplayDialog = DialogHelper.createSimpleDialog(context, getString(titleId), getString(contentId), getString(leftBtnId), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LineCorrectionActivity activity = LineCorrectionActivity.this;
                if (getAdplayDialog(activity) != null && getAdplayDialog(activity).isShowing()) {
                    getAdplayDialog(activity).dismiss();
                    setAdplayDialog(activity, null);
                }
                switch (optType) {
                    case R.id.correct_feizuoye:
                        remindVagueImage(activity, getSelectedTab(activity), 20);
                        break;
                    case R.id.iv_action_retry:
                        remindVagueImage(activity, getSelectedTab(activity), 15);
                        break;
                    case R.id.iv_action_reset:
                        ((DoodleView) getDoodlePages(activity).get(getSelectedTab(activity))).clearDoodle();
                        getContentPager(activity).setAdapter(new ViewPagerAdapter(getDoodlePages(activity)));
                        getContentPager(activity).setCurrentItem(getSelectedTab(activity));
                        getMohuList(activity).get(getSelectedTab(activity)).setCorrectedPictureUrl("");
                        getBitmapList(activity).set(getSelectedTab(activity), null);
                        loadCorrectedImage(activity, true, getSelectedTab(activity));
                        break;
                    case R.id.iv_action_recapture:
                        remindVagueImage(activity, getSelectedTab(activity), 0);
                        break;
                    case R.id.iv_action_skip:
                        remindVagueImage(activity, getSelectedTab(activity), 1);
                        break;
                    case R.id.iv_action_giveup:
                        remindVagueImage(activity, getSelectedTab(activity), 10);
                        break;
                    default:
                        break;
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LineCorrectionActivity activity = LineCorrectionActivity.this;
                if (getAdplayDialog(activity) != null && getAdplayDialog(activity).isShowing()) {
                    getAdplayDialog(activity).dismiss();
                    setAdplayDialog(activity, null);
                }
            }
        });
        if (adplayDialog != null && !adplayDialog.isShowing()) {
            adplayDialog.show();
        }
    }

    /**
     * 更新答案解析视图
     */
    public void updateAnswerDataViewPager() {
        // Only the adapter for the tab that matches mSearchResultPosition is notified. If no tab
        // matches, only answerPagerAdapter is refreshed.
        Logger.debug(TAG, "updateAnswerDataViewPager mSearchResultPosition=" + mSearchResultPosition);
        if (mSearchResultPosition == PAGE_PREVIOUS) {
            firstAnswerAdapter.notifyDataSetChanged();
        } else if (mSearchResultPosition == PAGE_CURRENT) {
            secondAnswerAdapter.notifyDataSetChanged();
        } else if (mSearchResultPosition == PAGE_NEXT) {
            thirdAnswerAdapter.notifyDataSetChanged();
        }
        answerPagerAdapter.notifyDataSetChanged();
    }

    /**
     * 更新试卷页码
     */
    public void updatePageOrderView() {
        // The selected tab gets right_top_bg and the other visible tabs get right_top_bg1. A
        // missing neighbour page is made INVISIBLE, not GONE, so the tab row keeps its layout.
        Logger.debug(TAG, "updatePageOrderView mSearchResultPosition=" + mSearchResultPosition);
        Logger.debug(TAG, "updatePageOrderView mPreviousPageExist=" + mPreviousPageExist + ", mNextPageExist=" + mNextPageExist);
        if (mPreviousPageExist) {
            emptyHint.setVisibility(View.VISIBLE);
            if (mSearchResultPosition == PAGE_PREVIOUS) {
                emptyHint.setBackgroundResource(R.drawable.right_top_bg);
            } else {
                emptyHint.setBackgroundResource(R.drawable.right_top_bg1);
            }
        } else {
            emptyHint.setVisibility(View.INVISIBLE);
        }

        if (mNextPageExist) {
            modeCountText.setVisibility(View.VISIBLE);
            if (mSearchResultPosition == PAGE_NEXT) {
                modeCountText.setBackgroundResource(R.drawable.right_top_bg);
            } else {
                modeCountText.setBackgroundResource(R.drawable.right_top_bg1);
            }
        } else {
            modeCountText.setVisibility(View.INVISIBLE);
        }

        // When neither neighbour page exists, the current-page tab is hidden too, so a single page
        // shows no tabs.
        if (!mPreviousPageExist && !mNextPageExist) {
            currentPageView.setVisibility(View.INVISIBLE);
        } else {
            currentPageView.setVisibility(View.VISIBLE);
            if (mSearchResultPosition == PAGE_CURRENT) {
                currentPageView.setBackgroundResource(R.drawable.right_top_bg);
            } else {
                currentPageView.setBackgroundResource(R.drawable.right_top_bg1);
            }
        }

    }

    /**
     * 展示答案解析
     *
     * @param position 答案类型：上一页、本页或下一页
     */
    public void loadAnswerList(final int position) {
        // Loads the answer analysis for one page from an asset file. The file name is
        // answerFileIndex plus a suffix; for example, index 3 with the previous type reads
        // "3_preguideAnswer.json".
        bookListHolder.setVisibility(View.GONE);

        // This starts as an empty array, so a position that matches no type adds nothing, and the
        // lists are left unchanged.
        JsonArray answerArray = new JsonArray();
        if (position == REQ_ANSWER_LIST_TYPE_PREVIOUS) {
            // The target list is cleared and its adapter notified before parsing, so old answers
            // are not shown while the new ones load.
            preAnswerList.clear();
            firstAnswerAdapter.notifyDataSetChanged();

            String localJsonStr = MediaFileUtils.readAssetText(context, answerFileIndex + "_preguideAnswer.json");
            Logger.info(TAG, "REQ_ANSWER_LIST_TYPE_PREVIOUS localJsonStr=" + localJsonStr);
            answerArray = BaseActivity.gson.fromJson(localJsonStr, JsonArray.class);

        } else if (position == REQ_ANSWER_LIST_TYPE_CURRENT) {
            currentAnswerList.clear();
            secondAnswerAdapter.notifyDataSetChanged();

            String localJsonStr = MediaFileUtils.readAssetText(context, answerFileIndex + "_curguideAnswer.json");
            Logger.info(TAG, "REQ_ANSWER_LIST_TYPE_CURRENT localJsonStr=" + localJsonStr);
            answerArray = BaseActivity.gson.fromJson(localJsonStr, JsonArray.class);
        } else if (position == REQ_ANSWER_LIST_TYPE_NEXT) {
            nextAnswerList.clear();
            thirdAnswerAdapter.notifyDataSetChanged();

            String localJsonStr = MediaFileUtils.readAssetText(context, answerFileIndex + "_nextguideAnswer.json");
            Logger.info(TAG, "REQ_ANSWER_LIST_TYPE_NEXT localJsonStr=" + localJsonStr);
            answerArray = BaseActivity.gson.fromJson(localJsonStr, JsonArray.class);
        }
        answerPagerAdapter.notifyDataSetChanged();

        List<AnswerCacheData> answercacheDatalist = new ArrayList<>();

        // Copies four levels of nested JSON into the cache model: big question, then small
        // question, then answer item, then list entry.
        for (JsonElement answerElement : answerArray) {
            Logger.debug(TAG, "1:" + answerElement.toString());
            AnswerData answerData = BaseActivity.gson.fromJson(answerElement, AnswerData.class);
            AnswerCacheData answerCacheData = new AnswerCacheData();
            answerCacheData.setBigQuestionIndex(answerData.getBigQuestionIndex());
            for (JsonElement questionListElement : answerData.getQuestionList()) {
                Logger.debug(TAG, "2:" + questionListElement.toString());
                AnswerData.QuestionList question = BaseActivity.gson.fromJson(questionListElement, AnswerData.QuestionList.class);
                AnswerCacheData.QuestionList questionList = new AnswerCacheData.QuestionList();
                questionList.setQuestionId(question.getQuestionId());
                questionList.setSmallQuestionIndex(question.getSmallQuestionIndex());

                for (JsonElement questionJsonElement : question.getAnswerJsonV1()) {
                    AnswerData.QuestionJson aj = BaseActivity.gson.fromJson(questionJsonElement, AnswerData.QuestionJson.class);
                    AnswerCacheData.QuestionJson questionJson = new AnswerCacheData.QuestionJson();
                    questionJson.setIndex(aj.getIndex());
                    questionJson.setSelect(aj.isSelect());
                    questionJson.setSelectedType(aj.getSelectedType());
                    questionJson.setType(aj.getType());
                    questionJson.setValue(aj.getValue());
                    for (JsonElement jsonListElement : aj.getList()) {
                        Logger.debug(TAG, "4:" + jsonListElement.toString());
                        AnswerData.JsonList jsonList = BaseActivity.gson.fromJson(jsonListElement, AnswerData.JsonList.class);

                        AnswerCacheData.JsonList jsonListCache = new AnswerCacheData.JsonList();
                        AnswerCacheData.StyleBean styleBean = BaseActivity.gson.fromJson(jsonList.getStyle(), AnswerCacheData.StyleBean.class);
                        jsonListCache.setType(jsonList.getType());
                        jsonListCache.setValue(jsonList.getValue());
                        // Each entry takes its selection from the parent item's selectedType.
                        // Values 1 and 2 count as selected, and the entry's own isSelect from the
                        // JSON is only logged.
                        jsonListCache.setSelectType(questionJson.getSelectedType());
                        if (questionJson.getSelectedType() == 1 || questionJson.getSelectedType() == 2) {
                            jsonListCache.setSelect(true);
                        } else {
                            jsonListCache.setSelect(false);
                        }
                        Logger.debug(TAG, "answerList aj.getValue=" + jsonList.getValue()
                                + ", aj.getSelectedType=" + questionJson.getSelectedType()
                                + ", aj.isSelect()=" + jsonList.isSelect());
                        // Width and height are copied only when the entry has a style object.
                        // Otherwise they keep the defaults of AnswerCacheData.JsonList.
                        if (styleBean != null) {
                            jsonListCache.setWidth(styleBean.getWidth());
                            jsonListCache.setHeight(styleBean.getHeight());
                        }
                        questionJson.getmJsonList().add(jsonListCache);
                    }
                    questionList.getmQuestionList().add(questionJson);
                }

                answerCacheData.getmQuestionList().add(questionList);
            }
            answercacheDatalist.add(answerCacheData);
        }

        // Nothing is stored and no flag is changed when the file yields no entries. An empty
        // result therefore never clears mPreviousPageExist or mNextPageExist, and loading the
        // current page never sets either flag.
        if (answercacheDatalist.size() > 0) {
            Logger.debug(TAG, "answerList answercacheDatalist.size()>0"
                    + " type=" + position
                    + ", mPosition=" + selectedTab);
            if (position == REQ_ANSWER_LIST_TYPE_PREVIOUS) {
                preAnswerList.addAll(answercacheDatalist);
                // set() needs answerGroups, answerCacheLists and answerCacheGroups to already hold
                // more than mPosition slots.
                answerGroups.set(selectedTab, answercacheDatalist);
                mPreviousPageExist = true;//若获取到解析，则表明上一页存在
            } else if (position == REQ_ANSWER_LIST_TYPE_CURRENT) {
                currentAnswerList.addAll(answercacheDatalist);
                answerCacheLists.set(selectedTab, answercacheDatalist);
            } else if (position == REQ_ANSWER_LIST_TYPE_NEXT) {
                nextAnswerList.addAll(answercacheDatalist);
                answerCacheGroups.set(selectedTab, answercacheDatalist);
                mNextPageExist = true;
            }
            // These three blocks only log the stored entries of each slot at mPosition. A null
            // slot is skipped.
            if (answerGroups.get(selectedTab) != null) {
                for (AnswerCacheData preAnswer : answerGroups.get(selectedTab)) {
                    for (AnswerCacheData.QuestionList preQuestionAnswer : preAnswer.getmQuestionList()) {
                        SubmitAnswerData.AnswerList answerList = new SubmitAnswerData.AnswerList();
                        answerList.setQuestionId(preQuestionAnswer.getQuestionId());

                        for (AnswerCacheData.QuestionJson preQuestionJson : preQuestionAnswer.getmQuestionList()) {
                            for (AnswerCacheData.JsonList json : preQuestionJson.getmJsonList()) {
                                Logger.info(TAG, "answerlist preAnswerData getValue=" + json.getValue()
                                        + ", isSelect=" + json.isSelect()
                                        + ", getSelectType=" + json.getSelectType()
                                        + ", getIndex=" + preQuestionJson.getIndex());
                            }
                        }
                    }
                }

            }

            if (answerCacheLists.get(selectedTab) != null) {
                for (AnswerCacheData preAnswer : answerCacheLists.get(selectedTab)) {
                    for (AnswerCacheData.QuestionList preQuestionAnswer : preAnswer.getmQuestionList()) {
                        SubmitAnswerData.AnswerList answerList = new SubmitAnswerData.AnswerList();
                        answerList.setQuestionId(preQuestionAnswer.getQuestionId());

                        for (AnswerCacheData.QuestionJson preQuestionJson : preQuestionAnswer.getmQuestionList()) {
                            for (AnswerCacheData.JsonList json : preQuestionJson.getmJsonList()) {
                                Logger.info(TAG, "answerlist currentAnswerData getValue=" + json.getValue()
                                        + ", isSelect=" + json.isSelect()
                                        + ", getSelectType=" + json.getSelectType()
                                        + ", getIndex=" + preQuestionJson.getIndex());
                            }
                        }
                    }
                }
            }

            if (answerCacheGroups.get(selectedTab) != null) {
                for (AnswerCacheData preAnswer : answerCacheGroups.get(selectedTab)) {
                    for (AnswerCacheData.QuestionList preQuestionAnswer : preAnswer.getmQuestionList()) {
                        SubmitAnswerData.AnswerList answerList = new SubmitAnswerData.AnswerList();
                        answerList.setQuestionId(preQuestionAnswer.getQuestionId());

                        for (AnswerCacheData.QuestionJson preQuestionJson : preQuestionAnswer.getmQuestionList()) {
                            for (AnswerCacheData.JsonList json : preQuestionJson.getmJsonList()) {
                                Logger.info(TAG, "answerlist nextAnswerData getValue=" + json.getValue()
                                        + ", isSelect=" + json.isSelect()
                                        + ", getSelectType=" + json.getSelectType()
                                        + ", getIndex=" + preQuestionJson.getIndex());
                            }
                        }
                    }
                }
            }
        }
        // The placeholder is chosen from all three lists together, not only the one just loaded.
        // It shows only when previous, current and next are all empty.
        if (preAnswerList.size() <= 0 && currentAnswerList.size() <= 0 && nextAnswerList.size() <= 0) {
            bookListHolder.setVisibility(View.VISIBLE);
            setPagerVisibility(View.GONE);
        } else {
            bookListHolder.setVisibility(View.GONE);
            setPagerVisibility(View.VISIBLE);
            if (position == REQ_ANSWER_LIST_TYPE_PREVIOUS) {
                firstAnswerAdapter.notifyDataSetChanged();
            } else if (position == REQ_ANSWER_LIST_TYPE_CURRENT) {
                secondAnswerAdapter.notifyDataSetChanged();
            } else if (position == REQ_ANSWER_LIST_TYPE_NEXT) {
                thirdAnswerAdapter.notifyDataSetChanged();
            }
            answerPagerAdapter.notifyDataSetChanged();
        }
        // The pager always goes back to the current page, whichever page was loaded.
        viewPager.setCurrentItem(PAGE_CURRENT);
    }

    /**
     * 登录状态同步到UI
     */
    public void refreshLoginState() {
        // finishedFlag is a Boolean and is unboxed here, so it must be set before this runs; a
        // null value throws NullPointerException. The UI changes only while the capture guide is
        // not yet recorded for the logged-in user, and nothing here reverses them.
        if (finishedFlag
                && SSApplication.getUserInfo() != null
                && !UserPrefs.isCaptureGuide(SSApplication.getUserInfo().getUserId())) {
            backImage.setVisibility(View.GONE);
            doneImage.clearAnimation();
            doneImage.setVisibility(View.GONE);
            mStatusText.setEnabled(true);
            drawTickIcon.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 弹窗显示时屏蔽触摸事件
        if (bigPopup != null && bigPopup.isShowing()) {
            // Returning false without calling super means no view in the activity receives the
            // event while bigPopup is showing.
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Dispatches every click by view id. Branches that break fall through to the pager lock update
     * at the end. Branches that return skip it and leave swiping as it was.
     */
    public void doClick(View v) {
        switch (v.getId()) {
            case R.id.line_correction_activity_view:
                requestRecognition(false, true);
                EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_17", "T_4")));
                break;
            case R.id.close_konwlege_image:
                tip_layout.setVisibility(View.GONE);
                break;
            case R.id.compsition_comment:
            case R.id.line_correction_activity_view_28: {
                Intent intent = new Intent(context, PCompCommentActivity.class);
                intent.putExtra("grade", homework.getGrade());
                intent.putExtra("subject", homework.getCourseName());
                // Reads submitAnswerList at currentPosition, so that list must stay parallel to
                // blurredHomeworks and doodlePages.
                intent.putExtra("homeworkPictureId", submitAnswerList.get(currentPosition).getHomeworkPictureId());
                intent.putExtra("mBackCompsDataList", (Serializable) compositionModules);
                startActivityForResult(intent, REQUEST_COMMENT_TWO);
                break;
            }
            case R.id.corection_funnel:
                // A picture whose second type is 1 only gets a toast here; the book panel is not
                // touched.
                if (blurredHomeworks.get(currentPosition).getSecondType() == 1) {
                    ToastUtils.showToast(context, getString(R.string.not_select_answer));
                    return;
                }
                chapterLayout.setVisibility(View.GONE);
                if (bookPanel.getVisibility() == View.VISIBLE) {
                    bookPanel.setVisibility(View.GONE);
                } else {
                    correction = 1;
                    showCorrection();
                }
                recycler_view.setVisibility(View.GONE);
                break;
            case R.id.correct_calculate:
            case R.id.line_correction_activity_view_3:
                showOriginalAnswerView();
                break;
            case R.id.correct_correct:
                if (chapterLayout.getVisibility() == View.VISIBLE) {
                    chapterLayout.setVisibility(View.GONE);
                    break;
                }
                chapterLayout.setVisibility(View.VISIBLE);
                updateAnswerDataViewPager();
                break;
            case R.id.correct_feizuoye:
                chapterLayout.setVisibility(View.GONE);
                showConfirmDialog(R.string.line_correction_activity_text_2, R.string.line_correction_activity_text_8, R.string.cancel, R.id.correct_feizuoye);
                break;
            case R.id.correct_incomplete:
                chapterLayout.setVisibility(View.GONE);
                if (blurredHomeworks.get(currentPosition).getStatus() == 4) {
                    ToastUtils.showToast(context, getString(R.string.line_correction_activity_toast));
                    return;
                }
                showOptionDialog(R.string.line_correction_activity_text_3, R.string.no, R.string.study_report_fragment_share_dialog, R.id.iv_action_skip);
                break;
            case R.id.correct_mohu:
                chapterLayout.setVisibility(View.GONE);
                if (blurredHomeworks.get(currentPosition).getStatus() == 1) {
                    ToastUtils.showToast(context, getString(R.string.line_correction_activity_toast_2));
                    return;
                }
                showOptionDialog(R.string.line_correction_activity_text_4, R.string.no, R.string.study_report_fragment_share_dialog, R.id.iv_action_recapture);
                break;
            case R.id.correct_no_correct:
                chapterLayout.setVisibility(View.GONE);
                if (blurredHomeworks.get(currentPosition).getStatus() == 10) {
                    ToastUtils.showToast(context, getString(R.string.line_correction_activity_toast_3));
                    return;
                }
                showOptionDialog(R.string.line_correction_activity_text_5, R.string.no, R.string.study_report_fragment_share_dialog, R.id.iv_action_giveup);
                break;
            case R.id.correct_reset:
                showOptionDialog(R.string.line_correction_activity_text_6, R.string.no, R.string.study_report_fragment_share_dialog, R.id.iv_action_reset);
                break;
            case R.id.correct_sumbit: {
                // While the capture guide is still pending for a signed-in user, the first tap
                // only swaps the guide visuals for the guide text and consumes the click.
                // Recognition starts on a later tap.
                if (finishedFlag && SSApplication.getUserInfo() != null
                        && !UserPrefs.isCaptureGuide(SSApplication.getUserInfo().getUserId())) {
                    guide_background.setVisibility(View.GONE);
                    guide_hand.clearAnimation();
                    guide_hand.setVisibility(View.GONE);
                    guide_arrow.setVisibility(View.GONE);
                    guide_text.setVisibility(View.VISIBLE);
                    return;
                }
                int status = blurredHomeworks.get(currentPosition).getStatus();
                // Pictures in these states are not sent for recognition again
                if (status != 14 && status != 12 && status != 13 && status != 1 && status != 3 && status != 4
                        && status != 5 && status != 10) {
                    showLoadingTextCancelable(false, getString(R.string.line_correction_activity_text_7));
                    overlayLayout.setVisibility(View.GONE);
                    // All five tool flags are cleared before recognition, so no drawing tool stays
                    // active on the page being corrected.
                    isTickMode = false;
                    isQuadrangleMode = false;
                    isStepMode = false;
                    isUnstandMode = false;
                    isEraserMode = false;
                    updateToolState();
                    showCorrection();
                    break;
                }
                return;
            }
            case R.id.correct_zuoye_pingyu: {
                Intent intent = new Intent(context, LineCommentActivity.class);
                intent.setType(submitAnswerList.get(currentPosition).getHomeworkComment());
                startActivityForResult(intent, REQUEST_COMMENT_THREE);
                break;
            }
            case R.id.correction_back:
                if (recycler_view.getVisibility() == View.VISIBLE) {
                    recycler_view.setVisibility(View.GONE);
                    break;
                }
                finish();
                break;
            case R.id.correction_point:
                showImagePopup();
                break;
            case R.id.line_correction_activity_view_2:
                if (bookNameText.getText().equals(getString(R.string.book))) {
                    ToastUtils.showToast(context, getString(R.string.line_correction_activity_toast_5) + getString(R.string.book));
                    break;
                }
                loadAnswers(false, null, REQ_ANSWER_LIST_TYPE_CURRENT);
                break;
            case R.id.line_correction_activity_view_4:
            case R.id.line_correction_activity_view_5:
                // With no corrected picture URL and nothing to undo there is nothing to act on, so
                // only an information dialog is shown.
                if (TextUtils.isEmpty(blurredHomeworks.get(currentPosition).getCorrectedPictureUrl())
                        && !((DoodleView) doodlePages.get(currentPosition)).canUndo()) {
                    Dialog dialog = DialogHelper.createNoCancelDialog(context, getString(R.string.no_correction_data), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (confirmDialog != null && confirmDialog.isShowing()) {
                                confirmDialog.dismiss();
                            }
                        }
                    });
                    // Stored before showing so the dialog's own button listener, which reads
                    // confirmDialog, dismisses this same instance.
                    confirmDialog = dialog;
                    if (dialog != null && !dialog.isShowing()) {
                        confirmDialog.show();
                    }
                    return;
                }
                showOptionDialog(R.string.line_correction_activity_text_9, R.string.no, R.string.study_report_fragment_share_dialog, R.id.iv_action_reset);
                break;
            case R.id.line_correction_activity_view_6:
            case R.id.line_correction_activity_view_7: {
                PopupWindow popup = bigPopup;
                // The popup is shown and the window dimmed to 0.6 alpha only if it is not already
                // on screen. Repeated taps therefore do not show it twice.
                if (popup != null && !popup.isShowing()) {
                    bigPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                    windowParams.alpha = 0.6F;
                    getWindow().setAttributes(windowParams);
                }
                break;
            }
            case R.id.line_correction_activity_view_8:
            case R.id.line_correction_activity_view_9:
                // Tapping the selected eraser turns it off, stops editing on the current page and
                // recomputes the swipe lock here before returning.
                if (clearButton.isSelected()) {
                    clearButton.setSelected(false);
                    ((DoodleView) doodlePages.get(currentPosition)).setEditable(false);
                    clearButton.setImageResource(R.drawable.line_correction_activity_clear_button_bg);
                    chineseTab.setTextColor(getResources().getColor(R.color.line_correction_activity_tick_text_color_2));
                    if (!drawTickButton.isSelected() && !crossIcon.isSelected() && !clearButton.isSelected()
                            && imageAngles.get(currentPosition) <= 1.0) {
                        slidePager.setSlide(true);
                    } else {
                        slidePager.setSlide(false);
                    }
                    return;
                }
                // Choosing a tool sets exactly one of the five mode flags. refreshToolButtons then
                // brings the icons in line with the flags.
                isTickMode = false;
                isQuadrangleMode = false;
                isStepMode = false;
                isUnstandMode = false;
                isEraserMode = true;
                updateToolState();
                break;
            case R.id.line_correction_activity_view_10:
            case R.id.line_correction_activity_view_11: {
                Logger.log(TAG, "draw_quadrangle_layout click");
                if (crossIcon.isSelected()) {
                    crossIcon.setSelected(false);
                    ((DoodleView) doodlePages.get(currentPosition)).setEditable(false);
                    crossIcon.setImageResource(R.drawable.line_correction_activity_cross_icon_bg);
                    colorTextTwo.setTextColor(getResources().getColor(R.color.line_correction_activity_tick_text_color));
                    colorTextTwo.setVisibility(View.VISIBLE);
                    checkedIcon.setVisibility(View.GONE);
                    if (!drawTickButton.isSelected() && !crossIcon.isSelected() && !clearButton.isSelected()
                            && imageAngles.get(currentPosition) <= 1.0) {
                        slidePager.setSlide(true);
                    } else {
                        slidePager.setSlide(false);
                    }
                    return;
                }
                isTickMode = false;
                isQuadrangleMode = true;
                isStepMode = false;
                isUnstandMode = false;
                isEraserMode = false;
                updateToolState();
                break;
            }
            case R.id.line_correction_activity_view_12:
            case R.id.line_correction_activity_view_13:
                // Undo and redo act only on the current page's DoodleView. Each shows a toast when
                // there is nothing to step through.
                if (((DoodleView) doodlePages.get(currentPosition)).canUndo()) {
                    ((DoodleView) doodlePages.get(currentPosition)).undo();
                    break;
                }
                Toast.makeText(context, getString(R.string.no_correction_data), Toast.LENGTH_SHORT).show();
                break;
            case R.id.line_correction_activity_view_14:
            case R.id.line_correction_activity_view_15:
                // Rotation needs a loaded bitmap. Without one the tap only reaches the swipe lock
                // update.
                if (image_bitmap != null) {
                    rotateCurrentBitmap();
                }
                break;
            case R.id.line_correction_activity_view_16:
            case R.id.line_correction_activity_view_17: {
                Logger.log(TAG, "draw_step_layout click");
                // Turning off the step tool returns before the swipe lock update. Swiping keeps
                // whatever state it had while the tool was on.
                if (drawStepButton.isSelected()) {
                    drawStepButton.setSelected(false);
                    ((DoodleView) doodlePages.get(currentPosition)).setEditable(false);
                    drawStepButton.setImageResource(R.drawable.line_correction_activity_draw_step_button_bg);
                    colorTextThree.setTextColor(getResources().getColor(R.color.line_correction_activity_tick_text_color_2));
                    return;
                }
                isTickMode = false;
                isQuadrangleMode = false;
                isStepMode = true;
                isUnstandMode = false;
                isEraserMode = false;
                updateToolState();
                break;
            }
            case R.id.line_correction_activity_view_18:
            case R.id.line_correction_activity_view_19: {
                Logger.log(TAG, "draw_tick_layout click");
                if (drawTickButton.isSelected()) {
                    drawTickButton.setSelected(false);
                    ((DoodleView) doodlePages.get(currentPosition)).setEditable(false);
                    drawTickButton.setImageResource(R.drawable.line_correction_activity_draw_tick_button_bg);
                    tickText.setTextColor(getResources().getColor(R.color.line_correction_activity_tick_text_color));
                    if (!drawTickButton.isSelected() && !crossIcon.isSelected() && !clearButton.isSelected()
                            && imageAngles.get(currentPosition) <= 1.0) {
                        slidePager.setSlide(true);
                    } else {
                        slidePager.setSlide(false);
                    }
                    return;
                }
                isTickMode = true;
                isQuadrangleMode = false;
                isStepMode = false;
                isUnstandMode = false;
                isEraserMode = false;
                updateToolState();
                break;
            }
            case R.id.line_correction_activity_view_20:
            case R.id.line_correction_activity_view_21:
                if (((DoodleView) doodlePages.get(currentPosition)).canRedo()) {
                    ((DoodleView) doodlePages.get(currentPosition)).redo();
                    break;
                }
                Toast.makeText(context, getString(R.string.no_reset_data), Toast.LENGTH_SHORT).show();
                break;
            case R.id.line_correction_activity_view_22:
            case R.id.line_correction_activity_view_23: {
                Logger.log(TAG, "draw_unstand_layout click");
                // The same applies to the unstand tool. Only tick, quadrangle and eraser take part
                // in the swipe lock check.
                if (bookmarkIcon.isSelected()) {
                    bookmarkIcon.setSelected(false);
                    ((DoodleView) doodlePages.get(currentPosition)).setEditable(false);
                    bookmarkIcon.setImageResource(R.drawable.line_correction_activity_bookmark_icon_bg);
                    colorTextFour.setTextColor(getResources().getColor(R.color.line_correction_activity_tick_text_color_2));
                    return;
                }
                isTickMode = false;
                isQuadrangleMode = false;
                isStepMode = false;
                isUnstandMode = true;
                isEraserMode = false;
                updateToolState();
                break;
            }
            case R.id.line_correction_activity_view_24:
                if (expand_layout.getVisibility() == View.VISIBLE) {
                    expand_layout.setVisibility(View.GONE);
                    // Collapsing posts message 1048 to the handler before updating the expand
                    // state. Expanding does neither.
                    handler.sendEmptyMessage(1048);
                    expandAnswerList(0, true);
                    break;
                }
                expand_layout.setVisibility(View.VISIBLE);
                break;
            case R.id.line_correction_activity_view_25:
                // The grade label still holding its placeholder text means no grade was picked
                // yet. The toast joins a prompt string with that placeholder.
                if (bookNameText.getText().equals(getString(R.string.book))) {
                    ToastUtils.showToast(context, getString(R.string.line_correction_activity_toast_5) + getString(R.string.book));
                    return;
                }
                // The tapped filter tab loses its background while the other two get the resource
                // background. This marks which list the shared filtrateAdapter now shows.
                bookNameText.setBackground(null);
                angleText.setBackgroundResource(R.color.line_correction_activity_book_list_color);
                chapterText.setBackgroundResource(R.color.line_correction_activity_book_list_color);
                // Builds the catalog list from the grade tag. The tag must hold an Integer once a
                // grade is chosen, or the cast fails.
                loadBookFilters((Integer) bookNameText.getTag(), null);
                filtrateAdapter.setData(filtrateListA);
                break;
            case R.id.line_correction_activity_view_26:
                if (chapterText.getText().equals(getString(R.string.line_correction_activity_text))) {
                    ToastUtils.showToast(context, getString(R.string.line_correction_activity_toast_5) + getString(R.string.line_correction_activity_text));
                    return;
                }
                chapterText.setBackground(null);
                bookNameText.setBackgroundResource(R.color.line_correction_activity_book_list_color);
                angleText.setBackgroundResource(R.color.line_correction_activity_book_list_color);
                loadUnitFilters((Integer) chapterText.getTag());
                filtrateAdapter.setData(filtrateList);
                break;
            case R.id.line_correction_activity_view_27:
                if (angleText.getText().equals(getString(R.string.line_correction_activity_text_10))) {
                    ToastUtils.showToast(context, getString(R.string.line_correction_activity_toast_5) + getString(R.string.line_correction_activity_text_10));
                    return;
                }
                angleText.setBackground(null);
                bookNameText.setBackgroundResource(R.color.line_correction_activity_book_list_color);
                chapterText.setBackgroundResource(R.color.line_correction_activity_book_list_color);
                loadPeriodFilters((Integer) angleText.getTag());
                filtrateAdapter.setData(filtrateListC);
                break;
            case R.id.line_correction_activity_view_29:
                showImagePopup();
                break;
            case R.id.line_pigai_title_count: {
                if (SSApplication.isUserEventDisabled()) {
                    finish();
                    break;
                }
                PopupWindow exitPopup = finishPopup;
                if (exitPopup != null && !exitPopup.isShowing()) {
                    finishPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                    windowParams.alpha = 0.6F;
                    getWindow().setAttributes(windowParams);
                }
                break;
            }
            case R.id.line_correction_activity_view_30:
                submitCorrection();
                break;
            case R.id.line_correction_activity_view_31: {
                refreshLoginState();
                // Mark every answer that has not been judged yet in the current list
                int type = mSearchResultPosition;
                if (type == PAGE_PREVIOUS) {
                    List<AnswerCacheData> list = preAnswerList;
                    // A null or empty list is skipped, but its adapter is still notified.
                    if (list != null && list.size() > 0) {
                        Iterator<AnswerCacheData> iterator = preAnswerList.iterator();
                        while (iterator.hasNext()) {
                            for (AnswerCacheData.QuestionList question : iterator.next().getmQuestionList()) {
                                Iterator<AnswerCacheData.QuestionJson> jsonIterator = question.getmQuestionList()
                                        .iterator();
                                while (jsonIterator.hasNext()) {
                                    for (AnswerCacheData.JsonList item : jsonIterator.next().getmJsonList()) {
                                        if (item.getSelectType() == 0) {
                                            item.setSelect(true);
                                            item.setSelectType(2);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    firstAnswerAdapter.notifyDataSetChanged();
                } else if (type == PAGE_CURRENT) {
                    List<AnswerCacheData> list = currentAnswerList;
                    if (list != null && list.size() > 0) {
                        Iterator<AnswerCacheData> iterator = currentAnswerList.iterator();
                        while (iterator.hasNext()) {
                            for (AnswerCacheData.QuestionList question : iterator.next().getmQuestionList()) {
                                Iterator<AnswerCacheData.QuestionJson> jsonIterator = question.getmQuestionList()
                                        .iterator();
                                while (jsonIterator.hasNext()) {
                                    for (AnswerCacheData.JsonList item : jsonIterator.next().getmJsonList()) {
                                        if (item.getSelectType() == 0) {
                                            item.setSelect(true);
                                            item.setSelectType(2);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    secondAnswerAdapter.notifyDataSetChanged();
                } else if (type == PAGE_NEXT) {
                    List<AnswerCacheData> list = nextAnswerList;
                    if (list != null && list.size() > 0) {
                        Iterator<AnswerCacheData> iterator = nextAnswerList.iterator();
                        while (iterator.hasNext()) {
                            for (AnswerCacheData.QuestionList question : iterator.next().getmQuestionList()) {
                                Iterator<AnswerCacheData.QuestionJson> jsonIterator = question.getmQuestionList()
                                        .iterator();
                                while (jsonIterator.hasNext()) {
                                    for (AnswerCacheData.JsonList item : jsonIterator.next().getmJsonList()) {
                                        if (item.getSelectType() == 0) {
                                            item.setSelect(true);
                                            item.setSelectType(2);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    thirdAnswerAdapter.notifyDataSetChanged();
                }
                answerPagerAdapter.notifyDataSetChanged();
                EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_17", "T_7")));
                break;
            }
            case R.id.line_correction_activity_view_32:
            case R.id.line_correction_activity_view_33:
                findVipBook();
                showSubjectPopup();
                EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_17", "T_3")));
                break;
            case R.id.line_correction_activity_view_34:
                loadKnowledgePoints();
                break;
            case R.id.line_correction_activity_view_35:
                showAllAnswersView();
                break;
            case R.id.line_correction_activity_view_36:
                // The answer tabs reload only when the tab actually changes. Tapping the active
                // tab does nothing.
                if (tabState != 1) {
                    tabState = 1;
                    updateAnswerDataViewPager();
                }
                break;
            case R.id.sublect_close:
                chapterLayout.setVisibility(View.GONE);
                break;
            case R.id.sublect_to_correct_submit:
                loadAnswerFilterCondition();
                break;
            case R.id.switch_knolwedge:
                if (eraseIcon.isSelected()) {
                    eraseIcon.setImageResource(R.drawable.line_correction_activity_erase_icon_bg);
                    eraseIcon.setSelected(false);
                    blurredHomeworks.get(currentPosition).setSelectKnowledge(false);
                    break;
                }
                eraseIcon.setImageResource(R.drawable.line_correction_activity_erase_icon_bg_2);
                eraseIcon.setSelected(true);
                pageNumberText.setVisibility(View.GONE);
                blurredHomeworks.get(currentPosition).setSelectKnowledge(true);
                break;
            case R.id.tv_cancel:
                overlayLayout.setVisibility(View.GONE);
                break;
            case R.id.tv_confirm:
                overlayLayout.setVisibility(View.GONE);
                deleteHomework();
                break;
            case R.id.tv_delete: {
                PopupWindow popup = bigPopup;
                if (popup != null && !popup.isShowing()) {
                    bigPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                    windowParams.alpha = 0.6F;
                    getWindow().setAttributes(windowParams);
                }
                break;
            }
            case R.id.line_correction_activity_view_37:
            case R.id.line_correction_activity_view_39:
                // No book chosen means no answers can be loaded, so the click ends at the dialog.
                if (TextUtils.isEmpty(bookId)) {
                    DialogHelper.createNoCancelDialog(context, getString(R.string.must_has_unit_id), null);
                    return;
                }
                loadAnswers(false, null, REQ_ANSWER_LIST_TYPE_CURRENT);
                // Upserts by picture id: the last stored record is reused, or a new one is
                // created, and its book and page list are overwritten. An exception from the
                // lookup or the save is ignored, and answers have already been requested by then.
                if (selectPagerNumber.size() > 0 && !TextUtils.isEmpty(bookId)) {
                    // Remember the chosen book and pages for this picture
                    try {
                        HomeworkPicInfo info = DataSupport.where("homeworkPictureId = ?",
                                blurredHomeworks.get(currentPosition).getHomeworkPictureId()).findLast(HomeworkPicInfo.class);
                        if (info == null) {
                            info = new HomeworkPicInfo();
                        }
                        info.setHomeworkPictureId(blurredHomeworks.get(currentPosition).getHomeworkPictureId());
                        info.setBookId(bookId);
                        info.setPageIndexs(selectPagerNumber);
                        info.save();
                    } catch (Exception e) {}
                }
                break;
            case R.id.line_correction_activity_view_38:
                // Clearing bookId sends the next confirm tap to the no-book dialog until another
                // book is picked.
                bookId = "";
                answerEdit.setText("");
                bookPanel.setVisibility(View.GONE);
                break;
            case R.id.line_correction_activity_view_40:
                bookPanel.setVisibility(View.GONE);
                break;
            case R.id.line_correction_activity_view_41:
                if (tabState != 2) {
                    tabState = 2;
                    updateAnswerDataViewPager();
                }
                break;
            case R.id.line_correction_activity_view_42:
                if (tabState != 0) {
                    tabState = 0;
                    updateAnswerDataViewPager();
                }
                break;
            case R.id.line_correction_activity_view_43:
                if (bookPanel.getVisibility() == View.VISIBLE) {
                    bookPanel.setVisibility(View.GONE);
                }
                // Pictures with status 3 or 5 return here and skip the swipe lock update. Every
                // other status falls through to it.
                if (3 != blurredHomeworks.get(currentPosition).getStatus() && 5 != blurredHomeworks.get(currentPosition).getStatus()) {
                    break;
                }
                return;
            default:
                break;
        }
        // Swiping between pages is allowed only when no tick, quadrangle or eraser tool is
        // selected and the current page's rotation angle is at most 1.0. For example, an angle of
        // 90 locks the pager.
        if (!drawTickButton.isSelected() && !crossIcon.isSelected() && !clearButton.isSelected()
                && imageAngles.get(currentPosition) <= 1.0) {
            slidePager.setSlide(true);
        } else {
            slidePager.setSlide(false);
        }
    }

    /**
     * Deletes the temporary picture under the app root if present. Unless KEEP_TEMP_FILES is set,
     * it also deletes the temporary directory. The directory path is joined by plain string
     * concatenation, so rootPath must end with a separator for it to resolve inside the root.
     */
    public void clearTempFiles() {
        String path;
        File file = new File(path = AppDirs.baseDir, "temporary_pictures.png");
        if (file.exists()) {
            MediaFileUtils.deleteFile(file);
        }
        if (!KEEP_TEMP_FILES) {
            MediaFileUtils.deleteRecursively(new File(path + "temp_for_bigquestion_rect/"));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_line_correction);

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
        UserPrefs.setCorrectionTaskCompleted(false);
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
        ViewGroup.LayoutParams lp = doodlePages.get(position).getLayoutParams();
        lp.width = screenWidth;
        lp.height = (int) (lp.width * height);

        DoodleView targetView = (DoodleView) doodlePages.get(position);
        targetView.setLayoutParams(lp);
        targetView.setMaxWidth(screenWidth);
        // Tall pages may grow to at most five screen widths.
        targetView.setMaxHeight(screenWidth * 5);
        targetView.setOriginBitmap(bitmapList.get(position));
        if (bitmapList.get(position) != null) {
            log.Logger.i(logTag, "setGestureViewBinder mBitmapList.get(" + position + ")=" + bitmapList.get(position).getWidth() + ", height=" + bitmapList.get(position).getHeight());
        }

        log.Logger.i(logTag, "setGestureViewBinder mCurrentImgAngleArray.size()=" + imageAngles.size() + ", flagArray.size=" + imageAngles.size());
        // Rotation runs only when an angle entry exists for this position, the angle is positive,
        // and mBitmap is present. The flag is set only after the rotation is applied.
        if (imageAngles.size() > position && imageAngles.get(position) > 0) {
            log.Logger.i(logTag, "setGestureViewBinder angle=" + String.valueOf(imageAngles.get(position)));
            log.Logger.i(logTag, "setGestureViewBinder angle flag=" + String.valueOf(checkedFlags.get(position)));
            if (mBitmap != null) {
                log.Logger.i(logTag, "setGestureViewBinder mBitmap.width=" + mBitmap.getWidth() + ", mBitmap.height=" + mBitmap.getHeight());
                rotateBitmapWithAngle(imageAngles.get(position), position);
                checkedFlags.set(position, true);
            }
        }

        if (slidePager != null) {
            targetView.setContainerSize(slidePager.getWidth(), slidePager.getHeight());
        }

        log.Logger.debug(logTag, "targetView getWidth=" + targetView.getWidth() + ", getHeight=" + targetView.getHeight());
        log.Logger.debug(logTag, "mViewPager getWidth=" + slidePager.getWidth() + ", getHeight=" + slidePager.getHeight());
        // A new AnswerManager is created on every bind and replaces the previous one. It is bound
        // to currentPosition, not to the position passed in.
        mAnswerHelper = AnswerManager.create(this, slidePager, targetView, currentPosition);
        mAnswerHelper.setScaleEnabled(true);
        mAnswerHelper.start();
        slidePager.setSlide(true);

        mAnswerHelper.setOnScaleListener(new AnswerManager.OnScaleListener() {
            @Override
            public void onScale(float v) {
                // The scale is stored in the array slot given by getSelectedTab.
                LineCorrectionActivity.getRotationAngle(LineCorrectionActivity.this)[LineCorrectionActivity.getSelectedTab(LineCorrectionActivity.this)] = v;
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
                blurredHomeworks.get(currentPosition).setCorrectedPictureUrl(data.getType());
                // The feedback list shows the corrected picture only in feedback state, so it is
                // refreshed only then.
                if (showStudentInfo) {
                    mohuAdapter.notifyDataSetChanged();
                }
                showCurrentPage();
            }
        } else if (requestCode == REQUEST_COMMENT_TWO) {
            // 作文点评
            compositionModules.clear();
            compositionComments.clear();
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
                    compositionComments.add(compositionCommentList);
                }

                List<CompositionData.CompositionCommentTypeListBean.CompositionCommentModuleListBean> mBackCompsDataList = (List<CompositionData.CompositionCommentTypeListBean.CompositionCommentModuleListBean>) data
                        .getSerializableExtra("mBackCompsDataList");
                if (mBackCompsDataList != null && mBackCompsDataList.size() > 0) {
                    compositionModules.addAll(mBackCompsDataList);
                }

                // The composition is marked corrected (1) only if at least one module came back,
                // and the comment tag follows the same rule.
                if (compositionModules.size() > 0) {
                    blurredHomeworks.get(currentPosition).setCompositionCorrected(1);
                    compositionTagView.setVisibility(View.VISIBLE);
                } else {
                    blurredHomeworks.get(currentPosition).setCompositionCorrected(0);
                    compositionTagView.setVisibility(View.GONE);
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
                commentHintText.setVisibility(View.GONE);
            } else {
                commentHintText.setVisibility(View.VISIBLE);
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

        // Book data is reloaded on each resume once subjectPopupText is non-empty.
        if (!subjectPopupText.equals("")) {
            findVipBook();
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
            SharedPreferences preferences = UserPrefs.getPreferences(context);
            Set<String> strings = new HashSet<>();
            // The set read from SharedPreferences must not be modified, so it is copied into a new
            // set.
            strings.addAll(preferences.getStringSet("correction_guide_ex", new HashSet<>()));
            log.Logger.i(logTag, "hasFocus SharedPreferenceUtil.getVipId() = " + UserPrefs.getVipId()
                    + ", set.size=" + strings.size());

            // Net rule: the guide pops up only when the current VIP id is not in the stored set
            // and the homework is not feedback (isFeedback != 1). Feedback homework never shows
            // it.
            if (!strings.isEmpty() || blurredHomeworks.get(currentPosition).getIsFeedback() == 1) {
                boolean guideNotShown = true;
                for (String string : strings) {
                    if (string.equals(UserPrefs.getVipId())) {
                        guideNotShown = false;
                        break;
                    }
                }
                //未弹过
                if (guideNotShown && blurredHomeworks.get(currentPosition).getIsFeedback() != 1) {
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
        log.Logger.debug(logTag, "setViewPagerAllowScrollDirection:mPreviousPageExist=" + mPreviousPageExist + ","
                + "mNextPageExist=" + mNextPageExist);
        // Paging rules: with neither neighbour, none. With only one neighbour, LAST_PAGE mode
        // restricts paging to that side and every other mode allows both. With both neighbours,
        // both directions are allowed.
        if (!mPreviousPageExist && !mNextPageExist) {
            viewPager.setAllowedDirection(DIRECTION_NONE);
        } else if (!mPreviousPageExist) {
            if (mSearchResultPosition == PAGE_CURRENT) {
                viewPager.setAllowedDirection(DIRECTION_NEXT_ONLY);
            } else {
                viewPager.setAllowedDirection(DIRECTION_BOTH);
            }
        } else if (!mNextPageExist) {
            if (mSearchResultPosition == PAGE_CURRENT) {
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
     * @param visibility 可见性，VISIBLE时刷新页序
     */
    public void setPagerVisibility(int visibility) {
        viewPager.setVisibility(visibility);

        // When the pager is shown, updatePageOrderView decides the page labels. When it is hidden,
        // the hint and counters take the same visibility as the pager.
        if (visibility == View.VISIBLE) {
            updatePageOrderView();
        } else {
            emptyHint.setVisibility(visibility);

            currentPageView.setVisibility(visibility);
            modeCountText.setVisibility(visibility);
        }
    }

    /**
     * 检查并上传图片
     */
    public void checkAndUploadImage(int position, List<SubmitAnswerData.AnswerList> answerList) {
        log.Logger.i(logTag, "checkAndUploadImage mUploadedRectImageCount=" + currentIndex + ", mRectImageCount=" + mRectImageCount);

        // Upload starts only when the uploaded count equals rectImageNumber exactly. Each finished
        // rectangle upload calls this, and the last one triggers it.
        if (currentIndex == mRectImageCount) {
            uploadBitmap(position, answerList);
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
        if (mSearchResultPosition == PAGE_PREVIOUS) {

        } else if (mSearchResultPosition == PAGE_CURRENT) {
            //更新列表选中状态
            for (AnswerCacheData answerCacheData : currentAnswerList) {
                // Statuses roll up from items to small questions to the big question. Any 1 wins
                // and stops the scan, a 2 counts only if no 1 is found, and 0 means none. For
                // example, children [2, 0, 1] give 1, and [0, 2] give 2.
                int selBigQuestionStatus = 0;
                if (!TextUtils.isEmpty(answerCacheData.getParentId()) && answerCacheData.getParentId().equals(parentId)) {

                    List<AnswerCacheData.QuestionList> smallQuestions = answerCacheData.getmQuestionList();
                    for (AnswerCacheData.QuestionList list : smallQuestions) {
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
                    for (AnswerCacheData.QuestionList smallQuestionItem : smallQuestions) {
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
            secondAnswerAdapter.notifyDataSetChanged();

            // Rectangles are drawn on the page at currentPosition, not on a page chosen by
            // parentId.
            if (DRAW_BOUNDING_BOXES) {
                DoodleView targetView = (DoodleView) doodlePages.get(currentPosition);
                for (AnswerCacheData answerCacheData : currentAnswerList) {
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

                                xOriBitmapRatio = oriEditBitmapWidth / (double) originBitmapWidth;
                                yOriBitmapRatio = originEditBitmapHeight / (double) originBitmapHeight;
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
                                    // Each point is scaled from
                                    // originBitmapWidth-by-originBitmapHeight space into bitmap
                                    // pixels. For example, a 1200x1600 bitmap with
                                    // originBitmapWidth 600 and originBitmapHeight 800 gives
                                    // ratios 2.0 and 2.0, so point (100, 50) becomes (200, 100).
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
    static String getBookId(LineCorrectionActivity activity) {
        return activity.bookId;
    }

    static View getFirstAnswerPage(LineCorrectionActivity activity) {
        return activity.firstAnswerPage;
    }

    static void setPeriodId(LineCorrectionActivity activity, String periodId) {
        activity.periodId = periodId;
    }

    // Static accessors used by the nested classes.
    static String getTextValue1(LineCorrectionActivity activity) {
        return activity.textValue1;
    }

    static boolean getFlag1(LineCorrectionActivity activity) {
        return activity.flag1;
    }

    static void setIntValue8(LineCorrectionActivity activity, int value) {
        activity.intValue8 = value;
    }

    static Context getContext(LineCorrectionActivity activity) {
        return activity.context;
    }

    static TextView getTextView18(LineCorrectionActivity activity) {
        return activity.textView18;
    }

    static void setFlag1(LineCorrectionActivity activity, boolean flag) {
        activity.flag1 = flag;
    }

    /**
     * Returns the activity's own list object, raw-typed. A caller that adds or removes elements
     * changes the activity's state directly, and the compiler does not check what element type is
     * added. The other raw List getters behave the same way.
     */
    static List getAnswerList2(LineCorrectionActivity activity) {
        return activity.currentAnswerList;
    }

    static LinearLayout getLinearLayout12(LineCorrectionActivity activity) {
        return activity.linearLayout12;
    }

    /**
     * Keeps the passed list rather than its contents. The caller and the activity share one list
     * from then on.
     */
    static void setTextList(LineCorrectionActivity activity, List textList) {
        activity.textList = textList;
    }

    static AnswerAdapter getAnswerAdapter2(LineCorrectionActivity activity) {
        return activity.secondAnswerAdapter;
    }

    static RelativeLayout getRelativeLayout14(LineCorrectionActivity activity) {
        return activity.relativeLayout14;
    }

    static void setIntValue7(LineCorrectionActivity activity, int value) {
        activity.intValue7 = value;
    }

    static List getAnswerGroups2(LineCorrectionActivity activity) {
        return activity.answerCacheLists;
    }

    static RelativeLayout getRelativeLayout16(LineCorrectionActivity activity) {
        return activity.relativeLayout16;
    }

    static void setFloatValue1(LineCorrectionActivity activity, float value) {
        activity.floatValue1 = value;
    }

    static List getIndexList1(LineCorrectionActivity activity) {
        return activity.indexList1;
    }

    static RelativeLayout getRelativeLayout9(LineCorrectionActivity activity) {
        return activity.relativeLayout9;
    }

    static void setTextValue6(LineCorrectionActivity activity, String value) {
        activity.textValue6 = value;
    }

    static RelativeLayout getRelativeLayout15(LineCorrectionActivity activity) {
        return activity.relativeLayout15;
    }

    static View getView1(LineCorrectionActivity activity) {
        return activity.view1;
    }

    /**
     * Stores the caller's list reference as it is. Later changes the caller makes to that list
     * show up in indexList2.
     */
    static void setIndexList2(LineCorrectionActivity activity, List list) {
        activity.indexList2 = list;
    }

    static View getView3(LineCorrectionActivity activity) {
        return activity.view3;
    }

    /**
     * Elements are boxed Booleans. A null element throws NullPointerException when a caller
     * unboxes it.
     */
    static List getBooleanList(LineCorrectionActivity activity) {
        return activity.booleanList;
    }

    static void setIntValue9(LineCorrectionActivity activity, int value) {
        activity.intValue9 = value;
    }

    static ZuoyeData getZuoyeData(LineCorrectionActivity activity) {
        return activity.homework;
    }

    /**
     * Returns the array itself. Writes through the returned array change the values the activity
     * holds.
     */
    static float[] getFloatValues(LineCorrectionActivity activity) {
        return activity.floatValues;
    }

    static void setTextValue8(LineCorrectionActivity activity, String value) {
        activity.textValue8 = value;
    }

    static String getTextValue4(LineCorrectionActivity activity) {
        return activity.textValue4;
    }

    static int getIntValue13(LineCorrectionActivity activity) {
        return activity.intValue13;
    }

    static void initViews(LineCorrectionActivity activity) {
        activity.initViews();
    }

    static Dialog getDialog(LineCorrectionActivity activity) {
        return activity.dialog;
    }

    static int getIntValue12(LineCorrectionActivity activity) {
        return activity.intValue12;
    }

    /**
     * Forwards isFromBook, pageIndexList and rowNumber to loadAnswers unchanged.
     */
    static void loadAnswers(LineCorrectionActivity activity, boolean isFromBook, List pageIndexList, int rowNumber) {
        activity.loadAnswers(isFromBook, pageIndexList, rowNumber);
    }

    static EditText getEditText2(LineCorrectionActivity activity) {
        return activity.editText2;
    }

    static LinearLayout getLinearLayout1(LineCorrectionActivity activity) {
        return activity.linearLayout1;
    }

    static void initData(LineCorrectionActivity activity) {
        activity.initData(false);
    }

    static Boolean getBoxedFlag2(LineCorrectionActivity activity) {
        return activity.boxedFlag2;
    }

    static ViewPagerAdapter getViewPagerAdapter(LineCorrectionActivity activity) {
        return activity.answerPagerAdapter;
    }

    static void initListeners(LineCorrectionActivity activity) {
        activity.initListeners();
    }

    /**
     * Requires zuoyeList to be non-null. The field has no initializer here, and a null list throws
     * NullPointerException instead of returning false. An empty list returns false.
     */
    private boolean hasZuoyeData() {
        return zuoyeList.size() > 0;
    }

    static Handler getHandler(LineCorrectionActivity activity) {
        return activity.handler;
    }

    static LinearLayout getLinearLayout4(LineCorrectionActivity activity) {
        return activity.linearLayout4;
    }

    /**
     * Forwards flag and value to loadCorrectedImage unchanged.
     */
    static void callUpdateItem(LineCorrectionActivity activity, boolean flag, int value) {
        activity.loadCorrectedImage(flag, value);
    }

    static ZuoyeMohuAdapter getZuoyeMohuCallback(LineCorrectionActivity activity) {
        return activity.mohuAdapter;
    }

    static int getIntValue7(LineCorrectionActivity activity) {
        return activity.intValue7;
    }

    /**
     * Note the order: this takes offset before expand_ and passes them on that way. Returns
     * expandAnswerList's result as is.
     */
    static boolean expandAnswerList(LineCorrectionActivity activity, int offset, boolean expand_) {
        return activity.expandAnswerList(offset, expand_);
    }

    static List getZuoyeMohuList(LineCorrectionActivity activity) {
        return activity.blurredHomeworks;
    }

    static LimitSlideDirectionViewPager getViewPager(LineCorrectionActivity activity) {
        return activity.viewPager;
    }

    static void loadZuoye(LineCorrectionActivity activity) {
        activity.loadZuoye(false);
    }

    private void handlePosition(int position) {}

    static EditText getEditText1(LineCorrectionActivity activity) {
        return activity.editText1;
    }

    static LinearLayout getLinearLayout6(LineCorrectionActivity activity) {
        return activity.linearLayout6;
    }

    static void gotoNextZuoye(LineCorrectionActivity activity) {
        activity.gotoNextZuoye();
    }

    static ImageView getImageView5(LineCorrectionActivity activity) {
        return activity.imageView5;
    }

    static PercentRelativeLayout getPercentLayout(LineCorrectionActivity activity) {
        return activity.percentLayout;
    }

    static void callResetData(LineCorrectionActivity activity) {
        activity.resetDoodleTools();
    }

    static KnowledgeAdapter getKnowledgePointCallback(LineCorrectionActivity activity) {
        return activity.knowledgeAdapter;
    }

    static List getSubmitAnswerDataList(LineCorrectionActivity activity) {
        return activity.submitAnswerList;
    }

    static void showConfirmDialog(LineCorrectionActivity activity) {
        activity.showConfirmDialog();
    }

    static LinearLayout getLinearLayout3(LineCorrectionActivity activity) {
        return activity.linearLayout3;
    }

    static int getIntValue14(LineCorrectionActivity activity) {
        return activity.intValue14;
    }

    static void callDismissDialog(LineCorrectionActivity activity) {
        activity.dismissLoading();
    }

    static WindowManager.LayoutParams getWindowLayoutParams(LineCorrectionActivity activity) {
        return activity.windowParams;
    }

    static RelativeLayout getRelativeLayout6(LineCorrectionActivity activity) {
        return activity.relativeLayout6;
    }

    static void handlePosition(LineCorrectionActivity activity, int position) {
        activity.handlePosition(position);
    }

    static boolean getFlag4(LineCorrectionActivity activity) {
        return activity.flag4;
    }

    static float getFloatValue1(LineCorrectionActivity activity) {
        return activity.floatValue1;
    }

    static void showImagePopup(LineCorrectionActivity activity) {
        activity.showImagePopup();
    }

    static LinearLayout getLinearLayout13(LineCorrectionActivity activity) {
        return activity.linearLayout13;
    }

    static UnitBookAdapter getUnitBookCallback(LineCorrectionActivity activity) {
        return activity.bookAdapter;
    }

    static void hideKeyboard(LineCorrectionActivity activity) {
        activity.hideKeyboard();
    }

    static ManuallyBookAdapter getManuallyBookCallback(LineCorrectionActivity activity) {
        return activity.mManuallyAdapter;
    }

    static List getUnitBookList(LineCorrectionActivity activity) {
        return activity.unitBookList;
    }

    /**
     * Forwards filtrateData and position to handleFiltrateUnits in the same order.
     */
    static void handleFiltrateUnits(LineCorrectionActivity activity, FiltrateData filtrateData, int position) {
        activity.handleFiltrateUnits(filtrateData, position);
    }

    static List getManuallyBookList1(LineCorrectionActivity activity) {
        return activity.manuallyBookList1;
    }

    static LinearLayout getLinearLayout10(LineCorrectionActivity activity) {
        return activity.linearLayout10;
    }

    /**
     * Both parameters are booleans and go to requestRecognition in the same order. A swap at the call
     * site is not caught by the compiler.
     */
    static void callUpdateButtons(LineCorrectionActivity activity, boolean first, boolean second) {
        activity.requestRecognition(first, second);
    }

    static List getManuallyBookList2(LineCorrectionActivity activity) {
        return activity.manuallyBookList2;
    }

    static LinearLayout getLinearLayout11(LineCorrectionActivity activity) {
        return activity.linearLayout11;
    }

    /**
     * Forwards value and text to showRecognitionResult in the same order.
     */
    static void callHandleResult(LineCorrectionActivity activity, int value, String text) {
        activity.showRecognitionResult(value, text);
    }

    static List getManuallyBookList4(LineCorrectionActivity activity) {
        return activity.manuallyBookList4;
    }

    static List getIndexList2(LineCorrectionActivity activity) {
        return activity.indexList2;
    }

    static void callRefreshViews(LineCorrectionActivity activity) {
        activity.updateTabState();
    }

    static List getManuallyBookList3(LineCorrectionActivity activity) {
        return activity.manuallyBookList3;
    }

    static int getIntValue9(LineCorrectionActivity activity) {
        return activity.intValue9;
    }

    static void updateToolState(LineCorrectionActivity activity) {
        activity.updateToolState();
    }

    static int getIntValue16(LineCorrectionActivity activity) {
        return activity.intValue16;
    }

    static String getTextValue8(LineCorrectionActivity activity) {
        return activity.textValue8;
    }

    /**
     * Passes angle and position to rotateBitmapWithAngle unchanged. Both are ints, so reversing
     * them still compiles.
     */
    static void rotateBitmapWithAngle(LineCorrectionActivity activity, int angle, int position) {
        activity.rotateBitmapWithAngle(angle, position);
    }

    static float getFloatValue2(LineCorrectionActivity activity) {
        return activity.floatValue2;
    }

    static List getViewList2(LineCorrectionActivity activity) {
        return activity.viewList2;
    }

    static void callSetEditMode(LineCorrectionActivity activity, boolean flag) {
        activity.setDoodleDragEnabled(flag);
    }

    static boolean getFlag3(LineCorrectionActivity activity) {
        return activity.flag3;
    }

    static ViewPagerSlide getViewPagerSlide(LineCorrectionActivity activity) {
        return activity.slidePager;
    }

    /**
     * Forwards the anchor view and value to scrollRecyclerTo in the same order.
     */
    static void callShowPopupAt(LineCorrectionActivity activity, View view, int value) {
        activity.scrollRecyclerTo(view, value);
    }

    static List getAnswerList3(LineCorrectionActivity activity) {
        return activity.nextAnswerList;
    }

    static int getIntValue15(LineCorrectionActivity activity) {
        return activity.intValue15;
    }

    static void showCorrection(LineCorrectionActivity activity) {
        activity.showCorrection();
    }

    static AnswerAdapter getAnswerAdapter3(LineCorrectionActivity activity) {
        return activity.thirdAnswerAdapter;
    }

    static List getCompositionCommentList(LineCorrectionActivity activity) {
        return activity.compositionComments;
    }

    /**
     * Forwards value, flag and list to submitCorrect in the same order.
     */
    static void callSubmitAnswers(LineCorrectionActivity activity, int value, boolean flag, List list) {
        activity.submitCorrect(value, flag, list);
    }

    static List getAnswerGroups3(LineCorrectionActivity activity) {
        return activity.answerCacheGroups;
    }

    static TextView getTextView26(LineCorrectionActivity activity) {
        return activity.textView26;
    }

    /**
     * Forwards ossEntity, position, hasWrongMarks and list to startUploadThread in the same
     * order.
     */
    static void startUploadThread(LineCorrectionActivity activity, OssEntity ossEntity, int position, boolean hasWrongMarks, List list) {
        activity.startUploadThread(ossEntity, position, hasWrongMarks, list);
    }

    static boolean getFlag2(LineCorrectionActivity activity) {
        return activity.flag2;
    }

    static void setFlag8(LineCorrectionActivity activity, boolean flag) {
        activity.flag8 = flag;
    }

    /**
     * Forwards value and list to collectRectImages in the same order.
     */
    static void collectRectImages(LineCorrectionActivity activity, int value, List list) {
        activity.collectRectImages(value, list);
    }

    static View getView4(LineCorrectionActivity activity) {
        return activity.view4;
    }

    static void setFlag9(LineCorrectionActivity activity, boolean flag) {
        activity.flag9 = flag;
    }

    /**
     * Forwards all six arguments in the same order. The two Strings and the two ints can be
     * swapped without a compile error, so the order at the call site matters.
     */
    static void callUploadComment(LineCorrectionActivity activity, OssEntity entity, int value, List list, String first, String second, int extra) {
        activity.uploadRectImage(entity, value, list, first, second, extra);
    }

    static int getIntValue11(LineCorrectionActivity activity) {
        return activity.intValue11;
    }

    /**
     * Only swaps the reference. The previous Bitmap is not recycled here and stays alive while
     * anything else still references it.
     */
    static void setBitmap1(LineCorrectionActivity activity, Bitmap bitmap) {
        activity.bitmap1 = bitmap;
    }

    /**
     * Returns the value captured when the class was initialized. Use isAngleEnabled to read
     * ANGLE_ENABLED as it is at the moment of the call.
     */
    static Boolean getAnswerManually() {
        return GET_ANSWER_MANUALLY;
    }

    static int getIntValue5(LineCorrectionActivity activity) {
        return activity.intValue5;
    }

    static double getDoubleValue(LineCorrectionActivity activity) {
        return activity.doubleValue;
    }

    static void setTextValue5(LineCorrectionActivity activity, String value) {
        activity.textValue5 = value;
    }

    /**
     * Reads ANGLE_ENABLED at each call. It can differ from getAnswerManually if ANGLE_ENABLED has
     * been reassigned since the class was initialized.
     */
    static Boolean isAngleEnabled() {
        return ANGLE_ENABLED;
    }

    static int getIntValue6(LineCorrectionActivity activity) {
        return activity.intValue6;
    }

    static int getIntValue10(LineCorrectionActivity activity) {
        return activity.intValue10;
    }

    static void setTextValue2(LineCorrectionActivity activity, String value) {
        activity.textValue2 = value;
    }

    static int getIntValue4(LineCorrectionActivity activity) {
        return activity.intValue4;
    }

    static List getKnowledgePointList(LineCorrectionActivity activity) {
        return activity.knowledgePointList;
    }

    static void setTextValue1(LineCorrectionActivity activity, String value) {
        activity.textValue1 = value;
    }

    static int getIntValue2(LineCorrectionActivity activity) {
        return activity.intValue2;
    }

    static PopupWindow getPopupWindow3(LineCorrectionActivity activity) {
        return activity.popupWindow3;
    }

    /**
     * Overwrites the stored context. getContext returns whatever was last set here, which need not
     * be this activity.
     */
    static void setContext(LineCorrectionActivity activity, Context context) {
        activity.context = context;
    }

    static int getIntValue3(LineCorrectionActivity activity) {
        return activity.intValue3;
    }

    static PopupWindow getPopupWindow4(LineCorrectionActivity activity) {
        return activity.popupWindow4;
    }

    static void setTextValue4(LineCorrectionActivity activity, String value) {
        activity.textValue4 = value;
    }

    static int getIntValue1(LineCorrectionActivity activity) {
        return activity.intValue1;
    }

    static PopupWindow getPopupWindow7(LineCorrectionActivity activity) {
        return activity.popupWindow7;
    }

    /**
     * Only replaces the stored reference. A dialog that is already showing stays on screen until
     * it is dismissed through its own reference, since getDialog no longer returns it.
     */
    static void setDialog(LineCorrectionActivity activity, Dialog dialog) {
        activity.dialog = dialog;
    }

    static String getTextValue9(LineCorrectionActivity activity) {
        return activity.textValue9;
    }

    static PopupWindow getPopupWindow2(LineCorrectionActivity activity) {
        return activity.popupWindow2;
    }

    static void setIntValue16(LineCorrectionActivity activity, int value) {
        activity.intValue16 = value;
    }

    static GestureDetector getGestureDetector(LineCorrectionActivity activity) {
        return activity.mGestureDetector;
    }

    static PopupWindow getPopupWindow5(LineCorrectionActivity activity) {
        return activity.popupWindow5;
    }

    static void setFloatValue2(LineCorrectionActivity activity, float value) {
        activity.floatValue2 = value;
    }

    static boolean getFlag9(LineCorrectionActivity activity) {
        return activity.flag9;
    }

    static PopupWindow getPopupWindow6(LineCorrectionActivity activity) {
        return activity.popupWindow6;
    }

    static void setFlag3(LineCorrectionActivity activity, boolean flag) {
        activity.flag3 = flag;
    }

    static RelativeLayout getRelativeLayout7(LineCorrectionActivity activity) {
        return activity.relativeLayout7;
    }

    static PopupWindow getPopupWindow1(LineCorrectionActivity activity) {
        return activity.popupWindow1;
    }

    static void setFlag2(LineCorrectionActivity activity, boolean flag) {
        activity.flag2 = flag;
    }

    static List getCompositionCommentModuleList(LineCorrectionActivity activity) {
        return activity.compositionModules;
    }

    static int getIntValue8(LineCorrectionActivity activity) {
        return activity.intValue8;
    }

    static void setBitmap2(LineCorrectionActivity activity, Bitmap bitmap) {
        activity.bitmap2 = bitmap;
    }

    static Bitmap getBitmap1(LineCorrectionActivity activity) {
        return activity.bitmap1;
    }

    static List getAnswerList1(LineCorrectionActivity activity) {
        return activity.answerList1;
    }

    static void setIntValue11(LineCorrectionActivity activity, int value) {
        activity.intValue11 = value;
    }

    static List getBitmapList(LineCorrectionActivity activity) {
        return activity.bitmapList;
    }

    static AnswerAdapter getAnswerAdapter1(LineCorrectionActivity activity) {
        return activity.firstAnswerAdapter;
    }

    static void setDoubleValue(LineCorrectionActivity activity, double value) {
        activity.doubleValue = value;
    }

    static String getTextValue5(LineCorrectionActivity activity) {
        return activity.textValue5;
    }

    static List getAnswerGroups1(LineCorrectionActivity activity) {
        return activity.answerGroups;
    }

    static void setIntValue10(LineCorrectionActivity activity, int value) {
        activity.intValue10 = value;
    }


    /**
     * Lists the books and highlights the selected one. Selection state lives in the data items,
     * not in the adapter.
     */
    public class UnitBookAdapter extends BaseRecyclerAdapter<UnitBookData> {
        private Context context;

        public UnitBookAdapter( Context context, List<UnitBookData> datas) {
            super(context, R.layout.item_layout_unit_book, datas);
            this.context = context;
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, UnitBookData item, int position) {
            // The "" prefix makes a null book name show as the text "null".
            holder.setText(R.id.action_text, "" + item.getBookName());
            if (item.isSelected()) {
                holder.setBackgroundRes(R.id.action_text, R.drawable.my_history_bg);
                holder.setTextColorRes(R.id.action_text, context, R.color.white);
            } else {
                holder.setBackgroundRes(R.id.action_text, R.drawable.shape_server_ip);
                holder.setTextColorRes(R.id.action_text, context, R.color.txt_sub);
            }
        }

        @Override
        public void convertItem(CommonViewHolder holder, UnitBookData item, int position) {
            holder.setViewClickListener(R.id.action_text, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    refreshLoginState();
                    for (int i = 0; i < getUnitBookList(LineCorrectionActivity.this).size(); ++i) {
                        ((UnitBookData) getUnitBookList(LineCorrectionActivity.this).get(i)).setSelected(false);
                    }

                  // All books are deselected first, so exactly one, the item at the position
                  // captured at bind time, ends up selected.
                  setBookId2(LineCorrectionActivity.this,item.getBookId());

                    ((UnitBookData) getUnitBookList(LineCorrectionActivity.this).get(position)).setSelected(true);
                    UnitBookAdapter.this.notifyDataSetChanged();
                    Message message = new Message();
                    message.what = 1046;
                    // Any pending 1046 message is removed before sending, so rapid taps leave only
                    // one queued.
                    if (getMainHandler(LineCorrectionActivity.this).hasMessages(message.what)) {
                        getMainHandler(LineCorrectionActivity.this).removeMessages(message.what);
                    }

                    getMainHandler(LineCorrectionActivity.this).sendMessage(message);
                }
            });
        }

        public void clearSelection() {
            for (int i = 0; i < getUnitBookList(LineCorrectionActivity.this).size(); i++) {
                ((UnitBookData) getUnitBookList(LineCorrectionActivity.this).get(i)).setSelected(false);
            }
        }
    }


    /*教材手册集*/
    class ManuallyBookAdapter extends BaseRecyclerAdapter<ManuallyBookData> {
        public ManuallyBookAdapter(List<ManuallyBookData> datas) {
            super(getContext(LineCorrectionActivity.this), R.layout.item_idea, datas);
        }


        @Override
        public void convertItemExtra(CommonViewHolder holder, ManuallyBookData item, int position) {
            if (item.isSelect()) {
                holder.setBackgroundRes(R.id.comment_layout, R.drawable.bg_book_selected);
                holder.setTextColorRes(R.id.comment_text, getContext(LineCorrectionActivity.this), R.color.main_color);
            } else {
                holder.setBackgroundRes(R.id.comment_layout, R.drawable.shape_suggest_list_item_bg);
                holder.setTextColorRes(R.id.comment_text, getContext(LineCorrectionActivity.this), R.color.txt_main);
            }

            holder.setText(R.id.comment_text, item.getBookName());
        }


        /**
         * Besides deselecting every book, this clears the hint key and the edit text.
         */
        public void clearSelection() {
            for (ManuallyBookData data : data) {
                data.setSelect(false);
            }
            setBookId(LineCorrectionActivity.this, "");
            getAnswerEdit(LineCorrectionActivity.this).setText("");
        }

        /**
         * The caller's list is copied into a new list. An empty list is ignored, and the adapter
         * keeps showing its current items.
         */
        public void updateData(List<ManuallyBookData> list) {
            List copy = new ArrayList();
            copy.addAll(list);
            if (copy.size() > 0) {
                clear();
                setData(copy);
                notifyDataSetChanged();
            }

        }

        @Override
        public void convertItem(CommonViewHolder holder, ManuallyBookData data, int position) {
            holder.setViewClickListener(R.id.comment_layout, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // clearSelection resets the hint key to "" and empties the edit text. It must
                    // run before the hint key is set to this book's id, or the id would be wiped.
                    clearSelection();
                    data.setSelect(true);

                    setBookId(LineCorrectionActivity.this, data.getBookId());
                    ManuallyBookAdapter.this.notifyDataSetChanged();
                    org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_17", "T_5", data.getBookName())));
                }
            });
        }
    }


    /**
     * Shows the page thumbnails. The selected page gets the highlight background, and the others
     * get none.
     */
    class ZuoyeMohuAdapter extends BaseRecyclerAdapter<ZuoyeMohuData> {

        public ZuoyeMohuAdapter(Context context, List<ZuoyeMohuData> datas) {
            super(context, R.layout.item_zuoye_mohu2, datas);
            setContext(LineCorrectionActivity.this, context);
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, ZuoyeMohuData zuoyeMohuData, int position) {
            ImageView imageView2 = (ImageView) holder.getView(R.id.image_view2);

            zuoyeMohuData.getStatus();

            // The corrected picture is shown when present, otherwise the image from the file key.
            if (TextUtils.isEmpty(zuoyeMohuData.getCorrectedPictureUrl())) {
                ImageLoader.loadRoundedImage(getContext(LineCorrectionActivity.this), DisplayUtils.dp2px(getContext(LineCorrectionActivity.this), 8.0F), zuoyeMohuData.getFileKey(), imageView2);
            } else {
                ImageLoader.loadRoundedImage(getContext(LineCorrectionActivity.this), DisplayUtils.dp2px(getContext(LineCorrectionActivity.this), 8.0F), zuoyeMohuData.getCorrectedPictureUrl(), imageView2);
            }
            if (zuoyeMohuData.isSelect()) {
                holder.setBackgroundRes(R.id.item_layout_zuoye, R.drawable.homework_bg_selected);

            } else {
                holder.setBackground(R.id.item_layout_zuoye, null);
            }
        }

        @Override
        public void convertItem(CommonViewHolder holder, ZuoyeMohuData zuoyeMohuData, int position) {
            holder.setViewClickListener(R.id.image_view2, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    refreshLoginState();

                    // Only a tap on a different page does anything. The drawing on the page being
                    // left is reset and the bottom panel hidden while getSelectedTab still points
                    // at that page. After that the tab moves, and knowledge points and tip state
                    // load for the new position.
                    if (getSelectedTab(LineCorrectionActivity.this) != position) {
                        if (getDoodlePages(LineCorrectionActivity.this).get(getSelectedTab(LineCorrectionActivity.this)) != null) {
                            ((DoodleView) getDoodlePages(LineCorrectionActivity.this).get(getSelectedTab(LineCorrectionActivity.this))).reset();
                        }
                        if (getBookPanel(LineCorrectionActivity.this).getVisibility() == View.VISIBLE) {
                            getBookPanel(LineCorrectionActivity.this).setVisibility(View.GONE);
                        }
                        setSelectedTab(LineCorrectionActivity.this, position);
                        loadKnowledgePoints(LineCorrectionActivity.this);
                        loadCorrectedImage(LineCorrectionActivity.this, false, position);
                    }
                }
            });
        }
    }


    /*筛选*/
    class FiltrateAdapter extends BaseRecyclerAdapter<FiltrateData> {

        public FiltrateAdapter(List<FiltrateData> filtrateData) {
            super(getContext(LineCorrectionActivity.this), R.layout.item_directory,
                    filtrateData);
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, FiltrateData data, int position) {
            // Type 1 rows show the book name and type 2 rows the unit name. Any other type shows
            // the period name.
            int type = data.getType();
            if (type == 1) {
                holder.setText(R.id.comment_text, data.getBookName());
            } else if (type == 2) {

                holder.setText(R.id.comment_text, data.getUnitName());
            } else {
                holder.setText(R.id.comment_text, data.getPeriodName());
            }
            // The check mark is shown only for the selected entry.
            if (data.isSelect()) {
                holder.setVisibility(R.id.comment_imgView, View.VISIBLE);
            } else {
                holder.setVisibility(R.id.comment_imgView, View.GONE);
            }
        }

        /**
         * The caller's list is copied into a new list. An empty list is ignored, and the adapter
         * keeps showing its current items.
         */
        public void updateData(List<FiltrateData> list) {
            List copy = new ArrayList();
            copy.addAll(list);
            if (copy.size() > 0) {
                clear();
                setData(copy);
                notifyDataSetChanged();
            }

        }

        @Override
        public void convertItem(CommonViewHolder holder, FiltrateData data, int position) {
            holder.setViewClickListener(R.id.comment_layout, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onFiltrateSelected(LineCorrectionActivity.this, data, position);
                }
            });
        }
    }

    /*知识点*/



    class KnowledgeAdapter extends BaseRecyclerAdapter<KnowledePointCacheData> {
        private List<KnowledePointCacheData> points;

        public KnowledgeAdapter(List<KnowledePointCacheData> points) {
            super(getContext(LineCorrectionActivity.this), R.layout.item_answer_list2, points);
            this.points = points;
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, KnowledePointCacheData knowledePointCacheData, int position) {
            holder.setText(R.id.center_textview, knowledePointCacheData.getHowName());
            RecyclerView detailList = (RecyclerView) holder.getView(R.id.detail_list);
            List<KnowledePointCacheData.Details> details = knowledePointCacheData.getmDetails();

            // The arrow icon is hidden when there are no details to expand.
            if (details.size() < 1) {
                holder.setVisibility(R.id.image_view, View.GONE);
            } else {
                holder.setVisibility(R.id.image_view, View.VISIBLE);
            }

            // expanded when any detail is selected
            boolean iscollapse = false;
            for (KnowledePointCacheData.Details dt : details) {
                if (dt.getSelected() == 1) {
                    iscollapse = true;
                    break;
                }
            }


            // iscollapse set to true means the detail list is shown, with the "unfold" icon.
            if (iscollapse) {
                holder.setVisibility(R.id.detail_list, View.VISIBLE);
                holder.setImageResource(R.id.image_view, R.drawable.unfold);
            } else {
                holder.setVisibility(R.id.detail_list, View.GONE);
                holder.setImageResource(R.id.image_view, R.drawable.collapse);
            }

            // A new layout manager and DetailAdapter are built on every bind. The detail adapter
            // receives this row's position.
            detailList.setLayoutManager(new LinearLayoutManager(getContext(LineCorrectionActivity.this), RecyclerView.VERTICAL, false));
            detailList.setAdapter(new DetailAdapter(details, position));
            holder.setViewClickListener(R.id.first_ll, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Rows without details ignore taps. Otherwise the tap toggles the detail list
                    // and swaps the icon to match.
                    if (details.size() > 0) {
                        if (detailList.getVisibility() == View.VISIBLE) {
                            holder.setVisibility(R.id.detail_list, View.GONE);
                            holder.setImageResource(R.id.image_view, R.drawable.collapse);
                        } else {
                            holder.setVisibility(R.id.detail_list, View.VISIBLE);
                            holder.setImageResource(R.id.image_view, R.drawable.unfold);
                        }
                    }

                }
            });
        }

        @Override
        public void convertItem(CommonViewHolder holder, KnowledePointCacheData data, int position) {
        }
    }


    /*答案*/
    class AnswerAdapter extends RecyclerView.Adapter<AnswerAdapter.AnswerViewHolder> {


        private List<AnswerCacheData> answers;

        public AnswerAdapter(List<AnswerCacheData> datas) {
            answers = datas;
        }

        /**
         * An out-of-range position is logged and the holder keeps whatever it showed before.
         */
        @Override
        public void onBindViewHolder(AnswerViewHolder answerViewHolder, int position) {
            AnswerCacheData answerCacheData = null;
            try {
                answerCacheData = answers.get(position);
            } catch (Exception e) {
                Logger.d(getTitleKey(LineCorrectionActivity.this), "AnswerAdapter:" + e.getMessage());
                return;

            }


            if (answerCacheData != null) {
                answerViewHolder.indexText.setText(answerCacheData.getBigQuestionIndex() + ".");
                List questions = answerCacheData.getmQuestionList();
                // An empty question list hides the nested list. Otherwise a new QuestionAdapter is
                // built for this row's position on each bind.
                if (questions.size() < 1) {
                    Logger.d("AnswerAdapter", "empty data");
                    answerViewHolder.questionList.setVisibility(View.GONE);
                } else {
                    Logger.d("AnswerAdapter", "data size" + questions.size());
                    answerViewHolder.questionList.setVisibility(View.VISIBLE);
                    QuestionAdapter questionAdapter = new QuestionAdapter(questions, position);
                    answerViewHolder.questionList.setAdapter(questionAdapter);
                }
            }
        }


        @Override
        public AnswerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.answer_list_item2, parent, false);
            return new AnswerViewHolder(v);
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return answers == null ? 0 : answers.size();
        }

        class AnswerViewHolder extends CommonViewHolder {

            public TextView indexText;
            public RecyclerView questionList;

            /**
             * The nested list gets its vertical layout manager once, when the holder is created,
             * not on each bind.
             */
            public AnswerViewHolder(View itemView) {
                super(itemView);
                indexText = itemView.findViewById(R.id.index_text);
                questionList = itemView.findViewById(R.id.question_list);
                questionList.setLayoutManager(new LinearLayoutManager(getContext(LineCorrectionActivity.this), RecyclerView.VERTICAL, false));
            }
        }

    }


    /**
     * Shows the values of one answer entry. Each value is text when its type is "1" and an image
     * when its type is "2". The three positions are kept only for logging.
     */
    class JsonValueAdapter extends RecyclerView.Adapter<JsonValueAdapter.JsonValueViewHolder> {
        private List<AnswerCacheData.JsonList> jsonList;
        private int firstpostion;
        private int secondposition;
        private int thridposition;


        public JsonValueAdapter(List<AnswerCacheData.JsonList> jsonList, int firstpostion, int secondposition, int thridposition) {
            this.jsonList = jsonList;
            this.firstpostion = firstpostion;
            this.secondposition = secondposition;
            this.thridposition = thridposition;

        }

        @Override
        public void onBindViewHolder(final JsonValueViewHolder valueHolder, @SuppressLint("RecyclerView") final int position) {

            final AnswerCacheData.JsonList item = jsonList.get(position);

            Logger.d(getTitleKey(LineCorrectionActivity.this), "JsonList[" + position + "]:" + BaseActivity.gson.toJson(item));

            // Values of any other type change neither view's visibility.
            if ("1".equals(item.getType())) {
                valueHolder.valueText.setText(item.getValue());
                valueHolder.valueText.setVisibility(View.VISIBLE);
                valueHolder.valueImage.setVisibility(View.GONE);
            } else if ("2".equals(item.getType())) {
                valueHolder.valueText.setVisibility(View.GONE);
                valueHolder.valueImage.setVisibility(View.VISIBLE);
                // The view tag holds the last image value bound to this holder. Rebinding the same
                // value skips resizing and reloading. A recycled holder that shows a different
                // value is sized and loaded again.
                if (!item.getValue().equals(valueHolder.itemView.getTag())) {
                    valueHolder.itemView.setTag(item.getValue());
                    ViewGroup.LayoutParams imageParams = valueHolder.valueImage.getLayoutParams();
                    // The width cap is 0.6 times getScreenWidth(...). Images shorter than 100 are
                    // enlarged by 1.5, and the width is the smaller of the cap and the enlarged
                    // width. For example, with a cap of 600, a 200x80 item gets width 300 and
                    // height 300 / 200 * 80 * 1.5 = 180. An item width of 0 gives width 0 and a
                    // NaN height, which casts to 0.
                    int width = (int) (getScreenWidth(LineCorrectionActivity.this) * 0.6);
                    double max_scale = 1.0;
                    int heightMax = 100;
                    if (item.getHeight() < heightMax) {
                        max_scale = 1.5;
                    }
                    int itemWidth = item.getWidth();
                    int actual_width = (int) (itemWidth * max_scale);
                    if (actual_width < width) {
                        width = actual_width;
                    }
                    imageParams.width = width;
                    imageParams.height = (int) (width * 1.0f / item.getWidth() * 1.0f * item.getHeight() * max_scale);
                    valueHolder.valueImage.setLayoutParams(imageParams);
                    ImageLoader.loadImage(getContext(LineCorrectionActivity.this),
                            item.getValue(), valueHolder.valueImage);
                }
            }


            // Failures while reading or logging the select state are logged and swallowed, so the
            // click listener below is always attached.
            try {
                Logger.d(getTitleKey(LineCorrectionActivity.this), "AnswerJsonValueAdapter onBindViewHolder i=" + position + ", item.getValue()=" + item.getValue() + " getSelectType=" + item.getSelectType() + ", mSearchResultPosition=" + getCurrentPosition(LineCorrectionActivity.this));

                Logger.d(getTitleKey(LineCorrectionActivity.this), "AnswerJsonValueAdapter onBindViewHolder i=" + position + ", firstpostion=" + firstpostion + ", secondposition=" + secondposition + ", thridposition=" + thridposition);


                if (item.getSelectType() == 0) {

                    valueHolder.selectIcon.setVisibility(View.GONE);

                } else if (item.getSelectType() == 1)

                {
                    valueHolder.selectIcon.setVisibility(View.GONE);
                } else

                {
                    valueHolder.selectIcon.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                Logger.d(getTitleKey(LineCorrectionActivity.this), "" + e.getMessage());
            }


            valueHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    refreshLoginState();
                    Logger.d(getTitleKey(LineCorrectionActivity.this), "AnswerJsonValueAdapter valueHolder onClick i=" + position + " getSelectType=" + item.getSelectType() + ", mSearchResultPosition=" + getCurrentPosition(LineCorrectionActivity.this));
                    // A click moves the whole list, not just the tapped entry, through the cycle 0
                    // -> 2 -> 1 -> 0. Types 2 and 1 mark every entry selected, and type 0 clears
                    // them. Any other type leaves the list unchanged.
                    if (item.getSelectType() == 0) {

                        for (AnswerCacheData.JsonList json : jsonList) {
                            json.setSelectType(2);
                            json.setSelect(true);
                        }
                    } else if (item.getSelectType() == 1)

                    {
                        for (AnswerCacheData.JsonList jsonlist : jsonList) {

                            jsonlist.setSelectType(0);
                            jsonlist.setSelect(false);

                        }

                    } else if (item.getSelectType() == 2)

                    {
                        for (AnswerCacheData.JsonList jsonlist : jsonList) {


                            jsonlist.setSelectType(1);
                            jsonlist.setSelect(true);


                        }

                    }


                    // A pending 1200 message is dropped before the new one is sent, so at most one
                    // waits in the queue. It carries the parent id of the tapped entry. When user
                    // events are disabled nothing is posted, but the adapters below are still
                    // refreshed.
                    if (!SSApplication.isUserEventDisabled())

                    {
                        Message message = new Message();
                        message.what = 1200;
                        message.obj = jsonList.get(position).getParentId();
                        if (getMainHandler(LineCorrectionActivity.this).hasMessages(message.what)) {
                            getMainHandler(LineCorrectionActivity.this).removeMessages(message.what);
                        }

                        getMainHandler(LineCorrectionActivity.this).sendMessage(message);
                    }


                    // These refreshes run after the select types change so that every grid redraws
                    // from the updated state.
                    getFirstGridAdapter(LineCorrectionActivity.this).notifyDataSetChanged();
                    getSecondGridAdapter(LineCorrectionActivity.this).notifyDataSetChanged();
                    getThirdGridAdapter(LineCorrectionActivity.this).notifyDataSetChanged();

                    getAnswerPagerAdapter(LineCorrectionActivity.this).notifyDataSetChanged();
                }
            });

        }


        @Override
        public JsonValueViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.answer_list_item, null, false);
            return new JsonValueViewHolder(v);
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return jsonList == null ? 0 : jsonList.size();
        }

        class JsonValueViewHolder extends CommonViewHolder {

            public LinearLayout container;
            public TextView valueText;
            public ImageView valueImage;
            public ImageView selectIcon;
            public RelativeLayout leftLayout;
            public RelativeLayout rightLayout;

            public JsonValueViewHolder(View itemView) {
                super(itemView);
                container = itemView.findViewById(R.id.container);
                valueText = itemView.findViewById(R.id.value_text);
                valueImage = itemView.findViewById(R.id.value_image);
                selectIcon = itemView.findViewById(R.id.select_icon);
                leftLayout = itemView.findViewById(R.id.left_layout);
                rightLayout = itemView.findViewById(R.id.right_layout);

            }

        }

        @Override
        public long getItemId(int position) {
            return position;
        }

    }


    /**
     * Lists the details of one knowledge point. groupIndex is that point's index in the current
     * tab's point list, used to write changes back into blurredHomeworks.
     */
    class DetailAdapter extends BaseRecyclerAdapter<KnowledePointCacheData.Details> {

        private int groupIndex;

        public DetailAdapter(List<KnowledePointCacheData.Details> data, int groupIndex) {
            super(LineCorrectionActivity.this.context, R.layout.item_title_detail_layout, data);
            this.groupIndex = groupIndex;

        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, KnowledePointCacheData.Details data, int position) {
            holder.setText(R.id.text_title_detail, data.getDetailName());


            if (data.getSelected() == 1) {
                holder.setVisibility(R.id.icon_check, View.VISIBLE);
                holder.setTextColorRes(R.id.text_title_detail, LineCorrectionActivity.this.context, R.color.bootstrap_success_color);
            } else {
                holder.setVisibility(R.id.icon_check, View.GONE);
                holder.setTextColorRes(R.id.text_title_detail, LineCorrectionActivity.this.context, R.color.textColor333);

            }


        }

        @Override
        public void convertItem(CommonViewHolder holder, KnowledePointCacheData.Details data, int position) {


            holder.setViewClickListener(R.id.icon_check, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The check icon only un-checks. Tapping it on an unselected item does
                    // nothing, and selecting happens through the count dialog.
                    if (data.getSelected() == 1) {
                        data.setSelected(0);

                        // Un-checking resets both counts to "0", which is the "nothing recorded"
                        // state the confirm handler tests for.
                        blurredHomeworks.get(selectedTab).getPointList().get(groupIndex).getmDetails().get(position).setSelected(0);
                        blurredHomeworks.get(selectedTab).getPointList().get(groupIndex).getmDetails().get(position).setDetailCount("0");
                        blurredHomeworks.get(selectedTab).getPointList().get(groupIndex).getmDetails().get(position).setRightCount("0");
                        notifyDataSetChanged();
                    }

                }
            });
            holder.setViewClickListener(R.id.text_title_detail, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Anonymous listeners can only capture effectively final locals, so
                    // one-element arrays let the two watchers hand the typed text to the confirm
                    // handler. Each slot stays null until its field is edited.
                    final CharSequence[] errorCount = new CharSequence[1];
                    final CharSequence[] totalCount = new CharSequence[1];


                    loadingDialog = DialogHelper.createTwoEditDialog(LineCorrectionActivity.this.context, new TextWatcher() {

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            errorCount[0] = s;
                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    }, new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            totalCount[0] = s;
                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                                loadingDialog = null;

                            }
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The dialog is refused only when nothing was ever recorded (both
                            // stored counts are "0") and neither field was touched. Otherwise any
                            // untouched field falls back to its stored value below.
                            if ("0".equals(data.getDetailCount()) && "0".equals(data.getRightCount())
                                    && TextUtils.isEmpty(errorCount[0]) && TextUtils.isEmpty(totalCount[0])) {
                                ToastUtils.showToast(LineCorrectionActivity.this.context, getString(R.string.input_hint) + getString(R.string.error_count));

                            } else {


                                // Both fields typed as "0" is rejected as well. A field left empty
                                // is not caught here, because it is filled from the stored count
                                // afterwards.
                                if ("0".equals(errorCount[0]) && "0".equals(totalCount[0])) {
                                    ToastUtils.showToast(LineCorrectionActivity.this.context, getString(R.string.input_hint) + getString(R.string.error_count));
                                    return;

                                }

                                // An empty field, whether never edited or cleared, keeps the
                                // stored count. For example, stored total "10" with only the error
                                // field changed to "3" saves 3 errors out of 10.
                                if (TextUtils.isEmpty(totalCount[0])) {
                                    totalCount[0] = data.getDetailCount();
                                }
                                // The error count is stored through setRightCount/getRightCount,
                                // and the dialog is seeded with that same value, so the two must
                                // stay paired.
                                if (TextUtils.isEmpty(errorCount[0])) {
                                    errorCount[0] = data.getRightCount();
                                }

                                if (loadingDialog != null && loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                    loadingDialog = null;

                                }


                                // The entry in blurredHomeworks at [selectedTab][groupIndex][position] and
                                // the bound item are both written, so whichever one is read later
                                // shows the same selection and counts.
                                blurredHomeworks.get(selectedTab).getPointList().get(groupIndex).getmDetails().get(position).setSelected(1);
                                blurredHomeworks.get(selectedTab).getPointList().get(groupIndex).getmDetails().get(position).setDetailCount(totalCount[0].toString());
                                blurredHomeworks.get(selectedTab).getPointList().get(groupIndex).getmDetails().get(position).setRightCount(errorCount[0].toString());
                                data.setDetailCount(totalCount[0].toString());
                                data.setRightCount(errorCount[0].toString());


                                Logger.d(logTag, errorCount[0].toString() + "-" + totalCount[0].toString());

                                data.setSelected(1);

                                notifyDataSetChanged();
                            }

                        }
                    }, data.getRightCount(), data.getDetailCount());


                    // The dialog is shown only if createTwoEditDialog returned one that is not
                    // already on screen.
                    if (loadingDialog != null && !loadingDialog.isShowing()) {
                        loadingDialog.show();
                    }
                    notifyDataSetChanged();
                }
            });

        }
    }

    /**
     * Outer list of questions. Each row hosts its own wrapping list of answer items, and mode is
     * passed through unchanged to the nested adapters.
     */
    class QuestionAdapter extends RecyclerView.Adapter<QuestionAdapter.QuestionViewHolder> {

        private List<AnswerCacheData.QuestionList> data;
        private int mode;

        public QuestionAdapter(List<AnswerCacheData.QuestionList> data, int mode) {
            this.data = data;
            this.mode = mode;

        }

        @Override
        public void onBindViewHolder(QuestionViewHolder holder, final int position) {
            AnswerCacheData.QuestionList answerCacheData = data.get(position);
            List<AnswerCacheData.QuestionJson> mQuestionList = answerCacheData.getmQuestionList();
            // getmQuestionList() is dereferenced directly, so it must never be null. An empty list
            // hides both the index and the tags.
            if (mQuestionList.size() < 1) {
                holder.indexView.setVisibility(View.GONE);
                holder.tagList.setVisibility(View.GONE);

            } else {
                // The index label appears only for a non-empty value other than "0". For example,
                // "3" is shown as "3.".
                if (!TextUtils.isEmpty(answerCacheData.getSmallQuestionIndex()) && !"0".equals(answerCacheData.getSmallQuestionIndex())) {
                    holder.indexView.setVisibility(View.VISIBLE);
                    holder.indexView.setText(answerCacheData.getSmallQuestionIndex() + ".");

                } else {
                    holder.indexView.setVisibility(View.GONE);

                }
                holder.tagList.setVisibility(View.VISIBLE);
                // A new ItemAdapter is built on every bind. The row's position goes with it as
                // parentPosition so nested items can tell which question they belong to.
                ItemAdapter itemAdapter = new ItemAdapter(mQuestionList, mode, position);
                holder.tagList.setAdapter(itemAdapter);
            }


        }

        @Override
        public QuestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with a null parent means the item root's layout_ attributes are not
            // applied.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_question_parent_layout, null, false);
            return new QuestionViewHolder(itemView);
        }

        @Override
        public int getItemCount() {
            return data == null ? 0 : data.size();
        }

        class QuestionViewHolder extends CommonViewHolder {
            public TextView indexView;
            public RecyclerView tagList;


            public QuestionViewHolder(View itemView) {
                super(itemView);
                indexView = (TextView) itemView.findViewById(R.id.text_question_index);
                tagList = (RecyclerView) itemView.findViewById(R.id.tag_question);
                // Items flow left to right and wrap onto new lines, each line starting at the left
                // edge.
                FlexboxLayoutManager fm = new FlexboxLayoutManager(LineCorrectionActivity.this.context);
                fm.setFlexWrap(FlexWrap.WRAP);  // 是否换行
                fm.setFlexDirection(FlexDirection.ROW); // 主轴方向
                fm.setAlignItems(AlignItems.STRETCH); // 侧轴方向对齐方式
                fm.setJustifyContent(JustifyContent.FLEX_START); // 主轴方向对齐方式
                tagList.setLayoutManager(fm);


            }
        }
    }

    /**
     * Lists the answer items of one question. parentPosition is the question's row in
     * QuestionAdapter.
     */
    class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ItemViewHolder> {

        private List<AnswerCacheData.QuestionJson> data;
        private int mode;
        private int parentPosition;

        public ItemAdapter(List<AnswerCacheData.QuestionJson> data, int mode, int parentPosition) {
            this.data = data;
            this.mode = mode;
            this.parentPosition = parentPosition;
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            AnswerCacheData.QuestionJson answerCacheData = data.get(position);
            holder.textView.setText(answerCacheData.getValue());
            List<AnswerCacheData.JsonList> mJsonList = answerCacheData.getmJsonList();
            // A null or empty value list hides the nested list and the status icon.
            if (mJsonList == null || mJsonList.size() < 1) {
                holder.recyclerView.setVisibility(View.GONE);
                holder.statusIcon.setVisibility(View.GONE);


            } else {
                holder.recyclerView.setVisibility(View.VISIBLE);

                // only the first entry decides the highlight
                for (AnswerCacheData.JsonList jsonList : mJsonList) {
                    // selectType 2 shows a red background with a cross badge, 1 shows a yellow
                    // background with a check badge, and any other value shows neither.
                    if (jsonList.getSelectType() == 2) {
                        holder.container.setBackgroundResource(R.drawable.item_answer_select_red);
                        holder.statusIcon.setVisibility(View.VISIBLE);
                        holder.statusIcon.setImageResource(R.drawable.iconic_red_badge_x);
                    } else if (jsonList.getSelectType() == 1) {
                        holder.container.setBackgroundResource(R.drawable.item_answer_select_yello);
                        holder.statusIcon.setVisibility(View.VISIBLE);
                        holder.statusIcon.setImageResource(R.drawable.iconic_yello_badge_check);

                    } else {
                        holder.container.setBackgroundResource(R.color.transparent);
                        holder.statusIcon.setVisibility(View.GONE);
                    }
                    break;
                }


                // The nested adapter gets both the question position and this item's position so
                // it can address its entry.
                JsonValueAdapter mAdapter = new JsonValueAdapter(mJsonList, mode, parentPosition, position);
                // Stable ids must be set before setAdapter. RecyclerView throws once the adapter
                // has registered observers.
                mAdapter.setHasStableIds(true);
                holder.recyclerView.setAdapter(mAdapter);
            }


        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_answer_json_layout, null, false);
            return new ItemViewHolder(itemView);
        }

        @Override
        public int getItemCount() {
            return data == null ? 0 : data.size();
        }

        class ItemViewHolder extends CommonViewHolder {
            public TextView textView;
            public RecyclerView recyclerView;
            public LinearLayout container;
            public ImageView badge;
            public ImageView statusIcon;

            public ItemViewHolder(View itemView) {
                super(itemView);
                container = (LinearLayout) itemView.findViewById(R.id.container_answer);
                textView = (TextView) itemView.findViewById(R.id.item_text);
                badge = (ImageView) itemView.findViewById(R.id.icon_badge);
                recyclerView = (RecyclerView) itemView.findViewById(R.id.item_list);


                RecyclerView.LayoutManager lm = new MyLayoutManager();
                // Auto-measure lets the nested list size itself to its content inside the row.
                lm.setAutoMeasureEnabled(true);
                recyclerView.setLayoutManager(lm);
                statusIcon = (ImageView) itemView.findViewById(R.id.img_status);

            }
        }
    }

    private View durationDivider;
    private View titleDivider;
    private List<ManuallyBookData> manuallyBookSecond = new ArrayList<>();
    private List<ManuallyBookData> manuallyBookThird = new ArrayList<>();
    private LinearLayout nameLinearLayout;
    private int pageSelector;
    private RelativeLayout rotateLayout;
    private LinearLayout scoreLinearLayout;
    private RelativeLayout sectionLayout;
    private LinearLayout subjectLinearLayout;
    private LinearLayout timeLinearLayout;
    private float touchDownY;
    private float touchMoveY;
    private float touchStartX;
    private float touchStartY;
    private boolean loadingFlag;
    private int loadedBitmapWidth;
    private boolean tempView;

    // Static accessors called by the nested classes under these names.
    static RelativeLayout getBottomBar(LineCorrectionActivity activity) {
        return activity.bottomBar;
    }

    static List<List<AnswerCacheData>> getAnswerGroups(LineCorrectionActivity activity) {
        return activity.answerGroups;
    }

    static List<List<AnswerCacheData>> getAnswerGroupsAlt(LineCorrectionActivity activity) {
        return activity.answerCacheLists;
    }

    static List<List<AnswerCacheData>> getAnswerGroupsCopy(LineCorrectionActivity activity) {
        return activity.answerCacheGroups;
    }

    static LinearLayout getAnswerLinearLayout(LineCorrectionActivity activity) {
        return activity.answerLinearLayout;
    }

    static List<List<AnswerCacheData>> getAnswerList(LineCorrectionActivity activity) {
        return activity.answerGroups;
    }

    static List<List<AnswerCacheData>> getAnswerListOne(LineCorrectionActivity activity) {
        return activity.answerCacheGroups;
    }

    static List<List<AnswerCacheData>> getAnswerListTwo(LineCorrectionActivity activity) {
        return activity.answerCacheLists;
    }

    static String getBookId2(LineCorrectionActivity activity) {
        return activity.bookId2;
    }

    static void setBookId2(LineCorrectionActivity activity, String value) {
        activity.bookId2 = value;
    }

    static LinearLayout getBottomBarLinear(LineCorrectionActivity activity) {
        return activity.bottomBarLinear;
    }

    static LinearLayout getBookPanel(LineCorrectionActivity activity) {
        return activity.bookPanel;
    }

    static RelativeLayout getChapterLayout(LineCorrectionActivity activity) {
        return activity.chapterLayout;
    }

    static List<Boolean> getCheckedFlags(LineCorrectionActivity activity) {
        return activity.checkedFlags;
    }

    static TextView getCloseText(LineCorrectionActivity activity) {
        return activity.closeText;
    }

    static int getNextListType(LineCorrectionActivity activity) {
        return activity.REQ_ANSWER_LIST_TYPE_NEXT;
    }

    static List<SubmitAnswerData.CompositionCommentList> getCommentList(LineCorrectionActivity activity) {
        return activity.compositionComments;
    }

    static List<CompositionData.CompositionCommentTypeListBean.CompositionCommentModuleListBean> getModuleList(LineCorrectionActivity activity) {
        return activity.compositionModules;
    }

    static ViewPagerSlide getContentPager(LineCorrectionActivity activity) {
        return activity.slidePager;
    }

    static List<AnswerCacheData> getCurrentAnswerList(LineCorrectionActivity activity) {
        return activity.currentAnswerList;
    }

    static AnswerAdapter getCurrentGridAdapter(LineCorrectionActivity activity) {
        return activity.secondAnswerAdapter;
    }

    static int getCurrentPosition(LineCorrectionActivity activity) {
        return activity.currentPosition;
    }

    static void setSearchResultPosition(LineCorrectionActivity activity, int value) {
        activity.mSearchResultPosition = value;
    }

    static View getRootView(LineCorrectionActivity activity) {
        return activity.rootView;
    }

    static View getThirdAnswerPage(LineCorrectionActivity activity) {
        return activity.thirdAnswerPage;
    }

    static View getSecondAnswerPage(LineCorrectionActivity activity) {
        return activity.secondAnswerPage;
    }

    static PopupWindow getGuidePopup(LineCorrectionActivity activity) {
        return activity.guidePopup;
    }

    static PopupWindow getBigPopup(LineCorrectionActivity activity) {
        return activity.bigPopup;
    }

    static PopupWindow getFinishPopup(LineCorrectionActivity activity) {
        return activity.finishPopup;
    }

    static PopupWindow getAnswerPopup(LineCorrectionActivity activity) {
        return activity.answerPopup;
    }

    static PopupWindow getHintPopup(LineCorrectionActivity activity) {
        return activity.hintPopup;
    }

    static PopupWindow getFeedbackPopup(LineCorrectionActivity activity) {
        return activity.feedbackPopup;
    }

    static PopupWindow getConfirmPopup(LineCorrectionActivity activity) {
        return activity.confirmPopup;
    }

    static TextView getExtraLabelText(LineCorrectionActivity activity) {
        return activity.extraLabelText;
    }

    static EditText getAnswerEdit(LineCorrectionActivity activity) {
        return activity.answerEdit;
    }

    static TextView getEmptyText(LineCorrectionActivity activity) {
        return activity.emptyText;
    }

    static AnswerAdapter getFirstGridAdapter(LineCorrectionActivity activity) {
        return activity.firstAnswerAdapter;
    }

    static AnswerAdapter getSecondGridAdapter(LineCorrectionActivity activity) {
        return activity.secondAnswerAdapter;
    }

    static AnswerAdapter getThirdGridAdapter(LineCorrectionActivity activity) {
        return activity.thirdAnswerAdapter;
    }

    static AnswerAdapter getPreGridAdapter(LineCorrectionActivity activity) {
        return activity.firstAnswerAdapter;
    }

    static AnswerAdapter getNextGridAdapter(LineCorrectionActivity activity) {
        return activity.thirdAnswerAdapter;
    }

    static List<AnswerCacheData> getPreAnswerList(LineCorrectionActivity activity) {
        return activity.preAnswerList;
    }

    static List<AnswerCacheData> getNextAnswerList(LineCorrectionActivity activity) {
        return activity.nextAnswerList;
    }

    static LinearLayout getGradeLinearLayout(LineCorrectionActivity activity) {
        return activity.gradeLinearLayout;
    }

    static int getPreviousListType(LineCorrectionActivity activity) {
        return activity.REQ_ANSWER_LIST_TYPE_PREVIOUS;
    }

    static int getCurrentListType(LineCorrectionActivity activity) {
        return activity.REQ_ANSWER_LIST_TYPE_CURRENT;
    }

    static KnowledgeAdapter getKnowledgeAdapter(LineCorrectionActivity activity) {
        return activity.knowledgeAdapter;
    }

    static List<KnowledePointCacheData> getKnowledgeList(LineCorrectionActivity activity) {
        return activity.knowledgePointList;
    }

    static int getScreenHeight(LineCorrectionActivity activity) {
        return activity.screenHeight;
    }

    static int getScreenWidth(LineCorrectionActivity activity) {
        return activity.screenWidth;
    }

    static String getLogTag(LineCorrectionActivity activity) {
        return activity.logTag;
    }

    static String getTitleKey(LineCorrectionActivity activity) {
        return activity.mTitleKey;
    }

    static Handler getMainHandler(LineCorrectionActivity activity) {
        return activity.handler;
    }

    static ManuallyBookAdapter getManuallyAdapter(LineCorrectionActivity activity) {
        return activity.mManuallyAdapter;
    }

    static List<ManuallyBookData> getManuallyBookCopy(LineCorrectionActivity activity) {
        return activity.manuallyBookCopy;
    }

    static List<ManuallyBookData> getManuallyBookList(LineCorrectionActivity activity) {
        return activity.manuallyBookList;
    }

    static List<ManuallyBookData> getManuallyBookSecond(LineCorrectionActivity activity) {
        return activity.manuallyBookSecond;
    }

    static List<ManuallyBookData> getManuallyBookThird(LineCorrectionActivity activity) {
        return activity.manuallyBookThird;
    }

    static ZuoyeMohuAdapter getMohuAdapter(LineCorrectionActivity activity) {
        return activity.mohuAdapter;
    }

    static List<ZuoyeMohuData> getMohuList(LineCorrectionActivity activity) {
        return activity.blurredHomeworks;
    }

    static LinearLayout getNameLinearLayout(LineCorrectionActivity activity) {
        return activity.nameLinearLayout;
    }

    static EditText getBookSearchInput(LineCorrectionActivity activity) {
        return activity.bookSearchInput;
    }

    static List<Integer> getPageIndexList(LineCorrectionActivity activity) {
        return activity.pageIndexList;
    }

    static List<Integer> getSelectPagerNumber(LineCorrectionActivity activity) {
        return activity.selectPagerNumber;
    }

    static void setSelectPagerNumber(LineCorrectionActivity activity, List<Integer> value) {
        activity.selectPagerNumber = value;
    }

    static int getPageSelector(LineCorrectionActivity activity) {
        return activity.pageSelector;
    }

    static void setPageSelector(LineCorrectionActivity activity, int value) {
        activity.pageSelector = value;
    }

    static int getPageStart(LineCorrectionActivity activity) {
        return activity.pageStart;
    }

    static List<View> getDoodlePages(LineCorrectionActivity activity) {
        return activity.doodlePages;
    }

    static float[] getRotationAngle(LineCorrectionActivity activity) {
        return activity.rotationAngle;
    }

    static ViewPagerAdapter getAnswerPagerAdapter(LineCorrectionActivity activity) {
        return activity.answerPagerAdapter;
    }

    static double getRatio(LineCorrectionActivity activity) {
        return activity.ratio;
    }

    static ImageView getRotateImage(LineCorrectionActivity activity) {
        return activity.rotateImage;
    }

    static RelativeLayout getRotateLayout(LineCorrectionActivity activity) {
        return activity.rotateLayout;
    }

    static LinearLayout getScoreLinearLayout(LineCorrectionActivity activity) {
        return activity.scoreLinearLayout;
    }

    static RelativeLayout getScrollLayout(LineCorrectionActivity activity) {
        return activity.bottomLayout2;
    }

    static int getScrollOffset(LineCorrectionActivity activity) {
        return activity.scrollOffset;
    }

    static RelativeLayout getSectionLayout(LineCorrectionActivity activity) {
        return activity.sectionLayout;
    }

    static List<Integer> getImageAngles(LineCorrectionActivity activity) {
        return activity.imageAngles;
    }

    static int getSelectedTab(LineCorrectionActivity activity) {
        return activity.selectedTab;
    }

    static void setSelectedTab(LineCorrectionActivity activity, int value) {
        activity.selectedTab = value;
    }

    static String getSelectedText(LineCorrectionActivity activity) {
        return activity.selectedText;
    }

    static void setSelectedText(LineCorrectionActivity activity, String value) {
        activity.selectedText = value;
    }

    static LimitSlideDirectionViewPager getSlideViewPager(LineCorrectionActivity activity) {
        return activity.viewPager;
    }

    static Bitmap getSnapshotBitmap(LineCorrectionActivity activity) {
        return activity.mBitmap;
    }

    static void setSnapshotBitmap(LineCorrectionActivity activity, Bitmap value) {
        activity.mBitmap = value;
    }

    static String getSourceTag(LineCorrectionActivity activity) {
        return activity.currentTag;
    }

    static void setSourceTag(LineCorrectionActivity activity, String value) {
        activity.currentTag = value;
    }

    static LinearLayout getSubjectLinearLayout(LineCorrectionActivity activity) {
        return activity.subjectLinearLayout;
    }

    static List<SubmitAnswerData> getSubmitAnswerList(LineCorrectionActivity activity) {
        return activity.submitAnswerList;
    }

    static LinearLayout getTimeLinearLayout(LineCorrectionActivity activity) {
        return activity.timeLinearLayout;
    }

    static LinearLayout getTipLayout(LineCorrectionActivity activity) {
        return activity.tip_layout;
    }

    static float getTouchDownY(LineCorrectionActivity activity) {
        return activity.touchDownY;
    }

    static void setTouchDownY(LineCorrectionActivity activity, float value) {
        activity.touchDownY = value;
    }

    static float getTouchMoveY(LineCorrectionActivity activity) {
        return activity.touchMoveY;
    }

    static void setTouchMoveY(LineCorrectionActivity activity, float value) {
        activity.touchMoveY = value;
    }

    static float getTouchStartX(LineCorrectionActivity activity) {
        return activity.touchStartX;
    }

    static void setTouchStartX(LineCorrectionActivity activity, float value) {
        activity.touchStartX = value;
    }

    static float getTouchStartY(LineCorrectionActivity activity) {
        return activity.touchStartY;
    }

    static void setTouchStartY(LineCorrectionActivity activity, float value) {
        activity.touchStartY = value;
    }

    static Boolean getFromDiscern(LineCorrectionActivity activity) {
        return activity.fromDiscern;
    }

    static RelativeLayout getVolumeLayout(LineCorrectionActivity activity) {
        return activity.volumeLayout;
    }

    static WindowManager.LayoutParams getWindowParams(LineCorrectionActivity activity) {
        return activity.windowParams;
    }

    static Dialog getAdplayDialog(LineCorrectionActivity activity) {
        return activity.adplayDialog;
    }

    static void setAdplayDialog(LineCorrectionActivity activity, Dialog value) {
        activity.adplayDialog = value;
    }

    static boolean isLoadingFlag(LineCorrectionActivity activity) {
        return activity.loadingFlag;
    }

    static void setLoadingFlag(LineCorrectionActivity activity, boolean value) {
        activity.loadingFlag = value;
    }

    static boolean isNextPageExist(LineCorrectionActivity activity) {
        return activity.mNextPageExist;
    }

    static void setNextPageExist(LineCorrectionActivity activity, boolean value) {
        activity.mNextPageExist = value;
    }

    static boolean isPreviousPageExist(LineCorrectionActivity activity) {
        return activity.mPreviousPageExist;
    }

    static void setPreviousPageExist(LineCorrectionActivity activity, boolean value) {
        activity.mPreviousPageExist = value;
    }

    static boolean isShowStudentInfo(LineCorrectionActivity activity) {
        return activity.showStudentInfo;
    }

    static void setDragging(LineCorrectionActivity activity, boolean value) {
        activity.isDraging = value;
    }

    static void setUnitId(LineCorrectionActivity activity, String value) {
        activity.unitId = value;
    }

    static void setBookId(LineCorrectionActivity activity, String value) {
        activity.bookId = value;
    }

    static void setKeyList(LineCorrectionActivity activity, List<String> value) {
        activity.keyList = value;
    }

    static void setNeedRefresh(LineCorrectionActivity activity, boolean value) {
        activity.needRefresh = value;
    }

    static void setPictureUrl(LineCorrectionActivity activity, String value) {
        activity.pictureUrl = value;
    }

    static void setCurrentImageUrl(LineCorrectionActivity activity, String value) {
        activity.currentImageUrl = value;
    }

    static void setTempView(LineCorrectionActivity activity, boolean value) {
        activity.tempView = value;
    }

    static void setDoodleDragEnabled(LineCorrectionActivity activity, boolean enable) {
        activity.setDoodleDragEnabled(enable);
    }

    static void onFiltrateSelected(LineCorrectionActivity activity, FiltrateData data, int index) {
        activity.onFiltrateSelected(data, index);
    }

    static void showRecognitionResult(LineCorrectionActivity activity, int resultType, String bookTag) {
        activity.showRecognitionResult(resultType, bookTag);
    }

    static void scrollRecyclerTo(LineCorrectionActivity activity, View view, int currentPosition) {
        activity.scrollRecyclerTo(view, currentPosition);
    }

    static void loadAnswerList(LineCorrectionActivity activity, int position) {
        activity.loadAnswerList(position);
    }

    static void finishLoading(LineCorrectionActivity activity) {
        activity.dismissLoading();
    }

    static void loadKnowledgePoints(LineCorrectionActivity activity) {
        activity.loadKnowledgePoints();
    }

    static void showCurrentPage(LineCorrectionActivity activity) {
        activity.showCurrentPage();
    }

    /** After a saved page: the coin check, which closes the screen once no page is left. */
    static void checkCoinAndFinish(LineCorrectionActivity activity) {
        activity.checkCoinAndFinish();
    }

    static void loadCorrectedImage(LineCorrectionActivity activity, boolean status, int index) {
        activity.loadCorrectedImage(status, index);
    }

    static void loadAnswerFilterCondition(LineCorrectionActivity activity) {
        activity.loadAnswerFilterCondition();
    }

    static void updateTabState(LineCorrectionActivity activity) {
        activity.updateTabState();
    }

    static void resetDoodleTools(LineCorrectionActivity activity) {
        activity.resetDoodleTools();
    }

    static void requestRecognition(LineCorrectionActivity activity, boolean isEnterPage, boolean pageLoad) {
        activity.requestRecognition(isEnterPage, pageLoad);
    }

    static void showDaysPicture(LineCorrectionActivity activity) {
        activity.showImagePopup();
    }

    static void updateAnswerDataViewPager(LineCorrectionActivity activity) {
        activity.updateAnswerDataViewPager();
    }

    static void updatePageOrderView(LineCorrectionActivity activity) {
        activity.updatePageOrderView();
    }

    static void deleteHomework(LineCorrectionActivity activity) {
        activity.deleteHomework();
    }

    static void remindVagueImage(LineCorrectionActivity activity, int position, int type) {
        activity.remindVagueImage(position, type);
    }

    static UnitBookAdapter getUnitAdapter(LineCorrectionActivity activity) {
        return activity.bookAdapter;
    }

    static void uploadToOss(LineCorrectionActivity activity, OssEntity ossEntity, int position, boolean hasWrongMarks, List<SubmitAnswerData.AnswerList> list) {
        activity.startUploadThread(ossEntity, position, hasWrongMarks, list);
    }

    static int getCurrentIndex(LineCorrectionActivity activity) {
        return activity.currentIndex;
    }

    static void setCurrentIndex(LineCorrectionActivity activity, int value) {
        activity.currentIndex = value;
    }

    static void uploadRectImage(LineCorrectionActivity activity, OssEntity ossEntity, int positionIndex, List<SubmitAnswerData.AnswerList> answerList, String parentId, String match, int sort) {
        activity.uploadRectImage(ossEntity, positionIndex, answerList, parentId, match, sort);
    }

    static void submitCorrect(LineCorrectionActivity activity, int position, boolean hasWrongMarks, List<SubmitAnswerData.AnswerList> list) {
        activity.submitCorrect(position, hasWrongMarks, list);
    }

    static int getLoadedBitmapWidth(LineCorrectionActivity activity) {
        return activity.loadedBitmapWidth;
    }

    static void setLoadedBitmapWidth(LineCorrectionActivity activity, int value) {
        activity.loadedBitmapWidth = value;
    }

    static int getOriginBitmapHeight(LineCorrectionActivity activity) {
        return activity.originBitmapHeight;
    }

    static void setOriginBitmapHeight(LineCorrectionActivity activity, int value) {
        activity.originBitmapHeight = value;
    }

    static void setRatio(LineCorrectionActivity activity, double value) {
        activity.ratio = value;
    }

    static String getCurrentImageUrl(LineCorrectionActivity activity) {
        return activity.currentImageUrl;
    }

    static void setPreviewBitmap(LineCorrectionActivity activity, Bitmap value) {
        activity.image_bitmap = value;
    }

    static void loadManuallyBooks(LineCorrectionActivity activity) {
        activity.findVipBook();
    }

}
