/*
 * Robolectric tests for the information, inbox, Buddha and business screens, all run against the
 * backend server started once for the class. Each test builds its screens with
 * Robolectric.buildActivity and drives them with the helpers: nextStarted waits for and takes the
 * next intent a screen starts, rows waits for a list to hold an exact number of rows, click taps a
 * row, and pullUp sends a drag gesture for loading more rows. The business test instead feeds the
 * web view's client and its history by hand and checks how the back key moves through that history
 * before closing the screen.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.Buddha.BuddhaActivity;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.Buddha.BuddhaActivityBlank;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.Buddha.BuddhaMeditationServiceDetailActivity;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.Buddha.BuddhaWorshipDetailActivity;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.Business.BusinessActivity;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.Inbox.InboxDetailActivity;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.Index.IndexActivity;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.Information.InformationActivity;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.Information.InformationActivityDetailActivity;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.Information.InformationAnnouncementDetailActivity;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.Information.InformationManagementDetailActivity;
import com.belronex.niushoushan.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.backend.BackendServer;
import testutil.AppRun;

/** Information, Inbox, Buddha and Business screens. */
@RunWith(RobolectricTestRunner.class)
public class FeatureJobsTest {

    @BeforeClass
    public static void server() {
        // One server start serves every test in the class.
        BackendServer.startOnce();
    }

    private static Intent nextStarted(Activity a) {
        // A one-element array lets the lambda store the intent it took; getNextStartedActivity
        // removes it from the queue, so it has to be kept.
        Intent[] next = new Intent[1];
        AppRun.waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null, 20000);
        // next[0] stays null if no intent appeared within the wait, and the callers then fail when
        // they read it.
        return next[0];
    }

    private static boolean rows(ListView list, int n) {
        // The boolean is returned so each caller can wrap it in assertTrue.
        return AppRun.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == n, 20000);
    }

    private static void click(ListView list, int pos) {
        // The row view is built fresh with getView, and the position doubles as the row id.
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
    }

    /** A finger pulling the list up past the load-more distance. */
    private static void pullUp(View layout) {
        // Every event shares down time t; the move and the release come 10 and 20 ms later.
        long t = android.os.SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, 400, 0));
        // From y 400 to y 100 is a 300 px drag upward, and the release happens at the same point.
        layout.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 10, android.view.MotionEvent.ACTION_MOVE, 10, 100, 0));
        layout.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20, android.view.MotionEvent.ACTION_UP, 10, 100, 0));
    }

    /** Three tabs from info, a row opens its detail (infoById), the notice buttons open their pages. */
    @Test
    public void informationTabsRowsDetailsAndNoticePages() {
        Activity info = Robolectric.buildActivity(InformationActivity.class).setup().get();
        ListView hot = info.findViewById(R.id.listView_InfoHot);
        // Each of the three tab lists must hold exactly two rows.
        assertTrue(rows(hot, 2));
        assertTrue(rows(info.findViewById(R.id.listView_Management), 2));
        assertTrue(rows(info.findViewById(R.id.listView_BuddhaAc), 2));
        click(hot, 0);
        Intent d = nextStarted(info);
        assertEquals(InformationActivityDetailActivity.class.getName(), d.getComponent().getClassName());
        // The detail intent carries the tapped row's ID.
        assertEquals("201", d.getStringExtra("ID"));
        Activity detail = Robolectric.buildActivity(InformationActivityDetailActivity.class, d).setup().get();
        TextView place = detail.findViewById(R.id.information_InfoHot_detail_activityplacecontent);
        // getText returns a CharSequence, so contentEquals compares it with the expected text
        // without converting first.
        assertTrue(AppRun.waitFor(() -> "Main axis".contentEquals(place.getText()), 20000));
        AppRun.idle(1000);
        info.findViewById(R.id.Management_CarStop).performClick();
        Intent page = nextStarted(info);
        assertEquals(InformationManagementDetailActivity.class.getName(), page.getComponent().getClassName());
        // The parking notice button opens the management detail screen on the page whose URL ends
        // in /files/tccxx.html.
        assertTrue(page.getStringExtra("webUrl").endsWith("/files/tccxx.html"));
    }

    /** The inbox tab; filtering unread and opening an unread message opens that message. */
    @Test
    public void inboxOpensTheUnreadMessageTapped() {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        // Tab 4 is the inbox; its fragment is found under the tag tab4 after the short idle below.
        index.tabFragmentManager.setCurrent(4);
        AppRun.idle(200);
        View inbox = index.getSupportFragmentManager().findFragmentByTag("tab4").getView();
        ListView list = inbox.findViewById(R.id.inbox_list_view);
        assertTrue(rows(list, 3));
        click(list, 0);
        // The first of the three rows opens InboxDetailActivity with that message's title.
        Intent text = nextStarted(index);
        assertEquals(InboxDetailActivity.class.getName(), text.getComponent().getClassName());
        assertEquals("Welcome", text.getStringExtra("InboxTitle"));
        inbox.findViewById(R.id.navigationbar_right_img_btn).performClick();
        // The right navigation button filters the list at once, so the count is checked without
        // waiting: two of the three messages are unread.
        assertEquals(2, list.getAdapter().getCount());
        click(list, 0);
        Intent an = nextStarted(index);
        assertEquals(InformationAnnouncementDetailActivity.class.getName(), an.getComponent().getClassName());
        // The first unread row is an announcement, opened in the announcement detail screen with
        // ID 102.
        assertEquals("102", an.getStringExtra("ID"));
        // The counter is expected to read 1 once one of the two unread messages has been opened.
        assertEquals("1", ((TextView) inbox.findViewById(R.id.inbox_mail_sum_tv)).getText().toString());
    }

    /** Buddha from Home shows the placeholder; BuddhaActivity's worship and meditation lists open details. */
    @Test
    public void buddhaListsOpenTheirDetails() {
        Activity blank = Robolectric.buildActivity(BuddhaActivityBlank.class).setup().get();
        // The placeholder screen shows only an image, which must have a drawable set.
        assertTrue(((ImageView) blank.findViewById(R.id.buddhablank)).getDrawable() != null);
        BuddhaActivity buddha = Robolectric.buildActivity(BuddhaActivity.class).setup().get();
        ListView worship = buddha.findViewById(R.id.listView_worship);
        assertTrue(rows(worship, 4));
        // Selecting position 3, the last of four rows, puts the list at its end so the pull below
        // counts as loading more.
        worship.setSelection(3); // scrolled to the end of the list
        AppRun.idle(100);
        pullUp(buddha.findViewById(R.id.refresh_view)); // the next page holds the fifth row
        // The next page adds exactly one row, making five.
        assertTrue(rows(worship, 5));
        click(worship, 1);
        Intent w = nextStarted(buddha);
        assertEquals(BuddhaWorshipDetailActivity.class.getName(), w.getComponent().getClassName());
        assertEquals("Bell ringing", w.getStringExtra("title"));
        Activity wd = Robolectric.buildActivity(BuddhaWorshipDetailActivity.class, w).setup().get();
        // The worship detail screen shows the text for the tapped row.
        assertTrue(((TextView) wd.findViewById(R.id.buddha_worship_detail_text)).getText().toString().startsWith("Ring the bell"));
        ((android.view.ViewGroup) buddha.findViewById(android.R.id.tabs)).getChildAt(0).performClick();
        AppRun.idle(200);
        ListView ms = buddha.findViewById(R.id.listView_buddha_ms);
        // Only a non-empty meditation list is required here, not an exact count.
        assertTrue(AppRun.waitFor(() -> ms.getAdapter() != null && ms.getAdapter().getCount() > 0, 20000));
        click(ms, 0);
        Intent m = nextStarted(buddha);
        assertEquals(BuddhaMeditationServiceDetailActivity.class.getName(), m.getComponent().getClassName());
        assertEquals("Walking meditation", m.getStringExtra("MSTitleText"));
    }

    /** Turning the phone rebuilds BuddhaActivity: the tab fragment the system restores is shown once, not twice. */
    @Test
    public void buddhaTabIsNotDoubledWhenTheScreenTurns() {
        ActivityController<BuddhaActivity> buddha = Robolectric.buildActivity(BuddhaActivity.class).setup();
        // recreate destroys the screen and builds a new one, and the fragment manager restores the
        // fragments it held.
        buddha.recreate();
        AppRun.idle(200);
        int shown = 0;
        for (Fragment f : buddha.get().getSupportFragmentManager().getFragments()) {
            // Only fragments that are added and not hidden count as shown; exactly one must
            // remain.
            if (f.isAdded() && !f.isHidden()) shown++;
        }
        assertEquals(1, shown);
    }

    /** Business is a web view on PUBLIC_BUSINESS_SERVER_URL; back steps through its history first. */
    @Test
    public void businessWebViewBackStepsThroughHistory() {
        BusinessActivity business = Robolectric.buildActivity(BusinessActivity.class).setup().get();
        WebView web = business.findViewById(R.id.business_webview);
        // The screen first loads the URL held in the PUBLIC_BUSINESS_SERVER_URL string resource.
        assertEquals(business.getString(R.string.PUBLIC_BUSINESS_SERVER_URL), shadowOf(web).getLastLoadedUrl());
        String link = "http://127.0.0.1:18080/files/business.html";
        // Calling the client's shouldOverrideUrlLoading directly stands for a tapped link; the
        // next line checks that the client loaded the link into the same view.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
        assertEquals(link, shadowOf(web).getLastLoadedUrl());
        shadowOf(web).pushEntryToHistory(business.getString(R.string.PUBLIC_BUSINESS_SERVER_URL)); // the shadow keeps no history of its own
        shadowOf(web).pushEntryToHistory(link);
        // With two history entries, back returns true and goes back once instead of closing the
        // screen.
        assertTrue(business.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(business.isFinishing());
        business.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        // A volume key is not handled as back, so the screen stays open.
        assertFalse(business.isFinishing()); // other keys leave the screen open
        business.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // After the step back there is no earlier entry, so this back closes the screen.
        assertTrue(business.isFinishing());
    }
}
