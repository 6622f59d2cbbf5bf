/*
 * Stand-in for the app's HTTP backends, which can't be had here. A small HTTP server on 127.0.0.1 that
 * the JVM reaches through its http.proxyHost/http.proxyPort setting, so the app's URLs stay as written.
 * Each area of the app registers the endpoints its screens call (CoreEndpoints, DataEndpoints, ...)
 * and computes each reply from the request and the small data set in StandInData.
 */
package standin;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackendServer {

    /** One request as the server saw it. */
    public static final class Request {
        public final String method, host, path, query;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, String> headers = new LinkedHashMap<>();
        public final byte[] body;

        Request(String method, String host, String path, String query, byte[] body) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.query = query;
            this.body = body;
        }

        /** A query or form parameter, or def when absent. */
        public String param(String name, String def) {
            String v = params.get(name);
            return v == null ? def : v;
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    /** A reply: status, content type and bytes. */
    public static final class Reply {
        public final int status;
        public final String contentType;
        public final byte[] body;
        public final Map<String, String> headers = new LinkedHashMap<>();

        public Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Reply text(String body) {
            return new Reply(200, "text/plain; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
        }

        public static Reply text(String body, Charset charset) {
            return new Reply(200, "text/plain; charset=" + charset.name(), body.getBytes(charset));
        }

        public static Reply json(String body) {
            return new Reply(200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
        }

        public static Reply xml(String body) {
            return new Reply(200, "text/xml; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
        }

        public static Reply bytes(byte[] body) {
            return new Reply(200, "application/octet-stream", body);
        }

        public Reply header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    public interface Handler {
        Reply handle(Request request) throws Exception;
    }

    private static final List<String[]> routes = new ArrayList<>();
    private static final List<Handler> handlers = new ArrayList<>();
    private static final List<String> log = new ArrayList<>();
    private static ServerSocket server;

    private BackendServer() {
    }

    /**
     * Registers a handler for a host (exact, or "" for any) and a path prefix. The longest matching
     * prefix wins.
     */
    public static synchronized void on(String host, String pathPrefix, Handler handler) {
        routes.add(new String[] {host, pathPrefix});
        handlers.add(handler);
    }

    /** Starts the server once and points the JVM's HTTP proxy at it; returns its port. */
    public static synchronized int start() {
        if (server == null) {
            try {
                CoreEndpoints.register();
                DataEndpoints.register();
                MarketEndpoints.register();
                MyStockEndpoints.register();
                NewsEndpoints.register();
                TrainingEndpoints.register();
                SettingsEndpoints.register();
                TradeEndpoints.register();
                server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
                ExecutorService pool = Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "stand-in-backend");
                    t.setDaemon(true);
                    return t;
                });
                pool.execute(() -> {
                    while (true) {
                        try {
                            Socket socket = server.accept();
                            pool.execute(() -> serve(socket));
                        } catch (IOException e) {
                            return;
                        }
                    }
                });
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        String port = String.valueOf(server.getLocalPort());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        return server.getLocalPort();
    }

    /** The requests served so far, as "METHOD host/path?query". */
    public static synchronized List<String> requests() {
        return new ArrayList<>(log);
    }

    /**
     * Serves one connection: reads the request line (the target taken as sent, so characters such as
     * '|' that the app leaves unescaped are accepted), the headers and a Content-Length body, then
     * answers and closes.
     */
    private static void serve(Socket socket) {
        try (Socket s = socket) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            String[] line = readLine(in).split(" ");
            if (line.length < 2) {
                return;
            }
            Map<String, String> headers = new LinkedHashMap<>();
            for (String h; !(h = readLine(in)).isEmpty(); ) {
                int colon = h.indexOf(':');
                if (colon > 0) {
                    headers.put(h.substring(0, colon).trim().toLowerCase(), h.substring(colon + 1).trim());
                }
            }
            String target = line[1];
            String host = headers.getOrDefault("host", "");
            if (target.startsWith("http://") || target.startsWith("https://")) {
                String rest = target.substring(target.indexOf("//") + 2);
                int slash = rest.indexOf('/');
                host = slash < 0 ? rest : rest.substring(0, slash);
                target = slash < 0 ? "/" : rest.substring(slash);
            }
            if (host.contains(":")) {
                host = host.substring(0, host.indexOf(':'));
            }
            int q = target.indexOf('?');
            String path = q < 0 ? target : target.substring(0, q);
            String query = q < 0 ? null : target.substring(q + 1);
            // Only a Content-Length body is read. A chunked request body is neither decoded nor
            // consumed, although HTTP/1.1 servers must accept chunked transfer coding. A
            // Content-Length that is not a number throws here, and the catch below closes the
            // socket without any answer, where an HTTP server would reply 400.
            int length = Integer.parseInt(headers.getOrDefault("content-length", "0"));
            byte[] body = in.readNBytes(length);
            Request req = new Request(line[0], host, path, query, body);
            req.headers.putAll(headers);
            parseParams(req.query, req.params);
            String type = headers.getOrDefault("content-type", "");
            if (body.length > 0 && (type.isEmpty() || type.contains("x-www-form-urlencoded"))) {
                parseParams(new String(body, StandardCharsets.ISO_8859_1), req.params);
            }
            Handler handler = find(req.host, req.path);
            synchronized (BackendServer.class) {
                log.add(req.method + " " + req.host + req.path + (req.query == null ? "" : "?" + req.query));
            }
            Reply reply;
            try {
                reply = handler == null ? null : handler.handle(req);
            } catch (Exception e) {
                reply = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
            if (reply == null) {
                reply = new Reply(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
            // The reason phrase is "OK" for every status below 400 and "Error" from 400 up, not
            // the standard phrase for the code (a 404 goes out as "404 Error", not "404 Not
            // Found"). Clients that go by the status code are not affected.
            StringBuilder head = new StringBuilder("HTTP/1.1 ").append(reply.status).append(reply.status < 400 ? " OK" : " Error")
                    .append("\r\nContent-Type: ").append(reply.contentType)
                    .append("\r\nContent-Length: ").append(reply.body.length)
                    .append("\r\nConnection: close\r\n");
            reply.headers.forEach((k, v) -> head.append(k).append(": ").append(v).append("\r\n"));
            OutputStream out = s.getOutputStream();
            out.write(head.append("\r\n").toString().getBytes(StandardCharsets.UTF_8));
            if (!"HEAD".equals(req.method)) {
                out.write(reply.body);
            }
            out.flush();
        } catch (IOException | RuntimeException e) {
            // the client went away or sent no request; nothing to answer
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c; (c = in.read()) >= 0 && c != '\n'; ) {
            if (c != '\r') {
                line.write(c);
            }
        }
        return line.toString(StandardCharsets.ISO_8859_1);
    }

    private static synchronized Handler find(String host, String path) {
        Handler best = null;
        int bestLength = -1;
        for (int i = 0; i < routes.size(); i++) {
            String[] r = routes.get(i);
            boolean hostOk = r[0].isEmpty() || r[0].equalsIgnoreCase(host);
            int length = r[1].length() + (r[0].isEmpty() ? 0 : 1000);
            if (hostOk && path.startsWith(r[1]) && length > bestLength) {
                best = handlers.get(i);
                bestLength = length;
            }
        }
        return best;
    }

    /** Decodes "a=1&b=2" into params; values are UTF-8, or GBK when they are not valid UTF-8. */
    static void parseParams(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        String utf8 = URLDecoder.decode(s, StandardCharsets.UTF_8);
        if (!utf8.contains("\uFFFD")) {
            return utf8;
        }
        return URLDecoder.decode(s, Charset.forName("GBK"));
    }
}
