/* Stand-in for the AMap search SDK class of this name (com.amap.api:search, old 2015 API), which cannot be had here: answers from the place file assets/amap/pois.json. */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.LocalData;
import com.amap.api.services.core.PoiItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class PoiSearch {
    /** Result codes: 0 success, 27 the place data could not be read. */
    static final int CODE_OK = 0, CODE_NO_DATA = 27;

    private final Context context;
    private Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    /** Searches on a worker thread; the listener is called on the main thread. */
    public void searchPOIAsyn() {
        final Query q = query;
        final SearchBound b = bound;
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                PoiResult result = null;
                int code = CODE_OK;
                try {
                    result = search(q, b);
                } catch (Exception e) {
                    code = CODE_NO_DATA;
                }
                final PoiResult r = result;
                final int c = code;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) listener.onPoiSearched(r, c);
                    }
                });
            }
        }, "PoiSearch").start();
    }

    /** Places whose name holds the keyword and whose type holds one of the categories ("a|b"), within the bound. */
    PoiResult search(Query q, SearchBound b) throws Exception {
        JSONArray all = LocalData.read(context, "pois.json");
        ArrayList<PoiItem> found = new ArrayList<PoiItem>();
        ArrayList<String> cities = new ArrayList<String>();
        for (int i = 0; i < all.length(); i++) {
            JSONObject o = all.getJSONObject(i);
            String title = o.getString("title"), type = o.getString("type");
            // The keyword and categories are plain substring tests on the title and type from the
            // file, unlike the AMap service, which matches and ranks places on its server.
            if (q.keyword.length() > 0 && !title.contains(q.keyword)) continue;
            if (q.category.length() > 0 && !matchesCategory(type, q.category)) continue;
            // The city must equal the place's "city" field exactly, while the AMap service also
            // takes a city code.
            if (q.city.length() > 0 && !q.city.equals(o.optString("city"))) {
                if (!cities.contains(o.optString("city"))) cities.add(o.optString("city"));
                continue;
            }
            if ((q.limitDiscount && !o.optBoolean("discount")) || (q.limitGroupbuy && !o.optBoolean("groupbuy"))) continue;
            PoiItem item = new PoiItem(o.getString("id"), new LatLonPoint(o.getDouble("lat"), o.getDouble("lon")), title, o.optString("address"));
            item.setTypeDes(type);
            item.setAdName(o.optString("adName"));
            item.setTel(o.optString("tel"));
            if (b != null) {
                double d = LatLonPoint.distance(b.center, item.getLatLonPoint());
                if (d > b.radius) continue;
                item.setDistance((int) d);
            }
            found.add(item);
        }
        if (b != null && b.distanceSort) {
            Collections.sort(found, new Comparator<PoiItem>() {
                @Override
                public int compare(PoiItem a, PoiItem c) {
                    return a.getDistance() - c.getDistance();
                }
            });
        }
        int from = Math.min(found.size(), q.pageNum * q.pageSize), to = Math.min(found.size(), from + q.pageSize);
        return new PoiResult(q, new ArrayList<PoiItem>(found.subList(from, to)), cities);
    }

    private static boolean matchesCategory(String type, String category) {
        for (String c : category.split("\\|")) {
            if (c.length() > 0 && type.contains(c)) return true;
        }
        return false;
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemDetailSearched(PoiItemDetail detail, int rCode);
    }

    public static class Query {
        private final String keyword;
        private final String category;
        private final String city;
        private int pageSize = 20;
        private int pageNum = 0;
        private boolean limitDiscount;
        private boolean limitGroupbuy;

        public Query(String keyword, String category, String city) {
            this.keyword = keyword == null ? "" : keyword;
            this.category = category == null ? "" : category;
            this.city = city == null ? "" : city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = Math.max(1, pageSize);
        }

        public void setPageNum(int pageNum) {
            this.pageNum = Math.max(0, pageNum);
        }

        /** Only places marked "discount" in the place file. */
        public void setLimitDiscount(boolean limitDiscount) {
            this.limitDiscount = limitDiscount;
        }

        /** Only places marked "groupbuy" in the place file. */
        public void setLimitGroupbuy(boolean limitGroupbuy) {
            this.limitGroupbuy = limitGroupbuy;
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radius;
        private final boolean distanceSort;

        public SearchBound(LatLonPoint center, int radiusInMeters, boolean isDistanceSort) {
            this.center = center;
            this.radius = radiusInMeters;
            this.distanceSort = isDistanceSort;
        }
    }
}
