/* Stand-in for a class of the JPush Android SDK, which can't be had: written from its callers in the tree. */
package cn.jpush.android.api;

import android.app.Activity;

/** An activity whose visits are counted by the page-session tracker. */
public class InstrumentedActivity extends Activity {
    @Override
    protected void onResume() {
        super.onResume();
        PageSessionTracker.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageSessionTracker.getInstance().onPause(this);
    }
}
