/*
 * Shows the teacher list for the current master subject, with a search field, a letter side bar
 * and an entry point to create a teacher. onCreate registers with EventBus and starts a load, and
 * onDestroy unregisters. loadTeachers also runs on swipe-refresh, on every change to the search
 * text, on the search key action and on a REFRESH_MASTER_INFO bus event. Each successful response
 * replaces the whole teachers list that the adapter shares. It gives every teacher an initial,
 * with "#" for names that do not start with a letter, then sorts with letters first and "#" last
 * and switches between the list and the empty layout. The callbacks use views and lists that
 * onCreateView creates.
 */
package app.printing;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Master.Data.MasterTeacherData;
import com.bralavio.fullparent.Master.MasterCreateTeacherActivity;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.PinYinUtil;
import com.bralavio.fullparent.Utils.PinyinComparator;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.View.GifView;
import com.bralavio.fullparent.View.SideBar;

import app.adapter.TeacherListAdapter;
import app.model.BaseEvent;
import app.model.ResponseResult;
import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Handles taps on the keyboard button and the add-teacher layout; other listeners are anonymous
 * classes in onCreateView.
 */
public class MasterTeacherFragment extends Fragment implements View.OnClickListener {
    private View rootView;
    private Context context;
    private EditText searchInput;
    /**
     * Sent as searchKey only when non-empty; each load replaces the list with the matches for the
     * current value.
     */
    private String searchKey = "";
    private GifView loadingView;
    private Gson gson = null;
    private TextView emptyText, letterHint;
    private RelativeLayout loadingLayout;
    private ImageView keyboardButton, emptyImage;
    private RelativeLayout emptyLayout, contentLayout, addTeacherLayout;
    private RecyclerView recyclerView;
    private TeacherListAdapter teacherAdapter;
    private List<MasterTeacherData> teachers;
    private SwipeRefreshLayout refreshLayout;
    private SideBar sideBar;
    /**
     * Inner comparator that orders teachers by sort letter and puts "#" entries last.
     */
    private TeacherComparator teacherComparator;
    private PinyinComparator letterComparator;
    /**
     * Distinct teacher initials, A–Z plus "#" for non-letters, sorted with PinyinComparator before
     * being given to the side bar.
     */
    private List<String> sectionLetters;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gson = new Gson();
        teacherComparator = new TeacherComparator();
        letterComparator = new PinyinComparator();
        // Registered here and unregistered in onDestroy, so bus events reach onBusEvent only for
        // the fragment's lifetime.
        EventBus.getDefault().register(this);
        // Starts a load as soon as the fragment is created; its callbacks touch the views and
        // lists that onCreateView sets up.
        loadTeachers();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.master_teacher_manage_fragment, container, false);
        context = rootView.getContext();

        searchInput = rootView.findViewById(R.id.master_teacher_manage_search);
        loadingLayout = rootView.findViewById(R.id.master_teacher_loading_layout);
        loadingView = rootView.findViewById(R.id.master_teacher_loading_view);
        loadingView.setImageResource(R.mipmap.loading_icon);

        emptyText = rootView.findViewById(R.id.master_teacher_not_data_text);
        emptyImage = rootView.findViewById(R.id.master_teacher_not_data_image);

        recyclerView = rootView.findViewById(R.id.master_teacher_manage_list);
        // Vertical, non-reversed linear list.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));

        emptyLayout = rootView.findViewById(R.id.master_teacher_not_data_layout);
        contentLayout = rootView.findViewById(R.id.master_teacher_content_layout);
        addTeacherLayout = rootView.findViewById(R.id.add_new_teacher_button);
        keyboardButton = rootView.findViewById(R.id.create_new_teacher_button_eyboard);
        sideBar = rootView.findViewById(R.id.master_teacher_class_student_sidebar);
        letterHint = rootView.findViewById(R.id.master_teacher_class_student_dialog);
        sideBar.setTextView(letterHint);

        refreshLayout = rootView.findViewById(R.id.master_teacher_refresh_layout);
        // A swipe reloads the full list with the current search key; both callbacks stop the
        // refresh spinner.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadTeachers();
            }
        });

        sectionLetters = new ArrayList<>();
        keyboardButton.setOnClickListener(this);
        addTeacherLayout.setOnClickListener(this);
        teachers = new ArrayList<>();
        // The cast is valid because teachers was just created as an ArrayList.
        teacherAdapter = new TeacherListAdapter(context, (ArrayList<MasterTeacherData>) teachers);
        recyclerView.setAdapter(teacherAdapter);

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // There is no paging here; every change stores the text and reloads the whole
                // matching list.
                searchKey = s.toString();
                loadTeachers();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search action, or IME_NULL as sent for an Enter key, reloads with
                // the current key; returning true consumes the action, and any other action is
                // left to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
                    loadTeachers();
                    return true;
                }
                return false;
            }
        });

        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String charString) {
                // Scrolls to the first row for the touched letter; -1 means no teacher has that
                // initial, so the list stays put.
                int position = teacherAdapter.getPositionForSection(charString.charAt(0));
                if (position != -1) {
                    recyclerView.scrollToPosition(position);
                }
            }
        });

        return rootView;
    }

    /**
     * Delivered on the main thread so it can touch views; null events and events with any other
     * name are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBusEvent(BaseEvent baseEvent) {
        if (baseEvent != null) {
            if ("REFRESH_MASTER_INFO".equals(baseEvent.getName())) {
                loadTeachers();
            }
        }
    }

    private void loadTeachers() {
        Map<String, Object> map = new HashMap<>();
        // searchKey is optional, while libId is always taken from the subject stored in
        // SSApplication.
        if (!TextUtils.isEmpty(searchKey)) {
            map.put("searchKey", searchKey);
        }
        map.put("libId", SSApplication.getMasterSubData().getSubId());
        okhttp3.RequestBody requestBody = NetworkUtils.mapToJsonBody(map);

        ApiClient.getInstance().getApiService().getClassTeacherList(UserPrefs.getToken(), requestBody)
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult result) throws Exception {
                        // The loading overlay and refresh spinner are stopped before the status
                        // check, so a non-success response clears them too.
                        loadingLayout.setVisibility(View.GONE);
                        refreshLayout.setRefreshing(false);
                        if ("success".equals(result.getStatus())) {
                            // The old rows and letters are cleared and the adapter notified at
                            // once, so no stale rows stay on screen while the response is parsed.
                            teachers.clear();
                            sectionLetters.clear();
                            teacherAdapter.notifyDataSetChanged();
                            MasterTeacherData teacherData;
                            List<MasterTeacherData> preList = new ArrayList<>();
                            // Expects the data to hold a "teacherInfoList" array; each element is
                            // parsed on its own.
                            JsonArray array = result.getData().get("teacherInfoList").getAsJsonArray();
                            for (JsonElement element : array) {
                                // Each element is turned into a MasterTeacherData with Gson, then
                                // given a sort letter from its name.
                                teacherData = gson.fromJson(element, MasterTeacherData.class);
                                String firstName = PinYinUtil.getFirstSpell(teacherData.getName())
                                        .substring(0, 1).toUpperCase();
                                // An initial A–Z becomes the sort letter; anything else becomes
                                // "#", so a name whose first spell begins with "3" is grouped
                                // under "#"; each letter enters sectionLetters once.
                                if (firstName.matches("[A-Z]")) {
                                    teacherData.setSortLetters(firstName);
                                    if (!sectionLetters.contains(firstName)) {
                                        sectionLetters.add(firstName);
                                    }
                                } else {
                                    teacherData.setSortLetters("#");
                                    if (!sectionLetters.contains("#")) {
                                        sectionLetters.add("#");
                                    }
                                }
                                preList.add(teacherData);
                            }

                            // With no rows, a search shows the search-empty image and text and
                            // hides the side bar; otherwise the general empty image and
                            // teacher-empty text are shown.
                            if (preList.size() > 0) {
                                teachers.addAll(preList);
                            } else {
                                if (!TextUtils.isEmpty(searchKey)) {
                                    emptyImage.setImageResource(R.mipmap.empty_search_icon);
                                    emptyText.setText(getString(R.string.search_students_empty_text));
                                    sideBar.setVisibility(View.GONE);
                                } else {
                                    emptyImage.setImageResource(R.mipmap.student_empty_fyn);
                                    emptyText.setText(getString(R.string.empty_teacher_text));
                                }
                            }

                            if (teachers.size() > 0) {
                                // The side bar needs at least two section letters, with "#"
                                // counting as one; a list where every teacher shares one initial
                                // hides it.
                                if (sectionLetters.size() > 1) {
                                    Collections.sort(sectionLetters, letterComparator);
                                    sideBar.setVisibility(View.VISIBLE);
                                    sideBar.setCharsList(sectionLetters);
                                } else {
                                    sideBar.setVisibility(View.GONE);
                                }

                                emptyLayout.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                // Sorts with TeacherComparator, so "#" rows follow the lettered
                                // ones before the adapter is refreshed.
                                Collections.sort(teachers, teacherComparator);
                                teacherAdapter.notifyDataSetChanged();
                            } else {
                                emptyLayout.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            }
                        } else {
                            // A non-success status only shows the server message; the list has not
                            // been cleared at this point.
                            ToastUtils.showToast(context, result.getMsg());
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable err) throws Exception {
                        // After the base handling, stops both indicators, shows the list with
                        // whatever rows it held and toasts the error message.
                        super.accept(err);
                        refreshLayout.setRefreshing(false);
                        loadingLayout.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        ToastUtils.showToast(context, err.getMessage());
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.create_new_teacher_button_eyboard:
                // The keyboard button only hides the soft keyboard; the search text is left as it
                // is.
                hideSoftKeyboard();
                break;

            case R.id.add_new_teacher_button:
                startActivity(new Intent(context, MasterCreateTeacherActivity.class));
                break;
        }
    }

    /**
     * The null check skips the call before onCreateView has set rootView; the keyboard is hidden
     * using the root view's window token.
     */
    private void hideSoftKeyboard() {
        if (rootView != null) {
            InputMethodManager manager = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(rootView.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Compares sort letters with String.compareTo, except that "#" sorts after every letter:
     * compare("A", "#") returns -1 and compare("#", "C") returns 1, so "A" comes before "#" and
     * "C" before "#"; compare("B", "A") is positive, so "A" comes first.
     */
    class TeacherComparator implements Comparator<MasterTeacherData> {
        @Override
        public int compare(MasterTeacherData data, MasterTeacherData t1) {
            if (t1.getSortLetters().equals("#")) {
                return -1;
            } else if (data.getSortLetters().equals("#")) {
                return 1;
            } else {
                return data.getSortLetters().compareTo(t1.getSortLetters());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate so the bus no longer holds this fragment after it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
