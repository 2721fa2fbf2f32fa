/*
 * Contract for the map's UI controls: logo and zoom-control positions, the compass, zoom controls,
 * my-location, and the scroll, zoom, tilt and rotate gestures. Most settings come as a setter
 * paired with a matching getter, and every method declares RemoteException. Scale controls can
 * only be queried, and my-location can only be set, through this interface.
 */
package com.amap.api.mapcore2d;

import android.os.RemoteException;

public abstract interface UiSettingsDelegate {
  /**
   * The position is a plain int code, and this interface does not define the set of valid codes.
   */
  public abstract void setLogoPosition(int position)
    throws RemoteException;

  public abstract void setCompassEnabled(boolean enabled)
    throws RemoteException;

  public abstract boolean isCompassEnabled()
    throws RemoteException;

  public abstract void setZoomPosition(int position)
    throws RemoteException;

  public abstract void setScrollGesturesEnabled(boolean enabled)
    throws RemoteException;

  public abstract boolean isScrollGesturesEnabled()
    throws RemoteException;

  public abstract void setZoomGesturesEnabled(boolean enabled)
    throws RemoteException;

  public abstract boolean isZoomGesturesEnabled()
    throws RemoteException;

  public abstract void setTiltGesturesEnabled(boolean enabled)
    throws RemoteException;

  public abstract boolean isTiltGesturesEnabled()
    throws RemoteException;

  public abstract void setRotateGesturesEnabled(boolean enabled)
    throws RemoteException;

  public abstract boolean isRotateGesturesEnabled()
    throws RemoteException;

  public abstract void setZoomControlsEnabled(boolean enabled)
    throws RemoteException;

  public abstract boolean isZoomControlsEnabled()
    throws RemoteException;

  public abstract int getLogoPosition()
    throws RemoteException;

  public abstract void setMyLocationEnabled(boolean enabled)
    throws RemoteException;

  public abstract int getZoomPosition()
    throws RemoteException;

  public abstract boolean isScaleControlsEnabled() throws RemoteException;
}
