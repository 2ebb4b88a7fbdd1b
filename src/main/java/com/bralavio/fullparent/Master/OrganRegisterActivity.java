/*
 * An activity where an organization user fills in and submits a registration form: name, sex,
 * phone, organization, course fields, and three photos (a certification image and the front and
 * back of an ID). The profile arrives as an intent extra or is fetched from the server into
 * userData. refreshUi mirrors userData into the views and into the params map that submitRegister
 * posts. Text fields are edited in other activities whose results return through onActivityResult
 * with request code 12. Photos go through capture or pick, then crop, then an OSS upload, and the
 * uploaded path reaches the UI thread through handler message 201.
 */
package com.bralavio.fullparent.Master;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Master.Data.OrganData;
import com.bralavio.fullparent.Master.Data.OrganUserData;
import com.bralavio.fullparent.Parent.Data.OssEntity;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.TextInputActivity;
import com.bralavio.fullparent.Utils.ActivityStack;
import com.bralavio.fullparent.Utils.CryptoUtil;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.MediaFileUtils;
import com.bralavio.fullparent.Utils.ImageLoader;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.OssUploader;
import com.bralavio.fullparent.Utils.PhotoChooseUtils;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.View.CommenToolBar;
import com.bralavio.fullparent.WeixinLogActivity;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import log.Logger;

import rxcallback.ResponseConsumer;

import app.model.ResponseResult;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Relies on BaseActivity for the loading helpers and the shared gson instance used in uploadPhoto.
 */
public class OrganRegisterActivity extends BaseActivity {
    private String TAG = "OrganRegisterActivity";
    private TextView nameText, sexText, phoneText, organText, certificationTip, idFaceTip, idConTip,
            courseHorseText, courseRoughText, courseMaterialText, courseText, rejectText, passText;
    private Button doneButton;
    private ImageView certificationImage, idFaceImage, idConImage;
    private Context context;
    /**
     * Body of the saveOrganizationInfo request, filled only by refreshUi. Entries are added or
     * overwritten but never removed, so a value blanked in userData keeps its last non-empty entry
     * here.
     */
    private Map<String, Object> params;
    private PopupWindow sexPop, coursePop, photoPop;

    private WindowManager.LayoutParams layoutParams;
    private View rootView;
    /**
     * Course labels currently chosen, kept free of duplicates by the contains checks. refreshUi
     * rebuilds it from userData.getCourse(), and the course popup toggles edit it.
     */
    private List<String> courses;
    /**
     * Target file for capture and crop. It is set when the camera or picker is launched and read
     * again by uploadPhoto when the crop result arrives.
     */
    private String photoPath;
    private String pictureDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Pictures/";
    /**
     * Which image field the next upload fills: "IMAGECERTYPE", "IDENTITYFRONT" or "IDENTITYVERSO".
     * It is set when the photo popup opens and read by the handler's 201 case.
     */
    private String photoType;
    private OrganUserData userData;
    private CommenToolBar toolBar;

    private ViewGroup rejectLayout, passLayout, formLayout, statusLayout, brandSetTab;
    private Handler handler;

    /**
     * Written by the OSS success callback and read by the handler when it processes message 201.
     */
    private String uploadedPath;

    /**
     * Must run after setContentView and after context is assigned, because it inflates the popups
     * with context and looks up views from activity_register.
     */
    private void initViews() {
        params = new HashMap<>();
        courses = new ArrayList<>();
        layoutParams = this.getWindow().getAttributes();
        rootView = findViewById(android.R.id.content).getRootView();
        nameText = (TextView) findViewById(R.id.user_name_et);
        sexText = (TextView) findViewById(R.id.user_sex_tv);
        phoneText = (TextView) findViewById(R.id.user_phone_et);
        organText = (TextView) findViewById(R.id.user_organ_et);
        certificationImage = (ImageView) findViewById(R.id.img_certypes);
        certificationTip = (TextView) findViewById(R.id.type_identity_tip);
        idFaceImage = (ImageView) findViewById(R.id.photo_cer1);
        idConImage = (ImageView) findViewById(R.id.photo_cer2);
        idFaceTip = (TextView) findViewById(R.id.purchase_cer1);
        idConTip = (TextView) findViewById(R.id.purchase_cer2);
        courseText = (TextView) findViewById(R.id.expert_fields_tv);
        toolBar = (CommenToolBar) findViewById(R.id.commentToolbar);

        // The sex popup is built with rootView as its content, then given the inflated layout. The
        // constructor's focusable flag is true.
        View popView = LayoutInflater.from(context).inflate(R.layout.pop_select_sex, null);
        sexPop = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        sexPop.setContentView(popView);
        // popView is reused for the course layout; its toggles and done button are looked up
        // before the layout is attached to coursePop.
        popView = LayoutInflater.from(context).inflate(R.layout.pop_user_course, null);
        courseHorseText = (TextView) popView.findViewById(R.id.course_horse);
        courseRoughText = (TextView) popView.findViewById(R.id.course_rough);
        courseMaterialText = (TextView) popView.findViewById(R.id.course_material);
        doneButton = (Button) popView.findViewById(R.id.btn_done);
        formLayout = (ViewGroup) findViewById(R.id.form_layout);
        statusLayout = (ViewGroup) findViewById(R.id.status_layout);
        rejectLayout = (ViewGroup) findViewById(R.id.status_reject_layout);
        passLayout = (ViewGroup) findViewById(R.id.status_pass_layout);
        // The brand settings tab inside the pass screen is hidden unconditionally.
        brandSetTab = passLayout.findViewById(R.id.brand_set_tab);
        brandSetTab.setVisibility(View.GONE);
        passText = passLayout.findViewById(R.id.expert_status);
        rejectText = rejectLayout.findViewById(R.id.reject_name_tv);

        coursePop = new PopupWindow(rootView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        coursePop.setContentView(popView);
        coursePop.setOutsideTouchable(false);  //当点击窗口外面的时候不消失
        // This overrides the true passed to the constructor. Together with onKeyDown swallowing
        // the back key, it means only btn_done or refreshUi can close this popup.
        coursePop.setFocusable(false);
        popView = LayoutInflater.from(context).inflate(R.layout.pop_select_image, null);
        photoPop = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        photoPop.setContentView(popView);
        // Each dismiss listener restores full window alpha, undoing the 0.6 dim that doClick
        // applies when a popup opens.
        sexPop.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                layoutParams.alpha = 1f;
                OrganRegisterActivity.this.getWindow().setAttributes(layoutParams);
            }
        });

        // Closing the course popup writes the chosen courses back into userData and redraws.
        // refreshUi then rebuilds courses from that string and updates params.
        coursePop.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                layoutParams.alpha = 1f;
                OrganRegisterActivity.this.getWindow().setAttributes(layoutParams);
                // Join the selected courses into a comma separated list
                StringBuilder sb = new StringBuilder();
                for (String course : courses) {
                    sb.append(course).append(",");
                }
                // Drops the trailing comma the loop leaves behind; for example, ["A", "B"] builds
                // "A,B," and is stored as "A,B". The course pop is only closed by btn_done with a
                // toggle selected, or by refreshUi, which can close it with no course chosen;
                // then the course is stored empty.
                userData.setCourse(sb.length() > 0 ? sb.toString().substring(0, sb.length() - 1) : "");
                // Keeps the course text, params and the courses list consistent with the string
                // just stored.
                refreshUi();
            }
        });

        photoPop.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                layoutParams.alpha = 1f;
                OrganRegisterActivity.this.getWindow().setAttributes(layoutParams);
            }
        });
        // The toolbar's right button triggers the same logout as logout_btn.
        toolBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logout();
            }
        });

    }

    /**
     * Shows a loading indicator and fetches this user's organization info. Code "999" is treated
     * as success: the data is parsed into userData and drawn. Any other code shows the server
     * message instead.
     */
    private void loadUserStatus() {
        showLoadingText(null);
        ApiClient.getInstance().getApi().getOrgMyInfo(UserPrefs.getToken())
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult data) throws Exception {
                        dismissLoading();
                        Logger.log(TAG, "getUserStatus data = " + data);
                        if ("999".equals(data.getCode())) {
                            userData = new Gson().fromJson(data.getData(), OrganUserData.class);
                            refreshUi();
                        } else {
                            // With no earlier profile, both the form and the status layouts are
                            // hidden, leaving the screen blank. A profile already shown stays on
                            // screen.
                            if (userData == null) {
                                formLayout.setVisibility(View.GONE);
                                statusLayout.setVisibility(View.GONE);
                            }
                            DialogHelper.showMessageDialog(context, data.getMsg());
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        dismissLoading();
                        // Same rule on network or parse failure: the screen is blanked only when
                        // nothing has been loaded yet.
                        if (userData == null) {
                            formLayout.setVisibility(View.GONE);
                            statusLayout.setVisibility(View.GONE);
                        }

                    }
                });
    }

    /**
     * Chooses one of three screens from approveStatus, then copies each non-empty userData field
     * into its view and into params. It is called after every change to userData. userData and its
     * course string must be non-null, since getCourse().contains is called unguarded.
     */
    private void refreshUi() {
        // Closing the course popup first keeps it from staying open over the redrawn screen.
        if (coursePop != null && coursePop.isShowing())
            coursePop.dismiss();
        // Status 2 shows the pass screen and 3 the reject screen. Any other value, including the 0
        // set by reset_check_tv, shows the editable form.
        if (userData.getApproveStatus() == 2) {
            formLayout.setVisibility(View.GONE);
            statusLayout.setVisibility(View.VISIBLE);
            rejectLayout.setVisibility(View.GONE);
            passLayout.setVisibility(View.VISIBLE);
            passText.setText(String.format(getString(R.string.expert_pass), userData.getName()));
        }else if(userData.getApproveStatus() == 3){
            formLayout.setVisibility(View.GONE);
            statusLayout.setVisibility(View.VISIBLE);
            rejectLayout.setVisibility(View.VISIBLE);
            passLayout.setVisibility(View.GONE);
            rejectText.setText(String.format(getString(R.string.expert_reject_hint), userData.getName()));
        }else {
            formLayout.setVisibility(View.VISIBLE);
            statusLayout.setVisibility(View.GONE);
        }

        // Only 1 and 2 are recognized. Any other value blanks the sex text, which submit
        // validation then reports as missing, and params keeps whatever sex it held before.
        if (userData.getSex() == 1) {
            params.put("sex", userData.getSex());
            sexText.setText(getString(R.string.boy));
        } else if (userData.getSex() == 2) {
            params.put("sex", userData.getSex());
            sexText.setText(getString(R.string.girl));
        }else {
            sexText.setText("");
        }
        // Name and telephone are sent RSA encrypted
        if (!TextUtils.isEmpty(userData.getName())) {
            nameText.setText("" + userData.getName());
            String name = userData.getName();
            // params holds the ciphertext while the view shows plain text, so the map is never the
            // source for display values. The value is re-encrypted on every refresh.
            params.put("name", CryptoUtil.rsaEncrypt(name, "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCljXx8lXvdS9cxFXEvcC1m54cdU2O6yv4QNFFsfCjdn0hnwyydOfRY4oV0VB2apzG7X5FiPyxY8yj9acr43cqkH/zGSm+8CRWhRE0O197TBCj/ywnLz5KLm8745znQUVrfqWfAoC9JJjZG4ugVmEbsSQR1Bpks0USkvNWlLc1oKwIDAQAB"));
        }
        // orgId is sent only when an organization name is present. Both values come from the
        // organization picker through onActivityResult.
        if (!TextUtils.isEmpty(userData.getOrganization())) {
            organText.setText("" + userData.getOrganization());
            params.put("orgId", userData.getOrgId());
        }

        // Rebuilds courses by substring search in the stored string, checking five labels in a
        // fixed order. For example, a stored string listing the material label before the horse
        // label still yields the horse label first. A label that appears inside another label's
        // text would also match.
        courses.clear();
        if (userData.getCourse().contains(getString(R.string.course_horse))
                && !courses.contains(getString(R.string.course_horse)))
            courses.add(getString(R.string.course_horse));
        if (userData.getCourse().contains(getString(R.string.course_rough))
                && !courses.contains(getString(R.string.course_rough)))
            courses.add(getString(R.string.course_rough));
        if (userData.getCourse().contains(getString(R.string.course_material))
                && !courses.contains(getString(R.string.course_material)))
            courses.add(getString(R.string.course_material));
        if (userData.getCourse().contains(getString(R.string.txt_animal_distribute))
                && !courses.contains(getString(R.string.txt_animal_distribute)))
            courses.add(getString(R.string.txt_animal_distribute));
        if (userData.getCourse().contains(getString(R.string.course_more))
                && !courses.contains(getString(R.string.course_more)))
            courses.add(getString(R.string.course_more));

        // The display joins courses with "、" in place of commas, while params keeps the
        // comma-separated form the server returned or the dismiss listener built.
        if (!TextUtils.isEmpty(userData.getCourse())) {
            String txt = userData.getCourse();
            courseText.setText(txt.replace(",", "、"));
            params.put("course", userData.getCourse());
        }
        if (!TextUtils.isEmpty(userData.getTelephone())) {
            phoneText.setText("" + userData.getTelephone());
            String telephone = userData.getTelephone();
            params.put("telephone", CryptoUtil.rsaEncrypt(telephone, "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCljXx8lXvdS9cxFXEvcC1m54cdU2O6yv4QNFFsfCjdn0hnwyydOfRY4oV0VB2apzG7X5FiPyxY8yj9acr43cqkH/zGSm+8CRWhRE0O197TBCj/ywnLz5KLm8745znQUVrfqWfAoC9JJjZG4ugVmEbsSQR1Bpks0USkvNWlLc1oKwIDAQAB"));
        }

        // An empty image path hides both the image and its tip. The tips (type_identity_tip,
        // purchase_cer1, purchase_cer2) are also click targets for the photo popup, so only the
        // tip_layout targets stay reachable while a path is empty.
        if (TextUtils.isEmpty(userData.getCertification())) {
            certificationImage.setVisibility(View.GONE);
            certificationTip.setVisibility(View.GONE);
        } else {
            params.put("certification", userData.getCertification());
            certificationImage.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(context, userData.getCertification(), certificationImage);
            certificationTip.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(userData.getIdFace())) {
            idFaceImage.setVisibility(View.GONE);
            idFaceTip.setVisibility(View.GONE);
        } else {
            params.put("idFace", userData.getIdFace());
            idFaceImage.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(context, userData.getIdFace(), idFaceImage);
            idFaceTip.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(userData.getIdCon())) {
            idConImage.setVisibility(View.GONE);
            idConTip.setVisibility(View.GONE);
        } else {
            params.put("idCon", userData.getIdCon());
            idConImage.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(context, userData.getIdCon(), idConImage);
            idConTip.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Single click dispatcher, keyed by view id, for controls in the activity and in all three
     * popups.
     */
    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.logout_btn:
                logout();
                break;
            case R.id.user_name_layout:
                // All text-editing screens share request code 12. The intent type tells
                // onActivityResult which field came back.
                Intent htIntent = new Intent(context, TextInputActivity.class);
                htIntent.setType("USER_NAME");
                startActivityForResult(htIntent, 12);
                break;
            case R.id.user_sex_layout:
                // The sex popup slides in at the bottom and the window dims to 0.6 until the
                // dismiss listener restores it.
                sexPop.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                layoutParams.alpha = 0.6f;
                getWindow().setAttributes(layoutParams);
                break;
            case R.id.user_phone_layout:
                htIntent = new Intent(context, TextInputActivity.class);
                htIntent.setType("USER_PHONE");
                startActivityForResult(htIntent, 12);
                break;
            case R.id.expert_fields_layout:
                layoutParams.alpha = 0.6f;
                getWindow().setAttributes(layoutParams);
                coursePop.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                // The toggles are only ever set to selected here, never cleared. A toggle's state
                // between openings is whatever the last tap left, since the same views are reused.
                if (courses.contains(getString(R.string.course_horse))) {
                    courseHorseText.setSelected(true);
                    courseHorseText.setTextColor(getResources().getColor(R.color.white));
                    courseHorseText.setBackgroundResource(R.drawable.bg_dialog_div_blue_label);
                }
                if (courses.contains(getString(R.string.course_rough))) {
                    courseRoughText.setSelected(true);
                    courseRoughText.setTextColor(getResources().getColor(R.color.white));
                    courseRoughText.setBackgroundResource(R.drawable.bg_dialog_div_blue_label);
                }
                if (courses.contains(getString(R.string.course_material))) {
                    courseMaterialText.setSelected(true);
                    courseMaterialText.setTextColor(getResources().getColor(R.color.white));
                    courseMaterialText.setBackgroundResource(R.drawable.bg_dialog_div_blue_label);
                }
                break;
            case R.id.organization_layout:
                // The organization picker returns an OrganData under the same extra key, handled
                // in the USER_ORGAN branch.
                htIntent = new Intent(context, OrganSlectOragnActivity.class);
                htIntent.setType("USER_ORGAN");
                startActivityForResult(htIntent, 12);
                break;
            case R.id.tip_layout2:
            case R.id.purchase_cer2:
                // photoType is recorded before the photo popup opens so the eventual upload result
                // goes to the right field.
                photoType = "IDENTITYVERSO";
                photoPop.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                layoutParams.alpha = 0.6f;
                getWindow().setAttributes(layoutParams);
                break;
            case R.id.tip_layout:
            case R.id.purchase_cer1:
                photoType = "IDENTITYFRONT";
                photoPop.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                layoutParams.alpha = 0.6f;
                getWindow().setAttributes(layoutParams);
                break;
            case R.id.type_identity_tip:
            case R.id.tip_layout3:
                photoType = "IMAGECERTYPE";
                photoPop.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                layoutParams.alpha = 0.6f;
                getWindow().setAttributes(layoutParams);
                break;
            case R.id.btn_done:
                // At least one of the three toggles must be selected. Otherwise a toast appears
                // and the popup stays open, because this is one of only two ways it can close.
                if (!courseHorseText.isSelected() && !courseMaterialText.isSelected() && !courseRoughText.isSelected()) {
                    Toast.makeText(context, R.string.course, Toast.LENGTH_SHORT)
                            .show();
                } else {
                    if (coursePop != null && coursePop.isShowing())
                        coursePop.dismiss();
                }

                break;
            case R.id.course_horse:
                // Each toggle flips its selected state, text colour and background together, and
                // adds or removes its label in courses to match.
                if (courseHorseText.isSelected()) {
                    courseHorseText.setTextColor(getResources().getColor(R.color.black));
                    courseHorseText.setBackgroundResource(R.drawable.bg_dialog_div_white_label);
                    courseHorseText.setSelected(false);
                    if (courses.contains(getString(R.string.course_horse)))
                        courses.remove(getString(R.string.course_horse));
                } else {
                    courseHorseText.setTextColor(getResources().getColor(R.color.white));
                    courseHorseText.setBackgroundResource(R.drawable.bg_dialog_div_blue_label);
                    courseHorseText.setSelected(true);
                    if (!courses.contains(getString(R.string.course_horse)))
                        courses.add(getString(R.string.course_horse));
                }
                break;
            case R.id.course_rough:
                if (courseRoughText.isSelected()) {
                    courseRoughText.setTextColor(getResources().getColor(R.color.black));
                    courseRoughText.setBackgroundResource(R.drawable.bg_dialog_div_white_label);
                    courseRoughText.setSelected(false);
                    if (courses.contains(getString(R.string.course_rough)))
                        courses.remove(getString(R.string.course_rough));
                } else {
                    courseRoughText.setTextColor(getResources().getColor(R.color.white));
                    courseRoughText.setBackgroundResource(R.drawable.bg_dialog_div_blue_label);
                    courseRoughText.setSelected(true);
                    if (!courses.contains(getString(R.string.course_rough)))
                        courses.add(getString(R.string.course_rough));
                }
                break;
            case R.id.course_material:
                if (courseMaterialText.isSelected()) {
                    courseMaterialText.setTextColor(getResources().getColor(R.color.black));
                    courseMaterialText.setBackgroundResource(R.drawable.bg_dialog_div_white_label);
                    courseMaterialText.setSelected(false);
                    if (courses.contains(getString(R.string.course_material)))
                        courses.remove(getString(R.string.course_material));
                } else {
                    courseMaterialText.setTextColor(getResources().getColor(R.color.white));
                    courseMaterialText.setBackgroundResource(R.drawable.bg_dialog_div_blue_label);
                    courseMaterialText.setSelected(true);
                    if (!courses.contains(getString(R.string.course_material)))
                        courses.add(getString(R.string.course_material));
                }
                break;

            // The sex choice goes into userData, and refreshUi then updates both sexText and
            // params.
            case R.id.btn_sex_boy:
                userData.setSex(1);
                if (sexPop != null && sexPop.isShowing())
                    sexPop.dismiss();
                refreshUi();
                break;
            case R.id.btn_sex_girl:
                userData.setSex(2);
                if (sexPop != null && sexPop.isShowing())
                    sexPop.dismiss();
                refreshUi();
                break;
            case R.id.btn_take_photo:
                // The capture target is a timestamped file in pictureDir ending in "head.jpg". The
                // camera result comes back as request 1.
                photoPath = pictureDir + System.currentTimeMillis()
                        + "head" + ".jpg";
                PhotoChooseUtils.takePhotoWithPermission(this, 1, photoPath);
                break;
            case R.id.btn_select_photo:
                // photoPath is set even for gallery picks because the crop step writes its output
                // there. The pick comes back as request 2.
                photoPath = pictureDir + System.currentTimeMillis()
                        + "head" + ".jpg";
                PhotoChooseUtils.pickImage(this, 2);
                break;
            case R.id.btn_select_photo_cancel:
                if (photoPop != null && photoPop.isShowing())
                    photoPop.dismiss();
                break;
            // Checks run in order and the first failure shows its dialog and stops. An approved
            // profile cannot be resubmitted.
            case R.id.register_submimt:
                if (userData.getApproveStatus() == 2){
                    DialogHelper.showMessageDialog(context, getString(R.string.expert_info_pass));
                    return;
                }
                // Name, phone and sex are checked from the visible text, the courses from the
                // list, and the three images from userData.
                if (TextUtils.isEmpty(nameText.getText())) {
                    DialogHelper.showMessageDialog(context, getString(R.string.please_enter) + getString(R.string.name));
                    return;
                }
                if (TextUtils.isEmpty(phoneText.getText())) {
                    DialogHelper.showMessageDialog(context, getString(R.string.please_enter) + getString(R.string.phone));
                    return;
                }
                if (TextUtils.isEmpty(sexText.getText())) {
                    DialogHelper.showMessageDialog(context, getString(R.string.please_enter) + getString(R.string.sex));
                    return;
                }
                if (courses.size() < 1) {
                    DialogHelper.showMessageDialog(context, getString(R.string.course));
                    return;
                }
                if (TextUtils.isEmpty(userData.getCertification())) {
                    DialogHelper.showMessageDialog(context, getString(R.string.upload) + getString(R.string.certification) + getString(R.string.types));
                    return;
                }
                if (TextUtils.isEmpty(userData.getIdFace())) {
                    DialogHelper.showMessageDialog(context, getString(R.string.upload) + getString(R.string.front));
                    return;
                }
                if (TextUtils.isEmpty(userData.getIdCon())) {
                    DialogHelper.showMessageDialog(context, getString(R.string.upload) + getString(R.string.reverse));
                    return;
                }
                 // Sends params as last built by refreshUi, so an edit reaches the server only
                 // after a refresh has copied it into the map.
                 submitRegister();
                break;

            // Setting the status to 0 locally makes later refreshUi calls keep the editable form
            // instead of the reject or pass screen.
            case R.id.reset_check_tv:
                userData.setApproveStatus(0);
                statusLayout.setVisibility(View.GONE);
                formLayout.setVisibility(View.VISIBLE);
                break;

            // The form is shown without changing the status. A later refreshUi with status 3
            // switches back to the reject screen.
            case R.id.edit_again_tv:
                statusLayout.setVisibility(View.GONE);
                formLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Posts the current role to the logout endpoint. The local params map shadows the field, so
     * the registration body is untouched.
     */
    private void logout() {
        Logger.log(TAG,"logout ");
        Map<String,Object>params=new HashMap<>();
        params.put("roleType", UserPrefs.getUserRole());
        ApiClient.getInstance().getApi().logoutRole(UserPrefs.getToken(),
                NetworkUtils.mapToJsonBody(params))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult rspData) throws Exception
                    {
                        if ("999".equals(rspData.getCode()))
                        {
                            // Keep the guide flag across clearing the stored user data
                            boolean useGuide=UserPrefs.getHasUseGuide();
                            // Clearing prefs drops the token. All activities are then finished and
                            // the login screen is started fresh.
                            UserPrefs.clear();
                            UserPrefs.setHasUseGuide(useGuide);
                            ActivityStack.getInstance().finishAll();
                            startActivity(new Intent(context, WeixinLogActivity.class));
                        }else {
                            ToastUtils.showToast(context, rspData.getMsg());
                        }
                    }
                }, new ErrorConsumer()
                {
                    @Override
                    public void accept(Throwable throwable) throws Exception
                    {
                        super.accept(throwable);
                        ToastUtils.showToast(context, throwable.getMessage());
                    }
                });
    }


    /**
     * Success is judged by status "success" rather than code "999". On success the profile is
     * reloaded, which redraws the screen from the server's new approveStatus.
     */
    private void submitRegister() {
        ApiClient.getInstance().getApi().saveOrganizationInfo(UserPrefs.getToken(),
                NetworkUtils.mapToJsonBody(params))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult rspData) throws Exception {
                        if ("success".equals(rspData.getStatus())) {
                            loadUserStatus();
                        } else
                            ToastUtils.showToast(context, rspData.getMsg());
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        ToastUtils.showToast(context, throwable.getMessage());
                    }
                });
    }


    /**
     * Photo flow: request 1 (camera) and request 2 (gallery) both lead to a crop started as
     * request 3, whose result is uploaded. Request 12 carries text and organization edits.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.log(TAG, "requestCode:" + requestCode + ",resultCode:" + resultCode);
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    // Takes the path the camera helper recorded and crops that file back into the
                    // same path.
                    photoPath = PhotoChooseUtils.currentPhotoPath;
                    Uri imageUri = Uri.fromFile(new File(photoPath));
                    PhotoChooseUtils.cropPhoto(imageUri, true, this, 3, photoPath);
                }
                break;
            case 2:
                if (resultCode == RESULT_OK && data != null) {
                    // The picked image's URI is cropped into the photoPath chosen when
                    // btn_select_photo was tapped.
                    PhotoChooseUtils.cropPhoto(data.getData(), false, this, 3, photoPath);
                }
                break;
            case 3:
                // The crop result is passed on whatever its resultCode; uploadPhoto only checks
                // that data is non-null.
                uploadPhoto(data);
                break;
            case 12:
                if (data != null) {
                    String type = data.getType();
                    // The returned intent's type must be non-null, since equals is called on it
                    // directly.
                    if (type.equals("USER_PHONE")) {
                        userData.setTelephone(data
                                .getStringExtra("INTENT_CHANGE_TEXT_INFO"));
                        phoneText.setText(data
                                .getStringExtra("INTENT_CHANGE_TEXT_INFO"));
                    } else if (type.equals("USER_NAME")) {
                        userData.setName(data
                                .getStringExtra("INTENT_CHANGE_TEXT_INFO"));
                    } else if (type.equals("USER_ORGAN")) {
                        // The organization picker returns the whole OrganData, which supplies both
                        // the id sent to the server and the name displayed.
                        OrganData organData = (OrganData) data.getSerializableExtra("INTENT_CHANGE_TEXT_INFO");
                        userData.setOrgId(organData.getOrgId());
                        userData.setOrganization(organData.getName());
                    }
                    refreshUi();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Order matters: the content view and context must exist before initViews, and the views must
     * exist before loadUserStatus or refreshUi touches them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        context = this;
        // When the caller passes no profile, it is fetched from the server; otherwise it is drawn
        // immediately.
        userData = (OrganUserData) getIntent().getSerializableExtra("OrganUserData");
        initViews();
        if (userData == null)
            loadUserStatus();
        else refreshUi();

        // Created on the main thread, so this handler is bound to the main looper and message 201
        // is handled there even when the upload callback runs elsewhere.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 201:
                        // An image finished uploading; store its path on the field it was picked for
                        if (!TextUtils.isEmpty(uploadedPath)) {
                            // photoType was set when the photo popup opened, so the path lands in
                            // the field the user tapped.
                            if (photoType.equals("IMAGECERTYPE"))
                                userData.setCertification(uploadedPath);
                            else if (photoType.equals("IDENTITYFRONT"))
                                userData.setIdFace(uploadedPath);
                            else if (photoType.equals("IDENTITYVERSO"))
                                userData.setIdCon(uploadedPath);
                            refreshUi();
                        }

                        break;
                }

            }
        };
    }


    /**
     * Closes the photo popup, requests an OSS upload token for a ".jpg" file, then uploads the
     * cropped file at photoPath. On success the uploaded path is handed to the handler. The local
     * file is deleted after success, after an upload failure, or after a token request error. When
     * the token data parses to null, only the loading indicator is dismissed.
     */
    private void uploadPhoto(Intent data) {
        if (data != null) {
            if (photoPop != null && photoPop.isShowing())
                photoPop.dismiss();
            showLoadingText(getResources().getString(R.string.loading));
            final File file = new File(photoPath);
            // This local map shadows the params field; its body serializes to {"fileExt":".jpg"}.
            Map<String, String> params = new HashMap<>();
            params.put("fileExt", ".jpg");
            Gson gson = new Gson();
            String json = gson.toJson(params);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
            ApiClient.getInstance().getApi().getOssfsTokenFileExt(UserPrefs.getToken(), requestBody).
                    compose(ApiClient.applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {

                @Override
                public void accept(ResponseResult responseResult) throws Exception {
                    // The response code is not checked; any non-null parsed entity starts the
                    // upload.
                    OssEntity ossEntity = BaseActivity.gson.fromJson(responseResult.getData(), OssEntity.class);
                    if (ossEntity != null) {
                        ossEntity.setFilePath(file.getPath());
                        OssUploader.getInstance(context).initAndUpload(ossEntity, new OssUploader.UploadCallback() {
                            @Override
                            public void onSuccess(ResponseResult result) {
                                dismissLoading();
                                // The stored path comes from the token entity rather than from the
                                // upload result.
                                uploadedPath = ossEntity.getUploadImgPath();
                                // The path is stored before the message is sent, so the handler
                                // reads the new value.
                                handler.sendEmptyMessage(201);
                                MediaFileUtils.deleteFileQuietly(file);
                            }

                            @Override
                            public void onFailure(ResponseResult result) {
                                dismissLoading();
                                MediaFileUtils.deleteFileQuietly(file);
                            }
                        });
                    } else dismissLoading();
                }
            }, new ErrorConsumer() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    super.accept(throwable);
                    dismissLoading();
                    MediaFileUtils.deleteFileQuietly(file);
                }
            });
        }
    }

    /**
     * While the course popup is showing, the back key is consumed, so the popup can only be closed
     * with btn_done.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (coursePop != null && coursePop.isShowing())
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
