/*
 * Searches students by name as the user types and lists the matches. onCreate creates the list and
 * adapter, attaches a text watcher that calls searchStudents on every change, and runs an initial
 * empty search. searchStudents replaces the shared students list on success and reports empty or
 * failed results with toasts. doClick routes clicks by view id, either finishing the screen or
 * hiding the keyboard.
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

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Master.Data.StudentInfoData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;

import app.adapter.StudentListAdapter;
import app.model.ResponseResult;

import rxcallback.ResponseConsumer;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MasterSearchStudentActivity extends BaseActivity {
    private Context context;
    private EditText searchInput;
    private RecyclerView resultRecyclerView;
    /**
     * Created in onCreate before the adapter and before the first search; the adapter and
     * searchStudents share this instance.
     */
    private List<StudentInfoData> students;
    private StudentListAdapter adapter;

    /**
     * A non-empty query sends "studentName". An empty query sends an empty body and shows the
     * loading overlay. dismissLoading runs on every outcome, even when no overlay was shown.
     */
    private void searchStudents(CharSequence charSequence) {
        Map<String, Object> request = new HashMap<>();
        if (!TextUtils.isEmpty(charSequence)) {
            request.put("studentName", charSequence.toString());
        } else {
            showLoadingText("");
        }
        ApiClient.getInstance().getApiService().getAllStudentList(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(request))
                .compose(ApiClient.applySchedulers())
                .subscribe(
                        new ResponseConsumer<ResponseResult>() {
                            @Override
                            public void accept(ResponseResult response) throws Exception {
                                // Only a success status clears the list; any other status keeps
                                // the current rows and shows the server's message.
                                if ("success".equals(response.getStatus())) {
                                    students.clear();
                                    // Notifying right after clearing removes the old rows even
                                    // when the response is empty and the later notify is skipped.
                                    adapter.notifyDataSetChanged();
                                    JsonArray jsonArray = response.getData().get("list").getAsJsonArray();
                                    for (JsonElement je : jsonArray) {
                                        StudentInfoData student = gson.fromJson(je, StudentInfoData.class);
                                        students.add(student);
                                    }
                                    if (students.size() > 0) {
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        ToastUtils.showToast(context, getString(R.string.student_list_null));
                                    }
                                } else {
                                    ToastUtils.showToast(context, response.getMsg());
                                }
                                dismissLoading();
                            }
                        },
                        new ErrorConsumer() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                super.accept(throwable);
                                dismissLoading();
                                ToastUtils.showToast(context, getString(R.string.data_get_fail));
                            }
                        }
                );
    }

    /**
     * Does nothing until searchInput has been bound in onCreate.
     */
    private void hideKeyboard() {
        if (searchInput != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * The back button finishes the activity, and a tap on the result area hides the keyboard;
     * other ids are ignored.
     */
    public void doClick(View v) {
        switch (v.getId()) {
            case R.id.search_student_back_button:
                finish();
                break;
            case R.id.relative_layout_search_result_list:
                hideKeyboard();
                break;
        }
    }

    /**
     * students must exist before the adapter is built, and both must exist before the initial
     * search, whose callback refills the list.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_int_master);
        context = this;
        searchInput = findViewById(R.id.student_name_auto_edit_text);
        resultRecyclerView = findViewById(R.id.search_student_recycler_view);
        students = new ArrayList<>();
        resultRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        adapter = new StudentListAdapter(context, students);
        resultRecyclerView.setAdapter(adapter);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                searchStudents(charSequence);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Initial unfiltered load, which shows the loading overlay until the response or the error
        // arrives.
        searchStudents("");
    }
}
