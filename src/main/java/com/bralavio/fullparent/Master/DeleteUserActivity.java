/*
 * Lets the user pick a role from five fixed options and, after confirming in a dialog, asks the
 * server to cancel the account, then clears stored user data and returns to the login screen. The
 * selection lives in the inner RoleAdapter. doClick reads it and opens the confirm dialog only
 * once a row is chosen. cancelAccount sends just the stored token and shows a loading view until
 * the reply arrives. On a success status it keeps only the user-guide flag across the prefs clear,
 * then finishes the open activities.
 */
package com.bralavio.fullparent.Master;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bralavio.fullparent.Base.BaseActivity;
import com.evbelor.lib_ft800.R;
import com.bralavio.fullparent.Utils.ActivityStack;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.WeixinLogActivity;

import rxnet.ErrorConsumer;
import rxnet.ApiClient;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.model.ResponseResult;

import log.Logger;

import java.util.ArrayList;
import java.util.List;

import rxcallback.ResponseConsumer;

public class DeleteUserActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private RoleAdapter roleAdapter;
    private List<String> roles = new ArrayList<>();
    private Context context;
    /**
     * Kept as a field so the dialog's own buttons can dismiss it and onDestroy can close it if it
     * is still open.
     */
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete_user);

        context = this;
        recyclerView = (RecyclerView) findViewById(R.id.reason_list);
        roleAdapter = new RoleAdapter(this, roles);

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(roleAdapter);

        // The five role labels are added after the adapter is set. notifyDataSetChanged below asks
        // the list to redraw with them.
        roles.add(getString(R.string.role_mom));
        roles.add(getString(R.string.role_dad));
        roles.add(getString(R.string.role_grandpa));
        roles.add(getString(R.string.role_grandma));
        roles.add(getString(R.string.role_other));


        roleAdapter.notifyDataSetChanged();


    }

    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.delete_next_step:
                // -1 is the adapter's value for no selection, so the confirm dialog opens only
                // after a row has been tapped. Otherwise a toast asks for a reason.
                if (roleAdapter.getSelectedPosition() != -1) {
                    showConfirmDialog();
                } else {
                    ToastUtils.showToast(context, getString(R.string.please_select_delete_user_reason));
                }
                break;
        }
    }

    private void showConfirmDialog() {
        dialog = DialogHelper.createSimpleDialog(context,
                getString(R.string.notice),
                getString(R.string.cancel_account_confirm),
                getString(R.string.confirm1),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        // The positive button closes the dialog first and only then starts the
                        // cancel request. The negative button only closes it.
                        cancelAccount();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                });
        dialog.show();
    }

    private void cancelAccount() {
        showLoadingText("");
        ApiClient.getInstance().getApiService().cancelRole(UserPrefs.getToken())
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onSuccess(ResponseResult responseResult) throws Exception {
                        Logger.log("DeleteUserActivity", "cancelRole datas= " + responseResult.toString());
                        dismissLoading();
                        // Only a status of exactly "success" counts. Any other status shows the
                        // server's message and leaves the stored user data untouched.
                        if ("success".equals(responseResult.getStatus())) {
                            Toast.makeText(context, "注销成功", Toast.LENGTH_SHORT).show();
                            // The user-guide flag is read before UserPrefs.clear() and written
                            // back afterwards, so its value survives the clear.
                            boolean hasUserGuide = UserPrefs.getHasUseGuide();
                            UserPrefs.clear();
                            UserPrefs.setHasUseGuide(hasUserGuide);
                            //关闭所有打开的Activity
                            ActivityStack.getInstance().finishAll();
                            //返回到登录界面
                            startActivity(new Intent(context, WeixinLogActivity.class));
                        } else {
                          ToastUtils.showToast(context,responseResult.getMsg());
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        super.onError(throwable);
                        // Request or parsing failures land here. The loading view closes and a
                        // generic server error toast appears, with nothing cleared.
                        Logger.log("DeleteUserActivity", "cancelRole throwable = " + throwable.getMessage());
                        dismissLoading();
                        ToastUtils.showToast(context,getString(R.string.server_error_text));
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a dialog that is still open from outliving the window of the
        // destroyed activity.
        if(dialog!=null){
            dialog.dismiss();
            dialog=null;
        }
    }

    private class RoleAdapter extends BaseRecyclerAdapter<String> {
        /**
         * Index of the chosen row, or -1 while no row is chosen.
         */
        private int selectedPosition = -1;

        public RoleAdapter(Context context, List<String> datas) {
            super(context, R.layout.item_cb_role, datas);
        }

        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
            // Rebinding every row moves the check mark. With row 0 checked, tapping row 2 sets
            // this to 2, so row 0 redraws with cb_normal and row 2 with cb_checked.
            notifyDataSetChanged();
        }

        public int getSelectedPosition() {
            return this.selectedPosition;
        }

        @Override
        public void convertItem(CommonViewHolder holder, final String item, final int position) {
            // The row's click stores the position captured at bind time as the new selection.
            holder.setViewClickListener(R.id.ll_content_layout, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectedPosition(position);
                }
            });
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, String item, int position) {
            holder.setText(R.id.tv_content, item);
            // Only the row whose position equals selectedPosition gets the checked image and every
            // other row is drawn unchecked, so at most one row appears checked.
            if (selectedPosition == position) {
                holder.setImageResource(R.id.iv_cb, R.drawable.cb_checked);
            } else {
                holder.setImageResource(R.id.iv_cb, R.drawable.cb_normal);
            }
        }
    }

}
