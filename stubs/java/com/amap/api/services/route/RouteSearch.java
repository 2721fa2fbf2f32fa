/* Stand-in for the AMap search SDK class of this name (com.amap.api:search, old 2015 API), which cannot be had here:
   plans bus routes over the lines in assets/amap/buslines.json (one ride or one change, walks at both ends). */
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.LocalData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RouteSearch {
    public static final int BusDefault = 0;

    /** Longest walk to the first or from the last station, and between two stations to change, in metres. */
    static final double MAX_WALK = 2000, MAX_CHANGE_WALK = 500;
    /** Walking speed in m/s and the wait at each boarding in seconds. */
    static final double WALK_SPEED = 1.2, WAIT = 300;

    private final Context context;
    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    /** Plans on a worker thread; the listener is called on the main thread with code 0, or 27 if the line data cannot be read. */
    public void calculateBusRouteAsyn(final BusRouteQuery query) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                BusRouteResult result = null;
                int code = 0;
                try {
                    // The plan uses only the two points. The query's mode, city and night flag are
                    // stored but never read, whereas the AMap service plans by them.
                    result = new BusRouteResult(plan(query.fromAndTo.from, query.fromAndTo.to));
                } catch (Exception e) {
                    code = 27;
                }
                final BusRouteResult r = result;
                final int c = code;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) listener.onBusRouteSearched(r, c);
                    }
                });
            }
        }, "RouteSearch").start();
    }

    private static class Line {
        String name, type;
        double speed;
        List<BusStationItem> stations = new ArrayList<BusStationItem>();
    }

    private List<Line> readLines() throws Exception {
        JSONArray arr = LocalData.read(context, "buslines.json");
        List<Line> lines = new ArrayList<Line>();
        for (int i = 0; i < arr.length(); i++) {
            JSONObject o = arr.getJSONObject(i);
            Line fwd = new Line(), back = new Line();
            fwd.name = back.name = o.getString("name");
            fwd.type = back.type = o.getString("type");
            fwd.speed = back.speed = o.getDouble("speedKmh") / 3.6;
            JSONArray st = o.getJSONArray("stations");
            for (int k = 0; k < st.length(); k++) {
                JSONArray s = st.getJSONArray(k);
                BusStationItem item = new BusStationItem(s.getString(0), new LatLonPoint(s.getDouble(1), s.getDouble(2)));
                fwd.stations.add(item);
                back.stations.add(0, item);
            }
            lines.add(fwd);
            lines.add(back);
        }
        return lines;
    }

    List<BusPath> plan(LatLonPoint from, LatLonPoint to) throws Exception {
        List<Line> lines = readLines();
        Map<String, BusPath> best = new LinkedHashMap<String, BusPath>();
        for (Line a : lines) {
            for (int i = 0; i < a.stations.size(); i++) {
                if (d(from, a, i) > MAX_WALK) continue;
                for (int k = i + 1; k < a.stations.size(); k++) {
                    if (d(to, a, k) <= MAX_WALK) {
                        keep(best, a.name, path(from, to, new Line[]{a}, new int[]{i, k}));
                    }
                    for (Line b : lines) {
                        if (b.name.equals(a.name)) continue;
                        for (int m = 0; m < b.stations.size(); m++) {
                            if (dist(a.stations.get(k), b.stations.get(m)) > MAX_CHANGE_WALK) continue;
                            for (int j = m + 1; j < b.stations.size(); j++) {
                                if (d(to, b, j) <= MAX_WALK) {
                                    keep(best, a.name + ">" + b.name, path(from, to, new Line[]{a, b}, new int[]{i, k, m, j}));
                                }
                            }
                        }
                    }
                }
            }
        }
        List<BusPath> paths = new ArrayList<BusPath>(best.values());
        Collections.sort(paths, new Comparator<BusPath>() {
            @Override
            public int compare(BusPath p, BusPath q) {
                return Long.compare(p.getDuration(), q.getDuration());
            }
        });
        return paths.size() > 5 ? new ArrayList<BusPath>(paths.subList(0, 5)) : paths;
    }

    private static void keep(Map<String, BusPath> best, String key, BusPath p) {
        BusPath old = best.get(key);
        if (old == null || p.getDuration() < old.getDuration()) best.put(key, p);
    }

    /** Rides line[n] from station idx[2n] to idx[2n+1], walking from 'from', between rides and to 'to'. */
    private static BusPath path(LatLonPoint from, LatLonPoint to, Line[] rides, int[] idx) {
        BusPath path = new BusPath();
        LatLonPoint here = from;
        for (int n = 0; n < rides.length; n++) {
            Line line = rides[n];
            BusStationItem board = line.stations.get(idx[2 * n]);
            double walk = LatLonPoint.distance(here, board.getLatLonPoint()), ride = 0;
            List<BusStationItem> passed = new ArrayList<BusStationItem>();
            for (int s = idx[2 * n]; s <= idx[2 * n + 1]; s++) {
                if (s > idx[2 * n]) ride += dist(line.stations.get(s - 1), line.stations.get(s));
                passed.add(line.stations.get(s));
            }
            BusStationItem alight = passed.get(passed.size() - 1);
            RouteBusLineItem item = new RouteBusLineItem(line.name, line.type, board, alight,
                    new ArrayList<BusStationItem>(passed.subList(1, Math.max(1, passed.size() - 1))));
            path.addStep(new BusStep(walkItem(walk, board.getBusStationName()), item),
                    (float) walk, (float) ride, Math.round(walk / WALK_SPEED + WAIT + ride / line.speed));
            here = alight.getLatLonPoint();
        }
        double walk = LatLonPoint.distance(here, to);
        path.addStep(new BusStep(walkItem(walk, "终点"), null), (float) walk, 0, Math.round(walk / WALK_SPEED));
        return path;
    }

    private static RouteBusWalkItem walkItem(double metres, String target) {
        return metres < 1 ? null : new RouteBusWalkItem(new WalkStep("步行" + Math.round(metres) + "米到达" + target));
    }

    private static double d(LatLonPoint p, Line line, int i) {
        return LatLonPoint.distance(p, line.stations.get(i).getLatLonPoint());
    }

    private static double dist(BusStationItem a, BusStationItem b) {
        return LatLonPoint.distance(a.getLatLonPoint(), b.getLatLonPoint());
    }

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int rCode);

        void onDriveRouteSearched(DriveRouteResult result, int rCode);

        void onWalkRouteSearched(WalkRouteResult result, int rCode);
    }

    public static class FromAndTo {
        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }
    }

    public static class BusRouteQuery {
        private final FromAndTo fromAndTo;
        private final int mode;
        private final String city;
        private final int nightFlag;

        /** mode: BusDefault (fastest first); city: the city code; nightFlag 1 to include night buses. */
        public BusRouteQuery(FromAndTo fromAndTo, int mode, String city, int nightFlag) {
            this.fromAndTo = fromAndTo;
            this.mode = mode;
            this.city = city;
            this.nightFlag = nightFlag;
        }
    }
}
