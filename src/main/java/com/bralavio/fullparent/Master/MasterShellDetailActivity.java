/*
 * Shows one student's avatar, name and device binding state, received as a serialized
 * StudentInfoData extra, and lets the user bind or unbind a device. When no device id is stored,
 * the action button starts a QR scan after a camera permission check. The scan result is then
 * posted together with the current location to bind a device. Otherwise a confirmation dialog
 * leads to an unbind request. Both paths update studentInfo's device field and then call
 * refreshDerverState, which turns that field into the button text, status line and icon.
 */
package com.bralavio.fullparent.Master;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.makeramen.roundedimageview.RoundedImageView;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Master.Data.StudentInfoData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.ImageLoader;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.LocationUtils;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.zbar.CaptureActivity;

import log.Logger;

import rxcallback.ResponseConsumer;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.HashMap;
import java.util.Map;

import app.model.ResponseResult;

/**
 * 设备绑定详情页面
 */
public class MasterShellDetailActivity extends BaseActivity {

    private String TAG = MasterShellDetailActivity.class.getSimpleName();

    private RoundedImageView avatarImage;
    private TextView nameText, derverText, actionText;
    private ImageView statusIcon;

    private Context context;
    /**
     * Holds the student's device id. An empty value means no device is bound, and this object is
     * updated in place after bind and unbind.
     */
    private StudentInfoData studentInfo;
    private Dialog dialog;
    /**
     * Request code passed to the scan activity and matched in onActivityResult.
     */
    private int SCAN_REQUEST_CODE = 23;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_master_shell_detail);

        context = this;

        initViews();

    }

    private void initViews() {
        // The student must be passed under the "childinfo" key; when it is missing, finish is
        // requested.
        studentInfo = (StudentInfoData) getIntent().getSerializableExtra("childinfo");
        if (studentInfo == null) finish();

        avatarImage = findViewById(R.id.img_avatar);
        nameText = findViewById(R.id.tv_child_name);
        derverText = findViewById(R.id.tv_derver);
        statusIcon = findViewById(R.id.img_status);
        actionText = findViewById(R.id.btn_action);

        ImageLoader.loadImage(context, studentInfo.getImgUrl(), avatarImage);
        nameText.setText(studentInfo.getChildName());

        // Sets the initial button text, status line and icon from the device field received in the
        // extra.
        refreshDerverState();
    }

    public void doClick(View view) {

        switch (view.getId()) {
            case R.id.btn_action:
                // The button's meaning depends on the current state: an empty device id means
                // bind, otherwise unbind.
                if (TextUtils.isEmpty(studentInfo.getDerver())) {
                    // 未绑定设备
                    String permissions[] = {android.Manifest.permission.CAMERA};
                    // The scanner is started only when camera permission is already granted.
                    // Otherwise permission is requested with code 6000 and a permission-denied
                    // toast is shown at once; this method starts no scan in that case, so the user
                    // has to tap again.
                    if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.CAMERA)
                            == PackageManager.PERMISSION_GRANTED) {
                        Intent intent = new Intent(context, CaptureActivity.class);
                        startActivityForResult(intent, SCAN_REQUEST_CODE);
                    } else {
                        ActivityCompat.requestPermissions(MasterShellDetailActivity.this, permissions, 6000);

                        ToastUtils.showToast(context, getString(R.string.permission_denied));
                    }
                } else {
                    // 已绑定设备
                    dialog = DialogHelper.createSimpleDialog(context, getString(R.string.master_cancel_bind_msg), getString(R.string.cancel), getString(R.string.confirm), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 取消
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                                dialog = null;
                            }
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 确认
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                                dialog = null;
                            }
                            // The dialog is dismissed and nulled before the request, so
                            // cancelDerver does not depend on it.
                            cancelDerver();
                        }
                    });

                    if (dialog != null && !dialog.isShowing()) {
                        dialog.show();
                    }
                }

                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This branch runs for any result of the scan request, whatever the resultCode. If data is
        // null, reading the extra throws; the exception is caught, the loading view is hidden and
        // the method returns.
        if (requestCode == SCAN_REQUEST_CODE) {
            showLoadingText(null);
            String content = "";
            try {
                content = data.getStringExtra("intent_qrscan__info");
            } catch (Exception e) {
                dismissLoading();
                Logger.error(TAG, e.toString());
                return;
            }
            Map<String, Object> body = new HashMap<>();
            body.put("vipId", studentInfo.getVipId());
            // Coordinates are appended to an empty string so they are sent as text. They are read
            // before location updates are stopped just below.
            body.put("longitude", LocationUtils.getInstance(context).getLongitude() + "");
            body.put("latitude", LocationUtils.getInstance(context).getLatitude() + "");
            body.put("qrCode", content);
            // 停止定位
            LocationUtils.getInstance(context).stopLocationUpdates();
            ApiClient.getInstance().getApiService().bindConch(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(body))
                    .compose(ApiClient.applySchedulers())
                    .subscribe(new ResponseConsumer<ResponseResult>() {
                        @Override
                        public void onResult(ResponseResult datas) throws Exception {
                            dismissLoading();

                            if ("success".equals(datas.getStatus())) {
                                // A successful response carries the bound device id under
                                // "derver". It replaces the local value and switches the screen to
                                // the bound state.
                                String derver = datas.getData().get("derver").getAsString();
                                studentInfo.setDerver(derver);
                                refreshDerverState();
                            } else {
                                dismissLoading();
                                ToastUtils.showToast(context, datas.getMsg());
                            }
                        }
                    }, new ErrorConsumer() {
                        @Override
                        public void onError(Throwable throwable) throws Exception {
                            dismissLoading();
                            ToastUtils.showToast(context, getString(R.string.network_error_retry));
                            super.onError(throwable);
                        }
                    });
            // This log runs right after the request is started, before any response arrives.
            Logger.debug(TAG, "scan result :" + content);
        }
    }

    // 刷新设备绑定状态
    private void refreshDerverState() {
        // A null or empty device id shows the bind action and the unbound icon; any other value
        // shows unbind and appends the id to the bound label.
        if (TextUtils.isEmpty(studentInfo.getDerver())) {
            actionText.setText(getString(R.string.bind));
            derverText.setText(getString(R.string.no_binding));
            statusIcon.setImageResource(R.drawable.provitemunarm);
        } else {
            actionText.setText(getString(R.string.unbind));
            derverText.setText(getString(R.string.bound) + studentInfo.getDerver());
            statusIcon.setImageResource(R.drawable.item_arm);
        }
    }

    /**
     * Sends the current device id to the unbind endpoint. On success the local id becomes an empty
     * string, so refreshDerverState shows the unbound state; otherwise the server message is
     * toasted.
     */
    private void cancelDerver() {
        Map<String, Object> body = new HashMap<>();
        body.put("derver", studentInfo.getDerver());
        ApiClient.getInstance().getApiService().untieCuratorServer(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(body))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onResult(ResponseResult datas) throws Exception {
                        if ("success".equals(datas.getStatus())) {
                            studentInfo.setDerver("");
                            refreshDerverState();
                        } else {
                            ToastUtils.showToast(context, datas.getMsg());
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable error) throws Exception {
                        super.onError(error);
                    }
                });
    }

}
