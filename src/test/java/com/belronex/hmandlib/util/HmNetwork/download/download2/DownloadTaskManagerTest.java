/*
 * Checks that a download paused partway resumes with an HTTP Range request and still produces the
 * complete file. A local `HttpServer` serves a fixed byte array slowly and records each request's
 * Range header. The test pauses the task once more than 50 KiB has arrived, then continues it. It
 * then checks three things: the second request starts exactly at the byte count reached at the
 * pause, the total size came from the first response, and the saved file matches the served bytes.
 */
package com.belronex.hmandlib.util.HmNetwork.download.download2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import testutil.AppRun;

/** Pause and continue: the second request asks for the rest (Range) and the file ends up whole. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DownloadTaskManagerTest {

    @Test
    public void pauseThenContinueResumesWithRange() throws Exception {
        // 409600 bytes with a repeating but non-constant pattern, so a byte written twice or at
        // the wrong offset breaks the final array comparison.
        byte[] data = new byte[400 * 1024];
        for (int i = 0; i < data.length; i++) data[i] = (byte) (i * 31);
        // Written on the server's thread and read on the test thread, hence the copy-on-write
        // list; `String.valueOf` stores "null" for the first request, which has no Range header.
        List<String> ranges = new CopyOnWriteArrayList<>();
        // Port 0 makes the system pick a free port, read back when the URL is built.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/big.bin", ex -> {
            String range = ex.getRequestHeaders().getFirst("Range");
            ranges.add(String.valueOf(range));
            // Stripping non-digits turns "bytes=102400-" into 102400; this only handles the
            // open-ended single-number form the client is expected to send.
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
            // A ranged reply is 206 with only the remaining length, e.g. 409600 - 102400 = 307200.
            ex.sendResponseHeaders(range == null ? 200 : 206, data.length - from);
            // Fifty 8 KiB chunks with a 5 ms pause each make the transfer last at least about 250
            // ms; write failures end the response quietly.
            try (OutputStream os = ex.getResponseBody()) {
                for (int p = from; p < data.length; p += 8192) {
                    os.write(data, p, Math.min(8192, data.length - p));
                    os.flush();
                    Thread.sleep(5); // slow enough to pause in the middle
                }
            } catch (Exception ignored) {
            }
        });
        http.start();
        String url = "http://127.0.0.1:" + http.getAddress().getPort() + "/big.bin";
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "dl");
        List<String> events = new CopyOnWriteArrayList<>();
        DownloadTaskManager manager = DownloadTaskManager.getInstance(RuntimeEnvironment.getApplication());
        DownloadTask task = new DownloadTask(url, dir.getPath(), "big.bin", null, null);
        manager.registerListener(task, new DownloadListener() {
            @Override public void onDownloadStart() { events.add("start"); }
            @Override public void onDownloadProgress(int done, int total, int speed) { events.add("progress"); }
            @Override public void onDownloadPause() { events.add("pause"); }
            @Override public void onDownloadStop() { events.add("stop"); }
            @Override public void onDownloadFinish(String path) { events.add("finish:" + path); }
            @Override public void onDownloadFail() { events.add("fail"); }
        });
        manager.startDownload(task);
        // Pausing only after 50 KiB guarantees the second request asks for a non-zero offset.
        assertTrue(AppRun.waitFor(() -> task.getFinishedSize() > 50 * 1024, 20000));
        manager.pauseDownload(url);
        assertTrue(AppRun.waitFor(() -> events.contains("pause"), 20000));
        // Read after the pause event, so this is the offset the resumed request must use.
        long partial = task.getFinishedSize();
        assertTrue(partial < data.length);
        // The total size comes from the first response's Content-Length, 409600.
        assertEquals(data.length, manager.queryDownloadTask(url).getTotalSize());

        manager.continueDownload(url);
        File file = new File(dir, "big.bin");
        assertTrue(AppRun.waitFor(() -> events.contains("finish:" + file.getPath()), 20000));
        // Index 1 is the resumed request, e.g. "bytes=65536-" if 65536 bytes were done at the
        // pause.
        assertEquals("bytes=" + partial + "-", ranges.get(1));
        // Equal bytes show the resumed data was appended at the pause offset, with nothing lost or
        // repeated.
        assertArrayEquals(data, Files.readAllBytes(file.toPath()));
        http.stop(0);
    }
}
