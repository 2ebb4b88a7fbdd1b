/*
 * Hosts the homework photo capture screen: a camera fragment and a gallery fragment behind two
 * tabs sharing one container. onCreate creates both fragments and checks the camera permission.
 * setupPage runs only once the permission is granted, either at once or through the result
 * callback for request code 1000. It starts PhotoService, binds the views, wipes pending homework
 * photos, wires the tabs and shows the camera tab. selectedTab remembers the shown tab, so
 * onResume can restore it; onNewIntent resets it to camera.
 */
package com.bralavio.fullparent.Master;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.LocalUploadPicData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Service.PhotoService;
import com.bralavio.fullparent.Utils.MediaFileUtils;

import java.io.File;
import java.util.List;

import org.litepal.crud.DataSupport;

import app.printing.CameraFragment;
import app.printing.GalleryFragment;

public class HouseHomeworkUploadActivity extends BaseActivity{
    private String logTag = "HouseHomeworkUploadActivity";
    // 视图切换管理器
    private FragmentManager fragmentManager;
    // 拍照界面
    private CameraFragment cameraFragment;
    // 相册界面
    private GalleryFragment galleryFragment;
    // 相册tab
    private RelativeLayout galleryTab;
    // 拍照tab
    private RelativeLayout cameraTab;
    // 相册下面的文字
    private TextView galleryTabText;
    // 拍照下面的文字
    private TextView cameraTabText;
    // 相册下面的线
    private View galleryUnderline;
    // 拍照下面的线
    private View cameraUnderline;
    // 屏幕尺寸
    private int screenWidth;
    private int screenHeight;

    // 当前选中的tab：0 拍照，1 相册
    private int selectedTab = 0;

    /**
     * Each tab click restyles both tabs and adds its fragment to fragment_holder on first use. It
     * then shows that fragment, hides the other one and records the choice in selectedTab.
     * setupPage and onResume reuse these handlers through performClick.
     */
    private void initTabListeners(){
        galleryTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                galleryTabText.setTextColor(getResources().getColor(R.color.bg_blue_color));
                galleryUnderline.setVisibility(View.VISIBLE);

                cameraTabText.setTextColor(getResources().getColor(R.color.dark_gray));
                cameraUnderline.setVisibility(View.INVISIBLE);

                galleryTab.setSelected(true);
                cameraTab.setSelected(false);

                FragmentTransaction transaction = fragmentManager.beginTransaction();
                if (!galleryFragment.isAdded()) {
                    transaction.add(R.id.fragment_holder, galleryFragment);
                }
                selectedTab = 1;

                transaction.show(galleryFragment);

                transaction.hide(cameraFragment);

                // commitAllowingStateLoss lets the transaction commit even after the activity
                // state has been saved, instead of throwing.
                transaction.commitAllowingStateLoss();
            }
        });

        cameraTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cameraTabText.setTextColor(getResources().getColor(R.color.bg_blue_color));
                cameraUnderline.setVisibility(View.VISIBLE);

                galleryTabText.setTextColor(getResources().getColor(R.color.dark_gray));
                galleryUnderline.setVisibility(View.INVISIBLE);

                cameraTab.setSelected(true);
                galleryTab.setSelected(false);

                FragmentTransaction transaction = fragmentManager.beginTransaction();
                if (!cameraFragment.isAdded()){
                    transaction.add(R.id.fragment_holder, cameraFragment);
                }
                selectedTab = 0;

                transaction.show(cameraFragment);

                transaction.hide(galleryFragment);

                transaction.commitAllowingStateLoss();
            }
        });
    }

    // 清除作业模块下未上传的临时图片及记录
    private void clearUploadTemp(){
        // Every pending HOME_WORK_TEMP file is deleted wherever it lies, not only in the temp dir.
        // All such rows are then removed in one statement, so nothing left unsent by an earlier
        // visit survives.
        List<LocalUploadPicData> picDatas = DataSupport.where("type = ? and isUpload = ?", "HOME_WORK_TEMP", "-1").find(LocalUploadPicData.class);
        if (picDatas != null && picDatas.size() > 0) {
            for (LocalUploadPicData picData : picDatas) {
                log.Logger.debug(logTag, "initData removeLocal UPLOAD_NO Database record picdata=" + picData.getFileLocalPath());
                MediaFileUtils.deleteFileQuietly(new File(picData.getFileLocalPath()));
            }
        }
        DataSupport.deleteAll(LocalUploadPicData.class, "type = ? and isUpload = ?", "HOME_WORK_TEMP", "-1");
    }

    /**
     * Besides binding the tab views, this wipes pending homework photos, so it should run only
     * through setupPage, after the camera permission is granted.
     */
    private void initViews(){
        galleryTab = (RelativeLayout) findViewById(R.id.ll_gallery);
        cameraTab = (RelativeLayout) findViewById(R.id.ll_camera);

        galleryTabText = (TextView) findViewById(R.id.tv_gallery);// '相册'文字
        cameraTabText = (TextView) findViewById(R.id.tv_camera); // '拍照'文字

        galleryUnderline = findViewById(R.id.line_gallery);
        cameraUnderline = findViewById(R.id.line_camera);

        // 清除作业临时图片
        clearUploadTemp();
    }

    /**
     * Starts PhotoService unless a service with the given name is reported as running. From
     * Android O a foreground start is used; a failed start is only logged.
     */
    private void startPhotoService(){
        if (!PhotoService.isServiceRunning(this, "com.bralavio.teacher.PhotoService")) {
            Intent serviceIntent;
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    serviceIntent = new Intent(this, PhotoService.class);
                    startForegroundService(serviceIntent);
                } else {
                    serviceIntent = new Intent(this, PhotoService.class);
                    startService(serviceIntent);
                }
            } catch (Exception ex) {
                log.Logger.error(logTag, "startMainServie error:" + ex.toString());
            }
        }
    }

    /**
     * With the permission already granted, the page is set up at once. Otherwise a toast is shown,
     * and the request with code 1000 hands the outcome to onRequestPermissionsResult.
     */
    private void requestCameraPermission(){
        int permission = androidx.core.content.ContextCompat.checkSelfPermission(this,Manifest.permission.CAMERA);
        if (permission != PackageManager.PERMISSION_GRANTED){
            Toast.makeText(this,"没有拍照权限，请打开拍照权限~",Toast.LENGTH_SHORT).show();
            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.CAMERA},1000);
        } else {
            setupPage();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_homework_upload);

        fragmentManager = getSupportFragmentManager();

        cameraFragment = new CameraFragment();
        galleryFragment = new GalleryFragment();

        cameraFragment.setCloseListener(new CameraFragment.CloseListener() {
            @Override
            public void close() {
                finish();
            }
        });

        // Real display size in pixels is read here and handed to the camera fragment in setupPage.
        screenWidth = getScreenWidth();
        screenHeight = getScreenHeight();

        requestCameraPermission();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The reset only takes effect in the onResume that follows, which then clicks the camera
        // tab.
        super.onNewIntent(intent);

        // 重新进入时默认显示拍照界面
        selectedTab = 0;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1000){
            // Only the first result is checked, because only the camera permission was requested.
            // A denial, or an empty result when the request is cancelled, finishes the activity.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                setupPage();
            } else {
                Toast.makeText(this,getString(R.string.tv_no_permission_to_use_camera),Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 获得拍照权限前控件尚未初始化
        if (cameraTab == null){
            return;
        }
        // Re-applies the remembered tab, so the gallery stays shown when returning from another
        // screen. Adding is guarded by isAdded, so repeated clicks do not add a fragment twice.
        if (selectedTab == 0){
            cameraTab.performClick();
        } else {
            galleryTab.performClick();
        }
    }

    /**
     * Views must be bound before the tab listeners are set and before the click that first shows
     * the camera fragment.
     */
    public void setupPage(){
        startPhotoService();
        initViews();
        initTabListeners();

        cameraTab.performClick();
        selectedTab = 0;
        SSApplication.registerActivity(this, logTag);

        cameraFragment.setScreenSize(screenWidth, screenHeight);
    }

    /**
     * getRealMetrics gives the full display size, including areas used by system bars;
     * getScreenWidth reads the width the same way.
     */
    public int getScreenHeight(){
        WindowManager windowManager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(dm);

        return dm.heightPixels;
    }

    public int getScreenWidth(){
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

}
