/*
 * Uploads locally recorded homework photos (LitePal `LocalUploadPicData` rows) and registers them
 * with the homework service. `startUpload` first asks the server whether the record's file key
 * already exists and otherwise falls through to `uploadLocalPicture`. That method queues a task
 * that prunes old rows of the same type. The task then either re-sends an already obtained file
 * key (`uploadHomeworkPicture`) or fetches an OSS token (`requestOssToken`) so `uploadToOss` can
 * send the file together with type-specific form fields. `uploadByDerverFileId` and
 * `uploadTempPicture` are further entry points that share the same lazily created single-thread
 * executor and the same singleton instance. Outcomes are recorded by saving the row's `isUpload`
 * as 1 or -1 and reported through `ResultCallback`: 999 with the record on success paths, -111
 * with a message on failure paths.
 */
package com.bralavio.fullparent.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import app.network.ResultCallback;
import com.google.gson.Gson;
import com.bralavio.fullparent.Parent.Data.LocalUploadPicData;
import com.bralavio.fullparent.Parent.Data.OssEntity;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import org.greenrobot.eventbus.EventBus;
import log.Logger;
import app.model.BaseEvent;
import app.model.ResponseResult;
import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;
import okhttp3.RequestBody;
import okhttp3.MediaType;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.litepal.crud.DataSupport;

public class PhotoUploadUtil {
    private static final String TAG = "PhotoUploadUtil";

    /**
     * Per-type cap on stored rows enforced by `trimOldPicturesByType`. For example, 503 rows of
     * one type means the 3 oldest are removed.
     */
    private final int maxPictureCount = 500;

    private Context context;
    /**
     * Created on first use by whichever entry point runs first, then shared by all of them. Having
     * a single thread means queued task bodies (pruning, choosing the next request) run in
     * submission order. The requests those bodies start finish later through their subscribers.
     */
    private ExecutorService executor;
    /**
     * Holds the task from the latest `uploadTempPicture` call; each call replaces it.
     */
    private Future uploadFuture;

    private PhotoUploadUtil(Context context) {
        this.context = context;
    }

    private static PhotoUploadUtil instance;

    /**
     * Double-checked creation of the shared instance. Only the context from the call that creates
     * the instance is kept; contexts passed on later calls are ignored.
     */
    public static PhotoUploadUtil getInstance(Context context) {
        if (instance == null) {
            synchronized (PhotoUploadUtil.class) {
                if (instance == null) {
                    instance = new PhotoUploadUtil(context);
                }
            }
        }
        return instance;
    }

    /**
     * Sends the record's `derverFileId` as `derverFileKey`. Only a success status with `exist`
     * true ends the flow here. A non-success status, `exist` false, or a request error all
     * continue to `uploadLocalPicture`, so a failed check never blocks the upload.
     */
    private void checkRemoteExist(final LocalUploadPicData picData, final boolean isGuide, final ResultCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("derverFileKey", picData.getDerverFileId());
        RequestBody requestBody = NetworkUtils.mapToJsonBody(params);
        ApiClient.getInstance().getApiService().checkDeverFileKeyIfExist(requestBody).compose(ApiClient.applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {
            @Override
            public void onResponse(ResponseResult responseBody) throws Exception {
                if ("success".equals(responseBody.getStatus())) {
                    boolean remoteExist = responseBody.getData().get("exist").getAsBoolean();
                    if (remoteExist) {
                        //文件已存在,将本地的改为已上传状态
                        picData.setIsUpload(1);
                        picData.save();
                        callback.onResult(999, picData);
                    } else {
                        uploadLocalPicture(picData, isGuide, callback);
                    }
                } else {
                    uploadLocalPicture(picData, isGuide, callback);
                }
            }
        }, new ErrorConsumer() {
            @Override
            public void onError(Throwable e) throws Exception {
                super.onError(e);
                uploadLocalPicture(picData, isGuide, callback);
            }
        });
    }

    /**
     * The guard checks run on the calling thread; only the body of the submitted `Runnable` runs
     * on the executor.
     */
    private void uploadLocalPicture(final LocalUploadPicData picData, final boolean isGuide, final ResultCallback callback) {
        try {
            if (picData == null) {
                callback.onResult(-111, "no data");
                return;
            }
            if (!NetworkUtils.isNetworkAvailable(SSApplication.getInstance())) {
                Logger.log("PhotoUploadUtil", "not network");
                // Without network the row is persisted as failed (-1) before the caller is told.
                picData.setIsUpload(-1);
                picData.save();
                if (callback == null) {
                    return;
                }
                callback.onResult(-111, "您的网络不给力,请重新加载");
                return;
            }
            // The executor created here is the same one `uploadByDerverFileId` and
            // `uploadTempPicture` submit to.
            if (executor == null) {
                executor = Executors.newSingleThreadExecutor();
            }
            Logger.log(TAG, "uploadPicture uploadPicture uploadPicture");
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    // The flag is read when the task runs, not when it was queued, so a row
                    // already marked 1 by then is reported as success with no request.
                    if (picData.getIsUpload() == 1) {
                        callback.onResult(999, picData);
                        return;
                    }
                    // Pruning happens before every upload, keyed by this record's type.
                    trimOldPicturesByType(picData.getType());
                    // A non-empty key means an earlier attempt already got a storage path.
                    // `uploadToOss` puts that path into the record before uploading, and both of
                    // its outcomes save it. In that case only the registration request is
                    // repeated; otherwise a fresh token and file upload are needed.
                    if (!TextUtils.isEmpty(picData.getFilekeys())) {
                        //有key，上传到服务器
                        uploadHomeworkPicture(picData, isGuide, callback);
                    } else {
                        requestOssToken(picData, isGuide, callback);
                    }
                }
            });
        } catch (Exception e) {
            // This only catches exceptions on the calling thread, such as from `submit`. An
            // exception thrown inside the task body is captured by the discarded `Future` and
            // never reaches this handler.
            Logger.log(TAG, "derverFileId is e=" + e.getMessage());
            callback.onResult(-111, "" + e.getMessage());
        }
    }

    /**
     * A random UUID string (36 chars) followed by the current epoch millis (13 digits today),
     * giving a 49-char name with no extension.
     */
    public String generateFileName() {
        return UUID.randomUUID().toString() + System.currentTimeMillis();
    }

    /**
     * Rows come back ordered by `createTime` ascending, so index 0 is the oldest. The first `size
     * - 500` entries are removed; for example, 505 rows means indexes 0 to 4. Rows with an empty
     * local path are skipped and not replaced by newer ones, so the count can stay above the cap.
     */
    private void trimOldPicturesByType(String type) {
        if (TextUtils.isEmpty(type)) {
            return;
        }
        //获取当前类型的图片列表
        List<LocalUploadPicData> picDataListByType = DataSupport.where("type = ?",
                type).order("createTime asc").find(LocalUploadPicData.class);
        if (picDataListByType == null) {
            return;
        }
        // 数量超出最大限制，清理旧的图片
        if (picDataListByType.size() > maxPictureCount) {
            int deleteCount = picDataListByType.size() - maxPictureCount;
            for (int i = 0; i < deleteCount; i++) {
                String deleteFilePath = picDataListByType.get(i).getFileLocalPath();
                if (!TextUtils.isEmpty(deleteFilePath)) {
                    Logger.log("delePhotoByType:", picDataListByType.get(i).toString());
                    // Deleting by `fileLocalPath` removes every row that shares this path, not
                    // only this entry. The file itself is deleted afterwards.
                    DataSupport.deleteAll(LocalUploadPicData.class, "fileLocalPath = ?", deleteFilePath);
                    deleteFile(new File(deleteFilePath));
                }
            }
        }
    }

    /**
     * Does nothing for a null or missing file; the boolean result of `delete()` is ignored.
     */
    public static void deleteFile(File file) {
        if (file != null && file.exists()) {
            file.delete();
        }
    }

    /**
     * Asks the server for a `.jpg` storage slot using the user's token. This chain is subscribed
     * without `ApiClient.applySchedulers()`, unlike the other requests in this class.
     */
    private void requestOssToken(final LocalUploadPicData picData, final boolean isGuide, final ResultCallback callback) {
        // A null record returns here without invoking the callback.
        if (picData == null) {
            Logger.log(TAG, "localUploadPicData null");
            return;
        }
        Logger.log(TAG, "本地后台获取OSS线上路径图片本地图片信息=" + picData);
        Map<String, Object> params = new HashMap<>();
        params.put("fileExt", ".jpg");
        final Gson gson = new Gson();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(params));
        ApiClient.getInstance().getApiService().getOssfsTokenFileExt(UserPrefs.getToken(), requestBody).subscribe(new ResponseConsumer<ResponseResult>() {
            @Override
            public void onResponse(ResponseResult responseBody) throws Exception {
                Logger.log(TAG, "getosssToken  responseBody datas= " + responseBody.toString());
                if ("success".equals(responseBody.getStatus())) {
                    // The `data` JSON of the response is mapped onto `OssEntity`.
                    OssEntity ossEntity = new Gson().fromJson(responseBody.getData(), OssEntity.class);
                    // A null entity is reported with the server message, and the row's `isUpload`
                    // is left as it was.
                    if (ossEntity == null) {
                        if (callback != null) {
                            callback.onResult(-111, responseBody.getMsg());
                        }
                        return;
                    }
                    // Attaches the local file path so the uploader knows which file to send.
                    ossEntity.setFilePath(picData.getFileLocalPath());
                    Logger.log(TAG, picData.getFileLocalPath());
                    uploadToOss(ossEntity, isGuide, picData, callback);
                } else {
                    // A non-success status persists the row as failed.
                    picData.setIsUpload(-1);
                    picData.save();
                    if (callback == null) {
                        return;
                    }
                    callback.onResult(-111, responseBody.getMsg());
                }
            }
        }, new ErrorConsumer() {
            @Override
            public void onError(Throwable e) throws Exception {
                super.onError(e);
                Logger.log(TAG, "getosssToken  throwable= " + e.toString());
                // A transport error also persists failure and reports the generic `system_error`
                // string.
                picData.setIsUpload(-1);
                picData.save();
                if (callback == null) {
                    return;
                }
                callback.onResult(-111, SSApplication.getInstance().getString(R.string.system_error));
            }
        });
    }

    // 获取到token后，上传文件oss
    private void uploadToOss(OssEntity ossEntity, final boolean isGuide, final LocalUploadPicData picData, final ResultCallback callback) {
        // Builds the form fields and endpoint path that go to `OssUploader` along with the file.
        // `apiPath` stays empty unless a branch sets it.
        String apiPath = "";
        HashMap<String, String> params = new HashMap<>();
        // Without a storage path the callback gets -111 with an empty message, and the row is
        // neither changed nor saved.
        if (TextUtils.isEmpty(ossEntity.getUploadImgPath())) {
            if (callback == null) {
                return;
            }
            callback.onResult(-111, "");
            return;
        }
        // Set before the branches so every `fileKeys` parameter carries the new path. Both upload
        // outcomes then persist it, which lets a retry skip the token step.
        picData.setFilekeys(ossEntity.getUploadImgPath());
        // The type is compared with `equals`, so it must not be null here. `SHELLWRONG` maps to
        // the shibei endpoint. `COMPOSITION` sends the same fields but leaves `apiPath` empty.
        // `REGISTER` gets special handling only when `isUserEventDisabled()` is true. Every other
        // type goes to `uploadPictureNoSubject`.
        if (picData.getType().equals("SHELLWRONG")) {//贝壳纠错
            params.put("courseName", picData.getSubject());
            // `costype` is sent as "1" only when the record's value is exactly "1". Null, empty or
            // any other value, for example "2", becomes "0". The same rule is repeated in the
            // other branches.
            if (!TextUtils.isEmpty(picData.getCostype()) && picData.getCostype().equals("1")) {
                params.put("costype", "1");
            } else {
                params.put("costype", "0");
            }
            params.put("imagetype", picData.getType());
            params.put("vipId", picData.getVipId());
            params.put("derverFileId", picData.getDerverFileId());
            params.put("fileKeys", picData.getFilekeys());
            apiPath = "xy/homework/uploadPictureNoSubject4shibei";
        } else if (picData.getType().equals("COMPOSITION")) {
            params.put("courseName", picData.getSubject());
            if (!TextUtils.isEmpty(picData.getCostype()) && picData.getCostype().equals("1")) {
                params.put("costype", "1");
            } else {
                params.put("costype", "0");
            }
            params.put("imagetype", picData.getType());
            params.put("vipId", picData.getVipId());
            params.put("derverFileId", picData.getDerverFileId());
            params.put("fileKeys", picData.getFilekeys());
        } else if (SSApplication.isUserEventDisabled() && "REGISTER".equals(picData.getType())) {
            params.put("checkInImg", picData.getFilekeys());
            params.put("vipId", UserPrefs.getVipId());
            params.put("imagetype", picData.getType());
            apiPath = "xy/weChatMiniTeacher/ClassStudySituation/homeworkCheckIn";
        } else {
            // The default branch always sends zero start and end times.
            params.put("startTime", "0");
            params.put("endTime", "0");
            if (!TextUtils.isEmpty(picData.getCostype()) && picData.getCostype().equals("1")) {
                params.put("costype", "1");
            } else {
                params.put("costype", "0");
            }
            // `courseName` is added in the default branch only when `isUserEventDisabled()` is
            // true.
            if (SSApplication.isUserEventDisabled()) {
                params.put("courseName", picData.getSubject());
            }
            params.put("imagetype", picData.getType());
            params.put("vipId", picData.getVipId());
            params.put("derverFileId", picData.getDerverFileId());
            params.put("fileKeys", picData.getFilekeys());
            // `questionRecommendRecordId` is included only when the record has a `problemId`.
            if (!TextUtils.isEmpty(picData.getProblemId())) {
                params.put("questionRecommendRecordId", picData.getProblemId());
            }
            apiPath = "xy/homework/uploadPictureNoSubject";
        }
        OssUploader.getInstance(context).uploadWithCallback(ossEntity, new OssUploader.UploadCallback() {
            @Override
            public void onSuccess(ResponseResult responseResult) {
                try {
                    // Reassigns the same path stored before the branches.
                    picData.setFilekeys(ossEntity.getUploadImgPath());
                    picData.setIsUpload(1);
                    try {
                        // `homeworkId` and `homeworkPictureId` are copied when present. Any
                        // exception while reading the response data is logged and swallowed, so
                        // the row is still saved below.
                        if (responseResult != null) {
                            if (responseResult.getData().get("homeworkId") != null)
                                picData.setHomeworkId(responseResult.getData().get("homeworkId").getAsString());
                            if (responseResult.getData().get("homeworkPictureId") != null)
                                picData.setHomeworkPictureId(responseResult.getData().get("homeworkPictureId").getAsString());
                        }
                        Logger.log(TAG, "uploadOss sucess:" + responseResult.toString());
                    } catch (Exception e) {
                        Logger.log(TAG, "getCallBackError:" + e.getMessage());
                    }
                    // The row is saved as uploaded before the status is examined. A non-success
                    // status then overwrites it with -1 and saves again.
                    picData.save();
                    Logger.log(TAG, "uploadOss sucess:" + picData.toString());

                    // A null response is handled like a success.
                    if (responseResult != null && !"success".equals(responseResult.getStatus())) {
                        picData.setIsUpload(-1);
                        picData.save();
                        if (callback != null) {
                            callback.onResult(-111, responseResult.getMsg());
                        }
                    } else {
                        if (callback != null) {
                            callback.onResult(999, picData);
                        }
                        // After success, rows with an empty type are removed from the database.
                        // Typed rows stay, marked 1, and count toward the per-type cap in
                        // `trimOldPicturesByType`.
                        if (TextUtils.isEmpty(picData.getType())) {
                            DataSupport.deleteAll(LocalUploadPicData.class, "fileLocalPath = ?", picData.getFileLocalPath());
                        }
                        // 上传OSS成功，删除本地图片
                        MediaFileUtils.deleteFileQuietly(new File(picData.getFileLocalPath()));
                    }
                    // The same `success` event is posted whatever the server status was, and
                    // `onFailure` posts it too. Listeners therefore learn that an attempt ended,
                    // not how it ended.
                    EventBus.getDefault().post(new BaseEvent("success"));
                } catch (Exception e) {
                    // Any exception in the success handling turns the outcome into a saved
                    // failure.
                    Logger.log(TAG, "onUploadFileSuccess:" + e.getMessage());
                    picData.setIsUpload(-1);
                    picData.save();
                    if (callback != null) {
                        callback.onResult(-111, e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(ResponseResult exception) {
                // The upload failed: the row is persisted as -1. If no response object is
                // available, the message falls back to `pls_check_network`.
                Logger.log(TAG, "uploadOss fail:" + picData.toString());
                picData.setIsUpload(-1);
                picData.save();
                if (callback != null && exception != null) {
                    callback.onResult(-111, exception.getMsg());
                } else if (callback != null) {
                    callback.onResult(-111, SSApplication.getInstance().getString(R.string.pls_check_network));
                }
                EventBus.getDefault().post(new BaseEvent("success"));
            }
        }, params, apiPath);
    }

    /**
     * Registers an already obtained file key with the homework service without resending the file.
     * The endpoint is chosen by whether the type is `SHELLWRONG`, which is compared with `equals`,
     * so the type must not be null.
     */
    private void uploadHomeworkPicture(final LocalUploadPicData picData, final boolean isGuide, final ResultCallback callback) {
        if (picData == null) {
            if (callback != null)
                callback.onResult(-111, "");
            return;
        }
        Logger.log(TAG, "上传作业图片本地图片信息=" + picData);
        Map<String, Object> params = new HashMap<>();
        params.put("vipId", picData.getVipId());
        params.put("derverFileId", picData.getDerverFileId());
        if (!TextUtils.isEmpty(picData.getCostype())) {
            if (picData.getCostype().equals("1")) {
                params.put("costype", "0");
            } else {
                params.put("costype", "1");
            }
        }
        params.put("imagetype", picData.getType());
        params.put("startTime", "0");
        params.put("endTime", "0");
        // The value sent is "1" only when the record's `costype` is exactly "1"; any other value,
        // empty or null gives "0".
        if (!TextUtils.isEmpty(picData.getCostype()) && picData.getCostype().equals("1")) {
            params.put("costype", "1");
        } else {
            params.put("costype", "0");
        }
        // Unlike the default branch in `uploadToOss`, `courseName` is sent here unconditionally.
        params.put("courseName", picData.getSubject());
        params.put("fileKeys", picData.getFilekeys());
        if (picData.getType().equals("SHELLWRONG")) {
            // The `SHELLWRONG` route.
            ApiClient.getInstance().getApiService().uploadPictureNoSubject4Shibei(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params)).compose(ApiClient.applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {
                @Override
                public void onResponse(ResponseResult responseBody) throws Exception {
                    Logger.log(TAG, "uploadPicture datas= " + responseBody.toString());
                    if ("success".equals(responseBody.getStatus())) {
                        // The row is saved as 1 before the homework IDs are read. The IDs set
                        // afterwards live on the in-memory record handed to the callback and are
                        // not saved by this method.
                        picData.setIsUpload(1);
                        picData.save();
                        // With no callback the method returns before reading IDs.
                        if (callback == null) {
                            return;
                        }

                        if (responseBody.getData().get("homeworkId") != null)
                            picData.setHomeworkId(responseBody.getData().get("homeworkId").getAsString());
                        if (responseBody.getData().get("homeworkPictureId") != null)
                            picData.setHomeworkPictureId(responseBody.getData().get("homeworkPictureId").getAsString());
                        if (callback != null) {
                            callback.onResult(999, picData);
                        } else {
                            // 上传OSS成功，删除本地图片
                            MediaFileUtils.deleteFileQuietly(new File(picData.getFileLocalPath()));
                        }
                    } else {
                        picData.setIsUpload(-1);
                        picData.save();
                        // Error code "008", or either of two specific server messages, means the
                        // stored key can't be used. The key is cleared and saved so the retry
                        // through `uploadByDerverFileId` takes the `requestOssToken` path. The
                        // callback still gets -111 below and may get a second result later from
                        // that retry.
                        if ("008".equals(responseBody.getCode()) || "图片文件不存在，请重新请求".equals(responseBody.getMsg()) || "oss图片资源不存在".equals(responseBody.getMsg())) {
                            picData.setFilekeys("");
                            picData.save();
                            // `uploadByDerverFileId` blocks on `future.get()`. Running it on a
                            // plain thread keeps that wait off the thread that delivers this
                            // response.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    uploadByDerverFileId(picData.getDerverFileId(), isGuide, callback);
                                }
                            }).start();
                        }
                        if (callback == null) {
                            return;
                        }
                        callback.onResult(-111, responseBody.getMsg());
                    }
                }
            }, new ErrorConsumer() {
                @Override
                public void onError(Throwable e) throws Exception {
                    super.onError(e);
                    Logger.log(TAG, "uploadPicture throwable = " + e.getMessage());
                    // A transport error persists failure and reports `system_error`.
                    picData.setIsUpload(-1);
                    picData.save();
                    if (callback == null) {
                        return;
                    }
                    callback.onResult(-111, SSApplication.getInstance().getString(R.string.system_error));
                }
            });
        } else {
            // The route for every non-`SHELLWRONG` type, with the same success, retry and error
            // handling as the branch above.
            ApiClient.getInstance().getApiService().uploadPictureNoSubject(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params)).compose(ApiClient.applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {
                @Override
                public void onResponse(ResponseResult responseBody) throws Exception {
                    Logger.log(TAG, "uploadPicture datas= " + responseBody.toString());
                    if ("success".equals(responseBody.getStatus())) {
                        picData.setIsUpload(1);
                        picData.save();
                        if (callback == null) {
                            return;
                        }
                        if (responseBody.getData().get("homeworkId") != null)
                            picData.setHomeworkId(responseBody.getData().get("homeworkId").getAsString());
                        if (responseBody.getData().get("homeworkPictureId") != null)
                            picData.setHomeworkPictureId(responseBody.getData().get("homeworkPictureId").getAsString());
                        if (callback != null) {
                            callback.onResult(999, picData);
                        } else {
                            // 上传OSS成功，删除本地图片
                            MediaFileUtils.deleteFileQuietly(new File(picData.getFileLocalPath()));
                        }
                    } else {
                        picData.setIsUpload(-1);
                        picData.save();
                        // The same key-invalid rule as the `SHELLWRONG` branch: clear the key,
                        // save, and start over in the background.
                        if ("008".equals(responseBody.getCode()) || "图片文件不存在，请重新请求".equals(responseBody.getMsg()) || "oss图片资源不存在".equals(responseBody.getMsg())) {
                            picData.setFilekeys("");
                            picData.save();
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    uploadByDerverFileId(picData.getDerverFileId(), isGuide, callback);
                                }
                            }).start();
                        }
                        if (callback == null) {
                            return;
                        }
                        callback.onResult(-111, responseBody.getMsg());
                    }
                }
            }, new ErrorConsumer() {
                @Override
                public void onError(Throwable e) throws Exception {
                    super.onError(e);
                    Logger.log(TAG, "uploadPicture throwable = " + e.getMessage());
                    picData.setIsUpload(-1);
                    picData.save();
                    if (callback == null) {
                        return;
                    }
                    callback.onResult(-111, SSApplication.getInstance().getString(R.string.system_error));
                }
            });
        }
    }

    /**
     * Looks up the first row with this `derverFileId`, checks connectivity, and queues the same
     * decision logic as `uploadLocalPicture`. It then blocks the caller until the queued `run()`
     * returns. The upload outcome itself arrives through the callback.
     */
    public void uploadByDerverFileId(String derverfileid, final boolean isGuide, final ResultCallback callback) {
        Logger.log(TAG, "uploadPicture derverFileId=" + derverfileid);
        try {
            if (TextUtils.isEmpty(derverfileid)) {
                Logger.log(TAG, "derverFileId is null=");
                if (callback != null)
                    callback.onResult(-111, "derverFileId is null");
                return;
            }

            final LocalUploadPicData picData;
            try {
                // Query exceptions are reported and stop the method here.
                picData = DataSupport.where("derverFileId = ?",
                        derverfileid).findFirst(LocalUploadPicData.class);
            } catch (Exception e) {
                Logger.log(TAG, "uploadPicture e.getMessage()=" + e.getMessage());
                if (callback != null)
                    callback.onResult(-111, e.getMessage());
                return;
            }
            if (!NetworkUtils.isNetworkAvailable(SSApplication.getInstance())) {
                Logger.log(TAG, "not network");
                picData.setIsUpload(-1);
                picData.save();
                if (callback != null)
                    callback.onResult(-111, "您的网络不给力,请重新加载");
                return;
            }

            // This is a second connectivity check with its own message. It runs only after
            // `isNetworkAvailable` has passed.
            if (!NetworkUtils.isOnline(SSApplication.getInstance())) {
                Logger.log(TAG, "not online, pls check network status");
                picData.setIsUpload(-1);
                picData.save();
                if (callback != null) {
                    callback.onResult(-111, "无法访问互联网");
                }
                return;
            }

            if (executor == null) {
                executor = Executors.newSingleThreadExecutor();
            }
            Logger.log(TAG, "uploadPicture uploadPicture uploadPicture");
            // The `Future` is kept so the caller can wait on it below.
            Future future = executor.submit(new Runnable() {
                @Override
                public void run() {
                    if (picData == null) {
                        if (callback != null)
                            callback.onResult(-111, "no data");
                        return;
                    }
                    // A row already marked 1 is reported as success. If there is no callback, its
                    // local file is deleted instead.
                    if (picData.getIsUpload() == 1) {
                        if (callback != null) {
                            callback.onResult(999, picData);
                        } else {
                            // 上传OSS成功，删除本地图片
                            MediaFileUtils.deleteFileQuietly(new File(picData.getFileLocalPath()));
                        }
                        return;
                    }

                    // Same order as in `uploadLocalPicture`: prune by type first, then re-register
                    // the key or start a token request.
                    trimOldPicturesByType(picData.getType());
                    if (!TextUtils.isEmpty(picData.getFilekeys())) {
                        //有key，上传到服务器
                        uploadHomeworkPicture(picData, isGuide, callback);
                    } else {
                        requestOssToken(picData, isGuide, callback);
                    }
                }
            });
            try {
                // Waits for the task body. An exception thrown inside it arrives as
                // `ExecutionException`. Interruption falls through to the outer catch.
                future.get();
            } catch (ExecutionException e) {
                Logger.log(TAG, "ExecutionException is e=" + e.getMessage());
                callback.onResult(-111, e.getMessage() + "");
            }
        } catch (Exception e) {
            // Any other exception on the calling thread is reported with its message.
            Logger.log(TAG, "derverFileId is e=" + e.getMessage());
            if (callback != null)
                callback.onResult(-111, "" + e.getMessage());
        }
    }

    public void startUpload(final LocalUploadPicData picData, final boolean isGuide, final ResultCallback callback) {
        // The public entry always begins with the remote-existence check, which then continues
        // into `uploadLocalPicture` when needed.
        checkRemoteExist(picData, isGuide, callback);
    }

    /**
     * Similar to `uploadLocalPicture`, but with three differences. Large images are compressed
     * first. A record with a key is dispatched by type. There is no pruning or already-uploaded
     * shortcut, and `isGuide` is always passed as false.
     */
    public void uploadTempPicture(final LocalUploadPicData picData, final ResultCallback callback) {
        try {
            if (picData == null) {
                callback.onResult(-111, "no data");
                return;
            }
            if (!NetworkUtils.isNetworkAvailable(SSApplication.getInstance())) {
                Logger.log(TAG, "not network");
                picData.setIsUpload(-1);
                picData.save();
                if (callback == null) {
                    return;
                }
                callback.onResult(-111, "您的网络不给力,请重新加载");
                return;
            }
            if (executor == null) {
                executor = Executors.newSingleThreadExecutor();
            }
            Logger.log(TAG, "uploadTempPicture");
            uploadFuture = executor.submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Compression may point the record at a new temp file. That path is
                        // persisted only when a later step saves the record.
                        compressPicIfLarge(picData);
                        if (!TextUtils.isEmpty(picData.getFilekeys())) {
                            // A null type makes the `String` switch throw `NullPointerException`,
                            // which the catch below reports. A type not listed here does nothing,
                            // and the callback is not invoked.
                            switch (picData.getType()) {
                                case "HOME_WORK_LOCAL":
                                case "HOME_WORK_TEMP":
                                case "HOMEWORK":
                                    uploadHomeworkPicture(picData, false, callback);
                                    break;
                                // For this type an existing key is reported as success directly,
                                // with no request and no change to `isUpload`.
                                case "NOMAL":
                                    callback.onResult(999, picData);
                                    break;
                                case "REPLACE":
                                    replaceBadImage(picData, callback);
                                    break;
                                case "DENGJI":
                                    submitHomeworkCheckIn(picData, callback);
                                    break;
                            }
                        } else {
                            // Without a key, a token and file upload follow, and `uploadToOss`
                            // picks the endpoint by type.
                            requestOssToken(picData, false, callback);
                        }
                    } catch (Exception e) {
                        Logger.log(TAG, "uploadTempPicture e=" + e.getMessage());
                        if (callback != null) {
                            callback.onResult(-111, "" + e.getMessage());
                        }
                    }
                }
            });
        } catch (Exception e) {
            Logger.log(TAG, "derverFileId is e=" + e.getMessage());
            callback.onResult(-111, "" + e.getMessage());
        }
    }

    /**
     * 3 × 1024 × 1024 = 3,145,728 bytes.
     */
    private static final int MAX_PICTURE_LENGTH = 1024 * 1024 * 3;//最大3M

    /**
     * Skips files whose path starts with the `HOME_WORK_TEMP` directory path, missing files, and
     * files of at most 3,145,728 bytes. For example, a 5,000,000-byte gallery file is decoded,
     * compressed toward the limit, and written to a new `.jpg`. The record then points at that new
     * file, and the original is left in place.
     */
    private void compressPicIfLarge(LocalUploadPicData picData) {
        String homeWorkTmp = FileStorage.getDirPath("HOME_WORK_TEMP");
        if (picData.getFileLocalPath().startsWith(homeWorkTmp)) {
            return;
        }

        File file = new File(picData.getFileLocalPath());
        if (!file.exists()) {
            return;
        }
        long bmpSize = file.length();
        Logger.log(TAG, "handlePicFromGallery getFileLocalPath=" + picData.getFileLocalPath() + ", bmpSize=" + bmpSize);
        if (bmpSize <= MAX_PICTURE_LENGTH) {
            return;
        }
        // The whole image is decoded into memory before compression.
        Bitmap bitmap = BitmapFactory.decodeFile(picData.getFileLocalPath());
        Logger.log(TAG, "handlePicFromGallery init size=" + FileStorage.getBitmapSize(bitmap));
        byte[] compressBytes = FileStorage.compressBitmap(bitmap, MAX_PICTURE_LENGTH);
        String localAbspath = saveTmpPicture(compressBytes);
        // The path is swapped only when a non-empty path came back.
        if (!TextUtils.isEmpty(localAbspath)) {
            Logger.log(TAG, "handlePicFromGallery data.setFileLocalPath=" + localAbspath);
            picData.setFileLocalPath(localAbspath);
        }
    }

    /**
     * Writes the compressed bytes to a generated `.jpg` name in the `HOME_WORK_TMP_GALLERY`
     * directory, creating the directory if needed.
     */
    private String saveTmpPicture(byte[] bytes) {
        FileOutputStream fos = null;
        final String dirPath = FileStorage.getDirPath("HOME_WORK_TMP_GALLERY");
        final String fileName = FileStorage.createFileName();
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        final String pictureName = fileName + ".jpg";
        File currentFile = new File(dir, pictureName);
        try {
            fos = new FileOutputStream(currentFile);
            fos.write(bytes);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log(TAG, e.getMessage() + "");
        } finally {
            if (fos != null) {
                try {
                    // Flush, then `sync()` pushes the bytes to storage before the stream closes,
                    // so the upload that follows reads the complete file. Errors here are only
                    // logged.
                    fos.flush();
                    fos.getFD().sync();
                    fos.close();
                } catch (Exception e2) {
                    Logger.log(TAG, e2.getMessage() + "");
                }
            }
        }
        Logger.log(TAG, "saveTmpPicture currentFile path=" + currentFile.getPath() + ", absolutePath=" + currentFile.getAbsolutePath());
        // Returns the path as built from the directory path, which may differ from the absolute
        // path logged above.
        return currentFile.getPath();
    }

    /**
     * Asks the server to replace `oldFileKey` with the record's current key for this
     * `derverFileId`. Success persists 1; a non-success status or an error persists -1.
     */
    private void replaceBadImage(final LocalUploadPicData picData, final ResultCallback callback) {
        if (picData == null) {
            if (callback == null) {
                return;
            }
            callback.onResult(-111, "no data");
            return;
        }
        Logger.log(TAG, "替换作业中模糊的、不全的作业图片本地图片信息=" + picData);
        Map<String, Object> params = new HashMap<>();
        // `oldFileKey` must already be set on the record; this method only forwards it.
        params.put("oldFileKey", picData.getOldFileKey());
        params.put("newFileKey", picData.getFilekeys());
        params.put("derverFileId", picData.getDerverFileId());

        ApiClient.getInstance().getApiService().replaceBadImg(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params)).compose(ApiClient.applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {
            @Override
            public void onResponse(ResponseResult responseBody) throws Exception {
                Logger.log(TAG, "replaceBadImg datas= " + responseBody.toString());
                if ("success".equals(responseBody.getStatus())) {
                    picData.setIsUpload(1);
                    picData.save();
                    if (callback == null) {
                        return;
                    }
                    callback.onResult(999, picData);
                } else {
                    picData.setIsUpload(-1);
                    picData.save();
                    if (callback == null) {
                        return;
                    }
                    callback.onResult(-111, responseBody.getMsg());
                }
            }
        }, new ErrorConsumer() {
            @Override
            public void onError(Throwable e) throws Exception {
                super.onError(e);
                Logger.log(TAG, "replaceBadImg throwable = " + e.getMessage());
                picData.setIsUpload(-1);
                picData.save();
                if (callback == null) {
                    return;
                }
                // Transport errors report the `replace_failed` string rather than `system_error`.
                callback.onResult(-111, SSApplication.getInstance().getString(R.string.replace_failed));
            }
        });
    }

    /**
     * Sends the record's key as `checkInImg` to the check-in endpoint. Unlike the `REGISTER`
     * branch of `uploadToOss`, `vipId` here comes from the record.
     */
    private void submitHomeworkCheckIn(final LocalUploadPicData picData, final ResultCallback callback) {
        if (picData == null) {
            if (callback == null) {
                return;
            }
            callback.onResult(-111, "no data");
            return;
        }
        Logger.log(TAG, "上传登记作业图片本地图片信息=" + picData);
        Map<String, Object> params = new HashMap<>();
        params.put("vipId", picData.getVipId());
        params.put("checkInImg", picData.getFilekeys());
        ApiClient.getInstance().getApiService().homeworkCheckIn(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params)).compose(ApiClient.applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {
            @Override
            public void onResponse(ResponseResult responseBody) throws Exception {
                Logger.log(TAG, "homeworkCheckIn datas= " + responseBody.toString());
                if ("success".equals(responseBody.getStatus())) {
                    // The row is saved as 1 only on a success status; every other outcome saves
                    // -1.
                    picData.setIsUpload(1);
                    picData.save();
                    if (callback == null) {
                        return;
                    }
                    callback.onResult(999, picData);
                } else {
                    picData.setIsUpload(-1);
                    picData.save();
                    if (callback == null) {
                        return;
                    }
                    callback.onResult(-111, responseBody.getMsg());
                }
            }
        }, new ErrorConsumer() {
            @Override
            public void onError(Throwable e) throws Exception {
                super.onError(e);
                Logger.log(TAG, "homeworkCheckIn throwable = " + e.getMessage());
                picData.setIsUpload(-1);
                picData.save();
                if (callback == null) {
                    return;
                }
                callback.onResult(-111, SSApplication.getInstance().getString(R.string.system_error));
            }
        });
    }
}
