/*
 * Supplies application-wide chores for one Application: crash reporting that uploads only from the
 * main process, a connectivity broadcast receiver, and two JSON posts to the message API.
 * readProcessName feeds initCrashReport by reading the current process name from the kernel.
 * sendMessage and setMessageRead each build a parameter map, serialize it with Gson into a request
 * body, send it with the stored token, and only log the outcome. No call order between the public
 * methods is required.
 */
package app.helper;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.text.TextUtils;

import app.model.BaseEvent;
import app.model.ResponseResult;

import com.google.gson.Gson;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.View.Mode.network.NetWorkBroadCastReciver;
import com.tencent.bugly.crashreport.CrashReport;

import log.Logger;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import rxcallback.ResponseConsumer;

import okhttp3.RequestBody;
import okhttp3.MediaType;

public class AppHelper {
    private Application application;
    private int pendingCount = 0;
    private volatile boolean initialized = false;

    public AppHelper(Application application) {
        this.application = application;
    }

    /**
     * Returns true when the package manager resolves an activity for an ACTION_VIEW intent on this
     * URI, meaning some installed app handles the scheme; nothing is launched.
     */
    public static boolean isAlipayInstalled(Context context) {
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }

    /**
     * The first line of /proc/<pid>/cmdline holds the process name; trim also strips trailing NUL
     * padding because it removes every char at or below a space. Any failure prints the stack
     * trace and returns null, and the reader is closed in finally on every path.
     */
    private String readProcessName(int pid) {
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = bufferedReader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    public void initCrashReport() {
        String packageName = application.getPackageName();
        // The main process is named after the package, while secondary processes carry a suffix
        // such as ":remote", so comparing the two names tells them apart.
        String processName = readProcessName(android.os.Process.myPid());

        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(application);
        // Only the main process uploads crash reports
        strategy.setUploadProcess(processName == null || processName.equals(packageName));

        // The strategy must be fully configured before this call, since it is handed over here.
        CrashReport.initCrashReport(application, "YOUR_BUGLY_APP_ID", false, strategy);
    }

    /**
     * Registering on the Application context ties the receiver to the process rather than to an
     * activity; each call registers another new receiver instance.
     */
    public void registerNetworkReceiver() {
        NetWorkBroadCastReciver netWorkBroadCastReciver = new NetWorkBroadCastReciver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        application.registerReceiver(netWorkBroadCastReciver, filter);
    }

    /**
     * Sends a TEXT message: the receiver id comes from event.getObject(), the text from
     * getFilePath(), and fileKey and duration go as empty strings.
     */
    public void sendMessage(BaseEvent event) {
        Map<String, Object> param = new HashMap<>();
        param.put("receiveUserId", event.getObject());
        param.put("type", "TEXT");
        param.put("content", event.getFilePath());
        param.put("fileKey", "");
        param.put("duration", "");

        // Produces a body such as
        // {"receiveUserId":…,"type":"TEXT","content":…,"fileKey":"","duration":""}; key order
        // follows the HashMap and is not fixed.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                new Gson().toJson(param));

        ApiClient.getInstance().getApiService().sendOnlineMessage(UserPrefs.getToken(), body)
                .compose(ApiClient.defaultTransformer())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onSuccess(ResponseResult responseResult) {
                        Logger.debug("ApplicationHelper", "sendMessage code = " + responseResult.getCode());
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        // Base error handling runs first, then the failure is logged with this
                        // method's name.
                        super.onError(throwable);
                        Logger.error("ApplicationHelper", "sendMessage: throwable = " + throwable.toString());
                    }
                });
    }

    /**
     * A null event returns without sending any request.
     */
    public void setMessageRead(BaseEvent event) {
        if (event == null) return;
        Map<String, Object> param = new HashMap<>();
        param.put("receiveUserId", event.getObject());

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                new Gson().toJson(param));

        // Uses silentTransformer rather than the defaultTransformer used by sendMessage; otherwise
        // the flow matches sendMessage.
        ApiClient.getInstance().getApiService().setMessagesRead(UserPrefs.getToken(), body)
                .compose(ApiClient.silentTransformer())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onSuccess(ResponseResult responseResult) {
                        Logger.debug("ApplicationHelper", "setMessageRead code = " + responseResult.getCode());
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        super.onError(throwable);
                        Logger.error("ApplicationHelper", "setMessageRead: throwable = " + throwable.toString());
                    }
                });
    }

    /**
     * Only reads the token already stored in preferences under XINGE_TOKEN; nothing is fetched or
     * refreshed.
     */
    public void logPushToken() {
        Logger.info("ApplicationHelper", "JPushInterface.getRegistrationID="
                + UserPrefs.getStringByKey("XINGE_TOKEN"));
    }
}
