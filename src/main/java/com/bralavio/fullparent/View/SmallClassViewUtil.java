/*
 * Turns a SmallClsData item into a card view on a parent's class screen and appends it to a given
 * container. refreshCard picks a layout from bizType and, for small-class items, from planStatus
 * and isChangeGroup. One bind method then fills that layout's views from the data. Bind methods
 * also wire clicks that open other activities with ids taken from the same data, post a teacher
 * confirmation, or create a payment order whose returned parameters go to the payment SDK.
 * Construct with the host activity and container, then call refreshCard once per item; both
 * references and the list of added cards are shared by every call.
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
import com.bralavio.fullparent.Parent.Activity.PChildInfoActivity;
import com.bralavio.fullparent.Parent.Activity.PClassScheduleActivity;
import com.bralavio.fullparent.Parent.Activity.POne2OneActivity;
import com.bralavio.fullparent.Parent.Activity.POneFeedbackDetailActivity;
import com.bralavio.fullparent.Parent.Activity.POneFeedbackListActivity;
import com.bralavio.fullparent.Parent.Data.SmallClsData;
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

import app.model.ResponseResult;
import log.Logger;
import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public class SmallClassViewUtil {

    /**
     * Host screen used for inflating, strings, images and toasts, for starting other activities,
     * and for reloading its first tab after a teacher confirmation.
     */
    private POne2OneActivity activity;
    /**
     * Serializes the request map in submitLessonRequest.
     */
    private Gson gson;

    /**
     * Parent layout that each card built by refreshCard is inflated against and appended to.
     */
    private LinearLayout container;
    /**
     * Card views refreshCard has appended, in the order added.
     */
    private List<View> cardViews = new ArrayList();

    public SmallClassViewUtil(POne2OneActivity activity, LinearLayout container) {
        this.activity = activity;
        this.container = container;
        gson = new Gson();
    }

    /**
     * Fills the child card for bizType 1 with the avatar, the name and the about-text. The more
     * icon opens PChildInfoActivity.
     */
    private void bindChildCard(View view,SmallClsData data){
        TextView childInfo = view.findViewById(R.id.tv_1v1info_card1_info);
        ImageView childMore = view.findViewById(R.id.iv_1v1info_card1_more);
        RoundImageView childImg=view.findViewById(R.id.iv_1v1info_person_img1);
        TextView childName=view.findViewById(R.id.tv_1v1info_person_name1);

        // The child image path from the data is appended as-is to the fixed image host prefix.
        ImageLoader.loadImage(activity,"https://img.schoolapp.example" + data.getChildImg(),childImg);
        childName.setText(data.getChildName());
        childInfo.setText(String.format(activity.getString(R.string.s_about_s),data.getChildName()));
        childMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, PChildInfoActivity.class);
                // Only a type string is attached; no child id is passed as an extra.
                intent.setType("OneInfoViewUtil");
                activity.startActivity(intent);
            }
        });
    }

    /**
     * Fills the studying card for plan statuses 2 to 4: child label, lessons done over planned
     * with a progress bar, teacher avatar, name and rating, contract status, subject, group and
     * valid days. The schedule and feedback views open their activities.
     */
    private void bindStudyingCard(View view,SmallClsData data){
        TextView textNickName = view.findViewById(R.id.tv_1v1info_info_stu_nickname);
        TextView textHasStudy = view.findViewById(R.id.tv_1v1info_studyed);
        TextView textTotalStudy = view.findViewById(R.id.tv_1v1info_study_number);
        HorizontalProgressBar progressBar = view.findViewById(R.id.pb_1v1info_note);
        ImageView ivFeedback = view.findViewById(R.id.iv_1v1info_tab_2_feedback);
        RoundImageView imgCropTeacher = view.findViewById(R.id.iv_1v1info_crop);
        TextView textStudyTeacher = view.findViewById(R.id.tv_1v1info_teacher);
        TextView textContractStatusTeacher = view.findViewById(R.id.tv_1v1info_contract_status);
        TextView textContractSigned = view.findViewById(R.id.tv_contract_signd);
        RatingStarView ratingBarGrade = view.findViewById(R.id.rsv_1v1info_rating);
        TextView textGradeNumber = view.findViewById(R.id.tv_1v1info_grade_number);
        TextView textSubject = view.findViewById(R.id.tv_1v1info_subject);
        TextView textGroup = view.findViewById(R.id.tv_1v1info_group);
        TextView textSemester = view.findViewById(R.id.tv_1v1info_point);
        TextView textValidDays = view.findViewById(R.id.tv_1v1info_valid);
        Button btnChecked = view.findViewById(R.id.btn_1v1info_contract_status_checked);
        Button btnUnChecked = view.findViewById(R.id.btn_1v1info_contract_status_unchecked);
        // Hides the signed text, semester point and both contract buttons, and shows the schedule
        // link, whatever the layout's defaults are.
        textContractSigned.setVisibility(View.GONE);
        textSemester.setVisibility(View.GONE);
        btnChecked.setVisibility(View.GONE);
        btnUnChecked.setVisibility(View.GONE);
        TextView schedule = view.findViewById(R.id.tv_1v1info_shcedule);
        schedule.setVisibility(View.VISIBLE);
        schedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(activity, PClassScheduleActivity.class);
                intent.putExtra("bizId", data.getCourseId());
                activity.startActivity(intent);
            }
        });
        textNickName.setText(String.format(activity.getString(R.string.s_about_s),data.getChildName()));
        // Two-digit zero padding: 3 studied of 12 planned shows "03" and "/12".
        textHasStudy.setText(String.format("%02d",data.getStudyCount()));
        textTotalStudy.setText("/" + String.format("%02d",data.getStudyPlanCount()));
        progressBar.setProgressColor(R.color.study_progress);
        // Integer percentage, truncated: 3*100/12 = 25 and 7*100/12 = 58. The planned count must
        // be nonzero, since integer division by zero throws ArithmeticException.
        progressBar.setProgress(data.getStudyCount()*100/data.getStudyPlanCount());
        ImageLoader.loadImage(activity,"https://img.schoolapp.example" + data.getTeacherImg(),imgCropTeacher);
        textStudyTeacher.setText(data.getTeacherName());
        // TextUtils.isEmpty covers both null and "" and gives zero stars. Any other value is
        // parsed as a float, such as "4.5".
        if (TextUtils.isEmpty(data.getTeacherLever())){
            ratingBarGrade.setRating(0f);
        }else {
            ratingBarGrade.setRating(Float.parseFloat(data.getTeacherLever()));
        }
        // The raw level string is formatted into the points text whether or not it was empty.
        textGradeNumber.setText(String.format(activity.getString(R.string.number_points),data.getTeacherLever()));
        textValidDays.setText(String.format(activity.getString(R.string.day_first),data.getAttendClassTime()));
        // refreshCard only sends statuses 2, 3 and 4 here, so one text is always set: 2 and 3 show
        // contract_progress, and 4 shows unsigned.
        if (data.getPlanStatus() == 2 || data.getPlanStatus() == 3){
            textContractStatusTeacher.setText(R.string.contract_progress);
        }else if (data.getPlanStatus() == 4){
            textContractStatusTeacher.setText(R.string.unsigned);
        }
        textSubject.setText(String.format(activity.getString(R.string.grade_subject),data.getGrade(),data.getCourseName()));
        textGroup.setText(String.format(activity.getString(R.string.course_groupname),data.getGroupName()));
        //反馈
        ivFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(activity, POneFeedbackListActivity.class);
                intent.putExtra("lessonServiceId", data.getLessonServiceId());
                intent.putExtra("type", "small_class");
                activity.startActivity(intent);
            }
        });
    }

    /**
     * Fills the teacher card for bizType 2: teacher avatar, name, sex icon, intro sentence and
     * labels. The submit button confirms the teacher through submitLessonRequest.
     */
    private void bindTeacherCard(View view,SmallClsData data){
        TextView tvName = view.findViewById(R.id.tv_1v1info_teacher_name);
        TextView studyInfo = view.findViewById(R.id.tv_1v1info_study_info);
        Button btnSubmit = view.findViewById(R.id.btn_but_submit);
        FlexboxLayout tvLabels = view.findViewById(R.id.fl_tab1_labels);
        RoundImageView teacherAvatar = view.findViewById(R.id.iv_1v1info_head);
        ImageView ivSex = view.findViewById(R.id.iv_1v1info_man);
        TextView tvNickname = view.findViewById(R.id.tv_1v1info_nickname);

        tvName.setText(String.format(activity.getString(R.string.s_about_s),data.getChildName()));
        ImageLoader.loadImage(activity,"https://img.schoolapp.example" + data.getTeacherImg(),teacherAvatar);
        tvNickname.setText(data.getTeacherName());
        // Only the exact string "1" chooses p_man; null, "0" or any other value falls through to
        // p_woman.
        if ("1".equals(data.getTeacherSex())){
            ivSex.setBackground(activity.getResources().getDrawable(R.mipmap.p_man));
        }else {
            ivSex.setBackground(activity.getResources().getDrawable(R.mipmap.p_woman));
        }
        studyInfo.setText(String.format(activity.getString(R.string.inter_stu_su),data.getMasterName(),
                data.getCourseName(),data.getTeacherName()));

        JsonElement labelsElement = data.getTeacherLabels();
        List<String> labels = new ArrayList<>();
        // Labels are added only when the field is a JSON array; null or any other JSON shape
        // leaves the flexbox untouched. Each element is read with getAsString, so a two-element
        // array becomes two labels.
        if (labelsElement != null && labelsElement.isJsonArray()) {
            JsonArray labelsArray = labelsElement.getAsJsonArray();
            for (JsonElement element : labelsArray) {
                labels.add(element.getAsString());
            }
            LabelLayoutHelper.addLabels(labels, tvLabels, activity);
        }
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitLessonRequest(data);
            }
        });
    }

    /**
     * Posts {"lessonServiceId": id} with the user's token to confirmTeacher. Code "000" shows a
     * success toast; any other code reloads the activity's first tab via loadFirstTabData(true).
     */
    private void submitLessonRequest(SmallClsData data) {
        Map map = new HashMap();
        map.put("lessonServiceId", data.getLessonServiceId());
        String strEntity = gson.toJson(map);
        // Builds the body with an explicit UTF-8 JSON media type; startWeixinPay builds its body
        // through NetworkUtils.mapToJsonBody instead.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),strEntity);
        ApiClient.getClient().getService()
                .confirmTeacher(UserPrefs.getToken(),body)
                .compose(ApiClient.applyScheduler())
                .subscribe(new ResponseConsumer<ResponseResult>(){
                    @Override
                    public void accept(ResponseResult data) throws Exception {
                        Logger.info("SmallClassViewUtil", "accept: data = " + data);
                        if ("000".equals(data.getCode())){
                            Toast.makeText(activity, activity.getString(R.string.sumbit_success), Toast.LENGTH_SHORT).show();
                        }else {
                            activity.loadFirstTabData(true);
                        }
                    }
                },new ErrorConsumer(){
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The base ErrorConsumer handles the throwable first, and then only its
                        // message is logged.
                        super.accept(throwable);
                        Logger.info("SmallClassViewUtil", "accept: throwable = " + throwable.getMessage());
                    }
                });
    }

    /**
     * Fills the card for plan status 5: progress, child text, level rating and the model list,
     * with links to the schedule, the feedback detail and the feedback list.
     */
    private void bindConfirmedCard(View view,SmallClsData data){
        TextView textNickName = view.findViewById(R.id.tv_point_name);
        TextView textHasStudy = view.findViewById(R.id.tv_1v1info_has_student);
        TextView textTotalStudy = view.findViewById(R.id.tv_1v1_study_total);
        HorizontalProgressBar progressBar = view.findViewById(R.id.pb_1v1_note);

        ImageView ivFeedback = view.findViewById(R.id.iv_1v1check_feedback);
        TextView tvNickName = view.findViewById(R.id.tv_1v1check_person);
        TextView tvType = view.findViewById(R.id.tv_1v1check_subject1);
        TextView schedule = view.findViewById(R.id.tv_1v1info_shcedule);
        Button btnGoStudy = view.findViewById(R.id.btn_go_study);
        RatingStarView ratingBarGrade = view.findViewById(R.id.rsv_1check_ratingbar);

        schedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(activity, PClassScheduleActivity.class);
                intent.putExtra("bizId", data.getCourseId());
                activity.startActivity(intent);
            }
        });

        textNickName.setText(String.format(activity.getString(R.string.s_about_s),data.getChildName()));
        // Unlike the studying card, counts are not padded: 3 of 12 shows "3" and "/12".
        textHasStudy.setText(data.getStudyCount()+"");
        textTotalStudy.setText("/" + data.getStudyPlanCount());
        progressBar.setProgressColor(R.color.study_progress);
        // Same truncated percentage as the studying card, 3*100/12 = 25, and again the plan count
        // must be nonzero.
        progressBar.setProgress(data.getStudyCount()*100/data.getStudyPlanCount());

        tvNickName.setText(String.format(activity.getString(R.string.what_important_thing),data.getChildName()));
        // The rating comes from getLever here, not getTeacherLever; null or empty gives zero
        // stars.
        if (TextUtils.isEmpty(data.getLever())){
            ratingBarGrade.setRating(0f);
        }else {
            ratingBarGrade.setRating(Float.parseFloat(data.getLever()));
        }

        // Joins the model list with newlines and no trailing one, so entries A, B and C give
        // "A\nB\nC". A null or non-array value leaves tvType with its layout text.
        JsonElement jsonArray = data.getModelList();
        String strType = "";
        if (jsonArray != null && jsonArray.isJsonArray()) {
            JsonArray array = jsonArray.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                if (i == array.size() - 1) {
                    strType += array.get(i).getAsString();
                } else {
                    strType += array.get(i).getAsString() + "\n";
                }
            }
            tvType.setText(strType);
        }

        // Go-study opens POneFeedbackDetailActivity keyed by courseId, not by lessonServiceId.
        btnGoStudy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, POneFeedbackDetailActivity.class);
                intent.putExtra("courseId", data.getCourseId());
                activity.startActivity(intent);
            }
        });

        ivFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(activity, POneFeedbackListActivity.class);
                intent.putExtra("type", "small_class");
                intent.putExtra("lessonServiceId", data.getLessonServiceId());
                activity.startActivity(intent);
            }
        });
    }

    /**
     * Fills the not-started card for a changed group (isChangeGroup 1): teacher avatar and name,
     * subject, group, lesson count, start and end times and amount, plus a pay action.
     */
    private void bindChangedGroupCard(View view,SmallClsData data){
        TextView textSubject = view.findViewById(R.id.tv_1v1info_subject);
        TextView textNickname = view.findViewById(R.id.tv_1v1info_teacher);
        RoundImageView imgHead = view.findViewById(R.id.iv_1v1info_crop);
        TextView textPoint = view.findViewById(R.id.tv_1v1info_info_stu_nickname);
        TextView textGroup = view.findViewById(R.id.tv_1v1info_group);
        TextView textTotal = view.findViewById(R.id.tv_1v1info_valid);
        TextView textStartTime = view.findViewById(R.id.tv_1v1info_start_time);
        TextView textEndTime = view.findViewById(R.id.tv_1v1info_end_time);
        TextView textMoney = view.findViewById(R.id.tv_1v1card_money);
        TextView textPay = view.findViewById(R.id.tv_1v1card_pay);

        textPoint.setText(String.format(activity.getString(R.string.s_about_s),data.getChildName()));
        ImageLoader.loadImage(activity,"https://img.schoolapp.example" + data.getTeacherImg(),imgHead);
        textNickname.setText(data.getTeacherName());
        // The plan count is turned into text before formatting, so 12 fills the s_class template
        // as "12".
        textTotal.setText(String.format(activity.getString(R.string.s_class),data.getStudyPlanCount()+""));
        textSubject.setText(String.format(activity.getString(R.string.grade_subject),data.getGrade(),data.getCourseName()));
        textGroup.setText(String.format(activity.getString(R.string.course_group),data.getGroupName()));
        textStartTime.setText(String.format(activity.getString(R.string.start_time),data.getStartTime()));
        textEndTime.setText(String.format(activity.getString(R.string.end_time),data.getEndTime()));
        textMoney.setText(String.format(activity.getString(R.string.code_money),data.getOrderAmount()));
        // Passes textPay itself, so startWeixinPay can disable it while the order request runs.
        textPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startWeixinPay(textPay,data.getLessonServiceId());
            }
        });
    }

    /**
     * Fills the not-started card when the group is unchanged (isChangeGroup 0). It has the
     * changed-group fields except the avatar, formats the teacher name through internal_teacher,
     * and uses an ImageView as its pay view.
     */
    private void bindNotStartedCard(View view,SmallClsData data){
        TextView tvPoint = view.findViewById(R.id.tv_1v1card_person);
        TextView tvTeacherName = view.findViewById(R.id.tv_1v1card_teacher);
        TextView tvSubject = view.findViewById(R.id.tv_1v1card_subject);
        TextView tvDuration = view.findViewById(R.id.tv_1v1card_data);
        TextView tvStartTime = view.findViewById(R.id.tv_1v1card_start_time);
        TextView tvEndTime = view.findViewById(R.id.tv_1v1card_end_time);
        TextView tvMoney = view.findViewById(R.id.tv_1v1card_money);
        ImageView tvPay = view.findViewById(R.id.tv_1v1card_pay);

        tvPoint.setText(String.format(activity.getString(R.string.s_about_s),data.getChildName()));
        tvTeacherName.setText(String.format(activity.getString(R.string.internal_teacher),data.getTeacherName()));
        tvSubject.setText(String.format(activity.getString(R.string.grade_subject),data.getGrade(),data.getCourseName()));
        tvDuration.setText(String.format(activity.getString(R.string.s_class),data.getStudyPlanCount()+""));
        tvStartTime.setText(String.format(activity.getString(R.string.start_time),data.getStartTime()));
        tvEndTime.setText(String.format(activity.getString(R.string.end_time),data.getEndTime()));
        tvMoney.setText(String.format(activity.getString(R.string.code_money),data.getOrderAmount()));
        tvPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startWeixinPay(tvPay,data.getLessonServiceId());
            }
        });
    }

    /**
     * 微信支付
     */
    private void startWeixinPay(View view, String lessonServiceId) {
        // Disables the tapped view so repeated taps cannot start a second order while one is
        // pending; the success and error callbacks both re-enable it.
        view.setEnabled(false);
        // The order body holds the fixed appType 12, the stored vipId and the lesson service id.
        Map<String, Object> map = new HashMap<>();
        map.put("appType", 12);
        map.put("vipId", UserPrefs.getVipId());
        map.put("lessonServiceId", lessonServiceId);
        ApiClient.getClient().getService()
                .payOrder(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applyScheduler())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult data) throws Exception {
                        // Re-enabled before the response is examined, so the view is usable again
                        // even if data is null or parsing fails.
                        view.setEnabled(true);
                        Logger.info("SmallClassViewUtil", "weixinPay: daat = " + data);
                        // A null response produces no toast.
                        if (data != null) {
                            try {
                                // Only status "success" builds a payment request; any other status
                                // shows the server's msg.
                                if ("success".equals(data.getStatus())) {
                                    PayReq req = new PayReq();
                                    // Each payment field is read by its exact key from the
                                    // response data: appid, partnerid, prepayid, nonceStr,
                                    // timeStamp, package and sign. Any exception while reading
                                    // them lands in the catch below.
                                    req.appId = data.getData().get("appid").getAsString();
                                    req.partnerId = data.getData().get("partnerid").getAsString();
                                    req.prepayId = data.getData().get("prepayid").getAsString();
                                    req.nonceStr = data.getData().get("nonceStr").getAsString();
                                    req.timeStamp = data.getData().get("timeStamp").getAsString();
                                    req.packageValue = data.getData().get("package").getAsString();
                                    req.sign = data.getData().get("sign").getAsString();

                                    Toast.makeText(activity, R.string.weixin_pay, Toast.LENGTH_SHORT).show();
                                    // The filled request goes to the static API object
                                    // SSApplication.wxApi, after the toast is shown.
                                    SSApplication.wxApi.sendReq(req);
                                } else {
                                    Toast.makeText(activity, data.getMsg(), Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                // Any exception in reading the fields or sending the request shows
                                // weixin_fail and is logged; the view is already re-enabled.
                                Toast.makeText(activity, R.string.weixin_fail, Toast.LENGTH_LONG).show();
                                Logger.error("SmallClassViewUtil", "weixinPay e = " + e.toString());
                            }
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Transport errors re-enable the view and show weixin_fail before the base
                        // ErrorConsumer handles the throwable.
                        view.setEnabled(true);
                        Toast.makeText(activity, R.string.weixin_fail, Toast.LENGTH_LONG).show();
                        super.accept(throwable);
                    }
                });
    }

    /**
     * Builds one card for the data and appends it to the container. Cards accumulate: this method
     * never removes views from the container, and null data returns at once.
     */
    public void refreshCard(SmallClsData data) {
        if (data == null) {
            return;
        }
        View view = null;
        // Layout choice: bizType 1 gives the child card, 2 the teacher card, and 4 a small-class
        // card picked by planStatus; any other bizType returns without adding.
        int bizType = data.getBizType();
        if (1 == bizType) {
            //小孩信息
            view = LayoutInflater.from(activity).inflate(R.layout.card_one_child, container, false);
            bindChildCard(view,data);
        } else if (2 == bizType) {
            //老师信息
            view = LayoutInflater.from(activity).inflate(R.layout.card_one_teacher, container, false);
            bindTeacherCard(view,data);
        }else if (4 == bizType){
            // Status 1 is split by isChangeGroup into not-started (0) and changed-group (1) cards.
            // Statuses 2, 3 and 4 share the studying card, and 5 uses the confirmed card; for
            // example, bizType 4 with planStatus 3 inflates small_class_studying.
            int plan_status = data.getPlanStatus();
            if (plan_status == 1) {
                //未开始班级
                if (data.getIsChangeGroup() == 0) {
                    view = LayoutInflater.from(activity).inflate(R.layout.small_class_notstarted, container, false);
                    bindNotStartedCard(view,data);
                }else if(data.getIsChangeGroup() == 1){
                    view = LayoutInflater.from(activity).inflate(R.layout.small_class_changedgroup, container, false);
                    bindChangedGroupCard(view,data);
                }
            } else if (plan_status == 2 || plan_status == 3 ||
                    plan_status == 4) {
                //学习中-小班课
                Logger.info("SmallClassViewUtil", "refreshOneInfoView: CONFIRM_CLASS_INTENT");
                view = LayoutInflater.from(activity).inflate(R.layout.small_class_studying, container, false);
                bindStudyingCard(view,data);
            } else if (plan_status == 5) {
                //已确定班意向
                Logger.info("SmallClassViewUtil", "refreshOneInfoView: CONFIRM_CLASS_INTENT");
                view = LayoutInflater.from(activity).inflate(R.layout.small_class_confirmed, container, false);
                bindConfirmedCard(view,data);
            }
        }else {
            return;
        }
        // Adds the card below earlier cards and records it in cardViews.
        container.addView(view);
        cardViews.add(view);
    }
}
