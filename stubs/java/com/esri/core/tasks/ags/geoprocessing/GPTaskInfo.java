// Stand-in for com.esri.core.tasks.ags.geoprocessing.GPTaskInfo of the ArcGIS mapping SDK (ArcGIS Runtime for Android), which can't be had:
// only the members the tree calls.
package com.esri.core.tasks.ags.geoprocessing;

import com.esri.core.internal.io.handler.JsonRequests;
import com.esri.core.internal.io.handler.ServiceEndpoint;
import com.esri.core.internal.util.JsonUtils;
import com.esri.core.io.UserCredentials;

import org.codehaus.jackson.JsonNode;

/** A geoprocessing task's name and execution type, read from the task's JSON description. */
public class GPTaskInfo {

  public enum ExecutionType {
    SYNCHRONOUS("esriExecutionTypeSynchronous"), ASYNCHRONOUS("esriExecutionTypeAsynchronous");

    final String value;

    ExecutionType(String value) { this.value = value; }

    public static ExecutionType fromString(String s) {
      for (ExecutionType e : values())
        if (e.value.equals(s)) return e;
      return null;
    }
  }

  String name, displayName;
  ExecutionType executionType;

  public static GPTaskInfo fromUrl(String url, UserCredentials credentials) throws Exception {
    JsonNode n = JsonUtils.readTree(JsonRequests.getJsonSecure(url, null, ServiceEndpoint.create(url, credentials)));
    GPTaskInfo info = new GPTaskInfo();
    info.name = n.path("name").getTextValue();
    info.displayName = n.path("displayName").getTextValue();
    info.executionType = ExecutionType.fromString(n.path("executionType").getTextValue());
    return info;
  }
}
