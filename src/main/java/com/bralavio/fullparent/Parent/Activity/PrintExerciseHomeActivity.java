/*
 * Shows the status of a print device and lets the user connect to it or disconnect from it through
 * the FTHelper singleton. The device is stored in UserPrefs as a "name,ip,mac" string:
 * refreshDeviceInfo reads it on every resume, and connectDevice writes it back after a successful
 * connection. connectStatus drives the connect button through updateConnectStatusView. It changes
 * on button clicks, on connection callbacks and on "print_device_status" events from EventBus.
 * Clicks and callbacks also write the new value to SSApplication.printerStatus. Each navigation or
 * connect tap posts a "USER_EVENT" BaseEvent.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.model.BaseEvent;

import com.evbelor.lib_ft800.FTHelper;
import com.evbelor.lib_ft800.listener.ConnectListener;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.PrintDeviceStatus;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.UserEvent.UserEventBase;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ThreadPoolUtil;
import com.bralavio.fullparent.Utils.ToastUtils;

import java.util.List;

import log.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

public class PrintExerciseHomeActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    private ImageView backButton;
    private TextView tipView;
    private TextView deviceNameView;
    private TextView configNetworkView;
    private TextView connectStatusView;
    private RelativeLayout wrongQuestionView;
    private RelativeLayout syncHistoryView;
    private RelativeLayout targetHistoryView;
    private Context context;

    /**
     * Set by refreshDeviceInfo from the stored entry and joined back in the same order when a
     * connection succeeds.
     */
    private String deviceName = "";
    private String deviceIp = "";
    private String deviceMac = "";
    //1:已连接 2:未连接 3:连接中 4:设备不在线
    private int connectStatus = 2;

    /**
     * Runs on the main thread so it can update views directly. Only events named
     * "print_device_status" are handled: their object is cast to PrintDeviceStatus, its status
     * replaces connectStatus, and any non-empty detail text is toasted. Unlike the click and
     * callback paths, this does not write SSApplication.printerStatus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBusEvent(BaseEvent event) {
        Logger.log("PrintExerciseHomeActivity", "onBusEvent: event = " + event);
        if (event == null){
            return;
        }
        if ("print_device_status".equals(event.getName())) {
            PrintDeviceStatus printDeviceStatus = (PrintDeviceStatus) event.getObject();
            connectStatus = printDeviceStatus.getStatus();
            if (!TextUtils.isEmpty(printDeviceStatus.getDetailInfo())) {
                ToastUtils.showToast(context, printDeviceStatus.getDetailInfo());
            }
            Logger.log("PrintExerciseHomeActivity", "onBusEvent: PRINT_DEVICE_STATUS mConnectStatus = " + connectStatus);
            updateConnectStatusView();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_print_exercise_home);
        // Guarded by the same EventBus.getDefault().isRegistered(this) check used in onDestroy, so the two calls stay
        // paired.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Storage, Bluetooth and location permissions are requested at runtime only on API 23 and
        // above, with request code 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] list = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
                    , Manifest.permission.BLUETOOTH, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
            EasyPermissions.requestPermissions(this, context.getResources().getString(R.string.need_camera_permission), 0, list);
        }
        // initViews must run before initListeners, which attaches click handlers to the fields it
        // fills, and before onResume, whose refreshDeviceInfo writes to deviceNameView.
        initViews();
        initListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops bus events from reaching this activity once it is destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 将onRequestPermissionsResult接收到的权限请求结果传给EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up any device entry saved while another screen was in
        // front.
        refreshDeviceInfo();
    }

    /**
     * An empty entry, or one with fewer than three comma-separated parts, shows device_not_online
     * and sets both status values to 4. Otherwise the first three parts become name, ip and mac,
     * so "A,B,C" gives name A, ip B and mac C, and any extra parts are ignored. The name is shown,
     * FTHelper.checkState is called and SSApplication.printerStatus becomes 2, while connectStatus
     * keeps its current value. The button is redrawn in every case.
     */
    public void refreshDeviceInfo() {
        String deviceInfo = UserPrefs.getPrintPractiseDeviceInfo();
        Logger.i("PrintExerciseHomeActivity", "getDeviceIno SharedPreferenceUtil getPrintPractiseDeviceInfo=" + deviceInfo);
        if (TextUtils.isEmpty(deviceInfo)) {
            deviceNameView.setText(context.getResources().getString(R.string.device_not_online));
            connectStatus = 4;
            SSApplication.printerStatus = 4;
        } else {
            String[] deviceInfoStr = deviceInfo.split(",");
            if (deviceInfoStr.length >= 3) {
                deviceName = deviceInfoStr[0];
                deviceIp = deviceInfoStr[1];
                deviceMac = deviceInfoStr[2];
                Logger.i("PrintExerciseHomeActivity", "SharedPreferenceUtil mDeviceName=" + deviceName + ", mDeviceIp=" + deviceIp + ", mDeviceMac=" + deviceMac);
                deviceNameView.setText(deviceName);
                FTHelper.INSTANCE.checkState();
                SSApplication.printerStatus = 2;
            } else {
                deviceNameView.setText(context.getResources().getString(R.string.device_not_online));
                connectStatus = 4;
                SSApplication.printerStatus = 4;
            }
        }
        updateConnectStatusView();
    }

    /**
     * Connects to the deviceIp field on a new thread. Each ConnectListener outcome changes views
     * and shows a toast, so it is handed to ThreadPoolUtil.mainThreadExecutor. A lost device gives
     * status 4 and a failure gives 2. Success gives 1 and saves the name,ip,mac entry for
     * refreshDeviceInfo to read later.
     */
    public void connectDevice(String ip) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                FTHelper.INSTANCE.connect(deviceIp, new ConnectListener() {
                    @Override
                    public void onDeviceLost(Exception e) {
                        ThreadPoolUtil.mainThreadExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showToast(context, context.getResources().getString(R.string.print_device_lost_info) + ": " + e.getMessage());
                                connectStatus = 4;
                                SSApplication.printerStatus = 4;
                                updateConnectStatusView();
                            }
                        });
                    }

                    @Override
                    public void onFail(Exception e) {
                        ThreadPoolUtil.mainThreadExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showToast(context, context.getResources().getString(R.string.print_device_connect_fail) + ": " + e.getMessage());
                                connectStatus = 2;
                                SSApplication.printerStatus = 2;
                                updateConnectStatusView();
                            }
                        });
                    }

                    @Override
                    public void onSuccess() {
                        ThreadPoolUtil.mainThreadExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showToast(context, "连接成功");
                                connectStatus = 1;
                                SSApplication.printerStatus = 1;
                                //保存连接信息
                                UserPrefs.setPrintPractiseDeviceInfo(deviceName + "," + deviceIp + "," + deviceMac);
                                updateConnectStatusView();
                            }
                        });
                    }
                });
            }
        }.start();
    }

    /**
     * Disconnects on the calling thread and sets both status values to 2 without waiting for any
     * callback.
     */
    public void disconnectDevice(String ip) {
        FTHelper.INSTANCE.disconnect();
        connectStatus = 2;
        SSApplication.printerStatus = 2;
        ToastUtils.showToast(context, "断开连接");
        updateConnectStatusView();
    }

    public void initListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrintExerciseHomeActivity.this.finish();
            }
        });
        tipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PrintExerciseHomeActivity.this, PrintPractiseTipActivity.class));
                // The navigation and connect handlers each post a USER_EVENT with page code P_13
                // and a code for the button, T_1 for this one.
                EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_13","T_1")));
            }
        });
        configNetworkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PrintExerciseHomeActivity.this, PrintPractiseConfigNetworkActivity.class));
                EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_13","T_3")));
            }
        });
        connectStatusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.i("PrintExerciseHomeActivity", "mTvConnectStatus click mConnectStatus=" + connectStatus);
                // Status 2 or 5 starts a connection and switches at once to 3, which makes the
                // button unclickable until a connection callback or a bus event sets another
                // status. Status 1 disconnects. Any other status only posts the USER_EVENT.
                if (connectStatus == 2 || connectStatus == 5) {
                    //未连接时发起连接，已连接时断开
                    connectDevice(deviceIp);
                    SSApplication.printerStatus = 3;
                    connectStatus = 3;
                    updateConnectStatusView();
                } else if (connectStatus == 1) {
                    disconnectDevice(deviceIp);
                }
                EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_13","T_2")));
            }
        });
        wrongQuestionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the wrong-question screen with both fromPrint and isAll set to true.
                Intent intent = new Intent(context, PrintWrongQuestionOfKnowdgeActivity.class);
                intent.putExtra("fromPrint", true);
                intent.putExtra("isAll", true);
                startActivity(intent);
                EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_13","T_4")));
            }
        });
        syncHistoryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PrintExerciseHomeActivity.this, SyncExerciseHistoryActivity.class));
                EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_13","T_6")));
            }
        });
        targetHistoryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PrintExerciseHomeActivity.this, TargetExerciseHistoryActivity.class));
                EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_13","T_5")));
            }
        });
    }

    public void initViews() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        tipView = (TextView) findViewById(R.id.tv_pop_tips);
        deviceNameView = (TextView) findViewById(R.id.tv_device_name);
        configNetworkView = (TextView) findViewById(R.id.tv_config_network);
        connectStatusView = (TextView) findViewById(R.id.tv_device_connect_status);
        wrongQuestionView = (RelativeLayout) findViewById(R.id.rl_wrong_question);
        syncHistoryView = (RelativeLayout) findViewById(R.id.rl_sync_history);
        targetHistoryView = (RelativeLayout) findViewById(R.id.rl_target_history);
    }

    /**
     * Maps each status to a label, clickability and background. Status 1 shows disconnect, 2 shows
     * connect and 5 shows reconnect, all clickable. Status 3 shows connecting and 4 shows
     * device_not_online, both unclickable with grey backgrounds. Any other value leaves the view
     * as it was.
     */
    public void updateConnectStatusView() {
        switch (connectStatus) {
            case 3:
                connectStatusView.setText(context.getResources().getString(R.string.device_connecting_status));
                connectStatusView.setClickable(false);
                connectStatusView.setBackground(context.getResources().getDrawable(R.drawable.bg_text_gray));
                break;
            case 1:
                connectStatusView.setText(context.getResources().getString(R.string.disconnect));
                connectStatusView.setClickable(true);
                connectStatusView.setBackground(context.getResources().getDrawable(R.drawable.bg_text_connected));
                break;
            case 2:
                connectStatusView.setText(context.getResources().getString(R.string.connect));
                connectStatusView.setClickable(true);
                connectStatusView.setBackground(context.getResources().getDrawable(R.drawable.bg_text_blue));
                break;
            case 5:
                connectStatusView.setText(context.getResources().getString(R.string.reconnect));
                connectStatusView.setClickable(true);
                connectStatusView.setBackground(context.getResources().getDrawable(R.drawable.bg_text_blue));
                break;
            case 4:
                connectStatusView.setText(context.getResources().getString(R.string.device_not_online));
                connectStatusView.setClickable(false);
                connectStatusView.setBackground(context.getResources().getDrawable(R.drawable.bg_text_gray_f9));
                break;
            default:
                break;
        }
    }
}
