/*
 * Lets a signed-in user change their avatar and nickname, open password change and log out, all
 * from one settings screen. onCreate sets the context, builds two popups in initViews and shows
 * the current avatar from the intent's "imageKey" extra. Every tap is routed through onClick. An
 * avatar change runs a chain keyed by request codes: camera (1) or album (2), then a crop (3) into
 * imagePath, then a file upload whose returned path is saved with saveAppUserInfo and displayed. A
 * nickname change posts a JSON "name" to the same call, and both popups dim the window while
 * shown.
 */
package com.bralavio.fullparent.Student.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.FileUploadUtils;
import com.bralavio.fullparent.Utils.ImageLoader;
import com.bralavio.fullparent.Utils.MediaFileUtils;
import com.bralavio.fullparent.Utils.PhotoChooseUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.View.CommenToolBar;
import com.bralavio.fullparent.View.RoundImageView;
import com.bralavio.fullparent.WeixinLogActivity;

import app.model.ResponseResult;
import app.network.ResultCallback;
import log.Logger;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 用户设置页面
 * 包括修改用户头像、修改用户昵称、修改密码功能
 */
public class UserSettingActivity extends BaseActivity implements View.OnClickListener{

    private LinearLayout headerLayout;
    //弹出层，调用拍照和相册选择图片
    private PopupWindow headPopup;
    private PopupWindow nickNamePopup;
    private View rootView;
    private RoundImageView cameraImage;
    private RoundImageView albumImage;
    private RelativeLayout avatarRow;
    private RelativeLayout nickNameRow;
    private RelativeLayout passwordRow;
    private EditText nickNameInput;
    private Button cancelButton;
    private Button confirmButton;
    private TextView logoutButton;
    private RoundImageView avatarView;
    private CommenToolBar toolBar;
    /**
     * Path read from the "imageKey" extra; it is appended to the image host prefix to load the
     * current avatar.
     */
    private String imageUrl;
    // 图片的路径
    private String imagePath;
    /**
     * Holds this activity; onCreate sets it before initViews because the popup layouts are
     * inflated from it.
     */
    private Context context;
    //照片存放的本地目录的地址
    private String pictureDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Pictures/";

    /**
     * 关闭修改昵称弹出层
     */
    private void dismissNickNamePopup() {
        // Guard so a cancel tap while the popup is already closed does nothing.
        if (nickNamePopup != null && nickNamePopup.isShowing()){
            nickNamePopup.dismiss();
        }
    }

    /**
     * 设置新昵称
     */
    private void confirmNickName() {
        // Trimmed, so input of only spaces becomes empty and updateNickName sends no request.
        String nickName = nickNameInput.getText().toString().trim();
        updateNickName(nickName);
        // The popup closes even when no request was sent.
        if (nickNamePopup != null && nickNamePopup.isShowing()){
            nickNamePopup.dismiss();
        }
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        //获取根视图
        rootView = findViewById(android.R.id.content).getRootView();
        avatarView = (RoundImageView) findViewById(R.id.iv_avatar);
        toolBar = (CommenToolBar) findViewById(R.id.tool_bar);
        logoutButton = (TextView) findViewById(R.id.tv_logout);
        avatarRow = (RelativeLayout) findViewById(R.id.rl_upload_avatar);
        nickNameRow = (RelativeLayout) findViewById(R.id.rl_nick_name);
        passwordRow = (RelativeLayout) findViewById(R.id.rl_update_password);
        headerLayout = (LinearLayout) findViewById(R.id.header_layout);

        //修改头像popup
        View headPopupView = LayoutInflater.from(context).inflate(R.layout.layout_popup_avater, null);
        View nickNamePopupView = LayoutInflater.from(context).inflate(R.layout.layout_setting_nick_name_pop, null);
        //获取相机图标
        cameraImage = (RoundImageView) headPopupView.findViewById(R.id.iv_camera);
        //获取相册图标
        albumImage = (RoundImageView) headPopupView.findViewById(R.id.iv_album);
        //获取昵称输入框
        nickNameInput = (EditText) nickNamePopupView.findViewById(R.id.et_nick_name);
        //获取取消按钮
        cancelButton = (Button) nickNamePopupView.findViewById(R.id.btn_cancel);
        //获取确认按钮
        confirmButton = (Button) nickNamePopupView.findViewById(R.id.btn_confirm);
        // Focusable and sized to its content; the view passed here is replaced by headPopupView on
        // the next line, which is what is shown.
        headPopup = new PopupWindow(rootView, ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT, true) ;
        //设置页面点击外部是否可以退出
        headPopup.setContentView(headPopupView);
        // A touch outside closes the popup, which runs the dismiss listener below.
        headPopup.setOutsideTouchable(true);
        headPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undo the 0.7 dim set by showHeadPopup; without this the window would stay dimmed
                // after the popup closes.
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });

        //修改昵称popup
        nickNamePopup = new PopupWindow(nickNamePopupView, DisplayUtils.getScreenWidthPixels(context) - DisplayUtils.dp2px(context, 30.0f),DisplayUtils.dp2px(context, 165.0f), true);
        nickNamePopup.setOutsideTouchable(true);
        nickNamePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full window alpha after showNickNamePopup dimmed it.
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });

        //设置点击事件
        nickNameRow.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        passwordRow.setOnClickListener(this);
        albumImage.setOnClickListener(this);
        cameraImage.setOnClickListener(this);
        avatarRow.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
        // The toolbar's left button also reaches onClick and is handled by the tv_left or tool_bar
        // case.
        toolBar.setOnLeftClickListener(this);
    }

    /**
     * 设置新昵称
     *
     * @param nickName
     */
    private void updateNickName(String nickName) {
        // A null or empty name sends nothing and shows no toast.
        if (TextUtils.isEmpty(nickName)) {
            return;
        }
        Map<String, String> param = new HashMap<>();
        param.put("name", nickName);
        // The body becomes {"name":"<nickname>"}; uploadAvatar uses the same saveAppUserInfo call
        // with the key "imgUrl" instead.
        String userInfoString = new Gson().toJson(param);
        //创建请求体
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), userInfoString);
        ApiClient.getInstance().getApiService().saveAppUserInfo(UserPrefs.getToken(), body)
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onSuccess(ResponseResult data) throws Exception {
                        Logger.debug("UserSettingActivity", "setNickName data = " + data);
                        // Only the code "999" counts as success; any other code shows the failure
                        // toast.
                        if ("999".equals(data.getCode())) {
                            Toast.makeText(context,
                                    R.string.text_setting_success,
                                    Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(context,
                                    R.string.text_setting_fail,
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        // After the default error handling, the failure toast is shown, so network
                        // errors are also visible to the user.
                        super.onError(throwable);
                        Toast.makeText(context,
                                R.string.text_setting_fail,
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 设置用户头像
     *
     * @param imgUrl
     */
    private void uploadAvatar(final String imgUrl) {
        // imgUrl is the path returned by the file upload in uploadCroppedImage.
        Map<String, String> param = new HashMap();
        param.put("imgUrl", imgUrl);
        String userInfoString = new Gson().toJson(param);
        RequestBody body = RequestBody.create(MediaType
                .parse("application/json; charset=utf-8"), userInfoString);

        ApiClient.getInstance()
                .getApiService()
                .saveAppUserInfo(UserPrefs.getToken(), body)
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onSuccess(ResponseResult data) throws Exception {
                        Logger.debug("UserSettingActivity", "setUserImg data = " + data);
                        // The avatar is refreshed only on "999"; with any other code the old image
                        // stays and no message is shown.
                        if ("999".equals(data.getCode())) {
                            ImageLoader.displayImage(context,
                                    "https://img.app-host.example" + imgUrl, avatarView);
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        // Unlike the nickname request, an error here shows no toast.
                        super.onError(throwable);
                    }
                });
    }

    /**
     * 显示修改头像的popup
     */
    private void showHeadPopup() {
        // Anchored at the bottom centre of the root view; the window is dimmed to 0.7 right after
        // showing.
        headPopup.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0) ;
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
    }

    /**
     * 显示修改用户昵称的popup
     */
    private void showNickNamePopup() {
        // Centred and shifted 32 pixels down, then the window is dimmed the same way.
        nickNamePopup.showAtLocation(rootView, Gravity.CENTER, 0, 32);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
    }



    /**
     * 点击事件处理
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        // The album and camera cases set a fresh imagePath before launching, because the later
        // result handlers depend on it.
        switch (view.getId()) {
            case R.id.rl_upload_avatar:
                showHeadPopup();
                break;
            case R.id.rl_nick_name:
                showNickNamePopup();
                break;
            case R.id.rl_update_password:
                //开启修改密码Activity
                startActivity(new Intent(this, PasswordSetsActivity.class));
                break;
            case R.id.iv_album:
                // 从相册选择图片
                imagePath = pictureDir + System.currentTimeMillis() + "head.jpg";
                PhotoChooseUtils.pickImage(this, 2);
                break;
            case R.id.iv_camera:
                // 启动相机程序
                imagePath = pictureDir + System.currentTimeMillis() + "head.jpg";
                // The camera is asked to write into imagePath with request code 1, which
                // onActivityResult handles.
                PhotoChooseUtils.takePhotoWithPermission(this, 1, imagePath);
                break;
            case R.id.btn_cancel:
                dismissNickNamePopup();
                break;
            case R.id.btn_confirm:
                confirmNickName();
                break;
            case R.id.tv_logout:
                // Clears the stored password and user info id, opens the login screen and
                // finishes, so Back does not return here.
                UserPrefs.putString("password",null);
                UserPrefs.setUserInfoId(null);
                startActivity(new Intent(this, WeixinLogActivity.class));
                finish();
                break;
            // Closes this screen with no exit animation.
            case R.id.tv_left:
                finish();
                overridePendingTransition(0, 0);
                break;
            case R.id.tool_bar:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_setting);
        // Must run before initViews, which inflates the popups using this context.
        context = this;
        initViews();
        imageUrl = getIntent().getStringExtra("imageKey");
        ImageLoader.displayImage(context,
                "https://img.app-host.example" + imageUrl, avatarView);
        // Makes sure the directory exists before the camera or the crop writes files into it.
        File pictureFileDir = new File(pictureDir);
        if (!pictureFileDir.exists()) {
            pictureFileDir.mkdirs();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[]
            permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions,
                grantResults);
        // Only request code 4 with the first permission granted launches the camera, using the
        // imagePath set by the camera tap; a denial does nothing.
        if (grantResults.length > 0 && requestCode == 4 &&
                grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // 启动相机程序
            PhotoChooseUtils.takePhoto(this, 1, imagePath);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 1 is the camera result, 2 the album result and 3 the crop result; cases 1 and 2
        // both start a crop with code 3.
        switch (requestCode) {
            // 判断启动拍照返回
            case 1:
                Logger.info("UserSettingActivity", "onActivityResult: data = " + data);
                Logger.info("UserSettingActivity", "onActivityResult: resultCode = " + resultCode);
                // 判断拍照是否成功
                if (resultCode == RESULT_OK) {
                    //启动裁剪
                    imagePath = PhotoChooseUtils.currentPhotoPath;
                    // The photo is cropped in place, because the crop input and output are the
                    // same imagePath.
                    PhotoChooseUtils.cropPhoto(Uri.fromFile(new File(imagePath)), true, this, 3, imagePath);
                }
                break;
            // 判断启动相册返回
            case 2:
                if (resultCode == RESULT_OK) {
                    //启动裁剪
                    PhotoChooseUtils.cropPhoto(data.getData(), false, this, 3, imagePath);
                }
                break;
            // 判断启动裁剪返回
            case 3:
                Logger.info("UserSettingActivity", "ACTIVITY_RESULT_CLIPPING data = " + data);
                // 判断裁剪是否成功
                if (data != null) {
                    //裁剪成功后上传图片，并设置用户头像
                    uploadCroppedImage();
                }
                if ( headPopup != null && headPopup.isShowing()){
                    headPopup.dismiss();
                }
                break;
            default:
                break;
        }
        // Called after the handling above, for every request code.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 上传图片并设置用户头像
     */
    private void uploadCroppedImage() {
        // 上传文件到文件服务器
        FileUploadUtils.uploadFile(context, imagePath, new ResultCallback() {
            @Override
            public void onResult(int errCode, Object result) {
                // An errCode of 0 means the upload succeeded and the result is the String path;
                // any other code leaves the avatar unchanged.
                if (errCode == 0) {
                    //设置用户头像
                    uploadAvatar((String) result);
                }
                // 上传完后删除剪切后的图片
                MediaFileUtils.deleteFileQuietly(new File(imagePath));
            }
        });
    }
}
