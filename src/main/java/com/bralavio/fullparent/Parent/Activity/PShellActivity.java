/*
 * Shows a child's avatar and name along with whether a device (derver) is bound, and lets the
 * parent bind one by scanning a QR code or unbind it from the toolbar. The child record arrives in
 * the launching intent, and without it the activity finishes. Binding takes two server calls in
 * order: the scanned code and location go to newSwipeQrCode, and the derver id it returns goes to
 * bindConch. updateBindingView derives the bound flag and every bind-related view from childInfo.
 * loadChildInfo runs on each resume to refresh remoteChildInfo, which decides whether the trailing
 * icon shows.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.JsonObject;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.PSettingsChildInfo;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.ImageLoader;
import com.bralavio.fullparent.Utils.LocationUtils;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.View.CommenToolBar;
import com.bralavio.fullparent.View.RoundImageView;
import com.bralavio.fullparent.zbar.CaptureActivity;

import app.model.ResponseResult;
import log.Logger;
import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.HashMap;
import java.util.Map;

public class PShellActivity extends BaseActivity {
    private Context context;
    private String TAG = "PShellActivity";
    private CommenToolBar toolBar;
    /**
     * childInfo comes from the intent and is edited locally after a bind or unbind.
     * remoteChildInfo holds the latest server copy from loadChildInfo and stays null until that
     * call succeeds.
     */
    private PSettingsChildInfo childInfo,remoteChildInfo;
    private Dialog dialog;
    private RoundImageView avatarView;
    /**
     * Request code that onActivityResult matches to recognise the scanner's result.
     */
    private int scanRequestCode = 0x17;
    private TextView nameView,derverText,bindButton,subtitleView,footerView;
    private ImageView derverIcon,trailingIcon;
    private RelativeLayout expiryLayout;
    /**
     * Set only by updateBindingView. It is true exactly when childInfo has a non-empty derver id.
     */
    private boolean bound;

    /**
     * Sends the child's vip id, the derver id, the current longitude and latitude as strings, and
     * type 1 to bindConch. Location updates stop once the coordinates are read. On success the
     * local record takes the new id, the view shows bound, and the activity opens HomePageActivity
     * and finishes. On a non-success status or an error, the view is recomputed from childInfo and
     * the server message or a fail toast is shown.
     */
    private void bindDerver(final String derver){
        Map<String,Object> map = new HashMap<>();
        showLoadingText(null);
        map.put("vipId",childInfo.getVipId());
        map.put("derver",derver);
        map.put("longitude", LocationUtils.getInstance(context).getLongitude()+"");
        map.put("latitude", LocationUtils.getInstance(context).getLatitude() + "");
        map.put("type",1);
        LocationUtils.getInstance(context).stopLocationUpdates();
        ApiClient.getInstance().getService().bindConch(UserPrefs.getToken(),NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.<ResponseResult>schedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult response) throws Exception {
                        dismissLoading();
                        ToastUtils.showToast(context,response.getMsg());
                        if("success".equals(response.getStatus())){
                            childInfo.setDerver(derver);
                            updateBindingView(true);
                            context.startActivity(new Intent(context,HomePageActivity.class));
                            finish();
                        }else{
                            updateBindingView(false);
                        }
                    }
        },new ErrorConsumer(){
            @Override
            public void accept(Throwable throwable) throws Exception {
                super.accept(throwable);
                updateBindingView(false);
                dismissLoading();
                ToastUtils.showToast(context,getString(R.string.bindFail));
            }
        });
    }

    //根据状态更改view属性
    private void updateBindingView(boolean flushview){
        // The result depends only on childInfo's derver and on remoteChildInfo. A false argument
        // just resets the text and icon first, and the checks below then set them again. The bound
        // state shows the serial number, the bound icon and the toolbar's unbind text, and hides
        // the bind button. The unbound state does the reverse and also hides the expiry container.
        Logger.debug(TAG,"flushview:"+flushview);
        if (!flushview){
            bound = false;
            derverText.setText(R.string.bindDerverTip);
            derverIcon.setImageResource(R.mipmap.icon_drivet);
        }
        if (childInfo!= null && !TextUtils.isEmpty(childInfo.getDerver())) {
            bound = true;
            // driverSerialNumber is a format string whose placeholder receives the derver id.
            derverText.setText(String.format(getString(R.string.driverSerialNumber), childInfo.getDerver()));
            derverIcon.setImageResource(R.mipmap.icon_drivetbd);
        } else {
            bound = false;
            derverText.setText(R.string.bindDerverTip);
            derverIcon.setImageResource(R.mipmap.icon_drivet);
        }
        if (bound) {
            toolBar.setRightTextVisibility(View.VISIBLE);
            bindButton.setVisibility(View.GONE);
            // The trailing icon shows only for a bound child whose server record reports derver
            // type 2. Until loadChildInfo succeeds it stays hidden.
            if (remoteChildInfo != null){
                if(remoteChildInfo.getDerverType() == 2){
                    trailingIcon.setVisibility(View.VISIBLE);
                }else {
                    trailingIcon.setVisibility(View.GONE);
                }
            }else {
                trailingIcon.setVisibility(View.GONE);
            }
        } else {
            trailingIcon.setVisibility(View.GONE);
            toolBar.setRightTextVisibility(View.GONE);
            bindButton.setVisibility(View.VISIBLE);
            expiryLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches the child's server record by vip id. On success it copies the two end dates into
     * childInfo and refreshes the bind views. A null parse result, exceptions while copying and
     * request errors are all ignored, so the screen keeps its current state.
     */
    private void loadChildInfo(){
        Map<String,Object> map = new HashMap<>();
        map.put("vipId",childInfo.getVipId());
        ApiClient.getInstance().getService().getMyChildInfo(UserPrefs.getToken(),NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.<ResponseResult>schedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult response) throws Exception {
                        if("success".equals(response.getStatus())){
                            remoteChildInfo = gson.fromJson(response.getData(), PSettingsChildInfo.class);
                            if (remoteChildInfo == null){
                                return;
                            }
                            try {
                                childInfo.setCommuEndDate(remoteChildInfo.getCommuEndDate());
                                childInfo.setZybEndDate(remoteChildInfo.getZybEndDate());
                                updateBindingView(true);//只更新bindview
                            }catch (Exception e){

                            }
                        }
                    }
                },new ErrorConsumer(){
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        //忽略错误
                    }
                });
    }

    /**
     * Sends only the current derver id. On success the local id becomes an empty string, which
     * updateBindingView treats as unbound. On error the view is redrawn from the unchanged
     * childInfo.
     */
    private void unbindDerver(){
        showLoadingText(getString(R.string.unbind));
        Map<String,Object> map = new HashMap<>();
        map.put("derver",childInfo.getDerver());
        ApiClient.getInstance().getService().untieCuratorServer(UserPrefs.getToken(),NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.<ResponseResult>schedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult response) throws Exception {
                        dismissLoading();
                        if(response.getStatus().equals("success")){
                            childInfo.setDerver("");
                            updateBindingView(true);
                            ToastUtils.showToast(context,getString(R.string.unbindsuccess));
                        }else{
                            ToastUtils.showToast(context,response.getMsg());
                        }
                    }
                },new ResponseConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        updateBindingView(true);
                        ToastUtils.showToast(context,getString(R.string.unbindFail));
                        dismissLoading();
                    }
                });
    }

    /**
     * Only the top area opens MyWebViewActivity. Any other view id does nothing.
     */
    public void doClick(View v){
        switch (v.getId()){
            case R.id.p_shell_top://打开网页
                startActivity(new Intent(context,MyWebViewActivity.class));
                break;
            default:
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shell);
        context = PShellActivity.this;
        // Finishing and returning here means later code never sees a null childInfo, although
        // onResume still runs its request if the activity resumes.
        childInfo = (PSettingsChildInfo) getIntent().getSerializableExtra("childinfo");
        if (childInfo == null){
            finish();
            return;
        }
        avatarView = (RoundImageView)findViewById(R.id.p_wellFare_avatar);
        nameView = (TextView) findViewById(R.id.p_wellFare_name);
        derverText = (TextView) findViewById(R.id.p_shell_drivertext);
        derverIcon = (ImageView) findViewById(R.id.p_shell_dirvericon);
        bindButton = (TextView) findViewById(R.id.p_shell_bind);
        toolBar = (CommenToolBar) findViewById(R.id.p_shell_bar);
        subtitleView = (TextView) findViewById(R.id.p_shell_subtitle);
        expiryLayout = (RelativeLayout) findViewById(R.id.p_shell_expiry_container);
        footerView = (TextView) findViewById(R.id.p_shell_footer);

        trailingIcon = (ImageView) findViewById(R.id.p_shell_top_trailingIcon);

        if(childInfo != null){
            Logger.debug(TAG,"mPchild:"+childInfo.toString());
            ImageLoader.load(context, childInfo.getImgUrl(), avatarView);
            nameView.setText(childInfo.getChildName());
            updateBindingView(true);
        }else {
            finish();
        }
        // The toolbar's right text is visible only while bound. Tapping it asks for confirmation,
        // and only the OK button goes on to unbindDerver. Both buttons dismiss the dialog and
        // clear the field, so a later tap builds a new one.
        toolBar.setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                dialog = DialogHelper.createSimpleDialog(context, getString(R.string.unbindDerver), getString(R.string.confirmunbind), getString(R.string.global_ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog != null) {
                            dialog.dismiss();
                            dialog = null;
                        }
                        unbindDerver();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog != null) {
                            dialog.dismiss();
                            dialog = null;
                        }
                    }
                });
                dialog.show();
            }

        });

        bindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String permission = Manifest.permission.CAMERA;
                int cameraPermission = ContextCompat.checkSelfPermission(context, permission);

                // Without camera permission, a tap only requests it with code 6000 and shows a
                // toast. The scanner opens on a later tap, once the permission has been granted.
                if (cameraPermission == PackageManager.PERMISSION_GRANTED) {
                    //有权限，直接扫码
                } else {
                    //没有权限，申请权限。
                    ActivityCompat.requestPermissions(PShellActivity.this, new String[]{permission}, 6000);
                    ToastUtils.showToast(context,getString(R.string.needCameraPermission));
                    return;
                }
                // The scanner's result comes back to onActivityResult under scanRequestCode.
                startActivityForResult(new Intent(context,CaptureActivity.class),scanRequestCode);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for any result code, including a cancelled scan. A null data intent makes
        // getStringExtra throw, which is caught, and the flow ends with the indicator dismissed.
        if (requestCode == scanRequestCode) {
            showLoadingText(null);
            String qrCodeStr = null;
            try {
                qrCodeStr = data.getStringExtra("intent_qrscan__info");
            } catch (Exception e) {
                dismissLoading();
                Logger.error(TAG, e.toString());
                return;
            }
            // Uses the same child id and location fields as bindDerver but sends the raw QR text.
            // The resolved derver id arrives in the response.
            Map<String,Object>map = new HashMap<>();
            map.put("vipId",childInfo.getVipId());
            map.put("longitude",LocationUtils.getInstance(context).getLongitude() + "");
            map.put("latitude",LocationUtils.getInstance(context).getLatitude() + "");
            map.put("qrCode",qrCodeStr);
            LocationUtils.getInstance(context).stopLocationUpdates();
            ApiClient.getInstance().getService().newSwipeQrCode(UserPrefs.getToken(),NetworkUtils.mapToJsonBody(map))
                    .compose(ApiClient.<ResponseResult>schedulers())
                    .subscribe(new ResponseConsumer<ResponseResult>() {
                        @Override
                        public void accept(ResponseResult responseResult) throws Exception {
                            // A success response must carry a derver string in data. That string
                            // starts the second call, bindDerver, which shows the indicator again
                            // and dismisses it when it finishes.
                            if("success".equals(responseResult.getStatus())){
                                JsonObject data = responseResult.getData();
                                String derver  = data.get("derver").getAsString();
                                bindDerver(derver);
                            }else{
                                dismissLoading();
                                ToastUtils.showToast(context,responseResult.getMsg());
                            }
                        }
                    },new ErrorConsumer(){
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            dismissLoading();
                            ToastUtils.showToast(context,getString(R.string.bindFail));
                            super.accept(throwable);
                        }
                    });
            Logger.verbose(TAG, "scan result :" + qrCodeStr);
            LocationUtils.getInstance(context).stopLocationUpdates();
        }
    }

    /**
     * Runs after onCreate and each time the screen returns, for example back from the scanner, so
     * the end dates and remoteChildInfo are refreshed on every visit.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadChildInfo();
    }
}
