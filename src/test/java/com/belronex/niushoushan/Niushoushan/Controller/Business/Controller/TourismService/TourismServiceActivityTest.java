package com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.TourismService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belronex.hmmaplib.HMMap.HMLocation.HMLocationManager;
import com.belronex.hmmaplib.HMMap.HMSpotBroadcast.HMSpotBroadcastManager;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Dao.Map.SpotBroadcastDao;
import com.belronex.niushoushan.R;
import com.esri.core.geometry.Point;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stubs.backend.BackendServer;
import testutil.AppRun;

/** Issue 7 jobs 2-4: tips from the backend, the service menu lists with filter and details, real-time information. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TourismServiceActivityTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        BackendServer.startOnce();
        app = RuntimeEnvironment.getApplication();
        HMLocationManager.sharedInstance(app).startSimulateLocation(new Point(118.7600, 31.9050));
        // the map area IndexActivity sets at start (SpotBroadCastManager.initDataAndStartBroadcast)
        HMSpotBroadcastManager.sharedInstance().setpCenterAreaEntity(new SpotBroadcastDao(app).getDefualtMapCenterArea());
    }

    @Test
    public void tipsListFromBackendAndRowOpensDetail() {
        TourismServiceActivity a = Robolectric.buildActivity(TourismServiceActivity.class,
                new Intent(app, TourismServiceActivity.class).putExtra("iTag", 0)).setup().get();
        AppRun.waitFor(() -> a.findViewById(R.id.listView_tourismservice_tips) != null, 20000);
        ListView lv = a.findViewById(R.id.listView_tourismservice_tips);
        assertTrue(AppRun.waitFor(() -> lv.getAdapter().getCount() == 10, 20000)); // first page of 10
        lv.performItemClick(null, 1, 1);
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(TipsListDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Bring water", detail.getStringExtra("TipsTitle"));
    }

    @Test
    public void caterListFilterAndDetailWithHotelFunctions() {
        MenuCaterListActivity list = Robolectric.buildActivity(MenuCaterListActivity.class).setup().get();
        ListView lv = list.findViewById(R.id.lvCater);
        assertTrue(lv.getAdapter().getCount() >= 1);
        list.findViewById(R.id.iBtnCater).performClick();
        Intent filter = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(TourismServiceFilterListActivity.class.getName(), filter.getComponent().getClassName());
        TourismServiceFilterListActivity f = Robolectric.buildActivity(TourismServiceFilterListActivity.class, filter).setup().get();
        assertTrue(((ListView) f.findViewById(R.id.lvFilterMain)).getAdapter().getCount() >= 2); // "all" + v_catertype rows

        lv.performItemClick(null, 0, 0);
        Intent toDetail = shadowOf(list).getNextStartedActivity();
        MenuCaterListDetailActivity d = Robolectric.buildActivity(MenuCaterListDetailActivity.class, toDetail).setup().get();
        assertTrue(((TextView) d.findViewById(R.id.CaterAdresstv)).getText().length() > 0);

        MenuHotelListActivity hotels = Robolectric.buildActivity(MenuHotelListActivity.class).setup().get();
        ((ListView) hotels.findViewById(R.id.lvHotel)).performItemClick(null, 0, 0);
        MenuHotelListDetailActivity h = Robolectric.buildActivity(MenuHotelListDetailActivity.class,
                shadowOf(hotels).getNextStartedActivity()).setup().get();
        assertEquals(2, ((ViewGroup) h.findViewById(R.id.rlHotelDetailImages)).getChildCount()); // wifi, parking
    }

    @Test
    public void realInfoShowsParkingAndVisitorFlow() {
        TourismServiceActivity a = Robolectric.buildActivity(TourismServiceActivity.class,
                new Intent(app, TourismServiceActivity.class).putExtra("iTag", 2)).setup().get();
        assertTrue(AppRun.waitFor(() -> {
            TextView max = a.findViewById(R.id.realinfo_passenger_maxcount);
            return max != null && max.getText().length() > 0;
        }, 20000));
    }
}
