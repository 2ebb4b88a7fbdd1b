/*
 * Lets a user change their password through three text fields, checked as they are typed and again
 * on submit. The old and new passwords are each passed through CryptoUtil.rsaEncrypt and sent with
 * the stored token to the modifyPassword service. onCreate sets the layout, looks up the views and
 * attaches the listeners, in an order the later steps depend on. Live checks, the prefix check and
 * server failures all write to one error TextView. The watchers and the submit handler each reload
 * newPassword from its input before using it.
 */
package com.bralavio.fullparent.Master;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.CryptoUtil;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.CommonUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;

import app.model.ResponseResult;
import log.Logger;
import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.HashMap;
import java.util.Map;

public class UpdatePdActivity extends BaseActivity {

    private Context activityContext;
    /**
     * 旧的密码
     */
    private String oldPassword = "";
    //新密码
    private String newPassword = "";
    //再次输入密码
    private String confirmPassword = "";
    private String tag = "UpdatePdActivity";

    private EditText oldPasswordInput;
    private EditText newPasswordInput;
    private EditText confirmPasswordInput;
    /**
     * Single message area shared by every check and by the server callbacks; the latest write
     * wins.
     */
    private TextView errorText;
    private TextView submitButton;




    /**
     * 调用接口 修改密码
     */
   private void changePassword(String oldPassword, String newPassword){
        // The loading indicator is dismissed in both the success and the error callback.
        this.showLoadingText("");
        Map<String , Object> params = new HashMap<>();
        // Both passwords go through rsaEncrypt with the same inline string before being put into
        // the map that becomes the JSON body.
        params.put("oldPassword", CryptoUtil.rsaEncrypt(oldPassword, "MIGfMA0GCSkHTKb2CZAQLFKJI2FQRFPLlHUIzBFysCw5cBxgA6dzJWVryE7n59ykC2E7jl2GBVRaaRkoa6shnmpvSuRH6hK2DD1ptdH7E1HqWazI5ej2bud31rofC/kZEv+6GMTxGT5U920ZFPr/etnJg9OMq8630sgGVEkhwYeNiC3AEwLY0luFoEnlPNX5Jddb8LFmnALlKd3sIfNYGOUQ"));
        params.put("newPassword", CryptoUtil.rsaEncrypt(newPassword, "MIGfMA0GCSkHTKb2CZAQLFKJI2FQRFPLlHUIzBFysCw5cBxgA6dzJWVryE7n59ykC2E7jl2GBVRaaRkoa6shnmpvSuRH6hK2DD1ptdH7E1HqWazI5ej2bud31rofC/kZEv+6GMTxGT5U920ZFPr/etnJg9OMq8630sgGVEkhwYeNiC3AEwLY0luFoEnlPNX5Jddb8LFmnALlKd3sIfNYGOUQ"));
        // The token from UserPrefs is sent as its own argument, apart from the JSON body built
        // from the map.
        ApiClient.getInstance().getService().modifyPassword(
                UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params)
        ).compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult datas) throws Exception {
                        UpdatePdActivity.this.dismissLoading();
                        Logger.log(UpdatePdActivity.this.tag,"changePassword datas= "+datas.toString());
                        // Only a status of exactly "success" closes the screen. Any other status
                        // shows the server message both as a toast and in errorText.
                        if("success".equals(datas.getStatus())){
                            Toast.makeText(activityContext, "修改成功", Toast.LENGTH_SHORT).show();
                            finish();
                        }else{
                            Toast.makeText(activityContext, datas.getMsg(), Toast.LENGTH_SHORT).show();
                            errorText.setVisibility(View.VISIBLE);
                            errorText.setText(datas.getMsg());
                        }

                    }
                }, new ErrorConsumer(){
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // ErrorConsumer's own handling runs first; then the loading indicator is
                        // dismissed and a fixed failure text is shown.
                        super.accept(throwable);
                        UpdatePdActivity.this.dismissLoading();
                        Logger.log(UpdatePdActivity.this.tag,"changePassword throwable = "+throwable.getMessage());
                        Toast.makeText(activityContext, "修改失败", Toast.LENGTH_SHORT).show();
                        errorText.setVisibility(View.VISIBLE);
                        errorText.setText("修改失败");
                    }
                });
   }

    private void bindListeners(){
        //提交
        this.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in this order: old empty, new empty, new rejected by
                // CommonUtils.isValidPassword, confirmation empty, confirmation different. The
                // first failure shows a toast and returns, so nothing is sent.
                oldPassword = oldPasswordInput.getText().toString();

                //校验旧密码
                if(TextUtils.isEmpty(oldPassword)){
                    ToastUtils.showToast(activityContext, UpdatePdActivity.this.getString(R.string.yuanshimimabuweinull));
                    return;
                }
                //校验新密码
                newPassword = newPasswordInput.getText().toString();
                if(TextUtils.isEmpty(newPassword)){
                    ToastUtils.showToast(activityContext, UpdatePdActivity.this.getString(R.string.pleaseinputnewpassword));
                    return;
                }
                if (!CommonUtils.isValidPassword(newPassword)) {
                    ToastUtils.showToast(activityContext, UpdatePdActivity.this.getString(R.string.mimapinxi));
                    return;
                }

                //验证密码
                confirmPassword = confirmPasswordInput.getText().toString();
                if(TextUtils.isEmpty(confirmPassword)){
                    ToastUtils.showToast(activityContext, UpdatePdActivity.this.getString(R.string.pleaseconfirmpassword));
                    return;
                }
                if (!confirmPassword.equals(newPassword)) {
                    ToastUtils.showToast(activityContext, UpdatePdActivity.this.getString(R.string.liangcimimabuyizhi));
                    return;
                }
                // The values read here are passed as arguments, so later edits to the inputs do
                // not change this request.
                changePassword(oldPassword, newPassword);

            }
        });

        //监听新密码
        this.newPasswordInput.addTextChangedListener(new TextWatcher(){

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // On every change, the whole new password is checked with the same rule used on
                // submit, and errorText is shown or hidden to match.
                newPassword = newPasswordInput.getText().toString();
                if (!CommonUtils.isValidPassword(newPassword)) {
                    errorText.setVisibility(View.VISIBLE);
                    errorText.setText(UpdatePdActivity.this.getString(R.string.mimabunengtoolong));

                } else {
                    errorText.setVisibility(View.GONE);
                    errorText.setText("");
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        //监听再次输入的密码
        this.confirmPasswordInput.addTextChangedListener(new TextWatcher(){

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Logger.log(tag,"再次输入密码次序start="+start);
                // newPassword is reloaded first because matchesPasswordPrefix compares against
                // this field, not against the input view.
                newPassword = newPasswordInput.getText().toString();
                boolean result = matchesPasswordPrefix(s);
                if (!result) {
                    errorText.setVisibility(View.VISIBLE);
                    errorText.setText(UpdatePdActivity.this.getString(R.string.liangcimimabuyizhi));

                } else {
                    errorText.setVisibility(View.GONE);
                    errorText.setText("");

                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
    //初始化布局控件
    private void initViews(){
        this.oldPasswordInput = this.findViewById(R.id.update_old_password);
        this.newPasswordInput = this.findViewById(R.id.update_new_password);
        this.confirmPasswordInput = this.findViewById(R.id.update_confirm_password);
        this.errorText = this.findViewById(R.id.error_message);
        this.submitButton = this.findViewById(R.id.update_submit_button);

    }

    /**
     * Returns true when the confirmation is empty or is a leading part of the new password. For
     * example, with new password abc123, "abc" passes, "abd" fails, and "abc1234" fails because it
     * is longer. An empty new password fails after writing its own hint, which the caller then
     * overwrites.
     */
    private boolean matchesPasswordPrefix(CharSequence s){
        if (TextUtils.isEmpty(newPassword)) {
            errorText.setText("请输入登录密码");
            return false;
        }
        if (s.length() <= 0) {
            Logger.log(tag, "说明没有输入");
            return true;
        }else if(s.length() <= newPassword.length()){

            String passPart = newPassword.substring(0, s.length());
            if (s.toString().equals(passPart)) {//直接判断当前的输入字符是否与密码相同或者是包含在其中
                Logger.log(tag, "直接判断当前的输入字符是否与密码相同或者是包含在其中");
                return true;
            }
        }
        return false;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up the views, and initViews must run
        // before bindListeners, which uses those fields.
        this.setContentView(R.layout.activity_update_password);
        activityContext = this;
        prepareData();
        initViews();
        bindListeners();
        afterInit();

    }


    private void prepareData() {

    }

    private void afterInit() {

    }


}
