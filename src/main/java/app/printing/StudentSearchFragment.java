/*
 * Shows the user's students as a list sorted and indexed by the first pinyin letter of each name,
 * with shortcuts to sign, rank, listen and role screens. onCreate builds the Gson parser and
 * comparators, onCreateView binds views and handlers, and each onResume requests the full list
 * through searchStudents. The response refills the students list in place, tags each student with
 * a sort letter, drives the side bar letter index and switches between the list and empty layouts.
 * The optional server message kept in message decides whether tapping sign opens the sign screen
 * or shows that message in a dialog.
 */
package app.printing;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.StudentInfoAdapter2;
import app.adapter.StudentLetterComparator;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;
import app.model.ResponseResult;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Master.Data.StudentInfoData;
import com.bralavio.fullparent.Master.HouseListenUnitActivity;
import com.bralavio.fullparent.Master.HouseRankActivity;
import com.bralavio.fullparent.Master.HouseSerchStudentActivity;
import com.bralavio.fullparent.Master.HouseSignActivity;
import com.bralavio.fullparent.Master.RoleSelectActivity;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.PinYinUtil;
import com.bralavio.fullparent.Utils.PinyinComparator;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.View.GifView;
import com.bralavio.fullparent.View.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StudentSearchFragment extends Fragment implements View.OnClickListener {
    private Context context;
    private Gson gson;
    /**
     * The list object is created once and then only cleared and refilled, never replaced.
     */
    private List<StudentInfoData> students;
    private View rootView;
    private TextView searchInput;
    private RecyclerView studentList;
    private GifView loadingGif;
    private RelativeLayout roleLayout;
    private RelativeLayout loadingLayout;
    private RelativeLayout emptyLayout;
    private RelativeLayout searchLayout;
    private RelativeLayout signLayout;
    private RelativeLayout listenLayout;
    private RelativeLayout rankLayout;
    private StudentInfoAdapter2 adapter;
    private PinyinComparator letterComparator;
    private StudentLetterComparator studentComparator;
    private TextView letterHint;
    private SideBar sideBar;
    /**
     * Server note from the last successful response; empty means tapping sign opens the sign
     * screen.
     */
    private String message;

    /**
     * Binds views and listeners only; no data is requested here, because onResume does that.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_search_student, container, false);
        context = rootView.getContext();
        roleLayout = (RelativeLayout) rootView.findViewById(R.id.title_action_right_img);
        searchInput = (TextView) rootView.findViewById(R.id.tv_search_input);
        signLayout = (RelativeLayout) rootView.findViewById(R.id.rl_sign);
        loadingLayout = (RelativeLayout) rootView.findViewById(R.id.rl_loading);
        loadingGif = (GifView) rootView.findViewById(R.id.gif_loading);
        studentList = (RecyclerView) rootView.findViewById(R.id.student_recyclerview);
        sideBar = (SideBar) rootView.findViewById(R.id.sidrbar);
        letterHint = (TextView) rootView.findViewById(R.id.letter_hint);
        emptyLayout = (RelativeLayout) rootView.findViewById(R.id.empty_layout);
        searchLayout = (RelativeLayout) rootView.findViewById(R.id.rl_search);
        rankLayout = (RelativeLayout) rootView.findViewById(R.id.rl_rank);
        listenLayout = (RelativeLayout) rootView.findViewById(R.id.rl_listen);
        loadingGif.setImageResource(R.drawable.loading_ball_moive_2);
        // The side bar shows the touched letter in letterHint.
        sideBar.setTextView(letterHint);
        studentList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        students = new ArrayList<>();
        // The adapter starts over the empty students list, before any response arrives.
        adapter = new StudentInfoAdapter2(context, students);
        studentList.setAdapter(adapter);
        signLayout.setOnClickListener(this);
        roleLayout.setOnClickListener(this);
        rootView.findViewById(R.id.iv_cancel_search).setOnClickListener(this);
        rootView.findViewById(R.id.rl_root).setOnClickListener(this);
        // Name search runs in a separate activity; this fragment only loads the unfiltered list.
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, HouseSerchStudentActivity.class);
                startActivity(intent);
            }
        });
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String s) {
                //该字母首次出现的位置
                int position = adapter.getPositionForLetter(s.charAt(0));
                // The adapter gives -1 when no student has that letter, and then no scroll
                // happens.
                if (position != -1) {
                    studentList.smoothScrollToPosition(position);
                }
            }
        });
        rankLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, HouseRankActivity.class);
                startActivity(intent);
            }
        });
        listenLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, HouseListenUnitActivity.class);
                startActivity(intent);
            }
        });
        return rootView;
    }

    /**
     * Runs before onCreateView, so gson and both comparators exist before any response is parsed.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gson = new Gson();
        studentComparator = new StudentLetterComparator();
        letterComparator = new PinyinComparator();
    }

    /**
     * Reloads on every resume, including returns from screens opened here; the empty name sends no
     * filter.
     */
    @Override
    public void onResume() {
        super.onResume();
        searchStudents("");
    }

    /**
     * 搜索学生数据
     *
     * @param name 学生姓名
     */
    private void searchStudents(CharSequence name) {
        // Only a non-empty name is sent as studentName; an empty map asks for all students.
        Map<String, Object> params = new HashMap<>();
        if (!TextUtils.isEmpty(name)) {
            params.put("studentName", name.toString());
        }
        // Reset before the request, so until a reply arrives tapping sign opens the sign screen.
        message = "";
        ApiClient.getInstance().getApi().getAllStudentList(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                 .compose(ApiClient.transformer())
                 .subscribe(new io.reactivex.functions.Consumer<ResponseResult>() {
                     @Override
                     public void accept(ResponseResult data) throws Exception {
                         loadingLayout.setVisibility(View.GONE);
                         // On any other status the current list stays and the server's msg is
                         // shown as a toast.
                         if ("success".equals(data.getStatus())) {
                             // The previous entries are dropped first, so the new result replaces
                             // rather than extends the list.
                             students.clear();
                             adapter.notifyDataSetChanged();
                             // msg is optional; a missing or non-string value leaves message
                             // empty.
                             try {
                                 message = data.getData().get("msg").getAsString();
                             } catch (Exception ignored) {
                                 message = "";
                             }
                             JsonArray array = data.getData().get("list").getAsJsonArray();
                             List<StudentInfoData> list = new ArrayList<>();
                             List<String> letters = new ArrayList<>();
                             for (JsonElement e : array) {
                                 StudentInfoData studentInfoData = gson.fromJson(e, StudentInfoData.class);
                                 // The sort letter is the first character of the name's pinyin
                                 // first-spelling, upper-cased; anything outside A-Z, such as a
                                 // digit, goes under "#". letters gathers each distinct letter
                                 // once, in first-seen order.
                                 String firstSpell = PinYinUtil.getFirstSpell(studentInfoData.getStudentName()).substring(0, 1).toUpperCase();
                                 if (firstSpell.matches("[A-Z]")) {
                                     studentInfoData.setSortLetters(firstSpell);
                                     if (!letters.contains(firstSpell)) {
                                         letters.add(firstSpell);
                                     }
                                 } else {
                                     studentInfoData.setSortLetters("#");
                                     if (!letters.contains("#")) {
                                         letters.add("#");
                                     }
                                 }
                                 list.add(studentInfoData);
                             }
                             // An empty result shows the no-result toast and then falls through to
                             // the empty layout below.
                             if (list.size() > 0) {
                                 students.addAll(list);
                             } else {
                                 ToastUtils.showToast(context, getString(R.string.str_no_search_result));
                             }
                             if (students.size() > 0) {
                                 // With one distinct letter there is nothing to jump between, so
                                 // the side bar is hidden; with letters such as W, L and # they
                                 // are sorted by letterComparator before being shown.
                                 if (letters.size() > 1) {
                                     sideBar.setVisibility(View.VISIBLE);
                                     Collections.sort(letters, letterComparator);
                                     sideBar.setCharsList(letters);
                                 } else {
                                     sideBar.setVisibility(View.GONE);
                                 }
                                 emptyLayout.setVisibility(View.GONE);
                                 signLayout.setVisibility(View.VISIBLE);
                                 studentList.setVisibility(View.VISIBLE);
                                 // Students are ordered by sort letter with studentComparator
                                 // after filling, then the adapter is refreshed again.
                                 Collections.sort(students, studentComparator);
                                 adapter.notifyDataSetChanged();
                             } else {
                                 emptyLayout.setVisibility(View.VISIBLE);
                                 studentList.setVisibility(View.GONE);
                                 signLayout.setVisibility(View.GONE);
                                 sideBar.setVisibility(View.GONE);
                             }
                         } else {
                             ToastUtils.showToast(context, data.getMsg());
                         }
                     }
                 }, new ErrorConsumer() {
                     @Override
                     public void onError(Throwable throwable) throws Exception {
                         super.onError(throwable);
                         loadingLayout.setVisibility(View.GONE);
                         emptyLayout.setVisibility(View.GONE);
                         signLayout.setVisibility(View.GONE);
                         studentList.setVisibility(View.VISIBLE);
                         ToastUtils.showToast(context, throwable.getMessage());
                     }
                 });
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        // Uses the root view's window token; does nothing if the view was never created.
        if (rootView != null) {
            View view = rootView;
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Handles the views registered with this listener: sign, role select, cancel search, and a tap
     * on the root, which only hides the keyboard.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_sign:
                // With a server message present, sign shows that message instead of opening the
                // sign screen.
                if (TextUtils.isEmpty(message)) {
                    Intent intent = new Intent(context, HouseSignActivity.class);
                    startActivity(intent);
                } else {
                    DialogHelper.showMessageDialog(context, message + "");
                }
                break;
            case R.id.title_action_right_img:
                Intent intent = new Intent(context, RoleSelectActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_cancel_search:
                // Clears the search text, then hides the keyboard.
                searchInput.setText("");
                hideKeyboard();
                break;
            case R.id.rl_root:
                hideKeyboard();
                break;
        }
    }
}
