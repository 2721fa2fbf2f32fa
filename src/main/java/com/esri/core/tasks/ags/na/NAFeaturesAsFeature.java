package com.esri.core.tasks.ags.na;

import com.esri.core.geometry.Point;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.util.JsonUtils;
import com.esri.core.map.Graphic;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonGenerator;

/**
 * This class represents a collection of features in the NAFeatures form, given either by
 * the features themselves or by the url of a feature service.
 */
public class NAFeaturesAsFeature implements NAFeatures {
    private SpatialReference spatialReference;

    private String url;

    private boolean hasZ;

    /**
     * Boxed so that null means not set. When null, the field is left out of the JSON.
     */
    private Boolean doNotLocateOnRestrictedElements;

    /**
     * Switches toJson to the compressed text form. It is not part of hashCode or equals.
     */
    private boolean compressedRequest;

    /**
     * The list constructors keep the caller's list, so later changes made through either side show
     * in both. Only those constructors can leave this null.
     */
    private List<Graphic> features;

    /**
     * Constructs an empty NAFeature.
     */
    public NAFeaturesAsFeature() {
        spatialReference = null;
        url = null;
        hasZ = false;
        doNotLocateOnRestrictedElements = null;
        compressedRequest = false;
        features = new ArrayList<Graphic>();
    }

    /**
     * Constructs the NAFeatures by url of a Feature service.
     *
     * @param url Access URL of the network feature service.
     */
    public NAFeaturesAsFeature(String url) {
        spatialReference = null;
        features = new ArrayList<Graphic>();
        hasZ = false;
        doNotLocateOnRestrictedElements = null;
        compressedRequest = false;

        this.url = url;
    }

    /**
     * Constructs the NAFeatures by url of a Feature service.
     *
     * @param url Access URL of the network feature service.
     * @param hasZ Indicates whether the points in the feature set definition
     * have z-coordinates.
     * @param doNotLocateOnRestrictedElements Indicates whether points must not
     * be located on restricted elements.
     */
    public NAFeaturesAsFeature(String url, boolean hasZ, boolean doNotLocateOnRestrictedElements) {
        // The boolean argument is boxed here, so doNotLocateOnRestrictedElements is non-null and
        // is always written, unlike with the url-only constructor.
        spatialReference = null;
        features = new ArrayList<Graphic>();
        compressedRequest = false;
        this.url = url;
        this.hasZ = hasZ;
        this.doNotLocateOnRestrictedElements = doNotLocateOnRestrictedElements;
    }

    /**
     * Construct the NAFeatures by a list of features.
     *
     * @param features
     */
    public NAFeaturesAsFeature(List<Graphic> features) {
        spatialReference = null;
        hasZ = false;
        doNotLocateOnRestrictedElements = null;
        compressedRequest = false;
        url = null;
        this.features = features;
    }

    /**
     * Construct the NAFeatures by a list of features.
     *
     * @param features
     * @param hasZ If true, the points have z-coordinate values.
     * @param doNotLocateOnRestrictedElements Indicates whether points must not
     * be located on restricted elements.
     */
    public NAFeaturesAsFeature(List<Graphic> features, boolean hasZ, boolean doNotLocateOnRestrictedElements) {
        spatialReference = null;
        compressedRequest = false;
        url = null;
        this.features = features;
        this.hasZ = hasZ;
        this.doNotLocateOnRestrictedElements = doNotLocateOnRestrictedElements;
    }

    /**
     * Adds a feature to the feature collection.
     * 
     * @param feature
     */
    public void addFeature(Graphic feature) {
        // Null features are ignored. The list is recreated if it was null.
        if (feature != null) {

            if (features == null)
                features = new ArrayList<Graphic>();
            features.add(feature);
        }
    }

    /**
     * Adds a StopGraphic to the feature collection.
     * 
     * @param feature
     */
    public void addFeature(StopGraphic feature) {
        // The cast picks the Graphic overload. Without it this call would resolve to itself and
        // recurse until the stack overflows.
        addFeature((Graphic) feature);
    }

    /**
     * Adds features to the feature collection.
     * 
     * @param featuresArray
     */
    public void addFeatures(Graphic[] featuresArray) {
        if (featuresArray != null) {

            if (features == null)
                features = new ArrayList<Graphic>();
            // Null entries in the array are skipped.
            for (int i = 0, size = featuresArray.length; i < size; i++) {
                Graphic feature = featuresArray[i];
                if (feature != null)
                    features.add(feature);
            }
        }
    }

    /**
     * Adds StopGraphics to the feature collection.
     * 
     * @param featuresArray
     */
    public void addFeatures(StopGraphic[] featuresArray) {
        // The array cast picks the Graphic[] overload, for the same reason as in addFeature.
        addFeatures((Graphic[]) featuresArray);
    }

    /**
     * Gets the features of the feature collection.
     * 
     * @return features
     */
    public List<Graphic> getFeatures() {
        // Returns the live list, not a copy.
        return features;
    }
    
    /**
     * Replaces the features of the feature collection.
     * 
     * @param featuresArray
     */
    public void setFeatures(Graphic[] featuresArray) {
        // An existing list is cleared in place rather than replaced, so a list passed to a
        // constructor is emptied too.
        if (this.features == null)
        {
            features = new ArrayList<Graphic>();
        } else
        {
            features.clear();
        }
        
        addFeatures(featuresArray);
    }
    
    /**
     * Replaces the features of the feature collection with StopGraphics.
     * 
     * @param features
     */
    public void setFeatures(StopGraphic[] features) {
        // The cast avoids calling this same overload again.
        setFeatures((Graphic[]) features);
    }

    /**
     * Clears the features of the feature collection.
     */
    public void clearFeatures() {
        if (features != null)
            features.clear();
    }

    /**
     * Gets the SpatialReference of the features.
     * 
     * @return the SpatialReference.
     */
    public SpatialReference getSpatialReference() {
        return spatialReference;
    }

    /**
     * Sets the SpatialReference of the features. This method sets the
     * SpatialReference only if it is non-null.
     * 
     * @param spatialReference the SpatialReference to set.
     */
    public void setSpatialReference(SpatialReference spatialReference) {
        // Null is ignored, so once a spatial reference is set it cannot be cleared through this
        // method.
        if (spatialReference != null)
            this.spatialReference = spatialReference;
    }

    /**
     * Gets the URL to the service.
     *
     * @return the URL to the service.
     */
    public String getURL() {
        return url;
    }

    /**
     * Sets the url.
     *
     * @param url to set
     */
    public void setURL(String url) {
        this.url = url;
    }

    /**
     * Indicates whether the points in the feature set definition have
     * z-coordinates.
     *
     * @return A boolean indicating whether the points have z-coordinates.
     */
    public boolean isHasZ() {
        return hasZ;
    }

    /**
     * Sets whether the points in the feature set definition have
     * z-coordinates.
     *
     * @param hasZ A boolean indicating whether the points have z-coordinates.
     */
    public void setHasZ(boolean hasZ) {
        this.hasZ = hasZ;
    }

    /**
     * Gets whether points must not be located on restricted elements.
     *
     * @return whether points must not be located on restricted elements, or null if not set.
     */
    public Boolean isDoNotLocateOnRestrictedElements() {
        return doNotLocateOnRestrictedElements;
    }

    /**
     * Sets whether points must not be located on restricted elements.
     *
     * @param doNotLocateOnRestrictedElements
     */
    public void setDoNotLocateOnRestrictedElements(Boolean doNotLocateOnRestrictedElements) {
        this.doNotLocateOnRestrictedElements = doNotLocateOnRestrictedElements;
    }

    /**
     * Reserved.
     * 
     * @return Indicates whether the geometry information in features is
     * compressed.
     */
    public boolean isCompressedRequest() {
        return compressedRequest;
    }

    /**
     * Indicates whether the geometry information in features is compressed.
     * 
     * @param compressedRequest
     */
    public void setCompressedRequest(boolean compressedRequest) {
        this.compressedRequest = compressedRequest;
    }

    /* (non-Javadoc)
     * @see com.esri.core.tasks.ags.na.NAFeatures#toJson()
     */
    @Override
    public String toJson() throws Exception {
        String json = "";

        // Every geometry must be a Point, or the cast throws ClassCastException. url,
        // spatialReference and doNotLocateOnRestrictedElements are not written in this form. For
        // example, points (1.0, 2.0) and (3.5, 4.0) without Z give "1.0,2.0;3.5,4.0".
        if (compressedRequest) {
            // compressed form: "x,y[,z]" per point, separated by ';'
            StringBuilder sb = new StringBuilder();
            if (features != null) {
                for (Graphic feature : features) {
                    Point pt = (Point) feature.getGeometry();
                    sb.append(pt.getX());
                    sb.append(",");
                    sb.append(pt.getY());

                    if (hasZ) {
                        sb.append(",");
                        sb.append(pt.getZ());
                    }

                    sb.append(";");
                }
            }

            // Drops the trailing ';'. With no features the result is an empty string.
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }

            json = sb.toString();
        } else {
            StringWriter sw = new StringWriter();
            JsonGenerator jg = JsonUtils.createGenerator(sw);

            jg.writeStartObject();

            jg.writeStringField("type", "features");

            // A non-empty url takes precedence. hasZ and the features are then not written.
            if (url != null && url.length() > 0) {
                jg.writeStringField("url", url);
            } else {
                // hasZ is written as the string "true" or "false", not as a JSON boolean. The same
                // applies to doNotLocateOnRestrictedElements below.
                jg.writeStringField("hasZ", Boolean.toString(hasZ));

                if (features != null && features.size() > 0) {
                    jg.writeArrayFieldStart("features");
                    for (Graphic feature : features)
                        jg.writeRawValue(JsonUtils.graphicToJson(feature, spatialReference));

                    jg.writeEndArray();
                } else {
                    throw new IllegalArgumentException("Must specify a url or at least one feature");
                }
            }

            if (doNotLocateOnRestrictedElements != null) {
                jg.writeStringField("doNotLocateOnRestrictedElements", doNotLocateOnRestrictedElements.toString());
            }

            jg.writeEndObject();

            // Closing flushes the generator into the StringWriter, which must happen before the
            // writer is read.
            jg.close();

            json = sw.toString();
        }

        return json;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false. Null maps to 0,
        // so all three states hash differently.
        result = prime * result + (doNotLocateOnRestrictedElements == null ? 0
                : (doNotLocateOnRestrictedElements ? 1231 : 1237));
        result = prime * result + (hasZ ? 1231 : 1237);
        result = prime * result + ((features == null) ? 0 : features.hashCode());
        result = prime * result + ((spatialReference == null) ? 0 : spatialReference.hashCode());
        result = prime * result + ((url == null) ? 0 : url.hashCode());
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
        NAFeaturesAsFeature other = (NAFeaturesAsFeature) obj;
        if (doNotLocateOnRestrictedElements == null ? other.doNotLocateOnRestrictedElements != null
                : !doNotLocateOnRestrictedElements.equals(other.doNotLocateOnRestrictedElements))
            return false;
        if (hasZ != other.hasZ)
            return false;
        if (features == null) {
            if (other.features != null)
                return false;
        } else if (!features.equals(other.features))
            return false;
        if (spatialReference == null) {
            if (other.spatialReference != null)
                return false;
        } else if (!spatialReference.equals(other.spatialReference))
            return false;
        if (url == null) {
            if (other.url != null)
                return false;
        } else if (!url.equals(other.url))
            return false;
        return true;
    }
}
