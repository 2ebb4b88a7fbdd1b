/*
 * Renders homework comment entries as rounded image cells with a status badge, chosen from the
 * entry's status code, and a message marker when any comment text exists. Tapping an image either
 * opens LineCorrectionActivity or shows the HomeworkImagePopup2 comment viewer and posts a
 * tracking event, depending on correctionMode and the tapped entry's status. Before opening line
 * correction, the adapter builds a ZuoyeData from the whole list and stores it in
 * SSApplication.currentHomework; the intent itself carries only the start position, picture id and
 * subject. setStudentInfo or setCourseName should be called before any tap, because those values
 * fill the ZuoyeData.
 */
package app.adapter2;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import app.model.BaseEvent;
import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import org.greenrobot.eventbus.EventBus;
import log.Logger;

import com.google.gson.Gson;
import com.bralavio.fullparent.Parent.Activity.LineCorrectionActivity;
import com.bralavio.fullparent.Parent.Data.CommentData;
import com.bralavio.fullparent.Parent.Data.ZuoyeData;
import com.bralavio.fullparent.Parent.Data.ZuoyeMohuData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.UserEvent.UserEventBase;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.HomeworkImagePopup2;
import com.bralavio.fullparent.Utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends BaseRecyclerAdapter<CommentData> {
    /**
     * The same list handed to the base adapter; openLineCorrection and the popup read every entry
     * in it, not only the tapped one.
     */
    private List<CommentData> comments;
    private String studentId = "";
    private Context context;
    private String courseName = "";
    private String childName = "";
    private String grade = "";
    private int sortOrder = 1;
    private boolean correctionMode = false;
    /**
     * Used only to turn the built ZuoyeMohuData list into a JSON array for ZuoyeData.
     */
    private Gson gson = new Gson();
    /**
     * Created once per adapter with the constructor's context and reused for every tap.
     */
    private HomeworkImagePopup2 homeworkHelper;
    public CommentAdapter(Context context, List<CommentData> list) {
        super(context, R.layout.item_comment_manager_new_list, list);
        this.context = context;
        homeworkHelper = new HomeworkImagePopup2(context);
        this.comments = list;
    }

    @Override
    public void convertItem(CommonViewHolder holder, CommentData comment, int position) {
        ImageView imageView = (ImageView) holder.getView(R.id.iv_image);
        Logger.i("CommentAdapter", "CommentAdapter item=" + comment.toString());
        // iv_image and v_message are reset on every bind, so a reused cell starts from the same
        // state before the entry's own values are applied.
        holder.setVisibility(R.id.iv_image, View.VISIBLE);
        holder.setVisibility(R.id.v_message, View.GONE);
        ImageLoader.loadRoundedImage(context, DisplayUtils.dp2px(context, 8), comment.getHomeworkCommentUrl(), imageView);
        // The marker shows if either the composition comment list or the plain comment text is
        // non-empty. getCompositionCommentList must not return null, since size() is called on it.
        if (comment.getCompositionCommentList().size() > 0 || !TextUtils.isEmpty(comment.getHomeworkComment())) {
            holder.setVisibility(R.id.tv_message, View.VISIBLE);
        } else {
            holder.setVisibility(R.id.tv_message, View.GONE);
        }
        // Only status codes 1, 2, 3, 4, 10 and 11 get a badge drawable; any other value hides
        // iv_status.
        switch (comment.getStatus()) {
            case 1:
                holder.setVisibility(R.id.iv_status, View.VISIBLE);
                holder.setImageResource(R.id.iv_status, R.drawable.parent_home_icon_warning);
                break;
            case 2:
                holder.setVisibility(R.id.iv_status, View.VISIBLE);
                holder.setImageResource(R.id.iv_status, R.drawable.parent_home_icon_warning_grey);
                break;
            case 3:
                holder.setVisibility(R.id.iv_status, View.VISIBLE);
                holder.setImageResource(R.id.iv_status, R.drawable.parent_home_icon_unreported);
                break;
            case 4:
                holder.setVisibility(R.id.iv_status, View.VISIBLE);
                holder.setImageResource(R.id.iv_status, R.drawable.parent_home_icon_comment);
                break;
            case 10:
                holder.setVisibility(R.id.iv_status, View.VISIBLE);
                holder.setImageResource(R.id.iv_status, R.drawable.parent_line_correction_icon);
                break;
            case 11:
                holder.setVisibility(R.id.iv_status, View.VISIBLE);
                holder.setImageResource(R.id.iv_status, R.drawable.parent_line_correction_icon_o);
                break;
            default:
                holder.setVisibility(R.id.iv_status, View.GONE);
                break;
        }

    }

    /**
     * These values are copied into ZuoyeData by openLineCorrection; each stays an empty string
     * until set.
     */
    public void setStudentInfo(String studentId, String courseName, String childName, String grade) {
        this.studentId = studentId;
        this.courseName = courseName;
        this.childName = childName;
        this.grade = grade;
    }

    /**
     * When true, taps on entries whose status is not 3 go to line correction instead of the popup.
     */
    public void setCorrectionMode(boolean correctionMode) {
        this.correctionMode = correctionMode;
    }
    /**
     * Builds two lists of ZuoyeMohuData from the entries that have a picture id. Status 11 entries
     * go to list with isFeedback 1; all others go to correctionData with isFeedback set to their
     * status. Only the list for the tapped entry's group is sent on.
     */
    private void openLineCorrection(int selectPosition) {
        List correctionData = new ArrayList<>();
        List list = new ArrayList<>();
        for (CommentData data : comments) {
            if(!TextUtils.isEmpty(data.getHomeworkPictureId())){
                // This check reads the tapped entry, not the loop entry, so a status 3 selection
                // skips every entry. The click handler only calls this method for a status other
                // than 3.
                if(comments.get(selectPosition).getStatus()==3){
                    continue;
                }
                ZuoyeMohuData zuoyedetailData = new ZuoyeMohuData();
                zuoyedetailData.setSubject(courseName);
                zuoyedetailData.setHomeworkPictureId(data.getHomeworkPictureId());
                zuoyedetailData.setHomeworkComment(data.getHomeworkComment());
                zuoyedetailData.setCompositionCorrected(data.getCompositionCorrected());
                // The picture URL is stored as the file key.
                zuoyedetailData.setFileKey(data.getHomeworkPictureUrl());
                if (data.getStatus() == 11) {
                    zuoyedetailData.setIsFeedback(1);
                    list.add(zuoyedetailData);
                } else {
                    zuoyedetailData.setIsFeedback(data.getStatus());
                    correctionData.add(zuoyedetailData);
                }
            }
        }

        ZuoyeData zuoyeData = new ZuoyeData();
        zuoyeData.setChildName(childName);
        zuoyeData.setGrade(grade);
        int openFeedbackPosition = 0;
        // The start index is the tapped entry's place among the entries of its own group (status
        // 11, or not 11), matched by picture id. For example, with statuses [2, 11, 4, 11],
        // tapping the last entry gives index 1 among the two status 11 entries.
        if (comments.get(selectPosition).getStatus() == 11) {
            //已反馈的
            List<CommentData> feedbackList = new ArrayList<>();
            for (CommentData comment : comments) {
                if (comment.getStatus() == 11) {
                    feedbackList.add(comment);
                }
            }
            for (int i = 0; i < feedbackList.size(); i++) {
                // equals is called on the tapped entry's picture id, so that id must not be null
                // here.
                if (comments.get(selectPosition).getHomeworkPictureId().equals(feedbackList.get(i).getHomeworkPictureId())) {
                    openFeedbackPosition = i;
                    break;
                }
            }
            // feedbackList also counts entries without a picture id, so the index can point past
            // the end of list. In that case it falls back to 0; for example, index 2 with a list
            // of size 2 becomes 0.
            if (openFeedbackPosition > list.size() - 1) {
                openFeedbackPosition = 0;
            }
            zuoyeData.setList(gson.toJsonTree(list).getAsJsonArray());
        } else {
            //未反馈
            List<CommentData> feedbackList = new ArrayList<>();
            for (CommentData comment : comments) {
                if (comment.getStatus() != 11) {
                    feedbackList.add(comment);
                }
            }
            for (int i = 0; i < feedbackList.size(); i++) {
                if (comments.get(selectPosition).getHomeworkPictureId().equals(feedbackList.get(i).getHomeworkPictureId())) {
                    openFeedbackPosition = i;
                    break;
                }
            }
            // Same fallback for the other group: an index past the end of correctionData resets to
            // 0.
            if (openFeedbackPosition > correctionData.size() - 1) {
                openFeedbackPosition = 0;
            }
            zuoyeData.setList(gson.toJsonTree(correctionData).getAsJsonArray());
        }
        zuoyeData.setCourseName(courseName);
        // The full data set is stored in the static SSApplication.currentHomework; the intent
        // below carries only the position, picture id and subject.
        SSApplication.currentHomework=zuoyeData;
        Intent intent = new Intent();
        intent.setClass(context, LineCorrectionActivity.class);

        intent.putExtra("position", openFeedbackPosition);
        intent.putExtra("homeworkPictureId", comments.get(selectPosition).getHomeworkPictureId());
        intent.putExtra("subject", courseName);
        context.startActivity(intent);

    }

    public void setHomework(ZuoyeData homework) {
        this.homework = homework;
    }

    private ZuoyeData homework;
    @Override
    public void convertItemExtra(CommonViewHolder holder, CommentData comment, int position) {
        // The listener captures this bind's position and comment; the popup receives the whole
        // list plus that position.
        holder.setViewClickListener(R.id.iv_image, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Status 3 entries always take the popup path, even in correction mode.
                if(correctionMode&&comment.getStatus()!=3){
                    openLineCorrection(position);
                }else {
                    homeworkHelper.showComments(comments, position);
                    // After the popup is shown, posts a "USER_EVENT" BaseEvent wrapping a
                    // UserEventBase built from two fixed codes.
                    EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_41","T_1")));
                }
            }
        });
    }



    /**
     * Also used as the subject for line correction and written into each ZuoyeMohuData.
     */
    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }
}
