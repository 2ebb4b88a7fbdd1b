/*
 * Shows a list of classes fetched from the server and lets the user pick from it, in one of two
 * modes chosen by the "is_teacher" extra. In teacher mode any number of classes can be ticked, and
 * confirm assigns them all to the teacher. In the other mode exactly one class is picked, and
 * confirm moves the student into it. The teacher or student id arrives in the launching intent's
 * type field and is reused by the load and confirm requests. classList is shared by the loaders,
 * which refill it, and by the adapter, which renders it and changes its selection flags; a dialog
 * can create a new class and then triggers a reload.
 */
package com.bralavio.fullparent.Master;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.model.ResponseResult;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Master.Data.MasterClassData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.View.GifView;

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
 * 选择班级页面
 */
public class MasterSelectClassActivity extends BaseActivity {

    private String TAG = MasterSelectClassActivity.class.getSimpleName();

    private RelativeLayout emptyLayout;
    private GifView loadingView;
    private LinearLayout noDataLayout;
    private RecyclerView recyclerView;

    /**
     * Backing list shared with the adapter. The loaders clear and refill this same instance rather
     * than replacing it, so the adapter created in initViews keeps seeing the current data.
     */
    private List<MasterClassData> classList;
    private MasterClassAdapter adapter;
    private Context context;
    private Dialog dialog;
    /**
     * Set from the "is_teacher" extra in initViews, defaulting to true when the extra is absent.
     * It chooses which list is loaded, what confirm does, and whether selection is multiple or
     * single.
     */
    private boolean isTeacher;
    /**
     * Written only in single-select (non-teacher) mode, when an unselected row is tapped. It stays
     * null until then, which bindVipToClass treats as nothing selected.
     */
    private String selectedClassId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_master_select_class);

        context = this;

        // initViews must run before the load calls because it sets isTeacher and creates classList
        // and adapter, which the response handlers use.
        initViews();

        if (isTeacher) {
            loadTeacherClasses();
        } else {
            loadVipClasses();
        }
    }

    /**
     * Click handler for the layout's buttons; the confirm action branches on the same mode flag
     * that chose which list to load.
     */
    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                if (isTeacher) {
                    submitSelectedClasses();
                } else {
                    bindVipToClass();
                }
                break;

            // The button with id btn_scan opens the create-class dialog here, not a scanner.
            case R.id.btn_scan:
                showCreateClassDialog();
                break;

            case R.id.img_back:
                finish();
                break;

        }

    }

    /**
     * Collects the ids of every ticked class, in list order, and posts them with the teacher id.
     * For example, ticking the first and third of three classes sends a two-element classIdList.
     */
    private void submitSelectedClasses() {
        List<String> idList = new ArrayList<>();
        for (MasterClassData cls : classList) {
            if (cls.isSelect()) {
                idList.add(cls.getClassId());
            }
        }
        // With nothing ticked, a toast asks the user to select a class and no request is sent.
        if (idList.size() < 1) {
            ToastUtils.showToast(context, getString(R.string.current_pls) + getString(R.string.select_class));
            return;
        }
        Map<String, Object> body = new HashMap<>();
        body.put("teacherId", getIntent().getType());
        body.put("classIdList", idList);
        ApiClient.getInstance().getApiService().insertClassToTeacher(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(body))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onResult(ResponseResult datas) throws Exception {
                        // The activity closes only on a "success" status, but the server message
                        // is toasted in both cases, so a failure leaves the list in place for
                        // another try.
                        if ("success".equals(datas.getStatus())) {
                            finish();
                        }
                        ToastUtils.showToast(context, datas.getMsg());
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable error) throws Exception {
                        super.onError(error);
                    }
                });
    }

    /**
     * Opens a text-input dialog for a new class name; the first listener only closes it, and the
     * second sends the create request.
     */
    private void showCreateClassDialog() {
        String type = "create_new_class";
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
                // The input field is looked up in the dialog's window at click time, so dialog
                // must still be non-null here; it is nulled only after this read.
                EditText editText = (EditText) dialog.getWindow().getDecorView().findViewById(R.id.et_input);
                String name = editText.getText().toString();
                Map<String, Object> body = new HashMap<>();
                body.put("className", name);
                // The new class is tied to the subject id read from SSApplication's current master
                // subject data.
                body.put("libId", SSApplication.getMasterSubData().getSubId());
                ApiClient.getInstance().getApiService().createClass(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(body))
                        .compose(ApiClient.applySchedulers())
                        .subscribe(new ResponseConsumer<ResponseResult>() {
                            @Override
                            public void onResult(ResponseResult datas) throws Exception {
                                Logger.info(TAG, "createClass datas= " + datas.toString());
                                // After a successful create, the list for the current mode is
                                // reloaded from the server instead of inserting the new item
                                // locally.
                                if ("success".equals(datas.getStatus())) {
                                    if (isTeacher) {
                                        loadTeacherClasses();
                                    } else {
                                        loadVipClasses();
                                    }
                                    ToastUtils.showToast(context, context.getString(R.string.success));
                                } else {
                                    ToastUtils.showToast(context, "" + datas.getMsg());
                                }
                            }
                        }, new ErrorConsumer() {
                            @Override
                            public void onError(Throwable error) throws Exception {
                                super.onError(error);
                                Logger.info(TAG, "feedback accept throwable = " + error.getMessage());
                                ToastUtils.showToast(context, context.getString(R.string.network_error_retry));
                            }
                        });
                // The dialog is dismissed right after the request is started, without waiting for
                // its response; the response handlers use only activity fields, not the dialog.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    dialog = null;
                }
            }
        }, getString(R.string.subject_add_name), type);
        // show is called only if the helper returned a dialog that is not already visible.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Fetches the classes a student can choose from, keyed by the student id in the intent type,
     * then shows either the list or the no-data layout.
     */
    private void loadVipClasses() {
        Map<String, Object> body = new HashMap<>();
        body.put("vipId", getIntent().getType());

        ApiClient.getInstance().getApiService().getStudentSelectClassList(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(body))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onResult(ResponseResult datas) throws Exception {
                        if ("success".equals(datas.getStatus())) {
                            // The response data must hold a "classDetailList" array. Each element
                            // is mapped to MasterClassData with gson and appended after the list
                            // is cleared, so a reload replaces rows rather than duplicating them.
                            JsonArray ja = datas.getData().get("classDetailList").getAsJsonArray();
                            classList.clear();
                            for (JsonElement je : ja) {
                                MasterClassData cls = gson.fromJson(je, MasterClassData.class);
                                classList.add(cls);
                            }
                            // An empty array, a non-success status and a network error all end in
                            // the same state: no-data layout visible and list hidden.
                            if (classList.size() > 0) {
                                noDataLayout.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                adapter.notifyDataSetChanged();
                            } else {
                                noDataLayout.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            }
                        } else {
                            noDataLayout.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                        // emptyLayout is hidden on every outcome, including the error path below.
                        emptyLayout.setVisibility(View.GONE);
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable error) throws Exception {
                        super.onError(error);
                        emptyLayout.setVisibility(View.GONE);
                        noDataLayout.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Same flow as loadVipClasses but against the teacher endpoint with a teacherId key; the
     * response handling is identical.
     */
    private void loadTeacherClasses() {
        Map<String, Object> body = new HashMap<>();
        body.put("teacherId", getIntent().getType());
        ApiClient.getInstance().getApiService().getMasterClassList(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(body))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onResult(ResponseResult datas) throws Exception {
                        if ("success".equals(datas.getStatus())) {
                            JsonArray ja = datas.getData().get("classDetailList").getAsJsonArray();
                            classList.clear();
                            for (JsonElement je : ja) {
                                MasterClassData cls = gson.fromJson(je, MasterClassData.class);
                                classList.add(cls);
                            }
                            if (classList.size() > 0) {
                                noDataLayout.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                adapter.notifyDataSetChanged();
                            } else {
                                noDataLayout.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            }
                        } else {
                            noDataLayout.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                        emptyLayout.setVisibility(View.GONE);
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable error) throws Exception {
                        super.onError(error);
                        emptyLayout.setVisibility(View.GONE);
                        noDataLayout.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                });
    }

    private void initViews() {
        // When the extra is absent, the screen defaults to teacher mode.
        isTeacher = getIntent().getBooleanExtra("is_teacher", true);

        emptyLayout = findViewById(R.id.layout_empty);
        loadingView = findViewById(R.id.view_loading);
        noDataLayout = findViewById(R.id.layout_non_data);
        recyclerView = findViewById(R.id.recyclerView);

        // The loading GIF is set here; this class never changes loadingView afterwards.
        loadingView.setImageResource(R.drawable.hl_loading);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        classList = new ArrayList<>();
        // The adapter holds the same list object that the loaders refill.
        adapter = new MasterClassAdapter(classList);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Moves the student into the single chosen class; this requires a prior tap in the list to set
     * selectedClassId.
     */
    private void bindVipToClass() {
        if (TextUtils.isEmpty(selectedClassId)) {
            ToastUtils.showToast(context, getString(R.string.current_pls) + getString(R.string.select_class));
            return;
        }
        Map<String, Object> body = new HashMap<>();
        body.put("classId", selectedClassId);
        // This sends the same intent type value used as the VIP ID, as a one-element list.
        body.put("vipIdList", Collections.singletonList(getIntent().getType()));
        ApiClient.getInstance().getApiService().changeStudentClass(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(body))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onResult(ResponseResult datas) throws Exception {
                        // The server message is shown before the success check, so it appears
                        // whether or not the move worked; the screen closes only on success.
                        ToastUtils.showToast(context, datas.getMsg());
                        if ("success".equals(datas.getStatus())) {
                            finish();
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable error) throws Exception {
                        super.onError(error);
                    }
                });
    }

    /**
     * Row adapter bound to classList. It reads the activity's mode flag and writes
     * selectedClassId, so it is an inner class of the activity.
     */
    class MasterClassAdapter extends BaseRecyclerAdapter<MasterClassData> {

        public MasterClassAdapter(List<MasterClassData> datas) {
            super(MasterSelectClassActivity.this.context, R.layout.layout_master_class_item_view, datas);
        }

        /**
         * Fills a row by formatting the class name and the student and teacher counts into their
         * string resources. It hides the more icon, shows the selection area and picks the ticked
         * or unticked image from the item's flag.
         */
        @Override
        public void convertItemExtra(CommonViewHolder holder, MasterClassData item, int position) {
            holder.setText(R.id.tv_name, item.getClassName());
            holder.setText(R.id.tv_student_member, String.format(getString(R.string.student_member), item.getStudentSum()));
            holder.setText(R.id.tv_teacher_member, String.format(getString(R.string.teacher_member), item.getTeacherSum()));

            holder.setVisibility(R.id.img_more, View.GONE);
            holder.setVisibility(R.id.layout_select, View.VISIBLE);
            if (item.isSelect()) {
                holder.setImageResource(R.id.cb_select_flag, R.drawable.selected);
            } else {
                holder.setImageResource(R.id.cb_select_flag, R.drawable.icon_select_incomplete);
            }

        }

        /**
         * Attaches the row tap handler that implements selection. In teacher mode a tap toggles
         * that row. In the other mode, tapping an unselected row clears all flags, records its id
         * and ticks it, while tapping the selected row does nothing, so one row stays chosen. For
         * example, with rows A (ticked) and B, tapping B leaves only B ticked and sets
         * selectedClassId to B's id.
         */
        @Override
        public void convertItem(CommonViewHolder holder, MasterClassData item, int position) {
            holder.setViewClickListener(R.id.layout_click, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (item.isSelect()) {
                        if (!isTeacher) return;
                        classList.get(position).setSelect(false);
                    } else {
                        if (!isTeacher) {
                            for (int i = 0; i < classList.size(); i++) {
                                classList.get(i).setSelect(false);
                            }
                            selectedClassId = item.getClassId();
                        }
                        classList.get(position).setSelect(true);
                    }
                    // The whole list is redrawn because one tap can change the flags of several
                    // rows.
                    notifyDataSetChanged();
                }
            });
        }

    }

}
