/*
 * Chart media value holding the field names to chart and an optional normalizing field; equality
 * and hashing use only these two members.
 */
package com.esri.core.map.popup;

import java.util.Arrays;

public class PopupChartMediaValue extends PopupMediaValue {
  String[] fields;
  String normalizeField;

  public String[] getFields() {
    return fields;
  }

  public void setFields(String[] fields) {
    this.fields = fields;
  }

  public String getNormalizeField() {
    return normalizeField;
  }

  public void setNormalizeField(String normalizeField) {
    this.normalizeField = normalizeField;
  }

  @Override
  public VALUE_TYPE getType() {
    return VALUE_TYPE.CHART;
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    // Arrays.hashCode hashes element by element, so two instances holding different arrays with
    // the same names hash alike, which keeps hashCode consistent with equals.
    result = prime * result + Arrays.hashCode(fields);
    result = prime * result + ((normalizeField == null) ? 0 : normalizeField.hashCode());
    return result;
  }

  @Override
  public boolean equals(final Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    // The classes must match exactly, so a subclass instance never equals a plain one, even when
    // its fields are equal.
    if (getClass() != obj.getClass())
      return false;
    PopupChartMediaValue other = (PopupChartMediaValue) obj;
    // Compares the arrays element by element; two null arrays count as equal.
    if (!Arrays.equals(fields, other.fields))
      return false;
    if (normalizeField == null) {
      if (other.normalizeField != null)
        return false;
    } else if (!normalizeField.equals(other.normalizeField))
      return false;
    return true;
  }
}
