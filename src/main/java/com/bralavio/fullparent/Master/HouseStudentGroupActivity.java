/*
 * Shows the student groups of one class, whose id and name arrive as intent extras, and lets the
 * user add, rename and delete groups, open a started group, start an unstarted one by scanning a
 * code, or add students to a group. Each resume and each successful add, rename, delete or bind
 * calls loadGroups, which refills the shared groupList in place for GroupAdapter to render. Row
 * clicks store the target group in currentGroup and currentGroupId before a popup or the scanner
 * opens, and the confirm handlers and onActivityResult read those fields later, so a row must be
 * tapped first. Each popup dims the window through the shared windowParams, and its dismiss
 * listener restores full opacity.
 */
package com.bralavio.fullparent.Master;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Master.Data.GroupInfoData;
import com.bralavio.fullparent.Parent.Activity.PShellActivity;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.View.GifView;
import com.bralavio.fullparent.zbar.CaptureActivity;

import app.adapter.HouseStudentAdapter;
import app.model.ResponseResult;
import log.Logger;
import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements View.OnClickListener so the sign and invite layouts can share one handler; only the
 * sign layout's id has a case in onClick, so a tap on the invite layout passes through the switch
 * without effect.
 */
public class HouseStudentGroupActivity extends BaseActivity implements View.OnClickListener {

    private Context context;
    private Gson gson;

    private View rootView;
    private RelativeLayout inviteLayout;
    private LinearLayout addGroupButton;//添加组按钮
    private RelativeLayout signLayout;//入班流程入口
    private RelativeLayout loadingLayout;
    private GifView loadingGif;
    private RelativeLayout emptyLayout;//空页面
    private RecyclerView groupRecycler;//群组列表
    private ImageView backButton;
    private TextView titleText;

    private PopupWindow addGroupPopup;//添加群组弹框
    private PopupWindow renamePopup;//修改群组名称弹框
    private PopupWindow deletePopup;//删除群组弹框

    private EditText addNameInput;//添加群组名称
    private EditText renameNameInput;//重命名群组名称

    /**
     * The window's own attribute object, fetched once in initViews. Popups set its alpha to 0.6
     * when shown and back to 1 when dismissed, and a change only takes effect once it is passed
     * back through setAttributes.
     */
    private WindowManager.LayoutParams windowParams;

    private List<GroupInfoData> groupList;
    /**
     * Set by a row's status, more, edit or delete handler before the matching action runs;
     * renameGroup and deleteGroup read its id, so it stays null until some row has been tapped.
     */
    private GroupInfoData currentGroup;//当前操作的群组对象

    /**
     * Message returned with the group list under the msg key. When non-empty, tapping the sign
     * entry shows it in a dialog instead of opening the sign screen; every request method resets
     * it to empty before sending.
     */
    private String tipMessage;
    /**
     * Request code for the scan screen; onActivityResult compares the incoming code with this
     * field rather than with a literal, so the two stay in step if it changes.
     */
    private int requestCode = 1000;

    private GroupAdapter adapter;//群组适配器
    private String classId = "";//班级id
    private String className = "";//班级名称
    /**
     * Id of the group last tapped, sent as groupId when binding after a scan and passed to the
     * add-student screen as group_id.
     */
    private String currentGroupId = "";//当前组id

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_student_group);

        context = this;
        gson = new Gson();
        // Either extra may be absent and leave null; the TextUtils.isEmpty checks later treat null
        // like empty, so the title keeps its layout text and requests leave classId out.
        classId = getIntent().getStringExtra("classId");
        className = getIntent().getStringExtra("className");
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        //加载群组
        loadGroups();
    }

    /**
     * 初始化布局
     */
    private void initViews() {
        // The root of the content view is the anchor all three popups pass to showAtLocation to
        // centre themselves over the whole screen.
        rootView = this.findViewById(android.R.id.content).getRootView();
        windowParams = this.getWindow().getAttributes();
        inviteLayout = findViewById(R.id.rl_invite);
        addGroupButton = findViewById(R.id.btn_add_group);
        signLayout = findViewById(R.id.rl_sign);
        loadingLayout = findViewById(R.id.rl_loading);
        loadingGif = findViewById(R.id.load_gif);
        loadingGif.setImageResource(R.drawable.loading_common);//加载中gif
        emptyLayout = findViewById(R.id.rl_empty);
        groupRecycler = findViewById(R.id.rv_group);
        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleText = findViewById(R.id.tv_title);
        if (!TextUtils.isEmpty(className)) {
            titleText.setText(className);
        }
        groupRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // The adapter holds this same list object, so loadGroups must clear and refill groupList
        // in place and notify, not assign a new list.
        groupList = new ArrayList<>();
        adapter = new GroupAdapter(groupList);//群组适配器
        groupRecycler.setAdapter(adapter);
        signLayout.setOnClickListener(this);
        inviteLayout.setOnClickListener(this);

        /*添加群组弹框*/
        View addPopupLayout = LayoutInflater.from(context).inflate(R.layout.layout_popup_group_add, null);
        // The last argument makes the popup focusable, so its EditText can take keyboard input.
        addGroupPopup = new PopupWindow(addPopupLayout, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        addNameInput = addPopupLayout.findViewById(R.id.et_name);
        addPopupLayout.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (addGroupPopup != null && addGroupPopup.isShowing()) {
                    addGroupPopup.dismiss();
                }
            }
        });
        addPopupLayout.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addGroup();//添加新群组
            }
        });
        // Every way the popup closes, whether cancel, a server reply after confirm, or the
        // framework, passes through here, so the brightness reset lives in one place.
        addGroupPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //添加群组弹框消失监听事件
                windowParams.alpha = 1f;//背景透明度取消
                getWindow().setAttributes(windowParams);
            }
        });
        // The isShowing check stops a second tap from dimming again or showing the popup twice;
        // the input is cleared so a name typed in an earlier attempt is not resubmitted.
        addGroupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //添加组
                if (addGroupPopup != null && !addGroupPopup.isShowing()) {
                    addNameInput.setText("");//新建群组输入框都清空
                    windowParams.alpha = 0.6f;//背景变暗
                    getWindow().setAttributes(windowParams);
                    addGroupPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);//PopupWindow居中显示
                }
            }
        });

        /*修改群组名称弹框*/
        View renamePopuLayout = LayoutInflater.from(context).inflate(R.layout.layout_popup_group_rename, null);
        renamePopup = new PopupWindow(renamePopuLayout, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        // Unlike the add input, this field is not cleared on open; the row's edit handler fills it
        // with that group's current name.
        renameNameInput = renamePopuLayout.findViewById(R.id.et_name);
        renamePopuLayout.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (renamePopup != null && renamePopup.isShowing()) {
                    renamePopup.dismiss();
                }
            }
        });
        renamePopuLayout.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                renameGroup();//重命名群组
            }
        });
        renamePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //修改群组名称弹框消失监听事件
                windowParams.alpha = 1f;//背景透明度取消
                getWindow().setAttributes(windowParams);
            }
        });

        /*删除群组弹框*/
        View deletePopupLayout = LayoutInflater.from(context).inflate(R.layout.layout_popup_group_delete, null);
        // The delete popup has no input; confirming sends only the id taken from currentGroup.
        deletePopup = new PopupWindow(deletePopupLayout, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        deletePopupLayout.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deletePopup != null && deletePopup.isShowing()) {
                    deletePopup.dismiss();
                }
            }
        });
        deletePopupLayout.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteGroup();//删除当前群组
            }
        });
        deletePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //删除群组弹框消失监听事件
                windowParams.alpha = 1f;//背景透明度取消
                getWindow().setAttributes(windowParams);
            }
        });
    }

    /**
     * 群组列表适配器
     */
    public class GroupAdapter extends RecyclerView.Adapter<GroupAdapter.GroupViewHolder> {

        /**
         * Same list instance as the activity's groupList, so rows change only when loadGroups
         * edits that list and notifies.
         */
        private List<GroupInfoData> groups;

        public GroupAdapter(List<GroupInfoData> list) {
            this.groups = list;
        }

        @NonNull
        @Override
        public GroupViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // Inflating against viewGroup with attachToRoot false gives the row layout params from
            // the RecyclerView without adding it to the parent here.
            View v = LayoutInflater.from(context).inflate(R.layout.item_house_study_group, viewGroup, false);
            return new GroupViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull GroupViewHolder holder, int i) {
            // groupInfo is final so the listeners created below capture this row's object; each
            // bind sets new listeners, so a recycled holder always acts on the row it now shows.
            final GroupInfoData groupInfo = this.groups.get(i);
            if (groupInfo != null) {
                // Appending an empty string turns a null name into the text null rather than
                // passing null to setText.
                holder.nameText.setText(groupInfo.getName() + "");
                // A row with an empty name, or whose name equals the no-group label string, is the
                // bucket of ungrouped students: it is greyed and loses its status, edit and delete
                // controls, while its student list and more entry are still handled below.
                if (TextUtils.isEmpty(groupInfo.getName()) || groupInfo.getName().equals(context.getResources().getString(R.string.common_student_no_group))) {
                    //学生全部无分组
                    holder.nameText.setTextColor(context.getResources().getColor(R.color.color_999999));
                    holder.actionLayout.setVisibility(View.GONE);
                    holder.editLayout.setVisibility(View.GONE);
                    holder.studentLayout.setVisibility(View.GONE);

                } else {
                    //群组
                    holder.nameText.setTextColor(context.getResources().getColor(R.color.color_333333));
                    holder.actionLayout.setVisibility(View.VISIBLE);
                    holder.editLayout.setVisibility(View.VISIBLE);
                    holder.studentLayout.setVisibility(View.VISIBLE);

                    // Only status 1 counts as started; any other value shows the not-started text
                    // and background.
                    if (groupInfo.getStatus() == 1) {
                        //已开通群组
                        holder.statusText.setTextColor(context.getResources().getColor(R.color.color_24CD38));
                        holder.statusText.setText(context.getResources().getString(R.string.common_started));
                        holder.statusText.setBackground(context.getResources().getDrawable(R.drawable.bg_group_stute_started));
                    } else {
                        //未开通群组
                        holder.statusText.setTextColor(context.getResources().getColor(R.color.color_FF5D5D));
                        holder.statusText.setText(context.getResources().getString(R.string.common_un_start));
                        holder.statusText.setBackground(context.getResources().getDrawable(R.drawable.bg_group_stute_unstarted));
                    }
                }

                /*
                 * 学生列表
                 */
                if (groupInfo.getStudentList() != null && groupInfo.getStudentList().size() > 0) {
                    //有学生

                    if (groupInfo.getStudentList().size() >= 20) {
                        // At 20 or more students the more entry is hidden and the count text
                        // shown, so no students can be added from this row; for example 19
                        // students keep the more entry, 20 hide it.
                        holder.moreLayout.setVisibility(View.GONE);
                        holder.countText.setVisibility(View.VISIBLE);
                    } else {
                        holder.moreLayout.setVisibility(View.VISIBLE);
                        holder.countText.setVisibility(View.GONE);
                    }

                    holder.studentRecycler.setVisibility(View.VISIBLE);
                    // A new student adapter is built on every bind from the row's own list, so a
                    // recycled holder never shows the students of the row it showed before.
                    HouseStudentAdapter adapter = new HouseStudentAdapter(context, groupInfo.getStudentList());
                    holder.studentRecycler.setAdapter(adapter);
                } else {
                    //无学生

                    holder.moreLayout.setVisibility(View.VISIBLE);
                    // With a null or empty list the nested list is hidden but the more entry
                    // stays, so students can still be added to an empty group.
                    holder.countText.setVisibility(View.GONE);
                    holder.studentRecycler.setVisibility(View.GONE);
                }

                /*
                 * 群组状态
                 */
                holder.statusText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The choice uses the status captured at bind time; a started group opens
                        // PShellActivity with its derver and groupId extras.
                        if (groupInfo.getStatus() == 1) {
                            //已开通，进入群组
                            Intent intent = new Intent(context, PShellActivity.class);
                            intent.putExtra("derver", groupInfo.getDerver());
                            intent.putExtra("groupId", groupInfo.getGroupId());
                            context.startActivity(intent);
                        } else {
                            //开通群组
                            String[] permissions = {Manifest.permission.CAMERA};
                            int cameraPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
                            // True only when the check returns PERMISSION_GRANTED.
                            boolean hasCameraPermission = cameraPermission != PackageManager.PERMISSION_GRANTED ? false : true;
                            if (!hasCameraPermission) {
                                //校验摄像头权限
                                ActivityCompat.requestPermissions(HouseStudentGroupActivity.this, permissions, 6000);//摄像头权限
                                ToastUtils.showToast(context, getString(R.string.common_allow_permission_camera));
                            } else {
                                // The group is recorded before the scanner opens because the scan
                                // result comes back through onActivityResult, which reads
                                // currentGroupId to build the bind request.
                                currentGroup = groupInfo;
                                currentGroupId = groupInfo.getGroupId();
                                Intent intent = new Intent(context, CaptureActivity.class);
                                startActivityForResult(intent, requestCode);
                            }
                        }
                    }
                });

                /*
                 * 更多
                 */
                holder.moreLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //添加学生
                        currentGroup = groupInfo;
                        currentGroupId = groupInfo.getGroupId();
                        Intent intent = new Intent(context, GroupAddStudentActivity.class);
                        // Extras here use the keys class_id, class_name and group_id, which differ
                        // from the classId and className keys this activity reads itself.
                        intent.putExtra("class_id", classId);
                        intent.putExtra("class_name", className);
                        intent.putExtra("group_id", currentGroupId);
                        // The student_count extra is added only when the list is non-null, so for
                        // a null list the add-student screen receives no count.
                        if (groupInfo.getStudentList() != null) {
                            intent.putExtra("student_count", groupInfo.getStudentList().size());
                        }
                        // Started without a result; the list is refreshed by onResume when the
                        // user returns.
                        startActivity(intent);
                    }
                });

                /*
                 * 重命名
                 */
                holder.editLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //重命名群组
                        currentGroup = groupInfo;
                        currentGroupId = groupInfo.getGroupId();
                        Logger.i("HouseStudentGroupActivity","ll_edit item="+groupInfo+", mGroupId="+currentGroupId+", name="+groupInfo.getName());
                        // currentGroup, set just above, is what renameGroup reads, so the name
                        // typed here is applied to this row's group.
                        if (renamePopup != null && !renamePopup.isShowing()) {
                            renameNameInput.setText(groupInfo.getName());
                            windowParams.alpha = 0.6f;//背景变暗
                            getWindow().setAttributes(windowParams);
                            renamePopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);//PopupWindow居中显示
                        }
                    }
                });

                /*
                 * 删除
                 */
                holder.studentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //删除群组
                        currentGroup = groupInfo;
                        currentGroupId = groupInfo.getGroupId();
                        // Only records the group and shows the confirm popup; nothing is sent
                        // until deleteGroup runs from that popup's confirm button.
                        if (deletePopup != null && !deletePopup.isShowing()) {
                            windowParams.alpha = 0.6f;//背景变暗
                            getWindow().setAttributes(windowParams);
                            deletePopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);//PopupWindow居中显示
                        }
                    }
                });
            }
        }


        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return groups == null ? 0 : groups.size();
        }

        class GroupViewHolder extends RecyclerView.ViewHolder {

            private TextView nameText;
            private TextView statusText;
            private TextView countText;
            private LinearLayout editLayout;
            private LinearLayout studentLayout;
            private RelativeLayout actionLayout;
            private RelativeLayout moreLayout;
            private RecyclerView studentRecycler;

            public GroupViewHolder(@NonNull View v) {
                super(v);
                nameText = v.findViewById(R.id.tv_name);
                statusText = v.findViewById(R.id.tv_status);
                countText = v.findViewById(R.id.tv_student_count);
                editLayout = v.findViewById(R.id.ll_edit);
                studentLayout = v.findViewById(R.id.ll_student);
                actionLayout = v.findViewById(R.id.rl_action);
                moreLayout = v.findViewById(R.id.rl_more);
                studentRecycler = v.findViewById(R.id.rv_group_student);
                // Each holder gets its nested list's layout manager once, when created;
                // onBindViewHolder only swaps the adapter.
                studentRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Logger.d("HouseStudentGroupActivity", "onActivityResult: resultCode = " + resultCode);
        // Acts only when the result code is 7002 and the request code matches the scan request;
        // any other result, a cancelled scan included, is ignored.
        if (resultCode == 7002 && requestCode == this.requestCode) {
            // The loading indicator shown here is dismissed in both the success and the error
            // callback.
            showLoadingText(null);
            // The scanned text is read from the intent_qrscan__info extra and sent as qrCode
            // together with the group id stored when the status was tapped.
            String result = data.getStringExtra("intent_qrscan__info");
            Map<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("groupId", currentGroupId);
            paramsMap.put("qrCode", result);

            ApiClient.getInstance().getApiService().bindConchGroup(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(paramsMap))
                    .compose(ApiClient.applySchedulers())
                    .subscribe(new ResponseConsumer<ResponseResult>() {

                        @Override
                        public void accept(ResponseResult responseResult) throws Exception {
                            dismissLoading();
                            // Only the status string success counts as success; any other status
                            // shows the server's msg and leaves the list untouched.
                            if ("success".equals(responseResult.getStatus())) {
                                loadGroups();//刷新数据
                            } else {
                                ToastUtils.showToast(context, responseResult.getMsg());
                            }
                        }
                    }, new ErrorConsumer() {

                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            dismissLoading();
                            // A network failure shows a fixed connection-error string, not the
                            // exception message that the other requests show.
                            ToastUtils.showToast(context, getString(R.string.common_connect_error));
                            super.accept(throwable);
                        }
                    });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_sign://入班流程
                // tipMessage comes from the last successful group load; before any load it is
                // null, which isEmpty treats as empty, so the sign screen opens.
                if (TextUtils.isEmpty(tipMessage)) {
                    //没有提示信息，走正常入学流程
                    Intent intent = new Intent(context, HouseSignActivity.class);
                    intent.putExtra("classId", classId);
                    this.startActivity(intent);
                } else {
                    //有提示信息，弹出消息提示
                    DialogHelper.showMessageDialog(context, tipMessage + "");
                }
                break;
        }
    }


    /**
     * 添加新群组
     */
    private void addGroup() {
        Map<String, Object> paramsMap = new HashMap<>();
        // classId is left out when empty, so the server then receives only the name.
        if (!TextUtils.isEmpty(classId)) {
            paramsMap.put("classId", classId);
        }
        // An empty name stops here with a toast and keeps the popup open; the check looks only at
        // length, so a name of spaces passes.
        if (TextUtils.isEmpty(addNameInput.getText().toString())) {
            //群组名称不能为空
            ToastUtils.showToast(context, getString(R.string.common_please_input_name));
            return;
        }
        paramsMap.put("name", addNameInput.getText().toString());
        tipMessage = "";//每次请求前都恢复初始提示信息

        ApiClient.getInstance().getApiService().addStudentGroup(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(paramsMap))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {

                    @Override
                    public void accept(ResponseResult responseResult) throws Exception {
                        // The popup closes on any server reply, success or not, but stays open on
                        // a network error, where only the exception message is shown.
                        if (addGroupPopup != null && addGroupPopup.isShowing()) {
                            addGroupPopup.dismiss();
                        }
                        if ("success".equals(responseResult.getStatus())) {
                            loadGroups();//刷新数据
                        } else {
                            ToastUtils.showToast(context, responseResult.getMsg());
                        }
                    }
                }, new ErrorConsumer() {

                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        ToastUtils.showToast(context, throwable.getMessage());
                    }
                });
    }

    /**
     * 重命名当前组
     */
    private void renameGroup() {
        Map<String, Object> paramsMap = new HashMap<>();
        // The id comes from currentGroup, set by the row's edit handler before the popup opened;
        // it is put in the map before the name check, but an empty name returns before anything is
        // sent.
        paramsMap.put("groupId", currentGroup.getGroupId());
        if (TextUtils.isEmpty(renameNameInput.getText().toString())) {
            //群组名称不能为空
            ToastUtils.showToast(context, getString(R.string.common_please_input_name));
            return;
        }
        paramsMap.put("name", renameNameInput.getText().toString());
        tipMessage = "";//每次请求前都恢复初始提示信息

        ApiClient.getInstance().getApiService().updateStudentGroup(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(paramsMap))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {

                    @Override
                    public void accept(ResponseResult responseResult) throws Exception {
                        // As with adding, the popup closes on any reply and the list reloads only
                        // when the status is success.
                        if (renamePopup != null && renamePopup.isShowing()) {
                            renamePopup.dismiss();
                        }
                        if ("success".equals(responseResult.getStatus())) {
                            loadGroups();//刷新数据
                        } else {
                            ToastUtils.showToast(context, responseResult.getMsg());
                        }
                    }
                }, new ErrorConsumer() {

                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        ToastUtils.showToast(context, throwable.getMessage());
                    }
                });
    }

    /**
     * 删除当前组
     */
    private void deleteGroup() {

        Map<String, Object> paramsMap = new HashMap<>();
        // The id again comes from currentGroup, so the delete applies to the row whose delete
        // control opened the popup.
        paramsMap.put("groupId", currentGroup.getGroupId());
        tipMessage = "";//每次请求前都恢复初始提示信息

        ApiClient.getInstance().getApiService().deleteStudentGroup(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(paramsMap))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {

                    @Override
                    public void accept(ResponseResult responseResult) throws Exception {
                        // The popup closes on any reply, and the list is reloaded only on success;
                        // a network error leaves the popup open.
                        if (deletePopup != null && deletePopup.isShowing()) {
                            deletePopup.dismiss();
                        }
                        if ("success".equals(responseResult.getStatus())) {
                            loadGroups();//刷新数据
                        } else {
                            ToastUtils.showToast(context, responseResult.getMsg());
                        }
                    }
                }, new ErrorConsumer() {

                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        ToastUtils.showToast(context, throwable.getMessage());
                    }
                });
    }

    /**
     * 加载群组列表
     */
    private void loadGroups() {
        Map<String, Object> paramsMap = new HashMap<>();
        if (!TextUtils.isEmpty(classId)) {
            paramsMap.put("classId", classId);
        }
        tipMessage = "";//每次请求前都恢复初始提示信息

        ApiClient.getInstance().getApiService().getGroupStudentList(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(paramsMap))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {

                    @Override
                    public void accept(ResponseResult responseResult) throws Exception {
                        // This class only ever hides the loading layout, here and in the error
                        // path, so it covers the screen until the first reply of either kind.
                        loadingLayout.setVisibility(View.GONE);
                        Logger.i("HouseStudentGroupActivity", "groupStudentList data=" + responseResult.toString());
                        if ("success".equals(responseResult.getStatus())) {
                            // Old rows are cleared and the adapter notified before parsing begins,
                            // so the previous groups are gone even if parsing later throws.
                            groupList.clear();
                            adapter.notifyDataSetChanged();

                            try {
                                // The msg field is optional: a missing key makes get return null
                                // and the call throw, which is caught and treated as no tip.
                                tipMessage = responseResult.getData().get("msg").getAsString();
                            } catch (Exception e) {
                                tipMessage = "";
                            }

                            // Each element of the list array is mapped by Gson to a GroupInfoData
                            // and collected in a separate list before any of them reaches
                            // groupList.
                            JsonArray arry = responseResult.getData().get("list").getAsJsonArray();
                            List<GroupInfoData> parsedGroups = new ArrayList<>();//转换后的分组对象集合
                            List<JsonElement> jsonElementList = new ArrayList<>();
                            for (JsonElement jsonElement : arry) {
                                GroupInfoData groupInfoData = gson.fromJson(jsonElement, GroupInfoData.class);
                                Logger.i("HouseStudentGroupActivity", "groupStudentList GroupInfoData=" + groupInfoData.toString());
                                parsedGroups.add(groupInfoData);
                            }
                            // An empty array shows a no-group toast; groupList stays empty and the
                            // empty layout is shown just below.
                            if (parsedGroups.size() > 0) {
                                groupList.addAll(parsedGroups);
                            } else {
                                //无群组列表
                                ToastUtils.showToast(context, getString(R.string.common_no_group));
                            }
                            adapter.notifyDataSetChanged();

                            //根据是否有群组切换显示
                            if (groupList.size() > 0) {
                                // With groups the list and sign entry are shown; with none the
                                // empty layout replaces both, so the sign entry is reachable only
                                // while at least one group exists.
                                emptyLayout.setVisibility(View.GONE);
                                signLayout.setVisibility(View.VISIBLE);
                                groupRecycler.setVisibility(View.VISIBLE);
                                adapter.notifyDataSetChanged();
                            } else {
                                emptyLayout.setVisibility(View.VISIBLE);
                                groupRecycler.setVisibility(View.GONE);
                                signLayout.setVisibility(View.GONE);
                            }
                        } else {
                            // On a non-success status the previous rows stay, since the list is
                            // cleared only in the success branch.
                            ToastUtils.showToast(context, responseResult.getMsg());
                        }
                    }
                }, new ErrorConsumer() {

                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        // On a network error the list view is shown with whatever rows it held,
                        // and the empty and sign layouts are hidden.
                        loadingLayout.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.GONE);
                        signLayout.setVisibility(View.GONE);
                        groupRecycler.setVisibility(View.VISIBLE);
                        ToastUtils.showToast(context, throwable.getMessage());
                    }
                });
    }


}
