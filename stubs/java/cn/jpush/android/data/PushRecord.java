/* Stand-in for a class of the JPush Android SDK, which can't be had: written from its callers in the tree. */
package cn.jpush.android.data;

/** One row of the login statistics: counts of failed, total, fast, slow and very slow logins. */
public class PushRecord {
    final int failCount, totalCount, okCount, delay1Count, delay2Count, reservedCount;

    PushRecord(int fail, int total, int ok, int delay1, int delay2, int reserved) {
        failCount = fail;
        totalCount = total;
        okCount = ok;
        delay1Count = delay1;
        delay2Count = delay2;
        reservedCount = reserved;
    }

    public int getFailCount() { return failCount; }
    public int getTotalCount() { return totalCount; }
    public int getOkCount() { return okCount; }
    public int getDelay1Count() { return delay1Count; }
    public int getDelay2Count() { return delay2Count; }
    public int getReservedCount() { return reservedCount; }
}
