/*
 * Robolectric tests of push delivery: a message sent by the push server must show as a
 * notification that opens the inbox detail, and stopping push when the user leaves the app must
 * end delivery until resumePush starts it again. The push and backend servers are started once for
 * the class. Each test runs the push service the app asked for, as the system would, through
 * runRequestedPushService, which waits for exactly one connection to the push server. After each
 * test the service is destroyed and stop waits for the server to see no connections, so the next
 * test begins from none.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.Inbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.Index.IndexActivity;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.WelcomePage.WelcomePageActivity;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.service.PushService;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

import stubs.backend.BackendServer;
import stubs.push.PushServer;
import testutil.AppRun;

/** Push jobs: a message from the push server shows as a notification that opens the inbox; stopPush/resumePush. */
@RunWith(RobolectricTestRunner.class)
public class PushInboxTest {
    /**
     * Built on the first runRequestedPushService call in a test and reused by later calls in the
     * same test; stop destroys it.
     */
    private ServiceController<PushService> service;

    @BeforeClass
    public static void servers() {
        PushServer.startOnce();
        BackendServer.startOnce();
    }

    /**
     * Every media source gets a length of 1000 ms for each test in this class.
     */
    @Before
    public void audio() {
        // the main screen may resume spot commentary queued by an earlier test
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @After
    public void stop() {
        // service stays null when a test fails before the push service was built.
        if (service != null) service.destroy();
        AppRun.waitFor(() -> PushServer.connectedCount() == 0, 20000);
    }

    /** The app asked for the push service at start (init/resumePush); run it as the system would. */
    private void runRequestedPushService(Application app) {
        // getNextStartedService removes the intent it returns, so each call reads the next service
        // request the app made.
        Intent requested = shadowOf(app).getNextStartedService();
        assertEquals(PushService.class.getName(), requested.getComponent().getClassName());
        // The service is created once per test; a second request reuses it and only delivers a new
        // start command.
        if (service == null) service = Robolectric.buildService(PushService.class, requested).create();
        // Flags 0 and start id 1 are passed to the service's start command.
        service.withIntent(requested).startCommand(0, 1);
        assertTrue(AppRun.waitFor(() -> PushServer.connectedCount() == 1, 20000));
    }

    private static Notification waitForNotification(Context app, int count) {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(AppRun.waitFor(() -> shadowOf(nm).getAllNotifications().size() == count, 20000));
        // The notification returned is the last one expected, at index count - 1.
        return shadowOf(nm).getAllNotifications().get(count - 1);
    }

    @Test
    public void pushedMessageIsNotifiedAndOpensInboxDetail() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        runRequestedPushService(app);

        // With one client connected, the test expects send to return 1.
        assertEquals(1, PushServer.send("闭园通知", "今晚景区延长开放至21点"));
        Notification n = waitForNotification(app, 1);
        assertEquals("闭园通知", String.valueOf(shadowOf(n).getContentTitle()));
        assertEquals("今晚景区延长开放至21点", String.valueOf(shadowOf(n).getContentText()));

        // Sending the notification's pending intent does what a tap on the notification would do.
        n.contentIntent.send();
        AppRun.idle(300);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(InboxDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("闭园通知", opened.getStringExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE));
        assertEquals("今晚景区延长开放至21点", opened.getStringExtra(JPushInterface.EXTRA_ALERT));
        // The client must report back to the push server; the wait passes once some report ends
        // with a tab and 1018.
        assertTrue(AppRun.waitFor(() -> PushServer.reports().stream().anyMatch(r -> r.endsWith("\t1018")), 20000));
    }

    @Test
    public void stopPushEndsDeliveryAndResumePushBringsItBack() {
        Application app = RuntimeEnvironment.getApplication();
        runRequestedPushService(app);

        Activity welcome = Robolectric.buildActivity(WelcomePageActivity.class).setup().get();
        Intent[] main = new Intent[1];
        // The welcome page starts the main screen on its own, so the wait allows up to 30000.
        assertTrue(AppRun.waitFor(() -> (main[0] = shadowOf(welcome).getNextStartedActivity()) != null, 30000));
        // The main screen is set up and then destroyed, which this test treats as leaving the app.
        Robolectric.buildActivity(IndexActivity.class, main[0]).setup().destroy(); // the user leaves the app
        assertTrue(AppRun.waitFor(() -> PushServer.connectedCount() == 0, 20000));
        // No client is connected, so the test expects send to return 0.
        assertEquals(0, PushServer.send("无人接收", "stopped"));
        assertTrue(JPushInterface.isPushStopped(app));

        JPushInterface.resumePush(app); // what NSSApplication.onCreate does on the next start
        // resumePush asks for the push service again, and the helper runs it on the same
        // controller, again waiting for one connection.
        runRequestedPushService(app);
        assertEquals(1, PushServer.send("恢复推送", "resumed"));
        assertEquals("resumed", String.valueOf(shadowOf(waitForNotification(app, 1)).getContentText()));
    }
}
