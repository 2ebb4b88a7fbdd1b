/*
 * Feeds a RecyclerView with class comments. getItemViewType picks type 0 (comment) or 1 (footer)
 * per position, onCreateViewHolder inflates the layout and holder for that type, and
 * onBindViewHolder dispatches on the holder's class. All three must agree on the type numbers.
 */
package app.homework;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Parent.Data.ClassCommentData;

import java.util.ArrayList;
import java.util.List;

import log.Logger;

import com.bralavio.fullparent.Utils.ImageLoader;

public class ClassMatCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{


    private Context context;
    private List<ClassCommentData> comments = new ArrayList<>();

    /**
     * Keeps the caller's list object rather than a copy, so later changes to that list appear once
     * the adapter is notified. The empty ArrayList from the field initializer is replaced here.
     */
    public ClassMatCommentAdapter(Context context, List<ClassCommentData> comments) {
        this.context = context;
        this.comments = comments;
    }

    @Override
    //返回position位置的条目类型：多于一项时最后一项为footer
    public int getItemViewType(int position) {
        // getItemCount returns this same size, so the footer takes the last comment's slot instead
        // of adding a row. With 3 comments, positions 0 and 1 are type 0 and position 2 is type 1.
        int dataItemCount = comments.size();
        Logger.info("ClassMatCommentAdapter","getItemViewType position = "+
                position + " datas = "+comments);

        // A lone comment is always shown as a comment row, never as the footer.
        if(dataItemCount == 1){
            return 0;
        }

        if(position == dataItemCount-1){
            return 1;
        }else {
            return 0;
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's class reflects the viewType chosen in onCreateViewHolder, so instanceof is
        // enough to tell footer from comment.
        if(holder instanceof CommentFooterHolder){
            ((CommentFooterHolder) holder).footerText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }else {
            CommentHolder commentHolder = (CommentHolder) holder;
            ClassCommentData data = comments.get(position);
            ImageLoader.getInstance().load(data.getCommentImgKey(),commentHolder.avatar,context);
            commentHolder.nickname.setText(data.getCommentNickname());
            // Prefixing an empty string makes the value a String, so setText shows it as text
            // whatever its declared type.
            commentHolder.userId.setText(""+data.getCommentUserId());
            commentHolder.content.setText(data.getContent());
            commentHolder.createTime.setText(""+data.getCreateTime());
        }


    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Type 1 must match the footer value returned by getItemViewType; any other value gets a
        // comment row.
        if(viewType == 1){
            View view = inflater.inflate(R.layout.layout_comment_footer, parent, false);
            holder = new ClassMatCommentAdapter.CommentFooterHolder(view);
        }else {
            View view = inflater.inflate(R.layout.hot_comment_item_layout, parent, false);
            holder = new CommentHolder(view);
        }
        return holder;   //返回自己定义的ViewHolder
    }

    /**
     * Looks up the row's views once when the holder is created, so binding only sets their
     * contents.
     */
    static class CommentHolder extends RecyclerView.ViewHolder{

        public TextView nickname;             //名字
        public TextView userId;         //用户id
        public TextView content;           //内容
        public TextView createTime;         //时间
        public ImageView avatar;

        public CommentHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.hot_comment_avatar);
            nickname = itemView.findViewById(R.id.hot_comment_nickname);
            userId = itemView.findViewById(R.id.hot_comment_user_id);
            content= itemView.findViewById(R.id.hot_comment_content);
            createTime = itemView.findViewById(R.id.hot_comment_time);
        }
    }

    static class CommentFooterHolder extends RecyclerView.ViewHolder{

        public TextView footerText;
        public CommentFooterHolder(View itemView) {
            super(itemView);
            footerText = itemView.findViewById(R.id.footer_text);
        }
    }

}
