/*
 * Renews a child's paid membership: the parent picks a child, sees the default renewal package,
 * its price and validity dates, changes the number of units and then starts a WeChat or Alipay
 * payment for the order. onCreate finds the starting child id and initViews builds the views,
 * adapters and the two popups. Each onResume reloads the child list; once a current child is
 * fixed, loadServices starts the default package request (loadInitData, then applyRenewData) and
 * the service-period request. The shared fields currentChild, selectedRenewData, renewCount and
 * priceType carry the selection from these requests to submitRenew, which asks the server for an
 * order and hands the result to doAliPay or doWechatPay.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import okhttp3.RequestBody;
import com.makeramen.roundedimageview.RoundedImageView;
import com.bralavio.fullparent.AgreementActivity;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.PChildInfo;
import com.bralavio.fullparent.Parent.Data.PUserInfo;
import com.bralavio.fullparent.Parent.Data.ReNewData;
import com.bralavio.fullparent.Parent.Data.ReNewListData;
import com.bralavio.fullparent.Parent.Data.ZYBServiceData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.DateUtils;
import com.bralavio.fullparent.Utils.ImageLoader;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.View.ShapeUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;

import app.adapter2.LeagueServiceAdapter;
import app.helper.AppHelper;
import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.model.ResponseResult;
import log.Logger;
import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the renewal screen state; most fields are set in initViews and later filled by the
 * asynchronous responses on the main thread.
 */
public class PRenewActivity extends BaseActivity {
    /**
     * Set to this activity in onCreate before initViews, because the adapters and inflaters built
     * there read it.
     */
    private Context context;
    /**
     * Vip id of the starting child, taken from the intent extra or the stored vip id; used when
     * currentChild is still null.
     */
    private String currentChildId;//小孩ID
    private RecyclerView renewRecycler, childRecycler;
    private LeagueServiceAdapter serviceAdapter;
    private ChildAdapter childAdapter;
    private RenewAdapter renewAdapter;

    private List<PChildInfo> childList;
    private TextView validDateText, bookStatusText, priceText, nameText, renewDateText, quantityText, codeMessageText, serviceListText;//有效期
    private LinearLayout vipLayout, payMethodLayout, shellLayout, codeInputLayout;
    private ImageView payMethod0Check, payMethod1Check, successIcon;
    private RelativeLayout serviceLayout, jiaoFuLayout, codeResultLayout;

    private TextView schoolText;//校区
    private ImageView agreementCheck;
    private TextView payButton;

    /**
     * Starts as an empty ReNewListData from initViews and is replaced by applyRenewData, so price
     * and date code can read it before any response arrives.
     */
    private ReNewListData selectedRenewData;

    /**
     * Unit count for the activity-level minus and plus buttons; kept at 1 or more and read by
     * submitRenew as the order number.
     */
    private int renewCount;//月份
    private PChildInfo currentChild;
    /**
     * Set only by the two radio layouts in doClick; the pay button passes it to submitRenew.
     */
    private int payType = 0;//(0微信;1支付宝)
    private PopupWindow payMethodPopup, codePopup;//装缴费方式

    /**
     * Backs RenewAdapter; applyRenewData clears it when a response has a non-empty list.
     */
    private List<ReNewListData> renewList = new ArrayList<>();
    /**
     * Unit count used by RenewAdapter rows and by updateEndDate, kept between 1 and 12 by the row
     * buttons; separate from renewCount.
     */
    private int selectedCount;//选中月份

    private RecyclerView serviceRecycler;//其他服务
    private List<ZYBServiceData> serviceList;

    /**
     * Its league id is passed as libId by RenewAdapter, which makes loadRenewDate write to
     * validDateText instead of renewDateText.
     */
    private ReNewData renewData;

    /**
     * Dispatches a click by view id; the school and back-pay screens are opened with request code
     * 11, which onActivityResult checks.
     */
    public void doClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.chooseSchoolText:
            case R.id.schoolText://学校
            case R.id.schoolLayout:
                intent = new Intent(context, PChoiceSchoolActivity.class);
                // The type string marks this screen as the caller for the opened activity.
                intent.setType("PRenewActivity");
                startActivityForResult(intent, 11);

                break;
            case R.id.radio0Layout://微信
                payType = 0;
                payMethod0Check.setVisibility(View.VISIBLE);
                payMethod1Check.setVisibility(View.GONE);
                break;

            case R.id.radio1Layout://支付宝
                payType = 1;
                payMethod0Check.setVisibility(View.GONE);
                payMethod1Check.setVisibility(View.VISIBLE);
                break;
            // Opens the shell renewal screen and passes the starting child id as the intent type.
            case R.id.shellLayout://租壳
                intent = new Intent(context, PShellRenewActivity.class);
                intent.setType(currentChildId);
                startActivity(intent);
                break;
            case R.id.showAgreementText:
                intent = new Intent(this, AgreementActivity.class);
                intent.setType("PRenewActivity");
                startActivity(intent);
                break;
            // Both checkbox ids only ever mark the agreement as selected; no branch here clears it
            // again.
            case R.id.agreementCheck2:
            case R.id.agreementCheck:
                agreementCheck.setImageResource(R.drawable.sel2_hui);
                agreementCheck.setSelected(true);
                break;

            // Passes the current child's vip id only when one is known, so the target screen can
            // start without it.
            case R.id.jiaoFuLayout://补交学费
                intent = new Intent(this, PJiaoFuActivity.class);
                if (currentChild != null && !TextUtils.isEmpty(currentChild.getVipId()))
                    intent.putExtra("vipId", currentChild.getVipId());
                startActivityForResult(intent, 11);
                break;
            // The pay button: with children loaded but none chosen it asks for a choice, with no
            // children it offers to add one, otherwise it submits with the chosen payType.
            case R.id.selectText://选课list
                if (currentChild == null && childList.size() > 0) {
                    ToastUtils.showToast(this, getString(R.string.choice_child_left));
                    return;
                }
                // Reached only when childList is empty; the dialog's confirm button dismisses it
                // and opens the add-child screen, the other button only dismisses.
                if (currentChild == null) {
                    //提示小孩页面
                    dialog = DialogHelper.createSimpleDialog(this, getString(R.string.activity_fuxueya_title), getString(R.string.add_child_left), getString(R.string.OK), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                                dialog = null;
                            }
                            // Each listener clears the dialog field after dismissing, so a later
                            // click builds a fresh dialog.
                            Intent intent = new Intent(context, PAddChildActivity.class);
                            intent.setType("fromRenew");
                            startActivity(intent);
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                                dialog = null;
                            }
                        }
                    });
                    // Returns after showing the dialog so no order is submitted without a child.
                    if (dialog != null && !dialog.isShowing()) dialog.show();
                    return;
                }
                // Here currentChild is known, since both null cases returned above.
                submitRenew(payType);
                break;
            // Dims the window to 60 percent alpha and opens the code popup on its input step; the
            // popup's dismiss listener restores full alpha.
            case R.id.addCodeText://输入码
                windowParams.alpha = 0.6f;
                getWindow().setAttributes(windowParams);
                codeInputLayout.setVisibility(View.VISIBLE);
                codeResultLayout.setVisibility(View.GONE);
                codePopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                break;
            case R.id.addChild://添加孩子
                intent = new Intent(context, PAddChildActivity.class);
                intent.setType("fromRenew");
                startActivity(intent);
                break;
            // Minus button: lowers renewCount but clamps at 1, so a click at 1 only refreshes the
            // price and dates.
            case R.id.reduceLayout:
                renewCount--;
                if (renewCount < 1) renewCount = 1;
                // Pads single digits with a zero: 7 shows as "07", 12 shows as "12".
                quantityText.setText(renewCount < 10 ? "0" + renewCount : String.valueOf(renewCount));
                // Price label is the unit price times renewCount, formatted by updatePriceText.
                updatePriceText(selectedRenewData, renewCount);
                priceType = selectedRenewData.getPriceType();
                // An empty libId makes loadRenewDate put the server dates into renewDateText; the
                // vip id falls back to currentChildId while no child is chosen.
                loadRenewDate(currentChild == null ? currentChildId : currentChild.getVipId(), selectedRenewData, renewCount, "");//获得日期
                break;
            // Plus button: raises renewCount with no upper clamp in this branch, then refreshes
            // the label, priceType and the renewal dates like the minus branch.
            case R.id.addLayout:
                renewCount++;
                quantityText.setText(renewCount < 10 ? "0" + renewCount : String.valueOf(renewCount));
                // 重新更新价格
                updatePriceText(selectedRenewData, renewCount);
                priceType = selectedRenewData.getPriceType();
                loadRenewDate(currentChild == null ? currentChildId : currentChild.getVipId(), selectedRenewData, renewCount, "");//获得日期
                break;
        }
    }

    /**
     * 校验码
     */
    private void verifyCode() {
        // Sends the entered code for the current child and shows the server message in the popup's
        // result step; an empty field only shows a prompt toast.
        if (TextUtils.isEmpty(codeInput.getText())) {
            ToastUtils.showToast(context, context.getString(R.string.input_code_left));
            return;
        }

        // Hides the soft keyboard before the request so the result step is not covered.
        hideKeyboard(codeInput);

        Map<String, Object> params = new HashMap<>();
        params.put("vipId", currentChild.getVipId());
        // Trims and drops every space inside the code, so "AB 12 3" is sent as "AB123".
        params.put("code", codeInput.getText().toString().trim().replace(" ", ""));
        RequestBody jsonObject = NetworkUtils.mapToJsonBody(params);
        // The response handlers run on the scheduler set by applySchedulers, where they update the
        // popup views.
        ApiClient.getInstance().getApiService().exchangeCode(UserPrefs.getToken(), jsonObject).compose(ApiClient.applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {
            @Override
            public void accept(ResponseResult data) throws Exception {
                // Only a "success" status switches to the result step; any other status leaves the
                // input step showing unchanged.
                if ("success".equals(data.getStatus())) {
                    codeInputLayout.setVisibility(View.GONE);
                    codeResultLayout.setVisibility(View.VISIBLE);
                    // A type of 1 shows the success icon next to the message; any other type hides
                    // it.
                    int type = data.getData().get("type").getAsInt();
                    String message = data.getData().get("message").getAsString();
                    codeMessageText.setText(message + "");
                    if (type == 1)
                        successIcon.setVisibility(View.VISIBLE);
                    else
                        successIcon.setVisibility(View.GONE);
                }
            }
        }, new ErrorConsumer() {
            @Override
            public void accept(Throwable t) throws Exception {
                // A network error also switches to the result step but shows the network error
                // text without the icon.
                codeInputLayout.setVisibility(View.GONE);
                successIcon.setVisibility(View.GONE);
                codeResultLayout.setVisibility(View.VISIBLE);
                codeMessageText.setText(R.string.net_error);
            }
        });
    }

    /**
     * Looks up views, builds the adapters, popups and shadows, and sets both unit counters to 1;
     * onCreate calls it once after setContentView.
     */
    private void initViews() {
        // The root view anchors both popups, and the saved window attributes are reused to dim and
        // restore the screen.
        rootView = findViewById(android.R.id.content).getRootView();
        windowParams = getWindow().getAttributes();
        schoolText = findViewById(R.id.schoolText);//学校名字
        payButton = findViewById(R.id.selectText);
        // 显示协议条款
        agreementCheck = findViewById(R.id.agreementCheck);
        renewRecycler = findViewById(R.id.renewRecycler);
        childRecycler = findViewById(R.id.childRecycler);
        validDateText = findViewById(R.id.validDateText);
        renewDateText = findViewById(R.id.renewDateText);
        avatarImage = findViewById(R.id.avatarImage);
        serviceListText = findViewById(R.id.serviceListText);
        serviceLayout = findViewById(R.id.serviceLayout);
        payMethodLayout = findViewById(R.id.payMethodLayout);
        quantityText = findViewById(R.id.quantityText);
        bookStatusText = findViewById(R.id.bookStatusText);//预约状态
        jiaoFuLayout = findViewById(R.id.jiaoFuLayout);
        payMethod0Check = findViewById(R.id.payMethod0Check);
        payMethod1Check = findViewById(R.id.payMethod1Check);
        priceText = findViewById(R.id.priceText);
        nameText = findViewById(R.id.nameText);
        renewRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // The renewal list adapter shares renewList, so clearing that list changes what this
        // adapter sees.
        renewAdapter = new RenewAdapter(renewList);
        renewRecycler.setAdapter(renewAdapter);
        vipLayout = findViewById(R.id.vipLayout);
        shellLayout = findViewById(R.id.shellLayout);
        serviceRecycler = findViewById(R.id.serviceRecycler);
        // Disables nested scrolling so the service list scrolls with the outer page instead of on
        // its own.
        serviceRecycler.setNestedScrollingEnabled(false);
        serviceRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        serviceList = new ArrayList<>();
        serviceAdapter = new LeagueServiceAdapter(context, serviceList);
        serviceRecycler.setAdapter(serviceAdapter);
        // An empty placeholder keeps selectedRenewData non-null before the first renewal response.
        selectedRenewData = new ReNewListData();
        //描边
        ShapeUtils.setShadow(payMethodLayout, Color.parseColor("#FFFFFF"), DisplayUtils.dp2px(this, 8),
                Color.parseColor("#33516CE3"), DisplayUtils.dp2px(this, 6), DisplayUtils.dp2px(this, 1), DisplayUtils.dp2px(this, 1));
        ShapeUtils.setShadow(jiaoFuLayout, Color.parseColor("#FFFFFF"), DisplayUtils.dp2px(this, 8),
                Color.parseColor("#33516CE3"), DisplayUtils.dp2px(this, 6), DisplayUtils.dp2px(this, 1), DisplayUtils.dp2px(this, 1));

        //支付弹窗
        View contentView = LayoutInflater.from(context).inflate(R.layout.pay_method_layout, null);
        TextView buyButton = contentView.findViewById(R.id.buyButton);
        LinearLayout jiaoFu0Layout = contentView.findViewById(R.id.jiaoFu0Layout);//微信
        LinearLayout jiaoFu1Layout = contentView.findViewById(R.id.jiaoFu1Layout);//支付宝
        // The buy button in the payment popup only closes it; the two method rows below start the
        // payment.
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (payMethodPopup != null && payMethodPopup.isShowing()) {
                    payMethodPopup.dismiss();
                }
            }
        });
        // The WeChat row closes the popup and submits with method 0.
        jiaoFu0Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (payMethodPopup != null && payMethodPopup.isShowing()) {
                    payMethodPopup.dismiss();
                }
                submitRenew(0);
            }
        });

        // The Alipay row closes the popup and submits with method 1 only when the Alipay app is
        // installed, otherwise it shows a toast.
        jiaoFu1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (payMethodPopup != null && payMethodPopup.isShowing()) {
                    payMethodPopup.dismiss();
                }
                if (AppHelper.isAlipayInstalled(context))
                    submitRenew(1);
                else
                    ToastUtils.showToast(context, getString(R.string.aliPay_left));
            }
        });
        //true可聚焦
        payMethodPopup = new PopupWindow(rootView, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT, true);
        // Focusable and not touchable outside, so the popup closes only through its own buttons or
        // the back key.
        payMethodPopup.setContentView(contentView);
        payMethodPopup.setOutsideTouchable(false);
        payMethodPopup.setFocusable(true);
        // Restores full window alpha whenever the payment popup closes, whichever button closed
        // it.
        payMethodPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                windowParams.alpha = 1f;
                getWindow().setAttributes(windowParams);
            }
        });
        //码邀请
        codePopup = new PopupWindow(rootView, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT, true);
        // The code popup is also focusable and closes only through its own buttons or the back
        // key.
        codePopup.setOutsideTouchable(false);
        contentView = LayoutInflater.from(context).inflate(R.layout.ubt_code_with_verify_layout, null);
        codeInput = contentView.findViewById(R.id.codeInput);
        codeMessageText = contentView.findViewById(R.id.codeMessageText);
        successIcon = contentView.findViewById(R.id.successIcon);
        // The confirm button of the result step and the cancel button of the input step both just
        // close the popup.
        contentView.findViewById(R.id.verifyOkText).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (codePopup != null && codePopup.isShowing()) {
                    codePopup.dismiss();
                }
            }
        });
        contentView.findViewById(R.id.cancelText).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (codePopup != null && codePopup.isShowing()) {
                    codePopup.dismiss();
                }
            }
        });
        //提交校验码
        contentView.findViewById(R.id.submitText).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submitting validates and sends the code; the popup stays open to show the result
                // step.
                verifyCode();
            }
        });
        codePopup.setContentView(contentView);
        // Same alpha restore as the payment popup, so the dim from addCodeText is undone on every
        // close.
        codePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                windowParams.alpha = 1f;
                getWindow().setAttributes(windowParams);
            }
        });
        // These two layouts are the input and result steps; addCodeText and verifyCode switch
        // between them by visibility.
        codeResultLayout = contentView.findViewById(R.id.codeResultLayout);
        codeInputLayout = contentView.findViewById(R.id.codeInputLayout);//填写验证码
        // Children scroll horizontally; childList starts empty and is filled by loadChildren.
        childRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        childList = new ArrayList<>();
        childAdapter = new ChildAdapter(context, childList);//添加适配器
        childRecycler.setAdapter(childAdapter);
        // Both counters start at one unit, which the price label and date requests use until a
        // button changes them.
        selectedCount = 1;
        renewCount = 1;
    }

    /**
     * Shared window attributes; the popups change only alpha and write the same object back.
     */
    private WindowManager.LayoutParams windowParams;
    private View rootView;
    private RoundedImageView avatarImage;//头像
    private EditText codeInput;//输入码
    /**
     * Holds the add-child prompt while it is showing; its listeners set it back to null.
     */
    private Dialog dialog;
    /**
     * Package price type sent with the order; updated by applyRenewData, the unit buttons and the
     * selected adapter row.
     */
    private String priceType;

    /**
     * Requests an order for the current child and starts the chosen payment; a code of "999" means
     * the data holds the payment arguments, any other code only shows its message.
     */
    private void submitRenew(int payMethod) {
        //支付本次最后 提交的支付的金额
        double totalCount = selectedRenewData.getPrice();
        // The unit price is sent with number set to renewCount, so price 100 with three units
        // sends price 100 and number 3, not 300.
        Map<String, Object> params = new HashMap<>();
        params.put("vipId", currentChild.getVipId());
        params.put("price", DateUtils.formatPrice(totalCount));//价格
        params.put("number", renewCount);//数量
        params.put("priceType", priceType);//套餐priceType
        // appType is fixed at 12, the same value loadInitData sends.
        params.put("appType", 12);
        // The payment method comes from the argument, not the payType field, so the popup rows can
        // pass their own value.
        params.put("payType", payMethod);//（0-微信支付，1支付宝支付）
        RequestBody jsonObject = NetworkUtils.mapToJsonBody(params);
        ApiClient.getInstance().getApiService().payVip(UserPrefs.getToken(), jsonObject).
                compose(ApiClient.applySchedulers()).
                subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult data) throws Exception {
                        Logger.d("PRenewActivity", "xuFei data = " + data.toString());
                        // Method 1 goes to Alipay and every other value goes to WeChat.
                        if ("999".equals(data.getCode())) {
                            if (1 == payMethod) {
                                doAliPay(data.getData());
                            } else {
                                //微信
                                doWechatPay(data.getData());
                            }
                        } else {
                            ToastUtils.showToast(PRenewActivity.this, data.getMsg());
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable t) throws Exception {
                        // The base consumer handles the error first; the toast is then shown on
                        // top.
                        super.accept(t);
                        ToastUtils.showToast(PRenewActivity.this, getString(R.string.net_error));
                    }
                });

    }

    /**
     * 支付宝
     */
    private void doAliPay(JsonObject json) {
        // Reads the signed order string from the server response; a missing key ends with an
        // exception before the thread starts.
        final String payInfo = json.get("orderString").getAsString();
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread instead of the main
        // thread.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(PRenewActivity.this);
                // The second argument asks the SDK to show its loading view while it works.
                Map<String, String> result = alipay.payV2(payInfo, true);
                Logger.e("PRenewActivity", result.toString());
                // Only the result status "9000" counts as paid; it stores the child's vip id,
                // opens the service screen and closes this one.
                if (result.get("resultStatus").equals("9000")) {
                    //支付成功
                    ToastUtils.showToast(context, getString(R.string.pay_success));
                    //支付成功后，保存小孩
                    UserPrefs.setRenewVip(currentChild.getVipId());
                    Intent intent = new Intent(context, PZYBServiceActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    //支付失败
                    ToastUtils.showToast(context, getString(R.string.pay_fail));
                }
            }
        };

        // A plain thread is started for each payment and nothing keeps a reference to it.
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    /**
     * 微信
     */
    private void doWechatPay(JsonObject json) {
        // Copies the server's signed fields one to one into the request; a missing key throws
        // before anything is sent.
        PayReq request = new PayReq();
        request.appId = json.get("appid").getAsString();
        request.partnerId = json.get("partnerid").getAsString();
        request.prepayId = json.get("prepayid").getAsString();
        request.nonceStr = json.get("nonceStr").getAsString();
        request.timeStamp = json.get("timeStamp").getAsString();
        request.packageValue = json.get("package").getAsString();
        request.sign = json.get("sign").getAsString();
        // sendReq hands the request to the WeChat app and returns; the payment outcome is not
        // handled here, and the vip id below is stored at once.
        SSApplication.wxApi.sendReq(request);
        //把缴费的孩子保存到xml
        UserPrefs.setRenewVip(currentChild.getVipId());
    }

    /**
     * Shows count times unit price on the pay button, for example 99.5 with 3 units formats 298.5
     * into the price string.
     */
    private void updatePriceText(ReNewListData renewData, int count) {
        double totalPrice = renewData.getPrice() * count;
        payButton.setText(String.format(getString(R.string.discount_price_left), String.valueOf(DateUtils.formatPrice(totalPrice))));
    }

    private void hideKeyboard(View v) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 2 is HIDE_NOT_ALWAYS, so the keyboard also hides when it was opened explicitly,
        // unless it was forced.
        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 2);
    }

    /**
     * Lists renewal packages; one row at a time can be selected, and that row shows the unit
     * controls and drives the dates and price.
     */
    private class RenewAdapter extends BaseRecyclerAdapter<ReNewListData> {
        /**
         * -1 means no row is selected, so no row shows its unit controls until one is clicked.
         */
        private int selectedPosition = -1;//选中的位置

        public RenewAdapter(List<ReNewListData> datas) {
            super(PRenewActivity.this.context, R.layout.ubt_renwe_layout, datas);
        }

        /**
         * Rebinds every row so the old selection collapses and the new one expands.
         */
        public void setSelectedPosition(int pos) {
            this.selectedPosition = pos;
            this.notifyDataSetChanged();
        }

        @Override
        public void convertItem(CommonViewHolder holder, final ReNewListData data, final int position) {
            // The check image, the name and the row layout all select the same row.
            holder.setViewClickListener(R.id.checkImage, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectedPosition(position);
                }
            });

            holder.setViewClickListener(R.id.renewNameText, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectedPosition(position);
                }
            });

            holder.setViewClickListener(R.id.selectLayout, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectedPosition(position);
                }
            });

            // Row minus button: lowers selectedCount with a floor of 1, requests new dates with
            // the league id as libId and refreshes this row's count and the price label.
            holder.setViewClickListener(R.id.jianLayout, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedCount--;
                    // At 1 a click keeps the value at 1 but still sends a date request.
                    if (selectedCount <= 1) {
                        selectedCount = 1;
                    }
                    loadRenewDate(currentChild.getVipId(), data, selectedCount, renewData.getLeagueId());//重新获取时间
                    holder.setText(R.id.countText, selectedCount < 10 ? "0" + selectedCount : String.valueOf(selectedCount));
                    updatePriceText(data, selectedCount);
                }
            });
            // Row plus button: raises selectedCount but caps it at 12, so a click at 12 only
            // repeats the request for 12 units.
            holder.setViewClickListener(R.id.jiaLayout, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedCount++;
                    if (selectedCount >= 12) {
                        selectedCount = 12;
                    }
                    loadRenewDate(currentChild.getVipId(), data, selectedCount, renewData.getLeagueId());//重新获取时间
                    holder.setText(R.id.countText, selectedCount < 10 ? "0" + selectedCount : String.valueOf(selectedCount));
                    updatePriceText(data, selectedCount);
                }
            });
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, ReNewListData data, int pos) {
            // The original price is always struck through and shown only when price and discount
            // differ.
            TextView marketPrice = (TextView) holder.getView(R.id.originalPriceText);
            marketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            // Compares doubles exactly, so only identical values hide the original price.
            if (data.getPrice() == data.getDiscount()) {
                //隐藏价格
                marketPrice.setVisibility(View.GONE);
            } else {
                marketPrice.setVisibility(View.VISIBLE);
                marketPrice.setText(String.format(getString(R.string.price_yuan_left), "" + data.getPrice()));
            }
            // Hides the divider on the last row only, so the list does not end with a line.
            if (renewList.size() > 0) {
                if (pos == renewList.size() - 1) {
                    holder.setVisibility(R.id.middleLine, View.GONE);
                } else {
                    holder.setVisibility(R.id.middleLine, View.VISIBLE);
                }
            }
            //默认选中
            if (pos == selectedPosition) {
                // Only the selected row shows the unit controls; the rest collapse them.
                holder.setVisibility(R.id.trainLayout, View.VISIBLE);
            } else {
                holder.setVisibility(R.id.trainLayout, View.GONE);
            }

            // The row title combines the package name with its discount value.
            holder.setText(R.id.renewNameText, String.format(getString(R.string.package_name_price_left), data.getName(), "" + data.getDiscount()));
            // 选中数量
            if (pos == selectedPosition) {
                // Every bind of the selected row sends a date request and updates priceType and
                // the price label, so each notifyDataSetChanged repeats them.
                loadRenewDate(currentChild == null ? currentChildId : currentChild.getVipId(), data, selectedCount, renewData.getLeagueId());//获得日期
                updateSelection(data);
                holder.setImageResource(R.id.checkImage, R.drawable.sel2_hui);
            } else {
                holder.setImageResource(R.id.checkImage, R.drawable.selected2_hui);
            }
            //填写 选中数前
            holder.setText(R.id.countText, selectedCount < 10 ? "0" + selectedCount : String.valueOf(selectedCount));
        }

        /**
         * Copies the row's price type for the next order and shows selectedCount times its price.
         */
        private void updateSelection(ReNewListData data) {
            priceType = data.getPriceType();
            updatePriceText(data, selectedCount);
        }
    }


    /**
     * Works out the validity range locally: parses the package begin date, adds selectedCount
     * months and shows begin-to-end in yyyy.MM.dd form.
     */
    private void updateEndDate(ReNewListData data) {
        try {
            String beginDate = data.getBeginDate();
            // The parse depends on DateUtils accepting the server's begin date format; a failure
            // or null goes to the catch below.
            Date date = DateUtils.parseDate(beginDate);
            Calendar calendar = Calendar.getInstance();
            // Calendar.add moves across years and clamps the day, so a 31st plus one month lands
            // on the last day of the shorter month.
            calendar.setTime(date);
            // 增加N个月
            calendar.add(Calendar.MONTH, selectedCount);
            // 获取更新后的日期
            Date updatedDate = calendar.getTime();
            // 格式化日期为指定格式
            SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy.MM.dd");
            // Only the end date is reformatted; the begin date is shown as the server sent it.
            String formattedDate = outputFormat.format(updatedDate);
            validDateText.setText(data.getBeginDate() + "-" + formattedDate);
        } catch (Exception ex) {
            // On any error the server's own begin and end dates are shown instead.
            validDateText.setText(data.getBeginDate() + "-" + data.getEndDate());
        }
    }

    /**
     * 续费 服务器端传来 时间
     */
    private void applyRenewData(ResponseResult data, boolean isSet) {
        // A null response is ignored; a code other than "999" only shows the server message.
        if (data == null) return;
        if (!"999".equals(data.getCode())) {
            ToastUtils.showToast(this, data.getMsg());
            return;
        }
        //状态  1已预约，那就设置预约  0则仅仅显示 没有预约
        int hasBook = data.getData().get("hasBook").getAsInt();
        // A hasBook of 1 shows the booked text; any other value shows the not-selected text.
        if (hasBook == 1) {
            bookStatusText.setText(R.string.has_book);
        } else {
            //需要选择
            bookStatusText.setText(R.string.no_select);
        }

        // The hasBook read above already dereferences this object, so this null check comes after
        // that read.
        JsonObject object = data.getData();
        if (object != null) {
            // A missing list key or a non-array value throws here, before any view changes.
            JsonArray leagueArray = object.get("list").getAsJsonArray();
            if (leagueArray != null && leagueArray.isJsonArray() && leagueArray.size() > 0) {
                // Clears renewList for every non-empty array; the loop then only picks the
                // package.
                renewList.clear();
                for (JsonElement element : leagueArray) {
                    ReNewListData data011 = BaseActivity.gson.fromJson(element, ReNewListData.class);
                    // Keeps the entry whose price type is C023; if several match, the last one
                    // wins, and if none match the earlier selection stays.
                    if (data011.getPriceType().equals("C023")) {
                        selectedRenewData = data011;
                    }
                }
            }
            //默认开始
            if (selectedRenewData != null) {
                //日期
                renewDateText.setText(selectedRenewData.getBeginDate() + "-" + selectedRenewData.getEndDate());
                // The label joins the unit price and its unit text with no separator.
                priceText.setText(selectedRenewData.getPrice() + selectedRenewData.getUnit());
                nameText.setText(selectedRenewData.getName());
                // Sets priceType here so an order submitted without touching the unit buttons uses
                // the default package.
                priceType = selectedRenewData.getPriceType();
                // Uses renewCount, so the button shows unit price times the activity-level count.
                updatePriceText(selectedRenewData, renewCount);
            }

        }


    }


    /**
     * 学校价格,调用续费接口
     */
    private void loadInitData(final String vipId1) {
        // Shows the loading view; both the success and error handlers dismiss it.
        showLoadingText(null);
        Map<String, Object> params = new HashMap<>();
        params.put("appType", 12);
        params.put("vipId", vipId1);
        RequestBody jsonObject = NetworkUtils.mapToJsonBody(params);
        // Asks for the default renewal info of this vip id with appType 12.
        ApiClient.getInstance().getApiService().renewDefaultInfo(UserPrefs.getToken(), jsonObject).compose(ApiClient.applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {
            @Override
            public void accept(ResponseResult data) throws Exception {
                dismissLoading();
                Logger.d("PRenewActivity", "initData data = " + data);
                // The second argument is passed as true.
                applyRenewData(data, true);
            }
        }, new ErrorConsumer() {
            @Override
            public void accept(Throwable t) throws Exception {
                super.accept(t);
                dismissLoading();
                ToastUtils.showToast(PRenewActivity.this, getString(R.string.net_error));
            }
        });
    }

    /**
     * 获取学生列表
     */
    private void loadChildren() {
        // Loads the account info, keeps the qualifying children and picks the current child, then
        // loads that child's data.
        ApiClient.getInstance().getApiService().getHomeMyInfo(UserPrefs.getToken()).compose(ApiClient.applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {
            @Override
            public void accept(ResponseResult data) throws Exception {
                // The response data is mapped onto PUserInfo and its child list is read as raw
                // JSON.
                PUserInfo userInfo = BaseActivity.gson.fromJson(data.getData(), PUserInfo.class);
                JsonElement el = userInfo.getChildList();
                if (el != null && el.isJsonArray()) {
                    JsonArray array = el.getAsJsonArray();
                    if (array != null && array.size() > 0) {
                        childList.clear();
                        for (int i = 0; i < array.size(); i++) {
                            PChildInfo info = BaseActivity.gson.fromJson(array.get(i).toString(), PChildInfo.class);
                            // Keeps only children whose type is not 1 and that are marked main;
                            // the list is cleared only when the array is non-empty.
                            if (info.getChildType() != 1) {
                                if (info.getIsMain())
                                    childList.add(info);
                            }
                        }
                    }
                    // With no kept children the shell layout is hidden and no child data is
                    // loaded.
                    if (PRenewActivity.this.childList.size() > 0) {
                        List<PChildInfo> datas = new ArrayList<>();
                        for (PChildInfo dd : childList) {
                            if (!TextUtils.isEmpty(dd.getDerver())) {
                                datas.add(dd);
                            }
                        }
                        //租壳
                        if (datas.size() > 0) {
                            shellLayout.setVisibility(View.GONE);
                        } else {
                            shellLayout.setVisibility(View.GONE);
                        }
                        // 保存主教孩子Id
                        if (TextUtils.isEmpty(UserPrefs.getVipId())) {
                            // Stores the first kept child's vip id and QR code image only when no
                            // vip id is saved yet, so an existing choice is kept.
                            UserPrefs.setVipId(childList.get(0).getVipId());
                            UserPrefs.setQrCodeImg(childList.get(0).getQrCodeImg());
                        }
                        // Refreshes the child row list before the selection below marks one row.
                        childAdapter.notifyDataSetChanged();//通知刷新
                        // A single child is always selected; with several, a child already chosen
                        // on an earlier resume is kept.
                        if (childList.size() == 1) {
                            //直接显示
                            currentChild = childList.get(0);
                            childAdapter.setSelectedPosition(0);
                        } else {
                            // With several children the starting id picks the child; if no vip id
                            // matches, currentChild stays null and nothing is loaded.
                            if (currentChild == null) {
                                for (int i = 0; i < childList.size(); i++) {
                                    // Calls equals on currentChildId, which onCreate filled from
                                    // the intent or the stored vip id.
                                    if (currentChildId.equals(childList.get(i).getVipId())) {
                                        currentChild = childList.get(i);
                                        childAdapter.setSelectedPosition(i);
                                        break;
                                    }
                                }
                            }
                        }
                        // loadServices uses the current child's vip id whenever currentChild is
                        // set, so the argument only matters while it is null.
                        if (currentChild != null) {
                            //开始绑定价格数据  默认显示
                            loadServices(currentChildId);
                        }
                    } else {
                        shellLayout.setVisibility(View.GONE);
                    }
                }

            }
        }, new ErrorConsumer() {
            @Override
            public void accept(Throwable t) throws Exception {
                super.accept(t);
            }
        });
    }

    /**
     * 获取续费日期
     */
    private void loadRenewDate(final String vipId1, final ReNewListData data, int count, final String libId) {
        // Asks the server for the validity range of a count of units of a package; count goes as
        // num.
        Map<String, Object> params = new HashMap<>();
        params.put("vipId", vipId1);
        // libId is sent only when non-empty, and its presence also picks which text view shows the
        // result.
        if (!TextUtils.isEmpty(libId)) params.put("libId", libId);
        params.put("num", count);
        params.put("priceType", data.getPriceType());
        RequestBody jsonObject = NetworkUtils.mapToJsonBody(params);
        // Any non-success status or network error falls back to updateEndDate, which uses
        // selectedCount instead of count.
        ApiClient.getInstance().getApiService().calculateValidInterval(UserPrefs.getToken(), jsonObject).compose(ApiClient.applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {
            @Override
            public void accept(ResponseResult response) throws Exception {
                // A success response must carry beginDate and endDate strings; the range is shown
                // as begin-end.
                if ("success".equals(response.getStatus())) {
                    String beginDate = response.getData().get("beginDate").getAsString();
                    String endDate = response.getData().get("endDate").getAsString();
                    // Without a libId the range goes to renewDateText; with one it goes to
                    // validDateText.
                    if (TextUtils.isEmpty(libId))
                        renewDateText.setText(beginDate + "-" + endDate);
                    else
                        validDateText.setText(beginDate + "-" + endDate);
                } else {
                    //自己计算
                    updateEndDate(data);
                }
            }
        }, new ErrorConsumer() {
            // A failed request gets the same local calculation as a non-success status.
            @Override
            public void accept(Throwable t) throws Exception {
                //自己计算
                updateEndDate(data);
            }
        });
    }

    /**
     * Loads the current child's avatar, starts the default renewal request and lists the child's
     * service periods, one begin-end range per line.
     */
    private void loadServices(final String vipId1) {
        // Reads currentChild before any null check, so callers set it first.
        ImageLoader.loadImage(context, currentChild.getImgUrl(), avatarImage);
        // Starts the renewal request in parallel with the service request below; the first
        // response to arrive dismisses the loading view.
        loadInitData(currentChild == null ? vipId1 : currentChild.getVipId());
        Map<String, Object> params = new HashMap<>();
        params.put("vipId", currentChild == null ? vipId1 : currentChild.getVipId());
        RequestBody jsonObject = NetworkUtils.mapToJsonBody(params);
        // The service list is requested for the same vip id as the renewal info.
        ApiClient.getInstance().getApiService().findZybServiceList(UserPrefs.getToken(), jsonObject).compose(ApiClient.applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {
            @Override
            public void accept(ResponseResult response) throws Exception {
                // Dismissing here and in loadInitData lets either response clear the loading view.
                dismissLoading();
                if ("success".equals(response.getStatus())) {
                    JsonArray array = response.getData().get("list").getAsJsonArray();
                    serviceLayout.setVisibility(View.VISIBLE);
                    // The service section is shown for any success; an empty or missing array
                    // shows the no-result text.
                    if (array != null && array.size() > 0) {
                        StringBuilder builder = new StringBuilder();//追加
                        for (JsonElement dd : array) {
                            ZYBServiceData data = BaseActivity.gson.fromJson(dd, ZYBServiceData.class);
                            builder.append(data.getBeginDate());
                            builder.append("-");
                            builder.append(data.getEndDate());
                            builder.append("\n");
                        }
                        // A non-empty array always appends at least "-" and a newline, so this
                        // branch only shows the text with its last character cut.
                        if (TextUtils.isEmpty(builder.toString())) {
                            serviceListText.setText(R.string.no_result_left);
                        } else {
                            String result = builder.toString();
                            // Cuts the last newline, so two services give "b1-e1\nb2-e2".
                            String text = result.substring(0, result.length() - 1);//去除末尾
                            serviceListText.setText(text);
                        }
                    } else {
                        serviceListText.setText(R.string.no_result_left);
                    }
                } else {
                    serviceListText.setText(R.string.no_result_left);
                }
            }
        }, new ErrorConsumer() {
            @Override
            public void accept(Throwable t) throws Exception {
                dismissLoading();
                serviceListText.setText(R.string.no_result_left);
                super.accept(t);
            }
        });
    }

    /**
     * Handles the result of the request-11 screens: a result code of 7000 updates the booking
     * text.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //返回码
        if (resultCode == 7000 && requestCode == 11) {
            // A non-empty "data" list shows the booked text; an empty or missing list shows the
            // not-selected text.
            try {
                // A null result intent throws here and is handled by the catch, which also shows
                // the not-selected text.
                ArrayList list = data.getParcelableArrayListExtra("data");
                if (list != null && list.size() > 0) {
                    bookStatusText.setText(R.string.has_book);
                } else {
                    bookStatusText.setText(R.string.no_select);
                }
            } catch (Exception e) {
                // Logs the error message before falling back to the not-selected text.
                Logger.e("PRenewActivity", "onActivityResult:" + e.getMessage());
                bookStatusText.setText(R.string.no_select);
            }
        }
    }

    /**
     * Order matters: the layout is set and context assigned before initViews, which looks up views
     * and builds adapters with that context.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_renew);
        SSApplication.registerActivity(this, "PRenewActivity");
        // Registers this activity with the application under a fixed name.
        context = this;
        // The stored vip id is used when reading the extra fails or the extra is empty.
        try {
            currentChildId = getIntent().getStringExtra("mCurrentChild");
        } catch (Exception e) {
            currentChildId = UserPrefs.getVipId();
        }
        // An empty or missing extra falls back to the saved vip id.
        if (TextUtils.isEmpty(currentChildId)) {//没有传ID过来,从保存的xml取
            currentChildId = UserPrefs.getVipId();
        }
        initViews();
    }

    /**
     * Reloads the children on every resume, so a child added on the add-child screen appears on
     * return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // loadChildren keeps an already chosen child when the list has several entries.
        loadChildren();//加载子列表
    }

    /**
     * 装小孩适配器
     */
    private class ChildAdapter extends BaseRecyclerAdapter<PChildInfo> {
        /**
         * Marks the chosen child row; -1 means none, and loadChildren or a row click sets it.
         */
        private int selectedPosition = -1;//选中的位置

        public ChildAdapter(Context context, List<PChildInfo> datas) {
            super(context, R.layout.child_info_layout, datas);
        }

        /**
         * Rebinds every row so only the chosen child shows the highlight.
         */
        public void setSelectedPosition(int pos) {
            this.selectedPosition = pos;
            this.notifyDataSetChanged();
        }

        @Override
        public void convertItem(CommonViewHolder holder, final PChildInfo info, final int position) {
            // Clicking a child makes it current, reloads its avatar, package and services, and
            // then moves the highlight.
            holder.setViewClickListener(R.id.checkLayout, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // currentChild is set before loadServices because that method reads it.
                    currentChild = info;
                    loadServices(currentChild.getVipId());
                    setSelectedPosition(position);
                }
            });
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, PChildInfo child, int position) {

            holder.setImageUrlCircle(R.id.childAvatarImage, child.getImgUrl());
            holder.setText(R.id.childNameText, child.getChildName());
            holder.setText(R.id.childNameLabel, child.getChildName());
            // The chosen child gets the highlighted avatar background and the check icon; the
            // others clear the background.
            if (selectedPosition == position) {
                holder.setBackgroundRes(R.id.avatarLayout, R.drawable.bg_c_d8);//图片选中的背景
                holder.setVisibility(R.id.childCheckImage, View.VISIBLE);
            } else {
                holder.setBackground(R.id.avatarLayout, null);
                // INVISIBLE keeps the icon's space, so rows do not shift when the selection
                // changes.
                holder.setVisibility(R.id.childCheckImage, View.INVISIBLE);
            }
        }
    }
}
