/*
 * Request that carries only a geoprocessing job id, which GPJobStatusTask reads to build the jobs
 * URL; it sends no query parameters and reports POST.
 */
package com.esri.core.tasks.ags.geoprocessing;

import java.util.Map;

class GPJobIdRequest extends GPBaseTask
{
    private static final long serialVersionUID = 1L;
    private String jobId;

    public GPJobIdRequest(String jobId)
    {
        setJobId(jobId);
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


    public String getJobId()
    {
        return this.jobId;
    }

    public void setJobId(String jobId)
    {
        this.jobId = jobId;
    }
}
