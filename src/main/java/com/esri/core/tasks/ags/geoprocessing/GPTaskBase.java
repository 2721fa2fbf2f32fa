/*
 * Common base for the geoprocessing tasks that take a GPTaskParams request. Its constructors
 * reject a missing request or one with no parameter list. It exposes the messages that subclasses
 * store after a run, along with the service and task information held by the request.
 */
package com.esri.core.tasks.ags.geoprocessing;

import com.esri.core.internal.tasks.CallableTask;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.io.EsriServiceException;
import com.esri.core.io.UserCredentials;

abstract class GPTaskBase<T> extends CallableTask<T>
{
    private static final long serialVersionUID = 1L;

    public GPTaskBase(GPTaskParams gpTaskParams, String url, UserCredentials creds)
    {
        this(gpTaskParams, url, creds, null);
    }

    /**
     * Written by subclasses after a run; null until a run has stored messages.
     */
    protected GPMessage[] messages;

    public GPTaskBase(GPTaskParams gpTaskParams, String url, UserCredentials creds, TaskListener<T> listener)
    {
        super(gpTaskParams, url, creds, listener);
        if (gpTaskParams == null) {
            throw new EsriServiceException("The geoprocess task requires input parameters");
        }
        // GPTaskParams.isPost returns whether the parameter list is non-null, so a null list fails
        // here.
        if (!gpTaskParams.isPost()) {
            throw new EsriServiceException("The geoprocess task parameter validation fails");
        }
    }

    public GPMessage[] getMessages()
    {
        
        synchronized(this) {
            return messages;
        }
        
    }

    public GPServiceInfo getServiceInfo()
    {
        // The cast holds because the constructors only accept a GPTaskParams.
        GPTaskParams params = (GPTaskParams) getRequest();
        return params.getServiceInfo();
    }

    public GPTaskInfo getTaskInfo()
    {
        GPTaskParams params = (GPTaskParams) getRequest();
        return params.getTaskInfo();
    }
}
