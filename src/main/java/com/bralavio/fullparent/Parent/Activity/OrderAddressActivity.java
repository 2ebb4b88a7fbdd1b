/*
 * Collects a consignee's name, phone and address plus a print style of 1 or 2, and posts them as a
 * JSON body with the signed-in token and the order number from the launching intent. Every text
 * change re-checks the three fields, and the submit button only becomes clickable once all three
 * hold text. A centered popup menu dims the window to 0.6 alpha while it is open, and its dismiss
 * listener restores full opacity. A successful save opens HomePageActivity with the extra
 * showHomepageMyinfoFragment set to true and closes this screen.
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
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.Utils.UserPrefs;

import log.Logger;

import app.model.ResponseResult;

import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.HashMap;
import java.util.Map;

public class OrderAddressActivity extends BaseActivity {

    private static final String TAG = "OrderAddressActivity";

    /**
     * Assigned first in onCreate because inflation, drawable lookups and toasts all read it.
     */
    private Context mContext;

    /**
     * Stays null until initPopup runs; showPopup and onBackPressed check for that.
     */
    private PopupWindow mPopupWindow;
    private View mRootView;
    /**
     * The window's own attribute object, captured in onCreate. showPopup lowers its alpha to 0.6
     * and the dismiss listener sets it back to 1, and each reapplies it with setAttributes because
     * changing the field alone does not redraw the window.
     */
    private WindowManager.LayoutParams mLayoutParams;


    /**
     * Set by the two style rows and sent unchanged; updatePrintStyleIcons treats any value other
     * than 1 as the second style.
     */
    private int printStyle = 1;
    /**
     * readIntentExtras overwrites this with getStringExtra, which is null when the intent carries
     * no orderNo; submitOrder's isEmpty check covers both null and "".
     */
    private String orderNo = "";

    private ImageView mIvMenu;
    private EditText mEtName;
    private EditText mEtPhone;
    private EditText mEtAddress;
    private LinearLayout mLlPrintStyle01;
    private LinearLayout mLlPrintStyle02;
    private ImageView mIvPoint01;
    private ImageView mIvPoint02;
    private TextView mTvSubmit;


    /**
     * Must run after initViews, because the PopupWindow is constructed around mRootView. The
     * inflated popup_menu then replaces that view as the popup's content. The constructor's
     * focusable flag is turned off again, and touches outside do not close it, so here the
     * rl_homepage row dismisses it.
     */
    private void initPopup() {
        mPopupWindow = new PopupWindow(mRootView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        final View contentView = LayoutInflater.from(mContext).inflate(R.layout.popup_menu, null);
        mPopupWindow.setContentView(contentView);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setFocusable(false);

        contentView.findViewById(R.id.rl_homepage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();

                }
            }
        });
        // Runs on every dismissal, whatever closed the popup, so the dimming from showPopup is
        // undone in this single place.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mLayoutParams.alpha = 1f;
                getWindow().setAttributes(mLayoutParams);
            }
        });
    }

    private void initViews() {
        // Climbs from the content frame to the window's top view, which serves as the popup's
        // anchor in showAtLocation.
        mRootView = findViewById(android.R.id.content).getRootView();
        mIvMenu = (ImageView) findViewById(R.id.iv_menu);
        mEtName = (EditText) findViewById(R.id.et_order_uname);
        mEtPhone = (EditText) findViewById(R.id.et_order_phone);
        mEtAddress = (EditText) findViewById(R.id.et_order_address);

        mLlPrintStyle01 = (LinearLayout) findViewById(R.id.ll_style_01);
        mLlPrintStyle01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                printStyle = 1;
                updatePrintStyleIcons();
            }
        });
        mLlPrintStyle02 = (LinearLayout) findViewById(R.id.ll_style_02);
        mLlPrintStyle02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                printStyle = 2;
                updatePrintStyleIcons();
            }
        });
        mIvPoint01 = (ImageView) findViewById(R.id.iv_point_01);
        mIvPoint02 = (ImageView) findViewById(R.id.iv_point_02);

        mTvSubmit = (TextView) findViewById(R.id.tv_submit);

        // setFilters replaces the field's whole filter array, so any filters the layout gave these
        // fields no longer apply.
        blockWhitespaceInput(mEtName);
        blockWhitespaceInput(mEtPhone);
        blockWhitespaceInput(mEtAddress);
        // The three fields share this pattern: refreshSubmitState reads the current text of every
        // field, so reacting in onTextChanged is enough.
        mEtName.addTextChangedListener(new TextWatcher() {


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                refreshSubmitState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The cursor is shown only while the field holds focus; phone and address repeat this.
        mEtName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Logger.i(TAG, "mEtName onFocusChange hasFocus=" + hasFocus);
                if (hasFocus) {
                    //获取焦点 设置光标
                    mEtName.setCursorVisible(true);
                } else {
                    //失去焦点 关闭光标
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
                refreshSubmitState();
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
                    //获取焦点 设置光标
                    mEtPhone.setCursorVisible(true);
                } else {
                    //失去焦点 关闭光标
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
                refreshSubmitState();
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
                    //获取焦点 设置光标
                    mEtAddress.setCursorVisible(true);
                } else {
                    //失去焦点 关闭光标
                    mEtAddress.setCursorVisible(false);

                }
            }
        });


        mIvMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopup();
            }
        });
        mTvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitOrder();
            }
        });
        updatePrintStyleIcons();

        // Must come after setOnClickListener, because registering a listener makes the view
        // clickable again and submit would start active with empty fields.
        setSubmitEnabled(false);

    }

    // 设置提交按钮的点击状态与背景
    private void setSubmitEnabled(boolean enabled) {
        mTvSubmit.setClickable(enabled);
        mTvSubmit.setBackground(enabled
                ? mContext.getResources().getDrawable(R.drawable.shape_login_submit)
                : mContext.getResources().getDrawable(R.drawable.shape_gray_broad));
    }

    // 更新打印样式选择图标
    private void updatePrintStyleIcons() {
        // Exactly one indicator is green: style 1 lights the first, and every other value lights
        // the second.
        if (printStyle == 1) {
            mIvPoint01.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.point_green));
            mIvPoint02.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.point_null));
        } else {
            mIvPoint01.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.point_null));
            mIvPoint02.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.point_green));
        }
    }


    /**
     * Drops an insertion only when the inserted text equals a single space or is exactly one
     * newline: returning "" discards it, and null accepts it as typed. Pasting "a b" arrives as
     * one three-character chunk, so it matches neither check and is kept whole.
     */
    public static void blockWhitespaceInput(EditText editText) {
        InputFilter inputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // 判断输入的字符是否为空格或换行符
                if (source.equals(" ") || source.toString().contentEquals("\n")) {
                    return ""; // 不接受该字符
                } else {
                    return null; // 接受其他字符
                }
            }
        };

        // 设置输入过滤器
        editText.setFilters(new InputFilter[]{inputFilter});
    }


    /**
     * Does nothing when the popup was never built or is already open, so repeated menu taps do not
     * stack dimming.
     */
    private void showPopup() {
        if (mPopupWindow != null && !mPopupWindow.isShowing()) {
            mPopupWindow.showAtLocation(mRootView, Gravity.CENTER, 0, 0);
            mLayoutParams.alpha = 0.6f;
            getWindow().setAttributes(mLayoutParams);
        }
    }


    // 根据三个输入框是否非空统一刷新提交按钮状态
    private void refreshSubmitState() {
        // A field counts as filled when its text length is above zero. For example, name "A",
        // phone "1" and an empty address keep submit off until the address gets a character.
        boolean hasName = !TextUtils.isEmpty(mEtName.getText().toString());
        boolean hasPhone = !TextUtils.isEmpty(mEtPhone.getText().toString());
        boolean hasAddress = !TextUtils.isEmpty(mEtAddress.getText().toString());
        setSubmitEnabled(hasName && hasPhone && hasAddress);
    }

    /**
     * orderNo is sent only when the intent supplied a non-empty one; the three texts go as typed
     * and printStyle as an integer. On success the server message is toasted, and finish removes
     * this form from the back stack after the home page starts. On failure the error message is
     * toasted before the base ErrorConsumer handling runs.
     */
    private void submitOrder() {
        Map<String, Object> map = new HashMap<>();

        if (!TextUtils.isEmpty(orderNo)) {
            map.put("orderNo", orderNo);
        }
        map.put("consigneeName", mEtName.getText().toString());
        map.put("consigneePhone", mEtPhone.getText().toString());
        map.put("consigneeAddress", mEtAddress.getText().toString());
        map.put("printStyle", printStyle);
        Logger.i(TAG,"saveOrdersLogistics map="+map.toString());
         ApiClient.getInstance().getApiService().saveOrdersLogistics(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult data) throws Exception {
                        Logger.i(TAG, "confirmAddress data=" + data);
                        ToastUtils.showToast(mContext, data.getMsg());
                        // 跳转到首页并显示个人中心
                        Intent intent = new Intent(OrderAddressActivity.this, HomePageActivity.class);
                        intent.putExtra("showHomepageMyinfoFragment", true); // 标记显示个人中心
                        startActivity(intent);
                        finish();

                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable data) throws Exception {
                        ToastUtils.showToast(mContext, data.getMessage());
                        super.accept(data);
                    }
                });

    }

    @Override
    public void onBackPressed() {
        // The first back press opens the menu instead of leaving. Only a press while the menu is
        // showing reaches the default back action.
        if (mPopupWindow == null || !mPopupWindow.isShowing()) {
            showPopup();
        } else {
            super.onBackPressed(); // 执行默认的返回操作
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = OrderAddressActivity.this;
        setContentView(R.layout.activity_order_address);
        mLayoutParams = getWindow().getAttributes();
        readIntentExtras();
        initViews();
        // initViews has to run before this, since it assigns mRootView, which the popup is built
        // around.
        initPopup();

    }

    private void readIntentExtras() {
        orderNo = getIntent().getStringExtra("orderNo");
    }
}
