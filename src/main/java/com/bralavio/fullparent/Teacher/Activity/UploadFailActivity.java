/*
 * Lists homework photos kept on the device whose upload is not finished and lets the user retry or
 * delete them. loadFailedPics reads HOMEWORK records from the LitePal table newest first, removes
 * records whose file is missing and files whose createTime is below DateUtils.getExpiryTime, shows
 * the rest, and keeps those with isUpload -1 in pendingPics. A retry uploads pendingPics one at a
 * time: uploadNextPic uploads on a worker thread, and each result posts message 302 to the handler
 * half a second later, which advances uploadIndex and either starts the next upload or reloads.
 * The list also reloads on resume, after a delete and on a "success" EventBus event.
 */
package com.bralavio.fullparent.Teacher.Activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.BaseEvent;
import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;

import app.network.ResultCallback;

import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.LocalUploadPicData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.DateUtils;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.MediaFileUtils;
import com.bralavio.fullparent.Utils.PhotoUploadUtil;
import com.bralavio.fullparent.Utils.ToastUtils;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import log.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;

public class UploadFailActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private TextView uploadButton;
    private FailedPicAdapter adapter;
    /**
     * Subset of failedPics with isUpload -1, indexed by uploadIndex during a retry; both lists are
     * cleared and refilled in place by loadFailedPics so the adapter keeps the same list.
     */
    private List<LocalUploadPicData> pendingPics;
    private List<LocalUploadPicData> failedPics;
    private Context context;
    private LinearLayout emptyView;
    private String logTag = "UploadFailActivity";
    private Dialog dialog;
    /**
     * Position in pendingPics of the upload in progress; the upload button resets it to 0 before
     * each run.
     */
    private int uploadIndex = 0;
    /**
     * Created in onCreate on the main thread, so handleMessage runs there and may touch views even
     * though upload results arrive elsewhere.
     */
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_fail);
        context = this;
        // Paired with the unregister in onDestroy so events stop reaching a destroyed activity.
        EventBus.getDefault().register(this);
        uploadButton = findViewById(R.id.uploadButton);
        recyclerView = findViewById(R.id.recyclerView);
        emptyView = findViewById(R.id.emptyViewLayout);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        pendingPics = new ArrayList<>();
        failedPics = new ArrayList<>();
        adapter = new FailedPicAdapter(failedPics);
        recyclerView.setAdapter(adapter);
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing pending the button only refreshes the list.
                if (pendingPics.size() > 0) {
                    uploadIndex = 0;
                    uploadNextPic();
                } else {
                    loadFailedPics(false);
                }
            }
        });
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // 302: one upload has finished, go on with the next one
                    case 302:
                        uploadIndex++;
                        Logger.debug(logTag, "MESSAGE_OSS:" + uploadIndex + ",size=" + pendingPics.size());
                        // Example: with 3 pending photos, the third result brings uploadIndex to
                        // 3, which ends the run with the success toast and a reload; any smaller
                        // index starts the next photo. The toast shows whatever the single results
                        // were.
                        if (uploadIndex >= pendingPics.size()) {
                            dismissLoading();
                            ToastUtils.showToast(context, getString(R.string.data_upload_success));
                            loadFailedPics(false);
                        } else {
                            uploadNextPic();
                        }
                        break;
                }
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread; only an event named "success" triggers a reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBusEvent(BaseEvent event) {
        if ("success".equals(event.getName())) {
            loadFailedPics(false);
        }
    }

    /**
     * Every call in this class passes false, so only the list and button refresh below take
     * effect.
     */
    private void loadFailedPics(boolean isUpload) {
        Logger.debug(logTag, "findLoadaFailPic:" + isUpload);
        pendingPics.clear();
        failedPics.clear();
        List<LocalUploadPicData> uploadDataList = DataSupport.where("type = ?", "HOMEWORK")
                .order("createTime desc")
                .find(LocalUploadPicData.class);
        if (uploadDataList != null) {
            for (LocalUploadPicData data : uploadDataList) {
                // A record with no path or a missing file is dropped by its derverFileId, so it
                // never reaches the lists.
                if (TextUtils.isEmpty(data.getFileLocalPath()) || !MediaFileUtils.isFileExisting(new File(data.getFileLocalPath()))) {
                    DataSupport.deleteAll(LocalUploadPicData.class, "derverFileId = ?", data.getDerverFileId());
                } else {
                    // Records created before the expiry time lose both the local file and their
                    // record, matched by path.
                    if (data.getCreateTime() < DateUtils.getExpiryTime()) {
                        MediaFileUtils.deleteFileQuietly(new File(data.getFileLocalPath()));
                        DataSupport.deleteAll(LocalUploadPicData.class, "fileLocalPath = ?", data.getFileLocalPath());
                    } else {
                        failedPics.add(data);
                        if (data.getIsUpload() == -1) {
                            pendingPics.add(data);
                        }
                    }
                }
            }
        }
        // Would continue a retry run when photos remain pending, otherwise report that there is
        // nothing to upload.
        if (isUpload) {
            if (pendingPics.size() > 0) {
                uploadIndex++;
                dismissLoading();
                uploadNextPic();
            } else {
                if (failedPics.size() < 1) {
                    uploadButton.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
                dismissLoading();
                ToastUtils.showToast(context, getString(R.string.data_upload_none));
            }
        }
        if (failedPics.size() > 0) {
            adapter.notifyDataSetChanged();
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
        // Upload is offered only while at least one photo is still pending.
        if (pendingPics.size() > 0) {
            uploadButton.setVisibility(View.VISIBLE);
        } else {
            uploadButton.setVisibility(View.GONE);
        }
    }

    class FailedPicAdapter extends BaseRecyclerAdapter<LocalUploadPicData> {

        public FailedPicAdapter(List<LocalUploadPicData> list) {
            super(context, R.layout.item_failed_layout, list);
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, LocalUploadPicData data, int position) {
            Logger.debug(logTag, data.getFileLocalPath());
            ImageView view = holder.getView(R.id.picIcon);
            Glide.with(context)
                    .load(data.getFileLocalPath())
                    .into(view);
            holder.setText(R.id.infoText,
                    data.getStudentName() + "的" + data.getSubject() + "作业, " + DateUtils.formatTime(data.getCreateTime()));
            if (data.getIsUpload() == -1) {
                holder.setText(R.id.uploadText, getString(R.string.data_upload_tips3));
                holder.setTextColorRes(R.id.uploadText, context, R.color.color_red_ff);
            } else {
                holder.setText(R.id.uploadText, getString(R.string.data_upload_tips2));
                holder.setTextColorRes(R.id.uploadText, context, R.color.color_gray_cc);
            }
        }

        @Override
        public void convertItem(CommonViewHolder holder, final LocalUploadPicData item, int position) {
            holder.setViewClickListener(R.id.deleteBtn, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog = DialogHelper.createSimpleDialog(context, getString(R.string.data_delete_tips),
                            getString(R.string.data_confirm),
                            getString(R.string.data_cancel),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (dialog != null && dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (dialog != null && dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                    MediaFileUtils.deleteFileQuietly(new File(item.getFileLocalPath()));
                                    DataSupport.deleteAll(LocalUploadPicData.class, "derverFileId = ?", item.getDerverFileId());
                                    // Reloading through runOnUiThread keeps the view changes on
                                    // the main thread; when already on it the runnable runs at
                                    // once.
                                    UploadFailActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            loadFailedPics(false);
                                        }
                                    });
                                }
                            });
                    // Shown only when not already visible, so repeated taps do not stack the same
                    // dialog.
                    if (dialog != null && !dialog.isShowing()) {
                        dialog.show();
                    }
                }
            });
        }
    }

    /**
     * Needs uploadIndex below pendingPics.size(). Each photo gets its own thread, but the next
     * starts only after the delayed 302 message, so uploads run one after another.
     */
    private void uploadNextPic() {
        showLoadingText(String.format(getString(R.string.data_upload_tips5), uploadIndex+""));
        final LocalUploadPicData picData = pendingPics.get(uploadIndex);
        Logger.debug(logTag, "uploadPicNum:" + uploadIndex);
        new Thread(new Runnable() {
            @Override
            public void run() {
                PhotoUploadUtil.getInstance(context)
                        .startUpload(picData, false, new ResultCallback() {
                            @Override
                            public void onResult(int code, Object obj) {
                                Logger.debug(logTag, "upload code:" + code);
                                // 999: uploaded, the local copy is no longer needed
                                if (code == 999) {
                                    // The local copy and its record are removed only on code 999;
                                    // other codes keep both, so the photo still appears after the
                                    // reload.
                                    MediaFileUtils.deleteFileQuietly(new File(picData.getFileLocalPath()));
                                    DataSupport.deleteAll(LocalUploadPicData.class, "fileLocalPath = ?", picData.getFileLocalPath());
                                } else {
                                    ToastUtils.showToast(context, String.format(getString(R.string.data_uploadfail_tips), uploadIndex));
                                }
                                // The half-second delay is applied after every result, success or
                                // not, before the handler moves on.
                                handler.sendEmptyMessageDelayed(302, 500);
                            }
                        });
            }
        }).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onCreate does not load the list, so this is also the first load, and it reflects changes
        // made while the screen was hidden.
        loadFailedPics(false);
    }
}
