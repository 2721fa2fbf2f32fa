/*
 * Extends pop-up configuration with the description of the layer it belongs to. fetchLayerInfo
 * loads that description from a service URL and copies its scale range. After that, the accessors
 * answer questions about fields, types, name, ID and drawing from it. Until layerInfo is loaded,
 * most accessors return null, getLayerId returns -1 and isHasAttachments returns true.
 * ArcGISTiledMapServiceLayer reads the package-visible layerInfo and layerUrl fields directly to
 * decide when and where to fetch.
 */
package com.esri.android.map.ags;

import android.util.Log;

import com.esri.core.geometry.Geometry;
import com.esri.core.internal.tasks.requests.ServiceInfoTask;
import com.esri.core.io.UserCredentials;
import com.esri.core.map.EditFieldsInfo;
import com.esri.core.map.FeatureTemplate;
import com.esri.core.map.FeatureType;
import com.esri.core.map.Field;
import com.esri.core.map.Graphic;
import com.esri.core.map.popup.PopupInfo;
import com.esri.core.portal.WebMapPopupInfo;
import com.esri.core.renderer.Renderer;
import com.esri.core.symbol.Symbol;

/**
 * Internal representation of the information used to configure pop-up window.
 * 
 * This class represents the information used to create the popup.
 * 
 * <br></br>
 * <h1>Design:</h1>
 * </p>
 * Inherits {@link PopupInfo}
 * 
 *
 */
public class ArcGISPopupInfo extends PopupInfo{
  
  /**
   * Null until fetchLayerInfo succeeds; the layer-based accessors check it first.
   */
  com.esri.core.internal.value.LayerInfo layerInfo;
  boolean webMapFeatureCollection = false;
  /**
   * Set only by the web map constructor; the PopupInfo constructor leaves it null.
   */
  String layerUrl;
  
  public ArcGISPopupInfo(PopupInfo popupInfo) {
    super(popupInfo);
  }
  
  public ArcGISPopupInfo(WebMapPopupInfo webMapPopupInfo) {
    super(webMapPopupInfo.getPopupInfo());
    layerUrl = webMapPopupInfo.getLayerUrl();
  }
  
  public Field getField(String name){
    // Lowercases the name before the lookup, so OBJECTID is looked up as objectid.
    return (layerInfo == null) ? null : layerInfo.getField(name.toLowerCase());
  }
  
  public FeatureType getType(String code){
    return (layerInfo == null)? null : layerInfo.getFeatureType(code);
  }
  
  public String getTypeIdField(){
    return (layerInfo == null)? null : layerInfo.getTypeIdField();
  }
  
  public String getLayerName(){
    return (layerInfo == null)? null : layerInfo.getName();
  }
  
  public int getLayerId(){
    return (layerInfo == null)? -1 : layerInfo.getLayerId();
  }

  public String getLayerUrl(){
    return layerUrl;
  }
  
  public String getObjectIdField(){
    return (layerInfo == null)? null : layerInfo.getObjectIdField();
  }
  
  public EditFieldsInfo getEditFieldsInfo(){
    return (layerInfo == null)? null : layerInfo.getEditFieldsInfo();
  }
  
  public boolean isHasAttachments(){
    // With no layer description loaded, attachments are reported as present.
    return (layerInfo == null)? true : layerInfo.isHasAttachments();
  }

  public boolean isWebMapFeatureCollection() {
    return webMapFeatureCollection;
  }

  public void setWebMapFeatureCollection(boolean isWebMapFeaturecollection) {
    this.webMapFeatureCollection = isWebMapFeaturecollection;
  }
  
  public FeatureType[] getTypes(){
    FeatureType[] types = null;
    // Returns a new array holding the same FeatureType objects, so changing the returned array
    // leaves layerInfo's array untouched; the result is null when either the description or its
    // types are missing.
    if(layerInfo != null && layerInfo.getFeatureTypes() != null) 
    {
      types = new FeatureType[layerInfo.getFeatureTypes().length];
      System.arraycopy(layerInfo.getFeatureTypes(), 0, types, 0, layerInfo.getFeatureTypes().length);
    }
    return types;
  }
  
  public String getDisplayField(){
    return (layerInfo == null)? null : layerInfo.getDisplayField();
  }
  
  public Geometry.Type getGeometryType(){
    return (layerInfo == null)? null : layerInfo.getGeometryType();
  }

  public Renderer<Graphic> getRenderer() {
    Renderer renderer = null;
    // Each level of the drawing description is checked so that a missing one yields null instead
    // of an exception; a ClassCastException is logged and also yields null.
    if (layerInfo != null && layerInfo.getDrawingInfo() != null
        && layerInfo.getDrawingInfo().getRenderer() != null) {
      try {
       renderer= layerInfo.getDrawingInfo().getRenderer();
      } catch (ClassCastException ex) {
        Log.e("ArcGIS", "The symbol cannot be created.", ex);
      }
    }
    return renderer;
  }
  
  public Symbol createSymbolFromTemplate(FeatureTemplate template) {
    // Wraps the template's prototype in an otherwise empty Graphic so the renderer can choose a
    // symbol for it.
    Graphic graphic = new Graphic(null,null,template.getPrototype(),null);
    return createSymbolFromGraphic(graphic);
  }
  
  public Symbol createSymbolFromGraphic(Graphic graphic) {
    Renderer<Graphic> renderer = getRenderer();
    // Null when no renderer is available or the graphic is null.
    return (renderer == null || graphic == null) ? null : renderer.getSymbol(graphic);
  }

  /**
   * Replaces any earlier layerInfo, then applies the service's minimum and maximum scale to this
   * pop-up. Fetch errors propagate to the caller before the assignment, so the previous layerInfo
   * stays in place.
   */
  public void fetchLayerInfo(String layerUrl, UserCredentials credentials) throws Exception {
    ServiceInfoTask layerInfoTask = new ServiceInfoTask(layerUrl, credentials);
    
    this.layerInfo = layerInfoTask.fetchServiceInfo();
    setMinScale(layerInfo.getMinScale());
    setMaxScale(layerInfo.getMaxScale());
  }
}
