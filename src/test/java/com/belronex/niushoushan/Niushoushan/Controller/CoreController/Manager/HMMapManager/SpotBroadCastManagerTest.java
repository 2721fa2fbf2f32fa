package com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.HMMapManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;

import com.belronex.hmmaplib.HMMap.HMLocation.HMLocationManager;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Dao.SettingDao.SettingDao;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Route.TravelNoteManager;
import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.HMMediaPlayManager.HMMediaPlayManager;
import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.HMMediaPlayManager.HMMediaPlayerContentEntity;
import com.belronex.niushoushan.R;
import com.esri.core.geometry.Point;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import testutil.AppRun;

/** Walking into the area and a spot's bound plays welcome, entry and commentary; leaving plays farewell; setting off plays nothing. */
@RunWith(RobolectricTestRunner.class)
public class SpotBroadCastManagerTest {
    private static final String AUDIO = "http://127.0.0.1:18080/audio/";

    private static String playingUrl(HMMediaPlayManager m) {
        HMMediaPlayerContentEntity e = m.getCurrentPlay();
        return e == null ? null : e.getUrlStr();
    }

    /** A GPS fix, as the app's simulate mode gives it; the broadcast takes one fix each 3 s. */
    private static void walkTo(double lng, double lat) {
        AppRun.idle(3100);
        HMLocationManager.sharedInstance(null).startSimulateLocation(new Point(lng, lat));
    }

    @Test
    public void playsWelcomeCommentaryAndFarewellOnlyWithTheSettingOn() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Context ctx = RuntimeEnvironment.getApplication();
        HMLocationManager.sharedInstance(ctx);
        SpotBroadCastManager.sharedInstance(ctx).initDataAndStartBroadcast(ctx); // as IndexActivity does
        HMMediaPlayManager media = HMMediaPlayManager.getInstance(ctx);
        Vibrator vibrator = (Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE);

        walkTo(118.7400, 31.9055);             // inside the area, in the bound of spot 1
        walkTo(118.7400, 31.9055);
        assertEquals(ctx.getString(R.string.PUBLIC_WELCOME_STREAM_URL), playingUrl(media));
        assertTrue(AppRun.waitFor(() -> playingUrl(media) == null, 20000)); // the welcome ends

        walkTo(118.7401, 31.9056);
        assertEquals(AUDIO + "spot1.mp3", playingUrl(media));
        assertEquals(2000, shadowOf(vibrator).getMilliseconds());
        TravelNoteManager notes = TravelNoteManager.sharedInstance(ctx); // entering the spot made its travel note
        assertTrue(AppRun.waitFor(() -> notes.getCurrentTravelNotes().getTravelNoteList() != null, 10000));
        assertEquals("佛顶宫", notes.getCurrentTravelNotes().getTravelNoteList().get(0).getTitle());

        walkTo(118.7135, 31.9000);             // out of the inner area
        assertEquals(AUDIO + "goodbye.mp3", playingUrl(media));
        assertTrue(AppRun.waitFor(() -> playingUrl(media) == null, 20000));

        new SettingDao(ctx).setSettingValueToDB(ctx.getString(R.string.SETTING_JDBB), 0);
        walkTo(118.7300, 31.8952);             // back in, in the bound of spot 3
        AppRun.idle(200);
        assertEquals(null, playingUrl(media));
    }
}
