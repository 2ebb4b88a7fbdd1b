/*
 * Uploads a local file to an OSS bucket with short-lived STS credentials taken from an OssEntity,
 * and reports the outcome through UploadCallback. One lazily created instance keeps the latest
 * client, request and task in shared fields. uploadWithCallback and initAndUpload each build a
 * fresh client, while putObject reuses whichever client was built last, so one of the other two
 * must run before putObject. With a non-empty callUrl, the upload also asks the storage service to
 * post the caller's map to an app endpoint, and that endpoint's reply becomes the ResponseResult
 * passed to onSuccess.
 */
package com.bralavio.fullparent.Utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.bralavio.fullparent.Parent.Data.OssEntity;
import log.Logger;
import app.model.ResponseResult;

import java.util.HashMap;

public class OssUploader {

	private static final String LOG_TAG = "i0";

	/**
	 * Created once and kept for the life of the process, together with the Context passed on the
	 * first call; contexts passed on later calls are ignored.
	 */
	private static OssUploader instance = null;

	private ClientConfiguration clientConfiguration = null;
    private OSS oss = null;
    private PutObjectRequest putRequest = null;
    private OSSAsyncTask uploadTask = null;

    private Context context;
	/**
	 * Static, and created only inside getInstance's lock block, so it is null until getInstance
	 * has run.
	 */
	private static Gson gson;

	private OssUploader(Context context) {
		this.context = context;
	}

	/**
	 * On the first call, creates the single instance and the shared Gson under the class lock;
	 * after that it returns the stored instance without locking.
	 */
	public static OssUploader getInstance(Context context) {

		if(instance == null) {
			synchronized (OssUploader.class) {
				if(instance == null) {
					instance = new OssUploader(context);
				}
                if(gson == null){
                    gson = new Gson();
                }
			}
		}

		return instance;
	}
	/**
	 * An empty or null callUrl falls back to initAndUpload with no server callback. Otherwise the
	 * request tells the storage service to call the parents API path named by callUrl, with the
	 * user's token as a query parameter and the caller's map serialised as the JSON body.
	 */
	public void uploadWithCallback(OssEntity ossEntity, final UploadCallback callback, HashMap<String,String> map, String callUrl) {
		if(TextUtils.isEmpty(callUrl)){
            initAndUpload(ossEntity, callback);
        }else{
            String endpoint = ossEntity.getEndpoint();
            String accessKeyId = ossEntity.getAccessKeyId();
            String accessKeySecret = ossEntity.getAccessKeySecret();
            String securityToken = ossEntity.getSecurityToken();
            String bucket = ossEntity.getBucket();
            // Each call replaces the shared client, request and task fields, so a new upload
            // overwrites the handles of one still running.
            clientConfiguration = new ClientConfiguration();
            clientConfiguration.setConnectionTimeout(15*1000);
            clientConfiguration.setSocketTimeout(15*1000);
            clientConfiguration.setMaxConcurrentRequest(5);
            clientConfiguration.setMaxErrorRetry(3);
            OSSLog.enableLog();

            OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(
                    accessKeyId, accessKeySecret, securityToken);
            oss = new OSSClient(context, endpoint, credentialProvider, clientConfiguration);
            String objectName;
            // Object keys are used without a leading slash, so "/img/a.jpg" becomes "img/a.jpg"; a
            // null upload path throws here before any request is sent.
            if(ossEntity.getUploadImgPath().startsWith("/")){
				objectName = ossEntity.getUploadImgPath().substring(1);
			}else{
				objectName = ossEntity.getUploadImgPath();
			}

			Logger.info(LOG_TAG,"objectKey:"+objectName);
            String filePath = ossEntity.getFilePath();
            putRequest = new PutObjectRequest(bucket, objectName, filePath);
            ObjectMetadata metadata = new ObjectMetadata();
            // Every file is sent with a generic binary content type, whatever its real type.
            metadata.setContentType("application/octet-stream");
            putRequest.setMetadata(metadata);

            //oss 回调
            HashMap<String, String> cParams = new HashMap<String, String>();
            // The storage service calls this URL after storing the object, and the endpoint's
            // reply comes back through getServerCallbackReturnBody in onSuccess.
            cParams.put("callbackUrl","https://api.school-app.example/api/parents/" + callUrl + "?accessToken="+ UserPrefs.getToken());
            cParams.put("callbackBodyType", "application/json");
			cParams.put("callbackBody", gson.toJson(map));

			Logger.info(LOG_TAG,"callbackParm:" + gson.toJson(map));
            putRequest.setCallbackParam(cParams);
            // Returns at once; the result arrives later through exactly one of the two overrides
            // below, and uploadTask keeps the task handle.
            uploadTask = oss.asyncPutObject(putRequest, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    Logger.info(LOG_TAG,"uploadSuccess:" + result.getServerCallbackReturnBody());
					try {
                        // A second, blocking request checks that the object exists before the
                        // reply is parsed. A missing object, a null reply, or a reply without
                        // code, msg or status all end in onFailure(null).
                        boolean isExist = oss.doesObjectExist(request.getBucketName(), request.getObjectKey());
                        if(isExist){
                            ResponseResult responseResult = new ResponseResult();
							JsonObject jsonObject = gson.fromJson(result.getServerCallbackReturnBody(),JsonObject.class);
                            responseResult.setCode(jsonObject.get("code").getAsString());
                            responseResult.setMsg(jsonObject.get("msg").getAsString());
                            responseResult.setStatus(jsonObject.get("status").getAsString());
                            // data is copied only when it is a JSON object; an array, a primitive
                            // or JSON null leaves the result's data unset.
                            JsonElement jsonElement = jsonObject.get("data");
                            if(jsonElement!=null){
								if (!jsonElement.isJsonNull()){
									if( jsonElement.isJsonObject()){
										responseResult.setData(jsonElement.getAsJsonObject());
									}
								}
                            }
                            callback.onSuccess(responseResult);
                        }else{
                            Logger.info(LOG_TAG,"getServerCallbackReturnBody is null:");
                            callback.onFailure(null);
                        }
                    }catch (Exception e){
                        Logger.info(LOG_TAG,"exception:" + e.getMessage());
                        callback.onFailure(null);
                    }

                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                    Logger.info(LOG_TAG,"uploadFail");
                    // The caller is told about the failure first, with no details; the exceptions
                    // below are only written to the log.
                    callback.onFailure(null);
                    // 请求异常
                    if (serviceException != null) {
						try {
							Logger.info(LOG_TAG, "clientException=" + serviceException.getMessage());
						}catch (Exception e){

						}
                    }
                    if (clientExcepion != null) {
                        // 本地异常如网络异常等
                        clientExcepion.printStackTrace();
						Logger.info(LOG_TAG, "clientException=" + clientExcepion.getMessage());
                    }
                    if (serviceException != null) {
                        // 服务异常
                        Logger.info(LOG_TAG, "ErrorCode=" + serviceException.getErrorCode());
                        Logger.info(LOG_TAG, "RequestId=" + serviceException.getRequestId());
                        Logger.info(LOG_TAG, "HostId=" + serviceException.getHostId());
                        Logger.info(LOG_TAG, "RawMessage=" + serviceException.getRawMessage());
                    }
                }
            });
        }
    }

    /**
     * Builds a client from the entity's endpoint and STS fields with 15-second timeouts, five
     * concurrent requests and three retries, stores it in the shared field, and uploads with no
     * server callback.
     */
    public void initAndUpload(OssEntity ossEntity, final UploadCallback callback) {
        String endpoint = ossEntity.getEndpoint();
        String accessKeyId = ossEntity.getAccessKeyId();
        String accessKeySecret = ossEntity.getAccessKeySecret();
        String securityToken = ossEntity.getSecurityToken();
        String bucket = ossEntity.getBucket();
        clientConfiguration = new ClientConfiguration();
        clientConfiguration.setConnectionTimeout(15*1000); // 连接超时
        clientConfiguration.setSocketTimeout(15*1000); // socket超时
        clientConfiguration.setMaxConcurrentRequest(5); // 最大并发请求数
        clientConfiguration.setMaxErrorRetry(3); // 失败后最大重试次数
        OSSLog.enableLog();

        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(
                accessKeyId, accessKeySecret, securityToken);
        oss = new OSSClient(context, endpoint, credentialProvider, clientConfiguration);
        putObject(bucket, ossEntity.getUploadImgPath(), ossEntity.getFilePath(), callback);
    }

    /**
     * Uploads with the client already stored in oss. The callback may be null; in that case the
     * outcome only reaches the log.
     */
    public void putObject(String bucket, String objectKey, String filePath, final UploadCallback callback) {
    	if(objectKey.startsWith("/")){
    		objectKey = objectKey.substring(1);
        }
        Logger.info(LOG_TAG,"objectKey:"+objectKey);
        putRequest = new PutObjectRequest(bucket, objectKey, filePath);
        ObjectMetadata metadata = new ObjectMetadata();
        metadata.setContentType("application/octet-stream");
        putRequest.setMetadata(metadata);

        putRequest.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {

            }
        });
        uploadTask = oss.asyncPutObject(putRequest, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Logger.info(LOG_TAG,"uploadSuccess");
                if (callback != null) {
                    // This path has no server callback reply, so success is reported with a null
                    // result.
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                if (callback != null) {
					// If the caller's onFailure throws, the exception is caught and onFailure is
					// called again with null.
					try{
						if(serviceException!=null ){

							ResponseResult responseResult = new ResponseResult();
							responseResult.setStatus("success");
							callback.onFailure(responseResult);
						}else{
							callback.onFailure(null);
						}
					}catch (Exception e){
						callback.onFailure(null);
					}

				}
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Logger.info(LOG_TAG, "ErrorCode=" + serviceException.getErrorCode());
                    Logger.info(LOG_TAG, "RequestId=" + serviceException.getRequestId());
                    Logger.info(LOG_TAG, "HostId=" + serviceException.getHostId());
                    Logger.info(LOG_TAG, "RawMessage=" + serviceException.getRawMessage());
                }
            }
        });
    }

    /**
     * Receives an upload's outcome. onSuccess gets the parsed endpoint reply from
     * uploadWithCallback and null from putObject. onFailure gets null except for service errors in
     * putObject.
     */
    public interface UploadCallback {
		void onSuccess(ResponseResult responseResult );
		void onFailure(ResponseResult responseResult);
	}
}
