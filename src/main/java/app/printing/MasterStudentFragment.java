/*
 * Shows a searchable, letter-indexed list of school students and opens the batch-service and
 * class-info screens. onCreateView wires the views and listeners, and onResume, pull-to-refresh,
 * load-more and every change to the search text all call loadStudents. loadStudents posts a
 * request, then merges the response into the students list that the adapter shares. It rebuilds
 * the side-bar letters, sorts the list and switches between the list, the empty layout and the
 * side bar. The page field is the shared state: callers reset it to 1 so the next successful
 * response replaces the list, and a non-empty response advances it so later responses append.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.bralavio.fullparent.Master.Data.MasterStudentInfo;
import com.bralavio.fullparent.Master.Data.StudentInfoData;
import com.bralavio.fullparent.Master.MasterBatchServiceActivity;
import com.bralavio.fullparent.Master.MasterClassStudentInfoActivity;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.PinYinUtil;
import com.bralavio.fullparent.Utils.PinyinComparator;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.View.GifView;
import com.bralavio.fullparent.View.PullLoadMoreRecyclerView;
import com.bralavio.fullparent.View.SideBar;

import app.adapter.StudentListAdapter;
import app.adapter.StudentLetterComparator;
import app.model.ResponseResult;
import log.Logger;
import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles the title batch-service button and the cancel-keyboard button itself; other views get
 * anonymous listeners in onCreateView.
 */
public class MasterStudentFragment extends Fragment implements View.OnClickListener {
    private View rootView;
    private Context context;
    /**
     * Tag passed to Logger when the sorted section letters are logged in the success callback.
     */
    private String logTag = MasterStudentFragment.class.getSimpleName();
    /**
     * Distinct upper-case A–Z initials of the loaded students, sorted with PinyinComparator and
     * handed to the side bar; cleared together with students when page is 1.
     */
    private List<String> sectionLetters;
    private Gson gson = null;
    private EditText searchInput;
    /**
     * The same list instance is given to the adapter, so changing it and then calling
     * notifyDataSetChanged is what updates the screen.
     */
    private List<StudentInfoData> students;
    private StudentListAdapter studentAdapter;
    private ImageView titleIcon, emptyImage;
    private RelativeLayout loadingLayout, noDataLayout;
    private TextView batchServiceButton, letterHint, titleText, emptyText;
    private GifView loadingView;
    /**
     * 1 means the next successful response clears students and sectionLetters before adding; each
     * non-empty response increments it, so later responses append.
     */
    private int page = 1;
    /**
     * Empty means the request carries no searchKey and asks for the unfiltered list.
     */
    private String searchKey = "";
    private RelativeLayout keyboardLayout;
    private PullLoadMoreRecyclerView recyclerView;
    private RelativeLayout bottomLayout, classInfoLayout;
    private SideBar sideBar;
    private StudentLetterComparator studentComparator;
    private PinyinComparator letterComparator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Gson and both comparators are created here, once per fragment, and are used in every
        // response callback.
        gson = new Gson();
        studentComparator = new StudentLetterComparator();
        letterComparator = new PinyinComparator();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.master_batch_service_fragments, container, false);
        // Context comes from the inflated view and is used for the adapter, toasts, intents and
        // the input-method service.
        context = rootView.getContext();
        searchInput = rootView.findViewById(R.id.master_batch_service_class_search);
        batchServiceButton = rootView.findViewById(R.id.batch_service_title_button);
        loadingLayout = rootView.findViewById(R.id.master_batch_service_loading_layout);
        loadingView = rootView.findViewById(R.id.common_loading_view);
        titleText = rootView.findViewById(R.id.batch_service_title_text);
        loadingView.setImageResource(R.mipmap.loading_icon);
        titleIcon = rootView.findViewById(R.id.master_student_title_icon);
        emptyImage = rootView.findViewById(R.id.common_empty_image);
        emptyText = rootView.findViewById(R.id.common_empty_text);

        recyclerView = rootView.findViewById(R.id.master_student_fragment_list);
        recyclerView.setLinearLayout();
        noDataLayout = rootView.findViewById(R.id.master_batch_service_not_data_layout);
        keyboardLayout = rootView.findViewById(R.id.batch_service_keyboard_layout);
        bottomLayout = rootView.findViewById(R.id.master_student_bottom_layout);
        classInfoLayout = rootView.findViewById(R.id.master_student_class_info_button);
        sideBar = rootView.findViewById(R.id.master_batch_service_class_student_sidebar);
        letterHint = rootView.findViewById(R.id.master_batch_service_class_student_dialog);

        titleIcon.setImageResource(R.mipmap.famer_icon);
        titleText.setText(getString(R.string.create_student_text));
        sideBar.setTextView(letterHint);
        sectionLetters = new ArrayList<>();

        // The bottom layout is hidden from the start; nothing in this class shows it again.
        bottomLayout.setVisibility(View.GONE);
        students = new ArrayList<>();
        // The cast is valid because students was just created as an ArrayList on the line above.
        studentAdapter = new StudentListAdapter(context, (ArrayList<StudentInfoData>) students);

        // Adapter display flags are set before setAdapter, so the first bind already uses them.
        studentAdapter.setShowAvatar(false);
        studentAdapter.setShowHomeworkStatus(false);
        studentAdapter.setShowClassName(true);
        recyclerView.setAdapter(studentAdapter);
        recyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.OnPullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Re-enables push refresh, which every response disables, and resets page so the
                // response replaces the list rather than appending.
                recyclerView.setPushRefreshEnable(true);
                page = 1;
                loadStudents();
            }

            @Override
            public void onLoadMore() {
                // Leaves page unchanged, so a non-empty response is appended to the current rows.
                loadStudents();
            }
        });

        batchServiceButton.setOnClickListener(this);
        rootView.findViewById(R.id.master_batch_cancel_keyboard_buttons).setOnClickListener(this);

        keyboardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSoftKeyboard();
            }
        });

        classInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, MasterClassStudentInfoActivity.class));
            }
        });

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke resets page, stores the text as the search key and sends a new
                // request; clearing the field sends the unfiltered request.
                page = 1;
                recyclerView.setPushRefreshEnable(true);
                searchKey = s.toString();
                loadStudents();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String charString) {
                // Looks up the first adapter position for the touched letter's first character; -1
                // means no row has that letter, so the list does not scroll.
                int position = studentAdapter.getPositionForSection(charString.charAt(0));
                if (position != -1) {
                    recyclerView.scrollToPosition(position);
                }
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from page 1 each time the fragment resumes, so the list is rebuilt after
        // returning from the screens this fragment opens.
        recyclerView.setPushRefreshEnable(true);
        page = 1;
        loadStudents();
    }

    //加载学生列表
    private void loadStudents() {
        // The body always carries type 3 and adds searchKey only when it is non-empty;
        // NetworkUtils turns the map into a JSON request body.
        Map<String, Object> map = new HashMap<>();
        map.put("type", 3);
        if (!TextUtils.isEmpty(searchKey)) {
            map.put("searchKey", searchKey);
        }
        // The loading overlay stays visible until either the success or the error callback hides
        // it.
        loadingLayout.setVisibility(View.VISIBLE);
        okhttp3.RequestBody requestBody = NetworkUtils.mapToJsonBody(map);

        ApiClient.getInstance().getApiService().getSchoolStudentList(UserPrefs.getToken(), requestBody)
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult result) throws Exception {
                        // Push refresh is turned off on every response; only refresh, a search
                        // change or onResume turn it back on.
                        recyclerView.setPushRefreshEnable(false);
                        if ("success".equals(result.getStatus())) {
                            // A fresh load (page 1) discards the old rows and letters before the
                            // new ones are added.
                            if (page == 1) {
                                sectionLetters.clear();
                                students.clear();
                            }
                            MasterStudentInfo studentInfo =
                                    gson.fromJson(result.getData(), MasterStudentInfo.class);
                            List<StudentInfoData> preLists = new ArrayList<>();
                            List<StudentInfoData> lastLists = new ArrayList<>();
                            for (StudentInfoData info : studentInfo.getStudentHomeworkDetailList()) {
                                // Takes the first character of PinYinUtil.getFirstSpell for the
                                // name, upper-cased; if it returns "zs", firstSpell is "Z".
                                String firstSpell = PinYinUtil.getFirstSpell(info.getStudentName()).substring(0, 1).toUpperCase();
                                // Only initials A–Z are added to sectionLetters, and each is added
                                // once; other initials get no side-bar entry.
                                if (firstSpell.matches("[A-Z]")) {
                                    info.setSortLetters(firstSpell);
                                    if (!sectionLetters.contains(firstSpell)) {
                                        sectionLetters.add(firstSpell);
                                    }
                                }
                                // Every student gets firstSpell as its sort letter, whether or not
                                // it is a letter.
                                info.setSortLetters(firstSpell);
                                preLists.add(info);
                            }

                            // Rows are appended and page advances; after 20 rows on page 1, page
                            // becomes 2 and the next load-more appends.
                            if (preLists.size() > 0) {
                                students.addAll(preLists);
                                page = page + 1;
                            } else {
                                // With no rows, a search shows the search-empty image and text and
                                // hides the side bar; an unfiltered load shows the general empty
                                // image and text.
                                if (!TextUtils.isEmpty(searchKey)) {
                                    emptyImage.setImageResource(R.mipmap.empty_search_icon);
                                    emptyText.setText(getString(R.string.search_students_empty_text));
                                    sideBar.setVisibility(View.GONE);
                                } else {
                                    emptyImage.setImageResource(R.mipmap.student_empty_fyn);
                                    emptyText.setText(getString(R.string.empty_students_text));
                                }
                                recyclerView.setPushRefreshEnable(false);//去掉上拉加载更多
                            }

                            if (lastLists.size() > 0) {
                                students.addAll(lastLists);
                            }

                            // Checks the whole accumulated list, so an empty load-more response
                            // keeps earlier rows on screen.
                            if (students.size() > 0) {
                                // The side bar only appears with at least two letters, since one
                                // letter gives nothing to jump between.
                                if (sectionLetters.size() > 1) {
                                    Collections.sort(sectionLetters, letterComparator);
                                    Logger.log(logTag, "" + gson.toJson(sectionLetters));
                                    sideBar.setCharsList(sectionLetters);
                                    sideBar.setVisibility(View.VISIBLE);
                                } else {
                                    sideBar.setVisibility(View.GONE);
                                }

                                noDataLayout.setVisibility(View.GONE);
                                batchServiceButton.setVisibility(View.VISIBLE);
                                // The whole accumulated list is re-sorted with
                                // StudentLetterComparator each time, so appended rows are placed
                                // among the earlier ones.
                                Collections.sort(students, studentComparator);
                                recyclerView.setVisibility(View.VISIBLE);
                                studentAdapter.notifyDataSetChanged();
                            } else {
                                noDataLayout.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                                batchServiceButton.setVisibility(View.GONE);
                            }
                        } else {
                            // A non-success status only shows the server message; rows and
                            // visibility stay as they were.
                            ToastUtils.showToast(context, result.getMsg());
                        }
                        // Stops the pull or load-more indicator after both success and non-success
                        // responses.
                        recyclerView.setPullLoadMoreCompleted();
                        loadingLayout.setVisibility(View.GONE);
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable err) throws Exception {
                        // After the base ErrorConsumer handling, shows the empty layout and hides
                        // the list and the batch-service button.
                        super.accept(err);
                        loadingLayout.setVisibility(View.GONE);
                        noDataLayout.setVisibility(View.VISIBLE);
                        batchServiceButton.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        recyclerView.setPullLoadMoreCompleted();
                    }
                });
    }

    private void hideSoftKeyboard() {
        // The null check skips the call before onCreateView has set rootView; the keyboard is
        // hidden using the root view's window token.
        if (rootView != null) {
            InputMethodManager manager = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(rootView.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.batch_service_title_button:
                startActivity(new Intent(context, MasterBatchServiceActivity.class));
                break;

            case R.id.master_batch_cancel_keyboard_buttons:
                // Clearing the text fires onTextChanged, which reloads the unfiltered list from
                // page 1 before the keyboard is hidden.
                searchInput.setText("");
                hideSoftKeyboard();
                break;
        }
    }
}
