/*
 * Gets location fixes for one caller. checkLocationPermission requests location permissions, and
 * requestLocation picks a provider and reports fixes through a ResultCallback. stopLocation ends
 * the updates, and showLocationDialog offers to open the system location settings. requestLocation
 * may call back at once with the cached fix and then again for each update through
 * LocationListenerImpl, which also updates lastLocation. Failures report result code 0 with a null
 * value through the same callback, so callers must check the value for null.
 */
package com.bralavio.fullparent.Utils;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bralavio.fullparent.R;

import java.util.List;

import app.network.ResultCallback;
import log.Logger;

public class NetLocationUtil {
    /**
     * 位置管理器
     */
    private LocationManager locationManager;
    /**
     * 上下文
     */
    private Context context;

    /**
     * Holds the settings dialog while it is shown; both buttons dismiss it and set this field back
     * to null.
     */
    Dialog dialog;
    /**
     * 具体提供者
     */
    private String provider;

    /**
     * Last fix from either the cached lookup or the listener; null until one arrives.
     */
    private Location lastLocation;

    private LocationListener locationListener;

    public NetLocationUtil(Context context) {
        this.context = context;
        locationManager = (LocationManager) this.context.getSystemService(this.context.LOCATION_SERVICE);
    }

    /**
     * Returns true only when both coarse and fine permission are granted, while requestLocation
     * accepts either one. Otherwise it starts the system permission request with request code 6000
     * and returns false, so the user's answer comes back later.
     */
    public boolean checkLocationPermission(Activity activity) {
        String[] permissions = new String[]{
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
        };

        boolean needCoarseLocation = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED;

        boolean needFineLocation = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED;

        if (!needCoarseLocation && !needFineLocation) { //用户已授予
            return true;
        } else {  //用户没有授予权限，需要主动申请权限，显示意图：请求权限后用户允许或拒绝，都会调用onRequestPermissionsResult方法
            ActivityCompat.requestPermissions(activity, permissions, 6000);
            return false;
        }
    }

    /**
     * 定位
     */
    public void requestLocation(ResultCallback callback) {
        // Only enabled providers are listed, and the network provider is preferred when both are
        // on.
        List<String> list = locationManager.getProviders(true);
        // 判断当前的定位提供者是否开启  wifi定位   GPS定位
        if (list.contains(LocationManager.NETWORK_PROVIDER)) { // wifi定位
            Logger.info("NetLocationUtil", "it’s net");
            provider = LocationManager.NETWORK_PROVIDER;
        } else {
            if (list.contains(LocationManager.GPS_PROVIDER)) { // gps定位
                Logger.info("NetLocationUtil", "it's GPS");
                provider = LocationManager.GPS_PROVIDER;
            } else {
                Logger.debug("NetLocationUtil", "no loation for this device");
                if (callback != null) {
                    // A null value with result code 0 means no provider was found; success uses
                    // the same code, so only the value tells them apart.
                    callback.onResult(0, null);
                }
                return;
            }
        }

        // 检查权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // Either fine or coarse permission is enough here.
            if (ContextCompat.checkSelfPermission(this.context, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(this.context, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                Logger.info("NetLocationUtil", "checkSelfPermission fail");
                if (callback != null) {
                    callback.onResult(0, null);
                }
                return;
            }
        }

        if (ContextCompat.checkSelfPermission(this.context, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this.context, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Logger.info("NetLocationUtil", "PERMISSION_GRANTED fail");
            if (callback != null) {
                callback.onResult(0, null);
            }
            return;
        }
        // GPS needs fine permission, so coarse-only access fails when GPS is the chosen provider.
        if (LocationManager.GPS_PROVIDER.equals(provider)
                && ContextCompat.checkSelfPermission(this.context, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Logger.info("NetLocationUtil", "PERMISSION_GRANTED fail");
            if (callback != null) {
                callback.onResult(0, null);
            }
            return;
        }
        // 获取上次已知的定位信息
        Location location = locationManager.getLastKnownLocation(provider);
        // When a cached fix exists, the callback fires synchronously before requestLocation
        // returns. Without one, the first callback comes from the listener.
        if (location != null) {
            lastLocation = location;

            //非空检查
            if (callback != null) {
                callback.onResult(0, lastLocation);
            }
        }

        // 注册位置监听器  当位置发生变化的监听
        locationListener = new LocationListenerImpl(callback);
        // Without a Looper argument this must run on a thread that has a Looper; updates are
        // delivered on that thread.
        locationManager.requestLocationUpdates(provider, 0, 0, locationListener);

    }

    /**
     * 关闭定位
     */
    public void stopLocation() {
        // Before any successful requestLocation the listener is null and nothing happens. The
        // field is not cleared afterward, so a second call only repeats the removal.
        if (locationManager != null && locationListener != null) {
            locationManager.removeUpdates(locationListener);
        }
    }

    /**
     * 显示定位设置提示对话框
     */
    public void showLocationDialog() {
        // A new dialog is built on every call. The first listener only closes it; the second
        // closes it and opens the system location source settings.
        dialog = DialogHelper.createSimpleDialog(context, context.getString(R.string.tip_location_service_disable),
                context.getString(R.string.no), context.getString(R.string.yes), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                            dialog = null;
                        }
                    }
                }, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        //关闭对话框
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                            dialog = null;
                        }

                        //设置
                        Intent intent = new Intent();

                        intent.setAction("android.settings.LOCATION_SOURCE_SETTINGS");
                        // NEW_TASK is needed because the context may not be an Activity, and
                        // starting an activity from a non-Activity context without this flag
                        // throws.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                });

        dialog.show();
    }

    /**
     * Null until a fix has been obtained by requestLocation or the listener.
     */
    public Location getLastLocation() {
        return lastLocation;
    }

    public boolean isNetworkProviderEnabled() {
        // Reports only whether the network provider is switched on, regardless of the app's
        // permissions.
        return locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * 位置监听实现
     */
    class LocationListenerImpl implements LocationListener {
        /**
         * Fixed when the listener is created; it receives every fix this listener gets until
         * updates are removed.
         */
        ResultCallback callback;

        public LocationListenerImpl(ResultCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onLocationChanged(Location location) {
            location.getAccuracy();
            // lastLocation is updated before the callback runs, so getLastLocation returns the
            // same fix inside it.
            lastLocation = location;
            if (callback != null) {
                callback.onResult(0, lastLocation); // 更新取到的定位信息
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            Logger.info("NetLocationUtil", "onStatusChanged: ");
        }

        @Override
        public void onProviderEnabled(String provider) {
            Logger.info("NetLocationUtil", "onProviderEnabled: ");
        }

        @Override
        public void onProviderDisabled(String provider) {
            Logger.info("NetLocationUtil", "onProviderDisabled: ");
        }

    }
}
