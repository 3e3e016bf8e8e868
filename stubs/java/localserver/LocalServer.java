/*
 * Local replacement server (stand-in for the app's remote services, see README): one JDK
 * HttpServer on 127.0.0.1:8781 that answers the web service, SIRC, SOAP, ArcGIS and places calls
 * from the data files in stubs/data. Every server URL in the app's strings points here; each
 * service class registers its own paths.
 */
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public final class LocalServer {
    public static final int PORT = 8781;
    /** System property holding the running server, so that any class loader's copy can stop it. */
    private static final String INSTANCE = "localserver.instance";

    private LocalServer() {
    }

    /** Starts the server unless something already listens on the port. */
    public static synchronized void ensureRunning() throws IOException {
        try (Socket probe = new Socket("127.0.0.1", PORT)) {
            return;
        } catch (IOException notRunning) {
            // nobody listens yet: start it here
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        SyncService.register(server);
        MapService.register(server);
        PlacesService.register(server);
        TaxiService.register(server);
        SoapService.register(server);
        WebService.register(server);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        System.getProperties().put(INSTANCE, server);
    }

    /** Stops the server that this JVM started (tests of the "server down" paths). */
    public static synchronized void stop() {
        Object server = System.getProperties().remove(INSTANCE);
        if (server != null) {
            ((HttpServer) server).stop(0);
        }
    }

    public static void main(String[] args) throws IOException {
        ensureRunning();
        System.out.println("Local replacement server on http://127.0.0.1:" + PORT);
    }

    /** A data file of stubs/data, as UTF-8 text. */
    static String data(String name) throws IOException {
        return new String(Files.readAllBytes(Paths.get(System.getProperty("localserver.data", "stubs/data"), name)),
                StandardCharsets.UTF_8);
    }

    static String body(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** The query string's parameters, or a POSTed form's (URL-decoded, repeated names kept in order). */
    static Map<String, List<String>> query(HttpExchange exchange) {
        Map<String, List<String>> params = new LinkedHashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")).startsWith("application/x-www-form-urlencoded")) {
            try {
                raw = body(exchange);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            // the form can be read again by the next call
            exchange.setStreams(new ByteArrayInputStream(raw.getBytes(StandardCharsets.UTF_8)), null);
        }
        if (raw == null) {
            return params;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            params.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }
        return params;
    }

    /** The first value of a query parameter, or null. */
    static String param(HttpExchange exchange, String name) {
        List<String> values = query(exchange).get(name);
        return values == null ? null : values.get(0);
    }

    static void send(HttpExchange exchange, int code, String contentType, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType + "; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static void json(HttpExchange exchange, String text) throws IOException {
        send(exchange, 200, "application/json", text);
    }
}
