/*
 * Shows one row per homework submission with the child's name, an optional league name, the date
 * and a horizontal strip of its pictures. convertItem parses each JSON element of the item's list
 * with the shared Gson into ZuoyeMohuData. It hands these to app.adapter2.HomeworkAdapter to fill
 * the strip. Tapping either of the two type-dependent cells stores the homework in the static
 * SSApplication.currentHomework and then starts LineCorrectionActivity for a result. The homework
 * is passed through that static field, not the intent.
 */
package app.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Activity.LineCorrectionActivity;
import com.bralavio.fullparent.Parent.Data.ZuoyeData;
import com.bralavio.fullparent.Parent.Data.ZuoyeMohuData;
import com.bralavio.fullparent.SSApplication;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;

import java.util.ArrayList;
import java.util.List;

public class HomeworkAdapter extends BaseRecyclerAdapter<ZuoyeData> {
    private BaseActivity activity;
    private List<ZuoyeData> items;
    private Gson gson;

    public HomeworkAdapter(BaseActivity context, List<ZuoyeData> items, Gson gson) {
        super(context, R.layout.zuoye_item, items);
        this.activity = context;
        this.items = items;
        this.gson = gson;
    }

    /**
     * The static field is set before the activity starts because the intent carries no extras; the
     * result comes back to the hosting BaseActivity with request code 0.
     */
    private void openLineCorrection(ZuoyeData homework, int position) {
        SSApplication.currentHomework = homework;
        Intent intent = new Intent(activity, LineCorrectionActivity.class);
        activity.startActivityForResult(intent, 0);
    }

    @Override
    public void convertItem(CommonViewHolder holder, final ZuoyeData item, final int position) {
        // Only a partial value of exactly 1 shows the corrected-task view; any other value hides
        // it.
        if (item.getPartial() == 1) {
            holder.setVisibility(R.id.corrected_task_view, View.VISIBLE);
        } else {
            holder.setVisibility(R.id.corrected_task_view, View.GONE);
        }
        holder.setText(R.id.submit_tv, activity.getString(R.string.see_detail));
        holder.setImageUrlCircle(R.id.avatar, item.getImgUrl());

        if (TextUtils.isEmpty(item.getLeagueName())) {
            holder.setText(R.id.nickname, item.getChildName());
        } else {
            holder.setText(R.id.nickname, item.getChildName() + " - " + item.getLeagueName());
        }
        holder.setText(R.id.date, item.getCreateTime());

        // A new layout manager and picture adapter are created on every bind, and the JSON list is
        // parsed again each time; getList must not be null.
        RecyclerView recyclerView = holder.getView(R.id.recycler_view);
        LinearLayoutManager linearLayout = new LinearLayoutManager(activity,
                LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayout);

        List<ZuoyeMohuData> zuoyeMohuDatas = new ArrayList<>();
        for (JsonElement jsonObject : item.getList()) {
            zuoyeMohuDatas.add(gson.fromJson(jsonObject, ZuoyeMohuData.class));
        }
        app.adapter2.HomeworkAdapter pictureAdapter = new app.adapter2.HomeworkAdapter(activity, zuoyeMohuDatas);
        pictureAdapter.setZuoyeData(item);
        recyclerView.setAdapter(pictureAdapter);

        // Type "0" shows cell_activity with the course-homework text, and any other type shows
        // cell_no_contact with the other string; getType must not be null, since equals is called
        // on it.
        if (item.getType().equals("0")) {
            holder.setVisibility(R.id.cell_activity, View.VISIBLE);
            holder.setVisibility(R.id.cell_no_contact, View.GONE);
            holder.setText(R.id.hw_item, String.format(activity.getString(R.string.submit_course_homework), item.getCourseName()));
        } else {
            holder.setVisibility(R.id.cell_activity, View.GONE);
            holder.setVisibility(R.id.cell_no_contact, View.VISIBLE);
            holder.setText(R.id.hw_item, String.format(activity.getString(R.string.submit_alone_guoren), item.getCourseName()));
        }
    }

    @Override
    public void convertItemExtra(CommonViewHolder holder, final ZuoyeData item, final int position) {
        // Both cells open the same screen, so whichever one the type made visible works the same
        // way.
        holder.setViewClickListener(R.id.cell_no_contact, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLineCorrection(item, position);
            }
        });
        holder.setViewClickListener(R.id.cell_activity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLineCorrection(item, position);
            }
        });

    }
}
