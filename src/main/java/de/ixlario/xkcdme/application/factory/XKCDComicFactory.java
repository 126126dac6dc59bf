package de.ixlario.xkcdme.application.factory;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import de.ixlario.xkcdme.domain.XKCDComic;

/**
 * Builds an {@link XKCDComic} from the JSON that xkcd.com gives for a comic (num, title, alt, img,
 * link).
 */
public class XKCDComicFactory {

    private String mJsonString;

    public XKCDComicFactory(String jsonString) {
        mJsonString = jsonString;
    }

    public XKCDComic createObject() {
        JsonObject json = JsonParser.parseString(mJsonString).getAsJsonObject();
        XKCDComic comic = new XKCDComic();
        comic.setId(json.get("num").getAsLong());
        comic.setTitle(json.get("title").getAsString());
        comic.setAlt(json.get("alt").getAsString());
        comic.setImageUrl(json.get("img").getAsString());
        comic.setLink(json.get("link").getAsString());
        return comic;
    }
}
