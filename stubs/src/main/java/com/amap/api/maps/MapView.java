// Stand-in for the AMap 3D map SDK (com.amap.api:3dmap): not served by any registry. A plain view
// with no map tiles; it draws the map's circles and a dot for each marker, centred on the camera.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private final AMap map = new AMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.rgb(236, 234, 228));
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // One metre is drawn as one pixel at zoom 17 and doubles with each zoom level.
        float zoom = map.camera != null ? map.camera.zoom : 17f;
        double pxPerMetre = Math.pow(2, zoom - 17);
        for (com.amap.api.maps.model.CircleOptions c : map.circles) {
            float r = (float) (c.getRadius() * pxPerMetre);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(c.getFillColor());
            canvas.drawCircle(cx, cy, r, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(c.getStrokeColor());
            canvas.drawCircle(cx, cy, r, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.rgb(255, 100, 101));
        if (!map.markers.isEmpty()) {
            canvas.drawCircle(cx, cy, 8f, paint);
        }
    }
}
