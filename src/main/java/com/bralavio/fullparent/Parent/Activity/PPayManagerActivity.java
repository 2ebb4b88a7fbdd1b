/*
 * Payment-management screen whose click handler sends the change-password and forgot-password rows
 * to their own screens.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Base.BaseActivity;

public class PPayManagerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p_activasity_paymanager);
    }

    /**
     * The target class is chosen by the clicked view's id, and the one Intent is started after the
     * switch.
     */
    public void doClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            // 修改支付密码跳转修改界面
            case R.id.tv_change:
                intent.setClass(PPayManagerActivity.this,
                        PChangPasswordActivity.class);
                break;
            // 忘记密码
            case R.id.tv_forgetpassword:
                intent.setClass(PPayManagerActivity.this,
                        PForgetPassowrdActivity.class);
                break;
            default:
                break;
        }
        startActivity(intent);

    }

}
