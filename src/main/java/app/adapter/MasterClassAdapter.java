/*
 * Binds each class summary row in a list and drives one shared popup for renaming or deleting a
 * class. A row tap opens class management. Tapping a row's more button copies that row's id, name
 * and counts into the menu fields, and the popup click listener reads only those fields, so that
 * tap must come before any popup action. Rename and delete each post a JSON body with the stored
 * token and show a toast from the result. On success they post an MT_UPDATE_CLASS event on the
 * default EventBus. One dialog field holds whichever input or confirmation dialog is open.
 */
package app.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.bralavio.fullparent.Master.Data.MasterClassData;
import com.bralavio.fullparent.Master.MasterTeacherClassBusinessActivity;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.ClassPopupWindow;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;

import app.model.BaseEvent;
import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.model.ResponseResult;
import org.greenrobot.eventbus.EventBus;
import log.Logger;
import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MasterClassAdapter extends BaseRecyclerAdapter<MasterClassData> {

    private String logTag = "MasterClassAdapter";
    private Gson gson = new Gson();

    private Context context;
    /**
     * Holds the rename or delete dialog that is currently open. Each button handler dismisses it
     * and sets it to null, and a dialog is shown only when it is non-null and not already showing.
     */
    private Dialog dialog;
    /**
     * Created on the first more-button tap and then reused for every row; its rename, delete and
     * cancel views all share popupClickListener.
     */
    private ClassPopupWindow popup;
    
    /**
     * Scratch copies of the row being bound, overwritten on every bind, so they reflect only the
     * last row bound; the popup reads the separate menu fields instead.
     */
    private String className;
    private String classId;
    /**
     * Values of the row whose more button was tapped last. They are set before the popup is
     * refreshed and read by popupClickListener, so rename and delete act on that row even if other
     * rows are bound in between.
     */
    private String menuClassId;
    private String menuClassName;
    private int studentSum;
    private int signedStudentCount;
    private int teacherSum;
    private int menuStudentSum;
    private int menuTeacherSum;

    public MasterClassAdapter(Context context, List<MasterClassData> list) {
        super(context, R.layout.master_class_list_item, list);
        this.context = context;
    }

    /**
     * Chooses the action by comparing the clicked view by identity with the popup's own views; a
     * click on any other view does nothing.
     */
    private View.OnClickListener popupClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == popup.renameView){
                //重命名班级
                popup.dismiss();
                // The popup is dismissed first, then an input dialog opens prefilled with the
                // current class name; the first listener is cancel, the second is confirm.
                dialog = DialogHelper.createEditTextDialog(context, new View.OnClickListener() {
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
                        // The input is looked up in the dialog's decor view; if it is not found,
                        // the value falls back to an empty string and the empty-name toast is
                        // shown.
                        EditText edit = (EditText) dialog.getWindow().getDecorView().findViewById(R.id.et_input);
                        String value = edit != null ? edit.getText().toString() : "";
                        if (value.equals("")) {
                            ToastUtils.showToast(context, context.getString(R.string.teacher_persion_rename_null));
                        } else {
                            // The menu name is updated before the request is sent, so the next
                            // rename dialog is prefilled with the typed name even if the server
                            // rejects it.
                            menuClassName = value;
                            Map<String, Object> reportParams = new HashMap<>();
                            reportParams.put("classId", menuClassId);
                            reportParams.put("className", menuClassName);

                            // The request runs asynchronously through the shared scheduler
                            // transformer; only the two handlers below see its outcome.
                            ApiClient.getInstance().getService()
                                    .renameClass(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(reportParams))
                                    .compose(ApiClient.applySchedulers())
                                    .subscribe(new ResponseConsumer<ResponseResult>() {
                                        @Override
                                        public void accept(ResponseResult datas) throws Exception {
                                            Logger.debug(logTag, "renameClass datas= " + datas.toString());
                                            // The literal is the receiver, so a null status counts
                                            // as failure instead of throwing. A failure shows the
                                            // server message, and a null message shows the text
                                            // null.
                                            if ("success".equals(datas.getStatus())) {
                                                ToastUtils.showToast(context, context.getString(R.string.teacher_rename_success));
                                                BaseEvent event = new BaseEvent("MT_UPDATE_CLASS");
                                                EventBus.getDefault().post(event);
                                            } else {
                                                ToastUtils.showToast(context, datas.getMsg()+"");
                                            }
                                        }
                                    }, new ErrorConsumer() {
                                        @Override
                                        public void accept(final Throwable throwable) throws Exception {
                                            // Base error handling runs first, then the failure is
                                            // logged and a generic network error toast is shown.
                                            super.accept(throwable);
                                            Logger.debug(logTag, "feedback accept throwable = " + throwable.getMessage());
                                            ToastUtils.showToast(context,context.getString(R.string.internet_error));
                                        }
                                    });
                        }

                        // Runs after both branches, so the dialog closes right after the request
                        // is sent or after an empty name is rejected; the response arrives later
                        // as a toast.
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                            dialog = null;
                        }
                    }
                }, context.getResources().getString(R.string.master_class_name), menuClassName);
                if (dialog != null && !dialog.isShowing()) {
                    dialog.show();
                }
            } else if (v == popup.deleteView){
                //删除班级
                if (menuStudentSum==0 && menuTeacherSum==0) {
                    // Deletion is offered only when the tapped class has no students and no
                    // teachers. For example, 0 students and 0 teachers opens the confirm dialog,
                    // while 0 students and 1 teacher only shows the popup's warning and leaves the
                    // popup open.
                    popup.warningView.setVisibility(View.GONE);
                    dialog = DialogHelper.createSimpleDialog(context, context.getString(R.string.common_warn), context.getString(R.string.common_cancel), context.getString(R.string.common_confirm), new View.OnClickListener() {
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
                            Map<String, Object> reportParams = new HashMap<>();
                            reportParams.put("classId", menuClassId);

                            // Only the class id is sent; the success toast and the MT_UPDATE_CLASS
                            // event follow the same pattern as the rename path.
                            ApiClient.getInstance().getService()
                                    .deleteClass(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(reportParams))
                                    .compose(ApiClient.applySchedulers())
                                    .subscribe(new ResponseConsumer<ResponseResult>() {
                                        @Override
                                        public void accept(ResponseResult datas) throws Exception {
                                            Logger.debug(logTag, "renameClass datas= " + datas.toString());
                                            if ("success".equals(datas.getStatus())) {
                                                ToastUtils.showToast(context, context.getString(R.string.master_adddelete_success));
                                                BaseEvent event = new BaseEvent("MT_UPDATE_CLASS");
                                                EventBus.getDefault().post(event);
                                            } else {
                                                ToastUtils.showToast(context, datas.getMsg()+"");
                                            }
                                        }
                                    }, new ErrorConsumer() {
                                        @Override
                                        public void accept(final Throwable throwable) throws Exception {
                                            super.accept(throwable);
                                            Logger.debug(logTag, "feedback accept throwable = " + throwable.getMessage());
                                            ToastUtils.showToast(context,context.getString(R.string.internet_error));
                                        }
                                    });

                            // The confirm dialog closes as soon as the request is dispatched, not
                            // when it completes.
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                                dialog = null;
                            }
                        }
                    });
                    if (dialog != null && !dialog.isShowing()) {
                        dialog.show();
                    }
                    // Here the popup is dismissed after the confirm dialog is shown, whereas
                    // rename dismisses it before building its dialog.
                    popup.dismiss();
                } else {
                    popup.warningView.setVisibility(View.VISIBLE);
                }
            } else if (v == popup.cancelView){
                //取消按钮
                popup.dismiss();
            }
        }
    };

    /**
     * Fills one class row with a title, a student line, an optional homework line, a teacher count
     * and an unassigned badge, using gray for zero counts and brown otherwise.
     */
    @Override
    public void convertItemExtra(CommonViewHolder holder, final MasterClassData data, int position) {

        classId = data.getClassId();
        className = data.getClassName();
        studentSum = data.getStudentSum();
        signedStudentCount = data.getSignedStudentCount();
        teacherSum = data.getTeacherSum();

        holder.setText(R.id.class_title, className);
        String content = "";
        // Three cases apply. With no students, the signed-students text shows 0 in gray. With
        // students but no submissions, it shows the student count. Otherwise the post-homeworks
        // format gets the submitted and total students, for example 5 and 30, and a second line
        // gets the corrected and total homework counts.
        if (studentSum==0) {
            content = String.format(context.getString(R.string.signed_students),0);
            holder.setTextColorRes(R.id.signed_students_tv, context, R.color.gray3);
        } else {
            if (data.getSubmitStudentSum()==0) {
                content = String.format(context.getString(R.string.signed_students), studentSum);
                holder.setTextColorRes(R.id.signed_students_tv, context, R.color.text_brown );
                // Cleared so that a row with students but no submissions shows no homework line.
                holder.setText(R.id.post_homeworks_tv, "");
            } else {
                content = String.format(context.getString(R.string.tab_title_post_homeworks), data.getSubmitStudentSum(), studentSum);
                holder.setTextColorRes(R.id.signed_students_tv, context, R.color.text_brown );
                holder.setText(R.id.post_homeworks_tv, String.format(context.getString(R.string.tab_title_corrected), data.getCorrectHomeworkSum(), data.getHomeworkSum()));
            }
        }

        holder.setText(R.id.signed_students_tv, content);
        // The teacher count follows the same rule as the student line: gray for zero, brown
        // otherwise.
        if (teacherSum==0) {
            content = String.format(context.getString(R.string.class_teacher_num), 0);
            holder.setTextColorRes(R.id.class_teacher_num_tv, context, R.color.gray3);
        } else {
            content = String.format(context.getString(R.string.class_teacher_num), teacherSum);
            holder.setTextColorRes(R.id.class_teacher_num_tv, context, R.color.text_brown );
        }
        holder.setText(R.id.class_teacher_num_tv, content);

        //待认领
        if (data.getUnassignedSum() > 0) {
            // For a positive count, for example 3, the badge is shown with 3 as its text. For 0 or
            // below it is hidden, so a reused row does not keep an old badge.
            holder.setVisibility(R.id.warnning_view, View.VISIBLE);
            holder.setText(R.id.warnning_text, data.getUnassignedSum()+"");
        } else {
            holder.setVisibility(R.id.warnning_view, View.GONE);
        }

    }

    /**
     * Attaches the more-button and class-management listeners; each captures this row's data, so a
     * tap acts on the row it was bound to.
     */
    @Override
    public void convertItem(CommonViewHolder holder, final MasterClassData data, int position) {
        //更多按钮
        holder.setViewClickListener(R.id.more_btn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is built once; its title, warning and listeners are reset on every tap
                // so they match the tapped row.
                if (popup==null) {
                    popup = new ClassPopupWindow(context);
                }
                menuClassName = data.getClassName();
                menuClassId = data.getClassId();
                menuStudentSum = data.getStudentSum();
                menuTeacherSum = data.getTeacherSum();

                popup.setFocusable(true);
                popup.setAnimationStyle(R.style.MyPopupWindow_anim_style);
                popup.titleText.setText(menuClassName);
                // Warning visibility follows the same zero-students-and-zero-teachers rule that
                // the delete action checks later.
                if (menuStudentSum==0 && menuTeacherSum==0) {
                    popup.warningView.setVisibility(View.GONE);
                } else {
                    popup.warningView.setVisibility(View.VISIBLE);
                }
                popup.refresh();
                // The same listener instance is set again on each tap; setOnClickListener replaces
                // rather than adds, so repeated taps do not stack handlers.
                popup.renameView.setOnClickListener(popupClickListener);
                popup.deleteView.setOnClickListener(popupClickListener);
                popup.cancelView.setOnClickListener(popupClickListener);
            }
        });

        //班级管理
        holder.setViewClickListener(R.id.business_view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //班级管理
                Intent intent = new Intent(context, MasterTeacherClassBusinessActivity.class);
                // Class management receives the row's id and name as the class_id and class_name
                // extras.
                intent.putExtra("class_id", data.getClassId());
                intent.putExtra("class_name", data.getClassName());
                context.startActivity(intent);
            }
        });
    }
}
