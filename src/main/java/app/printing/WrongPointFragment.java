/*
 * Shows a class's weak knowledge points for a date range and the students who got them wrong, and
 * submits recommendations for the students the teacher picks. Creating the view builds both lists
 * and calls loadPoints, which fills allPoints and selectedPoints and then chains into loadStudents
 * with the selected points' detail ids. Each request sends the current classId and date range, so
 * setClassId and setDateRange must run before those values are needed. Points and students are
 * edited in other activities: the fragment hands them data through the SSApplication singleton and
 * reads the edited data back from it in onActivityResult. submitRecommend posts the selected
 * students with the selected points' detail ids and finishes the host activity on success.
 */
package app.printing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Master.Data.ClassPointDetails;
import com.bralavio.fullparent.Master.Data.ClassWrongStudent;
import com.bralavio.fullparent.Master.TeacherClassStudentFunnelActivity;
import com.bralavio.fullparent.Master.TeacherClassWrongSelectPointActivity;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.Utils.UserPrefs;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.model.ResponseResult;
import app.report2.ProgressFragment;

import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fragment that owns the point and student lists; its adapters are inner classes that read the
 * fragment's context, lists and dates directly.
 */
public class WrongPointFragment extends ProgressFragment {

    /**
     * Date range sent with every request; set by setDateRange and also passed to the student
     * detail activity as extras.
     */
    private String beginDate;
    private String endDate;
    private Context context;
    /**
     * Class whose data is loaded and submitted; set by setClassId and put in each request body.
     */
    private String classId;
    /**
     * Request codes that onActivityResult uses to tell the point-selection result from the
     * student-detail result.
     */
    private static int REQUEST_POINT=1031;
    private static int REQUEST_STUDENT=1041;

    /**
     * 知识点暂无数据时显示
     */
    private LinearLayout pointLayout;
    /**
     * 暂无数据
     */
    private LinearLayout emptyLayout;


    /**
     * Every point returned by the last load; the point-selection activity edits the select flags
     * on these objects, and the result handler rebuilds selectedPoints from them.
     */
    private List<ClassPointDetails> allPoints;
     /**
     * 选中知识点列表
     */
    private List<ClassPointDetails> selectedPoints;
    /**
     * 选中状态适配器
     */
    private PointAdapter pointAdapter;

    private RecyclerView pointRecycler;
    private RecyclerView studentRecycler;
    /**
     * The select-all text's selected state records whether every student is selected; the icon and
     * label are kept in step with it by refreshSelectAllState and the select-all click.
     */
    private ImageView selectAllIcon;
    private TextView selectAllText;
    private LinearLayout contentLayout;
    /**
     * Loading cover, hidden when point loading ends with no points or an error, and when student
     * loading finishes either way.
     */
    private RelativeLayout loadingLayout;
    /**
     * 学生列表
     */
    private List<ClassWrongStudent> students;
     /**
     * 学生列表适配器
     */
    private StudentAdapter studentAdapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because both adapters and every toast read it.
        context = getContext();
        View view = inflater.inflate(R.layout.fragment_teacher_class_wrong_point, container, false);
        pointLayout = (LinearLayout) view.findViewById(R.id.class_report_wrong_new_point_layout);
        emptyLayout = (LinearLayout) view.findViewById(R.id.class_report_wrong_new_empty);

        pointRecycler = (RecyclerView) view.findViewById(R.id.class_report_wrong_new_recycler);
        studentRecycler = (RecyclerView) view.findViewById(R.id.class_report_wrong_new_student_recycler);
        selectAllIcon = (ImageView) view.findViewById(R.id.class_report_wrong_new_all_icon);
        selectAllText = (TextView) view.findViewById(R.id.class_report_wrong_new_all);
        contentLayout = (LinearLayout) view. findViewById(R.id.class_report_wrong_new_content_layout);


        // Points are laid out as left-aligned wrapping rows of tags, so a long list flows onto
        // more lines.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(context);
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setAlignItems(AlignItems.STRETCH);
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        pointRecycler.setLayoutManager(flexboxLayoutManager);
        allPoints = new ArrayList<>();
        selectedPoints =new ArrayList<>();
        // The adapter is bound to selectedPoints; the code changes this list only in place (clear,
        // add, addAll) and then notifies the adapter.
        pointAdapter = new PointAdapter(selectedPoints);
        pointRecycler.setAdapter(pointAdapter);

        studentRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        students = new ArrayList<>();
        // Same pattern as the points: students is only ever cleared, refilled or set by index,
        // then the adapter is notified.
        studentAdapter = new StudentAdapter(students);
        studentRecycler.setAdapter(studentAdapter);

        loadingLayout = (RelativeLayout) view.findViewById(R.id.class_report_wrong_new_loading);

        view.findViewById(R.id.class_report_wrong_new_all_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no points loaded the tap does nothing, so the selection screen never opens
                // on an empty list.
                if(allPoints.size()>0) {

                    // Each point that is in selectedPoints, matched by detail name rather than by
                    // reference, gets setSelect(0) before the list is handed over.
                    for( ClassPointDetails d: allPoints){
                        for(ClassPointDetails p: selectedPoints){
                            if(d.getDetailName().equals(p.getDetailName())){
                                d.setSelect(0);
                            }
                        }
                    }
                    // The list goes through the application singleton, not the intent;
                    // onActivityResult reads it back from there under REQUEST_POINT.
                    SSApplication.getInstance().setClassPointDetails(allPoints);

                    Intent intent = new Intent(context, TeacherClassWrongSelectPointActivity.class);
                    startActivityForResult(intent,REQUEST_POINT);

                }
            }
        });
        view.findViewById(R.id.class_report_wrong_new_selected_point_select_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button sends recommendOption 1 and the save button below sends 0; both go
                // through the same submit path.
                submitRecommend(1);
            }
        });
        view.findViewById(R.id.class_report_wrong_new_save_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitRecommend(0);
            }
        });
        view.findViewById(R.id.class_report_wrong_new_all_arrange).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When all are marked selected, the tap gives every student setSelect(1), empties
                // each student's list and shows the select-all label with the unselected icon;
                // otherwise every student gets setSelect(0) and the cancel-all label with the
                // checked icon is shown.
                if(selectAllText.isSelected()){
                    selectAllText.setSelected(false);
                    for(ClassWrongStudent s: students){
                        s.setSelect(1);
                        if(s.getList()!=null){
                            s.getList().clear();
                        }
                    }
                    studentAdapter.notifyDataSetChanged();
                    selectAllText.setText(R.string.select_all);
                    selectAllIcon.setImageResource(R.mipmap.cb_unselect);
                }else{
                    selectAllText.setSelected(true);
                    for(ClassWrongStudent s: students){
                        s.setSelect(0);
                    }
                    studentAdapter.notifyDataSetChanged();
                    selectAllText.setText(R.string.cancel_all);
                    selectAllIcon.setImageResource(R.mipmap.master_wrong_5);
                }
            }
        });


        // The first load uses whatever classId and dates were set before the view was created.
        loadPoints();


        return view;
    }


    /**
     * Shows the chosen points as tags; an item whose getSelect() is false is bound with its text
     * view GONE, so it takes no space in the flex rows.
     */
    private class PointAdapter extends BaseRecyclerAdapter<ClassPointDetails> {
        public PointAdapter(List<ClassPointDetails> list) {
            super(context, R.layout.item_class_report_point_tv,list);
        }

        @Override
        public void convertItem(CommonViewHolder holder, ClassPointDetails item, int position) {
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, ClassPointDetails item, int position) {
            holder.setText(R.id.item_class_report_point_tv, item.getDetailName());
            if (item.getSelect()) {
                holder.setVisibility(R.id.item_class_report_point_tv,View.VISIBLE);
            }else{
                holder.setVisibility(R.id.item_class_report_point_tv,View.GONE);
            }
        }
    }



    /**
     * Lists students with a select toggle and a row that opens that student's detail screen.
     */
    private class StudentAdapter extends BaseRecyclerAdapter<ClassWrongStudent> {
        public StudentAdapter(List<ClassWrongStudent> list) {
            super(context, R.layout.item_class_report_wrong_new_student, list);
        }

        @Override
        public void convertItem(CommonViewHolder holder, ClassWrongStudent item, int position) {
            // The toggle flips the student's flag: a selected student gets setSelect(1), an
            // unselected one gets setSelect(0) and has its list emptied; the whole list is then
            // redrawn and the select-all header recomputed to match the new count.
            holder.setViewClickListener(R.id.item_class_report_wrong_new_student_select, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(item.getSelect()){
                        item.setSelect(1);
                    }else{
                        item.setSelect(0);
                        if(item.getList()!=null){
                            item.getList().clear();
                        }
                    }
                    studentAdapter.notifyDataSetChanged();
                    refreshSelectAllState();
                }
            });
            holder.setViewClickListener(R.id.item_class_report_wrong_new_student_layout, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        // The detail screen gets the dates as extras and the selected points and
                        // this student through the singleton; the edited student comes back under
                        // REQUEST_STUDENT.
                        Intent intent = new Intent(context, TeacherClassStudentFunnelActivity.class);
                        intent.putExtra("beginDate",beginDate);
                        intent.putExtra("endDate",endDate);
                        SSApplication.getInstance().setClassPointDetails(selectedPoints);
                        SSApplication.getInstance().setWrongStudent(item);

                        startActivityForResult(intent, REQUEST_STUDENT);
                }
            });
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, ClassWrongStudent item, int position) {
            holder.setText(R.id.item_class_report_wrong_new_student_name, item.getChildName());
            // getSelect() true shows the checked icon and false the empty box, the same two icons
            // the select-all header uses.
            if (item.getSelect()) {
                holder.setImageResource(R.id.item_class_report_wrong_new_student_icon, R.mipmap.master_wrong_5);
            } else {
                holder.setImageResource(R.id.item_class_report_wrong_new_student_icon, R.mipmap.cb_unselect);
            }
        }
    }


    /**
     * Stores the range for all later requests; with refresh true it reloads points at once, which
     * then reloads students, and loadPoints does nothing while the fragment is not attached.
     */
    public void setDateRange(String begin, String end,boolean refresh) {
        beginDate = begin;
        endDate = end;
        if(refresh) {
            loadPoints();
        }
    }
    /**
     * Only stores the id; nothing reloads until loadPoints runs again.
     */
    public void setClassId(String id){
        classId = id;
    }


    /**
     * 获取选中知识点的detailId
     */
    private ArrayList<String> getDetailIds() {
        // Concatenates each selected point's detail ids in list order: points holding [a, b] and
        // [c] give [a, b, c]. Ids shared by two points appear twice, and no selected points gives
        // an empty list.
        ArrayList<String> valueIds = new ArrayList<>();
        for (ClassPointDetails point : selectedPoints) {
            valueIds.addAll(point.getDetailIds());
        }
        return valueIds;
    }

    /**
     * 刷新全选状态
     */
    private void refreshSelectAllState() {
        int selected = 0;
        for (ClassWrongStudent student : students) {
            if (student.getSelect()) {
                selected++;
            }
        }
        // Uses >=, so an empty student list counts as all selected; with 3 students, 3 selected
        // shows cancel-all and 2 selected shows select-all.
        if (selected >= students.size()) {
            selectAllText.setSelected(true);
            selectAllText.setText(R.string.cancel_all);
            selectAllIcon.setImageResource(R.mipmap.master_wrong_5);
        } else {
            selectAllText.setSelected(false);
            selectAllText.setText(R.string.select_all);
            selectAllIcon.setImageResource(R.mipmap.cb_unselect);
        }
    }
        /**
     * 加载薄弱知识点
     */
    private void loadPoints() {
        // Skips the request when the fragment is not attached, since getString below needs an
        // attached fragment.
        if(!isAdded()){
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("classId", classId);
        // The subject sent is the localized chemistry string resource.
        map.put("subject", getString(R.string.chemistry));
        map.put("beginDate", beginDate);
        map.put("endDate", endDate);
        ApiClient.getInstance().getApiService()
                .getWrongKnowledgeInfo(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult responseResult) throws Exception {
                        // Both lists are cleared before the status check, so a failed status shows
                        // the server message and then falls into the no-points branch.
                        allPoints.clear();
                        selectedPoints.clear();
                        if ("success".equals(responseResult.getStatus())) {
                            for (JsonElement element : responseResult.getData().get("list").getAsJsonArray()) {
                                allPoints.add(gson.fromJson(element, ClassPointDetails.class));
                            }
                        } else {
                            ToastUtils.showToast(context, responseResult.getMsg());
                        }
                        // Every loaded point is added to selectedPoints and students are loaded
                        // for all of them; with no points the cover is dropped, the no-points
                        // message shown, and students are not requested.
                        if(allPoints.size()>0) {
                            selectedPoints.addAll(allPoints);
                            pointLayout.setVisibility(View.GONE);
                            pointAdapter.notifyDataSetChanged();
                            loadStudents();
                        }else{
                            loadingLayout.setVisibility(View.GONE);
                            pointLayout.setVisibility(View.VISIBLE);
                        }

                    }
                }, new ErrorConsumer(){
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed request is shown the same way as an empty point list.
                        super.accept(throwable);
                            pointLayout.setVisibility(View.VISIBLE);
                            loadingLayout.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * 加载学生薄弱知识点
     */
    private void loadStudents(){
        // Sends the detail ids of the currently selected points, so it must run after
        // selectedPoints is filled, as loadPoints and the REQUEST_POINT result do.
        Map<String, Object> map = new HashMap<>();
        map.put("classId", classId);
        map.put("detailIds", getDetailIds());
        map.put("beginDate", beginDate);
        map.put("endDate", endDate);
        ApiClient.getInstance().getApiService()
                .queryWrongStudents(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult responseResult) throws Exception {
                        // Cleared first, so a failed status shows the empty layout after the
                        // toast.
                        students.clear();
                        if ("success".equals(responseResult.getStatus())) {
                            for (JsonElement element : responseResult.getData().get("list").getAsJsonArray()) {
                                students.add(gson.fromJson(element, ClassWrongStudent.class));
                            }
                        } else {
                            ToastUtils.showToast(context, responseResult.getMsg());
                        }
                        // With students, the content is shown and the select-all header recomputed
                        // from the loaded flags; otherwise the empty layout replaces the content.
                        if(students.size()>0) {
                            emptyLayout.setVisibility(View.GONE);
                            contentLayout.setVisibility(View.VISIBLE);
                            studentAdapter.notifyDataSetChanged();
                            refreshSelectAllState();
                        }else{
                                emptyLayout.setVisibility(View.VISIBLE);
                            contentLayout.setVisibility(View.GONE);

                        }
                          // The cover is hidden in both branches.
                          loadingLayout.setVisibility(View.GONE);

                    }
                }, new ErrorConsumer(){
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        loadingLayout.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                            contentLayout.setVisibility(View.GONE);

                    }
                });
    }

    /**
     * 提交推荐
     *
     * @param explainAfter recommendOption 参数，取值 1 或 0
     */
    private void submitRecommend(int explainAfter) {
        // Only students whose getSelect() is true are sent, as full objects under "list".
        List<ClassWrongStudent> selectedStudents= new ArrayList<>();
        for(ClassWrongStudent s: students){
            if(s.getSelect()){
                selectedStudents.add(s);
            }
        }

        // Nothing is sent when no student is selected; a toast asks for one instead.
        if(!(selectedStudents.size()>0)){
            ToastUtils.showToast(context,getString(R.string.select_one_student));
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("classId", classId);
        map.put("subject", getString(R.string.chemistry));
        // The argument is sent as is: 1 from the select button, 0 from the save button.
        map.put("recommendOption", explainAfter);
        map.put("detailIds", getDetailIds());
        map.put("beginDate", beginDate);
        map.put("endDate", endDate);
        map.put("list", selectedStudents);
        ApiClient.getInstance().getApiService()
                .submitClassWrongRecommend(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult responseResult) throws Exception {
                        // Success closes the host activity; a failure status only shows the server
                        // message and leaves the selections as they are.
                        if ("success".equals(responseResult.getStatus())) {
                                     getActivity().finish();
                        } else {
                            ToastUtils.showToast(context, responseResult.getMsg());
                        }
                    }
                }, new ErrorConsumer(){
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        // A fixed network-failure toast follows the base error handling.
                        ToastUtils.showToast(context, getString(R.string.network_fail));
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1011 is handled; any other result leaves the lists untouched.
        if (resultCode == 1011) {
            if(requestCode == REQUEST_POINT){
                // allPoints is refilled in place from the list the selection activity left in the
                // singleton, and selectedPoints is rebuilt from the points whose getSelect() is
                // true.
                allPoints.clear();
                allPoints.addAll(SSApplication.getInstance().getClassPointDetails());
                selectedPoints.clear();
                for(ClassPointDetails p: allPoints){
                    if(p.getSelect()){
                        selectedPoints.add(p);
                    }
                }
                pointAdapter. notifyDataSetChanged();
                // With at least one point chosen, students are reloaded for those points; with
                // none, the empty layout replaces the student area and no request is made.
                if(selectedPoints.size()>0){
                     loadStudents();

                }else{
                    emptyLayout.setVisibility(View.VISIBLE);
                    contentLayout.setVisibility(View.GONE);

                }

            }else if(requestCode == REQUEST_STUDENT){

                // The student edited in the detail screen replaces each entry with the same vipId;
                // if the singleton holds no student, the list is only redrawn.
                ClassWrongStudent wrongStudent = SSApplication.getInstance().getWrongStudent();
                      if(wrongStudent!=null){
                          for(int i =0; i<students.size(); i++){
                              if(wrongStudent.getVipId().equals(students.get(i).getVipId())){
                                  students.set(i,wrongStudent);
                              }
                        }
                      }
                  // Redrawing and recomputing the header keeps the select-all state in step with
                  // the replaced student's flag.
                  studentAdapter.notifyDataSetChanged();
                refreshSelectAllState();
            }

        }
    }
}
