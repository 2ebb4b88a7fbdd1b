/*
 * Shows the wallet balance and gates every wallet action on whether the account has a payment
 * password. onResume calls loadBalance each time the screen is shown, and a successful response
 * sets balance and hasPayPassword. doClick reads both: without a password it opens a dialog whose
 * two listeners dismiss it or open the password screen, and otherwise it starts the screen for the
 * tapped view. The flag starts false in onCreate, so clicks before the first response open the
 * dialog.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.UserPrefs;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import rxcallback.ResponseConsumer;
import app.model.ResponseResult;

public class PWalletActivity extends BaseActivity {

    /**
     * True only when the server's "isPaypswd" value is exactly 1.
     */
    boolean hasPayPassword;
    private TextView balanceView;
    private Context context;
    /**
     * Last fetched balance; sent to the withdrawal screen as the "with_draw" extra.
     */
    private double balance;
    /**
     * Kept as a field so CancleClick and AddPasswordClick can dismiss the dialog doClick created.
     */
    private Dialog dialog;

    /**
     * A loading indicator is shown first, and both the success and error callbacks dismiss it.
     */
    private void loadBalance() {
        showLoadingText(null);
        ApiClient.getInstance().getService().getWalletInfo(UserPrefs.getToken())
                .compose(ApiClient.<ResponseResult>transformer())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                               @Override
                               public void accept(ResponseResult result) throws Exception {
                                   dismissLoading();
                                   if ("success".equals(result.getStatus())) {
                                       balance = result.getData().get("money").getAsDouble();

                                       hasPayPassword = 1 == result.getData().get("isPaypswd").getAsInt();

                                       // For example a "money" value of 12.5 is passed to the
                                       // balance_display format as "12.5".
                                       balanceView.setText(String.format(getString(R.string.balance_display), String.valueOf(balance)));

                                   } else {
                                       // On a non-success status the server message is shown, and
                                       // balance and hasPayPassword keep their previous values.
                                       Toast.makeText(context, result.getMsg(), Toast.LENGTH_SHORT).show();
                                   }
                               }
                           }
                        , new ErrorConsumer() {
                            @Override
                            public void accept(Throwable e) throws Exception {
                                super.accept(e);
                                dismissLoading();
                            }
                        });
    }


    public void doClick(View v) {
        // Without a payment password every wallet action asks to set one first
        if (!hasPayPassword) {
            dialog = DialogHelper.createSimpleDialog(this, getString(R.string.no_came_password), null, null, new CancleClick(), new AddPasswordClick());
            dialog.show();
            return;
        }
        // Each listed id sets the target class; the withdrawal case also passes the current
        // balance.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.tv_botton:
                intent.putExtra("with_draw", balance);
                intent.setClass(context, PWithDrawActivity.class);
                break;
            case R.id.tv_recharge:
                intent.setClass(context, PRechargeActivity.class);
                break;
            case R.id.tv_bill:
                intent.setClass(context, PBillActivity.class);
                break;
            case R.id.tv_paypassworkd:
                intent.setClass(context, PPayManagerActivity.class);
                break;
            case R.id.tv_bindbank:
                intent.setClass(context, PAddBankActivity.class);
                break;
        }
        startActivity(intent);
    }


   class CancleClick implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            // Guards against a dialog that was never created or has already closed.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    class AddPasswordClick implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            Intent intent = new Intent(context, PForgetPassowrdActivity.class);
            // The type string "addpassword" is the only data this intent carries to the password
            // screen.
            intent.setType("addpassword");
            startActivity(intent);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pwallet);

        balanceView = (TextView) findViewById(R.id.tv_balance);
        context = PWalletActivity.this;
        hasPayPassword = false;

        // Shows 0 until the first loadBalance response replaces it.
        balanceView.setText(String.format(getString(R.string.balance_display), String.valueOf(0)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume means coming back from any screen started here fetches a fresh
        // balance and password flag.
        loadBalance();
    }
}
