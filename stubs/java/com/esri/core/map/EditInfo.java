// Stand-in for com.esri.core.map.EditInfo of the ArcGIS mapping SDK (ArcGIS Runtime for Android), which can't be had:
// only the members the tree calls.
package com.esri.core.map;

public class EditInfo {

  public enum ACTION_TYPE { CREATION, EDIT }
}
