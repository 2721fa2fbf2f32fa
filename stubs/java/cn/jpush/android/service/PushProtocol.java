/*
 * Stand-in for the JPush native protocol class (a JNI library that can't be had): a plain socket
 * client of the push server stand-in. Frames are a 4-byte big-endian length and UTF-8 text:
 * "REG\tpkg\tdevice" -> "OK\tuid\ttoken"; "LOGIN\tuid\ttoken\tpkg" -> "OK" | "ERR\ttext";
 * server push "MSG\tjson"; client report "REPORT\tmsgId\tcode".
 */
package cn.jpush.android.service;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;

public final class PushProtocol {
    private static final Map<Long, Socket> sockets = new HashMap<Long, Socket>();
    private static final Map<Long, String> errors = new HashMap<Long, String>();
    private static long nextHandle = 1;

    /** A new connection handle, not yet connected. */
    public static synchronized long InitConn() {
        return nextHandle++;
    }

    public static int Connect(long conn, String host, int port) {
        try {
            Socket s = new Socket();
            s.connect(new InetSocketAddress(host, port), 5000);
            synchronized (PushProtocol.class) { sockets.put(conn, s); }
            return 0;
        } catch (IOException e) {
            return error(conn, e.toString(), -1);
        }
    }

    /** Registers the app on this device; the reply ("OK\tuid\ttoken") goes into reply. Returns 0 or an error code. */
    public static int Register(long conn, byte[] reply, String pkg, String deviceId) {
        return request(conn, reply, "REG\t" + pkg + "\t" + deviceId);
    }

    /** Logs in with the registered id and token; 0 on success, a positive code when refused, negative when the line fails. */
    public static int LogPushWithBack(long conn, byte[] reply, long uid, String token, String pkg, int sdkVersion) {
        return request(conn, reply, "LOGIN\t" + uid + "\t" + token + "\t" + pkg);
    }

    /** Waits up to timeoutSec for a pushed message; its JSON goes into buf. Returns its length, -994 on timeout, -1 when closed. */
    public static int RecvPush(long conn, byte[] buf, int timeoutSec) {
        Socket s = socket(conn);
        if (s == null) return -1;
        try {
            s.setSoTimeout(timeoutSec * 1000);
            String frame = read(s);
            if (!frame.startsWith("MSG\t")) return -994;
            byte[] b = frame.substring(4).getBytes("UTF-8");
            int n = Math.min(b.length, buf.length);
            System.arraycopy(b, 0, buf, 0, n);
            return n;
        } catch (SocketTimeoutException e) {
            return -994;
        } catch (IOException e) {
            return error(conn, e.toString(), -1);
        }
    }

    public static int Send(long conn, String text) {
        Socket s = socket(conn);
        if (s == null) return -1;
        try {
            write(s, text);
            return 0;
        } catch (IOException e) {
            return error(conn, e.toString(), -1);
        }
    }

    public static synchronized String GetEsg(long conn) {
        String e = errors.get(conn);
        return e == null ? "" : e;
    }

    /** Closes the connection; returns the handle value to keep (0: none). */
    public static long Close(long conn) {
        Socket s;
        synchronized (PushProtocol.class) { s = sockets.remove(conn); errors.remove(conn); }
        try {
            if (s != null) s.close();
        } catch (IOException ignored) {
        }
        return 0L;
    }

    private static int request(long conn, byte[] reply, String text) {
        Socket s = socket(conn);
        if (s == null) return -1;
        try {
            s.setSoTimeout(10000);
            write(s, text);
            String answer = read(s);
            byte[] b = answer.getBytes("UTF-8");
            System.arraycopy(b, 0, reply, 0, Math.min(b.length, reply.length));
            if (answer.startsWith("OK")) return 0;
            return error(conn, answer, 1);
        } catch (IOException e) {
            return error(conn, e.toString(), -1);
        }
    }

    private static synchronized Socket socket(long conn) { return sockets.get(conn); }

    private static synchronized int error(long conn, String text, int code) {
        errors.put(conn, text);
        return code;
    }

    private static void write(Socket s, String text) throws IOException {
        byte[] b = text.getBytes("UTF-8");
        synchronized (s) {
            DataOutputStream out = new DataOutputStream(s.getOutputStream());
            out.writeInt(b.length);
            out.write(b);
            out.flush();
        }
    }

    private static String read(Socket s) throws IOException {
        DataInputStream in = new DataInputStream(s.getInputStream());
        byte[] b = new byte[in.readInt()];
        in.readFully(b);
        return new String(b, "UTF-8");
    }
}
