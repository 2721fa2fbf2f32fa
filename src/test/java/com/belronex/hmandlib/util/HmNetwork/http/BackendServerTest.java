package com.belronex.hmandlib.util.HmNetwork.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.belronex.niushoushan.R;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.BackendServer;
import testutil.AppRun;

/** Issue 4: the backend stand-in, reached through the app's own managers and HTTP layer (JsonRequest, HttpClientManager). */
@RunWith(RobolectricTestRunner.class)
public class BackendServerTest {
    private Context ctx;

    @Before
    public void setUp() {
        BackendServer.startOnce();
        ctx = RuntimeEnvironment.getApplication();
        JsonRequest.bindSysParams(Collections.singletonMap("device", "android"));
    }

    /** The content of the reply, or the HttpResponseError. */
    private Object call(String endpoint, Map<String, Object> params, InputStream file) {
        AtomicReference<Object> result = new AtomicReference<>();
        JsonRequest req = new JsonRequest(ctx, ctx.getString(R.string.PUBLIC_REST_REQUEST_URL) + endpoint,
                new JsonResponseListener() {
                    public void onSuccess(JSONObject content) { result.set(content); }
                    public void onError(HttpResponseError error) { result.set(error); }
                }, params);
        if (file != null) { // as TeamManager.updateMyselfIcon sends it
            req.params.put("userIcon", file, "userIcon.png", "image/png");
            req.params.setUseJsonStreamer(false);
            HttpClientManager.getInstance().upload(req);
        } else {
            HttpClientManager.getInstance().request(req);
        }
        assertTrue(AppRun.waitFor(() -> result.get() != null, 20000));
        return result.get();
    }

    private static Map<String, Object> params(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    @Test
    public void storesUploadAndServesItBack() throws Exception {
        byte[] png = Files.readAllBytes(Paths.get("stubs/server/data/files/car1.png"));
        JSONObject reply = (JSONObject) call("fileUpdateTourist", params("deviceid", "dev-1"), new ByteArrayInputStream(png));
        String url = reply.getString("contentUrl");
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(png, in.readAllBytes());
        }
    }
}
