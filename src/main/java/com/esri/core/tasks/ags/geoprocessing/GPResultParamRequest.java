/*
 * Request for one output parameter of a finished job. It holds the job, the output name and a flag
 * choosing the result form. GPResultTask builds the URL from the job's id and the name, and sends
 * getParams as the query.
 */
package com.esri.core.tasks.ags.geoprocessing;

import java.util.HashMap;
import java.util.Map;

class GPResultParamRequest extends GPBaseTask
{
    private static final long serialVersionUID = 1L;
    private GPJobResource job;
    private String parameterName;
    private boolean returnData;

    private int[] outputIds;
    /**
     * This class has no setter for it, so it keeps its default of 0, and that value is what
     * getParams sends.
     */
    private int outSpatialReferenceId;

    public GPResultParamRequest(GPJobResource job, String parameterName, boolean returnData)
    {
        setJob(job);
        setParameterName(parameterName);
        setReturnData(returnData);
    }

    /**
     * This form leaves parameterName null and returnData false, so a URL built from it ends in
     * "/results/null".
     */
    public GPResultParamRequest(GPJobResource job, int[] outputIds)
    {
        setJob(job);
        setOutputIds(outputIds);
    }

    public int[] getOutputIds()
    {
        return this.outputIds;
    }

    public void setOutputIds(int[] outputIds)
    {
        this.outputIds = outputIds;
    }

    @Override
    public Map<String, String> getParams() throws Exception
    {
        // A HashMap, so the order of the two entries on the wire is not fixed.
        Map<String, String> params = new HashMap<String, String>();
        // Inverted sense: false (data outputs in GPJobResultsTask) adds returnType=data, while
        // true (image outputs) leaves it out.
        if (!returnData) {
            params.put("returnType", "data");
        }

        // always send outSR param
        params.put("outSR", String.valueOf(outSpatialReferenceId));

        return params;
    }
    
    @Override
    public boolean isPost()
    {
        return true;
    }

    public GPJobResource getJob()
    {
        return this.job;
    }

    public void setJob(GPJobResource job)
    {
        this.job = job;
    }

    public String getParameterName()
    {
        return this.parameterName;
    }

    public void setParameterName(String parameterName)
    {
        this.parameterName = parameterName;
    }

    public void setReturnData(boolean returnData)
    {
        this.returnData = returnData;
    }

    public boolean isReturnData()
    {
        return this.returnData;
    }
}
