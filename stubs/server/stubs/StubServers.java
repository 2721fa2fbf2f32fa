/* Part of the stand-ins for the app's servers (REST backend, team server, push server), which can't be had: starts them all. */
package stubs;

import stubs.backend.BackendServer;
import stubs.push.PushServer;
import stubs.team.TeamServer;

/** Starts the stand-in servers of stubs/server on this machine, once per JVM (see README). */
public final class StubServers {
    private StubServers() {}

    public static void startAll() {
        BackendServer.startOnce();
        TeamServer.startOnce();
        PushServer.startOnce();
    }
}
