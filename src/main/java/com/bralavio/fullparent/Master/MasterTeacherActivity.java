/*
 * Lists the teachers of the library id held in app state, optionally narrowed by a search key, and
 * groups them by the first letter of the name's pinyin spelling. Names whose first spelling
 * character is not A–Z go under "#", which sorts last. A side bar of the letters present lets the
 * user jump to a section. loadTeachers is rerun on resume, swipe refresh, each text change, a
 * search key press, and a "REFRESH_MASTER_INFO" bus event. The activity registers with EventBus in
 * onCreate and unregisters in onDestroy.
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
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Master.Data.MasterTeacherData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.PinYinUtil;
import com.bralavio.fullparent.Utils.PinyinComparator;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.View.GifView;
import com.bralavio.fullparent.View.SideBar;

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

import app.model.BaseEvent;
import app.model.ResponseResult;

import log.Logger;

import app.adapter.TeacherListAdapter;

public class MasterTeacherActivity extends BaseActivity {
    private String TAG = "MasterTeacherActivity";
    private Context context;
    private List<MasterTeacherData> teachers;
    private SideBar sideBar;
    private TextView addTeacherText, letterHint;
    private TeacherListAdapter adapter;
    private Gson gson;
    private RecyclerView recyclerView;
    private LinearLayout emptyLayout;
    private RelativeLayout addTeacherLayout,loadingLayout;
    private EditText searchInput;
    private GifView loadingView;
    private ImageView searchIcon;
    /**
     * An empty key means no "searchKey" field is sent, so the server's full list is requested.
     */
    private String searchKey = "";
    private RelativeLayout listHeaderLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    private PinyinComparator pinyinComparator;
    /**
     * Distinct section letters of the loaded teachers, in first-seen order until sorted for the
     * side bar.
     */
    private List<String> letters;
    private LetterComparator letterComparator;

    // sorts by first letter, with "#" entries last
    class LetterComparator implements Comparator<MasterTeacherData> {

        @Override
        public int compare(MasterTeacherData o1, MasterTeacherData o2) {
            // o2 is checked first, so whenever o2 is "#" the result is -1. Otherwise letters
            // compare as strings, e.g. "B" against "D" gives a negative value.
            if (o2.getSortLetters().equals("#")) {
                return -1;
            } else if (o1.getSortLetters().equals("#")) {
                return 1;
            } else {
                return o1.getSortLetters().compareTo(o2.getSortLetters());
            }
        }
    }

    /**
     * Every request replaces the whole list. There is no paging and no request counter, so each
     * response is applied as it arrives.
     */
    private void loadTeachers() {
        Map<String, Object> map = new HashMap<String, Object>();
        if (!TextUtils.isEmpty(searchKey)) {
            map.put("searchKey", searchKey);
        }
        map.put("libId", SSApplication.getMasterSubData().getSubId());
        ApiClient.getInstance().getApiService().getClassTeacherList(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult responseResult) throws Exception {
                        loadingLayout.setVisibility(View.GONE);
                        swipeRefreshLayout.setRefreshing(false);
                        if ("success".equals(responseResult.getStatus())) {
                            // Old rows and letters are cleared and the adapter notified before
                            // parsing, so the adapter is not left holding rows that were just
                            // removed.
                            teachers.clear();
                            letters.clear();
                            adapter.notifyDataSetChanged();
                            JsonArray array = responseResult.getData().get("teacherInfoList").getAsJsonArray();

                            List<MasterTeacherData> list = new ArrayList<MasterTeacherData>();
                            for (JsonElement jsonElement : array) {
                                MasterTeacherData teacherInfo = gson.fromJson(jsonElement, MasterTeacherData.class);

                                // Takes the first character of the trimmed name's spelling and
                                // upper-cases it. For example, a spelling starting with "z" gives
                                // "Z", while a digit or symbol gives "#" at the next check.
                                String pinyin = PinYinUtil.getFirstSpell(teacherInfo.getName().trim())
                                        .substring(0, 1).toUpperCase();
                                if (pinyin.matches("[A-Z]")) {
                                    teacherInfo.setSortLetters(pinyin);
                                    if (!letters.contains(pinyin)) {
                                        letters.add(pinyin);
                                    }
                                } else {
                                    teacherInfo.setSortLetters("#");
                                    if (!letters.contains("#")) {
                                        letters.add("#");
                                    }
                                }
                                list.add(teacherInfo);
                            }
                            if (list.size() > 0) {
                                teachers.addAll(list);
                            } else {
                                // When a search finds nothing, the side bar is hidden.
                                if (!TextUtils.isEmpty(searchKey)) {
                                    sideBar.setVisibility(View.GONE);
                                }
                            }

                            if (teachers.size() > 0) {
                                // The side bar only appears when there are at least two letters.
                                // For example, if every teacher falls under "W", it stays hidden.
                                if (letters.size() > 1) {
                                    Collections.sort(letters, pinyinComparator);
                                    sideBar.setVisibility(View.VISIBLE);
                                    sideBar.setCharsList(letters);
                                } else {
                                    sideBar.setVisibility(View.GONE);
                                }

                                emptyLayout.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                // Sorting by letter keeps each section together, with "#" last,
                                // before the adapter redraws.
                                Collections.sort(teachers, letterComparator);
                                adapter.notifyDataSetChanged();
                            } else {
                                emptyLayout.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            }
                        } else {
                            // A non-success status leaves the cleared list as it is and shows the
                            // server's message.
                            ToastUtils.showToast(context, responseResult.getMsg());
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        swipeRefreshLayout.setRefreshing(false);
                        loadingLayout.setVisibility(View.GONE);
                        // On failure the list view is shown again with whatever rows it still
                        // holds, and the error message is shown as a toast.
                        emptyLayout.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        ToastUtils.showToast(context, throwable.getMessage());
                    }
                });
    }

    private void hideKeyboard() {
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(searchInput.getWindowToken(), 2);
    }

    private void initViews() {
        searchInput = (EditText) findViewById(R.id.search_edit);
        loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout_list);
        loadingView = (GifView) findViewById(R.id.loading_view_list);
        loadingView.setImageResource(R.drawable.loading);
        addTeacherText = (TextView) findViewById(R.id.master_teacher_item1_text);
        recyclerView = (RecyclerView) findViewById(R.id.master_teacherlist_recycler_view);
        // context is already set here, because onCreate assigns it before calling initViews.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        emptyLayout = (LinearLayout) findViewById(R.id.master_teacher_empty_layout);
        listHeaderLayout = (RelativeLayout) findViewById(R.id.teacher_list_header_layout);
        addTeacherLayout = (RelativeLayout) findViewById(R.id.teacher_list_add_layout);
        searchIcon = (ImageView) findViewById(R.id.search_icon);
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        letterHint = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(letterHint);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadTeachers();
            }
        });
        letters = new ArrayList<String>();
        teachers = new ArrayList<>();
        // The adapter gets the same teachers list object that loadTeachers clears and refills.
        adapter = new TeacherListAdapter(context,teachers);
        recyclerView.setAdapter(adapter);
        searchInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit starts a request, including clearing the field, which falls back to
                // the full list.
                searchKey = s.toString();
                loadTeachers();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A search action or an unspecified action (such as Enter on some keyboards)
                // reloads with the current key, and returns true to consume the event.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                    loadTeachers();
                    return true;
                }
                return false;
            }
        });
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Uses the first character of the touched letter. -1 means no row starts that
                // section, so the list does not scroll.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    recyclerView.smoothScrollToPosition(position);
                }
            }
        });
    }

    public void doClick(View v) {
        switch (v.getId()) {
            // Both the add row and the add text open the create-teacher screen; the list is
            // reloaded through onResume when the user returns.
            case R.id.teacher_list_add_layout:
            case R.id.master_teacher_item1_text:
                Logger.log(TAG, "master_teacger_mpty_text: doClick");
                startActivity(new Intent(context, MasterCreateTeacherActivity.class));
                break;
            case R.id.search_icon:
                // The search icon only hides the keyboard, since searching already happens on each
                // text change.
                hideKeyboard();
                break;
            default:
                break;
        }
    }

    /**
     * Delivered on the main thread, so the view updates in loadTeachers run there. Events with any
     * other name are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBusEvent(BaseEvent event) {
        if (event != null && "REFRESH_MASTER_INFO".equals(event.getName())) {
            loadTeachers();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.master_teacher_layout);
        // The comparators and Gson are created before initViews, so they exist before the first
        // load starts.
        gson = new Gson();
        letterComparator = new LetterComparator();
        pinyinComparator = new PinyinComparator();
        // Registration here pairs with unregister in onDestroy, so bus events stop reaching a
        // destroyed activity.
        EventBus.getDefault().register(this);
        context = this;
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs right after onCreate, so this is where the first load comes from. It runs
        // again every time the screen returns to the foreground.
        loadTeachers();
    }
}
