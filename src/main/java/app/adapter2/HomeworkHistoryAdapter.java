/*
 * Shows the history of homework pushes. Each row gets the push time, the written suggestion
 * (hidden when empty), a horizontal strip of uploaded pictures and a label chosen by type. Tapping
 * the feedback button opens one of two feedback screens. The student name and grade put into that
 * intent come from setInfo, so setInfo must run before the rows are tapped for them to be filled.
 */
package app.adapter2;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.bralavio.fullparent.Parent.Activity.PHWObjectFeedbackActivity;
import com.bralavio.fullparent.Parent.Activity.PHwFeedbackActivity;
import com.bralavio.fullparent.Parent.Data.HouseHistoryData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.UserPrefs;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;

import java.util.ArrayList;
import java.util.List;

public class HomeworkHistoryAdapter extends BaseRecyclerAdapter<HouseHistoryData> {

    /**
     * Set only by setInfo and read when the feedback button is tapped; until setInfo is called
     * they are null and the intent carries null.
     */
    private String studentName;
    private String grade;
    private String source;

    public HomeworkHistoryAdapter(Context context, List<HouseHistoryData> list) {
        super(context, R.layout.item_homework_feedback, list);
    }

    @Override
    public void convertItem(CommonViewHolder holder, HouseHistoryData data, int position) {
        holder.setText(R.id.txtTime, data.getPushTime());
        //未填写作业反馈
        if (TextUtils.isEmpty(data.getSuggest())) {
            // GONE rather than INVISIBLE, so an empty suggestion takes no space in the row.
            holder.setVisibility(R.id.txtMsg, View.GONE);
        } else {
            holder.setVisibility(R.id.txtMsg,View.VISIBLE);
            holder.setText(R.id.txtMsg, data.getSuggest());
        }

        //绘制上传的作业图片集合列表
        List<String> pictures = new ArrayList<>();
        // Each picture entry is read as a JSON string to build the plain list that
        // ImageListAdapter takes.
        for (JsonElement e : data.getHomeworkPictureList()) {
            pictures.add(e.getAsString());
        }
        // A new horizontal adapter is built on each bind. With no pictures the strip is set to
        // GONE instead, which also hides a strip left visible by a recycled row.
        if (pictures.size() > 0) {
            RecyclerView listPictures = (RecyclerView) holder.getView(R.id.listPictures);
            listPictures.setLayoutManager(new LinearLayoutManager(getAdapterContext(), RecyclerView.HORIZONTAL, false));
            holder.setVisibility(R.id.listPictures,View.VISIBLE);
            ImageListAdapter voucherAdapter = new ImageListAdapter(getAdapterContext(), pictures);
            listPictures.setAdapter(voucherAdapter);
            voucherAdapter.notifyDataSetChanged();
        } else {
            holder.setVisibility(R.id.listPictures,View.GONE);
        }

        // Type 5 marks a homework report and every other type is labelled as feedback history; the
        // same test picks the target screen in the click handler below.
        if (data.getType() == 5) {
            holder.setText(R.id.txtType,getAdapterContext().getString(R.string.tag_homework_reports_history));
        } else {
            holder.setText(R.id.txtType,getAdapterContext().getString(R.string.tag_feedback_history));
        }
    }

    @Override
    public void convertItemExtra(CommonViewHolder holder, HouseHistoryData data, int position) {
        holder.setViewClickListener(R.id.btnFeedback, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // Only type 5 goes to PHWObjectFeedbackActivity with vip id, student name and page
                // type. The unbraced else covers just the class choice, so grade, date and push id
                // below are added for both screens.
                if (data.getType() == 5) {
                    intent.setClass(getAdapterContext(), PHWObjectFeedbackActivity.class);
                    intent.setType(data.getPushId());
                    intent.putExtra("vipId", UserPrefs.getVipId());
                    intent.putExtra("studentName", studentName);
                    intent.putExtra("page_type", data.getType());
                } else
                    intent.setClass(getAdapterContext(), PHwFeedbackActivity.class);
                intent.putExtra("grade", grade);
                intent.putExtra("date", data.getPushTime());
                intent.putExtra("pushId", data.getPushId());
                getAdapterContext().startActivity(intent);
            }
        });
    }

    public void setInfo(String source, String studentName, String grade) {
        this.source = source;
        this.studentName = studentName;
        this.grade = grade;
    }
}
