package de.ixlario.xkcdme.domain;

/**
 * A user of the XKCDMe backend, known by the hash of the device's Google account.
 */
public class XKCDMeUser {

    private long userId;

    private String userHash;

    private RegistrationId registrationId;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserHash(String userHash) {
        this.userHash = userHash;
    }

    public void setRegistrationId(RegistrationId registrationId) {
        this.registrationId = registrationId;
    }
}
