/*
 * Shows a photo for review, then compresses, stores and uploads it, or lets the user circle part
 * of it and upload only that crop. onCreate reads the intent (subject from the intent type, plus
 * the register, source and gallery extras), then binds views, builds the subject popup, wires
 * listeners and loads the image, in that order. The full-photo path runs verifyVip (skipped when
 * user events are disabled), then compressPhoto off the main thread, then savePhoto. savePhoto
 * writes a JPEG, persists a LocalUploadPicData record and hands its id to PhotoUploadUtil. The
 * readyToUpload flag is shared by these steps to block repeated taps; it is reset when a step
 * fails or a result returns. The crop path goes from the ResizableBoxView through uploadBitmap
 * with type SHELLWRONG.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.itheima.library.PhotoView;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.LocalUploadPicData;
import com.bralavio.fullparent.Parent.View.ResizableBoxView;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Teacher.Data.SubjectData;
import com.bralavio.fullparent.UserEvent.UserEventBase;
import com.bralavio.fullparent.Utils.FileStorage;
import com.bralavio.fullparent.Utils.MediaFileUtils;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.PhotoUploadUtil;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;

import app.model.BaseEvent;
import app.model.ResponseResult;
import app.network.ResultCallback;

import org.greenrobot.eventbus.EventBus;

import com.bumptech.glide.request.animation.GlideAnimation;

import com.bralavio.fullparent.Utils.ImageLoader;

import com.bumptech.glide.request.target.SimpleTarget;

import io.reactivex.schedulers.Schedulers;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import log.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;

import rxcallback.ResponseConsumer;

public class CameraPrewActivity extends BaseActivity {
    private String tag = "CameraPrewActivity";
    private Handler handler;
    private NetBroadCastReciver myNetReceiver;
    private TimeoutBroadcastReceiver myReceiver;
    private final long timeoutMillis = 12000;
    private Context context;
    /**
     * Raw photo bytes read from FileStorage in loadImageContent; they are the input to both
     * compressors and to the Glide previews.
     */
    private byte[] photoBytes;
    private ImageView backBt, lockIv, actionIv;
    private RelativeLayout nextBt;

    private RelativeLayout firstLayout, secondLayout, upLoadLayout, scanLayoutRl;
    private TextView statusTv;
    private ResizableBoxView scanBoxView;//底部扫描View
    private LinearLayout scanLl, ll_scanLayout, ll_pictureLayout, scanLayoutLl;
    private PhotoView photoView;//拍照图片
    private TextView hintTv, eraserTv;//圈选文字提示 橡皮擦文字
    private ExecutorService executor;
    private PopupWindow popupWindow;
    private GridView gridView;
    private SubjectTextAdapter adapter;
    /**
     * Backing list filled by loadSubjects; the adapter keeps its own copy, so changes here show
     * only after updateItems.
     */
    private List<SubjectData> subjectList;
    private View rootView;
    /**
     * Window attributes captured in onCreate; alpha drops to 0.6 while the subject popup is open
     * and goes back to 1 on dismiss.
     */
    private WindowManager.LayoutParams lp;
    /**
     * Selected subject name, never null after onCreate and empty when none is chosen; written by
     * grid clicks and sent with every upload and every DiscernActivity launch.
     */
    private String subject = "";
    private Boolean useDefaultImage = false;
    /**
     * Last record returned by a successful upload callback.
     */
    private LocalUploadPicData uploadPicData;
    /**
     * Chooses the compressor in compressPhoto: compressPhotoBytes for gallery picks,
     * compressPhotoBytesFallback otherwise.
     */
    private boolean fromGallery = false;
    private int picFromWhich = 1;//1 免费，2 收费
    private boolean register = false;//true 注册
    /**
     * Guard against repeated taps: set false when an upload chain starts, and set true again when
     * verification, compression or upload fails, and in the savePhoto branches noted there.
     */
    private boolean readyToUpload = true;

    /***
     * 压缩处理照片
     */
    private void compressPhoto() {
        Logger.debug(tag, "compressPhoto start");
        // The compressing dialog is shown only in these cases; otherwise compression runs with no
        // loading UI, though the error path still calls dismissLoading.
        if (register || (!SSApplication.isUserEventDisabled() && !SSApplication.isConnecting())) {
            showLoadingText(getString(R.string.compressing));
        }
        // Emits one compressed byte array; an exception thrown by the compressor reaches the
        // ErrorConsumer below.
        Observable.create(new ObservableOnSubscribe<byte[]>() {
            @Override
            public void subscribe(ObservableEmitter<byte[]> e) throws Exception {
                if (fromGallery) {
                    e.onNext(FileStorage.compressPhotoBytes(photoBytes));
                } else {
                    e.onNext(FileStorage.compressPhotoBytesFallback(photoBytes));
                }
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new ResponseConsumer<byte[]>() {
            @Override
            public void accept(byte[] bytes) throws Exception {
                Logger.debug(tag, "compressPhoto Observable accept");
                //成功压缩照片，进行保存并上传处理
                savePhoto(bytes);
                // Runs after savePhoto returns, so it replaces any true that savePhoto set before
                // returning; the flag then stays false until an upload callback or handler message
                // 1021 sets it.
                readyToUpload = false;
            }
        }, new ErrorConsumer() {
            @Override
            public void accept(Throwable t) throws Exception {
                super.accept(t);
                dismissLoading();
                Logger.debug(tag, "compressPhoto throwable=" + t.getMessage());
                // Lets the user retry after a failed compression.
                readyToUpload = true;
            }
        });
    }

    //拉取科目数据
    private void loadSubjects() {
        // Only the vip id goes in the body; the token is passed separately as the first argument.
        Map<String, Object> params = new HashMap<>();
        params.put("vipId", UserPrefs.getVipId());
        ApiClient.getInstance().getService().findChildSubjectListShiBei(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params)).compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult responseResult) throws Exception {
                        // Cleared first so a repeated call replaces the list instead of appending
                        // to it.
                        subjectList.clear();
                        if ("success".equals(responseResult.getStatus())) {
                            // Each element of data.subjectList is mapped to a SubjectData through
                            // the shared Gson instance.
                            JsonArray subjectListData = responseResult.getData().getAsJsonArray("subjectList");
                            for (JsonElement jsonElement : subjectListData) {
                                SubjectData subjectData = BaseActivity.gson.fromJson(jsonElement, SubjectData.class);
                                subjectList.add(subjectData);
                            }
                        }
                        //容错处理
                        if (subjectList.size() < 1) {
                            subjectList.add(new SubjectData(getString(R.string.Chinese)));
                            subjectList.add(new SubjectData(getString(R.string.Math)));
                            subjectList.add(new SubjectData(getString(R.string.English)));
                        }
                        adapter.updateItems(subjectList);
                        adapter.notifyDataSetChanged();
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable t) throws Exception {
                        super.accept(t);
                        // Network or parsing errors fall back to the same three defaults.
                        subjectList.clear();
                        subjectList.add(new SubjectData(getString(R.string.Chinese)));
                        subjectList.add(new SubjectData(getString(R.string.Math)));
                        subjectList.add(new SubjectData(getString(R.string.English)));
                        adapter.updateItems(subjectList);
                        adapter.notifyDataSetChanged();
                    }
                });
    }


    /**
     * Opens DiscernActivity with the record's ids, the current subject and the single-correction
     * flag, then closes this screen.
     */
    private void startDiscernActivity(LocalUploadPicData uploadPicData, boolean isSingleCorrect) {
        // With user events disabled and getTakeImageType false, the camera screen behind this one
        // is closed as well.
        if (SSApplication.isUserEventDisabled() && !UserPrefs.getTakeImageType())
            SSApplication.finishActivity("CameraActivity");//销毁拍照的页面
        //跳转识别页面
        Intent intent = new Intent(context, DiscernActivity.class);
        // Each id extra is added only when present, so DiscernActivity may receive neither.
        if (!TextUtils.isEmpty(uploadPicData.getHomeworkId()))
            intent.putExtra("homeworkId", uploadPicData.getHomeworkId());
        if (!TextUtils.isEmpty(uploadPicData.getHomeworkPictureId()))
            intent.putExtra("homeworkPictureId", uploadPicData.getHomeworkPictureId());

        // The subject extra is always sent, as an empty string when unset.
        if (!TextUtils.isEmpty(subject))
            intent.putExtra("subject", subject);
        else
            intent.putExtra("subject", "");
        //单张多张
        intent.putExtra("SingleCorrect", isSingleCorrect);
        startActivity(intent);
        finish();
    }

    /**
     * Grid adapter for the subject popup; it keeps at most one item selected, and a click writes
     * the chosen name into the activity's subject field.
     */
    private class SubjectTextAdapter extends BaseAdapter {
        private String tag = "GradeTextAdapter";
        private List<SubjectData> items;

        /**
         * Marks each incoming item selected only when its name equals the current subject, then
         * copies the items; the SubjectData objects are shared with the caller's list, so their
         * select flags change there too.
         */
        public SubjectTextAdapter(List<SubjectData> items) {
            this.items = new ArrayList<>();
            this.items.clear();
            for (SubjectData subjectData : items) {
                if (!TextUtils.isEmpty(subject) && subject.equals(subjectData.getSubjectName())) {
                    subjectData.setSelect(true);
                } else {
                    subjectData.setSelect(false);
                }
            }
            this.items.addAll(items);
        }

        /**
         * Replaces the contents without touching the select flags, so entries from loadSubjects
         * keep the flags they arrived with.
         */
        public void updateItems(List<SubjectData> items) {
            if (this.items != null) {
                this.items.clear();
            }
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        /**
         * Clears every flag; the caller then sets the new one and redraws.
         */
        public void clearSelection() {
            for (SubjectData subjectData : items) {
                subjectData.setSelect(false);
            }
        }

        @Override
        public int getCount() {
            return null == items ? 0 : items.size();
        }

        @Override
        public String getItem(int position) {
            return items.get(position).getSubjectName();
        }

        @Override
        public long getItemId(int position) {
            // Ids are not used; every item reports 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh view is inflated on each call and convertView is ignored, so each row's
            // click listener is tied to that row's own position.
            final TextView item = (TextView) LayoutInflater.from(context).inflate(R.layout.item_grade, null, false);
            // Fixed 33dp row height, converted to pixels for the screen density.
            ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(context, 33f));
            item.setLayoutParams(params);
            if (items.get(position).isSelect()) {
                item.setBackgroundResource(R.drawable.bg_green);
                item.setTextColor(getResources().getColor(R.color.white));
            } else {
                item.setBackgroundResource(R.drawable.bg_border_gray);
                item.setTextColor(getResources().getColor(R.color.textColorPrimary));
            }
            item.setText(items.get(position).getSubjectName());
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing first keeps the selection single; notifyDataSetChanged then redraws
                    // every row from the flags.
                    clearSelection();
                    item.setTextColor(getResources().getColor(R.color.white));
                    items.get(position).setSelect(true);
                    // Stores the choice in the activity's subject, which savePhoto and
                    // uploadBitmap read later.
                    subject = items.get(position).getSubjectName();
                    notifyDataSetChanged();
                }
            });
            return item;
        }
    }


    /**
     * Attaches click handlers and creates the handler; it must run after loadImage, which binds
     * these views.
     */
    private void bindListeners() {
        backBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        firstLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //埋点
                EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_9", "T_5")));
                finish();
            }
        });
        secondLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Source 1 goes through the VIP check; readyToUpload drops first so a second tap
                // is ignored while the request runs.
                if (readyToUpload) {
                    readyToUpload = false;
                    verifyVip(1);
                }
            }
        });

        nextBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //埋点
                EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_9", "T_4")));
                // With the default image there is nothing to upload: either go straight to
                // DiscernActivity with the stored record, or open it in guide mode with the
                // subject.
                if (useDefaultImage) {
                    if (SSApplication.isUserEventDisabled())
                        startDiscernActivity(uploadPicData, false);
                    else {
                        Intent intent = new Intent(context, DiscernActivity.class);
                        intent.putExtra("guide", true);
                        if (!TextUtils.isEmpty(subject))
                            intent.putExtra("subject", subject);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    //防止重复点击
                    if (readyToUpload) {
                        readyToUpload = false;
                        // With user events disabled the VIP check is skipped and the source is set
                        // to 2 directly; otherwise verifyVip(2) sets the source and compresses on
                        // success.
                        if (SSApplication.isUserEventDisabled()) {
                            picFromWhich = 2;
                            compressPhoto();
                        } else
                            verifyVip(2);
                    }
                }
            }
        });
        // Created on the main thread, so it uses the main looper; message 1021 re-enables uploads
        // and resets the hint, status text and action icon.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1021) {
                    readyToUpload = true;
                    hintTv.setText(R.string.guide_circle_please);
                    statusTv.setText(getString(R.string.detect_homework));
                    actionIv.setImageResource(R.drawable.ic_camera);

                }
            }
        };
    }

    /**
     * Builds the focusable subject popup and creates the adapter, so it must run before
     * loadImageContent, whose loadSubjects callback updates that adapter.
     */
    private void initPopup() {
        // Built around rootView, then given the inflated layout through setContentView, which
        // replaces it.
        popupWindow = new PopupWindow(rootView, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT, true);
        View contentView = LayoutInflater.from(context).inflate(R.layout.activity_popup, null);
        popupWindow.setContentView(contentView);
        /** 关闭时恢复背景亮度 **/
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the 0.6 dimming set in doClick, whichever button closed the popup.
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        (contentView.findViewById(R.id.cancelImageV)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        (contentView.findViewById(R.id.sureImageV)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                //获取布局中圈中图片
                Bitmap cropBitmap = scanBoxView.getCroppedBitmap();
                if (cropBitmap != null) {
                    showLoadingText(getString(R.string.compressing));
                    uploadBitmap(cropBitmap);
                } else {
                    Toast.makeText(context, R.string.camera_prew_activity_toast, Toast.LENGTH_SHORT).show();
                }

            }
        });
        (contentView.findViewById(R.id.reChooseImageV)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        TextView titleTv = contentView.findViewById(R.id.titleTv);
        titleTv.setText(getString(R.string.paper_describing_homework));
        gridView = contentView.findViewById(R.id.gradeGv);
        adapter = new SubjectTextAdapter(subjectList);
        gridView.setAdapter(adapter);
        // Three columns with 12dp gaps both ways.
        gridView.setNumColumns(3);
        gridView.setHorizontalSpacing(DisplayUtils.dp2px(context, 12f));
        gridView.setVerticalSpacing(DisplayUtils.dp2px(context, 12f));
    }

    /**
     * Binds views, creates the single-thread executor that onDestroy shuts down, and sets the lock
     * state and layout mode; the picture itself is loaded in loadImageContent.
     */
    private void loadImage() {
        photoView = (PhotoView) findViewById(R.id.image);

        backBt = (ImageView) findViewById(R.id.backBt);
        firstLayout = (RelativeLayout) findViewById(R.id.firstLayout);
        secondLayout = (RelativeLayout) findViewById(R.id.secondLayout);
        nextBt = (RelativeLayout) findViewById(R.id.nextBt);
        eraserTv = findViewById(R.id.deleteTv);
        hintTv = findViewById(R.id.hintTv);
        executor = Executors.newSingleThreadExecutor();
        upLoadLayout = findViewById(R.id.upLoadLayout);
        scanLayoutLl = findViewById(R.id.scanLayout);
        scanLayoutRl = findViewById(R.id.scanLayoutRl);
        ll_scanLayout = findViewById(R.id.ll_scanLayout);
        lockIv = findViewById(R.id.lockIv);
        statusTv = findViewById(R.id.statusTv);
        actionIv = findViewById(R.id.actionIv);
        scanLl = findViewById(R.id.scanLl);
        scanBoxView = findViewById(R.id.scan_bottom_imagev);
        ll_pictureLayout = findViewById(R.id.PictureLayout);


        // Locked only when a user is known and has not finished the capture guide for that user
        // id; with no user info, both buttons stay enabled.
        if (SSApplication.getUserInfo() != null && !UserPrefs.isCaptureGuide(SSApplication.getUserInfo().getUserId())) {
            lockIv.setVisibility(View.VISIBLE);
            firstLayout.setEnabled(false);
            secondLayout.setEnabled(false);
        } else {
            lockIv.setVisibility(View.GONE);
            firstLayout.setEnabled(true);
            secondLayout.setEnabled(true);
        }

        // With user events disabled, the scan layout replaces the upload layout and the status
        // text and action icon switch to the scan-upload version.
        if (SSApplication.isUserEventDisabled()) {
            scanLayoutLl.setVisibility(View.VISIBLE);
            ll_scanLayout.setVisibility(View.VISIBLE);
            scanLayoutRl.setVisibility(View.GONE);
            upLoadLayout.setVisibility(View.GONE);

            statusTv.setText(getString(R.string.scan_upload));
            actionIv.setImageResource(R.drawable.ic_boc);
        } else {
            scanLayoutLl.setVisibility(View.GONE);
            ll_scanLayout.setVisibility(View.GONE);
            scanLayoutRl.setVisibility(View.VISIBLE);
            upLoadLayout.setVisibility(View.VISIBLE);

        }
    }

    //加载拍照照片
    private void loadImageContent() {
        // useDefaultImage shows a bundled sample picture and skips loading the captured bytes.
        if (useDefaultImage) {
            com.bumptech.glide.Glide.with(context).load(R.drawable.bg_img_check_work).into(photoView);
        } else {
            // The bytes come from FileStorage rather than the intent and are kept for
            // compressPhoto.
            photoBytes = FileStorage.getCapturedPhotoBytes();
            String type = getIntent().getStringExtra("uploadType");
            // SHELLWRONG switches to crop mode: subjects are fetched for the popup, and the photo
            // goes into the ResizableBoxView instead of the PhotoView.
            if (!TextUtils.isEmpty(type) && type.equals("SHELLWRONG")) {
                loadSubjects();
                photoView.setVisibility(View.GONE);
                scanLl.setVisibility(View.VISIBLE);
                ll_pictureLayout.setVisibility(View.GONE);

                scanBoxView.setVisibility(View.VISIBLE);
                // Glide decodes the bytes and hands the bitmap to the box view once it is ready.
                com.bumptech.glide.Glide.with(context).load(photoBytes).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
                        scanBoxView.setImageBitmap(resource);
                    }
                });
            } else {
                photoView.setVisibility(View.VISIBLE);
                // A null byte array leaves the PhotoView empty instead of passing null to Glide.
                if (photoBytes != null)
                    com.bumptech.glide.Glide.with(context).load(photoBytes).asBitmap().into(photoView);
                scanLl.setVisibility(View.GONE);
                ll_pictureLayout.setVisibility(View.VISIBLE);
                scanBoxView.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Writes the bytes to a new JPEG in the HOMEWORK photo directory, records it as a
     * LocalUploadPicData row, and starts one of three upload flows chosen by type and state.
     */
    private void savePhoto(byte[] bytes) {
        Logger.debug(tag, "savePhoto:");
        String dirPath = FileStorage.getPhotoDirectory("HOMEWORK");
        String fileName = FileStorage.generatePhotoName();

        File directory = new File(dirPath);
        // mkdirs also creates any missing parent directories.
        if (!directory.exists()) {
            directory.mkdirs();
        }
        fileName += ".jpg";//文件名称
        File photoFile = new File(directory, fileName);
        FileOutputStream fos = null;
        // A write failure is only logged; the record below is still created with this file path.
        try {
            fos = new FileOutputStream(photoFile);
            fos.write(bytes);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.debug(tag, e.getMessage() + "");
        } finally {
            try {
                if (fos != null) {
                    // flush and getFD().sync() force the bytes to storage before close, so the
                    // file is complete on disk before the upload below starts.
                    fos.flush();
                    fos.getFD().sync();
                    fos.close();
                }
            } catch (Exception e) {
                Logger.debug(tag, e.getMessage() + "");
            }
        }


        LocalUploadPicData uploadPicData = new LocalUploadPicData();
        // A new id from PhotoUploadUtil identifies the record; the upload calls below receive only
        // this id.
        uploadPicData.setDerverFileId(PhotoUploadUtil.getInstance(context.getApplicationContext()).generateFileName());
        uploadPicData.setFileLocalPath(photoFile.getPath());
        uploadPicData.setVipId(UserPrefs.getVipId());
        uploadPicData.setCreateTime(System.currentTimeMillis());
        uploadPicData.setIsUpload(0);
        String type = getIntent().getStringExtra("uploadType");
        //适配作文和作业
        if (SSApplication.isUserEventDisabled() && register) {
            uploadPicData.setType("REGISTER");
        } else if (TextUtils.isEmpty(type)) {
            uploadPicData.setType("HOMEWORK");//HOMEWORK 作业，COMPOSITION 作文
        } else {
            uploadPicData.setType(type);
        }
        if (SSApplication.getChildInfo() != null)
            uploadPicData.setStudentName(SSApplication.getChildInfo().getChildName());
        Logger.debug(tag, "savePhoto:" + subject);
        if (!TextUtils.isEmpty(subject)) {
            uploadPicData.setSubject(subject);
        } else {
            uploadPicData.setSubject("");
        }
        // Source 2 is stored as cost type 1, and any other source as 0.
        if (picFromWhich == 2)
            uploadPicData.setCostype("1");
        else
            uploadPicData.setCostype("0");
        // Saved before the upload call, which is given only the record's id.
        uploadPicData.save();
        // Compositions: upload, show the error text on failure, and close the screen on any
        // result.
        if (!TextUtils.isEmpty(type) && "COMPOSITION".equals(type)) {
            Logger.debug(tag, "composition way");
            PhotoUploadUtil.getInstance(context.getApplicationContext()).uploadByDerverFileId(uploadPicData.getDerverFileId(), useDefaultImage, new ResultCallback() {
                @Override
                public void onResult(int errorCode, Object data) {
                    dismissLoading();
                    // errorCode 999 is handled as success, with data cast to the uploaded record.
                    if (errorCode == 999) {
                        CameraPrewActivity.this.uploadPicData = (LocalUploadPicData) data;
                    } else {
                        if (data != null) {
                            try {
                                // On failure, data may be a message; a non-String value throws
                                // ClassCastException and falls back to the generic error toast.
                                String errorMessage = (String) data;
                                if (!TextUtils.isEmpty(errorMessage)) {
                                    ToastUtils.showToast(context, errorMessage);
                                } else {
                                    ToastUtils.showToast(context, getString(R.string.upload_image_error));
                                }
                            } catch (Exception e) {
                                ToastUtils.showToast(context, getString(R.string.upload_image_error));
                            }
                        } else {
                            ToastUtils.showToast(context, getString(R.string.upload_image_error));
                        }
                    }
                    finish();
                }
            });
            // Set as soon as the upload starts, without waiting for the callback.
            readyToUpload = true;
            //点击注册按钮进入，不需要进入识别页面
        } else if (register || UserPrefs.getTakeImageType() || (!SSApplication.isUserEventDisabled() && !SSApplication.isConnecting())) {
            Logger.debug(tag, "next way");
            PhotoUploadUtil.getInstance(context.getApplicationContext()).uploadByDerverFileId(uploadPicData.getDerverFileId(), useDefaultImage, new ResultCallback() {
                @Override
                public void onResult(int errorCode, Object data) {
                    dismissLoading();
                    Logger.debug(tag, "上传图片回调errorCode=" + errorCode + ",data=" + data + ",mPicFromWhich:" + picFromWhich);
                    if (errorCode == 999) {
                        LocalUploadPicData uploadedData = (LocalUploadPicData) data;
                        CameraPrewActivity.this.uploadPicData = uploadedData;
                        if (uploadedData != null) {
                            // The local file is deleted only after a successful upload; failed
                            // uploads keep it.
                            MediaFileUtils.deleteFileQuietly(new File(uploadedData.getFileLocalPath()));
                        }

                        // A registration upload with user events disabled closes both the camera
                        // screen and this one.
                        if (SSApplication.isUserEventDisabled() && register) {
                            SSApplication.finishActivity("CameraActivity");//销毁拍照的页面
                            finish();
                            return;
                        }

                        //拍照界面带过来的拍照或相册标记
                        if (picFromWhich == 1) {
                            SSApplication.finishActivity("CameraActivity");//销毁拍照的页面
                            Intent intent = new Intent(context, CameraActivity.class);
                            intent.setType(subject);
                            startActivity(intent);
                            finish();
                        } else if (picFromWhich == 2) {
                            if (SSApplication.isUserEventDisabled()) {
                                readyToUpload = true;
                                if (register)
                                    finish();
                                else if (UserPrefs.getTakeImageType())
                                    startDiscernActivity(uploadedData, true);
                                else
                                    finish();
                            } else
                                startDiscernActivity(uploadedData, false);
                        }
                    } else {
                        // Failures re-enable the buttons so the user can retry; the saved record
                        // and file remain.
                        readyToUpload = true;
                        if (data != null) {
                            try {
                                String errorMessage = (String) data;
                                if (!TextUtils.isEmpty(errorMessage)) {
                                    ToastUtils.showToast(context, errorMessage);
                                } else {
                                    ToastUtils.showToast(context, getString(R.string.upload_image_error));
                                }
                            } catch (Exception e) {
                                ToastUtils.showToast(context, getString(R.string.upload_image_error));
                            }
                        } else {
                            ToastUtils.showToast(context, getString(R.string.upload_image_error));
                        }
                    }
                }
            });
        } else {
            // Remaining case: the upload starts with no callback and the screen closes at once, so
            // any failure is not reported here.
            Logger.debug(tag, "teacher way");
            PhotoUploadUtil.getInstance(context.getApplicationContext()).uploadByDerverFileId(uploadPicData.getDerverFileId(), useDefaultImage, null);
            readyToUpload = true;
            finish();
        }

    }

    /**
     * Crop-mode counterpart of savePhoto: stores the cropped bitmap through MediaFileUtils,
     * records it with type SHELLWRONG, and uploads it.
     */
    private void uploadBitmap(Bitmap cropBitmap) {
        String dirPath = MediaFileUtils.saveReportImage(cropBitmap);

        LocalUploadPicData uploadPicData = new LocalUploadPicData();
        uploadPicData.setDerverFileId(PhotoUploadUtil.getInstance(context.getApplicationContext()).generateFileName());
        uploadPicData.setFileLocalPath(dirPath);
        uploadPicData.setVipId(UserPrefs.getVipId());
        uploadPicData.setCreateTime(System.currentTimeMillis());
        uploadPicData.setIsUpload(0);
        // The type is fixed here; the uploadType extra and the register flag are not consulted.
        uploadPicData.setType("SHELLWRONG");
        if (SSApplication.getChildInfo() != null)
            uploadPicData.setStudentName(SSApplication.getChildInfo().getChildName());
        Logger.debug(tag, "savePhoto:" + subject);
        if (!TextUtils.isEmpty(subject)) {
            uploadPicData.setSubject(subject);
        } else {
            uploadPicData.setSubject("");
        }
        if (picFromWhich == 2)
            uploadPicData.setCostype("1");
        else
            uploadPicData.setCostype("0");
        uploadPicData.save();
        Logger.debug(tag, "start PhotoUploadUtil uploadPicture");
        Logger.debug(tag, "uploadPicture--开始上传作业-----------------" + "uploadPicData=" + uploadPicData.toString());

        PhotoUploadUtil.getInstance(context.getApplicationContext()).uploadByDerverFileId(uploadPicData.getDerverFileId(), useDefaultImage, new ResultCallback() {
            @Override
            public void onResult(int errorCode, Object data) {
                dismissLoading();
                Logger.debug(tag, "上传图片回调errorCode=" + errorCode + ",data=" + data + ",mPicFromWhich:" + picFromWhich);
                // Success deletes the saved crop and closes the screen; the record is not stored
                // in the uploadPicData field.
                if (errorCode == 999) {
                    LocalUploadPicData uploadedData = (LocalUploadPicData) data;
                    if (uploadedData != null) {
                        MediaFileUtils.deleteFileQuietly(new File(uploadedData.getFileLocalPath()));
                    }
                    finish();
                } else {
                    // Re-enables uploads on failure; the crop stays on screen for another try.
                    readyToUpload = true;
                    if (data != null) {
                        try {
                            String errorMessage = (String) data;
                            if (!TextUtils.isEmpty(errorMessage)) {
                                ToastUtils.showToast(context, errorMessage);
                            } else {
                                ToastUtils.showToast(context, getString(R.string.upload_image_error));
                            }
                        } catch (Exception e) {
                            ToastUtils.showToast(context, getString(R.string.upload_image_error));
                        }
                    } else {
                        ToastUtils.showToast(context, getString(R.string.upload_image_error));
                    }
                }
            }
        });
    }

    //是否有收费权益
    public void verifyVip(final int picFromWhich) {
        // The source is stored before the request, so compressPhoto and savePhoto see it, and it
        // stays stored even if the request fails.
        this.picFromWhich = picFromWhich;
        Map<String, Object> params = new HashMap<>();
        params.put("vipId", UserPrefs.getVipId());

        Logger.debug(tag, "verifyVip map = " + params.toString());
        ApiClient.getInstance().getService().verifyVip(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params)).compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult responseResult) throws Exception {
                        Logger.debug(tag, "verifyVip:" + responseResult.toString());
                        // Only a success status continues to compression; any other status, or an
                        // error, just re-enables the buttons here.
                        if ("success".equals(responseResult.getStatus())) {
                            compressPhoto();
                        } else {
                            readyToUpload = true;
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable t) throws Exception {
                        super.accept(t);
                        readyToUpload = true;
                    }
                });
    }

    /**
     * Dispatches by view id to the back, confirm, cancel and eraser controls.
     */
    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.backLl:
                // Back here also closes the camera screen, unlike backBt, which finishes only this
                // one.
                SSApplication.finishActivity("CameraActivity");//销毁拍照的页面
                finish();
                break;
            case R.id.sureBt:
                // With user events disabled, the crop is uploaded at once with no subject picking;
                // otherwise the subject popup opens and its confirm button does the upload.
                if (SSApplication.isUserEventDisabled()) {
                    Bitmap cropBitmap = scanBoxView.getCroppedBitmap();
                    if (cropBitmap != null) {
                        showLoadingText(getString(R.string.compressing));
                        uploadBitmap(cropBitmap);
                    } else {
                        Toast.makeText(context, R.string.camera_prew_activity_toast, Toast.LENGTH_SHORT).show();
                    }

                } else {
                    // Shown only when not already visible, so a double tap does not dim the window
                    // twice.
                    if (popupWindow != null && !popupWindow.isShowing()) {
                        popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                        lp.alpha = 0.6f;
                        getWindow().setAttributes(lp);
                    }
                }
                break;
            // Clears the circled area, or asks the user to circle one when there is none.
            case R.id.cancelBt:
                //点击取消，则清空圈选的内容
                if (scanBoxView.hasCropArea()) {
                    scanBoxView.clearDrawBitmap();
                } else {
                    Toast.makeText(context, R.string.please_select, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.deleteTv:
                //橡皮擦
                if (eraserTv.isSelected()) {
                    // eraserTv's selected state mirrors the box view's eraser mode; each tap flips
                    // both and swaps the label.
                    eraserTv.setSelected(false);
                    scanBoxView.setEraserMode(false);
                    eraserTv.setText(R.string.earsure);
                } else {
                    eraserTv.setSelected(true);
                    scanBoxView.setEraserMode(true);
                    eraserTv.setText(R.string.catch_subject);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_prev);
        context = this;
        rootView = findViewById(android.R.id.content).getRootView();
        lp = getWindow().getAttributes();
        // The subject arrives as the intent type, not as an extra; null or empty becomes an empty
        // string.
        subject = getIntent().getType();//科目
        register = getIntent().getBooleanExtra("resgiter", false);
        if (TextUtils.isEmpty(subject))
            subject = "";
        if (useDefaultImage) {
            subject = getResources().getString(R.string.Math);
        }
        Logger.debug(tag, "onCreate getIntent().getType()=" + subject);
        // Created before initPopup, which hands it to the adapter.
        subjectList = new ArrayList<>();
        // Source defaults to 1 and the gallery flag to false when the extras are absent.
        picFromWhich = getIntent().getIntExtra("from", 1);
        fromGallery = getIntent().getBooleanExtra("gallery", false);
        Logger.debug(tag, "onCreate mPicFromWhich=" + picFromWhich + ", mFromGalley=" + fromGallery);
        // Order matters: views are bound first, the popup then builds the adapter that
        // loadSubjects later updates, listeners need the bound views, and loadImageContent comes
        // last.
        loadImage();
        initPopup();
        bindListeners();
        loadImageContent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // shutdownNow also interrupts any task still running on the executor.
        if (null != executor && !executor.isShutdown()) {
            executor.shutdownNow();
        }
        // Each receiver is unregistered only if set, then cleared so a second pass skips it.
        if (myNetReceiver != null) {
            unregisterReceiver(myNetReceiver);
            myNetReceiver = null;
        }
        if (myReceiver != null) {
            unregisterReceiver(myReceiver);
            myReceiver = null;
        }
    }

    //连接服务广播
    public class NetBroadCastReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

    //请求网络超时广播
    public class TimeoutBroadcastReceiver extends BroadcastReceiver {
        /**
         * Activity that is dismissed and finished when the timeout action arrives.
         */
        CameraPrewActivity activity;

        @Override
        public void onReceive(Context context, Intent intent) {
            // Acts only on this exact action string; other broadcasts are ignored.
            if ("COM.SSJ.TEACHER.UI.ACTIVITY.TIME_OUT_CONNECT".equals(intent.getAction())) {
                Logger.debug(activity.tag, "请求网络超时监听广播");
                activity.dismissLoading();
                activity.finish();
            }
        }
    }

}
