/*
 * Sends HTTP requests for the push client. postJson gzip-compresses a JSON body, adds the app key
 * and a signed key as headers, and posts it to a URL resolved from JsonFileCache. It maps the
 * reply to an HTTP status or a negative local error code. getText and fetchBytes issue GET
 * requests in retry loops, building a new client through createClient on every attempt and setting
 * the shared static requesting flag each time. downloadBytes wraps fetchBytes in repeated rounds,
 * requestAsync hands file downloads to a FileDownloadTask on a new thread, and isFailureResult
 * recognises the sentinel strings getText returns.
 */
package cn.jpush.android.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.webkit.URLUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.SSLPeerUnverifiedException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public final class HttpHelper {
    /**
     * Indexed table of constants used as header names and values, a permission name, a service
     * name, the charset, proxy settings and result sentinels; each index is fixed by its position
     * in the initializer array, so reordering that array changes every lookup.
     */
    private static final String[] STRINGS;
    /**
     * getText and fetchBytes set this to true at the start of every attempt; this class only ever
     * assigns true to it, and it is a plain static field with no synchronization.
     */
    public static boolean requesting = false;

    // Strings are stored XOR-encoded and decoded once when the class is loaded.
    static {
        String[] strings = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", ""
        };
        // Each character is XORed with one of five masks chosen by its position modulo 5, so the
        // mask sequence repeats every five characters; for example, position 7 uses the mask for 7
        // % 5 = 2.
        for (int index = 0; index < strings.length; index++) {
            char[] chars = strings[index].toCharArray();
            for (int position = 0; position < chars.length; position++) {
                int mask;
                switch (position % 5) {
                    case 0:
                        mask = 64;
                        break;
                    case 1:
                        mask = 23;
                        break;
                    case 2:
                        mask = 34;
                        break;
                    case 3:
                        mask = 58;
                        break;
                    default:
                        mask = 106;
                        break;
                }
                chars[position] = (char) (chars[position] ^ mask);
            }
            // intern() returns the pooled canonical instance of each decoded value, and the
            // finished array is then published as STRINGS.
            strings[index] = new String(chars).intern();
        }
        STRINGS = strings;
    }

    /**
     * 上报 json 串，正文总是经过 gzip 压缩
     *
     * @return 返回码，200 为成功
     */
    public static int postJson(Context context, JSONObject jsonObject, boolean gzip) {
        String url = JsonFileCache.resolveCacheKey(2);
        if (!URLUtil.isHttpUrl(url)) {
            Logger2.error();
            return -1;
        }

        HttpPost httpPost = new HttpPost(url);
        // Connect and read timeouts are both 30 seconds, passed to the client through its
        // constructor parameters.
        HttpParams requestParams = new BasicHttpParams();

        // Set the timeout in milliseconds until a connection is established.
        int timeoutConnection = 30000;
        HttpConnectionParams.setConnectionTimeout(requestParams, timeoutConnection);
        // Set the default socket timeout (SO_TIMEOUT) in milliseconds which is the timeout for waiting for data.
        int timeoutSocket = 30000;
        HttpConnectionParams.setSoTimeout(requestParams, timeoutSocket);
        DefaultHttpClient httpClient = new DefaultHttpClient(requestParams);

        // The proxy is considered only when the app holds the permission named by STRINGS[11];
        // otherwise the client connects directly.
        if (PackageManager.PERMISSION_GRANTED == context.getPackageManager().checkPermission(
                STRINGS[11], context.getPackageName())) {
            // 非 Wi-Fi 网络下，根据接入点信息设置代理
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(STRINGS[18]);
            NetworkInfo currentAPN = cm.getActiveNetworkInfo();
            // null判断
            if ((null != currentAPN) && (ConnectivityManager.TYPE_WIFI != currentAPN.getType())) {
                String netExtraInfo = currentAPN.getExtraInfo();
                if ((null != netExtraInfo) && (STRINGS[17].equals(netExtraInfo) || STRINGS[10].equals(netExtraInfo)
                        || STRINGS[19].equals(netExtraInfo))) {
                    HttpHost proxy = new HttpHost(STRINGS[16], 80);
                    httpClient.getParams().setParameter(STRINGS[13], proxy);
                }
            }
        }

        // A null jsonObject leaves the body empty, and the check below turns that into -2.
        String rawContent = "";
        if (null != jsonObject) {
            rawContent = jsonObject.toString();
        }

        // 待发送的 json
        if (StringUtils.isNullOrEmpty(rawContent)) {
            Logger2.debug();
            return -2;
        }

        httpPost.addHeader(STRINGS[15], STRINGS[7]);
        httpPost.addHeader(STRINGS[14], STRINGS[9]);
        httpPost.addHeader(STRINGS[23], STRINGS[9]);
        String appKey = DeviceInfo.getAppKey(context);
        httpPost.addHeader(STRINGS[8], appKey);

        // rawContent is non-null at this point, so the key is signed over the body with type 2; a
        // null or empty key, or an empty encoding of it, returns -3 before anything is sent.
        String key = null;
        if (rawContent == null) {
            key = JsonFileCache.generateKey(context);
        } else {
            key = JsonFileCache.generateSignedKey(context, rawContent, 2);
        }
        if (StringUtils.isNullOrEmpty(key)) {
            Logger2.debug();
            Logger2.debug();
            return -3;
        }
        String encodedKey = JsonFileCache.encodeString(key);
        if (StringUtils.isNullOrEmpty(encodedKey)) {
            Logger2.debug();
            Logger2.debug();
            return -3;
        }
        // The encoded key is sent in header STRINGS[20], prefixed by STRINGS[25].
        httpPost.addHeader(STRINGS[20], STRINGS[25] + encodedKey);

        try {
            // The body is encoded in charset STRINGS[1] and always gzip-compressed. gos must be
            // closed before toByteArray, because close writes the gzip trailer and an earlier read
            // would give a truncated stream. An encoding or I/O failure returns -4.
            byte[] content = rawContent.getBytes(STRINGS[1]);
            // Compress
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            GZIPOutputStream gos = new GZIPOutputStream(bos);

            gos.write(content);
            // Close and write final trailer data
            gos.close();
            content = bos.toByteArray();
            bos.close();

            ByteArrayEntity entity = new ByteArrayEntity(content);
            entity.setContentEncoding(STRINGS[9]);
            httpPost.setEntity(entity);
        } catch (UnsupportedEncodingException e) {
            return -4;
        } catch (IOException e) {
            return -4;
        }

        try {
            // Start to send
            HttpResponse httpResponse = httpClient.execute(httpPost);
            int statusCode = httpResponse.getStatusLine().getStatusCode();
            new StringBuilder(STRINGS[24]).append(statusCode).toString();
            Logger2.debug();

            // 200, 401, 404 and 429 are returned unchanged; any other 5xx collapses to 500, so 503
            // returns 500; every other code, such as 302 or 400, returns -5.
            switch (statusCode) {
                case HttpStatus.SC_OK:
                    // 成功
                    return HttpStatus.SC_OK;
                case HttpStatus.SC_UNAUTHORIZED:
                    Logger2.warn();
                    return HttpStatus.SC_UNAUTHORIZED;
                case HttpStatus.SC_NOT_FOUND:
                    return HttpStatus.SC_NOT_FOUND;
                case 429:
                    return 429;
                default:
            }

            if (statusCode / 100 == 5) {
                return HttpStatus.SC_INTERNAL_SERVER_ERROR;  // 5xx，服务端错误
            }
            return -5;
        } catch (ClientProtocolException e) {
            new StringBuilder(STRINGS[22]).append(e.getMessage()).toString();
            Logger2.error();
        } catch (IOException e) {
            new StringBuilder(STRINGS[21]).append(e.getMessage()).toString();
            Logger2.error();
        } catch (AssertionError e) {
            new StringBuilder(STRINGS[12]).append(e.toString()).toString();
            Logger2.error();
        }
        // Protocol errors, I/O errors and AssertionError all reach this line and return -1, the
        // same code as an invalid URL.
        return -1;
    }

    /**
     * 根据 url 获取正文
     *
     * @param retryInterval 毫秒
     * @return 请求成功，返回请求内容；若请求失败返回 null 或错误码字符串
     */
    public static String getText(String url, int maxRetryTimes, long retryInterval) {
        new StringBuilder(STRINGS[38]).append(url).toString();
        Logger2.debug();
        // Intervals outside 200 ms to 60 s become 2 s; for example, 100 becomes 2000, while 5000
        // is kept.
        if (retryInterval < 200 || retryInterval > 60 * 1000) {
            retryInterval = 2 * 1000; // 最长为1分钟。默认2秒
        }

        String result = null;

        HttpGet httpGetRequest = new HttpGet(url);
        httpGetRequest.addHeader(STRINGS[27], STRINGS[33]);

        HttpEntity httpEntity = null;
        int count = 0;
        HttpResponse response = null;

        // Each pass builds a new client and reuses the same HttpGet, stopping at the first
        // response with a status line. Any exception or AssertionError counts as a failed attempt;
        // after the fifth failure the request is aborted and STRINGS[5] returned. Between attempts
        // the thread sleeps retryInterval, and an interrupt only ends that sleep early.
        while (true) {
            try {
                // Mark that a request is in progress.
                requesting = true;

                response = createClient().execute(httpGetRequest);
                if (response != null && response.getStatusLine() != null) {
                    // 成功执行了，跳出 while
                    break;
                }
            } catch (SSLPeerUnverifiedException spue) {
                Logger2.warnWithTag(STRINGS[32], STRINGS[28]);
            } catch (Exception e) {
                Logger2.errorDetailed();
            } catch (AssertionError e) {
                new StringBuilder(STRINGS[12]).append(e.toString()).toString();
                Logger2.error();
            }

            count++;
            if (count >= 5) {  /* 最多重试 5 次 */
                httpGetRequest.abort();
                return STRINGS[5];
            }

            try {
                Thread.sleep(retryInterval);
            } catch (InterruptedException e0) {
            }
        }

        // Reaching here means both response and its status line are non-null.
        int httpCode = response.getStatusLine().getStatusCode();

        // A 2xx body is read as text in charset STRINGS[1]; a null text or a read failure returns
        // STRINGS[2], and the finally block consumes the entity even when reading fails.
        if (httpCode >= 200 && httpCode < 300) {   // 一切正常
            try {
                httpEntity = response.getEntity();
                String responseText = EntityUtils.toString(httpEntity, STRINGS[1]);
                if (responseText == null) {
                    Logger2.errorDetailed();
                    return STRINGS[2];
                }
                result = responseText;
            } catch (Exception e) {
                Logger2.errorVerbose();
                return STRINGS[2];
            } finally {
                if (response != null) {
                    if (httpEntity != null) {
                        try {
                            httpEntity.consumeContent();
                        } catch (IOException e) {
                            Logger2.warnDetailed();
                        }
                    }
                }
            }

            return result;
        }

        // Within 4xx, 400 returns STRINGS[4] and 401, 404, 406, 408 and 409 return STRINGS[2]; any
        // other 4xx, such as 403, returns null, which isFailureResult also counts as failure.
        if (httpCode >= 400 && httpCode < 500) {
            if (HttpStatus.SC_BAD_REQUEST == httpCode) {
                new StringBuilder(STRINGS[35]).append(url).toString();
                Logger2.debug();
                return STRINGS[4];
            }

            if (HttpStatus.SC_UNAUTHORIZED == httpCode) {
                new StringBuilder(STRINGS[36]).append(url).toString();
                Logger2.debug();
                return STRINGS[2];
            }

            if (HttpStatus.SC_NOT_FOUND == httpCode) {
                new StringBuilder(STRINGS[39]).append(url).toString();
                Logger2.debug();
                return STRINGS[2];
            }

            if (HttpStatus.SC_NOT_ACCEPTABLE == httpCode) {
                new StringBuilder(STRINGS[30]).append(url).toString();
                Logger2.debug();
                return STRINGS[2];
            }

            if (HttpStatus.SC_REQUEST_TIMEOUT == httpCode) {
                new StringBuilder(STRINGS[31]).append(url).toString();
                Logger2.debug();
                return STRINGS[2];
            }

            if (HttpStatus.SC_CONFLICT == httpCode) { // 409
                new StringBuilder(STRINGS[37]).append(url).toString();
                Logger2.debug();
                return STRINGS[2];
            }
            return null;
        }

        // 5xx codes and any code outside 2xx to 5xx, such as 304, all return STRINGS[2], differing
        // only in the log text.
        if (httpCode >= 500 && httpCode < 600) {
            new StringBuilder(STRINGS[26]).append(httpCode).append(STRINGS[34]).append(url).toString();
            Logger2.debug();
            return STRINGS[2];
        }
        new StringBuilder(STRINGS[29]).append(httpCode).append(STRINGS[34]).append(url).toString();
        Logger2.debug();
        return STRINGS[2];
    }

    /**
     * 获取到 HttpClient 实例
     */
    public static DefaultHttpClient createClient() {
        // Each call builds a new client with HTTP/1.1, content charset STRINGS[1], user agent
        // STRINGS[0], TCP_NODELAY on, and 30-second connect and read timeouts; getText and
        // fetchBytes call it once per attempt.
        HttpParams params = new BasicHttpParams();
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, STRINGS[1]);
        HttpProtocolParams.setUserAgent(params, STRINGS[0]);
        HttpConnectionParams.setTcpNoDelay(params, true);
        HttpConnectionParams.setConnectionTimeout(params, 30 * 1000);  /*ms*/
        HttpConnectionParams.setSoTimeout(params, 30 * 1000);

        return new DefaultHttpClient(params);
    }

    /**
     * 获取文件
     */
    public synchronized static void requestAsync(String url, String filePath, DownloadCallback callback) {
        new StringBuilder(STRINGS[6]).append(url).toString();
        Logger2.verbose();

        // A non-empty URL and a non-null path start a FileDownloadTask with the trimmed URL on a
        // new thread; otherwise the callback hears of failure at once, on the caller's thread.
        // Being a synchronized static method, it serialises only the starting of downloads, not
        // the downloads themselves.
        if (!TextUtils.isEmpty(url) && filePath != null) {
            url = url.trim();
            FileDownloadTask task = new FileDownloadTask(url, filePath, callback);
            new Thread(task).start();
        } else {
            callback.onDownloadFinished(false, "");
        }
    }

    /**
     * 判断是否请求出错的结果（服务器返回的结果）
     */
    public static boolean isFailureResult(String result) {
        // Null or empty text and the sentinels STRINGS[2], [3], [4] and [5] count as failure;
        // getText produces [2], [4], [5] and null, so any other non-empty body is taken as a
        // server result.
        return TextUtils.isEmpty(result)
                || result.equals(STRINGS[2]) || result.equals(STRINGS[4])
                || result.equals(STRINGS[5]) || result.equals(STRINGS[3]);
    }

    /**
     * 请求内容
     */
    public static byte[] downloadBytes(String url, int maxRetryTimes, long retryInterval, int timeoutPerRetry) {
        // 传入的参数不生效，使用固定值
        maxRetryTimes = 5;
        // fetchBytes keeps these values unchanged, since 5 lies within its 1 to 10 range and 5000
        // within its 200 to 60000 range.
        retryInterval = 5000L;

        byte[] result = null;

        // Up to four rounds run until one yields non-null bytes, so a persistent failure costs at
        // most 4 × 5 = 20 requests and, with the linear back-off, 50 seconds of sleep per round.
        for (int i = 0; i < 4; i++) {
            result = fetchBytes(url, maxRetryTimes, retryInterval);
            if (result != null) {
                break;
            }
        }

        return result;
    }

    private static byte[] fetchBytes(String url, int maxRetryTimes, long retryInterval) {
        // Retry counts outside 1 to 10 become 1, and intervals outside 200 ms to 60 s become 2 s;
        // for example, maxRetryTimes 0 gives a single attempt.
        if (maxRetryTimes <= 0 || maxRetryTimes > 10) {
            maxRetryTimes = 1;
        }
        if (retryInterval < 200 || retryInterval > 60 * 1000) {
            retryInterval = 2 * 1000; // 最长为1分钟。默认2秒
        }
        new StringBuilder(STRINGS[40]).append(url).toString();
        Logger2.debug();

        byte[] result = null;

        HttpGet requestMethod;
        try {
            // An unparsable URL makes the HttpGet constructor throw, and the method returns null
            // without sending anything.
            requestMethod = new HttpGet(url);
        } catch (Exception e) {
            return result;
        }
        requestMethod.addHeader(STRINGS[27], STRINGS[33]);

        HttpEntity httpEntity = null;
        int count = 0;

        while (true) {
            HttpResponse response = null;
            try {
                // Mark that a request is in progress.
                requesting = true;

                response = createClient().execute(requestMethod);
            } catch (SSLPeerUnverifiedException spue) {
                Logger2.warnWithTag(STRINGS[32], STRINGS[28]);
            } catch (Exception e) {
                Logger2.errorDetailed();
            }

            // A null response, left by a caught exception, skips to the retry step; only status
            // 200 reads a body.
            if (response != null) {
                int httpCode = response.getStatusLine().getStatusCode();
                if (HttpStatus.SC_OK == httpCode) {
                    try {
                        httpEntity = response.getEntity();
                        if (httpEntity == null) {
                            Logger2.debug();
                            return null;
                        }

                        // Header STRINGS[41] gives the expected length. A missing header gives 0,
                        // which returns null even if bytes arrived. A non-numeric value throws and
                        // returns null. A body shorter than the header value leaves the loop and
                        // returns result, still null; for example, a header of 1000 with 800 bytes
                        // read yields null.
                        Header contentLengthHeader = response.getFirstHeader(STRINGS[41]);
                        String contentLength = (contentLengthHeader != null) ? contentLengthHeader.getValue() : null;
                        int maxReadBytes = (contentLength != null) ? Integer.parseInt(contentLength) : 0;

                        final byte[] resultBytes = EntityUtils.toByteArray(response.getEntity());

                        if (maxReadBytes == 0) {
                            Logger2.debug();
                            return null;
                        }
                        if (resultBytes.length < maxReadBytes) { /* 读取的内容不完整 */
                            Logger2.debug();
                            break;
                        }

                        return resultBytes;

                    } catch (Exception e) {
                        Logger2.errorDetailed();
                        return null;
                    } finally {  /* 销毁请求体所在的资源流 */
                        // Runs on every exit from the 200 branch, including the returns, so the
                        // entity's stream is consumed even after a parse or read failure.
                        if (httpEntity != null) {
                            try {
                                httpEntity.consumeContent();
                            } catch (IOException e) {
                                Logger2.errorDetailed();
                            }
                        }
                    }

                } else if (HttpStatus.SC_BAD_REQUEST == httpCode) {
                    new StringBuilder(STRINGS[42]).append(url).toString();
                    Logger2.debug();
                    return null;
                } else if (HttpStatus.SC_NOT_FOUND == httpCode) {
                    // 404，立即终止此次请求
                    new StringBuilder(STRINGS[39]).append(url).toString();
                    Logger2.debug();
                    return null;
                } else {
                    new StringBuilder(STRINGS[29]).append(httpCode).append(STRINGS[34]).append(url).toString();
                    Logger2.debug();

                    break;
                }
            }
            count++;
            if (count >= maxRetryTimes) {
                requestMethod.abort();
                break;
            }
            try {
                // The delay grows linearly: with 5000 ms, the waits after attempts 1 to 4 are 5,
                // 10, 15 and 20 seconds, and after the last attempt the request is aborted without
                // sleeping.
                Thread.sleep(retryInterval * count);
            } catch (InterruptedException e) {
            }
        }

        return result;
    }
}
