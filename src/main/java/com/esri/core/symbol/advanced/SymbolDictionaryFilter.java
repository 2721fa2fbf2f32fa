/*
 * Holds a name and value pair used as a filtering attribute. Equality and hashing both use exactly
 * these two fields, each compared null-safely, so two filters with equal name and value behave as
 * the same key in hash-based collections.
 */
package com.esri.core.symbol.advanced;

/**
 * An utility class to store the name and value of a filtering attribute.
 * @deprecated
 */
@Deprecated
public class SymbolDictionaryFilter {
  private String name;
  
  private String value;
  
  public String getName() {
    return name;
  }
  public void setName(String name) {
    this.name = name;
  }
  public String getValue() {
    return value;
  }
  public void setValue(String value) {
    this.value = value;
  }
  
  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((name == null) ? 0 : name.hashCode());
    result = prime * result + ((value == null) ? 0 : value.hashCode());
    return result;
  }
  
  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    // Comparing exact classes means a subclass instance never equals a plain filter, even with
    // matching fields.
    if (getClass() != obj.getClass())
      return false;
    SymbolDictionaryFilter other = (SymbolDictionaryFilter) obj;
    if (name == null) {
      if (other.name != null)
        return false;
    } else if (!name.equals(other.name))
      return false;
    if (value == null) {
      if (other.value != null)
        return false;
    } else if (!value.equals(other.value))
      return false;
    return true;
  }

  
}
