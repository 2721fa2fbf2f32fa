/*
 * Checks the priority rules of the HMMediaPlayManager singleton against Robolectric's shadow
 * player. Navigation interrupts a hand-played spot, which interrupts music, and each interrupted
 * item waits in its own slot until the item above it ends. A PhoneListener call state pauses
 * playback and blocks new starts until the call is idle. Load failures are injected per data
 * source, so an interrupting item fails at once. The second test removes the network, so a spot is
 * spoken through HMTTSManager, and checks that pausing or stopping ends the speech.
 */
package com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.HMMediaPlayManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import com.belronex.hmbusinessplayerlib.HMTTSManager;
import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.PhoneManager.PhoneListener;
import com.belronex.niushoushan.Niushoushan.View.CustomViews.HMMusicPlayer.HMMusicPlayerState;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stubs.backend.BackendServer;
import testutil.AppRun;

/** Navigation interrupts a hand-played spot, which interrupts music; each resumes; a call pauses all. */
@RunWith(RobolectricTestRunner.class)
public class HMMediaPlayManagerTest {

    /**
     * Builds a queue item from a type and a URL; the content text is derived from the URL, so
     * every item has non-empty text.
     */
    private static HMMediaPlayerContentEntity item(HMMediaPlayerContentType type, String url) {
        HMMediaPlayerContentEntity e = new HMMediaPlayerContentEntity();
        e.setType(type);
        e.setUrlStr(url);
        e.setContentStr("text of " + url);
        return e;
    }

    /**
     * Returns null when nothing is current, so assertions can compare against null for nothing
     * playing.
     */
    private static HMMediaPlayerContentType playing(HMMediaPlayManager m) {
        return m.getCurrentPlay() == null ? null : m.getCurrentPlay().getType();
    }

    @Test
    public void interruptsByPriorityResumesAndPausesForACall() {
        BackendServer.startOnce();
        // every source plays for 2 s, as a device's player would
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        Context ctx = RuntimeEnvironment.getApplication();
        HMMediaPlayManager m = HMMediaPlayManager.getInstance(ctx);
        // Counts completion callbacks, so the test can wait for the resumed hand spot to report
        // its end.
        AtomicInteger handDone = new AtomicInteger();
        m.setHandSpotListenner(new HMMediaPlayManagerHandSpotListenner() { // as the spot detail screen does
            @Override public void HMMediaPlayManagerPlayHandSpotState(HMMusicPlayerState s) { }
            @Override public void HMMediaPlayManagerPlayHandSpotComplete() { handDone.incrementAndGet(); }
        });

        m.playWithPlayerContentEntity(item(HMMediaPlayerContentType.MEDIA_TYPE_MUSIC, BackendServer.BASE + "files/music1.wav"));
        // Music starts asynchronously, so the test polls isPlayingMusic for up to 20000 ms instead
        // of asserting at once.
        assertTrue(AppRun.waitFor(m::isPlayingMusic, 20000));
        m.playWithPlayerContentEntity(item(HMMediaPlayerContentType.MEDIA_TYPE_HANDSPOT, BackendServer.BASE + "files/spot_a1.m3u8"));
        assertEquals(HMMediaPlayerContentType.MEDIA_TYPE_HANDSPOT, playing(m));
        // The hand spot takes over at once, and the music is parked in the music waiting slot
        // rather than dropped.
        assertEquals(HMMediaPlayerContentType.MEDIA_TYPE_MUSIC, m.getMusicWaitingEntity().getType());
        m.playWithPlayerContentEntity(item(HMMediaPlayerContentType.MEDIA_TYPE_NAVIGATION, "/sdcard/nss/LocalNav/123.aac"));
        assertEquals(HMMediaPlayerContentType.MEDIA_TYPE_NAVIGATION, playing(m));
        // Navigation plays while the hand spot waits in its own slot, apart from the music slot.
        assertEquals(HMMediaPlayerContentType.MEDIA_TYPE_HANDSPOT, m.getHandSpotWaitingEntity().getType());

        // the prompt ends: the spot resumes; the spot ends: the music resumes
        assertTrue(AppRun.waitFor(() -> playing(m) == HMMediaPlayerContentType.MEDIA_TYPE_HANDSPOT, 20000));
        // Each source lasts 2000 ms, so the resumed spot finishes well within the 20000 ms wait
        // and its completion callback fires.
        assertTrue("the spot ends", AppRun.waitFor(() -> handDone.get() == 1, 20000));
        assertTrue("the music resumes", AppRun.waitFor(m::isPlayingMusic, 20000));

        // a call pauses everything, hanging up resumes the music
        PhoneListener phone = new PhoneListener(ctx);
        // RINGING pauses the music and parks it in the music slot, which is what the hang-up below
        // resumes.
        phone.onCallStateChanged(TelephonyManager.CALL_STATE_RINGING, "");
        assertFalse(m.isPlayingMusic());
        assertEquals(HMMediaPlayerContentType.MEDIA_TYPE_MUSIC, m.getMusicWaitingEntity().getType());
        m.playWithPlayerContentEntity(item(HMMediaPlayerContentType.MEDIA_TYPE_HANDSPOT, BackendServer.BASE + "files/spot_a1.m3u8"));
        // A hand spot asked for during the call starts nothing, and current play stays null.
        assertEquals("nothing starts during a call", null, playing(m));
        phone.onCallStateChanged(TelephonyManager.CALL_STATE_IDLE, "");
        assertTrue(AppRun.waitFor(m::isPlayingMusic, 20000));

        // a spot's stream that cannot be loaded ends at once and the music goes on
        String lost = BackendServer.BASE + "files/spot_lost.m3u8";
        // This exception is keyed by a plain string data source, with no context, for this
        // unreachable URL.
        ShadowMediaPlayer.addException(DataSource.toDataSource(lost), new IOException("unreachable"));
        m.playWithPlayerContentEntity(item(HMMediaPlayerContentType.MEDIA_TYPE_AUTOSPOT, lost));
        // The failed auto spot never becomes current: the music is current again straight away.
        assertEquals(HMMediaPlayerContentType.MEDIA_TYPE_MUSIC, playing(m));
        assertTrue(AppRun.waitFor(m::isPlayingMusic, 20000));

        // a spot stopped while nothing waits is not taken up again after a hand-played spot
        m.pauseByHand(m.getCurrentPlay());
        HMMediaPlayerContentEntity spot = item(HMMediaPlayerContentType.MEDIA_TYPE_AUTOSPOT, BackendServer.BASE + "files/spot_b1.m3u8");
        m.playWithPlayerContentEntity(spot);
        m.stop(spot);
        m.playWithPlayerContentEntity(item(HMMediaPlayerContentType.MEDIA_TYPE_HANDSPOT, BackendServer.BASE + "files/spot_a1.m3u8"));
        // The auto spot was stopped before the hand spot arrived, so it must not come back as the
        // auto-spot waiting entity.
        assertEquals(null, m.getAutoSpotWaitingEntity());

        // a navigation prompt that cannot be loaded lets the interrupted spot go on at once
        ShadowMediaPlayer.addException(DataSource.toDataSource("/sdcard/nss/LocalNav/404.aac"), new IOException("no such prompt"));
        m.playWithPlayerContentEntity(item(HMMediaPlayerContentType.MEDIA_TYPE_NAVIGATION, "/sdcard/nss/LocalNav/404.aac"));
        // The failed prompt never takes over, and the hand spot started above stays current.
        assertEquals(HMMediaPlayerContentType.MEDIA_TYPE_HANDSPOT, playing(m));
    }

    @Test
    public void spotsSpokenWithoutNetworkStopSpeakingWhenPausedOrStopped() {
        Context ctx = RuntimeEnvironment.getApplication();
        // A null active network means no connection is found; with no local file, the spot is
        // spoken instead of streamed.
        shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // speech plays like a device: each write to the audio track takes its playing time
        ShadowAudioTrack.OnAudioDataWrittenListener device = (track, data, format) -> {
            // Each write sleeps data.length / 32 ms, so a 3200-byte write sleeps 100 ms; speech
            // then lasts long enough for tsIsSpeaking to be seen as true and then cut off.
            try { Thread.sleep(data.length / 32); } catch (InterruptedException e) { }
        };
        ShadowAudioTrack.addAudioDataListener(device);
        HMMediaPlayManager m = HMMediaPlayManager.getInstance(ctx);
        // The speaking state is read from this instance, so the assertions need it to be the same
        // one the manager speaks through.
        HMTTSManager tts = HMTTSManager.getInstance(ctx, "");

        HMMediaPlayerContentEntity hand = item(HMMediaPlayerContentType.MEDIA_TYPE_HANDSPOT, BackendServer.BASE + "files/spot_c1.m3u8");
        m.playWithPlayerContentEntity(hand);
        assertTrue("no local file, no network: the spot is spoken", AppRun.waitFor(tts::tsIsSpeaking, 20000));
        m.pauseByHand(hand);
        // Checked right after pauseByHand with no wait, so the speech must already have stopped.
        assertFalse("pausing the spot stops the speech", tts.tsIsSpeaking());

        HMMediaPlayerContentEntity auto = item(HMMediaPlayerContentType.MEDIA_TYPE_AUTOSPOT, BackendServer.BASE + "files/spot_c2.m3u8");
        m.playWithPlayerContentEntity(auto);
        assertTrue(AppRun.waitFor(tts::tsIsSpeaking, 20000));
        m.stop(auto);
        assertFalse("stopping the spot stops the speech", tts.tsIsSpeaking());
        // The listener is registered statically on ShadowAudioTrack, so it is removed to keep
        // later audio writes from sleeping.
        ShadowAudioTrack.removeAudioDataListener(device);
    }
}
