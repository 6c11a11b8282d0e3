/*
 * Stand-in for the Baidu map SDK (not served): only the members the app calls. A view that keeps the
 * map state, markers and overlays, and a geocoder that answers through its listener.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

/** Draws a plain background with its markers around the centre; tells the map loaded once attached. */
public class MapView extends View {
    private final BaiduMap map = new BaiduMap();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * Zoom and scale controls are never drawn here, so these calls do nothing; the Baidu MapView
     * shows or hides them.
     */
    public void showZoomControls(boolean show) {
    }

    public void showScaleControl(boolean show) {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(new Runnable() {
            @Override
            public void run() {
                if (map.loadedCallback != null) {
                    map.loadedCallback.onMapLoaded();
                }
            }
        });
    }

    /** A tap gives the place under the finger to the map's click listener. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            MapStatus status = map.getMapStatus();
            float metresPerPixel = (float) Math.pow(2, 18 - status.zoom);
            double latitude = status.target.latitude - (event.getY() - getHeight() / 2f) * metresPerPixel / 110540;
            double longitude = status.target.longitude + (event.getX() - getWidth() / 2f) * metresPerPixel
                    / (111320 * Math.cos(Math.toRadians(status.target.latitude)));
            map.click(new LatLng(latitude, longitude));
        }
        return true;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(236, 232, 222));
        MapStatus status = map.getMapStatus();
        float metresPerPixel = (float) Math.pow(2, 18 - status.zoom);
        paint.setColor(Color.rgb(42, 157, 244));
        for (OverlayOptions overlay : map.getOverlays()) {
            if (overlay instanceof MarkerOptions && ((MarkerOptions) overlay).position != null) {
                MarkerOptions marker = (MarkerOptions) overlay;
                float dx = (float) ((marker.position.longitude - status.target.longitude) * 111320 * Math.cos(Math.toRadians(status.target.latitude)) / metresPerPixel);
                float dy = (float) ((status.target.latitude - marker.position.latitude) * 110540 / metresPerPixel);
                canvas.drawCircle(getWidth() / 2f + dx, getHeight() / 2f + dy, 12, paint);
            }
        }
    }
}
