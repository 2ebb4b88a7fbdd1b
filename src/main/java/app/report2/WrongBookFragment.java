/*
 * Shows a wrong-question book: wrong-answer totals per subject, a per-subject list of knowledge
 * points with optional videos, a trial practice banner and a date-range picker. Each time the
 * fragment resumes or becomes visible it sends two independent requests, one for VIP state and one
 * for the home data. The home data is filtered by the chosen range unless the all-time box is
 * selected. The reply is split into three subject lists, and the selected subject's list is copied
 * into the list the knowledge adapter draws. The calendar popup keeps its own start and end cells,
 * loads per-day markers for each month it shows, and on confirm writes the range back and reloads.
 * Every popup dims the host window while it is open and restores it when dismissed.
 */
package app.report2;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Layout;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.opensource.svgaplayer.SVGAImageView;
import com.bralavio.fullparent.Parent.Activity.MediaPlayActivity;
import com.bralavio.fullparent.Parent.Activity.PWrongQuestionActivity;
import com.bralavio.fullparent.Parent.Activity.PrintWrongQuestionOfKnowdgeActivity;
import com.bralavio.fullparent.Parent.Activity.TargetExerciseActivity;
import com.bralavio.fullparent.Parent.Activity.TransactionManageActivity;
import com.bralavio.fullparent.Parent.Activity.WrongBookEnglishVideoListActivity;
import com.bralavio.fullparent.Parent.Activity.WrongBookPrintHistoryActivity;
import com.bralavio.fullparent.Parent.Activity.WrongBookQuestionDetailActivity;
import com.bralavio.fullparent.Parent.Activity.WrongBookVideoListActivity;
import com.bralavio.fullparent.Parent.Data.DateCell;
import com.bralavio.fullparent.Parent.Data.MonthCalendarWrongItemData;
import com.bralavio.fullparent.Parent.Data.WrongBookDataV1;
import com.bralavio.fullparent.Parent.View.MonthViewEx;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.UserEvent.UserEventBase;
import com.bralavio.fullparent.Utils.DateUtils;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.View.GifView;

import app.adapter2.DividerItemDecoration;
import app.adapter2.VideoAdapter;
import app.model.BaseEvent;
import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.model.ResponseResult;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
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

/**
 * The network callbacks and the click listeners share state only through the fields below, so each
 * listener acts on whatever the latest reply or selection left there.
 */
public class WrongBookFragment extends ProgressFragment {

    private String logTag = "WrongBookFragment";
    private Context context;
    private View rootView;
    /**
     * This is the host window's own attributes object. Every popup sets alpha 0.6 on it when shown
     * and 1.0 in its dismiss listener, then writes it back to the window, so all popups share one
     * dimming state.
     */
    private WindowManager.LayoutParams layoutParams;
    private RelativeLayout emptyView;
    /**
     * Its selected state is the only record of all-time mode. When it is selected, fetchHomePage
     * sends no range, and each intent that would carry start_time and end_time leaves them out.
     */
    private ImageView allTimeCheckbox;
    private LinearLayout allTimeLayout;
    private LinearLayout videoLayout;
    private GifView loadingGifView;
    private SVGAImageView svgaView;
    private RelativeLayout loadingView;
    private ImageView headerIcon;
    private RelativeLayout printHistoryLayout;
    private RelativeLayout wrongAnswerLayout;
    private RelativeLayout chineseKnowledgeLayout;
    private RelativeLayout mathKnowledgeLayout;
    private RelativeLayout englishKnowledgeLayout;
    private LinearLayout chineseWrongLayout;
    private LinearLayout mathWrongLayout;
    private LinearLayout englishWrongLayout;
    private RecyclerView knowledgeRecyclerView;
    private WrongBookKnowledgeAdapter knowledgeAdapter;
    private TextView knowledgeCountText;
    private TextView emptyText;
    private TextView chineseTabText;
    private ImageView chineseIndicator;
    private TextView mathTabText;
    private ImageView mathIndicator;
    private TextView englishTabText;
    private ImageView englishIndicator;
    private ImageView titleIcon;
    private TextView dateRangeText;
    private TextView totalWrongText;
    private TextView chineseWrongText;
    private TextView mathWrongText;
    private TextView englishWrongText;
    private TextView yesterdayChineseText;
    private TextView yesterdayMathText;
    private TextView yesterdayEnglishText;
    private TextView startPracticeButton;
    private TextView printAllButton;
    /**
     * The date-range popup. It is built once in initDateSelectPopup and toggled by taps on
     * dateRangeText.
     */
    private PopupWindow calendarPopup;
    private RelativeLayout trialLayout;
    private TextView trialHintText;
    private RelativeLayout englishVideoLayout;

    /**
     * This is the backing list handed to videoAdapter. It is cleared and refilled in place, never
     * reassigned, so the adapter keeps seeing the same instance.
     */
    private List<WrongBookDataV1.videoLinkVoListBean> videoLinkList;
    private VideoAdapter videoAdapter;
    /**
     * The no-permission popup. It is dismissed whenever the fragment resumes or becomes visible
     * again.
     */
    private PopupWindow vipPopup;
    private PopupWindow videoListPopup;

    /**
     * Holds whichever dialog showVipDialog built last. It is set to null whenever it is dismissed,
     * so a null value means no dialog is being tracked.
     */
    private Dialog loadingDialog;

    /**
     * In-progress selection inside the calendar popup. A year above zero means the cell is set,
     * and setExactDate(0, 0, 0) clears it. startDate and endDate change only when the confirm
     * button is pressed.
     */
    private DateCell startCell = new DateCell();
    private DateCell endCell = new DateCell();
    private MonthViewEx calendarView;
    private ImageView closeCalendarButton;
    private TextView startDateText;
    private TextView endDateText;
    private TextView yearText;
    private TextView monthText;
    private ImageView reduceYearButton;
    private ImageView addYearButton;
    private ImageView reduceMonthButton;
    private ImageView addMonthButton;
    private TextView confirmDateButton;

    /**
     * Holds one of the localized subject labels (Chinese, math or English) and is compared against
     * the string resources, not against fixed text. An empty value is replaced with the Chinese
     * label on resume or show.
     */
    private String subject = "";
    /**
     * The last successful home reply. It is null until the first one arrives, and the click
     * listeners read it directly.
     */
    private WrongBookDataV1 wrongBookData;
    /**
     * Set from the latest home reply. Each flag chooses between that subject's full knowledge list
     * and its reduced no-VIP list, and gates the practice button and the video entry.
     */
    private boolean hasChineseService;
    private boolean hasMathService;
    private boolean hasEnglishService;
    /**
     * Either "yyyy-MM-dd" from initDefaultDates or "yyyy.MM.dd" after a range is confirmed. Code
     * that reads these values accepts both forms.
     */
    private String startDate = "";
    private String endDate = "";
    /**
     * Maps day of month to whether that day has wrong questions. It is filled by
     * fetchCalendarTrack for the month currently shown.
     */
    private Map<Integer, Boolean> dotDataMap;
    /**
     * This is the same list instance the knowledge adapter draws. showSubjectData replaces its
     * contents in place, which is why it is final in practice and must not be reassigned.
     */
    private List<WrongBookDataV1.KnowledgeList> currentKnowledgeList = new ArrayList<>();
    /**
     * Per-subject lists rebuilt on every successful home reply. showSubjectData copies one of them
     * into currentKnowledgeList.
     */
    private List<WrongBookDataV1.KnowledgeList> chineseKnowledgeList = new ArrayList<>();
    private List<WrongBookDataV1.KnowledgeList> mathKnowledgeList = new ArrayList<>();
    private List<WrongBookDataV1.KnowledgeList> englishKnowledgeList = new ArrayList<>();
    /**
     * Set by verifyVip. It stays false until a reply reports state "1" and decides whether the
     * wrong-answers entry is shown.
     */
    private boolean vipVerified = false;

    /**
     * Sets the default 30-day range before the views exist and creates dotDataMap before any
     * calendar request can run. Click listeners are bound only after initViews has found every
     * view they touch.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getContext();
        View view = inflater.inflate(R.layout.fragment_wrong_book, container, false);
        initDefaultDates();
        dotDataMap = new HashMap<>(31);
        initViews(view);
        bindClickListeners();
        return view;
    }

    public void onEmptyRefresh() {
    }

    /**
     * Only the video list popup is dismissed and released here. The other popups are left as they
     * are.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (videoListPopup != null) {
            if (videoListPopup.isShowing()) {
                videoListPopup.dismiss();
            }
            videoListPopup = null;
        }
    }

    /**
     * Runs when the fragment is shown or hidden among siblings. On show it does the same refresh
     * as onResume, except that empty dates are not reinitialized here.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            if (vipPopup != null && vipPopup.isShowing()) {
                vipPopup.dismiss();
            }
            if (TextUtils.isEmpty(subject)) {
                subject = context.getResources().getString(R.string.label_chinese);
            }
            // When either date is empty, the whole-time label is shown instead, so substring(2)
            // never runs on an empty string.
            if (allTimeCheckbox.isSelected() || TextUtils.isEmpty(startDate) || TextUtils.isEmpty(endDate)) {
                dateRangeText.setText(context.getResources().getString(R.string.label_whole_time));
            } else {
                Logger.i(logTag, "mStartData=" + startDate + ", mEndData=" + endDate);
                // Each date loses its first two characters after dashes become dots, so
                // "yyyy.MM.dd" becomes "yy.MM.dd" and the label reads "yy.MM.dd-yy.MM.dd".
                dateRangeText.setText(startDate.replace("-", ".").substring(2)
                        + "-" + endDate.replace("-", ".").substring(2));
            }
            // Both requests run independently, so the home reply may be bound before or after
            // vipVerified is updated.
            verifyVip();
            fetchHomePage();
        }
    }

    /**
     * Dims nothing and opens nothing. It clears a leftover no-permission popup, makes sure a
     * subject and a range exist, redraws the range label, then reloads VIP state and home data.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (vipPopup != null && vipPopup.isShowing()) {
            vipPopup.dismiss();
        }
        if (TextUtils.isEmpty(subject)) {
            subject = context.getResources().getString(R.string.label_chinese);
        }
        // Refills the 30-day default when either date is missing, so the substring calls below
        // always have characters to cut.
        if (TextUtils.isEmpty(startDate) || TextUtils.isEmpty(endDate)) {
            initDefaultDates();
        }
        Logger.i(logTag, "mStartData=" + startDate + ", mEndData=" + endDate);
        if (allTimeCheckbox.isSelected()) {
            dateRangeText.setText(context.getResources().getString(R.string.label_whole_time));
        } else {
            dateRangeText.setText(startDate.replace("-", ".").substring(2) + "-" + endDate.replace("-", ".").substring(2));
        }
        verifyVip();
        fetchHomePage();
    }

    /**
     * Requests the home data for the current range and rebuilds all subject lists from the reply.
     * It then picks a subject that has entries and redraws. On failure, or a non-success status,
     * it shows the empty view.
     */
    @SuppressLint("CheckResult")
    private void fetchHomePage() {
        Map<String, Object> map = new HashMap<>();
        map.put("vipId", UserPrefs.getVipId());
        // The range is sent only when all-time mode is off and both dates are present. Otherwise
        // the body holds vipId alone.
        if (!allTimeCheckbox.isSelected() && !TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
            map.put("startTime", startDate);
            map.put("endTime", endDate);
        }
        ApiClient.getInstance().getApiService().getWrongBookIndex(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.schedulersTransformer())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onResponse(ResponseResult data) throws Exception {
                        // The loading view is hidden before the status is checked, so it
                        // disappears on every reply, successful or not.
                        loadingView.setVisibility(View.GONE);
                        Logger.log(logTag, "getWrongBookHomePage data=" + data);
                        if ("success".equals(data.getStatus())) {
                            wrongBookData = gson.fromJson(data.getData(), WrongBookDataV1.class);
                            Logger.log(logTag, "getWrongBookHomePage mWbData=" + wrongBookData.toString());
                            // All four lists are cleared first, so entries from an earlier range
                            // never mix with the new reply.
                            currentKnowledgeList.clear();
                            chineseKnowledgeList.clear();
                            mathKnowledgeList.clear();
                            englishKnowledgeList.clear();
                            // The count label starts visible and is hidden only when the currently
                            // selected subject lacks its service.
                            hasChineseService = wrongBookData.isVipChineseService();
                            hasMathService = wrongBookData.isVipMathService();
                            hasEnglishService = wrongBookData.isVipEnglishService();
                            knowledgeCountText.setVisibility(View.VISIBLE);
                            // Without the service, the reduced no-VIP list fills the subject slot,
                            // so the tab can still show entries.
                            if (hasChineseService) {
                                chineseKnowledgeList.addAll(wrongBookData.getChineseKnowledgeList());
                            } else {
                                if (subject.equals(getString(R.string.label_chinese))) {
                                    knowledgeCountText.setVisibility(View.GONE);
                                }
                                chineseKnowledgeList.addAll(wrongBookData.getNoVipChineseNumList());
                            }
                            if (hasMathService) {
                                mathKnowledgeList.addAll(wrongBookData.getMathKnowledgeList());
                            } else {
                                if (subject.equals(getString(R.string.label_math))) {
                                    knowledgeCountText.setVisibility(View.GONE);
                                }
                                mathKnowledgeList.addAll(wrongBookData.getNoVipMathNumList());
                            }
                            if (hasEnglishService) {
                                englishKnowledgeList.addAll(wrongBookData.getEnglishKnowledgeList());
                            } else {
                                if (subject.equals(getString(R.string.label_english))) {
                                    knowledgeCountText.setVisibility(View.GONE);
                                }
                                englishKnowledgeList.addAll(wrongBookData.getNoVipEnglishNumList());
                            }
                            // The banner is shown only when the flag is true, a wrong date is
                            // present and at least one subject is listed. If the flag is true but
                            // either check fails, the banner keeps its previous visibility.
                            if (wrongBookData.getShowTrialOfWrongTrain() != null && wrongBookData.getShowTrialOfWrongTrain()) {
                                if (!wrongBookData.getWrongTrainData().getWrongDate().equals("")
                                        && wrongBookData.getWrongTrainData().getWrongSubjectList().size() > 0) {
                                    trialHintText.setText(String.format(context.getResources().getString(R.string.hint_trial_of_wrong_train),
                                            "" + wrongBookData.getLeftTrialNumOfWrongTrain()));
                                    trialLayout.setVisibility(View.VISIBLE);
                                }
                            } else {
                                trialLayout.setVisibility(View.GONE);
                            }
                            // Keeps the current subject if its list has entries, otherwise falls
                            // back in a fixed order. For example, with math selected and an empty
                            // math list but a non-empty Chinese list, the subject becomes Chinese.
                            // If all three lists are empty, the subject is left unchanged.
                            if (subject.equals(context.getResources().getString(R.string.label_chinese))) {
                                if (chineseKnowledgeList.size() > 0) {
                                    subject = context.getResources().getString(R.string.label_chinese);
                                } else if (mathKnowledgeList.size() > 0) {
                                    subject = context.getResources().getString(R.string.label_math);
                                } else if (englishKnowledgeList.size() > 0) {
                                    subject = context.getResources().getString(R.string.label_english);
                                }
                            } else if (subject.equals(context.getResources().getString(R.string.label_math))) {
                                if (mathKnowledgeList.size() > 0) {
                                    subject = context.getResources().getString(R.string.label_math);
                                } else if (chineseKnowledgeList.size() > 0) {
                                    subject = context.getResources().getString(R.string.label_chinese);
                                } else if (englishKnowledgeList.size() > 0) {
                                    subject = context.getResources().getString(R.string.label_english);
                                }
                            } else if (subject.equals(context.getResources().getString(R.string.label_english))) {
                                if (englishKnowledgeList.size() > 0) {
                                    subject = context.getResources().getString(R.string.label_english);
                                } else if (chineseKnowledgeList.size() > 0) {
                                    subject = context.getResources().getString(R.string.label_chinese);
                                } else if (mathKnowledgeList.size() > 0) {
                                    subject = context.getResources().getString(R.string.label_math);
                                }
                            }
                            // Tabs are redrawn before the list so the highlighted tab matches the
                            // subject that showSubjectData fills in.
                            updateSubjectTabs();
                            showSubjectData();
                        } else {
                            emptyText.setText(R.string.label_no_wrong_question_fill_homework);
                            ToastUtils.showToast(context, "" + data.getMsg());
                            loadingView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                            trialLayout.setVisibility(View.GONE);
                        }
                        dismissProgress();
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable th) throws Exception {
                        Logger.log(logTag, "findHistoryHomeworkTask throwable=" + th);
                        super.onError(th);
                        dismissProgress();
                        loadingView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                        emptyText.setText(R.string.label_no_wrong_question_fill_homework);
                    }
                });
    }

    /**
     * Default range: today and the 29 days before it, 30 calendar days inclusive, both in the
     * format DateUtils.formatDate produces.
     */
    private void initDefaultDates() {
        long now = System.currentTimeMillis();
        // 29 * 24 * 3600 fits in an int (2,505,600). Multiplying by 1000L widens the result to
        // long, giving 2,505,600,000 ms without overflow.
        startDate = DateUtils.formatDate(now - 29 * 24 * 3600 * 1000L);
        endDate = DateUtils.formatDate(now);
    }

    /**
     * Attaches listeners to the views found in initViews, so it must run after it. Listeners that
     * read wrongBookData depend on a home reply having arrived.
     */
    private void bindClickListeners() {
        // With trials left, it opens the targeted exercise for the wrong date. With none left, it
        // opens the purchase screen. The usage event is posted in both cases.
        trialLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (wrongBookData != null && wrongBookData.getShowTrialOfWrongTrain()) {
                    if (wrongBookData.getLeftTrialNumOfWrongTrain() > 0) {
                        Intent intent = new Intent();
                        intent.putExtra("wrongDate", wrongBookData.getWrongTrainData().getWrongDate());
                        intent.putExtra("reduceWrongTrainTrialNum", true);
                        // Each listed subject adds its own have_* extra, but setType is
                        // overwritten on each match, so the last matching subject in the list
                        // decides the intent type.
                        for (String subject : wrongBookData.getWrongTrainData().getWrongSubjectList()) {
                            if (subject.equals(context.getResources().getString(R.string.label_english_simple))) {
                                intent.setType(context.getResources().getString(R.string.label_english_simple));
                                intent.putExtra("have_english", true);
                            }
                            if (subject.equals(context.getResources().getString(R.string.label_math_simple))) {
                                intent.setType(context.getResources().getString(R.string.label_math_simple));
                                intent.putExtra("have_math", true);
                            }
                            if (subject.equals(context.getResources().getString(R.string.label_chinese_simple))) {
                                intent.setType(context.getResources().getString(R.string.label_chinese_simple));
                                intent.putExtra("have_chinese", true);
                            }
                        }
                        intent.setClass(context, TargetExerciseActivity.class);
                        startActivity(intent);
                    } else {
                        startActivity(new Intent(context, TransactionManageActivity.class));
                    }
                    EventBus.getDefault().post(new BaseEvent("USER_EVENT",
                            new UserEventBase("P_10", "T_5")));
                }
            }
        });
        // Passes the English knowledge video list as a Serializable extra. The cast succeeds only
        // if the returned list type implements Serializable.
        englishVideoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WrongBookEnglishVideoListActivity.class);
                intent.putExtra("englishVideoList", (Serializable) wrongBookData.getEnglishKnowledgeVideoList());
                context.startActivity(intent);
            }
        });
        // Opens printing of all Chinese wrong questions only when the count is positive, passing
        // the range unless all-time mode is on. The math and English handlers below differ only in
        // their subject.
        chineseWrongLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (wrongBookData.getWrongChineseNum() > 0) {
                    Intent intent = new Intent(context, PrintWrongQuestionOfKnowdgeActivity.class);
                    if (!allTimeCheckbox.isSelected()) {
                        intent.putExtra("start_time", startDate);
                        intent.putExtra("end_time", endDate);
                    }
                    intent.putExtra("isAll", true);
                    intent.putExtra("subject", context.getResources().getString(R.string.label_chinese));
                    startActivity(intent);
                    EventBus.getDefault().post(new BaseEvent("USER_EVENT",
                            new UserEventBase("P_10", "T_2", getString(R.string.label_chinese))));
                }
            }
        });
        mathWrongLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (wrongBookData.getWrongMathNum() > 0) {
                    Intent intent = new Intent(context, PrintWrongQuestionOfKnowdgeActivity.class);
                    if (!allTimeCheckbox.isSelected()) {
                        intent.putExtra("start_time", startDate);
                        intent.putExtra("end_time", endDate);
                    }
                    intent.putExtra("isAll", true);
                    intent.putExtra("subject", context.getResources().getString(R.string.label_math));
                    startActivity(intent);
                    EventBus.getDefault().post(new BaseEvent("USER_EVENT",
                            new UserEventBase("P_10", "T_2", getString(R.string.label_math))));
                }
            }
        });
        englishWrongLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (wrongBookData.getWrongEnglishNum() > 0) {
                    Intent intent = new Intent(context, PrintWrongQuestionOfKnowdgeActivity.class);
                    if (!allTimeCheckbox.isSelected()) {
                        intent.putExtra("start_time", startDate);
                        intent.putExtra("end_time", endDate);
                    }
                    intent.putExtra("isAll", true);
                    intent.putExtra("subject", context.getResources().getString(R.string.label_english));
                    startActivity(intent);
                    EventBus.getDefault().post(new BaseEvent("USER_EVENT",
                            new UserEventBase("P_10", "T_2", getString(R.string.label_english))));
                }
            }
        });
        // Switching tabs needs no network call. It updates the count label visibility for that
        // subject's service, then redraws tabs and list from the lists already held.
        chineseKnowledgeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasChineseService) {
                    knowledgeCountText.setVisibility(View.VISIBLE);
                } else {
                    knowledgeCountText.setVisibility(View.GONE);
                }
                subject = context.getResources().getString(R.string.label_chinese);
                updateSubjectTabs();
                showSubjectData();
                EventBus.getDefault().post(new BaseEvent("USER_EVENT",
                        new UserEventBase("P_10", "T_4", subject)));
            }
        });
        mathKnowledgeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasMathService) {
                    knowledgeCountText.setVisibility(View.VISIBLE);
                } else {
                    knowledgeCountText.setVisibility(View.GONE);
                }
                subject = context.getResources().getString(R.string.label_math);
                updateSubjectTabs();
                showSubjectData();
                EventBus.getDefault().post(new BaseEvent("USER_EVENT",
                        new UserEventBase("P_10", "T_4", subject)));
            }
        });
        englishKnowledgeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasEnglishService) {
                    knowledgeCountText.setVisibility(View.VISIBLE);
                } else {
                    knowledgeCountText.setVisibility(View.GONE);
                }
                subject = context.getResources().getString(R.string.label_english);
                updateSubjectTabs();
                showSubjectData();
                EventBus.getDefault().post(new BaseEvent("USER_EVENT",
                        new UserEventBase("P_10", "T_4", subject)));
            }
        });
        // Opens the print history screen with no arguments. Only the usage event is posted
        // besides.
        printHistoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WrongBookPrintHistoryActivity.class);
                startActivity(intent);
                EventBus.getDefault().post(new BaseEvent("USER_EVENT",
                        new UserEventBase("P_10", "T_3")));
            }
        });
    }

    /**
     * Finds every view, starts the loading animation, wires the range, practice, print, all-time
     * and video controls, and sets up the knowledge list. It ends by building the calendar and
     * video popups, which need rootView set first.
     */
    private void initViews(View view) {
        rootView = view;
        // Requires the fragment to be attached, since getActivity() supplies the window whose
        // attributes all popups later dim.
        layoutParams = getActivity().getWindow().getAttributes();
        allTimeLayout = view.findViewById(R.id.llAllTime);
        emptyView = view.findViewById(R.id.emptyContainer);
        headerIcon = view.findViewById(R.id.ivHeader);
        loadingView = view.findViewById(R.id.loadingContainer);
        loadingGifView = view.findViewById(R.id.loadingView);
        allTimeCheckbox = view.findViewById(R.id.cbAllTime2);
        loadingGifView.setImageResource(R.mipmap.progress_wait);
        svgaView = view.findViewById(R.id.mVideoView);
        videoLayout = view.findViewById(R.id.llVideo);
        emptyText = view.findViewById(R.id.tvEmptyView);
        // Decoding runs asynchronously. The finished animation is attached to svgaView and moved
        // to frame 0 with the play flag set. Decode errors and the play callback are ignored.
        new SVGAParser(context).decodeFromAssets("loading.svga",
                new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(SVGAVideoEntity svgaVideoItem) {
                        // The callback can arrive later, so the view is checked before use.
                        if (svgaView != null) {
                            svgaView.setVideoItem(svgaVideoItem);
                            svgaView.stepToFrame(0, true);
                        }
                    }

                    @Override
                    public void onError() {
                    }
                },
                new SVGAParser.PlayCallback() {
                    @Override
                    public void onPlay(List<? extends File> list) {
                    }
                });

        printHistoryLayout = view.findViewById(R.id.rlPrintHistory);
        wrongAnswerLayout = view.findViewById(R.id.rlWrongAnswers);
        chineseWrongLayout = view.findViewById(R.id.llChineseWrong);
        mathWrongLayout = view.findViewById(R.id.llMathWrong);
        englishWrongLayout = view.findViewById(R.id.llEnglishWrong);
        chineseKnowledgeLayout = view.findViewById(R.id.rlChineseKnowledge);
        mathKnowledgeLayout = view.findViewById(R.id.rlMathKnowledge);
        englishKnowledgeLayout = view.findViewById(R.id.rlEnglishKnowledge);
        chineseTabText = view.findViewById(R.id.tvChinese);
        mathTabText = view.findViewById(R.id.tvMath);
        englishTabText = view.findViewById(R.id.tvEnglish);
        chineseIndicator = view.findViewById(R.id.ivChineseIcon);
        mathIndicator = view.findViewById(R.id.ivMathIcon);
        englishIndicator = view.findViewById(R.id.ivEnglishIcon);
        trialLayout = view.findViewById(R.id.rlTrialTrain);
        trialHintText = view.findViewById(R.id.tvTrialTrainHint);
        englishVideoLayout = view.findViewById(R.id.llEnglishPoemStrategy);
        titleIcon = view.findViewById(R.id.ivWrongBookIcon);
        dateRangeText = view.findViewById(R.id.tvTimeRegion);
        // Opens the calendar on the month of the stored end date with the stored range
        // highlighted, or on the current month from day 1 to today when no range is stored. A
        // second tap while open dismisses it.
        dateRangeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whether the popup is showing decides between opening and closing. Nothing
                // happens while the popup has not been built yet.
                if (calendarPopup != null) {
                    if (!calendarPopup.isShowing()) {
                        int mSelectStartYear = 0;
                        int mSelectStartMonth = 0;
                        int mSelectStartDay = 0;
                        int mSelectEndYear = 0;
                        int mSelectEndMonth = 0;
                        int mSelectEndDay = 0;
                        DateCell curDateCell = new DateCell();
                        // Both stored forms split on "." or "-". Any part with fewer than three
                        // pieces leaves its year, month and day at 0, which later shows the hint
                        // text instead of a date.
                        if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
                            Logger.i(logTag, "mPopWindow mStartData=" + startDate + ", mEndData=" + endDate);
                            String[] splits;
                            // The stored range is "yyyy-MM-dd" until a range is confirmed, then
                            // "yyyy.MM.dd"; both split into year, month and day.
                            splits = startDate.split("[.-]");
                            if (splits.length >= 3) {
                                mSelectStartYear = Integer.parseInt(splits[0]);
                                mSelectStartMonth = Integer.parseInt(splits[1]);
                                mSelectStartDay = Integer.parseInt(splits[2]);
                                Logger.i(logTag, "start year=" + mSelectStartYear + ", month=" + mSelectStartMonth + ", day=" + mSelectStartDay);
                            }
                            splits = endDate.split("[.-]");
                            if (splits.length >= 3) {
                                mSelectEndYear = Integer.parseInt(splits[0]);
                                mSelectEndMonth = Integer.parseInt(splits[1]);
                                mSelectEndDay = Integer.parseInt(splits[2]);
                                Logger.i(logTag, "end year=" + mSelectEndYear + ", month=" + mSelectEndMonth + ", day=" + mSelectEndDay);
                                // The calendar opens on the end date's month, so a range spanning
                                // months shows its last month first.
                                curDateCell.setDate(mSelectEndYear, mSelectEndMonth);
                            }
                            calendarView.showMonth(curDateCell);
                            calendarView.setSelectedRange(mSelectStartYear, mSelectStartMonth, mSelectStartDay, mSelectEndYear, mSelectEndMonth, mSelectEndDay);
                            Logger.i(logTag, "init dateCell:" + curDateCell.getYear() + "/" + curDateCell.getMonth());
                            yearText.setText("" + curDateCell.getYear());
                            monthText.setText("" + curDateCell.getMonth());
                        } else {
                            curDateCell.toCurrentDate();
                            calendarView.showMonth(curDateCell);
                            calendarView.setSelectedRange(curDateCell.getYear(), curDateCell.getMonth(), 1,
                                    curDateCell.getYear(), curDateCell.getMonth(), curDateCell.getCurDay());
                            Logger.i(logTag, "init dateCell:" + curDateCell.getYear() + "/" + curDateCell.getMonth());
                            yearText.setText("" + curDateCell.getYear());
                            monthText.setText("" + curDateCell.getMonth());

                            mSelectStartYear = curDateCell.getYear();
                            mSelectStartMonth = curDateCell.getMonth();
                            mSelectStartDay = 1;
                            mSelectEndYear = curDateCell.getYear();
                            mSelectEndMonth = curDateCell.getMonth();
                            mSelectEndDay = curDateCell.getCurDay();
                        }
                        // Loads the markers for the month now on screen, formatted as "yyyy-MM".
                        // Month 4 becomes "04".
                        fetchCalendarTrack(String.format("%04d-%02d", curDateCell.getYear(), curDateCell.getMonth()));
                        startCell.setYear(mSelectStartYear);
                        startCell.setMonth(mSelectStartMonth);
                        startCell.setDay(mSelectStartDay);
                        endCell.setYear(mSelectEndYear);
                        endCell.setMonth(mSelectEndMonth);
                        endCell.setDay(mSelectEndDay);

                        // Dates in these labels are not zero-padded: month 4 and day 9 show as
                        // "-4-9". The label click handlers below split this form back on "-".
                        if (startCell.getYear() > 0) {
                            startDateText.setText(startCell.getYear() + "-" + startCell.getMonth() + "-" + startCell.getDay());
                        } else {
                            startDateText.setText(context.getResources().getString(R.string.hint_select_start_date));
                        }
                        if (endCell.getYear() > 0) {
                            endDateText.setText(endCell.getYear() + "-" + endCell.getMonth() + "-" + endCell.getDay());
                        } else {
                            endDateText.setText(context.getResources().getString(R.string.hint_select_end_date));
                        }

                        // The popup opens at the bottom and the window is dimmed. The popup's
                        // dismiss listener restores full opacity.
                        calendarPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                        layoutParams.alpha = 0.6f;
                        getActivity().getWindow().setAttributes(layoutParams);
                    } else {
                        calendarPopup.dismiss();
                    }
                }
            }
        });
        totalWrongText = view.findViewById(R.id.tvWrongTotal);
        chineseWrongText = view.findViewById(R.id.tvChineseWrong);
        mathWrongText = view.findViewById(R.id.tvMathWrong);
        englishWrongText = view.findViewById(R.id.tvEnglishWrong);
        yesterdayChineseText = view.findViewById(R.id.tvYesterdayWrongChinese);
        yesterdayMathText = view.findViewById(R.id.tvYesterdayWrongMath);
        yesterdayEnglishText = view.findViewById(R.id.tvYesterdayWrongEnglish);
        startPracticeButton = view.findViewById(R.id.tvStartExercise);
        // Blocks practice with the VIP dialog when the selected subject lacks its service.
        // Otherwise it opens the practice screen with all three service flags, the range unless
        // all-time mode is on, and the subject.
        startPracticeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean vipExpired = false;
                if (subject.equals(getString(R.string.label_chinese))) {
                    if (!hasChineseService) {
                        vipExpired = true;
                    }
                } else if (subject.equals(getString(R.string.label_math))) {
                    if (!hasMathService) {
                        vipExpired = true;
                    }
                } else {
                    if (!hasEnglishService) {
                        vipExpired = true;
                    }
                }
                if (vipExpired) {
                    showVipDialog();
                } else {
                    Intent intent = new Intent(context, PWrongQuestionActivity.class);
                    intent.putExtra("WrongPointFrom", true);
                    intent.putExtra("mHasChinese", hasChineseService);
                    intent.putExtra("mHasMath", hasMathService);
                    intent.putExtra("mHasEnglish", hasEnglishService);
                    if (!allTimeCheckbox.isSelected()) {
                        intent.putExtra("start_time", startDate);
                        intent.putExtra("end_time", endDate);
                    }
                    intent.putExtra("subject", subject);
                    startActivity(intent);
                    EventBus.getDefault().post(new BaseEvent("USER_EVENT",
                            new UserEventBase("P_10", "T_8")));
                }
            }
        });
        printAllButton = view.findViewById(R.id.tvPrintWrongAll);
        // Unlike the per-subject counters, this button opens printing for the selected subject
        // without checking its wrong-question count.
        printAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PrintWrongQuestionOfKnowdgeActivity.class);
                if (!allTimeCheckbox.isSelected()) {
                    intent.putExtra("start_time", startDate);
                    intent.putExtra("end_time", endDate);
                }
                intent.putExtra("isAll", true);
                intent.putExtra("subject", subject);
                startActivity(intent);
                EventBus.getDefault().post(new BaseEvent("USER_EVENT",
                        new UserEventBase("P_10", "T_2", subject)));
            }
        });
        // Toggles all-time mode, swapping the checkbox image and the range label, posts the
        // matching usage event, and then reloads the home data with or without the range.
        allTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (allTimeCheckbox.isSelected()) {
                    allTimeCheckbox.setSelected(false);
                    allTimeCheckbox.setImageResource(R.mipmap.checkbox_small_off);
                    // substring(2) would throw on a string shorter than two characters, so short
                    // or empty dates are shown unshortened. Normal dates take the second branch.
                    if (TextUtils.isEmpty(startDate) || startDate.length() <= 3 || TextUtils.isEmpty(endDate) || endDate.length() <= 3) {
                        dateRangeText.setText(startDate.replace("-", ".") + "-" + endDate.replace("-", "."));
                    } else {
                        dateRangeText.setText(startDate.replace("-", ".").substring(2)
                                + "-" + endDate.replace("-", ".").substring(2));
                    }
                    EventBus.getDefault().post(new BaseEvent("USER_EVENT",
                            new UserEventBase("P_10", "T_9", "Y")));
                } else {
                    allTimeCheckbox.setSelected(true);
                    allTimeCheckbox.setImageResource(R.mipmap.checkbox_small_on);
                    dateRangeText.setText(context.getResources().getString(R.string.label_whole_time));
                    EventBus.getDefault().post(new BaseEvent("USER_EVENT",
                            new UserEventBase("P_10", "T_9", "N")));
                }
                // The reload runs after either toggle direction, so the list always matches the
                // checkbox state.
                fetchHomePage();
            }
        });
        // Chooses the video list of the selected subject. Any subject other than Chinese or math
        // uses the English videos.
        videoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<WrongBookDataV1.videoLinkVoListBean> videoInfo;
                if (subject.equals(getString(R.string.label_chinese))) {
                    videoInfo = wrongBookData.getChineseVideoInfos();
                } else if (subject.equals(getString(R.string.label_math))) {
                    videoInfo = wrongBookData.getMathVideoInfos();
                } else {
                    videoInfo = wrongBookData.getEnglishVideoInfos();
                }
                // A single video plays directly. Any other size, including an empty list, fills
                // the popup list instead.
                if (videoInfo.size() == 1) {
                    EventBus.getDefault().post(new BaseEvent("USER_EVENT",
                            new UserEventBase("P_10", "T_10", videoInfo.get(0).getVideoName())));
                    Intent intent = new Intent(context, MediaPlayActivity.class);
                    intent.putExtra("vedid_durction", videoInfo.get(0));
                    context.startActivity(intent);
                } else {
                    EventBus.getDefault().post(new BaseEvent("USER_EVENT",
                            new UserEventBase("P_10", "T_11")));
                    // The list is refilled in place because videoAdapter holds this same instance.
                    videoLinkList.clear();
                    videoLinkList.addAll(videoInfo);
                    videoAdapter.notifyDataSetChanged();
                    if (videoListPopup != null && !videoListPopup.isShowing()) {
                        videoListPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                        layoutParams.alpha = 0.6f;
                        getActivity().getWindow().setAttributes(layoutParams);
                    }
                }
            }
        });
        // The adapter is given currentKnowledgeList itself, so later in-place changes to it
        // followed by notifyDataSetChanged are what the list shows.
        knowledgeCountText = view.findViewById(R.id.tvKnowledgeCount);
        knowledgeRecyclerView = view.findViewById(R.id.rvKnowledgeList);
        knowledgeRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        knowledgeRecyclerView.addItemDecoration(new DividerItemDecoration(ContextCompat.getDrawable(context, R.drawable.divider_card)));
        knowledgeAdapter = new WrongBookKnowledgeAdapter(context, currentKnowledgeList);
        knowledgeRecyclerView.setAdapter(knowledgeAdapter);
        // Both popup builders use rootView and context, which are set earlier in this method.
        initDateSelectPopup();
        initVideoPopups();
    }

    /**
     * Resets all three tabs to the plain colour, then highlights one. An empty subject highlights
     * Chinese, and an unrecognized non-empty subject highlights none.
     */
    private void updateSubjectTabs() {
        chineseTabText.setTextColor(context.getResources().getColor(jsc.kit.wheel.R.color.wheel_black));
        chineseIndicator.setVisibility(View.INVISIBLE);
        mathTabText.setTextColor(context.getResources().getColor(jsc.kit.wheel.R.color.wheel_black));
        mathIndicator.setVisibility(View.INVISIBLE);
        englishTabText.setTextColor(context.getResources().getColor(jsc.kit.wheel.R.color.wheel_black));
        englishIndicator.setVisibility(View.INVISIBLE);
        if (!TextUtils.isEmpty(subject) && !subject.equals(context.getResources().getString(R.string.label_chinese))) {
            if (subject.equals(context.getResources().getString(R.string.label_math))) {
                mathTabText.setTextColor(context.getResources().getColor(R.color.activity_start_practice));
                mathIndicator.setVisibility(View.VISIBLE);
            } else if (subject.equals(context.getResources().getString(R.string.label_english))) {
                englishTabText.setTextColor(context.getResources().getColor(R.color.activity_start_practice));
                englishIndicator.setVisibility(View.VISIBLE);
            }
        } else {
            chineseTabText.setTextColor(context.getResources().getColor(R.color.activity_start_practice));
            chineseIndicator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the calendar popup: close and confirm buttons, start and end labels that jump to
     * their month, year and month steppers, and the day grid that edits startCell and endCell.
     */
    private void initDateSelectPopup() {
        // Created with rootView and focusable. The real content is set near the end of this
        // method, after all its listeners are wired.
        calendarPopup = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View popView = LayoutInflater.from(context)
                .inflate(R.layout.popwindow_select_date, null);
        closeCalendarButton = popView.findViewById(R.id.ivClose);
        closeCalendarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (calendarPopup != null) {
                    calendarPopup.dismiss();
                }
            }
        });
        startDateText = popView.findViewById(R.id.tvStartTime);
        // Ignores taps while the label shows its hint. Otherwise it parses the "y-M-d" text and
        // shows that month with its markers. The end-date label below does the same for the end.
        startDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (startDateText.getText() != null && !TextUtils.isEmpty(startDateText.getText().toString())
                        && !startDateText.getText().toString().equals(context.getResources().getString(R.string.hint_select_start_date))) {
                    // Only year and month are needed to change the shown month, so two parts are
                    // enough.
                    String[] startDateArray = startDateText.getText().toString().split("-");
                    if (startDateArray.length >= 2) {
                        int year = Integer.parseInt(startDateArray[0]);
                        int month = Integer.parseInt(startDateArray[1]);
                        DateCell selectDate = new DateCell();
                        selectDate.setDate(year, month);
                        calendarView.showMonth(selectDate);
                        fetchCalendarTrack(String.format("%04d-%02d", selectDate.getYear(), selectDate.getMonth()));
                        yearText.setText("" + selectDate.getYear());
                        monthText.setText("" + selectDate.getMonth());
                    }
                }
            }
        });
        endDateText = popView.findViewById(R.id.tvEndTime);
        endDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (endDateText.getText() != null && !TextUtils.isEmpty(endDateText.getText().toString())
                        && !endDateText.getText().toString().equals(context.getResources().getString(R.string.hint_select_end_date))) {
                    String[] endDateArray = endDateText.getText().toString().split("-");
                    if (endDateArray.length >= 2) {
                        int year = Integer.parseInt(endDateArray[0]);
                        int month = Integer.parseInt(endDateArray[1]);
                        DateCell selectDate = new DateCell();
                        selectDate.setDate(year, month);
                        calendarView.showMonth(selectDate);
                        fetchCalendarTrack(String.format("%04d-%02d", selectDate.getYear(), selectDate.getMonth()));
                        yearText.setText("" + selectDate.getYear());
                        monthText.setText("" + selectDate.getMonth());
                    }
                }
            }
        });
        yearText = popView.findViewById(R.id.tvYear);
        monthText = popView.findViewById(R.id.tvMonth);
        reduceYearButton = popView.findViewById(R.id.ivReduceYear);
        // Steps the shown month one year back, keeping the month, and never goes below 1980.
        // Starting from 1980, the year stays 1980.
        reduceYearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateCell dateCell = new DateCell();
                DateCell curDateCell = calendarView.getCurrentDateCell();
                int currentYear = curDateCell.getYear();
                int currentMonth = curDateCell.getMonth();
                if (currentYear - 1 < 1980) {
                    currentYear = 1980;
                } else {
                    currentYear = currentYear - 1;
                }
                dateCell.setDate(currentYear, currentMonth);
                calendarView.showMonth(dateCell);
                fetchCalendarTrack(String.format("%04d-%02d", dateCell.getYear(), dateCell.getMonth()));
                Logger.i(logTag, "mIvReduceYear currentYear/currentMonth:" + currentYear + "/" + currentMonth);
                yearText.setText("" + currentYear);
                monthText.setText("" + currentMonth);
            }
        });
        addYearButton = popView.findViewById(R.id.ivAddYear);
        // Steps one year forward, keeping the month, capped at the current calendar year read from
        // the device clock.
        addYearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int maxYear = Integer.parseInt(DateFormat.format("yyyy", System.currentTimeMillis()).toString());
                DateCell dateCell = new DateCell();
                DateCell curDateCell = calendarView.getCurrentDateCell();
                int currentYear = curDateCell.getYear();
                int currentMonth = curDateCell.getMonth();
                if (currentYear + 1 > maxYear) {
                    currentYear = maxYear;
                } else {
                    currentYear = currentYear + 1;
                }
                dateCell.setDate(currentYear, currentMonth);
                calendarView.showMonth(dateCell);
                fetchCalendarTrack(String.format("%04d-%02d", dateCell.getYear(), dateCell.getMonth()));
                Logger.i(logTag, "mIvAddYear currentYear/currentMonth:" + currentYear + "/" + currentMonth);
                yearText.setText("" + currentYear);
                monthText.setText("" + currentMonth);
            }
        });
        reduceMonthButton = popView.findViewById(R.id.ivReduceMonth);
        // Steps one month back. Month 1 wraps to month 12 of the previous year.
        reduceMonthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateCell dateCell = new DateCell();
                DateCell curDateCell = calendarView.getCurrentDateCell();
                int currentYear = curDateCell.getYear();
                int currentMonth = curDateCell.getMonth();
                if (currentMonth - 1 <= 0) {
                    currentMonth = 12;
                    currentYear--;
                } else {
                    currentMonth = currentMonth - 1;
                }
                dateCell.setDate(currentYear, currentMonth);
                calendarView.showMonth(dateCell);
                fetchCalendarTrack(String.format("%04d-%02d", dateCell.getYear(), dateCell.getMonth()));
                Logger.i(logTag, "mIvReduceMonth currentYear/currentMonth:" + currentYear + "/" + currentMonth);
                yearText.setText("" + currentYear);
                monthText.setText("" + currentMonth);
            }
        });
        addMonthButton = popView.findViewById(R.id.ivAddMonth);
        // Steps one month forward without passing the current month. In the current year, month
        // and maximum equal stays put. In an earlier year, month 12 wraps to month 1 of the next
        // year.
        addMonthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int maxYear = Integer.parseInt(DateFormat.format("yyyy", System.currentTimeMillis()).toString());
                int maxMonth = Integer.parseInt(DateFormat.format("MM", System.currentTimeMillis()).toString());
                Logger.i(logTag, "mIvAddMonth maxYear/maxMonth:" + maxYear + "/" + maxMonth);
                DateCell dateCell = new DateCell();
                DateCell curDateCell = calendarView.getCurrentDateCell();
                int currentYear = curDateCell.getYear();
                int currentMonth = curDateCell.getMonth();

                // A shown year already past the current one is left unchanged.
                if (currentYear > maxYear) {
                    return;
                } else if (currentYear == maxYear) {
                    if (currentMonth + 1 > maxMonth) {
                        currentMonth = maxMonth;
                    } else {
                        currentMonth = currentMonth + 1;
                    }
                } else {
                    if (currentMonth + 1 <= 12) {
                        currentMonth = currentMonth + 1;
                    } else {
                        if (currentYear < maxYear) {
                            currentYear = currentYear + 1;
                        }
                        currentMonth = 1;
                    }
                }
                dateCell.setDate(currentYear, currentMonth);
                calendarView.showMonth(dateCell);
                fetchCalendarTrack(String.format("%04d-%02d", dateCell.getYear(), dateCell.getMonth()));
                Logger.i(logTag, "mIvAddMonth currentYear/currentMonth:" + currentYear + "/" + currentMonth);
                yearText.setText("" + currentYear);
                monthText.setText("" + currentMonth);
            }
        });
        confirmDateButton = popView.findViewById(R.id.tvConfirm_wrong);
        // Commits the popup selection only when both start and end are set. Otherwise it shows a
        // toast and keeps the popup open.
        confirmDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (startCell.getYear() > 0 && endCell.getYear() > 0) {
                    if (calendarPopup != null) {
                        calendarPopup.dismiss();
                    }
                    // The chosen dates are stored zero-padded and dot-separated, for example month
                    // 4 and day 9 become ".04.09". The popup-open handler reads this form and
                    // the dashed default alike.
                    startDate = String.format("%04d.%02d.%02d", startCell.getYear(), startCell.getMonth(), startCell.getDay());
                    endDate = String.format("%04d.%02d.%02d", endCell.getYear(), endCell.getMonth(), endCell.getDay());
                    // Confirmed dates are always ten characters, so the substring branch runs and
                    // the label becomes "yy.MM.dd-yy.MM.dd".
                    if (TextUtils.isEmpty(startDate) || startDate.length() <= 3 || TextUtils.isEmpty(endDate) || endDate.length() <= 3) {
                        dateRangeText.setText(startDate.replace("-", ".") + "-" + endDate.replace("-", "."));
                    } else {
                        dateRangeText.setText(startDate.replace("-", ".").substring(2)
                                + "-" + endDate.replace("-", ".").substring(2));
                    }
                    // Choosing a range turns all-time mode off before reloading, so fetchHomePage
                    // sends the new range.
                    allTimeCheckbox.setSelected(false);
                    allTimeCheckbox.setImageResource(R.mipmap.checkbox_small_off);
                    EventBus.getDefault().post(new BaseEvent("USER_EVENT",
                            new UserEventBase("P_10", "T_6", (startDate + "-" + endDate))));
                    fetchHomePage();
                } else {
                    ToastUtils.showToast(context, context.getResources().getString(R.string.label_whole_time));
                }
            }
        });
        calendarView = popView.findViewById(R.id.monthview);
        // Turns taps into a range. The first tap sets the start. The second tap sets the end,
        // swapping if needed so start comes first. A third tap starts over.
        calendarView.setOnClickDayListener(new MonthViewEx.OnClickDayListener() {
            @Override
            public void onClickDay(int currentYear, int currentMonth, int currentDay) {
                // When both cells are set, or neither is, the tap begins a new range and clears
                // the end.
                if ((startCell.getYear() > 0 && endCell.getYear() > 0) || (startCell.getYear() <= 0 && endCell.getYear() <= 0)) {
                    startCell.setExactDate(currentYear, currentMonth, currentDay);
                    endCell.setExactDate(0, 0, 0);
                } else if (startCell.getYear() > 0) {
                    if (currentYear > startCell.getYear()) {
                        endCell.setExactDate(currentYear, currentMonth, currentDay);
                    } else if (currentYear < startCell.getYear()) {
                        endCell.setExactDate(startCell.getYear(), startCell.getMonth(), startCell.getDay());
                        startCell.setExactDate(currentYear, currentMonth, currentDay);
                    } else {
                        if (currentMonth > startCell.getMonth()) {
                            endCell.setExactDate(currentYear, currentMonth, currentDay);
                        } else if (currentMonth < startCell.getMonth()) {
                            endCell.setExactDate(startCell.getYear(), startCell.getMonth(), startCell.getDay());
                            startCell.setExactDate(currentYear, currentMonth, currentDay);
                        } else {
                            if (currentDay > startCell.getDay()) {
                                endCell.setExactDate(currentYear, currentMonth, currentDay);

                            } else if (currentDay < startCell.getDay()) {
                                endCell.setExactDate(startCell.getYear(), startCell.getMonth(), startCell.getDay());
                                startCell.setExactDate(currentYear, currentMonth, currentDay);
                            }
                        }
                    }
                }
                // The calendar and both labels are refreshed after every tap, including when the
                // range has just been reset to a start alone.
                calendarView.setSelectedRange(startCell.getYear(), startCell.getMonth(), startCell.getDay(),
                        endCell.getYear(), endCell.getMonth(), endCell.getDay());
                calendarView.invalidate();
                if (startCell.getYear() > 0) {
                    startDateText.setText(startCell.getYear() + "-" + startCell.getMonth() + "-" + startCell.getDay());
                } else {
                    startDateText.setText(context.getResources().getString(R.string.hint_select_start_date));
                }
                if (endCell.getYear() > 0) {
                    endDateText.setText(endCell.getYear() + "-" + endCell.getMonth() + "-" + endCell.getDay());
                } else {
                    endDateText.setText(context.getResources().getString(R.string.hint_select_end_date));
                }
            }

            // The year and month passed in are ignored. The step is recomputed from the calendar's
            // shown month using the same rules as the month buttons.
            @Override
            public void onScrollMonth(int currentYear, int currentMonth, boolean isLeft) {
                if (isLeft) {
                    DateCell dateCell = new DateCell();
                    DateCell curDateCell = calendarView.getCurrentDateCell();
                    currentYear = curDateCell.getYear();
                    currentMonth = curDateCell.getMonth();
                    if (currentMonth - 1 <= 0) {
                        currentMonth = 12;
                        currentYear--;
                    } else {
                        currentMonth = currentMonth - 1;
                    }
                    dateCell.setDate(currentYear, currentMonth);
                    calendarView.showMonth(dateCell);
                    fetchCalendarTrack(String.format("%04d-%02d", dateCell.getYear(), dateCell.getMonth()));
                    Logger.i(logTag, "mIvReduceMonth currentYear/currentMonth:" + currentYear + "/" + currentMonth);
                    yearText.setText("" + currentYear);
                    monthText.setText("" + currentMonth);
                } else {
                    int maxYear = Integer.parseInt(DateFormat.format("yyyy", System.currentTimeMillis()).toString());
                    int maxMonth = Integer.parseInt(DateFormat.format("MM", System.currentTimeMillis()).toString());
                    Logger.i(logTag, "scrollMonth maxYear/maxMonth:" + maxYear + "/" + maxMonth);
                    DateCell dateCell = new DateCell();
                    DateCell curDateCell = calendarView.getCurrentDateCell();
                    int nextYear = curDateCell.getYear();
                    int nextMonth = curDateCell.getMonth();

                    if (nextYear > maxYear) {
                        return;
                    } else if (nextYear == maxYear) {
                        if (nextMonth + 1 > maxMonth) {
                            nextMonth = maxMonth;
                        } else {
                            nextMonth = nextMonth + 1;
                        }
                    } else {
                        if (nextMonth + 1 <= 12) {
                            nextMonth = nextMonth + 1;
                        } else {
                            if (nextYear < maxYear) {
                                nextYear += 1;
                            }
                            nextMonth = 1;
                        }
                    }
                    dateCell.setDate(nextYear, nextMonth);
                    calendarView.showMonth(dateCell);
                    fetchCalendarTrack(String.format("%04d-%02d", dateCell.getYear(), dateCell.getMonth()));
                    Logger.i(logTag, "scrollMonth currentYear/currentMonth:" + nextYear + "/" + nextMonth);
                    yearText.setText("" + nextYear);
                    monthText.setText("" + nextMonth);
                }
            }
        });
        // The content is attached only now, after every view inside it has been found and wired.
        calendarPopup.setContentView(popView);
        // Undoes the dimming applied when the popup was shown.
        calendarPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                layoutParams.alpha = 1.0f;
                getActivity().getWindow().setAttributes(layoutParams);
            }
        });
    }

    /**
     * Builds the no-permission popup, with buy and close, and the video list popup, whose list
     * shares videoLinkList with videoAdapter.
     */
    private void initVideoPopups() {
        vipPopup = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // Focus and outside touches are turned off, so only the popup's own buttons close it.
        vipPopup.setFocusable(false);
        vipPopup.setOutsideTouchable(false);
        View vipPopView = LayoutInflater.from(context)
                .inflate(R.layout.popwindow_no_oper_right_teacher2, null);
        vipPopup.setContentView(vipPopView);
        ImageView noPermissionClose = vipPopView.findViewById(R.id.ivNoPermissionClose);
        ImageView noPermissionBuy = vipPopView.findViewById(R.id.ivNoPermissionBuy);
        noPermissionBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, TransactionManageActivity.class));
            }
        });
        noPermissionClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vipPopup.dismiss();
            }
        });
        vipPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                layoutParams.alpha = 1.0f;
                getActivity().getWindow().setAttributes(layoutParams);
            }
        });

        // Sized to its content and anchored at the bottom when shown by the video entry's click
        // handler.
        videoListPopup = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        videoListPopup.setFocusable(false);
        videoListPopup.setOutsideTouchable(false);
        View videoListView = LayoutInflater.from(context)
                .inflate(R.layout.popwindow_wrongbook_video_list, null);
        videoListPopup.setContentView(videoListView);
        View videoListCloseButton = videoListView.findViewById(R.id.ivVideoListClose);
        videoListCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoListPopup.dismiss();
            }
        });
        RecyclerView videoRecycler = videoListView.findViewById(R.id.rvVideoList);
        videoRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        videoListPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                layoutParams.alpha = 1.0f;
                getActivity().getWindow().setAttributes(layoutParams);
            }
        });
        // The list must exist before the adapter is built, because the video entry's click handler
        // refills this same list.
        videoLinkList = new ArrayList<WrongBookDataV1.videoLinkVoListBean>();
        videoAdapter = new VideoAdapter(context, videoLinkList);
        videoAdapter.setSourceTag(logTag);
        videoRecycler.setAdapter(videoAdapter);
    }

    /**
     * Writes the totals and yesterday's counts from the wrongBookData field, not from the
     * argument, which is used only in the log line. It then refreshes the knowledge list.
     */
    private void bindWrongBookData(WrongBookDataV1 wbData) {
        Logger.i(logTag, "showData mData=" + wbData);
        totalWrongText.setText("" + wrongBookData.getWrongQuestionTotal());
        chineseWrongText.setText("" + wrongBookData.getWrongChineseNum());
        mathWrongText.setText("" + wrongBookData.getWrongMathNum());
        englishWrongText.setText("" + wrongBookData.getWrongEnglishNum());
        // The wrong-answers entry needs both a verified VIP and wrong answers in the reply. It
        // uses whatever vipVerified holds when this runs.
        if (vipVerified && wrongBookData.isHasWrongAnswers()) {
            wrongAnswerLayout.setVisibility(View.VISIBLE);
        } else {
            wrongAnswerLayout.setVisibility(View.GONE);
        }
        // A yesterday count of zero keeps the label's space with INVISIBLE, so the row layout does
        // not shift.
        if (wrongBookData.getYesterdayChineseNum() > 0) {
            yesterdayChineseText.setVisibility(View.VISIBLE);
            yesterdayChineseText.setText(String.format(context.getResources().getString(R.string.label_yesterday_wrong),
                    wrongBookData.getYesterdayChineseNum()));
        } else {
            yesterdayChineseText.setVisibility(View.INVISIBLE);
        }
        if (wrongBookData.getYesterdayMathNum() > 0) {
            yesterdayMathText.setVisibility(View.VISIBLE);
            yesterdayMathText.setText(String.format(context.getResources().getString(R.string.label_yesterday_wrong),
                    wrongBookData.getYesterdayMathNum()));
        } else {
            yesterdayMathText.setVisibility(View.INVISIBLE);
        }
        if (wrongBookData.getYesterdayEnglishNum() > 0) {
            yesterdayEnglishText.setVisibility(View.VISIBLE);
            yesterdayEnglishText.setText(String.format(context.getResources().getString(R.string.label_yesterday_wrong),
                    wrongBookData.getYesterdayEnglishNum()));
        } else {
            yesterdayEnglishText.setVisibility(View.INVISIBLE);
        }
        // currentKnowledgeList has already been replaced by showSubjectData, so this redraws the
        // selected subject's entries.
        knowledgeAdapter.notifyDataSetChanged();
    }

    /**
     * Sets the visibility of the video entries and subject tabs, copies the selected subject's
     * list into the adapter's list, and shows either the summary or the empty view based on the
     * total wrong count.
     */
    private void showSubjectData() {
        Logger.i(logTag, "showSubjectData mSubject=" + subject);
        // The English strategy entry appears only on the English tab, and only when the reply
        // holds at least one English knowledge video.
        if (subject.equals(context.getResources().getString(R.string.label_english))
                && wrongBookData.getEnglishKnowledgeVideoList() != null && wrongBookData.getEnglishKnowledgeVideoList().size() > 0) {
            englishVideoLayout.setVisibility(View.VISIBLE);
        } else {
            englishVideoLayout.setVisibility(View.GONE);
        }
        // The general video entry needs both the subject's service and a non-empty video list for
        // that subject.
        if (subject.equals(context.getResources().getString(R.string.label_chinese))) {
            if (hasChineseService && wrongBookData.getChineseVideoInfos() != null && wrongBookData.getChineseVideoInfos().size() > 0) {
                videoLayout.setVisibility(View.VISIBLE);
            } else {
                videoLayout.setVisibility(View.GONE);
            }
        } else if (subject.equals(context.getResources().getString(R.string.label_math))) {
            if (hasMathService && wrongBookData.getMathVideoInfos() != null && wrongBookData.getMathVideoInfos().size() > 0) {
                videoLayout.setVisibility(View.VISIBLE);
            } else {
                videoLayout.setVisibility(View.GONE);
            }
        } else {
            if (hasEnglishService && wrongBookData.getEnglishVideoInfos() != null && wrongBookData.getEnglishVideoInfos().size() > 0) {
                videoLayout.setVisibility(View.VISIBLE);
            } else {
                videoLayout.setVisibility(View.GONE);
            }
        }
        // A subject tab is visible only when its list has entries. Only the selected subject's
        // list is copied into the adapter.
        if (chineseKnowledgeList.size() > 0) {
            chineseKnowledgeLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(subject) && subject.equals(context.getResources().getString(R.string.label_chinese))) {
                // Attention-mark offsets are carried over by name from the entries currently
                // shown. New names start at 0, which makes the adapter measure them again. For
                // example, an entry whose name was shown before keeps its cached margins.
                for (WrongBookDataV1.KnowledgeList newBean : chineseKnowledgeList) {
                    newBean.setAttentionMarginLeft(0);
                    newBean.setAttentionMarginTop(0);
                    for (WrongBookDataV1.KnowledgeList oldBean : currentKnowledgeList) {
                        if (!TextUtils.isEmpty(newBean.getName()) && newBean.getName().equals(oldBean.getName())) {
                            newBean.setAttentionMarginLeft(oldBean.getAttentionMarginLeft());
                            newBean.setAttentionMarginTop(oldBean.getAttentionMarginTop());
                        }
                    }
                }
                // The list is cleared and refilled in place because the adapter holds this
                // instance.
                currentKnowledgeList.clear();
                currentKnowledgeList.addAll(chineseKnowledgeList);
                knowledgeCountText.setText(String.format(context.getResources().getString(R.string.label_simple_knowledge_with_count),
                        chineseKnowledgeList.size()));
            }
        } else {
            chineseKnowledgeLayout.setVisibility(View.GONE);
        }
        if (mathKnowledgeList.size() > 0) {
            mathKnowledgeLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(subject) && subject.equals(context.getResources().getString(R.string.label_math))) {
                for (WrongBookDataV1.KnowledgeList newBean : mathKnowledgeList) {
                    newBean.setAttentionMarginLeft(0);
                    newBean.setAttentionMarginTop(0);
                    for (WrongBookDataV1.KnowledgeList oldBean : currentKnowledgeList) {
                        if (!TextUtils.isEmpty(newBean.getName()) && newBean.getName().equals(oldBean.getName())) {
                            newBean.setAttentionMarginLeft(oldBean.getAttentionMarginLeft());
                            newBean.setAttentionMarginTop(oldBean.getAttentionMarginTop());
                        }
                    }
                }
                currentKnowledgeList.clear();
                currentKnowledgeList.addAll(mathKnowledgeList);
                knowledgeCountText.setText(String.format(context.getResources().getString(R.string.label_simple_knowledge_with_count),
                        mathKnowledgeList.size()));
            }
        } else {
            mathKnowledgeLayout.setVisibility(View.GONE);
        }
        if (englishKnowledgeList.size() > 0) {
            englishKnowledgeLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(subject) && subject.equals(context.getResources().getString(R.string.label_english))) {
                for (WrongBookDataV1.KnowledgeList newBean : englishKnowledgeList) {
                    newBean.setAttentionMarginLeft(0);
                    newBean.setAttentionMarginTop(0);
                    for (WrongBookDataV1.KnowledgeList oldBean : currentKnowledgeList) {
                        if (!TextUtils.isEmpty(newBean.getName()) && newBean.getName().equals(oldBean.getName())) {
                            newBean.setAttentionMarginLeft(oldBean.getAttentionMarginLeft());
                            newBean.setAttentionMarginTop(oldBean.getAttentionMarginTop());
                        }
                    }
                }
                currentKnowledgeList.clear();
                currentKnowledgeList.addAll(englishKnowledgeList);
                knowledgeCountText.setText(String.format(context.getResources().getString(R.string.label_simple_knowledge_with_count),
                        englishKnowledgeList.size()));
            }
        } else {
            englishKnowledgeLayout.setVisibility(View.GONE);
        }
        // The summary is bound only when the total wrong count is positive. A reply with subject
        // entries but a zero total still shows the empty view.
        if (wrongBookData != null && wrongBookData.getWrongQuestionTotal() > 0) {
            loadingView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            bindWrongBookData(wrongBookData);
        } else {
            loadingView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            emptyText.setText(R.string.label_no_wrong_question_fill_homework);
        }
    }

    /**
     * Requests the wrong-question markers for one month, given as "yyyy-MM", and stores them by
     * day in dotDataMap for the calendar.
     */
    private void fetchCalendarTrack(String date) {
        // The map is cleared before the request is sent, so markers from the previous month are
        // dropped right away.
        dotDataMap.clear();
        Map<String, Object> map = new HashMap<>();
        map.put("vipId", UserPrefs.getVipId());
        map.put("date", date);
        Logger.log(logTag, "wrongBookCalendarTrack HashMap=" + map.toString());
        ApiClient.getInstance().getApiService().getWrongBookCalendarTrack(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.schedulersTransformer())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onResponse(ResponseResult data) throws Exception {
                        Logger.log(logTag, "wrongBookCalendarTrack data=" + data);
                        List<MonthCalendarWrongItemData> itemData = new ArrayList<MonthCalendarWrongItemData>();
                        if ("success".equals(data.getStatus())) {
                            // Reads the "list" array from the reply data. A missing or empty array
                            // leaves itemData empty.
                            JsonArray array = data.getData().getAsJsonArray("list");
                            if (array != null && array.size() > 0) {
                                for (JsonElement element : array) {
                                    MonthCalendarWrongItemData listBean = gson.fromJson(element, MonthCalendarWrongItemData.class);
                                    itemData.add(listBean);
                                }
                            }
                        }
                        // The map is handed to the calendar only when at least one entry arrived.
                        if (itemData.size() > 0) {
                            for (int i = 0; i < itemData.size(); i++) {
                                // Only the last dash-separated part is used as the key, so a date
                                // ending in "-07" is stored under day 7.
                                String[] dates = itemData.get(i).getDate().split("-");
                                int day = Integer.parseInt(dates[dates.length - 1]);
                                dotDataMap.put(day, itemData.get(i).isExistWrong());
                            }
                            if (calendarView != null) {
                                calendarView.setDotData(dotDataMap);
                            }
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable th) throws Exception {
                        Logger.log(logTag, "wrongBookCalendarTrack throwable=" + th);
                        super.onError(th);
                        ToastUtils.showToast(context, context.getResources().getString(R.string.hint_load_data_fail));
                    }
                });
    }

    /**
     * Shows one dialog at a time: any earlier dialog is dismissed first. The dialog type depends
     * on SSApplication.isUserEventDisabled().
     */
    public void showVipDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        // In this branch the dialog has only a close action. The other branch adds a second action
        // that opens the purchase screen.
        if (SSApplication.isUserEventDisabled()) {
            loadingDialog = DialogHelper.createNoCancelDialog(
                    context,
                    getString(R.string.label_no_permission),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                                loadingDialog = null;
                            }
                        }
                    });
        } else {
            loadingDialog = DialogHelper.createDetailDialog(context,
                    context.getResources().getString(R.string.label_vip_expired2),
                    "",
                    true,
                    true,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                                loadingDialog = null;
                            }
                        }
                    },
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(context, TransactionManageActivity.class));
                        }
                    });
        }

        // The dialog is shown only if it was built and is not already on screen.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Asks the server for the VIP state and caches it in vipVerified. A positive result also
     * closes any dialog showVipDialog left open.
     */
    public void verifyVip() {
        Map<String, Object> map = new HashMap();
        map.put("vipId", UserPrefs.getVipId());
        Logger.log(logTag, "verifyVip map = " + map.toString());
        ApiClient.getInstance().getApiService().verifyVip(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.schedulersTransformer()).subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onResponse(ResponseResult data) throws Exception {
                        Logger.log(logTag, "verifyVip:" + data.toString());
                        // A non-success status leaves vipVerified as it was. Only state "1" sets
                        // it true, and any other state sets it false.
                        if ("success".equals(data.getStatus())) {
                            String vipVerifyState = data.getData().get("state").getAsString();
                            if (!TextUtils.isEmpty(vipVerifyState) && vipVerifyState.equals("1")) {
                                vipVerified = true;
                            } else {
                                vipVerified = false;
                            }
                        }
                        // This runs even after a non-success reply, using the earlier cached
                        // value.
                        if (vipVerified) {
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                                loadingDialog = null;
                            }
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable th) throws Exception {
                        super.onError(th);
                    }
                });
    }

    /**
     * Binds one knowledge entry per row: title, count, attention mark and an optional video link.
     * It caches each mark's measured position in the entry itself.
     */
    private class WrongBookKnowledgeAdapter extends BaseRecyclerAdapter<WrongBookDataV1.KnowledgeList> {

        public WrongBookKnowledgeAdapter(Context mContext, List<WrongBookDataV1.KnowledgeList> mDatas) {
            super(mContext, R.layout.simple_wrong_book_list_item, mDatas);
        }

        /**
         * The attention mark is placed from cached margins when any are positive. Otherwise it is
         * measured once after layout. The row then shows either name and question count, or date
         * and wrong count.
         */
        @Override
        public void convertItem(CommonViewHolder commonHolder, final WrongBookDataV1.KnowledgeList item, int position) {
            final RelativeLayout itemLayout = (RelativeLayout) commonHolder.getView(R.id.rlSimpleWrong);
            final TextView titleView = (TextView) commonHolder.getView(R.id.tvKnowledgeTitle);
            final TextView attentionView = (TextView) commonHolder.getView(R.id.ivNeedAttention);
            final RelativeLayout.LayoutParams attentionParams = (RelativeLayout.LayoutParams) attentionView.getLayoutParams();
            // Positive margins come from an earlier measurement or are carried over by
            // showSubjectData. Zero means the entry still needs measuring.
            int drawablePadleft = item.getAttentionMarginLeft();
            int drawablePadtop = item.getAttentionMarginTop();
            if (drawablePadleft > 0 || drawablePadtop > 0) {
                attentionParams.leftMargin = drawablePadleft;
                attentionParams.topMargin = drawablePadtop;
                attentionView.setLayoutParams(attentionParams);
            } else {
                // Place the attention mark after the title's last line once the title has been laid out
                titleView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int layoutWidth = itemLayout.getMeasuredWidth();
                        int titleViewHeight = titleView.getMeasuredHeight();
                        int titleViewLines = titleView.getLineCount();
                        Layout titleViewLayout = titleView.getLayout();
                        int lastLineWidth = (int) titleViewLayout.getLineWidth(titleViewLines - 1);
                        if (lastLineWidth + 200 <= layoutWidth) {
                            attentionParams.leftMargin = lastLineWidth + 20;
                            attentionParams.topMargin = 10 + (titleViewHeight / titleViewLines) * (titleViewLines - 1);
                        } else {
                            attentionParams.leftMargin = 10;
                            attentionParams.topMargin = 40 + (titleViewHeight / titleViewLines) * titleViewLines;
                        }
                        // Storing the result in the entry lets later rebinds, and carry-over by
                        // name, skip measuring.
                        item.setAttentionMarginLeft(attentionParams.leftMargin);
                        item.setAttentionMarginTop(attentionParams.topMargin);
                        attentionView.setLayoutParams(attentionParams);
                        // The listener removes itself after one pass, so each measurement runs
                        // once.
                        titleView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
            }

            final RelativeLayout videoLayout = (RelativeLayout) commonHolder.getView(R.id.rlWrongVideo);
            // Entries without a date show name and question count, with the attention mark only
            // when the count is positive. Entries with a date show date and wrong count, and never
            // the mark.
            if (TextUtils.isEmpty(item.getDate())) {
                commonHolder.setText(R.id.tvKnowledgeTitle, item.getName());
                commonHolder.setText(R.id.tvWrongQuestionNum, "" + item.getWrongQuestionNum());
                if (item.getWrongQuestionNum() > 0) {
                    attentionView.setVisibility(item.isNeedAttention() ? View.VISIBLE : View.GONE);
                } else {
                    attentionView.setVisibility(View.GONE);
                }
            } else {
                commonHolder.setText(R.id.tvKnowledgeTitle, item.getDate());
                commonHolder.setText(R.id.tvWrongQuestionNum, "" + item.getWrongNum());
                attentionView.setVisibility(View.GONE);
            }
            // Only the first video's unit and name are shown. The unit text is set only when it is
            // non-null, so a reused row could keep an earlier unit.
            if (item.getVideoLinkVoList() != null && item.getVideoLinkVoList().size() > 0) {
                videoLayout.setVisibility(View.VISIBLE);
                if (item.getVideoLinkVoList().get(0).getUniteName() != null) {
                    commonHolder.setText(R.id.tvVideoUnitName, item.getVideoLinkVoList().get(0).getUniteName());
                }
                commonHolder.setText(R.id.tvVideoName, item.getVideoLinkVoList().get(0).getVideoName());
                // A single video opens the player with a new bean copied from the link, name and
                // id. Several videos open the list screen with the whole entry serialized as JSON.
                if (item.getVideoLinkVoList().size() == 1) {
                    videoLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(WrongBookFragment.this.context, MediaPlayActivity.class);
                            WrongBookDataV1.videoLinkVoListBean firstVideo = new WrongBookDataV1.videoLinkVoListBean();
                            firstVideo.setVideoUrl(item.getVideoLinkVoList().get(0).getVideoLink());
                            firstVideo.setVideoName(item.getVideoLinkVoList().get(0).getVideoName());
                            firstVideo.setVideoId(item.getVideoLinkVoList().get(0).getVideoId());
                            intent.putExtra("vedid_durction", firstVideo);
                            WrongBookFragment.this.context.startActivity(intent);
                        }
                    });
                } else {
                    videoLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(WrongBookFragment.this.context, WrongBookVideoListActivity.class);
                            Gson gson = new Gson();
                            intent.putExtra("KnowledgeListBean", gson.toJson(item));
                            WrongBookFragment.this.context.startActivity(intent);
                        }
                    });
                }
            } else {
                videoLayout.setVisibility(View.GONE);
            }
        }

        /**
         * Adds the row tap. Only entries without a date open the question detail screen, with
         * name, attention flag, count, id, version and the range unless all-time mode is on.
         */
        @Override
        public void convertItemExtra(CommonViewHolder commonHolder, final WrongBookDataV1.KnowledgeList item, int position) {
            commonHolder.setViewClickListener(R.id.rlKnowledgeItem, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (TextUtils.isEmpty(item.getDate())) {
                        Intent intent = new Intent(WrongBookFragment.this.context, WrongBookQuestionDetailActivity.class);
                        intent.putExtra("content", item.getName());
                        intent.putExtra("notice", item.isNeedAttention());
                        intent.putExtra("count", item.getWrongQuestionNum());
                        if (!allTimeCheckbox.isSelected()) {
                            // A dashed range is rebuilt with dots, so "yyyy-MM-dd" becomes
                            // "yyyy.MM.dd". A range confirmed in the popup is already dotted and
                            // passes through unchanged, so the detail screen always gets dotted
                            // dates.
                            if (startDate.contains("-") && endDate.contains("-")) {
                                String startTime = "";
                                String endTime = "";
                                String[] startDateArr = startDate.split("-");
                                String[] endDateArr = endDate.split("-");
                                startTime = startDateArr[0] + "." + startDateArr[1] + "." + startDateArr[2];
                                endTime = endDateArr[0] + "." + endDateArr[1] + "." + endDateArr[2];
                                intent.putExtra("start_time", startTime);
                                intent.putExtra("end_time", endTime);
                            } else {
                                intent.putExtra("start_time", startDate);
                                intent.putExtra("end_time", endDate);
                            }
                        }
                        intent.putExtra("knowledgeId", item.getId());
                        intent.putExtra("version", item.getVersion());
                        WrongBookFragment.this.startActivity(intent);
                        EventBus.getDefault().post(new BaseEvent("USER_EVENT",
                                new UserEventBase("P_10", "T_7")));
                    }
                }
            });
        }
    }
}
