/*
 * Stand-in for the school backend, which cannot be had: a small HTTP server on 127.0.0.1 that
 * answers the app's requests from an in-memory Store seeded from seed.json. The servlet is the
 * last path segment of the URL (HengMsg, Nce2AccMsg ...), handled by backend.servlet.<Name>;
 * the request kind is the form field "type". Start it with main() or start(port); the app is
 * pointed at it by the system property "school.backend" (see the okhttputils stand-in).
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;

public class BackendServer {
    private static final Gson GSON = new Gson();
    private final HttpServer http;
    private final Store store;
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());

    private BackendServer(HttpServer http, Store store) {
        this.http = http;
        this.store = store;
    }

    /** Starts a server with a fresh store on 127.0.0.1:port (0 picks a free port). */
    public static BackendServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        final BackendServer server = new BackendServer(http, Store.seeded());
        http.createContext("/", exchange -> server.serve(exchange));
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        return server;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public Store store() {
        return store;
    }

    /** Every request answered so far, oldest first. */
    public List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public void stop() {
        http.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        int code = 200;
        String body;
        try {
            Request request = Request.read(exchange);
            requests.add(request);
            Object reply = dispatch(request);
            if (reply == null) {
                code = 404;
                body = "no handler for " + request.servlet + " type " + request.type();
            } else {
                body = reply instanceof String ? (String) reply
                        : reply instanceof JsonElement ? reply.toString() : GSON.toJson(reply);
            }
        } catch (Exception e) {
            code = 500;
            body = String.valueOf(e);
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object dispatch(Request request) throws Exception {
        String name = request.servlet;
        if (name.isEmpty()) {
            return null;
        }
        Class<?> type;
        try {
            type = Class.forName("backend.servlet." + Character.toUpperCase(name.charAt(0)) + name.substring(1));
        } catch (ClassNotFoundException e) {
            return null;
        }
        Servlet servlet = (Servlet) type.getDeclaredConstructor().newInstance();
        synchronized (store) {
            return servlet.handle(request, store);
        }
    }

    public static void main(String[] args) throws Exception {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("backend stand-in at " + server.url());
    }
}
