/*
 * Holds a JSON object of pending records in memory and in an app-private file, and uploads those
 * records in size-limited chunks. submitCache validates its input and queues a CacheUploadTask on
 * a one-thread executor. flushCache, which access$3800 exposes, does three things in turn: it
 * merges new records into the cached object's record array, writes that array locally when the
 * device is offline, and otherwise splits it into chunks and posts each chunk with request
 * metadata. The HTTP status of each post decides whether the sent chunk is dropped, all remaining
 * chunks are stored, or the cache is cleared. Writes to the file go through writeJsonFile, which
 * serialises them on a shared lock.
 */
package cn.jpush.android.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonFileCache {
  /**
   * Strings looked up by position. Entries 0 and 18 serve as charset names, entries 1 and 2 as
   * file names, entry 3 as the key of the record array, and entries 33 to 37 as request field
   * names and values.
   */
  private static final String[] lookupStrings;
  private static final String tag;
  /**
   * Set by setCachePath. It starts empty, and resolveCacheKey returns it when the host lookup
   * fails.
   */
  private static String cachePath;
  private static String pathSuffix;
  private static String appKey;
  private static final String fileNamePrefix;
  /**
   * A single worker thread, so queued upload tasks run one after another in submission order.
   */
  private static ExecutorService executor;
  /**
   * In-memory copy of the cache file's object. Null means it is not loaded or has been emptied;
   * flushCache reloads it from the file when it is null.
   */
  public static JSONObject cache;
  /**
   * Shared monitor that writeJsonFile holds for the whole open-write-close sequence.
   */
  private static Object lock;

  static {
    lookupStrings = new String[] {
      decode(""), decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode("")
    };
    tag = JsonFileCache.class.getSimpleName();
    JsonFileCache.cachePath = "";
    JsonFileCache.pathSuffix = decode("");
    JsonFileCache.appKey = decode("");
    // Built once at class load from entry 25 followed by pathSuffix.
    fileNamePrefix = new StringBuilder(JsonFileCache.lookupStrings[25]).append(JsonFileCache.pathSuffix).toString();
    JsonFileCache.executor = Executors.newSingleThreadExecutor();
    JsonFileCache.cache = null;
    JsonFileCache.lock = new Object();
  }

  public JsonFileCache() {
    super();
  }

  /**
   * Decodes a string obfuscated with a repeating five-character XOR key.
   */
  private static String decode(String encoded) {
    // Each character is XORed with the key picked by its position modulo 5, so the sixth character
    // reuses the first key.
    char[] chars = encoded.toCharArray();
    for(int index = 0; index < chars.length; ++index) {
      int key;
      switch(index % 5) {
        case 0:
          key = 114;
          break;
        case 1:
          key = 16;
          break;
        case 2:
          key = 43;
          break;
        case 3:
          key = 16;
          break;
        default:
          key = 88;
          break;
      }
      chars[index] = (char) (chars[index] ^ key);
    }
    // The result is interned, so equal decoded strings share one instance.
    return new String(chars).intern();
  }

  public static String getCachePath() {
    return JsonFileCache.cachePath;
  }

  public static String resolveCacheKey(int reason) {
    // Resolving host entry 24 serves only as a check. Any exception from the lookup selects the
    // cachePath fallback; otherwise the result is entry 25 followed by appKey.
    try {
      InetAddress.getByName(JsonFileCache.lookupStrings[24]);
    }
    catch(Exception e) {
      return JsonFileCache.cachePath;
    }
    return new StringBuilder(JsonFileCache.lookupStrings[25]).append(JsonFileCache.appKey).toString();
  }

  public static String generateKey(Context context) {
    // Returns null when the uid is 0, when the token is empty, or when the digest is empty.
    // Otherwise the result is the uid followed by md5(uid + md5(token)); for example, uid 42 and
    // digest d give "42d".
    long startTime = DeviceInfo.getUid(context);
    if(startTime == 0) {
      Logger2.debug();
      return null;
    }

    String serviceId = DeviceInfo.getToken(context);
    if(StringUtils.isEmpty(serviceId)) {
      Logger2.debug();
      return null;
    }

    String serviceIdHash = DeviceInfo.md5Utf8(serviceId);
    String key = DeviceInfo.md5Utf8(String.valueOf(startTime) + serviceIdHash);
    if(StringUtils.isEmpty(key)) {
      return null;
    }

    return String.valueOf(startTime) + "" + key;
  }

  public static String generateSignedKey(Context context, String url, int request_id) {
    if(StringUtils.isEmpty(url)) {
      Logger2.debug();
      return null;
    }

    // Works like generateKey, but the digest also covers the MD5 of the gzipped url, so different
    // urls give different keys. The compression runs before the uid check.
    String compressed = JsonFileCache.compressString(url);
    long startTime = DeviceInfo.getUid(context);
    if(startTime == 0) {
      Logger2.debug();
      return null;
    }

    String serviceId = DeviceInfo.getToken(context);
    if(StringUtils.isEmpty(serviceId)) {
      Logger2.debug();
      return null;
    }

    String serviceIdHash = DeviceInfo.md5Utf8(serviceId);
    String key = DeviceInfo.md5Utf8(String.valueOf(startTime) + serviceIdHash + compressed);
    if(StringUtils.isEmpty(key)) {
      return null;
    }

    return String.valueOf(startTime) + "" + key;
  }

  public static String setCachePath(String path) {
    // The prefix (entry 23) and pathSuffix are each added only when missing. Passing the returned
    // path in again therefore yields the same path.
    if(!path.startsWith(JsonFileCache.lookupStrings[23])) {
      path = new StringBuilder(JsonFileCache.lookupStrings[23]).append(path).toString();
    }

    if(!path.endsWith(JsonFileCache.pathSuffix)) {
      path = new StringBuilder().append(path).append(JsonFileCache.pathSuffix).toString();
    }

    JsonFileCache.cachePath = path;
    return path;
  }

  private static ArrayList<JSONArray> splitIntoChunks(JSONArray origin, int maxSize) {
    // Walks from newest to oldest and groups records into arrays of at most 20480 bytes each. The
    // only exception is a single record that is larger than that limit on its own.
    ArrayList<JSONArray> chunks = new ArrayList<>();
    int chunkSize = 0;
    int totalSize = 0;
    JSONArray chunk = new JSONArray();
    if(origin != null && origin.length() > 0) {
      // Walks from the newest record to the oldest.
      for(int index = origin.length() - 1; index >= 0; --index) {
        JSONObject record = origin.optJSONObject(index);
        if(record == null) {
          continue;
        }

        try {
          // Size is measured as the byte length of the record's text in charset entry 0. A record
          // whose charset lookup fails is skipped.
          int length = record.toString().getBytes(JsonFileCache.lookupStrings[0]).length;
          totalSize += length;
          // Once the running total passes 204800 bytes with index above 1, only the chunks
          // completed so far are returned. For example, with 1000-byte records the total passes
          // the limit at the 205th newest record, and 10 chunks of 20 records come back.
          if(totalSize > 204800 && index > 1) {
            if(index > 1) {
              return chunks;
            }

            if(index == 1) {
              chunk.put(record);
              chunks.add(chunk);
              return chunks;
            }
          }

          // When the next record would push the chunk past 20480 bytes, the current chunk is
          // closed and the record opens a new one. If the first record is already too large, an
          // empty array is added first; flushCache skips empty chunks.
          if(chunkSize + length > 20480) {
            chunkSize = length;
            chunks.add(chunk);
            chunk = new JSONArray();
            chunk.put(record);
          }
          else {
            chunkSize += length;
            chunk.put(record);
          }
        }
        catch(UnsupportedEncodingException e) {
          Logger2.warn();
        }
      }

      // Appends the last, partly filled chunk so the oldest records reached by the walk are kept.
      if(chunk.length() > 0) {
        chunks.add(chunk);
      }
    }

    return chunks;
  }

  public static JSONObject readJsonFile(Context context, String fileName) {
    if(fileName == null || fileName.length() <= 0) {
      Logger2.debug();
      return null;
    }

    if(context == null) {
      Logger2.debug();
      return null;
    }

    FileInputStream stream = null;
    byte[] buffer;
    try {
      stream = context.openFileInput(fileName);
      // The buffer is one byte larger than available(), and a single read() call fills it with as
      // much as it returns.
      buffer = new byte[stream.available() + 1];
      stream.read(buffer);
    }
    catch(FileNotFoundException e) {
      Logger2.debug();
      return null;
    }
    catch(IOException e) {
      Logger2.debug();
      return null;
    }
    finally {
      // Runs on every exit, including the early returns, so the stream is closed once it has been
      // opened.
      JsonFileCache.closeQuietly(stream);
    }

    try {
      // Decodes with charset entry 0. Empty text and invalid JSON both return null, just like a
      // missing file.
      String content = new String(buffer, JsonFileCache.lookupStrings[0]);
      if(StringUtils.isEmpty(content)) {
        Logger2.debug();
        return null;
      }

      return new JSONObject(content);
    }
    catch(UnsupportedEncodingException e) {
      Logger2.debug();
      return null;
    }
    catch(JSONException e) {
      Logger2.debug();
      return null;
    }
  }

  public static void trimCache(Context context, int data_size) {
    // Makes room for data_size more bytes under a 204800-byte budget, dropping the oldest records
    // first.
    if(JsonFileCache.cache == null) {
      return;
    }

    JSONObject cacheObject = JsonFileCache.cache;
    // A request that alone fills the budget empties both the cache and its file.
    if(data_size >= 204800) {
      JsonFileCache.resetCache(context);
      return;
    }

    int cacheSize = 0;
    try {
      // If the charset lookup fails, cacheSize stays 0 and only data_size counts toward the
      // excess.
      cacheSize = cacheObject.toString().getBytes(JsonFileCache.lookupStrings[18]).length;
    }
    catch(UnsupportedEncodingException e) {
    }

    int excess = data_size + cacheSize - 204800;
    if(excess <= 0) {
      return;
    }

    JSONArray records = cacheObject.optJSONArray(JsonFileCache.lookupStrings[3]);
    if(records == null) {
      return;
    }

    if(records.length() <= 0) {
      return;
    }

    try {
      int droppedSize = 0;
      JSONArray kept = new JSONArray();
      // A record is kept once the records before it add up to at least the excess. For example,
      // with an excess of 5200 and 3000-byte records, the first two records are dropped and the
      // rest are kept.
      for(int index = 0; index < records.length(); ++index) {
        JSONObject record = records.getJSONObject(index);
        if(record == null) {
          continue;
        }

        // Drops the oldest records until enough bytes are freed.
        if(droppedSize >= excess) {
          kept.put(record);
        }

        droppedSize += record.toString().getBytes(JsonFileCache.lookupStrings[18]).length;
      }

      // If every record was dropped, the cache becomes null and the file is written as empty text.
      if(kept.length() > 0) {
        cacheObject.put(JsonFileCache.lookupStrings[3], kept);
      }
      else {
        cacheObject = null;
      }

      JsonFileCache.cache = cacheObject;
      JsonFileCache.writeJsonFile(context, JsonFileCache.lookupStrings[1], cacheObject);
    }
    catch(JSONException e) {
    }
    catch(UnsupportedEncodingException e) {
    }
  }

  public static void submitCache(Context context, JSONArray batchData) {
    // Only validation runs on the caller's thread. The flush runs later on the executor thread, so
    // the caller gets no result and sees no error.
    if(context == null) {
      Logger2.debug();
      return;
    }

    if(batchData == null || batchData.length() <= 0) {
      Logger2.debug();
      return;
    }

    JsonFileCache.executor.execute(new CacheUploadTask(context, batchData));
  }

  public static void submitCacheObject(Context context, JSONObject cacheObject) {
    // Wraps a single record in a one-element array and queues it like any batch.
    JsonFileCache.submitCache(context, new JSONArray().put(cacheObject));
  }

  /**
   * Merges the remaining chunks back into the cache and persists it.
   */
  private static void persistChunks(Context context, JSONObject cache, ArrayList<JSONArray> chunks) {
    if(chunks == null || chunks.size() <= 0) {
      JsonFileCache.resetCache(context);
    }

    // Flattens the chunks in list order and skips non-object entries. Because splitIntoChunks
    // walks newest first, stored records [a, b, c] are written back as [c, b, a].
    JSONArray merged = new JSONArray();
    for(int chunkIndex = 0; chunkIndex < chunks.size(); ++chunkIndex) {
      JSONArray chunk = chunks.get(chunkIndex);
      for(int index = 0; index < chunk.length(); ++index) {
        if(chunk.optJSONObject(index) == null) {
          continue;
        }

        merged.put(chunk.optJSONObject(index));
      }
    }

    try {
      cache.put(JsonFileCache.lookupStrings[3], merged);
    }
    catch(JSONException e) {
    }

    // The in-memory cache and the file are updated together, so flushCache's next call starts from
    // the stored chunks.
    JsonFileCache.cache = cache;
    JsonFileCache.writeJsonFile(context, JsonFileCache.lookupStrings[1], cache);
  }

  /**
   * Removes a chunk from the chunk list, then updates the local cache.
   */
  private static void removeChunkAndPersist(Context context, JSONObject cache, JSONArray chunksToRemove, ArrayList<JSONArray> allChunks) {
    if(allChunks == null) {
      return;
    }

    // When only one chunk remains in the list, the whole cache is reset instead of being rebuilt.
    if(allChunks.size() == 1) {
      JsonFileCache.resetCache(context);
      return;
    }

    if(chunksToRemove != null && allChunks.size() > 1) {
      // The chunk just handled is taken out first. The merged array then holds only the chunks
      // still to send, and it replaces the stored record array.
      allChunks.remove(chunksToRemove);
      JSONArray merged = new JSONArray();
      for(int chunkIndex = 0; chunkIndex < allChunks.size(); ++chunkIndex) {
        JSONArray chunk = allChunks.get(chunkIndex);
        for(int index = 0; index < chunk.length(); ++index) {
          if(chunk.optJSONObject(index) == null) {
            continue;
          }

          merged.put(chunk.optJSONObject(index));
        }
      }

      try {
        cache.put(JsonFileCache.lookupStrings[3], merged);
      }
      catch(JSONException e) {
      }

      JsonFileCache.cache = cache;
      JsonFileCache.writeJsonFile(context, JsonFileCache.lookupStrings[1], cache);
    }
  }

  private static void closeQuietly(Closeable closeable) {
    // A null stream is ignored, and so is a failed close, so callers can call this from finally
    // without checking.
    if(closeable != null) {
      try {
        closeable.close();
      }
      catch(IOException e) {
      }
    }
  }

  /**
   * Returns false for an empty name, a null context, or any open or write failure.
   */
  public static boolean writeJsonFile(Context context, String fileName, JSONObject jsonObj) {
    if(StringUtils.isEmpty(fileName)) {
      Logger2.debug();
      return false;
    }

    if(context == null) {
      Logger2.debug();
      return false;
    }

    synchronized(JsonFileCache.lock) {
      String content = "";
      // A null object is written as empty text. resetCache and clearCache empty a file this way.
      if(jsonObj != null) {
        content = jsonObj.toString();
        if(fileName.equals(JsonFileCache.lookupStrings[1])) {
          Logger2.verbose();
        }
      }

      FileOutputStream stream = null;
      try {
        // Mode 0 is Context.MODE_PRIVATE. It truncates and overwrites the file instead of
        // appending to it.
        stream = context.openFileOutput(fileName, 0);
        stream.write(content.getBytes(JsonFileCache.lookupStrings[0]));
      }
      catch(FileNotFoundException e) {
        Logger2.debug();
        return false;
      }
      catch(UnsupportedEncodingException e) {
        Logger2.debug();
        return false;
      }
      catch(IOException e) {
        Logger2.debug();
        return false;
      }
      catch(NullPointerException e) {
        Logger2.debug();
        return false;
      }
      finally {
        JsonFileCache.closeQuietly(stream);
      }

      return true;
    }
  }

  private static boolean fillRequestInfo(JSONObject request, Context context) throws JSONException {
    // Fields are added in order. If this returns false because the uid is 0 or the app key is
    // empty, the fields already put stay in the request.
    request.put(JsonFileCache.lookupStrings[33], "");
    long startTime = DeviceInfo.getUid(context);
    if(startTime == 0) {
      Logger2.warn();
      return false;
    }

    request.put(JsonFileCache.lookupStrings[37], startTime);
    String manifestAppKey = DeviceInfo.getAppKey(context);
    if(StringUtils.isEmpty(manifestAppKey)) {
      Logger2.warn();
      return false;
    }

    request.put(JsonFileCache.lookupStrings[36], manifestAppKey);
    request.put(JsonFileCache.lookupStrings[34], JsonFileCache.lookupStrings[35]);
    return true;
  }

  public static String encodeString(String originStr) {
    String encoded = null;
    try {
      // A null input or any encoding failure is caught, and in that case the method returns null.
      encoded = Base64Util.encode(originStr.getBytes(), 10);
    }
    catch(Exception e) {
      Logger2.warn();
    }

    return encoded;
  }

  public static void clearCache(Context context) {
    Logger2.debug();
    // Empties file entry 2, then clears both the in-memory cache and cache file entry 1.
    JsonFileCache.writeJsonFile(context, JsonFileCache.lookupStrings[2], null);
    JsonFileCache.resetCache(context);
  }

  /**
   * Package-level bridge to the private flushCache.
   */
  static void access$3800(Context context, JSONArray data) {
    JsonFileCache.flushCache(context, data);
  }

  public static void sendCacheObject(Context context, JSONObject cacheObject) {
    // Posts one record from the caller's thread. Only a 200 response triggers a flush of the
    // stored records with no new data, and every exception is swallowed.
    try {
      JSONArray records = new JSONArray();
      records.put(cacheObject);
      JSONObject request = new JSONObject();
      request.put(JsonFileCache.lookupStrings[3], records);
      if(!JsonFileCache.fillRequestInfo(request, context)) {
        return;
      }

      Logger2.debug();
      if(HttpHelper.postJson(context, request, true) != 200) {
        return;
      }

      Logger2.debug();
      JsonFileCache.flushCache(context, null);
    }
    catch(JSONException e) {
    }
    catch(Exception e) {
    }
  }

  private static String compressString(String input) {
    String result = null;
    try {
      byte[] bytes = input.getBytes(JsonFileCache.lookupStrings[0]);
      ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
      OutputStream gzipStream = new GZIPOutputStream(byteStream);
      gzipStream.write(bytes);
      // The gzip stream must be closed before toByteArray, because closing writes the gzip trailer
      // into the byte stream.
      gzipStream.close();
      byte[] compressed = byteStream.toByteArray();
      byteStream.close();
      result = DeviceInfo.md5Bytes(compressed);
    }
    catch(UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    catch(IOException e) {
      e.printStackTrace();
    }

    return result;
  }

  private static void resetCache(Context context) {
    // Clears memory before the file, so a reader of the cache field during the write already sees
    // null.
    JsonFileCache.cache = null;
    JsonFileCache.writeJsonFile(context, JsonFileCache.lookupStrings[1], null);
  }

  private static void flushCache(Context ctx, JSONArray data) {
    String cacheFileName = JsonFileCache.lookupStrings[1];
    // Loads the file only when nothing is held in memory.
    if(JsonFileCache.cache == null) {
      JsonFileCache.cache = JsonFileCache.readJsonFile(ctx, cacheFileName);
    }

    // When the cache is loaded, request is that same object, so the puts below change the cached
    // object in place.
    JSONObject request = JsonFileCache.cache;
    if(request == null) {
      request = new JSONObject();
    }

    JSONArray records = request.optJSONArray(JsonFileCache.lookupStrings[3]);
    if(records == null) {
      records = new JSONArray();
    }

    try {
      if(data != null && data.length() > 0) {
        // New records are appended after the stored ones, which keeps the array in
        // oldest-to-newest order.
        for(int index = 0; index < data.length(); ++index) {
          records.put(data.get(index));
        }
      }

      // Without a network the records are only stored locally.
      if(!DeviceInfo.isNetworkConnected(ctx)) {
        request.put(JsonFileCache.lookupStrings[3], records);
        JsonFileCache.writeJsonFile(ctx, JsonFileCache.lookupStrings[1], request);
        return;
      }
    }
    catch(JSONException e) {
    }

    if(records.length() <= 0) {
      return;
    }

    ArrayList<JSONArray> chunks = JsonFileCache.splitIntoChunks(records, 20480);
    ArrayList<JSONArray> remaining = new ArrayList<>();
    remaining.addAll(chunks);
    try {
      records.toString().getBytes(JsonFileCache.lookupStrings[18]);
      Logger2.debug();
    }
    catch(UnsupportedEncodingException e) {
    }

    Logger2.debug();
    // Only a 401 response sets this flag. The next loop iteration then returns before posting
    // another chunk.
    int stop = 0;
    for(int chunkIndex = 0; chunkIndex < chunks.size(); ++chunkIndex) {
      JSONArray chunk = chunks.get(chunkIndex);
      if(stop != 0) {
        return;
      }

      // Empty chunks are dropped from remaining without a post.
      if(chunk.length() <= 0) {
        remaining.remove(chunk);
        continue;
      }

      try {
        // The request's record array is replaced with this chunk alone, so each post carries one
        // chunk.
        request.put(JsonFileCache.lookupStrings[3], chunk);
      }
      catch(JSONException e) {
        Logger2.debug();
        JsonFileCache.removeChunkAndPersist(ctx, request, chunk, remaining);
        continue;
      }

      try {
        // If request info is missing, the request, whose record array now holds only this chunk,
        // becomes the stored cache and the flush ends.
        if(!JsonFileCache.fillRequestInfo(request, ctx)) {
          JsonFileCache.replaceCache(ctx, request);
          return;
        }
      }
      catch(Exception e) {
        Logger2.debug();
        JsonFileCache.replaceCache(ctx, request);
        return;
      }

      if(request != null) {
        Logger2.info();
      }

      // Statuses -2 to -5 and 200 drop the sent chunk. Statuses -1, 404, 429 and 500 store every
      // chunk still in remaining. A 401 clears the cache and stops the loop, and any other code
      // changes nothing.
      switch(HttpHelper.postJson(ctx, request, true)) {
        case -5:
        case -4:
        case -3:
        case -2:
          JsonFileCache.removeChunkAndPersist(ctx, request, chunk, remaining);
          break;
        case -1:
        case 404:
        case 429:
        case 500:
          JsonFileCache.persistChunks(ctx, request, remaining);
          break;
        case 200:
          JsonFileCache.removeChunkAndPersist(ctx, request, chunk, remaining);
          break;
        case 401:
          stop = 1;
          JsonFileCache.resetCache(ctx);
          break;
        default:
          break;
      }
    }
  }

  private static void replaceCache(Context context, JSONObject jsonobj) {
    // Sets memory and file together to the given object, which may be null.
    JsonFileCache.cache = jsonobj;
    JsonFileCache.writeJsonFile(context, JsonFileCache.lookupStrings[1], jsonobj);
  }
}
