/*
 * Runs the parent home screen: it loads the user's profile and children, picks a current child,
 * and fills report, homework, wrong-question and training cards from that child's home-page data.
 * onResume starts the chain: getUserInfo rebuilds childInfoList, refreshChildInfo stores the
 * child's ids and flags in UserPrefs, and getHomePageInfo redraws the cards. doClick sends each
 * tap through shared gates (network, token, loaded data, bound phone, a child, service) before
 * opening another screen. A QR scan comes back through onActivityResult to getUnderlyingChildData,
 * whose dialogs bind through bindPad or updateChildVip. One dialog field, two popups and the
 * EventBus registration are shared state that onStop and onDestroy close.
 */
package com.bralavio.fullparent.Parent.Activity;

import com.bralavio.fullparent.R;

import android.Manifest;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter2.SpacingItemDecoration;
import app.adapter2.WeekAdapter;
import log.Logger;
import app.model.BaseEvent;
import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.model.ResponseResult;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.makeramen.roundedimageview.RoundedImageView;
import com.bralavio.fullparent.AgreementActivity;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.ChildData;
import com.bralavio.fullparent.Parent.Data.FilpperData;
import com.bralavio.fullparent.Parent.Data.MainHomeData;
import com.bralavio.fullparent.Parent.Data.MainWeekData;
import com.bralavio.fullparent.Parent.Data.PChildInfo;
import com.bralavio.fullparent.Parent.Data.PUserInfo;
import com.bralavio.fullparent.Parent.Data.PushBaseData;
import com.bralavio.fullparent.Parent.Data.SwipeData;
import com.bralavio.fullparent.Parent.Data.VersionInfo;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.UpdateActivity;
import com.bralavio.fullparent.Utils.ActivityStack;
import com.bralavio.fullparent.Utils.AppDirs;
import com.bralavio.fullparent.Utils.CommonUtils;
import com.bralavio.fullparent.Utils.DateUtils;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.ImageLoader;
import com.bralavio.fullparent.Utils.LocationUtils;
import com.bralavio.fullparent.Utils.MediaFileUtils;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.View.CircularRingView;
import com.bralavio.fullparent.View.IndicatorView;
import com.bralavio.fullparent.View.RoundImageView;
import com.bralavio.fullparent.WeixinLogActivity;
import com.bralavio.fullparent.zbar.CaptureActivity;

import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PBusinessActivity extends BaseActivity {
    /**
     * Static, so the double-back state is shared by every instance of this screen; doubleClickExit
     * sets it and the handler built in onCreate clears it when message 4000 arrives two seconds
     * later.
     */
    private static boolean isExit;
    /**
     * scanMode and atlasMode are the two values selectedMode switches between; doClick sets one
     * before opening childPopup, and the subject buttons read it to choose between CameraActivity
     * and PAtlasDetailActivity.
     */
    private int scanMode = 1;
    private int atlasMode = 2;
    private ViewFlipper bannerFlipper;
    private IndicatorView bannerIndicator;
    /**
     * Banner entries behind the flipper; both touch listeners index into it by the flipper's
     * displayed child, and swipes are only handled when it holds more than one entry.
     */
    private List<FilpperData> bannerList = new ArrayList<>();
    private TextView sysMsgBadge;
    private TextView emptyChildHintText;
    private TextView tipText;
    private TextView nickNameText;
    private TextView loginStatusText;
    private TextView loginDescText;
    private TextView unreadCountText;
    private LinearLayout loginInfoLayout;
    private LinearLayout weekLayout;
    private LinearLayout unitLayout;
    private LinearLayout semesterLayout;
    private RelativeLayout exerciseCard;
    private RelativeLayout examCard;
    private RelativeLayout unitCard;
    private RelativeLayout semesterCard;
    private RelativeLayout weekReportCard;
    private RelativeLayout unitReportCard;
    private RelativeLayout semesterReportCard;
    private RelativeLayout trainingLayout;
    private RoundedImageView headerAvatar;
    private RoundedImageView childAvatar;
    private RoundedImageView drawerAvatar;
    private RoundedImageView selectedAvatar;
    private TextView loginText;
    private TextView childNameText;
    private TextView childNameDrawerText;
    private TextView childNameSelectText;
    private DrawerLayout drawerLayout;
    /**
     * Request code for the CaptureActivity launch; onActivityResult only acts when this code
     * arrives together with result code 7002.
     */
    private int scanRequestCode = 12;
    private Handler mHandler;
    /**
     * Children of the signed-in user, rebuilt in place by getUserInfo. The same list object backs
     * ChildSelectAdapter, so it is created before that adapter in initView and is only cleared and
     * refilled, never swapped for a new list.
     */
    private List<PChildInfo> childInfoList;
    /**
     * Child whose data the cards show. refreshChildInfo reads it without a null check, so it has
     * to be set before that call; getUserInfo and the switch-confirm tap in doClick are where it
     * gets set.
     */
    private PChildInfo currentChild;
    /**
     * Child marked as selected in the switch popup. ChildSelectAdapter assigns it while binding
     * whichever row is selected, so it follows the last rebind of the rows; the confirm tap in
     * doClick then makes it the current child.
     */
    private PChildInfo pendingChild;
    private Context context;
    /**
     * dialog holds whichever dialog this activity is showing. Each close path dismisses it and
     * sets it to null, which lets showAddChildDialog, building when the field is null or not
     * showing, create a fresh one next time.
     */
    private Dialog dialog;
    /**
     * False only after getUserInfo finds no children; onCreate starts it at true. Most doClick
     * cases show the add-child dialog when it is false.
     */
    private boolean hasChildren;
    /**
     * Set to true once the server reports a phone number for the user; doClick sends users without
     * one to the phone-binding screen.
     */
    private boolean loggedIn;
    private TextView weekReportDate;
    private TextView weekReportMonth;
    private TextView weekStatusText;
    private TextView unitReportDate;
    private TextView unitReportMonth;
    private TextView unitReportLabel;
    private TextView weekRedDot;
    private TextView homeTipText;
    private TextView unitRedDot;
    private TextView homeworkRedDot;
    private TextView wrongQuestionRedDot;
    private TextView trainingRedDot;
    private TextView homeworkText;
    private TextView trainingLabel;
    private TextView homeworkTimeText;
    private TextView wrongQuestionText;
    private TextView semesterDateText;
    private TextView semesterMonthText;
    private TextView semesterLabel;
    private TextView semesterRedDot;
    private TextView chineseCountText;
    private TextView mathCountText;
    private TextView englishCountText;
    private TextView chineseTrainingText;
    private TextView chineseBar;
    private TextView mathTrainingText;
    private TextView mathBar;
    private TextView englishTrainingText;
    private TextView englishBar;
    private NotificationManager notificationManager;
    private String eyeCareTime;
    /**
     * Result of isLessonServiceDown for the current child, recomputed in refreshChildInfo and
     * mirrored into UserPrefs; the report and wrong-question taps open NoServiceActivity when it
     * is false.
     */
    private boolean hasService = false;
    private Animation slideInRightAnim;
    private Animation slideOutLeftAnim;
    private Animation slideInLeftAnim;
    private Animation slideOutRightAnim;
    private RecyclerView weekRecyclerView;
    private RecyclerView popupChildRecycler;
    private WeekAdapter weekAdapter;
    private List<MainWeekData> weekDataList;
    private NestedScrollView nestedScroll;
    private PopupWindow childSelectPopup;
    private PopupWindow childPopup;
    private View rootView;
    /**
     * The activity window's own attributes; showing a popup dims the screen by setting alpha to
     * 0.6 here, and the popups' dismiss listeners put it back to 1.0.
     */
    private WindowManager.LayoutParams windowParams;
    private ChildSelectAdapter childListAdapter;
    private ImageView childSwitchIcon;
    private ImageView weekArrowIcon;
    private ImageView unitArrowIcon;
    private ImageView semesterArrowIcon;
    private ImageView trainingEmptyImage;
    private CircularRingView weekRingView;
    private int homeTestCount = 0;
    /**
     * Last parsed home-page response; it stays null until the first getHomePageInfo success, and
     * doClick ignores every tap that passes its network and token checks while it is null.
     */
    private MainHomeData homeData;
    /**
     * Which flow the subject buttons in childPopup start; it begins as the scan flow.
     */
    private int selectedMode = scanMode;
    /**
     * Horizontal touch positions for banner swipes. touchDownX is recorded on every ACTION_DOWN,
     * even below the banner area, and both are reset to 0 after a swipe is handled.
     */
    float touchDownX = 0.0F;
    float touchUpX = 0.0F;

    /**
     * Dispatches a scanned QR result by its type; derver is the raw scanned text, forwarded only
     * to the shell-child dialog. Type 1 offers the user's main children, or the add-child screen
     * when there are none; type 2 goes to the master-child screen or to add-child with only the
     * masterId; type 3 does nothing; type 4 needs a non-empty child list; any other type,
     * including 0, opens PAddOtherChildActivity.
     */
    private void getUnderlyingChildData(final PChildInfo pChildInfo, final String derver) {
        if (pChildInfo.getType() == 1) {
            List<PChildInfo> mainPChildList = new ArrayList<>();
            for (PChildInfo childInfo : childInfoList) {
                if (childInfo.getIsMain()) {
                    mainPChildList.add(childInfo);
                }
            }
            // With no main child the scanned child goes straight to the add-child screen, since
            // the relationship dialog would have no rows to offer.
            if (mainPChildList.size() < 1) {
                Intent intent_add = new Intent(context, PAddChildActivity.class);
                intent_add.setType("fromShellChind");
                intent_add.putExtra("pChildInfo", pChildInfo);
                startActivity(intent_add);
            } else {
                showMainChildDialog(pChildInfo);
            }
            mainPChildList.clear();
        } else if (pChildInfo.getType() == 2) {
            Intent intent = new Intent();
            List<PChildInfo> mainPChildList = new ArrayList<>();
            for (PChildInfo childInfo : childInfoList) {
                // Only main children not yet bound to a master count here; for example two main
                // children that are both bound give zero, so the add-child branch is taken.
                if (!childInfo.getIsBindMaster() && childInfo.getIsMain()) {
                    mainPChildList.add(childInfo);
                }
            }
            if (childInfoList.size() >= 1 && mainPChildList.size() >= 1) {
                intent.setClass(context, PMasterChildActivity.class);
                intent.putExtra("pChildInfo", pChildInfo);
            } else {
                // Without a qualifying main child the add-child screen receives only the masterId,
                // not the whole scanned info.
                intent.setClass(context, PAddChildActivity.class);
                intent.setType("fromMaster");
                intent.putExtra("masterId", pChildInfo.getMasterId());
            }
            startActivity(intent);
            mainPChildList.clear();
        } else if (pChildInfo.getType() == 3) {
            // type 3 needs no action
        } else if (pChildInfo.getType() == 4) {
            List<ChildData> childDataList = pChildInfo.getList();
            // A type-4 scan with a null or empty child list does nothing, so no empty selection
            // dialog appears.
            if (childDataList != null && childDataList.size() > 0) {
                showShellChildDialog(pChildInfo, derver);
            }
        } else {
            Intent mIntent = new Intent(context, PAddOtherChildActivity.class);
            mIntent.putExtra("pChildInfo", pChildInfo);
            startActivity(mIntent);
        }
    }

    /**
     * Sends the bind or rebind request for the chosen child: vipId, the scanned derver, the
     * current coordinates and updateType, which ChildPopupAdapter passes as 1 or 2. The
     * coordinates are read into the body before location updates are stopped, so the request
     * carries the last known position.
     */
    private void updateChildVip(final PChildInfo pChildInfo, int updateType, String derver) {
        Map<String, Object> map = new HashMap<>();
        showLoadingText(null);
        map.put("vipId", pChildInfo.getVipId());
        map.put("derver", derver);
        map.put("longitude", "" + LocationUtils.getInstance(context).getLongitude());
        map.put("latitude", "" + LocationUtils.getInstance(context).getLatitude());
        map.put("type", updateType);
        LocationUtils.getInstance(context).stopLocationUpdates();
        ApiClient.getInstance().getApi().swipeBinding(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map)).compose(ApiClient.applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {
            @Override
            public void accept(ResponseResult bean) throws Exception {
                // The loading indicator is cleared first on both paths; the server message is
                // toasted for success and failure alike, while the shared dialog is closed only on
                // success and only if it is still showing.
                dismissLoading();
                if ("success".equals(bean.getStatus()) && dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    dialog = null;
                }
                ToastUtils.showToast(context, bean.getMsg());
            }
        }, new ErrorConsumer() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                super.accept(throwable);
                dismissLoading();
                ToastUtils.showToast(context, getString(R.string.weekly_report_fragment2_toast));
            }
        });
    }

    private void updateWrongPie(MainHomeData.WrongData wrongData) {
        // 98 percent shared between two subjects, the rest are 1 percent gaps
        float twoSubjectFactor = 98.0F / wrongData.getCount();
        // updateWrongPie is only called when the wrong-question count is above zero, so the
        // divisions never use zero. With all three subjects, 97 points are shared and three
        // 1-point gaps follow: count 10 with 3 Chinese, 3 math and 4 English gives factor 9.7,
        // slices 29, 29 and 97-29-29=39, totalling 100 with the gaps. The last slice takes the
        // remainder, so truncation never leaves the ring short.
        if (wrongData.getChineseWrongQuestionCount() > 0 && wrongData.getEnglishWrongQuestionCount() > 0 && wrongData.getMathWrongQuestionCount() > 0) {
            float threeSubjectFactor = 97.0F / wrongData.getCount();
            int chineseCount = (int) (wrongData.getChineseWrongQuestionCount() * threeSubjectFactor);
            int mathCount = (int) (wrongData.getMathWrongQuestionCount() * threeSubjectFactor);
            weekRingView.setPercent(new int[]{chineseCount, 1, mathCount, 1, 97 - chineseCount - mathCount, 1});
            // Colors pair with percent entries by index; the same value fills every 1-point gap,
            // and each subject keeps the same color value in every branch of this method.
            weekRingView.setColors(new int[]{-435342, 268435455, -14639626, 268435455, -8303899, 268435455});
        } else {
            // Not all three subjects are positive here. With Chinese at zero: math also zero
            // leaves English alone, English zero leaves math alone, and otherwise math and English
            // split the 98 points.
            if (wrongData.getChineseWrongQuestionCount() < 1) {
                if (wrongData.getMathWrongQuestionCount() < 1) {
                    weekRingView.setPercent(new int[]{100});
                    weekRingView.setColors(new int[]{-8303899});
                } else if (wrongData.getEnglishWrongQuestionCount() < 1) {
                    weekRingView.setPercent(new int[]{100});
                    weekRingView.setColors(new int[]{-14639626});
                } else {
                    // Example: math 4, English 6 and count 10 give factor 9.8, math (int)39.2 = 39
                    // and English 98-39 = 59, plus two gaps for 100.
                    int mathCount = (int) (wrongData.getMathWrongQuestionCount() * twoSubjectFactor);
                    weekRingView.setPercent(new int[]{mathCount, 1, 98 - mathCount, 1});
                    weekRingView.setColors(new int[]{-14639626, 268435455, -8303899, 268435455});
                }
            } else if (wrongData.getMathWrongQuestionCount() < 1) {
                if (wrongData.getChineseWrongQuestionCount() < 1) {
                    weekRingView.setPercent(new int[]{100});
                    weekRingView.setColors(new int[]{-8303899});
                } else if (wrongData.getEnglishWrongQuestionCount() < 1) {
                    weekRingView.setPercent(new int[]{100});
                    weekRingView.setColors(new int[]{-435342});
                } else {
                    int chineseCount = (int) (wrongData.getChineseWrongQuestionCount() * twoSubjectFactor);
                    weekRingView.setPercent(new int[]{chineseCount, 1, 98 - chineseCount, 1});
                    weekRingView.setColors(new int[]{-435342, 268435455, -8303899, 268435455});
                }
            } else if (wrongData.getMathWrongQuestionCount() < 1) {
                weekRingView.setPercent(new int[]{100});
                weekRingView.setColors(new int[]{-435342});
            } else if (wrongData.getChineseWrongQuestionCount() < 1) {
                weekRingView.setPercent(new int[]{100});
                weekRingView.setColors(new int[]{-14639626});
            } else {
                // Reaching this branch means Chinese and math are both positive, so English is
                // zero because the three-subject case was taken first; math's share is computed
                // and Chinese takes the remainder, listed first to keep the Chinese-then-math
                // order.
                int mathCount = (int) (wrongData.getMathWrongQuestionCount() * twoSubjectFactor);
                weekRingView.setPercent(new int[]{98 - mathCount, 1, mathCount, 1});
                weekRingView.setColors(new int[]{-435342, 268435455, -14639626, 268435455});
            }
        }
    }

    /**
     * On Android 6.0 and later, asks the user to exempt this app from battery optimization when it
     * is not exempt yet. The empty catch means a device where starting that settings screen throws
     * simply skips the prompt.
     */
    private void requestBattery() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String packageName = getPackageName();
            PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
            if (!pm.isIgnoringBatteryOptimizations(packageName)) {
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

    /**
     * Requests all seven permissions in one call when any one of them is missing, passing the full
     * list even if only one is absent. Request code 6000 is the same one openScanAction and
     * doClick use for camera requests.
     */
    private void requestPermissions() {
        String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        int cam = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int read = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int wr = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int coarse = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        int pFine = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        int phone = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
        int record = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
        if ((cam != PackageManager.PERMISSION_GRANTED) || (read != PackageManager.PERMISSION_GRANTED) || (wr != PackageManager.PERMISSION_GRANTED) || (coarse != PackageManager.PERMISSION_GRANTED)
                || (pFine != PackageManager.PERMISSION_GRANTED) || (phone != PackageManager.PERMISSION_GRANTED) || (record != PackageManager.PERMISSION_GRANTED)) {
            ActivityCompat.requestPermissions(this, permissions, 6000);
        }
    }

    /**
     * Cancels every notification this app posted through the NotificationManager and asks the
     * server to clear the app badge; the badge call's success and failure are both ignored.
     * onResume runs it each time the screen comes back.
     */
    private void removeNotifications() {
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
        ApiClient.getInstance().getApi().cleanAppBadge(UserPrefs.getToken()).compose(ApiClient.applySchedulers()).subscribe(new ResponseConsumer() {
            @Override
            public void accept(Object data) throws Exception {
            }
        }, new ErrorConsumer() {
            @Override
            public void accept(Throwable throwable) throws Exception {
            }
        });

    }

    // first back press shows a hint, a second one within two seconds exits
    private void doubleClickExit() {
        if (!isExit) {
            isExit = true;
            Toast.makeText(context, R.string.enter_again_exit, Toast.LENGTH_SHORT).show();
            // Message 4000 is what the handler built in onCreate waits for; two seconds after the
            // first press it resets isExit, so a later press shows the hint again instead of
            // exiting.
            mHandler.sendEmptyMessageDelayed(4000, 2000L);
        } else {
            finish();
            // Besides finishing itself, every activity ActivityStack tracks is finished too, so
            // the whole app closes.
            ActivityStack.getInstance().finishAll();
        }
    }

    private void clearCache() {
        // keep at most 20 files
        File cacheFile = new File(AppDirs.voiceDir);
        // listFiles returns null when the voice directory does not exist or is not a directory;
        // that case is logged and nothing is deleted.
        File[] files = cacheFile.listFiles();
        if (files == null) {
            Logger.error("error", "空目录");
            return;
        }
        // The first files.length-20 entries are deleted in listFiles order, which File does not
        // promise to sort by name or age; for example 25 files delete indices 0 through 4 and
        // leave 20.
        if (files.length > 20) {
            int removeCount = files.length - 20;
            for (int j = 0; j < removeCount; j++) {
                MediaFileUtils.deleteFileQuietly(new File(files[j].getAbsolutePath()));
            }
        }
    }

    /**
     * Fetches the home-page data for one child by vipId and redraws every card from it.
     * refreshChildInfo calls this after storing the child's ids, so each child switch redraws the
     * cards; on failure only the 401 check in handleAuthError runs and the cards keep their
     * previous content.
     */
    private void getHomePageInfo(String vipId) {
        Map<String, Object> map = new HashMap<>();
        map.put("vipId", vipId);
        ApiClient.getInstance().getApi().getHomePageInfo(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map)).compose(ApiClient.applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {
            @Override
            public void accept(ResponseResult bean) throws Exception {
                Logger.info("PBusinessActivity", "getHomePageInfo:" + bean.toString());
                if ("success".equals(bean.getStatus())) {
                    // homeData is replaced only on a success status; doClick reads the report
                    // dynamics from it, so after a failed refresh taps still act on the previous
                    // data.
                    homeData = null;
                    homeData = BaseActivity.gson.fromJson(bean.getData(), MainHomeData.class);
                    // The weekly and unit sections read their objects without a null check, so the
                    // response is expected to carry both; the semester section below checks for
                    // null. For each report an empty date hides the detail layout, and the card
                    // stays tappable with its arrow only when older reports exist.
                    if (TextUtils.isEmpty(homeData.getWeeklyReport().getDate())) {
                        if (homeData.getWeeklyReport().isExistHistory()) {
                            weekReportCard.setClickable(true);
                            weekArrowIcon.setVisibility(View.VISIBLE);
                            weekStatusText.setText(getString(R.string.no_week_report_maked));
                        } else {
                            weekReportCard.setClickable(false);
                            weekArrowIcon.setVisibility(View.GONE);
                            weekStatusText.setText(getString(R.string.no_week_report_list));
                        }
                        weekLayout.setVisibility(View.GONE);
                    } else {
                        weekReportCard.setClickable(true);
                        weekArrowIcon.setVisibility(View.VISIBLE);
                        weekLayout.setVisibility(View.VISIBLE);
                        weekStatusText.setText(getString(R.string.p_business_activity_week_status_text_text));
                        weekReportDate.setText("" + homeData.getWeeklyReport().getDate());
                        weekReportMonth.setText(homeData.getWeeklyReport().getMonth() + getString(R.string.mouth));
                        trainingLabel.setText(getString(R.string.p_business_activity_training_label_text));
                    }

                    if (TextUtils.isEmpty(homeData.getUnitReportDynamic().getDate())) {
                        if (homeData.getUnitReportDynamic().isExistHistory()) {
                            unitArrowIcon.setVisibility(View.VISIBLE);
                            unitReportCard.setClickable(true);
                            unitReportLabel.setText(getString(R.string.no_unit_report_maked));
                        } else {
                            unitReportCard.setClickable(false);
                            unitArrowIcon.setVisibility(View.GONE);
                            unitReportLabel.setText(getString(R.string.no_unit_report_list));
                        }
                        unitLayout.setVisibility(View.GONE);
                    } else {
                        unitReportCard.setClickable(true);
                        unitArrowIcon.setVisibility(View.VISIBLE);
                        unitLayout.setVisibility(View.VISIBLE);
                        unitReportLabel.setText(getString(R.string.p_business_activity_unit_report_label_text));
                        unitReportDate.setText("" + homeData.getUnitReportDynamic().getDate());
                        unitReportMonth.setText(homeData.getUnitReportDynamic().getMonth() + getString(R.string.mouth));
                    }

                    // A missing semester object is shown like one with no history: the card is not
                    // tappable and the arrow and detail layout are hidden.
                    if (homeData.getSemesterReportDynamic() != null) {
                        if (TextUtils.isEmpty(homeData.getSemesterReportDynamic().getDate())) {
                            if (homeData.getSemesterReportDynamic().isExistHistory()) {
                                semesterArrowIcon.setVisibility(View.VISIBLE);
                                semesterReportCard.setClickable(true);
                                semesterLabel.setText(getString(R.string.no_sester_report_maked));
                            } else {
                                semesterReportCard.setClickable(false);
                                semesterArrowIcon.setVisibility(View.GONE);
                                semesterLabel.setText(getString(R.string.no_semster_report_list));
                            }
                            semesterLayout.setVisibility(View.GONE);
                        } else {
                            semesterReportCard.setClickable(true);
                            semesterArrowIcon.setVisibility(View.VISIBLE);
                            semesterLayout.setVisibility(View.VISIBLE);
                            semesterLabel.setText(getString(R.string.p_business_activity_semester_label_text));
                            semesterDateText.setText("" + homeData.getSemesterReportDynamic().getDate());
                            semesterMonthText.setText(homeData.getSemesterReportDynamic().getMonth() + getString(R.string.mouth));
                        }
                    } else {
                        semesterReportCard.setClickable(false);
                        semesterArrowIcon.setVisibility(View.GONE);
                        semesterLabel.setText(getString(R.string.no_semster_report_list));
                        semesterLayout.setVisibility(View.GONE);
                    }

                    // Empty content falls back to the default homework text and an empty time
                    // clears the time line; when the whole homework object is missing only the
                    // text is reset and the time line keeps its previous value.
                    if (homeData.getHomeworkDynamic() != null) {
                        if (TextUtils.isEmpty(homeData.getHomeworkDynamic().getContent())) {
                            homeworkText.setText(getString(R.string.p_business_activity_homework_text_text));
                        } else {
                            homeworkText.setText("" + homeData.getHomeworkDynamic().getContent());
                        }
                        if (TextUtils.isEmpty(homeData.getHomeworkDynamic().getTime())) {
                            homeworkTimeText.setText("");
                        } else {
                            homeworkTimeText.setText("" + homeData.getHomeworkDynamic().getTime());
                        }
                    } else {
                        homeworkText.setText(getString(R.string.p_business_activity_homework_text_text));
                    }

                    // All three subject counts go through the same format string with a subject
                    // name and a number; the pie is drawn only when there is at least one wrong
                    // question, otherwise a single full ring in one color is shown with zero
                    // counts.
                    if (homeData.getWrongQuestionDynamic() != null && homeData.getWrongQuestionDynamic().getCount() > 0) {
                        wrongQuestionText.setText(getString(R.string.p_business_activity_wrong_question_text_text)
                                + homeData.getWrongQuestionDynamic().getCount()
                                + getString(R.string.dao));
                        chineseCountText.setText(String.format(getString(R.string.p_business_activity_chinese_count_text_text), getString(R.string.homepage_main_fragment_text_16),
                                homeData.getWrongQuestionDynamic().getChineseWrongQuestionCount()));
                        mathCountText.setText(String.format(getString(R.string.p_business_activity_chinese_count_text_text), getString(R.string.homepage_main_fragment_text_12)
                                , homeData.getWrongQuestionDynamic().getMathWrongQuestionCount()));
                        englishCountText.setText(String.format(getString(R.string.p_business_activity_chinese_count_text_text), getString(R.string.weekly_report_fragment2_text_4)
                                , homeData.getWrongQuestionDynamic().getEnglishWrongQuestionCount()));
                        updateWrongPie(homeData.getWrongQuestionDynamic());
                    } else {
                        wrongQuestionText.setText(getString(R.string.no_today_upload_cuoti));
                        chineseCountText.setText(String.format(getString(R.string.p_business_activity_chinese_count_text_text), getString(R.string.homepage_main_fragment_text_16), 0));
                        mathCountText.setText(String.format(getString(R.string.p_business_activity_chinese_count_text_text), getString(R.string.homepage_main_fragment_text_12), 0));
                        englishCountText.setText(String.format(getString(R.string.p_business_activity_chinese_count_text_text), getString(R.string.weekly_report_fragment2_text_4), 0));
                        weekRingView.setColors(new int[]{-8091229});
                        weekRingView.setPercent(new int[]{100});
                    }
                    // refresh runs after either branch so the ring redraws with the percent and
                    // color arrays set above.
                    weekRingView.refresh();
                    // Each red dot shows only when its dynamic exists and is unread; doClick
                    // reports the read state through markOneDynamicAsRead, and the dots change on
                    // the next home-page refresh.
                    if (homeData.getWeeklyReport() != null && !homeData.getWeeklyReport().isRead()) {
                        weekRedDot.setVisibility(View.VISIBLE);
                    } else {
                        weekRedDot.setVisibility(View.GONE);
                    }
                    if (homeData.getUnitReportDynamic() != null && !homeData.getUnitReportDynamic().isRead()) {
                        unitRedDot.setVisibility(View.VISIBLE);
                    } else {
                        unitRedDot.setVisibility(View.GONE);
                    }
                    if (homeData.getSemesterReportDynamic() != null && !homeData.getSemesterReportDynamic().isRead()) {
                        semesterRedDot.setVisibility(View.VISIBLE);
                    } else {
                        semesterRedDot.setVisibility(View.GONE);
                    }
                    if (homeData.getHomeworkDynamic() != null && !homeData.getHomeworkDynamic().isRead()) {
                        homeworkRedDot.setVisibility(View.VISIBLE);
                    } else {
                        homeworkRedDot.setVisibility(View.GONE);
                    }
                    if (homeData.getWrongQuestionDynamic() != null && !homeData.getWrongQuestionDynamic().isRead()) {
                        wrongQuestionRedDot.setVisibility(View.VISIBLE);
                    } else {
                        wrongQuestionRedDot.setVisibility(View.GONE);
                    }

                    if (homeData.getWeeklySynchronousTrainingDynamic() != null) {
                        if (homeData.getWeeklySynchronousTrainingDynamic().isRead()) {
                            trainingRedDot.setVisibility(View.GONE);
                        } else {
                            trainingRedDot.setVisibility(View.VISIBLE);
                        }

                        // With all three training counts at zero the bars are replaced by the
                        // empty image; any positive count shows the bars and their labels.
                        if (homeData.getWeeklySynchronousTrainingDynamic().getChineseQuestionCount() < 1
                                && homeData.getWeeklySynchronousTrainingDynamic().getMathQuestionCount() < 1
                                && homeData.getWeeklySynchronousTrainingDynamic().getEnglishQuestionCount() < 1) {
                            trainingLabel.setText(getString(R.string.p_business_activity_training_label_text) + getString(R.string.no_update));
                            trainingEmptyImage.setVisibility(View.VISIBLE);
                            trainingLayout.setVisibility(View.GONE);
                        } else {
                            trainingLayout.setVisibility(View.VISIBLE);
                            trainingEmptyImage.setVisibility(View.GONE);
                            trainingLabel.setText(getString(R.string.p_business_activity_training_label_text)
                                    + getString(R.string.p_business_activity_text));
                            chineseTrainingText.setText(String.format(getString(R.string.p_business_activity_chinese_count_text_text), getString(R.string.homepage_main_fragment_text_16),
                                    homeData.getWeeklySynchronousTrainingDynamic().getChineseQuestionCount()));
                            mathTrainingText.setText(String.format(getString(R.string.p_business_activity_chinese_count_text_text), getString(R.string.homepage_main_fragment_text_12)
                                    , homeData.getWeeklySynchronousTrainingDynamic().getMathQuestionCount()));
                            englishTrainingText.setText(String.format(getString(R.string.p_business_activity_chinese_count_text_text), getString(R.string.weekly_report_fragment2_text_4)
                                    , homeData.getWeeklySynchronousTrainingDynamic().getEnglishQuestionCount()));

                            // bar widths are scaled against the largest subject count
                            int width = trainingLabel.getWidth();
                            int height = mathBar.getHeight();
                            // width and height are read from the current layout of trainingLabel
                            // and mathBar. maxValue is the largest of the three counts, with
                            // English winning a tie, and it is positive here because at least one
                            // count is.
                            int maxValue;
                            if (homeData.getWeeklySynchronousTrainingDynamic().getChineseQuestionCount() > homeData.getWeeklySynchronousTrainingDynamic().getMathQuestionCount()) {
                                maxValue = homeData.getWeeklySynchronousTrainingDynamic().getChineseQuestionCount();
                            } else {
                                maxValue = homeData.getWeeklySynchronousTrainingDynamic().getMathQuestionCount();
                            }
                            if (maxValue <= homeData.getWeeklySynchronousTrainingDynamic().getEnglishQuestionCount()) {
                                maxValue = homeData.getWeeklySynchronousTrainingDynamic().getEnglishQuestionCount();
                            }
                            // Example: Chinese 5, math 10, English 2 and width 600 give maxValue
                            // 10 and bar widths 300, 600 and 120; a subject with zero questions
                            // gets a 1-pixel bar instead of a scaled one.
                            if (homeData.getWeeklySynchronousTrainingDynamic().getChineseQuestionCount() > 0) {
                                float lvnum = (float) homeData.getWeeklySynchronousTrainingDynamic().getChineseQuestionCount() / maxValue;
                                chineseBar.setLayoutParams(new LinearLayout.LayoutParams((int) (width * lvnum), height));
                            } else {
                                chineseBar.setLayoutParams(new LinearLayout.LayoutParams(1, height));
                            }

                            if (homeData.getWeeklySynchronousTrainingDynamic().getMathQuestionCount() > 0) {
                                float lvnum = (float) homeData.getWeeklySynchronousTrainingDynamic().getMathQuestionCount() / maxValue;
                                mathBar.setLayoutParams(new LinearLayout.LayoutParams((int) (width * lvnum), height));
                            } else {
                                mathBar.setLayoutParams(new LinearLayout.LayoutParams(1, height));
                            }

                            if (homeData.getWeeklySynchronousTrainingDynamic().getEnglishQuestionCount() > 0) {
                                float lvnum = (float) homeData.getWeeklySynchronousTrainingDynamic().getEnglishQuestionCount() / maxValue;
                                englishBar.setLayoutParams(new LinearLayout.LayoutParams((int) (width * lvnum), height));
                            } else {
                                englishBar.setLayoutParams(new LinearLayout.LayoutParams(1, height));
                            }
                        }
                    } else {
                        // Without training data the layout is made INVISIBLE rather than GONE, so
                        // it keeps its space while the empty image shows.
                        trainingLayout.setVisibility(View.INVISIBLE);
                        trainingLabel.setText(getString(R.string.p_business_activity_training_label_text) + getString(R.string.no_update));
                        trainingRedDot.setVisibility(View.GONE);
                        trainingEmptyImage.setVisibility(View.VISIBLE);
                    }
                    homeTestCount = homeData.getPhaseTestCount();
                    Logger.info("PBusinessActivity", "homedata.getPhaseTestCount=" + homeTestCount);
                }
            }
        }, new ErrorConsumer() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Logger.info("PBusinessActivity", "getHomePageInfo:" + throwable.getMessage());
                handleAuthError(throwable);
            }
        });
    }

    /**
     * Loads the user's profile and children, picks the current child and triggers
     * refreshChildInfo, which loads the home cards. It runs on every onResume and every time the
     * drawer opens. A non-success status clears stored prefs and toasts the server message, and a
     * network error goes to the 401 check.
     */
    private void getUserInfo(boolean loggedOut) {
        ApiClient.getInstance().getApi().getHomeMyInfo(UserPrefs.getToken()).compose(ApiClient.applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {
            @Override
            public void accept(ResponseResult bean) throws Exception {
                Logger.info("PBusinessActivity", "getMyinfo:" + bean.toString());
                if ("success".equals(bean.getStatus())) {
                    PUserInfo pUserInfo = BaseActivity.gson.fromJson(bean.getData(), PUserInfo.class);
                    if (pUserInfo != null) {
                        eyeCareTime = pUserInfo.getEyeCareTime();
                        // Phone caching and the EaseMob login are wrapped so an exception there is
                        // logged and the rest of the profile still applies.
                        try {
                            if (TextUtils.isEmpty(pUserInfo.getPhone())) {
                                UserPrefs.putString("User_phone", "");
                            } else {
                                UserPrefs.putString("User_phone", pUserInfo.getPhone());
                            }
                            CommonUtils.loginEaseMob(pUserInfo.getEasemobName());
                            UserPrefs.putString("EasemobName", pUserInfo.getEasemobName());
                        } catch (Exception e) {
                            Logger.debug("PBusinessActivity", e.toString());
                        }
                    }
                    if (!TextUtils.isEmpty(pUserInfo.getImgUrl())) {
                        ImageLoader.loadImage(context, pUserInfo.getImgUrl(), headerAvatar);
                    }

                    loginText.setText(pUserInfo.getUserName());
                    JsonElement childList = pUserInfo.getChildList();

                    // For each reminder setting the server value 0 turns the stored setting on and
                    // any other value turns it off.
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

                    // A non-empty phone is what marks the user as logged in here; without one the
                    // phone-binding screen opens and the child list is left as it was.
                    if (!TextUtils.isEmpty(pUserInfo.getPhone())) {
                        UserPrefs.setUserMobile(pUserInfo.getPhone());
                        loggedIn = true;
                        // childInfoList is cleared and refilled in place because
                        // ChildSelectAdapter holds the same list; each JSON array element is
                        // parsed into its own PChildInfo.
                        childInfoList.clear();
                        if (childList != null && childList.isJsonArray()) {
                            JsonArray array = childList.getAsJsonArray();
                            PChildInfo childInfo;
                            if (array != null && array.size() > 0) {
                                for (int i = 0; i < array.size(); i++) {
                                    childInfo = BaseActivity.gson.fromJson(array.get(i).toString(), PChildInfo.class);
                                    childInfoList.add(childInfo);
                                }
                            }
                        }

                        // No children: placeholders are shown, the stored vipId is cleared and the
                        // add-child screen opens; the early return skips refreshChildInfo, so no
                        // home-page request is made and homeData keeps its previous value.
                        if (childInfoList.size() < 1) {
                            childNameDrawerText.setText(getString(R.string.main_no_child));
                            childNameText.setText(getString(R.string.main_no_child));
                            childNameSelectText.setText(getString(R.string.main_no_child));
                            loginStatusText.setText(getString(R.string.click_add));
                            loginDescText.setText(getString(R.string.no_add_child));
                            emptyChildHintText.setVisibility(View.VISIBLE);
                            emptyChildHintText.setText(getString(R.string.no_add_child));
                            UserPrefs.setVipId("");
                            hasChildren = false;
                            Intent intent_add = new Intent(context, PAddChildActivity.class);
                            intent_add.setType("empty_data");
                            startActivity(intent_add);
                            return;
                        }
                        hasChildren = true;

                        if (childInfoList.size() > 0) {
                            // With no stored vipId the first child becomes the default and its
                            // vipId and QR image are stored.
                            if (TextUtils.isEmpty(UserPrefs.getVipId())) {
                                SSApplication.setChildInfo(childInfoList.get(0));
                                UserPrefs.setVipId(childInfoList.get(0).getVipId());
                                UserPrefs.setChildId(childInfoList.get(0).getQrCodeImg());
                            }

                            if (childInfoList.size() > 0) {
                                childListAdapter.notifyDataSetChanged();
                                if (TextUtils.isEmpty(UserPrefs.getVipId())) {
                                    currentChild = childInfoList.get(0);
                                }
                                // With several children the stored vipId picks the current one and
                                // marks it selected; if none matches, currentChild keeps the child
                                // it already held and only a null one falls back to the first. A
                                // single child is always current and the switch icon is hidden.
                                if (childInfoList.size() != 1) {
                                    childSwitchIcon.setVisibility(View.VISIBLE);
                                    for (int i = 0; i < childInfoList.size(); i++) {
                                        if (UserPrefs.getVipId().equals(childInfoList.get(i).getVipId())) {
                                            currentChild = childInfoList.get(i);
                                            childInfoList.get(i).setSelect(true);
                                            break;
                                        }
                                    }
                                    if (currentChild == null) {
                                        currentChild = childInfoList.get(0);
                                    }
                                } else {
                                    childSwitchIcon.setVisibility(View.GONE);
                                    currentChild = childInfoList.get(0);
                                }
                                SSApplication.setChildInfo(currentChild);
                            }

                            // After a refresh the popup selection follows pendingChild, matched by
                            // vipId because the list now holds newly parsed objects; every other
                            // entry is unselected.
                            if (pendingChild != null) {
                                for (int i = 0; i < childInfoList.size(); i++) {
                                    childInfoList.get(i).setSelect(false);
                                    if (childInfoList.get(i).getVipId().equals(pendingChild.getVipId())) {
                                        childInfoList.get(i).setSelect(true);
                                    }
                                }
                            }

                            // refreshChildInfo then stores the chosen child's ids and flags and
                            // requests its home-page data.
                            refreshChildInfo();
                        } else {
                            UserPrefs.setVipId("");
                            UserPrefs.setChildId("");
                        }
                    } else {
                        toBindPhone();
                    }
                } else {
                    // clear wipes stored prefs, so the guide flag is read first and written back
                    // afterwards to survive it.
                    boolean hasUseHelp = UserPrefs.getHasUseGuide();
                    UserPrefs.clear();
                    UserPrefs.setHasUseGuide(hasUseHelp);
                    ToastUtils.showToast(context, bean.getMsg());
                }
            }
        }, new ErrorConsumer() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                handleAuthError(throwable);
            }
        });
    }

    /**
     * Shows the system-message badge from the sys_msg_num pref, which getUnreadCounts writes. A
     * missing value or one that does not parse as an integer counts as 0 and hides the badge;
     * otherwise the stored string is shown as it is.
     */
    private void showSysMsgNumber() {
        String sysMsgNum = UserPrefs.getStringByKey("sys_msg_num");
        int number = 0;
        if (!TextUtils.isEmpty(sysMsgNum)) {
            try {
                number = Integer.parseInt(sysMsgNum);
            } catch (NumberFormatException e) {
                Logger.error("PBusinessActivity", "handleSysMessages e = " + e.getMessage());
            }

        }
        if (number == 0) {
            sysMsgBadge.setVisibility(View.GONE);
        } else {
            sysMsgBadge.setVisibility(View.VISIBLE);
            sysMsgBadge.setText(sysMsgNum);
        }
    }

    /**
     * Runs two independent requests: the online unread sum for unreadCountText, and the system
     * message count, which is written to prefs and then shown through showSysMsgNumber. The
     * SYSTEM_MESSAGE event only calls showSysMsgNumber, so it shows whatever count this method
     * stored last.
     */
    private void getUnreadCounts() {
        ApiClient.getInstance().getApi().getOnlineUnreadMessageSum(UserPrefs.getToken()).compose(ApiClient.applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {
            @Override
            public void accept(ResponseResult bean) throws Exception {
                Logger.info("PBusinessActivity", "accept: data = " + bean.getData());
                int count = 0;
                if ("success".equals(bean.getStatus())) {
                    JsonObject object = bean.getData();
                    Logger.info("PBusinessActivity", "accept: getData = " + object);
                    // A non-success status or a missing unreadSum leaves count at 0, which hides
                    // the badge.
                    if (object.has("unreadSum")) {
                        count = object.get("unreadSum").getAsInt();
                    }
                }
                if (count == 0) {
                    unreadCountText.setVisibility(View.GONE);
                } else {
                    unreadCountText.setVisibility(View.VISIBLE);
                    unreadCountText.setText("" + count);
                }
            }
        }, new ErrorConsumer() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                handleAuthError(throwable);
                Logger.info("PBusinessActivity", "accept: throwable = " + throwable.getMessage());
                unreadCountText.setVisibility(View.GONE);
            }
        });

        ApiClient.getInstance().getApi().getSystemMessageNum(UserPrefs.getToken()).compose(ApiClient.applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {
            @Override
            public void accept(ResponseResult bean) throws Exception {
                if ("success".equals(bean.getStatus())) {
                    int count = bean.getData().get("messageNum").getAsInt();
                    UserPrefs.putString("sys_msg_num", "" + count);
                    showSysMsgNumber();
                }
            }
        }, new ErrorConsumer() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Logger.info("PBusinessActivity", "getSystemMessageNum error:" + throwable.getMessage());
            }
        });

    }

    /**
     * Asks the server for the latest version (type 2) and offers an update dialog when it is newer
     * than the installed one. Both version strings are compared as integers after removing the
     * dots, e.g. 2.1.3 becomes 213 against an installed 2.1.0 as 210, so the prompt appears.
     */
    private void getVersion() {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("type", 2);
        ApiClient.getInstance().getApi().getHomeVersion(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(paramMap)).compose(ApiClient.applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {
            @Override
            public void accept(ResponseResult bean) throws Exception {
                JsonElement element = bean.getData();
                if (bean.getStatus().equals("success") && element != null && !element.isJsonNull() && element.isJsonObject()) {
                    final VersionInfo v = new Gson().fromJson(element.getAsJsonObject(), VersionInfo.class);
                    Logger.info("PBusinessActivity", "accept: mVersionInfo = " + v.toString());
                    int versionCode = Integer.parseInt(v.getVersion().replace(".", ""));
                    int versionNow = Integer.parseInt(NetworkUtils.getVersionName(context).replace(".", ""));
                    Logger.debug("PBusinessActivity", "versionCode" + versionCode + ":versionNow" + versionNow);
                    String msg = String.format(getString(R.string.get_new_version), v.getVersion());
                    if (versionCode > versionNow) {
                        v.setUpdate(true);
                        dialog = DialogHelper.createIconDialog(context, R.drawable.p_business_activity_dialog_bg, msg, getString(R.string.cancel), getString(R.string.line_correction_activity_text_8),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (dialog != null && dialog.isShowing()) {
                                            dialog.dismiss();
                                            dialog = null;
                                        }
                                        // For a required update, cancelling closes every tracked
                                        // activity, so the app cannot be used without updating.
                                        if (v.isNeedUpdate()) {
                                            finish();
                                            ActivityStack.getInstance().finishAll();
                                        }
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (dialog != null && dialog.isShowing()) {
                                            dialog.dismiss();
                                            dialog = null;
                                        }
                                        Intent intent = new Intent(context, UpdateActivity.class);
                                        // UpdateActivity receives the whole VersionInfo under the
                                        // key extra.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.putExtra("key", v);
                                        startActivity(intent);
                                    }
                                });

                        // A required update also makes the dialog not cancelable, so back or an
                        // outside tap cannot dismiss it and only its two buttons close it.
                        if (dialog != null && !dialog.isShowing()) {
                            if (v.isNeedUpdate()) {
                                dialog.setCancelable(false);
                            }
                            dialog.show();
                        }
                    }
                }
            }
        }, new ErrorConsumer() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                super.accept(throwable);
                Logger.error("PBusinessActivity", "getVersion accept: throwable = " + throwable.getMessage());
            }
        });
    }

    /**
     * Decides hasService from the child's service list: null or empty gives false, a list holding
     * only 5 gives false, and any other list gives true; e.g. [5] gives false while [5, 3] and [2]
     * give true.
     */
    private boolean isLessonServiceDown(List<Integer> list) {
        if (list == null || list.size() < 1) {
            return false;
        }
        if (list.size() == 1) {
            if (list.get(0) == 5) {
                return false;
            }
        }
        return true;
    }

    /**
     * Looks up every view, builds the two popups and the adapters, and wires the drawer, scroll
     * and banner listeners. onCreate calls it after context is set and before the slide animations
     * are loaded, so those animation fields are only read later, at touch time.
     */
    private void initView() {
        rootView = this.findViewById(android.R.id.content).getRootView();
        unreadCountText = findViewById(R.id.unread_count_text);
        bannerFlipper = findViewById(R.id.banner_flipper);
        bannerIndicator = findViewById(R.id.banner_indicator);
        bannerFlipper.setAutoStart(false);
        // A placeholder image is added so the flipper has a child before any banner entries exist.
        ImageView imgView = new ImageView(context);
        imgView.setImageResource(R.drawable.p_business_activity_img_view_bg);
        imgView.setScaleType(ImageView.ScaleType.FIT_XY);
        bannerFlipper.addView(imgView);
        findViewById(R.id.p_business_activity_view_16).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, AgreementActivity.class);
                intent.setType("PBusinessActivity");
                startActivity(intent);
            }
        });

        windowParams = getWindow().getAttributes();
        sysMsgBadge = findViewById(R.id.sys_msg_badge);
        headerAvatar = findViewById(R.id.avatar_image2);
        loginText = findViewById(R.id.login_text);
        drawerLayout = findViewById(R.id.drawer_layout);
        drawerAvatar = findViewById(R.id.drawer_avatar);
        childAvatar = findViewById(R.id.child_avatar);
        selectedAvatar = findViewById(R.id.selected_avatar);
        childNameSelectText = findViewById(R.id.child_name_select_text);
        childNameDrawerText = findViewById(R.id.child_name_drawer_text);
        childNameText = findViewById(R.id.child_name_text);
        childSwitchIcon = findViewById(R.id.child_switch_icon);
        weekRecyclerView = findViewById(R.id.week_recycler_view);
        emptyChildHintText = findViewById(R.id.empty_child_hint_text);
        loginInfoLayout = findViewById(R.id.login_info_layout);
        tipText = findViewById(R.id.tip_text);
        nickNameText = findViewById(R.id.nick_name_text);
        trainingLayout = findViewById(R.id.training_layout);
        trainingEmptyImage = findViewById(R.id.training_empty_image);
        loginStatusText = findViewById(R.id.login_status_text);
        loginDescText = findViewById(R.id.login_desc_text);
        exerciseCard = findViewById(R.id.exercise_card);
        examCard = findViewById(R.id.exam_card);
        unitCard = findViewById(R.id.unit_card);
        semesterCard = findViewById(R.id.semester_card);
        nestedScroll = findViewById(R.id.nested_scroll);
        weekLayout = findViewById(R.id.week_layout);
        unitLayout = findViewById(R.id.unit_layout);
        semesterLayout = findViewById(R.id.semester_layout);
        trainingRedDot = findViewById(R.id.training_red_dot);
        chineseCountText = findViewById(R.id.chinese_count_text);
        mathCountText = findViewById(R.id.math_count_text);
        englishCountText = findViewById(R.id.english_count_text);
        weekReportDate = findViewById(R.id.week_report_date);
        weekReportMonth = findViewById(R.id.week_report_month);
        weekStatusText = findViewById(R.id.week_status_text);
        unitReportDate = findViewById(R.id.unit_report_date);
        unitReportMonth = findViewById(R.id.unit_report_month);
        unitReportLabel = findViewById(R.id.unit_report_label);
        semesterDateText = findViewById(R.id.semester_date_text);
        semesterMonthText = findViewById(R.id.semester_month_text);
        semesterLabel = findViewById(R.id.semester_label);
        weekRedDot = findViewById(R.id.week_red_dot);
        unitRedDot = findViewById(R.id.unit_red_dot);
        semesterRedDot = findViewById(R.id.semester_red_dot);
        homeworkRedDot = findViewById(R.id.homework_red_dot);
        wrongQuestionRedDot = findViewById(R.id.wrong_question_red_dot);
        homeworkText = findViewById(R.id.homework_text);
        trainingLabel = findViewById(R.id.training_label);
        homeworkTimeText = findViewById(R.id.homework_time_text);
        wrongQuestionText = findViewById(R.id.wrong_question_text);
        homeTipText = findViewById(R.id.home_tip_text);
        weekArrowIcon = findViewById(R.id.week_arrow_icon);
        unitArrowIcon = findViewById(R.id.unit_arrow_icon);
        semesterArrowIcon = findViewById(R.id.semester_arrow_icon);
        unitReportCard = findViewById(R.id.unit_report_card);
        semesterReportCard = findViewById(R.id.semester_report_card);
        weekReportCard = findViewById(R.id.week_report_card);
        chineseTrainingText = findViewById(R.id.custom_yuwen_count);
        chineseBar = findViewById(R.id.custom_yuwen_status);
        mathTrainingText = findViewById(R.id.custom_shuxue_count);
        mathBar = findViewById(R.id.custom_shuxue_status);
        englishTrainingText = findViewById(R.id.custom_yingyu_count);
        englishBar = findViewById(R.id.custom_yingyu_status);
        weekRingView = findViewById(R.id.week_ring_view);
        View popupView = LayoutInflater.from(context).inflate(R.layout.p_business_activity_popup_view, null);
        popupChildRecycler = popupView.findViewById(R.id.popup_child_recycler);

        // Both popups are built once with focusable set to true and reused; doClick dims the
        // window before showing them, and the dismiss listeners below restore full brightness.
        childSelectPopup = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        childSelectPopup.setContentView(popupView);

        View menuView = LayoutInflater.from(context).inflate(R.layout.p_business_activity_menu_view, null);
        childPopup = new PopupWindow(rootView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        childPopup.setContentView(menuView);

        weekDataList = new ArrayList<>();
        weekRingView.setRingSize(DisplayUtils.dp2px(context, 35.0F), DisplayUtils.dp2px(context, 10.0F));
        weekDataList.addAll(DateUtils.getWeekList());
        weekAdapter = new WeekAdapter(context, weekDataList);
        // Horizontal scrolling is turned off so the week strip stays fixed and does not take
        // swipes.
        weekRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        });

        // restore the window brightness when a popup closes
        childSelectPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                windowParams.alpha = 1.0f;
                getWindow().setAttributes(windowParams);
            }
        });

        childPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                windowParams.alpha = 1.0f;
                getWindow().setAttributes(windowParams);
            }
        });

        popupChildRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        popupChildRecycler.addItemDecoration(new SpacingItemDecoration(DisplayUtils.dp2px(context, 44.0F)));
        weekRecyclerView.setAdapter(weekAdapter);
        bannerFlipper.setFlipInterval(4000);
        // childInfoList is created here, before the ChildSelectAdapter that wraps it below, so the
        // adapter and getUserInfo share one list.
        childInfoList = new ArrayList<>();
        ImageLoader.loadResource(context, R.drawable.p_business_activity_bg, headerAvatar);
        ImageLoader.loadResource(context, R.drawable.common_view_holder_bg_2, drawerAvatar);
        // A scrim color of 0 is fully transparent, so the main content is not darkened while the
        // drawer is open; onDrawerSlide pushes it aside instead.
        drawerLayout.setScrimColor(0x0);

        childListAdapter = new ChildSelectAdapter(childInfoList);
        popupChildRecycler.setAdapter(childListAdapter);

        drawerLayout.addDrawerListener(new androidx.drawerlayout.widget.DrawerLayout.SimpleDrawerListener() {

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Each time the drawer opens, the profile and child list are fetched again.
                getUserInfo(false);
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                // The expression reduces to width times slideOffset, so the main content follows
                // the drawer's edge; e.g. a 600-pixel drawer half open shifts the content 300
                // pixels.
                float moveFactor = (drawerView.getMeasuredWidth() * (1.0F - (1.0F - slideOffset)));
                drawerLayout.getChildAt(0).setTranslationX(moveFactor);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerStateChanged(int newState) {
                super.onDrawerStateChanged(newState);
            }
        });
        // horizontal swipes in the upper area move the banner
        nestedScroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Logger.info("PBusinessActivity", "getAction():" + touchDownX + ":" + event.getAction());
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchDownX = event.getX();
                }

                // Only touches within the top 480 pixels of the scroll view are treated as swipes;
                // the rest return false so the view still scrolls.
                if (event.getY() > 480.0F) {
                    return false;
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    touchUpX = event.getX();
                    if (bannerList.size() > 1) {
                        Logger.info("PBusinessActivity", touchDownX + ":" + touchUpX);
                        // A negative difference means the finger moved right; beyond 100 pixels
                        // the previous banner is shown with the left-entering animations, and
                        // flipping restarts so the interval counts from this swipe.
                        if ((touchDownX - touchUpX) < -100.0F) {
                            Logger.info("PBusinessActivity", "left");
                            touchDownX = 0.0F;
                            touchUpX = 0.0F;
                            bannerFlipper.stopFlipping();
                            bannerFlipper.setInAnimation(slideInLeftAnim);
                            bannerFlipper.setOutAnimation(slideOutRightAnim);
                            bannerFlipper.showPrevious();
                            bannerFlipper.startFlipping();
                            bannerFlipper.getInAnimation().setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    bannerIndicator.setCurIndex(bannerFlipper.getDisplayedChild());
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {
                                }
                            });
                            // Returning true consumes the swipe so it does not also scroll the
                            // page.
                            return true;
                        }
                        // The finger moved left by over 100 pixels: showNext runs with the
                        // right-entering pair, then the left-entering pair is set again, so the
                        // indicator listener below is attached to slideInLeftAnim and later
                        // automatic flips use that pair.
                        if ((touchDownX - touchUpX) > 100.0F) {
                            Logger.info("PBusinessActivity", "right");
                            touchDownX = 0.0F;
                            touchUpX = 0.0F;
                            bannerFlipper.stopFlipping();
                            bannerFlipper.setInAnimation(slideInRightAnim);
                            bannerFlipper.setOutAnimation(slideOutLeftAnim);
                            bannerFlipper.showNext();
                            bannerFlipper.startFlipping();
                            bannerFlipper.setInAnimation(slideInLeftAnim);
                            bannerFlipper.setOutAnimation(slideOutRightAnim);
                            bannerFlipper.startFlipping();
                            bannerFlipper.getInAnimation().setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    bannerIndicator.setCurIndex(bannerFlipper.getDisplayedChild());
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {
                                }
                            });
                            return true;
                        }
                    }
                }
                return false;
            }
        });

        bannerFlipper.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The displayed index is clamped into 0..size-1 so a flipper child count that
                // differs from bannerList cannot index outside it. Only a type-1 banner reacts,
                // opening the score screen after the network, login and child checks; otherwise
                // false is returned and the flipper still gets the event.
                if (bannerList.size() > 0) {
                    int curIndex = bannerFlipper.getDisplayedChild();
                    if (curIndex > bannerList.size() - 1) {
                        curIndex = bannerList.size() - 1;
                    }
                    if (curIndex < 0) {
                        curIndex = 0;
                    }
                    if (bannerList.get(curIndex).getType() == 1) {
                        if (!NetworkUtils.isNetworkAvailable(context)) {
                            ToastUtils.showToast(context, getString(R.string.check_network));
                            return true;
                        }
                        if (NetworkUtils.isTokenEmpty()) {
                            ToastUtils.showToast(context, getString(R.string.not_login));
                            startActivity(new Intent(context, WeixinLogActivity.class));
                            finish();
                            return true;
                        }
                        if (!hasChildren) {
                            showAddChildDialog();
                            return true;
                        }
                        startActivity(new Intent(context, PChildScoreActivity.class));
                    }
                }
                return false;
            }
        });

        // The indicator follows the flipper by reading its displayed child each time an
        // in-animation ends.
        bannerFlipper.getInAnimation().setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                bannerIndicator.setCurIndex(bannerFlipper.getDisplayedChild());
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Without camera permission it only requests it and toasts, so the user taps again after
     * granting; with permission it starts CaptureActivity, whose result comes back to
     * onActivityResult.
     */
    private void openScanAction() {
        String[] perms = {Manifest.permission.CAMERA};
        int cam = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
        if (cam != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, perms, 6000);
            ToastUtils.showToast(context, getString(R.string.open_camera_permisson));
        } else {
            startActivityForResult(new Intent(context, CaptureActivity.class), scanRequestCode);
        }
    }

    // a 401 response means the login expired: reset the views and go back to login
    private void handleAuthError(Throwable throwable) {
        // The match is the text 401 anywhere in the exception message. The screen gets its
        // logged-out look, the token, vipId, childId and EaseMob name are cleared, every tracked
        // activity is finished and the login screen is started in a new task.
        if (throwable != null && !TextUtils.isEmpty(throwable.getMessage()) && throwable.getMessage().contains("401")) {
            Logger.debug("MyErrorConsumer", "login fail");
            loginText.setText(getString(R.string.click_login));
            emptyChildHintText.setVisibility(View.VISIBLE);
            emptyChildHintText.setText(getString(R.string.p_business_activity_empty_child_hint_text_text));
            loginInfoLayout.setVisibility(View.GONE);
            nickNameText.setText("");
            loginDescText.setText(getString(R.string.p_business_activity_login_desc_text_text));
            loginStatusText.setText(getString(R.string.click_login));
            ImageLoader.loadResource(context, R.drawable.p_business_activity_bg, headerAvatar);
            ImageLoader.loadResource(context, R.drawable.common_view_holder_bg, drawerAvatar);
            ImageLoader.loadResource(context, R.drawable.common_view_holder_bg, childAvatar);
            childNameText.setText(getString(R.string.no_login));
            childNameDrawerText.setText(getString(R.string.no_login));
            UserPrefs.setToken("");
            UserPrefs.setVipId("");
            UserPrefs.setChildId("");
            CommonUtils.logoutEaseMob();
            ActivityStack.getInstance().finishAll();
            UserPrefs.putString("EasemobName", "");
            Intent intent = new Intent(SSApplication.getInstance(), WeixinLogActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * Applies currentChild to the screen and prefs, then loads its home-page data; currentChild
     * must be non-null. Image paths are relative, so a fixed image host is prefixed, and an empty
     * path loads the default avatar. The stored vipId, childId, service flags and hasService feed
     * doClick and other screens, and getHomePageInfo runs last with the new vipId.
     */
    private void refreshChildInfo() {
        if (!TextUtils.isEmpty(currentChild.getImgUrl())) {
            ImageLoader.loadImage(context, "https://img.parentapp.example" + currentChild.getImgUrl(), drawerAvatar);
            ImageLoader.loadImage(context, "https://img.parentapp.example" + currentChild.getImgUrl(), childAvatar);
            ImageLoader.loadImage(context, "https://img.parentapp.example" + currentChild.getImgUrl(), selectedAvatar);
        } else {
            ImageLoader.loadResource(context, R.drawable.common_view_holder_bg_2, drawerAvatar);
            ImageLoader.loadResource(context, R.drawable.common_view_holder_bg_2, childAvatar);
            ImageLoader.loadResource(context, R.drawable.common_view_holder_bg_2, selectedAvatar);
        }
        childNameText.setText(currentChild.getChildName());
        childNameDrawerText.setText(currentChild.getChildName());
        childNameSelectText.setText(currentChild.getChildName());
        UserPrefs.setVipId(currentChild.getVipId());
        UserPrefs.setChildId(currentChild.getQrCodeImg());
        UserPrefs.setGroupService(currentChild.getIsGroupService());
        UserPrefs.setLessonService(currentChild.getIsLessonService());
        UserPrefs.setZybService(currentChild.getIsZybService());
        UserPrefs.setChildIsMain(currentChild.getIsMain());
        Logger.info("PBusinessActivity", "services:" + BaseActivity.gson.toJson(currentChild.getZybServiceList()));
        hasService = isLessonServiceDown(currentChild.getZybServiceList());
        UserPrefs.setHasService(hasService);
        SSApplication.setChildInfo(currentChild);
        getHomePageInfo(currentChild.getVipId());
    }

    private void showAddChildDialog() {
        if (NetworkUtils.isTokenEmpty()) {
            return;
        }
        // A dialog that is already showing is kept instead of replaced, so repeated taps do not
        // stack copies.
        if (dialog == null || !dialog.isShowing()) {
            dialog = DialogHelper.createSimpleDialog(context, getString(R.string.no_child), getString(R.string.cancel), getString(R.string.line_correction_activity_text_8), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        dialog = null;
                    }
                    // Both buttons also close the drawer, since drawer items can open this dialog.
                    drawerLayout.closeDrawers();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        dialog = null;
                    }
                    Intent intent = new Intent(context, PAddChildActivity.class);
                    intent.setType("fromRenew");
                    startActivity(intent);
                    drawerLayout.closeDrawers();
                }
            });
        }
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Shows the picker for a type-4 scan, listing pChildInfo's children; the chosen child's vipId
     * and the scanned code go to bindPad. The dialog stays open after confirm until bindPad
     * succeeds, so a failed bind can be retried.
     */
    private void showShellChildDialog(final PChildInfo pChildInfo, final String derver) {
        final PChildInfo cInfo = pChildInfo;
        View dialogView = LayoutInflater.from(context).inflate(R.layout.p_business_activity_dialog_view_2, null);
        dialog = new Dialog(context, R.style.p_business_activity_dialog);
        final RecyclerView childRecyclerView = dialogView.findViewById(R.id.child_recycler_view);
        LinearLayout addChildLayout = dialogView.findViewById(R.id.add_child_layout);
        final TextView cancelText = dialogView.findViewById(R.id.cancel_text);
        final TextView confirmText = dialogView.findViewById(R.id.confirm_text);
        final List<ChildData> list = pChildInfo.getList();
        childRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        final ChildDialogAdapter childAdapter = new ChildDialogAdapter(list);
        childRecyclerView.setAdapter(childAdapter);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(wl);
        // The content is sized from the screen: on a 1080x1920 screen the width 1080/1.17 gives
        // 923 and the height 1920/2.82 gives 680 pixels.
        dialog.setContentView(dialogView, new LinearLayout.LayoutParams((int) (DisplayUtils.getScreenWidth(context) / 1.17), (int) (DisplayUtils.getScreenHeight(context) / 2.82)));
        dialog.show();

        addChildLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent_add = new Intent(context, PAddChildActivity.class);
                intent_add.setType("fromShellChind");
                intent_add.putExtra("pChildInfo", cInfo);
                startActivity(intent_add);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    dialog = null;
                }
            }
        });
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    dialog = null;
                }
            }
        });
        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = childAdapter.getSelectedPosition();
                // The adapter's position starts at -1, so confirming before picking a child only
                // shows a toast.
                if (position > -1 && position < list.size()) {
                    ChildData childData = list.get(position);
                    bindPad(childData.getVipId(), derver);
                } else {
                    ToastUtils.showToast(context, getString(R.string.p_business_activity_toast));
                }
            }
        });
    }

    /**
     * Binds the pad named by the scanned code to the chosen child. Every PAD- occurrence is
     * removed from the code, e.g. PAD-123 becomes 123; a code without it, or null, is sent
     * unchanged. On success the shared dialog closes and a bind-success toast shows; otherwise the
     * server message is shown and the dialog stays.
     */
    private void bindPad(String vipId, String derver) {
        showLoadingText(null);
        String derverCode = derver;
        if (derver != null && derver.contains("PAD-")) {
            derverCode = derver.replace("PAD-", "");
        }
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("vipId", vipId);
        paramMap.put("padCode", derverCode);
        ApiClient.getInstance().getApi().swipePadLogin(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(paramMap)).compose(ApiClient.applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {
            @Override
            public void accept(ResponseResult bean) throws Exception {
                dismissLoading();
                if ("success".equals(bean.getStatus())) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        dialog = null;
                    }
                    ToastUtils.showToast(context, getString(R.string.bind_sucess));
                } else {
                    ToastUtils.showToast(context, bean.getMsg());
                }
            }
        }, new ErrorConsumer() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                super.accept(throwable);
                dismissLoading();
                ToastUtils.showToast(context, getString(R.string.weekly_report_fragment2_toast));
            }
        });
    }

    /**
     * Reports one dynamic as read with read set to 1. Both results are ignored and the red dots
     * are not changed here; they update when getHomePageInfo runs again.
     */
    private void markOneDynamicAsRead(String dynamicId) {
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("dynamicId", dynamicId);
        hashMap.put("read", 1);
        ApiClient.getInstance().getApi().updateLearningDynamic(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(hashMap)).compose(ApiClient.applySchedulersQuietly()).subscribe(new ResponseConsumer() {
            @Override
            public void accept(Object bean) throws Exception {
            }
        }, new ErrorConsumer() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                super.accept(throwable);
            }
        });
    }

    /**
     * Click handler for the layout's views, routed by id. Every tap first needs network and a
     * token (a missing token opens login and finishes this screen) and loaded home data; while
     * homeData is null every tap does nothing, including the drawer and settings buttons. Most
     * cases then require a bound phone and at least one child, and the report screens also need
     * hasService.
     */
    public void doClick(View view) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.showToast(context, getString(R.string.check_network));
            return;
        }
        if (NetworkUtils.isTokenEmpty()) {
            ToastUtils.showToast(context, getString(R.string.not_login));
            startActivity(new Intent(context, WeixinLogActivity.class));
            finish();
            return;
        }
        if (homeData == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.p_business_activity_view:
            case R.id.p_business_activity_view_23: {
                if (!loggedIn) {
                    toBindPhone();
                    return;
                }
                if (!hasChildren) {
                    showAddChildDialog();
                    return;
                }
                Intent intent = new Intent(context, PNantiBindActivity.class);
                intent.putExtra("isMain", currentChild.getIsMain());
                intent.putExtra("vipId", UserPrefs.getVipId());
                startActivity(intent);
                break;
            }
            case R.id.child_name_select_text:
            case R.id.child_switch_icon:
                if (!NetworkUtils.isNetworkAvailable(SSApplication.getInstance())) {
                    ToastUtils.showToast(context, getString(R.string.check_network));
                    break;
                }
                // pendingChild is cleared and the current child re-marked, then the rebind from
                // notifyDataSetChanged sets pendingChild again from the marked row, so the popup
                // opens with the current child chosen.
                pendingChild = null;
                for (PChildInfo p : childInfoList) {
                    p.setSelect(false);
                    if (UserPrefs.getVipId().equals(p.getVipId())) {
                        p.setSelect(true);
                    }
                }
                windowParams.alpha = 0.6f;
                getWindow().setAttributes(windowParams);
                childListAdapter.notifyDataSetChanged();
                childSelectPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.p_business_activity_view_2:
            case R.id.p_business_activity_view_25:
                if (!hasChildren) {
                    showAddChildDialog();
                    return;
                }
                startActivity(new Intent(context, PExchangeCenterActivity.class));
                break;
            case R.id.p_business_activity_view_3:
            case R.id.p_business_activity_view_14: {
                if (!loggedIn) {
                    toBindPhone();
                    return;
                }
                if (!hasChildren) {
                    showAddChildDialog();
                    return;
                }
                if (!hasService) {
                    startActivity(new Intent(context, NoServiceActivity.class));
                    return;
                }
                // The dynamic is marked read before the screen opens; today_has_data tells the
                // next screen that today's wrong-question count is above zero.
                if (homeData.getWrongQuestionDynamic() != null && !homeData.getWrongQuestionDynamic().isRead()) {
                    markOneDynamicAsRead(homeData.getWrongQuestionDynamic().getDynamicId());
                }
                Intent intent = new Intent(context, PCuoTiNewActivity.class);
                if (homeData != null && homeData.getWrongQuestionDynamic() != null && homeData.getWrongQuestionDynamic().getCount() > 0) {
                    intent.putExtra("today_has_data", true);
                }
                startActivity(intent);
                break;
            }
            case R.id.p_business_activity_view_4:
            case R.id.p_business_activity_view_12:
                if (!hasChildren) {
                    showAddChildDialog();
                    return;
                }
                if (homeData.getWeeklySynchronousTrainingDynamic() != null && !homeData.getWeeklySynchronousTrainingDynamic().isRead()) {
                    markOneDynamicAsRead(homeData.getWeeklySynchronousTrainingDynamic().getDynamicId());
                }
                // The training dynamic is marked read even when the custom training feature is
                // off; in that case NoServiceActivity opens instead.
                if (UserPrefs.isCustomTrainingOpen()) {
                    startActivity(new Intent(context, PNewCustomActivity.class));
                    break;
                }
                startActivity(new Intent(context, NoServiceActivity.class));
                break;
            case R.id.p_business_activity_view_5:
            case R.id.p_business_activity_view_29: {
                if (!loggedIn) {
                    toBindPhone();
                    return;
                }
                if (!hasChildren) {
                    showAddChildDialog();
                    return;
                }
                Intent intent = new Intent(context, PCalendarActivity.class);
                intent.putExtra("ismain", currentChild.getIsMain());
                startActivity(intent);
                break;
            }
            case R.id.unit_card:
            case R.id.unit_report_card:
                if (!loggedIn) {
                    toBindPhone();
                    return;
                }
                if (!hasChildren) {
                    showAddChildDialog();
                    return;
                }
                if (!hasService) {
                    startActivity(new Intent(context, NoServiceActivity.class));
                    return;
                }
                if (!homeData.getUnitReportDynamic().isRead()) {
                    markOneDynamicAsRead(homeData.getUnitReportDynamic().getDynamicId());
                }
                startActivity(new Intent(context, PUnitReportListActivity.class));
                break;
            case R.id.semester_card:
            case R.id.semester_report_card: {
                if (!loggedIn) {
                    toBindPhone();
                    return;
                }
                if (!hasChildren) {
                    showAddChildDialog();
                    return;
                }
                if (!hasService) {
                    startActivity(new Intent(context, NoServiceActivity.class));
                    return;
                }
                if (homeData.getSemesterReportDynamic() != null && !homeData.getSemesterReportDynamic().isRead()) {
                    markOneDynamicAsRead(homeData.getSemesterReportDynamic().getDynamicId());
                }
                Intent intent = new Intent();
                // A semester report with no date opens the history list with select_type 3;
                // otherwise, including a missing semester object, the report detail opens. The
                // weekly case below uses select_type 1 in the same way.
                if (homeData != null && homeData.getSemesterReportDynamic() != null && TextUtils.isEmpty(homeData.getSemesterReportDynamic().getDate())) {
                    intent.setClass(context, PStudyHistoryDtActivity.class);
                    intent.putExtra("select_type", 3);
                } else {
                    intent.setClass(context, PStudyReportProActivity.class);
                }
                intent.setType("SEMESTER_GROWTH_REPORT_NOTICE");
                intent.putExtra("current_child", currentChild);
                startActivity(intent);
                break;
            }
            case R.id.p_business_activity_view_6:
            case R.id.week_report_card: {
                if (!loggedIn) {
                    toBindPhone();
                    return;
                }
                if (!hasChildren) {
                    showAddChildDialog();
                    return;
                }
                if (!hasService) {
                    startActivity(new Intent(context, NoServiceActivity.class));
                    return;
                }
                if (!homeData.getWeeklyReport().isRead()) {
                    markOneDynamicAsRead(homeData.getWeeklyReport().getDynamicId());
                }
                Intent intent = new Intent();
                if (homeData != null && TextUtils.isEmpty(homeData.getWeeklyReport().getDate())) {
                    intent.setClass(context, PStudyHistoryDtActivity.class);
                    intent.putExtra("select_type", 1);
                } else {
                    intent.setClass(context, PStudyReportProActivity.class);
                }
                intent.setType("WEEKLY_GROWTH_REPORT_NOTICE");
                intent.putExtra("current_child", currentChild);
                startActivity(intent);
                break;
            }
            case R.id.child_msg:
            case R.id.unread_count_text:
            case R.id.p_business_activity_view_20:
                if (!loggedIn) {
                    toBindPhone();
                    return;
                }
                if (!hasChildren) {
                    showAddChildDialog();
                    return;
                }
                CommonUtils.openContactList(this);
                break;
            case R.id.p_business_activity_view_7:
            case R.id.p_business_activity_view_31: {
                if (!loggedIn) {
                    toBindPhone();
                    return;
                }
                if (!hasChildren) {
                    showAddChildDialog();
                    return;
                }
                if (homeData.getHomeworkDynamic() != null && !homeData.getHomeworkDynamic().isRead()) {
                    markOneDynamicAsRead(homeData.getHomeworkDynamic().getDynamicId());
                }
                Intent intent = new Intent(context, PjobTaskNewActivity.class);
                intent.putExtra("mCurrentChild", currentChild);
                startActivity(intent);
                break;
            }
            case R.id.p_business_activity_view_8:
                // The scan-flow subject popup needs camera permission first; without it the
                // permission is requested and the popup stays closed until the next tap.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    childPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                    windowParams.alpha = 0.6f;
                    getWindow().setAttributes(windowParams);
                    selectedMode = scanMode;
                    break;
                }
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 6000);
                break;
            case R.id.p_business_activity_view_9:
            case R.id.p_business_activity_view_18:
                // Toggles the start drawer; opening it triggers the profile refresh in the drawer
                // listener.
                if (drawerLayout.isDrawerOpen(Gravity.START)) {
                    drawerLayout.closeDrawer(Gravity.START);
                    break;
                }
                drawerLayout.openDrawer(Gravity.START);
                break;
            case R.id.p_business_activity_view_10: {
                Intent tentbtt = new Intent(context, AgreementActivity.class);
                tentbtt.setType("PAttention");
                startActivity(tentbtt);
                break;
            }
            case R.id.p_business_activity_view_11:
                if (!loggedIn) {
                    toBindPhone();
                    return;
                }
                if (!hasChildren) {
                    showAddChildDialog();
                    return;
                }
                startActivity(new Intent(context, PMyCardActivity.class));
                break;
            case R.id.p_business_activity_view_13: {
                Intent intent = new Intent();
                intent.setClass(context, PChildListActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.p_business_activity_view_15: {
                if (!loggedIn) {
                    toBindPhone();
                    return;
                }
                if (!hasChildren) {
                    showAddChildDialog();
                    return;
                }
                PChildInfo info = currentChild;
                // A current child without a derver gets a toast instead; otherwise permissions are
                // requested and PLocationActivity starts right away, without waiting for the
                // user's answer.
                if (info != null && TextUtils.isEmpty(info.getDerver())) {
                    ToastUtils.showToast(context, getString(R.string.not_bind_beike));
                    return;
                }
                requestPermissions();
                Intent intent = new Intent(context, PLocationActivity.class);
                intent.putExtra("mCurrentChild", currentChild);
                startActivity(intent);
                break;
            }
            case R.id.p_business_activity_view_17:
                if (!loggedIn) {
                    toBindPhone();
                    return;
                }
                if (!hasChildren) {
                    showAddChildDialog();
                    return;
                }
                startActivity(new Intent(context, PBindLibActivity.class));
                break;
            case R.id.p_business_activity_view_19:
                if (!loggedIn) {
                    toBindPhone();
                    return;
                }
                startActivity(new Intent(context, PSysMsgActivity.class));
                break;
            case R.id.p_business_activity_view_21:
                if (!loggedIn) {
                    toBindPhone();
                    return;
                }
                startActivity(new Intent(context, PMyOrderActivity.class));
                break;
            case R.id.p_business_activity_view_22:
                if (!loggedIn) {
                    toBindPhone();
                    return;
                }
                startActivity(new Intent(context, PWalletActivity.class));
                break;
            case R.id.p_business_activity_view_24:
                if (!loggedIn) {
                    toBindPhone();
                    return;
                }
                openScanAction();
                break;
            case R.id.p_business_activity_view_26: {
                Intent intent = new Intent(context, PSettingsActivity.class);
                intent.putExtra("eye_time", eyeCareTime);
                startActivity(intent);
                break;
            }
            case R.id.p_business_activity_view_27:
                startActivity(new Intent(context, PUseHistoryActivity.class));
                break;
            case R.id.login_text:
                if (!loggedIn) {
                    toBindPhone();
                    return;
                }
                // Reached only when loggedIn is true; it opens login only if the label still reads
                // click_login, the text handleAuthError leaves there.
                if (loginText.getText().toString().equals(getString(R.string.click_login))) {
                    startActivity(new Intent(context, WeixinLogActivity.class));
                    finish();
                }
                break;
            case R.id.p_business_activity_view_28:
                if (!loggedIn) {
                    toBindPhone();
                    return;
                }
                if (!hasChildren) {
                    showAddChildDialog();
                    return;
                }
                // The current child's vipId is stored as the renew target before
                // PZYBServiceActivity opens.
                UserPrefs.setRenewVip(currentChild.getVipId());
                startActivity(new Intent(context, PZYBServiceActivity.class));
                break;
            case R.id.p_business_activity_view_30:
            case R.id.p_business_activity_view_36:
                if (!loggedIn) {
                    toBindPhone();
                    return;
                }
                if (!hasChildren) {
                    showAddChildDialog();
                    return;
                }
                windowParams.alpha = 0.6f;
                getWindow().setAttributes(windowParams);
                childPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                // Atlas mode makes the subject buttons open PAtlasDetailActivity with the child's
                // grade, semester and school instead of CameraActivity.
                selectedMode = atlasMode;
                break;
            case R.id.p_business_activity_view_32: {
                PopupWindow popupWindow = childSelectPopup;
                if (popupWindow != null && popupWindow.isShowing()) {
                    childSelectPopup.dismiss();
                }
                PChildInfo info = pendingChild;
                // The child switches only when the popup's selection differs from the stored
                // vipId; choosing the current child again just closes the popup.
                if (info != null && !info.getVipId().equals(UserPrefs.getVipId())) {
                    currentChild = pendingChild;
                    refreshChildInfo();
                }
                break;
            }
            case R.id.p_business_activity_view_33: {
                if (childPopup != null && childPopup.isShowing()) {
                    childPopup.dismiss();
                }
                // The three subject buttons differ only in the subject string set as the intent
                // type, here the one also used for the math counts; each closes childPopup and
                // starts CameraActivity, or PAtlasDetailActivity with grade, semester and school
                // when selectedMode is atlasMode.
                Intent intent = new Intent(context, CameraActivity.class);
                if (selectedMode == atlasMode) {
                    intent.setClass(context, PAtlasDetailActivity.class);
                }
                intent.setType(context.getString(R.string.homepage_main_fragment_text_12));
                if (selectedMode == atlasMode) {
                    intent.putExtra("grade", currentChild.getGrade());
                    intent.putExtra("semester", currentChild.getSemester());
                    intent.putExtra("school", currentChild.getSchool());
                }
                startActivity(intent);
                break;
            }
            case R.id.p_business_activity_view_34: {
                if (childPopup != null && childPopup.isShowing()) {
                    childPopup.dismiss();
                }
                // Same flow with the subject string also used for the English counts.
                Intent intent = new Intent(context, CameraActivity.class);
                if (selectedMode == atlasMode) {
                    intent.setClass(context, PAtlasDetailActivity.class);
                }
                intent.setType(context.getString(R.string.weekly_report_fragment2_text_4));
                if (selectedMode == atlasMode) {
                    intent.putExtra("grade", currentChild.getGrade());
                    intent.putExtra("semester", currentChild.getSemester());
                    intent.putExtra("school", currentChild.getSchool());
                }
                startActivity(intent);
                break;
            }
            case R.id.p_business_activity_view_35: {
                if (childPopup != null && childPopup.isShowing()) {
                    childPopup.dismiss();
                }
                // Same flow with the subject string also used for the Chinese counts.
                Intent intent = new Intent(context, CameraActivity.class);
                if (selectedMode == atlasMode) {
                    intent.setClass(context, PAtlasDetailActivity.class);
                }
                intent.setType(context.getString(R.string.homepage_main_fragment_text_16));
                if (selectedMode == atlasMode) {
                    intent.putExtra("grade", currentChild.getGrade());
                    intent.putExtra("semester", currentChild.getSemester());
                    intent.putExtra("school", currentChild.getSchool());
                }
                startActivity(intent);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Acts only on result code 7002 from the scan request. The scanned text is sent with an empty
     * vipId and the current coordinates; on success a PChildInfo is assembled from the response's
     * SwipeData and getUnderlyingChildData picks the next step, with the scanned text as derver.
     * Location updates stop after either outcome.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.debug("PBusinessActivity", resultCode + ":" + requestCode);
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 7002 && requestCode == scanRequestCode) {
            showLoadingText(null);
            final String qrCodeImg = data.getStringExtra("intent_qrscan__info");
            Map<String, Object> map = new HashMap<>();
            map.put("vipId", "");
            map.put("longitude", "" + LocationUtils.getInstance(context).getLongitude());
            map.put("latitude", "" + LocationUtils.getInstance(context).getLatitude());
            map.put("qrCode", qrCodeImg);
            ApiClient.getInstance().getApi().newSwipeQrCode(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map)).compose(ApiClient.applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {
                @Override
                public void accept(ResponseResult bean) throws Exception {
                    dismissLoading();
                    if ("success".equals(bean.getStatus())) {
                        PChildInfo pChildInfo = new PChildInfo();
                        pChildInfo.setLatitude("" + LocationUtils.getInstance(context).getLatitude());
                        pChildInfo.setLongitude("" + LocationUtils.getInstance(context).getLongitude());
                        SwipeData swipeData = BaseActivity.gson.fromJson(bean.getData(), SwipeData.class);
                        pChildInfo.setDerver(swipeData.getDerver());
                        pChildInfo.setImgUrl(swipeData.getImgUrl());
                        pChildInfo.setType(swipeData.getType());
                        pChildInfo.setMasterId(swipeData.getMasterId());
                        pChildInfo.setVipId(swipeData.getVipId());
                        pChildInfo.setList(swipeData.getList());
                        LocationUtils.getInstance(context).stopLocationUpdates();
                        getUnderlyingChildData(pChildInfo, qrCodeImg);
                    } else {
                        ToastUtils.showToast(context, bean.getMsg());
                    }
                }
            }, new ErrorConsumer() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    LocationUtils.getInstance(context).stopLocationUpdates();
                    dismissLoading();
                    ToastUtils.showToast(context, getString(R.string.bind_fail));
                    super.accept(throwable);
                }
            });
        }
    }

    /**
     * Called on the main thread for events posted while registered, which is between onResume and
     * onStop. ONLINE_MESSAGE refetches the counts, SYSTEM_MESSAGE redraws the badge from prefs,
     * and HOMEWORK_UPDATE_NOTICE copies homeworkNotice and homeworkTime into the two login texts;
     * a wrong object type or a missing key there is caught and logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBusEvent(BaseEvent event) {
        Logger.info("PBusinessActivity", "onBusEvent: object = " + event);
        if (event == null) {
            return;
        }
        if ("ONLINE_MESSAGE".equals(event.getName())) {
            getUnreadCounts();
        } else if ("SYSTEM_MESSAGE".equals(event.getName())) {
            showSysMsgNumber();
        } else if ("HOMEWORK_UPDATE_NOTICE".equals(event.getName())) {
            try {
                final PushBaseData pushData = (PushBaseData) event.getObject();
                if (pushData != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loginDescText.setText(pushData.getData().getAsJsonObject().get("homeworkNotice").getAsString());
                            loginStatusText.setText(pushData.getData().getAsJsonObject().get("homeworkTime").getAsString());
                        }
                    });
                }
            } catch (Exception e) {
                Logger.info("PBusinessActivity", "onBusEvent:" + e.getMessage());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_p_business);
        Logger.info("PBusinessActivity", "onCreate: ");
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // context must be assigned before initView, which builds views and adapters with it.
        context = this;
        loggedIn = false;
        // hasChildren starts true so taps are not redirected to the add-child dialog before
        // getUserInfo has answered.
        hasChildren = true;
        requestBattery();
        initView();

        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 4000) {
                    isExit = false;
                }
            }
        };

        // The version check runs once per creation, not on each resume.
        getVersion();

        // The slide animations are loaded after initView; only the banner swipe listener reads
        // them, at touch time.
        slideInRightAnim = AnimationUtils.loadAnimation(this, com.bralavio.fullparent.R.anim.slide_in_right);
        slideOutLeftAnim = AnimationUtils.loadAnimation(this, com.bralavio.fullparent.R.anim.slide_out_left);
        slideInLeftAnim = AnimationUtils.loadAnimation(this, com.bralavio.fullparent.R.anim.slide_in_left);
        slideOutRightAnim = AnimationUtils.loadAnimation(this, com.bralavio.fullparent.R.anim.slide_out_right);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.info("PBusinessActivity", "onDestroy");

        // Closing the dialog and both popups here keeps their windows from outliving the activity;
        // the fields are nulled as well.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (childSelectPopup != null) {
            if (childSelectPopup.isShowing()) {
                childSelectPopup.dismiss();
            }
            childSelectPopup = null;
        }

        if (childPopup != null) {
            if (childPopup.isShowing()) {
                childPopup.dismiss();
            }
            childPopup = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // For back, super.onKeyDown is skipped, so leaving the screen
        // goes only through doubleClickExit.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            doubleClickExit();
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Registration happens here and removal in onStop, so events only reach this screen while
        // it is visible; the isRegistered check keeps repeated resumes from registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // getUserInfo runs whether or not a token is stored.
        boolean loggedOut = NetworkUtils.isTokenEmpty();
        if (!loggedOut) {
            getUserInfo(false);
        } else {
            getUserInfo(true);
        }

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Each resume redraws the system badge, refetches both counts and clears notifications and
        // the server badge.
        showSysMsgNumber();
        getUnreadCounts();
        removeNotifications();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.info("PBusinessActivity", "onStart: ");
        // The permission request and the voice cache trim both run on every start, but only while
        // UserPrefs.isPermissionCheckNeeded() is true.
        if (UserPrefs.isPermissionCheckNeeded()) {
            requestPermissions();
            clearCache();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.info("PBusinessActivity", "onStop: ");
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Closing the drawer here means the screen comes back with it shut.
        drawerLayout.closeDrawers();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // keep the banner at a 375:230 ratio of the screen width
            int screenWidth = DisplayUtils.getScreenWidth(this);
            // Example: at density 2 on a 1080-pixel-wide screen, 460*1080/750 gives 662 pixels
            // after integer division, keeping the ratio for any width.
            int height = DisplayUtils.dp2px(this, 230.0F) * screenWidth / DisplayUtils.dp2px(this, 375.0F);
            ViewGroup.LayoutParams lp = bannerFlipper.getLayoutParams();
            lp.height = height;
            bannerFlipper.setLayoutParams(lp);
        }
    }

    /**
     * 选择亲子关系
     *
     * @param pChildInfo
     */
    public void showMainChildDialog(final PChildInfo pChildInfo) {
        // Shows the relationship dialog for a type-1 scan, listing the user's main children
        // through ChildPopupAdapter with the scanned child's derver. The add-child row hands the
        // scanned info to the add-child screen, and the adapter's buttons bind or rebind through
        // updateChildVip. It replaces the shared dialog field and is sized like the shell-child
        // dialog.
        View dialogView = LayoutInflater.from(context).inflate(R.layout.p_business_activity_dialog_view, null);
        dialog = new Dialog(context, R.style.p_business_activity_dialog);
        final RecyclerView childRecyclerView = dialogView.findViewById(R.id.child_recycler_view);
        LinearLayout addChildLayout = dialogView.findViewById(R.id.add_child_layout);
        addChildLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent_add = new Intent(context, PAddChildActivity.class);
                intent_add.setType("fromShellChind");
                intent_add.putExtra("pChildInfo", pChildInfo);
                startActivity(intent_add);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    dialog = null;
                }
            }
        });

        List<PChildInfo> childData = new ArrayList<>();
        for (PChildInfo p : childInfoList) {
            if (p.getIsMain()) {
                childData.add(p);
            }
        }
        childRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        final ChildPopupAdapter addAdapter = new ChildPopupAdapter(dialogView, pChildInfo.getDerver(), childData);
        childRecyclerView.setAdapter(addAdapter);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(wl);
        dialog.setContentView(dialogView, new LinearLayout.LayoutParams((int) (DisplayUtils.getScreenWidth(context) / 1.17), (int) (DisplayUtils.getScreenHeight(context) / 2.82)));
        dialog.show();
    }

    private void toBindPhone() {
        startActivity(new Intent(context, PBindTelActivity.class));
    }

    /**
     * Rows of the child-switch popup. Binding has a side effect: each selected row sets
     * pendingChild, so the confirm tap in doClick uses whichever row was last drawn as selected.
     */
    private class ChildSelectAdapter extends BaseRecyclerAdapter<PChildInfo> {
        public ChildSelectAdapter(List<PChildInfo> list) {
            super(context, R.layout.p_business_activity_item_2, list);
        }

        @Override
        public void convertItemExtra(CommonViewHolder viewHolder, PChildInfo data, int position) {
            viewHolder.setImageUrl(R.id.p_business_activity_view_holder_8, data.getImgUrl());
            viewHolder.setText(R.id.child_item_name, data.getChildName());
            if (data.isSelect()) {
                pendingChild = data;
                viewHolder.setBackgroundRes(R.id.p_business_activity_view_holder_9, R.drawable.p_business_activity_view_holder_bg_3);
                viewHolder.setImageResource(R.id.p_business_activity_view_holder_7, R.drawable.p_business_activity_view_holder_bg);
            } else {
                viewHolder.setBackground(R.id.p_business_activity_view_holder_9, null);
                viewHolder.setImageResource(R.id.p_business_activity_view_holder_7, R.drawable.p_business_activity_view_holder_bg_2);
            }
        }

        @Override
        public void convertItem(CommonViewHolder viewHolder, final PChildInfo data, final int position) {
            viewHolder.setViewClickListener(R.id.p_business_activity_view_holder_7, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the selected row does nothing; otherwise the selection moves to this
                    // position and the rebind updates pendingChild.
                    if (data.isSelect()) {
                        return;
                    }
                    for (int i = 0; i < childInfoList.size(); i++) {
                        childInfoList.get(i).setSelect(false);
                    }
                    childInfoList.get(position).setSelect(true);
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Rows of the shell-child dialog. It keeps only a position, -1 until a row is tapped, and
     * every tap rebinds all rows to move the highlight.
     */
    class ChildDialogAdapter extends BaseRecyclerAdapter<ChildData> {

        private int selectedPosition = -1;

        public ChildDialogAdapter(List<ChildData> list) {
            super(context, R.layout.p_business_activity_item, list);
        }

        @Override
        public void convertItemExtra(CommonViewHolder viewHolder, ChildData data, int position) {
            viewHolder.setImageUrl(R.id.p_business_activity_view_holder, data.getImgUrl());
            viewHolder.setText(R.id.p_business_activity_view_holder_2, data.getChildName());
            viewHolder.setText(R.id.p_business_activity_view_holder_6, data.getChildName());

            if (selectedPosition == position) {
                viewHolder.setBackgroundRes(R.id.p_business_activity_view_holder_3, R.drawable.p_business_activity_view_holder_bg_3);
                viewHolder.setVisibility(R.id.p_business_activity_view_holder_4, View.VISIBLE);
            } else {
                viewHolder.setBackground(R.id.p_business_activity_view_holder_3, null);
                viewHolder.setVisibility(R.id.p_business_activity_view_holder_4, View.INVISIBLE);
            }
        }

        public void setSelected(final int position) {
            this.selectedPosition = position;
            notifyDataSetChanged();
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        @Override
        public void convertItem(CommonViewHolder viewHolder, final ChildData data, final int position) {
            viewHolder.setViewClickListener(R.id.p_business_activity_view_holder_5, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setSelected(position);
                }
            });
        }
    }

    /**
     * Rows and buttons of the relationship dialog. The constructor wires the dialog's action and
     * cancel buttons, and row taps record the chosen child. A child that already has a derver
     * needs a second confirmation step before it is rebound with type 2.
     */
    class ChildPopupAdapter extends BaseRecyclerAdapter<PChildInfo> {

        private PChildInfo selectedChild;
        private boolean hasDerver;
        /**
         * derverPending comes from the tapped child and hasDerver is set while binding the
         * selected row; both follow whether that child's derver is empty.
         */
        private boolean derverPending;
        private int selectedPosition = -1;
        private LinearLayout bindLayout;
        private LinearLayout unbindLayout;
        private TextView statusText;
        private TextView actionText;
        private TextView cancelText;
        private RoundImageView avatarView;
        private TextView childNameView;

        public ChildPopupAdapter(View parent, final String derver, List<PChildInfo> list) {
            super(context, R.layout.p_business_activity_item, list);
            bindLayout = parent.findViewById(R.id.bind_layout);
            unbindLayout = parent.findViewById(R.id.unbind_layout);
            statusText = parent.findViewById(R.id.status_text);
            actionText = parent.findViewById(R.id.action_text_2);
            cancelText = parent.findViewById(R.id.cancel_text_2);
            avatarView = parent.findViewById(R.id.avatar_view);
            childNameView = parent.findViewById(R.id.p_business_activity_view_holder_6);

            actionText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no chosen row the tap only shows a toast.
                    if (selectedPosition == -1) {
                        ToastUtils.showToast(context, getString(R.string.p_business_activity_toast));
                        return;
                    }
                    // A visible bind layout means the confirmation step is showing, so this second
                    // tap rebinds with type 2; the dialog is dismissed before the request.
                    if (bindLayout.getVisibility() == View.VISIBLE) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                            dialog = null;
                        }
                        updateChildVip(selectedChild, 2, derver);
                        return;
                    }

                    // First tap for a child that already has a derver: the dialog switches to the
                    // confirmation step instead of sending anything.
                    if (derverPending) {
                        statusText.setText(R.string.change_bind_child);
                        actionText.setText(R.string.bind);
                        unbindLayout.setVisibility(View.GONE);
                        bindLayout.setVisibility(View.VISIBLE);
                        return;
                    }

                    // A child without a derver is bound directly, with the type taken from
                    // hasDerver, and the dialog closes.
                    if (hasDerver) {
                        updateChildVip(selectedChild, 2, derver);
                    } else {
                        updateChildVip(selectedChild, 1, derver);
                    }

                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        dialog = null;
                    }
                }
            });

            cancelText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel from the confirmation step returns to the first step with the
                    // original texts; from the first step it closes the dialog.
                    if (unbindLayout.getVisibility() == View.GONE) {
                        unbindLayout.setVisibility(View.VISIBLE);
                        bindLayout.setVisibility(View.GONE);
                        statusText.setText(R.string.p_business_activity_toast);
                        actionText.setText(R.string.line_correction_activity_text_8);
                        return;
                    }
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        dialog = null;
                    }
                }
            });
        }

        @Override
        public void convertItemExtra(CommonViewHolder viewHolder, final PChildInfo data, int position) {
            viewHolder.setImageUrl(R.id.p_business_activity_view_holder, data.getImgUrl());
            viewHolder.setText(R.id.p_business_activity_view_holder_2, data.getChildName());
            viewHolder.setText(R.id.p_business_activity_view_holder_6, data.getChildName());

            if (selectedPosition == position) {
                viewHolder.setBackgroundRes(R.id.p_business_activity_view_holder_3, R.drawable.p_business_activity_view_holder_bg_3);
                viewHolder.setVisibility(R.id.p_business_activity_view_holder_4, View.VISIBLE);
                if (TextUtils.isEmpty(data.getDerver())) {
                    hasDerver = false;
                } else {
                    hasDerver = true;
                }
            } else {
                viewHolder.setBackground(R.id.p_business_activity_view_holder_3, null);
                viewHolder.setVisibility(R.id.p_business_activity_view_holder_4, View.INVISIBLE);
            }
        }

        public void setSelectedPosition(int position) {
            this.selectedPosition = position;
            notifyDataSetChanged();
        }

        @Override
        public void convertItem(CommonViewHolder viewHolder, final PChildInfo data, final int position) {
            viewHolder.setViewClickListener(R.id.p_business_activity_view_holder_5, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tapped child's avatar and name are shown in the dialog header before the
                    // selection is stored and the rows are redrawn.
                    ImageLoader.loadImage(context, data.getImgUrl(), avatarView);
                    childNameView.setText(data.getChildName());
                    if (TextUtils.isEmpty(data.getDerver())) {
                        derverPending = false;
                    } else {
                        derverPending = true;
                    }
                    selectedChild = data;
                    setSelectedPosition(position);
                }
            });
        }
    }

}
