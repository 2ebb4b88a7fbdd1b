// Stand-in for the AMap 3D map SDK (com.amap.api:3dmap): not served by any registry. A circle
// added to the map.
package com.amap.api.maps.model;

public final class Circle {

    final CircleOptions options;

    public Circle(CircleOptions options) {
        this.options = options;
    }
}
