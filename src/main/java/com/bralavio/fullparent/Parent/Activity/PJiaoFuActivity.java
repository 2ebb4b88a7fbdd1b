/*
 * Lets a parent view and collect supplementary books in three subject grids (the math, English and
 * language string resources) and passes the combined selection back to the caller. Books come from
 * the launching intent's "data" extra when it has any, and otherwise from a book-list request for
 * the intent's vipId. More books arrive as EventBus events named "jiaofu_data". The three lists
 * are shared with their adapters, so each path appends to a list and then notifies its adapter.
 * setResultData rebuilds the result after every such event and every adapter item click, so the
 * returned result reflects the lists at the last of those actions.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter2.BookListAdapter;
import app.model.BaseEvent;
import app.model.ResponseResult;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.BookListData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.network.ResultCallback;

import log.Logger;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rxcallback.ResponseConsumer;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

public class PJiaoFuActivity extends BaseActivity {

    private RecyclerView firstRecyclerView, secondRecyclerView, thirdRecyclerView;
    /**
     * Each list is handed to its adapter in onCreate and changed in place afterwards, so replacing
     * a list object would detach it from its grid.
     */
    private List<BookListData> firstBooks = new ArrayList<>(), secondBooks = new ArrayList<>(), thirdBooks = new ArrayList<>();
    private BookListAdapter firstAdapter, secondAdapter, thirdAdapter;
    /**
     * grade is only forwarded to the adapters, and vipId is the only parameter of the book-list
     * request; either may be null if the extra is absent.
     */
    private String grade, vipId;
    /**
     * Books preselected by the caller; when there are any, they are used instead of the network
     * request.
     */
    private ArrayList<BookListData> receivedBooks;

    /**
     * Matches by book name only, so two entries with the same name count as the same book even if
     * other fields differ; equals is called on each stored name, so stored names must be non-null.
     */
    private boolean containsBook(List<BookListData> books, String bookName) {
        for (BookListData book : books) {
            if (book.getBookName().equals(bookName)) {
                return true;
            }
        }
        return false;
    }

    private void handleBookListResponse(ResponseResult responseResult) {
        // The server marks success with the code string "999"; any other code shows the server
        // message as a toast and leaves the lists untouched.
        if ("999".equals(responseResult.getCode())) {
            JsonObject respData = responseResult.getData();
            Logger.debug("PJiaoFuActivity", "data = " + respData);
            if (respData != null && respData.has("list")) {
                JsonArray itemList = respData.get("list").getAsJsonArray();
                // An absent or empty "list" skips the adapter refresh, since nothing was added.
                if (itemList != null && itemList.size() > 0) {
                    for (int i = 0; i < itemList.size(); i++) {
                        JsonObject item = itemList.get(i).getAsJsonObject();
                        // Each entry groups books under one subject, compared against the resource
                        // text, so the server's subject names must equal those strings; entries
                        // matching none of the three are dropped.
                        String subject = item.get("subject").getAsString();
                        if (getString(R.string.math).equals(subject)) {
                            JsonArray bookList = item.get("bookList").getAsJsonArray();
                            for (int j = 0; j < bookList.size(); j++) {
                                JsonElement itemObject = bookList.get(j);
                                BookListData bookListData = BaseActivity.gson.fromJson(itemObject, BookListData.class);
                                // Appends in server order without the name check that onBusEvent
                                // uses.
                                firstBooks.add(bookListData);
                            }
                        } else if (getString(R.string.english).equals(subject)) {
                            JsonArray bookList = item.get("bookList").getAsJsonArray();
                            for (int j = 0; j < bookList.size(); j++) {
                                JsonElement itemObject = bookList.get(j);
                                BookListData bookListData = BaseActivity.gson.fromJson(itemObject, BookListData.class);
                                secondBooks.add(bookListData);
                            }
                        } else if (getString(R.string.language).equals(subject)) {
                            JsonArray bookList = item.get("bookList").getAsJsonArray();
                            for (int j = 0; j < bookList.size(); j++) {
                                JsonElement itemObject = bookList.get(j);
                                BookListData bookListData = BaseActivity.gson.fromJson(itemObject, BookListData.class);
                                thirdBooks.add(bookListData);
                            }
                        }
                    }
                    // All three adapters are refreshed together because any of the lists may have
                    // grown in this pass.
                    firstAdapter.notifyDataSetChanged();
                    secondAdapter.notifyDataSetChanged();
                    thirdAdapter.notifyDataSetChanged();
                }
            }
        } else {
            ToastUtils.showToast(this, responseResult.getMsg());
        }
    }

    private void requestBookList() {
        Map<String, Object> params = new HashMap<>();
        params.put("vipId", vipId);
        // The body is the JSON object {"vipId": ...}; the token is passed as a separate argument
        // of getBookList.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), BaseActivity.gson.toJson(params));
        // Replies go to handleBookListResponse; failures get only ErrorConsumer's default
        // handling, so the grids stay empty.
        ApiClient.getInstance().getApi().getBookList(UserPrefs.getToken(), body)
                .compose(ApiClient.<ResponseResult>applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult responseResult) {
                        handleBookListResponse(responseResult);
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                    }
                });
    }

    private void setResultData() {
        // Concatenates math, then English, then language books, so the caller receives one flat
        // list and must use each book's subject to split it again.
        ArrayList<BookListData> data = new ArrayList<>();
        data.addAll(firstBooks);
        data.addAll(secondBooks);
        data.addAll(thirdBooks);
        Logger.debug("PJiaoFuActivity", "data = " + data);
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("data", data);
        // The type "jiaofu_data" and result code 7000 let the caller tell this result apart from
        // others.
        intent.setType("jiaofu_data");
        PJiaoFuActivity.this.setResult(7000, intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBusEvent(BaseEvent baseEvent) {
        Logger.debug("PJiaoFuActivity", "onBusEvent: object = " + baseEvent);
        // Only events named "jiaofu_data" are handled; the carried object must be a BookListData
        // or the cast throws ClassCastException.
        if (baseEvent != null && "jiaofu_data".equals(baseEvent.getName())) {
            BookListData object = (BookListData) baseEvent.getObject();
            String subject = object.getSubject();
            if (getString(R.string.math).equals(subject)) {
                // A book already present under the same name is not added again; sending the same
                // math book twice leaves one copy in firstBooks.
                if (!containsBook(firstBooks, object.getBookName())) {
                    firstBooks.add(object);
                    firstAdapter.notifyDataSetChanged();
                }
            } else if (getString(R.string.english).equals(subject)) {
                if (!containsBook(secondBooks, object.getBookName())) {
                    secondBooks.add(object);
                    secondAdapter.notifyDataSetChanged();
                }
            } else if (getString(R.string.language).equals(subject)) {
                if (!containsBook(thirdBooks, object.getBookName())) {
                    thirdBooks.add(object);
                    thirdAdapter.notifyDataSetChanged();
                }
            }
            // Runs even for a duplicate or an unknown subject, so every matching event refreshes
            // the result.
            setResultData();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pactivity_jiaofu);

        grade = getIntent().getStringExtra("grade");
        vipId = getIntent().getStringExtra("vipId");
        firstRecyclerView = findViewById(R.id.first_list);
        secondRecyclerView = findViewById(R.id.second_list);
        thirdRecyclerView = findViewById(R.id.third_list);

        // The adapters wrap the same list objects this class fills and must exist before the
        // intent data or the network reply is processed, since both paths notify them.
        firstAdapter = new BookListAdapter(firstBooks, this, getString(R.string.math), grade);
        secondAdapter = new BookListAdapter(secondBooks, this, getString(R.string.english), grade);
        thirdAdapter = new BookListAdapter(thirdBooks, this, getString(R.string.language), grade);

        // Each subject grid shows four books per row.
        firstRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        secondRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        thirdRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));

        firstRecyclerView.setAdapter(firstAdapter);
        secondRecyclerView.setAdapter(secondAdapter);
        thirdRecyclerView.setAdapter(thirdAdapter);
        //列表点击后更新返回结果
        firstAdapter.setListener(new ResultCallback() {
            @Override
            public void onItemClick(int pos, Object object) {
                setResultData();
            }
        });
        secondAdapter.setListener(new ResultCallback() {
            @Override
            public void onItemClick(int pos, Object object) {
                setResultData();
            }
        });
        thirdAdapter.setListener(new ResultCallback() {
            @Override
            public void onItemClick(int pos, Object object) {
                setResultData();
            }
        });
        // Registered here and unregistered in onDestroy, so events posted while this activity
        // lives reach onBusEvent on the main thread.
        EventBus.getDefault().register(this);

        // Books whose subject matches none of the three strings are ignored; a missing or empty
        // extra falls through to the network request.
        receivedBooks = getIntent().getParcelableArrayListExtra("data");
        if (receivedBooks != null && receivedBooks.size() > 0) {
            for (BookListData receivedBook : receivedBooks) {
                String subject = receivedBook.getSubject();
                if (getString(R.string.math).equals(subject)) {
                    firstBooks.add(receivedBook);
                } else if (getString(R.string.english).equals(subject)) {
                    secondBooks.add(receivedBook);
                } else if (getString(R.string.language).equals(subject)) {
                    thirdBooks.add(receivedBook);
                }
            }
            firstAdapter.notifyDataSetChanged();
            secondAdapter.notifyDataSetChanged();
            thirdAdapter.notifyDataSetChanged();
        } else {
            requestBookList();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
