/*
 * Drives on-device route guidance. responseToRouteResult keeps the solved route pieces and request
 * points, getNaviDataFromResult has the listener draw them, and resumeNav subscribes to location
 * updates that feed followLocation until stopNav or arrival. followLocation snaps each position to
 * the nearest route segment, derives the remaining distances, and reports piece changes, turn
 * prompts, yaw and arrival to the listener, playing audio through the play manager. On yaw it asks
 * for a new route from the current position, and the result comes back through replanHandler to
 * replace the kept route. All of this state lives in one shared instance, so only one navigation
 * is held at a time.
 */
package com.belronex.hmroutinglib.hmdev.navi;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.belronex.hmgeoengine.bean.HmGeoPoint;
import com.belronex.hmgeoengine.bean.HmGeoRoute;
import com.belronex.hmmaplib.HMMap.HMAGSMap.AGSGeoBean.NaviPoint;
import com.belronex.hmmaplib.HMMap.HMLocation.HMLocationDelegate;
import com.belronex.hmmaplib.HMMap.HMLocation.HMLocationManager;
import com.belronex.hmroutinglib.hmdev.navibean.LocalNavRouteSolveRequest;
import com.belronex.hmroutinglib.hmdev.navibean.LocalNavRouteSolveResponse;
import com.esri.core.geometry.Point;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地导航控制：把解算结果变成绘制的线路，导航时跟随位置，提示转向、剩余距离和到达。
 * Callbacks go to the one registered HmLocalNavLisenner.
 */
public class HmLocalNaviManager implements HMLocationDelegate {

    public enum NAV_ERROR_CODE {
        NAV_ERROR_NO_ROUTE
    }

    private static HmLocalNaviManager manager;

    private Context context;
    private HmLocalNavLisenner lisenner;
    private HmLocalNavPlayManager playManager;

    /** solved pieces in travel order, and the request points (start, then each leg's end) */
    private List<HmGeoRoute> routes = new ArrayList<HmGeoRoute>();
    private List<NaviPoint> naviPts = new ArrayList<NaviPoint>();
    private NaviPoint.NAV_TYPE navType = NaviPoint.NAV_TYPE.NAV_WALK;
    private double totalLength;

    private boolean isNavigating;
    /**
     * -1 means no piece has been announced yet, so the next position reports its piece.
     */
    private int curRouteIndex = -1;
    /**
     * The piece whose turn prompt has already played, so each turn is spoken once.
     */
    private int promptedTurnIndex = -1;
    /**
     * Set once a yaw has been reported and a new route requested, and cleared when a position is
     * back within the yaw distance, so one departure triggers one request.
     */
    private boolean isYaw;

    /** the route planned again after leaving the route replaces the kept one, as the first planning's result does */
    private Handler replanHandler = new Handler(Looper.getMainLooper()) {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            // Results that arrive after stopNav are dropped.
            if (msg.what == HmLocalNavAudio.SEARCH_ROUTE_SUCCESS && isNavigating) {
                responseToRouteResult((List<LocalNavRouteSolveResponse>) msg.obj);
                resumeNav();
            }
        }
    };

    /**
     * The context passed last wins, stored as the application context when there is one; a null
     * context leaves the stored one unchanged.
     */
    public static synchronized HmLocalNaviManager sharedInstance(Context context) {
        if (null == manager) {
            manager = new HmLocalNaviManager();
        }
        if (null != context) {
            manager.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        return manager;
    }

    /**
     * Each registration replaces the listener and builds a new play manager for the given audio
     * path; audio plays only once a play manager exists.
     */
    public void regisLocalNaviLisenner(HmLocalNavLisenner lisenner, String audioPath) {
        this.lisenner = lisenner;
        this.playManager = new HmLocalNavPlayManager(audioPath);
    }

    public void unRegisLocalNaviLisenner() {
        this.lisenner = null;
    }

    /**
     * Keeps the solved legs and has the listener draw them; no route at all is a failure.
     */
    public void responseToRouteResult(List<LocalNavRouteSolveResponse> routeResults) {
        routes = new ArrayList<HmGeoRoute>();
        naviPts = new ArrayList<NaviPoint>();
        totalLength = 0;
        // Pieces with no request section or no solved route are skipped. The first kept piece
        // gives the start point and routing mode, and every kept piece adds its end point, so
        // naviPts is never empty while routes is not.
        if (null != routeResults) {
            for (LocalNavRouteSolveResponse response : routeResults) {
                if (null == response.getRequestSection() || null == response.getResponseRouteSolves()
                        || response.getResponseRouteSolves().isEmpty()) {
                    continue;
                }
                if (naviPts.isEmpty()) {
                    naviPts.add(response.getRequestSection().getStartPoint());
                    navType = response.getRequestSection().getNavType();
                }
                naviPts.add(response.getRequestSection().getEndPoint());
                for (HmGeoRoute route : response.getResponseRouteSolves()) {
                    routes.add(route);
                    totalLength += route.getfLength();
                }
            }
        }
        // Reset so the first position on the new route announces its piece and may prompt its turn
        // again.
        curRouteIndex = -1;
        promptedTurnIndex = -1;
        if (routes.isEmpty()) {
            if (null != lisenner) {
                lisenner.localNavFailed(NAV_ERROR_CODE.NAV_ERROR_NO_ROUTE);
            }
            return;
        }
        getNaviDataFromResult();
    }

    /**
     * Hands the kept route to the listener again (a navigation screen opened on a solved preview).
     */
    public void getNaviDataFromResult() {
        if (null == lisenner || routes.isEmpty()) {
            return;
        }
        List<Point> points = new ArrayList<Point>();
        for (HmGeoRoute route : routes) {
            for (HmGeoPoint pt : route.getMidGeoPoints()) {
                points.add(new Point(pt.getPtx(), pt.getPty()));
            }
        }
        lisenner.localNavDrawNavRouteLineWithPts(points, navType, naviPts, totalLength);
    }

    /** starts (or goes on) following the location along the kept route */
    public void resumeNav() {
        if (routes.isEmpty() || null == context) {
            return;
        }
        isNavigating = true;
        HMLocationManager locationManager = HMLocationManager.sharedInstance(context);
        locationManager.registerLocationObserver(this);
        Location current = locationManager.getCurrentLocation();
        // A location with longitude 0 is not followed; guidance waits for the next update.
        if (null != current && current.getLongitude() != 0) {
            followLocation(current.getLongitude(), current.getLatitude());
        }
    }

    public void stopNav() {
        isNavigating = false;
        curRouteIndex = -1;
        promptedTurnIndex = -1;
        if (null != context) {
            // posted: stopNav also runs inside a location callback, while the observers are iterated
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Re-checked when run, so a resumeNav issued in between keeps the observer
                    // registered.
                    if (!isNavigating) {
                        HMLocationManager.sharedInstance(context).unRegisterLocationObserver(HmLocalNaviManager.this);
                    }
                }
            });
        }
    }

    public void naviInfoPlay(String naviInfo) {
        if (null != playManager && null != context) {
            playManager.naviInfoPlay(naviInfo, context);
        }
    }

    public List<HmGeoRoute> naviRouteCollection() {
        return routes;
    }

    @Override
    public void didUpdateLSLocation(Location location, Location lastLocation, float angle) {
        if (isNavigating && null != location) {
            followLocation(location.getLongitude(), location.getLatitude());
        }
    }

    /**
     * Snaps the position to the route, then reports the remaining lengths, the next turn (once per
     * piece), the turn prompt inside the turn zone, leaving the route (yaw, then planned again) and the arrival.
     */
    private void followLocation(double lon, double lat) {
        // Copied once, so a listener cleared by unRegisLocalNaviLisenner during this update does
        // not lead to a null call halfway through.
        HmLocalNavLisenner pLisenner = lisenner;
        int bestRoute = -1;
        double bestDis = Double.MAX_VALUE, bestRemainInRoute = 0;
        for (int i = 0; i < routes.size(); i++) {
            List<HmGeoPoint> pts = routes.get(i).getMidGeoPoints();
            double along = 0, pieceLen = pieceLength(pts);
            for (int k = 0; k + 1 < pts.size(); k++) {
                HmGeoPoint a = pts.get(k), b = pts.get(k + 1);
                double segLen = distance(a.getPtx(), a.getPty(), b.getPtx(), b.getPty());
                double t = projection(lon, lat, a, b);
                double px = a.getPtx() + (b.getPtx() - a.getPtx()) * t, py = a.getPty() + (b.getPty() - a.getPty()) * t;
                double dis = distance(lon, lat, px, py);
                if (dis < bestDis) {
                    bestDis = dis;
                    bestRoute = i;
                    // Remaining length within this piece from the projected point: for a 300 m
                    // piece made of 100 m and 200 m segments, a projection a quarter of the way
                    // along the second segment gives 300 - 100 - 50 = 150 m.
                    bestRemainInRoute = pieceLen - along - segLen * t;
                }
                along += segLen;
            }
        }
        if (bestRoute < 0 || null == pLisenner) {
            return;
        }
        // Later pieces add their own getfLength values rather than recomputed lengths.
        double remainTotal = bestRemainInRoute;
        for (int i = bestRoute + 1; i < routes.size(); i++) {
            remainTotal += routes.get(i).getfLength();
        }

        // 偏航：从当前位置重新规划到同一目的地
        if (bestDis > HmLocalNavAudio.NAV_YAW_DISTANCE) {
            // Only the first far position asks for a new route, and only to the final request
            // point. While the position stays far, later updates fall through and keep reporting
            // progress on the old route.
            if (!isYaw) {
                isYaw = true;
                naviInfoPlay(HmLocalNavAudio.AFD_YOU_ARE_YAW);
                List<LocalNavRouteSolveRequest> requests = new ArrayList<LocalNavRouteSolveRequest>();
                requests.add(new LocalNavRouteSolveRequest(new NaviPoint("起点", lon, lat), naviPts.get(naviPts.size() - 1), -1, navType, false));
                new ProgressBarAsyncTask(replanHandler, requests).execute(100, 100);
                return;
            }
        } else {
            isYaw = false;
        }

        HmGeoRoute curRoute = routes.get(bestRoute);
        if (bestRoute != curRouteIndex) {
            curRouteIndex = bestRoute;
            // On the last piece, the current piece is passed as the next one.
            HmGeoRoute nextRoute = bestRoute + 1 < routes.size() ? routes.get(bestRoute + 1) : curRoute;
            pLisenner.localNavUpdateUIWithNextRoute(nextRoute, curRoute.getAction());
        }
        pLisenner.localNavPathRemainLength(remainTotal, bestRemainInRoute);
        NaviPoint curPoint = new NaviPoint("当前位置", lon, lat);
        pLisenner.localNavUpdateMapWithCurPoint(curPoint, naviPts.get(naviPts.size() - 1));

        // 到达
        if (remainTotal < HmLocalNavAudio.NAV_DISTANCE_END) {
            // stopNav runs before localNavStop, so the listener sees navigation already ended.
            stopNav();
            pLisenner.localNavStop();
            return;
        }

        // 转向区域
        double turnZone = navType == NaviPoint.NAV_TYPE.NAV_DRIVE ? HmLocalNavAudio.NAV_DIDTOTURN_CAR : HmLocalNavAudio.NAV_DIDTURN_WALK;
        // The turn at the end of this piece is prompted once, and only when another piece follows
        // and the length left in this piece is under the walking or driving turn zone.
        if (bestRoute + 1 < routes.size() && bestRemainInRoute < turnZone && promptedTurnIndex != bestRoute) {
            promptedTurnIndex = bestRoute;
            HmGeoPoint turnPoint = curRoute.getEndGeoPoint();
            if (null != turnPoint) {
                pLisenner.localNavShowIsTurn(turnPoint.getPtx(), turnPoint.getPty());
            }
            String code = actionToAudio(curRoute.getAction());
            if (null != code) {
                naviInfoPlay(code);
            }
        }
    }

    private String actionToAudio(String action) {
        boolean isDrive = navType == NaviPoint.NAV_TYPE.NAV_DRIVE;
        // The first matching word wins: U-turn is checked before keep-left or keep-right, and
        // those before plain left or right turns. An action with none of these words plays
        // nothing.
        if (action.contains("掉头")) {
            return HmLocalNavAudio.AFD_TURN_BACK;
        } else if (action.contains("靠左")) {
            return isDrive ? HmLocalNavAudio.AFD_KEEP_LEFT_DRIVE : HmLocalNavAudio.AFD_KEEP_LEFT_WALK;
        } else if (action.contains("靠右")) {
            return isDrive ? HmLocalNavAudio.AFD_KEEP_RIGHT_DRIVE : HmLocalNavAudio.AFD_KEEP_RIGHT_WALK;
        } else if (action.contains("左转")) {
            return HmLocalNavAudio.AFD_TURN_LEFT;
        } else if (action.contains("右转")) {
            return HmLocalNavAudio.AFD_TURN_RIGHT;
        } else if (action.contains("直行")) {
            return HmLocalNavAudio.AFD_GO_STRAIGHT;
        }
        return null;
    }

    private static double pieceLength(List<HmGeoPoint> pts) {
        double len = 0;
        for (int k = 0; k + 1 < pts.size(); k++) {
            len += distance(pts.get(k).getPtx(), pts.get(k).getPty(), pts.get(k + 1).getPtx(), pts.get(k + 1).getPty());
        }
        return len;
    }

    /** position of (lon, lat) projected on segment a-b, 0..1 */
    private static double projection(double lon, double lat, HmGeoPoint a, HmGeoPoint b) {
        // Longitude differences are scaled by the cosine of the segment start's latitude so both
        // axes have roughly equal length. t is clamped, so a position beyond an end snaps to that
        // end, and a zero-length segment gives 0.
        double c = Math.cos(Math.toRadians(a.getPty()));
        double vx = (b.getPtx() - a.getPtx()) * c, vy = b.getPty() - a.getPty();
        double wx = (lon - a.getPtx()) * c, wy = lat - a.getPty();
        double l2 = vx * vx + vy * vy;
        double t = l2 > 0 ? (vx * wx + vy * wy) / l2 : 0;
        return Math.max(0, Math.min(1, t));
    }

    /** metres between two lon/lat points (equirectangular, fine inside a scenic area) */
    private static double distance(double lon1, double lat1, double lon2, double lat2) {
        // 6378137 m is the WGS84 equatorial radius; a difference of 0.001 degrees of latitude
        // gives about 111 m.
        double r = 6378137.0;
        double dx = Math.toRadians(lon2 - lon1) * Math.cos(Math.toRadians((lat1 + lat2) / 2)) * r;
        double dy = Math.toRadians(lat2 - lat1) * r;
        return Math.sqrt(dx * dx + dy * dy);
    }
}
