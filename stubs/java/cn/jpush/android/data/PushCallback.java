/* Stand-in for a class of the JPush Android SDK, which can't be had: written from its callers in the tree. */
package cn.jpush.android.data;

import android.content.Context;

import org.json.JSONObject;

/** A push message's action: the dispatcher fills the common fields, validate() reads the rest, execute() runs it. */
public abstract class PushCallback implements java.io.Serializable {
    public String msgId;
    public int type;
    public int actionType;
    public String channel;
    public boolean enabled;
    public int delay;
    public String ownerTag;
    public String content;
    public int priority;

    public abstract boolean validate(Context context, JSONObject json);

    public abstract void execute(Context context);
}
