package stubs.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in routes of the SDK server's network diagnostics and of the hosts the probes reach: keeps
 * the probe records the SDK submits (service/net/report), answers the probe's fetch of
 * http://<this machine>/ (and, as a proxy with no way beyond this machine, 502 for any other host),
 * and serves the files put into {@link #files} under files/<name> of its own address for download.
 */
public class ProbeApi {
    public final List<JSONObject> records = new ArrayList<JSONObject>();
    public final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();

    public static ProbeApi install(StandInServer server) {
        final ProbeApi api = new ProbeApi();
        server.route("/service/net/report", request -> api.report(request.param("records")));
        server.route("/files/", request -> {
            // Download requests for any host other than this server's own address get 502 here,
            // where a real HTTP proxy would fetch the file from that host.
            if (!server.baseUrl().equals("http://" + request.host + "/")) {
                return StandInServer.Reply.status(502);
            }
            byte[] file = api.files.get(request.path.substring("/files/".length()));
            return file == null ? StandInServer.Reply.status(404) : new StandInServer.Reply(200, "application/octet-stream", file);
        });
        server.route("/", request -> {
            if (!"/".equals(request.path)) {
                return StandInServer.Reply.status(404);
            }
            boolean here = request.host != null && (request.host.startsWith("127.0.0.1") || request.host.startsWith("localhost"));
            return here ? StandInServer.Reply.text("ok") : StandInServer.Reply.status(502);
        });
        return api;
    }

    /** The records submitted so far for the stage. */
    public List<JSONObject> records(String stage) {
        List<JSONObject> found = new ArrayList<JSONObject>();
        synchronized (records) {
            for (JSONObject record : records) {
                if (stage.equals(record.optString("stage"))) {
                    found.add(record);
                }
            }
        }
        return found;
    }

    private StandInServer.Reply report(String form) {
        try {
            JSONArray sent = new JSONArray(form);
            synchronized (records) {
                for (int i = 0; i < sent.length(); i++) {
                    records.add(sent.getJSONObject(i));
                }
            }
            return StandInServer.Reply.json("{\"code\":\"0\"}");
        } catch (JSONException | NullPointerException e) {
            return StandInServer.Reply.json("{\"code\":\"1\",\"result\":\"bad records\"}");
        }
    }
}
