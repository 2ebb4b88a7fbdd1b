/*
 * Home tab fragment that loads the current child's dashboard, gates paid features behind a VIP
 * check and routes taps to the feature screens. When the fragment becomes visible, onResume or
 * onHiddenChanged reads vipId. An empty vipId fills a built-in task list; otherwise a batch of
 * network calls runs, and their results land in mainHomeData, exerciseHomeInfo, zuoyeData and
 * vipVerified. Click listeners read those fields later, so what a tap does depends on which
 * responses have arrived. One Handler, keyed by message codes 1001 to 1006, times popup dismissals
 * and drives the arithmetic check. Each popup dims the window through the shared layoutParams and
 * restores full alpha when dismissed.
 */
package app.home.fragment;

import com.bralavio.fullparent.R;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.bralavio.fullparent.Parent.Activity.AiIntelligenceSimulationListActivity;
import com.bralavio.fullparent.Parent.Activity.CameraActivity;
import com.bralavio.fullparent.Parent.Activity.ConcernAccountService;
import com.bralavio.fullparent.Parent.Activity.ExerciseSelfActivity;
import com.bralavio.fullparent.Parent.Activity.HomeGuideActivity;
import com.bralavio.fullparent.Parent.Activity.HomePageActivity;
import com.bralavio.fullparent.Parent.Activity.HomeworkHistoryActivity;
import com.bralavio.fullparent.Parent.Activity.InfoTaskCenterActivity;
import com.bralavio.fullparent.Parent.Activity.LineCorrectionActivity;
import com.bralavio.fullparent.Parent.Activity.MessageListActivity;
import com.bralavio.fullparent.Parent.Activity.MotionActivity;
import com.bralavio.fullparent.Parent.Activity.PAtlasChooseSubjectActivity;
import com.bralavio.fullparent.Parent.Activity.PHwDetailActivity;
import com.bralavio.fullparent.Parent.Activity.PHwFeedbackActivity;
import com.bralavio.fullparent.Parent.Activity.PSyncExerciseActivity;
import com.bralavio.fullparent.Parent.Activity.ParentShareActivity;
import com.bralavio.fullparent.Parent.Activity.PreviewPractiseActivity;
import com.bralavio.fullparent.Parent.Activity.PrintExerciseHomeActivity;
import com.bralavio.fullparent.Parent.Activity.RecentPrintHistoryActivity;
import com.bralavio.fullparent.Parent.Activity.ShareMyFriendActivity;
import com.bralavio.fullparent.Parent.Activity.SummerReviewBattleActivity;
import com.bralavio.fullparent.Parent.Activity.SummerSelectVersionActivity;
import com.bralavio.fullparent.Parent.Activity.SwitchChildrenActivity;
import com.bralavio.fullparent.Parent.Activity.TargetExerciseActivity;
import com.bralavio.fullparent.Parent.Activity.TransactionManageActivity;
import com.bralavio.fullparent.Parent.Activity.UnitPractiseActivity;
import com.bralavio.fullparent.Parent.Activity.WeeklyReportDetailNewActivity;
import com.bralavio.fullparent.Parent.Activity.WorkBookVoteActivity;
import com.bralavio.fullparent.Parent.Activity.WrongAndRevisionBookActivity;
import com.bralavio.fullparent.Parent.Data.CustomSupportConfigDataBase;
import com.bralavio.fullparent.Parent.Data.ExerciseHomeInfo;
import com.bralavio.fullparent.Parent.Data.MainHomeDataV1;
import com.bralavio.fullparent.Parent.Data.PChildInfo;
import com.bralavio.fullparent.Parent.Data.WrongBookDataV1;
import com.bralavio.fullparent.Parent.Data.ZuoyeData;
import com.bralavio.fullparent.Parent.View.InterceptRelativeLayout;
import com.bralavio.fullparent.Parent.View.MyGridView;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Teacher.Activity.TeacherReportActivity;
import com.bralavio.fullparent.UserEvent.UserEventBase;
import com.bralavio.fullparent.Utils.ActivityStack;
import com.bralavio.fullparent.Utils.CommonUtils;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.ImageLoader;
import com.bralavio.fullparent.Utils.MediaFileUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.View.GifView;
import com.bralavio.fullparent.View.MarqueeView;
import com.bralavio.fullparent.WeixinLogActivity;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.litepal.crud.DataSupport;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import app.adapter2.VideoListAdapter;
import app.model.BaseEvent;
import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.model.ResponseResult;
import log.Logger;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

public class HomepageMainFragment extends Fragment {
    private TextView markCountText;
    private RelativeLayout guideCloseLayout;
    private TextView bulletinText;
    private ImageView guideIconOne;
    private RelativeLayout wrongCountLayout;
    private ImageView guideIconTwo;
    private TextView wrongCountText;
    private ImageView guideIconThree;
    private TextView knowledgeCountText;
    private TextView guideTextOne;
    private TextView noticeText;
    private TextView guideTextTwo;
    private RelativeLayout floatingHomeworkLayout;
    private TextView guideTextThree;
    private RelativeLayout homeworkFeedbackLayout;
    private RelativeLayout floatingServiceLayout;
    private TextView homeworkUnNoteText;
    private ImageView floatingServiceIcon;
    private TextView correctionLinkText;
    private ImageView closeFloatingIcon;
    private TextView homeworkDetailText;
    private ImageView summerFloatingIcon;
    private LinearLayout printExerciseLayout;
    private ImageView iconWeeklyReport;
    private LinearLayout printHistoryLayout;
    private ImageView iconSyncExercise;
    private LinearLayout bottomLayout;
    private ImageView iconUnitReport;
    private RelativeLayout atlasLayout;
    private ImageView iconCamera;
    private RelativeLayout targetExerciseLayout;
    private ImageView iconUnitPractise;
    private RelativeLayout previewLayout;
    private ImageView iconAtlas;
    /**
     * Latest parsed home page response, set by getHomePageInfo. flushView, openHomeworkDynamic,
     * completeTask, the target exercise click and TaskAdapter read it. It stays null until the
     * first successful response, and flushView and doClick check for that.
     */
    private MainHomeDataV1 mainHomeData;
    private ImageView iconPreview;
    /**
     * Latest homework response from getHomeworkData. Each tap that opens LineCorrectionActivity
     * first copies it into SSApplication.currentHomework.
     */
    private ZuoyeData zuoyeData;
    private ImageView iconWrongBook;
    /**
     * Exercise summary from getExerciseData. It holds the per-subject server flags and counts, the
     * VIP subject list and the simulation paper versions that the sync exercise and unit practise
     * entries and the subject popup read. It stays null until that call succeeds.
     */
    private ExerciseHomeInfo exerciseHomeInfo;
    private ImageView iconMore;
    private PopupWindow coinPopup;
    private ImageView iconHomework;
    private PopupWindow tipPopup;
    private ImageView iconVip;
    /**
     * Main-thread handler, created in onCreate. It dispatches timed UI work by message code: 1001
     * closes the coin popup, 1002 and 1003 show and hide the support tip icon, 1004 closes the tip
     * popup, 1005 replaces a wrongly answered question and 1006 closes the verification popup
     * after a correct answer.
     */
    private Handler handler;
    private ImageView iconShare;
    /**
     * One dialog slot shared by the VIP dialog, the grade notice dialog and the three permission
     * dialogs. Each of these stores its dialog here, replacing the previous reference, and
     * onDestroy dismisses whatever is left in it.
     */
    private Dialog dialog;
    private Context context;
    /**
     * The host activity's window attributes, fetched once in onCreateView. Showing a popup sets
     * alpha to 0.6 and writes them back to dim the screen; every dismiss listener sets alpha back
     * to 1.0.
     */
    private WindowManager.LayoutParams layoutParams;
    /**
     * Root view of the host activity. Every popup is shown at its centre with showAtLocation.
     */
    private View rootView;
    private TextView verifyInputOne;
    private GifView gifViewOne;
    private PChildInfo currentChild;
    private TextView verifyInputTwo;
    private GifView gifViewTwo;
    /**
     * Identifier of the selected child, refreshed from UserPrefs each time the fragment becomes
     * visible. It is sent as "vipId" by getHomePageInfo, getHomeworkData, verifyVip and
     * checkVipExpireRemind. openSummerReview and completeTask read their id from other sources.
     */
    private String vipId;
    private TextView verifyErrorText;
    private ImageView avatarView;
    // 1: sync exercise, 2: unit practise, 3: simulation papers
    private int selectType;
    private TextView verifyPromptText;
    private ImageView profileImage;
    private LinearLayout guideLayout;
    private TextView taskCenterText;
    private PopupWindow customerServicePopup;
    private LinearLayout customerServiceLayout;
    private RecyclerView taskRecyclerView;
    private ImageView supportTipIcon;
    private MyGridView videoGridView;
    private ImageView messageIcon;
    private TaskAdapter taskAdapter;
    private TextView messageCountText;
    private PopupWindow vipPopup;
    private RelativeLayout switchChildLayout;
    private TextView childNameText;
    private VideoListAdapter videoAdapter;
    private TextView gradeText;
    /**
     * List backing the two-column video grid. It starts empty in onCreateView, and flushView
     * replaces it with the server's video list when that list is non-empty.
     */
    private List<WrongBookDataV1.videoLinkVoListBean> videoLinkList;
    private TextView uploadWrongText;
    private PopupWindow expiredPopup;
    private RelativeLayout noticeLayout;
    private PopupWindow verifyPopup;
    private RelativeLayout workBookLayout;
    private PopupWindow subjectChoosePopup;
    private ImageView motionIcon;
    private InterceptRelativeLayout interceptLayout;
    private MarqueeView marqueeView;
    private RelativeLayout guideMaskLayout;
    private RelativeLayout vipLayout;
    private RelativeLayout guideStepOne;
    private LinearLayout homeworkLayout;
    private RelativeLayout guideStepTwo;
    private LinearLayout videoSectionLayout;
    private RelativeLayout guideStepThree;
    private TextView homeworkPictureText;
    private RelativeLayout guideTouchOne;
    private RelativeLayout guideTouchTwo;
    /**
     * Shared Gson instance. It builds the JSON request bodies in completeTask and getHomePageInfo
     * and parses the response data into MainHomeDataV1, ZuoyeData and ExerciseHomeInfo.
     */
    private Gson gson = new Gson();
    private int typeSyncExercise = 1;
    private int typeUnitExercise = 2;
    private int typeDefault = 1;
    private int counterA = 0;
    private int counterB = 0;
    private int counterC = 0;
    private String defaultText = "";
    // whether the current child has an active vip
    private boolean vipVerified = false;
    /**
     * Drag distance of the summer icon and of the floating homework layout, summed over
     * ACTION_MOVE events and reset to 0 on ACTION_UP. Both touch listeners read and write this
     * same pair.
     */
    private int touchOffsetX = 0;
    private int touchOffsetY = 0;
    /**
     * Drag distance of the floating customer service icon, tracked apart from the pair above. It
     * is summed over moves and reset on release.
     */
    private int floatingOffsetX = 0;
    private int floatingOffsetY = 0;
    /**
     * Numerals for the arithmetic check. digitValue maps the entries, in array order, to 1 through
     * 9, so random.nextInt(9) picks a factor from 1 to 9 and the expected product ranges from 1 to
     * 81.
     */
    private String[] digitNames = {"壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖"};
    /**
     * Expected answer as decimal text, for example "12" or "7". onVerifyDigitClick compares the
     * tapped digits against it one character at a time.
     */
    private String verifyResult = "";
    // set after a wrong answer until a new question is shown
    private Boolean verifyLocked = Boolean.FALSE;

    /**
     * Posts the stored vipId and opens one of two summer review screens, chosen by the
     * "versionType" field of the response. A value of 0 opens version selection and any other
     * value opens the battle screen. A non-success status shows a toast, and a network error shows
     * a separate toast after the base ErrorConsumer handling.
     */
    private void openSummerReview() {
        Map<String, Object> map = new HashMap<>();
        map.put("vipId", UserPrefs.getVipId());
        ApiClient.getInstance().getApiService().getRevVersionStatus(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers()).subscribe(new io.reactivex.functions.Consumer<ResponseResult>() {
            @Override
            public void accept(ResponseResult result) throws Exception {
                Logger.d("HomepageMainFragment", "getVersionStatus=" + result.toString());
                if (result.getStatus().equals("success")) {
                    if (result.getData().get("versionType").getAsInt() == 0) {
                        HomepageMainFragment.this.startActivity(new Intent(context, SummerSelectVersionActivity.class));
                    } else {
                        HomepageMainFragment.this.startActivity(new Intent(context, SummerReviewBattleActivity.class));
                    }
                } else {
                    ToastUtils.showToast(context, HomepageMainFragment.this.getResources().getString(R.string.homepage_main_fragment_toast));
                }
            }
        }, new ErrorConsumer() {
            @Override
            public void onError(Throwable throwable) throws Exception {
                super.onError(throwable);
                ToastUtils.showToast(context, HomepageMainFragment.this.getString(R.string.get_version_error));
            }
        });
    }

    /**
     * Asks the server whether to remind the user about VIP expiry. A "status" of 0 means nothing
     * is shown. Any other value is passed to showVipDialog, which gives 1 and 2 their own texts
     * and leaves other values with empty texts. It is called directly, or from the verification
     * popup's dismiss listener once that popup closes.
     */
    private void checkVipExpireRemind() {
        Map<String, Object> map = new HashMap<>();
        map.put("vipId", vipId);
        ApiClient.getInstance().getApiService().getVipExpireRemindState(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers()).subscribe(new io.reactivex.functions.Consumer<ResponseResult>() {
            @Override
            public void accept(ResponseResult result) throws Exception {
                Logger.d("HomepageMainFragment", "getVipExpireRemindState:" + result.toString());
                if ("success".equals(result.getStatus())) {
                    int status = result.getData().get("status").getAsInt();
                    if (status == 0) {
                        return;
                    }
                    HomepageMainFragment.this.showVipDialog(status);
                }
            }
        }, new ErrorConsumer() {
            @Override
            public void onError(Throwable throwable) throws Exception {
                super.onError(throwable);
                ToastUtils.showToast(context, HomepageMainFragment.this.getString(R.string.weekly_report_fragment2_toast));
            }
        });
    }

    /**
     * Handles one keypad tap of the arithmetic check. The first branch writes into the first
     * answer box and the else branch into the second. A one-digit answer can pass on the first
     * tap. A two-digit answer needs its tens digit first and its units digit second. Any mismatch
     * turns the digit red, shows the error text, sets verifyLocked and schedules 1005, which swaps
     * in a new question after one second.
     */
    private void onVerifyDigitClick(TextView view) {
        if (verifyInputOne.getText().equals("")) {
            verifyInputOne.setTextColor(getResources().getColor(R.color.homepage_main_fragment_verify_input_one_color));
            verifyInputOne.setText(view.getText().toString());
            // A one-digit product matches here. For example, with 2 × 3 the answer is "6", so
            // tapping 6 schedules 1006 and the popup closes one second later.
            if (verifyInputOne.getText().equals(verifyResult)) {
                handler.sendEmptyMessageDelayed(1006, 1000L);
            } else if (verifyInputOne.getText().equals(verifyResult.substring(0, 1))) {
                // first digit of a two-digit answer, wait for the second one
                verifyInputOne.setTextColor(getResources().getColor(R.color.homepage_main_fragment_verify_input_one_color));
            } else {
                verifyInputOne.setTextColor(getResources().getColor(R.color.homepage_main_fragment_verify_input_one_color_2));
                verifyErrorText.setVisibility(View.VISIBLE);
                verifyLocked = Boolean.TRUE;
                handler.sendEmptyMessageDelayed(1005, 1000L);
            }
        } else {
            verifyInputTwo.setTextColor(getResources().getColor(R.color.homepage_main_fragment_verify_input_one_color));
            verifyInputTwo.setText(view.getText().toString());
            // The two boxes are joined before comparing. For example, with 7 × 8 the answer is
            // "56": tapping 5 waits in the branch above, then tapping 6 gives "56" and schedules
            // 1006. Tapping 4 first fails immediately, because "4" is neither "56" nor "5".
            if ((verifyInputOne.getText().toString() + verifyInputTwo.getText().toString()).equals(verifyResult)) {
                handler.sendEmptyMessageDelayed(1006, 1000L);
            } else {
                verifyInputTwo.setTextColor(getResources().getColor(R.color.homepage_main_fragment_verify_input_one_color_2));
                verifyErrorText.setVisibility(View.VISIBLE);
                verifyLocked = Boolean.TRUE;
                handler.sendEmptyMessageDelayed(1005, 1000L);
            }
        }
    }

    /**
     * Decides whether the sync exercise entry has anything to open. It returns true when at least
     * one of English, Chinese or math is both flagged as on the server and has a count above zero.
     * It returns false while exerciseHomeInfo is still null, that is before getExerciseData has
     * succeeded.
     */
    private boolean hasSyncExercise() {
        ExerciseHomeInfo info = exerciseHomeInfo;
        if (info == null) {
            return false;
        }
        if (info.isEnglishInServer() && exerciseHomeInfo.getEnglishCount() > 0) {
            return true;
        }
        if (exerciseHomeInfo.isChineseInServer() && exerciseHomeInfo.getChineseCount() > 0) {
            return true;
        }
        return exerciseHomeInfo.isMathInServer() && exerciseHomeInfo.getMathCount() > 0;
    }

    /**
     * Builds the subject choice popup once, from onCreateView. Its two action views act on
     * whatever selectType the entry icon set just before showing it. The first action opens the
     * activity for that exercise kind; the second opens ExerciseSelfActivity with the kind and a
     * concatenated subject string. Both actions dismiss the popup first, and the dismiss listener
     * undims the window.
     */
    private void initSubjectChoosePopup(View view) {
        subjectChoosePopup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View contentView = LayoutInflater.from(context).inflate(R.layout.homepage_main_fragment_item_2, null);
        subjectChoosePopup.setContentView(contentView);
        contentView.findViewById(R.id.homepage_main_fragment_content_view_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (subjectChoosePopup != null && subjectChoosePopup.isShowing()) {
                    subjectChoosePopup.dismiss();
                }
            }
        });
        contentView.findViewById(R.id.homepage_main_fragment_content_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (subjectChoosePopup != null && subjectChoosePopup.isShowing()) {
                    subjectChoosePopup.dismiss();
                }
                Intent intent = new Intent();
                // Sync exercise. Each subject flag is sent as a boolean of count > 0. The intent
                // type names the first subject with exercises, checked in the order Chinese, math,
                // English, with English as the fallback. putSubjectExtras then writes true again
                // for the same subjects, so the flags are unchanged.
                if (selectType == 1) {
                    intent.setClass(context, PSyncExerciseActivity.class);
                    intent.putExtra("have_chinese", exerciseHomeInfo.getChineseCount() > 0);
                    intent.putExtra("have_math", exerciseHomeInfo.getMathCount() > 0);
                    intent.putExtra("have_english", exerciseHomeInfo.getEnglishCount() > 0);
                    intent.putExtra("show_history", true);
                    intent.putExtra("begin_date", exerciseHomeInfo.getSynchronousTrainingBeginDate());
                    intent.putExtra("end_date", exerciseHomeInfo.getSynchronousTrainingEndDate());
                    if (exerciseHomeInfo.getChineseCount() > 0) {
                        intent.setType(HomepageMainFragment.this.getString(R.string.subject_chinese));
                    } else if (exerciseHomeInfo.getMathCount() > 0) {
                        intent.setType(HomepageMainFragment.this.getString(R.string.subject_math));
                    } else {
                        intent.setType(HomepageMainFragment.this.getString(R.string.subject_english));
                    }
                    HomepageMainFragment.this.putSubjectExtras(intent);
                    org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_46", "T_1")));
                } else if (selectType == 2) {
                    // Unit practise. Flags come from matching each entry of the VIP subject list
                    // against the three localized subject names; entries that match none are
                    // ignored. If no subject matches, a toast is shown and the method returns
                    // before startActivity, with the popup already closed.
                    boolean haveChinese = false;
                    boolean haveMath = false;
                    boolean haveEnglish = false;
                    if (exerciseHomeInfo.getSubjectVipInfo() != null
                            && exerciseHomeInfo.getSubjectVipInfo().size() > 0) {
                        for (String subject : exerciseHomeInfo.getSubjectVipInfo()) {
                            if (subject.equals(context.getResources().getString(R.string.subject_chinese))) {
                                haveChinese = true;
                            } else if (subject.equals(context.getResources().getString(R.string.subject_math))) {
                                haveMath = true;
                            } else if (subject.equals(context.getResources().getString(R.string.subject_english))) {
                                haveEnglish = true;
                            }
                        }
                    }
                    Logger.i("HomepageMainFragment",
                            "haveChineseData haveMathData haveEnglishData=" + haveChinese + "/" + haveMath + "/" + haveEnglish);
                    if (!haveChinese && !haveMath && !haveEnglish) {
                        ToastUtils.showToast(context, HomepageMainFragment.this.getResources().getString(R.string.homepage_main_fragment_toast_3));
                        return;
                    }
                    intent.setClass(context, UnitPractiseActivity.class);
                    intent.putExtra("haveChineseData", haveChinese);
                    intent.putExtra("haveMathData", haveMath);
                    intent.putExtra("haveEnglishData", haveEnglish);
                    intent.putExtra("homepageform", true);
                    org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_46", "T_3")));
                } else if (selectType == 3) {
                    // Simulation papers. Only non-empty version lists are attached, so the
                    // receiving screen finds no extra for a subject without versions. The semester
                    // is passed along in every case.
                    List<String> chineseVersions = exerciseHomeInfo.getAiPaperChineseVersions();
                    List<String> englishVersions = exerciseHomeInfo.getAiPaperEnglishVersions();
                    List<String> mathVersions = exerciseHomeInfo.getAiPaperMathVersions();
                    intent.setClass(context, AiIntelligenceSimulationListActivity.class);
                    if (chineseVersions != null && chineseVersions.size() > 0) {
                        intent.putExtra("chinese_data", (Serializable) chineseVersions);
                    }
                    if (mathVersions != null && mathVersions.size() > 0) {
                        intent.putExtra("math_data", (Serializable) mathVersions);
                    }
                    if (englishVersions != null && englishVersions.size() > 0) {
                        intent.putExtra("english_data", (Serializable) englishVersions);
                    }
                    intent.putExtra("semester", exerciseHomeInfo.getSemester());
                    org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_46", "T_5")));
                }
                HomepageMainFragment.this.startActivity(intent);
            }
        });
        contentView.findViewById(R.id.homepage_main_fragment_content_view_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (subjectChoosePopup != null && subjectChoosePopup.isShowing()) {
                    subjectChoosePopup.dismiss();
                }
                Intent intent = new Intent(context, ExerciseSelfActivity.class);
                intent.putExtra("selet_type", selectType);
                // The subject string is built by plain concatenation with no separator. For
                // example, in sync mode with Chinese and math available, it is the Chinese name
                // followed directly by the math name.
                String subjects = "";
                if (selectType == 1) {
                    if (exerciseHomeInfo.isChineseInServer() && exerciseHomeInfo.getChineseCount() > 0) {
                        subjects += HomepageMainFragment.this.getString(R.string.subject_chinese);
                    }
                    if (exerciseHomeInfo.isMathInServer() && exerciseHomeInfo.getMathCount() > 0) {
                        subjects += HomepageMainFragment.this.getString(R.string.subject_math);
                    }
                    if (exerciseHomeInfo.isEnglishInServer() && exerciseHomeInfo.getEnglishCount() > 0) {
                        subjects += HomepageMainFragment.this.getString(R.string.subject_english);
                    }
                    // Picks the preselected subject in the same Chinese, math, English order,
                    // using both the server flag and the count. English is the fallback even when
                    // its own flag is off.
                    if (exerciseHomeInfo.isChineseInServer() && exerciseHomeInfo.getChineseCount() > 0) {
                        intent.putExtra("select_subject", HomepageMainFragment.this.getString(R.string.subject_chinese));
                    } else if (exerciseHomeInfo.isMathInServer() && exerciseHomeInfo.getMathCount() > 0) {
                        intent.putExtra("select_subject", HomepageMainFragment.this.getString(R.string.subject_math));
                    } else {
                        intent.putExtra("select_subject", HomepageMainFragment.this.getString(R.string.subject_english));
                    }
                } else if (selectType == 2) {
                    // Unit practise joins the VIP subject names in the order the server sent them.
                    for (String subject : exerciseHomeInfo.getSubjectVipInfo()) {
                        subjects += subject;
                    }
                } else if (selectType == 3) {
                    // Simulation papers look only at the server flags, not the counts, and pass
                    // the semester as the title.
                    if (exerciseHomeInfo.isChineseInServer()) {
                        subjects += HomepageMainFragment.this.getString(R.string.subject_chinese);
                    }
                    if (exerciseHomeInfo.isMathInServer()) {
                        subjects += HomepageMainFragment.this.getString(R.string.subject_math);
                    }
                    if (exerciseHomeInfo.isEnglishInServer()) {
                        subjects += HomepageMainFragment.this.getString(R.string.subject_english);
                    }
                    intent.putExtra("title", exerciseHomeInfo.getSemester());
                }
                intent.putExtra("subject", subjects);
                HomepageMainFragment.this.startActivity(intent);
            }
        });
        subjectChoosePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undims the window. This listener runs whichever action closed the popup.
                layoutParams.alpha = 1.0F;
                HomepageMainFragment.this.getActivity().getWindow().setAttributes(layoutParams);
            }
        });
    }

    /**
     * Sets up the draggable summer review icon. It starts near the right edge, 80 dp from it, and
     * 300 dp from the top. All four margins are set so that a drag can move the view by shifting
     * opposite margins in pairs. The bottom margin is the screen height minus 140 dp minus the 300
     * dp top. On a 1080-pixel-wide screen at density 3, 80 dp is 240 px, so leftMargin starts at
     * 840.
     */
    private void initSummerFloatingIcon(View view) {
        ImageView icon = summerFloatingIcon = (ImageView) view.findViewById(R.id.summer_floating_icon);
        int[] touchStart = {0, 0};
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) icon.getLayoutParams();
        params.leftMargin = DisplayUtils.getScreenWidth(context) - DisplayUtils.dp2px(context, 80.0F);
        params.rightMargin = 0;
        params.topMargin = DisplayUtils.dp2px(context, 300.0F);
        params.bottomMargin = DisplayUtils.getScreenHeight(context) - DisplayUtils.dp2px(context, 140.0F) - DisplayUtils.dp2px(context, 300.0F);
        summerFloatingIcon.setLayoutParams(params);
        summerFloatingIcon.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    // Touch coordinates are relative to the view. Because the view follows the
                    // finger, later getX minus this start gives the step since the last layout,
                    // not the distance since the press.
                    touchStart[0] = (int) event.getX();
                    touchStart[1] = (int) event.getY();
                } else if (action == MotionEvent.ACTION_UP) {
                    // treat a short movement as a click
                    if (Math.abs(touchOffsetX) < 5 && Math.abs(touchOffsetY) < 5) {
                        openSummerReview();
                    }
                    touchOffsetX = 0;
                    touchOffsetY = 0;
                } else if (action == MotionEvent.ACTION_MOVE) {
                    int dx = (int) (event.getX() - touchStart[0]);
                    int dy = (int) (event.getY() - touchStart[1]);
                    touchOffsetX += dx;
                    touchOffsetY += dy;
                    params.leftMargin += dx;
                    params.rightMargin -= dx;
                    params.topMargin += dy;
                    params.bottomMargin -= dy;
                    // When a margin goes negative, the view is pinned to that screen edge and the
                    // opposite margin is reset to the screen size minus the 80 dp or 140 dp
                    // allowance, keeping the pair consistent for the next step.
                    if (params.rightMargin < 0) {
                        params.rightMargin = 0;
                        params.leftMargin = DisplayUtils.getScreenWidth(context) - DisplayUtils.dp2px(context, 80.0F);
                    }
                    if (params.leftMargin < 0) {
                        params.leftMargin = 0;
                        params.rightMargin = DisplayUtils.getScreenWidth(context) - DisplayUtils.dp2px(context, 80.0F);
                    }
                    if (params.topMargin < 0) {
                        params.topMargin = 0;
                        params.bottomMargin = DisplayUtils.getScreenHeight(context) - DisplayUtils.dp2px(context, 140.0F);
                    }
                    if (params.bottomMargin < 0) {
                        params.bottomMargin = 0;
                        params.topMargin = DisplayUtils.getScreenHeight(context) - DisplayUtils.dp2px(context, 140.0F);
                    }
                    summerFloatingIcon.setLayoutParams(params);
                }
                // Returning true consumes every event, so the tap is detected here rather than by
                // a click listener.
                return true;
            }
        });
    }

    /**
     * Logs the user out when an error message contains "401". The token, user id, vip id and
     * stored EasemobName are cleared, the chat session is logged out and every activity in
     * ActivityStack is finished. The login screen is then started as a new task. Any other error
     * is ignored here.
     */
    private void handleLoginFailure(Throwable throwable) {
        if (throwable != null && !TextUtils.isEmpty(throwable.getMessage()) && throwable.getMessage().contains("401")) {
            Logger.e("MyErrorConsumer", "login fail");
            UserPrefs.setToken("");
            UserPrefs.setUserId("");
            UserPrefs.setVipId("");
            CommonUtils.logoutEaseMob();
            ActivityStack.getInstance().finishAll();
            UserPrefs.putString("EasemobName", "");
            Intent intent = new Intent(SSApplication.getInstance(), WeixinLogActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * Same drag and tap handling as the summer icon, applied to the floating homework badge and
     * sharing the touchOffsetX and touchOffsetY counters. A tap publishes zuoyeData through
     * SSApplication.currentHomework before starting LineCorrectionActivity. onCreateView calls
     * this after it has assigned floatingHomeworkLayout.
     */
    private void initFloatingHomework() {
        int[] touchStart = {0, 0};
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) floatingHomeworkLayout.getLayoutParams();
        params.leftMargin = DisplayUtils.getScreenWidth(context) - DisplayUtils.dp2px(context, 80.0F);
        params.rightMargin = 0;
        params.topMargin = DisplayUtils.dp2px(context, 300.0F);
        params.bottomMargin = DisplayUtils.getScreenHeight(context) - DisplayUtils.dp2px(context, 140.0F) - DisplayUtils.dp2px(context, 300.0F);
        floatingHomeworkLayout.setLayoutParams(params);
        floatingHomeworkLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    touchStart[0] = (int) event.getX();
                    touchStart[1] = (int) event.getY();
                } else if (action == MotionEvent.ACTION_UP) {
                    // treat a short movement as a click
                    if (Math.abs(touchOffsetX) < 5 && Math.abs(touchOffsetY) < 5) {
                        Intent intent = new Intent(context, LineCorrectionActivity.class);
                        SSApplication.currentHomework = zuoyeData;
                        HomepageMainFragment.this.startActivity(intent);
                    }
                    touchOffsetX = 0;
                    touchOffsetY = 0;
                } else if (action == MotionEvent.ACTION_MOVE) {
                    int dx = (int) (event.getX() - touchStart[0]);
                    int dy = (int) (event.getY() - touchStart[1]);
                    touchOffsetX += dx;
                    touchOffsetY += dy;
                    params.leftMargin += dx;
                    params.rightMargin -= dx;
                    params.topMargin += dy;
                    params.bottomMargin -= dy;
                    if (params.rightMargin < 0) {
                        params.rightMargin = 0;
                        params.leftMargin = DisplayUtils.getScreenWidth(context) - DisplayUtils.dp2px(context, 80.0F);
                    }
                    if (params.leftMargin < 0) {
                        params.leftMargin = 0;
                        params.rightMargin = DisplayUtils.getScreenWidth(context) - DisplayUtils.dp2px(context, 80.0F);
                    }
                    if (params.topMargin < 0) {
                        params.topMargin = 0;
                        params.bottomMargin = DisplayUtils.getScreenHeight(context) - DisplayUtils.dp2px(context, 140.0F);
                    }
                    if (params.bottomMargin < 0) {
                        params.bottomMargin = 0;
                        params.topMargin = DisplayUtils.getScreenHeight(context) - DisplayUtils.dp2px(context, 140.0F);
                    }
                    floatingHomeworkLayout.setLayoutParams(params);
                }
                return true;
            }
        });
    }

    /**
     * Shows the arithmetic check that guards the home screen until UserPrefs records a pass. If
     * the popup is already open, nothing changes, so the current question stays. Otherwise two
     * random factors are drawn and their product is stored as text; for example, indexes 2 and 3
     * map to 3 and 4 in digitValue, giving "12". The keypad and its listeners are rebuilt on each
     * call.
     */
    private void showVerifyPopup() {
        PopupWindow popup = verifyPopup;
        if (popup != null && popup.isShowing()) {
            return;
        }
        Random random = new Random();
        String first = digitNames[random.nextInt(9)];
        String second = digitNames[random.nextInt(9)];
        verifyResult = "" + digitValue(first) * digitValue(second);
        Logger.d("HomepageMainFragment", "verify_result=" + verifyResult);
        verifyPopup = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        View view = LayoutInflater.from(this.context).inflate(R.layout.homepage_main_fragment_item, null);
        // Non-focusable and not outside-touchable, so touching outside the popup does not dismiss
        // it. Only a correct answer (message 1006) closes it.
        verifyPopup.setFocusable(false);
        verifyPopup.setOutsideTouchable(false);
        verifyPopup.setContentView(view);
        (verifyPromptText = (TextView) view.findViewById(R.id.tv_arithmetic_express))
                .setText(String.format(getResources().getString(R.string.arithmetic_express), first, second));
        verifyInputOne = (TextView) view.findViewById(R.id.tv_answer_1);
        verifyInputTwo = (TextView) view.findViewById(R.id.tv_answer_2);
        verifyErrorText = (TextView) view.findViewById(R.id.tv_answer_error);
        // Each of the ten keys passes its own text to onVerifyDigitClick. The verifyLocked guard
        // drops taps during the one-second wait after a wrong answer, until message 1005 resets
        // the boxes.
        TextView keyButton1 = (TextView) view.findViewById(R.id.tv_arithmetic_0);
        keyButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!verifyLocked) {
                    onVerifyDigitClick(keyButton1);
                }
            }
        });
        TextView keyButton2 = (TextView) view.findViewById(R.id.tv_arithmetic_1);
        keyButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!verifyLocked) {
                    onVerifyDigitClick(keyButton2);
                }
            }
        });
        TextView keyButton3 = (TextView) view.findViewById(R.id.tv_arithmetic_2);
        keyButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!verifyLocked) {
                    onVerifyDigitClick(keyButton3);
                }
            }
        });
        TextView keyButton4 = (TextView) view.findViewById(R.id.tv_arithmetic_3);
        keyButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!verifyLocked) {
                    onVerifyDigitClick(keyButton4);
                }
            }
        });
        TextView keyButton5 = (TextView) view.findViewById(R.id.tv_arithmetic_4);
        keyButton5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!verifyLocked) {
                    onVerifyDigitClick(keyButton5);
                }
            }
        });
        TextView keyButton6 = (TextView) view.findViewById(R.id.tv_arithmetic_5);
        keyButton6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!verifyLocked) {
                    onVerifyDigitClick(keyButton6);
                }
            }
        });
        TextView keyButton7 = (TextView) view.findViewById(R.id.tv_arithmetic_6);
        keyButton7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!verifyLocked) {
                    onVerifyDigitClick(keyButton7);
                }
            }
        });
        TextView keyButton8 = (TextView) view.findViewById(R.id.tv_arithmetic_7);
        keyButton8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!verifyLocked) {
                    onVerifyDigitClick(keyButton8);
                }
            }
        });
        TextView keyButton9 = (TextView) view.findViewById(R.id.tv_arithmetic_8);
        keyButton9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!verifyLocked) {
                    onVerifyDigitClick(keyButton9);
                }
            }
        });
        TextView keyButton10 = (TextView) view.findViewById(R.id.tv_arithmetic_9);
        keyButton10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!verifyLocked) {
                    onVerifyDigitClick(keyButton10);
                }
            }
        });
        verifyPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // After the window is undimmed, the VIP expiry reminder is requested, so it
                // appears only once the verification popup is gone.
                layoutParams.alpha = 1.0F;
                HomepageMainFragment.this.getActivity().getWindow().setAttributes(layoutParams);
                checkVipExpireRemind();
            }
        });
        PopupWindow newPopup = verifyPopup;
        if (newPopup != null && !newPopup.isShowing()) {
            verifyPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
            layoutParams.alpha = 0.6F;
            getActivity().getWindow().setAttributes(layoutParams);
        }
    }

    /**
     * Shows the customer service tip once per local database. If the LitePal table has no
     * CustomSupportConfigDataBase row, one is saved and message 1002 shows the tip icon, which
     * 1003 hides three seconds later. Once a row exists, later calls do nothing. Database
     * exceptions are logged and otherwise ignored.
     */
    private void checkCustomSupportConfig() {
        try {
            List<CustomSupportConfigDataBase> list = DataSupport.findAll(CustomSupportConfigDataBase.class);
            Logger.i("HomepageMainFragment", "CustomSupportConfigDataBase lists.size=" + list.size());
            if (list.size() <= 0) {
                CustomSupportConfigDataBase base = new CustomSupportConfigDataBase();
                base.setLogin("login");
                base.save();
                Logger.i("HomepageMainFragment", "configItem save = " + base);
                handler.sendEmptyMessage(1002);
            }
        } catch (Exception e) {
            Logger.i("HomepageMainFragment", "DataSupport.CustomSupportConfigDataBase Exception=" + e);
        }
    }

    /**
     * Opens the screen matching today's homework state. A generated feedback report opens
     * PHwFeedbackActivity with the push id. A type other than 1 or 2 opens the history list. Types
     * 1 and 2 open PHwDetailActivity with the push id. Each path posts its own user event, and
     * nothing happens while the home data or its homework block is missing.
     */
    private void openHomeworkDynamic() {
        MainHomeDataV1 data = mainHomeData;
        if (data != null && data.getHomeworkDynamic() != null) {
            if (mainHomeData.getHomeworkDynamic().isFeedbackReportGenerated()) {
                Intent intent = new Intent(context, PHwFeedbackActivity.class);
                intent.putExtra("today", true);
                intent.putExtra("pushId", mainHomeData.getHomeworkDynamic().getPushId());
                startActivity(intent);
                org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_4", "T_8")));
            } else if (mainHomeData.getHomeworkDynamic().getType() != 1 && mainHomeData.getHomeworkDynamic().getType() != 2) {
                Intent intent = new Intent(context, HomeworkHistoryActivity.class);
                context.startActivity(intent);
                org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_4", "T_10")));
            } else {
                Intent intent = new Intent(context, PHwDetailActivity.class);
                intent.putExtra("today", true);
                intent.putExtra("pushId", mainHomeData.getHomeworkDynamic().getPushId());
                startActivity(intent);
                org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_4", "T_8")));
            }
        }
    }

    /**
     * Copies mainHomeData into the views and broadcasts status flags. With no data yet, it hides
     * the video section and returns. Otherwise it sets the avatar, bulletin, child name and grade,
     * picks the homework card layout, formats the four counters and posts study_report_update and
     * exercise_update with 1 or 0 on EventBus. Last, it shows the video grid when videos are
     * present.
     */
    private void flushView() {
        if (mainHomeData == null) {
            videoSectionLayout.setVisibility(View.GONE);
            return;
        }
        Logger.d("HomepageMainFragment", "flushView" + SSApplication.getChildInfo().getGrade());
        if (SSApplication.getChildInfo() != null && !TextUtils.isEmpty(mainHomeData.getCurrentChild().getImgUrl())) {
            // The server returns a relative image path, which is joined to a fixed host prefix. An
            // empty path falls back to a bundled drawable.
            ImageLoader.load(context, "https://img.parentapp.example" + mainHomeData.getCurrentChild().getImgUrl(), avatarView);
        } else {
            ImageLoader.loadResource(context, R.drawable.common_view_holder_bg_2, avatarView);
        }
        bulletinText.setText(mainHomeData.getBulletin());
        // Requesting focus on the bulletin text, for example so that it can scroll as a marquee.
        bulletinText.requestFocus();
        if (SSApplication.getChildInfo() != null) {
            childNameText.setText(mainHomeData.getCurrentChild().getName());
            if (!TextUtils.isEmpty(SSApplication.getChildInfo().getGrade())) {
                gradeText.setText(SSApplication.getChildInfo().getGrade());
            }
        }
        // Homework card states. When no report is generated and the type is not 2: type 0 shows
        // the history link; types 1 and 3 also show the floating badge with the unannotated count.
        // Any other type leaves visibilities as they were. A generated report, or type 2, shows
        // the feedback card and hides the link and the badge.
        if (!mainHomeData.getHomeworkDynamic().isFeedbackReportGenerated() && mainHomeData.getHomeworkDynamic().getType() != 2) {
            if (mainHomeData.getHomeworkDynamic().getType() == 0) {
                homeworkFeedbackLayout.setVisibility(View.GONE);
                homeworkDetailText.setVisibility(View.VISIBLE);
                floatingHomeworkLayout.setVisibility(View.GONE);
            } else if (mainHomeData.getHomeworkDynamic().getType() == 1 || mainHomeData.getHomeworkDynamic().getType() == 3) {
                homeworkFeedbackLayout.setVisibility(View.GONE);
                homeworkDetailText.setVisibility(View.VISIBLE);
                floatingHomeworkLayout.setVisibility(View.VISIBLE);
                homeworkUnNoteText.setText(String.format(context.getResources().getString(R.string.homepage_main_fragment_homework_un_note_text_text),
                        Integer.valueOf(mainHomeData.getHomeworkDynamic().getHomeworkUnNoteCount())));
            }
        } else {
            homeworkFeedbackLayout.setVisibility(View.VISIBLE);
            homeworkDetailText.setVisibility(View.GONE);
            floatingHomeworkLayout.setVisibility(View.GONE);
        }
        DecimalFormat format = new DecimalFormat("0.0");
        int homeworkPictureNum = mainHomeData.getCurrentChild().getHomeworkPictureNum();
        int markQuestionNum = mainHomeData.getCurrentChild().getMarkQuestionNum();
        int wrongQuestionNum = mainHomeData.getCurrentChild().getWrongQuestionNum();
        int knowledgePointNum = mainHomeData.getCurrentChild().getKnowledgePointNum();
        // counts of 1000 and more are shown as "1.2k"
        homeworkPictureText.setText(homeworkPictureNum >= 1000 ? format.format(homeworkPictureNum / 1000.0F) + "k"
                : "" + homeworkPictureNum);
        // For example, 2360 becomes 2.36, and the "0.0" pattern formats it as "2.4", shown as
        // "2.4k". 999 stays "999".
        markCountText.setText(markQuestionNum >= 1000 ? format.format(markQuestionNum / 1000.0F) + "k" : "" + markQuestionNum);
        wrongCountText.setText(wrongQuestionNum >= 1000 ? format.format(wrongQuestionNum / 1000.0F) + "k" : "" + wrongQuestionNum);
        knowledgeCountText.setText(knowledgePointNum >= 1000 ? format.format(knowledgePointNum / 1000.0F) + "k" : "" + knowledgePointNum);
        // Listeners elsewhere get 1 when learnStatus is 1 and 0 for any other value.
        if (mainHomeData.getLearnStatus() == 1) {
            Logger.i("HomepageMainFragment", "post STUDY_REPORT_UPDATE 1");
            BaseEvent event = new BaseEvent("study_report_update");
            event.setObject(1);
            org.greenrobot.eventbus.EventBus.getDefault().post(event);
        } else {
            Logger.i("HomepageMainFragment", "post STUDY_REPORT_UPDATE 0");
            BaseEvent event = new BaseEvent("study_report_update");
            event.setObject(0);
            org.greenrobot.eventbus.EventBus.getDefault().post(event);
        }
        // Same scheme for exerciseStatus under the exercise_update event.
        if (mainHomeData.getExerciseStatus() == 1) {
            Logger.i("HomepageMainFragment", "post EXERCISE_UPDATE 1");
            BaseEvent event = new BaseEvent("exercise_update");
            event.setObject(1);
            org.greenrobot.eventbus.EventBus.getDefault().post(event);
        } else {
            Logger.i("HomepageMainFragment", "post EXERCISE_UPDATE 0");
            BaseEvent event = new BaseEvent("exercise_update");
            event.setObject(0);
            org.greenrobot.eventbus.EventBus.getDefault().post(event);
        }
        if (mainHomeData.getVideoInfos() != null && mainHomeData.getVideoInfos().size() > 0) {
            // The old list is emptied before the field is pointed at the server list, which
            // setVideos then hands to the adapter.
            videoLinkList.clear();
            videoLinkList = mainHomeData.getVideoInfos();
            Logger.d("HomepageMainFragment", "mShareList.size=" + videoLinkList.size());
            videoAdapter.setVideos(videoLinkList);
            videoSectionLayout.setVisibility(View.VISIBLE);
        } else {
            videoSectionLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches the exercise summary and replaces exerciseHomeInfo on success. A failure or
     * non-success keeps the previous value, or null on the first load. It is called from the
     * visible path of onResume but not from onHiddenChanged.
     */
    private void getExerciseData() {
        Map<String, Object> map = new HashMap<>();
        map.put("vipId", UserPrefs.getVipId());
        ApiClient.getInstance().getApiService().getExerciseHomeV3(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers()).subscribe(new io.reactivex.functions.Consumer<ResponseResult>() {
            @Override
            public void accept(ResponseResult result) throws Exception {
                Logger.d("HomepageMainFragment", "getExercieseData:" + result.toString());
                if ("success".equals(result.getStatus())) {
                    exerciseHomeInfo = gson.fromJson(result.getData().toString(), ExerciseHomeInfo.class);
                }
            }
        }, new ErrorConsumer() {
            @Override
            public void onError(Throwable throwable) throws Exception {
                super.onError(throwable);
            }
        });
    }

    /**
     * Sets have_chinese, have_math and have_english to true for subjects with a count above zero.
     * It writes nothing for the others, so a false written earlier under the same key stays false.
     */
    public void putSubjectExtras(Intent intent) {
        if (exerciseHomeInfo.getChineseCount() > 0) {
            intent.putExtra("have_chinese", true);
        }
        if (exerciseHomeInfo.getMathCount() > 0) {
            intent.putExtra("have_math", true);
        }
        if (exerciseHomeInfo.getEnglishCount() > 0) {
            intent.putExtra("have_english", true);
        }
    }

    /**
     * Shows the tip popup with the given message, dims the window and closes it after three
     * seconds through message 1004. Any pending 1004 is removed first, so each new tip gets a full
     * three seconds. A call while the popup is already showing is ignored, message included.
     */
    public void showTipPopup(String message) {
        PopupWindow window = tipPopup;
        if (window != null && !window.isShowing()) {
            tipPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
            ((TextView) tipPopup.getContentView().findViewById(R.id.homepage_main_fragment_view)).setText(message);
            layoutParams.alpha = 0.6F;
            getActivity().getWindow().setAttributes(layoutParams);
            if (handler.hasMessages(1004)) {
                handler.removeMessages(1004);
            }
            handler.sendEmptyMessageDelayed(1004, 3000L);
        }
    }

    /**
     * Opens the subject popup. Callers set selectType first, because the popup's actions branch on
     * it.
     */
    public void showSubjectChoosePopup() {
        PopupWindow popup = subjectChoosePopup;
        if (popup != null && !popup.isShowing()) {
            subjectChoosePopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
            layoutParams.alpha = 0.6F;
            getActivity().getWindow().setAttributes(layoutParams);
        }
    }

    /**
     * Replaces any open dialog with a VIP dialog built by DialogHelper. Status -1 gives the "not
     * VIP" variant: a title and no body. Statuses 1 and 2 come from the expiry check and have
     * their own title and body. Any other value gives empty texts. The first button closes the
     * dialog and clears the slot; the second opens TransactionManageActivity without closing it.
     */
    public void showVipDialog(int status) {
        Dialog oldDialog = dialog;
        if (oldDialog != null) {
            oldDialog.dismiss();
            dialog = null;
        }
        String title;
        String content;
        boolean notVip;
        if (status == -1) {
            title = context.getResources().getString(R.string.homepage_main_fragment_title);
            content = "";
            notVip = true;
        } else {
            if (status == 1) {
                title = context.getResources().getString(R.string.homepage_main_fragment_title_2);
                content = context.getResources().getString(R.string.homepage_main_fragment_content);
            } else if (status == 2) {
                title = context.getResources().getString(R.string.homepage_main_fragment_title_3);
                content = context.getResources().getString(R.string.homepage_main_fragment_content_2);
            } else {
                title = "";
                content = "";
            }
            notVip = false;
        }
        dialog = DialogHelper.createDetailDialog(context, title, content, true, notVip, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    dialog = null;
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomepageMainFragment.this.startActivity(new Intent(context, TransactionManageActivity.class));
            }
        });
    }

    /**
     * Asks the server whether the stored vipId is an active VIP and sets vipVerified from the
     * "state" field: "1" means true, anything else false. The flag changes only on a success
     * status. If the result is true and a dialog is showing, that dialog is closed. A network
     * error shows a toast and leaves the flag as it was.
     */
    public void verifyVip() {
        Map<String, Object> map = new HashMap<>();
        map.put("vipId", vipId);
        ApiClient.getInstance().getApiService().verifyVip(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers()).subscribe(new io.reactivex.functions.Consumer<ResponseResult>() {
            @Override
            public void accept(ResponseResult result) throws Exception {
                Logger.d("HomepageMainFragment", "verifyVip:" + result.toString());
                if ("success".equals(result.getStatus())) {
                    String state = result.getData().get("state").getAsString();
                    if (!TextUtils.isEmpty(state) && state.equals("1")) {
                        vipVerified = true;
                    } else {
                        vipVerified = false;
                    }
                }
                if (vipVerified && dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    dialog = null;
                }
            }
        }, new ErrorConsumer() {
            @Override
            public void onError(Throwable throwable) throws Exception {
                super.onError(throwable);
                ToastUtils.showToast(context, HomepageMainFragment.this.getResources().getString(R.string.homepage_main_fragment_toast_4));
            }
        });
    }

    /**
     * Shared checks before handling a tap: no network shows a toast; a missing token shows a
     * toast, opens the login screen and finishes the host activity; no home data yet returns
     * quietly.
     */
    public void doClick(View view) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.showToast(context, getString(R.string.check_network));
            return;
        }
        if (NetworkUtils.isTokenEmpty()) {
            ToastUtils.showToast(context, getString(R.string.not_login));
            startActivity(new Intent(context, WeixinLogActivity.class));
            getActivity().finish();
            return;
        }
        if (mainHomeData == null) {
            return;
        }
        view.getId();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Logger.d("HomepageMainFragment", "onActivityResult: resultCode = " + resultCode);
        if (resultCode == 300) {
            getHomePageInfo();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Created in onCreate, on the main thread, so the messages run there and may touch views.
        // Codes 1002 and 1003 both remove any pending copies of either code first, so repeated
        // 1002 messages do not stack timers: the icon hides three seconds after the last show.
        handler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                super.handleMessage(message);
                switch (message.what) {
                    case 1001:
                        coinPopup.dismiss();
                        break;
                    case 1002:
                        handler.removeMessages(1003);
                        handler.removeMessages(1002);
                        supportTipIcon.setVisibility(View.VISIBLE);
                        handler.sendEmptyMessageDelayed(1003, 3000L);
                        break;
                    case 1003:
                        handler.removeMessages(1003);
                        handler.removeMessages(1002);
                        supportTipIcon.setVisibility(View.GONE);
                        break;
                    case 1004:
                        tipPopup.dismiss();
                        break;
                    case 1005: {
                        // wrong answer: show a new question
                        Random random = new Random();
                        String first = digitNames[random.nextInt(9)];
                        String second = digitNames[random.nextInt(9)];
                        verifyResult = "" + digitValue(first) * digitValue(second);
                        verifyPromptText
                                .setText(String.format(HomepageMainFragment.this.getResources().getString(R.string.arithmetic_express), first, second));
                        verifyInputOne.setText("");
                        verifyInputTwo.setText("");
                        verifyErrorText.setVisibility(View.GONE);
                        verifyLocked = Boolean.FALSE;
                        Logger.d("HomepageMainFragment", "verify_result=" + verifyResult);
                        break;
                    }
                    case 1006:
                        verifyPopup.dismiss();
                        // Records the pass in UserPrefs. onResume then skips showVerifyPopup and
                        // calls checkVipExpireRemind instead.
                        UserPrefs.setVerifyPassed(true);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        View view = inflater.inflate(R.layout.fragment_homepage_main, group, false);
        // The inflated view's context is kept for all later intents, toasts and popups. Window
        // attributes and the root view are captured here because the popups built below and
        // elsewhere need both.
        this.context = view.getContext();
        UserPrefs.setGuideShowing(false);
        layoutParams = getActivity().getWindow().getAttributes();
        rootView = getActivity().findViewById(android.R.id.content).getRootView();
        interceptLayout = (InterceptRelativeLayout) view.findViewById(R.id.intercept_layout);
        guideMaskLayout = (RelativeLayout) view.findViewById(R.id.guide_mask_layout);
        boolean guideShowing = UserPrefs.isGuideShowing();
        // While the guide shows, the intercept layout blocks the page and the mask is visible, and
        // msg_app_guide_show is posted with 1. Otherwise both are turned off and 0 is posted, so
        // other screens can follow the guide state.
        if (guideShowing) {
            interceptLayout.setIntercept(true);
            guideMaskLayout.setVisibility(View.VISIBLE);
            BaseEvent event = new BaseEvent("msg_app_guide_show");
            event.setObject(1);
            org.greenrobot.eventbus.EventBus.getDefault().post(event);
        } else {
            interceptLayout.setIntercept(false);
            guideMaskLayout.setVisibility(View.GONE);
            BaseEvent event = new BaseEvent("msg_app_guide_show");
            event.setObject(0);
            org.greenrobot.eventbus.EventBus.getDefault().post(event);
        }
        guideStepOne = (RelativeLayout) view.findViewById(R.id.guide_step_one);
        guideStepTwo = (RelativeLayout) view.findViewById(R.id.guide_step_two);
        guideStepThree = (RelativeLayout) view.findViewById(R.id.guide_step_three);
        guideTouchOne = (RelativeLayout) view.findViewById(R.id.guide_touch_one);
        uploadWrongText = (TextView) view.findViewById(R.id.upload_wrong_text);
        guideTouchTwo = (RelativeLayout) view.findViewById(R.id.guide_touch_two);
        guideCloseLayout = (RelativeLayout) view.findViewById(R.id.guide_close_layout);
        (videoGridView = (MyGridView) view.findViewById(R.id.video_grid_view)).setNumColumns(2);
        videoGridView.setHorizontalSpacing(DisplayUtils.dp2px(this.context, 10.0F));
        videoGridView.setVerticalSpacing(DisplayUtils.dp2px(this.context, 10.0F));
        videoGridView.setNestedScrollingEnabled(true);
        videoLinkList = new ArrayList<>();
        videoAdapter = new VideoListAdapter(this.context, videoLinkList);
        videoGridView.setAdapter(videoAdapter);
        // Tapping the first guide area moves to step two; the next listener moves from step two to
        // step three.
        guideTouchOne.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                guideStepOne.setVisibility(View.GONE);
                guideStepTwo.setVisibility(View.VISIBLE);
                guideStepThree.setVisibility(View.GONE);
                return true;
            }
        });
        guideTouchTwo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                guideStepOne.setVisibility(View.GONE);
                guideStepTwo.setVisibility(View.GONE);
                guideStepThree.setVisibility(View.VISIBLE);
                return true;
            }
        });
        guideCloseLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The version name with its dots removed becomes an integer; for example "3.2.1"
                // becomes 321. It is stored only if it is higher than the saved guide version. A
                // name with any other non-digit character makes parseInt throw.
                int versionCode = Integer.parseInt(CommonUtils.getVersionName(context).replace(".", ""));
                if (versionCode > UserPrefs.getGuideVersion()) {
                    UserPrefs.setGuideVersion(versionCode);
                }
                interceptLayout.setIntercept(false);
                guideMaskLayout.setVisibility(View.GONE);
                UserPrefs.setGuideShowing(false);
                BaseEvent guideEvent = new BaseEvent("msg_app_guide_show");
                guideEvent.setObject(0);
                org.greenrobot.eventbus.EventBus.getDefault().post(guideEvent);
                return true;
            }
        });
        iconWeeklyReport = (ImageView) view.findViewById(R.id.icon_weekly_report);
        iconSyncExercise = (ImageView) view.findViewById(R.id.icon_sync_exercise);
        iconUnitReport = (ImageView) view.findViewById(R.id.icon_unit_report);
        iconCamera = (ImageView) view.findViewById(R.id.icon_camera);
        iconUnitPractise = (ImageView) view.findViewById(R.id.icon_unit_practise);
        iconAtlas = (ImageView) view.findViewById(R.id.icon_atlas);
        iconPreview = (ImageView) view.findViewById(R.id.icon_preview);
        iconWrongBook = (ImageView) view.findViewById(R.id.icon_wrong_book);
        iconMore = (ImageView) view.findViewById(R.id.icon_more);
        iconHomework = (ImageView) view.findViewById(R.id.icon_homework);
        iconVip = (ImageView) view.findViewById(R.id.icon_vip);
        iconShare = (ImageView) view.findViewById(R.id.icon_share);
        // Weekly and unit reports open TeacherReportActivity with a type string for vip users;
        // others get the VIP dialog with status -1.
        iconWeeklyReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vipVerified) {
                    Intent intent = new Intent(context, TeacherReportActivity.class);
                    intent.setType("zhoubao");
                    HomepageMainFragment.this.startActivity(intent);
                } else {
                    HomepageMainFragment.this.showVipDialog(-1);
                }
            }
        });
        iconUnitReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vipVerified) {
                    Intent intent = new Intent(context, TeacherReportActivity.class);
                    intent.setType("unitreport");
                    HomepageMainFragment.this.startActivity(intent);
                } else {
                    HomepageMainFragment.this.showVipDialog(-1);
                }
            }
        });
        iconHomework.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openHomeworkDynamic();
            }
        });
        // Sync exercise needs a VIP and at least one subject with exercises on the server
        // (hasSyncExercise). A VIP with no data gets a toast instead of the popup.
        iconSyncExercise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vipVerified) {
                    if (hasSyncExercise()) {
                        selectType = 1;
                        HomepageMainFragment.this.showSubjectChoosePopup();
                    } else {
                        ToastUtils.showToast(context, HomepageMainFragment.this.getString(R.string.no_data));
                    }
                } else {
                    HomepageMainFragment.this.showVipDialog(-1);
                }
            }
        });
        iconUnitPractise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same VIP subject matching as the unit practise action in the popup. The check
                // runs here as well, so a user with no matching subject gets the toast before the
                // popup opens.
                if (vipVerified) {
                    List<String> subjectVipInfo = exerciseHomeInfo.getSubjectVipInfo();
                    boolean haveChinese = false;
                    boolean haveMath = false;
                    boolean haveEnglish = false;
                    if (subjectVipInfo != null && exerciseHomeInfo.getSubjectVipInfo().size() > 0) {
                        for (String subject : exerciseHomeInfo.getSubjectVipInfo()) {
                            if (subject.equals(context.getResources().getString(R.string.subject_chinese))) {
                                haveChinese = true;
                            } else if (subject.equals(context.getResources().getString(R.string.subject_math))) {
                                haveMath = true;
                            } else if (subject.equals(context.getResources().getString(R.string.subject_english))) {
                                haveEnglish = true;
                            }
                        }
                    }
                    Logger.i("HomepageMainFragment",
                            "haveChineseData haveMathData haveEnglishData=" + haveChinese + "/" + haveMath + "/" + haveEnglish);
                    if (!haveChinese && !haveMath && !haveEnglish) {
                        ToastUtils.showToast(context, HomepageMainFragment.this.getResources().getString(R.string.homepage_main_fragment_toast_3));
                    } else {
                        selectType = 2;
                        HomepageMainFragment.this.showSubjectChoosePopup();
                    }
                } else {
                    HomepageMainFragment.this.showVipDialog(-1);
                }
            }
        });
        guideIconOne = (ImageView) view.findViewById(R.id.guide_icon_one);
        guideIconTwo = (ImageView) view.findViewById(R.id.guide_icon_two);
        guideIconThree = (ImageView) view.findViewById(R.id.guide_icon_three);
        guideTextOne = (TextView) view.findViewById(R.id.guide_text_one);
        guideTextTwo = (TextView) view.findViewById(R.id.guide_text_two);
        guideTextThree = (TextView) view.findViewById(R.id.guide_text_three);
        // The guide icons repeat the behaviour of the touch areas: icons one and two advance the
        // step, and icon three closes the guide.
        guideIconOne.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                guideStepOne.setVisibility(View.GONE);
                guideStepTwo.setVisibility(View.VISIBLE);
                guideStepThree.setVisibility(View.GONE);
                return true;
            }
        });
        guideIconTwo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                guideStepOne.setVisibility(View.GONE);
                guideStepTwo.setVisibility(View.GONE);
                guideStepThree.setVisibility(View.VISIBLE);
                return true;
            }
        });
        // This listener and the three guide text listeners below each run the same close sequence
        // as guideCloseLayout: save the version, release the intercept, hide the mask and post 0.
        guideIconThree.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int versionCode = Integer.parseInt(CommonUtils.getVersionName(context).replace(".", ""));
                if (versionCode > UserPrefs.getGuideVersion()) {
                    UserPrefs.setGuideVersion(versionCode);
                }
                interceptLayout.setIntercept(false);
                guideMaskLayout.setVisibility(View.GONE);
                UserPrefs.setGuideShowing(false);
                BaseEvent guideEvent = new BaseEvent("msg_app_guide_show");
                guideEvent.setObject(0);
                org.greenrobot.eventbus.EventBus.getDefault().post(guideEvent);
                return true;
            }
        });
        guideTextOne.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int versionCode = Integer.parseInt(CommonUtils.getVersionName(context).replace(".", ""));
                if (versionCode > UserPrefs.getGuideVersion()) {
                    UserPrefs.setGuideVersion(versionCode);
                }
                interceptLayout.setIntercept(false);
                guideMaskLayout.setVisibility(View.GONE);
                UserPrefs.setGuideShowing(false);
                BaseEvent guideEvent = new BaseEvent("msg_app_guide_show");
                guideEvent.setObject(0);
                org.greenrobot.eventbus.EventBus.getDefault().post(guideEvent);
                return true;
            }
        });
        guideTextTwo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int versionCode = Integer.parseInt(CommonUtils.getVersionName(context).replace(".", ""));
                if (versionCode > UserPrefs.getGuideVersion()) {
                    UserPrefs.setGuideVersion(versionCode);
                }
                interceptLayout.setIntercept(false);
                guideMaskLayout.setVisibility(View.GONE);
                UserPrefs.setGuideShowing(false);
                BaseEvent guideEvent = new BaseEvent("msg_app_guide_show");
                guideEvent.setObject(0);
                org.greenrobot.eventbus.EventBus.getDefault().post(guideEvent);
                return true;
            }
        });
        guideTextThree.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int versionCode = Integer.parseInt(CommonUtils.getVersionName(context).replace(".", ""));
                if (versionCode > UserPrefs.getGuideVersion()) {
                    UserPrefs.setGuideVersion(versionCode);
                }
                interceptLayout.setIntercept(false);
                guideMaskLayout.setVisibility(View.GONE);
                UserPrefs.setGuideShowing(false);
                BaseEvent guideEvent = new BaseEvent("msg_app_guide_show");
                guideEvent.setObject(0);
                org.greenrobot.eventbus.EventBus.getDefault().post(guideEvent);
                return true;
            }
        });
        bulletinText = (TextView) view.findViewById(R.id.tv_content);
        (gifViewOne = (GifView) view.findViewById(R.id.gif_view_one)).setImageResource(R.drawable.homepage_main_fragment_gif_view_one_bg);
        (gifViewTwo = (GifView) view.findViewById(R.id.gif_view_two)).setImageResource(R.drawable.homepage_main_fragment_gif_view_two_bg);
        noticeText = (TextView) view.findViewById(R.id.notice_text);
        messageIcon = (ImageView) view.findViewById(R.id.message_icon);
        messageCountText = (TextView) view.findViewById(R.id.message_count_text);
        videoSectionLayout = (LinearLayout) view.findViewById(R.id.ll_parent_share);
        messageIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomepageMainFragment.this.startActivity(new Intent(context, MessageListActivity.class));
                org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_4", "T_1")));
            }
        });
        (guideLayout = (LinearLayout) view.findViewById(R.id.ll_guide)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, HomeGuideActivity.class);
                HomepageMainFragment.this.startActivity(intent);
                org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_4", "T_2")));
            }
        });
        initSummerFloatingIcon(view);
        floatingServiceLayout = (RelativeLayout) view.findViewById(R.id.floating_service_layout);
        // Visibility follows a persisted flag. The close icon below clears the flag, so the
        // floating service button stays hidden after a restart, and the show paths of onResume and
        // onHiddenChanged reapply it.
        if (!UserPrefs.isFloatingServiceShow()) {
            floatingServiceLayout.setVisibility(View.GONE);
        } else {
            floatingServiceLayout.setVisibility(View.VISIBLE);
        }
        // The service button starts 10 dp from the left and 390 dp from the top. rightMargin is
        // the screen width minus 70 dp, and bottomMargin is the screen height minus 80 dp minus
        // 390 dp, so opposite margins can be shifted in pairs while dragging.
        RelativeLayout.LayoutParams floatingParams = (RelativeLayout.LayoutParams) floatingServiceLayout.getLayoutParams();
        floatingParams.leftMargin = DisplayUtils.dp2px(this.context, 10.0F);
        floatingParams.rightMargin = DisplayUtils.getScreenWidth(this.context) - DisplayUtils.dp2px(this.context, 70.0F);
        floatingParams.topMargin = DisplayUtils.dp2px(this.context, 390.0F);
        floatingParams.bottomMargin = DisplayUtils.getScreenHeight(this.context) - DisplayUtils.dp2px(this.context, 80.0F) - DisplayUtils.dp2px(this.context, 390.0F);
        floatingServiceLayout.setLayoutParams(floatingParams);
        bottomLayout = (LinearLayout) view.findViewById(R.id.bottom_layout_2);
        (closeFloatingIcon = (ImageView) view.findViewById(R.id.close_floating_icon)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserPrefs.setFloatingServiceShow(false);
                floatingServiceLayout.setVisibility(View.GONE);
            }
        });
        iconShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_4", "T_18")));
                HomepageMainFragment.this.startActivity(new Intent(context, ParentShareActivity.class));
            }
        });
        initSubjectChoosePopup(view);
        ImageView serviceIcon = floatingServiceIcon = (ImageView) view.findViewById(R.id.floating_service_icon);
        int[] touchStart = {0, 0};
        serviceIcon.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                // Stops the parent from taking over the gesture, for example a scrolling container
                // that would turn a vertical drag into a scroll.
                floatingServiceIcon.getParent().requestDisallowInterceptTouchEvent(true);
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    touchStart[0] = (int) event.getX();
                    touchStart[1] = (int) event.getY();
                } else if (action == MotionEvent.ACTION_UP) {
                    // treat a short movement as a click
                    if (Math.abs(floatingOffsetX) < 5 && Math.abs(floatingOffsetY) < 5) {
                        Uri uri = Uri.parse("https://www.parentapp.example");
                        Intent intent = new Intent("android.intent.action.VIEW", uri);
                        HomepageMainFragment.this.startActivity(intent);
                    }
                    floatingOffsetX = 0;
                    floatingOffsetY = 0;
                } else if (action == MotionEvent.ACTION_MOVE) {
                    int dx = (int) (event.getX() - touchStart[0]);
                    int dy = (int) (event.getY() - touchStart[1]);
                    floatingOffsetX += dx;
                    floatingOffsetY += dy;
                    floatingParams.leftMargin += dx;
                    floatingParams.rightMargin -= dx;
                    floatingParams.topMargin += dy;
                    floatingParams.bottomMargin -= dy;
                    if (floatingParams.rightMargin < 0) {
                        floatingParams.rightMargin = 0;
                        floatingParams.leftMargin = DisplayUtils.getScreenWidth(context) - DisplayUtils.dp2px(context, 80.0F);
                    }
                    // The left limit is compared in raw pixels against 10 but reset to 10 dp. On a
                    // density-3 screen the reset puts the button at 30 px.
                    if (floatingParams.leftMargin < 10) {
                        floatingParams.leftMargin = DisplayUtils.dp2px(context, 10.0F);
                        floatingParams.rightMargin = DisplayUtils.getScreenWidth(context) - DisplayUtils.dp2px(context, 70.0F);
                    }
                    if (floatingParams.topMargin < 0) {
                        floatingParams.topMargin = 0;
                        floatingParams.bottomMargin = DisplayUtils.getScreenHeight(context) - DisplayUtils.dp2px(context, 80.0F);
                    }
                    if (floatingParams.bottomMargin < 0) {
                        floatingParams.bottomMargin = 0;
                        floatingParams.topMargin = DisplayUtils.getScreenHeight(context) - DisplayUtils.dp2px(context, 80.0F);
                    }
                    floatingServiceLayout.setLayoutParams(floatingParams);
                }
                return true;
            }
        });
        customerServiceLayout = (LinearLayout) view.findViewById(R.id.ll_connect_us);
        supportTipIcon = (ImageView) view.findViewById(R.id.support_tip_icon);
        customerServiceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the contact popup if it is not already showing; the user event is posted
                // on every tap either way.
                if (customerServicePopup != null && !customerServicePopup.isShowing()) {
                    customerServicePopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                    layoutParams.alpha = 0.6F;
                    HomepageMainFragment.this.getActivity().getWindow().setAttributes(layoutParams);
                }
                org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_4", "T_3")));
            }
        });
        switchChildLayout = (RelativeLayout) view.findViewById(R.id.switch_child_layout);
        avatarView = (ImageView) view.findViewById(R.id.avatar_view_2);
        profileImage = (ImageView) view.findViewById(R.id.profile_image);
        switchChildLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SwitchChildrenActivity.class);
                HomepageMainFragment.this.startActivity(intent);
                org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_4", "T_4")));
            }
        });
        childNameText = (TextView) view.findViewById(R.id.child_name_text_2);
        gradeText = (TextView) view.findViewById(R.id.tv_grade);
        (motionIcon = (ImageView) view.findViewById(R.id.motion_icon)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MotionActivity.class);
                HomepageMainFragment.this.startActivity(intent);
                org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_4", "T_11")));
            }
        });
        noticeLayout = (RelativeLayout) view.findViewById(R.id.notice_layout);
        (workBookLayout = (RelativeLayout) view.findViewById(R.id.work_book_layout)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WorkBookVoteActivity.class);
                HomepageMainFragment.this.startActivity(intent);
                org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_4", "T_5")));
            }
        });
        uploadWrongText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CameraActivity.class);
                intent.putExtra("uploadType", "SHELLWRONG");
                HomepageMainFragment.this.startActivity(intent);
            }
        });
        marqueeView = (MarqueeView) view.findViewById(R.id.marquee_view);
        iconVip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomepageMainFragment.this.startActivity(new Intent(context, TransactionManageActivity.class));
            }
        });
        vipLayout = (RelativeLayout) view.findViewById(R.id.vip_layout);
        iconCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Camera first: if it is missing, checkCameraPermission has already shown its
                // request dialog, and a toast is chosen from the SSApplication flags. With the
                // camera granted, write storage is checked before read storage. Each failing check
                // shows its own request dialog plus a toast, and only when all pass does the
                // camera screen open.
                if (HomepageMainFragment.this.checkCameraPermission()) {
                    if (!HomepageMainFragment.this.checkWriteStoragePermission()) {
                        Toast.makeText(context, R.string.homepage_main_fragment_toast_6, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (!HomepageMainFragment.this.checkReadStoragePermission()) {
                        Toast.makeText(context, R.string.homepage_main_fragment_toast_2, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Intent intent = new Intent(context, CameraActivity.class);
                    HomepageMainFragment.this.startActivity(intent);
                    org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_4", "T_6")));
                } else if (!SSApplication.cameraGranted) {
                    Toast.makeText(context, R.string.cam_permission_denied, Toast.LENGTH_SHORT).show();
                } else if (!SSApplication.readStorageGranted) {
                    Toast.makeText(context, R.string.homepage_main_fragment_toast_2, Toast.LENGTH_SHORT).show();
                } else if (!SSApplication.writeStorageGranted) {
                    Toast.makeText(context, R.string.homepage_main_fragment_toast_6, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, R.string.else_permission_denied, Toast.LENGTH_SHORT).show();
                }
            }
        });
        (homeworkLayout = (LinearLayout) view.findViewById(R.id.homework_layout)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openHomeworkDynamic();
            }
        });
        homeworkPictureText = (TextView) view.findViewById(R.id.tv_homework_count);
        markCountText = (TextView) view.findViewById(R.id.mark_count_text);
        wrongCountLayout = (RelativeLayout) view.findViewById(R.id.wrong_count_layout);
        iconWrongBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomepageMainFragment.this.startActivity(new Intent(context, WrongAndRevisionBookActivity.class));
                org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_4", "T_7")));
            }
        });
        wrongCountText = (TextView) view.findViewById(R.id.wrong_count_text);
        knowledgeCountText = (TextView) view.findViewById(R.id.tv_knowledge_point_count);
        floatingHomeworkLayout = (RelativeLayout) view.findViewById(R.id.floating_homework_layout);
        homeworkUnNoteText = (TextView) view.findViewById(R.id.homework_un_note_text);
        (correctionLinkText = (TextView) view.findViewById(R.id.tv_goto_correct)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, LineCorrectionActivity.class);
                SSApplication.currentHomework = zuoyeData;
                HomepageMainFragment.this.startActivity(intent);
                org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_4", "T_9")));
            }
        });
        (homeworkFeedbackLayout = (RelativeLayout) view.findViewById(R.id.homework_feedback_layout)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openHomeworkDynamic();
            }
        });
        (homeworkDetailText = (TextView) view.findViewById(R.id.tv_hw_history)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 1 opens today's detail without a push id; any other type opens the history
                // list.
                if (mainHomeData.getHomeworkDynamic().getType() == 1) {
                    Intent intent = new Intent(context, PHwDetailActivity.class);
                    intent.putExtra("today", true);
                    HomepageMainFragment.this.startActivity(intent);
                    org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_4", "T_8")));
                } else {
                    Intent intent = new Intent(context, HomeworkHistoryActivity.class);
                    context.startActivity(intent);
                    org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_4", "T_10")));
                }
            }
        });
        (coinPopup = new PopupWindow(view)).setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        coinPopup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        coinPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        coinPopup.setOutsideTouchable(true);
        coinPopup.setFocusable(true);
        View coinView = LayoutInflater.from(this.context).inflate(R.layout.homepage_main_fragment_coin_view, null);
        coinPopup.setContentView(coinView);
        GifView coinGif = (GifView) coinView.findViewById(R.id.coin_animation);
        coinGif.setSingle(true);
        coinGif.setImageResource(R.drawable.weekly_report_fragment2_coin_animation_bg);
        ((TextView) coinView.findViewById(R.id.coin_text))
                .setText(String.format(this.context.getResources().getString(R.string.homepage_main_fragment_text_14), 1));
        coinView.findViewById(R.id.coin_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (coinPopup != null && coinPopup.isShowing()) {
                    coinPopup.dismiss();
                }
            }
        });
        coinView.findViewById(R.id.ll_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (coinPopup != null && coinPopup.isShowing()) {
                    coinPopup.dismiss();
                }
            }
        });
        coinPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                handler.removeCallbacksAndMessages(null);
                layoutParams.alpha = 1.0F;
                HomepageMainFragment.this.getActivity().getWindow().setAttributes(layoutParams);
            }
        });
        (taskCenterText = (TextView) view.findViewById(R.id.to_task_center)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomepageMainFragment.this.startActivity(new Intent(context, InfoTaskCenterActivity.class));
            }
        });
        taskRecyclerView = (RecyclerView) view.findViewById(R.id.taskTodayRecyclerView);
        // Starts with no data. setData fills it, either with the built-in task list or with the
        // server's gold task list.
        taskAdapter = new TaskAdapter(this.context, null);
        taskRecyclerView.setLayoutManager(new LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false));
        taskRecyclerView.setAdapter(taskAdapter);
        (vipPopup = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true)).setFocusable(false);
        vipPopup.setOutsideTouchable(false);
        View vipView = LayoutInflater.from(this.context).inflate(R.layout.homepage_main_fragment_vip_view, null);
        vipPopup.setContentView(vipView);
        ImageView vipCloseIcon = (ImageView) vipView.findViewById(R.id.vip_close_icon);
        ((ImageView) vipView.findViewById(R.id.homepage_main_fragment_vip_view)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomepageMainFragment.this.startActivity(new Intent(context, TransactionManageActivity.class));
            }
        });
        vipCloseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vipPopup.dismiss();
            }
        });
        vipPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                layoutParams.alpha = 1.0F;
                HomepageMainFragment.this.getActivity().getWindow().setAttributes(layoutParams);
            }
        });
        // Tip popup used by showTipPopup; message 1004 closes it after three seconds.
        tipPopup = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View tipView = LayoutInflater.from(this.context).inflate(R.layout.homepage_main_fragment_tip_view, null);
        tipPopup.setContentView(tipView);
        tipPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                layoutParams.alpha = 1.0F;
                HomepageMainFragment.this.getActivity().getWindow().setAttributes(layoutParams);
            }
        });
        // Expired VIP popup, built like the promotion popup and also dismissed on every onResume.
        expiredPopup = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View expiredView = LayoutInflater.from(this.context).inflate(R.layout.homepage_main_fragment_expired_view, null);
        expiredPopup.setContentView(expiredView);
        expiredPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                layoutParams.alpha = 1.0F;
                HomepageMainFragment.this.getActivity().getWindow().setAttributes(layoutParams);
            }
        });
        ((TextView) expiredView.findViewById(R.id.homepage_main_fragment_expired_view)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomepageMainFragment.this.startActivity(new Intent(context, TransactionManageActivity.class));
            }
        });
        ((ImageView) expiredView.findViewById(R.id.homepage_main_fragment_expired_view_2)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expiredPopup.dismiss();
            }
        });
        // Contact popup. Cancel closes it. Confirm starts a customer service chat through the
        // WeChat SDK, and closes the popup whether or not the chat was started.
        customerServicePopup = new PopupWindow(rootView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View serviceView = LayoutInflater.from(this.context).inflate(R.layout.homepage_main_fragment_service_view, null);
        customerServicePopup.setContentView(serviceView);
        ((TextView) serviceView.findViewById(R.id.tv_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customerServicePopup.dismiss();
            }
        });
        ((TextView) serviceView.findViewById(R.id.tv_confirm)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // open the WeChat customer service chat when the installed WeChat supports it
                if (SSApplication.wxApi.getWXAppSupportAPI() >= 671090490) {
                    WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
                    req.corpId = "YOUR_CORP_ID";
                    req.url = "https://work.weixin.qq.com/kfid/YOUR_KF_ID";
                    SSApplication.wxApi.sendReq(req);
                } else {
                    ToastUtils.showToast(context, HomepageMainFragment.this.getString(R.string.homepage_main_fragment_toast_5));
                }
                customerServicePopup.dismiss();
            }
        });
        customerServicePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                layoutParams.alpha = 1.0F;
                HomepageMainFragment.this.getActivity().getWindow().setAttributes(layoutParams);
            }
        });
        (printExerciseLayout = (LinearLayout) view.findViewById(R.id.print_exercise_layout)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PrintExerciseHomeActivity.class);
                HomepageMainFragment.this.startActivity(intent);
                org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_4", "T_12")));
            }
        });
        (printHistoryLayout = (LinearLayout) view.findViewById(R.id.print_history_layout)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, RecentPrintHistoryActivity.class);
                HomepageMainFragment.this.startActivity(intent);
                org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_4", "T_13")));
            }
        });
        atlasLayout = (RelativeLayout) view.findViewById(R.id.atlas_layout);
        iconAtlas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!vipVerified) {
                    HomepageMainFragment.this.showVipDialog(-1);
                } else {
                    Intent intent = new Intent(context, PAtlasChooseSubjectActivity.class);
                    if (currentChild != null) {
                        intent.putExtra("grade", currentChild.getGrade());
                        intent.putExtra("semester", currentChild.getSemester());
                        intent.putExtra("school", currentChild.getSchool());
                    }
                    HomepageMainFragment.this.startActivity(intent);
                    org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_4", "T_14")));
                }
            }
        });
        (targetExerciseLayout = (RelativeLayout) view.findViewById(R.id.target_exercise_layout)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Targeted exercise needs a VIP and a non-empty wrongDate. Subject flags are set
                // from the wrong subject list, and a subject whose name matches none of the three
                // is skipped. With no wrong date, the tip popup explains that there are no wrong
                // questions.
                if (!vipVerified) {
                    HomepageMainFragment.this.showVipDialog(-1);
                } else if (!TextUtils.isEmpty(mainHomeData.getWrongDate())
                        && !mainHomeData.getWrongDate().equals("")) {
                    Intent intent = new Intent();
                    intent.putExtra("wrongDate", mainHomeData.getWrongDate());
                    for (String subject : mainHomeData.getWrongSubjectList()) {
                        if (subject.equals(HomepageMainFragment.this.getResources().getString(R.string.subject_chinese))) {
                            intent.putExtra("have_chinese", true);
                        } else if (subject.equals(HomepageMainFragment.this.getResources().getString(R.string.subject_math))) {
                            intent.putExtra("have_math", true);
                        } else if (subject.equals(HomepageMainFragment.this.getResources().getString(R.string.subject_english))) {
                            intent.putExtra("have_english", true);
                        }
                    }
                    intent.putExtra("show_history", true);
                    intent.setClass(context, TargetExerciseActivity.class);
                    HomepageMainFragment.this.startActivity(intent);
                    org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_4", "T_15")));
                } else {
                    HomepageMainFragment.this.showTipPopup(context.getResources().getString(R.string.none_wrong_question_target_exercise));
                }
            }
        });
        previewLayout = (RelativeLayout) view.findViewById(R.id.preview_layout);
        iconPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!vipVerified) {
                    HomepageMainFragment.this.showVipDialog(-1);
                } else if (!SSApplication.getChildInfo().getGrade().contains("七")
                        && !SSApplication.getChildInfo().getGrade().contains("7")) {
                    HomepageMainFragment.this.startActivity(new Intent(context, PreviewPractiseActivity.class));
                    org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_4", "T_16")));
                } else {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    dialog = DialogHelper.createNoCancelDialog(context, HomepageMainFragment.this.getString(R.string.no_guide_info), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                                dialog = null;
                            }
                        }
                    });
                    dialog.show();
                }
            }
        });
        // Runs last because floatingHomeworkLayout is assigned further up and this method reads
        // its layout params.
        initFloatingHomework();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears every pending handler message so no delayed popup or verification step runs after
        // destruction, then closes any dialog left in the shared slot.
        handler.removeCallbacksAndMessages(null);
        Logger.d("HomepageMainFragment", "onDestroy");
        Dialog oldDialog = dialog;
        if (oldDialog != null) {
            oldDialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        Logger.i("HomepageMainFragment", "onHiddenChanged hidden=" + hidden);
        if (!hidden) {
            vipId = UserPrefs.getVipId();
            if (!UserPrefs.isFloatingServiceShow()) {
                floatingServiceLayout.setVisibility(View.GONE);
            } else {
                floatingServiceLayout.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(vipId)) {
                // no child bound yet: show the default task list
                if (taskAdapter != null) {
                    List<MainHomeDataV1.TaskListBean> list = new ArrayList<>();
                    MainHomeDataV1.TaskListBean bean = new MainHomeDataV1.TaskListBean();
                    bean.setCoinNum(1);
                    bean.setTaskType(1);
                    bean.setName(context.getResources().getString(R.string.homepage_main_fragment_text_13));
                    bean.setVipTask(false);
                    bean.setFinished(false);
                    MainHomeDataV1.TaskListBean bean1 = new MainHomeDataV1.TaskListBean();
                    bean1.setCoinNum(1);
                    bean1.setTaskType(2);
                    bean1.setName(context.getResources().getString(R.string.homepage_main_fragment_text_7));
                    bean1.setVipTask(false);
                    bean1.setFinished(false);
                    MainHomeDataV1.TaskListBean bean2 = new MainHomeDataV1.TaskListBean();
                    bean2.setCoinNum(1);
                    bean2.setTaskType(3);
                    bean2.setName(context.getResources().getString(R.string.homepage_main_fragment_text_9));
                    bean2.setVipTask(true);
                    bean2.setFinished(false);
                    MainHomeDataV1.TaskListBean bean3 = new MainHomeDataV1.TaskListBean();
                    bean3.setCoinNum(1);
                    bean3.setTaskType(4);
                    bean3.setName(context.getResources().getString(R.string.homepage_main_fragment_text_8));
                    bean3.setVipTask(true);
                    bean3.setFinished(false);
                    MainHomeDataV1.TaskListBean bean4 = new MainHomeDataV1.TaskListBean();
                    bean4.setCoinNum(1);
                    bean4.setTaskType(7);
                    bean4.setName(context.getResources().getString(R.string.exercise_answer_recycle));
                    bean4.setVipTask(true);
                    bean4.setFinished(false);
                    list.add(bean);
                    list.add(bean1);
                    list.add(bean2);
                    list.add(bean3);
                    list.add(bean4);
                    taskAdapter.setData(list);
                }
                return;
            }
            currentChild = SSApplication.getChildInfo();
            Logger.i("HomepageMainFragment", "onHiddenChanged mVipId=" + vipId + ", mCurrentChild=" + currentChild);
            verifyVip();
            getHomePageInfo();
            checkCustomSupportConfig();
            getMessageNum();
            checkVipExpireRemind();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Logger.i("HomepageMainFragment", "onRequestPermissionsResult = " + requestCode);
        if (requestCode == 6000) {
            for (int index = 0; index < permissions.length; index++) {
                Logger.i("HomepageMainFragment", "permissions[" + index + "]=" + permissions[index]);
                if (permissions[index].equals("android.permission.ACCESS_COARSE_LOCATION")) {
                    SSApplication.coarseLocationGranted = true;
                } else if (permissions[index].equals("android.permission.ACCESS_FINE_LOCATION")) {
                    SSApplication.fineLocationGranted = true;
                } else if (permissions[index].equals("android.permission.READ_EXTERNAL_STORAGE")) {
                    SSApplication.readStorageGranted = true;
                } else if (permissions[index].equals("android.permission.WRITE_EXTERNAL_STORAGE")) {
                    SSApplication.writeStorageGranted = true;
                } else if (permissions[index].equals("android.permission.READ_PHONE_STATE")) {
                    SSApplication.phoneStateGranted = true;
                } else if (permissions[index].equals("android.permission.CAMERA")) {
                    SSApplication.cameraGranted = true;
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        vipPopup.dismiss();
        expiredPopup.dismiss();
        Logger.d("HomepageMainFragment", "onResume isvisible=" + isVisible());
        if (isVisible()) {
            vipId = UserPrefs.getVipId();
            if (!UserPrefs.isFloatingServiceShow()) {
                floatingServiceLayout.setVisibility(View.GONE);
            } else {
                floatingServiceLayout.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(vipId)) {
                // no child bound yet: show the default task list
                if (taskAdapter != null) {
                    List<MainHomeDataV1.TaskListBean> list = new ArrayList<>();
                    MainHomeDataV1.TaskListBean bean = new MainHomeDataV1.TaskListBean();
                    bean.setCoinNum(1);
                    bean.setTaskType(1);
                    bean.setName(context.getResources().getString(R.string.homepage_main_fragment_text_13));
                    bean.setVipTask(false);
                    bean.setFinished(false);
                    MainHomeDataV1.TaskListBean bean1 = new MainHomeDataV1.TaskListBean();
                    bean1.setCoinNum(1);
                    bean1.setTaskType(2);
                    bean1.setName(context.getResources().getString(R.string.homepage_main_fragment_text_7));
                    bean1.setVipTask(false);
                    bean1.setFinished(false);
                    MainHomeDataV1.TaskListBean bean2 = new MainHomeDataV1.TaskListBean();
                    bean2.setCoinNum(1);
                    bean2.setTaskType(3);
                    bean2.setName(context.getResources().getString(R.string.homepage_main_fragment_text_9));
                    bean2.setVipTask(true);
                    bean2.setFinished(false);
                    MainHomeDataV1.TaskListBean bean3 = new MainHomeDataV1.TaskListBean();
                    bean3.setCoinNum(1);
                    bean3.setTaskType(4);
                    bean3.setName(context.getResources().getString(R.string.homepage_main_fragment_text_8));
                    bean3.setVipTask(true);
                    bean3.setFinished(false);
                    MainHomeDataV1.TaskListBean bean4 = new MainHomeDataV1.TaskListBean();
                    bean4.setCoinNum(1);
                    bean4.setTaskType(7);
                    bean4.setName(context.getResources().getString(R.string.exercise_answer_recycle));
                    bean4.setVipTask(true);
                    bean4.setFinished(false);
                    list.add(bean);
                    list.add(bean1);
                    list.add(bean2);
                    list.add(bean3);
                    list.add(bean4);
                    taskAdapter.setData(list);
                }
                return;
            }
            currentChild = SSApplication.getChildInfo();
            Logger.i("HomepageMainFragment", "onResume mVipId=" + vipId + ", mCurrentChild=" + currentChild);
            getExerciseData();
            verifyVip();
            getHomePageInfo();
            checkCustomSupportConfig();
            getMessageNum();
            if (!UserPrefs.isVerifyPassed()) {
                showVerifyPopup();
            } else {
                checkVipExpireRemind();
            }
        } else {
            flushView();
        }
    }

    public boolean checkCameraPermission() {
        // 0 is PackageManager.PERMISSION_GRANTED. A grant also records the flag in SSApplication.
        if (ContextCompat.checkSelfPermission(context, "android.permission.CAMERA") == 0) {
            SSApplication.cameraGranted = true;
            return true;
        }
        // Without the grant, a no-cancel explanation dialog is stored in the shared slot and
        // shown. Its button requests the permission with code 6000 and closes the dialog, and this
        // call returns false so the caller stops.
        Dialog permissionDialog = DialogHelper.createNoCancelDialog(context, getString(R.string.camera_permission), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomepageMainFragment.this.requestPermissions(new String[]{"android.permission.CAMERA"}, 6000);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        dialog = permissionDialog;
        if (permissionDialog != null && !permissionDialog.isShowing()) {
            dialog.show();
        }
        return false;
    }

    public boolean checkReadStoragePermission() {
        // Same pattern for reading storage: a grant returns true; otherwise the explanation
        // dialog's button requests it with code 6000.
        if (ContextCompat.checkSelfPermission(context, "android.permission.READ_EXTERNAL_STORAGE") == 0) {
            SSApplication.readStorageGranted = true;
            return true;
        }
        Dialog permissionDialog = DialogHelper.createNoCancelDialog(context, getString(R.string.homepage_main_fragment_permission_dialog), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomepageMainFragment.this.requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 6000);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        dialog = permissionDialog;
        if (permissionDialog != null && !permissionDialog.isShowing()) {
            dialog.show();
        }
        return false;
    }

    public boolean checkWriteStoragePermission() {
        // Same pattern for writing storage. The camera click calls it before the read check.
        if (ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
            SSApplication.writeStorageGranted = true;
            return true;
        }
        Dialog permissionDialog = DialogHelper.createNoCancelDialog(context, getString(R.string.homepage_main_fragment_permission_dialog_2), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomepageMainFragment.this.requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 6000);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        dialog = permissionDialog;
        if (permissionDialog != null && !permissionDialog.isShowing()) {
            dialog.show();
        }
        return false;
    }

    /**
     * Reports a completed gold task for the current child. On success, type 1 marks today's
     * sign-in, adds 1 to the local gold total, shows the coin popup with the server's coinNum and
     * redraws. Type 13 shows the same popup and reloads the home data instead. Other types change
     * nothing locally. Errors are only logged.
     */
    public void completeTask(int taskType) {
        Map<String, Object> map = new HashMap<>();
        map.put("taskType", taskType);
        map.put("vipId", SSApplication.getChildInfo().getVipId());
        String json = gson.toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        ApiClient.getInstance().getApiService().completeGoldTask(UserPrefs.getToken(), body)
                .compose(ApiClient.applySchedulers()).subscribe(new io.reactivex.functions.Consumer<ResponseResult>() {
            @Override
            public void accept(ResponseResult result) throws Exception {
                Logger.e("HomepageMainFragment", "completeTask=" + result.toString());
                if ("success".equals(result.getStatus())) {
                    int coinNum = result.getData().get("coinNum").getAsInt();
                    if (taskType == 1) {
                        mainHomeData.getTodayTask().setSignIn(true);
                        mainHomeData.getTodayTask().setGoldTotal(mainHomeData.getTodayTask().getGoldTotal() + 1);
                        if (coinPopup != null && !coinPopup.isShowing()) {
                            MediaFileUtils.playSound(context, "coin.mp3", false);
                            ((TextView) coinPopup.getContentView().findViewById(R.id.coin_text))
                                    .setText(String.format(context.getResources().getString(R.string.homepage_main_fragment_text_14),
                                    coinNum));
                            coinPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                            layoutParams.alpha = 0.6F;
                            HomepageMainFragment.this.getActivity().getWindow().setAttributes(layoutParams);
                            // All pending messages are cleared before 1001 is queued, so the popup
                            // closes three seconds after this reward even if an earlier timer was
                            // running.
                            handler.removeCallbacksAndMessages(null);
                            handler.sendEmptyMessageDelayed(1001, 3000L);
                        }
                        flushView();
                    } else if (taskType == 13 && coinPopup != null && !coinPopup.isShowing()) {
                        MediaFileUtils.playSound(context, "coin.mp3", false);
                        ((TextView) coinPopup.getContentView().findViewById(R.id.coin_text))
                                .setText(String.format(context.getResources().getString(R.string.homepage_main_fragment_text_14),
                                coinNum));
                        coinPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                        layoutParams.alpha = 0.6F;
                        HomepageMainFragment.this.getActivity().getWindow().setAttributes(layoutParams);
                        handler.removeCallbacksAndMessages(null);
                        handler.sendEmptyMessageDelayed(1001, 3000L);
                        HomepageMainFragment.this.getHomePageInfo();
                    }
                }
            }
        }, new ErrorConsumer() {
            @Override
            public void onError(Throwable throwable) throws Exception {
                Logger.d("HomepageMainFragment", "completeTask:" + throwable.getMessage());
            }
        });
    }

    /**
     * Loads the home data for vipId and replaces mainHomeData on success. The task list is
     * replaced only when the server sends at least one task, so an empty list keeps the old rows.
     * Homework data is then requested and the views are redrawn. An error containing "401" logs
     * the user out through handleLoginFailure.
     */
    public void getHomePageInfo() {
        Map<String, Object> map = new HashMap<>();
        map.put("vipId", vipId);
        String json = gson.toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        ApiClient.getInstance().getApiService().getHomePageInfo(UserPrefs.getToken(), body)
                .compose(ApiClient.applySchedulers()).subscribe(new io.reactivex.functions.Consumer<ResponseResult>() {
            @Override
            public void accept(ResponseResult result) throws Exception {
                Logger.e("HomepageMainFragment", "getHomePageInfo=" + result.getData().toString());
                if ("success".equals(result.getStatus())) {
                    mainHomeData = null;
                    mainHomeData = gson.fromJson(result.getData(), MainHomeDataV1.class);
                    if (mainHomeData != null && mainHomeData.getTodayTask() != null
                            && mainHomeData.getTodayTask().getGoldTaskList().size() > 0) {
                        taskAdapter.setData(mainHomeData.getTodayTask().getGoldTaskList());
                    }
                    HomepageMainFragment.this.getHomeworkData();
                    flushView();
                }
            }
        }, new ErrorConsumer() {
            @Override
            public void onError(Throwable throwable) throws Exception {
                Logger.d("HomepageMainFragment", "getHomePageInfo:" + throwable.getMessage());
                if (throwable.getMessage() != null && throwable.getMessage().contains("401")) {
                    handleLoginFailure(throwable);
                }
            }
        });
    }

    /**
     * Loads today's homework for vipId. isFeedback is 0 unless SSApplication reports user events
     * disabled or a connection in progress, in which case it is -1. On success the non-empty name,
     * grade and avatar overwrite the header, using the image URL as given with no prefix, and the
     * data is published through SSApplication.currentHomework. A non-success status shows the
     * server message.
     */
    public void getHomeworkData() {
        Map<String, Object> map = new HashMap<>();
        map.put("vipId", vipId);
        if (!SSApplication.isUserEventDisabled() && !SSApplication.isConnecting()) {
            map.put("isFeedback", 0);
        } else {
            map.put("isFeedback", -1);
        }
        ApiClient.getInstance().getApiService().getHomeworkData(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers()).subscribe(new io.reactivex.functions.Consumer<ResponseResult>() {
            @Override
            public void accept(ResponseResult result) throws Exception {
                Logger.d("HomepageMainFragment", "homeworkDataNoSubjectV1 data=" + result);
                if ("success".equals(result.getStatus())) {
                    zuoyeData = gson.fromJson(result.getData(), ZuoyeData.class);
                    if (!TextUtils.isEmpty(zuoyeData.getChildName())) {
                        childNameText.setText(zuoyeData.getChildName());
                    }
                    if (!TextUtils.isEmpty(zuoyeData.getGrade())) {
                        gradeText.setText(zuoyeData.getGrade());
                    }
                    if (!TextUtils.isEmpty(zuoyeData.getImgUrl())) {
                        ImageLoader.load(context, zuoyeData.getImgUrl(), avatarView);
                    }
                    SSApplication.currentHomework = zuoyeData;
                    Logger.i("HomepageMainFragment", "homeworkDataNoSubjectV1 mZuoyeData=" + zuoyeData.toString());
                } else {
                    ToastUtils.showToast(context, "" + result.getMsg());
                }
            }
        }, new ErrorConsumer() {
            @Override
            public void onError(Throwable throwable) throws Exception {
                Logger.d("HomepageMainFragment", "homeworkDataNoSubjectV1 throwable=" + throwable);
                super.onError(throwable);
            }
        });
    }

    public void getMessageNum() {
        ApiClient.getInstance().getApiService().getMessageCenterNum(UserPrefs.getToken())
                .compose(ApiClient.applySchedulers()).subscribe(new io.reactivex.functions.Consumer<ResponseResult>() {
            @Override
            public void accept(ResponseResult result) throws Exception {
                Logger.d("HomepageMainFragment", "getMessageNum:" + result.toString());
                if ("success".equals(result.getStatus())) {
                    // A count above 99 is shown as "99", and zero or less hides the badge. A
                    // success response without the field leaves the badge as it was, while a
                    // non-success or a network error hides it.
                    if (result.getData() != null && result.getData().get("getMessageNum") != null) {
                        int count = result.getData().get("getMessageNum").getAsInt();
                        Logger.d("HomepageMainFragment", "getMessageNum count=" + count);
                        if (count > 0) {
                            messageCountText.setVisibility(View.VISIBLE);
                            if (count > 99) {
                                messageCountText.setText("99");
                            } else {
                                messageCountText.setText("" + count);
                            }
                        } else {
                            messageCountText.setVisibility(View.GONE);
                        }
                    }
                    return;
                }
                messageCountText.setVisibility(View.GONE);
            }
        }, new ErrorConsumer() {
            @Override
            public void onError(Throwable throwable) throws Exception {
                super.onError(throwable);
                messageCountText.setVisibility(View.GONE);
            }
        });
    }

    // value of an uppercase Chinese numeral
    private int digitValue(String digit) {
        // Any string not in the table maps to 0, which would make the expected answer "0".
        switch (digit) {
            case "伍":
                return 5;
            case "叁":
                return 3;
            case "壹":
                return 1;
            case "捌":
                return 8;
            case "柒":
                return 7;
            case "玖":
                return 9;
            case "肆":
                return 4;
            case "贰":
                return 2;
            case "陆":
                return 6;
            default:
                return 0;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Adapter for today's coin tasks. convertItem fills the name, the "+coins" text and the VIP
     * tag, then bindTaskState styles the state label. convertItemExtra makes the state label the
     * tap target, and onTaskClick routes the tap by task type.
     */
    class TaskAdapter extends BaseRecyclerAdapter<MainHomeDataV1.TaskListBean> {
        public TaskAdapter(Context context, List<MainHomeDataV1.TaskListBean> list) {
            super(context, R.layout.homepage_main_fragment_item_3, list);
        }

        /**
         * Routes a task tap to the screen for its type. VIP-only types (4, 6, 8, 12, 13) show the
         * VIP dialog with status -1 when the task is not flagged as a VIP task. When a task
         * reports no data, the tip popup shows the server's message. Type 7 does nothing when it
         * is not a VIP task, and unknown types do nothing.
         */
        private void onTaskClick(CommonViewHolder holder, MainHomeDataV1.TaskListBean bean) {
            switch (bean.getTaskType()) {
                case 1:
                    HomepageMainFragment.this.startActivity(new Intent(HomepageMainFragment.this.context, InfoTaskCenterActivity.class));
                    break;
                case 2: {
                    // Homework annotation: if today's task is not yet done and there is
                    // unannotated homework, the correction screen opens. Otherwise, including when
                    // home data is missing, the camera opens for a new upload.
                    if (mainHomeData != null && !mainHomeData.getTodayTask().isHomeWorkAnnotate()) {
                        if (mainHomeData.getHomeworkDynamic().getHomeworkUnNoteCount() > 0) {
                            Intent intent = new Intent(HomepageMainFragment.this.context, LineCorrectionActivity.class);
                            SSApplication.currentHomework = zuoyeData;
                            HomepageMainFragment.this.startActivity(intent);
                        } else {
                            Intent intent = new Intent(HomepageMainFragment.this.context, CameraActivity.class);
                            HomepageMainFragment.this.startActivity(intent);
                        }
                        break;
                    }
                    Intent intent = new Intent(HomepageMainFragment.this.context, CameraActivity.class);
                    HomepageMainFragment.this.startActivity(intent);
                    break;
                }
                case 3:
                    HomepageMainFragment.this.startActivity(new Intent(HomepageMainFragment.this.context, WrongAndRevisionBookActivity.class));
                    break;
                case 4:
                    if (bean.isVipTask()) {
                        if (bean.getExtraData() != null && bean.getExtraData().isHasData()) {
                            Intent intent = new Intent(HomepageMainFragment.this.context, PSyncExerciseActivity.class);
                            // The checks run English, then math, then Chinese, and each one
                            // overwrites the intent type. The last subject with a count wins: with
                            // math and English both present, the type ends up as the math string.
                            if (bean.getExtraData().getEnglishCount() > 0) {
                                intent.setType(HomepageMainFragment.this.getString(R.string.weekly_report_fragment2_text_4));
                                intent.putExtra("have_english", true);
                            }
                            if (bean.getExtraData().getMathCount() > 0) {
                                intent.setType(HomepageMainFragment.this.getString(R.string.homepage_main_fragment_text_12));
                                intent.putExtra("have_math", true);
                            }
                            if (bean.getExtraData().getChineseCount() > 0) {
                                intent.setType(HomepageMainFragment.this.getString(R.string.homepage_main_fragment_text_16));
                                intent.putExtra("have_chinese", true);
                            }
                            intent.putExtra("begin_date", bean.getExtraData().getSynchronousTrainingBeginDate());
                            intent.putExtra("end_date", bean.getExtraData().getSynchronousTrainingEndDate());
                            HomepageMainFragment.this.startActivity(intent);
                            break;
                        }
                        HomepageMainFragment.this.showTipPopup(bean.getExtraData().getNoDataMsg());
                        break;
                    }
                    HomepageMainFragment.this.showVipDialog(-1);
                    break;
                case 6:
                    if (bean.isVipTask()) {
                        if (bean.getExtraData() != null && bean.getExtraData().isHasData()) {
                            Intent intent = new Intent();
                            intent.putExtra("wrongDate", bean.getExtraData().getWrongDate());
                            // Each wrong subject is checked against all three names independently,
                            // so a list with duplicate names just sets the same flag twice.
                            for (String subject : bean.getExtraData().getWrongSubjectList()) {
                                if (subject.equals(HomepageMainFragment.this.getResources().getString(R.string.homepage_main_fragment_text_12))) {
                                    intent.putExtra("have_math", true);
                                }
                                if (subject.equals(HomepageMainFragment.this.getResources().getString(R.string.weekly_report_fragment2_text_4))) {
                                    intent.putExtra("have_english", true);
                                }
                                if (subject.equals(HomepageMainFragment.this.getResources().getString(R.string.homepage_main_fragment_text_16))) {
                                    intent.putExtra("have_chinese", true);
                                }
                            }
                            intent.setClass(HomepageMainFragment.this.context, TargetExerciseActivity.class);
                            HomepageMainFragment.this.startActivity(intent);
                            break;
                        }
                        HomepageMainFragment.this.showTipPopup(bean.getExtraData().getNoDataMsg());
                        break;
                    }
                    HomepageMainFragment.this.showVipDialog(-1);
                    break;
                case 7:
                    if (bean.isVipTask()) {
                        Intent intent = new Intent(HomepageMainFragment.this.context, HomePageActivity.class);
                        intent.putExtra("showHomepageExerciseFragment", true);
                        HomepageMainFragment.this.startActivity(intent);
                    }
                    break;
                case 8:
                    if (bean.isVipTask()) {
                        Intent intent = new Intent(getContext(), WeeklyReportDetailNewActivity.class);
                        if (bean.getExtraData() != null && bean.getExtraData().isHasData()) {
                            intent.putExtra("beginTime", bean.getExtraData().getWeeklyReportBeginDate());
                            intent.putExtra("endTime", bean.getExtraData().getWeeklyReportEndDate());
                            HomepageMainFragment.this.startActivity(intent);
                            break;
                        }
                        HomepageMainFragment.this.showTipPopup(bean.getExtraData().getNoDataMsg());
                        break;
                    }
                    HomepageMainFragment.this.showVipDialog(-1);
                    break;
                case 10:
                    HomepageMainFragment.this.startActivity(new Intent(HomepageMainFragment.this.context, ConcernAccountService.class));
                    break;
                case 11:
                    HomepageMainFragment.this.startActivity(new Intent(HomepageMainFragment.this.context, ShareMyFriendActivity.class));
                    break;
                case 12:
                    if (bean.isVipTask()) {
                        // Unlike types 4, 6 and 8, a missing extraData goes straight to the study
                        // report; only an explicit no-data flag shows the tip.
                        if (bean.getExtraData() != null && !bean.getExtraData().isHasData()) {
                            HomepageMainFragment.this.showTipPopup(bean.getExtraData().getNoDataMsg());
                            break;
                        }
                        Intent intent = new Intent(HomepageMainFragment.this.context, HomePageActivity.class);
                        intent.putExtra("showHomePageStudyReportFragment", true);
                        HomepageMainFragment.this.startActivity(intent);
                        break;
                    }
                    HomepageMainFragment.this.showVipDialog(-1);
                    break;
                case 13:
                    if (bean.isVipTask()) {
                        // Type 13 is completed in place, with no other screen; the success path of
                        // completeTask shows the coin popup and reloads the home data.
                        HomepageMainFragment.this.completeTask(bean.getTaskType());
                        break;
                    }
                    HomepageMainFragment.this.showVipDialog(-1);
                    break;
                default:
                    break;
            }
        }

        /**
         * Sets the task icon and the state label. Finished tasks get the done colour, background
         * and the shared finished text; type 13 uses its own finished text. Unfinished tasks get
         * the to-do style with a type-specific prompt. Unknown types are drawn in the done style
         * with a generic text, and their taps reach onTaskClick's default case, which does
         * nothing.
         */
        private void bindTaskState(CommonViewHolder holder, MainHomeDataV1.TaskListBean bean) {
            int taskType = bean.getTaskType();
            Integer exerciseIcon = R.drawable.homepage_main_fragment_exercise_icon_bg;
            Integer defaultIcon = R.drawable.homepage_main_fragment_default_icon_bg;
            Integer todoBackground = R.drawable.homepage_main_fragment_todo_background_bg;
            Integer doneBackground = R.drawable.homepage_main_fragment_done_background_bg;
            Integer iconViewId = R.id.task_center_icon;
            Integer stateViewId = R.id.task_center_text;
            Context fragmentContext = HomepageMainFragment.this.context;
            switch (taskType) {
                case 1: {
                    holder.setImageResource(iconViewId, defaultIcon);
                    if (bean.isFinished()) {
                        holder.setTextColorRes(stateViewId, fragmentContext, R.color.homepage_main_fragment_holder_color);
                        holder.setText(stateViewId, HomepageMainFragment.this.getString(R.string.homepage_main_fragment_text_6));
                        holder.setBackgroundRes(stateViewId, doneBackground);
                        break;
                    }
                    holder.setTextColorRes(stateViewId, fragmentContext, R.color.homepage_main_fragment_holder_color_2);
                    holder.setText(stateViewId, HomepageMainFragment.this.getString(R.string.homepage_main_fragment_text_5));
                    holder.setBackgroundRes(stateViewId, todoBackground);
                    break;
                }
                case 2: {
                    holder.setImageResource(iconViewId, R.drawable.homepage_main_fragment_holder_bg_3);
                    if (bean.isFinished()) {
                        holder.setTextColorRes(stateViewId, fragmentContext, R.color.homepage_main_fragment_holder_color);
                        holder.setText(stateViewId, HomepageMainFragment.this.getString(R.string.homepage_main_fragment_text_6));
                        holder.setBackgroundRes(stateViewId, doneBackground);
                        break;
                    }
                    holder.setTextColorRes(stateViewId, fragmentContext, R.color.homepage_main_fragment_holder_color_2);
                    holder.setText(stateViewId, HomepageMainFragment.this.getString(R.string.homepage_main_fragment_text_3));
                    holder.setBackgroundRes(stateViewId, todoBackground);
                    break;
                }
                case 3: {
                    holder.setImageResource(iconViewId, R.drawable.homepage_main_fragment_holder_bg_6);
                    if (bean.isFinished()) {
                        holder.setTextColorRes(stateViewId, fragmentContext, R.color.homepage_main_fragment_holder_color);
                        holder.setText(stateViewId, HomepageMainFragment.this.getString(R.string.homepage_main_fragment_text_6));
                        holder.setBackgroundRes(stateViewId, doneBackground);
                        break;
                    }
                    holder.setTextColorRes(stateViewId, fragmentContext, R.color.homepage_main_fragment_holder_color_2);
                    holder.setText(stateViewId, HomepageMainFragment.this.getString(R.string.homepage_main_fragment_text_4));
                    holder.setBackgroundRes(stateViewId, todoBackground);
                    break;
                }
                case 4:
                // Types 4 and 6 share the exercise icon and the same prompt text; type 7 uses the
                // same icon with a different prompt.
                case 6: {
                    holder.setImageResource(iconViewId, exerciseIcon);
                    if (bean.isFinished()) {
                        holder.setTextColorRes(stateViewId, fragmentContext, R.color.homepage_main_fragment_holder_color);
                        holder.setText(stateViewId, HomepageMainFragment.this.getString(R.string.homepage_main_fragment_text_6));
                        holder.setBackgroundRes(stateViewId, doneBackground);
                        break;
                    }
                    holder.setTextColorRes(stateViewId, fragmentContext, R.color.homepage_main_fragment_holder_color_2);
                    holder.setText(stateViewId, HomepageMainFragment.this.getString(R.string.homepage_main_fragment_text_4));
                    holder.setBackgroundRes(stateViewId, todoBackground);
                    break;
                }
                case 7: {
                    holder.setImageResource(iconViewId, exerciseIcon);
                    if (bean.isFinished()) {
                        holder.setTextColorRes(stateViewId, fragmentContext, R.color.homepage_main_fragment_holder_color);
                        holder.setText(stateViewId, HomepageMainFragment.this.getString(R.string.homepage_main_fragment_text_6));
                        holder.setBackgroundRes(stateViewId, doneBackground);
                        break;
                    }
                    holder.setTextColorRes(stateViewId, fragmentContext, R.color.homepage_main_fragment_holder_color_2);
                    holder.setText(stateViewId, HomepageMainFragment.this.getString(R.string.homepage_main_fragment_text));
                    holder.setBackgroundRes(stateViewId, todoBackground);
                    break;
                }
                case 8:
                // Types 8 and 11 share an icon and a prompt.
                case 11: {
                    holder.setImageResource(iconViewId, R.drawable.homepage_main_fragment_holder_bg_4);
                    if (bean.isFinished()) {
                        holder.setTextColorRes(stateViewId, fragmentContext, R.color.homepage_main_fragment_holder_color);
                        holder.setText(stateViewId, HomepageMainFragment.this.getString(R.string.homepage_main_fragment_text_6));
                        holder.setBackgroundRes(stateViewId, doneBackground);
                        break;
                    }
                    holder.setTextColorRes(stateViewId, fragmentContext, R.color.homepage_main_fragment_holder_color_2);
                    holder.setText(stateViewId, HomepageMainFragment.this.getString(R.string.homepage_main_fragment_text_2));
                    holder.setBackgroundRes(stateViewId, todoBackground);
                    break;
                }
                case 10: {
                    holder.setImageResource(iconViewId, R.drawable.homepage_main_fragment_holder_bg_2);
                    if (bean.isFinished()) {
                        holder.setTextColorRes(stateViewId, fragmentContext, R.color.homepage_main_fragment_holder_color);
                        holder.setText(stateViewId, HomepageMainFragment.this.getString(R.string.homepage_main_fragment_text_6));
                        holder.setBackgroundRes(stateViewId, doneBackground);
                        break;
                    }
                    holder.setTextColorRes(stateViewId, fragmentContext, R.color.homepage_main_fragment_holder_color_2);
                    holder.setText(stateViewId, HomepageMainFragment.this.getString(R.string.go_concern));
                    holder.setBackgroundRes(stateViewId, todoBackground);
                    break;
                }
                case 12: {
                    holder.setImageResource(iconViewId, R.drawable.homepage_main_fragment_holder_bg);
                    if (bean.isFinished()) {
                        holder.setTextColorRes(stateViewId, fragmentContext, R.color.homepage_main_fragment_holder_color);
                        holder.setText(stateViewId, HomepageMainFragment.this.getString(R.string.homepage_main_fragment_text_6));
                        holder.setBackgroundRes(stateViewId, doneBackground);
                        break;
                    }
                    holder.setTextColorRes(stateViewId, fragmentContext, R.color.homepage_main_fragment_holder_color_2);
                    holder.setText(stateViewId, HomepageMainFragment.this.getString(R.string.go_check));
                    holder.setBackgroundRes(stateViewId, todoBackground);
                    break;
                }
                case 13: {
                    holder.setImageResource(iconViewId, R.drawable.homepage_main_fragment_holder_bg_5);
                    if (bean.isFinished()) {
                        holder.setTextColorRes(stateViewId, fragmentContext, R.color.homepage_main_fragment_holder_color);
                        holder.setText(stateViewId, HomepageMainFragment.this.getString(R.string.homepage_main_fragment_text_11));
                        holder.setBackgroundRes(stateViewId, doneBackground);
                        break;
                    }
                    holder.setTextColorRes(stateViewId, fragmentContext, R.color.homepage_main_fragment_holder_color_2);
                    holder.setText(stateViewId, HomepageMainFragment.this.getString(R.string.homepage_main_fragment_text_10));
                    holder.setBackgroundRes(stateViewId, todoBackground);
                    break;
                }
                default: {
                    holder.setImageResource(iconViewId, defaultIcon);
                    holder.setText(stateViewId, HomepageMainFragment.this.getString(R.string.homepage_main_fragment_text_15));
                    holder.setBackgroundRes(stateViewId, doneBackground);
                    holder.setTextColorRes(stateViewId, fragmentContext, R.color.homepage_main_fragment_holder_color);
                    break;
                }
            }
        }

        @Override
        public void convertItem(CommonViewHolder holder, MainHomeDataV1.TaskListBean bean, int position) {
            holder.setText(R.id.task_center_iv, bean.getName());
            holder.setText(R.id.task_center_x, "+" + bean.getCoinNum());
            boolean vipTask = bean.isVipTask();
            Integer vipTagId = R.id.task_center_vip_icon;
            // The VIP tag is set or cleared on every bind, so a recycled row does not keep the
            // previous task's tag.
            if (vipTask) {
                holder.setVisibility(vipTagId, View.VISIBLE);
            } else {
                holder.setVisibility(vipTagId, View.GONE);
            }
            bindTaskState(holder, bean);
        }

        public void setData(List<MainHomeDataV1.TaskListBean> list) {
            // Replaces the base adapter's data reference (a null list is allowed, as in the
            // constructor) and redraws every row.
            data = list;
            notifyDataSetChanged();
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, MainHomeDataV1.TaskListBean bean, int position) {
            // Taps on a finished task are ignored. Other taps go to onTaskClick, which reads the
            // bean captured when the row was bound.
            holder.setViewClickListener(R.id.task_center_text, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bean.isFinished()) {
                        return;
                    }
                    onTaskClick(holder, bean);
                }
            });
        }
    }
}
