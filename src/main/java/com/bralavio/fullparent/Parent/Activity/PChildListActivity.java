/*
 * Shows the parent's children as a selectable list, lets the parent switch which child is current,
 * and opens a child's detail, add-child or password screens. loadChildList renders twice. First it
 * renders from the user info cached in SSApplication so rows appear at once, then it fetches fresh
 * user info from the server, caches it and renders again with the same rules. The current child is
 * the one whose vip id matches UserPrefs; if no vip id is stored, the first child becomes current.
 * If the account has no children, the token is cleared and the login screen is started. Reloads
 * run on every onResume and on an EventBus event numbered 7001, refilling childList in place
 * before notifyDataSetChanged.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.opensource.svgaplayer.SVGAImageView;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.PChildInfo;
import com.bralavio.fullparent.Parent.Data.PUserInfo;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Utils.ActivityStack;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.View.CommenToolBar;
import com.bralavio.fullparent.View.GifView;
import com.bralavio.fullparent.WeixinLogActivity;

import app.model.BaseEvent;
import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.model.ResponseResult;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import log.Logger;

import io.reactivex.functions.Consumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PChildListActivity extends BaseActivity {

    /**
     * Besides logging, TAG is used as both the intent type and the extra key when a child is
     * passed to a detail screen.
     */
    private String TAG = PChildListActivity.class.getSimpleName();
    private ChildListAdapter adapter;
    private List<PChildInfo> childList;
    private RecyclerView recyclerView;
    private Handler handler;
    private CommenToolBar toolBar;
    private ScrollView contentScroll;
    private Context context;
    private LinearLayout emptyView;
    private TextView addChildText;
    private Dialog dialog;
    private RelativeLayout loadingLayout;
    private GifView loadingGif;

    /**
     * A message sent to the handler with this what value finishes the activity.
     */
    private int finishMessageWhat = 101010;
    private LinearLayout passwordLayout;

    /**
     * Passed to startActivityForResult for the detail screens; onActivityResult only logs it.
     */
    private int requestCode = 12;
    /**
     * Becomes true once any parsed child reports isMain; the loops only assign it while it is
     * false, so a reload never sets it back to false.
     */
    private boolean hasMainChild = false;

    /**
     * 获取用户信息
     */
    private void loadChildList() {
        // Cached phase: when user info is already held in SSApplication, the list is rebuilt from
        // it without waiting for the network; the server request below runs in either case.
        if (SSApplication.getUserInfo() != null) {
            loadingLayout.setVisibility(View.GONE);
            JsonElement childData = SSApplication.getUserInfo().getChildList();
            // Cleared before parsing so a reload replaces the rows instead of appending
            // duplicates.
            childList.clear();
            if (childData != null && childData.isJsonArray()) {
                JsonArray childArray = childData.getAsJsonArray();
                if (childArray != null && childArray.size() > 0) {
                    for (int i = 0; i < childArray.size(); i++) {
                        // Each array element is turned back into a JSON string and parsed into a
                        // PChildInfo with the inherited gson.
                        PChildInfo childInfo = gson.fromJson(childArray.get(i).toString(), PChildInfo.class);
                        if (!hasMainChild) {
                            hasMainChild = childInfo.getIsMain();
                        }
                        Logger.i(TAG, "pcinfo:" + childInfo.toString());
                        childList.add(childInfo);
                    }
                }
            }
            if (childList.size() > 0) {
                // Only when no vip id is stored yet does the first child become current; its vip
                // id, its info and its QR code value (stored as the child id) are saved. Example:
                // children A and B with nothing stored, so A is saved and A is the row marked by
                // the loop below.
                if (TextUtils.isEmpty(UserPrefs.getVipId())) {
                    UserPrefs.setVipId(childList.get(0).getVipId());
                    SSApplication.setChildInfo(childList.get(0));
                    UserPrefs.setChildId(childList.get(0).getQrCodeImg());
                }
                contentScroll.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                // Marks the first child whose vip id equals the stored one and stops there, so at
                // most one row is marked here; if the stored id matches no child, no row is
                // highlighted.
                for (int i = 0; i < childList.size(); i++) {
                    if (UserPrefs.getVipId().equals(childList.get(i).getVipId())) {
                        childList.get(i).setSelect(true);
                        break;
                    }
                }
                adapter.notifyDataSetChanged();
            } else {
                // No children: the token is cleared, every activity in ActivityStack is finished
                // and the login screen is started; the empty view is still shown for this screen.
                UserPrefs.setToken("");
                ActivityStack.getInstance().finishAll();
                startActivity(new Intent(context, WeixinLogActivity.class));
                contentScroll.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        }
        // Network phase, always run: fetches the user's info with the stored token, and the
        // schedulers applied by ApiClient deliver the result to the consumer below.
        ApiClient.getInstance().getApiService().getHomeMyInfo(UserPrefs.getToken())
                .compose(ApiClient.<ResponseResult>applySchedulers())
                .subscribe(new Consumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult response) throws Exception {

                        Logger.i(TAG, response.toString());
                        loadingLayout.setVisibility(View.GONE);
                        // The response data is parsed into PUserInfo and cached in SSApplication
                        // when non-null, so the next cached phase starts from this fresh copy.
                        PUserInfo userInfo = gson.fromJson(response.getData(), PUserInfo.class);
                        if (userInfo != null){
                            SSApplication.setUserInfo(userInfo);
                        }
                        // From here the server data goes through the same parse, default-selection
                        // and highlight steps as the cached phase above.
                        JsonElement childData = userInfo.getChildList();
                        childList.clear();
                        if (childData != null && childData.isJsonArray()) {
                            JsonArray childArray = childData.getAsJsonArray();
                            if (childArray != null && childArray.size() > 0) {
                                for (int i = 0; i < childArray.size(); i++) {
                                    PChildInfo childInfo = gson.fromJson(childArray.get(i).toString(), PChildInfo.class);
                                    if (!hasMainChild) {
                                        hasMainChild = childInfo.getIsMain();
                                    }
                                    Logger.i(TAG, "pcinfo:" + childInfo.toString());
                                    childList.add(childInfo);
                                }
                            }
                        }
                        if (childList.size() > 0) {
                            // Same rule as the cached phase: the first child is stored as current
                            // only when no vip id has been saved yet.
                            if (TextUtils.isEmpty(UserPrefs.getVipId())) {
                                UserPrefs.setVipId(childList.get(0).getVipId());
                                SSApplication.setChildInfo(childList.get(0));
                                UserPrefs.setChildId(childList.get(0).getQrCodeImg());
                            }
                            contentScroll.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                            for (int i = 0; i < childList.size(); i++) {
                                if (UserPrefs.getVipId().equals(childList.get(i).getVipId())) {
                                    childList.get(i).setSelect(true);
                                    break;
                                }
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            // Same as the cached phase: an account with no children is sent back
                            // to the login screen with its token cleared.
                            UserPrefs.setToken("");
                            ActivityStack.getInstance().finishAll();
                            startActivity(new Intent(context, WeixinLogActivity.class));
                            contentScroll.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable t) throws Exception {
                        // On failure only the loading layer is hidden; rows from the cached phase
                        // stay visible, and the base ErrorConsumer handles the error itself.
                        loadingLayout.setVisibility(View.GONE);
                        super.onError(t);
                    }
                });
    }

    private SVGAImageView svgaLoading;
    /**
     * Must run after setContentView and after context is assigned, because the SVGA parser and the
     * adapter both use context; it also creates childList, which onResume's first load needs.
     */
    private void initViews() {
        loadingLayout = (RelativeLayout) findViewById(R.id.l_loading_layout);
        loadingGif = (GifView) findViewById(R.id.l_loading_gif);
        recyclerView = findViewById(R.id.pcl_recycler_child);
        toolBar = findViewById(R.id.pcl_toolbar);
        contentScroll = findViewById(R.id.pcl_scroll_content);
        emptyView = findViewById(R.id.pcl_linear_empty);
        addChildText = findViewById(R.id.pcl_text_add_child);
        passwordLayout = findViewById(R.id.pcl_linear_password);

        loadingGif.setImageResource(R.drawable.loading);

        svgaLoading = (SVGAImageView) findViewById(R.id.svga_loading);
        // Decodes the bundled loading.svga asset; on success it attaches the animation and steps
        // to frame 0 with play set to true; decode errors are ignored, so the layout stays without
        // animation.
        new SVGAParser(context).decodeFromAssets("loading.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity item) {
                if (svgaLoading != null) {
                    svgaLoading.setVideoItem(item);
                    svgaLoading.stepToFrame(0,true);
                }
            }

            @Override
            public void onError() {

            }
        }, new SVGAParser.PlayCallback() {
            @Override
            public void onPlay(List<? extends File> files) {

            }
        });

        // Paired with the unregister in onDestroy; the @Subscribe method below gives EventBus a
        // handler to register.
        EventBus.getDefault().register(this);
        // Created before the adapter, which is built over this list, so later in-place refills
        // show up after notifyDataSetChanged.
        childList = new ArrayList<>();
        // Created without a looper argument, so it binds to the thread running initViews, the UI
        // thread during onCreate.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == finishMessageWhat) {
                    finish();
                }
            }
        };
        adapter = new ChildListAdapter(childList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        // The toolbar's right button and the add-child text in the empty view both open the
        // add-child screen.
        findViewById(R.id.toolbar_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, PAddChildActivity.class));
            }
        });

        addChildText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, PAddChildActivity.class));
            }
        });
        // The password row opens the password screen without passing a child, unlike the per-row
        // sub-account icon, which passes one.
        findViewById(R.id.pcl_linear_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, PSetChildPasswordActivity.class));
            }
        });
    }

    /**
     * convertItemExtra sets each row's picture, name and selected or unselected styling;
     * convertItem attaches the click handlers, capturing the item and its position.
     */
    private class ChildListAdapter extends BaseRecyclerAdapter<PChildInfo> {

        public ChildListAdapter(List<PChildInfo> dataList) {
            super(context, R.layout.recycler_item_child_info, dataList);
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, PChildInfo item, int position) {
            holder.setImageUrlCircle(R.id.rii_img_child_head, item.getImgUrl());
            holder.setText(R.id.rii_text_child_name, item.getChildName());
            // A selected row uses the "_2" backgrounds and icon; an unselected row has its switch
            // background removed and uses the plain resources.
            if (item.isSelect()) {
                holder.setBackgroundRes(R.id.rii_text_switch, R.drawable.child_switch_check_2);
                holder.setBackgroundRes(R.id.rii_linear_list, R.drawable.child_list_tab_bg_2);
                holder.setImageResource(R.id.rii_img_child_set, R.drawable.child_data_set_2);
            } else {
                holder.setBackground(R.id.rii_text_switch, null);
                holder.setBackgroundRes(R.id.rii_linear_list, R.drawable.child_list_tab_bg);
                holder.setImageResource(R.id.rii_img_child_set, R.drawable.child_data_set);
            }
            // The sub-account icon, which opens the password screen for that child, is shown only
            // on rows whose child is main.
            if (item.getIsMain()) {
                holder.setVisibility(R.id.rii_img_sub_account, View.VISIBLE);
            } else {
                holder.setVisibility(R.id.rii_img_sub_account, View.GONE);
            }
        }

        @Override
        public void convertItem(CommonViewHolder holder, final PChildInfo item, final int position) {
            // The set text, the head picture and the name all open the same screen:
            // PChildInfoActivity for a main child, PMinorChildActivity otherwise, with the child
            // sent under the key TAG.
            holder.setViewClickListener(R.id.rii_img_child_set_text, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent();
                    if (item.getIsMain()) {
                        intent.setClass(context, PChildInfoActivity.class);
                    } else {
                        intent.setClass(context, PMinorChildActivity.class);
                    }
                    intent.setType(TAG);
                    intent.putExtra(TAG, item);
                    startActivityForResult(intent, requestCode);
                }
            });
            holder.setViewClickListener(R.id.rii_img_child_head, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    if (item.getIsMain()) {
                        intent.setClass(context, PChildInfoActivity.class);
                    } else {
                        intent.setClass(context, PMinorChildActivity.class);
                    }
                    intent.setType(TAG);
                    intent.putExtra(TAG, item);
                    startActivityForResult(intent, requestCode);
                }
            });
            holder.setViewClickListener(R.id.rii_text_child_name, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    if (item.getIsMain()) {
                        intent.setClass(context, PChildInfoActivity.class);
                    } else {
                        intent.setClass(context, PMinorChildActivity.class);
                    }
                    intent.setType(TAG);
                    intent.putExtra(TAG, item);
                    startActivityForResult(intent, requestCode);
                }
            });
            // Tapping the set icon on a row that is not current asks for confirmation before
            // switching; on the current row it does nothing.
            holder.setViewClickListener(R.id.rii_img_child_set, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!item.isSelect()) {
                        showSwitchDialog(item, position);
                    }
                }
            });
            holder.setViewClickListener(R.id.rii_img_sub_account, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the toolbar's password entry, this passes the row's child under
                    // "child_data".
                    Intent subAccount = new Intent(context, PSetChildPasswordActivity.class);
                    subAccount.putExtra("child_data", item);
                    startActivity(subAccount);
                }
            });
        }
    }

    /**
     * Builds a two-button dialog whose message is formatted with the child's name. The first
     * button only dismisses it. The second button saves the child's ids and service flags to
     * UserPrefs and moves the highlight to this row.
     */
    private void showSwitchDialog(final PChildInfo item, final int position) {
        dialog = DialogHelper.createSimpleDialog(context, String.format(context.getResources().getString(R.string.account_switch_tip), item.getChildName())
                , context.getResources().getString(R.string.back_login)
                , context.getResources().getString(R.string.go_on)
                , new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The field is set to null after dismissing, so the next switch builds a
                        // new dialog.
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                            dialog = null;
                        }
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                            dialog = null;
                        }
                        // Switching saves the vip id, the QR code value as the child id, the three
                        // service flags and the isMain flag, which later screens read from
                        // UserPrefs.
                        UserPrefs.setVipId(item.getVipId());
                        UserPrefs.setChildId(item.getQrCodeImg());
                        UserPrefs.setGroupService(item.getIsGroupService());
                        UserPrefs.setLessonService(item.getIsLessonService());
                        UserPrefs.setZybService(item.getIsZybService());
                        UserPrefs.setChildIsMain(item.getIsMain());
                        // Every flag is cleared first and then only the tapped position is set, so
                        // exactly one row stays highlighted; position is the index captured when
                        // the row was bound.
                        for (int i = 0; i < childList.size(); i++) {
                            childList.get(i).setSelect(false);
                        }
                        childList.get(position).setSelect(true);
                        adapter.notifyDataSetChanged();
                    }
                });
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only logs the codes; the list is refreshed by onResume, which runs after returning from
        // the detail screen.
        Logger.d(TAG, resultCode + ":" + requestCode);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_p_child_list);
        // Assigned before initViews because view setup, the adapter and the click intents all use
        // it.
        context = PChildListActivity.this;
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register in initViews.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventBackground(BaseEvent baseEvent) {
        // Only events numbered 7001 trigger a reload; all other BaseEvents are ignored.
        if (baseEvent.getNum() == 7001) {
            loadChildList();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and after every return from another screen, so adds, edits and
        // switches made elsewhere show up here.
        loadChildList();
    }
}
