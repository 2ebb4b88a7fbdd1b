/*
 * Lets the user top up a wallet balance. The user picks one of two payment sources, enters an
 * amount and taps recharge, which posts a topUp request with source 1 or 2. For source 1, the
 * response fields are copied into a WeChat PayReq and sent through SSApplication.wxApi. Source 2
 * only reports a server message when the status is not success. doClick keeps the two selection
 * flags from being true together, and onResume refreshes the balance text from the wallet info
 * endpoint.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.model.ResponseResult;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.tencent.mm.opensdk.modelpay.PayReq;

import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.HashMap;
import java.util.Map;

public class PRechargeActivity extends BaseActivity {

    private Context context;

    private ImageView firstPayIcon, secondPayIcon;

    private EditText moneyInput;

    private TextView balanceText;
    
    /**
     * At most one flag is true. Both start false, and recharge then takes the source 1 path
     * because only secondPaySelected is tested.
     */
    private boolean firstPaySelected, secondPaySelected;

    private void initViews() {
        firstPayIcon = findViewById(R.id.first_pay_icon);
        secondPayIcon = findViewById(R.id.second_pay_icon);
        balanceText = findViewById(R.id.recharge_text6);
        moneyInput = findViewById(R.id.input_recharge_money);
    }

    private void submitFirstSource() {
        showLoadingText(null);
        Map<String, Object> paramMap = new HashMap<>();

        // The amount is sent as the raw input text. doClick only checks that it is not empty.
        paramMap.put("money", moneyInput.getText().toString());
        paramMap.put("source", 1);
        paramMap.put("appType", 12);

        ApiClient.getInstance().getApi().topUp(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(paramMap)).compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult responseResult) throws Exception {
                        dismissLoading();
                        // The pay request is built only on "success". Any other status shows the
                        // server message.
                        if ("success".equals(responseResult.getStatus())) {
                            // Gson's JsonObject.get returns null for a missing key, so any absent
                            // field throws on getAsString and lands in the catch that shows
                            // error_data. Null data skips the payment request without a message.
                            try {
                                if (responseResult.getData() != null) {
                                    PayReq payReq = new PayReq();

                                    payReq.appId = responseResult.getData().get("appid").getAsString();
                                    payReq.partnerId = responseResult.getData().get("partnerid").getAsString();
                                    payReq.prepayId = responseResult.getData().get("prepayid").getAsString();
                                    payReq.nonceStr = responseResult.getData().get("nonceStr").getAsString();
                                    payReq.timeStamp = responseResult.getData().get("timeStamp").getAsString();
                                    payReq.packageValue = responseResult.getData().get("package").getAsString();
                                    payReq.sign = responseResult.getData().get("sign").getAsString();
                                    SSApplication.wxApi.sendReq(payReq);
                                }
                            } catch (Exception e) {
                                Toast.makeText(PRechargeActivity.this, R.string.error_data, Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(PRechargeActivity.this, responseResult.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        dismissLoading();
                    }
                });
    }

    private void submitSecondSource() {
        showLoadingText(null);
        Map<String, Object> paramMap = new HashMap<>();

        paramMap.put("money", moneyInput.getText().toString());
        paramMap.put("source", 2);
        paramMap.put("appType", 12);

        ApiClient.getInstance().getApi().topUp(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(paramMap)).compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult responseResult) throws Exception {
                        dismissLoading();
                        // Success for source 2 triggers nothing further in this screen.
                        if (!"success".equals(responseResult.getStatus())) {
                            Toast.makeText(PRechargeActivity.this, responseResult.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        dismissLoading();
                    }
                });
    }

    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.first_pay_layout:
                // Tapping the option that is already selected changes nothing.
                if(!firstPaySelected) {
                    firstPayIcon.setImageResource(R.mipmap.icon_paybg_selected);
                    secondPayIcon.setImageResource(R.mipmap.icon_paybg_unselected);
                    firstPaySelected = true;
                    secondPaySelected = false;
                }
                break;
            case R.id.second_pay_layout:
                if(!secondPaySelected) {
                    firstPayIcon.setImageResource(R.mipmap.icon_paybg_unselected);
                    secondPayIcon.setImageResource(R.mipmap.icon_paybg_selected);
                    secondPaySelected = true;
                    firstPaySelected = false;
                }
                break;
            case R.id.recharge_button:
                // Only emptiness is checked here, so non-numeric or zero amounts reach the server
                // as typed.
                if (TextUtils.isEmpty(moneyInput.getText())) {
                    Toast.makeText(this, R.string.input_money_tip, Toast.LENGTH_SHORT).show();
                } else {
                    // Only secondPaySelected is tested, so source 1 is used whenever the second
                    // option is not selected.
                    if(secondPaySelected) {
                        submitSecondSource();
                    } else {
                        submitFirstSource();
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        context = this;
        initViews();
        firstPayIcon.performClick();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The balance is fetched on every resume, so it is refreshed when the user comes back from
        // another screen or app.
        ApiClient.getInstance().getApi().getWalletInfo(UserPrefs.getToken()).compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult responseResult) throws Exception {
                        if ("success".equals(responseResult.getStatus())) {
                            // String.valueOf on the double decides the displayed format. For
                            // example, 12.5 shows as "12.5" and 10 shows as "10.0".
                            double money = responseResult.getData().get("money").getAsDouble();
                            balanceText.setText(String.format(getString(R.string.user_balance), String.valueOf(money)));
                        } else {
                            Toast.makeText(context, responseResult.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Failures go only to ErrorConsumer's default handling, and the balance
                        // text keeps its previous value.
                        super.accept(throwable);
                    }
                });
    }

}
