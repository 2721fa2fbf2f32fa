/*
 * Query keeps no state of its own: each getter and setter forwards to one PushCallback made in the
 * constructor, so that object holds the whole query. getInternalQuery and toInternalFormat return
 * that same reference, so changes made through it show up in this Query. equals and hashCode look
 * only at that object, which makes two queries equal exactly when their PushCallback instances are
 * equal.
 */
package com.esri.core.tasks.ags.query;

import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.tasks.requests.query.PushCallback;
import com.esri.core.map.TimeExtent;
import com.esri.core.tasks.SpatialRelationship;

import java.util.Map;

/*
 * Public query object; every property is stored in the internal PushCallback parameters.
 */
public class Query {
  
	/**
	 * Set by the constructor but not final, so code in the package could replace it or set it to
	 * null; equals and hashCode both handle the null case.
	 */
	PushCallback internalQuery;
	  
	/**
	 * Package-private access point; QueryTask.execute reads the request parameters and the POST
	 * flag from the object returned here.
	 */
	PushCallback getInternalQuery() {
		return internalQuery;
	}
	
	public Query() {
		internalQuery = new PushCallback();
	}
	
	public String getWhere() {
		return internalQuery.getWhere();
	}

	public void setWhere(String where) {
		internalQuery.setWhere(where);
	}

	public String getText() {
		return internalQuery.getText();
	}

	public void setText(String text) {
		internalQuery.setText(text);
	}

	public Geometry getGeometry() {
		return internalQuery.getGeometry();
	}

	public void setGeometry(Geometry geometry) {
		internalQuery.setGeometry(geometry);
	}

	public SpatialRelationship getSpatialRelationship() {
		return internalQuery.getSpatialRelationship();
	}

	public void setSpatialRelationship(SpatialRelationship spatialRelationship) {
		internalQuery.setSpatialRelationship(spatialRelationship);
	}


  public SpatialReference getOutSpatialReference() {
	  		return internalQuery.getOutSpatialReference(); 
	}
  public void setOutSpatialReference(SpatialReference outSR) { 
			internalQuery.setOutSpatialReference(outSR); 
	}

  public SpatialReference getInSpatialReference() {
  		return internalQuery.getInSpatialReference(); }
	public void setInSpatialReference(SpatialReference inSR) { 
			internalQuery.setInSpatialReference(inSR); 
	}

	public void setReturnGeometry(boolean returnGeometry) {
		internalQuery.setReturnGeometry(returnGeometry);
	}

	public boolean isReturnGeometry() {
		return internalQuery.isReturnGeometry();
	}

	public void setOutFields(String[] outFields) {
		internalQuery.setOutFields(outFields);
	}

	public String[] getOutFields() {
		return internalQuery.getOutFields();
	}

	public void setObjectIds(int[] objectIds) {
		internalQuery.setObjectIds(objectIds);
	}

	public int[] getObjectIds() {
		return internalQuery.getObjectIds();
	}



	public void setReturnIdsOnly(boolean returnIdsOnly) { 
		internalQuery.setReturnIdsOnly(returnIdsOnly); }
	public boolean isReturnIdsOnly() {
		return internalQuery.isReturnIdsOnly();
	}

	public void setMaxAllowableOffset(double maxAllowableOffset) {
	internalQuery.setMaxAllowableOffset(maxAllowableOffset);
	}

	public double getMaxAllowableOffset() {
		return internalQuery.getMaxAllowableOffset();
	}

	public void setMaxFeatures(int maxFeatures) {
		internalQuery.setMaxFeatures(maxFeatures);
	}

	public Map<String, OrderByFields> getOrderByFields() {
		return internalQuery.getOrderByFields(); 
	}

    public void setOrderByFields( Map<String, OrderByFields> orderByFields){
		internalQuery.setOrderByFields( orderByFields ); 
	}
    
    public String[] getGroupByFieldsForStatistics(){
    	return internalQuery.getGroupByFieldsForStatistics();
    	    	
    }
    public void setGroupByFieldsForStatistics (String[] groupByFieldsForStatistics){
    	internalQuery.setGroupByFieldsForStatistics(groupByFieldsForStatistics);
    }
    public OutStatistics[] getOutStatistics(){
    	return internalQuery.getOutStatistics();
    }
    public void setOutStatistics(OutStatistics[] outStatistics){
    	internalQuery.setOutStatistics(outStatistics);
    }

	public int getMaxFeatures() {
		return internalQuery.getMaxFeatures();
	}

	/**
	 * Returns the same PushCallback as getInternalQuery, typed as Object so public callers do not
	 * depend on the internal type.
	 */
	public Object toInternalFormat() {
		return internalQuery;
	}

	public TimeExtent getTimeExtent() {
		return internalQuery.getTimeExtent();
	}
	public void setTimeExtent(TimeExtent timeExtent)  {
		internalQuery.setTimeExtent(timeExtent);
	}

	@Override
	public int hashCode() {
		// Uses the usual prime-31 scheme over one field: result = 31 * 1 + hash of internalQuery,
		// so a null internalQuery gives 31 and any other gives 31 plus PushCallback's hash.
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((internalQuery == null) ? 0 : internalQuery.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Compares exact runtime classes, so an instance of a Query subclass never equals a plain
		// Query, even with equal parameters.
		if (getClass() != obj.getClass())
			return false;
		Query other = (Query) obj;
		// Two queries whose internalQuery is null are treated as equal; a null on only one side
		// makes them unequal.
		if (internalQuery == null) {
			if (other.internalQuery != null)
				return false;
		} else if (!internalQuery.equals(other.internalQuery))
			return false;
		return true;
	}
}
