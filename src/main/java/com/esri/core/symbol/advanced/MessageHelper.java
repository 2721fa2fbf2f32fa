package com.esri.core.symbol.advanced;

import com.esri.core.geometry.Point;

import java.util.List;
import java.util.Map;

/**
 * Provides helper methods to create different types of messages that change a dictionary symbol.
 * 
 *
 */
public class MessageHelper {

  /**
   * Message keys are case-insensitive, so these names match keys with any casing, and "_ID" is the
   * same entry as Message's "_id".
   */
  public static final String MESSAGE_TYPE_PROPERTY_NAME = "_Type";
  public static final String MESSAGE_ID_PROPERTY_NAME = "_ID";
  public static final String MESSAGE_2525C_CONTROL_POINTS_PROPERTY_NAME = "_Control_Points";
  public static final String MESSAGE_WKID_PROPERTY_NAME = "_WKID";
  public static final String MESSAGE_WKT_PROPERTY_NAME = "_WKT";
  public static final String MESSAGE_ACTION_PROPERTY_NAME = "_Action";
  public static final String MESSAGE_ACTION_VALUE_REMOVE = "remove";
  public static final String MESSAGE_ACTION_VALUE_UPDATE = "update";
  public static final String MESSAGE_ACTION_VALUE_HIGHLIGHT = "select";
  public static final String MESSAGE_ACTION_VALUE_UNHIGHLIGHT = "un-select";

  /**
   * A null messageType leaves out the _Type property entirely.
   */
  private static Message createMessage(String ID, String messageType) {
    Message result = new Message();
    result.setID(ID);
    if (messageType != null) {
      result.setProperty(MESSAGE_TYPE_PROPERTY_NAME, messageType);
    }

    return result;
  }

  /**
   * Creates a 2525C message.
   * 
   * @param ID  the sign id of the graphic to highlight.
   * @param messageType  the sign type of the graphic to highlight.
   * @param highlight  true to highlight the graphic, false to remove the highlight.
   * @return
   */
  public static Message create2525CHighlightMessage(String ID, String messageType, boolean highlight) {
    Message result = createMessage(ID, messageType);
    if (highlight) {
      result.setProperty(MESSAGE_ACTION_PROPERTY_NAME, MESSAGE_ACTION_VALUE_HIGHLIGHT);
    } else {
      result.setProperty(MESSAGE_ACTION_PROPERTY_NAME, MESSAGE_ACTION_VALUE_UNHIGHLIGHT);
    }

    return result;
  }

  /**
   * Creates a message that removes a 2525C symbol.
   * 
   * @param ID  the sign id of the graphic to remove.
   * @param messageType  the sign type of the graphic to remove.
   * @return
   */
  public static Message create2525CRemoveMessage(String ID, String messageType)
  {
    Message result = createMessage(ID, messageType);
    result.setProperty(MESSAGE_ACTION_PROPERTY_NAME, MESSAGE_ACTION_VALUE_REMOVE);

    return result;
  }

  /**
   * Creates a message that updates a 2525C symbol indicating a new location and updating the attributes.
   * 
   * @param ID  the sign id of the graphic to update.
   * @param messageType  the sign type of the graphic to update.
   * @param controlPoints  the control points conforming the shape.
   * @param attributes additional attributes to add to the message.
   * @return
   */
  public static Message create2525CUpdateMessage(String ID, String messageType, List<Point> controlPoints, Map<String,Object> attributes) {
    Message result = createMessage(ID, messageType);
    result.setProperty(MESSAGE_ACTION_PROPERTY_NAME, MESSAGE_ACTION_VALUE_UPDATE);

    // construct the control points.
    StringBuilder sb = new StringBuilder();

    // Points are joined as "x,y" pairs separated by ";" with no trailing separator. For example,
    // two points give "x1,y1;x2,y2", and an empty list gives "". A null list throws
    // NullPointerException.
    int i=0;
    for(Point p : controlPoints)
    {
      sb.append(p.getX());
      sb.append(",");
      sb.append(p.getY());
      if (i < controlPoints.size()-1)
        sb.append(";");
      i++;
    }

    result.setProperty(MESSAGE_2525C_CONTROL_POINTS_PROPERTY_NAME, sb.toString());
    // add additional attributes.   
    result.addProperties(attributes);

    return result;
  }

  /**
   * Creates a message that updates a 2525C symbol indicating a single property and its value.
   * 
   * @param ID  the sign id of the graphic to update.
   * @param propertyName  the name of the property to update.
   * @param propertyValue  the value to set to the property.
   * @return
   */
  public static Message create2525CUpdateMessage(String ID, String propertyName, Object propertyValue) {
    // If propertyName is "_ID" in any case, it replaces the ID set by createMessage.
    Message result = createMessage(ID, null);

    // add additional attributes.
    result.setProperty(propertyName, propertyValue);

    return result;
  }

  /**
   * Creates a message that updates a 2525C symbol indicating a new set of attributes.
   * 
   * @param ID  the sign id of the graphic to update.
   * @param attributes  the new set of attributes.
   * @return
   */
  public static Message create2525CUpdateMessage(String ID, Map<String,Object> attributes) {
    Message result = createMessage(ID, null);

    // add other attributes as parameters.   
    result.addProperties(attributes);

    return result;
  }

  /**
   * Creates a message that updates a 2525C symbol indicating a new location and updating the attributes.
   * 
   * @param ID  the sign id of the graphic to update.
   * @param messageType  the sign type of the graphic to update.
   * @param controlPoints  the control points conforming the shape in the coordinates provided by the spatial reference.
   * @param attributes additional attributes to add to the message.
   * @param spatialReferenceWKID  the spatial reference well known id (WKID) of the controlPoints values..
   * @return
   */
  public static Message create2525CUpdateMessage(String ID, String messageType, List<Point> controlPoints, Map<String,Object> attributes, int spatialReferenceWKID) {
    Message result = create2525CUpdateMessage(ID, messageType, controlPoints, attributes);
    // The WKID is stored boxed as an Integer, not as text.
    result.setProperty(MESSAGE_WKID_PROPERTY_NAME, new Integer(spatialReferenceWKID));

    return result;
  }

  /**
   * Creates a message that updates a 2525C symbol indicating a new location and updating the attributes.
   * 
   * @param ID  the sign id of the graphic to update.
   * @param messageType  the sign type of the graphic to update.
   * @param controlPoints  the control points conforming the shape in the coordinates provided by the spatial reference.
   * @param attributes additional attributes to add to the message.
   * @param spatialReferenceWKT  the spatial reference well known text (WKT) of the controlPoints values..
   * @return
   */
  public static Message create2525CUpdateMessage(String ID, String messageType, List<Point> controlPoints, Map<String,Object> attributes, String spatialReferenceWKT) {
    Message result = create2525CUpdateMessage(ID, messageType, controlPoints, attributes);
    result.setProperty(MESSAGE_WKT_PROPERTY_NAME, spatialReferenceWKT);

    return result;
  }
}
