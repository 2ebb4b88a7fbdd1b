// Stand-in for the AMap 3D map SDK (com.amap.api:3dmap): not served by any registry.
package com.amap.api.maps;

public final class UiSettings {

    int logoBottomMargin;
    boolean zoomControlsEnabled = true;

    UiSettings() {
    }

    public void setLogoBottomMargin(int margin) {
        this.logoBottomMargin = margin;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        this.zoomControlsEnabled = enabled;
    }
}
