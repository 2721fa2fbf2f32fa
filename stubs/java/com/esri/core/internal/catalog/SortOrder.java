// Stand-in for com.esri.core.internal.catalog.SortOrder of the ArcGIS mapping SDK (ArcGIS Runtime for Android), which can't be had:
// only the members the tree calls.
package com.esri.core.internal.catalog;

public enum SortOrder {
  ASC("asc"),
  DESC("desc");

  private final String value;

  SortOrder(String value) { this.value = value; }

  @Override
  public String toString() { return value; }
}
