// Stand-in for com.esri.core.internal.catalog.User of the ArcGIS mapping SDK (ArcGIS Runtime for Android), which can't be had:
// only the members the tree calls.
package com.esri.core.internal.catalog;

import com.esri.core.internal.util.JsonFields;

import org.codehaus.jackson.JsonParser;

/** A portal search result read from its JSON; results sort by title or name. */
public class User implements PageableResultType {

  public enum SortField { title, created, modified, owner }

  String id, title, name;
  java.util.List<Group> groups;

  public java.util.List<Group> getGroups() { return groups; }

  public <T extends PageableResultType> int compare(T other) {
    String a = title != null ? title : String.valueOf(name);
    User o = (User) other;
    return a.compareTo(o.title != null ? o.title : String.valueOf(o.name));
  }

  public boolean fromJson(JsonParser jsonParser, Filter filter, Catalog catalog) throws Exception {
    JsonFields.fill(this, jsonParser);
    return id != null || name != null;
  }
}
