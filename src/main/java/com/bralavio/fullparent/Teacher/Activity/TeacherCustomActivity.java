/*
 * Lets a teacher browse students' custom exercise records for one class, filtered by subject and
 * date range. The class comes in through the launching intent; onCreate builds a class-picker
 * popup and a calendar popup, then fetches the teacher's subjects and classes. Picking a class, a
 * subject or a confirmed date range updates currentClass, startDate and endDate, then calls
 * loadCustomExercises, which replaces the list behind the main adapter. The calendar popup keeps
 * its in-progress range in startCell and endCell and, on each month change, fetches per-day
 * markers into dotMap. The chosen subject is mirrored into SSApplication's class data and replayed
 * on resume.
 */
package com.bralavio.fullparent.Teacher.Activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.DateCell;
import com.bralavio.fullparent.Parent.Data.MonthCalendarWrongItemData;
import com.bralavio.fullparent.Parent.View.MonthViewEx;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Teacher.Data.TeacherCustomData;
import com.bralavio.fullparent.Teacher.Data.TeacherInfo;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.Utils.UserPrefs;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;
import rxcallback.ResponseConsumer;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.model.ResponseResult;

import log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 教学管理 - 自定义练习页面
 */
public class TeacherCustomActivity extends BaseActivity {

    /**
     * Log tag used for every Logger call in this activity; ClassListAdapter declares its own tag
     * field that shadows this one.
     */
    private String tag = "TeacherCustomActivity";
    private Context context;

    //弹出框
    private PopupWindow calendarPopup;
    private PopupWindow classPopup;

    private View rootView;
    private WindowManager.LayoutParams windowParams;

    /**
     * Range sent with the exercise request. It starts in the class's own format and becomes
     * "yyyy.MM.dd" after the calendar is confirmed; both forms are accepted where it is parsed or
     * sent. Empty means no range is known.
     */
    private String startDate = "", endDate = "";
    private ImageView closeButton, prevYearButton, nextYearButton, prevMonthButton, nextMonthButton, checkIcon1, checkIcon2, checkIcon3;
    private TextView startDateText, endDateText, yearText, monthText, confirmButton, dateRangeText, classNameText, emptyText, subjectLabel1, subjectLabel2, subjectLabel3;
    private LinearLayout emptyLayout;
    private RelativeLayout subjectFilterLayout, subjectRow1, subjectRow2, subjectRow3;
    private RecyclerView recyclerView;
    private List<TeacherCustomData> customDataList;
    private CustomDataAdapter customAdapter;
    /**
     * currentClass is the class whose data is shown and is never null after onCreate returns
     * normally; pickedClass is only the tentative choice in the class popup until its confirm
     * button is pressed.
     */
    private TeacherInfo.ClassData currentClass, pickedClass;
    private List<TeacherInfo.ClassData> classList;
    private ClassListAdapter classAdapter;
    private GridView gridView;
    /**
     * Working selection inside the calendar popup, kept apart from startDate and endDate until
     * confirm. A year of 0 or below means that end of the range is not chosen yet.
     */
    private DateCell startCell = new DateCell();
    private DateCell endCell = new DateCell();
    /**
     * Maps day of month to whether that day has a marker, for the month last requested by
     * loadWrongDates. It is cleared at the start of each request and refilled when the response
     * arrives.
     */
    private Map<Integer, Boolean> dotMap;
    private MonthViewEx calendarView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_custom);
        context = this;
        // Both popups are shown against this root view, and the window attributes are kept so the
        // background can be dimmed while a popup is open and restored on dismiss.
        rootView = findViewById(android.R.id.content).getRootView();
        windowParams = getWindow().getAttributes();
        currentClass = (TeacherInfo.ClassData) getIntent().getSerializableExtra("current_class");
        // Every later step reads currentClass, so without a class in the intent the activity
        // closes and returns before any view is set up.
        if (currentClass == null) {
            finish();
            return;
        }

        dateRangeText = findViewById(R.id.date_range_text);
        classNameText = findViewById(R.id.class_name_text);
        recyclerView = findViewById(R.id.custom_recycler_view);
        emptyText = findViewById(R.id.empty_message_text);
        emptyLayout = findViewById(R.id.empty_layout);
        subjectFilterLayout = findViewById(R.id.subject_filter_layout);
        subjectRow1 = findViewById(R.id.subject_row_1);
        subjectRow2 = findViewById(R.id.subject_row_2);
        subjectRow3 = findViewById(R.id.subject_row_3);
        subjectLabel1 = findViewById(R.id.subject_label_1);
        subjectLabel2 = findViewById(R.id.subject_label_2);
        subjectLabel3 = findViewById(R.id.subject_label_3);
        checkIcon1 = findViewById(R.id.check_icon_1);
        checkIcon2 = findViewById(R.id.check_icon_2);
        checkIcon3 = findViewById(R.id.check_icon_3);

        // The adapter is built on this list, so loads refill it in place rather than replacing it.
        customDataList = new ArrayList<>();
        customAdapter = new CustomDataAdapter(customDataList);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(customAdapter);

        //班级列表
        classPopup = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The popup was created focusable with the root view as a placeholder; its real content is
        // set here.
        View classPopupView = LayoutInflater.from(context).inflate(R.layout.popwindow_teacher_class_menu, null);
        classPopup.setContentView(classPopupView);
        // Undoes the 0.6 dimming applied when the popup is shown in doClick, however the popup is
        // closed.
        classPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                windowParams.alpha = 1.0f;
                getWindow().setAttributes(windowParams);
            }
        });

        classPopupView.findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                classPopup.dismiss();
            }
        });
        // Confirms the class picked in the grid. Reloading happens only when a class was tapped
        // and its id differs from the current one, so confirming the same class or confirming with
        // nothing picked just closes the popup.
        classPopupView.findViewById(R.id.bottom_ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //确认选择
                classPopup.dismiss();
                if (pickedClass != null && !pickedClass.getClassId().equals(currentClass.getClassId())) {
                    currentClass = pickedClass;
                    classNameText.setText(currentClass.getClassName());
                    //重新加载
                    loadCustomExercises();
                }
            }
        });
        classPopupView.findViewById(R.id.bottom_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                classPopup.dismiss();
            }
        });
        // The grid's adapter starts from an empty list; doClick refills it from classList each
        // time the popup opens.
        gridView = classPopupView.findViewById(R.id.grid_view);
        classList = new ArrayList<>();
        classAdapter = new ClassListAdapter(classList);
        gridView.setAdapter(classAdapter);
        // Two equal columns with 12dp gaps both ways, converted to pixels for the current screen
        // density.
        gridView.setNumColumns(2);
        gridView.setHorizontalSpacing(DisplayUtils.dp2px(context, 12.0f));
        gridView.setVerticalSpacing(DisplayUtils.dp2px(context, 12.0f));

        //日历选择
        dotMap = new HashMap<>(31);
        // The range starts from the class's own start and end times, with null turned into an
        // empty string so later string calls are safe.
        startDate = currentClass.getStartTime() == null ? "" : currentClass.getStartTime();
        endDate = currentClass.getEndTime() == null ? "" : currentClass.getEndTime();

        classNameText.setText(currentClass.getClassName());
        // With both dates longer than three characters, dashes become dots and the first two year
        // digits are dropped, so a "yyyy-MM-dd" pair shows as "yy.MM.dd-yy.MM.dd". Otherwise the
        // strings are shown whole, which gives just "-" when both are empty.
        if (!TextUtils.isEmpty(startDate) && startDate.length() > 3 && !TextUtils.isEmpty(endDate) && endDate.length() > 3) {
            dateRangeText.setText(startDate.replace("-", ".").substring(2) + "-" + endDate.replace("-", ".").substring(2));
        } else {
            dateRangeText.setText(startDate.replace("-", ".") + "-" + endDate.replace("-", "."));
        }

        // Each subject row writes its subject straight into currentClass, then
        // updateSubjectSelection redraws the three rows and reloads the list.
        subjectRow1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentClass.setSubject(getResources().getString(R.string.subject_math));
                updateSubjectSelection();
            }
        });
        subjectRow2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentClass.setSubject(getResources().getString(R.string.subject_chinese));
                updateSubjectSelection();
            }
        });
        subjectRow3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentClass.setSubject(getResources().getString(R.string.subject_english));
                updateSubjectSelection();
            }
        });

        // The calendar popup must exist before the first toggleCalendarPopup call, which does
        // nothing while calendarPopup is null.
        initCalendarPopup();
        loadTeacherInfo();
    }

    /**
     * Requests the custom exercise records for the current class's grade, id and subject within
     * startDate to endDate, then refills customDataList and switches between the list and the
     * empty layout.
     */
    private void loadCustomExercises() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("grade", currentClass.getGrade());
        params.put("classInfo", currentClass.getClassId());
        params.put("subject", currentClass.getSubject());
        // Dots are turned back into dashes, so a range confirmed as "yyyy.MM.dd" is sent as
        // "yyyy-MM-dd"; a range that already uses dashes is sent unchanged.
        params.put("startDate", startDate.replace(".", "-"));
        params.put("endDate", endDate.replace(".", "-"));
        ApiClient.getInstance().getApi().getRecentlyCustomExercises(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params)).compose(ApiClient.applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {
            @Override
            public void accept(ResponseResult response) throws Exception {
                // The list is cleared before the status check, so a response whose status is not
                // "success" leaves the page showing the empty layout rather than the previous
                // class's records.
                customDataList.clear();
                if ("success".equals(response.getStatus())) {
                    // The records are read from the "customExercisesList" array of the data
                    // object; each element is parsed with the shared Gson instance.
                    JsonArray dataArray = response.getData().get("customExercisesList").getAsJsonArray();
                    if (dataArray != null && dataArray.size() > 0) {
                        for (JsonElement item : dataArray) {
                            customDataList.add(BaseActivity.gson.fromJson(item, TeacherCustomData.class));
                        }
                    }
                }
                // The adapter is only notified when there is something to show; with no records
                // the list view is hidden and the empty layout takes its place.
                if (customDataList.size() > 0) {
                    customAdapter.notifyDataSetChanged();
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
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
     * Fetches the teacher's profile to decide which subject rows are offered and to fill classList
     * for the class popup.
     */
    private void loadTeacherInfo() {
        ApiClient.getInstance().getApi().getMasterTeacherInfo(UserPrefs.getToken()).compose(ApiClient.applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {
            @Override
            public void accept(ResponseResult response) throws Exception {
                if ("success".equals(response.getStatus())) {
                    Logger.debug(tag, response.toString());
                    TeacherInfo teacherInfo = BaseActivity.gson.fromJson(response.getData(), TeacherInfo.class);
                    if (teacherInfo != null) {
                        // With exactly one subject there is nothing to choose, so the whole filter
                        // is hidden; otherwise each row is shown only when its localized subject
                        // name is in the teacher's subject list.
                        if (teacherInfo.getTeachSubjectList().size() == 1) {
                            subjectFilterLayout.setVisibility(View.GONE);
                        } else {
                            subjectFilterLayout.setVisibility(View.VISIBLE);
                            if (teacherInfo.getTeachSubjectList().contains(getString(R.string.subject_math))) {
                                subjectRow1.setVisibility(View.VISIBLE);
                            } else {
                                subjectRow1.setVisibility(View.GONE);
                            }
                            if (teacherInfo.getTeachSubjectList().contains(getString(R.string.subject_chinese))) {
                                subjectRow2.setVisibility(View.VISIBLE);
                            } else {
                                subjectRow2.setVisibility(View.GONE);
                            }
                            if (teacherInfo.getTeachSubjectList().contains(getString(R.string.subject_english))) {
                                subjectRow3.setVisibility(View.VISIBLE);
                            } else {
                                subjectRow3.setVisibility(View.GONE);
                            }
                        }
                        // Only the activity's list is refilled here; the grid adapter keeps its
                        // own copy and picks these classes up when doClick calls updateClasses.
                        classList.clear();
                        classList.addAll(teacherInfo.getClassList());
                        // An empty class list only changes the empty-state message to the no-class
                        // text; the list of records is not touched.
                        if (classList.size() < 1) {
                            emptyText.setText(R.string.no_class_info);
                        }
                    }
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
     * Redraws the subject rows from currentClass's subject, publishes that subject to the shared
     * class data and reloads the exercises.
     */
    private void updateSubjectSelection() {
        subjectLabel1.setTextColor(getResources().getColor(jsc.kit.wheel.R.color.wheel_black));
        checkIcon1.setVisibility(View.INVISIBLE);
        subjectLabel2.setTextColor(getResources().getColor(jsc.kit.wheel.R.color.wheel_black));
        checkIcon2.setVisibility(View.INVISIBLE);
        subjectLabel3.setTextColor(getResources().getColor(jsc.kit.wheel.R.color.wheel_black));
        checkIcon3.setVisibility(View.INVISIBLE);
        // An empty subject or math highlights row 1; Chinese highlights row 2; English highlights
        // row 3. Any other non-empty subject leaves all three rows unhighlighted after the reset
        // above.
        if (!TextUtils.isEmpty(currentClass.getSubject()) && !currentClass.getSubject().equals(getResources().getString(R.string.subject_math))) {
            if (currentClass.getSubject().equals(getResources().getString(R.string.subject_chinese))) {
                subjectLabel2.setTextColor(getResources().getColor(R.color.m_theme_color));
                checkIcon2.setVisibility(View.VISIBLE);
            } else if (currentClass.getSubject().equals(getResources().getString(R.string.subject_english))) {
                subjectLabel3.setTextColor(getResources().getColor(R.color.m_theme_color));
                checkIcon3.setVisibility(View.VISIBLE);
            }
        } else {
            subjectLabel1.setTextColor(getResources().getColor(R.color.m_theme_color));
            checkIcon1.setVisibility(View.VISIBLE);
        }
        // Storing the subject in the application-wide class data is what lets applySavedSubject
        // restore it the next time this screen resumes.
        if (SSApplication.getClassData() != null) {
            SSApplication.getClassData().setSubject(currentClass.getSubject());
        }
        // Every subject change, including a replay from onResume, ends in a fresh request for the
        // list.
        loadCustomExercises();
    }

    /**
     * Binds one student's summary row and a nested list of that student's recently generated
     * exercises, which the user can expand or collapse.
     */
    private class CustomDataAdapter extends BaseRecyclerAdapter<TeacherCustomData> {

        public CustomDataAdapter(List<TeacherCustomData> data) {
            super(context, R.layout.item_recycler_teacher_custom, data);
        }

        @Override
        public void convertItemExtra(final CommonViewHolder holder, TeacherCustomData item, int position) {
            holder.setImageUrlCircle(R.id.avatar_image, item.getImgUrl());
            holder.setText(R.id.student_name_text, item.getStudentName());
            // A subjectVip of 1 shows the VIP label, tag and exercise count; any other value shows
            // the normal-user label, hides the tag and blanks the count.
            if (item.getSubjectVip() == 1) {
                holder.setText(R.id.vip_label_text, getString(R.string.vip_user));
                holder.setVisibility(R.id.vip_tag_image, View.VISIBLE);
                holder.setText(R.id.exercise_count_text, "" + item.getExercisesCount());
            } else {
                holder.setText(R.id.vip_label_text, getString(R.string.normal_user_vip));
                holder.setVisibility(R.id.vip_tag_image, View.GONE);
                holder.setText(R.id.exercise_count_text, "");
            }
            // A null or empty recent list hides the bottom toggle area, so the nested list cannot
            // be opened for a student with nothing to show.
            if (item.getRecentlyGenerateDTOS() == null || item.getRecentlyGenerateDTOS().size() < 1) {
                holder.setVisibility(R.id.bottom_root_layout, View.GONE);
            } else {
                holder.setVisibility(R.id.bottom_root_layout, View.VISIBLE);
            }

            // The nested list gets a new layout manager and adapter on every bind, so a recycled
            // row always shows the current item's entries.
            final RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.recently_recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            RecentlyGenerateAdapter recentlyGenerateAdapter = new RecentlyGenerateAdapter(item.getRecentlyGenerateDTOS());
            recyclerView.setAdapter(recentlyGenerateAdapter);

            // Flips the nested list's visibility and swaps the label and arrow to match: visible
            // shows the collapse text with an up arrow, hidden shows the view text with a down
            // arrow.
            holder.setViewClickListener(R.id.bottom_root_layout, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (recyclerView.getVisibility() == View.GONE) {
                        recyclerView.setVisibility(View.VISIBLE);
                        holder.setText(R.id.refer_text, getString(R.string.pack));
                        holder.setImageResource(R.id.refer_image, R.drawable.pull_up_icon);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        holder.setText(R.id.refer_text, getString(R.string.view_the));
                        holder.setImageResource(R.id.refer_image, R.drawable.pull_down_icon);
                    }
                }
            });
        }

        /**
         * Left empty; this adapter sets all row content in convertItemExtra.
         */
        @Override
        public void convertItem(CommonViewHolder helper, TeacherCustomData item, int position) {
        }
    }


    /**
     * Shows each recently generated exercise as its date and title, with the subject and a
     * difficulty label underneath.
     */
    class RecentlyGenerateAdapter extends BaseRecyclerAdapter<TeacherCustomData.RecentlyGenerateDTO> {

        public RecentlyGenerateAdapter(List<TeacherCustomData.RecentlyGenerateDTO> data) {
            super(context, R.layout.item_recycler_recently_generate, data);
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, TeacherCustomData.RecentlyGenerateDTO item, int position) {
            holder.setText(R.id.practice_name_text, item.getDate() + " " + item.getTitle());
            // Difficulty 1, 2 and 3 map to the easy, normal and hard labels after "subject-"; any
            // other value shows the subject alone.
            switch (item.getDifficultyLevel()) {
                case 1:
                    holder.setText(R.id.day_of_week_text, item.getSubject() + "-" + getString(R.string.difficult_level_easy));
                    break;
                case 2:
                    holder.setText(R.id.day_of_week_text, item.getSubject() + "-" + getString(R.string.difficult_level_normal));
                    break;
                case 3:
                    holder.setText(R.id.day_of_week_text, item.getSubject() + "-" + getString(R.string.difficult_level_hard));
                    break;
                default:
                    holder.setText(R.id.day_of_week_text, item.getSubject());
                    break;
            }
        }

        @Override
        public void convertItem(CommonViewHolder holder, TeacherCustomData.RecentlyGenerateDTO item, int position) {
        }
    }

    /**
     * Grid adapter for the class popup. It marks exactly one class as selected for drawing and
     * reports a tap back to the activity through pickedClass.
     */
    private class ClassListAdapter extends BaseAdapter {
        private String tag = "GradeTextAdapter";
        /**
         * The adapter's own copy, separate from the activity's classList, so refilling one does
         * not change the other's contents.
         */
        private List<TeacherInfo.ClassData> classList = new ArrayList<>();

        /**
         * Marks the class whose id matches currentClass as selected before copying. In onCreate
         * the list passed in is still empty, so nothing is marked until updateClasses runs.
         */
        public ClassListAdapter(List<TeacherInfo.ClassData> classList) {
            this.classList.clear();
            for (TeacherInfo.ClassData classData : classList) {
                if (currentClass.getClassId().equals(classData.getClassId())) {
                    classData.setSelect(true);
                } else {
                    classData.setSelect(false);
                }
            }
            this.classList.addAll(classList);
        }

        /**
         * Replaces the adapter's copy with the given classes and re-marks selection from
         * currentClass's id, so reopening the popup shows the class currently displayed rather
         * than a choice that was never confirmed.
         */
        public void updateClasses(List<TeacherInfo.ClassData> newClassList) {
            if (classList != null) {
                classList.clear();
            }
            classList.addAll(newClassList);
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
         * Only clears the flags; callers redraw with notifyDataSetChanged afterwards.
         */
        public void clearSelection() {
            for (TeacherInfo.ClassData classData : this.classList) {
                classData.setSelect(false);
            }
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new item view is inflated for every position instead of reusing convertView, each
            // 33dp tall and filling its column.
            final TextView classText = (TextView) LayoutInflater.from(context).inflate(R.layout.item_list_grade, null, false);
            classText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(context, 33.0f)));
            // Selected classes use the theme background with white text; the rest use the grey
            // background with the normal text colour.
            if (classList.get(position).isSelect()) {
                classText.setBackgroundResource(R.drawable.theme_corner_background);
                classText.setTextColor(getResources().getColor(R.color.white));
            } else {
                classText.setBackgroundResource(R.drawable.grey_corner_background);
                classText.setTextColor(getResources().getColor(R.color.black_words));
            }
            classText.setText(classList.get(position).getClassName());
            // A tap clears every flag, selects this class and records it as pickedClass;
            // currentClass only changes when the popup's bottom confirm button is pressed.
            classText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clearSelection();
                    classText.setTextColor(getResources().getColor(R.color.white));
                    classList.get(position).setSelect(true);
                    // The outer activity is reached through getActivity because the adapter
                    // declares its own fields with the same names.
                    getActivity().pickedClass = classList.get(position);
                    notifyDataSetChanged();
                }
            });
            return classText;
        }

        /**
         * Returns the class name rather than the class object, as the narrowed return type allows.
         */
        @Override
        public String getItem(int position) {
            return classList.get(position).getClassName();
        }

        @Override
        public int getCount() {
            return classList == null ? 0 : classList.size();
        }

        /**
         * Every item reports id 0.
         */
        @Override
        public long getItemId(int position) {
            return 0;
        }

        private TeacherCustomActivity getActivity() {
            return TeacherCustomActivity.this;
        }
    }

    /**
     * Opens the calendar popup, or closes it if it is already showing. On opening it rebuilds the
     * working range and the shown month from startDate and endDate, or from the current month when
     * either is empty.
     */
    private void toggleCalendarPopup() {
        if (calendarPopup != null) {
            if (!calendarPopup.isShowing()) {
                DateCell cell = new DateCell();
                // The displayed month follows the end date, so the popup opens on the month where
                // the range ends.
                if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
                    Logger.info(tag, "mPopWindow mStartData=" + startDate + ", mEndData=" + endDate);
                    int endYear = 0, endMonth = 0, endDay = 0;
                    int startYear = 0, startMonth = 0, startDay = 0;
                    // The range handed on by the overview ("yyyy-MM-dd" or "yyyy.MM.dd") and a
                    // confirmed one split into three parts.
                    String[] startArray = startDate.split("[.-]");
                    String[] endArray = endDate.split("[.-]");
                    if (startArray.length >= 3) {
                        startYear = Integer.parseInt(startArray[0]);
                        startMonth = Integer.parseInt(startArray[1]);
                        startDay = Integer.parseInt(startArray[2]);
                        Logger.info(tag, "start year=" + startYear + ", month=" + startMonth + ", day=" + startDay);
                    }
                    if (endArray.length >= 3) {
                        endYear = Integer.parseInt(endArray[0]);
                        endMonth = Integer.parseInt(endArray[1]);
                        endDay = Integer.parseInt(endArray[2]);
                        Logger.info(tag, "end year=" + endYear + ", month=" + endMonth + ", day=" + endDay);
                        // If the end date does not split into at least three parts the cell is not
                        // given a date here, and the range values for that end stay 0.
                        cell.setDate(endYear, endMonth);
                    }
                    // The month shown is set first, then the highlighted range, so the view draws
                    // the saved range on the month it opens to.
                    calendarView.setCurrentDateCell(cell);
                    calendarView.setSelectedRange(startYear, startMonth, startDay, endYear, endMonth, endDay);
                    Logger.info(tag, "init dateCell:" + cell.getYear() + "/" + cell.getMonth());
                    yearText.setText("" + cell.getYear());
                    monthText.setText("" + cell.getMonth());

                    startCell.setYear(startYear);
                    startCell.setMonth(startMonth);
                    startCell.setDay(startDay);

                    endCell.setYear(endYear);
                    endCell.setMonth(endMonth);
                    endCell.setDay(endDay);
                } else {
                    cell.toCurrentDate();
                    calendarView.setCurrentDateCell(cell);
                    calendarView.setSelectedRange(cell.getYear(), cell.getMonth(), 1, cell.getYear(), cell.getMonth(), cell.getCurDay());
                    Logger.info(tag, "init dateCell:" + cell.getYear() + "/" + cell.getMonth());
                    yearText.setText("" + cell.getYear());
                    monthText.setText("" + cell.getMonth());

                    startCell.setYear(cell.getYear());
                    startCell.setMonth(cell.getMonth());
                    startCell.setDay(1);

                    endCell.setYear(cell.getYear());
                    endCell.setMonth(cell.getMonth());
                    endCell.setDay(cell.getCurDay());
                }
                // Markers are requested for the displayed month as "yyyy-MM", with month 3
                // formatted as "03".
                loadWrongDates(String.format("%04d-%02d", cell.getYear(), cell.getMonth()));
                // A year of 0 means that end was not parsed, so the placeholder label is shown
                // instead of "0-0-0". The labels use unpadded numbers joined by dashes, such as
                // month 3 written as "3".
                if (startCell.getYear() > 0) {
                    startDateText.setText(startCell.getYear() + "-" + startCell.getMonth() + "-" + startCell.getDay());
                } else {
                    startDateText.setText(context.getResources().getString(R.string.from_date));
                }
                if (endCell.getYear() > 0) {
                    endDateText.setText(endCell.getYear() + "-" + endCell.getMonth() + "-" + endCell.getDay());
                } else {
                    endDateText.setText(context.getResources().getString(R.string.to_date));
                }
                // The popup slides from the bottom and the window behind is dimmed to 0.6; the
                // dismiss listener set in initCalendarPopup brings alpha back to 1.0.
                calendarPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                windowParams.alpha = 0.6f;
                getWindow().setAttributes(windowParams);
            } else {
                calendarPopup.dismiss();
            }
        }
    }

    /**
     * Builds the calendar popup once: it binds the header labels, the year and month arrows, the
     * two date labels, the confirm button and the month view, whose day clicks edit startCell and
     * endCell.
     */
    private void initCalendarPopup() {
        // Created focusable, so taps outside dismiss the popup and the dismiss listener restores
        // the window alpha.
        calendarPopup = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View popupView = LayoutInflater.from(context).inflate(R.layout.popwindow_calendar, null);
        closeButton = popupView.findViewById(R.id.calendar_close_image);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (calendarPopup != null) {
                    calendarPopup.dismiss();
                }
            }
        });
        startDateText = popupView.findViewById(R.id.start_date_text);
        startDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores the click while the label holds the placeholder text, since only a
                // chosen date can be parsed.
                if (startDateText.getText() != null && !TextUtils.isEmpty(startDateText.getText().toString()) && !startDateText.getText().toString().equals(context.getResources().getString(R.string.from_date))) {
                    String dateSrc = startDateText.getText().toString();
                    // The label is written as "year-month-day", so the first two dash-separated
                    // parts are the year and month to jump to.
                    String[] array = dateSrc.split("-");
                    if (array.length >= 2) {
                        int toYear = Integer.parseInt(array[0]);
                        int toMonth = Integer.parseInt(array[1]);

                        DateCell cell = new DateCell();
                        cell.setDate(toYear, toMonth);
                        TeacherCustomActivity.this.calendarView.setCurrentDateCell(cell);
                        loadWrongDates(String.format("%04d-%02d", cell.getYear(), cell.getMonth()));
                        yearText.setText("" + cell.getYear());
                        monthText.setText("" + cell.getMonth());
                    }
                }
            }
        });
        endDateText = popupView.findViewById(R.id.end_date_text);
        endDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (endDateText.getText() != null && !TextUtils.isEmpty(endDateText.getText().toString()) && !endDateText.getText().toString().equals(context.getResources().getString(R.string.to_date))) {
                    String dateSrc = endDateText.getText().toString();
                    String[] array = dateSrc.split("-");
                    if (array.length >= 2) {
                        int toYear = Integer.parseInt(array[0]);
                        int toMonth = Integer.parseInt(array[1]);

                        DateCell cell = new DateCell();
                        cell.setDate(toYear, toMonth);
                        TeacherCustomActivity.this.calendarView.setCurrentDateCell(cell);
                        loadWrongDates(String.format("%04d-%02d", cell.getYear(), cell.getMonth()));
                        yearText.setText("" + cell.getYear());
                        monthText.setText("" + cell.getMonth());
                    }
                }
            }
        });
        // These two labels mirror the month the calendar view is showing and are rewritten after
        // every navigation step.
        yearText = popupView.findViewById(R.id.current_year_text);
        monthText = popupView.findViewById(R.id.current_month_text);
        prevYearButton = popupView.findViewById(R.id.prev_year_image);
        prevYearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back one year from the month on screen, keeping the month; years below
                // 1980 are clamped to 1980.
                DateCell toDateCell = TeacherCustomActivity.this.calendarView.getCurrentDateCell();
                int toYear = toDateCell.getYear();
                int toMonth = toDateCell.getMonth();
                toYear = toYear - 1;
                if (toYear < 1980) {
                    toYear = 1980;
                }

                DateCell cell = new DateCell();
                cell.setDate(toYear, toMonth);
                TeacherCustomActivity.this.calendarView.setCurrentDateCell(cell);

                loadWrongDates(String.format("%04d-%02d", cell.getYear(), cell.getMonth()));
                Logger.info(tag, "mIvReduceYear currentYear/currentMonth:" + toYear + "/" + toMonth);
                yearText.setText("" + toYear);
                monthText.setText("" + toMonth);
            }
        });
        nextYearButton = popupView.findViewById(R.id.next_year_image);
        nextYearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The next year arrow stops at the current calendar year, read from the system
                // clock, so the calendar never moves past this year.
                int maxYear = Integer.parseInt(DateFormat.format("yyyy", System.currentTimeMillis()).toString());
                DateCell toDateCell = TeacherCustomActivity.this.calendarView.getCurrentDateCell();
                int toYear = toDateCell.getYear();
                int toMonth = toDateCell.getMonth();
                toYear = toYear + 1;
                if (toYear > maxYear) {
                    toYear = maxYear;
                }
                DateCell cell = new DateCell();
                cell.setDate(toYear, toMonth);
                TeacherCustomActivity.this.calendarView.setCurrentDateCell(cell);

                loadWrongDates(String.format("%04d-%02d", cell.getYear(), cell.getMonth()));
                Logger.info(tag, "mIvAddYear currentYear/currentMonth:" + toYear + "/" + toMonth);
                yearText.setText("" + toYear);
                monthText.setText("" + toMonth);
            }
        });
        prevMonthButton = popupView.findViewById(R.id.prev_month_iamge);
        prevMonthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateCell toDateCell = TeacherCustomActivity.this.calendarView.getCurrentDateCell();
                int toYear = toDateCell.getYear();
                int toMonth = toDateCell.getMonth();
                // Month 1 minus one gives 0, which wraps to month 12 of the previous year. There
                // is no lower year limit on this path.
                toMonth = toMonth - 1;
                if (toMonth <= 0) {
                    toMonth = 12;
                    toYear = toYear - 1;
                }
                DateCell cell = new DateCell();
                cell.setDate(toYear, toMonth);
                TeacherCustomActivity.this.calendarView.setCurrentDateCell(cell);

                loadWrongDates(String.format("%04d-%02d", cell.getYear(), cell.getMonth()));
                Logger.info(tag, "mIvReduceMonth currentYear/currentMonth:" + toYear + "/" + toMonth);
                yearText.setText("" + toYear);
                monthText.setText("" + toMonth);
            }
        });
        nextMonthButton = popupView.findViewById(R.id.next_month_iamge);
        nextMonthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The forward month arrow cannot go past the current month: on the current year
                // the month is capped at today's month.
                int maxYear = Integer.parseInt(DateFormat.format("yyyy", System.currentTimeMillis()).toString());
                int maxMonth = Integer.parseInt(DateFormat.format("MM", System.currentTimeMillis()).toString());
                Logger.info(tag, "mIvAddMonth maxYear/maxMonth:" + maxYear + "/" + maxMonth);

                DateCell toDateCell = TeacherCustomActivity.this.calendarView.getCurrentDateCell();
                int toYear = toDateCell.getYear();
                int toMonth = toDateCell.getMonth();
                toMonth = toMonth + 1;
                // Views whose year is past the current year get no change at all. In an earlier
                // year, month 12 plus one gives 13, which rolls over to month 1 of the following
                // year.
                if (toYear <= maxYear) {
                    if (toYear == maxYear) {
                        if (toMonth > maxMonth) {
                            toMonth = maxMonth;
                        }
                    } else {
                        if (toMonth > 12) {
                            if (toYear < maxYear) {
                                toYear = toYear + 1;
                            }
                            toMonth = 1;
                        }
                    }
                    DateCell cell = new DateCell();
                    cell.setDate(toYear, toMonth);
                    TeacherCustomActivity.this.calendarView.setCurrentDateCell(cell);

                    loadWrongDates(String.format("%04d-%02d", cell.getYear(), cell.getMonth()));
                    Logger.info(tag, "mIvAddMonth currentYear/currentMonth:" + toYear + "/" + toMonth);
                    yearText.setText("" + toYear);
                    monthText.setText("" + toMonth);
                }
            }
        });
        confirmButton = popupView.findViewById(R.id.calendar_confirm_text);
        // Applies the working range: both ends must be chosen, otherwise a toast asks for a date
        // and the popup stays open.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (startCell.getYear() > 0 && endCell.getYear() > 0) {
                    if (calendarPopup != null) {
                        calendarPopup.dismiss();
                    }
                    // Both ends are zero-padded with dots, so a day 3 of month 5 becomes "05.03"
                    // after the year. loadCustomExercises turns the dots back into dashes when
                    // sending.
                    startDate = String.format("%04d.%02d.%02d", startCell.getYear(), startCell.getMonth(), startCell.getDay());
                    endDate = String.format("%04d.%02d.%02d", endCell.getYear(), endCell.getMonth(), endCell.getDay());
                    // The dates here are always ten characters, so this takes the short branch and
                    // drops the first two year digits for the header.
                    if (!TextUtils.isEmpty(startDate) && startDate.length() > 3 && !TextUtils.isEmpty(endDate) && endDate.length() > 3) {
                        dateRangeText.setText(startDate.replace("-", ".").substring(2) + "-" + endDate.replace("-", ".").substring(2));
                    } else {
                        dateRangeText.setText(startDate.replace("-", ".") + "-" + endDate.replace("-", "."));
                    }
                    loadCustomExercises();
                } else {
                    ToastUtils.showToast(context, context.getResources().getString(R.string.select_date_tips));
                }
            }
        });
        this.calendarView = popupView.findViewById(R.id.calendar_month_view);
        // Receives day taps and swipes from the month view. A tap either starts a new range or
        // completes the one in progress, keeping the start before the end.
        this.calendarView.setOnClickDayListener(new MonthViewEx.OnClickDayListener() {
            @Override
            public void onClickDay(int year, int month, int day) {
                // When both ends are set, or neither is, the tap starts a new range: the tapped
                // day becomes the start and the end is cleared to year 0.
                if ((startCell.getYear() > 0 && endCell.getYear() > 0) || (startCell.getYear() <= 0 && endCell.getYear() <= 0)) {
                    startCell.setExactDate(year, month, day);
                    endCell.setExactDate(0, 0, 0);
                } else if (startCell.getYear() > 0) {
                    // With only a start chosen, the dates are compared by year, then month, then
                    // day. A later tap becomes the end; an earlier tap becomes the new start and
                    // the old start moves to the end. For example, start on day 10 and a tap on
                    // day 4 of the same month gives a range from 4 to 10.
                    if (year > startCell.getYear()) {
                        endCell.setExactDate(year, month, day);
                    } else if (year < startCell.getYear()) {
                        endCell.setExactDate(startCell.getYear(), startCell.getMonth(), startCell.getDay());
                        startCell.setExactDate(year, month, day);
                    } else {
                        if (month > startCell.getMonth()) {
                            endCell.setExactDate(year, month, day);
                        } else if (month < startCell.getMonth()) {
                            endCell.setExactDate(startCell.getYear(), startCell.getMonth(), startCell.getDay());
                            startCell.setExactDate(year, month, day);
                        } else {
                            if (day > startCell.getDay()) {
                                endCell.setExactDate(year, month, day);
                            } else if (day < startCell.getDay()) {
                                endCell.setExactDate(startCell.getYear(), startCell.getMonth(), startCell.getDay());
                                startCell.setExactDate(year, month, day);
                            } else {
                                // Tapping the start day again makes a one-day range, with start
                                // and end the same date.
                                endCell.setExactDate(year, month, day);
                            }
                        }
                    }
                }
                // The new range is pushed to the view and redrawn at once, and the two labels
                // follow it, with a placeholder for any end still at year 0.
                TeacherCustomActivity.this.calendarView.setSelectedRange(startCell.getYear(), startCell.getMonth(), startCell.getDay(), endCell.getYear(), endCell.getMonth(), endCell.getDay());
                TeacherCustomActivity.this.calendarView.invalidate();
                if (startCell.getYear() > 0) {
                    startDateText.setText(startCell.getYear() + "-" + startCell.getMonth() + "-" + startCell.getDay());
                } else {
                    startDateText.setText(context.getResources().getString(R.string.from_date));
                }
                if (endCell.getYear() > 0) {
                    endDateText.setText(endCell.getYear() + "-" + endCell.getMonth() + "-" + endCell.getDay());
                } else {
                    endDateText.setText(context.getResources().getString(R.string.to_date));
                }
            }

            @Override
            public void onScrollMonth(int year, int month, boolean isScrollPrev) {
                // A swipe moves the calendar by one month with the same rules as the month arrows:
                // backward wraps month 0 to month 12 of the previous year, and forward stops at
                // the current month of the current year.
                if (isScrollPrev) {
                    //前滑
                    DateCell toDateCell = TeacherCustomActivity.this.calendarView.getCurrentDateCell();
                    int toYear = toDateCell.getYear();
                    int toMonth = toDateCell.getMonth();
                    toMonth = toMonth - 1;
                    if (toMonth <= 0) {
                        toMonth = 12;
                        toYear = toYear - 1;
                    }
                    DateCell cell = new DateCell();
                    cell.setDate(toYear, toMonth);
                    TeacherCustomActivity.this.calendarView.setCurrentDateCell(cell);

                    loadWrongDates(String.format("%04d-%02d", cell.getYear(), cell.getMonth()));
                    Logger.info(tag, "mIvReduceMonth currentYear/currentMonth:" + toYear + "/" + toMonth);
                    yearText.setText("" + toYear);
                    monthText.setText("" + toMonth);
                } else {
                    int maxYear = Integer.parseInt(DateFormat.format("yyyy", System.currentTimeMillis()).toString());
                    int maxMonth = Integer.parseInt(DateFormat.format("MM", System.currentTimeMillis()).toString());
                    Logger.info(tag, "scrollMonth maxYear/maxMonth:" + maxYear + "/" + maxMonth);

                    DateCell toDateCell = TeacherCustomActivity.this.calendarView.getCurrentDateCell();
                    int toYear = toDateCell.getYear();
                    int toMonth = toDateCell.getMonth();
                    toMonth = toMonth + 1;
                    if (toYear <= maxYear) {
                        if (toYear == maxYear) {
                            if (toMonth > maxMonth) {
                                toMonth = maxMonth;
                            }
                        } else {
                            if (toMonth > 12) {
                                if (toYear < maxYear) {
                                    toYear = toYear + 1;
                                }
                                toMonth = 1;
                            }
                        }

                        DateCell cell = new DateCell();
                        cell.setDate(toYear, toMonth);
                        TeacherCustomActivity.this.calendarView.setCurrentDateCell(cell);
                        loadWrongDates(String.format("%04d-%02d", cell.getYear(), cell.getMonth()));
                        Logger.info(tag, "scrollMonth currentYear/currentMonth:" + toYear + "/" + toMonth);
                        yearText.setText("" + toYear);
                        monthText.setText("" + toMonth);
                    }
                }
            }
        });
        calendarPopup.setContentView(popupView);
        // Every way of closing the calendar restores full window opacity.
        calendarPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                windowParams.alpha = 1.0f;
                getWindow().setAttributes(windowParams);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Replaying the saved subject as a click goes through setSubject and
        // updateSubjectSelection, which calls loadCustomExercises. Exercises load from here when
        // the saved subject matches one of the three rows, or when no subject has been saved.
        applySavedSubject();
    }

    /**
     * Replays the subject kept in the shared class data as a click on its row. With no shared data
     * or an empty subject it falls back to updateSubjectSelection on currentClass's own subject.
     */
    private void applySavedSubject() {
        // A saved subject that matches none of the three localized names leads to no click, so
        // neither the selection nor the list is refreshed on that path.
        if (SSApplication.getClassData() != null && !TextUtils.isEmpty(SSApplication.getClassData().getSubject())) {
            if (getString(R.string.subject_math).equals(SSApplication.getClassData().getSubject())) {
                subjectRow1.performClick();
            } else if (getString(R.string.subject_chinese).equals(SSApplication.getClassData().getSubject())) {
                subjectRow2.performClick();
            } else if (getString(R.string.subject_english).equals(SSApplication.getClassData().getSubject())) {
                subjectRow3.performClick();
            }
        } else {
            updateSubjectSelection();
        }
    }

    //加载该月错题日历标记
    private void loadWrongDates(String date) {
        // Nothing is requested while SSApplication reports user events disabled; dotMap and the
        // calendar markers then keep their previous contents.
        if (SSApplication.isUserEventDisabled()) return ;
        // Markers from the month shown before are dropped as soon as a new month is requested.
        dotMap.clear();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("vipId", UserPrefs.getVipId());
        params.put("type", 103);
        params.put("date", date);
        Logger.debug(tag, "wrongBookCalendarTrack HashMap=" + params.toString());
        ApiClient.getInstance().getApi().getWrongBookCalendarTrack(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params)).compose(ApiClient.applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {
            @Override
            public void accept(ResponseResult response) throws Exception {
                Logger.debug(tag, "wrongBookCalendarTrack data=" + response);
                List<MonthCalendarWrongItemData> calendarList = new ArrayList<>();
                if ("success".equals(response.getStatus())) {
                    // The day entries are read from the "list" array of the data object.
                    JsonArray dataArray = response.getData().getAsJsonArray("list");
                    if (dataArray != null && dataArray.size() > 0) {
                        for (JsonElement item : dataArray) {
                            calendarList.add(BaseActivity.gson.fromJson(item, MonthCalendarWrongItemData.class));
                        }
                    }
                }
                // The view is only given dotMap when at least one entry came back; with no entries
                // the map stays cleared but setDotData is not called.
                if (calendarList.size() > 0) {
                    for (int i = 0; i < calendarList.size(); i++) {
                        // The key is the last dash-separated part of each entry's date, taken as
                        // the day of the month, so an entry ending in "-07" is stored under 7.
                        String[] dateParts = calendarList.get(i).getDate().split("-");
                        int day = Integer.parseInt(dateParts[dateParts.length - 1]);
                        dotMap.put(day, calendarList.get(i).isExistWrong());
                    }
                    if (calendarView != null) {
                        calendarView.setDotData(dotMap);
                    }
                }
            }
        }, new ErrorConsumer() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Logger.debug(tag, "wrongBookCalendarTrack throwable=" + throwable);
                super.accept(throwable);
            }
        });
    }

    /**
     * Dispatches clicks by view id for the class switch, calendar and back buttons.
     */
    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.change_class_btn:
                // The popup's grid is refilled from the latest classList, with the class currently
                // shown marked as selected.
                classAdapter.updateClasses(classList);
                // Clearing the tentative choice means the confirm button changes nothing unless a
                // class is tapped during this opening.
                pickedClass = null;
                classAdapter.notifyDataSetChanged();
                // The class popup only opens if it is not already showing, and then dims the
                // window the same way the calendar popup does.
                if (classPopup != null && !classPopup.isShowing()) {
                    classPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                    windowParams.alpha = 0.6f;
                    getWindow().setAttributes(windowParams);
                }
                break;

            // The same button both opens and closes the calendar popup.
            case R.id.time_month_btn:
                toggleCalendarPopup();
                break;

            case R.id.back_forward_image:
                finish();
                break;
        }
    }
}
