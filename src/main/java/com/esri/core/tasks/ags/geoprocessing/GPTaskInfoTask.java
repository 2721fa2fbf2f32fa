/*
 * Fetches the description of a geoprocessing task. fetchTaskInfo reads it from the task URL with
 * the task's credentials through GPTaskInfo.fromUrl; the request object is checked for null but
 * not used to build the call.
 */
package com.esri.core.tasks.ags.geoprocessing;

import com.esri.core.internal.tasks.CallableTask;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.io.EsriServiceException;
import com.esri.core.io.UserCredentials;

class GPTaskInfoTask extends CallableTask
{
    private static final long serialVersionUID = 1L;

    @Override
    public GPTaskInfo compute() throws Exception
    {
        return fetchTaskInfo();
    }

    public GPTaskInfoTask(GPBaseTask gpBaseParam, String url, UserCredentials credentials)
    {
        this(gpBaseParam, url, credentials, null);
    }

    public GPTaskInfoTask(GPBaseTask gpBaseParam, String url, UserCredentials credentials, TaskListener<GPTaskInfo> listener)
    {
        super(gpBaseParam, url, credentials, listener);
        if (gpBaseParam == null) {
            throw new EsriServiceException("The get GP task info task requires input parameters");
        }
        // When the request reports POST, it is set again as the task's request; otherwise the one
        // given to the base constructor is left in place.
        if (gpBaseParam.isPost())
        {
            setRequest(gpBaseParam);
        }
    }

    public GPTaskInfo fetchTaskInfo() throws Exception
    {
        return GPTaskInfo.fromUrl(url, credentials);
    }
}
