/*
 * Shows one mall item's details and lets a parent account spend gold coins on it. Each onResume
 * starts two requests: one for the account's children and one for the item. The item reply fills
 * the fields and the pager pages, and then bindCommodityViews draws the text, the images and the
 * buy button's state. For type 2 the buy button exchanges right away when there is one child, or
 * opens a popup grid to pick one when there are several; any other type opens the address screen
 * instead. childList, selectedChild and the popup adapter share the same child objects and their
 * select flags; while the popup shows, the window is dimmed and the activity gets no touches.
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
import android.view.MotionEvent;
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

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.model.BaseEvent;
import app.model.ResponseResult;

import org.greenrobot.eventbus.EventBus;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.CommodityDetailData;
import com.bralavio.fullparent.Parent.Data.ExchangeResultDetail;
import com.bralavio.fullparent.Parent.Data.ExchangeResultDetailData;
import com.bralavio.fullparent.Parent.Data.PChildInfo;
import com.bralavio.fullparent.Parent.Data.PUserInfo;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.UserEvent.UserEventBase;
import com.bralavio.fullparent.Utils.ImageLoader;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.View.RoundImageView;

import log.Logger;

import rxcallback.ResponseConsumer;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CommodityDetailActivity extends BaseActivity {

    private static final String TAG = "CommodityDetailActivity";

    /**
     * Kept across resumes and merged, not rebuilt: a reply entry whose vipId matches a stored one
     * updates that object in place, and any other entry is appended. It is emptied only when the
     * child request fails.
     */
    private List<PChildInfo> childList = new ArrayList<PChildInfo>();
    /**
     * The child an exchange is made for. It is set when there is exactly one child, when a
     * selected row is drawn, or when a row is tapped. It becomes null when there are no children
     * or the request fails.
     */
    private PChildInfo selectedChild;

    /**
     * Rebuilt on every item reply and wraps pageViews by reference, not by copy.
     */
    private ImagePagerAdapter pagerAdapter;

    /**
     * One ImageView per description image, used as the ViewPager's pages; its order matches
     * descImgUrls.
     */
    private List<View> pageViews = new ArrayList<View>();
    /**
     * Held so that showing and dismissing the popup can switch the window alpha between 0.6 and
     * 1.0.
     */
    private WindowManager.LayoutParams windowParams; //弹出窗口参数
    private PopupWindow popupWindow;
    private Context context;
    private ImageView backButton,   coverImage;
    private ViewPager viewPager;
    private TextView nameText, costText, salesText, goldCoinText;
    private TextView vipActionText, normalActionText, actionLabel;
    private TextView buyButton;
    private LinearLayout imageContainer;
    private View rootView;
    private GridView chooseGrid;

    private ChooseChildAdapter chooseAdapter;
    private String name;
    private int cost;
    private int sales;
    private String imgUrl;
    private String content;
    private int goldCoinNum;

    /**
     * Index-aligned with pageViews; bindCommodityViews reads it by the pager's index.
     */
    private List<String> descImgUrls = new ArrayList<>();
    /**
     * Overwritten from the intent; if the "goodsId" extra is missing this becomes null and is sent
     * as null.
     */
    private String goodsId = "";
    /**
     * The value 2 selects the child-based exchange path here and in doExchange; any other value
     * goes to the address screen.
     */
    private int type = 0;
    private int virtualType = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_commodity_detail);
        windowParams = this.getWindow().getAttributes();
        readGoodsIdFromIntent();
        findViews();
        initChoosePopup();
        bindListeners();
    }


    @Override
    protected void onResume() {
        super.onResume();
        loadMyChildInfo();
        renderCommodityData();
    }

    private void readGoodsIdFromIntent() {
        goodsId = getIntent().getStringExtra("goodsId");
    }

    /**
     * Posts goodsId as a JSON body; a "success" reply is parsed into CommodityDetailData, and any
     * other status or a network error disables the buy button.
     */
    private void renderCommodityData() {
        Map<String, Object> map = new HashMap<>();
        map.put("goodsId", goodsId);

        Logger.info(TAG, "mGoodsId=" + goodsId);
        ApiClient.getInstance().getService().getMallGoodsDetail(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.schedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult o) throws Exception {
                        dismissLoading();
                        Logger.info(TAG, "CommodityDetailData  o=" + o);
                        if ("success".equals(o.getStatus())) {
                            CommodityDetailData commodityData = gson.fromJson(o.getData(), CommodityDetailData.class);
                            if(commodityData!=null){
                                imgUrl = commodityData.getImgUrl();
                                name = commodityData.getName();
                                cost = commodityData.getCost();
                                sales = commodityData.getSales();
                                content = commodityData.getContent();
                                type = commodityData.getType();
                                virtualType = commodityData.getVirtualType();

                                // This is the total the buy button's state is checked against, not
                                // a value from the account request.
                                goldCoinNum = commodityData.getTotalGoldCoinNum();

                                // Both lists are cleared before refilling so that repeated resumes
                                // don't stack duplicate pages.
                                pageViews.clear();
                                descImgUrls.clear();
                                descImgUrls.addAll(commodityData.getDescImgUrls());
                                Logger.info(TAG, "CommodityDetailData  commodityData=" + commodityData);
                                Logger.info(TAG, "CommodityDetailData  mImgUrlList.size()=" + descImgUrls.size());
                                // With no description images the pager gets an empty adapter and
                                // the container below is hidden.
                                if (descImgUrls.size() > 0) {
                                    for (String imgUrl : descImgUrls) {
                                        ImageView photoView = new ImageView(CommodityDetailActivity.this);
                                        ImageLoader.loadImage(context, imgUrl, photoView);
                                        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                        pageViews.add(photoView);
                                    }
                                }
                                // A new adapter is needed because the pager must see the refilled
                                // list; it holds the same list object.
                                pagerAdapter = new ImagePagerAdapter(pageViews, context);
                                viewPager.setAdapter(pagerAdapter);

                                bindCommodityViews();
                            }

                        } else {
                            ToastUtils.showToast(context, o.getMsg());
                            // A failed status leaves the button in the same disabled look as
                            // having too few coins.
                            resetBuyButton();
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        dismissLoading();
                        ToastUtils.showToast(context, getString(R.string.something_wrong));
                        resetBuyButton();
                    }
                });
    }

    /**
     * Same text, background and non-clickable state that bindCommodityViews uses when coins are
     * below cost.
     */
    private void resetBuyButton() {
        //数据异常时，购买按钮disable
        buyButton.setClickable(false);
        buyButton.setText(context.getResources().getString(R.string.textOutOfgoldcoin));
        buyButton.setBackground(context.getResources().getDrawable(R.drawable.buttom_radius_none));
    }

    /**
     * 加载父账号关联的所有孩子信息
     */
    private void loadMyChildInfo() {
        Logger.info(TAG, "getMyinfo start");
        // Stores the account globally when parsed, then merges each child from the childList array
        // into this.childList before resizing the popup grid.
        ApiClient.getInstance().getService().getHomeMyInfo(UserPrefs.getToken())
                .compose(ApiClient.schedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult o) throws Exception {
                        Logger.debug(TAG, "getMyinfo:" + o.toString());
                        if (!"success".equals(o.getStatus())) {
                            ToastUtils.showToast(context, o.getMsg());
                            return;
                        }

                        PUserInfo userInfo = gson.fromJson(o.getData(), PUserInfo.class);
                        if (userInfo != null) {
                            SSApplication.setUserInfo(userInfo);
                        }
                        JsonElement childListElement = userInfo.getChildList();
                        JsonArray childArray = null;

                        if (childListElement != null && childListElement.isJsonArray()) {
                            childArray = childListElement.getAsJsonArray();
                            PChildInfo child;
                            if (childArray != null && childArray.size() > 0) {
                                for (int i = 0; i < childArray.size(); i++) {
                                    JsonElement childElement = childArray.get(i);
                                    child = gson.fromJson(childElement.toString(), PChildInfo.class);
                                    // Updating matches in place keeps the existing object, so its
                                    // select flag and any selectedChild reference to it stay
                                    // valid.
                                    if(!mergeMatchingChild(childList, child)){
                                        childList.add(child);
                                    }
                                }

                            }
                        }
                        // With no children, the grid keeps its old size and the buy button for
                        // type 2 only shows the addFamilyInfo toast.
                        if (childList.size() < 1) {
                            childList.clear();
                            selectedChild = null;
                            return;
                        }
                        // A single child is picked automatically; with several, selectedChild
                        // keeps whatever was selected before, or stays null until a row is tapped.
                        if (childList.size() == 1) {
                            selectedChild = childList.get(0);

                        }
                        // Resized before new items are handed over so that the popup is one row
                        // wide with one column per child.
                        sizeChooseGrid(chooseGrid, childList.size());
                        chooseAdapter.replaceItems(childList);
                        chooseAdapter.notifyDataSetChanged();

                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        // After a failure the buy button for type 2 reports that no family members
                        // exist.
                        childList.clear();
                        selectedChild = null;
                    }
                });

    }

    /**
     * Returns true once an entry has the same non-empty vipId, after copying status onto it.
     * Example: the list holds vipId "7" and the incoming child has "7", so the status is copied
     * and true is returned; with "9", false is returned and the caller appends. Stored entries
     * with an empty vipId never match.
     */
    public boolean mergeMatchingChild(List<PChildInfo> childList, PChildInfo child) {
        Iterator<PChildInfo> it = childList.iterator();
        while (it.hasNext()) {
            PChildInfo c = it.next();
            if (!TextUtils.isEmpty(c.getVipId())
                    && c.getVipId().equals(child.getVipId())) {
                copyChildStatus(c, child);
                return true;
            }
        }
        return false;
    }
    /**
     * Copies only firstType and weekType; name, image and selection on dst are untouched.
     */
    public void copyChildStatus(PChildInfo dst, PChildInfo src) {
        dst.setFirstType(src.getFirstType());
        dst.setWeekType(src.getWeekType());
    }

    private void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // The listener is set before any data arrives; later setClickable(false) calls in
        // bindCommodityViews or resetBuyButton stop it from firing.
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳出选择孩子框
                if (type == 2) {

                    // One child exchanges without asking; several open the picker; none only shows
                    // a toast.
                    if (childList.size() > 0) {
                        if (childList.size() == 1) {
                            //只有一个孩子，不用出现选择框
                            doExchange(childList.get(0).getVipId());
                        } else if (childList.size() > 1) {
                            showChoosePopup();
                        }
                    } else {
                        ToastUtils.showToast(context,
                                context.getResources().getString(R.string.addFamilyInfo));
                    }
                } else {
                    //跳转到地址页面
                    Intent intent = new Intent(context, ExchangeAddressActivity.class);
                    // The address screen receives the item id together with type and virtualType.
                    intent.putExtra("goodsId", goodsId);
                    intent.putExtra("type", type);
                    intent.putExtra("virtualType", virtualType);
                    startActivity(intent);

                }


            }
        });
    }


    //渲染view
    private void bindCommodityViews() {
        //1、商品封面
        if (!TextUtils.isEmpty(imgUrl)) {
            // An empty image URL falls back to the default drawable so the cover never stays
            // blank.
            ImageLoader.loadImage(context, imgUrl, coverImage);
        } else {
            ImageLoader.loadImage(context, R.drawable.default_head_image, coverImage);
        }
        //2、商品详情图
        imageContainer.removeAllViews();
        // New ImageViews are made for the vertical list because the pageViews ones already have
        // the ViewPager as parent, and an Android view can have only one parent.
        if (pageViews.size() > 0) {
            imageContainer.setVisibility(View.VISIBLE);
            for (int i = 0; i < pageViews.size(); i++) {
                ImageView detailView = new ImageView(context);
                ImageLoader.loadImage(context, descImgUrls.get(i), detailView);
                detailView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageContainer.addView(detailView);
            }

        } else {
            imageContainer.setVisibility(View.GONE);
        }
        //3、商品名称
        nameText.setText(name);
        //4、所需金币
        costText.setText("" + cost);
        //5、已兑换
        salesText.setText("" + sales);
        //6、使用范围
        if (type == 2) {
            // Type 2 shows the member label and fixed text; other types show the item's content
            // text.
            vipActionText.setVisibility(View.VISIBLE);
            normalActionText.setVisibility(View.GONE);
            actionLabel.setText(context.getResources().getString(R.string.memberReceipt));
        } else {
            vipActionText.setVisibility(View.GONE);
            normalActionText.setVisibility(View.VISIBLE);
            actionLabel.setText(content);
        }
        //7、我的金币
        goldCoinText.setText("" + goldCoinNum);
        //8、兑换按钮状态：
        if (goldCoinNum < cost) {
            // The button is enabled only when goldCoinNum is at least cost. Example: 120 coins
            // against a cost of 150 disables it; 150 against 150 enables it.
            buyButton.setClickable(false);
            buyButton.setText(context.getResources().getString(R.string.textOutOfgoldcoin));
            buyButton.setBackground(context.getResources().getDrawable(R.drawable.buttom_radius_none));
        } else {
            buyButton.setClickable(true);
            buyButton.setText(context.getResources().getString(R.string.exchange));
            buyButton.setBackground(context.getResources().getDrawable(R.drawable.bg_active_gradient));
        }

    }

    private void findViews() {
        // The window's root view serves as both the popup's initial content and the anchor for
        // showAtLocation.
        rootView = findViewById(android.R.id.content).getRootView();
        backButton = (ImageView) findViewById(R.id.back_button);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        coverImage = (ImageView) findViewById(R.id.coverImage);
        imageContainer = (LinearLayout) findViewById(R.id.imageContainer);
        nameText = (TextView) findViewById(R.id.name);
        costText = (TextView) findViewById(R.id.cost);
        salesText = (TextView) findViewById(R.id.sales);
        normalActionText = (TextView) findViewById(R.id.normalAction);
        vipActionText = (TextView) findViewById(R.id.vipAction);
        actionLabel = (TextView) findViewById(R.id.actionLabel);
        goldCoinText = (TextView) findViewById(R.id.goldCoin);
        buyButton = (TextView) findViewById(R.id.buy);
    }


    /**
     * 初始化选择孩子弹窗
     */
    private void initChoosePopup() {

        // The root view passed here is replaced at once by the inflated layout. Outside touches
        // don't dismiss the popup, so the cancel and confirm buttons close it.
        popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View customView = LayoutInflater.from(context).inflate(R.layout.choose_child_popup, null);
        popupWindow.setContentView(customView);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); //设置透明背景
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(false);

        chooseGrid = (GridView) customView.findViewById(R.id.childGrid);
        // childList is still empty in onCreate, so the grid starts at zero width until the first
        // child reply resizes it.
        chooseAdapter = new ChooseChildAdapter(childList);
        chooseGrid.setAdapter(chooseAdapter);
        sizeChooseGrid(chooseGrid, childList.size());

        customView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //关闭
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });

        // Confirm requires a selected child; it closes the popup, posts a user event and exchanges
        // for that child.
        customView.findViewById(R.id.payfortheirlevel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedChild != null) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                    //记录用户选择孩子操作
                    EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_65", "T_1")));
                    doExchange(selectedChild.getVipId());
                } else {
                    ToastUtils.showToast(context, context.getResources().getString(R.string.pleaseSelectChild));
                }
            }
        });

        //设置pop关闭监听，变更窗口透明度
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full opacity however the popup closed, undoing the dimming from
                // showChoosePopup.
                windowParams.alpha = 1.0f;
                getWindow().setAttributes(windowParams);
            }
        });
    }

    //显示
    private void showChoosePopup() {
        // The isShowing guard stops a second show and a second dimming step.
        if (popupWindow != null && !popupWindow.isShowing()) {

            popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
            windowParams.alpha = 0.6f;
            getWindow().setAttributes(windowParams);
        }
    }

    /**
     * Builds one row: width is 80 dp per child, height is 80 dp, and there is one 50 dp column per
     * child with 30 dp spacing and no stretching. Example: 3 children give a 240 dp wide grid with
     * 3 columns.
     */
    public void sizeChooseGrid(GridView gridView, int count) {
        final int size = 80;
        final int multiScale = 80;
        int allWidth = DisplayUtils.dp2px(context, size * count);
        int itemWidth = DisplayUtils.dp2px(context, 50);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                DisplayUtils.dp2px(context, size * count), DisplayUtils.dp2px(context, multiScale));
        gridView.setLayoutParams(params);
        gridView.setColumnWidth(itemWidth);
        gridView.setHorizontalSpacing(DisplayUtils.dp2px(context, 30));
        gridView.setStretchMode(GridView.NO_STRETCH);
        gridView.setNumColumns(count);
    }


    /**
     * Keeps its own list, copied from childList in the same order, so positions match childList
     * indices; selection is stored on the shared PChildInfo objects.
     */
    private class ChooseChildAdapter extends BaseAdapter {

        private List<PChildInfo> items = new ArrayList<PChildInfo>();
        private String TAG = "ChooseChildAdapter";
        private RoundImageView avatarImage;
        private TextView childName;
        private ImageView selectImage;

        /**
         * Resets each select flag when the adapter is built; replaceItems doesn't, so a selection
         * survives later resumes.
         */
        public ChooseChildAdapter(List<PChildInfo> items) {
            this.items.clear();
            for (PChildInfo a : items) {
                a.setSelect(false);
                this.items.add(a);
            }
        }

        /**
         * Copies list element by element, so later changes to childList need another call to show
         * up.
         */
        public void replaceItems(List<PChildInfo> list) {
            if (items != null) {
                items.clear();
            }
            for (PChildInfo a : list) {
                this.items.add(a);
            }
            notifyDataSetChanged();
        }

        //全部设置不选中
        public void clearSelection() {
            // Works on the activity's childList, which holds the same objects as items, so every
            // row loses its mark.
            for (int i = 0; i < childList.size(); i++) {
                childList.get(i).setSelect(false);

            }

        }


        @Override
        public int getCount() {
            // Null-safe count.
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Inflates a fresh row on every call instead of reusing view; the avatarImage, childName
         * and selectImage fields only point at the last row bound.
         */
        @Override
        public View getView(final int position, View view, ViewGroup container) {
            final int widthValue = 80;
            final int heightValue = 80;
            LayoutInflater myInflater = LayoutInflater.from(context);
            RelativeLayout layout = (RelativeLayout) myInflater.inflate(R.layout.choose_child_layout, null, false);
            layout.setLayoutParams(new LinearLayout.LayoutParams(
                    DisplayUtils.dp2px(context, widthValue),
                    DisplayUtils.dp2px(context, heightValue)));
            avatarImage = (RoundImageView) layout.findViewById(R.id.imgSelect);
            ImageLoader.loadRoundImage(context, items.get(position).getImgUrl(), avatarImage);
            childName = (TextView) layout.findViewById(R.id.name);
            childName.setText(items.get(position).getChildName());
            selectImage = (ImageView) layout.findViewById(R.id.selectIcon);
            if (items.get(position).isSelect()) {
                // Drawing a selected row also sets selectedChild, so the grid mark and the
                // exchange target agree.
                selectedChild = items.get(position);
                selectImage.setVisibility(View.VISIBLE);
                childName.setTextColor(context.getResources().getColor(R.color.picksOrangecolor));
                avatarImage.setAlpha(1f);
            } else {
                selectImage.setVisibility(View.GONE);
                childName.setTextColor(context.getResources().getColor(R.color.segmentSelectedColor));
                avatarImage.setAlpha(0.5f);
            }
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing first and then marking one child keeps at most one selected; the
                    // refresh redraws every row's mark.
                    clearSelection();
                    selectedChild = null;
                    childList.get(position).setSelect(true);
                    selectedChild = childList.get(position);
                    notifyDataSetChanged();
                }
            });


            return layout;
        }
    }

    /**
     * Sends vipId and goodsId. On success it opens the result screen with an ExchangeResultDetail;
     * otherwise it shows the server message or a generic error.
     */
    private void doExchange(String vipId) {
        Map<String, Object> map = new HashMap<>();
        map.put("vipId", vipId);
        map.put("goodsId", goodsId);
        Logger.info(TAG, "doExchange map=" + map);
        ApiClient.getInstance().getService().exchangeGoods(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.schedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult o) throws Exception {
                        dismissLoading();
                        Logger.info(TAG, "exchangeGoods o=" + o);
                        if ("success".equals(o.getStatus())) {
                            Intent intent = new Intent(context, ExchangeResultActivity.class);
                            ExchangeResultDetail exchangeDetail = new ExchangeResultDetail();
                            if (type == 2) {
                                // For type 2 the "list" array in the reply becomes the detail
                                // list; a missing or non-array value gives an empty list.
                                JsonElement listElement = o.getData().get("list");
                                Gson gson = new Gson();
                                ExchangeResultDetailData detailData;
                                List<ExchangeResultDetailData> mExchangeDetailList = new ArrayList<>();
                                mExchangeDetailList.clear();
                                if (listElement != null && listElement.isJsonArray()) {
                                    for (int i = 0; i < listElement.getAsJsonArray().size(); i++) {
                                        detailData = gson.fromJson(listElement.getAsJsonArray().get(i).toString(), ExchangeResultDetailData.class);
                                        Logger.warn(TAG, "exchangeGoods detailData=" + detailData.toString());
                                        mExchangeDetailList.add(detailData);
                                    }
                                }
                                exchangeDetail.setDetailList(mExchangeDetailList);
                            } else {
                                exchangeDetail.setDetailList(null);
                            }

                            exchangeDetail.setType(type);
                            exchangeDetail.setVirtualType(virtualType);
                            Bundle bundle = new Bundle();
                            // Passed as a Serializable extra under the key "ExchangeResultDetail".
                            bundle.putSerializable("ExchangeResultDetail", exchangeDetail);
                            intent.putExtras(bundle);
                            startActivity(intent);

                        } else {
                            ToastUtils.showToast(context, o.getMsg());

                        }


                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        dismissLoading();
                        ToastUtils.showToast(context, getString(R.string.something_wrong));
                    }
                });
    }

    /**
     * Uses each page view as its own key: instantiateItem adds the stored view and destroyItem
     * removes it, so a view is in the container only while its page is live.
     */
    public class ImagePagerAdapter extends PagerAdapter {
        private List<View> pageViews;
        private Context context;

        public ImagePagerAdapter(List<View> pageViews, Context context) {
            this.pageViews = pageViews;
            this.context = context;
        }


        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity check, matching the view objects instantiateItem returns.
            return view == object;
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = pageViews.get(position);
            container.addView(view);
            return view;
        }
    }

    /**
     * While the popup shows, every touch to the activity window is swallowed; the popup has its
     * own window, so its buttons still receive touches.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (popupWindow != null && popupWindow.isShowing()) {
            return false;
        }

        return super.dispatchTouchEvent(event);
    }
}
