/*
 * Lists homework entries by date and weekday. Tapping an entry opens CheckQuestionWebActivity with
 * the entry as its "data" extra, after stamping the current subject onto it.
 */
package app.adapter2;

import com.bralavio.fullparent.R;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;

import com.bralavio.fullparent.Parent.Activity.CheckQuestionWebActivity;
import com.bralavio.fullparent.Parent.Data.WrongQuestionData;

import java.util.List;

public class WrongQuestionAdapter extends BaseRecyclerAdapter<WrongQuestionData> {
    /**
     * Null until setSubject is called, and read only at click time.
     */
    private String subject;

    public WrongQuestionAdapter(Context context, List<WrongQuestionData> datas) {
        super(context, R.layout.wrong_question_item_layout_2, datas);
    }
    @Override
    public void convertItemExtra(CommonViewHolder holder, WrongQuestionData data, int position) {
        // Date and weekday separated by two spaces.
        holder.setText(R.id.time_course_text_view_2,data.getHomeworkTime()+"  "+data.getWeekOfHomeworkTime());
    }

    @Override
    public void convertItem(CommonViewHolder holder, final WrongQuestionData data, int position) {
        holder.setViewClickListener(R.id.time_course_layout_2, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getAdapterContext(), CheckQuestionWebActivity.class);
                // Writes the current subject into the row's data object just before it is sent, so
                // the value most recently set by setSubject is the one passed.
                data.setSubject(subject);
                // This putExtra overload compiles only because WrongQuestionData is Serializable
                // or Parcelable.
                intent.putExtra("data",data);
                getAdapterContext().startActivity(intent);
            }
        });

    }


    public void setSubject(String subject) {
        this.subject = subject;
    }
}
