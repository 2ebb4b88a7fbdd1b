/*
 * Lets the user pick students from a class and add them to a group, with a cap of 20 students per
 * group. onResume and the search box both call doSearch. It asks for the class's students for this
 * group, filtered by name while the box has text, and fills one of two lists, each with its own
 * adapter. The recycler switches adapters when the mode changes. Both adapters read and write the
 * shared selectedVipIds, so ticks carry over between the full list and the search results.
 * updateSelectedCount re-checks the cap after each change, and submitSelection posts the chosen
 * ids and closes the screen on success.
 */
package com.bralavio.fullparent.Master;

import android.content.Context;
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

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Master.Data.GroupStudentInfoData;
import com.bralavio.fullparent.Utils.ImageLoader;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.View.GifView;
import com.bralavio.fullparent.View.PullLoadMoreRecyclerView;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.model.ResponseResult;

import log.Logger;

import rxcallback.ResponseConsumer;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupAddStudentActivity extends BaseActivity {

    private final String TAG = "GroupAddStudentActivity";
    private Context context;

    /** 当前页码（学生列表） */
    private int pageNum = 1;
    /** 当前页码（搜索结果） */
    private int searchPageNum = 1;
    /** 每页条数 */
    private int pageSize = 20;

    /** 页面跳转需要传递：所属 classId */
    private String classId;
    /** 页面跳转需要传递：所属 className */
    private String className;
    /** 页面跳转需要传递：分组 groupId */
    private String groupId;
    /** 页面跳转需要传递：分组内学生数量 */
    private int studentCount;

    /**
     * Becomes true the first time doSearch switches between search and full-list mode. From then
     * on, each successful response re-attaches the adapter for the current mode.
     */
    private boolean adapterStale = false;
    /**
     * Backing list of studentAdapter, holding the unfiltered roster. The adapter holds this same
     * reference, so the list is cleared and refilled in place, never replaced.
     */
    private List<GroupStudentInfoData> students;
    /**
     * Backing list of searchAdapter. It is filled only while searchKey is non-empty and is kept
     * when the user switches back to the full list.
     */
    private List<GroupStudentInfoData> searchStudents;
    /**
     * An empty string means full-list mode. doSearch and onRefresh call equals on it, so it must
     * never be null.
     */
    private String searchKey = "";
    private GroupStudentAdapter studentAdapter;
    private GroupStudentAdapter searchAdapter;
    /**
     * vipIds of every ticked student, shared by both adapters and sent as-is by submitSelection.
     * The click handler checks contains before adding, so each id is stored at most once.
     */
    private List<String> selectedVipIds;

    private ImageView backButton;
    private TextView emptyTitleView;
    private TextView countHintView;
    private RelativeLayout countHintLayout;
    private TextView selectedCountView;
    private TextView submitButton;
    private RelativeLayout emptyLayout;
    private RelativeLayout loadingLayout;
    private ImageView emptyImage;
    private TextView emptyTextView;
    private EditText searchEditText;
    private GifView loadingView;

    private PullLoadMoreRecyclerView recyclerView;

    private int pendingRequests = 0;
    private int retryCount = 0;

    /**
     * 搜索学生列表（应用筛选条件）
     */
    private void doSearch() {
        // The body carries only the name filter, classId and groupId. The page counters only
        // decide below whether the local list is cleared before new rows are added.
        Map<String, Object> map = new HashMap<>();
        if (!searchKey.equals("")) {
            map.put("studentName", searchKey);
            // The adapter is marked stale only on the switch into search mode, for example the
            // first typed letter while isSearching is still false. The else branch covers the
            // switch back.
            if (!isSearching) {
                adapterStale = true;
            }
            isSearching = true;
        } else {
            if (isSearching) {
                adapterStale = true;
            }
            isSearching = false;
        }
        map.put("classId", classId);
        map.put("groupId", groupId);

        Logger.info(TAG, "doSearch mIsSearch=" + isSearching + ", mPageNum=" + pageNum + ", mSearchPageNum=" + searchPageNum);
        // Pull-up loading is re-enabled before a first-page request, because every successful
        // response below turns it off again.
        if ((isSearching && searchPageNum == 1) || (!isSearching && pageNum == 1)) {
            recyclerView.setPushRefreshEnable(true);
        }
        ApiClient.getInstance().getApiService().getGroupStudentList(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult entityResult) throws Exception {
                        loadingLayout.setVisibility(View.GONE);

                        if ("success".equals(entityResult.getStatus())) {
                            // A first-page response replaces the list of the current mode only.
                            // The other mode's list stays as it was.
                            if (pageNum == 1 && !isSearching) {
                                students.clear();
                            }
                            if (searchPageNum == 1 && isSearching) {
                                searchStudents.clear();
                            }

                            // Expects data.list to be a JSON array. Each element is mapped onto
                            // GroupStudentInfoData with the shared gson instance and collected
                            // before being merged.
                            JsonArray studentArray = entityResult.getData().get("list").getAsJsonArray();

                            List<GroupStudentInfoData> pageStudents = new ArrayList<>();
                            if (studentArray.size() > 0) {
                                for (JsonElement studentJson : studentArray) {
                                    GroupStudentInfoData studentInfo;
                                    studentInfo = BaseActivity.gson.fromJson(studentJson, GroupStudentInfoData.class);
                                    pageStudents.add(studentInfo);
                                }
                                // Pull-up loading is disabled after every successful response,
                                // whether the page had rows or not.
                                recyclerView.setPushRefreshEnable(false);
                            } else {
                                recyclerView.setPushRefreshEnable(false);
                            }

                            if (isSearching) {
                                if (pageStudents.size() > 0) {
                                    searchStudents.addAll(pageStudents);
                                } else {
                                    // In search mode, an empty page shows the "no more data" toast
                                    // only past the first page. An empty first page instead falls
                                    // through to the empty-search view below.
                                    if (searchPageNum > 1) {
                                        ToastUtils.showToast(context, context.getString(R.string.no_more_data));
                                    }
                                }
                                // When the mode has changed, searchAdapter is attached so the
                                // recycler shows results instead of the roster.
                                if (adapterStale) {
                                    recyclerView.setAdapter(searchAdapter);
                                }
                                if (searchStudents.size() > 0) {
                                    emptyLayout.setVisibility(View.GONE);
                                    recyclerView.setVisibility(View.VISIBLE);
                                    searchAdapter.notifyDataSetChanged();
                                } else {
                                    emptyImage.setImageResource(R.drawable.empty_icon_search);
                                    emptyTextView.setText(getString(R.string.str_student_empty_search_hint));
                                    emptyLayout.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.GONE);
                                }
                            } else {
                                if (pageStudents.size() > 0) {
                                    students.addAll(pageStudents);
                                } else {
                                    // In full-list mode, an empty page shows the empty-roster
                                    // toast whatever pageNum is.
                                    ToastUtils.showToast(context, context.getString(R.string.str_student_empty_hint));
                                }
                                if (adapterStale) {
                                    recyclerView.setAdapter(studentAdapter);
                                }
                                if (students.size() > 0) {
                                    emptyLayout.setVisibility(View.GONE);
                                    recyclerView.setVisibility(View.VISIBLE);
                                    studentAdapter.notifyDataSetChanged();
                                } else {
                                    emptyImage.setImageResource(R.drawable.empty_icon_student);
                                    emptyTextView.setText(getString(R.string.str_student_empty_hint));
                                    emptyLayout.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            // On a non-success status, && binds tighter than ||, so only a
                            // first-page failure in the current mode swaps the list for the empty
                            // view. Rows already shown on later pages are kept, and the server
                            // message is shown as a toast.
                            if (pageNum == 1 && !isSearching || searchPageNum == 1 && isSearching) {
                                if (isSearching) {
                                    emptyImage.setImageResource(R.drawable.empty_icon_search);
                                    emptyTextView.setText(getString(R.string.str_student_empty_search_hint));
                                } else {
                                    emptyImage.setImageResource(R.drawable.empty_icon_student);
                                    emptyTextView.setText(getString(R.string.str_student_empty_hint));
                                }
                                emptyLayout.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            }
                            ToastUtils.showToast(context, entityResult.getMsg());
                        }
                        loadingLayout.setVisibility(View.GONE);
                        // Ends the refresh or load-more spinner the recycler started, on success
                        // and non-success alike.
                        recyclerView.finishLoading();
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        // On a request failure the recycler is shown with whatever rows it already
                        // had, instead of the empty view, and the exception message is shown as a
                        // toast.
                        loadingLayout.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        ToastUtils.showToast(context, throwable.getMessage());
                    }
                });
    }

    /** 是否正在搜索 */
    private boolean isSearching = false;

    /**
     * 收起软键盘
     */
    private void hideSoftKeyboard() {
        // Hides the keyboard for whichever view has focus. With no focused view there is no window
        // token and nothing happens. Any exception is logged rather than thrown.
        try {
            View view = getCurrentFocus();
            if (view != null) {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
            Logger.error(TAG, "hideSoftKeyboard" + e.getMessage());
        }
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.btn_title_bar_left);
        emptyTitleView = (TextView) findViewById(R.id.tv_empty_title);
        countHintView = (TextView) findViewById(R.id.tv_count_hint);
        countHintLayout = (RelativeLayout) findViewById(R.id.rl_count_hint);
        selectedCountView = (TextView) findViewById(R.id.tv_selected_count);
        submitButton = (TextView) findViewById(R.id.tv_btn_submit);
        emptyLayout = (RelativeLayout) findViewById(R.id.rl_empty_list);
        loadingLayout = (RelativeLayout) findViewById(R.id.rl_loading);
        loadingView = (GifView) findViewById(R.id.img_loading);
        loadingView.setImageResource(R.drawable.loading_2);
        emptyImage = (ImageView) findViewById(R.id.img_empty);
        emptyTextView = (TextView) findViewById(R.id.tv_empty_hint);

        searchEditText = (EditText) findViewById(R.id.et_search);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every text change resets the search page and sends a request at once. Deleting
                // the last character leaves searchKey empty, which sends doSearch back to
                // full-list mode.
                searchPageNum = 1;
                searchKey = s.toString();

                doSearch();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        recyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setupLayout();
        students = new ArrayList<>();
        studentAdapter = new GroupStudentAdapter(context, students);
        // The full-list adapter is attached first. searchAdapter is attached only by doSearch once
        // search mode starts.
        recyclerView.setAdapter(studentAdapter);

        recyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.OnPullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Pull-down resets the page counter of whichever mode the search text selects, so
                // doSearch clears and refills that list.
                recyclerView.setPushRefreshEnable(true);
                if (!searchKey.equals("")) {
                    searchPageNum = 1;
                } else {
                    pageNum = 1;
                }
                doSearch();
            }

            @Override
            public void onLoadMore() {
                // Load-more calls doSearch without changing either page counter.
                doSearch();
            }
        });
        searchStudents = new ArrayList<>();
        searchAdapter = new GroupStudentAdapter(context, searchStudents);
        selectedVipIds = new ArrayList<>();

        // Must run after selectedVipIds exists, because updateSelectedCount reads its size. For
        // example, with studentCount 15 and nothing selected, submit is disabled and the hint
        // shows 5.
        updateSelectedCount();
    }

    /**
     * 确认将选择的学生移动到当前分组
     */
    public void submitSelection() {
        Map<String, Object> map = new HashMap<>();
        // The shared selection list is sent directly, so it may hold ids picked from both the
        // roster and the search results.
        map.put("vipIds", selectedVipIds);
        map.put("groupId", groupId);

        ApiClient.getInstance().getApiService().addStudentGroupList(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
            @Override
            public void accept(ResponseResult entityResult) throws Exception {
                dismissLoading();
                ToastUtils.showToast(context, entityResult.getMsg());
                // Only a success status closes the screen. Otherwise the user stays, with the
                // selection intact, and can retry.
                if ("success".equals(entityResult.getStatus())) {
                    ToastUtils.showToast(context, entityResult.getMsg());
                    finish();
                }
            }
        }, new ErrorConsumer() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                super.accept(throwable);
                dismissLoading();
                ToastUtils.showToast(context, throwable.getMessage());
            }
        });
    }

    public void readIntentExtras() {
        classId = getIntent().getStringExtra("class_id");
        className = getIntent().getStringExtra("class_name");
        groupId = getIntent().getStringExtra("group_id");
        // A missing student_count defaults to 0, so the group is treated as empty when checking
        // the 20-student cap.
        studentCount = getIntent().getIntExtra("student_count", 0);
        Logger.info(TAG, "onCreate class_id=" + classId + ", class_name=" + className + ", group_id=" + groupId + ", mStudentCount=" + studentCount);
    }

    /**
     * Compares studentCount plus the selection size against the cap of 20. Submit is enabled only
     * for a non-empty selection with a total of at most 20: 18 in the group plus 2 selected gives
     * 20 and enables it, while 18 plus 3 would not. The remaining-slot hint shows only while the
     * total is below 20 (18 + 1 shows "1"). At 20, emptyTitleView replaces the hint.
     */
    public void updateSelectedCount() {
        if (selectedVipIds.size() > 0) {
            if (selectedVipIds.size() + studentCount > 20) {
                submitButton.setClickable(false);
                submitButton.setBackgroundResource(R.drawable.button_disabled_background);
            } else {
                submitButton.setClickable(true);
                submitButton.setBackgroundResource(R.drawable.button_default_background);
            }
        } else {
            submitButton.setClickable(false);
            submitButton.setBackgroundResource(R.drawable.button_disabled_background);
        }
        if (selectedVipIds.size() + studentCount < 20) {
            emptyTitleView.setVisibility(View.GONE);
            countHintLayout.setVisibility(View.VISIBLE);
            countHintView.setText("" + (20 - studentCount - selectedVipIds.size()));
        } else {
            emptyTitleView.setVisibility(View.VISIBLE);
            countHintLayout.setVisibility(View.GONE);
        }

        selectedCountView.setText(String.format(getString(R.string.tv_text_selected_count), selectedVipIds.size()));
    }

    /**
     * Routes clicks by view id. Submit posts the selection, a tap on the root hides the keyboard,
     * and the title-bar back button closes the screen. Any other id is ignored.
     */
    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.tv_btn_submit: {
                submitSelection();
                break;
            }
            case R.id.rl_root: {
                hideSoftKeyboard();
                break;
            }
            case R.id.btn_title_bar_left: {
                finish();
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_add_student);
        // context must be set before initViews, which passes it to both adapters.
        context = GroupAddStudentActivity.this;
        // Extras are read before initViews so the first updateSelectedCount sees the real
        // studentCount.
        readIntentExtras();
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        recyclerView.setPushRefreshEnable(true);
        if (searchEditText != null && !searchEditText.getText().toString().equals("")) {
            searchKey = searchEditText.getText().toString();
            searchPageNum = 1;
        } else {
            searchKey = "";
            pageNum = 1;
        }
        doSearch();
    }

    /**
     * Row binder used for both lists. As an inner class it reads and changes the activity's
     * selectedVipIds, studentCount and selectedCountView directly.
     */
    public class GroupStudentAdapter extends BaseRecyclerAdapter<GroupStudentInfoData> {

        private String studentName;
        private String imgUrl;
        private String groupName;
        private String tag = "ClassStudentAdapter";
        private List<GroupStudentInfoData> students;
        private Context context;

        public GroupStudentAdapter(Context context, List<GroupStudentInfoData> data) {
            super(context, R.layout.group_student_item, data);
            this.context = context;
            students = data;
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, GroupStudentInfoData model, int position) {
            holder.setVisibility(R.id.iv_select, View.VISIBLE);
            imgUrl = model.getImgUrl();
            studentName = model.getStudentName();
            groupName = model.getGroupName();
            if (selectedVipIds.contains(model.getVipId())) {
                model.setCheckedIn(1);
                holder.setImageResource(R.id.iv_select, R.drawable.icon_checkbox_selected);
            } else {
                model.setCheckedIn(0);
                holder.setImageResource(R.id.iv_select, R.drawable.icon_checkbox_normal);
            }
            holder.setText(R.id.tv_student_name, studentName);
            if (TextUtils.isEmpty(model.getGroupName()))
                holder.setVisibility(R.id.tv_group_name, View.GONE);
            else {
                holder.setVisibility(R.id.tv_group_name, View.VISIBLE);
                holder.setText(R.id.tv_group_name, groupName);
            }
            ImageLoader.loadImage(context, imgUrl, (ImageView) holder.getView(R.id.iv_avatar));
        }

        @Override
        public void convertItem(CommonViewHolder holder, GroupStudentInfoData model, int position) {
			// A tap toggles the row. An unchecked row is added only while studentCount plus the
			// selection is below 20: with 19 taken, a tap selects the twentieth and later taps do
			// nothing. A checked row can always be unticked.
			holder.setViewClickListener(R.id.rl_item_entity, new View.OnClickListener() {//学生

                @Override
				public void onClick(View v) {
					Logger.info(tag, "rl_item_entity onClick studentName=" + model.getStudentName());
					if (model.getCheckedIn() == 0) {
                        // 判断是否选择学生
                        if((studentCount + selectedVipIds.size()) < 20) {
                            if (!selectedVipIds.contains(model.getVipId())) {
                                selectedVipIds.add(model.getVipId());
                            }
							model.setCheckedIn(1);
							holder.setImageResource(R.id.iv_select, R.drawable.icon_checkbox_selected);
						}
					} else {
						if (selectedVipIds.contains(model.getVipId())) {
							selectedVipIds.remove(model.getVipId());
						}
						model.setCheckedIn(0);
						holder.setImageResource(R.id.iv_select, R.drawable.icon_checkbox_normal);
					}
                    // Refreshes the button and hint, then rebinds every row so each checkbox
                    // matches selectedVipIds.
                    updateSelectedCount();

					Logger.info(tag, "rl_item_entity mSelectStudentVipIdList.size=" + selectedVipIds.size());
					selectedCountView.setText(String.format(getString(R.string.tv_text_selected_count), selectedVipIds.size()));
					notifyDataSetChanged();
				}
			});
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
