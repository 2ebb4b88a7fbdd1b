/*
 * Uploads a local file in two asynchronous steps: first it asks the API service for upload
 * credentials, then it hands those credentials and the file path to OssUploader. The caller's
 * ResultCallback gets code 0 with the uploaded image path on success. It gets code 1 with null
 * when the credential request errors, when its data parses to null, or when the upload fails.
 * Nothing is returned directly, so callers must wait for the callback.
 */
package com.bralavio.fullparent.Utils;

import android.content.Context;

import com.google.gson.Gson;
import com.bralavio.fullparent.Parent.Data.OssEntity;

import app.model.ResponseResult;
import io.reactivex.functions.Consumer;
import log.Logger;
import app.network.ResultCallback;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;
import okhttp3.RequestBody;
import okhttp3.MediaType;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class FileUploadUtils {


    public static void uploadFile(Context context, String filePath, ResultCallback callback) {
        File file = new File(filePath);
        Map<String, Object> args = new HashMap<>();
        // The extension is fixed at .jpg whatever filePath points to, so credentials are always
        // requested as for a JPEG.
        args.put("fileExt", ".jpg");
        String json = new Gson().toJson(args);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        ApiClient.getInstance().getApiService()
                .getOssfsTokenFileExt(UserPrefs.getToken(), body)
                .compose(ApiClient.applySchedulers())
                .subscribe(new Consumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult responseResult) throws Exception {
                        Logger.print(FileUploadUtils.class.getSimpleName(), "getFileKey:" + responseResult.toString());
                        // The response data is parsed into the credential entity; a null entity
                        // skips the upload and reports code 1 at once.
                        OssEntity ossEntity = new Gson().fromJson(responseResult.getData(), OssEntity.class);
                        if(ossEntity!=null){
                            // The file path travels inside the entity because initAndUpload takes
                            // only the entity and a callback.
                            ossEntity.setFilePath(file.getPath());
                            OssUploader.getInstance(context).initAndUpload(ossEntity,
                                    new OssUploader.UploadCallback() {
                                        @Override
                                        public void onSuccess(ResponseResult result) {
                                            // The path handed back comes from the entity, not from
                                            // the upload result.
                                            callback.onResult(0,ossEntity.getUploadImgPath());
                                        }

                                        @Override
                                        public void onFailure(ResponseResult result) {
                                            callback.onResult(1,null);
                                        }
                                    });
                        }else{
                            callback.onResult(1,null);
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // In RxJava an exception thrown inside the success consumer above is also
                        // routed here, so a parse failure still ends in code 1.
                        super.accept(throwable);
                        Logger.print(FileUploadUtils.class.getSimpleName(), "uploadFile:" + throwable.toString());
                        callback.onResult(1,null);
                    }
                });
    }
}
