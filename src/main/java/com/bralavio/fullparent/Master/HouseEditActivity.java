/*
 * Lets a teacher edit one student's daily record, identified by vipId: check-in photos,
 * learning-state scores, a finish state, unfinished reasons and homework pictures for each
 * subject, a written suggestion and recorded voice notes. onCreate reads vipId and builds the
 * views. onResume, swipe refresh and EventBus upload events call loadHouseEditData, which rebuilds
 * submitData from the server and then clicks a subject tab so showSubject redraws the subject
 * widgets. Taps on status rows, adapter items and the unfinished text box write straight into
 * submitData. That shared object is posted as type 1 by onStop, as type 2 by the toolbar button,
 * or handed to HouseEditCommentActivity by the submit button. A voice note is recorded while the
 * button is held (startRecord, timer ticks through handler, stopRecord), then uploaded through
 * uploadVoice and appended to voiceKeyMaps.
 */
package com.bralavio.fullparent.Master;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonElement;
import com.makeramen.roundedimageview.RoundedImageView;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Master.Data.CheckInPicData;
import com.bralavio.fullparent.Master.Data.HouseEditData;
import com.bralavio.fullparent.Master.Data.HouseEditData.ImageData;
import com.bralavio.fullparent.Master.Data.HouseEditData.SubjectData;
import com.bralavio.fullparent.Master.Data.HouseEditData.UnfinisheData;
import com.bralavio.fullparent.Master.Data.HouseEditSubmitData;
import com.bralavio.fullparent.Master.Data.HouseEditSubmitData.SubhecctData;
import com.bralavio.fullparent.Master.Data.HouseEditSubmitData.Unfinsih;
import com.bralavio.fullparent.Master.Data.HouseEditSubmitData.leandata;
import com.bralavio.fullparent.Master.Data.StudentInfoData;
import com.bralavio.fullparent.Parent.Activity.CameraActivity;
import com.bralavio.fullparent.Parent.Activity.LineCorrectionActivity;
import com.bralavio.fullparent.Parent.Data.FeedbackData;
import com.bralavio.fullparent.Parent.Data.LocalUploadPicData;
import com.bralavio.fullparent.Parent.Data.OssEntity;
import com.bralavio.fullparent.Parent.Data.VoiceData;
import com.bralavio.fullparent.Parent.Data.ZuoyeData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Utils.AppDirs;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.MediaFileUtils;
import com.bralavio.fullparent.Utils.ImageLoader;
import com.bralavio.fullparent.Utils.LoadingDialog;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.OssUploader;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.Utils.VoiceRecorder;
import com.bralavio.fullparent.View.CommenToolBar;
import com.bralavio.fullparent.Parent.View.MyGridView;

import app.adapter.CheckInPicAdapter;
import app.adapter.HomeworkImageAdapter;
import app.network.ResultCallback;
import log.Logger;
import app.model.BaseEvent;
import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.model.ResponseResult;
import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;
import app.adapter2.VoiceAdapter;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;

/**
 * gson, showLoadingText and dismissLoading are used here but not declared in this class, so they
 * come from the BaseActivity hierarchy.
 */
public class HouseEditActivity extends BaseActivity{
    private String TAG = "HouseEditActivity";
    private Context context;
    private CommenToolBar toolBar;
    private TextView nameText, schoolText;
    private RoundedImageView avatarImage;
    private MyGridView checkInGrid;
    private List<CheckInPicData> checkInList;
    private CheckInPicAdapter checkInAdapter;
    /**
     * Student id, taken from the launching intent's type in onCreate. It goes into every request
     * body and every LocalUploadPicData query, and it is handed on to the camera, photo picker and
     * history screens.
     */
    private String vipId = "";
    /**
     * Filled from the server's child info in loadHouseEditData. It is passed to the homework image
     * adapter and to the history screen.
     */
    private String grade = "";
    private LinearLayout subjectLayout;
    private RecyclerView learningRecycler;
    private List<FeedbackData.LearningState> learningStates;
    private LearningStateAdapter learningAdapter;
    private TextView subjectTabN, subjectTabO, subjectTabP;
    /**
     * Latest server SubjectData for each of the three subject tabs. loadHouseEditData assigns them
     * by matching the subject name against two string resources; any other subject goes to the P
     * slot, so if several do, the last one wins. submit and submitHomework check their picture
     * lists.
     */
    private SubjectData subjectNData, subjectOData, subjectPData;
    private TextView submitButton, homeworkHint;
    private ImageView finishedIcon, partialIcon, absentIcon, lateIcon;
    private TextView finishedText, absentText, partialText, lateText;
    private MyGridView homeworkGrid, unfinishedGrid;
    private LinearLayout partialLayout, subjectNoteLayout, addHomeworkLayout;
    private HomeworkImageAdapter homeworkPicAdapter;
    /**
     * Subject last passed to showSubject; null until a tab has been shown. openCamera,
     * loadHomework, the status rows and the unfinished adapter read it without a null check, so
     * they assume a subject is on screen.
     */
    private SubjectData selectedSubject;
    private EditText unfinishedEdit;
    private EditText suggestionEdit;
    private LinearLayout voiceLayout;
    private TextView voiceButton;
    /**
     * Backing list of homeworkPicAdapter: server pictures, then local pictures not yet uploaded,
     * then one entry of type "TYPE_ADD". showSubject and loadLocalPics rebuild it in that order.
     */
    private List<ImageData> homeworkPics;
    /**
     * Copied into homeworkPics by loadLocalPics when the server request fails and this list is not
     * empty.
     */
    private List<ImageData> cachedPics = new ArrayList<>();

    private UnfinishedAdapter unfinishedAdapter;
    /**
     * Backing list of UnfinishedAdapter. showSubject fills it with the same Unfinsih objects that
     * sit in submitData (addAll copies references), so toggling a grid item changes submitData
     * directly.
     */
    private List<Unfinsih> unfinishedList;
    private VoiceAdapter voiceAdapter;
    private List<VoiceData> voiceList;
    /**
     * Runs parallel to voiceList: one map per voice note with the keys "voiceKey" and "duration".
     * submit copies it into submitData when it is not empty.
     */
    private List<Map<String, String>> voiceKeyMaps = new ArrayList<>();
    private LinearLayout correctionLayout;
    private NestedScrollView scrollView;
    /**
     * Payload for both submit paths. loadHouseEditData replaces it with a fresh instance before
     * sending its request, so until the response arrives it holds empty lists.
     */
    private HouseEditSubmitData submitData;

    private VoiceRecorder recorder;
    /**
     * Path of the current or most recent recording. startRecord sets it; stopRecord uploads or
     * deletes the file.
     */
    private String voicePath;

    /**
     * Popup shown while recording; it shows microphone volume as progress and, near the end, the
     * remaining seconds.
     */
    private LoadingDialog recordDialog;
    private Handler handler;
    private RelativeLayout rootLayout;

    private PopupWindow popupWindow;
    private View rootView;
    private WindowManager.LayoutParams windowParams;
    /**
     * Fires every TICK_TIME ms while recording; each tick posts VOICE_STATE_RECORDING to handler,
     * which increments recordSeconds on the main thread.
     */
    private Timer recordTimer;
    private int recordSeconds;
    private static final int TICK_TIME = 1000;
    private static final int VOICE_STATE_RECORDING = 103;//正在录音
    private static final int VOICE_STATE_CANCEL = 105;//取消录音
    /**
     * After this many ticks the dialog starts showing how many seconds are left.
     */
    private static final int VOICE_MAX_RECORD_TIME = 50;//s
    /**
     * Recording stops on the first tick above this value.
     */
    private static final int VOICE_TOTAL_RECORD_TIME = 60;//s
    /**
     * A press shorter than this is discarded instead of uploaded.
     */
    private static final int VOICE_SHORT_TIME = 300;//ms
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView voiceRecycler;
    /**
     * Set when recording starts successfully; stopRecord compares it against VOICE_SHORT_TIME.
     */
    private long recordStartTime;

    /**
     * Most recent dialog from submitHomework. Each dialog's button dismisses whatever this field
     * holds, which is the dialog just shown.
     */
    private Dialog dialog;

    private boolean initialized;

    // 请求时间
    private volatile long lastRequestTime = 0L;

    private boolean checkRecordPermission(){
        // Below API 23 the permission is granted at install, so true is returned without a check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                Logger.debug(TAG,"readStoragePermission");
                // Asks for the permission with request code 6000 and returns false, so the touch
                // that triggered the check does not record; the user has to press again after
                // granting.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 6000);
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * 判断是否和服务器存在的一样
     */
   private boolean isLocalPicDuplicate(LocalUploadPicData data){
        // Compares the local row's derverFileId with the entries already in homeworkPics (server
        // pictures plus local ones added earlier in the same rebuild). An empty id never matches.
        if(homeworkPics !=null){
            for (ImageData imageData : homeworkPics) {
               if(!TextUtils.isEmpty(data.getDerverFileId()) && data.getDerverFileId().equals(imageData.getDerverFileId())){
                   // On a match, every local row with that derverFileId is deleted, so the local
                   // copy disappears once the server lists the picture, and the caller skips it.
                   DataSupport.deleteAll(LocalUploadPicData.class,"derverFileId = ?",data.getDerverFileId());
                   return true;
               }
            }
        }

       return false;
   }
    private void showSubject(SubjectData data) {
        // A tab whose subject was missing from the response passes null here, which leaves the
        // previous subject's widgets on screen.
        if (data == null) return;
         // Clearing the box fires the text watcher with empty text, which it ignores, so the
         // previous subject's stored unfinished content is not wiped.
         unfinishedEdit.setText("");
        selectedSubject = data;
        // The student name is read back from nameText, so this relies on loadHouseEditData having
        // set it first.
        homeworkPicAdapter.setStudentInfo(vipId, data.getSubject(), nameText.getText().toString(), grade);
        homeworkPics.clear();
        // The server picture list is iterated without a null check; each element is parsed into an
        // ImageData.
        for (JsonElement imageData : data.getHomeworkPictureList()) {
            homeworkPics.add(gson.fromJson(imageData, ImageData.class));
        }
        //添加本地未上传的图片
        try {
            // Homework pictures saved locally with isUpload "-1" for this student and subject are
            // appended with correctStatus 5. The query and loop sit in a try, so a database error
            // only logs and the grid shows what was gathered so far.
            List<LocalUploadPicData> localPics = DataSupport.where("type = ? and isUpload = ? and picFrom = ? and vipId = ? and subject = ?",
                    "HOMEWORK", "-1", "TEACHER_PIC", vipId,selectedSubject.getSubject()).find(LocalUploadPicData.class);
            if (localPics != null && localPics.size() > 0) {
                for (LocalUploadPicData localPic : localPics) {
                    if(localPic == null)continue;
                    // Pictures the server already has are skipped, and their local rows are
                    // deleted by isLocalPicDuplicate.
                    boolean isDuplicate = isLocalPicDuplicate(localPic);
                    if(!isDuplicate){
                        ImageData picData = new ImageData();
                        if (!TextUtils.isEmpty(localPic.getFilekeys()))
                            picData.setImage(localPic.getFilekeys());
                        if(!TextUtils.isEmpty(localPic.getFileLocalPath()))
                            picData.setLocalPath(localPic.getFileLocalPath());
                        picData.setCorrectStatus(5);
                        picData.setHomeworkPictureId(localPic.getDerverFileId());

                        homeworkPics.add(picData);
                    }
                }
            }
        } catch (Exception e) {
            Logger.debug(TAG,"\u6dfb\u52a0\u672c\u5730\u56fe\u7247\u5f02\u5e38e=" + e.getMessage());
        }
        try {
            // Second pass, for rows with isUpload "0". They are marked correctStatus 11 instead of
            // 5, so the adapter can tell the two local sets apart.
            List<LocalUploadPicData> localPics = DataSupport.where("type = ? and isUpload = ? and picFrom = ? and vipId = ? and subject = ?",
                    "HOMEWORK", "0", "TEACHER_PIC", vipId, selectedSubject.getSubject()).find(LocalUploadPicData.class);
            if (localPics != null && localPics.size() > 0) {
                for (LocalUploadPicData localPic : localPics) {
                    if(localPic == null) continue;
                    boolean isDuplicate = isLocalPicDuplicate(localPic);
                    if(isDuplicate)continue;
                    ImageData picData = new ImageData();
                    if (localPic.getFilekeys() != null && !TextUtils.isEmpty(localPic.getFilekeys()))
                        picData.setImage(localPic.getFilekeys());
                    if(!TextUtils.isEmpty(localPic.getFileLocalPath()))
                        picData.setLocalPath(localPic.getFileLocalPath());
                    picData.setCorrectStatus(11);
                    picData.setHomeworkPictureId(localPic.getDerverFileId());
                    homeworkPics.add(picData);
                }
            }
        } catch (Exception e) {
            Logger.debug(TAG,"\u6dfb\u52a0\u672c\u5730\u56fe\u7247\u5f02\u5e38e=" + e.getMessage());
        }

        // The add tile is appended last and is the only entry of type "TYPE_ADD".
        ImageData addTile = new ImageData();
        addTile.setType("TYPE_ADD");
        homeworkPics.add(addTile);
        homeworkPicAdapter.notifyDataSetChanged();


        // The separate add layout is shown only when the list holds just the add tile. For
        // example, two server pictures plus the tile give size 3, so the layout becomes INVISIBLE.
        if (homeworkPics.size() > 1)
            addHomeworkLayout.setVisibility(View.INVISIBLE);
        else
            addHomeworkLayout.setVisibility(View.VISIBLE);

        // Finds the submitData entry for this subject and turns its finishState into the four
        // status rows: 1 finished, 2 partial (also shows partialLayout), 3 late, 4 absent. Late
        // and absent hide the homework grid and hint; any other value, such as 0 for not yet set,
        // leaves every row unselected.
        for (int i = 0; i < submitData.getSubjectHomeworkList().size(); i++) {
            if (data.getSubject().equals(submitData.getSubjectHomeworkList().get(i).getSubject())) {
                switch (submitData.getSubjectHomeworkList().get(i).getFinishState()) {
                    case 1:
                        partialLayout.setVisibility(View.GONE);
                        finishedIcon.setSelected(true);
                        partialIcon.setSelected(false);
                        absentIcon.setSelected(false);
                        lateIcon.setSelected(false);
                        finishedIcon.setImageResource(R.mipmap.ic_unfinished_selected);
                        partialIcon.setImageResource(R.mipmap.ic_unfinished_unselected);
                        absentIcon.setImageResource(R.mipmap.ic_unfinished_unselected);
                        lateIcon.setImageResource(R.mipmap.ic_unfinished_unselected);

                        finishedText.setTextColor(getResources().getColor(R.color.red_text));
                        partialText.setTextColor(getResources().getColor(R.color.black_content));
                        absentText.setTextColor(getResources().getColor(R.color.black_content));
                        lateText.setTextColor(getResources().getColor(R.color.black_content));

                        homeworkGrid.setVisibility(View.VISIBLE);
                        homeworkHint.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        partialLayout.setVisibility(View.VISIBLE);
                        finishedIcon.setSelected(false);
                        partialIcon.setSelected(true);
                        absentIcon.setSelected(false);
                        lateIcon.setSelected(false);
                        finishedIcon.setImageResource(R.mipmap.ic_unfinished_unselected);
                        partialIcon.setImageResource(R.mipmap.ic_unfinished_selected);
                        absentIcon.setImageResource(R.mipmap.ic_unfinished_unselected);
                        lateIcon.setImageResource(R.mipmap.ic_unfinished_unselected);

                        finishedText.setTextColor(getResources().getColor(R.color.black_content));
                        partialText.setTextColor(getResources().getColor(R.color.red_text));
                        absentText.setTextColor(getResources().getColor(R.color.black_content));
                        lateText.setTextColor(getResources().getColor(R.color.black_content));

                        homeworkGrid.setVisibility(View.VISIBLE);
                        homeworkHint.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        partialLayout.setVisibility(View.GONE);
                        finishedIcon.setSelected(false);
                        partialIcon.setSelected(false);
                        absentIcon.setSelected(true);
                        lateIcon.setSelected(false);
                        finishedIcon.setImageResource(R.mipmap.ic_unfinished_unselected);
                        partialIcon.setImageResource(R.mipmap.ic_unfinished_unselected);
                        absentIcon.setImageResource(R.mipmap.ic_unfinished_selected);
                        lateIcon.setImageResource(R.mipmap.ic_unfinished_unselected);

                        finishedText.setTextColor(getResources().getColor(R.color.black_content));
                        partialText.setTextColor(getResources().getColor(R.color.black_content));
                        absentText.setTextColor(getResources().getColor(R.color.red_text));
                        lateText.setTextColor(getResources().getColor(R.color.black_content));

                        homeworkGrid.setVisibility(View.GONE);
                        homeworkHint.setVisibility(View.GONE);
                        break;
                    case 3:
                        partialLayout.setVisibility(View.GONE);
                        finishedIcon.setSelected(false);
                        partialIcon.setSelected(false);
                        absentIcon.setSelected(false);
                        lateIcon.setSelected(true);
                        finishedIcon.setImageResource(R.mipmap.ic_unfinished_unselected);
                        partialIcon.setImageResource(R.mipmap.ic_unfinished_unselected);
                        absentIcon.setImageResource(R.mipmap.ic_unfinished_unselected);
                        lateIcon.setImageResource(R.mipmap.ic_unfinished_selected);

                        finishedText.setTextColor(getResources().getColor(R.color.black_content));
                        partialText.setTextColor(getResources().getColor(R.color.black_content));
                        absentText.setTextColor(getResources().getColor(R.color.black_content));
                        lateText.setTextColor(getResources().getColor(R.color.red_text));

                        homeworkGrid.setVisibility(View.GONE);
                        homeworkHint.setVisibility(View.GONE);
                        break;
                    default:
                        partialLayout.setVisibility(View.GONE);
                        finishedIcon.setSelected(false);
                        partialIcon.setSelected(false);
                        absentIcon.setSelected(false);
                        lateIcon.setSelected(false);
                        finishedIcon.setImageResource(R.mipmap.ic_unfinished_unselected);
                        partialIcon.setImageResource(R.mipmap.ic_unfinished_unselected);
                        absentIcon.setImageResource(R.mipmap.ic_unfinished_unselected);
                        lateIcon.setImageResource(R.mipmap.ic_unfinished_unselected);

                        finishedText.setTextColor(getResources().getColor(R.color.black_content));
                        partialText.setTextColor(getResources().getColor(R.color.black_content));
                        absentText.setTextColor(getResources().getColor(R.color.black_content));
                        lateText.setTextColor(getResources().getColor(R.color.black_content));

                        homeworkGrid.setVisibility(View.VISIBLE);
                        homeworkHint.setVisibility(View.VISIBLE);
                        break;
                }
                // Refills the grid with the entry's own Unfinsih objects, so later toggles write
                // into submitData.
                unfinishedList.clear();
                Unfinsih contentEntry = null;
                unfinishedList.addAll(submitData.getSubjectHomeworkList().get(i).getUnfinishedList());
                // Looks for the entry whose name contains the unfinished_content string; if
                // several do, the last one wins.
                for (Unfinsih unfinishedData : unfinishedList) {
                    if(unfinishedData.getName().contains(getString(R.string.unfinished_content))){
                        contentEntry = unfinishedData;
                    }
                }
                // The free-text box is shown, with the stored text, only while that entry is
                // active (1); otherwise it is hidden.
                if(contentEntry != null && contentEntry.getActive() == 1){
                    unfinishedEdit.setText(contentEntry.getContent());
                    unfinishedEdit.setVisibility(View.VISIBLE);
                }else{
                    unfinishedEdit.setVisibility(View.GONE);
                }
                // The adapter is notified only when the refilled list has items.
                if(unfinishedList.size() > 0)
                    unfinishedAdapter.notifyDataSetChanged();
                // Only the first matching subject entry is used.
                break;
            }
        }
    }

    private synchronized void loadHouseEditData(){
        // Throttle: a call within 1000 ms of the last accepted one returns at once. For example,
        // onResume at t=0 and an upload event at t=400 ms load once, while a refresh at t=1200 ms
        // loads again. synchronized keeps the check and the update together.
        long curTime = System.currentTimeMillis();
        if (curTime-lastRequestTime<1000L){
            return;
        }
        lastRequestTime = curTime;

        // submitData is replaced before the request, so a failed request leaves an empty payload
        // and not the previous one.
        submitData = new HouseEditSubmitData();
        Map<String, Object> map = new HashMap<>();
        map.put("vipId", vipId);
        ApiClient.getInstance().getApi().getOrgHomeworkTask(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onResponse(ResponseResult responseResult) throws Exception {
                        if ("success".equals(responseResult.getStatus())) {
                            // The check-in grid is rebuilt from scratch: server URLs first, each
                            // as a CheckInPicData with an empty type.
                            checkInList.clear();
                            submitData.setVipId(vipId);

                            HouseEditData data = gson.fromJson(responseResult.getData(), HouseEditData.class);
                            submitData.setPushId(data.getPushId());
                            StudentInfoData studentData = data.getChildInfo();
                            // Uses a placeholder avatar when the server sends no image.
                            if (TextUtils.isEmpty(studentData.getImage()))
                                avatarImage.setImageResource(R.mipmap.ic_header_temp);
                            else
                                ImageLoader.load(context, studentData.getImage(), avatarImage);
                            // An empty server suggestion leaves the text box and submitData's
                            // suggestion unchanged.
                            if(!TextUtils.isEmpty(data.getSuggestion())){
                                suggestionEdit.setText(""+data.getSuggestion());
                                submitData.setSuggestion(data.getSuggestion());
                            }
                            nameText.setText(studentData.getStudentName());
                            toolBar.setTitleText(studentData.getStudentName());
                            grade = studentData.getGrade();
                            schoolText.setText(studentData.getSchool() + studentData.getGrade());
                            //checkInGrid
                            if (data.getCheckInPictureList() != null && data.getCheckInPictureList().size() > 0){
                                for (JsonElement checkInPic : data.getCheckInPictureList()) {
                                    CheckInPicData checkInItem = new CheckInPicData();
                                    checkInItem.setPicUrl(checkInPic.getAsString());
                                    checkInItem.setType("");
                                    checkInList.add(checkInItem);
                                }
                            }

                            //今天未上传的图片
                            Calendar calendar = Calendar.getInstance();
                            calendar.set(Calendar.HOUR_OF_DAY, 0);
                            calendar.set(Calendar.SECOND, 0);
                            calendar.set(Calendar.MINUTE, 0);
                            long startTime = calendar.getTimeInMillis();
                            long endTime = startTime + 24 * 60 * 60 * 1000;
                            // Today's "DENGJI" pictures still marked isUpload "-1" for this
                            // student are added after the server ones, flagged with upload -1.
                            List<LocalUploadPicData> todayNoUploadPic  = DataSupport.where("type = ? and picFrom = ? and vipId = ? and isUpload = ? and createTime >= ? and createTime < ?"
                                        , "DENGJI", "TEACHER_PIC",vipId, "-1", startTime + "", endTime + "").find(LocalUploadPicData.class);
                            if (todayNoUploadPic != null && todayNoUploadPic.size() > 0) {
                                for (LocalUploadPicData list : todayNoUploadPic) {
                                    CheckInPicData checkInPicData = new CheckInPicData();
                                    checkInPicData.setFileLocalPath(list.getFileLocalPath());
                                    checkInPicData.setDerverFileId(list.getDerverFileId());
                                    checkInPicData.setUpload(-1);
                                    checkInList.add(checkInPicData);
                                }
                            }

                            DataSupport.where("type = ? and picFrom = ? and vipId = ? and createTime >= ? and createTime < ?"
                                    , "DENGJI", "TEACHER_PIC",vipId, startTime + "", endTime + "").find(LocalUploadPicData.class);

                            // The add tile appears only while the grid holds fewer than two
                            // photos: one server photo gets a tile next to it, two get none.
                            if(checkInList == null || checkInList.size() < 2){
                                CheckInPicData checkInPicData = new CheckInPicData();
                                checkInPicData.setPicUrl("");
                                checkInPicData.setType("TYPE_ADD");
                                checkInList.add(checkInPicData);
                            }
                            checkInAdapter.notifyDataSetChanged();
                            // The learning states are rebuilt in two lists: learningStates backs
                            // the adapter, while submitData gets a leandata with the same name for
                            // each entry. LearningStateAdapter copies scores across by name when
                            // it binds a row.
                            submitData.getLearningState().clear();
                            learningStates.clear();
                            if (data.getLearningState() != null && data.getLearningState().size() > 0) {
                                for (FeedbackData.LearningState learningState : data.getLearningState()) {
                                    leandata leandata = new leandata();
                                    leandata.setName(learningState.getName());
                                    leandata.setScore(leandata.getScore());
                                    submitData.getLearningState().add(leandata);
                                    learningStates.add(learningState);
                                }
                            }
                            // The voice section is shown only when there is at least one learning
                            // state to score.
                            if (learningStates.size() > 0){
                                voiceLayout.setVisibility(View.VISIBLE);
                                learningAdapter.notifyDataSetChanged();
                            }
                                else
                                voiceLayout.setVisibility(View.GONE);
                            // Each server subject is copied into a SubhecctData holding new
                            // Unfinsih objects, so edits made on this screen change submitData and
                            // not the parsed server data.
                            submitData.getSubjectHomeworkList().clear();
                            if (data.getSubjectHomeworkList() != null && data.getSubjectHomeworkList().size() > 0) {
                                for (SubjectData subjectHomework : data.getSubjectHomeworkList()) {
                                    SubhecctData homeworkData = new SubhecctData();
                                    homeworkData.setSubject(subjectHomework.getSubject());
                                    homeworkData.setFinishState(subjectHomework.getFinishState());
                                    if(subjectHomework.getUnfinishedList() != null && subjectHomework.getUnfinishedList().size() > 0){
                                        for (UnfinisheData unfinished : subjectHomework.getUnfinishedList()) {
                                            Unfinsih unfinishedItem = new Unfinsih();
                                            unfinishedItem.setName(unfinished.getName());
                                            unfinishedItem.setActive(unfinished.getActive());
                                            unfinishedItem.setContent(unfinished.getContent());
                                            homeworkData.getUnfinishedList().add(unfinishedItem);
                                        }
                                    }
                                    // Sorts the subject into a tab slot by comparing its name with
                                    // the subject_n_en and subject_o_cn strings; anything else
                                    // goes to the P slot.
                                    if (subjectHomework.getSubject().contains(getString(R.string.subject_n_en)))
                                        subjectNData = subjectHomework;
                                    else if (subjectHomework.getSubject().contains(getString(R.string.subject_o_cn)))
                                        subjectOData = subjectHomework;
                                    else
                                        subjectPData = subjectHomework;
                                    submitData.getSubjectHomeworkList().add(homeworkData);
                                }
                            }
                            // performClick runs the tab's click handling, the same path a user tap
                            // takes, so the subject widgets are redrawn from the new data. The
                            // first load picks the first slot that is filled, in N, O, P order.
                            if (selectedSubject == null) {
                                if (subjectNData != null)
                                    subjectTabN.performClick();
                                else if(subjectOData != null)
                                    subjectTabO.performClick();
                                else if(subjectPData != null)
                                    subjectTabP.performClick();
                            } else {
                                // Later loads stay on the subject already shown; a subject
                                // matching neither N nor O reopens the P tab.
                                if (getString(R.string.subject_n_en).equals(selectedSubject.getSubject()))
                                    subjectTabN.performClick();
                                else if(getString(R.string.subject_o_cn).equals(selectedSubject.getSubject()))
                                    subjectTabO.performClick();
                                else
                                    subjectTabP.performClick();
                            }
                            // Voice notes are replaced with the server's list, and a map with
                            // voiceKey and duration is rebuilt for each of them.
                            voiceList.clear();
                            voiceKeyMaps.clear();
                            if (data.getVoiceKeyList() != null && data.getVoiceKeyList().size() > 0) {
                                for (VoiceData voiceData : data.getVoiceKeyList()) {
                                    voiceList.add(voiceData);
                                    Map<String, String> map = new HashMap<>();
                                    map.put("voiceKey", voiceData.getVoiceKey());
                                    map.put("duration", voiceData.getDuration());
                                    voiceKeyMaps.add(map);
                                }
                                voiceAdapter.notifyDataSetChanged();
                            }
                        } else {
                            ToastUtils.showToast(context, responseResult.getMsg());
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable t) throws Exception {
                        // On a network error, the screen falls back to local pictures through
                        // loadLocalPics.
                        super.onError(t);
                        // 如果请求失败，读取本地数据
                        loadLocalPics();
                    }
                });
    }

    /**
     * Two steps: asks the server for an upload token for a ".wav" file, then uploads the file
     * through OssUploader. The listener gets code 0 and the upload path on success, or code 1 and
     * null on a non-success status, a failed upload or a request error.
     */
    private void uploadVoice(String voicePath, final ResultCallback listener){
        Logger.debug(TAG,"getFileImgKey localKey = "+voicePath);
        // An empty path returns without calling the listener and without showing the loading
        // indicator.
        if(TextUtils.isEmpty(voicePath)){
           return;
        }
        // Each branch below dismisses the loading indicator before calling the listener.
        showLoadingText("");
        Map<String, Object> map = new HashMap<>();
        map.put("fileExt", ".wav");
        ApiClient.getInstance().getApi().getOssfsTokenFileExt(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applyIoSchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onResponse(ResponseResult responseResult) {
                        if ("success".equals(responseResult.getStatus())) {
                            OssEntity entity = gson.fromJson(responseResult.getData(), OssEntity.class);
                            Logger.debug(TAG,"getFileImgKey:uploadPath =  "+entity.getUploadImgPath());
                            entity.setFilePath(new File(voicePath).getPath());
                          OssUploader.getInstance(context).initAndUpload(entity, new OssUploader.UploadCallback() {
                                    @Override
                                    public void onSuccess(ResponseResult result) {
                                        dismissLoading();
                                        // The upload path from the token response is what is kept
                                        // as the voice note's key.
                                        listener.onResult(0,entity.getUploadImgPath());
                                    }

                                    @Override
                                    public void onFailure(ResponseResult result) {
                                        dismissLoading();
                                        listener.onResult(1,null);
                                    }
                                });
                        } else {
                            dismissLoading();
                            listener.onResult(1,null);
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable t) throws Exception {
                        super.onError(t);
                        dismissLoading();
                        Logger.debug(TAG,"getFileImgKey accept throwable = "+t.getMessage());
                        listener.onResult(1,null);
                    }
                });
    }

    private void openCamera(){
        // The extras tell CameraActivity this is a homework upload for this student and for the
        // selected subject, which must not be null here.
        Intent intent = new Intent(context, CameraActivity.class);
        intent.putExtra("uploadType", "HOMEWORK");
        intent.putExtra("vipId", vipId);
        intent.putExtra("subject", selectedSubject.getSubject());
        intent.putExtra("page_from", "FROM_EDIT_HOUSE_HOMEWORK");
        context.startActivity(intent);
    }

    /**
     * Fetches the selected subject's homework, stores it in SSApplication.currentHomework and then
     * opens LineCorrectionActivity. That activity is started without extras, so the homework
     * reaches it only through that static field.
     */
    private void loadHomework() {
        showLoadingText("");
        Map<String, Object> map = new HashMap<>();
        map.put("vipId", vipId);
        map.put("subject", selectedSubject.getSubject() + "");
        ApiClient.getInstance().getApi().getHomeworkData(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applyIoSchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onResponse(ResponseResult responseResult) {
                        dismissLoading();
                        Logger.debug(TAG,"homeworkData data = "+responseResult);
                        if ("success".equals(responseResult.getStatus())) {
                            // Only a "success" status opens the correction screen; otherwise the
                            // server message is shown as a toast.
                            SSApplication.currentHomework = gson.fromJson(responseResult.getData(), ZuoyeData.class);
                            startActivity(new Intent(context, LineCorrectionActivity.class));
                        } else {
                            ToastUtils.showToast(context, responseResult.getMsg() + "");
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable t) throws Exception {
                        super.onError(t);
                        dismissLoading();
                        Logger.debug(TAG,"homeworkData accept throwable = "+t.getMessage());
                        ToastUtils.showToast(context, getString(R.string.net_status_no));
                    }
                });
    }


    /**
     * Checks submitData in order and stops at the first failure, showing a dialog with no cancel
     * option. It then opens HouseEditCommentActivity with submitData and closes this screen.
     * Unlike submit(2), it does not require a suggestion.
     */
    private void submitHomework() {
        // submitData is null only before the first load has started.
        if (submitData == null) {
            //提示学习情况
            dialog = DialogHelper.createNoCancelDialog(context, getString(R.string.studystatus_isnull), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null && dialog.isShowing())
                        dialog.dismiss();
                }
            });
            if (dialog != null && !dialog.isShowing())
                dialog.show();
            return;
        }
        boolean isValue = true;
        String content = "";
        // A score below 1 means the state was never rated. For example, states A=2 and B=0 show a
        // dialog with "B" followed by the incomplete message.
        for (leandata data : submitData.getLearningState()) {
            if (data.getScore() < 1) {
                isValue = false;
                content = data.getName();
                break;
            }
        }

        if (!isValue) {
            //提示学习情况不完整
            dialog = DialogHelper.createNoCancelDialog(context, content + getString(R.string.studystatus_isinvalide), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null && dialog.isShowing())
                        dialog.dismiss();
                }
            });
            if (dialog != null && !dialog.isShowing())
                dialog.show();
            return;
        }

        for (SubhecctData data : submitData.getSubjectHomeworkList()) {
            // Finish state 0 means no status was picked for that subject.
            if (data.getFinishState() == 0) {
                //提示完成情况未订
                dialog = DialogHelper.createNoCancelDialog(context, String.format(getString(R.string.subject_finish_hint), data.getSubject()), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog != null && dialog.isShowing())
                            dialog.dismiss();
                    }
                });
                if (dialog != null && !dialog.isShowing())
                    dialog.show();
                return;
            }
            else if(data.getFinishState() == 1 || data.getFinishState() == 2){
                //提示作业为空
                if(subjectNData != null && data.getSubject().equals(subjectNData.getSubject())){
                    if(subjectNData.getHomeworkPictureList() == null || subjectNData.getHomeworkPictureList().size() < 1){
                        dialog = DialogHelper.createNoCancelDialog(context, String.format(getString(R.string.subject_home_null),subjectNData.getSubject()), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (dialog != null && dialog.isShowing())
                                    dialog.dismiss();
                            }
                        });
                        if (dialog != null && !dialog.isShowing())
                            dialog.show();
                        return;
                    }
                }
                if(subjectOData != null && data.getSubject().equals(subjectOData.getSubject())){
                    if(subjectOData.getHomeworkPictureList() == null || subjectOData.getHomeworkPictureList().size() < 1){
                        dialog = DialogHelper.createNoCancelDialog(context, String.format(getString(R.string.subject_home_null),subjectOData.getSubject()), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (dialog != null && dialog.isShowing())
                                    dialog.dismiss();
                            }
                        });
                        if (dialog != null && !dialog.isShowing())
                            dialog.show();
                        return;
                    }
                }
                if(subjectPData != null && data.getSubject().equals(subjectPData.getSubject())){
                    if(subjectPData.getHomeworkPictureList() == null || subjectPData.getHomeworkPictureList().size() < 1){
                        dialog = DialogHelper.createNoCancelDialog(context, String.format(getString(R.string.subject_home_null),subjectPData.getSubject()), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (dialog != null && dialog.isShowing())
                                    dialog.dismiss();
                            }
                        });
                        if (dialog != null && !dialog.isShowing())
                            dialog.show();
                        return;
                    }
                }

            }
        }

        Intent intent = new Intent(context, HouseEditCommentActivity.class);
        // submitData travels as an intent extra, so HouseEditCommentActivity receives it as a
        // copy.
        intent.putExtra("submit_data", submitData);
        startActivity(intent);
        // Closing this screen also runs onStop, which posts submitData as type 1.
        finish();

    }


    /**
     * Must run after setContentView, after context is set and after vipId is read, because
     * checkInAdapter receives vipId here. onCreate calls it in that order.
     */
    private void initViews() {
        initialized = true;
        rootLayout = (RelativeLayout) findViewById(R.id.rootLayout);
        homeworkHint = (TextView) findViewById(R.id.tv_homework_hint);
        toolBar = (CommenToolBar) findViewById(R.id.toolbar);
        nameText = (TextView) findViewById(R.id.tv_name);
        schoolText = (TextView) findViewById(R.id.tv_school);
        avatarImage = (RoundedImageView) findViewById(R.id.iv_avatar);
        checkInGrid = (MyGridView) findViewById(R.id.checkin_grid);
        subjectLayout = (LinearLayout) findViewById(R.id.layout_subject);
        learningRecycler = (RecyclerView) findViewById(R.id.recycler_learning);
        learningRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        learningStates = new ArrayList<>();
        learningAdapter = new LearningStateAdapter(learningStates);
        learningRecycler.setAdapter(learningAdapter);
        subjectTabN = (TextView) findViewById(R.id.tab_n);
        subjectTabO = (TextView) findViewById(R.id.tab_o);
        subjectTabP = (TextView) findViewById(R.id.tab_p);
        finishedIcon = (ImageView) findViewById(R.id.finished_icon);
        finishedText = (TextView) findViewById(R.id.finished_text);
        absentText = (TextView) findViewById(R.id.absent_text);
        partialText = (TextView) findViewById(R.id.partial_text);
        lateText = (TextView) findViewById(R.id.late_text);
        partialIcon = (ImageView) findViewById(R.id.partial_icon);
        absentIcon = (ImageView) findViewById(R.id.absent_icon);
        lateIcon = (ImageView) findViewById(R.id.late_icon);
        homeworkGrid = (MyGridView) findViewById(R.id.homework_grid);
        suggestionEdit = (EditText)findViewById(R.id.edit_suggestion);
        subjectNoteLayout = (LinearLayout) findViewById(R.id.subject_note_layout);
        unfinishedGrid = (MyGridView) findViewById(R.id.unfinished_grid);
        unfinishedEdit = (EditText) findViewById(R.id.edit_unfinished);
        voiceLayout = (LinearLayout) findViewById(R.id.voiceLayout);
        partialLayout = (LinearLayout) findViewById(R.id.partial_layout);
        scrollView = (NestedScrollView) findViewById(R.id.scrollview);
        addHomeworkLayout = (LinearLayout) findViewById(R.id.add_pic_layout);
        voiceRecycler = (RecyclerView) findViewById(R.id.voiceRecyclerView);
        voiceButton = (TextView)findViewById(R.id.txt_Custom_gravity);
        refreshLayout = (SwipeRefreshLayout)findViewById(R.id.refresh_layout);
        correctionLayout = (LinearLayout)findViewById(R.id.correction_button);
        submitButton = (TextView) findViewById(R.id.txt_save);

        // The grid of unfinished reasons is laid out in two columns.
        unfinishedGrid.setNumColumns(2);
        //checkInGrid
        checkInList = new ArrayList<>();

        checkInAdapter = new CheckInPicAdapter(context, checkInList);
        checkInAdapter.setVipId(vipId);

        // Column count is the screen width divided by 111 dp in pixels, using integer division.
        // For example, a 1080 px screen at density 3.0 gives 1080 / 333 = 3 columns.
        checkInGrid.setNumColumns(DisplayUtils.getScreenWidth(context) / DisplayUtils.dp2px(context, 111.0F));
        checkInGrid.setVerticalSpacing(DisplayUtils.dp2px(this, 9.0F));
        checkInGrid.setHorizontalSpacing(DisplayUtils.dp2px(this, 9.0F));
        checkInGrid.setAdapter(checkInAdapter);
        //subject
        homeworkPics = new ArrayList<>();

        homeworkPicAdapter = new HomeworkImageAdapter(context, homeworkPics);

        homeworkGrid.setNumColumns(DisplayUtils.getScreenWidth(context) / DisplayUtils.dp2px(context, 111.0F));
        homeworkGrid.setVerticalSpacing(DisplayUtils.dp2px(this, 9.0F));
        homeworkGrid.setHorizontalSpacing(DisplayUtils.dp2px(this, 9.0F));
        homeworkGrid.setAdapter(homeworkPicAdapter);

        unfinishedList = new ArrayList<>();
        unfinishedAdapter = new UnfinishedAdapter(unfinishedList);
        unfinishedGrid.setAdapter(unfinishedAdapter);

        voiceList = new ArrayList<>();
        voiceAdapter = new VoiceAdapter(context, voiceList);
        voiceAdapter.setAutoPlay(true);
        voiceRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        voiceRecycler.setAdapter(voiceAdapter);
        // An empty play listener; playback events are not handled here.
        voiceAdapter.setPlayListener(new VoiceAdapter.VoicePlayListener() {});

        recorder = new VoiceRecorder();

        recordDialog = new LoadingDialog( this);
        recordDialog.setBackgroundAlpha(0.98f);

        // The popup is anchored to the window's root view, and windowParams is reused to dim the
        // window while the popup is open.
        rootView = findViewById(android.R.id.content).getRootView();
        windowParams = getWindow().getAttributes();
        // A focusable popup that offers camera, gallery and cancel; its buttons reach doClick
        // through the btn_open, btn_pick and btn_cancel ids.
        popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View contentView = LayoutInflater.from(this).inflate(R.layout.popubwindow_edit, null);
        ((TextView) contentView.findViewById(R.id.btn_cancel)).setTextColor(getResources().getColor(R.color.popup_cancel_text));
        popupWindow.setContentView(contentView);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Dismissing the popup, by any means, restores full window brightness.
                windowParams.alpha = 1f;  //0.0-1.0
                getWindow().setAttributes(windowParams);
            }
        });

        // The no-argument Handler binds to the looper of the thread it is created on, here the
        // main thread. Timer ticks therefore run tickRecordTimer on the UI thread, and
        // VOICE_STATE_CANCEL resets the record button.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case VOICE_STATE_RECORDING:
                        tickRecordTimer();
                        break;
                    case VOICE_STATE_CANCEL:
                        // Re-enables the record button, which is disabled when a recording stops.
                        voiceButton.setClickable(true);
                        recordDialog.dismiss();
                        voiceButton.setText(getString(R.string.recorder_text_start));
                        break;
                }
            }
        };

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is cleared right after the call, without waiting for the response; a
                // pull within 1000 ms of the last load is dropped by the throttle.
                loadHouseEditData();
                refreshLayout.setRefreshing(false);
            }
        });


        // Press and hold to record: DOWN starts, UP or CANCEL stops with success, and stopRecord
        // still discards presses shorter than 300 ms. Returning false leaves the event unconsumed.
        voiceButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Logger.debug(TAG,"voice_button_up:"+event.getAction());
                voiceAdapter.setShowPlayIcon(true);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // The button is made unclickable until stopRecord's path posts
                    // VOICE_STATE_CANCEL.
                    voiceButton.setClickable(false);
                    Logger.debug(TAG,"voice_button_up");
                    stopRecord(true);
                }
                if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    voiceButton.setClickable(false);
                    Logger.debug(TAG,"voice_button_cancel");
                    stopRecord(true);
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Logger.debug(TAG,"voice_button_down");
                    startRecord();
                }
                return false;
            }
        });

        recorder.setVolumeListener(new VoiceRecorder.VolumeListener() {
            @Override
            public void onVolumeChanged(double volume) {
                // The recorder's volume reading is cast to int and shown as the dialog's progress.
                if (recordDialog != null)
                    recordDialog.setProgress((int) volume);
            }
        });

        toolBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's right button submits with full validation (type 2).
                submit(2);
            }
        });

        unfinishedEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only non-empty text is stored; clearing the box is stored through the explicit
                // updateUnfinishedContent("") in UnfinishedAdapter. The watcher needs a selected
                // subject and a loaded submitData.
                if(selectedSubject != null && !TextUtils.isEmpty(s)){
                    updateUnfinishedContent(s.toString());
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        homeworkPicAdapter.setCallback(new HomeworkImageAdapter.Callback() {
            @Override
            public void onAddClick() {
                // When either SSApplication flag is set, the camera opens directly; otherwise the
                // popup offers camera or gallery and dims the window to 0.6.
                if (SSApplication.isConnecting()||SSApplication.isUserEventDisabled()){
                    openCamera();
                }else{
                    popupWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    windowParams.alpha = 0.6f;  //0.0-1.0
                    getWindow().setAttributes(windowParams);
                }
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the comment step through submitHomework, which does its own checks.
                submitHomework();
            }
        });
    }

    private void startRecord() {
        // Without the audio permission nothing starts, and the permission request is made instead.
        if (!checkRecordPermission()) {
            return;
        }
        if(recorder == null)
            recorder = new VoiceRecorder();
        Logger.debug(TAG,"startRecord");
        // A timestamp in the file name gives each recording its own path in the voice directory.
        voicePath = AppDirs.voiceDir + System.currentTimeMillis() + "voice.wav";
        if (recorder.startRecording(voicePath)) {
            recordStartTime = System.currentTimeMillis();
            recordDialog.showAtLocation(voiceButton, Gravity.CENTER, 0, 0);
            recordDialog.setMessageVisible(false);
            voiceButton.setText(getString(R.string.voice_text_release));
            // The counter restarts at 0, and the timer's first tick comes at once, so
            // recordSeconds is 1 at the start and n after about n-1 seconds.
            recordSeconds = 0;
            recordTimer = new Timer();
            recordTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // stopTimer sets the field to null, so a tick already running after the cancel
                    // posts nothing.
                    if (recordTimer != null) {
                        handler.sendEmptyMessage(VOICE_STATE_RECORDING);
                    }
                }
            }, 0, TICK_TIME);
        } else {
            // If the recorder fails to start, no timer or dialog is started and a toast is shown.
            Toast.makeText(this, getString(R.string.recorder_init_error), Toast.LENGTH_SHORT).show();
        }
    }



    /**
     * Offline fallback after a failed load. It rebuilds the check-in grid from today's local rows,
     * and rebuilds the homework grid only when cachedPics has entries.
     */
    private void loadLocalPics(){
        checkInList.clear();
        //今天未上传的图片
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        long startTime = calendar.getTimeInMillis();
        long endTime = startTime + 24 * 60 * 60 * 1000;
        // Today's "DENGJI" rows still marked isUpload "-1" become check-in tiles flagged with
        // upload -1.
        List<LocalUploadPicData> todayNoUploadPic  = DataSupport.where("type = ? and picFrom = ? and vipId = ? and isUpload = ? and createTime >= ? and createTime < ?"
                , "DENGJI", "TEACHER_PIC",vipId, "-1", startTime + "", endTime + "").find(LocalUploadPicData.class);
        if (todayNoUploadPic != null && todayNoUploadPic.size() > 0) {
            for (LocalUploadPicData list : todayNoUploadPic) {
                CheckInPicData checkInPicData = new CheckInPicData();
                checkInPicData.setFileLocalPath(list.getFileLocalPath());
                checkInPicData.setDerverFileId(list.getDerverFileId());
                checkInPicData.setUpload(-1);
                checkInList.add(checkInPicData);
            }
        }

        //今天上传的图片
        List<LocalUploadPicData> todayHaveUploadPic  = DataSupport.where("type = ? and picFrom = ? and vipId = ? and createTime >= ? and createTime < ?"
                , "DENGJI", "TEACHER_PIC",vipId, startTime + "", endTime + "").find(LocalUploadPicData.class);

        // Here the add-tile rule counts all of today's local "DENGJI" rows, whatever their upload
        // state: fewer than two rows means a tile is added.
        if(todayHaveUploadPic == null || todayHaveUploadPic.size() < 2){
            CheckInPicData checkInPicData = new CheckInPicData();
            checkInPicData.setPicUrl("");
            checkInPicData.setType("TYPE_ADD");
            checkInList.add(checkInPicData);
        }
        checkInAdapter.notifyDataSetChanged();

        // With no cached pictures the homework grid keeps what it already showed.
        if(cachedPics != null && cachedPics.size() > 0){
            homeworkPics.clear();
            homeworkPics.addAll(cachedPics);

            //添加本地未上传的图片
            List<LocalUploadPicData> lists = null;
            try {
                // Same two passes as showSubject: isUpload "-1" rows get status 5, "0" rows get
                // status 11. A null selectedSubject throws inside the try, so it is only logged.
                lists = DataSupport.where("type = ? and isUpload = ? and picFrom = ?  and vipId = ? and subject = ?",
                        "HOMEWORK", "-1", "TEACHER_PIC", vipId, selectedSubject.getSubject()).find(LocalUploadPicData.class);
                if (lists != null && lists.size() > 0) {
                    for (LocalUploadPicData list : lists) {
                        if(list == null) continue;
                        boolean isDuplicate = isLocalPicDuplicate(list);
                        if(isDuplicate)continue;
                        ImageData picData = new ImageData();
                        if (!TextUtils.isEmpty(list.getFilekeys()))
                            picData.setImage(list.getFilekeys());
                        if(!TextUtils.isEmpty(list.getFileLocalPath()))
                            picData.setLocalPath(list.getFileLocalPath());
                        picData.setCorrectStatus(5);
                        picData.setHomeworkPictureId(list.getDerverFileId());

                        homeworkPics.add(picData);
                    }
                }
            } catch (Exception e) {
                Logger.debug(TAG,"\u6dfb\u52a0\u672c\u5730\u56fe\u7247\u5f02\u5e38e=" + e.getMessage());
            }
            lists = null;
            try {
                lists = DataSupport.where("type = ? and isUpload = ? and picFrom = ? and vipId = ? and subject = ?",
                        "HOMEWORK", "0", "TEACHER_PIC", vipId, selectedSubject.getSubject()).find(LocalUploadPicData.class);
                if (lists != null && lists.size() > 0) {
                    for (LocalUploadPicData list : lists) {
                        if(list == null) continue;
                        boolean isDuplicate = isLocalPicDuplicate(list);
                        if(isDuplicate)continue;
                        ImageData picData = new ImageData();
                        if (list.getFilekeys() != null && !TextUtils.isEmpty(list.getFilekeys()))
                            picData.setImage(list.getFilekeys());
                        if(!TextUtils.isEmpty(list.getFileLocalPath()))
                            picData.setLocalPath(list.getFileLocalPath());
                        picData.setCorrectStatus(11);
                        picData.setHomeworkPictureId(list.getDerverFileId());
                        homeworkPics.add(picData);
                    }
                }
            } catch (Exception e) {
                Logger.debug(TAG,"\u6dfb\u52a0\u672c\u5730\u56fe\u7247\u5f02\u5e38e=" + e.getMessage());
            }
            // The add tile goes last, as in showSubject, and the add layout follows the same size
            // rule.
            ImageData addTile = new ImageData();
            addTile.setType("TYPE_ADD");
            homeworkPics.add(addTile);
            homeworkPicAdapter.notifyDataSetChanged();


            if (homeworkPics.size() > 1)
                addHomeworkLayout.setVisibility(View.INVISIBLE);
            else
                addHomeworkLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Writes content into the selected subject's Unfinsih entry whose name equals the
     * unfinished_content string exactly, unlike the contains test in showSubject. It stops at the
     * first matching subject and entry, and does nothing if there is none. It needs submitData and
     * selectedSubject.
     */
    private void updateUnfinishedContent(String content){
        for (int i = 0; i < submitData.getSubjectHomeworkList().size(); i++) {
            if(selectedSubject.getSubject().equals(submitData.getSubjectHomeworkList().get(i).getSubject())){
                for (int j = 0; j < submitData.getSubjectHomeworkList().get(i).getUnfinishedList().size(); j++) {
                   if(getString(R.string.unfinished_content).equals(submitData.getSubjectHomeworkList().get(i).getUnfinishedList().get(j).getName())){
                        submitData.getSubjectHomeworkList().get(i).getUnfinishedList().get(j).setContent(content);
                        break;
                   }
                }
                break;
            }
        }
    }

    /**
     * Cancels the timer, resets the count and removes queued ticks, so a tick posted just before
     * the stop does not run tickRecordTimer afterwards.
     */
    private void stopTimer() {
        if(recordTimer != null){
            recordTimer.cancel();
            recordTimer = null;
        }
        recordSeconds = 0;
        if (handler.hasMessages(VOICE_STATE_RECORDING)) {
            handler.removeMessages(VOICE_STATE_RECORDING);
        }
    }


    /**
     * Type 2 comes from a user action and is fully checked, including a non-empty suggestion; type
     * 1 comes from onStop and posts whatever is there. Both copy the suggestion and voice keys
     * into submitData before sending.
     */
    private void submit(int type) {
        if (type == 2) {
            // Each check stops at its first failure and shows a message dialog; the order matches
            // submitHomework, plus the suggestion check.
            if (submitData == null) {
                //提示学习情况
                DialogHelper.showMessageDialog(context, getString(R.string.studystatus_isnull));
                return;
            }
            boolean isValue = true;
            String content = "";
            for (leandata data : submitData.getLearningState()) {
                if (data.getScore() < 1) {
                    isValue = false;
                    content = data.getName();
                    break;
                }
            }
            if (!isValue) {
                //提示学习情况不完整
                DialogHelper.showMessageDialog(context, content + getString(R.string.studystatus_isinvalide));
                return;
            }
            if(TextUtils.isEmpty(suggestionEdit.getText())){
                //提示没有综合评语和建议
                DialogHelper.showMessageDialog(context, getString(R.string.hint_suggestion_null));
                return;
            }
            for (SubhecctData data : submitData.getSubjectHomeworkList()) {
                if (data.getFinishState() == 0) {
                    //提示完成情况未订
                    DialogHelper.showMessageDialog(context, String.format(getString(R.string.subject_finish_hint), data.getSubject()));
                    return;
                }else if(data.getFinishState() == 1 || data.getFinishState() == 2){
                    //提示作业为空
                    if(subjectNData != null && data.getSubject().equals(subjectNData.getSubject())) {
                        if (subjectNData.getHomeworkPictureList() == null || subjectNData.getHomeworkPictureList().size() < 1) {
                            DialogHelper.showMessageDialog(context, String.format(getString(R.string.subject_home_null), subjectNData.getSubject()));
                            return;
                        }
                    }
                    if(subjectOData != null && data.getSubject().equals(subjectOData.getSubject())) {
                        if (subjectOData.getHomeworkPictureList() == null || subjectOData.getHomeworkPictureList().size() < 1) {
                            DialogHelper.showMessageDialog(context, String.format(getString(R.string.subject_home_null), subjectOData.getSubject()));
                            return;
                        }
                    }
                    if(subjectPData != null && data.getSubject().equals(subjectPData.getSubject())) {
                        if (subjectPData.getHomeworkPictureList() == null || subjectPData.getHomeworkPictureList().size() < 1) {
                            DialogHelper.showMessageDialog(context, String.format(getString(R.string.subject_home_null), subjectPData.getSubject()));
                            return;
                        }
                    }
                }
            }
        }

        if (submitData == null) return;
        submitData.setType(type);
        submitData.setSuggestion(suggestionEdit.getText().toString());
        // Voice keys are copied only when there are some, so an empty local list leaves
        // submitData's previous value.
        if (voiceKeyMaps!=null && !voiceKeyMaps.isEmpty())
            submitData.setVoiceKeyList(voiceKeyMaps);

        // && binds tighter than ||, so this posts when any one of the four parts is non-empty. For
        // example, a single learning state with everything else empty is still sent.
        if ((submitData.getSubjectHomeworkList() != null && !submitData.getSubjectHomeworkList().isEmpty()) ||
                submitData.getLearningState() != null && !submitData.getLearningState().isEmpty() ||
                submitData.getVoiceKeyList() != null && !submitData.getVoiceKeyList().isEmpty() ||
                submitData.getSuggestion() != null && !submitData.getSuggestion().isEmpty()){
            showLoadingText(null);

            String json = gson.toJson(submitData);
            // The whole submitData is serialised with gson and sent as a UTF-8 JSON body.
            RequestBody body = RequestBody.create(MediaType.get("application/json; charset=utf-8"), json);

            ApiClient.getInstance().getApi().submitStudentHomework(UserPrefs.getToken(), body)
                    .compose(ApiClient.applySchedulers())
                    .subscribe(new ResponseConsumer<ResponseResult>() {
                        @Override
                        public void onResponse(ResponseResult responseResult) throws Exception {
                            dismissLoading();
                            if ("success".equals(responseResult.getStatus())) {
                                // Only a successful type 2 submit closes the screen; a type 1
                                // autosave stays silent on success.
                                if (type == 2) {
                                    finish();
                                }
                            } else {
                                ToastUtils.showToast(context, responseResult.getMsg());
                            }
                        }
                    }, new ErrorConsumer() {
                        @Override
                        public void onError(Throwable t) throws Exception {
                            super.onError(t);
                            dismissLoading();
                            ToastUtils.showToast(context, t.getMessage());
                        }
                    });
        }



    }

    /**
     * One handler for many views, dispatched by view id. The tab cases restyle the three tabs and
     * call showSubject; the status cases update the icons and write the finish-state code into
     * submitData.
     */
    public void doClick(View view){
        int viewId = view.getId();
        switch (viewId){
            case R.id.iv_left://点返回上一个界面
                finish();
                break;
            // Same full-check submit as the toolbar button.
            case R.id.txt_save_1:
                submit(2);
                break;
            case R.id.tab_n:
                subjectTabN.setSelected(true);
                subjectTabO.setSelected(false);
                subjectTabP.setSelected(false);
                subjectTabN.setTextColor(getResources().getColor(R.color.cyan_blue));
                subjectTabO.setTextColor(getResources().getColor(R.color.black_content));
                subjectTabP.setTextColor(getResources().getColor(R.color.black_content));
                subjectTabN.setBackgroundResource(R.mipmap.tab_select_1);
                subjectTabO.setBackgroundResource(R.mipmap.tab_select);
                subjectTabP.setBackgroundResource(R.mipmap.tab_select);
                showSubject(subjectNData);
                break;
            case R.id.tab_o:
                subjectTabN.setSelected(false);
                subjectTabO.setSelected(true);
                subjectTabP.setSelected(false);
                subjectTabN.setTextColor(getResources().getColor(R.color.black_content));
                subjectTabO.setTextColor(getResources().getColor(R.color.cyan_blue));
                subjectTabP.setTextColor(getResources().getColor(R.color.black_content));
                subjectTabN.setBackgroundResource(R.mipmap.tab_select);
                subjectTabO.setBackgroundResource(R.mipmap.tab_select_1);
                subjectTabP.setBackgroundResource(R.mipmap.tab_select);
                showSubject(subjectOData);
                break;
            case R.id.tab_p:
                subjectTabN.setSelected(false);
                subjectTabO.setSelected(false);
                subjectTabP.setSelected(true);
                subjectTabN.setTextColor(getResources().getColor(R.color.black_content));
                subjectTabO.setTextColor(getResources().getColor(R.color.black_content));
                subjectTabP.setTextColor(getResources().getColor(R.color.cyan_blue));
                subjectTabN.setBackgroundResource(R.mipmap.tab_select);
                subjectTabO.setBackgroundResource(R.mipmap.tab_select);
                subjectTabP.setBackgroundResource(R.mipmap.tab_select_1);
                showSubject(subjectPData);
                break;
            case R.id.layout_finished:
                // Tapping the row that is already selected does nothing.
                if (finishedIcon.isSelected()) return;
                partialLayout.setVisibility(View.GONE);
                finishedIcon.setSelected(true);
                partialIcon.setSelected(false);
                absentIcon.setSelected(false);
                lateIcon.setSelected(false);
                finishedIcon.setImageResource(R.mipmap.ic_unfinished_selected);
                partialIcon.setImageResource(R.mipmap.ic_unfinished_unselected);
                absentIcon.setImageResource(R.mipmap.ic_unfinished_unselected);
                lateIcon.setImageResource(R.mipmap.ic_unfinished_unselected);

                finishedText.setTextColor(getResources().getColor(R.color.red_text));
                partialText.setTextColor(getResources().getColor(R.color.black_content));
                absentText.setTextColor(getResources().getColor(R.color.black_content));
                lateText.setTextColor(getResources().getColor(R.color.black_content));
                // Writes code 1 into the entry for the selected subject; the codes match the
                // switch in showSubject (1 finished, 2 partial, 3 late, 4 absent).
                if (submitData != null) {
                    for (int i = 0; i < submitData.getSubjectHomeworkList().size(); i++) {
                        if (selectedSubject.getSubject().equals(submitData.getSubjectHomeworkList().get(i).getSubject())) {
                            submitData.getSubjectHomeworkList().get(i).setFinishState(1);
                            break;
                        }
                    }
                }
                homeworkGrid.setVisibility(View.VISIBLE);
                homeworkHint.setVisibility(View.VISIBLE);
                break;
            case R.id.layout_absent:
                if (absentIcon.isSelected()) return;
                partialLayout.setVisibility(View.GONE);
                finishedIcon.setSelected(false);
                partialIcon.setSelected(false);
                absentIcon.setSelected(true);
                lateIcon.setSelected(false);
                finishedIcon.setImageResource(R.mipmap.ic_unfinished_unselected);
                partialIcon.setImageResource(R.mipmap.ic_unfinished_unselected);
                absentIcon.setImageResource(R.mipmap.ic_unfinished_selected);
                lateIcon.setImageResource(R.mipmap.ic_unfinished_unselected);

                finishedText.setTextColor(getResources().getColor(R.color.black_content));
                partialText.setTextColor(getResources().getColor(R.color.black_content));
                absentText.setTextColor(getResources().getColor(R.color.red_text));
                lateText.setTextColor(getResources().getColor(R.color.black_content));
                if (submitData != null) {
                    for (int i = 0; i < submitData.getSubjectHomeworkList().size(); i++) {
                        if (selectedSubject.getSubject().equals(submitData.getSubjectHomeworkList().get(i).getSubject())) {
                            submitData.getSubjectHomeworkList().get(i).setFinishState(4);
                            break;
                        }
                    }
                }
                // Absent hides the homework grid and its hint, as late does, so no pictures are
                // asked for.
                homeworkGrid.setVisibility(View.GONE);
                homeworkHint.setVisibility(View.GONE);
                break;
            case R.id.layout_late:
                if (lateIcon.isSelected()) return;
                partialLayout.setVisibility(View.GONE);
                finishedIcon.setSelected(false);
                partialIcon.setSelected(false);
                absentIcon.setSelected(false);
                lateIcon.setSelected(true);
                finishedIcon.setImageResource(R.mipmap.ic_unfinished_unselected);
                partialIcon.setImageResource(R.mipmap.ic_unfinished_unselected);
                absentIcon.setImageResource(R.mipmap.ic_unfinished_unselected);
                lateIcon.setImageResource(R.mipmap.ic_unfinished_selected);

                finishedText.setTextColor(getResources().getColor(R.color.black_content));
                partialText.setTextColor(getResources().getColor(R.color.black_content));
                absentText.setTextColor(getResources().getColor(R.color.black_content));
                lateText.setTextColor(getResources().getColor(R.color.red_text));
                if (submitData != null) {
                    for (int i = 0; i < submitData.getSubjectHomeworkList().size(); i++) {
                        if (selectedSubject.getSubject().equals(submitData.getSubjectHomeworkList().get(i).getSubject())) {
                            submitData.getSubjectHomeworkList().get(i).setFinishState(3);
                            break;
                        }
                    }
                }
                homeworkGrid.setVisibility(View.GONE);
                homeworkHint.setVisibility(View.GONE);
                break;
            case R.id.layout_partial:
                if (partialIcon.isSelected()) return;
                // Only the partial status shows partialLayout with the unfinished reasons.
                partialLayout.setVisibility(View.VISIBLE);
                finishedIcon.setSelected(false);
                partialIcon.setSelected(true);
                absentIcon.setSelected(false);
                lateIcon.setSelected(false);
                finishedIcon.setImageResource(R.mipmap.ic_unfinished_unselected);
                partialIcon.setImageResource(R.mipmap.ic_unfinished_selected);
                absentIcon.setImageResource(R.mipmap.ic_unfinished_unselected);
                lateIcon.setImageResource(R.mipmap.ic_unfinished_unselected);

                finishedText.setTextColor(getResources().getColor(R.color.black_content));
                partialText.setTextColor(getResources().getColor(R.color.red_text));
                absentText.setTextColor(getResources().getColor(R.color.black_content));
                lateText.setTextColor(getResources().getColor(R.color.black_content));
                if (submitData != null) {
                    for (int i = 0; i < submitData.getSubjectHomeworkList().size(); i++) {
                        if (selectedSubject.getSubject().equals(submitData.getSubjectHomeworkList().get(i).getSubject())) {
                            submitData.getSubjectHomeworkList().get(i).setFinishState(2);
                            break;
                        }
                    }
                }
                homeworkGrid.setVisibility(View.VISIBLE);
                homeworkHint.setVisibility(View.VISIBLE);


                break;
            case R.id.btn_cancel:
                if(popupWindow != null && popupWindow.isShowing()){
                    popupWindow.dismiss();
                }
                break;
            case R.id.btn_open:
                // Closes the popup first, which restores window brightness, then opens the camera.
                popupWindow.dismiss();
               openCamera();
                break;
            case R.id.btn_pick:
                popupWindow.dismiss();
                // Opens the photo picker with request code 43. onActivityResult only passes
                // results to super, so new pictures appear through the reload onResume runs on
                // return.
                Intent intent = new Intent(context, HouseWorkSelectPhotoActivity.class);
                intent.putExtra("subject",selectedSubject.getSubject());
                intent.putExtra("vipId", vipId);
                startActivityForResult(intent,  43);
                break;
            case R.id.correction_button:
                // Loads the selected subject's homework and opens the correction screen when that
                // succeeds.
                loadHomework();
                break;
            case R.id.iv_history:
                Intent historyIntent = new Intent( context, HouseHomeworkHistoryActivity.class);
                // vipId is passed as the intent type, the same way onCreate reads it here.
                historyIntent.setType(vipId);
                historyIntent.putExtra("studentName", nameText.getText().toString());
                historyIntent.putExtra("grade", grade);
                startActivity(historyIntent);
                break;
        }
    }


    public void tickRecordTimer(){
        // Called once per timer tick on the main thread. From tick 51 the dialog shows 60 - s + 1
        // seconds left (10 at tick 51, 1 at tick 60). Tick 61 goes past the limit and stops the
        // recording with success.
        int seconds = ++recordSeconds;
        if(seconds > VOICE_MAX_RECORD_TIME){
            recordDialog.setMessageVisible(true);
            recordDialog.setMessage(String.format(getString(R.string.msg_voice_remaining_time),(VOICE_TOTAL_RECORD_TIME - seconds + 1)));
        }

        if(seconds > VOICE_TOTAL_RECORD_TIME){
            Logger.debug(TAG,"time > MAX_TIME:"+seconds);
            // The button stays disabled until stopRecord's cancel message re-enables it.
            voiceButton.setClickable(false);
            stopRecord(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_edit);
        // context is set before initViews, because the adapters and grid sizing use it.
        context = this;

        //获取Intent传过来的孩子ID
        vipId = getIntent().getType();

        initViews();


        // Registration is guarded so a second registration is avoided; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops voice playback state before the screen goes away.
        voiceAdapter.resetPlayState();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads on every resume, including returns from the camera, picker and correction
        // screens; the 1000 ms throttle drops repeats.
        loadHouseEditData();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Every stop autosaves without checks (type 1), including the stop that follows finish
        // after submitHomework or a successful type 2 submit.
        submit(1);
        voiceAdapter.resetPlayback();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadPics(BaseEvent event) {
        // Upload events for either "DENGJI" or "HOMEWORK" pictures trigger a reload, which the
        // 1000 ms throttle may drop.
        if ("UPDATE_HOUSE_EDIT".equals(event.getName())) {
            String name = (String) event.getObject();
            if ("DENGJI".equals(name)) {//签到
                loadHouseEditData();
            } else if ("HOMEWORK".equals(name)) {//作业
                loadHouseEditData();
            }
        }else if("UPDATE_HOUSE_EDIT_TIME_OUT".equals(event.getName())){
            String name = (String) event.getObject();
            String subject = (String) event.getTag();
            // A timed-out homework upload matters only when it belongs to the subject on screen.
            if("HOMEWORK".equals(name) && !TextUtils.isEmpty(subject) && selectedSubject != null && subject.equals(selectedSubject.getSubject())){//作业
                LocalUploadPicData lists = null;
                try {
                    // Takes the newest isUpload "0" row for this student and subject and adds it
                    // with status 5 unless the server already has it.
                    lists = DataSupport.where("type = ? and isUpload = ? and picFrom = ?  and vipId = ? and subject = ?",
                            "HOMEWORK", "0", "TEACHER_PIC", vipId, selectedSubject.getSubject()).findLast(LocalUploadPicData.class);
                    if (lists != null) {
                       boolean isDuplicate = isLocalPicDuplicate(lists);
                       if(!isDuplicate){
                           ImageData picData = new ImageData();
                           if (!TextUtils.isEmpty(lists.getFilekeys()))
                               picData.setImage(lists.getFilekeys());
                           if(!TextUtils.isEmpty(lists.getFileLocalPath()))
                               picData.setLocalPath(lists.getFileLocalPath());
                           picData.setCorrectStatus(5);
                           picData.setHomeworkPictureId(lists.getDerverFileId());
                           // Inserts two places before the end, so only when the list has more
                           // than two entries. For example, with three pictures and the add tile
                           // (size 4) it goes in at index 2, before the last picture and the tile;
                           // with size 2 or less nothing is added.
                           if(homeworkPics.size() > 2)
                                homeworkPics.add(homeworkPics.size() - 2, picData);
                           homeworkPicAdapter.notifyDataSetChanged();
                       }
                    }
                } catch (Exception e) {
                    Logger.debug(TAG,"\u6dfb\u52a0\u672c\u5730\u56fe\u7247\u5f02\u5e38e=" + e.getMessage());
                }
            }
        }
    }


    // 停止取消录音
    public void stopRecord(boolean success) {
        // Stops the timer, then decides whether to keep the clip. If it is kept, the clip is
        // uploaded and, on success, added to voiceList and voiceKeyMaps. Every branch deletes the
        // local file and posts VOICE_STATE_CANCEL to reset the button; the upload branch does this
        // after the upload finishes.
        stopTimer();
        if (handler.hasMessages(VOICE_STATE_RECORDING)) {
            handler.removeMessages(VOICE_STATE_RECORDING);
        }
        boolean isActionSuccess = success;
        // Short presses are discarded whatever the caller asked for. A release 200 ms after start
        // counts as a failure, so the clip is dropped and the file deleted.
        if (System.currentTimeMillis() - recordStartTime < VOICE_SHORT_TIME) {
            isActionSuccess = false;
        }
        // If recording never started (no permission or a failed init), the final else branch still
        // resets the button.
        if (recorder != null && recorder.isRecording()) {
            recorder.stopRecording(isActionSuccess);
            if (isActionSuccess) {//发送
                uploadVoice(voicePath, new ResultCallback() {
                    @Override
                    public void onResult(int code, Object result) {
                        if (code == 0) {
                            String voiceKey = (String) result;
                            VoiceData data = new VoiceData();
                            // Duration comes from the recorder after it has stopped and is stored
                            // as a string, matching the "duration" entry in voiceKeyMaps.
                            data.setDuration(recorder.getDuration()+"");
                            data.setVoiceDownPath(voicePath);
                            data.setVoiceKey(voiceKey);
                            voiceList.add(data);
                            Map<String, String> map = new HashMap<>();
                            map.put("voiceKey", data.getVoiceKey());
                            map.put("duration", data.getDuration());
                            voiceKeyMaps.add(map);

                            if (voiceList.size() > 0) {
                                voiceRecycler.setVisibility(View.VISIBLE);
                                voiceAdapter.notifyDataSetChanged();
                            } else{
                                voiceRecycler.setVisibility(View.GONE);
                            }
                        }
                        // The local file is deleted after the upload attempt, whether it succeeded
                        // or not.
                        MediaFileUtils.deleteFileQuietly(new File(voicePath));
                        handler.sendEmptyMessage(VOICE_STATE_CANCEL);
                    }
                });
            } else {
                handler.sendEmptyMessage(VOICE_STATE_CANCEL);
                MediaFileUtils.deleteFileQuietly(new File(voicePath));
            }
        } else {//没有录音
            // No recording is running, so only the button reset and file cleanup are done.
            handler.sendEmptyMessage(VOICE_STATE_CANCEL);
            Logger.debug(TAG,"not Record");
            try {
                MediaFileUtils.deleteFileQuietly(new File(voicePath));
            } catch (Exception e) {
                Logger.debug(TAG,"delete fail:"+e.getMessage());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only delegates to super; no request code is handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Binds each learning state to a row of three choices. The click handlers set score 1 for
     * good, 2 for medium and 3 for poor, and 0 or any other value shows nothing selected.
     */
    class LearningStateAdapter extends BaseRecyclerAdapter<FeedbackData.LearningState> {

        public LearningStateAdapter(List<FeedbackData.LearningState> datas) {
            super(context, R.layout.recycler_item_learning, datas);
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, final FeedbackData.LearningState data, int position) {
            holder.setText(R.id.text_condition, data.getName());
            // Score 1 selects the good icon; 2 selects medium and colours its text; 3 selects poor
            // and colours its text. Other values reset all three.
            switch (data.getScore()) {
                case 1:
                    holder.setTextColorRes(R.id.text_poor, context, R.color.black_title);
                    holder.setTextColorRes(R.id.text_medium, context, R.color.black_title);
                    holder.setTextColorRes(R.id.text_good, context, R.color.black_title);
                    holder.setImageResource(R.id.icon_poor, R.mipmap.ic_housestudy_3_unselect);
                    holder.setImageResource(R.id.icon_medium, R.mipmap.ic_housestudy_2_unselect);
                    holder.setImageResource(R.id.icon_good, R.mipmap.ic_housestudy_1_select);
                    break;
                case 2:
                    holder.setTextColorRes(R.id.text_poor, context, R.color.black_title);
                    holder.setTextColorRes(R.id.text_medium, context, R.color.text_score_2);
                    holder.setTextColorRes(R.id.text_good, context, R.color.black_title);
                    holder.setImageResource(R.id.icon_poor, R.mipmap.ic_housestudy_3_unselect);
                    holder.setImageResource(R.id.icon_medium, R.mipmap.ic_housestudy_2_select);
                    holder.setImageResource(R.id.icon_good, R.mipmap.ic_housestudy_1_unselect);
                    break;
                case 3:
                    holder.setTextColorRes(R.id.text_poor, context, R.color.text_score_3);
                    holder.setTextColorRes(R.id.text_medium, context, R.color.black_title);
                    holder.setTextColorRes(R.id.text_good, context, R.color.black_title);
                    holder.setImageResource(R.id.icon_poor, R.mipmap.ic_housestudy_3_select);
                    holder.setImageResource(R.id.icon_medium, R.mipmap.ic_housestudy_2_unselect);
                    holder.setImageResource(R.id.icon_good, R.mipmap.ic_housestudy_1_unselect);
                    break;
                default:
                    holder.setTextColorRes(R.id.text_poor, context, R.color.black_title);
                    holder.setTextColorRes(R.id.text_medium, context, R.color.black_title);
                    holder.setTextColorRes(R.id.text_good, context, R.color.black_title);
                    holder.setImageResource(R.id.icon_poor, R.mipmap.ic_housestudy_3_unselect);
                    holder.setImageResource(R.id.icon_medium, R.mipmap.ic_housestudy_2_unselect);
                    holder.setImageResource(R.id.icon_good, R.mipmap.ic_housestudy_1_unselect);
                    break;
            }
            // This is how scores reach submitData: every leandata with the same name gets the
            // row's current score. There is no break, so duplicate names share one score.
            for (int i = 0; i < submitData.getLearningState().size(); i++) {
                if (submitData.getLearningState().get(i).getName().equals(data.getName())) {
                    submitData.getLearningState().get(i).setScore(data.getScore());
                }
            }
        }

        @Override
        public void convertItem(CommonViewHolder holder, final FeedbackData.LearningState learningState, int position) {
            // Each choice ignores a tap on the score already set; otherwise it sets the score and
            // rebinds, which also copies the new score into submitData.
            holder.setViewClickListener(R.id.layout_poor, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (learningState.getScore() == 3) return;
                    learningState.setScore(3);
                    notifyDataSetChanged();
                }
            });
            holder.setViewClickListener(R.id.layout_medium, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (learningState.getScore() == 2) return;
                    learningState.setScore(2);
                    notifyDataSetChanged();
                }
            });
            holder.setViewClickListener(R.id.layout_good, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (learningState.getScore() == 1) return;
                    learningState.setScore(1);
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Grid of unfinished reasons for the selected subject; items is the same list object as
     * unfinishedList, so showSubject's refills appear after a notify.
     */
    class UnfinishedAdapter extends BaseAdapter {
        private List<Unfinsih> items;

        public UnfinishedAdapter(List<Unfinsih> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            // A null list shows an empty grid instead of failing.
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;


            // Rows are inflated once and reused; the ViewHolder in the tag saves repeated
            // findViewById calls.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.grid_item_unfinished, null);
                holder = new ViewHolder();
                holder.label = (TextView) convertView.findViewById(R.id.txt_label);
                holder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
                holder.container = (LinearLayout) convertView.findViewById(R.id.layout_container);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Unfinsih data = items.get(position);
            if (data != null) {
                holder.label.setText(data.getName());
                // Active 1 shows the selected icon; any other value shows the unselected one.
                if (data.getActive() == 1)
                    holder.icon.setImageResource(R.mipmap.ic_unfinished_selected);
                else
                    holder.icon.setImageResource(R.mipmap.ic_unfinished_unselect);
            }

            // Copies the row's active flag onto entries with the same name in the selected
            // subject's submitData entry, so the submitted state follows what the grid shows.
            for (int i = 0; i < submitData.getSubjectHomeworkList().size(); i++) {
                if (submitData.getSubjectHomeworkList().get(i).getSubject().equals(selectedSubject.getSubject())) {
                    for (int j =0;j<submitData.getSubjectHomeworkList().get(i).getUnfinishedList().size();j++){
                        if (submitData.getSubjectHomeworkList().get(i).getUnfinishedList().get(j).getName().equals(data.getName())) {
                            submitData.getSubjectHomeworkList().get(i).getUnfinishedList().get(j).setActive(data.getActive());
                        }
                    }
                }
            }



            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles the flag between 0 and 1. Turning on the unfinished_content entry
                    // shows the free-text box.
                    if (items.get(position).getActive() == 0) {
                        items.get(position).setActive(1);
                        if (items.get(position).getName().equals(getString(R.string.unfinished_content)))
                            unfinishedEdit.setVisibility(View.VISIBLE);
                    } else {
                        items.get(position).setActive(0);
                        // Turning it off hides and clears the box. Because the text watcher
                        // ignores empty text, the stored content is also cleared directly.
                        if (items.get(position).getName().equals(getString(R.string.unfinished_content))) {
                            unfinishedEdit.setVisibility(View.GONE);
                            unfinishedEdit.setText("");
                            updateUnfinishedContent("");
                        }
                    }
                    // Rebinding redraws the icons and syncs the new flag into submitData.
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView label;
            ImageView icon;
            LinearLayout container;
        }
    }

}
