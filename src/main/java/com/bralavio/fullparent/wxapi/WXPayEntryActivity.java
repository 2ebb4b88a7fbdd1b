/*
 * Shows the outcome of a WeChat payment that the SDK routes back to this activity. onCreate and
 * onNewIntent pass the launching intent to the shared IWXAPI, which calls onResp. onResp refreshes
 * the user and child profile in the background, then either shows the client-side failure at once
 * or asks the server for the order state using the order number carried in extData. showPayResult
 * sets the image and text and posts a USER_EVENT analytics event. On success it opens one of two
 * follow-up screens, depending on whether a local record says the current user has already added
 * WeChat.
 */
package com.bralavio.fullparent.wxapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Activity.PaySuccessAddWXActivity;
import com.bralavio.fullparent.Parent.Activity.PaySuccessReturnHomeActivity;
import com.bralavio.fullparent.Parent.Data.PChildInfo;
import com.bralavio.fullparent.Parent.Data.PUserInfo;
import com.bralavio.fullparent.Parent.Data.UserIdAddWXDataBase;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.UserEvent.UserEventBase;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import app.model.BaseEvent;
import app.model.ResponseResult;
import org.greenrobot.eventbus.EventBus;
import log.Logger;
import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 * 微信支付 页面
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    /**
     * Application-wide SDK instance; handleIntent uses it to call back onReq and onResp on this
     * activity.
     */
    private IWXAPI wxApi;
    private ImageView resultImage;
    private TextView resultText;
    private Context context;
    /**
     * Rebuilt from the profile response each time loadUserInfo succeeds, while selectedChild keeps
     * its value across calls on the same instance.
     */
    private List<PChildInfo> childList = new ArrayList<>();
    private PChildInfo selectedChild;

    /**
     * Does not trust the client-side success code: the order number sent with the payment comes
     * back in PayResp.extData and is checked on the server as order_no. The cast assumes the
     * response belongs to a payment request.
     */
    private void checkWechatPayResult(final BaseResp resp) {
        // The loading text stays up until either consumer dismisses it.
        showLoadingText(getResources().getString(R.string.payed_later));
        Map<String, String> map = new HashMap<>();
        PayResp payResp = (PayResp) resp;
        Logger.info("WXPayEntryActivity", "payResp.extData=" + payResp.extData);
        map.put("order_no", payResp.extData);
        Logger.info("WXPayEntryActivity", "checkWechatPayResult map=" + map.toString());
        // The body is the map as JSON, e.g. {"order_no": extData}, sent with the stored token.
        ApiClient.getInstance().getApiService().getOrderState(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {

                    @Override
                    public void accept(ResponseResult data) throws Exception {
                        dismissLoading();
                        // Only the status "success" counts as paid; any other status passes the
                        // server's msg to the failure display.
                        if ("success".equals(data.getStatus())) {
                            //这里支付成功
                            showPayResult(true, "", payResp.extData);
                        } else {
                            showPayResult(false, data.getMsg(), payResp.extData);
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        dismissLoading();
                        // For a network or parsing error, the throwable's message becomes the
                        // failure suffix, and then the base ErrorConsumer handling runs.
                        showPayResult(false, e.getMessage(), payResp.extData);//这里是接口错误
                        super.accept(e);
                    }
                });
    }

    /**
     * Fetches the user's profile and stores it application-wide. It then rebuilds childList, picks
     * the current child and writes that child's settings to preferences through applyChildInfo.
     * Request errors are swallowed by the empty error consumer.
     */
    private void loadUserInfo() {
        ApiClient.getInstance().getApiService().getHomeMyInfo(UserPrefs.getToken()).compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {

                    @Override
                    public void accept(ResponseResult data) throws Exception {
                        Logger.debug("WXPayEntryActivity", "getMyinfo:" + data.toString());
                        if ("success".equals(data.getStatus())) {
                            // Parses the data payload with the gson instance inherited from
                            // BaseActivity.
                            PUserInfo userInfo = gson.fromJson(data.getData(), PUserInfo.class);
                            JsonElement childListJson = userInfo.getChildList();
                            SSApplication.setUserInfo(userInfo);
                            // Cleared before refilling, so repeated calls do not pile up duplicate
                            // children.
                            childList.clear();
                            if (childListJson != null && childListJson.isJsonArray()) {
                                JsonArray array = childListJson.getAsJsonArray();
                                if (array != null && array.size() > 0) {
                                    for (int i = 0; i < array.size(); i++) {
                                        // Each array element is serialized back to a string and
                                        // parsed on its own into a PChildInfo.
                                        PChildInfo childInfo = gson.fromJson(array.get(i).toString(), PChildInfo.class);
                                        childList.add(childInfo);
                                    }
                                }
                            }
                            // If no vip id is stored, the first child is a provisional pick. With
                            // several children, the one whose vip id matches the stored id wins
                            // and is flagged selected. A single child is always chosen. Example:
                            // stored id "B" and children [A, B, C] gives B, with
                            // B.setSelect(true).
                            if (childList.size() > 0) {
                                if (TextUtils.isEmpty(UserPrefs.getVipId())) {
                                    selectedChild = childList.get(0);
                                }
                                if (childList.size() != 1) {
                                    for (int i = 0; i < childList.size(); i++) {
                                        if (UserPrefs.getVipId().equals(childList.get(i).getVipId())) {
                                            selectedChild = childList.get(i);
                                            childList.get(i).setSelect(true);
                                            break;
                                        }
                                    }
                                    // Falls back to the first child only when no match was found
                                    // and nothing was chosen before.
                                    if (selectedChild == null) {
                                        selectedChild = childList.get(0);
                                    }
                                } else {
                                    selectedChild = childList.get(0);
                                }
                                SSApplication.setChildInfo(selectedChild);
                            }
                            // Persists the chosen child's settings to preferences and the
                            // application.
                            applyChildInfo();
                        } else {
                            // A non-success profile status wipes all stored preferences, but the
                            // guide flag is read first and written back so it survives the clear.
                            boolean hasGuided = UserPrefs.getHasUseGuide();
                            UserPrefs.clear();
                            UserPrefs.setHasUseGuide(hasGuided);
                            ToastUtils.showToast(context, data.getMsg());
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable e) throws Exception {

                    }
                });
    }

    /**
     * Returns false for a null or empty list and false when the single entry is 5; anything else
     * returns true. Examples: [5] gives false, [5, 3] gives true, [3] gives true.
     */
    private boolean hasNonDefaultServices(List<Integer> list) {
        if (list == null || list.size() < 1) {
            return false;
        }
        if (list.size() == 1 && list.get(0) == 5) {
            return false;
        }
        return true;
    }

    /**
     * 应用选择的孩子信息
     */
    private void applyChildInfo() {
        // Copies the selected child's identifiers and service flags into UserPrefs. The child id
        // preference is filled from getQrCodeImg().
        UserPrefs.setVipId(selectedChild.getVipId());
        UserPrefs.setChildId(selectedChild.getQrCodeImg());
        UserPrefs.setGroupService(selectedChild.getIsGroupService());
        UserPrefs.setLessonService(selectedChild.getIsLessonService());
        UserPrefs.setZybService(selectedChild.getIsZybService());
        UserPrefs.setChildIsMain(selectedChild.getIsMain());
        Logger.debug("WXPayEntryActivity", "services:" + gson.toJson(selectedChild.getZybServiceList()));
        // The has-service flag comes from the child's service list through hasNonDefaultServices.
        UserPrefs.setHasService(hasNonDefaultServices(selectedChild.getZybServiceList()));
        SSApplication.setChildInfo(selectedChild);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paystate_view);
        context = this;
        resultImage = findViewById(R.id.result_image);
        resultText = findViewById(R.id.result_text);
        wxApi = SSApplication.wxApi;
        // Hands the launch intent to the SDK; if it carries a response, onResp runs on this
        // activity.
        wxApi.handleIntent(getIntent(), this);
        findViewById(R.id.title_backlayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back closes the activity registered as PRenewActivity, then this one.
                SSApplication.finishActivity("PRenewActivity");
                finish();
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so getIntent matches the newest delivery when the activity is
        // reused rather than recreated.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    /**
     * Incoming requests are ignored; only responses are handled.
     */
    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        Logger.print("WXPayEntryActivity", "onPayFinish, errCode = " + baseResp.errCode
                + ", errStr=" + baseResp.errStr + ", transaction=" + baseResp.transaction
                + ", openId=" + baseResp.openId);
        // The profile refresh runs for both failure and success, concurrently with the server
        // order check.
        loadUserInfo();

        if (baseResp.errCode != 0) {
            // ERR_OK = 0(用户同意)
            // ERR_AUTH_DENIED = -4（用户拒绝授权）
            // ERR_USER_CANCEL = -2（用户取消）
            // ERR_COMM = -1（错误）
            // 微信支付失败
            String msg = getResources().getString(R.string.wechat_pay_failed);
            // User cancel adds the cancel text. ERR_COMM adds errStr when it is non-empty, then
            // falls into default, which only breaks. Other codes, such as -4, show only the base
            // failure text.
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    msg += ":" + getResources().getString(R.string.pay_canceled);
                    break;
                case BaseResp.ErrCode.ERR_COMM:
                    if (!TextUtils.isEmpty(baseResp.errStr)) {
                        msg += ":" + baseResp.errStr;
                    }
                default:
                    break;
            }

            resultImage.setImageResource(R.drawable.pay_failed);
            resultText.setText(msg);
            // The analytics event P_61/T_6 carries the same message that is shown.
            EventBus.getDefault().post(new BaseEvent("USER_EVENT",
                    new UserEventBase("P_61", "T_6", msg)));
        } else {
            //这里的baseResp 不是真实的，真的情况还是要根据 extData 去判断
            checkWechatPayResult(baseResp);
            // Runs right after the check is started, so the renew screens close before the server
            // answers; the answer arrives later on this activity.
            SSApplication.finishActivity("PRenewActivity");
            SSApplication.finishActivity("PShellRenewActivity");
        }
    }

    /**
     * msg is used only on failure, and orderNo is forwarded only to the success follow-up screens.
     */
    public void showPayResult(boolean success, String msg, String orderNo) {
        String show = getResources().getString(R.string.wechat_pay_failed);
        if (success) {
            resultImage.setImageResource(R.drawable.pay_success);
            resultText.setText(getResources().getString(R.string.pay_success));
            EventBus.getDefault().post(new BaseEvent("USER_EVENT",
                    new UserEventBase("P_61", "T_6", getString(R.string.pay_success))));
            // 当前用户是否已有添加微信的记录；读取失败时按已添加处理
            boolean flagHasAdd = true;
            try {
                // Loads every stored record and looks for a userId equal to the application user's
                // id; a null application user matches nothing.
                List<UserIdAddWXDataBase> lists = DataSupport.findAll(UserIdAddWXDataBase.class);
                Logger.info("WXPayEntryActivity", "UserIdAddWXDataBase lists.size=" + lists.size());
                boolean found = false;
                if (lists.size() > 0) {
                    for (UserIdAddWXDataBase data : lists) {
                        if (!TextUtils.isEmpty(data.getUserId())) {
                            if (SSApplication.getUserInfo() != null && data.getUserId().equals(SSApplication.getUserInfo().getUserId())) {
                                found = true;
                                break;
                            }
                        }
                    }
                }
                // Reached only when the query succeeded; an exception skips it and leaves the
                // default in place.
                flagHasAdd = found;
            } catch (Exception ex) {
                Logger.info("WXPayEntryActivity", "DataSupport.CustomSupportAddWXDataBase Exception=" + ex);
            }
            // A matching record leads to the return-home screen; no match leads to the add-WeChat
            // prompt. Both receive orderNo.
            if (flagHasAdd) {
                Intent intent = new Intent(WXPayEntryActivity.this, PaySuccessReturnHomeActivity.class);
                intent.putExtra("orderNo", orderNo);
                WXPayEntryActivity.this.startActivity(intent);
            } else {
                Intent intent = new Intent(WXPayEntryActivity.this, PaySuccessAddWXActivity.class);
                intent.putExtra("orderNo", orderNo);
                WXPayEntryActivity.this.startActivity(intent);
            }
        } else {
            resultImage.setImageResource(R.drawable.pay_failed);
            // Example: msg "timeout" shows the failure text followed by ":timeout"; an empty msg
            // leaves the base text alone.
            if (!TextUtils.isEmpty(msg)) {
                show += ":" + msg;
            }
            EventBus.getDefault().post(new BaseEvent("USER_EVENT",
                    new UserEventBase("P_61", "T_6", show)));
            resultText.setText(show);
        }
    }
}
