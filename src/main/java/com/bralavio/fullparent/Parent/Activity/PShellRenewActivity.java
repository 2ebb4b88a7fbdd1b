/*
 * Runs the renewal and payment screen for a parent's children. Each resume fetches the child list
 * and keeps only main children with a non-empty getDerver value. It picks one child: the only
 * child, or the one matching the vip id from the intent type or UserPrefs, or else the first. It
 * then chains loadRenewInfo, which fetches the unit price and child settings, and
 * refreshQuantityAndPrice, which recomputes the total and asks the server for the period. Tapping
 * the total once the agreement is ticked dims the window and opens the payment popup, and a
 * payment choice calls createOrder, which hands the server's order data to WeChat or Alipay.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.bralavio.fullparent.AgreementActivity;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.CommunicationData;
import com.bralavio.fullparent.Parent.Data.PChildInfo;
import com.bralavio.fullparent.Parent.Data.PSettingsChildInfo;
import com.bralavio.fullparent.Parent.Data.PUserInfo;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Utils.DateUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;

import rxnet.ErrorConsumer;
import rxnet.ApiClient;
import rxcallback.ResponseConsumer;
import app.helper.AppHelper;
import app.model.ResponseResult;
import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import log.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 配置续费
 */
public class PShellRenewActivity extends BaseActivity {

    private Context context;

    private ImageView agreeCheck;
    private TextView dateText;
    private RecyclerView childListView;
    private TextView priceText;
    private LinearLayout renewContainer;
    private TextView countText;
    private TextView totalText;

    /**
     * Vip id to preselect when several children are listed. It comes from the launching intent's
     * type field, or from the id stored in UserPrefs when that is empty.
     */
    private String selectedVipId;
    /**
     * Child whose renewal is shown. Once set it survives onResume reloads, unless exactly one
     * child is listed, and its vip id drives the price, settings, period and order requests.
     */
    private PChildInfo selectedChild;
    /**
     * Backing list shared with the adapter. loadChildren clears and refills it in place, so the
     * adapter keeps seeing the same list object.
     */
    private List<PChildInfo> childInfos;
    private ChildInfoAdapter adapter;
    /**
     * Unit price and default begin and end dates from getCommuDefaultInfo. Stays null until the
     * first successful price load.
     */
    private CommunicationData priceInfo;
    /**
     * Set by loadChildSettings and passed to PShellActivity after an Alipay payment succeeds.
     */
    private PSettingsChildInfo settingsChild;

    private PopupWindow payPopup;
    private View rootView;

    private String logTag = "PShellRenewActivity";
    /**
     * Number of units ordered. doClick keeps it between 1 and 12, each price load resets it to 1,
     * and refreshDates adds this many months to the begin date.
     */
    private int quantity = 1;
    /**
     * One attributes object reused for dimming: alpha goes to 0.6 while the popup shows and back
     * to 1 when it is dismissed.
     */
    private WindowManager.LayoutParams windowParams;

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, so coming back from
        // another screen reloads the children and their price.
        loadChildren();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p_activity_shell_renew);

        context = this;

        SSApplication.registerActivity(this, "PShellRenewActivity");

        // 注意：加载到ContentView以后，再去找View
        rootView = this.findViewById(android.R.id.content).getRootView();

        // Keeps the window's attributes object so that the popup code can change its alpha and
        // write it back.
        windowParams = getWindow().getAttributes();

        // 初始化页面控件
        agreeCheck = (ImageView) findViewById(R.id.agree_state);
        dateText = (TextView) findViewById(R.id.date);
        childListView = (RecyclerView) findViewById(R.id.child_info);
        priceText = (TextView) findViewById(R.id.price);
        renewContainer = (LinearLayout) findViewById(R.id.renew_container);
        countText = (TextView) findViewById(R.id.count);
        totalText = (TextView) findViewById(R.id.total);

        // Children are laid out in one horizontal row.
        childListView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        childInfos = new ArrayList<>();
        adapter = new ChildInfoAdapter(childInfos);
        childListView.setAdapter(adapter);

        // The intent's type field carries a vip id here, not a MIME type.
        selectedVipId = getIntent().getType();
        if (TextUtils.isEmpty(selectedVipId)) {
            selectedVipId = UserPrefs.getVipId();
        }

        // 初始化支付方式
        View popupView = LayoutInflater.from(context).inflate(R.layout.p_dialog_pay_methods, null);
        TextView paymentClose = (TextView) popupView.findViewById(R.id.payment_close);
        LinearLayout wxpay = (LinearLayout) popupView.findViewById(R.id.pay1);
        LinearLayout alipay = (LinearLayout) popupView.findViewById(R.id.pay2);

        paymentClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (payPopup != null && payPopup.isShowing()) {
                    payPopup.dismiss();
                }
            }
        });

        // 微信支付
        wxpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (payPopup != null && payPopup.isShowing()) {
                    payPopup.dismiss();
                }

                // Payment type 0 is sent to createOrder for this method.
                createOrder(0);
            }
        });

        // 支付宝
        alipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (payPopup != null && payPopup.isShowing()) {
                    payPopup.dismiss();
                }

                // 判断是否安装了支付宝
                if (AppHelper.isAlipayInstalled(context)) {
                    createOrder(1);
                } else {
                    ToastUtils.showToast(context, getString(R.string.s0006));
                }
            }
        });

        // The popup spans the full width, and the last argument makes it focusable. rootView is
        // replaced as content on the next line.
        payPopup = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        payPopup.setContentView(popupView);
        // 点外面，不隐藏Popup
        payPopup.setOutsideTouchable(false);
        payPopup.setFocusable(true);
        // Restores full window brightness whenever the popup closes, whether by the close button
        // or a payment choice.
        payPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                windowParams.alpha = 1f;
                getWindow().setAttributes(windowParams);
            }
        });
    }

    /**
     * 根据vipId刷新页面数据
     *
     * @param vipId
     */
    private void loadRenewInfo(String vipId) {
        // A selected child's vip id overrides the argument. The argument is used only while no
        // child is selected.
        String requestVipId;
        if (selectedChild != null) {
            requestVipId = selectedChild.getVipId();
        } else {
            requestVipId = vipId;
        }
        // The loading indicator is dismissed on both the result path and the error path.
        showLoadingText(null);

        Map<String, Object> params = new HashMap<>();
        params.put("vipId", requestVipId);

        ApiClient.getInstance().getApiService().getCommuDefaultInfo(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onResult(ResponseResult responseResult) throws Exception {
                        dismissLoading();
                        // Only the status "success" shows the renewal controls and the price. Any
                        // other status hides them and toasts the server's message.
                        if ("success".equals(responseResult.getStatus())) {
                            renewContainer.setVisibility(View.VISIBLE);
                            totalText.setVisibility(View.VISIBLE);
                            priceInfo = gson.fromJson(responseResult.getData(), CommunicationData.class);
                            priceText.setText(String.format(getString(R.string.s9000), priceInfo.getPrice() + ""));

                            // Switching child or reloading resets the count to 1 before the total
                            // and period are recomputed.
                            quantity = 1;
                            refreshQuantityAndPrice();
                        } else {
                            ToastUtils.showToast(context, responseResult.getMsg());
                            totalText.setVisibility(View.GONE);
                            renewContainer.setVisibility(View.GONE);
                        }

                        // 拉取孩子设置
                        loadChildSettings(selectedChild.getVipId());
                    }
                }, new ErrorConsumer(){
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        // A network failure also hides the renewal controls, so no stale total
                        // stays tappable.
                        super.onError(throwable);
                        totalText.setVisibility(View.GONE);
                        renewContainer.setVisibility(View.GONE);
                        dismissLoading();
                        ToastUtils.showToast(context, getString(R.string.s0828));
                    }
                });
    }

    /**
     * 拉取孩子设置
     *
     * @param vipId
     */
    private void loadChildSettings(String vipId) {
        // Fire-and-forget request: only settingsChild is updated. Failures are only logged, and
        // the previous settingsChild is kept.
        Map<String, Object> params = new HashMap<>();
        params.put("vipId", vipId);

        ApiClient.getInstance().getApiService().getMyChildInfo(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onResult(ResponseResult responseResult) throws Exception {
                        Logger.debug(logTag, "getChildinfo" + responseResult.getData().toString());
                        settingsChild = gson.fromJson(responseResult.getData().toString(), PSettingsChildInfo.class);
                    }
                }, new ResponseConsumer<Throwable>() {
                    @Override
                    public void onResult(Throwable throwable) throws Exception {
                        Logger.debug(logTag, "getChildinfo" + throwable.toString());
                    }
                });
    }

    /**
     * 监听拉取客户信息结果
     */
    private void loadChildren() {
        // Fetches the child list. Selecting a child here then triggers the price, settings and
        // period requests in sequence.
        ApiClient.getInstance().getApiService().getChildAndLibList(UserPrefs.getToken())
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onResult(ResponseResult responseResult) throws Exception {
                        PUserInfo userInfo = gson.fromJson(responseResult.getData(), PUserInfo.class);
                        JsonElement childElement = userInfo.getChildList();
                        if (childElement != null && childElement.isJsonArray()) {
                            JsonArray jsonArray = childElement.getAsJsonArray();
                            if (jsonArray != null && jsonArray.size() > 0) {
                                // The list is cleared only when the server returns a non-empty
                                // array. An empty array leaves the previous children in place
                                // before the size check below.
                                childInfos.clear();
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    JsonElement jsonElement = jsonArray.get(i);
                                    PChildInfo childInfo = gson.fromJson(jsonElement.toString(), PChildInfo.class);
                                    // Only children flagged as main that have a non-empty
                                    // getDerver value are offered for renewal.
                                    if (childInfo.getIsMain() && !TextUtils.isEmpty(childInfo.getDerver())) {
                                        childInfos.add(childInfo);
                                    }
                                }
                            }

                            // When nothing passes the filter, the row is hidden and no price is
                            // requested.
                            if (childInfos.size() <= 0) {
                                childListView.setVisibility(View.GONE);
                                return;
                            }

                            childListView.setVisibility(View.VISIBLE);
                            adapter.notifyDataSetChanged();

                            // 选中孩子
                            if (childInfos.size() == 1) {
                                // A single child is always selected, replacing any earlier choice.
                                selectedChild = childInfos.get(0);
                                adapter.selectItem(0);
                            } else {
                                // 选中传进来的孩子
                                if (selectedChild == null) {
                                    // Runs only when no child has been chosen yet. With children
                                    // A, B and C and selectedVipId equal to B's id, B at index 1
                                    // is selected; if nothing matches, the first child is used.
                                    boolean isFind = false;
                                    for (int i = 0; i < childInfos.size(); i++) {
                                        if (selectedVipId.equals(childInfos.get(i).getVipId())) {
                                            isFind = true;
                                            selectedChild = childInfos.get(i);
                                            adapter.selectItem(i);
                                            break;
                                        }
                                    }
                                    if (!isFind) {
                                        selectedChild = childInfos.get(0);
                                        adapter.selectItem(0);
                                    }
                                }
                            }

                            // 拉取续费信息
                            loadRenewInfo(selectedChild.getVipId());
                        } else {
                            // A missing or non-array child list hides the row and loads no price.
                            childListView.setVisibility(View.GONE);
                        }

                    }
                }, new ErrorConsumer(){
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        super.onError(throwable);
                        childListView.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * 创建订单
     */
    private void createOrder(final int payType) {
        // Reads selectedChild, priceInfo and quantity as they are at the moment a payment method
        // is tapped.
        Map<String, Object> params = new HashMap<>();
        params.put("vipId", selectedChild.getVipId());
        params.put("price", priceInfo.getPrice());
        params.put("number", quantity);
        params.put("appType", 12);
        params.put("payType", payType); // 0 微信，1 支付宝

        ApiClient.getInstance().getApiService().payVipNew(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onResult(ResponseResult orderResult) throws Exception {
                        String statusCode = orderResult.getCode();
                        // The code "999", not the "success" status, is what routes to the payment
                        // SDK. Any other code toasts the server's message.
                        if ("999".equals(statusCode)) {
                            if (1 == payType) {
                                payWithAlipay(orderResult.getData());
                            } else {
                                payWithWechat(orderResult.getData());
                            }
                        } else {
                            ToastUtils.showToast(context, orderResult.getMsg());
                        }
                    }
                }, new ErrorConsumer(){
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        super.onError(throwable);
                        ToastUtils.showToast(context, getString(R.string.s0828));
                    }
                });
    }

    /**
     * 重新获取月份
     */
    private void refreshDates() {
        // Local fallback for the period: it adds quantity months to the default begin date. For
        // example, quantity 3 ends three calendar months later, and Calendar clamps the day to the
        // last day of a shorter month.
        try {
            Date beginDate = DateUtils.parseDate(priceInfo.getBeginDate());
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(beginDate);
            calendar.add(Calendar.MONTH, quantity);
            Date endDate = calendar.getTime();
            // Only the end date is reformatted here; the begin date is shown exactly as the server
            // sent it.
            SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
            dateText.setText(priceInfo.getBeginDate() + "-" + format.format(endDate));
        } catch (Exception e) {
            // If parsing fails, the server's default begin and end dates are shown unchanged.
            dateText.setText(priceInfo.getBeginDate() + "-" + priceInfo.getEndDate());
        }
    }

    /**
     * 计算总价
     */
    private void refreshQuantityAndPrice() {
        // Zero-pads single digits, so 5 shows as 05 and 12 shows as 12.
        countText.setText(quantity < 10 ? ("0" + quantity) : String.valueOf(quantity));
        // The total is the unit price times quantity, so a price of 30 with quantity 3 gives 90,
        // which is passed through DateUtils.formatPrice.
        totalText.setText(String.format(getString(R.string.s0112), DateUtils.formatPrice(priceInfo.getPrice() * quantity) + ""));

        // 重新拉取订购时间
        loadPeriod(selectedChild.getVipId(), quantity, "");
    }

    /**
     * 外部点击事件
     */
    public void doClick(View v) {
        // Shared click handler that dispatches on the view id.
        switch (v.getId()) {
            case R.id.minus:
                // Decrementing from 1 stays at 1. Every press, even a clamped one, recomputes the
                // total and refetches the period.
                quantity--;
                if (quantity <= 1) {
                    quantity = 1;
                }
                refreshQuantityAndPrice();
                break;
            case R.id.add:
                quantity++;
                // The value is capped at 12, and the toast shows on every press at the cap,
                // including the press that first reaches 12.
                if (quantity >= 12) {
                    quantity = 12;
                    ToastUtils.showToast(context, getString(R.string.s5064));
                }
                refreshQuantityAndPrice();
                break;
            case R.id.agreement:
            case R.id.agree_state:
                // Tapping either the agreement text or its box only ever ticks it; nothing in this
                // handler unticks it.
                agreeCheck.setImageResource(R.drawable.p_icon_agree);
                agreeCheck.setSelected(true);
                break;
            case R.id.agreement_detail:
                Intent intent = new Intent(context, AgreementActivity.class);
                intent.setType("PShellRenewActivity");
                startActivity(intent);
                break;
            case R.id.total:
                // Without the ticked agreement, a toast is shown and the payment popup stays
                // closed.
                if (!agreeCheck.isSelected()) {
                    ToastUtils.showToast(this, getString(R.string.s0545));
                    break;
                }
                windowParams.alpha = 0.6f;
                getWindow().setAttributes(windowParams);

                // The popup is anchored to the bottom of the root view. Dimming was applied just
                // before, and the dismiss listener undoes it.
                payPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                break;
        }
    }

    // 重新获取订购时间
    private void loadPeriod(String selectedVipId, int quantity, String productId) {
        // Asks the server for the renewal period for quantity units. productId is sent as libId,
        // and refreshQuantityAndPrice always passes an empty string.
        Map<String, Object> params = new HashMap<>();
        params.put("vipId", selectedVipId);
        params.put("libId", productId);
        params.put("num", quantity);
        params.put("priceType", "C004");

        ApiClient.getInstance().getApiService().calculateValidInterval(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onResult(ResponseResult responseResult) throws Exception {
                        // On success the server's dates are shown verbatim. A non-success status
                        // or a request error falls back to the local calculation in refreshDates.
                        if ("success".equals(responseResult.getStatus())) {
                            String beginDate = responseResult.getData().get("beginDate").getAsString();
                            String endDate = responseResult.getData().get("endDate").getAsString();
                            dateText.setText(beginDate + "-" + endDate);
                        } else {
                            refreshDates();
                        }
                    }
                }, new ErrorConsumer(){
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        refreshDates();
                    }
                });
    }


    /**
     * Renders the children with at most one highlighted row. selectedPosition -1 means no row is
     * highlighted.
     */
    private class ChildInfoAdapter extends BaseRecyclerAdapter<PChildInfo> {

        private int selectedPosition = -1;

        public void selectItem(int position) {
            selectedPosition = position;
            // A full refresh, so both the previously highlighted row and the new one redraw.
            notifyDataSetChanged();
        }

        public ChildInfoAdapter(List<PChildInfo> datas) {
            super(context, R.layout.p_rv_child_item, datas);
        }

        @Override
        public void convertItem(CommonViewHolder holder, final PChildInfo item, final int position) {
            // Tapping a head sets the activity's selectedChild and reloads its price before moving
            // the highlight.
            holder.setViewClickListener(R.id.rl_select_head, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedChild = item;
                    loadRenewInfo(selectedChild.getVipId());
                    selectItem(position);
                }
            });
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, PChildInfo model, int position) {
            holder.setImageUrlCircle(R.id.iv_headImg, model.getImgUrl());
            holder.setText(R.id.sex, model.getChildName());
            holder.setText(R.id.grade, model.getChildName());
            // Only the row at selectedPosition gets the ring background and the tick; the tick is
            // made INVISIBLE rather than GONE, so it keeps its space.
            if (selectedPosition == position) {
                holder.setBackgroundRes(R.id.rl_selectFace, R.drawable.p_bg_blue_line_circle);
                holder.setVisibility(R.id.iv_select, View.VISIBLE);
            } else {
                holder.setBackground(R.id.rl_selectFace, null);
                holder.setVisibility(R.id.iv_select, View.INVISIBLE);
            }
        }
    }

    // 跳微信支付
    private void payWithWechat(JsonObject data) {
        // Copies the server's signed order fields into a WeChat PayReq and sends it through the
        // shared API instance. The payment outcome is not handled in this class.
        PayReq request = new PayReq();
        request.appId = data.get("appid").getAsString();
        request.partnerId = data.get("partnerid").getAsString();
        request.prepayId = data.get("prepayid").getAsString();
        request.nonceStr = data.get("nonceStr").getAsString();
        request.timeStamp = data.get("timeStamp").getAsString();
        request.packageValue = data.get("package").getAsString();
        request.sign = data.get("sign").getAsString();
        SSApplication.wxApi.sendReq(request);

        // 保存当前续费的VipId
        UserPrefs.setRenewVip(selectedChild.getVipId());
    }

    // 跳支付宝支付
    private void payWithAlipay(JsonObject data) {
        // orderString is the signed order, passed unchanged to PayTask.
        final String orderInfo = data.get("orderString").getAsString();

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // payV2 blocks until the payment flow ends, which is why it runs on its own
                // thread. Passing true asks the SDK to show its loading UI.
                PayTask alipay = new PayTask(PShellRenewActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Logger.info(logTag, result.toString());

                // A resultStatus of 9000 counts as success. It opens PShellActivity with the child
                // settings, then finishes the activity registered as PRenewActivity and this one.
                if (result.get("resultStatus").equals("9000")) {
                    ToastUtils.showToast(context, getString(R.string.s6990));

                    Intent intent = new Intent(context, PShellActivity.class);
                    intent.putExtra("childinfo", settingsChild);
                    startActivity(intent);

                    SSApplication.finishActivity("PRenewActivity");
                    finish();

                } else {
                    ToastUtils.showToast(context, getString(R.string.s6977));
                }

            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
