/*
 * Lists wrong questions with a two-digit sequence number and a label built from whichever of the
 * big, small and space indexes are present. The label uses a three-part, two-part or one-part
 * format string depending on which indexes are non-empty, or stays blank.
 */
package app.adapter2;

import com.bralavio.fullparent.R;

import android.content.Context;
import android.text.TextUtils;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;

import com.bralavio.fullparent.Parent.Data.HwDetailData;

import java.util.List;

public class QuestionIndexAdapter extends BaseRecyclerAdapter<HwDetailData.WrongItemListBean.BookCourseListBean.QuestionListBean> {
    private Context context;

    public QuestionIndexAdapter(Context context, List<HwDetailData.WrongItemListBean.BookCourseListBean.QuestionListBean> datas) {
        super(context, R.layout.multi_question_item_view_1, datas);
        this.context = context;
    }

    @Override
    public void convertItemExtra(CommonViewHolder holder, HwDetailData.WrongItemListBean.BookCourseListBean.QuestionListBean question, int position) {
        holder.setText(R.id.question_index_text_view_1, formatIndex(position));
        // All three indexes present uses question_index_display_2 with big, small and space. Big
        // and small present with space empty uses question_index_display_1. Only big present uses
        // big_question_index_display_1. A missing big index blanks the label whatever the other
        // two hold.
        if (TextUtils.isEmpty(question.getBigQuestionIndex()) || TextUtils.isEmpty(question.getSmallQuestionIndex()) || TextUtils.isEmpty(question.getSpaceIndex())) {
            if (TextUtils.isEmpty(question.getBigQuestionIndex()) || TextUtils.isEmpty(question.getSmallQuestionIndex())) {
                // Setting an empty string in the last case clears any text left from a recycled
                // row.
                if (!TextUtils.isEmpty(question.getBigQuestionIndex()))
                    holder.setText(R.id.small_question_index_text_view_1, String.format(context.getString(R.string.big_question_index_display_1), question.getBigQuestionIndex()));
                else
                    holder.setText(R.id.small_question_index_text_view_1, "");
            } else {
                holder.setText(R.id.small_question_index_text_view_1, String.format(context.getString(R.string.question_index_display_1), question.getBigQuestionIndex(), question.getSmallQuestionIndex()));
            }
        } else {
            holder.setText(R.id.small_question_index_text_view_1, String.format(context.getString(R.string.question_index_display_2), question.getBigQuestionIndex(), question.getSmallQuestionIndex(), question.getSpaceIndex()));
        }
    }

    @Override
    public void convertItem(CommonViewHolder holder, HwDetailData.WrongItemListBean.BookCourseListBean.QuestionListBean datas, int position) {

    }

    /**
     * Converts a zero-based position to a one-based number padded to two digits: 0 gives "01", 8
     * gives "09", 9 gives "10" and 99 gives "100".
     */
    private String formatIndex(int index) {
        if ((index + 1) < 10) {
            return "0" + (index + 1);
        } else {
            return "" + (index + 1);
        }
    }
}
