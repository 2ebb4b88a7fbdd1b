/*
 * Shows a school's master papers in a vertical list, grouped by subject. The intent supplies a
 * library id and a school id. Both are passed to the adapter once and sent with every fetch. Each
 * time the activity resumes, the list is requested from the server. On a success status, the
 * shared subject list is rebuilt as three groups (Chinese, math, English), each ending with an
 * extra type 1 entry. The adapter holds the same list object, so the activity refills it in place
 * and then calls notifyDataSetChanged.
 */
package com.bralavio.fullparent.Master;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Master.Data.MasterComstumeData;
import com.bralavio.fullparent.Master.Data.SchoolExerciseData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;

import app.adapter.MasterSubjectAdapter;
import log.Logger;
import app.model.ResponseResult;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rxcallback.ResponseConsumer;

/**
 * 母卷列表页面
 */
public class MasterBookManagerActivity extends BaseActivity {

    /**
     * Prefix for every Logger call in this activity, including those inside the network callbacks.
     */
    private String logTag = "MasterBookManagerActivity";
    private RecyclerView recyclerView;
    private MasterSubjectAdapter adapter;
    private Context context;
    /**
     * Created once and handed to the adapter by reference. The load callback clears and refills
     * this same instance, which is how new rows reach the adapter; a new list assigned here would
     * not be seen by it.
     */
    private List<MasterComstumeData> subjectDataList = new ArrayList<>();
    /**
     * The empty default is overwritten in readIntentExtras, and getStringExtra returns null when
     * the extra is absent, so both ids can end up null.
     */
    private String libId = "";
    private String schoolId = "";

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_exercise_list);

        // Kept for the layout manager, the adapter and the toasts, including those shown from the
        // network callbacks.
        this.context = this;
        // Must run before initRecyclerView, because that step passes libId and schoolId to the
        // adapter; in the other order the adapter would receive the empty defaults.
        readIntentExtras();
        initRecyclerView();
        initListeners();
    }

    private void readIntentExtras() {
        libId = getIntent().getStringExtra("libId");
        schoolId = getIntent().getStringExtra("schoolId");
    }

    private void initRecyclerView() {
        this.recyclerView = findViewById(R.id.school_exercise_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // The adapter is built over the still-empty list, so rows appear only after a load fills
        // it and notifies.
        this.adapter = new MasterSubjectAdapter(context, subjectDataList);
        adapter.setExerciseKeys(libId, schoolId);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Loading here rather than in onCreate refetches every time the page returns to the
     * foreground, so the list reflects changes made on screens opened from it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadSchoolExerciseList();
    }

    /**
     * 根据libId和schoolId获取母卷列表
     */
    private void loadSchoolExerciseList() {
        Map<String, Object> queryMap = new HashMap<>();
        queryMap.put("libId", libId);
        queryMap.put("schoolId", schoolId);
        // The token from UserPrefs and a JSON body built from both ids go to the service, and the
        // result passes through ApiClient.applySchedulers before the two consumers receive it.
        ApiClient.getInstance().getApiService().findSchoolExerciseList(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(queryMap))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult result) throws Exception {
                        Logger.log(logTag, "masterFindSchoolExerciseList data=" + result);
                        // Only a "success" status rebuilds the list. Any other status leaves it as
                        // it was, so the emptiness check below then sees whatever the previous
                        // successful load left.
                        if ("success".equals(result.getStatus())) {
                            // Cleared first so that repeated resumes do not append the three
                            // subjects again.
                            subjectDataList.clear();

                            // A non-empty array yields one group holding the parsed exercises
                            // followed by the type 1 entry. For example, two exercises from the
                            // server give a group of three items, the last with type 1.
                            JsonArray chineseJsonArray = result.getData().get("chineseExerciseInfoList").getAsJsonArray();
                            if (chineseJsonArray != null && chineseJsonArray.size() > 0) {
                                MasterComstumeData subjectData = new MasterComstumeData();
                                List<SchoolExerciseData> schoolExerciseDataList = new ArrayList<>();
                                for (JsonElement element : chineseJsonArray) {
                                    SchoolExerciseData data = gson.fromJson(element, SchoolExerciseData.class);
                                    schoolExerciseDataList.add(data);
                                }
                                // trailing "add" entry
                                SchoolExerciseData plusData = new SchoolExerciseData();
                                // Type 1 sets this entry apart from the parsed exercises, which
                                // keep whatever type Gson read from the server.
                                plusData.setType(1);
                                schoolExerciseDataList.add(plusData);

                                subjectData.setSubject(getString(R.string.chinese));
                                subjectData.setSchoolExerciseData(schoolExerciseDataList);
                                subjectDataList.add(subjectData);
                            } else {
                                List<SchoolExerciseData> schoolExerciseDataList = new ArrayList<>();
                                SchoolExerciseData plusData = new SchoolExerciseData();
                                plusData.setType(1);
                                schoolExerciseDataList.add(plusData);

                                MasterComstumeData subjectData = new MasterComstumeData();
                                subjectData.setSubject(getString(R.string.chinese));
                                subjectData.setSchoolExerciseData(schoolExerciseDataList);
                                subjectDataList.add(subjectData);
                            }

                            // Built the same way as the Chinese group, and added second so math
                            // sits between Chinese and English.
                            JsonArray mathJsonArray = result.getData().get("mathExerciseInfoList").getAsJsonArray();
                            if (mathJsonArray != null && mathJsonArray.size() > 0) {
                                MasterComstumeData subjectData = new MasterComstumeData();
                                List<SchoolExerciseData> schoolExerciseDataList = new ArrayList<>();
                                for (JsonElement element : mathJsonArray) {
                                    SchoolExerciseData data = gson.fromJson(element, SchoolExerciseData.class);
                                    schoolExerciseDataList.add(data);
                                }
                                SchoolExerciseData plusData = new SchoolExerciseData();
                                plusData.setType(1);
                                schoolExerciseDataList.add(plusData);

                                subjectData.setSubject(getString(R.string.math));
                                subjectData.setSchoolExerciseData(schoolExerciseDataList);
                                subjectDataList.add(subjectData);
                            } else {
                                List<SchoolExerciseData> schoolExerciseDataList = new ArrayList<>();
                                SchoolExerciseData plusData = new SchoolExerciseData();
                                plusData.setType(1);
                                schoolExerciseDataList.add(plusData);

                                MasterComstumeData subjectData = new MasterComstumeData();
                                subjectData.setSubject(getString(R.string.math));
                                subjectData.setSchoolExerciseData(schoolExerciseDataList);
                                subjectDataList.add(subjectData);
                            }

                            // English is added last, so after a success the list holds exactly
                            // three groups, in the order Chinese, math, English.
                            JsonArray engilshJsonArray = result.getData().get("englishExerciseInfoList").getAsJsonArray();
                            if (engilshJsonArray != null && engilshJsonArray.size() > 0) {
                                MasterComstumeData subjectData = new MasterComstumeData();
                                List<SchoolExerciseData> schoolExerciseDataList = new ArrayList<>();
                                for (JsonElement element : engilshJsonArray) {
                                    SchoolExerciseData data = gson.fromJson(element, SchoolExerciseData.class);
                                    schoolExerciseDataList.add(data);
                                }
                                SchoolExerciseData plusData = new SchoolExerciseData();
                                plusData.setType(1);
                                schoolExerciseDataList.add(plusData);

                                subjectData.setSubject(getString(R.string.english));
                                subjectData.setSchoolExerciseData(schoolExerciseDataList);
                                subjectDataList.add(subjectData);
                            } else {
                                List<SchoolExerciseData> schoolExerciseDataList = new ArrayList<>();
                                SchoolExerciseData plusData = new SchoolExerciseData();
                                plusData.setType(1);
                                schoolExerciseDataList.add(plusData);

                                MasterComstumeData subjectData = new MasterComstumeData();
                                subjectData.setSubject(getString(R.string.english));
                                subjectData.setSchoolExerciseData(schoolExerciseDataList);
                                subjectDataList.add(subjectData);
                            }
                        }
                        // A success always leaves three groups, so the toast branch runs only when
                        // the status was not success and no earlier load had filled the list. The
                        // server's message is then shown and the list hidden.
                        if (subjectDataList != null && subjectDataList.size() > 0) {
                            recyclerView.setVisibility(View.VISIBLE);
                            adapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.showToast(context, result.getMsg());
                            recyclerView.setVisibility(View.GONE);
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        Logger.log(logTag, "masterFindSchoolExerciseList throwable=" + throwable);
                        ToastUtils.showToast(context, getString(R.string.network_error));
                        recyclerView.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Called last in onCreate, after the views and the adapter exist.
     */
    private void initListeners() {

    }
}
