/*
 * Lets the user pick teachers for a class and submit the picks. onResume and both pull gestures
 * call loadTeachers, which fetches the class's teacher list, replaces teacherList in place and
 * gives each entry an uppercase sort letter. The adapter binds rows from that shared list but
 * keeps the selection in teacherIdList, which survives reloads, so each bind re-derives a row's
 * checkbox from it. Tapping a row toggles its id in teacherIdList and refreshes the confirm
 * button's count and enabled look. Confirming sends the selected ids with the class id and closes
 * the screen on success.
 */
package com.bralavio.fullparent.Master;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Master.Data.MasterTeacherData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.PinYinUtil;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.View.PullLoadMoreRecyclerView;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.model.ResponseResult;

import log.Logger;

import rxcallback.ResponseConsumer;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MasterClassAddTeacherActivity extends BaseActivity{
    private final String tag = "MasterClassAddTeacherActivity";

    private Context context;
    /**
     * Read from the "class_id" intent extra and sent with every load and submit; getStringExtra
     * gives null when the extra is absent.
     */
    private String classId;
    private String className;

    private ImageView backButton;
    private TextView confirmButton;

    private PullLoadMoreRecyclerView recyclerView;
    private TeacherAdapter adapter;
    private RelativeLayout emptyView;
    private RelativeLayout loadingView;

    /**
     * Ids of the teachers the user has ticked. It is never cleared by a reload, so ticks persist
     * across refresh and resume. It drives the checkbox state, the confirm count and the submit
     * body.
     */
    private List<String> teacherIdList;
    /**
     * The same list instance is handed to the adapter, so it must be changed in place
     * (clear/addAll), never reassigned, or the adapter would keep showing the old list.
     */
    private List<MasterTeacherData> teacherList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_master_class_add_teacher);
        context = this;

        classId = getIntent().getStringExtra("class_id");
        className = getIntent().getStringExtra("class_name");
        Logger.i(tag, "onCreate class_id=" + classId + ", class_name=" + className);

        initViews();
    }

    private void initViews(){
        backButton = (ImageView)findViewById(R.id.backButton);
        confirmButton = (TextView)findViewById(R.id.confirmButton);
        emptyView = (RelativeLayout)findViewById(R.id.emptyView);
        loadingView = (RelativeLayout)findViewById(R.id.loadingView);

        recyclerView = (PullLoadMoreRecyclerView)findViewById(R.id.recyclerView);
        recyclerView.setPullRefreshEnable(true);
        recyclerView.initLayout();

        teacherIdList = new ArrayList<>();
        teacherList = new ArrayList<>();
        adapter = new TeacherAdapter(context, teacherList);
        recyclerView.setAdapter(adapter);

        // Refresh and load-more both run the same full reload with no page number, so load-more
        // re-fetches and replaces the whole list rather than appending.
        recyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.OnPullLoadMoreListener() {
            @Override
            public void onRefresh() {
                loadTeachers();
            }

            @Override
            public void onLoadMore() {
                loadTeachers();
            }
        });

        // Nothing is selected yet, so the button starts with a count of 0 and in its disabled
        // state.
        updateConfirmButton();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Dispatches by view id: back closes the screen, confirm submits the current selection. While
     * updateConfirmButton has the confirm button non-clickable, a touch does not produce a click
     * on it.
     */
    public void doClick(View view) {
        switch (view.getId()){
            case R.id.backButton:
                finish();
                break;
            case R.id.confirmButton:
                submitTeachers();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so the list is fresh when the user returns. teacherIdList is
        // untouched, so earlier ticks reappear on the new rows.
        loadTeachers();
    }

    /**
     * Requests the teacher list for classId and, on a "success" status, rebuilds teacherList from
     * the "teacherInfoList" array. The response is parsed with the inherited gson.
     */
    private void loadTeachers(){
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("classId", classId);
        parameters.put("type", 1);

        // Load-more is turned back on before each request and turned off again below only when the
        // server returns an empty array.
        recyclerView.setPushRefreshEnable(true);

        ApiClient.getInstance().getApi().getClassTeacherList(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(parameters)).compose(ApiClient.applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {

            @Override
            public void onResponse(ResponseResult data) throws Exception {
                loadingView.setVisibility(View.GONE);
                if("success".equals(data.getStatus())) {
                    // Cleared before parsing, so each response replaces the list instead of adding
                    // duplicates to the entries already shown.
                    teacherList.clear();
                    JsonElement element_list = data.getData().get("teacherInfoList");
                    JsonArray jsonArray = element_list.getAsJsonArray();
                    List<MasterTeacherData> temp_list = new ArrayList<>();
                    if(jsonArray.size() > 0){
                        for (JsonElement element : jsonArray) {
                            MasterTeacherData entity = gson.fromJson(element, MasterTeacherData.class);
                            String pinyin = PinYinUtil.getFirstSpell(entity.getTeacherName());
                            // Only the first character of the spelling is kept and uppercased; for
                            // example, a returned spelling "zs" yields "Z", while a leading digit
                            // "3" fails the A–Z test and falls to "#".
                            String sortString = pinyin.substring(0, 1).toUpperCase();
                            // 正则表达式，判断首字母是否是英文字母
                            if (sortString.matches("[A-Z]")) {
                                entity.setSortLetters(sortString);
                            } else {
                                entity.setSortLetters("#");
                            }
                            temp_list.add(entity);
                        }
                    }else{
                        // An empty array means there is nothing more to fetch, so load-more is
                        // switched off.
                        recyclerView.setPushRefreshEnable(false);
                    }

                    if(temp_list.size() > 0) {
                        teacherList.addAll(temp_list);
                    }
                    // With at least one teacher the list is shown and rebound; otherwise only the
                    // empty view is visible.
                    if(teacherList.size() > 0) {
                        emptyView.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        adapter.notifyDataSetChanged();
                    }else{
                        emptyView.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                }else{
                    // A non-success status hides the list, shows the empty view and surfaces the
                    // server's message.
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);

                    ToastUtils.showToast(context, data.getMsg());
                }
                loadingView.setVisibility(View.GONE);
                recyclerView.finishLoading();
            }

        }, new ErrorConsumer() {
            @Override
            public void onError(Throwable e) throws Exception {
                // On a network or parse error the list stays visible with whatever it already
                // held, and the empty view is hidden.
                super.onError(e);
                loadingView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                ToastUtils.showToast(context, e.getMessage());
            }
        });
    }

    /**
     * Posts the selected ids together with classId. A success status closes the screen. Any other
     * status or an error keeps the screen open with the selection intact so the user can retry.
     */
    public void submitTeachers(){
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("teacherIdList", teacherIdList);
        parameters.put("classId", classId);

        ApiClient.getInstance().getApi().confirmClassTeacher(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(parameters)).compose(ApiClient.applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {

            @Override
            public void onResponse(ResponseResult data) throws Exception {
                dismissLoading();
                ToastUtils.showToast(context, data.getMsg());
                if("success".equals(data.getStatus())) {
                    ToastUtils.showToast(context, data.getMsg());
                    finish();
                }
            }

        }, new ErrorConsumer() {
            @Override
            public void onError(Throwable e) throws Exception {
                super.onError(e);
                dismissLoading();
                ToastUtils.showToast(context, e.getMessage());
            }
        });
    }

    /**
     * Shows the selection count through the teach_add_finish format string and enables the button
     * only when at least one id is selected; for example, 3 ids gives the text formatted with 3,
     * clickable, while 0 gives the disabled background and no clicks.
     */
    public void updateConfirmButton(){
        confirmButton.setText(String.format(getString(R.string.teach_add_finish), teacherIdList.size()));

        if(teacherIdList.size() > 0){
            confirmButton.setClickable(true);
            confirmButton.setBackgroundResource(R.drawable.bg_finish_btn);
        }else{
            confirmButton.setClickable(false);
            confirmButton.setBackgroundResource(R.drawable.bg_finish_disable_btn);
        }
    }

    /**
     * Binds each teacher row. It reads and writes the activity's teacherIdList and confirmButton
     * directly, so it only works as an inner class of this activity.
     */
    public class TeacherAdapter extends BaseRecyclerAdapter<MasterTeacherData> {

        private String tagName = "ClassTeacherAdapter";
        private List<MasterTeacherData> teacherList;
        private Context context;

        public TeacherAdapter(Context context, List<MasterTeacherData> mData) {
            super(context, R.layout.item_master_teacher, mData);
            this.context = context;
            this.teacherList = mData;
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, final MasterTeacherData entity, int position) {
            holder.setVisibility(R.id.attendance_checkbox, View.VISIBLE);
            // checkedIn is recomputed from teacherIdList on every bind, which keeps it matching
            // the selection after reloads replace the entity objects.
            if(teacherIdList.contains(entity.getTeacherId())){
                entity.setCheckedIn(1);
                holder.setImageResource(R.id.attendance_checkbox, R.mipmap.choose_blue01);
            }else{
                entity.setCheckedIn(0);
                holder.setImageResource(R.id.attendance_checkbox, R.mipmap.choose_none);
            }

            holder.setText(R.id.tv_name_teacher, entity.getName());
            if(!TextUtils.isEmpty(entity.getImgUrl())) {
                holder.setImageUrlCircle(R.id.iv_photo, entity.getImgUrl());
            }else{
                holder.setImageResource(R.id.iv_photo, R.mipmap.user_pic_01);
            }
            if(entity.getSubject() != null && entity.getSubject().size() > 0) {
                // Subjects are matched against localized string resources, so the list contents
                // must use the same text as those resources for the icons to appear.
                if(entity.getSubject().contains(getAdapterContext().getString(R.string.math))){
                    holder.setVisibility(R.id.iv_math, View.VISIBLE);
                }else{
                    holder.setVisibility(R.id.iv_math, View.GONE);
                }
                if(entity.getSubject().contains(getAdapterContext().getString(R.string.phlogiston_english))){
                    holder.setVisibility(R.id.iv_english, View.VISIBLE);
                }else{
                    holder.setVisibility(R.id.iv_english, View.GONE);
                }
                if(entity.getSubject().contains(getAdapterContext().getString(R.string.chinese))){
                    holder.setVisibility(R.id.iv_chinese, View.VISIBLE);
                }else{
                    holder.setVisibility(R.id.iv_chinese, View.GONE);
                }
            }else{
                holder.setVisibility(R.id.iv_chinese, View.GONE);
                holder.setVisibility(R.id.iv_english, View.GONE);
                holder.setVisibility(R.id.iv_math, View.GONE);
            }

            if(entity.getTeacherTypeList() != null && entity.getTeacherTypeList().size() > 0){
                List<String> teacher_type_list = entity.getTeacherTypeList();
                // Each type code "4", "3" and "2" turns on its own badge independently, so a
                // teacher with several codes shows several badges.
                if(teacher_type_list.contains("4")){
                    holder.setVisibility(R.id.tv_post_head, View.VISIBLE);
                }else{
                    holder.setVisibility(R.id.tv_post_head, View.GONE);
                }
                if(teacher_type_list.contains("3")){
                    holder.setVisibility(R.id.tv_post_tutor, View.VISIBLE);
                }else{
                    holder.setVisibility(R.id.tv_post_tutor, View.GONE);
                }
                if(teacher_type_list.contains("2")){
                    holder.setVisibility(R.id.tv_post_assist, View.VISIBLE);
                }else{
                    holder.setVisibility(R.id.tv_post_assist, View.GONE);
                }
            }else{
                holder.setVisibility(R.id.tv_post_head, View.GONE);
                holder.setVisibility(R.id.tv_post_tutor, View.GONE);
                holder.setVisibility(R.id.tv_post_assist, View.GONE);
            }
            // The iv_vip view is hidden for every row on this screen.
            holder.setVisibility(R.id.iv_vip, View.GONE);
        }

        @Override
        public void convertItem(CommonViewHolder holder, final MasterTeacherData entity, int position){

            holder.setViewClickListener(R.id.rl_item_entity, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.i(tagName, "rl_item_entity onClick TeacherName=" + entity.getTeacherName());
                    // checkedIn was just synced in convertItemExtra, so 0 means "not selected yet"
                    // and the tap selects; otherwise the tap deselects. The contains checks keep
                    // the id list free of duplicates.
                    if(entity.getCheckedIn() == 0){
                        if(!teacherIdList.contains(entity.getTeacherId())){
                            teacherIdList.add(entity.getTeacherId());
                        }
                        entity.setCheckedIn(1);
                        Logger.i(tagName, "iv_select_status setImageResource 1");
                        holder.setImageResource(R.id.attendance_checkbox, R.mipmap.choose_blue01);
                    }else{
                        entity.setCheckedIn(0);
                        if(teacherIdList.contains(entity.getTeacherId())){
                            teacherIdList.remove(entity.getTeacherId());
                        }
                        Logger.i(tagName, "iv_select_status setImageResource 0");
                        holder.setImageResource(R.id.attendance_checkbox, R.mipmap.choose_none);
                    }

                    // Repeats updateConfirmButton's logic inline so the count and enabled look
                    // follow each tap.
                    if(teacherIdList.size() > 0) {
                        confirmButton.setClickable(true);
                        confirmButton.setBackgroundResource(R.drawable.bg_finish_btn);
                    }else{
                        confirmButton.setClickable(false);
                        confirmButton.setBackgroundResource(R.drawable.bg_finish_disable_btn);
                    }
                    Logger.i(tagName, "rl_item_entity mTeacherIdList.size=" + teacherIdList.size());
                    confirmButton.setText(String.format(getString(R.string.teach_add_finish), teacherIdList.size()));
                    // Rebinds every row so each checkbox is redrawn from teacherIdList.
                    notifyDataSetChanged();
                }
            });

        }
    }
}
