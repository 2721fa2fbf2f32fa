/*
 * Drives the app through Robolectric from its welcome screen and checks the start path, the Home
 * tab, the drawer, the home-key reminder, more services, the lunar calendar and the UI language,
 * with BackendServer started once for the class. Most tests begin with startApp, which waits for
 * the welcome screen to launch IndexActivity and then builds that activity from the launched
 * intent. Launches are taken in order from Robolectric's queue of started intents through
 * nextStarted, so the order of clicks in a test must match the order of the expected screens.
 * Stored values are read back from the app's database through db.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import android.support.v4.widget.DrawerLayout;

import com.belronex.hmmaplib.HMMap.HMLocation.HMLocationManager;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.AboutUs.AboutUsActivity;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.BeautyNS.BeautyNSActivity;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.Buddha.BuddhaActivityBlank;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.Business.BusinessActivity;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.Index.IndexActivity;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.Index.IndexSetActivity;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.Information.InformationActivity;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.MoreService.MoreServiceActivity;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.Navigation.HMMapActivity;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.OfflineData.OfflineDataActivity;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.OneButtonCall.OneButtonCallActivity;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.Route.RouteActivity;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.Search.SearchActivity;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.TourismService.TourismServiceActivity;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.WelcomePage.WelcomePageActivity;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.MoreService.MoreServiceDateManager;
import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.LanguageManager.LanguageManager;
import com.belronex.niushoushan.Niushoushan.Model.DB.Helper.DBHelper;
import com.belronex.niushoushan.R;
import com.esri.core.geometry.Point;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import stubs.backend.BackendServer;
import testutil.AppRun;

/** The start path and the main screens, each from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    @BeforeClass
    public static void server() {
        BackendServer.startOnce();
    }

    /**
     * Runs the query on the app's main database and returns the named column of the first row, or
     * null when there are no rows; any further rows are ignored.
     */
    private static String db(String sql, String column) {
        List<Map<String, String>> rows = DBHelper.getInstance(RuntimeEnvironment.getApplication()).rawQuery(sql);
        return rows.isEmpty() ? null : rows.get(0).get(column);
    }

    /**
     * Polls for up to 20 seconds until the activity has started another one.
     * getNextStartedActivity removes the intent it returns, so successive calls give successive
     * launches in order. The one-slot array carries the value out of the lambda.
     */
    private static Intent nextStarted(Activity a) {
        Intent[] next = new Intent[1];
        AppRun.waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null, 20000);
        return next[0];
    }

    /**
     * The welcome screen gets 30 seconds, the longest wait here, for its version and data check.
     * IndexActivity is then built from the very intent the welcome screen sent, so any extras in
     * it reach the main screen as they would on a device.
     */
    private static IndexActivity startApp() {
        Activity welcome = Robolectric.buildActivity(WelcomePageActivity.class).setup().get();
        Intent[] next = new Intent[1];
        assertTrue("welcome leads on", AppRun.waitFor(() -> (next[0] = shadowOf(welcome).getNextStartedActivity()) != null, 30000));
        assertEquals(IndexActivity.class.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(IndexActivity.class, next[0]).setup().get();
    }

    /** Welcome checks version and data (a newer dbVersion is applied), then the tabbed main screen opens on Home. */
    @Test
    public void startReachesIndexOnHomeTabAndAppliesNewTableData() {
        IndexActivity index = startApp();
        // The start must have applied the newer table data: the stored table version must be "2"
        // and TB_HotSearch must hold exactly three rows.
        assertEquals("2", db("select DataTbVersion_TbVersion from TB_DataTbVersion", "DataTbVersion_TbVersion"));
        assertEquals("3", db("select count(*) n from TB_HotSearch", "n"));
        ViewGroup tabs = index.findViewById(android.R.id.tabs);
        // There are five tabs. The middle one (index 2) is selected and labelled 首页, and index 4
        // is the 消息 tab that the inbox test selects later.
        assertEquals(5, tabs.getChildCount());
        assertTrue(tabs.getChildAt(2).isSelected());
        assertEquals("首页", ((TextView) tabs.getChildAt(2).findViewById(R.id.tvName)).getText().toString());
        assertEquals("消息", ((TextView) tabs.getChildAt(4).findViewById(R.id.tvName)).getText().toString());
        assertNotNull(index.findViewById(R.id.id_left_menu_container));
    }

    /** The banner and the eight buttons of Home, search and the drawer button. */
    @Test
    public void homeButtonsOpenTheirScreens() {
        IndexActivity index = startApp();
        ViewGroup banner = index.findViewById(R.id.rlTop);
        assertTrue(banner.getChildCount() > 0);
        // The two arrays are parallel: the button at index i must open screens[i], so both hold
        // nine entries in the same order, eight Home buttons and then search. Each click is
        // checked before the next, so a missing or wrong launch fails at that button.
        int[] buttons = {R.id.hmibInformation, R.id.hmibMore, R.id.hmibRoute, R.id.hmibTourismService, R.id.hmibNavgation, R.id.hmibBuddha, R.id.hmibBeautyNs, R.id.hmibBussiness, R.id.ibSearch};
        Class<?>[] screens = {InformationActivity.class, MoreServiceActivity.class, RouteActivity.class, TourismServiceActivity.class, HMMapActivity.class, BuddhaActivityBlank.class, BeautyNSActivity.class, BusinessActivity.class, SearchActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            index.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), nextStarted(index).getComponent().getClassName());
        }
        DrawerLayout drawer = index.findViewById(R.id.id_drawerlayout);
        // One-slot flag set from the listener. It turns true once any state change reports
        // STATE_SETTLING and then stays true.
        boolean[] opening = new boolean[1];
        drawer.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerStateChanged(int state) {
                opening[0] |= state == DrawerLayout.STATE_SETTLING; // the slide in has begun (frames are not drawn here)
            }
        });
        index.findViewById(R.id.ibLeft).performClick();
        // Passes if the slide has started or the drawer is already open. Without frames the drawer
        // may never reach the open state, so requiring isDrawerOpen alone could fail.
        assertTrue(opening[0] || drawer.isDrawerOpen(Gravity.LEFT));
    }

    /** The drawer: one-button call (six numbers, each a call dialog), settings toggle, back asks first. */
    @Test
    public void drawerOneButtonCallSettingsAndExitDialog() {
        IndexActivity index = startApp();
        index.findViewById(R.id.index_leftmenu_onebtncall).performClick();
        Intent call = nextStarted(index);
        assertEquals(OneButtonCallActivity.class.getName(), call.getComponent().getClassName());
        // The call screen is built from the intent the drawer sent.
        Activity oneCall = Robolectric.buildActivity(OneButtonCallActivity.class, call).setup().get();
        assertEquals("亲友走失", ((Button) oneCall.findViewById(R.id.btn_friendsmiss)).getText().toString());
        assertEquals("其他", ((Button) oneCall.findViewById(R.id.btn_other)).getText().toString());
        // The tourist-hurt button opens a dialog whose message is the number to call, 120 here.
        oneCall.findViewById(R.id.btn_tourist_hurt).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("120", ((TextView) dialog.findViewById(R.id.message)).getText().toString());

        ListView menu = index.findViewById(R.id.index_leftmenu_listview);
        // Each click passes a freshly built row view. Position 0 must open the about screen and
        // position 3 the offline data screen.
        menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);
        assertEquals(AboutUsActivity.class.getName(), nextStarted(index).getComponent().getClassName());
        menu.performItemClick(menu.getAdapter().getView(3, null, menu), 3, 3);
        assertEquals(OfflineDataActivity.class.getName(), nextStarted(index).getComponent().getClassName()); // the start fetched the offline data info

        index.findViewById(R.id.Rela_index_set).performClick();
        Intent set = nextStarted(index);
        assertEquals(IndexSetActivity.class.getName(), set.getComponent().getClassName());
        Activity settings = Robolectric.buildActivity(IndexSetActivity.class, set).setup().get();
        ListView list = settings.findViewById(R.id.lv_setting);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        // Reads the stored switch value before the click, so the expected picture and the new
        // value follow from it. For example "0" shows the off picture and the click stores "1".
        // Any value other than "1", including no row, must become "1".
        String before = db("select setting_value from TB_Setting where setting_id='SETTING_JDBB'", "setting_value");
        assertEquals("0".equals(before) ? R.drawable.index_set_off : R.drawable.index_set_on, shadowOf(row.findViewById(R.id.speechSwitch1).getBackground()).getCreatedFromResId());
        row.findViewById(R.id.speechSwitch1).performClick();
        String after = db("select setting_value from TB_Setting where setting_id='SETTING_JDBB'", "setting_value");
        assertEquals("1".equals(before) ? "0" : "1", after);
        assertEquals("0".equals(after) ? R.drawable.index_set_off : R.drawable.index_set_on, shadowOf(row.findViewById(R.id.speechSwitch1).getBackground()).getCreatedFromResId()); // commentary plays for a value not 0

        // Back is sent straight to onKeyDown. The activity must show a dialog and stay open rather
        // than finish.
        index.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(!index.isFinishing());
    }

    /** 清除缓存 in the drawer empties the image loader's caches that the pictures filled. */
    @Test
    public void drawerClearCacheEmptiesTheImageCaches() {
        IndexActivity index = startApp();
        ImageLoader loader = ImageLoader.getInstance();
        // This is the disk cache directory of the global ImageLoader. The wait below needs the
        // Home pictures to be written there before the clear.
        File dir = loader.getDiskCache().getDirectory();
        assertTrue(AppRun.waitFor(() -> dir.list().length > 0, 20000)); // the home pictures
        loader.getMemoryCache().put("pic", Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)); // the app's options keep none in memory
        ListView menu = index.findViewById(R.id.index_leftmenu_listview);
        // Position 2 of the drawer list clears the caches. Both caches must be empty right after
        // the click, and a success toast must show.
        menu.performItemClick(menu.getAdapter().getView(2, null, menu), 2, 2);
        assertEquals(0, dir.list().length);
        assertTrue(loader.getMemoryCache().keys().isEmpty());
        assertEquals("清除缓存成功", ShadowToast.getTextOfLatestToast());
    }

    /** After the main screen is rebuilt (a configuration change), its restored drawer menu still leads to the inbox. */
    @Test
    public void restoredDrawerMenuStillOpensTheInbox() {
        // The main screen is built again from the start's intent and then recreated, so the drawer
        // click goes to the restored instance. The inbox item must then select tab 4.
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class, startApp().getIntent()).setup().recreate().get();
        index.findViewById(R.id.index_leftmenu_inbox).performClick();
        assertTrue(((ViewGroup) index.findViewById(android.R.id.tabs)).getChildAt(4).isSelected());
    }

    /** Home pressed inside the scenic area speaks the reminder; outside it says nothing. */
    @Test
    public void homeKeyInsideTheAreaSpeaksTheReminder() {
        IndexActivity index = startApp();
        // Sums the bytes that every AudioTrack writes, so any speech shows as a nonzero total.
        // AtomicInteger lets the listener add from any thread.
        AtomicInteger audio = new AtomicInteger();
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> audio.addAndGet(data.length));
        // This is the broadcast sent when the home key closes system dialogs, with reason
        // "homekey".
        Intent home = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey");
        index.sendBroadcast(home);
        // The first broadcast goes out before any location is known. A second of idling gives
        // speech time to start, then the count must still be zero.
        AppRun.idle(1000);
        assertEquals(0, audio.get()); // no fix yet
        // Once a simulated position inside the area is set, the same broadcast must lead to audio
        // within 20 seconds.
        HMLocationManager.sharedInstance(index).startSimulateLocation(new Point(118.7400, 31.9055)); // inside the area
        index.sendBroadcast(home);
        assertTrue(AppRun.waitFor(() -> audio.get() > 0, 20000));
    }

    /** More services: weather from the backend, today's lunar date, the four buttons. */
    @Test
    public void moreServicesShowsWeatherAndLunarDate() {
        // The start path runs first so the app's data is in place. The more-services screen is
        // then built on its own, without an intent.
        startApp();
        Activity more = Robolectric.buildActivity(MoreServiceActivity.class).setup().get();
        TextView temp = more.findViewById(R.id.tvNowTemperature);
        // Waits until the weather answer fills in the temperature, which the backend gives as 18.
        assertTrue(AppRun.waitFor(() -> temp.getText().length() > 0, 20000));
        assertEquals("18", temp.getText().toString());
        String lunar = ((TextView) more.findViewById(R.id.tv_lunar)).getText().toString();
        // The pattern is two characters, 年, an optional 闰, one character and 月, then two
        // characters for the day. For example, 丙午年正月初一 matches.
        assertTrue(lunar, lunar.matches("..年闰?.月..") );
        more.findViewById(R.id.hmib3).performClick();
        assertEquals(InformationActivity.class.getName(), nextStarted(more).getComponent().getClassName());
    }

    /** The lunar calendar rule: known new years, a leap month and the stem-branch year. */
    @Test
    public void lunarDatesAreComputed() {
        // getYear takes no date, so each check comes right after a conversion and reads the year
        // of that last date. The first pair is a new year's day and the second is the day before
        // it, so the year name must change from 丙午年 to 乙巳年 between them.
        MoreServiceDateManager m = new MoreServiceDateManager();
        assertEquals("正月初一", m.getChineseMonth(2026, 2, 17) + m.getChineseDay(2026, 2, 17));
        assertEquals("丙午年", m.getYear());
        assertEquals("腊月廿九", m.getChineseMonth(2026, 2, 16) + m.getChineseDay(2026, 2, 16));
        assertEquals("乙巳年", m.getYear());
        assertEquals("闰二月初一", m.getChineseMonth(2023, 3, 22) + m.getChineseDay(2023, 3, 22));
        assertEquals("八月十五", m.getChineseMonth(2024, 9, 17) + m.getChineseDay(2024, 9, 17));
    }

    /** The UI texts come from TB_UI_Language in the language chosen through XmlConfig. */
    @Test
    public void languageTextsFollowTheChosenLanguage() {
        startApp();
        LanguageManager lm = LanguageManager.getInstance(RuntimeEnvironment.getApplication());
        // The current language reports the short name "cn", while the finally block below restores
        // it with "zh-Hans".
        assertEquals("cn", lm.getCurrentLnaguage().getShortName());
        assertEquals("一键报警", lm.stringWithName("L_ONEKEYTOALARM"));
        lm.setLanguage("en");
        // The switch to English is undone in finally. Otherwise a failed assertion would leave the
        // shared LanguageManager in English for the last check and for later tests.
        try {
            assertEquals("One-button Alarm", lm.stringWithName("L_ONEKEYTOALARM"));
        } finally {
            lm.setLanguage("zh-Hans");
        }
        assertEquals("首页", lm.stringWithName("L_MAIN_TABBAR_HOME"));
    }
}
