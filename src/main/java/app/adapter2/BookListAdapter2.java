/*
 * Shows each BookListData as a single text cell. Tapping the text posts a BaseEvent tagged
 * "jiaofu_data" that carries the chosen item and the constructor's source string, then closes the
 * hosting Activity. Subscribers receive the pick through EventBus rather than through a result
 * intent.
 */
package app.adapter2;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import app.model.BaseEvent;
import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import org.greenrobot.eventbus.EventBus;

import com.bralavio.fullparent.Parent.Data.BookListData;
import com.bralavio.fullparent.R;

import java.util.List;

public class BookListAdapter2 extends BaseRecyclerAdapter<BookListData> {
    /**
     * Caller-supplied tag, passed through unchanged in the event's filePath slot.
     */
    private String source;
    public BookListAdapter2(Context context, List<BookListData> list,String source) {
        super(context, R.layout.item_booklist_new_2, list);
        this.source=source;
    }

    @Override
    public void convertItem(CommonViewHolder holder, BookListData data, int position) {
        // For example, bookName "Math" with an empty version shows "Math", and with version "A"
        // shows "Math-A".
        if (TextUtils.isEmpty(data.getVersionName())) {
            holder.setText(R.id.tv_book_info,data.getBookName());
        } else {
            holder.setText(R.id.tv_book_info,data.getBookName()+"-"+data.getVersionName());
        }
    }

    @Override
    public void convertItemExtra(CommonViewHolder holder, BookListData data, int position) {
        // Only the tv_book_info view is clickable, not the whole row.
        holder.setViewClickListener(R.id.tv_book_info, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseEvent baseEvent = new BaseEvent("jiaofu_data");
                baseEvent.setObject(data);
                baseEvent.setFilePath(source);
                // The event is posted before finishing. getAdapterContext() must be an Activity, or the
                // cast below throws.
                EventBus.getDefault().post(baseEvent);
                ((Activity) getAdapterContext()).finish();
            }
        });
    }
}
