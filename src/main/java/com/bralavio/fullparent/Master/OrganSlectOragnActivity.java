/*
 * Lets the user search a server-side list of organizations page by page and returns the tapped one
 * to the calling screen. The initial load, each text change and pull-to-refresh set pageNo to 1
 * and call loadOrgans, while load-more calls it with whatever page the last successful response
 * left in pageNo. Each response clears or extends organList, the list the adapter was built with,
 * and then toggles between the list and the empty layout. Every request takes a number from
 * requestSeq, and only the response or error of the newest request may touch the list, pageNo or
 * the views.
 */
package com.bralavio.fullparent.Master;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Master.Data.OrganData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.DateUtils;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.View.PullLoadMoreRecyclerView;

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

/**
 * 选择机构
 */
public class OrganSlectOragnActivity extends BaseActivity {
    private Context context;
    private PullLoadMoreRecyclerView recyclerView;
    private EditText searchEdit;
    /**
     * 无数据时显示的布局
     */
    private RelativeLayout emptyLayout;
    /**
     * 机构数据集合
     */
    private List<OrganData> organList;
    /**
     * 机构列表适配器
     */
    private OrganAdapter adapter;
    /**
     * 搜索关键字
     */
    private String keyword;
    /**
     * 页码
     */
    private int pageNo;
    /**
     * 每页数量
     */
    private int pageSize;
    /**
     * 最近一次请求的序号
     */
    private int requestSeq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_organ_list);
        context = this;
        emptyLayout = findViewById(R.id.search_emptyLayout);
        recyclerView = findViewById(R.id.organList_recyclerView);

        searchEdit = findViewById(R.id.public_search_edit);
        organList = new ArrayList<>();
        // The adapter is built once on organList, so loadOrgans changes that list in place and
        // calls notifyDataSetChanged instead of replacing it.
        adapter = new OrganAdapter(organList);
        recyclerView.setAdapter(adapter);

        findViewById(R.id.search_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke starts a new first-page search with the whole text; keyword is
                // kept so that refresh and load-more repeat the same search.
                keyword = s.toString();
                pageNo = 1;
                loadOrgans(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        pageNo = 1;
        pageSize = 10;
        recyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.OnPullLoadMoreListener() {
            @Override
            public void onRefresh() {
                pageNo = 1;
                loadOrgans(keyword);
            }

            @Override
            public void onLoadMore() {
                // pageNo is not changed here; it already points at the next page because each
                // successful non-empty response advanced it.
                loadOrgans(keyword);
            }
        });
        // The first load searches with an empty name.
        loadOrgans("");
    }

    /**
     * 加载机构
     */
    private void loadOrgans(String organName) {
        // The page is captured now because a keystroke or refresh can reset pageNo before this
        // response arrives; the handlers decide whether to clear or append from this value.
        final int requestPage = pageNo;
        // Pre-incrementing gives each request its own number. Typing "a" then "ab" sends requests
        // 1 and 2; if request 1 answers last, 1 != 2 and its result is dropped, so it cannot
        // overwrite the "ab" results.
        final int seq = ++requestSeq;
        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", requestPage);
        map.put("pageSize", pageSize);
        map.put("maxCreateTime", DateUtils.getCurrentTime());
        map.put("name", organName);

        ApiClient.getInstance().getApiService().getOrganizationList(
                UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult response) throws Exception {
                        if (seq != requestSeq) {
                            return;
                        }
                        if ("success".equals(response.getStatus())) {
                            JsonArray jsonArray = response.getData().get("list").getAsJsonArray();
                            List<OrganData> organDataList = new ArrayList<>();
                            for (JsonElement jsonElement : jsonArray) {
                                OrganData organData = gson.fromJson(jsonElement, OrganData.class);
                                organDataList.add(organData);
                            }

                            // The list is cleared for a first page even when the page is empty, so
                            // a search with no matches ends on the empty layout.
                            if (requestPage == 1) {
                                organList.clear();
                            }
                            // pageNo moves only past pages that held items. Request page 3
                            // returning 10 items sets pageNo to 4; an empty page leaves pageNo
                            // alone, so the next load-more asks for the same page again.
                            if (organDataList.size() > 0) {
                                pageNo = requestPage + 1;
                                organList.addAll(organDataList);
                            }
                        }

                        // This also runs when the status is not "success", and the view then shows
                        // whatever the list already held.
                        if (organList.size() > 0) {
                            emptyLayout.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            adapter.notifyDataSetChanged();
                        } else {
                            emptyLayout.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                        // Ends the refresh or load-more gesture whether or not rows arrived.
                        recyclerView.setPullLoadMoreCompleted();
                    }
                }, new ErrorConsumer() {

                    @Override
                    public void accept(Throwable t) throws Exception {
                        super.accept(t);
                        // Errors from superseded requests are ignored, like their responses.
                        if (seq != requestSeq) {
                            return;
                        }
                        recyclerView.setPullLoadMoreCompleted();
                        // Only a failed first page switches to the empty layout; a failed
                        // load-more keeps the rows already shown.
                        if (requestPage == 1) {
                            emptyLayout.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        // The keyboard is hidden only if some view has focus, since its window token is needed.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 机构适配器
     */
    class OrganAdapter extends BaseRecyclerAdapter<OrganData> {

        public OrganAdapter(List<OrganData> list) {
            super(context, R.layout.item_organ_list, list);
        }

        @Override
        public void convertItem(CommonViewHolder holder, OrganData data, int position) {
            holder.setText(R.id.organListItem_name, data.getName());
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, OrganData data, int position) {
            // Only the name view responds to taps; the listener captures this row's data.
            holder.setViewClickListener(R.id.organListItem_name, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setType("USER_ORGAN");
                    intent.putExtra("INTENT_CHANGE_TEXT_INFO", data);
                    // The chosen OrganData travels under "INTENT_CHANGE_TEXT_INFO" with intent
                    // type "USER_ORGAN" and result code 1011 rather than RESULT_OK, then the
                    // screen closes.
                    setResult(1011, intent);
                    finish();
                }
            });
        }
    }
}
