/*
 * Builds the stacked cards of the one-to-one lesson screen inside a LinearLayout owned by the host
 * activity. refreshView reads a record's biz type, and for type 4 its plan status, inflates the
 * matching layout, hands it to one fill method, then appends it to the container and the views
 * list, so earlier cards stay. Each fill method binds the record's fields to the card's widgets
 * and wires click listeners that open other parent screens with ids as extras. Two listeners post
 * to the server: teacher confirmation goes through submitLessonService, which reloads the first
 * tab afterwards unless the code is "000". Payment goes through payWithWeixin, which hands the
 * returned fields to the WeChat SDK.
 */
package com.bralavio.fullparent.View;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Parent.Activity.PChangeClassActivity;
import com.bralavio.fullparent.Parent.Activity.PChangeTeacherActivity;
import com.bralavio.fullparent.Parent.Activity.PChildInfoActivity;
import com.bralavio.fullparent.Parent.Activity.POne2OneActivity;
import com.bralavio.fullparent.Parent.Activity.POneFeedbackDetailActivity;
import com.bralavio.fullparent.Parent.Activity.POneFeedbackListActivity;
import com.bralavio.fullparent.Parent.Activity.POneXuebaDetailActivity;
import com.bralavio.fullparent.Parent.Data.POneData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Utils.ImageLoader;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import log.Logger;
import app.model.ResponseResult;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;
import okhttp3.RequestBody;
import okhttp3.MediaType;

/**
 * Must be created with the activity whose container it fills; the anonymous listeners and
 * callbacks reach that activity through the static getActivity accessor rather than the field
 * directly.
 */
public class OneToOneInfoView {
    private POne2OneActivity activity;
    /**
     * Every card added to the container is also recorded here; the shown code only appends, so the
     * list grows with each refreshView call that adds a card.
     */
    private List<View> views = new ArrayList<>();
    private LinearLayout container;
    /**
     * Serialises the request body for submitLessonService only; payWithWeixin builds its body
     * through NetworkUtils instead.
     */
    private Gson gson;

    public OneToOneInfoView(POne2OneActivity activity, LinearLayout container) {
        this.activity = activity;
        this.container = container;
        gson = new Gson();
    }

    /**
     * Posts {"lessonServiceId": id} as a UTF-8 JSON body to the confirmTeacher endpoint with the
     * user's token, with ApiClient.applySchedulers applied to the call. It is reached from the
     * confirm buttons of both the teacher card and the confirmed-teacher card.
     */
    private void submitLessonService(POneData data) {
        Map<String, Object> body = new HashMap<>();
        body.put("lessonServiceId", data.getLessonServiceId());
        String postString = gson.toJson(body);
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), postString);
        ApiClient.getInstance().getApi().confirmTeacher(UserPrefs.getToken(), requestBody)
                .compose(ApiClient.applySchedulers())
                .subscribe(new io.reactivex.functions.Consumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult data) throws Exception {
                        Logger.info("OneInfoViewUtil", "accept: data = " + data);
                        // A "000" code shows the cancel_success toast and returns before the
                        // reload below, so only other codes refresh the first tab; the error
                        // branch neither toasts nor reloads.
                        if ("000".equals(data.getCode())) {
                            Toast.makeText(getActivity(OneToOneInfoView.this), getActivity(OneToOneInfoView.this).getString(R.string.cancel_success), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // 刷新页面
                        getActivity(OneToOneInfoView.this).loadFirstTabData(true);
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable e) throws Exception {
                        // Lets the shared ErrorConsumer handle the failure first, then logs the
                        // message.
                        super.onError(e);
                        Logger.info("OneInfoViewUtil", "accept: throwable = " + e.getMessage());
                    }
                });
    }

    /**
     * 填充孩子资料卡片
     *
     * @param view 卡片的root视图
     * @param data 一对一的基本信息,
     */
    private void fillChildView(View view, POneData data) {
        // Used for biz type 1; the card shows the child's photo and name under a title picked by
        // teacher type.
        TextView title = view.findViewById(R.id.child_title);
        ImageView edit = view.findViewById(R.id.edit);
        RoundImageView childImage = view.findViewById(R.id.child_image);
        TextView childName = view.findViewById(R.id.name);
        ImageLoader.loadImage(activity, data.getChildImg(), childImage);
        childName.setText(data.getChildName());

        // view title
        if ("1".equals(data.getTeacherType())) {
            // A teacher type of "1" picks the chinese_maths title string; any other value,
            // including null, picks the english one. Both format in the child's name.
            title.setText(String.format(activity.getString(R.string.chinese_maths_title_self), data.getChildName()));
        } else {
            title.setText(String.format(activity.getString(R.string.english_maths_title_self), data.getChildName()));
        }
        // The edit button opens PChildInfoActivity with the intent type set to the string
        // "OneInfoViewUtil", the same tag used for logging; no record data is passed.
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(OneToOneInfoView.this), PChildInfoActivity.class);
                intent.setType("OneInfoViewUtil");
                getActivity(OneToOneInfoView.this).startActivity(intent);
            }
        });
    }

    /**
     * 填充班级信息，用于展示就读的班级，已经选课等待上课的班级信息
     *
     * @param view 卡片的root视图
     * @param data 当前卡片需要展示的数据信息
     */
    private void fillClassView(View view, POneData data) {
        // Used for plan statuses 2, 3 and 4 of biz type 4. The later blocks overwrite visibility
        // and text set by earlier ones, so their order decides what a record with several flags
        // shows.
        TextView courseTitle = view.findViewById(R.id.class_tag);
        TextView planNumberText = view.findViewById(R.id.plan_number_child);
        TextView planNumberTotal = view.findViewById(R.id.plan_number_parent);
        HorizontalProgressBar progressBar = view.findViewById(R.id.plan_progress_bar);
        ImageView feedbackIcon = view.findViewById(R.id.course_feedback);
        RoundImageView teacherImage = view.findViewById(R.id.class_teacher_image);
        TextView teacherName = view.findViewById(R.id.class_teacher_name);
        TextView statusText = view.findViewById(R.id.status_text);
        TextView changeClassTimeBody = view.findViewById(R.id.time_body_change);
        RatingStarView ratingStarView = view.findViewById(R.id.teacher_grade);
        TextView teacherGradeText = view.findViewById(R.id.teacher_grade_text);
        TextView chosenAttendingClassCourse = view.findViewById(R.id.class_course);
        TextView chosenAttendingClassType = view.findViewById(R.id.class_type);
        TextView attendingClassTimeBody = view.findViewById(R.id.time_body);
        TextView chosenChangeClassTimeTitle = view.findViewById(R.id.time_change_title);
        TextView changeClassReason = view.findViewById(R.id.time_body_reason);
        TextView rejectReason = view.findViewById(R.id.reject_reason);
        Button changeClass = view.findViewById(R.id.change_class);
        Button changeTeacher = view.findViewById(R.id.change_teacher);


        // view title
        if ("1".equals(data.getTeacherType())) {
            courseTitle.setText(String.format(activity.getString(R.string.chinese_maths_course), data.getChildName()));
        } else {
            courseTitle.setText(String.format(activity.getString(R.string.english_maths_course), data.getChildName()));
        }
        // plan number
        planNumberText.setText(String.format("%02d", data.getStudyCount()));
        // Both counts are zero-padded to two digits, so 3 of 8 reads "03" and "/08"; counts of 100
        // or more print in full.
        planNumberTotal.setText("/" + String.format("%02d", data.getStudyPlanCount()));
        // progress bar
        progressBar.setProgressColor(R.color.main_color);
        // Integer division truncates: 3 of 8 lessons gives 300 / 8 = 37. A zero plan count shows
        // no progress.
        progressBar.setProgress(data.getStudyPlanCount() == 0 ? 0 : (data.getStudyCount() * 100) / data.getStudyPlanCount());

        // teacher image
        ImageLoader.loadImage(activity, data.getTeacherImg(), teacherImage);
        // teacher name
        teacherName.setText(data.getTeacherName());

        // An empty or null level rates zero stars; otherwise the string must parse as a float, and
        // a non-numeric value makes Float.parseFloat throw out of this method.
        if (TextUtils.isEmpty(data.getTeacherLever())) {
            ratingStarView.setRating(0);
        } else {
            ratingStarView.setRating(Float.parseFloat(data.getTeacherLever()));
        }

        // The raw level string is formatted in as is, so the text can show a null or empty level
        // while the stars above show zero.
        teacherGradeText.setText(String.format(activity.getString(R.string.class_good), data.getTeacherLever()));

        // Plan status 4 hides both change-time views and shows the confirmed schedule; the
        // change-request block below runs afterwards and can make them visible again.
        if (data.getPlanStatus() == 4) {
            changeClassTimeBody.setVisibility(View.GONE);
            chosenChangeClassTimeTitle.setVisibility(View.GONE);
            attendingClassTimeBody.setText(String.format(activity.getString(R.string.class_schedule_confirm), data.getAttendClassTime()));
            statusText.setText(R.string.time_2_start);
        }

        // Course type 0 hides the change-teacher button and every other value shows it. The class
        // type line below treats only 1 as single, so 0 and any other value read as group.
        if (data.getCourseType() == 0) {
            changeTeacher.setVisibility(View.GONE);
        } else {
            changeTeacher.setVisibility(View.VISIBLE);
        }

        String grade = data.getGrade();
        chosenAttendingClassCourse.setText(String.format(activity.getString(R.string.grade_course), grade, data.getCourseName()));
        chosenAttendingClassType.setText(String.format(activity.getString(R.string.class_type), 1 == data.getCourseType() ? activity.getString(R.string.single_course) : activity.getString(R.string.group_course)));

        // 是否有改动上课时间?
        if (data.getIsRequestChangeClassTime() == 1) {
            // 将改动上课时间的显示布局打开
            changeClassTimeBody.setVisibility(View.VISIBLE);
            // The month and day are cut from fixed positions, so a value shaped yyyy-MM-dd...
            // gives the month from characters 5-6 and the day from 8-9.
            String requestChangeTime = data.getAttendClassTime();
            String splitMonth = "";
            String splitDay = "";
            // An empty time skips the whole block, leaving the schedule text and change title as
            // the layout or the status-4 branch left them, while the change body stays visible
            // with its layout text.
            if (!TextUtils.isEmpty(requestChangeTime)) {
                // A string shorter than ten characters makes substring throw; the catch logs it
                // and leaves the change body's text unchanged, and the lines after the catch still
                // run.
                try {
                    splitMonth = requestChangeTime.substring(5, 7);
                    splitDay = requestChangeTime.substring(8, 10);
                    changeClassTimeBody.setText(String.format(activity.getString(R.string.change_time_long), splitMonth, splitDay));
                } catch (Exception e) {
                    Logger.info("OneInfoViewUtil", "fillClassView: e = " + e.getMessage());
                }
                attendingClassTimeBody.setText(String.format(activity.getString(R.string.class_schedule_confirm), data.getAttendClassTime()));
                chosenChangeClassTimeTitle.setVisibility(View.VISIBLE);
                // The title shows the requested new time, while the schedule line above shows the
                // current attend time.
                chosenChangeClassTimeTitle.setText(String.format(activity.getString(R.string.change_to), data.getRequestAttendClassTime()));
            }
        } else {
            changeClassTimeBody.setVisibility(View.GONE);
            chosenChangeClassTimeTitle.setVisibility(View.GONE);
            attendingClassTimeBody.setText(String.format(activity.getString(R.string.class_time), data.getAttendClassTime()));
        }

        // Status 1 shows the apply_change_class_time text with the applicant's reason, and 3 shows
        // reject_change_class with both reasons. Status 2 only reveals the applicant's reason
        // without touching the change body. Any other value leaves these views as the earlier
        // steps set them.
        int applyStatus = data.getApplyStatus();
        if (applyStatus == 1) {
            changeClassTimeBody.setVisibility(View.VISIBLE);
            changeClassReason.setVisibility(View.VISIBLE);
            changeClassTimeBody.setText(activity.getString(R.string.apply_change_class_time));
            changeClassReason.setText(String.format(activity.getString(R.string.reason), data.getApplyReason()));
        } else if (applyStatus == 2) {
            changeClassReason.setVisibility(View.VISIBLE);
            changeClassReason.setText(String.format(activity.getString(R.string.reason), data.getApplyReason()));
        } else if (applyStatus == 3) {
            changeClassTimeBody.setVisibility(View.VISIBLE);
            changeClassReason.setVisibility(View.VISIBLE);
            rejectReason.setVisibility(View.VISIBLE);
            changeClassTimeBody.setText(activity.getString(R.string.reject_change_class));
            changeClassReason.setText(String.format(activity.getString(R.string.reason), data.getApplyReason()));
            rejectReason.setText(String.format(activity.getString(R.string.reject_reason), data.getReason()));
        }

        // 改老师按钮
        changeTeacher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(OneToOneInfoView.this), PChangeTeacherActivity.class);
                // The listeners capture the record passed to this fill call, so a click uses the
                // data the card was built from, not a later refresh.
                intent.putExtra("lessonServiceId", data.getLessonServiceId());
                getActivity(OneToOneInfoView.this).startActivity(intent);
            }
        });
        // 改班按钮
        changeClass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(OneToOneInfoView.this), PChangeClassActivity.class);
                // Passes the course id, the current attend time as oldPlanTime and the teacher id.
                intent.putExtra("courseId", data.getCourseId());
                intent.putExtra("oldPlanTime", data.getAttendClassTime());
                intent.putExtra("teacherId", data.getTeacherId());
                getActivity(OneToOneInfoView.this).startActivity(intent);
            }
        });

        // feedback entry
        feedbackIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same feedback-list entry as the study-progress card, keyed by lesson service id.
                Intent intent = new Intent(getActivity(OneToOneInfoView.this), POneFeedbackListActivity.class);
                intent.putExtra("lessonServiceId", data.getLessonServiceId());
                getActivity(OneToOneInfoView.this).startActivity(intent);
            }
        });
    }

    /**
     * 填充老师信息，用于预约报名选择报名老师
     *
     * @param view 卡片的root视图
     * @param data 当前卡片需要展示的数据信息
     */
    private void fillTeacherView(View view, POneData data) {
        // Used for biz type 2. Tapping confirm posts the lesson service straight away through
        // submitLessonService, with no dialog in between.
        TextView title = view.findViewById(R.id.title);
        TextView teacherRandomTips = view.findViewById(R.id.teacher_course);
        Button confirmTeacher = view.findViewById(R.id.confirm_teacher);
        FlexboxLayout labelsLayout = view.findViewById(R.id.teacher_labels_flexbox);
        RoundImageView coachImage = view.findViewById(R.id.teacher_image);
        ImageView sexImage = view.findViewById(R.id.teacher_sex);
        TextView coachName = view.findViewById(R.id.teacher_name);

        // view title
        if ("1".equals(data.getTeacherType())) {
            title.setText(String.format(activity.getString(R.string.chinese_maths_title_self), data.getChildName()));
        } else {
            title.setText(String.format(activity.getString(R.string.english_maths_title_self), data.getChildName()));
        }
        // teacher image
        ImageLoader.loadImage(activity, data.getTeacherImg(), coachImage);
        // teacher name
        coachName.setText(data.getTeacherName());
        // teacher sex image
        if ("1".equals(data.getTeacherSex())) {
            // Only a sex value of "1" selects the male badge; null or any other value gets the
            // female one.
            sexImage.setBackground(activity.getResources().getDrawable(R.drawable.label_sex_male));
        } else {
            sexImage.setBackground(activity.getResources().getDrawable(R.drawable.label_sex_female));
        }
        // 专家名字、课程名字、老师名字
        teacherRandomTips.setText(String.format(activity.getString(R.string.will_random_teacher),
                data.getMasterName(), data.getCourseName(), data.getTeacherName()));
        // 老师标签
        JsonElement jsonElement = data.getTeacherLabels();
        List<String> labels = new ArrayList<>();
        // Labels are added only when the field is a JSON array. Each element is read with
        // getAsString, so a nested object or array element throws. An empty array still calls
        // addLabels, with an empty list.
        if (jsonElement != null && jsonElement.isJsonArray()) {
            JsonArray jsonArray = jsonElement.getAsJsonArray();
            for (JsonElement ele : jsonArray) {
                labels.add(ele.getAsString());
            }
            // 生成老师标签
            LabelLayoutHelper.addLabels(labels, labelsLayout, activity);
        }

        // add listener
        confirmTeacher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitLessonService(data);
            }
        });
    }

    /**
     * 填充学习进度卡片
     *
     * @param view 学习进度卡片视图root
     * @param data 需要更新到卡片上的数据信息
     */
    private void fillStudyProgressView(View view, POneData data) {
        // Used for plan status 5. Unlike the class card, the counts here are not zero-padded: 3 of
        // 8 reads "3" and "/8".
        TextView title = view.findViewById(R.id.studied_title);
        TextView planNumberText = view.findViewById(R.id.studied_number_child);
        TextView planNumberTotal = view.findViewById(R.id.studied_number_parent);
        HorizontalProgressBar progressBar = view.findViewById(R.id.studied_progress_bar);
        ImageView feedbackIcon = view.findViewById(R.id.studied_feedback);
        TextView courseDescription = view.findViewById(R.id.studying_class_course);
        TextView listOption = view.findViewById(R.id.content_list);
        Button buttonOption = view.findViewById(R.id.button_option);
        RatingStarView ratingStarView = view.findViewById(R.id.class_grade);

        // view title
        if ("1".equals(data.getTeacherType())) {
            title.setText(String.format(activity.getString(R.string.chinese_maths_course), data.getChildName()));
        } else {
            title.setText(String.format(activity.getString(R.string.english_maths_course), data.getChildName()));
        }
        // plan number
        planNumberText.setText(data.getStudyCount() + "");
        planNumberTotal.setText("/" + data.getStudyPlanCount());
        // progress bar
        progressBar.setProgressColor(R.color.main_color);
        // Same truncating percentage as the class card: 3 of 8 gives 37, and a zero plan count
        // shows no progress.
        progressBar.setProgress(data.getStudyPlanCount() == 0 ? 0 : (data.getStudyCount() * 100) / data.getStudyPlanCount());
        courseDescription.setText(String.format(activity.getString(R.string.has_completed_courses), data.getChildName()));

        // Reads the record's level field, not the teacher level used by the class card. An empty
        // value rates zero stars, and a non-numeric one throws from parseFloat.
        if (TextUtils.isEmpty(data.getLever())) {
            ratingStarView.setRating(0);
        } else {
            ratingStarView.setRating(Float.parseFloat(data.getLever()));
        }

        JsonElement jsonElement = data.getModelList();

        String modelText = "";
        // Joins the model list with newlines and no trailing break: ["A","B","C"] becomes
        // "A\nB\nC". An empty array sets an empty text, while a missing or non-array field leaves
        // the layout's text.
        if (jsonElement != null && jsonElement.isJsonArray()) {
            JsonArray jsonArray = jsonElement.getAsJsonArray();
            int size = jsonArray.size();
            for (int i = 0; i < size; i++) {
                if (i == size - 1) {
                    modelText += jsonArray.get(i).getAsString();
                } else {
                    modelText += jsonArray.get(i).getAsString() + "\n";
                }
            }
            listOption.setText(modelText);
        }

        // add listener
        buttonOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // Teacher type "1" opens POneXuebaDetailActivity and any other value opens
                // POneFeedbackDetailActivity; both receive only the course id.
                if ("1".equals(data.getTeacherType())) {
                    intent = new Intent(getActivity(OneToOneInfoView.this), POneXuebaDetailActivity.class);
                    intent.putExtra("courseId", data.getCourseId());
                } else {
                    intent = new Intent(getActivity(OneToOneInfoView.this), POneFeedbackDetailActivity.class);
                    intent.putExtra("courseId", data.getCourseId());
                }
                getActivity(OneToOneInfoView.this).startActivity(intent);
            }
        });
        // feedback entry
        feedbackIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(OneToOneInfoView.this), POneFeedbackListActivity.class);
                intent.putExtra("lessonServiceId", data.getLessonServiceId());
                getActivity(OneToOneInfoView.this).startActivity(intent);
            }
        });
    }

    /**
     * 填充卡片的订单信息，用于用户选择好班次，课程和老师以后，展示相关订单信息及支付的信息
     *
     * @param view 整个卡片的root视图
     * @param data 当前需要更新到卡片上的数据
     */
    private void fillOrderView(View view, POneData data) {
        // Used for plan status 1; fills title, teacher, course, class count, start and end times
        // and amount straight from the record.
        TextView title = view.findViewById(R.id.order_title);
        TextView teacherName = view.findViewById(R.id.teacher_info);
        TextView chosenCourse = view.findViewById(R.id.order_course);
        TextView totalClass = view.findViewById(R.id.total_class);
        TextView startTime = view.findViewById(R.id.start_class_time);
        TextView endTime = view.findViewById(R.id.end_class_time);
        TextView paymentMoney = view.findViewById(R.id.money);
        ImageView payingBtn = view.findViewById(R.id.pay_immediate);

        // view title
        if ("1".equals(data.getTeacherType())) {
            title.setText(String.format(activity.getString(R.string.chinese_maths_pay_title), data.getChildName()));
        } else {
            title.setText(String.format(activity.getString(R.string.english_maths_pay_title), data.getChildName()));
        }

        // teacherName 老师信息
        teacherName.setText(String.format(activity.getString(R.string.teacher_name_empty), data.getTeacherName()));
        // 年级和课程
        chosenCourse.setText(String.format(activity.getString(R.string.grade_course),
                data.getGrade(), data.getCourseName()));

        // 共多少节课
        totalClass.setText(String.format(activity.getString(R.string.total_class), "" + data.getStudyPlanCount()));
        // 开课时间
        startTime.setText(String.format(activity.getString(R.string.start_class), data.getStartTime()));
        // 结课时间
        endTime.setText(String.format(activity.getString(R.string.end_class), data.getEndTime()));
        paymentMoney.setText(String.format(activity.getString(R.string.order_amount), data.getOrderAmount()));

        // 设置支付
        payingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the tapped image view so payWithWeixin can disable it while the order
                // request runs.
                payWithWeixin(payingBtn, data.getLessonServiceId());
            }
        });
    }

    /**
     * 用于填充确认后的老师信息卡片，展示已经选好的老师、课程及上课时间
     *
     * @param view 当前填充数据卡片的整个视图层，即root
     * @param data 更新到卡片上面的数据
     */
    private void fillTeacherInfoView(View view, POneData data) {
        // Used for biz type 3. It looks up ids such as title, teacher_image and confirm_teacher
        // that the teacher card also uses, but inside its own layout.
        TextView title = view.findViewById(R.id.title);
        RoundImageView coachImage = view.findViewById(R.id.teacher_image);
        ImageView sexImage = view.findViewById(R.id.teacher_sex);
        TextView coachName = view.findViewById(R.id.teacher_name);
        FlexboxLayout labelsLayout = view.findViewById(R.id.teacher_labels_flexbox);
        TextView coachCourse = view.findViewById(R.id.master_course);
        TextView coachCourseChosen = view.findViewById(R.id.class_course);
        TextView chosenAttendingClassTime = view.findViewById(R.id.time_body);
        TextView payImmediate = view.findViewById(R.id.confirm_teacher);
        TextView singleOrAmount = view.findViewById(R.id.class_type);

        // view title
        if ("1".equals(data.getTeacherType())) {
            title.setText(String.format(activity.getString(R.string.chinese_maths_pay_title), data.getChildName()));
        } else {
            title.setText(String.format(activity.getString(R.string.english_maths_pay_title), data.getChildName()));
        }

        // teacher image
        ImageLoader.loadImage(activity, data.getTeacherImg(), coachImage);
        // sex image
        if ("1".equals(data.getTeacherSex())) {
            sexImage.setBackground(activity.getResources().getDrawable(R.drawable.label_sex_male));
        } else {
            sexImage.setBackground(activity.getResources().getDrawable(R.drawable.label_sex_female));
        }
        // teacher name
        coachName.setText(data.getTeacherName());

        // teacher course
        coachCourseChosen.setText(String.format(activity.getString(R.string.grade_course),
                data.getGrade(), data.getCourseName()));
        chosenAttendingClassTime.setText(String.format(activity.getString(R.string.class_time), data.getAttendClassTime()));
        // Course type 1 reads as single and every other value as group.
        singleOrAmount.setText(String.format(activity.getString(R.string.class_type),
                data.getCourseType() == 1 ? activity.getString(R.string.single_course) : activity.getString(R.string.group_course)));

        // 专家名字、课程名字、老师名字
        coachCourse.setText(String.format(activity.getString(R.string.master_course_id_active),
                data.getMasterName(), data.getCourseName(), data.getTeacherName()));

        // 老师标签
        JsonElement jsonElement = data.getTeacherLabels();
        List<String> labelList = new ArrayList<>();
        // Same label parsing as the teacher card: only a JSON array is read, one string per
        // element.
        if (jsonElement != null && jsonElement.isJsonArray()) {
            JsonArray jsonArray = jsonElement.getAsJsonArray();
            for (JsonElement ele : jsonArray)
                labelList.add(ele.getAsString());
            // 老师标签内容
            LabelLayoutHelper.addLabels(labelList, labelsLayout, activity);
        }

        // submit the chosen lesson service
        payImmediate.setOnClickListener(new View.OnClickListener() {
            // The button bound to confirm_teacher submits the lesson service through
            // submitLessonService; payment is started only from the order card.
            @Override
            public void onClick(View v) {
                submitLessonService(data);
            }
        });
    }

    /**
     * 用于使用微信支付
     *
     * @param view 需要展现的内容，主要是用于控制支付按钮
     * @param id   课程服务id
     */
    private void payWithWeixin(View view, String id) {
        // 禁用控件按钮
        view.setEnabled(false);

        // 构建请求参数
        Map<String, Object> body = new HashMap<>();
        // The body carries the fixed appType, the VIP id from UserPrefs and the lesson service id.
        // The button was disabled just above and is re-enabled in both callbacks, so taps are
        // ignored while the request is pending.
        body.put("appType", 12);
        body.put("vipId", UserPrefs.getVipId());
        body.put("lessonServiceId", id);

        // network
        ApiClient.getInstance().getApi().payOrder(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(body))
                .compose(ApiClient.applySchedulers())
                .subscribe(new io.reactivex.functions.Consumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult data) throws Exception {
                        //  恢复view的可用
                        view.setEnabled(true);
                        Logger.info("OneInfoViewUtil", "weixinPay: daat = " + data);
                        // A null result returns only after the button has been re-enabled, so the
                        // user can tap again.
                        if (data == null) {
                            return;
                        }

                        // A missing key makes get return null and getAsString throw, as does a
                        // null data object; the catch turns that into the order_error toast and no
                        // request is sent.
                        try {
                            // Only a "success" status builds the PayReq, filling all seven fields
                            // from the response's data object by key; any other status shows the
                            // server's message.
                            if ("success".equals(data.getStatus())) {
                                PayReq req = new PayReq();
                                req.appId = data.getData().get("appid").getAsString();
                                req.partnerId = data.getData().get("partnerid").getAsString();
                                req.prepayId = data.getData().get("prepayid").getAsString();
                                req.nonceStr = data.getData().get("nonceStr").getAsString();
                                req.timeStamp = data.getData().get("timeStamp").getAsString();
                                req.packageValue = data.getData().get("package").getAsString();
                                req.sign = data.getData().get("sign").getAsString();

                                Toast.makeText(getActivity(OneToOneInfoView.this), R.string.start_wechat_pay, Toast.LENGTH_SHORT).show();
                                // Hands the request to the WeChat API object held by
                                // SSApplication; this class does not receive the payment result.
                                SSApplication.wxApi.sendReq(req);
                            } else {
                                Toast.makeText(getActivity(OneToOneInfoView.this), data.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            Toast.makeText(getActivity(OneToOneInfoView.this), R.string.order_error, Toast.LENGTH_LONG).show();
                            Logger.error("OneInfoViewUtil", "weixinPay e = " + e.toString());
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable e) throws Exception {
                        //  恢復view的可用
                        view.setEnabled(true);
                        // Network or server errors re-enable the button and show order_error
                        // before delegating to ErrorConsumer.
                        Toast.makeText(getActivity(OneToOneInfoView.this), R.string.order_error, Toast.LENGTH_LONG).show();
                        super.onError(e);
                    }
                });
    }

    /**
     * 根据数据类型填充对应的卡片并添加到容器中，之前已添加的卡片不会被移除
     *
     * @param data 卡片数据，为null时不处理
     */
    public void refreshView(POneData data) {
        if (data == null) return;
        View view = null;
        // The biz type picks the card: 1 child info, 2 teacher choice, 3 confirmed teacher, and 4
        // the order stage, where the plan status then picks the layout.
        int type = data.getBizType();
        if (1 == type) {
            // 设置信息
            view = LayoutInflater.from(activity).inflate(R.layout.one_2_one_child_info, container, false);
            fillChildView(view, data);
        } else if (2 == type) {
            // 选择老师信息
            view = LayoutInflater.from(activity).inflate(R.layout.one_2_one_teacher_info, container, false);
            fillTeacherView(view, data);
        } else if (3 == type) {
            // 支付之后的老师信息
            view = LayoutInflater.from(activity).inflate(R.layout.one_2_one_after_pay_teacher_info, container, false);
            fillTeacherInfoView(view, data);
        } else if (4 == type) {
            // 处于订单支付阶段
            // the inner type
            int innerType = data.getPlanStatus();
            if (1 == innerType) {
                // 用户选择班课支付阶段
                view = LayoutInflater.from(activity).inflate(R.layout.one_2_one_pay_info, container, false);
                fillOrderView(view, data);
            } else if (2 == innerType || 3 == innerType) {
                // 确定上课时间的阶段
                Logger.info("OneInfoViewUtil", "refreshOneInfoView: CONFIRM_CLASS_INTENT");
                view = LayoutInflater.from(activity).inflate(R.layout.one_2_one_chosen_class_info, container, false);
                fillClassView(view, data);
            } else if (4 == innerType) {
                Logger.info("OneInfoViewUtil", "refreshOneInfoView: CONFIRM_CLASS_INTENT");
                // Status 4 inflates the same layout as 2 and 3; fillClassView itself branches on
                // plan status 4 to show the confirmed schedule.
                view = LayoutInflater.from(activity).inflate(R.layout.one_2_one_chosen_class_info, container, false);
                fillClassView(view, data);
            } else if (5 == innerType) {
                // 同意上课以后开始上课，正在进行阶段
                Logger.info("OneInfoViewUtil", "refreshOneInfoView: CONFIRM_CLASS_INTENT");
                view = LayoutInflater.from(activity).inflate(R.layout.one_2_one_studied_info, container, false);
                fillStudyProgressView(view, data);
            } else {
                // 未知状态不添加卡片
                return;
            }
        } else {
            // 未知类型不添加卡片
            return;
        }
        // Cards are inflated with attachToRoot false and attached only here, after filling, so
        // each call appends one new card below the existing ones.
        container.addView(view);
        views.add(view);
    }

    /**
     * Static accessor that the anonymous listeners and network callbacks use to reach the host
     * activity.
     */
    static POne2OneActivity getActivity(OneToOneInfoView infoView) {
        return infoView.activity;
    }
}
