/*
 * Drives the exercise home tab: it inflates the layout, fetches the child's exercise summary and
 * access state from the server, and renders cards for subjects, sync history, custom exercises,
 * wrong-question review and unit practise. onCreate seeds an empty ExerciseHomeInfo and the access
 * flag, and onResume and onHiddenChanged run getVerify and loadExerciseData. The success path of
 * loadExerciseData stores mHomeInfo and calls refreshHomeUi. Click handlers read mHomeInfo and
 * isTeacher, set select_type and select_subject, then open centered popups that dim the activity
 * window through the shared lp until dismissed. One dialog field is reused by the permission, bind
 * and help dialogs and cleared in onDestroy.
 */
package app.home.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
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
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.model.BaseEvent;
import app.model.ResponseResult;
import com.google.gson.Gson;
import com.bralavio.fullparent.Parent.Activity.AiIntelligenceSimulationListActivity;
import com.bralavio.fullparent.Parent.Activity.CustomExerciseActivity;
import com.bralavio.fullparent.Parent.Activity.ExerciseSelfActivity;
import com.bralavio.fullparent.Parent.Activity.PSyncExerciseActivity;
import com.bralavio.fullparent.Parent.Activity.SummerPreviewHomeActivity;
import com.bralavio.fullparent.Parent.Activity.SummerReviewBattleActivity;
import com.bralavio.fullparent.Parent.Activity.SummerSelectVersionActivity;
import com.bralavio.fullparent.Parent.Activity.SyncExerciseHistoryActivity;
import com.bralavio.fullparent.Parent.Activity.TargetExerciseActivity;
import com.bralavio.fullparent.Parent.Activity.TransactionManageActivity;
import com.bralavio.fullparent.Parent.Activity.UnitPractiseActivity;
import com.bralavio.fullparent.Parent.Data.ExerciseConfig;
import com.bralavio.fullparent.Parent.Data.ExerciseHomeInfo;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.UserEvent.UserEventBase;
import com.bralavio.fullparent.Utils.DateUtils;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.MessageDialog;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import log.Logger;
import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

/**
 * Each tab entry point is a click listener wired in onCreateView. None of them loads data itself:
 * they read whatever mHomeInfo the last loadExerciseData response left, so their behavior follows
 * the most recent server summary.
 */
public class HomepageExerciseFragment extends Fragment {

    private static final String TAG = "HomepageExerciseFragment";
    /**
     * Created lazily by showLoading and reused for every later load, so at most one loading dialog
     * instance exists per fragment.
     */
    private MessageDialog loadingHelper;
    /**
     * Taken from the inflated view in onCreateView. Every Toast, string lookup, dialog and Intent
     * in this class uses it, so it must not be read before onCreateView has run.
     */
    private Context context;
    private RelativeLayout layoutHeader, layoutChinese, layoutEnglish, layoutMath, layoutVipBanner, layoutVipCard, layoutCustomExercise
            , layoutSyncHistory, layoutCustomFilled, layoutCustomEmpty, layoutCustomDate, layoutUnitPractise, layoutWrongExercise, layoutTeacherHint;
    private LinearLayout layoutSummerPreview, layoutSummerVersion;
    private ImageView ivChineseLock, ivEnglishLock, ivMathLock, ivBadgeOne, ivBadgeTwo, ivBadgeThree, ivBadgeFour;
    private TextView tvTransaction, tvStation, tvVipHint, tvChineseStatus, tvEnglishStatus, tvMathStatus, tvChineseAction, tvEnglishAction, tvMathAction
            , tvSyncDate, tvCustomDate, tvBasisCount, tvMediumCount, tvDifficultCount, tvGrade, tvWrongDate, tvSubjectsTitle, tvNoSubjects, tvWrongLabel, tvWrongHint
            , tvTrackOne, tvTrackTwo, tvTrackThree ,tvTrackFour, tvPopupTitle, tvPopupMessage, tvSimulation;
    private ImageView ivTipFirst, ivTipSecond, ivTipThird, ivTipFourth, ivClose;
    /**
     * Subject name passed to the subject popup. Only the Chinese, Math and English card listeners
     * set it, using the matching string resource, and the popup buttons forward it when
     * select_type is 1.
     */
    private String select_subject;
    private Gson gson;
    /**
     * Access flag that gates history, wrong-question, unit, custom and simulation entries; when it
     * is false they show the bind dialog instead. It becomes true when
     * SSApplication.isUserEventDisabled() returns true, or when verifyVip answers state "1". In
     * this class only onCreate can set it back to false.
     */
    private boolean isTeacher;
    /**
     * Starts as an empty ExerciseHomeInfo from onCreate, so click handlers and a failed-load
     * refresh see default values rather than null. A successful load replaces it with the parsed
     * server data.
     */
    private ExerciseHomeInfo mHomeInfo;
    /**
     * Each popup is built once in onCreateView and reused. Showing any of them dims the window
     * through lp, and each popup's dismiss listener restores full opacity.
     */
    private PopupWindow popupSubject, popupCustomRegen, popupTip;
    /**
     * Selects which flow the subject popup starts: 1 comes from a subject card, 2 from unit
     * practise and 3 from the simulation entry. Both popup buttons switch on it, so it must be set
     * before showSubjectPopup is called.
     */
    private int select_type;
    /**
     * Single slot shared by the permission dialogs, the bind dialog and the grade help dialog.
     * Assigning a new dialog drops the reference to the previous one, and onDestroy dismisses
     * whatever is still stored here.
     */
    private Dialog dialog;
    /**
     * The activity window's attributes, captured once in onCreateView. Popups write alpha 0.6 into
     * it on show and 1.0 on dismiss, then push it back with setAttributes, so every popup shares
     * the same object.
     */
    private WindowManager.LayoutParams lp;
    /**
     * Kept as fields so onDestroy can fetch each view's current observer again and detach the
     * listener stored alongside it.
     */
    private ViewTreeObserver vtoOne, vtoTwo, vtoThree, vtoFour;
    /**
     * Held so that removeOnGlobalLayoutListener in onDestroy receives the same instances that were
     * added in onCreateView.
     */
    private ViewTreeObserver.OnGlobalLayoutListener gll_one, gll_two, gll_three, gll_four;
    /**
     * Root of the activity's whole window, not the fragment's own view. All three popups are shown
     * against it with Gravity.CENTER, which centers them on the screen.
     */
    private View rootView;

    /**
     * Creates the Gson instance that loadExerciseData uses to turn the response data into an
     * ExerciseHomeInfo.
     */
    public HomepageExerciseFragment() {
        gson = new Gson();
    }

    /**
     * Only logs the result code; no result changes state here.
     */
    @Override
    public void onActivityResult(int reqCode, int result, Intent data) {
        super.onActivityResult(reqCode, result, data);
        Logger.d(TAG, "onActivityResult: resultCode = " + result);
    }

    /**
     * When the tab becomes visible again, re-checks access and reloads the summary. Hiding the tab
     * does nothing, so data shown while hidden stays as it was.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        Logger.i(TAG, "onHiddenChanged hidden=" + hidden);
        if (!hidden) {
            getVerify();
            loadExerciseData();
        }
    }

    /**
     * Binds every view, wires all click listeners and builds the three popups. Nothing is loaded
     * here: data arrives later through onResume or onHiddenChanged.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This local rootView shadows the field. Views are looked up in the fragment's own layout,
        // while the field set just below holds the window root used for popups.
        View rootView = inflater.inflate(R.layout.fragment_homepage_exercise, container, false);
        context = rootView.getContext();

        // getActivity() must be non-null here. The returned attributes object is shared and
        // mutated by every popup show and dismiss.
        lp = getActivity().getWindow().getAttributes();
        this.rootView = getActivity().findViewById(android.R.id.content).getRootView();
        Logger.i(TAG, "onCreateView");
        layoutHeader = rootView.findViewById(R.id.exercise_layout_header);
        layoutSummerPreview = rootView.findViewById(R.id.layout_summer_preview);
        layoutSummerVersion = rootView.findViewById(R.id.layout_summer_version);
        ivBadgeOne = rootView.findViewById(R.id.summer_preview_iv_l2);
        ivBadgeTwo = rootView.findViewById(R.id.summer_preview_iv_l3);
        ivBadgeThree = rootView.findViewById(R.id.summer_preview_iv_l);
        ivBadgeFour = rootView.findViewById(R.id.summer_preview_iv_l1);
        layoutTeacherHint = rootView.findViewById(R.id.exercise_layout_teacher);
        layoutVipBanner = rootView.findViewById(R.id.exercise_layout_viphint);
        layoutVipCard = rootView.findViewById(R.id.exercise_layout_vip);
        tvTransaction = rootView.findViewById(R.id.exercise_tv_jy);
        tvStation = rootView.findViewById(R.id.exercise_tv_station);
        tvSubjectsTitle = rootView.findViewById(R.id.exercise_tv_subjects_title);
        ivChineseLock = rootView.findViewById(R.id.exercise_iv_chinese_lock);
        ivMathLock = rootView.findViewById(R.id.exercise_iv_math_lock);
        ivEnglishLock = rootView.findViewById(R.id.exercise_iv_english_lock);
        layoutChinese = rootView.findViewById(R.id.exercise_layout_chinese);
        layoutMath = rootView.findViewById(R.id.exercise_layout_math);
        layoutEnglish = rootView.findViewById(R.id.exercise_layout_english);
        tvChineseStatus = rootView.findViewById(R.id.exercise_tv_chinese_status);
        tvMathStatus = rootView.findViewById(R.id.exercise_tv_math_status);
        tvEnglishStatus = rootView.findViewById(R.id.exercise_tv_english_status);
        tvVipHint = rootView.findViewById(R.id.exercise_tv_viphint);
        tvChineseAction = rootView.findViewById(R.id.exercise_tv_daybook_chinese_action);
        tvMathAction = rootView.findViewById(R.id.exercise_tv_daybook_math_action);
        tvEnglishAction = rootView.findViewById(R.id.exercise_tv_daybook_english_action);
        layoutSyncHistory = rootView.findViewById(R.id.exercise_layout_history);
        tvSyncDate = rootView.findViewById(R.id.exercise_tv_timeline_date);
        layoutCustomDate = rootView.findViewById(R.id.exercise_layout_simulation_date);
        tvCustomDate = rootView.findViewById(R.id.exercise_tv_simulation_date);
        tvBasisCount = rootView.findViewById(R.id.exercise_tv_basic_num);
        tvMediumCount = rootView.findViewById(R.id.exercise_tv_medium_num);
        tvDifficultCount = rootView.findViewById(R.id.exercise_tv_difficulty_num);
        ivTipFirst = rootView.findViewById(R.id.summer_preview_iv_tip_first);
        ivTipSecond = rootView.findViewById(R.id.summer_preview_iv_tip_Second);
        ivTipThird = rootView.findViewById(R.id.summer_preview_iv_tip_third);
        ivTipFourth = rootView.findViewById(R.id.summer_preview_iv_tip_fourth);
        layoutWrongExercise = rootView.findViewById(R.id.exercise_layout_wrong);
        tvWrongLabel = rootView.findViewById(R.id.exercise_tv_wrong);
        tvWrongDate = rootView.findViewById(R.id.exercise_tv_wrong_date);
        tvWrongHint = rootView.findViewById(R.id.exercise_tv_wrong_hint);
        layoutCustomExercise = rootView.findViewById(R.id.exercise_layout_simulation);
        layoutCustomFilled = rootView.findViewById(R.id.exercise_layout_part);
        layoutCustomEmpty = rootView.findViewById(R.id.exercise_layout_all);
        layoutUnitPractise = rootView.findViewById(R.id.exercise_layout_unit);
        tvNoSubjects = rootView.findViewById(R.id.exercise_tv_no_subjects);;
        tvGrade = rootView.findViewById(R.id.exercise_tv_grade);
        tvSimulation = rootView.findViewById(R.id.exercise_tv_simulation_exercise);
        ivClose = rootView.findViewById(R.id.exercise_iv_close);

        // The close icon's visibility is persisted in UserPrefs. Once the user taps it, the stored
        // flag turns false and the icon stays hidden on later creations.
        if(UserPrefs.isCloseVisible()){
            ivClose.setVisibility(View.VISIBLE);
        }else{
            ivClose.setVisibility(View.GONE);
        }
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ivClose.setVisibility(View.GONE);
                UserPrefs.setCloseVisible(false);
            }
        });

        tvTrackOne = rootView.findViewById(R.id.tip_tv_title);
        tvTrackTwo = rootView.findViewById(R.id.exercise_tv_arrow_second);
        tvTrackThree = rootView.findViewById(R.id.exercise_tv_arrow_third);
        tvTrackFour = rootView.findViewById(R.id.exercise_tv_arrow_fourth);

        // The four track text views each get an empty global-layout listener. They are registered
        // here and removed one by one in onDestroy.
        vtoOne = tvTrackOne.getViewTreeObserver();
        gll_one = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

            }
        };

        vtoOne.addOnGlobalLayoutListener(gll_one);

        vtoThree = tvTrackThree.getViewTreeObserver();
        gll_three = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

            }
        };
        vtoThree.addOnGlobalLayoutListener(gll_three);



        vtoTwo = tvTrackTwo.getViewTreeObserver();
        gll_two = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

            }
        };
        vtoTwo.addOnGlobalLayoutListener(gll_two);


        vtoFour = tvTrackFour.getViewTreeObserver();
        gll_four = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

            }
        };
        vtoFour.addOnGlobalLayoutListener(gll_four);



        //regenerate custom exercise pop
        popupCustomRegen = new PopupWindow(rootView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Inflated with a null parent, so the dialog layout's root layout params are not applied.
        // The popup's WRAP_CONTENT size governs instead.
        View customRegen = LayoutInflater.from(context).inflate(R.layout.dialog_custom_exercise_regen, null);
        popupCustomRegen.setContentView(customRegen);
        // Confirming regeneration dismisses the popup and always opens CustomExerciseActivity with
        // needRegenerate true. updateTime is added only when mHomeInfo is non-null.
        customRegen.findViewById(R.id.dialog_tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupCustomRegen != null && popupCustomRegen.isShowing()) {
                    popupCustomRegen.dismiss();
                }
                Intent intent = new Intent();
                intent.setClass(context, CustomExerciseActivity.class);
                intent.putExtra("needRegenerate", true);
                if(mHomeInfo != null){
                    intent.putExtra("updateTime", mHomeInfo.getCustomExercisesDate());
                }
                startActivity(intent);
            }
        });
        customRegen.findViewById(R.id.dialog_tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupCustomRegen != null && popupCustomRegen.isShowing()) {
                    popupCustomRegen.dismiss();
                }
            }
        });
        // Undoes the 0.6 dimming applied when a popup is shown. Because this runs on every dismiss
        // path (buttons, outside tap, back key), the window never stays dimmed.
        popupCustomRegen.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lp.alpha = 1.0f;
                getActivity().getWindow().setAttributes(lp);
            }
        });

        //tip pop
        popupTip = new PopupWindow(rootView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The popup title and message views are kept in fields so showTipPopup can refill them
        // each time before showing.
        View tipView = LayoutInflater.from(context).inflate(R.layout.dialog_tip, null);
        popupTip.setContentView(tipView);
        tvPopupTitle = tipView.findViewById(R.id.tip_tv_title);
        tvPopupMessage = tipView.findViewById(R.id.tip_tv_message);
        // The tip popup has a single button that only dismisses it, and the dismiss listener then
        // restores window opacity.
        tipView.findViewById(R.id.dialog_tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupTip != null && popupTip.isShowing()) {
                    popupTip.dismiss();
                }
            }
        });
        popupTip.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lp.alpha = 1.0f;
                getActivity().getWindow().setAttributes(lp);
            }
        });


        //select subject pop
        popupSubject = new PopupWindow(rootView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // One popup with two actions serves all three flows. Which activity each button starts
        // depends on select_type, which the caller set before showing the popup.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_select_subject, null);
        popupSubject.setContentView(view);
        view.findViewById(R.id.dialog_select_subject_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != popupSubject && popupSubject.isShowing()) {
                    popupSubject.dismiss();
                }
            }
        });

        // Dismisses the popup first, then needs write permission and then read permission. A
        // missing permission leaves the popup closed and shows a toast or the permission dialog.
        view.findViewById(R.id.dialog_select_subject_day_book).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupSubject != null && popupSubject.isShowing()) {
                    popupSubject.dismiss();
                }
                // checkWritePermission and checkReadPermission both assign the shared dialog
                // field. If write access is missing, read is never checked in this call.
                if (checkWritePermission()) {
                    if (!checkReadPermission()) {
                        Toast.makeText(context, R.string.exercise_no_storage_message, Toast.LENGTH_SHORT).show();
                        return;
                    }

                    Intent intent = new Intent();
                    switch (select_type) {
                        // Type 1 starts the synchronous exercise screen for the subject chosen on
                        // a card. Each have_* boolean is true when the subject's count is
                        // positive, and the subject name travels as the Intent type.
                        case 1:
                            intent.setClass(context, PSyncExerciseActivity.class);
                            intent.putExtra("have_chinese", mHomeInfo.getChineseCount() > 0);
                            intent.putExtra("have_math", mHomeInfo.getMathCount() > 0);
                            intent.putExtra("have_english", mHomeInfo.getEnglishCount() > 0);
                            intent.putExtra("show_history", true);
                            intent.putExtra("begin_date", mHomeInfo.getSynchronousTrainingBeginDate());
                            intent.putExtra("end_date", mHomeInfo.getSynchronousTrainingEndDate());
                            intent.setType(select_subject);
                            // Adds have_* extras a second time, as true only for positive counts.
                            // It uses the same keys and values that were just put, so the extras
                            // do not change.
                            putSubjectExtras(intent);
                            org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_46","T_1")));
                            break;
                        // Type 2 derives the available subjects from the subject VIP list by
                        // matching each entry against the three subject strings. Unknown entries
                        // are ignored, and if no subject matches, it toasts and returns without
                        // starting anything.
                        case 2:
                            boolean haveChineseData = false, haveMathData = false, haveEnglishData = false;
                            if (mHomeInfo.getSubjectVipInfo() != null && mHomeInfo.getSubjectVipInfo().size() > 0) {
                                for (String item : mHomeInfo.getSubjectVipInfo()) {
                                    if (item.equals(context.getResources().getString(R.string.chinese))) {
                                        haveChineseData = true;
                                    } else if (item.equals(context.getResources().getString(R.string.math))) {
                                        haveMathData = true;
                                    } else if (item.equals(context.getResources().getString(R.string.english))) {
                                        haveEnglishData = true;
                                    }
                                }
                            }
                            Logger.i(TAG,"haveChineseData haveMathData haveEnglishData="+haveChineseData+"/"+haveMathData+"/"+haveEnglishData);
                            if(!haveChineseData&&!haveMathData&&!haveEnglishData){
                                Toast.makeText(context, getResources().getString(R.string.exercise_subjects_no), Toast.LENGTH_SHORT).show();
                                return;
                            }

                            intent.setClass(context, UnitPractiseActivity.class);
                            intent.putExtra("haveChineseData", haveChineseData);
                            intent.putExtra("haveMathData", haveMathData);
                            intent.putExtra("haveEnglishData", haveEnglishData);
                            intent.putExtra("homepageform",true);
                            org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_46","T_3")));
                            break;
                        // Type 3 attaches only the non-empty AI paper version lists. A subject
                        // with a null or empty list gets no extra, so the receiver must treat a
                        // missing key as no versions.
                        case 3:
                            final List<String> chineseList = mHomeInfo.getAiPaperChineseVersions();
                            final List<String> englishList = mHomeInfo.getAiPaperEnglishVersions();
                            final List<String> mathList = mHomeInfo.getAiPaperMathVersions();
                            intent.setClass(context, AiIntelligenceSimulationListActivity.class);
                            if (null != chineseList && chineseList.size() > 0) {
                                intent.putExtra("chinese_data", (Serializable) chineseList);
                            }
                            if (null != mathList && mathList.size() > 0) {
                                intent.putExtra("math_data", (Serializable) mathList);
                            }
                            if (null != englishList && englishList.size() > 0) {
                                intent.putExtra("english_data", (Serializable) englishList);
                            }
                            intent.putExtra("semester", mHomeInfo.getSemester());
                            org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_46","T_5")));
                            break;
                        // Any other select_type leaves the Intent without a target class before it
                        // reaches startActivity.
                        default:
                            break;
                    }
                    startActivity(intent);
                }else {
                    Toast.makeText(context,R.string.exercise_read_message,Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Unlike the other button, this one dismisses the popup only after both permission checks
        // pass, so the popup stays open behind the permission dialog when access is missing.
        view.findViewById(R.id.dialog_select_subject_self_test).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkWritePermission()) {
                    if (!checkReadPermission()) {
                        Toast.makeText(context, R.string.exercise_no_storage_message, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (null != popupSubject && popupSubject.isShowing()) {
                        popupSubject.dismiss();
                    }
                    Intent intent = new Intent(context, ExerciseSelfActivity.class);
                    intent.putExtra("selet_type", select_type);
                    // Built by concatenating subject names. Each case decides which subjects
                    // qualify, and the result is passed as the "subject" extra.
                    String selectedSubject = "";
                    switch (select_type) {
                        // For type 1, a subject counts only when it is both opened on the server
                        // and has a positive count; the chosen card's subject is also passed
                        // separately.
                        case 1:
                            if (mHomeInfo.isChineseInServer() && mHomeInfo.getChineseCount() > 0) {
                                selectedSubject += getString(R.string.chinese);
                            }
                            if (mHomeInfo.isMathInServer() && mHomeInfo.getMathCount() > 0) {
                                selectedSubject += getString(R.string.math);
                            }
                            if (mHomeInfo.isEnglishInServer() && mHomeInfo.getEnglishCount() > 0) {
                                selectedSubject += getString(R.string.english);
                            }
                            intent.putExtra("select_subject", select_subject);
                            break;
                        // For type 2, every entry of the subject VIP list is appended as is, with
                        // no filtering against the three subject strings.
                        case 2:
                            for (String item : mHomeInfo.getSubjectVipInfo()) {
                                selectedSubject += item;
                            }
                            break;
                        // For type 3, only the server-opened flags matter and counts are ignored.
                        // The semester is passed as the title.
                        case 3:
                            if(mHomeInfo.isChineseInServer()){
                                selectedSubject += getString(R.string.chinese);
                            }
                            if(mHomeInfo.isMathInServer()){
                                selectedSubject += getString(R.string.math);
                            }
                            if(mHomeInfo.isEnglishInServer()){
                                selectedSubject += getString(R.string.english);
                            }
                            intent.putExtra("title",mHomeInfo.getSemester());
                            break;
                    }

                    intent.putExtra("subject", selectedSubject);

                    startActivity(intent);
                }else {
                    Toast.makeText(context,R.string.exercise_read_message,Toast.LENGTH_SHORT).show();
                }
            }
        });
        popupSubject.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lp.alpha = 1.0f;
                getActivity().getWindow().setAttributes(lp);
            }
        });

        // The summer preview and version entries skip the access and permission checks that the
        // other cards apply.
        layoutSummerPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, SummerPreviewHomeActivity.class));
            }
        });
        // Delegates to requestVersionStatus, which chooses the target activity from the server's
        // answer.
        layoutSummerVersion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestVersionStatus();
            }
        });
        tvTransaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, TransactionManageActivity.class));
            }
        });
        // Clicks on a subject that is not opened on the server are swallowed. refreshHomeUi keeps
        // such cards clickable, and this check is what stops them.
        layoutChinese.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mHomeInfo.isChineseInServer()) {
                    select_subject = getString(R.string.chinese);
                    select_type = 1;
                    showSubjectPopup();
                }
            }
        });
        layoutMath.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mHomeInfo.isMathInServer()) {
                    select_subject = getString(R.string.math);
                    select_type = 1;
                    showSubjectPopup();
                }
            }
        });
        layoutEnglish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mHomeInfo.isEnglishInServer()) {
                    select_subject = getString(R.string.english);
                    select_type = 1;
                    showSubjectPopup();
                }
            }
        });
        // The history card opens directly without popups or permission checks, but only for users
        // with access.
        layoutSyncHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isTeacher) {
                    showBindDialog();
                } else {
                    Intent intent = new Intent();
                    intent.setClass(context, SyncExerciseHistoryActivity.class);
                    startActivity(intent);
                    org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_46","T_2")));
                }
            }
        });
        // The four tip icons share one popup and differ only in the title and message strings they
        // pass.
        ivTipFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTipPopup(context.getResources().getString(R.string.exercise_first_part_pop_title), context.getResources().getString(R.string.exercise_first_part_pop_message));
            }
        });
        ivTipSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTipPopup(context.getResources().getString(R.string.exercise_second_part_pop_title), context.getResources().getString(R.string.exercise_second_part_pop_message));
            }
        });
        ivTipThird.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTipPopup(context.getResources().getString(R.string.exercise_third_part_pop_title), context.getResources().getString(R.string.exercise_third_part_pop_message));
            }
        });
        ivTipFourth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTipPopup(context.getResources().getString(R.string.exercise_fourth_part_pop_title), context.getResources().getString(R.string.exercise_fourth_part_pop_message));
            }
        });
        // Checks permissions first, then access. If the wrong-question date is empty, the click
        // does nothing, with no feedback.
        layoutWrongExercise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkWritePermission()) {
                    if (!checkReadPermission()) {
                        Toast.makeText(context, R.string.exercise_no_storage_message, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (!isTeacher) {
                        showBindDialog();
                    } else {
                        if (TextUtils.isEmpty(mHomeInfo.getWrongDate()) || mHomeInfo.getWrongDate().equals("")) {
                            return;
                        }
                        Intent intent = new Intent();
                        intent.putExtra("wrongDate", mHomeInfo.getWrongDate());
                        // The have_* extras are set only for subjects found in the wrong-question
                        // subject list. Entries that match none of the three subject strings are
                        // skipped.
                        for (String item : mHomeInfo.getWrongSubjectList()) {
                            if (item.equals(getResources().getString(R.string.chinese))) {
                                intent.putExtra("have_chinese", true);
                            } else if (item.equals(getResources().getString(R.string.math))) {
                                intent.putExtra("have_math", true);
                            } else if (item.equals(getResources().getString(R.string.english))) {
                                intent.putExtra("have_english", true);
                            }
                        }
                        intent.putExtra("show_history", true);
                        intent.setClass(context, TargetExerciseActivity.class);
                        startActivity(intent);
                        org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_46","T_4")));
                    }
                }else {
                    Toast.makeText(context,R.string.exercise_read_message,Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Unit practise routes through the subject popup with select_type 2; the popup buttons
        // then handle permissions and subject derivation.
        layoutUnitPractise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isTeacher) {
                    showBindDialog();
                } else {
                    select_type = 2;
                    showSubjectPopup();
                }
            }
        });
        // Decides whether the custom exercise screen must regenerate, using the last exercise
        // date, the stored ExerciseConfig rows and a six-day window.
        layoutCustomExercise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isTeacher) {
                    showBindDialog();
                } else {
                    if (mHomeInfo == null) {
                        return;
                    }
                    Intent intent = new Intent();
                    intent.setClass(context, CustomExerciseActivity.class);
                    // regenerate unless a saved config exists and the last exercise is less than six days old
                    boolean needRegenerate = true;
                    // With no date and all three counts at zero, nothing exists yet, so the screen
                    // is told to regenerate without parsing any date.
                    if (TextUtils.isEmpty(mHomeInfo.getCustomExercisesDate()) && mHomeInfo.getBasisCount() == 0
                            && mHomeInfo.getMediumCount() == 0 && mHomeInfo.getDifficultCount() == 0) {
                        intent.putExtra("needRegenerate", true);
                    }else{
                        long currentTime = System.currentTimeMillis();
                        Logger.i(TAG,"mHomeInfo.getCustomExercisesDate()="+mHomeInfo.getCustomExercisesDate());
                        // The date is parsed in yyyy.MM.dd form outside the try block, so a parse
                        // failure is not caught by the catch below.
                        long lastTime = DateUtils.parseDate(mHomeInfo.getCustomExercisesDate(), "yyyy.MM.dd").getTime();
                        long diff = currentTime - lastTime; //相差的毫秒数
                        Logger.i(TAG,"currentTime="+currentTime+", lastTime="+lastTime+", diff="+diff);
                        try {
                            // Looks up stored configs for the current child's vipId through
                            // LitePal. The loop below repeats the vipId comparison and also
                            // requires a non-empty time.
                            List<ExerciseConfig> list = DataSupport
                                    .where("vipId = ?", SSApplication.getChildInfo().getVipId()).find(ExerciseConfig.class);
                            // When no config rows exist, the age alone decides. For example, eight
                            // days (691,200,000 ms) gives true, and two days gives false.
                            if(list.size()>0){
                                for (ExerciseConfig itemConfig:list){
                                    Logger.i(TAG,"ExerciseConfig item="+itemConfig);
                                    if(TextUtils.isEmpty(itemConfig.getVipId())||!itemConfig.getVipId().equals(SSApplication.getChildInfo().getVipId())
                                            ||TextUtils.isEmpty(itemConfig.getTime())){
                                        continue;
                                    }

                                    // The window is 6*24*60*60*1000 = 518,400,000 ms. For an
                                    // exercise three days old, diff is about 259,200,000, which is
                                    // below the limit, so needRegenerate becomes false and the
                                    // loop stops.
                                    if(diff<6*24*60*60*1000){
                                        needRegenerate = false;
                                        break;
                                    }else{
                                        needRegenerate = true;
                                    }
                                }

                            }else if(diff<6*24*60*60*1000){
                                needRegenerate = false;
                            }else{
                                needRegenerate = true;
                            }
                        }catch (Exception e){
                            // If the query throws, needRegenerate keeps whatever value it had
                            // reached (true at the start), and the Intent is still sent.
                            Logger.e(TAG,e.getMessage());
                        }
                        intent.putExtra("needRegenerate", needRegenerate);
                    }
                    // updateTime is passed on both paths, even when it is empty.
                    intent.putExtra("updateTime", mHomeInfo.getCustomExercisesDate());
                    startActivity(intent);
                }
            }
        });
        tvSimulation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isTeacher) {
                    showBindDialog();
                } else {
                    // For users with access whose grade text contains "七" or "7", a help dialog is
                    // shown instead of the popup. Any dialog already showing is dismissed first,
                    // and the button dismisses and clears the field.
                    if (SSApplication.getChildInfo() != null && (SSApplication.getChildInfo().getGrade().contains("七") || SSApplication.getChildInfo().getGrade().contains("7"))) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        dialog = DialogHelper.createNoCancelDialog(context, getString(R.string.exercise_train_help_message), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                    dialog = null;
                                }
                            }
                        });
                        dialog.show();
                    } else {
                        // Every other grade, including when child info is null, continues to the
                        // subject popup with select_type 3.
                        select_type = 3;
                        showSubjectPopup();
                    }
                }
            }
        });
        return rootView;
    }

    /**
     * Adds have_* extras only for subjects with a positive count. Absent keys mean false to
     * readers using a false default.
     */
    public void putSubjectExtras(Intent intent) {
        if (mHomeInfo.getChineseCount() > 0) {
            intent.putExtra("have_chinese", true);
        }
        if (mHomeInfo.getMathCount() > 0) {
            intent.putExtra("have_math", true);
        }
        if (mHomeInfo.getEnglishCount() > 0) {
            intent.putExtra("have_english", true);
        }
    }

    /**
     * Posts the current vipId with the token and shows the loading dialog until the response or
     * error arrives. mHomeInfo is replaced only on a "success" status.
     */
    private void loadExerciseData() {
        showLoading(null);
        Map<String, Object> map = new HashMap<>();
        map.put("vipId", UserPrefs.getVipId());
        Logger.d(TAG, "getExercieseData map = " + map.toString());

        ApiClient.getInstance().getApiService().getExerciseHomeV3(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onSuccess(ResponseResult result) throws Exception {
                        Logger.d(TAG, "getExercieseData:" + result.toString());
                        if ("success".equals(result.getStatus())) {
                            // The data element is serialized back to a JSON string and parsed
                            // again into ExerciseHomeInfo. The result replaces the previous
                            // summary entirely.
                            mHomeInfo = gson.fromJson(result.getData().toString(), ExerciseHomeInfo.class);
                            // Copies the server grade into the shared child info. Later grade
                            // reads, such as the simulation check and tvGrade, then see this
                            // value.
                            if (SSApplication.getChildInfo() != null) {
                                SSApplication.getChildInfo().setGrade(mHomeInfo.getGrade());
                            }
                            Logger.d(TAG, "mHomeInfo:" + mHomeInfo.toString());
                            refreshHomeUi(true);
                        } else {
                            // A non-success status shows the server message, or a generic load
                            // failure when it is empty. The UI is still refreshed, from the
                            // previous or empty mHomeInfo, and no badge event is posted.
                            if (TextUtils.isEmpty(result.getMsg())) {
                                Toast.makeText(context, getString(R.string.load_failure_message), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, result.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                            refreshHomeUi(false);
                        }
                        dismissLoading();
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        // Hides the loading dialog before delegating to the shared error handling,
                        // so a network failure does not leave it on screen.
                        dismissLoading();
                        super.onError(throwable);
                    }
                });
    }

    /**
     * Asks the server for the summer review version state. versionType 0 opens version selection
     * and any other value opens the review battle screen.
     */
    private void requestVersionStatus() {
        Map<String, Object> map = new HashMap<>();
        map.put("vipId", UserPrefs.getVipId());
        ApiClient.getInstance().getApiService().getRevVersionStatus(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onSuccess(ResponseResult result) throws Exception {
                        Logger.d(TAG, "getVersionStatus=" + result.toString());
                        if (result.getStatus().equals("success")) {
                            if (result.getData().get("versionType").getAsInt() == 0) {
                                startActivity(new Intent(context, SummerSelectVersionActivity.class));
                            } else {
                                startActivity(new Intent(context, SummerReviewBattleActivity.class));
                            }
                        } else {
                            // Any non-success status shows the not-open message; failed network
                            // calls show a different load-failure message.
                            Toast.makeText(context, getResources().getString(R.string.exercise_no_open_message), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        super.onError(throwable);
                        Toast.makeText(context, getString(R.string.summer_review_version_load_failure_message), Toast.LENGTH_SHORT).show();
                    }
                });
    }


    /**
     * An empty or null message falls back to the default loading text. The MessageDialog is
     * created on first use with the activity and reused afterward.
     */
    public void showLoading(String message) {
        if (TextUtils.isEmpty(message))
            message = getString(R.string.loading_message);
        if (loadingHelper == null)
            loadingHelper = new MessageDialog(getActivity());
        loadingHelper.showMessage(message);
    }

    /**
     * Renders every card from mHomeInfo. It must run after mHomeInfo is set, and the flag controls
     * whether the badge update event goes out.
     */
    private void refreshHomeUi(boolean isUpdateBadge) {
        // Posts an "exercise_update" event carrying 0 on the EventBus, but only after a successful
        // load.
        if (isUpdateBadge) {
            BaseEvent event = new BaseEvent("exercise_update");
            event.setObject(0);
            org.greenrobot.eventbus.EventBus.getDefault().post(event);
        }
        // A station value of 0 shows the no-station text; any other value is formatted into the
        // station message.
        if (mHomeInfo.getCurrentStation() == 0) {
            tvStation.setText(getResources().getString(R.string.exercise_no_station_message));
        } else {
            tvStation.setText(String.format(getResources().getString(R.string.exercise_station_format_message), mHomeInfo.getCurrentStation() + ""));
        }

        // Opened subjects hide their lock. Closed ones show the lock at 25% alpha.
        if (mHomeInfo.isChineseInServer()) {
            ivChineseLock.setAlpha(1f);
            ivChineseLock.setVisibility(View.GONE);
        } else {
            ivChineseLock.setAlpha(0.25f);
            ivChineseLock.setVisibility(View.VISIBLE);
        }
        if (mHomeInfo.isMathInServer()) {
            ivMathLock.setAlpha(1f);
            ivMathLock.setVisibility(View.GONE);
        } else {
            ivMathLock.setAlpha(0.25f);
            ivMathLock.setVisibility(View.VISIBLE);
        }
        if (mHomeInfo.isEnglishInServer()) {
            ivEnglishLock.setAlpha(1f);
            ivEnglishLock.setVisibility(View.GONE);
        } else {
            ivEnglishLock.setAlpha(0.25f);
            ivEnglishLock.setVisibility(View.VISIBLE);
        }

        // Opened with a positive count shows "GO" and is clickable. Opened with zero shows "0" and
        // is not clickable. Not opened hides the action but stays clickable, and the card listener
        // then ignores the tap.
        if (mHomeInfo.isChineseInServer()) {
            tvChineseAction.setVisibility(View.VISIBLE);
            if (mHomeInfo.getChineseCount() > 0) {
                tvChineseStatus.setText(context.getResources().getString(R.string.exercise_subject_status_message));
                tvChineseAction.setText("GO");
                layoutChinese.setClickable(true);
            } else {
                tvChineseStatus.setText(context.getResources().getString(R.string.exercise_subject_nodata_message));
                tvChineseAction.setText("0");
                layoutChinese.setClickable(false);
            }
            layoutChinese.setAlpha(1);
        } else {
            tvChineseStatus.setText(context.getResources().getString(R.string.exercise_subject_no_open_message));
            tvChineseAction.setVisibility(View.GONE);
            layoutChinese.setClickable(true);
        }

        if (mHomeInfo.isMathInServer()) {
            tvMathAction.setVisibility(View.VISIBLE);
            if (mHomeInfo.getMathCount() > 0) {
                tvMathStatus.setText(context.getResources().getString(R.string.exercise_subject_status_message));
                tvMathAction.setText("GO");
                layoutMath.setClickable(true);
            } else {
                tvMathStatus.setText(context.getResources().getString(R.string.exercise_subject_nodata_message));
                tvMathAction.setText("0");
                layoutMath.setClickable(false);
            }
            layoutMath.setAlpha(1);
        } else {
            tvMathStatus.setText(context.getResources().getString(R.string.exercise_subject_no_open_message));
            tvMathAction.setVisibility(View.GONE);
            layoutMath.setClickable(true);
        }

        if (mHomeInfo.isEnglishInServer()) {
            tvEnglishAction.setVisibility(View.VISIBLE);
            if (mHomeInfo.getEnglishCount() > 0) {
                tvEnglishStatus.setText(context.getResources().getString(R.string.exercise_subject_status_message));
                tvEnglishAction.setText("GO");
                layoutEnglish.setClickable(true);
            } else {
                tvEnglishStatus.setText(context.getResources().getString(R.string.exercise_subject_nodata_message));
                tvEnglishAction.setText("0");
                layoutEnglish.setClickable(false);
            }
            layoutEnglish.setAlpha(1);
        } else {
            tvEnglishStatus.setText(context.getResources().getString(R.string.exercise_subject_no_open_message));
            tvEnglishAction.setVisibility(View.GONE);
            layoutEnglish.setClickable(true);
        }

        // The history card appears only when the server reports history state, and shows the sync
        // training date.
        if (mHomeInfo.isHistoryState()) {
            layoutSyncHistory.setVisibility(View.VISIBLE);
            tvSyncDate.setText(mHomeInfo.getSynchronousTrainingDate());
        } else {
            layoutSyncHistory.setVisibility(View.GONE);
        }

        // Uses the same emptiness test as the custom exercise click handler, so the empty layout
        // shows exactly when that handler forces regeneration without date math.
        if (TextUtils.isEmpty(mHomeInfo.getCustomExercisesDate()) && mHomeInfo.getBasisCount() == 0
                && mHomeInfo.getMediumCount() == 0 && mHomeInfo.getDifficultCount() == 0) {
            layoutCustomFilled.setVisibility(View.GONE);
            layoutCustomEmpty.setVisibility(View.VISIBLE);
        } else {
            layoutCustomFilled.setVisibility(View.VISIBLE);
            layoutCustomEmpty.setVisibility(View.GONE);
            // A missing date hides the date row with INVISIBLE rather than GONE, so the row keeps
            // its space in the layout.
            if (TextUtils.isEmpty(mHomeInfo.getCustomExercisesDate())) {
                layoutCustomDate.setVisibility(View.INVISIBLE);
            } else {
                layoutCustomDate.setVisibility(View.VISIBLE);
                tvCustomDate.setText(mHomeInfo.getCustomExercisesDate());
            }
            tvBasisCount.setText(mHomeInfo.getBasisCount() + "");
            tvMediumCount.setText(mHomeInfo.getMediumCount() + "");
            tvDifficultCount.setText(mHomeInfo.getDifficultCount() + "");
        }

        // Reads the grade from child info without a null check, unlike the load handler that wrote
        // it.
        tvGrade.setText(SSApplication.getChildInfo().getGrade());

        // With a date present, the label and hint show next to it. Without one, they are hidden
        // and the date view shows the no-wrong-exercises text.
        if (!TextUtils.isEmpty(mHomeInfo.getWrongDate()) && !mHomeInfo.getWrongDate().equals("")) {
            tvWrongLabel.setVisibility(View.VISIBLE);
            tvWrongHint.setVisibility(View.VISIBLE);
            tvWrongDate.setText(mHomeInfo.getWrongDate());
        } else {
            tvWrongLabel.setVisibility(View.GONE);
            tvWrongHint.setVisibility(View.GONE);
            tvWrongDate.setText(context.getResources().getString(R.string.exercise_no_wrong_exercises));
        }

        // Uses the same subject matching as the unit practise popup path. The title greys out when
        // none of the three subjects appears in the VIP list.
        boolean haveChineseData = false, haveMathData = false, haveEnglishData = false;
        if (mHomeInfo.getSubjectVipInfo() != null && mHomeInfo.getSubjectVipInfo().size() > 0) {
            for (String item : mHomeInfo.getSubjectVipInfo()) {
                if (item.equals(context.getResources().getString(R.string.chinese))) {
                    haveChineseData = true;
                } else if (item.equals(context.getResources().getString(R.string.math))) {
                    haveMathData = true;
                } else if (item.equals(context.getResources().getString(R.string.english))) {
                    haveEnglishData = true;
                }
            }
        }

        if (!haveChineseData && !haveMathData && !haveEnglishData) {
            tvSubjectsTitle.setTextColor(getResources().getColor(R.color.grey));
            tvNoSubjects.setText(context.getResources().getString(R.string.exercise_subjects_no));
        } else {
            tvSubjectsTitle.setTextColor(getResources().getColor(R.color.dark_three_grey));
            tvNoSubjects.setText(context.getResources().getString(R.string.exercise_subjects_yes));
        }
    }

    /**
     * Returns true only when read permission is granted, and as a side effect sets
     * SSApplication.hasReadStoragePermission. Otherwise it shows the shared tip dialog, whose
     * button requests the permission with code 6000.
     */
    public boolean checkReadPermission() {
        int result = androidx.core.content.ContextCompat.checkSelfPermission(context, READ_EXTERNAL_STORAGE);
        if (result == PackageManager.PERMISSION_GRANTED) {
            SSApplication.hasReadStoragePermission = true;
            return true;
        } else {
            // Replaces the shared dialog with a non-cancelable prompt whose button asks for the
            // permission and dismisses it. Any dialog stored before is no longer tracked.
            dialog = DialogHelper.createNoCancelDialog(context, getString(R.string.no_storage_message), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    requestPermissions(new String[]{READ_EXTERNAL_STORAGE}, 6000);
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });
            // Only shows the new dialog when it is not already showing, then falls through to
            // return false.
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        }
        return false;
    }

    /**
     * Mirrors checkReadPermission for write access, setting
     * SSApplication.hasWriteStoragePermission on success and using the same request code 6000.
     */
    public boolean checkWritePermission() {
        int result = androidx.core.content.ContextCompat.checkSelfPermission(context, WRITE_EXTERNAL_STORAGE);
        if (result == PackageManager.PERMISSION_GRANTED) {
            SSApplication.hasWriteStoragePermission = true;
            return true;
        } else {
            // Same flow as the read check, but for write access with the write-specific message.
            dialog = DialogHelper.createNoCancelDialog(context, getString(R.string.no_storage_write_message), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    requestPermissions(new String[]{WRITE_EXTERNAL_STORAGE}, 6000);
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        }
        return false;
    }

    /**
     * Runs before onCreateView, so mHomeInfo is never null when listeners first fire. The access
     * flag starts from SSApplication.isUserEventDisabled().
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHomeInfo = new ExerciseHomeInfo();
        isTeacher = SSApplication.isUserEventDisabled();
    }

    /**
     * Does nothing when no loading dialog was ever created.
     */
    public void dismissLoading() {
        if (loadingHelper != null) {
            loadingHelper.dismiss();
        }
    }

    /**
     * Gets each observer again from its view, because an observer fetched earlier may no longer be
     * alive, then detaches the matching listener. Any stored dialog is dismissed and cleared.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        vtoOne = tvTrackOne.getViewTreeObserver();
        if (vtoOne != null)
            vtoOne.removeOnGlobalLayoutListener(gll_one);
        vtoTwo = tvTrackTwo.getViewTreeObserver();
        if (vtoTwo != null)
            vtoTwo.removeOnGlobalLayoutListener(gll_two);
        vtoThree = tvTrackThree.getViewTreeObserver();
        if (vtoThree != null)
            vtoThree.removeOnGlobalLayoutListener(gll_three);
        vtoFour = tvTrackFour.getViewTreeObserver();
        if (vtoFour != null)
            vtoFour.removeOnGlobalLayoutListener(gll_four);

        Logger.d(TAG, "onDestroy");
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Refreshes the access-hint visibility on every resume. Data is reloaded only when the
     * user-event flag is set or the fragment is visible, so a hidden tab waits for
     * onHiddenChanged.
     */
    @Override
    public void onResume(){
        super.onResume();
        Logger.d(TAG,"onResume isvisible="+this.isVisible());
        // With the flag set, the teacher hint and VIP hint are hidden and access is granted
        // without a network call. Otherwise only the VIP hint is shown.
        if(SSApplication.isUserEventDisabled() ){
            layoutTeacherHint.setVisibility(View.GONE);
            isTeacher = true;
            tvVipHint.setVisibility(View.GONE);
        }else {
            tvVipHint.setVisibility(View.VISIBLE);
        }
        if(!SSApplication.isUserEventDisabled() && !this.isVisible()){
            return;
        }
        getVerify();
        loadExerciseData();
    }

    /**
     * Shows the subject popup only when it is not already showing, which prevents stacking the dim
     * effect. The caller must have set select_type beforehand.
     */
    public void showSubjectPopup() {
        if (popupSubject != null && !popupSubject.isShowing()) {
            popupSubject.showAtLocation(rootView, Gravity.CENTER, 0, 0);
            lp.alpha = 0.6f;
            getActivity().getWindow().setAttributes(lp);
        }
    }

    /**
     * The text is set before showing. A call made while the tip popup is already open is ignored,
     * and its new text is discarded.
     */
    public void showTipPopup(String title, String message) {
        if (popupTip != null && !popupTip.isShowing()) {
            tvPopupTitle.setText(title);
            tvPopupMessage.setText(message);
            popupTip.showAtLocation(rootView, Gravity.CENTER, 0, 0);
            lp.alpha = 0.6f;
            getActivity().getWindow().setAttributes(lp);
        }
    }


    /**
     * Dismisses and clears any dialog in the shared slot before building the bind prompt. Its
     * first button dismisses and clears it, and the second opens TransactionManageActivity.
     */
    public void showBindDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = DialogHelper.createDetailDialog(context, context.getResources().getString(R.string.exercise_dialog_bind_parent_message),
                "", true, true, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                            dialog = null;
                        }
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(context, TransactionManageActivity.class));
                    }
                });
    }

    /**
     * With the user-event flag set, access is granted immediately and no request is made.
     * Otherwise it asks the server to verify the vipId and updates the VIP banner and card
     * styling.
     */
    public void getVerify() {
        Logger.d(TAG, "isTeacher:" + SSApplication.isUserEventDisabled());
        if (SSApplication.isUserEventDisabled()) {
            isTeacher = true;
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("vipId", UserPrefs.getVipId());
        Logger.d(TAG, "verifyVip map = " + map.toString());
        ApiClient.getInstance().getApiService().verifyVip(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onSuccess(ResponseResult result) throws Exception {
                        Logger.d(TAG, "verifyVip:" + result.toString());
                        if ("success".equals(result.getStatus())) {
                            // Only state "1" grants access: it hides the banner and gives the card
                            // a plain color. Any other state, a non-success status or an error
                            // shows the banner and the no_open background, but none of these
                            // clears a flag set earlier.
                            String state = result.getData().get("state").getAsString();
                            if (!TextUtils.isEmpty(state) && state.equals("1")) {
                                isTeacher = true;
                                layoutVipBanner.setVisibility(View.GONE);
                                layoutVipCard.setBackgroundColor(getResources().getColor(R.color.color_d6f0f9));
                            } else {
                                layoutVipBanner.setVisibility(View.VISIBLE);
                                layoutVipCard.setBackgroundResource(R.drawable.no_open);
                            }
                        } else {
                            layoutVipBanner.setVisibility(View.VISIBLE);
                            layoutVipCard.setBackgroundResource(R.drawable.no_open);
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        super.onError(throwable);
                        layoutVipBanner.setVisibility(View.VISIBLE);
                        layoutVipCard.setBackgroundResource(R.drawable.no_open);
                    }
                });
    }

}
