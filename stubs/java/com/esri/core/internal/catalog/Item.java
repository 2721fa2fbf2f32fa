// Stand-in for com.esri.core.internal.catalog.Item of the ArcGIS mapping SDK (ArcGIS Runtime for Android), which can't be had:
// only the members the tree calls.
package com.esri.core.internal.catalog;

import com.esri.core.internal.util.JsonFields;

import org.codehaus.jackson.JsonParser;

/** A portal search result read from its JSON; results sort by title or name. */
public class Item implements PageableResultType {

  public enum SortField { title, created, modified, owner }

  String id, title, name;
  public enum ItemType { WEB_MAP, FEATURE_COLLECTION }

  String mcsAddress;
  com.esri.core.geometry.Envelope extent;
  com.esri.core.geometry.SpatialReference spatialReference;

  public Item() {
  }

  public Item(java.net.URL mcsAddress) { this.mcsAddress = mcsAddress.toString(); }

  public String getMCSAddress() { return mcsAddress; }

  public void setMCSAddress(String address) { mcsAddress = address; }

  public com.esri.core.geometry.Envelope getExtent() { return extent; }

  public com.esri.core.geometry.SpatialReference getSpRef() { return spatialReference; }

  public String getId() { return id; }

  public <T extends PageableResultType> int compare(T other) {
    String a = title != null ? title : String.valueOf(name);
    Item o = (Item) other;
    return a.compareTo(o.title != null ? o.title : String.valueOf(o.name));
  }

  public boolean fromJson(JsonParser jsonParser, Filter filter, Catalog catalog) throws Exception {
    JsonFields.fill(this, jsonParser);
    return id != null || name != null;
  }
}
