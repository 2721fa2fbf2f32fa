package com.esri.core.tasks.ags.na;

/**
 * The interface of features for passing to the network analyst service.
 *
 */
public interface NAFeatures {

    /**
     * Gets the JSON string representation of this object.
     * 
     * @return the JSON string representation of this object.
     * @throws Exception
     */
    public String toJson() throws Exception;
}
