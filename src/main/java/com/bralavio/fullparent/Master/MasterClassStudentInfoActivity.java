/*
 * Shows a form that adds a student to a class or, when started with the modify_info extra, edits
 * an existing one, and submits it to the server. onCreate reads the extras, builds the views and
 * four bottom popups, and loads the grade list; onResume then fills the school, either from the
 * application's stored sub data or from a server lookup. Values reach the shared studentInfo
 * object from popup clicks in doClick and from child activity results in onActivityResult. An
 * avatar goes through camera or gallery, cropping, a credential request, a background upload, and
 * a handler message that copies netUrl into studentInfo.
 */
package com.bralavio.fullparent.Master;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.makeramen.roundedimageview.RoundedImageView;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Master.Data.MasterSubData;
import com.bralavio.fullparent.Master.Data.MasterUserInfo;
import com.bralavio.fullparent.Master.Data.StudentInfoData;
import com.bralavio.fullparent.Parent.Activity.CropPhotoActivity;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.ImageLoader;
import com.bralavio.fullparent.Utils.MediaFileUtils;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.PhotoChooseUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.View.CommenToolBar;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.model.ResponseResult;

import log.Logger;

import rxcallback.ResponseConsumer;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.MediaType;

public class MasterClassStudentInfoActivity extends BaseActivity {
    /**
     * Package-private so that ImageUploadCallback and UploadResultListener log under the same tag
     * as this screen.
     */
    String logTag = "MasterClassStudentInfoActivity";
    /**
     * The single source of form values: initViews creates an empty one in add mode,
     * readIntentExtras takes it from the childinfo extra in modify mode, every selection handler
     * writes into it, and submitForm validates and sends it.
     */
    private StudentInfoData studentInfo;

    private PopupWindow gradePopup;
    private PopupWindow relationPopup;
    private PopupWindow sexPopup;

    private View rootView;
    private CommenToolBar toolbar;
    private TextView studentNameView;
    private TextView parentNameView;
    private TextView phoneView, gradeView, schoolView, relationView, sexView;
    private TextView backText, submitText;

    private RoundedImageView avatarView;
    private ImageView arrowStudentName, arrowParentName, arrowPhone, arrowGrade, arrowSchool, arrowRelation, arrowSex;
    private RelativeLayout parentNameLayout, phoneLayout, gradeLayout, schoolLayout, relationLayout;
    private RelativeLayout avatarLayout, sexLayout;
    private LinearLayout contentLayout;
    /**
     * Shared by all four popups: opening one in doClick sets alpha to 0.6, and each popup's
     * dismiss listener sets it back to 1.
     */
    private WindowManager.LayoutParams windowParams;
    private RecyclerView gradeRecycler;
    private GradeAdapter gradeAdapter;
    /**
     * The same list instance is handed to gradeAdapter, and loadGradeList changes it in place, so
     * replacing the reference later would leave the adapter showing the old list.
     */
    private List<String> gradeItems;

    /**
     * Request codes 1, 2 and 3 drive the photo flow and 215 the school picker; startInfoActivity
     * uses 211 to 213 directly, so new codes must not reuse any of these values.
     */
    private static final int REQUEST_CODE_CAPTURE_CAMEIA = 0x01;
    private static final int REQUEST_CODE_PICK_IMAGE = 0x02;
    private static final int REQUEST_CODE_CUT_PHOTO = 0x03;
    private static final int SET_SCHOOL = 215;

    /**
     * Package-private so that UploadResultListener can post it to handler after an upload.
     */
    static final int MESSAGE_FLUSH_NETURL = 0xc9;
    private PopupWindow photoPopup;
    /**
     * Nothing in this class reassigns it, so initViews always takes the enabled branch of
     * setViewsEnabled.
     */
    private int modeType = 1;
    /**
     * Photo paths are built as picDir plus the current millisecond time plus a suffix, e.g. picDir
     * + "<millis>head.jpg" for the camera.
     */
    private String picDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Pictures/";
    /**
     * Set in doClick when a source is chosen and replaced by the camera's path on return.
     * handleCropResult uploads this file, and the handler deletes it after a successful upload.
     */
    private String photoPath;
    /**
     * Written by UploadResultListener on the upload callback and read by handler when
     * MESSAGE_FLUSH_NETURL arrives.
     */
    String netUrl;
    /**
     * Created in onCreate on the main thread, so handleMessage runs on that thread even when the
     * upload callbacks post from elsewhere.
     */
    Handler handler;

    /**
     * Also holds the error dialog from registerStudent; it is dismissed and nulled before being
     * replaced and again in onDestroy.
     */
    private Dialog loadingDialog;
    private RelativeLayout submitLayout;

    Context context;
    /**
     * Read from the intent before initViews; it chooses which rows are shown, which fields
     * submitForm requires and whether modify or register is called.
     */
    private boolean modifyMode = false;

    /**
     * Builds the add-student JSON body from studentInfo and posts it. On success it also finishes
     * MasterClassAddStudentActivity through SSApplication and closes this screen. On any other
     * status it shows the server message in a non-cancellable dialog.
     */
    private void registerStudent() {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("childName", studentInfo.getStudentName());
        paramsMap.put("parentName", studentInfo.getParentName());
        paramsMap.put("phone", studentInfo.getPhone());
        paramsMap.put("grade", studentInfo.getGrade());
        // The class_id extra, when present and non-empty, takes priority over the classId stored
        // in studentInfo.
        if (TextUtils.isEmpty(getIntent().getStringExtra("class_id")))
            paramsMap.put("classId", studentInfo.getClassId());
        else
            paramsMap.put("classId", getIntent().getStringExtra("class_id"));

        paramsMap.put("schoolId", studentInfo.getSchoolId());
        paramsMap.put("parentRole", studentInfo.getParentRelationship());
        paramsMap.put("imgUrl", studentInfo.getImgUrl());
        // Sex is sent only when one was chosen; modifyStudentInfo instead defaults it to "1".
        if (!TextUtils.isEmpty(studentInfo.getSex()))
            paramsMap.put("sex", studentInfo.getSex());
        paramsMap.put("libId", SSApplication.getMasterSubData().getSubId());
        ApiClient.getInstance().getApi()
                .addStudentChild(UserPrefs.getToken(),
                        NetworkUtils.mapToJsonBody(paramsMap))
                .compose(ApiClient.applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {
            @Override
            public void accept(final ResponseResult datas) throws Exception {
                Logger.debug(logTag, "masterRegister datas= " + datas.toString());
                if ("success".equals(datas.getStatus())) {
                    SSApplication.finishActivity("MasterClassAddStudentActivity");
                    ToastUtils.showToast(context, getString(R.string.register_success));
                    finish();
                } else {
                    // Any dialog still showing is dismissed before the field is overwritten, so
                    // that no earlier window stays on screen without a reference.
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }
                    // The dialog's button dismisses it and clears the same field, so a later error
                    // starts from null.
                    loadingDialog = DialogHelper.createNoCancelDialog(context, datas.getMsg(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                                loadingDialog = null;
                            }
                        }
                    });
                    if (loadingDialog != null)
                        loadingDialog.show();
                }
            }
        }, new ErrorConsumer() {
            @Override
            public void accept(Throwable e) throws Exception {
                super.accept(e);
                Logger.debug(logTag, "feedback accept throwable = " + e.getMessage());
                ToastUtils.showToast(context, getString(R.string.server_exception));
            }
        });
    }

    /**
     * Runs when the crop screen returns. It closes the photo popup, shows the uploading text and
     * makes sure photoPath names a file before asking the server for upload credentials. The reply
     * goes to ImageUploadCallback, which starts the upload; on a request error the loading is
     * dismissed and the local file deleted.
     */
    private void handleCropResult(Intent data) {
        Logger.i(logTag, "doAfterClip data=" + data.toString());
        if (photoPopup != null && photoPopup.isShowing()) {
            photoPopup.dismiss();
        }

        showLoadingText(getString(R.string.uploading_img));
        File file = MediaFileUtils.createFileIfAbsent(photoPath);
        // If the file cannot be had, only a toast is shown and no request is made.
        if (file == null) {
            ToastUtils.showToast(context, getString(R.string.img_upload_err));
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("fileExt", ".jpg");
        // The body is the single pair fileExt=.jpg serialized by Gson and sent as UTF-8 JSON.
        String jsonData = new Gson().toJson(params);
        RequestBody requestBody = RequestBody.create(MediaType.get("application/json; charset=utf-8"), jsonData);
        ApiClient.getInstance().getApi().getOssfsTokenFileExt(UserPrefs.getToken(), requestBody)
                .compose(ApiClient.applySchedulers())
                .subscribe(new ImageUploadCallback(this, file),
                        new ErrorConsumer() {
                            @Override
                            public void accept(Throwable e) throws Exception {
                                super.accept(e);
                                dismissLoading();
                                MediaFileUtils.deleteFileQuietly(file);
                            }
                        });
    }

    /**
     * Fills gradeItems from the reply's gradeList array, taking each element's grade string in
     * order, then notifies the adapter whenever a reply arrives. On a failed request the list is
     * replaced with the grades string array resource.
     */
    private void loadGradeList() {
        ApiClient.getInstance().getApi().getGradeList(UserPrefs.getToken())
                .compose(ApiClient.applyDefaultSchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult responseResult) throws Exception {
                        if ("success".equals(responseResult.getStatus())) {
                            JsonObject data = responseResult.getData();
                            JsonArray array = data.get("gradeList").getAsJsonArray();
                            // The list is cleared only when the array has items; e.g. a reply with
                            // two grades clears the list and adds both, skipping the fallback
                            // below.
                            if (array != null && array.size() > 0) {
                                gradeItems.clear();
                                for (JsonElement element : array) {
                                    JsonObject gradeObject = element.getAsJsonObject();
                                    String grade = gradeObject.get("grade").getAsString();
                                    gradeItems.add(grade);
                                }
                            }
                            // With an empty array on first load the list is still empty here, so
                            // the grades resource fills it; on a later reload with an empty array
                            // the earlier items are kept instead.
                            if (gradeItems.size() < 1) {
                                String[] arr = getResources().getStringArray(R.array.grades);
                                for (String grade : arr) {
                                    gradeItems.add(grade);
                                }
                            }
                        }

                        gradeAdapter.notifyDataSetChanged();
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // On a request failure the list becomes exactly the resource grades,
                        // whatever it held before.
                        gradeItems.clear();
                        String[] arr = getResources().getStringArray(R.array.grades);
                        for (String grade : arr) {
                            gradeItems.add(grade);
                        }
                    }
                });
    }

    /**
     * Must run before initViews, which creates a new StudentInfoData only when modifyMode is false
     * and fills the views from studentInfo when it is true.
     */
    private void readIntentExtras() {
        modifyMode = getIntent().getBooleanExtra("modify_info", false);
        if (modifyMode) {
            studentInfo = (StudentInfoData) getIntent().getSerializableExtra("childinfo");
            // finish only schedules closing, so onCreate still goes on through initViews;
            // fillStudentInfo returns early on a null studentInfo.
            if (studentInfo == null)
                finish();
        }
    }

    /**
     * Looks up every row, text and arrow, creates the four popups with their dismiss listeners,
     * and wires gradeItems to gradeAdapter. In modify mode it also hides the parent-only rows and
     * shows the passed student.
     */
    private void initViews() {
        windowParams = getWindow().getAttributes();
        rootView = findViewById(android.R.id.content).getRootView();
        contentLayout = findViewById(R.id.content_layout);
        parentNameLayout = findViewById(R.id.set_parent_name);
        phoneLayout = findViewById(R.id.set_phone);
        gradeLayout = findViewById(R.id.set_grade);
        schoolLayout = findViewById(R.id.set_school);
        relationLayout = findViewById(R.id.set_parent_relation);
        avatarLayout = findViewById(R.id.set_head);
        sexLayout = findViewById(R.id.set_sex);
        toolbar = findViewById(R.id.toolbar_master_class_student_info);
        studentNameView = findViewById(R.id.item_student_name);
        parentNameView = findViewById(R.id.item_parent_name);
        phoneView = findViewById(R.id.item_phone);
        gradeView = findViewById(R.id.item_grade);
        schoolView = findViewById(R.id.item_school);
        relationView = findViewById(R.id.item_relation);
        sexView = findViewById(R.id.item_sex);
        avatarView = findViewById(R.id.head);
        arrowStudentName = findViewById(R.id.arrow_student_name);
        arrowParentName = findViewById(R.id.arrow_parent_name);
        arrowPhone = findViewById(R.id.arrow_phone);
        arrowGrade = findViewById(R.id.arrow_grade);
        arrowSchool = findViewById(R.id.arrow_school);
        arrowRelation = findViewById(R.id.arrow_relation);
        arrowSex = findViewById(R.id.arrow_sex);
        submitLayout = findViewById(R.id.set_complete_ll);
        backText = findViewById(R.id.tv_nav_back);
        submitText = findViewById(R.id.tv_nav_submit);

        // Add mode starts from an empty object; modify mode keeps the one from the intent.
        if (!modifyMode)
            studentInfo = new StudentInfoData();

        if (modeType == 1) {
            setViewsEnabled(true);
        } else {
            setViewsEnabled(false);
        }

        View gradePop = LayoutInflater.from(context).inflate(R.layout.popupwindow_grade_choose_layout, null);
        // Each popup is created focusable, so it takes touches and back presses while shown, and
        // its content is then replaced with the inflated layout.
        gradePopup = new PopupWindow(rootView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, true);
        gradePopup.setContentView(gradePop);
        gradeRecycler = gradePop.findViewById(R.id.recycler_grade_list);
        gradeRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        // Created here, so loadGradeList must run after initViews or it would use a null list and
        // adapter.
        gradeItems = new ArrayList<>();
        gradeAdapter = new GradeAdapter(gradeItems);
        gradeRecycler.setAdapter(gradeAdapter);

        View relationPop = LayoutInflater.from(context).inflate(R.layout.popupwindow_relationship_change_layout, null);
        relationPopup = new PopupWindow(rootView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, true);
        relationPopup.setContentView(relationPop);

        View sexPop = LayoutInflater.from(context).inflate(R.layout.popupwindow_modify_sex_layout, null);
        sexPopup = new PopupWindow(rootView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, true);
        sexPopup.setContentView(sexPop);

        View avatarPop = LayoutInflater.from(context).inflate(R.layout.popupwindow_change_avatar_layout, null);
        photoPopup = new PopupWindow(rootView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, true);
        photoPopup.setContentView(avatarPop);

        // Each of the four dismiss listeners restores full window alpha, undoing the 0.6 dimming
        // applied when the popup is opened.
        gradePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                windowParams.alpha = 1;
                getWindow().setAttributes(windowParams);
            }
        });

        relationPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                windowParams.alpha = 1;
                getWindow().setAttributes(windowParams);
            }
        });

        sexPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                windowParams.alpha = 1;
                getWindow().setAttributes(windowParams);
            }
        });

        photoPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                windowParams.alpha = 1;
                getWindow().setAttributes(windowParams);
            }
        });

        // Parent name, phone and relation rows are hidden because modify mode neither requires nor
        // sends those fields.
        if (modifyMode) {
            toolbar.setTitleText(getResources().getString(R.string.modify_student_info));
            parentNameLayout.setVisibility(View.GONE);
            phoneLayout.setVisibility(View.GONE);
            relationLayout.setVisibility(View.GONE);
            fillStudentInfo(studentInfo);
        }
    }

    /**
     * Shows loading and fetches the master's own info to fix the school for the form. For type 1
     * the school comes straight from the info's lib id and school name. For type 3 it comes from
     * the sub list; any other type leaves the school row clickable.
     */
    private void loadMasterUserInfo() {
        showLoadingText("");
        ApiClient.getInstance().getApi()
                .getMasterMyInfo(UserPrefs.getToken())
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult datas) throws Exception {
                        Logger.debug(logTag, "masterUserInfo datas= " + datas.toString());
                        // Loading is dismissed before the status check, so a non-success reply
                        // also clears it.
                        dismissLoading();
                        if ("success".equals(datas.getStatus())) {
                            MasterUserInfo masterUserInfo = gson.fromJson(datas.getData(), MasterUserInfo.class);
                            if (masterUserInfo.getType() == 1) {
                                schoolLayout.setClickable(false);
                                schoolView.setText(masterUserInfo.getSchoolName());
                                studentInfo.setSchoolId(masterUserInfo.getLibId());
                                studentInfo.setSchoolName(masterUserInfo.getSchoolName());

                            } else if (masterUserInfo.getType() == 3) {
                                schoolLayout.setClickable(false);
                                // Every sub entry of type 1 overwrites the school, so if several
                                // match, the last one in the list wins.
                                for (MasterSubData masterSubData : masterUserInfo.getSubList()) {
                                    if (masterSubData.getType() == 1) {
                                        schoolView.setText(masterSubData.getSubName());
                                        studentInfo.setSchoolId(masterSubData.getSubId());
                                        studentInfo.setSchoolName(masterSubData.getSubName());
                                    }
                                }
                            }
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        dismissLoading();
                        Logger.debug(logTag, "masterUserInfo throwable = " + e.getMessage());
                        ToastUtils.showToast(context, getString(R.string.server_exception));
                    }
                });
    }

    /**
     * Sends vipId together with the editable fields only: name, grade, school, image and sex. On
     * success it toasts and closes; otherwise it shows the server message.
     */
    private void modifyStudentInfo() {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("vipId", studentInfo.getVipId());
        paramsMap.put("childName", studentInfo.getStudentName());
        paramsMap.put("grade", studentInfo.getGrade());
        paramsMap.put("schoolId", studentInfo.getSchoolId());
        paramsMap.put("imgUrl", studentInfo.getImgUrl());
        // An unset sex is sent as "1", the same value the boy option stores.
        if (!TextUtils.isEmpty(studentInfo.getSex()))
            paramsMap.put("sex", studentInfo.getSex());
        else
            paramsMap.put("sex", "1");
        ApiClient.getInstance().getApi().modifyStudentInfo(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(paramsMap))
                .compose(ApiClient.applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {
            @Override
            public void accept(ResponseResult datas) throws Exception {
                Logger.debug(logTag, "masterModifyStudentInfo datas= " + datas.toString());

                if ("success".equals(datas.getStatus())) {
                    ToastUtils.showToast(context, getString(R.string.modify_student_info_success));
                    finish();
                } else {
                    // The message is prefixed with "" so that the toast gets a string.
                    ToastUtils.showToast(context, "" + datas.getMsg());
                }
            }
        }, new ErrorConsumer() {
            @Override
            public void accept(Throwable e) throws Exception {
                super.accept(e);
                Logger.debug(logTag, "feedback accept throwable = " + e.getMessage());
                ToastUtils.showToast(context, getString(R.string.server_exception));
            }
        });
    }

    /**
     * Copies a passed student into the rows; the studentInfo object itself is not changed here.
     */
    private void fillStudentInfo(StudentInfoData studentData) {
        if (studentData == null) return;
        studentNameView.setText("" + studentData.getStudentName());
        gradeView.setText("" + studentData.getGrade());

        // Only the display is shortened: a 20-character name shows its first 15 characters plus
        // "...", while studentInfo keeps the full name.
        if (!TextUtils.isEmpty(studentData.getSchoolName()) && studentData.getSchoolName().length() > 15)
            schoolView.setText(studentData.getSchoolName().substring(0, 15) + "...");//这里只显示15个字符
        else
            schoolView.setText(studentData.getSchoolName());

        // Only "1" shows boy; "2" or any other value shows girl, matching the values doClick
        // stores.
        if (studentData.getSex().equals("1"))
            sexView.setText(getString(R.string.boy));
        else
            sexView.setText(getString(R.string.girl));

        // An empty image URL falls back to the default_pic drawable instead of a network load.
        if (TextUtils.isEmpty(studentData.getImgUrl()))
            avatarView.setImageResource(R.drawable.default_pic);
        else
            ImageLoader.loadImage(context, studentData.getImgUrl(), avatarView);
    }

    /**
     * The type is passed both as an extra and as the request code, so the child's result returns
     * to onActivityResult under 211, 212 or 213 with the value in its data extra.
     */
    private void startInfoActivity(int type) {
        Logger.debug(logTag, "startInfoActivity:" + type);
        Intent intent = new Intent();
        intent.putExtra("type", type);
        intent.setClass(this, MasterStudentInfoSetActivity.class);
        startActivityForResult(intent, type);
    }

    /**
     * Checks that the required fields are non-empty for the current mode and then calls the
     * matching request; if any field is empty it only shows a toast.
     */
    private void submitForm() {
        if (studentInfo == null) {
            ToastUtils.showToast(context, getString(R.string.form_data_wrong));
            return;
        }
        if (modifyMode) {
            // Modify mode requires student name, grade and school name; sex and avatar are
            // optional in both modes.
            if (TextUtils.isEmpty(studentInfo.getStudentName())
                    || TextUtils.isEmpty(studentInfo.getGrade())
                    || TextUtils.isEmpty(studentInfo.getSchoolName())) {
                ToastUtils.showToast(context, getString(R.string.fill_out_all_info));
                return;
            }
            Logger.debug(logTag, "isModifyInfo mMasterClassStudentData=" + studentInfo);
            modifyStudentInfo();

        } else {
            // Add mode also requires parent name, phone and relationship. The school is checked by
            // its name, not its id.
            if (TextUtils.isEmpty(studentInfo.getStudentName())
                    || TextUtils.isEmpty(studentInfo.getParentName())
                    || TextUtils.isEmpty(studentInfo.getPhone())
                    || TextUtils.isEmpty(studentInfo.getGrade())
                    || TextUtils.isEmpty(studentInfo.getSchoolName())
                    || TextUtils.isEmpty(studentInfo.getParentRelationship())) {
                ToastUtils.showToast(context, getString(R.string.fill_out_all_info));
                return;
            }

            Logger.debug(logTag, "mMasterClassStudentData=" + studentInfo);
            registerStudent();
        }

    }

    /**
     * Enabled shows every arrow and the submit area; disabled hides the arrows as INVISIBLE, so
     * the rows keep their layout, and removes the submit area with GONE.
     */
    public void setViewsEnabled(boolean messageEnabled) {
        if (messageEnabled) {
            contentLayout.setEnabled(true);
            parentNameLayout.setEnabled(true);
            phoneLayout.setEnabled(true);
            gradeLayout.setEnabled(true);
            schoolLayout.setEnabled(true);
            relationLayout.setEnabled(true);
            avatarLayout.setEnabled(true);
            sexLayout.setEnabled(true);
            arrowStudentName.setVisibility(View.VISIBLE);
            arrowParentName.setVisibility(View.VISIBLE);
            arrowPhone.setVisibility(View.VISIBLE);
            arrowGrade.setVisibility(View.VISIBLE);
            arrowSchool.setVisibility(View.VISIBLE);
            arrowRelation.setVisibility(View.VISIBLE);
            arrowSex.setVisibility(View.VISIBLE);
            submitLayout.setVisibility(View.VISIBLE);

        } else {
            contentLayout.setEnabled(false);
            parentNameLayout.setEnabled(false);
            phoneLayout.setEnabled(false);
            gradeLayout.setEnabled(false);
            schoolLayout.setEnabled(false);
            relationLayout.setEnabled(false);
            avatarLayout.setEnabled(false);
            sexLayout.setEnabled(false);
            arrowStudentName.setVisibility(View.INVISIBLE);
            arrowParentName.setVisibility(View.INVISIBLE);
            arrowPhone.setVisibility(View.INVISIBLE);
            arrowGrade.setVisibility(View.INVISIBLE);
            arrowSchool.setVisibility(View.INVISIBLE);
            arrowRelation.setVisibility(View.INVISIBLE);
            arrowSex.setVisibility(View.INVISIBLE);
            submitLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Has no body; each selection handler calls it after changing studentInfo, so code added here
     * runs after every change.
     */
    private void refresh() {
    }

    /**
     * One entry point for the tappable rows, popup options and toolbar texts; each id either opens
     * a popup, starts a child screen or stores a choice in studentInfo and closes its popup.
     */
    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.tv_nav_back:
                finish();
                break;
            case R.id.tv_nav_submit:
                submitForm();
                break;
            case R.id.set_school:
                Intent intent = new Intent(context, MasterAddSchoolActivity.class);
                // The school picker gets the stored lib id and SET_SCHOOL both as its type extra
                // and as its request code.
                intent.putExtra("libId", UserPrefs.getLibId());
                intent.putExtra("type", SET_SCHOOL);
                startActivityForResult(intent, SET_SCHOOL);
                break;
            case R.id.set_child_name:
                startInfoActivity(211);
                break;
            case R.id.set_parent_name:
                startInfoActivity(212);
                break;
            case R.id.set_phone:
                startInfoActivity(213);
                break;
            case R.id.set_grade:
                // Every popup opens at the bottom and dims the window to 0.6; its dismiss listener
                // from initViews brings alpha back to 1.
                gradePopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                windowParams.alpha = 0.6f;
                getWindow().setAttributes(windowParams);
                break;
            case R.id.set_parent_relation:
                relationPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                windowParams.alpha = 0.6f;
                getWindow().setAttributes(windowParams);
                break;
            case R.id.set_head:
                photoPopup.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                windowParams.alpha = 0.6f;
                getWindow().setAttributes(windowParams);
                break;
            case R.id.set_sex:
                sexPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                windowParams.alpha = 0.6f;
                getWindow().setAttributes(windowParams);
                break;

            case R.id.relation_father:
                // The localized relation text itself is stored, and registerStudent sends it
                // unchanged as parentRole.
                studentInfo.setParentRelationship(getString(R.string.relation_father));
                if (relationPopup != null && relationPopup.isShowing()) {
                    relationPopup.dismiss();
                }
                relationView.setText(getString(R.string.relation_father));
                // The popup is dismissed before the row text is set, so its dismiss listener
                // restores the window alpha right away.
                refresh();
                break;
            case R.id.relation_mother:
                studentInfo.setParentRelationship(getString(R.string.relation_mother));
                if (relationPopup != null && relationPopup.isShowing()) {
                    relationPopup.dismiss();
                }
                relationView.setText(getString(R.string.relation_mother));
                refresh();
                break;
            case R.id.relation_patriarch:
                studentInfo.setParentRelationship(getString(R.string.relation_patriarch));
                if (relationPopup != null && relationPopup.isShowing()) {
                    relationPopup.dismiss();
                }
                relationView.setText(getString(R.string.relation_patriarch));
                refresh();
                break;
            case R.id.relation_matriarch:
                studentInfo.setParentRelationship(getString(R.string.relation_matriarch));
                if (relationPopup != null && relationPopup.isShowing()) {
                    relationPopup.dismiss();
                }
                relationView.setText(getString(R.string.relation_matriarch));
                refresh();
                break;
            case R.id.relation_others:
                studentInfo.setParentRelationship(getString(R.string.relation_others));
                if (relationPopup != null && relationPopup.isShowing()) {
                    relationPopup.dismiss();
                }
                relationView.setText(getString(R.string.relation_others));
                refresh();
                break;
            case R.id.relation_guardian:
                studentInfo.setParentRelationship(getString(R.string.relation_guardian));
                if (relationPopup != null && relationPopup.isShowing()) {
                    relationPopup.dismiss();
                }
                relationView.setText(getString(R.string.relation_guardian));
                refresh();
                break;

            case R.id.boy:
                // Sex is stored as "1" for boy and "2" for girl, the codes fillStudentInfo and
                // modifyStudentInfo rely on.
                studentInfo.setSex("1");
                if (sexPopup != null && sexPopup.isShowing()) {
                    sexPopup.dismiss();
                }
                sexView.setText(getString(R.string.boy));
                refresh();
                break;

            case R.id.girl:
                studentInfo.setSex("2");
                if (sexPopup != null && sexPopup.isShowing()) {
                    sexPopup.dismiss();
                }
                sexView.setText(getString(R.string.girl));
                refresh();
                break;

            case R.id.tv_take:
                // On return, the path from PhotoChooseUtils.currentPhotoPath replaces this one.
                photoPath = picDir + System.currentTimeMillis() + "head.jpg";
                // The camera result arrives under REQUEST_CODE_CAPTURE_CAMEIA in onActivityResult.
                PhotoChooseUtils.takePhotoWithPermission(this, REQUEST_CODE_CAPTURE_CAMEIA, photoPath);
                break;

            case R.id.tv_pick:
                // For a gallery pick this path is not the picked image; it is passed to the crop
                // screen as photo_path and later uploaded by handleCropResult.
                photoPath = picDir + System.currentTimeMillis() + ".jpg";
                PhotoChooseUtils.pickImage(this, REQUEST_CODE_PICK_IMAGE);
                break;
            case R.id.tv_close:
                if (photoPopup != null && photoPopup.isShowing()) {
                    photoPopup.dismiss();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Routes each child screen's result by request code: photo sources lead to the crop screen,
     * the crop result leads to upload, and the text and school pickers write into both the rows
     * and studentInfo.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_CAPTURE_CAMEIA:
                if (resultCode == RESULT_OK) {
                    // The camera's own recorded path replaces the one built in doClick and is
                    // passed to the crop screen both as the intent type and as photo_path.
                    photoPath = PhotoChooseUtils.currentPhotoPath;
                    Intent intent = new Intent(context, CropPhotoActivity.class);
                    intent.setType(photoPath);
                    intent.putExtra("photo_path", photoPath);
                    startActivityForResult(intent, REQUEST_CODE_CUT_PHOTO);
                }
                break;
            case REQUEST_CODE_PICK_IMAGE:
                if (resultCode == RESULT_OK && data != null) {
                    Intent intent = new Intent(context, CropPhotoActivity.class);
                    // The picked content URI is resolved to a file path and passed as the intent
                    // type, while photo_path carries the path built in doClick.
                    String path = PhotoChooseUtils.getPathFromContentUri(context, data.getData());
                    intent.setType(path);
                    intent.putExtra("photo_path", photoPath);
                    startActivityForResult(intent, REQUEST_CODE_CUT_PHOTO);
                }
                break;
            case REQUEST_CODE_CUT_PHOTO:
                // A crop result is handled whenever data is present, whatever the result code.
                if (data != null) {
                    handleCropResult(data);
                }
                break;
            case 211:
                // A missing or empty value leaves both the row and studentInfo unchanged.
                if (data != null && !TextUtils.isEmpty(data.getStringExtra("data"))) {
                    String studentName = data.getStringExtra("data");
                    studentNameView.setText(studentName);
                    studentInfo.setStudentName(studentName);
                }
                break;
            case 212:
                if (data != null && !TextUtils.isEmpty(data.getStringExtra("data"))) {
                    String parentName = data.getStringExtra("data");
                    parentNameView.setText(parentName);
                    studentInfo.setParentName(parentName);

                }
                break;
            case 213:
                if (data != null && !TextUtils.isEmpty(data.getStringExtra("data"))) {
                    String parentPhone = data.getStringExtra("data");
                    phoneView.setText(parentPhone);
                    studentInfo.setPhone(parentPhone);
                }
                break;
            case SET_SCHOOL:
                if (data != null) {
                    String schoolId = data.getStringExtra("schoolId");
                    // libId is read only for the log; only the school id and name are kept.
                    String libId = data.getStringExtra("libId");
                    String schoolName = data.getStringExtra("schoolName");
                    Logger.i(logTag, "onActivityResult SET_SCHOOL schoolId=" + schoolId + ", libId=" + libId + ", schoolName=" + schoolName);

                    // The same 15-character display limit as in fillStudentInfo applies here.
                    if (schoolName.length() > 15)
                        schoolView.setText(schoolName.substring(0, 15) + "...");
                    else
                        schoolView.setText(schoolName);

                    studentInfo.setSchoolName(schoolName);
                    studentInfo.setSchoolId(schoolId);
                }
                break;
        }
    }

    /**
     * The order matters: extras are read before the views are built, and the grade list is loaded
     * after initViews has created gradeItems and gradeAdapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_master_class_info_layout);
        context = this;
        readIntentExtras();
        initViews();
        loadGradeList();

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MESSAGE_FLUSH_NETURL:
                        Logger.debug(logTag, "MESSAGE_FLUSH_NETURL mNetWorkUrl=" + netUrl);
                        if (!TextUtils.isEmpty(netUrl)) {
                            studentInfo.setImgUrl(netUrl);
                            if (TextUtils.isEmpty(netUrl))
                                avatarView.setVisibility(View.GONE);
                            else
                                ImageLoader.loadImage(context, netUrl, avatarView);

                            // the cropped local copy is no longer needed once uploaded
                            try {
                                MediaFileUtils.deleteRecursively(new File(photoPath));
                            } catch (Exception e) {
                            }
                            refresh();
                        }
                        break;
                }
            }
        };
    }

    /**
     * The dialog is dismissed before super.onDestroy so that no dialog window is left attached to
     * a finished activity.
     */
    @Override
    protected void onDestroy() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        super.onDestroy();
    }

    /**
     * Runs on every resume, including after child screens return, which happens after
     * onActivityResult; a school set here therefore replaces one just picked. User types above 3
     * take the school from the application's sub data when its type is 1; all others call
     * loadMasterUserInfo, which shows loading each time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (UserPrefs.getUserType() > 3) {
            if (SSApplication.getMasterSubData().getType() == 1) {
                schoolLayout.setClickable(false);
                schoolView.setText(SSApplication.getMasterSubData().getSubName());
                studentInfo.setSchoolId(SSApplication.getMasterSubData().getSubId());
                studentInfo.setSchoolName(SSApplication.getMasterSubData().getSubName());
            }
        } else {
            loadMasterUserInfo();
        }
    }

    /**
     * Lists the grade strings in the grade popup, showing each item's text and, on click, storing
     * that grade in studentInfo, closing the popup and updating the grade row.
     */
    private class GradeAdapter extends BaseRecyclerAdapter<String> {

        public GradeAdapter(List<String> mDatas) {
            // Uses the activity's context field, which onCreate sets before initViews creates this
            // adapter.
            super(context, R.layout.item_master_class_list, mDatas);
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, String item, int position) {
            holder.setText(R.id.grade_item_checked, item);
        }

        @Override
        public void convertItem(CommonViewHolder holder, final String item, int position) {
            holder.setViewClickListener(R.id.grade_item_checked, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // item is final in the signature so that this listener can capture it.
                    studentInfo.setGrade(item);
                    if (gradePopup != null && gradePopup.isShowing()) {
                        gradePopup.dismiss();
                    }
                    gradeView.setText(item);
                    refresh();
                }
            });
        }
    }
}
