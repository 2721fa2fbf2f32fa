// Stand-in for com.esri.core.map.popup.PopupMediaValue of the ArcGIS mapping SDK (ArcGIS Runtime for Android), which can't be had:
// only the members the tree calls.
package com.esri.core.map.popup;

import java.io.Serializable;

public abstract class PopupMediaValue implements Serializable {

  private static final long serialVersionUID = 1L;

  public enum VALUE_TYPE { IMAGE, CHART }

  public abstract VALUE_TYPE getType();
}
