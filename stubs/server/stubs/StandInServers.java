// Stand-ins for the servers the app talks to and that can't be had here: xkcd.com with its images
// and www.explainxkcd.com (XkcdServer, plain HTTP on port 80, reached through the hosts file
// stubs/hosts) and the XKCDMe backend (BackendServer, HTTPS on localhost:8443 with the certificate
// that R.raw.truststore holds). Both serve the made-up comics of stubs/server/comics.json.
// Run them alone with: mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=stubs.StandInServers
package stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.TreeMap;
import java.util.concurrent.Executors;

public class StandInServers {

    static final File DIRECTORY = new File("stubs/server");

    private static HttpServer sXkcdServer;
    private static HttpServer sBackendServer;

    /**
     * Starts both servers unless they run; a backend started anew has no users, ratings or
     * favourites.
     */
    public static synchronized void start() throws Exception {
        TreeMap<Long, JsonObject> comics = readComics();
        if (sXkcdServer == null) {
            sXkcdServer = XkcdServer.start(comics);
        }
        if (sBackendServer == null) {
            sBackendServer = BackendServer.start(comics);
        }
    }

    public static synchronized void stopXkcd() {
        if (sXkcdServer != null) {
            sXkcdServer.stop(0);
            sXkcdServer = null;
        }
    }

    public static synchronized void stopBackend() {
        if (sBackendServer != null) {
            sBackendServer.stop(0);
            sBackendServer = null;
        }
    }

    public static void stop() {
        stopXkcd();
        stopBackend();
    }

    /**
     * Serves every path with the handler, each exchange on a pool thread; a fault in the handler
     * answers 500.
     */
    static HttpServer serve(HttpServer server, HttpHandler handler) {
        server.createContext("/", exchange -> {
            try {
                handler.handle(exchange);
            } catch (RuntimeException e) {
                respond(exchange, 500, "text/plain", null);
            }
        });
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return server;
    }

    /**
     * The comics in xkcd.com's JSON form, by number.
     */
    static TreeMap<Long, JsonObject> readComics() throws IOException {
        String json = new String(Files.readAllBytes(new File(DIRECTORY, "comics.json").toPath()), StandardCharsets.UTF_8);
        TreeMap<Long, JsonObject> comics = new TreeMap<Long, JsonObject>();
        for (JsonElement comic : JsonParser.parseString(json).getAsJsonArray()) {
            comics.put(comic.getAsJsonObject().get("num").getAsLong(), comic.getAsJsonObject());
        }
        return comics;
    }

    static String readBody(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        in.close();
        return body;
    }

    /**
     * Status 200 with an empty body when body is null.
     */
    static void respond(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body == null ? -1 : body.length);
        if (body != null) {
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
        exchange.close();
    }

    static void respondJson(HttpExchange exchange, JsonElement json) throws IOException {
        respond(exchange, 200, "application/json; charset=UTF-8",
                json == null ? null : json.toString().getBytes(StandardCharsets.UTF_8));
    }

    static void notFound(HttpExchange exchange) throws IOException {
        respond(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("xkcd.com, imgs.xkcd.com and www.explainxkcd.com stand-in on port 80, backend on https://localhost:8443");
        Thread.currentThread().join();
    }
}
