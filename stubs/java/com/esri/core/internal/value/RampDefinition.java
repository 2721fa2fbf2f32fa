// Stand-in for com.esri.core.internal.value.RampDefinition of the ArcGIS mapping SDK (ArcGIS Runtime for Android), which can't be had:
// only the members the tree calls.
package com.esri.core.internal.value;

import com.esri.core.internal.util.JsonUtils;

import org.codehaus.jackson.JsonGenerator;

/** An algorithmic colour ramp's two end colours and how it blends between them. */
public class RampDefinition {

  public enum Algorithm {
    CIE_LAB("esriCIELabAlgorithm"), HSV("esriHSVAlgorithm"), LAB_LCH("esriLabLChAlgorithm");

    private final String value;

    Algorithm(String value) { this.value = value; }

    @Override
    public String toString() { return value; }

    public static Algorithm fromString(String s) {
      for (Algorithm a : values())
        if (a.value.equals(s)) return a;
      return HSV;
    }
  }

  int fromColor, toColor;
  Algorithm algorithm;

  public RampDefinition(int fromColor, int toColor, Algorithm algorithm) {
    this.fromColor = fromColor;
    this.toColor = toColor;
    this.algorithm = algorithm;
  }

  public int getFromColor() { return fromColor; }

  public void setFromColor(int c) { fromColor = c; }

  public int getToColor() { return toColor; }

  public void setToColor(int c) { toColor = c; }

  public Algorithm getAlgorithm() { return algorithm; }

  public void setAlgorithm(Algorithm a) { algorithm = a; }

  /** Writes the ramp's fields into the object being generated. */
  public void writeJson(JsonGenerator generator) throws Exception {
    JsonUtils.writeColorField(generator, "fromColor", fromColor);
    JsonUtils.writeColorField(generator, "toColor", toColor);
    generator.writeStringField("algorithm", algorithm == null ? null : algorithm.toString());
  }
}
