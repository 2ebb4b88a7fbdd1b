/*
 * Shows the classes of the current sub-library, fetched from the server, and lets the user create
 * a new class through a text-input dialog. All refills go through loadClasses. It runs on every
 * onResume, on pull-to-refresh, and whenever an EventBus event named "MT_UPDATE_CLASS" arrives.
 * Creating a class never edits the list directly: a successful create posts that event, and
 * onUpdateData then reloads. The list instance is shared with the adapter, so it is changed in
 * place and the adapter is notified. The EventBus subscription lasts from onCreate to onDestroy.
 */
package app.printing;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Master.Data.MasterClassData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;

import app.adapter.MasterClassAdapter;
import app.model.BaseEvent;
import app.model.ResponseResult;
import log.Logger;
import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MasterClassFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "MasterClassFragment";
    private Context context;

    private Gson gson;
    private RecyclerView recyclerView;
    private MasterClassAdapter adapter;
    /**
     * This list is handed to the adapter in onCreateView, and loadClasses clears and appends to
     * this same instance; assigning a new list here would leave the adapter showing the old one.
     */
    private List<MasterClassData> masterClassList;

    private RelativeLayout addLayout;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayout emptyView;

    /**
     * Holds the create-class dialog while it is open; the button listeners set it back to null
     * after dismissing so later checks see it as closed.
     */
    private Dialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gson = new Gson();
        // The isRegistered check avoids registering the same subscriber twice, which EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_masterclass, container, false);
        // The context is set only here, so the toasts and the adapter used by later network
        // callbacks depend on onCreateView having run first.
        context = view.getContext();

        // A fresh list and adapter are built each time the view is inflated, so rows from an
        // earlier view are not carried over.
        masterClassList = new ArrayList<MasterClassData>();
        adapter = new MasterClassAdapter(context, masterClassList);
        recyclerView = (RecyclerView) view.findViewById(R.id.masterclass_listview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context,
                LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        refreshLayout = (SwipeRefreshLayout) view
                .findViewById(R.id.masterclass_refresh_layout);
        // Pull-to-refresh reuses the normal reload; the spinner is stopped in both the success and
        // error callbacks of loadClasses.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadClasses();
            }
        });

        emptyView = (LinearLayout) view.findViewById(R.id.masterclass_nullcontent_view);
        addLayout = view.findViewById(R.id.addclass_layout);
        addLayout.setOnClickListener(this);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View view) {
        // Only the add-class row is registered with this listener, so every other id falls through
        // to the empty default.
        switch (view.getId()) {
            case R.id.addclass_layout:
                showCreateClassDialog();
                break;
            default:
                break;
        }
    }

    /**
     * MAIN delivery runs the handler on the UI thread, so loadClasses may touch views. Every
     * BaseEvent posted on the default bus arrives here, and only the name decides whether to
     * reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateData(BaseEvent event) throws InterruptedException {
        Logger.log(TAG, "received MT_UPDATE_CLASS onUpdateData");
        // The constant is on the left so that an event with a null name is ignored instead of
        // throwing.
        if ("MT_UPDATE_CLASS".equals(event.getName())) {
            loadClasses();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume keeps the list current after returning from other screens.
        loadClasses();
    }

    private void showCreateClassDialog() {
        // The first listener only closes the dialog; the second reads the name and sends the
        // create request.
        dialog = DialogHelper.createEditTextDialog(context, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                            dialog = null;
                        }
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The EditText is looked up in the dialog's window; if it is missing the
                        // name stays empty and the hint toast is shown.
                        EditText input = dialog.getWindow().getDecorView().findViewById(R.id.et_input);
                        String classname = "";
                        if (input != null)
                            classname = input.getText().toString();
                        // An empty name sends no request, but the dialog is still closed by the
                        // check further down.
                        if (classname.equals(""))
                            ToastUtils.showToast(context, context.getString(R.string.class_name_hint));
                        else { // 创建新班级
                            Map<String, Object> params = new HashMap<>();
                            params.put("className", classname);
                            // Uses the same libId as loadClasses, so the new class belongs to the
                            // library whose list is shown.
                            params.put("libId", SSApplication.getMasterSubData().getSubId());

                            ApiClient.getInstance().getApiService().createClass(UserPrefs.getToken(),
                                    NetworkUtils.mapToJsonBody(params)
                            ).compose(ApiClient.applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {
                                @Override
                                public void accept(ResponseResult data) throws Exception {
                                    Logger.log(TAG, "createClass datas= " + data.toString());
                                    if("success".equals(data.getStatus())) {
                                        ToastUtils.showToast(context, context.getString(R.string.new_class_created_success));
                                        // 学生列表或者班级列表需要更新
                                        BaseEvent event = new BaseEvent("MT_UPDATE_CLASS");
                                        // This fragment also receives the event through
                                        // onUpdateData, which refreshes its own list.
                                        EventBus.getDefault().post(event);
                                    } else {
                                        ToastUtils.showToast(context, data.getMsg() + "");
                                    }
                                }
                            }, new ErrorConsumer() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    super.accept(throwable);
                                    Logger.log(TAG, "feedback accept throwable = " + throwable.getMessage());
                                    ToastUtils.showToast(context, context.getString(R.string.request_bad_network));
                                }
                            });

                        }
                        // The dialog closes as soon as the request is sent, without waiting for
                        // the response; the callbacks use only the context, not the dialog.
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                            dialog = null;
                        }
                    }
                },
                getString(R.string.create_new_class), "create_new_class");
        // If the helper returns no dialog, nothing is shown.
        if (dialog == null) return;
        if (!dialog.isShowing()) dialog.show();
    }

    private void loadClasses() {
        Logger.log(TAG, "getClassData");
        // Clearing and notifying before the request removes stale rows at once; the list stays
        // empty until a successful response refills it.
        masterClassList.clear();
        adapter.notifyDataSetChanged();

        Map<String, Object> params = new HashMap<>();
        params.put("libId", SSApplication.getMasterSubData().getSubId());

        ApiClient.getInstance().getApiService().getMasterClassList(UserPrefs.getToken(),
                NetworkUtils.mapToJsonBody(params)
        ).compose(ApiClient.applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {
            @Override
            public void accept(ResponseResult data) throws Exception {
                refreshLayout.setRefreshing(false);
                Logger.log(TAG, "queryClassList data=" + data.toString());

                if("success".equals(data.getStatus())) {
                    // The payload is parsed in two stages: first into an outer object, then each
                    // element of its class list into its own MasterClassData. If the outer result
                    // is null, visibility is left as it was.
                    MasterClassData.ClassInfojson ciJson = gson.fromJson(data.getData(), MasterClassData.ClassInfojson.class);
                    if (ciJson != null) {
                        Iterator<JsonElement> it = ciJson.getClassList().iterator();
                        while (it.hasNext()) {
                            MasterClassData ciData = gson.fromJson(it.next(), MasterClassData.class);
                            Logger.log(TAG, "queryClassList ciData=" + ciData.toString());
                            masterClassList.add(ciData);
                        }
                        Logger.log(TAG, "mClassList.size()=" + masterClassList.size());
                        // For example, three elements in the class list give a size of 3 and show
                        // the RecyclerView; zero elements show the empty view instead.
                        if (masterClassList.size() > 0) { // 班级列表
                            emptyView.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            adapter.notifyDataSetChanged();
                        } else { // 显示无内容页面
                            emptyView.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // 显示无内容页面
                    ToastUtils.showToast(context, data.getMsg());
                    // A non-success status shows the server message and the empty view; the list
                    // was already cleared at the start of this call.
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }
        }, new ErrorConsumer() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                super.accept(throwable);
                refreshLayout.setRefreshing(false);

                // The error path hides the empty view and shows the RecyclerView, whose list was
                // cleared at the start of this call.
                emptyView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
        });
    }

}
