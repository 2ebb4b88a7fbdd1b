/*
 * Shows homework pictures as rounded thumbnails with an optional feedback badge, and opens the
 * line-correction screen when one is tapped. convertItemExtra picks each picture's source and
 * badge, and convertItem wires the tap. The tap reads zuoyeData and pageType, so setZuoyeData and
 * setPageType should run before rows can be tapped. The chosen homework goes to the next screen
 * through a static field on the application class, while the row position and page type travel as
 * intent extras.
 */
package app.adapter2;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;

import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Activity.LineCorrectionActivity;
import com.bralavio.fullparent.Parent.Data.ZuoyeData;
import com.bralavio.fullparent.Parent.Data.ZuoyeMohuData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.HomeworkImagePopup2;
import com.bralavio.fullparent.Utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HomeworkAdapter extends BaseRecyclerAdapter<ZuoyeMohuData> {
    public HomeworkAdapter(Context context, List<ZuoyeMohuData> list) {
        super(context, R.layout.homework_img_item, list);
        this.context = context;
        imageHelper = new HomeworkImagePopup2(context);
        items = list;
    }

    private Context context;
    private List<ZuoyeMohuData> items;
    private ZuoyeData zuoyeData;
    /**
     * Page type sent with each tap; it stays 1 unless setPageType changes it.
     */
    private int pageType = 1;
    private HomeworkImagePopup2 imageHelper;

    @Override
    public void convertItemExtra(CommonViewHolder viewHolder, ZuoyeMohuData item, int position) {
        ImageView photoView = (ImageView) viewHolder.getView(R.id.stu_zuoye_photo);
        item.getStatus();
        // The badge shows only when getIsFeedback() is exactly 1. Any other value hides it
        // explicitly, so a row bound earlier with feedback does not keep its badge.
        if (item.getIsFeedback() == 1) {
            viewHolder.setVisibility(R.id.modify_image, View.VISIBLE);
            viewHolder.setImageResource(R.id.modify_image, R.drawable.jxzyxq_jiaozhunzhong1_icon);
        } else {
            viewHolder.setVisibility(R.id.modify_image, View.GONE);
        }
        // Picks the image source in order: homework URL, then a non-empty corrected URL, then the
        // file key. For example, an empty homework URL and an empty corrected URL fall through to
        // getFileKey().
        String url = item.getHomeworkPictureUrl();
        if (TextUtils.isEmpty(url)) {
            String fileKey = item.getCorrectedPictureUrl();
            if (fileKey == null || TextUtils.isEmpty(fileKey)) {
                url = item.getFileKey();
            } else {
                url = item.getCorrectedPictureUrl();
            }
        }
        // The corner radius is 8dp, converted to pixels for the current screen density.
        ImageLoader.loadRoundImage(context, DisplayUtils.dp2px(context, 8), url, photoView);
    }

    @Override
    public void convertItem(CommonViewHolder viewHolder, final ZuoyeMohuData item, final int position) {
        List<String> picList = new ArrayList<String>();
        viewHolder.setViewClickListener(R.id.stu_zuoye_photo, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set just before launch, so the static value matches this adapter's current
                // zuoyeData. It is null if setZuoyeData was never called.
                SSApplication.currentHomework = zuoyeData;
                // The context must be a BaseActivity or this cast throws ClassCastException. The
                // result returns to that activity with request code 0.
                BaseActivity activity = (BaseActivity) context;
                Intent intent = new Intent(context, LineCorrectionActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("zuoye_page_type", pageType);
                activity.startActivityForResult(intent, 0);
            }
        });
    }

    public void setZuoyeData(ZuoyeData zuoyeData) {
        this.zuoyeData = zuoyeData;
    }
    public void setPageType(int type) { this.pageType = type;}
}
