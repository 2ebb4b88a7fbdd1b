/*
 * Lists a teacher's evaluation records for one class, and lets the teacher switch class, delete a
 * record, or open a record's report or print detail. onCreate wires the views and adapters, then
 * calls loadTeacherInfo. That call fills classList and, if no class came from SSApplication, picks
 * the first one before calling loadHistory. loadHistory fetches the class's records into
 * historyList, which HistoryAdapter renders in a swipeable list. Switching class goes through a
 * bottom popup grid backed by GradeTextAdapter; confirming a new class stores it in SSApplication
 * and reloads. Deleting goes through a confirm dialog held in the shared dialog field.
 */
package com.bralavio.fullparent.Teacher.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.opensource.svgaplayer.SVGAImageView;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Master.PrintNewDetailActivity;
import com.bralavio.fullparent.Parent.Activity.PUnitReportActivity;
import com.bralavio.fullparent.Parent.Data.PChildInfo;
import com.bralavio.fullparent.Parent.Data.PrintWebData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Teacher.Data.EvaluationHistoryData;
import com.bralavio.fullparent.Teacher.Data.TeacherInfo;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.Parent.View.SlideRecyclerView;

import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import log.Logger;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.model.ResponseResult;

import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EvaluationHistoryActivity extends BaseActivity {
    /**
     * Set to this activity in onCreate and used for toasts, inflation, adapters and intents.
     */
    private Context context;
    private String TAG = "EvaluationHistoryActivity";
    /**
     * The same list instance is handed to HistoryAdapter, so clearing, adding or removing here
     * followed by a notify call is how the list view changes.
     */
    private List<EvaluationHistoryData> historyList;
    /**
     * One past the index of the last completely visible row, updated on every scroll; compared
     * with the adapter's item count to detect reaching the end.
     */
    private int lastVisiblePosition;
    /**
     * Gates the scroll-triggered reload in onScrollStateChanged; the reload runs only while this
     * is true.
     */
    private boolean hasMoreData;
    private SlideRecyclerView recyclerView;
    private LinearLayout emptyLayout;
    private RelativeLayout loadingLayout;
    private GridView classGrid;
    private GradeTextAdapter gradeAdapter;
    private HistoryAdapter historyAdapter;

    private PopupWindow classPopup;
    /**
     * The class whose records are shown; seeded from SSApplication in onCreate or from the first
     * class in loadTeacherInfo.
     */
    private TeacherInfo.ClassData currentClass;
    /**
     * The class tapped in the popup grid but not yet confirmed; reset to null each time the popup
     * opens.
     */
    private TeacherInfo.ClassData selectedClass;
    /**
     * The teacher's classes as returned by the server, replaced wholesale on each successful
     * loadTeacherInfo.
     */
    private List<TeacherInfo.ClassData> classList = new ArrayList<>();
    private TextView classNameText;
    /**
     * The window's root view, used only as the anchor for showing classPopup at the bottom.
     */
    private View anchorView;
    /**
     * The activity window's attributes, kept so the popup can dim the window (alpha 0.6) and the
     * dismiss listener can restore it (alpha 1).
     */
    private WindowManager.LayoutParams windowParams;
    private SVGAImageView loadingAnimView;
    /**
     * Shared by the delete listeners: DeleteClickListener creates it, and the confirm or cancel
     * listener dismisses it and sets it back to null.
     */
    private Dialog dialog;

    /**
     * 删除左滑列表某个item.
     */
    private void deleteRecord(int pos, String printingId) {
        // A loading indicator is shown until either callback calls dismissLoading.
        showLoadingText("");
        Map<String, Object> map = new HashMap<>();
        map.put("printingId", printingId);
        ApiClient.getInstance().getApiService().deletePrinting(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map)).compose(ApiClient.applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {
            @Override
            public void accept(ResponseResult response) throws Exception {
                dismissLoading();
                // Only the status string "success" counts as done; any other status leaves the row
                // in place and shows the server's message.
                if ("success".equals(response.getStatus())) {
                    // The swiped row is closed before the removal so the open delete button does
                    // not stay attached to the row that shifts into its place.
                    recyclerView.closeOpenItem();
                    // pos is the position the row's DeleteClickListener recorded when the row was
                    // bound.
                    historyList.remove(pos);
                    historyAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showToast(context, response.getMsg());
                }
            }
        }, new ErrorConsumer() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                super.accept(throwable);
                // On a network or parse error only the loading indicator is removed; the list is
                // unchanged.
                dismissLoading();
            }
        });
    }

    /**
     * Hides the list and empty view and shows the loading layout while the request runs; the
     * response callback then picks exactly one of list or empty view to show.
     */
    private void loadHistory() {
        recyclerView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        Map<String, Object> map = new HashMap<>();
        // Assumes currentClass is non-null; every caller checks this or has just assigned it.
        map.put("classId", currentClass.getClassId());
        ApiClient.getInstance().getApiService().getClassAssessmentRecords(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map)).compose(ApiClient.applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {
            @Override
            public void accept(ResponseResult response) throws Exception {
                // The list is cleared before the status check, so a non-success response also ends
                // in the empty view rather than keeping stale rows.
                historyList.clear();
                if ("success".equals(response.getStatus())) {
                    JsonArray recordArray = response.getData().getAsJsonArray("assessmentStudentRecordList");
                    // A missing "assessmentStudentRecordList" array is treated as zero records,
                    // giving the empty view.
                    if (recordArray != null) {
                        for (JsonElement recordElement : recordArray) {
                            // Each array element is parsed on its own with the shared Gson
                            // instance into an EvaluationHistoryData row.
                            historyList.add(BaseActivity.gson.fromJson(recordElement, EvaluationHistoryData.class));
                        }
                    }
                } else {
                    ToastUtils.showToast(context, response.getMsg());
                }
                if (historyList.size() > 0) {
                    emptyLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    historyAdapter.notifyDataSetChanged();
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
                loadingLayout.setVisibility(View.GONE);
            }
        }, new ErrorConsumer() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                super.accept(throwable);
                loadingLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Fetches the teacher's classes and subjects. If the fetch succeeds and no class is chosen
     * yet, it selects the first class, shows its name and loads its records, then refreshes the
     * popup grid.
     */
    public void loadTeacherInfo() {
        ApiClient.getInstance().getApiService().getMasterTeacherInfo(UserPrefs.getToken()).compose(ApiClient.applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {
            @Override
            public void accept(ResponseResult response) throws Exception {
                if ("success".equals(response.getStatus())) {
                    Logger.debug(TAG, response.toString());
                    TeacherInfo teacherInfo = BaseActivity.gson.fromJson(response.getData(), TeacherInfo.class);
                    if (teacherInfo != null) {
                        classList.clear();
                        classList.addAll(teacherInfo.getClassList());
                        // A class already restored from SSApplication is kept; only when none was
                        // set does the first class in the list become current. For example, with
                        // classes [A, B] and currentClass null, A is shown and its history loaded.
                        if (currentClass == null && classList.size() > 0) {
                            currentClass = classList.get(0);
                            classNameText.setText(currentClass.getClassName());
                            loadHistory();
                        }
                        // With no classes at all, a blank ClassData carrying only the first taught
                        // subject (if any) is used. This leaves currentClass non-null whenever
                        // teacherInfo parsed.
                        if (currentClass == null) {
                            currentClass = new TeacherInfo.ClassData();
                            if (teacherInfo.getTeachSubjectList().size() > 0) {
                                currentClass.setSubject(teacherInfo.getTeachSubjectList().get(0));
                            }
                        }
                    }
                    // Also runs when teacherInfo parsed as null, pushing the unchanged classList
                    // into the grid.
                    gradeAdapter.updateList(classList);
                    gradeAdapter.notifyDataSetChanged();
                }
            }
        }, new ErrorConsumer() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                super.accept(throwable);
            }
        });
    }

    /**
     * Handles the layout's click targets: btn_add opens the class picker, btn_back closes the
     * screen.
     */
    public void doClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add:
                gradeAdapter.updateList(classList);
                // Clearing selectedClass means that confirming without tapping a class keeps
                // currentClass (see the popup_album handler).
                selectedClass = null;
                gradeAdapter.notifyDataSetChanged();
                if (classList != null && classList.size() >= 1) {
                    // The popup is shown only if it is not already showing, and the window is
                    // dimmed first; the dismiss listener undoes the dim.
                    if (classPopup != null && !classPopup.isShowing()) {
                        windowParams.alpha = 0.6f;
                        getWindow().setAttributes(windowParams);
                        classPopup.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
                    }
                } else {
                    // With no classes loaded, a toast replaces the picker.
                    Toast.makeText(context, getString(R.string.infoehcl23), Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.btn_back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_evaluation_history);

        context = this;
        // The root view of the content area serves as the popup anchor.
        anchorView = this.findViewById(android.R.id.content).getRootView();
        windowParams = getWindow().getAttributes();
        recyclerView = (SlideRecyclerView) findViewById(R.id.slideview);
        emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
        classNameText = (TextView) findViewById(R.id.tv_class_name);
        loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
        loadingAnimView = (SVGAImageView) findViewById(R.id.loading_animation);

        // A class chosen earlier in the app is restored before the adapters are built, so
        // GradeTextAdapter and onResume can see it.
        if (SSApplication.getClassData() != null) {
            currentClass = SSApplication.getClassData();
            classNameText.setText(currentClass.getClassName());
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        historyList = new ArrayList<>();
        historyAdapter = new HistoryAdapter(historyList);
        recyclerView.setAdapter(historyAdapter);

        // Decodes the loading animation from assets and starts it from frame 0 once parsed; a
        // parse error leaves the view blank.
        new SVGAParser(context).decodeFromAssets("loading.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity item) {
                if (loadingAnimView != null) {
                    loadingAnimView.setVideoItem(item);
                    loadingAnimView.stepToFrame(0, true);
                }
            }

            @Override
            public void onError() {
            }
        }, new SVGAParser.PlayCallback() {
            @Override
            public void onPlay(List<? extends File> list) {
            }
        });

        // The popup is focusable (last argument true), so touching outside or pressing back
        // dismisses it and fires the dismiss listener.
        classPopup = new PopupWindow(anchorView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View addClassView = LayoutInflater.from(context).inflate(R.layout.add_class_popup, null);
        classPopup.setContentView(addClassView);
        classPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                windowParams.alpha = 1f;
                getWindow().setAttributes(windowParams);
            }
        });

        // The popup_camera button only closes the popup without changing the class.
        addClassView.findViewById(R.id.popup_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                classPopup.dismiss();
            }
        });

        // Confirms the class chosen in the grid and reloads the history for it
        addClassView.findViewById(R.id.popup_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                classPopup.dismiss();
                if (selectedClass == null) {
                    // With nothing tapped, the current class stands in as the selection, so the
                    // comparison below finds no change.
                    selectedClass = currentClass;
                }
                // The history is reloaded only when a different class id was picked; picking the
                // current class, or having no current class, changes nothing.
                if (currentClass != null && !selectedClass.getClassId().equals(currentClass.getClassId())) {
                    currentClass = selectedClass;
                    // The new class is stored app-wide so later screens, and a later onCreate
                    // here, start from it.
                    SSApplication.setClassData(currentClass);
                    classNameText.setText(currentClass.getClassName());
                    loadHistory();
                }
            }
        });

        addClassView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                classPopup.dismiss();
            }
        });

        classGrid = (GridView) addClassView.findViewById(R.id.class_grid);
        // classList is still empty at this point, so the constructor marks nothing; selection
        // flags are set once loadTeacherInfo calls updateList.
        gradeAdapter = new GradeTextAdapter(classList);
        classGrid.setAdapter(gradeAdapter);
        classGrid.setNumColumns(2);
        classGrid.setHorizontalSpacing(DisplayUtils.dp2px(context, 12.0F));
        classGrid.setVerticalSpacing(DisplayUtils.dp2px(context, 12.0F));

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Reloads when scrolling stops with the last row fully on screen and hasMoreData
                // is true.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition == historyAdapter.getItemCount() && hasMoreData) {
                    loadHistory();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                    int firstVisibleItem = linearManager.findFirstVisibleItemPosition();
                    int lastVisibleItem = linearManager.findLastCompletelyVisibleItemPosition();
                    // The expression reduces to lastVisibleItem + 1. For example, with rows 3 to 7
                    // fully visible it gives 3 + 4 + 1 = 8, which equals the item count when row 7
                    // is the last of 8.
                    lastVisiblePosition = firstVisibleItem + (lastVisibleItem - firstVisibleItem) + 1;
                }
            }
        });
        // Called last because its callback writes to classNameText and gradeAdapter and may call
        // loadHistory, all of which must already exist.
        loadTeacherInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate as well, so a class restored from SSApplication loads here. It also
        // refreshes the list on returning from the report or print screens.
        if (currentClass != null) {
            loadHistory();
        }
    }

    /**
     * Binds each record row; the base adapter calls convertItemExtra for content and convertItem
     * for click handlers.
     */
    class HistoryAdapter extends BaseRecyclerAdapter<EvaluationHistoryData> {

        public HistoryAdapter(List<EvaluationHistoryData> data) {
            super(context, R.layout.teacher_evaluation_history_item, data);
        }

        @Override
        public void convertItemExtra(CommonViewHolder helper, EvaluationHistoryData item, int pos) {
            helper.setImageUrlCircle(R.id.student_icon, item.getImgUrl());
            helper.setText(R.id.student_name, item.getStudentName());
            // Title is subject-grade-term. A semester above 1 uses the periodtype2 label and any
            // other value the periodtype1 label; for example, semester 2 gives "Math-3-" plus
            // periodtype2.
            helper.setText(R.id.exam_title, item.getSubject() + "-" + item.getGrade() + "-" + (item.getSemester() > 1 ? getString(R.string.periodtype2) : getString(R.string.periodtype1)));
            helper.setText(R.id.exam_content, item.getUnitName() + "-" + item.getCreateTime());
            // The report button appears only when isCorrected is exactly 1.
            if (item.getIsCorrected() == 1) {
                helper.setVisibility(R.id.btn_pgbg, View.VISIBLE);
            } else {
                helper.setVisibility(R.id.btn_pgbg, View.GONE);
            }
        }

        @Override
        public void convertItem(CommonViewHolder helper, EvaluationHistoryData item, final int pos) {
            // Each row gets its own listener holding the row's position and record, used later for
            // the delete request.
            helper.setViewClickListener(R.id.btn_delete, new DeleteClickListener(pos, item));
            helper.setViewClickListener(R.id.btn_pgbg, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The student is set as the app-wide child and vipId before launching the
                    // report screen, which is opened in a mode driven by the extras below.
                    PChildInfo childInfo = new PChildInfo();
                    childInfo.setChildName(item.getStudentName());
                    childInfo.setImgUrl(item.getImgUrl());
                    childInfo.setVipId(item.getVipId());
                    SSApplication.setChildInfo(childInfo);
                    UserPrefs.setVipId(item.getVipId());
                    Intent intent = new Intent(context, PUnitReportActivity.class);
                    intent.putExtra("ignoreServer", 1);
                    intent.putExtra("fromStudyQuizzes", 1);
                    intent.putExtra("knowHowDetailsSortId", item.getUnitSortId());
                    // The vipId extra is added only when non-empty; UserPrefs already holds it
                    // either way.
                    if (!TextUtils.isEmpty(item.getVipId())) {
                        intent.putExtra("vipId", item.getVipId());
                    }
                    intent.putExtra("unitName", item.getUnitName());
                    intent.putExtra("subject", item.getSubject());
                    context.startActivity(intent);
                }
            });

            helper.setViewClickListener(R.id.btn_fap_details, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PChildInfo childInfo = new PChildInfo();
                    childInfo.setChildName(item.getStudentName());
                    childInfo.setImgUrl(item.getImgUrl());
                    childInfo.setVipId(item.getVipId());
                    SSApplication.setChildInfo(childInfo);
                    // The print detail screen receives a PrintWebData built from the record, with
                    // type and recommendOption both set to 1. The extras mark the screen as opened
                    // from this activity by a teacher.
                    PrintWebData printData = new PrintWebData();
                    printData.setSubject(item.getSubject());
                    printData.setPrintingId(item.getPrintingId());
                    printData.setCreateTime(item.getCreateTime());
                    printData.setOriginQuestionHtmlUrl(item.getOriginQuestionHtmlUrl());
                    printData.setOriginQuestionWithAnswerHtmlUrl(item.getOriginQuestionWithAnswerHtmlUrl());
                    printData.setType(1);
                    printData.setRecommendOption(1);
                    Intent intent = new Intent(context, PrintNewDetailActivity.class);
                    intent.putExtra("print_pdf_data", printData);
                    intent.putExtra("fromwhere", TAG);
                    intent.putExtra("unitSortId", item.getUnitSortId());
                    intent.putExtra("fromteacher", true);
                    intent.putExtra("grade", item.getGrade());
                    intent.putExtra("semester", item.getSemester());
                    UserPrefs.setVipId(item.getVipId());
                    intent.putExtra("unitname", item.getUnitName());
                    intent.putExtra("student_name", item.getStudentName());
                    intent.putExtra("subject", item.getSubject());
                    intent.putExtra("type", 2);
                    intent.putExtra("title", getString(R.string.infofu602s));
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Feeds the class picker grid, two columns per row, and records the tapped class in
     * selectedClass.
     */
    private class GradeTextAdapter extends BaseAdapter {
        private String tag = "GradeTextAdapter";
        /**
         * Holds the same ClassData objects as the list passed in, so select flags set here also
         * show through the activity's classList.
         */
        private List<TeacherInfo.ClassData> classList = new ArrayList<>();

        public GradeTextAdapter(List<TeacherInfo.ClassData> list) {
            classList.clear();
            for (TeacherInfo.ClassData classData : list) {
                if (currentClass.getClassId().equals(classData.getClassId())) {
                    classData.setSelect(true);
                } else {
                    classData.setSelect(false);
                }
            }
            classList.addAll(list);
        }

        /**
         * Replaces the contents and recomputes flags so only the class whose id matches
         * currentClass is highlighted. For example, with classes A and B and currentClass B, only
         * B is marked.
         */
        public void updateList(List<TeacherInfo.ClassData> list) {
            if (classList != null) {
                classList.clear();
            }
            classList.addAll(list);
            for (TeacherInfo.ClassData classData : classList) {
                if (currentClass.getClassId().equals(classData.getClassId())) {
                    classData.setSelect(true);
                } else {
                    classData.setSelect(false);
                }
            }
            notifyDataSetChanged();
        }

        /**
         * Only resets flags; the caller must call notifyDataSetChanged for the grid to redraw.
         */
        public void clearSelection() {
            for (TeacherInfo.ClassData classData : classList) {
                classData.setSelect(false);
            }
        }

        @Override
        public int getCount() {
            if (classList == null) {
                return 0;
            }
            return classList.size();
        }

        @Override
        public String getItem(int position) {
            // Returns the class name rather than the ClassData object.
            return classList.get(position).getClassName();
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new TextView is inflated for each call, with a fixed height of 33dp converted to
            // pixels.
            final TextView view = (TextView) LayoutInflater.from(context).inflate(R.layout.popup_section_textview, null, false);
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(context, 33.0F)));
            if (classList.get(position).isSelect()) {
                view.setBackgroundResource(R.drawable.class_selected_bg);
                view.setTextColor(getResources().getColor(R.color.colorPrimary));
            } else {
                view.setBackgroundResource(R.drawable.class_normal_bg);
                view.setTextColor(getResources().getColor(R.color.colorTitleBlack));
            }

            view.setText(classList.get(position).getClassName());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clickedView) {
                    // Clearing every flag and then marking this one keeps at most one class
                    // highlighted; notifyDataSetChanged redraws all cells with the new colors.
                    clearSelection();
                    view.setTextColor(getResources().getColor(R.color.colorPrimary));
                    classList.get(position).setSelect(true);
                    selectedClass = classList.get(position);
                    notifyDataSetChanged();
                }
            });
            return view;
        }
    }

    /**
     * Attached to a row's delete button; opens a confirm dialog whose two buttons get this
     * listener so they can read the row's position and record.
     */
    private class DeleteClickListener implements View.OnClickListener {
        final int position;
        final EvaluationHistoryData data;

        @Override
        public void onClick(View v) {
            dialog = DialogHelper.createSimpleDialog(context, getString(R.string.infohospu271s), getString(R.string.infodspeqs6), getString(R.string.continueastr),
                    new DeleteConfirmListener(this), new DeleteCancelListener(this));
            // The dialog is shown only when it was created and is not already showing.
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        }

        DeleteClickListener(int position, EvaluationHistoryData data) {
            this.position = position;
            this.data = data;
        }
    }

    /**
     * On confirm, closes and forgets the dialog, then deletes by the stored position and the
     * record's printingId.
     */
    private class DeleteConfirmListener implements View.OnClickListener {
        final DeleteClickListener clickListener;

        @Override
        public void onClick(View v) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            }
            deleteRecord(clickListener.position, clickListener.data.getPrintingId());
        }

        DeleteConfirmListener(DeleteClickListener listener) {
            clickListener = listener;
        }
    }

    /**
     * On cancel, closes the swiped row and the dialog; no request is sent.
     */
    private class DeleteCancelListener implements View.OnClickListener {
        final DeleteClickListener clickListener;

        @Override
        public void onClick(View v) {
            recyclerView.closeOpenItem();
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            }
        }

        DeleteCancelListener(DeleteClickListener listener) {
            clickListener = listener;
        }
    }
}
