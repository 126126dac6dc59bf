// Stand-in for the XKCDMe backend: an HTTPS server on localhost:8443 whose certificate
// (stubs/server/backend.p12, made with keytool) is the one in R.raw.truststore. It takes and gives
// JSON as the app's Gson classes write and read it, and keeps users, ratings and favourites in
// memory. The top list ranks the rated comics by average rating; the search finds the comics whose
// title, alt text or transcript hold every keyword.
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

class BackendServer {

    private static final char[] KEYSTORE_PASSWORD = "xkcdme".toCharArray();

    private final TreeMap<Long, JsonObject> mComics;
    private final List<JsonObject> mUsers = new ArrayList<JsonObject>();
    private final List<JsonObject> mRatings = new ArrayList<JsonObject>();
    private final List<JsonObject> mFavorites = new ArrayList<JsonObject>();
    private long mLastFavoriteId = 0;

    private BackendServer(TreeMap<Long, JsonObject> comics) {
        mComics = comics;
    }

    static HttpServer start(TreeMap<Long, JsonObject> comics) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        InputStream in = new FileInputStream(new File(StandInServers.DIRECTORY, "backend.p12"));
        keyStore.load(in, KEYSTORE_PASSWORD);
        in.close();
        KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagerFactory.init(keyStore, KEYSTORE_PASSWORD);
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(keyManagerFactory.getKeyManagers(), null, null);

        final BackendServer backend = new BackendServer(comics);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 8443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext));
        return StandInServers.serve(server, backend::handle);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = StandInServers.readBody(exchange);
        JsonObject request = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        switch (path) {
            case "/user/insert":
                StandInServers.respondJson(exchange, insertUser(request));
                break;
            case "/rating/get":
                StandInServers.respondJson(exchange, findRating(request));
                break;
            case "/rating/insert":
                StandInServers.respondJson(exchange, insertRating(request));
                break;
            case "/rating/edit":
                JsonObject rating = findRating(request);
                if (rating == null) {
                    StandInServers.notFound(exchange);
                } else {
                    rating.add("value", request.get("value"));
                    StandInServers.respondJson(exchange, rating);
                }
                break;
            case "/isFavoriteOf/insert":
                StandInServers.respondJson(exchange, insertFavorite(request));
                break;
            case "/isFavoriteOf/getIsFavorite":
                StandInServers.respondJson(exchange, findFavorite(request));
                break;
            case "/isFavoriteOf/remove":
                removeFavorite(request);
                StandInServers.respondJson(exchange, null);
                break;
            case "/isFavoriteOf/getFavoritesList":
                StandInServers.respondJson(exchange, favoritesList(request.get("userId").getAsLong()));
                break;
            case "/xkcdComic/getComicTopList":
                StandInServers.respondJson(exchange, topList());
                break;
            case "/xkcdComic/search":
                StandInServers.respondJson(exchange, search(request.getAsJsonArray("mKeywordList")));
                break;
            default:
                StandInServers.notFound(exchange);
        }
    }

    /**
     * A user is known by the hash of its account; a known hash gives the stored user again.
     */
    private JsonObject insertUser(JsonObject user) {
        for (JsonObject storedUser : mUsers) {
            if (storedUser.get("userHash").equals(user.get("userHash"))) {
                return storedUser;
            }
        }
        user.addProperty("userId", mUsers.size() + 1);
        mUsers.add(user);
        return user;
    }

    private JsonObject findRating(JsonObject rating) {
        return find(mRatings, "xkcdMeUserId", rating);
    }

    /**
     * A user has one rating a comic: a second insert changes the value of the first.
     */
    private JsonObject insertRating(JsonObject rating) {
        JsonObject storedRating = findRating(rating);
        if (storedRating != null) {
            storedRating.add("value", rating.get("value"));
            return storedRating;
        }
        rating.addProperty("ratingId", mRatings.size() + 1);
        mRatings.add(rating);
        return rating;
    }

    private JsonObject findFavorite(JsonObject favorite) {
        return find(mFavorites, "userId", favorite);
    }

    /**
     * The stored item of the same user, named by userField, and the same comic.
     */
    private static JsonObject find(List<JsonObject> items, String userField, JsonObject wanted) {
        for (JsonObject item : items) {
            if (item.get(userField).getAsLong() == wanted.get(userField).getAsLong()
                    && item.get("xkcdComicId").getAsLong() == wanted.get("xkcdComicId").getAsLong()) {
                return item;
            }
        }
        return null;
    }

    private JsonObject insertFavorite(JsonObject favorite) {
        JsonObject storedFavorite = findFavorite(favorite);
        if (storedFavorite != null) {
            return storedFavorite;
        }
        favorite.addProperty("isFavoriteOfId", ++mLastFavoriteId);
        mFavorites.add(favorite);
        return favorite;
    }

    private void removeFavorite(JsonObject favorite) {
        for (Iterator<JsonObject> iterator = mFavorites.iterator(); iterator.hasNext();) {
            if (iterator.next().get("isFavoriteOfId").getAsLong() == favorite.get("isFavoriteOfId").getAsLong()) {
                iterator.remove();
            }
        }
    }

    private JsonArray favoritesList(long userId) {
        JsonArray comics = new JsonArray();
        for (JsonObject favorite : mFavorites) {
            if (favorite.get("userId").getAsLong() == userId) {
                comics.add(appComic(mComics.get(favorite.get("xkcdComicId").getAsLong())));
            }
        }
        return comics;
    }

    private JsonArray topList() {
        Map<Long, List<Float>> valuesByComic = new LinkedHashMap<Long, List<Float>>();
        for (JsonObject rating : mRatings) {
            valuesByComic.computeIfAbsent(rating.get("xkcdComicId").getAsLong(), id -> new ArrayList<Float>())
                    .add(rating.get("value").getAsFloat());
        }
        List<JsonObject> items = new ArrayList<JsonObject>();
        for (Map.Entry<Long, List<Float>> entry : valuesByComic.entrySet()) {
            float sum = 0;
            for (float value : entry.getValue()) {
                sum += value;
            }
            JsonObject item = new JsonObject();
            item.add("mXKCDComic", appComic(mComics.get(entry.getKey())));
            item.addProperty("mAverageRating", sum / entry.getValue().size());
            items.add(item);
        }
        items.sort((first, second) -> Float.compare(second.get("mAverageRating").getAsFloat(),
                first.get("mAverageRating").getAsFloat()));
        JsonArray topList = new JsonArray();
        items.forEach(topList::add);
        return topList;
    }

    private JsonArray search(JsonArray keywords) {
        JsonArray comics = new JsonArray();
        for (JsonObject comic : mComics.values()) {
            String text = (comic.get("title").getAsString() + " " + comic.get("alt").getAsString() + " "
                    + comic.get("transcript").getAsString()).toLowerCase(Locale.ROOT);
            boolean matches = keywords.size() > 0;
            for (JsonElement keyword : keywords) {
                matches &= text.contains(keyword.getAsString().toLowerCase(Locale.ROOT));
            }
            if (matches) {
                comics.add(appComic(comic));
            }
        }
        return comics;
    }

    /**
     * An xkcd.com comic as the app's XKCDComic class writes it.
     */
    private static JsonObject appComic(JsonObject xkcdComic) {
        JsonObject comic = new JsonObject();
        comic.add("id", xkcdComic.get("num"));
        comic.add("title", xkcdComic.get("title"));
        comic.add("alt", xkcdComic.get("alt"));
        comic.add("imageUrl", xkcdComic.get("img"));
        comic.add("link", xkcdComic.get("link"));
        return comic;
    }
}
