/*
 * Image media value holding a source URL and a link URL; equals and hashCode both use exactly
 * these two strings, so the two stay consistent.
 */
package com.esri.core.map.popup;

public class PopupImageMediaValue extends PopupMediaValue {
  String sourceURL;
  String linkURL;

  public String getSourceURL() {
    return sourceURL;
  }

  public void setSourceURL(String sourceURL) {
    this.sourceURL = sourceURL;
  }

  public String getLinkURL() {
    return linkURL;
  }

  public void setLinkURL(String linkURL) {
    this.linkURL = linkURL;
  }

  @Override
  public VALUE_TYPE getType() {
    return VALUE_TYPE.IMAGE;
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    // A null string contributes 0, so an instance with both URLs null hashes to 31 * (31 * 1 + 0)
    // + 0 = 961.
    result = prime * result + ((linkURL == null) ? 0 : linkURL.hashCode());
    result = prime * result + ((sourceURL == null) ? 0 : sourceURL.hashCode());
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    // The classes must match exactly, so a subclass instance never compares equal to an instance
    // of this class.
    if (getClass() != obj.getClass())
      return false;
    PopupImageMediaValue other = (PopupImageMediaValue) obj;
    // Two null URLs count as equal; otherwise String.equals decides.
    if (linkURL == null) {
      if (other.linkURL != null)
        return false;
    } else if (!linkURL.equals(other.linkURL))
      return false;
    if (sourceURL == null) {
      if (other.sourceURL != null)
        return false;
    } else if (!sourceURL.equals(other.sourceURL))
      return false;
    return true;
  }
}
