/*
 * Shows pending join requests in two tabs, students (auditType 0) and teachers (auditType 1), and
 * lets the user approve or reject a row or open it in a detail screen. auditType records the
 * active tab: it picks the list endpoint for tab clicks, pull-to-refresh and onResume, and is
 * stamped onto each loaded AuditData. Later actions read that stamp to choose the student or
 * teacher endpoint. Both loaders refill the one audits list the adapter reads, then switch between
 * the list and the empty view. Approve and reject remove the clicked row once the server reports
 * success; otherwise the server message appears in a dialog.
 */
package com.bralavio.fullparent.Master;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
import com.bralavio.fullparent.Master.Data.AuditData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;

import app.adapter.AuditAdapter;
import app.model.ResponseResult;
import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MasterAuditActivity extends BaseActivity {

    private Context context;
    private Gson gson;

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Backing list given to the adapter once; loaders clear and refill this same instance, so the
     * adapter never needs to be handed a new list.
     */
    private List<AuditData> audits;
    private AuditAdapter adapter;

    private LinearLayout emptyLayout;
    private RelativeLayout loadingLayout;
    private TextView studentTab;
    private TextView teacherTab;

    /**
     * 0 means the student tab and list, 1 the teacher tab; onCreate's performClick sets it before
     * the first load.
     */
    private int auditType = 0;

    /**
     * Holds whichever dialog is up (reject confirmation or server message), so that dialog's own
     * button listeners can reach it to dismiss it.
     */
    private Dialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_master_audit_2);
        gson = new Gson();
        context = this;

        emptyLayout = (LinearLayout) findViewById(R.id.emptyLayout);
        loadingLayout = (RelativeLayout) findViewById(R.id.loadingLayout);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        audits = new ArrayList<>();
        // The adapter reports an action code: 1 approves at once with status 1, 2 asks for
        // confirmation before rejecting with status 2, and any other value opens the matching
        // detail screen.
        adapter = new AuditAdapter(context, audits, new AuditAdapter.AuditActionListener() {
            @Override
            public void onAction(int type, int position, AuditData audit) {
               switch (type) {
                   case 1:
                       // getType() is the auditType stamped when the row was loaded, so a row from
                       // the student list always uses vipId and the student endpoint.
                       if (audit.getType() == 0) {
                           auditStudent(position, audit.getVipId(), 1);
                       } else {
                           auditTeacher(position, audit.getTeacherId(), 1);
                       }
                       break;

                   case 2:
                       showAuditDialog(position, audit);
                       break;

                   default:
                       Intent intent = new Intent();
                       if (audit.getType() == 0) {
                           intent.setClass(context, MasterAuditStudentActivity.class);
                       } else {
                           intent.setClass(context, MasterAuditTeacherActivity.class);
                       }
                       // The detail screens receive the row under "audit_data";
                       // MasterAuditStudentActivity reads it with getSerializableExtra and casts
                       // it back to AuditData.
                       intent.putExtra("audit_data", audit);
                       startActivity(intent);
                       break;
               }
            }
        });
        recyclerView.setAdapter(adapter);
        studentTab = (TextView) findViewById(R.id.tab1);
        teacherTab = (TextView) findViewById(R.id.tab2);

        // Pull-to-refresh reloads only the active tab; each loader turns the refresh spinner off
        // on both success and error.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (auditType == 0) {
                    loadVipAudits();
                } else {
                    loadTeacherAudits();
                }
            }
        });

        studentTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the tab that is already selected does nothing, so it does not reload.
                // The performClick at the end of onCreate relies on this tab not being selected
                // yet.
                if (studentTab.isSelected()) {
                    return;
                }
                studentTab.setSelected(true);
                teacherTab.setSelected(false);
                // Set before loading so the rows parsed by loadVipAudits are tagged as students.
                auditType = 0;
                studentTab.setBackgroundResource(R.drawable.master_audit_activity_student_tab_bg);
                teacherTab.setBackground(null);
                studentTab.setTextColor(getResources().getColor(R.color.study_report_fragment_selected_tab_color));
                teacherTab.setTextColor(getResources().getColor(R.color.house_task_fragment_tab_ongoing_color));
                loadVipAudits();
            }
        });
        teacherTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (teacherTab.isSelected()) {
                    return;
                }
                teacherTab.setSelected(true);
                studentTab.setSelected(false);
                auditType = 1;
                teacherTab.setBackgroundResource(R.drawable.master_audit_activity_student_tab_bg);
                studentTab.setBackground(null);
                teacherTab.setTextColor(getResources().getColor(R.color.study_report_fragment_selected_tab_color));
                studentTab.setTextColor(getResources().getColor(R.color.house_task_fragment_tab_ongoing_color));
                loadTeacherAudits();
            }
        });

        // The simulated click selects and styles the student tab, sets auditType to 0 and starts
        // the first load.
        studentTab.performClick();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on return means a row approved or rejected in a detail screen no longer
        // appears.
        if (auditType == 0) {
            loadVipAudits();
        } else {
            loadTeacherAudits();
        }
    }

    /**
     * Fetches pending student requests with the user's token. The response's data object must hold
     * a "list" array; each element is parsed into AuditData with Gson.
     */
    private void loadVipAudits() {
        loadingLayout.setVisibility(View.VISIBLE);
        ApiClient.getInstance().getApi().getLibAuditList(UserPrefs.getToken())
                .compose(ApiClient.transformer())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult result) throws Exception {
                        // The list is cleared before the status check, so a non-success reply
                        // leaves it empty: a toast shows the message and the empty view replaces
                        // the list.
                        audits.clear();
                        if ("success".equals(result.getStatus())) {
                            JsonArray data = result.getData().get("list").getAsJsonArray();
                            for (JsonElement e : data) {
                                AuditData item = gson.fromJson(e, AuditData.class);
                                // Tags each row with auditType as it stands when the response
                                // arrives; the adapter listener and showAuditDialog branch on this
                                // value.
                                item.setType(auditType);
                                audits.add(item);
                            }
                        } else {
                            ToastUtils.showToast(context, result.getMsg());
                        }
                        // The adapter is notified only when rows remain; with zero rows the
                        // RecyclerView is hidden and the empty view shows instead.
                        if (audits.size() > 0) {
                            emptyLayout.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            adapter.notifyDataSetChanged();
                        } else {
                            emptyLayout.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                        refreshLayout.setRefreshing(false);
                        loadingLayout.setVisibility(View.GONE);
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable t) throws Exception {
                        // After the base error handling, clears both spinners and shows the empty
                        // view over the list.
                        super.accept(t);

                        refreshLayout.setRefreshing(false);
                        loadingLayout.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Posts a JSON body with type 1, an empty searchKey and libId taken from the app's master sub
     * data. The reply is parsed and shown the same way as the student list.
     */
    private void loadTeacherAudits() {
        Map<String, Object> map = new HashMap<>();
        map.put("type", 1);
        map.put("searchKey", "");
        map.put("libId", SSApplication.getMasterSubData().getSubId());
        ApiClient.getInstance().getApi().getTeacherAuditList(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.transformer())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult result) throws Exception {
                        audits.clear();
                        if ("success".equals(result.getStatus())) {
                            JsonArray data = result.getData().get("list").getAsJsonArray();
                            for (JsonElement e : data) {
                                AuditData item = gson.fromJson(e, AuditData.class);
                                item.setType(auditType);
                                audits.add(item);
                            }
                        } else {
                            ToastUtils.showToast(context, result.getMsg());
                        }
                        if (audits.size() > 0) {
                            emptyLayout.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            adapter.notifyDataSetChanged();
                        } else {
                            emptyLayout.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                        refreshLayout.setRefreshing(false);
                        loadingLayout.setVisibility(View.GONE);
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable t) throws Exception {
                        // After the base error handling, stops both spinners and shows the empty
                        // view.
                        super.accept(t);

                        refreshLayout.setRefreshing(false);
                        loadingLayout.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * Sends a student decision; status goes out as "type", 1 from the approve action and 2 after
     * reject confirmation. On success the row at the clicked position is removed. Example: with 3
     * rows, approving position 1 leaves 2 and the list stays visible; handling the last row shows
     * the empty view.
     */
    private void auditStudent(int position, String vipId, int status) {
        Map<String, Object> map = new HashMap<>();
        map.put("vipId", vipId);
        map.put("type", status);
        ApiClient.getInstance().getApi().bindLibAudit(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.transformer())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult result) throws Exception {
                        if ("success".equals(result.getStatus())) {
                            audits.remove(position);
                            if (audits.size() > 0) {
                                emptyLayout.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                // The whole list is redrawn after the removal, not just the one
                                // removed row.
                                adapter.notifyDataSetChanged();
                            } else {
                                emptyLayout.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            }

                            ToastUtils.showToast(context, result.getMsg());
                        } else {
                            // On a non-success status nothing is removed; the server message
                            // appears in a dialog with one button, and that button dismisses the
                            // dialog stored in the field.
                            dialog = DialogHelper.createNoCancelDialog(context, result.getMsg(), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (null != dialog && dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                }
                            });
                            // Shows the dialog only if the helper returned one that is not already
                            // on screen.
                            if (null != dialog && !dialog.isShowing()) dialog.show();
                        }

                    }

                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable t) throws Exception {
                        super.accept(t);
                    }
                });
    }

    /**
     * Same flow as auditStudent for teacher rows: sends teacherId with the status as "type" to the
     * teacher audit endpoint, then removes the row and updates the list on success.
     */
    private void auditTeacher(int position, String teacherId, int status) {
        Map<String, Object> map = new HashMap<>();
        map.put("teacherId", teacherId);
        map.put("type", status);
        ApiClient.getInstance().getApi().auditTeacher(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.transformer())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult result) throws Exception {
                        if ("success".equals(result.getStatus())) {
                            audits.remove(position);
                            if (audits.size() > 0) {
                                emptyLayout.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                adapter.notifyDataSetChanged();
                            } else {
                                emptyLayout.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            }
                            ToastUtils.showToast(context, result.getMsg());
                        } else {
                            dialog = DialogHelper.createNoCancelDialog(context, result.getMsg(), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (null != dialog && dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                }
                            });
                            if (null != dialog && !dialog.isShowing()) dialog.show();
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable t) throws Exception {
                        super.accept(t);
                    }
                });
    }

    /**
     * Asks before rejecting. The maseter_refuse format string is filled with student or teacher
     * wording chosen by the row's stamped type. The first button only closes the dialog; the
     * second closes it, then sends status 2.
     */
    private void showAuditDialog(int position, AuditData audit) {
        String tip = "";
        if (audit.getType() == 0) {
            tip = String.format(getString(R.string.maseter_refuse),  getString(R.string.master_audit_activity_tip));
        } else {
            tip = String.format(getString(R.string.maseter_refuse), getString(R.string.master_audit_activity_tip_2));
        }
        dialog = DialogHelper.createSimpleDialog(context, tip, getString(R.string.cancel), getString(R.string.line_correction_activity_text_8), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    dialog = null;
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirmation dialog is dismissed and the field cleared first, because a
                // failed request will store its own message dialog in the same field.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    dialog = null;
                }

                if (audit.getType() == 0) {
                    auditStudent(position, audit.getVipId(), 2);
                } else {
                    auditTeacher(position, audit.getTeacherId(), 2);
                }

            }
        });
        if (null != dialog && !dialog.isShowing()) dialog.show();
    }
}
