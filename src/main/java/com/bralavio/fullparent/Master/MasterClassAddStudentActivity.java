/*
 * Loads a class's students page by page, lets the user tick students in that list or in search
 * results, and submits the ticked ids for the class. onResume, pull-to-refresh, load-more and each
 * edit of the search box all call doSearch. doSearch picks full-list or search mode from
 * searchKey, sends the matching page counter, and fills either students or searchResults, each
 * behind its own ClassStudentAdapter. Both adapters read and write the shared selectedVipIds, and
 * the submit button's label and state follow its size. readIntentExtras and initViews must run in
 * onCreate before onResume, because doSearch uses classId and the views.
 */
package com.bralavio.fullparent.Master;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.model.ResponseResult;

import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Master.Data.MasterStudentInfo;
import com.bralavio.fullparent.Master.Data.StudentInfoData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Utils.ImageLoader;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.PinYinUtil;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.View.PullLoadMoreRecyclerView;

import log.Logger;

import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Screen for adding students to a class. It keeps two paging states, one for the full list and one
 * for search results, plus one shared set of selected student ids.
 */
public class MasterClassAddStudentActivity extends BaseActivity {
    private final String logTag = "MasterClassAddStudentActivity";
    private Context context;
    private ImageView backButton;
    private EditText searchEdit;
    private TextView submitText;
    private RelativeLayout studentInfoLayout;
    private RelativeLayout emptyLayout;
    private RelativeLayout topLayout;
    private RelativeLayout loadingLayout;
    private RelativeLayout bottomLayout;
    private PullLoadMoreRecyclerView studentListView;
    private ClassStudentAdapter studentAdapter;
    private String classId;
    private String className;
    /**
     * Paging values copied from the last successful list response; of these, only responsePageSize
     * feeds a decision, the end-of-list test in doSearch.
     */
    private int responsePageNo = 0;
    private int responsePageSize = 0;
    private int responsePages = 0;
    /**
     * Next page to request for the full list and for search results. Each is reset to 1 on refresh
     * and advanced only when a full page arrives; pageSize is the page length sent with every
     * request.
     */
    private int pageNum = 1;
    private int searchPageNum = 1;
    private int pageSize = 20;
    private TextView emptyText;
    private ImageView emptyIcon;
    /**
     * Mode of the most recent doSearch call: true while searchKey is non-empty.
     */
    private boolean isSearch = false;
    private String searchKey = "";
    /**
     * Vip ids the user has ticked. Both adapters share this one list, so a tick made in search
     * results still shows after returning to the full list, and the reverse.
     */
    private List<String> selectedVipIds;
    private List<StudentInfoData> students;
    private List<StudentInfoData> searchResults;
    private ClassStudentAdapter searchAdapter;
    /**
     * Set when doSearch sees the mode flip between full list and search, so that the response
     * handler puts the adapter for the new mode back on the list view.
     */
    private boolean adapterChanged = false;

    /**
     * Row adapter used for both the full list and the search results; the activity passes in the
     * list it should show.
     */
    public class ClassStudentAdapter extends BaseRecyclerAdapter<StudentInfoData> {
        private String imgUrl;
        private String childName;
        private String childGrade;
        private String logTag = "ClassStudentAdapter";
        private Context context;
        private List<StudentInfoData> students;

        /**
         * The adapter keeps the caller's list itself. The activity's clear/addAll on students or
         * searchResults followed by notifyDataSetChanged is what updates the rows.
         */
        public ClassStudentAdapter(Context context, List<StudentInfoData> entities) {
            super(context, R.layout.item_class_student, entities);
            this.context = context;
            this.students = entities;
        }


        @Override
        public void convertItemExtra(final CommonViewHolder holder, final StudentInfoData data, final int position) {
            holder.setVisibility(R.id.bluetooth_rssi_text, View.GONE);
            holder.setVisibility(R.id.student_hometeacher_text, View.GONE);
            holder.setVisibility(R.id.check_in_img, View.VISIBLE);
            holder.setVisibility(R.id.permit_clock_text, View.GONE);
            holder.setVisibility(R.id.permit_more_image, View.GONE);
            imgUrl = data.getImgUrl();
            childName = data.getStudentName();
            // The grade is shown alone when the class name is empty, otherwise as
            // "grade | class".
            String studentClassName = data.getClassName();
            if (TextUtils.isEmpty(studentClassName)) {
                childGrade = data.getGrade();
            } else {
                childGrade = data.getGrade()+" | "+data.getClassName();
            }
            // Selected rows get checkedIn 1 and the complete icon, the rest 0 and the incomplete
            // icon; convertItem's click toggle reads this value.
            if (selectedVipIds.contains(data.getVipId())) {
                data.setCheckedIn(1);
                holder.setImageResource(R.id.check_in_img, R.drawable.cl_complete);
            } else {
                data.setCheckedIn(0);
                holder.setImageResource(R.id.check_in_img, R.drawable.cl_incomplete);
            }
            holder.setText(R.id.list_item_child_name_text, childName);
            holder.setText(R.id.list_item_child_grade_text, childGrade);
            ImageLoader.loadImage(context, imgUrl, (ImageView) holder.getView(R.id.list_item_avartar));
        }

        @Override
        public void convertItem(final CommonViewHolder holder, final StudentInfoData data, int position) {
            holder.setViewClickListener(R.id.rl_item_entity, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Logger.i(logTag, "rl_item_entity onClick childName=" + data.getChildName());
                    // checkedIn 0 means not selected: add the id (the contains check prevents
                    // duplicates) and mark the row. Otherwise remove the id and unmark it.
                    if (data.getCheckedIn() == 0) {
                        if (!selectedVipIds.contains(data.getVipId())) {
                            selectedVipIds.add(data.getVipId());
                        }
                        data.setCheckedIn(1);
                        holder.setImageResource(R.id.check_in_img, R.drawable.cl_complete);
                    } else {
                        if (selectedVipIds.contains(data.getVipId())) {
                            selectedVipIds.remove(data.getVipId());
                        }
                        data.setCheckedIn(0);
                        holder.setImageResource(R.id.check_in_img, R.drawable.cl_incomplete);
                    }

                    // Same rule as updateSubmitButton: the button is clickable with the round
                    // style only while at least one id is selected.
                    if (selectedVipIds.size() > 0) {
                        submitText.setClickable(true);
                        submitText.setBackgroundResource(R.drawable.student_button_round_shape);
                    } else {
                        submitText.setClickable(false);
                        submitText.setBackgroundResource(R.drawable.student_button_gray_shape);
                    }
                    Logger.i(logTag, "rl_item_entity mViPlist.size=" + selectedVipIds.size());
                    // The label is the class_add_student format string filled with the selection
                    // count; with 3 ticks it is formatted with 3.
                    submitText.setText(String.format(MasterClassAddStudentActivity.this.getString(R.string.class_add_student), selectedVipIds.size()));

                    // Redraws every row so that any other row bound to the same vipId shows the
                    // new tick state as well.
                    notifyDataSetChanged();
                }
            });
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_add_student);
        context = this;
        readIntentExtras();
        initViews();
    }


    @Override
    public void onResume() {
        super.onResume();
        studentListView.setPushRefreshEnable(true);
        if (searchEdit == null || searchEdit.getText().toString().equals("")) {
            searchKey = "";
            pageNum = 1;
        } else {
            searchKey = searchEdit.getText().toString();
            searchPageNum = 1;
        }
        doSearch();
    }

    /**
     * Reads the class id and name the caller passed. classId is sent as-is with every list and
     * submit request, so a missing extra sends null.
     */
    public void readIntentExtras() {
        classId = getIntent().getStringExtra("class_id");
        className = getIntent().getStringExtra("class_name");
        Logger.log(logTag, "onCreate class_id=" + classId + ", class_name=" + className);
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.layout_topbar_back_btn);
        studentInfoLayout = (RelativeLayout) findViewById(R.id.student_info_layout);
        submitText = (TextView) findViewById(R.id.button_submit_text);
        emptyLayout = (RelativeLayout) findViewById(R.id.empty_rela);
        topLayout = (RelativeLayout) findViewById(R.id.top_layout);
        loadingLayout = (RelativeLayout) findViewById(R.id.wait_rela);
        bottomLayout = (RelativeLayout) findViewById(R.id.top_framelayout_tab);
        emptyIcon = (ImageView) findViewById(R.id.framelayout_empty_img);
        emptyText = (TextView) findViewById(R.id.framelayout_empty_txt);
        studentListView = (PullLoadMoreRecyclerView) findViewById(R.id.student_listview);
        // selectedVipIds has to exist before the adapters bind rows, because binding reads it.
        studentListView.setupLayout();
        selectedVipIds = new ArrayList<String>();
        students = new ArrayList<>();
        studentAdapter = new ClassStudentAdapter(context, students);
        studentListView.setAdapter(studentAdapter);
        searchResults = new ArrayList<>();
        // The search adapter is created up front but only placed on the list view by the first
        // search-mode response.
        searchAdapter = new ClassStudentAdapter(context, searchResults);
        searchEdit = (EditText) findViewById(R.id.search_edit); //搜索栏
        // Every edit of the search text starts a request for page 1 of the results for the new
        // text. Clearing the box makes searchKey empty, which switches doSearch back to full-list
        // mode.
        searchEdit.addTextChangedListener(new TextWatcher() {//文本改变监听事件
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                searchPageNum = 1;
                searchKey = s.toString();
                doSearch();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Pull-down refresh restarts the current mode at page 1. Load-more just repeats doSearch,
        // which uses the counter that the last full page already advanced.
        studentListView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.OnPullLoadMoreListener() {
            @Override
            public void onRefresh() {
                studentListView.setPushRefreshEnable(true);
                if (!searchKey.equals("")) {
                    searchPageNum = 1;
                } else {
                    pageNum = 1;
                }
                doSearch();
            }

            @Override
            public void onLoadMore() {
                doSearch();
            }
        });
        // With nothing selected yet, this shows a count of 0 and leaves the button gray and not
        // clickable.
        updateSubmitButton();
    }

    /**
     * Syncs the submit button's label and clickable state with the size of selectedVipIds.
     */
    public void updateSubmitButton(){
        submitText.setText(String.format(getString(R.string.class_add_student), selectedVipIds.size()));
        if (selectedVipIds.size() > 0) {
            submitText.setClickable(true);
            submitText.setBackgroundResource(R.drawable.student_button_round_shape);
        } else {
            submitText.setClickable(false);
            submitText.setBackgroundResource(R.drawable.student_button_gray_shape);
        }
    }

    /**
     * Dispatches taps by view id. The info layout opens the class's student info screen with the
     * same class id, and the submit button sends the selection.
     */
    public void doClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.layout_topbar_back_btn:
                finish();
                break;
            case R.id.student_info_layout:
                intent = new Intent(context, MasterClassStudentInfoActivity.class);
                intent.putExtra("class_id", classId);
                startActivity(intent);
                SSApplication.registerActivity(this, logTag);
                break;
            case R.id.button_submit_text:
                addSelectedStudents();
                break;
            case R.id.main_myservice_layout:
                hideSoftKeyboard();
                break;
            default:
                break;
        }
    }

    /**
     * 隐藏软键盘
     */
    private void hideSoftKeyboard() {
        // Does nothing when no view has focus; any exception is only logged, so a failure here
        // never interrupts the tap.
        try {
            View view = getCurrentFocus();
            if (view != null) {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
            Logger.log(logTag, "hideSoftKeyboard" + e.getMessage());
        }
    }

    /**
     * Builds and sends one page request for the current mode. A non-empty searchKey means search
     * mode and adds searchKey to the body; a change of mode since the last call sets
     * adapterChanged.
     */
    private void doSearch() {
        Map<String, Object> map = new HashMap<String, Object>();
        if (!searchKey.equals("")) {
            map.put("searchKey", searchKey);
            if (isSearch == false) {
                adapterChanged = true;
            }
            isSearch = true;
        } else {
            if (isSearch == true) {
                adapterChanged = true;
            }
            isSearch = false;
        }
        map.put("classId", classId);
        map.put("type", 2);
        // The page number comes from the counter of the active mode; e.g. in search mode after two
        // full result pages, searchPageNum is 3 and pageNo is 3.
        map.put("pageNo", isSearch ? searchPageNum : pageNum);
        map.put("pageSize", pageSize);

        Logger.i(logTag, "doSearch mIsSearch=" + isSearch + ", mPageNum=" + pageNum + ", mSearchPageNum=" + searchPageNum);
        // For a first-page request, push loading is turned off at once, before the response
        // arrives.
        if ((isSearch && searchPageNum == 1) || (!isSearch && pageNum == 1)) {
            studentListView.setPushRefreshEnable(false);
        }
        // Sends the user's token and the map as a JSON body; the result or the error arrives in
        // one of the two consumers below.
        ApiClient.getInstance().getApiService().getClassStudentList(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map)).compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onResponse(ResponseResult responseResult) throws Exception {
                        loadingLayout.setVisibility(View.GONE);
                        if ("success".equals(responseResult.getStatus())) {
                            MasterStudentInfo studentInfo = gson.fromJson(responseResult.getData(), MasterStudentInfo.class);
                            responsePageNo = studentInfo.getPageNo();
                            responsePageSize = studentInfo.getPageSize();
                            responsePages = studentInfo.getPages();
                            Logger.i(logTag, "getClassStudents pageNo/pageSize/page " + responsePageNo + "/" + responsePageSize + "/" + responsePages);
                            // A first-page response replaces the list of the current mode and
                            // leaves the other mode's list alone.
                            if (pageNum == 1 && !isSearch || searchPageNum == 1 && isSearch) {
                                if (!isSearch) {
                                    students.clear();
                                }
                                if (isSearch) {
                                    searchResults.clear();
                                }
                            }
                            List<StudentInfoData> studentInfoDatas = new ArrayList<StudentInfoData>();
                            List<StudentInfoData> tempStudentInfoDatas = new ArrayList<StudentInfoData>();
                            // End of data is judged from the raw entry count against the page size
                            // the server reports. With pageSize 20, a page of 20 entries advances
                            // the counter so the next load-more asks for page 2. A page of 7 turns
                            // push loading off and leaves the counter as it was.
                            if (studentInfo.getStudentHomeworkDetailList() != null && studentInfo.getStudentHomeworkDetailList().size() > 0) {
                                for (StudentInfoData entity : studentInfo.getStudentHomeworkDetailList()) {
                                    // Sort letter is the upper-cased first letter of the name's
                                    // first spelling; anything outside A-Z gets "#".
                                    String pingyinString = PinYinUtil.getFirstSpell(entity.getChildName()).substring(0, 1).toUpperCase();
                                    if (pingyinString.matches("[A-Z]")) {
                                        entity.setSortLetters(pingyinString);
                                    } else {
                                        entity.setSortLetters("#");
                                    }
                                    // Entries with serviceType -1 are not displayed but are still
                                    // counted in the page-fullness check above, so hidden entries
                                    // never make a full page look short.
                                    if (entity.getServiceType() != -1) {
                                        studentInfoDatas.add(entity);
                                    }
                                    tempStudentInfoDatas.add(entity);
                                }
                                if (tempStudentInfoDatas.size() < responsePageSize) {
                                    studentListView.setPushRefreshEnable(false);
                                } else {
                                    if (isSearch) {
                                        searchPageNum++;
                                    } else {
                                        pageNum++;
                                    }
                                }
                            } else {
                                studentListView.setPushRefreshEnable(false);
                            }
                            // A later page that adds nothing displayable shows a "no more data"
                            // toast; an empty first page instead shows the empty-search view
                            // below.
                            if (isSearch) {
                                if (studentInfoDatas.size() > 0) {
                                    searchResults.addAll(studentInfoDatas);
                                } else if (searchPageNum > 1) {
                                    ToastUtils.showToast(context, context.getString(R.string.no_more_data));
                                }
                                // When the mode has flipped, the search adapter replaces the
                                // full-list adapter on the list view before it is refreshed.
                                if (adapterChanged) {
                                    studentListView.setAdapter(searchAdapter);
                                }
                                if (searchResults.size() > 0) {
                                    emptyLayout.setVisibility(View.GONE);
                                    studentListView.setVisibility(View.VISIBLE);
                                    searchAdapter.notifyDataSetChanged();
                                } else {
                                    emptyIcon.setImageResource(R.drawable.empty_child);
                                    emptyText.setText(getString(R.string.empty_search));
                                    emptyLayout.setVisibility(View.VISIBLE);
                                    studentListView.setVisibility(View.GONE);
                                }
                            } else {
                                // Same handling for the full list: append, show the toast on an
                                // empty later page, swap in the adapter if needed, then show
                                // either the list or the empty-student view.
                                if (studentInfoDatas.size() > 0) {
                                    students.addAll(studentInfoDatas);
                                } else if (pageNum > 1) {
                                    ToastUtils.showToast(context, context.getString(R.string.no_more_data));
                                }
                                if (adapterChanged) {
                                    studentListView.setAdapter(studentAdapter);
                                }
                                if (students.size() > 0) {
                                    emptyLayout.setVisibility(View.GONE);
                                    studentListView.setVisibility(View.VISIBLE);
                                    studentAdapter.notifyDataSetChanged();
                                } else {
                                    emptyIcon.setImageResource(R.drawable.empty_student);
                                    emptyText.setText(getString(R.string.empty_student_list_text));
                                    emptyLayout.setVisibility(View.VISIBLE);
                                    studentListView.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            // On a non-success status, the empty view for the current mode is
                            // shown only if this was a first-page request. For later pages the
                            // rows already loaded stay visible, and only the server message is
                            // shown.
                            if (pageNum == 1 && !isSearch || searchPageNum == 1 && isSearch) {
                                if (isSearch) {
                                    emptyIcon.setImageResource(R.drawable.empty_child);
                                    emptyText.setText(getString(R.string.empty_search));
                                } else {
                                    emptyIcon.setImageResource(R.drawable.empty_student);
                                    emptyText.setText(getString(R.string.empty_student_list_text));
                                }
                                emptyLayout.setVisibility(View.VISIBLE);
                                studentListView.setVisibility(View.GONE);
                            }
                            ToastUtils.showToast(context, responseResult.getMsg());
                        }
                        // Every response, good or bad, ends the pending pull or load-more
                        // animation and turns push loading off.
                        loadingLayout.setVisibility(View.GONE);
                        studentListView.loadMoreCompleted();
                        studentListView.setPushRefreshEnable(false);
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable e) throws Exception {
                        super.onError(e);
                        studentListView.setPushRefreshEnable(false);
                        loadingLayout.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.GONE);
                        studentListView.setVisibility(View.VISIBLE);
                        ToastUtils.showToast(context, e.getMessage());
                    }
                });
    }

    /**
     * Sends all selected vip ids together with this class id in one request. The server message is
     * always shown, and the screen closes only when the status is "success".
     */
    public void addSelectedStudents() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("vipIdList", selectedVipIds);
        map.put("classId", classId);

        ApiClient.getInstance().getApiService().changeStudentClass(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map)).compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onResponse(ResponseResult responseResult) throws Exception {
                        dismissLoading();
                        ToastUtils.showToast(context, responseResult.getMsg());
                        if ("success".equals(responseResult.getStatus())) {
                            ToastUtils.showToast(context, responseResult.getMsg());
                            finish();
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable e) throws Exception {
                        super.onError(e);
                        // A failed request leaves the selection as it was, so the user can press
                        // submit again.
                        dismissLoading();
                        ToastUtils.showToast(context, e.getMessage());
                    }
                });
    }



}
