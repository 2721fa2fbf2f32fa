// Stand-in for com.esri.core.portal.PortalUserContent of the ArcGIS mapping SDK (ArcGIS Runtime for Android), which can't be had:
// only the members the tree calls.
package com.esri.core.portal;

import java.util.List;

/** A portal user's root content: their items and folders. */
public class PortalUserContent {

  private final List<PortalItem> items;
  private final List<PortalFolder> folders;

  public PortalUserContent(List<PortalItem> items, List<PortalFolder> folders) {
    this.items = items;
    this.folders = folders;
  }
}
