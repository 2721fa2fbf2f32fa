// Stand-in for com.esri.android.map.event.MapLoadAction of the ArcGIS mapping SDK (ArcGIS Runtime for
// Android), which can't be had: only the members the tree calls.
package com.esri.android.map.event;

/** What a web-map load listener wants done after a layer failed: skip it, or retry with a parameter. */
public class MapLoadAction<T> {

  public enum Action { CONTINUE_OPEN_AND_SKIP_CURRENT_LAYER, CONTINUE_OPEN_WITH_THE_PARAMETER }

  private final Action action;
  private final T parameter;

  public MapLoadAction(Action action, T parameter) {
    this.action = action;
    this.parameter = parameter;
  }

  public Action getAction() { return action; }

  public T getParameter() { return parameter; }
}
