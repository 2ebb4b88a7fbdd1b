/*
 * Lists wrong-question books, each row showing the book name above a nested vertical list of its
 * courses. Binding decodes each JSON element of the book's course list into a BookCourseList with
 * one shared Gson. It then hands the list, that Gson and the header view to a new
 * BookCourseAdapter. Rows with no courses hide the nested list.
 */
package app.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Parent.Data.FeedbackData;
import com.bralavio.fullparent.R;

import java.util.ArrayList;
import java.util.List;

public class WrongItemAdapter extends RecyclerView.Adapter<WrongItemAdapter.WrongItemViewHolder> {
    private List<FeedbackData.WrongItemList> items;
    private Context context;
    /**
     * A single Gson instance is reused for every bind and passed on to every nested adapter.
     */
    private Gson gson = new Gson();
    /**
     * Not used by this adapter itself, only forwarded to each BookCourseAdapter.
     */
    private View headerView;


    public WrongItemAdapter(Context context, List<FeedbackData.WrongItemList> items, View headerView) {
        this.items = items;
        this.context = context;
        this.headerView = headerView;
    }


    @Override
    public void onBindViewHolder(WrongItemViewHolder holder, int position) {
        FeedbackData.WrongItemList itemList = items.get(position);
        holder.title.setText(itemList.getBookName());
        // The course list is rebuilt and a new nested adapter created on every bind, so nothing
        // from a recycled row is reused.
        List<FeedbackData.BookCourseList> courseLists = new ArrayList<>();
        for (JsonElement jsonElement : itemList.getBookCourseList()) {
            FeedbackData.BookCourseList courseList = gson.fromJson(jsonElement, FeedbackData.BookCourseList.class);
            courseLists.add(courseList);
        }
        if (courseLists.size() < 1) {
            holder.courseList.setVisibility(View.GONE);
        } else {
            holder.courseList.setVisibility(View.VISIBLE);
            BookCourseAdapter courseAdapter = new BookCourseAdapter(context, courseLists, gson, headerView);
            holder.courseList.setAdapter(courseAdapter);
        }
    }

    @Override
    public WrongItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.wrong_item_view_custom, parent, false);
        return new WrongItemViewHolder(root);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as zero rows.
        return null == items ? 0 : items.size();
    }

    /**
     * A non-static inner class, so the layout manager can use the outer adapter's context.
     */
    class WrongItemViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        RecyclerView courseList;

        public WrongItemViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.textview_book_name);
            courseList = (RecyclerView) itemView.findViewById(R.id.recyclist);
            // The default layout params are overridden to match parent width and wrap height, so
            // the nested course rows fill the row's width. The layout manager is set once per
            // holder here, not on each bind.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context) {
                @Override
                public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                    return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            };
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            courseList.setLayoutManager(layoutManager);
        }
    }
}
