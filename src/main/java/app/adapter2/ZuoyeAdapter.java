/*
 * Binds homework rows: the child's avatar, name and time, a subject icon, and a horizontal preview
 * of the pictures parsed from the item's JSON array. A status section then switches between a
 * "planning" layout and a "finish" layout. A tap on either layout hands the row's item to
 * LineCorrectionActivity through the static SSApplication.currentHomework field and starts it for
 * result with request code 0. The single displayState field is rewritten on every bind and passed
 * to each row's nested HomeworkAdapter as its page type.
 */
package app.adapter2;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Activity.LineCorrectionActivity;
import com.bralavio.fullparent.Parent.Data.ZuoyeData;
import com.bralavio.fullparent.Parent.Data.ZuoyeMohuData;
import com.bralavio.fullparent.SSApplication;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import log.Logger;

import java.util.ArrayList;
import java.util.List;

public class ZuoyeAdapter extends BaseRecyclerAdapter<ZuoyeData> {
    private Gson gson;
    private BaseActivity activity;
    private List<ZuoyeData> zuoyeList;
    /**
     * Shared by all rows: each bind overwrites it before handing it to that row's nested adapter,
     * so a value set through setDisplayState lasts only until the next bind.
     */
    private int displayState = 1;

    public ZuoyeAdapter(BaseActivity activity, List<ZuoyeData> datas, Gson gson) {
        super(activity, R.layout.item_zuoye, datas);
        this.activity = activity;
        this.gson = gson;
        this.zuoyeList = datas;
    }


    @Override
    public void convertItem(CommonViewHolder commonViewHolder, final ZuoyeData ZuoyeData, int position) {
        // Both layouts do the same thing. The item travels through the static application field
        // rather than intent extras, and it is set just before the activity starts.
        commonViewHolder.setViewClickListener(R.id.ll_zuoye_finish, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(activity, LineCorrectionActivity.class);
                SSApplication.currentHomework = ZuoyeData;
                activity.startActivityForResult(intent, 0);
            }
        });
        commonViewHolder.setViewClickListener(R.id.ll_zuoye_planing, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(activity, LineCorrectionActivity.class);
                SSApplication.currentHomework = ZuoyeData;
                activity.startActivityForResult(intent, 0);
            }
        });
    }

    @Override
    public void convertItemExtra(CommonViewHolder commonViewHolder, final ZuoyeData item, final int position) {
        commonViewHolder.setImageUrl(R.id.iv_head, item.getImgUrl());
        commonViewHolder.setText(R.id.tv_name, item.getChildName());
        commonViewHolder.setText(R.id.tv_zoye_time, item.getCreateTime());
        // The subject is matched by comparing the course name with the localized subject strings.
        // A name that matches none of them leaves the icon as it is.
        if (item.getCourseName().equals(activity.getResources().getString(R.string.yuwen))) {
            commonViewHolder.setImageResource(R.id.iv_homework_type, R.mipmap.icon_chinses);
        } else if (item.getCourseName().equals(activity.getResources().getString(R.string.shuxue))) {
            commonViewHolder.setImageResource(R.id.iv_homework_type, R.mipmap.shuxue_icon);
        } else if (item.getCourseName().equals(activity.getResources().getString(R.string.yingyu))) {
            commonViewHolder.setImageResource(R.id.iv_homework_type, R.mipmap.icon_english);
        }
        // A type of "2" overrides any subject icon with the free-study icon.
        if (!TextUtils.isEmpty(item.getType()) && item.getType().equals("2")) {
            commonViewHolder.setImageResource(R.id.iv_homework_type, R.mipmap.icon_free_study);
        }
        RecyclerView list_preview = (RecyclerView) commonViewHolder.getView(R.id.list_preview);
        list_preview.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        List<ZuoyeMohuData> listPreview = new ArrayList<>();
        JsonArray picList = item.getList();
        // Stays true until any picture reports isFeedback 0, so an empty picture array counts as
        // finished.
        Boolean finish = true;
        ZuoyeMohuData homeworkPic;
        for (JsonElement jsonElement : picList) {
            // Each array element is parsed with the Gson instance passed to the constructor.
            homeworkPic = gson.fromJson(jsonElement, ZuoyeMohuData.class);
            if (homeworkPic.getIsFeedback() == 0) {
                finish = false;
            }
            Logger.i("ZuoyeAdapter", "setContent homeworkPic=" + homeworkPic.toString());
            listPreview.add(homeworkPic);
        }
        final HomeworkAdapter homeworkAdapter = new HomeworkAdapter(activity, listPreview);
        homeworkAdapter.setZuoyeData(item);
        // Type "2" always uses the finish layout. For other types the feedback scan decides: any
        // unreviewed picture shows the planning layout with state 0, otherwise the finish layout
        // with state 1.
        if (!TextUtils.isEmpty(item.getType()) && item.getType().equals("2")) {
            commonViewHolder.setVisibility(R.id.ll_zuoye_planing, View.GONE);
            commonViewHolder.setVisibility(R.id.ll_zuoye_finish, View.VISIBLE);
            commonViewHolder.setText(R.id.tv_study_status, activity.getString(R.string.zhouzhoupl));
            displayState = 1;
        } else {
            if (!finish) {
                commonViewHolder.setVisibility(R.id.ll_zuoye_planing, View.VISIBLE);
                commonViewHolder.setVisibility(R.id.ll_zuoye_finish, View.GONE);
                commonViewHolder.setText(R.id.tv_study_status, String.format(activity.getString(R.string.zhoubaoGenggai), item.getCourseName()));
                displayState = 0;
            } else {
                commonViewHolder.setVisibility(R.id.ll_zuoye_planing, View.GONE);
                commonViewHolder.setVisibility(R.id.ll_zuoye_finish, View.VISIBLE);
                commonViewHolder.setText(R.id.tv_study_status, String.format(activity.getString(R.string.zhoubaoGenggai1), item.getCourseName()));
                displayState = 1;
            }
        }
        // Must follow the branch above, which has just set displayState for this row.
        homeworkAdapter.setPageType(displayState);
        list_preview.setAdapter(homeworkAdapter);
    }

    /**
     * Any value set here is replaced by the next convertItemExtra call.
     */
    public void setDisplayState(int displayState) {
        this.displayState = displayState;
    }

}
