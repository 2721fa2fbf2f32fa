/*
 * Holds a time zone name and a daylight-saving flag read from a JSON object by fromJson. The class
 * has no setters, so fromJson is the only way these values get filled.
 */
package com.esri.core.map;

import java.io.IOException;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * TimeReference defines temporal characteristics of time-sensitive spatial
 * data.
 */
public class TimeReference {

	private String timeZone;
	private boolean daylightSaving;

	public String getTimeZone() {
		return timeZone;
	}

	public boolean respectsDaylightSaving() {
		return daylightSaving;
	}

	public static TimeReference fromJson(JsonParser jp) throws JsonParseException,
			IOException {
		TimeReference tRef = null;
		// The parser must already be on the object's opening brace; otherwise null is returned and
		// no tokens are consumed.
		if (jp.getCurrentToken() != JsonToken.START_OBJECT) {
			return null;
		}
		tRef = new TimeReference();

		while (jp.nextToken() != JsonToken.END_OBJECT) {
			jp.getCurrentName();
			String name = jp.getCurrentName();
			// Moves from the key to its value. Values under any other key, whether scalar or
			// nested, are passed over by skipChildren. A missing key leaves timeZone null and
			// daylightSaving false.
			jp.nextToken();

			if ("timeZone".equals(name)) {
				tRef.timeZone = jp.getText();
			} else if ("respectsDaylightSaving".equals(name)) {
				tRef.daylightSaving = jp.getBooleanValue();
			} else {
				jp.skipChildren();
			}
		}

		return tRef;
	}
}
