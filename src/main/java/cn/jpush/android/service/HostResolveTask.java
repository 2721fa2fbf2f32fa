/*
 * Resolves a host name on an AsyncTask worker thread and writes the outcome into fields of the
 * given PushService, which reads them after the task has run.
 */
package cn.jpush.android.service;

import android.os.AsyncTask;

import java.net.InetAddress;
import java.net.UnknownHostException;

final class HostResolveTask extends AsyncTask {
	final PushService	service;
	String host;
	int	type;

	public HostResolveTask(PushService pushService, String hostName, int resolveType)
	{
		super();
		host = "";
		type = 0;
		service = pushService;
		host = hostName;
		type = resolveType;
		// Clearing the results up front means a failed or unknown lookup leaves null fields and a
		// false flag, not values from an earlier run.
		service.resolvedAddresses = null;
		service.hostResolved = false;
		service.resolvedAddress = null;
	}

	@Override
	protected final Object doInBackground(Object[] params)
	{
		try {
			service.hostResolved = false;
			// Type 0 fetches all addresses and sets the flag; type 1 stores one address and leaves
			// the flag false; any other type does nothing.
			if(type == 0) {
				service.resolvedAddresses = InetAddress.getAllByName(host);
				if(null != service.resolvedAddresses) {
					service.hostResolved = true;
				}
			}
			else if(1 == type) {
				service.resolvedAddress = InetAddress.getByName(host);
			}
		} catch (UnknownHostException ignored) {
		}
		return null;
	}
}
