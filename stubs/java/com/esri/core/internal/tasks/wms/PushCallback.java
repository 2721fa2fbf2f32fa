// Stand-in for com.esri.core.internal.tasks.wms.PushCallback of the ArcGIS mapping SDK (ArcGIS Runtime for Android), which can't be had:
// it is the tree's GetMapTask under the name its callers use.
package com.esri.core.internal.tasks.wms;

import com.esri.core.io.UserCredentials;

public class PushCallback extends GetMapTask {

  private static final long serialVersionUID = 1L;

  public PushCallback(GetMapRequest request, String url, UserCredentials credentials) {
    super(request, url, credentials);
  }

  public byte[] execute() throws Exception { return getMapImage(); }
}
