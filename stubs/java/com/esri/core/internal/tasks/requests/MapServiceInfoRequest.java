// Stand-in for com.esri.core.internal.tasks.requests.MapServiceInfoRequest of the ArcGIS mapping SDK (ArcGIS Runtime for Android), which can't be had:
// only the members the tree calls.
package com.esri.core.internal.tasks.requests;

import com.esri.core.internal.io.handler.JsonRequests;
import com.esri.core.internal.tasks.CallableTask;
import com.esri.core.internal.value.MapServiceInfo;
import com.esri.core.io.UserCredentials;

/** Reads a map service's description (the JSON at its URL). */
public class MapServiceInfoRequest extends CallableTask<MapServiceInfo> {

  private static final long serialVersionUID = 1L;

  public MapServiceInfoRequest(String url, UserCredentials credentials) {
    super(null, url, credentials);
  }

  @Override
  public MapServiceInfo compute() throws Exception { return fetch(); }

  public MapServiceInfo fetch() throws Exception {
    return MapServiceInfo.parse(JsonRequests.getJsonSecure(url, null, getRequestHandler()), url);
  }
}
