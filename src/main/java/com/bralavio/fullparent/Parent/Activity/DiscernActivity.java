/*
 * Shows the photo of a homework page under rotating and scanning animations while the server
 * reports what it recognised, then opens the line-correction page at that picture. On each resume,
 * guide mode posts a delayed jump to the correction page; otherwise the code asks for the
 * recognition result when no subject is known yet, or loads the homework list directly. The
 * recognition callbacks fill in the subject, may check it against the teacher's subjects and ask
 * whether to continue, and then call loadHomeworkData. That call stores the list and the matching
 * index in shared fields and posts GOTO_CORRECT_PAGE to the handler, which runs gotoCorrectPage on
 * the main thread.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.itheima.library.PhotoView;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.HomeworkData;
import com.bralavio.fullparent.Parent.Data.IdentificationResultData;
import com.bralavio.fullparent.Parent.Data.RecognitionResultData;
import com.bralavio.fullparent.Parent.Data.ZuoyeData;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Utils.FileStorage;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.ToastUtils;

import com.bralavio.fullparent.Utils.ImageLoader;

import log.Logger;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import io.reactivex.disposables.CompositeDisposable;

import java.util.HashMap;
import java.util.Map;

import org.litepal.R;

import rxcallback.ResponseConsumer;

import app.model.ResponseResult;

/**
 * 作业识别等待页：显示作业照片，查询识别结果后进入批改页面。
 */
public class DiscernActivity extends BaseActivity
{
    private ImageView backButton;
    private PhotoView photoView;
    /**
     * Photo bytes read from FileStorage in non-guide mode; they are only used to fill the
     * PhotoView.
     */
    private byte[] imageBytes;
    private String logTag = "DiscernActivity";
    /**
     * Identifies the photographed picture; it is sent in the recognition requests and matched
     * against the homework list to find the page index.
     */
    private String homeworkPictureId;
    /**
     * Counts recognition status requests and is only written to the log.
     */
    private int queryCount = 0;
    private Context context;
    /**
     * Starts as the intent extra and is overwritten by each recognition response; an empty value
     * on resume triggers a new recognition query.
     */
    private String subject;

    /**
     * Main-thread handler for delayed navigation; onDestroy sets it to null, so every post first
     * checks it.
     */
    private Handler handler;

    /**
     * Must run after setContentView, because every view is looked up in activity_discern.
     */
    private void initViews()
    {
        backButton = (ImageView) findViewById(R.id.iv_close);
        photoView = (PhotoView) findViewById(R.id.image);
        loadingImage = (ImageView) findViewById(R.id.loading_image);
        // loading_image
        rotateAnimation = AnimationUtils.loadAnimation(this,
                R.anim.rotate);
        loadingImage.startAnimation(rotateAnimation);

        scanLineImage = (ImageView) findViewById(R.id.scan_line_image);
        // Moves the scan line from the top of its parent (Y fraction 0) down a full parent height
        // (fraction 1) over 1500 ms, then jumps back and repeats without end.
        TranslateAnimation animation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT, 0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 1f);
        animation.setDuration(1500);// 动画持续时间
        animation.setRepeatCount(Animation.INFINITE);// 动画重复次数
        animation.setRepeatMode(Animation.RESTART);
        scanLineImage.startAnimation(animation);
    }

    /**
     * The close button only finishes the page; requests still in flight are handled by onDestroy.
     */
    private void bindListeners()
    {
        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
    }

    /**
     * Reads the intent extras; in guide mode it shows a bundled sample picture instead of the
     * user's photo and starts loading homework at once.
     */
    private void loadData()
    {
        homeworkPictureId = getIntent().getStringExtra("homeworkPictureId");
        subject = getIntent().getStringExtra("subject");
        guide = getIntent().getBooleanExtra("guide", false);
        if (guide)
        {
            // The default background stays for Chinese or any unmatched subject; for example a
            // subject equal to the math string picks bg_3 and the English string picks bg_2.
            int drawableId = R.drawable.discern_activity_drawable_id_bg;
            if (!subject.equals(getResources().getString(R.string.subject_chinese)))
            {
                if (subject.equals(getResources().getString(R.string.subject_math)))
                {
                    drawableId = R.drawable.discern_activity_drawable_id_bg_3;
                }
                else if (subject.equals(getResources().getString(R.string.subject_english)))
                {
                    drawableId = R.drawable.discern_activity_drawable_id_bg_2;
                }
            }
            com.bumptech.glide.Glide.with(context).load(drawableId).into(photoView);
            loadHomeworkData(subject);
        }
        else
        {
            // Without photo bytes the PhotoView stays empty, but recognition still continues from
            // onResume.
            imageBytes = FileStorage.getPhotoBytes();
            if (imageBytes != null)
            {
                com.bumptech.glide.Glide.with(context).load(imageBytes).into(
                        photoView);
            }
        }
        Logger.info(logTag, "loadData homeworkPictureId=" + homeworkPictureId);

    }

    /**
     * Second query to the same recognition endpoint, with the response parsed as
     * RecognitionResultData; checkDiscernStatus calls it when that first answer has no usable
     * subject or the take-image-type flag is set.
     */
    private void loadRecognitionResult()
    {
        Map<String, Object> map = new HashMap<>();
        map.put("homeworkPictureId", homeworkPictureId);
        disposables.add(ApiClient.getInstance().getApiService().getRecognitionResultNoSubject(
                UserPrefs.getToken(),
                NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers()).subscribe(
                new ResponseConsumer<ResponseResult>()
                {
                    @Override
                    public void accept(ResponseResult result)
                            throws Exception
                    {
                        Logger.log(logTag, "recognitionResult data=" + result.toString());
                        // The loading indicator is dismissed on success or failure before any
                        // branching.
                        dismissLoading();
                        String status = result.getStatus();
                        if ("success".equals(status))
                        {
                            JsonElement element = result.getData();
                            if (element != null)
                            {
                                RecognitionResultData mRecognitionResultData = new Gson()
                                        .fromJson(element.toString(),
                                                RecognitionResultData.class);
                                subject = mRecognitionResultData.getSubject();
                                if (!TextUtils.isEmpty(subject))
                                {
                                    // The subject check runs only when the application reports
                                    // user events disabled and the subject is not empty.
                                    if (SSApplication.isUserEventDisabled())
                                    {
                                        if (SSApplication.getTeacherInfo() != null)
                                        {
                                            if (!SSApplication.getTeacherInfo()
                                                    .getTeachSubjectList()
                                                    .contains(subject))
                                            {
                                                // The return skips loadHomeworkData, so the dialog's
                                                // buttons decide whether loading continues.
                                                showMismatchDialog();
                                                return;
                                            }
                                        }
                                        else
                                        {
                                            // The class data subject is updated only when there is
                                            // no teacher info; a teacher whose list contains the
                                            // subject leaves it unchanged here.
                                            SSApplication.getClassData()
                                                    .setSubject(subject);
                                        }
                                    }
                                }
                                // Reached with a possibly empty subject as well, as long as the
                                // response had data.
                                loadHomeworkData(subject);
                            }
                        }
                    }
                },
                new ErrorConsumer()
                {
                    @Override
                    public void accept(Throwable throwable) throws Exception
                    {
                        super.accept(throwable);
                        dismissLoading();
                    }
                }
        ));
    }

    /**
     * 检查识别状态
     */
    private void checkDiscernStatus()
    {
        Logger.log(logTag, "checkDiscernStatus");
        Map<String, Object> map = new HashMap<>();
        // Without a picture id the request body is sent empty, not stopped.
        if (!TextUtils.isEmpty(homeworkPictureId))
        {
            map.put("homeworkPictureId", homeworkPictureId);
        }

        queryCount++;
        Logger.info(logTag, "map=" + map.toString() + ", mQueryCount=" + queryCount);
        disposables.add(ApiClient.getInstance().getApiService().getRecognitionResultNoSubject(UserPrefs.getToken(),
                NetworkUtils.mapToJsonBody(map)).compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>()
                        {
                            @Override
                            public void accept(ResponseResult result) throws Exception
                            {

                                String status = result.getStatus();
                                if ("success".equals(status))
                                {
                                    JsonElement element = result.getData();
                                    if (element != null)
                                    {
                                        recognitionResult = new Gson()
                                                .fromJson(element.toString(),
                                                        IdentificationResultData.class);
                                        if (recognitionResult != null)
                                        {
                                            Logger.log(logTag, "recognitionResult mData.getDiscernType()=" + recognitionResult.getDiscernType());
                                            subject = recognitionResult
                                                    .getSubject();

                                            if (SSApplication.isUserEventDisabled())
                                            {
                                                // An empty subject, or the take-image-type flag,
                                                // moves on to loadRecognitionResult instead of
                                                // loading homework.
                                                if (TextUtils.isEmpty(subject) || UserPrefs.getTakeImageType())
                                                {
                                                    loadRecognitionResult();
                                                    return;
                                                }

                                                // The check is skipped when teacher info is null, so
                                                // in that case the subject is written to the class
                                                // data unchecked.
                                                if (SSApplication.getTeacherInfo() != null
                                                        && !SSApplication.getTeacherInfo()
                                                        .getTeachSubjectList().contains(subject))
                                                {
                                                    showMismatchDialog();
                                                    return;
                                                }
                                                SSApplication.getClassData().setSubject(subject);
                                            }
                                            // Outside the user-events-disabled branch, the subject
                                            // goes straight to the homework request with no
                                            // teacher check.
                                            loadHomeworkData(subject);
                                        }
                                    }
                                }
                                else
                                {
                                    // A non-success status only shows the message; the page stays
                                    // open with its animations and does not navigate.
                                    ToastUtils.showToast(context, result.getMsg());
                                }
                            }
                        },
                        new ErrorConsumer()
                        {
                            @Override
                            public void accept(Throwable throwable) throws Exception
                            {
                                // A network failure in the status query closes the page, unlike
                                // the homework request, which still goes on to navigation.
                                super.accept(throwable);
                                ToastUtils.showToast(context, getString(R.string.weekly_report_fragment2_toast));
                                finish();
                            }
                        }));
    }

    /**
     * Finishes the page on every path; whether the correction page opens depends only on
     * mZuoyeData holding a non-empty list.
     */
    private void gotoCorrectPage()
    {
        // Publishes the loaded homework through an application-wide field, alongside the position
        // and picture id passed in the intent.
        SSApplication.currentHomework = mZuoyeData;
        FileStorage.saveHomeworkPictureId(homeworkPictureId);
        if (mZuoyeData != null && mZuoyeData.getList() != null && mZuoyeData.getList().size() > 0)
        {
            Intent intent = new Intent(context, LineCorrectionActivity.class);
            Logger.info(logTag, "gotoCorrectPage mPosition=" + mPosition + ", homeworkPictureId=" + homeworkPictureId);
            // mPosition is not reset between loads, so with no matching picture it keeps its
            // previous value, 0 on the first load.
            intent.putExtra("position", mPosition);
            intent.putExtra("zuoye_page_type", 1);
            intent.putExtra("homeworkPictureId", homeworkPictureId);
            intent.putExtra("guide", guide);
            intent.putExtra("subject", subject);
            intent.putExtra("fromDiscern", true);
            context.startActivity(intent);
        }
        else
        {
            ToastUtils.showToast(context, getString(R.string.discern_activity_toast));
        }

        // Runs after startActivity as well, so this page is never left under the correction page.
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discern);
        context = this;

        // Handler created without a Looper argument, tied to the main thread where onCreate runs;
        // its message cases simply redirect to the page's methods.
        handler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                super.handleMessage(msg);
                switch (msg.what)
                {
                    case FINISH_ACTIVITY:
                        finish();
                        break;
                    case QUERY_DISCERN_STATUS:
                        checkDiscernStatus();
                        break;
                    case GOTO_CORRECT_PAGE:
                        gotoCorrectPage();
                        break;
                }
            }
        };

        // loadData must run after initViews because it loads images into photoView, and after
        // context is set for Glide.
        initViews();
        bindListeners();
        loadData();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Drops pending delayed messages so gotoCorrectPage cannot run after the page is gone.
        // Nulling the handler makes the callbacks' null checks skip posting when a response
        // arrives late. Recognition answers still on their way are dropped, so no dialog opens
        // on the closed page.
        disposables.dispose();
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // onResume runs on every return to the page, so these requests can be sent more than once
        // during one visit.
        if (guide)
        {
            if (handler != null)
                handler.sendEmptyMessageDelayed(GOTO_CORRECT_PAGE, 1000);
        }
        else
        {
            // A subject already given by the intent skips recognition and loads homework directly.
            if (android.text.TextUtils.isEmpty(subject))
            {
                checkDiscernStatus();
            }
            else
            {
                loadHomeworkData(subject);
            }
        }
    }

    /**
     * Asks whether to keep correcting after the recognised subject is not in the teacher's subject
     * list; the message is formatted with that subject.
     */
    private void showMismatchDialog()
    {
        dialog = DialogHelper.createHeadTitleDialog(context,
                getString(R.string.discern_activity_dialog_2),
                String.format(getString(R.string.discern_activity_dialog), subject),
                getString(R.string.contiue_corrent),
                getString(R.string.give_up),
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Continue loads homework with the mismatched subject and then closes the
                        // dialog.
                        loadHomeworkData(subject);
                        if (dialog != null && dialog.isShowing())
                            dialog.dismiss();
                    }
                },
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Give up closes the dialog and the page with no navigation.
                        if (dialog != null && dialog.isShowing())
                            dialog.dismiss();
                        finish();
                    }
                });
        if (dialog != null)
        {
            // Touching outside does not close the dialog, so one of the two buttons must be
            // chosen.
            dialog.setCanceledOnTouchOutside(false);
            if (!dialog.isShowing())
                dialog.show();
        }
    }

    /**
     * 作业数据获取
     */
    public void loadHomeworkData(String subject)
    {
        // Clearing the previous list means a failed or non-success response makes gotoCorrectPage
        // show the toast instead of reusing old data.
        mZuoyeData = null;
        Map<String, Object> map = new HashMap<>();
        map.put("vipId", UserPrefs.getVipId());
        // Picks the request flags: for example, with user events disabled and the take-image-type
        // flag set, the body is vipId, subject and isFeedback 0; without the flag it is vipId and
        // isFeedback -1; otherwise vipId and isFeedback 0.
        if (SSApplication.isUserEventDisabled() || SSApplication.isConnecting())
        {
            if (UserPrefs.getTakeImageType())
            {
                map.put("subject", subject);
                map.put("isFeedback", 0);
            }
            else
            {
                map.put("isFeedback", -1);
            }
        }
        else
        {
            map.put("isFeedback", 0);
        }

        ApiClient.getInstance()
                .getApiService()
                .getHomeworkDataNoSubjectV1(UserPrefs.getToken(),
                        NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>()
                        {
                            @Override
                            public void accept(ResponseResult result) throws Exception
                            {
                                Logger.log(logTag, "homeworkDataNoSubjectV1 data=" + result);
                                String status = result.getStatus();
                                if ("success".equals(status))
                                {
                                    // Each list entry stays a JsonElement and is decoded one by
                                    // one below only to find the picture id.
                                    mZuoyeData = BaseActivity.gson.fromJson(result.getData(), ZuoyeData.class);
                                    if (mZuoyeData.getList() != null)
                                    {
                                        int size = mZuoyeData.getList().size();
                                        for (int i = 0; i < size; i++)
                                        {
                                            JsonElement element = mZuoyeData.getList().get(i);
                                            HomeworkData.HomeworkPicture hwPicData = BaseActivity.gson
                                                    .fromJson(element, HomeworkData.HomeworkPicture.class);
                                            Logger.info(logTag,
                                                    "homeworkDataNoSubjectV1 hwPicData="
                                                            + hwPicData.toString());
                                            // The first entry whose id equals homeworkPictureId
                                            // sets mPosition and ends the search; entries with
                                            // empty ids are skipped.
                                            if (!android.text.TextUtils.isEmpty(hwPicData
                                                    .getHomeworkPictureId())
                                                    && hwPicData.getHomeworkPictureId()
                                                    .equals(homeworkPictureId))
                                            {
                                                mPosition = i;
                                                Logger.info(logTag,
                                                        "homeworkDataNoSubjectV1 mPosition="
                                                                + mPosition);
                                                break;
                                            }
                                        }
                                    }
                                    Logger.info(logTag,
                                            "homeworkDataNoSubjectV1 mZuoyeData="
                                                    + mZuoyeData.toString());
                                }
                                else
                                {
                                    ToastUtils.showToast(context, "" + result.getMsg());
                                }
                                // Navigation is scheduled whether or not the status was success,
                                // and gotoCorrectPage decides from mZuoyeData what to show.
                                if (handler != null)
                                    handler.sendEmptyMessageDelayed(GOTO_CORRECT_PAGE, 200);
                            }
                        },
                        new ErrorConsumer()
                        {
                            @Override
                            public void accept(Throwable throwable) throws Exception
                            {
                                Logger.log(logTag, "homeworkDataNoSubjectV1 throwable=" + throwable);
                                super.accept(throwable);
                                ToastUtils.showToast(context, getString(R.string.weekly_report_fragment2_toast));
                                // Even after a failure the page moves to gotoCorrectPage, which
                                // finds mZuoyeData null, shows its toast and finishes.
                                if (handler != null)
                                    handler.sendEmptyMessageDelayed(GOTO_CORRECT_PAGE, 200);
                            }
                        });
    }

    /**
     * Last parsed status response from checkDiscernStatus.
     */
    private IdentificationResultData recognitionResult;
    /**
     * Homework list shared between the load callback and gotoCorrectPage.
     */
    private ZuoyeData mZuoyeData;
    /**
     * Index of the matching picture in mZuoyeData's list, passed on as the position extra.
     */
    private int mPosition;
    private Boolean guide = Boolean.FALSE;// 是否是新手引导
    private ImageView loadingImage;
    private Animation rotateAnimation;
    /**
     * Handler message codes; GOTO_CORRECT_PAGE is the code posted after a delay by onResume and
     * both homework callbacks.
     */
    private static final int FINISH_ACTIVITY = 1001;
    private static final int QUERY_DISCERN_STATUS = 1002;
    private static final int GOTO_CORRECT_PAGE = 1000;
    private Dialog dialog;
    private ImageView scanLineImage;
    /**
     * Holds the recognition subscriptions so onDestroy can dispose them together.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
}
