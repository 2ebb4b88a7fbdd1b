/*
 * Lets a user pick students of a class for a subject and time range, then submits them to request
 * recommended training questions. Intent extras give classId, subject and the two times;
 * loadStudents fills the shared students list that the adapter shows. Each TrainStudentData
 * carries its own select flag. Row clicks and the select-all toggle change these flags, and
 * rebinding through notifyDataSetChanged lets convertItem add or remove each student in
 * selectedStudents. On submit, the vipIds from selectedStudents are posted. On success the screen
 * closes, TeacherClassStudyReportActivity opens and a GOTO_PRINT_LIST event is posted.
 */
package com.bralavio.fullparent.Master;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.BaseEvent;
import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.model.ResponseResult;

import org.greenrobot.eventbus.EventBus;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Master.Data.TrainStudentData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;

import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.MediaType;

public class ClassSelectStuOfTrainActivity extends BaseActivity {
    private Context context;
    private String tag = ClassSelectStuOfTrainActivity.class.getSimpleName();
    /**
     * Times come from the intent; loadStudents and submitSelected send them with each dash
     * replaced by a dot.
     */
    private String classId = "";
    private String subject = "";
    private String beginTime = "";
    private String endTime = "";

    private LinearLayout selectAllLayout;
    private RelativeLayout bottomLayout;
    private TextView submitButton;
    private ImageView selectAllIcon;
    private TextView selectAllText;
    private RecyclerView recyclerView;
    private StudentAdapter adapter;
    /**
     * Written only by StudentAdapter.convertItem, so it reflects each row's select flag as of that
     * row's last binding.
     */
    private List<TrainStudentData> selectedStudents = new ArrayList<>();
    /**
     * The same list instance is handed to the adapter, so clearing and refilling it and then
     * calling notifyDataSetChanged updates the display.
     */
    private List<TrainStudentData> students = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_select_train);
        context = this;
        // Intent data is read first because loadStudents, reached through initData, sends classId
        // and the times; views are found before listeners attach to them.
        initIntentData();
        initViews();
        initListeners();
        initData();
    }

    /**
     * Binds each TrainStudentData row to a name and a check icon, and keeps selectedStudents in
     * step with the row's select flag while binding.
     */
    public class StudentAdapter extends BaseRecyclerAdapter<TrainStudentData> {
        private Context context;

        public StudentAdapter(Context context, List<TrainStudentData> students) {
            super(context, R.layout.item_student_select_class, students);
            this.context = context;
        }

        @Override
        public void convertItem(CommonViewHolder holder, final TrainStudentData data, int position) {
            // Appending an empty string shows a null name as the text null.
            holder.setText(R.id.student_name, data.getChildName() + "");
            if(data.isSelect()){
                //选中
                holder.setImageResource(R.id.student_select_icon, R.drawable.hzp_checked);
                // Any entry with the same vipId is removed before the add, so repeated binds of a
                // selected row leave a single entry; since every add follows this removal, the
                // list holds at most one entry per vipId.
                for(int i = 0; i< selectedStudents.size(); i++){
                    if(selectedStudents.get(i).getVipId().equals(data.getVipId())){
                        selectedStudents.remove(i);
                    }
                }
                selectedStudents.add(data);
            }else{
                //未选中
                holder.setImageResource(R.id.student_select_icon, R.drawable.hzp_uncheck);
                // An unselected row drops its vipId from selectedStudents, so deselecting takes
                // effect when the row is bound again.
                for(int i = 0; i< selectedStudents.size(); i++){
                    if(selectedStudents.get(i).getVipId().equals(data.getVipId())){
                        selectedStudents.remove(i);
                    }
                }
            }
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, final TrainStudentData data, int position) {
            // The click only flips the flag; notifyDataSetChanged triggers convertItem, which
            // updates the icon and selectedStudents.
            holder.setViewClickListener(R.id.student_item_layout, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //选中 未选中 切换
                    if(data.isSelect()){
                        data.setSelect(false);
                    }else{
                        data.setSelect(true);
                    }
                    notifyDataSetChanged();
                }
            });
        }
    }

    private void initListeners() {
        //全选
        selectAllLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The layout's selected state records whether select-all is on; it changes only
                // through this listener.
                if(selectAllLayout.isSelected()){
                    //已全选 切换到未全选
                    selectAllLayout.setSelected(false);
                    selectAllIcon.setImageResource(R.drawable.hzp_uncheck);
                    selectAllText.setText(getString(R.string.select_all));
                    // Every student's flag is cleared, and rebinding then removes those students
                    // from selectedStudents.
                    if (students != null && students.size() > 0) {
                        for (int i = 0; i < students.size(); i++) {
                            students.get(i).setSelect(false);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }else{
                    //未全选 切换到全选
                    selectAllLayout.setSelected(true);
                    selectAllIcon.setImageResource(R.drawable.hzp_checked);
                    selectAllText.setText(getString(R.string.select_all_c));
                    if (students != null && students.size() > 0) {
                        for (int i = 0; i < students.size(); i++) {
                            students.get(i).setSelect(true);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
        //提交
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitSelected();
            }
        });
    }

    private void initViews() {
        selectAllLayout = findViewById(R.id.select_all_layout);
        bottomLayout = findViewById(R.id.bottomLayout);
        submitButton = findViewById(R.id.submit_btn);
        selectAllIcon = findViewById(R.id.select_all_icon);
        selectAllText = findViewById(R.id.select_all_c);
        recyclerView = findViewById(R.id.student_reclist);
        // The adapter is built on students while the list is still empty; loadStudents fills it
        // later.
        adapter = new StudentAdapter(context, students);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
    }

    private void loadStudents(){
        Map<String, String> params = new HashMap<>();
        params.put("classId", classId);
        params.put("subject", subject);
        // Each dash becomes a dot, so "1-2-3" is sent as "1.2.3"; null, empty or dash-free values
        // are sent as they are.
        if(!TextUtils.isEmpty(beginTime) && beginTime.contains("-")){
            params.put("beginTime", beginTime.replace("-", "."));
        }else {
            params.put("beginTime", beginTime);
        }
        if(!TextUtils.isEmpty(endTime) && endTime.contains("-")){
            params.put("endTime", endTime.replace("-", "."));
        }else {
            params.put("endTime", endTime);
        }
        // gson is the static instance from BaseActivity, set in super.onCreate before this request
        // is built.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(params));
        ApiClient.getInstance().getApiService().getClassReportStudentList(UserPrefs.getToken(), body)
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                               @Override
                               public void onSuccess(ResponseResult responseResult) {
                                   if ("success".equals(responseResult.getStatus())) {
                                       // Students come from the list array inside data; old
                                       // entries are cleared first, so a reload replaces the list
                                       // rather than appending to it.
                                       JsonArray array = responseResult.getData().get("list").getAsJsonArray();
                                       students.clear();
                                       if (array.size() > 0) {
                                           for(JsonElement element : array){
                                               students.add(gson.fromJson(element, TrainStudentData.class));
                                           }
                                       }
                                       adapter.notifyDataSetChanged();
                                       // The bottom bar with the submit button shows only when
                                       // there are students; a failed status or a network error
                                       // hides it.
                                       if(students.size() > 0){
                                           bottomLayout.setVisibility(View.VISIBLE);
                                       }else{
                                           bottomLayout.setVisibility(View.GONE);
                                       }
                                   } else {
                                       ToastUtils.showToast(context, responseResult.getMsg());
                                       bottomLayout.setVisibility(View.GONE);
                                   }
                               }
                           }, new ErrorConsumer() {
                            @Override
                            public void onError(Throwable throwable) throws Exception {
                                super.onError(throwable);
                                ToastUtils.showToast(context, getString(R.string.pre_cannot_request));
                                bottomLayout.setVisibility(View.GONE);
                            }
                        }
                );
    }

    private void submitSelected(){
        // Nothing is sent when no student is selected, which also keeps getSelectedVipIds from
        // returning null below.
        if (selectedStudents == null || selectedStudents.size() <= 0) {
            ToastUtils.showToast(context, getString(R.string.select_student_exp));
            return;
        }
        //提交已选中的学生
        Map<String, Object> params = new HashMap<>();
        params.put("classId", classId);
        params.put("subject", subject);
        // gson serializes the vipIds list as a JSON array of strings.
        params.put("vipIds", getSelectedVipIds());
        if(!TextUtils.isEmpty(beginTime) && beginTime.contains("-")){
            params.put("beginTime", beginTime.replace("-", "."));
        }else {
            params.put("beginTime", beginTime);
        }
        if(!TextUtils.isEmpty(endTime) && endTime.contains("-")){
            params.put("endTime", endTime.replace("-", "."));
        }else {
            params.put("endTime", endTime);
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(params));
        ApiClient.getInstance().getApiService().getClassTrainRecommendQuestionList(UserPrefs.getToken(), body)
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                               @Override
                               public void onSuccess(ResponseResult responseResult) {
                                   if ("success".equals(responseResult.getStatus())) {
                                       // On success this screen is finished, the report screen is
                                       // opened, and GOTO_PRINT_LIST is posted to the default
                                       // EventBus for its subscribers.
                                       ClassSelectStuOfTrainActivity.this.finish();
                                       startActivity(new Intent(context, TeacherClassStudyReportActivity.class));
                                       EventBus.getDefault().post(new BaseEvent("GOTO_PRINT_LIST"));
                                   } else {
                                       ToastUtils.showToast(context, responseResult.getMsg());
                                   }
                               }
                           }, new ErrorConsumer() {
                            @Override
                            public void onError(Throwable throwable) throws Exception {
                                super.onError(throwable);
                                ToastUtils.showToast(context, getString(R.string.pre_cannot_request));
                            }
                        }
                );
    }

    /**
     * Returns null rather than an empty list when nothing is selected; its only caller checks for
     * that case first.
     */
    private List<String> getSelectedVipIds(){
        List<String> vipIds = new ArrayList<>();
        if(selectedStudents != null && selectedStudents.size() > 0){
            for(TrainStudentData student : selectedStudents){
                vipIds.add(student.getVipId());
            }
        }else{
            return null;
        }
        return vipIds;
    }

    private void initData() {
        loadStudents();
    }

    private void initIntentData() {
        // getStringExtra returns null for a missing extra, which replaces the empty-string
        // defaults; the time checks in loadStudents accept null through TextUtils.isEmpty.
        classId = getIntent().getStringExtra("classId");
        subject = getIntent().getStringExtra("subject");
        beginTime = getIntent().getStringExtra("beginTime");
        endTime = getIntent().getStringExtra("endTime");
    }
}
