/*
 * Lists the students of one printed evaluation, grouped by class, and opens either the correction
 * screen or the result screen for the student tapped. onCreate reads the "print_data" extra, wires
 * one shared studentList into the outer class adapter, and calls loadStudents. loadStudents sends
 * the printing id plus an optional name filter and refills that same list from the response's
 * "classList" array. Each class row holds a nested RecyclerView whose StudentAdapter shows that
 * class's students. Tapping a student's correct area starts the next activity and finishes this
 * one.
 */
package com.bralavio.fullparent.Master;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Master.Data.EvaluationStudentData;
import com.bralavio.fullparent.Parent.Data.EvaluationListData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.View.GifView;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.model.ResponseResult;

import rxnet.ErrorConsumer;
import rxnet.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.functions.Consumer;

public class HouseEvaluationSelectStudentActivity extends BaseActivity {
    private Context context;
    private RelativeLayout loadingLayout;
    private RecyclerView recyclerView;
    private LinearLayout emptyLayout;
    /**
     * Same list instance the outer adapter holds; loadStudents clears and refills it in place so
     * notifyDataSetChanged is enough and no new adapter is needed.
     */
    private List<EvaluationStudentData> studentList;
    private StudentClassAdapter classAdapter;
    private GifView loadingView;
    /**
     * Comes from the "print_data" extra; its printingId goes into every request, and its vipId is
     * overwritten before it is forwarded to the correction screen.
     */
    private EvaluationListData printData;
    private EditText searchEditText;
    /**
     * Latest search text; null until the user types, and while null or empty no name filter is
     * sent.
     */
    private String keyword;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.master_house_evaluation_select_student_layout);
        context = this;
        loadingLayout = findViewById(R.id.loading_layout);
        loadingView = findViewById(R.id.loading_view);
        loadingView.setImageResource(R.drawable.loading);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        emptyLayout = findViewById(R.id.empty_layout);
        searchEditText = findViewById(R.id.search_edittext);
        studentList = new ArrayList<>();
        classAdapter = new StudentClassAdapter(studentList);
        // Must be present before the first loadStudents call below, which reads getPrintingId from
        // it.
        printData = (EvaluationListData) getIntent().getSerializableExtra("print_data");
        recyclerView.setAdapter(classAdapter);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each text change starts a new request with the full current text, so typing "Li"
                // issues one request for "L" and one for "Li".
                keyword = s.toString();
                loadStudents();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any of these editor actions reloads and returns true to consume the event; other
                // actions return false and get the default handling.
                if (actionId == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_DONE ||
                        actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    loadStudents();
                    return true;
                }
                return false;
            }
        });
        // First load runs with keyword still null, so it lists every class and student of this
        // printing.
        loadStudents();
    }

    /**
     * Builds a JSON body from a map, posts it with the user token, and updates the shared list and
     * the visibility of the empty, list and loading views in the callbacks.
     */
    private void loadStudents() {
        Map<String, Object> param = new HashMap<>();
        // TextUtils.isEmpty is true for both null and "", so in either case the body carries only
        // printingId.
        if (!TextUtils.isEmpty(keyword)) {
            param.put("studentName", keyword);
        }
        param.put("printingId", printData.getPrintingId());
        ApiClient.getInstance().getService().getEvaluationStudentList(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(param))
                .compose(ApiClient.applySchedulers())
                .subscribe(new Consumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult result) throws Exception {
                        // Cleared before the status check so a failed response shows the empty
                        // state instead of rows from the previous search.
                        studentList.clear();
                        if ("success".equals(result.getStatus())) {
                            // Each element is one class group with its own student list, so a
                            // response with two classes yields two outer rows.
                            JsonArray dataArray = result.getData().getAsJsonArray("classList");
                            if (dataArray != null && dataArray.size() > 0) {
                                for (JsonElement element : dataArray) {
                                    EvaluationStudentData student = BaseActivity.gson.fromJson(element, EvaluationStudentData.class);
                                    studentList.add(student);
                                }
                            }
                        }
                        else {
                            ToastUtils.showToast(context, result.getMsg());
                        }
                        // notifyDataSetChanged runs only when rows exist; with none, the list is
                        // hidden and the empty layout shown instead.
                        if (studentList.size() > 0) {
                            emptyLayout.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            classAdapter.notifyDataSetChanged();
                        }
                        else {
                            emptyLayout.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                        // Loading overlay is hidden on both branches here and again in the error
                        // callback, so it never stays up after a reply.
                        loadingLayout.setVisibility(View.GONE);
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Base error handling runs first, then the screen switches to the same
                        // empty state as a reply with no data.
                        super.accept(throwable);
                        emptyLayout.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        loadingLayout.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * One row per class; it receives the activity's studentList, so it reflects whatever
     * loadStudents last put there.
     */
    private class StudentClassAdapter extends RecyclerView.Adapter<StudentClassAdapter.ClassViewHolder> {
        private List<EvaluationStudentData> classList;
        public StudentClassAdapter(List<EvaluationStudentData> list) {
            classList = list;
        }

        @NonNull
        @Override
        public StudentClassAdapter.ClassViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(context).inflate(R.layout.evaluation_class_item_layout, parent, false);
            return new ClassViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull StudentClassAdapter.ClassViewHolder holder, int position) {
            EvaluationStudentData classData = classList.get(position);
            if (classData != null) {
                holder.getNameView().setText("" + classData.getClassName());
                if (classData.getStudentList() != null && classData.getStudentList().size() > 0) {
                    holder.getStudentRecycler().setVisibility(View.VISIBLE);
                    // A fresh StudentAdapter is set on every bind, so a recycled row never keeps
                    // the students of the class it showed before.
                    StudentAdapter adapter = new StudentAdapter(classData.getStudentList());
                    holder.getStudentRecycler().setAdapter(adapter);
                }
                else {
                    // Hidden when the class has a null or empty student list, leaving only the
                    // class name visible.
                    holder.getStudentRecycler().setVisibility(View.GONE);
                }
            }
        }

        @Override
        public int getItemCount() {
            return classList == null ? 0: classList.size();
        }

        class ClassViewHolder extends RecyclerView.ViewHolder {
            private TextView nameView;
            private RecyclerView studentRecycler;

            public ClassViewHolder(@NonNull View itemView) {
                super(itemView);
                nameView = itemView.findViewById(R.id.name_view);
                studentRecycler = itemView.findViewById(R.id.student_recycler_view);
                // Layout manager is set once when the holder is created, because the holder and
                // its nested RecyclerView are reused across binds.
                studentRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            }

            public TextView getNameView() {
                return nameView;
            }

            public RecyclerView getStudentRecycler() {
                return studentRecycler;
            }
        }

        /**
         * convertItemExtra fills a student row's name, grade, round avatar and status label;
         * convertItem attaches the tap handler.
         */
        private class StudentAdapter extends BaseRecyclerAdapter<EvaluationStudentData.Studentdata> {

            public StudentAdapter(List<EvaluationStudentData.Studentdata> listData) {
                super(context, R.layout.evaluation_student_item_layout, listData);
            }

            @Override
            public void convertItemExtra(CommonViewHolder holder, EvaluationStudentData.Studentdata studentdata, int position) {
                holder.setText(R.id.student_name, studentdata.getStudentName());
                holder.setText(R.id.student_grade, studentdata.getGrade());
                holder.setImageUrlCircle(R.id.student_icon, studentdata.getImgUrl());
                // The corrected flag picks both the label text and its color, so the two always
                // match.
                if (studentdata.isCorrected()) {
                    holder.setText(R.id.correct_status, getString(R.string.has_correct));
                    holder.setTextColorRes(R.id.correct_status, context, R.color.textHasCorrected);
                }
                else {
                    holder.setText(R.id.correct_status, getString(R.string.start_correcting));
                    holder.setTextColorRes(R.id.correct_status, context, R.color.textUnCorrect);
                }
            }

            @Override
            public void convertItem(CommonViewHolder holder, final EvaluationStudentData.Studentdata student, int position) {
                holder.setViewClickListener(R.id.correct_layout, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        // Corrected students open the result page with their result HTML URL;
                        // others go to the correction screen.
                        if (student.isCorrected()) {
                            intent.setClass(context, HouseEvaluationResultActivity.class);
                            intent.putExtra("evaluation_result", student.getResultHtmlUrl());
                        }
                        else {
                            // Writes the tapped student's vipId into the shared printData so the
                            // correction screen receives which student to correct.
                            printData.setVipid(student.getVipId());
                            intent.setClass(context, HouseEvaluationCorrectActivity.class);
                            intent.putExtra("print_data", printData);
                        }
                        startActivity(intent);
                        // Finishing removes this screen, so going back from the next screen skips
                        // the student list.
                        finish();
                    }
                });
            }
        }
    }
}
