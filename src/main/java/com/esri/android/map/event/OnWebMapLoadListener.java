package com.esri.android.map.event;

import com.esri.android.map.Layer;
import com.esri.android.map.MapView;
import com.esri.core.io.UserCredentials;
import com.esri.core.portal.WebMap;
import com.esri.core.portal.WebMapLayer;

/**
 * <p> Intercepts the WebMap layer add events. It allows user to examine whether
 * the layer contains valid service objects and take proper action.
 * 
 * <p> The interface provides two callbacks for every layer of the WebMap. <code>onWebMapLayerAdd</code>
 * is invoked after the layer is successfully instantiated. <code>onWebMapLoadError</code> is invoked 
 * if exception occurs while instantiating the layer.
 *
 */
public interface OnWebMapLoadListener extends OnMapEventListener {
  /**
   * Called after a WebMap layer is successful instantiated.
   * 
   * @param mapView the MapView that load initiates from
   * @param webMap the WebMap loaded
   * @param webLayer the WebMapLayer details
   * @param layer the MapLayer that is added to the MapView 
   * @param authentication the pass-in authentication details
   */
  public void onWebMapLayerAdd(MapView mapView, WebMap webMap, WebMapLayer webLayer, Layer layer, UserCredentials authentication);
  
  /**
   * Called when an exception occurs to the WebMap layer being instantiated. It can be
   * used to trap potential issues such as incompatible version or missing properties so that user may use
   * other means to access the service object. The methods returns a MapLoadAction - via the
   * interface - that indicates whether the exception will be ignored or what to do next. 
   * 
   * @param mapView the MapView that load initiates from
   * @param webMap the WebMap loaded
   * @param webLayer the WebMapLayer details
   * @param layer the MapLayer that is added to the MapView 
   * @param exception the exception occurred
   * @param authentication the pass-in authentication details
   * @return the MapLoadAction the user implemented to handle the exception
   */
  public MapLoadAction<UserCredentials> onWebMapLoadError(MapView mapView, WebMap webMap, WebMapLayer webLayer, Layer layer, Throwable exception, UserCredentials authentication);
}
