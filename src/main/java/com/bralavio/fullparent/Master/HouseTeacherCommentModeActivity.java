/*
 * Shows the current user's saved comment templates from the local LitePal database in a list whose
 * rows slide open to reveal a delete action. Tapping a row hands its content back to the calling
 * screen as the result and closes this screen. Deleting asks for confirmation in a dialog, then
 * removes the row from the database and from the list. The activity owns commentList and passes it
 * to the adapter. Every load and delete changes that same list in place and then calls
 * notifyDataSetChanged. The dialog field is shared by the delete, confirm and cancel listeners.
 */
package com.bralavio.fullparent.Master;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;

import com.evbelor.lib_ft800.R;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Master.Data.TeacherCommentModeData;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Parent.View.SlideRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class HouseTeacherCommentModeActivity extends BaseActivity {

    private String TAG = HouseTeacherCommentModeActivity.class.getSimpleName();
    /**
     * 点评模板列表
     */
    private SlideRecyclerView recyclerView;

    /**
     * The adapter is given this same list instance. It is only cleared and refilled, never
     * replaced, so the adapter always sees the current rows.
     */
    private List<TeacherCommentModeData> commentList = new ArrayList<>();

    private TeacherCommentAdapter adapter;

    private Context context;

    private ImageView backImage;

    /**
     * Holds the confirm dialog opened by the latest delete tap. Either dialog button dismisses it
     * and sets it back to null.
     */
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_comment_mode);
        this.context = this;
        // initViews has to run before loadComments, because loadComments notifies the adapter that
        // initViews creates.
        initViews();
        setListeners();
        loadComments();
    }

    private void initViews(){
        this.recyclerView = findViewById(R.id.recycler_view);
        this.backImage = findViewById(R.id.back_img);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL,false));
        this.adapter = new TeacherCommentAdapter(context, commentList);
        this.recyclerView.setAdapter(adapter);
    }

    private void loadComments(){
        try{
            commentList.clear();
            // Reads only the rows whose userId matches the id stored in UserPrefs.
            List<TeacherCommentModeData> list = DataSupport.where("userId = ?", UserPrefs.getUserId()).find(TeacherCommentModeData.class);
            // When the query returns null or no rows, the list stays empty.
            if(list != null && list.size() > 0){
                commentList.addAll(list);
            }
            // Runs even when nothing was added, so rows from an earlier load are cleared from the
            // screen.
            adapter.notifyDataSetChanged();
        }catch (Exception e){
        }
    }


    private void setListeners(){
        this.backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    class TeacherCommentAdapter extends BaseRecyclerAdapter<TeacherCommentModeData>{

        public TeacherCommentAdapter(Context mContext, List<TeacherCommentModeData> mDatas) {
            super(mContext, R.layout.item_teacher_comment_mode, mDatas);
        }

        @Override
        public void convertItem(CommonViewHolder holder, TeacherCommentModeData data, int position) {
            // The row's content goes back in the "data" extra with result code 1, and the activity
            // closes. The caller picks it up in its activity-result handling.
            holder.setViewClickListener(R.id.menu_container, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("data", data.getContent());
                    setResult(1,intent);
                    finish();
                }
            });
            // A new listener is built on each bind. It captures the position and the data item as
            // they were when the row was bound.
            holder.setViewClickListener(R.id.menu_delete, new DeleteClickListener(position,data));
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, TeacherCommentModeData data, int position) {
            // The empty-string prefix turns the value into a String, so a null content is
            // displayed as the text null.
            holder.setText(R.id.content, "" + data.getContent());
        }

        class DeleteClickListener implements View.OnClickListener{
            private final int position;
            private final TeacherCommentModeData data;

            DeleteClickListener(int position, TeacherCommentModeData data) {
                this.position = position;
                this.data = data;
            }

            @Override
            public void onClick(View v) {
                // Builds a fresh dialog on every delete tap and replaces whatever dialog the field
                // held before.
                dialog = DialogHelper.createSimpleDialog(context, getString(R.string.confirm),
                        getString(R.string.ensure_delete),getString(R.string.ensure),
                        new ConfirmDeleteListener(),new CancelDeleteListener());
                if(dialog != null && !dialog.isShowing()){
                    dialog.show();
                }
            }
            class ConfirmDeleteListener implements View.OnClickListener{
                @Override
                public void onClick(View v) {
                    // The dialog is closed and cleared first. The row is then deleted using the
                    // position and data captured by the enclosing listener.
                    if(dialog != null && dialog.isShowing()){
                        dialog.dismiss();
                        dialog = null;
                    }
                    removeComment(position,data);
                }
            }
            class CancelDeleteListener implements View.OnClickListener{
                @Override
                public void onClick(View v) {
                    // Slides the open row back shut, because the user kept the template.
                    recyclerView.closeOpenItem();
                    if(dialog != null && dialog.isShowing()){
                        dialog.dismiss();
                        dialog = null;
                    }
                }
            }

        }

        /**
         * Deletes every database row with this commentId. It then closes the open slide, removes
         * the list entry at the captured position and redraws the whole list.
         */
        private void removeComment(final int position,final TeacherCommentModeData data){
            DataSupport.deleteAll(TeacherCommentModeData.class,"commentId = ?",data.getCommentId());
            recyclerView.closeOpenItem();
            commentList.remove(position);
            adapter.notifyDataSetChanged();
        }
    }

}
