/*
 * Uploads a file as an attachment to one feature and returns the parsed edit result. compute
 * delegates to addAttachment, which builds the feature's addAttachment URL and uploads through
 * JsonRequests with the endpoint from CallableTask. It then reads addAttachmentResult from the
 * JSON response.
 */
package com.esri.core.internal.tasks.requests;

import com.esri.core.internal.io.handler.JsonRequests;
import com.esri.core.internal.tasks.CallableTask;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.internal.util.JsonUtils;
import com.esri.core.io.EsriServiceException;
import com.esri.core.io.UserCredentials;
import com.esri.core.map.FeatureEditResult;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class AddAttachmentTask extends CallableTask<FeatureEditResult>
{
  private static final long serialVersionUID = 1L;

  public FeatureEditResult compute()
    throws Exception
  {
    return addAttachment();
  }

  public AddAttachmentTask(AttachmentParams request, String url, UserCredentials credentials)
  {
    super(request, url, credentials);
  }

  public AddAttachmentTask(AttachmentParams request, String url, UserCredentials credentials, TaskListener<FeatureEditResult> listener)
  {
    super(request, url, credentials, listener);
  }

  public FeatureEditResult addAttachment() throws Exception {
    AttachmentParams tParams = (AttachmentParams)this.request;

    // For example, url ".../FeatureServer/0" with object id 12 becomes
    // ".../FeatureServer/0/12/addAttachment?f=json".
    StringBuilder alteredUrl = new StringBuilder(this.url);
    alteredUrl.append('/');
    alteredUrl.append(tParams.getObjectId());
    alteredUrl.append("/addAttachment");
    alteredUrl.append("?f=json");

    JsonParser parser = JsonRequests.uploadFile(alteredUrl.toString(), tParams.getFile(), tParams.getFileName(), getRequestHandler());

    FeatureEditResult result = null;
    try {
    // A response that is not a JSON object is reported as a service error. The finally closes the
    // parser in every case.
    if (!JsonUtils.atObjectStart(parser)) {
      throw new EsriServiceException("Unable to parse the Add Attachement result response.");
    }

    // Only addAttachmentResult is read, and other fields are skipped whole so nested values do not
    // derail the loop. If the field is absent, null is returned.
    while (parser.nextToken() != JsonToken.END_OBJECT) {
      String key = parser.getCurrentName();
      parser.nextToken();
      if ("addAttachmentResult".equals(key))
        result = FeatureEditResult.fromJson(parser);
      else
        parser.skipChildren();
    }
    } finally {
      parser.close();
    }
    return result;
  }
}
