package com.esri.android.map.event;

import com.esri.core.geometry.Geometry;

import java.util.Map;

/**
 * PopupEditingListener defines callbacks to editing event callbacks
 * 
 *
 */
public interface PopupEditingListener {
  
  /**
   * Called when the editing is canceled / circle is closed
   */
  public void onCancel();
  
  /**
   * Called when the editing is started / 'Edit' button is clicked
   */
  public void onStartEditing();

  
  /**
   * Called when a geometry is returned
   */
  public void onGeometryEditing(Geometry geom);


  /**
   * Called when a save is initiated
   */
  public void onSave(Map<String,Object> value);

   
  /**
   * Called when attachment 'add' is activated
   */
  public void onAddAttachment();
  
  
  /**
   * Called when deletion is activated
   * @return false if deletion is not accepted
   */
  public boolean onDelete();
}
