/*
 * Shows a list of books followed by one trailing add entry. getItemViewType returns 0 for the slot
 * just past the last book, or for the single slot when the list is null or empty, and 1 for book
 * rows. onCreateViewHolder inflates the add or book layout from that type, and onBindViewHolder
 * repeats the same test to cast the holder. The add entry opens the book-choosing screen with the
 * subject and grade given at construction. A book's delete button removes the book from the list,
 * refreshes the rows after it and notifies the callback given to setListener.
 */
package app.adapter2;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bralavio.fullparent.Parent.Activity.PChooseJiaoFuActivity;
import com.bralavio.fullparent.Parent.Data.BookListData;
import com.bralavio.fullparent.R;

import app.network.ResultCallback;

import java.util.ArrayList;
import java.util.List;

public class BookListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<BookListData> items = new ArrayList<>();
    private Context context;
    /**
     * Called with (0, null) after each delete, so it must be set through setListener before a
     * delete can be tapped.
     */
    private ResultCallback listener;
    private String subject, grade;


    public BookListAdapter(List<BookListData> items, Context context, String subject, String grade) {
        this.items = items;
        this.context = context;
        this.subject = subject;
        this.grade = grade;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        // Same test as getItemViewType, so the cast below matches the holder created for this
        // position.
        if (items == null || items.size() == 0 || items.size() == holder.getAdapterPosition()) {

            AddHolder h = (AddHolder) holder;

            h.addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // subject and grade are the values passed to the constructor.
                    Intent intent = new Intent(context, PChooseJiaoFuActivity.class);
                    intent.putExtra("subject", subject);
                    intent.putExtra("grade",grade);
                    context.startActivity(intent);

                }
            });

        } else {

            final BookHolder h = (BookHolder) holder;

            h.title.setText(items.get(holder.getAdapterPosition()).getBookName());

            h.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Removing from items lowers getItemCount at once, so the add entry moves up
                    // by one slot.
                    items.remove(h.getAdapterPosition());
                    notifyItemRemoved(h.getAdapterPosition());
                    // Rows after the removed one get a range change so their bound contents, which
                    // are read by position, are refreshed.
                    if(h.getAdapterPosition() != items.size()){
                        notifyItemRangeChanged(h.getAdapterPosition(),items.size() - h.getAdapterPosition());
                    }
                    listener.onResult(0, null);
                }
            });
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder;

        // Type 0 is the add entry; any other type is a book row.
        if (viewType == 0) {

            View view = LayoutInflater.from(context).inflate(R.layout.yue_bao_book_add, parent, false);
            holder = new AddHolder(view);

        } else {

            View view = LayoutInflater.from(context).inflate(R.layout.yue_bao_book_list, parent, false);
            holder = new BookHolder(view);

        }

        return holder;
    }

    public void setListener(ResultCallback listener){
        this.listener = listener;
    }

    /**
     * A null list still yields one row, the add entry; 3 books give 4 rows.
     */
    @Override
    public int getItemCount() {

        // The last item is the "add" entry
        return items == null ? 1 : items.size() + 1;

    }

    @Override
    public int getItemViewType(int position) {

        // A position equal to the list size is the slot after the last book: with 3 books,
        // position 3 is type 0.
        if (items == null || items.size() == 0 || items.size() == position) {

            return 0;
        }

        return 1;
    }


    /**
     * Holds the book name and delete icon for a type 1 row.
     */
    private static class BookHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView deleteButton;

        public BookHolder(@NonNull View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.tv_name);
            deleteButton = itemView.findViewById(R.id.iv_delete);

        }
    }

    /**
     * Holds the clickable add container for the type 0 row.
     */
    private static class AddHolder extends RecyclerView.ViewHolder {

        public LinearLayout addButton;

        public AddHolder(@NonNull View itemView) {
            super(itemView);

            addButton = itemView.findViewById(R.id.ll_add);
        }
    }


}
