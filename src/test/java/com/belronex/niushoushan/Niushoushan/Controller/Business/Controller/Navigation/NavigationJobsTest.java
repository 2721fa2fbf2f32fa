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

import com.belronex.hmmaplib.HMMap.HMAGSMap.AGSGeoBean.PoiEntity;
import com.belronex.hmmaplib.HMMap.HMLocation.HMLocationManager;
import com.belronex.hmroutinglib.hmdev.navi.HmLocalNaviManager;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Navigation.HMMapCommonUtil;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Navigation.HMMapManager;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.TourismService.PoiManager;
import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.HMMapManager.SpotBroadCastManager;
import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.LanguageManager.LanguageManager;
import com.belronex.niushoushan.Niushoushan.Public.PublicUtil;
import com.belronex.niushoushan.R;
import com.esri.core.geometry.Point;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.util.List;

import testutil.AppRun;

/** Issue 8: the scenic map, route preview, turn-by-turn navigation, map search and route detail. */
@RunWith(RobolectricTestRunner.class)
public class NavigationJobsTest {
    private static final Point EAST_GATE = new Point(118.7585, 31.9051);
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        PublicUtil.checkSDCardMapFile(app);                       // nss/MapData and nss/LocalNav from the assets
        SpotBroadCastManager.sharedInstance(app).initDataAndStartBroadcast(app);
        HMLocationManager.sharedInstance(app).startSimulateLocation(EAST_GATE);
    }

    private PoiEntity spot(String name) {
        List<PoiEntity> spots = new PoiManager(app).getPoiByPoiType("1", LanguageManager.getInstance(app).getCurrentLnaguage(), null);
        for (PoiEntity p : spots) if (name.equals(p.getsPoiName())) return p;
        throw new AssertionError(name);
    }

    private HMMapActivity openMap() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(HMMapActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(HMMapActivity.class, intent).setup().get();
    }

    @Test
    public void mapShowsThePlacesInTheCarousel() {
        List<PoiEntity> spots = new PoiManager(app).getPoiByPoiType("1", LanguageManager.getInstance(app).getCurrentLnaguage(), null);
        new HMMapManager(app).mapLocationPois(spots);
        HMMapActivity map = openMap();
        View flow = map.findViewById(R.id.navigation_map_scrollview);
        assertTrue(AppRun.waitFor(() -> flow.getVisibility() == View.VISIBLE, 5000));
        TextView name = flow.findViewById(R.id.navigation_map_scrollview_scenic_position_text);
        assertEquals(spots.get(0).getsPoiName(), name.getText().toString());
    }

    @Test
    public void goThereSolvesAWalkInsideTheAreaAndRefusesANearTarget() {
        new HMMapManager(app).mapNaviPoi(spot("佛顶塔"));
        openMap();
        assertTrue(AppRun.waitFor(() -> !HmLocalNaviManager.sharedInstance(app).naviRouteCollection().isEmpty(), 10000));
        double length = 0;
        for (com.belronex.hmgeoengine.bean.HmGeoRoute r : HmLocalNaviManager.sharedInstance(app).naviRouteCollection()) length += r.getfLength();
        assertEquals(2858, length, 30);                          // east gate to the pagoda along the roads

        HMLocationManager.sharedInstance(app).startSimulateLocation(new Point(118.7401, 31.8951));
        new HMMapManager(app).mapNaviPoi(spot("佛顶塔"));
        openMap();
        assertTrue(AppRun.waitFor(() -> "目的地在附近，无需导航".equals(ShadowToast.getTextOfLatestToast()), 5000));
    }

    @Test
    public void navigationFollowsTheLocationAndEndsOnArrival() {
        new HMMapManager(app).mapNaviPoi(spot("佛顶塔"));
        HMMapActivity map = openMap();
        assertTrue(AppRun.waitFor(() -> !HmLocalNaviManager.sharedInstance(app).naviRouteCollection().isEmpty(), 10000));
        View start = map.findViewById(R.id.navigation_map_scrollview_naviroute_startnavi_ivbtn);
        assertTrue(AppRun.waitFor(() -> start != null && start.isShown(), 5000));
        start.performClick();
        Intent intent = shadowOf(map).getNextStartedActivity();
        assertEquals(HMNavigationMapActivity.class.getName(), intent.getComponent().getClassName());
        HMNavigationMapActivity navi = Robolectric.buildActivity(HMNavigationMapActivity.class, intent).setup().get();

        HMLocationManager.sharedInstance(app).startSimulateLocation(new Point(118.7550, 31.9050));
        TextView toTurn = navi.findViewById(R.id.navigation_navimap_goway_text);
        assertTrue(AppRun.waitFor(() -> toTurn.getText().toString().endsWith("米"), 5000));
        HMLocationManager.sharedInstance(app).startSimulateLocation(new Point(118.7401, 31.8951));
        assertTrue(AppRun.waitFor(navi::isFinishing, 5000));
    }

    @Test
    public void searchReturnsItsPlacesToTheMapAndARouteListsItsRoads() {
        HMNavigationSearchActivity search = Robolectric.buildActivity(HMNavigationSearchActivity.class).setup().get();
        EditText key = search.findViewById(R.id.navigation_search_edittext);
        key.setText("佛顶");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent result = shadowOf(search).getResultIntent();
        assertNotNull(result);
        assertEquals(2, ((List<?>) result.getSerializableExtra("initByLocationPois")).size());

        new HMMapManager(app).mapNaviPoi(spot("佛顶塔"));
        openMap();
        assertTrue(AppRun.waitFor(() -> !HmLocalNaviManager.sharedInstance(app).naviRouteCollection().isEmpty(), 10000));
        PoiEntity target = spot("佛顶塔");
        Intent detail = new Intent(app, HMNavigationRouteDetailActivity.class)
                .putExtra("Navigation_RouteTitle", "到佛顶塔")
                .putExtra("Navigation_RouteDetail", (Serializable) new HMMapCommonUtil(app)
                        .getNavRouteDetailInfos(HmLocalNaviManager.sharedInstance(app).naviRouteCollection(), target, app));
        HMNavigationRouteDetailActivity list = Robolectric.buildActivity(HMNavigationRouteDetailActivity.class, detail).setup().get();
        ListView rows = list.findViewById(R.id.lv_navroute);
        assertEquals(HmLocalNaviManager.sharedInstance(app).naviRouteCollection().size(), rows.getAdapter().getCount());
    }
}
