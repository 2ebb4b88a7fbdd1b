/*
 * Adds a bank card: the form collects name, card number, bank, district, branch, phone and an SMS
 * code, and submitCard posts them to the addBankCard service. The bank comes back from
 * PSelectBankActivity through onActivityResult, and the district comes from an AreaPicker dialog
 * built in initViews. Pressing the send view requests a code through sendVerifyCode and starts a
 * 60-second countdown. A Timer thread ticks once a second, and MyHandler forwards each tick to
 * tickCountdown on the main thread. countdownSeconds, countdownTimer and the send view's clickable
 * state are shared by the tick, the request callbacks and onDestroy, and each path that ends a
 * countdown resets all three.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.BankData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.CommonUtils;
import com.bralavio.fullparent.Utils.CryptoUtil;
import com.bralavio.fullparent.Utils.MediaFileUtils;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;

import app.model.ResponseResult;
import areapicker.AreaPicker;
import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class PAddPersonCardActivity extends BaseActivity {

    /**
     * Non-null only while a countdown runs; every path that stops it cancels the timer and sets
     * this field back to null.
     */
    private Timer countdownTimer;
    /**
     * Seconds left in the countdown; every path that ends a countdown sets it back to 60, so the
     * next press starts from the full count.
     */
    private int countdownSeconds = 60;
    /**
     * Bound to R.id.tvSend, so the send button is also the countdown label and is made unclickable
     * while counting.
     */
    private TextView countdownView;
    private TextView bankNameView;
    /**
     * Stays null until PSelectBankActivity returns a bank; the tvAddCard branch refuses to submit
     * while it is null.
     */
    private BankData selectedBank;
    private Context context;
    private EditText nameInput;
    private EditText cardNumberInput;
    private EditText phoneInput;
    private EditText codeInput;
    private TextView districtView;
    private EditText branchInput;
    private AreaPicker areaPicker;

    /**
     * Dispatches clicks by view id: bank selection, code sending, form submission and district
     * picking.
     */
    public void doClick(View v) {
        switch (v.getId()) {
            case R.id.rlBankName:
                Intent intent = new Intent(this, PSelectBankActivity.class);
                // Request code 13 is the one onActivityResult checks before it reads the returned
                // bank.
                startActivityForResult(intent, 13);
                break;
            case R.id.tvSend:
                // The phone number is checked before the timer starts, so an invalid number starts
                // no countdown and sends no request.
                if (!CommonUtils.isPhoneNumber(phoneInput.getText().toString())) {
                    Toast.makeText(this, getString(R.string.input_phone_fail), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Disabling the view first keeps a second press from creating another Timer while
                // one is already running.
                countdownView.setClickable(false);
                countdownTimer = new Timer();
                // Timer callbacks run on a background thread, so the tick only posts message 0 and
                // MyHandler updates the views on the main thread. With delay 0 the first tick runs
                // at once, so the label shows 59s straight away.
                countdownTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        handler.sendEmptyMessage(0);
                    }
                }, 0, 1000);
                // The request is sent after the countdown has started; sendVerifyCode's failure
                // and error callbacks undo the countdown.
                sendVerifyCode();
                break;
            case R.id.tvAddCard:
                // Checks run in order (name, card number, phone, code, branch, bank), and only the
                // first failure is shown before returning. The district is not checked.
                if (TextUtils.isEmpty(nameInput.getText())) {
                    Toast.makeText(context, R.string.please_input_user_name, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(cardNumberInput.getText())) {
                    Toast.makeText(context, R.string.please_input_user_bank_number, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!CommonUtils.isPhoneNumber(phoneInput.getText().toString())) {
                    Toast.makeText(this, getString(R.string.input_phone_fail), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(codeInput.getText())) {
                    Toast.makeText(context, R.string.please_input_verify_code, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(branchInput.getText())) {
                    Toast.makeText(context, R.string.bank_card_number, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (selectedBank == null)
                {
                    Toast.makeText(this, getString(R.string.select_bank_fail), Toast.LENGTH_SHORT).show();
                    return;
                }

                submitCard();
                break;
            // Both the district row and its text view open the same picker.
            case R.id.rlDistrict:
            case R.id.tvDistrict:
                if (areaPicker != null) {
                    // isShowing keeps a second click from showing the dialog again while it is
                    // already open.
                    if (!areaPicker.isShowing()) {
                        areaPicker.show();
                    }
                }

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result from request 13 that carries result code 7003 is read; any other result
        // leaves selectedBank unchanged.
        if (resultCode == 7003 && requestCode == 13) {
            if (data != null) {
                selectedBank = (BankData) data.getSerializableExtra("select_bank_info");
                bankNameView.setText(selectedBank.getBankName());
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_person_card);
        context = PAddPersonCardActivity.this;
        initViews();
        // The handler is created after the views are bound; ticks only start from a tvSend click,
        // which comes after onCreate returns.
        handler = new MyHandler(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null)
        {
            // Passing null removes every queued tick, so no tickCountdown runs after the activity
            // is destroyed.
            handler.removeCallbacksAndMessages(null);
        }
        if (countdownTimer != null)
        {
            // Cancelling the timer stops new ticks from being posted to the handler.
            countdownTimer.cancel();
            countdownTimer = null;
        }
        countdownSeconds = 60;
    }

    /**
     * Builds the request from the current form values and shows either the success text or the
     * server's message.
     */
    private void submitCard() {

        Map<String, Object> param = new HashMap<>();
        param.put("name", nameInput.getText().toString());
        param.put("cardNumber", cardNumberInput.getText().toString());
        // selectedBank is non-null here because doClick returns early when no bank is chosen.
        param.put("bankId", selectedBank.getId());
        // Sends whatever districtView shows, which is the picker's last selection if one was made.
        param.put("bankDistrict", districtView.getText().toString());
        param.put("bankBranch", branchInput.getText().toString());
        param.put("phoneNumber", phoneInput.getText().toString());
        param.put("code", codeInput.getText().toString());
        ApiClient.getInstance().getService().addBankCard(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(param))
                .compose(ApiClient.<ResponseResult>applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onResponse(ResponseResult result) throws Exception {
                        // The literal is compared first, so a null status falls to the else branch
                        // instead of throwing.
                        if ("success".equals(result.getStatus())) {
                            Toast.makeText(context, R.string.add_user_bank_success, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, result.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        super.onError(throwable);
                        Toast.makeText(context, R.string.login_fail, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Requests an SMS code for the entered phone number. On a non-success status or an error it
     * undoes the countdown that doClick started.
     */
    private void sendVerifyCode() {

        Map<String, Object> param = new HashMap<>();
        // The phone number is encrypted with CryptoUtil.rsaEncrypt and the key string literal, so
        // only the encrypted value goes into the request map.
        param.put("phone", CryptoUtil.rsaEncrypt(phoneInput.getText().toString(),
                "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCljXx8lXvdS9cxFXEvcC1m54cdU2O6yv4QNFFsfCjdn0hnwyydOfRY4oV0VB2apzG7X5FiPyxY8yj9acr43cqkH/zGSm+8CRWhRE0O197TBCj/ywnLz5KLm8745znQUVrfqWfAoC9JJjZG4ugVmEbsSQR1Bpks0USkvNWlLc1oKwIDAQAB"));
        param.put("type", 5);
        ApiClient.getInstance().getService().getVerificationCodeV2(NetworkUtils.mapToJsonBody(param))
                .compose(ApiClient.<ResponseResult>applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onResponse(ResponseResult result) throws Exception {
                        if ("success".equals(result.getStatus())) {
                            Toast.makeText(context, R.string.verify_send_success, Toast.LENGTH_SHORT).show();

                        } else {
                            // These steps do the same reset as tickCountdown at zero: re-enable
                            // the view, restore its colour and text, stop the timer and reset the
                            // count.
                            Toast.makeText(context, R.string.verify_send_fail, Toast.LENGTH_SHORT).show();
                            countdownView.setClickable(true);
                            countdownView.setTextColor(getResources().getColor(R.color.login_style_color_normal));
                            countdownView.setText(getString(R.string.get_smscode));

                            if (countdownTimer != null) {
                                countdownTimer.cancel();
                                countdownTimer = null;
                            }
                            countdownSeconds = 60;
                        }
                    }

                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        // On a network error the countdown is undone the same way as for a
                        // non-success status.
                        super.onError(throwable);
                        countdownView.setClickable(true);
                        countdownView.setTextColor(getResources().getColor(R.color.login_style_color_normal));
                        countdownView.setText(getString(R.string.get_smscode));
                        Toast.makeText(context, R.string.verify_send_fail, Toast.LENGTH_SHORT).show();
                        if (countdownTimer != null) {
                            countdownTimer.cancel();
                            countdownTimer = null;
                        }
                        countdownSeconds = 60;
                    }
                });
    }

    private void initViews() {

        nameInput = findViewById(R.id.etName);
        cardNumberInput = findViewById(R.id.etBankNumber);
        bankNameView = findViewById(R.id.tvBankName);
        countdownView = findViewById(R.id.tvSend);
        phoneInput = findViewById(R.id.etPhoneNumber);
        codeInput = findViewById(R.id.etVerifyCode);
        districtView = findViewById(R.id.tvDistrict);
        branchInput = findViewById(R.id.etBankName);

        // submitCard reads this field's text as displayed, so any text the watcher adds is sent
        // with it.
        MediaFileUtils.addSpacingTextWatcher(cardNumberInput);

        // Configures the district dialog's look and its initial province, city and district; it
        // cannot be cancelled by touching outside.
        areaPicker = new AreaPicker.AreaPickerBuilder(context)
                .setTextSize(14)
                .setTitle(getString(R.string.area_chooser))
                .setTitleColor("#FFFFFF")
                .setConfirmColor("#FF6465")
                .setCancelColor("#FF6465")
                .setProvince("广东省")
                .setCity("深圳市")
                .setDistrict("南山区")
                .setLineColor(Color.parseColor("#000000"))
                .setCyclic(true)
                .setCancelable(false)
                .setShowDivider(false)
                .setVisibleItemCount(7)
                .setItemHeight(10)
                .setShowIndicator(false)
                .build();

        areaPicker.setOnAreaSelectedListener(new AreaPicker.OnAreaSelectedListener() {

            @Override
            public void onAreaSelected(final String... citySet) {
                // Indices 0 to 3 hold province, city, district and code.
                String province = citySet[0];
                String city = citySet[1];
                String district = citySet[2];
                String code = citySet[3];
                // Parts are trimmed and joined with no separator, for example "A " + " B" + "C"
                // gives "ABC".
                districtView.setText(province.trim() + city.trim() + district.trim());
            }
        });
    }

    /**
     * Runs once per timer tick on the main thread. Starting from 60, the first tick shows 59s and
     * the 59th tick, about 58 seconds later, reaches 0, which ends the countdown.
     */
    public void tickCountdown() {
        countdownSeconds--;
        countdownView.setText(countdownSeconds+"s");
        // At zero the timer is stopped and the view is restored to its clickable "get code" state
        // with the count back at 60.
        if (countdownSeconds == 0) {
            countdownTimer.cancel();
            countdownTimer = null;
            countdownSeconds = 60;
            countdownView.setClickable(true);
            countdownView.setTextColor(getResources().getColor(R.color.login_style_color_normal));
            countdownView.setText(getString(R.string.get_smscode));
        }
    }

    /**
     * It is static and holds the activity only through a WeakReference, so queued messages do not
     * keep a destroyed activity alive.
     */
    static class MyHandler extends Handler {
        private WeakReference<PAddPersonCardActivity> reference;

        public MyHandler(PAddPersonCardActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // If the activity has already been collected, the tick is dropped.
            if (reference.get() != null)
            {
                reference.get().tickCountdown();
            }
        }
    }
    private MyHandler handler;
}
