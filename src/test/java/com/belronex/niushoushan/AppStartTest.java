package com.belronex.niushoushan;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.Index.IndexActivity;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.WelcomePage.WelcomePageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stubs.StubServers;
import testutil.AppRun;

/**
 * The start command (README): boots the app from its manifest with the stub servers running, from the
 * launcher to the main screen, then opens the activity named by -Dstart.activity (extras by
 * -Dstart.extras=k=v,k:i=1,k:b=true) if any; follows the activities it starts, and writes a PNG of the
 * screen shown under ${build.dir}/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartTest {

    @Test
    public void startShowsMainScreen() throws Exception {
        StubServers.startAll();
        Activity shown = follow(Robolectric.buildActivity(WelcomePageActivity.class).setup().get(),
                Long.getLong("start.millis", 15000));
        assertTrue("main screen reached: " + shown, shown instanceof IndexActivity);
        String name = System.getProperty("start.activity", "");
        if (!name.isEmpty()) {
            // the named screen is opened from the main screen, as the app's buttons open it
            Intent intent = new Intent(shown, Class.forName(name));
            for (String kv : System.getProperty("start.extras", "").split(",")) {
                if (!kv.contains("=")) continue;
                String k = kv.substring(0, kv.indexOf('=')), v = kv.substring(kv.indexOf('=') + 1);
                if (k.endsWith(":i")) intent.putExtra(k.substring(0, k.length() - 2), Integer.parseInt(v));
                else if (k.endsWith(":b")) intent.putExtra(k.substring(0, k.length() - 2), Boolean.parseBoolean(v));
                else intent.putExtra(k, v);
            }
            shown.startActivity(intent);
            shown = follow(shown, Long.getLong("start.millis", 15000));
        }
        save(shown);
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    /** Lets the app run, starting each activity it asks for, and returns the one on top. */
    static Activity follow(Activity top, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            AppRun.idle(200);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                top = Robolectric.buildActivity(activityClass(next), next).setup().get();
            }
        }
        return top;
    }

    static void save(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        int w = root.getResources().getDisplayMetrics().widthPixels, h = root.getResources().getDisplayMetrics().heightPixels;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File(System.getProperty("build.dir", "target"), "screens");
        dir.mkdirs();
        File out = new File(dir, activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream o = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        System.out.println("screen written: " + out);
    }
}
