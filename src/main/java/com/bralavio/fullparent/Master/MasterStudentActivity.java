/*
 * Shows a paginated, searchable list of students for the library id taken from SSApplication's
 * master sub data. Entries are grouped by the first pinyin letter of each name, and a side bar
 * jumps between letters. Resuming, pull-to-refresh and editing the search text all reset to page 1
 * and call loadStudents, while load-more requests the page held in pageNo. Results collect in
 * studentList, which the adapter reads directly. Students with no service get their own label and
 * are appended after the lettered ones, then the whole list is re-sorted.
 */
package com.bralavio.fullparent.Master;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Master.Data.MasterStudentInfo;
import com.bralavio.fullparent.Master.Data.StudentInfoData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.PinYinUtil;
import com.bralavio.fullparent.Utils.PinyinComparator;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.View.PullLoadMoreRecyclerView;
import com.bralavio.fullparent.View.SideBar;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rxcallback.ResponseConsumer;

import app.adapter.StudentListAdapter;
import app.adapter.StudentLetterComparator;
import app.model.ResponseResult;
import log.Logger;

/**
 * The activity handles the header and footer buttons in onClick; every other listener is an
 * anonymous class wired up in initViews.
 */
public class MasterStudentActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Distinct A to Z initials seen across the loaded pages. It feeds the side bar and is cleared
     * only when page 1 is loaded.
     */
    private List<String> letterList;
    private Context context;
    private EditText searchEdit;
    private ImageView emptyIcon;
    private ImageView backIcon;
    private RelativeLayout errorLayout;
    private RelativeLayout searchLayout;
    private RelativeLayout bottomLayout;
    private RelativeLayout loadingLayout;
    private RelativeLayout classInfoLayout;
    private TextView actionText;
    private TextView titleText;
    private TextView countText;
    private TextView letterHint;
    private TextView batchServiceText;
    private TextView coinAllocationText;
    /**
     * Backing list shared with the adapter. loadStudents changes it in place and then calls
     * notifyDataSetChanged, so it must not be reassigned after initViews.
     */
    private List<StudentInfoData> studentList;
    private StudentListAdapter adapter;
    private String tag = "MasterStudentActivity";
    private PullLoadMoreRecyclerView listView;
    private StudentLetterComparator studentComparator;
    private PinyinComparator charComparator;
    /**
     * Next page to request. It starts at 1 and only moves forward after a page that held at least
     * one lettered student.
     */
    private int pageNo = 1;
    private SideBar sideBar;
    /**
     * Current search text. When it is empty, no searchKey parameter is sent.
     */
    private String searchKey = "";

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_master_batch_service:
                startActivity(new Intent(context, MasterBatchServiceActivity.class));
                break;
            case R.id.action_text:
                // The action text is also the empty-state button. While a search is active it
                // shows the add_student text, but tapping it does nothing here; only the
                // unsearched state opens the class info screen.
                if (TextUtils.isEmpty(searchKey)) startActivity(new Intent(context, MasterClassStudentInfoActivity.class));
                break;
            case R.id.tv_coin_allocation:
                startActivity(new Intent(context, MasterCoinAlloctionActivity.class));
                break;
            case R.id.iv_cancel_word:
                // Clearing the text fires the TextWatcher, which empties searchKey and reloads
                // page 1.
                searchEdit.setText("");
                hideSoftInput();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.master_student_activity);
        gson = new Gson();
        studentComparator = new StudentLetterComparator();
        charComparator = new PinyinComparator();
        context = this;
        initViews();
        // onResume repeats these resets and makes the first request, so nothing is loaded here.
        listView.setPushRefreshEnable(true);
        pageNo = 1;
    }

    @Override
    public void onResume() {
        super.onResume();
        listView.setPushRefreshEnable(true);
        pageNo = 1;
        // The list is rebuilt from page 1 every time the activity comes back to the foreground.
        loadStudents();
    }

    private void loadStudents() {
        Map<String, Object> params = new HashMap<>();
        // The request body holds type 3, a page size of 20, the library id and, when present, the
        // search key. mapToJsonBody turns this map into the JSON body sent with the user token.
        params.put("type", 3);
        if (!TextUtils.isEmpty(searchKey)) params.put("searchKey", searchKey);
        params.put("pageNo", pageNo);
        params.put("pageSize", 20);
        params.put("libId", SSApplication.getMasterSubData().getSubId());
        // Only the first page shows the full-screen loading layout; later pages do not.
        if (pageNo == 1) loadingLayout.setVisibility(View.VISIBLE);
        ApiClient.getInstance().getApiService().getSchoolStudentList(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params)).compose(ApiClient.applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {
            @Override
            public void accept(ResponseResult result) throws Exception {
                if ("success".equals(result.getStatus())) {
                    MasterStudentInfo data = gson.fromJson(result.getData(), MasterStudentInfo.class);
                    int studentCount = data.getTotalStudentNum();
                    if (studentCount >= 0) {
                        countText.setVisibility(View.VISIBLE);
                        // Coin allocation is shown only for user type 3 and is hidden for every
                        // other type.
                        if (UserPrefs.getUserType() == 3) {
                            coinAllocationText.setVisibility(View.VISIBLE);
                        } else {
                            coinAllocationText.setVisibility(View.GONE);
                        }
                        countText.setText(String.format(getString(R.string.student_count), studentCount));
                    } else {
                        countText.setVisibility(View.GONE);
                        coinAllocationText.setVisibility(View.GONE);
                    }
                    // Page 1 replaces the existing data; later pages append to it.
                    if (pageNo == 1) {
                        letterList.clear();
                        studentList.clear();
                    }
                    List<StudentInfoData> letterStudentList = new ArrayList<>();
                    List<StudentInfoData> noServiceStudentList = new ArrayList<>();
                    for (StudentInfoData studentInfoData : data.getStudentHomeworkDetailList()) {
                        // A serviceType of -1 marks a student with no service. These students get
                        // the no_service label as their sort letter and are kept apart so they are
                        // appended after the lettered group.
                        if (studentInfoData.getServiceType() == -1) {
                            studentInfoData.setSortLetters(getString(R.string.no_service));
                            noServiceStudentList.add(studentInfoData);
                        } else {
                            String pinyin = PinYinUtil.getFirstSpell(studentInfoData.getStudentName());
                            // Example: a first spell starting with "z" gives "Z", which matches
                            // [A-Z] and is added to letterList once. A first spell starting with
                            // "3" gives "3", which is still used as the sort letter but never
                            // reaches the side bar.
                            String letter = pinyin.substring(0, 1).toUpperCase();
                            if (letter.matches("[A-Z]")) {
                                studentInfoData.setSortLetters(letter);
                                if (!letterList.contains(letter)) letterList.add(letter);
                            }
                            studentInfoData.setSortLetters(letter);
                            letterStudentList.add(studentInfoData);
                        }
                    }

                    // Example: if page 1 returns 20 lettered students, pageNo becomes 2 and
                    // load-more stays on. A page with only no-service students, or with none at
                    // all, turns load-more off and leaves pageNo unchanged.
                    if (letterStudentList.size() > 0) {
                        studentList.addAll(letterStudentList);
                        pageNo++;
                        listView.setPushRefreshEnable(true);
                    } else {
                        listView.setPushRefreshEnable(false);
                    }

                    if (noServiceStudentList.size() > 0) {
                        studentList.addAll(noServiceStudentList);
                    }

                    if (studentList.size() > 0) {
                        // The side bar appears only when at least two distinct letters exist; with
                        // a single letter it is hidden.
                        if (letterList.size() > 1) {
                            Collections.sort(letterList, charComparator);
                            Logger.debug(tag, gson.toJson(letterList));
                            sideBar.setCharsList(letterList);
                            sideBar.setVisibility(View.VISIBLE);
                        } else {
                            sideBar.setVisibility(View.GONE);
                        }
                        errorLayout.setVisibility(View.GONE);

                        batchServiceText.setVisibility(View.GONE);
                        // The whole accumulated list is re-sorted after each page, so appended
                        // no-service entries end up wherever studentComparator places them.
                        Collections.sort(studentList, studentComparator);
                        listView.setVisibility(View.VISIBLE);
                        adapter.notifyDataSetChanged();
                    } else {
                        // When a search returns nothing, the screen shows the file icon with flat
                        // blue text. With no search, it shows the no-student icon with a rounded
                        // blue button.
                        if (!TextUtils.isEmpty(searchKey)) {
                            emptyIcon.setImageResource(R.drawable.default_file);
                            actionText.setText(getString(R.string.add_student));
                            actionText.setBackground(null);
                            sideBar.setVisibility(View.GONE);
                            actionText.setTextColor(getResources().getColor(R.color.blue));
                        } else {
                            emptyIcon.setImageResource(R.drawable.no_student);
                            actionText.setBackgroundResource(R.drawable.bg_corners_blue);
                            actionText.setTextColor(getResources().getColor(R.color.white));
                            actionText.setText(getString(R.string.tab_student));
                        }

                        errorLayout.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                        batchServiceText.setVisibility(View.GONE);
                    }
                } else {
                    ToastUtils.showToast(context, result.getMsg());
                }
                // Runs after both a success status and a failure status, so the pull indicator and
                // the loading layout are always cleared.
                listView.setPullLoadMoreCompleted();
                loadingLayout.setVisibility(View.GONE);
            }
        }, new ErrorConsumer() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // The base ErrorConsumer handling runs first. The screen then switches to the
                // error layout, and the pull state is completed so the refresh indicator does not
                // stay active.
                super.accept(throwable);
                loadingLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
                batchServiceText.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                listView.setPullLoadMoreCompleted();
            }
        });
    }


    private void hideSoftInput() {
        // HIDE_NOT_ALWAYS hides the keyboard unless it was forced open.
        InputMethodManager manager = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(searchEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }


    private void initViews() {
        searchEdit = (EditText) findViewById(R.id.search_edit);
        batchServiceText = (TextView) findViewById(R.id.tv_master_batch_service);
        coinAllocationText = (TextView) findViewById(R.id.tv_coin_allocation);
        loadingLayout = (RelativeLayout) findViewById(R.id.loading_view);
        titleText = (TextView) findViewById(R.id.title_text);
        backIcon = (ImageView) findViewById(R.id.back_icon);
        actionText = (TextView) findViewById(R.id.action_text);
        countText = (TextView) findViewById(R.id.tv_students_count);
        listView = (PullLoadMoreRecyclerView) findViewById(R.id.list_view);
        listView.setLinearLayout();
        errorLayout = (RelativeLayout) findViewById(R.id.layout_error);
        searchLayout = (RelativeLayout) findViewById(R.id.layout_search);
        bottomLayout = (RelativeLayout) findViewById(R.id.rl_bottom);
        emptyIcon = (ImageView) findViewById(R.id.empty_icon);
        classInfoLayout = (RelativeLayout) findViewById(R.id.class_info_layout);
        sideBar = (SideBar) findViewById(R.id.sidebar);
        letterHint = (TextView) findViewById(R.id.tv_list_letter);
        backIcon.setImageResource(R.drawable.back_icon);
        titleText.setText(getString(R.string.tab_student));
        sideBar.setTextView(letterHint);
        letterList = new ArrayList<>();
        bottomLayout.setVisibility(View.GONE);
        studentList = new ArrayList<>();
        // The adapter keeps this instance for its whole life.
        adapter = new StudentListAdapter(context, studentList);
        adapter.setShowAvatar(false);
        adapter.setShowHomeworkStatus(false);
        adapter.setShowClassName(true);
        listView.setAdapter(adapter);
        listView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.OnPullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // A manual refresh re-enables load-more and starts again from page 1.
                listView.setPushRefreshEnable(true);
                pageNo = 1;
                loadStudents();
            }

            @Override
            public void onLoadMore() {
                // Requests whatever pageNo the last successful lettered page left behind; a failed
                // request does not advance it.
                loadStudents();
            }
        });
        batchServiceText.setOnClickListener(this);
        coinAllocationText.setOnClickListener(this);
        actionText.setOnClickListener(this);
        findViewById(R.id.iv_cancel_word).setOnClickListener(this);
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
            }
        });
        classInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, MasterClassStudentInfoActivity.class));
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every text change, including the clear done by the cancel button, restarts from
                // page 1 with the new key.
                pageNo = 1;
                listView.setPushRefreshEnable(true);
                searchKey = s.toString();
                loadStudents();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // The adapter looks up the first character of the touched letter. A result of -1
                // means no student is filed under it, so the list does not scroll.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    listView.scrollToPosition(position);
                }
            }
        });
        // Users with a type above 3 never see coin allocation here, and loadStudents hides it
        // again for every type except 3 once data arrives.
        if (UserPrefs.getUserType() > 3) coinAllocationText.setVisibility(View.GONE);
    }
}
