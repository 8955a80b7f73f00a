package backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's backends: the news API (RetrofitClient, https://backend.example/), the
 * accounts API (AuthApiProvider, https://accounts.newsapp.example/, and the other placeholder
 * account hosts the account screens address), and the static files on https://app.example/.
 * One small HTTP server on a free localhost port (the JDK's com.sun.net.httpserver) serves the
 * endpoints that the app's jobs call, with state in memory seeded from stubs/data.
 *
 * start() starts it in-process and points the app at it through the system properties
 * news.backend.url, news.accounts.url and news.static.url (the hosts written in the code stay
 * the defaults). main() starts it alone and keeps running.
 */
public final class BackendServer {

    private static BackendServer current;

    private final HttpServer server;
    private volatile List<Route> routes;
    volatile Store store;
    volatile Auth auth;

    private BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        seed();
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newFixedThreadPool(4));
    }

    /** State as seeded from stubs/data, with the endpoints that serve it. */
    private void seed() throws IOException {
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        routes = new ArrayList<>();
        store = new Store(base);
        auth = new Auth(store);
        auth.routes(this);
        new Feed(store, auth).routes(this);
        new Comments(store, auth).routes(this);
        new Follows(store, auth).routes(this);
        new Quiz(store, auth).routes(this);
        new Tools(store, auth).routes(this);
    }

    /** Starts the server on a free port (once per sandbox), sets the settings and returns its address. */
    public static synchronized String start() throws IOException {
        if (current == null) {
            current = new BackendServer(0);
            current.server.start();
        }
        // Each Robolectric sandbox has its own copy of this class, so its own server: the app is
        // pointed at the one of the test that runs now.
        System.setProperty("news.backend.url", current.store.base);
        System.setProperty("news.accounts.url", current.store.base);
        System.setProperty("news.static.url", current.store.base);
        return current.store.base;
    }

    /** Back to the seed data on the same address, as a backend newly set up: each test starts from it. */
    public static synchronized void reset() throws IOException {
        if (current != null) current.seed();
    }

    public static synchronized void stop() {
        if (current != null) {
            current.server.stop(0);
            current = null;
        }
    }

    /** The one-time password last sent to this phone number, as an SMS would carry it; null when none. */
    public static synchronized String sentOtp(String phone) {
        return current == null ? null : current.auth.sentOtp(phone);
    }

    /** The devices registered for push (notification/v1/devices/): registration_id, name, type and user. */
    public static List<JsonObject> devices() {
        if (current == null) return new ArrayList<>();
        synchronized (current.store) {
            return new ArrayList<>(current.auth.devices);
        }
    }

    /** The sign-in trouble reports received (feedback/): phone, message, source, app_name, ... */
    public static List<JsonObject> feedback() {
        if (current == null) return new ArrayList<>();
        synchronized (current.store) {
            return new ArrayList<>(current.auth.feedback);
        }
    }

    public static void main(String[] args) throws Exception {
        String base = start();
        System.out.println("Backend stand-in at " + base);
        Thread.currentThread().join();
    }

    // ---- routing

    private static final class Route {
        final String method;
        final Pattern path;
        final Http.Handler handler;

        Route(String method, String path, Http.Handler handler) {
            this.method = method;
            this.path = Pattern.compile(path);
            this.handler = handler;
        }
    }

    /** Adds a route; path is a regex on the path without its leading slash, e.g. "news/v1/comments/(\\d+)/". */
    void on(String method, String path, Http.Handler handler) {
        routes.add(new Route(method, path, handler));
    }

    private void serve(HttpExchange exchange) throws IOException {
        Http.Reply reply;
        try {
            Http.Req req = new Http.Req(exchange);
            List<Route> routes = this.routes;
            Store store = this.store;
            String path = req.path.startsWith("/") ? req.path.substring(1) : req.path;
            reply = null;
            boolean pathKnown = false;
            for (Route route : routes) {
                Matcher m = route.path.matcher(path);
                if (!m.matches()) continue;
                pathKnown = true;
                if (!route.method.equals(req.method)) continue;
                // One request at a time: the handlers share the store.
                synchronized (store) {
                    reply = route.handler.handle(req, m);
                }
                break;
            }
            if (reply == null) reply = Http.Reply.error(pathKnown ? 405 : 404, pathKnown ? "method-not-allowed" : "not-found");
        } catch (Http.Fail fail) {
            reply = fail.reply;
        } catch (Exception e) {
            e.printStackTrace();
            reply = Http.Reply.error(500, "server-error");
        }
        if (reply.contentType != null) exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        boolean noBody = reply.status == 204 || reply.status == 304 || reply.body.length == 0;
        exchange.sendResponseHeaders(reply.status, noBody ? -1 : reply.body.length);
        if (!noBody) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply.body);
            }
        }
        exchange.close();
    }
}
