/*
 * Describes a geoprocessing service, filled only by parsing the service's JSON description,
 * because every setter is private. fromUrl fetches that JSON, with or without credentials, and
 * hands the parser to fromJson. fromJson walks the top-level fields of one object and keeps the
 * version, description, record limit, result map server name, execution type and task names. Other
 * fields are skipped.
 */
package com.esri.core.tasks.ags.geoprocessing;

import com.esri.core.internal.io.handler.JsonRequests;
import com.esri.core.internal.io.handler.ServiceEndpoint;
import com.esri.core.internal.util.JsonUtils;
import com.esri.core.io.EsriServiceException;
import com.esri.core.io.UserCredentials;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class GPServiceInfo
{
    // Schema
    private String currentVersion;
    private String serviceDescription;
    private int maximumRecords;
    private String resultMapServerName;
    private GPTaskInfo.ExecutionType executionType;
    private String[] tasks;

    public static GPServiceInfo fromUrl(String gpUrl) throws Exception 
    {
        // No request handler is passed, so this form sends no credentials.
        return fromJson(JsonRequests.getJsonSecure(gpUrl, null, null));

    }

    public static GPServiceInfo fromUrl(String gpUrl, UserCredentials credential) throws Exception 
    {
        // The credentials are wrapped in an endpoint for this URL so the request can authenticate.
        return fromJson(JsonRequests.getJsonSecure(gpUrl, null, ServiceEndpoint.create(gpUrl, credential)));

    }
    
    public static GPServiceInfo fromJson(JsonParser parser) throws Exception
    {
        GPServiceInfo resource = new GPServiceInfo();

        // The parser must stand at the start of an object; anything else is rejected before any
        // field is read.
        if (!JsonUtils.atObjectStart(parser)) {
            throw new EsriServiceException("Unable to parse the Response for this GPTaskInfo.");
        }

        // Each pass reads the field name, then moves to its value. The loop ends at the object's
        // closing brace.
        for (JsonToken token = parser.nextToken(); token != JsonToken.END_OBJECT; token = parser.nextToken()) {
            String fieldName = parser.getCurrentName();
            token = parser.nextToken();

            if ("currentVersion".equals(fieldName)) {
                resource.setCurrentVersion(parser.getText());
            }
            else if ("serviceDescription".equals(fieldName)) {
                resource.setServiceDescription(parser.getText());
            }
            else if ("maximumRecords".equals(fieldName)) {
                // Read as an int, so a value such as 1000 gives 1000.
                resource.setMaximumRecords(parser.getIntValue());
            }
            else if ("resultMapServerName".equals(fieldName)) {
                resource.setResultMapServerName(parser.getText());
            }
            else if ("executionType".equals(fieldName)) {
                // The text is turned into the enum by GPTaskInfo.ExecutionType.fromString.
                resource.setExecutionType(GPTaskInfo.ExecutionType.fromString(parser.getText()));
            }
            else if ("tasks".equals(fieldName)) {
                // A tasks value that is not an array is ignored, and tasks stays null.
                if (parser.getCurrentToken() == JsonToken.START_ARRAY) {
                    if (parser.getCurrentToken() == JsonToken.START_ARRAY) {
                        List<String> tasksList = new ArrayList<String>();
                        // Each array element is taken by its text. For example, ["Buffer","Clip"]
                        // gives a two-element array in the same order.
                        for (token = parser.nextToken(); token != JsonToken.END_ARRAY; token = parser.nextToken()) {
                            String task = parser.getText();
                            tasksList.add(task);
                        }
                        resource.setTasks(tasksList.toArray(new String[0]));
                    }
                }
            }
                
            else {
                // skipChildren passes over a whole nested object or array such as
                // "foo":{"a":[1,2]}, so the loop resumes at the next top-level field; on a scalar
                // value it does nothing.
                parser.skipChildren();
            }
        }
        // Fields missing from the JSON keep their defaults: null for the strings and the arrays,
        // and 0 for maximumRecords.
        return resource;
    }

    public String[] getTasks()
    {
        return this.tasks;
    }

    private void setTasks(String[] tasks)
    {
        this.tasks = tasks;
    }

    public GPTaskInfo.ExecutionType getExecutionType()
    {
        return this.executionType;
    }

    private void setExecutionType(GPTaskInfo.ExecutionType executionType)
    {
        this.executionType = executionType;
    }

    public String getResultMapServerName()
    {
        return this.resultMapServerName;
    }

    private void setResultMapServerName(String resultMapServerName)
    {
        this.resultMapServerName = resultMapServerName;
    }

    public int getMaximumRecords()
    {
        return this.maximumRecords;
    }

    private void setMaximumRecords(int maximumRecords)
    {
        this.maximumRecords = maximumRecords;
    }

    public String getServiceDescription()
    {
        return this.serviceDescription;
    }

    private void setServiceDescription(String serviceDescription)
    {
        this.serviceDescription = serviceDescription;
    }

    public String getCurrentVersion()
    {
        return this.currentVersion;
    }

    private void setCurrentVersion(String currentVersion)
    {
        this.currentVersion = currentVersion;
    }
}
