package de.ixlario.xkcdme.application.factory;

import com.google.gson.Gson;

import de.ixlario.xkcdme.domain.XKCDMeUser;

/**
 * Builds a {@link XKCDMeUser} from the backend's JSON answer; an empty answer gives null.
 */
public class UserFactory {

    private String mJsonString;

    public UserFactory(String jsonString) {
        mJsonString = jsonString;
    }

    public XKCDMeUser createObject() {
        return new Gson().fromJson(mJsonString, XKCDMeUser.class);
    }
}
