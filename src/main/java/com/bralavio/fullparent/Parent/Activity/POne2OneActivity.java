/*
 * Shows a parent's lesson services in two tabs that share one list container: one-to-one items on
 * the first tab, small-class cards on the second. Tab clicks, onResume and swipe-to-refresh all go
 * through loadFirstTabData or loadSecondTabData, chosen by firstTabActive. Each loader clears the
 * container, checks permission, requests its endpoint and passes a "999" reply to fillOneData or
 * fillSmallClsData. setEmptyState swaps between the scroll view and the empty-tips view. Because
 * replies arrive later, each callback rechecks firstTabActive and drops a reply meant for the tab
 * no longer shown.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.model.ResponseResult;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.POneData;
import com.bralavio.fullparent.Parent.Data.SmallClsData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.View.OneToOneInfoView;
import com.bralavio.fullparent.View.SmallClassViewUtil;

import log.Logger;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.HashMap;
import java.util.Map;

import rxcallback.ResponseConsumer;

public class POne2OneActivity extends BaseActivity {

    /**
     * Constructed with listContainer and given one POneData per refreshView call. smallClsAdapter
     * shares the same container, which is why every tab load starts with removeAllViews.
     */
    private OneToOneInfoView adapter;
    private SmallClassViewUtil smallClsAdapter;
    private TextView firstTab;
    private TextView secondTab;
    private LinearLayout listContainer;
    private NestedScrollView scrollView;
    private LinearLayout emptyView;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Which tab is current. doClick sets it before any load starts. onResume, swipe refresh and
     * every response callback read it.
     */
    private boolean firstTabActive = true;
    private TextView messageText;
    /**
     * The empty-tips text as inflated from the layout, kept so it can be put back after the
     * no-permission message has replaced it.
     */
    private CharSequence emptyMsgText;

    /**
     * Called only for a "999" reply on the first tab. A "000" code, a missing data object or an
     * empty array shows the empty view. Otherwise each "list" element is parsed into POneData and
     * passed on in order; for example, 3 items show the scroll view and make 3 refreshView calls.
     */
    private void fillOneData(ResponseResult data){
        if ("000".equals(data.getCode())) {
            setEmptyState(true);
            return;
        }
        JsonObject dataJson = data.getData();
        if (dataJson == null) {
            setEmptyState(true);
            return;
        }
        JsonArray array = dataJson.get("list").getAsJsonArray();
        if (array == null) {
            setEmptyState(true);
            return;
        }
        int size = array.size();
        if (size == 0){
            setEmptyState(true);
            return;
        }
        setEmptyState(false);
        for (int i = 0; i < size; i++) {
            POneData oneData = gson.fromJson(array.get(i), POneData.class);
            adapter.refreshView(oneData);
        }
    }

    /**
     * Same flow as fillOneData for the second tab, parsing SmallClsData and handing each item to
     * smallClsAdapter.refreshCard.
     */
    private void fillSmallClsData(ResponseResult data){
        if ("000".equals(data.getCode())) {
            setEmptyState(true);
            return;
        }
        JsonObject dataJson = data.getData();
        if (dataJson == null) {
            setEmptyState(true);
            return;
        }
        JsonArray array = dataJson.get("list").getAsJsonArray();
        if (array == null) {
            setEmptyState(true);
            return;
        }
        int size = array.size();
        if (size == 0){
            setEmptyState(true);
            return;
        }
        setEmptyState(false);
        for (int i = 0; i < size; i++) {
            SmallClsData oneData = gson.fromJson(array.get(i), SmallClsData.class);
            smallClsAdapter.refreshCard(oneData);
        }
    }

    /**
     * After each call exactly one of emptyView and scrollView is visible.
     */
    private void setEmptyState(boolean empty){
        if (empty){
            emptyView.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
        }else {
            scrollView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Handles taps on either tab. Only the first tab's id is checked; any other view is taken as
     * the second tab. firstTabActive is always updated, but the selected state stops a tap on the
     * already-active tab from restyling and reloading it. Switching tabs restyles both, swaps
     * their selected flags and loads the new tab with the loading indicator.
     */
    public void doClick(View view){
        if (view.getId() == R.id.tv_POnetoOneActivity_firstTab){
            firstTabActive = true;
            if (!firstTab.isSelected()){
                firstTab.setBackgroundResource(R.drawable.bg_round_5_solid_red);
                firstTab.setTextColor(Color.WHITE);
                secondTab.setBackground(null);
                secondTab.setTextColor(getResources().getColor(R.color.color_171F26));
                firstTab.setSelected(true);
                secondTab.setSelected(false);
                // 加载数据
                loadFirstTabData(true);
            }
        }else {
            firstTabActive = false;
            if (!secondTab.isSelected()){
                secondTab.setBackgroundResource(R.drawable.bg_round_5_solid_red);
                secondTab.setTextColor(Color.WHITE);
                firstTab.setBackground(null);
                firstTab.setTextColor(getResources().getColor(R.color.color_171F26));
                firstTab.setSelected(false);
                secondTab.setSelected(true);
                // 加载数据
                loadSecondTabData(true);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_p_one2_one);

        listContainer = findViewById(R.id.ll_POne2OneActivity_listContainer);
        scrollView = findViewById(R.id.scrollView_POne2OneActivity);
        emptyView = findViewById(R.id.ll_POne2OneActivity_tipsEmpty);
        firstTab = findViewById(R.id.tv_POnetoOneActivity_firstTab);
        secondTab = findViewById(R.id.tv_POnetoOneActivity_secondTab);
        messageText = findViewById(R.id.tv_tipsEmpty_emptyMsg);
        emptyMsgText = messageText.getText();
        // Matches firstTabActive's initial true, so doClick ignores a first tap on this tab.
        firstTab.setSelected(true);

        adapter = new OneToOneInfoView(this,listContainer);
        smallClsAdapter = new SmallClassViewUtil(this,listContainer);

        refreshLayout = findViewById(R.id.swipeLayout_POne2OneActivity);
        // Swipe refresh reloads the current tab without the loading dialog, since the refresh
        // spinner is already showing. The load callbacks stop the spinner.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (firstTabActive){
                    loadFirstTabData(false);
                }else {
                    loadSecondTabData(false);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so this is the first load. It repeats on every
        // return to the screen, rebuilding the list each time.
        if (firstTabActive){
            loadFirstTabData(true);
        }else {
            loadSecondTabData(true);
        }
    }

    /**
     * Clears the container first so rows from either tab never linger. Without the lesson-service
     * permission it shows the no-permission message in the empty view, stops the spinner and sends
     * no request. Otherwise it restores the default empty message and posts vipId with the token.
     * progress is true for tab clicks and onResume, false for swipe refresh.
     */
    public void loadFirstTabData(boolean progress) {
        listContainer.removeAllViews();
        // 判断是否有这个权限
        if (!UserPrefs.isLessonService()) {
            messageText.setText(getString(R.string.message_noPower));
            setEmptyState(true);
            refreshLayout.setRefreshing(false);
            return;
        }
        messageText.setText(emptyMsgText);
        if (progress){
            showLoadingText(null);
        }
        Map<String, Object> map = new HashMap<>();
        map.put("vipId", UserPrefs.getVipId());
        ApiClient.getInstance().getApiService().getLessonServiceManager(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.<ResponseResult>ioMain())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                               @Override
                               public void accept(ResponseResult data) throws Exception {
                                   // The loading dialog and spinner are cleared before the tab
                                   // check, so they stop even when the reply is dropped because
                                   // the user moved to the second tab.
                                   if (progress){
                                       dismissLoading();
                                   }
                                   refreshLayout.setRefreshing(false);
                                   Logger.info("POne2OneActivity", "accept: data = " + data);
                                   String code = data.getCode();
                                   if (!firstTabActive) {
                                       return;
                                   }
                                   if ("999".equals(code)) {
                                       fillOneData(data);
                                   }else {
                                       // Any code other than "999" toasts the server message. The
                                       // container stays as cleared at load start, and the
                                       // empty/scroll state is left unchanged.
                                       Toast.makeText(POne2OneActivity.this,data.getMsg(),Toast.LENGTH_SHORT).show();
                                   }
                               }
                           }
                        , new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (progress){
                            dismissLoading();
                        }
                        refreshLayout.setRefreshing(false);
                        super.accept(throwable);
                        Logger.info("POne2OneActivity", "accept: throwable = " + throwable.getMessage());
                        if (!firstTabActive) {
                            return;
                        }
                        // On failure, if this tab is still shown, the empty view appears and the
                        // throwable's message is toasted after the base ErrorConsumer handling.
                        setEmptyState(true);
                        Toast.makeText(POne2OneActivity.this,throwable.getMessage(),Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Mirrors loadFirstTabData for the second tab. It is gated by the group-service permission,
     * uses the group service endpoint, and inverts the firstTabActive checks in both callbacks.
     */
    public void loadSecondTabData(boolean progress){
        listContainer.removeAllViews();
        // 判断是否有这个权限
        if (!UserPrefs.isGroupService()) {
            setEmptyState(true);
            messageText.setText(getString(R.string.message_noPower));
            refreshLayout.setRefreshing(false);
            return;
        }
        messageText.setText(emptyMsgText);
        if (progress){
            showLoadingText(null);
        }
        Map<String, Object> map = new HashMap<>();
        map.put("vipId", UserPrefs.getVipId());
        ApiClient.getInstance().getApiService().getLessonGroupServiceManager(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.<ResponseResult>ioMain())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                               @Override
                               public void accept(ResponseResult data) throws Exception {
                                   if (progress){
                                       dismissLoading();
                                   }
                                   refreshLayout.setRefreshing(false);
                                   Logger.info("POne2OneActivity", "accept: data = " + data);
                                   String code = data.getCode();
                                   if (firstTabActive) {
                                       return;
                                   }
                                   if ("999".equals(code)) {
                                       fillSmallClsData(data);
                                   }else {
                                       Toast.makeText(POne2OneActivity.this,data.getMsg(),Toast.LENGTH_SHORT).show();
                                   }
                               }
                           }
                        , new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (progress){
                            dismissLoading();
                        }
                        refreshLayout.setRefreshing(false);
                        super.accept(throwable);
                        Logger.info("POne2OneActivity", "accept: throwable = " + throwable.getMessage());
                        if (firstTabActive) {
                            return;
                        }
                        setEmptyState(true);
                        Toast.makeText(POne2OneActivity.this,throwable.getMessage(),Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
