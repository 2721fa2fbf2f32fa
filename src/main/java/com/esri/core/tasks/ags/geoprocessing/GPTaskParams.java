package com.esri.core.tasks.ags.geoprocessing;

import com.esri.core.geometry.SpatialReference;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Parameters for the geoprocessing task.
 */
class GPTaskParams extends GPBaseTask
{
    private static final long serialVersionUID = 1L;
    
    // Required parameter.
    private List<GPParameter> parameters;

    // Output spatial reference.
    private SpatialReference outSR;
    

    /**
     * The spatial reference in which geometries will be projected prior to geoprocessing.
     *
     */
    private SpatialReference processSR;

    // Timespan, in milliseconds, of polling the GP job status
    private long pollIntervalMillis = 1000;

    // The datails of a specific GP service
    private GPServiceInfo serviceInfo;

    // The datails of a GP task
    private GPTaskInfo taskInfo;

    /**
     * Names of outputs that GPJobResultsTask fetches as data.
     */
    private String[] dataParamNames;
    /**
     * Names of outputs that GPJobResultsTask fetches as images.
     */
    private String[] imageParamNames;

    // Execution mode of the task
    private boolean waitForCompletion = true;

    /**
     * Only stored and returned by this class.
     */
    private boolean trackProgress = false;

    private boolean localOnly = false;
    
    /**
     * A null list makes isPost false, and GPTaskBase then rejects these parameters.
     */
    public GPTaskParams(List<GPParameter> parameter)
    {
        setParameters(parameter);
    }

    public GPTaskParams(List<GPParameter> parameters, String[] dataParameterNames)
    {
        setParameters(parameters);
        setDataParamNames(dataParameterNames);
    }

    public GPTaskParams(List<GPParameter> parameters, String[] dataParameterNames, String[] imageParameterNames)
    {
        setParameters(parameters);
        setDataParamNames(dataParameterNames);
        setImageParamNames(imageParameterNames);
    }

    @Override
    public Map<String, String> getParams()  throws Exception
    {
        // LinkedHashMap keeps the input order, with the env entries last. A repeated parameter
        // name keeps its first position but takes the later value. A parameter whose value
        // generation throws is printed and the exception is rethrown. Whatever generateValueParams returns is put
        // as the value, null included.
        Map<String, String> params = new LinkedHashMap<String, String>();
        for (GPParameter gpParam : parameters) {
            try {
                params.put(gpParam.getParamName(), gpParam.generateValueParams());
            }
            catch (Exception e) {
                e.printStackTrace();
                throw e;
            }
        }
        if (outSR != null) {
            // Spatial references are sent by ID; an outSR with ID 4326 gives env:outSR=4326.
            params.put("env:outSR", String.valueOf(outSR.getID()));
        }
        if (processSR != null) {
            params.put("env:processSR", String.valueOf(processSR.getID()));
        }
        return params;
    }

    @Override
    public boolean isPost()
    {
        // A null list means not POST. An empty list passes, and the request then carries only the
        // env entries.
        return parameters != null;
    }
    
    
    public void setParameters(List<GPParameter> parameters)
    {
        this.parameters = parameters;
    }

    public List<GPParameter> getParameters()
    {
        return this.parameters;
    }

    public SpatialReference getOutSR()
    {
        return this.outSR;
    }

    public SpatialReference getProcessSR()
    {
        return this.processSR;
    }

    public void setOutSR(SpatialReference outSR)
    {
        this.outSR = outSR;
    }

    public void setProcessSR(SpatialReference processSR)
    {
        this.processSR = processSR;
    }

    public long getPollIntervalMillis()
    {
        return pollIntervalMillis;
    }

    /**
     * Defaults to 1000 ms and is read as the poll interval when a job is run with waiting.
     */
    public void setPollIntervalMillis(long pollIntervalMillis)
    {
        this.pollIntervalMillis = pollIntervalMillis;
    }

    GPServiceInfo getServiceInfo()
    {
        return this.serviceInfo;
    }

    GPTaskInfo getTaskInfo()
    {
        return this.taskInfo;
    }

    public void setDataParamNames(String[] dataParamNames)
    {
        this.dataParamNames = dataParamNames;
    }

    public String[] getDataParamNames()
    {
        return this.dataParamNames;
    }

    public void setImageParamNames(String[] imageParamNames)
    {
        this.imageParamNames = imageParamNames;
    }

    public String[] getImageParamNames()
    {
        return this.imageParamNames;
    }

    /**
     * Defaults to true; Geoprocessor.submitJob sets it to false.
     */
    public void setWaitForCompletion(boolean waitForCompletion)
    {
        this.waitForCompletion = waitForCompletion;
    }

    public boolean isWaitForCompletion()
    {
        return this.waitForCompletion;
    }

    public void setTrackProgress(boolean trackProgress)
    {
        this.trackProgress = trackProgress;
    }

    public boolean isTrackProgress()
    {
        return this.trackProgress;
    }

    public void setLocalOnly(boolean localOnly)
    {
        this.localOnly = localOnly;
    }

    public boolean isLocalOnly()
    {
        return this.localOnly;
    }
}
