package com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.belronex.hmsocketlib.MobileUserManager;
import com.belronex.hmsocketlib.message.Message;
import com.belronex.hmteamservice.TeamMessageUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.team.TeamServer;
import testutil.AppRun;

/** The app's socket path (TeamSocketManager, HmSocketClientHandler, MINA codec) against the team server, with a second client speaking the same frames. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TeamSocketManagerTest {
    private static final List<Message> received = new CopyOnWriteArrayList<>();

    @BeforeClass
    public static void server() {
        TeamServer.startOnce();
    }

    /** A second client: the frames as TeamMessageUtils makes them, over a plain socket. */
    static class RawClient {
        final Socket s;
        final BufferedReader in;
        final OutputStream out;

        RawClient() throws Exception {
            s = new Socket("127.0.0.1", TeamServer.PORT);
            s.setSoTimeout(5000);
            in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            out = s.getOutputStream();
        }

        void send(String... fields) throws Exception {
            out.write(TeamMessageUtils.makeSendMessage(Arrays.asList(fields)).getBytes(StandardCharsets.UTF_8));
            out.flush();
        }

        /** Reads frames until one with this function code; returns its content fields. */
        List<String> expect(String funcode) throws Exception {
            while (true) {
                String line = in.readLine();
                String body = line.substring(line.indexOf(']') + 1, line.length() - 4);
                List<String> f = new ArrayList<>(Arrays.asList(body.split("%%", -1)));
                if (f.get(1).equals(funcode)) return f.subList(2, f.size());
            }
        }
    }

    private static Message waitMessage(String funcode) {
        Message[] found = new Message[1];
        AppRun.waitFor(() -> {
            for (Message m : received) {
                if (m.getMsgFuncode().equals(funcode)) {
                    found[0] = m;
                    received.remove(m);
                    return true;
                }
            }
            return false;
        }, 10000);
        return found[0];
    }

    private static void appSends(String... fields) {
        MobileUserManager.getInstance().onSendMsgToClient(TeamMessageUtils.makeSendMessage(Arrays.asList(fields)));
    }

    @Test
    public void createJoinChatAndRefusedPassword() throws Exception {
        TeamSocketManager manager = TeamSocketManager.shareInstance(RuntimeEnvironment.getApplication());
        manager.registerTeamSocketDelegate(new TeamSocketManager.TeamSocketManagerDelegate() {
            @Override public void callBackSocketReConnected() { }
            @Override public void callBackSocketDisConnected() { }
            @Override public void callBackReceivedMessage(Message message) { received.add(message); }
        });
        manager.socketConnectHost();
        // the client logs in on connect (801) and the server confirms (901)
        assertEquals("0x7F", waitMessage("901").getMsgHead());
        assertTrue(manager.getScocketIsConnected());

        appSends("0x7E", "015", "Ann", "Hikers", "pw1");
        Message created = waitMessage("115");
        assertEquals(Arrays.asList("0", "Hikers", "Ann"),
                Arrays.asList(created.getMsgContent().get(0), created.getMsgContent().get(2), created.getMsgContent().get(4)));

        RawClient bob = new RawClient();
        bob.send("0x5E", "801", "bob-device", "123456");
        bob.expect("901");
        bob.send("0x7E", "016", "Bob", "Hikers", "wrong");
        assertEquals("1", bob.expect("116").get(0));
        bob.send("0x7E", "016", "Bob", "Hikers", "pw1");
        List<String> joined = bob.expect("116");
        assertEquals("0", joined.get(0));
        assertEquals(4 + 2 * 8, joined.size());
        // the app hears of the new mate, then of his message and position
        assertEquals("Bob", waitMessage("129").getMsgContent().get(1));
        bob.send("0x7E", "022", "hello team", "m1");
        assertEquals("0", bob.expect("127").get(0));
        Message chat = waitMessage("118");
        assertEquals(Arrays.asList("1", "hello team"), Arrays.asList(chat.getMsgContent().get(0), chat.getMsgContent().get(2)));
        bob.send("0x7E", "001", "118.73", "31.91", "-1");
        assertEquals(Arrays.asList("118.73", "31.91"), waitMessage("122").getMsgContent().subList(1, 3));
        bob.s.close();
    }

}
