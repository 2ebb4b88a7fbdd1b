/*
 * Entry screen offering two paths: WeChat authorization login, or opening LoginActivity. On
 * creation it requests six runtime permissions in one batch if any of them is missing. The WeChat
 * button shows loading text and sends a SendAuth request through SSApplication.wxApi. The loading
 * text is cleared when WeChat is not installed, when the activity pauses, or when a result arrives
 * with code 5000.
 */
package com.bralavio.fullparent;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Student.Activity.LoginActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

public class UserRoleActivity extends BaseActivity {
    private Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_role);
        context = this;
        // The permission request is made before the buttons are wired up, so it appears as the
        // screen opens.
        requestStartupPermissions();

        // The watch_vedio view starts WeChat authorization.
        findViewById(R.id.watch_vedio).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLoadingText(getString(R.string.authorizing));
                sendWechatAuth();
            }
        });
        findViewById(R.id.student_page_entrance).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, LoginActivity.class));
            }
        });

    }

    private void requestStartupPermissions() {
        // All six are requested together even when only one is missing; ones already granted come
        // back granted.
        String[] permissions = {
                Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };

        boolean permissionCamera = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        boolean permissionStorageRead = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        boolean permissionStorageWrite = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        boolean permissionLocationCoarse = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        boolean permissionLocationFine = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        boolean permissionReadPhoneState = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;

        // Any single missing permission triggers the whole request, with code 6000.
        if (permissionCamera == false || permissionStorageRead == false || permissionStorageWrite == false || permissionLocationCoarse == false || permissionLocationFine == false || permissionReadPhoneState == false)
            ActivityCompat.requestPermissions(this, permissions, 6000);
    }
    public void sendWechatAuth() {
        // 判断是否安装微信（安装了再进行后续操作）
        if (!SSApplication.wxApi.isWXAppInstalled()) {
            dismissLoading();
            Toast.makeText(this, R.string.warn_no_wx_client, Toast.LENGTH_LONG).show();
            return;
        }
        // 发送授权登录请求
        final SendAuth.Req req = new SendAuth.Req();
        // The snsapi_userinfo scope asks for access to the user's profile, and WeChat returns the
        // state value in its response.
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_ssj";

        SSApplication.wxApi.sendReq(req);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 5000 clears the loading text here; other codes leave it showing.
        if(resultCode ==5000){
            dismissLoading();
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        // When WeChat opens on top, this activity pauses, so the loading text is removed then.
        dismissLoading();
    }
}
