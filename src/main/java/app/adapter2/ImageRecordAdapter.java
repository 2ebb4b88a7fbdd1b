/*
 * Shows a list of photo records, each with a reformatted creation time, a course name and a
 * circular thumbnail loaded from a fixed URL prefix plus the record's file key. Tapping a
 * thumbnail opens a full preview of the same URL through a single ImagePreviewUtil shared by all
 * rows.
 */
package app.adapter2;

import android.content.Context;
import android.view.View;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;

import com.bralavio.fullparent.Parent.Data.PNantiNotSoluteData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.ImagePreviewUtil;

import java.util.List;

/**
 * 拍照记录
 */
public class ImageRecordAdapter extends BaseRecyclerAdapter<PNantiNotSoluteData> {


    /**
     * Built once in the constructor from the adapter's context and shared by every row's click
     * listener.
     */
    private ImagePreviewUtil previewHelper;

    public ImageRecordAdapter(Context context, List<PNantiNotSoluteData> data) {
        super(context, R.layout.item_image_record, data);
        previewHelper = new ImagePreviewUtil(context);
    }

    @Override
    public void convertItem(CommonViewHolder holder, final PNantiNotSoluteData data, int position) {
        holder.setViewClickListener(R.id.imageview_content, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                previewHelper.showImage("https://cdn.example" + data.getFileKey());
            }
        });
    }


    /**
     * Kept as a field but fully rewritten on each bind, so no value carries over from one row to
     * the next.
     */
    String displayTime = "";

    @Override
    public void convertItemExtra(CommonViewHolder holder, PNantiNotSoluteData data, int position) {
        // The space becomes " / " and hyphens become dots. The last three characters are then
        // dropped, so a value ending in ":ss" loses its seconds. A string shorter than three
        // characters makes substring throw.
        displayTime = data.getCreateTime().replace(" ", " / ");
        displayTime = displayTime.replace("-", ".");
        displayTime = displayTime.substring(0, displayTime.length() - 3);
        holder.setText(R.id.textview_time, displayTime);
        holder.setText(R.id.textview_course_name, data.getCourseName());
        holder.setImageUrlCircle(R.id.imageview_content, "https://cdn.example" + data.getFileKey());
    }
}
