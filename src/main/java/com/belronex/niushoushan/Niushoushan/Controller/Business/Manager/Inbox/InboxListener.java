/*
 * Callback contract for an inbox list request, adding success and failure notifications without
 * payload to BaseManager's request listener.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Inbox;

import com.belronex.hmandlib.util.HmNetwork.http.BaseManager;

public interface InboxListener extends BaseManager.RequestListener {
    public void inboxManagerInboxListRequestSuccess();
    public void inboxManagerInboxListRequestFailure();
}
