/*
 * Account-cancellation screen. It lists five reason strings as single-choice rows and cancels the
 * account after confirmation. Submitting without a chosen row shows a prompt. With a row chosen, a
 * confirm dialog calls cancelRole, which sends the user token to the server. On success it clears
 * UserPrefs but keeps the use-guide flag, finishes every activity in ActivityStack, and opens
 * HomePageActivity.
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

import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.ActivityStack;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.model.ResponseResult;

import log.Logger;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.ArrayList;
import java.util.List;

import rxcallback.ResponseConsumer;

import app.adapter2.SpacingItemDecoration;

public class PDeleteUserActivity extends BaseActivity {
    private RecyclerView userList;
    private Context context;
    private List<String> items = new ArrayList<>();
    private RoleAdapter adapter;
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete_user);
        context = this;
        userList = (RecyclerView) findViewById(R.id.user_list);
        adapter = new RoleAdapter(this, items);
        userList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Rows are separated by 25 dp, converted to pixels for the current screen.
        userList.addItemDecoration(new SpacingItemDecoration(DisplayUtils.dp2px(context, 25)));
        userList.setAdapter(adapter);

        // The reasons are added after the adapter is attached, and notifyDataSetChanged makes the
        // list draw them.
        items.add(getString(R.string.delete_user_reason_1));
        items.add(getString(R.string.delete_user_reason_2));
        items.add(getString(R.string.delete_user_reason_3));
        items.add(getString(R.string.delete_user_reason_4));
        items.add(getString(R.string.delete_user_reason_5));
        adapter.notifyDataSetChanged();
    }

    private class RoleAdapter extends BaseRecyclerAdapter<String> {
        /**
         * -1 means no row is chosen, which doSubmit checks before asking for confirmation.
         */
        private int selectedPosition = -1;

        public RoleAdapter(Context context, List<String> datas) {
            super(context, R.layout.item_role_select, datas);
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, String data, int position) {
            holder.setText(R.id.role_name, data);
            // Only the row whose position equals selectedPosition gets the selected corner image.
            // Every other row is reset to none, because recycled rows may still carry an old
            // image.
            if (selectedPosition == position) {
                holder.setImageResource(R.id.role_image, R.drawable.role_corner_selected);
            } else {
                holder.setImageResource(R.id.role_image, R.drawable.role_corner_none);
            }
        }

        @Override
        public void convertItem(CommonViewHolder holder, String data, final int position) {
            holder.setViewClickListener(R.id.item_layout, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping any row makes it the only selection. Tapping the same row again
                    // keeps it selected.
                    setSelectedPosition(position);
                }
            });
        }

        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
            // Rebinding every row moves the selected mark from the previous row to the new one.
            notifyDataSetChanged();
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }
    }

    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                int position = adapter.getSelectedPosition();
                if (position != -1) {//选中
                    showCancelDialog();
                } else {
                    // No reason is chosen yet, so the user is prompted instead of opening the
                    // dialog.
                    ToastUtils.showToast(context, getString(R.string.delete_user_reason));
                }
                break;
        }
    }

    private void showCancelDialog() {
        dialog = DialogHelper.createSimpleDialog(context, getString(R.string.delete_user_confirm_title),
                getString(R.string.delete_user_confirm_msg), getString(R.string.delete_eval_photo_confirm),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        cancelRole();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                });
        dialog.show();
    }

    private void cancelRole() {
        // The loading indicator shown here is dismissed in both the success and error callbacks.
        showLoadingText("");
        ApiClient.getInstance().getApiService().cancelRole(UserPrefs.getToken())
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult responseResult) throws Exception {
                        Logger.debug("PDeleteUserActivity", "cancelRole datas= " + responseResult.toString());
                        dismissLoading();
                        if ("success".equals(responseResult.getStatus())) {
                            Toast.makeText(context, "注销成功", Toast.LENGTH_SHORT).show();

                            // The use-guide flag is read before clear() and written back
                            // afterwards, so cancellation does not make the user repeat the guide.
                            boolean hasUseGuide = UserPrefs.getHasUseGuide();
                            UserPrefs.clear();
                            UserPrefs.setHasUseGuide(hasUseGuide);
                            // All tracked activities are finished before the home page starts, so
                            // back navigation cannot return to the signed-in screens.
                            ActivityStack.getInstance().finishAll();
                            startActivity(new Intent(context, HomePageActivity.class));
                        } else {
                            ToastUtils.showToast(context, responseResult.getMsg());
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        Logger.debug("PDeleteUserActivity", "cancelRole throwable = " + throwable.getMessage());
                        dismissLoading();
                        // Any network or parse error shows the generic failure message and leaves
                        // stored prefs untouched.
                        ToastUtils.showToast(context, getString(R.string.delete_user_failed));
                    }
                });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here prevents a dialog from outliving its activity's window.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
