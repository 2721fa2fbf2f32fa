package com.esri.core.internal.value;

import com.esri.core.geometry.Geometry;
import com.esri.core.tasks.SpatialRelationship;

import java.io.Serializable;

/**
 * Pairs a geometry with the spatial relationship a query tests against it. Both values can be
 * replaced later through the setters.
 */
public class SpatialFilter implements Serializable {
	private static final long serialVersionUID = 1L;
	private Geometry geometry;
	private SpatialRelationship spatialRelationship;

	/**
	 * Neither argument is checked, so nulls are stored as given.
	 */
	public SpatialFilter(Geometry geometry, SpatialRelationship relationship) {
		this.geometry = geometry;
		this.spatialRelationship = relationship;
	}

	/**
	 * Returns the filter geometry.
	 */
	public Geometry getGeometry() {
		return geometry;
	}

	/**
	 * Returns the spatial relationship used with the filter geometry.
	 * 
	 * @see SpatialRelationship
	 */
	public SpatialRelationship getSpatialRelationship() {
		return spatialRelationship;
	}

	/**
	 * Sets the filter geometry.
	 */
	public void setGeometry(Geometry geometry) {
		this.geometry = geometry;
	}

	/**
	 * Sets the spatial relationship used with the filter geometry.
	 * 
	 * @see SpatialRelationship
	 */
	public void setSpatialRelationship(SpatialRelationship spatialRelationship) {
		this.spatialRelationship = spatialRelationship;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("Spatial Filter: [Geometry Type: ");
		// The geometry type is read here; a null geometry is shown as null.
		builder.append(geometry == null ? null : geometry.getType());
		builder.append(", Spatial Relationship: ");
		builder.append(spatialRelationship);
		builder.append("]");

		return builder.toString();
	}
}
