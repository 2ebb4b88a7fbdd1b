/*
 * Shows one row per composition module: the module name, a connector image hidden on the last row,
 * and a nested vertical list of comment strings. For each row the comment JSON objects are reduced
 * to their "comment" text and given to a fresh CommentTextAdapter, which only sets each string
 * into a title view.
 */
package app.adapter2;

import com.bralavio.fullparent.R;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;

import com.google.gson.JsonObject;
import com.bralavio.fullparent.Parent.Data.CommentData;

import java.util.ArrayList;
import java.util.List;

public class CompositionAdapter extends BaseRecyclerAdapter<CommentData.compositionItem> {
    public CompositionAdapter(Context context, List<CommentData.compositionItem> datas) {
        super(context, R.layout.composition_adapter_layout_1, datas);
    }
    @Override
    public void convertItemExtra(CommonViewHolder holder, CommentData.compositionItem data, int position) {
        // Hides the connector on the last row only; with three items, position 2 hides it and
        // positions 0 and 1 show it.
        if(getItemCount()==position+1){
            holder.setVisibility(R.id.cursor_image_view_2,View.GONE);
        }else {
            holder.setVisibility(R.id.cursor_image_view_2,View.VISIBLE);
        }
        holder.setText(R.id.module_text_view_27, data.getModule());
        RecyclerView commentList=(RecyclerView) holder.getView(R.id.comment_list_view_1);
        // The layout manager and the adapter are replaced on every bind, so a recycled holder
        // never keeps the previous row's comments.
        commentList.setLayoutManager(new LinearLayoutManager(getAdapterContext(), LinearLayoutManager.VERTICAL,false));
        if(data.getCompositionCommentList().size()>0){
            commentList.setVisibility(View.VISIBLE);
            List<String> list=new ArrayList<>();
            for (JsonObject it:data.getCompositionCommentList()){
                // Each object must carry a "comment" member with a primitive value, because
                // getAsString is applied to it directly.
                list.add(it.get("comment").getAsString());
            }
            CommentTextAdapter commentTextAdapter=new CommentTextAdapter(getAdapterContext(),list);
            commentList.setAdapter(commentTextAdapter);

        }else {
            // With no comments the list is hidden rather than left empty.
            commentList.setVisibility(View.GONE);
        }
    }

    @Override
    public void convertItem(CommonViewHolder holder, CommentData.compositionItem data, int position) {
    }
    class CommentTextAdapter extends BaseRecyclerAdapter<String>{

        public CommentTextAdapter(Context context, List<String> datas) {
            super(context, R.layout.comment_text_view_1, datas);
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, String data, int position) {
            holder.setText(R.id.title_comment_text_view_1,data);
        }

        @Override
        public void convertItem(CommonViewHolder holder, String data, int position) {

        }
    }
}
