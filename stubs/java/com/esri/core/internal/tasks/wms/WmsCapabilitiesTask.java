// Stand-in for com.esri.core.internal.tasks.wms.WmsCapabilitiesTask of the ArcGIS mapping SDK (ArcGIS Runtime for Android), which can't be had:
// it is the tree's GetCapabilitiesTask under the name its callers use.
package com.esri.core.internal.tasks.wms;

import com.esri.core.io.UserCredentials;

public class WmsCapabilitiesTask extends GetCapabilitiesTask {

  private static final long serialVersionUID = 1L;

  public WmsCapabilitiesTask(WmsCapabilitiesParser parser, String url, UserCredentials credentials) {
    super(new GetCapabilitiesRequest(), url, credentials);
  }

  public WmsCapabilities execute() throws Exception { return getCapabilities(); }
}
