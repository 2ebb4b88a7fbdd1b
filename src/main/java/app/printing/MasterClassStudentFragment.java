/*
 * Shows one class's students to a teacher, with paged loading, live search, a letter side bar and
 * a homework summary header. onCreate makes the JSON parser and comparators, onCreateView binds
 * the views, builds one adapter for the full list and one for search results and registers the
 * listeners, and onResume resets the page counter and calls loadStudents. Typing, pull-to-refresh,
 * load-more and resume all go through loadStudents, whose callback fills either the full list or
 * the search list. The field searchKey picks the mode, and pageNum and searchPageNum track the
 * next page to request in each mode.
 */
package app.printing;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import app.adapter.StudentLetterComparator;
import app.adapter.StudentListAdapter;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;
import log.Logger;
import app.model.ResponseResult;
import rxcallback.ResponseConsumer;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Master.Data.MasterStudentInfo;
import com.bralavio.fullparent.Master.Data.StudentInfoData;
import com.bralavio.fullparent.Master.MasterClassAddStudentActivity;
import com.bralavio.fullparent.Master.MasterClassHomeworkUploadRecordActivity;
import com.bralavio.fullparent.Master.MasterCoinAlloctionActivity;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.PinYinUtil;
import com.bralavio.fullparent.Utils.PinyinComparator;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.View.GifView;
import com.bralavio.fullparent.View.PullLoadMoreRecyclerView;
import com.bralavio.fullparent.View.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles taps on the coin allocation, add-student, homework record and clear-search views itself,
 * so each of those views registers this fragment as its click listener.
 */
public class MasterClassStudentFragment extends Fragment implements View.OnClickListener {
    private final String TAG = "MasterClassStudentFragment";
    private Context context;
    private View rootView;
    private TextView titleText;
    private EditText searchEdit;
    private TextView letterHintText;
    /**
     * Pull-down refresh and pull-up load-more list whose adapter is swapped between the full list
     * and the search results.
     */
    private PullLoadMoreRecyclerView listView;

    private SideBar sideBar;

    /**
     * Distinct index letters, plus "#", present in the full list; fed to the side bar after
     * sorting.
     */
    private List<String> studentLetters;
    /**
     * Same as studentLetters but for the search results, so switching modes does not mix the two
     * sets of letters.
     */
    private List<String> searchLetters;
    private RelativeLayout loadingLayout;
    private RelativeLayout emptyLayout;
    private ImageView emptyImage;
    private TextView emptyText;
    private RelativeLayout errorLayout;
    private GifView loadingGif;
    private RelativeLayout addStudentLayout;
    private TextView coinAllocationText;
    private RelativeLayout overviewLayout; // 班级总览
    private LinearLayout homeworkRecordLayout; // 作业记录
    private TextView homeworkRatioText; // 完成情况比例
    private TextView correctRatioText; // 订正情况比例
    private TextView searchTipText;

    private Gson gson;
    /**
     * Full class list and search results are kept apart, so a search never overwrites the loaded
     * full list; both are only cleared and appended to, never reassigned.
     */
    private List<StudentInfoData> students;
    private List<StudentInfoData> searchStudents;
    private StudentListAdapter studentAdapter;
    private StudentListAdapter searchAdapter;
    private StudentLetterComparator studentComparator;
    private PinyinComparator letterComparator;
    /**
     * Summary counts copied from each response and shown by updateOverView.
     */
    private int studentSum = 0;
    private int uploadHomeworkSum = 0;
    private int correctSum = 0;

    private String className;
    private String classId;

    /**
     * Paging values reported by the server for the last response; only pageSize drives logic, as
     * the threshold for spotting the last page.
     */
    private int pageNo = 0;
    private int pageSize = 0;
    private int pages = 0;
    /**
     * Next 1-based page to request for the full list; it advances only when a full page arrives.
     */
    private int pageNum = 1;
    /**
     * Next 1-based page to request for search results, reset to 1 whenever the search text
     * changes.
     */
    private int searchPageNum = 1;
    /**
     * Page size sent with every request.
     */
    private int defaultPageSize = 20;
    /**
     * Derived inside loadStudents from searchKey, so it reflects the mode of the latest request.
     */
    private boolean isSearch = false;
    private String searchKey = "";

    /**
     * Set when a request switches between full-list and search mode, telling the callback to put
     * the matching adapter on the list.
     */
    private boolean adapterNeedsRefresh = false;
    /**
     * Class status text from the server, shown above the list when non-empty.
     */
    private String statusMessage = "";

    /**
     * Builds the request from searchKey, the class id and the current mode's page counter, then
     * merges the returned page into that mode's list and updates the side bar, the empty view and
     * the summary. A page 1 response replaces the list and later pages append to it. Callers set
     * the page counter first; for example, onRefresh sets it to 1 before calling.
     */
    private void loadStudents(){
        Map<String, Object> map = new HashMap<>();
        // A non-empty key means search mode; going from full list to search marks the adapter for
        // swapping.
        if (!searchKey.equals("")) {
            map.put("searchKey", searchKey);
            if (!isSearch) {
                adapterNeedsRefresh = true;
            }
            isSearch = true;
        } else {
            // Clearing the key returns to full-list mode and likewise marks the adapter for
            // swapping.
            if (isSearch) {
                adapterNeedsRefresh = true;
            }
            isSearch = false;
        }
        Logger.info(TAG, "doSearch mIsSearch=" + isSearch + ", mPageNum=" + pageNum + ", mSearchPageNum=" + searchPageNum);
        map.put("classId", classId);
        map.put("type", 1);
        // Each mode keeps its own page counter, so paging through search results does not move the
        // full list's position.
        if (isSearch) {
            map.put("pageNo", searchPageNum);
        } else {
            map.put("pageNo", pageNum);
        }
        map.put("pageSize", defaultPageSize);
        // A first-page request turns load-more back on, since the previous mode may have reached
        // its last page.
        if ((pageNum == 1 && !isSearch) || (searchPageNum == 1 && isSearch)) {
            listView.setPushRefreshEnable(true);
        }
        // The session token goes with the call, and the map is sent as a JSON body.
        ApiClient.getInstance().getService().getClassStudentList(UserPrefs.getToken(),
                NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                               @Override
                               public void accept(ResponseResult response) throws Exception {
                                   loadingLayout.setVisibility(View.GONE);
                                   // Any status other than "success" is handled as a server-side
                                   // failure in the else branch below.
                                   if ("success".equals(response.getStatus())) {
                                       // The data payload is parsed into the paging and summary
                                       // fields and the page of students.
                                       MasterStudentInfo studentResponse =
                                               gson.fromJson(response.getData(), MasterStudentInfo.class);
                                       pageNo = studentResponse.getPageNo();
                                       pageSize = studentResponse.getPageSize();
                                       pages = studentResponse.getPages();
                                       uploadHomeworkSum = studentResponse.getUploadHomeworkSum();
                                       studentSum = studentResponse.getStudentSum();
                                       correctSum = studentResponse.getCorrectSum();
                                       statusMessage = studentResponse.getClassStatusMsg();
                                       Logger.info(TAG, "getClassStudents pageNo/pageSize/page "
                                               + pageNo + "/" + pageSize + "/" + pages);
                                       Logger.info(TAG, "getClassStudents studentSum/uploadHomeworkSum/correctSum "
                                               + studentSum + "/" + uploadHomeworkSum + "/" + correctSum);
                                       // The header is refreshed before the list so the counts
                                       // match the response even when the page is empty.
                                       updateOverView();
                                       // Page 1 replaces rather than appends, so a refresh or a
                                       // new search does not duplicate rows or keep old letters.
                                       if (pageNum == 1 && !isSearch) {
                                           students.clear();
                                           studentLetters.clear();
                                       }
                                       if (searchPageNum == 1 && isSearch) {
                                           searchStudents.clear();
                                           searchLetters.clear();
                                       }
                                       List<StudentInfoData> data = new ArrayList<>();
                                       if (studentResponse.getStudentHomeworkDetailList().size() > 0) {
                                           for (StudentInfoData item: studentResponse.getStudentHomeworkDetailList()) {
                                               // Each student gets an index letter from the first
                                               // character of the name's first spelling. For
                                               // example, a spelling starting with "z" gives "Z",
                                               // and anything outside A–Z, such as a digit, goes
                                               // under "#".
                                               String pinyin = PinYinUtil.getFirstSpell(item.getStudentName());
                                               String index = pinyin.substring(0, 1).toUpperCase();
                                               if (index.matches("[A-Z]")) {
                                                   item.setSortLetters(index);
                                                   if (isSearch) {
                                                       // The letter lists hold each letter once, however
                                                       // many students share it.
                                                       if (!searchLetters.contains(index)) {
                                                           searchLetters.add(index);
                                                       }
                                                   } else {
                                                       if (!studentLetters.contains(index)) {
                                                           studentLetters.add(index);
                                                       }
                                                   }
                                               } else {
                                                   item.setSortLetters("#");
                                                   if (isSearch) {
                                                       if (!searchLetters.contains("#")) {
                                                           searchLetters.add("#");
                                                       }
                                                   } else {
                                                       if (!studentLetters.contains("#")) {
                                                           studentLetters.add("#");
                                                       }
                                                   }
                                               }
                                               data.add(item);
                                           }
                                           // A page shorter than the server's pageSize is the last
                                           // one, so load-more is turned off. A full page advances
                                           // the counter: with pageSize 20, getting 20 rows moves
                                           // pageNum from 1 to 2, while getting 7 rows leaves it
                                           // at 1 and stops paging.
                                           if (data.size() < pageSize) {
                                               listView.setPushRefreshEnable(false);
                                           } else {
                                               if (isSearch) {
                                                   searchPageNum++;
                                               } else {
                                                   pageNum++;
                                               }
                                           }
                                       } else {
                                           // An empty page also ends paging.
                                           listView.setPushRefreshEnable(false);
                                       }
                                       if (isSearch) {
                                           if (data.size() > 0) {
                                               searchStudents.addAll(data);
                                           } else if (searchPageNum > 1) { // 至少加载过一页数据
                                               ToastUtils.showToast(context, context.getString(R.string.no_more_student));
                                           }
                                           // The search adapter is attached only on a mode change,
                                           // since it keeps showing searchStudents after later
                                           // appends.
                                           if (adapterNeedsRefresh) {
                                               listView.setAdapter(searchAdapter);
                                           }

                                           if (searchStudents.size() > 0) {
                                               // The side bar shows only when there are at least
                                               // two letter groups, since a single group gives
                                               // nothing to jump between.
                                               if (searchLetters.size() > 1) {
                                                   sideBar.setVisibility(View.VISIBLE);
                                                   Collections.sort(searchLetters, letterComparator);
                                                   sideBar.setCharsList(searchLetters);
                                               } else {
                                                   sideBar.setVisibility(View.GONE);
                                               }
                                               emptyLayout.setVisibility(View.GONE);
                                               listView.setVisibility(View.VISIBLE);
                                               // The whole list is sorted again after each append,
                                               // so a new page's rows fall into their letter groups
                                               // rather than at the end.
                                               Collections.sort(searchStudents, studentComparator);
                                               searchAdapter.notifyDataSetChanged();
                                           } else {
                                               emptyImage.setImageResource(R.drawable.master_class_student_fragment_empty_image_bg);
                                               emptyText.setText(getString(R.string.no_search_result));
                                               emptyLayout.setVisibility(View.VISIBLE);
                                               listView.setVisibility(View.GONE);
                                               sideBar.setVisibility(View.GONE);
                                           }
                                       } else {
                                           if (data.size() > 0) {
                                               students.addAll(data);
                                           } else if (pageNum > 1){ // 至少加载过一页数据
                                               ToastUtils.showToast(context, context.getString(R.string.no_more_student));
                                           }
                                           // Going back to full-list mode puts the full-list
                                           // adapter back on.
                                           if (adapterNeedsRefresh) {
                                               listView.setAdapter(studentAdapter);
                                           }
                                           if (students.size() > 0) {
                                               if (studentLetters.size() > 1) {
                                                   sideBar.setVisibility(View.VISIBLE);
                                                   Collections.sort(studentLetters, letterComparator);
                                                   sideBar.setCharsList(studentLetters);
                                               } else {
                                                   sideBar.setVisibility(View.GONE);
                                               }
                                               emptyLayout.setVisibility(View.GONE);
                                               listView.setVisibility(View.VISIBLE);
                                               Collections.sort(students, studentComparator);
                                               studentAdapter.notifyDataSetChanged();
                                               // The coin allocation entry shows only when the
                                               // class has students and UserPrefs.getUserType()
                                               // returns 3.
                                               if (UserPrefs.getUserType() == 3) {
                                                   coinAllocationText.setVisibility(View.VISIBLE);
                                               } else {
                                                   coinAllocationText.setVisibility(View.GONE);
                                               }
                                           } else {
                                               // With no students the coin entry is hidden and the
                                               // "no students" image and text are shown.
                                               coinAllocationText.setVisibility(View.GONE);
                                               emptyImage.setImageResource(R.drawable.master_class_student_fragment_empty_image_bg_2);
                                               emptyText.setText(getString(R.string.found_none_student));
                                               emptyLayout.setVisibility(View.VISIBLE);
                                               listView.setVisibility(View.GONE);
                                               sideBar.setVisibility(View.GONE);
                                           }
                                       }
                                   } else {
                                       // On a failed status the empty view replaces the list only
                                       // for a first-page request; a failed later page keeps the
                                       // rows already shown, and a toast shows the server message
                                       // either way.
                                       if ((pageNum == 1 && !isSearch)
                                               || (searchPageNum == 1 && isSearch)) {
                                           if (isSearch) {
                                               emptyImage.setImageResource(R.drawable.master_class_student_fragment_empty_image_bg);
                                               emptyText.setText(getString(R.string.no_search_result));
                                           } else {
                                               emptyImage.setImageResource(R.drawable.master_class_student_fragment_empty_image_bg_2);
                                               emptyText.setText(getString(R.string.found_none_student));
                                           }
                                           emptyLayout.setVisibility(View.VISIBLE);
                                           listView.setVisibility(View.GONE);
                                       }
                                       ToastUtils.showToast(context, response.getMsg());
                                   }
                                   // completeLoading ends the pull indicator, and load-more is
                                   // switched off after every response until a first-page request,
                                   // onResume or onRefresh enables it again.
                                   loadingLayout.setVisibility(View.GONE);
                                   listView.completeLoading();
                                   listView.setPushRefreshEnable(false);
                               }
                           }, new ErrorConsumer() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {
                                   // The base ErrorConsumer handles the throwable first; the rest
                                   // of this handler resets the screen.
                                   super.accept(throwable);
                                   Logger.error(TAG, throwable.getMessage());
                                   loadingLayout.setVisibility(View.GONE);
                                   // A network or parse error always shows the empty view for the
                                   // current mode, even if earlier pages were loaded.
                                   emptyLayout.setVisibility(View.VISIBLE);
                                   listView.setVisibility(View.GONE);
                                   if (isSearch) {
                                       emptyImage.setImageResource(R.drawable.master_class_student_fragment_empty_image_bg);
                                       emptyText.setText(getString(R.string.no_search_result));
                                   } else {
                                       emptyImage.setImageResource(R.drawable.master_class_student_fragment_empty_image_bg_2);
                                       emptyText.setText(getString(R.string.found_none_student));
                                   }
                                   listView.setPushRefreshEnable(false);
                                   listView.completeLoading();
                               }
                           }
                );
    }

    /**
     * Closes the soft keyboard for this fragment's window; it does nothing before the view has
     * been inflated.
     */
    private void hideKeyboard() {
        if (rootView != null) {
            InputMethodManager imm = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(rootView.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Reads the class name and id from the fragment arguments, which must be set, because
     * getArguments is used without a null check. The id goes with every request and every screen
     * this fragment opens.
     */
    public void readInputParams() {
        Bundle args = getArguments();
        className = args.getString("class_name");
        classId = args.getString("class_id");
        Logger.info(TAG, "getInputParams class_name=" + className + ", class_id=" + classId);
    }

    /**
     * Hides the completion and correction summary during a search, since its counts cover the
     * whole class. Otherwise it shows uploads over students, for example 12 of 30 as "12/30", and
     * the correction count on its own.
     */
    public void updateOverView() {
        Logger.info(TAG, "updateOverView uploadHomeworkSum=" + uploadHomeworkSum + ", correctSum=" + correctSum + ", studentSum=" + studentSum);
        if (isSearch) {
            overviewLayout.setVisibility(View.GONE);
        } else {
            overviewLayout.setVisibility(View.VISIBLE);
            homeworkRatioText.setText(uploadHomeworkSum + "/" + studentSum);
            correctRatioText.setText("" + correctSum);
        }
        // The class status message comes from the response, so an empty message hides the tip
        // line.
        if (!TextUtils.isEmpty(statusMessage)) {
            searchTipText.setVisibility(View.VISIBLE);
            searchTipText.setText("" + statusMessage);
        } else {
            searchTipText.setVisibility(View.GONE);
        }
    }

    /**
     * Android re-creates fragments through a public no-argument constructor, so this must stay;
     * inputs come from arguments instead.
     */
    public MasterClassStudentFragment() {

    }

    /**
     * Reloads each time the fragment becomes visible, so students added on another screen appear
     * on return. It keeps the current mode by reading the search box, restarting that mode's
     * paging at page 1.
     */
    @Override
    public void onResume() {
        super.onResume();

        listView.setPushRefreshEnable(true);
        if (searchEdit != null && !searchEdit.getText().toString().equals("")) {
            searchKey = searchEdit.getText().toString();
            searchPageNum = 1;
        } else {
            searchKey = "";
            pageNum = 1;
        }
        loadStudents();
    }

    /**
     * Binds every view, builds both adapters on their lists and registers the text, side bar and
     * pull listeners; the full-list adapter is attached first, so it shows before any search.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_master_class_student,
                container, false);
        context = rootView.getContext();
        titleText = (TextView) rootView.findViewById(R.id.textView_name);
        // The title view from the layout is hidden; the name is kept only to pass on to the
        // add-student screen.
        titleText.setVisibility(View.INVISIBLE);

        coinAllocationText = (TextView) rootView.findViewById(R.id.coin_allocation_text);
        coinAllocationText.setOnClickListener(this);

        searchEdit = (EditText) rootView.findViewById(R.id.edit_search);
        loadingLayout = (RelativeLayout) rootView.findViewById(R.id.layout_loading);
        loadingGif = (GifView) rootView.findViewById(R.id.gif_loading);
        loadingGif.setImageResource(R.drawable.weekly_report_fragment2_gif_loader_bg);
        listView = (PullLoadMoreRecyclerView) rootView.findViewById(R.id.listView);
        listView.setUpLayout();
        addStudentLayout = (RelativeLayout) rootView.findViewById(R.id.voca_create_new);
        addStudentLayout.setOnClickListener(this);
        overviewLayout = (RelativeLayout) rootView.findViewById(R.id.layout_overview);
        homeworkRecordLayout = (LinearLayout) rootView.findViewById(R.id.add_student_layout);
        homeworkRecordLayout.setOnClickListener(this);
        homeworkRatioText = (TextView) rootView.findViewById(R.id.homework_ratio_text);
        correctRatioText = (TextView) rootView.findViewById(R.id.correct_ratio_text);

        sideBar = (SideBar) rootView.findViewById(R.id.side_bar);
        letterHintText = (TextView) rootView
                .findViewById(R.id.letter_dialog);
        sideBar.setTextView(letterHintText);
        emptyImage = (ImageView) rootView.findViewById(R.id.empty_image);
        emptyText = (TextView) rootView.findViewById(R.id.empty_text);
        searchTipText = (TextView) rootView.findViewById(R.id.search_tip_text);

        emptyLayout = (RelativeLayout) rootView.findViewById(R.id.empty_layout);
        errorLayout = (RelativeLayout) rootView.findViewById(R.id.layout_error);

        studentLetters = new ArrayList<>();
        searchLetters = new ArrayList<>();
        students = new ArrayList<>();
        studentAdapter = new StudentListAdapter(context, students);
        // The full list shows subjects and hides avatars; the search adapter below hides avatars
        // but leaves the subject setting at its default.
        studentAdapter.setShowAvatar(false);
        studentAdapter.setShowSubjects(true);
        listView.setAdapter(studentAdapter);

        searchStudents = new ArrayList<>();
        searchAdapter = new StudentListAdapter(context, searchStudents);
        searchAdapter.setShowAvatar(false);

        rootView.findViewById(R.id.clean_search).setOnClickListener(this);

        // Every text change restarts the search at page 1 and sends a request, so each keystroke
        // costs one call. Clearing the text also passes through here and returns to full-list
        // mode.
        searchEdit.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                searchPageNum = 1;
                searchKey = s.toString();
                loadStudents();
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnLetterChangedListener(){
            public void onTouchingLetterChanged(String s) {
                // Looks up the first row of the touched letter through the full-list adapter; -1
                // means no row has that letter, so the list does not move.
                int position = studentAdapter.getPositionForSection(s.charAt(0));
                if(position != -1){
                    listView.scrollToPosition(position);
                }
            }
        });
        listView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.OnPullLoadMoreListener() {

            @Override
            public void onRefresh() {
                listView.setPushRefreshEnable(true);
                if (!searchKey.equals("")) {
                    searchPageNum = 1;
                } else {
                    pageNum = 1;
                }
                loadStudents();
            }

            @Override
            public void onLoadMore() {
                loadStudents();
            }
        });
        // Arguments are read last, after the views exist, and before onResume sends the first
        // request that needs the class id.
        readInputParams();
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gson = new Gson();
        studentComparator = new StudentLetterComparator();
        letterComparator = new PinyinComparator();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.coin_allocation_text: {
                Intent intent = new Intent(context, MasterCoinAlloctionActivity.class);
                intent.putExtra("class_id", classId);
                startActivity(intent);
                break;
            }
            case R.id.voca_create_new: {
                Intent intent = new Intent(context, MasterClassAddStudentActivity.class);
                intent.putExtra("class_id", classId);
                intent.putExtra("class_name", className);
                startActivity(intent);
                break;
            }
            case R.id.add_student_layout: {
                Intent intent = new Intent(context, MasterClassHomeworkUploadRecordActivity.class);
                intent.putExtra("class_id", classId);
                startActivity(intent);
                break;
            }
            case R.id.clean_search: {
                // Emptying the box fires the text watcher, which reloads the full list; searchKey
                // is then set again and the keyboard closed.
                searchEdit.setText("");
                searchKey = "";
                hideKeyboard();
                break;
            }
        }
    }
}
