// Stand-in for com.esri.core.portal.PortalUser of the ArcGIS mapping SDK (ArcGIS Runtime for Android), which
// can't be had: only the members the tree calls.
package com.esri.core.portal;

import com.esri.core.internal.util.JsonFields;

import org.codehaus.jackson.JsonParser;

/** A portal user as the community/users resource describes them. */
public class PortalUser {

  public static PortalUser fromJson(JsonParser parser, Portal portal) throws Exception {
    return JsonFields.fill(new PortalUser(), parser);
  }
}
