/*
 * Shows a paged, searchable list of books for the subject and grade passed in the launching
 * intent, fetching each page as JSON from the book-list API. onCreate reads the extras, wires the
 * views, then requests page one. After that, the search button, each keystroke in the search box
 * and the list's load-more gesture each set pageNo and call fetchBookList. Responses go through
 * resolveData, which appends to or replaces the shared bookList and notifies the adapter.
 * requestSeq makes sure only the newest request's answer is applied.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.BookListData;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.View.CommenToolBar;
import com.bralavio.fullparent.View.PullLoadMoreRecyclerView;

import app.adapter2.BookListAdapter2;
import app.model.ResponseResult;
import log.Logger;
import io.reactivex.functions.Consumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PChooseJiaoFuActivity extends BaseActivity {

    private CommenToolBar toolBar;
    private PullLoadMoreRecyclerView recyclerView;
    private BookListAdapter2 adapter;

    private EditText searchEdit;

    private List<BookListData> bookList = new ArrayList<>();

    private String bookName;

    private int pageNo = 1;
    private String grade;
    private String subject;

    private boolean isRefresh = false;

    // Incremented per request; only the response to the latest request is applied.
    private int requestSeq = 0;

    private void fetchBookList() {
        // Capturing the incremented counter lets the callback tell whether a newer request has
        // started since this one was sent.
        final int seq = ++requestSeq;
        Map<String, Object> map = new HashMap<>();
        map.put("subject", subject);
        map.put("pageNo", pageNo);
        map.put("pageSize", 20);
        map.put("grade", grade);
        // bookName is null until the user types, and Gson's default settings drop null values, so
        // the first request carries no bookName key.
        map.put("bookName", bookName);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), BaseActivity.gson.toJson(map));
        ApiClient.getInstance().getApiService().getBookList(UserPrefs.getToken(), body)
                .compose(ApiClient.applySchedulers())
                .subscribe(new Consumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult data) {
                        // The loading indicator is stopped for every response, including stale
                        // ones that are discarded next.
                        recyclerView.setPullLoadMoreCompleted();
                        if (seq != requestSeq)
                            return;
                        resolveData(data);
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable e) throws Exception {
                        super.onError(e);
                        recyclerView.setPullLoadMoreCompleted();
                    }
                });
    }

    private void initView() {
        toolBar = findViewById(R.id.title_bar);
        toolBar.setTitleText(getString(R.string.jiaocai_book_version));
        recyclerView = findViewById(R.id.recycler_view);

        searchEdit = findViewById(R.id.et_search);
        searchEdit.addTextChangedListener(new SearchTextWatcher());
        findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restarting at page one with isRefresh set makes resolveData replace the list
                // instead of appending to it.
                pageNo = 1;
                isRefresh = true;
                fetchBookList();
            }
        });

        // The adapter holds this same bookList instance, so later code changes the list in place
        // and only calls notifyDataSetChanged. subject must already be read from the intent by
        // this point.
        adapter = new BookListAdapter2(this, bookList, subject);
        recyclerView.setLinearLayout();
        recyclerView.setAdapter(adapter);

        recyclerView.setPullRefreshEnable(false);
        recyclerView.setIsLoadMore(false);
        recyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.OnPullLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more appends, and pageNo was already advanced by resolveData when the
                // previous page came back full.
                isRefresh = false;
                recyclerView.setPullLoadMoreCompleted();
                fetchBookList();
            }

            @Override
            public void onRefresh() {

            }
        });
    }

    private void resolveData(ResponseResult data) {
        Logger.info("PChooseJiaoFuActivity", "resolveData code = " + data.getCode());
        // Any response code other than the string 999 is shown as a toast and leaves the list
        // untouched.
        if (!"999".equals(data.getCode())) {
            ToastUtils.showToast(this, data.getMsg());
            return;
        }
        JsonObject jsonObject = data.getData();
        Logger.info("PChooseJiaoFuActivity", "resolveData jsonObject = " + jsonObject);
        if (jsonObject != null && jsonObject.has("list")) {
            JsonArray jsonArray = jsonObject.get("list").getAsJsonArray();
            if (jsonArray == null)
                return;
            int length = jsonArray.size();
            // An empty first page replaces the whole list with one placeholder entry built from the
            // searched name and subject; any empty page stops further loading.
            if (length < 1) {
                if (pageNo == 1) {
                    bookList.clear();
                    bookList.add(new BookListData(bookName, subject));
                }
                recyclerView.setPushRefreshEnable(false);
                adapter.notifyDataSetChanged();
                return;
            } else if (length == 20) {
                pageNo++;
                recyclerView.setPushRefreshEnable(true);
            } else {
                recyclerView.setPushRefreshEnable(false);
            }
            List<BookListData> list = new ArrayList<>();
            for (int i = 0; i < length; i++) {
                BookListData bookData = BaseActivity.gson.fromJson(jsonArray.get(i), BookListData.class);
                list.add(bookData);
            }
            // Only the search button sets isRefresh. Typing clears the list up front instead, so
            // its first page is appended to an empty list.
            if (isRefresh) {
                bookList.clear();
            }
            bookList.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jiaocai_version);
        subject = getIntent().getStringExtra("subject");
        grade = getIntent().getStringExtra("grade");
        initView();
        fetchBookList();
    }

    private class SearchTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Every character change restarts from page one and fires a request, and responses to
            // earlier requests are then ignored through requestSeq.
            bookName = String.valueOf(s);
            pageNo = 1;
            bookList.clear();
            adapter.notifyDataSetChanged();
            fetchBookList();
        }

        @Override
        public void afterTextChanged(Editable s) {


        }
    }
}
