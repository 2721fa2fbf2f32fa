/*
 * Turns push payload JSON into actions: buildMessage parses a string into a PushMessage,
 * dispatchMessage routes that message, and handleMessageJson parses and routes raw JSON in one
 * step. Type 2 messages carry a URL that RetryFetchThread fetches on its own thread; the response
 * text comes back through handleMessageJson. Other accepted types go to one of four PushCallback
 * subclasses, chosen by an action-type field inside a nested object. Most rejection paths report
 * status 996 through ServiceInterface with the message id. JSON keys, patterns and log texts are
 * taken by fixed index from a static table built once at class load.
 */
package cn.jpush.android.data;

import android.content.Context;
import android.text.TextUtils;

import cn.jpush.android.service.ServiceInterface;
import cn.jpush.android.util.DeviceInfo;
import cn.jpush.android.util.Logger2;
import cn.jpush.android.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class PushDataDispatcher {
    /**
     * Filled once by the static block and indexed by fixed position everywhere below, so the order
     * of entries must match those indexes.
     */
    private static final String[] strings;

    // Decodes the obfuscated string table.
    static {
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", ""
        };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int position = 0; position < chars.length; position++) {
                int key;
                // Each character is XORed with one of five keys chosen by its position modulo 5,
                // so the key sequence repeats every five characters; intern() makes equal entries
                // share one instance.
                switch (position % 5) {
                    case 0:
                        key = 111;
                        break;
                    case 1:
                        key = 23;
                        break;
                    case 2:
                        key = 16;
                        break;
                    case 3:
                        key = 59;
                        break;
                    default:
                        key = 30;
                        break;
                }
                chars[position] = (char) (chars[position] ^ key);
            }
            decoded[index] = new String(chars).intern();
        }
        strings = decoded;
    }

    /**
     * Returns a populated PushMessage, or null when the JSON is empty or cannot be parsed; a null
     * context throws before any other check.
     */
    public static PushMessage buildMessage(Context context, String json, String ownerTag, String sourceTag, String fallbackMsgId) {
        new StringBuilder(strings[19]).append(json).toString();
        Logger2.debug();
        if (context == null) {
            throw new IllegalArgumentException(strings[0]);
        } else {
            PushMessage result = null;
            if (TextUtils.isEmpty(json)) {
                Logger2.error();
                // Empty input is reported here and falls through to return null.
                ServiceInterface.reportStatus(strings[3], 996, context);
            } else {
                // A parse failure is already reported inside parseJson, so a null result here is
                // only logged.
                JSONObject message = parseJson(context, strings[22], json);
                if (message == null) {
                    Logger2.debug();
                } else {
                    // The id comes from three sources in order: the first JSON field, then the
                    // fallbackMsgId argument, then a second JSON field. For example, an empty
                    // first field and a fallback of "42" give "42"; if both are empty, the second
                    // field's value is used.
                    String candidateId = message.optString(strings[8], "");
                    candidateId = !StringUtils.isEmpty(candidateId)?candidateId:fallbackMsgId;
                    String msgId = !StringUtils.isEmpty(candidateId)?candidateId:message.optString(strings[6], "");
                    new StringBuilder(strings[26]).append(msgId).toString();
                    Logger2.debug();
                    // The delay is read only when the flag is exactly 1; a missing flag reads as
                    // 0, leaving enabled false and delay 0.
                    int enabledFlag = message.optInt(strings[16], 0);
                    boolean enabled = enabledFlag == 1;
                    int delay = 0;
                    if(enabled) {
                        delay = message.optInt(strings[23], 0);
                    }

                    PushMessage pushMessage = new PushMessage();
                    pushMessage.msgId = msgId;
                    pushMessage.json = message;
                    // A missing type reads as 3, which dispatchMessage accepts as a callback type.
                    pushMessage.type = message.optInt(strings[5], 3);
                    pushMessage.enabled = enabled;
                    pushMessage.delay = delay;
                    pushMessage.priority = message.optInt(strings[13], 0);
                    pushMessage.tag = message.optString(strings[15], "");
                    pushMessage.extraData = message.optString(strings[20], "");
                    pushMessage.title = message.optString(strings[17], "");
                    pushMessage.sound = message.optString(strings[21], "");
                    pushMessage.ownerTag = ownerTag;
                    pushMessage.sourceTag = sourceTag;
                    pushMessage.content = message.optString(strings[18], "");
                    // The nested object is looked up only when tag is non-empty; if it is absent
                    // or not an object, payload and resultUrl are not set and setReady(true) is
                    // not called.
                    if(!StringUtils.isEmpty(pushMessage.tag)) {
                        JSONObject nested = getNestedObject(context, msgId, message, strings[25]);
                        if(nested != null) {
                            pushMessage.setPayload(nested.optString(strings[24], ""));
                            pushMessage.resultUrl = nested.optString(strings[14], "");
                            pushMessage.setReady(true);
                        }
                    }
                    result = pushMessage;
                }
            }

            return result;
        }
    }

    /**
     * The second argument is used only as the id passed to reportStatus when parsing fails; a
     * JSONException is caught and null is returned.
     */
    private static JSONObject parseJson(Context context, String msgId, String json) {
        JSONObject fallback = null;

        JSONObject result;
        try {
            result = new JSONObject(json);
        } catch (JSONException e) {
            Logger2.logException();
            ServiceInterface.reportStatus(msgId, 996, context);
            result = fallback;
        }

        return result;
    }

    /**
     * Returns the object stored under key, or null. A null parent reports 996, an empty key is
     * only logged, and a value that is present but not an object throws JSONException, which is
     * reported as 996.
     */
    public static JSONObject getNestedObject(Context context, String msgId, JSONObject parent, String key) {
        JSONObject result = null;
        if (parent == null) {
            Logger2.warn();
            ServiceInterface.reportStatus(msgId, 996, context);
        } else if (TextUtils.isEmpty(key)) {
            Logger2.warn();
        } else {
            try {
                // isNull is true both for a missing key and for a JSON null, so either case
                // returns null without any report.
                JSONObject child = parent.isNull(key)?result:parent.getJSONObject(key);
                result = child;
            } catch (JSONException e) {
                Logger2.logException();
                ServiceInterface.reportStatus(msgId, 996, context);
            }
        }

        return result;
    }

    /**
     * pushMessage must be non-null with json set, as buildMessage produces it; its fields are read
     * without checks.
     */
    public static void dispatchMessage(Context context, PushMessage pushMessage) {
        Logger2.verbose();
        if (context == null) {
            throw new IllegalArgumentException(strings[0]);
        } else {
            int type = pushMessage.type;
            JSONObject message = pushMessage.json;
            String msgId = pushMessage.msgId;
            // For type 2, the value under this key is read as a URL string, trimmed, checked
            // against the pattern and fetched asynchronously.
            if (type == 2) {
                String url = message.optString(strings[4], "").trim();
                if (isValidFormat(url)) {
                    startFetch(context, url, msgId);
                } else {
                    new StringBuilder(strings[2]).append(url).toString();
                    Logger2.debug();
                    ServiceInterface.reportStatus(msgId, 996, context);
                }
            } else if (type != 1 && type != 3 && type != 4) {
                new StringBuilder(strings[28]).append(type).toString();
                Logger2.debug();
                ServiceInterface.reportStatus(msgId, 996, context);
            } else {
                PushCallback callback = null;
                // The same key that holds the URL for type 2 must hold an object for types 1, 3
                // and 4.
                JSONObject nested = getNestedObject(context, msgId, message, strings[4]);
                // A missing nested object is only logged here; getNestedObject has already
                // reported the case where the value is not an object.
                if (nested == null) {
                    Logger2.debug();
                } else {
                    // A missing action type reads as -1, which reaches the default branch, reports
                    // 996 and returns before any callback is built.
                    int actionType = nested.optInt(strings[1], -1);
                    switch (actionType) {
                        case 0: {
                            callback = new NotificationAction();
                            break;
                        }
                        case 1: {
                            callback = new AppDownloadTask();
                            break;
                        }
                        case 2: {
                            callback = new InAppAction();
                            break;
                        }
                        case 3: {
                            callback = new DownloadAction();
                            break;
                        }
                        default: {
                            new StringBuilder(strings[9]).append(actionType).toString();
                            Logger2.warn();
                            ServiceInterface.reportStatus(msgId, 996, context);
                            return;
                        }
                    }

                    // Every message field is copied before validate runs. handleMessageJson sets
                    // only id, type and action, and only after validate.
                    callback.msgId = msgId;
                    callback.type = type;
                    callback.actionType = actionType;
                    callback.channel = pushMessage.channel;
                    callback.enabled = pushMessage.enabled;
                    callback.delay = pushMessage.delay;
                    callback.ownerTag = pushMessage.ownerTag;
                    callback.content = pushMessage.content;
                    callback.priority = pushMessage.priority;
                    // execute runs only when validate accepts the nested object; otherwise the
                    // message is only logged.
                    boolean valid = callback.validate(context, nested);
                    Logger2.verbose();
                    if (valid) {
                        callback.execute(context);
                        Logger2.verbose();
                    } else {
                        Logger2.warn();
                    }
                }
            }
        }
    }

    /**
     * Handles raw JSON, such as a fetched response, without building a PushMessage. A missing type
     * reads as -1, and only type 1 gets a nested lookup, so types 3, 4 and any others fall through
     * with no action and no report.
     */
    public static void handleMessageJson(Context context, String json) {
        new StringBuilder(strings[7]).append(json).toString();
        Logger2.verbose();
        if (context == null) {
            throw new IllegalArgumentException(strings[0]);
        } else {
            if (TextUtils.isEmpty(json)) {
                Logger2.error();
            } else {
                // The message id is not known before parsing, so a parse failure is reported under
                // a fixed table entry instead.
                JSONObject message = parseJson(context, strings[3], json);
                if (message != null) {
                    String msgId = message.optString(strings[8], "");
                    msgId = !StringUtils.isEmpty(msgId)?msgId:message.optString(strings[6], "");
                    int type = message.optInt(strings[5], -1);
                    JSONObject nested = null;
                    String url;
                    if (type == 2) {
                        url = message.optString(strings[4], "").trim();
                        if (isValidFormat(url)) {
                            // A fetched response that is itself type 2 starts another fetch on a
                            // new thread.
                            startFetch(context, url, msgId);
                        } else {
                            new StringBuilder(strings[2]).append(url).toString();
                            Logger2.debug();
                            ServiceInterface.reportStatus(msgId, 996, context);
                        }
                    } else {
                        if (type == 1) {
                            nested = getNestedObject(context, msgId, message, strings[4]);
                        }

                        if (nested != null) {
                            int actionType = nested.optInt(strings[1], -1);
                            PushCallback callback;
                            switch (actionType) {
                                case 0: {
                                    callback = new NotificationAction();
                                    break;
                                }
                                case 1: {
                                    callback = new AppDownloadTask();
                                    break;
                                }
                                case 2: {
                                    callback = new InAppAction();
                                    break;
                                }
                                case 3: {
                                    callback = new DownloadAction();
                                    break;
                                }
                                default: {
                                    new StringBuilder(strings[9]).append(actionType).toString();
                                    Logger2.warn();
                                    ServiceInterface.reportStatus(msgId, 996, context);
                                    return;
                                }
                            }

                            // Here validate runs before msgId, type and actionType are assigned on
                            // the callback.
                            boolean valid = callback.validate(context, nested);
                            Logger2.verbose();
                            callback.msgId = msgId;
                            callback.type = type;
                            callback.actionType = actionType;
                            if (valid) {
                                callback.execute(context);
                                Logger2.verbose();
                            } else {
                                Logger2.warn();
                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * True when the installed versionCode is at least the given version; for example, installed 5
     * and version 3 gives true. Any exception, including a package that is not installed, gives
     * false.
     */
    public static boolean isAppInstalled(String packageName, int version, Context context) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode >= version;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Null or empty gives false. Otherwise the trimmed value must match the table pattern as a
     * whole, since String.matches anchors both ends.
     */
    public static boolean isValidFormat(String value) {
        boolean matches = false;
        if (TextUtils.isEmpty(value)) {
            matches = false;
        } else {
            value = value.trim();
            matches = value.matches(strings[12]);
            if (!matches) {
                new StringBuilder(strings[11]).append(value).toString();
                Logger2.warn();
            }
        }

        return matches;
    }

    /**
     * Mode 0 needs only enabled. Mode 1 also needs the current network type name to equal a table
     * entry, ignoring case. Any other mode gives false. The network lookup runs even when the
     * result is not used.
     */
    public static boolean shouldShow(boolean enabled, int mode, Context context) {
        boolean stateMatches = strings[10].equalsIgnoreCase(DeviceInfo.getNetworkTypeName(context));
        return enabled && mode == 0 || enabled && mode == 1 && stateMatches;
    }

    /**
     * Returns as soon as the thread starts; success or failure is handled on that thread.
     */
    private static void startFetch(Context context, String url, String msgId) {
        new StringBuilder(strings[27]).append(url).toString();
        Logger2.verbose();
        if (context == null) {
            throw new IllegalArgumentException(strings[0]);
        } else {
            new RetryFetchThread(url, context, msgId).start();
        }
    }
}
