/*
 * Lets the user pick a nearby Bluetooth device from a scan list, send it WiFi credentials, and
 * then reach it over WiFi. Scan results arrive through the registered receiver and are filtered by
 * name into the list adapter. Tapping an entry runs connectBluetoothDevice on a new thread, which
 * connects over Bluetooth, writes the network name and password from the launch intent, and calls
 * requestWifiInfo. When the device reports an IP, connectWifiDevice connects over WiFi. Every
 * outcome updates the shared popup views and the connected flag on the main thread, and handler
 * message 1002 marks the attempt failed if no IP arrives within 8 seconds.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evbelor.lib_ft800.FTHelper;
import com.evbelor.lib_ft800.listener.ConnectListener;
import com.evbelor.lib_ft800.listener.WiFiListener;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.UserEvent.UserEventBase;
import com.bralavio.fullparent.Utils.BluetoothRVAdapter;
import com.bralavio.fullparent.Utils.BluetoothReceiver;
import com.bralavio.fullparent.Utils.ThreadPoolUtil;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.Utils.UserPrefs;

import org.greenrobot.eventbus.EventBus;
import app.model.BaseEvent;

public class PrintPractiseBlueToothConfigActivity extends BaseActivity {


    /**
     * Set to this activity in onCreate before any init method runs; used for resources, toasts,
     * inflation and animations.
     */
    private Context context;

    private ImageView configNetButton;
    private ImageView scanButton;

    private ImageView statusIcon;
    /**
     * Both animations load the same rotate resource but are separate instances, so the scan icon
     * and the popup status icon each run their own.
     */
    private Animation scanAnimation;
    private Animation connectAnimation;

    private TextView emptyHint;
    private RecyclerView deviceList;

    /**
     * The connection status popup. Whether it is showing decides whether a list tap starts a new
     * attempt.
     */
    private PopupWindow connectPopup;
    private TextView popupTitle;
    private TextView popupHint;

    private BluetoothAdapter bluetoothAdapter;
    private BluetoothRVAdapter deviceAdapter;
    private IntentFilter bluetoothFilter;
    private BluetoothReceiver bluetoothReceiver;
    /**
     * The device from the last list tap. The background connect thread reads its address, and the
     * WiFi success callback reads its name and address for the saved record.
     */
    private BluetoothDevice selectedDevice;

    /**
     * Created at the end of onCreate on the main thread, so its messages run there and may touch
     * views.
     */
    private Handler handler;
    private View rootView;
    /**
     * The window's own attributes object: alpha is set to 0.6 while the popup shows and back to
     * 1.0 on dismiss, then reapplied with setAttributes.
     */
    private WindowManager.LayoutParams windowParams;
    /**
     * Filled from launch intent extras by readIntentData; getStringExtra gives null when an extra
     * is absent.
     */
    private String wifiName;
    private String wifiPwd;
    private TextView tipTextView;


    /**
     * 连接蓝牙设备
     */
    public void connectBluetoothDevice() {
        // Needs selectedDevice, which a list tap sets; without it the method only logs.
        if (this.selectedDevice == null) {
            log.Logger.i("PrintPractiseBlueToothConfigActivity","Device null");
        } else {
            // Puts the popup into its connecting state only if it is not already up; the connect
            // thread below starts in either case.
            if (this.connectPopup != null && !this.connectPopup.isShowing()) {
                this.connectPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                this.statusIcon.setImageResource(R.drawable.connect_bt_device);
                this.statusIcon.startAnimation(this.connectAnimation);
                this.popupTitle.setTextColor(this.context.getResources().getColor(R.color.bt_device_info_text));
                this.popupTitle.setText(this.context.getResources().getString(R.string.connect_bt));
                this.popupHint.setVisibility(View.GONE);

                // Dims the activity behind the popup; the popup's dismiss listener restores full
                // opacity.
                this.windowParams.alpha = 0.6f;
                getWindow().setAttributes(this.windowParams);
            }
            // The FTHelper calls below return their results synchronously, so they run on a
            // separate thread, and every view change from here is posted through
            // mainThreadExecutor.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    // Both links are dropped first, so a new attempt does not leave a previously
                    // connected device attached.
                    FTHelper.INSTANCE.disconnectBluetooth();
                    FTHelper.INSTANCE.disconnect();
                    // Connects by the selected device's MAC address; a false result takes the else
                    // branch with the connect-failed title.
                    boolean result = FTHelper.INSTANCE.connectBluetooth(PrintPractiseBlueToothConfigActivity.this.selectedDevice.getAddress());
                    if (result) {
                        log.Logger.i("PrintPractiseBlueToothConfigActivity","connectBluetooth success");
                        log.Logger.i("PrintPractiseBlueToothConfigActivity","mWifiName="+wifiName);
                        try {
                            // Writes the network name and password to the device, then waits for
                            // its reply with a limit of 30000. Both results are only logged:
                            // requestWifiInfo runs whatever they return, and only a thrown
                            // exception counts as failure here.
                            LogUtils.d("configNet == " + FTHelper.INSTANCE.configNet(PrintPractiseBlueToothConfigActivity.this.wifiName, PrintPractiseBlueToothConfigActivity.this.wifiPwd, 3));
                            LogUtils.d("configNet readResult == " + FTHelper.INSTANCE.readBluetooth(30000L));
                            requestWifiInfo();
                        } catch (Exception e) {
                            e.printStackTrace();
                            ThreadPoolUtil.mainThreadExecutor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showToast(context, "配网写入失败");
                                    log.Logger.i("PrintPractiseBlueToothConfigActivity","配网写入失败");
                                    statusIcon.clearAnimation();
                                    statusIcon.setImageResource(R.drawable.bt_device);
                                    popupTitle.setTextColor(context.getResources().getColor(R.color.black));
                                    popupTitle.setText(context.getResources().getString(R.string.config_net_write_fail));
                                    popupHint.setVisibility(View.VISIBLE);
                                    // Clearing the list selection and the connected flag leaves
                                    // the screen showing no connected device, so closing the popup
                                    // returns to the network setup screen.
                                    deviceAdapter.setSelectedDevice(null);
                                    connected = false;
                                }
                            });
                        }
                    } else {
                        // Same failure layout as the write-failure branch, but with the
                        // connect-failed title.
                        ThreadPoolUtil.mainThreadExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showToast(context, "连接失败");
                                log.Logger.i("PrintPractiseBlueToothConfigActivity","connectBluetooth fail");
                                statusIcon.clearAnimation();
                                statusIcon.setImageResource(R.drawable.bt_device);
                                popupTitle.setTextColor(context.getResources().getColor(R.color.black));
                                popupTitle.setText(context.getResources().getString(R.string.connect_bt_fail));
                                popupHint.setVisibility(View.VISIBLE);
                                deviceAdapter.setSelectedDevice(null);
                                connected = false;
                            }
                        });
                    }
                }
            }.start();
        }
    }

    private String wifiIp;
    private boolean connected = false;
    /**
     * 连接WiFi设备
     */
    public void connectWifiDevice() {
        // Expects wifiIp to have been set by onIpAddress. It runs on the thread pool, not the main
        // thread.
        log.Logger.i("PrintPractiseBlueToothConfigActivity","connectDevice mWifiIp.trim()=" + wifiIp.trim());
        // Cancels the 8-second timeout set in requestWifiInfo. From here, only the listener
        // callbacks decide the outcome.
        if (handler.hasMessages(1002)) {
            handler.removeMessages(1002);
        }

        FTHelper.INSTANCE.connect(wifiIp.trim(), new ConnectListener() {
            @Override
            public void onDeviceLost(final Exception e) {
                ThreadPoolUtil.mainThreadExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        log.Logger.i("PrintPractiseBlueToothConfigActivity","connectDevice 设备丢失:" + e.getMessage());
                        ToastUtils.showToast(context, "设备丢失:" + e.getMessage());
                        statusIcon.clearAnimation();
                        statusIcon.setImageResource(R.drawable.bt_device);
                        popupTitle.setTextColor(context.getResources().getColor(R.color.black));
                        popupTitle.setText(context.getResources().getString(R.string.connect_bt_fail));
                        popupHint.setVisibility(View.VISIBLE);
                        deviceAdapter.setSelectedDevice(null);
                        connected = false;
                    }
                });
            }

            @Override
            public void onFail(final Exception e) {
                ThreadPoolUtil.mainThreadExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        log.Logger.i("PrintPractiseBlueToothConfigActivity","connectDevice 连接断开:" + e.getMessage());
                        ToastUtils.showToast(context, "连接断开:" + e.getMessage());
                        statusIcon.clearAnimation();
                        statusIcon.setImageResource(R.drawable.bt_device);
                        popupTitle.setTextColor(context.getResources().getColor(R.color.black));
                        popupTitle.setText(context.getResources().getString(R.string.connect_bt_fail));
                        popupHint.setVisibility(View.VISIBLE);
                        deviceAdapter.setSelectedDevice(null);
                        connected = false;
                    }
                });
            }

            @Override
            public void onSuccess() {
                ThreadPoolUtil.mainThreadExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        log.Logger.i("PrintPractiseBlueToothConfigActivity","connectDevice 连接成功");
                        ToastUtils.showToast(context, "连接成功");
                        String deviceName = selectedDevice.getName();
                        // Names containing "ft8" in any case are saved as FT800. For example,
                        // "FT8xx-01" becomes FT800, while other names are stored as reported.
                        if (!TextUtils.isEmpty(deviceName) && deviceName.toLowerCase().contains("ft8")) {
                            deviceName = "FT800";
                        }
                        UserPrefs.setPrintPractiseDeviceInfo(deviceName + "," + wifiIp.trim() + "," + selectedDevice.getAddress());
                        statusIcon.clearAnimation();
                        statusIcon.setImageResource(R.drawable.connect_success);
                        popupTitle.setTextColor(context.getResources().getColor(R.color.green));
                        popupTitle.setText(context.getResources().getString(R.string.connect_bt_success));
                        popupHint.setVisibility(View.GONE);
                        EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_42", "T_2")));
                        // Marks this device as the connected one in the list; connected=true then
                        // keeps the close button from returning to the network setup screen.
                        deviceAdapter.setSelectedDevice(selectedDevice);
                        connected = true;
                    }
                });
            }
        });
    }

    /**
     * 停止连接
     */
    public void cancelConnection() {
        // Dismissing triggers the dismiss listener, which restores window opacity; both links are
        // then closed.
        this.connectPopup.dismiss();
        FTHelper.INSTANCE.disconnectBluetooth();
        FTHelper.INSTANCE.disconnect();
    }

    public void readIntentData() {
        // Only wifiPwd is passed back when this screen returns to the network setup activity;
        // wifiName is not.
        wifiName = getIntent().getStringExtra("wifiName");
        wifiPwd = getIntent().getStringExtra("wifiPwd");
        log.Logger.i("PrintPractiseBlueToothConfigActivity","getIntentData mWifiName="+wifiName);
    }

    public void requestWifiInfo() {
        log.Logger.i("PrintPractiseBlueToothConfigActivity","getWiFiInfo start");
        // Arms the timeout: unless connectWifiDevice removes message 1002 within 8000 ms, the
        // handler shows the failed state. This method is called from the connect thread, and the
        // message is still handled on the main thread.
        handler.sendEmptyMessageDelayed(1002, 8000L);
        // Asks the device over Bluetooth for its WiFi details. Only the IP callback drives the
        // flow; mode and SSID are just logged.
        FTHelper.INSTANCE.getWiFiInfoBluetooth(new WiFiListener() {
            @Override
            public void onIpAddress(String ip) {
                log.Logger.i("PrintPractiseBlueToothConfigActivity","getWiFiInfo onIpAddress ip="+ip);
                wifiIp = ip;
                // Moves the WiFi connect off the listener's callback thread onto the shared thread
                // pool.
                ThreadPoolUtil.threadPoolExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        connectWifiDevice();
                    }
                });
            }

            @Override
            public void onMode(int mode) {
                log.Logger.i("PrintPractiseBlueToothConfigActivity","getWiFiInfo onMode mode="+mode);
            }

            @Override
            public void onSSID(String ssid) {
                log.Logger.i("PrintPractiseBlueToothConfigActivity","getWiFiInfo onSSID ssid="+ssid);
            }
        });
    }

    public void initBluetooth() {
        // These actions correspond to the listener callbacks below; the bond-state and
        // ACL-disconnect callbacks do nothing.
        this.bluetoothFilter = new IntentFilter();
        this.bluetoothFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        this.bluetoothFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        this.bluetoothFilter.addAction(BluetoothDevice.ACTION_FOUND);
        this.bluetoothFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        this.bluetoothFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        this.bluetoothFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        // getDefaultAdapter returns null on hardware without Bluetooth, which is why later uses
        // check for null.
        this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        this.deviceAdapter = new BluetoothRVAdapter();
        this.deviceAdapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // A tap always replaces selectedDevice, but a connection starts only when the
                // popup exists and is hidden. A tap during an attempt changes the selection
                // without starting a new attempt.
                selectedDevice = deviceAdapter.getData().get(i);
                log.Logger.i("PrintPractiseBlueToothConfigActivity","设备："+selectedDevice.getName()+", mac="+selectedDevice.getAddress());
                if (connectPopup != null) {
                    if (!connectPopup.isShowing()) {
                        connectBluetoothDevice();
                    }
                }
            }
        });
        this.bluetoothReceiver = new BluetoothReceiver(new BluetoothReceiver.BluetoothEventListener() {
            @Override
            public void onDeviceFound(BluetoothDevice bluetoothDevice) {
                // Keeps only devices with a name whose lowercase form contains one of these
                // substrings. For example, "FT800-1234" matches "ft" and is listed, while
                // "Speaker" matches none and is dropped.
                if (bluetoothDevice.getName() != null && (bluetoothDevice.getName().toLowerCase().contains("ft") || bluetoothDevice.getName().toLowerCase().contains("dp") || bluetoothDevice.getName().toLowerCase().contains("mt") || bluetoothDevice.getName().toLowerCase().contains("p66") || bluetoothDevice.getName().toLowerCase().contains("p77") || bluetoothDevice.getName().toLowerCase().contains("fu") || bluetoothDevice.getName().toLowerCase().contains("j60") || bluetoothDevice.getName().toLowerCase().contains("u1"))) {
                    // Duplicates are detected by name, not address, so a second device with an
                    // already listed name is skipped.
                    for (BluetoothDevice device : deviceAdapter.getData()) {
                        if (device.getName().equals(bluetoothDevice.getName())) {
                            return;
                        }
                    }
                    // Any newly listed device clears the adapter's marked selection.
                    deviceAdapter.setSelectedDevice(null);
                    deviceAdapter.addData(bluetoothDevice);
                    deviceAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onBluetoothStateChanged(int state) {
                // enable() is asynchronous, so the startDiscovery call made right after it in
                // onResume can come too early. This callback starts the scan once the adapter
                // reports that it is on and not already scanning.
                if (bluetoothAdapter != null && bluetoothAdapter.isEnabled() && !bluetoothAdapter.isDiscovering()) {
                    bluetoothAdapter.startDiscovery();
                }
            }

            @Override
            public void onDiscoveryStarted() {
                emptyHint.setVisibility(View.GONE);
            }

            @Override
            public void onDiscoveryFinished() {
                // Discovery has ended, so the scan spinner stops. The empty hint appears only if
                // no device passed the name filter.
                scanButton.clearAnimation();
                if (deviceAdapter == null || deviceAdapter.getData().size() <= 0) {
                    emptyHint.setVisibility(View.VISIBLE);
                } else {
                    emptyHint.setVisibility(View.GONE);
                }
            }

            @Override
            public void onBondStateChanged(int state) {
            }

            @Override
            public void onAclDisconnected(BluetoothDevice bluetoothDevice) {
            }
        });
        // Registered here and unregistered in onDestroy.
        registerReceiver(this.bluetoothReceiver, this.bluetoothFilter);
    }

    public void initPopup() {
        this.connectPopup = new PopupWindow(this);
        // The popup takes the full width and the height of its content.
        this.connectPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.connectPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.connectPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // With no focus and outside touches ignored, taps elsewhere do not dismiss the popup; the
        // close icon is the user's way out.
        this.connectPopup.setFocusable(false);
        this.connectPopup.setOutsideTouchable(false);
        View popupView = LayoutInflater.from(this.context).inflate(R.layout.layout_bt_connecting_popup, null);
        this.connectPopup.setContentView(popupView);
        this.popupTitle = popupView.findViewById(R.id.title);
        this.popupHint = popupView.findViewById(R.id.hint);
        this.statusIcon = popupView.findViewById(R.id.status_icon);
        popupView.findViewById(R.id.close_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing tears down both links. It returns to the network setup screen with the
                // password unless the WiFi connection succeeded, and this screen finishes either
                // way.
                cancelConnection();
                if (!connected) {
                    Intent intent = new Intent(PrintPractiseBlueToothConfigActivity.this, PrintPractiseConfigNetworkActivity.class);
                    intent.putExtra("wifiPwd", wifiPwd);
                    startActivity(intent);
                }
                finish();
            }
        });
        this.connectPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every dismissal path, so dimming from connectBluetoothDevice is always
                // undone.
                windowParams.alpha = 1.0f;
                getWindow().setAttributes(windowParams);
            }
        });
    }

    public void initViews() {
        // The window's root view, used as the anchor when the popup is shown at the bottom.
        this.rootView = findViewById(android.R.id.content).getRootView();
        this.windowParams = getWindow().getAttributes();
        this.configNetButton =  findViewById(R.id.config_net_button);
        this.tipTextView =  findViewById(R.id.tip_text);
        this.configNetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switches to the network setup screen, passing the password back, and finishes
                // this one.
                Intent intent = new Intent(PrintPractiseBlueToothConfigActivity.this, PrintPractiseConfigNetworkActivity.class);
                intent.putExtra("wifiPwd", wifiPwd);
                startActivity(intent);
                finish();
            }
        });
        this.tipTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(PrintPractiseBlueToothConfigActivity.this, PrintPractiseTipActivity.class));
            }
        });
        this.scanButton = findViewById(R.id.searching_icon);
        this.scanAnimation = AnimationUtils.loadAnimation(this.context, R.anim.rotate);
        this.connectAnimation = AnimationUtils.loadAnimation(this.context, R.anim.rotate);
        this.deviceList = findViewById(R.id.recycler_view);
        this.deviceList.setLayoutManager(new LinearLayoutManager(this));
        this.deviceList.addItemDecoration(new DividerItemDecoration(this, 1));
        // deviceAdapter is created in initBluetooth, so that method must run before this one.
        this.deviceList.setAdapter(this.deviceAdapter);
        this.emptyHint = findViewById(R.id.empty_hint);
    }

    @Override
    public void onBackPressed() {
        // super finishes this activity, and the network setup screen is then started with the
        // password.
        super.onBackPressed();
        Intent intent = new Intent(this, PrintPractiseConfigNetworkActivity.class);
        intent.putExtra("wifiPwd", wifiPwd);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        setContentView(R.layout.print_practise_blue_config);
        // Order matters: initViews needs the adapter from initBluetooth, and bindScanClick needs
        // the scan button from initViews.
        readIntentData();
        initBluetooth();
        initViews();
        initPopup();
        bindScanClick();
        this.handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // 1001 just dismisses the popup. 1002 is the WiFi-info timeout and shows the same
                // failed state as the other failure paths.
                if (msg.what == 1001) {
                    if (connectPopup != null && connectPopup.isShowing()) {
                        connectPopup.dismiss();
                    }
                } else if (msg.what == 1002) {
                    statusIcon.clearAnimation();
                    statusIcon.setImageResource(R.drawable.bt_device);
                    popupTitle.setTextColor(context.getResources().getColor(R.color.black));
                    popupTitle.setText(context.getResources().getString(R.string.connect_bt_fail));
                    popupHint.setVisibility(View.VISIBLE);
                    deviceAdapter.setSelectedDevice(null);
                    connected = false;
                }
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes both device links, stops any scan and spinner, and unregisters the receiver
        // registered in initBluetooth.
        FTHelper.INSTANCE.disconnectBluetooth();
        FTHelper.INSTANCE.disconnect();
        if (this.bluetoothAdapter != null) {
            this.bluetoothAdapter.cancelDiscovery();
        }
        this.scanButton.clearAnimation();
        unregisterReceiver(this.bluetoothReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.bluetoothAdapter != null) {
            // Every resume enables Bluetooth and starts a scan. The spinner started here stops in
            // onDiscoveryFinished.
            this.bluetoothAdapter.enable();
            this.bluetoothAdapter.startDiscovery();
            this.scanButton.startAnimation(this.scanAnimation);
        }
    }

    public void bindScanClick() {
        this.scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the same scan as onResume on demand. The event is posted even when the
                // device has no Bluetooth adapter.
                if (bluetoothAdapter != null) {
                    bluetoothAdapter.enable();
                    bluetoothAdapter.startDiscovery();
                    scanButton.startAnimation(scanAnimation);
                }
                EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_42", "T_1")));
            }
        });
    }

}
