/*
 * Binds one teacher row per entry with avatar, subject tags and role tags, and wires two taps per
 * row. Tapping main_view asks for confirmation and then sends a detach request with the teacher
 * and class ids. On success it posts an MT_UPDATE_CLASS_TEACHER event on the default EventBus.
 * Tapping teacher_item_view opens the teacher detail screen. One dialog field holds the open
 * confirmation dialog.
 */
package app.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import app.model.BaseRecyclerAdapter;
import app.model.BaseEvent;
import app.model.CommonViewHolder;
import app.model.ResponseResult;
import org.greenrobot.eventbus.EventBus;
import log.Logger;
import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import com.bralavio.fullparent.Master.Data.MasterTeacherData;
import com.bralavio.fullparent.Master.MasterTeacherDetailActivity;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MasterClassTeacherAdapter extends BaseRecyclerAdapter<MasterTeacherData> {
    private Context context;
    private List<MasterTeacherData> teacherList;
    private String logTag = "MasterClassTeacherAdapter";
    /**
     * The confirmation dialog that is currently open; each of its handlers dismisses it and sets
     * it to null.
     */
    private Dialog dialog;

    public MasterClassTeacherAdapter(Context context, List<MasterTeacherData> list) {
        super(context, R.layout.master_class_teacher_list_item, list);
        teacherList = list;
        this.context = context;
    }

    private View.OnClickListener emptyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };

    /**
     * Every tag is set to visible or gone on both branches, so a reused row never keeps the tags
     * of the teacher shown before it.
     */
    @Override
    public void convertItemExtra(CommonViewHolder holder, final MasterTeacherData data, int position) {
        //隐藏删除按钮
        holder.setVisibility(R.id.delete_btn, View.GONE);
        // The delete button is always hidden and main_view is always shown, so the detach flow is
        // reached through main_view.
        holder.setVisibility(R.id.main_view, View.VISIBLE);
        holder.setText(R.id.teacher_name_text, data.getName());
        // A non-empty URL loads a circular image; a null or empty URL uses the default student
        // icon.
        if (!TextUtils.isEmpty(data.getImgUrl())) {
            holder.setImageUrlCircle(R.id.avatar_image, data.getImgUrl());
        } else {
            holder.setImageResource(R.id.avatar_image, R.drawable.def_student_icon);
        }

        // Subjects are matched by exact string against the subject names read from resources; a
        // null or empty list hides all three tags.
        if (data.getSubject() != null && data.getSubject().size() > 0) {
            //科目
            if (data.getSubject().contains(getAdapterContext().getString(R.string.type_chinese))) {
                holder.setVisibility(R.id.chinese_tag, View.VISIBLE);
            } else {
                holder.setVisibility(R.id.chinese_tag, View.GONE);
            }

            if (data.getSubject().contains(getAdapterContext().getString(R.string.type_math))) {
                holder.setVisibility(R.id.math_tag, View.VISIBLE);
            } else {
                holder.setVisibility(R.id.math_tag, View.GONE);
            }
            if (data.getSubject().contains(getAdapterContext().getString(R.string.type_english))) {
                holder.setVisibility(R.id.english_tag, View.VISIBLE);
            } else {
                holder.setVisibility(R.id.english_tag, View.GONE);
            }
        } else {
            holder.setVisibility(R.id.english_tag, View.GONE);
            holder.setVisibility(R.id.math_tag, View.GONE);
            holder.setVisibility(R.id.chinese_tag, View.GONE);
        }

        // Role codes are compared as strings: "4" shows master_tag, "3" shows teacher_tag and "2"
        // shows grade_tag. For example, ["3", "2"] shows teacher_tag and grade_tag only, and a
        // list with none of these codes shows no role tag.
        if (data.getTeacherTypeList() != null && data.getTeacherTypeList().size() > 0) {
            //身份标识
            List<String> list = data.getTeacherTypeList();
            if (list.contains("4")) {
                holder.setVisibility(R.id.master_tag, View.VISIBLE);
            } else {
                holder.setVisibility(R.id.master_tag, View.GONE);
            }

            if (list.contains("3")) {
                holder.setVisibility(R.id.teacher_tag, View.VISIBLE);
            } else {
                holder.setVisibility(R.id.teacher_tag, View.GONE);
            }

            if (list.contains("2")) {
                holder.setVisibility(R.id.grade_tag, View.VISIBLE);
            } else {
                holder.setVisibility(R.id.grade_tag, View.GONE);
            }
        } else {
            holder.setVisibility(R.id.master_tag, View.GONE);
            holder.setVisibility(R.id.teacher_tag, View.GONE);
            holder.setVisibility(R.id.grade_tag, View.GONE);
        }

    }

    /**
     * Wires the detach confirmation on main_view and the detail screen on teacher_item_view; both
     * listeners capture this row's data.
     */
    @Override
    public void convertItem(CommonViewHolder holder, final MasterTeacherData data, int position) {
        //删除
        holder.setViewClickListener(R.id.main_view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first listener cancels; the second sends the detach request.
                dialog = DialogHelper.createSimpleDialog(context, context.getString(R.string.master_class_delete_confim), context.getString(R.string.common_cancel), context.getString(R.string.common_confirm), new View.OnClickListener() {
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
                        // The body carries the teacher id and the class id taken from the same
                        // row.
                        reportParams.put("teacherId", data.getTeacherId());
                        reportParams.put("classId", data.getClassId());

                        ApiClient.getInstance().getService()
                                .detachTeacher(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(reportParams))
                                .compose(ApiClient.applySchedulers())
                                .subscribe(new ResponseConsumer<ResponseResult>() {
                                    @Override
                                    public void accept(ResponseResult datas) throws Exception {
                                        Logger.debug(logTag, "removeClass datas= " + datas.toString());
                                        // A null status counts as failure, and a failure shows the
                                        // server message as text.
                                        if ("success".equals(datas.getStatus())) {
                                            ToastUtils.showToast(context, context.getString(R.string.teacher_remove_success));
                                            BaseEvent event = new BaseEvent("MT_UPDATE_CLASS_TEACHER");
                                            EventBus.getDefault().post(event);
                                        } else {
                                            ToastUtils.showToast(context, datas.getMsg() + "");
                                        }
                                    }
                                }, new ErrorConsumer() {
                                    @Override
                                    public void accept(final Throwable throwable) throws Exception {
                                        super.accept(throwable);
                                        Logger.debug(logTag, "feedback accept throwable = " + throwable.getMessage());
                                        ToastUtils.showToast(context, context.getString(R.string.internet_error));
                                    }
                                });

                        // The dialog closes right after the request is dispatched; the result
                        // arrives later as a toast.
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                            dialog = null;
                        }
                    }
                });
                if (dialog != null && !dialog.isShowing()) {
                    dialog.show();
                }
            }
        });

        //详情按钮
        holder.setViewClickListener(R.id.teacher_item_view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MasterTeacherDetailActivity.class);
                // Only the teacher id is passed, under the teacherId extra.
                intent.putExtra("teacherId", data.getTeacherId());
                context.startActivity(intent);
            }
        });
    }
}
