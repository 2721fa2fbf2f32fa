/*
 * Holds the KML file URL, optional folder names and an optional output spatial reference, and
 * turns them into the query map for the conversion request. isPost reports true only when the URL
 * is non-empty.
 */
package com.esri.core.internal.kml;

import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.tasks.RequestParams;
import com.esri.core.internal.util.ArrayUtil;

import java.util.HashMap;
import java.util.Map;

public class KmlTaskParams extends RequestParams
{
    private static final long serialVersionUID = 1L;
    /**
     * URL of the KML file
     */
    private String url = null;
    /**
     * names of the KML folders, sent as a comma-separated list
     */
    private String[] folders = null;

    private SpatialReference outSpatialReference;

    public KmlTaskParams(String url, String[] folders, SpatialReference outSpatialReference)
    {
        super();
        this.url = url;
        this.folders = folders;
        this.outSpatialReference = outSpatialReference;
    }

    @Override
    public Map<String, String> getParams() throws Exception
    {
        Map<String, String> params_2 = new HashMap<String, String>();

        // An empty or null URL is left out of the map.
        if (null != url && url.length() > 0)
            params_2.put("url", url);

        // For example, folders A and B are sent as folder=A,B.
        if (null != folders && folders.length > 0)
            params_2.put("folder", ArrayUtil.join(folders, ","));

        if (outSpatialReference != null)
        {
            // A wkid above -1 takes precedence, so ID 3857 gives outSR {"wkid":3857}. Otherwise
            // the WKT text is sent inside a JSON string, with backslashes doubled first and quotes
            // escaped second, so adding quote escapes does not double them again. With neither an
            // ID nor text, outSR is omitted.
            if (outSpatialReference.getID() > -1)
                params_2.put("outSR",
                             "{\"wkid\":" + outSpatialReference.getID()
                                     + "}");
            else
                if (outSpatialReference.getText() != null)
                    params_2.put("outSR",
                                 "{\"wkt\":\"" + outSpatialReference.getText()
                                         .replace("\\", "\\\\").replace("\"", "\\\"")
                                         + "\"}");
        }

        return params_2;
    }

    @Override
    public boolean isPost()
    {
        // KmlTask's constructor relies on this to require a KML URL.
        return null != url && url.length() > 0;
    }

}
