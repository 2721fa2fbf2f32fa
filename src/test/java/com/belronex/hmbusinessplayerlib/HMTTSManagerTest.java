/*
 * Checks that HMTTSManager plays speech into the emulated audio track, stops writing while paused,
 * and after resuming sends exactly one completion broadcast and calls its delegate. A static
 * `ShadowAudioTrack` listener counts written bytes and sleeps each write's real playing time, so
 * pause and stop land mid-speech. A second utterance is then stopped early, and the test confirms
 * no further audio or completion broadcast follows.
 */
package com.belronex.hmbusinessplayerlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioTrack;

import testutil.AppRun;

/** HMTTSManager speaks through velvalia's TTSPlayer, pauses, resumes and reports the end. */
@RunWith(RobolectricTestRunner.class)
public class HMTTSManagerTest {
    /**
     * Total bytes written to any audio track while the listener is registered.
     */
    private final AtomicInteger audioBytes = new AtomicInteger();
    // plays like a device: each write to the audio track takes its playing time (16 kHz, 16 bit)
    private final ShadowAudioTrack.OnAudioDataWrittenListener device = (track, data, format) -> {
        audioBytes.addAndGet(data.length);
        // 16000 samples/s × 2 bytes = 32 bytes per millisecond, so a 3200-byte write sleeps 100
        // ms.
        try { Thread.sleep(data.length / 32); } catch (InterruptedException e) { }
    };

    @After
    public void tearDown() {
        // The listener is registered through a static method, so it must be removed or it would
        // keep counting in later tests.
        ShadowAudioTrack.removeAudioDataListener(device);
    }

    @Test
    public void speaksPausesResumesAndReportsTheEnd() {
        Context ctx = RuntimeEnvironment.getApplication();
        ShadowAudioTrack.addAudioDataListener(device);
        AtomicInteger endBroadcasts = new AtomicInteger();
        // Counts completion broadcasts; the end of speech must raise it exactly once.
        ctx.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent i) { endBroadcasts.incrementAndGet(); }
        }, new IntentFilter("com.velvalia.action.OnTTSCompleteBroadcast"));
        AtomicBoolean delegateTold = new AtomicBoolean();

        HMTTSManager tts = HMTTSManager.getInstance(ctx, ctx.getString(com.belronex.niushoushan.R.string.PUBLIC_EJTTS_PATH));
        tts.regisHmttsManagerDelegate(text -> delegateTold.set(true));
        tts.ttsPlay("欢迎来到牛首山文化旅游区");

        // Waiting for the first audio bytes ensures the pause falls during speech.
        assertTrue("speech reaches the audio track", AppRun.waitFor(() -> audioBytes.get() > 0, 20000));
        tts.ttsPause();
        // The first 400 ms let a write already underway finish its sleep before the paused count
        // is sampled.
        AppRun.idle(400);
        int atPause = audioBytes.get();
        AppRun.idle(600);
        // Over the next 600 ms the count must not grow at all.
        assertEquals("nothing is played while paused", atPause, audioBytes.get());
        assertEquals(0, endBroadcasts.get());

        tts.ttsResume();
        // Exactly one broadcast after resuming: the pause must not have produced one.
        assertTrue("the end is broadcast", AppRun.waitFor(() -> endBroadcasts.get() == 1, 15000));
        assertTrue("the delegate is told", delegateTold.get());

        // a stopped speech ends quietly: no end report, no more sound
        int before = audioBytes.get();
        tts.ttsPlay("牛首山佛顶宫佛顶塔弘觉寺隐龙湖");
        // 8000 bytes is 250 ms of audio, so the stop comes mid-utterance.
        assertTrue(AppRun.waitFor(() -> audioBytes.get() > before + 8000, 20000));
        tts.ttsStop();
        int atStop = audioBytes.get();
        AppRun.idle(800);
        assertEquals(atStop, audioBytes.get());
        // Still one: stopping speech sends no completion broadcast.
        assertEquals(1, endBroadcasts.get());
    }
}
