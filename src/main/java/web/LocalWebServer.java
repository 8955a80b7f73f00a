package web;

import android.content.res.AssetManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * A small HTTP server on localhost for the article WebView: it serves the app's assets by path
 * (article/article.html and what it loads) and, at ARTICLE_PATH, the JSON of the article being
 * shown, which setArticleJson replaces.
 */
public class LocalWebServer {
    public static final String ARTICLE_PATH = "/article/article.json";

    private final int port;
    private final AssetManager assets;
    private volatile String articleJson = "{}";
    private ServerSocket serverSocket;
    private Thread thread;
    /**
     * The page shown last owns the port; an earlier reader's server (say, one left on the back
     * stack) is stopped when a new one starts.
     */
    private static LocalWebServer running;

    public LocalWebServer(int port, AssetManager assets) {
        this.port = port;
        this.assets = assets;
    }

    public void setArticleJson(String json) {
        articleJson = json == null ? "{}" : json;
    }

    /**
     * Listens on a background thread until stop. A port taken by something else is logged and
     * nothing is served.
     */
    public void start() {
        synchronized (LocalWebServer.class) {
            if (running != null) running.stop();
            running = this;
        }
        try {
            serverSocket = new ServerSocket();
            serverSocket.setReuseAddress(true);
            serverSocket.bind(new java.net.InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        } catch (IOException e) {
            Log.e("LocalWebServer", "cannot listen on " + port, e);
            return;
        }
        ServerSocket socket = serverSocket;
        thread = new Thread(() -> {
            while (!socket.isClosed()) {
                try (Socket client = socket.accept()) {
                    serve(client);
                } catch (IOException e) {
                    if (!socket.isClosed()) Log.e("LocalWebServer", "request failed", e);
                }
            }
        }, "LocalWebServer");
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * The port is free once the listening thread has seen the close, so this waits for it.
     */
    public void stop() {
        try {
            if (serverSocket != null) serverSocket.close();
            if (thread != null) thread.join(1000);
        } catch (IOException | InterruptedException e) {
            Log.e("LocalWebServer", "stop failed", e);
        }
    }

    private void serve(Socket client) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
        String requestLine = in.readLine();
        if (requestLine == null) return;
        String[] parts = requestLine.split(" ");
        String path = parts.length > 1 ? parts[1] : "/";
        int query = path.indexOf('?');
        if (query >= 0) path = path.substring(0, query);

        OutputStream out = client.getOutputStream();
        if (path.equals(ARTICLE_PATH)) {
            respond(out, "200 OK", "application/json", articleJson.getBytes(StandardCharsets.UTF_8));
            return;
        }
        try (InputStream asset = assets.open(path.substring(1))) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = asset.read(buffer)) != -1; ) body.write(buffer, 0, n);
            respond(out, "200 OK", contentType(path), body.toByteArray());
        } catch (IOException e) {
            respond(out, "404 Not Found", "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void respond(OutputStream out, String status, String type, byte[] body) throws IOException {
        String head = "HTTP/1.1 " + status + "\r\nContent-Type: " + type + "; charset=utf-8\r\nContent-Length: "
                + body.length + "\r\nConnection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.US_ASCII));
        out.write(body);
        out.flush();
    }

    private static String contentType(String path) {
        if (path.endsWith(".html")) return "text/html";
        if (path.endsWith(".js")) return "application/javascript";
        if (path.endsWith(".css")) return "text/css";
        if (path.endsWith(".json")) return "application/json";
        return "application/octet-stream";
    }
}
