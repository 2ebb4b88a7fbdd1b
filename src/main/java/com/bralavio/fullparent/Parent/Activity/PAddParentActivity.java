/*
 * Lists the parent roles linked to one vipId and lets the user unlink a role after confirming in a
 * dialog. loadRoles fetches the list on every resume and on swipe-to-refresh. It swaps new rows
 * into the list the adapter holds and shows or hides the list views. Tapping a row builds a
 * confirm dialog stored in the shared dialog field; confirming calls removeRole, which reloads the
 * list on success. The add button opens PBindParentActivity and passes the same vipId on.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonElement;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.RoleData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import rxcallback.ResponseConsumer;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.model.ResponseResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 关联家长界面
 *
 * 已关联的家长列表
 */
public class PAddParentActivity extends BaseActivity {
	/**
	 * Last raw roleList element from the server; it is only read inside loadRoles.
	 */
	private JsonElement roleListJson;
	private RecyclerView roleRecycler;
	private RoleAdapter roleAdapter;
	private List<RoleData> roleList;
	private TextView emptyHint;
	private SwipeRefreshLayout refreshLayout;;
	/**
	 * Shared by the row click listener and its confirm and cancel listeners; each row tap replaces
	 * it with a new dialog.
	 */
	private Dialog dialog;
	/**
	 * vipId travels in the intent's type slot, and the add button passes it on to
	 * PBindParentActivity the same way.
	 */
	private String vipId;
	private Context context;

	private void loadRoles(){
		Map<String,Object> rp = new HashMap<>();
		rp.put("vipId",vipId);
		ApiClient.getInstance()
				.getService()
				.getParentsRoleList(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(rp))
				.compose(ApiClient.schedulerTransformer())
				.subscribe(new ResponseConsumer<ResponseResult>() {
					@Override
					public void accept(ResponseResult result) throws Exception {
						// The refresh indicator is stopped first, so it ends whatever status comes
						// back.
						refreshLayout.setRefreshing(false);
						if ("success".equals(result.getStatus())){
							roleListJson = result.getData().get("roleList");
							List<RoleData> temp = new ArrayList<>();
							for (JsonElement data:roleListJson.getAsJsonArray()){
								RoleData roleData = gson.fromJson(data,RoleData.class);
								temp.add(roleData);
							}
							// Parsing into temp first means roleList is only replaced when at
							// least one role arrives. clear plus addAll keeps the same list object
							// the adapter holds as roles.
							if (temp.size() > 0){
								roleList.clear();
								roleList.addAll(temp);
								roleAdapter.notifyDataSetChanged();
								emptyHint.setVisibility(View.VISIBLE);
								roleRecycler.setVisibility(View.VISIBLE);
							}else {
								// An empty result hides both views but leaves the previous rows in
								// roleList.
								hideRoleViews();
							}
						}else {
							// A non-success status hides the views the same way an empty list
							// does.
							hideRoleViews();
						}
					}
				},new ErrorConsumer(){
					@Override
					public void accept(Throwable e) throws Exception {
						refreshLayout.setRefreshing(false);
						super.accept(e);
					}
				});
	}

	private void hideRoleViews(){
		emptyHint.setVisibility(View.GONE);
		roleRecycler.setVisibility(View.GONE);
	}

	private void removeRole(String roleUserId){
		Map<String,Object> rp = new HashMap<>();
		rp.put("vipId",vipId);
		rp.put("roleUserId",roleUserId);
		ApiClient.getInstance()
				.getService()
				.untieParentsRole(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(rp))
				.compose(ApiClient.schedulerTransformer())
				.subscribe(new ResponseConsumer<ResponseResult>() {
					@Override
					public void accept(ResponseResult result) throws Exception {
						if ("success".equals(result.getStatus())){
							// After a successful unlink the list is fetched again instead of
							// removing the row locally.
							loadRoles();
						}
						// The server message is shown for any status; concatenating with "" turns
						// a null message into the text "null".
						ToastUtils.showToast(context,result.getMsg()+"");
					}
				}, new ErrorConsumer(){
					@Override
					public void accept(Throwable e) throws Exception {
						super.accept(e);
						ToastUtils.showToast(context,getString(R.string.network_link_err));
					}
				});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_p_parent_add);
		context = this;
		vipId = getIntent().getType();
		emptyHint = (TextView) findViewById(R.id.view);
		roleRecycler = (RecyclerView) findViewById(R.id.roleRecycler);
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);
		findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,PBindParentActivity.class);
				intent.setType(vipId);
				context.startActivity(intent);
			}
		});
		roleList = new ArrayList<>();
		// The adapter reads context in its constructor, so context must be set above before this
		// point.
		roleRecycler.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false));
		roleAdapter = new RoleAdapter(roleList);
		roleRecycler.setAdapter(roleAdapter);
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadRoles();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loading here rather than in onCreate refreshes the list on first show and again on
		// return from PBindParentActivity.
		loadRoles();
	}

	class RoleAdapter extends BaseRecyclerAdapter<RoleData>{
		private List<RoleData> roles;
		public RoleAdapter(List<RoleData> data) {
			// roles keeps the same list object as roleList, so its size reflects each reload.
			super(context, R.layout.activity_p_parent_add_item, data);
			roles = data;
		}

		@Override
		public void convertItemExtra(CommonViewHolder holder, final RoleData item, int position) {
			holder.setText(R.id.studentName,item.getName());
			holder.setText(R.id.role,item.getRoleName());
			// The badge background is chosen by substring checks against string resources, tested
			// in order. A name matching the first group gets the male shape even if it also
			// matches the second group, and names matching neither get the blue shape.
			if (item.getRoleName().contains(getString(R.string.father))|| item.getRoleName().contains(getString(R.string.s_grand_father))|| item.getRoleName().contains(getString(R.string.mother))){
				holder.setBackgroundRes(R.id.role,R.drawable.shape_gender_male);
			}else if (item.getRoleName().contains(getString(R.string.grand_father))
					|| item.getRoleName().contains(getString(R.string.grand_mother))|| item.getRoleName().contains(getString(R.string.s_grand_mother))){
				holder.setBackgroundRes(R.id.role,R.drawable.shape_gender_female);
			}else {
				holder.setBackgroundRes(R.id.role,R.drawable.rect_blue_rounded);
			}
			// The avatar is only loaded when a URL is present; otherwise the holder keeps whatever
			// image it already shows.
			if (!TextUtils.isEmpty(item.getImgUrl())){
				holder.setImageUrlCircle(R.id.roleAvatar, item.getImgUrl());
			}
			// Hides the divider on the last row only. With three roles, position 2 gives 2+1 == 3,
			// so that row's divider is hidden.
			if (position+1 == roles.size()){
				holder.setVisibility(R.id.view, View.GONE);
			}else {
				holder.setVisibility(R.id.view, View.VISIBLE);
			}
		}

		@Override
		public void convertItem(CommonViewHolder holder, RoleData item, int position) {
			// Each row's listener keeps its own RoleData, so the confirm step removes the tapped
			// role.
			holder.setViewClickListener(R.id.item_child,new RoleItemClickListener(item));
		}
		class RoleItemClickListener implements View.OnClickListener {

			private final RoleData data;

			RoleItemClickListener(RoleData data) {
				this.data = data;
			}

			@Override
			public void onClick(View v) {
				// A new dialog is built on every tap and stored in the shared field, which the two
				// listeners below then dismiss.
				dialog = DialogHelper.createSimpleDialog(context, getString(R.string.confirm_remove_role), getString(R.string.remove_role_tips), getString(R.string.cancel), new RemoveConfirmListener(), new CancelListener());
				if (dialog != null && !dialog.isShowing()) {
					dialog.show();
				}
			}

			class RemoveConfirmListener implements View.OnClickListener {

				@Override
				public void onClick(View v) {
					// The dialog is closed before the unlink request starts; the request is sent
					// whether or not the dialog was still showing.
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
					removeRole(data.getRoleUserId());
				}
			}

			class CancelListener implements View.OnClickListener {
				@Override
				public void onClick(View v) {
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
				}
			}
		}
	}
}
