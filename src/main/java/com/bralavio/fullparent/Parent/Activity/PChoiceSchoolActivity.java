/*
 * Shows a searchable list for picking either a school or a library league. The mode is fixed once
 * in onCreate from the launching intent's type: "PRenewActivity" selects league mode, and any
 * other type selects school mode. Each text change bumps a sequence number, resets paging, clears
 * the list and calls searchSchools or loadSchools, whose callbacks drop replies whose sequence is
 * stale and append the rest to ResultAdapter. League mode pages with pull-to-load-more, while
 * school mode fetches one unpaged list. Tapping a school fills the search box and stores its id,
 * and a delayed handler message returns it to the caller with result code 7000.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.LibrartInfoData;
import com.bralavio.fullparent.Parent.Data.SchoolInfoData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.UserEvent.UserEventBase;
import com.bralavio.fullparent.Utils.DateUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.LocationUtils;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.View.CommenToolBar;
import com.bralavio.fullparent.View.PullLoadMoreRecyclerView;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;

import rxnet.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rxcallback.ResponseConsumer;

import app.model.BaseEvent;
import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.model.ResponseResult;

import org.greenrobot.eventbus.EventBus;
import log.Logger;

public class PChoiceSchoolActivity extends BaseActivity {


    /**
     * Backing list handed to ResultAdapter at construction; it holds SchoolInfoData items in
     * school mode and LibrartInfoData items in league mode, and the text watcher clears it
     * directly.
     */
    private List<Object> dataList = new ArrayList<Object>();

    /**
     * 上下文
     */
    private Context mContext;

    //全局变量，PopupWindow中用到
    private LayoutParams windowParams;
    private PopupWindow popup; //声明一个弹出框
    private View rootView; //PopupWindow父控件

    private PullLoadMoreRecyclerView recyclerView;
    private LinearLayout emptyView;
    private EditText searchEdit;
    private ResultAdapter adapter;
    private CommenToolBar toolBar;
    /**
     * True for school mode, false for league mode; set once in onCreate and read by the loaders,
     * the adapter, the handler and the listeners to pick their behaviour.
     */
    private boolean schoolMode;
    private String libraryId;
    /**
     * Id of the tapped school, sent back in the result; stays null if no tapped item had a
     * non-empty id.
     */
    private String schoolId;
    /**
     * Next league page to request, starting at 1; reset to 1 on each new search and advanced only
     * when a page returns rows.
     */
    private int pageNo;
    private int pageSize;
    private Handler handler;
    /**
     * libId and schoolState come from the launching intent; searchSchools sends libId only when
     * schoolState is 2.
     */
    private String libId;
    private int schoolState;
    /**
     * Search generation counter, bumped on every text change; each request captures its value and
     * ignores its reply if a newer search started meanwhile, so a slow earlier reply cannot append
     * rows to the new list.
     */
    private int searchSeq;

    private void requestLocationPermission() {
        //请求尚未授予的定位权限
        String[] permissions = {
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
        };
        int coarseCheck = ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION);
        int fineCheck = ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION);
        boolean coarseGranted = coarseCheck == PackageManager.PERMISSION_GRANTED;
        boolean fineGranted = fineCheck == PackageManager.PERMISSION_GRANTED;

        // Requests both permissions together when either one is missing; 6000 is the request code
        // reported back to the activity.
        if (!(coarseGranted && fineGranted)) {
            ActivityCompat.requestPermissions(this, permissions, 6000);
        }
    }

    /**
     * scrolling is true while a run of movement in one direction has already been reported, and
     * scrollDy holds the dy that started that run.
     */
    private boolean scrolling;
    private int scrollDy;

    /**
     * 加载图书馆联盟
     */
    private void loadSchools(final String search, final boolean hinttoastMode) {
        // Requests one league page near the current location, filtered by search; hinttoastMode
        // shows a no-data toast on an empty page, and the load-more path passes false so reaching
        // the end stays silent.
        Map<String, Object> map = new HashMap<>();
        map.put("latitude", LocationUtils.getInstance(mContext.getApplicationContext()).getLatitude() + "");
        map.put("longitude", LocationUtils.getInstance(mContext.getApplicationContext()).getLongitude() + "");
        map.put("value", search);
        map.put("maxCreateTime", DateUtils.getCurrentTime());
        map.put("pageNo", pageNo);//当前页数
        map.put("pageSize", pageSize);//每页条数

        // Captured before the async call so the callbacks can compare it with searchSeq when the
        // reply arrives.
        final int seq = searchSeq;
        ApiClient.getInstance().getApiService().getOrganizationList(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map)).compose(ApiClient.applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {
            @Override
            public void accept(ResponseResult value) throws Exception {
                // The load-more indicator is stopped before the staleness check, so even an
                // ignored reply ends the loading state.
                recyclerView.setPullLoadMoreCompleted();
                if (seq != searchSeq) {
                    return;
                }
                Logger.debug("PChoiceSchoolActivity", "getSchoolList" + value.toString());

                JsonElement data = value.getData().get("list");
                List<LibrartInfoData> dataList = new ArrayList<>();
                Gson gson = new Gson();

                if (data != null && data.isJsonArray()) {
                    for (int i = 0; i < data.getAsJsonArray().size(); i++) {
                        LibrartInfoData library = gson.fromJson(data.getAsJsonArray().get(i).toString(), LibrartInfoData.class);
                        dataList.add(library);
                    }
                }


                // pageNo advances only when the page had rows, so an empty page is asked for again
                // on the next load-more. Example: pages 1 and 2 return 10 rows each and pageNo
                // becomes 3; an empty page 3 leaves it at 3.
                if (dataList.size() > 0) {
                    pageNo++;
                    adapter.addAll(dataList);
                    adapter.notifyDataSetChanged();
                } else {
                    if (hinttoastMode) {
                        Toast.makeText(mContext, R.string.no_data, Toast.LENGTH_LONG).show();
                    }

                }
            }
        }, new ResponseConsumer<Throwable>() {
            @Override
            public void accept(Throwable value) throws Exception {
                recyclerView.setPullLoadMoreCompleted();
                Logger.debug("PChoiceSchoolActivity", "getSchoolList fail" + value.toString());
                Toast.makeText(mContext, R.string.network_exception, Toast.LENGTH_LONG).show();
            }
        });


    }

    /**
     * 加载学校
     *
     * @param search
     */
    private void searchSchools(String search) {
        // Only non-empty searches are reported as a user event; the initial empty load from
        // onCreate is not.
        if (!TextUtils.isEmpty(search)) {
            EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_2", "S_1", search)));
        }

        Map<String, Object> map = new HashMap<>();
        map.put("latitude", LocationUtils.getInstance(mContext.getApplicationContext()).getLatitude() + "");
        map.put("longitude", LocationUtils.getInstance(mContext.getApplicationContext()).getLongitude() + "");
        // A latitude or longitude of exactly 0 is treated as no fix: the user is warned, but the
        // request still goes out with the zero coordinates.
        if (LocationUtils.getInstance(mContext.getApplicationContext()).getLatitude() == 0
                || LocationUtils.getInstance(mContext.getApplicationContext()).getLongitude() == 0) {
            Toast.makeText(mContext, R.string.location_fail_notice, Toast.LENGTH_LONG).show();
        }
        map.put("search", search);//搜索
        // Only schoolState 2 narrows the search to the league id from the intent; any other state
        // searches without it.
        if (schoolState == 2) {
            map.put("libId", libId);//联盟id
        }
        Logger.debug("PChoiceSchoolActivity", "getSchoolData map=" + map.toString());

        final int seq = searchSeq;
        // Unlike loadSchools, no paging fields are sent, so each search returns one whole list.
        ApiClient.getInstance().getApiService().getChildSchoolList(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map)).compose(ApiClient.applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {
            @Override
            public void accept(ResponseResult value) throws Exception {
                recyclerView.setPullLoadMoreCompleted();
                if (seq != searchSeq) {
                    return;
                }
                Logger.debug("PChoiceSchoolActivity", "getSchoolList" + value.toString());

                JsonElement data = value.getData().get("list");
                List<SchoolInfoData> dataList = new ArrayList<>();
                Gson gson = new Gson();

                if (data != null && data.isJsonArray()) {
                    for (int i = 0; i < data.getAsJsonArray().size(); i++) {
                        SchoolInfoData school = gson.fromJson(data.getAsJsonArray().get(i).toString(), SchoolInfoData.class);
                        dataList.add(school);
                    }
                }


                // An empty result hides the list and shows the empty view; a non-empty one swaps
                // them back and appends to the adapter, which the caller has already cleared.
                if (dataList.size() <= 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    Toast.makeText(mContext, R.string.no_school, Toast.LENGTH_LONG).show();
                } else {
                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    adapter.addAll(dataList);
                    adapter.notifyDataSetChanged();
                }
            }
        }, new ResponseConsumer<Throwable>() {
            // A failure here only ends the loading state and logs; unlike loadSchools, no toast is
            // shown.
            @Override
            public void accept(Throwable value) throws Exception {
                recyclerView.setPullLoadMoreCompleted();
                Logger.debug("PChoiceSchoolActivity", "getSchoolList fail" + value.toString());
            }
        });
    }


    /**
     * 初始化弹出框
     */
    private void initPopup() {
        View popView = null;
        // The last argument makes the popup focusable; the content view passed here is replaced by
        // setContentView below.
        popup = new PopupWindow(rootView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true); //创建PopupWindow实例
        //通过LayoutInflater的inflate来初始化一个布局对象，这个对象代表一个视图
        popView = LayoutInflater.from(mContext).inflate(R.layout.v_ppw_showonline, null);
        popup.setContentView(popView);//设置这个PopupWindow它的视图内容

        //资讯老师
        TextView consultTeacherTextView = (TextView) popView.findViewById(R.id.tv_show_offonline);
        // The consult option only closes the popup.
        consultTeacherTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });

        //在线客服
        TextView onlineTextView = (TextView) popView.findViewById(R.id.tv_show_online);
        onlineTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the WeChat customer-service chat only when the installed WeChat supports
                // it; otherwise a toast says the version is too low. The popup closes either way.
                if (SSApplication.wxApi.getWXAppSupportAPI() >= Build.SUPPORT_OPEN_CUSTOMER_SERVICE_CHAT) {
                    WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
                    req.corpId = "YOUR_CORP_ID";
                    req.url = "https://work.weixin.qq.com/kfid/YOUR_KF_ID";
                    SSApplication.wxApi.sendReq(req);
                } else {
                    ToastUtils.showToast(mContext, getString(R.string.common_wechat_low_notice));
                }
                popup.dismiss();
            }
        });

        //添加PopupWindow的dismiss事件
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the 0.6 dimming applied in doClick on every dismissal, including a tap
                // outside the popup.
                windowParams.alpha = 1.0f;
                getWindow().setAttributes(windowParams);
            }
        });
    }

    /**
     * 初始化页面元素
     */
    private void initViews() {
        recyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.prv_data);
        searchEdit = (EditText) findViewById(R.id.et_search);
        toolBar = (CommenToolBar) findViewById(R.id.ctb_top);


        // Pull-to-refresh stays off in both modes; only load-more (push) is toggled per mode in
        // onCreate.
        recyclerView.initLayoutManager();
        recyclerView.setPullRefreshEnable(false);
        adapter = new ResultAdapter(mContext, dataList);
        recyclerView.setAdapter(adapter);


        // Re-runs the current search text from page 1 rather than emptying the box; it clears the
        // adapter but does not bump searchSeq.
        findViewById(R.id.iv_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String search = "";
                if (!TextUtils.isEmpty(searchEdit.getText())) {
                    search = searchEdit.getText().toString();
                }
                adapter.clear();
                pageNo = 1;
                if (schoolMode) {
                    searchSchools(search);
                } else {
                    loadSchools(search, true);
                }
            }
        });

        // Returns the chosen school to the caller when message 2001 arrives, which the item click
        // posts after 500 ms. In league mode the message is ignored and the screen stays open.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 2001:
                        if (!schoolMode) {
                            return;
                        }
                        Intent intent = new Intent();
                        intent.setType(getIntent().getType());//用于回调需要
                        if (!schoolMode) {
                            intent.putExtra("libaryid", libraryId);
                        } else {
                            intent.putExtra("schoolId", schoolId);
                        }
                        intent.putExtra("intent_chage__info", searchEdit.getText().toString());
                        // Result code 7000 carries schoolId and the current search text, which the
                        // tap has set to the school name.
                        setResult(7000, intent);
                        //统计点击
                        EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_2", "T_1", searchEdit.getText().toString())));
                        finish();
                        break;
                }
            }
        };


        // Paging starts at page 1 with 10 rows per page; only league mode sends these values.
        pageNo = 1;
        pageSize = 10;
        recyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // School mode has no further pages, so the indicator is stopped and hasMore is
                // cleared.
                if (schoolMode) {
                    recyclerView.setPullLoadMoreCompleted();
                    recyclerView.setIsRefresh(false);
                    recyclerView.setHasMore(false);
                    return;
                }

                String search = "";
                if (!TextUtils.isEmpty(searchEdit.getText())) {
                    search = searchEdit.getText().toString();
                }
                loadSchools(search, false);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Posts one scroll event per run of movement in one direction. Example: dy 5 posts
                // the up event and starts a run; dy 3 changes nothing; dy -2 ends the run without
                // posting; dy -4 then posts the down event. A first dy of 0 posts the down event,
                // and the next callback ends the run.
                if (scrolling == false) {
                    scrollDy = dy;
                    scrolling = true;
                    if (dy > 0) {
                        EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_2", "R_1", "上滑")));
                    } else {
                        EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_2", "R_1", "下滑")));
                    }
                } else {
                    if (scrollDy == 0) {
                        scrolling = false;
                    } else {
                        if (scrollDy > 0) {//原来往上滑
                            if (dy < 0) {
                                //方向改为下滑
                                scrolling = false;
                            }
                        } else {//原来是往下滑
                            if (dy > 0) {
                                //方向改为上滑
                                scrolling = false;
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change starts a new search generation: the counter invalidates any reply
                // still in flight, paging restarts and the list is emptied before the new request.
                // A programmatic setText from an item tap also arrives here and triggers a fresh
                // search.
                searchSeq++;
                pageNo = 1;
                dataList.clear();
                adapter.notifyDataSetChanged();
                if (schoolMode) {
                    searchSchools(s.toString());
                } else {
                    loadSchools(s.toString(), false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 点击按钮
     *
     * @param v
     */
    public void doClick(View v) {
        // Only the consult button is handled. The popup is shown centred and the window dimmed to
        // 0.6 alpha, which the dismiss listener restores; a click while it is already showing does
        // nothing.
        if (v.getId() == R.id.btn_consul) {
            if (popup != null && !popup.isShowing()) {//判断不为空 且 当前界面没有显示
                popup.showAtLocation(rootView, Gravity.CENTER, 0, 0);//显示在父控件的居中位置
                windowParams.alpha = 0.6f;
                getWindow().setAttributes(windowParams);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_choice_school);
        // mContext must be set before the permission check and initViews, which both use it.
        mContext = this;
        // The same LayoutParams object is kept and then modified by doClick and by the dismiss
        // listener.
        windowParams = getWindow().getAttributes();
        rootView = findViewById(android.R.id.content).getRootView();
        emptyView = (LinearLayout) findViewById(R.id.ll_empty);
        libId = getIntent().getStringExtra("libId");
        // schoolState defaults to 1 when the caller sends none, so libId is used only when the
        // caller passes 2.
        schoolState = getIntent().getIntExtra("schoolState", 1);

        requestLocationPermission();

        // initViews must run before the mode branch below, which configures recyclerView, toolBar
        // and searchEdit created there; initPopup needs rootView, which is set above.
        initViews();
        initPopup();

        // The mode comes from equals on the intent type, so the launching intent has to set a
        // type.
        if (getIntent().getType().equals("PRenewActivity")) {
            schoolMode = false;
            recyclerView.setPushRefreshEnable(true);
            recyclerView.setHasMore(true);
            toolBar.setTitleText(getString(R.string.league_title));
            searchEdit.setHint(R.string.join_league_hint);

            // League mode starts with an unfiltered first page and shows a toast if it is empty.
            loadSchools("", true);

        } else {
            schoolMode = true;
            recyclerView.setPushRefreshEnable(false);
            recyclerView.setHasMore(false);
            // School mode loads the unfiltered school list once, without paging.
            searchSchools("");
        }
    }

    @Override
    protected void onDestroy() {
        // Location updates are stopped before the activity is torn down.
        LocationUtils.getInstance(mContext.getApplicationContext()).stopLocationUpdates();
        super.onDestroy();
    }

    /**
     * 适配器
     */
    class ResultAdapter<T extends Object> extends BaseRecyclerAdapter<T> {

        public ResultAdapter(Context context, List<T> dataList) {
            // Both modes use the i_reschoice_school row layout; rows differ only in which fields
            // are bound.
            super(context, R.layout.i_reschoice_school, dataList);
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, final T item, int pos) {

            // Items are cast according to the fixed mode, so the list must only ever hold the type
            // that matches schoolMode.
            if (schoolMode) {
                SchoolInfoData data = (SchoolInfoData) item;
                try {
                    // The distance is shown with a km suffix only when it parses to a positive
                    // number. Example: "1.5" shows 1.5km; "0" or "-1" shows the unknown-distance
                    // text; a null or non-numeric value throws, and the catch shows the same
                    // unknown text.
                    double distance = Double.parseDouble(data.getDistance());
                    Logger.info("PChoiceSchoolActivity", "school distance:" + distance);
                    if (distance <= 0) {
                        holder.setText(R.id.tv_distance, getResources().getString(R.string.unknow_distance));
                    } else {
                        holder.setText(R.id.tv_distance, data.getDistance() + "km");
                    }
                } catch (Exception e) {
                    holder.setText(R.id.tv_distance, getResources().getString(R.string.unknow_distance));
                }
                holder.setText(R.id.tv_name, data.getName());
                holder.setText(R.id.tv_address, getResources().getString(R.string.address_perfix) + data.getAddress());
            } else {
                // League rows bind the league name and address, with the same distance rule as
                // schools.
                LibrartInfoData data = (LibrartInfoData) item;

                try {
                    double distance = Double.parseDouble(data.getDistance());
                    Logger.info("PChoiceSchoolActivity", "libart distance:" + distance);
                    if (distance <= 0) {
                        holder.setText(R.id.tv_distance, getResources().getString(R.string.unknow_distance));
                    } else {
                        holder.setText(R.id.tv_distance, data.getDistance() + "km");
                    }
                } catch (Exception e) {
                    holder.setText(R.id.tv_distance, getResources().getString(R.string.unknow_distance));
                }
                holder.setText(R.id.tv_name, data.getLeagueName());
                holder.setText(R.id.tv_address, getResources().getString(R.string.address_perfix) + data.getLeagueAddress());
            }


        }

        @Override
        public void convertItem(CommonViewHolder holder, final T item, int pos) {
            // The click listener sits on the ll_double container; in league mode nothing is
            // stored, and the delayed message is ignored by the handler.
            holder.setViewClickListener(R.id.ll_double, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (schoolMode) {
                        SchoolInfoData data = (SchoolInfoData) item;
                        // An empty name or id leaves the search box or the previous schoolId
                        // unchanged.
                        if (!TextUtils.isEmpty(data.getName())) {
                            searchEdit.setText(data.getName());
                        }
                        if (!TextUtils.isEmpty(data.getSchoolID())) {
                            schoolId = data.getSchoolID();
                        }

                    }

                    // By the time this delayed message runs, the setText above has already started
                    // a new search through the text watcher.
                    handler.sendEmptyMessageDelayed(2001, 500);

                }
            });
        }
    }
}
