// Stand-in for com.esri.core.internal.catalog.Group of the ArcGIS mapping SDK (ArcGIS Runtime for Android), which can't be had:
// only the members the tree calls.
package com.esri.core.internal.catalog;

import com.esri.core.internal.util.JsonFields;

import org.codehaus.jackson.JsonParser;

/** A portal search result read from its JSON; results sort by title or name. */
public class Group implements PageableResultType {

  public enum SortField { title, created, modified, owner }

  String id, title, name;
  String featuredItemsId;

  public String getFeaturedItemId() { return featuredItemsId; }

  public <T extends PageableResultType> int compare(T other) {
    String a = title != null ? title : String.valueOf(name);
    Group o = (Group) other;
    return a.compareTo(o.title != null ? o.title : String.valueOf(o.name));
  }

  public boolean fromJson(JsonParser jsonParser, Filter filter, Catalog catalog) throws Exception {
    JsonFields.fill(this, jsonParser);
    return id != null || name != null;
  }
}
