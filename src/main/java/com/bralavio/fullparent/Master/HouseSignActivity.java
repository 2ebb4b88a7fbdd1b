/*
 * Roll-call screen with two tabs: the selected tab sets signType (1 or 2), which is sent both when
 * fetching that tab's student list and when submitting. loadStudents resets the selection, fetches
 * the list, gives each student an A–Z or '#' sort letter, sorts the students and feeds the side
 * letter bar. Selection is tracked twice and the two must agree: the checkedIn flag on each
 * StudentInfoData drives the row icons, while selectedIds holds the matching vipIds that
 * submitSign sends. Tapping the title view submits, and a successful submit reloads the list,
 * which clears the selection.
 */
package com.bralavio.fullparent.Master;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonElement;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Master.Data.StudentInfoData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.PinYinUtil;
import com.bralavio.fullparent.Utils.PinyinComparator;
import com.bralavio.fullparent.Utils.ToastUtils;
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

public class HouseSignActivity extends BaseActivity {
    private Context context;
    /**
     * Backing list shared with SignStudentAdapter; it is only cleared and refilled in place, so
     * the adapter's reference stays valid and the letter lookups read the current order.
     */
    private List<StudentInfoData> students;
    private int signType = 1;//1、2分别对应两个标签页,默认是1
    private String classId = "";

    private TextView tabOne, indicatorOne;
    private TextView tabTwo, indicatorTwo;
    private TextView titleText, sideLetterText;//提交按钮文字，悬浮显示的字母
    private SideBar sideBar;//字母排序导航
    private TextView selectAllText;//全选
    private ImageView selectAllIcon;//全选图标
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private SignStudentAdapter adapter;
    private TextView signButton, countText;//提交按钮，已选人数
    private LinearLayout listLayout;//全选栏，有数据时显示
    private RelativeLayout emptyLayout;//空布局

    //已选学生的vipId集合
    private List<String> selectedIds;
    /**
     * Orders the distinct letters handed to the side bar.
     */
    private PinyinComparator pinyinComparator;
    /**
     * Orders the students themselves after parsing.
     */
    private StudentLetterComparator letterComparator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_sign);
        context = this;
        // May be null; loadStudents adds classId to the request only when it is non-empty.
        classId = getIntent().getStringExtra("classId");
        initViews();
    }

    private void initViews() {
        tabOne = findViewById(R.id.tab_one);
        indicatorOne = findViewById(R.id.indicator_one);
        tabTwo = findViewById(R.id.tab_two);
        indicatorTwo = findViewById(R.id.indicator_two);
        titleText = findViewById(R.id.title);
        sideLetterText = findViewById(R.id.side_letter);
        sideBar = findViewById(R.id.side_bar);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
        selectAllText = findViewById(R.id.select_all_text);
        selectAllIcon = findViewById(R.id.select_all_icon);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        // signButton and titleText are bound to the same R.id.title view, so the submit control is
        // the title: its text follows the tab and its visibility follows the selection count.
        signButton = findViewById(R.id.title);
        countText = findViewById(R.id.count_text);
        listLayout = (LinearLayout) findViewById(R.id.select_all);
        emptyLayout = findViewById(R.id.empty_layout);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        selectedIds = new ArrayList<>();
        students = new ArrayList<>();
        letterComparator = new StudentLetterComparator();
        pinyinComparator = new PinyinComparator();
        adapter = new SignStudentAdapter(students);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadStudents();
            }
        });
        // The side bar shows the letter being touched in this floating TextView.
        sideBar.setTextView(sideLetterText);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                // Scrolls to the first student whose sort letter matches the touched one; -1 means
                // no student has that letter, so nothing scrolls.
                int position = adapter.getPositionForLetter(letter.charAt(0));
                if (position != -1) {
                    recyclerView.smoothScrollToPosition(position);
                }
            }
        });
        //在点名数据集为0时不显示底部点名按钮
        signButton.setClickable(false);
        signButton.setVisibility(View.INVISIBLE);
        //列表选中的人数, initViews在onCreate中调用，所以选中数量肯定为0
        countText.setText(String.format(getString(R.string.house_sign_activity_count_text_text), selectedIds.size()));
        // Simulates a tap on the first tab's layout; when that tap reaches doClick, tabOne is not
        // yet selected, so the guard passes, signType becomes 1 and loadStudents runs the first
        // fetch.
        findViewById(R.id.tab_one_layout).performClick();
    }

    /**
     * 获取全部学生
     */
    private void loadStudents() {
        // Resets every part of the selection before fetching, so a tab switch, a pull-to-refresh
        // or a post-submit reload starts with nothing selected and the count text at 0.
        students.clear();
        adapter.notifyDataSetChanged();
        signButton.setVisibility(View.INVISIBLE);
        selectAllIcon.setSelected(false);
        selectAllIcon.setImageResource(R.drawable.house_sign_activity_select_all_icon_bg);
        selectAllText.setText(R.string.all_select);
        selectedIds.clear();
        signButton.setClickable(false);
        countText.setText(String.format(getString(R.string.house_sign_activity_count_text_text), selectedIds.size()));
        Map<String, Object> params = new HashMap<>();
        params.put("type", signType);
        if (!TextUtils.isEmpty(classId))
            params.put("classId", classId);
        ApiClient.getInstance().getApiService().getSignStudentList(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult result) throws Exception {
                        // Stops the pull-to-refresh spinner whether or not the reply reports
                        // success.
                        refreshLayout.setRefreshing(false);
                        if ("success".equals(result.getStatus())) {
                            // Cleared again because another request started in the meantime may
                            // already have filled the list; the reply handled here always starts
                            // from an empty list.
                            students.clear();
                            adapter.notifyDataSetChanged();
                            List<String> letters = new ArrayList<>();
                            for (JsonElement jsonElement : result.getData().get("list").getAsJsonArray()) {
                                StudentInfoData data = gson.fromJson(jsonElement, StudentInfoData.class);
                                // Each parsed student starts unchecked, matching selectedIds,
                                // which loadStudents emptied.
                                data.setCheckedIn(0);
                                // The sort letter is the first character of PinYinUtil's first
                                // spell for the name, upper-cased; for example a spell starting
                                // with "w" gives "W", while anything outside A–Z, such as a digit,
                                // goes into the "#" group. letters collects each distinct group
                                // once.
                                String letter = PinYinUtil.getFirstSpell(data.getStudentName())
                                        .substring(0, 1).toUpperCase();
                                if (letter.matches("[A-Z]")) {
                                    data.setSortLetters(letter);
                                    if (!letters.contains(letter))
                                        letters.add(letter);
                                } else {
                                    data.setSortLetters("#");
                                    if (!letters.contains("#"))
                                        letters.add("#");
                                }
                                students.add(data);
                            }
                            if (students.size() > 0) {
                                recyclerView.setVisibility(View.VISIBLE);
                                emptyLayout.setVisibility(View.GONE);
                                listLayout.setVisibility(View.VISIBLE);
                                // The side bar appears only when there are at least two letter
                                // groups; when every name maps to one letter, for example "L", it
                                // is hidden because there is no other group to jump to.
                                if (letters.size() > 1) {
                                    sideBar.setVisibility(View.VISIBLE);
                                    Collections.sort(letters, pinyinComparator);
                                    sideBar.setCharsList(letters);
                                } else
                                    sideBar.setVisibility(View.GONE);
                                // The section headers in convertItem and the side-bar scrolling
                                // assume this sort leaves rows with the same sort letter next to
                                // each other.
                                Collections.sort(students, letterComparator);
                            } else {
                                // With an empty result the empty layout replaces the list, the
                                // select-all bar and the side bar.
                                students.clear();
                                adapter.notifyDataSetChanged();
                                recyclerView.setVisibility(View.GONE);
                                emptyLayout.setVisibility(View.VISIBLE);
                                listLayout.setVisibility(View.GONE);
                                sideBar.setVisibility(View.GONE);
                            }
                        } else {
                            // A non-success status leaves the list as loadStudents cleared it at
                            // the start.
                            ToastUtils.showToast(context, result.getMsg());
                        }
                        // One notify covers the refilled and sorted list as well as the other
                        // branches.
                        adapter.notifyDataSetChanged();
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        dismissLoading();
                        refreshLayout.setRefreshing(false);
                        ToastUtils.showToast(context, throwable.getMessage());
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * 点名
     */
    private void submitSign() {
        // Sends the current tab's type with the vipIds now in selectedIds; on success loadStudents
        // refetches the list and clears the selection.
        showLoadingText(null);
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("type", signType);
        paramsMap.put("vipIdList", selectedIds);
        ApiClient.getInstance().getApiService().librarySign(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(paramsMap))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult result) throws Exception {
                        dismissLoading();
                        ToastUtils.showToast(context, result.getMsg());
                        if ("success".equals(result.getStatus())) {
                            loadStudents();
                        } else if ("009".equals(result.getCode())) {
                            DialogHelper.showMessageDialog(context, result.getMsg());
                        } else {
                            ToastUtils.showToast(context, result.getMsg());
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        dismissLoading();
                    }
                });

    }

    public void doClick(View v) {
        switch (v.getId()) {
            case R.id.tab_one_layout:
                // Tapping the tab that is already selected returns at once, so it does not
                // refetch.
                if (tabOne.isSelected())
                    return;
                // Switching tabs sets signType, the title text, the tab colors and the indicator,
                // then reloads with the new type; the tab-two case mirrors this.
                signType = 1;
                titleText.setText(R.string.house_sign_activity_title_text_text);
                tabOne.setSelected(true);
                tabTwo.setSelected(false);
                tabOne.setTextColor(getResources().getColor(R.color.line_correction_activity_tick_text_color));
                tabTwo.setTextColor(getResources().getColor(R.color.house_task_fragment_tab_finished_color));
                indicatorOne.setVisibility(View.VISIBLE);
                indicatorTwo.setVisibility(View.INVISIBLE);
                loadStudents();
                break;
            case R.id.tab_two_layout:
                if (tabTwo.isSelected())
                    return;
                signType = 2;
                titleText.setText(R.string.house_sign_activity_title_text_text_2);
                tabOne.setSelected(false);
                tabTwo.setSelected(true);
                tabOne.setTextColor(getResources().getColor(R.color.house_task_fragment_tab_finished_color));
                tabTwo.setTextColor(getResources().getColor(R.color.line_correction_activity_tick_text_color));
                indicatorOne.setVisibility(View.INVISIBLE);
                indicatorTwo.setVisibility(View.VISIBLE);
                loadStudents();
                break;
            case R.id.back:
                finish();
                break;
            case R.id.select_all:
                // Select-all toggles on the icon's selected state. When it is set, everything is
                // unchecked and the submit title hidden. Otherwise every student is checked and
                // each vipId collected, and selectedIds is cleared first so no id appears twice.
                if (selectAllIcon.isSelected()) {
                    selectAllIcon.setSelected(false);
                    selectAllIcon.setImageResource(R.drawable.house_sign_activity_select_all_icon_bg);
                    selectAllText.setText(R.string.all_select);
                    selectedIds.clear();
                    for (StudentInfoData data : students) {
                        data.setCheckedIn(0);
                    }
                    signButton.setClickable(false);
                    signButton.setVisibility(View.INVISIBLE);
                } else {
                    signButton.setClickable(true);
                    signButton.setVisibility(View.VISIBLE);
                    selectAllIcon.setSelected(true);
                    selectedIds.clear();
                    selectAllIcon.setImageResource(R.drawable.p_business_activity_view_holder_bg);
                    selectAllText.setText(R.string.all_unselect);
                    for (StudentInfoData data : students) {
                        data.setCheckedIn(1);
                        selectedIds.add(data.getVipId());
                    }
                }
                // The count text and the rows are refreshed after either branch.
                countText.setText(String.format(getString(R.string.house_sign_activity_count_text_text), selectedIds.size()));
                adapter.notifyDataSetChanged();
                break;
            // R.id.title is the submit control (see signButton).
            case R.id.title:
                submitSign();
                break;
        }
    }

    /**
     * 按首字母分组的学生适配器
     */
    class SignStudentAdapter extends BaseRecyclerAdapter<StudentInfoData> {

        /**
         * Built on the activity's students list, so row positions are the indexes that
         * getSectionForPosition and getPositionForLetter read.
         */
        public SignStudentAdapter(List<StudentInfoData> data) {
            super(HouseSignActivity.this.context, R.layout.house_sign_activity_item, data);
        }

        @Override
        public void convertItem(CommonViewHolder holder, StudentInfoData data, int position) {
            holder.setText(R.id.student_name, data.getStudentName());
            holder.setText(R.id.grade_text, data.getSchool() + "-" + data.getGrade());
            if (!TextUtils.isEmpty(data.getImgUrl()))
                holder.setImageUrlCircle(R.id.student_portrait, data.getImgUrl());
            else
                holder.setImageResource(R.id.student_portrait, R.drawable.common_view_holder_bg_2);
            // The row icon follows the checkedIn flag: 0 shows as unselected, any other value as
            // selected.
            if (data.getCheckedIn() == 0)
                holder.setImageResource(R.id.select_icon, R.drawable.house_sign_activity_select_all_icon_bg);
            else
                holder.setImageResource(R.id.select_icon, R.drawable.p_business_activity_view_holder_bg);
            //根据position获取分类的首字母的Char ascii值
            int section = getSectionForPosition(position);
            // A header appears only on the first row of its letter group: with sorted letters A,
            // A, B, positions 0 and 2 show headers and position 1 hides its header.
            if (position == getPositionForLetter(section)) {
                holder.setVisibility(R.id.section_text, View.VISIBLE);
                holder.setText(R.id.section_text, data.getSortLetters());
            } else {
                holder.setVisibility(R.id.section_text, View.GONE);
            }
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, StudentInfoData data, int position) {
            // Tapping a row flips its checkedIn flag and updates selectedIds to match; the
            // contains checks stop an id from being added twice or removed when absent.
            holder.setViewClickListener(R.id.student_item, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (data.getCheckedIn() == 0) {
                        if (!selectedIds.contains(data.getVipId()))
                            selectedIds.add(data.getVipId());
                        data.setCheckedIn(1);
                    } else {
                        data.setCheckedIn(0);
                        if (selectedIds.contains(data.getVipId()))
                            selectedIds.remove(data.getVipId());
                    }
                    // The submit title is visible and clickable only while at least one student is
                    // selected.
                    if (selectedIds.size() > 0) {
                        signButton.setClickable(true);
                        signButton.setVisibility(View.VISIBLE);
                    } else {
                        signButton.setClickable(false);
                        signButton.setVisibility(View.INVISIBLE);
                    }
                    // When the selected count reaches the list size, for example 3 of 3 tapped,
                    // the select-all control switches to its unselect-all state, so the next
                    // select-all tap clears everything.
                    if (selectedIds.size() >= students.size()) {
                        selectAllIcon.setSelected(true);
                        selectAllIcon.setImageResource(R.drawable.p_business_activity_view_holder_bg);
                        selectAllText.setText(R.string.all_unselect);
                    } else {
                        selectAllIcon.setSelected(false);
                        selectAllIcon.setImageResource(R.drawable.house_sign_activity_select_all_icon_bg);
                        selectAllText.setText(R.string.all_select);
                    }
                    countText.setText(String.format(getString(R.string.house_sign_activity_count_text_text), selectedIds.size()));
                    notifyDataSetChanged();
                }
            });
        }

        /**
         * Returns the first character of the row's sort letter as a char code, for example 'B'
         * gives 66, which getPositionForLetter compares against.
         */
        public int getSectionForPosition(int position) {
            return students.get(position).getSortLetters().charAt(0);
        }

        /**
         * Linear scan for the first row whose upper-cased sort letter equals section, returning -1
         * when none matches; header placement and side-bar scrolling both depend on it, and it
         * requires every sort letter to be non-empty.
         */
        public int getPositionForLetter(int section) {
            for (int i = 0; i < students.size(); i++) {
                char firstChar = students.get(i).getSortLetters().toUpperCase().charAt(0);
                if (firstChar == section) {
                    return i;
                }
            }
            return -1;
        }
    }
}
