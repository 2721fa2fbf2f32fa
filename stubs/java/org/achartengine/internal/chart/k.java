// Stand-in for org.achartengine.internal.chart.k, the chart library bundled (obfuscated) with the ArcGIS mapping SDK, which can't
// be had: only the members the tree calls.
package org.achartengine.internal.chart;

import org.achartengine.internal.model.ValueObject;

/** A chart with a background renderer (e() gives the renderer, h(color) sets its background). */
public abstract class k extends a {

  public static class Renderer implements java.io.Serializable {
    int background;

    public void h(int color) { background = color; }
  }

  private final Renderer renderer = new Renderer();

  public Renderer e() { return renderer; }
}
