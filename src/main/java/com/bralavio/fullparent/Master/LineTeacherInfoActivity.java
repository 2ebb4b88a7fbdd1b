/*
 * Collects a head teacher's profile (photo, name, school, phone, ID number and ID face image, bank
 * card details, subject, grades and a chosen manager), fills it from the server, and submits it
 * either as a full registration or as an update that carries only the changed fields. userStatus
 * comes from the launching intent and drives the screen: it picks which panel switchState shows,
 * whether submit calls register or submitUpdate, and, when it is 2, blocks every click. Images are
 * uploaded in two steps: uploadImage asks for an upload ticket, uploadToOss sends the file, and
 * handler message 1122 then writes the uploaded path into photoUrl or idFace according to
 * uploadType. Single fields are edited in other activities through startActivityForResult, where
 * the request code also names the field, and onActivityResult writes the returned value back.
 * infoData holds the server copy that buildModifyData compares the form against.
 */
package com.bralavio.fullparent.Master;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.makeramen.roundedimageview.RoundedImageView;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Master.Data.AdminData;
import com.bralavio.fullparent.Master.Data.InfoData;
import com.bralavio.fullparent.Parent.Data.BankData;
import com.bralavio.fullparent.Parent.Data.OssEntity;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Utils.ActivityStack;
import com.bralavio.fullparent.Utils.CommenUtil;
import com.bralavio.fullparent.Utils.CryptoUtil;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.MediaFileUtils;
import com.bralavio.fullparent.Utils.ImageLoader;
import com.bralavio.fullparent.Utils.ImagePreviewUtil;
import com.bralavio.fullparent.Utils.AppDirs;
import com.bralavio.fullparent.Utils.OssUploader;
import com.bralavio.fullparent.Utils.PhotoChooseUtils;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.View.CommenToolBar;
import com.bralavio.fullparent.View.PullLoadMoreRecyclerView;
import com.bralavio.fullparent.WeixinLogActivity;

import app.adapter.AdminListAdapter;
import app.network.ResultCallback;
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

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 班主任信息完善
 */
public class LineTeacherInfoActivity extends BaseActivity {
    /**
     * Values stored in uploadType before the photo popup opens; the handler reads uploadType to
     * decide whether the uploaded path becomes the head photo or the ID face image.
     */
    private static int typeHead = 1;
    private static int typeIdFace = 2;

    // RSA 公钥，用于加密敏感字段
    private static final String RSA_PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCljXx8lXvdS9cxFXEvcC1m54cdU2O6yv4QNFFsfCjdn0hnwyydOfRY4oV0VB2apzG7X5FiPyxY8yj9acr43cqkH/zGSm+8CRWhRE0O197TBCj/ywnLz5KLm8745znQUVrfqWfAoC9JJjZG4ugVmEbsSQR1Bpks0USkvNWlLc1oKwIDAQAB";

    private CommenToolBar toolBar;

    /**
     * Current form values. buildModifyData compares each one with infoData and sends it only when
     * it is non-empty and differs, so a field left at "" never appears in an update.
     */
    private String teacherName = "";
    private String school = "";
    private String phone = "";
    private String photoUrl = "";
    private String idFace = "";
    private String cardholder = "";
    private String bankBranch = "";
    private String idNum = "";
    /**
     * Starts as an empty AdminData. fillInfo copies the server's manager id into it, and the
     * manager dialog replaces it with the picked entry, whose id register and buildModifyData then
     * send.
     */
    private AdminData manager = new AdminData();
    /**
     * userStatus takes the codes 1 to 6 that switchState handles; register and updateInfo change
     * it to 2 after success. useRole is sent as "type" in every update request.
     */
    private int userStatus, useRole;
    /**
     * Server snapshot parsed in fillInfo. It is the baseline for change detection and the source
     * of bank icon, bank id, name and school for register.
     */
    private InfoData infoData;

    //权限年级
    private List<String> gradeList = new ArrayList<>();
    private List<String> gradeOptions = new ArrayList<>();
    /**
     * The activity window's attributes, captured once in initViews. showPhotoPopup sets alpha to
     * 0.6 to dim the screen and the popup's dismiss listener restores it to 1.
     */
    private WindowManager.LayoutParams windowParams;
    /**
     * Shared by the logout, update, agreement and missing-file dialogs. Each new dialog overwrites
     * the reference, so the dismiss checks only reach the most recent one.
     */
    private Dialog confirmDialog;
    private PopupWindow photoPopup;
    /**
     * Folder for camera head photos. takeHeadPhoto and pickHeadPhoto name files inside it.
     */
    private String headDirPath = AppDirs.baseDir + "/head/";
    private String photoPath;
    /**
     * One of the three subject strings chosen in doClick or matched in fillInfo. While it is empty
     * the manager list cannot load and submit is refused.
     */
    private String subject;
    private int uploadType;
    /**
     * Written by the upload success callback just before message 1122 is posted; the handler then
     * reads it on the main thread.
     */
    private String uploadedPath;
    private Context context;
    /**
     * Created in onCreate on the main thread, so views touched in handleMessage are updated there.
     */
    private Handler handler;


    /**
     * ui
     */
    private ViewGroup infoLayout; //已提交待审核
    // 审核结果
    private ViewGroup rejectLayout; //审核驳回
    private ViewGroup auditLayout; //审核中
    private Button submitButton;
    private Button checkButton;
    private Button retryButton;
    /**
     * Wraps the editable form. switchState shows it for states 1 and 4 and hides it while a result
     * panel is showing.
     */
    private SwipeRefreshLayout refreshLayout;
    private RoundedImageView headImage;
    private TextView tvName;
    private TextView tvSchool;
    private TextView tvManagerName;
    private TextView tvPhone;
    private TextView tvNickName;
    private TextView tvIdFaceLabel;
    private ImageView idFaceImage;
    private RoundedImageView bankIcon;
    private TextView bankNameView;
    private TextView bankBranchView;
    private TextView cardholderView;
    private TextView cardNumberView;



    //年级标识
    private TextView tvGradePrimary, tvGradeJunior, tvGradeSenior; // 年级
    //科目
    private TextView tvSubjectA, tvSubjectB, tvSubjectC;
    // 标签
    private TextView tvTagX, tvTagY, tvSubjectTagA, tvTagB, tvTagC, tvTagD, tvTagE;
    // 底部条款
    private LinearLayout tipLayout;

    private TextView idNumView;

    /**
     * Shows a full-size preview of the ID face image when its thumbnail is tapped.
     */
    private ImagePreviewUtil imageHelper;

    // 管理员
    AlertDialog adminDialog;
    /**
     * adminRecyclerView and adminAdapter are rebuilt each time showAdminDialog runs, while
     * adminItems keeps the same list instance that the adapter displays.
     */
    PullLoadMoreRecyclerView adminRecyclerView;
    AdminListAdapter adminAdapter;
    List<AdminData> adminItems = new ArrayList<>();
    /**
     * Next manager page to request. loadAdminList advances it after a full page and the dialog's
     * dismiss listener resets it to 1.
     */
    private int pageNo = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Initialisation order matters here. initViews reads userStatus, so the intent is read
        // first; switchState needs the views and the handler, so it runs last.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_line_teacher_info);
        context = this;
        Intent intent = getIntent();
        if (intent != null) {
            // A missing "useStatus" extra defaults to 1 (to be completed). A missing teacher name
            // falls back to the stored nickname, which the state 2 panel text uses later.
            userStatus = intent.getIntExtra("useStatus", 1);
            teacherName = getIntent().getStringExtra("teacherName");
            if (TextUtils.isEmpty(teacherName)) {
                teacherName = UserPrefs.getNickName();
            }
            useRole = getIntent().getIntExtra("useRole", 1);
        }
        initViews();
        //初始化班主任信息
        infoData = new InfoData();
        // First-time registration (status 1) hides the terms tip. Every other status shows the
        // toolbar back button so the user can leave the form.
        if (userStatus == 1) { //待完善
            tipLayout.setVisibility(View.GONE);
        } else {
            toolBar.setBackBtnVisible(View.VISIBLE);
        }
        // Asks for profile type 1 when updating (status 4) and type 2 for every other status; the
        // server decides what each type returns.
        int type = userStatus == 4 ? 1 : 2;
        loadMyInfo(type);
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Message 1122 is posted only by uploadToOss after a successful upload;
                // uploadedPath already holds the new path when it arrives.
                if (msg.what == 1122) {
                    // For the head photo, the stored preference gets the image host prefix in
                    // front of the relative path, e.g. "/t/a.jpg" becomes prefix + "/t/a.jpg",
                    // while photoUrl keeps the bare path that is sent to the server.
                    if (uploadType == typeHead) {
                        photoUrl = uploadedPath;
                        ImageLoader.load(context, uploadedPath, headImage);
                        UserPrefs.setHeaderImageUrl("https://img.school-cdn.example" + uploadedPath);
                    } else {
                        // The ID face thumbnail and its label start hidden and only appear once an
                        // image exists.
                        idFace = uploadedPath;
                        idFaceImage.setVisibility(View.VISIBLE);
                        tvIdFaceLabel.setVisibility(View.VISIBLE);
                        ImageLoader.load(context, uploadedPath, idFaceImage);
                    }
                }
            }
        };
        // Shows the panel for the starting status. For statuses 2, 3, 5 and 6 this also finishes
        // every other activity in ActivityStack.
        switchState(userStatus);
        SSApplication.finishActivity("WXEntryActivity");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Binds every view field and sets the listeners. It must run before fillInfo or switchState,
     * both of which write to these views, and after userStatus is set, because the titles depend
     * on it.
     */
    private void initViews() {
        toolBar = findViewById(R.id.toolBar);
        tvNickName = findViewById(R.id.tv_nickname);
        headImage = findViewById(R.id.img_photo);
        tvName = findViewById(R.id.tv_name);
        tvSchool = findViewById(R.id.tv_school_name);
        tvManagerName = findViewById(R.id.tv_manage_name);
        tvPhone = findViewById(R.id.tv_phone);
        tvSubjectA = findViewById(R.id.tv_subject_a);
        tvSubjectB = findViewById(R.id.tv_subject_b);
        tvSubjectC = findViewById(R.id.tv_subject_c);
        tvGradePrimary = findViewById(R.id.tv_grade_primary);
        tvGradeJunior = findViewById(R.id.tv_grade_junior);
        tvGradeSenior = findViewById(R.id.tv_grade_senior);
        tvTagX = findViewById(R.id.tv_tag_x);
        tvTagY = findViewById(R.id.tv_tag_y);
        tvSubjectTagA = findViewById(R.id.tv_subject_tag_a);
        tipLayout = findViewById(R.id.tip_layout);
        tvTagB = findViewById(R.id.tv_tag_b);
        tvTagC = findViewById(R.id.tv_tag_c);
        tvTagD = findViewById(R.id.tv_tag_d);
        tvTagE = findViewById(R.id.tv_tag_e);
        refreshLayout = findViewById(R.id.refresh_layout);
        infoLayout = findViewById(R.id.info_layout);
        rejectLayout = findViewById(R.id.reject_layout);
        auditLayout = findViewById(R.id.audit_layout);
        idFaceImage = findViewById(R.id.img_id_face);
        tvIdFaceLabel = findViewById(R.id.tv_label_id_face);
        submitButton = findViewById(R.id.btn_submit);
        bankIcon = findViewById(R.id.img_bank);
        bankNameView = findViewById(R.id.tv_bank_name);
        bankBranchView = findViewById(R.id.tv_bank_branch);
        cardholderView = findViewById(R.id.tv_cardholder);
        cardNumberView = findViewById(R.id.tv_card_number);
        idNumView = findViewById(R.id.tv_id_number);
        checkButton = findViewById(R.id.btn_check);
        retryButton = findViewById(R.id.btn_retry);

        imageHelper = new ImagePreviewUtil(this);
        // The toolbar's right button asks for confirmation and then logs out.
        toolBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLogoutConfirm();
            }
        });

        // Stored for showPhotoPopup, which dims the window through these same attributes.
        windowParams = getWindow().getAttributes();

        // A first-time registration uses the registration title and confirm label. Every other
        // status uses the update label for both.
        if (userStatus == 1) {
            submitButton.setText(getString(R.string.grandpa_submit_confirm));
            toolBar.setTitleText(getString(R.string.teacher_reg));
        } else {
            submitButton.setText(getString(R.string.grandpa_commit_update));
            toolBar.setTitleText(getString(R.string.grandpa_commit_update));
        }

        // Except in update mode (status 4), the back button does not close the screen. It redraws
        // the panel for the current status, which takes the user from the form opened by check or
        // retry back to the result panel.
        toolBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userStatus != 4) {
                    // 用户回退（点击返回按钮）时刷新界面
                    switchState(userStatus);
                } else {
                    finish();
                }
            }
        });

        // photoUrl starts as the stored header URL, which includes the host prefix. This is why
        // the submit check also rejects a photoUrl that equals the bare prefix.
        tvNickName.setText(UserPrefs.getNickName());
        photoUrl = UserPrefs.getHeaderImageUrl();
        ImageLoader.display(this, photoUrl, headImage);

        // Pull to refresh re-checks the user's status through CommenUtil and stops the spinner at
        // once instead of waiting for a reply.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                CommenUtil.checkUserStatus(LineTeacherInfoActivity.this, false);
                refreshLayout.setRefreshing(false);
            }
        });

        // Moves from a result panel to the editable form, with the confirm label on submit and
        // back enabled, so a later back press returns through switchState.
        checkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.debug("LineTeacherInfoActivity", "do xx_check");
                refreshLayout.setVisibility(View.VISIBLE);
                infoLayout.setVisibility(View.GONE);
                rejectLayout.setVisibility(View.GONE);
                auditLayout.setVisibility(View.GONE);
                toolBar.setTitleText(getString(R.string.grandpa_commit_update));
                submitButton.setText(getString(R.string.grandpa_submit_confirm));
                toolBar.setBackBtnVisible(View.VISIBLE);
            }
        });

        // Does the same panel switch as the check button, from the rejected panel.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshLayout.setVisibility(View.VISIBLE);
                infoLayout.setVisibility(View.GONE);
                rejectLayout.setVisibility(View.GONE);
                auditLayout.setVisibility(View.GONE);
                toolBar.setTitleText(getString(R.string.grandpa_commit_update));
                submitButton.setText(getString(R.string.grandpa_submit_confirm));
                toolBar.setBackBtnVisible(View.VISIBLE);
            }
        });
    }

    /**
     * Logs out of the current role on the server. Only a "success" status clears local data, and
     * any other reply just shows the server's message.
     */
    private void logout() {
        Logger.debug("LineTeacherInfoActivity", "logout ");
        Map<String, Object> params = new HashMap<>();
        params.put("roleType", UserPrefs.getUserRole());
        ApiClient.getInstance()
                .getService()
                .logoutRole(UserPrefs.getToken(),NetworkUtils.mapToJsonBody(params))
                .compose(ApiClient.getTransformer())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult data) throws Exception {
                        Logger.debug("LineTeacherInfoActivity", "logout data = " + data);
                        if (!"success".equals(data.getStatus())){
                            ToastUtils.showToast(LineTeacherInfoActivity.this, data.getMsg());
                            return;
                        }
                        // The guide flag is read before the preferences are cleared and then
                        // written back, so logging out does not bring the usage guide back.
                        boolean hasUseGuide = UserPrefs.getHasUseGuide();
                        UserPrefs.clear();
                        UserPrefs.setHasUseGuide(hasUseGuide);
                        // Every activity is finished before the login screen starts, so back
                        // cannot return into the signed-out session.
                        ActivityStack.getInstance().finishAll();
                        startActivity(new Intent(LineTeacherInfoActivity.this, WeixinLogActivity.class));
                    }
                },new ErrorConsumer(){
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                    }
                });
    }

    /**
     * Copies the server profile into the fields and views. infoData becomes the baseline that
     * buildModifyData diffs against. A non-"success" status shows the message and changes nothing;
     * null data returns without a message.
     */
    private void fillInfo(ResponseResult data) {
        if(!"success".equals(data.getStatus())){
            ToastUtils.showToast(this, data.getMsg());
            return;
        }
        JsonObject dataJson = data.getData();
        if (dataJson == null) return;

        // Replaces infoData entirely, so edits copied into the earlier instance by
        // onActivityResult are dropped.
        infoData = BaseActivity.gson.fromJson(dataJson, InfoData.class);
        teacherName = infoData.getTeacherName();
        idFace = infoData.getIdFace();
        school = infoData.getSchool();
        subject = infoData.getSubject();
        phone = infoData.getPhone();
        tvName.setText(teacherName);
        // The head photo is replaced only when the server has one; otherwise the image loaded from
        // preferences in initViews stays.
        if (!TextUtils.isEmpty(infoData.gettPhoto())) {
            ImageLoader.load(this, infoData.gettPhoto(), headImage);
            UserPrefs.setHeaderImageUrl("https://img.school-cdn.example" + infoData.gettPhoto());
        }
        tvSchool.setText(infoData.getSchool());
        tvPhone.setText(infoData.getPhone());
        // Only the manager id is copied into manager; the name shown comes straight from infoData.
        manager.setManagerUserId(infoData.getManagerUserId());
        tvManagerName.setText(infoData.getManagerUserName());
        // Bank name, icon, card number and ID face overwrite the views only when non-empty, so an
        // empty server value leaves the current display as it is.
        if (!TextUtils.isEmpty(infoData.getBankName())) {
            bankNameView.setText(infoData.getBankName());
        }
        if (!TextUtils.isEmpty(infoData.getBankIcon())) {
            ImageLoader.load(this, infoData.getBankIcon(), bankIcon);
        }
        if (!TextUtils.isEmpty(infoData.getCardNumber())) {
            cardNumberView.setText(infoData.getCardNumber());
        }
        if (!TextUtils.isEmpty(infoData.getIdFace())) {
            ImageLoader.load(this, infoData.getIdFace(), idFaceImage);
            idFaceImage.setVisibility(View.VISIBLE);
            tvIdFaceLabel.setVisibility(View.VISIBLE);
        }
        bankBranchView.setText(infoData.getBankBranch());
        cardholderView.setText(infoData.getCardholder());
        subject = infoData.getSubject();
        // Subjects are matched by substring in the order A, B, C, and the first match wins, so a
        // subject containing both the A and the B text selects only A.
        if (subject.contains(getString(R.string.studySubject))) {
            toggleSelected(tvSubjectA);
        } else if (subject.contains(getString(R.string.link_manager))) {
            toggleSelected(tvSubjectB);
        } else if (subject.contains(getString(R.string.subject_chinese_Tutor))) {
            toggleSelected(tvSubjectC);
        }

        // 年级
        gradeList = CommenUtil.jsonToStringList(infoData.getGrade());
        if (!CommenUtil.isEmptyList(gradeList)) {
            if (gradeList.contains(getString(R.string.grade_primary_5))
                    ||gradeList.contains(getString(R.string.grade_primary_6))) {
                toggleSelected(tvGradePrimary);
            }
            if (gradeList.contains(getString(R.string.grade_junior_1))
                    ||gradeList.contains(getString(R.string.grade_junior_2))) {
                toggleSelected(tvGradeJunior);
            }
            if (gradeList.contains(getString(R.string.grade_senior_1))
                    ||gradeList.contains(getString(R.string.grade_senior_2))) {
                toggleSelected(tvGradeSenior);
            }
        }
        idNum = infoData.getIdNum();
        idNumView.setText(idNum);
    }


    /**
     * Single click dispatcher keyed by view id. While the profile awaits audit (status 2) every
     * click is ignored, which is why some cases below have no status check of their own.
     */
    public void doClick(View v) {
        Logger.debug("LineTeacherInfoActivity", "mUserSatus:" + userStatus + "");
        if (userStatus == 2) { // 待审核
            return;
        }

        switch (v.getId()) {
            // Submit validates in a fixed order (photo, name, school, manager, ID number, ID face,
            // bank name, branch, card number, cardholder, then subject and grades). The first
            // failure shows a toast and stops.
            case R.id.btn_submit:
                // A photoUrl equal to the bare host prefix comes from a stored header URL with an
                // empty path, so it counts as no photo.
                if (TextUtils.isEmpty(photoUrl)
                        || photoUrl.equals("https://img.school-cdn.example")) {
                    ToastUtils.showToast(this, getString(R.string.input) + getString(R.string.link_manager_photo));
                    return;
                }

                if (TextUtils.isEmpty(tvName.getText())) {
                    ToastUtils.showToast(this, getString(R.string.please_upload) + getString(R.string.link_manager_name));

                    return;
                }
                if (TextUtils.isEmpty(tvSchool.getText())) {
                    ToastUtils.showToast(this, getString(R.string.please_upload) + getString(R.string.school_name));
                    return;
                }

                if (TextUtils.isEmpty(tvManagerName.getText())) {
                    ToastUtils.showToast(this, getString(R.string.link_manager_input));
                    return;
                }

                if (TextUtils.isEmpty(idNum)) {
                    ToastUtils.showToast(this, getString(R.string.id_number));
                    return;
                }

                // The ID face counts as present if either a new upload or the server copy exists.
                if (TextUtils.isEmpty(idFace) && TextUtils.isEmpty(infoData.getIdFace())) {
                    ToastUtils.showToast(this, getString(R.string.please_upload_id_face));
                    return;
                }
                if (TextUtils.isEmpty(bankNameView.getText())) {
                    ToastUtils.showToast(this, getString(R.string.input) + getString(R.string.bank_name));
                    return;
                }
                if (TextUtils.isEmpty(bankBranchView.getText())) {
                    ToastUtils.showToast(this, getString(R.string.please_upload) + getString(R.string.bank_branch));
                    return;
                }
                if (TextUtils.isEmpty(cardNumberView.getText())) {
                    ToastUtils.showToast(this, getString(R.string.please_upload) + getString(R.string.card_number));
                    return;
                }
                if (TextUtils.isEmpty(cardholderView.getText())) {
                    ToastUtils.showToast(this, getString(R.string.please_upload) + getString(R.string.cardholder));
                    return;
                }

                // Rebuilds gradeList from the three grade buttons, and shows its own toast when
                // grades or subject are missing. The result is not used here; the two checks below
                // repeat the tests with more specific messages.
                checkGrades(true);
                if (TextUtils.isEmpty(subject)) {
                    ToastUtils.showToast(this, getString(R.string.input) + getString(R.string.manager_subject_label));
                    return;
                }

                if (CommenUtil.isEmptyList(gradeList)) {
                    ToastUtils.showToast(this, getString(R.string.input) + getString(R.string.textbook_grade2));
                    return;
                }


                if (userStatus == 2) { //待审核
                    ToastUtils.showToast(this, getString(R.string.cannot_update_wait_for_audit));
                    return;
                }
                // Statuses 4 and 6 send only the changed fields; any other status (1, 3, 5)
                // registers the full form.
                if (userStatus == 4 || userStatus == 6) {
                    submitUpdate();
                } else {
                    register();
                }
                break;
            // uploadType is set before the popup opens so the later upload message knows which
            // image it belongs to.
            case R.id.tv_photo_label:
                if (userStatus != 2) {
                    uploadType = typeHead;
                    showPhotoPopup();
                }
                break;
            // loadAdminList refuses to run without a subject, because the manager list is fetched
            // per subject.
            case R.id.layout_manager:
                if (userStatus != 2) {
                    loadAdminList();
                }
                break;

            // The subject buttons are exclusive. Tapping the selected one returns early. Switching
            // clears the manager name, because managers are listed per subject and an empty name
            // blocks submit until a new one is picked.
            case R.id.tv_subject_a:
                if (userStatus != 2) {
                    if (tvSubjectA.isSelected()) {
                        return;
                    }
                    tvSubjectA.setSelected(true);
                    tvSubjectB.setSelected(false);
                    tvSubjectC.setSelected(false);

                    tvSubjectA.setBackgroundResource(R.drawable.tag_green_bg);
                    tvSubjectA.setTextColor(Color.WHITE);

                    tvSubjectB.setBackgroundResource(R.drawable.tag_gray_bg);
                    tvSubjectB.setTextColor(getResources().getColor(R.color.color_gray_deep_txt));

                    tvSubjectC.setBackgroundResource(R.drawable.tag_gray_bg);
                    tvSubjectC.setTextColor(getResources().getColor(R.color.color_gray_deep_txt));

                    subject = getString(R.string.studySubject);
                    tvManagerName.setText("");
                }
                break;
            case R.id.tv_subject_b:
                if (userStatus != 2) {
                    if (tvSubjectB.isSelected()) {
                        return;
                    }
                    tvSubjectA.setSelected(false);
                    tvSubjectB.setSelected(true);
                    tvSubjectC.setSelected(false);

                    tvSubjectB.setBackgroundResource(R.drawable.tag_green_bg);
                    tvSubjectB.setTextColor(Color.WHITE);

                    tvSubjectA.setBackgroundResource(R.drawable.tag_gray_bg);
                    tvSubjectA.setTextColor(getResources().getColor(R.color.color_gray_deep_txt));

                    tvSubjectC.setBackgroundResource(R.drawable.tag_gray_bg);
                    tvSubjectC.setTextColor(getResources().getColor(R.color.color_gray_deep_txt));

                    subject = getString(R.string.link_manager);
                    tvManagerName.setText("");
                }
                break;
            case R.id.tv_subject_c:
                if (userStatus != 2) {
                    if (tvSubjectC.isSelected()) {
                        return;
                    }
                    tvSubjectA.setSelected(false);
                    tvSubjectB.setSelected(false);
                    tvSubjectC.setSelected(true);

                    tvSubjectC.setBackgroundResource(R.drawable.tag_green_bg);
                    tvSubjectC.setTextColor(Color.WHITE);

                    tvSubjectB.setBackgroundResource(R.drawable.tag_gray_bg);
                    tvSubjectB.setTextColor(getResources().getColor(R.color.color_gray_deep_txt));

                    tvSubjectA.setBackgroundResource(R.drawable.tag_gray_bg);
                    tvSubjectA.setTextColor(getResources().getColor(R.color.color_gray_deep_txt));

                    subject = getString(R.string.subject_chinese_Tutor);
                    tvManagerName.setText("");
                }
                break;
            // Grade and tag buttons toggle independently, and any number of them may be selected.
            case R.id.tv_grade_primary:
                if (userStatus != 2) {
                    toggleSelected(tvGradePrimary);
                }
                break;
            case R.id.tv_grade_junior:
                if (userStatus != 2) {
                    toggleSelected(tvGradeJunior);
                }
                break;
            case R.id.tv_grade_senior:
                if (userStatus != 2) {
                    toggleSelected(tvGradeSenior);
                }
                break;
            case R.id.tv_tag_b:
                if (userStatus != 2) {
                    toggleSelected(tvTagB);
                }
                break;
            case R.id.tv_tag_x:
                if (userStatus != 2) {
                    toggleSelected(tvTagX);
                }
                break;
            case R.id.tv_tag_y:
                if (userStatus != 2) {
                    toggleSelected(tvTagY);
                }
                break;
            case R.id.tv_tag_c:
                if (userStatus != 2) {
                    toggleSelected(tvTagC);
                }
                break;
            case R.id.tv_subject_tag_a:
                if (userStatus != 2) {
                    toggleSelected(tvSubjectTagA);
                }
                break;
            case R.id.tv_tag_d:
                if (userStatus != 2) {
                    toggleSelected(tvTagD);
                }
                break;
            case R.id.tv_tag_e:
                if (userStatus != 2) {
                    toggleSelected(tvTagE);
                }
                break;
            // Drops any open dialog before building the agreement web dialog. Its close button
            // dismisses it and clears the shared reference.
            case R.id.privacy_text:
                if (confirmDialog != null) {
                    if (confirmDialog.isShowing()) {
                        confirmDialog.dismiss();
                    }
                    confirmDialog = null;
                }
                confirmDialog = DialogHelper.createWebDialog(this,
                        "https://h5.school-cdn.example/H5/agreement/CustomerServiceAgreement.html",
                        new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (confirmDialog != null && confirmDialog.isShowing()) {
                            confirmDialog.dismiss();
                            confirmDialog = null;
                        }
                    }
                });
                if (confirmDialog != null && !confirmDialog.isShowing()) {
                    confirmDialog.show();
                }
                break;
            // Same dialog flow as the agreement link, showing the management rules page instead.
            case R.id.tip_layout:
                if (confirmDialog != null) {
                    if (confirmDialog.isShowing()) {
                        confirmDialog.dismiss();
                    }
                    confirmDialog = null;
                }
                confirmDialog = DialogHelper.createWebDialog(this,
                        "https://img.school-cdn.example/h5/html/CorrectTeacherManagementSystem.html",
                        new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (confirmDialog != null && confirmDialog.isShowing()) {
                            confirmDialog.dismiss();
                            confirmDialog = null;
                        }
                    }
                });
                if (confirmDialog != null && !confirmDialog.isShowing()) {
                    confirmDialog.show();
                }
                break;
            // Both the add button and the label start an ID face upload by setting uploadType
            // before the popup opens.
            case R.id.add_id_face:
            case R.id.tv_label_id_face:
                uploadType = typeIdFace;
                showPhotoPopup();
                break;
            case R.id.img_id_face:
                imageHelper.showImage(idFace);
                break;
            // Request codes name the field being edited: 16 bank picker, 15 branch, 14 cardholder,
            // 17 card number, 18 ID number, 11 name, 12 school, 13 phone. onActivityResult uses
            // the same numbers.
            case R.id.layout_bank:
                startInfoActivity(16);
                break;
            case R.id.layout_bank_branch:
                startInfoActivity(15);
                break;
            case R.id.layout_cardholder:
                startInfoActivity(14);
                break;
            case R.id.layout_card_number:
                startInfoActivity(17);
                break;
            case R.id.layout_id_number:
                startInfoActivity(18);
                break;
            case R.id.layout_name:
                if (userStatus != 2) {
                    startInfoActivity(11);
                }
                break;
            case R.id.layout_school:
                if (userStatus != 2) {
                    startInfoActivity(12);
                }
                break;
            case R.id.layout_phone:
                if (userStatus != 2) {
                    startInfoActivity(13);
                }
                break;
            // These ids belong to the photo popup's layout: take a photo, choose from the album,
            // or cancel.
            case R.id.tv_take_photo:
                takeHeadPhoto();
                break;
            case R.id.tv_choose_from_album:
                pickHeadPhoto();
                break;
            case R.id.tv_cancel:
                if (photoPopup != null && photoPopup.isShowing()) {
                    photoPopup.dismiss();
                }
                break;
            // Same panel switch as the retry listener set in initViews.
            case R.id.btn_retry:
                refreshLayout.setVisibility(View.VISIBLE);
                infoLayout.setVisibility(View.GONE);
                rejectLayout.setVisibility(View.GONE);
                auditLayout.setVisibility(View.GONE);
                toolBar.setTitleText(getString(R.string.grandpa_commit_update));
                submitButton.setText(getString(R.string.grandpa_submit_confirm));
                toolBar.setBackBtnVisible(View.VISIBLE);
                break;
            case R.id.btn_check:
                Logger.debug("LineTeacherInfoActivity", "xx_check");
                refreshLayout.setVisibility(View.VISIBLE);
                infoLayout.setVisibility(View.GONE);
                rejectLayout.setVisibility(View.GONE);
                auditLayout.setVisibility(View.GONE);
                toolBar.setTitleText(getString(R.string.grandpa_commit_update));
                submitButton.setText(getString(R.string.grandpa_submit_confirm));
                // Unlike the listener set in initViews, this case also reloads the profile with
                // type 2.
                loadMyInfo(2);
                toolBar.setBackBtnVisible(View.VISIBLE);
                break;
        }
    }

    /**
     * type is used both as the request code and as the "type" extra read by the editor screen. For
     * the bank picker, the current bank icon is passed in the intent's type slot.
     */
    private void startInfoActivity(int type) {
        Logger.debug("LineTeacherInfoActivity", "startInfoActivity:" + type);
        Intent intent = new Intent();
        if (type == 16) {
            intent.setClass(LineTeacherInfoActivity.this, SelectBankActivity.class);
            if (infoData != null && !TextUtils.isEmpty(infoData.getBankIcon())) {
                intent.setType(infoData.getBankIcon());
            }
        } else {
            intent.setClass(LineTeacherInfoActivity.this, LineTeacherInfoSetActivity.class);
        }
        intent.putExtra("type", type);
        startActivityForResult(intent, type);
    }

    private void takeHeadPhoto() {
        // The file name is made unique with the current time in milliseconds, e.g.
        // "<headDirPath>1700000000000head.jpg".
        photoPath = headDirPath + System.currentTimeMillis() + "head.jpg";
        // Request code 1. onActivityResult takes the final path from
        // PhotoChooseUtils.currentPhotoPath, not from photoPath.
        PhotoChooseUtils.takePhotoWithPermission(this, 1, photoPath);
    }

    /**
     * Request code 2. photoPath is set, but the picked file's path comes from the returned Uri.
     */
    private void pickHeadPhoto() {
        photoPath = headDirPath + System.currentTimeMillis() + "head.jpg";
        PhotoChooseUtils.pickImage(this, 2);
    }

    /**
     * Codes 1 and 2 upload a photo. Camera shots (1) pass deleteSource true, so the local file is
     * removed after the upload attempt, while album picks (2) keep the user's file. Codes 11 to 18
     * apply editor results.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.debug("LineTeacherInfoActivity", "onActivityResult: requestCode = " + requestCode + " resultCode = " + resultCode + " data = " + data);
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    photoPath = PhotoChooseUtils.currentPhotoPath;
                    String tmpImg = PhotoChooseUtils.getPathFromUri(Uri.fromFile(new File(photoPath)), true, this);
                    uploadImage(tmpImg, true);
                }
                break;
            case 2:
                if (resultCode == RESULT_OK && data != null) {
                    String realPath;
                    realPath = PhotoChooseUtils.getPathFromUri(data.getData(), false, this);
                    uploadImage(realPath, false);
                }
                break;
            case 11:
                // Editors return their value under "data". An empty or missing value is ignored,
                // which keeps the previous value.
                if (data != null && !TextUtils.isEmpty(data.getStringExtra("data"))) {
                    teacherName = data.getStringExtra("data");
                    tvName.setText(teacherName);
                    // register reads name and school from infoData, so cases 11 and 12 also copy
                    // the new value there.
                    infoData.setTeacherName(teacherName);
                }
                break;
            case 12:
                if (data != null && !TextUtils.isEmpty(data.getStringExtra("data"))) {
                    school = data.getStringExtra("data");
                    tvSchool.setText(school);
                    infoData.setSchool(school);
                }
                break;
            case 13:
                if (data != null && !TextUtils.isEmpty(data.getStringExtra("data"))) {
                    phone = data.getStringExtra("data");
                    tvPhone.setText(phone);
                }
                break;
            case 14:
                if (data != null && !TextUtils.isEmpty(data.getStringExtra("data"))) {
                    cardholder = data.getStringExtra("data");
                    cardholderView.setText(cardholder);
                }
                break;
            case 15:
                if (data != null && !TextUtils.isEmpty(data.getStringExtra("data"))) {
                    bankBranch = data.getStringExtra("data");
                    bankBranchView.setText(bankBranch);
                }
                break;
            case 16:
                // The bank picker returns a serialized BankData. Its id and icon go into infoData,
                // created here if needed, while the bank name is kept only in the view, which
                // register and buildModifyData read.
                if (data != null) {
                    BankData bankData = (BankData) data.getSerializableExtra("data");
                    if (bankData != null) {
                        if (infoData == null){
                            infoData = new InfoData();
                        }
                        infoData.setBankId(bankData.getBankId());
                        infoData.setBankIcon(bankData.getBankIcon());
                        bankNameView.setText(bankData.getBankName());
                        ImageLoader.load(this, bankData.getBankIcon(), bankIcon);
                    }
                }
                break;
            case 17:
                // The card number lives only in the view. register and buildModifyData read it
                // from there and strip its spaces before encrypting.
                if (data != null && !TextUtils.isEmpty(data.getStringExtra("data"))) {
                    cardNumberView.setText(data.getStringExtra("data"));
                }
                break;
            case 18:
                // Case 18 has no break and falls into default, which only breaks.
                if (data != null && !TextUtils.isEmpty(data.getStringExtra("data"))) {
                    idNum = data.getStringExtra("data");
                    idNumView.setText(idNum);
                }
            default:
                break;
        }
        // Runs after every result so a keyboard left open by the editor screen does not stay over
        // the form.
        hideKeyboard();
    }

    /**
     * Cancel only closes the dialog. Confirm closes it first and then calls logout.
     */
    private void showLogoutConfirm() {
        confirmDialog = DialogHelper.createSimpleDialog(this, getString(R.string.are_you_out), getString(R.string.cancel), getString(R.string.confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmDialog != null && confirmDialog.isShowing()) {
                    confirmDialog.dismiss();
                    confirmDialog = null;
                }

            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmDialog != null && confirmDialog.isShowing()) {
                    confirmDialog.dismiss();
                    confirmDialog = null;
                }

                LineTeacherInfoActivity.this.logout();
            }
        });
        if (confirmDialog != null && !confirmDialog.isShowing()) {
            confirmDialog.show();
        }
    }

    /**
     * While the toolbar back button is visible, a hardware back press goes through
     * toolBar.onBackClick. switchState hides that button for states 1, 2, 3 and 5, and then the
     * default back applies.
     */
    @Override
    public void onBackPressed() {
        if (toolBar.getBackBtnVisible() == View.VISIBLE) {
            toolBar.onBackClick();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Builds a new focusable popup anchored to the bottom of the root view each time and dims the
     * window to 0.6 alpha. Dismissing it restores full opacity.
     */
    private void showPhotoPopup() {
        View contentView = findViewById(android.R.id.content).getRootView();
        photoPopup = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View popupView = LayoutInflater.from(this).inflate(
                R.layout.popup_upload_photo, null);
        photoPopup.setContentView(popupView);
        photoPopup.showAtLocation(contentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        windowParams.alpha = 0.6f;
        getWindow().setAttributes(windowParams);
        photoPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                LineTeacherInfoActivity.this.windowParams.alpha = 1f;
                LineTeacherInfoActivity.this.getWindow().setAttributes(LineTeacherInfoActivity.this.windowParams);
            }
        });

    }

    /**
     * Asks the server for an upload ticket for a ".jpg" file and then hands the ticket to
     * uploadToOss. A null path returns at once with the popup still open; a missing file shows a
     * notice instead of uploading.
     */
    private void uploadImage(final String path, boolean deleteSource) {
        Logger.debug("LineTeacherInfoActivity", "path:" + path);
        if (path == null) {
            return;
        }
        if (photoPopup != null) {
            photoPopup.dismiss();
        }

        File file = new File(path);
        if (!file.exists()) {
            confirmDialog = DialogHelper.createNoCancelDialog(this, getString(R.string.file_delete), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (confirmDialog != null && confirmDialog.isShowing()) {
                        confirmDialog.dismiss();
                    }
                }
            });
            if (confirmDialog != null && !confirmDialog.isShowing()) {
                confirmDialog.show();
            }
            return;
        }
        showLoadingText(getString(R.string.being_uploaded));
        Map<String, String> params = new HashMap<>();
        params.put("fileExt", ".jpg");
        Gson gson = new Gson();
        String jsonData = gson.toJson(params);
        // okhttp3 builds a JSON body from the serialized map, e.g. {"fileExt":".jpg"}.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonData);
        ApiClient.getInstance()
                .getService()
                .getOssfsTokenFileExt(UserPrefs.getToken(), requestBody)
                .compose(ApiClient.getTransformer())
                .subscribe(new ResponseConsumer<ResponseResult>() {

                    @Override
                    public void accept(ResponseResult result) throws Exception {
                        Logger.debug("LineTeacherInfoActivity", "uploadFile:" + result);

                        // The ticket in result data is parsed into OssEntity, and the local path
                        // is stored on it so uploadToOss can read the file and later delete it.
                        OssEntity entity = BaseActivity.gson.fromJson(result.getData(), OssEntity.class);
                        if (entity != null) {
                            entity.setFilePath(file.getPath());
                            uploadToOss(entity, deleteSource);
                        } else {
                            dismissLoading();
                        }
                    }

                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        dismissLoading();
                        // A failed ticket request still removes a camera file, so temporary shots
                        // do not build up in the head folder.
                        if (deleteSource) {
                            MediaFileUtils.deleteFileQuietly(file);
                        }
                    }
                });

    }

    /**
     * Uploads through OssUploader. On success, uploadedPath is set before message 1122 is posted,
     * so the handler reads the new path. Either outcome removes a temporary camera file and
     * dismisses loading.
     */
    private void uploadToOss(final OssEntity entity, final boolean deleteSource) {
        OssUploader.getInstance(context)
                .initAndUpload(entity, new OssUploader.UploadCallback() {
                    @Override
                    public void onSuccess(ResponseResult data) {
                        uploadedPath = entity.getUploadImgPath();
                        Logger.debug("LineTeacherInfoActivity", "image:" + entity.getUploadImgPath());
                        handler.sendEmptyMessage(1122);
                        if (deleteSource) {
                            MediaFileUtils.deleteFileQuietly(new File(entity.getFilePath()));
                        }
                        dismissLoading();
                    }

                    @Override
                    public void onFailure(ResponseResult data) {
                        dismissLoading();
                        if (deleteSource) {
                            MediaFileUtils.deleteFileQuietly(new File(entity.getFilePath()));
                        }
                    }
                });
    }

    /**
     * Sends the full form for a new registration. Name, school, card number, cardholder and ID
     * number pass through rsaEncrypt. A reply code of "999" marks success and moves to state 2;
     * any other code shows the message.
     */
    private void register() {
        Logger.debug("LineTeacherInfoActivity", "register");
        if (!checkGrades(true)) {
            return;
        }
        showLoadingText("");
        Map<String, Object> params = new HashMap<>();
        //必选参数
        params.put("tPhoto", TextUtils.isEmpty(photoUrl)? UserPrefs.getHeaderImageUrl() : photoUrl);
        params.put("idFace", idFace);
        params.put("teacherName", CryptoUtil.rsaEncrypt(infoData.getTeacherName(), RSA_PUBLIC_KEY));
        params.put("school", CryptoUtil.rsaEncrypt(infoData.getSchool(), RSA_PUBLIC_KEY));
        params.put("bankName", bankNameView.getText().toString());
        params.put("bankIcon", infoData.getBankIcon());
        params.put("bankBranch", bankBranchView.getText().toString());
        // Spaces are removed before encryption, e.g. "6222 0000 1111" becomes "622200001111".
        params.put("cardNumber", CryptoUtil.rsaEncrypt(cardNumberView.getText().toString().replace(" ", ""), RSA_PUBLIC_KEY));
        params.put("cardholder", CryptoUtil.rsaEncrypt(cardholderView.getText().toString(), RSA_PUBLIC_KEY));

        if (manager != null){
            params.put("managerUserId", manager.getManagerUserId());
        }
        params.put("subject", subject);
        params.put("grade", CommenUtil.stringListToJson(gradeList));
        params.put("phone", phone);
        params.put("idNum", CryptoUtil.rsaEncrypt(idNum, RSA_PUBLIC_KEY));

        Gson gson = new Gson();
        String jsonData = gson.toJson(params);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonData);
        ApiClient.getInstance()
                .getService()
                .registerTeacherV4(UserPrefs.getToken(), requestBody)
                .compose(ApiClient.getTransformer())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult data) throws Exception {
                        Logger.debug("LineTeacherInfoActivity", "register data = " + data);
                        dismissLoading();
                        if (!"999".equals(data.getCode())) {
                            ToastUtils.showToast(LineTeacherInfoActivity.this, data.getMsg());
                            return;
                        }
                        userStatus = 2;
                        switchState(userStatus);
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        dismissLoading();
                    }
                });
    }

    /**
     * Returns null when there is no server copy. Otherwise it returns a map of only the fields
     * that are non-empty and differ from infoData, with sensitive fields encrypted as in register.
     */
    private Map<String, Object> buildModifyData() {
        Logger.debug("LineTeacherInfoActivity", "checkModifyData");
        if (infoData == null) {
            return null;
        }

        // With showError false, checkGrades leaves gradeList empty when the selection matches the
        // server, so the grade check below adds nothing in that case.
        checkGrades(false);
        Map<String, Object> params = new HashMap<>();
        if (!TextUtils.isEmpty(idNum) && !idNum.equals(infoData.getIdNum())) {
            params.put("idNum", CryptoUtil.rsaEncrypt(idNum, RSA_PUBLIC_KEY));
        }
        if (!TextUtils.isEmpty(idFace) && !idFace.equals(infoData.getIdFace())) {
            params.put("idFace", idFace);
        }
        // The head photo is sent only if it differs from both the stored header URL and the
        // server's tPhoto.
        if (!TextUtils.isEmpty(photoUrl) && !UserPrefs.getHeaderImageUrl().equals(photoUrl)
                && !photoUrl.equals(infoData.gettPhoto())) {
            params.put("tPhoto", photoUrl);
        }
        if (!TextUtils.isEmpty(teacherName) && !teacherName.equals(infoData.getTeacherName())) {
            params.put("teacherName", CryptoUtil.rsaEncrypt(teacherName, RSA_PUBLIC_KEY));
        }
        if (!TextUtils.isEmpty(school) && !school.equals(infoData.getSchool())) {
            params.put("school", CryptoUtil.rsaEncrypt(school, RSA_PUBLIC_KEY));
        }
        if (manager != null){
            // The manager id is compared with the id fillInfo took from the server, so only a
            // newly picked manager is sent.
            if (!manager.getManagerUserId().equals(infoData.getManagerUserId())) {
                params.put("managerUserId", manager.getManagerUserId());
            }
        }
        if (!TextUtils.isEmpty(subject) && !subject.equals(infoData.getSubject())) {
            params.put("subject", subject);
        }
        if (gradeList != null && gradeList.size() > 0) {
            if (!CommenUtil.isSameList(gradeList, CommenUtil.jsonToStringList(infoData.getGrade()))) {
                params.put("grade", CommenUtil.stringListToJson(gradeList));
            }
        }
        if (!TextUtils.isEmpty(phone) && !phone.equals(infoData.getPhone())) {
            params.put("phone", phone);
        }

        // A changed bank name also sends infoData's bank icon, which the bank picker result stored
        // there.
        if (!TextUtils.isEmpty(bankNameView.getText())
                && !bankNameView.getText().toString().equals(infoData.getBankName())) {
            params.put("bankName", bankNameView.getText().toString());
            params.put("bankIcon", infoData.getBankIcon());
        }
        if (!TextUtils.isEmpty(bankBranchView.getText())
                && !bankBranchView.getText().toString().equals(infoData.getBankBranch())) {
            params.put("bankBranch", bankBranchView.getText().toString());
        }
        if (!TextUtils.isEmpty(cardNumberView.getText())
                && !cardNumberView.getText().toString().equals(infoData.getCardNumber())) {
            params.put("cardNumber", CryptoUtil.rsaEncrypt(cardNumberView.getText().toString().replace(" ", ""), RSA_PUBLIC_KEY));
        }
        if (!TextUtils.isEmpty(cardholderView.getText())
                && !cardholderView.getText().toString().equals(infoData.getCardholder())) {
            params.put("cardholder", CryptoUtil.rsaEncrypt(cardholderView.getText().toString(), RSA_PUBLIC_KEY));
        }

        Logger.debug("LineTeacherInfoActivity", "checkModifyData map = " + params.toString());
        return params;
    }

    /**
     * An empty diff shows "nothing changed". Changes to name, school, manager, subject or grade
     * first go through a confirmation, because after success updateInfo moves the account to
     * pending audit.
     */
    private void submitUpdate() {
        Logger.debug("LineTeacherInfoActivity", "updateInfo mInfoData = " + infoData);
        Map<String, Object> params = buildModifyData();
        if (params == null || params.size() == 0) {
            ToastUtils.showToast(this, getString(R.string.nothing_changed));
            return;
        }
        if (params.containsKey("teacherName") || params.containsKey("school")
                || params.containsKey("managerUserId")
                || params.containsKey("subject") || params.containsKey("grade")) {
            // 修改关键信息提示
            showUpdateConfirm(params);
            return;
        }
        updateInfo(params);
    }

    /**
     * Cancel only closes the dialog. Confirm closes it and then sends the same params map to
     * updateInfo.
     */
    private void showUpdateConfirm(final Map<String, Object> params) { // 信息修改提示
        confirmDialog = DialogHelper.createSimpleDialog(this, getString(R.string.important_info), getString(R.string.cancel), getString(R.string.confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmDialog != null && confirmDialog.isShowing()) {
                    confirmDialog.dismiss();
                    confirmDialog = null;
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmDialog != null && confirmDialog.isShowing()) {
                    confirmDialog.dismiss();
                    confirmDialog = null;
                }
                updateInfo(params);
            }
        });
        if (confirmDialog != null && !confirmDialog.isShowing()) {
            confirmDialog.show();
        }
    }

    /**
     * Adds "type" = useRole to the caller's map and posts it. On "success", key-field changes
     * switch to state 2 and other changes show the server message; the user's status is then
     * re-checked.
     */
    private void updateInfo(Map<String, Object> params) {
        params.put("type", useRole);
        showLoadingText("");
        ApiClient.getInstance()
                .getService()
                .updateMasterTeacherInfo(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                .compose(ApiClient.<ResponseResult>getTransformer())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult data) throws Exception {
                        Logger.debug("LineTeacherInfoActivity",  "updateInfo data = " + data);
                        dismissLoading();
                        if(!"success".equals(data.getStatus())){
                            ToastUtils.showToast(LineTeacherInfoActivity.this, data.getMsg());
                            return;
                        }
                        if (params.containsKey("teacherName") || params.containsKey("school")
                                || params.containsKey("managerUserId")
                                || params.containsKey("subject") || params.containsKey("grade") ) {
                            userStatus = 2;
                            LineTeacherInfoActivity.this.switchState(userStatus);
                        } else {
                            ToastUtils.showToast(LineTeacherInfoActivity.this, data.getMsg());
                        }
                        CommenUtil.checkUserStatus(LineTeacherInfoActivity.this,false);
                    }

                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        dismissLoading();
                    }
                });

    }

   /**
    * Shows exactly one of the form and the three result panels for the given status, and sets the
    * toolbar title and back button. Statuses it does not list leave the screen unchanged.
    */
   private void switchState(int status) {
        switch (status) {
            case 1: //待完善

                refreshLayout.setVisibility(View.VISIBLE);
                infoLayout.setVisibility(View.GONE);
                rejectLayout.setVisibility(View.GONE);
                auditLayout.setVisibility(View.GONE);
                toolBar.setTitleText(getString(R.string.teacher_reg));
                submitButton.setText(getString(R.string.grandpa_submit_confirm));
                toolBar.setBackBtnVisible(View.GONE);
                break;
            case 2://待审核
                refreshLayout.setVisibility(View.GONE);
                infoLayout.setVisibility(View.VISIBLE);
                rejectLayout.setVisibility(View.GONE);
                auditLayout.setVisibility(View.GONE);
                toolBar.setTitleText("");
                toolBar.setBackBtnVisible(View.GONE);
                ((TextView)findViewById(R.id.tv_wait_desc)).setText(String.format(getString(R.string.information_been_submitted), teacherName));
                // 关闭页面
                ActivityStack.getInstance().finishAllExcept(this);
                break;
            case 3://审核驳回
            // Rejected (3) and status 6 share the rejected panel, which shows the reason passed in
            // the intent's "auditFailureReason".
            case 6:
                refreshLayout.setVisibility(View.GONE);
                infoLayout.setVisibility(View.GONE);
                rejectLayout.setVisibility(View.VISIBLE);
                auditLayout.setVisibility(View.GONE);
                toolBar.setTitleText("");
                toolBar.setBackBtnVisible(View.GONE);
                ((TextView)findViewById(R.id.tv_reject_desc)).setText(String.format(getString(R.string.information_been_submitted), getIntent().getStringExtra("teacherName")));
                ((TextView) findViewById(R.id.tv_reason)).setText(getIntent().getStringExtra("auditFailureReason"));
                // 关闭页面
                ActivityStack.getInstance().finishAllExcept(this);
                break;
            // Leaves the back button as it is; onCreate has already made it visible for every
            // status other than 1.
            case 4://更新资料
                refreshLayout.setVisibility(View.VISIBLE);
                infoLayout.setVisibility(View.GONE);
                rejectLayout.setVisibility(View.GONE);
                auditLayout.setVisibility(View.GONE);
                toolBar.setTitleText(getString(R.string.grandpa_commit_update));
                submitButton.setText(getString(R.string.grandpa_commit_update));
                break;
            // Shows the in-audit panel.
            case 5:
                refreshLayout.setVisibility(View.GONE);
                infoLayout.setVisibility(View.GONE);
                rejectLayout.setVisibility(View.GONE);
                auditLayout.setVisibility(View.VISIBLE);
                toolBar.setTitleText("");
                toolBar.setBackBtnVisible(View.GONE);
                ((TextView)findViewById(R.id.tv_audit_desc)).setText(String.format(getString(R.string.information_been_submitted), getIntent().getStringExtra("teacherName")));
                // 关闭页面
                ActivityStack.getInstance().finishAllExcept(this);
                break;
            default:
                break;
        }
    }

    /**
     * Requests 10 managers per page for the current subject. Page 1 replaces the list. A full page
     * advances pageNo and enables load-more, while a shorter or empty page disables it; e.g. 23
     * managers load as pages 1 and 2 (pageNo reaches 3) and then a page of 3.
     */
    private void loadAdminList() {
        if (TextUtils.isEmpty(subject)) {
            Toast.makeText(this, getString(R.string.sel_subject_first), Toast.LENGTH_SHORT).show();
            return;
        }

        // The dialog is built only when none is showing. Load-more calls this method again while
        // it is open, so the same dialog and list are reused.
        if (adminDialog == null || !adminDialog.isShowing()) {
            showAdminDialog();
        }

        Map<String, Object> params = new HashMap<>();
        params.put("pageNo", pageNo);
        params.put("pageSize", 10);
        params.put("subject", subject);

        Gson gson = new Gson();
        String jsonData = gson.toJson(params);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonData);
        ApiClient.getInstance()
                .getService()
                .getManagerList(UserPrefs.getToken(),requestBody)
                .compose(ApiClient.<ResponseResult>getTransformer())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult data) throws Exception {
                        dismissLoading();
                        Logger.debug("LineTeacherInfoActivity", "getAdminList:" + data.toString());
                        // The load-more spinner stops on every reply, before the code and data
                        // checks.
                        adminRecyclerView.stopRefresh();

                        // This endpoint marks success with code "999" rather than with a status
                        // string.
                        if (!"999".equals(data.getCode())) {
                            ToastUtils.showToast(LineTeacherInfoActivity.this, data.getMsg());
                            return;
                        }

                        JsonObject jsonObject = data.getData();
                        if (jsonObject == null || !jsonObject.has("list")) return;

                        JsonArray jsonArray = jsonObject.get("list").getAsJsonArray();
                        if (jsonArray == null) return;

                        if (pageNo == 1) {
                            adminItems.clear();
                        }
                        int size = jsonArray.size();
                        if (size == 0) {
                            adminRecyclerView.setPushRefreshEnable(false);
                        } else {
                            if (size == 10) {
                                pageNo += 1;
                                adminRecyclerView.setPushRefreshEnable(true);
                            } else {
                                adminRecyclerView.setPushRefreshEnable(false);
                            }
                            for (JsonElement jsonElement : jsonArray) {
                                AdminData adminData = BaseActivity.gson.fromJson(jsonElement, AdminData.class);
                                adminItems.add(adminData);
                            }
                            adminAdapter.notifyDataSetChanged();
                        }
                    }

                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        dismissLoading();
                        adminRecyclerView.stopRefresh();
                    }
                });
    }

    /**
     * Fetches the profile with the given type and passes the reply to fillInfo.
     */
    private void loadMyInfo(int type) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        ApiClient.getInstance()
                .getService()
                .getTeacherMyInfo(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                .compose(ApiClient.getTransformer())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult response) throws Exception {
                        Logger.debug("LineTeacherInfoActivity", "getMyInfo data = " + response);
                        dismissLoading();
                        fillInfo(response);
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        dismissLoading();
                    }
                });
    }



    /**
     * With showError true, rebuilds gradeList from the buttons, two grade strings per selected
     * button, e.g. primary plus senior gives [P5, P6, S1, S2]. It returns false with a toast if
     * that list or subject is empty. With showError false, it sets gradeList to the selection if
     * it differs from the server's grades and clears it otherwise, and it always returns true.
     */
    private boolean checkGrades(boolean showError) {
        if (showError) {
            gradeList.clear();
            if (tvGradePrimary.isSelected()) {
                gradeList.add(getString(R.string.grade_primary_5));
                gradeList.add(getString(R.string.grade_primary_6));
            }
            if (tvGradeJunior.isSelected()) {
                gradeList.add(getString(R.string.grade_junior_1));
                gradeList.add(getString(R.string.grade_junior_2));
            }
            if (tvGradeSenior.isSelected()) {
                gradeList.add(getString(R.string.grade_senior_1));
                gradeList.add(getString(R.string.grade_senior_2));
            }
        } else {
            List<String> grades = new ArrayList<>();
            if (tvGradePrimary.isSelected()) {
                grades.add(getString(R.string.grade_primary_5));
                grades.add(getString(R.string.grade_primary_6));
            }
            if (tvGradeJunior.isSelected()) {
                grades.add(getString(R.string.grade_junior_1));
                grades.add(getString(R.string.grade_junior_2));
            }
            if (tvGradeSenior.isSelected()) {
                grades.add(getString(R.string.grade_senior_1));
                grades.add(getString(R.string.grade_senior_2));
            }

            // Clearing on no change is what lets buildModifyData leave "grade" out of the update.
            if (CommenUtil.isSameList(CommenUtil.jsonToStringList(infoData.getGrade()), grades)) {
                //未修改
                gradeList.clear();
            } else {
                gradeList.clear();
                gradeList.addAll(grades);
            }
        }
        if (showError && (CommenUtil.isEmptyList(gradeList) || TextUtils.isEmpty(subject))) {
            ToastUtils.showToast(this, getString(R.string.please_choose_manager_subject_label));
            return false;
        }
        return true;
    }



    /**
     * Flips selection and the matching style: green background with white text when selected, gray
     * background with deep gray text when not.
     */
    private void toggleSelected(TextView view) {
        if (!view.isSelected()) {
            view.setSelected(true);
            view.setBackgroundResource(R.drawable.tag_green_bg);
            view.setTextColor(Color.WHITE);
        } else {
            view.setSelected(false);
            view.setBackgroundResource(R.drawable.tag_gray_bg);
            view.setTextColor(getResources().getColor(R.color.color_gray_deep_txt));
        }
    }

    /**
     * Builds a bottom-anchored, full-width manager picker over adminItems. Picking an entry closes
     * the dialog and sets manager and the shown name. Dismissing it clears the dialog reference
     * and resets pageNo to 1, so the next opening starts from the first page.
     */
    private void showAdminDialog() {
        Logger.debug("LineTeacherInfoActivity", "showAdminDialog");

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Dialog_Trans_Anim);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_choose_admin, null);
        builder.setView(view);
        adminDialog = builder.create();
        adminDialog.show();

        // 管理员列表
        adminRecyclerView = view.findViewById(R.id.recyclerview);
        ImageView closeButton = view.findViewById(R.id.img_close);

        adminAdapter = new AdminListAdapter(this, adminItems);
        adminRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        adminRecyclerView.setAdapter(adminAdapter);
        // Pull-down refresh is disabled; only load-more, which calls loadAdminList for the next
        // page, is active.
        adminRecyclerView.setPullRefreshEnable(false);
        adminRecyclerView.setIsRefresh(false);
        adminRecyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.OnPullLoadMoreListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                loadAdminList();
            }
        });
        adminAdapter.setSelectListener(new ResultCallback() {
            @Override
            public void onResult(int code, Object result) {
                if (adminDialog != null && adminDialog.isShowing()) {
                    adminDialog.dismiss();
                }
                manager = (AdminData) result;
                tvManagerName.setText(manager.getManagerName());
            }
        });


        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adminDialog != null && adminDialog.isShowing()) {
                    adminDialog.dismiss();
                }
            }
        });

        // Width, height and gravity are applied after show so they override the dialog's default
        // window layout.
        Window win = adminDialog.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        winParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        winParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(winParams);
        win.setGravity(Gravity.BOTTOM);
        adminDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Logger.debug("LineTeacherInfoActivity", "onDismiss");
                adminDialog = null;
                pageNo = 1;
            }
        });
    }

    /**
     * Does nothing when no view has focus, because there is then no window token to hide the
     * keyboard from.
     */
    private void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

}
