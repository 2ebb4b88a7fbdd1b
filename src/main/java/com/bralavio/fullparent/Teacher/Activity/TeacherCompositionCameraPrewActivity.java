/*
 * Shows one photo, and on submit compresses it, saves it as a local .jpg, records it and starts
 * its upload. onCreate reads the intent type as the subject, plus the "from" and "gallery" extras.
 * It then runs findViews, bindListeners and loadPhoto in that order, because the later steps use
 * the views and the handler that the earlier ones create. loadPhoto fills photoBytes, and
 * compressPhoto reads them on an IO thread. compressPhoto hands the result to savePhoto on the
 * main thread, which saves a LocalUploadPicData record and asks PhotoUploadUtil to upload it by
 * its generated id. On success the record joins the application-wide upload list, and a handler
 * message updates the upload button and opens TeachcerCompositionUploadActivity with the subject
 * as its type.
 */
package com.bralavio.fullparent.Teacher.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.model.BaseEvent;
import app.network.ResultCallback;
import org.greenrobot.eventbus.EventBus;
import com.itheima.library.PhotoView;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.LocalUploadPicData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.UserEvent.UserEventBase;
import com.bralavio.fullparent.Utils.FileStorage;
import com.bralavio.fullparent.Utils.MediaFileUtils;
import com.bralavio.fullparent.Utils.PhotoUploadUtil;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;

import com.bumptech.glide.Glide;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.io.FileOutputStream;

import log.Logger;

import io.reactivex.functions.Consumer;

import rxnet.ErrorConsumer;

public class TeacherCompositionCameraPrewActivity extends BaseActivity
{
    private String tag = "TeacherCompositionCameraPrewActivity";
    private ImageView backButton;
    private PhotoView photoView;
    private RelativeLayout closeButton,submitButton;
    private Context context;
    /**
     * Never null after onCreate, because an empty or missing intent type becomes "". It is stored
     * as the record's subject and passed on as the upload page's intent type.
     */
    private String subject = "";
    private Handler handler;
    private TextView uploadButton;
    /**
     * When true, loadPhoto shows the uploading drawable instead of the stored bytes. The flag is
     * also passed to uploadByDerverFileId.
     */
    private Boolean uploadPublic = false;
    private boolean pendingPhoto = true;
    /**
     * Read from the "from" extra and defaults to 1. Only the value 2 gives a costype of "1"; every
     * other value gives "0".
     */
    private int picSource = 1;
    /**
     * Read from the "gallery" extra. It selects compressPhotoBytes when true and
     * compressPhotoBytesRaw when false.
     */
    private boolean fromGallery = false;
    /**
     * Filled once by loadPhoto. It stays null if uploadPublic is true or if
     * FileStorage.readPhotoBytes returns null.
     */
    private byte[] photoBytes;

    private void findViews()
    {

        backButton = (ImageView) findViewById(R.id.back_button);
        photoView = (PhotoView) findViewById(R.id.image);
        closeButton = (RelativeLayout) findViewById(R.id.close_button);
        submitButton = (RelativeLayout) findViewById(R.id.submit_button);
        uploadButton = (TextView) findViewById(R.id.upload_btn);
    }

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

        closeButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_9","T_5")));

                finish();
            }

        });

        submitButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                compressPhoto();


            }
        });

        uploadButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // With an empty shared upload list, a tap does nothing. The page opens only once
                // at least one picture has been uploaded.
                if(SSApplication.getInstance().getLocalUploadPics().size()>0 )
                {
                    Intent intent = new Intent(context, TeachcerCompositionUploadActivity.class);
                    intent.setType(subject);
                    startActivity(intent);
                }
            }
        });

        // The handler is built during onCreate, so handleMessage runs on the main thread. The
        // upload callback posts 1019 here instead of touching views itself.
        handler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                super.handleMessage(msg);
              // 1019: a photo was uploaded, refresh the count and open the upload page
              if(  msg.what == 1019)
              {
                  // For example, with three uploaded pictures the label becomes the course-upload
                  // string followed by "(3)".
                  uploadButton.setText(getString(R.string.str_course_upload) +"(" + SSApplication.getInstance().getLocalUploadPics().size() + ")");
                  uploadButton.setVisibility(View.VISIBLE);
                  Intent intent = new Intent(context, TeachcerCompositionUploadActivity.class);
                  intent.setType(subject);
                  startActivity(intent);
              }
            }
        };
    }

    private void loadPhoto()
    {
        if(uploadPublic)
        {
            Glide.with(context).load(R.drawable.photo_uploading).into(photoView);
        }
        else
        {
            // The view is made visible even when no bytes were read. In that case Glide loads
            // nothing into it.
            photoBytes = FileStorage.readPhotoBytes();
            photoView.setVisibility(View.VISIBLE);
            if(photoBytes != null)
            {
                Glide.with(context).load(photoBytes).asBitmap().into(photoView);
            }

        }
    }

    private void compressPhoto()
    {
        Logger.info(tag, "compressPhoto start");
        // The loading indicator is dismissed only by the error consumer below or by the upload
        // result callback in savePhoto.
        this.showLoadingText("");
        Observable.create(new ObservableOnSubscribe<byte[]>()
        {
            @Override
            public void subscribe(ObservableEmitter<byte[]> e) throws Exception
            {
                if(fromGallery)
                {
                    e.onNext(FileStorage.compressPhotoBytes(photoBytes));
                }
                else
                {
                    e.onNext(FileStorage.compressPhotoBytesRaw(photoBytes));
                }
            }
        }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn( io.reactivex.schedulers.Schedulers.io()).subscribe(new Consumer<byte[]>()
        {
            @Override
            public void accept(byte[] bytes) throws Exception
            {
                Logger.info(tag, "compressPhoto Observable accept");
                savePhoto(bytes);

                pendingPhoto = false;
            }

        }, new ErrorConsumer(){
            @Override
            public void onError(Throwable throwable) throws Exception {
                super.onError(throwable);
                dismissLoading();
                Logger.info(tag, "compressPhoto throwable="+throwable.getMessage());
                pendingPhoto = true;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_composition_camera_prew);
        SSApplication.registerActivity(this, tag);
        context = this;
        // getType returns null when the caller set no type. TextUtils.isEmpty covers both null and
        // "".
        subject = getIntent().getType();
        if(TextUtils.isEmpty(subject))
        {
            subject = "";
        }
        Logger.info(tag, "onCreate getIntent().getType()=" + subject);

        picSource = getIntent().getIntExtra("from", 1);
        fromGallery = getIntent().getBooleanExtra("gallery", false);

        Logger.info(tag, "onCreate mPicFromWhich=" + picSource+", mFromGalley="+fromGallery);
        // bindListeners must follow findViews, because it attaches listeners to the found views
        // and creates the handler that savePhoto's callback later uses.
        findViews();
        bindListeners();
        loadPhoto();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }


    private void savePhoto(byte[] bytes) {
        Logger.info( tag,"savePhoto:");
        // The file is named from a timestamp plus ".jpg" inside the HOMEWORK upload directory.
        // mkdirs also creates any missing parent folders.
        String path = FileStorage.getUploadDir("HOMEWORK");
        String name = FileStorage.createTimestampName();
        File fileDir = new File(path);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        name += ".jpg";
        File fileTemp = new File(fileDir, name);
        FileOutputStream fos = null;
        // A failed write is only logged. The record below is still saved with this path, and the
        // upload is still requested.
        try
        {
            fos = new FileOutputStream(fileTemp);
            fos.write(bytes);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Logger.info( tag,""+e.getMessage());
        }
        finally
        {
            try
            {
                if(fos != null)
                {
                    fos.flush();
                    // flush and sync push the bytes to storage before the stream closes. This
                    // ensures the file is complete when its path is handed to the uploader.
                    fos.getFD().sync();
                    fos.close();
                }
            }
            catch (Exception e)
            {
                Logger.info( tag,""+e.getMessage());
            }
        }


        final LocalUploadPicData data = new LocalUploadPicData();
        // The generated name becomes the record's derverFileId. The same id is later passed to
        // uploadByDerverFileId, which is why save() runs before the upload call.
        String fileName = PhotoUploadUtil.getInstance(context.getApplicationContext()).generateFileName();
        data.setDerverFileId(fileName);
        data.setFileLocalPath(fileTemp.getPath());
        data.setVipId(UserPrefs.getVipId());
        data.setCreateTime(System.currentTimeMillis());
        data.setIsUpload(0);
        // Comes from the "uploadType" extra and is null if the caller did not set it.
        data.setType(getIntent().getStringExtra("uploadType"));

        if(SSApplication.getChildInfo() != null)
        {
            data.setStudentName(SSApplication.getChildInfo().getChildName());
        }
        Logger.info( tag,"savePhoto:"+subject);
        if(!TextUtils.isEmpty(subject))
        {
            data.setSubject(subject);
        }
        else
        {
            data.setSubject("");
        }

        if(picSource == 2)
        {
            data.setCostype("1");
        }
        else
        {
            data.setCostype("0");
        }

        // The record is persisted with isUpload 0 before any upload attempt.
        data.save();

        PhotoUploadUtil.getInstance(context.getApplicationContext()).uploadByDerverFileId(data.getDerverFileId(), uploadPublic, new ResultCallback() {
            @Override
            public void onResult(int state, Object obj) {
                // The loading indicator is dismissed for both success and failure.
                dismissLoading();
                // 999: upload succeeded
                if(state == 999)
                {

                            // On success obj is cast to the uploaded record. Its local .jpg is
                            // deleted, then the record is added to the shared list that the upload
                            // button counts.
                            LocalUploadPicData uploadedData = (LocalUploadPicData)obj;
                            if(uploadedData != null)
                            {
                                MediaFileUtils.deleteFileQuietly(new File(uploadedData.getFileLocalPath()));

                            }
                        SSApplication.getInstance().getLocalUploadPics().add(uploadedData);
                        handler.sendEmptyMessage(1019);

                }
                else
                {

                    // On failure obj is treated as an error message. A null or empty message falls
                    // back to the loading_fail string, and so does a non-String obj, whose
                    // ClassCastException is caught below.
                    if(obj != null)
                    {
                        try {
                            String errorMsg = (String) obj;
                            if (!TextUtils.isEmpty(errorMsg)) {
                                ToastUtils.showToast(context, errorMsg);
                            } else {
                                ToastUtils.showToast(context, getString(R.string.loading_fail));
                            }
                        }
                        catch (Exception e)
                        {
                            ToastUtils.showToast(context, getString(R.string.loading_fail));
                        }

                    }
                    else
                    {
                        ToastUtils.showToast(context, getString(R.string.loading_fail));
                    }
                }
            }
        }) ;



        pendingPhoto = true;


    }
}
