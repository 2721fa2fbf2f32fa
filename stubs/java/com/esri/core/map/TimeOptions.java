// Stand-in for com.esri.core.map.TimeOptions of the ArcGIS mapping SDK (ArcGIS Runtime for Android), which can't be had:
// only the members the tree calls.
package com.esri.core.map;

import java.io.StringWriter;

import com.esri.core.internal.util.JsonUtils;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParser;

/** How a time-aware layer is drawn: with time or not, cumulative or not, offset by some units. */
public class TimeOptions {

  public enum Units {
    Unknown("esriTimeUnitsUnknown"), Milliseconds("esriTimeUnitsMilliseconds"), Seconds("esriTimeUnitsSeconds"),
    Minutes("esriTimeUnitsMinutes"), Hours("esriTimeUnitsHours"), Days("esriTimeUnitsDays"), Weeks("esriTimeUnitsWeeks"),
    Months("esriTimeUnitsMonths"), Years("esriTimeUnitsYears"), Decades("esriTimeUnitsDecades"),
    Centuries("esriTimeUnitsCenturies");

    final String value;

    Units(String value) { this.value = value; }

    @Override
    public String toString() { return value; }

    public static Units fromString(String s) {
      for (Units u : values())
        if (u.value.equals(s)) return u;
      return Unknown;
    }
  }

  boolean useTime = true, timeDataCumulative;
  int timeOffset;
  Units timeOffsetUnits = Units.Unknown;

  public static TimeOptions fromJson(JsonParser parser) throws java.io.IOException {
    if (parser.getCurrentToken() == org.codehaus.jackson.JsonToken.VALUE_NULL) return null;
    JsonNode n = new org.codehaus.jackson.map.ObjectMapper().readTree(parser);
    TimeOptions t = new TimeOptions();
    t.useTime = n.path("useTime").getBooleanValue();
    t.timeDataCumulative = n.path("timeDataCumulative").getBooleanValue();
    t.timeOffset = n.path("timeOffset").getIntValue();
    t.timeOffsetUnits = Units.fromString(n.path("timeOffsetUnits").getTextValue());
    return t;
  }

  public String toJson() throws Exception {
    StringWriter w = new StringWriter();
    JsonGenerator g = JsonUtils.createGenerator(w);
    g.writeStartObject();
    g.writeBooleanField("useTime", useTime);
    g.writeBooleanField("timeDataCumulative", timeDataCumulative);
    g.writeNumberField("timeOffset", timeOffset);
    g.writeStringField("timeOffsetUnits", timeOffsetUnits.toString());
    g.writeEndObject();
    g.close();
    return w.toString();
  }
}
