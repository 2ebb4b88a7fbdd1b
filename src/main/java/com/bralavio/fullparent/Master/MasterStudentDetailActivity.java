/*
 * Shows one student's detail screen: the profile header, a status per subject, a paged feedback
 * history list and a bottom popup menu, starting from the StudentInfoData passed as the
 * "student_data" extra. onCreate builds the three report choices and calls initViews, which binds
 * views, renders the student and requests the first feedback page. onResume then refetches the
 * student through loadStudentDetail, which replaces the student field and renders again.
 * showStudentInfo fills the three subject slots that doClick reads, and it rebuilds menuPopup on
 * every render. The shared dialog field holds whichever confirm or choice dialog was created last.
 */
package com.bralavio.fullparent.Master;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.makeramen.roundedimageview.RoundedImageView;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Master.Data.StudentInfoData;
import com.bralavio.fullparent.Parent.Activity.NoServiceActivity;
import com.bralavio.fullparent.Parent.Activity.WrongAndRevisionBookActivity;
import com.bralavio.fullparent.Parent.Data.DialogListEntity;
import com.bralavio.fullparent.Parent.Data.HouseHistoryData;
import com.bralavio.fullparent.Parent.Data.ServiceDetail;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Teacher.Activity.TeacherReportActivity;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.ImageLoader;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.View.PullLoadMoreRecyclerView;

import app.adapter2.HomeworkHistoryAdapter;
import app.model.ResponseResult;
import log.Logger;
import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MasterStudentDetailActivity extends BaseActivity {

    /**
     * Log tag for the request callbacks.
     */
    private String tag = MasterStudentDetailActivity.class.getSimpleName();
    /**
     * Replaced as a whole by loadStudentDetail; the adapter info and menu are built from whatever
     * object is here when they are created.
     */
    private StudentInfoData student;
    private LinearLayout emptyLayout;
    private PullLoadMoreRecyclerView feedbackList;
    private List<HouseHistoryData> feedbackItems;
    private HomeworkHistoryAdapter adapter;
    private TextView nameText, infoText, schoolText, emptyText, firstStatusText, secondStatusText, thirdStatusText;
    private RoundedImageView avatar;
    private ImageView moreButton;
    private TextView deleteText;
    private RelativeLayout subjectLayout;
    private Context context;
    private PopupWindow menuPopup;
    private View rootView;
    private WindowManager.LayoutParams windowParams;
    /**
     * Subject slots filled by showStudentInfo by name: math goes to the first slot, English to the
     * second and any other subject to the third. doClick reads them to decide whether a subject
     * row opens a detail screen.
     */
    private StudentInfoData.SubjectData firstSubject = null;
    private StudentInfoData.SubjectData secondSubject = null;
    private StudentInfoData.SubjectData thirdSubject = null;
    /**
     * Shared by the delete, unbind and report dialogs; each confirm or cancel handler dismisses it
     * and sets it to null.
     */
    private Dialog dialog;
    /**
     * Next feedback page to request. It starts at 1, a refresh resets it to 1, and it grows only
     * when a page returns items.
     */
    private int pageNo = 1;
    /**
     * Report choices for the single-choice dialog. Their order (weekly, unit, semester) must match
     * the positions 0, 1 and other that doClick maps to report types.
     */
    private List<DialogListEntity> entities = new ArrayList<>();

    /**
     * 删除孩子
     */
    private void deleteStudent() {
        // Sends the same vipId/libId body to the same endpoint as unbindStudent. The difference is
        // what happens on success: here the screen is closed.
        Map<String, Object> params = new HashMap<>();
        params.put("vipId", student.getVipId());
        params.put("libId", UserPrefs.getLibId());
        ApiClient.getInstance().getService().deleteLibChild(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                .compose(ApiClient.applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {
            @Override
            public void accept(ResponseResult responseResult) throws Exception {
                // The server message is shown whatever the status, so a failure is reported only
                // through this toast.
                ToastUtils.showToast(context, responseResult.getMsg());
                if ("success".equals(responseResult.getStatus())) {
                    // The popup may still be open because the delete confirm is started from the
                    // menu. It is dismissed before finish so its window goes away with the
                    // activity.
                    if (menuPopup != null) {
                        menuPopup.dismiss();
                    }
                    finish();
                }
            }
        }, new ErrorConsumer() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                super.accept(throwable);
            }
        });
    }

    /**
     * 显示孩子信息
     */
    private void showStudentInfo() {
        ImageLoader.display(context, student.getImgUrl(), avatar);
        nameText.setText(student.getStudentName());
        // Empty or null school and grade become "" so the concatenation into schoolText never
        // shows the text null. For example, school "S" and no grade gives "S".
        String school = TextUtils.isEmpty(student.getSchoolName()) ? "" : student.getSchoolName(),
                grade = TextUtils.isEmpty(student.getGrade()) ? "" : student.getGrade(), clazz;
        // Without a class the line is gray and reads the no-class text, a dot and the phone. With
        // a class it is primary-colored and reads the raw grade, the class and the phone, for
        // example grade "G3", class "C2", phone "P" gives "G3C2.P".
        if (TextUtils.isEmpty(student.getClassName())) {
            infoText.setTextColor(getResources().getColor(R.color.text_gray));
            clazz = getString(R.string.string_no_class);
            infoText.setText(clazz + "." + student.getPhone());
        } else {
            infoText.setTextColor(getResources().getColor(R.color.colorPrimary));
            clazz = student.getClassName();
            infoText.setText(student.getGrade() + clazz + "." + student.getPhone());
        }
        schoolText.setText(school + grade);
        // A null or empty subject list hides the whole subject block and leaves the three status
        // texts as they were.
        if (student.getSubject() != null && student.getSubject().size() > 0) {
            List<ServiceDetail> details = new ArrayList<>();
            subjectLayout.setVisibility(View.VISIBLE);
            for (StudentInfoData.SubjectData subject : student.getSubject()) {
                ServiceDetail detail = new ServiceDetail();
                detail.setSubject(subject.getSubjectName());
                // type is set to 1 only for subjects the server marks as in service; other entries
                // keep the default type of ServiceDetail.
                if (subject.isInServer()) {
                    detail.setType(1);
                }
                // Names are compared with the localized math and English strings. Every other
                // subject falls into the third slot, so if several other subjects are listed, the
                // last one wins.
                if (getString(R.string.string_math).equals(subject.getSubjectName())) {
                    firstSubject = subject;
                } else if (getString(R.string.string_english).equals(subject.getSubjectName())) {
                    secondSubject = subject;
                } else {
                    thirdSubject = subject;
                }
                details.add(detail);
            }
            // Replaces the app-wide service list on the shared child info with one entry per
            // subject, so other screens see this student's subjects.
            SSApplication.getChildInfo().setServerList(details);
            showSubjectStatus(firstSubject, firstStatusText);
            showSubjectStatus(secondSubject, secondStatusText);
            showSubjectStatus(thirdSubject, thirdStatusText);
        } else {
            subjectLayout.setVisibility(View.GONE);
        }
        // Rebuilt on each render so the mall/shells label and the select/edit class label follow
        // the latest student data.
        showMoreMenu();
    }

    /**
     * 加载反馈记录
     */
    private void loadFeedbacks() {
        // Requests page pageNo, 20 items per page, for this student.
        Map<String, Object> params = new HashMap<>();
        params.put("pageNo", pageNo);
        params.put("pageSize", 20);
        params.put("vipId", student.getVipId());
        ApiClient.getInstance().getService().getStudentFeedbackHistory(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                .compose(ApiClient.applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {
            @Override
            public void accept(ResponseResult responseResult) throws Exception {
                Logger.debug(tag, "feedbackHistory:" + responseResult.toString());
                if ("success".equals(responseResult.getStatus())) {
                    // Each element of data.list is parsed with the shared BaseActivity gson into a
                    // HouseHistoryData.
                    JsonArray array = responseResult.getData().get("list").getAsJsonArray();
                    List<HouseHistoryData> items = new ArrayList<>();
                    for (JsonElement element : array) {
                        Logger.debug(tag, "data:" + element);
                        items.add(BaseActivity.gson.fromJson(element, HouseHistoryData.class));
                    }
                    // A non-empty page on page 1 replaces the list, which is how a refresh drops
                    // old rows. Other pages are appended. Trace: the first load returns 20 rows,
                    // giving pageNo 2 and 20 rows. A load-more returns 5, giving pageNo 3 and 25
                    // rows. The next returns 0, so pageNo stays 3.
                    if (items.size() > 0) {
                        if (pageNo == 1) {
                            feedbackItems.clear();
                        }
                        pageNo++;
                        feedbackItems.addAll(items);
                    } else {
                        // An empty page turns off pull refresh on the list; nothing in this class
                        // turns it back on.
                        feedbackList.setPullRefreshEnable(false);
                    }
                    // Chooses between the list and the empty layout from the total held rows, not
                    // from this page. The adapter is notified only when there is something to
                    // show.
                    if (feedbackItems.size() > 0) {
                        feedbackList.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                        adapter.notifyDataSetChanged();
                    } else {
                        feedbackList.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    ToastUtils.showToast(context, responseResult.getMsg());
                }
                // Called on every success path and in the error handler so the pull indicator
                // always stops.
                feedbackList.complete();
            }
        }, new ErrorConsumer() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                super.accept(throwable);
                Logger.debug(tag, "feedbackHistory:" + throwable.getMessage());
                feedbackList.complete();
                // A failed first page switches to the empty layout. A failed load-more keeps the
                // rows already shown.
                if (pageNo == 1) {
                    feedbackList.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 查询状态文字
     */
    private String statusText(int status) {
        // Codes 0–5 each map to their own string. Any other code, including negatives, shows the
        // same resolved text as 3.
        String text = "";
        switch (status) {
            case 0:
                text = getString(R.string.string_wait_open);
                break;
            case 1:
                text = getString(R.string.string_handing);
                break;
            case 2:
                text = getString(R.string.string_assessing);
                break;
            case 3:
                text = getString(R.string.string_resolved);
                break;
            case 4:
                text = getString(R.string.string_closed);
                break;
            case 5:
                text = getString(R.string.string_record_teach);
                break;
            default:
                text = getString(R.string.string_resolved);
                break;
        }
        return text;
    }

    /**
     * The order matters. context and student must already be set by onCreate. rootView and
     * windowParams must be set before showStudentInfo, because it calls showMoreMenu, whose popup
     * is anchored on rootView and whose dismiss listener writes windowParams.
     */
    private void initViews() {
        deleteText = findViewById(R.id.text_delete_student);
        moreButton = findViewById(R.id.btn_menu);
        schoolText = findViewById(R.id.school_and_grade_text);
        emptyLayout = findViewById(R.id.empty_layout);
        feedbackList = findViewById(R.id.feedback_list);
        nameText = findViewById(R.id.student_name_text);
        infoText = findViewById(R.id.class_and_phone);
        avatar = findViewById(R.id.student_img);
        emptyText = findViewById(R.id.empty_text);
        subjectLayout = findViewById(R.id.subject_info_layout);
        firstStatusText = findViewById(R.id.first_subject_status);
        secondStatusText = findViewById(R.id.second_subject_status);
        thirdStatusText = findViewById(R.id.third_subject_status);
        feedbackList.init();
        // Created once here and afterwards only cleared or appended in loadFeedbacks, so the
        // adapter built from it is refreshed with notifyDataSetChanged.
        feedbackItems = new ArrayList<>();
        adapter = new HomeworkHistoryAdapter(context, feedbackItems);
        // Uses the student from the intent; a later loadStudentDetail does not update these
        // values.
        adapter.setInfo(student.getVipId(), student.getChildName(), student.getGrade());
        feedbackList.setAdapter(adapter);
        windowParams = getWindow().getAttributes();
        // Root of the activity's view tree, used as the popup's content and anchor.
        rootView = findViewById(android.R.id.content).getRootView();
        feedbackList.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.OnPullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // A refresh starts over from page 1, so the success handler clears the old rows. A
                // load-more keeps the current pageNo.
                pageNo = 1;
                loadFeedbacks();
            }

            @Override
            public void onLoadMore() {
                loadFeedbacks();
            }
        });
        // First render from the intent data. onResume soon after fetches the detail from the
        // server and renders again.
        showStudentInfo();
        loadFeedbacks();
    }

    /**
     * 解绑孩子
     */
    private void unbindStudent() {
        // Same request as deleteStudent. On success the screen stays open and the student is
        // reloaded, so the header and menu show the new state.
        Map<String, Object> params = new HashMap<>();
        params.put("vipId", student.getVipId());
        params.put("libId", UserPrefs.getLibId());
        ApiClient.getInstance().getService().deleteLibChild(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                .compose(ApiClient.applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {
            @Override
            public void accept(ResponseResult responseResult) throws Exception {
                ToastUtils.showToast(context, responseResult.getMsg());
                if ("success".equals(responseResult.getStatus())) {
                    loadStudentDetail();
                }
            }
        }, new ErrorConsumer() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                super.accept(throwable);
            }
        });
    }

    /**
     * 创建更多菜单
     */
    private void showMoreMenu() {
        // A new focusable popup is built on every call and replaces the field. The rootView passed
        // here is swapped for menuView by setContentView below.
        menuPopup = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View menuView = LayoutInflater.from(context).inflate(R.layout.view_student_popup_menu, null);
        LinearLayout shellsLayout = menuView.findViewById(R.id.shells_layout), classLayout = menuView.findViewById(R.id.layout_edit_class),
                deleteLayout = menuView.findViewById(R.id.layout_delete);
        TextView cancelText = menuView.findViewById(R.id.dialog_click_button4), classText = menuView.findViewById(R.id.text_edit_class),
                shellsText = menuView.findViewById(R.id.text_shells);
        ImageView shellsButton = menuView.findViewById(R.id.image_shells);
        // No derver value shows the mall entry; otherwise the shells purchase entry. Both open the
        // same screen.
        if (TextUtils.isEmpty(student.getDerver())) {
            shellsButton.setImageResource(R.drawable.icon_mall);
            shellsText.setText(getString(R.string.string_mall));
        } else {
            shellsButton.setImageResource(R.drawable.icon_shells);
            shellsText.setText(getString(R.string.buy_shells));
        }
        if (TextUtils.isEmpty(student.getClassName())) {
            classText.setText(getString(R.string.txt_select_class));
        } else {
            classText.setText(getString(R.string.txt_edit_class));
        }
        menuPopup.setContentView(menuView);
        menuPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the 0.6 dimming that doClick applies when it shows the menu. This covers
                // dismissal by any path: cancel, outside touch, an entry click or onDestroy.
                windowParams.alpha = 1f;
                getWindow().setAttributes(windowParams);
            }
        });
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuPopup != null) {
                    menuPopup.dismiss();
                }
            }
        });
        shellsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Non-VIP students get a toast and the menu stays open. VIP students open the
                // shell detail with the whole student as "childinfo".
                if (!student.isVip()) {
                    ToastUtils.showToast(context, getString(R.string.txt_no_vip_tip));
                    return;
                }
                intent.setClass(context, MasterShellDetailActivity.class);
                intent.putExtra("childinfo", student);
                startActivity(intent);
                if (menuPopup != null) {
                    menuPopup.dismiss();
                }
            }
        });
        classLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MasterSelectClassActivity.class);
                // Same VIP gate. The target screen receives the vipId through the intent type, not
                // an extra, and is told it is not opened by a teacher.
                if (!student.isVip()) {
                    ToastUtils.showToast(context, getString(R.string.txt_no_vip_tip));
                    return;
                }
                intent.setClass(context, MasterSelectClassActivity.class);
                intent.setType(student.getVipId());
                intent.putExtra("is_teacher", false);
                startActivity(intent);
                if (menuPopup != null) {
                    menuPopup.dismiss();
                }
            }
        });
        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog. Confirm closes it, clears the field, then calls
                // deleteStudent, which finishes this screen on success.
                dialog = DialogHelper.createSimpleDialog(context, getString(R.string.txt_student_delete_tip),
                        getString(R.string.string_dialog_cancel), getString(R.string.string_dialog_sure), new View.OnClickListener() {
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
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                    dialog = null;
                                }
                                deleteStudent();
                            }
                        });
                // Shows the dialog only if the helper returned one and it is not already visible.
                if (dialog != null && !dialog.isShowing()) {
                    dialog.show();
                }
            }
        });
    }

    /**
     * 加载孩子详细信息
     */
    private void loadStudentDetail() {
        // Fetches the full record for the current vipId. Called from onResume and after a
        // successful unbind.
        Map<String, Object> params = new HashMap<>();
        params.put("vipId", student.getVipId());
        ApiClient.getInstance().getService().getStudentDetail(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                .compose(ApiClient.applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {
            @Override
            public void accept(ResponseResult responseResult) throws Exception {
                Logger.debug(tag, "studentDetail:" + responseResult.toString());
                if ("success".equals(responseResult.getStatus())) {
                    // On success the student field is replaced by the parsed data and everything
                    // that showStudentInfo renders is redrawn. Other statuses only toast and keep
                    // the old data.
                    student = BaseActivity.gson.fromJson(responseResult.getData(), StudentInfoData.class);
                    showStudentInfo();
                } else {
                    ToastUtils.showToast(context, responseResult.getMsg());
                }
            }
        }, new ErrorConsumer() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Failures are only logged; unlike the other requests this handler does not call
                // super.accept.
                Logger.debug(tag, "studentDetail:" + throwable.getMessage());
            }
        });
    }

    /**
     * A null slot leaves the text view untouched. Status 1 is drawn in the active color and every
     * other status in gray, with the text from statusText.
     */
    public void showSubjectStatus(StudentInfoData.SubjectData subjectData, TextView textView) {
        if (subjectData != null) {
            if (subjectData.getStatus() == 1) {
                textView.setTextColor(getResources().getColor(R.color.status_active_color));
            } else {
                textView.setTextColor(getResources().getColor(R.color.text_gray));
            }
            textView.setText(statusText(subjectData.getStatus()));
        }
    }

    /**
     * Dispatches clicks by view id. Ids not listed fall through the switch and do nothing.
     */
    public void doClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.text_delete_student:
                // Confirming the unbind tip calls unbindStudent, which keeps this screen open and
                // reloads the student.
                dialog = DialogHelper.createSimpleDialog(context, getString(R.string.txt_student_unbind_tip),
                        getString(R.string.string_dialog_cancel), getString(R.string.string_dialog_sure), new View.OnClickListener() {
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
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                    dialog = null;
                                }
                                unbindStudent();
                            }
                        });
                if (dialog != null && !dialog.isShowing()) {
                    dialog.show();
                }
                break;
            case R.id.class_consume_layout:
                // Non-VIP students get a toast and no dialog. The same check runs again when an
                // item is picked.
                if (!student.isVip()) {
                    ToastUtils.showToast(context, getString(R.string.txt_no_vip_tip));
                    return;
                }
                DialogHelper.OnItemSelectedListener onItemSelectedListener = new DialogHelper.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int pos, Object item) {
                        DialogListEntity entity = (DialogListEntity) item;
                        Logger.debug(tag, "选中项目pos=" + pos + ",选中的item=" + entity);
                        if (!student.isVip()) {
                            ToastUtils.showToast(context, getString(R.string.txt_no_vip_tip));
                            return;
                        } else {
                            Intent intent = new Intent(context, TeacherReportActivity.class);
                            // Position 0 is the weekly report and 1 the unit report. Any other
                            // position asks for the semester report, matching the order of
                            // entities built in onCreate.
                            if (pos == 0) {
                                intent.setType("zhoubao");
                            } else if (pos == 1) {
                                intent.setType("unitreport");
                            } else {
                                intent.setType("semester");
                            }
                            startActivity(intent);
                            // Closes the choice dialog only after the report screen has been
                            // started.
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    }
                };
                // Replaces the dialog field with the report choice dialog, whose item listener is
                // defined just above.
                dialog = DialogHelper.createSingleChoiceDialog(context, entities, onItemSelectedListener);
                break;
            case R.id.class_evaluate:
                intent = new Intent(context, MasterStudentEvaluationActivity.class);
                // The student is identified to the evaluation screen by the intent type carrying
                // the vipId.
                intent.setType(student.getVipId());
                startActivity(intent);
                break;
            case R.id.btn_menu:
                // menuPopup exists once showStudentInfo has run, which initViews does. The window
                // is dimmed to 0.6 until the dismiss listener restores it.
                if (menuPopup != null) {
                    menuPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                    windowParams.alpha = 0.6f;
                    getWindow().setAttributes(windowParams);
                }
                break;
            case R.id.times_layout:
                intent = new Intent();
                // Service types -1 and 0 open the no-service screen with no extras. Any other
                // value opens the shell detail with the student as "childinfo".
                if (student.getServiceType() == -1 || student.getServiceType() == 0) {
                    intent.setClass(context, NoServiceActivity.class);
                } else {
                    intent.setClass(context, MasterShellDetailActivity.class);
                    intent.putExtra("childinfo", student);
                }
                startActivity(intent);
                break;
            case R.id.wesubject_layout:
                intent = new Intent(context, MasterStudentNantiActivity.class);
                intent.setType(student.getVipId());
                startActivity(intent);
                break;
            case R.id.student_img:
                intent = new Intent(context, MasterClassStudentInfoActivity.class);
                intent.putExtra("modify_info", true);
                intent.putExtra("childinfo", student);
                startActivity(intent);
                break;
            case R.id.edit_class_layout:
                // Unlike the menu's class entry, this path has no VIP check.
                intent = new Intent(context, MasterSelectClassActivity.class);
                intent.setClass(context, MasterSelectClassActivity.class);
                intent.setType(student.getVipId());
                intent.putExtra("is_teacher", false);
                startActivity(intent);
                break;
            case R.id.material_layout:
                // The wrong-and-revision screen gets no extras, so the student is handed over by
                // storing the vipId in UserPrefs first.
                UserPrefs.setVipId(student.getVipId());
                startActivity(new Intent(context, WrongAndRevisionBookActivity.class));
                break;
            case R.id.first_subject_layout:
                // A slot that showStudentInfo left empty does nothing. Only status 1 (handling)
                // or 2 (assessing) opens the detail screen; other statuses do nothing.
                if (firstSubject != null && (firstSubject.getStatus() == 1 || firstSubject.getStatus() == 2)) {
                    intent = new Intent(context, HouseWorkDetailActivity.class);
                    intent.setType(context.getString(R.string.string_math));
                    intent.putExtra("studentid", student.getVipId());
                    startActivity(intent);
                }
                break;
            case R.id.second_subject_layout:
                // An empty slot does nothing. The same status 1 or 2 rule applies.
                if (secondSubject != null && (secondSubject.getStatus() == 1 || secondSubject.getStatus() == 2)) {
                    intent = new Intent(context, HouseWorkDetailActivity.class);
                    intent.setType(context.getString(R.string.string_english));
                    intent.putExtra("studentid", student.getVipId());
                    startActivity(intent);
                }
                break;
            case R.id.third_subject_layout:
                // An empty slot does nothing. The detail screen always opens with the physics
                // name, whatever subject filled this slot.
                if (thirdSubject != null && (thirdSubject.getStatus() == 1 || thirdSubject.getStatus() == 2)) {
                    intent = new Intent(context, HouseWorkDetailActivity.class);
                    String subject = context.getString(R.string.string_physical);
                    intent.setType(subject);
                    intent.putExtra("studentid", student.getVipId());
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_master_student_detail);
        // context and student must be set before initViews, which reads both.
        context = this;
        student = (StudentInfoData) getIntent().getSerializableExtra("student_data");
        // Built in the order weekly, unit, semester. doClick relies on this order when it maps
        // positions 0, 1 and other to report types.
        DialogListEntity weekReport = new DialogListEntity();
        weekReport.setEntityName("每周学情报告");
        entities.add(weekReport);
        DialogListEntity unitReport = new DialogListEntity();
        unitReport.setEntityName("单元学情报告");
        entities.add(unitReport);
        DialogListEntity semesterReport = new DialogListEntity();
        semesterReport.setEntityName("学期学情报告");
        entities.add(semesterReport);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a popup still showing so its window does not outlive the activity.
        if (menuPopup != null && menuPopup.isShowing()) {
            menuPopup.dismiss();
        }
    }

    @Override
    protected void onResume() {
        // Refetches the student every time the screen comes back, so header, subject statuses and
        // menu reflect changes made in screens opened from here.
        loadStudentDetail();
        super.onResume();
    }
}
