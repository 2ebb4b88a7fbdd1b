/*
 * Static helpers for the network layer: they turn a map or any object into a JSON request body for
 * OkHttp, read the app's version name, check connectivity in two different ways, and test whether
 * a login token is stored. The methods share no state, and none of them needs to be called before
 * another. The JSON helpers build a new Gson instance on every call, so the same input always
 * gives the same text from all three.
 */
package com.bralavio.fullparent.Utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.GsonBuilder;

import java.util.Map;

import log.Logger;

public class NetworkUtils {

    /**
     * Sends the JSON text of params as is, escapes included.
     */
    public static okhttp3.RequestBody mapToJsonBody(Map<String, ?> params){
        String str = new GsonBuilder().disableHtmlEscaping().create().toJson(params);

        // The OkHttp 3 create(MediaType, String) overload encodes the text with the charset named
        // in the media type, which here is UTF-8.
        return okhttp3.RequestBody.create( okhttp3.MediaType.parse("application/json; charset=utf-8"),str);
    }

    /**
     * The same JSON text that mapToJsonBody sends, as a String.
     */
    public static String toJson(Map<String, ?> params){
        return new GsonBuilder().disableHtmlEscaping().create().toJson(params);
    }

    /**
     * Works like mapToJsonBody but takes any object Gson can serialize, such as a plain bean, not
     * only a map.
     */
    public static okhttp3.RequestBody objectToJsonBody(Object params){
        String str = new GsonBuilder().disableHtmlEscaping().create().toJson(params);

        return okhttp3.RequestBody.create( okhttp3.MediaType.parse("application/json; charset=utf-8"),str);
    }

    /**
     * Returns an empty string when the package lookup throws, so callers get a string back rather
     * than an exception.
     */
    public static String getVersionName(Context context) {

        String strVersion = "";

        // 获取PackageManager的实例
        try {
            PackageManager manager = context.getApplicationContext().getPackageManager();
            // Flags 0 asks for no optional package data; only versionName is read.
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            strVersion = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return strVersion;
    }

    /**
     * Uses the older NetworkInfo API. Any exception, such as a missing network-state permission,
     * is printed and gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean isAvaliable = false;
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity == null)
                return isAvaliable;
            NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
            // isConnected is stricter than isConnectedOrConnecting, so a network that is still
            // connecting yields false.
            if (networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnectedOrConnecting()
                    && networkInfo.isConnected()) {
                isAvaliable = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return isAvaliable;
    }

    /**
     * On API 23 and above the answer is whether the active network has NET_CAPABILITY_VALIDATED,
     * meaning the system has confirmed internet access through it. If nc comes back null, the
     * toString call throws and the catch leaves the answer false.
     */
    public static boolean isOnline(Context context) {
        boolean answer = false;
        
        Logger.log("NetWorkUtil","isOnline");
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            try {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if(cm != null){
                    Network network = cm.getActiveNetwork();
                    NetworkCapabilities nc = cm.getNetworkCapabilities(network);
                    Logger.log("NetWorkUtil","NetworkCapalbilities:" + nc.toString());
                    answer = nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            // Below API 23 no check is made, and the device is reported as online.
            answer = true;
        }
        return answer;
    }

    public static boolean isTokenEmpty(){

        // True for both a null and an empty token.
        return TextUtils.isEmpty(UserPrefs.getToken());
    }


}
