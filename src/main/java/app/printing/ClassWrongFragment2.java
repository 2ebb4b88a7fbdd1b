/*
 * Loads a class's weak knowledge points for a date range, then the students who answered those
 * points wrongly, and lets the teacher pick students and submit a wrong-question recommendation.
 * onCreateView builds both lists and calls loadPointDetails. On success it marks every point as
 * selected and chains loadWrongStudents with those points' detail ids. Editing points or opening a
 * student hands data over through the SSApplication singleton, and the result comes back through
 * onActivityResult with result code 1011. allPoints, selectedPoints and students are the same list
 * instances the adapters hold, so after onCreateView they are only cleared and refilled.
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

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.model.ResponseResult;
import app.report2.ProgressFragment;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Master.Data.ClassPointDetails;
import com.bralavio.fullparent.Master.Data.ClassWrongStudent;
import com.bralavio.fullparent.Master.TeacherClassStudentFunnelActivity;
import com.bralavio.fullparent.Master.TeacherClassWrongSelectPointActivity;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClassWrongFragment2 extends ProgressFragment {

    /**
     * Assigned in onCreateView before the adapters are built, because both adapter constructors
     * read this field.
     */
    private Context context;

    private RecyclerView pointsRecyclerView;

    /**
     * Every point the server returned for the current range; the point selector edits the select
     * flags on this list.
     */
    private List<ClassPointDetails> allPoints;
    /**
     * The points in use: the chip list shows them, and their detail ids drive the student query
     * and the recommendation.
     */
    private List<ClassPointDetails> selectedPoints;
    private PointAdapter pointAdapter;

    /**
     * Tells the two onActivityResult branches apart; studentRequestCode below does the same for
     * the student funnel screen.
     */
    private static int pointRequestCode = 0x409;

    private RecyclerView studentsRecyclerView;

    private List<ClassWrongStudent> students;
    private StudentAdapter studentAdapter;

    private ImageView selectAllIcon;
    private TextView selectAllText;

    private LinearLayout pointsLayout;
    private LinearLayout emptyLayout;
    private LinearLayout contentLayout;

    /**
     * Passed unchanged to all three requests and to the funnel screen as extras.
     */
    private String beginDate;
    private String endDate;

    /**
     * Set by the host through setClassId; onCreateView starts loading at once, so it should be set
     * before the view is created.
     */
    private String classId;

    private RelativeLayout loadingLayout;

    private static int studentRequestCode = 0x413;

    /**
     * Only the recommendation request is kept, so onDestroy can dispose it.
     */
    private Disposable recommendDisposable;

    /**
     * Always stores the range, but reloads only when the hint is true; otherwise the new dates
     * take effect at the next load. Before the fragment is attached, loadPointDetails returns
     * early, so the call just records the dates.
     */
    public void setDateRange(String beginDate, String endDate, boolean isVisibleHint){

        this.beginDate = beginDate;
        this.endDate = endDate;

        if (isVisibleHint){
            loadPointDetails();
        }
    }

    public void setClassId(String classId){
        this.classId = classId;
    }

    /**
     * Only result code 1011 is handled; any other result leaves lists and views unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == 1011){

            if (requestCode == pointRequestCode){                // 选择知识点

                // The selector activity leaves its edited list in SSApplication; copying into
                // allPoints keeps the list instance this fragment already holds.
                allPoints.clear();
                allPoints.addAll(SSApplication.getInstance().getClassPointDetails());

                // selectedPoints is rebuilt from the select flags, so its order follows allPoints
                // and not the order of picking.
                selectedPoints.clear();
                for (ClassPointDetails details : allPoints){
                    if (details.getSelect()){
                        selectedPoints.add(details);
                    }
                }

                pointAdapter.notifyDataSetChanged();

                // Example: if the teacher unticks all three points, selectedPoints is empty, so no
                // request is sent and the empty layout is shown instead.
                if (selectedPoints.size() > 0){
                    loadWrongStudents();
                }else {
                    emptyLayout.setVisibility(View.VISIBLE);
                    contentLayout.setVisibility(View.GONE);
                }

            }else if (requestCode == studentRequestCode){        // 选择学生

                // The funnel screen may have changed this student's selection or sub list; the
                // copy from SSApplication replaces the entry with the same vipId.
                ClassWrongStudent student = SSApplication.getInstance().getWrongStudent();

                if (student != null){
                    // There is no break, so every entry with that vipId is replaced by the same
                    // object.
                    for (int i = 0; i < students.size(); i++){
                        if (student.getVipId().equals(students.get(i).getVipId())){
                            students.set(i, student);
                        }
                    }
                }

                studentAdapter.notifyDataSetChanged();

                // The returned student's select flag may differ from before, so the select-all
                // control is recomputed.
                updateSelectAllState();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Must be set before the adapters below are created, since their constructors pass this
        // field to the base adapter.
        context = getContext();
        View view = inflater.inflate(R.layout.fragment_class_wrong2, container, false);

        pointsLayout = view.findViewById(R.id.fragment_class_wrong_points_layout);
        emptyLayout = view.findViewById(R.id.fragment_class_wrong_empty_layout);

        pointsRecyclerView = view.findViewById(R.id.fragment_class_wrong_points_recycler_view);

        studentsRecyclerView = view.findViewById(R.id.fragment_class_wrong_students_recycler_view);

        selectAllIcon = view.findViewById(R.id.fragment_class_wrong_select_all_icon);
        selectAllText = view.findViewById(R.id.fragment_class_wrong_select_all_text_view);

        contentLayout = view.findViewById(R.id.fragment_class_wrong_content_layout);

        // 薄弱知识点
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(context);
        layoutManager.setFlexWrap(FlexWrap.WRAP);            // 设置是否换行
        layoutManager.setFlexDirection(FlexDirection.ROW);           // 设置主轴排列方式(如从左至右排列)
        layoutManager.setAlignItems(AlignItems.STRETCH);              // 设置子项在副轴的对齐方式
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);            // 设置子项在主轴的对齐方式
        pointsRecyclerView.setLayoutManager(layoutManager);

        allPoints = new ArrayList<>();
        selectedPoints = new ArrayList<>();

        // The chip list is bound to selectedPoints, not allPoints, and also hides any item whose
        // select flag is false.
        pointAdapter = new PointAdapter(selectedPoints);
        pointsRecyclerView.setAdapter(pointAdapter);

        // 学生列表
        studentsRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));

        students = new ArrayList<>();

        studentAdapter = new StudentAdapter(students);
        studentsRecyclerView.setAdapter(studentAdapter);

        loadingLayout = view.findViewById(R.id.fragment_class_wrong_loading_layout);

        view.findViewById(R.id.fragment_class_wrong_edit_point_text)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Does nothing until points have loaded. Points are matched to the
                        // selected ones by detail name, not by identity, and every match gets
                        // select flag 0 before the list goes to the selector.
                        if (allPoints.size() > 0){

                            for (ClassPointDetails pointDetails : allPoints){
                                for (ClassPointDetails selectPoint : selectedPoints){
                                    if (pointDetails.getDetailName().equals(selectPoint.getDetailName())){
                                        pointDetails.setSelect(0);
                                    }
                                }
                            }

                            // The list travels through the application singleton rather than
                            // intent extras; the pointRequestCode branch reads it back from there.
                            SSApplication.getInstance().setClassPointDetails(allPoints);

                            Intent intent = new Intent(context, TeacherClassWrongSelectPointActivity.class);
                            startActivityForResult(intent, pointRequestCode);
                        }
                    }
                });

        // 推荐错题
        view.findViewById(R.id.fragment_class_wrong_by_class_button)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        submitRecommendation(1);
                    }
                });

        // 推荐班级学生错题
        view.findViewById(R.id.fragment_class_wrong_by_students_button)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        submitRecommendation(0);
                    }
                });

        view.findViewById(R.id.fragment_class_wrong_select_all_layout)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // The text view's selected state doubles as the select-all flag.
                        // Deselecting also clears each student's sub list, as a single-row toggle
                        // does; selecting all leaves the sub lists as they are.
                        if (selectAllText.isSelected()){

                            selectAllText.setSelected(false);

                            for (ClassWrongStudent student : students){
                                student.setSelect(ClassWrongStudent.UNSELECT);

                                if (student.getList() != null){
                                    student.getList().clear();
                                }
                            }

                            studentAdapter.notifyDataSetChanged();

                            selectAllText.setText(R.string.all_select);
                            selectAllIcon.setImageResource(R.mipmap.classroom_unselect);

                        }else {

                            selectAllText.setSelected(true);

                            for (ClassWrongStudent student : students){
                                student.setSelect(ClassWrongStudent.SELECT);
                            }

                            studentAdapter.notifyDataSetChanged();

                            selectAllText.setText(R.string.all_unselect);
                            selectAllIcon.setImageResource(R.mipmap.classroom_select);
                        }
                    }
                });

        // The first load uses whatever classId and dates were set before the view was created.
        loadPointDetails();

        return view;
    }

    private void loadPointDetails(){

        // Guards against calls from setDateRange before attach; getString below throws
        // IllegalStateException on a detached fragment.
        if (!isAdded()){
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("classId", classId);
        map.put("subject", getString(R.string.number_subject));
        map.put("beginDate", beginDate);
        map.put("endDate", endDate);

        ApiClient.getClient().getService()
                .getWrongKnowledgeInfo(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.<ResponseResult>getTransformer())
                .subscribe(new ResponseConsumer<ResponseResult>() {

                    @Override
                    public void accept(ResponseResult response) throws Exception {

                        // Both lists are cleared before the status check, so a non-success
                        // response leaves them empty and falls into the no-points branch.
                        allPoints.clear();
                        selectedPoints.clear();

                        if ("success".equals(response.getStatus())){
                            // The data object must carry a "list" array; each element is parsed
                            // into one point.
                            JsonArray array = response.getData().get("list").getAsJsonArray();
                            for (JsonElement element : array){
                                allPoints.add(gson.fromJson(element, ClassPointDetails.class));
                            }
                        }else {
                            ToastUtils.showToast(context, response.getMsg());
                        }

                        // By default every returned point is selected. The loading layout stays up
                        // because loadWrongStudents hides it when it finishes. pointsLayout is
                        // shown only when no points came back or the request failed.
                        if (allPoints.size() > 0){
                            selectedPoints.addAll(allPoints);
                            pointsLayout.setVisibility(View.GONE);

                            pointAdapter.notifyDataSetChanged();

                            loadWrongStudents();

                        }else {
                            loadingLayout.setVisibility(View.GONE);
                            pointsLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }, new ErrorConsumer(){

                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);

                        // A failed request shows pointsLayout as it does for an empty result, and
                        // also hides the loading layout.
                        pointsLayout.setVisibility(View.VISIBLE);
                        loadingLayout.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Called after points load and after the selector returns; it has no isAdded guard of its own.
     */
    private void loadWrongStudents(){

        Map<String, Object> map = new HashMap<>();
        map.put("classId", classId);
        // Flattened ids of all selected points, sent as a JSON array.
        map.put("detailIds", collectDetailIds());
        map.put("beginDate", beginDate);
        map.put("endDate", endDate);

        ApiClient.getClient().getService()
                .queryWrongStudents(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.<ResponseResult>getTransformer())
                .subscribe(new ResponseConsumer<ResponseResult>() {

                    @Override
                    public void accept(ResponseResult response) throws Exception {

                        // Cleared before the status check, so a failure status yields an empty
                        // list and the empty layout.
                        students.clear();

                        if ("success".equals(response.getStatus())){
                            JsonArray array = response.getData().get("list").getAsJsonArray();
                            for (JsonElement element : array){
                                students.add(gson.fromJson(element, ClassWrongStudent.class));
                            }
                        }else {
                            ToastUtils.showToast(context, response.getMsg());
                        }

                        if (students.size() > 0){

                            emptyLayout.setVisibility(View.GONE);
                            contentLayout.setVisibility(View.VISIBLE);
                            studentAdapter.notifyDataSetChanged();

                            // Students may arrive already flagged as selected, so the select-all
                            // control is derived from the new list.
                            updateSelectAllState();

                        }else {
                            emptyLayout.setVisibility(View.VISIBLE);
                            contentLayout.setVisibility(View.GONE);
                        }

                        // Hidden on both branches, ending the loading that loadPointDetails left
                        // visible.
                        loadingLayout.setVisibility(View.GONE);
                    }
                    }, new ErrorConsumer(){

                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);

                        loadingLayout.setVisibility(View.GONE);

                        // A failed request is shown the same way as a result with no students.
                        emptyLayout.setVisibility(View.VISIBLE);
                        contentLayout.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Only convertItemExtra binds a chip; convertItem is empty because chips have no click
     * handling.
     */
    private class PointAdapter extends BaseRecyclerAdapter<ClassPointDetails> {

        public PointAdapter(List<ClassPointDetails> data){
            super(context, R.layout.view_select_text, data);
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, ClassPointDetails item, int position) {

            holder.setText(R.id.view_select_text_view, item.getDetailName());

            if (item.getSelect()){
                holder.setVisibility(R.id.view_select_text_view, View.VISIBLE);
            }else {
                holder.setVisibility(R.id.view_select_text_view, View.GONE);
            }
        }

        @Override
        public void convertItem(CommonViewHolder holder, ClassPointDetails item, int position) {}
    }

    /**
     * Each point may carry several detail ids; they are concatenated in list order without
     * removing duplicates. Example: points with ids [7, 9] and [9] give [7, 9, 9]; no selected
     * points give an empty list.
     */
    private ArrayList<String> collectDetailIds(){

        ArrayList<String> result = new ArrayList<>();

        for (ClassPointDetails details : selectedPoints){
            result.addAll(details.getDetailIds());
        }

        return result;
    }

    /**
     * convertItemExtra draws the name and check icon; convertItem attaches the two click handlers
     * to the row's student, which is captured as final.
     */
    private class StudentAdapter extends BaseRecyclerAdapter<ClassWrongStudent> {

        public StudentAdapter(List<ClassWrongStudent> data){
            super(context, R.layout.recycler_student_wrong_repeat, data);
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, ClassWrongStudent item, int position) {

            holder.setText(R.id.recycler_student_wrong_repeat_name, item.getChildName());

            if (item.getSelect()){
                holder.setImageResource(R.id.recycler_student_wrong_repeat_select_icon, R.mipmap.classroom_select);
            }else {
                holder.setImageResource(R.id.recycler_student_wrong_repeat_select_icon, R.mipmap.classroom_unselect);
            }
        }

        @Override
        public void convertItem(CommonViewHolder holder, final ClassWrongStudent student, int position) {

            holder.setViewClickListener(R.id.recycler_student_wrong_repeat_select_layout, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Unselecting also clears the student's sub list, matching the deselect path
                    // of the select-all button.
                    if (!student.getSelect()){
                        student.setSelect(ClassWrongStudent.SELECT);
                    }else {
                        student.setSelect(ClassWrongStudent.UNSELECT);

                        if (student.getList() != null){
                            student.getList().clear();
                        }
                    }

                    // The whole list is refreshed, then the select-all control is recomputed,
                    // since one toggle can complete or break a full selection.
                    StudentAdapter.this.notifyDataSetChanged();

                    updateSelectAllState();
                }
            });

            holder.setViewClickListener(R.id.recycler_student_wrong_repeat_enter_icon, new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Dates go as intent extras, but the selected points and the student go
                    // through SSApplication; the edited student comes back through the
                    // studentRequestCode branch.
                    Intent intent = new Intent(context, TeacherClassStudentFunnelActivity.class);
                    intent.putExtra("beginDate", beginDate);
                    intent.putExtra("endDate", endDate);
                    SSApplication.getInstance().setClassPointDetails(selectedPoints);
                    SSApplication.getInstance().setWrongStudent(student);
                    startActivityForResult(intent, studentRequestCode);
                }
            });
        }
    }

    /**
     * 推荐错题
     *
     * @param option 0：推荐班级学生错题；1：推荐班级错题
     *
     */
    private void submitRecommendation(int option){

        // Only students whose select flag is set are sent; at least one is required.
        List<ClassWrongStudent> recommendList = new ArrayList<>();

        for (ClassWrongStudent student : students){
            if (student.getSelect()){
                recommendList.add(student);
            }
        }

        if (recommendList.size() < 1){
            ToastUtils.showToast(context, getString(R.string.no_student_selected));
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("classId", classId);
        map.put("subject", getString(R.string.number_subject));
        // The option value is forwarded unchanged to the server.
        map.put("recommendOption", option);
        map.put("detailIds", collectDetailIds());
        map.put("beginDate", beginDate);
        map.put("endDate", endDate);
        // Whole student objects, including their sub lists, go into the body through
        // mapToJsonBody.
        map.put("list", recommendList);

        // Kept so onDestroy can drop a response that arrives after the fragment is gone.
        recommendDisposable = ApiClient.getClient().getService()
                .submitClassWrongRecommend(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.<ResponseResult>getTransformer())
                .subscribe(new ResponseConsumer<ResponseResult>() {

                    @Override
                    public void accept(ResponseResult response) throws Exception {

                        if ("success".equals(response.getStatus())){
                            // A successful submit closes the hosting activity; a failure status
                            // only shows the server message.
                            getActivity().finish();
                        }else {
                            ToastUtils.showToast(context, response.getMsg());
                        }
                    }
                }, new ErrorConsumer(){

                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);

                        // The base consumer runs first, then a generic network error toast is
                        // shown.
                        ToastUtils.showToast(context, getString(R.string.network_error));
                    }
                });
    }

    /**
     * A recommendation still on its way is dropped, since its callbacks need an attached
     * fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null until a recommendation has been submitted at least once.
        if (recommendDisposable != null) {
            recommendDisposable.dispose();
        }
    }

    /**
     * Counts selected students and compares the count with the list size. Example: 3 of 4 selected
     * shows the select-all label; 4 of 4 shows the unselect-all label. Because of the >= test, an
     * empty list counts as fully selected.
     */
    private void updateSelectAllState(){

        int num = 0;

        for (ClassWrongStudent student : students){
            if (student.getSelect()){
                ++ num;
            }
        }

        if (num >= students.size()){

            selectAllText.setSelected(true);

            selectAllText.setText(R.string.all_unselect);
            selectAllIcon.setImageResource(R.mipmap.classroom_select);

        }else {

            selectAllText.setSelected(false);

            selectAllText.setText(R.string.all_select);
            selectAllIcon.setImageResource(R.mipmap.classroom_unselect);
        }
    }
}
