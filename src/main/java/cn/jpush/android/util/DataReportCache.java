/*
 * Collects DataRecord entries during a timed session and sends each batch as one JSON object
 * through JsonFileCache.sendCacheObject. configure reads a JSON config (mode name, level letters,
 * duration in seconds and, for mode 1, an interval) and enables the cache; until it succeeds,
 * record drops everything. record adds entries and flushes when the session ends, when the
 * interval passes (mode 1) or when the batch reaches 10240 bytes (mode 2). checkAndFlush runs the
 * time checks without a new record. report, reset and buildReport share the records list and
 * timing fields.
 */
package cn.jpush.android.util;

import android.content.Context;

import cn.jpush.android.data.DataRecord;
import cn.jpush.android.service.PushService;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DataReportCache
{
  /**
   * Message and JSON key strings built once by the static block and read by fixed index.
   */
  private static final String[] strings;
  /**
   * The pending batch; its object is also the lock for flushes, so it is cleared in place and
   * never replaced.
   */
  private ArrayList<DataRecord> records;
  /**
   * 1 flushes on a timer, 2 flushes by accumulated size; reset restores 2.
   */
  private int mode = 2;
  /**
   * Sum of getByteLength over the batch; only mode 2 compares it.
   */
  private int totalSize = 0;
  private long sendInterval = 0L;
  private long lastSendTime = 0L;
  private long startTime = 0L;
  /**
   * Session length in milliseconds, measured from startTime.
   */
  private long duration = 0L;
  private Context context;
  protected boolean enabled = false;
  protected int flags = 0;

  static
  {
    // strings are XOR-masked with a rolling five-value key
    String[] masked = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
    char[] key = { 82, 125, 98, 62, 90 };
    String[] decoded = new String[masked.length];
    for (int n = 0; n < masked.length; n++)
    {
      char[] chars = masked[n].toCharArray();
      for (int i = 0; i < chars.length; i++)
        chars[i] = (char)(chars[i] ^ key[i % 5]);
      decoded[n] = new String(chars).intern();
    }
    strings = decoded;
  }

  protected DataReportCache()
  {
    this.records = new ArrayList<DataRecord>();
  }

  // Sets one flag bit per level letter (v, d, i, w, e).
  private void parseLevels(String levels)
  {
    // Scans from the last character back. Other characters are skipped, and repeats change nothing
    // because bits are ORed, so "we" gives 8 | 16 = 24. Bits are added to any already set.
    int index = levels.length();
    while (index > 0)
    {
      index--;
      switch (levels.charAt(index))
      {
      case 'v':
        this.flags |= 1;
        break;
      case 'd':
        this.flags |= 2;
        break;
      case 'i':
        this.flags |= 4;
        break;
      case 'w':
        this.flags |= 8;
        break;
      case 'e':
        this.flags |= 0x10;
        break;
      default:
        break;
      }
    }
  }

  /**
   * Sends without clearing records; every caller then clears or resets so a batch is not sent
   * twice.
   */
  private void report()
  {
    JSONObject json = buildReport();
    if (json != null)
    {
      Logger2.logDebug(strings[5], json.toString());
      JsonFileCache.sendCacheObject(this.context, json);
    }
  }

  /**
   * Disables the cache and restores every field to its starting value, including the null context.
   */
  private void reset()
  {
    this.enabled = false;
    this.totalSize = 0;
    this.duration = 0L;
    this.sendInterval = 0L;
    this.lastSendTime = 0L;
    this.flags = 0;
    this.startTime = 0L;
    this.mode = 2;
    this.context = null;
    this.records.clear();
  }

  /**
   * Returns null when there are no records or a put fails, so report then sends nothing.
   */
  private JSONObject buildReport()
  {
    JSONObject json;
    if (this.records == null)
    {
      json = null;
    }
    else
    {
      int size = this.records.size();
      if (size <= 0)
      {
        json = null;
      }
      else
      {
        JSONArray array = new JSONArray();
        for (int i = 0; i < size; i++)
        {
          array.put(this.records.get(i).toJson());
        }
        if (array.length() <= 0)
        {
          json = null;
        }
        else
        {
          json = new JSONObject();
          try
          {
            json.put(strings[1], array);
            json.put(strings[0], strings[3]);
            // The send time is serverTime plus the seconds since localSyncTime, e.g. 1000 + |800 -
            // 500| = 1300.
            json.put(strings[2], PushService.serverTime + Math.abs(System.currentTimeMillis() / 1000L - PushService.localSyncTime));
          }
          catch (JSONException e)
          {
            json = null;
          }
        }
      }
    }
    return json;
  }

  protected final void configure(Context context, String config)
  {
    Logger2.logDebug(strings[5], new StringBuilder(strings[17]).append(config).toString());
    Logger2.logDebug(strings[5], strings[15]);
    try
    {
      // An active session is sent and cleared before the new settings replace it.
      if (this.enabled)
      {
        this.enabled = false;
        report();
        reset();
      }
      this.context = context;
      JSONObject json = new JSONObject(config);
      // getString and getLong throw JSONException on a missing key, which lands in the catch
      // below.
      String modeName = json.getString(strings[8]);
      String levels = json.getString(strings[18]);
      if (modeName != null)
      {
        // A name matching neither entry leaves mode unchanged. Entry 9 also serves below as the
        // interval key.
        if (modeName.equals(strings[11]))
          this.mode = 2;
        else if (modeName.equals(strings[9]))
          this.mode = 1;
      }
      parseLevels(levels);
      // Seconds to milliseconds, e.g. 600 gives 600000.
      this.duration = json.getLong(strings[19]) * 1000L;
      Logger2.logDebug(strings[5], new StringBuilder(strings[13]).append(modeName).toString());
      Logger2.logDebug(strings[5], new StringBuilder(strings[7]).append(levels).toString());
      if (this.mode == 1)
      {
        // With a 120 s duration (120000 ms, under 300000) the mode becomes 2 and this interval is
        // never checked.
        this.sendInterval = json.getLong(strings[9]) * 1000L;
        this.lastSendTime = System.currentTimeMillis();
        Logger2.logDebug(strings[5], new StringBuilder(strings[10]).append(this.sendInterval / 1000L).append("").toString());
        // short sessions fall back to size-based sending
        if (this.duration < 300000L)
          this.mode = 2;
      }
      else
      {
        Logger2.logDebug(strings[5], strings[14]);
      }
    }
    catch (JSONException e)
    {
      // Any parse failure leaves the cache disabled with default values; startTime and enabled
      // below are not reached.
      reset();
      Logger2.logDebug(strings[5], new StringBuilder(strings[12]).append(e.getMessage()).toString());
      return;
    }
    // The session clock starts only after a successful parse.
    this.startTime = System.currentTimeMillis();
    this.enabled = true;
    Logger2.logDebug(strings[5], strings[16]);
  }

  /**
   * Time-driven flush for callers with no new record; a duration of 0 ends the session on the
   * first call.
   */
  protected final void checkAndFlush()
  {
    if (this.enabled)
    {
      if (System.currentTimeMillis() - this.startTime >= this.duration)
      {
        report();
        reset();
      }
      else if (this.mode == 1 && System.currentTimeMillis() - this.lastSendTime >= this.sendInterval)
      {
        // Locks the batch so a concurrent record cannot add between sending and clearing.
        synchronized (this.records)
        {
          report();
          this.records.clear();
          this.totalSize = 0;
          this.lastSendTime = System.currentTimeMillis();
        }
      }
    }
  }

  protected final void record(DataRecord dataRecord)
  {
    if (this.enabled)
    {
      synchronized (this.records)
      {
        // Counted before the mode checks, even when the record is then dropped.
        this.totalSize += dataRecord.getByteLength();
        Logger2.logDebug(strings[5], new StringBuilder(strings[6]).append(dataRecord.getByteLength()).toString());
        Logger2.logDebug(strings[5],
            new StringBuilder(strings[4]).append((this.duration - (System.currentTimeMillis() - this.startTime)) / 1000L).append("")
            .toString());
        switch (this.mode)
        {
        case 1:
          // Once the session has run out, the earlier batch is sent, the cache is disabled and
          // this record is not added.
          if (System.currentTimeMillis() - this.startTime >= this.duration)
          {
            report();
            reset();
            break;
          }
          // Strictly greater here, while checkAndFlush flushes on equal as well.
          if (System.currentTimeMillis() - this.lastSendTime > this.sendInterval)
          {
            synchronized (this.records)
            {
              report();
              this.records.clear();
              this.totalSize = 0;
              this.lastSendTime = System.currentTimeMillis();
            }
          }
          // After an interval flush this record begins the new batch.
          this.records.add(dataRecord);
          break;
        case 2:
          if (System.currentTimeMillis() - this.startTime >= this.duration)
          {
            report();
            reset();
            break;
          }
          // E.g. 10000 bytes held plus a 500-byte record makes 10500, which is at least 10240, so
          // the 10000-byte batch is sent without the new record.
          if (this.totalSize >= 10240L)
          {
            report();
            this.records.clear();
            // The new record's size starts the next batch's total.
            this.totalSize = dataRecord.getByteLength();
          }
          this.records.add(dataRecord);
          break;
        default:
          break;
        }
      }
    }
  }
}
