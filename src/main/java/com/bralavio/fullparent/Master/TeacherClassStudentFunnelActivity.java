/*
 * Lets a teacher choose, per knowledge point, which recommended practice questions to keep for one
 * student, and hands that choice back through the student object held by the application. onCreate
 * reads the student and the class point details from SSApplication, then loadData posts the
 * student id, all detail ids and the date range from the launching intent. It fills pointQuestions
 * with the reply and seeds each question's category, difficulty and error reasons, first from the
 * server's defaults and then from any earlier saved choice. PointAdapter shows one row per point,
 * each with its own QuestionAdapter over that point's question list; taps and tag changes edit
 * those same question objects in place, and refreshSelectAllState keeps the select-all control in
 * step. Confirming gathers the selected questions, stores them on the shared student, returns
 * result code 1011 and finishes.
 */
package com.bralavio.fullparent.Master;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.model.ResponseResult;

import com.google.gson.JsonElement;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Master.Data.ClassPointDetails;
import com.bralavio.fullparent.Master.Data.ClassStudentPointQuestion;
import com.bralavio.fullparent.Master.Data.ClassWrongStudent;
import com.bralavio.fullparent.Parent.Data.PCuotiRecommdData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Utils.HomeworkImagePopup2;
import com.bralavio.fullparent.Utils.HtmlImageUtil;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.View.CommenToolBar;
import com.bralavio.fullparent.View.TagLayout;
import com.bralavio.fullparent.View.TagView;

import log.Logger;

import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Screen state lives in fields because loadData's callback, both nested adapters and the click
 * handlers all read and change the same lists and views.
 */
public class TeacherClassStudentFunnelActivity extends BaseActivity {

    private Context context;
    private String TAG = "TeacherClassStudentFunnelActivity";
    private CommenToolBar toolBar;
    private RelativeLayout loadingLayout;
    private LinearLayout emptyLayout;
    private TextView selectAllText;
    private ImageView selectAllIcon;
    private RecyclerView recyclerView;
    /**
     * Knowledge points from the last successful load, each holding its question list. It is
     * created once in onCreate and refilled in place, so PointAdapter, which holds this same list,
     * sees every reload, and the tag listeners can reach a question by point index and question
     * position.
     */
    private List<ClassStudentPointQuestion> pointQuestions;
    private PointAdapter pointAdapter;
    /**
     * Point details taken from the application in onCreate; used only to build the detailIds
     * request parameter, and may be null.
     */
    private List<ClassPointDetails> pointDetails;
    /**
     * Student read from the application in onCreate: supplies the vipId, the toolbar title, an
     * earlier saved selection through getList, and the getSelect flag checked after loading.
     */
    private ClassWrongStudent studentData;
    /**
     * Popup that shows a question's homework picture when its picture label is tapped.
     */
    private HomeworkImagePopup2 photoPreviewHelper;
    /**
     * Set to true whenever a question's selection is toggled from its icon or its text.
     */
    private boolean edited;

    /**
     * Requests the recommended questions for this student within the given points and dates, then
     * fills pointQuestions and switches between the list and the empty view.
     */
    private void loadData() {
        Map<String, Object> params = new HashMap<>();
        params.put("vipId", studentData.getVipId());
        // Flattened ids from every ClassPointDetails entry; an empty list is sent when there are
        // none.
        params.put("detailIds", collectDetailIds());
        // Both dates are passed from the launching intent as they are; a missing extra puts a null
        // value into the map.
        params.put("beginDate", getIntent().getStringExtra("beginDate"));
        params.put("endDate", getIntent().getStringExtra("endDate"));
        ApiClient.getInstance()
                .getApiService()
                .getTrainRecommendQuestionAnsweredWithKnowledge(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {

                    @Override
                    public void accept(ResponseResult responseResult) throws Exception {
                        // Cleared before parsing so a reply never appends to older data; on a
                        // non-success status the list stays empty, so the empty view is shown
                        // after the toast.
                        pointQuestions.clear();
                        if ("success".equals(responseResult.getStatus())) {
                            // Each element of data.list is parsed with the inherited gson instance
                            // into one knowledge point with its questions.
                            for (JsonElement element : responseResult.getData().get("list").getAsJsonArray()) {
                                pointQuestions.add(gson.fromJson(element, ClassStudentPointQuestion.class));
                            }
                        } else {
                            ToastUtils.showToast(context, responseResult.getMsg());
                        }

                        // From here on every branch works on the freshly parsed list; an empty
                        // result skips all seeding and only shows the empty view.
                        if (pointQuestions.size() > 0) {
                            emptyLayout.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);

                            // First pass seeds each question's editable fields from the server
                            // flags: the first flagged category and the first flagged difficulty
                            // win, while every flagged error reason is appended to errortype.
                            // Example: reasons flagged with codes 2 and 5 add both 2 and 5 to
                            // errortype.
                            for (int i = 0; i < pointQuestions.size(); i++) {
                                for (int j = 0; j < pointQuestions.get(i).getQuestionList().size(); j++) {
                                    for (PCuotiRecommdData.Catagorydata catagorydata : pointQuestions.get(i).getQuestionList().get(j).getQuestionCategoryList()) {
                                        //设置分类默认选中的值
                                        if (catagorydata.isSelected()) {
                                            pointQuestions.get(i).getQuestionList().get(j).setCatatype(catagorydata.getType());
                                            // Stops at the first flagged category so a later
                                            // flagged entry cannot overwrite it.
                                            break;
                                        }
                                    }

                                    for (PCuotiRecommdData.CultyData cultyData : pointQuestions.get(i).getQuestionList().get(j).getDifficultyLevelList()) {
                                        if (cultyData.isSelected()) {
                                            pointQuestions.get(i).getQuestionList().get(j).setDifficultyLevel(cultyData.getDifficultyLevel());
                                            break;
                                        }
                                    }
                                    // Unlike category and difficulty there is no break here, so
                                    // every flagged reason is kept.
                                    for (PCuotiRecommdData.ErrorReason errorReason : pointQuestions.get(i).getQuestionList().get(j).getErrorReasonList()) {
                                        if (errorReason.isSelected()) {
                                            pointQuestions.get(i).getQuestionList().get(j).getErrortype().add(errorReason.getErrorReason());
                                        }
                                    }
                                }
                            }

                            // A non-empty saved list means this student was chosen before; that
                            // choice replaces the server defaults set above, which is why this
                            // pass runs after the first.
                            if (studentData.getList() != null && studentData.getList().size() > 0) {

                                // Start with every question unselected, so only questions named in
                                // the saved list end up selected.
                                for (ClassStudentPointQuestion pointQuestion : pointQuestions) {
                                    for (PCuotiRecommdData recommdData : pointQuestion.getQuestionList()) {
                                        recommdData.setSelect(1);
                                    }
                                }

                                Logger.d(TAG, "student:" + gson.toJson(studentData));
                                for (ClassStudentPointQuestion pointQuestion : pointQuestions) {
                                    for (ClassWrongStudent.PointDetali pointDetail : studentData.getList()) {
                                        // Points are matched by detail name and questions inside a
                                        // matched point by questionId; a question whose id is
                                        // absent from the saved point stays unselected and keeps
                                        // its server defaults.
                                        if (pointQuestion.getDetailName().equals(pointDetail.getDetailName())) {
                                            for (int j = 0; j < pointQuestion.getQuestionList().size(); j++) {
                                                // Reset to unselected first; the inner loop selects
                                                // it only on an id match.
                                                pointQuestion.getQuestionList().get(j).setSelect(1);
                                                for (ClassWrongStudent.QuestionDetail questionDetail : pointDetail.getQuestionList()) {
                                                    if (questionDetail.getQuestionId().equals(pointQuestion.getQuestionList().get(j).getQuestionId())) {
                                                        Logger.d(TAG, "setdata:" + gson.toJson(pointQuestion.getQuestionList().get(j)));
                                                        // Match found: select the question and restore the
                                                        // saved category, difficulty and error reasons over
                                                        // the first-pass defaults. Example: a saved entry
                                                        // with type 3 leaves that question selected with
                                                        // catatype 3.
                                                        pointQuestion.getQuestionList().get(j).setSelect(0);
                                                        pointQuestion.getQuestionList().get(j).setCatatype(questionDetail.getType());
                                                        pointQuestion.getQuestionList().get(j).setDifficultyLevel(questionDetail.getDifficultyLevel());
                                                        pointQuestion.getQuestionList().get(j).setErrortype(questionDetail.getErrorReason());
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            // When the shared student's getSelect() returns false, every question
                            // is cleared, overriding anything restored above.
                            if (studentData.getSelect() == false) {
                                for (ClassStudentPointQuestion pointQuestion : pointQuestions) {
                                    for (PCuotiRecommdData recommdData : pointQuestion.getQuestionList()) {
                                        recommdData.setSelect(1);
                                    }
                                }
                            }


                            // Syncs the select-all control with the final selection before the
                            // adapter redraws the rows.
                            refreshSelectAllState();

                            pointAdapter.notifyDataSetChanged();
                        } else {
                            // No points: show the empty view in place of the list.
                            emptyLayout.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                        // The loading view is hidden on both the filled and the empty outcome.
                        loadingLayout.setVisibility(View.GONE);
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // Runs the base error handling first, then shows the shared empty text and
                        // the empty view in place of the list.
                        super.accept(e);
                        loadingLayout.setVisibility(View.GONE);
                        ToastUtils.showToast(context, getString(R.string.house_task_fragment_empty_text_text));
                        emptyLayout.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                });
    }


    // setSelect(0) marks a question as selected, setSelect(1) as not selected
    public void doClick(View view) {
        // The select-all box uses selectAllText's selected state as the current mode: selected
        // means every question is selected, so a tap clears them all; otherwise a tap selects them
        // all.
        switch (view.getId()) {
            case R.id.recommdPointFunnelSelectAllBox:
                if (selectAllText.isSelected()) {
                    selectAllText.setSelected(false);
                    for (ClassStudentPointQuestion pointQuestion : pointQuestions) {
                        for (PCuotiRecommdData recommdData : pointQuestion.getQuestionList()) {
                            recommdData.setSelect(1);
                        }
                    }
                    // Redraws every point row, which also builds a new QuestionAdapter for each,
                    // so the icons and tag areas follow the new state.
                    pointAdapter.notifyDataSetChanged();
                    selectAllText.setText(R.string.all_select);
                    selectAllIcon.setImageResource(R.drawable.teacher_class_student_funnel_activity_select_all_icon_bg);

                } else {
                    // Select every question and switch the control to its unselect text and icon.
                    selectAllText.setSelected(true);
                    for (ClassStudentPointQuestion pointQuestion : pointQuestions) {
                        for (PCuotiRecommdData recommdData : pointQuestion.getQuestionList()) {
                            recommdData.setSelect(0);
                        }
                    }
                    pointAdapter.notifyDataSetChanged();
                    selectAllText.setText(R.string.all_unselect);
                    selectAllIcon.setImageResource(R.drawable.p_business_activity_view_holder_bg);
                }

                break;
            case R.id.recommdPointFunnelConfirmBtn:
                // Confirm hands the current selection back through submitSelection.
                submitSelection();
                break;
        }
    }

    /**
     * Builds the saved selection: one PointDetali per knowledge point with at least one selected
     * question, each listing those questions' id, category, difficulty and error reasons.
     */
    private void submitSelection() {
        List<ClassWrongStudent.PointDetali> pointDetails = new ArrayList<>();
        for (ClassStudentPointQuestion question : pointQuestions) {
            ClassWrongStudent.PointDetali pointDetali = new ClassWrongStudent.PointDetali();
            List<ClassWrongStudent.QuestionDetail> questionDetails = new ArrayList<>();
            for (PCuotiRecommdData data : question.getQuestionList()) {
                if (data.isSelect()) {
                    ClassWrongStudent.QuestionDetail questionDetail = new ClassWrongStudent.QuestionDetail();
                    questionDetail.setErrorReason(data.getErrortype());
                    questionDetail.setDifficultyLevel(data.getDifficultyLevel());
                    questionDetail.setType(data.getCatatype());
                    questionDetail.setQuestionId(data.getQuestionId());
                    questionDetails.add(questionDetail);
                }
            }
            // Points with no selected question are left out, so the saved list holds no empty
            // point. Example: three points with 2, 0 and 1 selected questions give two PointDetali
            // entries.
            if (questionDetails.size() > 0) {
                pointDetali.setDetailName(question.getDetailName());
                pointDetali.setQuestionList(questionDetails);
                pointDetails.add(pointDetali);
            }
        }

        // At least one question must be selected; otherwise a toast is shown and the screen stays
        // open.
        if (pointDetails.size() > 0) {
            // The result goes onto the student returned by getWrongStudent() rather than into the
            // intent, so the caller reads it from there after result code 1011; a later load of
            // that student restores it through the saved-list branch of loadData.
            SSApplication.getInstance().getWrongStudent().setSelect(0);
            SSApplication.getInstance().getWrongStudent().setList(pointDetails);
            setResult(1011, new Intent());
            this.finish();
        } else {
            ToastUtils.showToast(context, getString(R.string.teacher_class_student_funnel_activity_toast));
        }
    }

    /**
     * Outer list adapter: one row per knowledge point, titled with its detail name and holding a
     * vertical list of that point's questions.
     */
    private class PointAdapter extends RecyclerView.Adapter<PointAdapter.PointViewHolder> {

        /**
         * Same list object as pointQuestions, so in-place refills appear after
         * notifyDataSetChanged.
         */
        private List<ClassStudentPointQuestion> points;

        public PointAdapter(List<ClassStudentPointQuestion> points) {
            this.points = points;
        }

        class PointViewHolder extends RecyclerView.ViewHolder {
            TextView titleText;
            RecyclerView questionRecycler;

            public PointViewHolder(View itemView) {
                super(itemView);
                titleText = (TextView) itemView.findViewById(R.id.frv_item_inner_title);
                questionRecycler = (RecyclerView) itemView.findViewById(R.id.frv_item_inner_recycler);
                // Each row's inner list gets its own vertical layout manager once, when the holder
                // is created.
                questionRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
            }
        }

        @Override
        public PointViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.teacher_class_student_funnel_activity_item, parent, false);
            return new PointViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(PointViewHolder holder, int position) {
            ClassStudentPointQuestion point = points.get(position);
            // Appending an empty string makes a null detail name show as the text null instead of
            // failing.
            holder.titleText.setText(point.getDetailName() + "");
            // A new QuestionAdapter is made on each bind, carrying this row's position so the tag
            // listeners can address questions through pointQuestions.
            if (point.getQuestionList() != null && point.getQuestionList().size() > 0) {
                QuestionAdapter adapter = new QuestionAdapter(point.getQuestionList(), position);
                holder.questionRecycler.setAdapter(adapter);
            }
        }

        @Override
        public int getItemCount() {
            // Zero rows when no list is set.
            return points == null ? 0 : points.size();
        }
    }

    /**
     * Inner adapter for one point's questions; each row shows the question, optional child
     * questions and a picture link, a selection icon, and, while selected, tag groups for
     * category, error reason and difficulty.
     */
    private class QuestionAdapter extends RecyclerView.Adapter<QuestionAdapter.QuestionViewHolder> {

        private List<PCuotiRecommdData> questions;
        /**
         * Row position of the owning point in pointQuestions, used by the tag listeners to address
         * the question.
         */
        private int pointIndex;

        public QuestionAdapter(List<PCuotiRecommdData> questions, int pointIndex) {
            this.questions = questions;
            this.pointIndex = pointIndex;
        }

        class QuestionViewHolder extends RecyclerView.ViewHolder {
            public TextView questionText;
            public TextView solutionText;
            public TextView analysisText;
            public TextView labelText;
            public TextView pictureText;
            public ImageView selectIcon;
            public RecyclerView optionRecycler;
            public RecyclerView childQuestionRecycler;
            public LinearLayout hintLayout;
            public LinearLayout contentLayout;
            public TagLayout categoryTagLayout;
            public TagLayout errorReasonTagLayout;
            public TagLayout difficultyTagLayout;
            public LinearLayout categoryLayout;
            public LinearLayout difficultyContainer;
            public LinearLayout categoryContainer;
            public RelativeLayout errorReasonLayout;

            public QuestionViewHolder(View itemView) {
                super(itemView);

                hintLayout = itemView.findViewById(R.id.questionHintContainer);
                contentLayout = itemView.findViewById(R.id.questionContentContainer);
                labelText = itemView.findViewById(R.id.questionLabelText);
                analysisText = itemView.findViewById(R.id.questionDetailTranslateText);
                optionRecycler = itemView.findViewById(R.id.questionOptionRecycler);
                childQuestionRecycler = itemView.findViewById(R.id.questionChildRecycler);
                questionText = itemView.findViewById(R.id.questionContentText);
                selectIcon = itemView.findViewById(R.id.questionSelectIcon);
                categoryLayout = itemView.findViewById(R.id.itemTypeLayout);
                categoryContainer = itemView.findViewById(R.id.questionTypeContainer);
                errorReasonLayout = itemView.findViewById(R.id.errorReasonLayout);
                categoryTagLayout = itemView.findViewById(R.id.questionTypeTagLayout);
                errorReasonTagLayout = itemView.findViewById(R.id.errorReasonTagLayout);
                solutionText = itemView.findViewById(R.id.questionQuickSolutionText);
                difficultyContainer = itemView.findViewById(R.id.questionDetailTypeLayout);
                difficultyTagLayout = (TagLayout) itemView.findViewById(R.id.questionDifficultyLayout);
                pictureText = itemView.findViewById(R.id.questionDetailTypeText);
            }
        }

        @Override
        public QuestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.teacher_class_student_funnel_activity_item_2, parent, false);
            return new QuestionViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final QuestionViewHolder holder, @SuppressLint("RecyclerView") final int position) {

            // Each bind hides the hint, solution and analysis views and shows the content, so a
            // recycled row never keeps an earlier visibility.
            final PCuotiRecommdData recommdData = questions.get(position);
            holder.hintLayout.setVisibility(View.GONE);
            holder.contentLayout.setVisibility(View.VISIBLE);
            // The picture label appears only when the question has a homework picture URL.
            if (TextUtils.isEmpty(recommdData.getHomeworkPictureUrl())) {
                holder.pictureText.setVisibility(View.GONE);
            } else {
                holder.pictureText.setVisibility(View.VISIBLE);
            }
            holder.solutionText.setVisibility(View.GONE);
            holder.analysisText.setVisibility(View.GONE);

            // Selected questions show the filled icon and, if hascatedata() is true, the editable
            // tag groups; unselected ones hide that area.
            if (recommdData.isSelect()) {
                holder.selectIcon.setImageResource(R.drawable.p_business_activity_view_holder_bg);

                if (recommdData.hascatedata()) {
                    holder.categoryLayout.setVisibility(View.VISIBLE);
                    String selectedCategory = null;
                    // Tags are cleared and rebuilt on each bind, and the tag whose type equals the
                    // question's catatype is checked by name. Example: catatype 2 with tags of
                    // types 1 and 2 checks the second tag; no match leaves none checked.
                    if (recommdData.getQuestionCategoryList().size() > 0) {
                        holder.categoryContainer.setVisibility(View.VISIBLE);
                        holder.categoryTagLayout.clearTags();
                        for (PCuotiRecommdData.Catagorydata catagorydata : recommdData.getQuestionCategoryList()) {
                            if (catagorydata.getType() == recommdData.getCatatype()) {
                                selectedCategory = catagorydata.getName();
                            }
                            holder.categoryTagLayout.addTag(catagorydata.getName());
                        }
                        if (!TextUtils.isEmpty(selectedCategory)) {
                            holder.categoryTagLayout.setCheckTag(selectedCategory);
                        }
                    } else {
                        holder.categoryContainer.setVisibility(View.GONE);
                    }

                    if (recommdData.getErrorReasonList().size() > 0) {
                        holder.errorReasonLayout.setVisibility(View.VISIBLE);
                        holder.errorReasonTagLayout.clearTags();
                        // Collects the position of every reason whose code appears in errortype,
                        // so several tags can be checked at once. Example: reasons with codes 1, 4
                        // and 7 and errortype holding 4 and 7 give indexes 1 and 2.
                        List<Integer> checkIndex = new ArrayList<>();
                        Logger.d(TAG, "index:" + gson.toJson(recommdData.getErrortype()));
                        for (int i = 0; i < recommdData.getErrorReasonList().size(); i++) {
                            holder.errorReasonTagLayout.addTag(recommdData.getErrorReasonList().get(i).getName());
                            for (Integer type : recommdData.getErrortype()) {
                                if (type == recommdData.getErrorReasonList().get(i).getErrorReason()) {
                                    checkIndex.add(i);
                                }
                            }
                        }
                        holder.errorReasonTagLayout.setCheckTags(checkIndex);

                    } else {
                        holder.errorReasonLayout.setVisibility(View.GONE);
                    }
                    if (recommdData.getDifficultyLevelList().size() > 0) {
                        holder.difficultyContainer.setVisibility(View.VISIBLE);
                        holder.difficultyTagLayout.clearTags();
                        String cultyName = null;
                        // Same pattern as categories: the tag whose level equals the question's
                        // difficulty is checked; a level of 0, stored when a difficulty tag is
                        // unchecked, checks nothing unless some tag has level 0.
                        for (PCuotiRecommdData.CultyData cultyData : recommdData.getDifficultyLevelList()) {
                            if (cultyData.getDifficultyLevel() == recommdData.getDifficultyLevel()) {
                                cultyName = cultyData.getName();
                            }
                            holder.difficultyTagLayout.addTag(cultyData.getName());
                        }
                        if (!TextUtils.isEmpty(cultyName)) {
                            holder.difficultyTagLayout.setCheckTag(cultyName);
                        }
                    } else {
                        holder.difficultyContainer.setVisibility(View.GONE);
                    }

                } else {
                    // hascatedata() false: the tag area stays hidden even though the question is
                    // selected.
                    holder.categoryLayout.setVisibility(View.GONE);
                }
            } else {
                holder.categoryLayout.setVisibility(View.GONE);
                // Unselected rows show the empty icon.
                holder.selectIcon.setImageResource(R.drawable.teacher_class_student_funnel_activity_select_all_icon_bg);
            }

            Logger.d(TAG, "recommdData:" + gson.toJson(recommdData));
            // The question text's tag holds the last question string rendered into it, so
            // rebinding the same question, as after a toggle, skips re-rendering the HTML and
            // rebuilding the child list; a recycled row with a different question renders again.
            if (!recommdData.getQuestion().equals(holder.questionText.getTag())) {
                holder.questionText.setTag(recommdData.getQuestion());
                HtmlImageUtil.setHtmlText(TeacherClassStudentFunnelActivity.this, holder.questionText, recommdData.getQuestion(), 300);
                List<String> qlist = new ArrayList<>();
                // Child question strings are gathered and shown in a nested list only when there
                // are any.
                for (int i = 0; i < recommdData.getChildQuestionList().size(); i++) {
                    qlist.add(recommdData.getChildQuestionList().get(i).getQuestion());
                }
                if (qlist.size() > 0) {
                    holder.childQuestionRecycler.setVisibility(View.VISIBLE);
                    holder.childQuestionRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
                    ChildQuestionAdapter childQuestionAdapter = new ChildQuestionAdapter(context, qlist);
                    holder.childQuestionRecycler.setAdapter(childQuestionAdapter);
                } else {
                    holder.childQuestionRecycler.setVisibility(View.GONE);
                }
            }
            // Tapping the icon flips the selection, redraws only this point's rows, then
            // recomputes the select-all control.
            holder.selectIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    edited = true;
                    if (recommdData.isSelect()) {
                        recommdData.setSelect(1);
                    } else {
                        recommdData.setSelect(0);
                    }
                    notifyDataSetChanged();
                    refreshSelectAllState();
                }
            });
            // Tapping the question text does the same as tapping the icon.
            holder.questionText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    edited = true;
                    if (recommdData.isSelect()) {
                        recommdData.setSelect(1);
                    } else {
                        recommdData.setSelect(0);
                    }
                    notifyDataSetChanged();
                    refreshSelectAllState();
                }
            });
            holder.pictureText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the popup with this question's homework picture URL.
                    photoPreviewHelper.showImage(recommdData.getHomeworkPictureUrl());
                }
            });
            // The tag listeners write back through pointQuestions using pointIndex and position,
            // which reach the same object as recommdData because this adapter holds that point's
            // own list; any exception thrown in the lookup is caught and dropped.
            holder.categoryTagLayout.setTagCheckListener(new TagView.TagCheckListener() {
                @Override
                public void onTagChecked(int index, String label, boolean checked) {
                    try {
                        Logger.d(TAG, "setTagClickListener:" + label);
                        if (checked) {
                            // The category type at the tag's index is stored on both check and
                            // uncheck.
                            pointQuestions.get(pointIndex).getQuestionList().get(position).setCatatype(recommdData.getQuestionCategoryList().get(index).getType());
                        } else {
                            pointQuestions.get(pointIndex).getQuestionList().get(position).setCatatype(
                                    recommdData.getQuestionCategoryList().get(index).getType()
                            );
                        }
                    } catch (Exception e) {

                    }
                }
            });

            holder.errorReasonTagLayout.setTagCheckListener(new TagView.TagCheckListener() {
                @Override
                public void onTagChecked(int index, String label, boolean checked) {
                    try {
                        Logger.d(TAG, "setTagCheckListener:" + label + ",boolean:" + checked);
                        // Reason code of the tag at this index; checking adds it to errortype,
                        // unchecking removes it.
                        int typeReason = recommdData.getErrorReasonList().get(index).getErrorReason();
                        if (checked) {
                            // Already present: nothing is added, which keeps a second copy of the
                            // code out of errortype.
                            if (pointQuestions.get(pointIndex).getQuestionList().get(position).getErrortype().contains(typeReason)) {
                            } else {
                                pointQuestions.get(pointIndex).getQuestionList().get(position).getErrortype().add(typeReason);
                            }

                        } else {
                            if (pointQuestions.get(pointIndex).getQuestionList().get(position).getErrortype().contains(typeReason)) {
                                // Removes only the first matching entry and returns; the index
                                // loop makes remove(int) drop by position rather than by value.
                                for (int i = 0; i < pointQuestions.get(pointIndex).getQuestionList().get(position).getErrortype().size(); i++) {
                                    if (typeReason == pointQuestions.get(pointIndex).getQuestionList().get(position).getErrortype().get(i)) {
                                        pointQuestions.get(pointIndex).getQuestionList().get(position).getErrortype().remove(i);
                                        return;
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {

                    }
                }
            });
            holder.difficultyTagLayout.setTagCheckListener(new TagView.TagCheckListener() {
                @Override
                public void onTagChecked(int index, String label, boolean checked) {
                    try {
                        Logger.d(TAG, "setTagClickListener:" + label);
                        if (checked) {
                            // Checking stores the tag's difficulty level; unchecking stores 0.
                            pointQuestions.get(pointIndex).getQuestionList().get(position).setDifficultyLevel(recommdData.getDifficultyLevelList().get(index).getDifficultyLevel());

                        } else {
                            pointQuestions.get(pointIndex).getQuestionList().get(position).setDifficultyLevel(0);
                        }
                    } catch (Exception e) {
                    }
                }
            });

        }

        /**
         * Row ids are their positions.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            return questions == null ? 0 : questions.size();
        }


        /**
         * Renders each child question's HTML into one text view per row.
         */
        public class ChildQuestionAdapter extends BaseRecyclerAdapter<String> {

            public ChildQuestionAdapter(Context context, List<String> data) {
                super(context, R.layout.teacher_class_student_funnel_activity_item_3, data);
            }

            @Override
            public void convertItem(CommonViewHolder holder, String question, int position) {
                TextView childContentText = (TextView) holder.getView(R.id.childQuestionContentText);
                HtmlImageUtil.setHtmlText(TeacherClassStudentFunnelActivity.this, childContentText, question, 310);
            }

            @Override
            public void convertItemExtra(CommonViewHolder holder, String s, int position) {

            }
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set and context stored before any view lookup or adapter is built, since
        // the adapters inflate their rows with context.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_class_student_funnel);
        context = this;
        // Both values come from the application object, so the caller must place them there before
        // starting this screen; studentData is used below without a null check.
        studentData = SSApplication.getInstance().getWrongStudent();
        pointDetails = SSApplication.getInstance().getClassPointDetails();

        toolBar = findViewById(R.id.recommdPointFunnelToolBar);
        loadingLayout = findViewById(R.id.recommdPointFunnelLoadingLayout);
        emptyLayout = findViewById(R.id.recommdPointFunnelEmptyLayout);
        selectAllText = findViewById(R.id.recommdPointFunnelSelectAllText);
        selectAllIcon = findViewById(R.id.recommdPointFunnelSelectAllIcon);
        recyclerView = findViewById(R.id.recommdPointFunnelRecycler);
        recyclerView.setFocusable(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        // The list is created before the adapter so both share it; loadData later refills it in
        // place.
        pointQuestions = new ArrayList<>();
        pointAdapter = new PointAdapter(pointQuestions);
        recyclerView.setAdapter(pointAdapter);

        photoPreviewHelper = new HomeworkImagePopup2(context);
        // The toolbar shows the student's name.
        toolBar.setTitleText(studentData.getChildName());
        // Loading starts right away; either callback hides the loading view.
        loadData();
    }

    /**
     * Gathers the detail ids of every class point into one list; null or empty point details give
     * an empty list. Example: points with ids a, b and c give a, b, c.
     */
    private ArrayList<String> collectDetailIds() {
        ArrayList<String> detailIds = new ArrayList<>();
        if (pointDetails != null && pointDetails.size() > 0) {
            for (ClassPointDetails point : pointDetails) {
                detailIds.addAll(point.getDetailIds());
            }
        }
        return detailIds;
    }
    
    /**
     * Counts selected questions across all points and shows the all-selected state only when every
     * question is selected, otherwise the select-all state.
     */
    private void refreshSelectAllState() {
        int selectedCount = 0;
        int totalCount = 0;
        for (ClassStudentPointQuestion pointQuestion : pointQuestions) {
            for (PCuotiRecommdData recommdData : pointQuestion.getQuestionList()) {
                totalCount++;
                if (recommdData.isSelect()) {
                    selectedCount++;
                }
            }
        }
        // The >= check treats zero questions as all selected. Example: 4 of 5 selected shows the
        // select-all text, 5 of 5 shows the unselect text.
        if (selectedCount >= totalCount) {
            selectAllText.setSelected(true);
            selectAllText.setText(R.string.all_unselect);
            selectAllIcon.setImageResource(R.drawable.p_business_activity_view_holder_bg);
        } else {
            selectAllText.setSelected(false);
            selectAllText.setText(R.string.all_select);
            selectAllIcon.setImageResource(R.drawable.teacher_class_student_funnel_activity_select_all_icon_bg);
        }
    }
}
