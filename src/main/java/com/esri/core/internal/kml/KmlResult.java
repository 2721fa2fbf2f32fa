/*
 * Turns the JSON reply of the KML conversion service into a KmlResult by walking a Jackson token
 * stream once, field by field. parse reads the top-level object and hands the featureCollection
 * value to parseFeatureCollection. That method calls parseLayer for each layer. parseLayer builds
 * feature layers from the graphics and records, per geometry type, which feature id became which
 * graphic id in the result's shared featureLayers map. Ground overlays, network links and each
 * newly built layer go to the callback listener as soon as they are parsed, before parse returns.
 */
package com.esri.core.internal.kml;

import com.esri.android.map.ags.ArcGISFeatureLayer;
import com.esri.android.map.ags.ArcGISPopupInfo;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.util.JsonUtils;
import com.esri.core.internal.value.FolderInfo;
import com.esri.core.internal.value.GroundOverlayInfo;
import com.esri.core.internal.value.KMLFeatureInfo;
import com.esri.core.internal.value.NetworkLinkInfo;
import com.esri.core.map.CallbackListener;
import com.esri.core.map.Graphic;
import com.esri.core.map.popup.PopupInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * Filled only by parse. The lists stay null when the reply lacks that field or gives it as
 * something other than an array, while featureLayers starts as an empty map.
 */
public class KmlResult
{
    /**
     * Set from the spatialReference inside lookAtExtent, so it is null when lookAtExtent is absent
     * or has no spatialReference.
     */
    SpatialReference spatialReference;
    /**
     * Built from lookAtExtent; any corner the reply did not supply stays NaN.
     */
    Envelope extent;
    List<KMLFeatureInfo> featureInfos = null;
    List<FolderInfo> folderList = null;
    List<NetworkLinkInfo> networkLinks = null;
    List<GroundOverlayInfo> groundOverlays = null;
    /**
     * Raw text of the top-level kmlVersion field.
     */
    String kmlVersion = null;
    // geometry type -> (feature "id" attribute -> graphic id in the created layer)
    Map<Geometry.Type, Map<Integer, Integer>> featureLayers = new HashMap<Geometry.Type, Map<Integer, Integer>>();

    /**
     * Package-private, so instances come from parse.
     */
    KmlResult()
    {
    }

    /**
     * Returns the stored list itself, so changes the caller makes show up here; null when the
     * reply had no folders array.
     */
    public List<FolderInfo> getFolders()
    {
        return folderList;
    }

    /**
     * The value map is null for a featureSet that had no features, and the key is null when the
     * featureSet had no geometryType.
     */
    public Map<Geometry.Type, Map<Integer, Integer>> getFeatureLayers()
    {
        return featureLayers;
    }

    public List<KMLFeatureInfo> getFeatureInfos()
    {
        return featureInfos;
    }

    public Envelope getExtent()
    {
        return extent;
    }

    public SpatialReference getSpatialReference()
    {
        return spatialReference;
    }

    /**
     * Returns null unless JsonUtils.atObjectStart accepts the parser's position; otherwise it
     * consumes the object up to its END_OBJECT. parseLayer tolerates a null listener_2, but the
     * overlay and link branches call it directly, so a null listener works only for replies
     * without those arrays.
     */
    public static KmlResult parse(JsonParser jsonParser, CallbackListener<Object> listener_2) throws Exception
    {
        KmlResult result = null;

        if (JsonUtils.atObjectStart(jsonParser))
        {
            result = new KmlResult();

            while (jsonParser.nextToken() != JsonToken.END_OBJECT)
            {
                String currentName = jsonParser.getCurrentName();
                // Each loop pass starts on a FIELD_NAME, and this step moves to its value so every
                // branch sees the value token. skipChildren on an unknown object or array jumps to
                // its matching end token, so the next nextToken lands on the following field name.
                jsonParser.nextToken();

                if ("featureCollection".equals(currentName))
                {
                    KmlResult.parseFeatureCollection(jsonParser, result.featureLayers, listener_2);
                }
                else
                    if ("featureInfos".equals(currentName))
                    {
                        // featureInfos stays null when the value is not an array.
                        if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY)
                        {
                            result.featureInfos = new ArrayList<KMLFeatureInfo>();

                            while (jsonParser.nextToken() != JsonToken.END_ARRAY)
                            {
                                result.featureInfos.add(KMLFeatureInfo.parse(jsonParser));
                            }

                        }
                    }
                    else
                        if ("folders".equals(currentName))
                        {
                            if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY)
                            {
                                result.folderList = new ArrayList<FolderInfo>();

                                while (jsonParser.nextToken() != JsonToken.END_ARRAY)
                                {
                                    FolderInfo folder_1 = FolderInfo.parse(jsonParser);
                                    result.folderList.add(folder_1);

                                }
                            }
                            else
                                jsonParser.skipChildren();
                        }
                        else
                            if ("groundOverlays".equals(currentName))
                            {
                                if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY)
                                {
                                    result.groundOverlays = new ArrayList<GroundOverlayInfo>();
                                    while (jsonParser.nextToken() != JsonToken.END_ARRAY)
                                    {
                                        GroundOverlayInfo info = GroundOverlayInfo.parse(jsonParser);
                                        result.groundOverlays.add(info);
                                        // Each overlay reaches the listener right after it is
                                        // added, so callers can act on it before the rest of the
                                        // reply is parsed.
                                        listener_2.onCallback(info);
                                    }
                                }
                                else
                                    jsonParser.skipChildren();
                            }
                            else
                                if ("screenOverlays".equals(currentName))
                                {
                                    // Screen overlays are dropped whole and never stored.
                                    jsonParser.skipChildren();
                                }
                                else
                                    if ("networkLinks".equals(currentName))
                                    {
                                        if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY)
                                        {
                                            result.networkLinks = new ArrayList<NetworkLinkInfo>();
                                            while (jsonParser.nextToken() != JsonToken.END_ARRAY)
                                            {
                                                NetworkLinkInfo link = NetworkLinkInfo.parse(jsonParser);
                                                result.networkLinks.add(link);
                                                listener_2.onCallback(link);
                                            }
                                        }
                                        else
                                            jsonParser.skipChildren();
                                    }
                                    else
                                        if ("lookAtExtent".equals(currentName))
                                        {
                                            if (jsonParser.getCurrentToken() == JsonToken.START_OBJECT)
                                            {
                                                // NaN marks a corner the object did not supply. For
                                                // example, an extent with only xmin 1 and xmax 3
                                                // yields an Envelope whose y bounds are both NaN.
                                                double xmax = Double.NaN;
                                                double xmin = Double.NaN;
                                                double ymax = Double.NaN;
                                                double ymin = Double.NaN;

                                                while (jsonParser.nextToken() != JsonToken.END_OBJECT)
                                                {
                                                    String cn = jsonParser.getCurrentName();
                                                    jsonParser.nextToken();

                                                    if ("spatialReference".equals(cn))
                                                    {
                                                        // The subtree is read as a tree and turned back into
                                                        // JSON text for SpatialReference.fromJson. The value
                                                        // becomes the result's spatialReference, not just
                                                        // the extent's.
                                                        result.spatialReference = SpatialReference.fromJson(com.esri.core.internal.util.JsonUtils.readTree(jsonParser).toString());
                                                    }
                                                    else
                                                        if ("xmax".equals(cn))
                                                            xmax = jsonParser.getDoubleValue();
                                                        else
                                                            if ("xmin".equals(cn))
                                                                xmin = jsonParser.getDoubleValue();
                                                            else
                                                                if ("ymax".equals(cn))
                                                                    ymax = jsonParser.getDoubleValue();
                                                                else
                                                                    if ("ymin".equals(cn))
                                                                        ymin = jsonParser.getDoubleValue();
                                                                    else
                                                                        jsonParser.skipChildren();
                                                }

                                                // Envelope takes xmin, ymin, xmax, ymax in that
                                                // order, whatever order the fields arrived in.
                                                result.extent = new Envelope(xmin, ymin, xmax, ymax);
                                            }
                                            else
                                                jsonParser.skipChildren();
                                        }
                                        else
                                            if ("kmlVersion".equals(currentName))
                                            {
                                                // getText gives the value as text, so a numeric
                                                // version such as 2.2 is stored as the string "2.2".
                                                result.kmlVersion = jsonParser.getText();
                                            }
                                            else
                                                jsonParser.skipChildren();

            }

        }

        // null here means the input did not begin with an object.
        return result;

    }

    /**
     * Reads one element of the layers array into at most one ArcGISFeatureLayer, and does nothing
     * unless the current token is START_OBJECT. Field order matters: layerDefinition must come
     * before featureSet to reach the layer constructor, and popupInfo is applied only if an
     * earlier featureSet already created the layer.
     */
    private static void parseLayer(JsonParser jsonParser,
                                   Map<Geometry.Type, Map<Integer, Integer>> featureLayers, CallbackListener<Object> listener_2) throws Exception
    {
        ArcGISFeatureLayer layer = null;
        Map<Integer, Integer> featInfo = null;
        String layerDefinition = null;

        if (null != jsonParser && jsonParser.getCurrentToken() == JsonToken.START_OBJECT)
        {

            while (jsonParser.nextToken() != JsonToken.END_OBJECT)
            {
                String currentName = jsonParser.getCurrentName();
                jsonParser.nextToken();

                if ("popupInfo".equals(currentName))
                {
                    // The popup is stored under key 0 and marked as belonging to a web map feature
                    // collection.
                    ArcGISPopupInfo pinfo = new ArcGISPopupInfo(PopupInfo.fromJson(jsonParser));
                    pinfo.setWebMapFeatureCollection(true);
                    Map<Integer, ArcGISPopupInfo> pinfos = new HashMap<Integer, ArcGISPopupInfo>();
                    pinfos.put(0, pinfo);

                    if (layer != null)
                    {
                        layer.setPopupInfos(pinfos);
                    }
                }
                else
                    if ("featureSet".equals(currentName))
                    {
                        // Stays null if the featureSet has no geometryType, which then becomes a
                        // null key in featureLayers.
                        Geometry.Type gemType = null;
                        if (jsonParser.getCurrentToken() == JsonToken.START_OBJECT)
                        {
                            while (jsonParser.nextToken() != JsonToken.END_OBJECT)
                            {
                                currentName = jsonParser.getCurrentName();
                                jsonParser.nextToken();

                                if ("features".equals(currentName))
                                {
                                    if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY)
                                    {

                                        while (jsonParser.nextToken() != JsonToken.END_ARRAY)
                                        {
                                            Graphic gra = Graphic.fromJson(jsonParser);
                                            if (gra != null)
                                            {
                                                // the layer is created lazily on the first feature
                                                if (null == layer)
                                                {
                                                    // Created only when a non-null graphic arrives, so a
                                                    // featureSet with no features yields no layer and a
                                                    // null featInfo. The listener hears of each layer
                                                    // once, at creation.
                                                    layer = new ArcGISFeatureLayer(layerDefinition, null, null, null, true);
                                                    featInfo = new HashMap<Integer, Integer>();

                                                    if (listener_2 != null)
                                                        listener_2.onCallback(layer);
                                                }
                                                // Maps the feature's own id attribute to the graphic
                                                // id that addGraphic returns. The cast throws
                                                // ClassCastException for a non-Integer id, and two
                                                // features with the same id keep only the later
                                                // graphic id.
                                                featInfo.put((Integer) gra.getAttributeValue("id"),
                                                             layer.addGraphic(gra));

                                            }

                                        }

                                    }
                                }
                                else
                                    if ("geometryType".equals(currentName))
                                    {
                                        gemType = JsonUtils.geometryTypeFromName(jsonParser.getText());
                                    }
                                    else
                                        jsonParser.skipChildren();

                            }

                            // Stored only after the whole featureSet is read. A later layer with
                            // the same geometry type replaces this entry, since put overwrites.
                            featureLayers.put(gemType, featInfo);

                        }

                    }
                    else
                        if ("layerDefinition".equals(currentName))
                        {
                            // Kept as JSON text because the ArcGISFeatureLayer constructor above
                            // takes the definition as a string.
                            layerDefinition = new ObjectMapper().readTree(jsonParser).toString();

                        }
                        else
                            jsonParser.skipChildren();

            }

        }

    }

    /**
     * Walks the featureCollection object and passes each element of its layers array to
     * parseLayer, with the parser on that element's first token. All other fields, and a layers
     * value that is not an array, are skipped.
     */
    private static void parseFeatureCollection(JsonParser jsonParser,
                                               Map<Geometry.Type, Map<Integer, Integer>> featureLayers, CallbackListener<Object> listener_2) throws Exception
    {

        if (JsonUtils.atObjectStart(jsonParser))
        {
            String currentName;
            while (jsonParser.nextToken() != JsonToken.END_OBJECT)
            {
                currentName = jsonParser.getCurrentName();
                jsonParser.nextToken();

                if ("layers".equals(currentName))
                {
                    if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY)
                    {
                        while (jsonParser.nextToken() != JsonToken.END_ARRAY)
                        {
                            // parseLayer leaves the parser on the element's END_OBJECT, so the
                            // next nextToken reaches the following element or END_ARRAY.
                            KmlResult.parseLayer(jsonParser, featureLayers, listener_2);

                        }
                    }
                    else
                    {
                        jsonParser.skipChildren();
                    }
                }
                else
                {
                    jsonParser.skipChildren();
                }
            }
        }

    }
}
