/*
 * Runs team scenarios against BackendServer and TeamServer, with the app signed in as Ann and a
 * second raw-socket client, Bob, on the same team server. The tests share static state (bob, index
 * and the mates controller) and must run in name order j1 to j6. j1 connects Bob, builds the main
 * screen and joins a team, and every later test relies on what it left behind. Each test pauses
 * the mates list before building another screen and resumes it at the end, so only one screen is
 * resumed at a time. Results are checked both in Bob's received frames and in the app's cache
 * database.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.Team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.graphics.Bitmap;
import android.provider.Settings;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.belronex.hmmaplib.HMMap.HMAGSMap.AGSGeoBean.PoiEntity;
import com.belronex.hmteamservice.TeamMessageUtils;
import com.belronex.hmteamservice.entity.TeamUser;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.Index.IndexActivity;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Team.TeamDefine;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Team.TeamManager;
import com.belronex.niushoushan.Niushoushan.Model.DB.Helper.DBHelper;
import com.belronex.niushoushan.R;
import com.belronex.usericonchooserutil.ShowImageActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stubs.backend.BackendServer;
import stubs.team.TeamServer;
import testutil.AppRun;

/** The team jobs from the app's main screen against the team server, with a second client (Bob). */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TeamJobsTest {
    /**
     * Set in j1 and connected again in j5 after the team server restarts.
     */
    private static Bob bob;
    /**
     * Built in j1. team() binds TeamManager to it, so every later test fails if j1 has not run
     * first.
     */
    private static IndexActivity index;
    /**
     * The mates list opened after joining in j1. It is paused and resumed around every other
     * screen.
     */
    private static ActivityController<TeamFriendListActivity> mates;

    /** The second client: the frames as TeamMessageUtils makes them, over a plain socket. */
    static class Bob {
        Socket s;
        BufferedReader in;
        OutputStream out;

        /**
         * The 15-second read timeout makes expect fail instead of hanging when an awaited frame
         * never comes. The login frame carries Bob's device id, and connect returns once the frame
         * with function code 901 arrives.
         */
        Bob connect() throws Exception {
            s = new Socket("127.0.0.1", TeamServer.PORT);
            s.setSoTimeout(15000);
            in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            out = s.getOutputStream();
            send("0x5E", "801", "bob-device", "123456");
            expect("901");
            return this;
        }

        void send(String... fields) throws Exception {
            // Frames are built by the same TeamMessageUtils.makeSendMessage the app uses, so Bob
            // writes the app's own framing.
            out.write(TeamMessageUtils.makeSendMessage(Arrays.asList(fields)).getBytes(StandardCharsets.UTF_8));
            out.flush();
        }

        /**
         * Reads lines until one carries the given function code and discards every other frame on
         * the way. If the reply never comes, the socket timeout ends the wait.
         */
        List<String> expect(String funcode) throws Exception {
            while (true) {
                String line = in.readLine();
                // Drops everything up to the first ']' and the last four characters, which leaves
                // the %%-separated fields. split with limit -1 keeps empty trailing fields, so
                // field positions stay fixed.
                String body = line.substring(line.indexOf(']') + 1, line.length() - 4);
                List<String> f = new ArrayList<>(Arrays.asList(body.split("%%", -1)));
                // Field 1 is the function code, and the caller gets the fields after it, starting
                // from field 2.
                if (f.get(1).equals(funcode)) return f.subList(2, f.size());
            }
        }
    }

    @BeforeClass
    public static void servers() {
        BackendServer.startOnce();
        TeamServer.startOnce();
    }

    /** The device id (the server knows the user by it) and the message sound, which Robolectric's player needs to be told exists. */
    @Before
    public void device() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "ann-device");
        // Every media source is reported as lasting 100 ms with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    private static TeamManager team() {
        return TeamManager.shareInstance(index);
    }

    /**
     * Returns the column from the first row of TB_Owner_Info in the cache database, or null while
     * no owner is stored.
     */
    private static String owner(String column) {
        List<Map<String, String>> rows = DBHelper.getCacheInstance().rawQuery("select * from TB_Owner_Info");
        return rows.isEmpty() ? null : rows.get(0).get(column);
    }

    /**
     * The text goes into the SQL between single quotes, so it must contain none. Returns true when
     * at least one row of the table holds exactly that message.
     */
    private static boolean stored(String table, String text) {
        return !DBHelper.getCacheInstance().rawQuery("select * from " + table + " where message = '" + text + "'").isEmpty();
    }

    @Test
    public void j1_createJoinSearchAndWrongPassword() throws Exception {
        bob = new Bob().connect();
        // Bob creates team Pines with join password p1, which Ann types later. The reply 115 must
        // begin with "0".
        bob.send("0x7E", "015", "Bob", "Pines", "p1");
        assertEquals("0", bob.expect("115").get(0));

        ActivityController<IndexActivity> start = Robolectric.buildActivity(IndexActivity.class).setup();
        index = start.get();
        // The app must connect to the team server by itself before the team tab is used.
        assertTrue(AppRun.waitFor(() -> team().getSocketIsConnected(), 15000));
        ((ViewGroup) index.findViewById(android.R.id.tabs)).getChildAt(1).performClick();
        AppRun.idle(300);
        ((EditText) index.findViewById(R.id.team_login_inputname_edittext)).setText("Pines");
        ((EditText) index.findViewById(R.id.team_login_inputnick_edittext)).setText("Ann");
        ((EditText) index.findViewById(R.id.team_login_inputpwd_edittext)).setText("bad");
        // The wrong password comes first and must end in the failure toast.
        index.findViewById(R.id.team_login_join_btn).performClick();
        assertTrue(AppRun.waitFor(() -> "加入团队失败".equals(ShadowToast.getTextOfLatestToast()), 20000));

        ((EditText) index.findViewById(R.id.team_login_inputpwd_edittext)).setText("p1");
        index.findViewById(R.id.team_login_join_btn).performClick();
        assertTrue(AppRun.waitFor(() -> team().checkIsInTeam(), 20000));
        // Bob is told of the new member, with Ann's nickname in field 1 of frame 129.
        assertEquals("Ann", bob.expect("129").get(1));
        assertTrue(AppRun.waitFor(() -> "Pines".equals(owner("last_team_name")), 20000));
        AppRun.idle(300);
        // After joining, the app opens the mates list. The list is built from that intent and the
        // main screen is paused, so index stays available to team().
        Intent next = shadowOf(index).getNextStartedActivity();
        assertEquals(TeamFriendListActivity.class.getName(), next.getComponent().getClassName());
        start.pause();
        mates = Robolectric.buildActivity(TeamFriendListActivity.class, next).setup();

        mates.pause();
        ActivityController<TeamSearchActivity> search = Robolectric.buildActivity(TeamSearchActivity.class).setup();
        ListView list = search.get().findViewById(R.id.team_search_listview);
        // The team search must list exactly one entry.
        assertTrue(AppRun.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1, 20000));
        search.pause();
        mates.resume();
    }

    @Test
    public void j2_profileAndAvatar() throws Exception {
        mates.pause();
        ActivityController<TeamModifyActivity> modify = Robolectric.buildActivity(TeamModifyActivity.class).setup();
        ((EditText) modify.get().findViewById(R.id.team_modify_editname)).setText("Annie");
        // The gender choice and the new nickname are saved together. Bob receives frame 123 with
        // the nickname in field 2.
        modify.get().findViewById(R.id.team_modify_selectwomen).performClick();
        modify.get().findViewById(R.id.team_modify_updata_save).performClick();
        assertTrue(AppRun.waitFor(() -> "Annie".equals(owner("nick_name")), 20000));
        assertEquals("Annie", bob.expect("123").get(2));

        // avatar: pick a picture from the gallery, clip it, and it is uploaded
        File picture = new File(modify.get().getCacheDir(), "me.png");
        try (FileOutputStream os = new FileOutputStream(picture)) {
            Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        modify.get().findViewById(R.id.team_change_my_icon).performClick();
        // Item 1 of the avatar dialog is the gallery choice. The pick result is fed back with the
        // PNG written above, and that result leads to a clip screen started for result.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent pick = shadowOf(modify.get()).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(modify.get()).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent clip = shadowOf(modify.get()).getNextStartedActivityForResult().intent;
        ActivityController<ShowImageActivity> clipper = Robolectric.buildActivity(ShowImageActivity.class, clip).setup();
        clipper.get().findViewById(R.id.confirm_clip).performClick();
        // The clip screen's result intent is handed back to the profile screen as if it had
        // returned. The stored head icon must then point under the backend's uploads path.
        shadowOf(modify.get()).receiveResult(clip, Activity.RESULT_OK, shadowOf(clipper.get()).getResultIntent());
        assertTrue(AppRun.waitFor(() -> String.valueOf(owner("head_icon")).startsWith(BackendServer.BASE + "uploads/"), 20000));
        modify.pause();
        // the profile again, only the nick name edited: the gender stays
        ActivityController<TeamModifyActivity> again = Robolectric.buildActivity(TeamModifyActivity.class).setup();
        ((EditText) again.get().findViewById(R.id.team_modify_editname)).setText("Annie");
        again.get().findViewById(R.id.team_modify_updata_save).performClick();
        // Only the nickname is saved this time. Field 3 of frame 123 must still be "1", the gender
        // value the earlier choice left.
        assertEquals("1", bob.expect("123").get(3));
        again.pause();
        mates.resume();
    }

    @Test
    public void j3_matesWithPositions() throws Exception {
        // Bob reports a position. The app must store longitude 118.73 for him, its only listed
        // mate, and show him online with state 1.
        bob.send("0x7E", "001", "118.73", "31.91", "-1");
        String teamId = team().getLastLoginTeamId();
        assertTrue(AppRun.waitFor(() -> "118.73".equals(
                team().getAllUserByTeamId(teamId, TeamDefine.TeamSortType.TeamSortNone).get(0).getLongitude()), 20000));
        ListView list = mates.get().findViewById(R.id.team_friendlist_listview);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(1, team().getAllUserByTeamId(teamId, TeamDefine.TeamSortType.TeamSortNone).get(0).getState());
        // the mate's single chat, opened as the mates list opens it: its map button shows him
        mates.pause();
        TeamUser mate = team().getAllUserByTeamId(teamId, TeamDefine.TeamSortType.TeamSortNone).get(0);
        // Built with the extras the mates list passes, with msgType 0. The map button must launch
        // with a POI list whose first entry is Bob at the longitude he reported.
        ActivityController<TeamSingleChatViewActivity> single = Robolectric.buildActivity(TeamSingleChatViewActivity.class,
                new Intent().putExtra("userId", mate.getUserID()).putExtra("msgType", 0)).setup();
        single.get().findViewById(R.id.navigationbar_right_img_btn).performClick();
        Intent map = shadowOf(single.get()).getNextStartedActivity();
        PoiEntity shown = (PoiEntity) ((List<?>) map.getSerializableExtra("initByLocationPois")).get(0);
        assertEquals(mate.getUserID(), shown.getsID());
        assertEquals(118.73, shown.getdPoiLng(), 1e-9);
        single.pause();
        mates.resume();
    }

    @Test
    public void j4_teamChatSingleChatAndGatherPoint() throws Exception {
        mates.pause();
        ActivityController<TeamAllChatViewActivity> chat = Robolectric.buildActivity(TeamAllChatViewActivity.class).setup();
        EditText input = chat.get().findViewById(R.id.team_chat_bottom_edittext);
        input.setText("hello Bob");
        // The message is sent by the keyboard's send action, not a button. Bob receives it in
        // field 2 of frame 118.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals("hello Bob", bob.expect("118").get(2));
        assertTrue(AppRun.waitFor(() -> stored("TB_Team_Message", "hello Bob"), 20000));

        bob.send("0x7E", "022", "hi Ann", "b1");
        assertTrue(AppRun.waitFor(() -> stored("TB_Team_Message", "hi Ann"), 20000));
        // Frame 014 asks for the member list. The reply 114 is read in records of eight fields,
        // starting at field 3.
        bob.send("0x5E", "014");
        List<String> all = bob.expect("114");
        String annId = null;
        // In each record, field i is the user id and field i+1 the nickname. Ann is found by the
        // nickname Annie set in j2, and the last match wins. With 19 fields the loop reads records
        // at 3 and 11 and stops at 19; a partial record at the end is skipped.
        for (int i = 3; i + 8 <= all.size(); i += 8) if ("Annie".equals(all.get(i + 1))) annId = all.get(i);
        bob.send("0x7E", "018", annId, "just you", "b2");
        assertTrue(AppRun.waitFor(() -> stored("TB_Single_Message", "just you"), 20000));
        // The wait lets that sound start while this test is still running.
        AppRun.idle(1000); // the app plays the message sound right after storing it

        // A gather point sent to the team reaches Bob as a chat text of the form
        // <!latitude,longitude!>, with latitude first.
        team().teamRequestSendGatherLocation(31.91, 118.73, TeamDefine.TEAM_MESSAGE_TYPE.TEAM_MESSAGE_TYPE_SELF_TEAM, null);
        assertTrue(bob.expect("118").get(2).matches("<!31\\.91\\d*,118\\.73\\d*!>"));
        chat.pause();
        // a mate's chat opened from the map, as HMMapActivity opens it: the text goes out
        ActivityController<TeamFriendsChatActivity> fromMap = Robolectric.buildActivity(TeamFriendsChatActivity.class,
                new Intent().putExtra("userId", team().getAllUserByTeamId(team().getLastLoginTeamId(), TeamDefine.TeamSortType.TeamSortNone).get(0).getUserID())
                        .putExtra("userNickName", "Bob")).setup();
        EditText box = fromMap.get().findViewById(R.id.team_chat_bottom_edittext);
        box.setText("from the map");
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals("from the map", bob.expect("118").get(2));
        fromMap.pause();
        mates.resume();
    }

    @Test
    public void j5_serverGoneBackAndLeaving() throws Exception {
        TeamServer.stop();
        // the disconnected state: the socket is down and the user shows offline
        assertTrue(AppRun.waitFor(() -> !team().getSocketIsConnected() && team().getMyself().getState() == 0, 20000));
        TeamServer.startOnce();
        // The restarted server starts with no connections, so Bob logs in again.
        bob = new Bob().connect();
        // the app reconnects by itself and logs in to its team again (TB_Owner_Info)
        assertTrue(AppRun.waitFor(() -> team().getSocketIsConnected() && team().getMyself().getState() == 1, 20000));
        team().quitTeam(team().getLastLoginTeamId());
        // Bob is told that Ann left by a 128 frame with two fields after the function code.
        assertEquals(2, bob.expect("128").size());
        assertTrue(AppRun.waitFor(() -> !team().checkIsInTeam(), 20000));
    }

    @Test
    public void j6_createFromTheAppAndTheOtherJoins() throws Exception {
        // Ann creates team Oaks herself as Annie with password o1. Bob joins it with frame 016,
        // and the reply 116 must begin with "0".
        team().createTeam("Annie", "Oaks", "o1");
        assertTrue(AppRun.waitFor(() -> team().checkIsInTeam() && "Oaks".equals(owner("last_team_name")), 20000));
        bob.send("0x7E", "016", "Bob", "Oaks", "o1");
        assertEquals("0", bob.expect("116").get(0));
        String teamId = team().getLastLoginTeamId();
        // The team's user list must hold one entry, as it did after Bob joined Pines in j1.
        assertTrue(AppRun.waitFor(() -> team().getAllUserByTeamId(teamId, TeamDefine.TeamSortType.TeamSortNone).size() == 1, 20000));
    }
}
