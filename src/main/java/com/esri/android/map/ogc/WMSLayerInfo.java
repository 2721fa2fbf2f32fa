package com.esri.android.map.ogc;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.io.handler.HttpRequestHelper;

import java.util.List;

/**
 * WMSLayerInfo represents a child WMS layer. Each layer has a legend URL
 * associated with it which a human-readable description for rendering an icon.
 */

public class WMSLayerInfo {

  private List<WMSLayerInfo> subLayers = null;
  private String name = null;
  private String title = null;
  private String legendURL = null;
  private Envelope extent = null;
  private SpatialReference spatialReference = null;

  /**
   * Package-private, so only this package creates and fills layer infos.
   */
  WMSLayerInfo() {
  }

  /**
   * Gets the child layers of the WMS layer.
   * 
   * @return A list of WMSLayerInfos.
   */
  public List<WMSLayerInfo> getSubLayers() {
    return subLayers;
  }

  void setSubLayers(List<WMSLayerInfo> subLayers) {
    this.subLayers = subLayers;
  }

  /**
   * Gets the extent of the Child WMS layer.
   * 
   * @return The geographic extent (as Envelope) of the Child WMS layer.
   */
  public Envelope getExtent() {
    return extent;
  }

  void setExtent(Envelope extent) {
    this.extent = extent;
  }

  /**
   * Gets the spatial reference of the child WMS layer.
   * 
   * @return The spatial reference of a child WMS layer.
   */
  public SpatialReference getSpatialReference() {
    return spatialReference;
  }

  void setSpatialReference(SpatialReference spatialReference) {
    this.spatialReference = spatialReference;
  }

  /**
   * Gets the name of the WMS layer.
   * 
   * @return The name of the WMS layer.
   */
  public String getName() {
    return name;
  }

  void setName(String name) {
    this.name = name;
  }

  /**
   * Gets title of the WMS layer.
   * 
   * @return the title of the WMS layer.
   */
  public String getTitle() {
    return title;
  }

  void setTitle(String title) {
    this.title = title;
  }

  /**
   * Gets the legend URL associated with the WMS layer.
   * 
   * @return the Legend URL associated with the WMS layer.
   */
  public String getLegendURL() {
    return legendURL;
  }

  void setLegendURL(String legendURL) {
    this.legendURL = legendURL;
  }

  /**
   * Gets the Bitmap of legend of the WMS layer.
   * 
   * @return Bitmap of legend of the WMS layer.
   */
  public Bitmap retrieveLegendImage() {
    Bitmap bitmap = null;
    // A null or empty legend URL returns null without any request.
    if (legendURL != null && legendURL.length() != 0) {
      try {
        byte[] contentByte = HttpRequestHelper.execute(legendURL, null);
        // BitmapFactory returns null for bytes it cannot decode, so the result can be null without
        // an exception.
        bitmap = BitmapFactory.decodeByteArray(contentByte, 0,
            contentByte.length);
      } catch (Exception e) {
        // Any failure, including the request, is rethrown unchecked without its cause.
        throw new RuntimeException("Fails to retrive legend image");
      }
    }
    return bitmap;
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((subLayers == null) ? 0 : subLayers.hashCode());
    result = prime * result + ((name == null) ? 0 : name.hashCode());
    result = prime * result + ((title == null) ? 0 : title.hashCode());
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (!(obj instanceof WMSLayerInfo))
      return false;
    WMSLayerInfo other = (WMSLayerInfo) obj;
    if (subLayers == null) {
      if (other.subLayers != null)
        return false;
    } else if (!subLayers.equals(other.subLayers))
      return false;
    if (name == null) {
      if (other.name != null)
        return false;
    } else if (!name.equals(other.name))
      return false;
    if (title == null) {
      if (other.title != null)
        return false;
    } else if (!title.equals(other.title))
      return false;
    return true;
  }

}
