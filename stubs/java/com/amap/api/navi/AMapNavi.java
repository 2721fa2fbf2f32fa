/* Stand-in for the AMap navigation SDK class of this name (com.amap.api:navi, old 2015 API), which cannot be had here.
   It has no road network: it plans the way between the two points along the great circle and reports it through its listener. */
package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

public class AMapNavi {
    public static final int DrivingDefault = 0;
    /** Error code for a start or end point that is missing or not on the earth. */
    public static final int ERROR_POINT = 3;
    /** Speeds in m/s used for the time of a drive and of a walk. */
    static final double DRIVE_SPEED = 30 / 3.6, WALK_SPEED = 1.2;

    private static AMapNavi instance;
    private AMapNaviListener listener;
    private AMapNaviPath naviPath;
    private final Handler main = new Handler(Looper.getMainLooper());

    private AMapNavi() {
    }

    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null) instance = new AMapNavi();
        return instance;
    }

    public void setAMapNaviListener(AMapNaviListener listener) {
        this.listener = listener;
    }

    public AMapNaviPath getNaviPath() {
        return naviPath;
    }

    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> wayPoints, int strategy) {
        List<NaviLatLng> points = new ArrayList<NaviLatLng>();
        if (from != null && !from.isEmpty()) points.add(from.get(0));
        if (wayPoints != null) points.addAll(wayPoints);
        if (to != null && !to.isEmpty()) points.add(to.get(0));
        return calculate(points, from != null && to != null && !from.isEmpty() && !to.isEmpty(), DRIVE_SPEED);
    }

    public boolean calculateWalkRoute(NaviLatLng from, NaviLatLng to) {
        List<NaviLatLng> points = new ArrayList<NaviLatLng>();
        points.add(from);
        points.add(to);
        return calculate(points, true, WALK_SPEED);
    }

    private boolean calculate(final List<NaviLatLng> points, boolean ends, double speed) {
        boolean ok = ends;
        for (NaviLatLng p : points) {
            ok &= p != null && Math.abs(p.getLatitude()) <= 90 && Math.abs(p.getLongitude()) <= 180
                    && !(p.getLatitude() == 0 && p.getLongitude() == 0);
        }
        if (ok) {
            double length = 0;
            for (int i = 1; i < points.size(); i++) length += distance(points.get(i - 1), points.get(i));
            naviPath = new AMapNaviPath(points, (int) Math.round(length), (int) Math.round(length / speed));
        }
        final boolean success = ok;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                if (success) listener.onCalculateRouteSuccess();
                else listener.onCalculateRouteFailure(ERROR_POINT);
            }
        });
        return ok;
    }

    /** Great-circle distance in metres. */
    static double distance(NaviLatLng a, NaviLatLng b) {
        double f1 = Math.toRadians(a.getLatitude()), f2 = Math.toRadians(b.getLatitude());
        double df = f2 - f1, dl = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(df / 2) * Math.sin(df / 2) + Math.cos(f1) * Math.cos(f2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * 6371000.0 * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
