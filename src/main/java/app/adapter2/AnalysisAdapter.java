/*
 * Renders a list of AnalysisData entries, each showing a numbered question (text or image), a
 * nested list of its descendants' questions, and a nested list of answer-and-analysis blocks. Each
 * bind flattens the item's child tree depth-first into the outer adapter's scratch lists, copies
 * the result, and hands the copy to a new inner adapter. The inner AnalysisChildAdapter reuses the
 * outer analysisList and answerList for each block it binds. Image parts are sized by sizeImage
 * from their style width and height. In edit mode the index and question block are hidden and the
 * nested question list is not shown, while the answer blocks are still bound.
 */
package app.adapter2;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.bralavio.fullparent.Parent.Data.AnalysisData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.DisplayUtils;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import log.Logger;

import java.util.ArrayList;
import java.util.List;

public class AnalysisAdapter extends BaseRecyclerAdapter<AnalysisData> {
    /**
     * Log tag shared by the size messages written here and in AnalysisChildAdapter.
     */
    private String tag = "AnalysAdapter";
    /**
     * Read only while binding: when true, convertItemExtra hides the index and question block and
     * skips the nested question list.
     */
    private boolean editMode = false;
    /**
     * Controls the top divider view_line_top; no method here assigns it after construction, so
     * every row shows the divider.
     */
    private boolean showIndex = true;
    /**
     * Scratch list reused across binds: it is cleared before being filled, and its contents are
     * copied into a new list before they reach a nested adapter, so clearing it for the next row
     * does not change rows already bound.
     */
    private List<AnalysisData.QuestionJson> questionList = new ArrayList<>();
    /**
     * analysisList and answerList are filled by AnalysisChildAdapter for one block at a time, so
     * each block overwrites what the previous block left.
     */
    private List<AnalysisData.QuestionJson> analysisList = new ArrayList<>();
    private List<AnalysisData.QuestionJson> answerList = new ArrayList<>();
    /**
     * Blocks for AnalysisChildAdapter: an optional synthetic entry holding the item's own answer
     * and analysis, then every descendant in depth-first order.
     */
    private List<AnalysisData> analysisItems = new ArrayList<>();
    private Activity activity;

    public AnalysisAdapter(Activity ctx, Context context, List<AnalysisData> datas) {
        super(context, R.layout.item_question_analysis_info, datas);
        activity = ctx;
    }

    private void collectAnalysis(AnalysisData analysisData) {
        if (analysisData.getChildList() == null) return;
        for (AnalysisData data : analysisData.getChildList()) {
            if (data.getAnalysisJson() != null && data.getAnalysisJson().getList() != null) {
                analysisList.addAll(data.getAnalysisJson().getList());
            }
            collectAnalysis(data);
        }
    }

    /**
     * Appends every descendant of analysisData in pre-order but not the node itself. For A with
     * children B (whose child is C) and D, the list gains B, C, D. A null child list ends that
     * branch.
     */
    private void collectChildren (AnalysisData analysisData) {
        if (analysisData.getChildList() == null) return;
        for (AnalysisData data : analysisData.getChildList()) {
            analysisItems.add(data);
            collectChildren(data);
        }
    }

    private void collectAnswers(AnalysisData analysisData) {
        if (analysisData.getChildList() == null) return;
        for (AnalysisData data : analysisData.getChildList()) {
            if (data.getAnswerJson() != null && data.getAnswerJson().getList() != null) {
                answerList.addAll(data.getAnswerJson().getList());
            }
            collectAnswers(data);
        }
    }

    /**
     * Appends each descendant's question json in the same pre-order as collectChildren, leaving
     * out analysisData's own question, which convertItemExtra shows separately in ll_number.
     */
    private void collectQuestions(AnalysisData analysisData) {
        if (analysisData.getChildList() == null) return;
        for (AnalysisData data : analysisData.getChildList()) {
            questionList.add(data.getQuestionJson());
            collectQuestions(data);
        }
    }

    // Scales the image up by its style size, capped at 80% of the screen width
    private void sizeImage(ImageView ivImage, AnalysisData.QuestionJson json) {
        ViewGroup.LayoutParams lp = ivImage.getLayoutParams();
        int maxW = (int) (DisplayUtils.getScreenWidth(getAdapterContext()) * 0.8);

        double ratio = 1.5;
        // Widths below 100 get the larger factor: a style width of 60 becomes 111, while 200
        // becomes 300.
        if (json.getStyle().getWidth() < 100) {
            ratio = 1.85f;
        }
        int w = (int) (json.getStyle().getWidth() * ratio);
        // The smaller of the scaled width and the 80% cap wins: a 400-wide style on a 600 px
        // screen scales to 600 against a cap of 480, so 480 is used.
        if (w < maxW) maxW = w;
        lp.width = maxW;
        // Height is the chosen width times height/width. For an 80x40 style: 148 / 80 * 40 gives
        // 74.
        lp.height = (int) (maxW * 1f / json.getStyle().getWidth() * 1f * json.getStyle().getHeight());
        ivImage.setLayoutParams(lp);
    }

    @Override
    public void convertItem(CommonViewHolder cvh, AnalysisData item, int pos) {

    }

    @Override
    public void convertItemExtra(CommonViewHolder cvh, AnalysisData item, int pos) {
        cvh.setVisibility(R.id.view_line_top, showIndex ? View.VISIBLE : View.GONE);
        // Edit mode only hides the index and question block; the nested answer list further down
        // is still bound.
        if (editMode) {
            cvh.setVisibility(R.id.tv_line_index, View.GONE);
            cvh.setVisibility(R.id.ll_number, View.GONE);
        } else {
            // A null question json hides the number block, so a recycled row does not keep the
            // previous item's question.
            if (item.getQuestionJson() != null) {
                cvh.setVisibility(R.id.ll_number, View.VISIBLE);

                if (item.getQuestionJson().isText()) {
                    cvh.setVisibility(R.id.tv_count, View.VISIBLE);
                    cvh.setVisibility(R.id.iv_image, View.GONE);

                    // The <br/> tags in the value become real line breaks in the TextView.
                    String content = item.getQuestionJson().getValue().replaceAll("<br/>", "\n");
                    cvh.setText(R.id.tv_count, content);
                } else {
                    cvh.setVisibility(R.id.tv_count, View.GONE);
                    cvh.setVisibility(R.id.iv_image, View.VISIBLE);
                    cvh.setImageUrl(R.id.iv_image, item.getQuestionJson().getValue());
                    ImageView ivImage = (ImageView) cvh.getView(R.id.iv_image);
                    // Sizing runs after setImageUrl and replaces the view's layout params using
                    // the json style, not the size of the loaded image.
                    sizeImage(ivImage, item.getQuestionJson());
                }
            } else {
                cvh.setVisibility(R.id.ll_number, View.GONE);
            }

            cvh.setVisibility(R.id.tv_line_index, View.VISIBLE);
            // The index is 1-based: position 0 shows "1".
            cvh.setText(R.id.tv_line_index, "" + (pos + 1));
        }

        RecyclerView rlvQuestion = (RecyclerView) cvh.getView(R.id.rlv_question);
        rlvQuestion.setLayoutManager(new LinearLayoutManager(getAdapterContext(), LinearLayoutManager.VERTICAL, false));
        // Cleared before collecting because the list still holds the previous row's questions.
        questionList.clear();
        collectQuestions(item);
        // Only descendants' questions are listed here, so a row with no children, or any row in
        // edit mode, hides this nested list.
        if (!editMode && questionList.size() >= 1) {
            rlvQuestion.setVisibility(View.VISIBLE);
            List<AnalysisData.QuestionJson> list = new ArrayList<>();
            list.addAll(questionList);
            QuestionAdapter questionAdapter = new QuestionAdapter(getAdapterContext(), list);
            rlvQuestion.setAdapter(questionAdapter);
        } else {
            rlvQuestion.setVisibility(View.GONE);
        }

        analysisItems.clear();
        // A synthetic first block carries the item's own analysis and answer, so the row shows its
        // own answer ahead of its descendants'. An item without an answer json gets no such block,
        // even when it has an analysis.
        if (item.getAnswerJson() != null) {
            AnalysisData tempItem = new AnalysisData();
            if (item.getAnalysisJson() != null) {
                tempItem.setAnalysisJson(item.getAnalysisJson());
            }
            if (item.getAnswerJson() != null) {
                tempItem.setAnswerJson(item.getAnswerJson());
            }
            analysisItems.add(tempItem);
        }
        collectChildren(item);
        RecyclerView rlvAnswer = (RecyclerView) cvh.getView(R.id.rlv_analysis);
        // Logs the sort number next to the block count, which helps when a row shows no answer
        // list.
        Logger.log(tag, item.getSortNum() + "size=" + analysisItems.size());
        if (analysisItems.size() > 0)  {
            rlvAnswer.setVisibility(View.VISIBLE);
            rlvAnswer.setLayoutManager(new LinearLayoutManager(getAdapterContext(), LinearLayoutManager.VERTICAL, false));
            List<AnalysisData> list = new ArrayList<>();
            list.addAll(analysisItems);
            // The row's item is passed to the child adapter as its parent data.
            AnalysisChildAdapter analysisChildAdapter = new AnalysisChildAdapter(getAdapterContext(), list, item);
            rlvAnswer.setAdapter(analysisChildAdapter);
        } else {
            rlvAnswer.setVisibility(View.GONE);
        }
    }

    /**
     * Lists QuestionJson parts, each either text or an image, and serves the nested question list,
     * the answer rows and the analysis lines. count is the list size taken at construction and is
     * used to find the last row.
     */
    class QuestionAdapter extends BaseRecyclerAdapter<AnalysisData.QuestionJson> {
        private int count;

        public QuestionAdapter(Context context, List<AnalysisData.QuestionJson> datas) {
            super(context, R.layout.item_question_info_inline, datas);
            this.count = datas.size();
        }

        @Override
        public void convertItem(CommonViewHolder cvh, AnalysisData.QuestionJson item, int pos) {

        }

        @Override
        public void convertItemExtra(CommonViewHolder cvh, AnalysisData.QuestionJson item, int pos) {
            // Exactly one of the two views is visible, chosen by isText.
            cvh.setVisibility(R.id.iv_inline_image, item.isText() ? View.GONE : View.VISIBLE);
            cvh.setVisibility(R.id.tv_inline_text, item.isText() ? View.VISIBLE : View.GONE);
            if (item.isText()) {
                String content = item.getValue().replaceAll("<br/>", "\n");
                cvh.setText(R.id.tv_inline_text, content);
            } else {
                cvh.setImageUrl(R.id.iv_inline_image, item.getValue());
                ImageView ivImage = (ImageView) cvh.getView(R.id.iv_inline_image);
                // This calls the outer sizeImage, so the screen width is read through the outer
                // adapter's context.
                sizeImage(ivImage, item);
            }

            // Only the last row shows the line: with 3 parts, pos 2 gives 2 + 1 == 3.
            if (count == pos + 1) {
                cvh.setVisibility(R.id.line, View.VISIBLE);
            } else {
                cvh.setVisibility(R.id.line, View.GONE);
            }
        }
    }

    /**
     * Binds one answer-and-analysis block. Answers wrap in rows, analyses stack vertically, and
     * each side switches to its own placeholder view when empty.
     */
    class AnalysisChildAdapter extends BaseRecyclerAdapter<AnalysisData> {
        private AnalysisData parentData;

        public AnalysisChildAdapter(Context context, List<AnalysisData> datas, AnalysisData parentData) {
            super(context, R.layout.item_question_answer_item, datas);
            this.parentData = parentData;
        }

        @Override
        public void convertItem(CommonViewHolder cvh, AnalysisData item, int pos) {

        }

        @Override
        public void convertItemExtra(CommonViewHolder cvh, AnalysisData item, int pos) {
            // The title is written only when a question index exists, as the index, a space and
            // the localized title string.
            if (!TextUtils.isEmpty(item.getQuestionIndex())) {
                cvh.setText(R.id.tv_title, item.getQuestionIndex() + " " + getAdapterContext().getString(R.string.txt_question_answer_analysis_title_txt));
            }

            // These lists belong to the outer adapter and are cleared here so the previous block's
            // parts do not carry over.
            analysisList.clear();
            answerList.clear();
            if (item.getAnalysisJson() != null && item.getAnalysisJson().getList() != null) {
                analysisList.addAll(item.getAnalysisJson().getList());
            }
            if (item.getAnswerJson() != null && item.getAnswerJson().getList() != null) {
                answerList.addAll(item.getAnswerJson().getList());
            }
            // Only the item's own parts are shown, since each descendant has a block of its own.

            if (answerList.size() > 0) {
                Logger.log(tag, item.getSortNum() + "=:" + answerList.size());
                RecyclerView rlvAnswer = (RecyclerView) cvh.getView(R.id.rlv_answer);
                // The wrapping row flexbox places answer parts left to right from the start edge,
                // moves them to a new line when the width runs out, and stretches each part to the
                // height of its line.
                FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getAdapterContext());
                layoutManager.setFlexWrap(FlexWrap.WRAP);
                layoutManager.setFlexDirection(FlexDirection.ROW);
                layoutManager.setAlignItems(AlignItems.STRETCH);
                layoutManager.setJustifyContent(JustifyContent.FLEX_START);
                rlvAnswer.setLayoutManager(layoutManager);
                List<AnalysisData.QuestionJson> list = new ArrayList<>();
                list.addAll(answerList);
                QuestionAdapter answerAdapter = new QuestionAdapter(getAdapterContext(), list);
                rlvAnswer.setAdapter(answerAdapter);
                cvh.setVisibility(R.id.rlv_answer, View.VISIBLE);
                cvh.setVisibility(R.id.tv_noanswer, View.GONE);
            } else {
                cvh.setVisibility(R.id.rlv_answer, View.GONE);
                cvh.setVisibility(R.id.tv_noanswer, View.VISIBLE);
            }

            // Analysis parts go in a plain vertical list, and rlv_answer_line_no takes their place
            // when there are none.
            if (analysisList.size() > 0) {
                RecyclerView rlvAnsLine = (RecyclerView) cvh.getView(R.id.rlv_answer_line);
                rlvAnsLine.setLayoutManager(new LinearLayoutManager(getAdapterContext(), LinearLayoutManager.VERTICAL, false));
                List<AnalysisData.QuestionJson> list = new ArrayList<>();
                list.addAll(analysisList);
                QuestionAdapter adapter = new QuestionAdapter(getAdapterContext(), list);
                rlvAnsLine.setAdapter(adapter);

                cvh.setVisibility(R.id.rlv_answer_line, View.VISIBLE);
                cvh.setVisibility(R.id.rlv_answer_line_no, View.GONE);
            } else {
                cvh.setVisibility(R.id.rlv_answer_line, View.GONE);
                cvh.setVisibility(R.id.rlv_answer_line_no, View.VISIBLE);
            }
        }
    }

    /**
     * Read only during binding, so rows already on screen change only when they are bound again.
     */
    public void setEditMode(boolean flag) {
        editMode = flag;
    }
}
