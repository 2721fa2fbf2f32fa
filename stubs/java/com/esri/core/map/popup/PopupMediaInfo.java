// Stand-in for com.esri.core.map.popup.PopupMediaInfo of the ArcGIS mapping SDK (ArcGIS Runtime for Android), which can't be had:
// only the members the tree calls.
package com.esri.core.map.popup;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.map.ObjectMapper;

/** One media entry of a popup: title, caption, type and its image or chart value. */
public class PopupMediaInfo {

  String title, caption, type;
  PopupMediaValue value;

  public String getTitle() { return title; }

  public String getCaption() { return caption; }

  public PopupMediaValue getValue() { return value; }

  public static PopupMediaInfo fromJson(JsonParser jp) throws Exception {
    JsonNode n = new ObjectMapper().readTree(jp);
    PopupMediaInfo info = new PopupMediaInfo();
    info.title = n.path("title").getTextValue();
    info.caption = n.path("caption").getTextValue();
    info.type = n.path("type").getTextValue();
    JsonNode v = n.path("value");
    if ("image".equals(info.type)) {
      PopupImageMediaValue img = new PopupImageMediaValue();
      img.setSourceURL(v.path("sourceURL").getTextValue());
      img.setLinkURL(v.path("linkURL").getTextValue());
      info.value = img;
    } else if (info.type != null) {
      PopupChartMediaValue chart = new PopupChartMediaValue();
      List<String> fields = new ArrayList<String>();
      for (JsonNode f : v.path("fields")) fields.add(f.getTextValue());
      chart.setFields(fields.toArray(new String[0]));
      info.value = chart;
    }
    return info;
  }
}
