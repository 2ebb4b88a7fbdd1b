/*
 * Shows a student's history hub: on creation it fetches the student's profile and service status
 * for the id carried in the launching intent's type field, then doClick routes each tile tap to a
 * detail screen. The profile request fills the avatar, name and school-grade labels and stores
 * grade and imageUrl, which later taps forward as extras. The status request sets hasService,
 * which gates several tiles and every report choice, sending the user to NoServiceActivity while
 * it is false. The two requests run independently, so taps made before they answer see the
 * defaults: null grade, the layout's name text and hasService false. The spirit report tile reads
 * stored "vipId,timestamp" pairs to decide whether the web page should regenerate its report.
 */
package com.bralavio.fullparent.Master;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.makeramen.roundedimageview.RoundedImageView;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Master.Data.StudentInfoData;
import com.bralavio.fullparent.Parent.Activity.NoServiceActivity;
import com.bralavio.fullparent.Parent.Data.DialogListEntity;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.ImageLoader;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.View.CommenToolBar;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import log.Logger;
import app.model.ResponseResult;
import rxcallback.ResponseConsumer;

/**
 * 使用功能的页面  个人历史记录首页
 */
public class HouseHistoryTaskActivity extends BaseActivity {
    private Context context;
    private CommenToolBar toolbar;
    /**
     * Student grade from the profile response; null until loadStudentProfile succeeds, and passed
     * to HouseHomeworkHistoryActivity as the grade extra.
     */
    private String grade;

    /**
     * Holds the report-type dialog last created in doClick so the selection listener can dismiss
     * it after routing.
     */
    private Dialog dialog;
    private List<DialogListEntity> dialogItems = new ArrayList<>();

    /**
     * Avatar URL, set only when the profile carries a non-empty one; forwarded only with the
     * weekly report.
     */
    private String imageUrl;
    private RoundedImageView avatarView;
    private TextView nameView, gradeView;

    /**
     * Window attributes kept so the popup's dismiss listener can restore full opacity.
     */
    private WindowManager.LayoutParams windowAttributes;
    private View rootView;
    private PopupWindow popupWindow;

    /**
     * Paging values sent with the profile request; they are set once to 1 and 10 and not changed
     * in this class.
     */
    private int pageNo, pageSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_record);
        context = this;

        // Captured before initPopup, which needs both rootView and windowAttributes.
        windowAttributes = getWindow().getAttributes();
        rootView = findViewById(android.R.id.content).getRootView();
        pageNo = 1;
        pageSize = 10;
        avatarView = findViewById(R.id.civ_home_head);
        nameView = findViewById(R.id.tv_student_name);
        gradeView = findViewById(R.id.tv_student_grade);
        toolbar = findViewById(R.id.toolBar);
        toolbar.setRightTextColor(getResources().getColor(R.color.timework_set_color));

        initPopup();

        // The order of these adds fixes the positions the report listener switches on: 0 weekly, 1
        // unit, 2 semester.
        DialogListEntity weeklyEntity = new DialogListEntity();
        weeklyEntity.setEntityName("每周学情报告");
        dialogItems.add(weeklyEntity);

        DialogListEntity unitEntity = new DialogListEntity();
        unitEntity.setEntityName("单元学情报告");
        dialogItems.add(unitEntity);

        DialogListEntity semesterEntity = new DialogListEntity();
        semesterEntity.setEntityName("学期学情报告");
        dialogItems.add(semesterEntity);

        // Both requests are fired without waiting on each other; their callbacks update fields and
        // views whenever each one arrives.
        loadStudentProfile();
        loadVipStatus();
    }

    /**
     * Builds a focusable wrap-content popup from layout_popup_ai with two items, and restores
     * window opacity whenever it closes.
     */
    private void initPopup() {
        // The true argument makes the popup focusable; rootView is passed as its initial content
        // and is replaced by the inflated layout just below.
        popupWindow = new PopupWindow(rootView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_popup_ai, null);
        popupWindow.setContentView(view);

        view.findViewById(R.id.tv_popup_ai_classroom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the popup first so it is not left over the new screen.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                // Opens the report page with needRegenerate always true, unlike the spirit report
                // tile, which skips regeneration within six days.
                Intent intent = new Intent(context, HouseSpirtWebActivity.class);
                intent.putExtra("student_vipId", getIntent().getType());
                intent.putExtra("child_name", nameView.getText().toString());
                intent.putExtra("needRegenerate", true);
                startActivity(intent);
            }
        });

        // This item only closes the popup.
        view.findViewById(R.id.tv_popup_ai_task).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Alpha 1 is full opacity, so the window is reset to fully opaque each time the
                // popup closes.
                windowAttributes.alpha = 1f;
                getWindow().setAttributes(windowAttributes);
            }
        });
    }

    /**
     * Click handler for the tiles, matched by view id; each branch forwards the student id from
     * the intent type, some under the "student_vipId" extra and others through setType, so the
     * receiving screens read it in different ways.
     */
    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.rl_home_school_timetable:
                Intent timetableIntent = new Intent(context, HouseCustomActivity.class);
                timetableIntent.putExtra("student_vipId", getIntent().getType());
                // Passes the current hasService, which is still false if the status request has
                // not yet succeeded.
                timetableIntent.putExtra("student_has_service", hasService);
                startActivity(timetableIntent);
                break;
            case R.id.rl_home_homework_history:
                Intent homeworkHistoryIntent = new Intent(context, HouseHomeworkHistoryActivity.class);
                homeworkHistoryIntent.setType(getIntent().getType());
                homeworkHistoryIntent.putExtra("studentName", nameView.getText().toString());
                homeworkHistoryIntent.putExtra("grade", grade);
                startActivity(homeworkHistoryIntent);
                break;
            case R.id.rl_home_sync_exercise:
                Intent exerciseIntent = new Intent(context, HouseStageEvaluationActivity.class);
                exerciseIntent.setType(getIntent().getType());
                startActivity(exerciseIntent);
                break;
            case R.id.rl_home_Dep_exercise:
                // Without service the user goes to NoServiceActivity instead of the wrong-answer
                // history.
                if (hasService) {
                    Intent wrongHistoryIntent = new Intent(context, HousewrongHistoryActivity.class);
                    wrongHistoryIntent.setType(getIntent().getType());
                    startActivity(wrongHistoryIntent);
                } else {
                    Intent intent = new Intent(context, NoServiceActivity.class);
                    startActivity(intent);
                }
                break;

            case R.id.rl_home_wrong_exercise:
                //错题本
                if (hasService) {
                    Intent wrongBookIntent = new Intent(context, CuoTiNewActivity.class);
                    wrongBookIntent.putExtra("studentName", nameView.getText().toString());
                    wrongBookIntent.setType(getIntent().getType());
                    startActivity(wrongBookIntent);
                } else {
                    Intent intent = new Intent(context, NoServiceActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.rl_home_organ_report:
                // The listener routes by position, not by label, so it depends on the order in
                // which onCreate filled dialogItems.
                DialogHelper.OnItemSelectedListener listener = new DialogHelper.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int pos, Object item) {
                        DialogListEntity selectedEntity = (DialogListEntity) item;
                        Logger.debug("HouseHistoryTaskActivity", "选中项目pos=" + pos + ",选中的item=" + selectedEntity);
                        switch (pos) {
                            case 0: {
                                if (hasService) {
                                    Intent intent = new Intent(context, OrganStudyReportProActivity.class);
                                    intent.setType(getIntent().getType());
                                    // Weekly and semester reports share
                                    // OrganStudyReportProActivity and differ only by type 1 or 2;
                                    // only the weekly one also gets the avatar URL.
                                    intent.putExtra("type", 1);
                                    intent.putExtra("studentName", nameView.getText().toString());
                                    intent.putExtra("studentImageUrl", imageUrl);
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(context, NoServiceActivity.class);
                                    startActivity(intent);
                                }
                            }
                            break;
                            case 1: {
                                if (hasService) {
                                    Intent intent = new Intent(context, OrganUnitReportListActivity.class);
                                    intent.setType(getIntent().getType());
                                    intent.putExtra("studentName", nameView.getText().toString());
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(context, NoServiceActivity.class);
                                    startActivity(intent);
                                }
                            }
                            break;
                            case 2: {
                                if (hasService) {
                                    Intent intent = new Intent(context, OrganStudyReportProActivity.class);
                                    intent.setType(getIntent().getType());
                                    intent.putExtra("type", 2);
                                    intent.putExtra("studentName", nameView.getText().toString());
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(context, NoServiceActivity.class);
                                    startActivity(intent);
                                }
                            }
                            break;
                        }

                        // Dismisses the dialog after any choice, including a position with no
                        // matching case.
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                };
                // Each tap creates a new dialog and overwrites the field, so the listener
                // dismisses the most recent one.
                dialog = DialogHelper.createSingleChoiceDialog(context, dialogItems, listener);

                break;
            case R.id.rl_home_abil_synthesis: {
                // The extras are set before the target class is chosen, so NoServiceActivity
                // receives the same extras as the exercise page.
                Intent synthesisIntent = new Intent();
                synthesisIntent.putExtra("student_vipId", getIntent().getType());
                synthesisIntent.putExtra("child_name", nameView.getText().toString());
                if (!hasService) {
                    synthesisIntent.setClass(context, NoServiceActivity.class);
                } else {
                    synthesisIntent.setClass(this, HouseSyncExerciseWebActivity.class);
                }
                startActivity(synthesisIntent);
            }
            break;
            case R.id.rl_home_sync_video: {
                Intent videoIntent = new Intent(context, HouseXRYActivity.class);
                videoIntent.putExtra("student_vipId", getIntent().getType());
                startActivity(videoIntent);
            }
            break;
            case R.id.rl_home_spirt_report: {
                // Copies the "custom_exercise_date" string set, where each entry is expected to be
                // "vipId,timestampMillis", into a new set before iterating.
                SharedPreferences preferences = UserPrefs.getPreferences(context);
                Set<String> vipAndTimes = new HashSet<>();
                vipAndTimes.addAll(preferences.getStringSet("custom_exercise_date", new HashSet<String>()));
                long currentTime = System.currentTimeMillis(); //当前时间
                long lastTime = 0;
                String vipId = "";
                String timeStr = "";
                // Defaults to regenerating; it is cleared only when an entry for this student is
                // younger than six days.
                boolean needRegenerate = true;
                Logger.info("HouseHistoryTaskActivity", "currentTime=" + currentTime + ", lastTime=" + lastTime);
                if (!vipAndTimes.isEmpty()) {
                    for (String item : vipAndTimes) {
                        // split(",") gives the vipId at index 0 and the millisecond time at index
                        // 1; vipId and timeStr keep their previous values when an entry lacks a
                        // part.
                        String[] vipAndTime = item.split(",");
                        for (int i = 0, length = vipAndTime.length; i < length; i ++) {
                            Logger.info("HouseHistoryTaskActivity", "vipAndTime=" + vipAndTime[i]);
                        }
                        if (vipAndTime.length >= 1) {
                            vipId = vipAndTime[0];
                        }
                        if (vipAndTime.length >= 2) {
                            timeStr = vipAndTime[1];
                        }
                        Logger.info("HouseHistoryTaskActivity", "vipId=" + vipId + ", timeStr=" + timeStr);
                        //如果标记了该孩子
                        if (!TextUtils.isEmpty(vipId) && vipId.equals(getIntent().getType())) {
                            lastTime = Long.parseLong(timeStr);
                            long duration = currentTime - lastTime;
                            // 六天内不重新生成
                            if (duration < 86400000L * 6
                                    && !TextUtils.isEmpty(timeStr)) {
                                needRegenerate = false;
                                break;
                            }
                        }
                    }
                }

                // The report page opens in both cases; only the needRegenerate extra differs.
                Intent moreReportIntent = new Intent(context, HouseSpirtWebActivity.class);
                moreReportIntent.putExtra("student_vipId", getIntent().getType());
                moreReportIntent.putExtra("child_name", nameView.getText().toString());
                moreReportIntent.putExtra("needRegenerate", needRegenerate);
                startActivity(moreReportIntent);
            }
            break;
        }
    }

    /**
     * Posts paging values and the vipId to the getHomeworkHistory endpoint but uses only the
     * "student" object from the response, filling the header views and the grade and imageUrl
     * fields.
     */
    private void loadStudentProfile() {
        Map<String, Object> params = new HashMap<>();
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        params.put("vipId", getIntent().getType());
        ApiClient.getInstance().getApiService().getHomeworkHistory(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult responseResult) throws Exception {
                        // Non-success statuses are ignored without a message; only failed requests
                        // reach the error consumer, which toasts the default error text.
                        if ("success".equals(responseResult.getStatus())) {
                            JsonObject data = responseResult.getData();
                            StudentInfoData student = BaseActivity.gson.fromJson(data.get("student"), StudentInfoData.class);
                            if (student != null) {
                                grade = student.getGrade();
                                // An empty or missing image URL shows the bundled placeholder and
                                // leaves imageUrl unchanged.
                                if (!TextUtils.isEmpty(student.getImgUrl())) {
                                    imageUrl = student.getImgUrl();
                                    ImageLoader.loadImage(context, student.getImgUrl(), avatarView);
                                } else {
                                    avatarView.setImageResource(R.drawable.puzzled_boy);
                                }
                                nameView.setText(student.getStudentName());
                                // Joins school and grade with a hyphen, for example school "North"
                                // and grade "3" read "North-3".
                                gradeView.setText(student.getSchool() + "-" + student.getGrade());
                            }
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        ToastUtils.showToast(context, getString(R.string.default_error));
                    }
                });
    }

    /**
     * Whether the student has service; false until getChildService returns success, and it gates
     * the wrong-answer, report and synthesis entries.
     */
    private boolean hasService = false;

    /**
     * Requests the child's service status for the intent's student id and stores isVip into
     * hasService; on failure it only logs, leaving hasService as it was.
     */
    private void loadVipStatus() {
        Map<String, Object> params = new HashMap<>();
        params.put("vipId", getIntent().getType());
        ApiClient.getInstance().getApiService().getChildService(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult responseResult) throws Exception {
                        Logger.debug("HouseHistoryTaskActivity", "getChildService datas= " + responseResult.toString());
                        if ("success".equals(responseResult.getStatus())) {
                            // Parses the whole data object as StudentInfoData, unlike the profile
                            // request, which reads its "student" member.
                            StudentInfoData student = BaseActivity.gson.fromJson(responseResult.getData(), StudentInfoData.class);
                            hasService = student.isVip();
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        Logger.debug("HouseHistoryTaskActivity", "getChildService throwable = " + throwable.getMessage());
                    }
                });
    }
}
