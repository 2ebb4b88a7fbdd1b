/*
 * Shows the students of one class so that a teacher can pick some of them and go on to
 * UnitScreenActivity. onCreate wires the views, restores a saved class from SSApplication when
 * there is one, and starts two requests: loadTeacherInfo fills classList and picks the first class
 * if none was restored, and loadClassInfo fills the students list for currentClass. The class is
 * changed in a bottom popup grid, where a tap only records pendingClass and the confirm button
 * makes it currentClass and reloads the students. Each student's select flag lives on its
 * Studentinfo object, and refreshSelectedStudentIds derives the push button and select-all state
 * from those flags after every change.
 */
package com.bralavio.fullparent.Teacher.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.opensource.svgaplayer.SVGAImageView;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Teacher.Data.Classinfo;
import com.bralavio.fullparent.Teacher.Data.TeacherInfo;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.View.CommenToolBar;

import rxnet.ErrorConsumer;
import rxnet.ApiClient;

import log.Logger;

import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rxcallback.ResponseConsumer;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.model.ResponseResult;

public class PushTopicActivity extends BaseActivity {
    private Context context;
    private TextView selectAllText, classNameView;
    private ImageView selectAllImage;
    private RecyclerView recyclerView;
    private LinearLayout classSelectLayout, selectAllLayout, emptyLayout;
    private GridView classGrid;
    private PopupWindow classPopup;
    private WindowManager.LayoutParams windowParams;
    private View rootView;
    /**
     * Shared with studentAdapter: loadClassInfo clears and refills this same list object and then
     * notifies the adapter, so the adapter keeps seeing the current students only while this
     * reference is not replaced.
     */
    private List<Classinfo.Studentinfo> students;
    private StudentAdapter studentAdapter;
    private CommenToolBar toolBar;
    /**
     * Class whose students are shown. It is null until it comes from SSApplication or
     * loadTeacherInfo, and while it is null loadClassInfo only hides the loading view.
     */
    private TeacherInfo.ClassData currentClass;
    /**
     * Class tapped in the popup grid but not yet confirmed. It is reset to null each time the
     * popup opens, so closing the popup without a tap leaves currentClass unchanged.
     */
    private TeacherInfo.ClassData pendingClass;
    private String tag = "PushTopicActivity";
    private RelativeLayout loadingLayout;
    private SVGAImageView loadingAnimView;
    /**
     * Filled in place by loadTeacherInfo. ClassAdapter keeps its own list, but that list holds
     * these same ClassData objects, and the adapter rewrites their select flags.
     */
    private List<TeacherInfo.ClassData> classList = new ArrayList<>();
    private ClassAdapter classAdapter;
    private TextView pushButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pushtopic);
        context = this;
        // Root of the window; the popup is built on it and shown at its bottom edge.
        rootView = this.findViewById(android.R.id.content).getRootView();
        // This same attributes object is changed to dim the window when the popup opens and is set
        // back to alpha 1 in the dismiss listener.
        windowParams = getWindow().getAttributes();
        recyclerView = findViewById(R.id.push_recycler);
        pushButton = findViewById(R.id.push_topic);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        students = new ArrayList();
        studentAdapter = new StudentAdapter(students);
        recyclerView.setAdapter(studentAdapter);
        loadingLayout = findViewById(R.id.loading);
        SVGAParser svgaLoader = new SVGAParser(context);
        // Decodes loading.svga from assets; on success the first frame is put on the loading view.
        // Decode errors are ignored and leave the view without animation.
        svgaLoader.decodeFromAssets("loading.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                if (loadingAnimView != null) {
                    loadingAnimView.setVideoItem(videoItem);
                    loadingAnimView.stepToFrame(0, true);
                }
            }

            @Override
            public void onError() {

            }
        }, new SVGAParser.PlayCallback() {
            @Override
            public void onPlay(List<? extends File> files) {

            }
        });
        // The view is looked up only after the load call. onComplete therefore checks for null, and
        // a callback that arrives before this assignment sets no frame.
        loadingAnimView = findViewById(R.id.loadingAnimView);
        classSelectLayout = findViewById(R.id.class_select);
        selectAllLayout = findViewById(R.id.all_select);
        toolBar = findViewById(R.id.tool_bar);
        emptyLayout = findViewById(R.id.empty_layout);
        classNameView = findViewById(R.id.class_name);
        selectAllText = findViewById(R.id.select_all_text);
        selectAllImage = findViewById(R.id.select_all_image);
        /*-------------------------班级选择弹出框--Start-------------------*/
        classPopup = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Inflated without a parent; it holds the close, confirm and back buttons and the class
        // grid.
        View popupView = LayoutInflater.from(context).inflate(R.layout.popup_class_item, null);
        classPopup.setContentView(popupView);
        // Every dismiss call below passes through here, so the 0.6 dimming is undone whichever
        // button closed the popup.
        classPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                windowParams.alpha = 1f;
                getWindow().setAttributes(windowParams);
            }
        });
        popupView.findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                classPopup.dismiss();
            }
        });
        popupView.findViewById(R.id.sure_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                classPopup.dismiss();
                // If nothing was tapped since the popup opened, the confirm falls back to
                // currentClass, so the id comparison below finds equal ids and nothing reloads.
                if (pendingClass == null) {
                    pendingClass = currentClass;
                }
                // Only a different class id causes a switch. For example, current id A and pending
                // id B make B current, save it to SSApplication, show its name and fetch its
                // students. A null currentClass skips the whole block because the && stops before
                // pendingClass is read.
                if (currentClass != null && !pendingClass.getClassId().equals(currentClass
                        .getClassId())) {
                    currentClass = pendingClass;
                    SSApplication.setClassData(currentClass);
                    classNameView.setText(currentClass.getClassName());
                    loadClassInfo();
                }
            }
        });
        popupView.findViewById(R.id.ParentTitle_BackBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                classPopup.dismiss();
            }
        });
        //网格视图
        classGrid = popupView.findViewById(R.id.popup_gridview);
        // classList is still empty here, so the constructor marks nothing; the marks are set later
        // by updateItems.
        classAdapter = new ClassAdapter(classList);
        classGrid.setAdapter(classAdapter);
        /*设置列数*/
        classGrid.setNumColumns(2);
        /*设置水平间距*/
        classGrid.setHorizontalSpacing(DisplayUtils.dp2px(context, 12));
        /*设置垂直间距*/
        classGrid.setVerticalSpacing(DisplayUtils.dp2px(context, 12));
        /*-------------------------班级选择弹出框--End--------------------*/
        classSelectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recopies classList and marks the entry whose id equals currentClass's id, so the
                // grid opens with the current class highlighted.
                classAdapter.updateItems(classList);
                // Discards a tap left over from an earlier opening that was never confirmed.
                pendingClass = null;
                classAdapter.notifyDataSetChanged();
                // This check comes after the refresh, so with no classes the grid is already
                // cleared when the toast shows and the popup stays closed.
                if (classList == null || classList.size() < 1) {
                    Toast.makeText(context, getString(R.string.msg_no_class), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Dims the activity to 0.6 opacity behind the popup; onDismiss sets it back to 1.
                if (classPopup != null && !classPopup.isShowing()) {
                    //1f是完全不透明 0f是完全透明
                    windowParams.alpha = 0.6f;
                    getWindow().setAttributes(windowParams);
                    classPopup.showAtLocation(rootView,
                            Gravity.BOTTOM, 0, 0);
                }
            }
        });
        selectAllLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The image's selected state drives the toggle. Selected means every student is
                // currently selected, so a tap clears all the flags; otherwise the tap sets all of
                // them.
                if (selectAllImage.isSelected()) {
                    selectAllImage.setSelected(false);
                    selectAllImage.setImageResource(R.mipmap.class_no_select);
                    selectAllText.setText(R.string.select_all);
                    for (Classinfo.Studentinfo student : students) {
                        student.setSelect(false);
                    }
                    // No student is left selected, so the push button is hidden; the other branch
                    // shows it.
                    pushButton.setVisibility(View.GONE);
                } else {
                    selectAllImage.setSelected(true);
                    selectAllImage.setImageResource(R.mipmap.class_select);
                    selectAllText.setText(R.string.no_select_all);
                    for (Classinfo.Studentinfo student : students) {
                        student.setSelect(true);
                    }
                    pushButton.setVisibility(View.VISIBLE);
                }
                // Redraws each row so its mark follows the new flag.
                studentAdapter.notifyDataSetChanged();
            }
        });
        toolBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context,EvaluationHistoryActivity.class));
            }
        });
        pushButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This also refreshes the button and select-all state. The id list is handed over
                // through SSApplication.selectedStudentIds for UnitScreenActivity.
                SSApplication.selectedStudentIds = refreshSelectedStudentIds();
                startActivity(new Intent(context,UnitScreenActivity.class));
            }
        });
        // A class saved earlier in SSApplication is restored. Otherwise currentClass stays null
        // until loadTeacherInfo picks one.
        if (SSApplication.getClassData() != null) {
            currentClass = SSApplication.getClassData();
            classNameView.setText(SSApplication.getClassData().getClassName());
        }
        // Both requests start here. When no class was restored, the loadClassInfo call below
        // returns at once, and the student list is then loaded from the loadTeacherInfo callback.
        loadTeacherInfo();
        loadClassInfo();
    }

    //收集当前选中学生ID,并刷新推送按钮和全选状态
    private List<String> refreshSelectedStudentIds() {
        // Collects the ids of flagged students in list order.
        List<String> ids = new ArrayList<>();
        for (Classinfo.Studentinfo student : students) {
            if (student.isSelect()) {
                ids.add(student.getStudentId());
            }
        }
        // The push button shows only when at least one student is selected.
        if (ids.size() > 0) {
            pushButton.setVisibility(View.VISIBLE);
        } else {
            pushButton.setVisibility(View.GONE);
        }
        // Select-all shows as on only when every student is selected. For example, 3 students with
        // 2 selected gives 2 != 3, so it shows the select-all text. With no students, 0 == 0 turns
        // it on, but loadClassInfo hides the select-all row in that case.
        if (ids.size() == students.size()) {
            selectAllImage.setSelected(true);
            selectAllImage.setImageResource(R.mipmap.class_select);
            selectAllText.setText(R.string.no_select_all);
        } else {
            selectAllImage.setSelected(false);
            selectAllImage.setImageResource(R.mipmap.class_no_select);
            selectAllText.setText(R.string.select_all);
        }
        return ids;
    }

    /**
     * Binds the student rows. The rows share the Studentinfo objects in students, so a toggle here
     * changes exactly the flags that refreshSelectedStudentIds reads.
     */
    private class StudentAdapter extends BaseRecyclerAdapter<Classinfo.Studentinfo> {
        public StudentAdapter(List<Classinfo.Studentinfo> datas) {
            super(context, R.layout.item_student_unit, datas);
        }

        /**
         * Draws the round avatar, the name, and a selected or unselected mark according to the
         * item's flag.
         */
        @Override
        public void convertItemExtra(CommonViewHolder holder, Classinfo.Studentinfo item, int position) {
            holder.setImageUrlCircle(R.id.student_image, item.getImgUrl());
            holder.setText(R.id.student_name, item.getStudentName());
            if (item.isSelect()) {
                holder.setImageResource(R.id.student_image_select, R.mipmap.student_select);
            } else {
                holder.setImageResource(R.id.student_image_select, R.mipmap.student_no_select);
            }
        }

        /**
         * The student parameter is final, so the listener flips the flag of the same object that
         * this row was bound with.
         */
        @Override
        public void convertItem(CommonViewHolder holder, final Classinfo.Studentinfo student, int position) {
            holder.setViewClickListener(R.id.student_layout, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (student.isSelect()) {
                        student.setSelect(false);
                    } else {
                        student.setSelect(true);
                    }
                    // Redraws all rows so the marks follow the flags; refreshSelectedStudentIds
                    // then updates the push button and select-all state.
                    notifyDataSetChanged();
                    refreshSelectedStudentIds();
                }
            });
        }
    }

    /**
     * 班级点击弹框
     */
    private class ClassAdapter extends BaseAdapter {
        /**
         * Copy of the class list. The ClassData objects in it are the same ones held in classList.
         */
        private List<TeacherInfo.ClassData> items = new ArrayList<>();
        private String tag = "GradeTextAdapter";

        /**
         * Marks only the entry whose id equals currentClass's id, then copies the list.
         * currentClass is read only when the list has at least one entry.
         */
        public ClassAdapter(List<TeacherInfo.ClassData> list) {
            items.clear();
            for (TeacherInfo.ClassData classData : list) {
                if (currentClass.getClassId().equals(classData.getClassId())) {
                    classData.setSelect(true);
                } else {
                    classData.setSelect(false);
                }
            }
            items.addAll(list);
        }

        /**
         * Replaces the contents with list, marks the entry that matches currentClass's id, and
         * redraws the grid.
         */
        public void updateItems(List<TeacherInfo.ClassData> list) {
            if (items != null) {
                items.clear();
            }
            items.addAll(list);
            for (TeacherInfo.ClassData classData : items) {
                if (currentClass.getClassId().equals(classData.getClassId())) {
                    classData.setSelect(true);
                } else {
                    classData.setSelect(false);
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        /**
         * Unmarks every entry. It runs before a tapped entry is marked, so after the tap only that
         * entry is marked.
         */
        public void clearSelection() {
            for (TeacherInfo.ClassData classData : items) {
                classData.setSelect(false);
            }
        }

        /**
         * Returns the class name rather than the ClassData object.
         */
        @Override
        public String getItem(int position) {
            return items.get(position).getClassName();
        }

        /**
         * Row ids are not used; every row reports 0.
         */
        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new TextView is inflated on every call and convertView is ignored, so each row is
            // drawn fresh from the item's current flag. Rows are 33dp tall and span the cell's
            // width.
            final TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.header_item_textview, null, false);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dp2px
                    (context, 33));
            textView.setLayoutParams(layoutParams);
            if (items.get(position).isSelect()) {
                textView.setBackgroundResource(R.drawable.blue_round_btn_bg);
                textView.setTextColor(getResources().getColor(R.color.white));
            } else {
                textView.setBackgroundResource(R.drawable.white_round_btn_bg);
                textView.setTextColor(getResources().getColor(R.color.text_line_gray));
            }
            textView.setText(items.get(position).getClassName());
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears all marks, marks the tapped entry and records it as pendingClass,
                    // then notifyDataSetChanged redraws the colours. currentClass changes only
                    // when the confirm button is pressed.
                    clearSelection();
                    textView.setTextColor(getResources().getColor(R.color.white));
                    items.get(position).setSelect(true);
                    pendingClass = items.get(position);
                    notifyDataSetChanged();
                }
            });
            return textView;
        }
    }

    /**
     * 获取学生列表信息
     */
    public void loadClassInfo() {
        Logger.log(tag, "getClassInfo");
        // With no class there is no id to send, so the loading view is hidden and no request is
        // made.
        if (currentClass == null) {
            if (loadingLayout != null) {
                loadingLayout.setVisibility(View.GONE);
            }
            return;
        }
        // The empty view is hidden while the request runs; the result then decides whether the
        // list or the empty view shows.
        emptyLayout.setVisibility(View.GONE);
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
        // The request body is JSON holding only classId, and the token comes from UserPrefs.
        Map<String, Object> sMap = new HashMap<>();
        sMap.put("classId", currentClass.getClassId());
        ApiClient.getInstance().getApi().getClassStudySituationInfo(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(sMap))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult result) throws Exception {
                        // The list is cleared before the status check, so a failure status or null
                        // data also removes the previous class's students and ends with the empty
                        // view.
                        students.clear();
                        if ("success".equals(result.getStatus())) {
                            Classinfo classinfo = BaseActivity.gson.fromJson(result.getData(), Classinfo.class);
                            if (classinfo == null) {
                                recyclerView.setVisibility(View.GONE);
                            } else {
                                // The students are read from the photoAnnotationList field of the
                                // parsed data.
                                students.addAll(classinfo.getPhotoAnnotationList());
                            }
                        } else {
                            ToastUtils.showToast(context, result.getMsg());
                        }
                        // With students, the list and the select-all row show; with none, only the
                        // empty view shows.
                        if (students.size() > 0) {
                            recyclerView.setVisibility(View.VISIBLE);
                            emptyLayout.setVisibility(View.GONE);
                            selectAllLayout.setVisibility(View.VISIBLE);
                        } else {
                            selectAllLayout.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                        studentAdapter.notifyDataSetChanged();
                        // The flags come from the newly parsed objects, so this recomputes the
                        // push button and select-all state for the new list.
                        refreshSelectedStudentIds();
                        loadingLayout.setVisibility(View.GONE);
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The base consumer handles the error first. Then the loading view is
                        // hidden, and the student list stays as it was before the request.
                        super.accept(throwable);
                        loadingLayout.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * 获取教师信息及班级列表
     */
    public void loadTeacherInfo() {
        // Fetches the teacher's data with the stored token. Only a success status changes anything
        // here; errors go only to the base ErrorConsumer.
        ApiClient.getInstance().getApi().getMasterTeacherInfo(UserPrefs.getToken())
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult result) throws Exception {
                        if ("success".equals(result.getStatus())) {
                            Logger.log(tag, result.toString());
                            TeacherInfo teacherInfo = BaseActivity.gson.fromJson(result.getData(),
                                    TeacherInfo.class);
                            if (teacherInfo != null) {
                                // classList is refilled in place, so the list object that
                                // ClassAdapter was built from is kept.
                                classList.clear();
                                classList.addAll(teacherInfo.getClassList());
                                // This default is not written to SSApplication. Its name is shown
                                // and its student list is loaded here.
                                if (currentClass == null && classList.size() > 0) {
                                    currentClass = classList.get(0);
                                    classNameView.setText(currentClass.getClassName());
                                    loadClassInfo();
                                }
                                // When the teacher has no classes at all, currentClass becomes a
                                // blank ClassData that carries the first teaching subject, if
                                // there is one. No student list is loaded for it here.
                                if (currentClass == null) {
                                    currentClass = new TeacherInfo.ClassData();
                                    if (teacherInfo.getTeachSubjectList().size() > 0) {
                                        currentClass.setSubject(teacherInfo.getTeachSubjectList().get(0));
                                    }
                                }
                            }
                            // Marks the current class in the grid's copy. The popup also does this
                            // itself each time it opens.
                            classAdapter.updateItems(classList);
                            classAdapter.notifyDataSetChanged();
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                    }
                });
    }
}
