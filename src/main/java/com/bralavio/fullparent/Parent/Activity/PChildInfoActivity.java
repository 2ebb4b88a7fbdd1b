/*
 * Shows a child's profile, lets a parent edit it field by field, and sends the changes to the
 * server. onCreate builds the views and popups, then loadChildInfo fetches the profile and copies
 * it into both the screen and requestParams, the map that every update request serializes as its
 * body. Edits come in from popups, the two list adapters, doClick and onActivityResult. Each edit
 * writes its value into requestParams (name, phone, parent name and address are RSA-encrypted
 * first) and usually sets needsUpload. In edit mode, submitPendingChanges sends the map after each
 * returned text edit and again from onDestroy; in add mode only the save button sends it. A new
 * avatar goes through pick or capture, then crop, then an OSS token request and an upload, and
 * ends as the imgUrl entry.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.BindLibListData;
import com.bralavio.fullparent.Parent.Data.BookListData;
import com.bralavio.fullparent.Parent.Data.OssEntity;
import com.bralavio.fullparent.Parent.Data.PChildInfo;
import com.bralavio.fullparent.Parent.Data.PSettingsChildInfo;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Utils.ImageLoader;
import com.bralavio.fullparent.Utils.LocationUtils;
import com.bralavio.fullparent.Utils.MediaFileUtils;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.OssUploader;
import com.bralavio.fullparent.Utils.OssUploader.UploadCallback;
import com.bralavio.fullparent.Utils.CryptoUtil;
import com.bralavio.fullparent.Utils.DateUtils;
import com.bralavio.fullparent.Utils.PhotoChooseUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.View.CommenToolBar;
import com.bralavio.fullparent.View.RoundImageView;

import app.model.BaseEvent;
import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.model.ResponseResult;

import io.reactivex.functions.Consumer;

import log.Logger;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The screen has two modes, chosen by the launching intent's type. A "PChildListActivity" type
 * carries a PChildInfo extra and opens edit mode, where changes are sent as they happen. Any other
 * type opens add mode, where childInfo is null and the user must press save. Many fields below are
 * read by the anonymous listeners created in initViews, so those listeners see whatever value a
 * field has when they fire.
 */
public class PChildInfoActivity extends BaseActivity {

    private Context context;
    private RoundImageView avatarImage;
    private List<String> roleNames;
    private RoleAdapter roleAdapter;
    private PopupWindow sexPopup;
    private PopupWindow rolePopup;
    private PopupWindow studyPlanPopup;
    private PopupWindow coursePopup;
    private PopupWindow namePopup;
    private PopupWindow gradePopup;
    private PopupWindow roleListPopup;
    private RecyclerView gradeRecycler;
    private RecyclerView roleRecycler;

    private CommenToolBar toolBar;
    private View rootView;

    private GradeAdapter gradeAdapter;
    private List<String> gradeNames;
    private LinearLayout addressRow;
    private LinearLayout extraRow;
    private LinearLayout phoneRow;
    private List<String> unusedTagList;


    private WindowManager.LayoutParams windowParams;
    private Button saveButton;

    /**
     * Body for updateChildInfo, keyed by server field names such as vipId, childName, sex, grade,
     * school, phone, parentName, family, studyPlan, parentRole, courseName, imgUrl and bookList.
     * loadChildInfo seeds it with the whole current profile, so each update sends a full record
     * with the user's changes on top.
     */
    private Map<String, Object> requestParams;
    /**
     * Receives plain-text copies of some edits under its own key names (studentName,
     * patriarchName, homeAddress, schoolName, studentImg). No request built in this class reads
     * it.
     */
    private Map<String, Object> displayParams;
    /**
     * Course names as localized strings, kept in step with the three course check flags. The
     * course popup's dismiss listener joins them with commas into courseName.
     */
    private List<String> selectedCourses;

    /**
     * Marks unsent edits. It is set by most popup dismiss listeners, by a non-empty text result,
     * by a non-empty book list and by a finished avatar upload. submitPendingChanges does nothing
     * while it is false.
     */
    private boolean needsUpload;
    /**
     * onCreate sets this to false before initViews reads it, so it decides which label the
     * device-serial row shows when there is no device.
     */
    private boolean isTestEnvironment;
    private Handler handler;
    private String selectedGrade;
    /**
     * Remote path of the last uploaded avatar. The handler reads it when message 2002 arrives and
     * loads the image into avatarImage.
     */
    private String uploadedImgPath;
    /**
     * Local file for the avatar. doClick builds it as photoDirectory + current millis + "head.jpg"
     * before a pick or capture, the crop step writes to it, and onDestroy deletes it.
     */
    private String photoPath;
    /**
     * Taken from the loaded profile or from the school chooser's result. It is passed to the
     * lib-list request and to PBindLibListActivity.
     */
    private String schoolId;
    private boolean isEditMode;
    /**
     * True when the profile carries a device serial. It is set in both initViews and
     * loadChildInfo, together with the label text.
     */
    private boolean hasDerver;
    /**
     * Highlight flags for the three study-plan buttons. Each click in doClick toggles its flag and
     * swaps the button's colour and background.
     */
    private boolean planOptionAChecked;
    private boolean planOptionBChecked;
    private boolean planOptionCChecked;
    /**
     * Check flags for the math, Chinese and English course options. The click handlers keep them
     * matched to the contents of selectedCourses.
     */
    private boolean courseOneChecked;
    private boolean courseTwoChecked;
    private boolean courseThreeChecked;
    /**
     * Reused launch intent for PChangeTextActivity. Each row click sets its type to a field key so
     * the returned result can be routed. The school row points it at PChoiceSchoolActivity for one
     * launch, then rebuilds it.
     */
    private Intent pendingIntent;

    private PSettingsChildInfo settingsChildInfo;

    private TextView childNameText;
    private TextView parentNameText;
    private TextView addressText;
    private TextView planText;
    private TextView parentPhoneText;
    private TextView courseText;
    private TextView studentIdText;
    private TextView gradeText;
    private TextView sexText;
    private TextView schoolText;
    private TextView courseLabel;
    private TextView phoneText;
    private TextView derverLabel;
    private TextView derverText;

    private LinearLayout parentNameRow;
    private LinearLayout parentPhoneRow;
    private LinearLayout coursesRow;
    private LinearLayout studyPlanRow;
    private LinearLayout shellRow;
    private LinearLayout childInfoRow;
    private TextView courseOptionOne;
    private TextView courseOptionTwo;
    private TextView courseOptionThree;
    private Button confirmButton;
    private TextView planOptionA;
    private TextView planOptionB;
    private TextView planOptionC;
    private TextView parentRoleText;
    private TextView serviceStatusText;
    /**
     * These keys are used as intent types when a chooser or editor screen is launched.
     * onActivityResult compares the returned intent's type against them to decide which field the
     * value belongs to.
     */
    private String planKey = "set_plan";
    private String childNameKey = "set_childname";
    private String parentNameKey = "set_parentname";
    private String studentIdKey = "set_studentid";
    private String addressKey = "set_address";
    private String gradeKey = "set_grade";
    private String schoolKey = "set_school";
    private String phoneKey = "set_phone";
    private String libKey = "set_lib";
    private String parentPhoneKey = "set_parent_phone";
    private String parentRoleKey = "set_parent_role";
    private EditText childNameInput;
    private TextView popupTipText;
    private LinearLayout matchedLayout;
    private RelativeLayout mismatchLayout;
    private PChildInfo childInfo;
    private TextView bindTipText;
    private TextView tipText;
    private TextView titleText;
    private TextView subtitleText;
    private LinearLayout jiaoFuRow;
    private LinearLayout zybServiceRow;
    private TextView bookStatusText;
    private ArrayList<BookListData> bookList;
    private TextView leagueText;
    /**
     * Avatar files are written to the Pictures folder of external storage; initViews creates the
     * folder if it does not exist.
     */
    private String photoDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Pictures/";
    /**
     * Libraries returned for the chosen school. parseLibList clears and refills it on each
     * successful response.
     */
    private List<BindLibListData> libList = new ArrayList<>();

    /**
     * Asks for camera, read-storage and write-storage together, under request code 6000, when at
     * least one of them is not yet granted. If all three are granted, no dialog appears.
     */
    private void checkPermissions() {
        boolean isGrantedCallPermission;
        String[] TOTAL_PERMS =
                {
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA};
        // The negated inequality is the same as checkSelfPermission(...) == PERMISSION_GRANTED.
        isGrantedCallPermission = !(ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED);
        boolean isGrantedPhonePermission = !(ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED);
        boolean isgrantWriteStoragePermission = !(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED);
        if (!isGrantedPhonePermission || !isgrantWriteStoragePermission || !isGrantedCallPermission) {
            ActivityCompat.requestPermissions(this, TOTAL_PERMS, 6000);
        }
    }

    /**
     * Turns a getLibListV1 response into BindLibListData entries. On a non-success status it shows
     * the server message and leaves libList unchanged.
     */
    private void parseLibList(ResponseResult data) {
        com.bralavio.fullparent.Parent.Data.BindLibListData entity = null;
        Logger.i(TAG, "resolveData code = " + data.getCode());
        if ("success".equals(data.getStatus())) {
            JsonObject jsonObject = data.getData();
            Logger.i(TAG, "resolveData jsonObject = " + jsonObject);
            // The list is cleared before the "list" key is checked, so a successful response
            // without that key leaves libList empty.
            libList.clear();
            if (!jsonObject.has("list")) {
                return;
            }
            JsonArray array = jsonObject.get("list").getAsJsonArray();
            if (array != null && array.size() > 0) {
                for (JsonElement jsonElement : array) {
                    // Elements that Gson maps to null are skipped, so libList can end up shorter
                    // than the JSON array.
                    entity = BaseActivity.gson.fromJson(jsonElement, BindLibListData.class);
                    if (entity != null) {
                        libList.add(entity);
                    }
                }
                //只有一个时自动显示
                if (libList.size() == 1) {
                    if (settingsChildInfo == null || TextUtils.isEmpty(settingsChildInfo.getLeagueName())) {
                        leagueText.setText(libList.get(0).getLeagueName());
                    }
                }
            }
        } else {
            ToastUtils.showToast(this, data.getMsg());
        }
    }

    /**
     * Runs when the unbind button in the name popup is pressed. The typed child name, trimmed,
     * must equal childInfo's child name exactly. On a mismatch the popup switches to its mismatch
     * layout with a tip and nothing is sent. On a match, deleteChild is called with the child's
     * vipId.
     */
    private void verifyAndUnbind() {
        // An empty input shows a hint toast and stops before any comparison or request.
        if (TextUtils.isEmpty(childNameInput.getText())) {
            ToastUtils.showToast(context, getString(R.string.parent_change_phone_hint));
            return;
        }
        if (!childNameInput.getText().toString().trim().equals(childInfo.getChildName())) {
            matchedLayout.setVisibility(View.GONE);
            mismatchLayout.setVisibility(View.VISIBLE);
            popupTipText.setText(getString(R.string.str_child_name_unbind));
            return;
        }
        Map<String, Object> param = new HashMap<>();
        param.put("vipId", childInfo.getVipId());
        ApiClient.getInstance().getApi().deleteChild(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(param))
                .compose(ApiClient.applySchedulers())
                .subscribe(new Consumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult response) throws Exception {
                        // The popup is closed as soon as any response arrives, whether it
                        // succeeded or not.
                        if (namePopup != null && namePopup.isShowing()) {
                            namePopup.dismiss();
                        }
                        if ("success".equals(response.getStatus())) {
                            //如果解绑的vipId等于当前账号的vipId,则将当前账号的vipId清空
                            if (childInfo.getVipId().equals(UserPrefs.getVipId())) {
                                UserPrefs.setVipId("");
                            }
                            ToastUtils.showToast(context, getString(R.string.parent_unbind_success));
                            finish();
                        } else {
                            popupTipText.setText(response.getMsg() + "");
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        // On a network error the tip text goes into the popup's tip view. That
                        // view belongs to the mismatch layout, so it shows only if that layout is
                        // visible.
                        popupTipText.setText(getString(R.string.jy_ui_network_fail));
                    }
                });
    }


    /**
     * Replaces the grade list with the server's list and falls back to the built-in resource
     * array. The fallback is used when the server returns no grades or the request fails.
     */
    private void loadGradeOptions() {
        // The resource defaults that initViews placed in the list are removed before the request,
        // so the callbacks below refill it from empty.
        gradeNames.clear();
        ApiClient.getInstance()
                .getApi()
                .getGradeList(UserPrefs.getToken())
                .compose(ApiClient.applyDefaultSchedulers())
                .subscribe(new Consumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult res) throws Exception {
                        if ("success".equals(res.getStatus())) {
                            JsonObject asJsonObject = res.getData();
                            JsonArray gradeList = asJsonObject.get("gradeList").getAsJsonArray();
                            if (gradeList != null && gradeList.size() > 0) {
                                for (JsonElement e : gradeList) {
                                    JsonObject o = e.getAsJsonObject();
                                    String gradeItem = o.get("grade").getAsString();
                                    gradeNames.add(gradeItem);
                                }
                            }
                            // A successful response with an empty or missing-entry grade list
                            // still ends with the fixed grades.
                            if (gradeNames.size() < 1) {// 若没有从接口取到值，则取固定值
                                String[] grades = getResources().getStringArray(R.array.arrays_grades);
                                for (String grade : grades) {
                                    gradeNames.add(grade);
                                }
                            }
                        }
                        // This runs even when the status is not "success". In that case the list
                        // is still empty from the clear above, and the popup shows no grades.
                        gradeAdapter.notifyDataSetChanged();
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable error) throws Exception {
                        // Clearing again here keeps the error path from adding the fixed grades on
                        // top of a partly filled list.
                        gradeNames.clear();
                        String[] grades = getResources().getStringArray(R.array.arrays_grades);
                        for (String grade : grades) {
                            gradeNames.add(grade);
                        }
                        gradeAdapter.notifyDataSetChanged();
                    }
                });
    }


    /**
     * Fetches the full profile of one child. It uses childInfo's vipId when edit mode supplied
     * one, otherwise the vipId stored in UserPrefs. It is called on create, after a library
     * change, after a successful scan bind, after the shell screen returns, and after a failed
     * background update.
     */
    private void loadChildInfo() {
        Map<String, Object> param = new HashMap<>();
        if (childInfo != null && !TextUtils.isEmpty(childInfo.getVipId())) {
            param.put("vipId", childInfo.getVipId());
        } else {
            param.put("vipId", UserPrefs.getVipId());
        }
        ApiClient.getInstance().getApi().getMyChildInfo(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(param))
                .compose(ApiClient.applySchedulers())
                .subscribe(new Consumer<ResponseResult>() {

                    @Override
                    public void accept(ResponseResult response) throws Exception {
                        Logger.d(TAG, "getChildinfo" + response.getData().toString());
                        // The parsed profile is kept in settingsChildInfo. doClick reads it to
                        // launch the school, shell, service and add-parent screens.
                        settingsChildInfo = BaseActivity.gson.fromJson(response.getData().toString(), PSettingsChildInfo.class);
                        if (settingsChildInfo != null) {
                            leagueText.setText(settingsChildInfo.getLeagueName());
                            schoolId = settingsChildInfo.getSchoolID();
                        } else {
                            finish();
                        }
                        // Any exception while filling the views is logged and ends the filling, so
                        // the views after the failing step keep their earlier contents.
                        try {
                            // The vipId key follows the same rule as the request above: the
                            // passed-in child if there is one, otherwise the stored account child.
                            if (childInfo == null) {
                                requestParams.put("vipId", UserPrefs.getVipId());
                            } else {
                                requestParams.put("vipId", childInfo.getVipId());
                            }
                            String childName = settingsChildInfo.getChildName();
                            // The server copy is re-encrypted here so the map already holds
                            // ciphertext for the name, phone, parent name and family fields. Later
                            // edits to these fields are encrypted the same way with the same key
                            // literal.
                            requestParams.put("childName", CryptoUtil.rsaEncrypt(childName, "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCljXx8lXvdS9cxFXEvcC1m54cdU2O6yv4QNFFsfCjdn0hnwyydOfRY4oV0VB2apzG7X5FiPyxY8yj9acr43cqkH/zGSm+8CRWhRE0O197TBCj/ywnLz5KLm8745znQUVrfqWfAoC9JJjZG4ugVmEbsSQR1Bpks0USkvNWlLc1oKwIDAQAB"));
                            requestParams.put("imgUrl", settingsChildInfo.getImgUrl());
                            requestParams.put("sex", settingsChildInfo.getSex());
                            requestParams.put("grade", settingsChildInfo.getGrade());
                            requestParams.put("school", settingsChildInfo.getSchool());
                            String phone = settingsChildInfo.getPhone();
                            requestParams.put("phone", CryptoUtil.rsaEncrypt(phone, "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCljXx8lXvdS9cxFXEvcC1m54cdU2O6yv4QNFFsfCjdn0hnwyydOfRY4oV0VB2apzG7X5FiPyxY8yj9acr43cqkH/zGSm+8CRWhRE0O197TBCj/ywnLz5KLm8745znQUVrfqWfAoC9JJjZG4ugVmEbsSQR1Bpks0USkvNWlLc1oKwIDAQAB"));
                            requestParams.put("courseName", settingsChildInfo.getCourseName());
                            String parentName = settingsChildInfo.getParentName();
                            requestParams.put("parentName", CryptoUtil.rsaEncrypt(parentName, "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCljXx8lXvdS9cxFXEvcC1m54cdU2O6yv4QNFFsfCjdn0hnwyydOfRY4oV0VB2apzG7X5FiPyxY8yj9acr43cqkH/zGSm+8CRWhRE0O197TBCj/ywnLz5KLm8745znQUVrfqWfAoC9JJjZG4ugVmEbsSQR1Bpks0USkvNWlLc1oKwIDAQAB"));
                            String family = settingsChildInfo.getFamily();
                            requestParams.put("family", CryptoUtil.rsaEncrypt(family, "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCljXx8lXvdS9cxFXEvcC1m54cdU2O6yv4QNFFsfCjdn0hnwyydOfRY4oV0VB2apzG7X5FiPyxY8yj9acr43cqkH/zGSm+8CRWhRE0O197TBCj/ywnLz5KLm8745znQUVrfqWfAoC9JJjZG4ugVmEbsSQR1Bpks0USkvNWlLc1oKwIDAQAB"));
                            requestParams.put("studyPlan", settingsChildInfo.getStudyPlan());
                            requestParams.put("parentRole", settingsChildInfo.getParentRole());
                            phoneText.setText(settingsChildInfo.getPhone());
                            planText.setText(settingsChildInfo.getStudyPlan());
                            parentNameText.setText(settingsChildInfo.getParentName());
                            parentRoleText.setText(settingsChildInfo.getParentRole());
                            // Course names are matched with contains() against the server string,
                            // and each is added only once. Example: a server value of math,English
                            // adds the math and English names, and a second load adds nothing new.
                            if (!TextUtils.isEmpty(settingsChildInfo.getCourseName())){
                                if (settingsChildInfo.getCourseName().contains(getString(R.string.str_child_course_math)) && !selectedCourses.contains(getString(R.string.str_child_course_math))) {
                                    selectedCourses.add(getString(R.string.str_child_course_math));
                                }
                                if (settingsChildInfo.getCourseName().contains(getString(R.string.str_child_course_china)) && !selectedCourses.contains(getString(R.string.str_child_course_china))) {
                                    selectedCourses.add(getString(R.string.str_child_course_china));
                                }
                                if (settingsChildInfo.getCourseName().contains(getString(R.string.str_child_course_english)) && !selectedCourses.contains(getString(R.string.str_child_course_english))) {
                                    selectedCourses.add(getString(R.string.str_child_course_english));
                                }
                            }

                            // Only the main child gets the book row; for other children the row is
                            // hidden. The row text shows whether books are already recorded.
                            if (settingsChildInfo.getIsMain()) {
                                if (settingsChildInfo.getHasBook()) {
                                    bookStatusText.setText(R.string.str_book_info);
                                } else {
                                    bookStatusText.setText(R.string.str_book_empty);
                                }
                            } else {
                                jiaoFuRow.setVisibility(View.GONE);
                            }
                            // The service flag and the device serial are copied back into the
                            // PChildInfo passed in, so the object reflects the latest profile.
                            if (childInfo != null) {
                                childInfo.setIsZybService(settingsChildInfo.getIsZybService());
                            }
                            toolBar.setRightVisible(true);
                            // A service value of 1 shows "opened"; any other number shows "not
                            // open".
                            if (settingsChildInfo.getIsZybService() == 1) {
                                serviceStatusText.setText(R.string.str_opened);
                            } else {
                                serviceStatusText.setText(R.string.str_not_open);
                            }
                            // Each plan button whose text appears in the stored plan is
                            // highlighted. Buttons not named in the plan are left as they were,
                            // not reset.
                            if (!TextUtils.isEmpty(settingsChildInfo.getStudyPlan())) {
                                Logger.d(TAG, "psc.getStudyPlan():" + settingsChildInfo.getStudyPlan());
                                if (settingsChildInfo.getStudyPlan().contains(getString(R.string.parent_settings_childinfo_plan_option_a))) {
                                    planOptionAChecked = true;
                                    planOptionA.setTextColor(getResources().getColor(R.color.iphone_make_sure));
                                    planOptionA.setBackgroundResource(R.drawable.jy_ui_bg_button_a);
                                }
                                if (settingsChildInfo.getStudyPlan().contains(getString(R.string.parent_settings_childinfo_plan_option_b))) {
                                    planOptionBChecked = true;
                                    planOptionB.setTextColor(getResources().getColor(R.color.iphone_make_sure));
                                    planOptionB.setBackgroundResource(R.drawable.jy_ui_bg_button_a);
                                }
                                if (settingsChildInfo.getStudyPlan().contains(getString(R.string.parent_settings_childinfo_plan_option_c))) {
                                    planOptionCChecked = true;
                                    planOptionC.setTextColor(getResources().getColor(R.color.iphone_make_sure));
                                    planOptionC.setBackgroundResource(R.drawable.jy_ui_bg_button_a);
                                }
                            }
                            // Sex code "1" is shown as boy and every other value as girl. The sex
                            // buttons in doClick write "1" and "2".
                            if ("1".equals(settingsChildInfo.getSex())) {
                                sexText.setText(R.string.str_boy);
                            } else {
                                sexText.setText(R.string.str_girl);
                            }

                            if (TextUtils.isEmpty(settingsChildInfo.getImgUrl())) {
                                ImageLoader.loadResource(context, R.drawable.default_avatar, avatarImage);
                            } else {
                                ImageLoader.load(context, settingsChildInfo.getImgUrl(), avatarImage);
                            }
                            childNameText.setText(settingsChildInfo.getChildName());
                            gradeText.setText(settingsChildInfo.getGrade());
                            schoolText.setText(settingsChildInfo.getSchool());
                            planText.setText(settingsChildInfo.getStudyPlan());
                            parentPhoneText.setText(settingsChildInfo.getPhone());
                            courseText.setText(settingsChildInfo.getCourseName());
                            addressText.setText(settingsChildInfo.getFamily());
                            // An empty device serial shows the add prompt; a present serial shows
                            // the bound label and is copied into childInfo.
                            if (TextUtils.isEmpty(settingsChildInfo.getDerver())) {
                                hasDerver = false;
                                derverLabel.setText(getString(R.string.str_derver_sn));
                                derverText.setText(R.string.str_derver_add);
                            } else {
                                if (childInfo != null) {
                                    childInfo.setDerver(settingsChildInfo.getDerver());
                                }
                                hasDerver = true;
                                derverLabel.setText(getString(R.string.str_derver_derversn));
                                derverText.setText(R.string.str_derver_add_bar);
                            }

                        } catch (Exception e) {
                            Logger.e(TAG, e.toString());
                        }

                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable error) throws Exception {
                        super.accept(error);
                        Logger.d(TAG, "getChildinfo" + error.toString());
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Builds the screen: finds views, picks the mode from the intent type, creates every popup and
     * both list adapters, and wires the toolbar and dismiss listeners. It then hides the add-mode
     * rows and starts the grade request. It runs after context and isTestEnvironment are set in
     * onCreate, and before loadChildInfo, whose callback writes into these views and maps.
     */
    private void initViews() {
        rootView = findViewById(android.R.id.content).getRootView();
        requestParams = new HashMap<>();
        displayParams = new HashMap<>();
        selectedCourses = new ArrayList<>();
        needsUpload = false;
        // The edit maps and the course list are created here, before loadChildInfo's callback can
        // fill them.
        avatarImage = (RoundImageView) findViewById(R.id.parent_childinfo_avater_image);
        saveButton = (Button) findViewById(R.id.parent_childinfo_save);
        childNameText = (TextView) findViewById(R.id.childinfo_name_text);
        parentNameText = (TextView) findViewById(R.id.userinputChinaName_input);
        addressText = (TextView) findViewById(R.id.parentAddress_input);
        planText = (TextView) findViewById(R.id.planInputText);

        parentPhoneText = (TextView) findViewById(R.id.phone_input);
        courseText = (TextView) findViewById(R.id.coursesInputText);
        studentIdText = (TextView) findViewById(R.id.studentidInput);
        gradeText = (TextView) findViewById(R.id.gradeInputText);
        sexText = (TextView) findViewById(R.id.userSexInputEdit);
        schoolText = (TextView) findViewById(R.id.schoolname_text);
        courseLabel = (TextView) findViewById(R.id.courseNameUser);
        phoneText = (TextView) findViewById(R.id.myOwnPhone_input);
        derverLabel = (TextView) findViewById(R.id.derver_sn_label);

        toolBar = (CommenToolBar) findViewById(R.id.common_tool_bar);
        parentNameRow = (LinearLayout) findViewById(R.id.parent_LinearLayoutParenName);
        parentPhoneRow = (LinearLayout) findViewById(R.id.parent_LinearLayoutParentPhone);
        coursesRow = (LinearLayout) findViewById(R.id.parent_myownCourses);
        addressRow = (LinearLayout) findViewById(R.id.parent_childInfo_inputAddress);
        studyPlanRow = (LinearLayout) findViewById(R.id.parent_studyplan);
        shellRow = (LinearLayout) findViewById(R.id.parent_card_item);
        extraRow = (LinearLayout) findViewById(R.id.parent_LinearLayoutExtra);
        childInfoRow = (LinearLayout) findViewById(R.id.parent_select_childinfo);
        phoneRow = (LinearLayout) findViewById(R.id.parent_LinearLayoutMyOwnPhone);

        // The course popup's content is inflated early because its option views and confirm button
        // are needed by doClick. It is attached to coursePopup further down.
        LayoutInflater inflater = LayoutInflater.from(context);
        View popupContent = inflater.inflate(R.layout.parent_childinfo_course_popup, null);
        courseOptionOne = (TextView) popupContent.findViewById(R.id.parent_select_course_math);
        courseOptionTwo = (TextView) popupContent.findViewById(R.id.parent_select_course_china);
        courseOptionThree = (TextView) popupContent.findViewById(R.id.parent_select_course_english);
        confirmButton = (Button) popupContent.findViewById(R.id.parent_course_select_cancel);
        derverText = (TextView) findViewById(R.id.parent_derver_bar_sn_text);
        planOptionA = (TextView) findViewById(R.id.parent_select_a_00012);
        planOptionB = (TextView) findViewById(R.id.parent_select_b_00012);
        planOptionC = (TextView) findViewById(R.id.parent_select_c_00012);
        serviceStatusText = (TextView) findViewById(R.id.zybStatus_input);
        parentRoleText = (TextView) findViewById(R.id.parentRole_input);
        unusedTagList = new ArrayList<>();
        bindTipText = (TextView) findViewById(R.id.parent_childinfo_titleTip_bind);
        tipText = (TextView) findViewById(R.id.parent_childinfo_tipText);
        titleText = (TextView) findViewById(R.id.parent_childinfo_title_bind);
        subtitleText = (TextView) findViewById(R.id.parent_childinfo_titleTip);
        zybServiceRow = (LinearLayout) findViewById(R.id.parent_zyb_box);
        jiaoFuRow = (LinearLayout) findViewById(R.id.parent_book_info_row);
        bookStatusText = (TextView) findViewById(R.id.bookInfoStatusText);
        leagueText = (TextView) findViewById(R.id.parent_school_lib);

        // In edit mode the intent's type and its extra key are the same string,
        // "PChildListActivity". getType() must be non-null here, since equals() is called on it.
        if (getIntent().getType().equals("PChildListActivity")) {
            titleText.setText(getString(R.string.parent_childinfo));
            subtitleText.setText(getString(R.string.parent_childinfo_tip) + getString(R.string.str_optional));
            isEditMode = true;
            childInfo = (PChildInfo) getIntent().getSerializableExtra("PChildListActivity");
            avatarImage.setType(1);
            if (childInfo != null) {
                if (TextUtils.isEmpty(childInfo.getDerver())) {
                    hasDerver = false;
                    // isTestEnvironment is false at this point, so the literal label in the else
                    // branch is the one that appears.
                    if (isTestEnvironment) {
                        derverLabel.setText(R.string.str_derver_sn);
                    } else {
                        derverLabel.setText("测试环境");
                    }
                    derverText.setText(R.string.str_derver_add);
                } else {
                    hasDerver = true;
                    derverLabel.setText(R.string.str_derver_derversn);
                    derverText.setText(R.string.str_derver_add_bar);
                }
                // The book row is hidden for a child that is not the main one and for a child
                // without a vipId.
                if (!childInfo.getIsMain()) {
                    jiaoFuRow.setVisibility(View.GONE);
                }
                if (TextUtils.isEmpty(childInfo.getVipId())) {
                    jiaoFuRow.setVisibility(View.GONE);
                }
            } else {
                jiaoFuRow.setVisibility(View.GONE);
                if (isTestEnvironment) {
                    derverLabel.setText(R.string.str_derver_sn);
                } else {
                    derverLabel.setText("测试环境");
                }
                derverText.setText(R.string.str_derver_add);
            }
        } else {
            // Add mode marks the fields as required and shows the bind tips. childInfo is null, so
            // loadChildInfo falls back to the stored vipId.
            titleText.setText(getString(R.string.parent_childinfo));
            subtitleText.setText(getString(R.string.parent_childinfo_tip) + getString(R.string.str_required));
            bindTipText.setVisibility(View.VISIBLE);
            tipText.setVisibility(View.VISIBLE);
            isEditMode = false;
            childInfo = null;
        }
        View popupContentSex = inflater.inflate(R.layout.parent_childinfo_sex_popup, null);
        View popupContentRole = inflater.inflate(R.layout.parent_childinfo_role_popup, null);
        View popupContentPlan = inflater.inflate(R.layout.parent_childinfo_plan_popup, null);
        // Each popup is first created around rootView and then given its own inflated content
        // through setContentView. The constructor's last argument makes it focusable, so it takes
        // key and touch input while open.
        rolePopup = new PopupWindow(rootView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        sexPopup = new PopupWindow(rootView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        sexPopup.setContentView(popupContentSex);
        studyPlanPopup = new PopupWindow(rootView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        studyPlanPopup.setContentView(popupContentPlan);
        rolePopup.setContentView(popupContentRole);
        coursePopup = new PopupWindow(rootView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        coursePopup.setContentView(popupContent);
        // The course popup is made not focusable and not closed by outside touches. Together with
        // dispatchTouchEvent, this means only its confirm button can close it.
        coursePopup.setOutsideTouchable(false);
        coursePopup.setFocusable(false);

        View roleListContent = inflater.inflate(R.layout.parent_bind_popup_lib_list, null);
        roleListPopup = new PopupWindow(rootView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        roleListPopup.setContentView(roleListContent);

        namePopup = new PopupWindow(rootView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        View namePopupContent = inflater.inflate(R.layout.parent_bind_popup_not_matched, null);
        // The re-enter buttons in both popup layouts just close the popup; the input is cleared
        // the next time it opens.
        namePopupContent.findViewById(R.id.mismatchReEnter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (namePopup != null && namePopup.isShowing()) {
                    namePopup.dismiss();
                }
            }
        });
        namePopupContent.findViewById(R.id.matchedReEnter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (namePopup != null && namePopup.isShowing()) {
                    namePopup.dismiss();
                }
            }
        });
        childNameInput = namePopupContent.findViewById(R.id.et_qrcode_input);
        // The confirm button in the mismatch layout starts the name check and unbind flow.
        namePopupContent.findViewById(R.id.jy_ui_bind_mismatch_jystudent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyAndUnbind();
            }
        });
        popupTipText = namePopupContent.findViewById(R.id.tv_confirm_select_tip);
        matchedLayout = namePopupContent.findViewById(R.id.jy_ui_bind_matched);
        mismatchLayout = namePopupContent.findViewById(R.id.jy_ui_bind_mismatch);


        namePopup.setContentView(namePopupContent);

        // Parent roles come from a fixed resource array; no server request is made for them.
        roleNames = new ArrayList<>();
        String[] roles = getResources().getStringArray(R.array.parent_roles);
        for (String role : roles) {
            roleNames.add(role);
        }
        roleAdapter = new RoleAdapter(roleNames);
        roleRecycler = (RecyclerView) roleListContent.findViewById(R.id.recycler_view);
        roleRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        roleRecycler.setAdapter(roleAdapter);

        // The grade popup reuses the library-list layout, so its RecyclerView has the same id as
        // the role list's.
        gradePopup = new PopupWindow(rootView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        View gradePopupContent = inflater.inflate(R.layout.parent_bind_popup_lib_list, null);
        gradeRecycler = (RecyclerView) gradePopupContent.findViewById(R.id.recycler_view);
        gradeRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        gradePopup.setContentView(gradePopupContent);

        // The resource grades are loaded first so the picker has entries before the network
        // answers. loadGradeOptions then clears and replaces them.
        gradeNames = new ArrayList<>();
        CharSequence[] grades = getResources().getTextArray(R.array.arrays_grades);
        for (CharSequence grade : grades) {
            gradeNames.add(grade.toString());
        }

        gradeAdapter = new GradeAdapter(context, gradeNames);
        gradeRecycler.setAdapter(gradeAdapter);

        File path = new File(photoDirectory);
        if (!path.exists()) {
            path.mkdirs();
        }

        // The right toolbar button opens the unbind popup in its matched layout, with an empty
        // name field and the window dimmed to 60 percent.
        toolBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (namePopup == null) {
                    return;
                }
                if (!namePopup.isShowing()) {
                    childNameInput.setText("");
                    windowParams.alpha = 0.6f;
                    getWindow().setAttributes(windowParams);
                    namePopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                    matchedLayout.setVisibility(View.VISIBLE);
                    mismatchLayout.setVisibility(View.GONE);
                }
            }
        });

        // The left toolbar button closes the screen only when role, child name, school, grade and
        // parent name are all non-empty; otherwise it shows the save warning.
        toolBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(parentRoleText.getText()) && !TextUtils.isEmpty(childNameText.getText()) && !TextUtils.isEmpty(schoolText.getText()) && !TextUtils.isEmpty(gradeText.getText()) &&
                        !TextUtils.isEmpty(parentNameText.getText()))
                    finish();
                else
                    ToastUtils.showToast(context, getString(R.string.parent_save_data_warning));
            }
        });

        // Closing the sex, grade, role-list, plan or course popup counts as an edit and sets
        // needsUpload, even when nothing was chosen. Every dismiss listener restores full window
        // opacity.
        sexPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                needsUpload = true;
                windowParams.alpha = 1.0f;
                getWindow().setAttributes(windowParams);
            }
        });
        gradePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                needsUpload = true;
                windowParams.alpha = 1.0f;
                getWindow().setAttributes(windowParams);
            }
        });
        roleListPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                needsUpload = true;
                windowParams.alpha = 1.0f;
                getWindow().setAttributes(windowParams);
            }
        });
        studyPlanPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        needsUpload = true;
                        windowParams.alpha = 1.0f;
                        getWindow().setAttributes(windowParams);
                    }
                }
        );
        // The role popup and the name popup only restore opacity. Closing them does not set
        // needsUpload.
        rolePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                windowParams.alpha = 1.0f;
                getWindow().setAttributes(windowParams);
            }
        });
        namePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                windowParams.alpha = 1.0f;
                getWindow().setAttributes(windowParams);
            }
        });
        coursePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                needsUpload = true;
                windowParams.alpha = 1.0f;
                getWindow().setAttributes(windowParams);
                // Joins the selected courses and drops the trailing comma. Example: [math,
                // English] builds "math,English," and substring(0, length - 1) gives
                // "math,English". The result goes to both the view and courseName.
                StringBuilder stringBuilder = new StringBuilder();
                for (String s : selectedCourses) {
                    stringBuilder.append(s).append(",");
                }
                courseText.setText(stringBuilder.toString().substring(0, stringBuilder.length() - 1));
                requestParams.put("courseName", stringBuilder.toString().substring(0, stringBuilder.length() - 1));
            }
        });
        sexPopup.setOutsideTouchable(true);
        // The same LayoutParams object is changed and reapplied each time a popup dims or undims
        // the window. It is assigned here, before any listener can run.
        windowParams = getWindow().getAttributes();

        // In add mode the address, study-plan and shell rows are hidden, so only the basic fields
        // can be filled before saving.
        if (!isEditMode) {
            addressRow.setVisibility(View.GONE);
            studyPlanRow.setVisibility(View.GONE);
            shellRow.setVisibility(View.GONE);
        }
        loadGradeOptions();
    }

    /**
     * Central click handler, switching on the clicked view's id. Rows that edit free text start
     * PChangeTextActivity with request code 11. Choice rows open popups and dim the window. The
     * popup option ids update the check flags, selectedCourses and requestParams.
     */
    public void doClick(View v) {

        switch (v.getId()) {
            // The school chooser needs both location permissions. Without them a request for both
            // is made under code 6000 and nothing opens. The school's libId and schoolState come
            // from settingsChildInfo, so the profile must have loaded first.
            case R.id.parent_LinearLayoutSchool:
                String[] TOTAL_PERMS =
                        {
                                Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.ACCESS_FINE_LOCATION};

                boolean coarseLocationGranted = (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED);
                boolean fineLocationGranted = (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED);
                if (coarseLocationGranted && fineLocationGranted) {
                    pendingIntent = new Intent(context, PChoiceSchoolActivity.class);
                    pendingIntent.setType(schoolKey);
                    pendingIntent.putExtra("libId", settingsChildInfo.getLibId());
                    pendingIntent.putExtra("schoolState", settingsChildInfo.getSchoolState());
                    startActivityForResult(pendingIntent, 11);
                    // pendingIntent is pointed back at PChangeTextActivity after the school
                    // launch. Without this, the next text-row click would open the school chooser
                    // with a different type.
                    pendingIntent = new Intent(context, PChangeTextActivity.class);
                } else {
                    ActivityCompat.requestPermissions(this, TOTAL_PERMS, 6000);
                }
                break;
            // Each text row sets its key as the type on the shared intent, and onActivityResult
            // routes the returned text by that type.
            case R.id.parent_LinearLayoutChildName:
                pendingIntent.setType(childNameKey);
                startActivityForResult(pendingIntent, 11);
                break;
            case R.id.parent_childInfo_inputAddress:
                pendingIntent.setType(addressKey);
                startActivityForResult(pendingIntent, 11);
                break;
            case R.id.parent_LinearLayoutMyOwnPhone:
                pendingIntent.setType(phoneKey);
                startActivityForResult(pendingIntent, 11);
                break;
            case R.id.parent_LinearLayoutStudentId:
                pendingIntent.setType(studentIdKey);
                startActivityForResult(pendingIntent, 11);
                break;
            case R.id.parent_LinearLayoutParenName:
                pendingIntent.setType(parentNameKey);
                startActivityForResult(pendingIntent, 11);
                break;
            case R.id.parent_LinearLayoutParentPhone:
                pendingIntent.setType(parentPhoneKey);
                startActivityForResult(pendingIntent, 11);
                break;
            case R.id.parent_studyplan:
                studyPlanPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                windowParams.alpha = 0.6f;
                getWindow().setAttributes(windowParams);
                break;
            // The popup is shown first, then each course already in selectedCourses is highlighted
            // and its flag set. This covers courses that loadChildInfo added before the popup was
            // ever opened.
            case R.id.parent_myownCourses:
                windowParams.alpha = 0.6f;
                getWindow().setAttributes(windowParams);
                coursePopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                if (selectedCourses.contains(getString(R.string.str_child_course_english))) {//如果有英语，则勾选
                    courseThreeChecked = true;
                    courseOptionThree.setTextColor(getResources().getColor(R.color.iphone_make_sure));
                    courseOptionThree.setBackgroundResource(R.drawable.bg_popup_option_a);
                }
                if (selectedCourses.contains(getString(R.string.str_child_course_china))) {//如果有语文，则勾选
                    courseTwoChecked = true;
                    courseOptionTwo.setTextColor(getResources().getColor(R.color.iphone_make_sure));
                    courseOptionTwo.setBackgroundResource(R.drawable.bg_popup_option_a);
                }
                if (selectedCourses.contains(getString(R.string.str_child_course_math))) {//如果有数学，则勾选
                    courseOneChecked = true;
                    courseOptionOne.setTextColor(getResources().getColor(R.color.iphone_make_sure));
                    courseOptionOne.setBackgroundResource(R.drawable.bg_popup_option_a);
                }

                break;

            // Plan buttons only flip their highlight flag and look. Choosing a plan text through
            // the planOption...Text ids below is what writes studyPlan.
            case R.id.parent_select_a_00012:
                if (planOptionAChecked) {
                    planOptionAChecked = false;
                    planOptionA.setTextColor(getResources().getColor(R.color.settings_item_color));
                    planOptionA.setBackgroundResource(R.drawable.jy_ui_bg_button_b);
                } else {
                    planOptionAChecked = true;
                    planOptionA.setTextColor(getResources().getColor(R.color.iphone_make_sure));
                    planOptionA.setBackgroundResource(R.drawable.jy_ui_bg_button_a);
                }
                break;
            case R.id.parent_select_b_00012:
                if (planOptionBChecked) {
                    planOptionBChecked = false;
                    planOptionB.setTextColor(getResources().getColor(R.color.settings_item_color));
                    planOptionB.setBackgroundResource(R.drawable.jy_ui_bg_button_b);
                } else {
                    planOptionBChecked = true;
                    planOptionB.setTextColor(getResources().getColor(R.color.iphone_make_sure));
                    planOptionB.setBackgroundResource(R.drawable.jy_ui_bg_button_a);
                }
                break;
            case R.id.parent_select_c_00012:
                if (planOptionCChecked) {
                    planOptionCChecked = false;
                    planOptionC.setTextColor(getResources().getColor(R.color.settings_item_color));
                    planOptionC.setBackgroundResource(R.drawable.jy_ui_bg_button_b);
                } else {
                    planOptionCChecked = true;
                    planOptionC.setTextColor(getResources().getColor(R.color.iphone_make_sure));
                    planOptionC.setBackgroundResource(R.drawable.jy_ui_bg_button_a);
                }
                break;
            // Each course toggle keeps three things in step: the flag, the option's look, and
            // whether the name is in selectedCourses. The contains checks keep the list free of
            // duplicates.
            case R.id.parent_select_course_math:
                if (courseOneChecked) {
                    courseOptionOne.setTextColor(getResources().getColor(R.color.settings_item_color));
                    courseOptionOne.setBackgroundResource(R.drawable.bg_popup_option_b);
                    courseOneChecked = false;
                    if (selectedCourses.contains(getString(R.string.str_child_course_math))) {
                        selectedCourses.remove(getString(R.string.str_child_course_math));
                    }
                } else {
                    courseOptionOne.setTextColor(getResources().getColor(R.color.iphone_make_sure));
                    courseOptionOne.setBackgroundResource(R.drawable.bg_popup_option_a);
                    courseOneChecked = true;
                    if (!selectedCourses.contains(getString(R.string.str_child_course_math))) {
                        selectedCourses.add(getString(R.string.str_child_course_math));
                    }
                }
                break;
            case R.id.parent_select_course_china:
                if (courseTwoChecked) {
                    courseOptionTwo.setTextColor(getResources().getColor(R.color.settings_item_color));
                    courseOptionTwo.setBackgroundResource(R.drawable.bg_popup_option_b);
                    courseTwoChecked = false;
                    if (selectedCourses.contains(getString(R.string.str_child_course_china))) {
                        selectedCourses.remove(getString(R.string.str_child_course_china));
                    }
                } else {
                    courseOptionTwo.setTextColor(getResources().getColor(R.color.iphone_make_sure));
                    courseOptionTwo.setBackgroundResource(R.drawable.bg_popup_option_a);
                    courseTwoChecked = true;
                    if (!selectedCourses.contains(getString(R.string.str_child_course_china))) {
                        selectedCourses.add(getString(R.string.str_child_course_china));
                    }
                }
                break;
            case R.id.parent_select_course_english:
                if (courseThreeChecked) {
                    courseOptionThree.setTextColor(getResources().getColor(R.color.settings_item_color));
                    courseOptionThree.setBackgroundResource(R.drawable.bg_popup_option_b);
                    courseThreeChecked = false;
                    if (selectedCourses.contains(getString(R.string.str_child_course_english))) {
                        selectedCourses.remove(getString(R.string.str_child_course_english));
                    }
                } else {
                    courseOptionThree.setTextColor(getResources().getColor(R.color.iphone_make_sure));
                    courseOptionThree.setBackgroundResource(R.drawable.bg_popup_option_a);
                    courseThreeChecked = true;
                    if (!selectedCourses.contains(getString(R.string.str_child_course_english))) {
                        selectedCourses.add(getString(R.string.str_child_course_english));
                    }
                }
                break;
            // The confirm button refuses to close with no course checked, so the dismiss listener
            // has at least one name to join.
            case R.id.parent_course_select_cancel:
                if (!courseOneChecked && !courseTwoChecked && !courseThreeChecked) {
                    Toast.makeText(context, R.string.parent_studyplan_hint, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (coursePopup != null && coursePopup.isShowing()) {
                    coursePopup.dismiss();
                }
                break;
            // This option shows girl and stores sex code "2"; the next one shows boy and stores
            // "1". Closing the popup fires its dismiss listener, which sets needsUpload.
            case R.id.userinputPlay:
                sexText.setText(R.string.str_girl);
                requestParams.put("sex", "2");
                displayParams.put("sex", "2");
                if (sexPopup != null && sexPopup.isShowing()) {
                    sexPopup.dismiss();
                }
                break;
            case R.id.userinputGril:
                sexText.setText(R.string.str_boy);
                requestParams.put("sex", "1");
                displayParams.put("sex", "1");
                if (sexPopup != null && sexPopup.isShowing()) {
                    sexPopup.dismiss();
                }
                break;
            // Each plan text option closes the popup first and then records its text. The dismiss
            // listener's needsUpload flag is set either way.
            case R.id.planOptionAText:
                studyPlanPopup.dismiss();
                displayParams.put("studyPlan", getString(R.string.parent_childinfo_plan_option_a));
                requestParams.put("studyPlan", getString(R.string.parent_childinfo_plan_option_a));
                planText.setText(getString(R.string.parent_childinfo_plan_option_a));
                break;
            case R.id.planOptionBText:
                studyPlanPopup.dismiss();
                displayParams.put("studyPlan", getString(R.string.parent_settings_childinfo_plan_option_b));
                requestParams.put("studyPlan", getString(R.string.parent_settings_childinfo_plan_option_b));
                planText.setText(getString(R.string.parent_settings_childinfo_plan_option_b));
                break;
            case R.id.planOptionCText:
                studyPlanPopup.dismiss();
                displayParams.put("studyPlan", getString(R.string.parent_settings_childinfo_plan_option_c));
                requestParams.put("studyPlan", getString(R.string.parent_settings_childinfo_plan_option_c));
                planText.setText(getString(R.string.parent_settings_childinfo_plan_option_c));
                break;
            // The target path is reserved before the gallery opens. The crop step later receives
            // it as photo_path.
            case R.id.chooseFromAlbum__:
                photoPath = photoDirectory + System.currentTimeMillis() + "head.jpg";
                PhotoChooseUtils.pickImage(this, PICK_IMAGE_REQUEST);
                break;
            case R.id.chooseFromCamera__:
                photoPath = photoDirectory + System.currentTimeMillis() + "head.jpg";
                PhotoChooseUtils.takePhotoWithPermission(this, TAKE_PHOTO_REQUEST, photoPath);
                break;
            case R.id.parent_school_grade_select:
                if (gradePopup == null) {
                    return;
                }
                if (!gradePopup.isShowing()) {
                    gradePopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                    windowParams.alpha = 0.6f;
                    getWindow().setAttributes(windowParams);
                }
                break;
            case R.id.parent_select_role:
                if (roleListPopup != null && !roleListPopup.isShowing()) {
                    roleListPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                    windowParams.alpha = 0.6f;
                    getWindow().setAttributes(windowParams);
                }
                break;
            case R.id.parent_LinearLayoutSex:
                sexPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                windowParams.alpha = 0.6f;
                getWindow().setAttributes(windowParams);
                break;
            // The child's vipId travels as the intent's type rather than as an extra.
            case R.id.addParentBtn:
                Intent intent = new Intent(context, PAddParentActivity.class);
                intent.setType(settingsChildInfo.getVipId());
                context.startActivity(intent);
                break;
            case R.id.parent_childinfo_save:
                saveChildInfo();
                break;
            case R.id.parent_card_item:
                if (settingsChildInfo == null) {
                    return;
                }
                intent = new Intent(context, PShellActivity.class);
                intent.putExtra("childinfo", settingsChildInfo);
                startActivityForResult(intent, SHELL_REQUEST);
                break;
            // The service screen gets the child through UserPrefs.setRenewVip instead of an intent
            // extra. Without a loaded profile it shows a toast instead.
            case R.id.parent_zyb_box:
                if (settingsChildInfo == null) {
                    Toast.makeText(context, getString(R.string.parent_derver_data), Toast.LENGTH_SHORT).show();
                    return;
                }
                UserPrefs.setRenewVip(settingsChildInfo.getVipId());
                intent = new Intent(context, PZYBServiceActivity.class);
                startActivity(intent);
                break;
            // The book screen needs a grade, so it is blocked until the grade text is filled. It
            // receives the vipId when known, the current book list when non-empty, and the grade.
            case R.id.parent_book_info_row:
                if (TextUtils.isEmpty(gradeText.getText().toString())) {
                    ToastUtils.showToast(this, getString(R.string.jy_ui_child_grade_hint));
                    return;
                }
                intent = new Intent(this, PJiaoFuActivity.class);
                if (childInfo != null && !TextUtils.isEmpty(childInfo.getVipId())) {
                    intent.putExtra("vipId", childInfo.getVipId());
                }
                if (bookList != null && bookList.size() > 0) {
                    intent.putParcelableArrayListExtra("data", bookList);
                }
                intent.putExtra("grade", gradeText.getText().toString());

                startActivityForResult(intent, 11);
                break;
            case R.id.parent_role_select:
                rolePopup.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                windowParams.alpha = 0.6f;
                getWindow().setAttributes(windowParams);
                break;
            // The library chooser gets the vipId, the shown school name and schoolId. Its result
            // comes back under libKey.
            case R.id.parent_childinfo_lib:
                intent = new Intent(context, PBindLibListActivity.class);
                intent.putExtra("vipId", childInfo.getVipId());
                intent.putExtra("schoolName", schoolText.getText().toString());
                intent.putExtra("schoolId", schoolId);
                intent.setType(libKey);
                startActivityForResult(intent, 11);
                break;
        }
    }

    /**
     * Manual save, used by the save button. It checks the same five required fields as the left
     * toolbar button, then sends requestParams with a loading indicator. On success the screen
     * closes; on any failure the loading indicator goes away and a toast is shown.
     */
    private void saveChildInfo() {
        if (TextUtils.isEmpty(parentRoleText.getText()) || TextUtils.isEmpty(childNameText.getText()) || TextUtils.isEmpty(schoolText.getText()) || TextUtils.isEmpty(gradeText.getText()) || TextUtils.isEmpty(parentNameText.getText()))
            ToastUtils.showToast(context, getString(R.string.parent_save_data_warning));
        else {
            showLoadingText(null);
            ApiClient.getInstance().getApi().updateChildInfo(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(requestParams))
                    .compose(ApiClient.applySchedulers())
                    .subscribe(new Consumer<ResponseResult>() {
                        @Override
                        public void accept(ResponseResult response) throws Exception {
                            Logger.d(TAG, response.toString());
                            dismissLoading();
                            if ("success".equals(response.getStatus())) {
                                Toast.makeText(context, R.string.parent_save_success, Toast.LENGTH_LONG).show();
                                finish();
                            } else {
                                ToastUtils.showToast(context, response.getMsg());
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            dismissLoading();
                            ToastUtils.showToast(context, getString(R.string.parent_save_faile));
                        }
                    });
        }
    }


    /**
     * Background save, used in edit mode after a returned edit and from onDestroy. It does nothing
     * unless needsUpload is set. It then checks child name, parent name, grade, school and role in
     * that order, toasting only the first one that is missing.
     */
    private void submitPendingChanges() {
        Logger.i(TAG, "isNeedUpload = " + needsUpload);
        if (needsUpload) {
            if (TextUtils.isEmpty(childNameText.getText())) {
                ToastUtils.showToast(context, getString(R.string.str_child_chinese_name_empty_hint));
                return;
            }
            if (TextUtils.isEmpty(parentNameText.getText())) {
                ToastUtils.showToast(context, getString(R.string.jy_ui_parent_name_hint));
                return;
            }
            if (TextUtils.isEmpty(gradeText.getText())) {
                ToastUtils.showToast(context, getString(R.string.jy_ui_grade_select_hint));
                return;
            }
            if (TextUtils.isEmpty(schoolText.getText())) {
                ToastUtils.showToast(context, getString(R.string.jy_ui_child_school_hint));
                return;
            }
            if (TextUtils.isEmpty(parentRoleText.getText())) {
                ToastUtils.showToast(context, getString(R.string.str_bind_role_hint));
                return;
            }

            ApiClient.getInstance().getApi().updateChildInfo(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(requestParams))
                    .compose(ApiClient.applySchedulers())
                    .subscribe(new Consumer<ResponseResult>() {
                        @Override
                        public void accept(ResponseResult response) throws Exception {
                            if (!"success".equals(response.getStatus())) {
                                // The application context is used for this toast because the call
                                // may come from onDestroy, after the activity is gone. The profile
                                // is reloaded only if the activity is still alive, which puts the
                                // server's values back on screen.
                                Toast.makeText(SSApplication.getInstance(), response.getMsg(), Toast.LENGTH_LONG).show();
                                if (!isFinishing() && !isDestroyed()) {
                                    loadChildInfo();
                                }
                            }
                            Logger.d(TAG, response.toString());
                            // Event 7001 is posted after every response, whether it succeeded or
                            // not. Request errors are ignored and post nothing.
                            org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent(7001));
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // 失败时不做处理
                        }
                    });

        }
    }

    /**
     * While the course popup is open, every touch on the activity window is dropped. The popup's
     * own window still gets its touches, so the user has to confirm a selection.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (coursePopup != null && coursePopup.isShowing()) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Request codes for the photo, crop, scan-bind and shell screens. Text editors, the school,
     * book and library choosers all use the literal 11 and are told apart by the returned intent's
     * type.
     */
    private static final int TAKE_PHOTO_REQUEST = 1;
    private static final int PICK_IMAGE_REQUEST = 2;
    private static final int PEGASUS_REQUEST = 3;
    private static final int SCAN_BIND_REQUEST = 12;
    private static final int SHELL_REQUEST = 13;

    /**
     * Results from the text editors and choosers come back with resultCode 7000 and requestCode
     * 11. The type of the returned intent selects the field, and the value comes in the
     * "intent_chage__info" extra. Photo, crop, scan and shell results are checked separately
     * below, by request code only.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 7000) {
            if (requestCode == 11) {
                String type = data.getType();
                // The book screen returns its list under "data". Each entry is converted to JSON
                // through Gson and stored as bookList. An empty list only changes the status text.
                if ("jiaofu_data".equals(type)) {
                    bookList = data.getParcelableArrayListExtra("data");
                    if (bookList != null && bookList.size() > 0) {
                        needsUpload = true;
                        JsonArray jsonArray = new JsonArray();
                        JsonParser parser = new JsonParser();
                        for (BookListData bookDate : bookList) {
                            jsonArray.add(parser.parse(BaseActivity.gson.toJson(bookDate)));
                        }
                        requestParams.put("bookList", jsonArray);
                        bookStatusText.setText(R.string.str_book_info);
                    } else {
                        bookStatusText.setText(R.string.str_book_empty);
                    }
                }
                String message = data.getStringExtra("intent_chage__info");
                String schoolId = data.getStringExtra("schoolId");

                // An empty message means nothing changed. The field is left alone and no update is
                // sent.
                if (!TextUtils.isEmpty(message)) {
                    needsUpload = true;
                    if (type.equals(gradeKey)) {
                        requestParams.put("grade", message);
                        displayParams.put("grade", message);
                        gradeText.setText(message);
                    } else if (type.equals(phoneKey)) {
                        requestParams.put("phone", CryptoUtil.rsaEncrypt(message, "MIGfMA0GCSqGSIb3DQEBAQUAA4" +
                                "GNADCBiQKBgQCljXx8lXvdS9cxFXEvcC1m54cdU2O6yv4QNFFsfCjdn0hnwyydOfRY4oV0VB2apzG7X5FiPy" +
                                "xY8yj9acr43cqkH/zGSm+8CRWhRE0O197TBCj/ywnLz5KLm8745znQUVrfqWfAoC9JJjZG4ugVmEbsSQR1Bpk" +
                                "s0USkvNWlLc1oKwIDAQAB"));
                        phoneText.setText(message);
                    } else if (type.equals(parentPhoneKey)) {
                        requestParams.put("phone", CryptoUtil.rsaEncrypt(message, "MIGfMA0GCSqGSIb3DQEBAQUAA4" +
                                "GNADCBiQKBgQCljXx8lXvdS9cxFXEvcC1m54cdU2O6yv4QNFFsfCjdn0hnwyydOfRY4oV0VB2apzG7X5FiPy" +
                                "xY8yj9acr43cqkH/zGSm+8CRWhRE0O197TBCj/ywnLz5KLm8745znQUVrfqWfAoC9JJjZG4ugVmEbsSQR1Bpk" +
                                "s0USkvNWlLc1oKwIDAQAB"));
                        displayParams.put("phone", message);
                        parentPhoneText.setText(message);
                    } else if (type.equals(schoolKey)) {
                        requestParams.put("school", message);
                        displayParams.put("schoolName", message);
                        this.schoolId = schoolId;
                        loadSchoolLibs(message);
                        schoolText.setText(message);
                    } else if (type.equals(studentIdKey)) {
                        studentIdText.setText(message);
                    } else if (type.equals(childNameKey)) {
                        requestParams.put("childName", CryptoUtil.rsaEncrypt(message, "MIGfMA0GCSqGSIb3DQEBAQUAA4" +
                                "GNADCBiQKBgQCljXx8lXvdS9cxFXEvcC1m54cdU2O6yv4QNFFsfCjdn0hnwyydOfRY4oV0VB2apzG7X5FiPy" +
                                "xY8yj9acr43cqkH/zGSm+8CRWhRE0O197TBCj/ywnLz5KLm8745znQUVrfqWfAoC9JJjZG4ugVmEbsSQR1Bpk" +
                                "s0USkvNWlLc1oKwIDAQAB"));
                        displayParams.put("studentName", message);
                        childNameText.setText(message);
                    } else if (type.equals(parentNameKey)) {
                        displayParams.put("patriarchName", message);
                        requestParams.put("parentName", CryptoUtil.rsaEncrypt(message, "MIGfMA0GCSqGSIb3DQEBAQUAA4" +
                                "GNADCBiQKBgQCljXx8lXvdS9cxFXEvcC1m54cdU2O6yv4QNFFsfCjdn0hnwyydOfRY4oV0VB2apzG7X5FiPy" +
                                "xY8yj9acr43cqkH/zGSm+8CRWhRE0O197TBCj/ywnLz5KLm8745znQUVrfqWfAoC9JJjZG4ugVmEbsSQR1Bpk" +
                                "s0USkvNWlLc1oKwIDAQAB"));
                        parentNameText.setText(message);
                    } else if (type.equals(addressKey)) {
                        displayParams.put("homeAddress", message);
                        requestParams.put("family", CryptoUtil.rsaEncrypt(message, "MIGfMA0GCSqGSIb3DQEBAQUAA4" +
                                "GNADCBiQKBgQCljXx8lXvdS9cxFXEvcC1m54cdU2O6yv4QNFFsfCjdn0hnwyydOfRY4oV0VB2apzG7X5FiPy" +
                                "xY8yj9acr43cqkH/zGSm+8CRWhRE0O197TBCj/ywnLz5KLm8745znQUVrfqWfAoC9JJjZG4ugVmEbsSQR1Bpk" +
                                "s0USkvNWlLc1oKwIDAQAB"));
                        addressText.setText(message);
                    } else if (type.equals(planKey)) {
                        requestParams.put("studyPlan", message);
                        planText.setText(message);
                    } else if (type.equals(parentRoleKey)) {
                        parentRoleText.setText(message);
                    } else if (type.equals(libKey)) {
                        if (message.equals("no")) {
                            leagueText.setText("");
                        } else {
                            leagueText.setText(message);
                        }
                        loadChildInfo();
                    }
                    // In edit mode the change is sent at once; in add mode it waits for the save
                    // button.
                    if (isEditMode && needsUpload)
                        submitPendingChanges();


                }

            }
        }
        // A successful capture takes its path from PhotoChooseUtils.currentPhotoPath, replacing
        // the one built in doClick. The crop screen gets that path both as its type and as
        // photo_path, so it writes back to the same file.
        if (requestCode == TAKE_PHOTO_REQUEST) {
            Logger.i(TAG, "onActivityResult: data = " + data);
            Logger.i(TAG, "onActivityResult: resultCode = " + resultCode);
            if (resultCode == RESULT_OK) {
                photoPath = PhotoChooseUtils.currentPhotoPath;
                Intent intent = new Intent(context, CropPhotoActivity.class);
                intent.setType(photoPath);
                intent.putExtra("photo_path", photoPath);
                startActivityForResult(intent, PEGASUS_REQUEST);
            }
        }
        // For a gallery pick, the crop screen's type is the picked image's resolved path, and
        // photo_path is the new target file reserved in doClick.
        if (requestCode == PICK_IMAGE_REQUEST) {
            Logger.i(TAG, "onActivityResult: data = " + data);
            Logger.i(TAG, "onActivityResult: resultCode = " + resultCode);
            if (resultCode == RESULT_OK) {
                Intent intent = new Intent(context, CropPhotoActivity.class);
                intent.setType(PhotoChooseUtils.getPathFromContentUri(context, data.getData()));
                intent.putExtra("photo_path", photoPath);
                startActivityForResult(intent, PEGASUS_REQUEST);
            }
        }
        // A null result means the crop was left without output, so nothing is uploaded. Otherwise
        // the cropped file is shown at once, then uploaded: first an OSS token is requested for a
        // .jpg, then the file at photoPath is sent with OssUploader.
        if (requestCode == PEGASUS_REQUEST) {
            Logger.i(TAG, "ACTIVITY_RESULT_CLIPPING data = " + data);
            if (data == null) return;
            if (rolePopup != null)
                rolePopup.dismiss();
            showLoadingText(getString(R.string.image_uploading));

            final File photoFile = new File(photoPath);
            Bitmap bm = BitmapFactory.decodeFile(photoPath);
            avatarImage.setImageBitmap(bm);
            ImageLoader.load(context, photoPath, avatarImage);
            Map<String, Object> entity = new HashMap<>();
            entity.put("fileExt", ".jpg");
            final String json = BaseActivity.gson.toJson(entity);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
            ApiClient.getInstance().getApi().getOssfsTokenFileExt(UserPrefs.getToken(), body)
                    .compose(ApiClient.applySchedulers())
                    .subscribe(new Consumer<ResponseResult>() {
                        @Override
                        public void accept(ResponseResult res) throws Exception {
                            OssEntity ossEntity = BaseActivity.gson.fromJson(res.getData(), OssEntity.class);
                            if (ossEntity != null) {
                                ossEntity.setFilePath(photoFile.getPath());
                                OssUploader.getInstance(context).initAndUpload(ossEntity, new UploadCallback() {
                                    @Override
                                    public void onSuccess(ResponseResult result) {
                                        dismissLoading();
                                        // After a successful upload, imgUrl takes the remote path
                                        // and needsUpload is set, so the next background save
                                        // stores it. Message 2002 makes the handler reload the
                                        // avatar from the remote path.
                                        uploadedImgPath = ossEntity.getUploadImgPath();
                                        handler.sendEmptyMessage(2002);
                                        needsUpload = true;
                                        requestParams.put("imgUrl", ossEntity.getUploadImgPath());
                                        displayParams.put("studentImg", ossEntity.getUploadImgPath());
                                    }

                                    @Override
                                    public void onFailure(ResponseResult result) {
                                        // On upload failure the avatar is reloaded from the last
                                        // uploaded path, and imgUrl keeps its old value.
                                        handler.sendEmptyMessage(2002);
                                        dismissLoading();
                                    }
                                });

                            } else {
                                dismissLoading();
                            }

                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            dismissLoading();
                            // If the token request fails, the local cropped file is deleted and
                            // the avatar is not sent.
                            MediaFileUtils.deleteFileQuietly(new File(photoPath));
                            Logger.d(TAG, "uploadFile fail:" + throwable.toString());
                        }
                    });
        }
        // The scanned QR text is sent with the child's vipId and the current coordinates from
        // LocationUtils. Location updates stop once the coordinates are read. On success the
        // profile is reloaded; a missing result intent makes the extra lookup throw, and the
        // method returns early.
        if (requestCode == SCAN_BIND_REQUEST) {
            String scanResult;
            try {
                scanResult = data.getStringExtra("intent_qrscan__info");
            } catch (Exception e) {
                dismissLoading();
                Logger.e(TAG, e.toString());
                return;
            }
            Map<String, Object> param = new HashMap<>();
            param.put("vipId", childInfo.getVipId());
            param.put("longitude", LocationUtils.getInstance(context).getLongitude() + "");
            param.put("latitude", LocationUtils.getInstance(context).getLatitude() + "");
            param.put("qrCode", scanResult);
            LocationUtils.getInstance(context).stopLocationUpdates();
            ApiClient.getInstance().getApi().newSwipeQrCode(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(param))
                    .compose(ApiClient.applySchedulers())
                    .subscribe(new Consumer<ResponseResult>() {
                        @Override
                        public void accept(ResponseResult response) throws Exception {
                            if ("success".equals(response.getStatus())) {
                                Toast.makeText(context, R.string.bind_scan_result_success, Toast.LENGTH_LONG).show();
                                loadChildInfo();
                            } else {
                                Toast.makeText(context, response.getMsg(), Toast.LENGTH_LONG).show();
                            }
                        }
                    }, new ErrorConsumer() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Toast.makeText(context, R.string.bind_scan_result_error, Toast.LENGTH_LONG).show();
                            super.accept(throwable);
                        }
                    });
            Logger.d(TAG, "scan result :" + scanResult);
            LocationUtils.getInstance(context).stopLocationUpdates();
        }
        // The shell screen may change the profile, so it is reloaded whatever the result code.
        if (requestCode == SHELL_REQUEST) {
            loadChildInfo();
        }

    }


    private static final String TAG = PChildInfoActivity.class.getSimpleName();

    /**
     * Order matters here. context must be set before initViews, which inflates with it and builds
     * adapters from it. pendingIntent and isTestEnvironment are read inside initViews.
     * loadChildInfo comes after the views exist, because its callback fills them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.parent_activity_childinfo);
        context = this;
        pendingIntent = new Intent(context, PChangeTextActivity.class);
        isTestEnvironment = false;
        checkPermissions();
        initViews();
        loadChildInfo();
        // The handler is created on the main thread, so its messages run there. Message 2002 loads
        // uploadedImgPath into the avatar after an upload finishes.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 2002:
                        ImageLoader.load(context, uploadedImgPath, avatarImage);
                        break;
                }
            }
        };
    }


    /**
     * Closing the screen in edit mode sends any unsent edits through submitPendingChanges. The
     * local avatar file is deleted whether or not it was uploaded.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (rolePopup != null) {
            rolePopup.dismiss();
        }
        if (isEditMode) {
            submitPendingChanges();
        }
        if (photoPath != null) {
            MediaFileUtils.deleteFileQuietly(new File(photoPath));
        }
    }

    /**
     * Adapter for the grade picker, given the gradeNames list that loadGradeOptions refills before
     * calling notifyDataSetChanged. convertItemExtra draws each row's text. convertItem attaches a
     * click that sets the grade in the view and both maps, then closes the popup, whose dismiss
     * listener sets needsUpload.
     */
    public class GradeAdapter extends BaseRecyclerAdapter<String> {
        private List<String> gradeItems;

        public GradeAdapter(Context context, List<String> data) {
            super(context, R.layout.listitem_type_two, data);
            gradeItems = data;
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, String item, int position) {
            holder.setText(R.id.jy_ui_tv_name, item);
        }

        @Override
        public void convertItem(CommonViewHolder holder, String grade, int position) {
            holder.setViewClickListener(R.id.jy_ui_tv_name, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedGrade = grade;
                    gradeText.setText(selectedGrade);
                    requestParams.put("grade", selectedGrade);
                    displayParams.put("grade", selectedGrade);
                    if (gradePopup != null && gradePopup.isShowing()) {
                        gradePopup.dismiss();
                    }
                }
            });
        }

    }

    /**
     * Adapter for the parent-role picker over the resource role names. A click closes the popup
     * first, which sets needsUpload through its dismiss listener, then writes the role into the
     * view and both maps.
     */
    private class RoleAdapter extends BaseRecyclerAdapter<String> {
        private List<String> roleItems;

        public RoleAdapter(List<String> data) {
            super(context, R.layout.listitem_type_two, data);
            roleItems = data;
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, String item, int position) {
            holder.setText(R.id.jy_ui_tv_name, item);
        }

        @Override
        public void convertItem(CommonViewHolder holder, String role, int position) {
            holder.setViewClickListener(R.id.jy_ui_tv_name, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (roleListPopup != null && roleListPopup.isShowing()) {
                        roleListPopup.dismiss();
                    }
                    parentRoleText.setText("" + role);
                    requestParams.put("parentRole", role);
                    displayParams.put("parentRole", role);
                }
            });
        }

    }

    /**
     * In edit mode the back key is consumed, with a toast, while child name, parent name, grade,
     * school or role is empty, checked in the same order as submitPendingChanges. Only when all
     * five are filled does the normal back handling run. Add mode never blocks back.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isEditMode) {
                if (TextUtils.isEmpty(childNameText.getText())) {
                    ToastUtils.showToast(context, getString(R.string.str_child_chinese_name_empty_hint));
                    return true;
                }
                if (TextUtils.isEmpty(parentNameText.getText())) {
                    ToastUtils.showToast(context, getString(R.string.jy_ui_parent_name_hint));
                    return true;
                }
                if (TextUtils.isEmpty(gradeText.getText())) {
                    ToastUtils.showToast(context, getString(R.string.jy_ui_grade_select_hint));
                    return true;
                }
                if (TextUtils.isEmpty(schoolText.getText())) {
                    ToastUtils.showToast(context, getString(R.string.jy_ui_child_school_hint));
                    return true;
                }
                if (TextUtils.isEmpty(parentRoleText.getText())) {
                    ToastUtils.showToast(context, getString(R.string.str_bind_role_hint));
                    return true;
                }
                return super.onKeyUp(keyCode, event);
            } else {
                return super.onKeyUp(keyCode, event);
            }

        }

        return super.onKeyUp(keyCode, event);
    }

    /**
     * Requests the first page of up to 20 libraries for the named school, created up to the
     * current time, and includes schoolId when one is known. The response goes to parseLibList. An
     * empty name sends nothing.
     */
    public void loadSchoolLibs(String orgName) {
        if (TextUtils.isEmpty(orgName)) return;
        Map<String, Object> map = new HashMap<>();
        // The cut-off is the present moment in yyyy-MM-dd HH:mm:ss, so every library created so
        // far can appear on the first page.
        String maxCreateTime = DateUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
        map.put("pageNo", 1);
        map.put("pageSize", 20);
        map.put("schoolName", orgName);
        map.put("maxCreateTime", maxCreateTime);
        if (!TextUtils.isEmpty(schoolId)) {
            map.put("schoolId", schoolId);
        }
        Logger.i(TAG, "handleOrganizationLayout getLibList map = " + map.toString());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), BaseActivity.gson.toJson(map));
        ApiClient.getInstance().getApi().getLibListV1(UserPrefs.getToken(), body)
                .compose(ApiClient.applySchedulers())
                .subscribe(new Consumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult responseResult) throws Exception {
                        parseLibList(responseResult);
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                    }
                });

    }

}
