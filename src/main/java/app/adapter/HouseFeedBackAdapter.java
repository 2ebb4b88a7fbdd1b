/*
 * Binds one daily homework-feedback card per item: date and weekday, the teacher's advice with
 * name and round avatar, a numbered list of parent concerns, and a row of subject status buttons.
 * Subject entries arrive as raw JSON. Each one is parsed with Gson and routed to its pair of views
 * by comparing its subject name with localized string resources. The item's library flag decides
 * whether the bell entry shows and how the subject buttons look and behave. Call setStudentName
 * and setStudentId before any click fires, because both click handlers read those fields into
 * intent extras.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Master.Data.HouseFeedBackTaskData;
import com.bralavio.fullparent.Master.HouseHwFeedbackActivity;
import com.bralavio.fullparent.Master.HouseWorkDetailActivity;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.ImagePreviewUtil;

import java.util.List;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;

public class HouseFeedBackAdapter extends BaseRecyclerAdapter<HouseFeedBackTaskData.SujectTaskObject> {
    private Context context;
    private String studentName;
    private String studentId;
    /**
     * One Gson instance is reused to parse every subject entry on each bind.
     */
    private Gson gson = new Gson();
    /**
     * Sent to the homework detail screen as the current_is_main extra when a subject button is
     * tapped.
     */
    private boolean currentIsMain;
    ImagePreviewUtil imageHelper;
    /**
     * The layout is fixed to the feedback task item. The preview helper is created once per
     * adapter and shared by every avatar click.
     */
    public HouseFeedBackAdapter(Context context, List<HouseFeedBackTaskData.SujectTaskObject> data) {
        super(context, R.layout.layout_feedback_task_item, data);
        this.context = context;
        imageHelper = new ImagePreviewUtil(context);
    }
    @Override
    public void convertItem(final CommonViewHolder holder, final HouseFeedBackTaskData.SujectTaskObject objectData, final int position) {
        //老师头像
        holder.setViewClickListener(R.id.paper_img, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageHelper.showImage(objectData.getTeacherImg());
            }
        });

    }
    @Override
    public void convertItemExtra(CommonViewHolder holder, final HouseFeedBackTaskData.SujectTaskObject objectData, int position) {
        holder.setText(R.id.current_time,objectData.getDate()+"/"+objectData.getWeek());
        holder.setText(R.id.teacher_words,objectData.getTeacherAdvice());
        // The bell, which opens the feedback screen, is shown only for library-flagged items.
        if (objectData.getLibaryFlag()){
            holder.setVisibility(R.id.bell_img, View.VISIBLE);

        }else {
            holder.setVisibility(R.id.bell_img, View.GONE);
        }
        // A null or empty advice hides the whole teacher block, so the name and avatar are loaded
        // only when there is advice to show.
        if(TextUtils.isEmpty(objectData.getTeacherAdvice())) {
            holder.setVisibility(R.id.teacher_feed_lay,View.GONE);
        }else  {
            holder.setVisibility(R.id.teacher_feed_lay,View.VISIBLE);
            holder.setText(R.id.teacher_name,objectData.getTeacherName());
            holder.setImageUrlCircle(R.id.paper_img,objectData.getTeacherImg());
        }
        // getParentalConcern must hold a JSON array, since getAsJsonArray is called on it
        // directly. Each concern gets a two-digit counter and a dot in front and a newline after
        // it: the third entry becomes "03." and the twelfth "12.".
        StringBuilder stringBuilder = new StringBuilder();
        int content_num = 0;
        for (JsonElement jsonElement : objectData.getParentalConcern().getAsJsonArray()) {
            content_num ++;
            if (content_num < 10){
                stringBuilder.append("0" + content_num + ".");
            }else {
                stringBuilder.append(content_num + ".");
            }
            stringBuilder.append(jsonElement.getAsString());
            stringBuilder.append("\n");
        }
        // With no concerns the builder stays empty and the block is hidden. Otherwise the last
        // newline is cut off so the text does not end on a blank line, e.g. "01.a\n02.b\n" is
        // shown as "01.a\n02.b".
        if (!TextUtils.isEmpty(stringBuilder.toString())){
            holder.setVisibility(R.id.parents_feedback_lay,View.VISIBLE);
            holder.setText(R.id.parents_feedback_content,stringBuilder.toString().substring(0,stringBuilder.toString().length()-1));
        }else {
            holder.setVisibility(R.id.parents_feedback_lay,View.GONE);
        }

        // Only a physics or chemistry entry sets this flag. The subject_case_lay container is
        // therefore shown only when one of those two is present, while English, Chinese and maths
        // entries still bind their own views.
        boolean is_have_data = false;
        for (JsonElement jsonElement : objectData.getSubjectTaskList().getAsJsonArray()) {
            // Each subject entry is parsed into its own object. An entry whose subject matches
            // none of the five resource strings is skipped.
            HouseFeedBackTaskData.SubjectTaskList subjectTaskList = gson.fromJson(jsonElement, HouseFeedBackTaskData.SubjectTaskList.class);
            if (subjectTaskList.getSubject().equals(context.getString(R.string.eanglish))){
                TextView case_text = (TextView) holder.getView(R.id.english_case);
                TextView english_btn = (TextView) holder.getView(R.id.english_btn);
                bindSubjectButtons(objectData, subjectTaskList, case_text, english_btn);
            }else if (subjectTaskList.getSubject().equals(context.getString(R.string.chinese))){
                TextView case_text = (TextView) holder.getView(R.id.chinese_case);
                TextView chinese_btn = (TextView) holder.getView(R.id.chinese_btn);
                bindSubjectButtons(objectData, subjectTaskList, case_text, chinese_btn);

            }else if (subjectTaskList.getSubject().equals(context.getString(R.string.maths))){
                TextView case_text = (TextView) holder.getView(R.id.math_case);
                TextView math_btn = (TextView) holder.getView(R.id.math_btn);
                bindSubjectButtons(objectData, subjectTaskList, case_text, math_btn);

            }else if (subjectTaskList.getSubject().equals(context.getString(R.string.physics))){
                TextView case_text = (TextView) holder.getView(R.id.physical_case);
                TextView physical_btn = (TextView) holder.getView(R.id.physical_btn);
                bindSubjectButtons(objectData, subjectTaskList, case_text, physical_btn);
                is_have_data = true;

            }else if (subjectTaskList.getSubject().equals(context.getString(R.string.chemistry))){
                TextView case_text = (TextView) holder.getView(R.id.chemical_case);
                TextView chemical_btn = (TextView) holder.getView(R.id.chemical_btn);
                bindSubjectButtons(objectData, subjectTaskList, case_text, chemical_btn);
                is_have_data = true;
            }
        }
        if (is_have_data){
            holder.setVisibility(R.id.subject_case_lay,View.VISIBLE);
        }else {
            holder.setVisibility(R.id.subject_case_lay,View.GONE);
        }
        // The bell click carries pushId in the intent type field, plus the date, and the student
        // id and name set through the setters.
        holder.setViewClickListener(R.id.bell_img, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, HouseHwFeedbackActivity.class);
                intent.setType(objectData.getPushId());
                intent.putExtra("date", objectData.getDate());
                intent.putExtra("vipId",studentId);
                intent.putExtra("studentName",studentName);
                context.startActivity(intent);
            }
        });
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    /**
     * Sets the tap rule and the display state of one subject's status text and button. It runs
     * once per matched subject on every bind, so the listener is replaced each time.
     */
    private void bindSubjectButtons(final HouseFeedBackTaskData.SujectTaskObject objectData,
                                    final HouseFeedBackTaskData.SubjectTaskList subjectTaskList,
                                    TextView case_text, TextView subject_btn) {
        subject_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen opens only when the task has started (status is not 1) and the
                // item is not library-flagged; otherwise the tap does nothing. The subject name
                // travels in the intent type field.
                if (subjectTaskList.getStatus() != 1 && !objectData.getLibaryFlag()) {
                    Intent intent = new Intent();
                    intent.setClass(context, HouseWorkDetailActivity.class);
                    intent.putExtra("current_is_main", currentIsMain);
                    intent.putExtra("current_data",objectData.getDate());
                    intent.setType(subjectTaskList.getSubject());
                    intent.putExtra("studentid", studentId);
                    context.startActivity(intent);
                }
            }
        });
        // Status codes drive the look. 1 and any unlisted code show not started in the muted
        // color, 2 and 3 show elapsed minutes, 4 shows finished, and 7 puts the suspended text on
        // both views.
        switch (subjectTaskList.getStatus()){
            case 1:
                case_text.setText(context.getString(R.string.task_no_start));
                subject_btn.setText(context.getString(R.string.task_not_start));
                subject_btn.setTextColor(context.getResources().getColor(R.color.font_unstar_img));
                subject_btn.setBackgroundResource(R.drawable.shape_no_start);
                break;

            case 2:
                // A cost time of 0 shows the under-one-minute text. Otherwise the number is joined
                // to the minutes suffix, so 15 becomes "15" followed by the task_min string.
                if (subjectTaskList.getCostTime() == 0) {
                    case_text.setText(R.string.task_less_one_min);
                }else {
                    case_text.setText(subjectTaskList.getCostTime() + context.getString(R.string.task_min));
                }

                subject_btn.setText(context.getString(R.string.task_doing));
                subject_btn.setTextColor(context.getResources().getColor(R.color.red_FF6465));
                // Library-flagged items use the orange-stroke background and other items the
                // orange-filled stroke shape. Cases 3 and 4 also swap the button text on the same
                // flag.
                if (objectData.getLibaryFlag()){
                    subject_btn.setBackgroundResource(R.drawable.shape_white_bg_orange_stroke);
                }else {
                    subject_btn.setBackgroundResource(R.drawable.shape_white_bg_stroke_orange_bg);
                }
                break;

            case 3:
                if (subjectTaskList.getCostTime() == 0) {
                    case_text.setText(R.string.task_less_one_min);
                }else {
                    case_text.setText(subjectTaskList.getCostTime() + context.getString(R.string.task_min));
                }
                if (objectData.getLibaryFlag()){
                    subject_btn.setText(context.getString(R.string.ensure_again));
                    subject_btn.setBackgroundResource(R.drawable.shape_white_bg_orange_stroke);
                }else {
                    subject_btn.setText(context.getString(R.string.check_task));
                    subject_btn.setBackgroundResource(R.drawable.shape_white_bg_stroke_orange_bg);
                }
                subject_btn.setTextColor(context.getResources().getColor(R.color.red_FF6465));
                break;
            case 4:
                case_text.setText(R.string.final_finish);
                subject_btn.setTextColor(context.getResources().getColor(R.color.red_FF6465));
                if (objectData.getLibaryFlag()){
                    subject_btn.setText(context.getString(R.string.get_task));
                    subject_btn.setBackgroundResource(R.drawable.shape_white_bg_orange_stroke);
                }else {
                    subject_btn.setBackgroundResource(R.drawable.shape_white_bg_stroke_orange_bg);
                    subject_btn.setText(context.getString(R.string.check_task));
                }

                break;
            // Suspended lessons always get the orange-stroke background, whatever the library
            // flag.
            case 7:
                //已停课
                case_text.setText(context.getString(R.string.task_suspend_class));
                subject_btn.setText(context.getString(R.string.task_suspend_class));
                subject_btn.setTextColor(context.getResources().getColor(R.color.red_FF6465));
                subject_btn.setBackgroundResource(R.drawable.shape_white_bg_orange_stroke);
                break;
            default:
                case_text.setText(context.getString(R.string.task_no_start));
                subject_btn.setText(context.getString(R.string.task_not_start));
                subject_btn.setTextColor(context.getResources().getColor(R.color.font_unstar_img));
                subject_btn.setBackgroundResource(R.drawable.shape_no_start);
                break;
        }
    }
}
