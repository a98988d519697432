// Stand-in for the app's backend server (which can't be had): a small HTTP server on loopback that answers the
// endpoints of com.qt.tech.utils.Url with the JSON the app's entities read, keeping its state in Store.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.qt.tech.utils.Url;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

public class StandInServer {

    /** One endpoint: its result is written as JSON (a String is written as is, a Req.Upload as its bytes). */
    @FunctionalInterface
    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    /** The areas of the API: each registers its routes. Add one line per area. */
    static final List<Consumer<StandInServer>> AREAS = Arrays.asList(
            LoginApi::register,
            SquareApi::register,
            HomeApi::register,
            StorageApi::register,
            ProfileApi::register,
            MusicApi::register
    );

    /** Thrown by a handler to answer with that HTTP status and {"error": message}. */
    public static class HttpError extends Exception {
        final int status;

        public HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    public static final int PORT = port(Url.BASE);
    private static final String STOP = "/standin/stop";
    private static StandInServer running;

    private final HttpServer server;
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();

    private StandInServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-http");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", this::serve);
        // lets a later class loader of this same process (e.g. another Robolectric sandbox) take the port over
        handle(STOP, req -> {
            if (!String.valueOf(ProcessHandle.current().pid()).equals(req.param("pid"))) return fail("not this process");
            synchronized (StandInServer.class) {
                if (running == this) running = null;
            }
            new Thread(() -> server.stop(1)).start(); // lets this answer go out first
            return ok(null);
        });
        for (Consumer<StandInServer> area : AREAS) area.accept(this);
        server.start();
    }

    /** Starts the server in this process unless something serves the port; null if another process serves it. */
    public static synchronized StandInServer ensureRunning() {
        if (running != null) return running;
        try {
            for (int i = 0; ; i++) {
                try {
                    return running = new StandInServer(PORT);
                } catch (BindException taken) {
                    if (i == 0 ? !takeOver() : i > 40) return null;
                    Thread.sleep(50);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
    }

    /** Asks the server on the port to stop if it is a stand-in of this same process. */
    private static boolean takeOver() {
        try {
            URL url = new URL("http://127.0.0.1:" + PORT + STOP + "?pid=" + ProcessHandle.current().pid());
            HttpURLConnection c = (HttpURLConnection) url.openConnection();
            c.setConnectTimeout(1000);
            c.setReadTimeout(2000);
            try {
                return c.getResponseCode() == 200
                        && new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"success\":true");
            } finally {
                c.disconnect();
            }
        } catch (IOException e) {
            return false;
        }
    }

    public static void main(String[] args) throws InterruptedException {
        if (ensureRunning() == null) {
            System.out.println("Port " + PORT + " is served by another process");
            return;
        }
        System.out.println("Stand-in server on http://127.0.0.1:" + PORT + "/");
        Thread.currentThread().join();
    }

    /** Registers a route; takes a path ("/api/login/login") or a full URL such as Url.LOGIN; a path ending in "/"
     *  ("/files/") also takes every path below it. */
    public void handle(String path, Handler h) {
        routes.put(path(path), h);
    }

    /** The path part of a URL: path(Url.LOGIN) is "/api/login/login". */
    public static String path(String url) {
        String p = URI.create(url).getPath();
        return p == null || p.isEmpty() ? "/" : p;
    }

    private static int port(String url) {
        int p = URI.create(url).getPort();
        return p < 0 ? 80 : p;
    }

    /** {"success":true,"message":"ok","data":data} */
    public static Map<String, Object> ok(Object data) {
        return map("success", true, "message", "ok", "data", data);
    }

    /** {"success":false,"message":message} */
    public static Map<String, Object> fail(String message) {
        return map("success", false, "message", message);
    }

    /** An ordered JSON object from key, value pairs (null values are left out of the JSON). */
    public static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private void serve(HttpExchange ex) throws IOException {
        int status = 200;
        Object result;
        try {
            Handler h = routes.get(ex.getRequestURI().getPath());
            if (h == null) h = routes.get(ex.getRequestURI().getPath().replaceFirst("^(/[^/]+/).+", "$1"));
            if (h == null) {
                status = 404;
                result = fail("not found: " + ex.getRequestURI().getPath());
            } else {
                result = h.handle(new Req(ex));
            }
        } catch (HttpError e) {
            status = e.status;
            result = map("error", e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            result = fail(String.valueOf(e));
        }
        if (result instanceof Req.Upload) {
            Req.Upload file = (Req.Upload) result;
            ex.getResponseHeaders().set("Content-Type", file.contentType == null ? "application/octet-stream" : file.contentType);
            ex.sendResponseHeaders(status, file.bytes.length == 0 ? -1 : file.bytes.length);
            ex.getResponseBody().write(file.bytes);
            ex.close();
            return;
        }
        String text = result instanceof String ? (String) result : GSON.toJson(result);
        boolean json = !(result instanceof String) || text.startsWith("{") || text.startsWith("[");
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", (json ? "application/json" : "text/html") + "; charset=utf-8");
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }
}
