/*
 * A stand-in for the JPush push server, which can't be had. It runs inside the test JVM on
 * 127.0.0.1:18070 (the app's string resource "jpush_server" points here) and speaks the framing
 * of the PushProtocol stand-in: a 4-byte big-endian length, then UTF-8 text.
 *   client "REG\tpkg\tdevice"          -> "OK\tuid\ttoken"   (the same device keeps its uid)
 *   client "LOGIN\tuid\ttoken\tpkg"    -> "OK" | "ERR\ttext"
 *   client "REPORT\tmsgId\tcode[...]"  kept in reports()
 *   server "MSG\t{json}"               a push message: msg_id, title, alert, extras
 */
package stubs.push;

import com.google.gson.JsonObject;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BiFunction;
import java.util.function.IntSupplier;
import java.util.function.Supplier;

public class PushServer {
    public static final int PORT = 18070;
    private static final String SHARED = "stubs.push.PushServer";
    private static ServerSocket server;
    private static final List<Client> clients = new ArrayList<>();
    private static final Map<String, Long> uids = new HashMap<>();
    private static final Map<Long, String> tokens = new HashMap<>();
    private static final List<String> reports = new ArrayList<>();
    private static long nextUid = 1000, nextMsgId = 1;

    private static final class Client {
        final Socket socket;
        volatile boolean loggedIn;
        Client(Socket s) { socket = s; }
    }

    /** Starts the server once in this JVM; a copy of this class in another class loader uses the running one. */
    public static synchronized void startOnce() {
        if (server != null || shared() != null) return;
        try {
            server = new ServerSocket(PORT, 50, InetAddress.getByName("127.0.0.1"));
        } catch (IOException e) {
            throw new IllegalStateException("push server port " + PORT + " is taken", e);
        }
        Map<String, Object> handle = new HashMap<>();
        handle.put("send", (BiFunction<String, String, Integer>) PushServer::sendHere);
        handle.put("count", (IntSupplier) PushServer::countHere);
        handle.put("reports", (Supplier<List<String>>) PushServer::reportsHere);
        System.getProperties().put(SHARED, handle);
        Thread t = new Thread(PushServer::acceptLoop, "push-stub");
        t.setDaemon(true);
        t.start();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> shared() {
        return server != null ? null : (Map<String, Object>) System.getProperties().get(SHARED);
    }

    /** Pushes a notification to every logged-in app; returns how many got it. */
    @SuppressWarnings("unchecked")
    public static int send(String title, String alert) {
        Map<String, Object> h = shared();
        return h != null ? ((BiFunction<String, String, Integer>) h.get("send")).apply(title, alert) : sendHere(title, alert);
    }

    /** Apps connected and logged in now. */
    public static int connectedCount() {
        Map<String, Object> h = shared();
        return h != null ? ((IntSupplier) h.get("count")).getAsInt() : countHere();
    }

    /** Status reports the apps sent ("REPORT\tmsgId\tcode..."), oldest first. */
    @SuppressWarnings("unchecked")
    public static List<String> reports() {
        Map<String, Object> h = shared();
        return h != null ? ((Supplier<List<String>>) h.get("reports")).get() : reportsHere();
    }

    private static int sendHere(String title, String alert) {
        JsonObject m = new JsonObject();
        synchronized (PushServer.class) { m.addProperty("msg_id", String.valueOf(nextMsgId++)); }
        m.addProperty("title", title);
        m.addProperty("alert", alert);
        m.add("extras", new JsonObject());
        String frame = "MSG\t" + m;
        int sent = 0;
        for (Client c : snapshot()) {
            if (!c.loggedIn) continue;
            try {
                write(c.socket, frame);
                sent++;
            } catch (IOException e) {
                drop(c);
            }
        }
        return sent;
    }

    private static int countHere() {
        int n = 0;
        for (Client c : snapshot()) if (c.loggedIn) n++;
        return n;
    }

    private static synchronized List<String> reportsHere() { return new ArrayList<>(reports); }

    private static synchronized List<Client> snapshot() { return new ArrayList<>(clients); }

    private static synchronized void drop(Client c) {
        clients.remove(c);
        try { c.socket.close(); } catch (IOException ignored) { }
    }

    private static void acceptLoop() {
        while (true) {
            try {
                Client c = new Client(server.accept());
                synchronized (PushServer.class) { clients.add(c); }
                Thread t = new Thread(() -> serve(c), "push-stub-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private static void serve(Client c) {
        try {
            DataInputStream in = new DataInputStream(c.socket.getInputStream());
            while (true) {
                byte[] b = new byte[in.readInt()];
                in.readFully(b);
                String[] f = new String(b, StandardCharsets.UTF_8).split("\t");
                if (f[0].equals("REG") && f.length >= 3) {
                    write(c.socket, register(f[1] + "/" + f[2]));
                } else if (f[0].equals("LOGIN") && f.length >= 3) {
                    boolean ok = login(Long.parseLong(f[1]), f[2]);
                    c.loggedIn = ok;
                    write(c.socket, ok ? "OK" : "ERR\tunknown uid or wrong token");
                } else if (f[0].equals("REPORT")) {
                    synchronized (PushServer.class) { reports.add(String.join("\t", f)); }
                } else {
                    write(c.socket, "ERR\tunknown command");
                }
            }
        } catch (IOException | RuntimeException e) {
            drop(c);
        }
    }

    private static synchronized String register(String device) {
        Long uid = uids.get(device);
        if (uid == null) {
            uid = nextUid++;
            uids.put(device, uid);
            tokens.put(uid, UUID.randomUUID().toString());
        }
        return "OK\t" + uid + "\t" + tokens.get(uid);
    }

    private static synchronized boolean login(long uid, String token) {
        return token.equals(tokens.get(uid));
    }

    private static void write(Socket s, String text) throws IOException {
        byte[] b = text.getBytes(StandardCharsets.UTF_8);
        synchronized (s) {
            DataOutputStream out = new DataOutputStream(s.getOutputStream());
            out.writeInt(b.length);
            out.write(b);
            out.flush();
        }
    }
}
