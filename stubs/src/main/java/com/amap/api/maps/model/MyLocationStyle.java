// Stand-in for the AMap 3D map SDK (com.amap.api:3dmap): not served by any registry. Plain options.
package com.amap.api.maps.model;

public class MyLocationStyle {

    int myLocationType;
    boolean showMyLocation = true;
    int strokeColor;
    int radiusFillColor;
    float strokeWidth;
    BitmapDescriptor myLocationIcon;

    public MyLocationStyle myLocationType(int type) {
        this.myLocationType = type;
        return this;
    }

    public MyLocationStyle showMyLocation(boolean show) {
        this.showMyLocation = show;
        return this;
    }

    public MyLocationStyle strokeColor(int color) {
        this.strokeColor = color;
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        this.radiusFillColor = color;
        return this;
    }

    public MyLocationStyle strokeWidth(float width) {
        this.strokeWidth = width;
        return this;
    }

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        this.myLocationIcon = icon;
        return this;
    }
}
