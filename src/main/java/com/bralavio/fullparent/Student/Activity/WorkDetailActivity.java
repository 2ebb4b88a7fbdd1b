/*
 * Shows a shared homework or problem item passed in through the launching intent. It fetches that
 * item's detail from the server and fills in the share text, the comment and like counts, the
 * teacher feedback with its photos, and the comment list. onCreate binds views and listeners
 * before reading the intent, because the detail requests write into those views and adapters. The
 * intent's type chooses which detail request runs, and whichever detail object ends up filled
 * decides which delete request the confirm dialog sends. A popup opened from the more button
 * offers share, which posts text with the item id, and delete, which closes the screen after a
 * "999" response code.
 */
package com.bralavio.fullparent.Student.Activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.homework.ClassMatCommentAdapter;
import network.ServiceCallback;

import app.model.BaseEvent;
import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.model.ResponseResult;

import org.greenrobot.eventbus.EventBus;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.ClassCommentData;
import com.bralavio.fullparent.Parent.Data.HomeWorkDetailData;
import com.bralavio.fullparent.Parent.Data.HomeWorkReturnData;
import com.bralavio.fullparent.Parent.Data.ProblemDetailData;
import com.bralavio.fullparent.Parent.Data.ServiceReturnLoginData;
import com.bralavio.fullparent.Parent.Data.TeacherFeedBack;
import com.bralavio.fullparent.Parent.Data.TeacherFeedBackListData;
import com.bralavio.fullparent.Utils.ImageLoader;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.View.RoundImageView;

import org.apache.http.message.BasicNameValuePair;

import log.Logger;

import rxcallback.ResponseConsumer;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;
import rxnet.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.MediaType;

public class WorkDetailActivity extends BaseActivity {
    private ImageView backButton;
    private TextView titleView;
    private ImageView moreButton;
    private RoundImageView coverImage;
    private ScrollView scrollView;
    private PopupWindow popupWindow;
    private RoundImageView shareButton;
    private RoundImageView deleteButton;
    private Context context;
    private TextView shareContentView;
    private TextView teacherNameView;
    private RoundImageView teacherAvatar;
    private RecyclerView photoRecycler;
    private ListView listView;
    private PhotoAdapter photoAdapter;
    private TextView commentNumView;
    private TextView likeNumView;
    private RecyclerView commentRecycler;
    private ClassMatCommentAdapter commentAdapter;
    private Gson gson;
    /**
     * Starts as an empty instance created in initViews and is replaced by the parsed detail on a
     * homework load. While it is non-null and no problem detail exists, the delete confirm calls
     * deleteHomeWork.
     */
    private HomeWorkDetailData homeWorkDetail;
    /**
     * Stays null unless a problem detail load parses successfully. Once set, the delete confirm
     * calls deleteProblem instead of deleteHomeWork.
     */
    private ProblemDetailData problemDetail;
    /**
     * Backing list shared by reference with photoAdapter. showTeacherFeedback appends to it and
     * notifies that adapter rather than building a new one.
     */
    private List<String> photoKeys = new ArrayList<>();
    /**
     * Replaced with a new list in loadIntentData before any detail arrives. showComments fills
     * whatever list this field holds at that moment.
     */
    private List<ClassCommentData> comments = new ArrayList<>();
    /**
     * Item taken from the intent. Its id is sent as homeworkId, as problemId and as the share
     * bizId, so loading, sharing and the problem request all depend on it being present.
     */
    private HomeWorkReturnData homeWork;
    /**
     * Selects the detail request. The value 3, which is also the default when the extra is absent,
     * loads homework; any other value loads a problem.
     */
    private int type;
    private TextView tipView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_work_detail);
        context = this;
        // Views and adapters must exist before bindListeners attaches to them and before
        // loadIntentData starts requests whose callbacks write into them.
        initViews();
        // Created before loadIntentData because every response callback parses its JSON with this
        // instance.
        gson = new Gson();
        bindListeners();
        loadIntentData();
    }

    private void initViews() {
        backButton = findViewById(R.id.back);
        titleView = findViewById(R.id.title);
        moreButton = findViewById(R.id.more);
        coverImage = findViewById(R.id.cover_image);
        scrollView = findViewById(R.id.scroll_view);
        // 初始化弹窗
        View view = LayoutInflater.from(context).inflate(R.layout.layout_share_or_delete_new, null);
        // The popup content is fixed at 662 by 226 pixels. The final true makes it focusable, so
        // it takes input until it is dismissed.
        popupWindow = new PopupWindow(view, 662, 226, true);
        shareButton = view.findViewById(R.id.share);
        deleteButton = view.findViewById(R.id.delete);
        shareContentView = findViewById(R.id.share_content);
        teacherAvatar = findViewById(R.id.teacher_avatar);
        teacherNameView = findViewById(R.id.teacher_name);
        tipView = findViewById(R.id.tip);
        photoRecycler = findViewById(R.id.home_work_detail_rv);
        photoAdapter = new PhotoAdapter(context, photoKeys);
        photoRecycler.setAdapter(photoAdapter);
        listView = findViewById(R.id.listview);
        commentNumView = findViewById(R.id.comment_num);
        likeNumView = findViewById(R.id.favorite_num);
        commentRecycler = findViewById(R.id.comment_rv);
        commentRecycler.setLayoutManager(new LinearLayoutManager(context));
        commentAdapter = new ClassMatCommentAdapter(context, comments);
        commentRecycler.setAdapter(commentAdapter);
        homeWorkDetail = new HomeWorkDetailData();
        // With outside touches allowed, tapping off the popup dismisses it, and that dismissal
        // runs the listener below.
        popupWindow.setOutsideTouchable(true);
        photoRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // 弹窗消失时恢复窗口透明度
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the 0.7 dimming applied when the popup opens, whichever way the popup
                // closes: outside tap, share or delete.
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });

    }

    private void bindListeners() {
        // 返回点击事件
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
                finish();
            }
        });
        // 弹窗点击事件
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 显示在底部
                popupWindow.showAtLocation(scrollView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 32);
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                // Dims the whole activity window to 70 percent opacity while the popup is open.
                lp.alpha = 0.7f;
                getWindow().setAttributes(lp);
            }
        });
        // 弹窗分享事件
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 分享内容上传
                View shareView = LayoutInflater.from(context).inflate(R.layout.dialog_share_homework, null);
                AlertDialog shareDialog = new AlertDialog.Builder(context).create();
                shareDialog.setView(shareView);
                shareDialog.show();
                EditText contentEdit = shareView.findViewById(R.id.edit);
                TextView shareConfirm = shareView.findViewById(R.id.share_content);
                shareConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<BasicNameValuePair> shareParams = new ArrayList<>();
                        // The intent item's id and the typed content are turned into strings by
                        // concatenating them with an empty string.
                        shareParams.add(new BasicNameValuePair("bizId", homeWork.getHomeworkId() + ""));
                        shareParams.add(new BasicNameValuePair("bizType", "HOMEWORK"));
                        shareParams.add(new BasicNameValuePair("content", contentEdit.getText() + ""));

                        // This share uses the callback-style HttpRequest with form name-value
                        // pairs, unlike the JSON request bodies used by the load and delete calls.
                        new HttpRequest("https://api.school-app.example//student/schoolmateCircle/share/0", HttpRequest.METHOD_POST, new ServiceCallback() {
                            @Override
                            public void onResult(ServiceReturnLoginData result) {
                                // Whatever the result, including null, the typed text is shown and
                                // the dialog is closed, provided the dialog is still open when the
                                // callback runs.
                                if (result != null) {
                                    result.getStatus();
                                }
                                if (shareDialog != null && shareDialog.isShowing()) {
                                    shareContentView.setText(contentEdit.getText() + "");
                                    shareDialog.dismiss();
                                }
                            }
                        }).execute(shareParams);
                    }
                });
                // Runs on every dismissal of the share dialog, whether from the request callback,
                // a back press or an outside tap. The screen shows the typed text in each of these
                // cases.
                shareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        shareContentView.setText(contentEdit.getText() + "");
                    }
                });
                // Closing the popup here also restores the window alpha through its dismiss
                // listener.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        // 弹窗删除事件
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View deleteView = LayoutInflater.from(context).inflate(R.layout.dialog_delete_confirm, null);
                AlertDialog confirmDialog = new AlertDialog.Builder(context).create();
                confirmDialog.setView(deleteView);
                TextView deleteCancel = deleteView.findViewById(R.id.delete_cancel);
                TextView deleteComfirm = deleteView.findViewById(R.id.delete_comfirm);
                // The dialog is shown before its buttons get listeners. Both listeners check that
                // it is still showing before acting, so a stale tap after closing does nothing.
                confirmDialog.show();
                deleteComfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (confirmDialog != null && confirmDialog.isShowing()) {
                            // 按已加载的内容类型删除分享
                            if (problemDetail != null) {
                                deleteProblem(confirmDialog);
                            } else {
                                if (homeWorkDetail != null) {
                                    deleteHomeWork(confirmDialog);
                                }
                            }
                        }
                    }
                });
                deleteCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (confirmDialog != null && confirmDialog.isShowing()) {
                            confirmDialog.dismiss();
                        }
                    }
                });
                confirmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                    }
                });
                // Hides the popup behind the confirm dialog, which also restores the window alpha.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
    }

    private void loadIntentData() {
        // 初始化评论列表
        comments = new ArrayList<>();
        // Any exception here, such as a null homeWork when the extra is missing, is only logged,
        // and the screen is left with empty views and no request sent.
        try {
            homeWork = (HomeWorkReturnData) getIntent().getSerializableExtra("intent_home_work_info");
            type = getIntent().getIntExtra("type", 3);
            // The cover image comes straight from the intent item, before any detail request
            // returns.
            ImageLoader.loadImage(context, homeWork.getFileKey(), coverImage);
            if (type == 3) {
                // 获取作业分享内容详情数据
                loadHomeWorkDetail();
            } else {
                // 获取问题分享内容详情数据
                loadProblemDetail();
            }
        } catch (Exception e) {
            Logger.error("WorkDetailActivity", e.getMessage());
        }
    }

    private void loadHomeWorkDetail() {
        titleView.setText(getString(R.string.share_homework_problem));
        Map<String, Object> map = new HashMap<>();
        map.put("homeworkId", homeWork.getHomeworkId());
        // The body is a JSON object with one key. For example, an item id of 12 gives
        // {"homeworkId":12}, sent as UTF-8 JSON.
        String params = new Gson().toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                , params);
        // 界面加载数据
        ApiClient.getInstance().getApi().getStudentHomeworkDetails(UserPrefs.getToken(), body)
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onSuccess(ResponseResult data) throws Exception {
                        Logger.debug("WorkDetailActivity", "loadHomeWorkDetail data = " + data);
                        JsonObject home = data.getData();
                        // An empty data payload or a null parse result leaves every view
                        // unchanged.
                        if (home == null) {
                            return;
                        }
                        homeWorkDetail = gson.fromJson(home, HomeWorkDetailData.class);
                        if (homeWorkDetail == null) {
                            return;
                        }
                        // 加载作品图片
                        ImageLoader.loadImage(context, homeWorkDetail.getFileKey(), teacherAvatar);
                        shareContentView.setText(homeWorkDetail.getShareContent());
                        commentNumView.setText(homeWorkDetail.getCommentNum() + "");
                        likeNumView.setText(homeWorkDetail.getLikeNum() + "");
                        // 显示老师批改的data
                        showTeacherFeedback(homeWorkDetail.getTeacherFeedback());
                        // 显示评论列表
                        showComments(homeWorkDetail.getComment());
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        super.onError(throwable);
                    }
                });
    }

    private void loadProblemDetail() {
        titleView.setText(getString(R.string.share_problemdetail));
        // 获取问题详情数据
        Map<String, Object> map = new HashMap<>();
        // The problem request sends the intent item's id under the problemId key.
        map.put("problemId", homeWork.getHomeworkId());
        String params = new Gson().toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                , params);
        // 界面加载数据
        ApiClient.getInstance().getApi().getStudentProblemDetails(UserPrefs.getToken(), body)
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onSuccess(ResponseResult data) throws Exception {
                        Logger.debug("WorkDetailActivity", "loadProblemDetail data = " + data);
                        JsonObject problem = data.getData();
                        if (problem == null) {
                            return;
                        }
                        problemDetail = gson.fromJson(problem, ProblemDetailData.class);
                        if (problemDetail == null) {
                            return;
                        }
                        // 加载作品图片
                        ImageLoader.loadImage(context, "https://img.school-app.example" + problemDetail.getFileKey(), teacherAvatar);
                        shareContentView.setText(problemDetail.getShareContent());
                        commentNumView.setText(problemDetail.getCommentNum() + "");
                        likeNumView.setText(problemDetail.getLikeNum() + "");
                        // 显示老师批改的data
                        showTeacherFeedback(problemDetail.getTeacherFeedback());
                        // 显示评论列表
                        showComments(problemDetail.getComment());
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        super.onError(throwable);
                    }
                });
    }

    /**
     * Parses each array element into ClassCommentData and appends it to comments. A parse failure
     * stops the loop but keeps the entries already added, and the adapter is still replaced
     * afterwards. A null or non-array element does nothing, and an empty array is only logged.
     */
    private void showComments(JsonElement commentElement) {
        if (commentElement != null && commentElement.isJsonArray()) {
            JsonArray commentArray = commentElement.getAsJsonArray();
            if (commentArray != null && commentArray.size() > 0) {
                try {
                    for (int commentIndex = 0; commentIndex < commentArray.size(); commentIndex++) {
                        ClassCommentData commentData = gson.fromJson(commentArray.get(commentIndex).toString()
                                , ClassCommentData.class);
                        comments.add(commentData);
                    }
                } catch (Exception e) {
                    Logger.error("WorkDetailActivity", e.getMessage());
                }
                // A new adapter is attached instead of notifying the one from initViews, because
                // loadIntentData replaced the list that earlier adapter was built on.
                commentRecycler.setAdapter(new ClassMatCommentAdapter(context, comments));
            } else {
                Logger.error("WorkDetailActivity", "Comment detail data is null");
            }
        }
    }

    /**
     * Walks the teacherFeedback object, then its feedback object, then its photoKeyList array,
     * returning quietly at the first level that is null or of the wrong JSON kind. The teacher
     * name and avatar are set even when no photos follow.
     */
    private void showTeacherFeedback(JsonElement teacherFeedback) {
        if (teacherFeedback == null) {
            return;
        }
        if (teacherFeedback.isJsonObject()) {
            JsonObject feedbackData = teacherFeedback.getAsJsonObject();
            if (feedbackData == null) {
                return;
            }
            TeacherFeedBack teacherFeedBack = gson.fromJson(feedbackData, TeacherFeedBack.class);
            if (teacherFeedBack == null) {
                return;
            }
            // The heading is the teacher's nickname followed directly by the
            // share_teacher_feedback string, with no separator added.
            teacherNameView.setText(teacherFeedBack.getTeacherIdNickname()
                    + getString(R.string.share_teacher_feedback));
            // The teacher image key is prefixed with the image host and loaded into the same view
            // used for the detail's file key.
            ImageLoader.loadImage(this, "https://img.school-app.example" + teacherFeedBack.getTeacherIdImgKey(), teacherAvatar);
            JsonElement feedBack = teacherFeedBack.getFeedback();
            if (feedBack == null) {
                return;
            }
            if (feedBack.isJsonObject()) {
                // 老师评语详情
                TeacherFeedBackListData teacherFeedBackListData = gson.fromJson(feedBack.getAsJsonObject(), TeacherFeedBackListData.class);
                if (teacherFeedBackListData == null) {
                    return;
                }
                // 分享老师批阅作业时的图片Keys
                JsonElement photoKeyList = teacherFeedBackListData.getPhotoKeyList();
                if (photoKeyList == null) {
                    return;
                }
                if (photoKeyList.isJsonArray()) {
                    JsonArray photoKeyArray = photoKeyList.getAsJsonArray();
                    // Each element is read as a JSON object, and entries without a photoKey field
                    // are skipped. For example, three elements of which two carry photoKey add two
                    // photos. New keys are appended after any already in the list.
                    for (int i = 0; i < photoKeyArray.size(); i++) {
                        JsonObject photoKey = photoKeyArray.get(i).getAsJsonObject();
                        if (photoKey.has("photoKey")) {
                            photoKeys.add(photoKey.get("photoKey").getAsString());
                        }
                    }
                    // A single notify after the loop redraws the horizontal photo strip with all
                    // appended keys.
                    photoAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * The dialog is dismissed on any response and on errors. Only the response code "999" posts
     * BaseEvent(0) on the default EventBus and finishes the screen; any other code leaves the
     * screen open.
     */
    private void deleteProblem(Dialog deleteDialog) {
        Map<String, Object> map = new HashMap<>();
        map.put("problemId", problemDetail.getProblemId());
        String params = new Gson().toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                , params);
        // 删除数据
        ApiClient.getInstance().getApi().deleteStudentProblem(UserPrefs.getToken(), body)
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onSuccess(ResponseResult data) throws Exception {
                        Logger.debug("WorkDetailActivity", "deleteProblem data = " + data);
                        deleteDialog.dismiss();
                        if ("999".equals(data.getCode())) {
                            EventBus.getDefault().post(new BaseEvent(0));
                            finish();
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        super.onError(throwable);
                        deleteDialog.dismiss();
                    }
                });
    }

    private void deleteHomeWork(Dialog deleteDialog) {
        Map<String, Object> map = new HashMap<>();
        // Uses the id held by the loaded detail object, not the intent item's id that the homework
        // load sent.
        map.put("homeworkId", homeWorkDetail.getHomeworkId());
        String params = new Gson().toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                , params);
        // 删除分享作业数据
        ApiClient.getInstance().getApi().deleteShareHomeWork(UserPrefs.getToken(), body)
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onSuccess(ResponseResult data) throws Exception {
                        Logger.debug("WorkDetailActivity", "deleteHomeWork data = " + data);
                        deleteDialog.dismiss();
                        if ("999".equals(data.getCode())) {
                            // Sets result code 300 for the launching screen before finishing,
                            // whereas the problem delete reports through EventBus instead.
                            setResult(300);
                            finish();
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        super.onError(throwable);
                        deleteDialog.dismiss();
                    }
                });
    }

    /**
     * 作业详情界面图片适配器
     */
    class PhotoAdapter extends BaseRecyclerAdapter<String> {

        /**
         * Renders each key in photoKeys with the item layout. Because that list is shared, keys
         * appended by showTeacherFeedback appear after notifyDataSetChanged.
         */
        public PhotoAdapter(Context context, List<String> data) {
            super(context, R.layout.item_home_work_detail_img, data);
        }

        @Override
        public void convertItemExtra(CommonViewHolder viewHolder, String photoKey, int position) {
            // Each key is joined to the image host prefix and shown through the holder's circular
            // image setter.
            viewHolder.setImageUrlCircle(R.id.item_homework_detail_img, "https://img.school-app.example" + photoKey);
        }

        @Override
        public void convertItem(CommonViewHolder viewHolder, String photoKey, int position) {
            viewHolder.setViewClickListener(R.id.item_homework_detail_img, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }
}
