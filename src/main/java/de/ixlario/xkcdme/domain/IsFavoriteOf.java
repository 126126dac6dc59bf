/*
 * Links one user to one comic they marked as a favorite, keeping both the related objects and
 * their numeric ids as separate fields.
 */
package de.ixlario.xkcdme.domain;

/**
 * Marks an XKCDComic as a favorite of a user.
 */
public class IsFavoriteOf {

    private long isFavoriteOfId;

    private XKCDMeUser user;

    private XKCDComic xkcdComic;

    /**
     * Set on its own and never derived from user, so this id and the user object can differ unless
     * both are set together.
     */
    private long userId;

    /**
     * Likewise independent of xkcdComic.
     */
    private long xkcdComicId;

    public long getIsFavoriteOfId() {
        return isFavoriteOfId;
    }

    public void setIsFavoriteOfId(long isFavoriteOfId) {
        this.isFavoriteOfId = isFavoriteOfId;
    }

    public XKCDMeUser getUser() {
        return user;
    }

    public void setUser(XKCDMeUser user) {
        this.user = user;
    }

    public XKCDComic getXkcdComic() {
        return xkcdComic;
    }

    public void setXkcdComic(XKCDComic xkcdComic) {
        this.xkcdComic = xkcdComic;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getXkcdComicId() {
        return xkcdComicId;
    }

    public void setXkcdComicId(long xkcdComicId) {
        this.xkcdComicId = xkcdComicId;
    }
}
