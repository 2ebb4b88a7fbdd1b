/*
 * Binds each unit and lesson entry of a wrong-question course list into item_book_course2. Each
 * row shows the unit and period text above a vertical nested list of that entry's questions,
 * filled through QuestionIndexAdapter.
 */
package app.adapter2;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bralavio.fullparent.Parent.Data.HwDetailData;
import com.bralavio.fullparent.R;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;

import java.util.List;

/**
 * 数字课程错题中的单元、课时及题目列表适配器
 */

public class BookCourseAdapter2 extends BaseRecyclerAdapter<HwDetailData.WrongItemListBean.BookCourseListBean> {

    private Context context;

    public BookCourseAdapter2(Context context, List<HwDetailData.WrongItemListBean.BookCourseListBean> list) {
        super(context, R.layout.item_book_course2, list);
        this.context = context;
    }

    @Override
    public void convertItem(CommonViewHolder holder, HwDetailData.WrongItemListBean.BookCourseListBean data, int position) {
        // Concatenating with "" turns the value into text whatever its type, and a null value
        // shows as the literal "null".
        holder.setText(R.id.txtSubjectName, data.getUnit() + "");
        holder.setText(R.id.txtLesson, data.getPeriod() + "");
        RecyclerView questionRecycler = (RecyclerView) holder.getView(R.id.rvBookCoursQuestion2);
        // A fresh layout manager and adapter are set on every bind, so a recycled holder shows the
        // current entry's questions rather than an earlier one's.
        questionRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        QuestionIndexAdapter adapter = new QuestionIndexAdapter(context, data.getQuestionList());
        questionRecycler.setAdapter(adapter);
    }

    @Override
    public void convertItemExtra(CommonViewHolder holder, HwDetailData.WrongItemListBean.BookCourseListBean data, int position) {

    }
}
