/*
 * Holds one tiling level: its level number, its resolution and its map scale. parse fills one from
 * a JSON object on a streaming parser and ignores other keys, while the setters let code build one
 * directly. equals and hashCode treat the three values together as the identity, so two entries
 * with the same numbers count as the same level, and toString prints all three.
 */
package com.esri.core.internal.value;

import java.io.Serializable;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class LevelOfDetail implements Serializable {

  private static final long serialVersionUID = 1L;

  int level;

  double resolution;

  double scale;

  /**
   * Gets the level.
   * 
   * @return the level.
   */
  public int getLevel() {
    return level;
  }

  /**
   * Gets the resolution.
   * 
   * @return the resolution.
   */
  public double getResolution() {
    return resolution;
  }

  /**
   * Gets the scale.
   * 
   * @return the scale.
   */
  public double getScale() {
    return scale;
  }

  /**
   * Sets the level.
   * 
   * @param level
   *          the level to set.
   */
  public void setLevel(int level) {
    this.level = level;
  }

  /**
   * Sets the resolution.
   * 
   * @param resolution
   *          the resolution to set.
   */
  public void setResolution(double resolution) {
    this.resolution = resolution;
  }

  /**
   * Sets the scale.
   * 
   * @param scale
   *          the scale to set.
   */
  public void setScale(double scale) {
    this.scale = scale;
  }

  public static LevelOfDetail parse(JsonParser jp) throws Exception {
    JsonToken t = jp.getCurrentToken();
    LevelOfDetail item = null;
    // Only an object start is accepted; otherwise null is returned and nothing is consumed. Keys
    // that are absent leave 0 in the matching field.
    if (t == JsonToken.START_OBJECT) {
      item = new LevelOfDetail();
      while ((t = jp.nextToken()) != JsonToken.END_OBJECT) {
        String name = jp.getCurrentName();
        // Steps from the key onto its value so that the getters below read the value token.
        t = jp.nextToken();
        if ("level".equals(name)) {
          item.level = jp.getIntValue();
        } else if ("resolution".equals(name)) {
          item.resolution = jp.getDoubleValue();
        } else if ("scale".equals(name)) {
          item.scale = jp.getDoubleValue();
        } else {
          // Nested values under unknown keys are skipped, so the loop stays at the object's own
          // level.
          jp.skipChildren();
        }
      }
    }
    return item;
  }

  @Override
  public String toString() {
    return "LOD [level=" + level + ", resolution=" + resolution + ", scale="
        + scale + "]";
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    // Example: level 2 with resolution and scale both 0.0 gives 31*(31*(31*1+2)+0)+0 = 31713,
    // because 0.0 has all-zero bits.
    result = prime * result + level;
    long temp;
    temp = Double.doubleToLongBits(resolution);
    result = prime * result + (int) (temp ^ (temp >>> 32));
    temp = Double.doubleToLongBits(scale);
    result = prime * result + (int) (temp ^ (temp >>> 32));
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    LevelOfDetail other = (LevelOfDetail) obj;
    if (level != other.level)
      return false;
    // The bitwise comparison keeps equals consistent with hashCode, including for NaN and negative
    // zero.
    if (Double.doubleToLongBits(resolution) != Double
        .doubleToLongBits(other.resolution))
      return false;
    if (Double.doubleToLongBits(scale) != Double.doubleToLongBits(other.scale))
      return false;
    return true;
  }

}
