/*
 * Shows one day's homework report for a child, with a tab each for Chinese, math and English that
 * is visible only when the report holds that subject. onResume starts loadNoSubjectHomework, which
 * only stores combined homework for the correction screen, and loadHomework, which splits the
 * report into per-subject HwDetailData and calls loadSubjectHomework for each subject present.
 * Each subject request, on success or failure, sets that subject's done flag and calls
 * showSubjectData, which waits until all three flags are true, then picks the current subject and
 * renders it through showData. Tab clicks swap the shown data, and onPause keeps the selected tab
 * in savedSubject for the next reload.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.opensource.svgaplayer.SVGAImageView;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.CommentData;
import com.bralavio.fullparent.Parent.Data.HisTaskData;
import com.bralavio.fullparent.Parent.Data.HwDetailData;
import com.bralavio.fullparent.Parent.Data.HwDetailData.WrongItemListBean;
import com.bralavio.fullparent.Parent.Data.HwDetailData.WrongQuestionKnowledgeListBean;
import com.bralavio.fullparent.Parent.Data.HwListData;
import com.bralavio.fullparent.Parent.Data.ZuoyeData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.UserEvent.UserEventBase;
import com.bralavio.fullparent.Utils.DateUtils;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.View.CommenToolBar;
import com.bralavio.fullparent.View.GifView;
import com.bralavio.fullparent.View.PieChartView;

import app.adapter2.CommentAdapter;
import app.adapter2.DividerItemDecoration;
import app.adapter2.KnowledgeAdapter2;
import app.adapter2.SpacingItemDecoration;
import app.adapter2.WrongItemAdapter2;

import app.model.BaseEvent;
import app.model.ResponseResult;

import org.greenrobot.eventbus.EventBus;

import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import log.Logger;

import rxcallback.ResponseConsumer;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PHwDetailActivity extends BaseActivity {

    /**
     * Log tag passed to every Logger call in this activity, so all of its lines can be filtered
     * together.
     */
    private String tag = "PHwDetailActivity";

    private Context context;
    private View mRootRl;
    private WindowManager.LayoutParams lp;
    private CommenToolBar mTopBar;
    private RelativeLayout mChooseSubjectRl;
    private ImageView mTopBackBtn;
    private TextView mHistoryAnswerTxt;

    private TextView mChineseTxt;
    private TextView mMathTxt;
    private TextView mEnglishTxt;

    private ImageView mChineseLineIm;
    private ImageView mMathLineIm;
    private ImageView mEnglishLineIm;

    private LinearLayout mAnalysisLl;
    private TextView mCorrectionTxt;
    private TextView mCameraTxt;

    private TextView mBookNameTxt;
    private RecyclerView mTeacherDiscussRcv;
    private TextView mWrongTotalTxt;
    private TextView mShareTxt;
    private RelativeLayout mChineseRl;
    private RelativeLayout mMathRl;
    private RelativeLayout mEnglishRl;
    private LinearLayout mHomworkStatusLl;
    private LinearLayout mDiscussSummaryLayout;
    private TextView mCorrectionStatus;
    private ImageView mStatusImg;
    private TextView mStatusSubText;
    private TextView mHomeworkStatus;
    private RelativeLayout mHomeworkListLayout;
    private RelativeLayout mHomeworkListTipsL;
    private RelativeLayout mNotTeacherDiscussLayout;
    private RecyclerView mStuAnswerRcv;
    private PopupWindow mPopupWindow;
    private PopupWindow mPopupWindow_full;
    private TextView m_ok_tv;
    private PieChartView mCirclePieView;

    private CommentAdapter mTeacherDiscussAdapter;
    private CommentAdapter mStudentAnswerSummaryAdapter;
    private RecyclerView mCorrectItemsRcv;
    private RecyclerView mWrongItemsRcv;
    private WrongItemAdapter2 mWrongItemAdapter;
    private KnowledgeAdapter2 mKnowledgeAdapter2;
    private RelativeLayout mRlWrongQuestion;
    private LinearLayout mRlKnowledgeExistTips;
    private LinearLayout mRlKnowledgeExist;
    private TextView mRlNoknowledgeExistTips;
    private RelativeLayout mRlNoKnowledgeExist;

    private RelativeLayout mLoadingLayout;
    private SVGAImageView mLoadingImg;
    private GifView gifLoadView;

    private String[] colors = {"#54B3EC", "#FDE466", "#FF6465", "#59DD7A", "#EE7D0F", "#0F92EE", "#778ADC",
            "#F7BA43"};
    /**
     * Per-subject homework for the subject on screen. It is handed to the teacher discussion
     * adapter in showData, and the correction button uses it as a fallback when the combined
     * homework list is null or empty.
     */
    private ZuoyeData mZuoyeData;
    /**
     * These four lists are the backing lists given to the adapters in initView. They are cleared
     * and refilled in place and then followed by notifyDataSetChanged, so reassigning one would
     * detach it from its adapter and the screen would stop updating.
     */
    private List<CommentData> mTeacherDiscuss = new ArrayList<>();
    private List<CommentData> mStuAnswerDiscuss = new ArrayList<>();
    private List<WrongQuestionKnowledgeListBean> correctKnowledgeList = new ArrayList<>();
    private List<WrongItemListBean> wrongItemList = new ArrayList<>();
    /**
     * Report entry for the subject on screen. It is reset to null at the start of loadHomework and
     * set again by showSubjectData or a tab click. refreshSubjectTabs reads its correction status
     * to decide whether the analysis link is visible.
     */
    private HwDetailData mCurrentAddTeacherDiscussData;
    /**
     * Replaced as a whole by each successful report response. The entries are then sorted into the
     * three per-subject fields below by their subject name.
     */
    private List<HwDetailData> correctList = new ArrayList<>();
    /**
     * Report entries per subject. A null field means the report had no entry for that subject,
     * which hides that subject's tab and skips its homework request.
     */
    private HwDetailData mChineseTaskData;
    private HwDetailData mMathTaskData;
    private HwDetailData mEnglishTaskData;
    /**
     * Homework per subject from loadSubjectHomework. Each field is nulled just before its own
     * request, so after a failed or non-success reply it stays null.
     */
    private ZuoyeData mChineseZuoyeData;
    private ZuoyeData mMathZuoyeData;
    private ZuoyeData mEnglishZuoyeData;
    /**
     * Homework without a subject filter from loadNoSubjectHomework. It is only read by the
     * correction button, which prefers it whenever it holds a non-empty list.
     */
    private ZuoyeData mAllUnfinishedZuoyeData;

    /**
     * Taken from the report response. showWrongQuestionPopup considers showing the popup only when
     * this equals 1 and the screen was opened for today.
     */
    private int mExistWrongStatus = 0;

    private HisTaskData.SubjectTaskListBean mTaskData;
    /**
     * Subject to reopen on the next load. It starts from the intent's "subject" extra and is
     * overwritten with currentSubject in onPause. It wins over the default subject choice whenever
     * the report holds data for it.
     */
    public String savedSubject = "";
    /**
     * Display name of the selected subject. It is compared by equals against the R.string.chinese,
     * math and english resource strings, so any other text matches no tab.
     */
    public String currentSubject = "";
    /**
     * Date sent to the report and homework requests. It is the intent's "date" extra, or the
     * current date when that extra is empty, with dots turned into hyphens and everything from the
     * first space on removed.
     */
    public String currentDate = "";
    private boolean mToday = false;
    /**
     * Runs the auto-dismiss timers on the thread that created it in onCreate: message 1001 closes
     * mPopupWindow and message 1002 closes mPopupWindow_full.
     */
    private Handler mhandler;
    /**
     * Per-subject done flags. loadHomework clears all three at the start. Each one is set when its
     * subject's request ends, or at once when no request is needed for that subject.
     * showSubjectData renders nothing until all three are true.
     */
    private boolean chinese_isOk = false;
    private boolean math_isOk = false;
    private boolean english_isOk = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phw_detail);
        context = this;
        // The handler is created before any popup can be shown or any request can reply, because
        // showWrongQuestionPopup and both dismiss listeners use it.
        mhandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1001:
                        mPopupWindow.dismiss();
                        break;
                    case 1002:
                        mPopupWindow_full.dismiss();
                        break;
                }
            }
        };
        // Read before any loading starts, so the first report load can reopen the requested
        // subject instead of the default one.
        savedSubject = getIntent().getStringExtra("subject");
        // Views are bound before the popups are built, because the full-screen popup's dismiss
        // listener uses lp, which initView sets. Listeners are attached last, once every view they
        // touch exists. The data itself loads in onResume.
        initDatas();
        initView();
        initPopupWindow();
        initOnClickListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending auto-dismiss messages so that no popup dismissal runs after the
        // activity is gone.
        mhandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels pending auto-dismiss timers while the screen is paused. A popup that is still
        // showing then stays open until it is closed some other way.
        if (mhandler.hasMessages(1001)) {
            mhandler.removeMessages(1001);
        }
        if (mhandler.hasMessages(1002)) {
            mhandler.removeMessages(1002);
        }
        // Saving the tab in use into savedSubject makes the reload in onResume reopen the same
        // subject instead of applying the default priority.
        savedSubject = currentSubject;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Before the first report arrives currentSubject is empty. Defaulting it to Chinese lets
        // the tab highlight and the date filters show a subject name until showSubjectData makes
        // the real choice.
        if (TextUtils.isEmpty(currentSubject)) {
            currentSubject = getResources().getString(R.string.chinese);
        }
        // The two loads run independently. The first only fills mAllUnfinishedZuoyeData. The
        // second drives the whole chain: report, per-subject homework, then rendering.
        loadNoSubjectHomework();
        loadHomework(true);
    }

    /**
     * 解析Intent传递的数据
     */
    private void initDatas() {
        mTaskData = (HisTaskData.SubjectTaskListBean) getIntent().getSerializableExtra("data");
        // Defaults to false when the extra is absent, which turns off the wrong-question popup and
        // the "not committed" layout that only the today branch shows.
        mToday = getIntent().getBooleanExtra("today", false);
    }

    /**
     * 绑定View
     */
    private void initView() {
        // Window attributes kept so the full-screen popup's dismiss listener can restore the
        // window alpha to 1.0.
        lp = getWindow().getAttributes();
        // Root view used as the anchor when the wrong-question popup is shown centered on the
        // screen.
        mRootRl = findViewById(android.R.id.content).getRootView();
        mTopBar = findViewById(R.id.topBar);
        mChooseSubjectRl = findViewById(R.id.choose_subject_relative);
        mTopBackBtn = findViewById(R.id.top_back_btn);
        mHistoryAnswerTxt = findViewById(R.id.history_answer_txt);
        mChineseRl = findViewById(R.id.choose_chinese_relative);
        mMathRl = findViewById(R.id.choose_math_relative);
        mEnglishRl = findViewById(R.id.choose_english_relative);
        mChineseTxt = findViewById(R.id.choose_chinese_txt);
        mMathTxt = findViewById(R.id.choose_math_txt);
        mEnglishTxt = findViewById(R.id.choose_english_txt);
        mChineseLineIm = findViewById(R.id.choose_chinese_line_img);
        mMathLineIm = findViewById(R.id.choose_math_line_img);
        mEnglishLineIm = findViewById(R.id.choose_english_line_img);
        mAnalysisLl = findViewById(R.id.homework_analysis_linear);
        mCorrectionTxt = findViewById(R.id.homework_correction_txt);
        mCameraTxt = findViewById(R.id.homework_camera_txt);
        mBookNameTxt = findViewById(R.id.book_name_txt);
        mTeacherDiscussRcv = findViewById(R.id.teacher_discuss_rcv);
        mWrongTotalTxt = findViewById(R.id.wrong_total_question_txt);
        mShareTxt = findViewById(R.id.homework_share);
        mHomworkStatusLl = findViewById(R.id.tip_details_rl);
        mDiscussSummaryLayout = findViewById(R.id.homework_discuss_study_linear);
        mCorrectionStatus = findViewById(R.id.homework_correction_status_txt);
        mStatusImg = findViewById(R.id.homework_status_img);
        mStatusSubText = findViewById(R.id.homework_status_info2_txt);
        mHomeworkStatus = findViewById(R.id.homework_status_info_txt);
        mStuAnswerRcv = findViewById(R.id.stu_answer_discuss_rcv);
        mCirclePieView = findViewById(R.id.circle_pie_view);
        mLoadingLayout = findViewById(R.id.loading_rl);
        gifLoadView = findViewById(R.id.gifLoadView);
        // The GIF loader is set up synchronously. The SVGA animation below is parsed from assets
        // and attached only when parsing completes.
        gifLoadView.setImageResource(R.drawable.dt_loading);
        mLoadingImg = findViewById(R.id.svg_loading);
        SVGAParser svgaLoader = new SVGAParser(context);
        svgaLoader.decodeFromAssets("loading.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity item) {
                if (mLoadingImg != null) {
                    mLoadingImg.setVideoItem(item);
                    mLoadingImg.stepToFrame(0, true);
                }
            }

            @Override
            public void onError() {

            }
        }, new SVGAParser.PlayCallback() {
            @Override
            public void onPlay(List<? extends File> files) {
            }
        });
        mCorrectItemsRcv = findViewById(R.id.correct_sort_rcv);
        mWrongItemsRcv = findViewById(R.id.wrong_items_rcv);
        mHomeworkListLayout = findViewById(R.id.homework_correction_linear);
        mRlKnowledgeExist = findViewById(R.id.rl_knowledge_exist);
        mRlWrongQuestion = findViewById(R.id.rl_wrong_question);
        mRlKnowledgeExistTips = findViewById(R.id.rl_knowledge_exist_tips);
        mRlNoKnowledgeExist = findViewById(R.id.rl_no_knowledge_exist);
        mRlNoknowledgeExistTips = findViewById(R.id.rl_no_knowledge_tips);
        mHomeworkListTipsL = findViewById(R.id.homework_correction_tips_linear);
        mNotTeacherDiscussLayout = findViewById(R.id.rl_no_commit_homework);

        //老师讨论recyclerview
        mTeacherDiscussAdapter = new CommentAdapter(context, mTeacherDiscuss);
        // Teacher homework pictures scroll horizontally, with 5dp spacing between items converted
        // to pixels for the screen density.
        mTeacherDiscussRcv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        mTeacherDiscussRcv.addItemDecoration(new SpacingItemDecoration(0, DisplayUtils.dp2px(context, 5.0f), 0));
        mTeacherDiscussRcv.setAdapter(mTeacherDiscussAdapter);

        //学生答案总结recyclerview
        mStuAnswerRcv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // Student answer summaries also scroll horizontally but get no spacing decoration.
        mStudentAnswerSummaryAdapter = new CommentAdapter(context, mStuAnswerDiscuss);
        mStuAnswerRcv.setAdapter(mStudentAnswerSummaryAdapter);

        mCorrectItemsRcv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // Knowledge points are a vertical list with a drawable divider between rows.
        mCorrectItemsRcv.addItemDecoration(new DividerItemDecoration(ContextCompat.getDrawable(context, R.drawable.linearlayout_divider)));
        mKnowledgeAdapter2 = new KnowledgeAdapter2(context, correctKnowledgeList);
        mCorrectItemsRcv.setAdapter(mKnowledgeAdapter2);

        mWrongItemsRcv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        mWrongItemAdapter = new WrongItemAdapter2(context, wrongItemList);
        mWrongItemsRcv.setAdapter(mWrongItemAdapter);
    }

    /**
     * 刷新学科状态
     */
    private void refreshSubjectTabs() {
        // Resets all three tabs to black text with hidden underlines, then highlights only the one
        // whose name equals currentSubject. An empty currentSubject highlights Chinese, and a
        // non-empty name that matches no subject leaves all three plain.
        mChineseTxt.setTextColor(getResources().getColor(jsc.kit.wheel.R.color.wheel_black));
        mChineseLineIm.setVisibility(View.INVISIBLE);
        mMathTxt.setTextColor(getResources().getColor(jsc.kit.wheel.R.color.wheel_black));
        mMathLineIm.setVisibility(View.INVISIBLE);
        mEnglishTxt.setTextColor(getResources().getColor(jsc.kit.wheel.R.color.wheel_black));
        mEnglishLineIm.setVisibility(View.INVISIBLE);
        if (!TextUtils.isEmpty(currentSubject)) {
            if (currentSubject.equals(getResources().getString(R.string.chinese))) {
                mChineseTxt.setTextColor(getResources().getColor(R.color.colorPrimary));
                mChineseLineIm.setVisibility(View.VISIBLE);
            } else if (currentSubject.equals(getResources().getString(R.string.math))) {
                mMathTxt.setTextColor(getResources().getColor(R.color.colorPrimary));
                mMathLineIm.setVisibility(View.VISIBLE);
            } else if (currentSubject.equals(getResources().getString(R.string.english))) {
                mEnglishTxt.setTextColor(getResources().getColor(R.color.colorPrimary));
                mEnglishLineIm.setVisibility(View.VISIBLE);
            }
        } else {
            mChineseTxt.setTextColor(getResources().getColor(R.color.colorPrimary));
            mChineseLineIm.setVisibility(View.VISIBLE);
        }

        // The analysis link starts hidden and is shown only when the shown report entry has
        // correction status 1 or 2. With no entry selected it stays hidden.
        mAnalysisLl.setVisibility(View.GONE);
        if (mCurrentAddTeacherDiscussData != null) {
            if (mCurrentAddTeacherDiscussData.getCorrectionStatus() == 1
                    || mCurrentAddTeacherDiscussData.getCorrectionStatus() == 2) {
                mAnalysisLl.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 确定当前学科
     */
    private void resolveCurrentSubject() {
        // Later assignments override earlier ones, so the checks run from lowest to highest
        // priority: Chinese, then math, then English. First pass: only subjects with correction
        // status 1 count. Example: math at 1, Chinese at 0 and English missing gives math.
        currentSubject = "";

        if (mEnglishTaskData != null && mEnglishTaskData.getCorrectionStatus() == 1) {
            currentSubject = getResources().getString(R.string.english);
        }
        if (mMathTaskData != null && mMathTaskData.getCorrectionStatus() == 1) {
            currentSubject = getResources().getString(R.string.math);
        }
        if (mChineseTaskData != null && mChineseTaskData.getCorrectionStatus() == 1) {
            currentSubject = getResources().getString(R.string.chinese);
        }

        // If no subject has status 1, any subject present is chosen, with the same priority.
        // Example: only English and math present, both at 0, gives math. With no data at all
        // currentSubject stays empty.
        if (currentSubject.equals("")) {
            if (mEnglishTaskData != null) {
                currentSubject = getResources().getString(R.string.english);
            }
            if (mMathTaskData != null) {
                currentSubject = getResources().getString(R.string.math);
            }
            if (mChineseTaskData != null) {
                currentSubject = getResources().getString(R.string.chinese);
            }
        }
    }

    private HwDetailData taskDataFor(String subject) {
        // Maps a subject name to its report entry, and returns null for a name matching no subject
        // resource. The caller must pass a non-null name; showSubjectData checks for an empty name
        // before calling.
        if (subject.equals(getResources().getString(R.string.chinese))) {
            return mChineseTaskData;
        } else if (subject.equals(getResources().getString(R.string.math))) {
            return mMathTaskData;
        } else if (subject.equals(getResources().getString(R.string.english))) {
            return mEnglishTaskData;
        }
        return null;
    }

    /**
     * 展示学科作业
     *
     * @param hwDetailData
     */
    private void showData(HwDetailData hwDetailData) {
        // Builds the prefix followed by each book name plus a separator, then cuts the last
        // character. Example: names A and B give prefix + "A、B". The size check guarantees that at
        // least one separator exists to cut.
        if (hwDetailData.getBookNameList() != null && hwDetailData.getBookNameList().size() > 0) {
            mBookNameTxt.setVisibility(View.VISIBLE);
            String fileNamesStr = getString(R.string.student201_text4);
            for (String item : hwDetailData.getBookNameList()) {
                fileNamesStr += item + "、";
            }
            fileNamesStr = fileNamesStr.substring(0, fileNamesStr.length() - 1);
            mBookNameTxt.setText(fileNamesStr);
        } else {
            mBookNameTxt.setVisibility(View.GONE);
        }

        // The discussion list is cleared before any check, so a report entry without homework
        // pictures leaves it empty. The branches below read that empty list to show the "not
        // committed" state.
        mTeacherDiscuss.clear();
        if (hwDetailData.getHomeworkList() != null && hwDetailData.getHomeworkList().size() > 0) {
            for (HwDetailData.HomeworkListBean homeworkListBean : hwDetailData.getHomeworkList()) {
                // Each homework item becomes a CommentData by serializing it to JSON and parsing
                // that JSON back, so fields with matching names carry over. The picture URL is
                // copied across by hand into the comment URL field.
                CommentData commentData = gson.fromJson(gson.toJson(homeworkListBean), CommentData.class);
                commentData.setHomeworkCommentUrl(homeworkListBean.getHomeworkPictureUrl());
                commentData.setAdd(false);
                Logger.info(tag, "showData commentData=" + commentData.toString());
                mTeacherDiscuss.add(commentData);
            }
        }
        Logger.info(tag, "showData homeworkListBeans.size=" + mTeacherDiscuss.size());
        Logger.info(tag, "showData hwDetailData.getSubject()=" + hwDetailData.getSubject());
        //给作业添加科目信息
        mTeacherDiscussAdapter.setCourseName(hwDetailData.getSubject());
        if (mZuoyeData != null) {
            Logger.info(tag, "showData mZuoyeData=" + mZuoyeData.toString());
            mTeacherDiscussAdapter.setHomework(mZuoyeData);
        }
        mTeacherDiscussAdapter.setSortOrder(1);
        mTeacherDiscussAdapter.notifyDataSetChanged();

        // Default layout before the status branches: the "not committed" layout is hidden and the
        // homework list and its tips are shown. Each branch below overrides only what it needs.
        mNotTeacherDiscussLayout.setVisibility(View.GONE);
        mHomeworkListLayout.setVisibility(View.VISIBLE);
        mHomeworkListTipsL.setVisibility(View.VISIBLE);

        //提示批改状态
        if (hwDetailData.getCorrectionStatus() == 0 || hwDetailData.getCorrectionStatus() == 2) {
            // Correction status 0 or 2: the summary is hidden and the status texts are formatted
            // with currentSubject. If pictures exist, the finished text, the correction button and
            // the status row are shown. If none exist, the list is hidden. Only on today's screen
            // is the "not committed" layout also shown.
            mDiscussSummaryLayout.setVisibility(View.GONE);


            mCorrectionStatus.setText(String.format(context.getResources().getString(R.string.parent200_teacher_correct), currentSubject));
            mStatusSubText.setText(String.format(context.getResources().getString(R.string.parent200_please), currentSubject));
            if (mToday) {
                if (mTeacherDiscuss.size() > 0) {
                    mHomeworkStatus.setText(getResources().getString(R.string.text_finish_commit));
                    mCorrectionTxt.setVisibility(View.VISIBLE);
                    mHomworkStatusLl.setVisibility(View.VISIBLE);
                } else {
                    mHomeworkListLayout.setVisibility(View.GONE);
                    mHomeworkListTipsL.setVisibility(View.GONE);
                    mHomeworkStatus.setText(getResources().getString(R.string.text_commit_tips_2_3));
                    mCorrectionTxt.setVisibility(View.GONE);
                    mNotTeacherDiscussLayout.setVisibility(View.VISIBLE);
                    mHomworkStatusLl.setVisibility(View.GONE);
                }
            } else {
                if (mTeacherDiscuss.size() > 0) {
                    mHomeworkStatus.setText(getResources().getString(R.string.text_finish_commit));
                    mCorrectionTxt.setVisibility(View.VISIBLE);
                    mHomworkStatusLl.setVisibility(View.VISIBLE);
                } else {
                    mHomeworkListLayout.setVisibility(View.GONE);
                    mHomeworkListTipsL.setVisibility(View.GONE);
                    mHomeworkStatus.setText(getResources().getString(R.string.text_commit_tips_2_3));
                    mCorrectionTxt.setVisibility(View.GONE);
                    mHomworkStatusLl.setVisibility(View.GONE);
                }
            }
            mHomeworkStatus.setVisibility(View.VISIBLE);
        } else if (hwDetailData.getCorrectionStatus() == 7) {
            // Correction status 7 shows the finished-task text in the status row, with no
            // correction button and no second status line.
            mHomworkStatusLl.setVisibility(View.VISIBLE);
            mCorrectionTxt.setVisibility(View.GONE);

            mDiscussSummaryLayout.setVisibility(View.GONE);
            mCorrectionStatus.setText(getString(R.string.text_finish_his_task_txt));
            mHomeworkStatus.setVisibility(View.GONE);
        } else {
            // Any other status shows the corrected results: the student answer summaries, then
            // either the knowledge points with the wrong-question total or a message that no
            // knowledge points exist.
            mHomworkStatusLl.setVisibility(View.GONE);
            mCorrectionTxt.setVisibility(View.GONE);

            mDiscussSummaryLayout.setVisibility(View.VISIBLE);
            mHomeworkStatus.setVisibility(View.GONE);
            // Summaries are converted by the same JSON round trip as the homework pictures. A null
            // comment list leaves the summary empty but still refreshes the adapter.
            mStuAnswerDiscuss.clear();
            if (hwDetailData.getHomeworkCommentList() != null) {
                for (HwDetailData.HomeworkCommentListBean homeworkCommentListBean : hwDetailData.getHomeworkCommentList()) {
                    mStuAnswerDiscuss.add(gson.fromJson(gson.toJson(homeworkCommentListBean), CommentData.class));
                }
            }
            mStudentAnswerSummaryAdapter.notifyDataSetChanged();

            //知识点展示
            correctKnowledgeList.clear();
            // The other-knowledge list is merged only when the wrong-question list is non-empty.
            // In that case the first entry named "其他" is removed and the other list is appended,
            // so that entry is replaced by the detailed ones.
            if (hwDetailData.getWrongQuestionKnowledgeList() != null && hwDetailData.getWrongQuestionKnowledgeList().size() > 0) {
                correctKnowledgeList.addAll(hwDetailData.getWrongQuestionKnowledgeList());
                if (hwDetailData.getOtherKnowledgeList() != null && hwDetailData.getOtherKnowledgeList().size() > 0) {
                    for (WrongQuestionKnowledgeListBean knowledgeListBean : correctKnowledgeList) {
                        if (knowledgeListBean.getKnowledgeName().equals("其他")) {
                            // The loop stops right after the remove. This keeps the for-each
                            // iterator from advancing over the changed list, which would throw
                            // ConcurrentModificationException.
                            correctKnowledgeList.remove(knowledgeListBean);
                            break;
                        }
                    }
                    correctKnowledgeList.addAll(hwDetailData.getOtherKnowledgeList());
                }
                mRlKnowledgeExist.setVisibility(View.VISIBLE);
                mRlNoKnowledgeExist.setVisibility(View.GONE);

                // 起始-结束日期
                String beginDateWithRange = mToday ? DateUtils.getCurrentDate(null) : DateUtils.getCurrentDate(null);
                String endDateWithRange = mToday ? DateUtils.getCurrentDate(null) : DateUtils.getCurrentDate(null);
                // 如果是指定日期的查询的话
                if (!mToday && !TextUtils.isEmpty(getIntent().getStringExtra("date"))) {
                    beginDateWithRange = getIntent().getStringExtra("date");
                    endDateWithRange = getIntent().getStringExtra("date");
                }

                if (beginDateWithRange.contains(".")) {
                    beginDateWithRange = beginDateWithRange.replaceAll("\\.", "-");
                }
                if (beginDateWithRange.contains(" ")) {
                    int index = beginDateWithRange.indexOf(" ");
                    beginDateWithRange = beginDateWithRange.substring(0, index);
                }
                if (endDateWithRange.contains(".")) {
                    endDateWithRange = endDateWithRange.replaceAll("\\.", "-");
                }
                if (endDateWithRange.contains(" ")) {
                    int index = endDateWithRange.indexOf(" ");
                    endDateWithRange = endDateWithRange.substring(0, index);
                }

                // The adapter receives the subject and the day range as filters before it
                // refreshes.
                mKnowledgeAdapter2.setFilters(currentSubject, beginDateWithRange, endDateWithRange);
                mKnowledgeAdapter2.notifyDataSetChanged();
                mRlWrongQuestion.setVisibility(View.VISIBLE);

                // Sums the wrong-question counts over the merged list, including the appended
                // other-knowledge entries. Example: counts 3 and 2 give a total of 5 in the
                // formatted text.
                int totalQuestionCount = 0;
                for (WrongQuestionKnowledgeListBean item : correctKnowledgeList) {
                    totalQuestionCount += item.getWrongQuestionCount();
                }
                mWrongTotalTxt.setText(String.format(context.getResources().getString(R.string.parent210_text13Dot1), totalQuestionCount));
            } else {
                // With no wrong-question knowledge, the list and the total are hidden and a
                // message naming currentSubject is shown instead.
                mRlKnowledgeExist.setVisibility(View.GONE);
                mRlWrongQuestion.setVisibility(View.GONE);
                mRlNoKnowledgeExist.setVisibility(View.VISIBLE);
                mRlNoknowledgeExistTips.setText(String.format(context.getResources().getString(R.string.parent200_student_know_question), currentSubject));
            }
        }
    }

    private void showSubjectData() {
        // Gate for the asynchronous subject requests: each reply calls this method, but only the
        // call made when all three flags are true does anything. That makes the last request to
        // finish the one that renders.
        if (english_isOk && math_isOk && chinese_isOk) {
            resolveCurrentSubject();
            // A saved subject replaces the default choice when the report holds task data for it.
            if (!TextUtils.isEmpty(savedSubject) && taskDataFor(savedSubject) != null) {
                currentSubject = savedSubject;
            }

            // Only a subject with a report entry is selected. If currentSubject is empty or names
            // a missing subject, mCurrentAddTeacherDiscussData stays null and the tab highlight is
            // left unchanged.
            if (mChineseTaskData != null && !TextUtils.isEmpty(currentSubject) && currentSubject.equals(getResources().getString(R.string.chinese))) {
                mCurrentAddTeacherDiscussData = mChineseTaskData;
                refreshSubjectTabs();
            } else if (mMathTaskData != null && !TextUtils.isEmpty(currentSubject) && currentSubject.equals(getResources().getString(R.string.math))) {
                mCurrentAddTeacherDiscussData = mMathTaskData;
                refreshSubjectTabs();
            } else if (mEnglishTaskData != null && !TextUtils.isEmpty(currentSubject) && currentSubject.equals(getResources().getString(R.string.english))) {
                mCurrentAddTeacherDiscussData = mEnglishTaskData;
                refreshSubjectTabs();
            }

            Logger.info(tag, "showSubjectData mSubject=" + currentSubject + "mTaskData=" + mCurrentAddTeacherDiscussData + ", mZuoyeData=" + mZuoyeData);
            // Each tab is shown only when the report holds an entry for that subject, so the tab
            // click handlers normally find data.
            if (null == mChineseTaskData) {
                mChineseRl.setVisibility(View.GONE);
            } else {
                mChineseRl.setVisibility(View.VISIBLE);
            }
            if (null == mMathTaskData) {
                mMathRl.setVisibility(View.GONE);
            } else {
                mMathRl.setVisibility(View.VISIBLE);
            }
            if (null == mEnglishTaskData) {
                mEnglishRl.setVisibility(View.GONE);
            } else {
                mEnglishRl.setVisibility(View.VISIBLE);
            }
            if (mCurrentAddTeacherDiscussData != null) {
                showData(mCurrentAddTeacherDiscussData);
            }
        }
    }

    /**
     * 显示弹出框
     */
    public void showWrongQuestionPopup() {
        // The popup is considered only for today's report with mExistWrongStatus 1. It is skipped
        // when the stored set already holds the key vipId + "," + today, which the dismiss
        // listener adds.
        boolean isShowPopup = true;
        Logger.info(tag, "checkWrongQuestionPopup mToday=" + mToday + ", mExistWrongStatus=" + mExistWrongStatus);
        String today = DateUtils.formatDate(System.currentTimeMillis());
        String vipId = UserPrefs.getVipId();
        Logger.info(tag, "checkWrongQuestionPopup today=" + today + ", vipId=" + vipId);
        if (mToday) {
            if (mExistWrongStatus == 1) {
                // 获取SharedPreferences对象
                SharedPreferences sp = UserPrefs.getPreferences(context);

                // 获取SP中的Set集合
                Set<String> popup_toast_date_set = new HashSet<>();
                // The set is copied because Android's getStringSet returns an instance the caller
                // must not modify. It is read with an empty set as the default, so no earlier
                // record means no match.
                popup_toast_date_set.addAll(sp.getStringSet("popup_toast_date_ex", new HashSet<String>()));
                Logger.info(tag, "checkWrongQuestionPopup set.size=" + popup_toast_date_set.size());
                for (String item : popup_toast_date_set) {
                    Logger.info(tag, "checkWrongQuestionPopup set:" + item);
                }

                // An empty set and a set without a match both lead to showing the popup. The empty
                // case only skips a loop that could find nothing.
                if (!popup_toast_date_set.isEmpty()) {
                    for (String item : popup_toast_date_set) {
                        if (item.equals(vipId + "," + today)) {
                            isShowPopup = false;
                            break;
                        }
                    }
                    if (isShowPopup) {
                        Logger.info(tag, "mPopupWindow showAtLocation");
                        // Shows the popup centered over the root view. Any pending 1001 message is
                        // removed first, so only one 2000 ms auto-dismiss timer is ever queued.
                        mPopupWindow.showAtLocation(mRootRl, Gravity.CENTER, 0, 0);
                        if (mhandler.hasMessages(1001)) {
                            mhandler.removeMessages(1001);
                        }
                        mhandler.sendEmptyMessageDelayed(1001, 2000);
                    }
                } else {
                    Logger.info(tag, "mPopupWindow showAtLocation");
                    mPopupWindow.showAtLocation(mRootRl, Gravity.CENTER, 0, 0);
                    if (mhandler.hasMessages(1001)) {
                        mhandler.removeMessages(1001);
                    }
                    mhandler.sendEmptyMessageDelayed(1001, 2000);
                }
            }
        }
    }

    /**
     * 加载一个学科的作业
     *
     * @param date    日期
     * @param subject 学科
     */
    public void loadSubjectHomework(String date, final String subject) {
        // Clears this subject's cached homework before the request, so a failed or non-success
        // reply leaves it null rather than holding the previous day's data.
        if (!TextUtils.isEmpty(subject) && subject.equals(getResources().getString(R.string.chinese))) {
            mChineseZuoyeData = null;
        } else if (!TextUtils.isEmpty(subject) && subject.equals(getResources().getString(R.string.math))) {
            mMathZuoyeData = null;
        } else if (!TextUtils.isEmpty(subject) && subject.equals(getResources().getString(R.string.english))) {
            mEnglishZuoyeData = null;
        }

        // The request body carries the user id, the subject name and the normalized date.
        Map<String, Object> params = new HashMap<>();
        params.put("vipId", UserPrefs.getVipId());
        params.put("subject", subject);
        params.put("date", date);

        ApiClient.getInstance().getService().getHomeworkData(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                .compose(ApiClient.<ResponseResult>applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onSuccess(ResponseResult data) throws Exception {
                        Logger.debug(tag, "getHomeworkData data=" + data);
                        // Flags are set before the status check, so a non-success reply still
                        // counts as finished. Without that, the gate in showSubjectData would
                        // never open.
                        if (subject.equals(getResources().getString(R.string.chinese))) {
                            chinese_isOk = true;
                        }
                        if (subject.equals(getResources().getString(R.string.math))) {
                            math_isOk = true;
                        }
                        if (subject.equals(getResources().getString(R.string.english))) {
                            english_isOk = true;
                        }
                        if ("success".equals(data.getStatus())) {

                            // The parsed homework is filed by the course name in the response, not
                            // by the requested subject. A course name matching no subject is
                            // parsed but not stored.
                            ZuoyeData zuoyeData = gson.fromJson(data.getData(), ZuoyeData.class);
                            Logger.info(tag, "getHomeworkData ZuoyeData=" + zuoyeData.toString());
                            if (zuoyeData.getCourseName().equals(getResources().getString(R.string.chinese))) {
                                mChineseZuoyeData = zuoyeData;
                            } else if (zuoyeData.getCourseName().equals(getResources().getString(R.string.math))) {
                                mMathZuoyeData = zuoyeData;
                            } else if (zuoyeData.getCourseName().equals(getResources().getString(R.string.english))) {
                                mEnglishZuoyeData = zuoyeData;
                            }
                            //根据作业进行学科相关设置
                            if (mEnglishZuoyeData != null && mEnglishZuoyeData.getList() != null && mEnglishZuoyeData.getList().size() > 0) {
                                if (TextUtils.isEmpty(savedSubject)) {
                                    currentSubject = getResources().getString(R.string.english);
                                } else {
                                    currentSubject = savedSubject;
                                }
                            }
                            if (mMathZuoyeData != null && mMathZuoyeData.getList() != null && mMathZuoyeData.getList().size() > 0) {
                                if (TextUtils.isEmpty(savedSubject)) {
                                    currentSubject = getResources().getString(R.string.math);
                                } else {
                                    currentSubject = savedSubject;
                                }
                            }
                            if (mChineseZuoyeData != null && mChineseZuoyeData.getList() != null && mChineseZuoyeData.getList().size() > 0) {
                                if (TextUtils.isEmpty(savedSubject)) {
                                    currentSubject = getResources().getString(R.string.chinese);
                                } else {
                                    currentSubject = savedSubject;
                                }
                            }
                            // mZuoyeData is set to the homework matching currentSubject. If that
                            // subject's homework is null, mZuoyeData keeps its previous value.
                            if (mChineseZuoyeData != null && !TextUtils.isEmpty(currentSubject) && currentSubject.equals(getResources().getString(R.string.chinese))) {
                                mZuoyeData = mChineseZuoyeData;
                            } else if (mMathZuoyeData != null && !TextUtils.isEmpty(currentSubject) && currentSubject.equals(getResources().getString(R.string.math))) {
                                mZuoyeData = mMathZuoyeData;
                            } else if (mEnglishZuoyeData != null && !TextUtils.isEmpty(currentSubject)) {
                                if (currentSubject.equals(getResources().getString(R.string.english))) {
                                    mZuoyeData = mEnglishZuoyeData;
                                }
                            }
                            showSubjectData();
                        } else {
                            ToastUtils.showToast(context, "" + data.getMsg());
                            // The gate is still called after a non-success reply, because this
                            // subject's flag is already set and it may be the last one missing.
                            showSubjectData();
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        Logger.debug(tag, "getHomeworkData throwable=" + throwable);
                        super.onError(throwable);
                        ToastUtils.showToast(context, getString(R.string.str_request_error_tostMsg));
                        // A failed request also marks its subject done and calls the gate, so the
                        // other subjects can still render.
                        if (subject.equals(getResources().getString(R.string.chinese))) {
                            chinese_isOk = true;
                        }
                        if (subject.equals(getResources().getString(R.string.math))) {
                            math_isOk = true;
                        }
                        if (subject.equals(getResources().getString(R.string.english))) {
                            english_isOk = true;
                        }
                        showSubjectData();
                    }
                });
    }

    /**
     * 加载未学科的作业，即所有作业
     */
    public void loadNoSubjectHomework() {
        // Cleared first, so the correction button falls back to mZuoyeData while this request is
        // pending or if it fails.
        mAllUnfinishedZuoyeData = null;

        // The date is derived exactly as in loadHomework. The result is stored in currentDate,
        // which both loaders write with the same value.
        String beginDate = DateUtils.getCurrentDate(null);
        if (!TextUtils.isEmpty(getIntent().getStringExtra("date"))) {
            beginDate = getIntent().getStringExtra("date");
        }
        //Y.m.d 格式
        if (beginDate.contains(".")) {
            beginDate = beginDate.replaceAll("\\.", "-");
        }
        if (beginDate.contains(" ")) {
            int index = beginDate.indexOf(" ");
            beginDate = beginDate.substring(0, index);
        }
        currentDate = beginDate;

        Map<String, Object> params = new HashMap<>();
        params.put("vipId", UserPrefs.getVipId());
        params.put("date", currentDate);
        // isFeedback is 0 only when user events are enabled and SSApplication reports no
        // connection in progress; otherwise it is -1.
        if (!SSApplication.isUserEventDisabled() && !SSApplication.isConnecting()) {
            params.put("isFeedback", 0);
        } else {
            params.put("isFeedback", -1);
        }

        ApiClient.getInstance().getService().getHomeworkDataNoSubjectV1(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                .compose(ApiClient.<ResponseResult>applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onSuccess(ResponseResult data) throws Exception {
                        Logger.debug(tag, "homeworkDataNoSubjectV1 data=" + data);
                        if ("success".equals(data.getStatus())) {

                            // On success the combined homework is only stored. Nothing on screen
                            // refreshes, and the correction button reads it when tapped.
                            mAllUnfinishedZuoyeData = gson.fromJson(data.getData(), ZuoyeData.class);

                            Logger.info(tag, "homeworkDataNoSubjectV1 mAllUnfinishedZuoyeData=" + mAllUnfinishedZuoyeData.toString());
                        } else {
                            ToastUtils.showToast(context, "" + data.getMsg());
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        Logger.debug(tag, "homeworkDataNoSubjectV1 throwable=" + throwable);
                        super.onError(throwable);
                        ToastUtils.showToast(context, getString(R.string.str_request_error_tostMsg));
                    }
                });
    }

    private void initOnClickListener() {
        mTopBackBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Share opens the share-and-print screen for the current subject and date, posts a user
        // event through EventBus, and closes this screen.
        mShareTxt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(PHwDetailActivity.this, ShareAndPrintDetailActivity.class);
                intent.putExtra("subject", currentSubject);
                intent.putExtra("chooseDay", currentDate);
                startActivity(intent);
                EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_41", "T_2")));
                finish();
            }
        });

        // 如果是日常查看，没有指定日期
        if (TextUtils.isEmpty(getIntent().getStringExtra("date"))) {
            // The history link appears only when the screen was opened without a specific date.
            mHistoryAnswerTxt.setVisibility(View.VISIBLE);
            mHistoryAnswerTxt.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(context, HomeworkHistoryActivity.class));
                }
            });
        } else {
            mHistoryAnswerTxt.setVisibility(View.GONE);
        }
        mCorrectionTxt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The correction screen reads SSApplication.currentHomework. The combined homework
                // is used when it holds a non-empty list, otherwise the current subject's
                // homework, which may be null.
                Intent intent = new Intent(context, LineCorrectionActivity.class);
                if (mAllUnfinishedZuoyeData != null) {
                    if (mAllUnfinishedZuoyeData.getList() != null && mAllUnfinishedZuoyeData.getList().size() > 0) {
                        SSApplication.currentHomework = mAllUnfinishedZuoyeData;
                    } else {
                        SSApplication.currentHomework = mZuoyeData;
                    }
                } else {
                    SSApplication.currentHomework = mZuoyeData;
                }
                startActivity(intent);
            }
        });
        mCameraTxt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // The camera screen gets a subject only when one is selected.
                if (!TextUtils.isEmpty(currentSubject)) {
                    intent.putExtra("subject", currentSubject);
                }
                intent.setClass(context, CameraActivity.class);
                context.startActivity(intent);
            }
        });
        mChineseRl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches the selected subject, then takes that subject's report entry and
                // homework when they exist. A null field keeps the previous value, and since
                // showSubjectData shows this tab only when its report entry exists, the entry is
                // normally present.
                currentSubject = getResources().getString(R.string.chinese);
                if (mChineseTaskData != null) {
                    mCurrentAddTeacherDiscussData = mChineseTaskData;
                }
                if (mChineseZuoyeData != null) {
                    mZuoyeData = mChineseZuoyeData;
                }
                if (mCurrentAddTeacherDiscussData != null) {
                    showData(mCurrentAddTeacherDiscussData);
                }
                refreshSubjectTabs();
            }
        });
        mMathRl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same tab switch as Chinese, for math: the selected subject, shown data and
                // highlight all change together.
                currentSubject = getResources().getString(R.string.math);
                if (mMathTaskData != null) {
                    mCurrentAddTeacherDiscussData = mMathTaskData;
                }
                if (mMathZuoyeData != null) {
                    mZuoyeData = mMathZuoyeData;
                }
                if (mCurrentAddTeacherDiscussData != null) {
                    showData(mCurrentAddTeacherDiscussData);
                }
                refreshSubjectTabs();
            }
        });
        mEnglishRl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same tab switch as Chinese, for English.
                currentSubject = getResources().getString(R.string.english);
                if (mEnglishTaskData != null) {
                    mCurrentAddTeacherDiscussData = mEnglishTaskData;
                }
                if (mEnglishZuoyeData != null) {
                    mZuoyeData = mEnglishZuoyeData;
                }
                if (mCurrentAddTeacherDiscussData != null) {
                    showData(mCurrentAddTeacherDiscussData);
                }
                refreshSubjectTabs();
            }
        });
        mAnalysisLl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analysis screen gets the subject as an extra and the homework id through the
                // intent's type field rather than an extra.
                if (mCurrentAddTeacherDiscussData != null) {
                    Intent intent = new Intent(context, AnwerAnalysActivity.class);
                    intent.putExtra("subject", currentSubject);
                    intent.setType(mCurrentAddTeacherDiscussData.getHomeworkId());
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 加载作业
     *
     * @param isInitialized 是否同时加载各学科的作业
     */
    private void loadHomework(boolean isInitialized) {
        // The loading view is shown until the report reply or failure arrives.
        showLoadingText("");

        //初始化日期
        String beginDate = DateUtils.getCurrentDate(null);
        if (!TextUtils.isEmpty(getIntent().getStringExtra("date"))) {
            beginDate = getIntent().getStringExtra("date");
        }
        //Y.m.d 格式
        if (beginDate.contains(".")) {
            beginDate = beginDate.replaceAll("\\.", "-");
        }
        if (beginDate.contains(" ")) {
            int index = beginDate.indexOf(" ");
            beginDate = beginDate.substring(0, index);
        }
        currentDate = beginDate;

        // Flags and report entries are reset before the request, so showSubjectData cannot render
        // the previous load's data while the new replies are outstanding.
        english_isOk = false;
        math_isOk = false;
        chinese_isOk = false;
        mCurrentAddTeacherDiscussData = null;
        mChineseTaskData = null;
        mMathTaskData = null;
        mEnglishTaskData = null;

        Map<String, Object> params = new HashMap<>();
        params.put("vipId", UserPrefs.getVipId());
        // The pushId extra is forwarded unchanged and is null when the intent lacks it.
        params.put("pushId", getIntent().getStringExtra("pushId"));
        params.put("date", currentDate);

        ApiClient.getInstance().getService().getHomeworkReport(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                .compose(ApiClient.<ResponseResult>applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onSuccess(ResponseResult data) throws Exception {
                        Logger.debug(tag, "homeworkReport data=" + data);
                        mLoadingLayout.setVisibility(View.GONE);
                        if ("success".equals(data.getStatus())) {
                            HwListData hwfbData = gson.fromJson(data.getData(), HwListData.class);
                            Logger.info(tag, "hwfbData.getTaskCoinNum()=" + hwfbData.getTaskCoinNum());
                            mExistWrongStatus = hwfbData.getExistWrongStatus();
                            // Entries are sorted by subject name. A name matching no subject is
                            // ignored, and if the same subject appears twice the later entry wins.
                            correctList = hwfbData.getCorrectList();
                            if (correctList != null && correctList.size() > 0) {
                                for (HwDetailData hwDetailData : correctList) {
                                    Logger.info(tag, "correctDetail correctList hwDetailData=" + hwDetailData.toString());
                                    if (hwDetailData.getSubject().equals(getResources().getString(R.string.chinese))) {
                                        mChineseTaskData = hwDetailData;
                                    } else if (hwDetailData.getSubject().equals(getResources().getString(R.string.math))) {
                                        mMathTaskData = hwDetailData;
                                    } else if (hwDetailData.getSubject().equals(getResources().getString(R.string.english))) {
                                        mEnglishTaskData = hwDetailData;
                                    }
                                }
                            }
                            // The popup check runs as soon as the report arrives, before any
                            // subject homework loads.
                            showWrongQuestionPopup();
                            Logger.debug(tag, "homeworkReport reset=" + isInitialized + ", mChineseTaskData=" + mChineseTaskData + ", mMathTaskData=" + mMathTaskData + ", mEnglishTaskData=" + mEnglishTaskData);
                            // Each subject present gets a homework request, while a missing
                            // subject has its flag set at once so the gate does not wait for it.
                            // Example: only math present means English and Chinese are done now
                            // and rendering follows the math reply.
                            if (isInitialized) {
                                if (mEnglishTaskData != null) {
                                    if (TextUtils.isEmpty(savedSubject)) {
                                        currentSubject = getResources().getString(R.string.english);
                                    } else {
                                        currentSubject = savedSubject;
                                    }
                                    loadSubjectHomework(currentDate, getResources().getString(R.string.english));
                                } else
                                    english_isOk = true;
                                if (mMathTaskData != null) {
                                    if (TextUtils.isEmpty(savedSubject)) {
                                        currentSubject = getResources().getString(R.string.math);
                                    } else {
                                        currentSubject = savedSubject;
                                    }
                                    loadSubjectHomework(currentDate, getResources().getString(R.string.math));
                                } else
                                    math_isOk = true;
                                if (mChineseTaskData != null) {
                                    if (TextUtils.isEmpty(savedSubject)) {
                                        currentSubject = getResources().getString(R.string.chinese);
                                    } else {
                                        currentSubject = savedSubject;
                                    }
                                    loadSubjectHomework(currentDate, getResources().getString(R.string.chinese));
                                } else
                                    chinese_isOk = true;
                            }
                        } else {
                            ToastUtils.showToast(context, "" + data.getMsg());
                            // A non-success report marks every subject done. No subject request
                            // follows, so the tabs and details are not re-rendered.
                            english_isOk = true;
                            math_isOk = true;
                            chinese_isOk = true;
                        }
                        dismissLoading();
                    }
                },
                new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        Logger.debug(tag, "homeworkReport throwable=" + throwable);
                        super.onError(throwable);
                        mLoadingLayout.setVisibility(View.GONE);
                        ToastUtils.showToast(context, getString(R.string.str_request_error_tostMsg));
                        // A failed report request clears the loading views and marks all subjects
                        // done, the same as a non-success reply.
                        english_isOk = true;
                        math_isOk = true;
                        chinese_isOk = true;
                        dismissLoading();
                    }
                });
    }

    private void initPopupWindow() {
        // Small centered popup with a transparent background. It is focusable and closes on an
        // outside touch, and both of its buttons just dismiss it.
        mPopupWindow = new PopupWindow(PHwDetailActivity.this);
        mPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        // 设置PopupWindow的View
        View view = LayoutInflater.from(context).inflate(
                R.layout.zhulin_dialog_3btnsubmit_two_msg, null);
        mPopupWindow.setContentView(view);
        view.findViewById(R.id.tv_ok).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                }
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                }
            }
        });
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Every way the popup closes passes through this listener: the 2000 ms timer,
                // either button or an outside touch. Any pending timer is cancelled first.
                if (mhandler.hasMessages(1001)) {
                    mhandler.removeMessages(1001);
                }

                // 记录已弹出
                String today = DateUtils.formatDate(System.currentTimeMillis());
                String vipId = UserPrefs.getVipId();
                // 获取SharedPreferences对象
                SharedPreferences sp = UserPrefs.getPreferences(context);
                // 获取SP中的Set集合
                Set<String> popup_toast_date_set = new HashSet<>();
                popup_toast_date_set.addAll(sp.getStringSet("popup_toast_date_ex", new HashSet<String>()));

                SharedPreferences.Editor editor = sp.edit();
                popup_toast_date_set.add(vipId + "," + today);
                editor.putStringSet("popup_toast_date_ex", popup_toast_date_set);
                //提交修改
                editor.apply();
            }
        });

        // Full-screen popup with a transparent background whose GIF is set to play once. Both of
        // its buttons dismiss it.
        mPopupWindow_full = new PopupWindow(PHwDetailActivity.this);
        mPopupWindow_full.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow_full.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow_full.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow_full.setOutsideTouchable(true);
        mPopupWindow_full.setFocusable(true);
        // 设置PopupWindow的View
        View view_full = LayoutInflater.from(context).inflate(
                R.layout.zhulin_dialog_3btnsubmit_img, null);
        mPopupWindow_full.setContentView(view_full);
        GifView gif_fin = view_full.findViewById(R.id.zhulin_dialog_gif_cj);
        gif_fin.setSingle(true);
        gif_fin.setImageResource(R.drawable.finish_17);
        m_ok_tv = view_full.findViewById(R.id.tv_ok);
        m_ok_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopupWindow_full != null && mPopupWindow_full.isShowing()) {
                    mPopupWindow_full.dismiss();
                }
            }
        });
        view_full.findViewById(R.id.tv_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopupWindow_full != null && mPopupWindow_full.isShowing()) {
                    mPopupWindow_full.dismiss();
                }
            }
        });
        // 关闭时恢复窗口透明度
        mPopupWindow_full.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Closing it cancels every pending handler message, both timers included, and
                // resets the window alpha to fully opaque.
                mhandler.removeCallbacksAndMessages(null);

                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
    }
}
