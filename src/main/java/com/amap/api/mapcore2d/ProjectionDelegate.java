/*
 * Contract for converting between geographic coordinates and screen pixels, in integer or float
 * form, and for reporting the visible map region; every method declares RemoteException.
 */
package com.amap.api.mapcore2d;

import android.graphics.Point;
import android.graphics.PointF;
import android.os.RemoteException;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.VisibleRegion;

public abstract interface ProjectionDelegate {
  public abstract Point toScreenLocation(LatLng latLng)
    throws RemoteException;

  public abstract LatLng fromScreenLocation(Point point)
    throws RemoteException;

  public abstract VisibleRegion getVisibleRegion()
    throws RemoteException;

  public abstract PointF toScreenLocationF(LatLng latLng)
    throws RemoteException;
}
