/*
 * Lists wrong-item records by book; each row shows a fixed status icon, the book name and a nested
 * vertical list of that book's courses rendered by BookCourseAdapter2.
 */
package app.adapter2;

import com.bralavio.fullparent.R;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;

import com.bralavio.fullparent.Parent.Data.HwDetailData;

import java.util.List;

/**
 * 错题记录
 */
public class WrongItemAdapter2 extends BaseRecyclerAdapter<HwDetailData.WrongItemListBean> {


    private Context context;

    public WrongItemAdapter2(Context context, List<HwDetailData.WrongItemListBean> datas) {
        super(context, R.layout.multi_wrong_item_view_2, datas);
        this.context = context;
    }

    @Override
    public void convertItemExtra(CommonViewHolder holder, HwDetailData.WrongItemListBean item, int position) {
        // The same icon is set on every row regardless of the item.
        holder.setImageResource(R.id.wrong_question_status_image_view_2, R.mipmap.summary_test_logo_1);
        // Concatenation with "" converts the value to a String before it is set.
        holder.setText(R.id.book_name_text_view_2, item.getBookName() + "");
        RecyclerView bookList = (RecyclerView) holder.getView(R.id.book_list_layout_1);
        // A new nested adapter and layout manager are created on every bind, replacing those of
        // the recycled holder.
        BookCourseAdapter2 courseAdapter = new BookCourseAdapter2(context, item.getBookCourseList());
        bookList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        bookList.setAdapter(courseAdapter);

    }

    @Override
    public void convertItem(final CommonViewHolder holder, HwDetailData.WrongItemListBean data, int position) {

    }

}
