/*
 * Holds one network link entry read from JSON: the layer id, name, link target, and the refresh,
 * view and visibility settings. The constructor is package-private and there are no setters, so
 * outside this package parse is how an instance gets its values. Each field keeps its default
 * unless its key appears. layerId and viewBoundScale start at -1, so a missing id or bound scale
 * reads as -1 rather than 0.
 */
package com.esri.core.internal.value;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

import com.esri.core.internal.util.JsonUtils;

public class NetworkLinkInfo {

  int layerId = -1;
  String name;
  String balloonStyleText;
  String href = null;
  String refreshMode;
  int refreshInterval;
  String viewRefreshMode;
  int viewRefreshTime;
  int visibility;
  int viewBoundScale = -1;
  String httpQuery;
  String viewFormat;

  NetworkLinkInfo() {

  }

  public int getViewBoundScale() {
    return viewBoundScale;
  }

  public String getBalloonStyleText() {
    return balloonStyleText;
  }

  public String getViewFormat() {
    return viewFormat;
  }

  public String getHref() {
    return href;
  }

  public String getHttpQuery() {
    return httpQuery;
  }

  public int getLayerId() {
    return layerId;
  }

  public String getName() {
    return name;
  }

  public int getRefreshInterval() {
    return refreshInterval;
  }

  public String getRefreshMode() {
    return refreshMode;
  }

  public int getVisibility() {
    return visibility;
  }

  public String getViewRefreshMode() {
    return viewRefreshMode;
  }

  public int getViewRefreshTime() {
    return viewRefreshTime;
  }

  public static NetworkLinkInfo parse(JsonParser jp) throws Exception {
    NetworkLinkInfo result = null;
    // Needs the parser at an object start as judged by atObjectStart, and returns null otherwise.
    if (JsonUtils.atObjectStart(jp)) {
      result = new NetworkLinkInfo();
      while (jp.nextToken() != JsonToken.END_OBJECT) {
        String name = jp.getCurrentName();
        // Steps from the key onto its value before the key is matched below.
        jp.nextToken();
        if ("balloonStyleText".equals(name)) {
          result.balloonStyleText = jp.getText();
        } else if ("href".equals(name)) {
          result.href = jp.getText();
        } else if ("id".equals(name)) {
          result.layerId = jp.getIntValue();
        } else if ("name".equals(name)) {
          result.name = jp.getText();
        } else if ("refreshInterval".equals(name)) {
          result.refreshInterval = jp.getIntValue();
        } else if ("refreshMode".equals(name)) {
          result.refreshMode = jp.getText();
        } else if ("viewRefreshMode".equals(name)) {
          result.viewRefreshMode = jp.getText();
        } else if ("viewRefreshTime".equals(name)) {
          result.viewRefreshTime = jp.getIntValue();
        } else if ("visibility".equals(name)) {
          result.visibility = jp.getIntValue();
        } else if ("viewBoundScale".equals(name)) {
          result.viewBoundScale = jp.getIntValue();
        } else if ("httpQuery".equals(name)) {
          result.httpQuery = jp.getText();
        } else if ("viewFormat".equals(name)) {
          // For a JSON null, getText returns the text "null", the same as for the string "null".
          // Both become a real null here.
          String viewFormat = jp.getText();
          if (viewFormat != null) {
            if (viewFormat.equals("null")) 
              viewFormat = null;
          }
          result.viewFormat = viewFormat;
        } else {
          // Unknown keys are skipped along with any nested content.
          jp.skipChildren();
        }
      }
    }
    return result;
  }
}
