/*
 * Shows the user's exam score records fetched from the server, lets the user enter and upload
 * scores for three subjects, and offers a WeChat customer-service chat. onCreate wires everything
 * once: the outer list adapter over the shared scores list, two popups that dim the window while
 * shown and undim it on dismiss, leading-zero stripping on the three score fields, and a draggable
 * floating button whose tap opens the score-entry popup. Input passes checkScoreValid before
 * uploadScores posts the three scores. A successful save dismisses the popup and calls loadScores,
 * which refills scores and switches between the list and the empty view.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.ScoreData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.UserEvent.UserEventBase;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;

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

public class MyScoreActivity extends BaseActivity {
    private Context hostContext;

    private PopupWindow servicePopup;
    private PopupWindow scorePopup;
    /**
     * Window attributes shared by both popups: showing either popup sets alpha to 0.6, and only
     * their dismiss listeners set it back to 1.
     */
    private WindowManager.LayoutParams windowParams;
    private  View anchorView;//popwindow依附view
    private RecyclerView recyclerView;
    private ExamScoreAdapter adapter;
    /**
     * Backing list held by the adapter; loadScores clears and refills this same instance rather
     * than replacing it, so the adapter keeps seeing the current data.
     */
    private List<ScoreData> scores;
    /**
     * Score inputs for the first, second and third subject; showScoreInput empties them each time
     * the entry popup opens.
     */
    private EditText fSubjectEt,sSubjectEt,tSubjectEt;
    private LinearLayout emptyView;
    private ImageView floatButton;

    /**
     * Movement summed over ACTION_MOVE events since the last lift; ACTION_UP reads it to tell a
     * tap from a drag, then resets it to 0.
     */
    private int dragOffsetX = 0;
    private int dragOffsetY = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_score);
        hostContext = MyScoreActivity.this;
        windowParams = getWindow().getAttributes();
        // The root view is used only as the parent token that showAtLocation needs for both
        // popups.
        anchorView = findViewById(android.R.id.content).getRootView();
        recyclerView = findViewById(R.id.ry_exam);
        emptyView = findViewById(R.id.ll_empty);
        floatButton = findViewById(R.id.btn_upload);

        //条目
        recyclerView.setLayoutManager(new LinearLayoutManager(hostContext, RecyclerView.VERTICAL, false));
        scores = new ArrayList<>();
        adapter = new ExamScoreAdapter(scores);
        recyclerView.setAdapter(adapter);

        //联系客服
        servicePopup = new PopupWindow(anchorView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
        View serviceView = LayoutInflater.from(hostContext).inflate(R.layout.pop_score_service, null);
        servicePopup.setContentView(serviceView);
        TextView cancelTv = serviceView.findViewById(R.id.tv_cancel);
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                servicePopup.dismiss();
            }
        });
        TextView callTv = serviceView.findViewById(R.id.tv_service);
        callTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chat request is sent only when the installed client reports an API level of
                // at least this value, after a user event with these codes is posted to EventBus;
                // otherwise a toast asks for installation. The popup closes in both cases.
                if(SSApplication.wxApi.getWXAppSupportAPI()>=671090490){
                    org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_75", "T_1")));
                    WXOpenCustomerServiceChat.Req chat = new WXOpenCustomerServiceChat.Req();
                    chat.corpId = "YOUR_CORP_ID";
                    chat.url = "https://work.weixin.qq.com/kfid/YOUR_KF_ID";
                    SSApplication.wxApi.sendReq(chat);
                }
                else{
                    ToastUtils.showToast( hostContext,getString(R.string.toast_install_wx) );
                }
                servicePopup.dismiss();
            }
        });
        servicePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                windowParams.alpha = 1f;
                getWindow().setAttributes(windowParams);
            }
        });

        //录入成绩
        scorePopup = new PopupWindow(anchorView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,true);
        View scoreView = LayoutInflater.from(hostContext).inflate(R.layout.pop_score_input, null);
        scorePopup.setContentView(scoreView);
        fSubjectEt = scoreView.findViewById(R.id.et_score_f);
        sSubjectEt = scoreView.findViewById(R.id.et_score_s);
        tSubjectEt = scoreView.findViewById(R.id.et_score_t);
        View commitBtn = scoreView.findViewById(R.id.btn_commit);
        commitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are checked in order and only the first invalid one gets a toast;
                // uploadScores runs only when all three pass.
                if(!checkScoreValid(fSubjectEt)){
                    ToastUtils.showToast( hostContext,getString(R.string.toast_score_f_hint));
                } else if(!checkScoreValid(sSubjectEt)){
                    ToastUtils.showToast( hostContext,getString(R.string.toast_score_s_hint));
                }else if(!checkScoreValid(tSubjectEt)){
                    ToastUtils.showToast( hostContext,getString(R.string.toast_score_t_hint));
                }else{
                    uploadScores();
                }
            }
        });
        View cancelButton = scoreView.findViewById(R.id.tv_input_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scorePopup.dismiss();
            }
        });
        scorePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                windowParams.alpha = 1f;
                getWindow().setAttributes(windowParams);
            }
        });

        // Drops one leading zero per change when the text is longer than one character; setText
        // fires this watcher again, so "007" becomes "07" and then "7", while a lone "0" stays.
        fSubjectEt.addTextChangedListener(new TextWatcher()  {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //去掉开头多余的0
                if(s.length()>1) {
                    if (s.toString().startsWith("0"))
                        fSubjectEt.setText(s.toString().substring(1));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
        // Same leading-zero stripping as the first field.
        sSubjectEt.addTextChangedListener(new TextWatcher()  {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //去掉开头多余的0
                if(s.length()>1) {
                    if (s.toString().startsWith("0"))
                        sSubjectEt.setText(s.toString().substring(1));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
        // Same leading-zero stripping as the first field.
        tSubjectEt.addTextChangedListener(new TextWatcher()  {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //去掉开头多余的0
                if(s.length()>1) {
                    if (s.toString().startsWith("0"))
                        tSubjectEt.setText(s.toString().substring(1));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        // Dragging moves the button by editing these RelativeLayout margins in place. leftMargin
        // and rightMargin change in opposite directions, and so do topMargin and bottomMargin.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) floatButton.getLayoutParams();
        ImageView finalFloatButton = floatButton;
        int[] buttonFirstX = { 0, };//通过数组，可以在内部类中修改值
        int[] buttonFirstY = { 0, };

        //touch事件（拖动，点击）
        finalFloatButton.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Touch point inside the button at press; each MOVE delta is measured from
                        // this point.
                        buttonFirstX[0] = (int) event.getX();
                        buttonFirstY[0] = (int) event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int dx = (int) (event.getX() - buttonFirstX[0]);
                        int dy = (int) (event.getY() - buttonFirstY[0]);

                        dragOffsetX +=dx;
                        dragOffsetY +=dy;

                        params.leftMargin += dx;
                        params.rightMargin -= dx;
                        params.topMargin += dy;
                        params.bottomMargin -= dy;

                        // Past the right edge: rightMargin is pinned to 0 and leftMargin is set to
                        // screen width minus 56 dp. For example, a 1080 px screen at density 3
                        // gives 1080 - 168 = 912.
                        if(params.rightMargin<0){
                            params.rightMargin = 0;
                            params.leftMargin = DisplayUtils.getScreenWidth( hostContext)- DisplayUtils.dp2px( hostContext,56.0F);
                        }
                        // Left edge is handled the same way: leftMargin goes to 0 and rightMargin
                        // to screen width minus 56 dp.
                        if(params.leftMargin<0){
                            params.leftMargin = 0;
                            params.rightMargin = DisplayUtils.getScreenWidth( hostContext)- DisplayUtils.dp2px( hostContext,56.0F);
                        }

                        // Above the top: topMargin is pinned to 0 and bottomMargin is set to
                        // screen height minus 60 dp.
                        if(params.topMargin<0){
                            params.topMargin = 0;
                            params.bottomMargin = DisplayUtils.getScreenHeight( hostContext)- DisplayUtils.dp2px( hostContext,60.0F);
                        }
                        // Below the bottom: bottomMargin goes to 0 and topMargin to screen height
                        // minus 150 dp. For example, a 1920 px screen at density 3 gives 1920 -
                        // 450 = 1470.
                        if(params.bottomMargin<0){
                            params.bottomMargin = 0;
                            params.topMargin = DisplayUtils.getScreenHeight( hostContext)- DisplayUtils.dp2px( hostContext,150.0F);
                        }
                        floatButton.setLayoutParams(params);
                        break;

                    case MotionEvent.ACTION_UP:
                        // A press whose summed movement stays under 5 px on both axes counts as a
                        // tap and opens score entry. Totals of (3, -4) open it; (6, 0) does not.
                        if(Math.abs(dragOffsetX)<5 && Math.abs(dragOffsetY)<5)
                            showScoreInput();
                        dragOffsetX = 0;
                        dragOffsetY = 0;
                        break;
                }
                // Returning true consumes every event, so the button receives the whole gesture
                // and the tap is detected here instead of by a click listener.
                return true;
            }
        });

        //请求数据
        loadScores();
    }

    /**
     * Handles clicks passed in with their view; only the contact-service view opens the service
     * popup, and other ids are ignored.
     */
    public void doClick(View view){
        if(view.getId() == R.id.tv_contact_service){
            showServicePopup();
        }
    }

    /**
     * Binds one exam record: its exam time plus a nested vertical list of that exam's subject
     * scores.
     */
    class ExamScoreAdapter extends BaseRecyclerAdapter<ScoreData>{

        public ExamScoreAdapter(List<ScoreData> data) {
            super(hostContext, R.layout.item_exam_score, data);
        }

        @Override
        public void convertItem(CommonViewHolder holder, ScoreData item, int position) {
            holder.setText(R.id.tv_time,""+item.getExamTime());
            RecyclerView subjectRecyclerView = (RecyclerView) holder.getView(R.id.ry_subject_score);
            // A new layout manager and SubjectScoreAdapter are built on every bind, so a recycled
            // row never shows the previous item's subjects.
            subjectRecyclerView.setLayoutManager(new LinearLayoutManager(hostContext, RecyclerView.VERTICAL, false));
            SubjectScoreAdapter subjectAdapter = new SubjectScoreAdapter(item.getCourseScores());
            subjectRecyclerView.setAdapter(subjectAdapter);
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, ScoreData item, int position) {

        }
    }

    class SubjectScoreAdapter extends BaseRecyclerAdapter<ScoreData.SubjectScore>{

        public SubjectScoreAdapter(List<ScoreData.SubjectScore> data) {
            super(hostContext, R.layout.item_subject_score, data);
        }

        @Override
        public void convertItem(CommonViewHolder holder, ScoreData.SubjectScore item, int position) {
            holder.setText(R.id.tv_score,""+item.getCourseScore());
            holder.setText(R.id.tv_subject,item.getCourseName()+getString(R.string.subject_score));
            // The paper-name label is chosen by matching the course name against two string
            // resources. Any other name, including null, gets the third label.
            if(getString(R.string.course_first).equals(item.getCourseName()) ){
                holder.setText(R.id.tv_paper_name,getString(R.string.title_zhenti));
            }else if(getString(R.string.course_second).equals(item.getCourseName())){
                holder.setText(R.id.tv_paper_name,getString(R.string.txt_shiti));
            }else{
                holder.setText(R.id.tv_paper_name,getString(R.string.title_quanguojuan));
            }
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, ScoreData.SubjectScore item, int position) {

        }
    }

    /**
     * The inputs are cleared on every call; the popup is shown and the window dimmed only if the
     * popup is not already showing.
     */
    private void showScoreInput(){
        fSubjectEt.setText("");
        sSubjectEt.setText("");
        tSubjectEt.setText("");
        if(scorePopup!=null && !scorePopup.isShowing()) {
            scorePopup.showAtLocation(anchorView, Gravity.BOTTOM,0,0);
            windowParams.alpha = 0.6f;
            getWindow().setAttributes(windowParams);
        }
    }

    private void showServicePopup(){
        if(servicePopup!=null && !servicePopup.isShowing()) {
            servicePopup.showAtLocation(anchorView, Gravity.CENTER,0,0);
            windowParams.alpha = 0.6f;
            getWindow().setAttributes(windowParams);
        }
    }

    /**
     * Sends the vip id as a JSON body together with the token, and rebuilds the list from the
     * courseInfos array of the reply.
     */
    private void loadScores(){
        HashMap<String, Object> params = new HashMap<>();
        params.put("vipId", UserPrefs.getVipId());
        okhttp3.RequestBody json = NetworkUtils.mapToJsonBody(params);
        ApiClient.getInstance().getApi()
                .listCourseScore(UserPrefs.getToken(),json)
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult s) throws Exception {
                        // Cleared before the status check, so a non-success reply or a missing or
                        // empty courseInfos array leaves the list empty and shows the empty view.
                        scores.clear();
                        if("success".equals(s.getStatus())){
                            JsonArray examArray =s.getData().getAsJsonArray("courseInfos");
                            if (null != examArray && examArray.size() > 0) {
                                for (JsonElement jsonElement : examArray) {
                                    // Each courseInfos element becomes one ScoreData through the
                                    // shared Gson instance.
                                    ScoreData scoreData = BaseActivity.gson.fromJson(jsonElement, ScoreData.class);
                                    scores.add( scoreData);
                                }
                            }
                        }
                        // notifyDataSetChanged runs only in the non-empty branch; in the empty
                        // branch the list is hidden instead.
                        if(scores.size()<1) {
                            emptyView.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }else{
                            adapter.notifyDataSetChanged();
                            emptyView.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        }
                    }
                },new ErrorConsumer(){
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // Error handling is left to ErrorConsumer's default behaviour.
                        super.accept( e);
                    }
                } );
    }

    private void uploadScores(){
        Map<String, Object> params = new HashMap<>();
        List<ScoreData.SubjectScore> sList = new ArrayList<>();
        // Each entry pairs a subject-name resource with the raw text of its field, which
        // checkScoreValid has already accepted.
        ScoreData.SubjectScore ft = new ScoreData.SubjectScore(getString(R.string.subject_first),fSubjectEt.getText().toString());
        ScoreData.SubjectScore st = new ScoreData.SubjectScore(getString(R.string.subject_second),sSubjectEt.getText().toString());
        ScoreData.SubjectScore tt = new ScoreData.SubjectScore(getString(R.string.subject_third),tSubjectEt.getText().toString());
        sList.add(ft);
        sList.add(st);
        sList.add(tt);
        params.put("vipId", UserPrefs.getVipId());
        params.put("courseScoreInfos",sList);
        okhttp3.RequestBody json = NetworkUtils.mapToJsonBody(params);
        ApiClient.getInstance().getApi().saveCourseScore(UserPrefs.getToken(),json)
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult data) throws Exception {
                        // Only a success status closes the popup and reloads the list. The server
                        // message is toasted in every case, so on failure the entered values stay
                        // in the popup.
                        if("success".equals(data.getStatus())){
                            scorePopup.dismiss();
                            loadScores();//刷新数据
                        }
                        ToastUtils.showToast( hostContext,data.getMsg());
                    }
                });
    }

    /**
     * Accepts only non-empty text that parses to an integer from 0 to 1000 inclusive. "1000"
     * passes; "1001" and "-1" fail; parse errors such as "12a" or a value beyond int range are
     * caught and also give false.
     */
    private boolean checkScoreValid(EditText editText){
        try{
            if(!TextUtils.isEmpty(editText.getText())){
                int score = Integer.valueOf(editText.getText().toString());
                if(score<=1000 && score >=0)
                    return true;
            }
        }catch (Exception e){}
        return false;
    }

}
