/*
 * Shows eight member benefits two ways: as a one-row icon strip in a horizontal scroll view, and
 * as detail pages in a ViewPager in the same order. onCreate measures the screen, reads the
 * "selected" index, and then calls initViews, bindListeners and loadBenefits in that order,
 * because the listeners and the data load use the views and adapter that initViews creates.
 * Selection is stored as the isSelect flag on each BenefitItem. The activity's list and the
 * adapter's list hold the same item objects. Tapping a strip cell selects it, moves the pager,
 * scrolls the strip and posts a user event. Pager scrolling selects the matching cell in turn.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.PChildInfo;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.UserEvent.UserEventBase;
import com.bralavio.fullparent.Utils.DisplayUtils;
import app.adapter2.ViewPagerAdapter;

import app.model.BaseEvent;
import org.greenrobot.eventbus.EventBus;
import log.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 会员优惠
 */

public class MemberBenefitsActivity extends BaseActivity {
    private Context context;
    private ViewPager viewPager;
    private TextView titleView;
    private ImageView backButton;
    private GridView benefitGrid;
    private BenefitAdapter adapter;
    private HorizontalScrollView scrollView;
    private RelativeLayout purchaseLayout;

    private Boolean fromMyInfo;
    /**
     * Index into the fixed eight-item order (0–7), read from the "selected" extra. A value outside
     * that range marks no item, but it is still used for the delayed scroll and page move.
     */
    private int selectedIndex = 0;

    /**
     * Display size in pixels from loadScreenSize; selectPosition compares cell window positions
     * against screenWidth.
     */
    private int screenWidth;
    private int screenHeight;

    /**
     * Filled by loadBenefits. The adapter copies these references, so flag changes made through
     * either list are seen by both.
     */
    private List<BenefitItem> benefits = new ArrayList<BenefitItem>();

    /**
     * One strip entry: an icon resource, a display name and the selection flag that decides which
     * sub-layout getView shows.
     */
    public class BenefitItem implements Serializable {
        private int imgResId;
        private String name;
        private boolean isSelect;


        public int getImgResId() {
            return imgResId;
        }

        public String getName() {
            return name;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setImgResId(int imgResId) {
            this.imgResId = imgResId;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSelect(boolean select) {
            this.isSelect = select;
        }


        /**
         * Used only to build log lines in the adapter.
         */
        @Override
        public String toString() {
            String res = "Benefit{" +
                    "name='" + name + '\'' +
                    ", imgResId=" + imgResId +
                    ", isSelect=" + isSelect +
                    '}';
            return res;
        }
    }

    /**
     * Renders each benefit as a strip cell and keeps exactly one item selected after
     * selectPosition or a tap.
     */
    private class BenefitAdapter extends BaseAdapter {
        private String tag = "BenefitAdapter";
        /**
         * These view fields are overwritten by every getView call, so they refer only to the most
         * recently inflated cell.
         */
        private ImageView selectedIcon;
        private ImageView normalIcon;
        private TextView selectedText;
        private TextView normalText;

        private RelativeLayout itemLayout;
        private RelativeLayout selectedLayout;//选中
        private RelativeLayout normalLayout;//非选中

        private List<BenefitItem> items = new ArrayList<BenefitItem>();

        /**
         * Copies references into the adapter's own list. When built from initViews the source list
         * is still empty, so the adapter starts with no items until setData.
         */
        public BenefitAdapter(List<BenefitItem> datas) {
            this.items.clear();
            for (BenefitItem data : datas) {
                this.items.add(data);
            }
            Logger.i(tag, "construct mDatas.size=" + items.size());
            for (BenefitItem data : items) {
                Logger.i(tag, "construct mDatas.item=" + data.toString());
            }
        }

        /**
         * Replaces the contents with the given references and redraws the grid.
         */
        public void setData(List<BenefitItem> datas) {
            if (items != null) {
                items.clear();
            }
            for (BenefitItem data : datas) {
                this.items.add(data);
            }
            Logger.i(tag, "addData mDatas.size=" + items.size());
            for (BenefitItem data : items) {
                Logger.i(tag, "addData mDatas.item=" + data.toString());
            }

            this.notifyDataSetChanged();
        }

        public void clearSelection() {
            for (int i = 0; i < items.size(); i++) {
                items.get(i).setSelect(false);
            }
        }

        /**
         * Clears every flag, selects one item, then reads that cell's window position to decide
         * whether to scroll the strip. The cell is found with getChildAt(position), so the grid
         * must already have a laid-out child at that index. Example: screenWidth 1080 and column
         * width 240 give a threshold of 840. A cell at x = 900 scrolls right by 900; a cell at x =
         * -100 scrolls left by 840.
         */
        public void selectPosition(int position) {
            clearSelection();
            items.get(position).setSelect(true);
            int[] pos = new int[2];
            switch (position) {
                default:
                    benefitGrid.getChildAt(position).getLocationInWindow(pos);
                    break;
            }

            Logger.i(tag, "getView mRlRoot=" + pos[0] + ":" + pos[1]);
            Logger.i(tag, "getView mScreenWidth/height=" + screenWidth + ":" + screenHeight);
            if (pos[0] > screenWidth - benefitGrid.getColumnWidth()) {
                int scrollX = screenWidth - pos[0];
                scrollX = scrollX < 0 ? Math.abs(scrollX) : scrollX;

                int columnWidth = benefitGrid.getColumnWidth();
                if (scrollX < columnWidth)
                    scrollX = columnWidth;

                scrollView.smoothScrollBy(pos[0], 0);
            } else if (pos[0] < 0) {
                int columnWidth = benefitGrid.getColumnWidth();
                scrollView.smoothScrollBy(-(screenWidth - columnWidth), 0);
            }

            this.notifyDataSetChanged();
        }


        @Override
        public int getCount() {
            // Returns 0 when items is null.
            return items == null ? 0 : items.size();

        }

        @Override
        public Object getItem(int position) {
            Logger.i(tag, "getItem position=" + position + ", mDatas.get(position)=" + items.get(position).toString());

            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Inflates a fresh cell on every call rather than reusing convertView. It shows either the
         * selected or the normal sub-layout with the item's icon and name.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Logger.i(tag, "getView position=" + position + ", mData.item=" + items.get(position).toString());
            RelativeLayout root = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.customer_list_item, null, false);

            itemLayout = root.findViewById(R.id.rl_root);
            selectedLayout = root.findViewById(R.id.rl_selected);
            normalLayout = root.findViewById(R.id.rl_normal);

            selectedIcon = root.findViewById(R.id.iv_bg_selected_icon);
            normalIcon = root.findViewById(R.id.iv_bg_normal_icon);
            selectedText = root.findViewById(R.id.tv_selected_name);
            normalText = root.findViewById(R.id.tv_normal_name);

            if (items.get(position).isSelect()) {
                normalLayout.setVisibility(View.GONE);
                selectedLayout.setVisibility(View.VISIBLE);

                selectedIcon.setImageDrawable(context.getResources().getDrawable(items.get(position).getImgResId()));
                selectedText.setText(items.get(position).getName());
            } else {
                selectedLayout.setVisibility(View.GONE);
                normalLayout.setVisibility(View.VISIBLE);

                normalIcon.setImageDrawable(context.getResources().getDrawable(items.get(position).getImgResId()));
                normalText.setText(items.get(position).getName());
            }


            // Repeats the selectPosition steps and also moves the pager, so the tapped cell and
            // the detail page stay aligned by index.
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clearSelection();
                    items.get(position).setSelect(true);
                    viewPager.setCurrentItem(position);

                    int[] pos = new int[2];
                    switch (position) {
                        default:
                            benefitGrid.getChildAt(position).getLocationInWindow(pos);
                            break;
                    }

                    Logger.i(tag, "getView mRlRoot=" + pos[0] + ":" + pos[1]);
                    Logger.i(tag, "getView mScreenWidth/height=" + screenWidth + ":" + screenHeight);
                    if (pos[0] > screenWidth - benefitGrid.getColumnWidth()) {
                        int scrollX = screenWidth - pos[0];
                        scrollX = scrollX < 0 ? Math.abs(scrollX) : scrollX;

                        int columnWidth = benefitGrid.getColumnWidth();
                        if (scrollX < columnWidth)
                            scrollX = columnWidth;

                        scrollView.smoothScrollBy(pos[0], 0);
                    } else if (pos[0] < 0) {
                        int columnWidth = benefitGrid.getColumnWidth();
                        scrollView.smoothScrollBy(-(screenWidth - columnWidth), 0);
                    }
                    notifyDataSetChanged();

                    // Logs the tap as a user event carrying the benefit's display name.
                    EventBus.getDefault().post(new BaseEvent("USER_EVENT",
                            new UserEventBase("P_62", "T_1", items.get(position).getName())));
                }
            });

            return root;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_benefit);
        context = this;
        loadScreenSize();

        fromMyInfo = getIntent().getBooleanExtra("fromMyinfo", false);
        selectedIndex = getIntent().getIntExtra("selected", 0);

        initViews();
        bindListeners();
        loadBenefits();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back closes the screen, then the key is still passed on to the base class.
            case KeyEvent.KEYCODE_BACK:
                this.finish();
                break;
        }
        return super.onKeyUp(keyCode, event);
    }

    private void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Opens the purchase screen and closes this one. "new_custom" is set only when a current
        // child exists whose type is neither 2 nor 3, whose firstType is not 1 and whose weekType
        // is 0. Example: type 1, firstType 0, weekType 0 adds the flag; weekType 1 leaves it out.
        purchaseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TransactionManageActivity.class);
                PChildInfo curChild = SSApplication.getChildInfo();
                if (curChild != null)
                    Logger.i("MemberBenefitsActivity", "mCurrentChild=" + curChild);
                if (curChild != null && curChild.getType() != 2
                        && curChild.getType() != 3
                        && curChild.getFirstType() != 1
                        && curChild.getWeekType() == 0) {
                    intent.putExtra("new_custom", true);
                }

                startActivity(intent);
                finish();
            }
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Fires repeatedly during a page swipe with the index of the leftmost visible page, so
            // the strip selection follows the page as it moves.
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                adapter.selectPosition(position);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * 控件初始化
     */
    private void initViews() {
        viewPager = findViewById(R.id.vp_content);
        backButton = findViewById(R.id.iv_back);
        scrollView = findViewById(R.id.hsv_horizontal);
        benefitGrid = findViewById(R.id.gv_grid);
        titleView = findViewById(R.id.tv_title);

        // The adapter and grid are sized here while benefits is still empty (zero columns);
        // loadBenefits sizes them again once the list is filled.
        adapter = new BenefitAdapter(benefits);
        benefitGrid.setAdapter(adapter);
        adjustGridLayout(benefitGrid, benefits.size());

        purchaseLayout = findViewById(R.id.rl_purchaseCourse);
        // The "renew" extra only changes the title text.
        boolean isRenew = getIntent().getBooleanExtra("renew", false);
        if (isRenew) {
            titleView.setText(R.string.parent_pay_vip_renew);
        } else {
            titleView.setText(R.string.btn_member_benefits);
        }
    }

    /**
     * Rebuilds the fixed eight benefits in display order and marks the one at selectedIndex. It
     * then refills the adapter, resizes the grid and sets up the pager pages.
     */
    public void loadBenefits() {
        benefits.clear();

        BenefitItem one = new MemberBenefitsActivity.BenefitItem();
        one.setImgResId(R.mipmap.image_courses57);
        one.setName(getResources().getString(R.string.xk));
        one.setSelect(false);

        BenefitItem two = new MemberBenefitsActivity.BenefitItem();
        two.setImgResId(R.mipmap.image_courses62);
        two.setName(getResources().getString(R.string.gzs));
        two.setSelect(false);

        BenefitItem three = new MemberBenefitsActivity.BenefitItem();
        three.setImgResId(R.mipmap.image_courses58);
        three.setName(getResources().getString(R.string.bxxt));
        three.setSelect(false);


        BenefitItem four = new MemberBenefitsActivity.BenefitItem();
        four.setImgResId(R.mipmap.image_courses61);
        four.setName(getResources().getString(R.string.ggb));
        four.setSelect(false);


        BenefitItem five = new MemberBenefitsActivity.BenefitItem();
        five.setImgResId(R.mipmap.image_courses55);
        five.setName(getResources().getString(R.string.yps));
        five.setSelect(false);


        BenefitItem six = new MemberBenefitsActivity.BenefitItem();
        six.setImgResId(R.mipmap.image_courses60);
        six.setName(getResources().getString(R.string.jpzs));
        six.setSelect(false);

        BenefitItem seven = new MemberBenefitsActivity.BenefitItem();
        seven.setImgResId(R.mipmap.image_courses56);
        seven.setName(getResources().getString(R.string.lipinka));
        seven.setSelect(false);


        BenefitItem eight = new MemberBenefitsActivity.BenefitItem();
        eight.setImgResId(R.mipmap.image_courses59);
        eight.setName(getResources().getString(R.string.goup));
        eight.setSelect(false);

        benefits.add(one);
        benefits.add(two);
        benefits.add(three);
        benefits.add(four);
        benefits.add(five);
        benefits.add(six);
        benefits.add(seven);
        benefits.add(eight);

        // Maps 0–7 to the matching item; any other index leaves all eight unselected.
        switch (selectedIndex) {
            case 0:
                one.setSelect(true);
                break;
            case 1:
                two.setSelect(true);
                break;
            case 2:
                three.setSelect(true);
                break;
            case 3:
                four.setSelect(true);
                break;
            case 4:
                five.setSelect(true);
                break;
            case 5:
                six.setSelect(true);
                break;
            case 6:
                seven.setSelect(true);
                break;
            case 7:
                eight.setSelect(true);
                break;
        }
        adapter.setData(benefits);


        // Runs on a later main-loop turn after 100 ms and scrolls the strip by selectedIndex times
        // dp2px(100).
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.smoothScrollBy(selectedIndex * DisplayUtils.dp2px(context, 100), 0);
            }
        }, 100);
        adapter.notifyDataSetChanged();
        adjustGridLayout(benefitGrid, benefits.size());


        View image1 = LayoutInflater.from(this).inflate(R.layout.benefits_xk, null);
        View image2 = LayoutInflater.from(this).inflate(R.layout.benefits_gzs, null);
        View image3 = LayoutInflater.from(this).inflate(R.layout.benefits_bxxt, null);
        View image4 = LayoutInflater.from(this).inflate(R.layout.benefits_ggb, null);
        View image5 = LayoutInflater.from(this).inflate(R.layout.benefits_yps, null);
        View image6 = LayoutInflater.from(this).inflate(R.layout.benefits_jpzs, null);
        View image7 = LayoutInflater.from(this).inflate(R.layout.benefits_lpk, null);
        View image8 = LayoutInflater.from(this).inflate(R.layout.benefits_goup, null);

        // Pages are added in the same order as the benefits, so a page index and a strip position
        // name the same benefit.
        List<View> headers = new ArrayList<>();
        headers.add(image1);
        headers.add(image2);
        headers.add(image3);
        headers.add(image4);
        headers.add(image5);
        headers.add(image6);
        headers.add(image7);
        headers.add(image8);

        viewPager.setAdapter(new ViewPagerAdapter(headers));

        // Moves the pager after 100 ms with smooth scrolling; its onPageScrolled callbacks then
        // update the strip selection.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                viewPager.setCurrentItem(selectedIndex, true);
            }
        }, 100);
    }


    /**
     * Stores the default display size in pixels for the scroll checks in the adapter.
     */
    public void loadScreenSize() {
        Point sizePoint = new Point();
        getWindowManager().getDefaultDisplay().getSize(sizePoint);
        screenWidth = sizePoint.x;
        screenHeight = sizePoint.y;
        Logger.i("MemberBenefitsActivity", "getScreenSize mScreenWidth/height=" + screenWidth + ":" + screenHeight);
    }

    /**
     * Lays out all items in a single row. Each cell gets 80 dp of column width and 10 dp of
     * spacing, and the grid is 90 dp × size wide and 64 dp high. Example: 8 items give a width of
     * 720 dp. The LinearLayout params require the grid's parent to be a LinearLayout.
     */
    public void adjustGridLayout(GridView gridView, int size) {

        int all_width = DisplayUtils.dp2px(context, 90 * size);
        int item_width = DisplayUtils.dp2px(context, 80);// item宽度

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtils.dp2px(context, 90 * size), DisplayUtils.dp2px(context, 64));//设置GirdView组件宽度

        gridView.setLayoutParams(params);
        gridView.setColumnWidth(item_width);
        gridView.setHorizontalSpacing(DisplayUtils.dp2px(context, 10));
        // NO_STRETCH keeps columns at exactly 80 dp, and numColumns = size puts every item in one
        // row inside the horizontal scroll view.
        gridView.setStretchMode(GridView.NO_STRETCH);
        gridView.setNumColumns(size);
    }

}
