/* Stand-in for the AMap 3D map SDK class of this name (com.amap.api:3dmap, old 2015 API), which cannot be had here: the map keeps markers and camera in memory and draws nothing. */
package com.amap.api.maps;

import android.graphics.Point;
import android.view.View;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class AMap {
    static final float MIN_ZOOM = 3, MAX_ZOOM = 19;
    /** How near (pixels) a tap must be to a marker to hit it. */
    static final int HIT_RADIUS = 30;

    private final MapView view;
    private final List<Marker> markers = new ArrayList<Marker>();
    private LatLng center = new LatLng(39.90923, 116.397428);
    private float zoom = 10;
    /**
     * The info-window click listener, drag listener and info-window adapter are only stored and
     * never called in this stub, unlike the SDK, which calls them on info-window taps, marker
     * drags and when building a marker's window.
     */
    private OnInfoWindowClickListener infoWindowClickListener;
    private OnMarkerDragListener markerDragListener;
    private OnMapLoadedListener mapLoadedListener;
    private OnMapClickListener mapClickListener;
    private InfoWindowAdapter infoWindowAdapter;

    AMap(MapView view) {
        this.view = view;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker m = new Marker(markers, options);
        synchronized (markers) {
            markers.add(m);
        }
        return m;
    }

    /** The markers whose position is inside the view, bottom first. */
    public List<Marker> getMapScreenMarkers() {
        Projection p = getProjection();
        List<Marker> out = new ArrayList<Marker>();
        synchronized (markers) {
            for (Marker m : markers) {
                Point s = p.toScreenLocation(m.getPosition());
                if (s.x >= 0 && s.y >= 0 && s.x <= view.mapWidth() && s.y <= view.mapHeight()) out.add(m);
            }
        }
        return out;
    }

    public void moveCamera(CameraUpdate update) {
        LatLngBounds b = update.bounds;
        center = new LatLng((b.southwest.latitude + b.northeast.latitude) / 2, (b.southwest.longitude + b.northeast.longitude) / 2);
        double dx = Projection.worldX(b.northeast.longitude, 256) - Projection.worldX(b.southwest.longitude, 256);
        double dy = Projection.worldY(b.southwest.latitude, 256) - Projection.worldY(b.northeast.latitude, 256);
        double w = Math.max(1, view.mapWidth() - 2 * update.padding), h = Math.max(1, view.mapHeight() - 2 * update.padding);
        double z = Math.min(dx > 0 ? log2(w / dx) : MAX_ZOOM, dy > 0 ? log2(h / dy) : MAX_ZOOM);
        zoom = (float) Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, z));
    }

    private static double log2(double v) {
        return Math.log(v) / Math.log(2);
    }

    public LatLng getCameraTarget() {
        return center;
    }

    public float getCameraZoom() {
        return zoom;
    }

    void setCamera(LatLng center, float zoom) {
        this.center = center;
        this.zoom = zoom;
    }

    public Projection getProjection() {
        return new Projection(center, zoom, view.mapWidth(), view.mapHeight());
    }

    /** A tap at view pixel (x, y): the topmost marker near it, else the map. */
    void onTap(int x, int y) {
        Projection p = getProjection();
        List<Marker> onScreen = getMapScreenMarkers();
        for (int i = onScreen.size() - 1; i >= 0; i--) {
            Point s = p.toScreenLocation(onScreen.get(i).getPosition());
            if (Math.hypot(s.x - x, s.y - y) <= HIT_RADIUS) {
                // A tap near a marker just ends here: this stub calls no marker listener and shows
                // no info window, unlike the SDK, which reports marker taps.
                return;
            }
        }
        if (mapClickListener != null) mapClickListener.onMapClick(p.fromScreenLocation(new Point(x, y)));
    }

    void loaded() {
        if (mapLoadedListener != null) mapLoadedListener.onMapLoaded();
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener l) {
        infoWindowClickListener = l;
    }

    public void setOnMarkerDragListener(OnMarkerDragListener l) {
        markerDragListener = l;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener l) {
        mapLoadedListener = l;
    }

    public void setOnMapClickListener(OnMapClickListener l) {
        mapClickListener = l;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }
}
