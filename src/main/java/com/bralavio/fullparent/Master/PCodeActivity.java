/*
 * Phone-number screen for several account flows: it sends an SMS verification code, runs a
 * countdown before another code can be requested, and then checks the code or uses it directly.
 * The flow comes from the "action" intent extra. getIntentData turns it into a numeric type sent
 * with the code request, processLogic adjusts the layout and title, and the submit handler picks
 * between updatePhoneNumber and verifyCode. Every request encrypts its fields with
 * CryptoUtil.rsaEncrypt and the same embedded key string, shows a loading indicator, and dismisses
 * it in both the success and the error callback.
 */
package com.bralavio.fullparent.Master;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.CryptoUtil;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.View.CommenToolBar;
import com.bralavio.fullparent.WeixinLogActivity;

import rxnet.ErrorConsumer;
import rxnet.ApiClient;

import log.Logger;
import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

import rxcallback.ResponseConsumer;

import app.model.BaseEvent;
import app.model.ResponseResult;

public class PCodeActivity extends BaseActivity {
    private EditText phoneEdit,codeEdit;

    private TextView sendCodeView,submitView,errorText;

    private CommenToolBar toolBar;

    private Context context;

    /**
     * action picks the flow for the whole screen. password is only used by updatePhoneNumber, in
     * the reset-security-phone flow.
     */
    private String action = "",password = "";

    /**
     * Overwritten from phoneEdit on every send or submit click, so it always holds the most
     * recently entered number.
     */
    private String phone = "";

    private RelativeLayout rootLayout;

    private String logTag = PCodeActivity.class.getSimpleName();

    /**
     * Taken from the intent and only passed on to PasswordActivity in the bind-phone flow.
     */
    private String roleType;

    /**
     * Stays 0 when action matches none of the four flows in getIntentData; it is sent as the
     * "type" field of the code request.
     */
    private int actionType = 0;
    /**
     * Order matters here: getIntentData must fill action before processLogic reads it, and
     * findView must set the views before addListener and processLogic use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_psend_code);
        context = this;
        getIntentData();
        findView();
        addListener();
        processLogic();
    }

    /*处理业务逻辑*/
    private void processLogic(){
        // The reset-password and reset-security-phone flows hide rootLayout and set their own
        // title; every other action keeps the default layout.
        if (getString(R.string.reset_psw).equals(action)){
            rootLayout.setVisibility(View.GONE);
            toolBar.setTitleText(getString(R.string.reset_psw_title));

        }else if (getString(R.string.reset_security_phone).equals(action)){
            rootLayout.setVisibility(View.GONE);
            toolBar.setTitleText(getString(R.string.reset_security_phone));

        }else if (getString(R.string.bind_phone).equals(action)){

        }
    }

    /**
     * Seconds still shown on the send button; requestVerifyCode resets it to 59 before each
     * countdown starts.
     */
    private int countdown = 59;

    private final int retryFlag = 1;

    /**
     * Each retryFlag message shows the current count and schedules the next one a second later.
     * Starting from 59, it shows "59S" down to "0S" (60 ticks), and the count reaches -1. The tick
     * after that makes the button clickable again and shows the retry text, about 60 seconds after
     * the first tick.
     */
    private Handler countdownHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what ==retryFlag){
                if (countdown>=0){
                    sendCodeView.setText(countdown+"S");
                    countdown--;
                    // The handler reschedules itself; nothing else drives the countdown once the
                    // first message is sent.
                    countdownHandler.sendEmptyMessageDelayed(retryFlag,1000L);
                }else {
                    sendCodeView.setClickable(true);
                    sendCodeView.setText(getString(R.string.err_get_vcode));
                }
            }
        }
    };
    /*发送验证码到手机*/
    private void requestVerifyCode(String mobilenum){
        // Shows the loading indicator; the success and error callbacks below must both dismiss it.
        showLoadingText("");
        Map<String,Object> map = new HashMap<String,Object>();
        // The number is encrypted before sending; the plain value stays only in the phone field.
        map.put("phone", CryptoUtil.rsaEncrypt(mobilenum, "MIGfMA0GCSkHTKb2CZAQLFKJI2FQRFPLlHUIzBFysCw5cBxgA6dzJWVryE7n59ykC2E7jl2GBVRaaRkoa6shnmpvSuRH6hK2DD1ptdH7E1HqWazI5ej2bud31rofC/kZEv+6GMTxGT5U920ZFPr/etnJg9OMq8630sgGVEkhwYeNiC3AEwLY0luFoEnlPNX5Jddb8LFmnALlKd3sIfNYGOUQ"));
        map.put("type", actionType);

        ApiClient.getInstance().getService().getVerificationCodeV2(NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult responseResult) throws Exception {
                        dismissLoading();
                        Logger.log(logTag, "getVerificationCodeV2 datas= " + responseResult.toString());
                        // Only a "success" status starts the countdown. Any other status just
                        // shows the server message, and the button stays clickable.
                        if("success".equals(responseResult.getStatus())){
                            ToastUtils.showToast(context,getString(R.string.send_vcode_success));
                            countdown = 59;
                            codeEdit.requestFocus();
                            // Blocks another send until the handler's count drops below zero.
                            sendCodeView.setClickable(false);
                            countdownHandler.sendEmptyMessage(retryFlag);
                        }else{
                            ToastUtils.showToast(context,responseResult.getMsg());
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The base ErrorConsumer handles the error first; this override only adds
                        // dismissing the loader and logging.
                        super.accept(throwable);
                        dismissLoading();
                        Logger.log(logTag, "getVerificationCodeV2 throwable = " + throwable.getMessage());
                    }
                });
    }

    /*从intent中取数据*/
    private void getIntentData(){
        // A missing extra gives null. Every check is written as getString(...).equals(action), so
        // null simply matches no branch.
        action =getIntent().getStringExtra("action");
        password =getIntent().getStringExtra("password");
        roleType =getIntent().getStringExtra("roleType");
        // Maps the flow to a code type: register gives 1, bind phone 2, reset password 4, reset
        // security phone 6.
        if (getString(R.string.register).equals(action)){
            actionType= 1;
        }else if (getString(R.string.bind_phone).equals(action)){
            actionType= 2;
        }else if (getString(R.string.reset_psw).equals(action)){
            actionType= 4;
        }
        else if (getString(R.string.reset_security_phone).equals(action)){
            actionType= 6;
        }
    }

    /*添加监听器*/
    private void addListener(){
        sendCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is read and checked on each click, so edits after an earlier send are
                // picked up.
                phone = phoneEdit.getText().toString();
                if (!DisplayUtils.isMobileNumber(phone)){
                    ToastUtils.showToast(context,getString(R.string.err_not_right_mobile));
                }else {
                    requestVerifyCode(phone);
                }
            }
        });
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phone = phoneEdit.getText().toString();
                if (!DisplayUtils.isMobileNumber(phone)){
                    ToastUtils.showToast(context,getString(R.string.err_not_right_mobile));
                }else {
                    String code = codeEdit.getText().toString();
                    // An empty code stops here with a toast, so neither request is sent without
                    // one.
                    if (TextUtils.isEmpty(code)){
                        ToastUtils.showToast(context,getString(R.string.vcode));
                    }else {
                        // The reset-security-phone flow skips verifyCode and sends the code
                        // together with the password in one update request; all other flows verify
                        // the code first.
                        if (getString(R.string.reset_security_phone).equals(action)){
                            updatePhoneNumber(password,phone,code);
                        }else {
                            verifyCode(phone,code);
                        }
                    }
                }
            }
        });
        toolBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // Finishes this screen and opens WeixinLogActivity, whatever flow was active.
              finish();
              startActivity(new Intent(context, WeixinLogActivity.class));
            }
        });
    }

    /*查找控件*/
    private void findView(){
        rootLayout =findViewById(R.id.root_layout);
        phoneEdit = findViewById(R.id.phone_edit);
        codeEdit = findViewById(R.id.code_edit);
        sendCodeView = findViewById(R.id.send_code);
        toolBar = findViewById(R.id.comment_toolbar);
        submitView =findViewById(R.id.submit);
        errorText = findViewById(R.id.error_text);
    }

    /**
     * 更换手机号码
     */
    private void updatePhoneNumber(String password,String phone,String vcode){
        showLoadingText("");
        Map<String,Object> map = new HashMap<String,Object>();
        map.put("phone", CryptoUtil.rsaEncrypt(phone, "MIGfMA0GCSkHTKb2CZAQLFKJI2FQRFPLlHUIzBFysCw5cBxgA6dzJWVryE7n59ykC2E7jl2GBVRaaRkoa6shnmpvSuRH6hK2DD1ptdH7E1HqWazI5ej2bud31rofC/kZEv+6GMTxGT5U920ZFPr/etnJg9OMq8630sgGVEkhwYeNiC3AEwLY0luFoEnlPNX5Jddb8LFmnALlKd3sIfNYGOUQ"));
        map.put("vcode",CryptoUtil.rsaEncrypt(vcode, "MIGfMA0GCSkHTKb2CZAQLFKJI2FQRFPLlHUIzBFysCw5cBxgA6dzJWVryE7n59ykC2E7jl2GBVRaaRkoa6shnmpvSuRH6hK2DD1ptdH7E1HqWazI5ej2bud31rofC/kZEv+6GMTxGT5U920ZFPr/etnJg9OMq8630sgGVEkhwYeNiC3AEwLY0luFoEnlPNX5Jddb8LFmnALlKd3sIfNYGOUQ"));
        // The password from the intent is encrypted with the same key as phone and vcode.
        map.put("password",CryptoUtil.rsaEncrypt(password, "MIGfMA0GCSkHTKb2CZAQLFKJI2FQRFPLlHUIzBFysCw5cBxgA6dzJWVryE7n59ykC2E7jl2GBVRaaRkoa6shnmpvSuRH6hK2DD1ptdH7E1HqWazI5ej2bud31rofC/kZEv+6GMTxGT5U920ZFPr/etnJg9OMq8630sgGVEkhwYeNiC3AEwLY0luFoEnlPNX5Jddb8LFmnALlKd3sIfNYGOUQ"));

        // Unlike the code request, this call and verifyCode send the stored user token along with
        // the body.
        ApiClient.getInstance().getService().updateBindPhoneV2(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult responseResult) throws Exception {
                        dismissLoading();
                        Logger.log(logTag, "getVerificationCodeV2 datas= " + responseResult.toString());
                        if("success".equals(responseResult.getStatus())){
                            ToastUtils.showToast(context,"手机号修改成功");
                            // On success the new number is saved locally before the
                            // UPDATE_MOBILE_ED event is posted, so any subscriber that reads
                            // UserPrefs sees the updated value.
                            UserPrefs.setUserMobile(phone);
                            EventBus.getDefault().post(new BaseEvent("UPDATE_MOBILE_ED"));
                            finish();
                        }else{
                            ToastUtils.showToast(context,responseResult.getMsg());
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        dismissLoading();
                        Logger.log(logTag, "getVerificationCodeV2 throwable = " + throwable.getMessage());
                    }
                });
    }

    /*校验验证码*/
    private void verifyCode(final String phone, final String vcode){
        showLoadingText("");
        Map<String,Object>map = new HashMap<String,Object>();
        map.put("phone", CryptoUtil.rsaEncrypt(phone, "MIGfMA0GCSkHTKb2CZAQLFKJI2FQRFPLlHUIzBFysCw5cBxgA6dzJWVryE7n59ykC2E7jl2GBVRaaRkoa6shnmpvSuRH6hK2DD1ptdH7E1HqWazI5ej2bud31rofC/kZEv+6GMTxGT5U920ZFPr/etnJg9OMq8630sgGVEkhwYeNiC3AEwLY0luFoEnlPNX5Jddb8LFmnALlKd3sIfNYGOUQ"));
        map.put("vcode",CryptoUtil.rsaEncrypt(vcode, "MIGfMA0GCSkHTKb2CZAQLFKJI2FQRFPLlHUIzBFysCw5cBxgA6dzJWVryE7n59ykC2E7jl2GBVRaaRkoa6shnmpvSuRH6hK2DD1ptdH7E1HqWazI5ej2bud31rofC/kZEv+6GMTxGT5U920ZFPr/etnJg9OMq8630sgGVEkhwYeNiC3AEwLY0luFoEnlPNX5Jddb8LFmnALlKd3sIfNYGOUQ"));

        // Sends the encrypted phone and code for checking; what happens next depends on action and
        // on the response data.
        ApiClient.getInstance().getService().sendVerificationCode(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult responseResult) throws Exception {
                        dismissLoading();
                        Logger.log(logTag, "verificationCode datas= " + responseResult.toString());

                        if("success".equals(responseResult.getStatus())){
                            // Clears any error left over from an earlier failed attempt.
                            errorText.setVisibility(View.GONE);

                            // The register flow opens PasswordActivity without finishing, so this
                            // screen stays on the back stack.
                            if (getString(R.string.register).equals(action)){
                                Intent intent = new Intent(context, PasswordActivity.class);
                                intent.putExtra("action",action);
                                intent.putExtra("phone",phone);
                                startActivity(intent);

                            }else if (getString(R.string.bind_phone).equals(action)){
                                // Without response data, the bind flow goes on to PasswordActivity
                                // the same way as the "already registered" case.
                                if (responseResult.getData() != null) {
                                    String hasReg = responseResult.getData().get("hasReg").getAsString();
                                    Logger.log(logTag,"微信绑定手机号是否已经注册hasReg="+hasReg);
                                    // Only a hasReg of "2" passes phone, code and roleType to
                                    // PasswordActivity. Any other value shows a toast and opens
                                    // TeacherBusinessActivity.
                                    if("2".equals(hasReg)) {//2是已注册
                                        Intent intent = new Intent(context, PasswordActivity.class);
                                        intent.putExtra("action",action);
                                        intent.putExtra("phone",phone);
                                        intent.putExtra("vcode", vcode);
                                        intent.putExtra("roleType", roleType);
                                        startActivity(intent);
                                    }
                                    else{
                                        Toast.makeText(context, R.string.register_phone_msg, Toast.LENGTH_SHORT).show();
                                        startActivity(new Intent(context, TeacherBusinessActivity.class));
                                    }
                                }else{
                                    Intent intent = new Intent(context, PasswordActivity.class);
                                    intent.putExtra("action",action);
                                    intent.putExtra("phone",phone);
                                    intent.putExtra("vcode", vcode);
                                    intent.putExtra("roleType", roleType);
                                    startActivity(intent);
                                }
                                // All three bind-phone outcomes close this screen after starting
                                // the next one.
                                finish();

                            }else if (getString(R.string.reset_psw).equals(action)){
                                // The reset-password flow hands the verified phone and code to
                                // ResetPasswordActivity and closes this screen.
                                Intent intent = new Intent(context, ResetPasswordActivity.class);
                                intent.putExtra("phone",phone);
                                intent.putExtra("vcode", vcode);
                                startActivity(intent);
                                finish();
                            }
                        }else{
                            // A failed check shows the server message inline in errorText, unlike
                            // the code request, which uses a toast.
                            errorText.setText(responseResult.getMsg());
                            errorText.setVisibility(View.VISIBLE);
                        }

                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        dismissLoading();
                        Logger.log(logTag, "verificationCode throwable = " + throwable.getMessage());
                    }
                });
    }
}
