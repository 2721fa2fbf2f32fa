/*
 * Public parameter holder for a find request that stores nothing itself: every getter and setter
 * forwards to one internal request object created in the constructor, so the two always agree.
 * FindTask.execute hands that object to the internal find task through the package-private
 * getRequest, which is how these settings reach the request.
 */
package com.esri.core.tasks.ags.find;

import com.esri.core.geometry.SpatialReference;

import java.util.Map;

/**
 * The parameters for the Find task.
 *
 */
public class FindParameters {
    /**
     * Created once per instance and never replaced; all parameter state lives in this object.
     */
    private final com.esri.core.internal.tasks.requests.find.FindParameters request;

    public FindParameters() {
        request = new com.esri.core.internal.tasks.requests.find.FindParameters();
    }

    /**
     * Sets only the text and the layer ids; all other settings keep the internal request's
     * defaults.
     */
    public FindParameters(String searchText, int[] layerIds) {
        request = new com.esri.core.internal.tasks.requests.find.FindParameters();
        request.setSearchText(searchText);
        request.setLayerIds(layerIds);
    }

    /**
     * Returns the live object, so setter calls made on this wrapper later still change a request
     * obtained earlier.
     */
    com.esri.core.internal.tasks.requests.find.FindParameters getRequest() {
        return request;
    }

    public String getSearchText() {
        return request.getSearchText();
    }

    public void setSearchText(String searchText) {
        request.setSearchText(searchText);
    }

    /**
     * Reads the internal request's contains flag, which has a different name at that level.
     */
    public boolean isContainsSearchText() {
        return request.isContains();
    }

    public void setContainsSearchText(boolean containsSearchText) {
        request.setContains(containsSearchText);
    }

    public String[] getSearchFields() {
        return request.getSearchFields();
    }

    public void setSearchFields(String[] searchFields) {
        request.setSearchFields(searchFields);
    }

    /**
     * The output spatial reference is stored as the request's spatial reference.
     */
    public SpatialReference getOutputSpatialRef() {
        return request.getSpatialReference();
    }

    public void setOutputSpatialRef(SpatialReference outputSpatialRef) {
        request.setSpatialReference(outputSpatialRef);
    }

    /**
     * Layer definitions map an integer layer id to a definition string.
     */
    public Map<Integer, String> getLayerDefs() {
        return request.getLayerDefs();
    }

    public void setLayerDefs(Map<Integer, String> layerDefs) {
        request.setLayerDefs(layerDefs);
    }

    public int[] getLayerIds() {
        return request.getLayerIds();
    }

    public void setLayerIds(int[] layerIds) {
        request.setLayerIds(layerIds);
    }

    public boolean isReturnGeometry() {
        return request.isReturnGeometry();
    }

    public void setReturnGeometry(boolean returnGeometry) {
        request.setReturnGeometry(returnGeometry);
    }

    public double getMaxAllowableOffset() {
        return request.getMaxAllowableOffset();
    }

    public void setMaxAllowableOffset(double maxAllowableOffset) {
        request.setMaxAllowableOffset(maxAllowableOffset);
    }

    public int getGeometryPrecision() {
        return request.getGeometryPrecision();
    }

    public void setGeometryPrecision(int geometryPrecision) {
        request.setGeometryPrecision(geometryPrecision);
    }

    public boolean isReturnZ() {
        return request.isReturnZ();
    }

    public void setReturnZ(boolean returnZ) {
        request.setReturnZ(returnZ);
    }

    public boolean isReturnM() {
        return request.isReturnM();
    }

    public void setReturnM(boolean returnM) {
        request.setReturnM(returnM);
    }

    public String getGdbVersion() {
        return request.getGdbVersion();
    }

    public void setGdbVersion(String gdbVersion) {
        request.setGdbVersion(gdbVersion);
    }
}
