package de.ixlario.xkcdme.application.factory;

import com.google.gson.Gson;

import de.ixlario.xkcdme.domain.Rating;

/**
 * Builds a {@link Rating} from the backend's JSON answer; an empty answer gives null.
 */
public class RatingFactory {

    private String mJsonString;

    public RatingFactory(String jsonString) {
        mJsonString = jsonString;
    }

    public Rating createObject() {
        return new Gson().fromJson(mJsonString, Rating.class);
    }
}
