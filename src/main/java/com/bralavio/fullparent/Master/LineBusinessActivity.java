/*
 * Runs the main homework-list screen: a paged list filtered by two top tabs and three subject
 * tabs, plus the profile avatar and grade icon, an online/offline toggle, an unread-message badge
 * and a check of the server clock. The fields pageNo, type and subject are shared state: tab
 * clicks, swipe refresh, load-more, resume and status changes all set them and then call
 * loadZuoyeList, which reads them to build the request and advances pageNo after each non-empty
 * page. onCreate binds the views and loads the profile once. Each onResume checks the clock,
 * refreshes the badge, reads the online status and reloads page 1. Tapping the toggle while online
 * goes through checkSystemTime(true) and a confirmation dialog before setOnlineStatus(0); tapping
 * it while offline calls setOnlineStatus(1) directly.
 */
package com.bralavio.fullparent.Master;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.makeramen.roundedimageview.RoundedImageView;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Activity.LineCorrectionActivity;
import com.bralavio.fullparent.Parent.Data.ZuoyeData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Utils.ActivityStack;
import com.bralavio.fullparent.Utils.DateUtils;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.ImageLoader;
import com.bralavio.fullparent.Utils.MessageDataUtil;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.View.PullLoadMoreRecyclerView;
import com.bralavio.fullparent.WeixinLogActivity;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import app.adapter2.ZuoyeAdapter;

import app.model.BaseEvent;
import app.model.ResponseResult;

import log.Logger;

import rxcallback.ResponseConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Only plain fields hold the screen state. The selected flags on the tab views record the current
 * choices, and each top tab's tag keeps the subject last loaded under it.
 */
public class LineBusinessActivity extends BaseActivity {

    /**
     * Tag passed to every Logger.debug call in this activity.
     */
    private String logTag = "LineBusinessActivity";

    private Context context;
    /**
     * Holds whichever dialog checkSystemTime or showTimeErrorDialog built last; their click
     * listeners dismiss through this field, so each new dialog replaces the reference to the
     * previous one.
     */
    private Dialog dialog;

    /**
     * The selected top tab sets type: left sends 1, right sends 0. loadZuoyeList writes the
     * current subject into the selected tab's tag, so switching back restores that tab's subject.
     */
    private TextView tabLeft;
    private TextView tabRight;
    /**
     * Exactly one subject tab is selected at a time; the click cases use that flag as a guard
     * against reloading the same subject.
     */
    private TextView chineseTab;
    private TextView mathTab;
    private TextView englishTab;
    /**
     * Each indicator is visible only under its selected subject tab and invisible (not gone)
     * otherwise, so the tab row keeps its layout.
     */
    private TextView chineseIndicator;
    private TextView mathIndicator;
    private TextView englishIndicator;

    private PullLoadMoreRecyclerView recyclerView;
    private ZuoyeAdapter adapter;
    private List<ZuoyeData> items;
    private RoundedImageView avatarImage;
    private ImageView gradeIcon;
    private LinearLayout emptyLayout;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Shown when MessageDataUtil reports unread messages, otherwise gone; checked on resume and on
     * every bus event.
     */
    private ImageView messageBadge;

    private TextView statusButton;
    private TextView statusText;
    /**
     * The selected flag on onlineToggle mirrors the online state, and doClick reads it to decide
     * whether a tap goes offline or online.
     */
    private ImageView onlineToggle;

    /**
     * True for about two seconds after a first back press; the handler's message 1001 resets it.
     */
    private boolean backPressed;
    private Handler handler;

    /**
     * 1-based page to request next. It is reset to 1 before every fresh load and incremented only
     * after a non-empty page, e.g. after pages 1 and 2 arrive it holds 3.
     */
    private int pageNo = 1;
    /**
     * 0 for the right tab (the default) and 1 for the left tab; it is sent as "type" and also
     * copied onto each loaded item as text.
     */
    private int type = 0;
    /**
     * Display string of the selected subject read from resources, sent as the "subject" request
     * value; initViews sets it to the yuwen string.
     */
    private String subject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_line_business);
        context = this;
        // Registration pairs with the unregister in onDestroy; while registered, onBusEvent keeps
        // the message badge current.
        EventBus.getDefault().register(this);
        // initViews must run first, because the avatar code below and every later callback use the
        // view fields it sets.
        initViews();

        SSApplication.finishActivity("WXEntryActivity");

        // Show the cached avatar first
        if (!TextUtils.isEmpty(UserPrefs.getHeaderImageUrl())) {
            ImageLoader.loadImage(context, UserPrefs.getHeaderImageUrl(), avatarImage);
        } else {
            avatarImage.setImageResource(R.drawable.icon_student_2);
        }
        // Then refresh with fresh data from server
        loadProfile();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this the default EventBus would keep a reference to this destroyed activity and
        // keep delivering events to it.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key skips super.onKeyDown, so the default back handling is replaced by the
        // double-press rule in handleBackPress.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Check server time and show warning if out of sync
        checkSystemTime(false);

        // Check if new message exists
        if (MessageDataUtil.hasUnreadMessages()) {
            messageBadge.setVisibility(View.VISIBLE);
        } else {
            messageBadge.setVisibility(View.GONE);
        }
        // Load Online status
        fetchOnlineStatus(false);


        // Every resume restarts from page 1, so loadZuoyeList clears the list and shows fresh data
        // after the user returns from another screen.
        pageNo = 1;
        loadZuoyeList("onResume");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBusEvent(BaseEvent event) {
        Logger.debug(logTag, "onBusEvent: object = " + event);
        // The event's content is not inspected; any non-null BaseEvent just makes the badge
        // re-read the unread state.
        if (event != null) {
            if (MessageDataUtil.hasUnreadMessages()) {
                messageBadge.setVisibility(View.VISIBLE);
            } else {
                messageBadge.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The first press shows a toast and schedules message 1001 for 2000 ms later; a second press
     * before that message arrives finishes this activity and every activity in ActivityStack.
     * Example: presses at 0 ms and 1500 ms exit; presses at 0 ms and 2500 ms only show the toast
     * twice.
     */
    private void handleBackPress() {
        if (!backPressed) {
            backPressed = true;
            Toast.makeText(context, R.string.exit_alert, Toast.LENGTH_SHORT).show();
            handler.sendEmptyMessageDelayed(1001, 2000);
        } else {
            finish();
            ActivityStack.getInstance().finishAll();
        }
    }

    /**
     * Reads the server's online flag and redraws the toggle, button and text to match. With
     * startCorrection true it also acts on the result: online opens LineCorrectionActivity for a
     * result with request code 0, and offline shows the offline_toast dialog.
     */
    private void fetchOnlineStatus(final boolean startCorrection) {

        ApiClient.getInstance().getService().getOnlineStatus(UserPrefs.getToken())
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult response) throws Exception {
                        // A non-success status leaves the views and SSApplication.onlineMode as
                        // they were.
                        if ("success".equals(response.getStatus())) {
                            JsonObject data = response.getData();
                            // status:1-online mode, 0-offline mode
                            if (data.get("isOnline").getAsInt() == 1) {
                                // SSApplication.onlineMode tracks the online state. This block and
                                // the one in setOnlineStatus must set the same views and flag, or
                                // the two paths will disagree.
                                SSApplication.onlineMode = true;
                                onlineToggle.setSelected(true);
                                onlineToggle.setImageResource(R.drawable.side_nav_bar_online_icon_2);
                                statusButton.setBackgroundResource(R.drawable.btn_online_bg);
                                statusText.setTextColor(getResources().getColor(R.color.color_online));
                                statusText.setText(R.string.online_mode);

                                if (startCorrection) {
                                    Intent intent = new Intent(context, LineCorrectionActivity.class);
                                    startActivityForResult(intent, 0);
                                }
                            } else {
                                SSApplication.onlineMode = false;
                                // In the offline case the dialog is raised before the views are
                                // restyled; both run in the same callback.
                                if (startCorrection)
                                    DialogHelper.showMessageDialog(context, getString(R.string.offline_toast));
                                onlineToggle.setSelected(false);
                                onlineToggle.setImageResource(R.drawable.side_nav_bar_online_icon_1);
                                statusButton.setBackgroundResource(R.drawable.btn_offline_bg);
                                statusText.setTextColor(getResources().getColor(R.color.blue_offline));
                                statusText.setText(R.string.offline_mode);
                            }
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Only the base ErrorConsumer handling runs, so a failed request leaves
                        // the last shown status on screen.
                        super.accept(throwable);
                    }
                });
    }

    /**
     * With isError false (from onResume) the server time is compared with the device clock and a
     * re-login dialog appears when they differ by more than four minutes. With isError true (a tap
     * on the toggle while online) no comparison is made: the time alert always opens, and its
     * confirm button switches to offline. That alert shows the server time, or the device time if
     * the request fails.
     */
    private void checkSystemTime(final boolean isError) {
        ApiClient.getInstance().getService().getSystemTime()
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult response) throws Exception {
                        if ("success".equals(response.getStatus())) {
                            JsonObject data = response.getData();
                            String systemTime = data.get("systemTime").getAsString();
                            if (isError) {
                                showTimeAlert(LineBusinessActivity.this, systemTime);
                            } else {
                                // Both sides become whole minutes since the epoch, and parseTime's
                                // result is divided like a millisecond count. Example: server
                                // 1000, local 1004 gives 1000 > 1008 false and 1000 < 1000 false,
                                // so no dialog; local 1005 gives 1000 < 1001, so the dialog
                                // appears. A gap of up to four minutes either way is accepted.
                                int serverMinutes = (int) (DateUtils.parseTime(systemTime, "yyyy-MM-dd HH:mm:ss") / (60 * 1000));
                                int localMinutes = (int) (System.currentTimeMillis() / (60 * 1000));
                                Logger.debug(logTag, "longtime:" + serverMinutes + ",localtime:" + localMinutes);
                                if (serverMinutes > localMinutes + 4 || serverMinutes < localMinutes - 4) {
                                    if (dialog != null) {
                                        dialog = null;
                                    }
                                    // The single button dismisses the dialog, clears the stored
                                    // preferences except the guide flag, finishes every activity
                                    // in ActivityStack and opens WeixinLogActivity.
                                    dialog = DialogHelper.createSingleButtonDialog(context,
                                            getString(R.string.message),
                                            getString(R.string.time_error_alert),
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    if (dialog != null && dialog.isShowing()) {
                                                        dialog.dismiss();
                                                        dialog = null;
                                                    }
                                                    // The has-use-guide flag is read before clear and
                                                    // written back after it, so it survives the clear
                                                    // while the other stored values may not.
                                                    boolean hasUseGuide = UserPrefs.getHasUseGuide();
                                                    UserPrefs.clear();
                                                    UserPrefs.setHasUseGuide(hasUseGuide);
                                                    ActivityStack.getInstance().finishAll();
                                                    startActivity(new Intent(context, WeixinLogActivity.class));
                                                }
                                            });
                                    // Shows the dialog only if DialogHelper returned one that is
                                    // not yet visible.
                                    if (dialog != null && !dialog.isShowing()) {
                                        dialog.show();
                                    }
                                }
                            }
                        } else {  //failure
                            if (isError) {
                                // The device time goes through as the text of a millisecond count,
                                // so showTimeErrorDialog gets either the server's time string or
                                // this number.
                                showTimeAlert(LineBusinessActivity.this, "" + System.currentTimeMillis());
                            }
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        // On a network error the alert still opens when the user asked to go
                        // offline; otherwise only a network-error toast appears.
                        if (isError) {
                            showTimeAlert(LineBusinessActivity.this, "" + System.currentTimeMillis());
                        } else
                            ToastUtils.showToast(context, getString(R.string.net_work_error));
                    }
                });
    }

    /**
     * Fetches the profile and redraws the avatar and grade icon. The avatar uses the server photo
     * as a circle first, then the cached header URL, then the default drawable. Grades 0 to 4 map
     * to level icons 1 to 5, e.g. grade 3 shows level 4.
     */
    private void loadProfile() {
        ApiClient.getInstance().getService().correctTeacherInfo(UserPrefs.getToken())
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult response) throws Exception {
                        if ("success".equals(response.getStatus())) {
                            JsonObject data = response.getData();
                            int grade = data.get("grade").getAsInt();
                            String img = data.get("photo").getAsString();
                            // An empty photo string falls back to the same cached-URL-or-default
                            // choice that onCreate made.
                            if (!TextUtils.isEmpty(img)) {
                                ImageLoader.loadCircleImage(context, img, avatarImage);
                            } else if (TextUtils.isEmpty(UserPrefs.getHeaderImageUrl())) {
                                avatarImage.setImageResource(R.drawable.icon_student_2);
                            } else {
                                ImageLoader.loadImage(context, UserPrefs.getHeaderImageUrl(), avatarImage);
                            }

                            switch (grade) {
                                // default shares the case 0 branch, so any grade outside 0 to 4,
                                // including a negative one, shows the level-1 icon.
                                default:
                                case 0:
                                    gradeIcon.setImageResource(R.drawable.icon_grade_level1);
                                    break;
                                case 1:
                                    gradeIcon.setImageResource(R.drawable.icon_grade_level2);
                                    break;
                                case 2:
                                    gradeIcon.setImageResource(R.drawable.icon_grade_level3);
                                    break;
                                case 3:
                                    gradeIcon.setImageResource(R.drawable.icon_grade_level4);
                                    break;
                                case 4:
                                    gradeIcon.setImageResource(R.drawable.icon_grade_level5);
                                    break;
                            }
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                    }
                });
    }

    /**
     * Requests one page of 10 items for the current type, subject and pageNo and appends the page
     * to items. The from argument is only logged. Example: page 1 returns 10 items, so pageNo
     * becomes 2; load-more gets 3 items, so there are 13 items and pageNo is 3; an empty page 3
     * then turns off pull and push loading.
     */
    private void loadZuoyeList(String from) {
        // The selected top tab keeps the subject it loaded, which the bt_left and bt_right cases
        // read back when that tab is chosen again.
        if (tabLeft.isSelected()) {
            tabLeft.setTag(subject);
        } else {
            tabRight.setTag(subject);
        }
        Logger.debug(logTag, "from:" + from);
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("subject", subject);
        params.put("pageNo", pageNo);
        params.put("pageSize", 10);

        // A fresh load clears the list before the request goes out, so old items are not shown
        // while it runs and the result is not appended to them.
        if (pageNo == 1) {
            items.clear();
            adapter.notifyDataSetChanged();
        }
        ApiClient.getInstance().getService().getPlatformHomeworkList(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult response) throws Exception {
                        // All loading indicators stop before the result is examined, so every path
                        // through this callback ends them.
                        dismissLoading();
                        refreshLayout.setRefreshing(false);
                        recyclerView.setPullLoadMoreCompleted();
                        Logger.debug(logTag, "initData accept: o = " + response);
                        if ("success".equals(response.getStatus())) {
                            JsonArray list = response.getData().get("list").getAsJsonArray();
                            if (list != null && list.size() > 0) {
                                recyclerView.setVisibility(View.VISIBLE);
                                emptyLayout.setVisibility(View.GONE);
                                List<ZuoyeData> dataList = new ArrayList<>();
                                for (JsonElement e : list) {
                                    // gson is inherited from BaseActivity and is the same instance
                                    // passed to the adapter in initViews.
                                    ZuoyeData item = gson.fromJson(e, ZuoyeData.class);
                                    // Each item carries the type as text, e.g. "1" for the left
                                    // tab, so the adapter can tell which tab it belongs to.
                                    item.setType("" + type);
                                    dataList.add(item);
                                }
                                if (dataList.size() > 0) {
                                    // pageNo advances only when a page brings items, so an empty
                                    // or failed load repeats the same page next time.
                                    pageNo++;
                                    items.addAll(dataList);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    recyclerView.setPullRefreshEnable(false);
                                }
                            } else {
                                // An empty first page shows the empty layout. An empty later page
                                // marks the end: push loading stays off until a subject switch or
                                // a swipe refresh turns it back on.
                                if (pageNo == 1) {
                                    recyclerView.setVisibility(View.GONE);
                                    emptyLayout.setVisibility(View.VISIBLE);
                                } else {
                                    recyclerView.setPullRefreshEnable(false);
                                    recyclerView.setPushRefreshEnable(false);
                                }
                            }
                        } else {
                            //Api exception
                            if (pageNo == 1) {
                                recyclerView.setVisibility(View.GONE);
                                emptyLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissLoading();
                        super.accept(throwable);
                        recyclerView.setPullLoadMoreCompleted();
                        refreshLayout.setRefreshing(false);
                        // A network error hides the list and shows the empty layout even when
                        // earlier pages were already loaded.
                        recyclerView.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * Binds every view and sets the default state: right tab (type 0) and the Chinese subject,
     * with both top-tab tags holding that subject. It also creates the adapter, the back-press
     * handler and the refresh listeners.
     */
    private void initViews() {
        tabLeft = findViewById(R.id.bt_left);
        tabRight = findViewById(R.id.bt_right);
        recyclerView = findViewById(R.id.rv_list);
        avatarImage = findViewById(R.id.iv_tx);
        gradeIcon = findViewById(R.id.iv_grade);
        emptyLayout = findViewById(R.id.empty_layout);
        refreshLayout = findViewById(R.id.swipe_layout);
        messageBadge = findViewById(R.id.icon_new_message);

        statusButton = findViewById(R.id.tv_status_text);
        statusText = findViewById(R.id.tv_online_text);
        onlineToggle = findViewById(R.id.iv_online_toggle);

        chineseTab = findViewById(R.id.chinese_tab);
        chineseIndicator = findViewById(R.id.chinese_indicator);
        mathTab = findViewById(R.id.math_tab);
        mathIndicator = findViewById(R.id.math_indicator);
        englishTab = findViewById(R.id.english_tab);
        englishIndicator = findViewById(R.id.english_indicator);

        // The recycler's own pull-to-refresh is off; refreshing is done by refreshLayout, and the
        // recycler only supplies load-more.
        recyclerView.setPullRefreshEnable(false);
        recyclerView.setIsRefresh(false);//是否有刷新

        subject = getString(R.string.yuwen);
        tabLeft.setTag(subject);
        tabRight.setTag(subject);
        tabLeft.setSelected(false);
        tabRight.setSelected(true);
        englishTab.setSelected(false);
        mathTab.setSelected(false);
        chineseTab.setSelected(true);

        // Only onLoadMore acts. It reuses the current pageNo, which loadZuoyeList already advanced
        // after the last page.
        recyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.OnPullLoadMoreListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                loadZuoyeList("onLoadMore");
            }
        });

        // The adapter is built on this same items list; loadZuoyeList changes the list in place
        // and then calls notifyDataSetChanged.
        items = new ArrayList<>();
        adapter = new ZuoyeAdapter(this, items, gson);
        recyclerView.setAdapter(adapter);
        // The no-argument Handler binds to the looper of the creating thread, the main thread in
        // onCreate; it handles only message 1001, which ends the back-press window.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1001) {
                    backPressed = false;
                }
            }
        };

        // A swipe refresh restarts at page 1 and turns push loading back on, which an empty later
        // page may have disabled.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNo = 1;
                recyclerView.setPushRefreshEnable(true);
                loadZuoyeList("onRefresh");
            }
        });
    }

    /**
     * Dispatches by view id. The top-tab cases and subject cases reset pageNo and trigger a
     * reload, and the toggle case starts an online or offline change.
     */
    public void doClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.iv_setting:
                intent = new Intent(context, SettingActivity.class);
                intent.putExtra("action", "1");
                startActivity(intent);
                break;

            case R.id.iv_role_select:
                intent = new Intent(context, RoleSelectActivity.class);
                startActivity(intent);
                break;

            // Switching to the right tab sets type 0, then restores the subject in tabRight's tag.
            // It clears that subject tab's selected flag so the performClick gets past the early
            // return and reloads. Example: tag math → mathTab unselected → math_layout click →
            // subject math, page 1 loaded.
            case R.id.bt_right:
                if (tabRight.isSelected())
                    return;

                tabLeft.setSelected(false);
                tabRight.setSelected(true);
                tabRight.setBackgroundResource(R.drawable.shape_ff960c_13radius_invite_date);
                tabRight.setTextColor(getResources().getColor(R.color.white));
                tabLeft.setTextColor(getResources().getColor(R.color.black_333));
                tabLeft.setBackground(null);

                pageNo = 1;
                type = 0;

                if (tabRight.getTag().equals(getString(R.string.math))) {
                    mathTab.setSelected(false);
                    findViewById(R.id.math_layout).performClick();
                } else if (tabRight.getTag().equals(getString(R.string.english))) {
                    englishTab.setSelected(false);
                    findViewById(R.id.english_layout).performClick();
                } else {
                    chineseTab.setSelected(false);
                    findViewById(R.id.chinese_layout).performClick();
                }
                break;

            // Mirrors the bt_right case for the left tab with type 1, restoring the subject stored
            // in tabLeft's tag.
            case R.id.bt_left:
                if (tabLeft.isSelected())
                    return;
                tabLeft.setSelected(true);
                tabRight.setSelected(false);
                tabLeft.setTextColor(getResources().getColor(R.color.white));
                tabRight.setTextColor(getResources().getColor(R.color.black_333));
                tabRight.setBackground(null);
                tabLeft.setBackgroundResource(R.drawable.shape_ff960c_13radius_invite_date);

                pageNo = 1;
                type = 1;

                if (tabLeft.getTag().equals(getString(R.string.math))) {
                    mathTab.setSelected(false);
                    findViewById(R.id.math_layout).performClick();
                } else if (tabLeft.getTag().equals(getString(R.string.english))) {
                    englishTab.setSelected(false);
                    findViewById(R.id.english_layout).performClick();
                } else {
                    chineseTab.setSelected(false);
                    findViewById(R.id.chinese_layout).performClick();
                }
                break;

            case R.id.iv_tx:
                intent = new Intent(context, LineMyintoActivity.class);
                startActivity(intent);
                break;

            case R.id.iv_message:
                intent = new Intent(context, LineMessageActivity.class);
                startActivity(intent);
                break;

            // While online, the tap goes through the time alert and its confirm button before
            // going offline; while offline, it asks the server to go online directly.
            case R.id.iv_online_toggle:
                if (onlineToggle.isSelected()) {
                    checkSystemTime(true);
                } else {
                    setOnlineStatus(1);
                }
                break;

            // Each subject case returns early if it is already selected. Otherwise it sets
            // subject, restyles the three tabs, resets pageNo, re-enables push loading and
            // reloads; the string it passes is only logged.
            case R.id.chinese_layout:
                if (chineseTab.isSelected())
                    return;

                subject = getString(R.string.yuwen);
                chineseTab.setSelected(true);
                mathTab.setSelected(false);
                englishTab.setSelected(false);
                chineseIndicator.setVisibility(View.VISIBLE);
                englishIndicator.setVisibility(View.INVISIBLE);
                mathIndicator.setVisibility(View.INVISIBLE);
                chineseTab.setTextColor(getResources().getColor(R.color.black_333));
                englishTab.setTextColor(getResources().getColor(R.color.gray_999999));
                mathTab.setTextColor(getResources().getColor(R.color.gray_999999));
                pageNo = 1;
                recyclerView.setPushRefreshEnable(true);
                loadZuoyeList("yuwen");
                break;

            case R.id.math_layout:
                if (mathTab.isSelected())
                    return;

                subject = getString(R.string.math);
                chineseTab.setSelected(false);
                mathTab.setSelected(true);
                englishTab.setSelected(false);
                chineseIndicator.setVisibility(View.INVISIBLE);
                englishIndicator.setVisibility(View.INVISIBLE);
                mathIndicator.setVisibility(View.VISIBLE);
                chineseTab.setTextColor(getResources().getColor(R.color.gray_999999));
                englishTab.setTextColor(getResources().getColor(R.color.gray_999999));
                mathTab.setTextColor(getResources().getColor(R.color.black_333));
                pageNo = 1;
                recyclerView.setPushRefreshEnable(true);
                loadZuoyeList("shuxue");
                break;

            case R.id.english_layout:
                if (englishTab.isSelected())
                    return;

                subject = getString(R.string.english);
                chineseTab.setSelected(false);
                mathTab.setSelected(false);
                englishTab.setSelected(true);
                chineseIndicator.setVisibility(View.INVISIBLE);
                englishIndicator.setVisibility(View.VISIBLE);
                mathIndicator.setVisibility(View.INVISIBLE);
                chineseTab.setTextColor(getResources().getColor(R.color.gray_999999));
                englishTab.setTextColor(getResources().getColor(R.color.black_333));
                mathTab.setTextColor(getResources().getColor(R.color.gray_999999));
                pageNo = 1;
                recyclerView.setPushRefreshEnable(true);
                loadZuoyeList("yingyu");
                break;
        }
    }

    /**
     * Builds an HTML message that shows the given time in red and stores the dialog in the shared
     * field. Of its two listeners, the first only dismisses; the second dismisses, shows a loading
     * text and asks the server to go offline (status 0).
     */
    private void showTimeErrorDialog(String createTime) {
        String msg = getString(R.string.time_sync_error) + "<br>"
                + getString(R.string.current_time)
                + "&nbsp &nbsp <font color=\"#FF6465\">" + DateUtils.formatTime(createTime) + "</font>";
        dialog = DialogHelper.createSpannedTextDialog(
                context,
                Html.fromHtml(msg),
                getString(R.string.off_line_preparing),
                getString(R.string.message),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        // The loading text is dismissed in both callbacks of setOnlineStatus.
                        showLoadingText(getString(R.string.setting_now));
                        toggleOnline(LineBusinessActivity.this, 0);
                    }
                });
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Static forwarder used by the anonymous consumers in checkSystemTime; it takes the activity
     * explicitly.
     */
    private static void showTimeAlert(LineBusinessActivity activity, String createTime) {
        activity.showTimeErrorDialog(createTime);
    }

    /**
     * Static forwarder used by the dialog listener in showTimeErrorDialog.
     */
    private static void toggleOnline(LineBusinessActivity activity, int status) {
        activity.setOnlineStatus(status);
    }

    /**
     * This method will update the online status in background layer
     * 0-off line , 1-online
     */
    private void setOnlineStatus(final int status) {
        // Sends the new status. On success it redraws the same views and sets the same flag as
        // fetchOnlineStatus, then reloads page 1 of the list.
        Map<String, Object> params = new HashMap<>();
        params.put("isOnline", status);
        ApiClient.getInstance().getService().setIsOnline(UserPrefs.getToken()
                , NetworkUtils.mapToJsonBody(params))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult response) throws Exception {
                        Logger.debug(logTag, "settingIsOnline: " + status);
                        // dismissLoading runs on every response. For an online request from
                        // doClick no loading was shown beforehand.
                        dismissLoading();
                        if ("success".equals(response.getStatus())) {
                            if (status == 0) {
                                SSApplication.onlineMode = false;
                                onlineToggle.setSelected(false);
                                onlineToggle.setImageResource(R.drawable.side_nav_bar_online_icon_1);
                                statusButton.setBackgroundResource(R.drawable.btn_offline_bg);
                                statusText.setTextColor(getResources().getColor(R.color.blue_offline));
                                statusText.setText(R.string.offline_mode);
                            } else {
                                SSApplication.onlineMode = true;
                                onlineToggle.setSelected(true);
                                onlineToggle.setImageResource(R.drawable.side_nav_bar_online_icon_2);
                                statusButton.setBackgroundResource(R.drawable.btn_online_bg);
                                statusText.setTextColor(getResources().getColor(R.color.color_online));
                                statusText.setText(R.string.online_mode);
                            }

                            pageNo = 1;
                            loadZuoyeList("settingIsOnline");
                        } else {
                            // On a non-success status the server's message is shown as a toast,
                            // and the views keep the previous status.
                            ToastUtils.showToast(context, response.getMsg());
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissLoading();
                        super.accept(throwable);
                        ToastUtils.showToast(context, getString(R.string.net_work_error));
                    }
                });
    }
}
