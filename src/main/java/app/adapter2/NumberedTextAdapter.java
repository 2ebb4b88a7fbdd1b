/*
 * Shows a list of strings, each under a heading built from the book_course_question_variable
 * format with the one-based position.
 */
package app.adapter2;

import android.content.Context;

import com.bralavio.fullparent.R;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;

import java.util.List;

public class NumberedTextAdapter extends BaseRecyclerAdapter<String> {

    public NumberedTextAdapter(Context context, List<String> list) {
        super(context, R.layout.item_saved_text, list);
    }

    @Override
    public void convertItem(CommonViewHolder holder, String data, int position) {
        // The position is passed as a string, so the format needs a string slot; position 2 shows
        // "3".
        holder.setText(R.id.txtContentIndex,String.format(getAdapterContext().getString(R.string.book_course_question_variable),((position+ 1)+"")));
        holder.setText(R.id.txtContent,data);
    }

    @Override
    public void convertItemExtra(CommonViewHolder holder, String data, int position) {

    }
}
