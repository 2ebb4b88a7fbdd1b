// Stand-in for the AMap 3D map SDK (com.amap.api:3dmap): not served by any registry. Holds what is
// put on the map (no tiles: there is no map service here); its MapView draws the circles and
// markers plainly around the camera target.
package com.amap.api.maps;

import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public final class AMap {

    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    final List<CircleOptions> circles = new ArrayList<>();
    final List<MarkerOptions> markers = new ArrayList<>();
    CameraUpdate camera;
    boolean indoorMap;
    boolean myLocationEnabled;
    MyLocationStyle myLocationStyle;

    AMap(MapView view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void clear() {
        circles.clear();
        markers.clear();
        view.invalidate();
    }

    public void showIndoorMap(boolean enabled) {
        indoorMap = enabled;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    public Circle addCircle(CircleOptions options) {
        circles.add(options);
        view.invalidate();
        return new Circle(options);
    }

    public Marker addMarker(MarkerOptions options) {
        markers.add(options);
        view.invalidate();
        return new Marker(options);
    }

    public void moveCamera(CameraUpdate update) {
        camera = update;
        view.invalidate();
    }
}
