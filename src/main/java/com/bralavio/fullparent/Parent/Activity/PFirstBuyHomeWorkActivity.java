/*
 * Lets a parent buy a course for a child. On create it reads the PChildInfo extra and asks
 * renewDefaultInfo for default league and price data by the child's vipId, and applyLeagueData,
 * which both loaders feed, sets renewData, leagueSelected and priceItems and selects the first
 * price. PriceAdapter writes the chosen row's type into priceType and shows the total through
 * displayPrice. OptionAdapter fills either the parent name or the grade from a bottom popup, as
 * parentMode decides. Picking a league in PChoiceSchoolActivity reloads prices for that league,
 * and the confirm button checks each field in turn before submitPayment posts the order and passes
 * the returned signed fields to the payment SDK.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.bralavio.fullparent.AgreementActivity;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.PChildInfo;
import com.bralavio.fullparent.Parent.Data.ReNewData;
import com.bralavio.fullparent.Parent.Data.ReNewListData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Utils.FullyLinearLayoutManager;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.tencent.mm.opensdk.modelpay.PayReq;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.model.ResponseResult;
import log.Logger;
import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类功能描述：购买课程
 */
public class PFirstBuyHomeWorkActivity extends BaseActivity {

    /**
     * Window root view, used as the popup's anchor and as its first content view before that is
     * replaced.
     */
    private View rootView;
    /**
     * The activity window's attributes: alpha drops to 0.6 while the popup shows and goes back to
     * 1 when it closes.
     */
    private WindowManager.LayoutParams layoutParams;
    private PopupWindow popupWindow;
    private TextView leagueNameView;
    private RecyclerView optionList;
    private TextView schoolInput;
    private TextView gradeInput;
    private EditText childNameInput;
    private EditText phoneInput;
    private TextView parentNameInput;
    private LinearLayout priceContainer;
    private TextView priceView;
    private ImageView agreeImage;
    /**
     * Quantity used only for the "C004" price type; starts at 1 and the add and subtract buttons
     * keep it within 1 to 12.
     */
    private int count;
    private OptionAdapter optionAdapter;
    /**
     * True while the popup lists parent names and false while it lists grades; OptionAdapter reads
     * it to choose which field a tap fills.
     */
    private boolean parentMode;
    /**
     * Backing list shared with OptionAdapter; it is cleared and refilled from a string array each
     * time the popup opens.
     */
    private List<String> options;
    private Context context;
    /**
     * Set once a league name is known; the confirm button checks it first.
     */
    private boolean leagueSelected;
    private RecyclerView priceList;
    private PriceAdapter priceAdapter;
    /**
     * The same list instance is handed to PriceAdapter, so applyLeagueData refills it in place and
     * the adapter sees the new rows without being rebuilt.
     */
    private List<ReNewListData> priceItems = new ArrayList<>();
    /**
     * Price type of the selected row, set only when PriceAdapter binds that row; while it is
     * empty, payment is refused.
     */
    private String priceType;
    /**
     * Latest server reply for league and prices; it stays null until the first successful load,
     * and league picks made before then are not reloaded.
     */
    private ReNewData renewData;
    /**
     * Read from the "pChildInfo" extra; its vipId keys both loads.
     */
    private PChildInfo childInfo;

    /**
     * Binds views and builds both lists and the popup; it must run after setContentView and after
     * context is set, because the adapters and inflater use context.
     */
    private void initViews() {
        rootView = findViewById(android.R.id.content).getRootView();
        leagueNameView = findViewById(R.id.renew_leagueName);
        // Full-width, content-height popup created focusable; the rootView passed here is only a
        // placeholder until setContentView below swaps in the inflated list.
        popupWindow = new PopupWindow(rootView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        View popupView = LayoutInflater.from(context).inflate(R.layout.layout_popupwindow_renew, null);
        optionList = popupView.findViewById(R.id.popup_recyclerview);
        popupWindow.setContentView(popupView);
        optionList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        parentNameInput = findViewById(R.id.renew_parentName_input);
        priceContainer = findViewById(R.id.renew_price_container);
        options = new ArrayList<>();
        // The same attributes object is changed and re-applied later to dim and restore the
        // window.
        layoutParams = getWindow().getAttributes();
        optionAdapter = new OptionAdapter(context, options);
        optionList.setAdapter(optionAdapter);
        priceView = findViewById(R.id.renew_confirm);
        agreeImage = findViewById(R.id.renew_agree);

        priceList = findViewById(R.id.renew_price_list);
        priceList.setLayoutManager(new FullyLinearLayoutManager(context));
        // The adapter wraps priceItems itself, so clearing and adding to that list changes what it
        // shows.
        priceAdapter = new PriceAdapter(priceItems);
        priceList.setAdapter(priceAdapter);

        childNameInput = findViewById(R.id.renew_childName_input);
        phoneInput = findViewById(R.id.renew_phone_input);
        gradeInput = findViewById(R.id.renew_grade_input);
        schoolInput = findViewById(R.id.renew_school_input);
        count = 1;
        // Each way the popup closes, including an option tap, passes through here, so the window
        // dimming is undone in one place.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                layoutParams.alpha = 1f;
                getWindow().setAttributes(layoutParams);
            }
        });

    }

    /**
     * Finds the first price row whose type equals priceType and sends its discount as the unit
     * price. For example, with a "C004" row of discount 20 selected and count 3, the body has
     * price 20 and number 3. The order is posted to payVip with the user token.
     */
    private void submitPayment() {
        BigDecimal priceValue = null;
        for (ReNewListData item : priceItems) {
            if (item.getPriceType().equals(priceType)) {
                priceValue = new BigDecimal(item.getDiscount());
                break;
            }
        }
        // Only "C004" sends the chosen quantity; every other type sends 1, whatever count holds.
        int amount = "C004".equals(priceType) ? count : 1;
        Map<String, Object> map = new HashMap<>();
        map.put("price", priceValue);
        map.put("number", amount);
        map.put("type", 1);
        map.put("priceType", priceType);
        map.put("leagueId", renewData.getLeagueId());
        map.put("appType", 12);
        map.put("childName", childNameInput.getText().toString());
        map.put("grade", gradeInput.getText().toString());
        map.put("phone", phoneInput.getText().toString());
        map.put("school", schoolInput.getText().toString());
        map.put("parentName", parentNameInput.getText().toString());
        ApiClient.getInstance().getApiService().payVip(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onSuccess(ResponseResult data) throws Exception {
                        Logger.debug("PRenewActivity", "xuFei data = " + data.toString());
                        // "999" is the only code treated as success; then the seven signing fields
                        // are copied from the response data into a PayReq, and getAsString
                        // requires each key to be present.
                        if ("999".equals(data.getCode())) {
                            PayReq req = new PayReq();
                            req.appId = data.getData().get("appid").getAsString();
                            req.partnerId = data.getData().get("partnerid").getAsString();
                            req.prepayId = data.getData().get("prepayid").getAsString();
                            req.nonceStr = data.getData().get("nonceStr").getAsString();
                            req.timeStamp = data.getData().get("timeStamp").getAsString();
                            req.packageValue = data.getData().get("package").getAsString();
                            req.sign = data.getData().get("sign").getAsString();
                            // Hands the request to the app-wide API object held by SSApplication.
                            SSApplication.wxApi.sendReq(req);
                        } else {
                            // Any other code shows the server's message and nothing is sent.
                            Toast.makeText(PFirstBuyHomeWorkActivity.this.context, data.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable e) throws Exception {
                        super.onError(e);
                        Toast.makeText(PFirstBuyHomeWorkActivity.this.context, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Shared result handler for both loaders. A null reply is ignored, a code other than "999"
     * shows the server message, and a "999" reply with no data object leaves all state unchanged.
     */
    private void applyLeagueData(ResponseResult data) {
        if (data == null){
            return;
        }
        if ("999".equals(data.getCode())) {
            JsonObject result = data.getData();
            if (result != null) {
                renewData = BaseActivity.gson.fromJson(result, ReNewData.class);
                // An empty league name clears leagueSelected and shows the "please select" text,
                // so the confirm button stops at the league check.
                if (TextUtils.isEmpty(renewData.getLeagueName())) {
                    leagueSelected = false;
                    leagueNameView.setText(R.string.please_select);
                } else {
                    leagueSelected = true;
                    leagueNameView.setText(renewData.getLeagueName());
                }
                JsonElement list = renewData.getList();
                // The price rows are replaced only when list is a JSON array; otherwise the
                // earlier rows stay.
                if (list != null && list.isJsonArray()) {
                    priceItems.clear();
                    for (JsonElement itemElem : list.getAsJsonArray()) {
                        ReNewListData item = BaseActivity.gson.fromJson(itemElem, ReNewListData.class);
                        priceItems.add(item);
                    }
                }
                // With no price rows, the price list and the confirm button are hidden, so no
                // purchase can start.
                if (priceItems.size() < 1) {
                    priceContainer.setVisibility(View.GONE);
                    priceView.setVisibility(View.GONE);
                } else {
                    priceContainer.setVisibility(View.VISIBLE);
                    priceView.setVisibility(View.VISIBLE);
                    // Selects the first row; the rebind that follows runs selectItem for position
                    // 0, which sets priceType and the price text.
                    priceAdapter.setSelectedIndex(0);
                    priceAdapter.notifyDataSetChanged();
                }
            }
        } else {
            Toast.makeText(context, data.getMsg(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the total for a price row. For "C004" the amount is discount times count, for example
     * 20 × 3 = 60. For other types it is the discount alone.
     */
    private void displayPrice(ReNewListData item) {
        if ("C004".equals(item.getPriceType())) {
            priceView.setText(String.format(getString(R.string.renew_total_price), String.valueOf(item.getDiscount() * count)));
        } else {
            priceView.setText(String.format(getString(R.string.renew_total_price), item.getDiscount() + ""));
        }
    }

    /**
     * Reloads league and price data after a league is picked, sending the new leagueId together
     * with the child's vipId.
     */
    private void loadLeagueData(String libaryid) {
        showLoadingText(null);
        Map<String, Object> map = new HashMap<>();
        map.put("leagueId", libaryid);
        map.put("vipId", childInfo.getVipId());
        ApiClient.getInstance().getApiService().renewDefaultInfo(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onSuccess(ResponseResult data) throws Exception {
                        // The loading indicator is closed before the reply is applied; the error
                        // path closes it too, so it never stays open.
                        dismissLoading();
                        Logger.debug("PRenewActivity", "initData data = " + data);
                        applyLeagueData(data);
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable e) throws Exception {
                        super.onError(e);
                        dismissLoading();
                        Toast.makeText(PFirstBuyHomeWorkActivity.this.context, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * First load on create; it sends only vipId to the same endpoint, so the server returns the
     * child's default league and prices.
     */
    private void loadVipData(String vipId){
        showLoadingText(null);
        Map<String, Object> map = new HashMap<>();
        map.put("vipId", vipId);
        ApiClient.getInstance().getApiService().renewDefaultInfo(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onSuccess(ResponseResult data) throws Exception {
                        dismissLoading();
                        Logger.debug("PRenewActivity", "initData data = " + data);
                        applyLeagueData(data);
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable e) throws Exception {
                        super.onError(e);
                        dismissLoading();
                        Toast.makeText(PFirstBuyHomeWorkActivity.this.context, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Click handler that switches on the clicked view's id.
     */
    public void doClick(View v) {
        switch (v.getId()) {
            case R.id.renew_back:
                finish();
                break;
            case R.id.renew_league_layout:
            case R.id.renew_league_select:
                Intent intent = new Intent(context, PChoiceSchoolActivity.class);
                // League and school pickers share request code 11. onActivityResult tells them
                // apart by the returned intent's type, with "set_school" meaning school.
                intent.setType("PRenewActivity");
                startActivityForResult(intent, 11);
                break;
            case R.id.renew_parentName: // 选择家长名
                // Set before the list refills so that a tapped option is written into the parent
                // name field.
                parentMode = true;
                options.clear();
                String[] ids = getResources().getStringArray(R.array.parent_name_ids);
                for (String pid : ids) {
                    options.add(pid);
                }
                optionAdapter.notifyDataSetChanged();
                // Opens the popup only if it is not already showing, and dims the window to 0.6
                // alpha; the dismiss listener restores it.
                if (popupWindow != null && !popupWindow.isShowing()) {
                    popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                    layoutParams.alpha = 0.6f;
                    getWindow().setAttributes(layoutParams);
                }
                break;
            case R.id.renew_agree_view:
            case R.id.renew_agree:
                // Tapping here only turns agreement on; nothing here turns it off. The selected
                // state is what the confirm check reads.
                agreeImage.setImageResource(R.drawable.icon_main_blue_choiced);
                agreeImage.setSelected(true);
                break;
            case R.id.renew_agree_textview:
                Intent agreementIntent = new Intent(this, AgreementActivity.class);
                agreementIntent.setType("PRenewActivity");
                startActivity(agreementIntent);
                break;
            case R.id.renew_grade: // 选择学生年级
                parentMode = false;
                options.clear();
                String[] gids = getResources().getStringArray(R.array.grade_ids);
                for (String pid : gids) {
                    options.add(pid);
                }
                optionAdapter.notifyDataSetChanged();
                if (popupWindow != null && !popupWindow.isShowing()) {
                    popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                    layoutParams.alpha = 0.6f;
                    getWindow().setAttributes(layoutParams);
                }
                break;
            case R.id.renew_school_input:
            case R.id.renew_school: // 选择学校
                Intent schoolIntent = new Intent(context, PChoiceSchoolActivity.class);
                schoolIntent.setType("set_school");
                startActivityForResult(schoolIntent, 11);
                break;
            // Checks run in a fixed order: league, child name, grade, school, phone, parent name,
            // agreement, then price type. The first one that fails shows its toast and returns,
            // and submitPayment runs only when all pass.
            case R.id.renew_confirm: // 确定
                if (!leagueSelected) {
                    Toast.makeText(this, getString(R.string.hint_input_school), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(childNameInput.getText())) {
                    Toast.makeText(this, getString(R.string.phone_hint_childname), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(gradeInput.getText())) {
                    Toast.makeText(this, getString(R.string.hint_input_grade), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(schoolInput.getText())) {
                    Toast.makeText(this, getString(R.string.hint_input_school), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(phoneInput.getText())) {
                    Toast.makeText(this, getString(R.string.phone_hint), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(parentNameInput.getText())) {
                    Toast.makeText(this, getString(R.string.hint_input_parent), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!agreeImage.isSelected()) {
                    Toast.makeText(this, getString(R.string.message_protol), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(priceType)) {
                    Toast.makeText(this, getString(R.string.hint_choose_price), Toast.LENGTH_SHORT).show();
                    return;
                }
                submitPayment();
                break;

            default:
                break;
        }

    }


    /**
     * Only results with code 7000 for request 11 are handled. A school result fills the school
     * field alone. A league result sets the label and, once renewData exists, stores the new id
     * and name, marks the league chosen and reloads the prices.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 7000) {
            if (requestCode == 11) {
                if (data.getType().equals("set_school")) {
                    schoolInput.setText(data.getStringExtra("intent_chage__info"));
                } else {
                    leagueNameView.setText(data.getStringExtra("intent_chage__info"));
                    // With no reply loaded yet, only the label changes: leagueSelected stays as it
                    // was and no reload starts.
                    if (renewData == null) {
                        return;
                    }
                    leagueSelected = true;
                    renewData.setLeagueId(data.getStringExtra("libaryid"));
                    renewData.setLeagueName(data.getStringExtra("intent_chage__info"));
                    loadLeagueData(renewData.getLeagueId());
                }
            }
        }
    }

    /**
     * The order matters: the layout and context come before initViews, and childInfo must be read
     * before loadVipData uses its vipId.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_buy_homework);
        context = this;
        childInfo = (PChildInfo)getIntent().getSerializableExtra("pChildInfo");
        initViews();
        loadVipData(childInfo.getVipId());
    }

    /**
     * Popup list of plain strings: each row shows its text, and a tap closes the popup and writes
     * the text into the parent name or grade field, as parentMode decides.
     */
    private class OptionAdapter extends BaseRecyclerAdapter<String> {

        /**
         * The same list object as the activity's options field.
         */
        private List<String> options;

        public OptionAdapter(Context context, List<String> data) {
            super(context, R.layout.item_option_string, data);
            this.options = data;
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, String item, int position) {
            holder.setText(R.id.text_option_item, item);
        }

        @Override
        public void convertItem(CommonViewHolder holder, final String item, int position) {
            holder.setViewClickListener(R.id.text_option_item, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                    if (parentMode) {
                        parentNameInput.setText(item);
                    } else {
                        gradeInput.setText(item);
                    }
                }
            });
        }
    }

    /**
     * List of price options that tracks a single selected row by index. Binding the selected row
     * is what makes it take effect, because binding sets priceType and the price text.
     */
    private class PriceAdapter extends BaseRecyclerAdapter<ReNewListData> {

        /**
         * -1 means no row is selected; applyLeagueData sets it to 0 once rows arrive.
         */
        private int selectedIndex = -1;

        public PriceAdapter(List<ReNewListData> data) {
            super(PFirstBuyHomeWorkActivity.this.context, R.layout.item_price_renew_second, data);
        }

        /**
         * Side effects on the activity: it stores the row's type and refreshes the total shown.
         */
        private void selectItem(ReNewListData item) {
            priceType = item.getPriceType();
            displayPrice(item);
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, final ReNewListData item, final int position) {
            // The divider is hidden under the last row only.
            if (priceItems.size() > 0) {
                if (position == (priceItems.size() -1)){
                    holder.setVisibility(R.id.renew_divider, View.GONE);
                }else {
                    holder.setVisibility(R.id.renew_divider, View.VISIBLE);
                }
            }
            // The quantity controls appear only on the selected row, and only when its type is
            // "C004".
            if ("C004".equals(item.getPriceType()) && position == selectedIndex) {
                holder.setVisibility(R.id.renew_count_layout, View.VISIBLE);
            } else {
                holder.setVisibility(R.id.renew_count_layout, View.GONE);
            }
            holder.setText(R.id.item_price_title, String.format(getString(R.string.renew_price), item.getName(), item.getDiscount() + ""));

            if (position == selectedIndex) {
                selectItem(item);
                holder.setImageResource(R.id.renew_state_select, R.drawable.icon_main_blue_choiced);
            } else {
                holder.setImageResource(R.id.renew_state_select, R.drawable.component6_copy4);
            }
            // Zero-pads the quantity to two digits: 5 shows as "05" and 12 as "12".
            holder.setText(R.id.renew_count, count < 10 ? "0" + count : String.valueOf(count));
        }

        @Override
        public void convertItem(final CommonViewHolder holder, final ReNewListData item, final int position) {
            // The select icon, the row layout and the title all select this row.
            holder.setViewClickListener(R.id.renew_state_select, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectedIndex(position);
                }
            });
            holder.setViewClickListener(R.id.item_price_layout, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectedIndex(position);
                }
            });
            holder.setViewClickListener(R.id.item_price_title, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectedIndex(position);
                }
            });
            // Decrement with a floor of 1: from 1 the count goes to 0 and is reset to 1. Only this
            // row's text and the total are updated, without a full rebind.
            holder.setViewClickListener(R.id.renew_subtraction, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    count--;
                    if (count <= 1) {
                        count = 1;
                    }
                    holder.setText(R.id.renew_count, count < 10 ? "0" + count : String.valueOf(count));
                    displayPrice(item);
                }
            });
            // Increment with a cap of 12. Going from 11 to 12 already shows the warning, and from
            // 12 the count goes to 13 and back to 12 with the warning again.
            holder.setViewClickListener(R.id.renew_add, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    count++;
                    if (count >= 12) {
                        count = 12;
                        Toast.makeText(PFirstBuyHomeWorkActivity.this.context, R.string.renew_count_warn, Toast.LENGTH_SHORT).show();
                    }
                    holder.setText(R.id.renew_count, count < 10 ? "0" + count : String.valueOf(count));
                    displayPrice(item);
                }
            });
        }

        /**
         * A full rebind clears the old row's highlight and runs selectItem for the new row.
         */
        public void setSelectedIndex(int selectedIndex) {
            this.selectedIndex = selectedIndex;
            notifyDataSetChanged();
        }
    }

}
