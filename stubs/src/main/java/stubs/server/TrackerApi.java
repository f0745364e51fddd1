package stubs.server;

import stubs.server.StandInServer.Reply;

/**
 * Stand-in for the install tracker's server (api.tracker.example and its stage host, reached
 * through the JVM's HTTP proxy): takes the SDK's form POSTs under /sdk/ and answers 200. The
 * server keeps each one, so a run finds the tickets with {@code server.requests(TrackerApi.PATH)}.
 */
public class TrackerApi {
    public static final String PATH = "/sdk/";

    public static void install(StandInServer server) {
        server.route(PATH, request -> "POST".equals(request.method) ? Reply.text("OK") : Reply.status(405));
    }
}
