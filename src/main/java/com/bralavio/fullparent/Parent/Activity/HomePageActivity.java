/*
 * Runs the parent app's home screen, where a bottom bar of four tabs switches four fragments in
 * one container by hiding and showing them, with popups for adding a child, a daily image and an
 * update prompt. Each onResume registers with EventBus, loads the user profile and checks the
 * server version. The profile result picks the current child, stores settings in UserPrefs and
 * posts a handler message that clicks the current tab again. Bus events set the badge states, the
 * guide overlay, the hint positions and the daily image. The handler holds the exit timer and the
 * status check, which retries after a delay while no token exists.
 */
package com.bralavio.fullparent.Parent.Activity;

import app.home.fragment.HomepageExerciseFragment;
import app.home.fragment.HomepageMainFragment;
import app.home.fragment.HomepageMyinfoFragment;
import app.home.fragment.StudyReportFragment;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.model.BaseEvent;
import app.model.ResponseResult;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.PChildInfo;
import com.bralavio.fullparent.Parent.Data.PUserInfo;
import com.bralavio.fullparent.Parent.Data.VersionInfo;
import com.bralavio.fullparent.Parent.View.InterceptFrameLayout;
import com.bralavio.fullparent.Parent.View.InterceptLinearLayout;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.UpdateActivity;
import com.bralavio.fullparent.UserEvent.UserEventBase;
import com.bralavio.fullparent.Utils.ActivityStack;
import com.bralavio.fullparent.Utils.CommonUtils;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.ImageLoader;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.WeixinLogActivity;

import log.Logger;

import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the click listener for all four tabs, so onClick is the single place that changes which
 * fragment is visible.
 */
public class HomePageActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "HomePageActivity";

    /**
     * Fragment container. Its touch listener can show the add-child popup, and each tab click
     * decides whether it intercepts touches.
     */
    private InterceptFrameLayout interceptFrame;

    private FragmentManager mFragmentManager;
    /**
     * Replaced by a new transaction on every tab click, and only used within that same onClick
     * call.
     */
    private FragmentTransaction mFragmentTransaction;

    /**
     * Created in onCreate. Message 4000 clears the exit flag, and 4001, 4002 and 4003 all run
     * checkPhoneAndChildStatus.
     */
    private Handler handler;

    private HomepageMainFragment mainFragment;

    private StudyReportFragment mHomepageStudyReportFragment;
    private HomepageExerciseFragment mHomepageExerciseFragment;
    private HomepageMyinfoFragment mHomepageMyinfoFragment;

    /**
     * Each tag serves two purposes: it names a fragment when it is added, and it finds that
     * fragment again after the activity is recreated.
     */
    private String homepageStudyReportFragmentTag = "mHomepageStudyReportFragment";
    private String homepageExerciseFragmentTag = "mHomepageExerciseFragment";
    private String homepageMyinfoFragmentTag = "mHomepageMyinfoFragment";
    private String homepageMainFragmentTag = "mHomepageMainFragment";

    /**
     * A value of 1 shows the matching tab badge in refreshView, and any other value hides it. Bus
     * events replace these values.
     */
    private int mStudeyReportUpdateState = 0;
    private int mExerciseUpdateState = 0;

    /**
     * Set from the child list each time the profile loads.
     */
    private boolean mHasChildren = true;
    private boolean mPhoneBound = false;

    private View mGuideView;
    private InterceptLinearLayout mGuideLayout;
    private RelativeLayout mMaskLayout;
    private TextView mTvTitle;
    private TextView mTvMyinfoEntry;
    private String mEyeCareTime;
    /**
     * Cleared and refilled on every successful profile load.
     */
    private List<PChildInfo> mChildList = new ArrayList<>();

    private boolean mHasService;

    private PChildInfo mCurrentChild;

    /**
     * Static, so every instance of this activity shares it. It is true only during the two seconds
     * after a first back press.
     */
    private static boolean isExit = false;
    private Context context;

    /**
     * Set by the SHOW_DAY_IMAGES event. Used to load the popup image and sent on with the detail
     * event.
     */
    private String mDayImageUrl;

    private NotificationManager notificationManager;
    private Dialog updateDialog;

    private RelativeLayout mHomeHintA, mHomeHintB, mHomeHintC;
    private ImageView mImgExercise1, mImgExercise2, mImgExercise3, mImgHint;
    /**
     * Window attributes shared by both popups: alpha drops to 0.6 while one is shown and goes back
     * to 1 when it is dismissed.
     */
    private WindowManager.LayoutParams lp;
    private View rootView;
    private PopupWindow mAddChildPopup;
    private PopupWindow mDayImagePopup;

    private LinearLayout mTabMain;
    private LinearLayout mTabStudyReport;
    private LinearLayout mTabExercise;
    private LinearLayout mTabMyinfo;

    private ImageView mStudyReportBadge;
    private ImageView mExerciseBadge;
    private ImageView mDayImage;

    private ImageView mTabMainIcon;
    private ImageView mTabStudyReportIcon;
    private ImageView mTabExerciseIcon;
    private ImageView mTabMyinfoIcon;

    private TextView mTitle;
    private TextView mTabMainText;
    private TextView mTabStudyReportText;
    private TextView mTabExerciseText;
    private TextView mTabMyinfoText;

    /**
     * Index of the visible tab: 0 main, 1 study report, 2 exercise, 3 my info.
     * checkPhoneAndChildStatus uses it to click that tab again.
     */
    private int mCurrentFragment = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_p_home_page);

        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Set before initViews and initAddChildPopup, because both inflate popup layouts from this
        // context.
        context = this;
        // Must be set before initViews, which ends in initFragments and queries this manager for
        // restored fragments.
        mFragmentManager = getSupportFragmentManager();

        initViews();
        initAddChildPopup();

        // Created after the views are set up. It is first used from onResume, which runs after
        // onCreate.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Posted two seconds after the first back press, so a later back press warns
                    // again instead of exiting.
                    case 4000:
                        isExit = false;
                        break;
                    // 4001 comes from the retry while no token exists, 4002 from a successful
                    // profile load and 4003 from a failed one. All three run the same check.
                    case 4001:
                        checkPhoneAndChildStatus();
                        break;
                    case 4002:
                        checkPhoneAndChildStatus();
                        break;
                    case 4003:
                        checkPhoneAndChildStatus();
                        break;
                }
            }
        };

        // On API 23 and above, asks the user to exempt the app from battery optimizations if it is
        // not already exempt. Any exception from starting the settings screen is caught, so
        // onCreate still completes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String packageName = this.getPackageName();
            PowerManager pm = (PowerManager) this.getSystemService(POWER_SERVICE);
            boolean isIgnoringBatteryOptimizations = pm.isIgnoringBatteryOptimizations(packageName);
            if (!isIgnoringBatteryOptimizations) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                    intent.setData(Uri.parse("package:" + packageName));
                    startActivity(intent);
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Registration is undone here and redone in onResume. The isRegistered guard lets both
        // onStop and onDestroy run this safely.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // These extras are dropped so that a later onResume on the same intent does not jump
        // to those tabs again. onNewIntent replaces the intent with any new one.
        getIntent().removeExtra("showHomePageStudyReportFragment");
        getIntent().removeExtra("showHomepageExerciseFragment");
        getIntent().removeExtra("showHomepageMyinfoFragment");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Turns app user events back on every time the screen comes to the front.
        SSApplication.setUserEventDisabled(false);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Passes true when a token exists. Only in that case does a profile without a phone open
        // the phone-binding screen.
        if (!NetworkUtils.isTokenEmpty()) {
            loadUserInfo(true);
        } else {
            loadUserInfo(false);
        }
        // Each resume checks the version and refreshes the badges before any tab extra is applied.
        checkVersion();
        refreshView();
        // The extras are checked in order, so if several are set, the last matching click wins.
        // For example, study report and my info both true leaves the my info tab showing.
        if (getIntent().getBooleanExtra("showHomePageStudyReportFragment", false)) {
            mTabStudyReport.performClick();
        }
        if (getIntent().getBooleanExtra("showHomepageExerciseFragment", false)) {
            mTabExercise.performClick();
        }
        if (getIntent().getBooleanExtra("showHomepageMyinfoFragment", false)) {
            mTabMyinfo.performClick();
        }
    }

    // The first back press only warns; a second one within two seconds leaves the app.
    private void exit() {
        if (!isExit) {
            isExit = true;
            Toast.makeText(context, R.string.n_aa_app_exit, Toast.LENGTH_SHORT).show();
            // Message 4000 clears isExit after 2000 ms. A second press before then takes the else
            // branch.
            handler.sendEmptyMessageDelayed(4000, 2000);
        } else {
            // The exit event is posted before this activity and every activity in the stack are
            // finished.
            EventBus.getDefault().post(new BaseEvent("EXIT_APP", new UserEventBase("P_99", "exit_app")));
            finish();
            ActivityStack.getInstance().finishAll();
        }
    }


    /**
     * After recreation, the fragment manager already holds the tagged fragments, so they are
     * reused rather than duplicated. New instances made here are not added yet; the first click on
     * their tab adds them.
     */
    private void initFragments() {
        Fragment restored = mFragmentManager.findFragmentByTag(homepageMainFragmentTag);
        mainFragment = restored != null ? (HomepageMainFragment) restored : new HomepageMainFragment();
        restored = mFragmentManager.findFragmentByTag(homepageStudyReportFragmentTag);
        mHomepageStudyReportFragment = restored != null ? (StudyReportFragment) restored : new StudyReportFragment();
        restored = mFragmentManager.findFragmentByTag(homepageExerciseFragmentTag);
        mHomepageExerciseFragment = restored != null ? (HomepageExerciseFragment) restored : new HomepageExerciseFragment();
        restored = mFragmentManager.findFragmentByTag(homepageMyinfoFragmentTag);
        mHomepageMyinfoFragment = restored != null ? (HomepageMyinfoFragment) restored : new HomepageMyinfoFragment();
    }

    private void initViews() {
        // The window root view serves as the anchor when popups are shown at the screen center.
        rootView = findViewById(android.R.id.content).getRootView();
        lp = getWindow().getAttributes();

        mMaskLayout = (RelativeLayout) findViewById(R.id.rl_homepage_mask);
        mHomeHintA = (RelativeLayout) findViewById(R.id.rl_homepage_mask_hint_a);
        mHomeHintB = (RelativeLayout) findViewById(R.id.rl_homepage_mask_hint_b);
        mHomeHintC = (RelativeLayout) findViewById(R.id.rl_homepage_mask_hint_c);
        mImgExercise1 = (ImageView) findViewById(R.id.img_homepage_mask_hint_b1);
        mImgHint = (ImageView) findViewById(R.id.img_homepage_mask_hint_a);
        mImgExercise2 = (ImageView) findViewById(R.id.img_homepage_mask_hint_b2);
        mImgExercise3 = (ImageView) findViewById(R.id.img_homepage_mask_hint_b3);

        // All three hint overlays start hidden, and every tab click hides them again.
        hideHints();

        mGuideLayout = (InterceptLinearLayout) findViewById(R.id.ll_homepage_guide);
        // The guide layout starts out letting touches through. The msg_app_guide_show event
        // switches this.
        mGuideLayout.setIntercept(false);
        mGuideView = (View) findViewById(R.id.view_homepage_guide_bg);
        mGuideView.setVisibility(View.GONE);

        interceptFrame = (InterceptFrameLayout) findViewById(R.id.fl_content);
        // When no homepage guide is needed and the user has no child, any touch on the content
        // shows the add-child popup. Every branch returns false, so the touch still reaches the
        // fragments.
        interceptFrame.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!UserPrefs.isNeedHomePageGuide() && !UserPrefs.isHaveChild()) {
                    showAddChildPopup();
                    return false;
                } else {
                    if (mAddChildPopup != null) {
                        if (mAddChildPopup.isShowing()) {
                            return false;
                        }
                    }
                }
                return false;
            }
        });

        // Each hint click stores a per-user "seen" flag, but only when user info has loaded. The
        // hint hides either way.
        mHomeHintA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SSApplication.getUserInfo() != null) {
                    UserPrefs.setMainGuide(SSApplication.getUserInfo().getUserId(), true);
                }
                mHomeHintA.setVisibility(View.GONE);
            }
        });
        mHomeHintB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SSApplication.getUserInfo() != null) {
                    UserPrefs.setStudyReportGuide(SSApplication.getUserInfo().getUserId(), true);
                }
                mHomeHintB.setVisibility(View.GONE);
            }
        });
        mHomeHintC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SSApplication.getUserInfo() != null) {
                    UserPrefs.setExerciseGuide(SSApplication.getUserInfo().getUserId(), true);
                }
                mHomeHintC.setVisibility(View.GONE);
            }
        });


        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvMyinfoEntry = (TextView) findViewById(R.id.tv_homepage_myinfo_entry);
        // Reuses the my info tab's click handling, so the styles and fragment switch happen
        // exactly as for a direct tab tap.
        mTvMyinfoEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mTabMyinfo.performClick();
            }
        });

        mTabMain = (LinearLayout) findViewById(R.id.ll_homepage_main);
        mTabStudyReport = (LinearLayout) findViewById(R.id.ll_homepage_study_report);
        mTabExercise = (LinearLayout) findViewById(R.id.ll_homepage_exercise);
        mTabMyinfo = (LinearLayout) findViewById(R.id.ll_homepage_myinfo);

        mStudyReportBadge = (ImageView) findViewById(R.id.img_homepage_study_report_alert);
        mExerciseBadge = (ImageView) findViewById(R.id.img_homepage_exercise_alert);

        mTabMainIcon = (ImageView) findViewById(R.id.img_homepage_main);
        mTabStudyReportIcon = (ImageView) findViewById(R.id.img_homepage_study_report);
        mTabExerciseIcon = (ImageView) findViewById(R.id.img_homepage_exercise);
        mTabMyinfoIcon = (ImageView) findViewById(R.id.img_homepage_myinfo);

        mTitle = (TextView) findViewById(R.id.title);
        mTabMainText = (TextView) findViewById(R.id.tv_homepage_main);
        mTabStudyReportText = (TextView) findViewById(R.id.tv_homepage_study_report);
        mTabExerciseText = (TextView) findViewById(R.id.tv_homepage_exercise);
        mTabMyinfoText = (TextView) findViewById(R.id.tv_homepage_myinfo);

        mTabMain.setOnClickListener(this);
        mTabStudyReport.setOnClickListener(this);
        mTabExercise.setOnClickListener(this);
        mTabMyinfo.setOnClickListener(this);


        // Daily image popup. It is focusable and ignores outside touches, so only its close or
        // detail buttons dismiss it.
        mDayImagePopup = new PopupWindow(this);
        mDayImagePopup.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        mDayImagePopup.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        mDayImagePopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDayImagePopup.setOutsideTouchable(false);
        mDayImagePopup.setFocusable(true);
        View mPopView = LayoutInflater.from(context).inflate(R.layout.popupwindow_home_page, null);
        mDayImage = (ImageView) mPopView.findViewById(R.id.img_day_image);
        mDayImagePopup.setContentView(mPopView);
        mPopView.findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts a user-event record before closing the popup.
                EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_74", "T_2")));
                mDayImagePopup.dismiss();
            }
        });

        mPopView.findViewById(R.id.tv_day_image_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_74", "T_1")));
                // Sends the current image URL in the event's file path so a subscriber can act on
                // that image.
                BaseEvent baseEvent = new BaseEvent("UPDATE_DAY_IMAGES");
                baseEvent.setFilePath(mDayImageUrl);
                EventBus.getDefault().post(baseEvent);
                mDayImagePopup.dismiss();
            }
        });

        // Restores full window brightness however the popup is closed.
        mDayImagePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });

        // Runs last, after the tab views it depends on for later clicks are bound.
        initFragments();
    }

    private void hideHints() {
        mHomeHintA.setVisibility(View.GONE);
        mHomeHintB.setVisibility(View.GONE);
        mHomeHintC.setVisibility(View.GONE);
    }

    /**
     * Puts every tab into its unselected state, so onClick only has to highlight the chosen one.
     */
    private void resetTabStyles() {
        mTabMain.setSelected(false);
        mTabStudyReport.setSelected(false);
        mTabExercise.setSelected(false);
        mTabMyinfo.setSelected(false);

        mTabMainIcon.setImageResource(R.drawable.ic_nav_main_off);
        mTabStudyReportIcon.setImageResource(R.drawable.ic_nav_study_report_off);
        mTabExerciseIcon.setImageResource(R.drawable.ic_nav_exercise_off);
        mTabMyinfoIcon.setImageResource(R.drawable.ic_nav_my_off);

        mTabMainText.setTextColor(getResources().getColor(R.color.n_qc_bottom_text_selector));
        mTabStudyReportText.setTextColor(getResources().getColor(R.color.n_qc_bottom_text_selector));
        mTabExerciseText.setTextColor(getResources().getColor(R.color.n_qc_bottom_text_selector));
        mTabMyinfoText.setTextColor(getResources().getColor(R.color.n_qc_bottom_text_selector));
    }

    /**
     * Every branch follows the same steps: highlight the tab, flush pending transactions, hide the
     * other three fragments, add this one if it is missing, then show it. A single commit at the
     * end applies the result.
     */
    @Override
    public void onClick(View v) {

        resetTabStyles();

        switch (v.getId()) {
            case R.id.ll_homepage_main:
                Logger.info(TAG, "onClick ll_homepage_main");
                mTabMainText.setTextColor(getResources().getColor(R.color.n_qc_bottom_text_color_selected));
                mTabMainIcon.setImageResource(R.drawable.ic_nav_main_on);
                mTabMain.setSelected(true);

                Logger.info(TAG, "onClick ll_homepage_main mFragmentManager.isDestroyed()=" + mFragmentManager.isStateSaved());
                // executePendingTransactions throws once state is saved, hence the guard. Running
                // it first means the isAdded checks below see all earlier commits applied.
                if (!mFragmentManager.isStateSaved()) {
                    mFragmentManager.executePendingTransactions();
                }
                // A new transaction is started for this click; the commit below the switch applies
                // it.
                mFragmentTransaction = mFragmentManager.beginTransaction();

                mFragmentTransaction.hide(mHomepageStudyReportFragment);
                mFragmentTransaction.hide(mHomepageExerciseFragment);
                mFragmentTransaction.hide(mHomepageMyinfoFragment);

                // If the manager has no fragment under this tag, a fresh instance replaces the
                // field. If it has one but the field instance is not added, the field instance is
                // added.
                Fragment fragment = mFragmentManager.findFragmentByTag(homepageMainFragmentTag);
                if (fragment == null) {
                    mainFragment = new HomepageMainFragment();
                    mFragmentTransaction.add(R.id.fl_content, mainFragment, homepageMainFragmentTag);
                } else {
                    if (!mainFragment.isAdded()) {
                        mFragmentTransaction.add(R.id.fl_content, mainFragment, homepageMainFragmentTag);
                    }
                }
                mFragmentTransaction.show(mainFragment);
                mCurrentFragment = 0;
                // The container intercepts touches only when no guide is needed and the user has
                // no child. The same rule is used for the study report and exercise tabs.
                if (UserPrefs.isNeedHomePageGuide() || UserPrefs.isHaveChild()) {
                    interceptFrame.setIntercept(false);
                } else {
                    interceptFrame.setIntercept(true);
                }
                break;
            case R.id.ll_homepage_study_report:
                Logger.info(TAG, "onClick ll_homepage_study_report");

                mTabStudyReportText.setTextColor(getResources().getColor(R.color.n_qc_bottom_text_color_selected));
                mTabStudyReportIcon.setImageResource(R.drawable.ic_nav_study_report_on);
                mTabStudyReport.setSelected(true);

                Logger.info(TAG, "onClick ll_homepage_study_report mFragmentManager.isDestroyed()=" + mFragmentManager.isStateSaved());
                if (!mFragmentManager.isStateSaved()) {
                    mFragmentManager.executePendingTransactions();
                }
                mFragmentTransaction = mFragmentManager.beginTransaction();

                mFragmentTransaction.hide(mainFragment);
                mFragmentTransaction.hide(mHomepageExerciseFragment);
                mFragmentTransaction.hide(mHomepageMyinfoFragment);

                Fragment mFragmentStudyReport = mFragmentManager.findFragmentByTag(homepageStudyReportFragmentTag);
                if (mFragmentStudyReport == null) {
                    mHomepageStudyReportFragment = new StudyReportFragment();
                    mFragmentTransaction.add(R.id.fl_content, mHomepageStudyReportFragment, homepageStudyReportFragmentTag);
                } else {
                    if (!mHomepageStudyReportFragment.isAdded()) {
                        mFragmentTransaction.add(R.id.fl_content, mHomepageStudyReportFragment, homepageStudyReportFragmentTag);
                    }
                }
                mFragmentTransaction.show(mHomepageStudyReportFragment);
                // Recorded so checkPhoneAndChildStatus can click this tab again.
                mCurrentFragment = 1;
                if (UserPrefs.isNeedHomePageGuide() || UserPrefs.isHaveChild()) {
                    interceptFrame.setIntercept(false);
                } else {
                    interceptFrame.setIntercept(true);
                }
                break;
            case R.id.ll_homepage_exercise:
                Logger.info(TAG, "onClick ll_homepage_exercise");

                mTabExerciseText.setTextColor(getResources().getColor(R.color.n_qc_bottom_text_color_selected));
                mTabExerciseIcon.setImageResource(R.drawable.ic_nav_exercise_on);
                mTabExercise.setSelected(true);

                Logger.info(TAG, "onClick ll_homepage_exercise mFragmentManager.isDestroyed()=" + mFragmentManager.isStateSaved());
                if (!mFragmentManager.isStateSaved()) {
                    mFragmentManager.executePendingTransactions();
                }
                mFragmentTransaction = mFragmentManager.beginTransaction();

                mFragmentTransaction.hide(mainFragment);
                mFragmentTransaction.hide(mHomepageStudyReportFragment);
                mFragmentTransaction.hide(mHomepageMyinfoFragment);

                Fragment mFragmentExercise = mFragmentManager.findFragmentByTag(homepageExerciseFragmentTag);
                if (mFragmentExercise == null) {
                    mHomepageExerciseFragment = new HomepageExerciseFragment();
                    mFragmentTransaction.add(R.id.fl_content, mHomepageExerciseFragment, homepageExerciseFragmentTag);
                } else {
                    if (!mHomepageExerciseFragment.isAdded()) {
                        mFragmentTransaction.add(R.id.fl_content, mHomepageExerciseFragment, homepageExerciseFragmentTag);
                    }
                }

                mFragmentTransaction.show(mHomepageExerciseFragment);
                // Recorded so checkPhoneAndChildStatus can click this tab again.
                mCurrentFragment = 2;
                if (UserPrefs.isNeedHomePageGuide() || UserPrefs.isHaveChild()) {
                    interceptFrame.setIntercept(false);
                } else {
                    interceptFrame.setIntercept(true);
                }
                break;
            case R.id.ll_homepage_myinfo:
                Logger.info(TAG, "onClick ll_homepage_myinfo");

                mTabMyinfoText.setTextColor(getResources().getColor(R.color.n_qc_bottom_text_color_selected));
                mTabMyinfoIcon.setImageResource(R.drawable.ic_nav_my_on);
                mTabMyinfo.setSelected(true);

                Logger.info(TAG, "onClick ll_homepage_exercise ll_homepage_myinfo.isDestroyed()=" + mFragmentManager.isStateSaved());
                if (!mFragmentManager.isStateSaved()) {
                    mFragmentManager.executePendingTransactions();
                }
                mFragmentTransaction = mFragmentManager.beginTransaction();

                mFragmentTransaction.hide(mainFragment);
                mFragmentTransaction.hide(mHomepageStudyReportFragment);
                mFragmentTransaction.hide(mHomepageExerciseFragment);
                Fragment mFragmentMyinfo = mFragmentManager.findFragmentByTag(homepageMyinfoFragmentTag);
                if (mFragmentMyinfo == null) {
                    mHomepageMyinfoFragment = new HomepageMyinfoFragment();
                    mFragmentTransaction.add(R.id.fl_content, mHomepageMyinfoFragment, homepageMyinfoFragmentTag);
                } else {
                    if (!mHomepageMyinfoFragment.isAdded()) {
                        mFragmentTransaction.add(R.id.fl_content, mHomepageMyinfoFragment, homepageMyinfoFragmentTag);
                    }
                }
                mFragmentTransaction.show(mHomepageMyinfoFragment);
                // Recorded so checkPhoneAndChildStatus can click this tab again.
                mCurrentFragment = 3;
                // The my info tab never intercepts touches, so a user with no child can still use
                // it.
                interceptFrame.setIntercept(false);

                // Only this tab posts a user-event record when clicked.
                EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_59", "E_1")));
                break;
        }
        Logger.info(TAG, "onClick isFinishing=" + isFinishing());
        Logger.info(TAG, "onClick mFragmentManager.isDestroyed=" + mFragmentManager.isStateSaved());
        // When the activity is finishing or state is saved, the transaction is never committed and
        // the fragments keep their previous visibility. On API 24 and above, commitNow applies the
        // change before this method returns.
        if (!isFinishing() && !mFragmentManager.isStateSaved()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mFragmentTransaction.commitNow();
            } else {
                mFragmentTransaction.commit();
            }
        }
        // Any hint overlay is hidden after every tab click, whichever tab was chosen.
        hideHints();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Sends back to exit() without calling super for that key. Other keys go through the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Shows or hides the two badges from the stored states and changes nothing else.
     */
    public void refreshView() {
        Logger.debug(TAG, "refreshView: mStudeyReportUpdateState = " + mStudeyReportUpdateState +
                ", mExerciseUpdateState=" + mExerciseUpdateState);
        mStudyReportBadge.setVisibility(mStudeyReportUpdateState == 1 ? View.VISIBLE : View.GONE);
        mExerciseBadge.setVisibility(mExerciseUpdateState == 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * Add-child popup. It is not focusable and ignores outside touches; its three buttons are the
     * only ways to close it.
     */
    public void initAddChildPopup() {
        mAddChildPopup = new PopupWindow(this);

        mAddChildPopup.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        mAddChildPopup.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        mAddChildPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mAddChildPopup.setOutsideTouchable(false);
        mAddChildPopup.setFocusable(false);
        View mPopView = LayoutInflater.from(context).inflate(R.layout.popupwindow_add_child, null);

        mAddChildPopup.setContentView(mPopView);

        mPopView.findViewById(R.id.create_child).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAddChildPopup != null && mAddChildPopup.isShowing()) {
                    mAddChildPopup.dismiss();
                }
                // Opens the add-child screen with the intent type set to "empty_data".
                final Intent addIntent = new Intent((new Intent(context, PAddChildActivity.class)));
                addIntent.setType("empty_data");
                startActivity(addIntent);
            }
        });

        mPopView.findViewById(R.id.out_of).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAddChildPopup != null && mAddChildPopup.isShowing()) {
                    mAddChildPopup.dismiss();
                }
                // Logs out: clears the token, finishes every activity in the stack and opens the
                // login screen.
                UserPrefs.setToken("");
                ActivityStack.getInstance().finishAll();
                Intent loginIntent = new Intent(context, WeixinLogActivity.class);
                startActivity(loginIntent);
            }
        });

        mPopView.findViewById(R.id.cancel_add_child).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAddChildPopup != null && mAddChildPopup.isShowing()) {
                    mAddChildPopup.dismiss();
                }
            }
        });


        // Restores full window brightness whichever button closed the popup.
        mAddChildPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * Does nothing while the popup is already showing, so repeated touches or profile loads cannot
     * show it twice or dim the window again.
     */
    public void showAddChildPopup() {
        if (mAddChildPopup != null && !mAddChildPopup.isShowing()) {
            mAddChildPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
            lp.alpha = 0.6f;
            getWindow().setAttributes(lp);
        }
    }

    /**
     * Runs on the main thread, so it can change views directly. Events are matched by name;
     * unknown names are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBusEvent(BaseEvent event) {
        Logger.debug(TAG, "onBusEvent: event = " + event);
        if (event == null) {
            return;
        }
        if ("msg_app_guide_show".equals(event.getName())) {
            // The event object is cast to int. A value of 1 shows the guide background and makes
            // the guide layout intercept touches; any other value undoes both.
            if ((int) event.getObject() == 1) {
                mGuideLayout.setIntercept(true);
                mGuideView.setVisibility(View.VISIBLE);
            } else {
                mGuideLayout.setIntercept(false);
                mGuideView.setVisibility(View.GONE);
            }
        } else if ("exercise_no_service".equals(event.getName())) {
            if (mImgExercise1 != null) {
                // The object is a list of [x, y] positions, and only the first three are used.
                // Each image goes to x and to y minus 45 dp; for example, with dp2px(45) = 135, a
                // position of [100, 600] gives y = 465.
                List<int[]> positions = (List<int[]>) event.getObject();
                if (positions.size() > 0) {
                    for (int i = 0; i < positions.size(); i++) {
                        int[] pos = positions.get(i);
                        if (i == 0) {
                            mImgExercise1.setX(pos[0]);
                            mImgExercise1.setY(pos[1] - DisplayUtils.dp2px(context, 45));
                        } else if (i == 1) {
                            mImgExercise2.setX(pos[0]);
                            mImgExercise2.setY(pos[1] - DisplayUtils.dp2px(context, 45));
                        } else if (i == 2) {
                            mImgExercise3.setX(pos[0]);
                            mImgExercise3.setY(pos[1] - DisplayUtils.dp2px(context, 45));
                        }
                    }
                }
            }
        } else if ("study_report_update".equals(event.getName())) {
            Logger.debug(TAG, "onBusEvent: STUDY_REPORT_UPDATE mStudeyReportUpdateState = " + mStudeyReportUpdateState);
            // The incoming value replaces the stored state, and the badge updates right away. The
            // log line above prints the previous value.
            mStudeyReportUpdateState = (int) event.getObject();
            refreshView();
        } else if ("exercise_update".equals(event.getName())) {
            Logger.debug(TAG, "onBusEvent: EXERCISE_UPDATE mExerciseUpdateState = " + mExerciseUpdateState);
            mExerciseUpdateState = (int) event.getObject();
            refreshView();
        } else if ("HOME_PAGE_NO_CHILD".equals(event.getName())) {
            // Reloads the profile so the child list and add-child popup reflect the latest server
            // data.
            loadUserInfo(!NetworkUtils.isTokenEmpty());
        } else if ("SHOW_DAY_IMAGES".equals(event.getName())) {
            mDayImageUrl = event.getFilePath();
            // Shows the popup only when the object is a Boolean false. A null object or true only
            // stores the URL.
            if (event.getObject() != null && !(boolean) event.getObject()) {
                showDayImagePopup();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the activity intent so the next onResume reads this intent's tab extras.
        setIntent(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Has no thread mode set, so EventBus runs it on the posting thread. Every BaseEvent reaches
     * both this and onBusEvent.
     */
    @Subscribe
    public void onEventBackground(BaseEvent event) {
        if (event != null) {
            Logger.debug(TAG, event.toString());
        }
    }


    /**
     * Fetches the profile for the stored token, then stores phone, reminder settings, child list
     * and current child in UserPrefs and SSApplication. Every result posts a handler message that
     * re-runs checkPhoneAndChildStatus, except when the phone-binding screen is opened.
     */
    private void loadUserInfo(final boolean notLogin) {
        ApiClient.getInstance().getApiService().getHomeMyInfo(UserPrefs.getToken()).compose(ApiClient.applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {
            @Override
            public void accept(ResponseResult responseResult) throws Exception {
                Logger.debug(TAG, "getMyinfo:" + responseResult.toString());
                // Any status other than "success" takes the else branch, which clears stored
                // preferences.
                if ("success".equals(responseResult.getStatus())) {
                    PUserInfo pUserInfo = gson.fromJson(responseResult.getData(), PUserInfo.class);
                    if (pUserInfo != null) {
                        mEyeCareTime = pUserInfo.getEyeCareTime();

                        // Wrapped so a failure in storing the phone or the CommonUtils login is
                        // only logged and the rest of the profile still gets processed.
                        try {
                            if (TextUtils.isEmpty(pUserInfo.getPhone())) {
                                UserPrefs.putString("User_phone", "");
                            } else {
                                UserPrefs.putString("User_phone", pUserInfo.getPhone());
                            }
                            CommonUtils.loginEaseMob(pUserInfo.getEasemobName());
                            UserPrefs.putString("EasemobName", pUserInfo.getEasemobName());

                        } catch (Exception e) {
                            Logger.error(TAG, e.toString());
                        }

                        Logger.debug(TAG, "setUserInfo pUserInfo=" + pUserInfo);
                        // Makes the profile available app-wide before the reminder and child
                        // handling below.
                        SSApplication.setUserInfo(pUserInfo);
                    }
                    JsonElement childInfo = pUserInfo.getChildList();
                    // A reminder value of 0 stores true, and any other value stores false. The
                    // same rule applies to all three reminders.
                    if (pUserInfo.getHomeworkRemind() == 0) {
                        UserPrefs.setRemindHomeworkSetting(true);
                    } else {
                        UserPrefs.setRemindHomeworkSetting(false);
                    }
                    if (pUserInfo.getProblemRemind() == 0) {
                        UserPrefs.setRemindProblemSetting(true);
                    } else {
                        UserPrefs.setRemindProblemSetting(false);
                    }
                    if (pUserInfo.getLessonRemind() == 0) {
                        UserPrefs.setRemindOne2oneSetting(true);
                    } else {
                        UserPrefs.setRemindOne2oneSetting(false);
                    }
                    // With a phone, it is stored and marked bound. Without one, and with notLogin
                    // true, the binding screen opens and the method returns before the child list
                    // is read and before any handler message is posted.
                    if (!TextUtils.isEmpty(pUserInfo.getPhone())) {
                        UserPrefs.setUserMobile(pUserInfo.getPhone());
                        mPhoneBound = true;
                    } else if (notLogin) {
                        goBindTel();
                        return;
                    }
                    // Cleared first so children from an earlier load are not kept.
                    mChildList.clear();
                    if (childInfo != null && childInfo.isJsonArray()) {
                        JsonArray ja = childInfo.getAsJsonArray();
                        Logger.info(TAG, "ja=" + ja.toString());
                        if (ja.size() > 0) {
                            for (int i = 0; i < ja.size(); i++) {
                                // Each array element is turned back into JSON text and parsed on
                                // its own into a PChildInfo.
                                String string = ja.get(i).toString();
                                PChildInfo child = gson.fromJson(string, PChildInfo.class);
                                mChildList.add(child);
                            }
                        }
                    }
                    // With no children, the vip id is cleared and the add-child popup is shown,
                    // then the tab is refreshed through message 4002.
                    if (mChildList.size() < 1) {
                        UserPrefs.setVipId("");
                        mHasChildren = false;
                        UserPrefs.setHaveChild(false);
                        showAddChildPopup();
                        handler.sendEmptyMessage(4002);
                    } else {
                        mHasChildren = true;

                        UserPrefs.setHaveChild(true);
                        if (mChildList.size() > 0) {
                            // With no stored vip id, the first child becomes current. With several
                            // children, the stored vip id picks the match, which is also marked
                            // selected; if none matches, the first one is used. With exactly one
                            // child, that child is always current.
                            if (TextUtils.isEmpty(UserPrefs.getVipId())) {
                                SSApplication.setChildInfo(mChildList.get(0));
                                UserPrefs.setVipId(mChildList.get(0).getVipId());
                                UserPrefs.setChildId(mChildList.get(0).getQrCodeImg());
                                mCurrentChild = mChildList.get(0);
                            }
                            // Example with stored vip id "B" and children A, B and C: B becomes
                            // current and is marked selected. With stored id "Z", none matches and
                            // A becomes current without being marked.
                            if (mChildList.size() != 1) {
                                mCurrentChild = null;
                                for (int i = 0; i < mChildList.size(); i++) {
                                    if (UserPrefs.getVipId().equals(mChildList.get(i).getVipId())) {
                                        mCurrentChild = mChildList.get(i);
                                        mChildList.get(i).setSelect(true);
                                        break;
                                    }
                                }
                                if (mCurrentChild == null) {
                                    mCurrentChild = mChildList.get(0);
                                }
                            } else {
                                mCurrentChild = mChildList.get(0);
                            }
                            SSApplication.setChildInfo(mCurrentChild);
                            // Persists the chosen child's ids and service flags, then message 4002
                            // refreshes the visible tab.
                            saveServiceInfo();
                            handler.sendEmptyMessage(4002);
                        } else {
                            UserPrefs.setVipId("");
                            UserPrefs.setChildId("");
                        }
                    }
                } else {
                    // On a non-success status, all preferences are cleared except the guide-used
                    // flag, which is read first and written back.
                    boolean touchGuide = UserPrefs.getHasUseGuide();
                    UserPrefs.clear();
                    UserPrefs.setHasUseGuide(touchGuide);
                    ToastUtils.showToast(context, responseResult.getMsg());
                    handler.sendEmptyMessage(4003);
                }
            }
        }, new ErrorConsumer() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Network or parse errors also refresh the tab, then log out if the error message
                // contains "401".
                handler.sendEmptyMessage(4003);
                handleAuthError(throwable);
            }
        });
    }

    private void goBindTel() {
        startActivity(new Intent(HomePageActivity.this, PBindTelActivity.class));
    }

    /**
     * Requires mCurrentChild to be set. It writes the child's ids and service flags into UserPrefs
     * and sets the app-wide child info.
     */
    private void saveServiceInfo() {
        UserPrefs.setVipId(mCurrentChild.getVipId());
        UserPrefs.setChildId(mCurrentChild.getQrCodeImg());
        UserPrefs.setGroupService(mCurrentChild.getIsGroupService());
        UserPrefs.setLessonService(mCurrentChild.getIsLessonService());
        UserPrefs.setZybService(mCurrentChild.getIsZybService());
        UserPrefs.setChildIsMain(mCurrentChild.getIsMain());
        Logger.debug(TAG, "services:" + gson.toJson(mCurrentChild.getZybServiceList()));
        // The result is kept both in the field and in UserPrefs.
        mHasService = hasNonDefaultService(mCurrentChild.getZybServiceList());
        UserPrefs.setHasService(mHasService);
        SSApplication.setChildInfo(mCurrentChild);
    }

    // A list holding only service type 5 does not count as having a service.
    private boolean hasNonDefaultService(List<Integer> zybServiceList) {
        if (zybServiceList == null || zybServiceList.size() < 1) {
            return false;
        }
        // Examples: null or empty gives false, [5] gives false, [5, 3] gives true and [3] gives
        // true.
        return !(zybServiceList.size() == 1 && zybServiceList.get(0) == 5);
    }

    /**
     * Skipped entirely while the show-update-dialog preference is false. Otherwise it asks the
     * server for the latest version and may show an update dialog.
     */
    private void checkVersion() {

        Logger.debug(TAG, "getVersion start");
        if (!UserPrefs.getShowUpdateDialog()) {
            Logger.debug(TAG, "getVersion return");
            return;
        }
        final Map<String, Object> map = new HashMap<>();
        // The request body is a JSON object built from this map.
        map.put("type", 13);
        ApiClient.getInstance().getApiService().getHomeVersion(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map)).compose(ApiClient.applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {
            @Override
            public void accept(ResponseResult responseResult) throws Exception {
                JsonElement data = responseResult.getData();
                // Returns without a dialog unless the status is "success" and the data is a JSON
                // object.
                if (!responseResult.getStatus().equals("success") || data == null || data.isJsonNull() || !data.isJsonObject()) {
                    return;
                }
                Gson gson = new Gson();
                final VersionInfo versionInfo = gson.fromJson(data.getAsJsonObject(), VersionInfo.class);
                Logger.debug(TAG, "accept: mVersionInfo = " + versionInfo.toString());
                String version = versionInfo.getVersion();
                if (TextUtils.isEmpty(version)) {
                    return;
                }
                // Both versions have their dots removed and are compared as integers. For example,
                // server "2.3.1" becomes 231 and installed "2.3.0" becomes 230; 231 > 230, so the
                // dialog is shown.
                int versionCode = Integer.parseInt(version.replace(".", ""));
                int versionNow = Integer.parseInt(NetworkUtils.getVersionName(context).replace(".", ""));

                Logger.error(TAG, "versionCode" + versionCode + ":versionNow" + versionNow);
                // Without update text from the server, a default message is built from the version
                // string.
                String updateContent = TextUtils.isEmpty(versionInfo.getUpdateContent())
                        ? String.format(getString(R.string.n_aa_version_update_title), versionInfo.getVersion())
                        : versionInfo.getUpdateContent();
                if (versionCode > versionNow) {
                    versionInfo.setUpdate(true);
                    // Any earlier update dialog is dismissed first, so only one is shown at a
                    // time.
                    if (updateDialog != null) {
                        updateDialog.dismiss();
                        updateDialog = null;
                    }
                    // The first listener turns the preference off so later resumes skip the check.
                    // For a required update, it turns the preference back on and closes every
                    // activity. The second listener keeps the preference on and opens
                    // UpdateActivity with the version info as an extra.
                    updateDialog = DialogHelper.createAskDialog(context, versionInfo.getVersion(), updateContent, !versionInfo.isNeedUpdate(),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    UserPrefs.setShowUpdateDialog(false);
                                    if (updateDialog != null &&
                                            updateDialog.isShowing()) {
                                        updateDialog.dismiss();
                                        updateDialog = null;
                                    }
                                    if (versionInfo.isNeedUpdate()) {
                                        UserPrefs.setShowUpdateDialog(true);
                                        finish();
                                        ActivityStack.getInstance().finishAll();
                                    }

                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    UserPrefs.setShowUpdateDialog(true);
                                    if (updateDialog != null &&
                                            updateDialog.isShowing()) {
                                        updateDialog.dismiss();
                                        updateDialog = null;
                                    }
                                    Intent intent = new Intent(context, UpdateActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.putExtra("key", versionInfo);
                                    startActivity(intent);
                                }
                            });

                }
            }
        }, new ErrorConsumer() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                super.accept(throwable);
                Logger.warn(TAG, "getVersion accept: throwable = " + throwable.getMessage());
            }
        });
    }

    /**
     * Acts only when the throwable's message contains "401". It clears the token, vip id, child id
     * and stored name, logs out through CommonUtils, finishes every activity and opens the login
     * screen.
     */
    private void handleAuthError(Throwable throwable) {
        if (throwable != null && !TextUtils.isEmpty(throwable.getMessage()) &&
                throwable.getMessage().contains("401")) {
            Logger.error("MyErrorConsumer", "login fail");
            UserPrefs.setToken("");
            UserPrefs.setVipId("");
            UserPrefs.setChildId("");
            CommonUtils.logoutEaseMob();
            ActivityStack.getInstance().finishAll();
            UserPrefs.putString("EasemobName", "");
            // Uses the application context with FLAG_ACTIVITY_NEW_TASK, because the activity stack
            // has just been finished.
            Intent loginIntent = new Intent(SSApplication.getInstance(), WeixinLogActivity.class);
            loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(loginIntent);
        }
    }

    private void showDayImagePopup() {
        // The image loads on every call with 8 dp rounded corners. The window dims and the popup
        // shows only if it is not already showing.
        ImageLoader.loadRoundImage(HomePageActivity.this, DisplayUtils.dp2px(context, 8f), mDayImageUrl, mDayImage);
        if (mDayImagePopup != null && !mDayImagePopup.isShowing()) {
            lp.alpha = 0.6f;
            getWindow().setAttributes(lp);
            mDayImagePopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * Refreshes every fragment and then re-applies the current tab. While no token exists, it only
     * reschedules itself.
     */
    public void checkPhoneAndChildStatus() {
        Logger.info(TAG, "checkPhoneAndChildStatus notLogin=" + NetworkUtils.isTokenEmpty());
        if (NetworkUtils.isTokenEmpty()) {
            // Removing any pending 4001 before posting keeps at most one retry queued, so repeated
            // calls make a single check every two seconds.
            handler.removeMessages(4001);
            handler.sendEmptyMessageDelayed(4001, 2000);
            return;
        }

        Logger.info(TAG, "checkPhoneAndChildStatus mCurrentFragment=" + mCurrentFragment);
        try {
            // The fragments' onResume is called only once a current child is set. Any exception
            // from these calls is caught, so the tab click below still happens.
            if (SSApplication.getChildInfo() != null) {
                if (mHomepageStudyReportFragment != null) {
                    mHomepageStudyReportFragment.onResume();
                }
                if (mHomepageExerciseFragment != null) {
                    mHomepageExerciseFragment.onResume();
                }
                if (mHomepageMyinfoFragment != null) {
                    mHomepageMyinfoFragment.onResume();
                }
                if (mainFragment != null) {
                    mainFragment.onResume();
                }
            }
        } catch (Exception e) {
        }
        // Clicks the recorded tab again, which re-applies its styles, touch interception and
        // fragment visibility.
        switch (mCurrentFragment) {
            case 0:
                mTabMain.performClick();
                break;
            case 1:
                mTabStudyReport.performClick();
                break;
            case 2:
                mTabExercise.performClick();
                break;
            case 3:
                mTabMyinfo.performClick();
                break;
        }
    }

}
