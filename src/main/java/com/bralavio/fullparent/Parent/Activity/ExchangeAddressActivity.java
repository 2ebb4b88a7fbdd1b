/*
 * Collects a recipient name, phone and address for a goods exchange and posts the exchange request
 * once the user confirms it in a centered popup. The confirm button is enabled only while all
 * three fields are filled and the phone has at least 11 characters, and every text change
 * re-checks this. onCreate must capture the window attributes, read the intent extras and build
 * the views before the popup is built, because the popup uses the root view and the window
 * attributes. An exchanging flag blocks duplicate requests until a failure resets it. On success
 * the result is packed into an ExchangeResultDetail and handed to ExchangeResultActivity, and this
 * screen finishes.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.ExchangeResultDetail;
import com.bralavio.fullparent.Parent.Data.ExchangeResultDetailData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.ToastUtils;

import log.Logger;
import app.model.ResponseResult;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rxcallback.ResponseConsumer;

public class ExchangeAddressActivity extends BaseActivity {

    private final String TAG = "ExchangeAddressActivity";
    /**
     * Set to this activity in onCreate and used for inflating layouts, reading resources, building
     * intents and showing toasts.
     */
    private Context context;

    private ImageView mLlBack;
    private TextView mTvLogGoodsConfirm;

    private EditText mEtName, mEtPhone, mEtAddress;

    private View rootView; // 这个是activity的root view
    /**
     * The window's own attributes, captured in onCreate; showPopup sets alpha to 0.6 to dim the
     * screen and the popup's dismiss listener sets it back to 1.0.
     */
    private WindowManager.LayoutParams layoutParams;
    // 兑换确认框
    private PopupWindow popupWindow;

    /**
     * goodsId, type and virtualType come from the launching intent; goodsId is sent with the
     * request, and type 2 makes the response's "list" get parsed into detail rows; type and
     * virtualType are forwarded to the result screen.
     */
    private String goodsId = "";
    private int type = 0;
    private int virtualType = 0;
    // True while an exchange request is pending.
    private boolean exchanging = false;

    /**
     * Must run after initViews, because the popup is created against rootView, and after
     * layoutParams is set, because the dismiss listener writes to it.
     */
    private void initPopup() {
        popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View popView = LayoutInflater.from(context).inflate(R.layout.dialog_center_layout, null);
        popupWindow.setContentView(popView);
        // 设置一个透明的背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(false);

        View tvExit = popView.findViewById(R.id.tv_exit);
        View tvCancel = popView.findViewById(R.id.tv_cancel);

        // Dismissing first fires the dismiss listener, which restores full opacity before the
        // request starts.
        tvExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                doExchange();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    // 取消
                    popupWindow.dismiss();
                }
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() { // 设置弹窗消失的监听事件，设置不透明度为1.f
                layoutParams.alpha = 1.0f;
                getWindow().setAttributes(layoutParams);
            }
        });
    }

    private void initViews() {

        // The window's root view, used by showPopup as the anchor that centers the popup.
        rootView = findViewById(android.R.id.content).getRootView();

        mLlBack = (ImageView) findViewById(R.id.iv_back);
        mEtName = (EditText) findViewById(R.id.et_name);
        mEtPhone = (EditText) findViewById(R.id.et_phone);
        mEtAddress = (EditText) findViewById(R.id.et_address);
        mTvLogGoodsConfirm = (TextView) findViewById(R.id.tv_log_goods_confirm);

        // Each field gets the same filter, so a typed space or Enter key never reaches the text.
        blockSpaceInput(mEtName);
        blockSpaceInput(mEtPhone);
        blockSpaceInput(mEtAddress);


        // Every keystroke in any of the three fields re-runs checkFormValid, so the button tracks
        // the current contents.
        mEtName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkFormValid();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The cursor is shown only in the focused field; the phone and address fields below do the
        // same.
        mEtName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Logger.i(TAG, "mEtName onFocusChange hasFocus=" + hasFocus);
                if (hasFocus) {
                    mEtName.setCursorVisible(true);
                } else {
                    mEtName.setCursorVisible(false);
                }
            }
        });
        mEtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkFormValid();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mEtPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Logger.i(TAG, "mEtPhone onFocusChange hasFocus=" + hasFocus);
                if (hasFocus) {
                    mEtPhone.setCursorVisible(true);
                } else {
                    mEtPhone.setCursorVisible(false);
                }
            }
        });
        mEtAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkFormValid();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mEtAddress.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Logger.i(TAG, "mEtAddress onFocusChange hasFocus=" + hasFocus);
                if (hasFocus) {
                    mEtAddress.setCursorVisible(true);
                } else {
                    mEtAddress.setCursorVisible(false);
                }
            }
        });

        mLlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvLogGoodsConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 弹窗：确认兑换
                showPopup();
            }
        });
        // All fields start empty, so the button starts disabled until checkFormValid finds valid
        // input.
        setButtonEnabled(false);
    }

    /**
     * Changes only clickability and the background drawable; the view itself stays enabled and
     * just ignores taps while unclickable.
     */
    private void setButtonEnabled(boolean canUse) {
        mTvLogGoodsConfirm.setClickable(canUse);
        mTvLogGoodsConfirm.setBackground(canUse ? context.getResources().getDrawable(R.drawable.bg_activity_point_bt) : context.getResources().getDrawable(R.drawable.bg_activity_point_bt_unable));
    }

    /**
     * setFilters replaces the field's whole filter array with this single filter. The filter
     * compares each inserted chunk with a single space or a single newline and returns "" to drop
     * it, otherwise null to keep it. A multi-character insert, such as pasted "a b", does not
     * equal either value and is kept as is.
     */
    public static void blockSpaceInput(final EditText editTextNickName) {
        // 屏蔽空格输入和回车输入
        editTextNickName.setFilters(new InputFilter[]{new InputFilter() {
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                //需要实现的方法，source:输入的字符;dest，原内容;返回null接受原内容字符，返回""代表不接受输入的字符。
                if (source.equals(" ") || source.toString().contentEquals("\n")) {
                    return "";
                }
                return null;
            }

        }});
    }

    // 打开弹窗
    private void showPopup() {
        // The isShowing check stops a second tap from re-showing the popup or re-dimming the
        // window.
        if (popupWindow != null && !popupWindow.isShowing()) {
            // 根据rootView定位
            popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
            //添加透明度效果
            layoutParams.alpha = 0.6f;
            getWindow().setAttributes(layoutParams);
        }
    }

    /**
     * For example, a phone value of "1380013800" (10 characters) keeps the button disabled, and
     * one more character enables it if name and address are non-empty. Only the length is checked,
     * not whether the characters are digits.
     */
    private void checkFormValid() {
        boolean isValide = !TextUtils.isEmpty(mEtName.getText().toString()) &&
                !TextUtils.isEmpty(mEtPhone.getText().toString()) && mEtPhone.getText().toString().length() >= 11 &&
                !TextUtils.isEmpty(mEtAddress.getText().toString());
        setButtonEnabled(isValide);
    }

    // 兑换商品
    private void doExchange() {
        // Guards against a second confirmation while a request is still in flight.
        if (exchanging) {
            return;
        }
        exchanging = true;
        // The button stays disabled until a failure path re-runs checkFormValid.
        setButtonEnabled(false);
        Map<String, Object> map = new HashMap<>();
        // vipId is sent only when child info exists; otherwise the body has just the goods id and
        // the postal fields.
        if (SSApplication.getChildInfo() != null)
            map.put("vipId", SSApplication.getChildInfo().getVipId());
        map.put("goodsId", goodsId);
        map.put("postName", mEtName.getText().toString());
        map.put("postPhone", mEtPhone.getText().toString());
        map.put("postAddress", mEtAddress.getText().toString());

        Logger.i(TAG, "doExchange map=" + map);

        // The user token and the map serialized as a JSON body are passed to the API, and
        // applySchedulers decides which threads run the call and deliver the callbacks.
        ApiClient.getInstance().getApiService().exchangeGoods(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult responseResult) throws Exception {
                        dismissLoading();
                        if ("success".equals(responseResult.getStatus())) {
                            Intent intent = new Intent(context, ExchangeResultActivity.class);
                            ExchangeResultDetail detail = new ExchangeResultDetail();
                            // For type 2, each element of the JSON array under "list" is parsed by
                            // Gson into a detail row; a missing or non-array "list" yields an
                            // empty list. All other types send a null list.
                            if (type == 2) {
                                JsonElement result = responseResult.getData().get("list");

                                Gson mGson = new Gson();
                                List<ExchangeResultDetailData> detailList = new ArrayList<>();
                                detailList.clear();
                                if (result != null) {
                                    if (result.isJsonArray()) {
                                        for (int i = 0; i < result.getAsJsonArray().size(); i++) {
                                            ExchangeResultDetailData detailData = mGson.fromJson(result.getAsJsonArray().get(i).toString(), ExchangeResultDetailData.class);
                                            Logger.d(TAG, "exchangeGoods detailData=" + detailData.toString());
                                            detailList.add(detailData);
                                        }
                                    }
                                }
                                detail.setDetailList(detailList);
                            } else {
                                detail.setDetailList(null);
                            }
                            detail.setType(type);
                            detail.setVirtualType(virtualType);
                            Bundle bundle = new Bundle();
                            // The key must match the one ExchangeResultActivity reads with
                            // getSerializableExtra.
                            bundle.putSerializable("ExchangeResultDetail", detail);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            // Finishing removes the form from the back stack, so Back from the
                            // result screen does not return here.
                            finish();
                        } else {
                            // A non-success status re-opens the form: it clears the flag,
                            // re-enables the button from the current field values and shows the
                            // server's message.
                            exchanging = false;
                            checkFormValid();
                            ToastUtils.showToast(context, responseResult.getMsg());
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The base consumer handles the throwable first; then the same reset as a
                        // failed status runs, with a generic error toast.
                        super.accept(throwable);
                        dismissLoading();
                        exchanging = false;
                        checkFormValid();
                        ToastUtils.showToast(context, getString(R.string.exception_data));
                    }
                });
    }

    /**
     * A missing goodsId extra leaves goodsId null; missing type or virtualType default to 0, which
     * takes the non-list branch on success.
     */
    private void readIntentExtras() {
        goodsId = getIntent().getStringExtra("goodsId");
        type = getIntent().getIntExtra("type", 0);
        virtualType = getIntent().getIntExtra("virtualType", 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_exchange_address);
        // Captured before initPopup so that both showPopup and the dismiss listener modify this
        // same attributes object.
        layoutParams = getWindow().getAttributes();
        readIntentExtras();
        initViews();
        initPopup();
    }
}
