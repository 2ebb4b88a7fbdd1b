/*
 * Runs the exchange center screen, where a user spends silver and gold coin balances on boxes. On
 * creation it binds views, shows a one-time tip and requests home info from the server.
 * refreshViews then fills in the balances, the box costs and the award list from that response.
 * Tapping a box opens a custom dialog whose exchange button calls exchangeBox, which posts the
 * purchase, shakes the box icon and then shows the result. Closing the result posts an event that
 * this activity's own subscriber turns into a reload. Every dialog is kept in the single dialog
 * field, and the box dialog dims the window until a button listener sets the alpha back to 1.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.ExchangeHomeInfoData;
import com.bralavio.fullparent.Parent.Data.ExchangeSuccessData;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.EventBusUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.ToastUtils;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import rxcallback.ResponseConsumer;

import app.model.BaseEvent;
import app.model.ResponseResult;

import app.adapter2.ExchangeAwardAdapter;

/**
 * Registered with EventBus from onCreate until onDestroy, so onBusEvent can reload data after an
 * exchange.
 */
public class PExchangeCenterActivity extends BaseActivity {

    /**
     * Set to this in onCreate before initViews, so the adapter and the dialogs built later get a
     * non-null context.
     */
    private Activity activity;
    /**
     * One slot for whichever dialog was created last; each new dialog overwrites it, and listeners
     * that dismiss dialog act on whatever it holds at click time.
     */
    private Dialog dialog;
    private String logTag = "ExchangeCenterActivity";

    private ImageView myGoodsIcon;
    private ImageView backButton;
    private TextView myGoodsText;
    private TextView awardHistoryText;
    private TextView silverCostText;
    private TextView goldCostText;
    private LinearLayout goldBoxButton;
    private LinearLayout silverBoxButton;
    private RecyclerView awardRecycler;
    private TextView mySilverText;
    private TextView myGoldText;

    /**
     * Null until the first successful load; refreshViews returns early while it is null.
     */
    private ExchangeHomeInfoData homeInfo;
    /**
     * The same list instance is handed to the adapter in initViews, so refreshViews changes its
     * contents in place and never replaces it.
     */
    private List<ExchangeHomeInfoData.AwardListBean> awards = new ArrayList<>();
    private ExchangeAwardAdapter adapter;

    /**
     * The flag is set through UserPrefs before the dialog is built, so later calls return early
     * even if this tip is never dismissed.
     */
    private void showTipDialog(){
        if (UserPrefs.isShowInteralEx()){
            return;
        }
        UserPrefs.setShowInteralEx(true);
        dialog = DialogHelper.createAvatarDialog(activity, getString(R.string.using_integral), getString(R.string.confirm), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Puts the activity window back to full opacity before closing the dialog.
                Window window = getWindow();
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.alpha = 1f;
                window.setAttributes(lp);
                if (dialog != null && dialog.isShowing()){
                    dialog.dismiss();
                }
            }

        });
        if (dialog != null){
            dialog.show();
        }
    }

    /**
     * Returns without showing anything for a null bean, which is what a box button passes before
     * home info has supplied that box type.
     */
    private void showBoxDialog(final ExchangeHomeInfoData.BoxListBean bean){
        if (bean == null){
            return;
        }
        String text;
        int resource;
        // For example, type 1 with num 50 formats the box string with "50" and the 银 character
        // twice; every other type uses 金 and the other drawable.
        if(bean.getType() == 1){
            text = String.format(getString(R.string.box), bean.getNum() + "", "银", "银");
            resource = R.drawable.xcar_icon_tubiao;
        }
        else{
            text = String.format(getString(R.string.box), bean.getNum() + "", "金", "金");
            resource = R.drawable.qr_box;
        }
        // The confirm listener reads the dialog field when clicked, and by then the field holds
        // the box dialog returned here.
        dialog = createBoxDialog(activity, resource, text, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Window window = getWindow();
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.alpha = 1f;
                window.setAttributes(lp);
                if (dialog != null && dialog.isShowing()){
                    dialog.dismiss();
                }
            }

        }, bean);
        if (dialog != null){
            dialog.show();
        }
    }

    /**
     * Builds a 322 by 322 dp dialog that ignores back and outside touches, so only its close,
     * confirm or exchange paths close it.
     */
    public Dialog createBoxDialog(final Activity activity, int resource, String message, View.OnClickListener listener,
                                  final ExchangeHomeInfoData.BoxListBean bean)
    {
        final AlertDialog alertDialog = new AlertDialog.Builder(activity, R.style.dialogEmpty).create();
        // The dialog is shown before its size and content view are set, so both apply to the live
        // window; the caller's later show() finds it already showing.
        alertDialog.show();
        WindowManager.LayoutParams layoutParams =  alertDialog.getWindow().getAttributes();
        layoutParams.width = DisplayUtils.dp2px(activity, 322);
        layoutParams.height = DisplayUtils.dp2px(activity, 322);
        alertDialog.getWindow().setAttributes(layoutParams);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_buy_box, null);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        alertDialog.setContentView(view);

        ImageView closeButton = view.findViewById(R.id.back_button);
        ImageView boxIcon = view.findViewById(R.id.box_icon);
        TextView textText = view.findViewById(R.id.text_text);
        TextView confirmButton = view.findViewById(R.id.ok_button);
        TextView exchangeButton = view.findViewById(R.id.exchange_button);

        boxIcon.setImageResource(resource);
        textText.setText("" + message);

        // Dims the host activity window to 20% opacity while the box dialog is up; the close
        // button and the confirm listener set it back to 1.
        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 0.2f;
        window.setAttributes(lp);
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Window window = activity.getWindow();
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.alpha = 1f;
                window.setAttributes(lp);
                if (alertDialog != null && alertDialog.isShowing()){
                    alertDialog.dismiss();
                }
            }

        });
        // The confirm button uses the caller's listener, while the close button has its own
        // listener above.
        confirmButton.setOnClickListener(listener);
        exchangeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passes this dialog's icon view so the shake animation runs on the box image the
                // user is looking at.
                exchangeBox(bean, boxIcon);
            }

        });
        return alertDialog;
    }

    /**
     * Sends the vipId, and the type and num of the chosen box, as a JSON body with the user token;
     * num is the figure refreshViews displays as the box cost.
     */
    private void exchangeBox(final ExchangeHomeInfoData.BoxListBean bean, final ImageView icon){
        Map<String, Object> map = new HashMap<>();
        map.put("vipId", UserPrefs.getVipId());
        map.put("type", bean.getType());
        map.put("num", bean.getNum());
        ApiClient.getInstance().getApiService().exchangeGoods(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onResponse(ResponseResult data) throws Exception {
                        Logger.d(logTag, "useIntegral data=" + data);
                        // Only the exact status "success" counts; any other status leads to the
                        // not-enough-integral dialog, whatever the server's reason was.
                        if ("success".equals(data.getStatus())){
                            final ExchangeSuccessData successData = new Gson().fromJson(data.getData(), ExchangeSuccessData.class);
                            // The icon swings between -10 and 10 degrees about its own centre.
                            RotateAnimation animation = new RotateAnimation(
                                    -10F, 10F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
                            animation.setDuration(250);
                            // With a repeat count of 2 in reverse mode the swing runs three times
                            // at 250 ms each, so the result appears about 750 ms after the
                            // response.
                            animation.setRepeatCount(2);
                            animation.setRepeatMode(Animation.REVERSE);
                            icon.startAnimation(animation);
                            animation.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    // The field still holds the box dialog here, and it is closed
                                    // before the result dialog replaces it; the window stays
                                    // dimmed until the result dialog's button resets the alpha.
                                    if (dialog != null && dialog.isShowing()){
                                        dialog.dismiss();
                                    }
                                    String image = "";
                                    int resource = 0;
                                    boolean isCard = false;
                                    // Type 1 results show the image string from the response and
                                    // keep resource at 0; other types set isCard and pick a local
                                    // drawable from jigsawNo.
                                    if (bean.getType() == 1){
                                        isCard = false;
                                        image = successData.getImg();
                                    }
                                    else{
                                        isCard = true;
                                        // For example, jigsawNo "camera_2" selects
                                        // xcar_card_gamel, and a value outside the eight cases
                                        // leaves resource at 0.
                                        switch(successData.getJigsawNo()){
                                            case "lamp_1":
                                                resource = R.drawable.xcar_star;
                                                break;
                                            case "lamp_2":
                                                resource = R.drawable.xcar_game;
                                                break;
                                            case "lamp_3":
                                                resource = R.drawable.xcar_car;
                                                break;
                                            case "lamp_4":
                                                resource = R.drawable.xcar_crown;
                                                break;
                                            case "camera_1":
                                                resource = R.drawable.xcar_card_starl;
                                                break;
                                            case "camera_2":
                                                resource = R.drawable.xcar_card_gamel;
                                                break;
                                            case "camera_3":
                                                resource = R.drawable.xcar_card_carl;
                                                break;
                                            case "camera_4":
                                                resource = R.drawable.xcar_card_crownl;
                                                break;
                                        }
                                    }
                                    // The label joins name and count with an x; a name "Star" with
                                    // num 3 gives "Starx3".
                                    dialog = DialogHelper.createExchangeSuccessDialog(activity, successData.getTitle(),
                                            image, resource, successData.getName() + "x" + successData.getNum(),
                                            new View.OnClickListener() {

                                                @Override
                                                public void onClick(View v) {
                                                    Window window = activity.getWindow();
                                                    WindowManager.LayoutParams lp = window.getAttributes();
                                                    lp.alpha = 1f;
                                                    window.setAttributes(lp);
                                                    if (dialog != null && dialog.isShowing()){
                                                        dialog.dismiss();
                                                    }
                                                    // Handled by onBusEvent in this activity, which
                                                    // reloads balances and box states after the
                                                    // exchange.
                                                    org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("EXCHANGE_INFI_UPFATE_DATE"));
                                                }

                                            }, isCard);
                                    if (dialog != null){
                                        dialog.show();
                                    }
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                        }
                        else{
                            // Closes the box dialog first so the text dialog does not appear on
                            // top of it.
                            if (dialog != null && dialog.isShowing()){
                                dialog.dismiss();
                            }
                            dialog = DialogHelper.createTextDialog(activity, getString(R.string.integral_no_enough),
                                    new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    Window window = activity.getWindow();
                                    WindowManager.LayoutParams lp = window.getAttributes();
                                    lp.alpha = 1f;
                                    window.setAttributes(lp);
                                    if (dialog != null && dialog.isShowing()){
                                        dialog.dismiss();
                                    }
                                }

                            });
                            if (dialog != null){
                                dialog.show();
                            }
                        }
                    }
                }, new ErrorConsumer() {

                    @Override
                    public void onError(Throwable t) throws Exception {
                        // On a request error the box dialog stays open and only a toast appears,
                        // so the user can press exchange again.
                        Logger.d(logTag, "useIntegral throwable=" + t.getMessage());
                        ToastUtils.showToast(activity, getString(R.string.net_exception));
                    }

                });
    }

    /**
     * Shows the loading indicator, then posts only the vipId; both the response and the error path
     * call dismissLoading, so the indicator is cleared whatever the reply.
     */
    private void loadHomeInfo(){
        showLoadingText("");
        Map<String, Object> map = new HashMap<>();
        map.put("vipId", UserPrefs.getVipId());
        ApiClient.getInstance().getApiService().getExchangeHomeInfo(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onResponse(ResponseResult data) throws Exception {
                        Logger.d(logTag, "getExchangeHomeInfo data=" + data);
                        dismissLoading();
                        if ("success".equals(data.getStatus())){
                            // The parsed result replaces any earlier homeInfo, and refreshViews
                            // redraws from it.
                            homeInfo = BaseActivity.gson.fromJson(data.getData(), ExchangeHomeInfoData.class);
                            refreshViews();
                        }
                        else{
                            // The server's own message is shown as it arrives for a non-success
                            // status.
                            ToastUtils.showToast(activity, data.getMsg());
                        }
                    }
                }, new ErrorConsumer() {

                    @Override
                    public void onError(Throwable t) throws Exception {
                        Logger.d(logTag, "getExchangeHomeInfo throwable=" + t.getMessage());
                        dismissLoading();
                        ToastUtils.showToast(activity, getString(R.string.net_exception));
                    }

                });
    }

    private void bindClickListeners(){
        // 返回
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }

        });
        // 我的物品1
        myGoodsIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, PMyGoodsActivity.class);
                startActivity(intent);
            }

        });
        // 我的物品1
        myGoodsText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, PMyGoodsActivity.class);
                startActivity(intent);
            }

        });
        // 兑奖记录
        awardHistoryText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, PAwardHistoryActivity.class);
                startActivity(intent);
            }

        });
        // 购买银盒子
        silverBoxButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // silverBox is read when clicked, not when bound, so it reflects the latest load;
                // before the first load it is null and showBoxDialog does nothing.
                showBoxDialog(silverBox);
            }

        });
        // 购买金盒子
        goldBoxButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same as the silver button, for goldBox.
                showBoxDialog(goldBox);
            }

        });
    }

    private void initData(){

    }

    /**
     * Must run after setContentView, since the lookups need the inflated layout, and after
     * activity is set, since the adapter receives it.
     */
    private void initViews(){
        myGoodsIcon = findViewById(R.id.my_goods_icon);
        backButton = findViewById(R.id.back_button);
        myGoodsText = findViewById(R.id.my_goods_text);
        awardHistoryText = findViewById(R.id.award_history_text);
        silverCostText = findViewById(R.id.silver_cost_text);
        goldCostText = findViewById(R.id.gold_cost_text);
        goldBoxButton = findViewById(R.id.gold_box_button);
        silverBoxButton = findViewById(R.id.silver_box_button);
        awardRecycler = findViewById(R.id.award_recycler);
        mySilverText = findViewById(R.id.my_silver_text);
        myGoldText = findViewById(R.id.my_gold_text);

        // The adapter shares the awards list, which is why refreshViews only needs
        // notifyDataSetChanged.
        adapter = new ExchangeAwardAdapter(activity, awards);
        awardRecycler.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        awardRecycler.setAdapter(adapter);
    }

    /**
     * Hold the last box of each type from the most recent load; they are not cleared when a later
     * response has no box list, so the previous values remain in use.
     */
    ExchangeHomeInfoData.BoxListBean silverBox;
    ExchangeHomeInfoData.BoxListBean goldBox;
    private void refreshViews(){
        if (homeInfo == null){
            return;
        }
        if (homeInfo.getBoxList() != null && homeInfo.getBoxList().size() > 0){
            for (ExchangeHomeInfoData.BoxListBean box : homeInfo.getBoxList()){
                // Type 1 is the silver box; every other type value lands in goldBox, and a later
                // entry of the same type overwrites an earlier one.
                if (box.getType() == 1){// 银盒子
                    silverBox = box;
                }
                else{// 金盒子
                    goldBox = box;
                }
            }
        }

        // 银盒子
        if (silverBox != null){
            // Enabled only when the balance is strictly greater than the cost: with num 100, a
            // balance of 100 disables the button and 101 enables it.
            if (homeInfo.getMySilverCoin() > silverBox.getNum()){
                silverBoxButton.setBackgroundResource(R.drawable.yello_border_yello);
                silverBoxButton.setEnabled(true);
            }
            else{
                silverBoxButton.setBackgroundResource(R.drawable.yello_border_gray);
                silverBoxButton.setEnabled(false);
            }
            silverCostText.setText("" + silverBox.getNum());
        }
        // 金盒子
        if (goldBox != null){
            // Same strict comparison as the silver box, using the gold balance.
            if (homeInfo.getMyGoldCoin() > goldBox.getNum()){
                goldBoxButton.setBackgroundResource(R.drawable.yello_border_yello);
                goldBoxButton.setEnabled(true);
            }
            else{
                goldBoxButton.setBackgroundResource(R.drawable.yello_border_gray);
                goldBoxButton.setEnabled(false);
            }
            goldCostText.setText("" + goldBox.getNum());
        }
        mySilverText.setText("" + homeInfo.getMySilverCoin());
        myGoldText.setText("" + homeInfo.getMyGoldCoin());

        // Clearing and refilling keeps the adapter's list instance; a null or empty award list
        // leaves it empty.
        awards.clear();
        if (homeInfo.getAwardList() != null && homeInfo.getAwardList().size() > 0){
            awards.addAll(homeInfo.getAwardList());
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Delivered on the main thread, so loadHomeInfo starts its loading indicator there whichever
     * thread posted the event.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onBusEvent(BaseEvent event) {
        if ("EXCHANGE_INFI_UPFATE_DATE".equals(event.getName())) {
            loadHomeInfo();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent_exchange_center);
        activity = this;
        // Registered before any exchange can post the reload event.
        EventBusUtils.register(this);
        initData();
        initViews();
        bindClickListeners();
        showTipDialog();
        // Runs last because refreshViews writes to the views and the adapter created just above.
        loadHomeInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops reload events from reaching a destroyed activity.
        EventBusUtils.unregister(this);
        // Only the dialog currently held in the field is dismissed here.
        if (dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
        adapter.dismissDialog();
    }

}
