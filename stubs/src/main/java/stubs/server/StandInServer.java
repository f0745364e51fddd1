/*
 * Runs a JDK HttpServer on a free loopback port that keeps every request and hands it to the route
 * with the longest matching path prefix. Query parameters are merged with form-encoded body
 * parameters, and a body value overrides a query value of the same name. When no route matches, it
 * replies 404, and when a route throws a RuntimeException, it replies 500 with the exception's
 * text. The host of a request comes from an absolute request URI, as a proxy receives it, or else
 * from the Host header.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the servers the app talks to (the SDK's account and payment server, the install
 * tracker, the hosts the network probes fetch): one HTTP server on loopback, any free port. Each
 * area registers its routes by path prefix; every request is kept so a run can print it. It also
 * answers requests sent to it as an HTTP proxy (absolute URLs), which is how runs reach the fixed
 * URLs of the code.
 */
public class StandInServer {

    public static final class Request {
        public final String method;
        public final String host;
        public final String path;
        public final Map<String, String> params;
        public final byte[] body;

        Request(String method, String host, String path, Map<String, String> params, byte[] body) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.params = params;
            this.body = body;
        }

        public String param(String name) {
            return params.get(name);
        }

        @Override
        public String toString() {
            return method + " " + host + path + " " + params;
        }
    }

    public static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        public Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        public static Reply text(String text) {
            return new Reply(200, "text/plain; charset=utf-8", utf8(text));
        }

        public static Reply json(String json) {
            return new Reply(200, "application/json; charset=utf-8", utf8(json));
        }

        public static Reply status(int status) {
            return new Reply(status, "text/plain", new byte[0]);
        }
    }

    public interface Route {
        Reply answer(Request request) throws IOException;
    }

    private final HttpServer server;
    private final TreeMap<String, Route> routes = new TreeMap<String, Route>();
    public final List<Request> requests = new ArrayList<Request>();

    private StandInServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static StandInServer start() throws IOException {
        return new StandInServer();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The server's base URL, ending in "/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** Points the JVM's HTTP proxy at this server, so the code's fixed http:// URLs reach it. */
    public void proxyHttp() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        System.setProperty("http.nonProxyHosts", "");
    }

    /** Answers every path that starts with the prefix (the longest prefix wins). */
    public synchronized void route(String pathPrefix, Route route) {
        routes.put(pathPrefix, route);
    }

    public List<Request> requests(String pathPrefix) {
        List<Request> found = new ArrayList<Request>();
        synchronized (requests) {
            for (Request r : requests) {
                if (r.path.startsWith(pathPrefix)) {
                    found.add(r);
                }
            }
        }
        return found;
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized Route find(String path) {
        for (Map.Entry<String, Route> e : routes.descendingMap().entrySet()) {
            if (path.startsWith(e.getKey())) {
                return e.getValue();
            }
        }
        return null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String host = uri.getAuthority() != null ? uri.getAuthority() : exchange.getRequestHeaders().getFirst("Host");
        byte[] body = readAll(exchange.getRequestBody());
        Map<String, String> params = new LinkedHashMap<String, String>();
        parseForm(uri.getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, "UTF-8"), params);
        }
        Request request = new Request(exchange.getRequestMethod(), host, uri.getPath(), params, body);
        synchronized (requests) {
            requests.add(request);
        }
        Reply reply;
        try {
            Route route = find(request.path);
            reply = route == null ? Reply.status(404) : route.answer(request);
        } catch (RuntimeException e) {
            reply = new Reply(500, "text/plain", utf8(String.valueOf(e)));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(reply.body);
        out.close();
    }

    static void parseForm(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static byte[] utf8(String text) {
        try {
            return text.getBytes("UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
