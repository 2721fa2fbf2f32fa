package com.esri.android.map.ogc;

import android.graphics.Bitmap;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.SpatialReference;

/**
 * The ImageEntry class is used for managing individual images in the ImageLayer
 * . It stores references to images to be used by ImageLayer.
 * 
 */
class ImageEntry {
  private String url;
  private Envelope extent;
  private SpatialReference spatialReference;
  /**
   * These fields are zero until ImageLayer loads the bitmap. The rotated size is the bounding box
   * of the image after rotation.
   */
  int width, height, rotatedWidth, rotatedHeight;
  boolean visible;
  float rotation = 0;
  Bitmap bitmap;
  Envelope rotatedExtent;

  /**
   * Creates a new ImageEntry with the given arguments.
   * 
   * @param url the URL to the image
   * @param extent the extent of the image
   * @param spatialReference the spatial reference of the image
   */
  public ImageEntry(String url, Envelope extent,
      SpatialReference spatialReference) {
    super();
    this.url = url;
    this.extent = extent;
    this.spatialReference = spatialReference;
  }

  /**
   * Returns the URL of the image
   */
  public String getUrl() {
    return url;
  }

  /**
   * Check whether the image is visible
   */
  public boolean isVisible() {
    return visible;
  }

  /**
   * Set whether the image is visible
   * 
   * @param visible whether the image is visible
   */
  public void setVisible(boolean visible) {
    this.visible = visible;
  }

  /**
   * Set rotation for the whole image
   * 
   * @param rotation the amount to rotate in degrees
   */
  public void setRotation(float rotation) {
    this.rotation = rotation;
  }

  /**
   * retrieve the extent of image.
   * 
   * @return the extent of the image
   */
  public Envelope getExtent() {
    return extent;
  }

  /**
   * retrieve the spatial reference of image.
   * 
   * @return the spatial reference of the image
   */
  public SpatialReference getSpatialReference() {
    return spatialReference;
  }

  /**
   * Returns the width of the image
   * 
   * @return the width
   */
  public int getWidth() {
    return width;
  }

  /**
   * returns the height of the image
   * 
   * @return the height
   */
  public int getHeight() {
    return height;
  }

  /**
   * Returns the rotation amount in degrees
   * 
   * @return the rotation in degrees
   */
  public float getRotation() {
    return rotation;
  }

  /**
   * Rotation, width and height take part in hashing, and ImageLayer keys its bitmap map by entry.
   * Changing them after the entry is stored changes its hash.
   */
  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    // A null URL, reference or extent contributes 1 to the hash.
    result = prime * result + ((url == null) ? 1 : url.hashCode());
    int temp;
    temp = Float.floatToIntBits(rotation);
    result = prime * result + (int) (temp ^ (temp >>> 32));
    result = prime
        * result
        + ((spatialReference == null) ? 1 : spatialReference.hashCode());
    result = prime * result + width;
    result = prime * result + height;
    result = prime * result + ((extent == null) ? 1 : extent.hashCode());
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null || getClass() != obj.getClass())
      return false;
    ImageEntry other = (ImageEntry) obj;
    if (spatialReference == null) {
      if (other.spatialReference != null)
        return false;
    } else if (!spatialReference.equals(other.spatialReference))
      return false;
    // Comparing raw bits makes NaN equal to NaN but 0.0 unequal to -0.0.
    if (Float.floatToIntBits(rotation) != Float.floatToIntBits(other.rotation))
      return false;
    if (url == null) {
      if (other.url != null)
        return false;
    } else if (!url.equals(other.url))
      return false;
    if (extent == null) {
      if (other.extent != null)
        return false;
    } else if (!extent.equals(other.extent))
      return false;
    if (width != other.width)
      return false;
    if (height != other.height)
      return false;
    return true;
  }

}
