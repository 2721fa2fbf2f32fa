/*
 * Sets a simulated position, then opens the surroundings detail screen for one category looked up
 * by key. Results must arrive nearest first, a smaller radius must give fewer results, and a
 * result's route button must start GPS navigation.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.Surrounding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.amap.api.services.core.PoiItem;
import com.belronex.hmmaplib.HMMap.HMLocation.HMLocationManager;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.Navigation.AMapActivity.SimpleGPSNaviActivity;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Surrounding.SurroundingKeyValueManager;
import com.belronex.niushoushan.R;
import com.esri.core.geometry.Point;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testutil.AppRun;

/** A surroundings category searched around the visitor within the chosen radius. */
@RunWith(RobolectricTestRunner.class)
public class SurroundingDetailActivityTest {
    @Test
    public void categorySearchedAroundLocationNearestFirstAndNarrowedByRadius() {
        Application app = RuntimeEnvironment.getApplication();
        HMLocationManager.sharedInstance(app).startSimulateLocation(new Point(118.7600, 31.9050));
        // The typeName extra is whatever SurroundingKeyValueManager maps this key to, so the test
        // follows any change in that mapping.
        String type = new SurroundingKeyValueManager().getKeyValue(app, "SURROUNDING_SEARCH_KEY_ZSKC");
        Intent i = new Intent(app, SurroundingDetailActivity.class).putExtra("typeName", type).putExtra("title", "中式快餐");
        SurroundingDetailActivity a = Robolectric.buildActivity(SurroundingDetailActivity.class, i).setup().get();
        ListView lv = a.findViewById(R.id.surrounding_result_listView);
        // Results arrive asynchronously, and three are expected at the default radius.
        assertTrue(AppRun.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 3, 20000));
        ListAdapter ad = lv.getAdapter();
        assertEquals("牛首山面馆", ((PoiItem) ad.getItem(0)).getTitle());
        assertTrue(((PoiItem) ad.getItem(0)).getDistance() < ((PoiItem) ad.getItem(1)).getDistance());

        a.findViewById(R.id.Rela_point_a).performClick(); // 5 km
        // A new adapter must replace the old one, checked by identity rather than by count alone,
        // and it must hold two results at 5 km.
        assertTrue(AppRun.waitFor(() -> lv.getAdapter() != ad && lv.getAdapter().getCount() == 2, 20000));

        lv.getAdapter().getView(0, null, lv).findViewById(R.id.routeRela).performClick();
        // The launch is read directly after the click with no wait, so it must happen
        // synchronously. Its PoiType extra must be "-4".
        Intent go = shadowOf(a).getNextStartedActivity();
        assertEquals(SimpleGPSNaviActivity.class.getName(), go.getComponent().getClassName());
        assertEquals("-4", go.getStringExtra("PoiType"));
    }
}
