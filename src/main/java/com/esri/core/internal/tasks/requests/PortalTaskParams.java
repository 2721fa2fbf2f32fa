/*
 * Builds the parameters shared by portal tasks: f=json, the default culture if one is set, the
 * query's own parameters, and optional relationshipType and direction. Requests are marked as
 * POST. A LinkedHashMap keeps the keys in insertion order.
 */
package com.esri.core.internal.tasks.requests;

import com.esri.core.internal.tasks.RequestParams;
import com.esri.core.portal.Portal;
import com.esri.core.portal.PortalInfo;
import com.esri.core.portal.PortalQueryParams;
import com.esri.core.portal.PortalRelationshipDirection;
import com.esri.core.portal.PortalRelationshipType;

import java.util.LinkedHashMap;
import java.util.Map;

public class PortalTaskParams extends RequestParams
{
  private static final long serialVersionUID = 1L;
  private static final String DIRECTION_KEY = "direction";
  private static final String RELATIONSHIP_KEY = "relationshipType";
  private static final String CULTURE_KEY = "culture";
  Portal portal;
  private PortalQueryParams queryParams;
  private PortalRelationshipType relationshipType;
  private PortalRelationshipDirection direction;

  public PortalTaskParams(Portal portal)
  {
    this.portal = portal;
    // The constructor rejects a null portal. Tasks read the portal field directly when parsing
    // results.
    if (portal == null)
      throw new IllegalArgumentException("Portal == null");
  }

  public PortalQueryParams getQueryParams()
  {
    return this.queryParams;
  }

  public void setQueryParams(PortalQueryParams queryParams) {
    this.queryParams = queryParams;
  }

  public PortalRelationshipType getRelationshipType() {
    return this.relationshipType;
  }

  public void setRelationshipType(PortalRelationshipType relationshipType) {
    this.relationshipType = relationshipType;
  }

  public PortalRelationshipDirection getDirection() {
    return this.direction;
  }

  public void setDirection(PortalRelationshipDirection direction) {
    this.direction = direction;
  }

  public Map<String, String> getParams()
  {
    Map params = new LinkedHashMap();
    params.put("f", "json");

    if (Portal.DEFAULT_CULTURE != null) {
      params.put("culture", Portal.DEFAULT_CULTURE);
    }

    if (this.queryParams != null) {
      PortalInfo pi = null;
      // Organization info is fetched only for queries that cannot search public content. Any
      // failure leaves it null, so the parameters are generated without an organization id instead
      // of failing.
      boolean getOrgInfo = !this.queryParams.isCanSearchPublic();
      if (getOrgInfo) {
        try {
          pi = this.portal == null ? null : this.portal.fetchPortalInfo();
        }
        catch (Exception e) {
          pi = null;
        }

      }

      // Query parameters are added after f and culture, so any with the same keys replace those
      // values.
      params.putAll(this.queryParams.generateRequestParams(pi != null ? pi.getOrganizationId() : null, this.portal.isPreVersion162()));
    }

    if (this.relationshipType != null) {
      // Enums are sent using their toString value.
      params.put("relationshipType", this.relationshipType.toString());
    }

    if (this.direction != null) {
      params.put("direction", this.direction.toString());
    }

    return params;
  }

  public boolean isPost()
  {
    return true;
  }
}
