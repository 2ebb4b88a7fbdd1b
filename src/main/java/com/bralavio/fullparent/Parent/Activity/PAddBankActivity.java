/*
 * Loads the supported bank list from the server into a RecyclerView, then gates the next step
 * behind a password check. Tapping the next button opens a password dialog, and finishing input
 * sends that password to the server. The success callback of that check opens
 * PAddPersonCardActivity. The dialog field is shared between showPasswordDialog and its network
 * callbacks, which close and clear it once the server answers.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.BankData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.CryptoUtil;
import com.bralavio.fullparent.Utils.DateUtils;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import rxcallback.ResponseConsumer;

import app.model.ResponseResult;

import app.adapter2.BankCardAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lsp.com.lib.PasswordInputEdt;

public class PAddBankActivity extends BaseActivity {
	/**
	 * Holds the password dialog while it is open; both server callbacks dismiss it and set it to
	 * null, so the next tap builds a new one.
	 */
	private Dialog dialog;
	private RecyclerView recyclerView;
	private List<BankData> bankList;
	private BankCardAdapter adapter;
	private Context context;

	/**
	 * Only the bank_next id has an effect; any other view passed here does nothing.
	 */
	public void doClick(View v) {
		if (v.getId() == R.id.bank_next){
			showPasswordDialog();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_p_add_bank);
		context = PAddBankActivity.this;
		recyclerView = (RecyclerView)findViewById(R.id.contentView);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
		recyclerView.setLayoutManager(linearLayoutManager);
		bankList = new ArrayList<>();
		// The adapter gets the same list object that loadBankList appends to, which is why adding
		// to bankList and then calling notifyDataSetChanged makes rows appear.
		adapter = new BankCardAdapter(this,bankList);
		recyclerView.setAdapter(adapter);
		loadBankList();
	}

	private void loadBankList(){
		showLoadingText(null);
		// Asks for one page of up to 100 entries created up to the current time, with walletId
		// fixed at 1.
		Map<String,Object> rp = new HashMap<>();
		rp.put("pageNo",1);
		rp.put("pageSize",100);
		rp.put("maxCreateTime",DateUtils.getNow());
		rp.put("walletId",1);
		ApiClient.getInstance()
				.getService()
				.getSupportBankList(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(rp))
				.compose(ApiClient.schedulerTransformer())
				.subscribe(new ResponseConsumer<ResponseResult>() {
					@Override
					public void accept(ResponseResult result) throws Exception {
						// Loading is dismissed before the status check, so the indicator also
						// closes when the server reports a non-success status.
						dismissLoading();
						if ("success".equals(result.getStatus())){
							// Expects the data object to carry a "list" array; each element is
							// mapped to BankData with the inherited gson instance.
							JsonArray jsonArray = result.getData().get("list").getAsJsonArray();
							for (int i = 0; i < jsonArray.size(); i++) {
								BankData data = gson.fromJson(jsonArray.get(i),BankData.class);
								bankList.add(data);
							}
							adapter.notifyDataSetChanged();
						}
					}
				}, new ErrorConsumer() {
					@Override
					public void accept(Throwable e) throws Exception {
						super.accept(e);
						dismissLoading();
					}
				});
	}

	private void showPasswordDialog(){
		dialog = DialogHelper.createPasswordDialog(this, new PasswordInputEdt.OnInputFinishListener(){
			@Override
			public void onInputFinish(String pwd) {
				showLoadingText(null);
				Map<String,Object> rp = new HashMap<>();
				// The typed password goes through CryptoUtil.md5, and only that result is placed
				// in the request body.
				rp.put("password",CryptoUtil.md5(pwd));
				ApiClient.getInstance()
						.getService()
						.checkPassword(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(rp))
						.compose(ApiClient.schedulerTransformer())
						.subscribe(new ResponseConsumer<ResponseResult>() {
							@Override
							public void accept(ResponseResult result) throws Exception {
								dismissLoading();
								// The dialog is closed on both the success and error paths, so it
								// never stays open after the server has answered.
								if (dialog != null && dialog.isShowing()){
									dialog.dismiss();
									dialog = null;
								}
								if ("success".equals(result.getStatus())){
									//密码输入成功
									startActivity(new Intent(PAddBankActivity.this,PAddPersonCardActivity.class));
								}else {
									// A non-success status keeps the user on this screen and shows
									// the server's message.
									Toast.makeText(context, result.getMsg(), Toast.LENGTH_SHORT).show();
								}
							}
						}, new ErrorConsumer() {
							@Override
							public void accept(Throwable e) throws Exception {
								super.accept(e);
								dismissLoading();
								if (dialog != null && dialog.isShowing()){
									dialog.dismiss();
									dialog = null;
								}
								Toast.makeText(context, R.string.network_link_err, Toast.LENGTH_SHORT).show();
							}
						});
			}
		});
		// The request only starts once PasswordInputEdt reports finished input through the
		// listener above.
		dialog.show();
	}
}
