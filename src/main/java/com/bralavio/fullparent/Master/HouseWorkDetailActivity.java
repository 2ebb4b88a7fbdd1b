/*
 * Fetches one student's correction detail for a subject and date from the server and fills the
 * sections of the screen from it. The sections are homework pictures, correction status, teacher
 * comment pictures, wrong items, related knowledge and unfinished questions. The Intent supplies
 * the "studentid" extra, the Intent type (used both as the subject and as the title prefix) and an
 * optional "current_data" date. onCreate binds the views in initViews before loadDetail starts the
 * request, and a successful response is parsed into a CorrectList and handed to renderCorrectList.
 * renderCorrectList stores homeworkId, which the question-layout click later sends to
 * CheckQuestionWebActivity. When the correction status is 0, it shows only the homework pictures
 * and a waiting status, then stops.
 */
package com.bralavio.fullparent.Master;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter2.CommentAdapter;
import app.adapter2.RelateKnowledgeAdapter;
import app.adapter2.WrongItemAdapter;
import app.model.ResponseResult;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evbelor.lib_ft800.R;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Activity.CheckQuestionWebActivity;
import com.bralavio.fullparent.Parent.Data.CommentData;
import com.bralavio.fullparent.Parent.Data.FeedbackData;
import com.bralavio.fullparent.Utils.DateUtils;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.View.CommenToolBar;

import log.Logger;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rxcallback.ResponseConsumer;

public class HouseWorkDetailActivity extends BaseActivity {
    private String TAG = HouseWorkDetailActivity.class.getSimpleName();
    private RecyclerView homeworkRecyclerView;
    private RecyclerView correctionRecyclerView;
    private RecyclerView knowledgeRecyclerView;
    private TextView unfinishedText;
    /**
     * Stays empty until a response has been rendered, so tapping the question layout before then
     * sends an empty id.
     */
    private String homeworkId = ""; // 当前作业id
    private Context context;

    private CommenToolBar toolBar;

    private LinearLayout unfinishedLayout;

    private LinearLayout commentLayout;

    private LinearLayout knowledgeLayout;

    private ImageView statusImage;

    private TextView statusText;

    private String correctTeacherId;


    private RecyclerView wrongItemRecyclerView;

    private LinearLayout loadingLayout;

    private LinearLayout emptyLayout;

    private LinearLayout homeworkLayout;

    private RelativeLayout wrongItemContainer;

    private TextView homeworkTimeText;

    private LinearLayout wrongItemLayout;

    private LinearLayout questionLayout;

    private CommentAdapter homeworkAdapter;

    private CommentAdapter commentAdapter;

    private RelateKnowledgeAdapter relateKnowledgeAdapter;

    private boolean isMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_work_detail);
        this.context = this;
        initViews();
        loadDetail();
    }

    /**
     * Builds a JSON body with vipId, subject and date, and posts it together with the stored
     * token.
     */
    private void loadDetail(){
        Map<String,Object> map = new HashMap<>();
        map.put("vipId", getIntent().getStringExtra("studentid"));
        // The subject comes from the Intent's type, not from an extra.
        map.put("subject", getIntent().getType());
        String currentDate = getIntent().getStringExtra("current_data");
        // A missing or empty "current_data" falls back to DateUtils.getCurrentDate("").
        if(TextUtils.isEmpty(currentDate)){
            currentDate = DateUtils.getCurrentDate("");
        }
        map.put("date",currentDate);
        ApiClient.getInstance().getService().getCorrectDetail(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onSuccess(ResponseResult response) throws Exception {
                        // A null response or null data returns without touching any view or
                        // showing a toast.
                        if(null == response){
                            return;
                        }
                        if(null == response.getData()){
                            return;
                        }
                        // Only the status "success" is rendered. Any other status shows the
                        // server's msg as a toast.
                        if("success".equals(response.getStatus())) {
                            JsonObject jsonObject = response.getData();
                            if(jsonObject != null){
                                // Shows loadingLayout and hides emptyLayout before the parsed list
                                // is rendered.
                                loadingLayout.setVisibility(View.VISIBLE);
                                emptyLayout.setVisibility(View.GONE);
                                FeedbackData.CorrectList correctList = BaseActivity.gson.fromJson(jsonObject,FeedbackData.CorrectList.class);
                                renderCorrectList(correctList);
                            }else{
                                loadingLayout.setVisibility(View.GONE);
                                emptyLayout.setVisibility(View.VISIBLE);
                            }
                        }else{
                            ToastUtils.showToast(context, response.getMsg());
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable t) throws Exception {
                        // After the base handler runs, every request failure shows the same
                        // generic loading-exception toast.
                        super.onError(t);
                        ToastUtils.showToast(context, getString(R.string.loading_exception));
                    }
                });
    }

    private void renderCorrectList(FeedbackData.CorrectList correctList){
        // A null parse result is logged and leaves the screen as it was.
        if(null == correctList){
            Logger.warn(TAG,"correctList is null ");
            return;
        }
        Logger.warn(TAG,"correctList:"+correctList.toString());
        this.homeworkId = correctList.getHomeworkId();

        this.correctTeacherId = correctList.getCorrectTeacherId();
        // An empty or missing time clears the text instead of keeping an older value.
        if(TextUtils.isEmpty(correctList.getHomeworkTime())){
            homeworkTimeText.setText("");
        }else{
            homeworkTimeText.setText(""+correctList.getHomeworkTime());
        }

        // 作业图片列表
        List<CommentData> homeworkDataList = new ArrayList<>();
        if(correctList.getHomeworkList() != null){
            Logger.debug(TAG,"getHomeworkList:"+correctList.getHomeworkList().toString());
            for(JsonElement item : correctList.getHomeworkList()){
                CommentData commentData = BaseActivity.gson.fromJson(item,CommentData.class);
                // Each homework entry gets its picture URL copied into the comment URL field. This
                // way the homework list and the comment list, which both go to CommentAdapter,
                // carry the URL in the same field.
                commentData.setHomeworkCommentUrl(commentData.getHomeworkPictureUrl());
                homeworkDataList.add(commentData);
            }
        }
        // With no homework pictures, both the section title and its list are hidden.
        if(homeworkDataList.size() < 1){
            homeworkLayout.setVisibility(View.GONE);
            homeworkRecyclerView.setVisibility(View.GONE);
        }else{
            homeworkLayout.setVisibility(View.VISIBLE);
            homeworkRecyclerView.setVisibility(View.VISIBLE);
            homeworkAdapter = new CommentAdapter(context,homeworkDataList);
            homeworkRecyclerView.setAdapter(homeworkAdapter);
        }
        // Status 0 means the work is not yet corrected. The status icon and the waiting text are
        // shown, and the method returns, so the comment, wrong-item, knowledge and unfinished
        // sections keep their layout defaults.
        if(0 == correctList.getCorrectionStatus()){
            // 等待批改
            knowledgeLayout.setVisibility(View.VISIBLE);
            statusImage.setImageResource(R.drawable.icon_correction);
            statusText.setVisibility(View.VISIBLE);
            statusText.setText(getString(R.string.wait_check));
            return;
        }
        // 点评图片列表
        List<CommentData> commentList= new ArrayList<>();
        if(correctList.getHomeworkCommentList() != null){
            Logger.debug(TAG,"getHomeworkCommentList:"+correctList.getHomeworkCommentList().toString());
            for(JsonElement item : correctList.getHomeworkCommentList()){
                CommentData commentData = BaseActivity.gson.fromJson(item,CommentData.class);
                commentList.add(commentData);
            }
        }

        // The comment title is hidden when no comment pictures came back. Otherwise a new adapter
        // fills the correction list.
        if(commentList.size() < 1){
            commentLayout.setVisibility(View.GONE);
        }else{
            commentLayout.setVisibility(View.VISIBLE);
            commentAdapter = new CommentAdapter(context,commentList);
            correctionRecyclerView.setAdapter(commentAdapter);
        }


        // 错题列表
        List<FeedbackData.WrongItemList> wrongItemList = new ArrayList<>();
        // Each JSON element is parsed on its own into a WrongItemList entry.
        for(JsonElement item : correctList.getWrongItemList()){
            Logger.debug(TAG,"getWrongItemList:"+item.toString());
            FeedbackData.WrongItemList wrongItem = BaseActivity.gson.fromJson(item,FeedbackData.WrongItemList.class);
            wrongItemList.add(wrongItem);
        }
        // The wrong-item list and its container are shown only when there are entries. Otherwise
        // the container is hidden and the title is left visible here, though it is re-evaluated
        // below.
        if(wrongItemList.size() > 0){
            wrongItemContainer.setVisibility(View.VISIBLE);
            // This adapter also receives the RecyclerView it is attached to.
            WrongItemAdapter wrongItemAdapter = new WrongItemAdapter(context,wrongItemList, wrongItemRecyclerView);
            wrongItemRecyclerView.setAdapter(wrongItemAdapter);
        }else{
            wrongItemLayout.setVisibility(View.VISIBLE);
            wrongItemContainer.setVisibility(View.GONE);
        }

        //相关知识点
        List<FeedbackData.RelateKnowledge> relateList = new ArrayList<>();
        if(correctList.getRelateKnowledgeList() != null){
            for(JsonElement item : correctList.getRelateKnowledgeList()){
                Logger.debug(TAG,"getRelateKnowledgeList:"+item);
                FeedbackData.RelateKnowledge relateKnowledge = BaseActivity.gson.fromJson(item,FeedbackData.RelateKnowledge.class);
                relateList.add(relateKnowledge);
            }
        }
        // Without related knowledge, the knowledge section is left unchanged. Otherwise its title
        // is shown and a new adapter fills the list.
        if(relateList.size() < 1){
            if(commentList.size() < 1 && wrongItemList.size() < 1){
            }else{
            }
        }else{
            knowledgeLayout.setVisibility(View.VISIBLE);
            relateKnowledgeAdapter = new RelateKnowledgeAdapter(context,relateList);
            knowledgeRecyclerView.setAdapter(relateKnowledgeAdapter);
        }
        // The shared title is hidden only when both the wrong items and the related knowledge are
        // empty, and this overrides the earlier setting. For example, 0 wrong items and 2
        // knowledge points leave the title visible while the wrong-item container stays hidden.
        if(wrongItemList.size() < 1 && relateList.size() < 1){
            wrongItemLayout.setVisibility(View.GONE);
        }else{
            wrongItemLayout.setVisibility(View.VISIBLE);
        }
        // 未完成题目列表
        if(correctList.getUnfinishedList() != null && correctList.getUnfinishedList().size() >= 1){
            unfinishedLayout.setVisibility(View.VISIBLE);
            int size =0 ;
            StringBuilder builder = new StringBuilder();
            for(JsonElement item : correctList.getUnfinishedList()){
                size++;
                if(size < 10){
                    builder.append("0"+size+".");
                }else{
                    builder.append(size+".");
                }
                builder.append(item.getAsString());
                builder.append("\n");
            }
            if(!TextUtils.isEmpty(builder.toString())){
                // Cuts off the newline that follows the last question.
                unfinishedText.setText(builder.toString().substring(0,builder.toString().length()-1));
            }else{
                unfinishedText.setText(R.string.no_item);
            }
        }else{
            Logger.warn(TAG , "UnfinishedListis empty");
            unfinishedLayout.setVisibility(View.GONE);
        }
    }

    private void initViews(){
        isMain = getIntent().getBooleanExtra("current_is_main", true);
        loadingLayout = (LinearLayout)findViewById(R.id.loading_layout);
        emptyLayout = (LinearLayout)findViewById(R.id.empty_layout);
        homeworkRecyclerView = (RecyclerView) findViewById(R.id.recycler_view_look_papper);
        correctionRecyclerView = (RecyclerView) findViewById(R.id.recycler_view_correction);
        knowledgeRecyclerView = (RecyclerView) findViewById(R.id.recycler_view_knowledge);
        unfinishedText = (TextView) findViewById(R.id.text_unfinished_item);
        toolBar = (CommenToolBar)findViewById(R.id.common_toolbar);
        unfinishedLayout = (LinearLayout)findViewById(R.id.layout_unfinished_list);
        commentLayout = (LinearLayout)findViewById(R.id.comment_list_title);
        knowledgeLayout = (LinearLayout)findViewById(R.id.knowledge_list_title);
        statusImage = (ImageView)findViewById(R.id.status_image);
        statusText = (TextView)findViewById(R.id.status_text);
        wrongItemRecyclerView = (RecyclerView)findViewById(R.id.recycler_view_feedback);

        homeworkLayout = (LinearLayout)findViewById(R.id.homework_list_title);
        wrongItemContainer = (RelativeLayout)findViewById(R.id.wrong_item_container);
        homeworkTimeText = (TextView)findViewById(R.id.text_homework_time);
        wrongItemLayout = (LinearLayout)findViewById(R.id.wrong_item_list_title);
        questionLayout = (LinearLayout)findViewById(R.id.question_layout);
        // Homework and correction pictures scroll sideways, and wrong items and related knowledge
        // stack vertically.
        homeworkRecyclerView.setLayoutManager(new LinearLayoutManager(context,RecyclerView.HORIZONTAL,false));
        correctionRecyclerView.setLayoutManager(new LinearLayoutManager(context,RecyclerView.HORIZONTAL,false));
        wrongItemRecyclerView.setLayoutManager(new LinearLayoutManager(context,RecyclerView.VERTICAL,false));
        knowledgeRecyclerView.setLayoutManager(new LinearLayoutManager(context,RecyclerView.VERTICAL,false));
        // Turns off nested scrolling so this list moves with its scrolling parent instead of
        // scrolling on its own.
        wrongItemRecyclerView.setNestedScrollingEnabled(false);
        // Opens the question web page for whatever homeworkId the last render stored.
        questionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CheckQuestionWebActivity.class);
                intent.putExtra("homeworkId",homeworkId);
                startActivity(intent);
            }
        });
        // The title is the Intent type followed by the work-detail string.
        toolBar.setTitleText(getIntent().getType()+getString(R.string.work_detail));

    }
}
