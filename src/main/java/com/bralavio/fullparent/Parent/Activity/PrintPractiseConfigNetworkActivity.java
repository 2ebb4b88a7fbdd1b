/*
 * Collects a Wi-Fi name and password and hands them to PrintPractiseBlueToothConfigActivity. The
 * password field can be prefilled from the "wifiPwd" extra at creation. On each resume the
 * connected network's SSID is read and copied into the name field when that field is empty or
 * still shows its placeholder text. The next button checks both fields, starts the Bluetooth
 * screen with "wifiName" and "wifiPwd" extras, posts a user event and closes this screen.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.model.BaseEvent;

import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.UserEvent.UserEventBase;
import com.bralavio.fullparent.Utils.ToastUtils;

public class PrintPractiseConfigNetworkActivity extends BaseActivity {

    private ImageView backButton;
    private TextView tipButton;
    private EditText wifiNameInput, wifiPwdInput;
    private TextView nextButton;
    private Context activityContext;
    private String wifiName;
    private String wifiPassword;
    /**
     * Starts empty so onResume fills nothing until an SSID has been read. fillCurrentSsid leaves
     * it unchanged while Wi-Fi is off, so it can still hold an SSID from an earlier resume.
     */
    private String currentSsid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityContext = this;
        setContentView(R.layout.activity_print_practise_config_network);
        findViews();
        setListeners();
        // A missing or empty extra leaves the password field as the layout defines it.
        String wifiPwd = getIntent().getStringExtra("wifiPwd");
        if (!TextUtils.isEmpty(wifiPwd))
            wifiPwdInput.setText(wifiPwd);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only in onCreate, so a network change made while this screen
        // was in the background is picked up when the user returns.
        fillCurrentSsid();
        // A name the user has typed is never overwritten. For example, with the field empty and
        // the device on "HomeNet", the field becomes HomeNet. With the field holding "Office", it
        // stays "Office".
        if (wifiNameInput.getText() != null && !TextUtils.isEmpty(currentSsid) &&
                (TextUtils.isEmpty(wifiNameInput.getText().toString()) || wifiNameInput.getText().toString().equals(activityContext.getResources().getString(R.string.please_input_wifi_name))))

            wifiNameInput.setText(currentSsid);
    }

    /**
     * Reads the current connection from WifiManager. When Wi-Fi is disabled it only shows a toast
     * and leaves currentSsid as it was.
     */
    public void fillCurrentSsid() {
        WifiManager wifiManager = (WifiManager) activityContext.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();

        if (!wifiManager.isWifiEnabled()) {
            ToastUtils.showToast(activityContext, activityContext.getResources().getString(R.string.current_wifi_disabled));
        } else {
            // Android wraps a UTF-8 SSID in double quotes, so "\"HomeNet\"" becomes HomeNet. The
            // platform's "<unknown ssid>" placeholder, a null WifiInfo or a null SSID all yield an
            // empty string.
            currentSsid = wifiInfo != null && wifiInfo.getSSID() != null && !"<unknown ssid>".equals(wifiInfo.getSSID()) ? wifiInfo.getSSID().replaceAll("\"", "") : "";
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    public void setListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PrintPractiseConfigNetworkActivity.this, PrintPractiseTipActivity.class));
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A field counts as blank if it is empty or equal to its placeholder string.
                // Either blank field blocks navigation with a toast.
                if (wifiNameInput.getText() == null || wifiPwdInput.getText() == null || TextUtils.isEmpty(wifiNameInput.getText().toString()) || wifiNameInput.getText().toString().equals(activityContext.getResources().getString(R.string.please_input_wifi_name)) || TextUtils.isEmpty(wifiPwdInput.getText().toString()) || wifiPwdInput.getText().toString().equals(activityContext.getResources().getString(R.string.please_input_wifi_password))) {
                    ToastUtils.showToast(activityContext, "WIFI名称或密码为空");
                    return;
                }
                wifiName = wifiNameInput.getText().toString();
                wifiPassword = wifiPwdInput.getText().toString();
                // The extra keys "wifiName" and "wifiPwd" must match what the receiving activity
                // reads.
                Intent intent = new Intent(PrintPractiseConfigNetworkActivity.this, PrintPractiseBlueToothConfigActivity.class);
                intent.putExtra("wifiName", wifiName);
                intent.putExtra("wifiPwd", wifiPassword);

                startActivity(intent);
                org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_28", "T_1")));
                // Finishing removes this screen from the back stack, so going back from the
                // Bluetooth screen does not return here.
                finish();
            }
        });

    }

    public void findViews() {
        backButton = (ImageView) findViewById(R.id.backButton);
        tipButton = (TextView) findViewById(R.id.tipButton);
        nextButton = (TextView) findViewById(R.id.nextButton);
        wifiNameInput = (EditText) findViewById(R.id.wifiNameInput);
        wifiPwdInput = (EditText) findViewById(R.id.wifiPwdInput);
    }

}
