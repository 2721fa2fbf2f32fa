/*
 * Drives the screens built on the AMap map library through Robolectric: in-app car navigation, the
 * bus route list with its map and step list, team-mate markers, and choosing a gather point. Each
 * test builds an activity from an Intent. Where one screen opens another, the test takes the
 * Intent that Robolectric recorded as started and uses it to build the next screen, so each
 * hand-off is checked with the extras the real code put in. Before every test, setUp fixes the
 * simulated location outside the scenic area. Results that arrive asynchronously are polled with
 * AppRun.waitFor before anything is asserted.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.Navigation.AMapActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.belronex.hmmaplib.HMMap.HMAGSMap.AGSGeoBean.PoiEntity;
import com.belronex.hmmaplib.HMMap.HMLocation.HMLocationManager;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Navigation.HMMapEnumEntity;
import com.belronex.niushoushan.R;
import com.esri.core.geometry.Point;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import testutil.AppRun;

/** AMap hand-off navigation, bus routes, team-mates on AMap. */
@RunWith(RobolectricTestRunner.class)
public class AMapScreensTest {
    private Application app;

    /**
     * Runs before every test. The Point takes x then y, so the simulated position is longitude
     * 118.7973 and latitude 31.9679; the gather test later expects exactly these values back.
     */
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // the visitor stands at Nanjing South station, outside the scenic area
        HMLocationManager.sharedInstance(app).startSimulateLocation(new Point(118.7973, 31.9679));
    }

    @Test
    public void naviPlansRouteFromCurrentLocation() {
        // navi_type 0 is passed with the destination as separate Latitude and Longitude doubles.
        Intent i = new Intent(app, SimpleGPSNaviActivity.class).putExtra("navi_type", 0)
                .putExtra("Latitude", 31.9050).putExtra("Longitude", 118.7600);
        SimpleGPSNaviActivity a = Robolectric.buildActivity(SimpleGPSNaviActivity.class, i).setup().get();
        TextView info = a.findViewById(R.id.amap_gpsnavi_info_tv);
        // The summary text is filled only after route planning finishes, so the test polls for its
        // prefix before checking the content. The content check passes the text as its message, so
        // a failure shows what was displayed.
        assertTrue(AppRun.waitFor(() -> info.getText().toString().startsWith("全程"), 20000));
        assertTrue(info.getText().toString(), info.getText().toString().contains("全程7."));
        // Exactly two markers must be on screen once the route is shown.
        assertEquals(2, ((MapView) a.findViewById(R.id.amap_gpsnavi_map)).getMap().getMapScreenMarkers().size());
    }

    @Test
    public void busRoutesListMapAndDetail() {
        Intent i = new Intent(app, AMapBusRouteListActivity.class).putExtra("endLat", 31.9270).putExtra("endLon", 118.7420);
        AMapBusRouteListActivity list = Robolectric.buildActivity(AMapBusRouteListActivity.class, i).setup().get();
        ListView lv = list.findViewById(R.id.amap_busroutelist_lv);
        assertTrue(AppRun.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0, 20000));
        // performItemClick with a null view calls the list's item-click listener for row 0 without
        // a row view being laid out.
        lv.performItemClick(null, 0, 0);
        Intent toMap = shadowOf(list).getNextStartedActivity();
        assertEquals(AMBusNaviMapActivity.class.getName(), toMap.getComponent().getClassName());

        // The map screen is built from the recorded Intent, so it sees only the extras the list
        // screen put in for the chosen route.
        AMBusNaviMapActivity map = Robolectric.buildActivity(AMBusNaviMapActivity.class, toMap).setup().get();
        assertTrue(((TextView) map.findViewById(R.id.amap_busnavi_route_tv)).getText().length() > 0);
        map.findViewById(R.id.amap_busnavi_detail_btn).performClick();
        Intent toDetail = shadowOf(map).getNextStartedActivity();
        AMapBusDetailActivity detail = Robolectric.buildActivity(AMapBusDetailActivity.class, toDetail).setup().get();
        ListView steps = detail.findViewById(R.id.amap_bus_detail_route_lv);
        // The detail list needs at least two steps, and the first row's string form must begin
        // with the walking text.
        assertTrue(steps.getAdapter().getCount() >= 2);
        assertTrue(String.valueOf(steps.getAdapter().getItem(0)).startsWith("步行"));
    }

    @Test
    public void aRideOfOneStopShowsWhereToBoardAndAlight() {
        // 宏运大道 is the first stop of 游1路 after Nanjing South station
        Intent i = new Intent(app, AMapBusRouteListActivity.class).putExtra("endLat", 31.957).putExtra("endLon", 118.790);
        // The end point (31.957, 118.790) is the stop described in the comment above, so the first
        // route offered is a single-stop ride.
        AMapBusRouteListActivity list = Robolectric.buildActivity(AMapBusRouteListActivity.class, i).setup().get();
        ListView lv = list.findViewById(R.id.amap_busroutelist_lv);
        assertTrue(AppRun.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0, 20000));
        lv.performItemClick(null, 0, 0);
        AMBusNaviMapActivity map = Robolectric.buildActivity(AMBusNaviMapActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        List<String> titles = new ArrayList<String>();
        // Collects the titles of all markers currently on the map, so the assertion below can
        // print them all if it fails.
        for (Marker m : ((MapView) map.findViewById(R.id.amap_busnavi_map)).getMap().getMapScreenMarkers()) {
            titles.add(m.getTitle());
        }
        assertTrue(titles.toString(), titles.contains("南京南站上车") && titles.contains("宏运大道下车"));
        map.findViewById(R.id.amap_busnavi_detail_btn).performClick();
        AMapBusDetailActivity detail = Robolectric.buildActivity(AMapBusDetailActivity.class, shadowOf(map).getNextStartedActivity()).setup().get();
        ListView steps = detail.findViewById(R.id.amap_bus_detail_route_lv);
        List<Object> rows = new ArrayList<Object>();
        for (int n = 0; n < steps.getAdapter().getCount(); n++) {
            rows.add(steps.getAdapter().getItem(n));
        }
        // The row must equal this whole string, not merely contain a part of it.
        assertTrue(rows.toString(), rows.contains("在南京南站上车乘坐游1路(南京南站-牛首山北门)到宏运大道下车"));
    }

    @Test
    public void teamMatesShownAsMarkersAndNavigable() {
        ArrayList<PoiEntity> mates = new ArrayList<PoiEntity>();
        // Each pair is {latitude, longitude}. The names come from the list size before each add,
        // which gives mate0 and then mate1.
        for (double[] p : new double[][]{{31.95, 118.78}, {31.97, 118.80}}) {
            PoiEntity e = new PoiEntity();
            e.setsPoiName("mate" + mates.size());
            e.setdPoiNavLat(p[0]);
            e.setdPoiNavLng(p[1]);
            mates.add(e);
        }
        Intent i = new Intent(app, MarkerActivity.class).putExtra("poiEntityList", mates);
        MarkerActivity a = Robolectric.buildActivity(MarkerActivity.class, i).setup().get();
        // Gives the map time to load before the markers are counted.
        AppRun.idle(200);
        MapView mv = a.findViewById(R.id.map);
        assertEquals(2, mv.getMap().getMapScreenMarkers().size());
        // Asks for navigation to mates.get(1), whose latitude is 31.97. The started Intent must
        // carry exactly that value, within 1e-9.
        a.mapScenicInforSubMenuBtnClick(HMMapEnumEntity.NavMenuType.goThereBtn, mates.get(1)); // the bar's "go there"
        Intent navi = shadowOf(a).getNextStartedActivity();
        assertNotNull(navi);
        assertEquals(31.97, navi.getDoubleExtra("Latitude", 0), 1e-9);
    }

    @Test
    public void poiModeWithoutAListShowsTheMap() {
        // An Intent with no extras reaches the POI mode with no list, so the map must show no
        // markers.
        MarkerActivity a = Robolectric.buildActivity(MarkerActivity.class, new Intent(app, MarkerActivity.class)).setup().get();
        AppRun.idle(200); // the map reports itself loaded
        assertEquals(0, ((MapView) a.findViewById(R.id.map)).getMap().getMapScreenMarkers().size());
    }

    @Test
    public void gatherPointChosenNextToOwnPosition() {
        // the mates list's gather button opens this outside the area
        Intent i = new Intent(app, MarkerActivity.class).putExtra("isGather", true);
        MarkerActivity a = Robolectric.buildActivity(MarkerActivity.class, i).setup().get();
        AppRun.idle(200);
        MapView mv = a.findViewById(R.id.map);
        // Only an ACTION_UP is dispatched, 60 px right of the view centre. MotionEvent.obtain
        // takes downTime, eventTime, action, x, y and metaState, in that order.
        mv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, mv.getWidth() / 2f + 60, mv.getHeight() / 2f, 0));
        List<Marker> m = mv.getMap().getMapScreenMarkers();
        assertEquals(2, m.size()); // own position, the gather point tapped
        // A tolerance of 1e-3 degrees is about 111 m of latitude, so the tapped point must land
        // near the simulated position set in setUp.
        assertEquals(31.9679, m.get(1).getPosition().latitude, 1e-3);
        assertEquals(118.7973, m.get(1).getPosition().longitude, 1e-3);
    }
}
