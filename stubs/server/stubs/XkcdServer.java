// Stand-in for xkcd.com, imgs.xkcd.com and www.explainxkcd.com: one plain HTTP server on port 80
// that serves the comics of stubs/server/comics.json as xkcd.com's JSON, a placeholder image of one
// solid colour per comic, and a printable explainxkcd wiki page for each comic that has an
// explanation. Unknown comics and pages give 404.
package stubs;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

class XkcdServer {

    private static final Pattern COMIC_PATH = Pattern.compile("/(\\d+)/info\\.0\\.json");

    private final TreeMap<Long, JsonObject> mComics;
    private final Map<String, byte[]> mImages = new HashMap<String, byte[]>();

    private XkcdServer(TreeMap<Long, JsonObject> comics) throws IOException {
        mComics = comics;
        for (JsonObject comic : comics.values()) {
            String path = comic.get("img").getAsString().replaceFirst("^https?://[^/]+", "");
            mImages.put(path, placeholderImage(comic.get("num").getAsInt()));
        }
    }

    static HttpServer start(TreeMap<Long, JsonObject> comics) throws IOException {
        final XkcdServer xkcd = new XkcdServer(comics);
        return StandInServers.serve(HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0), xkcd::handle);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Matcher comicPath = COMIC_PATH.matcher(path);
        if (path.equals("/info.0.json")) {
            respondComic(exchange, mComics.lastEntry().getValue());
        } else if (comicPath.matches()) {
            respondComic(exchange, mComics.get(Long.parseLong(comicPath.group(1))));
        } else if (mImages.containsKey(path)) {
            StandInServers.respond(exchange, 200, "image/png", mImages.get(path));
        } else if (path.equals("/wiki/index.php")) {
            respondExplanation(exchange, exchange.getRequestURI().getRawQuery());
        } else {
            StandInServers.notFound(exchange);
        }
    }

    private void respondComic(HttpExchange exchange, JsonObject comic) throws IOException {
        if (comic == null) {
            StandInServers.notFound(exchange);
            return;
        }
        JsonObject xkcdJson = comic.deepCopy();
        xkcdJson.remove("explanation");
        StandInServers.respond(exchange, 200, "application/json", xkcdJson.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The page title is "N:_Title" with spaces as underscores, as explainxkcd names its pages.
     */
    private void respondExplanation(HttpExchange exchange, String query) throws IOException {
        Map<String, String> parameters = new HashMap<String, String>();
        for (String parameter : query == null ? new String[0] : query.split("&")) {
            String[] pair = parameter.split("=", 2);
            parameters.put(pair[0], pair.length > 1 ? URLDecoder.decode(pair[1], StandardCharsets.UTF_8) : "");
        }
        String pageTitle = parameters.getOrDefault("title", "");
        for (JsonObject comic : mComics.values()) {
            String comicPage = comic.get("num").getAsString() + ":_" + comic.get("title").getAsString().replace(' ', '_');
            if (comicPage.equals(pageTitle) && comic.has("explanation")) {
                // explainxkcd serves a full wiki page, but this stub's page holds only the title,
                // one heading and one paragraph with the stored explanation text.
                String html = "<html><head><title>" + pageTitle + "</title></head><body><h1>"
                        + comic.get("title").getAsString() + "</h1><h2>Explanation</h2><p>"
                        + comic.get("explanation").getAsString() + "</p></body></html>";
                StandInServers.respond(exchange, 200, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
                return;
            }
        }
        StandInServers.notFound(exchange);
    }

    /**
     * xkcd.com serves each comic's own drawing at its img address, but this stub serves a 200 by
     * 120 PNG of one colour, with hue number × 0.17 wrapped into [0, 1), so comic 3 gets hue 0.51.
     */
    private static byte[] placeholderImage(int number) throws IOException {
        BufferedImage image = new BufferedImage(200, 120, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((number * 0.17f) % 1f, 0.6f, 0.9f);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
