// Stand-in for com.esri.core.internal.tasks.requests.routing.ServiceAreaRequest of the ArcGIS mapping SDK (ArcGIS Runtime for Android), which can't be had:
// it is the tree's internal.tasks.routing.ServiceAreaTask under the name its callers use.
package com.esri.core.internal.tasks.requests.routing;

import com.esri.core.internal.tasks.routing.ServiceAreaInfo;
import com.esri.core.internal.tasks.routing.ServiceAreaTask;
import com.esri.core.io.UserCredentials;

public class ServiceAreaRequest extends ServiceAreaTask {

  private static final long serialVersionUID = 1L;

  public ServiceAreaRequest(ServiceAreaInfo info, String url, UserCredentials credentials) {
    super(info, url, credentials);
  }

  public ServiceAreaInfo fetchDefaultParameters() throws Exception { return getServiceInfo(); }
}
