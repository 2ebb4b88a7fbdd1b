/*
 * Lists the students of one class for one printing, fetched from the server with an optional name
 * filter. onCreate reads the class id, printing id and creation time, sets up the RecyclerView and
 * adapter, then attaches the search watcher. loadStudents posts the filter as a JSON body with the
 * token and, on success, refills the shared studentList. It runs on every onResume and on every
 * change to the search text, so the list refreshes after returning from another screen and while
 * typing.
 */
package com.bralavio.fullparent.Master;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Master.Data.ExpandStudentData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rxcallback.ResponseConsumer;

import app.model.ResponseResult;

import app.adapter.ExpandStudentAdapter;

public class ExpandCorrectListActivity extends BaseActivity {

    private Context context;

    //log日志TAG
    private String logTag = "ExpandCorrectListActivity";

    private String classId = "";
    private String printingId = "";
    private String createTime = "";

    private RecyclerView recyclerView;
    private ExpandStudentAdapter adapter;
    private EditText searchEdit;
    /**
     * Handed to the adapter at construction, then cleared and refilled in place rather than
     * replaced, followed by notifyDataSetChanged.
     */
    private List<ExpandStudentData> studentList = new ArrayList<>();

    private String keyword = "";

    /**
     * 接收上一个页面传递过来的参数
     */
    private void readIntentExtras() {
        classId = getIntent().getStringExtra("classId");
        printingId = getIntent().getStringExtra("printingId");
        createTime = getIntent().getStringExtra("createTime");
    }

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        searchEdit = (EditText) findViewById(R.id.searchEdit);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new ExpandStudentAdapter(context, studentList);
        // The adapter receives the printing id and creation time, so readIntentExtras must already
        // have run.
        adapter.setPrintingInfo(printingId, createTime);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expand_correct_list);
        // The layout manager and adapter in initViews need context, so it is set before that call.
        this.context = this;
        readIntentExtras();
        initViews();
        addSearchListener();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here also covers the first display, since onResume follows onCreate.
        loadStudents();
    }

    private void loadStudents() {
        showLoadingText("");
        Map<String, Object> params = new HashMap<>();
        params.put("classId", classId);
        params.put("printingId", printingId);
        // The keyword is trimmed first: typing " Li " sends studentName "Li". If the text is empty
        // after trimming, studentName is left out and the body carries only classId and
        // printingId.
        keyword = searchEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(keyword)) {
            params.put("studentName", keyword);
        }
        ApiClient.getInstance().getApiService().findCollectionStudentList(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult responseResult) throws Exception {
                        // The loading indicator is dismissed on both the success path and the
                        // error path.
                        dismissLoading();
                        if ("success".equals(responseResult.getStatus())) {
                            JsonArray jsonArray = responseResult.getData().get("studentList").getAsJsonArray();
                            // Old rows are cleared only after a success status arrives. An empty
                            // array leaves the list empty, so the view shows no rows.
                            studentList.clear();
                            if (jsonArray != null && jsonArray.size() > 0) {
                                for (JsonElement studentJson : jsonArray) {
                                    studentList.add(BaseActivity.gson.fromJson(studentJson, ExpandStudentData.class));
                                }
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            // A non-success status leaves the previous rows in place and shows the
                            // server's message.
                            ToastUtils.showToast(context, responseResult.getMsg());
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable t) throws Exception {
                        // The base error handling runs first, then the loading indicator is
                        // dismissed.
                        super.accept(t);
                        dismissLoading();
                    }
                });
    }

    private void addSearchListener() {
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each typed character, deletion or paste sends a new request with the current
                // text, with no delay between changes.
                loadStudents();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


}
