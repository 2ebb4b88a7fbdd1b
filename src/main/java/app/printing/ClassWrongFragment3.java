/*
 * Loads the points for a class and date range, then the students returned for the points in use,
 * and lets the user pick students and submit them with a recommend option. loadPoints runs when
 * the view is created and when setDateRange is called with isInit true. It marks every fetched
 * point as in use and then calls loadStudents, and the two calls between them hide the loading
 * view. Points are edited, and single students opened, in other activities; the lists travel
 * through the SSApplication singleton rather than intent extras, and results come back through
 * onActivityResult keyed by the two request codes.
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
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.Utils.NetworkUtils;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.model.ResponseResult;
import app.report2.ProgressFragment;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;
import rxcallback.ResponseConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every request body reads classId, beginDate and endDate as they stand at call time, so
 * setClassId and setDateRange must run before the view is created for the first load to carry
 * them.
 */
public class ClassWrongFragment3 extends ProgressFragment {

    private LinearLayout pointEmptyLayout;
    private RecyclerView pointRecycler;
    private Context context;
    private RecyclerView studentRecycler;
    private ImageView selectAllIcon;
    private TextView selectAllText;
    private RelativeLayout loadingLayout;
    private LinearLayout studentListLayout;
    private LinearLayout studentEmptyLayout;
    /**
     * PointAdapter wraps the selectedPoints list instance itself and StudentAdapter wraps
     * students, so handlers refill those lists in place and call notifyDataSetChanged rather than
     * swapping lists.
     */
    private PointAdapter pointAdapter;
    private StudentAdapter studentAdapter;
    /**
     * allPoints holds every point from the last load or edit; selectedPoints is the subset in use,
     * and its detail ids feed the student and submit requests.
     */
    private List<ClassPointDetails> allPoints;
    /**
     * These codes tell apart the two activities launched for a result in onActivityResult.
     */
    private static int pointRequestCode = 1032;
    private static int studentRequestCode = 1042;
    private List<ClassPointDetails> selectedPoints;
    private List<ClassWrongStudent> students;
    private String classId;
    private String beginDate;
    private String endDate;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code other than 1011, such as that of a cancelled activity, leaves all lists
        // and views unchanged.
        if (resultCode != 1011)
            return;
        if (requestCode == pointRequestCode) {
            allPoints.clear();
            // The edit activity leaves its result in the shared point list, so allPoints is
            // rebuilt from it and selectedPoints is rebuilt from the points whose getSelect() is
            // true.
            allPoints.addAll(SSApplication.getInstance().getClassPointDetails());
            selectedPoints.clear();
            for (ClassPointDetails point : allPoints) {
                if (point.getSelect()) {
                    selectedPoints.add(point);
                }
            }
            pointAdapter.notifyDataSetChanged();
            // If the edit leaves no point selected, no request is sent; the student list is hidden
            // behind the empty view, but the students list itself is not cleared.
            if (selectedPoints.size() > 0) {
                loadStudents();
            } else {
                studentEmptyLayout.setVisibility(View.VISIBLE);
                studentListLayout.setVisibility(View.GONE);
            }
        } else if (requestCode == studentRequestCode) {
            ClassWrongStudent student = SSApplication.getInstance().getWrongStudent();
            if (student != null) {
                // The returned student replaces every entry with the same vipId, which keeps
                // selection and the student's own list in step with the detail screen; a null
                // result changes nothing, but the adapter and select-all state are still
                // refreshed.
                for (int i = 0; i < students.size(); i++) {
                    if (student.getVipId().equals(students.get(i).getVipId())) {
                        students.set(i, student);
                    }
                }
            }
            studentAdapter.notifyDataSetChanged();
            updateSelectAllState();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        context = getContext();
        View rootView = inflater.inflate(R.layout.class_wrong_fragment3, container, false);
        pointEmptyLayout = rootView.findViewById(R.id.point_empty_layout);
        studentEmptyLayout = rootView.findViewById(R.id.student_empty_layout);
        pointRecycler = rootView.findViewById(R.id.point_recycler);
        studentRecycler = rootView.findViewById(R.id.student_list);
        selectAllIcon = rootView.findViewById(R.id.select_all_icon);
        selectAllText = rootView.findViewById(R.id.select_all_text);
        studentListLayout = rootView.findViewById(R.id.student_list_layout);
        // Flex wrapping in rows lets the point items flow left to right onto as many lines as they
        // need.
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(context);
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setAlignItems(AlignItems.STRETCH);
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);
        pointRecycler.setLayoutManager(layoutManager);
        allPoints = new ArrayList<>();
        selectedPoints = new ArrayList<>();
        pointAdapter = new PointAdapter(selectedPoints);
        pointRecycler.setAdapter(pointAdapter);
        studentRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        students = new ArrayList<>();
        studentAdapter = new StudentAdapter(students);
        studentRecycler.setAdapter(studentAdapter);
        loadingLayout = rootView.findViewById(R.id.loading_layout);
        rootView.findViewById(R.id.edit_point_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no points loaded the button does nothing. Before the handoff, each point
                // whose detail name matches a selected point is flagged with setSelect(0), so the
                // editor opens with the current choices marked. Names, not ids, are compared, and
                // the nested loop costs points times selected points.
                if (allPoints.size() > 0) {
                    // setSelect(0) marks an item as selected, setSelect(1) as not selected
                    for (ClassPointDetails point : allPoints) {
                        for (ClassPointDetails details : selectedPoints) {
                            if (point.getDetailName().equals(details.getDetailName())) {
                                point.setSelect(0);
                            }
                        }
                    }
                    // The editor reads the list from the singleton, and onActivityResult reads it
                    // back from there.
                    SSApplication.getInstance().setClassPointDetails(allPoints);
                    startActivityForResult(new Intent(context, TeacherClassWrongSelectPointActivity.class),
                            pointRequestCode);
                }
            }
        });
        rootView.findViewById(R.id.submit_recommend_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Option 1 is sent from this button and option 0 from the homework button; the
                // value goes to the server unchanged as recommendOption.
                submitRecommendation(1);
            }
        });
        rootView.findViewById(R.id.submit_homework_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitRecommendation(0);
            }
        });
        rootView.findViewById(R.id.select_all_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected state of selectAllText is the toggle's own flag. Clearing deselects
                // every student with setSelect(1) and empties each student's list, the same rule
                // as the per-student checkbox.
                if (selectAllText.isSelected()) {
                    selectAllText.setSelected(false);
                    for (ClassWrongStudent student : students) {
                        student.setSelect(1);
                        if (student.getList() != null)
                            student.getList().clear();
                    }
                    studentAdapter.notifyDataSetChanged();
                    selectAllText.setText(R.string.select_all);
                    selectAllIcon.setImageResource(R.drawable.vector_unselected_circle);
                } else {
                    selectAllText.setSelected(true);
                    for (ClassWrongStudent student : students) {
                        student.setSelect(0);
                    }
                    studentAdapter.notifyDataSetChanged();
                    selectAllText.setText(R.string.unselect_all);
                    selectAllIcon.setImageResource(R.drawable.vector_selected_circle);
                }
            }
        });
        // The load starts only after both adapters exist, because its callbacks notify them.
        loadPoints();
        return rootView;
    }

    /**
     * With isInit false the dates are only stored and are used by the next request.
     */
    public void setDateRange(String beginDate, String endDate, boolean isInit) {
        this.beginDate = beginDate;
        this.endDate = endDate;
        if (isInit) {
            loadPoints();
        }
    }

    private void updateSelectAllState() {
        int selectedCount = 0;
        for (ClassWrongStudent student : students) {
            if (student.getSelect()) {
                selectedCount++;
            }
        }
        // With an empty list, 0 >= 0 holds, so the toggle shows its cleared label; with 3 of 4
        // selected, 3 < 4 shows the select-all label.
        if (selectedCount >= students.size()) {
            selectAllText.setSelected(true);
            selectAllText.setText(R.string.unselect_all);
            selectAllIcon.setImageResource(R.drawable.vector_selected_circle);
        } else {
            selectAllText.setSelected(false);
            selectAllText.setText(R.string.select_all);
            selectAllIcon.setImageResource(R.drawable.vector_unselected_circle);
        }
    }

    private void loadPoints() {
        // getString below needs the fragment to be attached, so a call before attachment or after
        // removal does nothing.
        if (!isAdded())
            return;
        Map<String, Object> body = new HashMap<>();
        body.put("classId", classId);
        body.put("subject", getString(R.string.subject_math));
        body.put("beginDate", beginDate);
        body.put("endDate", endDate);
        ApiClient.getInstance().getApiService().getWrongKnowledgeInfo(
                UserPrefs.getToken(),
                NetworkUtils.mapToJsonBody(body)
        ).compose(ApiClient.applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {
            @Override
            public void accept(ResponseResult result) throws Exception {
                // Both lists are cleared before the status check, so a failed response ends in the
                // empty state rather than showing stale points.
                allPoints.clear();
                selectedPoints.clear();
                if ("success".equals(result.getStatus())) {
                    for (JsonElement jsonPoint : result.getData().get("list").getAsJsonArray()) {
                        allPoints.add(gson.fromJson(jsonPoint, ClassPointDetails.class));
                    }
                } else {
                    ToastUtils.showToast(context, result.getMsg());
                }
                if (allPoints.size() > 0) {
                    // Every fetched point starts in use, so the first student query covers all
                    // detail ids.
                    selectedPoints.addAll(allPoints);
                    pointEmptyLayout.setVisibility(View.GONE);
                    pointAdapter.notifyDataSetChanged();
                    loadStudents();
                } else {
                    // The loading view is hidden here because loadStudents, which hides it
                    // otherwise, is not called.
                    loadingLayout.setVisibility(View.GONE);
                    pointEmptyLayout.setVisibility(View.VISIBLE);
                }
            }
        }, new ErrorConsumer() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                super.accept(throwable);
                // On a network or parse error the lists are not cleared; only the empty view and
                // loading view change.
                pointEmptyLayout.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Flattens the detail ids of the selected points in their order, keeping duplicates; points
     * with ids [a, b] and [c] give [a, b, c].
     */
    private ArrayList<String> getSelectedDetailIds() {
        ArrayList<String> detailIds = new ArrayList<>();
        for (ClassPointDetails details : selectedPoints) {
            detailIds.addAll(details.getDetailIds());
        }
        return detailIds;
    }

    private void loadStudents() {
        Map<String, Object> body = new HashMap<>();
        body.put("classId", classId);
        body.put("detailIds", getSelectedDetailIds());
        body.put("beginDate", beginDate);
        body.put("endDate", endDate);
        ApiClient.getInstance().getApiService().queryWrongStudents(
                UserPrefs.getToken(),
                NetworkUtils.mapToJsonBody(body)
        ).compose(ApiClient.applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {
            @Override
            public void accept(ResponseResult result) throws Exception {
                // Students are cleared first, so a failure status leaves an empty list and the
                // empty view.
                students.clear();
                if ("success".equals(result.getStatus())) {
                    for (JsonElement jsonPoint : result.getData().get("list").getAsJsonArray()) {
                        students.add(gson.fromJson(jsonPoint, ClassWrongStudent.class));
                    }
                } else {
                    ToastUtils.showToast(context, result.getMsg());
                }
                if (students.size() > 0) {
                    studentEmptyLayout.setVisibility(View.GONE);
                    studentListLayout.setVisibility(View.VISIBLE);
                    studentAdapter.notifyDataSetChanged();
                    // After a new list arrives, the select-all toggle is recomputed from the
                    // students' own flags.
                    updateSelectAllState();

                } else {
                    studentEmptyLayout.setVisibility(View.VISIBLE);
                    studentListLayout.setVisibility(View.GONE);
                }
                // Reached after both branches, so the loading view is gone whether or not students
                // were found.
                loadingLayout.setVisibility(View.GONE);
            }
        }, new ErrorConsumer() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                super.accept(throwable);
                loadingLayout.setVisibility(View.GONE);
                studentEmptyLayout.setVisibility(View.VISIBLE);
                // On error the list is hidden behind the empty view, but students keeps its
                // previous entries.
                studentListLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Collects the selected students and sends them with the detail ids in use and the date range;
     * with no student selected it shows a toast and sends nothing.
     */
    private void submitRecommendation(int option) {
        List<ClassWrongStudent> submitStudents = new ArrayList<>();
        for (ClassWrongStudent student : students) {
            if (student.getSelect()) {
                submitStudents.add(student);
            }
        }
        if (submitStudents.size() < 1) {
            ToastUtils.showToast(context, getString(R.string.student_required));
            return;
        }
        Map<String, Object> body = new HashMap<>();
        body.put("classId", classId);
        body.put("subject", getString(R.string.subject_math));
        body.put("recommendOption", option);
        body.put("detailIds", getSelectedDetailIds());
        body.put("beginDate", beginDate);
        body.put("endDate", endDate);
        // The selected student objects are sent whole, so any list a student picked on the detail
        // screen goes with them.
        body.put("list", submitStudents);
        ApiClient.getInstance().getApiService().submitClassWrongRecommend(
                UserPrefs.getToken(),
                NetworkUtils.mapToJsonBody(body)
        ).compose(ApiClient.applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {
            @Override
            public void accept(ResponseResult result) throws Exception {
                if ("success".equals(result.getStatus())) {
                    // On success the host activity closes; on a failure status it stays open with
                    // the server message shown.
                    getActivity().finish();
                } else {
                    ToastUtils.showToast(context, result.getMsg());
                }
            }
        }, new ErrorConsumer() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                super.accept(throwable);
                ToastUtils.showToast(context, getString(R.string.service_exception));
            }
        });
    }

    /**
     * All drawing is done in convertItemExtra; convertItem has nothing to set.
     */
    private class PointAdapter extends BaseRecyclerAdapter<ClassPointDetails> {

        public PointAdapter(List<ClassPointDetails> list) {
            super(context, R.layout.class_point_item, list);
        }

        @Override
        public void convertItem(CommonViewHolder holder, ClassPointDetails point, int position) {

        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, ClassPointDetails point, int position) {
            holder.setText(R.id.point_item_text, point.getDetailName());
            // A point in the list whose select flag is false keeps its row but hides its text.
            if (point.getSelect()) {
                holder.setVisibility(R.id.point_item_text, View.VISIBLE);
            } else {
                holder.setVisibility(R.id.point_item_text, View.GONE);
            }
        }
    }

    private class StudentAdapter extends BaseRecyclerAdapter<ClassWrongStudent> {

        public StudentAdapter(List<ClassWrongStudent> list) {
            super(context, R.layout.class_wrong_student_item2, list);
        }

        @Override
        public void convertItem(CommonViewHolder holder, ClassWrongStudent student, int position) {
            // The listener is set on each bind and captures that row's student, so a toggle always
            // acts on the item shown.
            holder.setViewClickListener(R.id.checkbox_layout, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (student.getSelect()) {
                        // Deselecting empties the student's own list, so a student who is selected
                        // again starts with nothing picked.
                        student.setSelect(1);
                        if (student.getList() != null) {
                            student.getList().clear();
                        }
                    } else {
                        student.setSelect(0);
                    }
                    // The whole list is redrawn and the select-all toggle recomputed, since one
                    // change can make every student selected or undo that.
                    StudentAdapter.this.notifyDataSetChanged();
                    updateSelectAllState();
                }
            });
            holder.setViewClickListener(R.id.select_wrong_btn, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, TeacherClassStudentFunnelActivity.class);
                    intent.putExtra("beginDate", beginDate);
                    intent.putExtra("endDate", endDate);
                    // The detail activity gets the points in use and this student through the
                    // singleton; its result comes back in the studentRequestCode branch of
                    // onActivityResult.
                    SSApplication.getInstance().setClassPointDetails(selectedPoints);
                    SSApplication.getInstance().setWrongStudent(student);
                    startActivityForResult(intent, studentRequestCode);
                }
            });
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, ClassWrongStudent student, int position) {
            holder.setText(R.id.student_name, student.getChildName());
            // The checkbox icon mirrors getSelect() on each bind, so changing the flag and
            // notifying is enough to update it.
            if (student.getSelect()) {
                holder.setImageResource(R.id.checkbox, R.drawable.vector_selected_circle);
            } else {
                holder.setImageResource(R.id.checkbox, R.drawable.vector_unselected_circle);
            }
        }
    }

    /**
     * The id is read when a request is built, not when it is set.
     */
    public void setClassId(String classId) {
        this.classId = classId;
    }
}
