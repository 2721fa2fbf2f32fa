/*
 * Base request type for the geoprocessing requests: by default it sends no query parameters and
 * reports itself as a POST request, and subclasses override both.
 */
package com.esri.core.tasks.ags.geoprocessing;

import com.esri.core.internal.tasks.RequestParams;

import java.util.Map;

class GPBaseTask extends RequestParams
{
    private static final long serialVersionUID = 1L;

    GPBaseTask()
    {
    }

    @Override
    public Map<String, String> getParams()  throws Exception
    {
        return null;
    }
    
    @Override
    public boolean isPost()
    {
        return true;
    }
}
