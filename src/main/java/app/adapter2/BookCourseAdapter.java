/*
 * Binds a list of book course entries into rows that show a unit title, an optional period and a
 * nested vertical list of questions. Each row's questions arrive as raw JSON elements. They are
 * parsed with the supplied Gson into FeedbackData.QuestionList objects during binding, then handed
 * to a fresh private QuestionAdapter that builds a two-digit number plus big, small and space
 * index labels. The caller-supplied emptyView is shared by all rows: every bind shows it and any
 * question that fails to parse hides it, so its final state depends on the order in which rows are
 * bound.
 */
package app.adapter2;

import com.bralavio.fullparent.R;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Parent.Data.FeedbackData;

import java.util.ArrayList;
import java.util.List;

public class BookCourseAdapter extends RecyclerView.Adapter<BookCourseAdapter.BookCourseViewHolder> {
    private Context context;
    /**
     * May be null; getItemCount then reports zero rows, so onBindViewHolder is never asked for a
     * position.
     */
    private List<FeedbackData.BookCourseList> courseList;
    /**
     * Used only to turn each question JsonElement into a FeedbackData.QuestionList while binding.
     */
    private Gson gson;
    /**
     * A view owned by the caller; this adapter only changes its visibility, and does so from every
     * bind of every row.
     */
    private View emptyView;

    public BookCourseAdapter(Context context, List<FeedbackData.BookCourseList> courseList, Gson gson,View emptyView) {
        this.context = context;
        this.gson = gson;
        this.courseList = courseList;
        this.emptyView=emptyView;
    }
    /**
     * Looks up the row's child views once per holder and gives the nested question list its layout
     * manager, so binding only swaps text, visibility and adapter.
     */
    class BookCourseViewHolder extends RecyclerView.ViewHolder {
        TextView unitView;
        LinearLayout rootLayout;
        TextView periodView;
        RecyclerView questionList;

        public BookCourseViewHolder(View itemView) {
            super(itemView);
            unitView=itemView.findViewById(R.id.unit_item_view_1);
            rootLayout=itemView.findViewById(R.id.root_layout_view);
            periodView=itemView.findViewById(R.id.peroid_item_1);
            questionList=itemView.findViewById(R.id.question_list_layout_1);
            // LinearLayoutManager's default layout params wrap both width and height; this
            // override makes question rows that lack their own params fill the list's width and
            // wrap their height.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context) {
                @Override
                public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                    return new RecyclerView.LayoutParams(
                            RecyclerView.LayoutParams.MATCH_PARENT,
                            RecyclerView.LayoutParams.WRAP_CONTENT);
                }
            };
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            questionList.setLayoutManager(layoutManager);
        }
    }

    @Override
    public void onBindViewHolder(BookCourseViewHolder holder, int position) {
        // Shown again on every bind, even after an earlier row hid it.
        emptyView.setVisibility(View.VISIBLE);
        FeedbackData.BookCourseList bookCourseList =courseList.get(position);
       String unit=bookCourseList.getUnit();
       // Units longer than 20 characters stack the row's children vertically, while shorter ones
       // (including null or empty) keep them side by side. For example, a 25-character unit gives
       // VERTICAL and a 12-character one gives HORIZONTAL. Both branches set the orientation
       // explicitly because holders are recycled between rows.
       if(!TextUtils.isEmpty(unit)&&unit.length()>20){
           holder.rootLayout.setOrientation(LinearLayout.VERTICAL);
       }else {
           holder.rootLayout.setOrientation(LinearLayout.HORIZONTAL);
       }
        holder.unitView.setText(bookCourseList.getUnit());
        // With no period text the view is hidden; the other branch resets it to VISIBLE because a
        // recycled holder may have been hidden by an earlier row.
        if(TextUtils.isEmpty(bookCourseList.getPeriod())){
            holder.periodView.setVisibility(View.GONE);
        }else {
            holder.periodView.setVisibility(View.VISIBLE);
            holder.periodView.setText(bookCourseList.getPeriod());
        }
        List<FeedbackData.QuestionList> questionListList = new ArrayList<>();
        // Each element is parsed on its own, so one malformed question is skipped and the rest
        // still show.
        for (JsonElement question : bookCourseList.getQuestionList()) {
            try {
                FeedbackData.QuestionList parsedQuestion = gson.fromJson(question, FeedbackData.QuestionList.class);
                questionListList.add(parsedQuestion);
            } catch (Exception ignore) {
                // A parse failure drops only this element and hides the shared emptyView.
                emptyView.setVisibility(View.GONE);
            }
        }
        // With no parsed questions (an empty list, or every element failing) the nested list is
        // hidden. Otherwise a new QuestionAdapter replaces whatever adapter the recycled holder
        // held.
        if (questionListList.size() < 1) {
            holder.questionList.setVisibility(View.GONE);
        } else {
            holder.questionList.setVisibility(View.VISIBLE);
            QuestionAdapter questionAdapter = new QuestionAdapter(context, questionListList);
            holder.questionList.setAdapter(questionAdapter);
        }
    }

    @Override
    public BookCourseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.book_course_item_layout_1,null,false);
        return new BookCourseViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return courseList == null ? 0: courseList.size();
    }
    /**
     * Formats each parsed question as a padded number, a big-question label and an optional
     * small/space label; it has no click handling.
     */
    private class QuestionAdapter extends BaseRecyclerAdapter<FeedbackData.QuestionList> {
        public QuestionAdapter(Context context, List<FeedbackData.QuestionList> datas) {
            super(context, R.layout.question_list_item_layout_1, datas);
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, FeedbackData.QuestionList question, int position) {
            // Two-digit number from the zero-based position: position 0 gives "01", 8 gives "09",
            // 9 gives "10" and 99 gives "100".
            if (position < 9) {
                holder.setText(R.id.number_text_view_2, "0" + (position + 1));
            } else {
                holder.setText(R.id.number_text_view_2, (position + 1) + "");
            }
            holder.setText(R.id.index_text_view_1, String.format(getAdapterContext().getString(R.string.big_question_display_1), question.getBigQuestionIndex()));
            // The extra label appears only when the small index or the space index is non-empty
            // and not "0"; if both are empty or "0" it is hidden. Of the three branches below, the
            // first shows the small index alone and the second the space indexes alone. The last
            // is reached only when both are real values, and shows both.
            if ((!TextUtils.isEmpty(question.getSmallQuestionIndex())&&!"0".equals(question.getSmallQuestionIndex())) || (!TextUtils.isEmpty(question.getSpaceIndex())&&!"0".equals(question.getSpaceIndex()))) {
                holder.setVisibility(R.id.space_index_text_view_1, View.VISIBLE);
                String smallIndex = question.getSmallQuestionIndex();
                String spaceIndex = question.getSpaceIndex();
                // Small only: the space index is empty, or it is "0" while the small index is
                // real, e.g. small "2" with space "0". When the space index is empty, the outer
                // check guarantees the small one is real.
                if (TextUtils.isEmpty(spaceIndex) || ("0".equals(spaceIndex)&&!TextUtils.isEmpty(smallIndex)&&!"0".equals(smallIndex))) {
                    //只展示小题
                    holder.setText(R.id.space_index_text_view_1, String.format(getAdapterContext().getString(R.string.small_question_display_1), smallIndex));
                } else if (TextUtils.isEmpty(smallIndex)||("0".equals(smallIndex)&&!TextUtils.isEmpty(spaceIndex)&&!"0".equals(spaceIndex))) {
                    //只展示空序号
                    StringBuffer sb = new StringBuffer();
                    // Space only, reached when the small index is empty or "0" and the space index
                    // is real; the result is wrapped in parentheses.
                    sb.append("(");
                    // A comma list is split and each part is formatted with the same template,
                    // joined by "、". For example, "1,3" becomes "(", the template filled with 1,
                    // "、", the template filled with 3, then ")".
                    if (spaceIndex.contains(",")) {
                        String[] indexes = spaceIndex.split(",");
                        for (String index : indexes) {
                            sb.append(String.format(getAdapterContext().getString(R.string.space_question_display_1), index));
                            sb.append("、");
                        }
                        // Removes the separator appended after the last part, leaving separators
                        // only between parts.
                        sb.delete(sb.length() - 1, sb.length());
                    } else {
                        sb.append(String.format(getAdapterContext().getString(R.string.space_question_display_1), spaceIndex));
                    }
                    sb.append(")");
                    holder.setText(R.id.space_index_text_view_1, sb.toString());
                } else {
                    //两个都展示
                    StringBuffer sb = new StringBuffer();
                    // Both shown: the formatted small index, a hyphen, then the space indexes
                    // built exactly as in the branch above, all inside one pair of parentheses.
                    sb.append("(");
                    sb.append(String.format(getAdapterContext().getString(R.string.small_index_text_1), smallIndex));
                    sb.append("-");
                    if (spaceIndex.contains(",")) {
                        String[] indexes = spaceIndex.split(",");
                        for (String index : indexes) {
                            sb.append(String.format(getAdapterContext().getString(R.string.space_question_display_1), index));
                            sb.append("、");
                        }
                        sb.delete(sb.length() - 1, sb.length());
                    } else {
                        sb.append(String.format(getAdapterContext().getString(R.string.space_question_display_1), spaceIndex));
                    }
                    sb.append(")");
                    holder.setText(R.id.space_index_text_view_1, sb.toString());
                }
            } else {
                holder.setVisibility(R.id.space_index_text_view_1, View.GONE);
            }
        }

        @Override
        public void convertItem(CommonViewHolder holder, FeedbackData.QuestionList question, int position) {
        }
    }
}
