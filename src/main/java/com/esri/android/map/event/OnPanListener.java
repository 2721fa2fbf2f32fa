package com.esri.android.map.event;

import java.io.Serializable;

/**
 * <p>Interface defines Pan listener</p>
 */
public interface OnPanListener extends Serializable {
  /**
   * Overrides prePointerMove event of OnPanListener.
   * prePointerMove is called whenever there is a PointerMove event because
   * of the Pan, and before the map starting screen translation.
   * The four parameters correspond to the underlying MotionEvent parameters.
   * 
   * @param from_x  - starting x screen location of the gesture relative to
   *                MapView
   * @param from_y  - starting y screen location of the gesture relative to
   *                MapView
   * @param to_x    - ending x screen location of the gesture; or when called back by
   *                AnimationListener, this is the currently computed x screen location of the gesture at which map translation animation
   *                is at
   * @param to_y    - ending y screen location of the gesture; or when called back by
   *                AnimationListener, this is the currently computed y screen location of the gesture at which map translation animation
   *                is at
   */
  public void prePointerMove(float from_x, float from_y, float to_x, float to_y);
  
  /**
   * Overrides prePointerUp event of OnPanListener.
   * prePointerUp is called whenever PointerUp upon PointerMoves during pan, and before the final map translation animation.
   *
   *  
   * @param from_x  - starting x screen location of the gesture relative to
   *                MapView
   * @param from_y  - starting y screen location of the gesture relative to
   *                MapView
   * @param to_x    - ending x screen location of the gesture; or when called back by
   *                AnimationListener, the ending x screen location of the gesture at which map translation animation will stop
   * @param to_y    - ending y screen location of the gesture; or when called back by
   *                AnimationListener, the ending y screen location of the gesture at which map translation animation will stop
   *                
   */
  public void prePointerUp(float from_x, float from_y, float to_x, float to_y);
  
  /**
   * Overrides postPointerMove event of OnPanListener.
   * postPointerMove is called for each intermediate PointerMove event because
   * of the pan, and after the map translation.
   * The four parameters correspond to the underlying MotionEvent parameters.
   * 
   * @param from_x  - starting x screen location of the gesture relative to
   *                MapView
   * @param from_y  - starting y screen location of the gesture relative to
   *                MapView
   * @param to_x    - ending x screen location of the gesture; or when called back by
   *                AnimationListener, this is the currently computed x screen location of the gesture at which map translation animation
   *                is at
   * @param to_y    - ending y screen location of the gesture; or when called back by
   *                AnimationListener, this is the currently computed y screen location of the gesture at which map translation animation
   *                is at
   */
  public void postPointerMove(float from_x, float from_y, float to_x, float to_y);
  
  /**
   * Overrides postPointerUp event of OnPanListener.
   * postPointerUp is called whenever a single PointerUp occurred after onPointerMove and after the final map translation animation is called.
   * When this event is received, it indicates that the animation for map panning has been completed.
   * The four parameters correspond to the underlying MotionEvent parameters.
   * 
   * @param from_x  - starting x screen location of the gesture relative to
   *                MapView
   * @param from_y  - starting y screen location of the gesture relative to
   *                MapView
   * @param to_x    - ending x screen location of the gesture; or when called back by
   *                AnimationListener, the ending x screen location of the gesture at which map translation animation will stop
   * @param to_y    - ending y screen location of the gesture; or when called back by
   *                AnimationListener, the ending y screen location of the gesture at which map translation animation will stop
   */
  public void postPointerUp(float from_x, float from_y, float to_x, float to_y);
}
