package de.ixlario.xkcdme.domain;

/**
 * The GCM registration id the backend sends push messages to.
 */
public class RegistrationId {

    private String registrationId;

    public void setRegistrationId(String registrationId) {
        this.registrationId = registrationId;
    }
}
