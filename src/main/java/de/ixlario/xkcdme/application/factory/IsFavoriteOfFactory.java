package de.ixlario.xkcdme.application.factory;

import com.google.gson.Gson;

import de.ixlario.xkcdme.domain.IsFavoriteOf;

/**
 * Builds a {@link IsFavoriteOf} from the backend's JSON answer; an empty answer gives null.
 */
public class IsFavoriteOfFactory {

    private String mJsonString;

    public IsFavoriteOfFactory(String jsonString) {
        mJsonString = jsonString;
    }

    public IsFavoriteOf createObject() {
        return new Gson().fromJson(mJsonString, IsFavoriteOf.class);
    }
}
