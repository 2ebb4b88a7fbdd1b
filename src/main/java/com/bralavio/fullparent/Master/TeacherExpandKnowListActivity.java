/*
 * Shows the questions of a point-detail object passed in through the intent and lets the user pick
 * some of them to hand back to the caller. onCreate reads the detail, builds the views and the
 * adapter over the shared `questions` list, and binds the listeners. It then fills the list from
 * questions already cached on the detail, or else fetches them from the server by their ids. Each
 * question's selected flag and the `selectedQuestions` list are kept in step by both the row taps
 * and the select-all control. Leaving the screen either saves the selection, discards it, or asks
 * for confirmation first, and both the save and discard paths return the detail under result code
 * 1011.
 */
package com.bralavio.fullparent.Master;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Master.Data.ExpandPointDetailData;
import com.bralavio.fullparent.Master.Data.ExpandQuestionData;
import com.bralavio.fullparent.Master.Data.ExpandSelectData;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.HtmlImageUtil;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.View.CommenToolBar;
import com.bralavio.fullparent.View.GifView;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import log.Logger;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.model.ResponseResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import rxcallback.ResponseConsumer;

public class TeacherExpandKnowListActivity extends BaseActivity {

    private String tag = "TeacherExpandKnowListActivity";


    private TextView detailNameText;
    private TextView selectAllText;
    private TextView submitButton;

    private RecyclerView questionRecyclerView;
    private LinearLayout selectAllLayout;
    private LinearLayout listLayout;
    private ImageView selectAllIcon;
    private QuestionAdapter questionAdapter;
    private Context context;

    private ExpandPointDetailData pointDetail;

    /**
     * Backs QuestionAdapter as the same list instance, so it is refilled in place with
     * clear/addAll rather than reassigned.
     */
    private List<ExpandQuestionData> questions = new ArrayList<>();
    /**
     * Holds exactly the questions whose selected flag is true; its size drives submit validation,
     * the choice between the exit dialog and discarding, and the select-all display.
     */
    private List<ExpandQuestionData> selectedQuestions = new ArrayList<>();

    private GifView loadingGif;
    private RelativeLayout emptyLayout;
    private RelativeLayout loadingLayout;
    /**
     * Becomes true on the first selection change from either the select-all control or a row;
     * while it is false, going back just finishes without setting a result.
     */
    private boolean editMode = false;
    private CommenToolBar toolBar;
    /**
     * Kept in a field so the dialog's own button handlers can dismiss it and clear the reference.
     */
    private Dialog exitDialog;

    /**
     * 加载题目列表
     */
    private void loadQuestions() {
        // The request body carries the detail's question id list, and the server answers with the
        // question objects under data.questionList.
        Map<String, Object> params = new HashMap<>();
        params.put("questionIds", pointDetail.getQuestionIds());

        ApiClient.getInstance().getApiService()
                .getExpandTrainQuestionList(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult responseResult) throws Exception {

                        Logger.log(tag, "classExpandQuestionList data=" + responseResult);
                        if ("success".equals(responseResult.getStatus())) {

                            JsonArray jsonArray = responseResult.getData().get("questionList").getAsJsonArray();

                            // Cleared before parsing so that a response replaces the list instead
                            // of appending to it.
                            questions.clear();

                            if (jsonArray != null && jsonArray.size() > 0) {
                                for (JsonElement jsonElement : jsonArray) {
                                    ExpandQuestionData question = BaseActivity.gson.fromJson(jsonElement, ExpandQuestionData.class);
                                    // The local id is the question id followed by a random UUID
                                    // and the current millis, so two rows with the same questionId
                                    // still get distinct local ids, which replaceInList matches
                                    // on.
                                    question.setLocalId(question.getQuestionId() + generateLocalId());
                                    questions.add(question);
                                }

                                questionAdapter.notifyDataSetChanged();
                                listLayout.setVisibility(View.VISIBLE);
                                emptyLayout.setVisibility(View.GONE);

                            } else {//空数据
                                // The request succeeded but returned no questions, so the server
                                // message is shown together with the empty view.
                                ToastUtils.showToast(context, responseResult.getMsg());
                                emptyLayout.setVisibility(View.VISIBLE);
                                listLayout.setVisibility(View.GONE);
                            }
                        } else {
                            emptyLayout.setVisibility(View.VISIBLE);
                            listLayout.setVisibility(View.GONE);
                            ToastUtils.showToast(context, responseResult.getMsg());
                        }
                        // On every success branch the loading overlay is removed only after a 500
                        // ms delay, whereas the error path below hides it at once.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadingLayout.setVisibility(View.GONE);
                            }
                        }, 500);
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Runs ErrorConsumer's own handling before this screen shows its failure
                        // state.
                        super.accept(throwable);
                        Logger.log(tag, "classExpandQuestionList throwable=" + throwable);
                        ToastUtils.showToast(context, getString(R.string.request_fail));
                        emptyLayout.setVisibility(View.VISIBLE);
                        loadingLayout.setVisibility(View.GONE);
                        listLayout.setVisibility(View.GONE);
                    }
                });
    }


    private void readIntentData() {
        // Every later step reads this detail: initViews takes its name and initData its cached
        // questions or question ids.
        pointDetail = (ExpandPointDetailData) getIntent().getSerializableExtra("expand_know");

        Logger.log(tag, "expandKnowPoint=" + pointDetail);
    }

    private void bindListeners() {

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At least one question must be selected before saving is allowed.
                if(selectedQuestions.size()<=0) {
                    ToastUtils.showToast(context, getString(R.string.question_can_not_none));
                } else {
                    saveAndFinish();
                }
            }
        });

        selectAllLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editMode = true;
                // The layout's selected state is the select-all toggle itself; a tap flips it and
                // sets every question's flag to match.
                if (selectAllLayout.isSelected()) {
                    selectAllLayout.setSelected(false);
                    selectAllIcon.setImageResource(R.mipmap.check_default);
                    selectAllText.setText(getString(R.string.select_it));

                    if (questions != null && questions.size() > 0) {
                        for (int i = 0; i < questions.size(); i++) {
                            questions.get(i).setSelected(false);
                        }
                    }

                    questionAdapter.notifyDataSetChanged();
                    selectedQuestions.clear();

                } else {
                    selectAllLayout.setSelected(true);
                    selectAllIcon.setImageResource(R.mipmap.check_select);
                    selectAllText.setText(getString(R.string.selected_all));

                    if (questions != null && questions.size() > 0) {
                        for (int i = 0; i < questions.size(); i++) {
                            questions.get(i).setSelected(true);
                        }
                    }

                    questionAdapter.notifyDataSetChanged();
                    // Clearing before addAll keeps rows that were already selected from being
                    // added twice, so the list ends up equal to `questions`.
                    selectedQuestions.clear();
                    selectedQuestions.addAll(questions);
                }

            }
        });

        // Mirrors the hardware back key in onKeyDown.
        toolBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Not edited means a plain finish; edited with nothing selected discards the
                // selection and returns the cleared detail; edited with a selection asks for
                // confirmation first.
                if(editMode) {
                    if(selectedQuestions.size()>0) {
                        showExitDialog();
                    } else {
                        discardAndFinish();
                    }
                } else {
                    finish();
                }
            }
        });
    }

    private void initViews() {
        detailNameText = (TextView) findViewById(R.id.detail_tv);
        questionRecyclerView = (RecyclerView) findViewById(R.id.question_rv);
        loadingGif = (GifView) findViewById(R.id.loading_gif);
        loadingGif.setImageResource(R.mipmap.beijing);

        toolBar = (CommenToolBar) findViewById(R.id.toolbar);
        selectAllText = (TextView) findViewById(R.id.select_all_tv);
        submitButton = (TextView) findViewById(R.id.save_tv);
        selectAllLayout = (LinearLayout) findViewById(R.id.select_all_layout);
        selectAllIcon = (ImageView) findViewById(R.id.select_all_icon);
        listLayout = (LinearLayout) findViewById(R.id.main_list_layout);
        emptyLayout = (RelativeLayout) findViewById(R.id.empty_layout);
        loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);

        questionRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // The adapter is handed the `questions` instance itself, so notifyDataSetChanged after
        // mutating that list is enough to refresh the rows.
        questionAdapter = new QuestionAdapter(context, questions);
        questionRecyclerView.setAdapter(questionAdapter);

        // String concatenation makes a null name show as the text "null" instead of passing null
        // to setText.
        detailNameText.setText(pointDetail.getDetailName()+"");
    }

    private void initData() {

        // A detail that already carries question data, as saveAndFinish leaves it, is shown
        // directly with its stored selected flags and no network call.
        if(hasLocalQuestions()) {

            questions.clear();
            questions.addAll(pointDetail.getQuestionDatas());
            questionAdapter.notifyDataSetChanged();

            listLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);

            // Rebuilds the selection from the restored flags so that the counts used by submit and
            // by the select-all state are right.
            selectedQuestions.addAll(filterSelected());

            updateSelectAllState();

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadingLayout.setVisibility(View.GONE);
                }
            }, 500);
        } else {
            loadQuestions();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initViews looks up its views.
        setContentView(R.layout.activity_teacher_expand_know_list);

        context = this;

        // The order matters: pointDetail must be read before initViews uses its name, and the
        // views and adapter must exist before the listeners are bound and the data is loaded.
        readIntentData();
        initViews();

        bindListeners();

        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        questions = null;
        pointDetail = null;
        selectedQuestions = null;
    }


    /**
     * Binds one ExpandQuestionData per row: convertItem attaches the selection toggle, and
     * convertItemExtra draws the check icon, the HTML question text and any nested child
     * questions.
     */
    class QuestionAdapter extends BaseRecyclerAdapter<ExpandQuestionData> {

        public QuestionAdapter(Context context, List<ExpandQuestionData> mDatas) {
            super(context, R.layout.item_know_question, mDatas);
        }

        @Override
        public void convertItem(CommonViewHolder holder, final ExpandQuestionData item, final int position) {
            // A tap flips the item's flag, adds it to or removes it from selectedQuestions to
            // match, marks the screen as edited, refreshes the select-all state and redraws only
            // this row.
            holder.setViewClickListener(R.id.item_select_layout, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.isSelected()) {
                        item.setSelected(false);
                        selectedQuestions.remove(item);
                    } else {
                        item.setSelected(true);
                        selectedQuestions.add(item);
                    }
                    editMode = true;

                    updateSelectAllState();

                    // Writes the item back at the index whose localId matches it, keeping
                    // `questions` pointing at the instance that was just changed.
                    replaceInList(item);
                    notifyItemChanged(position);
                }
            });
        }

        //用当前题目替换列表中相同localId的题目
        private void replaceInList(ExpandQuestionData item) {
            // Items without a local id are left alone; the loop stops at the first match, since
            // local ids are made unique when loaded.
            if (!TextUtils.isEmpty(item.getLocalId())) {
                for (int i = 0; i < questions.size(); i++) {
                    ExpandQuestionData cacheQuestion = questions.get(i);
                    if (item.getLocalId().equals(cacheQuestion.getLocalId())) {
                        questions.set(i, item);
                        return;
                    }
                }
            }
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, ExpandQuestionData item,  int position) {
            if(item.isSelected()) {
                holder.setImageResource(R.id.item_select_icon, R.mipmap.check_select);
            } else {
                holder.setImageResource(R.id.item_select_icon, R.mipmap.check_default);
            }

            TextView questionText = (TextView) holder.getView(R.id.question_tv);
            // The question HTML is cached as the view's tag, so the costly text rendering and
            // child adapter setup run only when a recycled view shows a different question; a
            // notifyItemChanged after a toggle then updates just the icon.
            if (!item.getQuestion().equals(questionText.getTag())) {
                questionText.setTag(item.getQuestion());

                HtmlImageUtil.setHtmlText(TeacherExpandKnowListActivity.this, questionText, item.getQuestion(), 310);

                RecyclerView childRecyclerView = (RecyclerView) holder.getView(R.id.children_rv);
                // Questions that have children get a nested vertical list with its own adapter,
                // and those without hide the nested view.
                if(item.getChildQuestionList() != null && item.getChildQuestionList().size() > 0) {
                    childRecyclerView.setVisibility(View.VISIBLE);

                    ChildQuestionAdapter questionAdapter = new ChildQuestionAdapter(TeacherExpandKnowListActivity.this.context, item.getChildQuestionList());
                    childRecyclerView.setLayoutManager(new LinearLayoutManager(TeacherExpandKnowListActivity.this.context, LinearLayoutManager.VERTICAL, false));
                    childRecyclerView.setAdapter(questionAdapter);
                    questionAdapter.notifyDataSetChanged();


                } else {
                    childRecyclerView.setVisibility(View.GONE);
                }
            }
        }
    }

    //转换成定义格式的数据
    private List<ExpandSelectData.QuestionData> buildSelectData() {

        // Converts the selection, in selection order, into questionId and child id pairs; for
        // example, question "a" with children "a1" and "a2" becomes {a, [a1, a2]}, and a question
        // without children gets null child ids.
        List<ExpandSelectData.QuestionData> questionDatas = new ArrayList<>();
        for (ExpandQuestionData questionData : selectedQuestions) {
            ExpandSelectData.QuestionData dataBean = new ExpandSelectData.QuestionData();
            dataBean.setQuestionId(questionData.getQuestionId());
            dataBean.setChildQuestionIds(getChildQuestionIds(questionData.getChildQuestionList()));
            questionDatas.add(dataBean);
        }

        return questionDatas;
    }

    private List<String> getChildQuestionIds(List<ExpandQuestionData.ChildQuestionListBean> childQuestionList) {
        // A null or empty child list yields null rather than an empty list.
        if(childQuestionList != null && childQuestionList.size() > 0) {
            List<String> ids = new ArrayList<>();

            for (ExpandQuestionData.ChildQuestionListBean bean : childQuestionList) {
                ids.add(bean.getQuestionId());
            }
            return ids;
        } else {
            return null;
        }
    }

    //过滤
    private List<ExpandQuestionData> filterSelected() {
        // Keeps the questions whose flag is set, in list order.
        List<ExpandQuestionData> questionList = new ArrayList<>();
        for (ExpandQuestionData question : questions) {
            if(question.isSelected()) {
                questionList.add(question);
            }
        }

        return questionList;
    }

    /**
     * Child rows are display only: convertItem binds nothing, and convertItemExtra renders the
     * child's HTML with the same tag caching as the parent rows.
     */
    class ChildQuestionAdapter extends BaseRecyclerAdapter<ExpandQuestionData.ChildQuestionListBean> {

        public ChildQuestionAdapter(Context context, List<ExpandQuestionData.ChildQuestionListBean> mDatas) {
            super(context, R.layout.item_view_question, mDatas);
        }

        @Override
        public void convertItem(CommonViewHolder holder, ExpandQuestionData.ChildQuestionListBean item, int position) {

        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, ExpandQuestionData.ChildQuestionListBean item,  int position) {
            TextView contentText = (TextView) holder.getView(R.id.content_tv);
            if (!item.getQuestion().equals(contentText.getTag())) {
                contentText.setTag(item.getQuestion());

                HtmlImageUtil.setHtmlText(TeacherExpandKnowListActivity.this, contentText, item.getQuestion(), 310);
            }
        }
    }

    private void updateSelectAllState() {
        // The comparison counts as "all selected" once the sizes are equal; for example, 3 of 5
        // shows the unselected state and 5 of 5 shows selected-all, and 0 of 0 also shows
        // selected-all.
        if(selectedQuestions.size() >= questions.size()) {//选中
            selectAllLayout.setSelected(true);
            selectAllIcon.setImageResource(R.mipmap.check_select);
            selectAllText.setText(getString(R.string.selected_all));
        } else {//未选中
            selectAllLayout.setSelected(false);
            selectAllIcon.setImageResource(R.mipmap.check_default);
            selectAllText.setText(getString(R.string.select_it));
        }
    }

    private void saveAndFinish() {
        // Stores the full list with its flags, so that reopening with this detail restores the
        // selection through hasLocalQuestions, along with the compact id form built by
        // buildSelectData.
        pointDetail.setQuestionDatas(questions);
        pointDetail.setQuestionList(buildSelectData());

        Intent intent = new Intent();
        intent.putExtra("question_data", pointDetail);
        setResult(1011, intent);
        finish();
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here and follows the same three cases as the toolbar's
        // back button; all other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if(editMode) {
                if(selectedQuestions.size() > 0) {
                    showExitDialog();
                } else {
                    discardAndFinish();
                }
            } else {
                finish();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }


    private void showExitDialog() {
        // The first listener dismisses the dialog and then discards the selection before
        // finishing; the second only dismisses it and leaves the user on the screen.
        exitDialog = DialogHelper.createSimpleDialog(
                context,
                getString(R.string.concise_confirm_exit),
                getString(R.string.select_question_not_save_exit_sure),
                getString(R.string.think_again),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if(exitDialog != null && exitDialog.isShowing()) {
                            exitDialog.dismiss();
                            exitDialog = null;
                        }

                        discardAndFinish();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if(exitDialog != null && exitDialog.isShowing()) {
                            exitDialog.dismiss();
                            exitDialog = null;
                        }
                    }
                });

        // The dialog is shown only if it was created and is not already on screen.
        if(exitDialog != null && !exitDialog.isShowing()) {
            exitDialog.show();
        }
    }


    //判断是否有本地数据
    private boolean hasLocalQuestions() {
        // True only when the detail exists and carries a non-empty cached question list.
        return pointDetail != null && pointDetail.getQuestionDatas() != null && pointDetail.getQuestionDatas().size() > 0;
    }

    private void discardAndFinish() {
        // Clearing both lists makes the next opening with this detail fetch from the server again,
        // while result 1011 still delivers the cleared detail to the caller.
        pointDetail.setQuestionDatas(null);
        pointDetail.setQuestionList(null);
        Intent intent = new Intent();
        intent.putExtra("question_data", pointDetail);
        setResult(1011, intent);
        finish();
    }

    public String generateLocalId() {
        // Combines a random UUID with the current millis into the per-row suffix used for local
        // ids.
        return UUID.randomUUID().toString() + System.currentTimeMillis();
    }

}
