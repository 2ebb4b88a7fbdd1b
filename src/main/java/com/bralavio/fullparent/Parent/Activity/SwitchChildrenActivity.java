/*
 * Lets a parent choose which child the app works with and open the add or edit screens for
 * children. On each onResume, getMyinfo fetches the user's info, rebuilds childList in place from
 * its child array, and ticks the child whose VIP id is stored in UserPrefs. The adapter shares
 * that same list, so notifyDataSetChanged redraws it. Tapping a row's select icon moves the tick
 * at once and opens a dialog: one button stores that child in UserPrefs and SSApplication, and the
 * other resets the ticks from the stored VIP id. With no children the screen leaves for
 * HomePageActivity.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.PChildInfo;
import com.bralavio.fullparent.Parent.Data.PUserInfo;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.UserEvent.UserEventBase;
import com.bralavio.fullparent.Utils.ActivityStack;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.View.CommenToolBar;

import app.adapter2.SpacingItemDecoration;
import org.greenrobot.eventbus.EventBus;
import log.Logger;
import app.model.BaseEvent;
import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.model.ResponseResult;
import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.ArrayList;
import java.util.List;

public class SwitchChildrenActivity extends BaseActivity {
    private Context context;
    private CommenToolBar toolBar;
    private RecyclerView recyclerView;
    private ChildAdapter adapter;
    private RelativeLayout addChildLayout;
    /**
     * Created once and never replaced, because the adapter keeps this reference; every update
     * clears and refills it instead of assigning a new list.
     */
    private List<PChildInfo> childList = new ArrayList<>();
    /**
     * Set as a side effect of binding whichever row is marked selected.
     */
    private PChildInfo selectedChild;
    /**
     * Holds the open switch dialog so its button handlers can dismiss it; both handlers set it to
     * null after dismissing.
     */
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.i("SwitchChildrenActivity", "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_switch_children);
        context = this;
        // initView builds the adapter over the still-empty childList, so rows appear only after
        // getMyinfo fills the list from onResume.
        initView();
    }

    @Override
    protected void onResume() {
        Logger.i("SwitchChildrenActivity", "onResume");
        super.onResume();
        // Runs on every resume, so returning from the add or edit screen fetches the children
        // again and picks up their changes.
        getMyinfo();
    }

    /**
     * Requests the user's info with the stored token and, on a success status, rebuilds the child
     * list and the selection; any other status only shows the server message and leaves the list
     * as it was.
     */
    private void getMyinfo() {
        Logger.i("SwitchChildrenActivity", "getMyinfo start");
        ApiClient.getInstance().getApi().getHomeMyInfo(UserPrefs.getToken())
                .compose(ApiClient.transformer())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult responseResult) throws Exception {
                        Logger.log("SwitchChildrenActivity", "getMyinfo:" + responseResult.toString());

                        if ("success".equals(responseResult.getStatus())) {
                            PUserInfo info = gson.fromJson(responseResult.getData(), PUserInfo.class);
                            // A null parse returns before childList is cleared, so the previous
                            // rows stay on screen.
                            if (info != null) {
                                SSApplication.setUserInfo(info);
                            } else {
                                return;
                            }
                            JsonElement jsonElement = info.getChildList();

                            // Cleared before parsing, so a missing or non-array child field ends
                            // in an empty list and the redirect below.
                            childList.clear();
                            if (jsonElement != null && jsonElement.isJsonArray()) {
                                JsonArray jsonArray = jsonElement.getAsJsonArray();
                                if (jsonArray != null && jsonArray.size() > 0) {
                                    for (int i = 0; i < jsonArray.size(); i++) {
                                        PChildInfo pChildInfo = gson.fromJson(jsonArray.get(i).toString(), PChildInfo.class);
                                        childList.add(pChildInfo);
                                    }
                                }
                            }
                            // With no children it calls ActivityStack.finishAll, opens
                            // HomePageActivity and finishes this screen, skipping the selection
                            // and redraw below.
                            if (childList.size() < 1) {
                                ActivityStack.getInstance().finishAll();
                                startActivity(new Intent(context, HomePageActivity.class));
                                finish();
                                return;
                            }

                            // With no stored VIP id the first child becomes current, so the match
                            // loop has a stored id to compare. For children A and B and an empty
                            // stored id, A's VIP id is stored and A gets the tick; a stored id
                            // that matches no child sets no tick here.
                            if (TextUtils.isEmpty(UserPrefs.getVipId())) {
                                SSApplication.setChildInfo(childList.get(0));
                                UserPrefs.setVipId(childList.get(0).getVipId());
                                // The child id pref is filled from the QR-code image field, the
                                // same pairing the switch dialog uses.
                                UserPrefs.setChildId(childList.get(0).getQrCodeImg());
                            }
                            // Only the first child with the stored VIP id is marked; the break
                            // keeps a later duplicate from also being set.
                            for (int i = 0; i < childList.size(); i++) {
                                if (UserPrefs.getVipId().equals(childList.get(i).getVipId())) {
                                    childList.get(i).setSelect(true);
                                    break;
                                }
                            }
                            // refreshView only toggles the add-child entry; the notify call is
                            // what redraws the rows.
                            refreshView();
                            adapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.showToast(context, responseResult.getMsg());
                        }

                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);

                    }
                });
    }

    /**
     * Wires the toolbar back button, the add-child entry and the list. It must run before any
     * fetch completes, because getMyinfo's callback uses addChildLayout and adapter.
     */
    private void initView() {
        toolBar = (CommenToolBar) findViewById(R.id.toolbar);
        toolBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        addChildLayout = (RelativeLayout) findViewById(R.id.title_menu_layout);
        addChildLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, PAddChildActivity.class));
                // Each action here posts a USER_EVENT under P_7 with its own T_ code: T_3 for add,
                // T_1 for edit, T_2 for a confirmed switch.
                EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_7", "T_3")));
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));//设置线性布局管理器
        recyclerView.addItemDecoration(new SpacingItemDecoration(DisplayUtils.dp2px(context, 10.0F)));

        for (PChildInfo info : childList) {
            Logger.i("SwitchChildrenActivity", "initView mChildList info=" + info.toString());
        }
        adapter = new ChildAdapter(childList);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Binds PChildInfo rows: convertItemExtra draws each row and convertItem attaches its click
     * handlers, and both read the outer childList and context.
     */
    private class ChildAdapter extends BaseRecyclerAdapter<PChildInfo> {

        public ChildAdapter(List<PChildInfo> datas) {
            super(context, R.layout.item_family_child, datas);
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, PChildInfo child, int position) {
            Logger.i("SwitchChildrenActivity", "PChildInfo item=" + child.toString());

            holder.setImageUrlCircle(R.id.children_head_img, child.getImgUrl());
            holder.setText(R.id.children_name, child.getChildName());
            holder.setText(R.id.children_grade, child.getGrade());
            holder.setText(R.id.children_school, child.getSchool());
            // The tick icon follows isSelect, and binding the ticked row also records it in
            // selectedChild.
            if (child.isSelect()) {
                selectedChild = child;
                holder.setImageResource(R.id.img_select, R.drawable.family_select_on);
            } else {
                holder.setImageResource(R.id.img_select, R.drawable.family_select_off);
            }

        }

        @Override
        public void convertItem(CommonViewHolder holder, PChildInfo child, int position) {
            holder.setViewClickListener(R.id.img_select, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the child that is already ticked does nothing, so no dialog opens.
                    if (child.isSelect()) {
                        return;
                    }
                    // This only shows the dialog. The tick moves below before any button is
                    // pressed, so the list shows the new choice while the dialog is open and the
                    // dialog's reset handler has to undo it.
                    showSwitchDialog(child, position);

                    for (int i = 0; i < childList.size(); i++) {
                        childList.get(i).setSelect(false);
                    }

                    childList.get(position).setSelect(true);
                    notifyDataSetChanged();

                }
            });
            holder.setViewClickListener(R.id.edit_menu, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, PAddChildActivity.class);
                    intent.setType("edit");
                    // putExtra with a PChildInfo compiles only because the type is Serializable or
                    // Parcelable; the edit type and the child go to the same PAddChildActivity the
                    // header opens for adding.
                    intent.putExtra("pChildInfo", child);
                    Logger.i("SwitchChildrenActivity", "edit PAddChildActivity pChildInfo=" + child.toString());
                    startActivity(intent);

                    EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_7", "T_1")));
                }
            });
        }
    }

    /**
     * Builds a two-button dialog whose message formats the child's name into a string resource;
     * child and position are captured by both button handlers.
     */
    private void showSwitchDialog(PChildInfo child, int position) {
        dialog = DialogHelper.createSimpleDialog(context, String.format(context.getResources().getString(R.string.str_parent_switch_child_tips), child.getChildName()),
                context.getResources().getString(R.string.btn_dialog_login), context.getResources().getString(R.string.str_cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                            dialog = null;
                        }
                        // Resets every tick from the stored VIP id, which this path leaves
                        // unchanged, so the previously current child is marked again.
                        for (int i = 0; i < childList.size(); i++) {
                            if (UserPrefs.getVipId().equals(childList.get(i).getVipId())) {
                                childList.get(i).setSelect(true);
                            } else {
                                childList.get(i).setSelect(false);
                            }
                        }
                        adapter.notifyDataSetChanged();

                    }
                }, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                            dialog = null;
                        }
                        // Commits the switch: the VIP id, child id, three service flags and main
                        // flag are stored in UserPrefs and the child object in SSApplication,
                        // before the list is redrawn.
                        UserPrefs.setVipId(child.getVipId());
                        UserPrefs.setChildId(child.getQrCodeImg());
                        UserPrefs.setGroupService(child.getIsGroupService());
                        UserPrefs.setLessonService(child.getIsLessonService());
                        UserPrefs.setZybService(child.getIsZybService());
                        UserPrefs.setChildIsMain(child.getIsMain());
                        SSApplication.setChildInfo(child);

                        // Re-applies the tick at position, which convertItem already set, so the
                        // list ends with only this row marked.
                        for (int i = 0; i < childList.size(); i++) {
                            childList.get(i).setSelect(false);
                        }

                        childList.get(position).setSelect(true);
                        adapter.notifyDataSetChanged();

                        EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_7", "T_2")));

                    }
                });
        dialog.show();
    }

    /**
     * Counts children whose isMain is true and hides the add-child entry once the count exceeds
     * two: with three main children it is GONE, with two it stays VISIBLE, and children without
     * the flag never count.
     */
    public void refreshView() {
        Logger.i("SwitchChildrenActivity", "refreshView");
        int count = 0;
        for (PChildInfo info : childList) {
            if (info.getIsMain()) {
                count++;
            }
        }
        if (count > 2) {
            addChildLayout.setVisibility(View.GONE);
        } else {
            addChildLayout.setVisibility(View.VISIBLE);
        }
    }

}
