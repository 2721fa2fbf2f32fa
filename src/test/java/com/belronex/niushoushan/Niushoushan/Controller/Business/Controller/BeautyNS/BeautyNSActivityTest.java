/*
 * Robolectric tests that drive the BeautyNS screens end to end: the music list opening the music
 * player, the essay grid opening an essay and its share screen, and the video list opening a video
 * whose play count the backend then raises. Every screen is opened through open, which records its
 * controller so tearDown can close the screens in reverse order. setUp clears the two media
 * manager singletons and gives every media source a length of 2000 ms, so a track end is reached
 * by advancing the main looper's clock. The helpers loaded, click and text wait for a list's rows,
 * tap a row and return the started intent, and read a label.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.BeautyNS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.BeautyNS.BeautyNSVideoManager;
import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.HMMediaPlayManager.HMMediaPlayManager;
import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.HMMediaPlayManager.MusicPlayer.NSSMusicPlayerManager;
import com.belronex.niushoushan.Niushoushan.Model.BeautyNS.BeautyNSVideoEntity;
import com.belronex.niushoushan.R;


import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import stubs.backend.BackendServer;
import testutil.AppRun;

/** Beauty NS music, essays and videos, from BeautyNSActivity against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BeautyNSActivityTest {

    @Before
    public void setUp() throws Exception {
        // The screens opened below load their lists from this server, so it must be running before
        // any of them is set up.
        BackendServer.startOnce();
        // the media singletons outlive a test (one app process per test here): start each test with new ones
        for (Class<?> c : new Class<?>[] {HMMediaPlayManager.class, NSSMusicPlayerManager.class}) {
            // Setting the static field instance to null makes the next getInstance call build a
            // new manager; getDeclaredField throws NoSuchFieldException, which setUp declares, if
            // either class has no field of that name.
            java.lang.reflect.Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            // The first null is the receiver, which a static field ignores.
            f.set(null, null);
        }
        // Robolectric's MediaPlayer does not decode: every served track "lasts" 2 s.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(2000, 0));
    }

    /**
     * Controllers of the screens opened in this test, in opening order; JUnit makes a new test
     * object for each test, so the list starts empty every time.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    /** Starts a screen as the app would; every screen is closed after the test (stopping its timers). */
    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() runs create, start, postCreate, resume and visible, so the returned screen has
        // already started its first requests.
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        started.add(c);
        return c.get();
    }

    @After
    public void tearDown() {
        // Reverse order closes the player before the list screen that launched it, each one going
        // through pause, stop and destroy as the platform would.
        for (int i = started.size() - 1; i >= 0; i--) started.get(i).pause().stop().destroy();
    }

    private static AdapterView<?> loaded(Activity a, int id, int count) {
        // The condition holds only once the view exists, has an adapter, and that adapter holds
        // exactly count rows; assertTrue fails the test if waitFor returns false.
        assertTrue(AppRun.waitFor(() -> {
            AdapterView<?> v = a.findViewById(id);
            return v != null && v.getAdapter() != null && v.getAdapter().getCount() == count;
        }, 20000));
        // The view is looked up again because the lambda's local v is not visible here.
        return a.findViewById(id);
    }

    private static Intent click(Activity a, AdapterView<?> list, int position) {
        // The row view is built fresh with getView, and the position doubles as the row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // getNextStartedActivity removes the intent it returns from the shadow's queue, so the
        // next call sees only intents started later.
        return shadowOf(a).getNextStartedActivity();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void musicPlaysWithPrevNextAndModes() {
        Activity home = open(BeautyNSActivity.class, null);
        Intent detail = click(home, loaded(home, R.id.beauty_music_listview, 3), 0);
        Activity player = open(BeautyNSMusicDetailActivity.class, detail);
        // The manager is read after the player is set up, so this is the instance the player
        // itself is using.
        HMMediaPlayManager media = HMMediaPlayManager.getInstance(player);
        assertTrue(AppRun.waitFor(media::isPlayingMusic, 20000));
        assertEquals("Morning Bell", text(player, R.id.navigationbar_title_tv));

        // Next moves the index from 0 to 1, previous brings it back to 0, and next again leaves it
        // at 1, which the single-repeat check relies on.
        player.findViewById(R.id.beautyns_music_detail_next_button).performClick();
        assertEquals(1, media.getCurrentMusicIndex());
        assertEquals("Mountain Stream", text(player, R.id.navigationbar_title_tv));
        player.findViewById(R.id.beautyns_music_detail_former_buttton).performClick();
        assertEquals(0, media.getCurrentMusicIndex());
        player.findViewById(R.id.beautyns_music_detail_next_button).performClick();

        // single repeat: when the track ends (2 s on the main looper's clock), the same track plays again
        player.findViewById(R.id.beautyns_music_detail_singlerepeat_buttton).performClick();
        // 2100 ms is just past the 2000 ms track length, so one track end fires; in single repeat
        // the index stays 1 and music keeps playing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals(1, media.getCurrentMusicIndex());
        assertTrue(media.isPlayingMusic());

        // list mode: the end of the track moves on to the next one
        player.findViewById(R.id.beautyns_music_detail_listrepeat_buttton).performClick();
        // The clock now stands 4100 ms after the single-repeat click, beyond two 2000 ms plays of
        // track 1, so a further track end falls in this window and list mode moves the index from
        // 1 to 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(2, media.getCurrentMusicIndex());

        // the list screen's "now playing" button comes up while music plays and opens the player
        View nowPlaying = home.findViewById(R.id.navigationbar_right_img_btn);
        assertTrue(AppRun.waitFor(() -> nowPlaying.getVisibility() == View.VISIBLE, 20000));
        nowPlaying.performClick();
        // getIntExtra defaults to 0 here, so the assertion fails both when the extra is missing
        // and when it holds another value.
        assertEquals(1, shadowOf(home).getNextStartedActivity().getIntExtra("play", 0));

        player.findViewById(R.id.beautyns_music_detail_play_button).performClick();
        // The play button toggles, so a press during playback must leave the manager not playing.
        assertFalse(media.isPlayingMusic());
    }

    @Test
    public void essayDetailAndShareScreen() {
        Activity home = open(BeautyNSActivity.class, null);
        // The essay grid must hold exactly two rows before the first one is tapped.
        Intent detail = click(home, loaded(home, R.id.beautyns_essay_gridview, 2), 0);
        Activity essay = open(BeautyNSEssayDetailActivity.class, detail);
        assertEquals("Spring on Niushou", text(essay, R.id.navigationbar_title_tv));
        assertTrue(text(essay, R.id.beautyns_essay_detail_content_textview).contains("In spring the twin peaks"));

        essay.findViewById(R.id.navigationbar_right_btn).performClick();
        // peekNextStartedActivity does not remove the intent, so getNextStartedActivity on the
        // next line still returns it.
        assertTrue(AppRun.waitFor(() -> shadowOf(essay).peekNextStartedActivity() != null, 20000));
        Intent share = shadowOf(essay).getNextStartedActivity();
        assertEquals(BeautyNSEssayShareViewActivity.class.getName(), share.getComponent().getClassName());
        // File.length() is 0 for a missing file, so a value above 0 shows that the named picture
        // was written and is not empty.
        assertTrue(new java.io.File(share.getStringExtra("ShareImagePath")).length() > 0); // the essay, drawn to a picture
    }

    @Test
    public void videoListHotCarouselAndPlayCount() {
        // The extra iTag set to 2 is what this test gives the home screen before it looks for the
        // video carousel and grid.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), BeautyNSActivity.class).putExtra("iTag", 2);
        Activity home = open(BeautyNSActivity.class, start);
        // the reply's type 1 video goes to the hot carousel, the other two to the grid
        assertTrue(AppRun.waitFor(() -> home.findViewById(R.id.videoImageScrollView_relativelayout) != null
                && ((android.view.ViewGroup) home.findViewById(R.id.videoImageScrollView_relativelayout)).getChildCount() > 0, 20000));
        Intent detail = click(home, loaded(home, R.id.beautyns_video_gridview, 2), 0);
        String id = detail.getStringExtra("ID");
        // The default -1 makes a missing hits extra give an expected count of 0 at the end, which
        // cannot match a real reply.
        int before = detail.getIntExtra("hits", -1);

        Activity video = open(BeautyNSVideoDetailActivity.class, detail);
        assertEquals("Inside the Buddha palace", text(video, R.id.beautyns_video_tourismfilmtitle_textview));
        assertEquals(View.VISIBLE, video.findViewById(R.id.myvideoview).getVisibility());

        // A separate manager fetches the video list again, independent of the screens, to read the
        // count the backend now holds.
        BeautyNSVideoManager check = new BeautyNSVideoManager(RuntimeEnvironment.getApplication());
        // A one-element array lets the anonymous listener write a result that the enclosing method
        // can read.
        final int[] hits = {-1};
        check.setRequestListener(new com.belronex.hmandlib.util.HmNetwork.http.BaseManager.RequestListener() {
            public void requestNewDataListener(com.belronex.hmandlib.util.HmNetwork.http.BaseManager.RequestResultCode c) {
                // If no video in the reply has the tapped SID, hits stays -1 and the wait in the
                // loop fails.
                for (BeautyNSVideoEntity v : check.getVideos()) if (v.getSID().equals(id)) hits[0] = v.getIVideoNumOfPlay();
            }
            public void requestMoreDataListener(com.belronex.hmandlib.util.HmNetwork.http.BaseManager.RequestResultCode c) {}
        });
        // At most 10 fresh requests; the loop stops early once a reply shows the count one higher
        // than before, for example 6 when the detail intent carried 5.
        for (int tries = 0; tries < 10 && hits[0] != before + 1; tries++) { // the play is counted asynchronously
            // Resetting to -1 makes the wait below wait for this request's reply rather than pass
            // on the previous one.
            hits[0] = -1;
            check.requestNewDataAsync();
            assertTrue(AppRun.waitFor(() -> hits[0] >= 0, 20000));
        }
        // After 10 replies without the raised count, this fails with the last count seen.
        assertEquals(before + 1, hits[0]);
    }
}
