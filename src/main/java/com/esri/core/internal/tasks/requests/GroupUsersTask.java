/*
 * Fetches the members of a portal group from {portalUrl}/community/groups/{groupId}/users and
 * splits them into admin and user name lists. The endpoint is fixed when the task is built, so
 * compute only issues the request and parses the reply. Unlike the other tasks here, a reply that
 * is not a JSON object is not treated as an error; it yields two empty lists.
 */
package com.esri.core.internal.tasks.requests;

import com.esri.core.internal.io.handler.JsonRequests;
import com.esri.core.internal.tasks.CallableTask;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.internal.util.JsonUtils;
import com.esri.core.io.UserCredentials;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class GroupUsersTask extends CallableTask {
    private static final long serialVersionUID = 1L;

    @Override
    public Object compute() throws Exception {
        return this.fetchGroupUsers();
    }


    public GroupUsersTask(PortalTaskParams params, String portalUrl, String groupId, UserCredentials credentials) {
        this(params, portalUrl, groupId, credentials, null);
    }
    /**
     * The full endpoint is built here. For example, groupId "abc" gives
     * "{portalUrl}/community/groups/abc/users".
     */
    public GroupUsersTask(PortalTaskParams params, String portalUrl, String groupId,
                          UserCredentials credentials, final TaskListener<ListPair> callback) {
        super(params, portalUrl + "/community/groups/" + groupId + "/users", credentials, callback);
    }

    /**
     * Returns a ListPair with the admins first and the users second. Each name is read as the text
     * of one array element. Keys other than users and admins are skipped.
     */
    public ListPair fetchGroupUsers() throws Exception {
        final List<String> admins = new ArrayList<String>();
        final List<String> users = new ArrayList<String>();

        final JsonParser json = JsonRequests.getJsonSecure(url, getRequest().getParams(), getRequestHandler());
        try {
        if(JsonUtils.atObjectStart(json)){
            while (json.nextToken() != JsonToken.END_OBJECT) {
                String name = json.getCurrentName();
                // Moves from the key to its value. The loops that follow then read elements until
                // the array's end token.
                json.nextToken();
                if(name.equals("users")){
                    while (json.nextToken() != JsonToken.END_ARRAY) {
                        users.add(json.getText());
                    }
                }else if(name.equals("admins")){
                    while (json.nextToken() != JsonToken.END_ARRAY) {
                        admins.add(json.getText());
                    }
                }else{
                    // Skips a whole nested value for any other key, so the next pass starts at a
                    // field name.
                    json.skipChildren();
                }
            }
        }
        } finally {
            json.close();
        }
        return new ListPair(admins, users);
    }
}
