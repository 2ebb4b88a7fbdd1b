/*
 * Renders one daily training task card per item: date and weekday, optional teacher advice, a
 * numbered list of parent reminders and one status button per recognised subject. convertItemExtra
 * parses each subject entry with Gson and passes it to bindSubjectButton with that subject's icon,
 * status text and container, which set their look and tap behaviour from the status. Finding
 * chemistry or biology reveals the reflect view and is passed to the feedback screen opened from
 * the library title. The midStudent flag, set through setMidStudent, is forwarded to the job
 * detail screen.
 */
package app.adapter2;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Parent.Activity.PFeedbackActivity;
import com.bralavio.fullparent.Parent.Activity.PJobDetailActivity;
import com.bralavio.fullparent.Parent.Data.PTaskData;
import com.bralavio.fullparent.Utils.ImagePreviewUtil;

import java.util.List;

public class TrainingTaskAdapter extends BaseRecyclerAdapter<PTaskData.SujectTaskObject> {

    private Context context;
    /**
     * One Gson instance reused to turn each subject JSON element into a SubjectTaskList.
     */
    private Gson gson = new Gson();
    /**
     * False until setMidStudent is called; it is read only inside the subject tap handler, so a
     * change affects later taps without rebinding.
     */
    private boolean midStudent;
    ImagePreviewUtil mediaHelper;

    public TrainingTaskAdapter(Context context, List<PTaskData.SujectTaskObject> headerDatas) {
        super(context, R.layout.train_task_item, headerDatas);
        this.context = context;
        mediaHelper = new ImagePreviewUtil(context);
    }

    @Override
    public void convertItem(CommonViewHolder holder, PTaskData.SujectTaskObject item, int position) {
        // Tapping the teacher's avatar opens a preview of the same teacher image URL that is shown
        // in the row.
        holder.setViewClickListener(R.id.teacher_img, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //显示老师图片
                mediaHelper.showImage(item.getTeacherImg());
            }
        });
    }

    /**
     * Styles one subject's button and wires its tap; the callers pick the three views by matching
     * ids, so all three belong to the same subject.
     */
    private void bindSubjectButton(final PTaskData.SujectTaskObject task, final PTaskData.SubjectTaskList subjectTaskList,
                                   ImageView subjectIcon, TextView subjectStatus, RelativeLayout relativeLayout) {
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen opens only for a status other than 1 on a non-library task;
                // status 2 on a non-library task opens it, while the same status on a library task
                // does nothing.
                if (subjectTaskList.getStatus() != 1 && !task.getLibaryFlag()) {
                    //跳转到下一个页面
                    Intent detailIntent = new Intent();
                    detailIntent.setClass(context, PJobDetailActivity.class);
                    detailIntent.putExtra("current_is_main", midStudent);
                    // The subject name travels in the intent's type field rather than in an extra,
                    // and the task date goes in the "task_date" extra.
                    detailIntent.setType(subjectTaskList.getSubject());
                    detailIntent.putExtra("task_date", task.getDate());
                    context.startActivity(detailIntent);
                }

            }
        });
        // Status 1 and any unlisted value use the unopen colour and background, 2, 3 and 4 use the
        // open colour with the lighter background for library tasks, and 7 always uses the lighter
        // background. Only 4 shows the icon; 7 does not set its visibility.
        switch (subjectTaskList.getStatus()) {
            case 1:
                //未开放
                subjectStatus.setText(context.getString(R.string.subject_unopen));
                subjectIcon.setVisibility(View.GONE);
                subjectStatus.setTextColor(context.getResources().getColor(R.color.home_task_unopen));
                relativeLayout.setBackgroundResource(R.drawable.unopen_task_bg);
                break;
            case 2:
                //未完成
                subjectStatus.setText(context.getString(R.string.subject_unfinish));
                subjectIcon.setVisibility(View.GONE);
                subjectStatus.setTextColor(context.getResources().getColor(R.color.home_task_open));
                if (task.getLibaryFlag()) {
                    relativeLayout.setBackgroundResource(R.drawable.light_train_task_bg);
                } else {
                    relativeLayout.setBackgroundResource(R.drawable.open_task_bg);
                }
                break;
            case 3:
                //批改中
                if (task.getLibaryFlag()) {
                    subjectStatus.setText(context.getString(R.string.subject_check));
                    relativeLayout.setBackgroundResource(R.drawable.light_train_task_bg);
                } else {
                    subjectStatus.setText(context.getString(R.string.subject_check_finish));
                    relativeLayout.setBackgroundResource(R.drawable.open_task_bg);
                }
                subjectIcon.setVisibility(View.GONE);
                subjectStatus.setTextColor(context.getResources().getColor(R.color.home_task_open));
                break;
            case 4:
                //批改完
                subjectIcon.setVisibility(View.VISIBLE);
                subjectStatus.setTextColor(context.getResources().getColor(R.color.home_task_open));
                if (task.getLibaryFlag()) {
                    subjectStatus.setText(context.getString(R.string.common_finish_and_see));
                    relativeLayout.setBackgroundResource(R.drawable.light_train_task_bg);
                } else {
                    relativeLayout.setBackgroundResource(R.drawable.open_task_bg);
                    subjectStatus.setText(context.getString(R.string.subject_check_finish));
                }
                break;
            case 7:
                //旧task
                subjectStatus.setText(context.getString(R.string.history_task));
                subjectStatus.setTextColor(context.getResources().getColor(R.color.home_task_open));
                relativeLayout.setBackgroundResource(R.drawable.light_train_task_bg);
                break;
            default:
                //失败
                subjectStatus.setText(context.getString(R.string.task_failed));
                subjectStatus.setTextColor(context.getResources().getColor(R.color.home_task_unopen));
                relativeLayout.setBackgroundResource(R.drawable.unopen_task_bg);
                break;
        }
    }

    @Override
    public void convertItemExtra(CommonViewHolder holder, final PTaskData.SujectTaskObject item, int position) {
        holder.setText(R.id.status_info, item.getDate() + "/" + item.getWeek());
        // The advice text is set even when empty; the check below then hides the whole teacher
        // block in that case.
        holder.setText(R.id.teacher_say, item.getTeacherAdvice());
        if (item.getLibaryFlag()) {
            holder.setVisibility(R.id.libary_title, View.VISIBLE);
        } else {
            holder.setVisibility(R.id.libary_title, View.GONE);
        }
        if (TextUtils.isEmpty(item.getTeacherAdvice())) {
            holder.setVisibility(R.id.teacher_layout, View.GONE);
        } else {
            holder.setVisibility(R.id.teacher_layout, View.VISIBLE);
            holder.setText(R.id.name, item.getTeacherName());
            holder.setImageUrlCircle(R.id.teacher_img, item.getTeacherImg());
        }
        StringBuilder remind = new StringBuilder();
        int num = 0;
        // getParentalConcern must hold a JSON array, as getAsJsonArray throws otherwise. Entries
        // are numbered from 1 with two digits below ten, so the first is "01." and the tenth
        // "10.", and each ends with a newline.
        for (JsonElement json : item.getParentalConcern().getAsJsonArray()) {
            if (++num < 10) {
                remind.append("0" + num + ".");
            } else {
                remind.append(num + ".");
            }
            remind.append(json.getAsString());
            remind.append("\n");
        }
        // An empty array leaves the builder empty and hides the reminder area; otherwise the last
        // newline is cut off, so three entries give exactly three lines.
        if (!TextUtils.isEmpty(remind.toString())) {
            holder.setVisibility(R.id.bg_remind, View.VISIBLE);
            holder.setText(R.id.remind, remind.toString().substring(0, remind.toString().length() - 1));
        } else {
            holder.setVisibility(R.id.bg_remind, View.GONE);
        }

        boolean subjectFlag = false;
        // Subject text is compared with the current locale's string resources; an entry naming any
        // other subject is skipped by the continue below.
        for (JsonElement element : item.getSubjectTaskList().getAsJsonArray()) {
            PTaskData.SubjectTaskList subjectTaskList = gson.fromJson(element, PTaskData.SubjectTaskList.class);
            boolean needReflex = false;
            if (subjectTaskList.getSubject().equals(context.getString(R.string.english))) {
                bindSubjectButton(item, subjectTaskList, (ImageView) holder.getView(R.id.light_icon_en), (TextView) holder.getView(R.id.light_status_en), (RelativeLayout) holder.getView(R.id.relative_en));
            } else if (subjectTaskList.getSubject().equals(context.getString(R.string.chinese))) {
                bindSubjectButton(item, subjectTaskList, (ImageView) holder.getView(R.id.light_icon_ch), (TextView) holder.getView(R.id.light_status_ch), (RelativeLayout) holder.getView(R.id.relative_ch));
            } else if (subjectTaskList.getSubject().equals(context.getString(R.string.math))) {
                bindSubjectButton(item, subjectTaskList, (ImageView) holder.getView(R.id.light_icon_math), (TextView) holder.getView(R.id.light_status_math), (RelativeLayout) holder.getView(R.id.relative_math));
            } else if (subjectTaskList.getSubject().equals(context.getString(R.string.chemistry))) {
                bindSubjectButton(item, subjectTaskList, (ImageView) holder.getView(R.id.light_icon_chemical), (TextView) holder.getView(R.id.light_status_chemical), (RelativeLayout) holder.getView(R.id.relative_chemical));
                needReflex = true;
            } else {
                if (!subjectTaskList.getSubject().equals(context.getString(R.string.biology))) {//生物
                    continue;
                } else {
                    bindSubjectButton(item, subjectTaskList, (ImageView) holder.getView(R.id.light_icon_bilao), (TextView) holder.getView(R.id.light_status_bilao), (RelativeLayout) holder.getView(R.id.relative_bilao));
                    needReflex = true;
                }
            }
            if (needReflex) {
                subjectFlag = true;
            }
        }
        // subjectFlag ends true if at least one chemistry or biology entry was found; a card with
        // only English and math keeps it false and hides the reflect view.
        if (subjectFlag) {
            holder.setVisibility(R.id.reflect, View.VISIBLE);
        } else {
            holder.setVisibility(R.id.reflect, View.GONE);
        }

        // The anonymous listener can only capture an effectively final local, so the flag is
        // copied once the loop has finished changing it.
        final boolean finalSubjectFlag = subjectFlag;
        holder.setViewClickListener(R.id.libary_title, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PFeedbackActivity.class);
                // The feedback screen receives the task date as the intent type and, as
                // "intent_mid_student", whether chemistry or biology appeared.
                intent.setType(item.getDate());
                intent.putExtra("intent_mid_student", finalSubjectFlag);
                context.startActivity(intent);
            }
        });
    }

    public void setMidStudent(boolean midStudent) {
        this.midStudent = midStudent;
    }
}
