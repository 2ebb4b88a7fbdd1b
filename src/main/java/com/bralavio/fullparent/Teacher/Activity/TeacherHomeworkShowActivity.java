/*
 * Shows one student's homework report for a date passed in the launching intent. onResume fetches
 * the record from the API and fills the check-in picture strip, the per-subject picture tabs and
 * the learning-state ratings, hiding empty sections. The three subject tabs share one picture
 * list, which doClick refills when a tab is selected. Tapping a picture opens either the camera or
 * the correction screen with the pictures of the same correction status. Edit mode adds an "add"
 * tile, enables rating clicks and a submit call that posts the suggestion and ratings and then
 * reloads; a share button sends a report link through the WeChat SDK.
 */
package com.bralavio.fullparent.Teacher.Activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.model.ResponseResult;

import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Activity.CameraActivity;
import com.bralavio.fullparent.Parent.Activity.LineCorrectionActivity;
import com.bralavio.fullparent.Parent.Data.ZuoyeData;
import com.bralavio.fullparent.Parent.Data.ZuoyeMohuData;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Teacher.Data.StudentHomewWorkData;
import com.bralavio.fullparent.Utils.DateUtils;
import com.bralavio.fullparent.Utils.ImageLoader;
import com.bralavio.fullparent.Utils.ImagePreviewUtil;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Screen state lives in fields so that the network callbacks, the click handler and the three
 * non-static inner adapters all read and change the same lists and flags.
 */
public class TeacherHomeworkShowActivity extends BaseActivity {
    /* ===================== 控件 ===================== */
    private TextView titleView;
    /**
     * Shows the teacher's suggestion; it is read-only in view mode and hidden there when empty,
     * and submitHomework sends its text.
     */
    private EditText suggestionInput;
    private TextView firstSubjectTab;
    private TextView secondSubjectTab;
    private TextView thirdSubjectTab;
    private TextView submitButton;
    private TextView shareButton;
    /**
     * Container of the check-in strip; shown only when the loaded record has at least one check-in
     * picture.
     */
    private LinearLayout pictureLayout;

    /**
     * Check-in pictures, the selected subject's homework pictures and the learning-state ratings,
     * in that order.
     */
    private RecyclerView pathRecycler;
    private RecyclerView homeworkPicRecycler;
    private RecyclerView learnStatusRecycler;

    /* ===================== 数据 ===================== */
    private List<String> pathList;
    /**
     * Adapter over pathList; pathList is cleared and refilled in place so the adapter keeps seeing
     * the same list object.
     */
    private PathAdapter pathAdapter;
    /**
     * Backing list of HomeworkPicAdapter, which also reads it as pictures; holds the selected
     * tab's pictures plus a trailing "add" entry in edit mode.
     */
    private List<StudentHomewWorkData.HomeworPic> homeworkPics = new ArrayList<>();
    private HomeworkPicAdapter homeworkPicAdapter;

    /**
     * One slot per tab, filled by matching each subject name against string resources; a name
     * matching neither of the first two lands in thirdSubject.
     */
    private StudentHomewWorkData.SubjectHome firstSubject;
    private StudentHomewWorkData.SubjectHome secondSubject;
    private StudentHomewWorkData.SubjectHome thirdSubject;
    /**
     * Last parsed response; submitHomework reads its pushId, so a load must have succeeded before
     * submitting.
     */
    private StudentHomewWorkData homeworkData;

    /**
     * Rebuilt on each picture tap by splitting on correctStatus == 1, then serialized into the
     * data handed to the correction screen.
     */
    private List<ZuoyeMohuData> uncorrectedPics = new ArrayList<>();
    private List<ZuoyeMohuData> correctedPics = new ArrayList<>();

    /**
     * Name of the selected tab; while empty, loadHomework picks the first non-empty tab, and
     * afterwards a reload reselects the same tab.
     */
    private String selectedSubject;
    private List<StudentHomewWorkData.LearnStatu> learnStatuses;
    private LearnStatusAdapter learnStatusAdapter;

    /**
     * Switches between read-only viewing and feedback editing; set to false in onCreate and read
     * by header setup, loading, tab selection and rating clicks.
     */
    private boolean editMode;
    /**
     * Rebuilt on each share from the current token, vipId and date.
     */
    private String shareUrl = "";
    /**
     * Date string from the "homework_data" extra; sent as the date filter in view mode and
     * embedded in the share link and description.
     */
    private String date;

    private Context context;
    /**
     * Opens a full-size preview of a tapped check-in picture.
     */
    private ImagePreviewUtil previewHelper;

    /**
     * Base of the share link; reportPath and the query parameters are appended in shareToWeChat.
     */
    private final String imageBaseUrl = "https://img.homework-report.example/";
    private String reportPath = "xy_report_sharing/index.html?";

    /**
     * Binds views, attaches the three recyclers to adapters over empty lists, reads the date extra
     * and sets the header; no data is loaded here because onResume does it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_homework_show);
        context = TeacherHomeworkShowActivity.this;
        editMode = false;

        /* 绑定控件 */
        titleView = findViewById(R.id.tv_title);
        suggestionInput = findViewById(R.id.et_suggestion);
        firstSubjectTab = findViewById(R.id.recourse_subject);
        secondSubjectTab = findViewById(R.id.says_subject);
        thirdSubjectTab = findViewById(R.id.math_subject);
        submitButton = findViewById(R.id.tv_submit);
        pictureLayout = findViewById(R.id.lay_bottom2wwww);
        shareButton = findViewById(R.id.tv_shara);

        pathRecycler = findViewById(R.id.recycle_check_in);
        homeworkPicRecycler = findViewById(R.id.recycle_parent_pack);
        learnStatusRecycler = findViewById(R.id.recycle_learn_state_evaluation);

        /* 初始化布局 */
        pathRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        homeworkPicRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        learnStatusRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        // The adapters keep these list instances, so later code must mutate them rather than
        // assign new lists.
        pathList = new ArrayList<>();
        pathAdapter = new PathAdapter(pathList);
        pathRecycler.setAdapter(pathAdapter);

        homeworkPicAdapter = new HomeworkPicAdapter(homeworkPics);
        homeworkPicRecycler.setAdapter(homeworkPicAdapter);

        learnStatuses = new ArrayList<>();
        learnStatusAdapter = new LearnStatusAdapter(learnStatuses);
        learnStatusRecycler.setAdapter(learnStatusAdapter);

        /* 获取传入数据 */
        date = getIntent().getStringExtra("homework_data");
        previewHelper = new ImagePreviewUtil(context);

        // Must run after the views are bound, as it sets their text and visibility from editMode.
        updateHeaderViews();
    }

    /**
     * Reloads on each resume, so returning from the camera or correction screen shows current
     * pictures and correction marks.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadHomework();
    }

    /** 加载作业详情 */
    private void loadHomework() {
        showLoadingText("");
        Map<String, Object> params = new HashMap<>();
        params.put("vipId", UserPrefs.getVipId());
        // In edit mode the date filter is left out of the request.
        if (!editMode) {
            params.put("date", date);
        }

        ApiClient.getInstance().getApiService()
                .getStudentHomeworkData(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                .compose(ApiClient.ioToMainTransformer())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @SuppressLint("CheckResult")
                    @Override
                    public void onSuccess(ResponseResult result) throws Exception {
                        // Lists are cleared before the status check, so a non-success response
                        // leaves check-in pictures and ratings empty while tab selection below
                        // still runs on the subjects held from earlier loads.
                        pathList.clear();
                        learnStatuses.clear();
                        homeworkPics.clear();

                        if ("success".equals(result.getStatus())) {
                            // The data payload is mapped to StudentHomewWorkData with the shared
                            // Gson instance.
                            homeworkData = BaseActivity.gson.fromJson(result.getData(), StudentHomewWorkData.class);

                            // A non-empty suggestion is shown; an empty one hides the field only
                            // in view mode, leaving an empty box to type into in edit mode.
                            if (!TextUtils.isEmpty(homeworkData.getSuggestion())) {
                                suggestionInput.setText(homeworkData.getSuggestion());
                            } else if (!editMode) {
                                suggestionInput.setVisibility(View.GONE);
                            }

                            pathList.addAll(homeworkData.getCheckInPictureList());

                            // Sorts subjects into tab slots by name; e.g. subjects [recource,
                            // math] fill firstSubject and thirdSubject and leave secondSubject as
                            // it was.
                            for (StudentHomewWorkData.SubjectHome subject : homeworkData.getSubjectHomeworkList()) {
                                if (subject.getSubject().equals(getString(R.string.recource))) {
                                    firstSubject = subject;
                                } else if (subject.getSubject().equals(getString(R.string.says))) {
                                    secondSubject = subject;
                                } else {
                                    thirdSubject = subject;
                                }
                            }

                            learnStatuses.addAll(homeworkData.getLearningState());
                        }

                        boolean hasSubject = false;

                        // First display: a tab is shown only if its subject has at least one
                        // picture, and the first such tab from left to right is clicked. E.g.
                        // first empty, second with 2 pictures, third with 1: first hidden, second
                        // clicked, third visible but unselected.
                        if (TextUtils.isEmpty(selectedSubject)) {
                            if (firstSubject != null && firstSubject.getHomeworkPictureList() != null
                                    && firstSubject.getHomeworkPictureList().size() >= 1) {
                                firstSubjectTab.setVisibility(View.VISIBLE);
                                // performClick triggers the tab's click, which doClick handles by
                                // view id to fill homeworkPics.
                                firstSubjectTab.performClick();
                                hasSubject = true;
                            } else {
                                firstSubjectTab.setVisibility(View.GONE);
                            }

                            if (secondSubject != null && secondSubject.getHomeworkPictureList() != null
                                    && secondSubject.getHomeworkPictureList().size() >= 1) {
                                secondSubjectTab.setVisibility(View.VISIBLE);
                                if (!hasSubject) {
                                    secondSubjectTab.performClick();
                                    hasSubject = true;
                                }
                            } else {
                                secondSubjectTab.setVisibility(View.GONE);
                            }

                            if (thirdSubject != null && thirdSubject.getHomeworkPictureList() != null
                                    && thirdSubject.getHomeworkPictureList().size() >= 1) {
                                thirdSubjectTab.setVisibility(View.VISIBLE);
                                if (!hasSubject) {
                                    thirdSubjectTab.performClick();
                                    hasSubject = true;
                                }
                            } else {
                                thirdSubjectTab.setVisibility(View.GONE);
                            }
                        } else if (selectedSubject.equals(getString(R.string.recource))) {
                            firstSubjectTab.setSelected(false);
                            firstSubjectTab.performClick();
                        } else if (selectedSubject.equals(getString(R.string.says))) {
                            secondSubjectTab.setSelected(false);
                            secondSubjectTab.performClick();
                        } else {
                            thirdSubjectTab.setSelected(false);
                            thirdSubjectTab.performClick();
                        }

                        // Hides the check-in section when there are no check-in pictures.
                        if (pathList.size() > 0) {
                            pictureLayout.setVisibility(View.VISIBLE);
                            pathAdapter.notifyDataSetChanged();
                        } else {
                            pictureLayout.setVisibility(View.GONE);
                        }

                        // Only the ratings adapter is refreshed here; the homework picture list is
                        // refreshed by the tab click above.
                        learnStatusAdapter.notifyDataSetChanged();
                        dismissLoading();
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable exception) throws Exception {
                        super.onError(exception);
                        dismissLoading();
                    }
                });
    }

    /** 更新头部视图 */
    private void updateHeaderViews() {
        if (!editMode) {
            suggestionInput.setEnabled(false);
            submitButton.setVisibility(View.GONE);
            shareButton.setText(getString(R.string.student_recource));
            titleView.setText(getIntent().getType() + getString(R.string.the_surprise_of_harvest));
        } else {
            titleView.setText(getIntent().getType() + getString(R.string.feedback_sug));
            shareButton.setText(getString(R.string.input_chinese_homework));
        }
    }

    /** 分享 */
    private void shareToWeChat() {
        shareUrl = imageBaseUrl + reportPath + "accessToken=" + UserPrefs.getToken()
                + "&vipId=" + UserPrefs.getVipId() + "&date=" + date;

        WXMediaMessage media = new WXMediaMessage();
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareUrl;
        media.mediaObject = webpage;
        media.title = getString(R.string.share_title_teacher);
        // The description is formatted from the intent's type field and the formatted date.
        media.description = String.format(getString(R.string.share_content_teacher), getIntent().getType(),
                DateUtils.formatDate(date));

        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.b_homework_share);
        media.thumbData = ImageLoader.bitmapToBytes(bmp);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction tag is the current time in milliseconds, so each request carries its own
        // tag.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = media;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        SSApplication.wxApi.sendReq(req);
    }

    /** 提交作业 */
    private void submitHomework() {
        showLoadingText("");
        Map<String, Object> params = new HashMap<>();
        params.put("vipId", UserPrefs.getVipId());
        params.put("pushId", homeworkData.getPushId());
        params.put("suggestion", !TextUtils.isEmpty(suggestionInput.getText()) ? suggestionInput.getText().toString() : "");
        params.put("learningState", learnStatuses);

        ApiClient.getInstance().getApiService()
                .submitStudentHomework(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                .compose(ApiClient.ioToMainTransformer())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onSuccess(ResponseResult result) throws Exception {
                        // The server message is shown in both cases; on success loadHomework
                        // reloads and dismisses the loader itself, so dismissLoading is called
                        // here only on the failure branch.
                        ToastUtils.showToast(context, result.getMsg());
                        if ("success".equals(result.getStatus())) {
                            loadHomework();
                        } else {
                            dismissLoading();
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable exception) throws Exception {
                        super.onError(exception);
                        dismissLoading();
                    }
                });
    }

    /** 点击事件 */
    public void doClick(View v) {
        switch (v.getId()) {
            case R.id.recourse_subject:
                if (!firstSubjectTab.isSelected()) {
                    selectedSubject = getString(R.string.recource);
                    firstSubjectTab.setSelected(true);
                    firstSubjectTab.setTextColor(getResources().getColor(R.color.white));
                    firstSubjectTab.setBackgroundResource(R.drawable.bg_teacher_show_green);

                    secondSubjectTab.setSelected(false);
                    secondSubjectTab.setTextColor(getResources().getColor(R.color.tab_text));
                    secondSubjectTab.setBackgroundResource(R.drawable.bg_teacher_show_tab_white);

                    thirdSubjectTab.setSelected(false);
                    thirdSubjectTab.setTextColor(getResources().getColor(R.color.tab_text));
                    thirdSubjectTab.setBackgroundResource(R.drawable.bg_teacher_show_tab_white);

                    homeworkPics.clear();
                    // A null subject leaves the list empty, or holding only the add tile in edit
                    // mode.
                    if (firstSubject != null) {
                        homeworkPics.addAll(firstSubject.getHomeworkPictureList());
                    }
                    if (editMode) {
                        homeworkPics.add(new StudentHomewWorkData.HomeworPic("add"));
                    }
                    homeworkPicAdapter.notifyDataSetChanged();
                }
                break;

            case R.id.says_subject:
                if (!secondSubjectTab.isSelected()) {
                    selectedSubject = getString(R.string.says);
                    firstSubjectTab.setSelected(false);
                    firstSubjectTab.setTextColor(getResources().getColor(R.color.tab_text));
                    firstSubjectTab.setBackgroundResource(R.drawable.bg_teacher_show_tab_white);

                    secondSubjectTab.setSelected(true);
                    secondSubjectTab.setTextColor(getResources().getColor(R.color.white));
                    secondSubjectTab.setBackgroundResource(R.drawable.bg_teacher_show_green);

                    thirdSubjectTab.setSelected(false);
                    thirdSubjectTab.setTextColor(getResources().getColor(R.color.tab_text));
                    thirdSubjectTab.setBackgroundResource(R.drawable.bg_teacher_show_tab_white);

                    homeworkPics.clear();
                    if (secondSubject != null) {
                        homeworkPics.addAll(secondSubject.getHomeworkPictureList());
                    }
                    if (editMode) {
                        homeworkPics.add(new StudentHomewWorkData.HomeworPic("add"));
                    }
                    homeworkPicAdapter.notifyDataSetChanged();
                }
                break;

            case R.id.math_subject:
                if (!thirdSubjectTab.isSelected()) {
                    // Records the math string, while loadHomework sends any subject name other
                    // than the first two into this tab.
                    selectedSubject = getString(R.string.math);
                    firstSubjectTab.setSelected(false);
                    firstSubjectTab.setTextColor(getResources().getColor(R.color.tab_text));
                    firstSubjectTab.setBackgroundResource(R.drawable.bg_teacher_show_tab_white);

                    secondSubjectTab.setSelected(false);
                    secondSubjectTab.setTextColor(getResources().getColor(R.color.tab_text));
                    secondSubjectTab.setBackgroundResource(R.drawable.bg_teacher_show_tab_white);

                    thirdSubjectTab.setSelected(true);
                    thirdSubjectTab.setTextColor(getResources().getColor(R.color.white));
                    thirdSubjectTab.setBackgroundResource(R.drawable.bg_teacher_show_green);

                    homeworkPics.clear();
                    if (thirdSubject != null) {
                        homeworkPics.addAll(thirdSubject.getHomeworkPictureList());
                    }
                    if (editMode) {
                        homeworkPics.add(new StudentHomewWorkData.HomeworPic("add"));
                    }
                    homeworkPicAdapter.notifyDataSetChanged();
                }
                break;

            // Share, back and submit buttons go to their own methods or close the screen.
            case R.id.tv_shara:
                shareToWeChat();
                break;

            case R.id.img_back:
                finish();
                break;

            case R.id.tv_submit:
                submitHomework();
                break;
        }
    }

    /**
     * 打卡图片的adapter
     */
    private class PathAdapter extends BaseRecyclerAdapter<String> {

        public PathAdapter(List<String> pathList) {
            super(context, R.layout.item_recycle_home_building, pathList);
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, String item, int position) {

            if (item.equals("add")) {
                holder.setImageResource(R.id.img_item, R.drawable.ic_normal_add);
            } else {
                holder.setImageUrlCircle(R.id.img_item, item);
            }
        }

        @Override
        public void convertItem(CommonViewHolder holder, final String path, int position) {
            holder.setViewClickListener(R.id.img_item, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (path.equals("add")) {
                        Intent intent = new Intent(context, CameraActivity.class);
                        intent.putExtra("resgiter", true);
                        startActivity(intent);
                    } else {
                        //点击看图片
                        previewHelper.showImage(path);
                    }
                }
            });
        }
    }

    /**
     * 作业详情的adapter
     */
    private class HomeworkPicAdapter extends BaseRecyclerAdapter<StudentHomewWorkData.HomeworPic> {
        private List<StudentHomewWorkData.HomeworPic> pictures;

        public HomeworkPicAdapter(List<StudentHomewWorkData.HomeworPic> datas) {
            super(context, R.layout.item_recycle_home_building, datas);
            this.pictures = datas;
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, StudentHomewWorkData.HomeworPic item, int position) {

            if (item.getImage().equals("add")) {
                holder.setImageResource(R.id.img_item, R.drawable.ic_normal_add);
            } else {
                holder.setImageUrlCircle(R.id.img_item, item.getImage());
            }

            //已经评阅了，显示评阅标记
            if (item.getCorrectStatus() == 1) {
               holder. setVisibility(R.id.img_has_correct,View.VISIBLE);
            } else {
                holder. setVisibility(R.id.img_has_correct,View.GONE);
            }
        }

        @Override
        public void convertItem(CommonViewHolder holder, final StudentHomewWorkData.HomeworPic item, int position) {
            holder.setViewClickListener(R.id.img_item, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    if (item.getImage().equals("add")) {
                        intent.setClass(context, CameraActivity.class);
                        intent.putExtra("subject",selectedSubject);
                    } else {
                        // Rebuilds both lists from homeworkPics in display order, skipping the add
                        // tile; each entry carries the subject, status, picture id and image key.
                        uncorrectedPics.clear();
                        correctedPics.clear();
                        for (StudentHomewWorkData.HomeworPic homeworPic : homeworkPics) {
                            if (!homeworPic.getImage().equals("add")) {
                                ZuoyeMohuData zuoyeMohuData = new ZuoyeMohuData();
                                zuoyeMohuData.setSubject(selectedSubject);
                                zuoyeMohuData.setIsFeedback(homeworPic.getCorrectStatus());
                                zuoyeMohuData.setHomeworkPictureId(homeworPic.getHomeworkPictureId());
                                zuoyeMohuData.setFileKey(homeworPic.getImage());
                                if (homeworPic.getCorrectStatus() == 1) {
                                    correctedPics.add(zuoyeMohuData);
                                } else {
                                    uncorrectedPics.add(zuoyeMohuData);
                                }
                            }
                        }

                        ZuoyeData currentHomework = new ZuoyeData();
                        currentHomework.setChildName(getIntent().getType());
                        // position is the tapped picture's index among pictures with the same
                        // status, matching its index in the list passed on, and stays 0 if no id
                        // matches. E.g. pictures P1 to P4 with statuses [1, 0, 1, 0], tapping P4:
                        // the uncorrected group is [P2, P4], so position is 1.
                        int position=0;
                        if(item.getCorrectStatus() == 1){
                            List<StudentHomewWorkData.HomeworPic> pics=new ArrayList<>();
                            for(StudentHomewWorkData.HomeworPic pic:pictures){
                                if(pic.getCorrectStatus()==1){
                                    pics.add(pic);
                                }
                            }
                            for(int i=0;i<pics.size();i++){
                                if(item.getHomeworkPictureId().equals(pics.get(i).getHomeworkPictureId())){
                                    position=i;
                                    break;
                                }
                            }
                            // Only the tapped picture's group is serialized to a JSON array and
                            // passed on.
                            currentHomework.setList(BaseActivity.gson.toJsonTree(correctedPics).getAsJsonArray());
                        }else{
                            List<StudentHomewWorkData.HomeworPic> pics=new ArrayList<>();
                            for(StudentHomewWorkData.HomeworPic pic:pictures){
                                if(pic.getCorrectStatus()!=1){
                                    pics.add(pic);
                                }
                            }
                            for(int i=0;i<pics.size();i++){
                                if(item.getHomeworkPictureId().equals(pics.get(i).getHomeworkPictureId())){
                                    position=i;
                                    break;
                                }
                            }
                            currentHomework.setList(BaseActivity.gson.toJsonTree(uncorrectedPics).getAsJsonArray());
                        }

                        currentHomework.setCourseName(selectedSubject);
                        currentHomework.setHomeworkId(getIntent().getStringExtra("homeworkid"));

                        // The homework data is handed over through a static application field,
                        // while the intent carries position, picture id and subject.
                        SSApplication.currentHomework = currentHomework;
                        intent.setClass(context, LineCorrectionActivity.class);
                        intent.putExtra("position", position);
                        intent.putExtra("homeworkPictureId",item.getHomeworkPictureId());
                        intent.putExtra("subject",selectedSubject);
                    }
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * 设置学习状态的adapter
     */
    private class LearnStatusAdapter extends BaseRecyclerAdapter<StudentHomewWorkData.LearnStatu> {

        public LearnStatusAdapter(List<StudentHomewWorkData.LearnStatu> datas) {
            super(context, R.layout.item_recycle_evaluation, datas);
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, StudentHomewWorkData.LearnStatu item, int position) {
       holder.setText(R.id.tv_item,item.getName());
            ImageView score1 = (ImageView) holder.getView(R.id.img_score1);
            ImageView score2 = (ImageView) holder.getView(R.id.img_score2);
            ImageView score3 = (ImageView) holder.getView(R.id.img_score3);
            TextView tvEvlua1 = (TextView) holder.getView(R.id.tv_evlua1);
            TextView tvEvlua2 = (TextView) holder.getView(R.id.tv_evlua2);
            TextView tvEvlua3 = (TextView) holder.getView(R.id.tv_evlua3);
            // Scores map to the icons in reverse: 3, or any value other than 0, 1 and 2, checks
            // the first icon, 2 the second, 1 the third, and 0 none. The text colors are the same
            // in every case.
            switch (item.getScore()) {
                case 0:
                    score1.setImageResource(R.drawable.ic_unchoosed);
                    score2.setImageResource(R.drawable.ic_unchoosed);
                    score3.setImageResource(R.drawable.ic_unchoosed);
                    tvEvlua1.setTextColor(getResources().getColor(R.color.tab_green));
                    tvEvlua2.setTextColor(getResources().getColor(R.color.tab_green));
                    tvEvlua3.setTextColor(getResources().getColor(R.color.tab_green));
                    break;
                case 1:
                    score1.setImageResource(R.drawable.ic_unchoosed);
                    score2.setImageResource(R.drawable.ic_unchoosed);
                    score3.setImageResource(R.drawable.ic_choosed);
                    tvEvlua1.setTextColor(getResources().getColor(R.color.tab_green));
                    tvEvlua2.setTextColor(getResources().getColor(R.color.tab_green));
                    tvEvlua3.setTextColor(getResources().getColor(R.color.tab_green));
                    break;
                case 2:
                    score1.setImageResource(R.drawable.ic_unchoosed);
                    score2.setImageResource(R.drawable.ic_choosed);
                    score3.setImageResource(R.drawable.ic_unchoosed);
                    tvEvlua1.setTextColor(getResources().getColor(R.color.tab_green));
                    tvEvlua2.setTextColor(getResources().getColor(R.color.tab_green));
                    tvEvlua3.setTextColor(getResources().getColor(R.color.tab_green));
                    break;
                default:
                    score1.setImageResource(R.drawable.ic_choosed);
                    score2.setImageResource(R.drawable.ic_unchoosed);
                    score3.setImageResource(R.drawable.ic_unchoosed);
                    tvEvlua1.setTextColor(getResources().getColor(R.color.tab_green));
                    tvEvlua2.setTextColor(getResources().getColor(R.color.tab_green));
                    tvEvlua3.setTextColor(getResources().getColor(R.color.tab_green));
                    break;

            }

            // Tapping the first, second or third option stores score 3, 2 or 1, matching the
            // display mapping above, and redraws the list; outside edit mode the taps do nothing.
            holder.setViewClickListener(R.id.lay_score1, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (editMode) {
                        item.setScore(3);
                        notifyDataSetChanged();
                    }
                }
            });
            holder.setViewClickListener(R.id.lay_score2, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (editMode) {
                        item.setScore(2);
                        notifyDataSetChanged();
                    }
                }
            });
            holder.setViewClickListener(R.id.lay_score3, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (editMode) {
                        item.setScore(1);
                        notifyDataSetChanged();
                    }
                }
            });
        }

        /**
         * All binding, including the click listeners, is done in convertItemExtra, so this stays
         * empty.
         */
        @Override
        public void convertItem(CommonViewHolder holder, StudentHomewWorkData.LearnStatu item, int position) {

        }
    }
}
