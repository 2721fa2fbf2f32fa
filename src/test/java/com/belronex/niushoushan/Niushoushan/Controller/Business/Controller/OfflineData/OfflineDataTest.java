/*
 * Runs the offline map and voice package flow against the stub backend. The singleton
 * OfflineDataManager first learns the server versions (map 3, voice 2). The OfflineDataActivity
 * screen then starts downloads from its rows, and each row's state is read from the resource id
 * its icon was created from. A finished map download leaves a zip and sets OffMapDownload to 1 in
 * nss/config.properties; PublicUtil.checkOffDownloadFile then installs it, deleting the zip and
 * setting the flag to 0. A voice download pointed at an unreachable address must fail back to the
 * start icon and then succeed once the good URL is stored again.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.OfflineData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belronex.niushoushan.Niushoushan.Controller.Business.Dao.OfflineData.OfflineDataDao;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.OfflineData.OfflineDataManager;
import com.belronex.niushoushan.Niushoushan.Model.OfflineData.DOWNLOAD_STATE;
import com.belronex.niushoushan.Niushoushan.Model.OfflineData.OfflineMapEntity;
import com.belronex.niushoushan.Niushoushan.Model.OfflineData.OfflineVoiceEntity;
import com.belronex.niushoushan.Niushoushan.Public.ConfigUtil;
import com.belronex.niushoushan.Niushoushan.Public.PublicUtil;
import com.belronex.niushoushan.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.BackendServer;
import testutil.AppRun;

/** Offline map and voice packages: check, show, download with progress, install, failure and retry. */
@RunWith(RobolectricTestRunner.class)
public class OfflineDataTest {

    /**
     * Uses the Robolectric shadow to return the resource id the drawable was created from, so icon
     * states compare as R.drawable ids.
     */
    private static int stateIcon(ImageView v) {
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void checksDownloadsInstallsAndRetriesAFailedDownload() {
        BackendServer.startOnce();
        Context ctx = RuntimeEnvironment.getApplication();
        OfflineDataManager manager = OfflineDataManager.getInstance(ctx);
        manager.checkOfflineDataUpdate(); // what the start (WelcomePageManager.requestOfflineData) does
        // Both server versions must be present before the screen is built. Otherwise the tips
        // would be built from an empty check.
        assertTrue(AppRun.waitFor(() -> "3".equals(manager.getpMapEntity().getsServerMapVersion())
                && "2".equals(manager.getpVoiceEntity().getsServerVoiceVersion()), 20000));
        assertTrue(manager.isExistLocalInfo());

        OfflineDataActivity screen = Robolectric.buildActivity(OfflineDataActivity.class).setup().get();
        TextView mapTip = screen.findViewById(R.id.offlinedata_mapdownload_tip_textview);
        String mapSize = manager.getpMapEntity().getsServerMapSize();
        assertEquals(View.VISIBLE, mapTip.getVisibility());
        // The tip ends with the server version and then the size in parentheses, for example
        // "3(12.5MB)".
        assertTrue(mapTip.getText().toString().endsWith("3(" + mapSize + ")"));
        // The pattern accepts "12MB" or "12.5MB" but rejects "12M" or "12.5 MB".
        assertTrue(mapSize, mapSize.matches("\\d+(\\.\\d+)?MB"));          // the tip's size in MB, like the "0M" beside it

        // download the map with progress; it is installed on the next start
        ImageView mapState = screen.findViewById(R.id.offlinedata_mapdownload_imageview);
        screen.findViewById(R.id.offlinedata_mapdownload_relativelayout).performClick();
        // The icon switches to downloading right after the click, before the download finishes.
        // Completion is polled for afterwards.
        assertEquals(R.drawable.offlinedata_icon_downloading, stateIcon(mapState));
        assertTrue(AppRun.waitFor(() -> stateIcon(mapState) == R.drawable.offlinedata_icon_complete, 20000));
        OfflineMapEntity map = manager.getpMapEntity();
        assertEquals("3", map.getsLocalMapVersion());
        // After completion, the map entity's download state is back to none and its local version
        // matches the server's 3.
        assertEquals(DOWNLOAD_STATE.DOWNLOAD_STATE_NONE, map.getsDownloadState());
        assertEquals("1", ConfigUtil.loadConfig(PublicUtil.getSDRootPath() + "nss/config.properties").getProperty("OffMapDownload"));
        // The zip's name comes from the map entity's name, inside the download folder named by a
        // string resource under the SD root.
        File zip = new File(PublicUtil.getSDRootPath() + ctx.getString(R.string.PUBLIC_SDCARD_DOWNLOAD_FILE_PATH) + "/" + map.getsMapName());
        assertTrue(zip.exists());
        PublicUtil.checkOffDownloadFile(ctx); // the next start installs the package
        assertTrue(!zip.exists());
        assertEquals("0", ConfigUtil.loadConfig(PublicUtil.getSDRootPath() + "nss/config.properties").getProperty("OffMapDownload"));

        // a voice download that fails shows its failure and can be started again
        OfflineVoiceEntity voice = manager.getpVoiceEntity();
        String goodUrl = voice.getsServerVoiceDownloadUrl();
        voice.setsServerVoiceDownloadUrl("http://127.0.0.1:1/VoiceData.zip"); // the server cannot be reached
        // The bad URL is written through OfflineDataDao before the click, so the download works
        // from the stored record.
        new OfflineDataDao(ctx).updateOfflineVoiceInfo(voice);
        ImageView voiceState = screen.findViewById(R.id.offlinedata_voicedownload_imageview);
        screen.findViewById(R.id.offlinedata_voicedownload_relativelayout).performClick();
        // A failed download returns the icon to the start state rather than leaving it at
        // downloading, so the row can be pressed again.
        assertTrue(AppRun.waitFor(() -> stateIcon(voiceState) == R.drawable.offlinedata_icon_start, 20000));
        assertEquals(View.VISIBLE, ((View) screen.findViewById(R.id.offlinedata_voicedownload_tip_textview)).getVisibility());
        assertEquals(manager.getpVoiceEntity().getsLocalVoiceSize(),                  // the size of the copy still there
                ((TextView) screen.findViewById(R.id.offlinedata_voicedownload_filesize_textview)).getText().toString());
        assertEquals(DOWNLOAD_STATE.DOWNLOAD_STATE_NONE, manager.getpVoiceEntity().getsDownloadState());

        // Fetches the entity again before restoring the URL, so the record written back holds the
        // state after the failure.
        voice = manager.getpVoiceEntity();
        voice.setsServerVoiceDownloadUrl(goodUrl);
        new OfflineDataDao(ctx).updateOfflineVoiceInfo(voice);
        screen.findViewById(R.id.offlinedata_voicedownload_relativelayout).performClick();
        assertTrue(AppRun.waitFor(() -> stateIcon(voiceState) == R.drawable.offlinedata_icon_complete, 20000));
        // The retry succeeds only if the local voice version becomes the server's 2.
        assertEquals("2", manager.getpVoiceEntity().getsLocalVoiceVersion());
    }
}
