/* Stand-in for an internal class of the AMap 2D map SDK (mapcore2d), which cannot be had here; only what the tree's mapcore2d files use. */
package com.amap.api.mapcore2d;

import android.graphics.Canvas;
import android.os.RemoteException;

/** Something drawn over the map (a polyline, ...). */
interface Overlay {
    void refresh() throws RemoteException;

    String getId() throws RemoteException;

    void setZIndex(float zIndex) throws RemoteException;

    float getZIndex() throws RemoteException;

    void setVisible(boolean visible) throws RemoteException;

    boolean isVisible2() throws RemoteException;

    boolean isSameOverlay(Overlay overlay) throws RemoteException;

    void destroy();

    int identityHash() throws RemoteException;

    boolean isInBounds();

    void draw(Canvas canvas) throws RemoteException;
}
