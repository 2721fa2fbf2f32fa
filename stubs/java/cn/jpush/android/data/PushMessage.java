/* Stand-in for a class of the JPush Android SDK, which can't be had: written from its callers in the tree. */
package cn.jpush.android.data;

import org.json.JSONObject;

/** A push message as the dispatcher reads it from its JSON. */
public class PushMessage {
    public String msgId, tag, extraData, title, sound, ownerTag, sourceTag, content, resultUrl, channel;
    public JSONObject json;
    public int type, delay, priority;
    public boolean enabled;
    private String payload;
    private boolean ready;

    public void setPayload(String payload) { this.payload = payload; }
    public void setReady(boolean ready) { this.ready = ready; }
}
