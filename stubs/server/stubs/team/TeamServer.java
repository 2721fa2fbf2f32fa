/*
 * A stand-in for the team chat server, which can't be had. It runs inside the test JVM on
 * 127.0.0.1:18090 (R.string.TEAM_SERVER_HOST / TEAM_SERVER_PORT point here), keeps teams (name,
 * password, creator, members), users (device id, nick name, gender, place, avatar, position,
 * online state) and answers every function code the app sends, relaying chat messages and
 * positions between connected clients.
 *
 * Protocol (text lines, UTF-8): a frame is "[length=N]" + fields joined by "%%" + "%%%%\n", N the
 * length of the joined fields. Field 0 is the head (client 0x7E / 0x5E, server 0x7F), field 1 the
 * function code. Requests -> answers:
 *   801 login [deviceId,pwd] -> 901 [0]          015 create [nick,team,pwd] -> 115
 *   016 join [nick,team,pwd] -> 116 (+129/123)    014 mates -> 114
 *   025 team list [key,len,startId,order] -> 121  001 position [lng,lat,-1] -> 122 to mates
 *   019 quit -> 119 (+128 to mates)               017 update self [nick,gender,where] -> 117 (+123)
 *   018 personal [to,text,msgId] -> 127 (+118)    022 team message [text,msgId] -> 127 (+118)
 *   011 logout -> 123 (offline) to mates
 * A member is sent as 8 fields: id, nick, gender, lng, lat, state, where, avatar; the asking user
 * appears with id "-1".
 */
package stubs.team;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TeamServer {
    public static final int PORT = 18090;
    private static ServerSocket server;
    private static final List<Conn> conns = new ArrayList<>();
    private static final Map<String, User> users = new LinkedHashMap<>();
    private static final Map<String, Team> teams = new LinkedHashMap<>();
    private static int nextUserId = 1001, nextTeamId = 101;

    static class User {
        String id, deviceId, nick = "", where = "null", head = "null", lng = "0", lat = "0", teamId;
        int gender;
        Conn conn;
    }

    static class Team {
        String id, name, pwd, creatorId;
        final List<String> members = new ArrayList<>();
    }

    static class Conn {
        final Socket socket;
        final OutputStream out;
        User user;

        Conn(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
        }

        void send(String funcode, List<String> fields) {
            List<String> all = new ArrayList<>();
            all.add("0x7F");
            all.add(funcode);
            all.addAll(fields);
            String body = String.join("%%", all);
            try {
                synchronized (out) {
                    out.write(("[length=" + body.length() + "]" + body + "%%%%\n").getBytes(StandardCharsets.UTF_8));
                    out.flush();
                }
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Starts the server once; later calls (also from another class loader's copy) do nothing. A
     * port still held by an ending test JVM is waited for (up to 40 s).
     */
    public static synchronized void startOnce() {
        if (server != null && !server.isClosed()) return;
        for (int tries = 0; ; tries++) {
            try {
                ServerSocket s = new ServerSocket(PORT, 50, InetAddress.getByName("127.0.0.1"));
                server = s;
                System.setProperty("stubs.team.server", "running");
                Thread t = new Thread(() -> acceptLoop(s), "team-stub");
                t.setDaemon(true);
                t.start();
                return;
            } catch (BindException e) {
                if ("running".equals(System.getProperty("stubs.team.server")) || tries >= 40) {
                    server = null; // served by another copy of this class in this JVM
                    return;
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ie) {
                    return;
                }
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Stops listening and drops every connection (the data stays, as on a server restart). */
    public static synchronized void stop() {
        try {
            if (server != null) server.close();
        } catch (IOException ignored) {
        }
        server = null;
        System.clearProperty("stubs.team.server");
        List<Conn> all;
        synchronized (TeamServer.class) {
            all = new ArrayList<>(conns);
        }
        for (Conn c : all) c.close();
    }

    private static void acceptLoop(ServerSocket s) {
        while (!s.isClosed()) {
            try {
                Socket socket = s.accept();
                Conn c = new Conn(socket);
                synchronized (TeamServer.class) {
                    conns.add(c);
                }
                Thread t = new Thread(() -> serve(c), "team-stub-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private static void serve(Conn c) {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(c.socket.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                int end = line.indexOf(']');
                if (!line.startsWith("[length=") || end < 0) continue;
                String body = line.substring(end + 1);
                if (body.endsWith("%%%%")) body = body.substring(0, body.length() - 4);
                List<String> f = new ArrayList<>(Arrays.asList(body.split("%%", -1)));
                if (f.size() < 2) continue;
                synchronized (TeamServer.class) {
                    handle(c, f.get(1), f.subList(2, f.size()));
                }
            }
        } catch (IOException ignored) {
        } finally {
            synchronized (TeamServer.class) {
                conns.remove(c);
                if (c.user != null && c.user.conn == c) {
                    c.user.conn = null;
                    tellMates(c.user, "123", stateFields(c.user));
                }
            }
            c.close();
        }
    }

    private static String arg(List<String> a, int i) {
        return i < a.size() ? a.get(i) : "";
    }

    private static User user(Conn c) {
        if (c.user == null) {
            User u = new User();
            u.id = String.valueOf(nextUserId++);
            users.put(u.id, u);
            c.user = u;
            u.conn = c;
        }
        return c.user;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static List<String> member(User u, User asking) {
        return Arrays.asList(u == asking ? "-1" : u.id, u.nick, String.valueOf(u.gender), u.lng, u.lat,
                u.conn != null ? "1" : "0", u.where, u.head);
    }

    private static List<String> stateFields(User u) {
        return Arrays.asList(u.id, u.conn != null ? "1" : "0", u.nick, String.valueOf(u.gender), u.where);
    }

    private static List<String> l(String... s) {
        return new ArrayList<>(Arrays.asList(s));
    }

    private static void tellMates(User u, String funcode, List<String> fields) {
        Team t = u.teamId == null ? null : teams.get(u.teamId);
        if (t == null) return;
        for (String id : t.members) {
            User m = users.get(id);
            if (m != u && m.conn != null) m.conn.send(funcode, fields);
        }
    }

    private static void leaveTeam(User u) {
        Team t = u.teamId == null ? null : teams.get(u.teamId);
        if (t == null) return;
        t.members.remove(u.id);
        for (String id : t.members) {
            User m = users.get(id);
            if (m.conn != null) m.conn.send("128", l(u.id, t.id));
        }
        if (t.members.isEmpty()) teams.remove(t.id);
        u.teamId = null;
    }

    private static Team teamByName(String name) {
        for (Team t : teams.values()) if (t.name.equals(name)) return t;
        return null;
    }

    private static void handle(Conn c, String funcode, List<String> a) {
        switch (funcode) {
            case "801": { // login with the device id
                String deviceId = arg(a, 0);
                User known = null;
                if (!deviceId.isEmpty() && !"null".equals(deviceId)) {
                    for (User u : users.values()) if (deviceId.equals(u.deviceId)) known = u;
                }
                if (known != null && c.user == null) {
                    c.user = known;
                    known.conn = c;
                    tellMates(known, "123", stateFields(known));
                }
                user(c).deviceId = deviceId;
                c.send("901", l("0"));
                break;
            }
            case "011": { // logout
                User u = user(c);
                u.conn = null;
                tellMates(u, "123", stateFields(u));
                c.user = null;
                break;
            }
            case "015": { // create [nick, team, pwd]
                User u = user(c);
                String nick = arg(a, 0), name = arg(a, 1), pwd = arg(a, 2);
                if (name.isEmpty() || nick.isEmpty()) {
                    c.send("115", l("1"));
                } else if (teamByName(name) != null) {
                    c.send("115", l("2"));
                } else {
                    leaveTeam(u);
                    Team t = new Team();
                    t.id = String.valueOf(nextTeamId++);
                    t.name = name;
                    t.pwd = pwd;
                    t.creatorId = u.id;
                    t.members.add(u.id);
                    teams.put(t.id, t);
                    u.nick = nick;
                    u.teamId = t.id;
                    c.send("115", l("0", t.id, t.name, t.creatorId, u.nick, String.valueOf(u.gender), u.where));
                }
                break;
            }
            case "016": { // join [nick, team, pwd]
                User u = user(c);
                String nick = arg(a, 0);
                Team t = teamByName(arg(a, 1));
                if (t == null || !t.pwd.equals(arg(a, 2))) {
                    c.send("116", l("1"));
                    break;
                }
                if (!nick.isEmpty()) u.nick = nick;
                if (t.members.contains(u.id)) {
                    tellMates(u, "123", stateFields(u));
                } else {
                    leaveTeam(u);
                    t.members.add(u.id);
                    u.teamId = t.id;
                    tellMates(u, "129", l(u.id, u.nick, String.valueOf(u.gender), u.lng, u.lat, "1", t.id, u.head));
                }
                List<String> r = l("0", t.id, t.name, t.creatorId);
                for (String id : t.members) r.addAll(member(users.get(id), u));
                c.send("116", r);
                break;
            }
            case "014": { // all mates
                User u = user(c);
                Team t = u.teamId == null ? null : teams.get(u.teamId);
                if (t == null) {
                    c.send("114", l("1", "", "0"));
                    break;
                }
                List<String> r = l("0", t.id, String.valueOf(t.members.size()));
                for (String id : t.members) r.addAll(member(users.get(id), u));
                c.send("114", r);
                break;
            }
            case "025": { // team list [key, len, startId, order]
                String key = arg(a, 0), startId = arg(a, 2);
                int len;
                try {
                    len = Integer.parseInt(arg(a, 1));
                } catch (NumberFormatException e) {
                    len = 10;
                }
                boolean more = !startId.isEmpty() && !"-1".equals(startId);
                boolean started = !more;
                List<String> r = l("0", more ? "1" : "0");
                int n = 0;
                for (Team t : teams.values()) {
                    if (!started) {
                        started = t.id.equals(startId);
                        continue;
                    }
                    if (!key.isEmpty() && !"-1".equals(key) && !t.name.contains(key) && !t.id.equals(key)) continue;
                    if (n++ >= len) break;
                    int online = 0;
                    for (String id : t.members) if (users.get(id).conn != null) online++;
                    r.addAll(l(t.id, t.name, t.creatorId, String.valueOf(online), String.valueOf(t.members.size())));
                }
                c.send("121", n == 0 ? l("2") : r);
                break;
            }
            case "001": { // position [lng, lat, -1]
                User u = user(c);
                u.lng = arg(a, 0);
                u.lat = arg(a, 1);
                tellMates(u, "122", l(u.id, u.lng, u.lat));
                break;
            }
            case "019": { // quit the team
                User u = user(c);
                if (u.teamId == null) {
                    c.send("119", l("1"));
                } else {
                    leaveTeam(u);
                    c.send("119", l("0"));
                }
                break;
            }
            case "017": { // update self [nick, gender, where]
                User u = user(c);
                if (!arg(a, 0).isEmpty()) u.nick = arg(a, 0);
                try {
                    u.gender = Integer.parseInt(arg(a, 1));
                } catch (NumberFormatException ignored) {
                }
                if (!arg(a, 2).isEmpty()) u.where = arg(a, 2);
                c.send("117", l("0", u.nick, String.valueOf(u.gender), u.where));
                tellMates(u, "123", stateFields(u));
                break;
            }
            case "018": { // personal message [to, text, msgId]
                User u = user(c);
                User to = users.get(arg(a, 0));
                String time = now();
                boolean ok = to != null && to.conn != null && u.teamId != null && u.teamId.equals(to.teamId);
                if (ok) to.conn.send("118", l("0", u.id, arg(a, 1), time));
                c.send("127", l(ok ? "0" : "1", "0", arg(a, 0), arg(a, 2), time));
                break;
            }
            case "022": { // team message [text, msgId]
                User u = user(c);
                String time = now();
                if (u.teamId != null) tellMates(u, "118", l("1", u.id, arg(a, 0), time));
                c.send("127", l(u.teamId != null ? "0" : "1", "1", u.teamId == null ? "" : u.teamId, arg(a, 1), time));
                break;
            }
            default:
                break;
        }
    }
}
