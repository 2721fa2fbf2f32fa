/*
 * Robolectric tests of the car-locating tab, hosted as a CarLocatingFragment inside a bare
 * FragmentActivity: searching a plate, the history of searched plates, the route page to a parking
 * space, paying for parking, and the pay rules page. Robolectric does not launch the screens the
 * host starts, so each helper builds the next screen from the intent the host recorded and, where
 * a screen answers with a result, hands that result back with receiveResult. search goes through
 * the province key screen, types the rest of the plate and then calls pressSearch, which checks
 * the plate sent and opens the result screen.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.CarLocating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.CarLocating.CarLocatingManager;
import com.belronex.niushoushan.R;
import com.unionpay.uppay.PayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendServer;
import testutil.AppRun;

/** Find the car, the path to it and parking pay (answers unpaid). */
@RunWith(RobolectricTestRunner.class)
public class CarLocatingTest {
    /**
     * Rebuilt in setUp for each test, with the car-locating fragment added in its content view.
     */
    private FragmentActivity host;
    /**
     * Root of the view tree holding the fragment; the pay rules test finds the navigation button
     * through it.
     */
    private View tab;

    @Before
    public void setUp() {
        BackendServer.startOnce();
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment synchronously, so its views can be found on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CarLocatingFragment()).commitNow();
        tab = host.findViewById(R.id.carlocating_sure_buttn).getRootView();
    }

    /** Types a plate on the car tab, presses search and opens the result screen it starts. */
    private CarLocatingResultActivity search(int provinceKey, String province, String rest) {
        // Tapping the province row starts the key screen; the key screen is then built from that
        // intent rather than launched.
        host.findViewById(R.id.carlocating_province_relativelayout).performClick();
        Intent provinceIntent = shadowOf(host).getNextStartedActivity();
        Activity keys = Robolectric.buildActivity(CarLocatingProvinceLicenseActivity.class, provinceIntent).setup().get();
        // Tapping a province key sets the key screen's result code and intent.
        keys.findViewById(provinceKey).performClick();
        // The key screen's result reaches the host as if that screen had finished, which is how
        // the chosen province gets back to the fragment.
        shadowOf(host).receiveResult(provinceIntent, shadowOf(keys).getResultCode(), shadowOf(keys).getResultIntent());
        ((EditText) host.findViewById(R.id.carlocating_input)).setText(rest);
        return pressSearch(province, rest);
    }

    private CarLocatingResultActivity pressSearch(String province, String rest) {
        host.findViewById(R.id.carlocating_sure_buttn).performClick();
        Intent started = shadowOf(host).getNextStartedActivity();
        // The plate sent is the province followed by the typed part, so 苏 with A12345 must arrive
        // as 苏A12345.
        assertEquals(province + rest, started.getStringExtra("plateNo"));
        return Robolectric.buildActivity(CarLocatingResultActivity.class, started).setup().get();
    }

    private static String row(ListView list, int i) {
        // The row view is built with getView; only its right2 text is read.
        View v = list.getAdapter().getView(i, null, list);
        return ((TextView) v.findViewById(R.id.carloacating_listviewitem_right2_textview)).getText().toString();
    }

    @Test
    public void findsTheCarByPlateAndKeepsThePlateInTheHistory() {
        CarLocatingResultActivity result = search(R.id.carlocating_provincelicense_su, "苏", "A12345");
        // The result screen shows the result scroll view only after the plate's reply has arrived.
        assertTrue(AppRun.waitFor(() -> result.findViewById(R.id.carlocating_hasresult_scrollview).getVisibility() == View.VISIBLE, 20000));
        ListView list = result.findViewById(R.id.carlocating_listview);
        assertEquals("苏A12345", row(list, 0));
        assertEquals("B012", row(list, 1));
        assertEquals("3小时5分", row(list, 3));
        android.widget.ImageView picture = result.findViewById(R.id.carlocating_mycar_image);
        assertTrue("the car's picture is shown", AppRun.waitFor(() -> picture.getDrawable() != null, 20000));
        // A new manager on the result screen's context must find the plate, so the history is kept
        // somewhere a fresh manager can read.
        assertTrue(new CarLocatingManager(result).getHistoryCarPlate().contains("苏A12345"));

        CarLocatingResultActivity unknown = search(R.id.carlocating_provincelicense_beijing, "京", "Z99999");
        // An unknown plate brings up the no-result layout and keeps the result view hidden.
        assertTrue(AppRun.waitFor(() -> unknown.findViewById(R.id.carlocating_noresult_rel).getVisibility() == View.VISIBLE, 20000));
        assertEquals(View.GONE, unknown.findViewById(R.id.carlocating_hasresult_scrollview).getVisibility());

        // the history picker lists the searched plates; picking one fills the plate in again
        host.findViewById(R.id.carlocating_historylicense_imageview_releativelayout).performClick();
        // The history picker is built from the intent the history button started.
        Intent pickIntent = shadowOf(host).getNextStartedActivity();
        Activity picker = Robolectric.buildActivity(CarLocatingHistoryLicenseNumberPickActivity.class, pickIntent).setup().get();
        ListView plates = picker.findViewById(R.id.carlocating_historylicense_listview);
        View item = plates.getAdapter().getView(0, null, plates);
        // The plate searched last is row 0 and the earlier one is row 1.
        assertEquals("京Z99999", ((TextView) item.findViewById(R.id.carlocating_historyplate_tv)).getText().toString());
        item = plates.getAdapter().getView(1, null, plates);
        assertEquals("苏A12345", ((TextView) item.findViewById(R.id.carlocating_historyplate_tv)).getText().toString());
        // Tapping the plate text sets the picker's result; receiveResult on the next line passes
        // it to the host.
        item.findViewById(R.id.carlocating_historyplate_tv).performClick();
        shadowOf(host).receiveResult(pickIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Only the part after the province goes back into the text field.
        assertEquals("A12345", ((EditText) host.findViewById(R.id.carlocating_input)).getText().toString());
        // No province is picked again here, so the search sending 苏A12345 shows that the picker's
        // result also restored the province.
        CarLocatingResultActivity again = pressSearch("苏", "A12345");
        assertTrue(AppRun.waitFor(() -> again.findViewById(R.id.carlocating_hasresult_scrollview).getVisibility() == View.VISIBLE, 20000));
    }

    /** Types where the user stands (area, pillar) and asks for the way; true when the page ending so is shown. */
    private static boolean wayFrom(CarLocatingSearchCarActivity search, String area, String pillar, String page) {
        ((EditText) search.findViewById(R.id.carlocating_searchcar_where_tv)).setText(area);
        ((EditText) search.findViewById(R.id.carlocating_searchcar_edit)).setText(pillar);
        // The button sends the area and pillar typed above along with the space number the screen
        // was opened with.
        search.findViewById(R.id.carlocating_searchcar_showposition_btn).performClick();
        WebView web = search.findViewById(R.id.carlocating_searchcar_carposition_iv);
        // String.valueOf turns a null URL into the text null, so endsWith can be called before any
        // page has loaded.
        return AppRun.waitFor(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).endsWith(page), 20000);
    }

    @Test
    public void thePathToTheCarSpaceFollowsWhereTheUserStands() {
        // The space number 012 ends every route page name this test expects.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CarLocatingSearchCarActivity.class).putExtra("spaceNo", "012");
        CarLocatingSearchCarActivity search = Robolectric.buildActivity(CarLocatingSearchCarActivity.class, i).setup().get();
        // Area A and pillar 001 with space 012 give the page route_A001_012.html.
        assertTrue(wayFrom(search, "A", "001", "route_A001_012.html"));
        assertTrue(wayFrom(search, "B", "010", "route_B010_012.html"));
        // There is no route from C999, so the page stays the last one loaded, the B010 route.
        assertTrue(wayFrom(search, "C", "999", "route_B010_012.html")); // no way from there: an error reply
        // The failed query is reported with a toast rather than a new page.
        assertTrue(AppRun.waitFor(() -> "查询路线失败".equals(ShadowToast.getTextOfLatestToast()), 20000));
    }

    @Test
    public void payGoesThroughUnionPayAndAnswersUnpaid() {
        CarLocatingResultActivity result = search(R.id.carlocating_provincelicense_su, "苏", "A12345");
        assertTrue(AppRun.waitFor(() -> result.findViewById(R.id.carlocating_hasresult_scrollview).getVisibility() == View.VISIBLE, 20000));
        result.findViewById(R.id.carlocating_pay_btn).performClick();
        // The pay button uses startActivityForResult, so the intent is read from the queue of
        // activities started for a result.
        Intent payIntent = shadowOf(result).getNextStartedActivityForResult().intent;
        assertEquals(PayActivity.class.getName(), payIntent.getComponent().getClassName());
        // The paydata extra carries the order's tn unchanged from the reply.
        assertEquals("201510192008044634088", payIntent.getStringExtra("paydata")); // the order's tn
        assertEquals("01", payIntent.getStringExtra("mode"));
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, payIntent).setup().get();
        // The pay screen's result is returned to the result screen, which then keeps offering the
        // pay button since the order is still unpaid.
        shadowOf(result).receiveResult(payIntent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        assertTrue("still unpaid: the pay button is offered again", result.findViewById(R.id.carlocating_pay_btn).isShown());

        // The rules button sits in the fragment's navigation bar and starts its screen from the
        // host.
        tab.findViewById(R.id.navigationbar_right_img_btn).performClick();
        Intent rules = shadowOf(host).getNextStartedActivity();
        CarLocatingPayRulesActivity rulesPage = Robolectric.buildActivity(CarLocatingPayRulesActivity.class, rules).setup().get();
        WebView web = rulesPage.findViewById(R.id.payrules_webview);
        // The rules page loads the URL held in the PUBLIC_PAYRULES_URL string resource.
        assertEquals(rulesPage.getString(R.string.PUBLIC_PAYRULES_URL), shadowOf(web).getLastLoadedUrl());
    }
}
