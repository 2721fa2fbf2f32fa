package com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.BeautyNS;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.net.Uri;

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

/** Issue 5, music: a track whose audio url the server does not have puts the player in its error state. */
@RunWith(RobolectricTestRunner.class)
public class BeautyNSMusicManagerTest {

    @Test
    public void badAudioUrlGivesErrorState() {
        BackendServer.startOnce();
        Context ctx = RuntimeEnvironment.getApplication();
        String bad = BackendServer.BASE + "files/missing.wav";
        ShadowMediaPlayer.addException(DataSource.toDataSource(ctx, Uri.parse(bad)), new IOException("404 Not Found"));
        BeautyNSMusicManager manager = new BeautyNSMusicManager(ctx);
        BeautyNSMusicEntity music = new BeautyNSMusicEntity();
        music.setSAudioURL(bad);
        ArrayList<BeautyNSMusicEntity> list = new ArrayList<>();
        list.add(music);
        manager.setMusics(list);
        manager.repeatAtIndex(0);
        assertEquals(BeautyNSMusicPlayState.STATE_UNKNOWN, manager.getPlayState());
    }
}
