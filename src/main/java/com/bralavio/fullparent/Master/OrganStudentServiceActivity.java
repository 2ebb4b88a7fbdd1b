/*
 * Shows one student's service menu for an organisation account and sends each tap to a detail
 * screen. onCreate reads the student id, name and grade from the launching Intent, fills the three
 * report choices for the report dialog, sets the toolbar title, then asks the server which
 * services the child has. The reply sets hasService, and doClick checks it for the report and
 * wrong-answer entries. Until a successful reply arrives the flag stays false, so those entries
 * open NoServiceActivity. The student id travels to most targets as the Intent's MIME type rather
 * than as an extra.
 */
package com.bralavio.fullparent.Master;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Master.Data.ChildServiceData;
import com.bralavio.fullparent.Parent.Activity.NoServiceActivity;
import com.bralavio.fullparent.Parent.Data.DialogListEntity;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.View.CommenToolBar;

import app.model.ResponseResult;
import log.Logger;
import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//蓝本服务
public class OrganStudentServiceActivity extends BaseActivity {

    /**
     * Set to this activity in onCreate before any click or network callback can read it.
     */
    private Context context;


    /**
     * Order matters: the entries at index 0, 1 and 2 match the pos cases handled by the report
     * dialog listener in doClick.
     */
    private List<DialogListEntity> dialogList = new ArrayList<>();
    private Dialog mDialog;
    /**
     * Filled from the launching Intent's type, not from an extra; it is the only request parameter
     * and is forwarded to the next screens.
     */
    private String vipId = "";
    private String studentName = "";//学生姓名（张三）
    private CommenToolBar toolbar;
    private String grade;//年级
    /**
     * Written only by the getChildService callback and read when an entry is tapped, so its value
     * depends on whether the reply has already arrived.
     */
    private boolean hasService = false;//该学生是否购买了蓝本服务

    /**
     * 获取数据
     */
    private void initData() {
        // getType carries the id here; if the launcher set no type this is null, and null is what
        // goes into the request map.
        vipId = getIntent().getType();
        studentName = getIntent().getStringExtra("studentName");
        grade = getIntent().getStringExtra("grade");
        // Only the display name is set on each entry; pos, not the entity, decides the target
        // screen.
        DialogListEntity weeklyEntity = new DialogListEntity();
        weeklyEntity.setEntityName("每周学情报告");
        dialogList.add(weeklyEntity);
        DialogListEntity unitEntity = new DialogListEntity();
        unitEntity.setEntityName("单元学情报告");
        dialogList.add(unitEntity);
        DialogListEntity semesterEntity = new DialogListEntity();
        semesterEntity.setEntityName("学期学情报告");
        dialogList.add(semesterEntity);
    }

    private void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        // Concatenating "" turns a missing name into the text "null" instead of passing null to
        // the toolbar.
        toolbar.setTitleText(studentName+"");
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_student_service_layout);
        context = this;
        // initData must run first, because initToolbar reads studentName and loadChildService
        // reads vipId.
        initData();
        initToolbar();
        loadChildService();
    }

    /**
     * One Intent is built per click and started once, at the end or, for the report entry, when
     * a dialog item is chosen.
     */
    public void doClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            // Unlike the other entries, the id goes as the "vipId" extra and the type is the fixed
            // label "OrganTeacher".
            case R.id.teacher_layout://教师
                intent.putExtra("vipId",vipId);
                intent.setType("OrganTeacher");
                intent.setClass(context, OrganStudentNantiActivity.class);
                break;
            case R.id.submit_homework_layout://提交作业
                // The homework screen gets the id as type plus the grade; the name is cleared here
                // as well and sent as an empty extra.
                intent.setType(vipId);
                studentName="";
                intent.putExtra("studentName","");
                intent.putExtra("grade",grade);
                intent.setClass(context,HouseHomeworkHistoryActivity.class);
                break;
            case R.id.xueqing_layout://学情

                // The listener fills in the same Intent object later, when a choice is made, so
                // this case must not reach the shared startActivity below.
                DialogHelper.OnItemSelectedListener onItemSelectedListener = new DialogHelper.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int pos, Object object) {
                        Logger.log("OrganStudentServiceActivity", "选中项目pos=" + pos + ",选中的item=" + object);
                        // pos 0 and 2 both open OrganStudyReportProActivity and differ only by the
                        // "type" extra (1 weekly, 2 term); pos 1 opens the unit report list with
                        // no type extra.
                        switch (pos) {
                            case 0:
                                if (OrganStudentServiceActivity.this.hasService) {
                                    intent.setType(vipId);
                                    studentName="";
                                    intent.putExtra("studentName","");
                                    intent.putExtra("type", 1);//type=1，周学情
                                    intent.setClass(context, OrganStudyReportProActivity.class);
                                } else {
                                    intent.setClass(context, NoServiceActivity.class);
                                }
                                break;
                            case 1:
                                if (OrganStudentServiceActivity.this.hasService) {
                                    intent.setType(vipId);
                                    intent.setClass(context, OrganUnitReportListActivity.class);
                                    studentName="";
                                    intent.putExtra("studentName","");
                                } else {
                                    intent.setClass(context, NoServiceActivity.class);
                                }
                                break;
                            case 2:
                                if (OrganStudentServiceActivity.this.hasService) {
                                    intent.setType(vipId);
                                    studentName="";
                                    intent.putExtra("studentName","");
                                    intent.putExtra("type", 2);//type=2，学期学情
                                    intent.setClass(context, OrganStudyReportProActivity.class);
                                } else {
                                    intent.setClass(context, NoServiceActivity.class);
                                }
                                break;
                        }

                        startActivity(intent);

                        // mDialog is assigned only after createSingleChoiceDialog returns, so the
                        // null check guards a selection made before that assignment.
                        if (mDialog != null && mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                    }
                };

                // The reference is kept so that the listener can dismiss the dialog after
                // launching.
                mDialog = DialogHelper.createSingleChoiceDialog(context, dialogList, onItemSelectedListener);

                // Returning here skips the startActivity at the end; the Intent is started only
                // from onItemSelected.
                return;
            case R.id.cuoti_layout://错题本
                // The wrong-answer book follows the same hasService rule as the report entries.
                if (this.hasService) {
                    intent.setType(vipId);
                    intent.setClass(context, CuoTiNewActivity.class);
                } else {
                    intent.setClass(context, NoServiceActivity.class);
                }
                break;
        }

        // The teacher, homework and wrong-answer cases all reach this single launch.
        startActivity(intent);
    }

    /**
     * 服务类型列表为空，或只有类型5时，视为没有服务
     */
    private boolean hasServiceItems(List<Integer> zybServiceList) {
        // Worked cases: null or [] gives false; [5] gives false; [5, 3] gives true; [3] gives
        // true. A single 5 is the only non-empty list treated as no service.
        boolean hasResult = false;
        if (zybServiceList != null && zybServiceList.size() > 0) {
            if (zybServiceList.size() == 1 && zybServiceList.get(0) == 5) {
                hasResult = false;
            } else {
                hasResult = true;
            }
        } else {
            hasResult = false;
        }
        return hasResult;
    }

    /**
     * 获取儿童服务
     */
    private void loadChildService() {
        // The server identifies the child only by vipId, with the user token sent alongside.
        Map<String, Object> params = new HashMap<>();
        params.put("vipId", vipId);

        ApiClient.getInstance().getApi().getChildService(UserPrefs.getToken(),
                NetworkUtils.mapToJsonBody(params)).compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult result) throws Exception {
                        Logger.log("OrganStudentServiceActivity", "getChildService datas= " + result.toString());
                        // Only status "success" updates the flag; other statuses and request
                        // errors leave hasService at its current value, which starts as false.
                        if ("success".equals(result.getStatus())) {
                            // Uses the gson instance from BaseActivity to map the data object onto
                            // ChildServiceData.
                            ChildServiceData data = gson.fromJson(result.getData(), ChildServiceData.class);
                            OrganStudentServiceActivity.this.hasService = hasServiceItems(data.getZybServiceList());
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        // A failure is only logged here, so the menu keeps routing as if the child
                        // had no service.
                        Logger.log("OrganStudentServiceActivity", "getChildService throwable = " + throwable.getMessage());
                    }
                });
    }
}
