/*
 * Shows the child's most recent location on an AMap map as a custom marker inside a shaded circle,
 * and refreshes it when an event bus message supplies a location query. On create, the map is set
 * up, the last location stored with LitePal for the current vip id is drawn, and the activity
 * stays registered for events until onDestroy. A LOCATION_URL event triggers requestLocation,
 * which calls the location service, replaces the stored record, rebuilds the marker bitmap with
 * createMarkerIcon and redraws with drawLocation. The latitude and longitude fields are shared
 * across these steps and fall back to fixed coordinates when either one is zero.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.LocationData;
import com.bralavio.fullparent.Parent.Data.LocationUrlData;
import com.bralavio.fullparent.Parent.Data.PChildInfo;
import com.bralavio.fullparent.Utils.DateUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.View.BatteryState;
import com.bralavio.fullparent.View.CommenToolBar;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;

import rxcallback.ResponseConsumer;

import app.model.BaseEvent;

import okhttp3.ResponseBody;

public class PLocationActivity  extends BaseActivity {

    private String tag = "PLocationActivity";

    /**
     * Read from the mCurrentChild intent extra in onCreate; its name titles the toolbar and its
     * flags pick the boy or girl icons.
     */
    private PChildInfo child;

    // 地图
    private MapView mapView;
    private ImageView locateButton;
    /**
     * Taken once from mapView in onCreate and used for every later draw.
     */
    private AMap aMap;
    //定位蓝点样式
    public MyLocationStyle locationStyle;

    /**
     * Bitmap that createMarkerIcon renders from an inflated layout and drawLocation uses as the
     * marker icon; it is not set until the first location result with a non-empty location
     * arrives.
     */
    private BitmapDescriptor markerIcon;

    private Context context;

    // 定位信息
    private TextView infoText;
    // 宝贝地址
    private double latitude;
    private double longitude;
    /**
     * Set true only when a fetched result carries parsable coordinates, and reset by the locate
     * button in doClick.
     */
    boolean hasLocation = false;
    // 位置详情
    private RelativeLayout detailLayout;
    private TextView tipText;

    private CommenToolBar toolBar;

    /**
     * Created once in onCreate and reused on every draw, with its center and radius overwritten
     * each time.
     */
    private CircleOptions circleOptions;

    /**
     * Asks for coarse and fine location together, but only when at least one of them is not yet
     * granted; 6000 is the request code.
     */
    private void requestLocationPermission() {
        String[] permissions = new String[]{
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION};
        int has_coarse_location = androidx.core.content.ContextCompat.checkSelfPermission(PLocationActivity.this,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        int has_fine_location = androidx.core.content.ContextCompat.checkSelfPermission(PLocationActivity.this,
                Manifest.permission.ACCESS_FINE_LOCATION);
        if ((has_coarse_location != PackageManager.PERMISSION_GRANTED)
                || (has_fine_location != PackageManager.PERMISSION_GRANTED)) {
            ActivityCompat.requestPermissions(PLocationActivity.this,
                    permissions, 6000);

        }
    }

    /**
     * Renders the info-bubble layout into a bitmap for the map marker. With a non-empty location,
     * the new-location section shows the POI, description and battery. Otherwise the
     * empty-location section is filled from the last stored record, or its fields are hidden when
     * no record exists.
     */
    private void createMarkerIcon(LocationData locationData) {
        // 更新标志物和定位信息
        View contentView = getLayoutInflater().inflate(R.layout.baby_location_view, null);
        LinearLayout baseNewLocation = contentView.findViewById(R.id.marker_new_location);
        LinearLayout baseNullLocation = contentView.findViewById(R.id.marker_null_location);
        // 更新标志物和定位坐标
        if (!TextUtils.isEmpty(locationData.getLocation())) {
            TextView locationDateText = contentView.findViewById(R.id.baby_new_location_date);
            TextView locationLocationText = contentView.findViewById(R.id.baby_new_location_location);
            TextView locationBatteryText = contentView.findViewById(R.id.baby_new_location_power);
            BatteryState locationPowerImage = contentView.findViewById(R.id.baby_new_location_battery);
            baseNewLocation.setVisibility(View.VISIBLE);
            baseNullLocation.setVisibility(View.GONE);
            locationDateText.setText(locationData.getPoi());
            locationLocationText.setText(locationData.getDesc());
            int battery = locationData.getBattery();
            locationBatteryText.setText(battery + "%");
            locationPowerImage.updatePower(battery);
        } else {
            baseNewLocation.setVisibility(View.GONE);
            baseNullLocation.setVisibility(View.VISIBLE);
            TextView dateText = contentView.findViewById(R.id.baby_location_text);
            TextView locationLocationText = contentView.findViewById(R.id.baby_location_img);
            BatteryState powerImage =  contentView.findViewById(R.id.baby_location_battery);
            TextView locationBatteryText = contentView.findViewById(R.id.baby_location_time);
            // Besides filling the bubble, this branch also overwrites the shared latitude and
            // longitude from the stored record.
            LocationData lastLocation = getLastLocation();
            if (lastLocation != null) {
                /** 位置坐标 */
                if (!TextUtils.isEmpty(lastLocation.getLocation())) {
                    String coordinates = lastLocation.getLocation();
                    if(!TextUtils.isEmpty(coordinates)&&coordinates.contains(",")){
                        // Location text is longitude first: "113.3,23.1" gives longitude 113.3 and
                        // latitude 23.1. Text without a comma leaves both fields unchanged.
                        latitude = Double.parseDouble(coordinates.split(",")[1]);
                        longitude = Double.parseDouble(coordinates.split(",")[0]);
                    }
                }
                if (TextUtils.isEmpty(lastLocation.getPoi())){
                    locationLocationText.setVisibility(View.GONE);
                }else {
                    locationLocationText.setVisibility(View.VISIBLE);
                    locationLocationText.setText(lastLocation.getPoi());
                }
                if (TextUtils.isEmpty(lastLocation.getDesc())) {
                    dateText.setVisibility(View.GONE);
                } else {
                    dateText.setVisibility(View.VISIBLE);
                    dateText.setText(lastLocation.getDesc());
                }
                int battery = lastLocation.getBattery();
                powerImage.setVisibility(View.VISIBLE);
                powerImage.updatePower(battery);
                // A missing location time falls back to the current time, formatted the same way.
                String date = TextUtils.isEmpty(lastLocation.getLocationTime()) ? DateUtils.formatDate(Long.valueOf(System.currentTimeMillis())) : lastLocation.getLocationTime();
                // 更新时间
                String updateText = date + " " + getString(R.string.str_location_update);
                locationBatteryText.setText(updateText);
            } else {
                locationLocationText.setVisibility(View.GONE);
                dateText.setVisibility(View.GONE);
                powerImage.setVisibility(View.GONE);
            }
        }

        // This local view shadows the markerIcon field, which is why the result below is assigned
        // through this.
        ImageView markerIcon = contentView.findViewById(R.id.marker_icon);
        if (child.isBoy()) {
            markerIcon.setImageResource(R.drawable.ic_boy_m);
        } else {
            markerIcon.setImageResource(R.drawable.ic_girl_m);
        }
        // Measuring with UNSPECIFIED lets the view take its own wrapped size, and the view must be
        // laid out at that size before the drawing cache holds a bitmap.
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED));
        contentView.layout(0, 0, contentView.getMeasuredWidth(),
                contentView.getMeasuredHeight());
        contentView.buildDrawingCache();
        this.markerIcon = BitmapDescriptorFactory.fromBitmap(contentView.getDrawingCache());
    }

    // type为2时使用更小的范围和更大的缩放级别
    private void drawLocation(boolean isLoad, int type) {
        if (isLoad) {
            LocationData lastLocation = getLastLocation();
            if (lastLocation != null) {
                /** 位置坐标 */
                if (!TextUtils.isEmpty(lastLocation.getLocation())) {
                    String coordinates = lastLocation.getLocation();
                    if (!TextUtils.isEmpty(coordinates) && coordinates.contains(",")) {
                        latitude = Double.parseDouble(coordinates.split(",")[1]);
                        longitude = Double.parseDouble(coordinates.split(",")[0]);
                    }
                }
            }
        }
        // A zero in either coordinate counts as no location, so the fixed fallback point replaces
        // both.
        if (latitude == 0 || longitude == 0) {
            //默认坐标
            latitude = 23.147392;
            longitude = 113.346250;
        }
        // Clearing first keeps repeated draws from stacking circles and markers on the map.
        aMap.clear();
        log.Logger.debug(tag, "mLatitude:" + latitude + ",mLongitude:" + longitude + ",type=" + type);
        aMap.showIndoorMap(true);
        aMap.setMyLocationEnabled(true);
        aMap.setMyLocationStyle(locationStyle);
        LatLng latLng = new LatLng(latitude, longitude);
        //构造MarkerOption，用于在地图上添加Marker
        MarkerOptions markerOptions = new MarkerOptions();
        //设置Marker位置
        markerOptions.position(latLng);
        markerOptions.draggable(false);//设置Marker不可拖动
        //设置Marker覆盖物的图标
        markerOptions.icon(markerIcon);

        //设置圆心
        circleOptions.center(latLng);
        // type为2时半径35米，其他150米
        int radius = type == 2 ? 35 : 150;
        //设置半径
        circleOptions.radius(radius);
        //设置边框颜色
        circleOptions.strokeColor(Color.argb(100, 255, 100, 101));
        //设置填充颜色
        circleOptions.fillColor(Color.argb(20, 255, 100, 101));
        //设置边框宽度
        circleOptions.strokeWidth(5);
        aMap.addCircle(circleOptions);
        // drawLocation(true, 1) from onCreate gets zoom 17; a fetched result of type 2 gets zoom
        // 20.
        int zoom = type == 2 ? 20 : 17;
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));
        aMap.addMarker(markerOptions);
    }

    // 获取本地定位数据
    private LocationData getLastLocation() {
        try {
            LocationData locationData = DataSupport.where("vipid = ?",UserPrefs.getVipId()).findLast(LocationData.class);
            if (locationData != null) {
                log.Logger.info(tag, "locationData:" + locationData.toString());
                return locationData;
            }
        } catch (Exception e) {
            log.Logger.info(tag, "getLocationData fail:" + e.getMessage());
            return null;
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        context = this;
        requestLocationPermission();

        locationStyle = new MyLocationStyle();
        //获取地图控件引用
        mapView = findViewById(R.id.map_view);
        // The MapView needs its lifecycle forwarded, here and in onResume, onPause and onDestroy,
        // and onCreate must be forwarded before getMap is used.
        mapView.onCreate(savedInstanceState);
        locateButton = findViewById(R.id.map_locate);
        infoText = findViewById(R.id.baby_location_info);
        detailLayout = findViewById(R.id.baby_location_detail_layout);
        tipText = findViewById(R.id.baby_location_detail_tip);
        toolBar = findViewById(R.id.map_toolbar);
        // The title and icons below dereference this, so the launching intent must carry the
        // mCurrentChild extra.
        child = (PChildInfo) getIntent().getSerializableExtra("mCurrentChild");
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        toolBar.setTitleText(String.format(getString(R.string.str_location_of_child), child.getChildName()));

        circleOptions = new CircleOptions();

        aMap.getUiSettings().setLogoBottomMargin(-50);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        locationStyle.myLocationType(0);
        //定位图标不可见
        locationStyle.showMyLocation(false);
        //设置定位蓝点精度圈的边框颜色
        locationStyle.strokeColor(Color.argb(100, 255, 100, 101));
        //设置定位蓝点精度圈的填充颜色的方法。
        locationStyle.radiusFillColor(Color.argb(20, 255, 100, 101));
        //设置定位蓝点精度圈的边框宽度的方法。
        locationStyle.strokeWidth(5);

        //设置自定义定位蓝点图标
        if (child.getIsBindMaster()) {
            locationStyle.myLocationIcon((BitmapDescriptorFactory.fromResource(R.drawable.ic_boy_m)));
        } else {
            locationStyle.myLocationIcon((BitmapDescriptorFactory.fromResource(R.drawable.ic_girl_m)));
        }

        // Registration lets onBusEvent receive events; it is undone in onDestroy.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        resetState();

        // Draws whatever is stored before any fresh result arrives, using the wide circle and
        // zoom.
        drawLocation(true, 1);

        detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, MyWebViewActivity.class));
            }
        });

    }


    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        mapView.onDestroy();
    }

    private void clearState() {
    }

    /**
     * For the locate layout, clears the located flag and spins the locate button: 300 ms per turn
     * with 5 repeats gives 6 turns, about 1.8 s.
     */
    public void doClick(View v) {
        switch (v.getId()) {
            case R.id.map_locate_layout:
                hasLocation = false;
                clearState();
                Animation rotation = AnimationUtils.loadAnimation(this, R.anim.rotate);
                rotation.setDuration(300);
                rotation.setRepeatCount(5);
                locateButton.startAnimation(rotation);
                break;
        }
    }

    /**
     * Delivered on the main thread, so the map and views can be touched directly. Only
     * LOCATION_URL events start a request; any other event, or a null one, just dismisses the
     * loading indicator.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBusEvent(BaseEvent busEvent) {
        log.Logger.info(tag,"onBusEvent: object = " + busEvent);
        if (busEvent != null) {
            if ("LOCATION_URL".equals(busEvent.getName())) {
                // The object of a LOCATION_URL event must be a LocationUrlData, or this cast
                // throws.
                LocationUrlData data = (LocationUrlData) busEvent.getObject();
                requestLocation(data);
            } else {
                dismissLoading();
            }
        } else {
            dismissLoading();
        }

    }

    private void resetState() {
        clearState();
    }

    // 请求定位结果
    private void requestLocation(LocationUrlData data) {
        // The event's parameter string is appended to the fixed base request.
        String locateUrl = "https://apilocate.amap.com/position?key=YOUR_AMAP_KEY" + data.getUrlparameter();
        ApiClient.getInstance()
                .getService()
                .getLocation(locateUrl)
                .compose(ApiClient.bodyTransformer())
                .subscribe(new ResponseConsumer<ResponseBody>() {
                    @Override
                    public void handle(ResponseBody response) throws Exception {
                        dismissLoading();
                        // The body is read as a string once, logged, then parsed.
                        String json = response.string();
                        log.Logger.info(tag, "string = " + json);
                        JsonParser parser = new JsonParser();
                        JsonElement root = parser.parse(json);
                        if (root != null && root.isJsonObject()) {
                            /** 位置数据 */
                            // 删除之前
                            try {
                                // Removing this user's older rows first means getLastLocation
                                // later finds only this result; a failed delete is logged and the
                                // save still goes ahead.
                                DataSupport.deleteAll(LocationData.class, "vipid = ?", UserPrefs.getVipId());
                            } catch (Exception e) {
                                log.Logger.info(tag, "delete data:" + e.toString());
                            }
                            JsonObject jsonObject = parser.parse(json).getAsJsonObject();
                            // The service payload is read from its result object, while battery
                            // and location type come from the event data rather than the service.
                            JsonObject resultJObject = jsonObject.get("result").getAsJsonObject();
                            LocationData locationData = BaseActivity.gson.fromJson(resultJObject, LocationData.class);
                            locationData.setBattery(data.getBattery());
                            locationData.setLoctionType(data.getLoctionType());
                            locationData.setLocationTime(DateUtils.formatDate(System.currentTimeMillis()));
                            // 设置宝贝id
                            locationData.setVipid(UserPrefs.getVipId());
                            locationData.save();
                            // The marker is rebuilt only when a location string came back;
                            // otherwise the previous marker bitmap and coordinates are drawn
                            // again.
                            if (!TextUtils.isEmpty(locationData.getLocation())) {
                                String coordinates = locationData.getLocation();
                                if(!TextUtils.isEmpty(coordinates)&&coordinates.contains(",")){
                                    latitude = Double.parseDouble(coordinates.split(",")[1]);
                                    longitude = Double.parseDouble(coordinates.split(",")[0]);
                                    hasLocation = true;
                                }
                                // 刷新标注信息
                                createMarkerIcon(locationData);
                            }
                            // The event's location type decides the circle radius and zoom, so
                            // type 2 gives the close 35 m view.
                            drawLocation(false, locationData.getLoctionType());
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void handle(Throwable throwable) throws Exception {
                        dismissLoading();
                        // Loading is dismissed before the base handler runs, so the indicator
                        // stops even if that handler throws.
                        super.handle(throwable);
                        log.Logger.info("getlocation",throwable.getMessage());
                    }
                });
    }
}
