/*
 * Exercises the scenic-area map end to end under Robolectric with native graphics. It covers
 * opening the map from a spot page, tapping places, solving walking routes, re-routing and
 * arriving during navigation, map search, and the route detail list. setUp copies the map and
 * navigation data, fixes the simulated location at the east gate, and starts spot broadcasting.
 * Most tests enter through fromSpot, which presses a button on a spot detail screen and builds the
 * map from the Intent that screen started. Solved routes are read from the shared
 * HmLocalNaviManager instance through solved(), which waits until that instance reports any route.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.Navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belronex.hmgeoengine.bean.HmGeoRoute;
import com.belronex.hmmaplib.HMMap.HMAGSMap.AGSGeoBean.PoiEntity;
import com.belronex.hmmaplib.HMMap.HMLocation.HMLocationManager;
import com.belronex.hmroutinglib.hmdev.navi.HmLocalNaviManager;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.Route.RouteSpotDetailActivity;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Navigation.HMMapCommonUtil;
import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.HMMapManager.SpotBroadCastManager;
import com.belronex.niushoushan.Niushoushan.Public.PublicUtil;
import com.belronex.niushoushan.Niushoushan.View.MapThematicLayers.HMTextMarkerSymbolLayer;
import com.belronex.niushoushan.R;
import com.esri.android.map.MapView;
import com.esri.core.geometry.Point;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

import testutil.AppRun;

/** The scenic map, route preview, turn-by-turn navigation, map search and route detail. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)                 // the map draws its labels with real text metrics
public class NavigationJobsTest {
    /**
     * Point is x then y, so this is longitude 118.7585 and latitude 31.9051. setUp sets it as the
     * simulated location for every test.
     */
    private static final Point EAST_GATE = new Point(118.7585, 31.9051);
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));   // audio plays as 1 s
        PublicUtil.checkSDCardMapFile(app);                       // nss/MapData and nss/LocalNav from the assets
        HMLocationManager.sharedInstance(app).startSimulateLocation(EAST_GATE);
        SpotBroadCastManager.sharedInstance(app).initDataAndStartBroadcast(app);
    }

    /** presses a button of a spot's detail screen ("在地图上查看" or "到这去") and opens the map it starts */
    private HMMapActivity fromSpot(String spotId, int button) {
        // The spot is chosen only by the sSpotId extra. The button id then decides whether the map
        // opens to view the spot or to route to it.
        RouteSpotDetailActivity spot = Robolectric.buildActivity(RouteSpotDetailActivity.class,
                new Intent(app, RouteSpotDetailActivity.class).putExtra("sSpotId", spotId)).setup().get();
        spot.findViewById(button).performClick();
        Intent intent = shadowOf(spot).getNextStartedActivity();
        // This fails here if the button started a different screen, before any map assertion runs.
        assertEquals(HMMapActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(HMMapActivity.class, intent).setup().get();
    }

    private List<HmGeoRoute> solved() {
        // Waits until the manager reports at least one route, then returns the manager's
        // collection at that moment.
        assertTrue(AppRun.waitFor(() -> !HmLocalNaviManager.sharedInstance(app).naviRouteCollection().isEmpty(), 20000));
        return HmLocalNaviManager.sharedInstance(app).naviRouteCollection();
    }

    @Test
    public void mapShowsAPlaceInTheCarousel() {
        HMMapActivity map = fromSpot("1", R.id.Rela_Spot);
        View flow = map.findViewById(R.id.navigation_map_scrollview);
        assertTrue(AppRun.waitFor(() -> flow.getVisibility() == View.VISIBLE, 20000));
        TextView name = flow.findViewById(R.id.navigation_map_scrollview_scenic_position_text);
        assertEquals("佛顶宫", name.getText().toString());
    }

    @Test
    public void goThereSolvesAWalkInsideTheAreaAndRefusesANearTarget() {
        fromSpot("2", R.id.Rela_Lead);
        double length = 0;
        // The route comes back as segments, so their lengths are summed. The tolerance of 30
        // accepts a total from 2628 to 2688 m.
        for (HmGeoRoute r : solved()) length += r.getfLength();
        assertEquals(2658, length, 30);                          // east gate to the pagoda, by the south-east road

        // This point lies within 1e-4 degrees of latitude of the pagoda end (31.895) checked in
        // the re-route test. Starting here makes the map refuse to navigate and show a toast
        // instead of solving a route.
        HMLocationManager.sharedInstance(app).startSimulateLocation(new Point(118.7401, 31.8951));
        fromSpot("2", R.id.Rela_Lead);
        assertTrue(AppRun.waitFor(() -> ShadowToast.showedToast("目的地在附近，无需导航"), 20000));
    }

    /** "到这去" from the pagoda's page, then the preview's start button: the navigation screen */
    private HMNavigationMapActivity navigateToPagoda() {
        HMMapActivity map = fromSpot("2", R.id.Rela_Lead);
        solved();
        // The start button is polled for because it is found only after the route preview is
        // shown.
        assertTrue(AppRun.waitFor(() -> map.findViewById(R.id.navigation_map_scrollview_naviroute_startnavi_ivbtn) != null, 20000));
        map.findViewById(R.id.navigation_map_scrollview_naviroute_startnavi_ivbtn).performClick();
        Intent intent = shadowOf(map).getNextStartedActivity();
        assertEquals(HMNavigationMapActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(HMNavigationMapActivity.class, intent).setup().get();
    }

    @Test
    public void mapDrawsThePlacesAndATapNextToOneSelectsIt() {
        HMMapActivity map = Robolectric.buildActivity(HMMapActivity.class).setup().get();      // as the home page's map button opens it
        MapView mv = map.findViewById(R.id.map_mapview);
        // Takes the first layer of type HMTextMarkerSymbolLayer. Optional.get throws if the map
        // has no such layer.
        HMTextMarkerSymbolLayer places = (HMTextMarkerSymbolLayer) Arrays.stream(mv.getLayers()).filter(l -> l instanceof HMTextMarkerSymbolLayer).findFirst().get();
        // Waits for both conditions: a scale of exactly 10000 and the east gate present among the
        // layer's features. Tapping earlier could miss, because the screen conversion below
        // depends on the final extent.
        assertTrue(AppRun.waitFor(() -> mv.getScale() == 10000                                 // loaded and located at the east gate
                && places.queryAllGraphicFeatures().stream().anyMatch(p -> "东门".equals(p.getsPoiName())), 20000));
        // The map point is converted to screen pixels at the current extent. The single-tap
        // listener is then called directly with those pixels, without going through touch events.
        Point tap = mv.toScreenPoint(new Point(118.7598, 31.9052));                            // 28 m from the gate
        mv.getOnSingleTapListener().onSingleTap((float) tap.getX(), (float) tap.getY());
        View flow = map.findViewById(R.id.navigation_map_scrollview);
        assertTrue(AppRun.waitFor(() -> flow.getVisibility() == View.VISIBLE, 20000));
        // A tapped place without a detail page fills the withoutdetail text view. The carousel
        // test reads scenic_position_text instead.
        assertEquals("东门", ((TextView) flow.findViewById(R.id.navigation_map_scrollview_withoutdetail_position_text)).getText().toString());
    }

    @Test
    public void leavingTheRouteGetsANewRouteToTheSameDestination() {
        HMNavigationMapActivity navi = navigateToPagoda();
        HMLocationManager.sharedInstance(app).startSimulateLocation(new Point(118.7520, 31.9050));   // west on the gate road, off the south-east route
        TextView toTurn = navi.findViewById(R.id.navigation_navimap_goway_text);
        assertTrue(AppRun.waitFor(() -> "185米".contentEquals(toTurn.getText()), 20000));             // to the first junction of the new route
        assertEquals("佛顶宫大道", ((TextView) navi.findViewById(R.id.navigation_navimap_position_text)).getText().toString());
        List<HmGeoRoute> now = HmLocalNaviManager.sharedInstance(app).naviRouteCollection();
        // The last segment ends at latitude 31.895 (the y of its end point), so the new route
        // still leads to the pagoda.
        assertEquals(31.895, now.get(now.size() - 1).getEndGeoPoint().getPty(), 1e-6);                // still to the pagoda
    }

    @Test
    public void navigationFollowsTheLocationAndEndsOnArrival() {
        HMNavigationMapActivity navi = navigateToPagoda();

        HMLocationManager.sharedInstance(app).startSimulateLocation(new Point(118.7595, 31.9050));   // on the road, 47 m before the first turn
        TextView toTurn = navi.findViewById(R.id.navigation_navimap_goway_text);
        // The distance text moves from the preview value to 45 m once the new simulated position
        // has been taken up.
        assertTrue(AppRun.waitFor(() -> "45米".contentEquals(toTurn.getText()), 20000));
        assertEquals("右转进入", ((TextView) navi.findViewById(R.id.navigation_navimap_direction_text)).getText().toString());
        assertEquals("东南路", ((TextView) navi.findViewById(R.id.navigation_navimap_position_text)).getText().toString());
        HMLocationManager.sharedInstance(app).startSimulateLocation(new Point(118.7401, 31.8951));
        // Moving to the pagoda point finishes the navigation activity, so the test polls
        // isFinishing.
        assertTrue(AppRun.waitFor(navi::isFinishing, 20000));
    }

    @Test
    public void searchReturnsItsPlacesToTheMapAndARouteListsItsRoads() {
        HMNavigationSearchActivity search = Robolectric.buildActivity(HMNavigationSearchActivity.class).setup().get();
        EditText key = search.findViewById(R.id.navigation_search_edittext);
        key.setText("佛顶");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The search screen sets a result Intent instead of starting a screen. The key 佛顶 must
        // return exactly two places under initByLocationPois.
        Intent result = shadowOf(search).getResultIntent();
        assertNotNull(result);
        assertEquals(2, ((List<?>) result.getSerializableExtra("initByLocationPois")).size());

        fromSpot("2", R.id.Rela_Lead);
        List<HmGeoRoute> routes = solved();
        PoiEntity target = new PoiEntity();
        target.setsPoiName("佛顶塔");
        // The detail Intent is built by hand from the solved routes through HMMapCommonUtil, so
        // this checks the detail screen itself, not how the map opens it.
        Intent detail = new Intent(app, HMNavigationRouteDetailActivity.class)
                .putExtra("Navigation_RouteTitle", "到佛顶塔")
                .putExtra("Navigation_RouteDetail", (Serializable) new HMMapCommonUtil(app)
                        .getNavRouteDetailInfos(routes, target, app));
        HMNavigationRouteDetailActivity list = Robolectric.buildActivity(HMNavigationRouteDetailActivity.class, detail).setup().get();
        ListView rows = list.findViewById(R.id.lv_navroute);
        // The detail list shows one row per solved route segment.
        assertEquals(routes.size(), rows.getAdapter().getCount());
    }
}
