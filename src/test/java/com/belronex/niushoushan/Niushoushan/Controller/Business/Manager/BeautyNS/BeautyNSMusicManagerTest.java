/*
 * Checks how BeautyNSMusicManager handles a one-track list under Robolectric, with the local
 * BackendServer running. Each test primes ShadowMediaPlayer before the manager plays, either with
 * an IOException for one data source or with a length for every source. It then hands the list to
 * setMusics, starts playback with repeatAtIndex(0) and reads getPlayState.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.BeautyNS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;

import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.HMMediaPlayManager.HMMediaPlayManager;
import com.belronex.niushoushan.Niushoushan.Model.BeautyNS.BeautyNSMusicEntity;

import java.io.IOException;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stubs.backend.BackendServer;
import testutil.AppRun;

/** A music track whose audio url the server does not have puts the player in its error state; random play goes on. */
@RunWith(RobolectricTestRunner.class)
public class BeautyNSMusicManagerTest {

    @Test
    public void badAudioUrlGivesErrorState() {
        BackendServer.startOnce();
        Context ctx = RuntimeEnvironment.getApplication();
        String bad = BackendServer.BASE + "files/missing.wav";
        // The IOException is registered for the data source built from ctx and this parsed URI, so
        // the shadow player throws it only for that source; the same string must go into
        // setSAudioURL for the two to match.
        ShadowMediaPlayer.addException(DataSource.toDataSource(ctx, Uri.parse(bad)), new IOException("404 Not Found"));
        BeautyNSMusicManager manager = new BeautyNSMusicManager(ctx);
        BeautyNSMusicEntity music = new BeautyNSMusicEntity();
        music.setSAudioURL(bad);
        ArrayList<BeautyNSMusicEntity> list = new ArrayList<>();
        list.add(music);
        manager.setMusics(list);
        manager.repeatAtIndex(0);
        // The failed load leaves the state at STATE_UNKNOWN rather than STATE_PLAY, which is how
        // the error state shows through getPlayState.
        assertEquals(BeautyNSMusicPlayState.STATE_UNKNOWN, manager.getPlayState());
    }

    @Test
    public void randomPlayGoesOnWhenThePickIsTheCurrentTrack() {
        BackendServer.startOnce();
        // The provider answers for any data source, so every track ends about 1000 ms after it
        // starts.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0)); // a 1 s track
        Context ctx = RuntimeEnvironment.getApplication();
        BeautyNSMusicManager manager = new BeautyNSMusicManager(ctx);
        BeautyNSMusicEntity music = new BeautyNSMusicEntity();
        music.setSAudioURL(BackendServer.BASE + "files/music1.wav");
        ArrayList<BeautyNSMusicEntity> list = new ArrayList<>();
        list.add(music); // one track: every random pick is the current one
        manager.setMusics(list);
        HMMediaPlayManager.getInstance(ctx).setMusics(list); // as a reply with that one track sets both lists
        manager.switchPlayMode(BeautyNSMusicPlayMode.MODE_RANDOM);
        manager.repeatAtIndex(0);
        // 3500 ms covers at least three ends of a 1000 ms track, so STATE_PLAY and isPlayingMusic
        // both need each random pick of index 0 to start playback again.
        AppRun.idle(3500); // the track ends and is picked again
        assertEquals(BeautyNSMusicPlayState.STATE_PLAY, manager.getPlayState());
        assertTrue(HMMediaPlayManager.getInstance(ctx).isPlayingMusic());
    }
}
