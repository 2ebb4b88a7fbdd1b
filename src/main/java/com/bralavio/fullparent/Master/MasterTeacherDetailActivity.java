/*
 * Shows one teacher's record to a master user and lets them edit it: on every resume it fetches
 * the teacher by the id from the launching intent, then fills the avatar, name, phone, three
 * subject toggles, three type toggles and the list of bound classes. The toggles keep their state
 * only in each view's selected flag, which doClick changes, loadTeacherInfo rebuilds from server
 * data and saveTeacherInfo reads back. Unbinding a class or deleting the teacher goes through a
 * confirm dialog. When the activity stops, the selected subjects and types are sent to the server
 * unless a delete request has already been answered.
 */
package com.bralavio.fullparent.Master;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Master.Data.MasterTeacherData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.ImageLoader;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.View.GifView;

import rxnet.ErrorConsumer;
import rxnet.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rxcallback.ResponseConsumer;

import app.model.BaseEvent;
import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.model.ResponseResult;

import org.greenrobot.eventbus.EventBus;
import log.Logger;

public class MasterTeacherDetailActivity extends BaseActivity {
    /**
     * Log tag used only by the error handler in saveTeacherInfo.
     */
    private String tag = "MasterTeacherDetailActivity";
    private Context context;

    /**
     * The three subject toggles and the three type toggles below them hold their choice in
     * isSelected(); saveTeacherInfo turns those flags into the lists it uploads.
     */
    private TextView subjectOneView;
    private TextView subjectTwoView;
    private TextView subjectThreeView;
    private TextView typeFourView;
    private TextView typeTwoView;
    private TextView typeThreeView;
    private TextView nameView;
    private TextView phoneView;
    private RoundedImageView avatarView;
    private RecyclerView recyclerView;
    private RelativeLayout loadingView;
    private GifView gifView;
    private LinearLayout emptyView;

    /**
     * Read from the "teacherId" intent extra in initViews and sent with every request this screen
     * makes.
     */
    private String teacherId;
    private MasterTeacherData teacherData;
    private Dialog dialog;
    /**
     * Set when the delete request gets any response, whether it succeeded or not, so that onStop
     * skips saveTeacherInfo from then on.
     */
    private boolean deleting;

    private ClassListAdapter adapter;
    /**
     * Backs the adapter; loadTeacherInfo refills this same list instance and then notifies the
     * adapter.
     */
    private List<MasterTeacherData.ClassData> classList;

    /**
     * Each toggle case follows one rule: selecting always works and sets a colored background, but
     * deselecting works only if another toggle in the same group stays selected, so each group
     * keeps at least one choice.
     */
    public void doClick(View v) {
        switch (v.getId()) {
            case R.id.delete_teacher:
                showConfirmDialog(1, getString(R.string.confirm_delete_teacher), teacherId);
                break;
            case R.id.teacher_subject_one:
                // Example: if only subject one is selected, tapping it shows the
                // at_least_one_subject toast and leaves it selected; if subject two is also on,
                // subject one turns off and gets the plain border.
                if (subjectOneView.isSelected()) {
                    if (subjectTwoView.isSelected() || subjectThreeView.isSelected()) {
                        subjectOneView.setSelected(false);
                        subjectOneView.setBackgroundResource(R.drawable.shape_border_main_half);
                    } else {
                        ToastUtils.showToast(context, getString(R.string.at_least_one_subject));
                    }
                } else {
                    // loadTeacherInfo clears every flag before it calls performClick, so any click
                    // it triggers ends up in this select branch and never in the at-least-one
                    // check.
                    subjectOneView.setSelected(true);
                    subjectOneView.setBackgroundResource(R.drawable.shape_border_main_yellow_half);
                }
                break;
            case R.id.teacher_subject_two:
                if (subjectTwoView.isSelected()) {
                    if (subjectThreeView.isSelected() || subjectOneView.isSelected()) {
                        subjectTwoView.setSelected(false);
                        subjectTwoView.setBackgroundResource(R.drawable.shape_border_main_half);
                    } else {
                        ToastUtils.showToast(context, getString(R.string.at_least_one_subject));
                    }
                } else {
                    subjectTwoView.setSelected(true);
                    subjectTwoView.setBackgroundResource(R.drawable.shape_border_bule_half);
                }
                break;
            case R.id.teacher_subject_three:
                if (subjectThreeView.isSelected()) {
                    if (subjectTwoView.isSelected() || subjectOneView.isSelected()) {
                        subjectThreeView.setSelected(false);
                        subjectThreeView.setBackgroundResource(R.drawable.shape_border_main_half);
                    } else {
                        ToastUtils.showToast(context, getString(R.string.at_least_one_subject));
                    }
                } else {
                    subjectThreeView.setSelected(true);
                    subjectThreeView.setBackgroundResource(R.drawable.shape_border_orange_half);
                }
                break;
            // The type toggles apply the same rule as the subjects, with their own toast; all
            // three use the yellow background when selected.
            case R.id.teacher_four:
                if (typeFourView.isSelected()) {
                    if (typeThreeView.isSelected() || typeTwoView.isSelected()) {
                        typeFourView.setSelected(false);
                        typeFourView.setBackgroundResource(R.drawable.shape_border_main_half);
                    } else {
                        ToastUtils.showToast(context, getString(R.string.at_least_one_type));
                    }
                } else {
                    typeFourView.setSelected(true);
                    typeFourView.setBackgroundResource(R.drawable.shape_border_main_yellow_half);
                }
                break;
            case R.id.teacher_three:
                if (typeThreeView.isSelected()) {
                    if (typeTwoView.isSelected() || typeFourView.isSelected()) {
                        typeThreeView.setSelected(false);
                        typeThreeView.setBackgroundResource(R.drawable.shape_border_main_half);
                    } else {
                        ToastUtils.showToast(context, getString(R.string.at_least_one_type));
                    }
                } else {
                    typeThreeView.setSelected(true);
                    typeThreeView.setBackgroundResource(R.drawable.shape_border_main_yellow_half);
                }
                break;
            case R.id.teacher_two:
                if (typeTwoView.isSelected()) {
                    if (typeThreeView.isSelected() || typeFourView.isSelected()) {
                        typeTwoView.setSelected(false);
                        typeTwoView.setBackgroundResource(R.drawable.shape_border_main_half);
                    } else {
                        ToastUtils.showToast(context, getString(R.string.at_least_one_type));
                    }
                } else {
                    typeTwoView.setSelected(true);
                    typeTwoView.setBackgroundResource(R.drawable.shape_border_main_yellow_half);
                }
                break;
            // Both buttons open the class picker, with the teacher id carried in the intent's type
            // field and an "is_teacher" flag; coming back triggers onResume, which reloads the
            // class list.
            case R.id.bind_new_class:
            case R.id.add_class_item:
                Intent intent = new Intent(context, MasterSelectClassActivity.class);
                intent.setType(teacherId);
                intent.putExtra("is_teacher", true);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Sends the teacher and class ids to detach them. On a "success" status it shows the loading
     * overlay and reloads the teacher so the list drops the class; on any other status it toasts
     * the server message. Errors get only the default ErrorConsumer handling.
     */
    private void unbindClass(String classId) {
        Map<String, Object> map = new HashMap<>();
        map.put("teacherId", teacherId);
        map.put("classId", classId);

        ApiClient.getInstance().getService().detachTeacher(
                UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                               @Override
                               public void accept(ResponseResult result) throws Exception {
                                   if ("success".equals(result.getStatus())) {
                                       loadingView.setVisibility(View.VISIBLE);
                                       loadTeacherInfo();
                                   } else {
                                       ToastUtils.showToast(context, result.getMsg());
                                   }
                               }
                           }, new ErrorConsumer() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {
                                   super.accept(throwable);
                               }
                           }

                );
    }

    /**
     * Asks the server to delete the teacher. On success the activity finishes; on another status
     * the server message is toasted.
     */
    private void deleteTeacher() {
        Map<String, Object> map = new HashMap<>();
        map.put("teacherId", teacherId);

        ApiClient.getInstance().getService().deleteTeacher(
                UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                               @Override
                               public void accept(ResponseResult result) throws Exception {
                                   // Set before the status check, so even a refused delete stops
                                   // onStop from saving the toggles.
                                   deleting = true;
                                   if ("success".equals(result.getStatus())) {
                                       finish();
                                   } else {
                                       ToastUtils.showToast(context, result.getMsg());
                                   }
                               }
                           }, new ErrorConsumer() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {
                                   super.accept(throwable);
                               }
                           }

                );
    }

    /**
     * Fetches the teacher and redraws the whole screen from the response. It runs from onResume
     * and after each successful unbind.
     */
    private void loadTeacherInfo() {
        Map<String, Object> map = new HashMap<>();
        map.put("teacherId", teacherId);

        ApiClient.getInstance().getService().findTeacherInfo(
                UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                               @Override
                               public void accept(final ResponseResult result) throws Exception {
                                   if ("success".equals(result.getStatus())) {
                                       // The response data is parsed with the gson instance from
                                       // BaseActivity; a null result is treated as a failure and
                                       // the server message is toasted.
                                       teacherData = gson.fromJson(result.getData(), MasterTeacherData.class);
                                       if (teacherData == null) {
                                           ToastUtils.showToast(context, result.getMsg());
                                       } else {
                                           if (TextUtils.isEmpty(teacherData.getImgUrl())) {
                                               avatarView.setImageResource(R.drawable.ic_default_avatar);
                                           } else {
                                               ImageLoader.loadImage(context, teacherData.getImgUrl(), avatarView);
                                           }
                                           // String concatenation turns a null name or phone into
                                           // the text "null" instead of leaving the view blank.
                                           nameView.setText("" + teacherData.getName());
                                           phoneView.setText("" + teacherData.getPhoneNumber());

                                           // Clearing first makes the toggles reflect only this
                                           // response; the performClick calls below then select
                                           // the matching views through the select branch of
                                           // doClick.
                                           subjectOneView.setSelected(false);
                                           subjectTwoView.setSelected(false);
                                           subjectThreeView.setSelected(false);
                                           typeThreeView.setSelected(false);
                                           typeTwoView.setSelected(false);
                                           typeFourView.setSelected(false);


                                           // Subjects are matched against localized string
                                           // resources, so the server values must equal those
                                           // strings; saveTeacherInfo sends the same strings back.
                                           // Example: a list holding the mathematics and english
                                           // strings selects toggles one and three.
                                           if (teacherData.getSubject() != null && teacherData.getSubject().size() > 0) {
                                               if (teacherData.getSubject().contains(getString(R.string.mathematics))) {
                                                   subjectOneView.performClick();
                                               }
                                               if (teacherData.getSubject().contains(getString(R.string.language))) {
                                                   subjectTwoView.performClick();
                                               }
                                               if (teacherData.getSubject().contains(getString(R.string.english))) {
                                                   subjectThreeView.performClick();
                                               }
                                           }

                                           // Type codes are compared as strings: "4", "3" and "2"
                                           // select typeFourView, typeThreeView and typeTwoView.
                                           if (teacherData.getTeacherTypeList() != null && teacherData.getTeacherTypeList().size() > 0) {
                                               if (teacherData.getTeacherTypeList().contains("4")) {
                                                   typeFourView.performClick();
                                               }
                                               if (teacherData.getTeacherTypeList().contains("3")) {
                                                   typeThreeView.performClick();
                                               }
                                               if (teacherData.getTeacherTypeList().contains("2")) {
                                                   typeTwoView.performClick();
                                               }
                                           }

                                           // The list is replaced only when it has at least one
                                           // class; when it is null or empty, only the empty view
                                           // is shown and classList keeps any rows it already had.
                                           if (teacherData.getList() != null && teacherData.getList().size() >= 1) {
                                               classList.clear();
                                               classList.addAll(teacherData.getList());
                                               adapter.notifyDataSetChanged();
                                               emptyView.setVisibility(View.GONE);
                                           } else {
                                               emptyView.setVisibility(View.VISIBLE);
                                           }

                                       }
                                   }
                                   // Hides the overlay after any parsed response, including a
                                   // non-success status or a null body.
                                   loadingView.setVisibility(View.GONE);
                               }
                           }, new ErrorConsumer() {
                               // On a network or parse error the overlay is hidden and the empty
                               // view shown, whatever the list held before.
                               @Override
                               public void accept(Throwable throwable) throws Exception {
                                   super.accept(throwable);
                                   loadingView.setVisibility(View.GONE);
                                   emptyView.setVisibility(View.VISIBLE);
                               }
                           }

                );
    }


    /**
     * Must run after setContentView and after context is set, because the layout manager and the
     * adapter both use context.
     */
    private void initViews() {
        subjectOneView = findViewById(R.id.teacher_subject_one);
        subjectTwoView = findViewById(R.id.teacher_subject_two);
        subjectThreeView = findViewById(R.id.teacher_subject_three);
        typeFourView = findViewById(R.id.teacher_four);
        typeTwoView = findViewById(R.id.teacher_two);
        typeThreeView = findViewById(R.id.teacher_three);
        nameView = findViewById(R.id.tv_teacher_name);
        phoneView = findViewById(R.id.tv_teacher_phone);
        avatarView = findViewById(R.id.teacher_avatar);
        recyclerView = findViewById(R.id.teacher_class_list);
        loadingView = findViewById(R.id.class_list_loading_view);
        gifView = findViewById(R.id.list_loading_gif);
        // The loading overlay plays an animated gif while a request is pending.
        gifView.setImageResource(R.drawable.gp_list_loading);
        emptyView = findViewById(R.id.ll_no_bind_empty_view);

        teacherId = getIntent().getStringExtra("teacherId");

        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        classList = new ArrayList<>();
        adapter = new ClassListAdapter(classList);
        recyclerView.setAdapter(adapter);
    }

    /**
     * An inner class that uses the activity's context field in its constructor, so it can only be
     * built once onCreate has assigned context.
     */
    class ClassListAdapter extends BaseRecyclerAdapter<MasterTeacherData.ClassData> {

        public ClassListAdapter(List<MasterTeacherData.ClassData> classList) {
            super(context, R.layout.item_master_class_rv, classList);
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, MasterTeacherData.ClassData item, int position) {
            holder.setText(R.id.tv_master_class_rv_item_name, item.getClassName());
            holder.setText(R.id.master_class_student_number, String.format(getString(R.string.student_number), item.getStudentSum()));
            holder.setText(R.id.master_class_teacher_number, String.format(getString(R.string.teacher_number), item.getTeacherSum()));
        }

        @Override
        public void convertItem(CommonViewHolder holder, final MasterTeacherData.ClassData item, int position) {
            holder.setViewClickListener(R.id.unbind_one_class, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.getIsDefault() == 1) {
                        ToastUtils.showToast(context, getString(R.string.can_not_unbind_default_class));
                    } else {
                        showConfirmDialog(2, getString(R.string.confirm_delete_teacher_tip), item.getClassId());
                    }
                }
            });
        }
    }

    /**
     * A type of 1 deletes the teacher. Every other type calls unbindClass with the given id. The
     * dialog field holds only the latest dialog; either button dismisses it, clears the field, and
     * then, for the confirm button, runs the action.
     */
    private void showConfirmDialog(final int type, String tip, final String id) {
        // The cancel listener comes first, then the ok listener; both check isShowing so a second
        // tap on a dialog already dismissed does nothing.
        dialog = DialogHelper.createSimpleDialog(context, tip, getString(R.string.cancel), getString(R.string.ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    dialog = null;
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    dialog = null;
                }
                if (type == 1) {
                    deleteTeacher();
                } else {
                    unbindClass(id);
                }
            }
        });
        // Shows the dialog only if the helper returned one that is not already showing.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_master_teacher_detail);
        context = this;
        initViews();
    }


    @Override
    protected void onResume() {
        super.onResume();
        loadTeacherInfo();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (!deleting) {
            saveTeacherInfo();
        }
    }

    /**
     * Builds the update body from the selected flags. Example: subjects one and three plus type
     * two give subjectList with the mathematics and english strings and teacherTypeList ["2"].
     */
    private void saveTeacherInfo() {
        Map<String, Object> map = new HashMap<>();
        map.put("teacherId", teacherId);
        List<String> subjectList = new ArrayList<>();
        if (subjectOneView.isSelected()) {
            subjectList.add(getString(R.string.mathematics));
        }
        if (subjectTwoView.isSelected()) {
            subjectList.add(getString(R.string.language));
        }
        if (subjectThreeView.isSelected()) {
            subjectList.add(getString(R.string.english));
        }
        List<String> teacherTypeList = new ArrayList<>();
        map.put("subjectList", subjectList);
        if (typeFourView.isSelected()) {
            teacherTypeList.add("4");
        }
        if (typeThreeView.isSelected()) {
            teacherTypeList.add("3");
        }
        if (typeTwoView.isSelected()) {
            teacherTypeList.add("2");
        }
        map.put("teacherTypeList", teacherTypeList);

        // Uses applyIoSchedulers instead of applySchedulers; neither callback below touches a
        // view.
        ApiClient.getInstance().getService().updateMasterTeacherInfo(
                UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applyIoSchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                               @Override
                               public void accept(ResponseResult result) throws Exception {
                                   //成功后发送刷新事件
                                   if ("success".equals(result.getStatus())) {
                                       EventBus.getDefault().post(
                                               new BaseEvent("REFRESH_MASTER_INFO"));
                                   }
                               }
                           }, new ErrorConsumer() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {
                                   // Failures are only logged under tag; the user gets no message.
                                   Logger.e(tag, "masterUpdateTeacherInfo:" + throwable.getMessage());
                               }
                           }

                );
    }
}
