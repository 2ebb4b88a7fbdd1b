/*
 * Shows a parent, identified by the vipId extra, a searchable, paged list of libs queried with the
 * device location, plus a card or audit panel for the league already tied to them, and lets them
 * withdraw, reapply or unbind. onCreate reads the extras, binds the views, starts a location
 * request and calls loadData, which goes through initData to post the query. The reply lands in
 * resolveData, which picks a view state from leagueAuditStatus and then appends the list rows.
 * pageNo, refreshFlag and dataList are shared across these calls: a search resets the page and
 * clears the rows, and a full page of 20 advances pageNo. The toolbar's right text leads to
 * showServiceInfo, then a dialog, then unbind, and leaving the screen can return result 7000
 * carrying the league name, or "no" after a successful unbind.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.BindLibListData;
import com.bralavio.fullparent.Parent.Data.ZYBServiceData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.DateUtils;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.NetLocationUtil;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.View.CommenToolBar;
import com.bralavio.fullparent.View.PullLoadMoreRecyclerView;

import app.adapter2.BindLibListAdapter;
import app.adapter2.SpacingItemDecoration;
import app.network.ResultCallback;
import log.Logger;
import app.model.ResponseResult;
import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Relies on the inherited gson instance and the showLoadingText and dismissLoading helpers, which
 * every request path here uses.
 */
public class PBindLibListActivity extends BaseActivity {

    private static final String TAG = "PBindLibListActivity";
    /**
     * Rows shown by the adapter; resolveData appends each page to it and empties it first when
     * refreshFlag is set.
     */
    private List<BindLibListData> dataList = new ArrayList<>();
    /**
     * 1-based page sent as pageNo; reset to 1 by each search or text change and advanced only when
     * a reply brings exactly 20 rows, e.g. 20 rows on page 1 make the next request ask for page 2.
     */
    private int pageNo = 1;

    //当前已选场馆id
    private String libId;
    //家长id
    private String vipId;

    private TextView leagueNameView;
    private TextView leagueAddressView;
    private TextView schoolNameView;
    private View extraDivider;
    private Button actionButton;
    private EditText searchInput;
    private CommenToolBar toolBar;
    private LinearLayout bindLayout;
    private LinearLayout unboundLayout;
    private View leagueDivider;
    private ViewGroup leagueCard;
    private BindLibListAdapter adapter;
    private PullLoadMoreRecyclerView recyclerView;
    private LinearLayout auditLayout;
    private TextView auditNameView;
    private TextView statusView;
    private TextView actionView;
    private LinearLayout emptyLayout;
    private Context context;
    /**
     * Unbind confirmation dialog; set in showUnbindDialog and nulled by whichever path dismisses
     * it first, so later dismiss checks skip it.
     */
    private Dialog dialog;
    /**
     * Set once in onCreate to the current time as yyyy-MM-dd HH:mm:ss and sent unchanged with
     * every list request.
     */
    private String maxCreateTime;

    private NetLocationUtil locationHelper;
    /**
     * Both start empty but onCreate overwrites them from intent extras, so they are null when an
     * extra is absent; initData sends schoolId only when non-empty and schoolName always.
     */
    private String schoolName = "";
    private String schoolId = "";
    /**
     * When true, resolveData clears dataList before appending; searches set it, while onRefresh
     * clears it so a refresh appends instead.
     */
    private boolean refreshFlag = false;

    /**
     * Posts only vipId to cancelApplication; on success the screen returns to the unbound state
     * (no league card, no audit panel, bind and unbound layouts shown, service text hidden)
     * without reloading the list, and on failure the server message is toasted. Run by the reapply
     * action of audit status 2.
     */
    private void cancelApply() {
        showLoadingText("");
        Map<String, Object> map = new HashMap<>();
        map.put("vipId", vipId);
        // The map is serialized with the inherited gson into a UTF-8 JSON body; showServiceInfo is
        // the only request here that builds its body through NetworkUtils.mapToJsonBody instead.
        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(map));
        ApiClient.getInstance()
                .getService()
                .cancelApplication(UserPrefs.getToken(), jsonBody)
                .compose(ApiClient.getTransformer())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onResponse(ResponseResult responseResult) throws Exception {
                        dismissLoading();
                        if ("success".equals(responseResult.getStatus())) {
                            adapter.setSelectMode(false);
                            leagueDivider.setVisibility(View.GONE);
                            auditLayout.setVisibility(View.GONE);
                            leagueCard.setVisibility(View.GONE);
                            toolBar.setTitleText(getString(R.string.title_bind_conacts));
                            toolBar.setRightTextVisibility(View.GONE);
                            unboundLayout.setVisibility(View.VISIBLE);
                            bindLayout.setVisibility(View.VISIBLE);
                        } else {
                            ToastUtils.showToast(context, responseResult.getMsg());
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        dismissLoading();
                        super.onError(throwable);
                    }
                });
    }

    /**
     * Posts only vipId to unbindVipLib, unlike unbind which also sends libId, and closes the
     * screen on success. Run by the withdraw action of audit status 1 and by showAuditRejected.
     */
    private void exitLeague() {
        showLoadingText("");
        Map<String, Object> map = new HashMap<>();
        map.put("vipId", vipId);
        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(map));
        ApiClient.getInstance()
                .getService()
                .unbindVipLib(UserPrefs.getToken(), jsonBody)
                .compose(ApiClient.getTransformer())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onResponse(ResponseResult responseResult) throws Exception {
                        dismissLoading();
                        if ("success".equals(responseResult.getStatus())) {
                            // No setResult precedes this finish, so this path hands the caller no
                            // league info.
                            finish();
                        } else {
                            ToastUtils.showToast(context, responseResult.getMsg());
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        dismissLoading();
                        super.onError(throwable);
                    }
                });
    }

    /**
     * Applies one list reply: a non-success status only toasts and leaves views and rows
     * untouched; otherwise the league state is set first and the rows second.
     */
    private void resolveData(ResponseResult responseResult) {
        Logger.debug(TAG, "resolveData code = " + responseResult.getCode());

        if (!"success".equals(responseResult.getStatus())) {
            ToastUtils.showToast(this, responseResult.getMsg());
            return;
        }

        // The data object and its id, leagueAuditStatus and leagueNameAudit fields are read with
        // no presence checks, so a success reply lacking any of them throws before any view
        // changes.
        JsonObject jsonObject = responseResult.getData();
        Logger.debug(TAG, "resolveData jsonObject = " + jsonObject);

        //已选场馆id
        libId = jsonObject.get("id").getAsString();
        int leagueAuditStatus = jsonObject.get("leagueAuditStatus").getAsInt();
        String verifyName = jsonObject.get("leagueNameAudit").getAsString();

        // Status 0 splits on libId, 1 shows the audit panel with a withdraw action, 2 shows it
        // with a reapply action; any other value leaves the current view state as it is.
        switch (leagueAuditStatus) {
            case 0:
                // An empty id turns selection mode off and shows the bind and unbound layouts with
                // no league card.
                if (TextUtils.isEmpty(libId)) {
                    adapter.setSelectMode(false);
                    leagueDivider.setVisibility(View.GONE);
                    auditLayout.setVisibility(View.GONE);
                    leagueCard.setVisibility(View.GONE);
                    toolBar.setTitleText(getString(R.string.title_bind_conacts));
                    toolBar.setRightTextVisibility(View.GONE);
                    unboundLayout.setVisibility(View.VISIBLE);
                    bindLayout.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                } else {
                    // A non-empty id shows the league card with name and address only, hides the
                    // school line and action button, and shows the toolbar's right text, whose
                    // click runs showServiceInfo.
                    adapter.setSelectMode(true);
                    leagueCard.setVisibility(View.VISIBLE);
                    auditLayout.setVisibility(View.GONE);
                    leagueDivider.setVisibility(View.VISIBLE);
                    leagueNameView.setText(jsonObject.get("leagueName").getAsString());
                    leagueAddressView.setText(getString(R.string.title_address) + jsonObject.get("leagueAddress").getAsString());
                    schoolNameView.setVisibility(View.GONE);
                    extraDivider.setVisibility(View.GONE);
                    actionButton.setVisibility(View.GONE);
                    toolBar.setTitleText(getString(R.string.title_bind_libs));
                    toolBar.setRightTitleText(getString(R.string.txt_service_prompt));
                    toolBar.setRightTextVisibility(View.VISIBLE);
                    unboundLayout.setVisibility(View.GONE);
                    bindLayout.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.GONE);
                }
                break;
            case 1:
                adapter.setSelectMode(false);
                leagueCard.setVisibility(View.GONE);
                auditLayout.setVisibility(View.VISIBLE);
                leagueDivider.setVisibility(View.GONE);
                toolBar.setTitleText(getString(R.string.title_bind_libs));
                unboundLayout.setVisibility(View.GONE);
                bindLayout.setVisibility(View.GONE);
                auditNameView.setText(verifyName);
                statusView.setText(getString(R.string.txt_league_audit));
                statusView.setTextColor(getResources().getColor(R.color.text_blue_color));
                emptyLayout.setVisibility(View.GONE);
                actionView.setVisibility(View.VISIBLE);
                actionView.setText(getString(R.string.txt_bind_contacts_withdraw));
                actionView.setTextColor(getResources().getColor(R.color.text_orange_color));
                actionView.setBackgroundResource(R.drawable.shape_bg_bindcontacts_reject);

                // Withdraw runs exitLeague, which closes the screen on success.
                actionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        exitLeague();
                    }
                });
                break;
            case 2:
                adapter.setSelectMode(false);
                leagueCard.setVisibility(View.GONE);
                auditLayout.setVisibility(View.VISIBLE);
                leagueDivider.setVisibility(View.GONE);
                toolBar.setTitleText(getString(R.string.title_bind_libs));
                unboundLayout.setVisibility(View.GONE);
                bindLayout.setVisibility(View.GONE);
                auditNameView.setText(verifyName);
                statusView.setText(getString(R.string.txt_league_audit_reject));
                statusView.setTextColor(getResources().getColor(R.color.text_orange_color));
                emptyLayout.setVisibility(View.GONE);
                actionView.setVisibility(View.VISIBLE);
                actionView.setText(getString(R.string.txt_bind_contacts_reapply));

                actionView.setTextColor(getResources().getColor(R.color.text_blue_color));
                actionView.setBackgroundResource(R.drawable.shape_bg_commentlist_reply);

                // Reapply runs cancelApply, which returns the screen to the unbound state.
                actionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelApply();
                    }
                });
                break;
        }

        // Clearing happens after the view state is set but before the list check, so a search
        // reply without a list key still empties the rows.
        if (refreshFlag) {
            dataList.clear();
            adapter.notifyDataSetChanged();
        }

        // A reply with no list key ends here, leaving pageNo and the push refresh setting
        // unchanged.
        if (!jsonObject.has("list")) {
            return;
        }
        JsonArray jsonArray = jsonObject.get("list").getAsJsonArray();
        if (null != jsonArray && jsonArray.size() > 0) {
            int listSize = jsonArray.size();
            if (listSize == 0) {
                adapter.notifyDataSetChanged();
                recyclerView.setPushRefreshEnable(false);
            } else {
                // A full page of 20, the pageSize initData sends, means more may follow: pageNo
                // advances and push refresh is enabled; e.g. 20 rows on page 1 set pageNo to 2,
                // while 7 rows disable further loading and keep pageNo.
                if (listSize == 20) {
                    pageNo++;
                    recyclerView.setPushRefreshEnable(true);
                } else {
                    recyclerView.setPushRefreshEnable(false);
                }
                for (JsonElement data : jsonArray) {
                    BindLibListData subData = gson.fromJson(data, BindLibListData.class);
                    // Elements that Gson maps to null are skipped rather than added.
                    if (null != subData) {
                        dataList.add(subData);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        } else {
            // An empty array shows the empty layout only on the first page; on later pages the
            // unbound layout is shown instead, e.g. an empty page-2 reply after a full page 1 has
            // pageNo 2.
            if (pageNo <= 1) {
                unboundLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            } else {
                unboundLayout.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds the list query from vipId, pageNo, location, search text, maxCreateTime and the
     * school filters and posts it to getLibListV1; both outcomes dismiss the loading indicator and
     * stop the refresh animation, and only a response reaches resolveData.
     */
    private void initData() {

        Map<String, Object> map = new HashMap<>();

        // Without a vipId the key is left out and the league card is hidden, but the request still
        // goes out.
        if (!TextUtils.isEmpty(vipId)) {
            map.put("vipId", vipId);
        } else {
            Logger.debug(TAG, "mVipId is empty");
            leagueCard.setVisibility(View.GONE);
        }
        // pageSize 20 is the count resolveData compares against to decide whether another page
        // exists.
        map.put("pageNo", pageNo);
        map.put("pageSize", 20);
        // locationHelper is null after onDestroy and its last location is checked too, so either
        // gap sends empty strings rather than dropping the keys.
        if (null != locationHelper && locationHelper.getLastLocation() != null) {
            map.put("longitude", locationHelper.getLastLocation().getLongitude());
            map.put("latitude", locationHelper.getLastLocation().getLatitude());
        } else {
            map.put("longitude", "");
            map.put("latitude", "");
        }
        // The current search text goes with every request, including later pages, so each page
        // stays filtered by the same text.
        Editable editable = searchInput.getText();
        map.put("value", editable != null ? editable.toString() : "");
        //表示刷新列表时不包括此时间点后新增的数据
        map.put("maxCreateTime", maxCreateTime);
        map.put("schoolName", schoolName);
        if (!TextUtils.isEmpty(schoolId)) {
            map.put("schoolId", schoolId);
        }
        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(map));
        ApiClient.getInstance()
                .getService()
                .getLibListV1(UserPrefs.getToken(), jsonBody)
                .compose(ApiClient.getTransformer())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onResponse(ResponseResult responseResult) throws Exception {

                        // Loading and refresh are stopped before resolveData, so an exception
                        // inside it does not leave them running.
                        dismissLoading();
                        recyclerView.stopRefresh();
                        resolveData(responseResult);
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        dismissLoading();
                        super.onError(throwable);
                        recyclerView.stopRefresh();
                    }
                });
    }

    /**
     * Fetches the services tied to vipId and libId, turns them into an HTML message and opens the
     * unbind dialog with it; a non-success status only toasts, and a network error toasts a
     * generic message.
     */
    private void showServiceInfo() {
        showLoadingText("");
        Map<String, Object> map = new HashMap<>();
        map.put("vipId", vipId);
        map.put("libId", libId);
        ApiClient.getInstance()
                .getService()
                .getChildService(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.getTransformer())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onResponse(ResponseResult responseResult) throws Exception {
                        dismissLoading();
                        if ("success".equals(responseResult.getStatus())) {
                            StringBuilder sb = new StringBuilder();
                            JsonObject data = responseResult.getData();
                            // list is read unchecked, so a success reply without it throws before
                            // any dialog appears.
                            JsonArray jsonArray = data.get("list").getAsJsonArray();

                            if (jsonArray != null && jsonArray.size() > 0) {
                                sb.append(getString(R.string.txt_bind_kid_service_prompt));
                                // Each entry becomes one colored line: type 5 shows only its name,
                                // any other type shows beginDate-endDate（name）. A lone type-5
                                // entry named A yields the prompt, a break, A in color, a break,
                                // then the closing text.
                                for (JsonElement jsonElement : jsonArray) {
                                    ZYBServiceData subData = gson.fromJson(jsonElement, ZYBServiceData.class);
                                    sb.append("<font color=\"#6085EA\">");
                                    if (subData.getType() == 5) {
                                        if (jsonArray.size() == 1) {
                                            sb.append("<br/>");
                                        }
                                        sb.append(subData.getName());
                                    } else {
                                        sb.append(subData.getBeginDate());
                                        sb.append("-");
                                        sb.append(subData.getEndDate());
                                        sb.append("（");
                                        sb.append(subData.getName());
                                        sb.append("）");
                                    }
                                    sb.append("</font><br/>");
                                }
                                sb.append(getString(R.string.txt_real_unbind_bind));
                            } else {
                                // An empty list gives only the no-service text, yet the same
                                // unbind dialog still opens with it.
                                sb.append(getString(R.string.txt_no_service));
                            }
                            showUnbindDialog(sb.toString());
                        } else {
                            ToastUtils.showToast(context, responseResult.getMsg());
                        }
                        dismissLoading();
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        dismissLoading();
                        ToastUtils.showToast(context, getString(R.string.txt_network_error));
                        super.onError(throwable);
                    }
                });
    }

    /**
     * Hides the soft keyboard only if some view in the activity has focus, since the window token
     * comes from that view; with no focus it does nothing.
     */
    private void hideKeyboard(Activity activity) {
        // 获取当前窗口的焦点
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // 隐藏输入法键盘
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Binds every view and listener; it must run after vipId is read, because the adapter is built
     * with it, and before loadData, which uses the adapter and views.
     */
    private void initView() {

        leagueNameView = findViewById(R.id.name);
        leagueAddressView = findViewById(R.id.address);
        schoolNameView = findViewById(R.id.school_name);
        extraDivider = findViewById(R.id.extra_divider);
        actionButton = findViewById(R.id.action_button);
        searchInput = findViewById(R.id.search_input);
        toolBar = findViewById(R.id.toolbar);
        bindLayout = findViewById(R.id.lay_bind);
        unboundLayout = findViewById(R.id.unbind_info_layout);
        leagueDivider = findViewById(R.id.league_divider);
        leagueCard = findViewById(R.id.league_card);
        recyclerView = findViewById(R.id.recycler_view);
        auditLayout = findViewById(R.id.audit_layout);
        auditNameView = findViewById(R.id.name_view);
        statusView = findViewById(R.id.status_view);
        actionView = findViewById(R.id.action_view);
        emptyLayout = findViewById(R.id.empty_view);

        adapter = new BindLibListAdapter(this, dataList, vipId, false);
        // The text handed to the adapter is the incoming intent's type string, the same value
        // copied into every result intent.
        adapter.setSearchText(getIntent().getType());
        recyclerView.init();

        // Pull refresh and load more start disabled; resolveData turns push refresh on only after
        // a full page.
        recyclerView.setPullRefreshEnable(false);
        recyclerView.setIsLoadMore(false);
        recyclerView.addItemDecoration(new SpacingItemDecoration(DisplayUtils.dp2px(this, 25.0F)));
        recyclerView.setAdapter(adapter);
        recyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.OnPullLoadMoreListener() {
            @Override
            public void onRefresh() {
                refreshFlag = false;
                loadData();
            }

            @Override
            public void onLoadMore() {

            }
        });

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Each text change resets to page 1 and reloads with clearing, so typing sends one
            // request per edit.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                pageNo = 1;
                refreshFlag = true;
                loadData();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        toolBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showServiceInfo();
            }
        });

        // Same reset and reload as a text change, with the keyboard hidden first.
        findViewById(R.id.search_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击搜索，隐藏键盘
                hideKeyboard(PBindLibListActivity.this);
                pageNo = 1;
                refreshFlag = true;
                loadData();
            }
        });

        // Mirrors onKeyDown: result 7000 with the league name text is set only when that text is
        // non-empty, and the screen always finishes. Hiding the card never clears that text, so a
        // name shown earlier is still returned.
        toolBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击返回键，携带数据返回
                String info = leagueNameView.getText().toString();
                if (!TextUtils.isEmpty(info)) {
                    Intent intent = new Intent();
                    intent.setType(getIntent().getType());
                    intent.putExtra("intent_chage__info", info);
                    setResult(7000, intent);
                }
                finish();
            }
        });
    }

    /**
     * Builds an HTML dialog from the message with confirm and return buttons; confirm dismisses it
     * and calls unbind, return only dismisses it.
     */
    private void showUnbindDialog(String message) {
        dialog = DialogHelper.createHtmlDialog(this, message,
                getString(R.string.txt_confirm_unbind), getString(R.string.txt_return),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                            dialog = null;
                        }
                        // dialog is already null when unbind runs from here, so unbind's own
                        // dismiss checks find nothing to close on this path.
                        unbind();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                            dialog = null;
                        }
                    }
                });
        dialog.show();
    }

    /**
     * Posts vipId and libId to unbindVipLib with no loading indicator; both the response and the
     * error path close a still-open dialog and toast.
     */
    private void unbind() {
        Map<String, Object> map = new HashMap<>();
        map.put("vipId", vipId);
        map.put("libId", libId);
        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(map));
        ApiClient.getInstance()
                .getService()
                .unbindVipLib(UserPrefs.getToken(), jsonBody)
                .compose(ApiClient.getTransformer())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onResponse(ResponseResult responseResult) throws Exception {

                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                            dialog = null;
                        }
                        // Code "999" clears the league card first and the toast shows for every
                        // response, but the "no" result and finish follow only a success status.
                        if ("999".equals(responseResult.getCode())) {
                            showLeagueInfo(null);
                        }
                        ToastUtils.showToast(PBindLibListActivity.this, responseResult.getMsg());
                        if (!"success".equals(responseResult.getStatus())) {
                            return;
                        }
                        Intent intent = new Intent();
                        intent.setType(getIntent().getType());
                        intent.putExtra("intent_chage__info", "no");
                        setResult(7000, intent);
                        PBindLibListActivity.this.finish();
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        super.onError(throwable);
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                            dialog = null;
                        }
                        // The error toast shows the throwable's own message rather than a fixed
                        // string.
                        ToastUtils.showToast(PBindLibListActivity.this, throwable.getMessage());
                    }
                });
    }

    /**
     * Switches the league card: null turns selection mode off and hides the card and divider; a
     * row turns it on, fills name, address and school, and makes that row's id the libId used by
     * showServiceInfo and unbind. The school line's visibility and the toolbar are left as they
     * are.
     */
    public void showLeagueInfo(BindLibListData bindLibListData) {
        if (bindLibListData == null) {
            adapter.setSelectMode(false);
            leagueDivider.setVisibility(View.GONE);
            leagueCard.setVisibility(View.GONE);
        } else {
            adapter.setSelectMode(true);
            leagueCard.setVisibility(View.VISIBLE);
            leagueDivider.setVisibility(View.VISIBLE);
            leagueNameView.setText(bindLibListData.getLeagueName());
            leagueAddressView.setText(getString(R.string.title_address) + bindLibListData.getLeagueAddress());
            schoolNameView.setText(getString(R.string.title_school) + bindLibListData.getSchoolName());
            libId = bindLibListData.getId();
        }
    }

    /**
     * Puts the screen in the same state as audit status 1 in resolveData, audit text in blue with
     * a withdraw action running exitLeague, using the given name; unlike that case it leaves
     * emptyLayout untouched.
     */
    public void showAuditRejected(String leagueNameAudit) {
        adapter.setSelectMode(false);
        leagueCard.setVisibility(View.GONE);
        auditLayout.setVisibility(View.VISIBLE);
        leagueDivider.setVisibility(View.GONE);
        toolBar.setTitleText(getString(R.string.title_bind_libs));
        unboundLayout.setVisibility(View.GONE);
        bindLayout.setVisibility(View.GONE);
        auditNameView.setText(leagueNameAudit);
        statusView.setText(getString(R.string.txt_league_audit));
        statusView.setTextColor(getResources().getColor(R.color.text_blue_color));
        actionView.setVisibility(View.VISIBLE);
        actionView.setText(getString(R.string.txt_bind_contacts_withdraw));

        actionView.setTextColor(getResources().getColor(R.color.text_orange_color));
        actionView.setBackgroundResource(R.drawable.shape_bg_bindcontacts_reject);

        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitLeague();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_p_bind_lib_list);
        context = this;
        vipId = getIntent().getStringExtra("vipId");
        schoolName = getIntent().getStringExtra("schoolName");
        schoolId = getIntent().getStringExtra("schoolId");
        initView();
        // This indicator is dismissed by whichever comes first, the location callback or the first
        // list reply.
        showLoadingText("");
        locationHelper = new NetLocationUtil(getApplicationContext());
        maxCreateTime = DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
        locationHelper.requestLocation(new ResultCallback() {
            @Override
            public void onResult(int code, Object data) {
                dismissLoading();
                locationHelper.stopLocation();
            }
        });
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        locationHelper.stopLocation();
        locationHelper = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            String info = leagueNameView.getText().toString();
            if (!TextUtils.isEmpty(info)) {
                Intent intent = new Intent();
                intent.setType(getIntent().getType());
                intent.putExtra("intent_chage__info", info);
                setResult(7000, intent);
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Single entry for list requests from onCreate, refresh, search and text changes; it only
     * delegates to initData.
     */
    private void loadData() {
        initData();
    }
}
