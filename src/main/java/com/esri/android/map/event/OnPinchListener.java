/*
 * Callbacks for a two-pointer pinch gesture, in pre and post pairs for pointers going down, moving
 * and going up. Each call gets the screen positions of both pointers, (x, y) and (x2, y2), plus a
 * distance value.
 */
package com.esri.android.map.event;

import java.io.Serializable;

/**
 * <p>This class defines Pinch listener.</p>
 */
public interface OnPinchListener extends Serializable {
  public void prePointersDown(float x, float y, float x2, float y2, double distance);

  public void prePointersMove(float x, float y, float x2, float y2, double distance);

  public void prePointersUp(float x, float y, float x2, float y2, double distance);

  public void postPointersDown(float x, float y, float x2, float y2, double distance); // only triggered when a pinch gesture is

  // recognized.

  public void postPointersMove(float x, float y, float x2, float y2, double distance);

  public void postPointersUp(float x, float y, float x2, float y2, double distance);
}
