/* Stand-in for the AMap 3D map SDK class of this name (com.amap.api:3dmap, old 2015 API), which cannot be had here: the map keeps markers and camera in memory and draws nothing. */
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;

public class MapView extends View {
    private final AMap map = new AMap(this);
    private boolean resumed;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        BitmapDescriptorFactory.init(context);
    }

    public AMap getMap() {
        return map;
    }

    /** Restores the camera saved by onSaveInstanceState and reports the map loaded once the caller's onCreate is done. */
    public void onCreate(Bundle state) {
        if (state != null && state.containsKey("amap.zoom")) {
            map.setCamera(new LatLng(state.getDouble("amap.lat"), state.getDouble("amap.lng")), state.getFloat("amap.zoom"));
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                map.loaded();
            }
        });
    }

    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    public void onSaveInstanceState(Bundle out) {
        out.putDouble("amap.lat", map.getCameraTarget().latitude);
        out.putDouble("amap.lng", map.getCameraTarget().longitude);
        out.putFloat("amap.zoom", map.getCameraZoom());
    }

    public void onDestroy() {
        resumed = false;
    }

    /** Size used by the camera: the laid-out size, or the screen before layout. */
    int mapWidth() {
        return getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
    }

    int mapHeight() {
        return getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_UP) map.onTap((int) e.getX(), (int) e.getY());
        return true;
    }
}
