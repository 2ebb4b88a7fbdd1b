// Stand-in for the AMap 3D map SDK (com.amap.api:3dmap): not served by any registry. A marker
// added to the map.
package com.amap.api.maps.model;

public final class Marker {

    final MarkerOptions options;

    public Marker(MarkerOptions options) {
        this.options = options;
    }
}
