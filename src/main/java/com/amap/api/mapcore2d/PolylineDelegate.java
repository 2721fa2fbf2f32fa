/*
 * Contract for a polyline overlay whose stroke colour, width, point list, geodesic mode and
 * clickability can be set. Most of its methods declare RemoteException, but setGeodesic, isVisible
 * and isGeodesic do not.
 */
package com.amap.api.mapcore2d;

import android.os.RemoteException;

import com.amap.api.maps2d.model.LatLng;

import java.util.List;

public abstract interface PolylineDelegate extends Overlay {
  public abstract void setStrokeColor(int color)
    throws RemoteException;

  public abstract void setPoints(List<LatLng> points)
    throws RemoteException;

  public abstract void setWidth(float width)
    throws RemoteException;

  public abstract void setGeodesic(boolean geodesic);

  public abstract void setClickable(boolean clickable)
    throws RemoteException;

  public abstract float getWidth()
    throws RemoteException;

  public abstract int getStrokeColor()
    throws RemoteException;

  public abstract List<LatLng> getPoints()
    throws RemoteException;

  public abstract boolean isVisible();

  public abstract boolean isGeodesic();
}
