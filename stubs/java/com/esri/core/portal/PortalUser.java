// Stand-in for com.esri.core.portal.PortalUser of the ArcGIS mapping SDK (ArcGIS Runtime for Android), which
// can't be had: only the members the tree calls.
package com.esri.core.portal;

import com.esri.core.internal.util.JsonFields;

import org.codehaus.jackson.JsonParser;

/** A portal user as the community/users resource describes them. */
public class PortalUser {

  String username, fullName, email, orgId, role;
  Portal portal;

  public String getUsername() { return username; }

  public String getFullName() { return fullName; }

  public String getEmail() { return email; }

  public String getOrgId() { return orgId; }

  public String getRole() { return role; }

  public Portal getPortal() { return portal; }

  public static PortalUser fromJson(JsonParser parser, Portal portal) throws Exception {
    PortalUser u = JsonFields.fill(new PortalUser(), parser);
    u.portal = portal;
    return u;
  }
}
