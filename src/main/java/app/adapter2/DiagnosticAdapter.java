/*
 * Lists strings in a classic adapter-view adapter, where each row is a tag view plus a title. The
 * tag background is chosen once for the whole adapter by the style value 0, 1 or 2.
 */
package app.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bralavio.fullparent.R;

import java.util.ArrayList;
import java.util.List;

public class DiagnosticAdapter extends BaseAdapter {
    private Context context;
    private String tag = "DiagnosticAdapter";
    private List<String> items = new ArrayList<>();
    private int style;

    public DiagnosticAdapter(Context context, List<String> items, int style) {
        this.context = context;
        this.style = style;
        // The clear acts on the initial empty list before the field is replaced by the caller's
        // list. The adapter then shares that list, so later changes to it show in getCount.
        this.items.clear();
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the string, so callers must index their own list to get
        // the text.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, and convertView is not used.
        View itemView = LayoutInflater.from(context).inflate(R.layout.diagnostic_item, null, false);
        TextView tag = (TextView) itemView.findViewById(R.id.tag);
        TextView title = (TextView) itemView.findViewById(R.id.title);
        // Any style other than 0, 1 or 2 leaves the tag with the layout's own background.
        if (style == 0) {
            tag.setBackground(context.getResources().getDrawable(R.drawable.diagnostic_item_tag_bg_0));
        } else if (style == 1) {
            tag.setBackground(context.getResources().getDrawable(R.drawable.diagnostic_item_tag_bg_1));
        } else if (style == 2) {
            tag.setBackground(context.getResources().getDrawable(R.drawable.diagnostic_item_tag_bg_2));
        }
        title.setText(items.get(position));
        return itemView;
    }
}
