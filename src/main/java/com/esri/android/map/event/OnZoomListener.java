package com.esri.android.map.event;

import java.io.Serializable;

/**
 * <p>This class defines Zooming listener.</p>
 */
public interface OnZoomListener extends Serializable {
  /**
   * Overrides preAction event of OnZoomListener.
   * preAction is called whenever there is a Zoom event. The three parameters
   * correspond to the Zoom parameters.
   * 
   * @param pivotX  - x screen location of the zooming center relative to MapView
   * @param pivotY  - y screen location of the zooming center relative to MapView
   * @param factor  - the zoom factor
   */
  public void preAction(float pivotX, float pivotY, double factor);
  
  /**
   * Overrides postAction event of OnZoomListener.
   * postAction is called whenever there is a Zoom event. The three parameters
   * correspond to the Zoom parameters.
   * 
   * @param pivotX  - x screen location of the zooming center relative to MapView
   * @param pivotY  - y screen location of the zooming center relative to MapView
   * @param factor  - the zoom factor
   */
  public void postAction(float pivotX, float pivotY, double factor);
}
