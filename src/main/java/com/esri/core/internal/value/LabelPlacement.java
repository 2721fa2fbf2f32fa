/*
 * Wraps a single placement string as a serializable value object that LabelInfo uses. equals and
 * hashCode depend only on that string; null is allowed, and two nulls count as equal. Because the
 * setter can change the string, an instance's hash changes after setPlacement.
 */
package com.esri.core.internal.value;

import java.io.Serializable;

public class LabelPlacement implements Serializable {
  private static final long serialVersionUID = 1L;

  String placement;

  public LabelPlacement(String placement) {
    super();
    this.placement = placement;
  }

  public String getPlacement() {
    return placement;
  }

  public void setPlacement(String placement) {
    this.placement = placement;
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result
        + ((placement == null) ? 0 : placement.hashCode());
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    // The classes must match exactly, so an instance of a subclass never equals a plain
    // LabelPlacement.
    if (getClass() != obj.getClass())
      return false;
    LabelPlacement other = (LabelPlacement) obj;
    if (placement == null) {
      if (other.placement != null)
        return false;
    } else if (!placement.equals(other.placement))
      return false;
    return true;
  }

}
