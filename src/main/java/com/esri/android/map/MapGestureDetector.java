package com.esri.android.map;

import android.content.Context;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import java.util.concurrent.atomic.AtomicBoolean;

/** Provides enhanced gesture detection on MapView.
 */
public class MapGestureDetector {

  // system gesture detector for taps, double taps and long presses
  final GestureDetector gestureDetector;
  // double tap timeout and tap timeout
  private int doubleTapTimeout;
  /**
   * Both timeouts come from ViewConfiguration and are in milliseconds, comparable with event
   * times.
   */
  private int tapTimeout;
  // maximum squared slop distance for a tap
  private int maxSlopSquared;

  /** x coordinate of the last single pointer up event */
  private float lastX = 0;
  /** y coordinate of the last single pointer up event */
  private float lastY = 0;
  /** event time of the last event */
  private long lastEventTime = 0;
  /** duration of the last detected "tap" */
  private long lastTapDuration = 0;
  /** currently performing pinch  */
  boolean pinching = false;
  /** currently performing pan */
  boolean dragging = false;
  /** A single pointer is pressed, so a long press may be reported. */
  boolean pressed = false;

  // pinch coordinates
  private float pinchX1, pinchY1, pinchX2, pinchY2, pinchCenterX, pinchCenterY;
  // event listener to verify double-tap and long press
  final GestureAdapter gestureAdapter = new GestureAdapter();
  /**
   * Bound to the looper of the constructing thread, so the detector must be created on a looper
   * thread. GestureDetector posts its tap and long-press timeouts here.
   */
  final Handler handler = new Handler();

  // Event for pinch gesutre. Send down event only when pinch is detected
  private AtomicBoolean pinchDownSent = new AtomicBoolean(false);
  // Hold orginal event for pinch gesture.
  private MotionEvent pinchDownEvent = null;

  /**
   * Last event of the single pointer gesture, used as the origin of the
   * next drag move. Set on ACTION_DOWN and ACTION_MOVE, cleared when a drag
   * ends.
   */
  private MotionEvent downEvent;

  /**
   * Start Event for drag gesture.
   */
  private MotionEvent dragStartEvent;

  /**
   * End Event for drag gesture.
   */
  private MotionEvent dragEndEvent;

  final OnGestureListener listener;

  public interface OnGestureListener {
    public boolean onSingleTap(MotionEvent e);

    void onLongPress(MotionEvent e);
    public boolean onDoubleTap(MotionEvent e);
    public boolean onPinchPointersDown(MotionEvent e);
    public boolean onPinchPointersMove(MotionEvent e);
    public boolean onPinchPointersUp(MotionEvent e);
    public boolean onDragPointerUp(MotionEvent startEvent, MotionEvent endEvent);
    public void onMultiPointersSingleTap(MotionEvent e);
    boolean onDragPointerMove(MotionEvent origin, MotionEvent current);
  }


  /**
   * Create an instance of MapGestureDetector with a Context, and an OnGestureListener.
   * 
   * @param context - Context
   * @param listener - OnGestureListener
   */
  public MapGestureDetector(Context context, final OnGestureListener listener) {
    // instantiate a gesture detector
    this.gestureDetector = new GestureDetector(context, gestureAdapter, handler);
    this.listener = listener;
    initTimeouts(context);
  }

  /**
   * Initialize timeouts from the ViewConfiguration
   */
  private void initTimeouts(Context context) {
    tapTimeout = ViewConfiguration.getTapTimeout();
    doubleTapTimeout = ViewConfiguration.getDoubleTapTimeout();
    // A squared distance, compared against dx*dx + dy*dy, so the slop radius is 100 pixels. A move
    // of (60, 80) gives 10000, which is not below the limit.
    maxSlopSquared = 10000;
  }

  /**
   * Method to handle the touch Event.
   * 
   * @param event - MotionEvent The MapTouch event passed to the event handler from Android
   * 
   */
   public boolean onTouchEvent(MotionEvent event) {

    // The event is copied because copies are kept in downEvent and the drag and pinch fields
    // across calls, after Android may have recycled the original.
    boolean handled = false;
    //clone the event
    MotionEvent touchEvent = MotionEvent.obtain(event);
    
    // get the action and # of pointers
    int action = touchEvent.getAction();
    int pointerCount = touchEvent.getPointerCount();

    // if multiple finger touches then pinch
    if (pointerCount > 1) {
      // pinching stays true until all pointers are up, so a finger left after a pinch produces no
      // taps or drags.
      pinching = true;
      handled = handlePinchEvent(action, touchEvent);
    }

    // been pinching, no need to call OnSingleTap if one finger remains
    // post pinching
    else if(pointerCount == 1 && !pinching){
      handled = handleSingleTouchEvent(action, touchEvent);
    }

    // on pointer up, stop pinching once only one pointer is left
    switch (action) {
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
      case MotionEvent.ACTION_POINTER_UP:
      case MotionEvent.ACTION_POINTER_2_UP:
        // break this switch out if there are more than one pointer left
        if (pointerCount > 1) {
          // Up events still count the lifting pointer, so only the final single-pointer up clears
          // pinching.
          break;
        }
        // if at this point there is only one pointer then we aren't pinching any more
        pinching = false;
    }
    return handled;
  }

   private boolean handlePinchEvent(int action, MotionEvent event) {

     boolean handled = false;

     pressed = false;

     // normal 1st & 2nd touch coordinates
     float x1 = event.getX(0);
     float y1 = event.getY(0);
     float x2 = event.getX(1);
     float y2 = event.getY(1);

     switch (action) {
       // a second pointer went down: remember the start of a possible pinch
       case MotionEvent.ACTION_DOWN:
       case MotionEvent.ACTION_POINTER_DOWN:
       case MotionEvent.ACTION_POINTER_2_DOWN:
         // calculate the center
         if(event.getPointerCount() > 1) {
           pinchX1 = event.getX(0);
           pinchY1 = event.getY(0);
           pinchX2 = event.getX(1);
           pinchY2 = event.getY(1);
           // The centers serve as a "pinch start recorded" flag. Moves are ignored while either is
           // 0, which is the value after reset.
           pinchCenterX = (int) ((pinchX1 + pinchX2) / 2f);
           pinchCenterY = (int) ((pinchY1 + pinchY2) / 2f);

           // pinchDownSent true here means the down event is pending, not yet delivered.
           pinchDownEvent = event;
           pinchDownSent.set(true);
         }
         break;
       case MotionEvent.ACTION_MOVE:

         float pinchDeltaX1 = pinchX1 - x1;
         float pinchDeltaY1 = pinchY1 - y1;

         float pinchDeltaX2 = pinchX2 - x2;
         float pinchDeltaY2 = pinchY2 - y2;

         // A pinch starts after 100 ms, or earlier once either pointer moves beyond the 100-pixel
         // slop. getAndSet delivers the down exactly once, and moves follow only after it.
         if (pinchCenterX > 0 && pinchCenterY > 0) {

           // A pinch starts after 100 ms, or earlier once a pointer moves beyond the slop.
           if(event.getPointerCount() > 1 &&
               (event.getEventTime() - event.getDownTime() > 100
                   || (pinchDeltaX1*pinchDeltaX1 + pinchDeltaY1*pinchDeltaY1 > maxSlopSquared)
                   || (pinchDeltaX2*pinchDeltaX2 + pinchDeltaY2*pinchDeltaY2 > maxSlopSquared))) {
             if(pinchDownSent.getAndSet(false)){
               listener.onPinchPointersDown(pinchDownEvent);
             }

             if(!pinchDownSent.get()){
               // Pinch move only when pinch down is dispatched.
               handled = listener.onPinchPointersMove(event);
             }
           }
         }
         break;

       case MotionEvent.ACTION_UP:
       case MotionEvent.ACTION_POINTER_UP:
       case MotionEvent.ACTION_POINTER_2_UP:
       case MotionEvent.ACTION_CANCEL:

         if (event.getPointerCount() > 1) {
           // If the down was delivered, the pinch ends. Otherwise the pinch never started, and a
           // lift within tapTimeout with both pointers inside the slop counts as a two-finger tap.
           if(!pinchDownSent.get()) {
             handled = listener.onPinchPointersUp(event);
           } else{
             //Pinch down and pinch up at one means a possible tap, dispatch MultiPointerSingleTap.
             if (event.getEventTime() - event.getDownTime() < tapTimeout){
               float tapDifX1 = pinchX1 - x1;
               float tapDifY1 = pinchY1 - y1;

               float tapDifX2 = pinchX2 - x2;
               float tapDifY2 = pinchY2 - y2;
               if (tapDifX1 * tapDifX1 + tapDifY1 * tapDifY1 < maxSlopSquared &&
                   tapDifX2 * tapDifX2 + tapDifY2 * tapDifY2 < maxSlopSquared) {
                 listener.onMultiPointersSingleTap(event);
               }
             }
           }

           pinchX1 = 0;
           pinchY1 = 0;
           pinchX2 = 0;
           pinchY2 = 0;
           pinchCenterX = 0;
           pinchCenterY = 0;
         }

         // Clears the pending down for every up or cancel, so a later pinch records a fresh start.
         pinchDownSent.set(false);
         pinchDownEvent = null;
         break;
     }
     return handled;
   }


   private boolean handleSingleTouchEvent(int action, MotionEvent event) {

     boolean handled = false;

     // normal touch x and y coordinates
     float x = event.getX();
     float y = event.getY();

     // distance from the last up position
     float dragDeltaX = lastX - x;
     float dragDeltaY = lastY - y;

     switch (action) {
       case MotionEvent.ACTION_DOWN:
         pressed = true;
         handled = true;
         dragging = false;
         // Each move reports the distance from the previous event, not from the down, because
         // downEvent advances on every move.
         downEvent = event;
         dragStartEvent = event;
         dragEndEvent = event;
         break;

       case MotionEvent.ACTION_MOVE:
         dragging = true;
         dragStartEvent = (downEvent == null ? event : downEvent);
         dragEndEvent = event;
         handled = listener.onDragPointerMove(dragStartEvent, dragEndEvent);
         downEvent = event;
         break;

       case MotionEvent.ACTION_UP:
       case MotionEvent.ACTION_CANCEL:
         // a short tap soon after and close to the last one is a double tap, not the end of a drag
         final long eventTime = event.getEventTime();
         // A short previous tap, followed within doubleTapTimeout by an up inside the slop, is
         // left to GestureDetector as a double tap, so no drag end is reported.
         if (lastTapDuration < tapTimeout && eventTime - lastEventTime < doubleTapTimeout
             && dragDeltaX * dragDeltaX + dragDeltaY * dragDeltaY < maxSlopSquared) {
           dragging = false;
         } else {
           // if dragging, end the drag
           if (dragging && eventTime - event.getDownTime() > 50) {
             handled = listener.onDragPointerUp(dragStartEvent, dragEndEvent);
             dragging = false;
             dragStartEvent = null;
             dragEndEvent = null;
             downEvent = null;
           }

         }

         // setup last motion event time and tap duration
         lastEventTime = eventTime;
         lastTapDuration = eventTime - event.getDownTime();

         // setup last xy coordinates
         lastX = x;
         lastY = y;
         break;
     }


     // Non-short-circuit |, so GestureDetector sees every event and its tap and long-press state
     // stays in step.
     return handled | gestureDetector.onTouchEvent(event);
   }

  class GestureAdapter implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {

    @Override
    public boolean onDown(MotionEvent e) {
      return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
      return false;
    }

    // long press
    @Override
    public void onLongPress(MotionEvent downEvent) {
      // report only while a single pointer is pressed and no pinch is going on
      if(!pinching && pressed) {
        listener.onLongPress(downEvent);
      }
    }

    // drag
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
      return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    public boolean onSingleTapUp(MotionEvent e) {
      return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent downEvent) {
      return listener.onDoubleTap(downEvent);
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
      return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent tapConfirmedEvent) {
      // Fires only after the double-tap timeout passes without a second tap.
      return listener.onSingleTap(tapConfirmedEvent);
    }
  }

}
