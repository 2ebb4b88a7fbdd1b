/*
 * Shows a class's teachers in a pull-to-refresh list, fetched from the server for the class id
 * passed in the fragment arguments. onCreateView builds the views and adapter, then reads the
 * arguments. onResume, a pull-down refresh and a matching EventBus event each set currentPage to 1
 * and call loadTeachers, which posts the class id and refills the teachers list. Each parsed
 * teacher gets an uppercase initial taken from the first spelling of its name, or "#", and each
 * initial is also collected once in sortLetters. The success and error callbacks switch between
 * the loading, empty and list views and end the recycler's load state, while the add button opens
 * the add-teacher screen for the same class.
 */
package app.printing;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Master.Data.MasterTeacherData;
import com.bralavio.fullparent.Master.MasterClassAddTeacherActivity;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.PinYinUtil;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.View.GifView;
import com.bralavio.fullparent.View.PullLoadMoreRecyclerView;

import app.adapter.MasterClassTeacherAdapter;
import app.model.BaseEvent;
import app.model.ResponseResult;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import log.Logger;
import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment is its own click listener, and the only click it handles is the add-teacher button.
 */
public class ClassTeacherFragment extends Fragment implements View.OnClickListener {

// Log Tag
private final String tag = "MasterClassTeacherFragment";

private Context context;
private Gson gson;

// Page Views
private View rootView;
private RelativeLayout loadingLayout;
private GifView gifView;
private RelativeLayout emptyLayout;
private RelativeLayout addButton;
private PullLoadMoreRecyclerView recyclerView;
private MasterClassTeacherAdapter adapter;     // 适配器
private List<MasterTeacherData> teachers;      // 教师数组
private List<String> sortLetters;    // 显示数据拼音的首字母

// Data fields
private String className, classId;
/**
 * Of these fields, only currentPage drives loading, where 1 means the next successful response
 * replaces the list. pageNo, pageSize and page are only written to the log, and defaultPageSize is
 * never read in this class.
 */
private int currentPage = 1, defaultPageSize = 20, pageNo = 0, pageSize = 0, page = 0;

@Override
public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    gson = new Gson();
    // Registration is checked first because EventBus throws if the same subscriber registers
    // twice. The fragment stays registered until onDestroy, so events can still arrive while it is
    // stopped.
    if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
}

@Override
public View onCreateView(LayoutInflater inflater
        , ViewGroup container, Bundle savedInstanceState) {

    rootView = inflater.inflate(R.layout.master_app_class_teacher, container, false);
    // This context, taken from the inflated view, is later used for the adapter, the toasts and
    // the add-teacher intent.
    context = rootView.getContext();

    // Page Views 初始化
    loadingLayout = rootView.findViewById(R.id.layout_class_loading);
    emptyLayout = rootView.findViewById(R.id.layout_class_empty);
    addButton = rootView.findViewById(R.id.button_add_teacher);
    addButton.setOnClickListener(this);

    teachers = new ArrayList<>();
    // The cast holds because teachers is created as an ArrayList on the line above.
    adapter = new MasterClassTeacherAdapter(context, (ArrayList<MasterTeacherData>) teachers);

    recyclerView = rootView.findViewById(R.id.class_recycler_view);
    recyclerView.setupLayout();
    recyclerView.setAdapter(adapter);

    gifView = rootView.findViewById(R.id.class_loading_gif);
    gifView.setImageResource(R.drawable.ic_master_loading);

    // 显示数据拼音的首字母
    sortLetters = new ArrayList<>();

    // 刷新监听
    recyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.OnPullLoadMoreListener() {
        // A pull-down refresh restarts from the first page and re-enables pulling up before it
        // reloads.
        @Override
        public void onRefresh() {
            currentPage = 1;
            recyclerView.setPushRefreshEnable(true);
            loadTeachers();
        }

        @Override
        public void onLoadMore() {
            // load more data
            loadTeachers();
        }
    });

    // 获得输入参数
    readInputParams();

    return rootView;
}

@Override
public void onDestroy() {
    super.onDestroy();
    if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
}

@Override
public void onResume() {
    super.onResume();
    // Each time the fragment becomes visible, such as on returning from the add-teacher screen,
    // the list reloads from page 1, so it reflects the server's current data.
    currentPage = 1;
    recyclerView.setPushRefreshEnable(true);
    // 载入教师数据
    loadTeachers();
}

@Override
public void onClick(View v) {

    // 跳转到添加教师页面
    if (v.getId() == R.id.button_add_teacher) {
        // These are the same class_id and class_name keys that readInputParams reads from this
        // fragment's arguments.
        Intent intent = new Intent(context, MasterClassAddTeacherActivity.class);
        intent.putExtra("class_id", classId);
        intent.putExtra("class_name", className);
        startActivity(intent);
    }
}

@Subscribe(threadMode = ThreadMode.MAIN)
public void onUpdateData(BaseEvent event) throws InterruptedException {
    Logger.debug(tag, "onUpdateData");
    // Only events named MT_UPDATE_CLASS_TEACHER trigger a reload, and other BaseEvents are
    // ignored. They are delivered on the main thread, so the views can be changed directly.
    if ("MT_UPDATE_CLASS_TEACHER".equals(event.getName())) {
        currentPage = 1;
        loadTeachers();
    }
}

/**
 * This must run before the first loadTeachers call so that classId is set. onCreateView calls it,
 * and onResume, which does the first load, runs after that.
 */
public void readInputParams() {
    Bundle bundle = this.getArguments();
    className = bundle.getString("class_name");
    classId = bundle.getString("class_id");
    Logger.info(tag, "getInputParams class_name=" + className + ", class_id=" + classId);
}

private void loadTeachers() {
    Map<String, Object> params = new HashMap<>();
    // The request body carries only the class id, with no page number or page size.
    params.put("classId", this.classId);

    // A first-page load re-enables pulling up, and the success callback turns it off again.
    if (currentPage == 1) recyclerView.setPushRefreshEnable(true);
    //开始请求
    ApiClient.getInstance().getService().getClassTeacherDetailList(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params)).compose(ApiClient.applySchedulers()).subscribe(
            new ResponseConsumer<ResponseResult>() {
                @Override
                public void accept(ResponseResult response) throws Exception {
                    // 隐藏载入动画
                    loadingLayout.setVisibility(View.GONE);
                    // 关闭上拉加载
                    recyclerView.setPushRefreshEnable(false);

                    // Any status other than "success" goes to the else branch, which shows the
                    // server's message.
                    if ("success".equals(response.getStatus())) {
                        Logger.info(tag, "getClassTeacher pageNo/pageSize/page " + pageNo + "/" + pageSize + "/" + page);

                        // 如果是第一页，先清空数组
                        if (currentPage == 1) {
                            // The lists are cleared only once a successful response arrives, so a
                            // failed refresh keeps the old rows.
                            teachers.clear();
                            sortLetters.clear();
                        }

                        // 获得载入班级教师数组
                        JsonArray teachersInPage = response.getData().get("teacherInfoList").getAsJsonArray();
                        List<MasterTeacherData> teacherList = new ArrayList<>();
                        if (teachersInPage.size() > 0) {
                            for (JsonElement ele : teachersInPage) {
                                MasterTeacherData teacher = gson.fromJson(ele,
                                        MasterTeacherData.class);

                                // For example, if a name's first spelling starts with "w", the key
                                // becomes "W". A result outside A–Z after upper-casing, such as a
                                // digit, falls into "#".
                                String sortStr = PinYinUtil.getFirstSpell(teacher.getName()).
                                        substring(0, 1).toUpperCase();

                                if (sortStr.matches("[A-Z]")) {   // 正则表达式，判断首字母是否是英文字母
                                    teacher.setSortLetters(sortStr);
                                    // sortLetters holds each key once, in the order it is first
                                    // seen, and is not sorted.
                                    if (!sortLetters.contains(sortStr)) sortLetters.add(sortStr);
                                } else {
                                    teacher.setSortLetters("#");
                                    if (!sortLetters.contains("#")) sortLetters.add("#");
                                }

                                teacher.setClassId(classId);

                                teacherList.add(teacher);
                            }
                        } else {
                            // An empty page turns off pulling up.
                            recyclerView.setPushRefreshEnable(false);
                        }

                        // When a later page brings no new rows, a no-more-data toast appears. On
                        // page 1 no toast is shown, and the empty view below covers that case
                        // instead.
                        if (teacherList.size() > 0) {
                            teachers.addAll(teacherList);
                        } else {
                            // 如果已经拉到底，提示用户
                            if (currentPage > 1)
                                ToastUtils.showToast(context
                                        , context.getString(R.string.master_no_more_data));
                        }

                        // 更新适配器
                        if (teachers.size() > 0) {
                            // 设置隐藏空集合页面
                            emptyLayout.setVisibility(View.GONE);
                            // Visibility depends on the whole accumulated list rather than on this
                            // page, so an empty later page still leaves the earlier rows on
                            // screen.
                            recyclerView.setVisibility(View.VISIBLE);

                            // 适配器刷新
                            adapter.notifyDataSetChanged();
                        } else {
                            // 因为空集合，显示空集合页面
                            emptyLayout.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    } else {

                        // A failure status on page 1 shows the empty view, while on later pages
                        // the rows already shown stay visible.
                        if (currentPage == 1) {
                            emptyLayout.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }

                        ToastUtils.showToast(context, response.getMsg());
                    }

                    // 隐藏载入动画
                    loadingLayout.setVisibility(View.GONE);
                    // 关闭加载状态
                    recyclerView.finishLoad();
                }

            }
            , new ErrorConsumer() {
                @Override
                public void accept(Throwable e) throws Exception {
                    super.accept(e);

                    // 隐藏载入动画
                    loadingLayout.setVisibility(View.GONE);
                    // After ErrorConsumer's own handling in super.accept, a request error hides
                    // the empty view and shows the list with whatever rows are already loaded.
                    emptyLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    ToastUtils.showToast(context, e.getMessage());

                    // 关闭加载状态
                    recyclerView.finishLoad();
                }
            }
    );

}
}
