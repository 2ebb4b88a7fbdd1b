/*
 * Lists which students submitted a given homework, for one class and subject. onCreate reads
 * classId, subject and datetime, attaches an adapter built on studentDatas to a vertical
 * RecyclerView, then posts the request. The reply chooses between the list and the empty layout
 * and hides the loading view, and a network error also falls back to the empty layout. Parsing
 * appends into studentDatas and then notifies the adapter.
 */
package com.bralavio.fullparent.Master;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.SubmitStudentData;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.adapter.SubmitStudentAdapter;
import app.model.ResponseResult;
import log.Logger;
import rxcallback.ResponseConsumer;

//查看某次作业的学生提交情况
public class OrganSubmitHWDetailActivity extends BaseActivity {
    private RecyclerView studentRecycler;
    private Context context;
    private RelativeLayout emptyLayout;//空数据
    private RelativeLayout loading;
    private String classId = ""; //班级id
    private String subject = ""; //科目
    private List<SubmitStudentData> studentDatas = new ArrayList<>();//学生数据
    private SubmitStudentAdapter adapter;
    /**
     * Besides a date, it can hold the sentinel "TeacherBusinessActivity", which changes the
     * request parameters.
     */
    private String datetime = "";//某次作业的日期
    private LinearLayout contentLayout;

    /**
     * 获取传参数据
     */
    private void getData() {
        // Each extra gives null if it is missing; datetime is later compared with equals.
        classId = getIntent().getStringExtra("classId");
        subject = getIntent().getStringExtra("subject");
        datetime = getIntent().getStringExtra("datetime");
    }

    private void initViews() {
        emptyLayout = (RelativeLayout) findViewById(R.id.empty_layout);
        contentLayout = (LinearLayout) findViewById(R.id.content_layout);
        studentRecycler = (RecyclerView) findViewById(R.id.student_recycler_view);
        loading = (RelativeLayout) findViewById(R.id.loading);
        // The adapter is created with studentDatas, and parseStudentList appends to that list and
        // calls notifyDataSetChanged on this adapter.
        adapter = new SubmitStudentAdapter(context, studentDatas);
        studentRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        studentRecycler.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.submitted_student_list);
        context = this;
        getData();
        initViews();
        initEvents();
        loadSubmitStudents();
    }

    private void initEvents() {
    }

    /**
     * 解析提交作业的学生信息
     */
    private void parseStudentList(ResponseResult datas) {
        if (datas != null && datas.getData() != null) {
            // Expects the data object to hold a "list" array; each element is mapped by gson to
            // SubmitStudentData and appended without clearing earlier entries, so a list of 3 adds
            // 3 rows.
            for (JsonElement element : datas.getData().get("list").getAsJsonArray()) {
                SubmitStudentData bean = gson.fromJson(element, SubmitStudentData.class);
                this.studentDatas.add(bean);
            }
            // An empty "list" changes no visibility here, so the layouts keep whatever state they
            // had before the reply.
            if (this.studentDatas != null && this.studentDatas.size() > 0) {
                emptyLayout.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 加载提交作业的学生信息
     */
    public void loadSubmitStudents() {
        Map<String, Object> params = new HashMap<>();
        params.put("classId", classId);
        params.put("subject", subject);
        // When datetime equals the sentinel string the key is left out entirely rather than sent
        // with that value.
        if (!datetime.equals("TeacherBusinessActivity")) {//如果不是老师端，才传datetime
            params.put("datetime", datetime);
        }

        ApiClient.getInstance().getApi().getSubmittedStudentList(
                UserPrefs.getToken(),
                NetworkUtils.mapToJsonBody(params)).compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult datas) throws Exception {
                        Logger.log("OrganSubmitHWDetailActivity", "submitedStudentList data = " + datas);
                        // Success here is the code "999", not the status field checked on the
                        // service screen.
                        if ("999".equals(datas.getCode())) {
                            if (datas.getData() != null) {
                                parseStudentList(datas);
                            } else {
                                // A successful reply with no data counts as an empty result rather
                                // than an error.
                                emptyLayout.setVisibility(View.VISIBLE);
                                contentLayout.setVisibility(View.GONE);
                            }
                        } else {
                            // Any other code shows the server's message and switches to the empty
                            // layout.
                            ToastUtils.showToast(context, datas.getMsg());
                            emptyLayout.setVisibility(View.VISIBLE);
                            contentLayout.setVisibility(View.GONE);
                        }
                        // Reached after every reply, whatever its code, so the spinner is hidden
                        // on each path.
                        loading.setVisibility(View.GONE);
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable error) throws Exception {
                        super.accept(error);
                        // Network failures show a generic connection message instead of the server
                        // text, then use the same empty layout and hide the loading view.
                        ToastUtils.showToast(context, getString(R.string.string_link_break));
                        emptyLayout.setVisibility(View.VISIBLE);
                        contentLayout.setVisibility(View.GONE);
                        loading.setVisibility(View.GONE);
                    }
                });
    }
}
