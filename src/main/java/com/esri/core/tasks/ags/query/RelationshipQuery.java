package com.esri.core.tasks.ags.query;

import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.tasks.requests.query.RelationshipParams;

/**
 * A class representing a query against a server map service exposing spatial relationship query capability.
 */
public class RelationshipQuery {

	/**
	 * Final and created with the object, so getInternalQuery never returns null and every setter
	 * writes to the same parameters that executeRelationshipQuery sends.
	 */
	private final RelationshipParams internalQuery = new RelationshipParams();

	/**
	 * Package-private, and returns the live parameter object rather than a copy, so later setter
	 * calls change what a later request sends.
	 */
	RelationshipParams getInternalQuery() {
		return internalQuery;
	}
	/**
	* Sets the object ids of the features to query relationships for.
	* @param objectId The object ids.
	*/
	public void setObjectIds(int[] objectId) {
		internalQuery.setObjectIds(objectId);
	}

	/**
	* Returns the object ids of the features to query relationships for.
	* @return The object ids.
	*/
	public int[] getObjectIds() {
		return internalQuery.getObjectIds();
	}

	/**
	* A relationship id specified in the specific layer or map service.
	* @param relationshipId The relationship id.
	*/
	public void setRelationshipId(int relationshipId) {
		internalQuery.setRelationshipId(relationshipId);
	}

	/**
	* Returns a relationship id specified in the specific layer or map service.
	* @return The relationship id.
	*/
	public int getRelationshipId() {
		return internalQuery.getRelationshipId();
	}

	/**
	 * The list of fields to be included in the returned feature set.
	 * @param outFields An array of fields to be included in the returned result set.
	 */
	public void setOutFields(String[] outFields) {
		internalQuery.setOutFields(outFields);
	}

	/**
	 * The list of fields to be included in the returned feature set.
	 * @return The array of fields to be included in the returned result set.
	 */
	public String[] getOutFields() {
		return internalQuery.getOutFields();
	}

	/**
	* The maximum allowable offset used for generalizing geometries.
	* @param maxAllowableOffset
	* The maximum allowable offset used for generalizing geometry.
	*/
	public void setMaxAllowableOffset(double maxAllowableOffset) {
		internalQuery.setMaxAllowableOffset(maxAllowableOffset);
	}

	/**
	* Returns the maximum allowable offset used for generalizing geometries.
	* @return
	* The specified maximum allowable offset.
	*/
	public double getMaxAllowableOffset() {
		return internalQuery.getMaxAllowableOffset();
	}

	/**
	* The output spatial reference system for the returned geometries (if any).
	* @return The spatial reference for the returned geometries.
	*/
	public SpatialReference getOutSpatialReference() {
		return internalQuery.getOutSpatialReference();
	}
	/**
	* Sets the output spatial reference system for the returned geometries.
	* @param outSR The out spatial reference.
	* @see #getOutSpatialReference()
	*/
	public void setOutSpatialReference(SpatialReference outSR) {
		internalQuery.setOutSpatialReference(outSR);
	}

	/**
	* Specifies if the feature geometry is to be returned with each feature in the feature set.
	* @param returnGeometry
	* True if the geometry is to be returned with each feature. False to suppress its return.
	*/
	public void setReturnGeometry(boolean returnGeometry) {
		internalQuery.setReturnGeometry(returnGeometry);
	}
	/**
	* Specifies if the features are to be returned with their geometries included.
	* @return True if the features are to be returned with their geometries included.
	*/
	public boolean isReturnGeometry() {
		return internalQuery.isReturnGeometry();
	}


	/**
	* A definition expression for the layer specified by the relationship id.
	* @param defintionExpression
	* The definition expression.
	*/
	public void setDefinitionExpression(String defintionExpression) {
		// The value stored here is read back by getDefintionExpression; the getter is spelled
		// differently, so search for both names when renaming.
		internalQuery.setDefinitionExpression(defintionExpression);
	}

    /**
    * Returns the definition expression for the layer specified by the relationship id.
    * @return The definition expression.
    */
	public String getDefintionExpression() {
		// Returns whatever setDefinitionExpression last stored.
		return internalQuery.getDefinitionExpression();
	}

}
