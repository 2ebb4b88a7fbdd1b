/*
 * Live student search: each change to the edit box sends a student-list request filtered by the
 * typed name and, when the launching intent supplied one, by classId. The reply replaces the
 * contents of the students list that the adapter was built on. Because the adapter holds that same
 * list instance, the code changes the list in place and then notifies the adapter instead of
 * creating a new list. onCreate ends with a first request using an empty query.
 */
package com.bralavio.fullparent.Master;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Master.Data.StudentInfoData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.Utils.UserPrefs;

import app.adapter.StudentInfoAdapter2;
import app.model.ResponseResult;

import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HouseSerchStudentActivity extends BaseActivity {
    private Context context;
    private List<StudentInfoData> students;
    private StudentInfoAdapter2 adapter;
    private EditText searchEdit;
    private RecyclerView recyclerView;
    private String classId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_serch_student);
        // May be null when the intent carries no such extra; searchStudents tests it with
        // TextUtils.isEmpty, so both null and empty mean no class filter.
        classId = getIntent().getStringExtra("classId");
        context = this;
        searchEdit = (EditText) findViewById(R.id.edit);
        recyclerView = (RecyclerView) findViewById(R.id.search_recyclerview);
        students = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        adapter = new StudentInfoAdapter2(context, students);
        recyclerView.setAdapter(adapter);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every character added or deleted, so typing a four-letter name sends
                // four requests, and clearing the box sends one with no name filter.
                searchStudents(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Initial load with an empty query, which lists all students (within the class when
        // classId is set) and shows the loading text.
        searchStudents("");
    }

    public void doClick(View v) {
        switch (v.getId()) {
            case R.id.search_back:
                finish();
                break;
            case R.id.search:
                // The search button only hides the soft keyboard; the query already ran as the
                // text changed.
                hideKeyboard();
                break;
        }
    }

    private void searchStudents(CharSequence s) {
        Map<String, Object> paramsMap = new HashMap<>();
        // Only an empty query shows the loading text; typed queries run without it, while both
        // reply paths still call dismissLoading.
        if (!TextUtils.isEmpty(s)) {
            paramsMap.put("studentName", s.toString());
        } else {
            showLoadingText("");
        }
        if (!TextUtils.isEmpty(classId))
            paramsMap.put("classId", classId);
        ApiClient.getInstance().getApiService().getAllStudentList(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(paramsMap))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult result) throws Exception {
                        if ("success".equals(result.getStatus())) {
                            // The list is emptied and the adapter notified before refilling, so
                            // rows from an earlier result never mix with this one.
                            students.clear();
                            adapter.notifyDataSetChanged();
                            // Each element of the reply's data.list array is parsed into a
                            // StudentInfoData and appended.
                            for (JsonElement jsonElement : result.getData().get("list").getAsJsonArray()) {
                                StudentInfoData data = gson.fromJson(jsonElement, StudentInfoData.class);
                                students.add(data);
                            }
                            if (students.size() > 0) {
                                adapter.notifyDataSetChanged();
                            } else {
                                // An empty result leaves the list cleared and shows a no-match
                                // toast instead of a second notify.
                                ToastUtils.showToast(context, getString(R.string.house_serch_student_activity_toast));
                            }
                        } else {
                            ToastUtils.showToast(context, result.getMsg());
                        }
                        dismissLoading();
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        dismissLoading();
                        ToastUtils.showToast(context, getString(R.string.house_task_fragment_empty_text_text));
                    }
                });
    }

    private void hideKeyboard() {
        if (searchEdit != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

}
