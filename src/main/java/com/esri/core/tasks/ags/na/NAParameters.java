package com.esri.core.tasks.ags.na;

import com.esri.core.geometry.SpatialReference;
import com.esri.core.geometry.Unit;
import com.esri.core.internal.tasks.routing.NetworkAnalysisParameters;

/**
 * Defines attributes and methods for storing NAFeatures used as barriers as
 * well as various other parameters of a network analysis.
 * 
 * 
 */
public abstract class NAParameters {

  /**
   * Every accessor delegates here, and this class keeps no state of its own. A subclass must
   * assign this before any getter or setter runs; otherwise each call throws NullPointerException.
   */
  protected NetworkAnalysisParameters _params;

  /**
   * The input network point barriers. Point barriers used in the analysis
   * prevent traveling through the point locations. For overrides, see
   * AttributeParameterValues.
   */
  public NAFeatures getPointBarriers() {

    // Returns whatever the parameters object holds. This method makes no copy of its own.
    return _params.getPointBarriers();
  }

  /**
   * The input network point barriers. Point barriers used in the analysis
   * prevent traveling through the point locations. For overrides, see
   * AttributeParameterValues.
   * 
   */
  public void setPointBarriers(NAFeatures pointBarriers) {

    _params.setPointBarriers(pointBarriers);
  }

  /**
   * The input network polyline barriers. Polyline barriers used in the analysis
   * prevent traveling along the lines. For overrides, see
   * AttributeParameterValues.
   */
  public NAFeatures getPolylineBarriers() {
    return _params.getLineBarriers();
  }

  /**
   * Same delegation as setPointBarriers. Any NAFeatures implementation is accepted, for example
   * NAFeaturesAsLayer.
   */
  public void setPolylineBarriers(NAFeatures polylineBarriers) {

    _params.setLineBarriers(polylineBarriers);
  }

  /**
   * The input network polygon barriers. Polygon barriers used in the analysis
   * prevent traveling through the polygons. For overrides, see
   * AttributeParameterValues.
   */
  public NAFeatures getPolygonBarriers() {
    return _params.getPolygonBarriers();
  }

  /**
   * Like the other barrier setters, this only forwards the value.
   */
  public void setPolygonBarriers(NAFeatures polygonBarriers) {
    _params.setPolygonBarriers(polygonBarriers);
  }

  /**
   * This contains the updated attribute values for restrictions or
   * impedance/cost attributes. Note that the attribute used as the impedance
   * can be changed by the ImpedanceAttributeName property. You can also choose
   * to use a restriction by adding the restriction name to the
   * RestrictionAttributeNames property.
   * 
   */
  public AttributeParameterValue[] getAttributeParameterValues() {
    return _params.getAttributeParameterValues();
  }

  /**
   * This contains the updated attribute values for restrictions or
   * impedance/cost attributes*/
  public void setAttributeParameterValues(
      AttributeParameterValue[] attributeParameterValues) {

    _params.setAttributeParameterValues(attributeParameterValues);
  }

  /**
   * Returns true if input point barriers will be returned as a result of the
   * analysis.
   */
  public boolean isReturnPointBarriers() {
    // These flags only decide whether barriers come back in the result. They do not add or remove
    // barriers from the analysis.
    return _params.isReturnBarriers();
  }

  /**
   * Specifies the input point barriers to be returned as a result of the
   * analysis.
   */
  public void setReturnPointBarriers(boolean returnPointBarriers) {
    _params.setReturnBarriers(returnPointBarriers);
  }

  /**
   * Returns true if polyline barriers will be returned as a result of the
   * analysis.
   */
  public boolean isReturnPolylineBarriers() {
    return _params.isReturnPolylineBarriers();
  }

  /**
   * Specifies the input polyline barriers to be returned as a result of the
   * analysis.
   */
  public void setReturnPolylineBarriers(boolean returnPolylineBarriers) {
    _params.setReturnPolylineBarriers(returnPolylineBarriers);
  }

  /**
   * Returns true if polygon barriers will be returned as a result of the
   * analysis.
   */
  public boolean isReturnPolygonBarriers() {
    return _params.isReturnPolygonBarriers();
  }

  /**
   * Specifies the input polygon barriers to be returned as a result of the
   * analysis.
   */
  public void setReturnPolygonBarriers(boolean returnPolygonBarriers) {
    _params.setReturnPolygonBarriers(returnPolygonBarriers);
  }

  /**
   * Returns the spatial reference of the output geometries.
   */
  public SpatialReference getOutSpatialReference() {
    return _params.getOutputSpatialReference();
  }

  /**
   * Sets the spatial reference of the output geometries.
   */
  public void setOutSpatialReference(SpatialReference outSpatialReference) {
    _params.setOutputSpatialReference(outSpatialReference);
  }

  /**
   * Returns a list of attribute names to be accumulated during traversal of the
   * road network.
   */
  public String[] getAccumulateAttributeNames() {
    return _params.getAccumulateAttributeNames();
  }

  /**
   * Provides the names of the cost attributes to be reported
   */
  public void setAccumulateAttributeNames(String[] accumulateAttributeNames) {
    _params.setAccumulateAttributeNames(accumulateAttributeNames);
  }

  /**
   * Returns an option to return full set of lines traversed or vertices
   * traversed.
   * 
   */
  public NAOutputLine getOutputLines() {
    return _params.getOutputLineType();
  }

  /**
   * Sets an option to return full set of lines traversed or vertices
   * traversed.
   */
  public void setOutputLines(NAOutputLine outputLines) {
    _params.setOutputLineType(outputLines);
  }

  /**
   * Specifies the impedance attribute you want to use from the transportation
   * network.
   */
  public String getImpedanceAttributeName() {
    return _params.getImpedanceAttributeName();
  }

  /**
   * Specifies the impedance attribute you want to use from the transportation
   * network.
   */
  public void setImpedanceAttributeName(String impedanceAttributeName) {
    _params.setImpedanceAttributeName(impedanceAttributeName);
  }

  /**
   * Returns a list of Strings that represent the network restrictions to be
   * used during traversal of the network.
   */
  public String[] getRestrictionAttributeNames() {
    return _params.getRestrictionAttributeNames();
  }

  /**
   * Sets a list of Strings that represent the network restrictions to be used
   * during traversal of the network.
   */
  public void setRestrictionAttributeNames(String[] restrictionAttributeNames) {
    _params.setRestrictionAttributeNames(restrictionAttributeNames);
  }

  /**
   * Indicates how u-turns are handled.
   */
  public UTurnRestriction getRestrictUTurns() {
    return _params.getRestrictUTurns();
  }

  /**
   * Indicates how u-turns are handled when solving the analysis problem.
   * 
   */
  public void setRestrictUTurns(UTurnRestriction restrictUTurns) {
    _params.setRestrictUTurns(restrictUTurns);
  }

  /**
   * Whether the hierarchy attribute is used during analysis.
   */
  public Boolean getUseHierarchy() {
    // Boxed, so null is possible as well as true and false. Callers that unbox it must check for
    // null first.
    return _params.getUseHierarchy();
  }

  /**
   * Whether the hierarchy attribute is used during analysis.
   * 
   */
  public void setUseHierarchy(Boolean useHierarchy) {
    _params.setUseHierarchy(useHierarchy);
  }

  /**
   * This is used to reduce the number of points returned by factor.
   */
  public Double getOutputGeometryPrecision() {
    // Boxed Double, so null is possible. Unboxing without a null check throws
    // NullPointerException.
    return _params.getOutputGeometryPrecision();
  }

  /**
   * This is used to reduce the number of points returned by factor.
   * 
   */
  public void setOutputGeometryPrecision(Double outputGeometryPrecision) {
    _params.setOutputGeometryPrecision(outputGeometryPrecision);
  }

  /**
   * Used with outputGeometryPrecision, to specify the linear units of the
   * precision.
   */
  public Unit.EsriUnit getOutputGeometryPrecisionUnits() {
    return _params.getOutputGeometryPrecisionUnits();
  }

  /**
   * Used with outputGeometryPrecision, to specify the linear units of the
   * precision.
   */
  public void setOutputGeometryPrecisionUnits(Unit.EsriUnit outputGeometryPrecisionUnits) {
    _params.setOutputGeometryPrecisionUnits(outputGeometryPrecisionUnits);
  }

  /**
   * Reports the flag held by the parameters object; see setReturnZ.
   */
  public boolean isReturnZ() {
    return _params.isReturnZ();
  }

  /**
   * Specify whether to output z-values in the geometry.
   * 
   */
  public void setReturnZ(boolean returnZ) {
    _params.setReturnZ(returnZ);
  }

  /**
   * The hash depends only on _params, matching equals.
   */
  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result
        + ((_params == null) ? 0 : _params.hashCode());
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    // getClass is used rather than instanceof. Instances of two different subclasses therefore
    // never compare equal, even when they wrap equal parameters.
    if (getClass() != obj.getClass())
      return false;
    com.esri.core.tasks.ags.na.NAParameters other = (com.esri.core.tasks.ags.na.NAParameters) obj;
    if (_params == null) {
      if (other._params != null)
        return false;
    } else if (!_params.equals(other._params))
      return false;
    return true;
  }

}
