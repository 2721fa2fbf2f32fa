/* Stand-in for the AMap 3D map SDK class of this name (com.amap.api:3dmap, old 2015 API), which cannot be had here: the map keeps markers and camera in memory and draws nothing. */
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.LatLng;

/** Web Mercator with 256-pixel tiles, for the map's current camera and size. */
public final class Projection {
    private final double centerX, centerY, worldSize;
    private final int width, height;

    Projection(LatLng center, float zoom, int width, int height) {
        this.worldSize = 256 * Math.pow(2, zoom);
        this.centerX = worldX(center.longitude, worldSize);
        this.centerY = worldY(center.latitude, worldSize);
        this.width = width;
        this.height = height;
    }

    static double worldX(double lon, double worldSize) {
        return (lon + 180) / 360 * worldSize;
    }

    static double worldY(double lat, double worldSize) {
        double f = Math.toRadians(Math.max(-85.0511, Math.min(85.0511, lat)));
        return (1 - Math.log(Math.tan(f) + 1 / Math.cos(f)) / Math.PI) / 2 * worldSize;
    }

    public Point toScreenLocation(LatLng p) {
        return new Point((int) Math.round(worldX(p.longitude, worldSize) - centerX + width / 2.0),
                (int) Math.round(worldY(p.latitude, worldSize) - centerY + height / 2.0));
    }

    public LatLng fromScreenLocation(Point p) {
        double x = p.x - width / 2.0 + centerX, y = p.y - height / 2.0 + centerY;
        double lon = x / worldSize * 360 - 180;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / worldSize))));
        return new LatLng(lat, lon);
    }
}
