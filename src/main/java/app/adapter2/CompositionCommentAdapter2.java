/*
 * Lists composition-comment level headers and selectable comments in one RecyclerView: rows whose
 * data type is 0 become headers, and every other row becomes a tappable comment. onBindViewHolder
 * first attaches the tap handler and then fills the row, and both steps key on getItemViewType. A
 * tap flips the comment's selected flag, adds it to or removes it from selectedItems, and then
 * reports that whole list to the ResultCallback. Selected comments are kept to one level, because
 * tapping a comment of another level first clears every flag and the list. setListener must run
 * before any tap or non-empty appendSelected call, since both call the listener without a null
 * check.
 */
package app.adapter2;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.model.CommonViewHolder;

import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Parent.Data.CompositionCommentData;
import com.bralavio.fullparent.Utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class CompositionCommentAdapter2 extends RecyclerView.Adapter<CommonViewHolder> {

    /**
     * 作文评语
     */
    private  final  String levelGood = "优";
    /**
     * The three level fields are final and initialised with literals, so Java treats them as
     * constant expressions, and they can serve as case labels in bindCommentContent's switch.
     */
    private  final  String levelMedium = "中";
    private  final  String levelPoor = "差";
    private List<CompositionCommentData> items;
    private Context context;
    private CompositionCommentAdapter.ResultCallback listener;
    private String logTag = "LineCompCommentActivity";
    private List<CompositionCommentData> selectedItems = new ArrayList<>();
    private List<CompositionCommentData> comments = new ArrayList<>();


    public CompositionCommentAdapter2(Context context, List<CompositionCommentData> list) {

        this.context = context;
        this.items = list;
    }

    private void toggleSelection(CommonViewHolder holder, final CompositionCommentData item){
        // This runs before the flag is read, so a tap on a comment of a new level works on a
        // cleared selection. For example, with two medium-level comments selected, tapping a
        // good-level one clears both, resets its own flag to 0 along with the rest, and then
        // selects it, leaving one item in the list.
        resetSelectionIfLevelChanged(item);
        if(item.getCompositionComment().getSelected() == 0){
            holder.setTextColorRes(R.id.tvCompositionContent, context, R.color.bg_common);
            item.getCompositionComment().setSelected(1);
            selectedItems.add(item);
        }else{
            holder.setTextColorRes(R.id.tvCompositionContent, context, R.color.txt_dark_grey);
            item.getCompositionComment().setSelected(0);
            // remove uses CompositionCommentData's equals and deletes the first matching entry.
            selectedItems.remove(item);
        }
        listener.onResult(selectedItems);
    }

    /**
     * The first selected item's level counts as the level of the whole selection. Nothing happens
     * when the selection is empty or that level is empty.
     */
    private void resetSelectionIfLevelChanged(final CompositionCommentData item) {
//        从选中项目中获取一下选中等级。
        if (selectedItems != null && selectedItems.size() > 0) {
            String selectedLevel = selectedItems.get(0).getLevel();
            if (!TextUtils.isEmpty(selectedLevel) && !selectedLevel.equals(item.getLevel())) {
                // Flags are cleared on all items, not only the selected ones, and
                // notifyDataSetChanged rebinds every row so the unselected color reaches rows
                // other than the tapped one.
                selectedItems.clear();
                for (CompositionCommentData comment : items ) {
                    if (comment.getCompositionComment() != null) {
                        comment.getCompositionComment().setSelected(0);
                    }
                }
                notifyDataSetChanged();
            }
        }
    }

    public void bindSelectClick(final CommonViewHolder holder, final CompositionCommentData item, int position){
        // Only comment rows get the click handler, so header rows never toggle.
        if((getItemViewType(position) == 2)){
            holder.setViewClickListener(R.id.compositionContentContainer, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleSelection(holder, item);
                }
            });
        }
    }
    public void bindCommentContent(final CommonViewHolder holder, final CompositionCommentData item, int position) {
        if(item != null){
            if (getItemViewType(position) == 1) {
                LinearLayout textLayout = (LinearLayout) holder.getView(R.id.OutSide);
                // Header rows get a 15dp margin on their OutSide container, converted to pixels by
                // DisplayUtils.dp2px.
                holder.setMargins(textLayout,  0, 0,
                        DisplayUtils.dp2px(context , 15.0F) , 0);
                if(!TextUtils.isEmpty(item.getLevel())) {
                    // A level that matches none of the three constants, or an empty level, leaves
                    // the badge's text, color and background as they were last bound on this
                    // recycled view.
                    switch (item.getLevel()) {
                        case levelGood:
                            holder.setText(R.id.tvCompositionRank,context.getString(R.string.comment_good));
                            holder.setTextColorRes(R.id.tvCompositionRank, context,  R.color.level_good);
                            holder.setBackgroundRes(R.id.tvCompositionRank,R.drawable.bg_rank_good);
                            holder.setBackgroundAlpha(R.id.tvCompositionRank,80);
                            break;

                        case levelMedium:
                            holder.setText(R.id.tvCompositionRank,context.getString(R.string.comment_medium));
                            holder.setTextColorRes(R.id.tvCompositionRank, context,  R.color.level_medium);
                            holder.setBackgroundRes(R.id.tvCompositionRank,R.drawable.bg_rank_medium);
                            holder.setBackgroundAlpha(R.id.tvCompositionRank,80);
                            break;
                        case  levelPoor:
                            holder.setText(R.id.tvCompositionRank,context.getString(R.string.comment_poor));
                            holder.setTextColorRes(R.id.tvCompositionRank, context,  R.color.bg_common);
                            holder.setBackgroundRes(R.id.tvCompositionRank,R.drawable.bg_rank_poor);
                            holder.setBackgroundAlpha(R.id.tvCompositionRank,80);
                            break;
                    }
                }
            } else {
                if(getItemViewType(position) == 2) {
                    if (item.getCompositionComment() != null) {
                        String compositionComment = item.getCompositionComment().getCompositionComment();
                        // Both color branches are needed because holders are recycled and would
                        // otherwise keep the previous row's color.
                        if (item.getCompositionComment().getSelected() == 0) {
//                        评语未选中时显示未选中样式
                            holder.setTextColorRes(R.id.tvCompositionContent, context, R.color.txt_dark_grey);
                        } else {
                            holder.setTextColorRes(R.id.tvCompositionContent, context, R.color.bg_common);
                        }
                        holder.setText(R.id.tvCompositionContent, compositionComment);

                    }
                }
            }
        }
    }

    /**
     * Stores data in comments, appends all of it to selectedItems and reports the list. addAll
     * does not skip items already selected, and no item's flag or row color changes here. A null
     * or empty list is stored, but nothing is added and no callback is sent.
     */
    public void appendSelected( List<CompositionCommentData> data){
        this.comments = data;
        if (comments!= null && comments.size() > 0){
            selectedItems.addAll(this.comments);
            listener.onResult(selectedItems);
        }
    }
    public void setListener(CompositionCommentAdapter.ResultCallback listener){
        this.listener = listener;
    }

    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // viewType 1 inflates the header layout, and any other value inflates the comment layout.
        if( viewType == 1){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_point_composition_comment_title, parent, false);
        }else{
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_point_composition_comment_item, parent, false);
        }
        return  new CommonViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CommonViewHolder holder, int position) {
        CompositionCommentData item = items.get(position);

        bindSelectClick(holder, item, position);
        bindCommentContent(holder, item, position);
    }
    @Override
    public int getItemCount() {
        // A null items list gives zero rows, so the methods that index items directly are not
        // reached.
        return items == null? 0 : items.size();
    }
    @Override
    public int getItemViewType(int position) {
        // Data type 0 maps to view type 1 (header), and every other value, negatives included,
        // maps to 2 (comment).
        CompositionCommentData item = items.get(position);
//        type 为 0 时是标题，否则是评语
        if(item.getType() == 0)
            return 1;
        else
            return 2;
    }
}
