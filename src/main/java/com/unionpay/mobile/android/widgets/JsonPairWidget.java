/*
 * Base for form items that can write themselves as one JSON member, built from getName() and the
 * subclass's initIndicator().
 */
package com.unionpay.mobile.android.widgets;

import android.content.Context;

import org.json.JSONObject;

// json键值对View类
public abstract class JsonPairWidget extends FormItem implements FormItem.ValueProvider {

	public JsonPairWidget(Context context, JSONObject json) {
		super(context, json);
	}
	
	/**
	 * Produces "name":"value" with the value escaped by JSONObject.quote; for example, name amount
	 * and value 12 give "amount":"12". The name is not escaped, and the result is an empty string
	 * when either part is null.
	 */
	public String toJsonPair() {
		StringBuffer sb = new StringBuffer();
		if (getName() != null && initIndicator() != null) {
			sb.append("\"");
			sb.append(getName());
			sb.append("\":");
			sb.append(JSONObject.quote(initIndicator()));
		}
		return sb.toString();
	}
}
