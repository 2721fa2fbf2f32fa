// Stand-in for com.esri.core.portal.PortalQueryParams of the ArcGIS mapping SDK (ArcGIS Runtime for Android), which can't be had:
// only the members the tree calls.
package com.esri.core.portal;

import java.util.LinkedHashMap;
import java.util.Map;

/** A portal search: query text, sorting and the page to fetch. */
public class PortalQueryParams {

  String query;
  String sortField;
  String sortOrder;
  int start = 1;
  int limit = 10;
  boolean canSearchPublic = true;

  public PortalQueryParams() {
  }

  public PortalQueryParams(String query) { this.query = query; }

  public boolean isCanSearchPublic() { return canSearchPublic; }

  public PortalQueryParams withNextStart(int next) {
    PortalQueryParams p = new PortalQueryParams(query);
    p.sortField = sortField;
    p.sortOrder = sortOrder;
    p.limit = limit;
    p.canSearchPublic = canSearchPublic;
    p.start = next;
    return p;
  }

  /** The search request's q, sortField, sortOrder, start and num; the organization limits q when given. */
  public Map<String, String> generateRequestParams(String organizationId, boolean preVersion162) {
    Map<String, String> p = new LinkedHashMap<String, String>();
    String q = query == null ? "" : query;
    if (organizationId != null && !canSearchPublic) q = q + (q.length() > 0 ? " AND " : "") + (preVersion162 ? "accountid:" : "orgid:") + organizationId;
    p.put("q", q);
    if (sortField != null) p.put("sortField", sortField);
    if (sortOrder != null) p.put("sortOrder", sortOrder);
    p.put("start", Integer.toString(start));
    p.put("num", Integer.toString(limit));
    return p;
  }

  @Override
  public int hashCode() { return (query + "|" + sortField + "|" + sortOrder + "|" + start + "|" + limit).hashCode(); }

  @Override
  public boolean equals(Object o) {
    return o instanceof PortalQueryParams && o.hashCode() == hashCode();
  }
}
