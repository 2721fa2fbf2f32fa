/* Stand-in for a class of the JPush Android SDK, which can't be had: written from its callers in the tree. */
package cn.jpush.android.api;

/** Time spent on one page. */
public class PageDuration {
    public final String pageName;
    public final long durationSec;

    public PageDuration(String pageName, long durationSec) {
        this.pageName = pageName;
        this.durationSec = durationSec;
    }
}
