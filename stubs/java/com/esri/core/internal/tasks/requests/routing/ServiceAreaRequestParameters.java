// Stand-in for com.esri.core.internal.tasks.requests.routing.ServiceAreaRequestParameters of the ArcGIS mapping
// SDK (ArcGIS Runtime for Android), which can't be had: the tree's routing.ServiceAreaInfo under this name.
package com.esri.core.internal.tasks.requests.routing;

import com.esri.core.internal.tasks.routing.ServiceAreaInfo;

public class ServiceAreaRequestParameters extends ServiceAreaInfo {
  private static final long serialVersionUID = 1L;
}
