// Stand-in for com.esri.core.internal.services.legend.LegendRequest of the ArcGIS mapping SDK (ArcGIS Runtime for Android), which can't be had:
// only the members the tree calls.
package com.esri.core.internal.services.legend;

import java.util.ArrayList;
import java.util.List;

import com.esri.android.map.ags.ArcGISLayerInfo;
import com.esri.core.internal.io.handler.JsonRequests;
import com.esri.core.internal.io.handler.ServiceEndpoint;
import com.esri.core.internal.util.JsonUtils;
import com.esri.core.io.UserCredentials;
import com.esri.core.map.Legend;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParser;

/** Reads a map service's legend ({url}/legend?f=json) onto the service's layer infos. */
public class LegendRequest {

  private final ArcGISLayerInfo[] layers;
  private final String url;
  private final UserCredentials credentials;

  public LegendRequest(ArcGISLayerInfo[] layers, String url, UserCredentials credentials) {
    this.layers = layers;
    this.url = url;
    this.credentials = credentials;
  }

  /** True when the legend was read; each layer gets the legend entries with its id. */
  public boolean execute() throws Exception {
    String legendUrl = url + "/legend";
    JsonNode root = JsonUtils.readTree(JsonRequests.getJsonSecure(legendUrl, null, ServiceEndpoint.create(legendUrl, credentials)));
    if (root == null || layers == null) return false;
    for (JsonNode l : root.path("layers")) {
      List<Legend> entries = new ArrayList<Legend>();
      for (JsonNode e : l.path("legend")) {
        JsonParser p = JsonUtils.createParserFromString(e.toString());
        p.nextToken();
        entries.add(Legend.fromJson(p));
      }
      for (ArcGISLayerInfo info : layers)
        if (info != null && info.getId() == l.path("layerId").getIntValue()) info.setLegend(entries);
    }
    return true;
  }
}
