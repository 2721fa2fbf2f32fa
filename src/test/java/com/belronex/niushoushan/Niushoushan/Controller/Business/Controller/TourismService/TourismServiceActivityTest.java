/*
 * Tests the tourism service screens in Robolectric's native graphics mode, so drawing onto a
 * Canvas runs real rendering. Before each test, BackendServer is started, a simulated location is
 * set and the map centre area is loaded from SpotBroadcastDao as the main screen does at start.
 * The tests cover the paged tips list, the caterer, hotel and shop lists with filter and details,
 * and the real-time visitor flow and parking views. Two of them check that this data survives a
 * rebuilt fragment view and that answers arriving after the screen was left do no harm.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.TourismService;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belronex.hmandlib.util.HmNetwork.http.HttpClientManager;
import com.belronex.hmmaplib.HMMap.HMLocation.HMLocationManager;
import com.belronex.hmmaplib.HMMap.HMSpotBroadcast.HMSpotBroadcastManager;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Dao.Map.SpotBroadcastDao;
import com.belronex.niushoushan.Niushoushan.Model.DB.Helper.DBHelper;
import com.belronex.niushoushan.Niushoushan.Model.TourismService.TipsEntity;
import com.belronex.niushoushan.Niushoushan.View.CustomViews.HMColorfulBezierView.ColorfulBesselCurveView;
import com.belronex.niushoushan.Niushoushan.View.CustomViews.HMParkingView.HistogramView;
import com.belronex.niushoushan.R;
import com.esri.core.geometry.Point;
import com.loopj.android.http.AsyncHttpClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import stubs.backend.BackendServer;
import testutil.AppRun;

/** Tips from the backend, the service menu lists with filter and details, real-time information. */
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
        // iTag 0 opens the tips tab. Its list view may be added later, hence the wait before
        // reading it.
        TourismServiceActivity a = Robolectric.buildActivity(TourismServiceActivity.class,
                new Intent(app, TourismServiceActivity.class).putExtra("iTag", 0)).setup().get();
        AppRun.waitFor(() -> a.findViewById(R.id.listView_tourismservice_tips) != null, 20000);
        ListView lv = a.findViewById(R.id.listView_tourismservice_tips);
        assertTrue(AppRun.waitFor(() -> lv.getAdapter().getCount() == 10, 20000)); // first page of 10
        // Position 1 must be titled Bring water and passed on as TipsTitle.
        lv.performItemClick(null, 1, 1);
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(TipsListDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Bring water", detail.getStringExtra("TipsTitle"));

        lv.setSelection(9); // pull up at the end of the list: page 2 (tip 11) is appended
        AppRun.idle(300);
        View pull = a.findViewById(R.id.refresh_view);
        // The finger goes down at y 600, moves up to y 200 and lifts, a 400-pixel upward drag at
        // the end of the list that asks for the next page.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 600}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_UP, 200}})
            pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 100, e[1], 0));
        assertTrue(AppRun.waitFor(() -> lv.getAdapter().getCount() == 11, 20000));
        // The earlier rows stay in place, and tip 11 follows them at position 10.
        assertEquals("Bring water", ((TipsEntity) lv.getAdapter().getItem(1)).getSTitle());
        assertEquals("Closing time", ((TipsEntity) lv.getAdapter().getItem(10)).getSTitle());
    }

    @Test
    public void caterListFilterAndDetailWithHotelFunctions() {
        MenuCaterListActivity list = Robolectric.buildActivity(MenuCaterListActivity.class).setup().get();
        ListView lv = list.findViewById(R.id.lvCater);
        assertTrue(lv.getAdapter().getCount() >= 1);
        list.findViewById(R.id.iBtnCater).performClick();
        // The filter screen is started for result, so it is read from the for-result queue.
        Intent filter = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(TourismServiceFilterListActivity.class.getName(), filter.getComponent().getClassName());
        TourismServiceFilterListActivity f = Robolectric.buildActivity(TourismServiceFilterListActivity.class, filter).setup().get();
        assertTrue(((ListView) f.findViewById(R.id.lvFilterMain)).getAdapter().getCount() >= 2); // "all" + v_catertype rows
        ListView types = f.findViewById(R.id.lvFilterMain); // the chosen "all" row, reused for a type while scrolling, is not highlighted
        // Row 0's view is passed as convertView for row 1, as a scrolling list does. The reused
        // view must show the plain 0xFF333333 text colour.
        View all = types.getAdapter().getView(0, null, types);
        assertEquals(0xFF333333, ((TextView) types.getAdapter().getView(1, all, types).findViewById(R.id.tvMain)).getCurrentTextColor());

        lv.performItemClick(null, 0, 0);
        Intent toDetail = shadowOf(list).getNextStartedActivity();
        MenuCaterListDetailActivity d = Robolectric.buildActivity(MenuCaterListDetailActivity.class, toDetail).setup().get();
        // The detail screen must show the first caterer's address.
        assertTrue(((TextView) d.findViewById(R.id.CaterAdresstv)).getText().length() > 0);

        MenuHotelListActivity hotels = Robolectric.buildActivity(MenuHotelListActivity.class).setup().get();
        ((ListView) hotels.findViewById(R.id.lvHotel)).performItemClick(null, 0, 0);
        MenuHotelListDetailActivity h = Robolectric.buildActivity(MenuHotelListDetailActivity.class,
                shadowOf(hotels).getNextStartedActivity()).setup().get();
        assertEquals(2, ((ViewGroup) h.findViewById(R.id.rlHotelDetailImages)).getChildCount()); // wifi, parking
    }

    @Test
    public void shopWithoutPhoneShowsNoPhoneToast() {
        // Clearing every shop's phone leaves the first row without a phone on both the list and
        // the detail.
        DBHelper.getInstance(app).rawUpdate("UPDATE TB_Shop SET Shop_Tel = NULL"); // a shop whose phone is not given
        MenuShopListActivity list = Robolectric.buildActivity(MenuShopListActivity.class).setup().get();
        ListView lv = list.findViewById(R.id.lvShop);
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.telRela).performClick();
        assertEquals("暂无电话", ShadowToast.getTextOfLatestToast());

        lv.performItemClick(null, 0, 0); // and on its detail screen
        MenuShopListDetailActivity d = Robolectric.buildActivity(MenuShopListDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // The list's toast is cleared so that the assertion sees only the detail screen's toast.
        ShadowToast.reset();
        d.findViewById(R.id.ShoptelRela).performClick();
        assertEquals("暂无电话", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void realInfoShowsParkingAndVisitorFlow() {
        TourismServiceActivity a = Robolectric.buildActivity(TourismServiceActivity.class,
                new Intent(app, TourismServiceActivity.class).putExtra("iTag", 2)).setup().get();
        assertTrue(AppRun.waitFor(() -> { // visitor flow: the last count, and each count over the day's top (1800)
            TextView now = a.findViewById(R.id.realinfo_passenger_maxcount);
            return now != null && now.getText().toString().equals("1500");
        }, 20000));
        ColorfulBesselCurveView curve = a.findViewById(R.id.tourismservice_realinfo_passenger_besselview);
        // Each count is divided by the day's top of 1800: 300 gives about 0.167, 1200 about 0.667,
        // 1800 gives 1 and 1500 about 0.833. Each must match within 1e-6.
        assertArrayEquals(new float[]{300 / 1800f, 1200 / 1800f, 1f, 1500 / 1800f}, curve.getValues(), 1e-6f);
        View park1 = a.findViewById(R.id.test_perParkingView1);
        assertTrue(curve.isShown());
        View root = a.getWindow().getDecorView(); // a frame is drawn, as on a device (Robolectric draws none)
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));

        a.findViewById(R.id.real_park).performClick(); // parking: each lot's name, spaces, cars parked
        AppRun.idle(300);
        assertTrue(park1.isShown());
        assertFalse(curve.isShown());
        // texts reads each TextView in order, so the lot's name, spaces and parked cars come out
        // comma-joined.
        assertEquals("P1 East gate,400,312,", texts(park1));
        assertEquals("P2 North gate,250,98,", texts(a.findViewById(R.id.test_perParkingView2)));
        ViewGroup lot = (ViewGroup) park1;                           // another frame adds no bar; the one bar is as tall as the histogram
        int children = lot.getChildCount();
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        assertEquals(children, lot.getChildCount());
        View bar = null, histogram = null;
        for (int i = 0; i < children; i++) {
            View c = lot.getChildAt(i);
            // The bar is matched by its exact class, ImageView, so no subclass is taken for it.
            // The histogram is matched by instanceof.
            if (c.getClass() == ImageView.class) bar = c; else if (c instanceof HistogramView) histogram = c;
        }
        assertEquals(histogram.getHeight(), bar.getHeight());

        a.findViewById(R.id.real_flow).performClick(); // back to visitor flow and to parking again: each number once
        a.findViewById(R.id.real_park).performClick();
        AppRun.idle(300);
        // Switching tabs again must not add the numbers a second time, so the text stays the same.
        assertEquals("P1 East gate,400,312,", texts(park1));
    }

    @Test
    public void realInfoKeptWhenItsViewIsRebuilt() {
        TourismServiceActivity a = Robolectric.buildActivity(TourismServiceActivity.class,
                new Intent(app, TourismServiceActivity.class).putExtra("iTag", 2)).setup().get();
        assertTrue(AppRun.waitFor(() -> ((TextView) a.findViewById(R.id.realinfo_passenger_maxcount)).getText().toString().equals("1500"), 20000));
        View root = a.getWindow().getDecorView(); // a frame is drawn, as on a device
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        FragmentManager fm = a.getSupportFragmentManager();
        Fragment info = null;
        for (Fragment f : fm.getFragments()) if (f instanceof TourismServiceRealInfoFragment) info = f;
        // commitNow runs the detach and the attach at once, which destroys and recreates the
        // fragment's view. The parking data must still show afterwards.
        fm.beginTransaction().detach(info).commitNow(); // the view is destroyed and built again
        fm.beginTransaction().attach(info).commitNow();
        a.findViewById(R.id.real_park).performClick();
        AppRun.idle(300);
        assertTrue(a.findViewById(R.id.test_perParkingView1).isShown());
        assertEquals("P1 East gate,400,312,", texts(a.findViewById(R.id.test_perParkingView1)));
    }

    @Test
    public void realInfoAnswerAfterLeavingIsDropped() throws Exception {
        // Reads the private httpClient field of HttpClientManager by reflection so its thread pool
        // can be swapped.
        Field f = HttpClientManager.class.getDeclaredField("httpClient");
        f.setAccessible(true);
        AsyncHttpClient client = (AsyncHttpClient) f.get(HttpClientManager.getInstance());
        ExecutorService pool = client.getThreadPool();
        CountDownLatch late = new CountDownLatch(1); // the answers come only once the user has left and come back
        ExecutorService held = Executors.newSingleThreadExecutor();
        // The held pool's only thread blocks on the latch, so every request queued to it waits
        // until countDown.
        held.execute(() -> { try { late.await(); } catch (InterruptedException e) { } });
        client.setThreadPool(held);
        ActivityController<TourismServiceActivity> left = Robolectric.buildActivity(TourismServiceActivity.class,
                new Intent(app, TourismServiceActivity.class).putExtra("iTag", 2)).setup();
        // The first screen is destroyed while its requests still wait, and the second screen's
        // requests queue behind them.
        left.pause().stop().destroy();
        TourismServiceActivity a = Robolectric.buildActivity(TourismServiceActivity.class,
                new Intent(app, TourismServiceActivity.class).putExtra("iTag", 2)).setup().get();
        // The original pool is restored before the release, so later requests are not stuck. After
        // countDown both screens' answers run, and the second screen must still show 1500.
        client.setThreadPool(pool);
        late.countDown();
        assertTrue(AppRun.waitFor(() -> ((TextView) a.findViewById(R.id.realinfo_passenger_maxcount)).getText().toString().equals("1500"), 20000));
    }

    /**
     * Walks the view tree depth-first and appends each TextView's trimmed text plus a comma, in
     * child order; other leaf views add nothing. For a lot whose texts are "P1 East gate", "400"
     * and "312", the result is "P1 East gate,400,312,".
     */
    private static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString().trim() + ",";
        String s = "";
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) s += texts(((ViewGroup) v).getChildAt(i));
        return s;
    }
}
