/*
 * Runs the purchase screen for a paid plan at a fixed price: the parent picks a child and starts a
 * payment through wxApi. onCreate builds three popups (customer service, payment choice, child
 * picker) and then calls fetchUserInfo. fetchUserInfo fills childList from the server, sets the
 * state of the submit button and refreshes the picker grid. The popups share windowParams: showing
 * one dims the window to 0.6 alpha and each dismiss listener restores 1.0. selectedChild is
 * written by fetchUserInfo and by the adapter's cell clicks, and is read by the picker's confirm
 * button and by requestPayment.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.AgreementActivity;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.PChildInfo;
import com.bralavio.fullparent.Parent.Data.PUserInfo;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.UserEvent.UserEventBase;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.ImageLoader;
import com.bralavio.fullparent.Utils.LocationUtils;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.View.RoundImageView;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.modelpay.PayReq;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rxcallback.ResponseConsumer;

import app.model.BaseEvent;
import app.model.ResponseResult;

import org.greenrobot.eventbus.EventBus;
import log.Logger;

public class NewUserActivity extends BaseActivity {
    private String tag = "NewUserActivity";
    /**
     * Children merged by vipId across fetches; ChildAdapter keeps its own list but holds the same
     * PChildInfo references after setItems.
     */
    private List<PChildInfo> childList = new ArrayList<>();
    private ChildAdapter childAdapter;
    private GridView childGrid;
    /**
     * Set automatically when there is exactly one child, or by tapping a grid cell; requestPayment
     * reads its vipId.
     */
    private PChildInfo selectedChild;
    private RelativeLayout bottomLayout;
    private Context context;
    private TextView submitButton;
    /**
     * The one attributes object taken from the window in onCreate; every popup mutates its alpha
     * and writes it back.
     */
    private WindowManager.LayoutParams windowParams;
    private PopupWindow customerServicePopup;
    private PopupWindow payPopup;
    private PopupWindow childPopup;
    private View rootView;
    private int selectedIndex = 0;
    private int retryCount = 0;
    /**
     * After fetchUserInfo's loop this is true only if every child is non-null with weekType 0.
     */
    private boolean hasValidChild = false;
    /**
     * Sent as the payment "price" and formatted into the submit button text.
     */
    private double price = 9.9;


    /**
     * 获取当前用户的家庭信息
     */
    private void fetchUserInfo() {
        Logger.info(tag, "getMyinfo start");
        // Requests the home info with the stored token; the child list and button state are only
        // touched inside these callbacks.
        ApiClient.getInstance().getService().getHomeMyInfo(UserPrefs.getToken())
                .compose(ApiClient.getSchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onSuccess(ResponseResult value) throws Exception {
                        //接口请求成功
                        Logger.debug(tag, "getMyinfo:" + value.toString());
                        // Only a "success" status parses the data; any other status shows the
                        // server's message and leaves the list as it was.
                        if ("success".equals(value.getStatus())) {
                            PUserInfo pUserInfo = BaseActivity.gson.fromJson(value.getData(), PUserInfo.class);
                            if (pUserInfo != null) {
                                // Stores the parsed user info application-wide so other screens
                                // can read it.
                                SSApplication.setUserInfo(pUserInfo);
                            }
                            JsonElement childListJsonObject = pUserInfo.getChildList();
                            if (childListJsonObject != null && childListJsonObject.isJsonArray()) {
                                JsonArray childListJsonArray = childListJsonObject.getAsJsonArray();
                                if (childListJsonArray != null && childListJsonArray.size() > 0) {
                                    for (int i = 0; i < childListJsonArray.size(); i++) {
                                        PChildInfo childInfo = BaseActivity.gson.fromJson(childListJsonArray.get(i).toString(), PChildInfo.class);
                                        // mergeChildInfo updates an existing entry with the same
                                        // vipId, so a repeated fetch refreshes types instead of
                                        // adding duplicates; unmatched children are appended.
                                        if (!mergeChildInfo(childList, childInfo)) {
                                            childList.add(childInfo);
                                        }
                                    }
                                }
                            }
                            // With no children the button stays clickable with the no-child text,
                            // and doClick then answers a tap with a toast.
                            if (childList.size() < 1) {
                                submitButton.setClickable(true);
                                submitButton.setText(getString(R.string.vip_no_child));
                                submitButton.setBackground(getDrawable(R.drawable.pillbox_orange));
                                childList.clear();
                                selectedChild = null;
                            } else {
                                for (PChildInfo childInfo : childList) {
                                    Logger.info(tag, "resetFocus childInfo=" + childInfo);
                                    // Any child whose weekType is not 0 sets the flag false and
                                    // stops the loop, so a list with weekTypes 0, 1, 0 ends false.
                                    if (childInfo != null && childInfo.getWeekType() == 0) {
                                        hasValidChild = true;
                                    } else {
                                        hasValidChild = false;
                                        break;
                                    }
                                }
                                if (hasValidChild) {
                                    submitButton.setClickable(true);
                                    // With price 9.9 the auto_pay format string receives 9.9 as
                                    // its argument.
                                    submitButton.setText(String.format(getString(R.string.auto_pay), price));
                                    submitButton.setBackground(getDrawable(R.drawable.pillbox_orange));
                                } else {
                                    // Not clickable and greyed out, so doClick is not reached from
                                    // this button in this state.
                                    submitButton.setClickable(false);
                                    submitButton.setText(R.string.no_task);
                                    submitButton.setBackground(getDrawable(R.drawable.pillbox_greyempty));
                                }
                                // A single child is preselected so a submit tap can go straight to
                                // the payment popup without the picker.
                                if (childList.size() == 1) {
                                    selectedChild = childList.get(0);
                                }
                                // Resizes the picker grid to the child count, for example 3
                                // children give a 240dp wide single row.
                                setupGridLayout(childGrid, childList.size());
                                childAdapter.setItems(childList);
                                childAdapter.notifyDataSetChanged();
                            }
                        } else {
                            ToastUtils.showToast(context, value.getMsg());
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        super.onError(throwable);
                        // On failure the list and selection are cleared, so a submit tap shows the
                        // no-child toast instead of any popup.
                        childList.clear();
                        selectedChild = null;
                    }
                });
    }

    /**
     * Expects selectedChild to be set; it is reached only from the payment popup, which opens for
     * a single preselected child or after the picker confirmed a selection.
     */
    private void requestPayment() {
        // Posts a tracking event before the request, then shows the loading text until a callback
        // dismisses it.
        EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_75", "T_2")));
        showLoadingText(getResources().getString(R.string.loading_msg));

        // Request body: price, transactionMode 0, species 5, resource 1 and a vipIdList holding
        // just the selected child's vipId.
        Map<String, Object> mapPayment = new HashMap<>();
        mapPayment.put("price", price);
        List<String> list = new ArrayList<>();
        list.add(selectedChild.getVipId());
        mapPayment.put("transactionMode", 0);
        mapPayment.put("species", 5);
        mapPayment.put("vipIdList", list);
        mapPayment.put("resource", 1);
        ApiClient.getInstance().getService().payVipNew(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(mapPayment))
                .compose(ApiClient.getSchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onSuccess(ResponseResult value) throws Exception {
                        // Loading is dismissed first so it closes whether the status is success or
                        // not.
                        dismissLoading();
                        if ("success".equals(value.getStatus())) {
                            // Copies the signed fields from the server response, key by key, into
                            // a PayReq and hands it to wxApi; the payment result is not handled
                            // here.
                            PayReq payReq = new PayReq();
                            payReq.appId = value.getData().get("appid").getAsString();
                            payReq.partnerId = value.getData().get("partnerid").getAsString();
                            payReq.prepayId = value.getData().get("prepayid").getAsString();
                            payReq.nonceStr = value.getData().get("nonceStr").getAsString();
                            payReq.timeStamp = value.getData().get("timeStamp").getAsString();
                            payReq.packageValue = value.getData().get("package").getAsString();
                            payReq.sign = value.getData().get("sign").getAsString();
                            payReq.extData = value.getData().get("extData").getAsString();
                            SSApplication.wxApi.sendReq(payReq);
                        } else {
                            ToastUtils.showToast(context, value.getMsg());
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        // On a network or parsing error, location updates are stopped, loading is
                        // closed and the throwable's message is shown.
                        LocationUtils.getInstance(context).stopLocationUpdates();
                        dismissLoading();
                        ToastUtils.showToast(context, throwable.getMessage());
                        super.onError(throwable);
                    }
                });
    }


    /**
     * Shows the picker centred only when it exists and is not already visible, then dims the
     * window; its dismiss listener undoes the dimming.
     */
    private void showChildPopup() {
        if (childPopup != null && !childPopup.isShowing()) {
            childPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
            windowParams.alpha = 0.6f;
            getWindow().setAttributes(windowParams);
        }
    }

    /**
     * Same pattern as showChildPopup but anchored at the bottom for the payment choice.
     */
    private void showBottomPopup() {
        if (payPopup != null && !payPopup.isShowing()) {
            payPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
            windowParams.alpha = 0.6f;
            getWindow().setAttributes(windowParams);
        }
    }

    /**
     * Centred customer-service popup, with the same show-once and dimming rule.
     */
    private void showServicePopup() {
        if (customerServicePopup != null && !customerServicePopup.isShowing()) {
            customerServicePopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
            windowParams.alpha = 0.6f;
            getWindow().setAttributes(windowParams);
        }
    }

    /**
     * Returns true when childList already holds an entry with the same non-empty vipId, copying
     * firstType and weekType onto that entry; e.g. existing "A" with weekType 1 and incoming "A"
     * with weekType 0 leaves one "A" with weekType 0, and the caller does not add it.
     */
    public boolean mergeChildInfo(List<PChildInfo> childList, PChildInfo childInfo) {
        for (PChildInfo child : childList) {
            if (!TextUtils.isEmpty(child.getVipId()) && child.getVipId().equals(childInfo.getVipId())) {
                copyChildType(child, childInfo);
                return true;
            }
        }
        return false;
    }

    /**
     * Lays the grid out as one row of size columns: 80dp of width per child, 80dp height, 50dp
     * columns with 30dp spacing and no stretching; size 2 gives a 160dp wide grid.
     */
    public void setupGridLayout(GridView gridView, int size) {
        float gridViewWidth = size / 1.0f * 80;
        DisplayUtils.dp2px(context, gridViewWidth);
        int columnWidth = DisplayUtils.dp2px(context, 50);
        ViewGroup.LayoutParams layoutParams = null;
        layoutParams = new LinearLayout.LayoutParams(DisplayUtils.dp2px(context, gridViewWidth), DisplayUtils.dp2px(context, 80));
        gridView.setLayoutParams(layoutParams);
        gridView.setColumnWidth(columnWidth);
        gridView.setHorizontalSpacing(DisplayUtils.dp2px(context, 30));
        gridView.setStretchMode(GridView.NO_STRETCH);
        gridView.setNumColumns(size);
    }

    /**
     * Copies only firstType and weekType, so the existing entry keeps its other fields and its
     * select flag.
     */
    public void copyChildType(PChildInfo dest, PChildInfo src) {
        dest.setFirstType(src.getFirstType());
        dest.setWeekType(src.getWeekType());
    }

    /**
     * Handles taps by view id: the submit button, the two agreement links and the close button.
     */
    public void doClick(View v) {
        switch (v.getId()) {
            case R.id.tv_other:
                // One child goes straight to the payment popup, several first go through the
                // picker, and none gives a toast.
                if (childList.size() > 0) {
                    if (childList.size() == 1) {
                        showBottomPopup();
                    } else if (childList.size() > 1) {
                        showChildPopup();
                    }
                } else {
                    ToastUtils.showToast(context, context.getResources().getString(R.string.vip_no_child));
                }
                break;
            case R.id.tv_pay_protocol://支付协议
                // Both agreement intents target AgreementActivity and differ only in the type
                // string, PayProtocol here.
                Intent gotoPayProtocolIntent = new Intent(context, AgreementActivity.class);
                gotoPayProtocolIntent.setType("PayProtocol");
                startActivity(gotoPayProtocolIntent);
                break;
            case R.id.tv_autopay_protocol://自动扣费协议
                Intent gotoAutoPayProtocolIntent = new Intent(context, AgreementActivity.class);
                // AutoPayProtocol selects the automatic-deduction agreement.
                gotoAutoPayProtocolIntent.setType("AutoPayProtocol");
                startActivity(gotoAutoPayProtocolIntent);
                break;
            case R.id.rl_close:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_user);
        context = this;
        // Captured once and shared; the popups change its alpha and write the same object back to
        // the window.
        windowParams = getWindow().getAttributes();
        View contentView = findViewById(android.R.id.content);
        rootView = contentView.getRootView();
        bottomLayout = findViewById(R.id.rl_bottom);//底部客服栏
        submitButton = findViewById(R.id.tv_other);//底部开通按钮
        // Posts the tracking event for entering this screen.
        EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_75", "E_1")));
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
        // 设置客服跳转
        bottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showServicePopup();
            }
        });
        // The popup is focusable, so it receives key events and touches while shown.
        customerServicePopup = new PopupWindow(rootView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View popupCustomerServiceView = LayoutInflater.from(context).inflate(R.layout.popup_customer_service, null);
        customerServicePopup.setContentView(popupCustomerServiceView);
        TextView cancel_button = popupCustomerServiceView.findViewById(R.id.tv_cancel);
        cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customerServicePopup.dismiss();
            }
        });
        TextView confirm_button = popupCustomerServiceView.findViewById(R.id.tv_confirm);
        confirm_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the customer-service request only when wxApi reports a supported API level
                // at or above this threshold, otherwise shows a not-supported toast.
                if (SSApplication.wxApi.getWXAppSupportAPI() >= 671090490) {
                    EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_75", "T_1")));
                    WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
                    // 填写客服企业 ID
                    req.corpId = "YOUR_CORP_ID";
                    // 填写客服会话 URL
                    req.url = "https://work.weixin.qq.com/kfid/YOUR_KF_ID";
                    SSApplication.wxApi.sendReq(req);
                } else {
                    ToastUtils.showToast(context, getString(R.string.customer_service_not_support));
                }
                // The popup closes in both branches, which also triggers the alpha restore.
                customerServicePopup.dismiss();
            }
        });
        // 设置弹框关闭监听
        customerServicePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                windowParams.alpha = 1.0f;
                getWindow().setAttributes(windowParams);
            }
        });

        // 底部支付弹框
        payPopup = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View popupPayLayout = LayoutInflater.from(context).inflate(R.layout.popup_activity_pay_manager, null);
        payPopup.setContentView(popupPayLayout);
        // Dismisses the payment popup before starting the request so the loading indicator is not
        // covered by it.
        popupPayLayout.findViewById(R.id.tv_pay_weixin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (payPopup != null && payPopup.isShowing()) {
                    payPopup.dismiss();
                }
                requestPayment();
            }
        });
        // 底部取消按钮
        popupPayLayout.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (payPopup != null && payPopup.isShowing()) {
                    payPopup.dismiss();
                }
            }
        });
        // 底部弹框关闭按钮
        popupPayLayout.findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (payPopup != null && payPopup.isShowing()) {
                    payPopup.dismiss();
                }
            }
        });
        // 设置弹框关闭监听
        payPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full opacity after the payment popup closes.
                windowParams.alpha = 1.0f;
                getWindow().setAttributes(windowParams);
            }
        });
        // 中间选择幼儿弹框
        childPopup = new PopupWindow(rootView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View popupChooseChild = LayoutInflater.from(context).inflate(R.layout.popup_choose_child, null);
        childPopup.setContentView(popupChooseChild);
        // A transparent background, no outside touches and no focus, so it closes only through its
        // own confirm or cancel buttons.
        childPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        childPopup.setOutsideTouchable(false);
        childPopup.setFocusable(false);
        childGrid = popupChooseChild.findViewById(R.id.grid);
        childAdapter = new ChildAdapter(childList);
        childGrid.setAdapter(childAdapter);
        // childList is still empty here, so the grid starts at zero width until fetchUserInfo
        // resizes it.
        setupGridLayout(childGrid, childList.size());
        // 设置弹框取消确认监听
        View confirmButton = popupChooseChild.findViewById(R.id.confirm_button);
        // 设置点击事件
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires a selection from a grid tap or the single-child preset; otherwise a
                // toast asks the user to choose.
                if(selectedChild != null) {
                    if (childPopup != null && childPopup.isShowing()) {
                        childPopup.dismiss();
                    }
                    showBottomPopup();
                }else {
                    ToastUtils.showToast(context,context.getResources().getString(R.string.user_array));
                }
            }
        });
        // 设置关闭弹框监听
        View cancelButton = popupChooseChild.findViewById(R.id.tv_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (childPopup != null && childPopup.isShowing()) {
                    childPopup.dismiss();
                }
            }
        });
        // 设置弹框关闭监听
        childPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full opacity after the picker closes.
                windowParams.alpha = 1.0f;
                getWindow().setAttributes(windowParams);
            }
        });
        // Runs last because its callback uses childGrid, childAdapter and submitButton, which must
        // exist by then.
        fetchUserInfo();//加载用户信息
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Draws each child as an 80dp grid cell with avatar, name and a check mark; tapping a cell
     * makes it the only selected child and sets selectedChild.
     */
    private class ChildAdapter extends BaseAdapter {
        private List<PChildInfo> items;
        private String tag = "ChooseChildAdapter";
        private RoundImageView imgIcon;
        private TextView txtName;
        private ImageView imgCheck;

        /**
         * Keeps the same PChildInfo objects in a separate list and clears their select flags.
         */
        public ChildAdapter(List<PChildInfo> childList) {
            items = new ArrayList<>();
            items.clear();
            for (PChildInfo childInfo : childList) {
                PChildInfo kidInfo = childInfo;
                kidInfo.setSelect(false);
                items.add(kidInfo);
            }
        }


        /**
         * Replaces the contents with the given children without replacing the list object, then
         * redraws the grid.
         */
        public void setItems(List<PChildInfo> items) {
            if (this.items != null) {
                this.items.clear();
            }
            for (PChildInfo childInfo : items) {
                this.items.add(childInfo);
            }
            notifyDataSetChanged();
        }

        /**
         * Clears the flag on the activity's childList; after setItems those are the same objects
         * the cells display.
         */
        public void deselectAll() {
            for (int i = 0; i < childList.size(); i++) {
                childList.get(i).setSelect(false);
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new cell is inflated on every call, so the cell's click listener always captures
            // this call's position.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_choose_child, null, false);
            ViewGroup.LayoutParams layoutParams = null;
            layoutParams = new LinearLayout.LayoutParams(DisplayUtils.dp2px(context, 80), DisplayUtils.dp2px(context, 80));
            convertView.setLayoutParams(layoutParams);
            imgIcon = convertView.findViewById(R.id.img_icon);
            ImageLoader.display(context, items.get(position).getImgUrl(), imgIcon);
            txtName = convertView.findViewById(R.id.txt_name);
            txtName.setText(items.get(position).getChildName());
            imgCheck = convertView.findViewById(R.id.img_check);
            // A flagged cell also sets selectedChild and is drawn with an orange name and full
            // alpha; others get a grey name and half alpha.
            if (items.get(position).isSelect()) {
                selectedChild = items.get(position);
                imgCheck.setVisibility(View.VISIBLE);
                txtName.setTextColor(context.getResources().getColor(R.color.textColorOrange));
                imgIcon.setAlpha(1.0f);
            } else {
                imgCheck.setVisibility(View.GONE);
                txtName.setTextColor(context.getResources().getColor(R.color.textColorGreyDark));
                imgIcon.setAlpha(0.5f);
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears every flag, marks the tapped child, records it as selectedChild and
                    // redraws so only one cell shows the check.
                    deselectAll();
                    selectedChild = null;
                    childList.get(position).setSelect(true);
                    selectedChild = childList.get(position);
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every item reports id 0.
            return 0;
        }
    }
}
