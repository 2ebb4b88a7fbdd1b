/*
 * Lists a school's textbooks for a teacher. A row of type 1 shows an add entry, and any other row
 * shows a book name with a delete icon. setQueryParams stores the library id, school id and
 * subject that both the add screen and the delete request read, so it should be called before rows
 * are tapped; until then all three are empty strings. Tapping add opens MasterBookSelectActivity
 * with those values plus the row's version type and book name. Tapping delete sends a deletion
 * request through ApiClient and, on a "success" status, removes the row from exercises and redraws
 * the list.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.bralavio.fullparent.Master.Data.SchoolExerciseData;
import com.bralavio.fullparent.Master.MasterBookSelectActivity;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.model.ResponseResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import log.Logger;
import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

/**
 * 老师-教材管理适配器
 */
public class BookManagerAdapter extends BaseRecyclerAdapter<SchoolExerciseData> {
    private String tag = "BookManagerAdapter";
    /**
     * Holds the list given to the constructor; deleteBook reads the request fields from it and
     * removes the deleted entry from it.
     */
    private List<SchoolExerciseData> exercises = new ArrayList<>();
    private String libId = "";
    private String schoolId = "";
    private String subject = "";//学科 英语|数学...
    private Context context;//上下文
    public BookManagerAdapter(Context context, List<SchoolExerciseData> listData) {
        super(context, R.layout.layout_bookmanager_item, listData);
        this.context = context;
        this.exercises = listData;
    }

    @Override
    public void convertItemExtra(CommonViewHolder holder, final SchoolExerciseData data, int position) {
        // Type 1 marks the add placeholder row, and every other type is a real book; the name is
        // joined with an empty string, so a null name appears as the text "null".
        int type = data.getType();
        if (type == 1) {
            holder.setVisibility(R.id.book_add_linear, View.VISIBLE);
            holder.setVisibility(R.id.book_manager_linear, View.GONE);
        } else {
            holder.setVisibility(R.id.book_add_linear, View.GONE);
            holder.setVisibility(R.id.book_manager_linear, View.VISIBLE);
            holder.setText(R.id.book_name_txt, data.getBookName() + "");
        }

    }

    @Override
    public void convertItem(CommonViewHolder holder, final SchoolExerciseData data, final int position) {
        //点击添加
        holder.setViewClickListener(R.id.book_add_linear, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add screen receives the values from setQueryParams together with this row's
                // version type and book name.
                Intent intent = new Intent(context, MasterBookSelectActivity.class);
                intent.putExtra("libId", libId);
                intent.putExtra("schoolId", schoolId);
                intent.putExtra("subject", subject);
                intent.putExtra("versionType", data.getVersionType());
                intent.putExtra("bookName", data.getBookName());
                context.startActivity(intent);
            }
        });
        //删除
        holder.setViewClickListener(R.id.book_delete_img, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position captured when this row was bound; deleteBook uses it to pick
                // the entry in exercises.
                deleteBook(position, data.getBookName());
            }
        });
    }

    /**
     * 删除教材
     *
     * @param index
     */
    private void deleteBook(final int index, String bookName) {
        // Semester, book name, version name and version type come from the entry at index, while
        // subject and school id come from setQueryParams.
        Map<String, Object> params = new HashMap<>();
        params.put("semester", exercises.get(index).getSemester());
        params.put("bookName", exercises.get(index).getBookName());
        params.put("versionName", exercises.get(index).getVersionName());
        params.put("versionType", exercises.get(index).getVersionType());
        params.put("subject", subject);
        params.put("schoolId", schoolId);
        // The call is authorised with the token from UserPrefs and carries the params map as a
        // JSON body; the first consumer handles a server reply and the second handles a failed
        // call.
        ApiClient.getInstance().getService().deleteSchoolExercises(
                UserPrefs.getToken(),
                NetworkUtils.mapToJsonBody(params)
        ).compose(ApiClient.ioToMain())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult model) throws Exception {
                        Logger.log(tag, "masterFindSchoolExerciseList data=" + model);
                        // Only the exact status "success" removes the row; any other status shows
                        // the server message, and a null message shows as "null".
                        if ("success".equals(model.getStatus())) {
                            ToastUtils.showToast(context, context.getString(R.string.学生端_操作成功));
                            // The entry is removed before notifyDataSetChanged so that the redraw
                            // sees the shorter list.
                            exercises.remove(index);
                            notifyDataSetChanged();
                        } else {
                            ToastUtils.showToast(context, model.getMsg() + "");
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The base ErrorConsumer handling runs first, then the failure is logged
                        // and a network-error toast shown; the row stays in the list.
                        super.accept(throwable);
                        Logger.log(tag, "masterFindSchoolExerciseList throwable=" + throwable);
                        ToastUtils.showToast(context, context.getString(R.string.教师端_网络异常));
                    }
                });
    }

    /**
     * 设置参数
     *
     * @param libId
     * @param schoolId
     * @param subject
     */
    public void setQueryParams(String libId, String schoolId, String subject) {
        // Read later by the add intent and by deleteBook, so these must be set before any row is
        // tapped.
        this.libId = libId;
        this.schoolId = schoolId;
        this.subject = subject;
    }

}
