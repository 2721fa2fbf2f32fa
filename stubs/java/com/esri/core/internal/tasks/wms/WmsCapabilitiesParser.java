// Stand-in for com.esri.core.internal.tasks.wms.WmsCapabilitiesParser of the ArcGIS mapping SDK (ArcGIS Runtime for Android), which can't be had:
// it is the tree's WmsCapabilitiesHandler under the name its callers use.
package com.esri.core.internal.tasks.wms;

public class WmsCapabilitiesParser extends WmsCapabilitiesHandler {
}
