/*
 * Lets a parent pick a child, a subject set and a priced plan, then takes the purchase through a
 * confirmation dialog, an optional book-list popup with an agreement checkbox, a server vipId
 * check and a benefits popup before sending a WeChat payment request. loadChildInfo fills
 * childList and preselects a child, loadPriceConfig (run on every resume) overwrites the default
 * price fields, doClick replaces selectedSubjects from the subject options, and the plan layouts
 * set planSpecies. All of these end in resetPrice and updatePriceByChildCount, which combine child
 * count, subject count and planSpecies into totalPrice and the pay text, and requestWeChatPay
 * later sends that amount. View selected flags double as state: plan handlers and doClick check
 * each other's flags and trigger each other through performClick, so the order of flag changes and
 * clicks matters.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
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

import org.greenrobot.eventbus.EventBus;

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
import com.bralavio.fullparent.Parent.Data.PriceData;
import com.bralavio.fullparent.Parent.Data.SubjectBookData;
import com.bralavio.fullparent.Parent.Data.UnitBookData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.UserEvent.UserEventBase;
import com.bralavio.fullparent.Utils.CryptoUtil;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.LocationUtils;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.modelpay.PayReq;

import log.Logger;

import app.model.BaseEvent;
import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.model.ResponseResult;

import rxcallback.ResponseConsumer;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

/**
 * Much of the purchase state lives in View.isSelected flags rather than fields: the plan layouts
 * record the chosen plan and the subject option texts record the chosen subject set. Click
 * handlers read these flags to decide whether to return early, restyle or redirect to another
 * plan.
 */
public class TransactionManageActivity extends BaseActivity {


    private RelativeLayout memberBenefitsLayout;
    /**
     * Each of these eight entries opens MemberBenefitsActivity with its own index, 0 through 7 in
     * field order, as the selected extra.
     */
    private LinearLayout benefitLayout0, benefitLayout1, benefitLayout2, benefitLayout3, benefitLayout4, benefitLayout5, benefitLayout6, benefitLayout7;

    private RecyclerView childRecycler;
    private HorizontalScrollView tabScrollView, priceScrollView;
    /**
     * Plan layouts whose click handlers set planSpecies to 6 (sixMonthPlan), 8 (customPlan) and 5
     * (yearPlan). onCreate hides sixMonthPlan, and nothing in this class makes it visible again.
     */
    private RelativeLayout sixMonthPlan, customPlan, yearPlan;
    /**
     * Multi-subject plan, planSpecies 7; doClick shows it only for the one-subject options and
     * hides it for the others.
     */
    private RelativeLayout multiSubjectPlan;
    /**
     * Plans with planSpecies 0, 1 and 2, priced from the subject tier; they accept any subject
     * count and stay visible for every subject option.
     */
    private LinearLayout chinesePlan, mathPlan, englishPlan;
    /**
     * Visible whenever newCustom is true after refreshNewCustomState, and also shown by the
     * three-subject option when newCustom is set.
     */
    private ImageView newCustomIcon;

    /**
     * Price and title texts that the plan handlers recolor: each handler paints its own group of
     * three texts black, gray and gray and every other text layoutBackground. Several of them are
     * also filled by refreshSubjectPrices and updatePriceByChildCount.
     */
    private TextView chineseSubjectText, chineseMathSubjectText, mathSubjectText;
    private TextView chineseMathPriceText, allSubjectsText, priceValueText, originalPriceText;
    private TextView englishMathPriceText, customPriceText, singlePriceText, mathEnglishPriceText, chineseEnglishPriceText, mathPriceText, allSubjectsPriceText, chinesePriceText, monthlyPriceText, chineseOnlyPriceText, englishPriceText, tenPeriodPriceText, englishPriceBadge, mathEnglishTitle, oneYearPriceText;
    private TextView totalPriceText, hiddenPriceLabel, autoPayAgreementText;
    private TextView payAgreementText;

    /**
     * Subject option views. doClick highlights one of them and marks only that one selected; which
     * subject strings go into selectedSubjects is decided per view id in doClick, not by these
     * field names.
     */
    private TextView chineseOptionText, chineseOptionIndicator, mathOptionText, mathOptionIndicator, chineseMathOptionText;
    private TextView chineseMathOptionIndicator, mathEnglishOptionText, mathEnglishOptionIndicator;
    private TextView englishOptionText, englishOptionIndicator, allSubjectsOptionText, allSubjectsOptionIndicator;
    private TextView englishText, englishDetailText;

    private View contentRoot;
    private Context context;
    /**
     * Focusable popups: the benefits popup comes from initPopups and the customer-service popup
     * from initViews. Each one dims the window while it is shown.
     */
    private PopupWindow benefitsPopupWindow;
    private PopupWindow subjectPopupWindow;
    private PopupWindow customerServicePopupWindow;
    /**
     * The window's own attribute object, fetched once in onCreate. Every popup sets its alpha to
     * 0.6 when shown, and its dismiss listener writes 1.0 back.
     */
    private WindowManager.LayoutParams windowParams;
    /**
     * Purchase button inside the subject popup; its text color reflects agreementChecked and is
     * set both by the checkbox and just before the popup opens.
     */
    private TextView purchaseButton;

    private ImageView agreementCheckBox;

    private String currentVipId;
    private PopupWindow confirmPopupWindow;

    /**
     * Book lists in the subject popup, one per subject, each with its own flexbox layout manager.
     */
    private RecyclerView subjectRecyclerA, subjectRecyclerB, subjectRecyclerC;
    private TextView confirmMessageText;
    private Typeface mediumTypeface;

    /**
     * The three book adapters are built over chineseBooks, mathBooks and englishBooks, which
     * refreshBookLists clears and refills before notifying them.
     */
    private ChildSelectAdapter chooseChildAdapter;
    private UnitBookAdapter chineseBookAdapter, mathBookAdapter, englishBookAdapter;
    private List<UnitBookData> chineseBooks = new ArrayList<>();
    private List<UnitBookData> mathBooks = new ArrayList<>();
    private List<UnitBookData> englishBooks = new ArrayList<>();

    /**
     * Mirrors the agreement checkbox's selected flag. It starts false, so the purchase button is
     * blocked until the user ticks the box.
     */
    private boolean agreementChecked = false;
    /**
     * Children whose select flag is set, rebuilt from childList after every tap. vipIds for
     * verification and payment come from here.
     */
    private List<PChildInfo> selectedChildren = new ArrayList<>();
    /**
     * Children from the profile response. Entries with the same non-empty vipId are merged rather
     * than appended.
     */
    private List<PChildInfo> childList = new ArrayList<>();
    /**
     * Subject strings taken from getString. The size (0 to 3) picks the price tier, and the
     * contents are sent as subjects for plans other than 5, 6 and 8.
     */
    private List<String> selectedSubjects = new ArrayList<>();


    /**
     * Selected plan code, sent as species: 8 custom, 6 six-month, 5 year, 7 multi-subject, 0/1/2
     * the single-subject plans. The default 8 is what onCreate's first resetPrice prices.
     */
    private int planSpecies = 8;
    /**
     * Computed in updatePriceByChildCount from planSpecies. Plan 5 has no branch there, so for
     * plan 5 it keeps whatever the previous plan left.
     */
    private double totalPrice = 0d;
    /**
     * Price of plan 8, both shown and sent. The server price of type 14 replaces it.
     */
    private double fullPrice = 2998d;
    /**
     * Per-child price picked by selected child count; plan 6 uses it as its total.
     */
    private double childPrice = 88d;
    /**
     * Tier prices for plans 0, 1 and 2. refreshSubjectPrices overwrites all three on every
     * reprice, so these initial values matter only before the first call.
     */
    private double subjectOnePrice = 118d;
    private double subjectTwoPrice = 598d;
    private double subjectThreePrice = 998d;
    /**
     * Derived in refreshSubjectPrices: customDiscountPrice when newCustom is set, otherwise
     * customBasePrice.
     */
    private double customDisplayPrice = 28d;
    /**
     * Fixed discount used for plan 7 and the custom label when newCustom is set; no server type
     * updates it.
     */
    private double customDiscountPrice = 9.9d;
    /**
     * Prices for one, two and three selected children, replaced by server types 11, 12 and 13.
     */
    private double singleChildPrice = 88d;
    private double twoChildPrice = 168d;
    private double threeChildPrice = 258d;

    /**
     * Struck-through originals for one to three children. The price load never changes them, so
     * they keep these values.
     */
    private double singleChildOriginal = 98d;
    private double twoChildOriginal = 188d;
    private double threeChildOriginal = 288d;

    /**
     * Monthly-label prices for one, two and three subjects (server types 2, 5 and 8); each becomes
     * subjectOnePrice in its tier.
     */
    private double subjectOneOriginalPrice = 118d;
    private double subjectTwoOriginalPrice = 198d;
    private double subjectThreeOriginalPrice = 298d;

    /**
     * Second- and third-column tier prices: mathPrice, mathOriginalPrice and mathEnglishPrice are
     * types 3, 6 and 9; yearPrice, fullYearPrice and threeYearPrice are types 4, 7 and 10.
     */
    private double mathPrice = 598d;
    private double mathOriginalPrice = 998d;
    private double mathEnglishPrice = 1498d;
    private double yearPrice = 998d;
    private double fullYearPrice = 1698d;
    private double threeYearPrice = 2598d;

    /**
     * Custom display price without the new-custom discount; replaced by server type 1.
     */
    private double customBasePrice = 28d;
    private double customFeeAlternate = 24d;
    private double customOriginalFee = 36d;

    /**
     * Price of plan 5, both displayed and paid; replaced by server type 15.
     */
    private double customFee = 28d;
    /**
     * Set true in onCreate and cleared by the first successful non-empty child load, which is the
     * only load that preselects a child.
     */
    private boolean initialized = false;

    /**
     * Starts from the new_custom intent extra. refreshNewCustomState recomputes it from the
     * children's weekType whenever the child list is non-empty.
     */
    private boolean newCustom = false;
    private String defaultSubject = "";

    /**
     * Writes the single-child price and its struck-through original, then delegates to
     * updatePriceByChildCount. That call overwrites the same values when one to three children are
     * selected, recomputes the subject tiers and totalPrice, and rewrites the pay text. With more
     * than three selected, the single-child values written here stay. Plan handlers, subject
     * options and the price load all reprice through this method.
     */
    private void resetPrice() {
        priceValueText.setText("" + singleChildPrice);
        originalPriceText.setText(context.getResources().getString(R.string.tv_yuan1) + singleChildOriginal);
        childPrice = singleChildPrice;
        updatePriceByChildCount();
    }

    /**
     * Fetches the profile, stores it in SSApplication, merges its child array into childList,
     * recomputes newCustom, preselects a child on the first load and then clicks multiSubjectPlan
     * so a plan is chosen and priced. Every outcome dismisses the loading indicator. The
     * server-failure and network-error paths still click multiSubjectPlan, and the error path and
     * the non-empty success path notify the child adapter.
     */
    private void loadChildInfo() {
        showLoadingText("");
        Logger.info("TransactionManageActivity", "getMyInfoV2 start");

        ApiClient.getInstance().getApiService().getHomeMyInfo(UserPrefs.getToken())
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult data) throws Exception {
                        dismissLoading();

                        Logger.debug("TransactionManageActivity", "getMyInfoV2:" + data.toString());

                        // A non-success status only toasts the message and selects the
                        // multi-subject plan; childList keeps whatever it held.
                        if (!"success".equals(data.getStatus())) {
                            ToastUtils.showToast(context, data.getMsg());
                            multiSubjectPlan.performClick();
                            return;
                        }

                        PUserInfo mUserInfo = BaseActivity.gson.fromJson(data.getData(), PUserInfo.class);
                        if (mUserInfo != null) {
                            SSApplication.setUserInfo(mUserInfo);
                        }

                        // The child list arrives as a raw JsonElement. Anything other than a JSON
                        // array, or an empty array, adds no children, and each element is parsed
                        // on its own into PChildInfo.
                        JsonElement responseJsonElement = mUserInfo.getChildList();
                        if (responseJsonElement != null && responseJsonElement.isJsonArray()) {

                            JsonArray respArray = responseJsonElement.getAsJsonArray();

                            if (respArray != null && respArray.size() > 0) {

                                for (int i = 0; i < respArray.size(); i++) {

                                    PChildInfo mChildInfo = BaseActivity.gson.fromJson(respArray.get(i).toString(), PChildInfo.class);
                                    // A child whose non-empty vipId already appears in childList
                                    // is merged instead of appended, and only its firstType and
                                    // weekType are copied onto the existing entry. A response
                                    // listing the same vipId twice therefore yields one entry
                                    // carrying the later entry's two type values.
                                    if (!updateExistingChild(childList, mChildInfo)) {
                                        childList.add(mChildInfo);
                                    }
                                }
                            }
                        }

                        // This runs before the preselection below. It also clicks the view with id
                        // R.id.transaction_wrong_catch_manage_activity_view_3, and doClick's case for that id leaves exactly one subject in
                        // selectedSubjects.
                        refreshNewCustomState();

                        // With no children both lists are cleared; this branch neither refreshes
                        // the child adapter nor clicks a plan.
                        if (childList.size() < 1) {
                            childList.clear();
                            selectedChildren.clear();
                        } else {
                            // The preselection happens only on the first load after onCreate. It
                            // selects the first child whose vipId equals UserPrefs.getVipId()
                            // and stops there; if no child matches, nothing is selected. equals is
                            // called on the stored vipId, so it must not be null here.
                            if (initialized) {
                                initialized = false;
                                for (int i = 0; i < childList.size(); i++) {
                                    if (UserPrefs.getVipId().equals(childList.get(i).getVipId())) {
                                        childList.get(i).setSelect(true);
                                        selectedChildren.add(childList.get(i));
                                        break;
                                    }

                                }
                            }
                            // multiSubjectPlan.performClick sets planSpecies 7 and reprices for
                            // the preselected child. refreshNewCustomState has already left one
                            // subject selected, so the handler's subject-count check does not
                            // click the single-subject option again. If multiSubjectPlan is
                            // already selected, the click returns at once.
                            chooseChildAdapter.notifyDataSetChanged();
                            multiSubjectPlan.performClick();
                        }


                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // A failed request resets to an empty child list, refreshes the adapter
                        // and still selects the multi-subject plan, so the price shown is the
                        // single-child, plan 7 price.
                        super.accept(e);
                        childList.clear();
                        selectedChildren.clear();
                        chooseChildAdapter.notifyDataSetChanged();
                        dismissLoading();

                        multiSubjectPlan.performClick();

                    }
                });
    }


    /**
     * Wires the static controls: the benefits entries open MemberBenefitsActivity, the seven plan
     * layouts set planSpecies and styling, the total-price text starts the purchase flow, and the
     * two agreement texts open AgreementActivity. It calls setOnClickListener on fields that
     * initViews assigns, so it must run after initViews.
     */
    private void bindClickListeners() {
        memberBenefitsLayout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Each entry posts a USER_EVENT BaseEvent on the default EventBus before navigating.
            EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_61", "T_4")));
            Intent intent = new Intent(context, MemberBenefitsActivity.class);
            // The renew flag from this activity's own intent is forwarded unchanged and defaults
            // to false when absent. This entry passes no selected index, unlike the eight benefit
            // entries below.
            intent.putExtra("renew", getIntent().getBooleanExtra("renew", false));
            startActivity(intent);
        }
    });
        // The eight benefit entries differ only in the int selected extra, 0 through 7.
        benefitLayout0.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_62", "E_1")));
            Intent intent = new Intent(context, MemberBenefitsActivity.class);
            intent.putExtra("renew", getIntent().getBooleanExtra("renew", false));
            intent.putExtra("selected", 0);
            startActivity(intent);
        }
    });
        benefitLayout1.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_62", "E_1")));
            Intent intent = new Intent(context, MemberBenefitsActivity.class);
            intent.putExtra("renew", getIntent().getBooleanExtra("renew", false));
            intent.putExtra("selected", 1);
            startActivity(intent);
        }
    });
        benefitLayout2.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_62", "E_1")));
            Intent intent = new Intent(context, MemberBenefitsActivity.class);
            intent.putExtra("renew", getIntent().getBooleanExtra("renew", false));
            intent.putExtra("selected", 2);
            startActivity(intent);
        }
    });
        benefitLayout3.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_62", "E_1")));
            Intent intent = new Intent(context, MemberBenefitsActivity.class);
            intent.putExtra("renew", getIntent().getBooleanExtra("renew", false));
            intent.putExtra("selected", 3);
            startActivity(intent);
        }
    });
        benefitLayout4.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_62", "E_1")));
            Intent intent = new Intent(context, MemberBenefitsActivity.class);
            intent.putExtra("renew", getIntent().getBooleanExtra("renew", false));
            intent.putExtra("selected", 4);
            startActivity(intent);
        }
    });
        benefitLayout5.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_62", "E_1")));
            Intent intent = new Intent(context, MemberBenefitsActivity.class);
            intent.putExtra("renew", getIntent().getBooleanExtra("renew", false));
            intent.putExtra("selected", 5);
            startActivity(intent);
        }
    });
        benefitLayout6.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_62", "E_1")));
            Intent intent = new Intent(context, MemberBenefitsActivity.class);
            intent.putExtra("renew", getIntent().getBooleanExtra("renew", false));
            intent.putExtra("selected", 6);
            startActivity(intent);
        }
    });
        benefitLayout7.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_62", "E_1")));
            Intent intent = new Intent(context, MemberBenefitsActivity.class);
            intent.putExtra("renew", getIntent().getBooleanExtra("renew", false));
            intent.putExtra("selected", 7);
            startActivity(intent);
        }
    });
        customPlan.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Clicking the plan that is already selected does nothing. Code that needs the body to
            // run again, such as doClick re-entering yearPlan, clears the flag first.
            if (customPlan.isSelected()) {
                return;
            }

            resetSelectedPlans();
            // customPlan is marked selected before the click below. doClick's case R.id.transaction_wrong_catch_manage_activity_view_2
            // redirects to yearPlan or chinesePlan only when customPlan is not selected, so this
            // plan stays chosen. Moving this line after the click would switch the selection to
            // another plan.
            customPlan.setSelected(true);
            // The orange background marks the chosen plan and every other plan layout gets gray.
            // The text colors below highlight this plan's three texts (black, gray, gray) and set
            // the rest to layoutBackground; every plan handler repeats this pattern for its own
            // group.
            sixMonthPlan.setBackgroundResource(R.drawable.me_gradle_gray_bg);
            customPlan.setBackgroundResource(R.drawable.me_gradle_orange_bg);
            yearPlan.setBackgroundResource(R.drawable.me_gradle_gray_bg);
            multiSubjectPlan.setBackgroundResource(R.drawable.me_gradle_gray_bg);
            chinesePlan.setBackgroundResource(R.drawable.me_gradle_gray_bg);
            mathPlan.setBackgroundResource(R.drawable.me_gradle_gray_bg);
            englishPlan.setBackgroundResource(R.drawable.me_gradle_gray_bg);
            chineseSubjectText.setTextColor(context.getResources().getColor(R.color.black));
            chineseMathSubjectText.setTextColor(context.getResources().getColor(R.color.gray));
            mathSubjectText.setTextColor(context.getResources().getColor(R.color.gray));
            chineseMathPriceText.setTextColor(context.getResources().getColor(R.color.layoutBackground));
            allSubjectsText.setTextColor(context.getResources().getColor(R.color.layoutBackground));
            priceValueText.setTextColor(context.getResources().getColor(R.color.layoutBackground));
            originalPriceText.setTextColor(context.getResources().getColor(R.color.layoutBackground));
            englishMathPriceText.setTextColor(context.getResources().getColor(R.color.layoutBackground));
            customPriceText.setTextColor(context.getResources().getColor(R.color.layoutBackground));
            singlePriceText.setTextColor(context.getResources().getColor(R.color.layoutBackground));
            mathEnglishPriceText.setTextColor(context.getResources().getColor(R.color.layoutBackground));
            chineseEnglishPriceText.setTextColor(context.getResources().getColor(R.color.layoutBackground));
            mathPriceText.setTextColor(context.getResources().getColor(R.color.layoutBackground));
            allSubjectsPriceText.setTextColor(context.getResources().getColor(R.color.layoutBackground));
            chinesePriceText.setTextColor(context.getResources().getColor(R.color.layoutBackground));
            monthlyPriceText.setTextColor(context.getResources().getColor(R.color.layoutBackground));
            chineseOnlyPriceText.setTextColor(context.getResources().getColor(R.color.layoutBackground));
            englishPriceText.setTextColor(context.getResources().getColor(R.color.layoutBackground));
            tenPeriodPriceText.setTextColor(context.getResources().getColor(R.color.layoutBackground));
            englishPriceBadge.setTextColor(context.getResources().getColor(R.color.layoutBackground));
            mathEnglishTitle.setTextColor(context.getResources().getColor(R.color.layoutBackground));
            oneYearPriceText.setTextColor(context.getResources().getColor(R.color.layoutBackground));
            // Custom, six-month and year plans keep at most one child. When two or more are
            // selected, the whole selection, flags included, is dropped and the user must pick
            // again. The multi-subject and single-subject plans leave the selection alone.
            if (selectedChildren.size() > 1) {
                selectedChildren.clear();
                chooseChildAdapter.clearSelection();
                chooseChildAdapter.notifyDataSetChanged();
            }
            // planSpecies is set before the subject click, so the resetPrice inside doClick
            // already prices plan 8 (fullPrice, 2998 by default).
            planSpecies = 8;

            // Clicking this id selects the three-subject option through doClick's case R.id.transaction_wrong_catch_manage_activity_view_2.
            // The custom plan is therefore always priced and sent with three subjects.
            findViewById(R.id.transaction_wrong_catch_manage_activity_view_2).performClick();

            // When the three-subject option was already selected, doClick skips its own
            // resetPrice, so this call is what reprices the switch to plan 8.
            resetPrice();



        }
    });
        sixMonthPlan.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (sixMonthPlan.isSelected()) {
                return;
            }

            resetSelectedPlans();
            sixMonthPlan.setSelected(true);
            sixMonthPlan.setBackgroundResource(R.drawable.me_gradle_orange_bg);
            customPlan.setBackgroundResource(R.drawable.me_gradle_gray_bg);
            yearPlan.setBackgroundResource(R.drawable.me_gradle_gray_bg);
            multiSubjectPlan.setBackgroundResource(R.drawable.me_gradle_gray_bg);
            chinesePlan.setBackgroundResource(R.drawable.me_gradle_gray_bg);
            mathPlan.setBackgroundResource(R.drawable.me_gradle_gray_bg);
            englishPlan.setBackgroundResource(R.drawable.me_gradle_gray_bg);
            chineseMathPriceText.setTextColor(context.getResources().getColor(R.color.black));
            allSubjectsText.setTextColor(context.getResources().getColor(R.color.gray));
            priceValueText.setTextColor(context.getResources().getColor(R.color.gray));
            originalPriceText.setTextColor(context.getResources().getColor(R.color.gray));
            chineseSubjectText.setTextColor(context.getResources().getColor(R.color.layoutBackground));
            chineseMathSubjectText.setTextColor(context.getResources().getColor(R.color.layoutBackground));
            mathSubjectText.setTextColor(context.getResources().getColor(R.color.layoutBackground));
            englishMathPriceText.setTextColor(context.getResources().getColor(R.color.layoutBackground));
            customPriceText.setTextColor(context.getResources().getColor(R.color.layoutBackground));
            singlePriceText.setTextColor(context.getResources().getColor(R.color.layoutBackground));
            mathEnglishPriceText.setTextColor(context.getResources().getColor(R.color.layoutBackground));
            chineseEnglishPriceText.setTextColor(context.getResources().getColor(R.color.layoutBackground));
            mathPriceText.setTextColor(context.getResources().getColor(R.color.layoutBackground));
            allSubjectsPriceText.setTextColor(context.getResources().getColor(R.color.layoutBackground));
            chinesePriceText.setTextColor(context.getResources().getColor(R.color.layoutBackground));
            monthlyPriceText.setTextColor(context.getResources().getColor(R.color.layoutBackground));
            chineseOnlyPriceText.setTextColor(context.getResources().getColor(R.color.layoutBackground));
            englishPriceText.setTextColor(context.getResources().getColor(R.color.layoutBackground));
            tenPeriodPriceText.setTextColor(context.getResources().getColor(R.color.layoutBackground));
            englishPriceBadge.setTextColor(context.getResources().getColor(R.color.layoutBackground));
            mathEnglishTitle.setTextColor(context.getResources().getColor(R.color.layoutBackground));
            oneYearPriceText.setTextColor(context.getResources().getColor(R.color.layoutBackground));
            if (selectedChildren.size() > 1) {
                selectedChildren.clear();
                chooseChildAdapter.clearSelection();
                chooseChildAdapter.notifyDataSetChanged();
            }
            // Plan 6 is priced from childPrice (for example 88 with one child and default prices),
            // and the payment sends all three subjects whatever selectedSubjects holds. Unlike the
            // custom plan, it does not change the subject option.
            planSpecies = 6;
            resetPrice();

        }
    });
        yearPlan.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (yearPlan.isSelected()) {
                return;
            }

            resetSelectedPlans();
            yearPlan.setSelected(true);
            customPlan.setBackgroundResource(R.drawable.me_gradle_gray_bg);
            sixMonthPlan.setBackgroundResource(R.drawable.me_gradle_gray_bg);
            yearPlan.setBackgroundResource(R.drawable.me_gradle_orange_bg);
            multiSubjectPlan.setBackgroundResource(R.drawable.me_gradle_gray_bg);
            chinesePlan.setBackgroundResource(R.drawable.me_gradle_gray_bg);
            mathPlan.setBackgroundResource(R.drawable.me_gradle_gray_bg);
            englishPlan.setBackgroundResource(R.drawable.me_gradle_gray_bg);
            chineseMathPriceText.setTextColor(context.getResources().getColor(R.color.layoutBackground));
            allSubjectsText.setTextColor(context.getResources().getColor(R.color.layoutBackground));
            priceValueText.setTextColor(context.getResources().getColor(R.color.layoutBackground));
            originalPriceText.setTextColor(context.getResources().getColor(R.color.layoutBackground));
            chineseSubjectText.setTextColor(context.getResources().getColor(R.color.layoutBackground));
            chineseMathSubjectText.setTextColor(context.getResources().getColor(R.color.layoutBackground));
            mathSubjectText.setTextColor(context.getResources().getColor(R.color.layoutBackground));
            englishMathPriceText.setTextColor(context.getResources().getColor(R.color.black));
            customPriceText.setTextColor(context.getResources().getColor(R.color.gray));
            singlePriceText.setTextColor(context.getResources().getColor(R.color.gray));
            mathEnglishPriceText.setTextColor(context.getResources().getColor(R.color.layoutBackground));
            chineseEnglishPriceText.setTextColor(context.getResources().getColor(R.color.layoutBackground));
            mathPriceText.setTextColor(context.getResources().getColor(R.color.layoutBackground));
            allSubjectsPriceText.setTextColor(context.getResources().getColor(R.color.layoutBackground));
            chinesePriceText.setTextColor(context.getResources().getColor(R.color.layoutBackground));
            monthlyPriceText.setTextColor(context.getResources().getColor(R.color.layoutBackground));
            chineseOnlyPriceText.setTextColor(context.getResources().getColor(R.color.layoutBackground));
            englishPriceText.setTextColor(context.getResources().getColor(R.color.layoutBackground));
            tenPeriodPriceText.setTextColor(context.getResources().getColor(R.color.layoutBackground));
            englishPriceBadge.setTextColor(context.getResources().getColor(R.color.layoutBackground));
            mathEnglishTitle.setTextColor(context.getResources().getColor(R.color.layoutBackground));
            oneYearPriceText.setTextColor(context.getResources().getColor(R.color.layoutBackground));
            if (selectedChildren.size() > 1) {
                selectedChildren.clear();
                chooseChildAdapter.clearSelection();
                chooseChildAdapter.notifyDataSetChanged();
            }
            // Plan 5 leaves totalPrice untouched in updatePriceByChildCount; both the displayed
            // amount and the paid price come from customFee (28 by default).
            planSpecies = 5;


            // yearPlan needs the three-subject option, and doClick's case R.id.transaction_wrong_catch_manage_activity_view_2 may click
            // yearPlan again when newCustom is set. That nested click finds chineseOptionText
            // already selected and skips this branch, so the recursion stops after one level.
            if (!chineseOptionText.isSelected()) {

                findViewById(R.id.transaction_wrong_catch_manage_activity_view_3).performClick();

            }
            // This runs after any nested click has returned, so the final price texts reflect
            // whatever planSpecies the nested handlers left.
            resetPrice();


        }
    });
        multiSubjectPlan.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (multiSubjectPlan.isSelected()) {
                return;
            }

            resetSelectedPlans();
            multiSubjectPlan.setSelected(true);
            customPlan.setBackgroundResource(R.drawable.me_gradle_gray_bg);
            sixMonthPlan.setBackgroundResource(R.drawable.me_gradle_gray_bg);
            yearPlan.setBackgroundResource(R.drawable.me_gradle_gray_bg);
            multiSubjectPlan.setBackgroundResource(R.drawable.me_gradle_orange_bg);
            chinesePlan.setBackgroundResource(R.drawable.me_gradle_gray_bg);
            mathPlan.setBackgroundResource(R.drawable.me_gradle_gray_bg);
            englishPlan.setBackgroundResource(R.drawable.me_gradle_gray_bg);
            chineseMathPriceText.setTextColor(context.getResources().getColor(R.color.layoutBackground));
            allSubjectsText.setTextColor(context.getResources().getColor(R.color.layoutBackground));
            priceValueText.setTextColor(context.getResources().getColor(R.color.layoutBackground));
            originalPriceText.setTextColor(context.getResources().getColor(R.color.layoutBackground));
            chineseSubjectText.setTextColor(context.getResources().getColor(R.color.layoutBackground));
            chineseMathSubjectText.setTextColor(context.getResources().getColor(R.color.layoutBackground));
            mathSubjectText.setTextColor(context.getResources().getColor(R.color.layoutBackground));
            englishMathPriceText.setTextColor(context.getResources().getColor(R.color.layoutBackground));
            customPriceText.setTextColor(context.getResources().getColor(R.color.layoutBackground));
            singlePriceText.setTextColor(context.getResources().getColor(R.color.layoutBackground));
            mathEnglishPriceText.setTextColor(context.getResources().getColor(R.color.black));
            chineseEnglishPriceText.setTextColor(context.getResources().getColor(R.color.gray));
            mathPriceText.setTextColor(context.getResources().getColor(R.color.gray));
            allSubjectsPriceText.setTextColor(context.getResources().getColor(R.color.layoutBackground));
            chinesePriceText.setTextColor(context.getResources().getColor(R.color.layoutBackground));
            monthlyPriceText.setTextColor(context.getResources().getColor(R.color.layoutBackground));
            chineseOnlyPriceText.setTextColor(context.getResources().getColor(R.color.layoutBackground));
            englishPriceText.setTextColor(context.getResources().getColor(R.color.layoutBackground));
            tenPeriodPriceText.setTextColor(context.getResources().getColor(R.color.layoutBackground));
            englishPriceBadge.setTextColor(context.getResources().getColor(R.color.layoutBackground));
            mathEnglishTitle.setTextColor(context.getResources().getColor(R.color.layoutBackground));
            oneYearPriceText.setTextColor(context.getResources().getColor(R.color.layoutBackground));
            // Plan 7 is priced at customDiscountPrice (9.9) when newCustom is set and otherwise at
            // customDisplayPrice, which equals customBasePrice. The child count does not affect
            // it.
            planSpecies = 7;

            // The multi-subject plan works with exactly one subject. Any other count is replaced
            // by the single-subject option with id R.id.transaction_wrong_catch_manage_activity_view_3 before the price is reset.
            if (selectedSubjects.size() != 1) {

                findViewById(R.id.transaction_wrong_catch_manage_activity_view_3).performClick();

            }
            resetPrice();

        }
    });
        chinesePlan.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (chinesePlan.isSelected()) {
                return;
            }

            resetSelectedPlans();
            chinesePlan.setSelected(true);
            customPlan.setBackgroundResource(R.drawable.me_gradle_gray_bg);
            sixMonthPlan.setBackgroundResource(R.drawable.me_gradle_gray_bg);
            yearPlan.setBackgroundResource(R.drawable.me_gradle_gray_bg);
            multiSubjectPlan.setBackgroundResource(R.drawable.me_gradle_gray_bg);
            chinesePlan.setBackgroundResource(R.drawable.me_gradle_orange_bg);
            mathPlan.setBackgroundResource(R.drawable.me_gradle_gray_bg);
            englishPlan.setBackgroundResource(R.drawable.me_gradle_gray_bg);
            chineseMathPriceText.setTextColor(context.getResources().getColor(R.color.layoutBackground));
            allSubjectsText.setTextColor(context.getResources().getColor(R.color.layoutBackground));
            priceValueText.setTextColor(context.getResources().getColor(R.color.layoutBackground));
            originalPriceText.setTextColor(context.getResources().getColor(R.color.layoutBackground));
            chineseSubjectText.setTextColor(context.getResources().getColor(R.color.layoutBackground));
            chineseMathSubjectText.setTextColor(context.getResources().getColor(R.color.layoutBackground));
            mathSubjectText.setTextColor(context.getResources().getColor(R.color.layoutBackground));
            englishMathPriceText.setTextColor(context.getResources().getColor(R.color.layoutBackground));
            customPriceText.setTextColor(context.getResources().getColor(R.color.layoutBackground));
            singlePriceText.setTextColor(context.getResources().getColor(R.color.layoutBackground));
            mathEnglishPriceText.setTextColor(context.getResources().getColor(R.color.layoutBackground));
            chineseEnglishPriceText.setTextColor(context.getResources().getColor(R.color.layoutBackground));
            mathPriceText.setTextColor(context.getResources().getColor(R.color.layoutBackground));
            allSubjectsPriceText.setTextColor(context.getResources().getColor(R.color.black));
            chinesePriceText.setTextColor(context.getResources().getColor(R.color.gray));
            monthlyPriceText.setTextColor(context.getResources().getColor(R.color.gray));
            chineseOnlyPriceText.setTextColor(context.getResources().getColor(R.color.layoutBackground));
            englishPriceText.setTextColor(context.getResources().getColor(R.color.layoutBackground));
            tenPeriodPriceText.setTextColor(context.getResources().getColor(R.color.layoutBackground));
            englishPriceBadge.setTextColor(context.getResources().getColor(R.color.layoutBackground));
            mathEnglishTitle.setTextColor(context.getResources().getColor(R.color.layoutBackground));
            oneYearPriceText.setTextColor(context.getResources().getColor(R.color.layoutBackground));
            // Plans 0, 1 and 2 take subjectOnePrice, subjectTwoPrice and subjectThreePrice, which
            // refreshSubjectPrices picks from the tier matching the subject count. With default
            // prices and two subjects, plan 0 costs 198.
            planSpecies = 0;
            resetPrice();


        }
    });
        mathPlan.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (mathPlan.isSelected()) {
                return;
            }

            resetSelectedPlans();
            mathPlan.setSelected(true);
            customPlan.setBackgroundResource(R.drawable.me_gradle_gray_bg);
            sixMonthPlan.setBackgroundResource(R.drawable.me_gradle_gray_bg);
            yearPlan.setBackgroundResource(R.drawable.me_gradle_gray_bg);
            multiSubjectPlan.setBackgroundResource(R.drawable.me_gradle_gray_bg);
            chinesePlan.setBackgroundResource(R.drawable.me_gradle_gray_bg);
            mathPlan.setBackgroundResource(R.drawable.me_gradle_orange_bg);
            englishPlan.setBackgroundResource(R.drawable.me_gradle_gray_bg);
            chineseMathPriceText.setTextColor(context.getResources().getColor(R.color.layoutBackground));
            allSubjectsText.setTextColor(context.getResources().getColor(R.color.layoutBackground));
            priceValueText.setTextColor(context.getResources().getColor(R.color.layoutBackground));
            originalPriceText.setTextColor(context.getResources().getColor(R.color.layoutBackground));
            chineseSubjectText.setTextColor(context.getResources().getColor(R.color.layoutBackground));
            chineseMathSubjectText.setTextColor(context.getResources().getColor(R.color.layoutBackground));
            mathSubjectText.setTextColor(context.getResources().getColor(R.color.layoutBackground));
            englishMathPriceText.setTextColor(context.getResources().getColor(R.color.layoutBackground));
            customPriceText.setTextColor(context.getResources().getColor(R.color.layoutBackground));
            singlePriceText.setTextColor(context.getResources().getColor(R.color.layoutBackground));
            mathEnglishPriceText.setTextColor(context.getResources().getColor(R.color.layoutBackground));
            chineseEnglishPriceText.setTextColor(context.getResources().getColor(R.color.layoutBackground));
            mathPriceText.setTextColor(context.getResources().getColor(R.color.layoutBackground));
            allSubjectsPriceText.setTextColor(context.getResources().getColor(R.color.layoutBackground));
            chinesePriceText.setTextColor(context.getResources().getColor(R.color.layoutBackground));
            monthlyPriceText.setTextColor(context.getResources().getColor(R.color.layoutBackground));
            chineseOnlyPriceText.setTextColor(context.getResources().getColor(R.color.black));
            englishPriceText.setTextColor(context.getResources().getColor(R.color.gray));
            tenPeriodPriceText.setTextColor(context.getResources().getColor(R.color.gray));
            englishPriceBadge.setTextColor(context.getResources().getColor(R.color.layoutBackground));
            mathEnglishTitle.setTextColor(context.getResources().getColor(R.color.layoutBackground));
            oneYearPriceText.setTextColor(context.getResources().getColor(R.color.layoutBackground));
            // Plan 1 takes subjectTwoPrice; with default prices, one subject gives 598, two give
            // 998 and three give 1498.
            planSpecies = 1;
            resetPrice();


        }
    });
        englishPlan.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (englishPlan.isSelected()) {
                return;
            }

            resetSelectedPlans();
            englishPlan.setSelected(true);
            customPlan.setBackgroundResource(R.drawable.me_gradle_gray_bg);
            sixMonthPlan.setBackgroundResource(R.drawable.me_gradle_gray_bg);
            yearPlan.setBackgroundResource(R.drawable.me_gradle_gray_bg);
            multiSubjectPlan.setBackgroundResource(R.drawable.me_gradle_gray_bg);
            chinesePlan.setBackgroundResource(R.drawable.me_gradle_gray_bg);
            mathPlan.setBackgroundResource(R.drawable.me_gradle_gray_bg);
            englishPlan.setBackgroundResource(R.drawable.me_gradle_orange_bg);
            chineseMathPriceText.setTextColor(context.getResources().getColor(R.color.layoutBackground));
            allSubjectsText.setTextColor(context.getResources().getColor(R.color.layoutBackground));
            priceValueText.setTextColor(context.getResources().getColor(R.color.layoutBackground));
            originalPriceText.setTextColor(context.getResources().getColor(R.color.layoutBackground));
            chineseSubjectText.setTextColor(context.getResources().getColor(R.color.layoutBackground));
            chineseMathSubjectText.setTextColor(context.getResources().getColor(R.color.layoutBackground));
            mathSubjectText.setTextColor(context.getResources().getColor(R.color.layoutBackground));
            englishMathPriceText.setTextColor(context.getResources().getColor(R.color.layoutBackground));
            customPriceText.setTextColor(context.getResources().getColor(R.color.layoutBackground));
            singlePriceText.setTextColor(context.getResources().getColor(R.color.layoutBackground));
            mathEnglishPriceText.setTextColor(context.getResources().getColor(R.color.layoutBackground));
            chineseEnglishPriceText.setTextColor(context.getResources().getColor(R.color.layoutBackground));
            mathPriceText.setTextColor(context.getResources().getColor(R.color.layoutBackground));
            allSubjectsPriceText.setTextColor(context.getResources().getColor(R.color.layoutBackground));
            chinesePriceText.setTextColor(context.getResources().getColor(R.color.layoutBackground));
            monthlyPriceText.setTextColor(context.getResources().getColor(R.color.layoutBackground));
            chineseOnlyPriceText.setTextColor(context.getResources().getColor(R.color.layoutBackground));
            englishPriceText.setTextColor(context.getResources().getColor(R.color.layoutBackground));
            tenPeriodPriceText.setTextColor(context.getResources().getColor(R.color.layoutBackground));
            englishPriceBadge.setTextColor(context.getResources().getColor(R.color.black));
            mathEnglishTitle.setTextColor(context.getResources().getColor(R.color.gray));
            oneYearPriceText.setTextColor(context.getResources().getColor(R.color.gray));
            // Plan 2 takes subjectThreePrice; with default prices, one subject gives 998, two give
            // 1698 and three give 2598.
            planSpecies = 2;
            resetPrice();


        }
    });

        // Entry to the purchase flow. With no child selected only a toast appears; otherwise a
        // dialog offers cancel or continue. Continue either opens the book popup, when a selected
        // child has firstType 0, or goes straight to verifyChildIds, and both routes lead to the
        // server check, the benefits popup and then payment. The USER_EVENT at the end is posted
        // on every tap, including the no-child case.
        totalPriceText.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            //选择孩子
            if (selectedChildren.size() < 1) {
                ToastUtils.showToast(context, getResources().getString(R.string.tv_need_select_child));
            } else {
                // A new dialog is built on each tap and stored in vipTipsDialog so both button
                // listeners can dismiss it; the previous instance is replaced in the field.
                vipTipsDialog = DialogHelper.createSimpleDialog(context,
                        TransactionManageActivity.this.getString(R.string.tv_vip_valid_tips),
                        TransactionManageActivity.this.getString(R.string.cancel),
                        TransactionManageActivity.this.getString(R.string.continue_buy), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (vipTipsDialog != null && vipTipsDialog.isShowing()) {
                                    vipTipsDialog.dismiss();
                                }
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (vipTipsDialog != null && vipTipsDialog.isShowing()) {
                                    vipTipsDialog.dismiss();
                                }

                                // The book popup opens only when a selected child has firstType 0
                                // and the popup is not already showing. On that route,
                                // verifyChildIds runs later from the popup's purchase button,
                                // after the agreement check.
                                if (hasNewChild()) {
                                    if (subjectPopupWindow != null) {
                                        if (!subjectPopupWindow.isShowing()) {
                                            // The book lists are rebuilt from the current
                                            // selection just before showing, so the popup never
                                            // shows books of a previously selected child.
                                            refreshBookLists();


                                            // The color is reapplied because agreementChecked may
                                            // have changed since the popup last closed; the
                                            // checkbox listener sets the same two colors.
                                            if (agreementChecked) {
                                                purchaseButton.setTextColor(TransactionManageActivity.this.getResources().getColor(R.color.subject_history_fragment_subject_text_one_color));
                                            } else {
                                                purchaseButton.setTextColor(TransactionManageActivity.this.getResources().getColor(R.color.line_correction_activity_manual_answer_text_color));
                                            }
                                            showSubjectPopup();

                                        }
                                    }
                                } else {
                                    // Selections without a firstType 0 child skip the book popup
                                    // and the agreement checkbox and go straight to the server
                                    // check.
                                    verifyChildIds();
                                }
                            }
                        });

                if (vipTipsDialog != null && !vipTipsDialog.isShowing()) {
                    vipTipsDialog.show();
                }

            }
            EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_61", "T_5")));
        }
    });


        payAgreementText.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // The protocol name travels in the intent's type field through setType; the auto-pay
            // text below passes a different name the same way.
            Intent intent = new Intent(context, AgreementActivity.class);
            intent.setType("PayProtocol");
            TransactionManageActivity.this.startActivity(intent);
        }
    });


        autoPayAgreementText.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            Intent intent = new Intent(context, AgreementActivity.class);
            intent.setType("AutoPayProtocol");
            TransactionManageActivity.this.startActivity(intent);
        }
    });

    }

    /**
     * Assigned only by the total-price listener; it stays null until the first tap with a child
     * selected.
     */
    private Dialog vipTipsDialog;

    /**
     * Builds the benefits, subject-book and confirmation popups with their buttons and dimming. It
     * passes contentRoot to each PopupWindow constructor, so it must run after initViews. The
     * confirmation popup's second button opens customerServicePopupWindow, which initViews
     * creates.
     */
    private void initPopups() {
        // Each popup is constructed with contentRoot and then given its inflated layout through
        // setContentView, which replaces that first view. The final true makes the popup
        // focusable, so it takes touches and the back key.
        benefitsPopupWindow = new PopupWindow(contentRoot, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View benefitsView = LayoutInflater.from(context).inflate(R.layout.pw_member_benefits, null);
        benefitsPopupWindow.setContentView(benefitsView);

        final View tvPay = benefitsView.findViewById(R.id.tv_pay);
        tvPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (benefitsPopupWindow != null && benefitsPopupWindow.isShowing()) {
                    benefitsPopupWindow.dismiss();
                }

                // The popup is dismissed before the payment request, so its dismiss listener
                // restores full window alpha before the loading indicator appears.
                requestWeChatPay();
            }
        });

        // This view and iv_vip below only dismiss the popup; neither starts payment.
        final View closeButton = benefitsView.findViewById(R.id.transaction_wrong_catch_manage_activity_content_view);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (benefitsPopupWindow != null && benefitsPopupWindow.isShowing()) {
                    benefitsPopupWindow.dismiss();
                }
            }
        });

        final View vipButton = benefitsView.findViewById(R.id.iv_vip);
        vipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (benefitsPopupWindow != null && benefitsPopupWindow.isShowing()) {
                    benefitsPopupWindow.dismiss();
                }
            }
        });

        // Every popup in this class shares windowParams: showing sets alpha 0.6, and this listener
        // restores 1.0 however the popup is dismissed.
        benefitsPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                windowParams.alpha = 1.0f;
                getWindow().setAttributes(windowParams);
            }
        });


        subjectPopupWindow = new PopupWindow(contentRoot, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View subjectView = LayoutInflater.from(context).inflate(R.layout.pw_choose_subjects, null);
        subjectPopupWindow.setContentView(subjectView);

        // Each RecyclerView gets its own FlexboxLayoutManager because a LayoutManager can be
        // attached to only one RecyclerView. All three wrap their items in rows starting from the
        // start edge.
        FlexboxLayoutManager flexManagerA = new FlexboxLayoutManager(context);
        flexManagerA.setFlexWrap(FlexWrap.WRAP);
        flexManagerA.setFlexDirection(FlexDirection.ROW);
        flexManagerA.setAlignItems(AlignItems.STRETCH);
        flexManagerA.setJustifyContent(JustifyContent.FLEX_START);

        // The checkbox starts from agreementChecked. Each tap flips the view's selected flag and
        // then copies it into the field, so the two always match.
        agreementCheckBox = (ImageView) subjectView.findViewById(R.id.pay_agreement_check);
        agreementCheckBox.setSelected(agreementChecked);
        agreementCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                agreementCheckBox.setSelected(!agreementCheckBox.isSelected());
                agreementChecked = agreementCheckBox.isSelected();

                if (agreementChecked) {
                    purchaseButton.setTextColor(TransactionManageActivity.this.getResources().getColor(R.color.subject_history_fragment_subject_text_one_color));
                } else {
                    purchaseButton.setTextColor(TransactionManageActivity.this.getResources().getColor(R.color.line_correction_activity_manual_answer_text_color));
                }
            }
        });

        // The adapters receive the three book list fields; refreshBookLists clears and refills
        // these same list objects and then notifies the adapters.
        subjectRecyclerA = (RecyclerView) subjectView.findViewById(R.id.recyclerview1);
        subjectRecyclerA.setLayoutManager(flexManagerA);
        chineseBookAdapter = new UnitBookAdapter(context, chineseBooks);
        subjectRecyclerA.setAdapter(chineseBookAdapter);


        FlexboxLayoutManager flexManagerB = new FlexboxLayoutManager(context);
        flexManagerB.setFlexWrap(FlexWrap.WRAP);
        flexManagerB.setFlexDirection(FlexDirection.ROW);
        flexManagerB.setAlignItems(AlignItems.STRETCH);
        flexManagerB.setJustifyContent(JustifyContent.FLEX_START);
        subjectRecyclerB = (RecyclerView) subjectView.findViewById(R.id.recyclerview2);
        subjectRecyclerB.setLayoutManager(flexManagerB);
        mathBookAdapter = new UnitBookAdapter(context, mathBooks);
        subjectRecyclerB.setAdapter(mathBookAdapter);


        FlexboxLayoutManager flexManagerC = new FlexboxLayoutManager(context);
        flexManagerC.setFlexWrap(FlexWrap.WRAP);
        flexManagerC.setFlexDirection(FlexDirection.ROW);
        flexManagerC.setAlignItems(AlignItems.STRETCH);
        flexManagerC.setJustifyContent(JustifyContent.FLEX_START);
        subjectRecyclerC = (RecyclerView) subjectView.findViewById(R.id.recyclerview3);
        subjectRecyclerC.setLayoutManager(flexManagerC);
        englishBookAdapter = new UnitBookAdapter(context, englishBooks);
        subjectRecyclerC.setAdapter(englishBookAdapter);


        final View subjectCloseButton = subjectView.findViewById(R.id.iv_close);
        subjectCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (subjectPopupWindow != null && subjectPopupWindow.isShowing()) {
                    subjectPopupWindow.dismiss();
                }
            }
        });

        final TextView title = (TextView) subjectView.findViewById(R.id.tv_title);
        SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(context.getText(R.string.pw_choose_books_title));
        ForegroundColorSpan highlightSpan3 = new ForegroundColorSpan(
                getResources().getColor(R.color.subject_history_fragment_subject_text_one_color));
        // The span colors characters 18 to 26 of pw_choose_books_title. The offsets are fixed, so
        // the string must be at least 27 characters long or setSpan throws
        // IndexOutOfBoundsException, and changing the wording moves the highlight.
        spannableBuilder.setSpan(highlightSpan3, 18, 27, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        title.setText(spannableBuilder);

        purchaseButton = (TextView) subjectView.findViewById(R.id.tv_purchase);
        purchaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Purchase is refused with a toast until the agreement box is ticked. The popup is
                // dismissed before verifyChildIds, so the alpha is back at 1.0 before the benefits
                // or confirmation popup dims it again.
                if (!agreementCheckBox.isSelected()) {
                    ToastUtils.showToast(context, TransactionManageActivity.this.getResources().getString(R.string.tv_you_must_read_agree));
                } else {
                    if (subjectPopupWindow != null && subjectPopupWindow.isShowing()) {
                        subjectPopupWindow.dismiss();
                    }

                    verifyChildIds();


                }
            }
        });

        subjectPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                windowParams.alpha = 1.0f;
                getWindow().setAttributes(windowParams);
            }
        });


        // Shown by verifyChildIds when the server answers success with a code other than empty or
        // 999; confirmMessageText receives the server's message.
        confirmPopupWindow = new PopupWindow(contentRoot, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View confirmView = LayoutInflater.from(context).inflate(R.layout.pw_confirm_show, null);
        confirmPopupWindow.setContentView(confirmView);
        confirmMessageText = (TextView) confirmView.findViewById(R.id.tv_title);


        final View cancelButton = confirmView.findViewById(R.id.iv_close);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (confirmPopupWindow != null && confirmPopupWindow.isShowing()) {
                    confirmPopupWindow.dismiss();
                }
            }
        });

        final View showInvitationButton = confirmView.findViewById(R.id.tv_purchase);
        showInvitationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The confirmation popup must be dismissed before the customer-service popup is
                // shown. Its dismiss listener sets alpha back to 1.0, so the reverse order would
                // undim the window while the customer-service popup is open.
                if (confirmPopupWindow != null && confirmPopupWindow.isShowing()) {
                    confirmPopupWindow.dismiss();
                }

                if (customerServicePopupWindow != null && !customerServicePopupWindow.isShowing()) {
                    customerServicePopupWindow.showAtLocation(contentRoot, Gravity.CENTER, 0, 0);
                    windowParams.alpha = 0.6f;
                    getWindow().setAttributes(windowParams);
                }

            }
        });

        confirmPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                windowParams.alpha = 1.0f;
                getWindow().setAttributes(windowParams);
            }
        });


    }

    // 初始化界面控件和基本配置
    private void initViews() {
        // Finds every view and creates the customer-service popup. contentRoot is the window's
        // root view and anchors every popup shown at the center or bottom. mediumTypeface is
        // applied below, so onCreate creates it before calling this method.
        contentRoot = findViewById(android.R.id.content).getRootView();

        childRecycler = (RecyclerView) findViewById(R.id.child_list);
        childRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // The child adapter is built with childList; loadChildInfo and the tap handler change that
        // list object and then call notifyDataSetChanged.
        chooseChildAdapter = new ChildSelectAdapter(childList);
        childRecycler.setAdapter(chooseChildAdapter);

        memberBenefitsLayout = (RelativeLayout) findViewById(R.id.rl_member_benefits_bg);
        benefitLayout0 = (LinearLayout) findViewById(R.id.iv_benefits_person_matching);
        benefitLayout1 = (LinearLayout) findViewById(R.id.iv_benefits_time_free);
        benefitLayout2 = (LinearLayout) findViewById(R.id.iv_benefits_text_prompt);
        benefitLayout3 = (LinearLayout) findViewById(R.id.iv_benefits_time_expand);
        benefitLayout4 = (LinearLayout) findViewById(R.id.iv_benefits_course_knowledge);
        benefitLayout5 = (LinearLayout) findViewById(R.id.iv_benefits_more_interaction);
        benefitLayout6 = (LinearLayout) findViewById(R.id.iv_benefits_homework_error);
        benefitLayout7 = (LinearLayout) findViewById(R.id.iv_benefits_test_prediction);
        tabScrollView = (HorizontalScrollView) findViewById(R.id.hsv_period);
        priceScrollView = (HorizontalScrollView) findViewById(R.id.hsv_total_price);
        sixMonthPlan = (RelativeLayout) findViewById(R.id.rl_one_month);
        customPlan = (RelativeLayout) findViewById(R.id.rl_free_month);
        yearPlan = (RelativeLayout) findViewById(R.id.rl_half_month);
        multiSubjectPlan = (RelativeLayout) findViewById(R.id.ll_multi_subject);
        chinesePlan = (LinearLayout) findViewById(R.id.ll_chinese);
        mathPlan = (LinearLayout) findViewById(R.id.ll_math);
        englishPlan = (LinearLayout) findViewById(R.id.ll_english);
        newCustomIcon = (ImageView) findViewById(R.id.new_custom_tip);
        chineseSubjectText = (TextView) findViewById(R.id.tv_one_month_chinese);
        chineseMathSubjectText = (TextView) findViewById(R.id.tv_one_month_math);
        mathSubjectText = (TextView) findViewById(R.id.tv_one_month_english);
        chineseMathPriceText = (TextView) findViewById(R.id.tv_one_month_center_price);
        allSubjectsText = (TextView) findViewById(R.id.tv_cn_en_title);
        priceValueText = (TextView) findViewById(R.id.tv_cn_en_price);
        originalPriceText = (TextView) findViewById(R.id.tv_cn_en_old_price);
        originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 设置删除线
        englishMathPriceText = (TextView) findViewById(R.id.tv_price_discount);
        customPriceText = (TextView) findViewById(R.id.tv_price_original);
        singlePriceText = (TextView) findViewById(R.id.tv_price_current);
        mathEnglishPriceText = (TextView) findViewById(R.id.tv_half_month_center_price);
        chineseEnglishPriceText = (TextView) findViewById(R.id.tv_three_month_center_price);
        mathPriceText = (TextView) findViewById(R.id.tv_six_month_center_price);
        allSubjectsPriceText = (TextView) findViewById(R.id.tv_multi_subject_old_price);
        chinesePriceText = (TextView) findViewById(R.id.tv_chinese_price);
        monthlyPriceText = (TextView) findViewById(R.id.tv_six_month_six_price);
        chineseOnlyPriceText = (TextView) findViewById(R.id.tv_multi_subject_original_price);
        englishPriceText = (TextView) findViewById(R.id.tv_english_price);
        tenPeriodPriceText = (TextView) findViewById(R.id.tv_multi_subject_original_price2);
        englishPriceBadge = (TextView) findViewById(R.id.tv_multi_subject_original_price3);
        mathEnglishTitle = (TextView) findViewById(R.id.tv_math_price);
        oneYearPriceText = (TextView) findViewById(R.id.tv_six_month_price);
        // These five price texts use the medium typeface loaded from assets in onCreate.
        singlePriceText.setTypeface(mediumTypeface);
        mathPriceText.setTypeface(mediumTypeface);
        monthlyPriceText.setTypeface(mediumTypeface);
        tenPeriodPriceText.setTypeface(mediumTypeface);
        oneYearPriceText.setTypeface(mediumTypeface);
        totalPriceText = (TextView) findViewById(R.id.tv_total_price_enter);
        payAgreementText = (TextView) findViewById(R.id.tv_pay_purchase_agreement);
        hiddenPriceLabel = (TextView) findViewById(R.id.tv_content2);
        // This label and the auto-pay agreement text start hidden, and this class never makes them
        // visible.
        hiddenPriceLabel.setVisibility(View.GONE);
        autoPayAgreementText = (TextView) findViewById(R.id.tv_pay_auto_pay_agreement);
        autoPayAgreementText.setVisibility(View.GONE);

        chineseOptionText = (TextView) findViewById(R.id.tv_period_chinese);
        chineseOptionIndicator = (TextView) findViewById(R.id.v_period_chinese_selected);
        mathOptionText = (TextView) findViewById(R.id.tv_period_math);
        mathOptionIndicator = (TextView) findViewById(R.id.v_period_math_selected);
        chineseMathOptionText = (TextView) findViewById(R.id.tv_period_chinese_math);
        chineseMathOptionIndicator = (TextView) findViewById(R.id.v_period_chinese_math_selected);
        mathEnglishOptionText = (TextView) findViewById(R.id.tv_period_math_english);
        mathEnglishOptionIndicator = (TextView) findViewById(R.id.v_period_math_english_selected);
        englishOptionText = (TextView) findViewById(R.id.tv_period_english);
        englishOptionIndicator = (TextView) findViewById(R.id.v_period_english_selected);
        allSubjectsOptionText = (TextView) findViewById(R.id.tv_period_math_chinese_english);
        allSubjectsOptionIndicator = (TextView) findViewById(R.id.v_period_math_chinese_english_selected);
        englishText = (TextView) findViewById(R.id.tv_period_one_grade_english);
        englishDetailText = (TextView) findViewById(R.id.tv_detail_one_grade_english);

        // Created here rather than in initPopups. The confirmation popup's purchase button opens
        // it, and both of its own buttons dismiss it, which restores window alpha through the
        // listener below.
        customerServicePopupWindow = new PopupWindow(contentRoot, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View customerServiceView = LayoutInflater.from(context).inflate(R.layout.pw_go_to_customer_service, null);
        customerServicePopupWindow.setContentView(customerServiceView);

        TextView closeButton = (TextView) customerServiceView.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customerServicePopupWindow.dismiss();
            }
        });

        findViewById(R.id.rl_go_back_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        TextView goToCustomerService = (TextView) customerServiceView.findViewById(R.id.tv_purchase);
        goToCustomerService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //企业微信
                if (SSApplication.wxApi.getWXAppSupportAPI() >= 671090490) {
                    WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
                    req.corpId = "YOUR_CORP_ID"; // 企业ID
                    req.url = "https://work.weixin.qq.com/kfid/YOUR_KF_ID"; // 客服URL
                    SSApplication.wxApi.sendReq(req);
                } else {
                    ToastUtils.showToast(context, TransactionManageActivity.this.getString(R.string.version_not_support));
                }


                customerServicePopupWindow.dismiss();
            }
        });

        customerServicePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                windowParams.alpha = 1.0f;
                getWindow().setAttributes(windowParams);
            }
        });

    }

    // 发起微信支付请求
    private void requestWeChatPay() {

        // Builds the payment body from the selected children, planSpecies and subjects, posts it
        // to payByWeChat and, on success, hands the returned fields to the WeChat SDK as a PayReq.
        // In this class it is reached only from the benefits popup's pay button, which
        // verifyChildIds opens after a successful check.
        showLoadingText(getResources().getString(R.string.txt_wait));

        Map<String, Object> payRequestMap = new HashMap<>();
        List<String> selectedVipIds = new ArrayList<>();

        // vipIdList holds every selected child's vipId in selection order; an empty selection ends
        // with a toast and no request.
        for (PChildInfo childInfo : selectedChildren) {
            selectedVipIds.add(childInfo.getVipId());
        }
        if (selectedVipIds.size() < 1) {
            ToastUtils.showToast(context, getResources().getString(R.string.tv_need_select_child));
            return;
        }

        payRequestMap.put("vipIdList", selectedVipIds);
        // The paid price follows the displayed one: customFee for plan 5, fullPrice for plan 8,
        // and for every other plan the totalPrice from the last updatePriceByChildCount. Example:
        // plan 0 with two subjects and default prices sends 198.
        if (planSpecies == 5) {
            payRequestMap.put("price", customFee);
        } else if (planSpecies == 8) {
            payRequestMap.put("price", fullPrice);
        } else {
            payRequestMap.put("price", totalPrice);
        }

        payRequestMap.put("transactionMode", 0);
        payRequestMap.put("species", planSpecies);
        String originalSubjects = "";
        // Plans 5, 6 and 8 always send all three subject strings. Other plans send
        // selectedSubjects, keeping only entries equal to one of the three subject strings. Each
        // kept subject is followed by a comma, so subjects A and B give A,B, with a trailing
        // comma.
        if (planSpecies == 5 || planSpecies == 6 || planSpecies == 8) {
            originalSubjects += context.getResources().getString(R.string.tv_subject_chinese);
            originalSubjects = originalSubjects + ",";
            originalSubjects += context.getResources().getString(R.string.tv_subject_math);
            originalSubjects = originalSubjects + ",";
            originalSubjects += context.getResources().getString(R.string.tv_subject_english);
            originalSubjects = originalSubjects + ",";
        } else {
            for (String s : selectedSubjects) {
                if (s.equals(context.getResources().getString(R.string.tv_subject_chinese)) || s.equals(context.getResources().getString(R.string.tv_subject_math)) || s.equals(context.getResources().getString(R.string.tv_subject_english))) {
                    originalSubjects += s;
                    originalSubjects = originalSubjects + ",";
                }
            }
        }
        // If no subject was kept, the subjects key is left out of the body.
        if (!TextUtils.isEmpty(originalSubjects)) {
            // A random number from 10000 to 99998 is appended after the trailing comma (nextInt's
            // upper bound is exclusive), for example A,B,52731. CryptoUtil.rsaEncrypt then
            // encrypts the whole string with the inline public key.
            String encryptedData = originalSubjects + ThreadLocalRandom.current().nextInt(10000, 99999);
            Logger.info("TransactionManageActivity", "weChatPay origin subjects =" + encryptedData);
            payRequestMap.put("subjects", CryptoUtil.rsaEncrypt(encryptedData, "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCljXx8lXvdS9cxFXEvcC1m54cdU2O6yv4QNFFsfCjdn0hnwyydOfRY4oV0VB2apzG7X5FiPyxY8yj9acr43cqkH/zGSm+8CRWhRE0O197TBCj/ywnLz5KLm8745znQUVrfqWfAoC9JJjZG4ugVmEbsSQR1Bpks0USkvNWlLc1oKwIDAQAB"));
        }
        payRequestMap.put("resource", 1);
        Logger.info("TransactionManageActivity", "weChatPay map=" + payRequestMap.toString());

        // The map becomes the JSON request body through NetworkUtils.mapToJsonBody, and the user
        // token goes as the separate first argument.
        ApiClient.getInstance().getApiService().payByWeChat(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(payRequestMap))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult data) throws Exception {
                        dismissLoading();

                        Logger.info("TransactionManageActivity", "weChatPay data=" + data.getData().toString());

                        // A non-success status only toasts the server message; no PayReq is sent
                        // and recommendPosition is left unchanged.
                        if ("success".equals(data.getStatus())) {

                            // 执行具体的微信支付逻辑
                            PayReq request = new PayReq();
                            // Each PayReq field is read by key from the response data as a string:
                            // appid, partnerid, prepayid, nonceStr, timeStamp, package, sign and
                            // extData.
                            request.appId = data.getData().get("appid").getAsString();
                            request.partnerId = data.getData().get("partnerid").getAsString();
                            request.prepayId = data.getData().get("prepayid").getAsString();
                            request.nonceStr = data.getData().get("nonceStr").getAsString();
                            request.timeStamp = data.getData().get("timeStamp").getAsString();
                            request.packageValue = data.getData().get("package").getAsString();
                            request.sign = data.getData().get("sign").getAsString();
                            request.extData = data.getData().get("extData").getAsString();
                            SSApplication.wxApi.sendReq(request);

                            // The plan code is stored in SSApplication.recommendPosition after the
                            // request has been handed to WeChat.
                            SSApplication.recommendPosition = planSpecies;
                        } else {
                            ToastUtils.showToast(context, data.getMsg());
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // On a network error, location updates are stopped, loading is dismissed
                        // and the exception message is toasted before the base ErrorConsumer runs.
                        LocationUtils.getInstance(context).stopLocationUpdates();
                        dismissLoading();
                        ToastUtils.showToast(context, e.getMessage());
                        super.accept(e);
                    }
                });

    }

    // 加载价格配置数据
    private void loadPriceConfig() {
        // Fetches server prices, overwrites the matching default fields and reprices through
        // resetPrice. onResume calls it, so every return to this screen refetches, and the first
        // run overlaps the child load that onCreate started.
        showLoadingText(null);

        ApiClient.getInstance().getApiService().queryVipPrices(UserPrefs.getToken())
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult data) throws Exception {

                        Logger.debug("TransactionManageActivity", data.toString());

                        if ("success".equals(data.getStatus())) {
                            PriceData priceConfig = BaseActivity.gson.fromJson(data.getData(), PriceData.class);
                            if (priceConfig != null && priceConfig.getVipPrices() != null && priceConfig.getVipPrices().size() > 0) {
                                for (PriceData.VipPrice vipPrice : priceConfig.getVipPrices()) {
                                    // Each entry's type selects one field to overwrite. Unknown
                                    // types are ignored, a type listed twice keeps its last price,
                                    // and types that are not listed keep their current values. The
                                    // child originals and customDiscountPrice have no type here
                                    // and always keep their initial values.
                                    switch (vipPrice.getType()) {
                                        case 1:
                                            customBasePrice = vipPrice.getPrice();
                                            break;
                                        case 2:
                                            subjectOneOriginalPrice = vipPrice.getPrice();
                                            break;
                                        case 3:
                                            mathPrice = vipPrice.getPrice();
                                            break;
                                        case 4:
                                            yearPrice = vipPrice.getPrice();
                                            break;
                                        case 5:
                                            subjectTwoOriginalPrice = vipPrice.getPrice();
                                            break;
                                        case 6:
                                            mathOriginalPrice = vipPrice.getPrice();
                                            break;
                                        case 7:
                                            fullYearPrice = vipPrice.getPrice();
                                            break;
                                        case 8:
                                            subjectThreeOriginalPrice = vipPrice.getPrice();
                                            break;
                                        case 9:
                                            mathEnglishPrice = vipPrice.getPrice();
                                            break;
                                        case 10:
                                            threeYearPrice = vipPrice.getPrice();
                                            break;

                                        case 11:
                                            singleChildPrice = vipPrice.getPrice();
                                            break;

                                        case 12:
                                            twoChildPrice = vipPrice.getPrice();
                                            break;

                                        case 13:
                                            threeChildPrice = vipPrice.getPrice();
                                            break;
                                        case 14:
                                            fullPrice = vipPrice.getPrice();
                                            break;
                                        case 15:
                                            customFee = vipPrice.getPrice();
                                            break;
                                        default:
                                            break;
                                    }
                                }
                                // resetPrice runs only when at least one price arrived. A
                                // non-success status or an empty list leaves the displayed prices
                                // unchanged but still dismisses the loading indicator.
                                resetPrice();
                            }
                        }
                        dismissLoading();

                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        dismissLoading();

                    }
                });

    }

    /**
     * Returns all seven subject option texts to the info color at 16sp and hides their indicators.
     * It does not touch their selected flags, which each doClick case sets itself.
     */
    private void resetSubjectTextStyles() {
        chineseOptionText.setTextColor(getResources().getColor(R.color.info));
        chineseOptionText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        chineseOptionIndicator.setVisibility(View.INVISIBLE);

        mathOptionText.setTextColor(getResources().getColor(R.color.info));
        mathOptionText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mathOptionIndicator.setVisibility(View.INVISIBLE);

        chineseMathOptionText.setTextColor(getResources().getColor(R.color.info));
        chineseMathOptionText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        chineseMathOptionIndicator.setVisibility(View.INVISIBLE);

        mathEnglishOptionText.setTextColor(getResources().getColor(R.color.info));
        mathEnglishOptionText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mathEnglishOptionIndicator.setVisibility(View.INVISIBLE);

        englishOptionText.setTextColor(getResources().getColor(R.color.info));
        englishOptionText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        englishOptionIndicator.setVisibility(View.INVISIBLE);

        allSubjectsOptionText.setTextColor(getResources().getColor(R.color.info));
        allSubjectsOptionText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        allSubjectsOptionIndicator.setVisibility(View.INVISIBLE);

        englishText.setTextColor(getResources().getColor(R.color.info));
        englishText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        englishDetailText.setVisibility(View.INVISIBLE);
    }

    /**
     * Clears the selected flag on six plan layouts; each plan handler calls this and then sets its
     * own flag, so only that plan stays marked. sixMonthPlan's flag is not reset here.
     */
    private void resetSelectedPlans() {
        customPlan.setSelected(false);
        yearPlan.setSelected(false);
        multiSubjectPlan.setSelected(false);
        chinesePlan.setSelected(false);
        mathPlan.setSelected(false);
        englishPlan.setSelected(false);
    }

    /**
     * Shows only when not already showing, so a second verify answer while the popup is open keeps
     * the first message. Shown at the center and dims the window to 0.6.
     */
    private void showConfirmPopup(String message) {
        if (confirmPopupWindow != null && !confirmPopupWindow.isShowing()) {
            confirmMessageText.setText(message);
            confirmPopupWindow.showAtLocation(contentRoot, Gravity.CENTER, 0, 0);
            windowParams.alpha = 0.6f;
            getWindow().setAttributes(windowParams);
        }
    }

    /**
     * Shown at the center with the window dimmed to 0.6; a call while it is already showing does
     * nothing.
     */
    private void showSubjectPopup() {
        if (subjectPopupWindow != null && !subjectPopupWindow.isShowing()) {
            subjectPopupWindow.showAtLocation(contentRoot, Gravity.CENTER, 0, 0);
            windowParams.alpha = 0.6f;
            getWindow().setAttributes(windowParams);
        }
    }

    /**
     * The benefits popup sits at the bottom rather than the center; a call while it is already
     * showing does nothing.
     */
    private void showBenefitsPopup() {
        if (benefitsPopupWindow != null && !benefitsPopupWindow.isShowing()) {
            benefitsPopupWindow.showAtLocation(contentRoot, Gravity.BOTTOM, 0, 0);
            windowParams.alpha = 0.6f;
            getWindow().setAttributes(windowParams);
        }
    }

    // 点击事件处理
    public void doClick(View view) {

        // Handles the seven subject options by view id. Each case first sets which special plans
        // are visible. If its option is not yet selected, it restyles the options, replaces
        // selectedSubjects with that option's strings, marks only itself selected, posts a
        // USER_EVENT with the subjects and reprices. Finally, if the current plan does not suit
        // the new subject set, it redirects: one-subject options to multiSubjectPlan, two-subject
        // options to chinesePlan, and the three-subject option to yearPlan or chinesePlan.
        switch (view.getId()) {
            // One-subject option: selectedSubjects becomes just the english string. The custom and
            // year plans are hidden and the multi-subject plan is shown; if custom or year was
            // selected, the multi-subject plan takes over, while plans 0 to 2 are kept.
            case R.id.transaction_manage_activity_view_3:

                yearPlan.setVisibility(View.GONE);
                customPlan.setVisibility(View.GONE);
                multiSubjectPlan.setVisibility(View.VISIBLE);

                // The check on the option's own flag makes a repeat click skip restyling and
                // repricing; the redirect below still runs.
                if (!englishText.isSelected()) {
                    resetSubjectTextStyles();
                    englishText.setTextColor(getResources().getColor(R.color.colorPrimary));
                    englishText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                    englishDetailText.setVisibility(View.VISIBLE);

                    selectedSubjects.clear();
                    selectedSubjects.add(getString(R.string.tv_subject_english));
                    chineseOptionText.setSelected(false);
                    mathOptionText.setSelected(false);
                    chineseMathOptionText.setSelected(false);
                    mathEnglishOptionText.setSelected(false);
                    englishOptionText.setSelected(false);
                    allSubjectsOptionText.setSelected(false);
                    englishText.setSelected(true);
                    EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_61", "T_3", getString(R.string.tv_subject_english))));

                    resetPrice();
                }

                if (customPlan.isSelected() || yearPlan.isSelected()) {
                    multiSubjectPlan.performClick();
                }


                break;
            // One-subject option whose list holds only the math string; visibility and the
            // redirect to multiSubjectPlan match the case above.
            case R.id.transaction_manage_activity_view:

                yearPlan.setVisibility(View.GONE);
                customPlan.setVisibility(View.GONE);
                multiSubjectPlan.setVisibility(View.VISIBLE);

                if (!allSubjectsOptionText.isSelected()) {
                    resetSubjectTextStyles();
                    allSubjectsOptionText.setTextColor(getResources().getColor(R.color.colorPrimary));
                    allSubjectsOptionText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                    allSubjectsOptionIndicator.setVisibility(View.VISIBLE);

                    selectedSubjects.clear();
                    selectedSubjects.add(getString(R.string.tv_subject_math));
                    chineseOptionText.setSelected(false);
                    mathOptionText.setSelected(false);
                    chineseMathOptionText.setSelected(false);
                    mathEnglishOptionText.setSelected(false);
                    englishOptionText.setSelected(false);
                    allSubjectsOptionText.setSelected(true);
                    englishText.setSelected(false);
                    EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_61", "T_3", getString(R.string.tv_subject_math))));

                    resetPrice();
                }

                if (customPlan.isSelected() || yearPlan.isSelected()) {
                    multiSubjectPlan.performClick();
                }

                break;
            // Two-subject option (math and english). All three special plans are hidden, so any of
            // them that was selected hands over to chinesePlan; plans 0 to 2 stay as chosen.
            case R.id.transaction_manage_activity_view_2:

                yearPlan.setVisibility(View.GONE);
                customPlan.setVisibility(View.GONE);
                multiSubjectPlan.setVisibility(View.GONE);

                if (!mathEnglishOptionText.isSelected()) {
                    resetSubjectTextStyles();
                    mathEnglishOptionText.setTextColor(getResources().getColor(R.color.colorPrimary));
                    mathEnglishOptionText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                    mathEnglishOptionIndicator.setVisibility(View.VISIBLE);

                    selectedSubjects.clear();
                    selectedSubjects.add(getString(R.string.tv_subject_math));
                    selectedSubjects.add(getString(R.string.tv_subject_english));
                    chineseOptionText.setSelected(false);
                    mathOptionText.setSelected(false);
                    chineseMathOptionText.setSelected(false);
                    mathEnglishOptionText.setSelected(true);
                    englishOptionText.setSelected(false);
                    allSubjectsOptionText.setSelected(false);
                    englishText.setSelected(false);
                    EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_61", "T_3", getString(R.string.tv_subject_math) + "," + getString(R.string.tv_subject_english))));

                    resetPrice();
                }

                if (multiSubjectPlan.isSelected() || customPlan.isSelected() || yearPlan.isSelected()) {
                    chinesePlan.performClick();
                }

                break;
            // Two-subject option (chinese and math), with the same hiding and the same redirect to
            // chinesePlan as the case above.
            case R.id.transaction_manage_activity_view_4:

                yearPlan.setVisibility(View.GONE);
                customPlan.setVisibility(View.GONE);
                multiSubjectPlan.setVisibility(View.GONE);

                if (!chineseMathOptionText.isSelected()) {
                    resetSubjectTextStyles();
                    chineseMathOptionText.setTextColor(getResources().getColor(R.color.colorPrimary));
                    chineseMathOptionText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                    chineseMathOptionIndicator.setVisibility(View.VISIBLE);

                    selectedSubjects.clear();
                    selectedSubjects.add(getString(R.string.tv_subject_chinese));
                    selectedSubjects.add(getString(R.string.tv_subject_math));
                    chineseOptionText.setSelected(false);
                    mathOptionText.setSelected(false);
                    chineseMathOptionText.setSelected(true);
                    mathEnglishOptionText.setSelected(false);
                    englishOptionText.setSelected(false);
                    allSubjectsOptionText.setSelected(false);
                    englishText.setSelected(false);
                    EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_61", "T_3", context.getResources().getString(R.string.tv_subject_chinese) + "," + getString(R.string.tv_subject_math))));

                    resetPrice();
                }

                if (multiSubjectPlan.isSelected() || customPlan.isSelected() || yearPlan.isSelected()) {
                    chinesePlan.performClick();
                }

                break;
            // One-subject option whose list holds only the chinese string, with englishOptionText
            // as the highlighted view. refreshNewCustomState clicks this id, so after each child
            // load the subject set is this single entry.
            case R.id.transaction_wrong_catch_manage_activity_view_3:

                yearPlan.setVisibility(View.GONE);
                customPlan.setVisibility(View.GONE);
                multiSubjectPlan.setVisibility(View.VISIBLE);

                if (!englishOptionText.isSelected()) {
                    resetSubjectTextStyles();
                    englishOptionText.setTextColor(getResources().getColor(R.color.colorPrimary));
                    englishOptionText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                    englishOptionIndicator.setVisibility(View.VISIBLE);

                    selectedSubjects.clear();
                    selectedSubjects.add(getString(R.string.tv_subject_chinese));
                    chineseOptionText.setSelected(false);
                    mathOptionText.setSelected(false);
                    chineseMathOptionText.setSelected(false);
                    mathEnglishOptionText.setSelected(false);
                    englishOptionText.setSelected(true);
                    allSubjectsOptionText.setSelected(false);
                    englishText.setSelected(false);
                    EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_61", "T_3", context.getResources().getString(R.string.tv_subject_chinese))));

                    resetPrice();
                }

                if (customPlan.isSelected() || yearPlan.isSelected()) {
                    multiSubjectPlan.performClick();
                }
                break;
            // Two-subject option (chinese and english), with mathOptionText as the highlighted
            // view; hiding and redirect match the other two-subject cases.
            case R.id.transaction_manage_activity_view_5:

                yearPlan.setVisibility(View.GONE);
                customPlan.setVisibility(View.GONE);
                multiSubjectPlan.setVisibility(View.GONE);

                if (!mathOptionText.isSelected()) {
                    resetSubjectTextStyles();
                    mathOptionText.setTextColor(getResources().getColor(R.color.colorPrimary));
                    mathOptionText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                    mathOptionIndicator.setVisibility(View.VISIBLE);

                    selectedSubjects.clear();
                    selectedSubjects.add(getString(R.string.tv_subject_chinese));
                    selectedSubjects.add(getString(R.string.tv_subject_english));
                    chineseOptionText.setSelected(false);
                    mathOptionText.setSelected(true);
                    chineseMathOptionText.setSelected(false);
                    mathEnglishOptionText.setSelected(false);
                    englishOptionText.setSelected(false);
                    allSubjectsOptionText.setSelected(false);
                    englishText.setSelected(false);
                    EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_61", "T_3", context.getResources().getString(R.string.tv_subject_chinese) + "," + getString(R.string.tv_subject_english))));

                    resetPrice();
                }

                if (multiSubjectPlan.isSelected() || customPlan.isSelected() || yearPlan.isSelected()) {
                    chinesePlan.performClick();
                }

                break;
            // Three-subject option (chinese, math, english). customPlan becomes visible, and when
            // newCustom is set yearPlan and the new-custom icon do too; otherwise yearPlan keeps
            // whatever visibility it had. The multi-subject plan is hidden.
            case R.id.transaction_wrong_catch_manage_activity_view_2:

                customPlan.setVisibility(View.VISIBLE);
                if (newCustom) {
                    yearPlan.setVisibility(View.VISIBLE);
                    newCustomIcon.setVisibility(View.VISIBLE);
                }
                multiSubjectPlan.setVisibility(View.GONE);

                if (!chineseOptionText.isSelected()) {
                    resetSubjectTextStyles();
                    chineseOptionText.setTextColor(getResources().getColor(R.color.colorPrimary));
                    chineseOptionText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                    chineseOptionIndicator.setVisibility(View.VISIBLE);

                    selectedSubjects.clear();
                    selectedSubjects.add(getString(R.string.tv_subject_chinese));
                    selectedSubjects.add(getString(R.string.tv_subject_math));
                    selectedSubjects.add(getString(R.string.tv_subject_english));
                    chineseOptionText.setSelected(true);
                    mathOptionText.setSelected(false);
                    chineseMathOptionText.setSelected(false);
                    mathEnglishOptionText.setSelected(false);
                    englishOptionText.setSelected(false);
                    allSubjectsOptionText.setSelected(false);
                    englishText.setSelected(false);
                    EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_61", "T_3", context.getResources().getString(R.string.tv_subject_chinese) + "," + getString(R.string.tv_subject_math) + "," + getString(R.string.tv_subject_english))));

                    resetPrice();
                }

                // Unless the custom plan is current, the plan is moved. With newCustom, the
                // yearPlan flag is cleared first so its handler's early return does not swallow
                // the click. Without it, chinesePlan is clicked only when none of plans 0 to 2 is
                // selected, so a chosen single-subject plan survives while a hidden multi-subject
                // plan is replaced.
                if (!customPlan.isSelected()) {
                    if (newCustom) {
                        yearPlan.setSelected(false);
                        yearPlan.performClick();
                    } else if (!chinesePlan.isSelected() && !mathPlan.isSelected() && !englishPlan.isSelected()) {
                        chinesePlan.performClick();
                    }
                }

                break;
            default:
                break;
        }
    }


    /**
     * Setup order matters: context, windowParams and the typeface must exist before initViews; the
     * views must exist before initPopups and bindClickListeners; and resetPrice needs the price
     * views. The child load runs last and drives the first plan selection, and loadPriceConfig
     * follows from onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_transaction_manage);

        context = this;
        // getAttributes returns the window's own params object; the popups change its alpha and
        // write it back with setAttributes.
        windowParams = getWindow().getAttributes();
        currentVipId = UserPrefs.getVipId();
        mediumTypeface = Typeface.createFromAsset(getAssets(), "PingFang_SC_Medium.ttf");

        // The new_custom extra is only a starting value; refreshNewCustomState overwrites it
        // whenever the child list is non-empty.
        newCustom = getIntent().getBooleanExtra("new_custom", false);
        defaultSubject = getIntent().getStringExtra("defaultSubject");
        // A missing or empty defaultSubject extra falls back to the assistant_plan_subject string.
        if (TextUtils.isEmpty(defaultSubject)) {
            defaultSubject = getResources().getString(R.string.assistant_plan_subject);
        }
        Logger.info("TransactionManageActivity", "onCreate mNewCustom=" + newCustom);
        // With no subjects, the first reprice uses the zero-or-one-subject tier.
        selectedSubjects.clear();
        // This flag makes the first successful child load preselect the child stored in
        // UserPrefs. loadChildInfo clears it, so a later load would not reselect.
        initialized = true;

        initViews();
        initPopups();
        bindClickListeners();
        clearChildData();
        sixMonthPlan.setVisibility(View.GONE);
        // planSpecies is still 8 and no child is selected, so this first pass shows fullPrice
        // (2998 by default) with tv_you_need_pay, plus single-child prices, until the loads
        // complete.
        resetPrice();
        loadChildInfo();


    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back finishes the activity on key-up and still passes the event on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onResume() {
        // Prices are refetched on every resume, not only at creation, so returning from another
        // screen picks up server changes and reprices the current selection.
        super.onResume();

        // 加载价格配置
        loadPriceConfig();
    }


    // 孩子选择适配器
    private class ChildSelectAdapter extends BaseRecyclerAdapter<PChildInfo> {

        /**
         * Horizontal child picker over childList. Each item shows the avatar, name and grade, a
         * VIP icon chosen by type and a selection mark. Tapping an item changes selection through
         * the activity's childList and selectedChildren fields, addressed by position, and then
         * reprices.
         */
        private String tag = "ChooseChildAdapter";

        public ChildSelectAdapter(List<PChildInfo> w) {
            super(context, R.layout.item_grid_choose_child, w);
        }

        /**
         * clear all selection
         */
        public void clearSelection() {
            // Clears the select flag on every child but leaves selectedChildren as it is; callers
            // rebuild or clear that list themselves.
            for (int i = 0; i < childList.size(); i++) {
                childList.get(i).setSelect(false);
            }

        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, PChildInfo item, final int position) {
            holder.setImageUrlCircle(R.id.img_child_avatar, item.getImgUrl());
            holder.setText(R.id.tv_child_name, item.getChildName());
            holder.setText(R.id.tv_child_grade, item.getGrade());

            // Types 2 and 3 show ic_vip; any other type shows ic_no_vip.
            if (item.getType() == 2 || item.getType() == 3) {
                holder.setImageResource(R.id.img_curse, R.drawable.ic_vip);
            } else {
                holder.setImageResource(R.id.img_curse, R.drawable.ic_no_vip);
            }

            // A selected child gets the primary gradient outline and the check mark; the others
            // get the plain outline with the mark hidden.
            if (item.isSelect()) {
                holder.setVisibility(R.id.iv_select, View.VISIBLE);
                holder.setBackgroundRes(R.id.rl_child_outline, R.drawable.gradient_mask_primary);
            } else {
                holder.setBackgroundRes(R.id.rl_child_outline, R.drawable.gradient_mask);
                holder.setVisibility(R.id.iv_select, View.GONE);
            }

        }

        @Override
        public void convertItem(CommonViewHolder holder, final PChildInfo item, final int position) {
            holder.setViewClickListener(R.id.rl_child_outline, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // selectedChildren is rebuilt from the flags after each tap. If another child
                    // is selected and the tapped one is not, all flags are cleared first, so a tap
                    // switches to that single child; tapping the selected child turns it off and
                    // leaves none. Example: with A selected, tapping B gives [B], and tapping B
                    // again gives [].
                    selectedChildren.clear();

                    //若已有其他孩子被选中，先清除已有选择
                    int ST = 0;

                    for (int i = 0; i < childList.size(); i++) {
                        if (childList.get(i).isSelect()) {
                            ST++;
                        }
                    }

                    if (ST >= 1 && !childList.get(position).isSelect()) {
                        clearSelection();
                    }

                    childList.get(position).setSelect(!childList.get(position).isSelect());
                    for (int i = 0; i < childList.size(); i++) {
                        if (childList.get(i).isSelect()) {
                            selectedChildren.add(childList.get(i));
                        }
                    }

                    EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_61", "T_1")));

                    // Repricing runs before the list redraws. One child and no child both show the
                    // single-child price (88 by default).
                    updatePriceByChildCount();
                    ChildSelectAdapter.this.notifyDataSetChanged();


                }
            });

        }

    }

    // 单元书适配器
    public class UnitBookAdapter extends BaseRecyclerAdapter<UnitBookData> {

        /**
         * Read-only book tiles for the subject popup: only the title view is shown, filled with
         * the book name on a gray background. convertItem adds no click handling.
         */
        private Context itemContext;

        public UnitBookAdapter(Context context, List<UnitBookData> w) {
            super(context, R.layout.item_book_list, w);
            itemContext = context;
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, UnitBookData item, final int position) {
            holder.setVisibility(R.id.tv_book_name, View.GONE);
            holder.setVisibility(R.id.btn_book_preview, View.GONE);
            holder.setVisibility(R.id.tv_title, View.VISIBLE);
            holder.setBackground(R.id.ll_book_info, TransactionManageActivity.this.getResources().getDrawable(R.drawable.me_gradle_gray2));
            holder.setText(R.id.tv_title, item.getBookName());

        }

        @Override
        public void convertItem(CommonViewHolder holder, final UnitBookData item, final int position) {



        }


    }


    /**
     * Drops a trailing .0 from String.valueOf: 198.0 becomes 198, while 9.9 stays 9.9 because the
     * pattern needs a dot followed only by zeros up to the end.
     */
    private String formatPrice(double value) {
        // 先将double转换为字符串
        String strValue = String.valueOf(value);
        // 使用正则表达式移除末尾的.0
        return strValue.replaceAll("\\.0*$", "");
    }

    /**
     * Looks for an entry with the same non-empty vipId. On a match it copies only firstType and
     * weekType from newChild and returns true, so the caller does not append it. Entries with an
     * empty vipId never match.
     */
    public boolean updateExistingChild(List<PChildInfo> childList, PChildInfo newChild) {
        for (PChildInfo existingChild : childList) {
            if (!TextUtils.isEmpty(existingChild.getVipId()) &&
                    existingChild.getVipId().equals(newChild.getVipId())) {
                copyChildType(existingChild, newChild);
                return true;
            }
        }
        return false;
    }

    /**
     * True if any selected child has firstType 0; this decides whether the book popup appears
     * before verification. An empty selection returns false.
     */
    public boolean hasNewChild() {
        for (PChildInfo child : selectedChildren) {
            if (child.getFirstType() == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Deduplicates by book name, not id, though both are logged for every comparison, so two books
     * with equal names and different ids count as one.
     */
    public boolean containsBook(List<UnitBookData> books, UnitBookData book) {
        for (UnitBookData existingBook : books) {
            Logger.info("TransactionManageActivity", "item.getBookId()=" + existingBook.getBookId() + ", item.getBookName()=" + existingBook.getBookName());
            Logger.info("TransactionManageActivity", "ubData.getBookId()=" + book.getBookId() + ", ubData.getBookName()=" + book.getBookName());
            if (existingBook.getBookName().equals(book.getBookName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Asks the server to check the selected vipIds before payment. Success with an empty code or
     * 999 opens the benefits popup, whose pay button calls requestWeChatPay. Any other code shows
     * its message in the confirmation popup, a non-success status or an error is toasted, and an
     * empty selection only toasts.
     */
    public void verifyChildIds() {
        List<String> vipIds = new ArrayList<>();
        for (PChildInfo child : selectedChildren) {
            vipIds.add(child.getVipId());
        }
        if (vipIds.size() > 0) {
            Map<String, Object> vipIdListMap = new HashMap<>();
            vipIdListMap.put("vipIdList", vipIds);
            Logger.info("TransactionManageActivity", "verify vipIdList service map=" + vipIdListMap.toString());
            ApiClient.getInstance().getApiService().verifyVipStatus(UserPrefs.getToken(),
                            NetworkUtils.mapToJsonBody(vipIdListMap))
                    .compose(ApiClient.applySchedulers())
                    .subscribe(new ResponseConsumer<ResponseResult>() {
                        @Override
                        public void accept(ResponseResult data) throws Exception {
                            Logger.info("TransactionManageActivity", "verify vipIdList service data=" + data);
                            if ("success".equals(data.getStatus())) {
                                if (TextUtils.isEmpty(data.getCode()) || data.getCode().equals("999")) {
                                    showBenefitsPopup();//弹出weixin付款
                                } else {
                                    showConfirmPopup(data.getMsg());
                                }
                            } else {
                                ToastUtils.showToast(context, data.getMsg());
                            }
                        }
                    }, new ErrorConsumer() {
                        @Override
                        public void accept(Throwable e) throws Exception {
                            ToastUtils.showToast(context, e.getMessage());
                            super.accept(e);
                        }
                    });
        } else {
            ToastUtils.showToast(context, getResources().getString(R.string.tv_need_select_child));
        }
    }

    /**
     * Rebuilds the three book lists from every selected child's subjectBookList. Each entry is
     * sorted into chinese, math or english by comparing its subject with the subject strings, and
     * books whose name is already present are skipped; other subjects are ignored. The lists are
     * cleared first so repeated opens do not accumulate, and the adapters are notified once at the
     * end.
     */
    public void refreshBookLists() {
        chineseBooks.clear();
        mathBooks.clear();
        englishBooks.clear();
        List<SubjectBookData> subjectBookList;

        for (PChildInfo child : selectedChildren) {
            subjectBookList = child.getSubjectBookList();
            for (SubjectBookData sbData : subjectBookList) {
                if (sbData.getSubject().equals(getResources().getString(R.string.tv_subject_chinese))) {
                    for (UnitBookData ubData : sbData.getBookList()) {
                        if (!containsBook(chineseBooks, ubData)) {
                            Logger.info("TransactionManageActivity", chineseBooks + ubData.toString());
                            chineseBooks.add(ubData);
                        }
                    }
                } else if (sbData.getSubject().equals(getResources().getString(R.string.tv_subject_math))) {
                    for (UnitBookData ubData : sbData.getBookList()) {
                        if (!containsBook(mathBooks, ubData)) {
                            Logger.info("TransactionManageActivity", "mMathBookData.add ubData=" + ubData.toString());
                            mathBooks.add(ubData);
                        }
                    }
                } else if (sbData.getSubject().equals(getResources().getString(R.string.tv_subject_english))) {
                    for (UnitBookData ubData : sbData.getBookList()) {
                        if (!containsBook(englishBooks, ubData)) {
                            Logger.info("TransactionManageActivity", "mEnglishBookData.add ubData=" + ubData.toString());
                            englishBooks.add(ubData);
                        }
                    }
                }
            }
        }
        chineseBookAdapter.notifyDataSetChanged();
        mathBookAdapter.notifyDataSetChanged();
        englishBookAdapter.notifyDataSetChanged();
    }

    /**
     * Empties both child lists without notifying the adapter; onCreate calls it after the adapter
     * is attached and before the first load.
     */
    public void clearChildData() {
        selectedChildren.clear();
        childList.clear();
    }

    /**
     * Central pricing step. The per-child line is set from the selected count: one, two or three
     * children pick their price, zero falls back to the one-child price, and more than three
     * leaves the texts and childPrice as they were. refreshSubjectPrices then sets the subject
     * tiers, totalPrice is picked by planSpecies, and finally the pay text and a USER_EVENT
     * carrying the amount are produced.
     */
    public void updatePriceByChildCount() {
        if (selectedChildren.size() > 0) {
            if (selectedChildren.size() == 1) {
                priceValueText.setText("" + singleChildPrice);
                originalPriceText.setText(context.getResources().getString(R.string.tv_yuan1) + singleChildOriginal);
                childPrice = singleChildPrice;
            } else if (selectedChildren.size() == 2) {
                priceValueText.setText("" + twoChildPrice);
                originalPriceText.setText(context.getResources().getString(R.string.tv_yuan1) + twoChildOriginal);
                childPrice = twoChildPrice;
            } else if (selectedChildren.size() == 3) {
                priceValueText.setText("" + threeChildPrice);
                originalPriceText.setText(context.getResources().getString(R.string.tv_yuan1) + threeChildOriginal);
                childPrice = threeChildPrice;
            }
        } else {
            priceValueText.setText("" + singleChildPrice);
            originalPriceText.setText(context.getResources().getString(R.string.tv_yuan1) + singleChildOriginal);
            childPrice = singleChildPrice;
        }
        refreshSubjectPrices();
        // Plan 5 has no branch here, so totalPrice keeps its previous value; for plan 5 the pay
        // text and the payment request use customFee instead.
        if (planSpecies == 6) {
            totalPrice = childPrice;
        } else if (planSpecies == 8) {
            totalPrice = fullPrice;
        } else if (planSpecies == 0) {
            totalPrice = subjectOnePrice;
        } else if (planSpecies == 1) {
            totalPrice = subjectTwoPrice;
        } else if (planSpecies == 2) {
            totalPrice = subjectThreePrice;
        } else if (planSpecies == 7) {
            totalPrice = this.newCustom ? customDiscountPrice : customDisplayPrice;
        }
        // Plans 5 and 8 put tv_you_need_pay before the amount and every other plan puts
        // tv_you_have_pay. Example: plan 0, two subjects, default prices gives totalPrice 198,
        // formatPrice gives 198, and the text is tv_you_have_pay + 198 + tv_yuan2. The event
        // amount uses the raw double, for example 198.0元.
        if (planSpecies == 5) {
            EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_61", "T_2", customFee + "元")));
            totalPriceText.setText(TransactionManageActivity.this.getString(R.string.tv_you_need_pay).concat(formatPrice(customFee)).concat(this.getResources().getString(R.string.tv_yuan2)));
        } else if (planSpecies == 8) {
            EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_61", "T_2", fullPrice + "元")));
            totalPriceText.setText(TransactionManageActivity.this.getString(R.string.tv_you_need_pay).concat(formatPrice(fullPrice)).concat(this.getResources().getString(R.string.tv_yuan2)));

        } else {
            EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_61", "T_2", totalPrice + "元")));
            totalPriceText.setText(TransactionManageActivity.this.getString(R.string.tv_you_have_pay).concat(formatPrice(totalPrice)).concat(this.getResources().getString(R.string.tv_yuan2)));

        }
    }

    /**
     * Fills the fixed labels (customFee, fullPrice and the custom display price) and then picks a
     * price tier by subject count. Zero or one subject uses the type 2, 3 and 4 prices, two use
     * types 5, 6 and 7, and three use types 8, 9 and 10. The chosen three become subjectOnePrice,
     * subjectTwoPrice and subjectThreePrice for plans 0, 1 and 2, and a count above three keeps
     * the previous tier. Defaults for two subjects are 198, 998 and 1698.
     */
    public void refreshSubjectPrices() {
        int selectedSubjectCount = selectedSubjects.size();
        Logger.info("TransactionManageActivity", "refreshPeriodPrice mSubjectList.size=" + selectedSubjectCount);
        singlePriceText.setText(formatPrice(customFee));
        mathSubjectText.setText(formatPrice(fullPrice));
        mathPriceText.setText(formatPrice(this.newCustom ? customDiscountPrice : customBasePrice));
        // Plan 7 reads this value when newCustom is false, so it must be set here before
        // updatePriceByChildCount computes totalPrice.
        customDisplayPrice = this.newCustom ? customDiscountPrice : customBasePrice;
        if (selectedSubjectCount == 0 || selectedSubjectCount == 1) {
            monthlyPriceText.setText(formatPrice(subjectOneOriginalPrice));
            tenPeriodPriceText.setText(formatPrice(mathPrice));
            oneYearPriceText.setText(formatPrice(yearPrice));
            subjectOnePrice = subjectOneOriginalPrice;
            subjectTwoPrice = mathPrice;
            subjectThreePrice = yearPrice;
        } else if (selectedSubjectCount == 2) {
            monthlyPriceText.setText(formatPrice(subjectTwoOriginalPrice));
            tenPeriodPriceText.setText(formatPrice(mathOriginalPrice));
            oneYearPriceText.setText(formatPrice(fullYearPrice));
            subjectOnePrice = subjectTwoOriginalPrice;
            subjectTwoPrice = mathOriginalPrice;
            subjectThreePrice = fullYearPrice;

        } else if (selectedSubjectCount == 3) {
            monthlyPriceText.setText(formatPrice(subjectThreeOriginalPrice));
            tenPeriodPriceText.setText(formatPrice(mathEnglishPrice));
            oneYearPriceText.setText(formatPrice(threeYearPrice));
            subjectOnePrice = subjectThreeOriginalPrice;
            subjectTwoPrice = mathEnglishPrice;
            subjectThreePrice = threeYearPrice;


        }
    }

    /**
     * Sets newCustom from childList. It ends true only when every child is non-null with weekType
     * 0, and becomes false as soon as one is null or has another weekType. Example: weekTypes 0,0
     * give true; 0,2 give true and then false at the second. An empty list leaves newCustom at its
     * previous value, the intent value on first load, and the icon follows the result.
     */
    public void refreshNewCustomState() {
        Logger.info("TransactionManageActivity", "mChildList.size=" + childList.size());
        for (PChildInfo info : childList) {
            Logger.info("TransactionManageActivity", "resetFocus childInfo=" + info);
            if (info == null || info.getWeekType() != 0) {
                newCustom = false;
                break;

            }
            newCustom = true;

        }

        Logger.info("TransactionManageActivity", "resetFocus.mNewCustom=" + newCustom);

        if (newCustom) {
            this.newCustomIcon.setVisibility(View.VISIBLE);
        } else {
            this.newCustomIcon.setVisibility(View.GONE);
        }

        findViewById(R.id.transaction_wrong_catch_manage_activity_view_3).performClick();
    }

    /**
     * Copies only firstType and weekType; the name, grade, books and other fields of the existing
     * entry stay as first received.
     */
    public void copyChildType(PChildInfo existing, PChildInfo newChild) {
        existing.setFirstType(newChild.getFirstType());
        existing.setWeekType(newChild.getWeekType());
    }


}
