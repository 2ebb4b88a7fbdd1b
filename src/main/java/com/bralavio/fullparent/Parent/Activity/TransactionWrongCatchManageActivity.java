/*
 * Runs a membership purchase screen. The user picks one child from a horizontal list and one of
 * several plan tabs, and the screen shows prices taken from hard-coded tables. onCreate wires the
 * views, popups and listeners, then loadChildInfo fetches the user's children, merges them into
 * mChildList, derives the new-customer flag, preselects a child and clicks a plan tab. Every child
 * or tab change ends in refreshPriceDisplay and updatePrice, which recompute the prices from
 * selectedChildren, mSubjectList, mCurrentPlanType and mNewCustom. Pressing pay runs
 * verifyChildIds, whose reply opens either a confirm popup leading to customer service or the
 * payment popup, whose WeChat option calls requestWeChatPay. Shown popups dim the window through
 * the shared mLayoutParams, and every dismiss listener restores full opacity.
 */
package com.bralavio.fullparent.Parent.Activity;

import com.bralavio.fullparent.R;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.AgreementActivity;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.PChildInfo;
import com.bralavio.fullparent.Parent.Data.PUserInfo;
import com.bralavio.fullparent.Parent.Data.UnitBookData;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.UserEvent.UserEventBase;
import com.bralavio.fullparent.Utils.CryptoUtil;
import com.bralavio.fullparent.Utils.LocationUtils;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.modelpay.PayReq;

import app.model.BaseEvent;
import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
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
import java.util.concurrent.ThreadLocalRandom;

/**
 * Extends BaseActivity, which supplies the showLoadingText and dismissLoading calls used around
 * each network request and the shared static gson used to parse server replies. All state below
 * lives on this one activity instance, and the inner adapters read and change it directly.
 */
public class TransactionWrongCatchManageActivity extends BaseActivity{

    /**
     * Root view of the window, captured in initViews. Every popup is built with it and shown at a
     * location relative to it, so it must be set before initPopups runs.
     */
    View rootView;

    String currentVipId;
    /**
     * Mirrors the selected state of the agreement icon in the subjects popup. It gives the icon
     * its starting state when the popup is built and is updated on each toggle. The confirm button
     * in that popup checks the icon itself, not this field.
     */
    boolean selectAllChecked = false;
    RecyclerView childRecyclerView;
    ChooseChildAdapter chooseChildAdapter;
    private Context context;
    private RelativeLayout benefitsEntryLayout;
    private LinearLayout benefitItem0;
    private LinearLayout benefitItem1;
    private LinearLayout benefitItem2;
    private LinearLayout benefitItem3;
    private LinearLayout benefitItem4;
    private LinearLayout benefitItem5;
    private LinearLayout benefitItem6;
    private LinearLayout benefitItem7;
    private HorizontalScrollView planHorizontalScroll, subjectHorizontalScroll;
    private RelativeLayout sixMonthPriceLabel, fullYearPrice, threeYearPrice, periodPlanTab;
    private LinearLayout singleSubjectTab, combinedTwoPlanTab, superPlanTab;
    private TextView fullYearTitleText, fullYearLabelText, fullYearPriceText;
    private TextView sixMonthTitleText, sixMonthLabelText, priceValueText, originalPriceText;
    private TextView threeYearTitleText, threeYearLabelText, threeYearPriceText;
    private TextView periodTitleText, periodLabelText, periodPriceText;
    private TextView singleSubjectTitleText, singleSubjectLabelText, singleSubjectPriceText;
    private TextView combinedTwoTitleText, combinedTwoLabelText, combinedTwoPriceText;
    private TextView superPlanTitleText, superPlanLabelText, superPlanPriceText;
    private TextView payButton, payAgreementText, hiddenPriceLabel, autoPayAgreementText;
    private TextView planNameText1, planDescText1, planNameText2, planDescText2, planNameText3, planDescText3,
            planNameText4, planDescText4, planNameText5, planDescText5, planNameText6, planDescText6,
            planNameText7, planDescText7;
    private ImageView newCustomIcon;
    private PopupWindow payPopup;
    private PopupWindow subjectPopup;
    private PopupWindow confirmPopup;
    private PopupWindow customerServicePopup;
    private TextView confirmMessageText;
    /**
     * One shared window-attributes object used by all popups to dim the screen. Showing a popup
     * sets alpha to 0.6 and every dismiss listener sets it back to 1, so whichever call writes
     * last decides the visible opacity.
     */
    private WindowManager.LayoutParams mLayoutParams;
    private RecyclerView subjectRecyclerA, subjectRecyclerB, subjectRecyclerC;
    UnitBookAdapter chineseBookAdapter, mathBookAdapter, englishBookAdapter;
    /**
     * Backing lists for the three UnitBookAdapters created in initPopups. The adapters receive
     * these list objects, so later changes to these lists must be followed by the adapter's notify
     * calls before they show.
     */
    private List<UnitBookData> chineseBookList = new ArrayList<>();
    private List<UnitBookData> mathBookList = new ArrayList<>();
    private List<UnitBookData> englishBookList = new ArrayList<>();
    /**
     * Loaded from the app assets in onCreate before initViews, which applies it to the plan price
     * texts. If initViews ran first, those texts would get a null typeface.
     */
    private Typeface priceTypeface;
    private TextView verifyConfirmButton;
    private ImageView selectAllIcon;
    /**
     * Children currently ticked in the list, rebuilt from the select flags in mChildList on each
     * tap. Its size picks the child price tier in updatePrice, and an empty list blocks both the
     * pay button and requestWeChatPay with a toast.
     */
    List<PChildInfo> selectedChildren = new ArrayList<>();
    /**
     * Children merged from the server in loadChildInfo. ChooseChildAdapter is constructed with
     * this list and reads and writes each entry's select flag on it.
     */
    List<PChildInfo> mChildList = new ArrayList<>();
    /**
     * Subject names for the current order. Its size (0 or 1, 2, 3) picks the subject price tier in
     * refreshPeriodPrice, and in requestWeChatPay its entries are filtered against the three
     * subject resource strings.
     */
    List<String> mSubjectList = new ArrayList<>();
    /**
     * Plan code of the highlighted tab: 10 super plan (the default), 8 full year, 6 six month, 5
     * three year, 7 period, 9 single subject, 1 combined two. It is sent as "species" in the
     * payment request and chooses which price updatePrice and requestWeChatPay use.
     */
    int mCurrentPlanType = 10;
    /**
     * Price of the current plan, recomputed by updatePrice for codes 6, 8, 9, 1, 10 and 7. For
     * code 5 it keeps whatever an earlier call left, which is why both updatePrice and
     * requestWeChatPay read customerPrice3 directly for that code.
     */
    double mCurrentPrice = 0.0;
    /**
     * Full-year (code 8) price. formatPrice shows it as "2998", and requestWeChatPay sends it
     * directly for that code.
     */
    double currentPrice3 = 2998.0;
    /**
     * Child-tier price for the six-month plan (code 6). updatePrice overwrites it on every call
     * with 88, 168 or 258 depending on how many children are selected.
     */
    double singleSubjectCombinedPrice = 88.0;
    /**
     * The next three fields are reassigned by refreshPeriodPrice from the subject-count tier. Only
     * subjectCombinedPrice1 becomes an order price, as the combined-two plan (code 1).
     */
    double subjectTwoCombinedPrice = 118.0;
    double subjectCombinedPrice1 = 598.0;
    double subjectCombinedPrice2 = 998.0;
    /**
     * Period plan price. refreshPeriodPrice resets it on every refresh to 9.9 for a new customer
     * and 28 otherwise.
     */
    double subjectPeriodPrice = 28.0;
    double customerPrice2 = 9.9;
    /**
     * Current and crossed-out prices for one, two and three selected children. updatePrice shows
     * them as raw doubles, for example "168.0", in the six-month block.
     */
    double singleChildPrice = 88.0;
    double twoChildPrice = 168.0;
    double threeChildPrice = 258.0;
    double singleChildOriginalPrice = 98.0;
    double twoChildOriginalPrice = 188.0;
    double threeChildOriginalPrice = 288.0;
    /**
     * The per-subject-count values copied into subjectTwoCombinedPrice: 118 for zero or one
     * subject, 198 for two, 298 for three.
     */
    private double singleChildNewPrice = 118.0;
    private double twoChildNewPrice = 198.0;
    private double threeChildNewPrice = 298.0;
    /**
     * Displayed combined-two prices and the values of subjectCombinedPrice1 for one, two and three
     * subjects. The *CurrentPrice fields below feed subjectCombinedPrice2 the same way.
     */
    private double subject1OriginalPrice = 598.0;
    private double subject2OriginalPrice = 998.0;
    private double subject3OriginalPrice = 1498.0;
    double subject1CurrentPrice = 998.0;
    double subject2CurrentPrice = 1698.0;
    double subject3CurrentPrice = 2598.0;
    private double singleSubjectNewPrice = 28.0;
    private double originalPriceA = 24.0;
    private double originalPriceB = 36.0;
    /**
     * Three-year (code 5) price. It is shown as "28", used in that plan's pay button text and sent
     * as the order price for code 5.
     */
    private double customerPrice3 = 28.0;
    /**
     * Single-subject (code 9) price. It is shown as "9.9" whatever the subject count.
     */
    private double originalPriceC = 9.9;
    /**
     * Super plan (code 10) price, shown as "88". It is the plan picked by default after the
     * children load.
     */
    private double singleTabNewPrice = 88.0;
    /**
     * One-shot flag. onCreate sets it, and the first child load that yields at least one child
     * clears it, so the stored vip id's child is preselected at most once per activity instance.
     */
    private boolean mToVerity = false;
    /**
     * Starts from the "new_custom" intent extra and is overwritten by resetFocus whenever the
     * child list is non-empty. It switches the period price to 9.9 and shows the new-customer
     * badge.
     */
    private boolean mNewCustom = false;
    /**
     * Set from the "defaultSubject" extra, with a string resource as the fallback when the extra
     * is missing or empty.
     */
    private String mDefaultSubject = "";

    /**
     * Binds each child as an avatar, name and grade card with a selection overlay. Its click
     * handler works on the outer mChildList and selectedChildren, not on the adapter's own list
     * argument, so those two fields stay the source of truth for selection.
     */
    private class ChooseChildAdapter extends BaseRecyclerAdapter<PChildInfo> {

        private String tag = "ChooseChildAdapter";

        /**
         * Uses the activity's context field, which onCreate assigns before initViews constructs
         * this adapter. Constructing it earlier would pass a null context to the base adapter.
         */
        public ChooseChildAdapter(List<PChildInfo> list) {
            super(context, R.layout.transaction_wrong_catch_manage_activity_item_3, list);
        }

        /**
         * Clears the select flag on every child in mChildList. It does not touch selectedChildren
         * or trigger a redraw, so callers clear that list and call notifyDataSetChanged
         * themselves.
         */
        public void clearSelection() {
            for (int i = 0; i < mChildList.size(); i++)
                mChildList.get(i).setSelect(false);
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, PChildInfo item, int position) {
            holder.setImageUrlCircle(R.id.transaction_wrong_catch_manage_activity_holder_4, item.getImgUrl());
            holder.setText(R.id.transaction_wrong_catch_manage_activity_holder_6, item.getChildName());
            holder.setText(R.id.transaction_wrong_catch_manage_activity_holder_3, item.getGrade());
            // Types 2 and 3 share one badge drawable, and every other type value, including
            // unexpected ones, gets the other drawable.
            if (item.getType() != 2 && item.getType() != 3)
                holder.setImageResource(R.id.transaction_wrong_catch_manage_activity_holder_8, R.drawable.transaction_wrong_catch_manage_activity_holder_bg_4);
            else
                holder.setImageResource(R.id.transaction_wrong_catch_manage_activity_holder_8, R.drawable.transaction_wrong_catch_manage_activity_holder_bg_3);
            if (item.isSelect()) {
                holder.setVisibility(R.id.transaction_wrong_catch_manage_activity_holder_7, View.VISIBLE);
                holder.setBackgroundRes(R.id.transaction_wrong_catch_manage_activity_holder_5, R.drawable.transaction_wrong_catch_manage_activity_holder_bg_2);
            } else {
                holder.setBackgroundRes(R.id.transaction_wrong_catch_manage_activity_holder_5, R.drawable.transaction_wrong_catch_manage_activity_holder_bg);
                holder.setVisibility(R.id.transaction_wrong_catch_manage_activity_holder_7, View.GONE);
            }

        }

        @Override
        public void convertItem(CommonViewHolder holder, PChildInfo item, int position) {
            holder.setViewClickListener(R.id.transaction_wrong_catch_manage_activity_holder_5, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //更新数据
                    selectedChildren.clear();
                    // Counts the currently selected children so the next step knows whether
                    // another child must be deselected first.
                    int tempCount = 0;
                    for (int i = 0; i < mChildList.size(); i++) {
                        if (mChildList.get(i).isSelect()) {
                            tempCount++;
                        }
                    }
                    // 只允许单选：点了未选中的学生时先清空其他选择
                    if (tempCount >= 1) {
                        if (!mChildList.get(position).isSelect()) {
                            clearSelection();
                        }
                    }
                    // Example with children A, B, C and A selected: tapping B counts 1, finds B
                    // unselected, clears all and selects B, giving selectedChildren [B]. Tapping B
                    // again counts 1, B is selected so nothing is cleared, B toggles off and
                    // selectedChildren becomes empty.
                    mChildList.get(position).setSelect(!mChildList.get(position).isSelect());
                    for (int i = 0; i < mChildList.size(); i++) {
                        if (mChildList.get(i).isSelect()) {
                            selectedChildren.add(mChildList.get(i));
                        }
                    }
                    // Posts a usage event on the EventBus, then reprices for the new selection
                    // count before redrawing the list.
                    EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_61", "T_1")));
                    updatePrice();
                    notifyDataSetChanged();

                }
            });
        }
    }

    /**
     * Shows only a book name per item, for the three subject lists in the subjects popup. Rows
     * have no click handling, so the lists are display-only.
     */
    public class UnitBookAdapter extends BaseRecyclerAdapter<UnitBookData> {

        private Context mContext;

        public UnitBookAdapter(Context context, List<UnitBookData> list) {
            super(context, R.layout.transaction_wrong_catch_manage_activity_item_2, list);
            mContext = context;
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, UnitBookData item, int position) {
            // Hides two optional views in the shared item layout and shows the name text, setting
            // this state on every bind so recycled rows look the same.
            holder.setVisibility(R.id.transaction_wrong_catch_manage_activity_holder, View.GONE);
            holder.setVisibility(R.id.transaction_wrong_catch_manage_activity_holder_2, View.GONE);
            holder.setVisibility(R.id.tv_content, View.VISIBLE);
            holder.setBackground(R.id.transaction_wrong_catch_manage_activity_holder_9,
                    TransactionWrongCatchManageActivity.this.getResources().getDrawable(R.drawable.transaction_wrong_catch_manage_activity_bg));
            holder.setText(R.id.tv_content, item.getBookName());
        }

        @Override
        public void convertItem(CommonViewHolder holder, UnitBookData item, int position) {
        }
    }

    public void doClick(View view) {
    }

    /**
     * Resets the selected state of six plan tabs so the tab handlers can mark exactly one of them.
     * Each handler calls this before setting its own tab.
     */
    private void clearSubjectSelection() {
        fullYearPrice.setSelected(false);
        threeYearPrice.setSelected(false);
        periodPlanTab.setSelected(false);
        singleSubjectTab.setSelected(false);
        combinedTwoPlanTab.setSelected(false);
        superPlanTab.setSelected(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_wrong_catch_manage);
        context = this;
        mLayoutParams = this.getWindow().getAttributes();
        currentVipId = UserPrefs.getVipId();
        this.priceTypeface = Typeface.createFromAsset(this.getAssets(), "PingFang_SC_Medium.ttf");
        mNewCustom = getIntent().getBooleanExtra("new_custom", false);
        mDefaultSubject = getIntent().getStringExtra("defaultSubject");
        if (TextUtils.isEmpty(mDefaultSubject))
            mDefaultSubject = getResources().getString(R.string.homepage_main_fragment_text_16);
        // Logs the intent-supplied new-customer flag before loadChildInfo can overwrite it via
        // resetFocus.
        Logger.i("TransactionManageActivity", "onCreate mNewCustom=" + mNewCustom);
        mSubjectList.clear();
        // Arms the one-time preselection of the stored vip id's child in loadChildInfo.
        mToVerity = true;
        initViews();
        initPopups();
        bindClickListeners();
        // Clears any selection before the first price refresh, so the price starts at the
        // one-child tier of 88 and 98.
        clearChildData();
        // The six-month tab is hidden from the start, so its click handler can only be reached
        // programmatically.
        sixMonthPriceLabel.setVisibility(View.GONE);
        refreshPriceDisplay();
        loadChildInfo();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // A back key release finishes the activity and then still passes the event to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * 校验所选学生，通过后弹出支付方式
     */
    public void verifyChildIds() {
        // Sends the vip ids of the selected children to verifyVipStatus. With nothing selected no
        // request is made and a toast is shown instead.
        List<String> vipIdList = new ArrayList<>();
        for (PChildInfo info : selectedChildren) {
            vipIdList.add(info.getVipId());
        }
        if (vipIdList.size() > 0) {
            Map<String, Object> map = new HashMap<>();
            map.put("vipIdList", vipIdList);
            Logger.i("TransactionManageActivity", "verify vipIdList service map=" + map.toString());
            // The request body is the map turned into JSON by NetworkUtils, and
            // ApiClient.applySchedulers sets the threading, so the callbacks below can touch
            // views.
            ApiClient.getInstance().getApiService().verifyVipStatus(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                    .compose(ApiClient.applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {
                @Override
                public void accept(ResponseResult responseResult) throws Exception {
                    Logger.i("TransactionManageActivity", "verify vipIdList service data=" + responseResult);
                    if ("success".equals(responseResult.getStatus())) {
                        // On a success status, a non-empty code other than "999" shows the server
                        // message in the confirm popup. An empty code or "999" goes straight to
                        // the payment popup. For example, code "2" opens the confirm popup and
                        // code "999" opens payment.
                        if (!TextUtils.isEmpty(responseResult.getCode()) && !responseResult.getCode().equals("999"))
                            showConfirmPopup(responseResult.getMsg());
                        else
                            showBottomPopup();
                    } else {
                        ToastUtils.showToast(context, responseResult.getMsg());
                    }
                }
            }, new ErrorConsumer() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // Shows the throwable's message as a toast and then hands the error to the
                    // base ErrorConsumer.
                    ToastUtils.showToast(context, throwable.getMessage());
                    super.accept(throwable);
                }
            });
        } else {
            ToastUtils.showToast(context, getResources().getString(R.string.transaction_wrong_catch_manage_activity_toast));
        }

    }

    /**
     * Shows only if the popup exists and is not already showing, so repeated replies cannot stack
     * dimming calls. Its dismiss listener restores full opacity.
     */
    private void showConfirmPopup(String msg) {
        if (confirmPopup != null && !confirmPopup.isShowing()) {
            confirmMessageText.setText(msg);
            confirmPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
            mLayoutParams.alpha = 0.6f;
            getWindow().setAttributes(mLayoutParams);
        }
    }

    /**
     * Shows the payment-method sheet at the bottom with the same show-once guard and dimming as
     * the confirm popup.
     */
    private void showBottomPopup() {
        if (payPopup != null && !payPopup.isShowing()) {
            payPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
            mLayoutParams.alpha = 0.6f;
            getWindow().setAttributes(mLayoutParams);
        }
    }

    /**
     * Recomputes the new-customer flag from the loaded children. An empty list skips the loop and
     * keeps the previous value, which is the intent extra on first load. Otherwise it is true only
     * if no child is null and every weekType is 0.
     */
    public void resetFocus() {

        Logger.i("TransactionManageActivity", "mChildList.size=" + mChildList.size());
        // 所有孩子都是 weekType 为 0 时才算新客户
        for (PChildInfo childInfo : mChildList) {
            Logger.i("TransactionManageActivity", "resetFocus childInfo=" + childInfo);
            // Example: weekTypes [0, 0] leaves the flag true after the loop, and [0, 1] sets it
            // false at the second child and stops. A null entry also sets it false.
            if (childInfo == null || childInfo.getWeekType() != 0) {
                mNewCustom = false;
                break;
            }
            mNewCustom = true;
        }
        Logger.i("TransactionManageActivity", "resetFocus.mNewCustom=" + mNewCustom);
        if (mNewCustom) {
            newCustomIcon.setVisibility(View.VISIBLE);
        } else {
            newCustomIcon.setVisibility(View.GONE);
        }
        // Programmatically clicks the view_3 element after the badge is updated.
        findViewById(R.id.transaction_wrong_catch_manage_activity_view_3).performClick();

    }

    /**
     * Loads the user's profile and children, merges the children into mChildList, preselects a
     * child on the first load and then picks a plan tab. Each outcome path dismisses the loading
     * indicator before touching the UI.
     */
    private void loadChildInfo() {
        showLoadingText("");
        Logger.i("TransactionManageActivity", "getMyInfoV2 start");
        ApiClient.getInstance().getApiService().getHomeMyInfo(UserPrefs.getToken())
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult responseResult) throws Exception {
                        dismissLoading();
                        Logger.log("TransactionManageActivity", "getMyInfoV2:" + responseResult.toString());
                        // A non-success status shows the server message and selects the period tab
                        // instead of the super plan tab, leaving the child list as it was.
                        if (!"success".equals(responseResult.getStatus())) {
                            ToastUtils.showToast(context, responseResult.getMsg());
                            periodPlanTab.performClick();
                            return;
                        }
                        // Parses the data with the shared gson, and caches the user info
                        // application-wide only when parsing produced an object.
                        PUserInfo userInfo = BaseActivity.gson.fromJson(responseResult.getData(), PUserInfo.class);
                        if (userInfo != null) {
                            SSApplication.setUserInfo(userInfo);
                        }

                        // The child list is read only when it is a JSON array. A missing node, a
                        // non-array node or an empty array adds no children.
                        JsonElement childNode = userInfo != null ? userInfo.getChildList() : null;
                        if (childNode != null && childNode.isJsonArray()) {
                            JsonArray jsonArray = childNode.getAsJsonArray();
                            if (jsonArray != null && jsonArray.size() > 0) {
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    PChildInfo childInfo = BaseActivity.gson.fromJson(jsonArray.get(i).toString(), PChildInfo.class);
                                    // Entries whose vip id is already in mChildList update that
                                    // entry in place, and all others are appended. Reloading
                                    // therefore keeps the existing objects and their select flags.
                                    if (!updateExistingChild(mChildList, childInfo))
                                        mChildList.add(childInfo);
                                }
                            }
                        }
                        // resetFocus runs before the empty check so the new-customer badge is set
                        // even when the account has no children.
                        resetFocus();
                        // With no children, both lists are cleared and the method returns without
                        // redrawing or clicking a tab, so the prices stay as set in onCreate.
                        if (mChildList.size() < 1) {
                            mChildList.clear();
                            selectedChildren.clear();
                            return;
                        }
                        // On the first load only, selects the first child whose vip id equals the
                        // stored one, if any. UserPrefs.getVipId() is the receiver of equals, so
                        // it must not be null here.
                        if (mToVerity) {
                            mToVerity = false;
                            for (int i = 0; i < mChildList.size(); i++) {
                                if (UserPrefs.getVipId().equals(mChildList.get(i).getVipId())) {
                                    mChildList.get(i).setSelect(true);
                                    selectedChildren.add(mChildList.get(i));
                                    break;
                                }
                            }
                        }
                        chooseChildAdapter.notifyDataSetChanged();
                        // Selecting the super plan tab sets plan code 10 and reprices, but its
                        // handler returns early if that tab is already selected.
                        superPlanTab.performClick();
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On a network error, empties both lists, redraws, hides the loading
                        // indicator and still falls back to the super plan tab.
                        super.accept(throwable);
                        mChildList.clear();
                        selectedChildren.clear();
                        chooseChildAdapter.notifyDataSetChanged();
                        dismissLoading();
                        superPlanTab.performClick();
                    }
                });
    }

    /**
     * Returns true and copies the type fields when an existing child with a non-empty vip id
     * matches the incoming one. Only the first match is updated. Example: an existing "v1" with
     * weekType 0 and an incoming "v1" with weekType 2 leaves the existing entry at 2 with its
     * select flag intact.
     */
    public boolean updateExistingChild(List<PChildInfo> childInfos, PChildInfo childInfo) {
        for (PChildInfo child : childInfos) {
            if (!TextUtils.isEmpty(child.getVipId()) && child.getVipId().equals(childInfo.getVipId())) {
                copyChildType(child, childInfo);
                return true;
            }
        }
        return false;
    }

    /**
     * Copies firstType and weekType from the second argument onto the first. updateExistingChild
     * passes the list entry first and the parsed server entry second.
     */
    public void copyChildType(PChildInfo newChildInfo, PChildInfo oldChildInfo) {
        newChildInfo.setFirstType(oldChildInfo.getFirstType());
        newChildInfo.setWeekType(oldChildInfo.getWeekType());
    }

    /**
     * Empties both child lists without redrawing the adapter. onCreate calls it before the adapter
     * has any rows to show.
     */
    public void clearChildData() {
        selectedChildren.clear();
        mChildList.clear();
    }

    /**
     * Resets the six-month block to the one-child prices, then calls updatePrice, which replaces
     * them with the tier for the real selection count. Tab handlers call this after setting
     * mCurrentPlanType, so the plan code must already be updated.
     */
    private void refreshPriceDisplay() {
        priceValueText.setText("" + singleChildPrice);
        originalPriceText.setText(context.getResources().getString(R.string.money_rmb) + singleChildOriginalPrice);
        singleSubjectCombinedPrice = singleChildPrice;
        updatePrice();
    }

    /**
     * Refreshes the prices in the tab texts and the derived subject fields. Fixed prices go
     * through formatPrice, so 28.0 shows as "28", and the period price depends on mNewCustom.
     */
    public void refreshPeriodPrice() {
        int subjectListSize = mSubjectList.size();
        Logger.i("TransactionManageActivity", "refreshPeriodPrice mSubjectList.size=" + subjectListSize);
        threeYearPriceText.setText(formatPrice(customerPrice3));
        fullYearPriceText.setText(formatPrice(currentPrice3));
        periodPriceText.setText(formatPrice(mNewCustom ? customerPrice2 : singleSubjectNewPrice));
        subjectPeriodPrice = mNewCustom ? customerPrice2 : singleSubjectNewPrice;
        // Sizes 0 and 1 share the last branch, and sizes 2 and 3 have their own. Any size above 3
        // matches no branch, so the texts and the three derived fields keep their previous values.
        if (subjectListSize != 0 && subjectListSize != 1) {
            // Example for two subjects: the combined text shows "998", subjectCombinedPrice1
            // becomes 998, subjectCombinedPrice2 becomes 1698 and subjectTwoCombinedPrice becomes
            // 198.
            if (subjectListSize == 2) {
                singleSubjectPriceText.setText(formatPrice(originalPriceC));
                combinedTwoPriceText.setText(formatPrice(subject2OriginalPrice));
                superPlanPriceText.setText(formatPrice(singleTabNewPrice));
                subjectTwoCombinedPrice = twoChildNewPrice;
                subjectCombinedPrice1 = subject2OriginalPrice;
                subjectCombinedPrice2 = subject2CurrentPrice;
            } else if (subjectListSize == 3) {
                singleSubjectPriceText.setText(formatPrice(originalPriceC));
                combinedTwoPriceText.setText(formatPrice(subject3OriginalPrice));
                superPlanPriceText.setText(formatPrice(singleTabNewPrice));
                subjectTwoCombinedPrice = threeChildNewPrice;
                subjectCombinedPrice1 = subject3OriginalPrice;
                subjectCombinedPrice2 = subject3CurrentPrice;
            }
        } else {
            // For zero or one subject: the combined text shows "598", subjectCombinedPrice1
            // becomes 598, subjectCombinedPrice2 becomes 998 and subjectTwoCombinedPrice becomes
            // 118.
            singleSubjectPriceText.setText(formatPrice(originalPriceC));
            combinedTwoPriceText.setText(formatPrice(subject1OriginalPrice));
            superPlanPriceText.setText(formatPrice(singleTabNewPrice));
            subjectTwoCombinedPrice = singleChildNewPrice;
            subjectCombinedPrice1 = subject1OriginalPrice;
            subjectCombinedPrice2 = subject1CurrentPrice;
        }
    }

    /**
     * Recomputes the displayed prices and the pay button in three steps. First the child-count
     * tier, then refreshPeriodPrice for the per-plan values, then mCurrentPrice for the current
     * plan code. The order matters because plans 7 and 1 read fields that refreshPeriodPrice has
     * just reset.
     */
    public void updatePrice() {
        if (selectedChildren.size() > 0) {
            // Child tiers: one child gives 88 over a crossed-out 98, two give 168 over 188, three
            // give 258 over 288. The values are concatenated as raw doubles, so two children show
            // "168.0". More than three children match no branch and keep the earlier texts.
            if (selectedChildren.size() == 1) {
                priceValueText.setText("" + singleChildPrice);
                originalPriceText.setText(context.getResources().getString(R.string.money_rmb) + singleChildOriginalPrice);
                singleSubjectCombinedPrice = singleChildPrice;
            } else if (selectedChildren.size() == 2) {
                priceValueText.setText("" + twoChildPrice);
                originalPriceText.setText(context.getResources().getString(R.string.money_rmb) + twoChildOriginalPrice);
                singleSubjectCombinedPrice = twoChildPrice;
            } else if (selectedChildren.size() == 3) {
                priceValueText.setText("" + threeChildPrice);
                originalPriceText.setText(context.getResources().getString(R.string.money_rmb) + threeChildOriginalPrice);
                singleSubjectCombinedPrice = threeChildPrice;
            }
        } else {
            // With nothing selected, the one-child tier is shown so the six-month price is never
            // blank.
            priceValueText.setText("" + singleChildPrice);
            originalPriceText.setText(context.getResources().getString(R.string.money_rmb) + singleChildOriginalPrice);
            singleSubjectCombinedPrice = singleChildPrice;
        }
        refreshPeriodPrice();
        // Example: with two children and code 6, mCurrentPrice becomes 168. Code 10 gives 88, code
        // 9 gives 9.9, code 8 gives 2998, code 1 gives 598 for one subject, and code 7 gives 9.9
        // for a new customer or 28 otherwise. Code 5 is not handled here.
        int planType = mCurrentPlanType;
        if (planType == 6) {
            mCurrentPrice = singleSubjectCombinedPrice;
        } else if (planType == 8) {
            mCurrentPrice = currentPrice3;
        } else if (planType == 9) {
            mCurrentPrice = originalPriceC;
        } else if (planType == 1) {
            mCurrentPrice = subjectCombinedPrice1;
        } else if (planType == 10) {
            mCurrentPrice = singleTabNewPrice;
        } else if (planType == 7) {
            mCurrentPrice = mNewCustom ? customerPrice2 : subjectPeriodPrice;
        }
        // Codes 5 and 8 use the second button label and their fixed prices ("28" and "2998"), and
        // all other codes use the first label with mCurrentPrice. Each branch also posts the
        // price, with a currency suffix, as a usage event.
        if (planType == 5) {
            EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_61", "T_2", customerPrice3 + "元")));
            payButton.setText(getString(R.string.transaction_wrong_catch_manage_activity_pay_button_text_2) + formatPrice(customerPrice3) + getString(R.string.transaction_wrong_catch_manage_activity_text_2));
        } else if (planType == 8) {
            EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_61", "T_2", currentPrice3 + "元")));
            payButton.setText(getString(R.string.transaction_wrong_catch_manage_activity_pay_button_text_2) + formatPrice(currentPrice3) + getString(R.string.transaction_wrong_catch_manage_activity_text_2));
        } else {
            EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_61", "T_2", mCurrentPrice + "元")));
            payButton.setText(getString(R.string.transaction_wrong_catch_manage_activity_pay_button_text) + formatPrice(mCurrentPrice) + getString(R.string.transaction_wrong_catch_manage_activity_text_2));
        }
    }

    /**
     * Removes a trailing dot and zeros from the double's string form, so 88.0 becomes "88" and
     * 2998.0 becomes "2998", while 9.9 stays "9.9" because it does not end in zeros.
     */
    private String formatPrice(double price) {
        return String.valueOf(price).replaceAll("\\.0*$", "");
    }

    /**
     * Wires the benefit links, the seven plan tabs, the pay button and the agreement links. Each
     * tab handler follows one pattern: return if already selected, mark only itself, restyle all
     * tabs, set the plan code and call refreshPriceDisplay.
     */
    private void bindClickListeners() {
        // Opens the member benefits screen and passes on this activity's "renew" extra, which
        // defaults to false when absent.
        benefitsEntryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_61", "T_4")));
                Intent intent = new Intent(context, MemberBenefitsActivity.class);
                intent.putExtra("renew", getIntent().getBooleanExtra("renew", false));
                startActivity(intent);
            }
        });
        // Each of the eight benefit items opens the same screen with its own "selected" index from
        // 0 to 7 and posts the same event.
        benefitItem0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_62", "E_1")));
                Intent intent = new Intent(context, MemberBenefitsActivity.class);
                intent.putExtra("renew", getIntent().getBooleanExtra("renew", false));
                intent.putExtra("selected", 0);
                startActivity(intent);
            }
        });
        benefitItem1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_62", "E_1")));
                Intent intent = new Intent(context, MemberBenefitsActivity.class);
                intent.putExtra("renew", getIntent().getBooleanExtra("renew", false));
                intent.putExtra("selected", 1);
                startActivity(intent);
            }
        });
        benefitItem2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_62", "E_1")));
                Intent intent = new Intent(context, MemberBenefitsActivity.class);
                intent.putExtra("renew", getIntent().getBooleanExtra("renew", false));
                intent.putExtra("selected", 2);
                startActivity(intent);
            }
        });
        benefitItem3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_62", "E_1")));
                Intent intent = new Intent(context, MemberBenefitsActivity.class);
                intent.putExtra("renew", getIntent().getBooleanExtra("renew", false));
                intent.putExtra("selected", 3);
                startActivity(intent);
            }
        });
        benefitItem4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_62", "E_1")));
                Intent intent = new Intent(context, MemberBenefitsActivity.class);
                intent.putExtra("renew", getIntent().getBooleanExtra("renew", false));
                intent.putExtra("selected", 4);
                startActivity(intent);
            }
        });
        benefitItem5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_62", "E_1")));
                Intent intent = new Intent(context, MemberBenefitsActivity.class);
                intent.putExtra("renew", getIntent().getBooleanExtra("renew", false));
                intent.putExtra("selected", 5);
                startActivity(intent);
            }
        });
        benefitItem6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_62", "E_1")));
                Intent intent = new Intent(context, MemberBenefitsActivity.class);
                intent.putExtra("renew", getIntent().getBooleanExtra("renew", false));
                intent.putExtra("selected", 6);
                startActivity(intent);
            }
        });
        benefitItem7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_62", "E_1")));
                Intent intent = new Intent(context, MemberBenefitsActivity.class);
                intent.putExtra("renew", getIntent().getBooleanExtra("renew", false));
                intent.putExtra("selected", 7);
                startActivity(intent);
            }
        });
        // Full-year tab, plan code 8. The highlighted tab gets the full-year background and
        // colors, and every other tab gets the six-month ones, which is the styling rule all tab
        // handlers repeat.
        fullYearPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returning early makes repeated taps cost nothing and keeps the programmatic
                // performClick calls from reapplying styles and prices.
                if (fullYearPrice.isSelected()) {
                    return;
                }
                clearSubjectSelection();
                fullYearPrice.setSelected(true);
                sixMonthPriceLabel.setBackgroundResource(R.drawable.transaction_wrong_catch_manage_activity_six_month_price_label_bg);
                fullYearPrice.setBackgroundResource(R.drawable.transaction_wrong_catch_manage_activity_full_year_price_bg);
                threeYearPrice.setBackgroundResource(R.drawable.transaction_wrong_catch_manage_activity_six_month_price_label_bg);
                periodPlanTab.setBackgroundResource(R.drawable.transaction_wrong_catch_manage_activity_six_month_price_label_bg);
                singleSubjectTab.setBackgroundResource(R.drawable.transaction_wrong_catch_manage_activity_six_month_price_label_bg);
                combinedTwoPlanTab.setBackgroundResource(R.drawable.transaction_wrong_catch_manage_activity_six_month_price_label_bg);
                superPlanTab.setBackgroundResource(R.drawable.transaction_wrong_catch_manage_activity_six_month_price_label_bg);
                fullYearTitleText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_full_year_title_text_color));
                fullYearLabelText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_full_year_label_text_color));
                fullYearPriceText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_full_year_label_text_color));
                sixMonthTitleText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_six_month_title_text_color));
                sixMonthLabelText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_six_month_title_text_color));
                priceValueText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_six_month_title_text_color));
                originalPriceText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_six_month_title_text_color));
                threeYearTitleText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_six_month_title_text_color));
                threeYearLabelText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_six_month_title_text_color));
                threeYearPriceText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_six_month_title_text_color));
                periodTitleText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_six_month_title_text_color));
                periodLabelText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_six_month_title_text_color));
                periodPriceText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_six_month_title_text_color));
                singleSubjectTitleText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_six_month_title_text_color));
                singleSubjectLabelText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_six_month_title_text_color));
                singleSubjectPriceText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_six_month_title_text_color));
                combinedTwoTitleText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_six_month_title_text_color));
                combinedTwoLabelText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_six_month_title_text_color));
                combinedTwoPriceText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_six_month_title_text_color));
                superPlanTitleText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_six_month_title_text_color));
                superPlanLabelText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_six_month_title_text_color));
                superPlanPriceText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_six_month_title_text_color));
                // Drops a multi-child selection when this plan is chosen, clearing both the list
                // and the flags before redrawing.
                if (selectedChildren.size() > 1) {
                    selectedChildren.clear();
                    chooseChildAdapter.clearSelection();
                    chooseChildAdapter.notifyDataSetChanged();
                }
                // The plan code is set before refreshPriceDisplay, because updatePrice reads it to
                // pick mCurrentPrice and the button label.
                mCurrentPlanType = 8;
                // Programmatically clicks the view_2 element before repricing.
                findViewById(R.id.transaction_wrong_catch_manage_activity_view_2).performClick();
                refreshPriceDisplay();
            }
        });
        // Six-month tab, plan code 6, priced by the number of selected children. onCreate hides
        // this tab, so only code can click it.
        sixMonthPriceLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sixMonthPriceLabel.isSelected()) {
                    return;
                }
                clearSubjectSelection();
                sixMonthPriceLabel.setSelected(true);
                sixMonthPriceLabel.setBackgroundResource(R.drawable.transaction_wrong_catch_manage_activity_full_year_price_bg);
                fullYearPrice.setBackgroundResource(R.drawable.transaction_wrong_catch_manage_activity_six_month_price_label_bg);
                threeYearPrice.setBackgroundResource(R.drawable.transaction_wrong_catch_manage_activity_six_month_price_label_bg);
                periodPlanTab.setBackgroundResource(R.drawable.transaction_wrong_catch_manage_activity_six_month_price_label_bg);
                singleSubjectTab.setBackgroundResource(R.drawable.transaction_wrong_catch_manage_activity_six_month_price_label_bg);
                combinedTwoPlanTab.setBackgroundResource(R.drawable.transaction_wrong_catch_manage_activity_six_month_price_label_bg);
                superPlanTab.setBackgroundResource(R.drawable.transaction_wrong_catch_manage_activity_six_month_price_label_bg);
                sixMonthTitleText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_full_year_title_text_color));
                sixMonthLabelText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_full_year_label_text_color));
                priceValueText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_full_year_label_text_color));
                originalPriceText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_full_year_label_text_color));
                fullYearTitleText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_six_month_title_text_color));
                fullYearLabelText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_six_month_title_text_color));
                fullYearPriceText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_six_month_title_text_color));
                threeYearTitleText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_six_month_title_text_color));
                threeYearLabelText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_six_month_title_text_color));
                threeYearPriceText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_six_month_title_text_color));
                periodTitleText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_six_month_title_text_color));
                periodLabelText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_six_month_title_text_color));
                periodPriceText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_six_month_title_text_color));
                singleSubjectTitleText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_six_month_title_text_color));
                singleSubjectLabelText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_six_month_title_text_color));
                singleSubjectPriceText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_six_month_title_text_color));
                combinedTwoTitleText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_six_month_title_text_color));
                combinedTwoLabelText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_six_month_title_text_color));
                combinedTwoPriceText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_six_month_title_text_color));
                superPlanTitleText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_six_month_title_text_color));
                superPlanLabelText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_six_month_title_text_color));
                superPlanPriceText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_six_month_title_text_color));
                if (selectedChildren.size() > 1) {
                    selectedChildren.clear();
                    chooseChildAdapter.clearSelection();
                    chooseChildAdapter.notifyDataSetChanged();
                }
                mCurrentPlanType = 6;
                refreshPriceDisplay();
            }
        });
        // Three-year tab, plan code 5. Its price comes from customerPrice3, not from
        // mCurrentPrice.
        threeYearPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (threeYearPrice.isSelected()) {
                    return;
                }
                clearSubjectSelection();
                threeYearPrice.setSelected(true);
                fullYearPrice.setBackgroundResource(R.drawable.transaction_wrong_catch_manage_activity_six_month_price_label_bg);
                sixMonthPriceLabel.setBackgroundResource(R.drawable.transaction_wrong_catch_manage_activity_six_month_price_label_bg);
                threeYearPrice.setBackgroundResource(R.drawable.transaction_wrong_catch_manage_activity_full_year_price_bg);
                periodPlanTab.setBackgroundResource(R.drawable.transaction_wrong_catch_manage_activity_six_month_price_label_bg);
                singleSubjectTab.setBackgroundResource(R.drawable.transaction_wrong_catch_manage_activity_six_month_price_label_bg);
                combinedTwoPlanTab.setBackgroundResource(R.drawable.transaction_wrong_catch_manage_activity_six_month_price_label_bg);
                superPlanTab.setBackgroundResource(R.drawable.transaction_wrong_catch_manage_activity_six_month_price_label_bg);
                sixMonthTitleText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_six_month_title_text_color));
                sixMonthLabelText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_six_month_title_text_color));
                priceValueText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_six_month_title_text_color));
                originalPriceText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_six_month_title_text_color));
                fullYearTitleText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_six_month_title_text_color));
                fullYearLabelText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_six_month_title_text_color));
                fullYearPriceText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_six_month_title_text_color));
                threeYearTitleText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_full_year_title_text_color));
                threeYearLabelText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_full_year_label_text_color));
                threeYearPriceText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_full_year_label_text_color));
                periodTitleText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_six_month_title_text_color));
                periodLabelText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_six_month_title_text_color));
                periodPriceText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_six_month_title_text_color));
                singleSubjectTitleText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_six_month_title_text_color));
                singleSubjectLabelText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_six_month_title_text_color));
                singleSubjectPriceText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_six_month_title_text_color));
                combinedTwoTitleText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_six_month_title_text_color));
                combinedTwoLabelText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_six_month_title_text_color));
                combinedTwoPriceText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_six_month_title_text_color));
                superPlanTitleText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_six_month_title_text_color));
                superPlanLabelText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_six_month_title_text_color));
                superPlanPriceText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_six_month_title_text_color));
                if (selectedChildren.size() > 1) {
                    selectedChildren.clear();
                    chooseChildAdapter.clearSelection();
                    chooseChildAdapter.notifyDataSetChanged();
                }
                mCurrentPlanType = 5;
                // Clicks the view_3 element only while the first plan name text is not in its
                // selected state.
                if (!planNameText1.isSelected()) {
                    findViewById(R.id.transaction_wrong_catch_manage_activity_view_3).performClick();
                }
                refreshPriceDisplay();
            }
        });
        // Period tab, plan code 7, priced at 9.9 for a new customer and 28 otherwise.
        // loadChildInfo also selects it when the profile request returns a non-success status.
        periodPlanTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (periodPlanTab.isSelected()) {
                    return;
                }
                clearSubjectSelection();
                periodPlanTab.setSelected(true);
                fullYearPrice.setBackgroundResource(R.drawable.transaction_wrong_catch_manage_activity_six_month_price_label_bg);
                sixMonthPriceLabel.setBackgroundResource(R.drawable.transaction_wrong_catch_manage_activity_six_month_price_label_bg);
                threeYearPrice.setBackgroundResource(R.drawable.transaction_wrong_catch_manage_activity_six_month_price_label_bg);
                periodPlanTab.setBackgroundResource(R.drawable.transaction_wrong_catch_manage_activity_full_year_price_bg);
                singleSubjectTab.setBackgroundResource(R.drawable.transaction_wrong_catch_manage_activity_six_month_price_label_bg);
                combinedTwoPlanTab.setBackgroundResource(R.drawable.transaction_wrong_catch_manage_activity_six_month_price_label_bg);
                superPlanTab.setBackgroundResource(R.drawable.transaction_wrong_catch_manage_activity_six_month_price_label_bg);
                sixMonthTitleText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_six_month_title_text_color));
                sixMonthLabelText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_six_month_title_text_color));
                priceValueText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_six_month_title_text_color));
                originalPriceText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_six_month_title_text_color));
                fullYearTitleText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_six_month_title_text_color));
                fullYearLabelText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_six_month_title_text_color));
                fullYearPriceText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_six_month_title_text_color));
                threeYearTitleText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_six_month_title_text_color));
                threeYearLabelText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_six_month_title_text_color));
                threeYearPriceText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_six_month_title_text_color));
                periodTitleText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_full_year_title_text_color));
                periodLabelText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_full_year_label_text_color));
                periodPriceText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_full_year_label_text_color));
                singleSubjectTitleText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_six_month_title_text_color));
                singleSubjectLabelText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_six_month_title_text_color));
                singleSubjectPriceText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_six_month_title_text_color));
                combinedTwoTitleText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_six_month_title_text_color));
                combinedTwoLabelText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_six_month_title_text_color));
                combinedTwoPriceText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_six_month_title_text_color));
                superPlanTitleText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_six_month_title_text_color));
                superPlanLabelText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_six_month_title_text_color));
                superPlanPriceText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_six_month_title_text_color));
                mCurrentPlanType = 7;
                // Clicks the view_3 element unless exactly one subject is in mSubjectList.
                if (mSubjectList.size() != 1) {
                    findViewById(R.id.transaction_wrong_catch_manage_activity_view_3).performClick();
                }
                refreshPriceDisplay();
            }
        });
        // Single-subject tab, plan code 9, always priced from originalPriceC (9.9).
        singleSubjectTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (singleSubjectTab.isSelected()) {
                    return;
                }
                clearSubjectSelection();
                singleSubjectTab.setSelected(true);
                fullYearPrice.setBackgroundResource(R.drawable.transaction_wrong_catch_manage_activity_six_month_price_label_bg);
                sixMonthPriceLabel.setBackgroundResource(R.drawable.transaction_wrong_catch_manage_activity_six_month_price_label_bg);
                threeYearPrice.setBackgroundResource(R.drawable.transaction_wrong_catch_manage_activity_six_month_price_label_bg);
                periodPlanTab.setBackgroundResource(R.drawable.transaction_wrong_catch_manage_activity_six_month_price_label_bg);
                singleSubjectTab.setBackgroundResource(R.drawable.transaction_wrong_catch_manage_activity_full_year_price_bg);
                combinedTwoPlanTab.setBackgroundResource(R.drawable.transaction_wrong_catch_manage_activity_six_month_price_label_bg);
                superPlanTab.setBackgroundResource(R.drawable.transaction_wrong_catch_manage_activity_six_month_price_label_bg);
                sixMonthTitleText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_six_month_title_text_color));
                sixMonthLabelText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_six_month_title_text_color));
                priceValueText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_six_month_title_text_color));
                originalPriceText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_six_month_title_text_color));
                fullYearTitleText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_six_month_title_text_color));
                fullYearLabelText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_six_month_title_text_color));
                fullYearPriceText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_six_month_title_text_color));
                threeYearTitleText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_six_month_title_text_color));
                threeYearLabelText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_six_month_title_text_color));
                threeYearPriceText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_six_month_title_text_color));
                periodTitleText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_six_month_title_text_color));
                periodLabelText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_six_month_title_text_color));
                periodPriceText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_six_month_title_text_color));
                singleSubjectTitleText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_full_year_title_text_color));
                singleSubjectLabelText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_full_year_label_text_color));
                singleSubjectPriceText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_full_year_label_text_color));
                combinedTwoTitleText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_six_month_title_text_color));
                combinedTwoLabelText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_six_month_title_text_color));
                combinedTwoPriceText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_six_month_title_text_color));
                superPlanTitleText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_six_month_title_text_color));
                superPlanLabelText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_six_month_title_text_color));
                superPlanPriceText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_six_month_title_text_color));
                mCurrentPlanType = 9;
                refreshPriceDisplay();
            }
        });
        // Combined-two tab, plan code 1, priced from subjectCombinedPrice1, which
        // refreshPeriodPrice sets from the subject count.
        combinedTwoPlanTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (combinedTwoPlanTab.isSelected()) {
                    return;
                }
                clearSubjectSelection();
                combinedTwoPlanTab.setSelected(true);
                fullYearPrice.setBackgroundResource(R.drawable.transaction_wrong_catch_manage_activity_six_month_price_label_bg);
                sixMonthPriceLabel.setBackgroundResource(R.drawable.transaction_wrong_catch_manage_activity_six_month_price_label_bg);
                threeYearPrice.setBackgroundResource(R.drawable.transaction_wrong_catch_manage_activity_six_month_price_label_bg);
                periodPlanTab.setBackgroundResource(R.drawable.transaction_wrong_catch_manage_activity_six_month_price_label_bg);
                singleSubjectTab.setBackgroundResource(R.drawable.transaction_wrong_catch_manage_activity_six_month_price_label_bg);
                combinedTwoPlanTab.setBackgroundResource(R.drawable.transaction_wrong_catch_manage_activity_full_year_price_bg);
                superPlanTab.setBackgroundResource(R.drawable.transaction_wrong_catch_manage_activity_six_month_price_label_bg);
                sixMonthTitleText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_six_month_title_text_color));
                sixMonthLabelText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_six_month_title_text_color));
                priceValueText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_six_month_title_text_color));
                originalPriceText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_six_month_title_text_color));
                fullYearTitleText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_six_month_title_text_color));
                fullYearLabelText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_six_month_title_text_color));
                fullYearPriceText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_six_month_title_text_color));
                threeYearTitleText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_six_month_title_text_color));
                threeYearLabelText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_six_month_title_text_color));
                threeYearPriceText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_six_month_title_text_color));
                periodTitleText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_six_month_title_text_color));
                periodLabelText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_six_month_title_text_color));
                periodPriceText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_six_month_title_text_color));
                singleSubjectTitleText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_six_month_title_text_color));
                singleSubjectLabelText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_six_month_title_text_color));
                singleSubjectPriceText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_six_month_title_text_color));
                combinedTwoTitleText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_full_year_title_text_color));
                combinedTwoLabelText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_full_year_label_text_color));
                combinedTwoPriceText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_full_year_label_text_color));
                superPlanTitleText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_six_month_title_text_color));
                superPlanLabelText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_six_month_title_text_color));
                superPlanPriceText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_six_month_title_text_color));
                mCurrentPlanType = 1;
                refreshPriceDisplay();
            }
        });
        // Super plan tab, plan code 10, priced at 88. loadChildInfo selects it after the children
        // load or fail to load.
        superPlanTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (superPlanTab.isSelected()) {
                    return;
                }
                clearSubjectSelection();
                superPlanTab.setSelected(true);
                fullYearPrice.setBackgroundResource(R.drawable.transaction_wrong_catch_manage_activity_six_month_price_label_bg);
                sixMonthPriceLabel.setBackgroundResource(R.drawable.transaction_wrong_catch_manage_activity_six_month_price_label_bg);
                threeYearPrice.setBackgroundResource(R.drawable.transaction_wrong_catch_manage_activity_six_month_price_label_bg);
                periodPlanTab.setBackgroundResource(R.drawable.transaction_wrong_catch_manage_activity_six_month_price_label_bg);
                singleSubjectTab.setBackgroundResource(R.drawable.transaction_wrong_catch_manage_activity_six_month_price_label_bg);
                combinedTwoPlanTab.setBackgroundResource(R.drawable.transaction_wrong_catch_manage_activity_six_month_price_label_bg);
                superPlanTab.setBackgroundResource(R.drawable.transaction_wrong_catch_manage_activity_full_year_price_bg);
                sixMonthTitleText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_six_month_title_text_color));
                sixMonthLabelText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_six_month_title_text_color));
                priceValueText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_six_month_title_text_color));
                originalPriceText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_six_month_title_text_color));
                fullYearTitleText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_six_month_title_text_color));
                fullYearLabelText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_six_month_title_text_color));
                fullYearPriceText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_six_month_title_text_color));
                threeYearTitleText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_six_month_title_text_color));
                threeYearLabelText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_six_month_title_text_color));
                threeYearPriceText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_six_month_title_text_color));
                periodTitleText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_six_month_title_text_color));
                periodLabelText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_six_month_title_text_color));
                periodPriceText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_six_month_title_text_color));
                singleSubjectTitleText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_six_month_title_text_color));
                singleSubjectLabelText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_six_month_title_text_color));
                singleSubjectPriceText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_six_month_title_text_color));
                combinedTwoTitleText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_six_month_title_text_color));
                combinedTwoLabelText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_six_month_title_text_color));
                combinedTwoPriceText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_six_month_title_text_color));
                superPlanTitleText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_full_year_title_text_color));
                superPlanLabelText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_full_year_label_text_color));
                superPlanPriceText.setTextColor(context.getResources().getColor(R.color.transaction_wrong_catch_manage_activity_full_year_label_text_color));
                mCurrentPlanType = 10;
                refreshPriceDisplay();
            }
        });
        // Starts verification only when at least one child is selected and otherwise shows a
        // toast. The usage event is posted in both cases.
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedChildren.size() < 1) {
                    ToastUtils.showToast(context, getResources().getString(R.string.transaction_wrong_catch_manage_activity_toast));
                } else {
                    verifyChildIds();
                }
                EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_61", "T_5")));
            }
        });
        // Both agreement links open the same agreement screen and tell the documents apart by the
        // intent type string. The auto-pay link is hidden in initViews.
        payAgreementText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AgreementActivity.class);
                intent.setType("PayProtocol");
                startActivity(intent);
            }
        });
        autoPayAgreementText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AgreementActivity.class);
                intent.setType("AutoPayProtocol");
                startActivity(intent);
            }
        });
    }

    /**
     * Binds all views, sets up the child list and builds the customer service popup. It relies on
     * context and priceTypeface being set, and must run before initPopups and bindClickListeners,
     * which use the fields bound here.
     */
    private void initViews() {
        // Uses the top-level root view rather than the content view, so popups anchor to the whole
        // window.
        rootView = findViewById(android.R.id.content).getRootView();
        childRecyclerView = (RecyclerView) findViewById(R.id.child_recycler_view_2);
        // A horizontal linear layout makes the child cards scroll sideways in one row.
        childRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        chooseChildAdapter = new ChooseChildAdapter(mChildList);
        childRecyclerView.setAdapter(chooseChildAdapter);
        benefitsEntryLayout = (RelativeLayout) findViewById(R.id.benefits_entry_layout);
        benefitItem0 = (LinearLayout) findViewById(R.id.ll_benefits_knowledge_map);
        benefitItem1 = (LinearLayout) findViewById(R.id.ll_benefits_target_exercise);
        benefitItem2 = (LinearLayout) findViewById(R.id.ll_benefits_preview);
        benefitItem3 = (LinearLayout) findViewById(R.id.ll_benefits_sync_exercise);
        benefitItem4 = (LinearLayout) findViewById(R.id.ll_benefits_custom_exercise);
        benefitItem5 = (LinearLayout) findViewById(R.id.ll_benefits_study_report);
        benefitItem6 = (LinearLayout) findViewById(R.id.ll_benefits_history_realquestion);
        benefitItem7 = (LinearLayout) findViewById(R.id.ll_benefits_print_exercise);
        planHorizontalScroll = (HorizontalScrollView) findViewById(R.id.plan_horizontal_scroll);
        subjectHorizontalScroll = (HorizontalScrollView) findViewById(R.id.subject_horizontal_scroll);
        sixMonthPriceLabel = (RelativeLayout) findViewById(R.id.six_month_price_label);
        fullYearPrice = (RelativeLayout) findViewById(R.id.full_year_price);
        threeYearPrice = (RelativeLayout) findViewById(R.id.three_year_price);
        periodPlanTab = (RelativeLayout) findViewById(R.id.ll_price_kind_seven_days_single_subject);
        singleSubjectTab = (LinearLayout) findViewById(R.id.ll_price_kind_one_month);
        combinedTwoPlanTab = (LinearLayout) findViewById(R.id.ll_price_kind_half_year);
        superPlanTab = (LinearLayout) findViewById(R.id.ll_price_kind_one_year);
        newCustomIcon = (ImageView) findViewById(R.id.new_custom_icon);
        fullYearTitleText = (TextView) findViewById(R.id.full_year_title_text);
        fullYearLabelText = (TextView) findViewById(R.id.full_year_label_text);
        fullYearPriceText = (TextView) findViewById(R.id.full_year_price_text);
        sixMonthTitleText = (TextView) findViewById(R.id.six_month_title_text);
        sixMonthLabelText = (TextView) findViewById(R.id.tv_continue_price_prefix);
        priceValueText = (TextView) findViewById(R.id.tv_continue_price);
        originalPriceText = (TextView) findViewById(R.id.original_price_text);
        // Sets the paint flags to strike-through so the original price appears crossed out next to
        // the current one.
        originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        threeYearTitleText = (TextView) findViewById(R.id.three_year_title_text);
        threeYearLabelText = (TextView) findViewById(R.id.three_year_label_text);
        threeYearPriceText = (TextView) findViewById(R.id.three_year_price_text);
        periodTitleText = (TextView) findViewById(R.id.period_title_text);
        periodLabelText = (TextView) findViewById(R.id.period_label_text);
        periodPriceText = (TextView) findViewById(R.id.period_price_text);
        singleSubjectTitleText = (TextView) findViewById(R.id.single_subject_title_text);
        singleSubjectLabelText = (TextView) findViewById(R.id.single_subject_label_text);
        singleSubjectPriceText = (TextView) findViewById(R.id.single_subject_price_text);
        combinedTwoTitleText = (TextView) findViewById(R.id.combined_two_title_text);
        combinedTwoLabelText = (TextView) findViewById(R.id.tv_half_year_price_prefix);
        combinedTwoPriceText = (TextView) findViewById(R.id.combined_two_price_text);
        superPlanTitleText = (TextView) findViewById(R.id.super_plan_title_text);
        superPlanLabelText = (TextView) findViewById(R.id.super_plan_label_text);
        superPlanPriceText = (TextView) findViewById(R.id.super_plan_price_text);
        // Only five price texts get the custom typeface. The full-year price and the six-month
        // texts keep the layout's font.
        threeYearPriceText.setTypeface(priceTypeface);
        periodPriceText.setTypeface(priceTypeface);
        singleSubjectPriceText.setTypeface(priceTypeface);
        combinedTwoPriceText.setTypeface(priceTypeface);
        superPlanPriceText.setTypeface(priceTypeface);
        payButton = (TextView) findViewById(R.id.pay_button);
        payAgreementText = (TextView) findViewById(R.id.pay_agreement_text);
        hiddenPriceLabel = (TextView) findViewById(R.id.tv_and);
        // The "and" label and the auto-pay agreement link are hidden when the screen is built.
        hiddenPriceLabel.setVisibility(View.GONE);
        autoPayAgreementText = (TextView) findViewById(R.id.auto_pay_agreement_text);
        autoPayAgreementText.setVisibility(View.GONE);
        planNameText1 = (TextView) findViewById(R.id.subject_all_title);
        planDescText1 = (TextView) findViewById(R.id.subject_all_index);
        planNameText2 = (TextView) findViewById(R.id.subject_yy_title);
        planDescText2 = (TextView) findViewById(R.id.subject_yy_index);
        planNameText3 = (TextView) findViewById(R.id.subject_ys_title);
        planDescText3 = (TextView) findViewById(R.id.subject_ys_index);
        planNameText4 = (TextView) findViewById(R.id.subject_sy_title);
        planDescText4 = (TextView) findViewById(R.id.subject_sy_index);
        planNameText5 = (TextView) findViewById(R.id.subject_yuwen_title);
        planDescText5 = (TextView) findViewById(R.id.subject_yuwen_index);
        planNameText6 = (TextView) findViewById(R.id.subject_shuxue_title);
        planDescText6 = (TextView) findViewById(R.id.subject_shuxue_index);
        planNameText7 = (TextView) findViewById(R.id.subject_yingyu_title);
        planDescText7 = (TextView) findViewById(R.id.subject_yingyu_index);
        // Customer service dialog, later shown from the confirm popup's confirm button. It is
        // focusable so outside touches and back can dismiss it, which runs the dismiss listener
        // that restores opacity.
        customerServicePopup = new PopupWindow(rootView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View contentView = LayoutInflater.from(context).inflate(R.layout.homepage_main_fragment_service_view, null);
        customerServicePopup.setContentView(contentView);
        ((TextView) contentView.findViewById(R.id.tv_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customerServicePopup.dismiss();
            }
        });
        // The close element finishes the activity directly, without any confirmation.
        findViewById(R.id.transaction_wrong_catch_manage_activity_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) contentView.findViewById(R.id.tv_confirm)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the customer service chat only when the installed WeChat reports a
                // supported API level at or above the fixed threshold, and shows a toast
                // otherwise. The dialog is dismissed in both cases.
                if (SSApplication.wxApi.getWXAppSupportAPI() >= 671090490) {
                    WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
                    req.corpId = "CORP_ID_PLACEHOLDER";
                    req.url = "https://work.weixin.qq.com/kfid/KF_ID_PLACEHOLDER";
                    SSApplication.wxApi.sendReq(req);
                } else {
                    ToastUtils.showToast(context, getString(R.string.homepage_main_fragment_toast_5));
                }
                customerServicePopup.dismiss();
            }
        });
        customerServicePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mLayoutParams.alpha = 1f;
                getWindow().setAttributes(mLayoutParams);
            }
        });
    }

    /**
     * Builds the payment, subjects and confirm popups, each focusable and anchored on rootView.
     * All three inflate their own layouts, and each dismiss listener restores window opacity, so
     * every way of closing them undims the screen.
     */
    private void initPopups() {
        payPopup = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View contentView = LayoutInflater.from(context).inflate(R.layout.transaction_wrong_catch_manage_activity_item, null);
        payPopup.setContentView(contentView);
        //切换到微信支付
        contentView.findViewById(R.id.transaction_wrong_catch_manage_activity_content_view_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before starting payment lets the dismiss listener undim the window
                // before the loading indicator appears.
                if (payPopup != null && payPopup.isShowing()) {
                    payPopup.dismiss();
                }
                requestWeChatPay();
            }
        });
        // Two more elements of the payment sheet only dismiss it, acting as cancel or close.
        contentView.findViewById(R.id.transaction_wrong_catch_manage_activity_content_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (payPopup != null && payPopup.isShowing()) {
                    payPopup.dismiss();
                }
            }
        });
        contentView.findViewById(R.id.study_report_fragment_content_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (payPopup != null && payPopup.isShowing()) {
                    payPopup.dismiss();
                }
            }
        });
        payPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mLayoutParams.alpha = 1f;
                getWindow().setAttributes(mLayoutParams);
            }
        });
        // Subjects popup, with three wrapping book lists, an agreement checkbox and a confirm
        // button that starts verification.
        subjectPopup = new PopupWindow(rootView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View subjectsPopupView = LayoutInflater.from(context).inflate(R.layout.transaction_wrong_catch_manage_activity_subjects_popup_view, null);
        subjectPopup.setContentView(subjectsPopupView);

        // Each subject list uses a Flexbox layout manager with row direction, wrapping and start
        // alignment, so book names flow like tags and wrap onto new lines. The three setups are
        // identical apart from the target list.
        FlexboxLayoutManager chineseLayout = new FlexboxLayoutManager(context);
        chineseLayout.setFlexWrap(FlexWrap.WRAP);
        chineseLayout.setFlexDirection(FlexDirection.ROW);
        chineseLayout.setAlignItems(AlignItems.STRETCH);
        chineseLayout.setJustifyContent(JustifyContent.FLEX_START);
        selectAllIcon = (ImageView) subjectsPopupView.findViewById(R.id.select_all_icon_2);
        selectAllIcon.setSelected(selectAllChecked);
        // Toggles the agreement icon and stores its state in selectAllChecked, then recolors the
        // confirm button to show whether it can proceed.
        selectAllIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAllIcon.setSelected(!selectAllIcon.isSelected());
                selectAllChecked = selectAllIcon.isSelected();
                if (selectAllChecked) {
                    verifyConfirmButton.setTextColor(getResources().getColor(R.color.subject_history_fragment_subject_text_one_color));
                } else {
                    verifyConfirmButton.setTextColor(getResources().getColor(R.color.line_correction_activity_manual_answer_text_color));
                }
            }
        });
        subjectRecyclerA = (RecyclerView) subjectsPopupView.findViewById(R.id.subject_recycler_a);
        subjectRecyclerA.setLayoutManager(chineseLayout);
        chineseBookAdapter = new UnitBookAdapter(context, chineseBookList);
        subjectRecyclerA.setAdapter(chineseBookAdapter);

        FlexboxLayoutManager mathLayout = new FlexboxLayoutManager(context);
        mathLayout.setFlexWrap(FlexWrap.WRAP);
        mathLayout.setFlexDirection(FlexDirection.ROW);
        mathLayout.setAlignItems(AlignItems.STRETCH);
        mathLayout.setJustifyContent(JustifyContent.FLEX_START);
        subjectRecyclerB = (RecyclerView) subjectsPopupView.findViewById(R.id.subject_recycler_b);
        subjectRecyclerB.setLayoutManager(mathLayout);
        mathBookAdapter = new UnitBookAdapter(context, mathBookList);
        subjectRecyclerB.setAdapter(mathBookAdapter);

        FlexboxLayoutManager englishLayout = new FlexboxLayoutManager(context);
        englishLayout.setFlexWrap(FlexWrap.WRAP);
        englishLayout.setFlexDirection(FlexDirection.ROW);
        englishLayout.setAlignItems(AlignItems.STRETCH);
        englishLayout.setJustifyContent(JustifyContent.FLEX_START);
        subjectRecyclerC = (RecyclerView) subjectsPopupView.findViewById(R.id.subject_recycler_c);
        subjectRecyclerC.setLayoutManager(englishLayout);
        englishBookAdapter = new UnitBookAdapter(context, englishBookList);
        subjectRecyclerC.setAdapter(englishBookAdapter);
        subjectsPopupView.findViewById(R.id.tv_cancel).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (subjectPopup != null && subjectPopup.isShowing()) {
                            subjectPopup.dismiss();
                        }
                    }
                });
        TextView subjectPopupTitle = (TextView) subjectsPopupView
                .findViewById(R.id.tv_content);
        SpannableStringBuilder spannableString = new SpannableStringBuilder(context.getText(R.string.transaction_wrong_catch_manage_activity_spannable_string));
        // Colors characters 18 through 26 of the resource text, because the end index 27 is
        // exclusive. The resource string must be at least 27 characters long or setSpan throws.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.subject_history_fragment_subject_text_one_color)), 18, 27, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        subjectPopupTitle.setText(spannableString);
        verifyConfirmButton = (TextView) subjectsPopupView.findViewById(R.id.tv_confirm);
        verifyConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without the agreement ticked, a toast is shown and the popup stays open.
                if (!selectAllIcon.isSelected()) {
                    ToastUtils.showToast(context, getResources().getString(R.string.agree_protocol_tip));
                    return;
                }
                if (subjectPopup != null && subjectPopup.isShowing()) {
                    subjectPopup.dismiss();
                }
                verifyChildIds();
            }
        });

        subjectPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mLayoutParams.alpha = 1f;
                getWindow().setAttributes(mLayoutParams);
            }
        });

        // Confirm popup, whose message is filled in by showConfirmPopup from the verification
        // reply.
        confirmPopup = new PopupWindow(rootView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View contentView2 = LayoutInflater.from(context).inflate(R.layout.transaction_wrong_catch_manage_activity_content_view2, null);
        confirmPopup.setContentView(contentView2);
        confirmMessageText = (TextView) contentView2.findViewById(R.id.tv_content);
        contentView2.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmPopup != null && confirmPopup.isShowing()) {
                    confirmPopup.dismiss();
                }
            }
        });
        contentView2.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmPopup != null && confirmPopup.isShowing()) {
                    confirmPopup.dismiss();
                }
                // Dismissing the confirm popup first runs its listener, which restores opacity.
                // The dimming is then applied again for the customer service dialog, so this order
                // keeps the window dimmed while the dialog is open.
                if (customerServicePopup != null && !customerServicePopup.isShowing()) {
                    customerServicePopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                    mLayoutParams.alpha = 0.6f;
                    getWindow().setAttributes(mLayoutParams);
                }
            }
        });
        confirmPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mLayoutParams.alpha = 1f;
                getWindow().setAttributes(mLayoutParams);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Builds the payment order from the selected children, plan code, price and encrypted
     * subjects, posts it to payByWeChat and hands the signed reply to the WeChat SDK as a PayReq.
     */
    private void requestWeChatPay() {
        showLoadingText(getResources().getString(R.string.transaction_wrong_catch_manage_activity_text));
        Map<String, Object> map = new HashMap<>();

        List<String> vipIdList = new ArrayList<>();
        for (PChildInfo info : selectedChildren) {
            vipIdList.add(info.getVipId());
        }
        // With no selected child it shows a toast and returns before making the request.
        if (vipIdList.size() < 1) {
            ToastUtils.showToast(context, getResources().getString(R.string.transaction_wrong_catch_manage_activity_toast));
            return;
        }
        map.put("vipIdList", vipIdList);
        // Codes 5 and 8 send their fixed prices (28.0 and 2998.0), and every other code sends
        // mCurrentPrice as computed by updatePrice, for example 88.0 for code 10.
        if (mCurrentPlanType == 5) {
            map.put("price", customerPrice3);
        } else if (mCurrentPlanType == 8) {
            map.put("price", currentPrice3);
        } else {
            map.put("price", mCurrentPrice);
        }
        // Fixed request fields: transactionMode 0, the plan code as species and resource 1.
        map.put("transactionMode", 0);
        map.put("species", mCurrentPlanType);
        map.put("resource", 1);
        String subjects = "";
        // Codes 5, 6 and 8 always order all three subjects. Other codes send only those
        // mSubjectList entries that exactly match one of the three subject strings, each followed
        // by a comma.
        if (mCurrentPlanType != 5 && mCurrentPlanType != 6 && mCurrentPlanType != 8) {
            for (String subject : mSubjectList) {
                if (subject.equals(context.getResources().getString(R.string.subject_chinese))
                        || subject.equals(context.getResources().getString(R.string.subject_math))
                        || subject.equals(context.getResources().getString(R.string.subject_english))) {
                    subjects += subject;
                    subjects += ",";
                }
            }
        } else {
            subjects += context.getResources().getString(R.string.subject_chinese);
            subjects += ",";
            subjects += context.getResources().getString(R.string.subject_math);
            subjects += ",";
            subjects += context.getResources().getString(R.string.subject_english);
            subjects += ",";
        }
        // An empty subject string, for example code 7 with no matching subjects, omits the
        // "subjects" key. Otherwise the random number from 10000 to 99998 (the upper bound of
        // nextInt is exclusive) is appended before encryption, giving a form like
        // "name,name,name,12345".
        if (!TextUtils.isEmpty(subjects)) {
            // 追加随机数后用 RSA 公钥加密
            subjects += ThreadLocalRandom.current().nextInt(10000, 99999);
            Logger.i("TransactionManageActivity", "weChatPay origin subjects =" + subjects);
            // Encrypts the subject string with CryptoUtil.rsaEncrypt and the embedded public-key
            // string, so the request carries the ciphertext under "subjects".
            map.put("subjects", CryptoUtil.rsaEncrypt(subjects,
                    "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCljXx8lXvdS9cxFXEvcC1m54cdU2O6yv4QNFFsfCjdn0hnwyydOfRY4oV0VB2apzG7X5FiPyxY8yj9acr43cqkH/zGSm+8CRWhRE0O197TBCj/ywnLz5KLm8745znQUVrfqWfAoC9JJjZG4ugVmEbsSQR1Bpks0USkvNWlLc1oKwIDAQAB"));
        }
        map.put("resource", 1);
        Logger.i("TransactionManageActivity", "weChatPay map=" + map.toString());
        // Posts the order, and ApiClient.applySchedulers brings the reply back to a thread where
        // the callbacks can update the UI.
        ApiClient.getInstance().getApiService().payByWeChat(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {
            @Override
            public void accept(ResponseResult responseResult) throws Exception {
                dismissLoading();
                Logger.i("TransactionManageActivity", "weChatPay data=" + responseResult.getData().toString());
                // On success, copies the eight signed fields from the reply into a PayReq and
                // sends it through the application's WeChat API. Each field must be present, since
                // get(...).getAsString() is called on every key.
                if ("success".equals(responseResult.getStatus())) {
                    PayReq request = new PayReq();
                    request.appId = responseResult.getData().get("appid").getAsString();
                    request.partnerId = responseResult.getData().get("partnerid").getAsString();
                    request.prepayId = responseResult.getData().get("prepayid").getAsString();
                    request.nonceStr = responseResult.getData().get("nonceStr").getAsString();
                    request.timeStamp = responseResult.getData().get("timeStamp").getAsString();
                    request.packageValue = responseResult.getData().get("package").getAsString();
                    request.sign = responseResult.getData().get("sign").getAsString();
                    request.extData = responseResult.getData().get("extData").getAsString();
                    SSApplication.wxApi.sendReq(request);
                    // Stores the ordered plan code application-wide after the payment request is
                    // handed off.
                    SSApplication.recommendPosition = mCurrentPlanType;
                } else {
                    ToastUtils.showToast(context, responseResult.getMsg());
                }
            }
        }, new ErrorConsumer() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // On a network error, stops location updates, hides the loading indicator, shows
                // the error text and then hands the error to the base ErrorConsumer.
                LocationUtils.getInstance(context).stopLocationUpdates();
                dismissLoading();
                ToastUtils.showToast(context, throwable.getMessage());
                super.accept(throwable);
            }
        });
    }

}
