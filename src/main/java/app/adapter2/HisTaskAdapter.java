/*
 * Renders history task rows in two layouts. Homework rows (TYPE_WORK) show status badges for math,
 * Chinese and English, the teacher's advice and a nested list of parental concerns. All other
 * types show a score, a subject icon and a partly coloured headline. convertItem draws each row
 * and convertItemExtra attaches the tap handlers, which open detail, feedback or check-result
 * screens. Both methods sort the subject list the same way: an entry matching the localized math
 * or Chinese name goes to that subject, and any other entry counts as English. isFeedbackPending
 * drives both the "pending feedback" badge and whether tapping a badge opens the detail screen.
 */
package app.adapter2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Parent.Activity.PCheckReseltActivity;
import com.bralavio.fullparent.Parent.Activity.PHwDetailActivity;
import com.bralavio.fullparent.Parent.Activity.PHwFeedbackActivity;
import com.bralavio.fullparent.Parent.Data.HisTaskData;
import android.text.TextUtils;

import java.util.List;

public class HisTaskAdapter extends BaseRecyclerAdapter<HisTaskData> {
    /**
     * Kept for string and colour lookups and for starting activities from the tap handlers.
     */
    private Context context;

    public HisTaskAdapter(Context context, List<HisTaskData> list) {
        super(context, R.layout.adapter_task, list);
        this.context = context;
    }

    // 反馈报告未生成且状态为 2 或 3
    private boolean isFeedbackPending(HisTaskData task, HisTaskData.SubjectTaskListBean subject) {
        // True only when the task has no generated feedback report and this subject's status is 2
        // or 3. For example, status 2 with no report gives true, while status 7, or any status
        // once the report exists, gives false.
        return !task.isIsFeedbackReportGenerated()
                && (subject.getStatus() == 2 || subject.getStatus() == 3);
    }

    @Override
    public void convertItem(CommonViewHolder holder, HisTaskData data, int position) {
        // Fetched once because its colour is set in both layout branches.
        TextView taskTypeTv = (TextView) holder.getView(R.id.task_type_tv);
        holder.setText(R.id.time_tv, data.getDate() + "/" + data.getWeek());
        // TYPE_WORK selects the homework layout. Every other type falls through to the score
        // layout below.
        if (data.getType() == HisTaskData.TYPE_WORK) {
            taskTypeTv.setTextColor(context.getResources().getColor(R.color.green_color));
            holder.setVisibility(R.id.hw_preview2, View.GONE);
            holder.setVisibility(R.id.hw_preview_layout2, View.VISIBLE);
            // Hidden first, then set again below from the report flag whenever the subject list
            // has entries.
            holder.setVisibility(R.id.check_result_img, View.GONE);
            // With a null or empty subject list, the badges and reshoot markers are not touched in
            // this bind, so a recycled row keeps the values it showed last.
            if (data.getSubjectTaskList() != null && data.getSubjectTaskList().size() > 0) {
                HisTaskData.SubjectTaskListBean math = null, chinese = null, english = null;
                // If two entries belong to the same subject, the later one overwrites the earlier.
                // Any name other than math or Chinese is treated as English.
                for (HisTaskData.SubjectTaskListBean task : data.getSubjectTaskList()) {
                    if (context.getString(R.string.task_subject_math).equals(task.getSubject())) {
                        math = task;
                    } else if (context.getString(R.string.task_subject_chinese).equals(task.getSubject())) {
                        chinese = task;
                    } else {
                        english = task;
                    }
                }
                // The result image is shown only once the feedback report exists. Its tap handler
                // opens the feedback screen under the same condition.
                if (data.isIsFeedbackReportGenerated()) {
                    holder.setVisibility(R.id.check_result_img, View.VISIBLE);
                } else {
                    holder.setVisibility(R.id.check_result_img, View.GONE);
                }
                // Status mapping: 1 shows incomplete in gray, 2 and 3 show green with either the
                // pending-feedback label or a completed label, and 7 shows overdue in gray. Any
                // other code leaves the badge as it was on an earlier bind.
                switch (math.getStatus()) {
                    case 1:  // 未完成
                        holder.setText(R.id.math_tv, context.getString(R.string.incomplete));
                        holder.setTextColorRes(R.id.math_tv, context, R.color.gray_font_color);
                        holder.setBackgroundRes(R.id.math_tv, R.drawable.homework_btn_noreaded);
                        break;
                    case 2:  // 已完成
                        // For a subject in status 2 or 3, this reduces to "no report yet". For
                        // example, status 2 with no report shows pending_feedback on the
                        // hw_done_not_back background.
                        if (isFeedbackPending(data, math)) {
                            holder.setText(R.id.math_tv, context.getString(R.string.pending_feedback));
                            holder.setTextColorRes(R.id.math_tv, context, R.color.green_color);
                            holder.setBackgroundRes(R.id.math_tv, R.drawable.hw_done_not_back);
                        } else {
                            holder.setText(R.id.math_tv, context.getString(R.string.completed));
                            holder.setTextColorRes(R.id.math_tv, context, R.color.green_color);
                            holder.setBackgroundRes(R.id.math_tv, R.drawable.homework_btn_readed);
                        }
                        break;
                    case 3:  // 完成优秀
                        if (isFeedbackPending(data, math)) {
                            holder.setText(R.id.math_tv, context.getString(R.string.pending_feedback));
                            holder.setTextColorRes(R.id.math_tv, context, R.color.green_color);
                            holder.setBackgroundRes(R.id.math_tv, R.drawable.hw_done_not_back);
                        } else {
                            holder.setText(R.id.math_tv, context.getString(R.string.completed_excellent));
                            holder.setTextColorRes(R.id.math_tv, context, R.color.green_color);
                            holder.setBackgroundRes(R.id.math_tv, R.drawable.homework_btn_readed);
                        }
                        break;
                    case 7:  // 逾期
                        holder.setText(R.id.math_tv, context.getString(R.string.over_date));
                        holder.setTextColorRes(R.id.math_tv, context, R.color.gray_font_color);
                        holder.setBackgroundRes(R.id.math_tv, R.drawable.homework_btn_noreaded);
                        break;
                }
                // The reshoot marker appears when the subject asks for supplementary photos.
                if (math.isSupplementaryPhotography()) {
                    holder.setVisibility(R.id.math_reshoot_tv, View.VISIBLE);
                } else {
                    holder.setVisibility(R.id.math_reshoot_tv, View.GONE);
                }
                // The Chinese badge follows the same status mapping as math.
                switch (chinese.getStatus()) {
                    case 1:  // 未完成
                        holder.setText(R.id.chinese_tv, context.getString(R.string.incomplete));
                        holder.setTextColorRes(R.id.chinese_tv, context, R.color.gray_font_color);
                        holder.setBackgroundRes(R.id.chinese_tv, R.drawable.homework_btn_noreaded);
                        break;
                    case 2:
                        if (isFeedbackPending(data, chinese)) {
                            holder.setText(R.id.chinese_tv, context.getString(R.string.pending_feedback));
                            holder.setTextColorRes(R.id.chinese_tv, context, R.color.green_color);
                            holder.setBackgroundRes(R.id.chinese_tv, R.drawable.hw_done_not_back);
                        } else {
                            holder.setText(R.id.chinese_tv, context.getString(R.string.completed));
                            holder.setTextColorRes(R.id.chinese_tv, context, R.color.green_color);
                            holder.setBackgroundRes(R.id.chinese_tv, R.drawable.homework_btn_readed);
                        }
                        break;
                    case 3:
                        if (isFeedbackPending(data, chinese)) {
                            holder.setText(R.id.chinese_tv, context.getString(R.string.pending_feedback));
                            holder.setTextColorRes(R.id.chinese_tv, context, R.color.green_color);
                            holder.setBackgroundRes(R.id.chinese_tv, R.drawable.hw_done_not_back);
                        } else {
                            holder.setText(R.id.chinese_tv, context.getString(R.string.completed_excellent));
                            holder.setTextColorRes(R.id.chinese_tv, context, R.color.green_color);
                            holder.setBackgroundRes(R.id.chinese_tv, R.drawable.homework_btn_readed);
                        }
                        break;
                    case 7:  // 逾期
                        holder.setText(R.id.chinese_tv, context.getString(R.string.over_date));
                        holder.setTextColorRes(R.id.chinese_tv, context, R.color.gray_font_color);
                        holder.setBackgroundRes(R.id.chinese_tv, R.drawable.homework_btn_noreaded);
                        break;
                }
                if (chinese.isSupplementaryPhotography()) {
                    holder.setVisibility(R.id.chinese_reshoot_tv, View.VISIBLE);
                } else {
                    holder.setVisibility(R.id.chinese_reshoot_tv, View.GONE);
                }
                // The English badge follows the same status mapping, applied to whichever entry
                // was sorted into English.
                switch (english.getStatus()) {
                    case 1:  // 未完成
                        holder.setText(R.id.english_tv, context.getString(R.string.incomplete));
                        holder.setTextColorRes(R.id.english_tv, context, R.color.gray_font_color);
                        holder.setBackgroundRes(R.id.english_tv, R.drawable.homework_btn_noreaded);
                        break;
                    case 2:
                        if (isFeedbackPending(data, english)) {
                            holder.setText(R.id.english_tv, context.getString(R.string.pending_feedback));
                            holder.setTextColorRes(R.id.english_tv, context, R.color.green_color);
                            holder.setBackgroundRes(R.id.english_tv, R.drawable.hw_done_not_back);
                        } else {
                            holder.setText(R.id.english_tv, context.getString(R.string.completed));
                            holder.setTextColorRes(R.id.english_tv, context, R.color.green_color);
                            holder.setBackgroundRes(R.id.english_tv, R.drawable.homework_btn_readed);
                        }
                        break;
                    case 3:
                        if (isFeedbackPending(data, english)) {
                            holder.setText(R.id.english_tv, context.getString(R.string.pending_feedback));
                            holder.setTextColorRes(R.id.english_tv, context, R.color.green_color);
                            holder.setBackgroundRes(R.id.english_tv, R.drawable.hw_done_not_back);
                        } else {
                            holder.setText(R.id.english_tv, context.getString(R.string.completed_excellent));
                            holder.setTextColorRes(R.id.english_tv, context, R.color.green_color);
                            holder.setBackgroundRes(R.id.english_tv, R.drawable.homework_btn_readed);
                        }
                        break;
                    case 7:  // 逾期
                        holder.setText(R.id.english_tv, context.getString(R.string.over_date));
                        holder.setTextColorRes(R.id.english_tv, context, R.color.gray_font_color);
                        holder.setBackgroundRes(R.id.english_tv, R.drawable.homework_btn_noreaded);
                        break;
                }
                if (english.isSupplementaryPhotography()) {
                    holder.setVisibility(R.id.english_reshoot_tv, View.VISIBLE);
                } else {
                    holder.setVisibility(R.id.english_reshoot_tv, View.GONE);
                }
            }
            // Advice is hidden when it is null or empty.
            if (TextUtils.isEmpty(data.getTeacherAdvice())) {
                holder.setVisibility(R.id.advice_layout, View.GONE);
            } else {
                holder.setVisibility(R.id.advice_layout, View.VISIBLE);
                holder.setText(R.id.suggest, "" + data.getTeacherAdvice());
            }
            // A new layout manager and a new adapter are created on every bind of a row that has
            // concerns.
            if (data.getParentalConcern() != null && data.getParentalConcern().size() > 0) {
                holder.setVisibility(R.id.ll_root1, View.VISIBLE);
                RecyclerView hourList = (RecyclerView) holder.getView(R.id.hour_list);
                hourList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                hourList.setAdapter(new ParentalConcernAdapter(context, data.getParentalConcern()));
            } else {
                holder.setVisibility(R.id.ll_root1, View.GONE);
            }
        } else {
            // The score layout swaps which preview block is visible and always shows the result
            // image, which here opens the check-result screen.
            holder.setVisibility(R.id.hw_preview2, View.VISIBLE);
            holder.setVisibility(R.id.hw_preview_layout2, View.GONE);
            holder.setVisibility(R.id.check_result_img, View.VISIBLE);
            holder.setText(R.id.score, "" + data.getScore());
            holder.setText(R.id.advice_score, "" + data.getName());
            // Chinese and English get their own icons. Any other subject, including an unknown
            // one, gets the math icon.
            if (getAdapterContext().getString(R.string.task_subject_chinese).equals(data.getSubject())) {
                holder.setImageResource(R.id.img, R.drawable.task_chinese);
            } else if (getAdapterContext().getString(R.string.task_subject_english).equals(data.getSubject())) {
                holder.setImageResource(R.id.img, R.drawable.task_english);
            } else {
                holder.setImageResource(R.id.img, R.drawable.task_math);
            }
            taskTypeTv.setTextColor(context.getResources().getColor(R.color.gray_dark_color));
            SpannableString spannableString;
            // TYPE_EXER picks one headline string. Every other non-homework type gets the other
            // one.
            if (data.getType() == HisTaskData.TYPE_EXER) {
                spannableString = new SpannableString(getAdapterContext().getString(R.string.task_top_zhenduanguo));
            } else {
                spannableString = new SpannableString(getAdapterContext().getString(R.string.task_top_bizhi));
            }
            // Colours characters 2 to 5 (the end index 6 is exclusive). Both headline strings need
            // at least six characters, or setSpan throws IndexOutOfBoundsException.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF6465")),
                    2, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            taskTypeTv.setText(spannableString);
        }
    }

    /**
     * Repeats the subject sorting from convertItem because the handlers need the subject objects
     * themselves. A subject with no matching entry stays null.
     */
    @Override
    public void convertItemExtra(CommonViewHolder holder, final HisTaskData data, int position) {
        HisTaskData.SubjectTaskListBean math = null, chinese = null, english = null;
        if (data.getSubjectTaskList() != null && data.getSubjectTaskList().size() > 0) {
            for (HisTaskData.SubjectTaskListBean task : data.getSubjectTaskList()) {
                if (context.getString(R.string.task_subject_math).equals(task.getSubject())) {
                    math = task;
                } else if (context.getString(R.string.task_subject_chinese).equals(task.getSubject())) {
                    chinese = task;
                } else {
                    english = task;
                }
            }
        }
        // Copied into a final local because anonymous classes can only capture effectively final
        // variables, and math is reassigned in the loop.
        final HisTaskData.SubjectTaskListBean mathTask = math;
        holder.setViewClickListener(R.id.math_tv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap opens the detail screen only while feedback is pending; otherwise it does
                // nothing. Passing the subject object as an extra requires it to be Serializable
                // or Parcelable.
                if (isFeedbackPending(data, mathTask)) {
                    Intent intent = new Intent(context, PHwDetailActivity.class);
                    intent.putExtra("pushId", data.getPushId());
                    intent.putExtra("data", mathTask);
                    context.startActivity(intent);
                }
            }
        });
        final HisTaskData.SubjectTaskListBean chineseTask = chinese;
        holder.setViewClickListener(R.id.chinese_tv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFeedbackPending(data, chineseTask)) {
                    Intent intent = new Intent(context, PHwDetailActivity.class);
                    // Unlike the math handler, the Chinese and English handlers send only the
                    // subject object, without the pushId extra.
                    intent.putExtra("data", chineseTask);
                    context.startActivity(intent);
                }
            }
        });
        final HisTaskData.SubjectTaskListBean englishTask = english;
        holder.setViewClickListener(R.id.english_tv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFeedbackPending(data, englishTask)) {
                    Intent intent = new Intent(context, PHwDetailActivity.class);
                    intent.putExtra("data", englishTask);
                    context.startActivity(intent);
                }

            }
        });
        // On a homework row, a tap opens the feedback report only once it has been generated. On
        // any other row it always opens the check-result screen.
        holder.setViewClickListener(R.id.check_result_img, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data.getType() == HisTaskData.TYPE_WORK) {
                    if (data.isIsFeedbackReportGenerated()) {
                        Intent intent = new Intent(context, PHwFeedbackActivity.class);
                        intent.putExtra("date", data.getDate());
                        intent.putExtra("pushId", data.getPushId());
                        context.startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(context, PCheckReseltActivity.class);
                    intent.putExtra("pushId", data.getPushId());
                    // Type 2 is sent as pushtype "1" and every other non-homework type as "2".
                    intent.putExtra("pushtype", data.getType() == 2 ? "1" : "2");
                    // Intent.setType stores the task name in the intent's MIME type field.
                    intent.setType(data.getName());
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * Inner adapter that shows each parental-concern string as one text row in the nested list.
     */
    public class ParentalConcernAdapter extends BaseRecyclerAdapter<String> {

        public ParentalConcernAdapter(Context context, List<String> list) {
            super(context, R.layout.item_place_text, list);
        }

        @Override
        public void convertItem(CommonViewHolder holder, String data, int position) {
            // Concatenating with an empty string turns a null entry into the text "null".
            holder.setText(R.id.tv, "" + data);
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, String data, int position) {

        }
    }
}
