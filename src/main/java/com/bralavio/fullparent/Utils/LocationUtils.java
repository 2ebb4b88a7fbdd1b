/*
 * Keeps one process-wide location tracker. When first created it picks a provider, stores the last
 * known fix and registers a listener that keeps the fix current. The network provider is preferred
 * over GPS. If neither is enabled or permission is missing, setup stops early and the getters
 * return 0. stopLocationUpdates removes the listener and clears the instance, so the next
 * getInstance builds a new object and registers again.
 */
package com.bralavio.fullparent.Utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import java.util.List;

import log.Logger;

public class LocationUtils {
    /**
     * 上下文
     */
    private Context context;
    /**
     * 位置管理器
     */
    private LocationManager locationManager;
    /**
     * 具体提供者
     */
    private String provider;

    /**
     * volatile makes the double-checked lock in getInstance publish a fully built object to other
     * threads.
     */
    private static volatile LocationUtils instance;

    /**
     * Latest fix, written by saveLocation from both the last-known lookup and the listener; it is
     * null until the first fix arrives.
     */
    private Location location;

    private LocationUtils(Context context) {
        this.context = context;
        initLocation();
    }

    /**
     * Only the context of the first caller is kept; contexts passed later are ignored until
     * stopLocationUpdates clears the instance.
     */
    public static LocationUtils getInstance(Context context) {
        if (instance == null) {
            synchronized (LocationUtils.class) {
                if (instance == null) {
                    instance = new LocationUtils(context);
                }
            }
        }
        return instance;
    }


    /**
     * 初始化定位信息
     */
    private void initLocation() {
        // 实例化LocationManager并获取可用的提供者
        locationManager = (LocationManager) this.context.getSystemService(this.context.LOCATION_SERVICE);
        // Passing true returns only providers that are currently enabled.
        List<String> list = locationManager.getProviders(true);

        for (String s : list) {
            Logger.debug("LocationUtils", s);
        }

        // 判断当前的定位提供者是否开启  wifi定位   GPS定位
        if (list.contains(LocationManager.NETWORK_PROVIDER)) { // wifi定位
            Logger.debug("LocationUtils", "it’s wifi");
            provider = LocationManager.NETWORK_PROVIDER;
        } else {
            if (list.contains(LocationManager.GPS_PROVIDER)) { // gps定位
                Logger.debug("LocationUtils", "it's GPS");
                provider = LocationManager.GPS_PROVIDER;
            } else {
                Logger.debug("LocationUtils", "no loation for this device");
                // With no provider the listener is never registered and location stays null, so
                // both getters return 0.
                return;
            }
        }

        // 检查权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (ContextCompat.checkSelfPermission(this.context, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(this.context, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                Logger.debug("LocationUtils", "checkSelfPermission fail");
                return;
            }
        }

        // Either fine or coarse permission is enough to get past this check.
        if (ContextCompat.checkSelfPermission(this.context, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this.context, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Logger.debug("LocationUtils", "PERMISSION_GRANTED fail");
            return;
        }
        // GPS needs fine permission, so if only coarse permission is granted and GPS is the chosen
        // provider, setup stops here.
        if (LocationManager.GPS_PROVIDER.equals(provider)
                && ContextCompat.checkSelfPermission(this.context, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Logger.debug("LocationUtils", "PERMISSION_GRANTED fail");
            return;
        }
        if (list.size() == 0) {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 60000, 1.0f, locationListener); // 当自动获取不到当前的位置信息时，手动触发一次刷新
        }
        // 获取上次已知的定位信息
        Location location = locationManager.getLastKnownLocation(provider);
        if (location != null) {
            saveLocation(location);
        }
        // 注册位置监听器  当位置发生变化的监听
        locationManager.requestLocationUpdates(provider, 0, 0, locationListener);
    }

    /**
     * The same listener object is registered in initLocation and removed in stopLocationUpdates;
     * removal works only because both calls pass this one instance.
     */
    LocationListener locationListener = new LocationListener() {

        // 当定位信息改变
        @Override
        public void onLocationChanged(Location location) {
            location.getAccuracy();

            // 更新取到的定位信息
            saveLocation(location);
        }

        @Override
        public void onProviderDisabled(String provider) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }


    };

    /**
     * Replaces the stored fix and logs its coordinates.
     */
    private void saveLocation(Location location) {
        this.location = location;
        Logger.debug("LocationUtils", "Latitude:" + location.getLatitude() + "Longitude:" + location.getLongitude());
    }

    /**
     * Returns 0 when there is no fix yet, which callers cannot tell apart from a real latitude of
     * 0; getLongitude works the same way.
     */
    public double getLatitude() {
        if (location != null) {
            return location.getLatitude();
        }
        return 0;
    }

    public double getLongitude() {
        if (location != null) {
            return location.getLongitude();
        }
        return 0;
    }

    /**
     * 关闭定位
     */
    public void stopLocationUpdates() {
        // On API 23 and later, if neither permission is granted, the method returns before
        // removing updates, and the instance stays set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (ContextCompat.checkSelfPermission(this.context, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(this.context, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }

        if (locationManager != null) {
            // Clearing the instance here means the next getInstance creates a fresh object and
            // runs initLocation again.
            instance = null;
            locationManager.removeUpdates(locationListener);
        }
    }
}
