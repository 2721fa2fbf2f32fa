/*
 * Checks the search screen under Robolectric. Hot words are listed first; typing 停车 then shows one
 * place and two functions, and choosing the first function opens the tourism service screen with
 * tag 2. The simulated location is set first because the place results may depend on position.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.Search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.belronex.hmmaplib.HMMap.HMLocation.HMLocationManager;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.TourismService.TourismServiceActivity;
import com.belronex.niushoushan.R;
import com.esri.core.geometry.Point;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Hot words, then places and app functions found by a typed word. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    @Test
    public void hotWordsThenPlacesAndFunctionsAndFunctionOpensItsScreen() {
        Application app = RuntimeEnvironment.getApplication();
        HMLocationManager.sharedInstance(app).startSimulateLocation(new Point(118.7600, 31.9050));
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ListView hot = a.findViewById(R.id.lv_hotSearch);
        assertTrue(hot.getAdapter().getCount() >= 2);

        TextView input = a.findViewById(R.id.et_input);
        input.setText("停车");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView result = a.findViewById(R.id.lv_searchResult);
        // Runs the pending main-looper tasks, so results posted after the search action are in the
        // adapter before it is counted.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // one place (东门停车场) and two functions (实时信息, 找车)
        assertEquals(3, result.getAdapter().getCount());

        // Row 0 is the single place, so position 1 is the first function.
        result.performItemClick(null, 1, 1); // the first function: real-time information
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(TourismServiceActivity.class.getName(), next.getComponent().getClassName());
        // The default of -1 makes a missing iTag extra fail the check rather than match.
        assertEquals(2, next.getIntExtra("iTag", -1));
    }
}
