/*
 * Covers the route tab under Robolectric: recommended lines and their spot lists, a spot's detail
 * page with its picture and hand-started commentary, and writing a travel note and reading it
 * back. setUp fixes the simulated location inside the area and starts spot broadcasting; the note
 * test depends on that location, because it expects those coordinates in the saved file. Screens
 * are chained by building each from the Intent the previous one recorded as started. Lists are
 * read through filled, which waits until the adapter holds exactly the expected number of rows.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.Route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belronex.hmmaplib.HMMap.HMLocation.HMLocationManager;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.Navigation.HMMapActivity;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Route.RouteTools;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Route.TravelNoteManager;
import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.HMMapManager.SpotBroadCastManager;
import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.HMMediaPlayManager.HMMediaPlayManager;
import com.belronex.niushoushan.Niushoushan.Model.TourismService.SpotEntity;
import com.belronex.niushoushan.R;
import com.esri.core.geometry.Point;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.Locale;

import stubs.backend.BackendServer;
import testutil.AppRun;

/** Recommended lines, spots and travel notes. */
@RunWith(RobolectricTestRunner.class)
public class RouteJobsTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));   // audio plays as 1 s
        // Point is x then y (longitude 118.7585, latitude 31.9051). The note test expects these
        // exact values saved as "118.758500, 31.905100".
        HMLocationManager.sharedInstance(app).startSimulateLocation(new Point(118.7585, 31.9051));   // inside the area
        SpotBroadCastManager.sharedInstance(app).initDataAndStartBroadcast(app);
    }

    /**
     * Waits for an exact row count, not a minimum. A list that keeps growing past the count can
     * still pass if it is read while it holds exactly that many rows.
     */
    private static ListAdapter filled(ListView list, int rows) {
        assertTrue(AppRun.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows, 20000));
        return list.getAdapter();
    }

    @Test
    public void aLineShowsItsSpotsInOrderAndSendsThemToTheMap() {
        RouteActivity routes = Robolectric.buildActivity(RouteActivity.class).setup().get();
        ListView lines = routes.findViewById(R.id.route_recommand_listview);
        // getView builds the first row off screen. Clicking its preview child runs that row's
        // click handler without the list being laid out.
        View first = filled(lines, 2).getView(0, null, lines);
        assertEquals("禅文化经典线", ((TextView) first.findViewById(R.id.route_recommand_title_tv)).getText().toString());
        first.findViewById(R.id.route_recommand_priview_lv).performClick();

        Intent open = shadowOf(routes).getNextStartedActivity();
        RouteRecommendDetailActivity detail = Robolectric.buildActivity(RouteRecommendDetailActivity.class, open).setup().get();
        ListView rows = detail.findViewById(R.id.route_lv);
        ListAdapter spots = filled(rows, 4);                               // the summary, then three spots
        assertEquals("佛顶宫", ((SpotEntity) spots.getItem(1)).getsSpotName());
        assertEquals("弘觉寺", ((SpotEntity) spots.getItem(3)).getsSpotName());

        detail.findViewById(R.id.route_recommand_secenicwatch).performClick();
        Intent map = shadowOf(detail).getNextStartedActivity();
        assertEquals(HMMapActivity.class.getName(), map.getComponent().getClassName());
        // The map receives only the three spots of the line; the summary row at index 0 is not
        // included.
        assertEquals(3, ((List<?>) map.getSerializableExtra("initByNaviLinePreview")).size());
    }

    @Test
    public void aSpotsCommentaryIsPlayedByHand() throws Exception {
        BackendServer.startOnce();                                         // serves the spot's picture and sound
        RouteActivity routes = Robolectric.buildActivity(RouteActivity.class).setup().get();
        ListView spotList = routes.findViewById(R.id.Spot_listView);
        filled(spotList, 4);
        // The row view is built and passed, so the item-click listener gets a real view for row 0.
        spotList.performItemClick(spotList.getAdapter().getView(0, null, spotList), 0, 0);
        Intent open = shadowOf(routes).getNextStartedActivity();
        RouteSpotDetailActivity spot = Robolectric.buildActivity(RouteSpotDetailActivity.class, open).setup().get();
        assertTrue(((TextView) spot.findViewById(R.id.SpotIntroducetTextView)).getText().length() > 0);
        ImageView picture = (ImageView) ((ViewGroup) spot.findViewById(R.id.hm_scroll_picture_pager)).getChildAt(0);
        // The image view is the pager's first child. It is polled until a bitmap 60 px wide is
        // loaded, matching the picture the stub backend serves.
        assertTrue("the spot's picture (60x40) is shown", AppRun.waitFor(() -> picture.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 60, 20000));

        spot.findViewById(R.id.navigationbar_right_img_btn).performClick();
        HMMediaPlayManager player = HMMediaPlayManager.getInstance(app);
        // The sound can either start at once or wait behind another playback, so either the
        // current play or the waiting entry is accepted.
        assertTrue(AppRun.waitFor(() -> player.getCurrentPlay() != null || player.getHandSpotWaitingEntity() != null, 20000));
        String url = player.getCurrentPlay() != null ? player.getCurrentPlay().getUrlStr() : player.getHandSpotWaitingEntity().getUrlStr();
        assertTrue(url.endsWith("/audio/spot1.mp3"));
        // Opens a real connection to the URL the player holds, so the path must exist on the stub
        // server with an audio/mpeg type.
        assertEquals("audio/mpeg", new URL(url).openConnection().getContentType());   // the sound the player streams is there
    }

    @Test
    public void aNoteIsWrittenToTheNotesFolderAndShownInItsDetail() throws Exception {
        RouteTravelNoteAddEditActivity edit = Robolectric.buildActivity(RouteTravelNoteAddEditActivity.class).setup().get();
        ListView rows = edit.findViewById(R.id.listview);
        // Lets the list lay out its rows, so that the text row can be found by id.
        AppRun.idle(200);
        EditText text = rows.findViewById(R.id.text_view);                  // the note's text row on screen
        assertNotNull(text);
        text.requestFocus();
        text.setText("山顶风很大");
        text.onEditorAction(EditorInfo.IME_ACTION_DONE);
        Locale locale = Locale.getDefault();
        // The save runs under a locale that uses decimal commas. The finally block restores the
        // previous default so later tests do not inherit it.
        Locale.setDefault(Locale.GERMANY);                                  // a device that writes decimals with a comma
        try {
            edit.findViewById(R.id.navigationbar_right_btn).performClick();
        } finally {
            Locale.setDefault(locale);
        }

        // Reads the file as UTF-8 so the Chinese note text compares correctly.
        String saved = new String(Files.readAllBytes(new File(RouteTools.getTravelNoteDir(), "travel.notes").toPath()), "UTF-8");
        assertTrue(saved.contains("山顶风很大"));
        // Six decimals with a dot and a comma-space separator, surrounded by newlines. A
        // comma-decimal format such as "118,758500" would fail.
        assertTrue(saved, saved.contains("\n118.758500, 31.905100\n"));   // the place is stored so that it loads again

        // Position 0 opens the first note kept by TravelNoteManager, which should be the one just
        // saved.
        Intent open = new Intent(app, RouteTravelNoteDetailActivity.class).putExtra("Position", 0);
        assertTrue(TravelNoteManager.sharedInstance(app).hasAvailableData());
        RouteTravelNoteDetailActivity detail = Robolectric.buildActivity(RouteTravelNoteDetailActivity.class, open).setup().get();
        ListView noteRows = detail.findViewById(R.id.route_travelnote_detail_listview);
        boolean shown = false;
        // Each row is built and its label compared. A row without a label is skipped, and one
        // match anywhere is enough.
        for (int i = 0; i < noteRows.getAdapter().getCount(); i++) {
            TextView label = noteRows.getAdapter().getView(i, null, noteRows).findViewById(R.id.label);
            shown |= label != null && "山顶风很大".contentEquals(label.getText());
        }
        assertTrue(shown);
    }
}
