/*
 * Shows a list of students fetched from the server, lets the user tick some or all of them, and
 * posts the ticked VIP ids back to the server. loadStudents refills the shared students list,
 * which the adapter reads directly, and resets the shared checkedVipIds selection. Item clicks and
 * the select-all toggle in doClick each change checkedVipIds and every affected student's
 * checkedIn flag together, then update the confirm button, the select-all icon and the count text.
 * Students are grouped under the upper-case first letter of their name's spelling, or '#', and
 * sorted so each group is contiguous, which the side bar and the section headers both rely on.
 * initViews must run before loadStudents because it creates the lists and the adapter.
 */
package com.bralavio.fullparent.Master;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonElement;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Master.Data.StudentInfoData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.PinYinUtil;
import com.bralavio.fullparent.Utils.PinyinComparator;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.View.SideBar;

import app.adapter.StudentLetterComparator;
import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.model.ResponseResult;

import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HouseSelectStudentActivity extends BaseActivity {

    private TextView checkedCountText;
    private RecyclerView recyclerView;
    private ImageView selectAllIcon;
    private TextView selectAllText;
    private TextView confirmButton;

    /**
     * Backing list handed to the adapter in initViews; it is only cleared and refilled in place,
     * so the adapter and its helper methods keep reading the same instance.
     */
    private List<StudentInfoData> students;
    private StudentAdapter adapter;
    /**
     * VIP ids of ticked students, kept in step with each student's checkedIn flag (1 ticked, 0
     * not); its size drives the count text, the confirm button and the select-all state.
     */
    private List<String> checkedVipIds;
    private Context context;

    private TextView letterOverlay;
    private SideBar sideBar;//右侧字母导航栏
    /**
     * Used to sort the student list before display; letterComparator sorts the distinct section
     * letters given to the side bar.
     */
    private StudentLetterComparator pinyinComparator;
    private PinyinComparator letterComparator;

    private LinearLayout sideBarContainer;
    private SwipeRefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gather_select_student);
        context = this;
        // initViews creates students, checkedVipIds and the adapter, so it has to run before
        // loadStudents touches them.
        initViews();

        loadStudents();

    }

    /**
     * Resets the selection UI, then fetches the student list; also run on pull-to-refresh.
     */
    private void loadStudents() {
        students.clear();

        confirmButton.setVisibility(View.INVISIBLE);
        selectAllIcon.setSelected(false);
        selectAllIcon.setImageResource(R.drawable.ic_common_normal);
        selectAllText.setText(R.string.txt_select_all);

        // Selections are dropped because every refetched student is marked unticked in the
        // callback below.
        checkedVipIds.clear();
        confirmButton.setClickable(false);
        checkedCountText.setText(String.format(getString(R.string.txt_selected_students_count), checkedVipIds.size()));

        ApiClient.getInstance().getService().getNoConfirmStudentList(UserPrefs.getToken())
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult response) throws Exception {
                        refreshLayout.setRefreshing(false);
                        if ("success".equals(response.getStatus())) {
                            // Cleared again so the list holds only this response's entries before
                            // they are appended.
                            students.clear();
                            List<String> sections = new ArrayList<>();
                            for (JsonElement element : response.getData().get("list").getAsJsonArray()) {
                                StudentInfoData info = BaseActivity.gson.fromJson(element, StudentInfoData.class);
                                // Each fetched student starts unticked, matching the emptied
                                // checkedVipIds.
                                info.setCheckedIn(0);
                                // Takes the first character of PinYinUtil's spelling of the name
                                // and upper-cases it; anything outside A-Z, such as a digit, falls
                                // into the '#' group.
                                String letter = PinYinUtil.getFirstSpell(info.getStudentName()).substring(0, 1).toUpperCase();
                                if (letter.matches("[A-Z]")) {
                                    info.setSortLetters(letter);
                                    // sections gathers each distinct letter once, in order of
                                    // first appearance, for the side bar.
                                    if (!sections.contains(letter)) {
                                        sections.add(letter);
                                    }
                                } else {
                                    info.setSortLetters("#");
                                    if (!sections.contains("#")) {
                                        sections.add("#");
                                    }
                                }
                                students.add(info);
                            }
                            if (students.size() > 0) {
                                sideBarContainer.setVisibility(View.VISIBLE);
                                // With a single section the side bar is hidden, as there is
                                // nothing to jump between; for example, when every name falls
                                // under 'A'.
                                if (sections.size() > 1) {
                                    sideBar.setVisibility(View.VISIBLE);
                                    Collections.sort(sections, letterComparator);
                                    sideBar.setCharsList(sections);
                                } else {
                                    sideBar.setVisibility(View.GONE);
                                }
                                // Sorting puts equal sort letters next to each other, which
                                // getPositionForSection needs so that the first match is the
                                // group's first row.
                                Collections.sort(students, pinyinComparator);
                            } else {
                                sideBarContainer.setVisibility(View.GONE);
                                sideBar.setVisibility(View.GONE);
                            }
                        } else {
                            // On a non-success status nothing is added, so the list stays empty
                            // after the clear above.
                            Toast.makeText(context, response.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                        // Runs on both branches so the rows always reflect the current contents of
                        // students.
                        adapter.notifyDataSetChanged();
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        // Stops any loading indicator and the refresh spinner so the screen does
                        // not stay busy after a failed request.
                        dismissLoading();
                        refreshLayout.setRefreshing(false);
                        Toast.makeText(context, throwable.getMessage(), Toast.LENGTH_SHORT).show();
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    private void initViews() {
        confirmButton = findViewById(R.id.btn_confirm);
        letterOverlay = findViewById(R.id.sel_text);
        sideBar = findViewById(R.id.sel_letter);
        refreshLayout = findViewById(R.id.refresh);
        selectAllText = findViewById(R.id.tv_select_all);
        selectAllIcon = findViewById(R.id.iv_select_all);
        recyclerView = findViewById(R.id.recyclerView);
        checkedCountText = findViewById(R.id.tv_checked_count);
        sideBarContainer = findViewById(R.id.letter_container);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        checkedVipIds = new ArrayList<>();
        students = new ArrayList<>();
        pinyinComparator = new StudentLetterComparator();
        letterComparator = new PinyinComparator();
        // The adapter is built on the same list object, so later in-place edits to students appear
        // after notifyDataSetChanged.
        adapter = new StudentAdapter(students);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadStudents();
            }
        });

        sideBar.setTextView(letterOverlay);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Maps the touched letter to the first row of its group; -1 means no student has
                // that letter, so nothing scrolls.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    recyclerView.smoothScrollToPosition(position);
                }
            }
        });

        confirmButton.setClickable(false);
        confirmButton.setVisibility(View.INVISIBLE);
        checkedCountText.setText(String.format(getString(R.string.txt_selected_students_count), checkedVipIds.size()));
    }

    class StudentAdapter extends BaseRecyclerAdapter<StudentInfoData> {

        public StudentAdapter(List<StudentInfoData> datas) {
            super(context, R.layout.layout_item_class_student, datas);
        }

        @Override
        public void convertItem(CommonViewHolder holder, final StudentInfoData student, int position) {
            holder.setViewClickListener(R.id.container, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles the student: an unticked one is added to checkedVipIds (only once)
                    // and flagged 1, a ticked one is flagged 0 and removed.
                    if (student.getCheckedIn() == 0) {
                        if (!checkedVipIds.contains(student.getVipId())) {
                            checkedVipIds.add(student.getVipId());
                        }
                        student.setCheckedIn(1);
                    } else {
                        student.setCheckedIn(0);
                        if (checkedVipIds.contains(student.getVipId())) {
                            checkedVipIds.remove(student.getVipId());
                        }
                    }
                    // The confirm button is shown and clickable only while at least one student is
                    // ticked.
                    if (checkedVipIds.size() > 0) {
                        confirmButton.setClickable(true);
                        confirmButton.setVisibility(View.VISIBLE);
                    } else {
                        confirmButton.setClickable(false);
                        confirmButton.setVisibility(View.INVISIBLE);
                    }
                    // Select-all shows as on only when the ticked count reaches the list size; for
                    // example, 3 of 3 ticked switches it to cancel, and unticking one switches it
                    // back.
                    if (checkedVipIds.size() < students.size()) {
                        selectAllIcon.setSelected(false);
                        selectAllIcon.setImageResource(R.drawable.ic_common_normal);
                        selectAllText.setText(R.string.txt_select_all);
                    } else {
                        selectAllIcon.setSelected(true);
                        selectAllIcon.setImageResource(R.drawable.ic_common_selected);
                        selectAllText.setText(R.string.txt_cancel_select_all);
                    }
                    checkedCountText.setText(String.format(getString(R.string.txt_selected_students_count), checkedVipIds.size()));
                    // Rebinds every row so the tick images match the updated flags.
                    adapter.notifyDataSetChanged();
                }
            });
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, StudentInfoData student, int position) {
            holder.setText(R.id.tv_name, student.getStudentName());
            holder.setText(R.id.tv_grade, student.getSchool() + "-" + student.getGrade());
            if (!TextUtils.isEmpty(student.getImgUrl())) {
                holder.setImageUrlCircle(R.id.img_avatar, student.getImgUrl());
            } else {
                holder.setImageResource(R.id.img_avatar, R.drawable.ic_default_avatar_circle);
            }
            if (student.getCheckedIn() == 0) {
                holder.setImageResource(R.id.img_select, R.drawable.ic_common_normal);
            } else {
                holder.setImageResource(R.id.img_select, R.drawable.ic_common_selected);
            }
            // Show the letter header only on the first item of each section
            int section = getSectionForPosition(position);
            if (position == getPositionForSection(section)) {
                holder.setVisibility(R.id.sort_letter, View.VISIBLE);
                holder.setText(R.id.sort_letter, student.getSortLetters());
            } else {
                holder.setVisibility(R.id.sort_letter, View.GONE);
            }
        }

        /**
         * Linear scan for the first student whose upper-cased sort letter has the character code
         * given in section; returns -1 when none matches.
         */
        public int getPositionForSection(int section) {
            for (int i = 0; i < students.size(); i++) {
                String sortStr = students.get(i).getSortLetters().toUpperCase();
                if (sortStr.charAt(0) == section) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * Returns the character code of the row's first sort letter, for example 66 for 'B', which
         * is the value getPositionForSection expects.
         */
        public int getSectionForPosition(int position) {
            return students.get(position).getSortLetters().charAt(0);
        }
    }

    /**
     * Sends the ticked VIP ids under vipIdList; the screen closes only when the server reports
     * success, otherwise its message is shown and the selection remains.
     */
    private void submitSelection() {
        // The loading indicator is dismissed in both the success and the error callback.
        showLoadingText(null);
        Map<String, Object> map = new HashMap<>();
        map.put("vipIdList", checkedVipIds);
        ApiClient.getInstance().getService().confirmStudents(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult response) throws Exception {
                        dismissLoading();
                        Toast.makeText(context, response.getMsg(), Toast.LENGTH_SHORT).show();
                        if ("success".equals(response.getStatus())) {
                            finish();
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        dismissLoading();
                        Toast.makeText(context, throwable.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Dispatches clicks by view id: the confirm button submits, and the letter_container view
     * toggles select-all.
     */
    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                submitSelection();
                break;
            case R.id.letter_container:
                // When select-all is already on, every student is unticked, the id list emptied
                // and the confirm button hidden.
                if (selectAllIcon.isSelected()) {
                    selectAllIcon.setSelected(false);
                    selectAllIcon.setImageResource(R.drawable.ic_common_normal);
                    selectAllText.setText(R.string.txt_select_all);
                    checkedVipIds.clear();
                    for (StudentInfoData info : students) {
                        info.setCheckedIn(0);
                    }
                    confirmButton.setClickable(false);
                    confirmButton.setVisibility(View.INVISIBLE);
                } else {
                    confirmButton.setClickable(true);
                    confirmButton.setVisibility(View.VISIBLE);
                    selectAllIcon.setSelected(true);
                    // Cleared before refilling so ids already ticked one by one are not added a
                    // second time.
                    checkedVipIds.clear();
                    selectAllIcon.setImageResource(R.drawable.ic_common_selected);
                    selectAllText.setText(R.string.txt_cancel_select_all);
                    // Ticks every student and collects each VIP id, so the count equals the list
                    // size, which keeps the row-click check in step.
                    for (StudentInfoData info : students) {
                        info.setCheckedIn(1);
                        checkedVipIds.add(info.getVipId());
                    }
                }
                checkedCountText.setText(String.format(getString(R.string.txt_selected_students_count), checkedVipIds.size()));
                // Refreshes all rows so their tick images follow the bulk change.
                adapter.notifyDataSetChanged();
                break;
        }
    }
}
