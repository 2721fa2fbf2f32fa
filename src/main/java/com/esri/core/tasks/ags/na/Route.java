/*
 * Holds one solved route: its graphic, ID, name, length and time totals, envelope and turn-by-turn
 * directions. The fields have no setters and are package-private, so only code in this package can
 * fill them; callers get read access, with directions handed out as a copy. equals and hashCode
 * cover all eight fields and compare doubles by their bit patterns.
 */
package com.esri.core.tasks.ags.na;

import com.esri.core.geometry.Envelope;
import com.esri.core.map.Graphic;

import java.util.ArrayList;
import java.util.List;

/**************************************************************************** Class
 * Route<br>
 * 
 */

public class Route {
  Graphic             route;
  int                 routeID;
  String              routeName;
  double              totalLength;
  double              totalTime;
  double              totalDriveTime;
  Envelope            envelope;      
  /**
   * Starts as an empty list so getRoutingDirections can copy it even when no directions were
   * added.
   */
  List<RoutingDirection> routingDirections = new ArrayList<RoutingDirection>();

  /**
   * The route as a Graphic.
   */
  public Graphic getRoute() {
    return route;
  }

  /**
   * The ID of the route.
   */
  public int getRouteID() {
    return routeID;
  }

  /**
   * The name of the route.
   */
  public String getRouteName() {
    return routeName;
  }

  /**
   * The overall length of the route.
   */
  public double getTotalLength() {
    return totalLength;
  }

  /**
   * The total time for the route.
   */
  public double getTotalTime() {
    return totalTime;
  }

  /**
   * The total drive time for the route.
   */
  public double getTotalDriveTime() {
    return totalDriveTime;
  }

  /**
   * Minimum and maximum X and Y values of the route
   */
  public Envelope getEnvelope() {
    return envelope;
  }

  /**
   * Copy of the list of RoutingDirection objects.
   */
  public List<RoutingDirection> getRoutingDirections() {
    // A shallow copy: adding or removing entries on the returned list leaves the route unchanged,
    // but the RoutingDirection objects themselves are shared.
    return new ArrayList<RoutingDirection>(routingDirections);
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result
        + ((envelope == null) ? 0 : envelope.hashCode());
    result = prime * result + ((route == null) ? 0 : route.hashCode());
    result = prime * result + routeID;
    result = prime * result
        + ((routeName == null) ? 0 : routeName.hashCode());
    result = prime * result
        + ((routingDirections == null) ? 0 : routingDirections.hashCode());
    long temp;
    // Folds the 64-bit pattern into an int by xoring its halves; 1.0 has bits 0x3FF0000000000000,
    // giving 0x3FF00000 ^ 0 = 0x3FF00000.
    temp = Double.doubleToLongBits(totalDriveTime);
    result = prime * result + (int) (temp ^ (temp >>> 32));
    temp = Double.doubleToLongBits(totalLength);
    result = prime * result + (int) (temp ^ (temp >>> 32));
    temp = Double.doubleToLongBits(totalTime);
    result = prime * result + (int) (temp ^ (temp >>> 32));
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    com.esri.core.tasks.ags.na.Route other = (com.esri.core.tasks.ags.na.Route) obj;
    if (envelope == null) {
      if (other.envelope != null)
        return false;
    } else if (!envelope.equals(other.envelope))
      return false;
    if (route == null) {
      if (other.route != null)
        return false;
    } else if (!route.equals(other.route))
      return false;
    if (routeID != other.routeID)
      return false;
    if (routeName == null) {
      if (other.routeName != null)
        return false;
    } else if (!routeName.equals(other.routeName))
      return false;
    if (routingDirections == null) {
      if (other.routingDirections != null)
        return false;
    } else if (!routingDirections.equals(other.routingDirections))
      return false;
    // Compared by bit pattern to match hashCode: NaN equals NaN here, while 0.0 and -0.0 are
    // unequal.
    if (Double.doubleToLongBits(totalDriveTime) != Double
        .doubleToLongBits(other.totalDriveTime))
      return false;
    if (Double.doubleToLongBits(totalLength) != Double
        .doubleToLongBits(other.totalLength))
      return false;
    if (Double.doubleToLongBits(totalTime) != Double
        .doubleToLongBits(other.totalTime))
      return false;
    return true;
  }
}
