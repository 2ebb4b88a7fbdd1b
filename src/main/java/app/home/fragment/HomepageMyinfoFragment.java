/*
 * Shows the parent's "my info" tab: the selected child's profile and per-subject service state,
 * the daily sign-in label, the latest gold entry and the unread message badge, and routes taps to
 * other screens. Each time the fragment becomes visible, through onResume while visible or
 * onHiddenChanged(false), it calls loadMyInfo, loadMessageCount and loadGoldRecords. Their async
 * callbacks write into views that onCreateView looked up, so views must exist before any load
 * runs. loadMyInfo saves the profile to SSApplication and UserPrefs, picks currentChild from the
 * returned list by the stored vipId, and applyCurrentChild then bindChildInfo paint the header and
 * subject rows. A Handler built in onCreate closes the coin popup on message 1001 and redraws the
 * sign-in label on 1002, and a scanned QR code returns through onActivityResult into
 * newSwipeQrCode and then submitChildBind.
 */
package app.home.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import app.model.BaseEvent;
import app.model.ResponseResult;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.makeramen.roundedimageview.RoundedImageView;
import com.bralavio.fullparent.Parent.Activity.AboutUsActivity;
import com.bralavio.fullparent.Parent.Activity.AppGuideActivity;
import com.bralavio.fullparent.Parent.Activity.BadgeActivity;
import com.bralavio.fullparent.Parent.Activity.CoinMallActivity;
import com.bralavio.fullparent.Parent.Activity.InfoTaskCenterActivity;
import com.bralavio.fullparent.Parent.Activity.InfoTaskCenterGoldRecord;
import com.bralavio.fullparent.Parent.Activity.MessageListActivity;
import com.bralavio.fullparent.Parent.Activity.MyScoreActivity;
import com.bralavio.fullparent.Parent.Activity.NewUserActivity;
import com.bralavio.fullparent.Parent.Activity.OrderRecordActivity;
import com.bralavio.fullparent.Parent.Activity.PAddChildActivity;
import com.bralavio.fullparent.Parent.Activity.PSettingsActivity;
import com.bralavio.fullparent.Parent.Activity.ShareMyFriendActivity;
import com.bralavio.fullparent.Parent.Activity.StudyCalendar;
import com.bralavio.fullparent.Parent.Activity.SwitchChildrenActivity;
import com.bralavio.fullparent.Parent.Activity.TransactionManageActivity;
import com.bralavio.fullparent.Parent.Data.PChildInfo;
import com.bralavio.fullparent.Parent.Data.PUserInfo;
import com.bralavio.fullparent.Parent.Data.ServiceDetail;
import com.bralavio.fullparent.Parent.Data.SwipeData;
import com.bralavio.fullparent.Parent.Data.UserGoldLedgers;
import com.bralavio.fullparent.Parent.View.InterceptLinearLayout;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.UserEvent.UserEventBase;
import com.bralavio.fullparent.Utils.ActivityStack;
import com.bralavio.fullparent.Utils.CommonUtils;
import com.bralavio.fullparent.Utils.ImageLoader;
import com.bralavio.fullparent.Utils.LocationUtils;
import com.bralavio.fullparent.Utils.MediaFileUtils;
import com.bralavio.fullparent.Utils.MessageDialog;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.View.GifView;
import com.bralavio.fullparent.WeixinLogActivity;
import com.bralavio.fullparent.zbar.CaptureActivity;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import log.Logger;
import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;
import okhttp3.RequestBody;
import okhttp3.MediaType;

/**
 * 我的信息
 */
public class HomepageMyinfoFragment extends Fragment{
    /**
     * The view fields from here down are filled by findViewById in onCreateView. Any method that
     * writes to them assumes onCreateView has already run for this instance.
     */
    private ImageView switchChildIcon, settingsIcon, messageIcon, shareIcon, guideIcon, statusIcon;
    /**
     * Root view of the host activity's window, taken in onCreateView. Both popups are constructed
     * on it and shown centered over it.
     */
    private View anchorView;
    private RelativeLayout subject1Layout, scanLayout, goldRecordLayout, goldLayout, coinMallLayout, taskCenterLayout,
            subject2Layout, subject3Layout, customerServiceLayout, newUserLayout, firstSubjectLayout,
            aboutUsLayout, shareFriendLayout, orderLayout, secondSubjectLayout, transactionLayout, thirdSubjectLayout;
    private TextView gradeText, schoolText, childNameText,
              signInText, subject1Status, subject2EndTime, goldText, subject3EndTime,
              subject3Status, subject1EndTime, subject2Status, statusText, subtitleText,
              shareHintValue, shareHintLabel,childSelectorText, medalCountText, messageCountText;
    private RoundedImageView avatarImage;
    /**
     * Attribute object of the host activity's window, read once in onCreateView and shared by both
     * popups. Showing either popup sets alpha to 0.6 to dim the screen, and each popup's dismiss
     * listener writes 1 back, so the two must keep restoring the same object.
     */
    private WindowManager.LayoutParams windowParams;
    private ImageView scanIcon;
    /**
     * Set to intercept on every visible refresh when UserPrefs reports no child, so taps on the
     * wrapped content are blocked; cleared when a child exists.
     */
    private InterceptLinearLayout interceptLayout;
    private LinearLayout addChildLayout, noServiceContainer, headerLayout,
            subjectsContainer, placeholderLayout1, placeholderLayout4,
            placeholderLayout5, placeholderLayout6, placeholderLayout2, placeholderLayout3, calendarLayout, badgeLayout;
    private RelativeLayout bannerLayout;
    private NestedScrollView scrollView;

    /**
     * Created lazily by showLoadingDialog and reused afterwards; dismissLoadingDialog does nothing
     * while it is still null.
     */
    private MessageDialog loadingDialog;
    /**
     * zybAvailable holds hasPaidService for the current child and is mirrored into
     * UserPrefs.setHasService. signedInToday comes from the profile or from a successful task 1,
     * is read by handler message 1002 to pick the label, and stops the sign-in click from
     * reporting the task again.
     */
    private boolean zybAvailable = false, signedInToday = false;
    private PopupWindow customerServicePopup, coinPopup;
    /**
     * Request code for the scanner. onActivityResult acts only when the returned request code
     * equals this value and the result code is 7002.
     */
    private int scanRequestCode = 1000;
    /**
     * Created in onCreate and used from network callbacks and popups: 1002 is posted to redraw the
     * sign-in label, and showCoinReward schedules 1001 to close the coin popup.
     */
    private Handler handler;
    private float swipeThreshold = 200;
    /**
     * Copied from UserPrefs on each visible refresh and sent as vipId with a scanned QR code in
     * onActivityResult.
     */
    private String vipId;
    private Gson gson = new Gson();
    /**
     * Child the screen shows. loadMyInfo first takes it from SSApplication and then replaces it
     * from the server list; bindChildInfo, applyCurrentChild and the transaction click handlers
     * read it.
     */
    private PChildInfo currentChild;
    /**
     * Rebuilt on every successful profile load: cleared, then filled in server order, so index 0
     * is the fallback choice.
     */
    private List<PChildInfo> childList = new ArrayList<>();
    /**
     * Context of the inflated root view, set in onCreateView; resources, toasts and intents all go
     * through it.
     */
    private Context context;
    private TextView bottomHintText, extraText, studyDaysText;
    /**
     * Dismissed and set to null after a successful child bind and in onDestroy.
     */
    private Dialog dialog;

    /**
     * Sends a bind request for the given child with the scanned value as "derver", the device
     * coordinates and the scene type. The loading dialog is shown before the request and hidden in
     * both callbacks; the server message is toasted whether or not the status is success, and a
     * network failure shows a fixed failure text instead.
     */
    private void submitChildBind(PChildInfo pChildInfo, int sceneType, String qr) {
        Map map = new HashMap();

        showLoadingDialog(null);
        map.put("vipId", pChildInfo.getVipId());
        // Called from onActivityResult with the derver returned by newSwipeQrCode and sceneType 1.
        map.put("derver", qr);
        // Coordinates are turned into strings by concatenating with an empty string and are read
        // here, before the next step stops location updates.
        map.put("longitude", "" +  LocationUtils.getInstance(context).getLongitude());
        map.put("latitude", "" + LocationUtils.getInstance(context).getLatitude());
        map.put("type", sceneType);

        // Location updates stop as soon as the coordinates are captured, before the request is
        // sent, so they stop even when the request later fails.
        LocationUtils.getInstance(context).stopLocationUpdates();

        ApiClient.getInstance().getApi().swipeBinding(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.<ResponseResult>applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {
            @Override
            public void onResult(ResponseResult result) throws Exception {
                dismissLoadingDialog();
                // Only a success status closes the dialog; on failure it stays open while the
                // toast shows the server's reason.
                if ("success".equals(result.getStatus())) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        dialog = null;
                    }
                }
                ToastUtils.showToast(context, result.getMsg());
            }
        }, new ErrorConsumer() {
            @Override
            public void onError(Throwable throwable) throws Exception {
                super.onError(throwable);
                dismissLoadingDialog();

                ToastUtils.showToast(context, getString(R.string.scan_qrcode_info_failure));
            }
        });
    }

    /**
     * Refreshes the profile. The cached SSApplication child is painted first so the header is
     * filled while the request runs. On success the method updates sign-in state, share hint,
     * stored phone and chat login, reminder flags and the child list, then chooses and applies a
     * current child. A non-success status clears UserPrefs except the guide flag and toasts the
     * message, and a network error goes to handleAuthError.
     */
    private void loadMyInfo() {
        Logger.info("HomepageMyinfoFragment", "getMyinfo start");
        if(SSApplication.getChildInfo() != null){
            currentChild = SSApplication.getChildInfo();
            bindChildInfo();
        }
        ApiClient.getInstance().getApi().getHomeMyInfo(UserPrefs.getToken()).compose(ApiClient.<ResponseResult>applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {

                    @Override
                    public void onResult(ResponseResult responseResult) throws Exception {
                        Logger.debug("HomepageMyinfoFragment", "getMyInfoV2:" + responseResult.toString());
                        if ("success".equals(responseResult.getStatus())) {
                            PUserInfo info = gson.fromJson(responseResult.getData(), PUserInfo.class);
                            if(info != null){
                                // signedInToday is assigned before 1002 is posted, because the
                                // handler reads the field when the message runs rather than taking
                                // a value with it.
                                signedInToday = info.isIfSignInToday();
                                handler.sendEmptyMessage(1002);

                                // The share prompt, one icon and two hint texts, is hidden once
                                // the account already has shared friends and shown otherwise.
                                if(info.isHasShareFriends()){
                                    shareIcon.setVisibility(View.GONE);
                                    shareHintLabel.setVisibility(View.GONE);
                                    shareHintValue.setVisibility(View.GONE);
                                }else{
                                    shareIcon.setVisibility(View.VISIBLE);
                                    shareHintLabel.setVisibility(View.VISIBLE);
                                    shareHintValue.setVisibility(View.VISIBLE);
                                }

                                // Phone and chat-login updates sit in their own try so an
                                // exception there is only logged and the rest of the profile is
                                // still applied. An empty phone is stored as an empty string,
                                // replacing any earlier value.
                                try {
                                    if (TextUtils.isEmpty(info.getPhone())) {
                                        UserPrefs.putString("User_phone", "");
                                    } else {
                                        UserPrefs.putString("User_phone",info.getPhone());
                                    }
                                    CommonUtils.loginEaseMob(info.getEasemobName());
                                    UserPrefs.putString("EasemobName", info.getEasemobName());
                                } catch (Exception e) {
                                    Logger.error("HomepageMyinfoFragment", e.toString());
                                }

                                // Publishes the parsed profile to SSApplication for other screens.
                                SSApplication.setUserInfo(info);
                            }
                            JsonElement cList = info.getChildList();
                            // Each of the three reminder fields maps 0 to on and any other number
                            // to off. Example: homeworkRemind 0 and problemRemind 1 store homework
                            // reminders as on and problem reminders as off.
                            if (info.getHomeworkRemind() == 0) {
                                UserPrefs.setRemindHomeworkSetting(true);
                            } else {
                                UserPrefs.setRemindHomeworkSetting(false);
                            }
                            if (info.getProblemRemind() == 0) {
                                UserPrefs.setRemindProblemSetting(true);
                            } else {
                                UserPrefs.setRemindProblemSetting(false);
                            }
                            if (info.getLessonRemind() == 0) {
                                UserPrefs.setRemindOne2oneSetting(true);
                            } else {
                                UserPrefs.setRemindOne2oneSetting(false);
                            }
                            // The mobile number is overwritten only when the server sends a
                            // non-empty one, unlike User_phone above, which is cleared on empty.
                            if (!TextUtils.isEmpty(info.getPhone())) {
                                UserPrefs.setUserMobile(info.getPhone());
                            }
                            // Cleared before parsing so children from an earlier refresh do not
                            // linger. A missing or non-array childList leaves the list empty and
                            // takes the no-child branch below.
                            childList.clear();
                            if((cList != null) && cList.isJsonArray()){
                                JsonArray array = cList.getAsJsonArray();
                                if (array != null && array.size() > 0) {
                                    for (int i = 0; i < array.size(); i++) {
                                        // Each array element is turned back into a JSON string and
                                        // parsed into its own PChildInfo.
                                        PChildInfo childInfo = gson.fromJson(array.get(i).toString(), PChildInfo.class);
                                        childList.add(childInfo);
                                    }
                                }
                            }
                            if(childList.size() > 0){
                                childSelectorText.setText(getString(R.string.select_child));
                                // With no stored vipId, for example on first login or after a
                                // reset, the first child becomes the selection and its vipId and
                                // QR image are saved, so the lookup below finds it.
                                if(TextUtils.isEmpty(UserPrefs.getVipId())){
                                    SSApplication.setChildInfo(childList.get(0));
                                    UserPrefs.setVipId(childList.get(0).getVipId());
                                    UserPrefs.setChildId(childList.get(0).getQrCodeImg());
                                    currentChild = childList.get(0);
                                }
                                // One child is chosen directly. With several, the child whose
                                // vipId equals the stored one is chosen and flagged selected; a
                                // stored vipId equal to the second entry's selects index 1.
                                if(childList.size() == 1){
                                    currentChild = childList.get(0);
                                }else{
                                    for(int i = 0; i < childList.size(); i++){
                                        if(UserPrefs.getVipId().equals(childList.get(i).getVipId())){
                                            currentChild = childList.get(i);
                                            childList.get(i).setSelect(true);
                                            break;
                                        }
                                    }
                                    // If no child was chosen by this point, the first one is used.
                                    // A child cached at the start of this method is kept instead
                                    // when currentChild already holds it.
                                    if (currentChild == null){
                                        currentChild = childList.get(0);
                                    }
                                }
                                SSApplication.setChildInfo(currentChild);

                                // applyCurrentChild persists the choice and repaints through
                                // bindChildInfo.
                                applyCurrentChild();
                            }else{
                                // No children: the selector shows the login text, the shared child
                                // and stored ids are cleared and the header returns to its
                                // defaults.
                                childSelectorText.setText(getString(R.string.login_text));
                                SSApplication.setChildInfo(null);

                                UserPrefs.setVipId("");
                                resetViewsDefault();
                                UserPrefs.setChildId("");
                            }
                        } else {
                            // The guide flag is read before clear() and written back afterwards,
                            // so a failed profile load wipes the other stored values but does not
                            // show the app guide again.
                            boolean hasGuide = UserPrefs.getHasUseGuide();
                            UserPrefs.clear();
                            UserPrefs.setHasUseGuide(hasGuide);
                            ToastUtils.showToast(context, responseResult.getMsg());
                        }

                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        handleAuthError(throwable);
                    }
                });
    }

    //判断是否有正式服务
    private boolean hasPaidService(List<Integer> zybList) {
        // Returns false for a null or empty list and for a list holding exactly the single value
        // 5; any other list returns true. Examples: [5] gives false, [5, 1] gives true, [3] gives
        // true.
        boolean isAvailable;

        if (zybList == null || zybList.size() < 1) {
            return false;
        }

        isAvailable = (zybList.size() != 1 || zybList.get(0) != 5);

        return isAvailable;
    }

    /**
     * Returns the header to the no-child look: zero medals and study days, default avatar, the app
     * name as title, empty grade and school, the no-service panel in place of the subject rows,
     * and white half-transparent texts on the first header background.
     */
    private void resetViewsDefault() {
        this.medalCountText.setText("0");
        ImageLoader.loadDrawable(context, R.drawable.default_cloudpic, avatarImage);
        // The title text comes from the app_name string looked up through org.litepal.R.
        childNameText.setText(context.getResources().getString(org.litepal.R.string.app_name));
        gradeText.setText("");
        schoolText.setText("");
        studyDaysText.setText("0");

        subjectsContainer.setVisibility(View.GONE);

        bottomHintText.setVisibility(View.GONE);

        noServiceContainer.setVisibility(View.VISIBLE);
        statusText.setText(getString(R.string.empty));
        statusIcon.setVisibility(View.GONE);
        headerLayout.setBackgroundResource(R.drawable.bg_top_bg1);
        gradeText.setTextColor(getResources().getColor(R.color.color_white));
        gradeText.setAlpha(0.5f);
        subtitleText.setTextColor(getResources().getColor(R.color.color_white));
        subtitleText.setAlpha(0.5f);
        schoolText.setTextColor(getResources().getColor(R.color.color_white));
        schoolText.setAlpha(0.5f);
    }

    //显示页面已根据当前选择孩子更新数据
    private void bindChildInfo() {
        this.medalCountText.setText(currentChild.getMedalCount()+"");
        // The avatar URL is the child's relative image path appended to a fixed host. It loads
        // only when a shared child exists and the path is non-empty; otherwise the default picture
        // is shown.
        if(SSApplication.getChildInfo() != null  && !TextUtils.isEmpty(currentChild.getImgUrl())){
            ImageLoader.loadUrl(context, "https://img.example"+currentChild.getImgUrl(), avatarImage);
        }else{
            ImageLoader.loadDrawable(context, R.drawable.default_cloudpic, avatarImage);
        }
        // Names longer than four characters are cut to four plus an ellipsis, so "Amelia" shows as
        // "Amel..." while "Ann" shows unchanged.
        if(currentChild.getChildName().length() <= 4){
            childNameText.setText(currentChild.getChildName());
        }else{
            childNameText.setText(currentChild.getChildName().substring(0,4)+"...");
        }

        gradeText.setText(currentChild.getGrade());
        schoolText.setText(currentChild.getSchool());

        this.studyDaysText.setText(currentChild.getStudyDayCount() + "");

        // The server list is copied into a local list, so a null list simply gives an empty loop
        // below.
        List<ServiceDetail> list = new ArrayList<>();
        if(currentChild.getServerList() != null && currentChild.getServerList().size() > 0){
            list.addAll(currentChild.getServerList());
        }

        // Type 4 does not read the service list at all: all three rows show the stopped status
        // regardless of the child's services.
        if(currentChild.getType() == 4){
            subjectsContainer.setVisibility(View.VISIBLE);
            this.subject1Layout.setVisibility(View.GONE);
            this.subject2Layout.setVisibility(View.GONE);
            this.subject3Layout.setVisibility(View.GONE);

            subject1Status.setVisibility(View.VISIBLE);
            subject1Status.setText(context.getResources().getString(R.string.program_service_stop));
            subject2Status.setVisibility(View.VISIBLE);
            subject2Status.setText(context.getResources().getString(R.string.program_service_stop));
            subject3Status.setVisibility(View.VISIBLE);
            subject3Status.setText(context.getResources().getString(R.string.program_service_stop));

            bottomHintText.setVisibility(View.GONE);

            noServiceContainer.setVisibility(View.GONE);
            statusText.setText(getString(R.string.official_service));
            statusIcon.setVisibility(View.GONE);
            headerLayout.setBackgroundResource(R.drawable.bg_top_bg2);
            gradeText.setTextColor(getResources().getColor(R.color.color_white));
            gradeText.setAlpha(0.5f);
            subtitleText.setTextColor(getResources().getColor(R.color.color_white));
            subtitleText.setAlpha(0.5f);
            schoolText.setTextColor(getResources().getColor(R.color.color_white));
            schoolText.setAlpha(0.5f);
        }else if(currentChild.getType() == 3){
            subjectsContainer.setVisibility(View.VISIBLE);

            // Each service's subject is compared with the localized Chinese, math and English
            // strings to pick row 1, 2 or 3. Inside a row, service type 2 shows the stopped
            // status, 3 the finished status, and 1 hides the status and shows the row with its end
            // time; any other type changes nothing. If a subject appears twice, the later entry
            // wins, and a subject absent from the list keeps what the previous bind left.
            for(ServiceDetail serviceDetail : list){
                if(serviceDetail.getSubject().equals(context.getResources().getString(R.string.subject_chinese))){
                    if (serviceDetail.getType() == 2){
                        this.subject1Layout .setVisibility(View.GONE);
                        subject1Status.setVisibility(View.VISIBLE);
                        subject1Status.setText(context.getResources().getString(R.string.program_service_stop));
                    }else if(serviceDetail.getType() == 3){
                        this.subject1Layout .setVisibility(View.GONE);
                        subject1Status.setVisibility(View.VISIBLE);
                        subject1Status.setText(context.getResources().getString(R.string.service_finished));
                    }else if(serviceDetail.getType() == 1){
                        subject1Status.setVisibility(View.GONE);
                        this.subject1Layout.setVisibility(View.VISIBLE);
                        subject1EndTime.setText(serviceDetail.getEndTime());
                    }
                }else if(serviceDetail.getSubject().equals(context.getResources().getString(R.string.subject_math))){
                    if (serviceDetail.getType() == 2){
                        this.subject2Layout .setVisibility(View.GONE);
                        subject2Status.setVisibility(View.VISIBLE);
                        subject2Status.setText(context.getResources().getString(R.string.program_service_stop));
                    }else if(serviceDetail.getType() == 3){
                        this.subject2Layout .setVisibility(View.GONE);
                        subject2Status.setVisibility(View.VISIBLE);
                        subject2Status.setText(context.getResources().getString(R.string.service_finished));
                    }else if(serviceDetail.getType() == 1){
                        subject2Status.setVisibility(View.GONE);
                        this.subject2Layout.setVisibility(View.VISIBLE);
                        subject2EndTime.setText(serviceDetail.getEndTime());
                    }
                }else if(serviceDetail.getSubject().equals(context.getResources().getString(R.string.subject_english))){
                    if (serviceDetail.getType() == 2){
                        this.subject3Layout .setVisibility(View.GONE);
                        subject3Status.setVisibility(View.VISIBLE);
                        subject3Status.setText(context.getResources().getString(R.string.program_service_stop));
                    }else if(serviceDetail.getType() == 3){
                        this.subject3Layout .setVisibility(View.GONE);
                        subject3Status.setVisibility(View.VISIBLE);
                        subject3Status.setText(context.getResources().getString(R.string.service_finished));
                    }else if(serviceDetail.getType() == 1){
                        subject3Status.setVisibility(View.GONE);
                        this.subject3Layout.setVisibility(View.VISIBLE);
                        subject3EndTime.setText(serviceDetail.getEndTime());
                    }
                }
            }
            // Type 3 hides the bottom hint and shows the status icon next to the official-service
            // text.
            bottomHintText.setVisibility(View.GONE);
            noServiceContainer.setVisibility(View.GONE);
            statusText.setText(getString(R.string.official_service));
            statusIcon.setVisibility(View.VISIBLE);
            headerLayout.setBackgroundResource(R.drawable.bg_top_bg2);
            gradeText.setTextColor(getResources().getColor(R.color.color_T1));
            gradeText.setAlpha(0.5f);
            subtitleText.setTextColor(getResources().getColor(R.color.color_T1));
            subtitleText.setAlpha(0.5f);
            schoolText.setTextColor(getResources().getColor(R.color.color_T1));
            schoolText.setAlpha(0.5f);
        }else if(currentChild.getType() == 2){
            subjectsContainer.setVisibility(View.VISIBLE);
            // Same per-subject matching as the type 3 branch; only the bottom hint visibility
            // afterwards differs.
            for(ServiceDetail serviceDetail : list){
                if(serviceDetail.getSubject().equals(context.getResources().getString(R.string.subject_chinese))){
                    if (serviceDetail.getType() == 2){
                        this.subject1Layout .setVisibility(View.GONE);
                        subject1Status.setVisibility(View.VISIBLE);
                        subject1Status.setText(context.getResources().getString(R.string.program_service_stop));
                    }else if(serviceDetail.getType() == 3){
                        this.subject1Layout .setVisibility(View.GONE);
                        subject1Status.setVisibility(View.VISIBLE);
                        subject1Status.setText(context.getResources().getString(R.string.service_finished));
                    }else if(serviceDetail.getType() == 1){
                        subject1Status.setVisibility(View.GONE);
                        this.subject1Layout.setVisibility(View.VISIBLE);
                        subject1EndTime.setText(serviceDetail.getEndTime());
                    }
                }else if(serviceDetail.getSubject().equals(context.getResources().getString(R.string.subject_math))){
                    if (serviceDetail.getType() == 2){
                        this.subject2Layout .setVisibility(View.GONE);
                        subject2Status.setVisibility(View.VISIBLE);
                        subject2Status.setText(context.getResources().getString(R.string.program_service_stop));
                    }else if(serviceDetail.getType() == 3){
                        this.subject2Layout .setVisibility(View.GONE);
                        subject2Status.setVisibility(View.VISIBLE);
                        subject2Status.setText(context.getResources().getString(R.string.service_finished));
                    }else if(serviceDetail.getType() == 1){
                        subject2Status.setVisibility(View.GONE);
                        this.subject2Layout.setVisibility(View.VISIBLE);
                        subject2EndTime.setText(serviceDetail.getEndTime());
                    }
                }else if(serviceDetail.getSubject().equals(context.getResources().getString(R.string.subject_english))){
                    if (serviceDetail.getType() == 2){
                        this.subject3Layout .setVisibility(View.GONE);
                        subject3Status.setVisibility(View.VISIBLE);
                        subject3Status.setText(context.getResources().getString(R.string.program_service_stop));
                    }else if(serviceDetail.getType() == 3){
                        this.subject3Layout .setVisibility(View.GONE);
                        subject3Status.setVisibility(View.VISIBLE);
                        subject3Status.setText(context.getResources().getString(R.string.service_finished));
                    }else if(serviceDetail.getType() == 1){
                        subject3Status.setVisibility(View.GONE);
                        this.subject3Layout.setVisibility(View.VISIBLE);
                        subject3EndTime.setText(serviceDetail.getEndTime());
                    }
                }
            }
            // Type 2 is the one branch that shows the bottom hint.
            bottomHintText.setVisibility(View.VISIBLE);

            noServiceContainer.setVisibility(View.GONE);
            statusText.setText(getString(R.string.official_service));
            statusIcon.setVisibility(View.VISIBLE);
            headerLayout.setBackgroundResource(R.drawable.bg_top_bg2);
            gradeText.setTextColor(getResources().getColor(R.color.color_T1));
            gradeText.setAlpha(0.5f);
            subtitleText.setTextColor(getResources().getColor(R.color.color_T1));
            subtitleText.setAlpha(0.5f);
            schoolText.setTextColor(getResources().getColor(R.color.color_T1));
            schoolText.setAlpha(0.5f);
        }else{ // 无服务
            // No-service look, as in resetViewsDefault but on the second header background and
            // keeping the child's own name, grade and school.
            subjectsContainer.setVisibility(View.GONE);
            bottomHintText.setVisibility(View.GONE);
            noServiceContainer.setVisibility(View.VISIBLE);
            statusText.setText(getString(R.string.empty));
            statusIcon.setVisibility(View.GONE);
            headerLayout.setBackgroundResource(R.drawable.bg_top_bg2);
            gradeText.setTextColor(getResources().getColor(R.color.color_white));
            gradeText.setAlpha(0.5f);
            subtitleText.setTextColor(getResources().getColor(R.color.color_white));
            subtitleText.setAlpha(0.5f);
            schoolText.setTextColor(getResources().getColor(R.color.color_white));
            schoolText.setAlpha(0.5f);
        }
    }

    /**
     * Opens the scanner only when camera permission is already granted. Otherwise it asks for the
     * permission with request code 6000 and shows a hint toast, and this method does not start the
     * scanner in that case; a later tap checks the permission again.
     */
    private void requestCameraAndScan() {
        String[] perms = {Manifest.permission.CAMERA};
        boolean hasPerms = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED;

        if (!hasPerms) {
            ActivityCompat.requestPermissions(getActivity(), perms, 6000);
            ToastUtils.showToast(context, getString(R.string.invite_teacher_following_request));
        } else {
            // Started for a result so the scanned text comes back through onActivityResult under
            // scanRequestCode.
            startActivityForResult(new Intent(context, CaptureActivity.class), scanRequestCode);
        }
    }

    /**
     * Treats an error whose message contains "401" as a lost login: it blanks the header, clears
     * the stored token, vipId and childId, logs out of chat, calls ActivityStack.finishAll and
     * opens WeixinLogActivity. Errors without "401" pass through with no visible effect.
     */
    private void handleAuthError(Throwable throwable) {
        if (throwable != null && !TextUtils.isEmpty(throwable.getMessage()) && throwable.getMessage().contains("401")) {
            Logger.error("MyErrorConsumer", "login fail");

            childNameText.setText(getString(R.string.account_changed));
            ImageLoader.loadDrawable(context, R.drawable.group_image_child2, avatarImage);
            childNameText.setText(getString(R.string.account_unlogin));
            gradeText.setText("");
            schoolText.setText("");

            UserPrefs.setToken("");
            UserPrefs.setVipId("");
            UserPrefs.setChildId("");

            CommonUtils.logoutEaseMob();

            ActivityStack.getInstance().finishAll();
            UserPrefs.putString("EasemobName", "");

            // Built on the application instance with FLAG_ACTIVITY_NEW_TASK so the login screen
            // starts in its own task after the stack has been finished.
            Intent intent = new Intent(SSApplication.getInstance(), WeixinLogActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * Persists the chosen child's ids and service flags to UserPrefs, recomputes zybAvailable from
     * its zyb service list, publishes the child to SSApplication and repaints. Other screens that
     * read these stored values see this child only after this method runs.
     */
    private void applyCurrentChild() {
        UserPrefs.setVipId(currentChild.getVipId());
        UserPrefs.setChildId(currentChild.getQrCodeImg());
        UserPrefs.setGroupService(currentChild.getIsGroupService());
        UserPrefs.setLessonService(currentChild.getIsLessonService());
        UserPrefs.setZybService(currentChild.getIsZybService());
        UserPrefs.setChildIsMain(currentChild.getIsMain());

        zybAvailable = hasPaidService(currentChild.getZybServiceList());
        UserPrefs.setHasService(zybAvailable);
        SSApplication.setChildInfo(currentChild);
        bindChildInfo();
    }

    /**
     * @param taskId 1每日签到
     */
    public void completeTask(int taskId) {
        // Reports a finished gold task for the stored vipId. On success a positive coinNum shows
        // the coin popup, and when the task is the daily sign-in, matched by name or by taskId 1,
        // today is marked signed and the label redrawn; the gold record is reloaded afterwards
        // even when no coins were earned. A failure status toasts the server message, and network
        // errors are only logged.
        Map map = new HashMap();
        map.put("taskType", taskId);
        map.put("vipId", UserPrefs.getVipId());
        String itemJson = gson.toJson(map);
        // The map is turned into JSON with the shared Gson and sent with a UTF-8 JSON media type.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), itemJson);
        ApiClient.getInstance().getApi().completeGoldTask(UserPrefs.getToken(), body)
                .compose(ApiClient.<ResponseResult>applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {
            @Override
            public void onResult(ResponseResult responseResult) throws Exception {
                Logger.error("HomepageMyinfoFragment", "completeTaskV2=" + responseResult.toString());
                if ("success".equals(responseResult.getStatus())) {
                    // Example: data with coinNum 10 and the sign-in task name shows the popup with
                    // the count 10 and sets signedInToday; coinNum 0 skips both and goes straight
                    // to reloading the gold record.
                    int coinNum = responseResult.getData().get("coinNum").getAsInt();
                    String taskName = responseResult.getData().get("taskName").getAsString();

                    if (coinNum > 0) {
                        showCoinReward(coinNum, taskName);
                        if((!TextUtils.isEmpty(taskName) && taskName.equals(context.getResources().getString(R.string.everyday_sign_in)))
                                || (taskId == 1)){
                            signedInToday = true;
                            handler.sendEmptyMessage(1002);
                        }
                    }

                    loadGoldRecords();
                } else {
                    ToastUtils.showToast(context, responseResult.getMsg());
                }
            }
        }, new ErrorConsumer() {
            @Override
            public void onError(Throwable throwable) throws Exception {
                Logger.debug("HomepageMyinfoFragment", "completeTaskV2:" + throwable.getMessage());
            }
        });
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Fetches gold ledger entries and shows only the first one. An empty list, a non-success
     * status or a network error each hide the gold row through showLatestGold(null).
     */
    public void loadGoldRecords() {
        ApiClient.getInstance().getApi().getSpecifyTimeGoldRecords(UserPrefs.getToken())
                .compose(ApiClient.<ResponseResult>applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {
            @Override
            public void onResult(ResponseResult responseResult) throws Exception {
                Logger.debug("HomepageMyinfoFragment", "specifyTimeGoldRecords:" + responseResult.toString());
                List<UserGoldLedgers> ledgerList = new ArrayList<>();

                if ("success".equals(responseResult.getStatus())) {
                    // Entries are parsed in server order, so the first parsed entry is the one
                    // displayed.
                    JsonArray userGoldLedgers = responseResult.getData().get("userGoldLedgers").getAsJsonArray();
                    if (userGoldLedgers != null && userGoldLedgers.size() > 0) {
                        for (JsonElement ledgerRecord : userGoldLedgers) {
                            UserGoldLedgers ledger = gson.fromJson(ledgerRecord, UserGoldLedgers.class);
                            ledgerList.add(ledger);
                        }
                    }
                }
                if(ledgerList.size() > 0){
                    showLatestGold(ledgerList.get(0));
                }else{
                    showLatestGold(null);
                }
            }
        }, new ErrorConsumer() {
            @Override
            public void onError(Throwable throwable) throws Exception {
                super.onError(throwable);
                showLatestGold(null);
            }
        });
    }

    /**
     * Updates the unread badge. Zero, a failure status or a network error hide it; counts above 99
     * show as "99", so 150 shows "99" and 7 shows "7". A success response without getMessageNum
     * leaves the badge as it was.
     */
    public void loadMessageCount() {
        ApiClient.getInstance().getApi().getMessageCenterNum(UserPrefs.getToken())
                .compose(ApiClient.<ResponseResult>applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {
            @Override
            public void onResult(ResponseResult responseResult) throws Exception {
                Logger.debug("HomepageMyinfoFragment", "getMessageNum:" + responseResult.toString());

                if ("success".equals(responseResult.getStatus())) {
                    if(responseResult.getData() != null && responseResult.getData().get("getMessageNum") != null){
                        int numCount = responseResult.getData().get("getMessageNum").getAsInt();
                        Logger.debug("HomepageMyinfoFragment", "getMessageNum count=" + numCount);
                        if(numCount > 0){
                            messageCountText.setVisibility(View.VISIBLE);
                            if(numCount > 99){
                                messageCountText.setText("99");
                            }else{
                                messageCountText.setText(numCount+"");
                            }
                        }else{
                            messageCountText.setVisibility(View.GONE);
                        }
                    }

                } else {
                    messageCountText.setVisibility(View.GONE);
                }
            }
        }, new ErrorConsumer() {
            @Override
            public void onError(Throwable throwable) throws Exception {
                super.onError(throwable);
                messageCountText.setVisibility(View.GONE);
            }
        });
    }

    /**
     * A null ledger hides the gold row; otherwise the row is shown with changeGoldNum formatted
     * into the reward string.
     */
    public void showLatestGold(UserGoldLedgers latestWeekLedger) {
        if(latestWeekLedger == null){
            goldLayout.setVisibility(View.GONE);
        }else{
            goldLayout.setVisibility(View.VISIBLE);
            goldText.setText(String.format(context.getResources().getString(R.string.gold_budy_reward), Integer.valueOf(latestWeekLedger.getChangeGoldNum())));
        }
    }

    /**
     * Does nothing while the popup is already showing, so repeated rewards do not stack. It plays
     * the coin sound, writes the task name above the formatted count, shows the popup centered and
     * dims the window to 0.6.
     */
    public void showCoinReward(int coinNum, String taskName){
        if(coinPopup != null){
            if(!coinPopup.isShowing()){
                MediaFileUtils.playVoice(context, "coin.mp3", false);

                TextView content = (TextView) coinPopup.getContentView().findViewById(R.id.gold_coin_tip);
                content.setText(taskName + "\n" + String.format(context.getResources().getString(R.string.task_gold_num), coinNum));

                coinPopup.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
                windowParams.alpha = 0.6f;
                getActivity().getWindow().setAttributes(windowParams);

                // Any pending close is replaced by a new 1001 due in 3000 ms, so the popup closes
                // three seconds after this show.
                if (handler.hasMessages(1001)) {
                    handler.removeMessages(1001);
                }
                handler.sendEmptyMessageDelayed(1001, 3000);
            }
        }
    }

    /**
     * A null or empty message falls back to the submitting text. The dialog is built against the
     * host activity on first use and reused afterwards.
     */
    public void showLoadingDialog(String msg) {
        if (TextUtils.isEmpty(msg)) {
            msg = getString(R.string.submiting_user_info);
        }

        if (loadingDialog == null) {
            loadingDialog = new MessageDialog(getActivity());
        }

        loadingDialog.showMessage(msg);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.debug("HomepageMyinfoFragment", "onActivityResult: resultCode = " + resultCode);

        if ((resultCode == 7002) && (requestCode == this.scanRequestCode)) {
            showLoadingDialog(null);

            String sceneInfo = data.getStringExtra("intent_qrscan__info");

            Map map = new HashMap();
            map.put("vipId", vipId);
            map.put("longitude", "" + LocationUtils.getInstance(context).getLongitude());
            map.put("latitude", "" + LocationUtils.getInstance(context).getLatitude());
            map.put("qrCode", sceneInfo);

            ApiClient.getInstance().getApi().newSwipeQrCode(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                    .compose(ApiClient.<ResponseResult>applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {
                @Override
                public void onResult(ResponseResult responseResult) throws Exception {
                    // The loading dialog is hidden here and shown again by submitChildBind for the
                    // second request.
                    dismissLoadingDialog();
                    if ("success".equals(responseResult.getStatus())) {
                        PChildInfo childInfo = new PChildInfo();
                        childInfo.setLatitude(LocationUtils.getInstance(context).getLatitude() + "");
                        childInfo.setLongitude(LocationUtils.getInstance(context).getLongitude() + "");

                        SwipeData swipeData = gson.fromJson(responseResult.getData(), SwipeData.class);
                        childInfo.setDerver(swipeData.getDerver());
                        childInfo.setImgUrl(swipeData.getImgUrl());
                        childInfo.setType(swipeData.getType());
                        childInfo.setMasterId(swipeData.getMasterId());
                        childInfo.setVipId(swipeData.getVipId());
                        childInfo.setList(swipeData.getList());
                        LocationUtils.getInstance(context).stopLocationUpdates();
                        submitChildBind(currentChild, 1, childInfo.getDerver());
                    } else {
                        ToastUtils.showToast(context, responseResult.getMsg());
                    }
                }
            }, new ErrorConsumer() {
                @Override
                public void onError(Throwable throwable) throws Exception {
                    // A network error stops location updates, hides the dialog and shows the
                    // incorrect-QR text before the base error handling runs.
                    LocationUtils.getInstance(context).stopLocationUpdates();
                    dismissLoadingDialog();
                    ToastUtils.showToast(context, getString(R.string.incorrect_qrcode));
                    super.onError(throwable);
                }
            });

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The handler is created before the view exists, since network callbacks and the coin
        // popup post to it. Built with the no-argument constructor, it uses the looper of the
        // thread running onCreate, the main thread, so its view updates run there.
        super.onCreate(savedInstanceState);

        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // 1001 closes the coin popup, 1002 redraws the sign-in label from signedInToday,
                // and any other code is ignored.
                switch (msg.what){
                    case 1001:
                        coinPopup.dismiss();
                        break;
                    case 1002:
                        if(signedInToday){
                            signInText.setText(context.getResources().getString(R.string.signed_in_today));
                        }else{
                            signInText.setText(context.getResources().getString(R.string.daily_sign_in));
                        }
                        break;
                }
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates the layout, keeps its context, captures the window attributes and root view for
        // the popups, looks up the view fields and wires click listeners. Both popups are built
        // here once and reused for the fragment's life.
        View root = inflater.inflate(R.layout.fragment_my_info, container, false);
        context = root.getContext();

        windowParams = getActivity().getWindow().getAttributes();
        anchorView = getActivity().findViewById(android.R.id.content).getRootView();

        studyDaysText = (TextView) root.findViewById(R.id.study_day_text);
        interceptLayout = (InterceptLinearLayout) root.findViewById(R.id.intercept_layout);
        guideIcon = (ImageView) root.findViewById(R.id.guide_icon);
        addChildLayout = (LinearLayout) root.findViewById(R.id.add_child_layout);
        childSelectorText = (TextView) root.findViewById(R.id.child_selector_text);

        goldRecordLayout = (RelativeLayout) root.findViewById(R.id.gold_record_layout);
        goldRecordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Listeners that post a USER_EVENT with a UserEventBase pair do so before starting
                // their screen.
                EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_59", "T_2")));

                Intent intent = new Intent(context, InfoTaskCenterGoldRecord.class);
                startActivity(intent);
            }
        });

        goldLayout = (RelativeLayout) root.findViewById(R.id.gold_layout);
        goldText = (TextView) root.findViewById(R.id.gold_text);

        firstSubjectLayout = (RelativeLayout) root.findViewById(R.id.first_subject_layout);
        secondSubjectLayout = (RelativeLayout) root.findViewById(R.id.second_subject_layout);
        thirdSubjectLayout = (RelativeLayout) root.findViewById(R.id.third_subject_layout);

        // The three subject rows open TransactionManageActivity preselected to their subject.
        // renew is true when statusText shows the official-service string, which bindChildInfo
        // sets for child types 2, 3 and 4; new_custom is added only when the current child's
        // weekType is 0. Without a child, a HOME_PAGE_NO_CHILD event is posted instead.
        firstSubjectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserPrefs.isHaveChild()) {
                    EventBus.getDefault().post(new BaseEvent("HOME_PAGE_NO_CHILD"));
                    return;
                }
                Intent intent = new Intent(context, TransactionManageActivity.class);
                if(currentChild != null){
                    Logger.info("HomepageMyinfoFragment", "mCurrentChild=" + currentChild);
                }
                if(currentChild != null && currentChild.getWeekType() == 0){
                    intent.putExtra("new_custom", true);
                }
                if(statusText.getText().toString().equals(getString(R.string.official_service))){
                    intent.putExtra("renew", true);
                }else{
                    intent.putExtra("renew", false);
                }
                intent.putExtra("defaultSubject", getResources().getString(R.string.history_subject_chinese));
                startActivity(intent);
            }
        });

        // Same flow as the first subject row, preselecting math.
        secondSubjectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserPrefs.isHaveChild()) {
                    EventBus.getDefault().post(new BaseEvent("HOME_PAGE_NO_CHILD"));
                    return;
                }
                Intent intent = new Intent(context, TransactionManageActivity.class);
                if(currentChild != null){
                    Logger.info("HomepageMyinfoFragment", "mCurrentChild=" + currentChild);
                }
                if(currentChild != null && currentChild.getWeekType() == 0){
                    intent.putExtra("new_custom", true);
                }
                if(statusText.getText().toString().equals(getString(R.string.official_service))){
                    intent.putExtra("renew", true);
                }else{
                    intent.putExtra("renew", false);
                }
                intent.putExtra("defaultSubject", getResources().getString(R.string.history_subject_math));
                startActivity(intent);
            }
        });

        // Same flow as the first subject row, preselecting English.
        thirdSubjectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserPrefs.isHaveChild()) {
                    EventBus.getDefault().post(new BaseEvent("HOME_PAGE_NO_CHILD"));
                    return;
                }
                Intent intent = new Intent(context, TransactionManageActivity.class);
                if(currentChild != null){
                    Logger.info("HomepageMyinfoFragment", "mCurrentChild=" + currentChild);
                }
                if(currentChild != null && currentChild.getWeekType() == 0){
                    intent.putExtra("new_custom", true);
                }
                if(statusText.getText().toString().equals(getString(R.string.official_service))){
                    intent.putExtra("renew", true);
                }else{
                    intent.putExtra("renew", false);
                }
                intent.putExtra("defaultSubject", getResources().getString(R.string.history_subject_english));
                startActivity(intent);
            }
        });

        scanLayout = (RelativeLayout) root.findViewById(R.id.scan_layout);
        scanIcon = (ImageView) root.findViewById(R.id.scan_icon);
        signInText = (TextView) root.findViewById(R.id.sign_in_text);
        aboutUsLayout = (RelativeLayout) root.findViewById(R.id.aboutus_layout);
        shareFriendLayout = (RelativeLayout) root.findViewById(R.id.share_friend_layout);
        orderLayout = (RelativeLayout) root.findViewById(R.id.order_layout);

        childNameText = (TextView) root.findViewById(R.id.child_name_text);
        gradeText = (TextView) root.findViewById(R.id.grade_text);
        schoolText = (TextView) root.findViewById(R.id.school_text);

        avatarImage = (RoundedImageView) root.findViewById(R.id.avatar_image);
        switchChildIcon = (ImageView) root.findViewById(R.id.switch_child_icon);
        settingsIcon = (ImageView) root.findViewById(R.id.user_settings_icon);
        messageIcon = (ImageView) root.findViewById(R.id.user_message_icon);
        messageCountText = (TextView) root.findViewById(R.id.message_count_text);
        transactionLayout = (RelativeLayout) root.findViewById(R.id.transaction_layout);
        shareIcon = (ImageView) root.findViewById(R.id.share_icon);
        shareHintLabel = (TextView) root.findViewById(R.id.share_hint_label);
        shareHintValue= (TextView) root.findViewById(R.id.share_hint_value);
        medalCountText = (TextView) root.findViewById(R.id.medal_count_text);

        // Focusable popup sized to its content; the close text dismisses it, and the enter text
        // tries the chat and then dismisses it.
        customerServicePopup = new PopupWindow(anchorView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View customerServiceView = LayoutInflater.from(context).inflate(R.layout.layout_customer_service, null);
        customerServicePopup.setContentView(customerServiceView);
        // 设置按钮的点击事件
        TextView closeText = (TextView) customerServiceView.findViewById(R.id.tv_close_id);
        closeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customerServicePopup.dismiss();
            }
        });

        TextView enterPage = (TextView) customerServiceView.findViewById(R.id.tv_enter_id);
        enterPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chat request goes out only when SSApplication.wxApi reports a support level
                // at or above the fixed threshold; otherwise a not-installed toast is shown. The
                // popup closes in both cases.
                if (SSApplication.wxApi.getWXAppSupportAPI() >= 671090490) {
                    WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
                    req.corpId = "YOUR_CORP_ID"; // 企业ID
                    req.url = "https://work.weixin.qq.com/kfid/YOUR_KFID"; // 客服URL
                    SSApplication.wxApi.sendReq(req);
                } else {
                    ToastUtils.showToast(context, getString(R.string.wx_not_install));
                }
                customerServicePopup.dismiss();
            }
        });
        // Any dismissal path restores full window alpha, undoing the dimming from the open click.
        customerServicePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                windowParams.alpha = 1f;
                getActivity().getWindow().setAttributes(windowParams);
            }
        });

        // Full-screen popup with a transparent background, outside-touchable and focusable, so a
        // touch outside or the back key can dismiss it as well as the timer.
        coinPopup = new PopupWindow(anchorView);
        coinPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        coinPopup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        coinPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        coinPopup.setOutsideTouchable(true);
        coinPopup.setFocusable(true);

        View coinLayout = LayoutInflater.from(context).inflate(R.layout.layout_gold_coin, null);
        coinPopup.setContentView(coinLayout);
        // 设置按钮的点击事件
        TextView coinTip = (TextView) coinLayout.findViewById(R.id.gold_coin_tip);
        // This initial text is replaced by showCoinReward on every show.
        coinTip.setText(String.format(context.getResources().getString(R.string.task_gold_num), 10));
        GifView gifView = (GifView) coinLayout.findViewById(R.id.gif_view);
        gifView.setSingle(true);
        gifView.setImageResource(R.drawable.coin_flipper);
        // Tapping the tip text or the popup's intercept layout closes the popup early.
        coinLayout.findViewById(R.id.gold_coin_tip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (coinPopup != null && coinPopup.isShowing()) {
                    coinPopup.dismiss();
                }
            }
        });
        coinLayout.findViewById(R.id.intercept_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (coinPopup != null && coinPopup.isShowing()) {
                    coinPopup.dismiss();
                }
            }
        });

        // Dismissal by any path removes a still-pending 1001, so an old timer cannot close a later
        // showing early, then restores full window alpha.
        coinPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (handler.hasMessages(1001)) {
                    handler.removeMessages(1001);
                }
                windowParams.alpha = 1f;
                getActivity().getWindow().setAttributes(windowParams);
            }
        });

        newUserLayout = (RelativeLayout) root.findViewById(R.id.new_user_layout);
        newUserLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_59", "T_4")));

                startActivity(new Intent(context, NewUserActivity.class));
            }
        });

        coinMallLayout = (RelativeLayout) root.findViewById(R.id.coin_mall_layout);
        coinMallLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_59", "T_11")));

                Intent intent = new Intent(context, CoinMallActivity.class);
                startActivity(intent);
            }
        });

        // The score screen opens only with a stored vipId; without one a no-child toast is shown.
        root.findViewById(R.id.my_score_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(TextUtils.isEmpty(UserPrefs.getVipId())){
                    ToastUtils.showToast(context, getString(R.string.my_score_no_child));
                }else{
                    Intent intent = new Intent(context, MyScoreActivity.class);
                    startActivity(intent);
                }
            }
        });

        subject1Layout = (RelativeLayout) root.findViewById(R.id.subject_1_layout);
        subject1EndTime = (TextView)root.findViewById(R.id.subject_1_endtime_text);
        subject1Status = (TextView)root.findViewById(R.id.subject_1_status_text);

        subject2Layout = (RelativeLayout) root.findViewById(R.id.subject_2_layout);
        subject2EndTime = (TextView)root.findViewById(R.id.subject_2_endtime_text);
        subject2Status = (TextView)root.findViewById(R.id.subject_2_status_text);

        subject3Layout = (RelativeLayout) root.findViewById(R.id.subject_3_layout);
        subject3EndTime = (TextView)root.findViewById(R.id.subject_3_endtime_text);
        subject3Status = (TextView)root.findViewById(R.id.subject_3_status_text);

        bottomHintText = (TextView) root.findViewById(R.id.easebuddy_bottom_hint);
        extraText = (TextView) root.findViewById(R.id.noservice_extra_bottom_hint);

        subjectsContainer = (LinearLayout) root.findViewById(R.id.subject_container);
        noServiceContainer = (LinearLayout) root.findViewById(R.id.noservice_container);

        placeholderLayout1 = (LinearLayout) root.findViewById(R.id.placeholder_layout1);
        placeholderLayout4= (LinearLayout) root.findViewById(R.id.placeholder_layout4);
        placeholderLayout5 = (LinearLayout) root.findViewById(R.id.placeholder_layout5);
        placeholderLayout6 = (LinearLayout) root.findViewById(R.id.placeholder_layout6);
        placeholderLayout2 = (LinearLayout) root.findViewById(R.id.placeholder_layout2);
        placeholderLayout3= (LinearLayout) root.findViewById(R.id.placeholder_layout3);

        statusText = (TextView) root.findViewById(R.id.service_status_text);
        statusIcon = (ImageView) root.findViewById(R.id.status_icon);
        headerLayout = (LinearLayout) root.findViewById(R.id.header_layout);
        subtitleText = (TextView) root.findViewById(R.id.sub_title_text);
        scrollView = (NestedScrollView) root.findViewById(R.id.scroll_view);

        bannerLayout = (RelativeLayout) root.findViewById(R.id.banner_layout);
        calendarLayout = (LinearLayout) root.findViewById(R.id.schedule_layout);
        customerServiceLayout = (RelativeLayout) root.findViewById(R.id.customer_service_layout);
        badgeLayout = (LinearLayout) root.findViewById(R.id.badge_layout);
        taskCenterLayout = (RelativeLayout) root.findViewById(R.id.task_center_layout);

        taskCenterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserPrefs.isHaveChild()) {
                    EventBus.getDefault().post(new BaseEvent("HOME_PAGE_NO_CHILD"));
                    return;
                }

                EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_59", "T_10")));

                Intent intent = new Intent(getContext(), InfoTaskCenterActivity.class);
                startActivity(intent);
            }
        });

        badgeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserPrefs.isHaveChild()) {
                    EventBus.getDefault().post(new BaseEvent("HOME_PAGE_NO_CHILD"));
                    return;
                }

                EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_66", "E_1")));

                Intent intent = new Intent(context, BadgeActivity.class);
                startActivity(intent);
            }
        });

        // 占位区域只拦截点击，不做处理
        placeholderLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        placeholderLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        placeholderLayout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        placeholderLayout4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        placeholderLayout5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        placeholderLayout6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // Shows the customer-service popup only when it is not already showing and dims the
        // window; its dismiss listener undoes the dimming.
        customerServiceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_59", "T_5")));

                if(customerServicePopup != null){
                    if(!customerServicePopup.isShowing()){
                        customerServicePopup.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
                        windowParams.alpha = 0.6f;
                        getActivity().getWindow().setAttributes(windowParams);
                    }
                }
            }
        });

        calendarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_67", "E_1")));

                Intent intent = new Intent(getContext(), StudyCalendar.class);
                startActivity(intent);
            }
        });

        messageIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_59", "T_8")));

                Intent intent = new Intent(context, MessageListActivity.class);
                startActivity(intent);
            }
        });

        // Opens the child editor with whatever child SSApplication holds; unlike the add-child row
        // below, edit mode is set even when no child is stored.
        avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, PAddChildActivity.class);
                intent.setType("edit");
                intent.putExtra("pChildInfo", SSApplication.getChildInfo());
                startActivity(intent);

            }
        });

        // Same checks and extras as the subject rows, but without a defaultSubject.
        transactionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!UserPrefs.isHaveChild()) {
                    EventBus.getDefault().post(new BaseEvent("HOME_PAGE_NO_CHILD"));
                    return;
                }
                EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_61", "E_1")));

                Intent intent = new Intent(context, TransactionManageActivity.class);
                if(currentChild != null){
                    Logger.info("HomepageMyinfoFragment", "mCurrentChild=" + currentChild);
                }
                if(currentChild != null && currentChild.getWeekType() == 0){
                    intent.putExtra("new_custom", true);
                }
                if(statusText.getText().toString().equals(getString(R.string.official_service))){
                    intent.putExtra("renew", true);
                }else{
                    intent.putExtra("renew", false);
                }
                startActivity(intent);
            }
        });
        switchChildIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SwitchChildrenActivity.class);
                startActivity(intent);
            }
        });

        // Both the scan row and the scan icon go through the same permission check before opening
        // the scanner.
        scanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCameraAndScan();
            }
        });
        scanIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCameraAndScan();
            }
        });
        // Without a child, a HOME_PAGE_NO_CHILD event is posted. Otherwise completeTask(1) runs
        // only while today is not yet signed, so later taps post the event and nothing more.
        signInText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserPrefs.isHaveChild()) {
                    EventBus.getDefault().post(new BaseEvent("HOME_PAGE_NO_CHILD"));
                    return;
                }

                EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_59", "T_6")));

                if(!signedInToday){
                    completeTask(1);
                }
            }
        });
        aboutUsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AboutUsActivity.class);
                startActivity(intent);
            }
        });

        shareFriendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_59", "T_3")));

                Intent intent = new Intent(context, ShareMyFriendActivity.class);
                startActivity(intent);
            }
        });
        orderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserPrefs.isHaveChild()) {
                    EventBus.getDefault().post(new BaseEvent("HOME_PAGE_NO_CHILD"));
                    return;
                }
                EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_59", "T_1")));

                Intent intent = new Intent(context, OrderRecordActivity.class);
                startActivity(intent);
            }
        });

        settingsIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_60", "E_1")));

                Intent intent = new Intent(context, PSettingsActivity.class);
                startActivity(intent);
            }
        });
        guideIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AppGuideActivity.class);
                startActivity(intent);
            }
        });
        // Opens the child screen in edit mode with the shared child when one exists, otherwise in
        // plain add mode.
        addChildLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_59", "T_7")));

                Intent intent = new Intent(context, PAddChildActivity.class);
                if (SSApplication.getChildInfo() != null) {
                    intent.setType("edit");
                    intent.putExtra("pChildInfo", SSApplication.getChildInfo());
                }

                startActivity(intent);
            }
        });

        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.debug("HomepageMyinfoFragment", "onDestroy");
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        Logger.info("HomepageMyinfoFragment", "onHiddenChanged hidden=" + hidden);
        if (!hidden) {
            vipId = UserPrefs.getVipId();
            loadMyInfo();
            loadMessageCount();
            loadGoldRecords();
            if (UserPrefs.isHaveChild()) {
                if (interceptLayout != null)
                    interceptLayout.setIntercept(false);
            } else {
                if (interceptLayout != null)
                    interceptLayout.setIntercept(true);
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        Logger.debug("HomepageMyinfoFragment", "onResume isvisible=" + isVisible());

        if (isVisible()) {
            vipId = UserPrefs.getVipId();
            loadMyInfo();
            loadMessageCount();
            loadGoldRecords();
            if (UserPrefs.isHaveChild()) {
                if (interceptLayout != null)
                    interceptLayout.setIntercept(false);
            } else {
                if (interceptLayout != null)
                    interceptLayout.setIntercept(true);
            }
        }
    }
}
