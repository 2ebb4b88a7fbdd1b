/*
 * Shows the students of one class. onCreateView binds the views and calls loadStudents, and both
 * pull-to-refresh and load-more call loadStudents again. Each request carries only classId and no
 * page, and a successful result replaces the whole students list, which the adapter reads
 * directly. setClassId stores the class and also creates the Gson used for parsing. Because a
 * request is sent only after setClassId has stored a non-empty classId, gson always exists when a
 * response is parsed. The static accessors return the private fields of a given fragment instance.
 */
package app.printing;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Master.Data.OrganStudentData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.View.GifView;
import com.bralavio.fullparent.View.PullLoadMoreRecyclerView;

import app.adapter.OrganStudentAdapter;
import app.model.ResponseResult;
import rxcallback.ResponseConsumer;
import rxnet.ErrorConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 机构用户学生管理页面
 **/
public class OrganStudentFragment extends Fragment implements View.OnClickListener {

    /**
     * Taken from the inflated view and used for the adapter and the toasts.
     */
    private Context activityContext;
    private String logTag = "OrganBusinessStudentFragment";
    private Gson gson;
    //没有数据的界面，加载中的界面
    private RelativeLayout emptyLayout, loadingLayout;
    private GifView loadingView;
    private PullLoadMoreRecyclerView studentList;

    private OrganStudentAdapter adapter;
    /**
     * Created in bindViews and shared with the adapter, so it is refilled in place rather than
     * reassigned.
     */
    private List<OrganStudentData> students;
    private String classId = "";

    /**
     * 加载控件
     *
     * @param view 相应的view，fragment中设置的，
     */
    private void bindViews(View view) {
        loadingLayout = view.findViewById(R.id.rl_student_loading);
        loadingView = view.findViewById(R.id.iv_student_loading);
        // The GIF for the loading overlay, which is hidden on the first answer or when no class is
        // set.
        loadingView.setImageResource(R.drawable.common_loading);
        studentList = view.findViewById(R.id.recy_business_student_list);
        emptyLayout = view.findViewById(R.id.rl_student_no_data);
        // Created before the adapter so the adapter is given this exact list.
        students = new ArrayList<>();
        adapter = new OrganStudentAdapter(activityContext, students);
        studentList.setAdapter(adapter);
        //上拉刷新，加载更多
        studentList.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.OnPullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Turns load-more back on before reloading the full list.
                studentList.setPushRefreshEnable(true);
                loadStudents();//加载学生列表
            }

            @Override
            public void onLoadMore() {
                // Load-more sends the same request as refresh, because the body has no page; the
                // result replaces the list instead of extending it.
                loadStudents();//加载学生列表
            }
        });
    }

    /**
     * 加载学生集合数据
     */
    public void loadStudents() {
        // No request is sent without a class, and the loading overlay is removed so it does not
        // stay up.
        if (TextUtils.isEmpty(classId)) {
            loadingLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            return;
        }

        final Map<String, Object> mapRequest = new HashMap<>();// 请求模型参数
        mapRequest.put("classId", classId);
        rxnet.ApiClient.getInstance().getApiService().getOrganizationStudentList(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(mapRequest)).compose(rxnet.ApiClient.applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {
            @Override
            public void accept(ResponseResult result) throws Exception {
                loadingLayout.setVisibility(View.GONE);
                log.Logger.debug(getLogTag(OrganStudentFragment.this), "studentList data=" + result);
                if ("success".equals(result.getStatus())) {
                    // When data is null or JsonNull, students is left as it was and the visibility
                    // below is decided by its earlier contents.
                    if (result.getData() != null && !result.getData().isJsonNull()) {//数据不为空
                        JsonArray jList = result.getData().get("list").getAsJsonArray();
                        //先清空数据，重新加载数据
                        students.clear();
                        // An empty or JsonNull list turns load-more off; a pull-to-refresh turns
                        // it back on.
                        if (jList != null && !jList.isJsonNull() && jList.size() > 0) {
                            List<OrganStudentData> list = new ArrayList<>();
                            for (JsonElement json : jList) {
                                //gson解析json数据，
                                OrganStudentData student = gson.fromJson(json, OrganStudentData.class);
                                list.add(student);
                            }
                            if (list.size() > 0) {//如果集合中有数据
                                // The list was cleared just above, so every successful load is a
                                // full replacement and repeated load-more calls do not duplicate
                                // students.
                                students.addAll(list);
                            } else {
                                //没有更多的数据，停止加载更多
                                studentList.setPushRefreshEnable(false);
                            }
                        } else {//没有数据，停止加载更多
                            studentList.setPushRefreshEnable(false);
                        }
                    }
                }
                //失败时提示错误信息
                else {
                    // An unsuccessful status shows the server's message and keeps the current
                    // students.
                    ToastUtils.showToast(getActivityContext(OrganStudentFragment.this), result.getMsg());
                }
                // The adapter is notified only when rows exist; with none, the list is hidden and
                // the empty layout shown instead.
                if (students.size() > 0) {
                    emptyLayout.setVisibility(View.GONE);
                    studentList.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();//刷新适配器
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                    studentList.setVisibility(View.GONE);
                }
                //结束刷新
                studentList.finishLoading();
            }
        }, new ErrorConsumer() {
            @Override
            public void accept(Throwable t) throws Exception {
                super.accept(t);
                //隐藏加载条
                loadingLayout.setVisibility(View.GONE);
                // On an error the list is hidden even if students still holds earlier rows, and a
                // fixed failure toast is shown.
                studentList.finishLoading();
                emptyLayout.setVisibility(View.VISIBLE);
                studentList.setVisibility(View.GONE);
                ToastUtils.showToast(activityContext, getString(R.string.get_student_list_failed));
            }
        });
    }

    /**
     * 设置班级ID
     *
     * @param classId 班级ID
     */
    public void setClassId(String classId) {
        this.classId = classId;
        // Parsing in loadStudents uses the Gson created here.
        this.gson = new Gson();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_organ_student, container, false);
        activityContext = view.getContext();
        bindViews(view);//加载控件
        loadStudents();//加载学生集合数据
        return view;
    }

    /**
     * Gives the success callback the fragment's log tag.
     */
    static String getLogTag(OrganStudentFragment fragment) {
        return fragment.logTag;
    }

    static OrganStudentAdapter getAdapter(OrganStudentFragment fragment) {
        return fragment.adapter;
    }

    /**
     * Gives the success callback the context for its toast.
     */
    static Context getActivityContext(OrganStudentFragment fragment) {
        return fragment.activityContext;
    }

    static RelativeLayout getEmptyLayout(OrganStudentFragment fragment) {
        return fragment.emptyLayout;
    }

    static RelativeLayout getLoadingLayout(OrganStudentFragment fragment) {
        return fragment.loadingLayout;
    }

    static Gson getGson(OrganStudentFragment fragment) {
        return fragment.gson;
    }

    static PullLoadMoreRecyclerView getStudentList(OrganStudentFragment fragment) {
        return fragment.studentList;
    }

    /**
     * Returns the shared students list as a raw List.
     */
    static List getStudents(OrganStudentFragment fragment) {
        return fragment.students;
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
