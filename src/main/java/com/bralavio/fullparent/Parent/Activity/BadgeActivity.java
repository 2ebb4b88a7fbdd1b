/*
 * Shows the current child's badges in a three-column grid and lets the user open the detail screen
 * for an earned badge or see how to earn a locked one. onCreate builds the adapter, the views and
 * the listeners in that order. Every onResume posts a medal-index request. On success,
 * renderBadges rebuilds the badge list that the activity and its adapter share, then fills the
 * header with the child's avatar, name, badge count and seniority. Tapping a locked badge shows a
 * small popup with its earning condition, and a Handler closes that popup after three seconds
 * through message 1.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.BadgeHomeData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Utils.ImageLoader;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.Utils.UserPrefs;

import app.model.ResponseResult;
import log.Logger;
import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BadgeActivity extends BaseActivity {


    private Context myContext;
    private ImageView ivImgActivityBadgeBack;
    private RoundedImageView ivHeadBadge;
    private TextView tvNameBadge;
    private RecyclerView rvMyBadge;
    private TextView tvBadgesBadge;
    private BadgeAdapter badgeAdapter;
    private TextView tvDaysBadge;

    /**
     * Single list instance handed to the adapter in initAdapter; renderBadges clears and refills
     * it in place, so the adapter sees new items without being recreated.
     */
    private List<Badge> badges = new ArrayList<>();

    /**
     * 请求徽章页数据
     */
    private void requestBadges() {
        // The request body holds vipId only when a child is selected; with no child info the map
        // stays empty and the request is still sent.
        Map map = new HashMap();
        if (SSApplication.getChildInfo() != null) map.put("vipId", SSApplication.getChildInfo().getVipId());
        ApiClient.getInstance().getApiService().getMedalIndex(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult responseResult) throws Exception {
                        // dismissLoading is called on both the success and the error path, so the
                        // loading indicator is cleared whichever way the call ends.
                        dismissLoading();
                        // Only a status of exactly "success" counts; any other status shows the
                        // server's msg as a toast and leaves the current grid as it is.
                        if ("success".equals(responseResult.getStatus())) {
                            // The data payload is parsed into BadgeHomeData with gson, and a null
                            // result skips rendering.
                            BadgeHomeData badgeHomeData = gson.fromJson(responseResult.getData(), BadgeHomeData.class);
                            if (badgeHomeData != null)
                                renderBadges(badgeHomeData.getMedalNum(), badgeHomeData.getSeniority(), badgeHomeData.getMedalList());
                        } else {
                            ToastUtils.showToast(myContext, responseResult.getMsg());
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        dismissLoading();
                        // Failures on the stream end here with a generic error toast, after the
                        // ErrorConsumer's own handling in super.accept.
                        ToastUtils.showToast(myContext, getString(R.string.app_getdata_error));
                    }
                });
    }


    /**
     * Built once in initViews and then filled and shown by the adapter's click handler for locked
     * badges.
     */
    private PopupWindow popupWindow;
    /**
     * Main-thread handler whose only message, what == 1, closes the popup; the adapter posts that
     * message and onDestroy removes it.
     */
    private Handler handler;
    /**
     * Window attributes read once in initViews; the popup's dismiss listener writes alpha 1 back
     * through them.
     */
    private WindowManager.LayoutParams lp;
    private View rootView;

    /**
     * 初始化试图
     */
    private void initViews() {
        ivImgActivityBadgeBack = ((ImageView) findViewById(R.id.iv_back));
        ivHeadBadge = findViewById(R.id.iv_head_badge);
        tvNameBadge = findViewById(R.id.tv_name);
        tvBadgesBadge = findViewById(R.id.tv_badgeNum);
        tvDaysBadge = findViewById(R.id.tv_days_badge);

        rvMyBadge = findViewById(R.id.rv_my_badge);
        // Three badges per row.
        rvMyBadge.setLayoutManager(new GridLayoutManager(this, 3));
        // badgeAdapter must already exist at this point, which is why onCreate calls initAdapter
        // before initViews.
        rvMyBadge.setAdapter(badgeAdapter);

        // Top-level decor view, used as the anchor for showAtLocation when the popup is shown.
        rootView = getWindow().findViewById(android.R.id.content).getRootView();
        lp = getWindow().getAttributes();

        View popView;
        popView= LayoutInflater.from(myContext).inflate(R.layout.popup_get_medal, null);

        // Wraps its content and is not focusable; the inflated popup_get_medal layout set next is
        // what it displays.
        popupWindow = new PopupWindow(rootView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setContentView(popView);
        popupWindow.setOutsideTouchable(true);
        // Resets the window to full opacity whenever the popup closes, whether by the timer, an
        // outside touch or onDestroy.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });

        // 消息 1：自动关闭获取方式弹窗
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // The isShowing check makes a late message after a manual dismiss do nothing.
                if (msg.what == 1 && popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        };
    }


    /**
     * 设置徽章数据
     */
    private void renderBadges(int medalNum, String seniority, List<BadgeHomeData.MedalList> datas) {
        // Clearing first makes each response replace the grid instead of appending to it; datas
        // must be non-null or the loop throws.
        badges.clear();
        for (BadgeHomeData.MedalList data : datas) {
            Badge badge = new Badge();
            // A status of 0 marks the badge as not yet earned and every other value counts as
            // earned, e.g. status 2 gives isValid true.
            badge.setValid(data.getStatus() != 0);
            badge.setImgUrl(data.getImageUrl());
            badge.setName(data.getName());
            badge.setDesc(data.getDesc());
            badge.setStarImgUrl(data.getAttachedImageUrl());
            // currCondition is the earning hint that the popup shows for locked badges.
            badge.setCurrCondition(data.getCurrCondition());
            badge.setNeedCompleteNum(data.getNeedCompleteNum());
            badge.setDoneNum(data.getDoneNum());
            badges.add(badge);
        }
        // One full refresh after the loop, rather than a notification per item.
        badgeAdapter.notifyDataSetChanged();
        // The child's avatar path is appended to a fixed image host; without child info, or with
        // an empty path, the child placeholder is shown.
        if (SSApplication.getChildInfo() != null && !TextUtils.isEmpty(SSApplication.getChildInfo().getImgUrl()))
            ImageLoader.loadImage(myContext, "https://img.example" + SSApplication.getChildInfo().getImgUrl(), ivHeadBadge);
        else
            ImageLoader.loadPlaceholder(myContext, R.drawable.ic_head_child_placeholder, ivHeadBadge);
        if (SSApplication.getChildInfo() != null)
            tvNameBadge.setText(SSApplication.getChildInfo().getChildName());
        // Concatenation turns the int into text; passing the int straight to setText would make it
        // be read as a string resource id.
        tvBadgesBadge.setText(medalNum+"");
        tvDaysBadge.setText(seniority);
    }

    /**
     * Order matters: the adapter must exist before initViews attaches it, and the views must exist
     * before setListeners wires the back button.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myContext = BadgeActivity.this;
        setContentView(R.layout.activity_badge_my);
        initAdapter();
        initViews();
        setListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requests on every resume, so the grid refreshes when the user comes back from the detail
        // screen.
        requestBadges();
    }

    @Override
    protected void onDestroy() {
        // Drops a pending auto-close message and closes a visible popup before the activity goes
        // away, so no popup window outlives it.
        if (handler != null) handler.removeMessages(1);
        if (popupWindow != null && popupWindow.isShowing()) popupWindow.dismiss();
        super.onDestroy();
    }

    private void initAdapter() {
        // Passes the activity's own badges list, not a copy, so both refer to the same items.
        badgeAdapter = new BadgeAdapter(badges, this);
    }

    private void setListeners() {
        ivImgActivityBadgeBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 徽章
     */
    public class Badge implements Serializable {
        private String name;
        private String desc;
        private String imgUrl;
        private String starImgUrl;
        /**
         * Set from the server status; decides whether a tap opens the detail screen or the
         * condition popup.
         */
        private boolean isValid;
        private String currCondition;
        private String needCompleteNum;
        private String doneNum;

        public String getCurrCondition() {
            return currCondition;
        }

        public String getDesc() {
            return desc;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getName() {
            return name;
        }

        public String getStarImgUrl() {
            return starImgUrl;
        }

        public boolean isValid() {
            return isValid;
        }

        public void setCurrCondition(String currCondition) {
            this.currCondition = currCondition;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setDoneNum(String doneNum) {
            this.doneNum = doneNum;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNeedCompleteNum(String needCompleteNum) {
            this.needCompleteNum = needCompleteNum;
        }

        public void setStarImgUrl(String starImgUrl) {
            this.starImgUrl = starImgUrl;
        }

        public void setValid(boolean valid) {
            isValid = valid;
        }

        @Override
        public String toString() {
            return "Badge{" +
                    "name='" + name + '\'' +
                    ", desc='" + desc + '\'' +
                    ", imgUrl='" + imgUrl + '\'' +
                    ", starImgUrl='" + starImgUrl + '\'' +
                    ", isValid=" + isValid +
                    ", currCondition='" + currCondition + '\'' +
                    ", needCompleteNum='" + needCompleteNum + '\'' +
                    ", doneNum=" + doneNum +
                    '}';
        }
    }

    /**
     * Holds the clickable item layout, the badge image and the badge name for one grid cell.
     */
    private static class BadgeViewHolder extends RecyclerView.ViewHolder
    {
        private RelativeLayout badgeItemLayout;
        private ImageView ivHeadlingBadgeItem;
        private TextView tvNameBadgeItem;

        public BadgeViewHolder(View v) {
            super(v);
            badgeItemLayout = ((RelativeLayout) v.findViewById(R.id.badgeItemLayout));
            ivHeadlingBadgeItem = ((ImageView) v.findViewById(R.id.iv_headling));
            tvNameBadgeItem = ((TextView) v.findViewById(R.id.tv_name));
        }
    }

    /**
     * Binds each Badge to an item_badge_my cell and routes taps by the badge's isValid flag.
     */
    private class BadgeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * The empty list here is replaced in the constructor by the list passed in.
         */
        private List<Badge> badges = new ArrayList<>();
        private Context context;


        public BadgeAdapter(List<Badge> data, Context context) {
            this.badges = data;
            this.context = context;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            Logger.log("BadgeAdapter", "onBindViewHolder: position = " + position);
            Logger.log("BadgeAdapter", "onBindViewHolder: holder.getAdapterPosition() = " + holder.getAdapterPosition());
            Logger.log("BadgeAdapter", "onBindViewHolder: data = " + badges);
            // Items are read through holder.getAdapterPosition() rather than the position
            // argument; an empty imgUrl shows the locked-badge placeholder.
            if (!TextUtils.isEmpty(badges.get(holder.getAdapterPosition()).getImgUrl()))
                ImageLoader.loadImage(context, "https://img.example" + badges.get(holder.getAdapterPosition()).getImgUrl(), ((BadgeViewHolder) holder).ivHeadlingBadgeItem);
            else
                ImageLoader.loadPlaceholder(context, R.drawable.ic_head_placeholder_unget_medal, ((BadgeViewHolder) holder).ivHeadlingBadgeItem);
            ((BadgeViewHolder) holder).tvNameBadgeItem.setText(badges.get(holder.getAdapterPosition()).getName());
            ((BadgeViewHolder) holder).badgeItemLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read again when the click happens, so the handler uses
                    // whichever badge is at that cell then.
                    if (badges.get(holder.getAdapterPosition()).isValid) {
                        // Only the name, the description and both image paths travel to the detail
                        // screen, as string extras.
                        Intent intent = new Intent(context, BadgeDetailActivity.class);
                        intent.putExtra("name", badges.get(holder.getAdapterPosition()).getName());
                        intent.putExtra("desc", badges.get(holder.getAdapterPosition()).getDesc());
                        intent.putExtra("imgUrl", badges.get(holder.getAdapterPosition()).getImgUrl());
                        intent.putExtra("starImgUrl", badges.get(holder.getAdapterPosition()).getStarImgUrl());
                        startActivity(intent);
                    } else {
                        // Cancels an earlier auto-close, so tapping a second locked badge within
                        // three seconds gets a fresh full three seconds.
                        handler.removeMessages(1);
                        ((TextView)popupWindow.getContentView().findViewById(R.id.tv_gotMedalWays)).setText(badges.get(holder.getAdapterPosition()).getCurrCondition().replace("\\n", "\n"));
                        // Centred on the decor view and lifted 50 pixels above centre.
                        popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, -50);
                        // Schedules message 1 so that the popup closes by itself after 3000 ms.
                        handler.sendEmptyMessageDelayed(1, 3000);
                    }
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                  int type) {
            // attachToRoot is false because the RecyclerView adds the cell itself.
            View view = LayoutInflater.from(context).inflate(R.layout.item_badge_my, parent, false);
            return new BadgeViewHolder(view);
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero items.
            return badges == null ? 0 : badges.size();
        }
    }
}
